/*
 * Shows one packaged material selection for a project region and lets the owner confirm a
 * quantity, revoke it, or attach files to it. Intent extras fix the ids and the mode, and every
 * load goes through the same detail request, whose reply Bind turns into labels, a site-image
 * count, an attachment grid and the standard amount. Typed or stepped counts feed AttTextWatcher,
 * which prices anything above that standard amount at the excess price. Network replies and picker
 * results meet in onSuccess and onActivityResult, keyed by integer tags, so one action can chain
 * several requests, such as upload, then attach, then reload.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the pull-to-refresh listener for the scroll view and as the focus listener for
 * the count field.
 */
public class StandardMealDetailActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, View.OnFocusChangeListener {
    private PullToRefreshScrollView mScrollView;
    /**
     * Sent with every request; with regionmaterilid and stage it identifies the record that Bind
     * shows.
     */
    private int projectId;
    private int regionmaterilid;
    private int stage;
    /**
     * Only passed back in the "area_marking" broadcast after a submit or revoke succeeds, so the
     * list that opened this screen can tell which row changed.
     */
    private int selectIndex;
    /**
     * Mode switch: 2 hides the detail and more-attributes sections, adds the title-bar action that
     * offers revoke, sends submits to the update-time action without a number, and makes Bind show
     * a return line.
     */
    private int typeNumber;
    /**
     * Standard amount from the last Bind; AttTextWatcher treats any count above it as excess.
     */
    private double totalCount;
    /**
     * Site images parsed from "imageRow"; only its size and paths are used, for the count badge
     * and the preview.
     */
    private List<ProjectFile> mFileList = new ArrayList<>();
    private ImageActi mIv;                          //图集
    private TextView mNameTv, mSizeTv, mOtherSpecTv, mModelTv, mBrandTv, mSpecTv, mUnitTv,    //tv_ 信息
            mCategoryTv, mAddressTv, mSetMealHintTx, mReplaceHintTx, mRemarkTv, mImgCountTv,
            mExcessPriceTv, mExcessPriceCountTv, mUpgradePriceTv, mUpgradePriceCountTv,
            mCompensationPriceTv, mDifferencePriceTv, mOverPriceTv, mCountReduceTv, mCountAddTv,  //信息
            checkTv, mStandardDosageTv, excess_price_count_tx, excess_confirm_count_tx,
            upgrade_excess_price_tx, upgrade_excess_price_count_tx, upgrade_excess_confirm_count_tx,
            mReplaceMaterialsTx;
    /**
     * Excess unit price from the last Bind, multiplied by the excess count in AttTextWatcher.
     */
    private double overPrice;
    private LinearLayout mReplaceLinear, bottomLinear,
            mExcessLinear, mUpgradePriceLinear, mMealStatusLinear, mImgCountLinear,
            mMoreMaterialsLinear, countLinear, expense_details_linear, date_linear;
    private RelativeLayout mImgCountRela;
    private EditText mInputCountEdit;     //实际数量
    private EditText mInputRemarkEdit;    //说明
    private TextView mExcessPrice;    //超量价格
    private OwnerImagePathItemAdapter mGridAdapter;
    private RecyclerView mRecyclerGird;
    /**
     * Backing list that the grid adapter holds; Bind refills it in place and calls
     * notifyDataSetChanged, so the list object must not be replaced.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * Set by Bind and passed to the more-attributes view, so it is 0 until the first detail reply
     * arrives.
     */
    private int goodsid;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Layout that every findViewById in initView and Bind looks up.
        this.setContentView(R.layout.home_material_owner_meal_new_standard_confirm_details_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra defaults to 0 and is still sent in the request URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        stage = getIntent().getIntExtra("stage", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up; only pull-down reloads, and pull-up just ends the
        // gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        initView();
        // These sections are hidden for this screen after initView has bound them; Bind never
        // shows them again, and the hidden remark edit is still filled and read by _GetSubmit.
        mReplaceLinear.setVisibility(View.GONE);
        expense_details_linear.setVisibility(View.GONE);
        countLinear.setVisibility(View.GONE);
        mRemarkTv.setVisibility(View.VISIBLE);
        mInputRemarkEdit.setVisibility(View.GONE);
        bottomLinear.setVisibility(View.GONE);
        date_linear.setVisibility(View.GONE);

        setLoadingDiaLog(true);
        // Tag 357 is the detail load; onSuccess hands a status-200 reply to Bind. The same URL is
        // used again after an attachment is added and on pull-down.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&stageid=" + stage,
                357, this);
    }

