/*
 * Sets up a two-tab screen for adding a 720° panorama: the first page makes a VR link and the
 * second makes one from images, each a fragment in a ViewPager built from the same intent extras.
 * A row of equal-width tab labels sits over the pager, with an indicator line beneath. Page-change
 * callbacks slide that line, scroll the tab row and recolour the labels. Picker results returned
 * to the activity are rebroadcast, with an action chosen by whichever page is showing.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容摘要: 制作720°全景
 */
public class Make720PanoramaActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private List<EntityType> entityList;
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private ImageView mTabLineIv;
    /**
     * Used as the divisor for tab and indicator widths, so each tab gets screenWidth / index
     * pixels.
     */
    private int index = 2;//顶部选项卡总数
    /**
     * Horizontal distance this class has scrolled the tab row, kept in step with each
     * smoothScrollBy call in onPageSelected.
     */
    private int offset = 0;
    private int screenWidth;
    private int scrollViewWidth = 0;
    /**
     * Page last selected; onPageScrolled uses it to decide where the indicator moves from.
     */
    private int currentIndex;
    private AppFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;

    /**
     * One tab's id and label; initTabLineWidth reads the title of entry i for tab i.
     */
    public class EntityType {
        public int id;
        public String title;
        public int sortId;
    }

    @Override
    protected String setTitleString() {
        return "添加720°全景";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // The list is filled before initTabLineWidth runs, because that method reads
        // entityList.get(i) for each of the index tabs.
        entityList = new ArrayList<>();
        initView();
        EntityType entityType = new EntityType();
        entityType.id = 0;
        entityType.title = "VR链接";
        entityList.add(entityType);

        EntityType entityType1 = new EntityType();
        entityType1.id = 1;
        entityType1.title = "图片制作";
        entityList.add(entityType1);

        // Both calls pass index (2), and it must match the two entries added above or get(i) would
        // go out of range.
        initTabLineWidth(index);
        initFragement(index);
    }

    private void initView() {
        horizonLinear = findViewById(R.id.home_toptab_linear);
        horizonScroll = findViewById(R.id.home_toptab_scroll);
        mTabLineIv = findViewById(R.id.approval_tabline);
        mPager = findViewById(R.id.approval_tab_viewpage);
    }

    /**
     * Page order here must match tab order: page 0 is the VR link fragment, page 1 the image
     * fragment, and onActivityResult relies on that mapping.
     */
    private void initFragement(int num) {
        mFragmentList = new ArrayList<>();

        MakeVRLinkFragment makeVRLinkFragment = new MakeVRLinkFragment();
        // Missing extras default to 0, and both fragments receive the same four values.
        mFragmentList.add(makeVRLinkFragment.newInstance(getIntent().getIntExtra("cspId", 0), getIntent().getIntExtra("projectId", 0),
                getIntent().getIntExtra("makeType", 0), getIntent().getIntExtra("module", 0)));

        Make720PanoramaFragment make720PanoramaFragment = new Make720PanoramaFragment();
        mFragmentList.add(make720PanoramaFragment.newInstance(getIntent().getIntExtra("cspId", 0), getIntent().getIntExtra("projectId", 0),
                getIntent().getIntExtra("makeType", 0), getIntent().getIntExtra("module", 0)));

        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);

        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // With num = 2 neither page is destroyed while the other is shown.
        mPager.setOffscreenPageLimit(num);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Only hides the loading dialog; the result is not read.
        setLoadingDiaLog(false);

    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_panorama_make720panoramaviewpager_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // 100000003 is the id given to every tab label in initTabLineWidth, and the tag holds that
        // tab's position.
        if (v.getId() == 100000003) {
            int index = (int) v.getTag();
            mPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator in proportion to the swipe. With screenWidth 1080 and two tabs, each
        // tab is 540 px: from tab 0 at offset 0.5 the margin is 0.5 * 540 + 0 = 270; swiping back
        // from tab 1 to page 0 at offset 0.25 gives -(0.75) * 540 + 540 = 135.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index)
                        + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the selected label inside the visible part of the row. For example, with a width
        // of 1080, offset 0 and a label right edge of 1620, the row scrolls 540 and offset becomes
        // 540; a later label with left edge 0 scrolls back by -540, resetting offset to 0.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset += (textView.getRight() - (scrollViewWidth + offset));
        }
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset += (textView.getLeft() - offset);
        }
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources()
                .getColor(R.color.wuse37));
        // Updated last, so the next onPageScrolled calls measure from the newly selected page.
        currentIndex = position;
    }

    private void initTabLineWidth(int index) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Tab and indicator widths come from the full display width, not the width of the scroll
        // view.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Uses the field this.index, not the parameter, so the indicator width always follows the
        // field.
        lp.width = screenWidth / this.index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < index; i++) {
            TextView textView = new TextView(this);
            textView.setId(100000003);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // Only the first label starts highlighted, matching setCurrentItem(0) in
            // initFragement.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / this.index,
                    ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(layoutParams);
            // The tag is the page index that onClick passes to setCurrentItem.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * 重置顶部选项卡字体颜色
     */
    private void resetTextView() {
        // Greys every label; onPageSelected then recolours only the selected one.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i))
                    .setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 732 is the request code whose result is handled here; a result that is not RESULT_OK is
        // ignored.
        if (requestCode == 732 && resultCode == RESULT_OK) {//返回选中结果
            // The broadcast action depends on the page showing when the result returns:
            // "File_callback" for the VR link page and "Photo_callback" for the image page, each
            // carrying the same "selector_results" list.
            if (mPager.getCurrentItem() == 0) {//VR链接
                Intent intent = new Intent();
                intent.putExtra("selector_results", data.getStringArrayListExtra("selector_results"));
                intent.setAction("File_callback");
                sendBroadcast(intent);
            } else {//图片制作
                Intent intent = new Intent();
                intent.putExtra("selector_results", data.getStringArrayListExtra("selector_results"));
                intent.setAction("Photo_callback");
                sendBroadcast(intent);
            }
        }
    }
}
