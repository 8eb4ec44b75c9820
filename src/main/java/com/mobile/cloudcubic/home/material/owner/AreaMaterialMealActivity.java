/*
 * Shows the material categories of one project stage as a single-choice list and hands the chosen
 * ID and name back to the calling screen. init reads projectId and stageId from the intent and
 * calls getData, which sends a GET request tagged 355. onSuccess rebuilds the shared materials
 * list and clears any selection, and onItemClick toggles the isChonse flag on rows. getView
 * records each chosen row's ID in selIds, and the confirm button checks that list before
 * returning. A dialog can post a new category (tag 732), after which the list is reloaded, and an
 * EventBus event can also replace the list contents.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaMaterialMealActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;//刷新,上拉加载
    private ListViewScroll mListScroll;//item
    /**
     * The adapter built in init holds this same list object, so clearing or filling it here and
     * then calling notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<AreaMaterial> materials;//集合
    /**
     * Filled only by the adapter's getView when it draws a chosen row, so it reflects what was
     * last drawn rather than what was last tapped.
     */
    private List<String> selIds;//选择对象的集合
    private AreaMaterialAdapter mAdapter;//适配器
    private Dialog mDialog;
    private Button queryBt;
    private LinearLayout mAddedLl;
    /**
     * Both default to 0 when the starting intent lacks the extra, and both are sent with every
     * request.
     */
    private int projectId, stageId;
    // 选中的对象
    private String selectId, selectName;
    private EditText nameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered before init so list events can arrive; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * EventBus handler: copies the posted list into the existing one instead of replacing the
     * field, so the adapter keeps pointing at the data it shows.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> materials) {
        this.materials.clear();
        this.materials.addAll(materials);
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new AreaMaterialAdapter(this, materials);
            if (null != mListScroll) {
                mListScroll.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
        // The add entry starts hidden, so the add dialog cannot be opened from it while it stays
        // GONE.
        mAddedLl.setVisibility(View.GONE);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);

        //listview添加空视图
        ScrollConstants.setListViewEmpty(mListScroll, this);
        //scrollview下拉刷新,上拉加载功能初始化
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the refresh animation; no further page is loaded.
                mScrollView.onRefreshComplete();
            }
        });

        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);
        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        // Adapter and activity share the materials list created just above.
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);
        projectId = getIntent().getIntExtra("projectId", 0);
        stageId = getIntent().getIntExtra("stageId", 0);
        getData();
    }

    private void getData() {
        // The tag 355 comes back as the flag in onSuccess and selects the branch that rebuilds the
        // list.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=regionList&projectId=" + projectId + "&stageId=" + stageId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_area_material_view);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected String setTitleString() {
        return "品类材料";
    }

    @Override
    public void onSuccess(String t, int flag) {
        // Loading dialog and refresh spinner are stopped first so they end even when status is not
        // 200.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(t);
        // Only status 200 is handled by flag; any other status shows the server's msg in an alert.
        if (jsonObject.getIntValue("status") == 200) {
            if (flag == 355) {
                JSONArray array;
                if (materials != null && materials.size() > 0) {
                    materials.clear();
                }
                // A reload drops the old selection, so the returned ID is always one present in
                // the new rows.
                selIds.clear();
                selectId = "";
                selectName = "";
                // Rows sit at data.rows; data is itself a JSON string, so it is parsed twice to
                // reach the array.
                array = JSON.parseArray(JSON.parseObject(JSON.parseObject(t).getString("data")).getString("rows"));
                if (null != array && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = JSON.parseObject(array.get(i).toString());
                        AreaMaterial material = new AreaMaterial();
                        material.areaName = json.getString("name");
                        material.ID = json.getString("id");
                        materials.add(material);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (flag == 20872) {
                ToastUtils.showShortToast(this, JSON.parseObject(t).getString("msg"));
                EventBus.getDefault().post(true);
                EventBus.getDefault().post("Area_Marking");
                BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
                finish();
            } else if (flag == 732) {
                ToastUtils.showShortToast(this, JSON.parseObject(t).getString("msg"));
                getData();
            }
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.added_area_material://添加
                builder();
                break;
            case R.id.query_added_area_name_dialog://确定
                // nameEt belongs to the dialog most recently built by builder, so this reads the
                // text of the open dialog.
                String name = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast(this, "品类材料名称不能为空");
                    return;
                }
                if (null != mAdapter && !TextUtils.isEmpty(name)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", name);
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregion&projectId=" + projectId + "&stageId=" + stageId, 732, map, this);
                }
                // The dialog closes as soon as the request is sent; the reply is handled later in
                // onSuccess under flag 732.
                mDialog.cancel();
                break;
            case R.id.close_added_area_name_dialog://关闭
                mDialog.cancel();
                break;
            case R.id.query_area_material_view_bt://返回选中项
                // selIds is filled during drawing, so an empty list means no chosen row has been
                // rendered since the last tap or reload.
                if (null != selIds && selIds.size() == 0) {
                    //最少要选一个
                    ToastUtils.showShortToast(this, "最少要选择一项");
                    return;
                }
                Log.i("TAG", "被选中的ID:" + selectId);
                Intent intent = new Intent();
                intent.putExtra("selectId", selectId);
                intent.putExtra("selectName", selectName);
                // The result code 355 matches the list request tag; the caller reads the selectId
                // and selectName extras.
                setResult(355, intent);

                finish();

                break;
        }
    }

    /**
     * Builds a fresh dialog each time and points nameEt at its input. It cannot be cancelled by
     * back or an outside touch, so only the close or confirm button, both routed to onClick,
     * dismisses it.
     */
    void builder() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView close = (ImageView) inflate.findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) inflate.findViewById(R.id.name_added_area_name_dialog);
        Button query = (Button) inflate.findViewById(R.id.query_added_area_name_dialog);

        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        close.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    /**
     * Converts dp to pixels with the screen density; at a density of 2.0, 10 dp gives 20 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
        // Cleared before the redraw below, which refills it from the rows still marked.
        selIds.clear();
        if (materials.get(position).isChonse == 0) {
            for (int i = 0; i < materials.size(); i++) {
                materials.get(i).isChonse = 0;
            }
            materials.get(position).isChonse = 1;
            selectId = materials.get(position).ID;
            selectName = materials.get(position).areaName;
        } else {
            materials.get(position).isChonse = 0;
            selectId = "";
            selectName = "";
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The list it is given is used directly, without a copy, so changes to that list show up after
     * notifyDataSetChanged.
     */
    class AreaMaterialAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        List<AreaMaterial> materials;

        public AreaMaterialAdapter(Context context, List<AreaMaterial> materials) {
            this.mContext = context;
            this.materials = materials;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Reuses recycled rows via the ViewHolder tag, so views are looked up only once per
            // inflated row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
                mViewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.nameTv.setText(materials.get(position).areaName);
            if (materials.get(position).isChonse == 1) {
                mViewHolder.isCheckedIv.setImageResource(R.drawable.selected_work);
                // Drawing a chosen row also adds its ID to selIds; the contains check stops
                // repeated draws from adding the same ID twice.
                if (!selIds.contains(materials.get(position).ID)) {
                    selIds.add(materials.get(position).ID);
                }
            } else {
                mViewHolder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView isCheckedIv;
            private TextView nameTv;
        }

    }


}
