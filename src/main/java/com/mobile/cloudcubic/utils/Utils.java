/*
 * Holds the app's process-wide state, such as the server hosts, the token, version data and
 * main-page slot indexes, in mutable static fields, along with many unrelated static helpers. Host
 * resolution is lazy. getHost and getUploadHost check whether `host` still holds the default
 * literal. If it does, they read the stored username, decrypt it unless it is 11 characters long,
 * and pass it to sethost, which picks `host` and sometimes `FileHost` from
 * ProjectDisUtils.getAppPackType(). getNewHost, getVRHost, getImageFileUrl and
 * getNoConnectRongHost build on that result, so any of them can trigger the first resolution. The
 * SharedPreferences getters and setters first try the given Activity and fall back to
 * MyApp.getContextObject() when that throws.
 */
package com.mobile.cloudcubic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Has only static members and keeps state in public static fields with no synchronization, so
 * every caller in the process reads and writes the same values.
 */
public class Utils {
    public static boolean New_Im = false;
    public static boolean BTnooean = true;//默认是不会进入堆栈记录
    /**
     * Sent by getVersionName. While it is empty, getVersionName sends the fixed "Android5.0"
     * string and adds the isAndroidNews=1 parameter instead.
     */
    public static String versionname = "";
    public static int versioncode = 20190101;
    /**
     * When this is empty, getVersionName loads the mobile number through
     * TxtFileReadAndSave.loadMobile on every call.
     */
    public static String usermobile = "";
    /**
     * getHost and getUploadHost compare against this exact literal to decide whether resolution is
     * still pending. Changing it here without changing those comparisons would stop sethost from
     * ever running lazily.
     */
    public static String host = "https://m.appserver.example";// host http
    public static String hostSuffix = ".appserver.example";//host用户id后缀
    /**
     * Prefix that getImageFileUrl puts on relative paths. sethost replaces it only for pack types
     * 2, 4, 5, 6, 13 and 16.
     */
    public static String FileHost = "https://f.appserver.example";// 文件base的前缀
    /**
     * The pattern has no integer digit, so 0.5 formats as ".50", whereas mPlanDf below gives
     * "0.50".
     */
    public static DecimalFormat df = new DecimalFormat(".00");
    public  static  DecimalFormat mPlanDf = new DecimalFormat("0.00");
    public static String access_token;
    public static Bitmap bit;
    /**
     * Cache for getToken. While it is empty, getToken rereads the stored token on every call.
     */
    public static String cloud_token = "";
    public static String cookies = "";
    //cookies
    public static String nick_name;
    //昵称
    public static int TOTALCOUNT = 0;//面板总数量
    public static int ISHOUSERE = 0; //是否有房设
    public static int loginError;
    public static String open_id; //weixin
    public static int isCore = 0;
    public static boolean Toupdate = false;
    public static int pid;
    public static boolean initBolean = false;
    public static int result;
    public static int ISHOMEMODULAR = 0;
    public static int ISDISCIP = 0;
    public static int ISSEARCH = 0;
    public static String jp;
    public static long mCoreTime = 0l;
    public static int cloudreg = 0;
    /**
     * Matched with contains, not startsWith, by mIncluteDomainUrl, getImageFileUrl and
     * isImageFileUrl to tell absolute URLs from relative paths.
     */
    public static String mIncluteDomain = "https://";
    /**
     * While true, sethost ignores every call and leaves `host` and `FileHost` as they are.
     */
    public static boolean isDispose = false;
    public  static  String  mCoreHost;
    /*设置主页面按钮位置控制*/
    public static int MAIN_DIARY;//工作日志
    public static int MAIN_HOME;//首页
    public static int MAIN_NEWS;//资讯
    public static int MAIN_IM;//消息
    public static int MAIN_USER;//我的
    public static int MAIN_HION;//活动
    public static int KNOW_LEDGE;//工悟，知识库
    public static int PROJECT_LEDGE;//工地签到,项目通知
    public static int SIGN_QIANLI;//考勤签到
    public static int DECO_COMPANY;//装修公司认定


