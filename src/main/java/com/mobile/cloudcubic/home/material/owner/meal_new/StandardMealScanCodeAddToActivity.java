/*
 * Shows one material's details after a scan or selection and lets the user choose its quantity,
 * price type, quota mode, dates, remark and region before saving. onCreate reads the intent
 * extras, initView binds the views, and getData sends the detail request (code 357); onSuccess
 * hands a good reply to Bind, which fills the screen and sets the shared pricing state (overPrice,
 * pricetype, isLimit, goodsid). Quantity edits go through AttTextWatcher, which recomputes every
 * total as count × overPrice. The submit button posts an add or an update (code 20872); on success
 * the activity broadcasts "area_marking" with selectIndex and closes. Picked files are uploaded
 * (20840), attached to the record (5717) and then reloaded.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.mobile.cloudcubic.home.material.owner.AreaMaterialMealActivity;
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
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 扫码添加物料详情界面
 */
public class StandardMealScanCodeAddToActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnFocusChangeListener {
    /**
     * Material picture; Bind loads it from imgPath and falls back to a placeholder icon.
     */
    private ImageActi mIv;
    private TextView mNameTv;
    private TextView mSizeTv;//规格
    private TextView mModelTv;//型号
    private TextView mBrandTv;//品牌
    private TextView mSpecTv;//规格型号
    private TextView mOtherSpecTv;//其他规格
    private TextView mUnitTv;//单位
    private TextView mCategoryTv;//物料分类
    private TextView mAddressTv;//物料产地
    private TextView mSetMealHintTx;//套餐信息
    private TextView mReplaceHintTx;//替换信息
    private TextView mReplaceMaterialsTx;
    private TextView mRemarkTv;//备注

    /**
     * Tapping this row previews the attachments held in mFileList, and only does so when the list
     * is not empty.
     */
    private RelativeLayout mImgCountRela;
    private TextView mImgCountTv;
    /**
     * Tapping this row opens MaterialsMoreAttributeSuccess for the current goodsid.
     */
    private LinearLayout mMoreMaterialsLinear;
    private EditText mInputRemarkEdit;
    /**
     * Submit button; its text becomes "保存" when typeNumber is 2.
     */
    private TextView checkTv;

    private TextView mOverPriceTv;//单价
    private TextView mDifferencePriceTv;//差价、补偿价
    private TextView mUpgradePriceCountTv;//升级金额
    private TextView mUpgradePriceTv;//升级全额件
    private TextView mExcessPriceTv;//超过件
    private TextView mExcessPriceCountTv;//超额金额
    /**
     * The three date fields are filled from the server in Bind and by the date pickers, and their
     * text is submitted unchanged as sendTime, setupTime and acceptTime.
     */
    private TextView sendDateTv;
    private TextView installDateTv;
    private TextView checkDateTv;
    private LinearLayout mReplaceLinear, mUpgradePriceLinear, mExcessLinear;//替换区域、升级金额、超额金额
    private TextView mCompensationPriceTv, mExcessPrice, mStandardDosageTv;//补偿价、超出金额、标配用量
    /**
     * The three upgrade_* labels are hidden in onCreate; excess_price_count_tx is relabelled to
     * "单价" in Bind.
     */
    private TextView excess_price_count_tx, excess_confirm_count_tx, upgrade_excess_price_tx, upgrade_excess_price_count_tx, upgrade_excess_confirm_count_tx;

    /**
     * Single source of the quantity: the watcher, the +/- buttons, the focus handler and the
     * submit all parse its text as a double.
     */
    private EditText mInputCountEdit;//输入的数量
    private TextView mIsSelectTv, mSelectCountTx;//选择了几件、选件金额
    private LinearLayout countLinear;
    private TextView mCountReduceTv, mCountAddTv;//加减数量

    private PullToRefreshScrollView mPullScrollView;

    /**
     * Attachments parsed from imageRow in Bind; used for the count badge and for the preview list.
     */
    private List<ProjectFile> mFileList = new ArrayList<>();
    /**
     * Shared with mGridAdapter by reference, so Bind must refill this same list and then call
     * notifyDataSetChanged rather than replace it.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();//图片附件
    private OwnerImagePathItemAdapter mGridAdapter;
    private RecyclerView mRecyclerGird;
    /**
     * selectIndex is only echoed back in the success broadcast; regionmaterilid is the saved
     * record id and is forced to 0 for new entries; typeNumber 1 enables remark editing and region
     * replacement, while 2 switches to edit/save mode with the update endpoint.
     */
    private int projectId, selectIndex, regionmaterilid, typeNumber;
    /**
     * goodsid of 0 means the detail lookup uses the scan result string instead; regioninfo must be
     * non-zero before submit and can be changed through the region picker.
     */
    private int goodsid, regioninfo, stage;

