/*
 * Activity hosting three ChoiseMissionFragment pages (my tasks, all tasks, ended) in a ViewPager,
 * with a row of tab labels and a sliding underline. Each page receives index 0, 1 or 2 plus the
 * projectInfo and type taken from the intent. It registers with EventBus in onCreate and
 * unregisters in onDestroy. MissionItem events received on the main thread keep a running
 * selection and its counters. The confirm button drops entries flagged isBox, posts the list over
 * EventBus and finishes.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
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
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.ChoiseMissionFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoiceMissionActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private ImageView mTabLineIv;
    private ViewPager mPager;
    private TextView isSelectTv, checkTv;
    private List<Fragment> mFragmentList;
    private int projectInfo, type;
    private AppFragmentAdapter mFragmentAdapter;
    private List<String> toplist = new ArrayList<>();
    private int screenWidth;
    private int currentIndex;
    /**
     * Divisor for tab and underline widths: on a 1080px-wide screen each tab is 1080 / 3 = 360px.
     * It must match the number of titles in toplist for the tabs to fill the width.
     */
    private int index = 3;//tab标题的数量
    /**
     * Every tab TextView gets this same id, so the case tvId in onClick matches any tab, and the
     * tag carries the position.
     */
    final int tvId = 100000003;
    /**
     * Selection built from MissionItem events; it can hold a duplicate id whose later copy is
     * flagged isBox.
     */
    private ArrayList<MissionItem> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered before the fragments exist, so their posts are received; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Both extras default to 0 when absent and are forwarded unchanged to every fragment.
        projectInfo = getIntent().getIntExtra("projectInfo", 0);
        type = getIntent().getIntExtra("type", 0);

        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        isSelectTv= (TextView) findViewById(R.id.tv_is_select);
        checkTv= (TextView) findViewById(R.id.tv_check);

        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);

        toplist.add("我的任务");
        toplist.add("全部任务");
        toplist.add("已结束");

        initFragement(toplist.size());
        initTabLineWidth(toplist.size());
    }

    /**
     * A checked item is appended, flagged isBox if its id is already present. The counters use
     * list.size() including flagged copies: two events for id 5 show 2 until confirm strips the
     * copy.
     */
    public void onEventMainThread(MissionItem entity) {
        if (entity != null) {
            if (entity.isCheck == 1) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id == entity.id) {
                        entity.isBox = 1;
                        break;
                    }
                }
                list.add(entity);
            } else {
                // Unchecking removes only the last entry with a matching id.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).id == entity.id) {
                        list.remove(i);
                        break;
                    }
                }
            }
            isSelectTv.setText("已选择："+list.size()+"个任务");
            checkTv.setText("确定("+list.size()+")");
        }
    }

    /**
     * Pages are matched by title text, so a toplist title that matches none of these strings gets
     * no fragment.
     */
    private void initFragement(int size) {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (toplist.get(i).equals("我的任务")) {
                ChoiseMissionFragment fragment = new ChoiseMissionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                bundle.putInt("type", type);
                bundle.putInt("projectInfo", projectInfo);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("全部任务")) {
                ChoiseMissionFragment fragment = new ChoiseMissionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putInt("type", type);
                bundle.putInt("projectInfo", projectInfo);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            } else if (toplist.get(i).equals("已结束")) {
                ChoiseMissionFragment fragment = new ChoiseMissionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                bundle.putInt("type", type);
                bundle.putInt("projectInfo", projectInfo);
                fragment.setArguments(bundle);
                mFragmentList.add(fragment);
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        try{
            mPager.setAdapter(mFragmentAdapter);
            // With the limit equal to the page count, all three fragments stay alive while
            // swiping.
            mPager.setOffscreenPageLimit(size);
            mPager.setOnPageChangeListener(this);
        }catch (Exception ex){
            ToastUtils.showShortCenterToast(this, "选择任务程序异常，请重新打开");
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tab's tag gives the page index; setCurrentItem then triggers onPageSelected,
            // which moves the highlight.
            case tvId:
                try {
                    int position = (int) v.getTag();
                    mPager.setCurrentItem(position);
                } catch (Exception ignored) {

                }
                break;
            // Same removal as the dialog's submit: each pass calls next() once and i-- offsets the
            // shrinking size. The list is then posted and the activity closes.
            case R.id.tv_check:
                try {
                    Iterator<MissionItem> iterator = list.iterator();
                    for (int i = 0; i < list.size(); i++) {
                        if (iterator.next().isBox == 1) {
                            iterator.remove();
                            i--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(list);
                finish();
                break;
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_choisemission_activity);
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
        return "选择任务";
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object info, int code) {
        setLoadingDiaLog(false);
        // Failures are also passed to Config.setRequestFailure after the loading dialog is hidden.
        Config.setRequestFailure(this, info);
    }

    /**
     * Let w be the tab width. Swiping toward the next page (position == currentIndex) gives
     * offset·w + currentIndex·w; with w = 360, currentIndex 1 and offset 0.5 that is 540. Swiping
     * back (position == currentIndex − 1) gives −(1 − offset)·w + currentIndex·w; offset 0.25
     * gives 90.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
            if (currentIndex == i && position == i - 1) {
                lp.leftMargin = (int) (-(1.0f - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Scrolls the tab strip so the chosen tab is fully visible, recolours the tabs and updates
     * currentIndex, which onPageScrolled uses.
     */
    @Override
    public void onPageSelected(final int position) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView mChildTV = (TextView) horizonLinear.getChildAt(position);
        // If the tab's right edge lies past the visible right edge (scrollViewWidth + offset), the
        // strip scrolls right by the difference. If its left edge lies before offset, it scrolls
        // back.
        if (scrollViewWidth + offset < mChildTV.getRight()) {
            horizonScroll.smoothScrollBy(mChildTV.getRight() - (scrollViewWidth + offset), 0);
            offset += mChildTV.getRight() - (scrollViewWidth + offset);
        }
        if (offset > mChildTV.getLeft()) {
            horizonScroll.smoothScrollBy(mChildTV.getLeft() - offset, 0);
            offset += mChildTV.getLeft() - offset;
        }
        resetTextView();
        TextView tv = (TextView) horizonLinear.getChildAt(position);
        tv.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }

    /**
     * offset is built up from the smoothScrollBy calls above rather than read back from
     * horizonScroll.
     */
    private int offset = 0, scrollViewWidth = 0;

    /**
     * Measures the screen width, sizes the underline to screenWidth / index, and adds one tab per
     * title. Each tab is screenWidth / index wide and 40dp tall with 10dp vertical padding, and
     * the first tab starts highlighted.
     */
    private void initTabLineWidth(int size) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < size; i++) {
            TextView tv = new TextView(this);
            tv.setId(tvId);
            tv.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                tv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            tv.setText(toplist.get(i));
            tv.setTextSize(14);
            tv.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            tv.setTag(i);
            tv.setOnClickListener(this);
            horizonLinear.addView(tv);
        }
    }

    /**
     * Greys every tab so that onPageSelected can highlight just the chosen one.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
