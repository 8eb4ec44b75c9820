/*
 * Reuses the project search screen but replaces its search action. The typed text comes back under
 * searchStr with result code 0x152, and then the screen closes.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity.news;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

/**
 * 工作任务搜索：页面同项目搜索，以 0x152 返回 searchStr（不带 &keyword= 前缀，调用方自己加）
 */
public class WorkSearchActivity extends ProjectSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SearchView) findViewById(R.id.search_view)).setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" is removed; for example, "&keyword=abc" returns "abc".
                setResult(0x152, new Intent().putExtra("searchStr", editcon.replace("&keyword=", "")));
                finish();
            }
        });
    }
}