    /**
     * Resolves `host` on first use, then optionally downgrades the scheme for the returned copy
     * only. The field keeps its https form.
     */
    public static String getHost() {
        if (host.equals("https://m.appserver.example")) {
            SharedPreferences uSharedPreferences = MyApp.getContextObject()
                    .getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            // A stored name of exactly 11 characters is used as plain text. Any other length is
            // treated as AES-encrypted.
            String u = uSharedPreferences.getString("username", "");
            if(u.length() == 11){

            }else{
                // If decryption throws, the raw stored string is kept, so a non-empty
                // undecryptable value still reaches sethost.
                try {
                    u = AESEncryptor.decrypt("56465465", u);
                } catch (Exception e){

                }
            }
            if (uSharedPreferences != null && !u.equals("")) {
                // sethost uses only the last character of this name for pack types 0, 1 and 3.
                sethost(u);
            }
        }
        try {
            // A value of 1 under ConfigurationRequestMethod switches requests to plain http. If
            // reading it throws, the https host is returned.
            int list = SharePreferencesUtils
                    .getBasePreferencesInteger(MyApp.getContextObject(), "ConfigurationRequestMethod");
            if (list == 1)
                return host.replace("https", "http");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Returns the cached token or loads it once from "Cloudcubic_basedata". A missing key yields
     * "Bearer ", which is non-empty, so later calls skip the load.
     */
    public static String getToken() {
        if(TextUtils.isEmpty(cloud_token)){
            SharedPreferences sharedPreferencesToken = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            cloud_token = sharedPreferencesToken.getString("cloud_token", "Bearer ");
        }
        return cloud_token;
    }

    /**
     * Multiplies the value from DynamicView.dynamicWidth by the fraction and truncates. For
     * example, 1080 × 0.25 gives 270, and 1080 × 0.333 gives 359.
     */
    public static int getUISize(Activity mContext, double mUiSize) {
        return (int) (DynamicView.dynamicWidth(mContext) * mUiSize);
    }

    /**
     * 包含地址 true，不包含地址false
     *
     * @param smallurl
     * @return
     */
    public static boolean mIncluteDomainUrl(String smallurl) {
        if (smallurl.contains(mIncluteDomain)) {
            return true;
        } else if (smallurl.contains("http://")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests the raw `host` field, not getHost, so a host that has not been resolved yet always
     * gets the fixed VR host.
     */
    public static String getVRHost() {
        String path = "";
        if (host.contains("192.168.1.")) {
            // For local-network hosts, getHost is used, so the ConfigurationRequestMethod scheme
            // downgrade also applies to VR paths.
            path = getHost();
        } else {
            path = "https://krpano.appserver.example";
        }
        return path;
    }

    /**
     * Uses the same lazy resolution as getHost, but does not apply the ConfigurationRequestMethod
     * downgrade.
     */
    public static String getUploadHost() {
        if (host.equals("https://m.appserver.example")) {
            SharedPreferences uSharedPreferences = MyApp.getContextObject()
                    .getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            String u = uSharedPreferences.getString("username", "");
            if(u.length() == 11){

            }else{
                try {
                    u = AESEncryptor.decrypt("56465465", u);
                } catch (Exception e){

                }
            }
            if (uSharedPreferences != null && !u.equals("")) {
                sethost(u);
            }
        }
        // The two local-network hosts get explicit ports. Every other host is returned unchanged.
        if (host.contains("192.168.1.254")) {
            return "http://192.168.1.254:8080";
        } else if (host.contains("192.168.1.242")) {
            return "http://192.168.1.242:80";
        }else {
            return host;
        }
    }

    /*当前环境是没有网络聊天的*/
    public static boolean getNoConnectRongHost() {
        boolean flag = false;
        if (getHost().contains("192.168.1.254")) {
            flag = true;
        } else if (getHost().contains("192.168.1.242:80")) {
            flag = true;
        } else if (getHost().contains("192.168.1.245")) {
            flag = true;
        }  else if (getHost().contains("192.168.1.246")) {
            flag = true;
        }else if (ProjectDisUtils.getAppPackType() == 5) {//违建
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /*老接口host*/
    public static void sethost(String result) {
        if (isDispose) {

        } else {
            // A null or empty result takes the else branch and resets `host` to the default
            // literal, which lets the next getHost call try resolution again.
            if (result != null && !result.equals("") && result.length() > 0) {
                if (ProjectDisUtils.getAppPackType() == 0) {//用户版
                    host = "https://m" + result.substring(result.length() - 1, result.length())
                            + hostSuffix;
                } else if (ProjectDisUtils.getAppPackType() == 1) {//设计师
                    host = "https://m" + result.substring(result.length() - 1, result.length())
                            + hostSuffix;
                } else if (ProjectDisUtils.getAppPackType() == 2) {//法宣
                    // Pack types 2, 4, 5 and 6 ignore the username and also move FileHost to the
                    // same fixed host. Any pack type not listed leaves `host` untouched.
                    host = "https://faso" + hostSuffix;
                    FileHost = "https://faso" + hostSuffix;
                } else if (ProjectDisUtils.getAppPackType() == 3) {//摄影师
                    host = "https://m" + result.substring(result.length() - 1, result.length())
                            + hostSuffix;
                } else if (ProjectDisUtils.getAppPackType() == 4) {
                    host = "https://tenant-e" + hostSuffix;
                    FileHost = "https://tenant-e" + hostSuffix;
                } else if (ProjectDisUtils.getAppPackType() == 5) {//违章搭建
                    host = "https://m" + hostSuffix;
                    FileHost = "https://m" + hostSuffix;
                } else if (ProjectDisUtils.getAppPackType() == 6) {
                    host = "https://m" + hostSuffix;
                    FileHost = "https://m" + hostSuffix;
                }

            } else {
                host = "https://m.appserver.example";
            }

            // Runs after the username branch and even when result was empty, so pack types 13 and
            // 16 always end with their fixed hosts, and for 13 the choice depends on
            // getHaierCondition.
            if (ProjectDisUtils.getAppPackType() == 13) {
                if (ProjectDisUtils.getHaierCondition() == 1) {
                    host = "https://tenant-a.appserver.example";
                    FileHost = "https://tenant-a.appserver.example";
                } else {
                    host = "https://tenant-b.appserver.example";
                    FileHost = "https://tenant-b.appserver.example";
                }
            } else if (ProjectDisUtils.getAppPackType() == 16) {
                host = "https://app.partner.example";
                FileHost = "https://app.partner.example";
            }
        }
    }

    //method == 1 新版接口，其他为老接口
    public static String getNewHost(int method) {
        String path = "";
        if (method == 1 && getHost().contains("192.168.1")) {
            // The branches are tried in order, and the first substring the host contains decides
            // the port-8081 address. Any other local host falls through to getHost itself.
            if (getHost().contains("252")) {
                path = "http://192.168.1.252:8081";
            } else if (getHost().contains("254")) {
                path = "http://192.168.1.254:8081";
            } else if (getHost().contains("242")) {
                path = "http://192.168.1.242:8081";
            } else if (getHost().contains("16")) {
                path = "http://192.168.1.16:8081";
            } else if (getHost().contains("246")) {
                path = "http://192.168.1.246:8081";
            } else {
                path = getHost();
            }
        } else if (method == 1 && getHost().contains("appdev")) {
            path = "https://coredev.appserver.example";
        } else {
            if (ProjectDisUtils.getAppPackType() == 16) {
                path = "https://tenant-c-core.appserver.example";
            } else {
                // An empty or null mCoreHost selects the default core host.
                if (TextUtils.isEmpty(mCoreHost)) {
                    path = "https://core.appserver.example";
                } else {
                    path = "https://" + mCoreHost;
                }
            }
        }
        return path;
    }

    /**
     * Appends version, mobile and OS-release parameters to a URL. It uses "&" when the URL already
     * has a "?" and "?" otherwise. A null or empty URL returns "".
     */
    public static String getVersionName(String url) {
        String resultstr = "";
        if (TextUtils.isEmpty(url)) {

        } else if (url.contains("?")) {
            if (!TextUtils.isEmpty(versionname)) {
                // For example, with versionname "3.1", "a.ashx?x=1" becomes
                // "a.ashx?x=1&versionname=Android3.1&versioncode=…". Only androidCode is
                // URI-encoded; the mobile value is inserted as is.
                resultstr = url + "&versionname="
                        + "Android" + versionname + "&versioncode=" + versioncode
                        + "&requestmobile=" + (TextUtils.isEmpty(usermobile) ? TxtFileReadAndSave.loadMobile(MyApp.getContextObject()) : usermobile)
                        + "&androidCode=" + android.net.Uri.encode("Android版本号：" + (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : ""));
            } else {
                // With no version name set, the fixed "Android5.0" label is sent, plus the extra
                // isAndroidNews=1 flag that the named-version branch never sends.
                resultstr = url + "&versionname="
                        + "Android5.0" + "&versioncode=" + versioncode
                        + "&requestmobile=" + (TextUtils.isEmpty(usermobile) ? TxtFileReadAndSave.loadMobile(MyApp.getContextObject()) : usermobile)
                        + "&isAndroidNews=1" + "&androidCode=" + android.net.Uri.encode("Android版本号：" + (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : ""));
            }
        } else {
            if (!TextUtils.isEmpty(versionname)) {
                resultstr = url + "?versionname="
                        + "Android" + versionname + "&versioncode=" + versioncode
                        + "&requestmobile=" + (TextUtils.isEmpty(usermobile) ? TxtFileReadAndSave.loadMobile(MyApp.getContextObject()) : usermobile)
                        + "&androidCode=" + android.net.Uri.encode("Android版本号：" + (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : ""));
            } else {
                resultstr = url + "?versionname="
                        + "Android5.0" + "&versioncode=" + versioncode
                        + "&requestmobile=" + (TextUtils.isEmpty(usermobile) ? TxtFileReadAndSave.loadMobile(MyApp.getContextObject()) : usermobile)
                        + "&isAndroidNews=1" + "&androidCode=" + android.net.Uri.encode("Android版本号：" + (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : ""));
            }
        }
        return resultstr;
    }

    /**
     * Returns 20, or 60 for the count URL matched by substring. url must not be null. The unit
     * depends on how the caller applies the value.
     */
    public static int getConnectTimeout(String url) {
        int ConnectTimeOut = 20;
        if (url.contains("newusrmain.ashx?action=getcount")) {
            ConnectTimeOut = 60;
        }
        return ConnectTimeOut;
    }

    /**
     * 查看会否登录
     * @param mContext
     * @return
     */
    public static boolean setGoLogin(Activity mContext) {
        SharedPreferences uSharedPreferences = mContext.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        String u = uSharedPreferences.getString("username", "");
        if(u.length() == 11){

        }else{
            try {
                u = AESEncryptor.decrypt("56465465", u);
            } catch (Exception e){

            }
        }

        if (u.equals("")) {
            ToastUtils.showShortCenterToast(mContext, "请先登录");
            ProjectDisUtils.startIntentLogin(mContext);
            // Called right after starting the login screen, with zero animations, so the switch to
            // the login screen plays no transition animation.
            mContext.overridePendingTransition(0, 0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the decoded username. An undecryptable value is returned raw. If reading preferences
     * throws, for example with a null Activity, it returns "".
     */
    public static String getUsername(Activity mContext) {
        String u = "";
        try {
            SharedPreferences sharedPreferences = mContext
                    .getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            u = sharedPreferences.getString("username", "");
            if(u.length() == 11){

            }else{
                try {
                    u = AESEncryptor.decrypt("56465465", u);
                } catch (Exception e){

                }
            }

        }catch (Exception e){
            return "";
        }
        return u;
    }


    /**
     * Reads any string key from the "cloudcubic" preferences and returns "" when the key is
     * missing or the lookup throws.
     */
    public static String getCustomerUserInfo(Context mContext, String keyType) {
        String userInfo = "";
        try {
            SharedPreferences sharedPreferencesCustomer = mContext
                    .getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            userInfo = sharedPreferencesCustomer.getString(keyType, "");
        }catch (Exception e){
            return "";
        }
        return userInfo;
    }

    /**
     * Uses the application context when the Activity lookup throws. Returns true when the decoded,
     * or raw if undecryptable, username is non-empty.
     */
    public static boolean isUser(Activity mContext) {
        String username;
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = mContext.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        } catch (Exception e) {
            sharedPreferences = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        }
        username = sharedPreferences.getString("username", "");
        if(username.length() == 11){

        }else{
            try {
                username = AESEncryptor.decrypt("56465465", username);
            } catch (Exception e){

            }
        }
        if (username.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies the same stored-username check as the one-argument isUser, with the same
     * application-context fallback.
     */
    public static boolean isUser(Activity mContext, int listState) {
        String username;
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = mContext.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        } catch (Exception e) {
            sharedPreferences = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        }
        username = sharedPreferences.getString("username", "");
        if(username.length() == 11){

        }else{
            try {
                username = AESEncryptor.decrypt("56465465", username);
            } catch (Exception e){

            }
        }
        if (username.equals("")) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Returns the string stored under importkey in "cloudcubic", or "" when it is missing or the
     * lookup fails.
     */
    public static String getIpMobile(Activity mContext, String importkey) {
        String mobile = "";
        try {
            SharedPreferences sharedPreferences = mContext
                    .getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            mobile = sharedPreferences.getString(importkey, "");
        }catch (Exception e){
            return "";
        }
        return mobile;
    }

    //JSON.parseObject
    public static JSONObject jsonIsTrue(String object)  {
        if (object==null){
            JSONObject result= new JSONObject();
            result.put("status", 500);
            result.put("msg", "服务器信息返回页面错误！");
            return result;
        }else {
            if (object.equals("")) {
                JSONObject result= new JSONObject();
                result.put("status", 500);
                result.put("msg", "服务器信息返回为空错误！");
                return result;
            } else {
                try {
                    return JSON.parseObject(object);
                } catch (Exception e) {// 捕获到这个异常说明json转换失败
                    JSONObject result= new JSONObject();
                    result.put("status", 500);
                    if (object.length() > 0) {
                        // A body mentioning ssl in either case gets the certificate/clock message.
                        // Anything else gets the maintenance message. Both append the parser's
                        // exception text.
                        if(object.contains("ssl") || object.contains("SSL")){
                            result.put("msg", "SSL错误，请检查时间证书" + e.getMessage());
                        }else{
                            result.put("msg", "服务器站点正在维护中，请稍后再重试" + e.getMessage());
                        }
                    } else {
                        result.put("msg", object +"服务器信息返回错误！" + e.getMessage());
                    }
                    return result;
                }
            }
        }
    }

    //获取客服电话名称
    public static String getServicePhoneNumberName(){
        // Selector 1 asks ProjectDisUtils for the service line's display name;
        // getServicePhoneNumber below passes 2 for the number itself.
        return ProjectDisUtils.getServicePhoneNumber(1);
    }

    public static String getServicePhoneNumber(){
        return ProjectDisUtils.getServicePhoneNumber(2);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, blank, decimal or out-of-range text.
     * For example, "3000000000" returns false.
     */
    public static boolean isInteger(String integer) {
        try {
            Integer.parseInt(integer);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns 0 for null, empty or unparsable text, so a stored "0" and bad input look the same.
     * For example, "12a" gives 0.
     */
    public static int setInteger(String josnStr) {
        if (TextUtils.isEmpty(josnStr)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(josnStr);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * Classifies the text rather than converting it: -1 for null or empty, -10 when it parses as
     * an int, and -20 otherwise. The parsed value is discarded.
     */
    public static int setStringInteger(String josnStr){
        if (TextUtils.isEmpty(josnStr)) {
            return -1;
        } else {
            try {
                int res=Integer.parseInt(josnStr);
                return -10;
            } catch (NumberFormatException e) {
                return -20;
            }
        }
    }

    /**
     * Returns 0.00 for null, empty or unparsable text. Double.parseDouble also accepts forms such
     * as "1e3" (1000.0) and " 2.5 ".
     */
    public static double setDouble(String josnStr) {
        if (TextUtils.isEmpty(josnStr)) {
            return 0.00;
        } else {
            try {
                return Double.parseDouble(josnStr);
            } catch (NumberFormatException e) {
                return 0.00;
            }
        }
    }

    /**
     * Drops a ".0" fraction by comparing the value with the text before its first ".". For
     * example, 12.0 gives "12" and 12.5 gives "12.5". Values of 10^7 or more print in exponent
     * form (1.0E7), so they stay unchanged.
     */
    public static String setExcludeZero(double amount){
        String record = "";
        double gs = setDouble(String.valueOf(amount).substring(0, String.valueOf(amount).indexOf(".")));
        if (gs == amount) {
            record = "" + String.valueOf(amount).substring(0, String.valueOf(amount).indexOf("."));
        } else {
            record = "" + amount;
        }
        return record;
    }

    /**
     * Prefixes a grey title, then turns escaped tags back into markup. Removing "amp;" turns
     * "&amp;" into "&". Newlines become <br/> before Html.fromHtml parses the text. The title is
     * inserted without escaping.
     */
    public static Spanned setTitleContentHtml(String title, String content){
        if (TextUtils.isEmpty(content))
            content = "";
        return Html.fromHtml("<font color='#9E9E9E'>" + title + "</font>" + content.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("\n", "<br/>"));
    }

    /**
     * Applies the same unescaping and newline conversion as setTitleContentHtml, without the title
     * prefix. Null content becomes "".
     */
    public static Spanned isContentHtml(String content){
        if (TextUtils.isEmpty(content))
            content = "";
        return Html.fromHtml(content.replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "").replace("\n", "<br/>"));
    }


    /**
     * content must not be null. Only an exactly empty string is replaced by the placeholder;
     * whitespace is returned as is.
     */
    public static String isContentNull(String content){
        return content.equals("") ? "暂无信息" : content;
    }

    /**
     * Collects every installed package name and searches the list linearly, so the cost grows with
     * the number of packages the PackageManager reports.
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

    /**
     * Trims the text before it goes to the clipboard and then shows a toast. str must not be null.
     */
    public static void copy(Context context, String str) {

        // 得到剪贴板管理器

        ClipboardManager cmb = (ClipboardManager) context

                .getSystemService(Context.CLIPBOARD_SERVICE);

        cmb.setText(str.trim());
        ToastUtils.showShortCenterToast(context, "复制成功");

    }

    // 通过网络读取图片
    public static Bitmap getbitmap(String imageUri) {
        // 显示网络上的图片
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * content为空时提示showmsg
     *
     * @param content
     * @param cx
     * @param showmsg
     * @return content不为空时返回true
     */
    public static Boolean emptyShowMsg(String content, Context cx, String showmsg) {
        // content must not be null. An empty string shows showmsg as a toast and returns false.
        if (content.equals("")) {
            ToastUtils.showShortToast(cx, showmsg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel. The purgeable flags
     * are ignored from Lollipop on. A null context falls back to the application context.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        if (context == null) {
            is = MyApp.getContextObject().getResources().openRawResource(resId);
        } else {
            is = context.getResources().openRawResource(resId);
        }
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        closeQuietly(is);
        return bm;
    }

    /**
     * 获取详细地址
     *
     * @param mImageurl
     * @return
     */
    public static String getImageFileUrl(String mImageurl) {
        String absolutuUrl = "";
        if (mImageurl == null) {
            // A null path yields FileHost alone. This matches isImageFileUrl, which treats null as
            // already complete.
            absolutuUrl = FileHost;
        } else if (mImageurl.contains(mIncluteDomain)) {
            absolutuUrl = mImageurl;
        } else if (mImageurl.contains("http://")) {
            absolutuUrl = mImageurl;
        } else if (Utils.getHost().contains("https://m")
                && Utils.getHost().contains(".appserver.example")) {
            absolutuUrl = FileHost + mImageurl;
        } else {
            absolutuUrl = getHost() + mImageurl;
        }
        return absolutuUrl;
    }

    /*是否是完整地址*/
    public static boolean isImageFileUrl(String mImageurl) {
        boolean absolutuUrl = false;
        if (mImageurl == null) {
            absolutuUrl = true;
        } else if (mImageurl.contains(mIncluteDomain)) {
            absolutuUrl = true;
        } else if (mImageurl.contains("http://")) {
            absolutuUrl = true;
        } else {
            absolutuUrl = false;
        }
        return absolutuUrl;
    }

    //为标题栏留出状态栏的高度
    public static void initAfterSetContentView(Activity context, View view) {
        if (context == null) {
            return;
        }
        if (view == null)
            return;
        view.setPadding(0, getStatusBarHeight(context), 0, 0);
    }

    /* 获取状态栏高度 */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //获取底部导航栏的高度
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取通知栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight4_4(Context context) {
        int statusBar = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = context.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBar = context.getResources().getDimensionPixelSize(
                        resourceId);
            }
        }
        return statusBar;
    }

    //加载自定义按钮
    public static ArrayList<HomeModular> load(Context mContext, String username) {
        ArrayList<HomeModular> person = null;
        if (mContext == null)
            return null;
        try {
            if (!fileIsExists(mContext.getFilesDir().getPath()
                    + "/cloudmodular" + username + ".txt")) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = mContext.openFileInput("cloudmodular" + username + ".txt");
            //创建对象输入流对象ois
            ois = new ObjectInputStream(fis);

            //显示读取对象
            person = (ArrayList<HomeModular>) ois.readObject();

            //关闭流
            fis.close();
            ois.close();

            //返回对象
            return person;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(ois);
            closeQuietly(fis);
        }
    }
    //加载自定义按钮
    public static ArrayList<HomeModular> loadee(Context mContext, String username) {
        ArrayList<HomeModular> person = null;
        if (mContext == null)
            return null;
        try {
            if (!fileIsExists(mContext.getFilesDir().getPath()
                    + "/cloudeemodular" + username + ".txt")) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = mContext.openFileInput("cloudeemodular" + username + ".txt");
            //创建对象输入流对象ois
            ois = new ObjectInputStream(fis);

            //显示读取对象
            person = (ArrayList<HomeModular>) ois.readObject();

            //关闭流
            fis.close();
            ois.close();

            //返回对象
            return person;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(ois);
            closeQuietly(fis);
        }
    }

    /**
     * Accepts null and swallows IOException, so callers can use it in finally blocks without
     * nesting another try.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * 删除该目录的所有文件
     *
     * @param dir
     */
    public static void deleteAllFiles(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File file : children) {
                if (file.isDirectory()) {
                    deleteAllFiles(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (file.exists()) {
                        deleteAllFiles(file);
                        try {
                            file.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }

        }
        return;
    }

    /**
     * 判断一个字符串是否为空！
     *
     * @param str
     * @return
     */
    public static Boolean isempty(String str) {
        Boolean is = false;
        if (str == null || str.equals("")) {
            is = true;
        }
        return is;
    }

    /**
     * 判断文件是否存在
     *
     * @param strFile
     * @return
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Measures the size with GetFileSize, logs it and returns it formatted. If measuring throws,
     * the size stays 0 and the formatted zero size is returned.
     */
    public static String getFileSize(String pathname) {
        long size = 0;
        GetFileSize getFileSize = new GetFileSize();
        File file = new File(pathname);
        try {
            size = getFileSize.getFileSizes(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(pathname + "文件的大小为：" + getFileSize.FormentFileSize(size));
        return getFileSize.FormentFileSize(size);
    }

    // 获取文件大小
    public static long getFileSumSize(String pathname) {
        long size = 0;
        GetFileSize getFileSize = new GetFileSize();
        File file = new File(pathname);
        try {
            size = getFileSize.getFileSizes(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on the same bitmap is harmless.
     */
    public static void BitmapRecycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /*释放imageview的图*/
    public static void ImageViewRecycle(ImageView mImageViews[]) {
        if (null == mImageViews) {
            return;
        }
        for (int i = 0; i < mImageViews.length; i++) {
            if (mImageViews[i] != null) {
                BitmapDrawable bmpDraw = (BitmapDrawable) mImageViews[i].getDrawable();
                // Detaches the image first so the view no longer references the bitmap that is
                // recycled next. The array slot is cleared only when a recycle happens.
                mImageViews[i].setImageResource(0);//释放内存
                if (bmpDraw != null && !bmpDraw.getBitmap().isRecycled()) {
                    bmpDraw.getBitmap().recycle();
                    bmpDraw.setCallback(null);
                    mImageViews[i] = null;
                }
            }
        }
        System.gc();
    }

    // dp转px
    public static int dp2px(Context mContext, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
        // 10 × 2.75 + 0.5 = 28.0 gives 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 获取文字的长度
    public static float getTextWidth(Paint paint, String str) {
        // str must not be null. Empty text returns 0 without calling measureText.
        if (str.length() == 0) {
            return 0;
        } else {
            float iRet = paint.measureText(str, 0, str.length());
            return iRet;
        }

    }

    /**
     * 设置EditText光标位置在文字末尾
     */
    public static void setEditCursorLast(EditText edit) {
        // Places the cursor after the last character by collapsing the selection to the text
        // length.
        Editable content = edit.getText();
        Selection.setSelection(content, content.length());

    }

    /**
     * 判断WiFi是否使用代理<br><br>
     * Detects whether the wifi connection is behind a device with a proxy.
     *
     * @param ctx context
     * @return true if wifi connection is behind proxy and false if it is not.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiProxy(Context ctx) {

        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        String proxyHost = null;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyHost = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property is treated as -1, which makes the method report no proxy.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyHost = android.net.Proxy.getHost(ctx);
            proxyPort = android.net.Proxy.getPort(ctx);
        }

        return (!(TextUtils.isEmpty(proxyHost)) && (proxyPort != -1));
    }

    /**
     * Writes an int to "Cloudcubic_Permission" with a synchronous commit. If the Activity path
     * throws, it retries through the application context, and a second failure is silently
     * ignored.
     */
    public static void setPermission(Activity mContext, String key, int value) {
        try{
            SharedPreferences sp = mContext.getSharedPreferences("Cloudcubic_Permission", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }catch (Exception e){
            try{
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("Cloudcubic_Permission", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(key, value);
                editor.commit();
            }catch (Exception mE){

            }
        }
    }

    /**
     * Returns true only when the stored value is exactly 1. Missing keys, other numbers and double
     * failures all give false.
     */
    public static boolean getPermission(Activity mContext, String key) {
        int mPermission=0;
        try {
            SharedPreferences sp= mContext
                    .getSharedPreferences("Cloudcubic_Permission",Context.MODE_PRIVATE);
            mPermission = sp.getInt(key, 0);
            if (mPermission==1){
                return true;
            }
        } catch (Exception e1) {
            try{
                SharedPreferences sp= MyApp.getContextObject()
                        .getSharedPreferences("Cloudcubic_Permission",Context.MODE_PRIVATE);
                mPermission = sp.getInt(key, 0);
                if (mPermission==1){
                    return true;
                }else {
                    return false;
                }
            }catch (Exception mE){
            }
            return false;
        }
        return false;

    }

    /**
     * Pairs keys and values by index. value must be at least as long as key, otherwise both
     * attempts throw inside their loops and nothing is committed.
     */
    public static void setCustomName(Activity mContext, String[] key, String[] value) {
        int i ;
        try{
            SharedPreferences sp = mContext.getSharedPreferences("Cloudcubic_CustomName", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for(i = 0; i < key.length; i++){
                editor.putString(key[i], value[i]);
            }
            editor.commit();
        }catch (Exception e){
            try{
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("Cloudcubic_CustomName", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                for(i = 0; i < key.length; i++){
                    editor.putString(key[i], value[i]);
                }
                editor.commit();
            }catch (Exception mE){

            }
        }
    }

    /**
     * Returns the stored name or "", and uses the same application-context fallback when the
     * Activity lookup throws.
     */
    public static String getCustomName(Activity mContext, String key) {
        String result = "";
        try {
            SharedPreferences sp= mContext
                    .getSharedPreferences("Cloudcubic_CustomName",Context.MODE_PRIVATE);
            result = sp.getString(key, "");
        } catch (Exception e1) {
            try{
                SharedPreferences sp= MyApp.getContextObject()
                        .getSharedPreferences("Cloudcubic_CustomName",Context.MODE_PRIVATE);
                result = sp.getString(key, "");
            }catch (Exception mE){
            }
        }
        return result;
    }

    /**
     * Stores an int in "Cloudcubic_IPMobile" using the same Activity-then-application-context
     * pattern as setPermission.
     */
    public static void setIPMobile(Activity mContext, String key, int value) {
        try{
            SharedPreferences sp = mContext.getSharedPreferences("Cloudcubic_IPMobile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        }catch (Exception e){
            try{
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("Cloudcubic_IPMobile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(key, value);
                editor.commit();
            }catch (Exception mE){

            }
        }
    }

    /**
     * Returns the stored int, or 0 when it is missing or both lookups fail.
     */
    public static int getIPMobile(Activity mContext, String key) {
        try {
            SharedPreferences sp= mContext
                    .getSharedPreferences("Cloudcubic_IPMobile",Context.MODE_PRIVATE);
            return sp.getInt(key, 0);
        } catch (Exception e1) {
            try{
                SharedPreferences sp= MyApp.getContextObject()
                        .getSharedPreferences("Cloudcubic_IPMobile",Context.MODE_PRIVATE);
                return sp.getInt(key, 0);
            }catch (Exception mE){
            }
            return 0;
        }

    }

    //设置节点权限
    public static void setChildProcess(Activity mContext, String key, int value, String childdata, String Name) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences("Cloudcubic_process", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.putString(childdata, Name);
            editor.commit();
        } catch (Exception e) {
            try {
                SharedPreferences sp = MyApp.getContextObject().getSharedPreferences("Cloudcubic_process", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(key, value);
                editor.putString(childdata, Name);
                editor.commit();
            } catch (Exception mE) {

            }
        }
    }

    /**
     * Returns the int stored under key in "Cloudcubic_process", or 0 when it is missing or both
     * lookups throw.
     */
    public static int getChildProcess(Activity mContext, String key) {
        int mPermission = 0;
        try {
            SharedPreferences sp = mContext
                    .getSharedPreferences("Cloudcubic_process", Context.MODE_PRIVATE);
            mPermission = sp.getInt(key, 0);
            return mPermission;
        } catch (Exception e1) {
            try {
                SharedPreferences sp = MyApp.getContextObject()
                        .getSharedPreferences("Cloudcubic_process", Context.MODE_PRIVATE);
                mPermission = sp.getInt(key, 0);
                return mPermission;
            } catch (Exception mE) {
            }
        }
        return mPermission;
    }

    /**
     * 查看是否是连接的是wifi网络
     */
    public static boolean isWifi(Context mContext) {
        if (mContext == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 禁止输入空格
     *
     * @param editText
     */
    public static void setEditTextInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 比较两时间前后
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean isDateOneBigger(String str1, String str2) {
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
            return isBigger;
        }
        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        } else {
            isBigger = false;//相等时
        }
        return isBigger;
    }

    //获取sdk版本号
    public static int getSDKVersionNumber() {
        // Returns Build.VERSION.SDK_INT as an int.
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * Builds a 15-digit string from "35" plus each build field's length mod 10. For example, a
     * MODEL of length 12 contributes 2. The UUID takes that string's hashCode as its high bits and
     * the serial's hashCode as its low bits.
     */
    public static String getDeviceId(Context context) {


        //拼接生成规则：15个数字0-9
        String m = "35";
        String v = m + (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 digits
        // The "sign" suffix keeps the fallback value from being the bare ANDROID_ID string. It is
        // used whenever the serial cannot be read.
        String ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID) + "sign";
        // 无法读取序列号时使用ANDROID_ID
        String SERIAL = ANDROID_ID;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Oreo on, the serial is requested only when READ_PHONE_STATE is granted. If
                // getSerial throws anyway, the catch keeps the ANDROID_ID fallback.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    SERIAL = Build.getSerial();
                }
            } else {
                SERIAL = Build.SERIAL;
            }
        } catch (Exception e) {
        }
        // String.hashCode is 32-bit, so distinct inputs can collide, and the same device always
        // yields the same UUID while its build fields and serial stay unchanged.
        UUID u = new UUID(v.hashCode(), SERIAL.hashCode());

        return u.toString();
    }

    /**
     * 获取AndroidID
     * 传入 Context 参数
     */
    public static String getAndroidId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            String thirdMark = tm.getSimSerialNumber() == null ? "020101" : tm.getSimSerialNumber();
            UUID androidId = new UUID(ANDROID_ID.hashCode(), ((long) (tm.getSubscriberId() == null ? "01010" : tm.getSimSerialNumber()).hashCode() << 32) | thirdMark.hashCode());
            return md5(ANDROID_ID + androidId.toString() + thirdMark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //MD5加密
    public static String md5(String string) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        messageDigest.update(string.getBytes());
        byte[] resultByte = messageDigest.digest();
        StringBuilder result = new StringBuilder();
        for (byte aResultByte : resultByte) {
            int temp = aResultByte & 0xFF;
            // Pads single-digit values so every byte takes two characters. For example, 0x0a
            // becomes "0a", not "a".
            if (temp < 0x10) {
                result.append("0");
            }
            result.append(Integer.toHexString(temp));
        }
        return result.toString();
    }

    /**
     * 判断是否安装了微信客户端
     *
     * @return true为安装了微信客户端
     */
    public static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        // Checks only that the client is installed; when it is missing, it shows an alert and
        // returns false.
        if (!api.isWXAppInstalled()) {
            DialogBox.alert(context, "请先安装微信客户端！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * @Description 显示键盘
     */
    public static void showKeyboard(Activity mContext, EditText editText) {
        if (editText == null) {
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //强制获取焦点
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            //调用showSoftInput()方法显示系统键盘
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Same trimming clipboard write as copy(Context, String), but without the toast.
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /* 判断是否全部是数字 */
    public static boolean isNumericString(String num) {
        // Empty input returns true. Character.isDigit also accepts non-ASCII digits such as
        // full-width ones. Each character is printed to standard output.
        for (int i = 0; i < num.length(); i++) {
            System.out.println(num.charAt(i));
            if (!Character.isDigit(num.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getSavePath(Context mContext) {
        // From Android Q on, returns the app-specific external files directory. Earlier versions
        // use the shared external storage root returned by getSaveFile.
        return (Build.VERSION.SDK_INT) >= Build.VERSION_CODES.Q ? mContext.getExternalFilesDir(null).getAbsolutePath() : getSaveFile(mContext).getAbsolutePath();
    }

    public static File getSaveFile(Context mContext) {
        return (Build.VERSION.SDK_INT) >= Build.VERSION_CODES.Q ? mContext.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
    }

    /**
     * Climbs from the app's external files directory to the first ancestor whose path lacks
     * "/Android". For example, …/0/Android/data/pkg/files ends at …/0. When external storage is
     * not mounted, it returns the system root directory.
     */
    public static File getSDRootPath(Context mContext) {
        File directory = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File tmp = mContext.getExternalFilesDir("");
                do {
                    Objects.requireNonNull(tmp);
                    tmp = tmp.getParentFile();
                    Objects.requireNonNull(tmp);
                } while (tmp.getAbsolutePath().contains("/Android"));
                Objects.requireNonNull(tmp);
                directory = tmp;
            } else {
                directory = mContext.getExternalFilesDir("");
            }
        } else {
            directory = Environment.getRootDirectory();
        }
        return directory;
    }

    //判断手机是否华为
    public static boolean isHuaWei() {
        // getPhoneBrand lower-cases the manufacturer, and each listed token is matched as a
        // substring of that lower-case value.
        String manufacturer = getPhoneBrand();
        if (manufacturer.contains("HUAWEI") || manufacturer.contains("OCE") || manufacturer.contains("huawei") || manufacturer.contains("honor"))
            return true;
        else
            return false;
    }

    /**
     * Return the manufacturer of the product/hardware.
     * <p>e.g. Xiaomi</p>
     *
     * @return the manufacturer of the product/hardware
     */
    public static String getPhoneBrand() {
        // Returns "unknown" when the manufacturer is null or empty.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.length() > 0) {
            return manufacturer.toLowerCase();
        }
        return "unknown";
    }

    public static String setEmpty(String passValue){
        // Maps null to "" and returns any other value unchanged, including blank strings.
        return passValue == null ? "" : passValue;
    }

    /**
     * Detects the ROM once and caches the result in sName and sVersion for the rest of the
     * process. isMiui and isFlyme then just compare the cached name.
     */
    public static class OSUtils {
        public static final String ROM_MIUI = "MIUI";
        private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
        private static String sName;
        private static String sVersion;
        public static boolean isMiui() {
            return check(ROM_MIUI);
        }

        public static final String ROM_FLYME = "FLYME";

        public static boolean isFlyme() {
            return check(ROM_FLYME);
        }

        /**
         * Detection order: a non-empty version property means the first ROM constant, then a
         * Build.DISPLAY containing the second constant, and otherwise the upper-cased
         * manufacturer. The first call fixes sName for every later call.
         */
        public static boolean check(String rom) {
            if (sName != null) {
                return sName.equals(rom);
            }

            // The assignment inside the condition records the property value as sVersion whenever
            // this branch is taken.
            if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_MIUI))) {
                sName = ROM_MIUI;
            } else if ((sVersion = Build.DISPLAY).toUpperCase().contains(ROM_FLYME)) {
                sName = ROM_FLYME;
            } else {
                sVersion = Build.UNKNOWN;
                sName = Build.MANUFACTURER.toUpperCase();
            }
            return sName.equals(rom);
        }

        /**
         * Runs "getprop <name>" as a child process and returns the first line of its output.
         * Returns null on IOException or when the output has no line.
         */
        public static String getProp(String name) {
            String line = null;
            BufferedReader input = null;
            try {
                java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
                input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                line = input.readLine();
                input.close();
            } catch (IOException ex) {
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return line;
        }
    }
}
