/*
 * Shows a search box and, when a search is started, hands the typed text back to the opener as
 * result code 338 under "searchStr", then closes. No request is made, so the network callbacks and
 * the top-right action do nothing.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.SearchView;

/**
 * 搜索：返回 338，searchStr
 */
public class ProjectSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The text goes back unchanged, even when it is empty. The caller can tell a
                // search from a back press by code 338, because the back button only finishes and
                // sets no result.
                setResult(338, new Intent().putExtra("searchStr", editcon));
                finish();
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_search_activity);
    }

    @Override
    protected String setTitleString() {
        return "搜索";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int flag) {
    }

    @Override
    public void onFailure(Object error, int flag) {
    }
}
