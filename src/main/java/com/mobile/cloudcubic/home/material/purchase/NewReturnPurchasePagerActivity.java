/*
 * Builds the new-return screen as a pager of one or two pages: a material page is always present,
 * and a device page is added when the project load request reports isDevice equal to 1. onCreate
 * reads the project and mode extras, registers for EventBus String events and sends request 357.
 * onSuccess then adds tab titles, draws the tab strip and creates the fragments, so the fragment
 * fields stay null until that response arrives. String events handled in onEventMainThread show or
 * hide the tab strip, pass dates on and coordinate submission. Swiping is disabled, so pages
 * change only through tab clicks or setCurrentItem, and the indicator follows onPageScrolled and
 * onPageSelected.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentObjectActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.fragment.NewDevicePurchaseFragment;
import com.mobile.cloudcubic.home.material.purchase.fragment.NewReturnPurchaseFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SwitchViewPager;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewReturnPurchasePagerActivity extends BaseFragmentObjectActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * pid goes into the load request as projectId and is passed to both fragments and to the
     * auxiliary materials screen; type and nodeType reach only the material fragment.
     */
    private int pid, type;
    private int nodeType;
    //设备标题的存储
    private List<EntityType> entityList = new ArrayList<>();
    //两个tablineIv，上面的标题两边可以拖动的TextView
    private LinearLayout horizonLinear;
    /**
     * Its visibility also decides submission: GONE means only the material page is checked and
     * submitted, VISIBLE means both pages must pass their checks.
     */
    private HorizontalScrollView horizonScroll;
    /**
     * The page the tab indicator is anchored to; onPageSelected sets it and onPageScrolled
     * compares it with position to tell the swipe direction.
     */
    private int currentIndex;
    //导航条的图片，这里指图片文本
    private ImageView mTabLineIv;

    /**
     * ViewPager
     */
    private SwitchViewPager mPager;

    /**
     * 装载Fragment的集合
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * ViewPager的适配器
     */
    private AppFragmentAdapter mFragmentAdapter;

    private NewReturnPurchaseFragment fragment;
    private NewDevicePurchaseFragment fragmentDevice;
    /**
     * Number of tabs used to split the screen width; it starts at 2 but is overwritten with
     * entityList.size(), which is 1 or 2, before any tab is drawn.
     */
    private int index = 2;

    /**
     * Preselected items copied from the "mateScreens" extra when nodeType is 1, otherwise left
     * empty; handed to the material fragment.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<>();

    @Override
    protected String setTitleString() {
        return "新增退货";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        pid = getIntent().getIntExtra("projectId", 0);
        type = getIntent().getIntExtra("type", 0);
        nodeType = getIntent().getIntExtra("nodeType", 0);
        if (nodeType == 1) {
            // When nodeType is 1 the caller must supply this extra as a serializable list of this
            // type; a missing extra makes addAll fail on null.
            mateScreens.addAll((List<Material.AuxiliaryPurchaseMaterialList>) getIntent().getSerializableExtra("mateScreens"));
        }
        setOperationImage(R.mipmap.icon_all_add);
        initView();
        setLoadingDiaLog(true);
        // The response comes back to onSuccess under code 357; the loading dialog opened above is
        // closed there or in onFailure.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newload&version=1&projectId=" + pid, 357, this);

    }

    /**
     * Receives String events posted through EventBus; each branch matches one token, and only the
     * date branch reads a payload.
     */
    public void onEventMainThread(String isCheckDevice) {
        if (isCheckDevice.equals("isCheckDevice")) {
            //点击设备申购
            if (horizonScroll.getVisibility() == View.GONE) {
                horizonScroll.setVisibility(View.VISIBLE);
                mPager.setCanScrollble(false);
                ToastUtils.showShortCenterToast(this, "已选择设备申购，需完善设备申购信息。");
            }
        } else if (isCheckDevice.equals("nOCheckDevice")) {
            if (horizonScroll.getVisibility() == View.VISIBLE) {
                // Returning to page 0 before hiding the strip keeps the user from being left on
                // the device page with no visible tabs.
                mPager.setCurrentItem(0);
                horizonScroll.setVisibility(View.GONE);
                mPager.setCanScrollble(false);
            }
        } else if (isCheckDevice.equals("isCheckDeviceNo")) {
            // Same as the nOCheckDevice branch, but it also tells the user that the split order
            // was removed.
            if (horizonScroll.getVisibility() == View.VISIBLE) {
                DialogBox.alert(this, "未选择设备申购，自动移除拆单。");
                mPager.setCurrentItem(0);
                horizonScroll.setVisibility(View.GONE);
                mPager.setCanScrollble(false);
            }
        } else if (isCheckDevice.contains("isCheckDate")) {
            fragment.setDate(isCheckDevice.replace("isCheckDate", ""));
            if (horizonScroll.getVisibility() == View.VISIBLE) {
                if (fragmentDevice != null) {
                    fragmentDevice.setDate(isCheckDevice.replace("isCheckDate", ""));
                }
            }
        } else if (isCheckDevice.equals("isSubmit")) {
            // With the strip hidden only the material fragment is validated and submitted. With it
            // shown, both fragments must pass isSubmit before either submits; otherwise nothing is
            // sent and a toast asks the user to check both forms.
            if (horizonScroll.getVisibility() == View.GONE) {
                if (fragment.isSubmit()) {
                    fragment.submit(false);
                }
            } else {
                if (fragmentDevice != null) {
                    if (fragment.isSubmit() && fragmentDevice.isSubmit()) {
                        fragment.submit(horizonScroll.getVisibility() == View.VISIBLE);
                        fragmentDevice.submit();
                    } else {
                        ToastUtils.showShortCenterToast(this, "请检查材料申购或设备申购是否有未填项");
                    }
                }
            }
        }
    }


    /**
     * Starts with the strip hidden and swiping off, and seeds entityList with the material tab (id
     * 1), so the material tab is always first.
     */
    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (SwitchViewPager) findViewById(R.id.approval_tab_viewpage);
        horizonScroll.setVisibility(View.GONE);
        mPager.setCanScrollble(false);

        EntityType entityType = new EntityType();
        entityType.id = 1;
        entityType.title = "材料申购";
        entityList.add(entityType);

    }

    /**
     * Fragments are added in the same order as entityList, so page 0 is the material fragment and
     * page 1, when size is 2, is the device fragment; onActivityResult depends on this order.
     */
    private void initFragment(int size) {
        Fragment fragment = new NewReturnPurchaseFragment();
        this.fragment = NewReturnPurchaseFragment.newInstance(pid, type, nodeType, mateScreens);
        mFragmentList.add(this.fragment);
        if (size == 2) {
            fragment = new NewDevicePurchaseFragment();
            fragmentDevice = NewDevicePurchaseFragment.newInstance(pid);
            mFragmentList.add(fragmentDevice);
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // An offscreen limit equal to the page count keeps every page's fragment alive while the
        // user switches tabs.
        mPager.setOffscreenPageLimit(size);
        mPager.setOnPageChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result, int requsetCode) {
        setLoadingDiaLog(false);
        if (requsetCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The device tab is appended only when the server sets isDevice to 1; index then
                // becomes 2, otherwise 1, and both tab drawing and fragment creation use it.
                if (jsonObject.getIntValue("isDevice") == 1) {
                    EntityType entityType = new EntityType();
                    entityType.id = 2;
                    entityType.title = "设备申购";
                    entityList.add(entityType);
                }
                index = entityList.size();
                initTabLineWidth(index);
                initFragment(index);
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requsetCode == 20840) {
            fragment.setloadpath(result);
        }
    }

    @Override
    public void onFailure(Object error, int requsetCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_newpurchasepager_activity);
    }

    @Override
    protected void onBackClick(View view) {
        new AlertDialog(this).builder()
                .setTitle("数据未保存，是否确认退出")
                .setMsg("已录入数据，退出后将不被保存，可点击右下角的“保存”")
                .setCancelable(false)
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setNegativeButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onIntentClick(View v) {
        List<String> goodids = new ArrayList<>();
        List<Material.AuxiliaryPurchaseMaterialList> maters = new ArrayList<>();
        maters.addAll(fragment.getAllScreens());
        if (fragmentDevice != null) {
            maters.addAll(fragmentDevice.getAllScreens());
        }
        for (int i = 0; i < maters.size(); i++) {
            goodids.add(maters.get(i).id + "");
        }
        Intent intent = new Intent(this, AuxiliaryMaterialsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("createPurchase", 1);//create时
        intent.putExtra("projectId", pid);
        intent.putExtra("isNailSupply", 2);
        intent.putExtra("companycode", fragment.getCompanyCode());
        intent.putStringArrayListExtra("goodids", (ArrayList<String>) goodids);
        intent.putExtra("mates", (Serializable) maters);
        startActivity(intent);
    }

    @Override
    protected void onIntentClick1(View view) {

    }

    @Override
    public void onClick(View v) {
        // Every tab view shares tabViewId, so the id only shows that a tab was clicked; the tag
        // set in initTabLineWidth gives its page.
        if (v.getId() == tabViewId) {
            int index = (Integer) v.getTag();
            mPager.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //tab 滑动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator with the finger by setting its left margin from the page offset and
        // the tab width screenWidth / index.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            //假设我们从第0个视图即第一个Tab滑动到第二个Tab则此时 currentIndex = 0 ， i = 1
            if (currentIndex == i && position == i) {//适用于从0滑向1
                // With screenWidth 1080 and two tabs each slot is 540 px; swiping from page 0 with
                // positionOffset 0.5 gives 0.5 * 540 + 0 * 540 = 270.
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {//适用于从1滑向0
                // When swiping back from page 1, ViewPager reports position 0; at positionOffset
                // 0.75 the margin is -(0.25) * 540 + 1 * 540 = 405, and it shrinks as the offset
                // falls.
                lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(final int position) {
        // offset records how far this method has scrolled the strip. For example, with a visible
        // width of 1080, offset 0 and a tab right edge of 1620, it scrolls 540 to the right and
        // offset becomes 540. A later tab with left edge 0 is below offset, so it scrolls by -540
        // and offset returns to 0.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (textView.getRight() - (scrollViewWidth + offset));
        }
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset = offset + (textView.getLeft() - offset);
        }
        // All tabs are greyed first so that only the selected one keeps the highlight colour.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }

    private int screenWidth;
    private int offset = 0;
    private int scrollViewWidth = 0;
    /**
     * Shared id given to every tab TextView; onClick compares against it.
     */
    int tabViewId = 100000003;

    /**
     * Reads the display width, sizes the indicator to one tab slot and adds one TextView per
     * entityList entry, each screenWidth / index wide and 40 dp tall, with the first one
     * highlighted. It uses the field index, which onSuccess sets to size just before calling this.
     */
    private void initTabLineWidth(int size) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            textView.setId(tabViewId);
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
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            // The tag holds the page position that onClick reads back.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView textView = (TextView) horizonLinear.getChildAt(i);
            textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go to the fragment on screen: page 0 sends them to the material fragment, any
        // other page to the device fragment if it exists.
        if (mPager.getCurrentItem() == 0) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        } else {
            if (fragmentDevice != null) {
                fragmentDevice.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same dialog as onBackClick and is not passed to the superclass;
        // only the dialog's exit button calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog(this).builder()
                    .setTitle("数据未保存，是否确认退出")
                    .setMsg("已录入数据，退出后将不被保存，可点击右下角的“保存”")
                    .setCancelable(false)
                    .setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setNegativeButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tab entry: id 1 marks the material tab and id 2 the device tab, and title is the text drawn
     * on that tab.
     */
    public class EntityType {

        public int id;
        public String title;
        public int sortId;
    }
}
