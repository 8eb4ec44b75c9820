/*
 * Shows one material selection sheet as a row of tabs, with one MaterialProductListNewFragment
 * page per tab, and a bottom bar whose buttons depend on the sheet's state. getData fetches the
 * tab list and the bottom-bar fields from the server. onSuccess routes each reply by its request
 * tag: BindList rebuilds the tabs and pages, and getBottom sets the flow, permission and state
 * fields that decide which buttons and menu items appear. Submitting, flow selection, approval
 * changes and purchase-order creation are all requests whose replies come back through onSuccess.
 * Pages are told what to do through broadcasts, and data is shared with other screens through
 * SharedPreferences keys.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal_new.fragment.MaterialProductListNewFragment;
import com.mobile.cloudcubic.home.material.owner.position.PositionOperationActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;
import com.mobile.cloudcubic.widget.view.EnhanceTabLayout;
import com.mobile.cloudcubic.widget.view.SwitchViewPager;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, tab-selection and list-item listener, and it is also the callback
 * passed to every _Volley request, so every server reply arrives in onSuccess or onFailure with
 * the integer tag it was sent with.
 */
public class OwnerMaterialRegionProductListActivity extends BaseFragmentActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Read from the launching intent and appended to every server URL for this sheet; it is also
     * written to preferences in initView and onIntentClick.
     */
    private int stageId;
    private int projectId;
    /**
     * Starts from the "status" extra but is overwritten by getBottom with the server's "state" on
     * every list or bottom reply; values 0, 1 and 2 choose the bottom buttons, and 0 also unlocks
     * the add and delete menu items.
     */
    private int state;// 标记此选材单的状态

    /**
     * mSubmitTx is relabelled by getBottom, either as a submit button or as a view-approval
     * button; saveBtn is visible only while state is 0.
     */
    private TextView mSubmitTx, saveBtn;
    //管家按钮
    private LinearLayout mEditLinear, mExamineLinear, mNoExamineLinear, mMoreLinear, mPurchaseLinear;
    /**
     * mPurchaseTx switches between two labels, chosen by allowRequestOrderBtn in getBottom.
     */
    private TextView mEditTx, mExamineTx, mMoreTx, mPurchaseTx;
    /**
     * Divider views, looked up in initView but never shown or hidden in this class.
     */
    private View mEditView, mExamineView, mMoreView;

    //屏幕指示
    private EnhanceTabLayout mEnhanceTabLayout;
    //滑动切换内容
    private SwitchViewPager mPager;

    /**
     * A new adapter is created only in initFragement; reloads with isInit set to 1 keep the
     * existing adapter and pages.
     */
    private AppFragmentAdapter mFragmentAdapter;

    /**
     * One entry per row of the list reply, in reply order, so tab i, pager page i and
     * mFragmentList entry i all refer to the same category id.
     */
    private List<EnhanceTab> mTopList = new ArrayList<>();//页签完整列表
    /**
     * Kept parallel to mTopList by initFragement; onActivityResult indexes into it by the current
     * pager item.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Registered in initView and unregistered in onDestroy; it only acts on the
     * "GenerateSubscription_marking" action.
     */
    private BroadReceiver broad;

    /**
     * Set by getBottom; 0 lets the operation menu items and most bottom buttons show, and any
     * other value hides them (setBottomButton still shows the purchase button).
     */
    private int isHideOperate;// 查看登录人是否可操作此记录
    /**
     * Set to 1 after a successful submit (tag 20872) so that the next BindList keeps the current
     * fragments instead of rebuilding them; BindList then resets it to 0.
     */
    private int isInit;
    /**
     * Updated on every tab selection and sent as "selectIndex" with the "area_marking" broadcast
     * after submit or order creation.
     */
    private int currentIndex;

    private TextView nocontent_tx;
    private RelativeLayout nocontent_img;
    private Button nocontent_btn;

    /**
     * Both this and processId are loaded from "workFlow"; only processId changes when a flow is
     * picked, and comparing the two tells the determine button which range-person flag applies.
     */
    private int processOldId;          // 原有的第一个流程id
    private int processId;
    /**
     * Taken from the bottom data and paired with processOldId.
     */
    private int isOldRangePerson;
    /**
     * Taken from the tag 38450 reply for the flow last picked in the dialog.
     */
    private int isRangePerson;
    /**
     * When it is not 1, scanning first opens a second sheet that chooses setmealtype 0, 1 or 2;
     * when it is 1, scanning starts with setmealtype -99.
     */
    private int isRemoveScanSelect;// 为1时扫码选材不再选择材料类型

    private Button mChoiseProcessBtn;
    private LinearLayout mProcessDiabg;
    /**
     * Null until the first flow list arrives; after that a submit just re-shows this dialog
     * without fetching the list again.
     */
    private Dialog mProcessDialog;
    private ListView companyList;
    /**
     * Flows from the tag 5682 reply; the picked flow is the one entry with ischeck set.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    private GroupEditionAdapter editionAdapter;
    /**
     * 1 sends submit through flow selection and submitflow; any other value posts submitstage
     * directly.
     */
    private int isChonseFlow;
    /**
     * Greater than 0 turns the submit button into an entry to the approval screen once state is
     * above 0.
     */
    private int myWorkFlowId;
    private int ownerRegionMaterialId;// 生成申购单时使用
    /**
     * Read in getBottom: 2 also shows the more button, 1 relabels the purchase button and makes it
     * confirm the order directly, and other values make it open selection mode.
     */
    private int allowRequestOrderBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application's activity list.
        SysApplication.getInstance().addActivity(this);
        // Must pair with the unregister call in onDestroy; string events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        stageId = getIntent().getIntExtra("stageId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // Only an initial value, used until the first reply runs getBottom.
        state = getIntent().getIntExtra("status", 0);
        String title = getIntent().getStringExtra("title");
        setTitleContent(title);
        //菜单操作
        setOperationImage(R.mipmap.icon_all_xm);
        // initView also sends the first list request, so the fields read above must be set first.
        initView();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout that holds the tab layout, the pager, both bottom bars and the empty-content
        // placeholder.
        setContentView(R.layout.home_material_owner_material_region_product_list_activity);
    }


    /**
     * Binds views and listeners, ties the tab layout to the pager, registers the receiver and only
     * then fires the first list request (tag 357).
     */
    private void initView() {
        // Persists the sheet id under the "stageId" preference key.
        SharePreferencesUtils.setBasePreferencesInteger(this, "stageId", stageId);//选材单的id
        nocontent_tx = findViewById(R.id.nocontent_tx);
        nocontent_btn = findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = findViewById(R.id.nocontent_linear);
        // The placeholder takes the full dynamic width and 58% of the dynamic height; for example,
        // a height of 2000 gives 1160.
        int v_width = DynamicView.dynamicWidth(this);
        int v_height = (int) (DynamicView.dynamicHeight(this) * 0.58);
        DynamicView.dynamicSizeLinear(v_width, v_height, nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        nocontent_btn.setText("添加品类");
        nocontent_tx.setText("暂无品类材料\n请添加");//添加方式
        mSubmitTx = findViewById(R.id.material_confirm_tx);
        mSubmitTx.setOnClickListener(this);
        saveBtn = findViewById(R.id.material_save_tx);
        saveBtn.setOnClickListener(this);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);
        mMoreView = findViewById(R.id.measure_more_view);
        mEditLinear = findViewById(R.id.measure_edit_linear);
        mExamineLinear = findViewById(R.id.measure_examine_linear);
        mNoExamineLinear = findViewById(R.id.measure_no_examine_linear);
        mMoreLinear = findViewById(R.id.measure_more_linear);
        mPurchaseLinear = findViewById(R.id.purchase_linear);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mNoExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mPurchaseLinear.setOnClickListener(this);//申购
        mEditTx = findViewById(R.id.tv_edit);
        mExamineTx = findViewById(R.id.measure_examine_tx);
        mMoreTx = findViewById(R.id.measure_more_tx);
        mPurchaseTx = findViewById(R.id.purchase_tx);
        //生成申购单-------------------(取消--)
        findViewById(R.id.generate_subscription_cancel_tx).setOnClickListener(this);
        //生成申购单---------------(提交--)
        findViewById(R.id.generate_subscription_submit_tx).setOnClickListener(this);
        //屏幕指示器
        mEnhanceTabLayout = findViewById(R.id.enhance_tab_layout);
        //选择监听
        mEnhanceTabLayout.addOnTabSelectedListener(this);
        // Swiping is turned off below, so pages change only through tab selection or
        // setCurrentItem.
        mPager = findViewById(R.id.approval_tab_viewpage);
        //是否可以滑动
        mPager.setCanScrollble(false);
        // Pushes pager page changes into the inner TabLayout so the indicator follows programmatic
        // page changes.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        //绑定Tab指示与ViewPager关系
        mEnhanceTabLayout.setupWithViewPager(mPager, 16);
        //监听
        broad = new BroadReceiver();
        IntentFilter intentFilter_area = new IntentFilter();
        intentFilter_area.addAction("GenerateSubscription_marking");
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, broad, intentFilter_area, ContextCompat.RECEIVER_NOT_EXPORTED);
        getData(357);
    }

    /* 区域确定标记列表*/
    private void getData(int what) {
        // The loading dialog stays up until onSuccess or onFailure clears it.
        setLoadingDiaLog(true);
        // The URL is the same for every call; the tag alone decides handling: 357 rebuilds the
        // tabs through BindList, while 732 only passes the reply's data object to getBottom.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsedRegionListnew&stageId=" + stageId + "&projectId=" + projectId, what, this);
    }

    //刷新通知
    public void onEventMainThread(String msg) {
        // "Area_Marking" asks for a full tab reload and "mBottomMarking" refreshes only the bottom
        // bar; any other string is ignored.
        if (msg.equals("Area_Marking")) {
            getData(357);
        } else if (msg.equals("mBottomMarking")) {
            getData(732);
        }
    }

    /**
     * 初始化ViewPager选项
     */
    private void initFragement(int size) {
        // Builds size pages, one per tab, each with the project id, its tab's category id, the
        // sheet id, the current state and its own index; size must not exceed mTopList.size().
        mFragmentList.clear();
        for (int i = 0; i < size; i++) {
            MaterialProductListNewFragment mMaterialProductListFragment = new MaterialProductListNewFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("projectId", projectId);
            mBundle.putInt("id", mTopList.get(i).id);
            mBundle.putInt("stage", stageId);
            // The state is copied into the page once, so later changes to state reach pages only
            // when they are rebuilt.
            mBundle.putInt("status", state);
            mBundle.putInt("index", i);
            mMaterialProductListFragment.setArguments(mBundle);
            mFragmentList.add(mMaterialProductListFragment);
        }
        // A fresh adapter on every rebuild, so the pager drops its old pages.
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        if (mPager != null) {
            try {
                mPager.setAdapter(mFragmentAdapter);
                mPager.setCurrentItem(0);
                // An offscreen limit equal to the tab count keeps every page alive instead of
                // destroying distant ones.
                mPager.setOffscreenPageLimit(mTopList.size());
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(this, "套餐标配程序异常，请重新打开");
                finish();
            }
        } else {
            ToastUtils.showShortCenterToast(this, "套餐标配程序异常，请重试");
            finish();
        }
    }

    // 不保存 Fragment 的实例状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Without the saved fragment state, a recreated activity does not restore old pages;
            // it rebuilds them from the list reply instead.
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the preference keys this class writes (rangePersonnodeId from tag 38450, and
        // Region_Stage_Id and Region_Area_Name from the menu) so their values do not carry over to
        // the next opening.
        SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", 0);
        SharePreferencesUtils.setBasePreferencesInteger(this, "Region_Stage_Id", 0);
        SharePreferencesUtils.setBasePreferencesStr(this, "Region_Area_Name", "");
        EventBus.getDefault().unregister(this);
        // Pairs with the registration in initView; registering twice or skipping this would leave
        // the receiver attached to a dead activity.
        unregisterReceiver(broad);
        mPager = null;
        if (mFragmentList != null) {
            mFragmentList.clear();
        }
        System.gc();
    }

    @Override
    protected String setTitleString() {
        // The visible title comes from the intent's "title" extra in onCreate instead.
        return "";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Builds the operation sheet each time the menu icon is tapped; which items appear depends
        // on isHideOperate, state and whether any tab exists, and the sheet is shown even when
        // none qualify.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (isHideOperate == 0) {//可操作
            if (mTopList.size() > 0) {
                // Saves the current page index, the sheet id and the current tab name before any
                // item is chosen, so the screens opened below can read them.
                SharePreferencesUtils.setBasePreferencesInteger(this, "Region_Stage_position", mPager.getCurrentItem());//选择的页签
                SharePreferencesUtils.setBasePreferencesInteger(this, "Region_Stage_Id", stageId);//选材单的id
                SharePreferencesUtils.setBasePreferencesStr(this, "Region_Area_Name", mTopList.get(mPager.getCurrentItem()).name);//页签名称
            }
            // Adding a category needs only state 0, so it is offered even when there are no tabs
            // yet.
            if (state == 0) {
                dialog.addSheetItem("添加品类", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(OwnerMaterialRegionProductListActivity.this, AreaMaterialActivity.class);
                                // CLEAR_TOP brings back an existing AreaMaterialActivity on the
                                // task and clears what is above it, instead of stacking another
                                // copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("stageId", stageId);
                                startActivity(intent);
                            }
                        });
            }
            // These items use the current tab's id, so they also require at least one tab.
            if (state == 0 && mTopList.size() > 0) {
                dialog.addSheetItem("添加位置", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(OwnerMaterialRegionProductListActivity.this, PositionOperationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("projectId", projectId);
                                intent.putExtra("stageId", stageId);
                                intent.putExtra("from", 0);
                                // The category id of the visible page; mPager.getCurrentItem
                                // indexes mTopList directly.
                                intent.putExtra("chooseRegion", mTopList.get(mPager.getCurrentItem()).id);
                                intent.putExtra("position", mPager.getCurrentItem());
                                startActivity(intent);
                            }
                        });
                dialog.addSheetItem("添加材料", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent mIntent = new Intent(OwnerMaterialRegionProductListActivity.this, OwnerRecordActivity.class);
                                // Opens the material record screen with status 1, the project and
                                // the current category id.
                                mIntent.putExtra("status", 1);
                                mIntent.putExtra("projectId", projectId);
                                mIntent.putExtra("chonseRegionId", mTopList.get(mPager.getCurrentItem()).id);
                                startActivity(mIntent);
                            }
                        });
                dialog.addSheetItem("扫码选材", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (isRemoveScanSelect == 1) {
                                    Intent mIntent = new Intent(OwnerMaterialRegionProductListActivity.this, CaptuActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Every scan path passes num 3 inside the "data" bundle
                                    // together with the current category id; only setmealtype
                                    // differs.
                                    bundle.putInt("num", 3);
                                    mIntent.putExtra("data", bundle);
                                    mIntent.putExtra("id", mTopList.get(mPager.getCurrentItem()).id);
                                    mIntent.putExtra("setmealtype", -99);
                                    mIntent.putExtra("projectId", projectId);
                                    startActivity(mIntent);
                                } else {
                                    final ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(OwnerMaterialRegionProductListActivity.this);
                                    mActionSheetDialog.builder();
                                    mActionSheetDialog.setTitle("请选择扫码选材的方式");
                                    mActionSheetDialog.setCancelable(true);
                                    mActionSheetDialog.setCanceledOnTouchOutside(true);
                                    // Each label is the "OwnerPackageName" preference followed by
                                    // a fixed suffix; the three items start scanning with
                                    // setmealtype 0, 1 and 2.
                                    mActionSheetDialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(OwnerMaterialRegionProductListActivity.this, "OwnerPackageName") + "外材料", ActionSheetDialog.SheetItemColor.Grad,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Intent mIntent = new Intent(OwnerMaterialRegionProductListActivity.this, CaptuActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("num", 3);
                                                    mIntent.putExtra("data", bundle);
                                                    mIntent.putExtra("id", mTopList.get(mPager.getCurrentItem()).id);
                                                    mIntent.putExtra("setmealtype", 0);
                                                    mIntent.putExtra("projectId", projectId);
                                                    startActivity(mIntent);
                                                }
                                            });
                                    mActionSheetDialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(OwnerMaterialRegionProductListActivity.this, "OwnerPackageName") + "内材料", ActionSheetDialog.SheetItemColor.Grad,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Intent mIntent = new Intent(OwnerMaterialRegionProductListActivity.this, CaptuActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("num", 3);
                                                    mIntent.putExtra("data", bundle);
                                                    mIntent.putExtra("id", mTopList.get(mPager.getCurrentItem()).id);
                                                    mIntent.putExtra("setmealtype", 1);
                                                    mIntent.putExtra("projectId", projectId);
                                                    startActivity(mIntent);
                                                }
                                            });
                                    mActionSheetDialog.addSheetItem(SharePreferencesUtils.getBasePreferencesStr(OwnerMaterialRegionProductListActivity.this, "OwnerPackageName") + "升级材料", ActionSheetDialog.SheetItemColor.Grad,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    Intent mIntent = new Intent(OwnerMaterialRegionProductListActivity.this, CaptuActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("num", 3);
                                                    mIntent.putExtra("data", bundle);
                                                    mIntent.putExtra("id", mTopList.get(mPager.getCurrentItem()).id);
                                                    mIntent.putExtra("setmealtype", 2);
                                                    mIntent.putExtra("projectId", projectId);
                                                    startActivity(mIntent);
                                                }
                                            });
                                    mActionSheetDialog.show();
                                }
                            }
                        });
            }
        }
        // Deleting the current category needs the same three conditions as the page-based add
        // items.
        if (isHideOperate == 0 && state == 0 && mTopList.size() > 0) {
            dialog.addSheetItem("删除当前品类", ActionSheetDialog.SheetItemColor.Grad,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new AlertDialog(OwnerMaterialRegionProductListActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该品类信息？")
                                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tag 356: a successful reply reloads the whole tab list.
                                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregion&projectId=" + projectId + "&chonseId=" + mTopList.get(mPager.getCurrentItem()).id + "&stageId=" + stageId, 356, OwnerMaterialRegionProductListActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    });
        }
        // With isHideOperate other than 0, or with no matching conditions, this shows an empty
        // sheet.
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int what) {
        // Clears the loading dialog for every tag before routing the reply.
        setLoadingDiaLog(false);
        if (what == 357) {//区域选材分类列表
            BindList(result);
        } else if (what == 355 || what == 356) {// 底部按钮操作
            // The 355 tag covers the bottom-bar state changes and the allow-order confirmation.
            JSONObject jobSta = Utils.jsonIsTrue(result);
            if (jobSta.getIntValue("status") == 200) {
                // A deleted category (356) reloads the page list. Other actions reload only the
                // bottom data (732).
                getData(what == 356 ? 357 : 732);
                // Notifies other screens through the "OwnerSelection" broadcast action.
                BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
                ToastUtils.showShortCenterToast(this, jobSta.getString("msg"));
            } else {
                DialogBox.alert(this, jobSta.getString("msg"));
            }
        } else if (what == 20872) {// 底部按钮操作
            JSONObject jobSta = Utils.jsonIsTrue(result);
            if (jobSta.getIntValue("status") == 200) {
                // Setting isInit before reloading makes BindList keep the current pages; they are
                // refreshed through the "area_marking" broadcast that carries the current tab
                // index.
                isInit = 1;
                getData(357);
                BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
                Intent isrefreshIntent = new Intent();
                isrefreshIntent.putExtra("selectIndex", currentIndex);
                isrefreshIntent.setAction("area_marking");
                sendBroadcast(isrefreshIntent);
                ToastUtils.showShortCenterToast(this, jobSta.getString("msg"));
            } else {
                DialogBox.alert(this, jobSta.getString("msg"));
            }
        } else if (what == 5717) {//生成申购单
            JSONObject jobSta = Utils.jsonIsTrue(result);
            if (jobSta.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
                Intent isrefreshIntent = new Intent();
                isrefreshIntent.putExtra("selectIndex", currentIndex);
                isrefreshIntent.setAction("area_marking");
                sendBroadcast(isrefreshIntent);
                // Returns the bottom bar to its normal layout and sends isGenerateSubscription 0
                // to leave selection mode, the same steps as the cancel button.
                findViewById(R.id.bottom_layout_one).setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_layout_two).setVisibility(View.GONE);
                sendBroadcast(new Intent("current_marking_GenerateSubscription_fragment").putExtra("isGenerateSubscription", 0));
                ToastUtils.showShortCenterToast(this, jobSta.getString("msg"));
                try {
                    // Opens the new purchase order using the id from the reply data; if parsing
                    // fails, the error is only printed and the toast above has already been shown.
                    JSONObject jData = JSON.parseObject(jobSta.getString("data"));
                    Intent mIntent = new Intent(this, PurchaseMaterialListActivity.class);
                    mIntent.putExtra("projectId", projectId);
                    mIntent.putExtra("orderId", jData.getIntValue("id"));
                    mIntent.putExtra("state", 0);//选材过来，0
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogBox.alert(this, jobSta.getString("msg"));
            }
        } else if (what == 732) {//获取底部按钮
            JSONObject jobSta = Utils.jsonIsTrue(result);
            if (jobSta.getIntValue("status") == 200) {
                // Replaces the wrapper with its data object; a non-200 reply is dropped silently.
                jobSta = jobSta.getJSONObject("data");
                getBottom(jobSta);
            }
        } else if (what == 5682) {
            JSONObject jobSta = Utils.jsonIsTrue(result);
            if (jobSta.getIntValue("status") == 200) {
                // setProcessData parses the full reply again and opens the flow dialog if any flow
                // is listed.
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, jobSta.getString("msg"));
            }
        } else if (what == 38450) {//判断本人是否在流程中
            JSONObject jobSta = Utils.jsonIsTrue(result);
            if (jobSta.getIntValue("status") == 200) {
                // Stores the node id for the picked flow and keeps its range-person flag for the
                // determine button.
                jobSta = JSON.parseObject(jobSta.getString("data"));
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", jobSta.getIntValue("rangePersonnodeId"));
                isRangePerson = jobSta.getIntValue("isRangePerson");
            } else {
                DialogBox.alert(this, jobSta.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
        // Only a failed tag 357 list request closes the screen; other failures leave it open after
        // reporting the error.
        if (what == 357) {
            finish();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the index is tracked; page switching is handled by the tab layout's pager binding.
        currentIndex = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 绑定数据
     */
    private void BindList(String result) {
        // Rebuilds the tab list from the list reply, updates the bottom bar from the same data
        // object, then creates or keeps the pages according to isInit.
        JSONObject jobSta = Utils.jsonIsTrue(result);
        if (jobSta.getIntValue("status") == 200) {
            JSONObject jsonObject = jobSta.getJSONObject("data");
            // Kept both as a field, used in the order-creation URL, and as a string preference.
            ownerRegionMaterialId = jsonObject.getIntValue("ownerRegionMaterialId");
            SharePreferencesUtils.setBasePreferencesStr(this, "ownerRegionMaterialId", jsonObject.getIntValue("ownerRegionMaterialId") + "");
            isRemoveScanSelect = jsonObject.getIntValue("isRemoveScanSelect");
            // When "rows" is missing, the old tabs are not removed and mTopList keeps its previous
            // entries.
            JSONArray array = JSON.parseArray(jsonObject.getString("rows"));
            if (array != null) {
                mEnhanceTabLayout.removeTab();
                mTopList.clear();
                for (int i = 0; i < array.size(); i++) {
                    // Rows that parse to null are skipped, so tab positions follow only the rows
                    // that are kept.
                    JSONObject jsonObj = JSON.parseObject(array.get(i).toString());
                    if (jsonObj != null) {
                        EnhanceTab top = new EnhanceTab();
                        top.id = jsonObj.getIntValue("chooseRegion");
                        top.name = jsonObj.getString("regionname");
                        mTopList.add(top);
                    }
                }
            }
            // The list reply carries the bottom fields too, so state and isHideOperate are current
            // before the pages are built with state.
            getBottom(jsonObject);
            // After a submit (isInit 1) the current pages stay in place and the flag is cleared;
            // otherwise one page is built per tab.
            if (isInit == 0) {
                initFragement(mTopList.size());
            } else {
                isInit = 0;
            }
            // Tabs are added after the pages so the tab layout sees the adapter that matches
            // mTopList.
            mEnhanceTabLayout.addTab(mTopList);

            /**
             * 根据大小产品名称是否显示
             */
            if (mTopList.size() == 0) {
                // With no categories, the placeholder and its add button replace the pager.
                nocontent_img.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
            }
        } else {
            DialogBox.alertFins(this, jobSta.getString("msg"));
        }
    }

    /**
     * 获取底部参数
     */
    private void getBottom(JSONObject jobSta) {
        // Overwrites all flow and permission fields on every call; this also resets processId to
        // "workFlow", discarding any flow picked earlier in the dialog.
        isChonseFlow = jobSta.getIntValue("isChonseFlow");// 提交是否启动流程或变更流程
        myWorkFlowId = jobSta.getIntValue("myWorkFlowId");// 大于0表示流程已启动
        processId = jobSta.getIntValue("workFlow");// 启动第一个流程；
        processOldId = jobSta.getIntValue("workFlow");// 启动第一个流程；不会改变；
        isOldRangePerson = jobSta.getIntValue("isRangePerson");
        allowRequestOrderBtn = jobSta.getIntValue("allowRequestOrderBtn");
        isHideOperate = jobSta.getIntValue("isHideOperate");
        state = jobSta.getIntValue("state");
        // Hidden first and shown again only in state 0, so any other state leaves it hidden.
        saveBtn.setVisibility(View.GONE);
        // A state other than 0, 1 or 2 leaves every other button as it was.
        switch (state) {
            case 0:
                if (isChonseFlow == 1) {
                    mSubmitTx.setText("提交审批");
                } else {
                    mSubmitTx.setText("提交");
                }
                saveBtn.setVisibility(View.VISIBLE);
                // The arguments are ordered (more, purchase, edit, examine, nopass, noexamine);
                // state 0 shows only the submit text, labelled by isChonseFlow.
                setBottomButton(0, 0, 1, 0, 0, 0);
                break;
            case 1:
                // With no flow started, the examine and edit buttons appear; once a flow exists,
                // the submit text becomes a view-approval entry.
                if (myWorkFlowId == 0) {
                    setBottomButton(0, 0, 0, 1, 1, 0);
                } else {
                    mSubmitTx.setText("查看审批");
                    setBottomButton(0, 0, 1, 0, 0, 0);
                }
                break;
            case 2:
                // Values 0 and 1 show the purchase and no-examine buttons; 2 also shows the more
                // button. For example, 2 gives (1,1,0,0,0,1).
                if (allowRequestOrderBtn == 0) {
                    setBottomButton(0, 1, 0, 0, 0, 1);
                } else if (allowRequestOrderBtn == 1) {
                    setBottomButton(0, 1, 0, 0, 0, 1);
                } else if (allowRequestOrderBtn == 2) {
                    setBottomButton(1, 1, 0, 0, 0, 1);
                }
                if (allowRequestOrderBtn == 1) {
                    mPurchaseTx.setText("确认申购");
                } else {
                    mPurchaseTx.setText("生成申购单");
                }
                break;
        }
    }

    /**
     * Each flag value 1 shows its view and any other value hides it; every view except the
     * purchase button also needs isHideOperate to be 0. The edit flag drives mSubmitTx and the
     * nopass flag drives mEditLinear.
     */
    private void setBottomButton(int more, int purchase, int edit, int examine, int nopass, int noexamine) {
        if (more == 1 && isHideOperate == 0) {
            mMoreLinear.setVisibility(View.VISIBLE);
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        if (purchase == 1) {
            mPurchaseLinear.setVisibility(View.VISIBLE);
        } else {
            mPurchaseLinear.setVisibility(View.GONE);
        }
        if (edit == 1 && isHideOperate == 0) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (examine == 1 && isHideOperate == 0) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (nopass == 1 && isHideOperate == 0) {
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (noexamine == 1 && isHideOperate == 0) {
            mNoExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mNoExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the visible page; the size check skips forwarding when the
        // page list is shorter than the current index, for example after it has been cleared.
        if (mFragmentAdapter != null && mPager != null && mPager.getCurrentItem() < mFragmentList.size()) {
            mFragmentAdapter.getItem(mPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 重写点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.generate_subscription_cancel_tx://生成申购单---------------(取消--)
                // Leaves purchase selection mode: restores the normal bottom bar and sends
                // isGenerateSubscription 0.
                findViewById(R.id.bottom_layout_one).setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_layout_two).setVisibility(View.GONE);
                sendBroadcast(new Intent("current_marking_GenerateSubscription_fragment").putExtra("isGenerateSubscription", 0));
                break;
            case R.id.generate_subscription_submit_tx://生成申购单---------------(提交--)
                // Asks the current page, by index, to hand over its selection; the order is posted
                // later, when a "GenerateSubscription_marking" broadcast with the material list
                // reaches BroadReceiver.
                Intent intent = new Intent();
                intent.putExtra("currentIndex", mPager.getCurrentItem());
                intent.setAction("GenerateSubscription_marking_fragment");
                sendBroadcast(intent);
                break;
            case R.id.material_confirm_tx:
                // Once the sheet is past state 0 and a flow has started, the button opens the
                // approval screen (type 20) instead of submitting.
                if (state > 0 && myWorkFlowId > 0) {
                    Intent prossesIntent = new Intent(this, ChangeApprovalProcessActivity.class);
                    prossesIntent.putExtra("type", 20);
                    prossesIntent.putExtra("id", stageId);
                    prossesIntent.putExtra("projectId", projectId);
                    startActivity(prossesIntent);
                } else {
                    // In state 0, submitting asks for confirmation first.
                    if (state == 0) {
                        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("提交后，该选材单将无法继续添加材料，是否确认提交？").setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // When a flow is required, the cached dialog is reused if
                                        // it exists; otherwise the flow list is fetched (tag 5682,
                                        // type 27) and the dialog is built from the reply.
                                        if (isChonseFlow == 1) {
                                            if (mProcessDialog != null) {
                                                mProcessDialog.show();
                                            } else {
                                                setLoadingDiaLog(true);
                                                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=" + 27, 5682, OwnerMaterialRegionProductListActivity.this);
                                            }
                                        } else {
                                            // This branch runs only in state 0, so status is
                                            // always "1" here.
                                            Map<String, String> param = new HashMap<>();
                                            if (state == 0) {
                                                param.put("status", "1");
                                            } else {
                                                param.put("status", "0");
                                            }
                                            setLoadingDiaLog(true);
                                            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId=" + projectId + "&stageId=" + stageId, 20872, param, OwnerMaterialRegionProductListActivity.this);
                                        }
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    } else {
                        // Reached when state is not 0 and no flow has started, so status is "0".
                        Map<String, String> param = new HashMap<>();
                        if (state == 0) {
                            param.put("status", "1");
                        } else {
                            param.put("status", "0");
                        }
                        setLoadingDiaLog(true);
                        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&projectId=" + projectId + "&stageId=" + stageId, 20872, param, OwnerMaterialRegionProductListActivity.this);
                    }
                }
                break;
            case R.id.material_save_tx:
                // Saving targets a page, so it needs at least one tab.
                if (mTopList.size() == 0) {
                    ToastUtils.showShortCenterToast(this, "请先添加品类");
                    return;
                }
                Intent intent_r = new Intent();
                // The action name carries the page index, for example "save_marking_fragment2", so
                // only a receiver registered with that index matches.
                intent_r.setAction("save_marking_fragment" + mPager.getCurrentItem());
                sendBroadcast(intent_r);
                break;
            case R.id.nocontent_btn://添加类型
                Intent mIntent = new Intent(this, AreaMaterialActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("projectId", projectId);
                mIntent.putExtra("stageId", stageId);
                startActivity(mIntent);
                break;
            case R.id.measure_edit_linear:
                // The edit, examine and no-examine buttons call submitstage with status 3, 2 and 4
                // under tag 355, and a success reloads only the bottom bar.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&stageId=" + stageId + "&projectid=" + projectId + "&status=3", 355, this);
                break;
            case R.id.measure_examine_linear:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&stageId=" + stageId + "&projectid=" + projectId + "&status=2", 355, this);
                break;
            case R.id.measure_more_linear:
                // Sends allowRequestOrder=0, the reverse of the confirm call sent by the purchase
                // button.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=allowrequestorder&stageId=" + stageId + "&projectId=" + projectId + "&allowRequestOrder=" + 0, 355, this);
                break;
            case R.id.measure_no_examine_linear:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstage&stageId=" + stageId + "&projectid=" + projectId + "&status=4", 355, this);
                break;
            case R.id.purchase_linear://申购
                // When allowRequestOrderBtn is 1 the order is confirmed on the server directly;
                // otherwise the second bottom bar appears and the pages are told to enter
                // selection mode (isGenerateSubscription 1).
                if (allowRequestOrderBtn == 1) {//确认申购
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=allowrequestorder&stageId=" + stageId + "&projectId=" + projectId + "&allowRequestOrder=" + 1, 355, this);
                } else {
                    findViewById(R.id.bottom_layout_one).setVisibility(View.GONE);
                    findViewById(R.id.bottom_layout_two).setVisibility(View.VISIBLE);
                    sendBroadcast(new Intent("current_marking_GenerateSubscription_fragment").putExtra("isGenerateSubscription", 1));
                }
                break;
            case R.id.determine_btn:// 选择审批流程
                // If the default flow is still chosen, the flag from the bottom data applies;
                // otherwise the flag from the tag 38450 reply applies. For example, workFlow 5
                // with flow 8 picked uses isRangePerson.
                boolean isRangePersonData;
                if (processId == processOldId) {
                    isRangePersonData = isOldRangePerson == 1;
                } else {
                    isRangePersonData = isRangePerson == 1;
                }
                if (isRangePersonData) {
                    // A range person first goes through reviewer-node selection, which posts
                    // submitflow with tag 20872; anyone else submits the flow directly with the
                    // same tag.
                    SelectNodeReviewerManager.getInstance().SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 12).getView(
                            "/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitflow&flowId=" + processId + "&projectId=" + projectId + "&stageId=" + stageId, new HashMap<String, String>(), 20872);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitflow&flowId=" + processId + "&projectId=" + projectId + "&stageId=" + stageId, 20872, this);
                }
                // The dialog is closed whichever submission path was taken.
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 选择流程窗口
     **/
    private void mProcessBuilder() {
        // Builds the flow-picker dialog: the list height comes from Utils.getUISize with 0.5, and
        // the panel width is 85% of the dynamic width.
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = view.findViewById(R.id.lLayout_diabg);
        companyList = view.findViewById(R.id.company_list);
        mChoiseProcessBtn = view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        // The adapter is bound to editionlist itself, so changes to the list appear after
        // notifyDataSetChanged.
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);// 适配器
        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);// 自定义布局应该在这里添加，要在dialog.show()的前面
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);// 点击空白是否消失
        double width = DynamicView.dynamicWidth(this) * 0.85;
        // -2 is WRAP_CONTENT, so the panel's height follows its content.
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) width, -2));
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * 流程数据数据
     */
    private void setProcessData(String result) {
        // Refills the flow list from the reply's data "row" array; an empty result shows a toast
        // and builds no dialog, so the next submit fetches the list again.
        editionlist.clear();
        JSONObject jObjectSta = Utils.jsonIsTrue(result);
        JSONObject jObject = JSON.parseObject(jObjectSta.getString("data"));
        JSONArray array = JSON.parseArray(jObject.getString("row"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jobj = JSON.parseObject(array.get(i).toString());
                GroupEdition item = new GroupEdition();
                item.ischeck = false;
                item.id = jobj.getIntValue("id");
                item.isRangePerson = jobj.getIntValue("isRangePerson");
                item.company = jobj.getString("name");
                editionlist.add(item);
            }
        }
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
            return;
        }
        // Builds the dialog before the adapter refresh and show, because both calls use objects
        // created there.
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.company_list:
                // Records the picked flow and asks whether the user is a range person in it (tag
                // 38450), then marks only the clicked row as checked.
                processId = editionlist.get(position).id;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId=" + projectId + "&flowId=" + processId + "&type=" + 27, 38450, this);
                for (int i = 0; i < editionlist.size(); i++) {
                    GroupEdition check = editionlist.get(i);
                    check.ischeck = false;
                    editionlist.set(i, check);
                }
                GroupEdition item = editionlist.get(position);
                item.ischeck = true;
                editionlist.set(position, item);
                editionAdapter.notifyDataSetChanged();
                break;
        }
    }

    //消息的发送监听
    private class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("GenerateSubscription_marking")) {
                List<Material.MaterialList> list = (List<Material.MaterialList>) intent.getSerializableExtra("matelist");
                // A missing list becomes empty, which posts an empty idstr.
                if (list == null) {
                    list = new ArrayList<>();
                }
                String arrid = "";
                Map<String, String> param = new HashMap<String, String>();
                // Joins each selected item as "id|count" separated by commas: an id of 0 is
                // skipped and a negative id stops the scan. For example, selected (5,2), (0,1),
                // (7,1) gives "5|2,7|1".
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect == 1) {
                        if (list.get(i).id > 0) {
                            if (TextUtils.isEmpty(arrid)) {
                                arrid = "" + list.get(i).id + "|" + list.get(i).count;
                            } else {
                                arrid += "," + list.get(i).id + "|" + list.get(i).count;
                            }
                        } else if (list.get(i).id == 0) {
                            //不处理
                        } else {
                            break;
                        }
                    }
                }
                param.put("idstr", arrid);
                setLoadingDiaLog(true);
                // Tag 5717: on success, onSuccess leaves selection mode and opens the new purchase
                // order.
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=createrequstorder&ispackage=0&version=1&projectId=" + projectId + "&stageid=" + stageId + "&ownerRegionMaterialId=" + ownerRegionMaterialId, 5717, param, OwnerMaterialRegionProductListActivity.this);
            }
        }
    }
}
