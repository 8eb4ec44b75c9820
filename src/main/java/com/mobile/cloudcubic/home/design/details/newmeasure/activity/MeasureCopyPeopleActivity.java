/*
 * Shows copy recipients in a ListView through MeasureCopyPeopleAdapter. The list arrives as a
 * sticky EventBus event of ArrayList<MeasurePeopleInfo>, and the adapter is built over the list
 * field in initView.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.adapter.MeasureCopyPeopleAdapter;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeasureCopyPeopleActivity extends BaseActivity {
    private ListView peopleLv;
    private MeasureCopyPeopleAdapter adapter;
    private List<MeasurePeopleInfo> list= new ArrayList<>();//抄送人列表

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_measure_peoples);
        // Sticky registration delivers an event that was posted before this screen existed; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected String setTitleString() {
        return "抄送人";
    }

    /**
     * Replaces the field reference rather than copying into the existing list.
     */
    public void onEventMainThread(ArrayList<MeasurePeopleInfo> list){
        this.list=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no more events reach this screen while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView(){
        peopleLv=(ListView)findViewById(R.id.lv_people);
        // The adapter gets whatever list object the field holds at this moment.
        adapter=new MeasureCopyPeopleAdapter(this,list);
        peopleLv.setAdapter(adapter);
    }

    @Override
    public void onSuccess(String result, int flag) {

    }

    @Override
    public void onFailure(Object result, int flag) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
