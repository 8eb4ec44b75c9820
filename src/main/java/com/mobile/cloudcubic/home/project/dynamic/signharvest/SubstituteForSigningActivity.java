/*
 * Lets a user sign for a delivery on someone else's behalf. onCreate loads the slip's materials
 * with a GET under Config.GETDATA_CODE; the person picker returns the signer, the date field opens
 * a picker, and the confirm button calls submit, which reads each row's count and remark from the
 * visible list rows and posts them under code 20872. onSuccess tells the two replies apart by
 * request code: a submit reply broadcasts order_details and closes, any other reply rebuilds the
 * material list.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.pick.PickGroupActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter.EditMaterilsSignForConfirmAdapter;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代签收：配送单据详情（材料清单 num 4）的“代签收”打开，id 为配送单 id，type 1 时签收数可改。
 * 与配送单详情同一接口（djDetail）取材料，选代签人与签收时间后提交各材料的签收数与备注
 */
public class SubstituteForSigningActivity extends BaseActivity implements View.OnClickListener {

    /**
     * id is the slip id, sent as djId in both requests; type is handed to the adapter.
     */
    private int id, projectId, type;
    /**
     * Empty until a person is picked; submit refuses to post while it is empty.
     */
    private String signUserId = "";
    /**
     * Final list bound to the adapter and refilled in place by the load reply.
     */
    private final List<CommodityInfo> commodityInfos = new ArrayList<>();
    private EditMaterilsSignForConfirmAdapter mAdapter;
    private ListView listView;
    private TextView personnelTx, dateTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        personnelTx = (TextView) findViewById(R.id.signfor_personnel);
        dateTx = (TextView) findViewById(R.id.signfor_date);
        // The date defaults to today, so submitting without touching it signs with the current
        // date.
        dateTx.setText(DateTimeUtil.getCurrentDateString());
        personnelTx.setOnClickListener(this);
        dateTx.setOnClickListener(this);
        findViewById(R.id.comfirm_btn).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.gencenter_list);
        mAdapter = new EditMaterilsSignForConfirmAdapter(this, commodityInfos, type);
        listView.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdistribution.ashx?action=djDetail&bIds=&cIds=&djId=" + id
                + "&gName=&n=1&pId=" + projectId + "&tj=&isdetail=1", Config.GETDATA_CODE, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signfor_personnel) {
            // Request code 10002 is matched in onActivityResult together with result code 256.
            startActivityForResult(new Intent(this, PickGroupActivity.class).putExtra("projectId", projectId), 10002);
        } else if (v.getId() == R.id.signfor_date) {
            ControlGroupUtils.showDataTimeDialog(this, R.id.signfor_date);
        } else {
            // Any other registered click is the confirm button.
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002 && resultCode == 256) {
            // 人员选择回传 "类型|id"
            signUserId = data.getStringExtra("partyId");
            personnelTx.setText(data.getStringExtra("partyName"));
        }
    }

    /**
     * Builds two strings of id|value pairs, commas between counts and ^ between remarks, e.g. ids
     * 4 and 6 with counts 2 and 3 give 4|2,6|3.
     */
    private void submit() {
        if (TextUtils.isEmpty(signUserId)) {
            ToastUtils.showShortCenterToast(this, "请选择代签人");
            return;
        }
        String confirmNum = "", remarkStr = "";
        // A ListView has children only for drawn rows, so row i maps to child i - first; rows
        // above or below the visible range keep the default count and an empty remark.
        int first = listView.getFirstVisiblePosition();
        for (int i = 0; i < commodityInfos.size(); i++) {
            CommodityInfo info = commodityInfos.get(i);
            // 各行的签收数与备注在行里输入；行未绘出时按发货数（无发货数时按订单数）签收
            String count = "" + (info.postQty > 0 ? info.postQty : info.qty), remark = "";
            View row = i >= first ? listView.getChildAt(i - first) : null;
            if (row != null) {
                // A visible row sends its typed text in place of the default count.
                count = ((EditText) row.findViewById(R.id.input_count)).getText().toString();
                remark = ((EditText) row.findViewById(R.id.signfor_remark)).getText().toString();
            }
            confirmNum += (i == 0 ? "" : ",") + info.id + "|" + count;
            remarkStr += (i == 0 ? "" : "^") + info.id + "|" + remark;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userIdSign", signUserId);
        // The date is taken from the field's current text.
        params.put("signForDate", dateTx.getText().toString());
        params.put("remark", ((EditText) findViewById(R.id.signfor_remark)).getText().toString());
        params.put("confirmnum", confirmNum);
        params.put("remarkStr", remarkStr);
        setLoadingDiaLog(true);
        // Posted under code 20872 so onSuccess treats the reply as a submit result.
        _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdistribution.ashx?action=substitutesign&djId=" + id
                + "&pId=" + projectId, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // A non-200 status for either request shows the message and leaves the screen open.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode == 20872) {
            // Sends the order_details broadcast before closing, so its receivers learn that the
            // sign-off was posted.
            BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            finish();
            return;
        }
        // The load reply replaces the list; every reply code other than 20872 takes this path.
        commodityInfos.clear();
        JSONArray items = obj.getJSONObject("data").getJSONArray("items");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            CommodityInfo info = new CommodityInfo();
            // repertoryId becomes the id sent back in the submit pairs.
            info.id = item.getIntValue("repertoryId");
            info.j_name = item.getString("j_name");
            info.j_spec = item.getString("J_Spec");
            info.qty = item.getFloatValue("expend");
            // qty and postQty both take expend, so the default sign count equals expend either
            // way.
            info.postQty = item.getFloatValue("expend");
            info.confirmCount = item.getFloatValue("confirmCount");
            commodityInfos.add(info);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // A failure of either request only hides loading and reports it; the screen stays open.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_signharvest_substituteforsigning_activity);
    }

    @Override
    protected String setTitleString() {
        return "代签收";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
