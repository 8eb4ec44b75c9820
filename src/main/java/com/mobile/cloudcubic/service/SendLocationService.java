/*
 * Does no work; START_STICKY asks the system to restart it after it is killed, and binding returns
 * null.
 */
package com.mobile.cloudcubic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台定位服务（设置里开启/关闭）：占位，开启后保持运行，不上报位置
 */
public class SendLocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
