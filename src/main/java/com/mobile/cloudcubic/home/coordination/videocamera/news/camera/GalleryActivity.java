package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import com.mobile.cloudcubic.home.project.SeeFileActivity;

/**
 * 监控相册：项目（"id"）各监控设备抓拍的画面，可按 "start_time"、"end_time" 限定时间，三列显示，点开预览
 */
public class GalleryActivity extends SeeFileActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/camera/mokancamera.ashx?action=getsnapshotlistv1&projectid=" + getIntent().getIntExtra("id", 0)
                + "&start_time=" + getIntent().getStringExtra("start_time") + "&end_time=" + getIntent().getStringExtra("end_time");
    }

    @Override
    protected String setTitleString() {
        return "监控相册";
    }
}
