/*
 * Shows, in a plain list, the name of each CopyPeople item found in the sticky ArrayList event
 * that the opener posted on EventBus. The screen title is the "className" extra when that extra is
 * present, and otherwise the default "人员". The list view comes from the layout set in
 * onCreateView. The network callbacks and the right-hand button do nothing here.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 人员列表：显示打开者以粘性事件发来的人员(抄送人、参与人员...)，标题为 extra className
 */
public class PeopleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String className = getIntent().getStringExtra("className");
        if (!TextUtils.isEmpty(className)) {
            setTitleContent(className);
        }
        List<String> names = new ArrayList<String>();
        // The sticky event is only read, not removed, so the same list stays available to other
        // readers. When nothing was posted, people is null and the list shows empty.
        ArrayList<?> people = EventBus.getDefault().getStickyEvent(ArrayList.class);
        for (int i = 0; people != null && i < people.size(); i++) {
            // Items of any other type are skipped, so only CopyPeople names appear, in their
            // original order.
            if (people.get(i) instanceof CopyPeople) {
                names.add(((CopyPeople) people.get(i)).name);
            }
        }
        ((ListView) findViewById(R.id.simple_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_simple_list_activity);
    }

    @Override
    protected String setTitleString() {
        return "人员";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object result, int requestCode) {
    }
}
