/*
 * Reacts to connection events from the instant-messaging SDK. When the connection fails or the
 * user signature expires, it builds a new signature for the stored username, stores it in the
 * UserInfo singleton and logs in to TUI again. When the account is kicked offline, most usernames
 * first fetch a list of process ids from the server and kill each one, and every path then ends in
 * exitAndroid. exitAndroid clears the saved login and cookie preferences, logs out of the SDK and
 * opens OnInActivity, unless getOut exempts the current username. Every username lookup casts the
 * static mContext to Activity, so it must hold an Activity before any callback fires.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.im.news.bean.UserInfo;
import com.mobile.cloudcubic.im.news.signature.GenerateTestUserSig;
import com.mobile.cloudcubic.im.news.util.TUIUtils;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.TxtFileReadAndSave;
import com.mobile.cloudcubic.utils.Utils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import java.util.List;

public class ExitthEApplication extends V2TIMSDKListener implements HttpManagerIn {
    /**
     * Shared static context used by all callbacks; it is cast to Activity wherever a username is
     * read.
     */
    public static Context mContext;

    @Override
    public void onConnecting() {
        super.onConnecting();
    }

    @Override
    public void onConnectSuccess() {
        super.onConnectSuccess();
    }

    @Override
    public void onConnectFailed(int code, String desc) {
        super.onConnectFailed(code, desc);
        // Re-login after a failed connection: the username serves as the user id, and the new
        // signature is stored in UserInfo before it is passed to TUILogin.
        UserInfo.getInstance().setUserId(Utils.getUsername((Activity) mContext));
        String userSig = GenerateTestUserSig.genTestUserSig(Utils.getUsername((Activity) mContext));
        UserInfo.getInstance().setUserSig(userSig);
        // Both callbacks are empty, so a failed re-login is neither retried nor reported here.
        TUILogin.login(MyApp.getContextObject(), MyApp.instance().getSdkAppId(), Utils.getUsername((Activity) mContext), userSig, TUIUtils.getLoginConfig(), new TUICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
            }
        });
    }

    @Override
    public void onKickedOffline() {
        super.onKickedOffline();
        // An empty username means no one is logged in locally, so the process-list request is
        // skipped and exitAndroid runs directly.
        if (TextUtils.isEmpty(Utils.getUsername((Activity) mContext))) {
            exitAndroid();
        } else if (Utils.getUsername((Activity) mContext).equals("10000000001") || Utils.getUsername((Activity) mContext).equals("15200000010")) {
            exitAndroid();
        } else {
            // onSuccess does not check the request code 339; it treats any reply as the process
            // list, and both success and failure end in exitAndroid.
            HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/androidProcessTemp.ashx?action=list", 339, this);
        }
    }

    @Override
    public void onUserSigExpired() {
        super.onUserSigExpired();

        // Same steps as onConnectFailed: store the id, generate a new signature, and log in again
        // with the SDK app id from MyApp.
        UserInfo.getInstance().setUserId(Utils.getUsername((Activity) mContext));
        String userSig = GenerateTestUserSig.genTestUserSig(Utils.getUsername((Activity) mContext));
        UserInfo.getInstance().setUserSig(userSig);
        TUILogin.login(MyApp.getContextObject(), MyApp.instance().getSdkAppId(), Utils.getUsername((Activity) mContext), userSig, TUIUtils.getLoginConfig(), new TUICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
            }
        });
    }

    @Override
    public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
        super.onSelfInfoUpdated(info);
    }

    @Override
    public void onUserStatusChanged(List<V2TIMUserStatus> statusList) {
        super.onUserStatusChanged(statusList);
    }

    /**
     * Logs out only when getOut returns true. Each preferences file is opened through mContext
     * first, and through MyApp's context if that throws; a null result stops the remaining steps.
     */
    private void exitAndroid() {
        if (getOut()) {
            if (mContext == null) return;
            SharedPreferences sp = null;
            try {
                sp = mContext.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            } catch (Exception e) {
                sp = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            }
            if (sp == null) return;
            try {
                SharedPreferences.Editor edit = sp.edit();
                // Credentials are overwritten with empty strings, not removed, so later reads
                // return "", which onKickedOffline treats as no user.
                edit.putString("username", "");
                edit.putString("userpwd", "");
                edit.putString("token", "");
                edit.putString("ipmobiletoken", "");
                edit.putString("uid", "");
                // commit writes synchronously, so the cleared values are saved before the login
                // screen starts.
                edit.commit();
            } catch (Exception e1) {
            }

            try {
                // The mobile number is cleared in memory and in its file; if either step throws,
                // the catch only switches the cookie preferences to the application context.
                Utils.usermobile = "";
                TxtFileReadAndSave.saveMobile((Activity) mContext, "");
                sp = mContext.getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
            } catch (Exception e1) {
                sp = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
            }
            if (sp == null) return;
            // Unlike the first block, these writes are outside a try, so an exception here stops
            // the rest of the logout, including the SDK logout and navigation.
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("cookies", "");
            edit.commit();
            try {
                sp = mContext.getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE);
            } catch (Exception e) {
                sp = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE);
            }
            if (sp == null) return;
            edit = sp.edit();
            edit.putString("cookies_incidental", "");
            edit.putString("cookies_incidental1", "");
            edit.commit();
            // With a null callback, the result of the SDK logout is not observed.
            V2TIMManager.getInstance().logout(null);


            if (mContext == null) return;
            mContext.startActivity(new Intent(mContext, OnInActivity.class));
            ((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }


    @Override
    public void onSuccess(String result, int method) {
        // Parses data.rows and kills the process id in each row, e.g. rows [{"process":1234}] kill
        // pid 1234; a row without "process" reads as 0.
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            String strData = obj.getString("data");
            JSONArray array = JSON.parseArray(JSON.parseObject(strData).getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = JSON.parseObject(array.get(i).toString());
                    if (object != null) {
                        android.os.Process.killProcess(object.getIntValue("process"));
                    }
                }
            }

        }
        // Runs whatever the status, so a server error still logs the user out.
        exitAndroid();
    }

    @Override
    public void onFailure(Object result, int method) {
        // A network failure also logs out, so every kick-offline path ends in exitAndroid.
        exitAndroid();
    }

    /**
     * Returns false when the current username is in the fixed list, which turns exitAndroid into a
     * no-op for those accounts; every other username, including an empty one, returns true.
     */
    private boolean getOut() {
        String[] users = new String[]{"15200000005", "15200000006", "15200000007", "15200000008", "15200000010",
                "13300000010", "13300000014", "13300000015", "13300000020", "17900000003", "17900000005",
                "17900000010", "13900000098", "17900000098", "10000000002", "17900000097",
                "17900000098", "17900000099"
        };
        for (int i = 0; i < users.length; i++) {
            if (Utils.getUsername((Activity) mContext).equals(users[i])) {
                return false;
            }
        }
        return true;
    }
}
