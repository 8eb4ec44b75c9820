/*
 * Shows one device's details, loaded from the server by id, and lets the user edit it, open its
 * tracking log or delete it. onCreate reads the intent extras, wires the pull-to-refresh scroll
 * view, the recycler list and the image grid, registers a "DetailsRes" receiver and calls getData.
 * onSuccess routes the response by request flag: 357 goes to Bind, which rebuilds mInfoList and
 * refreshes the adapter. The action sheet built in onIntentClick depends on isEdit and isDel,
 * which only Bind sets, so before the first load it offers neither edit nor delete. onItemClick
 * opens the record screens for the rows keyed 3000 to 3002 that getListData adds.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.mobile.cloudcubic.home.coordination.workreport.bean.CalendrCustomChildBean;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.material.equipment.adapter.CreateInLibraryEquipmentAdapter;
import com.mobile.cloudcubic.home.material.equipment.utils.EquipmentContentProvider;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备详情
 */
public class EquipmentDetailsActivity extends BaseActivity implements CreateInLibraryEquipmentAdapter.AddCustomerItemClickListener {

    /**
     * Read from the "type" extra, default 0; when it is 1, Bind appends the fixed-asset fields and
     * the three record rows. It is also forwarded to the edit screen.
     */
    private int type; //type ： 1：固定资产

    /**
     * Device id from the intent, default 0; it goes into the detail and delete URLs and is passed
     * to the edit, tracking-log and record screens.
     */
    private int id;

    /**
     * When 1, no operation icon is set and onIntentClick returns at once, so no action sheet can
     * open.
     */
    private int auxiliary; //是否辅助授权

    private CreateInLibraryEquipmentAdapter mInfoAdapter;
    /**
     * Backing list shared with mInfoAdapter. Bind clears and refills it, and onItemClick indexes
     * it by adapter position, so list order must match what the adapter shows.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<>();
    private RecyclerViewRelease mCustomerInfo;
    /**
     * Set to 1 before every reload. Bind clears mInfoList only when this is 1; any other value
     * would make a reload append a second copy of every row.
     */
    private int pageIndex = 1;
    private TextView remark_input_edit;
    private PullToRefreshScrollView mScrollView;
    private MyBroadCast broadCast;

    /**
     * Both flags come from the detail response and stay 0 until the first successful load.
     */
    private int isEdit; //是否编辑设备 1：是 0：否
    private int isDel; //是否删除设备 1：是 0：否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        type = getIntent().getIntExtra("type", 0);

        id = getIntent().getIntExtra("id", 0);

        auxiliary = getIntent().getIntExtra("auxiliary", 0);

