/*
 * Single-choice filter screen with the search view hidden. Tapping a state returns result code
 * 0x152 with fliterState taken from STATE_VALUES at the same index, and every other filter extra
 * reset to "0" or empty.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

/**
 * 筛选：按状态筛选任务（0 全部 2 只看未读），以 0x152 返回筛选条件
 */
public class WorkScreenActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Parallel arrays, matched by index: tapping "只看未读" at position 1 sends "2". Both arrays must
     * keep the same length and order.
     */
    private static final String[] STATES = {"全部", "只看未读"};
    private static final String[] STATE_VALUES = {"0", "2"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        findViewById(R.id.search_view).setVisibility(View.GONE);
        ListViewScroll list = (ListViewScroll) findViewById(R.id.gencenter_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.home_project_change_projectchange_process_item, R.id.name_tx, STATES));
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_choiseproject_activity);
    }

    @Override
    protected String setTitleString() {
        return "筛选";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 日期、创建人、时间段、人员不限
        Intent intent = new Intent().putExtra("fliterdate", "0").putExtra("fliterType", "0")
                .putExtra("fliterState", STATE_VALUES[position]).putExtra("starttime", "").putExtra("endtime", "")
                .putExtra("userIdStra", "").putExtra("executorUserIdStr", "");
        // The result code is 0x152 itself, not RESULT_OK, so the caller must check for that value.
        setResult(0x152, intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
