/*
 * Shows the detail of swapping one package material in a region for another, prices the swap, and
 * submits the choice. onCreate fetches the detail as flag 357, and Bind fills both the original
 * and the replacement panels, stores the prices and sets the default count. Setting that count
 * fires AttTextWatcher, which computes the upgrade and excess amounts. Clicks change the count,
 * the unlimited flag, the dates and the apply-to-all switch, and the confirm button calls
 * _GetSubmit. onSuccess routes each reply by its request flag, including 503 and 504 follow-up
 * dialogs that resubmit, while files picked in onActivityResult are uploaded, attached and
 * followed by a reload. typeNumber, read once from the intent, switches between the replace form
 * and an edit form with revoke.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.adapter.OwnerImagePathItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, refresh, focus and switch listener. Every network reply comes
 * back through onSuccess or onFailure with the integer flag passed to the request, so a new
 * request needs its own flag and a branch there.
 */
public class StandardMealReplaceDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private PullToRefreshScrollView mScrollView;

    private ImageActi originalIv;//原来的大图
    private TextView originalNameTv;//原来的名称
    private TextView originalSizeTv;//原来的尺寸
    private TextView originalModelTv;//原来的型号
    private TextView originalBrandTv;//原来的品牌
    private TextView standardCountTv;//原来的标配数量
    private TextView originalRemarkTv;//原来的备注
    private TextView mOldOtherSpecTv;//原来的其他规格信息

    private ImageActi mIv;//当前的大图
    private TextView mNameTv;//当前的名称
    private TextView mSizeTv;//当前的尺寸
    private TextView mOtherSpecTv;//当前的其他规格信息
    private TextView mModelTv;//当前的型号
    private TextView mBrandTv;//当前的品牌
    private TextView mSpecTv;//当前的规格
    private TextView mUnitTv;//当前的单位
    private TextView mCategoryTv;//当前的所有分类
    private TextView mAddressTv;//当前的产地
    private TextView mSetMealHintTx;//套餐名称
    private TextView mRemarkTv;//当前的备注
    private LinearLayout mApplyAllLinear;//应用全部大区的布局
    private Switch applyAllSwitch;//应用全部大区
    private TextView mOverPriceTv;//补差价计算公式
    private TextView mCompensationPriceTv;//实际数量（件）
    private TextView mDifferencePriceTv;//补差价钱 需要补偿的钱加超量的钱
    private TextView mUpgradePriceTv;//升级价的金额
    private TextView mUpgradePriceCountTv;//升级价的计算式
    private TextView mExcessPriceTv;//超量价的金额
    private TextView mExcessPriceCountTv;//超量价的计算式

    private LinearLayout mExcessLinear;//超量线性布局
    private LinearLayout mUpgradePriceLinear;//升级费用线性布局
    private LinearLayout mMealStatusLinear;//标签集合
    private RelativeLayout mImgCountRela;//当前的图片数量关联布局
    private RelativeLayout mOriginalImgCountRela;//原来的图片数量关联布局
    private LinearLayout mImgCountLinear;//当前的图片数量线性布局
    private TextView mImgCountTv;//当前的图片数量
    private LinearLayout mOriginalImgCountLinear;//原来的图片数量线性布局
    private TextView mOriginalImgCountTv;//原来的图片数量
    private LinearLayout mMoreMaterialsLinear;//更多材料属性
    private EditText mInputRemarkEdit;//输入备注
    private TextView mExcessPrice;//升级价
    private TextView mStandardDosageTv;//补差价格部分现在的标配数量
    private TextView excess_price_count_tx;//升级费用部分显示不超过的标配数量
    private TextView excess_confirm_count_tx;//确认的数量
    private TextView upgrade_excess_price_tx;//超量价
    private TextView upgrade_excess_price_count_tx;//超量价的标配数量
    private TextView upgrade_excess_confirm_count_tx;//升级费用部分显示的超量的标配数量
    private TextView mCountReduceTv;//减小数量
    private TextView mCountAddTv;//增加数量
    private TextView mIsSelectTv;//几件 显示提供总量
    private TextView mSelectCountTx;//总共的钱 实际补差价格
    private LinearLayout countLinear;//提供数量的布局
    private TextView checkTv;//确定
    private TextView sendDateTv;//发货
    private TextView installDateTv;//安装
    private TextView checkDateTv;//验收

    private EditText mInputCountEdit;//输入提供数量

    private RecyclerView mRecyclerGird;//缩略图
    private OwnerImagePathItemAdapter mGridAdapter;

    /**
     * Mode read from the intent. 1 shows an editable remark. 2 turns the screen into an edit form
     * with its own title, an operation icon for revoke, a hidden count row and a different submit
     * URL. Any other value keeps the plain replace layout.
     */
    private int typeNumber;
    private List<ProjectFile> mFileList = new ArrayList<>();//当前材料的文件数据集合
    private List<ProjectFile> mOriginalFileList = new ArrayList<>();//原来材料的文件数据集合
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();//缩略图数据源
    /**
     * Sent as the changegoosid query value only while mChangegoodsId is 0, together with
     * type=ercode.
     */
    private String mGoodsIdResultStr;//选择的所有材料的id
    /**
     * Set to 1 while the apply-all switch is on, which makes _GetSubmit send the all-region GET
     * instead of the count-based POST.
     */
    private int useallregion;//是否应用所有区域
    private String specId;//规格总参数
    /**
     * Bind overwrites both mChangegoodsId and goodsid with the replacement's goodsid. After the
     * first load, every reload therefore takes the non-scan request branch whenever that id is
     * nonzero.
     */
    private int projectId, selectIndex, regionmaterilid, mChangegoodsId, stage, goodsid;
    /**
     * upgradePrice applies per unit up to totalCount and overPrice per unit beyond it. totalCount
     * is the reply's defaultAmount; 0 disables the threshold, so the whole count is priced at
     * upgradePrice.
     */
    private double upgradePrice, overPrice, totalCount;
    /**
     * 1 means unlimited supply: the count field is hidden and a fixed text is shown in its place.
     * Only the typeNumber 2 submit URL sends it.
     */
    private int isLimit;//不限制

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_new_standard_replace_details_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料-更换详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Absent extras default to 0 or null. A zero mChangegoodsId selects the scan-entry request
        // further down.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        mChangegoodsId = getIntent().getIntExtra("mChangegoodsId", 0);//需要替换的材料id
        stage = getIntent().getIntExtra("stage", 0);//阶段id
        mGoodsIdResultStr = getIntent().getStringExtra("mGoodsIdResultStr");//选择的所有材料的id
        specId = getIntent().getStringExtra("specId");//规格总参数
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled. Pull-down reloads the detail; pull-up only ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // initView must run before the spec text is set, because it is where mOtherSpecTv is
        // looked up; before that the field is null.
        initView();
        try {
            // Shows the spec string passed in the intent. Bind keeps it instead of the server's
            // value whenever specId is not empty.
            mOtherSpecTv.setText("其他规格：" + getIntent().getStringExtra("specStr"));//其他规格 从规格参数列表里面获取
        } catch (Exception e) {
            e.printStackTrace();
        }

        setLoadingDiaLog(true);
        // Two entries into the same detail action. With no single replacement id, the selected ids
        // string is sent with type=ercode; otherwise the single id is sent. Both replies arrive as
        // flag 357. The same pair is repeated after an attachment is saved and on pull-down, so
        // any change to the query belongs in all three places.
        if (mChangegoodsId == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&changegoosid=" + mGoodsIdResultStr + "&type=ercode&stageid=" + stage + "&specStr=" + specId, 357, this);//更换材料详情 材料为扫码的时候使用的入口
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&changegoosid=" + mChangegoodsId + "&stageid=" + stage + "&specStr=" + specId, 357, this);//更换材料详情 手动添加材料的时候使用入口
        }
    }

    //初始化
    private void initView() {
        originalIv = (ImageActi) findViewById(R.id.iv_original);
        originalNameTv = (TextView) findViewById(R.id.tv_original_name);
        originalSizeTv = (TextView) findViewById(R.id.tv_original_size);
        originalModelTv = (TextView) findViewById(R.id.tv_original_model);
        originalBrandTv = (TextView) findViewById(R.id.tv_original_brand);
        standardCountTv = (TextView) findViewById(R.id.tv_standard_count);
        originalRemarkTv = (TextView) findViewById(R.id.tv_original_remark);
        //原来套餐字段
        try {
            ((TextView) findViewById(R.id.original_package_hint_tx)).setText("原" + SharePreferencesUtils.getBasePreferencesStr(StandardMealReplaceDetailActivity.this, "OwnerPackageName") + "内材料");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIv = (ImageActi) findViewById(R.id.iv_now);
        mNameTv = (TextView) findViewById(R.id.tv_now_name);
        mSizeTv = (TextView) findViewById(R.id.tv_now_size);
        mOtherSpecTv = (TextView) findViewById(R.id.tv_now_other_spec);
        mOldOtherSpecTv = (TextView) findViewById(R.id.tv_other_spec);
        mModelTv = (TextView) findViewById(R.id.tv_now_model);
        mBrandTv = (TextView) findViewById(R.id.tv_now_brand);
        mSpecTv = (TextView) findViewById(R.id.tv_now_spec);
        mUnitTv = (TextView) findViewById(R.id.tv_now_unit);
        mCategoryTv = (TextView) findViewById(R.id.tv_now_category);
        mAddressTv = (TextView) findViewById(R.id.tv_now_address);
        mSetMealHintTx = (TextView) findViewById(R.id.set_meal_hint_tx);
        mRemarkTv = (TextView) findViewById(R.id.tv_now_remark);
        mApplyAllLinear = (LinearLayout) findViewById(R.id.apply_all_linear);
        // On this screen the apply-all row is made visible unconditionally.
        mApplyAllLinear.setVisibility(View.VISIBLE);
        applyAllSwitch = (Switch) findViewById(R.id.switch_apply_all);
        // Toggling the switch calls onCheckedChanged, which records useallregion and shows or
        // hides the count row.
        applyAllSwitch.setOnCheckedChangeListener(this);

        mOverPriceTv = (TextView) findViewById(R.id.tv_over_price);
        // Fixed caption for the formula AttTextWatcher computes: upgrade price times actual count,
        // plus excess price times excess count.
        mOverPriceTv.setText("(升级价x实际数) + (超量价x超量数)");
        mCompensationPriceTv = (TextView) findViewById(R.id.tv_compensation_price);
        mDifferencePriceTv = (TextView) findViewById(R.id.price_difference_tx);
        mUpgradePriceTv = (TextView) findViewById(R.id.tv_upgrade_price);
        mUpgradePriceCountTv = (TextView) findViewById(R.id.tv_upgrade_price_count);
        mExcessPriceTv = (TextView) findViewById(R.id.tv_excess_price);
        mExcessPriceCountTv = (TextView) findViewById(R.id.tv_excess_price_count);
        try {
            ((TextView) findViewById(R.id.tv_excess_price_count_package_hint_tx)).setText("材料数超过标配数，超出量转为" + SharePreferencesUtils.getBasePreferencesStr(StandardMealReplaceDetailActivity.this, "OwnerPackageName") + "外材料");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mExcessLinear = (LinearLayout) findViewById(R.id.excess_linear);
        mUpgradePriceLinear = (LinearLayout) findViewById(R.id.upgrade_price_linear);
        mMealStatusLinear = (LinearLayout) findViewById(R.id.meal_status_linear);
        mImgCountRela = (RelativeLayout) findViewById(R.id.now_img_count_rela);
        mImgCountRela.setOnClickListener(this);
        mOriginalImgCountRela = (RelativeLayout) findViewById(R.id.original_img_count_rela);
        mOriginalImgCountRela.setOnClickListener(this);
        mImgCountLinear = (LinearLayout) findViewById(R.id.now_img_count_linear);
        mImgCountTv = (TextView) findViewById(R.id.tv_now_img_count);
        mOriginalImgCountLinear = (LinearLayout) findViewById(R.id.original_img_count_linear);
        mOriginalImgCountTv = (TextView) findViewById(R.id.tv_original_img_count);
        mMoreMaterialsLinear = (LinearLayout) findViewById(R.id.more_materials_linear);
        mMoreMaterialsLinear.setOnClickListener(this);
        mInputRemarkEdit = (EditText) findViewById(R.id.input_remark_edit);
        mExcessPrice = (TextView) findViewById(R.id.excess_price_tx);
        mStandardDosageTv = (TextView) findViewById(R.id.standard_dosage_tx);
        excess_price_count_tx = (TextView) findViewById(R.id.excess_price_count_tx);
        excess_confirm_count_tx = (TextView) findViewById(R.id.excess_confirm_count_tx);
        upgrade_excess_price_tx = (TextView) findViewById(R.id.upgrade_excess_price_tx);
        upgrade_excess_price_count_tx = (TextView) findViewById(R.id.upgrade_excess_price_count_tx);
        upgrade_excess_confirm_count_tx = (TextView) findViewById(R.id.upgrade_excess_confirm_count_tx);
        mCountReduceTv = (TextView) findViewById(R.id.material_count_reduce);
        mCountAddTv = (TextView) findViewById(R.id.material_count_add);
        mCountReduceTv.setOnClickListener(this);
        mCountAddTv.setOnClickListener(this);
        countLinear = (LinearLayout) findViewById(R.id.count_linear);
        mIsSelectTv = (TextView) findViewById(R.id.tv_is_select);
        mSelectCountTx = (TextView) findViewById(R.id.select_count_tx);
        checkTv = (TextView) findViewById(R.id.tv_check);
        // Unlimited-supply row, toggled in onClick. Bind sets its initial state from the reply's
        // isLimit.
        findViewById(R.id.limit_linear).setVisibility(View.VISIBLE);
        findViewById(R.id.limit_linear).setOnClickListener(this);

        // typeNumber is read in onCreate before initView runs, so this branch sees the intent
        // value.
        if (typeNumber == 1) {
            //备注数据绑定
            mRemarkTv.setVisibility(View.GONE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
        } else if (typeNumber == 2) {
            // In edit mode this branch changes the title, adds an operation icon whose click lands
            // in onIntentClick, darkens the upgrade price, swaps in the remark editor, hides the
            // count row and relabels the submit button.
            setTitleContent("材料详情");
            setOperationImage(R.mipmap.icon_design_progress_edit_nor);
            mExcessPrice.setTextColor(ContextCompat.getColor(StandardMealReplaceDetailActivity.this, R.color.purpose_important_color_212121));
            //备注数据绑定
            mRemarkTv.setVisibility(View.GONE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
            countLinear.setVisibility(View.GONE);
            checkTv.setText("确定");
        }

        mInputCountEdit = (EditText) findViewById(R.id.material_number);
        sendDateTv = (TextView) findViewById(R.id.tv_send_date);
        installDateTv = (TextView) findViewById(R.id.tv_install_date);
        checkDateTv = (TextView) findViewById(R.id.tv_check_date);
        checkTv.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
        // The watcher reprices on every change to the field. That includes the setText in Bind,
        // the plus and minus buttons and the clearing done in onFocusChange.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());
        mInputCountEdit.setOnFocusChangeListener(this);

        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_progress_rl);
        // Three columns. Vertical scrolling is turned off so the grid lays out all its rows inside
        // the outer pull-to-refresh scroll view rather than scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(gridLayoutManager);
        // The adapter is given imageRows itself, so Bind refills this same list and calls
        // notifyDataSetChanged instead of creating a new adapter.
        mGridAdapter = new OwnerImagePathItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applying to all regions submits without a count, so the count row is hidden while the
        // switch is checked and shown again when it is unchecked.
        if (isChecked) {
            useallregion = 1;
            countLinear.setVisibility(View.GONE);
        } else {
            useallregion = 0;
            countLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prices the typed count n, with threshold T = totalCount, upgrade price u and excess price o.
     * If T > 0 and n > T, the total is u·T + (n−T)·o; otherwise it is u·n. For example, with u=50,
     * o=80 and T=3, n=5 gives 150 + 2·80 = 310, with an excess of 160 shown as "2.0 x ¥80.0",
     * while n=2 gives 100 with the excess at "¥0.00". Empty or non-numeric text makes
     * Double.valueOf throw before any view is written.
     */
    private class AttTextWatcher implements TextWatcher {//提供数量的变化量绑定
        /**
         * Runs with the new text after each change. In the over-threshold case it is the only
         * callback that also writes the upgrade amount u·T and its "T x ¥u" formula.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                if (totalCount > 0 && (Double.valueOf(String.valueOf(s)) > totalCount)) {
                    mCompensationPriceTv.setText(Double.valueOf(String.valueOf(s)) + " 件");
                    mUpgradePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, totalCount)));
                    mUpgradePriceCountTv.setText(totalCount + " x ¥" + upgradePrice);
                    mDifferencePriceTv.setText("¥" + (DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice))));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mExcessPriceTv.setText("¥" + (DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice)));
                    mExcessPriceCountTv.setText((DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount)) + " x ¥" + overPrice);
                    mIsSelectTv.setText("共" + Double.valueOf(String.valueOf(s)) + "，");
                    mSelectCountTx.setText("¥" + (DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice))));
                } else {
                    mCompensationPriceTv.setText(Double.valueOf(String.valueOf(s)) + " 件");
                    mDifferencePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                    mUpgradePriceCountTv.setText(Double.valueOf(String.valueOf(s)) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共" + Double.valueOf(String.valueOf(s)) + "，");
                    mSelectCountTx.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                }
            } catch (Exception e) {

            }
        }

        /**
         * Runs before the change, so s is still the old text. Whatever it writes is replaced right
         * away by onTextChanged and afterTextChanged for the new text.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                if (totalCount > 0 && (Double.valueOf(String.valueOf(s)) > totalCount)) {
                    mCompensationPriceTv.setText(Double.valueOf(String.valueOf(s)) + " 件");
                    mDifferencePriceTv.setText("¥" + (DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice))));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mExcessPriceTv.setText("¥" + (DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice)));
                    mExcessPriceCountTv.setText((DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount)) + " x ¥" + overPrice);
                    mIsSelectTv.setText("共" + Double.valueOf(String.valueOf(s)) + "，");
                    mSelectCountTx.setText("¥" + (DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice))));
                } else {
                    mCompensationPriceTv.setText(Double.valueOf(String.valueOf(s)) + " 件");
                    mDifferencePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                    mUpgradePriceCountTv.setText(Double.valueOf(String.valueOf(s)) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共" + Double.valueOf(String.valueOf(s)) + "，");
                    mSelectCountTx.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                }
            } catch (Exception e) {

            }

        }

        /**
         * Runs last with the final text, so its output is what stays on screen. In the
         * over-threshold case it leaves the upgrade amount and formula as onTextChanged wrote
         * them.
         */
        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (totalCount > 0 && (Double.valueOf(String.valueOf(s)) > totalCount)) {
                    mCompensationPriceTv.setText(Double.valueOf(String.valueOf(s)) + " 件");
                    mDifferencePriceTv.setText("¥" + (DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice))));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mExcessPriceTv.setText("¥" + (DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice)));
                    mExcessPriceCountTv.setText((DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount)) + " x ¥" + overPrice);
                    mIsSelectTv.setText("共" + Double.valueOf(String.valueOf(s)) + "，");
                    mSelectCountTx.setText("¥" + (DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(String.valueOf(s)), totalCount), overPrice))));
                } else {
                    mCompensationPriceTv.setText(Double.valueOf(String.valueOf(s)) + " 件");
                    mDifferencePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                    mUpgradePriceCountTv.setText(Double.valueOf(String.valueOf(s)) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共" + Double.valueOf(String.valueOf(s)) + "，");
                    mSelectCountTx.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(String.valueOf(s)))));
                }
            } catch (Exception e) {
                // An unparsable count is shown as 1 in the price views; the field itself is left
                // as typed, so it can be cleared.
                onTextChanged("1", 0, 0, 0);
            }
        }
    }

    /**
     * Every reply first hides the loading dialog and ends any pull refresh, then is routed by
     * flag: 357 detail, 732 revoke, 20872 submit, 20840 upload finished, 5717 attachment saved.
     * Any status other than 200 shows the server's msg; for 20872, 503 and 504 get their own
     * dialogs instead.
     */
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 357) {
            JSONObject data = Utils.jsonIsTrue(result);
            if (data.getIntValue("status") == 200) {
                // Bind parses the raw reply text again itself and reads its data object.
                Bind(result);
            } else {
                DialogBox.alert(StandardMealReplaceDetailActivity.this, data.getString("msg"));
            }
        } else if (flag == 732) {//返回全屋标记
            JSONObject data = Utils.jsonIsTrue(result);
            if (data.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                // Sends an area_marking broadcast carrying the selectIndex received in the intent,
                // shows the server's message and closes this screen.
                intent.setAction("area_marking");
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(StandardMealReplaceDetailActivity.this, data.getString("msg"));//执行成功提示
                finish();
            } else {
                DialogBox.alert(StandardMealReplaceDetailActivity.this, data.getString("msg"));
            }
        } else if (flag == 20872) {//选择材料提交后
            JSONObject data = Utils.jsonIsTrue(result);
            if (data.getIntValue("status") == 200) {
                // After a successful submit, the record, replace-list and specification screen
                // classes are passed to SysApplication.removeActivity before the same area_marking
                // broadcast and finish.
                SysApplication.getInstance().removeActivity(OwnerRecordActivity.class);
                SysApplication.getInstance().removeActivity(MealMaterialsReplaceListActivity.class);
                SysApplication.getInstance().removeActivity(SpecificationSelectionDetailsActivity.class);
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(StandardMealReplaceDetailActivity.this, data.getString("msg"));//执行成功提示
                finish();
            } else if (data.getIntValue("status") == 503) {
                new RegionalSynUtils(StandardMealReplaceDetailActivity.this).builder(1).getShareDialog(result, new RegionalSynUtils.OperationRegional() {
                    @Override
                    public void submit(String regionid, String name, int isconfirm) {
                        _GetSubmit(regionid, 1, 0);
                    }
                }, projectId).show();
            } else if (data.getIntValue("status") == 504) {
                AlertDialog dialog = new AlertDialog(StandardMealReplaceDetailActivity.this);
                dialog.builder();
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(data.getString("msg")).setCancelable(false)
                        .setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                _GetSubmit("", 0, 2);
                            }
                        })
                        .setPositiveButton("确认", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                _GetSubmit("", 0, 1);
                            }
                        });
                dialog.show();
            } else {
                DialogBox.alert(StandardMealReplaceDetailActivity.this, data.getString("msg"));
            }
        } else if (flag == 20840) {//文件上传后提交附件
            // The upload reply text is passed on unchanged as the attachment path for this region
            // material and saved under flag 5717.
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("path", result);
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=additemattach&type=1&id=" + regionmaterilid, 5717, objectMap, this);//提交缩略图
        } else if (flag == 5717) {
            JSONObject data = Utils.jsonIsTrue(result);
            if (data.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                if (mChangegoodsId == 0) {
                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&changegoosid=" + mGoodsIdResultStr + "&type=ercode&stageid=" + stage + "&specStr=" + specId, 357, this);//更换材料详情 材料为扫码的时候使用的入口
                } else {
                    _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&changegoosid=" + mChangegoodsId + "&stageid=" + stage + "&specStr=" + specId, 357, this);//更换材料详情 手动添加材料的时候使用入口
                }
                ToastUtils.showShortCenterToast(StandardMealReplaceDetailActivity.this, data.getString("msg"));
            } else {
                DialogBox.alert(StandardMealReplaceDetailActivity.this, data.getString("msg"));
            }
        }
    }

    /**
     * Builds the form map from the three date texts, the remark (sent under both remark and
     * remarks) and specStr, then picks one of three requests, all answered as flag 20872. The
     * confirm button calls it with ("", 0, 0); the 503 and 504 dialogs call it again with their
     * answers.
     */
    private void _GetSubmit(String regionids, int isconfirm, int confirmPositionType) {//提交请求
        //isconfirm:是否确认所有大区执行  1:执行，0:不执行
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("isconfirm", isconfirm + "");
        objectMap.put("regionids", regionids);
        objectMap.put("sendtime", sendDateTv.getText().toString());
        objectMap.put("setuptime", installDateTv.getText().toString());
        objectMap.put("accepttime", checkDateTv.getText().toString());
        objectMap.put("remark", mInputRemarkEdit.getText().toString());//备注
        objectMap.put("remarks", mInputRemarkEdit.getText().toString());//备注
        objectMap.put("specStr", specId + "");
        setLoadingDiaLog(true);

        // Edit mode posts the form to the time-update action with isLimit in the URL; no count is
        // sent.
        if (typeNumber == 2) {
            //isLimit:是否不限量提供 1：是  0：否
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&isLimit=" + isLimit, 20872, objectMap, this);//更换材料标配详情提交
        } else {
            // The all-region request is a GET carrying goodsid, isconfirm and regionids in the
            // query. The dates, remark and specStr collected in objectMap are not part of it.
            if (useallregion == 1) {
                //useallregion:是否应用所有区域 1：是  0：否
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&changegoodsid=" + goodsid + "&useallregion=1&isconfirm=" + isconfirm + "&regionids=" + regionids + "&version=1&confirmPositionType=" + confirmPositionType + "&checkPosition=1", 20872, this);//更换应用所有大区材料标配详情提交
            } else {
                // The single-region request posts the form, puts the count field's raw text in the
                // URL as number, and names mChangegoodsId as the replacement.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&number=" + mInputCountEdit.getText().toString() + "&changegoodsid=" + mChangegoodsId + "&version=1&confirmPositionType=" + confirmPositionType + "&checkPosition=1", 20872, objectMap, this);//更换材料标配详情提交 number:提供数量
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one of the clickable views registered in initView.
        switch (v.getId()) {
            case R.id.limit_linear://不限制
                // Flips isLimit between 0 and 1 and swaps the count field for the fixed unlimited
                // text. The flag is sent only by the edit-mode submit.
                if (isLimit == 0) {
                    isLimit = 1;
                    mInputCountEdit.setVisibility(View.GONE);
                    findViewById(R.id.material_number_tx).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    isLimit = 0;
                    mInputCountEdit.setVisibility(View.VISIBLE);
                    findViewById(R.id.material_number_tx).setVisibility(View.GONE);
                    findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                break;
            case R.id.material_count_add://提供材料加
                try {
                    // Adds 1 to the current count, except that -1 jumps straight to 1 so 0 is
                    // skipped. For example, 2.5 becomes 3.5. Non-numeric text is ignored, and the
                    // setText makes AttTextWatcher reprice.
                    double desaddount = Double.parseDouble(mInputCountEdit.getText().toString());
                    if (desaddount == -1) {//从-1开始，跳过0添加
                        mInputCountEdit.setText(DoubleArithUtil.add(desaddount, 2) + "");
                    } else {
                        desaddount = 1;
                        mInputCountEdit.setText(DoubleArithUtil.add(Double.parseDouble(mInputCountEdit.getText().toString()), desaddount) + "");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.material_count_reduce://提供材料减
                double desreduceCount;
                try {
                    desreduceCount = Double.parseDouble(mInputCountEdit.getText().toString());
                    // Subtracts 1 unless the count is 1 or the result would fall below 0.1. For
                    // example, 3 becomes 2, while 1.05 stays put because 0.05 < 0.1. Each break
                    // leaves the switch without touching the field.
                    if (desreduceCount == 1) {//忽略数量为1的情况和数量相减后小于0.1的两种情况
                        break;
                    } else if (DoubleArithUtil.sub(Double.parseDouble(mInputCountEdit.getText().toString()), 1) < 0.1) {
                        break;
                    } else {
                        mInputCountEdit.setText(DoubleArithUtil.sub(Double.parseDouble(mInputCountEdit.getText().toString()), 1) + "");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.more_materials_linear://更多材料属性
                try {
                    // Shows extra attributes for the goodsid loaded by Bind; before the first Bind
                    // that id is still 0.
                    new MaterialsMoreAttributeSuccess(StandardMealReplaceDetailActivity.this).init(mScrollView).getData(goodsid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.now_img_count_rela://当前材料的图片集合
                // The preview opens only when files exist. Each stored path is turned into a full
                // image URL, and the viewer starts at index 0.
                if (mFileList.size() > 0) {
                    ArrayList<FileProjectDynamic> fileProjectSelects = new ArrayList<>();
                    for (int i = 0; i < mFileList.size(); i++) {
                        FileProjectDynamic file = new FileProjectDynamic();
                        file.url = Utils.getImageFileUrl(mFileList.get(i).filePath);
                        fileProjectSelects.add(file);
                    }
                    FileLoaderUtil.getInstance(StandardMealReplaceDetailActivity.this).mFindFile(fileProjectSelects, 0, "预览");
                }
                break;
            case R.id.original_img_count_rela://原来材料的图片集合
                // Same preview, for the original material's files taken from omdata.
                if (mOriginalFileList.size() > 0) {
                    ArrayList<FileProjectDynamic> fileProjectSelects = new ArrayList<>();
                    for (int i = 0; i < mOriginalFileList.size(); i++) {
                        FileProjectDynamic file = new FileProjectDynamic();
                        file.url = Utils.getImageFileUrl(mOriginalFileList.get(i).filePath);
                        fileProjectSelects.add(file);
                    }
                    FileLoaderUtil.getInstance(StandardMealReplaceDetailActivity.this).mFindFile(fileProjectSelects, 0, "预览");
                }
                break;
            case R.id.tv_check://确定
                // With a default count of 0 the field is not validated at all. Otherwise it must
                // be non-empty, numeric and not 0 before _GetSubmit("", 0, 0) runs. The check also
                // applies while the row is hidden by the apply-all switch or the unlimited flag.
                if (totalCount == 0) {//默认数量为0，直接提交
                    _GetSubmit("", 0, 0);
                } else {
                    if (mInputCountEdit.getText().length() == 0) {
                        ToastUtils.showShortCenterToast(StandardMealReplaceDetailActivity.this, "实际数量不能为空！");
                        return;
                    }
                    try {
                        double checkDoubleCount = Double.valueOf(mInputCountEdit.getText().toString());
                        if (checkDoubleCount == 0) {
                            ToastUtils.showShortCenterToast(StandardMealReplaceDetailActivity.this, "实际数量不能为0！");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(StandardMealReplaceDetailActivity.this, "实际数量格式出错！");
                        return;
                    }
                    _GetSubmit("", 0, 0);
                }

                break;
            case R.id.tv_send_date://发货时间
                // The picker opens on today and cannot go earlier. Months are zero-based in both
                // Calendar and the callback, hence month + 1. The text is written unpadded as
                // year-month-day and sent as sendtime.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(StandardMealReplaceDetailActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        sendDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // Blocking descendant focus keeps the picker's number fields from taking focus, so
                // the soft keyboard does not open over them.
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.tv_install_date://安装日期
                // Same picker for the install date, sent as setuptime.
                Calendar calendarI = Calendar.getInstance();
                DatePickerDialog datePickerDialogI = new DatePickerDialog(StandardMealReplaceDetailActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        installDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendarI.get(Calendar.YEAR), calendarI.get(Calendar.MONTH), calendarI.get(Calendar.DATE));
                datePickerDialogI.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialogI.getDatePicker().setMinDate(calendarI.getTimeInMillis());
                datePickerDialogI.show();
                break;
            case R.id.tv_check_date://验收日期
                // Same picker for the acceptance date, sent as accepttime.
                Calendar calendarC = Calendar.getInstance();
                DatePickerDialog datePickerDialogC = new DatePickerDialog(StandardMealReplaceDetailActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        checkDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendarC.get(Calendar.YEAR), calendarC.get(Calendar.MONTH), calendarC.get(Calendar.DATE));
                datePickerDialogC.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialogC.getDatePicker().setMinDate(calendarC.getTimeInMillis());
                datePickerDialogC.show();
                break;
        }
    }

    //绑定数据
    public void Bind(String mResult) {
        // Fills the screen from the data object of a 357 reply: labels, the original material
        // (omdata), the replacement (changedata), dates, prices, counts, file lists and
        // thumbnails.
        JSONObject result = JSON.parseObject(JSON.parseObject(mResult).getString("data"));

        // Labels are rebuilt from scratch on every load, so reloads do not stack them.
        mMealStatusLinear.removeAllViews();
        JSONArray mLabelRows = JSON.parseArray(result.getString("labelRows"));
        if (mLabelRows != null) {
            for (int i = 0; i < mLabelRows.size(); i++) {
                JSONObject mMealStatusObject = JSON.parseObject(mLabelRows.get(i).toString());
                if (mMealStatusObject != null) {
                    TextView mMealStatusTv = new TextView(StandardMealReplaceDetailActivity.this);
                    mMealStatusTv.setText(mMealStatusObject.getString("name"));
                    // Each label takes its text color and its stroke color from the row's color
                    // string. Color.parseColor throws on a value it cannot parse.
                    mMealStatusTv.setTextColor(Color.parseColor(mMealStatusObject.getString("color")));
                    mMealStatusTv.setTextSize(12);
                    mMealStatusTv.setBackgroundResource(R.drawable.shape_acceptance_border_blue_white);
                    mMealStatusTv.setPadding(Utils.dip2px(StandardMealReplaceDetailActivity.this, 3), Utils.dip2px(StandardMealReplaceDetailActivity.this, 1), Utils.dip2px(StandardMealReplaceDetailActivity.this, 3), Utils.dip2px(StandardMealReplaceDetailActivity.this, 1));
                    // The stroke is set on the background drawable. The cast requires that
                    // background to be a GradientDrawable, which a shape resource inflates to.
                    GradientDrawable myGrad = (GradientDrawable) mMealStatusTv.getBackground();
                    myGrad.setStroke(Utils.dip2px(StandardMealReplaceDetailActivity.this, 1), Color.parseColor(mMealStatusObject.getString("color")));
                    mMealStatusLinear.addView(mMealStatusTv);
                    DynamicView.dynamicMarginLinear(0, 0, Utils.dip2px(StandardMealReplaceDetailActivity.this, 5), 0, mMealStatusTv);
                }
            }
        }

        JSONObject originalTaste = JSON.parseObject(result.getString("omdata"));
        ImagerLoaderUtil.getInstance(StandardMealReplaceDetailActivity.this).displayMyImage(originalTaste.getString("goodsimg"), originalIv, R.mipmap.icon_material_img);
        originalNameTv.setText(originalTaste.getString("goodsname"));
        originalSizeTv.setText("规格：" + originalTaste.getString("spec") + "（单位：" + originalTaste.getString("unitname") + "）");
        originalModelTv.setText("型号：" + originalTaste.getString("barcode"));
        originalBrandTv.setText("品牌：" + originalTaste.getString("brandname"));
        mOldOtherSpecTv.setText("其他规格：" + originalTaste.getString("multiSpecStr"));//其他规格
        // The original spec row is hidden when nothing follows the prefix.
        if (TextUtils.isEmpty(mOldOtherSpecTv.getText().toString().replace("其他规格：", ""))) {
            mOldOtherSpecTv.setVisibility(View.GONE);
        } else {
            mOldOtherSpecTv.setVisibility(View.VISIBLE);
        }
        originalRemarkTv.setText(originalTaste.getString("remark"));

        JSONObject now = JSON.parseObject(result.getString("changedata"));
        ImagerLoaderUtil.getInstance(StandardMealReplaceDetailActivity.this).displayMyImage(now.getString("goodsimg"), mIv, R.mipmap.icon_material_img);
        // Both ids take the replacement's goodsid. Later submits, reloads and the more-attributes
        // view read these values rather than the intent's.
        goodsid = now.getIntValue("goodsid");
        mChangegoodsId = now.getIntValue("goodsid");
        mNameTv.setText(now.getString("goodsname"));
        mSizeTv.setText(now.getString("j_number"));
        mSpecTv.setText(now.getString("spec"));
        mUnitTv.setText(now.getString("unitname"));
        mModelTv.setText(now.getString("barcode"));
        mBrandTv.setText(now.getString("brandname"));
        mCategoryTv.setText(now.getString("categoryname"));
        mAddressTv.setText(now.getString("locality"));
        // A spec string passed in the intent wins. The server's multiSpecStr is used only when
        // specId is empty.
        if (TextUtils.isEmpty(specId)) {
            mOtherSpecTv.setText("其他规格：" + now.getString("multiSpecStr"));//其他规格
        }
        if (TextUtils.isEmpty(mOtherSpecTv.getText().toString().replace("其他规格：", ""))) {
            mOtherSpecTv.setVisibility(View.GONE);
        } else {
            mOtherSpecTv.setVisibility(View.VISIBLE);
        }
        sendDateTv.setText(result.getString("sendtime"));
        installDateTv.setText(result.getString("setuptime"));
        checkDateTv.setText(result.getString("accepttime"));
        // Falls back to 无 when the reply has no package name.
        if (!TextUtils.isEmpty(result.getString("packageName"))) {
            mSetMealHintTx.setText(result.getString("packageName"));
        } else {
            mSetMealHintTx.setText("无");
        }
        mRemarkTv.setText(now.getString("remark"));//备注
        mInputRemarkEdit.setText(now.getString("remark"));
        Utils.setEditCursorLast(mInputRemarkEdit);//光标处于末尾

        // overPrice is stored before the count field is filled below, because that setText runs
        // AttTextWatcher with whatever prices are stored at that moment.
        overPrice = now.getDoubleValue("excessprice");
        upgrade_excess_price_tx.setText("¥" + overPrice);//超量价
        setTextSizeColor(upgrade_excess_price_tx, "¥");
        // An amount of 0 is shown as ∞ in all three standard-quantity labels; any other value is
        // shown as sent.
        if (result.getDoubleValue("amount") == 0) {
            mStandardDosageTv.setText("标配:∞");//现在的标配
            upgrade_excess_price_count_tx.setText("∞");//补差价格的标配
            standardCountTv.setText("标配数量：∞");//原来的标配
        } else {
            mStandardDosageTv.setText("标配:x" + result.getString("amount"));//现在的标配
            upgrade_excess_price_count_tx.setText(">" + result.getString("amount") + "件超量价");//补差价格的标配
            standardCountTv.setText("标配数量：" + result.getString("amount"));//原来的标配
        }

        upgrade_excess_price_tx.setTextColor(ContextCompat.getColor(StandardMealReplaceDetailActivity.this, R.color.DynamicColor1));

        excess_confirm_count_tx.setText("确认:x" + result.getString("totalQuantity"));//确认的数量


        // Same ordering rule as overPrice: upgradePrice must be stored before the count field is
        // filled.
        upgradePrice = result.getDoubleValue("upgradeprice");//不大于标配数量时的升级价
        mExcessPrice.setText("¥" + result.getDoubleValue("upgradeprice"));//升级价
        setTextSizeColor(mExcessPrice, "¥");//升级价
        // This caption shows amount, while the pricing threshold is totalCount from defaultAmount;
        // they are separate fields of the reply.
        excess_price_count_tx.setText("≤" + result.getString("amount") + "件升级价");//升级费用部分显示不超过的标配数量


        // In edit mode excessdata.total is shown as 超量:x, with visibility taken from isexcessdata.
        // Otherwise it is shown as 确认:x only when positive and blanked when 0.
        JSONObject excessdata = JSON.parseObject(result.getString("excessdata"));
        if (typeNumber == 2) {
            if (result.getIntValue("isexcessdata") == 1) {
                upgrade_excess_confirm_count_tx.setVisibility(View.VISIBLE);
            } else {
                upgrade_excess_confirm_count_tx.setVisibility(View.GONE);
            }
            upgrade_excess_confirm_count_tx.setText("超量:x" + excessdata.getDoubleValue("total"));//升级费用部分显示的超量的标配数量
            excess_confirm_count_tx.setVisibility(View.VISIBLE);
        } else {
            if (excessdata.getDoubleValue("total") > 0) {
                upgrade_excess_confirm_count_tx.setText("确认:x" + excessdata.getDoubleValue("total"));//升级费用部分显示的超量的标配数量
            } else {
                upgrade_excess_confirm_count_tx.setText("");//超量的标配数量
            }
        }

        // The setText fires AttTextWatcher, which prices the default count using the threshold and
        // prices just stored. For example, a defaultAmount of 3 shows "3.0" priced at u·3, since 3
        // is not greater than T.
        totalCount = result.getDoubleValue("defaultAmount");
        mInputCountEdit.setText(totalCount + "");

        // The replacement's file list is rebuilt on each load and read by the preview click. The
        // counter shows its size, and the row hides at 0.
        mFileList.clear();
        JSONArray imageRow = now.getJSONArray("imageRow");
        if (imageRow != null) {
            for (int j = 0; j < imageRow.size(); j++) {
                JSONObject imgObject = imageRow.getJSONObject(j);
                if (imgObject != null) {
                    ProjectFile item = new ProjectFile();
                    item.id = imgObject.getIntValue("id");
                    item.filePath = imgObject.getString("path");
                    item.fileName = imgObject.getString("title");
                    item.uploadTime = imgObject.getString("createTime");
                    item.fileSize = imgObject.getString("size");
                    item.uploadName = "";
                    mFileList.add(item);
                }
            }
        }
        mImgCountTv.setText(mFileList.size() + "");
        if (mFileList.size() == 0) {
            mImgCountLinear.setVisibility(View.GONE);
        } else {
            mImgCountLinear.setVisibility(View.VISIBLE);
        }

        //原来的图片数据
        mOriginalFileList.clear();
        // The original material's files come from omdata.imageRow, in the same shape as the
        // replacement's.
        JSONArray originalImageRow = originalTaste.getJSONArray("imageRow");
        if (originalImageRow != null) {
            for (int j = 0; j < originalImageRow.size(); j++) {
                JSONObject imgObject = originalImageRow.getJSONObject(j);
                if (imgObject != null) {
                    ProjectFile item = new ProjectFile();
                    item.id = imgObject.getIntValue("id");
                    item.filePath = imgObject.getString("path");
                    item.fileName = imgObject.getString("title");
                    item.uploadTime = imgObject.getString("createTime");
                    item.fileSize = imgObject.getString("size");
                    item.uploadName = "";
                    mOriginalFileList.add(item);
                }
            }
        }
        mOriginalImgCountTv.setText(mOriginalFileList.size() + "");
        if (mOriginalFileList.size() == 0) {
            mOriginalImgCountLinear.setVisibility(View.GONE);
        } else {
            mOriginalImgCountLinear.setVisibility(View.VISIBLE);
        }

        // In edit mode the amounts are recomputed from the confirmed totalQuantity, overwriting
        // what the watcher drew for the default count with the same formula. If totalQuantity is
        // missing or non-numeric, Double.valueOf throws before any view is written and the
        // watcher's values stay.
        if (typeNumber == 2) {//补差价
            try {
                String escessCount = result.getString("totalQuantity");
                if (totalCount > 0 && (Double.valueOf(escessCount) > totalCount)) {
                    mCompensationPriceTv.setText(Double.valueOf(escessCount) + " 件");
                    mDifferencePriceTv.setText("¥" + (DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(escessCount), totalCount), overPrice)) + ""));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mExcessPriceTv.setText("¥" + (DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(escessCount), totalCount), overPrice)));
                    mExcessPriceCountTv.setText((DoubleArithUtil.sub(Double.valueOf(escessCount), totalCount)) + " x ¥" + overPrice);
                    mIsSelectTv.setText("共" + Double.valueOf(escessCount) + "，");
                    mSelectCountTx.setText("¥" + (DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(escessCount), totalCount), overPrice))));
                } else {
                    mCompensationPriceTv.setText(Double.valueOf(escessCount) + " 件");
                    mDifferencePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(escessCount))));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(escessCount))));
                    mUpgradePriceCountTv.setText(Double.valueOf(escessCount) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共" + Double.valueOf(escessCount) + "，");
                    mSelectCountTx.setText("¥" + (DoubleArithUtil.mul(upgradePrice, Double.valueOf(escessCount))));
                }
            } catch (Exception e) {

            }
        }

        // Restores the unlimited flag and its row state from the reply, mirroring the toggle in
        // onClick.
        isLimit = result.getIntValue("isLimit");//是否不限量提供 1：是  0：否
        if (isLimit == 1) {
            mInputCountEdit.setVisibility(View.GONE);
            findViewById(R.id.material_number_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        } else {
            mInputCountEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.material_number_tx).setVisibility(View.GONE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        }
        // Thumbnail rows. The shared list is cleared only when pathRows is present, and any entry
        // with a non-empty isVR is flagged as a panorama.
        JSONArray pathRowsArray = JSON.parseArray(result.getString("pathRows"));//用于缩略图展示
        if (pathRowsArray != null) {
            imageRows.clear();
            for (int j = 0; j < pathRowsArray.size(); j++) {
                JSONObject object = pathRowsArray.getJSONObject(j);
                FileProjectDynamic imageRowBean = new FileProjectDynamic();
                imageRowBean.id = object.getIntValue("id");
                imageRowBean.isPanorama = !TextUtils.isEmpty(object.getString("isVR")) ? 1 : 0;
                imageRowBean.panoramaStr = object.getString("isVR");
                imageRowBean.shareTitle = object.getString("title");
                imageRowBean.fileName = object.getString("title");
                imageRowBean.url = object.getString("path");
                imageRows.add(imageRowBean);
            }
        }
        // With attachment permission, an extra entry of fileType 1 pointing at the host is
        // appended after the real thumbnails. The same flag is also passed to setShowDelete.
        if (result.getIntValue("isAttachment") == 1) {//是否有操作修改凭证权限
            FileProjectDynamic imageRowBean = new FileProjectDynamic();
            imageRowBean.fileType = 1;
            imageRowBean.url = Utils.getHost();
            imageRows.add(imageRowBean);
        }
        // The adapter receives the region material and project ids before the grid is refreshed.
        mGridAdapter.setCspId(regionmaterilid, projectId);
        mGridAdapter.setShowDelete(result.getIntValue("isAttachment"));
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * Enlarges the text between the currency sign and the first dot to 23dp. For "¥310.0" the sign
     * is at 0 and the dot at 4, so the span covers "310". The span is built from the plain string,
     * so earlier spans are dropped, and text without a dot makes indexOf return -1 and setSpan
     * throw.
     */
    private void setTextSizeColor(TextView tx, String t1) {//放大金额符号之后到小数点之前部分的字号
        SpannableString spannableStringPrice = new SpannableString(tx.getText().toString());
        spannableStringPrice.setSpan(new AbsoluteSizeSpan(Utils.dip2px(StandardMealReplaceDetailActivity.this, 23)), tx.getText().toString().indexOf(t1)
                        + 1,
                tx.getText().toString().indexOf(".")
                , Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置字号
        tx.setText(spannableStringPrice);
    }

    /**
     * On gaining focus, a count of 0 or below, or an empty or unparseable one, is cleared so the
     * user can type fresh, and a positive count is fully selected so typing replaces it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String countStr = mInputCountEdit.getText().toString();
        if (hasFocus) {
            if (Utils.setDouble(countStr) <= 0) {
                mInputCountEdit.setText("");
            } else {
                mInputCountEdit.setSelectAllOnFocus(true);
                mInputCountEdit.selectAll();
            }
        }
    }

    @Override
    protected void onBackClick(View v) {
        // Back only finishes the screen; no result is set for the caller.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Only edit mode acts on the operation icon. Its revoke item opens a second confirmation,
        // whose confirm sends returnpackagematerial as flag 732; cancel does nothing.
        if (typeNumber == 2) {
            ActionSheetDialog addDialog = new ActionSheetDialog(StandardMealReplaceDetailActivity.this);
            addDialog.builder();
            addDialog.setCancelable(true);
            addDialog.setCanceledOnTouchOutside(true);
            addDialog.addSheetItem("撤销", ActionSheetDialog.SheetItemColor.Grad,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new AlertDialog(StandardMealReplaceDetailActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("请确认是否撤销？")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setLoadingDiaLog(true);
                                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=returnpackagematerial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&stage=" + stage, 732, StandardMealReplaceDetailActivity.this);//标记到全屋
                                        }
                                    })
                                    .setNegativeButton("取消", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        }
                    });
            addDialog.show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Repeats the onCreate load with the current mChangegoodsId, which after a Bind is the
        // replacement's id.
        setLoadingDiaLog(true);
        if (mChangegoodsId == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&changegoosid=" + mGoodsIdResultStr + "&type=ercode&stageid=" + stage + "&specStr=" + specId, 357, this);//更换材料详情 材料为扫码的时候使用的入口
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&changegoosid=" + mChangegoodsId + "&stageid=" + stage + "&specStr=" + specId, 357, this);//更换材料详情 手动添加材料的时候使用入口
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing to load on pull-up, so the animation is simply ended.
        mScrollView.onRefreshComplete();
    }


    @Override
    public void onFailure(Object error, int flag) {
        // For every flag, a failure clears the loading dialog and refresh state before Config
        // reports the error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 732 here is an activity result, separate from the 732 network flag. Its
        // selector_results paths are uploaded as flag 20840, which onSuccess then saves as an
        // attachment.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {//操作成功
                ArrayList<String> mSelector = data.getStringArrayListExtra("selector_results");
                setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelector, 20840, this);
            }
        } else if (requestCode == 1) {//相册上传文件
            if (resultCode == RESULT_OK) {
                // Files from the file picker arrive as a set of FileInfo. Each path becomes a file
                // URI, is resolved through AboutUsActivity.getPath on KitKat and later, and is
                // uploaded like the images.
                HashSet<FileInfo> stobjectsExtra = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                ArrayList<String> path = new ArrayList<String>();
                for (FileInfo each : stobjectsExtra) {
                    Uri uri = Uri.parse("file://" + each.getFilePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        path.add(AboutUsActivity.getPath(StandardMealReplaceDetailActivity.this, uri));//Android 4.4及以上获取路径
                    } else {
                        path.add(uri.getPath());
                    }
                }
                setLoadingContent("上传文件中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(path, 20840, this);
            }
        }
    }

    /**
     * Required override with nothing to do here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
