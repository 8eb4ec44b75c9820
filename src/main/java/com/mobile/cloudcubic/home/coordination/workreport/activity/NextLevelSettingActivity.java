/*
 * Lets the user choose which subordinates count in "my" task statistics. The subordinate list is
 * loaded into a multiple-choice list, pre-checked from each row's isCheck value. The 保存 action,
 * handled in onIntentClick, posts the checked ids to setnextlevel and closes on success.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下级设置：勾选纳入“我的”任务统计的下级人员，保存后统计按所选人员汇总
 */
public class NextLevelSettingActivity extends BaseActivity {
    private static final String URL = "/newmobilehandle/calenderprogrammev1.ashx?action=";
    private ListView mListView;
    /**
     * mNames and mIds are parallel lists: position i in the ListView is name mNames[i] with id
     * mIds[i].
     */
    private List<String> mNames = new ArrayList<String>();
    private List<Integer> mIds = new ArrayList<Integer>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        mListView = (ListView) findViewById(R.id.simple_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, mNames);
        mListView.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(URL + "nextlevellist", Config.GETDATA_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        StringBuilder ids = new StringBuilder();
        // Walks positions in list order, so checked rows 0 and 2 with ids 4 and 9 give "4,9"; with
        // nothing checked an empty string is sent.
        for (int i = 0; i < mIds.size(); i++) {
            if (mListView.isItemChecked(i)) {
                ids.append(ids.length() == 0 ? "" : ",").append(mIds.get(i));
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userIds", ids.toString());
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(URL + "setnextlevel", Config.SUBMIT_CODE, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else if (requestCode == Config.SUBMIT_CODE) {
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            // The screen closes after a successful save.
            finish();
        } else {
            JSONArray rows = json.getJSONObject("data").getJSONArray("rows");
            // Rows are appended without clearing, which works because the list is fetched once, in
            // onCreate.
            for (int i = 0; rows != null && i < rows.size(); i++) {
                mIds.add(rows.getJSONObject(i).getIntValue("id"));
                mNames.add(rows.getJSONObject(i).getString("userName"));
            }
            // The adapter is notified before the check states are applied, so every position
            // exists when setItemChecked runs.
            mAdapter.notifyDataSetChanged();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                // Only an isCheck of 1 starts a row as checked.
                mListView.setItemChecked(i, rows.getJSONObject(i).getIntValue("isCheck") == 1);
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "下级设置";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
