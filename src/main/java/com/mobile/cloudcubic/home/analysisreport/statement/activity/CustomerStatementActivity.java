/*
 * Loads customer statistics once and shows them in three chart fragments switched by a radio
 * group. onCreate only sends the request. onSuccess builds the fragments from three strings in the
 * response and clears whatever is already in the content container. It then adds all three with
 * only the first visible, and wires the tabs last. onCheckedChanged then shows the fragment for
 * the checked tab and hides the others, relying on the array that onSuccess filled.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerArrivalFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerCountFragment;
import com.mobile.cloudcubic.home.analysisreport.statement.fragment.CustomerSignFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 客户对账：客户统计（环形图）、到店率（柱状图）、签单趋势（折线图）
 */
public class CustomerStatementActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Filled only in onSuccess; the tab listener is attached after that, so onCheckedChanged never
     * sees null entries.
     */
    private Fragment[] fragments = new Fragment[3];
    private RadioGroup mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mTabs = (RadioGroup) findViewById(R.id.statement_tabs_rg);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=customerstatement", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_analysisreport_customer_statement_activity);
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // Each fragment gets its raw JSON string under "arrays" plus the type value given to
        // chart; the count and sign charts share type 0.
        fragments[0] = chart(new CustomerCountFragment(), data.getString("count"), 0);
        fragments[1] = chart(new CustomerArrivalFragment(), data.getString("arrival"), 1);
        fragments[2] = chart(new CustomerSignFragment(), data.getString("sign"), 0);
        androidx.fragment.app.FragmentTransaction clear = getSupportFragmentManager().beginTransaction();
        // Removes fragments left in the container by an earlier response, so a repeated success
        // does not stack a second set of charts.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == R.id.statement_content) {
                clear.remove(f);
            }
        }
        clear.commit();
        // All three are added at once and then hidden or shown, not replaced, so switching tabs
        // keeps each fragment's state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.statement_content, fragments[0])
                .add(R.id.statement_content, fragments[1]).hide(fragments[1])
                .add(R.id.statement_content, fragments[2]).hide(fragments[2])
                .commit();
        // The listener is attached only now, so a tab change before the data arrives cannot reach
        // the empty array.
        mTabs.setOnCheckedChangeListener(this);
        // Selects the count tab, which matches fragment 0, the one the transaction above left
        // visible.
        mTabs.check(R.id.statement_tab_count);
    }

    /**
     * Attaches the chart data string and type as arguments, which the fragment can read once it is
     * created.
     */
    private Fragment chart(Fragment fragment, String arrays, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("arrays", arrays);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Arrival maps to 1, sign maps to 2, and any other id, including the count tab, maps to 0.
        int index = checkedId == R.id.statement_tab_arrival ? 1 : checkedId == R.id.statement_tab_sign ? 2 : 0;
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        String title = getIntent().getStringExtra("title");
        // Uses the caller's title when one is given, otherwise the default.
        return TextUtils.isEmpty(title) ? "客户对账" : title;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
