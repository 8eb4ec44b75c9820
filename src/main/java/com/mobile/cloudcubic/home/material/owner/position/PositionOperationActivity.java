/*
 * Lists the positions inside one region (chooseRegion) for a project and stage, lets the user tick
 * positions, add a new one by name, and submit the ticked set. Request codes drive onSuccess: 355
 * loads the list, 732 confirms an added position and reloads, and 20872 confirms the submitted
 * selection, then posts an event and a broadcast and finishes. Selection is kept both in each
 * row's isChonse, which the server supplies, and in selIds, which the adapter fills as ticked rows
 * are drawn and which onItemClick updates on taps. The title-bar action opens the edit-and-delete
 * screen with the same identifiers.
 */
package com.mobile.cloudcubic.home.material.owner.position;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * 添加位置列表页面
 */

public class PositionOperationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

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
    //地区ID
    private int chooseRegion;
    //显示添加位置
    private LinearLayout mAddedLl;

    private int projectId;
    private int stageId;
    /**
     * 添加项目
     */
    private List<String> selIds;
    /**
     * 添加名称弹出
     */
    private Dialog mDialog;
    /**
     * 添加名称框
     */
    private EditText nameEt;
    //下标
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * EventBus calls this on the main thread for a posted ArrayList of AreaMaterial. Replacing the
     * contents of materials in place keeps the adapter's shared reference valid.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> list) {//方法名不能改动
        materials.clear();
        materials.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            AreaMaterialAdapter adapter = new AreaMaterialAdapter(PositionOperationActivity.this, list);
            mAdapter = adapter;
            if (mListScroll != null) mListScroll.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops event delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Unlike the purchase screen, this layout's add entry stays visible, is relabelled for
        // positions, and opens the name dialog through onClick.
        mAddedLl = (LinearLayout) this.findViewById(R.id.added_area_material);
        ((TextView)findViewById(R.id.add_tx)).setText("新增位置");
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) this.findViewById(R.id.listviewscroll_area_material_view);
        queryBt = (Button) this.findViewById(R.id.query_area_material_view_bt);
        ScrollConstants.setListViewEmpty(mListScroll, this);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only closes the indicator; only pull-down reloads the list.
                mScrollView.onRefreshComplete();
            }
        });
        setOperationContent("编辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);
        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        // The adapter shares this materials list, so clearing and refilling it in onSuccess only
        // needs notifyDataSetChanged.
        AreaMaterialAdapter adapter = new AreaMaterialAdapter(this, materials);
        mAdapter = adapter;
        mListScroll.setAdapter(adapter);
        projectId = getIntent().getIntExtra("projectId", 0);
        stageId = getIntent().getIntExtra("stageId", 0);
        chooseRegion = getIntent().getIntExtra("chooseRegion", 0);
        // This index is used only to build the "addPosition" event string after a successful
        // submit. Missing extras read as 0.
        position = getIntent().getIntExtra("position", 0);
        getData();
    }

    /**
     * 请求网络数据
     */
    private void getData() {
        // The "from" extra is read fresh from the intent each time and passed through unchanged,
        // both here and to the edit screen.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=positionlistv1&projectId=" + projectId
                + "&stageId=" + stageId + "&chooseRegion=" + chooseRegion + "&from=" + getIntent().getIntExtra("from", 0), 355, this);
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
        Intent intent = new Intent(this, PositionOperationEditAndDeleteActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing edit screen in the task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("projectId", projectId);
        intent.putExtra("stageId", stageId);
        intent.putExtra("from", getIntent().getIntExtra("from", 0));
        intent.putExtra("chooseRegion", chooseRegion);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "添加位置";
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply closes the loading dialog and the indicator first. A status other than 200
        // shows msg and skips all branches.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject objJson = Utils.jsonIsTrue(result);
        if (objJson.getIntValue("status") != 200) {
            DialogBox.alert(this, objJson.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        //获取位置列表
        if (code == 355) {
            if (materials != null && materials.size() > 0) {
                materials.clear();
            }
            // selIds is emptied on each load and rebuilt from the new rows as getView draws those
            // with isChonse 1.
            selIds.clear();
            JSONObject object = JSON.parseObject(result);
            JSONObject data = JSON.parseObject(object.getString("data"));
            JSONArray array = JSON.parseArray(data.getString("rows"));
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = JSON.parseObject(array.get(i).toString());
                    AreaMaterial am = new AreaMaterial();
                    am.areaName = obj.getString("name");
                    // The server's isChonse marks positions that are already chosen, so they show
                    // as ticked. regionPosition is the id that is submitted.
                    am.isChonse = obj.getIntValue("isChonse");
                    am.ID = obj.getString("regionPosition");
                    materials.add(am);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        //添加位置
        else if (code == 20872) {
            JSONObject obj = JSON.parseObject(result);
            ToastUtils.showShortToast(this, obj.getString("msg"));
            // The event string carries the caller's index; for example, position 2 posts
            // "addPosition2". The "OwnerSelection" broadcast goes out before the screen closes.
            EventBus.getDefault().post("addPosition"+position);
            BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
            this.finish();
        }
        //新增位置
        else if (code == 732) {
            // After confirming an added position, the list reloads through the 355 path so the new
            // entry shows.
            final JSONObject object = JSON.parseObject(result);
            ToastUtils.showShortToast(this, object.getString("msg"));
            getData();
        }

    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Config.setRequestFailure handles the error display. The indicator is closed first so a
        // failed pull-down doesn't leave its spinner running.
        Config.setRequestFailure(this, error);
    }


    @Override
    public void onClick(View v) {
        // The dialog's close and confirm views reach this method because builder registers this
        // activity as their listener.
        switch (v.getId()) {
            case R.id.query_area_material_view_bt:
                // At least one position is required, whether it was tapped or arrived ticked from
                // the server.
                if (selIds != null && selIds.size() == 0) {
                    ToastUtils.showShortToast(PositionOperationActivity.this, "最少要选择一项");
                    return;
                }
                // The ids are wrapped in commas; for example, ["5","9"] gives ",5,9,". They are
                // sent as the regionPositionStr form field.
                String idStr = ",";
                for (int i = 0; i < selIds.size(); i++) {
                    idStr += selIds.get(i) + ",";
                }
                Map<String, String> params = new HashMap<>();
                params.put("regionPositionStr", idStr);
                Log.i("TAG", "被选中的ID:" + idStr);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonseposition&projectId=" + projectId
                        + "&stageId=" + stageId + "&chooseRegion=" + chooseRegion, 20872, params, this);
                break;
            case R.id.close_added_area_name_dialog:
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog:
                // The text is trimmed, so a name of only spaces is rejected; on rejection the
                // method returns and the dialog stays open.
                String editStr = nameEt.getText().toString().trim();
                if (TextUtils.isEmpty(editStr)) {
                    ToastUtils.showShortToast(PositionOperationActivity.this, "位置名称不能为空");
                    return;
                }
                if (mAdapter != null && !TextUtils.isEmpty(editStr)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", editStr);
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addposition&projectId=" + projectId
                            + "&chooseRegion=" + chooseRegion, 732, map, PositionOperationActivity.this);
                }
                // The dialog closes as soon as the request is sent. The result arrives later as
                // code 732.
                mDialog.cancel();
                break;
            case R.id.added_area_material:
                builder();
                break;
        }
    }

    /**
     * Inflates a new dialog view on every call and replaces mDialog and nameEt, so onClick always
     * reads the latest dialog. Back and outside taps can't dismiss it; only the close icon or a
     * valid confirm does.
     */
    void builder() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = (ImageView) v.findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) v.findViewById(R.id.name_added_area_name_dialog);
        Button queryBt = (Button) v.findViewById(R.id.query_added_area_name_dialog);
        TextView nameTv = (TextView) v.findViewById(R.id.title_area_name_dialog);
        TextView tv = (TextView) v.findViewById(R.id.name_tx);
        nameTv.setText("添加位置名称");
        tv.setText("位置名称");
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(v);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIv.setOnClickListener(this);
        queryBt.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row: 0 becomes 1 and its ID is added, any other value becomes 0 and
        // its ID is removed. The contains checks keep selIds free of duplicates.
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
        private List<AreaMaterial> materials;
        private LayoutInflater mInflater;

        public AreaMaterialAdapter(Context context, List<AreaMaterial> materials) {
            this.mContext = context;
            // This is the activity's own materials list, shared by reference. The inner class also
            // writes the outer selIds from getView.
            this.materials = materials;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0; callers index materials by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows bring their ViewHolder in the tag, so the views are looked up only
            // once per inflated row.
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
                // This is how server-ticked positions enter selIds: only once their row has been
                // drawn.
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
