package com.mobile.cloudcubic.home;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.PickerListActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择公司：列出可切换的公司，选中后提交切换，成功以 291 返回
 */
public class ChoseCompanyActivity extends PickerListActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/company/company.ashx?action=chonsecompanylist";
    }

    @Override
    protected String getRowName(JSONObject row) {
        return row.getString("companyName");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 提交切换公司，与首页切换同一接口
        Map<String, String> params = new HashMap<String, String>();
        params.put("branchOfficeInfo", mRows.get(position).getIntValue("id") + "");
        params.put("companycode", mRows.get(position).getString("companyCode"));
        setLoadingDiaLog(true);
        _Volley().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        if (flag != 20872) {
            super.onSuccess(result, flag);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // 291：首页重新加载角色数据
            setResult(291);
            finish();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    protected String setTitleString() {
        return "选择公司";
    }
}
