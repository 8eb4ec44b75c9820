/*
 * Lets the user switch between two request methods and saves the choice as an integer under the
 * ConfigurationRequestMethod preference key. onCreate reads the stored value into isRequestMethod
 * and shows it on the toggle. Toggling only changes that field, and nothing is written until the
 * submit button is pressed. The back button closes the screen without saving.
 */
package com.mobile.cloudcubic.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class ConfigurationRequestMethodActivity extends BottomActivity implements
        android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private boolean isRequestMethod = false; //false: 方法一;true:方法二

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_config_request_method_main);
        TextView back = (TextView) findViewById(R.id.mback_btn);
        ToggleButton config_sw = (ToggleButton) findViewById(R.id.config_sw);
        Button diomain_submit_btn = (Button) findViewById(R.id.diomain_submit_btn);
        // Only a stored 1 selects method two; any other value leaves the field false.
        int requestType = SharePreferencesUtils.getBasePreferencesInteger(this,"ConfigurationRequestMethod");
        if(requestType==1)//方法2
            isRequestMethod=true;
        // The toggle state is set before its listener is attached, so this initial state does not
        // go through onCheckedChanged.
        config_sw.setChecked(isRequestMethod);
        diomain_submit_btn.setOnClickListener(this);
        back.setOnClickListener(this);
        config_sw.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mback_btn) {
            finish();
        } else if (id == R.id.diomain_submit_btn) {
            // Writes 1 for method two and 0 for method one, then confirms with a toast and closes
            // the screen.
            if(isRequestMethod)
                SharePreferencesUtils.setBasePreferencesInteger(this, "ConfigurationRequestMethod", 1);
            else
                SharePreferencesUtils.setBasePreferencesInteger(this, "ConfigurationRequestMethod", 0);
            ToastUtils.showShortCenterToast(this, "保存成功");
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isRequestMethod = isChecked;
    }
}