    /**
     * overPrice is the unit price every total uses; xPrice and zPrice are the two prices offered
     * in the price-type sheet.
     */
    private double totalCount, overPrice, xPrice, zPrice;
    private int isLimit;//0定额   1不定额
    private String specId;//多规格里传递单选的规格
    private String apolegamyStr;//已选属性
    private String mGoodsIdResultStr;//goodsid为0时按扫码结果查询使用的goodsId
    private int pricetype;//提交时使用的价格类型 0销售价、1增项价

    /**
     * Supplies the layout that the base activity shows.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_new_standard_scancodeaddto_details_activity);
    }

    /**
     * Reads the launch parameters, sets up pull-to-refresh and the views, hides the package and
     * upgrade-excess rows, then loads the detail. initView must run before any view is touched
     * here, because the fields are null until it binds them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Any missing int extra defaults to 0, which for isEdit means a new entry and for goodsid
        // means a lookup by scan string.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        goodsid = getIntent().getIntExtra("goodsId", 0);
        mGoodsIdResultStr = getIntent().getStringExtra("mGoodsIdResultStr");
        stage = getIntent().getIntExtra("stage", 0);
        regioninfo = getIntent().getIntExtra("regioninfo", 0);
        isEdit = getIntent().getIntExtra("isEdit", 0);
        specId = getIntent().getStringExtra("specId");
        apolegamyStr = getIntent().getStringExtra("apolegamyStr");
        mPullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pulling down reloads; pulling up just ends
        // the refresh animation.
        ScrollConstants.setScrollInit(mPullScrollView, PullToRefreshBase.Mode.BOTH, false);
        mPullScrollView.setOnRefreshListener(this);
        initView();
        // Shows the spec text passed by the caller; Bind overwrites it only when specId is empty.
        try {
            mOtherSpecTv.setText("其他规格：" + getIntent().getStringExtra("specStr"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //隐藏套餐信息和升级超额信息
        mSetMealHintTx.setVisibility(View.GONE);
        upgrade_excess_price_tx.setVisibility(View.GONE);
        upgrade_excess_price_count_tx.setVisibility(View.GONE);
        upgrade_excess_confirm_count_tx.setVisibility(View.GONE);
        getData();


    }

    /**
     * 0为新增，不为0时按regionmaterilid查询已有记录
     */
    private int isEdit;

