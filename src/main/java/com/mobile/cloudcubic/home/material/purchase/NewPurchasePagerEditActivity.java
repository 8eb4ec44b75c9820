/*
 * Hosts the screen for editing a purchase order. It reads project, order, type and node values
 * from the launching Intent and requests a load endpoint. On a 200 status it builds a two-tab
 * strip and a pager holding a material-purchase fragment and a device-purchase fragment. The tab
 * strip starts hidden, and its visibility then acts as the flag for whether the device page is in
 * use. Strings posted on EventBus show or hide the strip, pass dates to the fragments and trigger
 * submission, while the add button opens a material picker seeded with the items already chosen on
 * both pages.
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
import com.mobile.cloudcubic.home.material.purchase.fragment.NewPurchaseEditFragment;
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

/**
 * Serves as the click listener for every tab view and as the pager's page-change listener, so tab
 * taps and swipes both go through this class.
 */
public class NewPurchasePagerEditActivity extends BaseFragmentObjectActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    /**
     * Set from the launching Intent in onCreate, defaulting to 0. All four are passed to the
     * material fragment's newInstance; pid also goes to the device fragment and to the picker.
     */
    private int pid = 0;
    private int orderId = 0;// 订单id
    private int type = 0;
    private int nodeType = 0;
    /**
     * Tab descriptors. initView adds exactly two, and onSuccess uses the list size as the tab
     * count.
     */
    private List<EntityType> entityList = new ArrayList<EntityType>();
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private SwitchViewPager mPager;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private AppFragmentAdapter mFragmentAdapter;

    private ImageView mTabLineIv;

    /**
     * Divisor for the tab and indicator widths. It starts at 2 and is set to entityList.size()
     * before the tabs are built.
     */
    private int index = 2;

    private NewPurchaseEditFragment fragment;
    private NewDevicePurchaseFragment fragmentDevice;
    /**
     * Handed to the material fragment's newInstance when the pager is built.
     */
    private List<Material.AuxiliaryPurchaseMaterialList> mateScreens = new ArrayList<Material.AuxiliaryPurchaseMaterialList>();

    /**
     * Describes one tab. initView sets id and title, and only title is read in this class, as the
     * tab text.
     */
    public class EntityType{
        public int id;
        public int sortId;
        public String title;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registering here lets onEventMainThread receive posted Strings; onDestroy unregisters.
        EventBus.getDefault().register(this);
        pid = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        type = getIntent().getIntExtra("type", 0);
        nodeType = getIntent().getIntExtra("nodeType",0);
        // A requestType of 1 replaces the title given by setTitleString.
        if(getIntent().getIntExtra("requestType", 0) == 1){
            setTitleContent("编辑退货");
        }
        setOperationImage(R.mipmap.icon_all_add);
        initView();
        setLoadingDiaLog(true);
        // Tag 357 lets onSuccess recognise this response. The tabs and fragments are created only
        // when it returns status 200.
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newload&version=1"+"&projectId="+pid, 357, this);
    }

    /**
     * Dispatches string commands posted on EventBus, on the main thread. The strip's visibility is
     * the state, with VISIBLE meaning the device page is active. The show and hide branches act
     * only when that state changes, and each leaves the pager with setCanScrollble(false), so
     * pages are changed through the tabs.
     */
    public void onEventMainThread(String isCheckDevice) {
        if (isCheckDevice.equals("isCheckDevice")) {
            if (horizonScroll.getVisibility() == View.GONE) {
                horizonScroll.setVisibility(View.VISIBLE);
                mPager.setCanScrollble(false);
                ToastUtils.showShortCenterToast(this, "已选择设备申购，需完善设备申购信息。");
            }
        } else if (isCheckDevice.equals("nOCheckDevice")) {
            if (horizonScroll.getVisibility() == View.VISIBLE) {
                // Returning to page 0 before hiding the strip leaves the material page on screen,
                // since the device page has no tab once the strip is gone.
                mPager.setCurrentItem(0);
                horizonScroll.setVisibility(View.GONE);
                mPager.setCanScrollble(false);
            }
        } else if (isCheckDevice.equals("isCheckDeviceNo")) {
            if (horizonScroll.getVisibility() == View.VISIBLE) {
                DialogBox.alert(this, "未选择设备申购，自动移除拆单。");
                mPager.setCurrentItem(0);
                horizonScroll.setVisibility(View.GONE);
                mPager.setCanScrollble(false);
            }
        } else if (isCheckDevice.contains("isCheckDate")) {//设置日期
            fragment.setDate(isCheckDevice.replace("isCheckDate", ""));

            if (horizonScroll.getVisibility() == View.VISIBLE && fragmentDevice != null) {
                fragmentDevice.setDate(isCheckDevice.replace("isCheckDate", ""));
            }
        }  else if (isCheckDevice.equals("isSubmit")) {
            // With the strip hidden, only the material page is checked and then submitted with
            // false. With it shown, both pages must pass isSubmit before either submits, so
            // neither is sent alone, and the argument passed there is always true.
            if (horizonScroll.getVisibility() == View.GONE) {
                if(fragment.isSubmit()){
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
     * Finds the tab strip, indicator and pager, then hides the strip so the screen opens on the
     * material page alone. It also fills entityList with the two tab titles.
     */
    private void initView(){
        horizonLinear = (LinearLayout)findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView)findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (SwitchViewPager) findViewById(R.id.approval_tab_viewpage);
        horizonScroll.setVisibility(View.GONE);
        mPager.setCanScrollble(false);

        EntityType type;
        type = new EntityType();
        type.id = 1;
        type.title = "材料申购";
        entityList.add(type);
        type = new EntityType();
        type.id = 2;
        type.title = "设备申购";
        entityList.add(type);
    }

    /**
     * Builds the pages in tab order, with materials at 0 and devices at 1. The offscreen limit
     * equals the page count, so both fragments are kept while the user switches between them.
     */
    private void initFragment(int size){
            //新的材料申购
        fragment = new NewPurchaseEditFragment();
        fragment = NewPurchaseEditFragment.newInstance(pid,orderId,type,nodeType,mateScreens);
            mFragmentList.add(fragment);
            // The device page is added only when size is 2. initView puts two entries in
            // entityList, so onSuccess passes 2 here.
            if (size==2){
                //新的设备申购
                fragmentDevice = new NewDevicePurchaseFragment();
                fragmentDevice = NewDevicePurchaseFragment.newInstance(pid);
                mFragmentList.add(fragmentDevice);
            }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);// 初始化AppFragmentAdapter
        mPager.setCurrentItem(0);// 显示第一页
        mPager.setOffscreenPageLimit(size);// 设置缓存页数
        mPager.setOnPageChangeListener(this);//设置滑动监听
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {//成功
                index = entityList.size();
                this.initTabLineWidth(index);
                initFragment(index);
            } else {
                DialogBox.alertFins(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(NewPurchasePagerEditActivity.this, result);
    }

    @Override
    protected void onIntentClick1(View v) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_newpurchasepager_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑申购";
    }

    @Override
    protected void onBackClick(View v) {
        new AlertDialog(this).builder().setTitle("数据未保存，是否确认退出")
                .setMsg("已录入数据，退出后将不被保存，可点击右下角的“保存”")
                .setCancelable(false)
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                    }
                }).setNegativeButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        }).show();
    }

    @Override
    protected void onIntentClick(View v) {
        if (fragment == null) {
            return;
        }
        List<String> listGoods = new ArrayList<>();
        List<Material.AuxiliaryPurchaseMaterialList> materialList = new ArrayList<>();
        materialList.addAll(fragment.getAllScreens());
        if(fragmentDevice!=null){
            materialList.addAll(fragmentDevice.getAllScreens());
        }
        for(int i=0;i<materialList.size();i++){
            listGoods.add(materialList.get(i).id+"");
        }
        Intent intent = new Intent(NewPurchasePagerEditActivity.this, AuxiliaryMaterialsActivity.class);
        // With CLEAR_TOP, if the picker already exists in the task, the activities above it are
        // cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("createPurchase",1);
        intent.putExtra("projectId",pid);
        intent.putExtra("companycode",fragment.getCompanyCode());
        // Both casts hold because listGoods and materialList are created as ArrayList, which is
        // Serializable.
        intent.putStringArrayListExtra("goodids", (ArrayList<String>) listGoods);
        intent.putExtra("mates", (Serializable)materialList);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every tab view shares tabViewId, so the id only shows that a tab was tapped. The tag set
        // in initTabLineWidth gives the page index.
        if(v.getId() == tabViewId){
            Integer p = (Integer)v.getTag();
            mPager.setCurrentItem(p);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                params.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                params.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(final int position) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView tv = (TextView) horizonLinear.getChildAt(position);
        if (scrollViewWidth + offset < tv.getRight()) {
            horizonScroll.smoothScrollBy(tv.getRight() - (scrollViewWidth + offset), 0);
            offset += tv.getRight() - (scrollViewWidth + offset);
        }
        if (offset > tv.getLeft()) {
            horizonScroll.smoothScrollBy(tv.getLeft() - offset, 0);
            offset += tv.getLeft() - offset;
        }
        this.resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int screenWidth;
    private int currentIndex;
    private int offset = 0;
    private int scrollViewWidth = 0;
    /**
     * Sizes the indicator and each tab to screenWidth / index, then adds count tabs titled from
     * entityList. The first tab is highlighted because page 0 is shown first, and each tab carries
     * its position as its tag.
     */
    private void initTabLineWidth(int count) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        params.width = screenWidth / index;
        mTabLineIv.setLayoutParams(params);
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(this);
            textView.setId(tabViewId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            if (i == 0)
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            else
                textView.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    screenWidth / index, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(params2);
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * Shared id of all tab views, compared in onClick.
     */
    int tabViewId = 100000003;

    /**
     * Returns every tab to the unselected colour before onPageSelected highlights one.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mPager.getCurrentItem()==0){
            fragment.onActivityResult(requestCode, resultCode, data);
        }else if(fragmentDevice!=null){
            fragmentDevice.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same confirm dialog as the toolbar arrow. Returning false skips
        // the default handling, so only the dialog's exit button finishes the activity, while
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog(this).builder().setTitle("数据未保存，是否确认退出")
                    .setMsg("已录入数据，退出后将不被保存，可点击右下角的“保存”")
                    .setCancelable(false)
                    .setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                        }
                    }).setNegativeButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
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
        // Pairs with the register call in onCreate, so no further events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
