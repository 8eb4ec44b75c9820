/*
 * Static helpers that finish a login. loginSuccess checks the server's status, optionally saves
 * credentials to SharedPreferences, and signs in to Tencent IM through setLoginInfoSava. On IM
 * success, sendMessage sends a chain of texts in order. loginSuccess then broadcasts a refresh and
 * calls loginSuccessMain, which resets static flags in Utils, opens or returns to the main screen,
 * and closes every login-flow activity through finishLoginActivity. getLoginFromModel supplies
 * device and version fields for the login request. All state is shared through Utils' static
 * fields.
 */
package com.mobile.cloudcubic.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.im.news.bean.UserInfo;
import com.mobile.cloudcubic.im.news.signature.GenerateTestUserSig;
import com.mobile.cloudcubic.im.news.util.TUIUtils;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.login.activity.InputCodeActivity;
import com.mobile.cloudcubic.login.activity.InputCompanyInfoActivity;
import com.mobile.cloudcubic.login.activity.InputNewsPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputUserNameActivity;
import com.mobile.cloudcubic.login.activity.SelectUseAreaActivity;
import com.mobile.cloudcubic.login.activity.SelectUseIdentityActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.TxtFileReadAndSave;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.wxapi.JsonResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import java.util.HashMap;
import java.util.Map;

public class LoginUtils {

    /**
     * Returns two entries. PhoneVersion is built as "Android:" + app versionName + ",System:" +
     * BRAND + ",Model:" + MODEL, followed directly by the OS release text with no separator. If
     * the package lookup throws, both version parts stay "".
     */
    public static Map<String, String> getLoginFromModel(Context mContext) {
        Map<String, String> map = new HashMap<String, String>();
        String deviceName = mContext.getPackageName(); //包名
        String versionName = "";//获取版本号
        String versionName2 = "";//获取版本号
        try {
            versionName = mContext.getPackageManager().getPackageInfo(deviceName, 0).versionName;
            versionName2 = "Android版本号：" + Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String version = "System:" + Build.BRAND + ",Model:" + Build.MODEL;
        map.put("PhoneVersion", "Android:" + versionName + "," + version + versionName2);
        // Only the "com.mobile." prefix is stripped, so "com.mobile.cloudcubic" becomes
        // "cloudcubic".
        map.put("packname", ProjectDisUtils.getPackName().replace("com.mobile.", ""));//包名
        return map;
    }

    /**
     * First tries the "cloudcubic" preferences through the given context, then falls back to the
     * app context's "Cloudcubic_IPMobile" file. If both fail, it returns silently, leaving nothing
     * saved and skipping the IM login.
     */
    public static void setLoginInfoSava(final Context mContext, String mobile, String token, String userSig) {
        SharedPreferences sp = null;
        try {
            sp = mContext.getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
        } catch (Exception e) {
            try {
                sp = MyApp.getContextObject().getSharedPreferences("Cloudcubic_IPMobile", Activity.MODE_PRIVATE);
            } catch (Exception e1) {
                return;
            }
        }
        if (sp == null) return;
        SharedPreferences.Editor sharedata = sp.edit();
        // The same mobile is written under two keys, and the host is taken from Utils.host as it
        // stands at this moment.
        sharedata.putString("erpusername", mobile);
        sharedata.putString("username", mobile);
        sharedata.putString("token", token);
        sharedata.putString("userSig", userSig);
        sharedata.putString("host", Utils.host);
        sharedata.commit();
        // The IM sign-in runs only when Utils.getNoConnectRongHost() is false. It is asynchronous,
        // so this method returns before the login finishes.
        if (!Utils.getNoConnectRongHost()) {
            UserInfo.getInstance().setUserId(mobile);
            // When the server sent no userSig, one is generated locally from the mobile and that
            // generated value is stored.
            if (TextUtils.isEmpty(userSig))
                userSig = GenerateTestUserSig.genTestUserSig(mobile);
            UserInfo.getInstance().setUserSig(userSig);
            TUILogin.login(MyApp.getContextObject(), MyApp.instance().getSdkAppId(), mobile, userSig, TUIUtils.getLoginConfig(), new TUICallback() {
                @Override
                public void onError(final int code, final String desc) {
                    Log.d("LoginIn", "" + desc);
                }

                @Override
                public void onSuccess() {
                    sendMessage(0);
                    MyApp.instance().registerPushManually();
                }
            });
        }
    }

    /**
     * Index 0 to 3 each send one fixed text to a fixed recipient ID, and each success calls the
     * next index. A call with 0 sends to 10048, then 10031, then 10020, then 10032. An error at
     * any step ends the chain, and any other index does nothing.
     */
    public static void sendMessage(int index) {
        if (index == 0)
            V2TIMManager.getInstance().sendC2CTextMessage("实时推送客户跟进所有动态", "10048", new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    sendMessage(1);
                }

                @Override
                public void onError(int i, String s) {
                }
            });

