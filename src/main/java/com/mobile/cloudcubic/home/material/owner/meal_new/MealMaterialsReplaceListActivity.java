/*
 * Shows three material-replacement categories as pages of a swipeable pager, with a horizontally
 * scrolling tab strip above it. onCreate reads the project, stage, package flag and
 * region-material ids from the launching intent. initView then builds one fragment per tab, each
 * carrying those ids plus its tab index, and one TextView per tab. Swiping moves the underline
 * through onPageScrolled, and selecting a page restyles the tabs and scrolls the strip through
 * onPageSelected. Tapping a tab moves the pager through onClick.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.owner.meal.entity.MealMarking;
import com.mobile.cloudcubic.home.material.owner.meal_new.fragment.MealMaterialsReplaceFragment;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ViewPagerTouch;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MealMaterialsReplaceListActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPagerTouch mPager;//页卡内容
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    private List<MealMarking> toplist = new ArrayList<MealMarking>();
    private RelativeLayout mTabLineIv;
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    /**
     * Every tab TextView gets this same view id, so onClick recognizes any tab by it and tells the
     * tabs apart by the Integer tag holding the position.
     */
    final int tvId = 100000003;
    private int screenWidth;// 屏幕宽度
    /**
     * Number of tab widths that fit across the screen. Each tab slot is screenWidth / 3.5 wide,
     * e.g. 1080 px gives about 308.57 px, which truncates to 308 for the tab views.
     */
    private double index = 3.5;// tab头标记
    /**
     * Title prefix, replaced by the stored owner package name when reading that preference
     * succeeds.
     */
    private String mPackageStr = "套餐";
    private int regionmaterilid;
    /**
     * Selected page, set in onPageSelected and used by onPageScrolled as the underline's starting
     * slot.
     */
    private int currentIndex;
    private int projectId;
    private int stageId;
    private int isPackageIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so String events reach onEventMainThread
        // only during this window.
        EventBus.getDefault().register(this);
        // Each extra defaults to 0 when the intent lacks it, and all four are passed unchanged to
        // every fragment.
        stageId = this.getIntent().getIntExtra("stage", 0);
        projectId = this.getIntent().getIntExtra("projectId", 0);
        isPackageIn = this.getIntent().getIntExtra("isPackageIn", 0);
        regionmaterilid = this.getIntent().getIntExtra("regionmaterilid", 0);
        // A failed preference read leaves the default prefix in the title.
        try {
            mPackageStr = SharePreferencesUtils.getBasePreferencesStr(MealMaterialsReplaceListActivity.this, "OwnerPackageName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleContent(mPackageStr + "-选材更换");
        initView();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_material_owner_meal_new_mealmaterialsreplace_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (RelativeLayout) findViewById(R.id.approval_tabline);
        mPager = (ViewPagerTouch) findViewById(R.id.approval_tab_viewpage);

        String[] tabNames = new String[]{"等价材料", "升级材料", "降级材料"};
        for (int i = 0; i < tabNames.length; i++) {
            MealMarking meal = new MealMarking();
            meal.id = i;
            meal.regionname = tabNames[i];
            toplist.add(meal);
        }
        // Both loops use the same count, so tab i and page i always correspond.
        initFragement(toplist.size());
        initTabLineWidth(toplist.size());
    }

    public void onEventMainThread(String json) {
        if (json.equals("Area_Marking")) {

        }
    }

    /**
     * Every fragment receives identical ids and differs only by "index", its tab position.
     */
    private void initFragement(int length) {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            MealMaterialsReplaceFragment fragment = new MealMaterialsReplaceFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("projectId", projectId);
            bundle.putInt("regionmaterilid", regionmaterilid);
            bundle.putInt("stage", stageId);
            bundle.putInt("isPackageIn", isPackageIn);
            bundle.putInt("index", i);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);

        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        try {
            // Without the pager view the user gets a toast and the activity closes before any
            // adapter is attached.
            if (mPager == null) {
                ToastUtils.showShortCenterToast(MealMaterialsReplaceListActivity.this, mPackageStr + "标配程序异常，请重试");
                finish();
                return;
            }
            mPager.setAdapter(mFragmentAdapter);
            // Setting the offscreen limit to the page count keeps all three fragments alive while
            // swiping between them.
            mPager.setOffscreenPageLimit(length);

            mPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            ToastUtils.showShortCenterToast(MealMaterialsReplaceListActivity.this, mPackageStr + "标配程序异常，请重新打开");
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the saved fragment state keeps the FragmentManager from restoring old fragments
        // on recreation, so the fragments built in onCreate are the ones shown.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing these references lets the pager and fragments be collected once the activity is
        // gone.
        mPager = null;
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        System.gc();
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        switch (id) {
            // Status 200 broadcasts "OwnerSelection" so listening screens can react, then toasts
            // the server message. Any other status shows the message in an alert instead.
            case 20872:
                JSONObject json = Utils.jsonIsTrue(result);
                if (json.getIntValue("status") == 200) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
                    ToastUtils.showShortCenterToast(this, json.getString("msg"));
                } else {
                    DialogBox.alert(this, json.getString("msg"));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(Object result, int id) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
        switch (id) {
            // Besides the shared failure handling, a failed request 357 also closes the screen.
            case 357:
                finish();
                break;
            default:
                break;
        }

    }

    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the underline during a drag. It finds the tab at currentIndex and offsets from
        // that tab's slot by the drag fraction.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                //向右翻页
                lp.leftMargin = (int) ((positionOffset * (screenWidth * 1.0 / index)) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {//向左翻页
                lp.leftMargin = (int) ((-(1 - positionOffset) * (screenWidth * 1.0 / index)) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Horizontal scroll of the tab strip as tracked by this class, updated only here in
     * onPageSelected.
     */
    private int offset = 0;
    private int scrollViewWidth = 0;

    @Override
    public void onPageSelected(final int i) {
        scrollViewWidth = horizonScroll.getWidth();
        //获得每个(TextView)item
        final TextView tv = (TextView) horizonLinear.getChildAt(i);
        // If the tab's right edge lies beyond the visible window, the strip scrolls right by the
        // overflow. For example, width 1000, offset 0 and right edge 1234 scroll by 234, leaving
        // offset 234.
        if (scrollViewWidth + offset < tv.getRight()) {
            horizonScroll.smoothScrollBy(tv.getRight() - (scrollViewWidth + offset), 0);
            offset += tv.getRight() - (scrollViewWidth + offset);
        }
        // If the tab's left edge lies before the window, the strip scrolls back so the tab starts
        // at the window's left edge.
        if (offset > tv.getLeft()) {
            horizonScroll.smoothScrollBy(tv.getLeft() - offset, 0);
            offset += tv.getLeft() - offset;
        }

        // All tabs return to 14sp, non-bold and the unselected color before the chosen one is
        // styled 18sp bold.
        resetTextView(); //还原所有textview的状态
        ((TextView) horizonLinear.getChildAt(i)).setTextSize(18);
        ((TextView) horizonLinear.getChildAt(i)).getPaint().setFakeBoldText(true);
        ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse37));
        // Stored only after restyling, so onPageScrolled bases later drags on the new page.
        currentIndex = i;
    }

    /**
     * 初始化滑动线的宽度 变量、并设置TextView
     */
    private void initTabLineWidth(int length) {
        /*** 底部物体的滑动位置 ***/
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // The underline is 2 px wider than a tab slot, e.g. 308.57 + 2 → 310 px on a 1080 px
        // screen.
        lp.width = (int) (screenWidth / index + 2);
        mTabLineIv.setLayoutParams(lp);

        for (int i = 0; i < length; i++) {
            TextView relat = new TextView(this);
            relat.setId(tvId);
            relat.setSingleLine(true);
            // Tab 0 starts styled as selected, matching the pager's first page.
            if (i == 0) {
                relat.setTextSize(18);
                relat.getPaint().setFakeBoldText(true);
                relat.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                relat.setTextSize(14);
                relat.setTextColor(getResources().getColor(R.color.wuse41));
            }

            // Each tab has a fixed slot width and is 40dp tall with 5dp top and bottom margins.
            // The surrounding spaces pad the label inside that slot.
            relat.setText("    " + toplist.get(i).regionname + "    ");
            relat.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams((int) (screenWidth / index), ViewUtils.dip2px(MealMaterialsReplaceListActivity.this, 40));
            lpParams.setMargins(0, ViewUtils.dip2px(MealMaterialsReplaceListActivity.this, 5), 0, ViewUtils.dip2px(MealMaterialsReplaceListActivity.this, 5));
            relat.setLayoutParams(lpParams);
            // The position stored as a tag is what onClick passes to the pager.
            relat.setTag(i);
            relat.setOnClickListener(this);
            horizonLinear.addView(relat);
        }

    }

    /**
     * 还原所有TextView的状态
     */
    private void resetTextView() {
        for (int j = 0; j < horizonLinear.getChildCount(); j++) {
            ((TextView) horizonLinear.getChildAt(j)).getPaint().setFakeBoldText(false);
            ((TextView) horizonLinear.getChildAt(j)).setTextSize(14);
            ((TextView) horizonLinear.getChildAt(j)).setTextColor(getResources().getColor(R.color.wuse41));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the activity's own handling, the result is also handed to the adapter's item at
        // position 1.
        mFragmentAdapter.getItem(1).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case tvId:
                try {
                    // This local index shadows the tab-count field. A missing or non-Integer tag
                    // is swallowed by the empty catch.
                    Integer index = (Integer) view.getTag();
                    mPager.setCurrentItem(index);
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }
}
