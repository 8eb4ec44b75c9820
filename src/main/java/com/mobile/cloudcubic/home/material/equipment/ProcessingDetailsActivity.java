/*
 * Shows one equipment processing record as read-only rows, where the "type" extra selects repair,
 * scrap or loss fields. onCreate wires the list adapter and image grid and sends one GET for the
 * record named by the "id" extra. onSuccess passes a status-200 reply to Bind. Bind adds nine
 * common rows, then a type-specific group, an optional approval-flow row, the remark and images,
 * and refreshes the adapter once. billId from the reply feeds the tracking-log button. The
 * workflow row's keyId, type and choiseId are what onItemClick matches.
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
 *处理记录详情
 */
public class ProcessingDetailsActivity extends BaseActivity implements CreateInLibraryEquipmentAdapter.AddCustomerItemClickListener {

    private RecyclerViewRelease mCustomerInfo; //设备信息
    private CreateInLibraryEquipmentAdapter mInfoAdapter; //设备信息适配
    /**
     * Backing list handed to mInfoAdapter itself; Bind appends every group to it before one
     * notifyDataSetChanged.
     */
    private List<CustomAttrs> mInfoList = new ArrayList<CustomAttrs>();//设备信息
    private ImageSelectView mSelectView;    //图片管理
    private TextView remark_input_edit;
    /**
     * Bill id from the loaded detail; it is 0 until Bind runs, and onIntentClick sends it as
     * "orderId".
     */
    private int billId;
    /**
     * Record kind from the "type" extra (0 when absent). Bind adds repair rows for 1, scrap rows
     * for 2 and loss rows for 3. Any other value gets only the common rows.
     */
    private int type;
    /**
     * Record id from the "id" extra, used only in the detail request URL.
     */
    private int id;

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
        // A non-empty "title" extra overrides the default title from setTitleString.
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

