/*
 * Drives the account settings screen. onCreate restores several switches from stored preferences
 * and saves each change back, so the stored value and the switch stay in step. It also starts a
 * version check and a feature-flag request. Every network reply comes back to onSuccess or
 * onFailure with an integer tag, and each tag is handled in its own branch. Logout clears the
 * stored login data and sends a request whose reply, success or failure, restarts the main screen.
 * Leaving the company is a two-step dialog flow that shares fields and fixed view ids across
 * onSuccess, onClick and onActivityResult.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.basedata.UpdateManager;
import com.mobile.cloudcubic.clearcache.ClearUtils;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.mine.panorama.Make720FindWebViewNewActivity;
import com.mobile.cloudcubic.mine.utils.DataCleanManager;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.service.SendLocationService;
import com.mobile.cloudcubic.utils.CalendarSchedule;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity listens for clicks on every settings row and on the rows getChoiceGroup builds at
 * runtime, because getChoiceGroup casts its context to a click listener. As a checked-change
 * listener it serves only the location switch; the other switches get their own anonymous
 * listeners.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Each of these rows is wired to onClick in onCreate and matched there by its layout id.
     */
    private LinearLayout versionupdate_linear, function_linear, pushnotify_linear;
    private LinearLayout feedback_linear, registration_linear, about_linear,
            clearcache_linear, esc_linear;

    private TextView cachenumber_tx;
    private TextView verchecknumber_tx;

    /**
     * Runs the beta update check and the download dialog for the beta link.
     */
    private UpdateManager verManager;

    /**
     * Installed version code, compared against the server's androidversion. It stays 0 if the
     * package lookup fails, and then any positive server code counts as newer.
     */
    private int versionCode;//版本号
    /**
     * Beta download link from the version reply; when it is empty, the beta row only shows a "no
     * beta" toast.
     */
    private String betaUrl;
    private Switch mOpenOriginalDrawingSw,mOpenCacheSw,mOpenLocationSw,mOpenShortcutsSw;
    private LinearLayout mUpImagesLinear,mOpenNotificationLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the application's activity collection so it can be managed with the
        // other open activities.
        SysApplication.getInstance().addActivity(this);// 舍弃的Activity集合管理
        verchecknumber_tx = (TextView) findViewById(R.id.verchecknumber_tx);
        cachenumber_tx = (TextView) findViewById(R.id.cachenumber_tx);

        versionupdate_linear = (LinearLayout) findViewById(R.id.versionupdate_linear);
        function_linear = (LinearLayout) findViewById(R.id.function_linear);
        pushnotify_linear = (LinearLayout) findViewById(R.id.pushnotify_linear);
        feedback_linear = (LinearLayout) findViewById(R.id.feedback_linear);
        registration_linear = (LinearLayout) findViewById(R.id.registration_linear);
        // Pack type 6 hides the registration agreement row. The row still gets a click listener
        // below, but a hidden row cannot be tapped.
        if(ProjectDisUtils.getAppPackType()==6){
            registration_linear.setVisibility(View.GONE);
        }
        about_linear = (LinearLayout) findViewById(R.id.about_linear);
        mUpImagesLinear = (LinearLayout) findViewById(R.id.upimages_linear);
        mOpenNotificationLinear = (LinearLayout) findViewById(R.id.open_notificationlinear);
        clearcache_linear = (LinearLayout) findViewById(R.id.clearcache_linear);
        esc_linear = (LinearLayout) findViewById(R.id.esc_linear);
        // escTx is declared further down beside onClick. Pack type 11 relabels logout as account
        // cancellation, and onClick applies the same check to the confirmation text.
        escTx = (TextView) findViewById(R.id.esc_tx);
        if (ProjectDisUtils.getAppPackType()==11) {
            escTx.setText("注销");
        }
        if (ProjectDisUtils.getAppPackType()==16) {
            // Pack type 16 only renames the push row label; its click target stays
            // PushNotifyActivity.
            getTextView(R.id.push_tx).setText("消息通知");
        }

        mOpenLocationSw = (Switch) findViewById(R.id.open_location_sw);
        // The location state is stored as a string. Only the exact value "true" checks the switch,
        // so a missing key, read as "", shows it off. The state is restored before the listener is
        // attached, so restoring it does not start or stop the service.
        if(getSharedPreferences("Cloudcubic_Location",MODE_PRIVATE).getString("location_state","").equals("true")) {
            mOpenLocationSw.setChecked(true);
        }else{
            mOpenLocationSw.setChecked(false);
        }
        mOpenLocationSw.setOnCheckedChangeListener(this);

        mOpenOriginalDrawingSw = (Switch) findViewById(R.id.open_original_drawing_sw);
        // noCompressUpload value 1 means original, uncompressed images are uploaded. Any other
        // stored value shows the switch off.
        if(SharePreferencesUtils.getBasePreferencesInteger(this,"noCompressUpload")==1) {
            mOpenOriginalDrawingSw.setChecked(true);
        }else{
            mOpenOriginalDrawingSw.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the switch never
        // writes the preference back.
        mOpenOriginalDrawingSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SharePreferencesUtils.setBasePreferencesInteger(SettingActivity.this, "noCompressUpload", 1);
                }else{
                    SharePreferencesUtils.setBasePreferencesInteger(SettingActivity.this, "noCompressUpload", 0);
                }
            }
        });

        mOpenCacheSw = (Switch) findViewById(R.id.open_cache_sw);
        // openCache1 is inverted: 0 shows the switch on and turning it on stores 0, while 1 means
        // caching is off. Anyone reading this key elsewhere must keep the same inversion.
        if(SharePreferencesUtils.getBasePreferencesInteger(this,"openCache1")==0) {
            mOpenCacheSw.setChecked(true);
        }else{
            mOpenCacheSw.setChecked(false);
        }
        mOpenCacheSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SharePreferencesUtils.setBasePreferencesInteger(SettingActivity.this, "openCache1", 0);
                }else{
                    SharePreferencesUtils.setBasePreferencesInteger(SettingActivity.this, "openCache1", 1);
                }
            }
        });

        mOpenShortcutsSw = (Switch) findViewById(R.id.open_shortcuts_sw);
        // openShortcuts is written only by setupShortcuts and removeShortcuts, not by this
        // listener. So the stored flag reflects whether the shortcuts were actually installed or
        // removed.
        if(SharePreferencesUtils.getBasePreferencesInteger(this,"openShortcuts")==1) {
            mOpenShortcutsSw.setChecked(true);
        }else{
            mOpenShortcutsSw.setChecked(false);
        }
        mOpenShortcutsSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on only asks for confirmation. "OK" installs the shortcuts.
                // "Cancel" unchecks the switch, which calls this listener again with false and
                // runs removeShortcuts, so the flag ends at 0.
                if(isChecked){
                    new AlertDialog(SettingActivity.this).builder().setMsg("帐号退出后将默认关闭，需重新手动打开，是否开启？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setupShortcuts();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOpenShortcutsSw.setChecked(false);
                        }
                    }).show();
                }else{
                    removeShortcuts();
                }
            }
        });

        verManager = new UpdateManager(this);
        try {
            // Computing the cache size can throw. The exception is only printed, and the label
            // keeps its layout text.
            cachenumber_tx.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取版本号
        try {
            // Reads the version code of the package named by ProjectDisUtils, which is not
            // necessarily getPackageName().
            versionCode = this.getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Pack type 0 asks for version data with a plain GET. Other pack types hide the About row
        // and POST their own update parameters. Both use tag 355, which falls into the final else
        // branch of onSuccess.
        if (ProjectDisUtils.getAppPackType()==0) {
            _Volley().volleyStringRequest_GET(UpdateManager.versionUrl(), 355, this);
        } else {
            about_linear.setVisibility(View.GONE);
            _Volley().volleyRequest_POST(UpdateManager.versionUrl(), 355, ProjectDisUtils.getUpdateUrl(), this);
        }

        versionupdate_linear.setOnClickListener(this);
        function_linear.setOnClickListener(this);
        feedback_linear.setOnClickListener(this);
        pushnotify_linear.setOnClickListener(this);
        registration_linear.setOnClickListener(this);
        findViewById(R.id.privacy_policy_linear).setOnClickListener(this);
        findViewById(R.id.third_party_information_linear).setOnClickListener(this);
        findViewById(R.id.network_detection_linear).setOnClickListener(this);
        findViewById(R.id.general_setting_linear).setOnClickListener(this);
        findViewById(R.id.version_beta_linear).setOnClickListener(this);
        about_linear.setOnClickListener(this);
        mUpImagesLinear.setOnClickListener(this);
        mOpenNotificationLinear.setOnClickListener(this);
        findViewById(R.id.open_clear_data_linear).setOnClickListener(this);
        clearcache_linear.setOnClickListener(this);
        esc_linear.setOnClickListener(this);
        findViewById(R.id.esc_company_linear).setOnClickListener(this);

        // An isShowLZ value of 0 hides the leave-company row; any other value leaves it visible.
        if (SharePreferencesUtils.getBasePreferencesInteger(this,"isShowLZ")==0) {
            findViewById(R.id.esc_company_linear).setVisibility(View.GONE);
        }
        findViewById(R.id.cancel_account_linear).setOnClickListener(this);
        // Tag 732 asks the server whether the ThirdLogin module is open. onSuccess shows the beta
        // row only when the value returned is 0.
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/users/version.ashx?action=isOpen&moduleName=ThirdLogin",732,this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids onCreate looks up.
        setContentView(R.layout.mine_setting_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog is closed first for every tag, including replies to requests that
        // never opened it.
        setLoadingDiaLog(false);
        // The network check only needs the request to succeed, so this branch returns before any
        // JSON parsing. A body that is not JSON cannot break it.
        if (tag == 5717) {
            ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor,"应用连接服务器环境正常");
            return;
        }

        // Parsed once here for the logout and version branches; the other branches parse the
        // result again themselves.
        JSONObject object = Utils.jsonIsTrue(result);
        // Tag 339 is the request sent on logout. Whatever the status or rows, the app then
        // restarts the main screen and this activity closes.
        if (tag == 339) {
            if (object.getIntValue("status") == 200) {
                JSONArray parentArrayData = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
                if(parentArrayData!=null) {
                    for (int i = 0; i < parentArrayData.size(); i++) {
                        JSON.parseObject(parentArrayData.get(i).toString());
                    }
                }
            }

            // Pack type 1 or any type above 4 removes DecorationMainActivity before restarting.
            // Types 0, 2, 3 and 4 remove MainActivity and set the MAIN_HOME and MAIN_USER flags to
            // 1.
            if (ProjectDisUtils.getAppPackType()==1||ProjectDisUtils.getAppPackType()>4) {
                SysApplication.getInstance().removeActivity(DecorationMainActivity.class);
                ProjectDisUtils.startIntentMainInit(SettingActivity.this);
            } else {
                SysApplication.getInstance().removeActivity(MainActivity.class);
                ProjectDisUtils.startIntentMainInit(SettingActivity.this);
                Utils.MAIN_HOME = 1;
                Utils.MAIN_USER = 1;
            }
            // Passing 0 for both animations makes the switch to the restarted main screen happen
            // without a transition.
            overridePendingTransition(0, 0);
            finish();
        }else if(tag==5682){
            setLoadingDiaLog(false);
            JSONObject object2 = Utils.jsonIsTrue(result);
            if (object2.getIntValue("status") == 200) {
                JSONObject objectData = com.alibaba.fastjson.JSON.parseObject(object2.getString("data"));
                isChoseFlow = objectData.getIntValue("isEnable");
                processId = objectData.getIntValue("workFlowId");
                isRangePerson = objectData.getIntValue("isRangePerson");

                // Both rows get fixed ids that onClick's last two cases match: the first opens the
                // date picker and the second opens flow selection. Their inner text views use
                // quitDateViewId and approveFlowViewId so they can be found later.
                quitLayout = getChoiceGroup(this,3582925,quitDateViewId, ViewUtils.getDrawView(this,100564654, 20, 20, R.mipmap.icon_all_more),"离职日期","请选择离职日期");
                quitLayout.setBackgroundResource(0);
                 approveLayout = getChoiceGroup(this,57326814,approveFlowViewId, ViewUtils.getDrawView(this,100564654, 20, 20, R.mipmap.icon_all_more),"审批流程","请选择审批流程");
                approveLayout.setBackgroundResource(0);

                LinearLayout descriptionLayout = new LinearLayout(this);
                descriptionLayout.setOrientation(LinearLayout.VERTICAL);
                descriptionLayout.addView(quitLayout);
                // The approval row is always built but is added only when isEnable is 1. In that
                // case the server's flow name is shown in it, with a 12dp spacer above.
                if(isChoseFlow == 1){
                    ((TextView)approveLayout.findViewById(approveFlowViewId)).setText(objectData.getString("workFlowName"));
                    descriptionLayout.addView(getLinesView(this,12));
                    descriptionLayout.addView(approveLayout);
                }

                final AlertDialog quitDialog = new AlertDialog(this).builder();
                quitDialog.setTitle("离职审批流程").setCancelable(false).setMsg("")
                        .setView(descriptionLayout)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The date field only shows a hint until a date is picked, so its
                                // text is empty until then. Confirming with no date shows a toast
                                // and keeps the dialog open.
                                TextView mQuitTime = quitLayout.findViewById(quitDateViewId);
                                if(TextUtils.isEmpty(mQuitTime.getText().toString())){
                                    ToastUtils.showShortCenterToast(SettingActivity.this, "请选择离职日期");
                                    return;
                                }
                                quitDialog.dismiss();
                                // Both paths send the same separation request under tag 20872. For
                                // example, with processId 7 the URL ends "&flowId=7". When
                                // isRangePerson is 1, SelectNodeReviewerManager sends it,
                                // presumably after reviewers are chosen; otherwise it is sent
                                // directly with the loading dialog shown.
                                if(isRangePerson == 1){
                                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(SettingActivity.this,getLoadingDialog(),0,processId,32)
                                            .getView("/mobileHandle/users/UsersInfo.ashx?action=separation&lzdate="+mQuitTime.getText().toString()+"&flowId="+processId,new HashMap<String,String>(),20872);
                                }else{
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=separation&lzdate="+mQuitTime.getText().toString()+"&flowId="+processId,20872, SettingActivity.this);
                                }
                            }
                        }, 1).setNegativeButton("取消", ContextCompat.getColor(this,R.color.purpose_important_color_212121), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        }else if (tag == 732) {
            // A status of 500 shows the server message and leaves the beta row as the layout set
            // it. Otherwise a value of 0 shows the row and any other value hides it.
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 500) {
                ToastUtils.showShortToast(this,object.getString("msg"));
                return;
            }
            if (object.getIntValue("value") == 0) {
                findViewById(R.id.version_beta_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.version_beta_linear).setVisibility(View.GONE);
            }
        } else if(tag == 20872){
            // The server message is shown in an alert whether or not the separation request
            // succeeded.
            object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                DialogBox.alert(this, object.getString("msg"));
            }else{
                DialogBox.alert(this, object.getString("msg"));
            }
        } else {
            // This branch handles the version reply under tag 355. For example, server
            // androidversion "120" against an installed code of 118 shows a new version. An empty
            // code is read as 0, so it never looks newer.
            if (object.getIntValue("status") == 200) {
                String newCode = object.getString("androidversion");//Android当前版本
                String newName = object.getString("androidversionname");//Android当前版本名称
                betaUrl = object.getString("betaUrl");
                int versionInt = Integer.valueOf(TextUtils.isEmpty(newCode) ? "0" : newCode);
                if (versionInt > versionCode) {//数字大的是新版本
                    verchecknumber_tx.setText("发现新版本V " + newName + " 点击更新");
                } else {//已经是最新版本
                    try {
                        // When already up to date, the label shows the installed version name. If
                        // the package lookup fails, it falls back to the name the server sent.
                        newName = this.getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
                        verchecknumber_tx.setText("已是最新版本(V" + newName + ")");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        verchecknumber_tx.setText("已是最新版本(V" + newName + ")");
                    }
                }
            } else {
                // Any status other than 200 labels the check as failed rather than showing a
                // version.
                verchecknumber_tx.setText("已是最新版本(检测失败)");
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // A failed network check points the user to clearing the app's stored data through General
        // Settings.
        if (tag == 5717) {
            DialogBox.alert(this, "应用连接服务器环境检测失败，请尝试在当前页面-通用设置-前往应用设置(存储)清除数据");
            return;
        }

        // Logout continues even when its request fails: the main screen is restarted the same way,
        // but no activity is removed from the collection first. Pack type 1 and all other types
        // both restart; only the other types also set the two MAIN flags.
        if (tag == 339) {
            if (ProjectDisUtils.getAppPackType() == 1) {
                ProjectDisUtils.startIntentMainInit(SettingActivity.this);
            } else {
                ProjectDisUtils.startIntentMainInit(SettingActivity.this);
                Utils.MAIN_HOME = 1;
                Utils.MAIN_USER = 1;
            }
            overridePendingTransition(0, 0);
            finish();
        } else if (tag == 5682 || tag == 20872) {
            DialogBox.alert(this, "网络请求失败，请稍后重试");
        } else {
            // Any other failed tag, in practice the version request, sets the plain up-to-date
            // label.
            verchecknumber_tx.setText("已是最新版本");
        }
    }

    private TextView escTx;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.versionupdate_linear://检查新版本
                // The update check is skipped only when the label matches this exact text, which
                // is the one onFailure sets. The labels set in onSuccess carry extra text, so
                // after a successful reply the check always runs.
                if (!verchecknumber_tx.getText().toString().equals("已是最新版本")) {
                    verManager.checkBataUpdate();
                }
                break;
            // Both rows open the same agreement screen. The title and number tell the screens
            // apart: 2 for the privacy policy and 1 for the registration agreement.
            case R.id.registration_linear://注册协议
            case R.id.privacy_policy_linear://隐私政策
                Bundle agreementBundle = new Bundle();
                if (v.getId()==R.id.privacy_policy_linear) {
                    agreementBundle.putString("title", "隐私政策");
                } else {
                    agreementBundle.putString("title", "注册协议");
                }
                Intent regintent = new Intent(this, RegistrationAgreementActivity.class);
                regintent.putExtra("data", agreementBundle).putExtra("number", v.getId()==R.id.privacy_policy_linear?2:1);
                startActivity(regintent);
                break;
            case R.id.version_beta_linear://内测下载
                if (TextUtils.isEmpty(betaUrl)) {
                    ToastUtils.showShortCenterToast(this, "暂无内测版本");
                } else {
                    verManager.showDownloadDialog(betaUrl);
                }
                break;
            case R.id.about_linear://关于
                Intent aboutintent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutintent);
                break;
            // Sends a client_credentials grant to an external OAuth token endpoint under tag 5717.
            // Only whether the request succeeds matters, so the reply body is never read.
            case R.id.network_detection_linear://网络检测
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "client_credentials");
                _Volley().volleyRequest_Check_POST("https://aip.baidubce.com/oauth/2.0/token", 5717, params, this);
                break;
            case R.id.pushnotify_linear: //消息通知
                Intent notifyintent = new Intent(this, PushNotifyActivity.class);
                startActivity(notifyintent);
                break;
            // Confirming opens this app's system details page, where the user can turn on
            // lock-screen notifications.
            case R.id.open_notificationlinear:
                new AlertDialog(this).builder().setTitle("确定将打开应用信息，选中通知项打开锁屏通知即可").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToSet();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
                break;
            case R.id.cancel_account_linear:
                startActivity(new Intent(this, CancelAccountActivity.class));
                break;
            case R.id.general_setting_linear: //通用设置
                Intent generalintent = new Intent(this, SettingGeneralActivity.class);
                startActivity(generalintent);
                break;
            case R.id.function_linear: //功能历史版本
                Intent functionintent = new Intent(this, FunctionHistoryVersionActivity.class);
                startActivity(functionintent);
                break;
            case R.id.upimages_linear: //上传照片控制
                Intent imagesintent = new Intent(this, UploadPicsActivity.class);
                startActivity(imagesintent);
                break;
            case R.id.third_party_information_linear: //第三方信息共享
                Intent webIntent = new Intent(this, Make720FindWebViewNewActivity.class);
                webIntent.putExtra("title", "第三方信息共享清单").putExtra("path", "https://core.vendor.example/ThirdPartySDK.html");
                startActivity(webIntent);
                break;
            case R.id.open_clear_data_linear:
                goToSet();
                break;
            // Uses the external cache directory when storage is mounted or not removable, and the
            // internal cache otherwise. It removes files directly inside the "http" and
            // "uil-images" folders, then runs DataCleanManager and refreshes the size label. Any
            // exception is only printed.
            case R.id.clearcache_linear://清除缓存
                new AlertDialog(this).builder().setTitle("确定要清理缓存文件？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            File cacheDirectory = null;
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !ClearUtils.isExternalStorageRemovable()) {
                                cacheDirectory = ClearUtils.getExternalCacheDir(SettingActivity.this);
                            } else {
                                cacheDirectory = getCacheDir();
                            }
                            String url = cacheDirectory.getPath();
                            File httpfile = new File(url + File.separator + "http");
                            deleteFilesByDirectory(httpfile);

                            File httpfile2 = new File(url + File.separator + "uil-images");
                            deleteFilesByDirectory(httpfile2);

                            DataCleanManager.clearAllCache(SettingActivity.this);
                            cachenumber_tx.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.esc_company_linear://退出公司
                escCompany();
                break;
            // Sends the tag 339 request first, then clears the stored login data at once. The
            // credentials and cookies are set to blank strings rather than removed. commit writes
            // synchronously, so they are blank before the reply restarts the main screen.
            case R.id.esc_linear://退出登录
                String escInfo = "确定要退出当前账号吗？";
                String escInfoTx = "退出";
                if (ProjectDisUtils.getAppPackType()==11) {
                    escInfo = "确定要注销当前账号吗？";
                    escInfoTx = "注销";
                }
                new ActionSheetDialog(this).builder().setTitle(escInfo).setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem(escInfoTx, ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/androidProcessTemp.ashx?action=list", 339, SettingActivity.this);
                                        SharedPreferences settings = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("username", "");
                                        editor.putString("erpusername", "");
                                        editor.putString("userpwd", "");
                                        editor.putString("token", "");
                                        editor.putString("ipmobiletoken", "");
                                        editor.putString("uid", "");
                                        editor.commit();
                                        //清除登录cookies
                                        SharedPreferences cookieSettings = getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor cookieEditor = cookieSettings.edit();
                                        cookieEditor.putString("cookies", "");
                                        cookieEditor.commit();
                                        //清除附带的cookies
                                        SharedPreferences incidentalSettings = getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor incidentalEditor = incidentalSettings.edit();
                                        incidentalEditor.putString("cookies_incidental", "");
                                        incidentalEditor.putString("cookies_incidental1", "");
                                        incidentalEditor.commit();
                                        SharePreferencesUtils.setBasePreferencesStr(SettingActivity.this, "permission_params_ex_companyname", "");
                                        SharePreferencesUtils.setBasePreferencesInteger(SettingActivity.this,"haiErIdentity", 0);
                                        // Logs out of the IM SDK with no callback, so the result
                                        // of that logout is not observed.
                                        V2TIMManager.getInstance().logout(null);
                                        try {
                                            String activityTitle = getResources().getString(R.string.activity_name);//获取应用名称
                                            CalendarSchedule calendar = new CalendarSchedule();
                                            // Deletes calendar events filed under the app name
                                            // whose titles match these five bracketed reminder
                                            // labels. A failure here is logged and logout
                                            // continues.
                                            calendar.deleteCalendarEvent(SettingActivity.this, activityTitle, 
                                                new String[]{"[" + "打卡提醒" + "]", "[" + "汇报提醒" + "]", "[" + "日报提醒" + "]", "[" + "周报提醒" + "]", "[" + "月报提醒" + "]"});
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("MainActivity", "获取应用名称失败" + e.toString());
                                        }
                                        // Removes the shortcuts and stores openShortcuts as 0.
                                        // This matches the warning shown when the switch is turned
                                        // on, that shortcuts are turned off on logout.
                                        removeShortcuts();
                                    }
                        }).show();
                break;
            // Despite the row name, this case checks the install-unknown-apps permission. On API
            // 26 and above it offers the settings page when the permission is missing; below API
            // 26 it does nothing.
            case R.id.feedback_linear://检查安装未知应用权限
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean isInstallAllowed = isHasInstallPermissionWithO(this);
                        if (!isInstallAllowed) {
                            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("前往设置找到[" + getResources().getString(R.string.activity_name) + "]并开启").setCancelable(false)
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }).setPositiveButton("确定", new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                      startInstallPermissionSettingActivity(SettingActivity.this);
                                  }
                              }
                          }).show();
                        } else {
                            ToastUtils.showShortCenterToast(this, "应用已获取权限");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3582925://日期
                showDataTimeDialog(this,quitDateViewId);
                break;
            case 57326814://审批流程
                Intent intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("type",41);
                startActivityForResult(intent, 296);
                break;
        }
    }

    /**
     * Filled from the tag 5682 reply. processId and isRangePerson are replaced when the user picks
     * a different flow in onActivityResult.
     */
    private int isChoseFlow,processId,isRangePerson;
    private RelativeLayout quitLayout;
    private RelativeLayout approveLayout;

    /**
     * Fixed ids let the dialog's text views be found again inside quitLayout and approveLayout
     * after the dialog is built.
     */
    int quitDateViewId = 10651028;
    int approveFlowViewId = 10651029;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==296&&resultCode==293){
            processId = data.getIntExtra("processId",0);
            isRangePerson = data.getIntExtra("isRangePerson",0);
            ((TextView)approveLayout.findViewById(approveFlowViewId)).setText(data.getStringExtra("name"));
        }
    }

    /**
     * Builds one clickable dialog row. The title takes 20% of the UI width, and the value text
     * takes 60% and sits right of the title through id 100000003. An optional icon is pinned to
     * the right edge. relaId becomes the row's id, which onClick switches on.
     */
    private RelativeLayout getChoiceGroup(final Activity mContext, int relaId, int TextId, View draw, String title, String hint) {
        RelativeLayout linearLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        linearLayout.setId(relaId);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Both rows reuse id 100000003 for their title. The RIGHT_OF rule still finds the right
        // view because each row is its own parent.
        linearLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, title), params);
        params = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = getTextView(mContext, TextId, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        textView.setBackgroundResource(R.drawable.shape_all_screen_button_frame);
        textView.setPadding(ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 12), ViewUtils.dip2px(mContext, 0), ViewUtils.dip2px(mContext, 12));
        linearLayout.addView(textView, params);

        params = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if(draw!=null) {
            linearLayout.addView(draw, params);
        }
        linearLayout.setPadding(ViewUtils.dip2px(mContext, 0), ViewUtils.dip2px(mContext, 0), ViewUtils.dip2px(mContext, 0), ViewUtils.dip2px(mContext, 0));
        // The cast requires mContext to implement View.OnClickListener; this activity does, so the
        // row clicks arrive in onClick.
        linearLayout.setOnClickListener((View.OnClickListener) mContext);
        return linearLayout;
    }

    /**
     * Width and height are passed through dip2px, so callers give them in dp. The content string
     * is set as a grey hint, not as text, so getText stays empty until something writes to the
     * view.
     */
    public static TextView getTextView(final Activity mContext, int id, int color, int size, int width, int height, String content) {
        TextView textView = new TextView(mContext);
        textView.setId(id);
        textView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(mContext, width), Utils.dip2px(mContext, height)));
        textView.setTextColor(color);
        textView.setTextSize(size);
        textView.setHint(content);
        textView.setHintTextColor(mContext.getResources().getColor(R.color.purpose_tips_color_e0e0e0));
        return textView;
    }

    /**
     * Returns an empty view of the given height in dp, used as a vertical spacer; for example, 12
     * gives a 12dp gap between the two dialog rows.
     */
    private View getLinesView(final Activity mContext, int square) {
        View lineview = new View(mContext);
        lineview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, square)));
        return lineview;
    }

    /**
     * Sets the process-wide default Locale to the resources locale before building the calendar,
     * so the change also applies outside this dialog. The picker opens on today's date.
     */
    private void showDataTimeDialog(Activity mContext, int id) {
        Locale.setDefault(mContext.getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear from the picker is zero-based, which matches Calendar.set, so no
                // adjustment is needed.
                c.set(year, monthOfYear, dayOfMonth);
                ((TextView)quitLayout.findViewById(id)).setText(DateFormat.format("yyy-MM-dd", c));
                // Writes the chosen date into quitLayout's text view and also posts it on the
                // default EventBus, prefixed with "isCheckDate", for any subscribers.
                EventBus.getDefault().post("isCheckDate"+DateFormat.format("yyy-MM-dd", c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        );
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    private void goToSet() {
        Intent localIntent = new Intent();
        // The activity is started with FLAG_ACTIVITY_NEW_TASK.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above opens the system details page for this package. The FROYO branch targets
        // the older settings activity by class name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * Deletes only the direct children of the folder. A non-empty subfolder stays, since
     * File.delete removes only empty directories.
     */
    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            SharedPreferences settings = getSharedPreferences("Cloudcubic_Location", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("location_state", "true");
            editor.commit();
            try {
                Intent sendmsgintent = new Intent(SettingActivity.this, SendLocationService.class);
                // Any exception from starting the service is only printed, so the stored state can
                // say "true" while the service is not running.
                startService(sendmsgintent);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            SharedPreferences settings = getSharedPreferences("Cloudcubic_Location", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("location_state", "false");
            editor.commit();
            Intent sendmsgintent = new Intent(SettingActivity.this, SendLocationService.class);
            stopService(sendmsgintent);
        }
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 检查 8.0 安装未知应用来源权限
     */
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转到设置-允许安装未知来源-页面
     */
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // Opens the unknown-sources settings page with request code 0. onActivityResult does not
        // act on it, because it reacts only to 296.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity)context).startActivityForResult(intent, 0);
    }

    @Override
    protected String setTitleString() {
        return "设置";
    }

    /**
     * 退出公司
     */
    private void escCompany() {
        new AlertDialog(this).builder().setTitle("退出公司提示").setCancelable(false).setMsg("是否需要退出企业？退出后，将无法进入企业，重新进入企业需联系企业管理员。请勿轻易退出。")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=46", 5682, SettingActivity.this);
                    }
                }).setNegativeButton("取消", ContextCompat.getColor(this,R.color.purpose_important_color_212121), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
    /**
     * 添加签到、汇报、扫码动态快捷方式
     */
    private void setupShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcuts = new ArrayList<>();
            shortcuts.add(addSign());
            shortcuts.add(addReport());
            shortcuts.add(addScan());
            shortcutManager.setDynamicShortcuts(shortcuts);
            SharePreferencesUtils.setBasePreferencesInteger(this, "openShortcuts", 1);
        }
    }

    /**
     * 禁用已固定的快捷方式并删除动态快捷方式
     */
    private void removeShortcuts(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutInfo = getSystemService(ShortcutManager.class);
            List<ShortcutInfo> pinnedShortcuts = shortcutInfo.getPinnedShortcuts();
            for (ShortcutInfo info : pinnedShortcuts) {
                shortcutInfo.disableShortcuts(Arrays.asList(info.getId()), "暂无");//禁用已固定的快捷方式
            }
            //删除我们添加到应用的动态快捷方式
            shortcutInfo.removeDynamicShortcuts(Arrays.asList("1"));
            shortcutInfo.removeDynamicShortcuts(Arrays.asList("2"));
            shortcutInfo.removeDynamicShortcuts(Arrays.asList("3"));
            
            SharePreferencesUtils.setBasePreferencesInteger(this, "openShortcuts", 0);
        }
    }

    /**
     * 签到
     */
    @TargetApi(Build.VERSION_CODES.O)
    private ShortcutInfo addSign(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, PunchTheClockStatisticsActivity.class);
            // Shortcut intents must have an action, or the platform rejects them, so ACTION_VIEW
            // is set even though the target class is given.
            intent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "1")
                    .setShortLabel("签到")
                    .setLongLabel("上下班打卡")
                    .setIcon(Icon.createWithResource(this, R.drawable.sign_shortcut))
                    .setIntent(intent)
                    .build();
            return shortcut;
        }else{
            return null;
        }
    }
    /**
     * 汇报
     */
    @TargetApi(Build.VERSION_CODES.O)
    private ShortcutInfo addReport(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, WorkReportHomeActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("title", "工作汇报");
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "2")
                    .setShortLabel("汇报")
                    .setLongLabel("工作汇报")
                    .setIcon(Icon.createWithResource(this, R.drawable.report_shortcut))
                    .setIntent(intent)
                    .build();
            return shortcut;
        }else{
            return null;
        }
    }
    /**
     * 扫码
     */
    @TargetApi(Build.VERSION_CODES.O)
    private ShortcutInfo addScan(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (Utils.isUser(this)) {
                Bundle bundle = new Bundle();
                bundle.putInt("num", 1);
                intent.putExtra("data", bundle);
                intent.setClass(this, CaptuActivity.class);
            } else {
                Utils.loginError = 5;
                intent.setClass(this, DecorateLoginActivity.class);//普通登陆
            }
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "3")
                    .setShortLabel("扫码")
                    .setLongLabel("扫一扫")
                    .setIcon(Icon.createWithResource(this, R.mipmap.icon_device_sweep))
                    .setIntent(intent)
                    .build();
            return shortcut;
        }else{
            return null;
        }
    }
}
