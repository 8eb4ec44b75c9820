/*
 * Registers the receiver for offline-push notification clicks, filtering on
 * NOTIFICATION_CLICK_ACTION; registerNotifyEvent only records a flag.
 */
package com.mobile.cloudcubic.im.news.push;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 离线推送接口: 厂商推送通道不可用, 这里只登记通知点击的回调
 */
public class OfflinePushAPIDemo {
    public static final String NOTIFICATION_CLICK_ACTION = "com.mobile.cloudcubic.OFFLINE_PUSH_CLICK";
    private boolean notifyEventRegistered;

    public void registerNotifyEvent() {
        notifyEventRegistered = true;
    }

    public void registerNotificationReceiver(Context context, OfflinePushLocalReceiver receiver) {
        IntentFilter filter = new IntentFilter(NOTIFICATION_CLICK_ACTION);
        // The overload that takes export flags exists from API 33; RECEIVER_NOT_EXPORTED keeps
        // other apps' broadcasts away from the receiver, and older versions use the call without
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
