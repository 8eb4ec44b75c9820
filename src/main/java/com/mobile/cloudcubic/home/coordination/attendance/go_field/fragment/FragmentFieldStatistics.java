/*
 * Builds a swipeable set of field check-in statistics pages with a scrolling tab strip above them,
 * for the project given in the isProject argument. onCreate requests a menu for that project.
 * onSuccess turns the returned rows into toplist, then initFragement creates one page per entry
 * and initTabLineWidth one tab per entry, so tab i and page i come from the same toplist entry.
 * Tab clicks move the ViewPager, and the ViewPager callbacks slide the underline image, scroll the
 * strip and recolor the tabs. Nothing is built until the response arrives, since the tab and page
 * counts come from it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.go_field.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤打卡统计
 */


public class FragmentFieldStatistics extends SingleBaseFragment implements HttpManagerIn, View.OnClickListener, ViewPager.OnPageChangeListener {

    private Activity mContext;
    /**
     * Shared id given to every tab TextView. onClick checks it to recognise a tab click, and the
     * tab's tag, not its id, gives the page.
     */
    final int tvId = 100000003;
    private LinearLayout horizonLinear;//水平滚动的LinearLayout
    private ViewPager mPager;
    private HorizontalScrollView horizonScroll;
    private ImageView mTabLineIv;//移动的图片
    private int currentIndex;//当前页卡的编号
    private int screenWidth;//屏幕的宽度

    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Read from the isProject argument. It is sent as the projectid query parameter and put into
     * every page's arguments.
     */
    private int isProject;

