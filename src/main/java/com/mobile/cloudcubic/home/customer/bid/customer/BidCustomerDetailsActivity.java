/*
 * Shows the details of one bid customer, identified by the clientId extra. The screen has a header
 * with the customer name and the filler's name and mobile, plus a two-page ViewPager (other info,
 * liaison info) with a scrollable tab strip and an underline that follows swipes. Each onResume
 * fetches the detail again. setContent fills the header and stores the mobile, edit flag,
 * project-create flag and message, which the call button and the top-right action sheet use later.
 * Tabs are built in code, all share the id 100000003 and carry their index as a tag, so onClick
 * can route them to the pager. onPageSelected recolours tabs and scrolls the strip, and
 * onPageScrolled slides the underline.
 */
package com.mobile.cloudcubic.home.customer.bid.customer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.bid.BidTrackingLogActivity;
import com.mobile.cloudcubic.home.customer.bid.fragment.BidCustomerLiaisonFragment;
import com.mobile.cloudcubic.home.customer.bid.fragment.BidCustomerOtherFragment;
import com.mobile.cloudcubic.home.customer.bid.project.BidProjectApprovalDefinedAddActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class BidCustomerDetailsActivity extends BaseFragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView mNameTv;
    private TextView mProjectTv;
    private LinearLayout lineCall;
    private TextView mFollowTx;
    private TextView mClientinfoTx;
    private RelativeLayout mTabLineIv;
    private ViewPager mPager;
    /**
     * The page last selected. onPageScrolled only moves the underline relative to this page.
     */
    private int currentIndex;
    /**
     * Display width minus 10dp. Each tab and the underline are screenWidth / index wide.
     */
    private int screenWidth;
    private List<EntityType> entityList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    /**
     * Divisor for tab width, not the tab count. With 1080px, 10dp at density 3 (30px) and index 5,
     * each tab is 1050 / 5 = 210px, so the two tabs fill 2/5 of the strip.
     */
    private int index = 5;//需显示的tab个数
    /**
     * Pixels the tab strip is scrolled. onPageSelected reads it from the strip's real scroll
     * position before using it.
     */
    private int offset = 0;
    private String mCustomerMobile;
    /**
     * These stay 0 until a response succeeds, so the project-create item is hidden until then.
     */
    private int clientId, isEdit, isPtojectCreate;
    private String msgStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        // Defaults to 0 when the caller passes no id.
        clientId = getIntent().getIntExtra("clientId", 0);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        initView();
    }

    private void initView() {
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mProjectTv = (TextView) findViewById(R.id.tv_project);
        lineCall = (LinearLayout) findViewById(R.id.line_call);
        lineCall.setOnClickListener(this);
        mClientinfoTx = (TextView) findViewById(R.id.clientinfo_tx);
        mClientinfoTx.setOnClickListener(this);
        mFollowTx = (TextView) findViewById(R.id.follow_tx);
        mFollowTx.setOnClickListener(this);
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (RelativeLayout) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        // Entries must be in the same order as mFragmentList, because tab i's title labels page i
        // and tab i's tag selects page i.
        EntityType typeone = new EntityType();
        typeone.id = clientId;
        typeone.sortId = 0;
        typeone.title = "其他信息";
        entityList.add(typeone);
        EntityType typetwo = new EntityType();
        typetwo.id = clientId;
        typetwo.sortId = 1;
        typetwo.title = "外联人信息";
        entityList.add(typetwo);
        initTabLineWidth(entityList.size());
        initFragment(entityList.size());
    }

    private void initFragment(int size) {
        mFragmentList.add(BidCustomerOtherFragment.newInstance(clientId));
        mFragmentList.add(BidCustomerLiaisonFragment.newInstance(clientId));
        AppFragmentAdapter mAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        // The limit equals the page count, so both fragments stay alive when switching tabs.
        mPager.setOffscreenPageLimit(size);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // The request runs on every resume, so changes made in the edit or project screens show on
        // return. Code 355 is matched in onSuccess.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderClient.ashx?action=detail&clientId=" + clientId, 355, this);
    }

    @Override
    public void onSuccess(String JSONResult, int requesCode) {
        setLoadingDiaLog(false);
        // Responses with any other request code only close the loading dialog.
        if (requesCode == 355) {
            setContent(JSONResult);
        }
    }

    @Override
    public void onFailure(Object error, int requesCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "客户详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidcustomerdetails_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View output) {
        ActionSheetDialog thalert = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        // The new-project item is added only when the server set isPtojectCreate to 1.
        if (isPtojectCreate == 1) {
            thalert.addSheetItem("新增立项项目", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(BidCustomerDetailsActivity.this, BidProjectApprovalDefinedAddActivity.class).putExtra("number", "2").putExtra("clientId", clientId));
                }
            });
        }
        thalert.addSheetItem("编辑客户资料", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // When the server disallows editing, its msgStr is shown instead of opening the
                // edit screen.
                if (isEdit == 0) {
                    DialogBox.alert(BidCustomerDetailsActivity.this, msgStr);
                } else {
                    startActivity(new Intent(BidCustomerDetailsActivity.this, BidCustomerDefinedEditActivity.class).putExtra("clientId", clientId));
                }
            }
        });
        thalert.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_call:
                // The call-log permission is checked only when getAppPackType is below 2. If it is
                // not granted, the method requests it and returns without dialling, and the user
                // must tap again.
                if (ProjectDisUtils.getAppPackType() < 2) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestCustomerMultiPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, mPermissionGrant);
                        return;
                    }
                }
                DialPhoneConstants.getInstance().setDial(BidCustomerDetailsActivity.this, mCustomerMobile);
                break;
            case R.id.clientinfo_tx:
                Intent intente = new Intent(this, BidCustomerDetailsDatumActivity.class);
                intente.putExtra("type", 1);
                intente.putExtra("clientId", clientId);
                startActivity(intente);
                break;
            case R.id.follow_tx:
                startActivity(new Intent(this, BidTrackingLogActivity.class).putExtra("clientId", clientId).putExtra("logType", 1));
                break;
            // Matches every generated tab, since they all use tabViewId. The tag holds the tab's
            // index, which is also its page index.
            case 100000003:
                Integer n = (Integer) v.getTag();
                mPager.setCurrentItem(n);
                break;
        }
    }

    /**
     * 初始化tab下方滑动线条的头
     */
    private void initTabLineWidth(int count) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels - Utils.dp2px(this, 10);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // The underline takes one tab's width. Its leftMargin is moved later in onPageScrolled.
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        addTab(count);
    }

    /**
     * One id shared by all generated tabs. onClick relies on this exact value to recognise tab
     * clicks.
     */
    int tabViewId = 100000003;

    private void addTab(int count) {
        TextView listth;
        for (int i = 0; i < count; i++) {
            listth = new TextView(this);
            listth.setId(tabViewId);
            listth.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // The first tab starts highlighted to match page 0, which initFragment selects.
            if (i == 0) {
                listth.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                listth.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            }
            listth.setText(entityList.get(i).title);
            listth.setTextSize(14);
            listth.setBackgroundColor(getResources().getColor(R.color.white));
            listth.setGravity(Gravity.CENTER);
            listth.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40)));
            listth.setTag(i);
            listth.setOnClickListener(this);
            horizonLinear.addView(listth);
        }
    }

    private int scrollViewWidth = 0;

    /**
     * 重置tab
     */
    private void resetTextView() {
        // Assumes every child of the strip is one of the TextViews added by addTab.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        LinearLayout.LayoutParams mLinearParams = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();

        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && arg0 == i) {
                // Swiping forward from the current page: arg0 equals currentIndex and arg1 grows
                // from 0 to 1. With 210px tabs, currentIndex 0 and arg1 0.5, leftMargin = 210 *
                // 0.5 + 0 = 105.
                mLinearParams.leftMargin = (int) ((screenWidth * 1.0 / index) * arg1 + currentIndex * (screenWidth / index));
                break;
            }
            if (currentIndex == i && arg0 == i - 1) {
                // Swiping back: arg0 is one less than currentIndex. With currentIndex 1 and arg1
                // 0.5, leftMargin = 210 * -(1 - 0.5) + 210 = 105. If neither case matches, the
                // margin is left unchanged.
                mLinearParams.leftMargin = (int) ((screenWidth * 1.0 / index) * -(1 - arg1) + currentIndex * (screenWidth / index));
                break;
            }
        }

        mTabLineIv.setLayoutParams(mLinearParams);
    }

    @Override
    public void onPageSelected(final int arg0) {
        //最右边宽度
        scrollViewWidth = horizonScroll.getWidth();
        offset = horizonScroll.getScrollX();
        TextView v = (TextView) horizonLinear.getChildAt(arg0);
        // If the selected tab's right edge is past the visible window, the strip scrolls right by
        // the difference. For a 1000px-wide view at scroll 0 and a tab right edge of 1050, it
        // scrolls by 50 and offset becomes 50.
        if (scrollViewWidth + offset < v.getRight()) {
            horizonScroll.smoothScrollBy(v.getRight() - (scrollViewWidth + offset), 0);
            offset += v.getRight() - (scrollViewWidth + offset);
        }
        // If the tab's left edge is left of the scroll position, the strip scrolls back so the tab
        // starts at the left edge.
        if (offset > v.getLeft()) {
            horizonScroll.smoothScrollBy(v.getLeft() - offset, 0);
            offset += v.getLeft() - offset;
        }

        resetTextView();
        ((TextView) horizonLinear.getChildAt(arg0)).setTextColor(getResources().getColor(R.color.wuse37));

        // Must be updated after selection so the next onPageScrolled computes from the new page.
        currentIndex = arg0;
    }

    /**
     * Only title is read in this class. id and sortId are set for each tab.
     */
    public class EntityType {
        public int id;
        public int sortId;
        public String title;
    }

    private void setContent(String contentValue) {
        JSONObject object = Utils.jsonIsTrue(contentValue);
        // On any status other than 200, the server's msg is shown and the header and flags keep
        // their previous values.
        if (object.getIntValue("status") == 200) {
            JSONObject object1 = JSON.parseObject(object.getString("data"));
            // Stored for the call button. The same number is also shown after the filler's name.
            mCustomerMobile = object1.getString("businessManagerMobile");
            mNameTv.setText(object1.getString("clientname"));
            mProjectTv.setText("填报人：" + object1.getString("businessManagerStr") + " " + object1.getString("businessManagerMobile"));
            isEdit = object1.getIntValue("isEdit");
            isPtojectCreate = object1.getIntValue("isPtojectCreate");
            msgStr = object1.getString("msgStr");
        } else {
            DialogBox.alert(this, object.getString("msg"));
        }
    }

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Only request code 100 gets the toast telling the user to tap dial again. The call
            // itself is not retried.
            if (requestCode == 100) {
                ToastUtils.showShortCenterToast(BidCustomerDetailsActivity.this, "权限获取成功，请重新点击拨号");
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionUtils, which reports grants through mPermissionGrant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }
}
