/*
 * Contract between a playback screen and its presenter: the view is handed its presenter, and gets
 * a url to play through vodStart.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

/**
 * 录像回放：界面与逻辑的约定
 */
public interface VodContract {
    interface View {
        void setPresenter(Presenter presenter);

        void vodStart(String url);
    }

    interface Presenter {
        void start();

        void keepVod(String sn, String uniqueId);

        void playVod(String sn, String uniqueId, long time);
    }
}
