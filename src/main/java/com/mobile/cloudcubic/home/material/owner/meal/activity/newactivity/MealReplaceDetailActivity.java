/*
 * Shows one package-region material next to the material chosen to replace it, works out the extra
 * charge for the entered quantity, and submits either the replacement or only the delivery,
 * installation and acceptance dates to the server. onCreate reads the intent extras, pre-fills the
 * replacement side from a passed Material.MaterialSearch, and requests the region detail under tag
 * 357. onSuccess routes that reply to Bind, and for typeNumber 5 chains a material-detail request
 * under tag 355 that materialsBind handles. Bind and materialsBind fill the shared fields count,
 * price, overPrice and upGradePrice, which the quantity text watcher and the focus handler read to
 * recompute the charge. The confirm button either posts the dates (typeNumber 2 and 3) or goes
 * through _GetSubmit, whose reply under tag 20872 may close the screen, ask for regions (status
 * 503) or ask a yes/no question (status 504) and then resubmit.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMaterialReplacementActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.RegionalSynUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 套餐摸版更换详情
 */
public class MealReplaceDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Shows the computed charge for the replacement; Bind, the quantity text watcher and the focus
     * handler all write it.
     */
    private TextView compensationPriceTv;

    private TextView overPriceTv;
    private TextView upGradePriceTv;
    /**
     * Quantity entry; each text change recomputes the charge, and outside apply-all mode its text
     * is sent as the number parameter by _GetSubmit.
     */
    private EditText mInputCountEdit;
    private TextView originalNameTv;
    private TextView originalSizeTv;
    private TextView originalModelTv;
    private TextView originalBrandTv;
    private TextView originalRemarkTv;
    private TextView nowNameTv;
    private TextView nowSizeTv;
    private TextView nowModelTv;
    private TextView nowBrandTv;
    private TextView nowRemarkTv;
    private ImageView addIv;
    private ImageView subtractIv;
    private TextView mCompensationPriceTx;
    private TextView mActualCountTx;
    private TextView mCountTx;
    private LinearLayout mInputCountLinear;
    private LinearLayout mExcessAmountLinear;
    private LinearLayout mChangeLinear;
    private TextView overCountTv;
    private TextView overMoneyTv;
    private ImageActi originalIv;
    private ImageActi nowIv;
    private TextView standardCountTv;
    private LinearLayout mAllAreaLinear;
    private LinearLayout mApplyAllLinear;
    /**
     * Bind fills this with the original remark, then with the replacement's remark when change
     * data exists; its text is posted as remark.
     */
    private EditText mInputReplaceRemarkEdit;
    /**
     * Toggling this switch flips useallregion, which decides which request _GetSubmit sends.
     */
    private Switch applyAllSwitch;
    /**
     * The three date labels show picked or server dates as year-month-day text, and their text is
     * posted as sendtime, setuptime and accepttime.
     */
    private TextView sendDateTv;
    private TextView installDateTv;
    private TextView checkDateTv;
    private TextView checkTv;
    /**
     * Extras default to 0 when absent; projectId and regionmaterilid go into every request URL.
     */
    private int projectId;
    private int regionmaterilid;
    /**
     * May be null when the extra is missing; materialsBind overwrites it with the server id.
     */
    private String goodsId;
    /**
     * Not used for display; it is echoed back in the broadcast sent after a successful submit.
     */
    private int selectIndex;
    /**
     * 1 while the apply-all switch is on, 0 otherwise.
     */
    private int useallregion;
    /**
     * Per-unit upgrade price, set from the intent entity, from change data in Bind, or as sale
     * price minus price in materialsBind.
     */
    private double upGradePrice;
    /**
     * Per-unit price charged for quantity above the standard count.
     */
    private double overPrice;
    /**
     * Standard quantity from omdata total; 0 means no standard limit, shown as ∞, and then the
     * whole quantity is charged at upGradePrice.
     */
    private double count;
    /**
     * Original material price from omdata; materialsBind subtracts it from the sale price to get
     * the upgrade price.
     */
    private double price;
    /**
     * Besides the listed values, 5 is handled too: it sends goodsId with the detail request and
     * then loads the material detail.
     */
    private int typeNumber;//1（摸版更换） 2（异型更换）3（超标订单详情） 4(换材选中材料显示)
    /**
     * Optional; when present it pre-fills the replacement side, and its goodsId is preferred over
     * the goodsId field in the quantity submit.
     */
    private Material.MaterialSearch entity;

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_meal_replace_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the SysApplication list; onSuccess uses the same list to remove
        // MealMaterialReplacementActivity after a type 1 submit.
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        projectId = intent.getIntExtra("projectId", 0);
        selectIndex = intent.getIntExtra("selectIndex", 0);
        regionmaterilid = intent.getIntExtra("regionmaterilid", 0);
        typeNumber = intent.getIntExtra("typeNumber", 0);
        goodsId = intent.getStringExtra("goodsId");
        entity = (Material.MaterialSearch) intent.getSerializableExtra("materialsEntity");
        // initView has to run before the entity block, because that block writes to the views it
        // looks up.
        initView();
        if (entity != null) {
            ImagerLoaderUtil.getInstance(this).displayMyImage(entity.HeadImage, nowIv, R.mipmap.icon_material_img);
            nowNameTv.setText(entity.name);
            nowSizeTv.setText("规格：" + entity.spec
                    + "（单位：" + entity.unitname + "）");
            nowModelTv.setText("型号：" + entity.j_Number);
            nowBrandTv.setText("品牌：" + entity.brand);
            // If excessprice is not a number the error is printed and upGradePrice keeps its
            // current value, 0 on a fresh screen, while the label still shows the raw string.
            try {
                upGradePrice = Double.parseDouble(entity.excessprice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            upGradePriceTv.setText("￥" + entity.excessprice);
            // For typeNumber 4 the model and upgrade price come from Specifications and
            // j_salePrice instead, replacing the values just set.
            if (typeNumber == 4) {
                nowModelTv.setText("型号：" + entity.Specifications);
                upGradePrice = entity.j_salePrice;
                upGradePriceTv.setText("￥" + entity.j_salePrice);
            }
        }
        // The loading dialog stays up until onSuccess or onFailure clears it.
        setLoadingDiaLog(true);
        // All three variants use tag 357: type 5 adds goodsId, types 1 and 2 add ispackagein=1,
        // and the rest send only region and project.
        if (typeNumber == 5) {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/"
                    + "clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&goodsId=" + goodsId, 357, this);
        } else {
            if (typeNumber == 1 || typeNumber == 2) {
                /** 获取摸版配置 */
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/"
                        + "clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1", 357, this);
            } else {
                /** 获取摸版配置 */
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/"
                        + "clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId, 357, this);
            }
        }
    }

    /**
     * Looks up the views, wires the listeners, and sets visibility per typeNumber; types other
     * than 1, 2 and 3 keep the layout's default visibility.
     */
    private void initView() {
        originalIv = findViewById(R.id.iv_original);
        nowIv = findViewById(R.id.iv_now);
        subtractIv = findViewById(R.id.iv_subtract);
        addIv = findViewById(R.id.iv_add);
        subtractIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        originalNameTv = findViewById(R.id.tv_original_name);
        originalSizeTv = findViewById(R.id.tv_original_size);
        originalModelTv = findViewById(R.id.tv_original_model);
        originalBrandTv = findViewById(R.id.tv_original_brand);
        standardCountTv = findViewById(R.id.tv_standard_count);
        originalRemarkTv = findViewById(R.id.tv_original_remark);
        mActualCountTx = findViewById(R.id.tv_actual_count);
        mCompensationPriceTx = findViewById(R.id.compensation_price_tv);
        mCountTx = findViewById(R.id.count_tx);
        mInputCountLinear = findViewById(R.id.input_count_linear);
        mExcessAmountLinear = findViewById(R.id.excess_amount_linear);
        mChangeLinear = findViewById(R.id.change_linear);
        mAllAreaLinear = findViewById(R.id.all_area_linear);
        mApplyAllLinear = findViewById(R.id.apply_all_linear);
        mInputReplaceRemarkEdit = findViewById(R.id.input_replace_remark_edit);
        mInputCountEdit = findViewById(R.id.input_count_edit);
        // The watcher is attached before any data arrives, so the quantity that Bind and
        // materialsBind write also recomputes the charge.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());
        mInputCountEdit.setOnFocusChangeListener(this);
        nowNameTv = findViewById(R.id.tv_now_name);
        nowSizeTv = findViewById(R.id.tv_now_size);
        nowModelTv = findViewById(R.id.tv_now_model);
        nowBrandTv = findViewById(R.id.tv_now_brand);
        nowRemarkTv = findViewById(R.id.tv_now_remark);
        applyAllSwitch = findViewById(R.id.switch_apply_all);
        applyAllSwitch.setOnCheckedChangeListener(this);
        compensationPriceTv = findViewById(R.id.tv_compensation_price);
        overPriceTv = findViewById(R.id.tv_over_price);
        upGradePriceTv = findViewById(R.id.tv_upgrade_price);
        overCountTv = findViewById(R.id.tv_over_count);
        overMoneyTv = findViewById(R.id.tv_over_money);
        sendDateTv = findViewById(R.id.tv_send_date);
        installDateTv = findViewById(R.id.tv_install_date);
        checkDateTv = findViewById(R.id.tv_check_date);
        checkTv = findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
        // Type 1 shows the quantity input, remark entry and apply-all row; type 2 shows the
        // server's actual quantity read-only; type 3 hides every input and shows counts and the
        // replacement remark.
        if (typeNumber == 1) {
            mActualCountTx.setVisibility(View.GONE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.VISIBLE);
            mInputReplaceRemarkEdit.setVisibility(View.VISIBLE);
            mApplyAllLinear.setVisibility(View.VISIBLE);
            setTitleContent("更换材料确认");
        } else if (typeNumber == 2) {
            mActualCountTx.setVisibility(View.VISIBLE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.GONE);
            mInputReplaceRemarkEdit.setVisibility(View.VISIBLE);
            mApplyAllLinear.setVisibility(View.GONE);
        } else if (typeNumber == 3) {
            mActualCountTx.setVisibility(View.VISIBLE);
            nowRemarkTv.setVisibility(View.VISIBLE);
            mCountTx.setVisibility(View.VISIBLE);
            mInputCountLinear.setVisibility(View.GONE);
            mInputReplaceRemarkEdit.setVisibility(View.GONE);
            mApplyAllLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the quantity steppers, the confirm button and the three date pickers by view
        // id.
        switch (v.getId()) {
            // Unparseable text ends the handler. A value of 1 is left alone, and a step is taken
            // only if the result is at least 0.1: 3 becomes 2.0, while 1.05 (result 0.05) and 0.5
            // stay unchanged.
            case R.id.iv_subtract:
                double m = 0;
                try {
                    m = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if (m != 1) {
                    if (DoubleArithUtil.sub(m, 1) >= 0.1) {
                        mInputCountEdit.setText(DoubleArithUtil.sub(m, 1) + "");
                    }
                }
                break;
            // Unparseable text leaves the field unchanged. -1 jumps straight to 1, passing over 0,
            // which _GetSubmit would reject; any other value gains 1, so 2.5 becomes 3.5.
            case R.id.iv_add:
                double m1 = 0;
                try {
                    m1 = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                }
                if (m1 == -1) {
                    mInputCountEdit.setText(DoubleArithUtil.add(m1, 2) + "");
                } else {
                    mInputCountEdit.setText(DoubleArithUtil.add(m1, 1) + "");
                }
                break;
            // Types 3 and 2 post only the dates to updatepackagemateriltime under tag 20872, and
            // type 2 also sends the remark under both remark and remarks; the other types go
            // through _GetSubmit with no regions, isConfirm 0 and confirmPositionType 0.
            case R.id.tv_check:
                if (typeNumber == 3) {//套餐超标详情更新发货时间
                    Map<String, String> ma = new HashMap<>();
                    ma.put("sendtime", sendDateTv.getText().toString());
                    ma.put("setuptime", installDateTv.getText().toString());
                    ma.put("accepttime", checkDateTv.getText().toString());
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid="
                            + regionmaterilid + "&projectId=" + projectId, 20872, ma,
                            this);
                } else if (typeNumber == 2) {
                    Map<String, String> map = new HashMap<>();
                    map.put("sendtime", sendDateTv.getText().toString());
                    map.put("setuptime", installDateTv.getText().toString());
                    map.put("accepttime", checkDateTv.getText().toString());
                    map.put("remark", mInputReplaceRemarkEdit.getText().toString());
                    map.put("remarks", mInputReplaceRemarkEdit.getText().toString());
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid="
                            + regionmaterilid + "&projectId=" + projectId, 20872, map,
                            this);
                } else {
                    _GetSubmit("", 0,0);
                }
                break;
            // Each picker opens on today and sets today as the minimum date, so earlier days
            // cannot be picked; FOCUS_BLOCK_DESCENDANTS stops keyboard editing of the picker
            // fields. The picker month is zero-based, hence the +1, and nothing is zero-padded:
            // month index 2, day 5 gives year-3-5.
            case R.id.tv_send_date:
                Calendar ca = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        sendDateTv.setText(i + "-" + (i1 + 1) + "-" + i2);
                    }
                }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DATE));
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.getDatePicker().setMinDate(ca.getTimeInMillis());
                datePickerDialog.show();
                break;
            // Same picker setup as the send date, writing to the installation date label.
            case R.id.tv_install_date:
                Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialogs = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        installDateTv.setText(i + "-" + (i1 + 1) + "-" + i2);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                datePickerDialogs.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialogs.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialogs.show();
                break;
            // Same picker setup again, writing to the acceptance date label.
            case R.id.tv_check_date:
                Calendar cas = Calendar.getInstance();
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        checkDateTv.setText(i + "-" + (i1 + 1) + "-" + i2);
                    }
                }, cas.get(Calendar.YEAR), cas.get(Calendar.MONTH), cas.get(Calendar.DATE));
                mDatePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mDatePickerDialog.getDatePicker().setMinDate(cas.getTimeInMillis());
                mDatePickerDialog.show();
                break;
            default:
                break;
        }
    }

    /** 提交请求 */
    private void _GetSubmit(String regionid, int isConfirm, int confirmPositionType) {
        // Called first from confirm with empty regions and zero flags, then again from the 503 and
        // 504 handlers with the user's choice. In apply-all mode it sends a GET carrying
        // useallregion=1 and the goodsId field, skips the quantity checks and does not show the
        // loading dialog.
        if (useallregion == 1) {
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/"
                            + "clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&changegoodsid=" + goodsId
                            + "&useallregion=1&version=1&isconfirm=" + isConfirm + "&regionids=" + regionid + "&confirmPositionType=" + confirmPositionType + "&checkPosition=1"
                    , 20872, this);
        } else {
            // Checks run in order: empty text, a value equal to zero, then a parse failure. Each
            // shows a toast and returns without sending anything.
            if (mInputCountEdit.getText().length() == 0) {
                ToastUtils.showShortCenterToast(this, "实际数量不能为空！");
                return;
            }
            try {
                if (Double.valueOf(mInputCountEdit.getText().toString()) == 0) {
                    ToastUtils.showShortCenterToast(this, "实际数量不能为0！");
                    return;
                }
            } catch (Exception e) {
                ToastUtils.showShortCenterToast(this, "实际数量格式出错！");
                return;
            }
            // The form body carries the confirmation flag, the regions, the three dates and the
            // remark. The quantity, goods id and confirmPositionType travel in the URL instead.
            Map<String, String> map = new HashMap<>();
            map.put("isconfirm", isConfirm + "");
            map.put("regionids", regionid);
            map.put("sendtime", sendDateTv.getText().toString());
            map.put("setuptime", installDateTv.getText().toString());
            map.put("accepttime", checkDateTv.getText().toString());
            map.put("remark", mInputReplaceRemarkEdit.getText().toString());
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/"
                            + "clientchosematerial.ashx?action=changeregionmaterial&regionmaterilid="
                            + regionmaterilid + "&projectId=" + projectId
                            + "&number=" + mInputCountEdit.getText().toString() + "&changegoodsid="
                            + (entity != null ? entity.goodsId : goodsId) + "&version=1&confirmPositionType=" + confirmPositionType + "&checkPosition=1",
                    20872, map, this);
        }
    }

    /**
     * Parses the data wrapper of the tag 357 reply, fills the original-material side and the
     * shared prices from omdata, then applies any excess and change data.
     */
    public void Bind(String obj) {
        JSONObject jsonObject = JSON.parseObject(obj);
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        JSONObject omdata = JSON.parseObject(jsonObject.getString("omdata"));
        /** 头部图 */
        ImagerLoaderUtil.getInstance(this).displayMyImage(omdata.getString("goodsimg"), originalIv, R.mipmap.icon_material_img);
        originalNameTv.setText(omdata.getString("goodsname"));
        originalSizeTv.setText("规格：" + omdata.getString("spec") + "（单位："
                + omdata.getString("unitname") + "）");
        originalModelTv.setText("型号：" + omdata.getString("barcode"));
        originalBrandTv.setText("品牌：" + omdata.getString("brandname"));
        originalRemarkTv.setText(omdata.getString("remark"));
        mInputReplaceRemarkEdit.setText(omdata.getString("remark"));
        // fastjson's getDoubleValue yields 0 for a missing value, so a missing total makes count 0
        // and switches to the unlimited branch below.
        overPrice = omdata.getDoubleValue("excessprice");
        price = omdata.getDoubleValue("price");
        this.count = omdata.getDoubleValue("total");
        standardCountTv.setText(count + "");
        // Writing the standard count into the quantity edit fires the text watcher with the
        // upGradePrice known at this point; when count is 0 the edit keeps its text and the
        // standard label shows ∞.
        if (count != 0) {
            mInputCountEdit.setText(count + "");
        } else {
            standardCountTv.setText("∞");
        }
        // Picks the formula caption. With a standard count, type 2 shows upgrade times quantity
        // and the other types show the standard-plus-excess formula. Without one, upgrade times
        // actual quantity is shown, and type 3 always shows the standard-plus-excess formula.
        if (count > 0) {
            if (typeNumber == 2) {
                mCompensationPriceTx.setText("(升级价x数量)");
            } else {
                mCompensationPriceTx.setText("(升级价x标配数+\n超量数x超量价)");
            }
        } else {
            mCompensationPriceTx.setText("(升级价x实际数)");
        }
        if (typeNumber == 3) {
            mCompensationPriceTx.setText("(升级价x标配数+\n超量数x超量价)");
        }
        overPriceTv.setText("￥" + omdata.getString("excessprice"));
        /** 实际数量 */
        mActualCountTx.setText(jsonObject.getString("totalQuantity"));
        sendDateTv.setText(jsonObject.getString("sendtime"));
        installDateTv.setText(jsonObject.getString("setuptime"));
        checkDateTv.setText(jsonObject.getString("accepttime"));
        // The excess block is shown only when isexcessdata is above 0. Its amount is excess total
        // times the omdata overPrice, because it is computed before change data can replace
        // overPrice: 3 × 8 gives ￥24.0. A failure is printed and leaves the label as it was.
        if (jsonObject.getIntValue("isexcessdata") > 0) {
            JSONObject excessdata = JSON.parseObject(jsonObject.getString("excessdata"));
            overCountTv.setText(excessdata.getString("total"));
            try {
                overMoneyTv.setText("￥" + DoubleArithUtil.mul(excessdata.getDouble("total"), overPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExcessAmountLinear.setVisibility(View.VISIBLE);
        }
        // Change data replaces the replacement-side texts and prices, overriding what onCreate
        // took from the intent entity.
        if (jsonObject.getIntValue("ischangdata") > 0) {
            JSONObject changeData = JSON.parseObject(jsonObject.getString("changedata"));
            /** 更换图 */
            ImagerLoaderUtil.getInstance(this).displayMyImage(changeData.getString("goodsimg"), nowIv, R.mipmap.icon_material_img);
            nowNameTv.setText(changeData.getString("goodsname"));
            nowSizeTv.setText("规格：" + changeData.getString("spec")
                    + "（单位：" + changeData.getString("unitname") + "）");
            nowModelTv.setText("型号：" + changeData.getString("barcode"));
            nowBrandTv.setText("品牌：" + changeData.getString("brandname"));
            nowRemarkTv.setText(changeData.getString("remark"));
            mInputReplaceRemarkEdit.setText(changeData.getString("remark"));
            overPrice = changeData.getDoubleValue("excessprice");
            mActualCountTx.setText(jsonObject.getString("totalQuantity"));
            overPriceTv.setText("￥" + changeData.getString("excessprice"));
            upGradePrice = changeData.getDoubleValue("updateprice");
            upGradePriceTv.setText(changeData.getString("updateprice"));
            // Charges totalQuantity capped at the standard count. With count 10 and upgrade 5, a
            // total of 12 gives ￥50.0 and a total of 8 gives ￥40.0; with count 0 the full total is
            // multiplied. A parse failure leaves the label unchanged.
            try {
                if (count > 0) {
                    if (Double.valueOf(jsonObject.getString("totalQuantity")) > count) {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, count));
                    } else {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(jsonObject.getString("totalQuantity"))));
                    }
                } else {
                    compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(jsonObject.getString("totalQuantity"))));
                }
            } catch (Exception e) {
            }
        } else {
            // With no change data, type 3 hides the replacement section.
            if (typeNumber == 3) {
                mChangeLinear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only for type 5, after Bind has succeeded, so price already holds the original price
     * when the upgrade price is derived here.
     */
    private void materialsBind(String obj) {
        JSONObject jsonObject = JSON.parseObject(obj);
        jsonObject = JSON.parseObject(jsonObject.getString("data"));
        // Replaces the goodsId passed in the intent with the server's id. The apply-to-all branch
        // of _GetSubmit sends this field, while the per-quantity branch sends entity.goodsId when
        // an entity was passed and this field otherwise.
        this.goodsId = jsonObject.getIntValue("id") + "";
        /** 更换图 */
        ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("imgPath"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(jsonObject.getString("name"));
        nowSizeTv.setText("规格：" + jsonObject.getString("spec")
                + "（单位：" + jsonObject.getString("unitName") + "）");
        nowModelTv.setText("型号：" + jsonObject.getString("barCode"));
        nowBrandTv.setText("品牌：" + jsonObject.getString("brandname"));
        // The upgrade price is the sale price minus the original price: 120 − 100 gives 20.0.
        upGradePrice = DoubleArithUtil.sub(jsonObject.getDoubleValue("salePrice"), this.price);
        upGradePriceTv.setText("￥" + upGradePrice);
        // Setting the quantity fires the text watcher, so the charge is recomputed with the
        // upgrade price derived above.
        mInputCountEdit.setText(jsonObject.getDoubleValue("number") + "");
    }

    @Override
    public void onSuccess(String obj, int tag) {
        setLoadingDiaLog(false);
        if (tag == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(obj);
            if (jsonObject.getIntValue("status") == 200) {
                Bind(obj);
                // The material-detail request is chained after Bind so that materialsBind can use
                // the price Bind stored; no loading dialog is shown for it.
                if (typeNumber == 5) {
                    /** 获取材料详情 */
                    _Volley().volleyRequest_GET("/mobilehandle/materialcategory/"
                            + "clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId + "&type=ercode&setmealtype=0&regionmaterilid="
                            + regionmaterilid, 355, this);
                }
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(obj);
            if (jsonObject.getIntValue("status") == 200) {
                materialsBind(obj);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(obj);
            if (jsonObject.getIntValue("status") == 200) {
                // On success it broadcasts area_marking with selectIndex, for type 1 removes the
                // replacement list screen from the SysApplication list, shows the server msg and
                // closes.
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                if (typeNumber == 1) {
                    SysApplication.getInstance().removeActivity(MealMaterialReplacementActivity.class);
                }
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                finish();
            } else if (jsonObject.getIntValue("status") == 503) {
                // Status 503 opens the region picker; only the chosen Areaid is forwarded, and the
                // resubmit uses isConfirm 1 with confirmPositionType 0.
                new RegionalSynUtils(this).builder(1).getShareDialog(obj, new RegionalSynUtils.OperationRegional() {
                    @Override
                    public void submit(String Areaid, String Areastr, int isConfirm) {
                        _GetSubmit(Areaid, 1,0);
                    }
                }, projectId).show();
            } else if (jsonObject.getIntValue("status") == 504) {
                // Status 504 opens a dialog that cannot be cancelled. Both buttons resubmit with
                // empty regions and isConfirm 0: cancel sends confirmPositionType 2 and confirm
                // sends 1.
                final AlertDialog alertDialog = new AlertDialog(this);
                alertDialog.builder();
                alertDialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg(jsonObject.getString("msg"))
                        .setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _GetSubmit("", 0,2);
                    }
                }).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _GetSubmit("", 0,1);
                    }
                });
                alertDialog.show();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        // Clears the loading dialog and leaves the failure message to Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking the switch sets apply-all mode and hides the all-area row; unchecking reverses
        // both.
        if (b) {
            useallregion = 1;
            mAllAreaLinear.setVisibility(View.GONE);
        } else {
            useallregion = 0;
            mAllAreaLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the three callbacks runs the same charge formula on the text it receives.
     * beforeTextChanged sees the text before the edit, so its result is overwritten by the two
     * later callbacks.
     */
    private class AttTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With count 10, upgrade 5 and excess 8, entering 12 gives 5×10 + (12−10)×8 = ￥66.0,
            // and entering 6 gives ￥30.0. Text that does not parse, such as an empty field, leaves
            // the label unchanged.
            try {
                if (MealReplaceDetailActivity.this.count > 0) {
                    if (Double.valueOf(s.toString()) > MealReplaceDetailActivity.this.count) {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice,
                                MealReplaceDetailActivity.this.count), DoubleArithUtil.mul(
                                DoubleArithUtil.sub(Double.valueOf(s.toString()), MealReplaceDetailActivity.this.count), overPrice)));
                    } else {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                    }
                } else {
                    compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Same formula as onTextChanged, applied to the text as it was before the edit.
            try {
                if (MealReplaceDetailActivity.this.count > 0) {
                    if (Double.valueOf(s.toString()) > MealReplaceDetailActivity.this.count) {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice,
                                MealReplaceDetailActivity.this.count), DoubleArithUtil.mul(
                                DoubleArithUtil.sub(Double.valueOf(s.toString()), MealReplaceDetailActivity.this.count), overPrice)));
                    } else {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                    }
                } else {
                    compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same formula once more, on the finished text.
            try {
                if (MealReplaceDetailActivity.this.count > 0) {
                    if (Double.valueOf(s.toString()) > MealReplaceDetailActivity.this.count) {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice,
                                MealReplaceDetailActivity.this.count), DoubleArithUtil.mul(
                                DoubleArithUtil.sub(Double.valueOf(s.toString()), MealReplaceDetailActivity.this.count), overPrice)));
                    } else {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                    }
                } else {
                    compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(s.toString())));
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String value = mInputCountEdit.getText().toString();
        if (hasFocus) {
            // an empty or malformed entry is treated like zero and cleared
            double number;
            try {
                number = Double.valueOf(value);
            } catch (NumberFormatException e) {
                number = 0;
            }
            // An empty, malformed or non-positive value is cleared so the user can type afresh.
            // Clearing it fires the watcher, whose parse fails, so the charge label keeps its last
            // value.
            if (number <= 0) {
                mInputCountEdit.setText("");
            } else {
                // A positive value is fully selected so typing replaces it, and the charge is
                // recomputed with the same capped formula as the watcher.
                mInputCountEdit.setSelectAllOnFocus(true);
                mInputCountEdit.selectAll();
                try {
                    if (count > 0) {
                        if (Double.valueOf(mInputCountEdit.getText().toString()) > count) {
                            compensationPriceTv.setText("￥" + DoubleArithUtil.add(DoubleArithUtil.mul(upGradePrice,
                                    count), DoubleArithUtil.mul(
                                    DoubleArithUtil.sub(Double.valueOf(mInputCountEdit.getText().toString()), count), overPrice)));
                        } else {
                            compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(mInputCountEdit.getText().toString())));
                        }
                    } else {
                        compensationPriceTv.setText("￥" + DoubleArithUtil.mul(upGradePrice, Double.valueOf(mInputCountEdit.getText().toString())));
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onIntentClick(View view) {

    }
}