    /**
     * Tab entries in response order. Position i here is both child i of horizonLinear and page i
     * of mPager.
     */
    private List<CurrencyEntity> toplist = new ArrayList<>();
    /**
     * Divisor for both the tab width and the underline width, so each tab is screenWidth / 3 wide.
     */
    private int index = 3;//每屏显示的选项卡数
    /**
     * Horizontal distance that onPageSelected has scrolled horizonScroll. It is kept here rather
     * than read back from the view, so it changes only with the scrolls made in onPageSelected.
     */
    private int offset = 0;
    /**
     * Strip width, refreshed on every page selection.
     */
    private int scrollViewWidth = 0;


    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_fragmentstatistics_fragment, container, false);
        // Arguments must be supplied by the caller; getInt returns 0 when the isProject key is
        // absent.
        isProject = getArguments().getInt("isProject");
        mContext = getActivity();
        // Paired with the unregister in onDestroy; onEventMainThread below is the handler the bus
        // calls.
        EventBus.getDefault().register(this);
        horizonLinear = (LinearLayout) contentView.findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) contentView.findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) contentView.findViewById(R.id.approval_tabline);
        mPager = (ViewPager) contentView.findViewById(R.id.approval_tab_viewpage);
        // The loading dialog stays up until onSuccess or onFailure clears it.
        setLoadingDiaLog(true);
        // Request id 355 is what onSuccess checks to recognise this response; tabs and pages are
        // built only when it arrives.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/Fieldcheckin.ashx?action=menu&projectid=" + isProject, 355, this);
        return contentView;
    }

    @Override
    protected void executeLoad() {

    }


    /**
     * Receives each String event posted on the bus registered in onCreate.
     */
    public void onEventMainThread(String event) {
        if (event.equals("WorkReport")) {

        }
    }

    /**
     * 初始化一些数据
     */
    private void initFragement(int size) {
        // Called from onSuccess with toplist.size(). It adds exactly one page per entry, because
        // onSuccess keeps only ids 1 to 3, and that keeps page positions aligned with tab
        // positions.
        mFragmentList = new ArrayList<>();
        // A single entry needs no tab strip, so the strip is hidden; onSuccess sets this again
        // after the tabs exist.
        if (toplist.size() == 1) {
            horizonScroll.setVisibility(View.GONE);
        } else {
            horizonScroll.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            // Ids 1 and 2 both use the count page and differ only in the class label; id 3 uses
            // the personal page. Every page also receives isProject.
            if (toplist.get(i).id == 1) {
                FieldStatisticsCountFragment fragment = new FieldStatisticsCountFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "今日统计");
                bundle.putInt("isProject", isProject);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).id == 2) {
                FieldStatisticsCountFragment fragment = new FieldStatisticsCountFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "月统计");
                bundle.putInt("isProject", isProject);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).id == 3) {
                FieldStatisticsMineFragment fragment = new FieldStatisticsMineFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "我的");
                bundle.putInt("isProject", isProject);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
        // If the fragment was detached while the request was in flight, no adapter is set and the
        // pager stays empty.
        if (getActivity() == null) {
            return;
        }
        // Pages are registered with the hosting activity's fragment manager.
        mFragmentAdapter = new AppFragmentAdapter(getActivity().getSupportFragmentManager(),
                mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        // A limit equal to the page count keeps every page alive, so swiping back does not rebuild
        // them.
        mPager.setOffscreenPageLimit(size);
        // Routes swipe and selection callbacks to onPageScrolled and onPageSelected below.
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
    }

    /**
     * Handles the menu response. On status 200 it collects rows whose ID is 1 to 3 into toplist,
     * builds pages and then tabs, and shows the strip only when there is not exactly one entry. On
     * any other status it shows the server's msg and hides the strip.
     */
    @Override
    public void onSuccess(String result, int _id) {
        setLoadingDiaLog(false);
        if (_id == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // data is itself a JSON string, so it is parsed once to reach rows and again to
                // read rows as an array.
                JSONArray rows = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject item = JSON.parseObject(rows.get(i).toString());
                        CurrencyEntity entity = new CurrencyEntity();
                        // Keys here are ID and Name. getIntValue gives 0 for a missing ID, which
                        // the range check below then drops.
                        entity.id = item.getIntValue("ID");
                        entity.name = item.getString("Name");
                        // Only ids 1, 2 and 3 have a page, so only they get a tab.
                        if (entity.id >= 1 && entity.id <= 3) {
                            toplist.add(entity);
                        }
                    }
                }
                // Pages are built first, so the pager exists before any tab can select it.
                initFragement(toplist.size());
                // initTabLineWidth reads window metrics and colors through the activity, so it is
                // skipped once the fragment is detached.
                if (getActivity() == null) {
                    return;
                }
                initTabLineWidth(toplist.size());
                // Example: a menu containing only ID 3 gives one page and no visible strip; any
                // other count shows it.
                if (toplist.size() == 1) {
                    horizonScroll.setVisibility(View.GONE);
                } else {
                    horizonScroll.setVisibility(View.VISIBLE);
                }
            } else {
                // No pages or tabs are built on this path, so the pager stays empty.
                DialogBox.alert(getActivity(), obj.getString("msg"));
                horizonScroll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On a network failure the dialog is cleared and a toast is shown; toplist, tabs and pages
     * stay empty.
     */
    @Override
    public void onFailure(Object error, int _id) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        // The tag set in initTabLineWidth is the page position, and setCurrentItem then triggers
        // onPageSelected to recolor and scroll the strip. Any failure in the cast or page change
        // is caught and ignored.
        if (v.getId() == tvId) {
            try {
                Integer tag = (Integer) v.getTag();
                mPager.setCurrentItem(tag);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Slides the underline while the pager moves. The loop only finds the tab equal to
     * currentIndex and then checks the direction. If position equals currentIndex the drag is
     * toward the next page; if it is one less, the drag is toward the previous one. Otherwise the
     * margin is left as it was.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {// 往右滑
                // Example on a 1080 px screen: tab width 360, currentIndex 0 and positionOffset
                // 0.5 give 0.5 * 360 + 0 * 360 = 180. The first term uses floating division and
                // the second integer division, so the two can differ slightly when the width is
                // not a multiple of 3.
                ll.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == (i - 1)) {// 往左滑
                // Example: currentIndex 1, position 0 and positionOffset 0.25 give -(0.75) * 360 +
                // 360 = 90. The line moves left as positionOffset falls toward 0.
                ll.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(ll);
    }

    /**
     * Runs when a page becomes selected, by swipe or by tab click. It scrolls the strip so the
     * selected tab is fully in view, then highlights only that tab and records it as currentIndex
     * for onPageScrolled.
     */
    @Override
    public void onPageSelected(final int position) {
        scrollViewWidth = horizonScroll.getWidth();
        // Relies on tab i being child i of horizonLinear, which holds because initTabLineWidth
        // adds the tabs in order.
        TextView tv = (TextView) horizonLinear.getChildAt(position);
        // 滚动 HorizontalScrollView，使选中的 TextView 完整可见
        if ((scrollViewWidth + offset) < tv.getRight()) {
            // Example: strip width 1000, offset 0 and tab right edge 1080 give a scroll of 80 to
            // the right, and offset becomes 80.
            horizonScroll.smoothScrollBy(tv.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (tv.getRight() - (scrollViewWidth + offset));
        }
        // Example: offset 80 and a selected tab whose left edge is 0 give a scroll of -80, and
        // offset returns to 0.
        if (offset > tv.getLeft()) {
            horizonScroll.smoothScrollBy(tv.getLeft() - offset, 0);
            offset = offset + (tv.getLeft() - offset);
        }

        // Every tab is greyed first, so exactly one tab keeps the highlight color.
        resetTextView();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        textView.setTextColor(getResources().getColor(R.color.wuse37));
        // onPageScrolled uses this as its reference tab, so it must change only after the
        // selection is complete.
        currentIndex = position;
    }

    /**
     * 初始化顶部导航选项卡
     */
    private void initTabLineWidth(int itemNum) {
        // Called once from onSuccess after the pages exist. It sizes the underline and appends
        // itemNum tabs to horizonLinear without clearing the row first.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        mContext.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);

        // Full screen width in pixels; the tab width and the underline width both derive from it.
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams line_lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // Example: 1080 / 3 = 360 px, the same width as each tab, so the line covers exactly one
        // tab.
        line_lp.width = screenWidth / index;// 线宽为屏幕宽度除以每屏选项卡数
        mTabLineIv.setLayoutParams(line_lp);
        for (int i = 0; i < itemNum; i++) {
            TextView textViewTopMenu = null;
            try {
                // The view is created before any color lookup, so if a color resource is missing
                // the tab is still sized, tagged and added below.
                textViewTopMenu = new TextView(mContext);
                textViewTopMenu.setId(tvId);
                textViewTopMenu.setPadding(0, ViewUtils.dip2px(mContext, 10), 0, ViewUtils.dip2px(mContext, 10));
                // Tab 0 starts highlighted to match the pager's first page.
                if (i == 0) {
                    textViewTopMenu.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
                } else {
                    textViewTopMenu.setTextColor(getActivity().getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                }
                textViewTopMenu.setText(toplist.get(i).name);
                textViewTopMenu.setTextSize(14);
                textViewTopMenu.setBackgroundColor(getActivity().getResources().getColor(R.color.mTabBg));
                textViewTopMenu.setGravity(Gravity.CENTER);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Width is screenWidth / 3 and height 40 dp. With more than three tabs the row is
            // wider than the screen, and the scroll view lets it scroll.
            LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(mContext, 40));
            textViewTopMenu.setLayoutParams(lp_item);
            // The tag is the page position that onClick reads back.
            textViewTopMenu.setTag(i);
            textViewTopMenu.setOnClickListener(this);
            horizonLinear.addView(textViewTopMenu);
        }
    }


    //选中label状态复原
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView talert = (TextView) horizonLinear.getChildAt(i);
            talert.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
