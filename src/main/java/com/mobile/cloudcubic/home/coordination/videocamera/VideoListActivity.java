package com.mobile.cloudcubic.home.coordination.videocamera;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 现场视频监控
 */
public class VideoListActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "现场视频监控";
    }
}
