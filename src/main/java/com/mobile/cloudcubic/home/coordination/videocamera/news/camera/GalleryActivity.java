/*
 * Reuses SeeFileActivity's file display but points it at a project's snapshot list, passing the
 * project id and optional time bounds in the query.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import com.mobile.cloudcubic.home.project.SeeFileActivity;

/**
 * 监控相册：项目（"id"）各监控设备抓拍的画面，可按 "start_time"、"end_time" 限定时间，三列显示，点开预览
 */
public class GalleryActivity extends SeeFileActivity {

    @Override
    protected String getUrl() {
        return "/mobileHandle/camera/mokancamera.ashx?action=getsnapshotlistv1&projectid=" + getIntent().getIntExtra("id", 0)
                + "&start_time=" + optionalExtra("start_time") + "&end_time=" + optionalExtra("end_time");
    }

    /**
     * A missing extra becomes an empty string, so the URL always carries both time parameters.
     */
    private String optionalExtra(String name) {
        String value = getIntent().getStringExtra(name);
        return value == null ? "" : value;
    }

    @Override
    protected String setTitleString() {
        return "监控相册";
    }
}
