/*
 * Hosts two pages, "VR链接" and "图片制作", in a ViewPager under a row of tab labels with a sliding
 * underline. Both page fragments get the same cspId, projectId, makeType and module intent extras,
 * each defaulting to 0. A tab click moves the pager. Scrolling the pager slides the underline
 * through its leftMargin, and selecting a page recolors the tabs and scrolls the tab strip to keep
 * the chosen tab visible. Results from the image selector (request 732) are rebroadcast to the
 * pages.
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

public class Make720PanoramaViewPagerActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Every tab label gets the id ID_GROUP | 3 (100000003), and onClick matches on that id.
     */
    private static final int ID_GROUP = 100000000;
    /**
     * Tab count and width divisor: each tab and the underline get screenWidth / index pixels.
     */
    private int index = 2;// 菜单中显示的个数
    private List<Fragment> mFragmentList;// fragment列表
    private AppFragmentAdapter mFragmentAdapter;// Tab页面适配器
    private List<EntityType> entityList;
    private ImageView mTabLineIv;// 页卡滑动图片
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;

    private ViewPager mPager;// 页卡内容
    private int screenWidth;// 屏幕宽度
    private int currentIndex;// 当前页卡编号
    /**
     * The horizontal scroll that onPageSelected has applied through smoothScrollBy, kept by this
     * class rather than read from the scroll view.
     */
    private int offset = 0;    //整个偏移量
    private int scrollViewWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // The list must be filled before initTabLineWidth, which reads entityList.get(i) for each
        // i below index. With index 2 both entries are needed, and initView must run first so the
        // views exist.
        entityList = new ArrayList<EntityType>();
        initView();
        EntityType entity = new EntityType();
        entity.id = 0;
        entity.title = "VR链接";
        entityList.add(entity);
        entity = new EntityType();
        entity.id = 1;
        entity.title = "图片制作";
        entityList.add(entity);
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
     * 初始化fragement
     *
     * @param menuNum
     */
    private void initFragement(int menuNum) {
        mFragmentList = new ArrayList<Fragment>();
        Fragment fragment2 = new Make720PanoramaFragment();
        fragment2 = Make720PanoramaFragment.newInstance(getIntent().getIntExtra("cspId", 0), getIntent().getIntExtra("projectId", 0), getIntent().getIntExtra("makeType", 0), getIntent().getIntExtra("module", 0));
        // Pages follow the tab titles: "VR链接" first, then "图片制作".
        mFragmentList.add(MakeVRLinkFragment.newInstance(getIntent().getIntExtra("cspId", 0), getIntent().getIntExtra("projectId", 0), getIntent().getIntExtra("makeType", 0), getIntent().getIntExtra("module", 0)));
        mFragmentList.add(fragment2);

        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive off screen, so neither fragment is rebuilt when the
        // user switches tabs.
        mPager.setOffscreenPageLimit(menuNum);// 缓存数量
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object msg, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(Make720PanoramaViewPagerActivity.this, msg);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_panorama_make720panoramaviewpager_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All tabs share this id, so the tab is told apart by the Integer position in its tag.
            case (ID_GROUP | 3):
                Integer tabIndex = (Integer) v.getTag();
                int id = tabIndex.intValue();
                mPager.setCurrentItem(id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // The underline follows the finger. With screenWidth 1080 and 2 tabs, a tab is 540 px.
        // Dragging from page 0 with currentIndex 0 and arg1 0.5 gives 0.5 * 540 + 0 = 270.
        // Dragging back from page 1 gives arg0 0 = i - 1, so -(1 - 0.5) * 540 + 540 = 270.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && arg0 == i) {
                linearLayout.leftMargin = (int) (arg1 * (screenWidth * 1.0 / index) + currentIndex
                        * (screenWidth / index));
                break;
            } else if (currentIndex == i && arg0 == i - 1) {
                linearLayout.leftMargin = (int) (-(1 - arg1) * (screenWidth * 1.0 / index) + currentIndex
                        * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(linearLayout);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The strip is scrolled only when the selected tab lies outside the visible window from
        // offset to offset + width. If its right edge is past that window, it scrolls right by the
        // overhang; if its left edge is before offset, it scrolls left. Two 540 px tabs on a 1080
        // px strip never scroll.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(arg0);
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset += textView.getRight() - (scrollViewWidth + offset);
        }
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset += textView.getLeft() - offset;
        }
        // All tabs are grayed first and then the selected one is highlighted. currentIndex is
        // updated last so that later onPageScrolled calls measure from the new page.
        resetTextView();
        TextView selectTextView = (TextView) horizonLinear.getChildAt(arg0);
        selectTextView.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = arg0;
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    /**
     * 根据屏幕宽度初始化滑动条宽度
     */
    private void initTabLineWidth(int menuNum) {
        DisplayMetrics dm = new DisplayMetrics();
        // widthPixels of the default display is the width that both the tab widths and the
        // underline movement are based on.
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams linearLayout = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        linearLayout.width = screenWidth / index;
        mTabLineIv.setLayoutParams(linearLayout);
        for (int i = 0; i < menuNum; i++) {
            TextView textView = new TextView(this);
            // Only the first tab starts highlighted, matching setCurrentItem(0) in initFragement.
            textView.setId(ID_GROUP | (3));
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    screenWidth / index, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(textViewParams);
            // The tag holds the tab's page index, which onClick passes to setCurrentItem.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * Only id and title are set in onCreate, and only title is shown, as each tab's text.
     */
    public class EntityType {
        public int id;
        public int sortId;
        public String title;
    }

    @Override
    protected String setTitleString() {
        // Default title for the base activity. onCreate replaces it through setTitleContent when
        // the intent carries a non-empty "title".
        return "添加720°全景";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled selection sends nothing. The chosen paths are
        // rebroadcast under "selector_results": page 0 gets "File_callback", page 1 "Photo_callback".
        if (requestCode == 732 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("selector_results", data.getStringArrayListExtra("selector_results"));
            intent.setAction(mPager.getCurrentItem() == 0 ? "File_callback" : "Photo_callback");
            sendBroadcast(intent);
        }
    }
}
