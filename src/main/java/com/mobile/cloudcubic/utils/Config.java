/*
 * Holds app-wide constants (preference file names and keys, request codes, paging and file-size
 * defaults) and turns failed requests into user-facing toasts. setRequestFailure and
 * setRequestFailureResponse first treat the failure object as a Volley error and pick a message by
 * its subtype. When that cast or any later step throws, tryCatch treats the same object as a JSON
 * string with status and msg fields. Many toasts end with a code suffix built by getMobile, and
 * several paths finish with uploadFile, which sends the stored log file path through
 * HttpClientManager. setCameraProjectAddress writes one preference, and setAddRongCloud posts an
 * error report to the server.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Config {
    /**
     * Not final, so code elsewhere may assign these at run time.
     */
    public static String QW_APPID = "YOUR_QW_APPID";
    public static String QW_SCHEMA = "YOUR_QW_SCHEMA";
    public static String QW_AGENTID = "YOUR_QW_AGENTID";
    /**
     * These hold key strings used to look values up, not the ids or secrets themselves.
     */
    public static final String _ALIPAYAPPID = "AliPayAppId";
    public static final String _ALIPAYPID = "AliPayPId";
    public static final String _ALIPAYRSA2 = "AliRSA2";
    public static final String _WXAPPID = "WxAppId";
    public static final String _WXAPPSECRE = "WxAppSecret";
    public static final String _QQAPPID = "QQAppId";

    /**
     * All seven codes have different values, so code that switches on them never has two equal
     * cases.
     */
    public static final int SUBMIT_CODE = 0x5188;
    public static final int SEND_CODE = 0x1655;
    public static final int CHECK_CODE = 0x1685;
    public static final int GETDATA_CODE = 0x165;
    public static final int LIST_CODE = 0x163;
    public static final int REQUEST_CODE = 0x2DC;
    public static final int UPIMG_CODE = 0x5168;

    public static final String LOCATION_PREFERENCES = "Cloudcubic_Location";
    public static final String LOCATION_PAREMS = "location_state";

    public static final String PERMISSION_PREFERENCES = "Cloudcubic_Permission";

    public static final String PERMISSION_CUSTOMNAME = "Cloudcubic_CustomName";

    public static final String PERMISSION_IPMOBILENAME = "Cloudcubic_IPMobile";
    /**
     * tryCatch uses this as the preference file that receives the noCompressUpload flag.
     */
    public static final String PERMISSION_BASEDATANAME = "Cloudcubic_basedata";

    public static final String PERMISSION_SIGNNAME = "Cloudcubic_sign";

    public static final String PERMISSION_PROCESS = "Cloudcubic_process";

    /**
     * setCameraProjectAddress uses this as the preference file name, with CAMERAPROJECT_PAREMS as
     * its key.
     */
    public static final String CAMERAPROJECT_PREFERENCES = "Cloudcubic_CameraProject";
    /**
     * Several stored strings use a prefix that differs from the constant name:
     * PERMISSION_PARAMS_EX maps to a custom_params key and PERMISSION_PARAMS_CARD to a
     * boolean_params key. Search by the string value, not the constant name, when tracing stored
     * data.
     */
    public static final String PERMISSION_PARAMS_PANORAMAMAKE720COUNT = "permission_params_panoramamakecount";
    public static final String PERMISSION_PARAMS_WLSTATE = "permission_params_iswl";
    public static final String PERMISSION_PARAMS_COMPANYID = "permission_params_companyid";
    public static final String PERMISSION_PARAMS_SMS_KEYNAME = "permission_params_sms_keyname";
    public static final String PERMISSION_PARAMS_MAIN_BRANCHOFFICEINFO = "permission_params_main_branchOfficeInfo";
    public static final String PERMISSION_PARAMS_MAIN_ROLE = "permission_params_main_role";
    public static final String PERMISSION_PARAMS_MAIN_ISFLOW = "permission_params_main_isflow";
    public static final String PERMISSION_PARAMS_COMPANYNAME = "permission_params_companyname";
    public static final String PERMISSION_PARAMS_COMPANYCODE = "permission_params_companycode";
    public static final String PERMISSION_PARAMS_COMPANYGROUPID = "permission_params_companygroupid";
    public static final String PERMISSION_PARAMS_SIGNWATERMARK = "permission_params_watermark";
    public static final String PERMISSION_PARAMS_SIGNISPHOTO = "permission_params_signphoto";
    public static final String PERMISSION_PARAMS_LOCATIONADDRESS = "permission_params_locationaddress";
    public static final String PERMISSION_PARAMS_COMPANYISFREE = "permission_params_companyisfree";
    public static final String PERMISSION_PARAMS_CONTINUITY_CAMERA_WATER_MARK_TITLE = "permission_params_ContinuityCameraWaterMarkTitle";
    public static final String PERMISSION_PARAMS_CONTINUITY_CAMERA_WATER_MARK_CONTENT = "permission_params_ContinuityCameraWaterMarkContent";
    public static final String PERMISSION_PARAMS_CONTINUITY_CAMERA_WATER_MARK_SHOW = "permission_params_isShow_ContinuityCameraWaterMarkTitleContent";
    public static final String PERMISSION_PARAMS_CLIENT = "permission_params_isClient";
    public static final String PERMISSION_PARAMS_LOCALBRANCHCOMPANYCODE = "permission_params_localBranchOfficeInfo";
    public static final String PERMISSION_PARAMS_PROJECMANAGER = "permission_params_isProjectManager";
    public static final String PERMISSION_PARAMS_ISSHOWMINEWORKORDER = "permission_params_isShowmineworkorder";
    public static final String PERMISSION_PARAMS_NODENAME = "permission_params_nodename";
    public static final String PERMISSION_PARAMS_PROJECTHOME = "permission_params_projecthome";
    public static final String PERMISSION_PARAMS_ISSIGNEDITWIFI = "permission_params_isSignEditWifi";
    public static final String PERMISSION_PARAMS_INSPECTION_ROLE = "permission_params_inspection_role";
    public static final String PERMISSION_PARAMS_PROJECTEXMANAGER = "permission_params_isProjectExManager";
    public static final String PERMISSION_PARAMS_ISCLIENTSTATUS = "permission_params_isClientStatus";
    public static final String PERMISSION_PARAMS_WATERMARK_LOGO = "permission_params_watermark_logo";
    public static final String PERMISSION_PARAMS_WATERMARK_SHOW_LOGO = "permission_params_watermark_show_logo";
    public static final String PERMISSION_PARAMS_MINE_IS_GESTURECIPHER = "permission_params_mine_is_gesture_cipher";
    public static final String PERMISSION_PARAMS_MINE_GESTURECIPHER = "permission_params_mine_gesture_cipher";
    public static final String PERMISSION_PARAMS_ISSHOWSINGLEPLANORNODE = "permission_params_isShowsingleplanornodedetails";
    public static final String PERMISSION_PARAMS_EX = "custom_params_exStr";
    public static final String PERMISSION_PARAMS_NB = "permission_params_nb";
    public static final String PERMISSION_PARAMS_CLERK = "custom_params_clerkStr";
    public static final String PERMISSION_PARAMS_DESIGN = "custom_params_designStr";
    public static final String PERMISSION_PARAMS_GC = "custom_params_gcStr";
    public static final String PERMISSION_PARAMS_JL = "custom_params_jlStr";
    public static final String PERMISSION_PARAMS_MATERIALS = "custom_params_materialsStr";
    public static final String PERMISSION_PARAMS_SERVICE = "custom_params_serviceStr";
    public static final String PERMISSION_PARAMS_BUDGET = "custom_params_budget";
    public static final String PERMISSION_PARAMS_CARD = "boolean_params_card";
    public static final String PERMISSION_PARAMS_SIGN = "boolean_params_sign";
    public static final String PERMISSION_PARAMS_CLERK_Manager = "custom_params_clerkManagerStr";
    public static final String PERMISSION_PARAMS_DESIGN_Manager = "custom_params_designManagerStr";
    public static final String PERMISSION_PARAMS_GC_Manager = "custom_params_gcManagerStr";
    public static final String PERMISSION_PARAMS_SERVICE_Manager = "custom_params_serviceManagerStr";
    public static final String PERMISSION_PARAMS_PROCESS_DYNAMIC_NAME = "string_params_process_dynamic_name";
    public static final String PERMISSION_PARAMS_PROCESS_DYNAMIC_ID = "int_params_process_dynamic_id";
    public static final String PERMISSION_PARAMS_EX_COMPANYNAME = "permission_params_ex_companyname";
    public static final String PERMISSION_PARAMS_ISSHOWAPPLYUSERLIST = "permission_params_isShowApplyUserList";

    /**
     * Key under which setCameraProjectAddress stores the address string in the
     * CAMERAPROJECT_PREFERENCES file.
     */
    public static final String CAMERAPROJECT_PAREMS = "Camera_project";

    public static final String IMAGE_UPLOAD_PAREMS = "Cloudcubic_image_upload";

    public static final String IMAGE_KEY_VALUE = "image_key_value";

    public static final String mShareToCookieName = "cookie_cloudcubic";
    public static final String mShareToCookieKey = "cookies";
    public static final String mShareToIncidentalCookieName = "cookie_cloudcubic_incidental";
    public static final String mShareToIncidentalCookieKey = "cookies_incidental";

    public static final String mShareToIncidentalCookieKey1 = "cookies_incidental1";
    public static final String mShareToToKenKey = "cloud_token";

    /**
     * Not final, so these shared sizes can be reassigned for the whole process, and every later
     * reader sees the new value.
     */
    public static int fileMaxSize = 20;
    public static int fileLimitSize = 9;
    public static int pageSize = 20;

    /**
     * Generic text shown after the fixed prefix when no Volley error is available.
     * setRequestFailureResponse also shows it, with the status code, when the response body is
     * empty.
     */
    public static String RequestFailure = "服务器连接响应较慢，请重试~！";

    /**
     * Stores address in CAMERAPROJECT_PREFERENCES. If anything throws with the given activity, for
     * example because it is null, the same write is retried through MyApp's application context. A
     * second failure is silently dropped.
     */
    public static void setCameraProjectAddress(Activity mContext, String address) {
        try {
            SharedPreferences cp = mContext.getSharedPreferences(Config.CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = cp.edit();
            spe.putString(Config.CAMERAPROJECT_PAREMS, address);
            // commit writes synchronously on the calling thread and its boolean result is ignored.
            spe.commit();
        } catch (Exception e) {
            try {
                SharedPreferences cp = MyApp.getContextObject().getSharedPreferences(Config.CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = cp.edit();
                spe.putString(Config.CAMERAPROJECT_PAREMS, address);
                spe.commit();
            } catch (Exception ve) {
            }
        }
    }

    /**
     * Same body as the Activity overload. Java picks that overload at compile time for Activity
     * arguments, so the two must be changed together.
     */
    public static void setCameraProjectAddress(Context mContext, String address) {
        try {
            SharedPreferences cp = mContext.getSharedPreferences(Config.CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = cp.edit();
            spe.putString(Config.CAMERAPROJECT_PAREMS, address);
            spe.commit();
        } catch (Exception e) {
            try {
                SharedPreferences cp = MyApp.getContextObject().getSharedPreferences(Config.CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = cp.edit();
                spe.putString(Config.CAMERAPROJECT_PAREMS, address);
                spe.commit();
            } catch (Exception ve) {
            }
        }
    }

    /**
     * info is cast to VolleyError, so a String or other non-Volley object throws
     * ClassCastException and the catch hands it to tryCatch. Timeout, server, network and parse
     * errors each toast and return at once, skipping uploadFile. A null info toasts the generic
     * text. Any other VolleyError toasts only when it has no response. These last two cases then
     * reach uploadFile.
     */
    public static void setRequestFailure(Context mContext, Object info) {
        try {
            VolleyError volley_info = (VolleyError) info;
            if (volley_info != null) {
                if (volley_info instanceof TimeoutError) {
                    ToastUtils.showShortToast(mContext, "Build：5.1.9无法连接到服务器，网络较慢连接超时，请下拉尝试重新连接" + getMobile());
                    return;
                } else if (volley_info instanceof ServerError) {
                    // networkResponse is read directly here; if it is null, the exception reaches
                    // the catch and tryCatch receives the same VolleyError.
                    ToastUtils.showShortToast(mContext, "Build：5.1.9服务器响应较慢，请下拉尝试重新连接错误码：" + volley_info.networkResponse.statusCode + getMobile());
                    return;
                } else if (volley_info instanceof NetworkError) {
                    ToastUtils.showShortToast(mContext, "Build：5.1.9无法连接到服务器，请检查手机网络设置后重新尝试" + getMobile());
                    return;
                } else if (volley_info instanceof ParseError) {
                    ToastUtils.showShortToast(mContext, "Build：5.1.9无法连接到服务器，数据格式错误" + getMobile());
                    return;
                } else {
                    if (volley_info.networkResponse == null) {
                        // More than 5000 ms of network time counts as a timeout: 6200 ms shows the
                        // timeout text, while 1200 ms shows the check-your-network text.
                        if (volley_info.getNetworkTimeMs() > 5000) {
                            ToastUtils.showShortToast(mContext, "Build：5.1.9无法连接到服务器，请求超时" + getMobile());
                        } else {
                            ToastUtils.showShortToast(mContext, "Build：5.1.9无法连接到服务器，请检查手机网络设置后重新尝试" + getMobile());
                        }
                    }
                }
            } else {
                ToastUtils.showShortToast(mContext, "Build：5.1.9" + RequestFailure + getMobile());
            }
            // Reached only for a null info or an unclassified VolleyError, because the four typed
            // branches return first.
            uploadFile(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            tryCatch(mContext, info);
        }
    }

    /**
     * Same classification as setRequestFailure, but other VolleyError types show the server's
     * message from the response body, or no toast without a response, then go to uploadFile. A
     * non-VolleyError info also falls through the catch to tryCatch.
     */
    public static void setRequestFailureResponse(Context mContext, Object info) {
        try {
            VolleyError volley_info = (VolleyError) info;
            if (volley_info != null) {
                if (volley_info instanceof TimeoutError) {
                    ToastUtils.showShortToast(mContext, "Build：5.1.9无法连接到服务器，网络较慢连接超时，请下拉尝试重新连接" + getMobile());
                    return;
                } else if (volley_info instanceof ServerError) {
                    ToastUtils.showShortToast(mContext, "Build：5.1.9服务器响应较慢，请下拉尝试重新连接错误码：" + volley_info.networkResponse.statusCode + getMobile());
                    return;
                } else if (volley_info instanceof NetworkError) {
                    ToastUtils.showShortToast(mContext, "Build：5.1.9无法连接到服务器，请检查手机网络设置后重新尝试" + getMobile());
                    return;
                } else if (volley_info instanceof ParseError) {
                    ToastUtils.showShortToast(mContext, "Build：5.1.9无法连接到服务器，数据格式错误" + getMobile());
                    return;
                }
            }
            if (volley_info != null && volley_info.networkResponse != null) {
                byte[] data = volley_info.networkResponse.data;
                // new String(byte[]) decodes with the platform default charset. A body that is not
                // JSON makes parseObject throw, and tryCatch then fails its String cast and ends
                // in the getContent fallback toast.
                String jsonString = new String(data);
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject mainObject = JSON.parseObject(jsonString);
                    ToastUtils.showShortCenterToast(mContext, mainObject.getString("message"));
                } else {
                    // An empty body has no message to show, so the HTTP status code is shown with
                    // the generic text instead.
                    ToastUtils.showShortToast(mContext, "Build：5.1.9" + RequestFailure + "错误码：" + volley_info.networkResponse.statusCode + getMobile());
                }
            } else if (volley_info == null) {
                ToastUtils.showShortToast(mContext, "Build：5.1.9" + RequestFailure + getMobile());
            }
            uploadFile(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            tryCatch(mContext, info);
        }
    }

    /**
     * Fallback that parses info as a JSON string through Utils.jsonIsTrue and shows its msg field.
     * Statuses 400, 401, 503 and 505 show msg without the getMobile suffix, and any other status
     * appends it. A msg containing the network-switch phrase below stores noCompressUpload = 1 in
     * the PERMISSION_BASEDATANAME file.
     */
    private static void tryCatch(Context mContext, Object info) {
        try {
            // A non-String info, such as a VolleyError passed on from the methods above, throws
            // ClassCastException here and goes straight to the catch.
            JSONObject objson = Utils.jsonIsTrue((String) info);
            Log.i("### onFailure", "GET_StringRequest:" + objson.getString("msg") + "5.1.9");
            // fastjson's getIntValue reads a missing status as 0, so such a reply takes the else
            // branch and gets the code suffix.
            if (objson.getIntValue("status") == 400 || objson.getIntValue("status") == 401 || objson.getIntValue("status") == 503 || objson.getIntValue("status") == 505) {
                ToastUtils.showShortCenterToast(mContext, "Build：5.1.9" + objson.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(mContext, "Build：5.1.9" + objson.getString("msg") + getMobile());
            }
            if (objson.getString("msg").contains("七牛上传进行网络切换")) {
                SharedPreferences cp = mContext.getSharedPreferences(Config.PERMISSION_BASEDATANAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor spe = cp.edit();
                // Stored as an int under noCompressUpload; commit writes it before the method
                // continues.
                spe.putInt("noCompressUpload", 1);
                spe.commit();
            }
            uploadFile(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            // Second attempt repeats the parse with a Version prefix and no status check. If the
            // parse fails again, the fallbacks below stop using JSON at all.
            try {
                JSONObject objson = Utils.jsonIsTrue((String) info);
                ToastUtils.showShortCenterToast(mContext, "Version：5.1.9" + objson.getString("msg") + getMobile());
                if (objson.getString("msg").contains("七牛上传进行网络切换")) {
                    SharedPreferences cp = mContext.getSharedPreferences(Config.PERMISSION_BASEDATANAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe = cp.edit();
                    spe.putInt("noCompressUpload", 1);
                    spe.commit();
                }
            } catch (Exception ve) {
                ve.printStackTrace();
                try {
                    // getContent turns the raw text into one of three fixed messages. If even this
                    // throws, for example because info is null and toString fails, the
                    // contact-support text is shown.
                    ToastUtils.showShortCenterToast(mContext, "Build：5.1.9" + getContent(info.toString()) + getMobile());
                } catch (Exception ee) {
                    ee.printStackTrace();
                    ToastUtils.showShortCenterToast(mContext, "Build：5.1.9连接失败，请联系客服!" + getMobile());
                }
            }
            try {
                // Wrapped so that a failure here cannot escape tryCatch back into the public
                // callers.
                uploadFile(mContext);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Sends the path stored under logFileName in the base preferences to HttpClientManager, with
     * request code 291 and no callback. The context is cast to Activity, so an application or
     * service context throws ClassCastException. That exception is caught and printed, and nothing
     * is uploaded.
     */
    private static void uploadFile(Context mContext) {
        try {
            ArrayList<String> urlAry = new ArrayList<>();
            String filePath = SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "logFileName");
            urlAry.add(filePath);
            HttpClientManager.getInstance().okhttp3UploadLogFile(urlAry, 291, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three fixed messages. Empty or null text gives the parse-error message. Text
     * containing ssl or SSL gives the SSL/certificate-time message; for example,
     * javax.net.ssl.SSLHandshakeException matches. Everything else gives the maintenance message.
     */
    private static String getContent(String error) {
        if (TextUtils.isEmpty(error)) {
            return "解析出错";
        } else if (error.contains("ssl") || error.contains("SSL")) {
            return "SSL错误，请检查时间证书";
        } else {
            return "服务器站点正在维护中，请稍后再重试";
        }
    }

    /**
     * Builds the error-code suffix from the user's mobile number, taking Utils.usermobile first
     * and otherwise the number saved by TxtFileReadAndSave. Any exception yields an empty suffix,
     * so callers can always append the result.
     */
    private static String getMobile() {
        try {
            Random r = new Random();
            String userMobile = Utils.usermobile;
            if (TextUtils.isEmpty(userMobile)) {
                userMobile = TxtFileReadAndSave.loadMobile(MyApp.getContextObject());
            }
            // The whole expression is string concatenation, so the random value (0 to 9899) and
            // then the literal 100 are appended as text, not added: 138 with a draw of 42 becomes
            // 13842100.
            userMobile = userMobile + r.nextInt(9900) + 100;
            return getLetterAndNumber(userMobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 将数字逐位替换为字母，生成错误码
    private static String getLetterAndNumber(String error) {
        char[] chars = error.toCharArray();
        String char_text = ",Error_Code：";
        // Only the ten digit characters are mapped, and any other character is dropped. Some
        // digits map to other digits rather than letters. Example: the input 10 yields the prefix
        // followed by YA.
        for (char str : chars) {
            if (str == '0') {
                char_text = char_text + "A";
            } else if (str == '1') {
                char_text = char_text + "Y";
            } else if (str == '2') {
                char_text = char_text + "C";
            } else if (str == '3') {
                char_text = char_text + "H";
            } else if (str == '4') {
                char_text = char_text + "3";
            } else if (str == '5') {
                char_text = char_text + "S";
            } else if (str == '6') {
                char_text = char_text + "6";
            } else if (str == '7') {
                char_text = char_text + "1";
            } else if (str == '8') {
                char_text = char_text + "K";
            } else if (str == '9') {
                char_text = char_text + "O";
            }
        }
        // An input with no digits returns just the ,Error_Code： prefix.
        return char_text;
    }


    /**
     * Posts an error report containing the endpoint, its parameters and the message to the
     * server's mymessage handler, with request code 78945. The context is cast to HttpManagerIn,
     * so it must implement that interface to receive the response. param must be non-null because
     * toString is called on it.
     */
    public static void setAddRongCloud(Context context, HttpClientManager _Volley, String url, String message, Map<String, String> param) {
        Map<String, String> params = new HashMap<>();
        // Recipient and sender numbers are fixed in the code, not taken from the caller.
        params.put("mobile", "10000000000,10000000001");
        params.put("title", "安卓推送错误");
        params.put("content", "接口：" + url + "--------参数：" + param.toString() + "--------------报错信息：" + message);
        params.put("sendMobile", "40000000000");
        _Volley.volleyRequest_ERP_POST(Utils.getHost() + "/mobileHandle/users/mymessage.ashx?action=addbyrongyun", 78945, params, (HttpManagerIn) context);
    }

    /**
     * Same report as the Context overload, but the response listener is passed in directly instead
     * of being cast from a context.
     */
    public static void setAddRongCloud(HttpClientManager _Volley, String url, String message, Map<String, String> param, HttpManagerIn httpManager) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "10000000000,10000000001");
        params.put("title", "安卓推送错误");
        params.put("content", "接口：" + url + "--------参数：" + param.toString() + "--------------报错信息：" + message);
        params.put("sendMobile", "40000000000");
        _Volley.volleyRequest_ERP_POST(Utils.getHost() + "/mobileHandle/users/mymessage.ashx?action=addbyrongyun", 78945, params, httpManager);
    }

}
