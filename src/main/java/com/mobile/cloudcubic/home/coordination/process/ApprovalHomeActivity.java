package com.mobile.cloudcubic.home.coordination.process;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.fragment.FragmentApprovalAll;
import com.mobile.cloudcubic.home.coordination.process.fragment.MineApplyFragment;
import com.mobile.cloudcubic.home.coordination.process.fragment.MineApprovalFragment;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;

/**
 * 审批首页：我的审批 / 我发起的，发起审批
 */
public class ApprovalHomeActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup mTabs;
    private MineApprovalFragment mMineApproval;
    private MineApplyFragment mMineApply;
    private String searchStr;
    //待我审批为空时切换到“我发起的”
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Apply".equals(intent.getAction())) {
                mTabs.check(R.id.approval_tab_apply);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        searchStr = getIntent().getStringExtra("searchStr");
        setOperationContent("搜索");
        mTabs = (RadioGroup) findViewById(R.id.approval_tabs_rg);
        mMineApproval = new MineApprovalFragment();
        mMineApply = new MineApplyFragment();
        // Adding both fragments and hiding the second leaves the first visible on start.
        // onCheckedChanged relies on both already being added, because it only shows and hides
        // them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.approval_content, mMineApproval)
                .add(R.id.approval_content, mMineApply)
                .hide(mMineApply)
                .commit();
        mTabs.setOnCheckedChangeListener(this);
        findViewById(R.id.initiate_approval_btn).setOnClickListener(this);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("Apply"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // 从首页搜索进入时带关键字查询
        if (!TextUtils.isEmpty(searchStr)) {
            FragmentApprovalAll.setSreen(searchStr, "", "");
            searchStr = null;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_home_activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the mine tab is treated as the apply tab.
        boolean mine = checkedId == R.id.approval_tab_mine;
        getSupportFragmentManager().beginTransaction()
                .show(mine ? mMineApproval : mMineApply)
                .hide(mine ? mMineApply : mMineApproval)
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.initiate_approval_btn) {
            startActivity(new Intent(this, InitiateApprovalListActivity.class));
        }
    }

    @Override
    protected String setTitleString() {
        return "审批";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // 搜索结果由当前页的 Fragment 接收
        boolean mine = mTabs.getCheckedRadioButtonId() == R.id.approval_tab_mine;
        Fragment fragment = mine ? mMineApproval : mMineApply;
        // The request code is RESULT_FIRST_USER (1) plus 293 on the mine tab, giving 294, or plus
        // 290, giving 291, so each fragment can tell its own search result apart. Starting from
        // the fragment delivers the result to that fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(this, ProjectSearchActivity.class),
                Activity.RESULT_FIRST_USER + (mine ? 293 : 290));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
