/*
 * Opens the shared project type and acceptance selector in type 1 mode. It copies the incoming id
 * extra into projectId before the base onCreate reads the extras; a missing id gives projectId 0.
 */
package com.mobile.cloudcubic.home.project.dynamic.node;

import android.os.Bundle;

import com.mobile.cloudcubic.home.project.dynamic.node.news.SelectProjectTypeAndAcceptanceActivity;

/**
 * 选择项目类别（id=项目编号）：返回 293，id、name
 */
public class CheckProjectTypeActivity extends SelectProjectTypeAndAcceptanceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 1).putExtra("projectId", getIntent().getIntExtra("id", 0));
        super.onCreate(savedInstanceState);
    }
}
