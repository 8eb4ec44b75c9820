package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import com.mobile.cloudcubic.basedata.PlainTitleActivity;

/**
 * 录像回放
 */
public class GalleryActivity extends PlainTitleActivity {

    @Override
    protected String setTitleString() {
        return "录像回放";
    }
}
