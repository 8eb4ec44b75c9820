/*
 * Splash screen that decides where the app goes at launch: the guide, the login screen or the main
 * screen. onCreate restores the server host, cookie and version settings into static fields. It
 * then starts a thread that waits one second and reads the saved guide flag and account. Guide and
 * login cases are posted to lcoHandler, which shows a consent dialog until it is accepted. A saved
 * account with no cookie triggers a password login whose reply comes back through
 * onSuccess/onFailure under LOGIN_CODE; with a cookie the thread logs into IM and opens the main
 * screen itself.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.mobile.cloudcubic.im.news.bean.UserInfo;
import com.mobile.cloudcubic.im.news.signature.GenerateTestUserSig;
import com.mobile.cloudcubic.im.news.util.TUIUtils;
import com.mobile.cloudcubic.mine.RegistrationAgreementActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.service.baidupush.BaiduUtils;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.TxtFileReadAndSave;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.wxapi.JsonResult;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * desc  : 启闭页
 */
public class WaitForActivity extends Activity implements HttpManagerIn {
    /**
     * Splash image; its bitmap is read in onCreate and recycled in onDestroy.
     */
    private ImageView mainWaitfor;
    /**
     * Private server address from the "cloudiomain" preferences; it replaces Utils.host whenever
     * isdio is true.
     */
    private String diomain;
    private boolean isdio;
    /**
     * Request code passed to Login_GET; onSuccess and onFailure act only on replies carrying it.
     */
    private final int LOGIN_CODE = 291;
    /**
     * Extra parameters sent with the password login request.
     */
    private Map<String, String> LoginMap;
    /**
     * Saved session cookie; empty means a password login is needed, non-empty means the saved
     * session is reused without a request.
     */
    private String cookie = "";
    private String rid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the task-root check, so it is set even when this instance finishes at once.
        MyApp.mAppState = 1;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // When this activity is not the root of its task, the app is already running underneath,
        // so it closes without redoing startup.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.main_waitfor);
        mainWaitfor = (ImageView) findViewById(R.id.main_waitfor);
        mainWaitfor.setImageBitmap(Utils.readBitMap(WaitForActivity.this, R.mipmap.home_page));
        //读取私有化服务器地址
        SharedPreferences cloudiomainPreferences = getSharedPreferences("cloudiomain", Activity.MODE_PRIVATE);
        diomain = cloudiomainPreferences.getString("diomain", "");
        isdio = cloudiomainPreferences.getBoolean("isdio", false);
        // Utils.isDispose is written only when true; a false preference leaves the static value as
        // it was.
        if (isdio) {
            Utils.isDispose = isdio;
        }
        String hostSuffix = SharePreferencesUtils.getBasePreferencesStr(WaitForActivity.this, "hostSuffix");
        // An empty suffix leaves Utils.hostSuffix at its current value.
        if (!TextUtils.isEmpty(hostSuffix)) {
            Utils.hostSuffix = hostSuffix;
        }
        // Any pack type above 1 stores noCompressUpload = 1 on every launch.
        if (ProjectDisUtils.getAppPackType() > 1){//关闭上传压缩
            SharePreferencesUtils.setBasePreferencesInteger(WaitForActivity.this, "noCompressUpload", 1);
        }
        // Read once here; the worker thread uses this snapshot to pick cookie reuse or a password
        // login.
        cookie = HttpClientManager.getInstance().getNoCompanySettingNote("cookies");
        LoginMap = new HashMap<>();
        String packageName =getPackageName();
        String version = "";
        // If the package lookup throws, version stays "" and the login parameter still gets built.
        try {
            PackageInfo pi=getPackageManager().getPackageInfo(packageName,0);
            version=pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String system = "";
        String phoneName="";
        // system and phoneName are empty as assigned, so the value reads
        // "Android:<versionName>,System:,Model:。".
        LoginMap.put("PhoneVersion","Android:"+version+",System:"+system+",Model:"+phoneName+"。");
        /***记录版本信息**/
        try{
            // Looks up ProjectDisUtils.getPackName() rather than getPackageName(); any failure
            // leaves both static version fields unchanged.
            Utils.versionname = getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
            Utils.versioncode = getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionCode;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Loads the stored log text into the static cache at startup.
        BaiduUtils.logStringCache =  BaiduUtils.getLogText(getApplicationContext());
        init();
        // Routing runs on a background thread after a one-second pause. Guide and login outcomes
        // go through lcoHandler so their dialogs are built on its thread. The logged-in path
        // starts the main screen and finishes straight from this thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    SharedPreferences cloudCuic3 = getSharedPreferences("cloudguide", Activity.MODE_PRIVATE);
                    String guide = cloudCuic3.getString("guide", "");
                    // Pack type 6 forces a non-empty guide value, so that build never shows the
                    // guide.
                    if (ProjectDisUtils.getAppPackType() == 6 ){
                        guide = "Not_for_the_first_time";
                    }
                    // Only an empty stored guide value selects the guide branch (message 101); any
                    // other value goes to the account checks.
                    if (guide.equals("") || guide.equals("")) {//第一次使用
                        if (isdio) {//私有化服务器,就是完全的外部ip;
                            Utils.host = diomain;
                        } else {
                            // No private server: the host is set from an empty account name; with
                            // one, the raw diomain is used as is.
                            Utils.sethost("");
                        }
                        Message message = new Message();
                        message.what = 101;
                        lcoHandler.sendMessage(message);
                    } else {//进入登录
                        SharedPreferences cloudCuic = getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
                        String username = cloudCuic.getString("username", "");
                        String userpwd = cloudCuic.getString("userpwd", "");
                        String token = cloudCuic.getString("token", "");
                        String cacheUserSig = cloudCuic.getString("userSig", "");
                        // If decryption throws, the error is swallowed and each field keeps
                        // whatever it held at that point. A stored ciphertext then counts as a
                        // non-empty username.
                        try {
                            username = AESEncryptor.decrypt("56465465", username);
                            userpwd = AESEncryptor.decrypt("56465461", userpwd);
                        }catch (Exception e){}
                        // No saved account: message 100 opens the login path on lcoHandler.
                        if (username.equals("")) {//进入登录页
                            Message message = new Message();
                            message.what = 100;
                            lcoHandler.sendMessage(message);
                        } else {//进入首页
                            // The host is derived from the account name first; a private server
                            // address then overrides it.
                            Utils.sethost(username);
                            if (isdio) {//私有化服务器,就是完全的外部ip;
                                Utils.host = diomain;
                            }
                            /**************密码登陆方式***************/
                            if (cookie.equals("")){
                                // The user password is URI-encoded but the mobile is not. The
                                // millisecond timestamp makes each request URL distinct.
                                String urlStr = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + username + "&newpass="+Uri.encode(userpwd)+"&date=" + (new Date().getTime());
                                HttpClientManager.getInstance().Login_GET(urlStr, LOGIN_CODE, LoginMap, WaitForActivity.this);
                                return;
                            }
                            // IM login runs only when getNoConnectRongHost() is false; otherwise
                            // the app goes straight to the main screen with the cookie.
                            if(!com.mobile.cloudcubic.utils.Utils.getNoConnectRongHost()) {
                                UserInfo.getInstance().setUserId(username);
                                // Uses the userSig cached in "cloudcubic" when present; otherwise
                                // generates one from the user name.
                                String userSig = !TextUtils.isEmpty(cacheUserSig) ? cacheUserSig : GenerateTestUserSig.genTestUserSig(username);
                                UserInfo.getInstance().setUserSig(userSig);
                                TUILogin.login(MyApp.getContextObject(), MyApp.instance().getSdkAppId(), username, userSig, TUIUtils.getLoginConfig(), new TUICallback() {
                                    @Override
                                    public void onError(int code, final String desc) {
                                        // Only these three codes clear the saved session; other IM
                                        // errors leave every stored value alone.
                                        if (code == 6206 || code == 70001 || code == 70003) {//登录凭证失效;
                                            SharedPreferences cloudCuic;
                                            // Tries the activity's preferences first and falls
                                            // back to the application context's if that throws.
                                            try {
                                                cloudCuic = getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
                                            }catch (Exception e){
                                                cloudCuic = MyApp.getContextObject().getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
                                            }
                                            if (cloudCuic == null){
                                                return;
                                            }
                                            try {
                                                //清除账号缓存
                                                SharedPreferences.Editor editor = cloudCuic.edit();//获取编辑器
                                                editor.putString("username", "");
                                                editor.putString("userpwd", "");
                                                editor.putString("token", "");
                                                editor.putString("ipmobiletoken", "");
                                                editor.putString("uid","");
                                                editor.commit();
                                            }catch (Exception e){}
                                            SharedPreferences.Editor editor2;
                                            try {
                                                /************清除oa号码**************/
                                                com.mobile.cloudcubic.utils.Utils.usermobile = "";
                                                TxtFileReadAndSave.saveMobile(WaitForActivity.this, "");
                                                editor2 = getSharedPreferences("cookie_cloudcubic", Activity.MODE_PRIVATE).edit();//获取编辑器
                                            }catch (Exception e2){
                                                editor2 = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Activity.MODE_PRIVATE).edit();
                                            }
                                            // A null editor returns early and skips the remaining
                                            // clears, so the stores are emptied in the order
                                            // written.
                                            if (editor2 == null){
                                                return;
                                            }
                                            // Emptying the cookie makes the next launch with an
                                            // account send a password login instead of reusing the
                                            // session.
                                            editor2.putString("cookies", "");
                                            editor2.commit();
                                            SharedPreferences.Editor editor1;
                                            try {
                                                editor1 = getSharedPreferences("cookie_cloudcubic_incidental", Activity.MODE_PRIVATE).edit();
                                            }catch (Exception e3){
                                                editor1 = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Activity.MODE_PRIVATE).edit();
                                            }
                                            if (editor1 == null){
                                                return;
                                            }
                                            // Both incidental cookie keys are blanked in the same
                                            // commit.
                                            editor1.putString("cookies_incidental", "");
                                            editor1.putString("cookies_incidental1", "");
                                            editor1.commit();
                                        }
                                    }

                                    // After a successful IM login, push registration is done again
                                    // by hand.
                                    @Override
                                    public void onSuccess() {
                                        //重新注册
                                        MyApp.instance().registerPushManually();
                                    }
                                });
                            }
                            // Reached right after TUILogin.login returns. The screen change does
                            // not wait on either callback, so onError can clear the session after
                            // the main screen has opened.
                            Utils.Toupdate = true;
                            ProjectDisUtils.startIntentMain(WaitForActivity.this);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 100;
                    lcoHandler.sendMessage(message);
                }
            }
        }.start();
    }
    @Override
    public void onSuccess(String result, int code) {
        if (LOGIN_CODE == code){//登陆返回
            login(result);
        }
    }
    @Override
    public void onFailure(Object result, int code) {
        if (LOGIN_CODE == code){//登陆返回
            Utils.loginError = 4;
            Utils.New_Im = true;
            ProjectDisUtils.startIntentLogin(WaitForActivity.this);
            overridePendingTransition(0, 0);
            finish();
        }
    }
    /**
     * Parses the login reply with fastjson. A parse failure is routed into onFailure, so it ends
     * on the login screen like a network error.
     */
    private void login(String result) {
        JsonResult JsonResult;
        try {
            JsonResult = JSON.parseObject(result, JsonResult.class);
        }catch (Exception e){
            onFailure(e, LOGIN_CODE);
            return;
        }
        // Status 200 logs into IM with the returned user name and signature and opens the main
        // screen. Any other status opens the login screen.
        if (JsonResult.status == 200) {//登陆成功
            UserInfo.getInstance().setUserId(JsonResult.userName);
            String mUserSig = JsonResult.userSig;
            // An empty server signature is replaced by one generated from the returned user name.
            if (TextUtils.isEmpty(mUserSig)) {
                mUserSig = GenerateTestUserSig.genTestUserSig(JsonResult.userName);
            }
            UserInfo.getInstance().setUserSig(mUserSig);
            // Passing null as the callback means IM errors from this login are not handled here,
            // unlike the cookie path.
            TUILogin.login(MyApp.getContextObject(), MyApp.instance().getSdkAppId(), JsonResult.userName, mUserSig, TUIUtils.getLoginConfig(), null);
            Utils.Toupdate = true;
            ProjectDisUtils.startIntentMain(WaitForActivity.this);
            overridePendingTransition(0, 0);
            finish();
        }else{
            Utils.loginError = 3;
            Utils.New_Im = true;
            ProjectDisUtils.startIntentLogin(WaitForActivity.this);
            overridePendingTransition(0, 0);
            finish();
        }
    }
    /**
     * Intent extra keys read by MessageReceiver; KEY_TITLE is declared alongside them.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static foreground flag, true between onResume and onPause of any instance.
     */
    public static boolean isForeground = false;
    /**
     * Broadcast action that MessageReceiver matches.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.mobile.cloudcubic.MESSAGE_RECEIVED_ACTION";
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }
    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
    private MessageReceiver mMessageReceiver;
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Frees the splash bitmap loaded in onCreate.
        com.mobile.cloudcubic.utils.Utils.ImageViewRecycle(new ImageView[]{mainWaitfor});
    }
    /**
     * Registers a new MessageReceiver on this activity for MESSAGE_RECEIVED_ACTION, at system-high
     * priority. Each call creates and registers another receiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the matching action. It reads the message and extras strings and builds
            // a "message : <text>" line.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
               String messge = intent.getStringExtra(KEY_MESSAGE);
               String  extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                         showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
            }
        }
    }
    /**
     * 初始化
     */
    private void init() {
    }
    /**
     * Created with the no-argument constructor during activity construction, so it uses the looper
     * of the thread that builds the activity. The worker thread posts to it: 100 for the login
     * path, 101 for the guide path.
     */
    private Handler lcoHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://登陆页;
                    // Clears the account-based host before the login screen, then restores the
                    // private server address if one is configured.
                    Utils.sethost("");
                    Utils.Toupdate = true;
                    if (isdio) {//私有化服务器,就是完全的外部ip;
                        Utils.host = diomain;
                    }
                    try {
                        // A stored value of 0 means consent has not yet been given, so the dialog
                        // is shown. Any other value skips it.
                        int isRegistration = SharePreferencesUtils.getBasePreferencesInteger(WaitForActivity.this,"RegistrationAgreement");
                        if (isRegistration == 0) {
                            SpannableString msp = new SpannableString("请你务必审慎阅读、充分理解“注册协议和隐私政策”各条款，包括但不限于为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息等个人信息。你可阅读《注册协议和隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
                            // Span offsets are character indexes into the message text, with
                            // exclusive ends: [76,80) opens agreement page 1 and [81,85) opens
                            // page 2. Editing the text shifts what they cover.
                            msp.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(WaitForActivity.this, RegistrationAgreementActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title","注册协议");
                                    intent.putExtra("data",bundle);
                                    intent.putExtra("number",1);
                                    startActivity(intent);
                                }
                            },76,80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msp.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(WaitForActivity.this, RegistrationAgreementActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title","隐私政策");
                                    intent.putExtra("data",bundle);
                                    intent.putExtra("number",2);
                                    startActivity(intent);
                                }
                            },81,85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The dialog cannot be cancelled. "同意" stores consent as 1 so later
                            // launches skip the dialog, then opens the main-init screen. "取消" only
                            // finishes, leaving no next screen.
                            new AlertDialog(WaitForActivity.this).builder()
                                    .setTitle("注册协议和隐私政策")
                                    .setMsg(msp).setCancelable(false)
                                    .setPositiveButton("同意", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharePreferencesUtils.setBasePreferencesInteger(WaitForActivity.this,"RegistrationAgreement",1);
                                            ProjectDisUtils.startIntentMainInit(WaitForActivity.this);
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();
                        }else {
                            ProjectDisUtils.startIntentMainInit(WaitForActivity.this);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ProjectDisUtils.startIntentMainInit(WaitForActivity.this);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                    break;
                // Same consent flow as case 100, but acceptance or a skipped dialog leads to
                // GuideActivity. The host was already set by the worker thread.
                case 101://给予引导页;
                    try {
                        int isRegistration = SharePreferencesUtils.getBasePreferencesInteger(WaitForActivity.this,"RegistrationAgreement");
                        if (isRegistration == 0) {
                            SpannableString msp = new SpannableString("请你务必审慎阅读、充分理解“注册协议和隐私政策”各条款，包括但不限于为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息等个人信息。你可阅读《注册协议和隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
                            // Same offsets as case 100: [76,80) opens page 1 and [81,85) opens
                            // page 2.
                            msp.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(WaitForActivity.this, RegistrationAgreementActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title","注册协议");
                                    intent.putExtra("data",bundle);
                                    intent.putExtra("number",1);
                                    startActivity(intent);
                                }
                            },76,80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msp.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(WaitForActivity.this, RegistrationAgreementActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title","隐私政策");
                                    intent.putExtra("data",bundle);
                                    intent.putExtra("number",2);
                                    startActivity(intent);
                                }
                            },81,85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Accepting stores consent as 1 and opens GuideActivity; cancelling
                            // only finishes this screen.
                            new AlertDialog(WaitForActivity.this).builder()
                                    .setTitle("注册协议和隐私政策")
                                    .setMsg(msp).setCancelable(false)
                                    .setPositiveButton("同意", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharePreferencesUtils.setBasePreferencesInteger(WaitForActivity.this,"RegistrationAgreement",1);
                                            startActivity(new Intent(WaitForActivity.this, GuideActivity.class));
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }).show();
                        }else {
                            startActivity(new Intent(WaitForActivity.this, GuideActivity.class));
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        startActivity(new Intent(WaitForActivity.this, GuideActivity.class));
                        overridePendingTransition(0, 0);
                        finish();
                    }
                    break;
            }
        }
    };
}
