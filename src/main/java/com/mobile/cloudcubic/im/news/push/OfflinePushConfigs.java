/*
 * Keeps the offline-push register mode and the notification-click callback mode in one shared
 * instance; both modes read 0 until they are set.
 */
package com.mobile.cloudcubic.im.news.push;

/**
 * 离线推送设置: 注册方式 (0 不注册) 与通知点击回调方式 (1 通知事件, 2 本地广播)
 */
public class OfflinePushConfigs {
    /**
     * Created when the class loads, so getOfflinePushConfigs needs no locking and never returns
     * null.
     */
    private static final OfflinePushConfigs sConfigs = new OfflinePushConfigs();
    private int registerPushMode;
    private int clickNotificationCallbackMode;

    public static OfflinePushConfigs getOfflinePushConfigs() {
        return sConfigs;
    }

    public int getRegisterPushMode() {
        return registerPushMode;
    }

    public void setRegisterPushMode(int registerPushMode) {
        this.registerPushMode = registerPushMode;
    }

    public int getClickNotificationCallbackMode() {
        return clickNotificationCallbackMode;
    }

    public void setClickNotificationCallbackMode(int clickNotificationCallbackMode) {
        this.clickNotificationCallbackMode = clickNotificationCallbackMode;
    }
}
