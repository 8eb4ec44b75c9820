/*
 * Shows the report statistics pages as a swipeable ViewPager with a scrolling tab strip, built
 * from a module list fetched from the server. onCreate requests the list. onSuccess keeps the
 * entries with id 1 to 3 in toplist, then initFragement creates one page per entry and
 * initTabLineWidth one tab per entry, so position i in the strip and position i in the pager come
 * from the same entry. Tab clicks switch the pager, and the pager callbacks move the underline,
 * scroll the strip and recolor the tabs.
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
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.StatisticsMineFragment;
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


public class FragmentStatisticsField extends SingleBaseFragment implements HttpManagerIn, View.OnClickListener, ViewPager.OnPageChangeListener {

    private Activity mContext;
    /**
     * Every tab TextView gets this id; onClick uses it to recognise tab clicks and reads the page
     * from the tag.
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
     * Entries kept from the response, in order. Index i is both the tab position and the page
     * position.
     */
    private List<CurrencyEntity> toplist = new ArrayList<>();
    /**
     * Both tab width and underline width are screenWidth divided by this.
     */
    private int index = 3;//每屏显示的选项卡数
    /**
     * How far onPageSelected has scrolled the strip so far. It is tracked in this field, not
     * queried from the view.
     */
    private int offset = 0;
    /**
     * Updated from the strip's measured width at each selection.
     */
    private int scrollViewWidth = 0;


    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_fragmentstatistics_fragment, container, false);
        mContext = getActivity();
        // Unregistered in onDestroy; events arrive at onEventMainThread.
        EventBus.getDefault().register(this);
        horizonLinear = (LinearLayout) contentView.findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) contentView.findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) contentView.findViewById(R.id.approval_tabline);
        mPager = (ViewPager) contentView.findViewById(R.id.approval_tab_viewpage);
        setLoadingDiaLog(true);
        // Tagged with id 355 for onSuccess. No tabs or pages exist until this returns.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getreportmodule", 355, this);
        return contentView;
    }

    @Override
    protected void executeLoad() {

    }


    /**
     * Handler for String events posted on the bus registered in onCreate.
     */
    public void onEventMainThread(String event) {
        if (event.equals("WorkReport")) {

        }
    }

    /**
     * 初始化一些数据
     */
    private void initFragement(int size) {
        // Called from onSuccess with the toplist size. Because onSuccess keeps only ids 1 to 3,
        // each entry adds exactly one page, so page order matches tab order.
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Ids 1 and 2 share the count page with different class labels, and id 3 uses the
            // statistics package's personal page. Only the class label is passed, with no project
            // value.
            if (toplist.get(i).id == 1) {
                FieldStatisticsCountFragment fragment = new FieldStatisticsCountFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "日统计");
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).id == 2) {
                FieldStatisticsCountFragment fragment = new FieldStatisticsCountFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "月统计");
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).id == 3) {
                StatisticsMineFragment fragment = new StatisticsMineFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "我的");
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
        // After detachment there is no activity to supply a fragment manager, so the pager is left
        // without an adapter.
        if (getActivity() == null) {
            return;
        }
        // Pages are registered with the hosting activity's fragment manager.
        mFragmentAdapter = new AppFragmentAdapter(getActivity().getSupportFragmentManager(),
                mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        // Retains all pages, since the limit equals the page count.
        mPager.setOffscreenPageLimit(size);
        // Makes this fragment receive the pager's scroll and selection callbacks.
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
    }

    /**
     * Handles the module list. On status 200 it fills toplist, builds pages and then tabs, and
     * hides the strip when there is exactly one entry. Otherwise it shows the server's msg with
     * the strip hidden.
     */
    @Override
    public void onSuccess(String result, int _id) {
        setLoadingDiaLog(false);
        if (_id == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // The data field holds JSON text, so it is parsed to an object before rows is
                // parsed as an array.
                JSONArray rows = JSON.parseArray(JSON.parseObject(obj.getString("data")).getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject item = JSON.parseObject(rows.get(i).toString());
                        CurrencyEntity entity = new CurrencyEntity();
                        // Keys here are lowercase id and name. A missing id reads as 0 and fails
                        // the range check below.
                        entity.id = item.getIntValue("id");
                        entity.name = item.getString("name");
                        // Only ids 1, 2 and 3 have a page, so only they get a tab.
                        if (entity.id >= 1 && entity.id <= 3) {
                            toplist.add(entity);
                        }
                    }
                }
                // The pager is populated before the tabs that drive it are created.
                initFragement(toplist.size());
                // Tab creation needs the activity's window and resources, so it stops here if the
                // fragment has been detached.
                if (getActivity() == null) {
                    return;
                }
                initTabLineWidth(toplist.size());
                // Example: a single module with id 1 gives one page and hides the strip; any other
                // count shows it.
                if (toplist.size() == 1) {
                    horizonScroll.setVisibility(View.GONE);
                } else {
                    horizonScroll.setVisibility(View.VISIBLE);
                }
            } else {
                // Nothing is built on this path; the pager remains empty.
                DialogBox.alert(getActivity(), obj.getString("msg"));
                horizonScroll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On failure the dialog is dismissed and a toast shown, and no tabs or pages are created.
     */
    @Override
    public void onFailure(Object error, int _id) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        // The tag assigned in initTabLineWidth is the target page, and changing it leads to
        // onPageSelected updating the strip. Exceptions from the cast or the page change are
        // caught and dropped.
        if (v.getId() == tvId) {
            try {
                Integer tag = (Integer) v.getTag();
                mPager.setCurrentItem(tag);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Positions the underline during a swipe. Only the tab matching currentIndex is examined.
     * position equal to it means moving toward the next page, and position one below it means
     * moving toward the previous page. In any other case the margin keeps its last value.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {// 往右滑
                // Example with 1080 px: currentIndex 1, position 1 and positionOffset 0.5 give 0.5
                // * 360 + 1 * 360 = 540. The second term uses integer division, unlike the first.
                ll.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == (i - 1)) {// 往左滑
                // Example: currentIndex 2, position 1 and positionOffset 0.5 give -(0.5) * 360 + 2
                // * 360 = 540.
                ll.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(ll);
    }

    /**
     * Fires on every new selection, whether from swiping or from tab clicks. It brings the chosen
     * tab fully into the strip's view, recolors the tabs and stores the position as currentIndex.
     */
    @Override
    public void onPageSelected(final int position) {
        scrollViewWidth = horizonScroll.getWidth();
        // Tabs were added in toplist order, so child position equals page position.
        TextView tv = (TextView) horizonLinear.getChildAt(position);
        // 滚动 HorizontalScrollView，使选中的 TextView 完整可见
        if ((scrollViewWidth + offset) < tv.getRight()) {
            // Example: strip width 900, offset 0 and tab right edge 1080 give a scroll of 180,
            // leaving offset at 180.
            horizonScroll.smoothScrollBy(tv.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (tv.getRight() - (scrollViewWidth + offset));
        }
        if (offset > tv.getLeft()) {
            // Example: offset 180 and tab left edge 360 need no scroll here; a left edge of 0
            // would scroll by -180 and reset offset to 0.
            horizonScroll.smoothScrollBy(tv.getLeft() - offset, 0);
            offset = offset + (tv.getLeft() - offset);
        }

        // Resets every tab to grey so only the selected one ends up highlighted.
        resetTextView();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        textView.setTextColor(getResources().getColor(R.color.wuse37));
        // Read by onPageScrolled as the tab the underline currently sits under.
        currentIndex = position;
    }

    /**
     * 初始化顶部导航选项卡
     */
    private void initTabLineWidth(int itemNum) {
        // Invoked once from onSuccess after the pages are set. It sets the underline width and
        // appends itemNum tabs, without removing any existing children.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        mContext.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);

        // Pixel width of the default display; the tab and underline sizes come from it.
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams line_lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // On a 1080 px screen the line is 360 px, equal to each tab's width.
        line_lp.width = screenWidth / index;// 线宽为选项卡宽度
        mTabLineIv.setLayoutParams(line_lp);
        for (int i = 0; i < itemNum; i++) {
            TextView textViewTopMenu = null;
            try {
                // The TextView exists before any color is looked up, so a missing color resource
                // still leaves a tab that is sized, tagged and added.
                textViewTopMenu = new TextView(mContext);
                textViewTopMenu.setId(tvId);
                textViewTopMenu.setPadding(0, ViewUtils.dip2px(mContext, 10), 0, ViewUtils.dip2px(mContext, 10));
                // The first tab begins in the highlight color, matching the pager's initial page.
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
            // Each tab is a third of the screen wide and 40 dp tall, so more than three tabs
            // overflow into the scrollable area.
            LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(mContext, 40));
            textViewTopMenu.setLayoutParams(lp_item);
            // onClick reads this tag back as the page to show.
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
