/*
 * Lists the project's packages through the shared two-line row screen and applies one after the
 * user confirms. getUrl and lines feed the base list. onRowClick reads the row map's text1 and id
 * entries and asks for confirmation before sending a GET with USE_CODE. onSuccess handles only
 * that code itself and passes every other code to the base class, so the list loading keeps its
 * own handling.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.TwoLineRowsActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.Map;

/**
 * 描述:套餐选材：业主选材的“套餐选材”打开（projectId）。列出可选的套餐，选定后按套餐生成各阶段的选材
 * （与导入选材模板一样作用于当前选材单 ownerRegionMaterialId），业主选材页随之刷新
 */
public class CheckOwnerMealActivity extends TwoLineRowsActivity {

    /**
     * Lets onSuccess tell the apply reply from the list reply, so it must differ from any request
     * code the base class uses.
     */
    private static final int USE_CODE = 20872;

    @Override
    protected String getUrl() {
        // A missing projectId extra becomes 0 in the query.
        return "/mobileHandle/materialcategory/clientchosematerial.ashx?action=packagelist&projectId=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected String[] lines(JSONObject row) {
        // Builds the second line from count and price. For example, materialCount 12 and price
        // 3000 give 标配材料：12项    ¥3000.
        return new String[]{row.getString("name"), "标配材料：" + row.getString("materialCount") + "项    ¥" + row.getString("price")};
    }

    @Override
    protected void onRowClick(final Map<String, String> row) {
        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                .setMsg("确定选用套餐“" + row.get("text1") + "”？").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shown before the request; onSuccess hides it when the USE_CODE reply
                        // arrives.
                        setLoadingDiaLog(true);
                        // The package goes to whichever sheet id was last stored in base
                        // preferences under ownerRegionMaterialId, not to a value passed in the
                        // intent.
                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=usepackage&packageId=" + row.get("id")
                                + "&projectId=" + getIntent().getIntExtra("projectId", 0) + "&ownerRegionMaterialId="
                                + SharePreferencesUtils.getBasePreferencesStr(CheckOwnerMealActivity.this, "ownerRegionMaterialId"), USE_CODE, CheckOwnerMealActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Other codes, such as the list load, go to the base class and return early, so the dialog
        // and parsing below apply only to the apply call.
        if (requestCode != USE_CODE) {
            super.onSuccess(result, requestCode);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            // Status 200 means success. The OwnerSelection broadcast lets listening pages reload
            // before the message is shown.
            BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"}, true);
            DialogBox.alertFins(this, obj.getString("msg"));
        } else {
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    @Override
    protected String setTitleString() {
        return "套餐选材";
    }
}
