/*
 * Shows one maintenance (检修) record as read-only rows, a remark and an image grid. onCreate wires
 * the list adapter and image grid, then sends one GET for the record named by the "id" extra.
 * onSuccess passes a status-200 reply to Bind. Bind turns the reply's data object into label/value
 * rows in mInfoList, adds an approval-flow row when the record has a workflow id, fills the remark
 * and images, and refreshes the adapter once. billId, set by Bind, is what the tracking-log button
 * sends. The keyId, type and choiseId that Bind gives the workflow row are what onItemClick
 * matches.
 */
package com.mobile.cloudcubic.home.material.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.addcustom.entity.CustomAttrs;
import com.mobile.cloudcubic.home.material.equipment.adapter.CreateInLibraryEquipmentAdapter;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;
import com.mobile.cloudcubic.widget.view.ImageSelectView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 *检修记录详情
 */
public class MaintenanceDetailsActivity extends BaseActivity implements CreateInLibraryEquipmentAdapter.AddCustomerItemClickListener {

    private RecyclerViewRelease mCustomerInfo; //设备信息
    private CreateInLibraryEquipmentAdapter mInfoAdapter; //设备信息适配
    /**
     * Backing list handed to mInfoAdapter itself, so rows that Bind appends show up once
     * notifyDataSetChanged runs.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<CustomAttrs>();//设备信息
    private ImageSelectView mSelectView;    //图片管理
    private TextView remark_input_edit;
    /**
     * Bill id taken from the loaded detail; it stays 0 until Bind runs, so an early tracking-log
     * click sends 0.
     */
    private int billId;
    private int type;
    /**
     * Record id from the "id" extra (0 when absent), used only in the detail request URL.
     */
    private int id;

    /**
     * The views looked up here come from the layout set in onCreateView. The adapter gets the live
     * mInfoList, so no new adapter is needed after data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_trace_log);
        type=getIntent().getIntExtra("type",0);
        id=getIntent().getIntExtra("id",0);
        remark_input_edit = (TextView) findViewById(R.id.remark_input_edit);
        mCustomerInfo = (RecyclerViewRelease) findViewById(R.id.customer_info_recycler);
        mCustomerInfo.setLinearLayoutManager(this, 1);
        // A non-empty "title" extra replaces the default title from setTitleString.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            setTitleContent(getIntent().getStringExtra("title"));
        }
        mInfoAdapter = new CreateInLibraryEquipmentAdapter(this, mInfoList, mCustomerInfo);
        mCustomerInfo.setAdapter(mInfoAdapter);
        mInfoAdapter.setOnItemClickListener(this);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.clearMargin();
        mSelectView.setClientUrlStyle();
        mSelectView.clearStyle(R.color.white);

        // Flag 357 tags this request so onSuccess routes its reply to Bind; the loading dialog
        // stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=overhauldetail&id=" + id, 357, MaintenanceDetailsActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout shared with ProcessingDetailsActivity; it must contain remark_input_edit,
        // customer_info_recycler and imgage_select_view for onCreate's lookups.
        setContentView(R.layout.home_material_equipment_equipmentdetails_activity);
    }

    /**
     * @Method: onBackClick
     * @Description:返回按钮点击事件
     */
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Opens the tracking log for this bill with logType 1 and submitType 4, where the
     * processing-record screen sends 5.
     */
    @Override
    protected void onIntentClick(View v) {
        Intent mIntent = new Intent(this, EquipmentTrackingLogActivity.class);
        mIntent.putExtra("orderId", billId);
        mIntent.putExtra("logType", 1);
        mIntent.putExtra("submitType", 4);
        startActivity(mIntent);
    }