    /**
     * Shows the loading dialog and requests the material detail under code 357; the reply is
     * handled in onSuccess. Both variants send project, stage, record id, region and specId. With
     * goodsid 0 the scan result string is sent as goodsId, together with type=ercode; otherwise
     * the numeric goodsid is sent.
     */
    private void getData() {
        setLoadingDiaLog(true);
        // For a new entry the record id is sent as 0, so the server returns a fresh detail instead
        // of a saved record.
        if (isEdit == 0) {
            regionmaterilid = 0;
        }
        if (goodsid == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&ispackagein=1" + "&stageid=" + stage + "&id=" + regionmaterilid + "&regionid=" + regioninfo + "&goodsId=" + mGoodsIdResultStr + "&type=ercode&version=1&specStr=" + specId, 357, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&ispackagein=1" + "&stageid=" + stage + "&id=" + regionmaterilid + "&regionid=" + regioninfo + "&goodsId=" + goodsid + "&version=1&specStr=" + specId, 357, this);
        }
    }

    /**
     * Binds every view, wires the click, text and focus listeners, applies the typeNumber-specific
     * layout and builds the three-column image grid.
     */
    private void initView() {

        mIv = (ImageActi) findViewById(R.id.iv_now);
        mNameTv = (TextView) findViewById(R.id.tv_now_name);
        mSizeTv = (TextView) findViewById(R.id.tv_now_size);
        mOtherSpecTv = (TextView) findViewById(R.id.tv_now_other_spec);
        mModelTv = (TextView) findViewById(R.id.tv_now_model);
        mBrandTv = (TextView) findViewById(R.id.tv_now_brand);
        mSpecTv = (TextView) findViewById(R.id.tv_now_spec);
        mUnitTv = (TextView) findViewById(R.id.tv_now_unit);
        mCategoryTv = (TextView) findViewById(R.id.tv_now_category);
        mAddressTv = (TextView) findViewById(R.id.tv_now_address);
        mSetMealHintTx = (TextView) findViewById(R.id.set_meal_hint_tx);
        mReplaceHintTx = (TextView) findViewById(R.id.replace_hint_tx);
        //带有分区时显示保存的分区名称
        try {
            if (regioninfo != 0) {
                mReplaceHintTx.setText(SharePreferencesUtils.getBasePreferencesStr(this, "regionname"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mReplaceMaterialsTx = (TextView) findViewById(R.id.replace_materials_tx);
        mRemarkTv = (TextView) findViewById(R.id.tv_now_remark);

        mOverPriceTv = (TextView) findViewById(R.id.tv_over_price);
        mOverPriceTv.setText("单价x确认数");

        TextView upgradeHintTx = (TextView) findViewById(R.id.upgrade_hint_tx);
        upgradeHintTx.setText("单价");
        mCompensationPriceTv = (TextView) findViewById(R.id.tv_compensation_price);
        mDifferencePriceTv = (TextView) findViewById(R.id.price_difference_tx);
        mUpgradePriceTv = (TextView) findViewById(R.id.tv_upgrade_price);
        mUpgradePriceCountTv = (TextView) findViewById(R.id.tv_upgrade_price_count);
        mExcessPriceTv = (TextView) findViewById(R.id.tv_excess_price);
        mExcessPriceCountTv = (TextView) findViewById(R.id.tv_excess_price_count);
        try {
            // The hint text includes the package name stored in preferences under
            // "OwnerPackageName".
            TextView tvExcessPriceCountPackageHintTv = (TextView) findViewById(R.id.tv_excess_price_count_package_hint_tx);//套餐提醒
            tvExcessPriceCountPackageHintTv.setText("材料数超过标配数，超出量转为" + SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName") + "外材料");
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.add_on_sales_tx_linear).setOnClickListener(this);

        mReplaceLinear = (LinearLayout) findViewById(R.id.replace_linear);

        mExcessLinear = (LinearLayout) findViewById(R.id.excess_linear);
        mUpgradePriceLinear = (LinearLayout) findViewById(R.id.upgrade_price_linear);
        mExcessLinear.setVisibility(View.GONE);//默认隐藏这个模块
        mMealStatusLinear = (LinearLayout) findViewById(R.id.meal_status_linear);
        mImgCountRela = (RelativeLayout) findViewById(R.id.now_img_count_rela);
        mImgCountRela.setOnClickListener(this);
        mImgCountLinear = (LinearLayout) findViewById(R.id.now_img_count_linear);
        mImgCountTv = (TextView) findViewById(R.id.tv_now_img_count);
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
        // The quota toggle row is always shown; clicking it flips isLimit in onClick.
        findViewById(R.id.limit_linear).setVisibility(View.VISIBLE);
        findViewById(R.id.limit_linear).setOnClickListener(this);
        mCountReduceTv = (TextView) findViewById(R.id.material_count_reduce);//材料数量减按钮
        mCountAddTv = (TextView) findViewById(R.id.material_count_add);//材料数量加按钮
        mCountReduceTv.setOnClickListener(this);
        mCountAddTv.setOnClickListener(this);
        countLinear = (LinearLayout) findViewById(R.id.count_linear);
        mIsSelectTv = (TextView) findViewById(R.id.tv_is_select);
        mSelectCountTx = (TextView) findViewById(R.id.select_count_tx);
        mInputCountEdit = (EditText) findViewById(R.id.material_number);

        sendDateTv = (TextView) findViewById(R.id.tv_send_date);
        installDateTv = (TextView) findViewById(R.id.tv_install_date);
        checkDateTv = (TextView) findViewById(R.id.tv_check_date);

        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
        // The watcher keeps the totals in step with the quantity; the focus listener clears a zero
        // or negative count when the field gains focus.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());
        mInputCountEdit.setOnFocusChangeListener(this);
        // Type 1 swaps the read-only remark for an editable one and makes the region row open the
        // picker; type 2 also allows editing the remark but relabels the screen and button for
        // saving an existing record, and leaves the region row without a click handler.
        if (typeNumber == 1) {
            mRemarkTv.setVisibility(View.GONE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
            mReplaceLinear.setOnClickListener(this);
        } else if (typeNumber == 2) {
            setTitleContent("材料详情");
            mExcessPrice.setTextColor(ContextCompat.getColor(this, R.color.purpose_important_color_212121));
            mRemarkTv.setVisibility(View.GONE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
            checkTv.setText("保存");
        }
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_progress_rl);
        // Vertical scrolling is disabled so the grid does not scroll by itself and the outer
        // ScrollView handles the gesture.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(layoutManager);
        mGridAdapter = new OwnerImagePathItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        //足迹直接隐藏
        findViewById(R.id.file_linear).setVisibility(View.GONE);
    }

    /**
     * Routes replies by request code; every reply first hides the loading dialog and ends any
     * pull-to-refresh.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        if (requestCode == 357) {
            // Utils.jsonIsTrue parses the reply, and a status of 200 is treated as success; any
            // other status shows the server's msg in an alert.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // The broadcast carries selectIndex under the "area_marking" action so the
                // receiver knows which entry was saved; the activity then closes.
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (requestCode == 20840) {
            // The upload reply string is forwarded as the "path" field, which attaches the files
            // to the current regionmaterilid under code 5717.
            Map<String, String> map = new HashMap<String, String>();
            map.put("path", result);
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=additemattach&type=1&id=" + regionmaterilid, 5717, map, this);
        } else if (requestCode == 5717) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                // Reloads the detail so the new attachments appear in the lists.
                getData();
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /**
     * Any failed request hides the loading state and stops the refresh before Config reports the
     * error.
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        mPullScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "材料-添加详情";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Handles every clickable view: the price-type sheet, the quota toggle, the quantity buttons,
     * more attributes, attachment preview, the region picker, submit and the three date pickers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_on_sales_tx_linear:
                // Each sheet choice sets overPrice and pricetype, updates the labels and then
                // writes the count text back to itself. That rewrite fires AttTextWatcher, which
                // recomputes the totals with the new price; for example, choosing a sale price of
                // 120 with a count of 2.0 shows an amount of 240.
                ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(true);
                dialog.addSheetItem("销售价(¥" + xPrice + ")", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        overPrice = xPrice;
                        pricetype = 0;
                        String priceStr1 = "¥" + overPrice;
                        mExcessPrice.setText(priceStr1);
                        TextView addonSalesHintTx = (TextView) findViewById(R.id.add_on_sales_hint);
                        addonSalesHintTx.setText("销售价");
                        TextView addonSalesTx = (TextView) findViewById(R.id.add_on_sales_tx);
                        addonSalesTx.setText("¥" + xPrice);
                        String countStr = mInputCountEdit.getText().toString();
                        mInputCountEdit.setText("" + countStr);
                    }
                });
                dialog.addSheetItem("增项价(¥" + zPrice + ")", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        overPrice = zPrice;
                        pricetype = 1;
                        String priceStr1 = "¥" + overPrice;
                        mExcessPrice.setText(priceStr1);

                        TextView addonSalesHintTx = (TextView) findViewById(R.id.add_on_sales_hint);
                        addonSalesHintTx.setText("增项价");
                        TextView addonSalesTx = (TextView) findViewById(R.id.add_on_sales_tx);
                        addonSalesTx.setText("¥" + zPrice);

                        String countStr = mInputCountEdit.getText().toString();
                        mInputCountEdit.setText("" + countStr);

                    }
                }).show();
                break;
            // Toggles between fixed (0) and unlimited (1) quota. In unlimited mode the number edit
            // is hidden and a text view shown instead, but the submitted number is still read from
            // the hidden edit.
            case R.id.limit_linear:
                //定额与不定额切换
                if (isLimit == 0) {
                    isLimit = 1;//不定额
                    mInputCountEdit.setVisibility(View.GONE);
                    findViewById(R.id.material_number_tx).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    isLimit = 0;//定额
                    mInputCountEdit.setVisibility(View.VISIBLE);
                    findViewById(R.id.material_number_tx).setVisibility(View.GONE);
                    findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                break;
            // The step is 2 when the current count is exactly -1 and 1 otherwise, so "3.0" becomes
            // 4.0 and "-1.0" becomes 1.0. Text that does not parse leaves the count unchanged.
            case R.id.material_count_add:
                double mCountAdd = 0;
                try {
                    mCountAdd = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if (mCountAdd == -1) {
                    mCountAdd = 2;
                } else {
                    mCountAdd = 1;
                }
                mInputCountEdit.setText("" + DoubleArithUtil.add(Double.parseDouble(mInputCountEdit.getText().toString()), mCountAdd));
                break;
            // A count of exactly 1 is not reduced. Otherwise 1 is subtracted only when the result
            // stays at or above 0.1: 2.5 becomes 1.5, but 1.05 stays as it is because 0.05 is
            // below 0.1.
            case R.id.material_count_reduce:
                double mCountReduce = 0;
                try {
                    mCountReduce = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if (mCountReduce == 1.0) {
                    return;
                }
                if (DoubleArithUtil.sub(Double.parseDouble(mInputCountEdit.getText().toString()), 1) >= 0.1) {
                    mInputCountEdit.setText("" + DoubleArithUtil.sub(Double.parseDouble(mInputCountEdit.getText().toString()), 1));
                }
                break;
            case R.id.more_materials_linear:
                try {
                    // Any exception from building the attribute view is printed and otherwise
                    // ignored.
                    new MaterialsMoreAttributeSuccess(this).init(mPullScrollView).getData(goodsid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.now_img_count_rela:
                if (mFileList.size() > 0) {
                    // Builds preview entries from the attachment paths through
                    // Utils.getImageFileUrl and opens the viewer at the first one.
                    ArrayList<FileProjectDynamic> ifd = new ArrayList<FileProjectDynamic>();
                    for (int i = 0; i < mFileList.size(); i++) {
                        FileProjectDynamic dr = new FileProjectDynamic();
                        dr.url = Utils.getImageFileUrl(mFileList.get(i).filePath);
                        ifd.add(dr);
                    }
                    FileLoaderUtil.getInstance(this).mFindFile(ifd, 0, "预览");
                }
                break;
            case R.id.replace_linear:
                // Opens the region picker scoped to this project and stage; the choice comes back
                // in onActivityResult under code 4662.
                Intent intent = new Intent(this, AreaMaterialMealActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("projectId", projectId);
                //替换里需要根据阶段id
                intent.putExtra("stageId", stage);
                startActivityForResult(intent, 4662);
                break;
            case R.id.tv_check:
                // 提交按钮
                if (regioninfo == 0) {
                    ToastUtils.showShortCenterToast(this, "品类不能为空！");
                    return;
                }
                // Total equals unit price times count; for example, 120 × 2.0 gives 240.0. The
                // watcher restores unparseable text to "1", so the count normally parses here.
                double totalPrice = overPrice * Double.valueOf(mInputCountEdit.getText().toString());
                Map<String, String> map = new HashMap<String, String>();
                map.put("goodsId", goodsid + "");
                map.put("regionmaterialid", regionmaterilid + "");
                map.put("number", Double.valueOf(mInputCountEdit.getText().toString()) + "");
                map.put("totalAmount", totalPrice + "");
                map.put("remarks", mInputRemarkEdit.getText().toString());
                map.put("sendTime", sendDateTv.getText().toString());
                map.put("setupTime", installDateTv.getText().toString());
                map.put("acceptTime", checkDateTv.getText().toString());
                map.put("specStr", specId + "");
                map.put("apolegamyStr", apolegamyStr + "");
                map.put("pricetype", pricetype + "");
                setLoadingDiaLog(true);
                // Type 2 updates the existing record. All other types add a new one, sending the
                // region, the stage and the ownerRegionMaterialId stored in preferences. Both use
                // code 20872, so the same success handling applies.
                if (typeNumber == 2) {
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updateRegionMaterialpackagouter&projectId=" + projectId + "&setmealtype=0" + "&isLimit=" + isLimit, 20872, map, this);
                } else {
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregionmaterial&projectId=" + projectId + "&setmealtype=0&regioninfo=" + regioninfo
                            + "&stageId=" + stage + "&ownerRegionMaterialId=" + SharePreferencesUtils.getBasePreferencesStr(this, "ownerRegionMaterialId") + "&isLimit=" + isLimit, 20872, map, this);
                }
                break;
            case R.id.tv_install_date:
                // All three pickers start on today's date and set today as the minimum, so past
                // dates cannot be chosen, and they block keyboard entry.
                final Calendar calendar1 = Calendar.getInstance();
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Calendar months are zero-based, hence the +1. The result is not
                        // zero-padded, so the fifth of March is written as year-3-5.
                        installDateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
                datePickerDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止弹框输入
                datePickerDialog1.getDatePicker().setMinDate(calendar1.getTimeInMillis());
                datePickerDialog1.show();
                break;
            case R.id.tv_send_date:

                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        sendDateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止弹框输入
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();
                break;
            case R.id.tv_check_date:
                final Calendar calendar2 = Calendar.getInstance();
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        checkDateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH));
                datePickerDialog2.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);//禁止弹框输入
                datePickerDialog2.getDatePicker().setMinDate(calendar2.getTimeInMillis());
                datePickerDialog2.show();
                break;
        }
    }

    /**
     * Handles three results: 4662 with result code 355 returns a region from the picker; 1 returns
     * a file picker set; 732 returns a list of image paths. Both file results start an upload
     * under code 20840.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4662 && resultCode == 355) {
            // The picker returns the region id as a string, which is parsed into regioninfo for
            // the submit check.
            regioninfo = Integer.valueOf(data.getStringExtra("selectId"));
            mReplaceHintTx.setText(data.getStringExtra("selectName"));
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Object object = data.getSerializableExtra("sendSelectedFiles");
                @SuppressWarnings("unchecked")
                Iterator<FileInfo> iterator = ((HashSet<FileInfo>) object).iterator();
                ArrayList<String> cameraPathList = new ArrayList<String>();
                while (iterator.hasNext()) {
                    Uri uri = Uri.parse("file://" + iterator.next().getFilePath());
                    // From KitKat onward the URI is resolved to a path through
                    // AboutUsActivity.getPath; older versions use the URI path directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        cameraPathList.add(AboutUsActivity.getPath(this, uri));
                    } else {
                        cameraPathList.add(uri.getPath());
                    }
                }
                setLoadingContent("上传文件中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(cameraPathList, 20840, this);
            }
        } else if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
                setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(mSelectPath, 20840, this);
            }
        }
    }

    /**
     * Both are bound in initView: the first holds the label chips built in Bind, and the second is
     * hidden when there are no attachments.
     */
    private LinearLayout mMealStatusLinear, mImgCountLinear;

    /**
     * Fills the screen from the detail reply: label chips, the basic fields, the price choice, the
     * quantity, the attachment list, the quota mode and the image grid. Its order matters, because
     * overPrice must be final before the quantity text is set: setting that text fires the watcher
     * that computes the totals.
     */
    public void Bind(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        JSONObject object = JSON.parseObject(jsonObject.getString("data"));
        /***套餐标签*/

        mMealStatusLinear.removeAllViews();
        JSONArray chageList = JSON.parseArray(object.getString("labelRows"));
        if (chageList != null) {
            for (int i = 0; i < chageList.size(); i++) {
                JSONObject ct = JSON.parseObject(chageList.get(i).toString());
                if (ct != null) {
                    TextView tv = new TextView(this);
                    tv.setText(ct.getString("name"));
                    // The chip's text and border both use the color string from the server; the
                    // background drawable is treated as a GradientDrawable so its stroke can be
                    // recolored.
                    tv.setTextColor(Color.parseColor(ct.getString("color")));
                    tv.setTextSize(12);
                    tv.setBackgroundResource(R.drawable.shape_acceptance_border_blue_white);
                    tv.setPadding(Utils.dip2px(this, 3), Utils.dip2px(this, 1), Utils.dip2px(this, 3), Utils.dip2px(this, 1));
                    GradientDrawable drawable = (GradientDrawable) tv.getBackground();
                    drawable.setStroke(Utils.dip2px(this, 1), Color.parseColor(ct.getString("color")));
                    mMealStatusLinear.addView(tv);
                    DynamicView.dynamicMarginLinear(0, 0, Utils.dip2px(this, 5), 0, tv);
                }
            }
        }
        ImagerLoaderUtil.getInstance(this).displayMyImage(object.getString("imgPath"), mIv, R.mipmap.icon_material_img);
        // goodsid is replaced by the server id, so later submits and the attribute view use a
        // numeric id even when the screen started from a scan string.
        goodsid = object.getIntValue("id");
        mNameTv.setText(object.getString("name"));
        mSizeTv.setText(object.getString("j_number"));
        mSpecTv.setText(object.getString("spec"));
        mUnitTv.setText(object.getString("unitName"));
        mModelTv.setText(object.getString("barCode"));
        mBrandTv.setText(object.getString("brandname"));
        mCategoryTv.setText(object.getString("categoryName"));
        mAddressTv.setText(object.getString("locality"));
        // Fills the multi-spec text from the server only when the caller did not pass a chosen
        // spec.
        if (TextUtils.isEmpty(specId)) {
            mOtherSpecTv.setText("其他规格：" + object.getString("multiSpecStr"));
        }
        // Hides the row when nothing follows the "其他规格：" prefix.
        if (TextUtils.isEmpty(mOtherSpecTv.getText().toString().replace("其他规格：", ""))) {
            mOtherSpecTv.setVisibility(View.GONE);
        } else {
            mOtherSpecTv.setVisibility(View.VISIBLE);
        }
        sendDateTv.setText(object.getString("sendtime"));
        installDateTv.setText(object.getString("setuptime"));
        checkDateTv.setText(object.getString("accepttime"));
        if (typeNumber == 2) {
            mReplaceHintTx.setText(object.getString("regionname"));
        }
        if (TextUtils.isEmpty(object.getString("packageName"))) {
            mSetMealHintTx.setText("无");
        } else {
            mSetMealHintTx.setText(object.getString("packageName"));
        }
        mRemarkTv.setText(object.getString("remark"));
        mInputRemarkEdit.setText(object.getString("remark"));
        Utils.setEditCursorLast(mInputRemarkEdit);
        // salePrice is the default unit price; the isShowPricetype branches below may replace it.
        overPrice = object.getDoubleValue("salePrice");//商品单价
        isShowPricetype = object.getIntValue("isShowPricetype");//1显示销售价 2显示增项价
        xPrice = object.getDoubleValue("xPrice");
        zPrice = object.getDoubleValue("zPrice");

        findViewById(R.id.add_on_sales_tx_linear).setVisibility(View.VISIBLE);
        // 0 hides the chooser and keeps salePrice with pricetype 0; 1 uses xPrice with pricetype
        // 0; 2 uses zPrice with pricetype 1. For example, isShowPricetype 2 and zPrice 80 set
        // overPrice to 80 and label it "增项价".
        if (isShowPricetype == 0) {
            pricetype = 0;
            findViewById(R.id.add_on_sales_tx_linear).setVisibility(View.GONE);
        } else if (isShowPricetype == 1) {
            pricetype = 0;
            TextView addonSalesHintTx = (TextView) findViewById(R.id.add_on_sales_hint);
            addonSalesHintTx.setText("销售价");
            TextView addonSalesTx = (TextView) findViewById(R.id.add_on_sales_tx);
            addonSalesTx.setText("¥" + object.getString("xPrice"));
            overPrice = xPrice;
        } else if (isShowPricetype == 2) {
            pricetype = 1;
            TextView addonSalesHintTx = (TextView) findViewById(R.id.add_on_sales_hint);
            addonSalesHintTx.setText("增项价");
            TextView addonSalesTx = (TextView) findViewById(R.id.add_on_sales_tx);
            addonSalesTx.setText("¥" + object.getString("zPrice"));
            overPrice = zPrice;
        }
        String priceStr = "¥" + overPrice;
        mExcessPrice.setText(priceStr);
        // Enlarges the integer part of the price shown, for example "120" in "¥120.0".
        setTextSizeColor(mExcessPrice, "¥");
        mStandardDosageTv.setText("");
        excess_price_count_tx.setText("单价");

        // The saved count is used when editing; a new entry always starts at 1. Setting the text
        // below fires the watcher, which fills every total.
        totalCount = object.getDoubleValue("number");//选择个数
        if (isEdit == 0) {
            totalCount = 1;
        }
        mInputCountEdit.setText("" + totalCount);
        mFileList.clear();
        // imageRow feeds the attachment list and badge; entries that are null are skipped.
        JSONArray array = object.getJSONArray("imageRow");
        ProjectFile pf;
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    pf = new ProjectFile();
                    pf.id = item.getIntValue("id");
                    pf.filePath = item.getString("path");
                    pf.fileName = item.getString("title");
                    pf.uploadTime = item.getString("createTime");
                    pf.fileSize = item.getString("size");
                    pf.uploadName = "";
                    mFileList.add(pf);
                }
            }
        }
        mImgCountTv.setText("" + mFileList.size());
        if (mFileList.size() == 0) {
            mImgCountLinear.setVisibility(View.GONE);
        } else {
            mImgCountLinear.setVisibility(View.VISIBLE);
        }
        // Applies the saved quota mode with the same view changes as the manual toggle in onClick.
        isLimit = object.getIntValue("isLimit");//0定额   1不定额
        if (isLimit == 1) {
            mInputCountEdit.setVisibility(View.GONE);
            findViewById(R.id.material_number_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        } else {
            mInputCountEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.material_number_tx).setVisibility(View.GONE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        }
        // pathRows are cleared and refilled only when the array is present; an entry counts as
        // panorama (1) whenever its isVR text is not empty.
        JSONArray jsonImage = JSON.parseArray(object.getString("pathRows"));
        if (jsonImage != null) {
            imageRows.clear();
            FileProjectDynamic dr;
            for (int i = 0; i < jsonImage.size(); i++) {
                JSONObject item = jsonImage.getJSONObject(i);
                dr = new FileProjectDynamic();
                dr.id = item.getIntValue("id");
                dr.isPanorama = TextUtils.isEmpty(item.getString("isVR")) ? 0 : 1;
                dr.panoramaStr = item.getString("isVR");
                dr.shareTitle = item.getString("title");
                dr.fileName = item.getString("title");
                dr.url = item.getString("path");
                imageRows.add(dr);
            }
        }
        // When isAttachment is 1, an extra entry with fileType 1 and the host URL is appended
        // after the images.
        if (object.getIntValue("isAttachment") == 1) {
            FileProjectDynamic dr = new FileProjectDynamic();
            dr.fileType = 1;
            dr.url = Utils.getHost();
            imageRows.add(dr);
        }
        // The adapter gets the record and project ids, and isAttachment decides whether it shows
        // delete controls.
        mGridAdapter.setCspId(regionmaterilid, projectId);
        mGridAdapter.setShowDelete(object.getIntValue("isAttachment"));
        mGridAdapter.notifyDataSetChanged();

    }

    /**
     * 设置金额整数部分的字符大小
     *
     * @param tx 控件
     */
    private void setTextSizeColor(TextView tx, String mString) {
        SpannableString spannableString = new SpannableString(tx.getText().toString());
        int index = tx.getText().toString().indexOf(mString) + 1;//位置
        int index1 = tx.getText().toString().indexOf(".");//位置
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(Utils.dip2px(StandardMealScanCodeAddToActivity.this, 23));
        spannableString.setSpan(absoluteSizeSpan, index, index1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tx.setText(spannableString);
    }

    private int isShowPricetype;//0不显示价格  1显示销售价【xPrice】 2显示增项价【zPrice】

    /**
     * When the quantity field gains focus with a count of 0 or less, the text is cleared. The
     * watcher cannot parse empty text, so it resets the field to "1". A positive count is fully
     * selected instead, so typing replaces it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String number = mInputCountEdit.getText().toString();
        switch (v.getId()) {
            case R.id.material_number:
                //获取焦点
                if (hasFocus) {
                    if (Double.valueOf(number) <= 0) {
                        mInputCountEdit.setText("");
                    } else {
                        mInputCountEdit.setSelectAllOnFocus(true);
                        mInputCountEdit.selectAll();
                    }
                }
                break;
        }
    }

    /**
     * All three callbacks share the same calculation. beforeTextChanged sees the old text, so the
     * values left on screen come from the new text in the later two. A positive count shows "count
     * 件", the amount count × overPrice, and "count x ¥price"; zero or negative counts show 0.00
     * everywhere. Parse errors are ignored in the first two callbacks.
     */
    private class AttTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                if (Double.valueOf(s.toString()) > 0) {
                    mCompensationPriceTv.setText(Double.valueOf(s.toString()) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                    setTextSizeColor(mDifferencePriceTv, "¥");

                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                    mUpgradePriceCountTv.setText(Double.valueOf(s.toString()) + " x ¥" + overPrice);

                    mIsSelectTv.setText("共" + Double.valueOf(s.toString()) + "，");
                    mSelectCountTx.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                } else {
                    mCompensationPriceTv.setText("0.00 件");
                    mDifferencePriceTv.setText("¥0.00");
                    mUpgradePriceTv.setText("¥0.00");
                    mUpgradePriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共0.00，");
                    mSelectCountTx.setText("¥0.00");
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (Double.valueOf(s.toString()) > 0) {
                    mCompensationPriceTv.setText(Double.valueOf(s.toString()) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                    setTextSizeColor(mDifferencePriceTv, "¥");

                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                    mUpgradePriceCountTv.setText(Double.valueOf(s.toString()) + " x ¥" + overPrice);

                    mIsSelectTv.setText("共" + Double.valueOf(s.toString()) + "，");
                    mSelectCountTx.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                } else {
                    mCompensationPriceTv.setText("0.00 件");
                    mDifferencePriceTv.setText("¥0.00");
                    mUpgradePriceTv.setText("¥0.00");
                    mUpgradePriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共0.00，");
                    mSelectCountTx.setText("¥0.00");
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (Double.valueOf(s.toString()) > 0) {
                    mCompensationPriceTv.setText(Double.valueOf(s.toString()) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                    setTextSizeColor(mDifferencePriceTv, "¥");

                    mUpgradePriceTv.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                    mUpgradePriceCountTv.setText(Double.valueOf(s.toString()) + " x ¥" + overPrice);
                    mIsSelectTv.setText("共" + Double.valueOf(s.toString()) + "，");
                    mSelectCountTx.setText("¥" + DoubleArithUtil.mul(Double.valueOf(s.toString()), overPrice));
                } else {
                    mCompensationPriceTv.setText("0.00 件");
                    mDifferencePriceTv.setText("¥0.00");
                    mUpgradePriceTv.setText("¥0.00");
                    mUpgradePriceCountTv.setText("¥0.00");
                    mIsSelectTv.setText("共0.00，");
                    mSelectCountTx.setText("¥0.00");
                }
            } catch (Exception e) {
                //无法解析时恢复为1
                mInputCountEdit.setText("1");
            }

        }

    }

    /**
     * Pulling down reloads the detail from the server.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    /**
     * Pulling up loads nothing; it only ends the refresh.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mPullScrollView.onRefreshComplete();
    }

    @Override
    public void onPointerCaptureChanged(boolean b) {

    }
}