        else if (index == 1)
            V2TIMManager.getInstance().sendC2CTextMessage("实时推送设计阶段项目所有动态", "10031", new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    sendMessage(2);
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        else if (index == 2)
            V2TIMManager.getInstance().sendC2CTextMessage("实时推送工程阶段项目所有动态", "10020", new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    sendMessage(3);
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        else if (index == 3)
            V2TIMManager.getInstance().sendC2CTextMessage("快速查看每日进度计划", "10032", new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                }

                @Override
                public void onError(int i, String s) {
                }
            });
    }

    /**
     * 登录成功判断跳转页面
     */
    public static void loginSuccessMain(Activity mContext) {
        // The six tab flags are set to 1, along with clearing the login error count and the three
        // WeChat fields.
        Utils.MAIN_HOME = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_NEWS = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_HION = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_IM = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_USER = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_DIARY = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.loginError = 0;
        Utils.open_id = "";//用来判断，微信
        Utils.access_token = "";//用来判断，微信
        Utils.nick_name = "";//用来判断，微信
        // The pack type selects the branch. Type 13, type 1, and types above 4 always start the
        // main screen. Other types up to 4 start it only when New_Im is set, and otherwise just
        // finish the current screen to reveal what lies beneath.
        if (ProjectDisUtils.getAppPackType() == 13) {
            ProjectDisUtils.startIntentMain(mContext);
            mContext.overridePendingTransition(0, 0);
            mContext.finish();
            finishLoginActivity();
        } else if (ProjectDisUtils.getAppPackType() != 1 && ProjectDisUtils.getAppPackType() <= 4) {
            if (Utils.New_Im) {
                Utils.New_Im = false;
                // Any existing MainActivity is removed before a fresh one starts, and New_Im is
                // cleared first so this restart happens once.
                SysApplication.getInstance().removeActivity(MainActivity.class);
                ProjectDisUtils.startIntentMain(mContext);
                mContext.overridePendingTransition(0, 0);
                mContext.finish();
                finishLoginActivity();
            } else {
                mContext.finish();
                mContext.overridePendingTransition(0, 0);
                finishLoginActivity();
            }
        } else {
            ProjectDisUtils.startIntentMain(mContext);
            mContext.overridePendingTransition(0, 0);
            mContext.finish();
            finishLoginActivity();
        }
    }

    /**
     * 登录后的状态
     *
     * @param mContext    页面
     * @param loginResult 登录信息
     * @param isSavaInfo  是否保存信息 1-不保存 2-保存
     * @param mobile      手机号
     */
    public static void loginSuccess(final Activity mContext, String loginResult, int isSavaInfo, String mobile) {
        JSONObject json = Utils.jsonIsTrue(loginResult);
        // Status 501 offers registration. The positive button opens DecorateRegisterActivity, and
        // the negative handler does nothing further.
        if (json.getIntValue("status") == 501) {
            new AlertDialog(mContext).builder()
                    .setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
                    .setMsg(json.getString("msg") + "，是否现在去注册")
                    .setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, DecorateRegisterActivity.class));
                }
            }).show();
            return;
        }
        // Any other non-200 status just shows the server's msg and stops.
        if (json.getIntValue("status") != 200) {
            ToastUtils.showShortToast(mContext, json.getString("msg"));
            return;
        }
        // The response is parsed a second time into JsonResult for its token and userSig, and the
        // status is checked again there.
        JsonResult result = JSON.parseObject(loginResult, JsonResult.class);
        if (result.status == 200) {
            // Only the value 2 saves credentials; 1 and any other value skip both the save and the
            // IM login.
            if (isSavaInfo == 2) {
                setLoginInfoSava(mContext, mobile, result.token, result.userSig);
            }
            // A failure while storing the mobile is swallowed so navigation still proceeds.
            try {
                Utils.usermobile = mobile;
                TxtFileReadAndSave.saveMobile(mContext, mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] strings = new String[2];
            strings[0] = "RongCloud.get";
            strings[1] = "Organization";
            // The broadcast is sent before loginSuccessMain finishes this activity.
            BRConstants.sendBroadcastActivity(mContext, strings);
            loginSuccessMain(mContext);
        } else {
            ToastUtils.showShortToast(mContext, result.msg);
        }
    }

    /**
     * 登录信息初始化
     */
    public static void loginInit() {
        // Resets the same five flags as loginSuccessMain but leaves MAIN_DIARY unchanged, and also
        // clears the host.
        Utils.MAIN_HOME = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_NEWS = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_HION = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_IM = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.MAIN_USER = 1;//用来判断，防止拿取到其他页面的缓存数据
        Utils.sethost("");
    }


    /**
     * Removes the ten login-flow activity classes from the SysApplication registry, so a
     * successful login leaves none of these screens behind.
     */
    public static void finishLoginActivity() {
        SysApplication.getInstance().removeActivity(DecorateHomeViewActivity.class);
        SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
        SysApplication.getInstance().removeActivity(DecorateRegisterActivity.class);
        SysApplication.getInstance().removeActivity(InputCodeActivity.class);
        SysApplication.getInstance().removeActivity(InputCompanyInfoActivity.class);
        SysApplication.getInstance().removeActivity(InputNewsPassWordActivity.class);
        SysApplication.getInstance().removeActivity(InputPassWordActivity.class);
        SysApplication.getInstance().removeActivity(InputUserNameActivity.class);
        SysApplication.getInstance().removeActivity(SelectUseAreaActivity.class);
        SysApplication.getInstance().removeActivity(SelectUseIdentityActivity.class);
    }
}
