/*
 * Loads the people of one department in a single request into mList, which PersonnelInfoAdapter
 * displays. Ticks are read from each PersonnelInfo's selectStatus. onCreate starts the request,
 * onSuccess turns each JSON row into a PersonnelInfo, and the top-right button collects the ticked
 * entries into a SelectListInfo and posts it on EventBus for whatever subscriber is listening.
 */
package com.mobile.cloudcubic.home.coordination.attendance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 部门详情：部门(extra id，缺省为全部)下的人员，勾选后“确定”以 SelectListInfo(type 同传入)经 EventBus 回传，
 * 与选择人员页的结果相同
 */
public class DepartmentDetailActivity extends BaseActivity {
    private List<PersonnelInfo> mList = new ArrayList<PersonnelInfo>();
    private PersonnelInfoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A non-empty name extra replaces the default title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            setTitleContent(getIntent().getStringExtra("name"));
        }
        setOperationContent("确定");
        mAdapter = new PersonnelInfoAdapter(this, mList);
        ((ListView) findViewById(R.id.simple_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // pageSize 1000 with from 0 fetches the department as one page, so the screen has no
        // paging; a missing id extra sends departmentId 0.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000&from=0&departmentId="
                + getIntent().getIntExtra("id", 0), Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        SelectListInfo info = new SelectListInfo();
        // type is echoed back from the launching intent so the receiver can tell which selection
        // the result belongs to; it is 0 if none was passed.
        info.type = getIntent().getIntExtra("type", 0);
        // Only ticked people are added; with none ticked, an empty selection is still posted and
        // the screen closes.
        for (PersonnelInfo personnel : mList) {
            if (personnel.selectStatus) {
                info.selectPersonnelList.add(personnel);
            }
        }
        EventBus.getDefault().post(info);
        finish();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
        // Rows are appended without clearing mList, since this screen requests only once, from
        // onCreate.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            PersonnelInfo personnel = new PersonnelInfo();
            // The server fields name, avatars and departmentName map to userName, headUrl and
            // companyName; selectStatus starts false.
            personnel.id = rows.getJSONObject(i).getIntValue("id");
            personnel.userName = rows.getJSONObject(i).getString("name");
            personnel.headUrl = rows.getJSONObject(i).getString("avatars");
            personnel.companyName = rows.getJSONObject(i).getString("departmentName");
            mList.add(personnel);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "部门详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
