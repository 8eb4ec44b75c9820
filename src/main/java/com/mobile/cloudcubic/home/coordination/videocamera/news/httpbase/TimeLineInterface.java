/*
 * Callbacks a playback timeline can use to report a time, show or hide progress, and pass a
 * message.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase;

/**
 * 回放时间轴回调
 */
public interface TimeLineInterface {
    void getTime(String time);

    void showProgress(boolean show);

    void toast(String msg);
}