    /**
     * @Method: onSuccess
     * @Description:请求加载结果
     */
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Detail load: only status 200 reaches Bind; any other status shows the server's msg in a
        // dialog and adds no rows.
        if (flag == 357) {  //加载详情
            JSONObject mJSONObject = Utils.jsonIsTrue(result);
            if (mJSONObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, mJSONObject.getString("msg"));
            }
        } else if (flag == 20872) {
            // Reply for flag 20872: on status 200, "AllEquipment" is posted on EventBus before the
            // dialog so its subscribers can reload; otherwise the msg is only toasted.
            JSONObject mJSONObject = Utils.jsonIsTrue(result);
            if (mJSONObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("AllEquipment");
                DialogBox.alertFins(this, mJSONObject.getString("msg"));
            } else {
                ToastUtils.showShortToast(this, mJSONObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Hides the loading dialog and leaves error reporting to Config.setRequestFailure; the
        // list stays empty.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    /**
     * Builds the rows from the reply's "data" object, re-parsed from its string form. titleName
     * and strValue are parallel: entry i labels entry i. A new field must go into both arrays at
     * the same index, and strValue must not be shorter than titleName. Missing string keys give
     * null values, and getIntValue gives 0.
     */
    private void Bind(String result) {
        JSONObject mDataJson = JSON.parseObject(JSON.parseObject(result).getString("data"));
        billId = mDataJson.getIntValue("billId");
        String[] titleName = new String[]{"设备名称", "设备编号", "设备类别", "单据编号", "单据日期",
                "品牌", "型号", "单位", "检修日期", "部门", "经手人", "检修情况", "审核状态", "制单人", "审核人"};
        String[] strValue = new String[]{mDataJson.getString("name"), mDataJson.getString("number"), mDataJson.getString("categoryName"), mDataJson.getString("billNo"), mDataJson.getString("date"),
                mDataJson.getString("brandName"), mDataJson.getString("barCode"), mDataJson.getString("unitName"), mDataJson.getString("overhaulDate"), mDataJson.getString("department"),
                mDataJson.getString("managerName"), mDataJson.getString("overhaulStateStr"), mDataJson.getString("statusStr"), mDataJson.getString("createBy"), mDataJson.getString("auditUser")};
        getListData(mInfoList, titleName, strValue);
        // A positive myWorkFlowId appends one clickable row after the 15 fixed rows. keyId 5000
        // with type 3 is the pair onItemClick checks, and choiseId carries the workflow id.
        if (mDataJson.getIntValue("myWorkFlowId") > 0) {
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = 5000;
            // The label is the current node name in brackets, so a nodeName of X shows as [X].
            customAttrs.name = "[" + mDataJson.getString("nodeName") + "]";
            customAttrs.inputHint = "";
            customAttrs.type = 3;
            customAttrs.isRequired = 0;
            customAttrs.isinput = 3;
            customAttrs.auIcon = R.drawable.arrow;
            customAttrs.auStr = "";
            customAttrs.choiseId = mDataJson.getIntValue("myWorkFlowId");
            customAttrs.choiseIdStr = "";
            customAttrs.inputStr = "查看审批流程";
            mInfoList.add(customAttrs);
        }
        remark_input_edit.setText(mDataJson.getString("description"));
        // When the parse yields null, the grid is left unchanged. Null entries are skipped, and
        // each remaining path becomes a full URL through Utils.getImageFileUrl before the whole
        // list goes to the grid.
        JSONArray fileRows = JSON.parseArray(mDataJson.getString("imageRows"));
        if (fileRows != null) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < fileRows.size(); i++) {
                JSONObject item = fileRows.get(i) == null ? null : JSON.parseObject(fileRows.get(i).toString());
                if (item != null) {
                    list.add(Utils.getImageFileUrl(item.getString("path")));
                }
            }
            mSelectView.setResults(list);
        }
        // A single refresh after every row, including the workflow row, has been appended.
        mInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Appends one read-only row per title, labelled titleName[i] with value strValue[i]. keyId is
     * 4000 plus the index, except index 7, which gets 3005. With this screen's 15 titles, index 6
     * gives 4006, index 7 (单位) gives 3005 and index 8 gives 4008. Only the last row of each call
     * gets an empty mMoreAttrs list.
     */
    public static void getListData(List<CustomAttrs> list, String[] titleName, String[] strValue) {
        for (int i = 0; i < titleName.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            if (i == 7) {
                customAttrs.keyId = 3005;
            } else {
                customAttrs.keyId = 4000 + i;
            }
            customAttrs.mSubmitParameters = "";
            customAttrs.name = titleName[i];
            customAttrs.inputHint = "";
            customAttrs.type = 11;
            customAttrs.isRequired = 0;
            customAttrs.isinput = 11;
            customAttrs.auIcon = R.drawable.transparent;
            customAttrs.auStr = "";
            customAttrs.choiseId = 0;
            customAttrs.choiseIdStr = "";
            customAttrs.inputStr = strValue[i];
            if (titleName.length - 1 == i) {
                customAttrs.mMoreAttrs = new ArrayList<>();
            }
            list.add(customAttrs);
        }
    }

    /**
     * Only the workflow row reacts: it opens ChangeApprovalProcessActivity with type 16,
     * deviceType 2 and the workflow id held in choiseId; every other row ignores the click.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        //审批流程跳转
        if (mInfoList.get(position).type == 3 && mInfoList.get(position).keyId == 5000) {
            Intent mIntent = new Intent(this, ChangeApprovalProcessActivity.class);
            mIntent.putExtra("type", 16);
            mIntent.putExtra("deviceType", 2);
            mIntent.putExtra("id", mInfoList.get(position).choiseId);
            startActivity(mIntent);
        }
    }

    /**
     * Required by AddCustomerItemClickListener; this screen does nothing on these events.
     */
    @Override
    public void onAuxiliaryClick(RecyclerViewRelease mRecyView, int position) {
    }

    @Override
    public void onMobileRequest(RecyclerViewRelease mRecyView, int position, String contact) {
    }

    @Override
    public void onInputContent(RecyclerViewRelease recyView, int position, String str) {
    }

    @Override
    public void onContentCheck(RecyclerViewRelease mRecyView, int position) {
    }

    /**
     * Default title, replaced in onCreate when a non-empty "title" extra is passed.
     */
    @Override
    protected String setTitleString() {
        return "检修记录详情";
    }
}