        // Only non-auxiliary callers get the operation icon; onIntentClick also checks auxiliary
        // itself.
        if (auxiliary == 0)
            setOperationImage(R.mipmap.icon_design_progress_edit_nor);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, but only pull-down reloads; pull-up just ends
        // the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the page makes Bind clear the list before refilling it instead of
                // appending.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing is paged in, so the pull-up state is ended immediately.
                mScrollView.onRefreshComplete();
            }
        });

        remark_input_edit = (TextView) findViewById(R.id.remark_input_edit);

        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);

        // Only a non-empty "title" extra replaces the title set by setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }

        // Any "DetailsRes" broadcast reloads the details; the receiver is unregistered in
        // onDestroy, so these two calls must stay paired.
        broadCast = new MyBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DetailsRes");
        registerReceiver(broadCast, intentFilter);

        // The adapter holds the same list instance that Bind mutates, and this activity receives
        // its item callbacks.
        mInfoAdapter = new CreateInLibraryEquipmentAdapter(this,mInfoList, mCustomerInfo);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mInfoAdapter.setOnItemClickListener(this);

        // The image grid that Bind clears and refills from the response's imageRows.
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setClientUrlStyle();
        mSelectView.clearStyle(R.color.white);

        // First load; the loading dialog it opens is closed in onSuccess or onFailure.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Flag 357 tags the response so onSuccess sends it to Bind; for id 42 the path ends in
        // "action=devicedetail&id=42".
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=devicedetail&id=" + id, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_equipment_equipmentdetails_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Auxiliary mode never shows the menu.
        if (auxiliary == 1) return; //辅助授权
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.builder();
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        // Edit is offered only when the last load returned isEdit 1; the edit screen gets the same
        // type and id.
        if (isEdit == 1) {
            actionSheetDialog.addSheetItem("编辑资料",
                    ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            startActivity(new Intent(EquipmentDetailsActivity.this, CreateInLibraryEquipmentEditActivity.class)
                                    .putExtra("type", type)
                                    .putExtra("id", id));
                        }
                    });
        }

        // Always offered. The device id goes in as orderId; logType 1 selects the tracking-log
        // setup in EquipmentTrackingLogActivity, and submitType 1 becomes the "type" parameter of
        // its list URL.
        actionSheetDialog.addSheetItem("跟踪日志",
                ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent orderTrackingLog = new Intent(EquipmentDetailsActivity.this, EquipmentTrackingLogActivity.class);
                        orderTrackingLog.putExtra("orderId", id);
                        orderTrackingLog.putExtra("logType", 1);
                        orderTrackingLog.putExtra("submitType", 1);
                        startActivity(orderTrackingLog);

                    }
                });

        // Delete is offered only when isDel is 1, and it asks for confirmation in a non-cancelable
        // dialog first.
        if (isDel == 1) {
            actionSheetDialog.addSheetItem("删除设备",
                    ActionSheetDialog.SheetItemColor.Red,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            new AlertDialog(EquipmentDetailsActivity.this).builder().setTitle(getResources().getString(R.string.activity_name))
                                    .setMsg("确定删除该设备？").setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setLoadingDiaLog(true);
                                            // Flag 20872 routes the reply to the delete branch of
                                            // onSuccess.
                                            _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=devicedelete&id=" + id, 20872, EquipmentDetailsActivity.this);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        }
                    });
        }
        // Example: with isEdit 0 and isDel 1 the sheet shows two items, the tracking log and
        // delete.
        actionSheetDialog.show();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Both requests end here, so the dialog and the refresh state are cleared whatever the
        // flag.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 357) {
            JSONObject mDataObj = Utils.jsonIsTrue(result);
            // Status 200 marks success; any other status shows the server's msg instead of
            // binding.
            if (mDataObj.getIntValue("status") == 200) {
                // Bind parses the raw result again to read its "data" object.
                Bind(result);
            } else {
                DialogBox.alertFins(this, mDataObj.getString("msg"));
            }
        } else if (flag == 20872) {
            final JSONObject mDataObj = Utils.jsonIsTrue(result);
            if (mDataObj.getIntValue("status") == 200) {
                // Posts the string "AllEquipment" on EventBus for any subscriber waiting on that
                // event, before showing the server message.
                EventBus.getDefault().post("AllEquipment");
                DialogBox.alertFins(this, mDataObj.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, mDataObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request of either flag is handled the same way.
        Config.setRequestFailure(this, result);
    }

    private void Bind(String dataObj) {
        // Bind builds the rows in a fixed order: basic fields, then fixed-asset fields and record
        // rows when type is 1, then one row per custom label.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(dataObj).getString("data"));
        isEdit = jsonObject.getIntValue("isEdit");
        isDel = jsonObject.getIntValue("isDel");
        // Clearing must happen before the provider calls, which only append.
        if (pageIndex == 1)
            mInfoList.clear();

        // content and contentId are parallel: index 2 pairs categoryName with its category id, and
        // free-text fields such as name use id 0.
        String[] content = {
                jsonObject.getString("name"),
                jsonObject.getString("number"),
                jsonObject.getString("categoryName"),
                jsonObject.getString("ParentName"),
                jsonObject.getString("brandName"),
                jsonObject.getString("barCode"),
                jsonObject.getString("unitName")
        };

        Integer[] contentId = {
                0,
                0,
                jsonObject.getIntValue("category"),
                jsonObject.getIntValue("parentInfo"),
                jsonObject.getIntValue("brandInfo"),
                0,
                jsonObject.getIntValue("unitInfo")
        };

        //获取基础信息
        EquipmentContentProvider.getListData(mInfoList,content,contentId);

        if (type == 1) {//根据固定资产布局
            // Fourteen fixed-asset values; contentId2 below has the same length, and only its last
            // entry, the storehouse id, is non-zero.
            String[] content2 = {
                    jsonObject.getString("buyDate"),
                    jsonObject.getString("rawValue"),
                    jsonObject.getString("planServiceLife"),
                    jsonObject.getString("realServiceLife"),
                    jsonObject.getString("planScrapValue"),
                    jsonObject.getString("deValue"),
                    jsonObject.getString("amortizeCost"),
                    jsonObject.getString("deValueDate"),
                    jsonObject.getString("currentValue"),
                    jsonObject.getString("deValueRate"),
                    jsonObject.getString("planCost"),
                    jsonObject.getString("checkCycleStr"),
                    jsonObject.getString("lastCheckDate"),
                    jsonObject.getString("storehouseName")
            };

            Integer[] contentId2 = {
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    jsonObject.getIntValue("storehouse")
            };
            //固定资产信息
            EquipmentContentProvider.getListOneData(mInfoList,content2,contentId2);
            //领用归还   读取明细数据
            String[] contentStr = {jsonObject.getIntValue("lyghCount") + "条", jsonObject.getIntValue("jxCount") + "条", jsonObject.getIntValue("clCount") + "条"};
            getListData(mInfoList,contentStr);
        }
        remark_input_edit.setText(jsonObject.getString("remark"));
        // Cleared first so a reload does not keep old images; if imageRows is missing, the grid
        // stays empty.
        mSelectView.getResults().clear();
        //获取图片
        JSONArray imageJson = JSON.parseArray(jsonObject.getString("imageRows"));
        if (imageJson != null) {
            ArrayList<String> imgList = new ArrayList<>();
            for (int i = 0; i < imageJson.size(); i++) {
                // Null entries are skipped, and each remaining path is turned into a full image
                // URL by Utils.getImageFileUrl.
                JSONObject imgobj = imageJson.get(i) == null ? null : JSON.parseObject(imageJson.get(i).toString());
                if (imgobj == null) continue;
                imgList.add(Utils.getImageFileUrl(imgobj.getString("path")));
            }
            mSelectView.setResults(imgList);
        }

        //自定义设置
        JSONArray labelsArr = JSON.parseArray(jsonObject.getString("labels"));
        if (labelsArr != null) {
            for (int i = 0; i < labelsArr.size(); i++) {
                JSONObject temJson = JSON.parseObject(labelsArr.get(i).toString());
                if (temJson == null) continue;
                CustomAttrs customAttrs = new CustomAttrs();
                customAttrs.id = temJson.getIntValue("id");
                customAttrs.name = temJson.getString("title");
                customAttrs.inputHint = "";
                customAttrs.type = 3;
                customAttrs.isinput = 0;
                customAttrs.auIcon = R.drawable.transparent;
                customAttrs.auStr = "";
                customAttrs.inputStr = "";
                customAttrs.isRequired = 0;
                customAttrs.ishide = temJson.getIntValue("status");
                customAttrs.number = temJson.getIntValue("number");
                customAttrs.customLabelDataID = temJson.getIntValue("customLabelDataID");
                customAttrs.choiseId = temJson.getIntValue("customLableItemInfo"); //单选多选对应ID
                customAttrs.choiseIdStr = temJson.getString("muliteItemID"); //单选多选对应id 字符串
                customAttrs.inputStr = temJson.getString("remark"); //输入内容

                customAttrs.childList = new ArrayList<>(); //子项勾选
                JSONArray childArr = temJson.getJSONArray("childRows");
                // A missing or empty childRows leaves childList as an empty list rather than null.
                if (childArr != null && childArr.size() > 0) {
                    for (int j = 0; j < childArr.size(); j++) {
                        JSONObject childObj = childArr.getJSONObject(j);
                        CalendrCustomChildBean childBean = new CalendrCustomChildBean();
                        childBean.id = childObj.getIntValue("id");
                        childBean.checkStatus = childObj.getIntValue("isCheck");
                        childBean.remark = childObj.getString("remark");
                        childBean.code = childObj.getString("code");
                        childBean.labelData = childObj.getString("selectCustomLabelData");
                        customAttrs.childList.add(childBean);
                    }
                }
                mInfoList.add(customAttrs);
            }
        }
        // A single notify after all rows, images and labels have been rebuilt.
        mInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 领用归还
     */
    public static void getListData(List<CustomAttrs> listData, String[] content) {
        String[] contentName = {"领用归还记录", "检修记录", "处理记录"};
        for (int i = 0; i < contentName.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = (3000 + i);
            customAttrs.mSubmitParameters = "";
            customAttrs.name = contentName[i];
            customAttrs.inputHint = "";
            customAttrs.type = 3;
            customAttrs.isRequired = 0;
            customAttrs.isinput = 3;
            customAttrs.auIcon = R.drawable.arrow;
            customAttrs.auStr = "";
            customAttrs.choiseId = 0;
            customAttrs.choiseIdStr = "";
            customAttrs.inputStr = content[i];
            if (2 == i)
                customAttrs.mMoreAttrs = new ArrayList<>();
            listData.add(customAttrs);
        }
    }

    /**
     * Assigned in onCreate and filled by Bind.
     */
    private ImageSelectView mSelectView;


    /**
     * These four adapter callbacks are required by the listener interface; the details screen does
     * nothing on them.
     */
    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String Num) {

    }

    @Override
    public void onInputContent(RecyclerViewRelease mRecyView, int position, String content) {

    }

    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {

    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {

    }

    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        // Only the rows added by getListData carry keyIds 3000 to 3002. Custom label rows are also
        // type 3, but Bind never sets their keyId, so tapping them matches no branch.
        if (mInfoList.get(position).type == 3) {
            if (mInfoList.get(position).keyId == 3000) //领用归还记录
                startActivity(new Intent(EquipmentDetailsActivity.this, AllCollectionReturnActivity.class).putExtra("deviceInfo", id));
            else if (mInfoList.get(position).keyId == 3001) //检修记录
                startActivity(new Intent(EquipmentDetailsActivity.this, AllMaintenanceRecordActivity.class).putExtra("deviceInfo", id));
            else if (mInfoList.get(position).keyId == 3002)//处理记录
                startActivity(new Intent(EquipmentDetailsActivity.this, AllProcessingRecordActivity.class).putExtra("deviceInfo", id));
        }
    }

    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DetailsRes")) {
                // Same reload as pull-down: reset the page, then request again.
                pageIndex = 1;
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(broadCast);
        mInfoList.clear();
        System.gc();
    }

    @Override
    protected String setTitleString() {
        return "设备详情";
    }
}
