package com.mobile.cloudcubic.home.coordination.videocamera;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceNewActivity;

/**
 * 添加项目监控（施工客户详情“添加项目监控”）：即添加设备（AddDeviceNewActivity 把监控设备叫作 contact），
 * 所属项目为详情传来的 projectId，按选择项目的同一回传（389/293）预先填入
 */
public class AddProjectContactActivity extends AddDeviceNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent("添加项目监控");
        int projectId = getIntent().getIntExtra("projectId", 0);
        if (projectId > 0) {
            onActivityResult(389, 293, new Intent().putExtra("choseId", projectId).putExtra("choseName", "当前项目"));
        }
    }
}
