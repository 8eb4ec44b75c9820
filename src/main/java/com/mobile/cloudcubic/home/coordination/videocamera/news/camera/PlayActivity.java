package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 视频监控
 */
public class PlayActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "视频监控";
    }
}
