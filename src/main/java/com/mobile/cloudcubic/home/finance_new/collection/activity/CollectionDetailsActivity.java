/*
 * Fetches one receivable bill using ids from the opening intent. Its fields are shown as label and
 * value rows, in the order bind adds them.
 */
package com.mobile.cloudcubic.home.finance_new.collection.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 应收款详情：按列表行的 billId、dataId、bytypeId 取应收单据，显示单据、项目、付款人与各项金额；标题用单据类别 byTypeStr
 */
public class CollectionDetailsActivity extends DetailRowsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the category title replaces the default from
        // setTitleString. Without a byTypeStr extra, the default title stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("byTypeStr"))) {
            setTitleContent(getIntent().getStringExtra("byTypeStr") + "详情");
        }
    }

    @Override
    protected void load() {
        setLoadingDiaLog(true);
        // Request code 357 tags this response. Each extra defaults to 0 when absent, so a missing
        // billId still sends a request with id 0. The intent key bytypeId is sent as the field
        // byType.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialShouldGathering/GetDetail", 357, mapParameter(
                put("id", getIntent().getIntExtra("billId", 0)),
                put("dataId", getIntent().getIntExtra("dataId", 0)),
                put("byType", getIntent().getIntExtra("bytypeId", 0))), this);
    }

    @Override
    protected void bind(JSONObject data) {
        // A null data object adds no rows and leaves the detail screen empty.
        if (data == null) {
            return;
        }
        addRow("单据", data.getString("title"));
        addRow("项目", data.getString("projectName"));
        addRow("收款项目", data.getString("gatheringProjectName"));
        addRow("付款人", data.getString("paymentUser"));
        addRow("应收金额", "¥" + data.getString("receivablePrice"));
        addRow("已收金额", "¥" + data.getString("realPrice"));
        addRow("未收金额", "¥" + data.getString("noPrice"));
        addRow("折扣金额", "¥" + data.getString("discountPrice"));
        addRow("创建人", data.getString("createByName"));
        addRow("创建时间", data.getString("createDate"));
        addRow("备注", data.getString("remark"));
    }

    @Override
    protected String setTitleString() {
        return "应收款详情";
    }
}
