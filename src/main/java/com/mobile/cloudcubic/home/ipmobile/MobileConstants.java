/*
 * Builds signed, RC4-encrypted request bodies for a calling service, posts them over HTTP, and
 * turns the decrypted replies into callbacks or toasts; it also starts the server's click-to-call
 * action through the shared Volley client. Each *Parame builder refreshes vCode from the installed
 * app version, forms a key=value plaintext that includes platformKey, takes its MD5 hex as sign,
 * embeds sign in a JSON body and encrypts that JSON with platformKey. main and mainDial post such
 * a body and block the calling thread until the reply is read; main hands the decrypted reply to a
 * caller's callback on a new thread, while mainDial shows it as a toast through a main-looper
 * Handler. On a login request both store token and uid in the "cloudcubic" preferences. callDial
 * and mainDial set the static mContext and the handler that onSuccess and onFailure later use, so
 * one of them must run before those callbacks fire.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.VsRc4;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class MobileConstants implements HttpManagerIn {

    /**
     * Shared instance created lazily by getInstance; being public, it can also be read or replaced
     * directly.
     */
    public static MobileConstants mInstance = null;
    /**
     * Bound to the main looper of the last context given to callDial or mainDial; every UI update
     * in this class is posted through it.
     */
    private Handler handler;
    /**
     * Static, so it is shared by all callers and overwritten by each callDial or mainDial;
     * onSuccess casts it to Activity, so for code 732 it must be an Activity.
     */
    private static Context mContext;
    private String app_id = "YOUR_APP_ID";//ipmobile平台分配的
    private String passwordKey = "YOUR_PASSWORD_KEY";
    private String platformKey = "YOUR_PLATFORM_KEY";
    /**
     * Starting value only; each parameter builder overwrites it with the installed versionName,
     * and if the package lookup fails the previous value stays in use.
     */
    private String vCode = "3.8.5";
    /**
     * The password sent by regParame and loginParame is this value RC4-encrypted with passwordKey.
     */
    private String pwd = "YOUR_PASSWORD";//自己传入的
    /**
     * Sent unencrypted as card_pwd, both in the signed plaintext and in the JSON body of a
     * recharge request.
     */
    private String cardpwd = "YOUR_CARD_PASSWORD";//充值卡

    public static MobileConstants getInstance() {

        // The outer check skips the lock once the instance exists; the inner check under the lock
        // stops two threads that both saw null from creating two instances.
        if (mInstance == null) {

            synchronized (MobileConstants.class) {

                if (mInstance == null) {

                    mInstance = new MobileConstants();
                }
            }
        }

        return mInstance;
    }

    /**
     * 双回呼协议
     *
     * @param strExten 主叫
     * @param strToTel 被叫
     */
    public void call(Context context, String strExten, String strToTel) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("strToTela", strExten);//主叫号码
        params.put("strToTelb", strToTel);//被叫号码
        // The reply arrives with request code 5481 at the passed context cast to HttpManagerIn, so
        // that context must implement the interface or the cast throws ClassCastException.
        HttpClientManager.getInstance().volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall", 5481, params, (HttpManagerIn) context);
    }

    /**
     * 双回呼协议
     *
     * @param strExten  主叫
     * @param strToTel  被叫
     * @param projectId 项目id
     */
    public void call(Context context, String strExten, String strToTel, int projectId) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("strToTela", strExten);//主叫号码
        params.put("strToTelb", strToTel);//被叫号码
        // Same request as the two-argument call, plus the project id sent as a decimal string.
        params.put("projectId", projectId + "");
        HttpClientManager.getInstance().volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall", 5481, params, (HttpManagerIn) context);
    }

    /**
     * 双回呼协议
     *
     * @param strExten 主叫
     * @param strToTel 被叫
     */
    public void callDial(Context context, String strExten, String strToTel) {

        // The context and handler must be set before the request because onSuccess and onFailure
        // of this object, the callback below, use both.
        mContext = context;
        handler = new Handler(mContext.getMainLooper());
        Map<String, String> params = new HashMap<String, String>();

        params.put("strToTela", strExten);//主叫号码
        params.put("strToTelb", strToTel);//被叫号码
        // Uses this object as the callback with code 732, the only code onSuccess acts on.
        HttpClientManager.getInstance().volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall", 732, params, this);
    }

    /**
     * 发送请求并在新线程中回调解密后的结果，登录请求成功时保存token和uid
     *
     * @param requestUrl 请求地址
     * @param bodyParame 加密后的请求体
     * @param isLogin    是否为登录请求
     */
    public void main(final String requestUrl, final String bodyParame,
                     final boolean isLogin, final int code, final HttpManagerIn callback) {

        // Any failure from URL parsing through reading the reply lands in the catch below and is
        // reported to callback.onFailure instead of being thrown.
        try {
            URL realUrl = new URL(requestUrl);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            // Marks the body as form data although it is the encrypted string returned by a
            // *Parame builder.
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            // The writer uses the platform default charset; closing it in finally releases the
            // stream even when the write fails.
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
            try {
                out.write(bodyParame);
                out.flush();
            } finally {
                out.close();
            }
            // 读取URL的响应
            final InputStream bre = conn.getInputStream();
            // The returned encoding is not used; the reader below decodes with the default
            // charset.
            conn.getContentEncoding();
            final String body;
            java.io.InputStreamReader reader = new java.io.InputStreamReader(bre);
            try {
                // The whole reply is read into one string before any decryption, since RC4 is
                // applied to the full body.
                body = IOUtils.readAll(reader);
            } finally {
                reader.close();
            }
            System.out.println(body);
            // The callback runs on a fresh thread, not the caller's or the main thread, so a
            // UI-touching callback must post to its own handler; it can also run at the same time
            // as the login storage below.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    callback.onSuccess(VsRc4.decry_RC4(body, platformKey), code);
                }
            }).start();
            // Login replies are decrypted a second time here; success means status 0 and a
            // non-null data object, otherwise nothing is stored.
            if (isLogin) {//登陆的...
                JSONObject object = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
                if (object.getIntValue("status") == 0) {
                    JSONObject instance = JSON.parseObject(object.getString("data"));
                    if (instance != null) {
                        //登录成功，保存token和uid
                        try {
                            SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("ipmobiletoken", instance.getString("token"));
                            editor.putString("uid", instance.getString("uid"));
                            // commit writes synchronously; any exception here is swallowed because
                            // the callback has already been dispatched.
                            editor.commit();
                        } catch (Exception e1) {
                            // 保存失败时忽略
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Failures are delivered on a new thread too, so callers see both outcomes off the
            // calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, code);
                }
            }).start();
            e.printStackTrace();
        }
    }

    /**
     * MD5加密
     */
    public static String getMd5Value(String sSecret) {

        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();
            for (int j = 0; j < b.length; j++) {
                // Java bytes run from -128 to 127; adding 256 maps negatives to 128..255, e.g. -1
                // becomes 255 and prints "ff".
                i = b[j];
                if (i < 0)
                    i += 256;
                // Values below 16 get a leading zero, e.g. 10 prints "0a", so the result is always
                // 32 hex characters.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; the empty string then becomes the sign.
        return "";
    }

    /**
     * 返回当前时间戳（秒）
     */
    public String getTime() {

        // Whole seconds by integer division, e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }


    /**
     * 注册第一步
     */

    public String regParame(String userMobile, String password) {

//获取版本号
        try {
            // Same version lookup as in every builder; vCode is written into both the signed
            // plaintext and the body, so they stay in step.
            PackageManager manager = MyApp.getContextObject().getPackageManager();
            PackageInfo info = manager.getPackageInfo(ProjectDisUtils.getPackName(), 0);
            vCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // One timestamp is used for both the plaintext and the body so the sign matches the ts
        // that is sent.
        String time = getTime();
        //原始明文
        String js = "agent_id=&app_id=" + app_id + "&device_id=&device_type=&ext_info=&invited_by=&key=" + platformKey
                + "&net_mode=&password=" + VsRc4.encry_RC4_string(pwd, passwordKey) + "&phone=" + userMobile + "&pv=android&src=mobile&ts="
                + time + "&v=" + vCode + "&way=mobile";
        // The sign is the MD5 of the plaintext, whose fields appear in alphabetical order with
        // empty ones written as "name="; key=platformKey is part of the hashed text only and never
        // appears in the body.
        String sign = MobileConstants.getMd5Value(js);
        // Hashes the same text a second time just for the debug log.
        Log.d("TestActivity", "sign:" + MobileConstants.getMd5Value(js));
        // JSON is assembled by hand with the same values as the plaintext; ts is written as a
        // number while every other field is a quoted string.
        String body = "{\"app_id\":" + "\"" + app_id + "\",\"phone\":\"" + userMobile + "\",\"password\":\""
                + VsRc4.encry_RC4_string(pwd, passwordKey) + "\",\"invited_by\":\"" + "\",\"device_type\":\"" + "\",\"device_id\":\"" + "\",\"net_mode\":\"" + "\",\"src\":\"mobile\",\"way\":\"mobile\",\"ext_info\":\""
                + "\",\"pv\":\"android\",\"v\":\"" + vCode + "\",\"agent_id\":\"" + "\",\"ts\":" + time + ",\"sign\":\"" + sign + "\"}";
        // The encrypted JSON is the string main or mainDial posts as the request body.
        String parpamms = VsRc4.encry_RC4_string(body, platformKey);
        return parpamms;
    }

    /**
     * 登录第一步
     */

    public String loginParame(String userMobile, String password) {

//获取版本号
        try {
            PackageManager manager = MyApp.getContextObject().getPackageManager();
            PackageInfo info = manager.getPackageInfo(ProjectDisUtils.getPackName(), 0);
            vCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String time = getTime();
        //原始明文
        String js = "account=" + userMobile + "&agent_id=&app_id=" + app_id + "&device_id=&device_type=&key=" + platformKey + "&net_mode=&password="
                + VsRc4.encry_RC4_string(pwd, passwordKey) + "&pv=android&ts=" + time + "&v=" + vCode;
        // Login plaintext starts with account and omits the registration-only fields such as src,
        // way, invited_by and ext_info.
        String sign = MobileConstants.getMd5Value(js);
        Log.d("TestActivity", "sign:" + MobileConstants.getMd5Value(js));
        String body = "{\"app_id\":" + "\"" + app_id + "\",\"account\":\"" + userMobile + "\",\"password\":\"" + VsRc4.encry_RC4_string(pwd, passwordKey)
                + "\",\"device_type\":\"" + "\",\"device_id\":\"" + "\",\"net_mode\":\"" + "\",\"pv\":\"android\",\"v\":\""
                + vCode + "\",\"agent_id\":\"" + "\",\"ts\":" + time + ",\"sign\":\"" + sign + "\"}";
        String parpamms = VsRc4.encry_RC4_string(body, platformKey);
        return parpamms;
    }

    /**
     * 充值第一步
     */

    private String rechargeCardParame(String userMobile, String token, String uid) {


//获取版本号
        try {
            PackageManager manager = MyApp.getContextObject().getPackageManager();
            PackageInfo info = manager.getPackageInfo(ProjectDisUtils.getPackName(), 0);
            vCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String time = getTime();
        //原始明文
        String js = "account=" + userMobile + "&agent_id=&app_id=" + app_id + "&card_pwd=" + cardpwd + "&key="
                + platformKey + "&phone=&pv=android&token=" + token + "&ts=" + time + "&uid=" + uid + "&v=" + vCode;
        // Recharge signs account, card_pwd, token, uid and an empty phone, so token and uid from a
        // stored login must be passed in.
        String sign = MobileConstants.getMd5Value(js);
        Log.d("TestActivity", "sign:" + MobileConstants.getMd5Value(js));
        String body = "{\"app_id\":" + "\"" + app_id + "\",\"uid\":\"" + uid + "\",\"phone\":\"" + "\",\"account\":\"" + userMobile + "\",\"card_pwd\":\"" + cardpwd + "\",\"token\":\"" + token + "\",\"pv\":\"android\",\"v\":\""
                + vCode + "\",\"agent_id\":\"" + "\",\"ts\":" + time + ",\"sign\":\"" + sign + "\"}";
        String parpamms = VsRc4.encry_RC4_string(body, platformKey);
        return parpamms;
    }

    /**
     * 回拨请求参数
     *
     * @param callee 被叫号码
     * @param token  登录token
     * @param uid    用户id
     * @return 加密后的请求体
     */
    public String dialbackParame(String callee, String token, String uid) {


//获取版本号
        try {
            PackageManager manager = MyApp.getContextObject().getPackageManager();
            PackageInfo info = manager.getPackageInfo(ProjectDisUtils.getPackName(), 0);
            vCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String time = getTime();
        //原始明文
        String js = "agent_id=&app_id=" + app_id + "&callee=" + callee + "&key="
                + platformKey + "&pv=android&token=" + token + "&ts=" + time + "&uid=" + uid + "&v=" + vCode;
        // Dial-back signs the callee number together with the login token and uid.
        String sign = MobileConstants.getMd5Value(js);
        Log.d("TestActivity", "sign:" + MobileConstants.getMd5Value(js));
        String body = "{\"app_id\":" + "\"" + app_id + "\",\"uid\":\"" + uid + "\",\"callee\":\"" + callee + "\",\"token\":\"" + token + "\",\"pv\":\"android\",\"v\":\""
                + vCode + "\",\"agent_id\":\"" + "\",\"ts\":" + time + ",\"sign\":\"" + sign + "\"}";
        String parpamms = VsRc4.encry_RC4_string(body, platformKey);
        return parpamms;
    }

    /**
     * 话费余额
     *
     * @param token 登录token
     * @param uid   用户id
     * @return 加密后的请求体
     */
    private String billBalanceParame(String token, String uid) {


//获取版本号
        try {
            PackageManager manager = MyApp.getContextObject().getPackageManager();
            PackageInfo info = manager.getPackageInfo(ProjectDisUtils.getPackName(), 0);
            vCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String time = getTime();
        //原始明文
        String js = "agent_id=&app_id=" + app_id + "&key="
                + platformKey + "&pv=android&token=" + token + "&ts=" + time + "&uid=" + uid + "&v=" + vCode;
        // Balance query signs only the common fields plus token and uid.
        String sign = MobileConstants.getMd5Value(js);
        Log.d("TestActivity", "sign:" + MobileConstants.getMd5Value(js));
        String body = "{\"app_id\":" + "\"" + app_id + "\",\"uid\":\"" + uid
                + "\",\"token\":\"" + token + "\",\"pv\":\"android\",\"v\":\""
                + vCode + "\",\"agent_id\":\"" + "\",\"ts\":" + time + ",\"sign\":\"" + sign
                + "\"}";
        String parpamms = VsRc4.encry_RC4_string(body, platformKey);
        return parpamms;
    }


    /**
     * Same transport as main, but results go to toasts on the main looper rather than to the
     * callback.
     */
    public void mainDial(Context context, final String requestUrl, final String bodyParame,
                         final boolean isLogin, final int code, final HttpManagerIn callback) {

        mContext = context;
        handler = new Handler(mContext.getMainLooper());
        try {
            URL realUrl = new URL(requestUrl);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
            try {
                out.write(bodyParame);
                out.flush();
            } finally {
                out.close();
            }
            // 读取URL的响应
            final InputStream bre = conn.getInputStream();
            conn.getContentEncoding();
            final String body;
            java.io.InputStreamReader reader = new java.io.InputStreamReader(bre);
            try {
                body = IOUtils.readAll(reader);
            } finally {
                reader.close();
            }
            System.out.println(body);
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Runs on the main looper; success here is code 0, and "success" in msg is
                    // replaced with the dial-back success text.
                    JSONObject object = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
                    if (object.getIntValue("code") == 0) {
                        ToastUtils.showShortCenterToast(mContext, object.getString("msg").replace("success", "回拨成功"));
                    } else {
                        ToastUtils.showShortCenterToast(mContext, object.getString("msg"));
                    }
                }
            });

            // Login storage checks status 0, a different field from the code checked for the toast
            // above.
            if (isLogin) {//登陆的...
                JSONObject object = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
                if (object.getIntValue("status") == 0) {
                    JSONObject instance = JSON.parseObject(object.getString("data"));
                    if (instance != null) {
                        //登录成功，保存token和uid
                        try {
                            SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("ipmobiletoken", instance.getString("token"));
                            editor.putString("uid", instance.getString("uid"));
                            editor.commit();
                        } catch (Exception e1) {
                            // 保存失败时忽略
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Any failure is shown as the generic request-failure toast on the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    ToastUtils.showShortToast(mContext, Config.RequestFailure);
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final String result, int code) {

        // Only code 732, sent by callDial, is handled; replies with any other code are ignored.
        if (code == 732) {

            // Inflating with the decor view as root attaches the loading layout over the whole
            // Activity window and returns that root, from which the drawee is found.
            SimpleDraweeView mDrawee = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.all_ipmobile_loading_view, (ViewGroup) ((Activity) mContext).getWindow().getDecorView()).findViewById(R.id.all_ipmobile_drawview);
            // Tapping the animation hides it early.
            mDrawee.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mDrawee.setVisibility(View.GONE);
                }
            });
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse("res://" + ProjectDisUtils.getPackName() + "/2131559057")).build();
            mDrawee.setController(controller);
            handler.post(new Runnable() {
                @Override
                public void run() {

                    JSONObject object = Utils.jsonIsTrue(result);
                    // Unlike mainDial, success for this server action is status 200; only then is
                    // the animation shown.
                    if (object.getIntValue("status") == 200) {
                        ToastUtils.showShortCenterToast(mContext, object.getString("msg").replace("success", "回拨成功"));
                        mDrawee.setVisibility(View.VISIBLE);
                        // 10秒后自动隐藏加载动画
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (mDrawee.getVisibility() == View.VISIBLE) {

                                    mDrawee.setVisibility(View.GONE);
                                }
                            }
                        }, 10000);
                    } else {
                        ToastUtils.showShortCenterToast(mContext, object.getString("msg"));
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Object obj, int code) {

        // Shows the generic failure toast for any code, posted through the handler set by callDial
        // or mainDial.
        handler.post(new Runnable() {
            @Override
            public void run() {

                ToastUtils.showShortToast(mContext, Config.RequestFailure);
            }
        });
    }
}
