/*
 * Lets the user pick one project node from the list the server returns for the csId extra and
 * hands it back to the caller. init wires the views and pull-to-refresh, then getData fetches the
 * node list with request code 357. onSuccess rebuilds the shared materials list and shows or hides
 * the list and the query button. Tapping a row in AreaMaterialAdapter stores it in selectBean and
 * makes it the only checked row. The query button or the title-bar action then returns selectBean
 * under the selete extra with result code 0x3E9, or shows a toast asking the user to choose if
 * nothing is selected yet.
 */
package com.mobile.cloudcubic.home.project.dynamic.node;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 选择节点
 */
public class SelectProjectNodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Field initializer referring to this activity; used as the context for toasts and the
     * adapter.
     */
    private Context context = SelectProjectNodeActivity.this;
    private PullToRefreshScrollView mScrollView;//刷新列表

    //选择项
    private AreaMaterial selectBean;
    //节点列表
    private ListViewScroll mListScroll;
    /**
     * Created once in init and passed to the adapter, which keeps the same list, so clearing and
     * refilling it in onSuccess changes what the adapter shows.
     */
    private ArrayList<AreaMaterial> materials;
    //列表适配器
    private AreaMaterialAdapter mAdapter;
    //查询按钮
    private Button queryBt;
    //csid
    private int csId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        mListScroll.setEmptyText(context);
        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);

        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down reloads the whole node list.
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The list is not paged, so pull-up only ends the refresh animation and sends no
                // request.
                mScrollView.onRefreshComplete();
            }
        });
        queryBt.setOnClickListener(this);

        materials = new ArrayList<>();

        mAdapter = new AreaMaterialAdapter(this,materials);
        mListScroll.setAdapter(mAdapter);
        // Read before getData so the first request carries the caller's csId; an absent extra
        // gives csId=0.
        csId = getIntent().getIntExtra("csId",0);
        getData();

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_area_material_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Same check as the query button: leaving without having tapped a row is refused with a
        // toast.
        if (null == selectBean) {
            ToastUtils.showShortToast(context,"请选择其中一项");
            return;
        }
        // Returns the selected AreaMaterial under the selete key with result code 0x3E9; only the
        // extras and the result code reach the caller through setResult.
        Intent intent = new Intent(context, SelectProjectNodeActivity.class);
        intent.putExtra("selete",selectBean);
        setResult(0x3E9,intent);
        finish();

    }

    @Override
    protected String setTitleString() {
        return "选择工程节点";
    }

    private void getData() {
        // Plain GET with csId in the query string and code 357; no loading dialog is switched on
        // before the request.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=csplist&csId="+csId,357,this);

    }

    @Override
    public void onSuccess(String result, int what) {
        // The refresh indicator is ended for every reply, before the status is checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            if (what == 357){

                // Every successful reply replaces the whole list, so a refresh never duplicates
                // nodes; selectBean keeps pointing at its object until another row is tapped.
                if (materials != null && materials.size() > 0){materials.clear();}

                JSONObject object = JSON.parseObject(result);
                // The node rows are the rows array inside the data object of the reply.
                JSONArray array = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
                if (array != null && array.size() > 0){
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object1 = JSON.parseObject(array.get(i).toString());
                        AreaMaterial material = new AreaMaterial();
                        // Each row's name and id are kept as areaName and ID; ID stays a string.
                        material.areaName = object1.getString("name");
                        material.ID = object1.getString("id");
                        materials.add(material);
                    }
                }

                // With no nodes there is nothing to select, so both the list and the query button
                // are hidden; a later non-empty reply shows them again.
                if (materials.size() ==  0){
                    mListScroll.setVisibility(View.GONE);
                    queryBt.setVisibility(View.GONE);
                }else{
                    mListScroll.setVisibility(View.VISIBLE);
                    queryBt.setVisibility(View.VISIBLE);
                }

                mAdapter.notifyDataSetChanged();
            }
        }else{
            // A non-200 status keeps the current list and shows the server's msg text.
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);

    }

    @Override
    public void onClick(View view) {
        // Returns selectBean the same way as onIntentClick, under selete with result code 0x3E9.
        if (view.getId() == R.id.query_area_material_view_bt) {
            if (null == selectBean) {
                ToastUtils.showShortToast(context,"请选择其中一项");
                return;
            }
            Intent intent = new Intent(context, AddedProjectNodeActivity.class);
            intent.putExtra("selete",selectBean);
            setResult(0x3E9,intent);
            finish();
        }
    }


    /**
     * 区域材料Adapter
     */
    class AreaMaterialAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater mInflater;
        private List<AreaMaterial> materials;
        private Context mContext;
        /**
         * Keeps the activity's list by reference and builds one inflater from the given context
         * for all rows.
         */
        public AreaMaterialAdapter(Context context, List<AreaMaterial> materials) {
            this.mContext = context;
            this.materials = materials;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // A null list counts as empty instead of failing.
            return materials == null ? 0 : materials.size();
        }

        @Override
        public Object getItem(int position) {
            // Row clicks do not go through getItem, which returns null; they use the position tag
            // set in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_project_dynamic_project_select_project_node_item, null);
                viewHolder = new ViewHolder();
                viewHolder.isCheckedIv = (ImageView) convertView.findViewById(R.id.checked_project_node_item);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_project_node_item);
                viewHolder.itemView = convertView.findViewById(R.id.content_project_node_item);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.nameTv.setText(materials.get(position).areaName);
            // An isChonse value of 1 means checked; any other value shows the unchecked icon.
            if (materials.get(position).isChonse == 1){
                viewHolder.isCheckedIv.setImageResource(R.drawable.selected_work);
            }else{
                viewHolder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            // The position is written again on every bind because a recycled row may now show a
            // different entry; onClick reads it back to find that entry.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.content_project_node_item) {
                int position = (int) v.getTag();
                // Writes the outer activity's selectBean, which both return actions read.
                selectBean = materials.get(position);
                // Marks every entry as 2 and then only the tapped one as 1, so at most one row
                // shows the checked icon; for example, tapping the second of three rows leaves the
                // flags 2, 1, 2.
                for (AreaMaterial material:materials){
                    material.isChonse = 2;
                }
                materials.get(position).isChonse = 1;
                notifyDataSetChanged();
            }
        }

        class ViewHolder {
            private View itemView;
            private ImageView isCheckedIv;  //是否选中
            private TextView nameTv;        //节点名称

        }

    }


    /**
     * Converts a dp count to pixels for the current display density and drops the fraction; for
     * example, 10 dp at density 1.5 gives 15.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
