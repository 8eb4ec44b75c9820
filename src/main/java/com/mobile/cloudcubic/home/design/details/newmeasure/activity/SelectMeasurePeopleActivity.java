/*
 * Lets the user pick copy recipients for a measurement. onCreate reads the sticky
 * SelectMeasureInfo to learn who is already chosen, then requests the project's people list.
 * onSuccess rebuilds the list from data.rows and marks each person whose id matches an earlier
 * pick. Taps flip isSelect through the adapter's select callback. The top-right confirm collects
 * every selected person, posts that ArrayList on EventBus and closes the screen.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasurePeopleInfoAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;

import io.rong.eventbus.EventBus;

/**
 * 选择抄送人：已选人员由创建测量页以 SelectMeasureInfo 粘性事件传入，
 * 确定后以 ArrayList<MeasurePeopleInfo> 事件回传
 */
public class SelectMeasurePeopleActivity extends BaseActivity implements MeasurePeopleInfoAdapter.IselectPosition {
    private ArrayList<MeasurePeopleInfo> list = new ArrayList<>();
    /**
     * Used only for id comparison; it is filled once from the sticky event and not changed
     * afterwards.
     */
    private ArrayList<MeasurePeopleInfo> selected = new ArrayList<>();
    private MeasurePeopleInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        SelectMeasureInfo info = EventBus.getDefault().getStickyEvent(SelectMeasureInfo.class);
        if (info != null) {
            // Without a sticky event, nobody starts out selected.
            selected.addAll(info.peopleList);
        }
        setOperationContent("确定");
        ListView listView = (ListView) findViewById(R.id.picker_list);
        adapter = new MeasurePeopleInfoAdapter(this, list);
        adapter.setIselectPosition(this);
        listView.setAdapter(adapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=peoplelist&projectid="
                + getIntent().getIntExtra("projectId", 0), 355, this);
    }

    @Override
    public void select(MeasurePeopleInfo info) {
        // Flips the flag on the shared object, so the selection state lives in list itself and is
        // read back on confirm.
        info.isSelect = !info.isSelect;
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        list.clear();
        JSONObject data = obj.getJSONObject("data");
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        // A missing data or rows leaves the list empty, but the adapter is still notified.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            MeasurePeopleInfo people = new MeasurePeopleInfo();
            people.id = row.getString("id");
            people.name = row.getString("name");
            people.headUrl = row.getString("avatars");
            // A missing eCode is stored as "#".
            people.eCode = row.getString("eCode") == null ? "#" : row.getString("eCode");
            for (MeasurePeopleInfo s : selected) {
                // ORs the result over all earlier picks, so a match with any of them marks the
                // person. For example, earlier ids 3 and 7 mark people 3 and 7 and leave person 5
                // unmarked.
                people.isSelect |= people.id.equals(s.id);
            }
            list.add(people);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onIntentClick(View view) {
        // The result follows the server list's order, not the order in which people were picked.
        ArrayList<MeasurePeopleInfo> result = new ArrayList<>();
        for (MeasurePeopleInfo people : list) {
            if (people.isSelect) {
                result.add(people);
            }
        }
        // Posted as a plain, non-sticky event whose type is ArrayList.
        EventBus.getDefault().post(result);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_picker_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择抄送人";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
