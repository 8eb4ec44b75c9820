/*
 * Screen that lists the regions of one project stage as checkable rows, lets the user add a region
 * and submits the checked set. On create it reads projectId and stageId, binds the adapter to the
 * shared materials list and loads rows with a GET tagged 355; pull-down reloads, pull-up only ends
 * the refresh. Tapping a row flips isChonse and keeps selIds in step, and getView also records IDs
 * of rows the server marked chosen, but only for rows whose views get built. The query button
 * posts the IDs (task 20872), notifies other screens and closes; the add dialog posts a name (task
 * 732) and reloads.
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

public class AreaMaterialActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    private LinearLayout mAddedLl;
    private AreaMaterialAdapter mAdapter;
    /**
     * Shared with mAdapter and cleared and refilled in place, never replaced, so the adapter keeps
     * reading the same list.
     */
    private ArrayList<AreaMaterial> materials;
    /**
     * Every add is guarded by a contains check, so each region ID appears at most once.
     */
    private List<String> selIds;
    private Button queryBt;
    /**
     * Both stage keys default to 0 when the intent lacks them, and every request URL embeds them.
     */
    private int projectId;
    private int stageId;
    /**
     * Set anew by each builder() call; onClick reads both, so the dialog buttons only work after
     * builder() has run.
     */
    private Dialog mDialog;
    private EditText nameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration happens before init(); onDestroy unregisters so the bus stops calling this
        // activity.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * EventBus calls this on the main thread for any posted ArrayList<AreaMaterial> and copies the
     * items into the shared list; selIds is not rebuilt here and only picks up chosen rows as
     * getView draws them.
     */
    public void onEventMainThread(ArrayList<AreaMaterial> areaMaterial) {
        materials.clear();
        materials.addAll(areaMaterial);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new AreaMaterialAdapter(this, areaMaterial);
            if (mListScroll != null) {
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
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
        queryBt = (Button) findViewById(R.id.query_area_material_view_bt);
        ScrollConstants.setListViewEmpty(mListScroll, this);
        // Both pull directions are enabled, but only pull-down fetches data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // No paging exists: pull-up just ends the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });

        setOperationContent("编 辑");
        mAddedLl.setOnClickListener(this);
        mListScroll.setOnItemClickListener(this);
        queryBt.setOnClickListener(this);
        // The list and selection must exist before setAdapter and getData, since onSuccess clears
        // and fills them.
        materials = new ArrayList<>();
        selIds = new ArrayList<>();
        mAdapter = new AreaMaterialAdapter(this, materials);
        mListScroll.setAdapter(mAdapter);

        projectId = getIntent().getIntExtra("projectId", 0);
        stageId = getIntent().getIntExtra("stageId", 0);
        getData();
    }

    private void getData() {
        // Tag 355 routes the reply to the region-list branch of onSuccess.
        _Volley().volleyRequest_GET(
                "/mobileHandle/materialcategory/clientchosematerial.ashx?action=regionList&projectId="
                        + projectId + "&stageId=" + stageId, 355, this);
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
        // 编辑删除的界面
        Intent intent = new Intent(this, EditAndDeleteActivity.class);
        // Activities above an existing edit screen in the task are closed instead of stacking
        // another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("projectId", projectId);
        intent.putExtra("stageId", stageId);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int taskID) {
        // Spinner and refresh indicator stop first, so every reply, good or bad, ends the loading
        // state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject statusJson = Utils.jsonIsTrue(result);
        // This check covers all three tags: any status but 200 shows the server message and
        // returns, so no list change, event or reload happens.
        if (statusJson.getIntValue("status") != 200) {
            // 操作失败
            DialogBox.alert(this, statusJson.getString("msg"));
            mScrollView.onRefreshComplete();
            return;
        }
        switch (taskID) {
            case 355:
                // Selection is reset before parsing and then rebuilt from the server's isChonse
                // flags as rows are drawn.
                if (materials != null && materials.size() > 0) {
                    materials.clear();
                }
                selIds.clear();

                JSONObject jo = JSON.parseObject(result);
                // data is parsed again from its string form; an empty or absent rows array leaves
                // the list empty.
                JSONObject data = JSON.parseObject(jo.getString("data"));
                // 处理list里面数据
                JSONArray ja = JSON.parseArray(data.getString("rows"));
                if (ja != null && ja.size() > 0) {
                    for (int i = 0; i < ja.size(); i++) {

                        // Each element is turned back into text and parsed to get a JSONObject.
                        JSONObject jso = JSON.parseObject(ja.get(i).toString());
                        // 某个区域的名称
                        AreaMaterial material = new AreaMaterial();
                        material.areaName = jso.getString("name");
                        // 1 means chosen and 0 not, as onItemClick and getView treat it; a missing
                        // key reads as 0.
                        material.isChonse = jso.getIntValue("isChonse");
                        // Kept as a string and sent unchanged inside regionIdStr.
                        material.ID = jso.getString("id");
                        materials.add(material);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 20872: // 传已选择的区域
                ToastUtils.showShortToast(this,
                        JSON.parseObject(result).getString("msg"));
                // 已选区域返回之后
                EventBus.getDefault().post(true);
                // A Boolean event, this string event and the OwnerSelection broadcast are sent
                // before the screen closes.
                EventBus.getDefault().post("Area_Marking");
                BRConstants.sendBroadcastActivity(AreaMaterialActivity.this,
                        new String[]{"OwnerSelection"});
                finish();
                break;
            case 732:

                ToastUtils.showShortToast(this,
                        JSON.parseObject(result).getString("msg"));
                // The new region only appears after this reload, and local ticks not yet submitted
                // give way to the server's isChonse values.
                getData();
                break;
        }

    }

    @Override
    public void onFailure(Object result, int taskID) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Error display is left to Config; the list stays as it was.
        Config.setRequestFailure(AreaMaterialActivity.this, result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.added_area_material:
                // 新增区域
                builder();
                break;
            // These two ids belong to views inside the dialog; builder() makes this activity their
            // listener.
            case R.id.close_added_area_name_dialog:
                // 退出dialog
                mDialog.cancel();
                break;
            case R.id.query_added_area_name_dialog: {
                // 验证
                String areaName = nameEt.getText().toString().trim();
                // An empty or blank name returns before cancel, so the dialog stays open for
                // another try.
                if (TextUtils.isEmpty(areaName)) {
                    ToastUtils.showShortToast(AreaMaterialActivity.this,
                            "品类材料名称不能为空");
                    return;
                } else if (mAdapter != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("name", areaName);
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST(
                            "/mobileHandle/materialcategory/clientchosematerial.ashx"
                                    + "?action=addregion" + "&projectId="
                                    + projectId + "&stageId=" + stageId, 732,
                            params, this);
                }
                // The dialog closes as soon as the request is sent; the 732 reply then reloads the
                // list.
                mDialog.cancel();
                break;
            }
            case R.id.query_area_material_view_bt: {
                // 上传已选择的区域
                if (selIds != null && selIds.size() == 0) {
                    ToastUtils.showShortToast(AreaMaterialActivity.this, "最少要选择一项");
                    return;
                }
                // IDs are wrapped in commas on both ends, e.g. selIds [5, 12] gives ",5,12,".
                String regionIdStr = ",";
                for(int i = 0;i < selIds.size(); i++){
                    regionIdStr += selIds.get(i) + ",";
                }
                // 传数据
                Map<String, String> params = new HashMap<String, String>();
                params.put("regionIdStr", regionIdStr);
                Log.i("TAG","被选中的ID:"+regionIdStr);
                setLoadingDiaLog(true);
                _Volley()
                        .volleyStringRequest_POST(
                                "/mobileHandle/materialcategory/clientchosematerial.ashx"
                                        + "?action=chonseRegion"
                                        + "&projectId=" + projectId
                                        + "&stageId=" + stageId, 20872, params,
                                AreaMaterialActivity.this);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Each call inflates a fresh dialog and replaces mDialog and nameEt; back presses and outside
     * taps are disabled, so only the close button or a valid name dismisses it.
     */
    void builder() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView close = (ImageView) view
                .findViewById(R.id.close_added_area_name_dialog);
        nameEt = (EditText) view
                .findViewById(R.id.name_added_area_name_dialog);
        Button query = (Button) view
                .findViewById(R.id.query_added_area_name_dialog);
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        close.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    private int dp2px(int dp) {
        // Scales by screen density, e.g. 10 dp at density 2.0 gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                this.getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Toggles the tapped row between 0 and 1 and adds or removes its ID to match.
        if (materials.get(position).isChonse == 0) {
            materials.get(position).isChonse = 1;
            if (!selIds.contains(materials.get(position).ID)) {
                selIds.add(materials.get(position).ID);
            }
        } else {
            materials.get(position).isChonse = 0;
            if (selIds.contains(materials.get(position).ID)) {
                // remove(Object) drops the String by equality, not by index.
                selIds.remove(materials.get(position).ID);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Draws one row per region and reads the outer selIds, so drawing a chosen row also records
     * its ID.
     */
    class AreaMaterialAdapter extends BaseAdapter {

        private Context mContext;
        private List<AreaMaterial> materials;
        private LayoutInflater mInflater;

        public AreaMaterialAdapter(Context context,
                                   List<AreaMaterial> materials) {
            super();
            mContext = context;
            this.materials = materials;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return materials == null ? 0 : materials.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data, so row lookups go through position, as
            // onItemClick does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            private ImageView isCheckedIv;
            private TextView nameTv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // A new view is inflated only when none can be reused; reused views keep their holder
            // in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.home_material_owner_area_material_list_item,
                        null);
                holder = new ViewHolder();
                holder.isCheckedIv = (ImageView) convertView
                        .findViewById(R.id.ischecked_iv_item);
                holder.nameTv = (TextView) convertView
                        .findViewById(R.id.name_tv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTv.setText(materials.get(position).areaName);
            if (materials.get(position).isChonse == 1) {
                holder.isCheckedIv.setImageResource(R.drawable.selected_work);
                // Needed because onSuccess clears selIds before refilling, so server-chosen rows
                // rejoin the submit list as they appear.
                if (!selIds.contains(materials.get(position).ID)) {
                    selIds.add(materials.get(position).ID);
                }
            } else {
                holder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
            }
            return convertView;
        }

    }

    @Override
    protected String setTitleString() {
        // Title text shown in the activity's title bar.
        return "品类材料";
    }
}
