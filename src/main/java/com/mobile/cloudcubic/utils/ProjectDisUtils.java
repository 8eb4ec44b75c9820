/*
 * Holds build-variant values and launches the start screens. Most choices depend on appPackType,
 * which picks the main screen class, sends type 13 through the area-selection screen, and decides
 * whether the haiErIdentity preference is read. Screens are started by class-name string under the
 * package prefix.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 打包配置（版本类型、包名、第三方 AppId）与启动跳转
 * 版本类型：0 用户版 1 设计师 2 法宣 3 摄影师 4 租户版 5 违建 6 13 海尔 16 ...
 */
public class ProjectDisUtils {

    /** 本包的版本类型 0; 其他打包在这一处改, 测试用 setAppPackType 换 */
    private static int appPackType = 0;
    /**
     * Also used to build the update-check parameter and the rong scheme URL.
     */
    private static final String PACK_NAME = "com.mobile.cloudcubic";

    public static int getAppPackType() {
        return appPackType;
    }

    public static void setAppPackType(int type) {
        appPackType = type;
    }

    public static String getPackName() {
        return PACK_NAME;
    }

    /**
     * 海尔版本的使用区域（1 或 2），其他版本为 0
     */
    public static int getHaierCondition() {
        // Every variant other than 13 returns 0 without reading preferences.
        if (getAppPackType() != 13) {
            return 0;
        }
        return SharePreferencesUtils.getBasePreferencesInteger(com.mobile.cloudcubic.MyApp.getContextObject(), "haiErIdentity");
    }

    /**
     * 第三方平台 AppId（WxAppId、WxAppSecret、QQAppId），按打包填写
     */
    public static String getSDKAppId(String key) {
        if ("WxAppId".equals(key)) {
            return "YOUR_WX_APP_ID";
        } else if ("WxAppSecret".equals(key)) {
            return "YOUR_WX_APP_SECRET";
        } else if ("QQAppId".equals(key)) {
            return "YOUR_QQ_APP_ID";
        }
        // Unknown keys give an empty string, not null.
        return "";
    }

    /**
     * 版本检查的参数
     */
    public static Map<String, String> getUpdateUrl() {
        Map<String, String> map = new HashMap<String, String>();
        // Example: com.mobile.cloudcubic becomes cloudcubic.
        map.put("packname", getPackName().replace("com.mobile.", ""));
        return map;
    }

    public static String getRongUrl() {
        return "rong://" + getPackName();
    }

    /**
     * 客服电话 1-显示 2-拨打，按打包填写
     */
    public static String getServicePhoneNumber(int type) {
        // Any type other than 1 returns the form without hyphens.
        return type == 1 ? "400-000-0000" : "4000000000";
    }

    /**
     * 首页、登录页按类名打开（本类被几乎所有页面引用，不直接依赖页面类）
     */
    private static Intent intentOf(Activity mContext, String className) {
        // The class is only resolved when the intent is started, so a renamed or moved screen
        // fails at that point, not at build time.
        return new Intent().setClassName(mContext, "com.mobile.cloudcubic." + className);
    }

    private static Intent mainIntent(Activity mContext) {
        // Types 1 and 5 upward use DecorationMainActivity, while 0, 2, 3 and 4 use MainActivity.
        if (getAppPackType() == 1 || getAppPackType() > 4) {
            return intentOf(mContext, "DecorationMainActivity");
        }
        return intentOf(mContext, "MainActivity");
    }

    /**
     * 已登录：进入首页
     */
    public static void startIntentMain(Activity mContext) {
        if (getAppPackType() == 13) {
            // 海尔版先取登录身份(使用区域), 再由它进入 DecorationMainActivity
            mContext.startActivity(intentOf(mContext, "login.activity.HaierSelectUseAreaActivity"));
            return;
        }
        mContext.startActivity(mainIntent(mContext));
    }

    /**
     * 未登录：首页（游客）之上打开登录页，登录页返回即游客首页
     */
    public static void startIntentMainInit(Activity mContext) {
        // Unlike startIntentMain, type 13 has no special branch here and goes straight to
        // mainIntent's choice.
        mContext.startActivity(mainIntent(mContext));
        mContext.startActivity(intentOf(mContext, "login.activity.DecorateLoginActivity"));
    }

    /**
     * 打开登录页
     */
    public static void startIntentLogin(Activity mContext) {
        mContext.startActivity(intentOf(mContext, "login.activity.DecorateLoginActivity"));
    }
}
