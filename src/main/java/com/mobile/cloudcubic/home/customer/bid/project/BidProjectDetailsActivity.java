/*
 * Shows one bid project's details, reloaded from the server on every resume, with a header,
 * colored labels, an action button and a paged set of tabs. Each response goes through onSuccess
 * into setContent, which fills the header and labels, rebuilds the approval form list and sets the
 * button type. The first response also builds the tab strip and the matching fragments from
 * "tabRows". Tab taps, call, navigation and button taps all go to onClick. The pager callbacks
 * then move the indicator under the tabs, scroll the strip and recolor the selected tab, sharing
 * currentIndex, screenWidth and index.
 */
package com.mobile.cloudcubic.home.customer.bid.project;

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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseFrontApprovalActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.bid.fragment.BidProjectBidInfoFragment;
import com.mobile.cloudcubic.home.customer.bid.fragment.BidProjectBidOpeningInfoFragment;
import com.mobile.cloudcubic.home.customer.bid.fragment.BidProjectInfoFragment;
import com.mobile.cloudcubic.home.customer.bid.fragment.BidProjectLiaisonFragment;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标项目详情
 */
public class BidProjectDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView mNameTv, mProjectTv, mClientinfoTx, mTurnTx;
    private LinearLayout lineCall, mIntoWorkDesignLinear, horizonLinear;
    private FlowLayout flowLayout;
    private TextView mIntoWorkTx, mIntoDesignTx, mFollowTx;
    private RelativeLayout procedureRela;
    private TextView procedureNameTx;
    private HorizontalScrollView horizonScroll;
    private RelativeLayout mTabLineIv;
    private ViewPager mPager;
    /**
     * Tabs visible per screen width; it divides screenWidth to give each tab's width and the
     * indicator's width.
     */
    private int index = 5; //一屏显示的选项卡个数
    /**
     * Filled once from "tabRows" on the first response; its order sets both the tab order and the
     * page order.
     */
    private List<EntityType> entityList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();  //Fragment 视图
    private int screenWidth; //运营设备屏幕的宽度
    /**
     * Written by onPageSelected and read by onPageScrolled to decide where the indicator slides
     * from.
     */
    private int currentIndex;  //当前页卡编号
    private List<FlowLayoutEntity> flowLayoutEntitys = new ArrayList<>();
    private int clientId;
    /**
     * Stays 0 until the first successful response, then becomes 1, so later onResume reloads do
     * not add tabs and fragments a second time.
     */
    private int isPage;
    /**
     * Every tab TextView gets this same id, so onClick's case 100000003 matches any tab; the tab's
     * position comes from its view tag instead.
     */
    int tabItemId = 100000003;
    /**
     * Stays 0 until a response sets it; while 0, the top-right operation button only shows msgStr.
     */
    private int isEdit;
    private String msgStr;
    /**
     * number comes from the intent and is forwarded unchanged to the edit screen, except that "1"
     * is rewritten to "2" in onCreate.
     */
    private String mCustomerMobile,number;
    private int btnType;// 按钮类型：1 编辑投标资料；2 选择保证金提交审批；3 编辑开标资料
    /**
     * Approval forms parsed from "formRows"; it is cleared and rebuilt on every response and feeds
     * the deposit sheet for btnType 2.
     */
    private ArrayList<InitiateApproval> fineList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_bid_bidprojectdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "客户详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        // Defaults to 0 when the extra is absent; it is sent as projectId in the detail request
        // and in every screen this one opens.
        clientId = getIntent().getIntExtra("clientId", 0);
        number=getIntent().getStringExtra("number");
        // Only the next line depends on this check, so the number chain below always runs, and for
        // numbers "1" to "5" its title replaces any title from the intent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));
            if (number.equals("4")) {
                setTitleContent("未中标项目详情");
            } else if (number.equals("5")) {
                setTitleContent("中标项目详情");
            } else if (number.equals("3")) {
                setTitleContent("投标项目详情");
            } else if (number.equals("2")) {
                setTitleContent("立项项目详情");
            }else if (number.equals("1")) {
                // "1" shows the same title as "2" and is then stored as "2", so the edit screen
                // only ever receives "2" for either case.
                setTitleContent("立项项目详情");
                number="2";
            }
        initView();
    }

    /**
     * Binds the views and points their clicks at onClick; it must run in onCreate, before any
     * response reaches setContent, which writes to these views.
     */
    private void initView() {
        mNameTv = findViewById(R.id.tv_name);
        mProjectTv = findViewById(R.id.tv_project);
        lineCall = findViewById(R.id.line_call);
        lineCall.setOnClickListener(this);

        flowLayout = findViewById(R.id.flow_layout);
        mClientinfoTx = findViewById(R.id.clientinfo_tx);
        mClientinfoTx.setOnClickListener(this);
        mIntoWorkDesignLinear = findViewById(R.id.into_work_design_linear);
        mIntoWorkDesignLinear.setVisibility(View.VISIBLE);
        mIntoWorkTx = findViewById(R.id.into_work_tx);
        mIntoWorkTx.setOnClickListener(this);

        mIntoDesignTx = findViewById(R.id.into_design_tx);
        mIntoDesignTx.setOnClickListener(this);
        mFollowTx = findViewById(R.id.follow_tx);
        mFollowTx.setOnClickListener(this);
        mTurnTx = findViewById(R.id.turn_tx);
        mTurnTx.setOnClickListener(this);

        horizonLinear = findViewById(R.id.home_toptab_linear);
        horizonScroll = findViewById(R.id.home_toptab_scroll);
        mTabLineIv = findViewById(R.id.approval_tabline);
        mPager = findViewById(R.id.approval_tab_viewpage);
        procedureRela = findViewById(R.id.procedure_rela);
        procedureNameTx = findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);
    }

    /**
     * Adds one page per tab, choosing the fragment class by the tab's sortId (0 info, 1 liaison, 2
     * bid info, 3 bid opening). An entry with any other sortId adds no page, so the pager then
     * holds fewer pages than there are tabs.
     */
    private void initFragment(int count) {
        for (int i = 0; i < count; i++) {
            if (entityList.get(i).sortId == 0) {
                mFragmentList.add(new BidProjectInfoFragment().newInstance(clientId,entityList.get(i).sortId));
            } else if (entityList.get(i).sortId == 1) {
                mFragmentList.add(new BidProjectLiaisonFragment().newInstance(clientId,entityList.get(i).sortId));
            } else if (entityList.get(i).sortId == 2) {
                mFragmentList.add(new BidProjectBidInfoFragment().newInstance(clientId,entityList.get(i).sortId));
            } else if (entityList.get(i).sortId == 3) {
                mFragmentList.add(new BidProjectBidOpeningInfoFragment().newInstance(clientId,entityList.get(i).sortId));
            }

        }
        AppFragmentAdapter fragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(fragmentAdapter);
        mPager.setCurrentItem(0);
        // The limit equals the tab count, so every page stays alive while the user switches
        // between them.
        mPager.setOffscreenPageLimit(count);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        // Runs on every resume, so data edited in screens opened from here is shown on return;
        // request code 355 is the one onSuccess checks.
        _Volley().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=detail&projectId=" + clientId, 355, this);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // isEdit comes from the last response; with 0 the user only sees msgStr and no sheet is
        // built.
        if (isEdit == 0) {
            DialogBox.alert(this, msgStr);
            return;
        }
        // The sheet has a single item, which opens the project edit screen with the project id and
        // the (possibly rewritten) number.
        ActionSheetDialog dialog = new ActionSheetDialog(BidProjectDetailsActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        dialog.addSheetItem("编辑项目资料", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(BidProjectDetailsActivity.this, BidProjectApprovalDefinedEditActivity.class);
                intent.putExtra("projectId", clientId);
                intent.putExtra("number",number);
                startActivity(intent);

            }
        });
        dialog.show();
    }


    /**
     * 权限获取回调
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                // Only request code 100 shows this toast, which asks the user to tap dial again;
                // the call is not started automatically after the grant.
                case 100:
                    ToastUtils.showShortCenterToast(BidProjectDetailsActivity.this, "权限获取成功，请重新点击拨号");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result and mPermissionGrant to PermissionUtils, which decides whether to
        // call the grant callback.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case 100000003: //选项卡
                // The tag is the tab's position, set as an Integer in initTabLineWidth, so it maps
                // straight to a pager page.
                Integer integer = (Integer) v.getTag();
                mPager.setCurrentItem(integer);
                break;
            case R.id.line_call:
                // The call-log permission is checked only when getAppPackType() is below 2; other
                // pack types dial without the check.
                if (ProjectDisUtils.getAppPackType() < 2) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        //请求权限
                        PermissionUtils.requestCustomerMultiPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, mPermissionGrant);
                        // Returns after requesting the permission so no call starts until the user
                        // taps again.
                        return;
                    }
                }
                // mCustomerMobile is set from "clientMobile" in setContent, so it is null before
                // the first response.
                DialPhoneConstants.getInstance().setDial(BidProjectDetailsActivity.this, mCustomerMobile);
                break;
            case R.id.into_work_tx: //全部工作
                // The project name shown in the header is stored through Config before opening the
                // work summary; the design summary below does the same.
                Config.setCameraProjectAddress(this, mNameTv.getText().toString());
                intent = new Intent(this, ProjectSummaryNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectId", clientId);
                startActivity(intent);
                break;
            case R.id.into_design_tx:  //全部设计
                Config.setCameraProjectAddress(this, mNameTv.getText().toString());
                intent = new Intent(this, DesignSummaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectId", clientId);
                startActivity(intent);
                break;
            case R.id.follow_tx: //跟单日志
                intent = new Intent(this, DocumentaryLogActivity.class);
                // DocumentaryLogActivity receives its title, id and num packed in a Bundle under
                // the "data" extra, not as separate extras.
                Bundle bundle = new Bundle();
                bundle.putString("title", "跟单日志");
                bundle.putInt("id", clientId);
                bundle.putInt("num", 2);
                intent.putExtra("data", bundle);
                startActivity(intent);

                break;
            case R.id.turn_tx://按钮类型对应的操作
                // btnType comes from the last response; 1 opens the tender edit screen, 2 offers
                // the deposit sheet, 3 opens the bid-opening edit screen, and any other value does
                // nothing.
                if (btnType == 1) {
                    startActivity(new Intent(this,BidProjectTenderDefinedEditActivity.class)
                    .putExtra("projectId",clientId));
                } else if (btnType == 2) {
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
                    actionSheetDialog.builder();
                    actionSheetDialog.setTitle("请选择保证金");
                    actionSheetDialog.setCancelable(true);
                    actionSheetDialog.setCanceledOnTouchOutside(true);

                    // One sheet item per approval form; j copies i because the listener needs a
                    // final value. With an empty fineList the sheet shows only its title.
                    for (int i = 0; i < fineList.size(); i++) {
                        final int j = i;
                        actionSheetDialog.addSheetItem(fineList.get(i).name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int whichs) {
                                Intent intent;
                                // The first matching check wins: more than one workflow opens
                                // process selection, otherwise a positive isFrontWork opens
                                // front-approval selection, otherwise the form is submitted
                                // directly. For example workFlowInfoCount 2 with isFrontWork 3
                                // still goes to ChoiseProcessActivity.
                                if (fineList.get(j).workFlowInfoCount > 1) {
                                    intent = new Intent(BidProjectDetailsActivity.this, ChoiseProcessActivity.class);
                                    intent.putExtra("fromId", fineList.get(j).fromId);
                                    intent.putExtra("id", fineList.get(j).id);
                                    intent.putExtra("isbzj", 1);
                                    intent.putExtra("projectId", clientId);
                                    intent.putExtra("title", fineList.get(j).name);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("tabIndex", 0);
                                    startActivity(intent);
                                } else if (fineList.get(j).isFrontWork > 0) {
                                    intent = new Intent(BidProjectDetailsActivity.this, ChoiseFrontApprovalActivity.class);
                                    intent.putExtra("fromId", fineList.get(j).fromId);
                                    intent.putExtra("id", fineList.get(j).id);
                                    intent.putExtra("isbzj", 1);
                                    intent.putExtra("projectId", clientId);
                                    // isFrontWork doubles as the front approval's id, passed as
                                    // "frontId".
                                    intent.putExtra("frontId", fineList.get(j).isFrontWork);
                                    intent.putExtra("title", fineList.get(j).name);
                                    intent.putExtra("tabIndex", 0);
                                    startActivity(intent);
                                } else {   //直接提交审批，fromId 与 id 对调传入
                                    intent = new Intent(BidProjectDetailsActivity.this, BidSubmitApprovalProcessActivity.class);
                                    intent.putExtra("fromId", fineList.get(j).id);
                                    intent.putExtra("id", fineList.get(j).fromId);
                                    intent.putExtra("projectId", clientId);
                                    intent.putExtra("title", fineList.get(j).name);
                                    intent.putExtra("tabIndex", 0);
                                    startActivity(intent);
                                }

                            }
                        });
                    }
                    actionSheetDialog.show();
                }else if (btnType==3){
                    startActivity(new Intent(this,BidProjectOpeningDefinedEditActivity.class)
                    .putExtra("projectId",clientId));
                }
                break;
            case R.id.procedure_rela://流程选择
                intent = new Intent(this, ChangeApprovalProcessActivity.class);
                // Type 19 is the value this screen passes to the shared change-approval process
                // screen.
                intent.putExtra("type", 19);
                intent.putExtra("projectId", clientId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // The loop only finds the child equal to currentIndex; if neither case matches, the margin
        // stays as it was.
        for (int a = 0; a < horizonLinear.getChildCount(); a++) {
            if (currentIndex == a && i == a) {
                layoutParams.leftMargin = (int) (currentIndex * (screenWidth / index) + v * (screenWidth * 1.0 / index));
                break;
            } else if (currentIndex == a && i == a - 1) {
                layoutParams.leftMargin = (int) (currentIndex * (screenWidth / index) + (-(1 - v)) * (screenWidth * 1.0 / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(layoutParams);
    }

    private int offset = 0;//HorizontalScrollView滑动的偏移量
    private int scrollViewWidth = 0;//HorizontalScrollView可见区域的宽度

    @Override
    public void onPageSelected(final int position) {
        scrollViewWidth = horizonScroll.getWidth();
        offset = horizonScroll.getScrollX();
        TextView childAt = (TextView) horizonLinear.getChildAt(position);
        // offset is read from the strip's real scroll position, then moved with each scroll.
        // If the selected tab's right edge is past the visible area, scroll right by the
        // overshoot. With width 1000, offset 0 and right edge 1070, it scrolls 70 and offset
        // becomes 70.
        if (scrollViewWidth + offset < childAt.getRight()) {
            horizonScroll.smoothScrollBy((childAt.getRight() - (scrollViewWidth + offset)), 0);
            offset += childAt.getRight() - (scrollViewWidth + offset);
        }
        // When the selected tab's left edge is before the visible start, scroll left by the
        // difference. With offset 400 and left edge 200 it scrolls by -200 and offset becomes 200.
        if (offset > childAt.getLeft()) {
            horizonScroll.smoothScrollBy((childAt.getLeft() - offset), 0);
            offset += (childAt.getLeft() - offset);
        }
        // Every tab is greyed first and then only the selected one is highlighted. currentIndex is
        // set last, so later onPageScrolled calls slide the indicator from the new page.
        resetTextView();  //重置按钮样式
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * screenWidth is the display width minus 10 dp; at 1080 px with 10 dp equal to 30 px this
     * gives 1050, so each tab and the indicator are 1050 / 5 = 210 px wide.
     */
    private void initTabLineWidth(int tabSize) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels - Utils.dp2px(this, 10);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        params.width = screenWidth / index;
        mTabLineIv.setLayoutParams(params);
        for (int i = 0; i < tabSize; i++) {
            TextView textView = new TextView(this);
            // Every tab shares tabItemId and stores its position as the tag; onClick relies on
            // both.
            textView.setId(tabItemId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // Only the first tab starts highlighted, matching the pager's starting page 0.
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
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * Sets every tab to the unselected grey; onPageSelected then highlights the chosen one.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView tv = (TextView) horizonLinear.getChildAt(i);
            tv.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Only the detail request (code 355) is handled; any other code just hides the loading
        // dialog.
        if (code == 355) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object msg, int code) {
        setLoadingDiaLog(false);
        // A failed request leaves the screen showing whatever the last successful response set.
        Config.setRequestFailure(this, msg);
    }

    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server's msg and stops, so none of the fields below
        // change.
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(this, object.getString("msg"));
            return;
        }
        // "data" is read as a string and parsed again into its own object.
        JSONObject object1 = JSON.parseObject(object.getString("data"));
        isEdit = object1.getIntValue("isEdit");
        msgStr = object1.getString("msgStr");
        mCustomerMobile = object1.getString("clientMobile");
        mNameTv.setText(object1.getString("projectName"));
        mClientinfoTx.setText("客户：" + object1.getString("clientname"));
        mProjectTv.setText("招标对接人：" + object1.getString("tenderManager") + " " + object1.getString("tenderManagerMobile"));
        // Cleared before parsing so repeated resumes do not duplicate forms; when "formRows" is
        // missing the list stays empty.
        fineList.clear();
        JSONArray jsonArray1 = JSON.parseArray(object1.getString("formRows"));
        if (jsonArray1 != null) {
            for (int j = 0; j < jsonArray1.size(); j++) {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                InitiateApproval entity = new InitiateApproval();
                entity.id = jsonObject1.getIntValue("id");
                entity.name = jsonObject1.getString("formName");
                entity.isFrontWork = jsonObject1.getIntValue("isFrontWork");
                entity.fromId = jsonObject1.getString("workFlowFromId");
                entity.workFlowName = jsonObject1.getString("workFlowName");
                entity.workFlowInfoCount = jsonObject1.getIntValue("workFlowInfoCount");
                fineList.add(entity);
            }

        }

        // myWorkFlow 0 hides the process row; any other value shows it.
        if (object1.getIntValue("myWorkFlow") == 0) {//0:没按钮
            procedureRela.setVisibility(View.GONE);
        } else {
            procedureRela.setVisibility(View.VISIBLE);
        }
        procedureNameTx.setText(object1.getString("nodeName"));

        JSONArray jsonArray = object1.getJSONArray("labelRows");
        // Labels are cleared and redrawn only when "labelRows" is present; if it is missing, the
        // labels from the previous response stay on screen.
        if (jsonArray != null) {
            flowLayoutEntitys.clear();
            flowLayout.removeAllViews();
            for (int j = 0; j < jsonArray.size(); j++) {
                JSONObject owner = jsonArray.getJSONObject(j);
                FlowLayoutEntity flowLayoutEntity = new FlowLayoutEntity();
                flowLayoutEntity.lable = owner.getString("name");
                flowLayoutEntity.backColor = owner.getString("bgcolor");
                flowLayoutEntity.textColor = owner.getString("color");
                flowLayoutEntitys.add(flowLayoutEntity);
            }
            flowLayout.setLables(flowLayoutEntitys);
        }
        // btnType is stored even when the button is hidden, but the button only accepts taps when
        // "isbtn" is 1.
        btnType = object1.getIntValue("btnType");
        if (object1.getIntValue("isbtn")==1){
            mTurnTx.setVisibility(View.VISIBLE);
            mTurnTx.setText(object1.getString("btnStr"));
        }else {
            mTurnTx.setVisibility(View.GONE);
        }
        // Tabs are built only once, from the first successful response; later changes to "tabRows"
        // are ignored until the screen is recreated.
        if (isPage == 0) {
            isPage = 1;
            JSONArray jsonArray3 = JSON.parseArray(object1.getString("tabRows"));
            if (jsonArray3 != null) {
                for (int j = 0; j < jsonArray3.size(); j++) {
                    // Each element is turned back into a string and parsed again into a
                    // JSONObject.
                    JSONObject object2 = JSON.parseObject(jsonArray3.get(j).toString());
                    EntityType type = new EntityType();
                    type.id = clientId;
                    type.sortId = object2.getIntValue("id");
                    type.title = object2.getString("name");
                    entityList.add(type);
                }
            }
            // The tab strip is built before the pages; both walk entityList, so tab i and page i
            // belong together whenever every sortId is 0 to 3.
            initTabLineWidth(entityList.size());
            initFragment(entityList.size());
        }
    }

    /**
     * One tab entry: id copies clientId, sortId is the tab id from the server and picks the
     * fragment class in initFragment, and title is the tab text.
     */
    public class EntityType {
        public int id;
        public int sortId;
        public String title;
    }

}