    //初始化
    private void initView() {
        // Binds every view and listener; it must run before anything else touches the view fields,
        // because Bind and the listeners use them without null checks.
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
        mReplaceMaterialsTx = (TextView) findViewById(R.id.replace_materials_tx);
        mReplaceMaterialsTx.setOnClickListener(this);

        mRemarkTv = (TextView) findViewById(R.id.tv_now_remark);
        mOverPriceTv = (TextView) findViewById(R.id.tv_over_price);
        //超量价x超量数
        String occur = "超量价x超量数";
        mOverPriceTv.setText(occur);
        mCompensationPriceTv = (TextView) findViewById(R.id.tv_compensation_price);
        mDifferencePriceTv = (TextView) findViewById(R.id.price_difference_tx);
        mUpgradePriceTv = (TextView) findViewById(R.id.tv_upgrade_price);
        mUpgradePriceCountTv = (TextView) findViewById(R.id.tv_upgrade_price_count);
        mExcessPriceTv = (TextView) findViewById(R.id.tv_excess_price);
        mExcessPriceCountTv = (TextView) findViewById(R.id.tv_excess_price_count);
        try {
            TextView tx = findViewById(R.id.tv_excess_price_count_package_hint_tx);
            // The hint puts the package name stored in preferences into its text; any failure is
            // only printed, and the hint keeps its layout text.
            String os_package = SharePreferencesUtils.getBasePreferencesStr(this, "OwnerPackageName");
            String strHint = "材料数超过标配数，超出量转为" + os_package + "外材料";
            tx.setText(strHint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mReplaceLinear = (LinearLayout) findViewById(R.id.replace_linear);
        mExcessLinear = (LinearLayout) findViewById(R.id.excess_linear);
        mUpgradePriceLinear = (LinearLayout) findViewById(R.id.upgrade_price_linear);
        mUpgradePriceLinear.setVisibility(View.GONE);
        mMealStatusLinear = (LinearLayout) findViewById(R.id.meal_status_linear);
        mImgCountRela = (RelativeLayout) findViewById(R.id.now_img_count_rela);
        mImgCountRela.setOnClickListener(this);
        mImgCountLinear = (LinearLayout) findViewById(R.id.now_img_count_linear);
        mImgCountTv = (TextView) findViewById(R.id.tv_now_img_count);
        mMoreMaterialsLinear = (LinearLayout) findViewById(R.id.more_materials_linear);
        mMoreMaterialsLinear.setOnClickListener(this);
        countLinear = (LinearLayout) findViewById(R.id.count_linear);
        expense_details_linear = (LinearLayout) findViewById(R.id.expense_details_linear);
        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        date_linear = (LinearLayout) findViewById(R.id.date_linear);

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
        // In mode 2 the more-attributes and detail sections are hidden and a title-bar icon is
        // set; its tap reaches onIntentClick.
        if (typeNumber == 2) {
            mMoreMaterialsLinear.setVisibility(View.GONE);
            findViewById(R.id.details_linear).setVisibility(View.GONE);
            setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        }
        mInputCountEdit = (EditText) findViewById(R.id.material_number);     //实际数量
        checkTv = (TextView) findViewById(R.id.tv_check);     //确认
        checkTv.setOnClickListener(this);

        // Adding the watcher before Bind sets the count means the first bound amount already
        // refreshes the excess fields.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());

        mInputCountEdit.setOnFocusChangeListener(this);

        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_progress_rl);
        // Three columns, and vertical scrolling is turned off so the grid does not scroll by
        // itself inside the pull-to-refresh scroll view.
        GridLayoutManager glm = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(glm);
        // The adapter keeps imageRows itself, which is why Bind clears and refills that same list.
        mGridAdapter = new OwnerImagePathItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
    }

    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 357) {
            JSONObject jo = Utils.jsonIsTrue(json);
            if (jo.getIntValue("status") == 200) {
                Bind(json);
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject jo = Utils.jsonIsTrue(json);
            if (jo.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(this, jo.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject jo = Utils.jsonIsTrue(json);
            if (jo.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);

                ToastUtils.showShortCenterToast(this, jo.getString("msg"));
                finish();
            } else if (jo.getIntValue("status") == 503) {
                // The dialog is built from the reply JSON; choosing regions resubmits with those
                // region ids and isconfirm 1, and the reply comes back to this same branch.
                RegionalSynUtils synUtils = new RegionalSynUtils(this).builder(1);
                synUtils.getShareDialog(json, new RegionalSynUtils.OperationRegional() {
                    @Override
                    public void submit(String regionIds, String regionName, int toSynRegion) {
                        _GetSubmit(regionIds, 1);
                    }
                }, projectId).show();
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        } else if (tag == 20840) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("path", json);
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=additemattach&type=1&id=" + regionmaterilid,
                    5717, map, this);
        } else if (tag == 5717) {
            JSONObject jo = Utils.jsonIsTrue(json);
            if (jo.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&stageid=" + stage,
                        357, this);
                ToastUtils.showShortCenterToast(this, jo.getString("msg"));
            } else {
                DialogBox.alert(this, jo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object json, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, json);
    }


    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        if (typeNumber == 2) {
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.builder();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.addSheetItem("撤销", ActionSheetDialog.SheetItemColor.Grad,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new AlertDialog(StandardMealDetailActivity.this).builder()
                                    .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                    .setMsg("请确认是否撤销？")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            setLoadingDiaLog(true);
                                            // Sends the revoke under tag 732, which onSuccess
                                            // handles. This tag is separate from requestCode 732
                                            // in onActivityResult, which is a picker result.
                                            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=returnpackagematerial&regionmaterilid="
                                                            + regionmaterilid + "&projectId=" + projectId + "&stage=" + stage,
                                                    732, StandardMealDetailActivity.this);
                                        }
                                    })
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }).show();
                        }
                    });
            dialog.show();
        }
    }

    //确认修改
    private void _GetSubmit(String projectidStr, int isconfirm) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("isconfirm", isconfirm + "");
        map.put("regionids", projectidStr);
        // The remark is sent under both "remark" and "remarks". Because the edit is hidden in
        // onCreate, its text is the remark that Bind loaded.
        map.put("remark", mInputRemarkEdit.getText() + "");
        map.put("remarks", mInputRemarkEdit.getText() + "");
        setLoadingDiaLog(true);
        // Mode 2 posts to the update-time action without a count; any other mode sends the count
        // field's raw text as "number" with version=1.
        if (typeNumber == 2) {
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid="
                            + regionmaterilid + "&projectId=" + projectId,
                    20872, map, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=confirmregionmaterial&regionmaterilid="
                            + regionmaterilid + "&projectId=" + projectId + "&number=" + mInputCountEdit.getText() + "" + "&version=1",
                    20872, map, this);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the count steppers, the more-attributes row, the site-image preview and the
        // confirm button.
        switch (view.getId()) {
            case R.id.material_count_reduce:  //减号
                // Unparseable text leaves the count as it is; a plain return here has the same
                // effect as the break in the add case.
                double d;
                try {
                    d = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // A count of exactly 1 stays at 1. Otherwise the step is taken only if the result
                // is at least 0.1, so 3 becomes 2 but 1.05 stays, since 0.05 is below 0.1.
                if (d == 1) {
                    return;
                } else if (DoubleArithUtil.sub(d, 1) >= 0.1) {
                    mInputCountEdit.setText(DoubleArithUtil.sub(d, 1) + "");
                }
                break;
            case R.id.material_count_add:  //加号
                try {
                    d = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                }
                // A count of exactly -1 jumps by 2 to 1, so the plus button never lands on 0; any
                // other value goes up by 1, for example 2.5 becomes 3.5.
                if (d == -1) {
                    mInputCountEdit.setText(DoubleArithUtil.add(d, 2) + "");
                } else {
                    mInputCountEdit.setText(DoubleArithUtil.add(d, 1) + "");
                }
                break;
            case R.id.more_materials_linear:  //更多材料属性
                try {
                    MaterialsMoreAttributeSuccess attributeSuccess = new MaterialsMoreAttributeSuccess(this);
                    // Uses goodsid from the last Bind, and any exception is only printed.
                    attributeSuccess.init(mScrollView).getData(goodsid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.now_img_count_rela:  //现场图
                // Turns each site image path into a full URL and opens the preview at the first
                // image; with no images the tap does nothing.
                if (mFileList.size() > 0) {
                    ArrayList<FileProjectDynamic> mArrayList = new ArrayList<>();
                    for (int i = 0; i < mFileList.size(); i++) {
                        FileProjectDynamic mDynamic = new FileProjectDynamic();
                        String url = Utils.getImageFileUrl(mFileList.get(i).filePath);
                        mDynamic.url = url;
                        mArrayList.add(mDynamic);
                    }
                    FileLoaderUtil.getInstance(this).mFindFile(mArrayList, 0, "预览");
                }
                break;
            case R.id.tv_check:   //确认
                // Confirm needs a non-empty count that parses as a number and is not 0. Negative
                // values pass this check, and each failure shows its own toast and sends nothing.
                if (mInputCountEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(StandardMealDetailActivity.this, "实际数量不能为空！");
                    return;
                } else {
                    try {
                        double amount = Double.valueOf(mInputCountEdit.getText().toString());
                        if (amount == 0) {
                            ToastUtils.showShortCenterToast(StandardMealDetailActivity.this, "实际数量不能为0！");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(StandardMealDetailActivity.this, "实际数量格式出错！");
                        return;
                    }
                }
                // A normal confirm has no region ids and isconfirm 0; only the 503 sync path
                // resubmits with ids and 1.
                _GetSubmit("", 0);
                break;

        }
    }

    /**
     * Fills the screen from the "data" object of a tag-357 reply. "omdata" holds the goods fields,
     * and the top level holds the package, amounts, labels, limit flag and attachment rows.
     */
    public void Bind(String json) {
        JSONObject job = JSON.parseObject(JSON.parseObject(json).getString("data"));
        //替换提示
        mReplaceHintTx.setText(job.getString("changegoosCountStr"));
        //套餐状态
        mMealStatusLinear.removeAllViews();
        JSONArray labelRows = JSON.parseArray(job.getString("labelRows"));
        if (labelRows != null) {
            for (int i = 0; i < labelRows.size(); i++) {
                JSONObject labelObject = JSON.parseObject(labelRows.get(i).toString());
                if (labelObject != null) {
                    TextView textView = new TextView(this);
                    textView.setText(labelObject.getString("name"));
                    // Each label's text color and 1dp border both come from its "color" string
                    // through Color.parseColor.
                    textView.setTextColor(Color.parseColor(labelObject.getString("color")));
                    textView.setTextSize(12);
                    textView.setBackgroundResource(R.drawable.shape_acceptance_border_blue_white);
                    textView.setPadding(Utils.dip2px(this, 3), Utils.dip2px(this, 1),
                            Utils.dip2px(this, 3), Utils.dip2px(this, 1));
                    // The cast needs shape_acceptance_border_blue_white to inflate as a
                    // GradientDrawable so the stroke can be recolored per label.
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground();
                    drawable.setStroke(Utils.dip2px(this, 1), Color.parseColor(labelObject.getString("color")));
                    mMealStatusLinear.addView(textView);
                    DynamicView.dynamicMarginLinear(0, 0, Utils.dip2px(this, 5), 0, textView);
                }
            }
        }

        JSONObject object = JSON.parseObject(job.getString("omdata"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(object.getString("goodsimg"), mIv, R.mipmap.icon_material_img);
        goodsid = object.getIntValue("goodsid");
        mNameTv.setText(object.getString("goodsname"));
        mSizeTv.setText(object.getString("j_number"));
        mSpecTv.setText(object.getString("spec"));
        mUnitTv.setText(object.getString("unitname"));
        mModelTv.setText(object.getString("barcode"));
        mBrandTv.setText(object.getString("brandname"));
        mCategoryTv.setText(object.getString("categoryname"));
        mAddressTv.setText(object.getString("locality"));
        mOtherSpecTv.setText("其他规格：" + object.getString("multiSpecStr"));
        String str = mOtherSpecTv.getText().toString();
        // The prefix is removed before the check, so the line is hidden only when the server value
        // adds no text after "其他规格：".
        if (TextUtils.isEmpty(str.replace("其他规格：", ""))) {
            mOtherSpecTv.setVisibility(View.GONE);
        } else {
            mOtherSpecTv.setVisibility(View.VISIBLE);
        }
        //套餐名
        if (TextUtils.isEmpty(job.getString("packageName"))) {
            mSetMealHintTx.setText("无");
        } else {
            mSetMealHintTx.setText(job.getString("packageName"));
        }
        mRemarkTv.setText(object.getString("remark"));
        mInputRemarkEdit.setText(object.getString("remark"));
        // overPrice is set before the count is changed at the end of Bind, so the watcher prices
        // the new count at the new price.
        overPrice = object.getDoubleValue("excessprice");
        mExcessPrice.setText("¥" + overPrice);
        setTextSizeColor(mExcessPrice, "¥");
        // An amount of 0 is shown as an unlimited standard (∞) rather than as "x0".
        if (job.getDoubleValue("amount") == 0) {
            mStandardDosageTv.setText("标配:\u221e");
            excess_price_count_tx.setText("\u221e");
        } else {
            mStandardDosageTv.setText("标配:x" + job.getString("amount"));
            excess_price_count_tx.setText(">" + job.getString("amount") + "件超量价");
        }
        excess_confirm_count_tx.setText("确认:x" + job.getString("totalQuantity"));
        upgrade_excess_price_tx.setText("¥" + job.getDoubleValue("returnprice"));
        setTextSizeColor(upgrade_excess_price_tx, "¥");
        upgrade_excess_price_count_tx.setText("退货价");
        JSONObject excessdata = JSON.parseObject(job.getString("excessdata"));
        // The confirmed-excess line appears only when excessdata.total is positive; otherwise it
        // is blanked. Mode 2 then overwrites it with the return amount.
        if (excessdata.getDoubleValue("total") > 0) {
            upgrade_excess_confirm_count_tx.setText("确认:x" + excessdata.getDoubleValue("total") + "");
        } else {
            upgrade_excess_confirm_count_tx.setText("");
        }
        if (typeNumber == 2) {
            upgrade_excess_confirm_count_tx.setText("退货:x" + job.getString("amount"));
        }

        // totalCount is assigned before setText, so the watcher compares the new count with the
        // new standard; for example an amount of 5 puts "5.0" in the field and shows zero excess.
        totalCount = job.getDoubleValue("amount");
        mInputCountEdit.setText(totalCount + "");
        //现场图数量
        mFileList.clear();
        JSONArray array = object.getJSONArray("imageRow");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jo = array.getJSONObject(i);
                if (jo != null) {
                    ProjectFile project = new ProjectFile();
                    project.id = jo.getIntValue("id");
                    project.filePath = jo.getString("path");
                    project.fileName = jo.getString("title");
                    project.uploadTime = jo.getString("createTime");
                    project.fileSize = jo.getString("size");
                    project.uploadName = "";
                    mFileList.add(project);
                }
            }
        }
        mImgCountTv.setText(mFileList.size() + "");
        if (mFileList.size() == 0) {
            mImgCountLinear.setVisibility(View.GONE);
        } else {
            mImgCountLinear.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.limit_linear).setVisibility(View.VISIBLE);
        //限量
        if (job.getIntValue("isLimit") == 1) {
            mInputCountEdit.setVisibility(View.GONE);
            findViewById(R.id.material_number_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        } else {
            mInputCountEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.material_number_tx).setVisibility(View.GONE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        }
        JSONArray pathRows = JSON.parseArray(job.getString("pathRows"));
        // The old rows are cleared on every bind, whether or not "pathRows" is present.
        imageRows.clear();
        if (pathRows != null) {
            for (int i = 0; i < pathRows.size(); i++) {
                JSONObject pathJsonObject = pathRows.getJSONObject(i);
                FileProjectDynamic file = new FileProjectDynamic();
                file.id = pathJsonObject.getIntValue("id");
                file.isPanorama = !TextUtils.isEmpty(pathJsonObject.getString("isVR")) ? 1 : 0;
                file.panoramaStr = pathJsonObject.getString("isVR");
                file.shareTitle = pathJsonObject.getString("title");
                file.fileName = pathJsonObject.getString("title");
                file.url = pathJsonObject.getString("path");
                imageRows.add(file);
            }
        }
        // When isAttachment is 1, one more entry with fileType 1 and the host URL goes after the
        // server rows, and the same flag is passed to the adapter's setShowDelete.
        if (job.getIntValue("isAttachment") == 1) {
            FileProjectDynamic file = new FileProjectDynamic();
            file.fileType = 1;
            file.url = Utils.getHost();
            imageRows.add(file);
        }
        // The adapter gets the record and project ids before it redraws.
        mGridAdapter.setCspId(regionmaterilid, projectId);
        mGridAdapter.setShowDelete(job.getIntValue("isAttachment"));
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * Enlarges, to 23dp in pixels, the text between the first strs and the first "." in the
     * current text; for example in "¥12.5" the span covers "12". The text must already contain
     * both strs and a "." after it.
     */
    private void setTextSizeColor(TextView tx, String strs) {
        SpannableString ss = new SpannableString(tx.getText().toString());
        //设置字体大小（绝对值,单位：像素）
        ss.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this, 23)),
                tx.getText().toString().indexOf(strs) + 1,
                tx.getText().toString().indexOf("."),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tx.setText(ss);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        String inputcount = mInputCountEdit.getText().toString();
        // On focus, a count at or below 0, or an empty or unparseable field, clears the field for
        // fresh input. A positive count is fully selected so typing replaces it.
        if (focus) {
            if (Utils.setDouble(inputcount) <= 0) {
                mInputCountEdit.setText("");
            } else {
                mInputCountEdit.setSelectAllOnFocus(true);
                mInputCountEdit.selectAll();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1&stageid=" + stage,
                357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> imagePathList = data.getStringArrayListExtra("selector_results");
                setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(imagePathList, 20840, this);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // 获取到用户所选择的文件的列表
                HashSet<FileInfo> files = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                ArrayList<String> fileList = new ArrayList<String>();
                for (FileInfo file : files) {
                    // Each selected file is first turned into a file URI. On KITKAT and later its
                    // path is resolved through AboutUsActivity.getPath; on older versions the URI
                    // path is used.
                    Uri uri = Uri.parse("file://" + file.getFilePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String newPath = AboutUsActivity.getPath(this, uri);
                        fileList.add(newPath);
                    } else {
                        fileList.add(uri.getPath()); // 把文件选择器选择的文件添加到往下传的List里
                    }
                }
                setLoadingContent("上传文件中");
                setLoadingDiaLog(true);
                //上传
                _Volley().volleyUpload(fileList, 20840, this);
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Keeps the excess fields in line with the count field. Its three callbacks run the same
     * calculation, and each catches the parse error that empty or non-numeric text raises.
     */
    private class AttTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            try {
                // Excess is the count minus totalCount, and its cost is that excess times
                // overPrice; for example totalCount 5, overPrice 20 and count 7 give "2.0 件", ¥40
                // and "2.0 x ¥20.0". A count at or below totalCount shows zeros.
                if (Double.valueOf(cs.toString()) > totalCount) {
                    mCompensationPriceTv.setText(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount), overPrice));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mExcessPriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount), overPrice));
                    mExcessPriceCountTv.setText(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount) + " x ¥" + overPrice);
                } else {
                    mCompensationPriceTv.setText("0.00 件");
                    mDifferencePriceTv.setText("¥0.00");
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            try {
                if (Double.valueOf(cs.toString()) > totalCount) {
                    mCompensationPriceTv.setText(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount), overPrice));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mExcessPriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount), overPrice));
                    mExcessPriceCountTv.setText(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount) + " x ¥" + overPrice);
                } else {
                    mCompensationPriceTv.setText("0.00 件");
                    mDifferencePriceTv.setText("¥0.00");
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable cs) {
            //输入无法解析时变成1来做数据的显示
            try {
                if (Double.valueOf(cs.toString()) > totalCount) {
                    mCompensationPriceTv.setText(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount) + " 件");
                    mDifferencePriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount), overPrice));
                    setTextSizeColor(mDifferencePriceTv, "¥");
                    mExcessPriceTv.setText("¥" + DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount), overPrice));
                    mExcessPriceCountTv.setText(DoubleArithUtil.sub(Double.valueOf(cs.toString()), totalCount) + " x ¥" + overPrice);
                } else {
                    mCompensationPriceTv.setText("0.00 件");
                    mDifferencePriceTv.setText("¥0.00");
                    mExcessPriceTv.setText("¥0.00");
                    mExcessPriceCountTv.setText("¥0.00");
                }
            } catch (Exception e) {
                // Unparseable text, such as an empty field, is priced as a count of 1 by reusing
                // onTextChanged; with totalCount 0 that shows 1 excess piece at overPrice, and
                // with totalCount 1 or more it shows zeros.
                onTextChanged("1", 0, 0, 0);
            }
        }
    }
}
