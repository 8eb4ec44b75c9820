/*
 * Runs as a started service that watches the phone call state. It sends the
 * com.cloudcubic.mobile.call broadcast each time a call that went off-hook returns to idle. On
 * Android O and later it first makes itself a foreground service, with a notification on a
 * low-importance channel.
 */
package com.mobile.cloudcubic.home.customer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mobile.cloudcubic.R;

/**
 * 通话监听：一次通话结束（摘机后回到空闲）时发送 com.cloudcubic.mobile.call，
 * 客户详情收到后读取通话记录并上传
 */
public class CallService extends Service {
    private TelephonyManager mTelephony;
    /**
     * Set on off-hook and cleared just before the broadcast; a call that only rings and returns to
     * idle never sets it, so nothing is sent. The sequence idle, ringing, off-hook, idle sends
     * exactly one broadcast.
     */
    private boolean offHook;

    private final PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                offHook = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE && offHook) {
                offHook = false;
                sendBroadcast(new Intent("com.cloudcubic.mobile.call"));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("call", "通话", NotificationManager.IMPORTANCE_LOW));
            startForeground(1001, new Notification.Builder(this, "call").setSmallIcon(R.mipmap.ic_launcher_cloudcubic).build());
        }
        mTelephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        try {
            mTelephony.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        mTelephony.listen(mListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
