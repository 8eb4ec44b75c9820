/*
 * Fetches the signed-in user's identity from the server when the screen opens. It saves that
 * identity as 1 or 2 under the "haiErIdentity" preference, then opens DecorationMainActivity and
 * closes itself. If the request fails or the status is not 200, it shows a failure toast and
 * closes instead. Two selectable rows and a next button can write the same preference from a
 * manual choice kept in mChoiseType. Leaving by the back key or the back action wipes the saved
 * login and cookie preferences and logs out of the Tencent IM session.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.imsdk.v2.V2TIMManager;

public class HaierSelectUseAreaActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn {

    private TextView nextTv;
    private LinearLayout partnerLine, noIdentityLine;
    /**
     * Starts at 1, so pressing next without tapping a row saves 1; only the two row clicks change
     * it, to 1 or 2.
     */
    private int mChoiseType = 1; // selected identity, saved as "haiErIdentity"

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_haier_select_area_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setExplainContent("");
        nextTv = (TextView) findViewById(R.id.tv_next);
        partnerLine = (LinearLayout) findViewById(R.id.line_partner);
        noIdentityLine = (LinearLayout) findViewById(R.id.line_no_identity);

        partnerLine.setOnClickListener(this);
        noIdentityLine.setOnClickListener(this);
        nextTv.setOnClickListener(this);

        // The loading dialog stays up until onSuccess or onFailure hides it; request code 732 is
        // the value onSuccess checks to recognise this response.
        setLoadingDiaLog(true);
        // The mobile query parameter is the stored username, appended to the URL as is.
        HttpClientManager.getInstance().volleyRequest_GET("/mobilehandle/users/UsersInfo.ashx?action=getuseridentity&mobile=" + Utils.getUsername(this), 732, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        if (requestCode == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // An nbStatus of 1 maps to identity 1; any other value maps to 2, including a
                // missing field, which fastjson's getIntValue reads as 0.
                if (jsonObject.getIntValue("nbStatus") == 1) {
                    SharePreferencesUtils.setBasePreferencesInteger(HaierSelectUseAreaActivity.this, "haiErIdentity", 1);
                } else {
                    SharePreferencesUtils.setBasePreferencesInteger(HaierSelectUseAreaActivity.this, "haiErIdentity", 2);
                }
                Intent intent = new Intent(HaierSelectUseAreaActivity.this, DecorationMainActivity.class);
                startActivity(intent);
                // Finishing here means going back from the main screen does not return to this
                // one.
                finish();
            } else {
                // Reached when the server answers with any status other than 200; the screen
                // closes without saving an identity.
                ToastUtils.showShortToast(this, Config.RequestFailure);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Any transport failure also ends the screen, so the user never stays here without an
        // identity.
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()) {
            case R.id.iv_back:
                // Credentials are overwritten with empty strings rather than removed; commit
                // writes synchronously, so the values are cleared before finish runs.
                SharedPreferences.Editor preferences = getSharedPreferences("cloudcubic", MODE_PRIVATE).edit();
                preferences.putString("username", "");
                preferences.putString("erpusername", "");
                preferences.putString("userpwd", "");
                preferences.putString("token", "");
                preferences.putString("ipmobiletoken", "");
                preferences.putString("uid", "");
                preferences.commit();

                SharedPreferences.Editor preference = getSharedPreferences("cookie_cloudcubic", MODE_PRIVATE).edit();
                preference.putString("cookies", "");
                preference.commit();

                SharedPreferences.Editor incidentalPreference = getSharedPreferences("cookie_cloudcubic_incidental", MODE_PRIVATE).edit();
                incidentalPreference.putString("cookies_incidental", "");
                incidentalPreference.putString("cookies_incidental1", "");
                incidentalPreference.commit();

                // A null callback means the logout result is not observed.
                V2TIMManager.getInstance().logout(null);
                finish();
                break;
            case R.id.line_partner:
                mChoiseType = 1;
                // Both rows are reset before the tapped one is highlighted, so at most one row
                // shows the selected background.
                setBgNull();
                partnerLine.setBackgroundResource(R.mipmap.range_bg_company_s);
                break;
            case R.id.line_no_identity:
                mChoiseType = 2;
                setBgNull();
                noIdentityLine.setBackgroundResource(R.mipmap.range_bg_partner_s);
                break;
            case R.id.tv_next:
                 // With the values mChoiseType can currently take (1 or 2), this branch is not
                 // entered.
                 if (mChoiseType == 0) {
                     ToastUtils.showShortCenterToast(this, "请选择");
                     return;
                 }
                 // Writes the manual choice over any stored identity. Unlike the network path,
                 // this branch starts the main screen without calling finish.
                 SharePreferencesUtils.setBasePreferencesInteger(HaierSelectUseAreaActivity.this, "haiErIdentity", mChoiseType);
                 Intent intent = new Intent(HaierSelectUseAreaActivity.this, DecorationMainActivity.class);
                 startActivity(intent);
            default:
        }
    }


    /**
     * Sets a blue border and recolours every child's text; each child is cast to TextView, so a
     * child of any other view type throws ClassCastException.
     */
    private void setLineBgColorBule(LinearLayout innerLine) {
        innerLine.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.munifameblue_border_rectangle));
        for (int i = 0; i < innerLine.getChildCount(); i++) {
            TextView inerTV = (TextView) innerLine.getChildAt(i);
            inerTV.setTextColor(getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        }
    }

    /**
     * Puts both partnerLine and noIdentityLine back on the unselected background image.
     */
    private void setLineBgColorGray(LinearLayout... innerLine) {
        partnerLine.setBackgroundResource(R.mipmap.range_bg_partner_n);
        noIdentityLine.setBackgroundResource(R.mipmap.range_bg_partner_n);
    }

    private void setBgNull() {
        setLineBgColorGray(partnerLine, noIdentityLine);
    }

    @Override
    protected void backClick() {
        // Same clearing as the iv_back click and the back key; all three copies must change
        // together if the stored keys change.
        SharedPreferences.Editor preferences = getSharedPreferences("cloudcubic", MODE_PRIVATE).edit();
        preferences.putString("username", "");
        preferences.putString("erpusername", "");
        preferences.putString("userpwd", "");
        preferences.putString("token", "");
        preferences.putString("ipmobiletoken", "");
        preferences.putString("uid", "");
        preferences.commit();

        SharedPreferences.Editor preference = getSharedPreferences("cookie_cloudcubic", MODE_PRIVATE).edit();
        preference.putString("cookies", "");
        preference.commit();

        SharedPreferences.Editor incidentalPreference = getSharedPreferences("cookie_cloudcubic_incidental", MODE_PRIVATE).edit();
        incidentalPreference.putString("cookies_incidental", "");
        incidentalPreference.putString("cookies_incidental1", "");
        incidentalPreference.commit();

        V2TIMManager.getInstance().logout(null);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences.Editor preferences = getSharedPreferences("cloudcubic", MODE_PRIVATE).edit();
            preferences.putString("username", "");
            preferences.putString("erpusername", "");
            preferences.putString("userpwd", "");
            preferences.putString("token", "");
            preferences.putString("ipmobiletoken", "");
            preferences.putString("uid", "");
            preferences.commit();

            SharedPreferences.Editor preference = getSharedPreferences("cookie_cloudcubic", MODE_PRIVATE).edit();
            preference.putString("cookies", "");
            preference.commit();

            SharedPreferences.Editor incidentalPreference = getSharedPreferences("cookie_cloudcubic_incidental", MODE_PRIVATE).edit();
            incidentalPreference.putString("cookies_incidental", "");
            incidentalPreference.putString("cookies_incidental1", "");
            incidentalPreference.commit();

            V2TIMManager.getInstance().logout(null);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String setTitleName() {
        // Title shown while the identity request is running.
        return "获取登录身份中";
    }
}
