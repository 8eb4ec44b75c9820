/*
 * Shows the decoration standard categories as a row of tabs above a ViewPager, with one list page
 * per category. onCreate requests the category list with tag 355. setMobileContent turns the rows
 * into entityList and then builds both the tab TextViews and the fragments from that same list, so
 * tab i and page i stay paired. Tab clicks go through onClick to the pager. Page changes come back
 * through onPageScrolled, which slides the indicator line, and onPageSelected, which scrolls the
 * strip and recolours the tabs; currentIndex links the two callbacks.
 */
package com.mobile.cloudcubic.home.project.standard;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

public class DecorationActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private LinearLayout horizonLinear;
    private ViewPager mPager;
    private HorizontalScrollView horizonScroll;
    private ImageView mTabLineIv;
    private int currentIndex;
    private int scrollViewWidth = 0, screenWidth;
    /**
     * Also the divisor for each tab's width (screenWidth / index), so it must be non-zero before
     * initTabLineWidth runs; setMobileContent lowers it to the category count when there are fewer
     * than 5.
     */
    private int index = 5;//固定显示几个字段
    /**
     * offset is the strip's horizontal scroll in pixels. onPageSelected reads it from the strip's
     * real scroll position, then moves it by the amount of each smoothScrollBy call.
     */
    private int offset = 0;//偏移
    private AppFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;
    private List<EntityType> entityList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        entityList = new ArrayList<>();
        initView();
        // The loading dialog is closed in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=category", 355, this);
    }

    private void initView() {
        horizonLinear = findViewById(R.id.home_toptab_linear);
        horizonScroll = findViewById(R.id.home_toptab_scroll);
        mTabLineIv = findViewById(R.id.approval_tabline);
        mPager = findViewById(R.id.approval_tab_viewpage);
    }

    /**
     * Builds one FragmentHydropower per category, passing that category's id, so page i lists the
     * rows of entityList.get(i).
     */
    private void initFragement(int size) {
        //绑定Fragment
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            FragmentHydropower fragment = new FragmentHydropower();
            fragment = FragmentHydropower.newInstance(entityList.get(i).id);//分类id
            mFragmentList.add(fragment);
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);//初始为第一页
        // An offscreen limit equal to the page count keeps every page retained, so swiping between
        // tabs does not recreate the fragments.
        mPager.setOffscreenPageLimit(size);//缓存页数
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Only the category request uses tag 355 here; other tags are ignored.
        if (tag == 355) {
            setMobileContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_decoration_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return "装修规范";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every tab TextView gets id 100000003 (100000000 + 3) in initTabLineWidth, and its
            // tag holds its position, so this case covers all tabs.
            case 100000003:
                Integer integer = (Integer) v.getTag();
                mPager.setCurrentItem(integer);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 1.0 / index来屏蔽掉坐标的偏移
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Moves the indicator only when the page being dragged touches currentIndex. With
        // screenWidth 1080 and index 5 each tab is 216 px. For currentIndex 1, position 1 and
        // positionOffset 0.5, leftMargin = 0.5*216 + 1*216 = 324, halfway toward tab 2.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {//this.screenWidth / this.index 表示每个字段的宽度
            if (currentIndex == i && position == i) {
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
            // Dragging back toward the previous tab reports position = currentIndex - 1. For
            // example, currentIndex 2, position 1 and offset 0.25 give -(0.75)*216 + 2*216 = 270,
            // so the line moves left as the offset falls.
            if (currentIndex == i && position == i - 1) {
                lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(final int position) {
        //横向滚动条的可见宽度
        scrollViewWidth = horizonScroll.getWidth();
        // The offset is re-read from the real scroll position on each selection, so earlier smooth
        // scrolls that are still animating do not build up error.
        offset = horizonScroll.getScrollX();
        //判断横向滚动条位置
        TextView mTextView = (TextView) horizonLinear.getChildAt(position);
        // If the selected tab's right edge is past the visible right edge, the strip scrolls right
        // by the gap. For example, a width of 1080, offset 0 and a tab right edge of 1296 give a
        // scroll of 216 and a new offset of 216.
        if (this.scrollViewWidth + offset < mTextView.getRight()) {
            horizonScroll.smoothScrollBy(mTextView.getRight() - (this.scrollViewWidth + offset), 0);
            offset += mTextView.getRight() - (this.scrollViewWidth + offset);
        }
        // If the tab's left edge is left of the visible area, the strip scrolls back so the left
        // edge lines up with the start of the view.
        if (offset > mTextView.getLeft()) {
            horizonScroll.smoothScrollBy(mTextView.getLeft() - offset, 0);
            offset += mTextView.getLeft() - offset;
        }
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        // currentIndex is updated last so that onPageScrolled follows the newly selected page.
        currentIndex = position;
    }

    /**
     * Creates size tabs, each screenWidth / index wide, so exactly index tabs fill the screen and
     * any extra tabs are reached by scrolling. The indicator line gets the same width so that it
     * covers one tab.
     */
    private void initTabLineWidth(int size) {
        //屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // this.screenWidth / this.index 表示每个字段的宽度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = this.screenWidth / this.index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            int dp2 = 100000000 + 3;
            textView.setId(dp2);
            int dp = ViewUtils.dip2px(this, 10);
            textView.setPadding(0, dp, 0, dp);
            // The first tab starts highlighted to match setCurrentItem(0) in initFragement.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(this.screenWidth / this.index, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(lp2);
            // The tag stores the position that onClick sends to the pager.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    // 当滑到另外一个Tab的时候
    private void resetTextView() {
        for (int i = 0; i < this.horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    /**
     * Parses data.row into entityList. A status other than 200 shows the server message and builds
     * no tabs.
     */
    private void setMobileContent(String result) {
        JSONObject mJson = Utils.jsonIsTrue(result);
        if (mJson.getIntValue("status") != 200) {
            DialogBox.alert(DecorationActivity.this, mJson.getString("msg"));
            return;
        }
        JSONArray dataArr = JSON.parseArray(JSON.parseObject(mJson.getString("data")).getString("row"));
        if (dataArr != null) {
            for (int i = 0; i < dataArr.size(); i++) {
                JSONObject dataObj = JSON.parseObject(dataArr.get(i).toString());
                EntityType type = new EntityType();
                type.id = dataObj.getIntValue("id");
                type.sortId = dataObj.getIntValue("sortId");
                type.title = dataObj.getString("title");
                entityList.add(type);
            }
        }
        int length = entityList.size();
        if (length < 5) {
            index = length;
        }
        // With zero categories, index becomes 0 here; returning before initTabLineWidth avoids
        // dividing by zero and leaves the screen with a notice.
        if (index == 0) {
            DialogBox.alertFins(this, "暂无装修规范");
            return;
        }
        // Tabs and pages are built from the same length, because onPageSelected casts
        // horizonLinear.getChildAt(position) for every page position.
        initTabLineWidth(length);
        initFragement(length);
    }

    /**
     * id is passed to the page fragment and title becomes the tab text; sortId is stored as
     * received.
     */
    public class EntityType {
        public int id;
        public int sortId;
        public String title;
    }
}
