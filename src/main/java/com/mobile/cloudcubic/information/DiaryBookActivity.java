/*
 * Lays out every diary from the launching screen's bundle as one page in a vertical container,
 * beneath a cover line with the company and site names. Each page shows the stage and date, the
 * text, and the diary's images stacked at full width. All data comes from the "data" bundle extra
 * and nothing is requested, so the response callbacks stay empty.
 */
package com.mobile.cloudcubic.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.entity.DiaryItemEntity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 日记簿 (翻看): 日记簿页传来的全部日记 (itemEntities) 按篇排开, 每篇为阶段、日期、内容与图片;
 * 封面为公司与工地名称 (companyname, projectName)
 */
public class DiaryBookActivity extends BaseActivity {

    /**
     * Silences the unchecked cast of the serialized list back to ArrayList<DiaryItemEntity>.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The "data" bundle extra is required, because the lines below read from it without a null
        // check.
        Bundle data = getIntent().getBundleExtra("data");
        ((TextView) findViewById(R.id.book_company_tx)).setText(data.getString("companyname"));
        ((TextView) findViewById(R.id.book_project_tx)).setText(data.getString("projectName"));
        ArrayList<DiaryItemEntity> diaries = (ArrayList<DiaryItemEntity>) data.getSerializable("itemEntities");
        LinearLayout pages = (LinearLayout) findViewById(R.id.book_linear);
        // A missing itemEntities list leaves the book with no pages instead of failing.
        for (int i = 0; diaries != null && i < diaries.size(); i++) {
            DiaryItemEntity diary = diaries.get(i);
            // Inflating against pages without attaching gives the page layout params suited to the
            // LinearLayout; the page is added only after its views are filled.
            View page = getLayoutInflater().inflate(R.layout.mation_diarybook_item, pages, false);
            ((TextView) page.findViewById(R.id.page_title_tx)).setText(diary.gettypeName() + "  " + diary.getaddtime());
            ((TextView) page.findViewById(R.id.page_content_tx)).setText(diary.getdiaryContent());
            LinearLayout images = (LinearLayout) page.findViewById(R.id.page_images_linear);
            // getImageUrls must return a list, never null, since the loop iterates over it
            // directly; each URL becomes one image.
            for (String url : diary.getImageUrls()) {
                ImageView image = new ImageView(this);
                // Keeps each image's aspect ratio when it is stretched to full width with a
                // wrap-content height.
                image.setAdjustViewBounds(true);
                // The stored path is expanded to a full URL before loading.
                ImagerLoaderUtil.getInstance(this).displayMyImage(Utils.getImageFileUrl(url), image, R.drawable.loadin);
                images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            pages.addView(page);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_diarybook_activity);
    }

    @Override
    protected String setTitleString() {
        return "日记簿";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int requestCode) {
    }

    @Override
    public void onFailure(Object error, int requestCode) {
    }
}
