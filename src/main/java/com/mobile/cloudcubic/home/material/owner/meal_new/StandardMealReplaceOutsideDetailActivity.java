/*
 * Shows the detail of one material replacement, putting the package's original material beside the
 * current one and pricing the chosen quantity. onCreate reads its ids from the Intent, builds the
 * views and sends request 357. onSuccess hands a 200 reply to Bind, which fills both material
 * cards, the attachment lists and the price breakdown, and stores totalCount, upgradePrice,
 * overPrice and goodsid for later use. Each edit of the count field goes through AttTextWatcher,
 * which reprices from those stored values. The submit view checks the count and calls _GetSubmit;
 * its reply (request 20872) either closes the screen with an area_marking broadcast or opens a
 * dialog that resubmits with extra parameters.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, pull refresh, focus on the count field and the
 * apply-to-all switch, so each callback below reads and writes the shared fields directly.
 */
public class StandardMealReplaceOutsideDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
    private PullToRefreshScrollView mScrollView;//滚动栏目
    private LinearLayout originalLinear;//原始数据
    private ImageActi originalIv;
    private TextView originalNameTv, originalSizeTv, originalModelTv, originalBrandTv, standardCountTv, originalRemarkTv;//原数据信息

    private ImageActi mIv;
    private TextView mNameTv, mSizeTv, mSpecTv, mUnitTv, mModelTv, mBrandTv, mCategoryTv, mAddressTv, mSetMealHintTx;//现数据信息
    private TextView mOldOtherSpecTv, mOtherSpecTv;//原/现其他规格
    private TextView mRemarkTv;
    private EditText mInputRemarkEdit;//备注/备注编辑框
    private LinearLayout mApplyAllLinear;//应用到其它分区
    private Switch applyAllSwitch;//是否应用于所有分区
    private TextView mOverPriceTv, mCompensationPriceTv, mDifferencePriceTv,
            mUpgradePriceTv, mUpgradePriceCountTv, mExcessPriceTv, mExcessPriceCountTv;
    private LinearLayout mExcessLinear,mUpgradePriceLinear;//超量金额布局
    private LinearLayout mMealStatusLinear;//状态布局
    private RelativeLayout mImgCountRela;//现附件
    private LinearLayout mImgCountLinear;
    private TextView mImgCountTv;
    private RelativeLayout mOriginalImgCountRela;//原附件
    private LinearLayout mOriginalImgCountLinear;
    private TextView mOriginalImgCountTv;
    private LinearLayout mMoreMaterialsLinear;
    /**
     * Attachments of the current material. Each Bind clears and refills this list, and the
     * attachment click reads it to build the preview list.
     */
    private List<ProjectFile> mFileList = new ArrayList<>();
    /**
     * Attachments of the original package material, kept the same way as mFileList but filled from
     * omdata.
     */
    private List<ProjectFile> mOriginalFileList = new ArrayList<>();
    private TextView mExcessPrice;//超量金额
    private TextView mStandardDosageTv;//标配用量
    private TextView excess_price_count_tx;//金额计算公示
    private TextView upgrade_excess_price_tx;
    private TextView upgrade_excess_price_count_tx,excess_confirm_count_tx,upgrade_excess_confirm_count_tx;
    /**
     * Only Bind sets these, from defaultAmount, upgradeprice and excessprice. AttTextWatcher reads
     * them on every edit, so before the first reply all three are 0 and any count prices at 0.
     */
    private double totalCount, upgradePrice, overPrice;//标配数量,升级单价,超量单价
    private TextView mCountReduceTv, mCountAddTv;//减号  加号
    private LinearLayout countLinear;//应用到其它分区 数量编辑框
    private EditText mInputCountEdit;//数量编辑框
    private TextView mIsSelectTv, mSelectCountTx;//选中分区金额，是否选中
    private TextView sendDateTv, installDateTv, checkDateTv;//计划发货日期，安装时间，验收时间
    private TextView checkTv;

    private Material.MaterialList materialsEntity = null;//页面跳转，传参
    /**
     * When this is 1, the formula text and the shown unit price use the upgrade price. Any other
     * value hides the upgrade row and the original-material card.
     */
    private int isUpgrade;//是否包含升级价
    /**
     * Taken from excessdata.goodsid in Bind. The more-attributes click and the apply-to-all submit
     * use it, and it stays 0 until the first reply arrives.
     */
    private int goodsid;//用来更多材料信息显示
    private int mChangegoodsId;//更换的材料id
    /**
     * Besides choosing the time-only endpoint in _GetSubmit, the value 2 makes Bind label the
     * excess line 超量 and show it only when isexcessdata is 1.
     */
    private int typeNumber;//材料更换类型，2：只更新时间
    /**
     * Sent back in the area_marking broadcast after a successful submit.
     */
    private int selectIndex;
    /**
     * Identifies the region material row, and every detail and submit URL carries it.
     */
    private int regionmaterilid;
    /**
     * useallregion is 1 while applyAllSwitch is on, which makes _GetSubmit take its GET branch.
     * stage goes out as stageid on every detail request.
     */
    private int projectId, useallregion,stage;

    @Override
    protected String setTitleString() {
        return "材料-更换详情";
    }

    @Override
    protected void onCreateView(Bundle paramBundle) {
        setContentView(R.layout.home_material_owner_meal_new_standard_replace_details_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this); // 这是在初始化创建对象,放入到Activity栈中
        // Every extra defaults to 0 when it is absent, so a missing id is sent to the server as 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        isUpgrade = getIntent().getIntExtra("isUpgrade", 0);
        stage = getIntent().getIntExtra("stage", 0);
        mChangegoodsId = getIntent().getIntExtra("mChangegoodsId", 0);
        materialsEntity = (Material.MaterialList) getIntent().getSerializableExtra("materialsEntity");
        mScrollView = findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads the data; pull-up just ends
        // the refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);//列表刷新等操作
        // The views must be bound before the request is sent, because onSuccess and Bind write
        // into them when the reply arrives.
        initView();
        setLoadingDiaLog(true);
        // Request code 357 routes the reply to Bind in onSuccess. onPullDownToRefresh rebuilds the
        // same URL.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&changegoosid=" + mChangegoodsId+"&stageid="+stage, 357, this);
    }

    /**
     * Looks up every view and registers this activity as the listener for clicks, focus and the
     * switch. It also sets the fixed texts and visibility that do not depend on the server reply.
     * onCreate calls it once, before the first request.
     */
    private void initView() {
        originalLinear = findViewById(R.id.original_linear);
        originalIv = findViewById(R.id.iv_original);
        originalNameTv = findViewById(R.id.tv_original_name);
        originalSizeTv = findViewById(R.id.tv_original_size);
        originalModelTv = findViewById(R.id.tv_original_model);
        originalBrandTv = findViewById(R.id.tv_original_brand);
        standardCountTv = findViewById(R.id.tv_standard_count);
        originalRemarkTv = findViewById(R.id.tv_original_remark);
        // The package name comes from the base preferences. A failure is only logged and leaves
        // the layout's default hint in place.
        try {
            ((TextView) findViewById(R.id.original_package_hint_tx)).setText("原" +SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "内材料");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIv = findViewById(R.id.iv_now);
        mNameTv = findViewById(R.id.tv_now_name);
        mSizeTv = findViewById(R.id.tv_now_size);
        mModelTv = findViewById(R.id.tv_now_model);
        mBrandTv = findViewById(R.id.tv_now_brand);
        mSpecTv = findViewById(R.id.tv_now_spec);
        mOldOtherSpecTv = findViewById(R.id.tv_other_spec);
        mOtherSpecTv = findViewById(R.id.tv_now_other_spec);
        mUnitTv = findViewById(R.id.tv_now_unit);
        mCategoryTv = findViewById(R.id.tv_now_category);
        mAddressTv = findViewById(R.id.tv_now_address);
        mSetMealHintTx = findViewById(R.id.set_meal_hint_tx);
        mRemarkTv = findViewById(R.id.tv_now_remark);
        mApplyAllLinear = findViewById(R.id.apply_all_linear);
        // Hidden at start, like countLinear further down, so useallregion keeps its default 0
        // until the switch is toggled.
        mApplyAllLinear.setVisibility(View.GONE);
        applyAllSwitch = findViewById(R.id.switch_apply_all);
        applyAllSwitch.setOnCheckedChangeListener(this);
        mOverPriceTv = findViewById(R.id.tv_over_price);
        mCompensationPriceTv = findViewById(R.id.tv_compensation_price);
        mDifferencePriceTv = findViewById(R.id.price_difference_tx);
        mUpgradePriceTv = findViewById(R.id.tv_upgrade_price);
        mUpgradePriceCountTv = findViewById(R.id.tv_upgrade_price_count);
        mExcessPriceTv = findViewById(R.id.tv_excess_price);
        mExcessPriceCountTv = findViewById(R.id.tv_excess_price_count);
        try {
            ((TextView) findViewById(R.id.tv_excess_price_count_package_hint_tx)).setText("材料数超过标配数，超出量转为" + SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "外材料");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mExcessLinear = findViewById(R.id.excess_linear);
        mUpgradePriceLinear = findViewById(R.id.upgrade_price_linear);
        mMealStatusLinear = findViewById(R.id.meal_status_linear);
        mImgCountRela = findViewById(R.id.now_img_count_rela);
        mImgCountRela.setOnClickListener(this);
        mOriginalImgCountRela = findViewById(R.id.original_img_count_rela);
        mOriginalImgCountRela.setOnClickListener(this);
        mImgCountLinear = findViewById(R.id.now_img_count_linear);
        mImgCountTv = findViewById(R.id.tv_now_img_count);
        mOriginalImgCountLinear = findViewById(R.id.original_img_count_linear);
        mOriginalImgCountTv = findViewById(R.id.tv_original_img_count);
        mMoreMaterialsLinear = findViewById(R.id.more_materials_linear);
        mMoreMaterialsLinear.setOnClickListener(this);
        mInputRemarkEdit = findViewById(R.id.input_remark_edit);
        mExcessPrice = findViewById(R.id.excess_price_tx);
        mStandardDosageTv = findViewById(R.id.standard_dosage_tx);
        excess_price_count_tx = findViewById(R.id.excess_price_count_tx);
        excess_confirm_count_tx = findViewById(R.id.excess_confirm_count_tx);
        // Shown from the start; Bind later fills it with the confirmed total quantity.
        excess_confirm_count_tx.setVisibility(View.VISIBLE);
        upgrade_excess_price_tx = findViewById(R.id.upgrade_excess_price_tx);
        upgrade_excess_price_count_tx = findViewById(R.id.upgrade_excess_price_count_tx);
        upgrade_excess_confirm_count_tx = findViewById(R.id.upgrade_excess_confirm_count_tx);
        mCountReduceTv = findViewById(R.id.material_count_reduce);
        mCountAddTv = findViewById(R.id.material_count_add);
        mCountReduceTv.setOnClickListener(this);
        mCountAddTv.setOnClickListener(this);
        countLinear = findViewById(R.id.count_linear);
        mIsSelectTv = findViewById(R.id.tv_is_select);
        mSelectCountTx = findViewById(R.id.select_count_tx);
        setTitleContent("材料详情");
        mExcessPrice.setTextColor(ContextCompat.getColor(this, R.color.purpose_important_color_212121));
        // The remark is read-only here: the text view is shown and the editor hidden. _GetSubmit
        // still sends the editor's text, which Bind fills with the same remark.
        mRemarkTv.setVisibility(View.VISIBLE);
        mInputRemarkEdit.setVisibility(View.GONE);
        countLinear.setVisibility(View.GONE);
        // isUpgrade decides which price formula is described. Without an upgrade price only the
        // excess formula applies, so the upgrade row and the original card are hidden.
        if (isUpgrade == 1) {
            mOverPriceTv.setText("(升级价x实际数) + (超量价x超量数)");
        } else {
            mOverPriceTv.setText("超量价x超量数");
            mUpgradePriceLinear.setVisibility(View.GONE);
            originalLinear.setVisibility(View.GONE);
        }
        findViewById(R.id.bottom_linear).setVisibility(View.GONE);
        mInputCountEdit = findViewById(R.id.material_number);
        sendDateTv = findViewById(R.id.tv_send_date);
        installDateTv = findViewById(R.id.tv_install_date);
        checkDateTv = findViewById(R.id.tv_check_date);
        checkTv = findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        // The watcher reprices on every change, including the setText calls made by Bind and by
        // the plus and minus buttons.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());
        mInputCountEdit.setOnFocusChangeListener(this);
    }

    /**
     * Keeps useallregion in step with the switch. Applying to all regions needs no count, so the
     * count editor hides when the switch is on and shows when it is off. _GetSubmit reads
     * useallregion to pick its request.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            //是
            useallregion = 1;
            countLinear.setVisibility(View.GONE);
        } else {
            //否
            useallregion = 0;
            countLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles both requests: 357 is the detail load and 20872 the submit. The loading dialog and
     * the pull refresh are ended first, so they close whatever status comes back.
     */
    @Override
    public void onSuccess(String paramObject, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//取消刷新
        JSONObject object;
        if (requestCode == 357) {
            // Utils.jsonIsTrue turns the reply into an object whose status field picks the branch.
            // Bind parses the raw string again on its own.
            object = Utils.jsonIsTrue(paramObject);
            if (object.getIntValue("status") == 200) {
                Bind(paramObject);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 20872) {
            object = Utils.jsonIsTrue(paramObject);
            if (object.getIntValue("status") == 200) {
                // On success the previous screen learns which region index changed through an
                // area_marking broadcast carrying selectIndex, and then this screen closes.
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                finish();
            } else if (object.getIntValue("status") == 503) {
                // Status 503 opens the region picker from RegionalSynUtils for this project. The
                // chosen data is resent as regionids, with isconfirm 1 and confirmPositionType 0.
                new RegionalSynUtils(StandardMealReplaceOutsideDetailActivity.this).builder(1).getShareDialog(paramObject, new RegionalSynUtils.OperationRegional() {
                    @Override
                    public void submit(String data, String regionName, int regionidFlag) {
                        _GetSubmit(data, 1, 0);
                    }
                }, projectId).show();
            } else if (object.getIntValue("status") == 504) {
                // Status 504 asks the user to confirm with the server's message, and the dialog
                // cannot be dismissed without a choice. Cancel resubmits with confirmPositionType
                // 2 and confirm with 1, both with empty regionids and isconfirm 0.
                AlertDialog dialog = new AlertDialog(this);
                dialog.builder();
                dialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg(object.getString("msg")).setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _GetSubmit("", 0, 2);
                    }
                }).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _GetSubmit("", 0, 1);
                    }
                });
                dialog.show();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /**
     * Ends the loading dialog and the pull refresh the same way onSuccess does, then leaves it to
     * Config.setRequestFailure to report the failure.
     */
    @Override
    public void onFailure(Object paramObject, int paramInt) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();//取消刷新
        Config.setRequestFailure(this, paramObject);
    }

    @Override
    protected void onIntentClick(View paramView) {

    }

    @Override
    protected void onBackClick(View paramView) {
        finish();
    }

    /**
     * Sends the change for this region material with request code 20872. regionids and isconfirm
     * come from the 503 region dialog and are otherwise empty and 0. confirmPositionType is 0 on a
     * first submit, and 1 or 2 after the 504 dialog. The three dates and the remark are read from
     * the views at the time of the call.
     */
    private void _GetSubmit(String regionids, int isconfirm, int confirmPositionType) {
        Map<String, String> map = new HashMap<>();
        map.put("isconfirm", isconfirm + "");
        map.put("regionids", regionids);
        map.put("sendtime", sendDateTv.getText().toString());
        map.put("setuptime", installDateTv.getText().toString());
        map.put("accepttime", checkDateTv.getText().toString());
        map.put("remark", mInputRemarkEdit.getText().toString());
        // The remark is sent under both the remark and remarks keys.
        map.put("remarks", mInputRemarkEdit.getText().toString());
        setLoadingDiaLog(true);
        // With typeNumber 2 only the dates and remark are posted, to updatepackagemateriltime,
        // without any count or material id.
        if(typeNumber==2){
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId,20872, map, this);
        }else{
            // Applying to every region uses a GET that carries goodsid from Bind, with isconfirm
            // and regionids in the URL; the form map is not sent on this branch.
            if (useallregion == 1) {
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&changegoodsid=" + goodsid + "&useallregion=1&isconfirm=" + isconfirm + "&regionids=" + regionids + "&version=1&confirmPositionType=" + confirmPositionType + "&checkPosition=1", 20872, StandardMealReplaceOutsideDetailActivity.this);
            } else {
                // A single-region change posts the form and puts the raw count text and
                // mChangegoodsId from the Intent in the URL. The submit click has already checked
                // that the count is non-empty, numeric and non-zero.
                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&number=" + mInputCountEdit.getText().toString() + "&changegoodsid=" + mChangegoodsId + "&version=1&confirmPositionType=" + confirmPositionType + "&checkPosition=1", 20872, map, StandardMealReplaceOutsideDetailActivity.this);
            }
        }
    }

    /**
     * Reloads with the same detail request as onCreate. Bind then clears and rebuilds the labels
     * and attachments, so nothing is duplicated.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&changegoosid=" + mChangegoodsId+"&stageid="+stage, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up has nothing to load, so the refresh ends at once.
        mScrollView.onRefreshComplete();//取消刷新
    }

    /**
     * Dispatches clicks on the views registered in initView: the attachment previews, more
     * attributes, the count plus and minus buttons, and submit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.now_img_count_rela://点击查看现图片资料
                // With no attachments nothing happens. Otherwise each path becomes a full image
                // URL and the preview opens at the first one.
                if (mFileList.size() > 0) {
                    ArrayList<FileProjectDynamic> fileImgList = new ArrayList<>();
                    for (int i = 0; i < mFileList.size(); i++) {
                        FileProjectDynamic fileEntity = new FileProjectDynamic();
                        fileEntity.url = Utils.getImageFileUrl(mFileList.get(i).filePath);
                        fileImgList.add(fileEntity);
                    }
                    FileLoaderUtil.getInstance(this).mFindFile(fileImgList, 0, "预览");
                }
                break;
            case R.id.original_img_count_rela://点击查看原图片资料
                // Same as the current attachments, but for the original material's list.
                if (mOriginalFileList.size() > 0) {
                    ArrayList<FileProjectDynamic> fileImgList = new ArrayList<>();
                    for (int i = 0; i < mOriginalFileList.size(); i++) {
                        FileProjectDynamic fileEntity = new FileProjectDynamic();
                        fileEntity.url = Utils.getImageFileUrl(mOriginalFileList.get(i).filePath);
                        fileImgList.add(fileEntity);
                    }
                    FileLoaderUtil.getInstance(this).mFindFile(fileImgList, 0, "预览");
                }
                break;
            case R.id.more_materials_linear:
                try {
                    // Uses goodsid from the last Bind, so before any reply it asks for id 0. Any
                    // exception is only logged.
                    new MaterialsMoreAttributeSuccess(this).init(mScrollView).getData(goodsid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.material_count_reduce://数量减号
                double reduceNo;
                try {
                    // A count that does not parse leaves the field unchanged.
                    reduceNo = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // This button never lowers the count below 0.1. A count of 1 stays 1, and 1.05
                // stays because 1.05 − 1 = 0.05 < 0.1. A count of 3 becomes 2, and 1.5 becomes
                // 0.5.
                if (reduceNo == 1) {
                    break;
                }
                if (DoubleArithUtil.sub(reduceNo, 1) < 0.1) {
                    break;
                }
                // Setting the text fires AttTextWatcher, which reprices for the new count.
                mInputCountEdit.setText("" + DoubleArithUtil.sub(reduceNo, 1));
                break;
            case R.id.material_count_add://数量加号
                double addNo;
                try {
                    addNo = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                }
                // From -1 the count jumps to 1, skipping 0. Any other value goes up by 1, so 2.5
                // becomes 3.5.
                if (addNo == -1) {
                    mInputCountEdit.setText("" + DoubleArithUtil.add(addNo, 2));
                    break;
                }
                mInputCountEdit.setText("" + DoubleArithUtil.add(addNo, 1));
                break;
            case R.id.tv_send_date://计划发货
                // The picker opens on today and cannot go to earlier days, since its minimum date
                // is the current moment.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(this,
                        R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker v, int year,
                                          int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added. The result is an
                        // unpadded year-month-day string, which _GetSubmit sends as sendtime.
                        sendDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus keeps the soft keyboard off the picker's number
                // fields, so dates can only be picked by scrolling.
                dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                dialog.show();
                break;
            case R.id.tv_install_date://安装日期
                // Same picker as for the send date, writing into installDateTv, which is sent as
                // setuptime.
                Calendar c1 = Calendar.getInstance();
                DatePickerDialog dialog1 = new DatePickerDialog(this,
                        R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker v, int year,
                                          int month, int dayOfMonth) {
                        installDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
                        c1.get(Calendar.DAY_OF_MONTH));
                dialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialog1.getDatePicker().setMinDate(c1.getTimeInMillis());
                dialog1.show();
                break;
            case R.id.tv_check_date://验收日期
                // Same picker again, writing into checkDateTv, which is sent as accepttime.
                Calendar c2 = Calendar.getInstance();
                DatePickerDialog dialog2 = new DatePickerDialog(this,
                        R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker v, int year,
                                          int month, int dayOfMonth) {
                        checkDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),
                        c2.get(Calendar.DAY_OF_MONTH));
                dialog2.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialog2.getDatePicker().setMinDate(c2.getTimeInMillis());
                dialog2.show();
                break;
            // Checks the count before submitting; empty, zero or unparseable text only shows a
            // toast. Texts such as 0.0 or 00 parse to zero and are rejected, while any other
            // number, negative ones included, passes.
            case R.id.tv_check://提交
                if(mInputCountEdit.getText().length()==0){
                    ToastUtils.showShortCenterToast(this, "实际数量不能为空！");
                }else{
                    try {
                        if(Double.valueOf(mInputCountEdit.getText().toString())==0){
                            ToastUtils.showShortCenterToast(this, "实际数量不能为0！");
                        }else {
                            // A first submit has no region ids, with isconfirm 0 and
                            // confirmPositionType 0.
                            _GetSubmit("", 0, 0);
                        }
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(this, "实际数量格式出错！");
                    }
                }
                break;
        }
    }

    /**
     * Fills the screen from a 200 reply to the detail request. data.omdata describes the original
     * package material and data.excessdata the current one, while the top level of data holds
     * amounts, dates and flags. Besides filling the views it sets goodsid, overPrice, upgradePrice
     * and totalCount and rebuilds both attachment lists. The watcher, the clicks and the submit
     * all rely on it having run.
     */
    public void Bind(String paramObject) {
        JSONObject responseObjc = JSON.parseObject(paramObject);
        JSONObject object = JSON.parseObject(responseObjc.getString("data"));
        // The status tags are rebuilt from scratch on each call, so a pull refresh does not
        // duplicate them.
        mMealStatusLinear.removeAllViews();
        JSONArray labelArray = JSON.parseArray(object.getString("labelRows"));
        if (labelArray != null) {
            for (int i = 0; i < labelArray.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(labelArray.get(i).toString());
                if (jsonObject != null) {
                    // Each tag is a small TextView whose text color and border color both take the
                    // color string from the reply.
                    TextView statusTxt = new TextView(this);
                    statusTxt.setText(jsonObject.getString("name"));
                    statusTxt.setTextColor(Color.parseColor(jsonObject.getString("color")));
                    statusTxt.setTextSize(12f);
                    statusTxt.setBackgroundResource(R.drawable.shape_acceptance_border_blue_white);
                    statusTxt.setPadding(Utils.dip2px(this, 3), Utils.dip2px(this, 1), Utils.dip2px(this, 3), Utils.dip2px(this, 1));
                    // The background is cast to GradientDrawable so that each tag's stroke can be
                    // recolored with its own color.
                    GradientDrawable myGrad = (GradientDrawable) statusTxt.getBackground();
                    myGrad.setStroke(Utils.dip2px(this, 1), Color.parseColor(jsonObject.getString("color")));
                    mMealStatusLinear.addView(statusTxt);
                    DynamicView.dynamicMarginLinear(0, 0, Utils.dip2px(this, 5), 0, statusTxt);
                }
            }
        }
        // Original material card. Its standard quantity is the top-level amount, not a field of
        // omdata.
        JSONObject originaljsonObject = JSON.parseObject(object.getString("omdata"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(originaljsonObject.getString("goodsimg"), originalIv, R.mipmap.icon_material_img);
        originalNameTv.setText(originaljsonObject.getString("goodsname"));
        originalSizeTv.setText("规格：" + originaljsonObject.getString("spec") + "（单位：" + originaljsonObject.getString("unitname") + "）");
        originalModelTv.setText("型号：" + originaljsonObject.getString("barcode"));
        originalBrandTv.setText("品牌：" + originaljsonObject.getString("brandname"));
        standardCountTv.setText("标配数量：" + object.getString("amount"));
        mOldOtherSpecTv.setText("其他规格："+originaljsonObject.getString("multiSpecStr"));
        // The other-spec line is hidden when nothing follows the label prefix, that is, when the
        // server sent an empty string.
        if(TextUtils.isEmpty(mOldOtherSpecTv.getText().toString().replace("其他规格：",""))){
            mOldOtherSpecTv.setVisibility(View.GONE);
        }else {
            mOldOtherSpecTv.setVisibility(View.VISIBLE);
        }
        originalRemarkTv.setText(originaljsonObject.getString("remark"));
        // The current material. The same excessdata object is parsed again further down as
        // excessdata, and both copies read the same values.
        JSONObject nowjsonObject = JSON.parseObject(object.getString("excessdata"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(nowjsonObject.getString("goodsimg"), mIv, R.mipmap.icon_material_img);
        // goodsid is the current material's id. The more-attributes click and the apply-to-all
        // submit use it later.
        goodsid = nowjsonObject.getIntValue("goodsid");
        mNameTv.setText(nowjsonObject.getString("goodsname"));
        mSizeTv.setText(nowjsonObject.getString("j_number"));
        mSpecTv.setText(nowjsonObject.getString("spec"));
        mUnitTv.setText(nowjsonObject.getString("unitname"));
        mModelTv.setText(nowjsonObject.getString("barcode"));
        mBrandTv.setText(nowjsonObject.getString("brandname"));
        mCategoryTv.setText(nowjsonObject.getString("categoryname"));
        mAddressTv.setText(nowjsonObject.getString("locality"));
        mOtherSpecTv.setText("其他规格："+nowjsonObject.getString("multiSpecStr"));
        if(TextUtils.isEmpty(mOtherSpecTv.getText().toString().replace("其他规格：",""))){
            mOtherSpecTv.setVisibility(View.GONE);
        }else {
            mOtherSpecTv.setVisibility(View.VISIBLE);
        }
        // The three dates fill the text views that _GetSubmit sends back, so a submit without
        // changes returns the server's own dates.
        sendDateTv.setText(object.getString("sendtime"));//计划发货日期
        installDateTv.setText(object.getString("setuptime"));//计划安装日期
        checkDateTv.setText(object.getString("accepttime"));//计划验收日期
        // When there is no package name, the hint shows 无.
        if (TextUtils.isEmpty(object.getString("packageName"))) {
            mSetMealHintTx.setText("无");
        } else {
            mSetMealHintTx.setText(object.getString("packageName"));
        }
        mRemarkTv.setText(nowjsonObject.getString("remark"));
        // The hidden remark editor gets the same text, because _GetSubmit reads the editor rather
        // than the visible remark.
        mInputRemarkEdit.setText(nowjsonObject.getString("remark"));//备注编辑
        Utils.setEditCursorLast(mInputRemarkEdit);
        // overPrice is the unit price for quantity above the standard amount. setTextSizeColor
        // then enlarges its integer part, so ¥12.5 shows 12 larger.
        overPrice = nowjsonObject.getDoubleValue("excessprice");//超量价x超量数
        upgrade_excess_price_tx.setText("¥" + overPrice);
        setTextSizeColor(upgrade_excess_price_tx, "¥");

        // An amount of 0 is shown as ∞. Otherwise both hints quote the standard amount, for
        // example 标配:x10 and >10件超量价.
        if (object.getDoubleValue("amount") == 0) {
            mStandardDosageTv.setText("标配:∞");
            upgrade_excess_price_count_tx.setText("∞");
        } else {
            mStandardDosageTv.setText("标配:x" + object.getString("amount"));
            upgrade_excess_price_count_tx.setText(">" + object.getString("amount") + "件超量价");
        }
        excess_confirm_count_tx.setText("确认:x"+ object.getString("totalQuantity"));

        // upgradePrice drives the pricing below and in the watcher whatever isUpgrade is. Only the
        // shown unit price changes, to the current material's price when isUpgrade is not 1.
        upgradePrice = object.getDoubleValue("upgradeprice");//升级单价
        mExcessPrice.setText("¥" + object.getDoubleValue("upgradeprice"));
        if (isUpgrade == 1) {
            excess_price_count_tx.setText("≤" + object.getString("amount") + "件升级价");
        } else {
            mExcessPrice.setText("¥" + nowjsonObject.getDoubleValue("price"));
            excess_price_count_tx.setText("单价");
        }
        setTextSizeColor(mExcessPrice, "¥");
        JSONObject excessdata = JSON.parseObject(object.getString("excessdata"));
        // With typeNumber 2 the line reads 超量:x total and shows only when isexcessdata is 1.
        // Otherwise it reads 确认:x total for a positive total and is blank for zero or less, and
        // its visibility is left alone.
        if(typeNumber==2){
            if(object.getIntValue("isexcessdata")==1){
                upgrade_excess_confirm_count_tx.setVisibility(View.VISIBLE);
            }else {
                upgrade_excess_confirm_count_tx.setVisibility(View.GONE);
            }
            upgrade_excess_confirm_count_tx.setText("超量:x" + excessdata.getDoubleValue("total"));
        }else {
            if(excessdata.getDoubleValue("total")>0){
                upgrade_excess_confirm_count_tx.setText("确认:x" + excessdata.getDoubleValue("total"));
            }else {
                upgrade_excess_confirm_count_tx.setText("");
            }
        }
        // totalCount is the standard quantity priced at upgradePrice. Putting it in the count
        // field fires AttTextWatcher, which prices that count. The totalQuantity pricing further
        // down then overwrites the same views.
        totalCount = object.getDoubleValue("defaultAmount");//标配数
        mInputCountEdit.setText(totalCount + "");
        // The list is cleared first so a refresh replaces entries instead of appending them. Null
        // entries in the array are skipped.
        mFileList.clear();
        JSONArray jsonArray = nowjsonObject.getJSONArray("imageRow");//现图片
        if (jsonArray != null) {
            for (int j = 0; j < jsonArray.size(); j++) {
                JSONObject img = jsonArray.getJSONObject(j);
                if (img != null) {
                    ProjectFile fileEntity = new ProjectFile();
                    fileEntity.id = img.getIntValue("id");
                    fileEntity.filePath = img.getString("path");
                    fileEntity.fileName = img.getString("title");
                    fileEntity.uploadTime = img.getString("createTime");
                    fileEntity.fileSize = img.getString("size");
                    fileEntity.uploadName = "";
                    mFileList.add(fileEntity);
                }
            }
        }
        // The count text is always set, but its container hides when there are no attachments.
        mImgCountTv.setText(mFileList.size() + "");
        if (mFileList.size() == 0) {
            mImgCountLinear.setVisibility(View.GONE);
        } else {
            mImgCountLinear.setVisibility(View.VISIBLE);
        }
        mOriginalFileList.clear();
        // Original attachments follow the same rules, read from omdata.imageRow.
        JSONArray oJsonArray = originaljsonObject.getJSONArray("imageRow");//原图片
        if (oJsonArray != null) {
            for (int j = 0; j < oJsonArray.size(); j++) {
                JSONObject img = oJsonArray.getJSONObject(j);
                if (img != null) {
                    ProjectFile fileEntity = new ProjectFile();
                    fileEntity.id = img.getIntValue("id");
                    fileEntity.filePath = img.getString("path");
                    fileEntity.fileName = img.getString("title");
                    fileEntity.uploadTime = img.getString("createTime");
                    fileEntity.fileSize = img.getString("size");
                    fileEntity.uploadName = "";
                    mOriginalFileList.add(fileEntity);
                }
            }
        }
        mOriginalImgCountTv.setText(mOriginalFileList.size() + "");
        if (mOriginalFileList.size() == 0) {
            mOriginalImgCountLinear.setVisibility(View.GONE);
        } else {
            mOriginalImgCountLinear.setVisibility(View.VISIBLE);
        }
        // Prices the confirmed totalQuantity: up to totalCount units at upgradePrice and the rest
        // at overPrice. With totalCount 10, totalQuantity 12, upgradePrice 5 and overPrice 8, the
        // total is 5x10 + 2x8 = 66 and the excess is 16 (2 x ¥8). With totalQuantity 6 the total
        // is 5x6 = 30 and there is no excess. A totalCount of 0 puts every unit at upgradePrice.
        String totalQuantity = object.getString("totalQuantity");
        // A missing or non-numeric totalQuantity throws inside this try and is ignored, leaving
        // these views as the watcher last set them.
        try {
            if (totalCount > 0 && (Double.valueOf(totalQuantity) > totalCount)) {
                mCompensationPriceTv.setText(Double.valueOf(totalQuantity) + " 件");
                mDifferencePriceTv.setText("¥" + DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(totalQuantity), totalCount), overPrice)));
                setTextSizeColor(mDifferencePriceTv, "¥");
                mExcessPriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(totalQuantity), totalCount), overPrice));
                mExcessPriceCountTv.setText(DoubleArithUtil.sub(Double.valueOf(totalQuantity), totalCount) + " x ¥" + overPrice);
                mIsSelectTv.setText("共" + Double.valueOf(totalQuantity) + "，");
                mSelectCountTx.setText("¥"+ DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(totalQuantity), totalCount), overPrice)));
            } else {
                mCompensationPriceTv.setText(Double.valueOf(totalQuantity) + " 件");
                mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(totalQuantity)));
                setTextSizeColor(mDifferencePriceTv, "¥");
                mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(totalQuantity)));
                mUpgradePriceCountTv.setText(Double.valueOf(totalQuantity) + " x ¥" + upgradePrice);
                mExcessPriceTv.setText("¥0.00");
                mExcessPriceCountTv.setText("¥0.00");
                mIsSelectTv.setText("共" + Double.valueOf(totalQuantity) + "，");
                mSelectCountTx.setText("¥"+ DoubleArithUtil.mul(upgradePrice, Double.valueOf(totalQuantity)));
            }
        } catch (Exception e) {
        }
        // isLimit 1 swaps the editable count for the read-only count label and shows the selected
        // icon on no_limit_view. Any other value shows the editor and the unchecked icon.
        if(object.getIntValue("isLimit")==1){
            mInputCountEdit.setVisibility(View.GONE);
            findViewById(R.id.material_number_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        }else{
            mInputCountEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.material_number_tx).setVisibility(View.GONE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        }
    }

    /**
     * Enlarges the text from just after the first t1 up to the first '.', using the pixel size
     * Utils.dip2px gives for 23; ¥120.5 enlarges 120. It skips one character after t1, so t1
     * should be one character, and the text needs a '.' after it, as '¥' plus a double has.
     * Without one the span range is invalid and setSpan throws.
     */
    private void setTextSizeColor(TextView tx, String t1) {
        SpannableString ss = new SpannableString(tx.getText().toString());
        ss.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 23)), (tx.getText().toString().indexOf(t1) + 1), tx.getText().toString().indexOf("."), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tx.setText(ss);
    }

    /**
     * When the field gains focus, a zero, negative, empty or unparseable count is cleared so a
     * fresh value can be typed. Otherwise the whole value is selected so typing replaces it.
     */
    @Override
    public void onFocusChange(View paramView, boolean paramBoolean) {
        String value = mInputCountEdit.getText().toString();
        if (paramBoolean) {
            if (Utils.setDouble(value) <= 0) {
                mInputCountEdit.setText("");
            } else {
                // setSelectAllOnFocus covers later focus gains, while selectAll selects the text
                // for this one.
                mInputCountEdit.setSelectAllOnFocus(true);
                mInputCountEdit.selectAll();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Recomputes the price breakdown on every edit of the count field, with the same split as
     * Bind: up to totalCount at upgradePrice and the rest at overPrice. Text that is not a number
     * is priced as 1, and the field keeps what was typed.
     */
    private class AttTextWatcher implements TextWatcher {
        /**
         * Runs with the text from before the edit, so it prices the old count. onTextChanged and
         * afterTextChanged then write the same views for the new count, and afterTextChanged runs
         * last, so its values are the ones left on screen.
         */
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
            try {
                if (totalCount > 0 && (Double.valueOf(sequence.toString()) > totalCount)) {
                    // Above totalCount this view shows only the excess units: typing 12 with
                    // totalCount 10 gives 12 − 10 = 2 件.
                    mCompensationPriceTv.setText(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount), overPrice)));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(sequence.toString())));
                    mUpgradePriceCountTv.setText(Double.valueOf(sequence.toString()) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount), overPrice));
                    mExcessPriceCountTv.setText(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount) + " x ¥" + overPrice);
                    mIsSelectTv.setText("共" + Double.valueOf(sequence.toString()) + "，");
                    mSelectCountTx.setText("¥"+ DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount), overPrice)));
                } else {
                    mCompensationPriceTv.setText(Double.valueOf(sequence.toString()) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount), overPrice));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(sequence.toString())));
                    mUpgradePriceCountTv.setText(Double.valueOf(sequence.toString()) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共" + Double.valueOf(sequence.toString()) + "，");
                    mSelectCountTx.setText("¥"+ DoubleArithUtil.mul(upgradePrice, Double.valueOf(sequence.toString())));
                }
            } catch (Exception e) {
            }
        }

        /**
         * Same pricing as beforeTextChanged, but for the new text. Text that is not a number
         * throws and is ignored here.
         */
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            try {
                if (totalCount > 0 && (Double.valueOf(sequence.toString()) > totalCount)) {
                    mCompensationPriceTv.setText(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount), overPrice)));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(sequence.toString())));
                    mUpgradePriceCountTv.setText(Double.valueOf(sequence.toString()) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount), overPrice));
                    mExcessPriceCountTv.setText(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount) + " x ¥" + overPrice);
                    mIsSelectTv.setText("共" + Double.valueOf(sequence.toString()) + "，");
                    mSelectCountTx.setText("¥"+ DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount), overPrice)));
                } else {
                    mCompensationPriceTv.setText(Double.valueOf(sequence.toString()) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(sequence.toString()), totalCount), overPrice));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(sequence.toString())));
                    mUpgradePriceCountTv.setText(Double.valueOf(sequence.toString()) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共" + Double.valueOf(sequence.toString()) + "，");
                    mSelectCountTx.setText("¥"+ DoubleArithUtil.mul(upgradePrice, Double.valueOf(sequence.toString())));
                }
            } catch (Exception e) {
            }
        }

        /**
         * The last of the three callbacks, and the one whose pricing remains: up to totalCount
         * units at upgradePrice and the rest at overPrice. Typing 12 with totalCount 10,
         * upgradePrice 5 and overPrice 8 gives ¥66, with an excess of 2 x ¥8 = ¥16.
         */
        @Override
        public void afterTextChanged(Editable paramEditable) {
            try {
                if (totalCount > 0 && (Double.valueOf(paramEditable.toString()) > totalCount)) {
                    mCompensationPriceTv.setText(DoubleArithUtil.sub(Double.valueOf(paramEditable.toString()), totalCount) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(paramEditable.toString()), totalCount), overPrice)));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(paramEditable.toString())));
                    mUpgradePriceCountTv.setText(Double.valueOf(paramEditable.toString()) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(paramEditable.toString()), totalCount), overPrice));
                    mExcessPriceCountTv.setText(DoubleArithUtil.sub(Double.valueOf(paramEditable.toString()), totalCount) + " x ¥" + overPrice);
                    mIsSelectTv.setText("共" + Double.valueOf(paramEditable.toString()) + "，");
                    mSelectCountTx.setText("¥"+ DoubleArithUtil.add(DoubleArithUtil.mul(upgradePrice, totalCount), DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(paramEditable.toString()), totalCount), overPrice)));
                } else {
                    mCompensationPriceTv.setText(Double.valueOf(paramEditable.toString()) + " 件");
                    // Within the standard amount every unit is at upgradePrice, so 6 at 5 gives
                    // ¥30, and both excess views show ¥0.00.
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(paramEditable.toString())));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(upgradePrice, Double.valueOf(paramEditable.toString())));
                    mUpgradePriceCountTv.setText(Double.valueOf(paramEditable.toString()) + " x ¥" + upgradePrice);
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共" + Double.valueOf(paramEditable.toString()) + "，");
                    mSelectCountTx.setText("¥"+ DoubleArithUtil.mul(upgradePrice, Double.valueOf(paramEditable.toString())));
                }
            } catch (Exception e) {
                // An empty or non-numeric field is shown as 1 in the price views; the field itself
                // is left as typed, so it can be cleared.
                afterTextChanged(Editable.Factory.getInstance().newEditable("1"));
            }
        }
    }
}
