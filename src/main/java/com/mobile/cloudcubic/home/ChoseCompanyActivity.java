/*
 * Lists the companies the user can switch to and submits the chosen one. onCreate binds the
 * adapter to the shared companies list and sends the list request. The adapter reports a pick
 * through onChoise, which sends the switch request under its own request code. onSuccess tells the
 * two responses apart by that code: a list response rebuilds companies in place and refreshes the
 * adapter, while a switch response closes the screen with a result. Both responses pass the same
 * status check first, so a rejected switch only shows the server message and leaves the screen
 * open.
 */
package com.mobile.cloudcubic.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.home.adapter.ChoseNewsCompanyAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择公司：列出可切换的公司 (有分公司的可展开, 当前公司带标记)，选中后提交切换，成功以 291 返回
 */
public class ChoseCompanyActivity extends BaseActivity implements ChoseNewsCompanyAdapter.ChoiseCompanyListener {

    /**
     * Request code that marks the switch response in onSuccess; any other code is handled as the
     * company list.
     */
    private static final int SWITCH_CODE = 20872;
    /**
     * The adapter holds this list by reference, so it is cleared and refilled, never replaced, and
     * then notifyDataSetChanged is called.
     */
    private final ArrayList<GroupEdition> companies = new ArrayList<>();
    private ChoseNewsCompanyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        adapter = new ChoseNewsCompanyAdapter(this, R.layout.home_chosenewscompany_item, companies, 1);
        // The adapter reports a picked company through onChoise.
        adapter.setChoiseCompanyListener(this);
        ((ListView) findViewById(R.id.company_list)).setAdapter(adapter);
        // The loading dialog is closed again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", Config.GETDATA_CODE, this);
    }

    @Override
    public void onChoise(int companyId, String name, String companyCode) {
        // 提交切换公司，与首页切换同一接口
        Map<String, String> params = new HashMap<String, String>();
        // The int id goes out as a string, e.g. 12 becomes "12".
        params.put("branchOfficeInfo", companyId + "");
        params.put("companycode", companyCode);
        setLoadingDiaLog(true);
        _Volley().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", SWITCH_CODE, params, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // This check runs before the flag branch, so a failed switch and a failed list load both
        // stop here with the message.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (flag == SWITCH_CODE) {
            // 291：首页重新加载角色数据
            setResult(291);
            finish();
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // Clearing first means a repeated list response replaces the rows instead of appending to
        // them.
        companies.clear();
        JSONArray rows = data.getJSONArray("rows");
        // A missing rows array leaves the list empty.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            GroupEdition company = new GroupEdition();
            company.id = row.getIntValue("id");
            company.company = row.getString("companyName");
            company.companyCode = row.getString("companyCode");
            company.roleName = row.getString("roleName");
            company.departmentaName = row.getString("departmentaName");
            // Marks the current company: 1 when the row's code equals the code at data level, e.g.
            // both "A01"; a null row code always gives 0.
            company.isChonse = company.companyCode != null && company.companyCode.equals(data.getString("companyCode")) ? 1 : 0;
            company.ischeck = true;
            // Always created, so a row without chilCompanyList still has an empty, non-null list.
            // Each sub-company becomes a FrameWork node that carries its id and pId.
            company.chilCompanyList = new ArrayList<>();
            JSONArray children = row.getJSONArray("chilCompanyList");
            for (int j = 0; children != null && j < children.size(); j++) {
                JSONObject child = children.getJSONObject(j);
                MemberInfo info = new MemberInfo();
                info.name = child.getString("companyName");
                info.companyCode = child.getString("companyCode");
                info.roleName = child.getString("roleName");
                FrameWork node = new FrameWork();
                node.setId(child.getIntValue("id"));
                node.setpId(child.getIntValue("pId"));
                node.setInfo(info);
                company.chilCompanyList.add(node);
            }
            companies.add(company);
        }
        // One refresh after the whole list has been rebuilt.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_chosecompany_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择公司";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
