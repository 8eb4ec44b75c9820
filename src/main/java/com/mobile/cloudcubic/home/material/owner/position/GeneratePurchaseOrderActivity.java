/*
 * Shows the regions returned for one project and stage, lets the user tick regions, and posts the
 * ticked region ids to create a purchase request order. init reads projectId, stageId and
 * ownerRegionMaterialId from the launching intent and starts the first GET. onSuccess then
 * branches on the request code: 355 loads the list, 20872 handles order creation and 732 reloads.
 * Each row's selection is kept twice, in its AreaMaterial isChonse flag and in selIds, and
 * onItemClick and the adapter update both together. Between onCreate and onDestroy the activity is
 * registered with EventBus and can receive a replacement row list.
 */
package com.mobile.cloudcubic.home.material.owner.position;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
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

/**
 * 地区物料列表页面
 */

public class GeneratePurchaseOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 下拉刷新
     */
    private PullToRefreshScrollView mScrollView;
    /**
     * 物料列表
     */
    private ListViewScroll mListScroll;
    /**
     * 查询按钮
     */
    private Button queryBt;
    /**
     * 地区物料列表适配器
     */
    private AreaMaterialAdapter mAdapter;
    /**
     * 列表数据
     */
    private ArrayList<AreaMaterial> materials;
    /**
     * 添加项目
     */
    private List<String> selIds;
    /**
     * 项目id
     */
    private int projectId;
    /**
     * 周期id
     */
    private int stageId;
    /**
     * 业主地区物料id
     */
    private int ownerRegionMaterialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        // The add-region entry of the shared layout is hidden, so this screen only picks from
        // regions the server returns.
        findViewById(R.id.added_area_material).setVisibility(View.GONE);
        init();
        // Must run after init, because init is what looks up queryBt; it relabels the shared
        // layout's query button as the confirm-purchase action.
        queryBt.setText("确认申购");
    }

    /**
     * EventBus finds this handler by the onEventMainThread name and the ArrayList parameter type,
     * and calls it on the main thread. The rows are replaced inside materials rather than by
     * assigning a new list, because the adapter keeps a reference to that same list.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> list){//方法名不能改动
        materials.clear();
        materials.addAll(list);
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }else{
            AreaMaterialAdapter adapter = new AreaMaterialAdapter(GeneratePurchaseOrderActivity.this, list);
            mAdapter = adapter;
            if (mListScroll != null) mListScroll.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
         // Unregistering here stops events from being delivered to an activity that has already
         // been destroyed.
         EventBus.getDefault().unregister(this);
    }

    private void init() {
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) this.findViewById(R.id.listviewscroll_area_material_view);
        queryBt = (Button) this.findViewById(R.id.query_area_material_view_bt);
        ScrollConstants.setListViewEmpty(mListScroll,this);
        // Mode.BOTH turns on both pull directions, but only pull-down reloads; pull-up just closes
        // the indicator at once.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);
        // The adapter built below holds this same materials list, so onSuccess can clear and
        // refill it and then only needs notifyDataSetChanged.
        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        AreaMaterialAdapter adapter = new AreaMaterialAdapter(this, materials);
        mAdapter = adapter;
        mListScroll.setAdapter(adapter);
        // A missing extra reads as 0, and that 0 is sent unchanged in the request URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        stageId = getIntent().getIntExtra("stageId", 0);
        ownerRegionMaterialId = getIntent().getIntExtra("ownerRegionMaterialId", 0);
        getData();
    }

    /**
     * 请求网络数据
     */
    private void getData() {
        // The reply comes back through onSuccess or onFailure tagged with code 355, and onSuccess
        // uses that code to choose its branch.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsedRegionListnew&stageId=" + stageId + "&projectId=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_area_material_view);
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "选择品类";
    }

    /**
     * Every reply first closes the loading dialog and the refresh indicator. A status other than
     * 200 shows the server's msg and returns before any code branch runs.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject objJson = Utils.jsonIsTrue(result);
        if (objJson.getIntValue("status") != 200) {
            DialogBox.alert(this, objJson.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        if (code == 355) {
            // Clearing before refilling keeps a pull-down refresh from duplicating rows. Selected
            // ids in selIds are cleared with the rows, since the rebuilt rows start unselected.
            selIds.clear();
            if (materials != null && materials.size() > 0) {
                materials.clear();
            }
            // The reply is parsed again from the raw string, and data.rows holds one object per
            // region. chooseRegion becomes the ID that goes into selIds and regionname becomes the
            // label. Unlike the position list, isChonse is not read from the row.
            JSONObject object = JSON.parseObject(result);
            JSONObject data = JSON.parseObject(object.getString("data"));
            JSONArray array = JSON.parseArray(data.getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    AreaMaterial am = new AreaMaterial();
                    am.ID = obj.getString("chooseRegion");//地区ID
                    am.areaName = obj.getString("regionname");
                    materials.add(am);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (code == 20872) {
            JSONObject obj = Utils.jsonIsTrue(result);
            ToastUtils.showShortToast(this, obj.getString("msg"));
            EventBus.getDefault().post("mBottomMarking");
            // If reading data.id throws, for example because data is absent, the exception is
            // printed and only the confirm dialog is skipped; the toast and the event have already
            // gone out.
            try {
                JSONObject jsonOrderInfo = JSON.parseObject(obj.getString("data"));
                Intent intent = new Intent(this, PurchaseMaterialListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", jsonOrderInfo.getIntValue("id"));
                intent.putExtra("state", 0);
                DialogBox.alertIntent(this, obj.getString("msg"), intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 732) {
            JSONObject object = JSON.parseObject(result);
            ToastUtils.showShortToast(this, object.getString("msg"));
            // After showing msg, the list is reloaded through the same 355 path.
            getData();
        }

    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        // Closing the indicator here too keeps a failed pull-down from leaving its spinner
        // running.
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.query_area_material_view_bt) {
            // At least one id is required. Rows drawn with isChonse 1 also count, because getView
            // adds their ids to selIds.
            if (selIds != null && selIds.size() == 0) {
                ToastUtils.showShortToast(GeneratePurchaseOrderActivity.this, "最少要选择一项");
                return;
            }
            // The ids are joined with a leading and a trailing comma; for example, selIds
            // ["12","30"] gives ",12,30,".
            String idStr = ",";
            for (int i = 0; i < selIds.size(); i++) {
                idStr += selIds.get(i) + ",";
            }
            Map<String, String> params = new HashMap<>();
            params.put("idstr", idStr);
            Log.i("TAG", "被选中的ID:" + idStr);
            // The loading dialog stays up until onSuccess or onFailure closes it.
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=createrequstorder" +
                    "&ispackage=0&projectId=" + projectId + "&stageid=" + stageId
                    + "&ownerRegionMaterialId=" + ownerRegionMaterialId, 20872, params, this);
        }
    }

    /**
     * Toggles the tapped row. A row at 0 becomes 1 and its ID is added; any other value becomes 0
     * and its ID is removed. The contains checks keep duplicate ids out of selIds.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (materials.get(position).isChonse == 0) {
            materials.get(position).isChonse = 1;
            if (!selIds.contains(materials.get(position).ID)) {
                selIds.add(materials.get(position).ID);
            }
        } else {
            materials.get(position).isChonse = 0;
            if (selIds.contains(materials.get(position).ID)) {
                selIds.remove(materials.get(position).ID);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 展示地区列表
     */
    class AreaMaterialAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * This is the activity's materials list passed in from init, so the adapter and the
         * activity share the same rows. As an inner class, the adapter also reads the outer
         * selIds.
         */
        private List<AreaMaterial> materials;
        private LayoutInflater mInflater;

        public AreaMaterialAdapter(Context context, List<AreaMaterial> materials) {
            this.mContext = context;
            this.materials = materials;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
        }

        /**
         * getItem returns null and getItemId returns 0; onItemClick indexes materials by position
         * instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row brings its ViewHolder in its tag, so the views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
                holder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTv.setText(materials.get(position).areaName);
            if (materials.get(position).isChonse == 1) {
                holder.isCheckedIv.setImageResource(R.drawable.selected_work);
                // Drawing a selected row also records its ID, so the selection list follows
                // whatever is shown as ticked.
                if (!selIds.contains(materials.get(position).ID)) {
                    selIds.add(materials.get(position).ID);
                }
            } else {
                holder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            return convertView;
        }

        class ViewHolder {

            /**
             * 是否选中
             */
            private ImageView isCheckedIv;
            /**
             * 地区名称
             */
            private TextView nameTv;
        }
    }
}
