/*
 * Opens the notification's conversation screen by class name and forwards the click broadcast's
 * extras to it.
 */
package com.mobile.cloudcubic.im.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 离线推送通知点击 (本地广播方式): 打开通知对应的会话
 */
public class OfflinePushLocalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent().setClassName(context, "com.mobile.cloudcubic.IMNotifyActivity");
        // Extras are copied only when present, since a broadcast may carry none.
        if (intent.getExtras() != null) {
            open.putExtras(intent.getExtras());
        }
        // A receiver's context is not an activity, so starting an activity from it needs the
        // new-task flag.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
