/*
 * Application subclass that prepares shared services once per process: it stores itself as a
 * static instance and context, then builds the Fresco image pipeline, a Qiniu upload
 * Configuration, a Picasso singleton backed by an HTTP/1.1-only OkHttp client, and the image
 * loader. The IM-related setup runs only when the "cloudguide" preference "guide" holds the exact
 * marker "Not_for_the_first_time" and the current process is the main package process. That setup
 * covers build info, Bugly, the chat options, offline-push registration and the gesture-lock
 * check. Offline push uses an order of calls: saved modes are first copied into
 * OfflinePushConfigs, and registerNotify then reads them back to choose how notification clicks
 * are delivered.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mobile.cloudcubic.im.news.push.OfflinePushAPIDemo;
import com.mobile.cloudcubic.im.news.push.OfflinePushConfigs;
import com.mobile.cloudcubic.im.news.push.OfflinePushLocalReceiver;
import com.mobile.cloudcubic.im.news.util.BrandUtil;
import com.mobile.cloudcubic.im.news.util.DemoLog;
import com.mobile.cloudcubic.photo.ImageDownLoader;
import com.mobile.cloudcubic.security.activity.SetGusetureActivity;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {
    public static String AppKey = "YOUR_APP_KEY";
    /**
     * Both statics stay null until onCreate assigns them, so instance() and getContextObject()
     * return null if called earlier.
     */
    private static MyApp instance;
    private static Context mContext;
    private boolean isPause = false;
    private boolean isCreate = true;
    public static int mAppState = -1;
    public static final String MAIN_SERVICE_START = "com.mobile.cloudcubic.home.coordination.videocamera.service.MAINSERVICE";
    public static final String LOGCAT = "com.mobile.cloudcubic.home.coordination.videocamera.service.LOGCAT";
    private int count;
    private long lastTime;
    private Activity lastActivity;
    /**
     * Built in onCreate on every launch. With these values, a 3 MB file is sent as 6 chunks of
     * 524288 bytes, while a file below 1048576 bytes goes up in a single request.
     */
    public static Configuration config;

    public static MyApp instance() {
        return instance;
    }

    /**
     * Reached only through init(), so crash reporting starts only in the main process and only
     * after the guide marker is set.
     */
    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion("5.1.9");     //App的版本
        strategy.setDeviceModel(BrandUtil.getBuildModel());// 手机型号
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because later steps such as initGest and its helpers read the context
        // through getContextObject().
        mContext = this;
        instance = this;
        Fresco.initialize(getApplicationContext());
        //七牛上传图片的参数
        config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时（秒）
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时（秒）
                .zone(FixedZone.zone0)        // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1)).build();
        Picasso picasso = new Picasso.Builder(this).downloader(new ImageDownLoader(okHttpClient)).build();
        // Picasso allows the singleton to be set only once and before any default instance is
        // created. onCreate runs once per process, which satisfies that.
        Picasso.setSingletonInstance(picasso);

        SharedPreferences shared = getSharedPreferences("cloudguide", Context.MODE_PRIVATE);
        // On a first launch the key is absent and this is empty, so only the image setup below
        // runs.
        String cloud_guide = shared.getString("guide", "");
        //第一次不进行数据初始化
        if (!TextUtils.isEmpty(cloud_guide)) {
            if (cloud_guide.equals("Not_for_the_first_time")) {
                String processName = getCurProcessName(getApplicationContext());
                // getCurProcessName returns null when no process matches the pid; equals then
                // yields false and secondary processes skip the IM setup.
                if (getApplicationInfo().packageName.equals(processName)) {
                    // Passing 0 makes init fall back to the built-in SDK app id.
                    init(0);
                    ExitthEApplication.mContext = this;
                    V2TIMManager.getInstance().addIMSDKListener(new ExitthEApplication());
                    // 视频通话是否支持多端设备（手机、pad）登录。
                    TUIChatConfigs.getConfigs().getGeneralConfig().setEnableMultiDeviceForCall(true);
                    // 消息气泡是否支持翻译功能
                    TUIChatConfigs.getConfigs().getGeneralConfig().setEnableTextTranslation(true);

                    // init offline push data
                    initOfflinePushConfigs();
                    // 手势密码开启时先验证
                    initGest();
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    StrictMode.VmPolicy.Builder builder =
                        new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    builder.detectFileUriExposure();
                }
            }
        }
        // Runs in every process and on the first launch too, unlike the IM setup above.
        ImagerLoaderUtil.getInstance(this).initImageLoader();
    }

    //手势密码开启时打开手势密码验证页面
    private void initGest() {
        if (!getUserName().equals("")) {
            String s = getSharedResult(getContextObject(),"permission_params_mine_is_gesture_cipher"+getUsername(getContextObject()));
            if (s.equals("open")){
                Intent intent = new Intent(getContextObject(),SetGusetureActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads "username" from the "cloudcubic" preferences. An 11-character value is returned as it
     * is; any other value is passed to AESEncryptor.decrypt. If decryption throws, the raw stored
     * string is returned, and if the lookup itself throws (for example with a null context), the
     * result is "".
     */
    private String getUserName() {
        String username;
        try {
            SharedPreferences shared = getContextObject().getSharedPreferences("cloudcubic",
                MODE_PRIVATE);
            username = shared.getString("username", "");
            if (username.length()==11){
                // 11位视为未加密的明文
                return username;
            }
        }catch (Exception e){
            return "";
        }
        try {
            username = AESEncryptor.decrypt("56465465",username);
        }catch (Exception e){
        }
        return username;
    }

    /**
     * Reads the key from "Cloudcubic_basedata" through the given context and retries through the
     * static context if that throws. The result is "" when the key is absent or both reads fail.
     */
    private String getSharedResult(Context context,String cloud_gusturePassword){
        String result = "";
        try {
            result = context.getSharedPreferences("Cloudcubic_basedata",MODE_PRIVATE).getString(cloud_gusturePassword,"");
        }catch (Exception e){
            try {
                result = getContextObject().getSharedPreferences("Cloudcubic_basedata",MODE_PRIVATE).getString(cloud_gusturePassword,"");
            }catch (Exception e1){

            }
        }
        return result;
    }

    /**
     * Same lookup and decryption rules as getUserName, but through the context passed in rather
     * than the static one.
     */
    private String getUsername(Context context) {
        String username;
        try {
            SharedPreferences shared = context.getSharedPreferences("cloudcubic",
                MODE_PRIVATE);
            username = shared.getString("username", "");
            if (username.length()==11){
                // 11位视为未加密的明文
                return username;
            }
        }catch (Exception e){
            return "";
        }
        try {
            username = AESEncryptor.decrypt("56465465",username);
        }catch (Exception e){
        }
        return username;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Requests a collection at every trim level, not only at the severe ones.
        System.gc();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded on devices without native multidex.
        MultiDex.install(this);
    }

    /**
     * Finds the running process whose pid equals this process's pid and returns its name, or null
     * if none matches.
     */
    public String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }

        }

        return null;
    }

    public static Context getContextObject() {
        return mContext;
    }

    /**
     * A single instance is held here, so every caller of getMywmParams changes the same object.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getMywmParams() {

        return wmParams;
    }

    /**
     * Created lazily and shared by registerPushManually and registerNotify, so at most one helper
     * exists per process.
     */
    private OfflinePushAPIDemo offlinePushAPIDemo;
    private OfflinePushLocalReceiver offlinePushLocalReceiver = null;

    /**
     * Sends the device brand, manufacturer, model, release and SDK level as one JSON string to the
     * IM SDK's "setBuildInfo" experimental call. Both callbacks ignore the outcome.
     */
    private void initBuildInformation() {
        try {
            JSONObject param = new JSONObject();
            param.put("buildBrand", BrandUtil.getBuildBrand());
            param.put("buildManufacturer", BrandUtil.getBuildManufacturer());
            param.put("buildModel", BrandUtil.getBuildModel());
            param.put("buildVersionRelease", BrandUtil.getBuildVersionRelease());
            param.put("buildVersionSDKInt", BrandUtil.getBuildVersionSDKInt());
            V2TIMManager.getInstance().callExperimentalAPI("setBuildInfo", param.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object object) {
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int sdkAppId = 0;

    /**
     * Any non-zero appid is kept; 0 selects the built-in id. Build info is sent and Bugly started
     * before the id is stored.
     */
    public void init(int appid) {
        initBuildInformation();
        initBugly();
        if (appid != 0) {
            sdkAppId = appid;
        } else {
            // IM SDK app id
            sdkAppId = 1400000000;
        }
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    private void initOfflinePushConfigs() {
        SharedPreferences preferences =
            getSharedPreferences("TUIKIT_Cloud_SETTINGS", MODE_PRIVATE);
        // Both modes default to 1 when nothing is saved, which makes registerNotify take its
        // event-callback path.
        int preRegisterMode = preferences.getInt("cloud_OfflinePushRegisterMode_v2", 1);
        int preClickMode = preferences.getInt("cloud_OfflinePushCallbackMode_v2", 1);
        OfflinePushConfigs.getOfflinePushConfigs().setRegisterPushMode(preRegisterMode);
        OfflinePushConfigs.getOfflinePushConfigs().setClickNotificationCallbackMode(preClickMode);
        registerNotify();
    }

    /**
     * 手动注册推送时创建推送接口对象
     */
    public void registerPushManually() {
        // Mode 0 means no manual registration and returns without creating the helper; any other
        // mode creates it once.
        int registerMode = OfflinePushConfigs.getOfflinePushConfigs().getRegisterPushMode();
        DemoLog.d("OfflinePush", "OfflinePush register mode:" + registerMode);
        switch (registerMode) {
            case 0:
                return;
            default:
                if (offlinePushAPIDemo == null) {
                    offlinePushAPIDemo = new OfflinePushAPIDemo();
                }
                break;
        }
    }

    /**
     * Creates the helper unconditionally. Click mode 1 registers an event callback; mode 2 creates
     * one local receiver and registers it against the application instance; other values register
     * nothing.
     */
    private void registerNotify() {
        if (offlinePushAPIDemo == null) {
            offlinePushAPIDemo = new OfflinePushAPIDemo();
        }
        int clickNotificationCallbackMode = OfflinePushConfigs.getOfflinePushConfigs().getClickNotificationCallbackMode();
        Log.d("OfflinePush", "OfflinePush callback mode:" + clickNotificationCallbackMode);
        switch (clickNotificationCallbackMode) {
            case 1:
                offlinePushAPIDemo.registerNotifyEvent();
                break;
            case 2:
                if (offlinePushLocalReceiver == null) {
                    offlinePushLocalReceiver = new OfflinePushLocalReceiver();
                }
                offlinePushAPIDemo.registerNotificationReceiver(instance, offlinePushLocalReceiver);
            // Case 2 flows into default, which only breaks, so no further action follows the
            // receiver registration.
            default:
                break;
        }
    }
}
