/*
 * Receives the bytes written so far and the total; ProgressHelper posts every call to the main
 * thread.
 */
package com.mobile.cloudcubic.home.scanup;

/**
 * 上传进度回调（在主线程调用）
 */
public interface UIProgressRequestListener {
    void onUIRequestProgress(long bytesWrite, long contentLength, boolean done);
}