        setLoadingDiaLog(true);
        // Same overhauldetail action and flag 357 as the maintenance screen; only the id differs,
        // and onSuccess sends the reply to Bind.
        _Volley().volleyRequest_GET("/newmobilehandle/deviceManagement.ashx?action=overhauldetail&id=" + id, 357, ProcessingDetailsActivity.this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout shared with MaintenanceDetailsActivity; onCreate expects remark_input_edit,
        // customer_info_recycler and imgage_select_view in it.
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
     * Opens the tracking log for this bill with logType 1 and submitType 5, where the maintenance
     * screen sends 4.
     */
    @Override
    protected void onIntentClick(View v) {
        Intent mIntent = new Intent(this, EquipmentTrackingLogActivity.class);
        mIntent.putExtra("orderId", billId);
        mIntent.putExtra("logType", 1);
        mIntent.putExtra("submitType", 5);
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
        // dialog.
        if (flag == 357) {  //加载详情
            JSONObject mJSONObject = Utils.jsonIsTrue(result);
            if (mJSONObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, mJSONObject.getString("msg"));
            }
        } else if (flag == 20872) {
            // Reply for flag 20872: status 200 posts "AllEquipment" on EventBus and then shows the
            // msg in a dialog; any other status only toasts it.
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
        // Hides the loading dialog and leaves error reporting to Config.setRequestFailure; no rows
        // are added.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    /**
     * Builds rows from the reply's "data" object, re-parsed from its string form. Each
     * titleName/strValue pair is parallel, index for index, so a new field goes into both at the
     * same position. Missing string keys give null values, and getIntValue gives 0.
     */
    private void Bind(String result) {
        JSONObject mDataJson = JSON.parseObject(JSON.parseObject(result).getString("data"));
        billId = mDataJson.getIntValue("billId");
        String[] titleName = new String[]{"设备名称", "设备编号", "设备类别", "单据类别", "单据编号", "单据日期",
                "品牌", "型号", "单位"};
        String[] strValue = new String[]{mDataJson.getString("name"), mDataJson.getString("number"), mDataJson.getString("categoryName"),
                mDataJson.getString("typeStr"), mDataJson.getString("billNo"), mDataJson.getString("date"),
                mDataJson.getString("brandName"), mDataJson.getString("barCode"), mDataJson.getString("unitName")};
        // First group: the nine rows every type shares, numbered 4000 to 4007, with 单位 at index 8
        // taking 3005.
        getListData(mInfoList, titleName, strValue);
        if (type==1) {
            String[] titleNames = new String[]{"供应商", "维修日期", "部门", "经手人", "维修情况", "维修金额","审核状态", "制单人", "审核人"};
            String[] strValues = new String[]{mDataJson.getString("supplierName"), mDataJson.getString("handleDate"), mDataJson.getString("department"), mDataJson.getString("managerName"),
                     mDataJson.getString("maintenance"), mDataJson.getString("price"),mDataJson.getString("statusStr"), mDataJson.getString("createBy"), mDataJson.getString("auditUser")};
            // getListData restarts at 4000 on every call, so keyIds repeat across groups. With
            // type 1's nine titles, index 8 (审核人) also gets 3005, and both 单位 and 审核人 get an empty
            // mMoreAttrs list.
            getListData(mInfoList, titleNames, strValues);
        }else if (type==2) {
            // Scrap group: eight titles give keyIds 4000 to 4007 with no 3005. The "maintenance"
            // and "price" keys fill the reason and recovery-amount rows.
            String[] titleNames = new String[]{"项目", "报废日期", "经手人", "报废原因", "回收处理金额", "审核状态", "制单人", "审核人"};
            String[] strValues = new String[]{mDataJson.getString("projectName"),  mDataJson.getString("handleDate"), mDataJson.getString("managerName"),
                    mDataJson.getString("maintenance"), mDataJson.getString("price"),mDataJson.getString("statusStr"), mDataJson.getString("createBy"), mDataJson.getString("auditUser")};
            getListData(mInfoList, titleNames, strValues);
        }else if (type==3){
            // Loss group: six rows, keyIds 4000 to 4005.
            String[] titleNames = new String[]{"项目", "遗失日期","经手人", "审核状态", "制单人", "审核人"};
            String[] strValues = new String[]{ mDataJson.getString("projectName"), mDataJson.getString("handleDate"), mDataJson.getString("managerName"),
                    mDataJson.getString("statusStr"), mDataJson.getString("createBy"), mDataJson.getString("auditUser")};
            getListData(mInfoList, titleNames, strValues);
        }
        // A positive myWorkFlowId appends the clickable approval row after whichever groups were
        // added. keyId 5000 and type 3 are what onItemClick checks, and choiseId holds the
        // workflow id.
        if (mDataJson.getIntValue("myWorkFlowId")>0){
            CustomAttrs customAttrs = new CustomAttrs();
            customAttrs.keyId = 5000;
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
        // each path becomes a full URL through Utils.getImageFileUrl.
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

        // A single refresh once all groups, the workflow row and the images are in place.
        mInfoAdapter.notifyDataSetChanged();
    }

    /**
     * This is the copy Bind calls. It labels row i with titleName[i] and strValue[i], so strValue
     * must be at least as long as titleName. keyId is 4000 plus i, except i == 8, which gets 3005:
     * i = 3 gives 4003 and i = 8 gives 3005. Only the last row of each call gets an empty
     * mMoreAttrs.
     */
    public static void getListData(List<CustomAttrs> list, String[] titleName, String[] strValue) {
        for (int i = 0; i < titleName.length; i++) {
            CustomAttrs customAttrs = new CustomAttrs();
            if (i == 8) {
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
                customAttrs.mMoreAttrs=new ArrayList<>();
            }
            list.add(customAttrs);
        }
    }

    /**
     * Only the workflow row reacts: it opens ChangeApprovalProcessActivity with type 16,
     * deviceType 3 and the workflow id from choiseId.
     */
    @Override
    public void onItemClick(RecyclerViewRelease mRecyView, int position) {
        //审批流程跳转
        if (mInfoList.get(position).type == 3 && mInfoList.get(position).keyId == 5000) {
            Intent mIntent = new Intent(this, ChangeApprovalProcessActivity.class);
            mIntent.putExtra("type", 16);
            mIntent.putExtra("deviceType", 3);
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
        return "处理记录详情";
    }
}
