/*
 * Shows one diary passed in as a serialized InformationModel under FragmentNews.SER_KEY, filling
 * the title, the author with time, the HTML body and an optional image. No network request is
 * made, so the response callbacks stay empty.
 */
package com.mobile.cloudcubic.information;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 日记详情: 显示资讯列表传来的日记 (标题、作者与时间、图片、正文)
 */
public class DiaryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The whole diary arrives from the launching screen, so nothing needs to be fetched.
        InformationModel diary = (InformationModel) getIntent().getSerializableExtra(FragmentNews.SER_KEY);
        // Without the extra, the screen returns early and keeps its empty layout.
        if (diary == null) {
            return;
        }
        ((TextView) findViewById(R.id.diary_title_tx)).setText(diary.title);
        ((TextView) findViewById(R.id.diary_user_tx)).setText(diary.username + "  " + diary.timeStr);
        ((TextView) findViewById(R.id.diary_content_tx)).setText(diary.content == null ? "" : Html.fromHtml(diary.content));
        ImageView img = (ImageView) findViewById(R.id.diary_img);
        // A null or empty image path hides the image view, so no empty image area is left.
        if (TextUtils.isEmpty(diary.ImagePath)) {
            img.setVisibility(View.GONE);
        } else {
            // The stored path is expanded to a full URL by Utils.getImageFileUrl before loading.
            ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.getImageFileUrl(diary.ImagePath), img, R.drawable.loadin);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Provides the layout whose views onCreate fills after super.onCreate.
        setContentView(R.layout.mation_diary_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    /**
     * Nothing is requested on this screen, so no reply ever needs handling.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object result, int requestCode) {
    }

    @Override
    protected String setTitleString() {
        return "日记";
    }
}
