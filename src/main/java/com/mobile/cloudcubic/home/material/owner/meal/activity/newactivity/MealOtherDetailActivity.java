/*
 * Lets the owner view, add, edit or remove one material in a package region. onCreate picks one of
 * three GET variants (all tagged 355) from typeNumber and isCode, and materialsBind fills the form
 * from the reply and stores the unit price and goodsId. The stepper buttons and three date pickers
 * edit the form in place. The check button validates the quantity and then POSTs an update (tag
 * 20872) when typeNumber is 1, or an add (tag 732) otherwise. The delete button sends a GET tagged
 * 4707. Each successful write broadcasts "area_marking" with selectIndex and finishes the
 * activity.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** 套餐-材料详情 */
public class MealOtherDetailActivity extends BaseActivity implements View.OnClickListener {

    private int projectId;
    private int selectIndex;
    private int regionmaterilid;
    /**
     * 1 selects edit mode: the delete button is shown, the detail request carries markingid, and
     * the check button sends an update instead of an add.
     */
    private int typeNumber;
    /**
     * Sent as chonseRegionId only in the delete request.
     */
    private int id;
    /**
     * Starts as the Intent extra but is replaced by the id in the 355 reply, so later add, update
     * and delete requests use the server's value.
     */
    private String goodsId;
    /**
     * Any nonzero value adds type=ercode to the detail request when not in edit mode.
     */
    private int isCode;
    /**
     * Passed as id in the edit-mode detail request and as regionmaterialid in the delete request.
     */
    private int markingid;

    private ImageActi nowIv;
    private ImageView subtractIv;
    private ImageView addIv;
    private TextView nowNameTv;
    private TextView nowSizeTv;
    private TextView nowModelTv;
    private TextView nowBrandTv;
    private TextView nowRemarkTv;
    private TextView mActualCountTx;
    private EditText mInputRemarkEdit;
    private EditText mInputCountEdit;
    private TextView compensationPriceTv;
    private TextView sendDateTv;
    private TextView installDateTv;
    private TextView checkDateTv;
    private TextView checkTv;
    private TextView deleteTx;

    /**
     * Unit price from the 355 reply; it stays 0.0 until that reply arrives, and totalAmount is
     * computed from it when the form is submitted.
     */
    private double mSalePrice;

    @Override
    protected void onCreateView(Bundle paramBundle) {
        setContentView(R.layout.home_material_owner_meal_other_details);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        id = getIntent().getIntExtra("id", 0);
        goodsId = getIntent().getStringExtra("goodsId");
        isCode = getIntent().getIntExtra("isCode", 0);
        markingid = getIntent().getIntExtra("markingid", 0);
        initView();
        // Only edit mode shows delete and identifies the existing record by markingid; the other
        // two variants differ only by the ercode flag.
        if (typeNumber == 1) {
            deleteTx.setVisibility(View.VISIBLE);
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail" + "&projectId=" + projectId + "&goodsId="
                    + goodsId + "&setmealtype=0&regionmaterilid=" + regionmaterilid + "&id=" + markingid, 355, this);
        } else {
            if (isCode == 0) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail" + "&projectId=" + projectId + "&goodsId="
                                + goodsId + "&setmealtype=0&regionmaterilid=" + regionmaterilid,355,
                        this);
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail" + "&projectId=" + projectId + "&goodsId="
                                + goodsId + "&type=ercode&setmealtype=0&regionmaterilid=" + regionmaterilid,
                        355, this);
            }
        }
    }

    private void initView() {
        nowIv = (ImageActi) findViewById(R.id.iv_now);
        subtractIv = (ImageView) findViewById(R.id.iv_subtract);
        addIv = (ImageView) findViewById(R.id.iv_add);
        subtractIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        nowNameTv = (TextView) findViewById(R.id.tv_now_name);
        nowSizeTv = (TextView) findViewById(R.id.tv_now_size);
        nowModelTv = (TextView) findViewById(R.id.tv_now_model);
        nowBrandTv = (TextView) findViewById(R.id.tv_now_brand);
        nowRemarkTv = (TextView) findViewById(R.id.tv_now_remark);
        mActualCountTx = (TextView) findViewById(R.id.tv_actual_count);
        mInputRemarkEdit = (EditText) findViewById(R.id.input_remark_edit);
        mInputCountEdit = (EditText) findViewById(R.id.input_count_edit);

        compensationPriceTv = (TextView) findViewById(R.id.tv_compensation_price);
        sendDateTv = (TextView) findViewById(R.id.tv_send_date);
        installDateTv = (TextView) findViewById(R.id.tv_install_date);
        checkDateTv = (TextView) findViewById(R.id.tv_check_date);
        checkTv = (TextView) findViewById(R.id.tv_check);
        deleteTx = (TextView) findViewById(R.id.tv_delete);

        // All five clickable views share this activity's onClick, which dispatches on view id.
        checkTv.setOnClickListener(this);
        deleteTx.setOnClickListener(this);
        sendDateTv.setOnClickListener(this);
        installDateTv.setOnClickListener(this);
        checkDateTv.setOnClickListener(this);
    }

    @Override
    protected void onIntentClick(View paramView) {

    }

    @Override
    protected void onBackClick(View paramView) {
        MealOtherDetailActivity.this.finish();
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        // Tag 357 replies use the omdata layout handled by Bind; tag 355 replies use the flat
        // layout handled by materialsBind.
        if (tag == 357) {
            JSONObject jsonTrue = Utils.jsonIsTrue(json);
            if (jsonTrue.getIntValue("status") == 200) {
                Bind(json);
            } else {
                DialogBox.alert(MealOtherDetailActivity.this, jsonTrue.getString("msg"));
            }
        } else if (tag == 355) {
            JSONObject jsonTrue = Utils.jsonIsTrue(json);
            if (jsonTrue.getIntValue("status") == 200) {
                materialsBind(json);
            } else {
                DialogBox.alert(MealOtherDetailActivity.this, jsonTrue.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject jsonTrue = Utils.jsonIsTrue(json);
            if (jsonTrue.getIntValue("status") == 200) {
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(MealOtherDetailActivity.this, jsonTrue.getString("msg"));
                MealOtherDetailActivity.this.finish();
            } else {
                DialogBox.alert(MealOtherDetailActivity.this, jsonTrue.getString("msg"));
            }
        } else if (tag == 732) {//添加材料
            // For tags 732 (add) and 4707 (delete), a status of 200 toasts the message, posts true
            // to EventBus, broadcasts "area_marking" with selectIndex and closes the screen. Any
            // other status shows the message in an alert.
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(MealOtherDetailActivity.this, jsonObject.getString("msg"));
                return;
            }
            ToastUtils.showShortToast(MealOtherDetailActivity.this, jsonObject.getString("msg"));
            EventBus.getDefault().post(true);
            Intent intent = new Intent();
            intent.putExtra("selectIndex", selectIndex);
            intent.setAction("area_marking");
            sendBroadcast(intent);
            MealOtherDetailActivity.this.finish();
        } else if (tag == 4707) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(MealOtherDetailActivity.this, jsonObject.getString("msg"));
                return;
            }
            ToastUtils.showShortToast(MealOtherDetailActivity.this, jsonObject.getString("msg"));
            EventBus.getDefault().post(true);
            Intent intent = new Intent();
            intent.putExtra("selectIndex", selectIndex);
            intent.setAction("area_marking");
            sendBroadcast(intent);
            MealOtherDetailActivity.this.finish();
        }
    }

    @Override
    public void onFailure(Object paramObject, int paramInt) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(MealOtherDetailActivity.this, paramObject);
    }

    @Override
    public void onClick(View v) {
        // The stepper cases parse the quantity field first; if the text is not a number they leave
        // the field unchanged.
        switch (v.getId()) {
            case R.id.iv_subtract:
                //减 -1
                double countToDouble = 0.0;
                try {
                    countToDouble = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // A value of 1.0 is stepped by 2.0 rather than 1.0, mirroring the add case where
                // -1 is stepped by 2.0, so the two buttons move between 1 and -1 as a pair.
                if (countToDouble == 1.0) {
                    mInputCountEdit.setText("" + DoubleArithUtil.sub(countToDouble, 2.0));
                } else if (DoubleArithUtil.sub(countToDouble, 1.0) < 0.1) {
                    mInputCountEdit.setText("" + DoubleArithUtil.sub(countToDouble, 1.0));
                } else {
                    mInputCountEdit.setText("" + DoubleArithUtil.sub(countToDouble, 1.0));
                }
                break;
            case R.id.iv_add:
                //加 +1
                double count = 0.0;
                try {
                    count = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                }
                // Pairs with the subtract case: -1 is stepped by 2.0 so the value lands on 1.
                if (count == -1) {
                    mInputCountEdit.setText("" + DoubleArithUtil.add(count, 2.0));
                } else {
                    mInputCountEdit.setText("" + DoubleArithUtil.add(count, 1.0));
                }
                break;
            case R.id.tv_check_date:
                // The picker opens on today and sets today as its minimum, so past dates cannot be
                // picked; the same setup is repeated for the install and send dates.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(MealOtherDetailActivity.this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months are 0-based, hence month + 1; the text has no
                                // zero padding, so month index 2 and day 5 give "-3-5" after the
                                // year.
                                checkDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // Blocking descendant focus stops the keyboard from opening on the picker's
                // fields, so the date can only come from the picker controls.
                dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dialog.show();
                break;
            case R.id.tv_install_date:
                Calendar calendarInstall = Calendar.getInstance();
                DatePickerDialog dialogInstall = new DatePickerDialog(MealOtherDetailActivity.this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                installDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }, calendarInstall.get(Calendar.YEAR), calendarInstall.get(Calendar.MONTH), calendarInstall.get(Calendar.DATE));
                dialogInstall.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialogInstall.getDatePicker().setMinDate(calendarInstall.getTimeInMillis());
                dialogInstall.show();
                break;
            case R.id.tv_send_date:
                Calendar calendarSend = Calendar.getInstance();
                DatePickerDialog dialogSend = new DatePickerDialog(MealOtherDetailActivity.this, R.style.DatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                sendDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }, calendarSend.get(Calendar.YEAR), calendarSend.get(Calendar.MONTH), calendarSend.get(Calendar.DATE));
                dialogSend.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dialogSend.getDatePicker().setMinDate(calendarSend.getTimeInMillis());
                dialogSend.show();
                break;
            case R.id.tv_check:
                //验证输入的数字
                if (mInputCountEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(MealOtherDetailActivity.this, "实际数量不能为空！");
                    return;
                } else {
                    try {
                        if (Double.valueOf(mInputCountEdit.getText().toString()) == 0) {
                            ToastUtils.showShortCenterToast(MealOtherDetailActivity.this, "实际数量不能为0！");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(MealOtherDetailActivity.this, "实际数量格式出错！");
                        return;
                    }
                }

                // Edit mode updates the existing record (tag 20872); otherwise the material is
                // added (tag 732). Both maps carry the same fields.
                if (typeNumber == 1) {
                    // For example, a unit price of 12.5 and a quantity of 3 give 37.5, sent
                    // unformatted as "37.5"; the quantity itself is sent through Double, so "3"
                    // becomes "3.0".
                    double totalPrice = mSalePrice * Double.valueOf(mInputCountEdit.getText().toString());
                    Map<String, String> editMap = new HashMap<String, String>();
                    editMap.put("goodsId", goodsId);
                    editMap.put("chonseRegionId", regionmaterilid + "");
                    editMap.put("number", "" + Double.valueOf(mInputCountEdit.getText().toString()));
                    editMap.put("totalAmount", "" + totalPrice);
                    editMap.put("remarks", mInputRemarkEdit.getText().toString());
                    // The three dates are sent as the text currently shown, which is either what
                    // the server returned or what the user picked.
                    editMap.put("sendTime", sendDateTv.getText().toString());
                    editMap.put("setupTime", installDateTv.getText().toString());
                    editMap.put("acceptTime", checkDateTv.getText().toString());
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updateregionmaterial" + "&projectId=" + projectId + "&setmealtype=0",
                            20872, editMap, this);
                } else {
                    double totalPrice = mSalePrice * Double.valueOf(mInputCountEdit.getText().toString());
                    Map<String, String> addMap = new HashMap<String, String>();
                    addMap.put("goodsId", goodsId);
                    addMap.put("chonseRegionId", regionmaterilid + "");
                    addMap.put("number", "" + Double.valueOf(mInputCountEdit.getText().toString()));
                    addMap.put("totalAmount", "" + totalPrice);
                    addMap.put("remarks", mInputRemarkEdit.getText().toString());
                    addMap.put("sendTime", sendDateTv.getText().toString());
                    addMap.put("setupTime", installDateTv.getText().toString());
                    addMap.put("acceptTime", checkDateTv.getText().toString());
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregionmaterial" + "&projectId=" + projectId + "&setmealtype=0" +
                            "&ownerRegionMaterialId=" + SharePreferencesUtils.getBasePreferencesStr(MealOtherDetailActivity.this, "ownerRegionMaterialId"), 732, addMap, this);
                }
                break;
            case R.id.tv_delete:
                setLoadingDiaLog(true);
                // Delete identifies the row by the Intent's id (as chonseRegionId), the current
                // goodsId and markingid (as regionmaterialid).
                _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial" + "&projectId=" + projectId + "&chonseRegionId="
                + id + "&goodsId=" + goodsId + "&regionmaterialid=" + markingid, 4707, this);
                break;
        }
    }

    /**
     * Parses the omdata layout: goods fields come from data.omdata, while quantity and the three
     * dates come from the data level itself.
     */
    public void Bind(String json) {
        JSONObject materilasObj = JSON.parseObject(json);
        JSONObject dataObj = JSON.parseObject(materilasObj.getString("data"));
        JSONObject object = JSON.parseObject(dataObj.getString("omdata"));
        ImagerLoaderUtil.getInstance(MealOtherDetailActivity.this).displayMyImage(object.getString("goodsimg"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(object.getString("goodsname"));
        nowSizeTv.setText("规格：" + object.getString("spec") + "（单位：" + object.getString("unitname") + "）");
        nowModelTv.setText("型号：" + object.getString("barcode"));
        nowBrandTv.setText("品牌：" + object.getString("brandname"));
        nowRemarkTv.setText(object.getString("remark"));

        // The price is shown as the raw server string after "￥", unlike materialsBind, which
        // formats it to two decimals.
        compensationPriceTv.setText("￥" + object.getString("price"));
        mActualCountTx.setText(dataObj.getString("totalQuantity"));
        mInputCountEdit.setText(dataObj.getString("totalQuantity"));
        sendDateTv.setText(dataObj.getString("sendtime"));
        installDateTv.setText(dataObj.getString("setuptime"));
        checkDateTv.setText(dataObj.getString("accepttime"));
    }

    private void materialsBind(String jsonStr) {
        Log.i("TAG", "获取到的材料详情:" + jsonStr);
        JSONObject wrapObject = JSON.parseObject(jsonStr);
        JSONObject object = JSON.parseObject(wrapObject.getString("data"));
        // getIntValue yields 0 when "id" is missing, which would make goodsId "0" for later
        // requests.
        goodsId = object.getIntValue("id") + "";
        ImagerLoaderUtil.getInstance(MealOtherDetailActivity.this).displayMyImage(object.getString("imgPath"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(object.getString("name"));
        nowSizeTv.setText("规格：" + object.getString("barCode") + "（单位：" + object.getString("unitName") + "）");
        nowModelTv.setText("型号：" + object.getString("spec"));
        nowBrandTv.setText("品牌：" + object.getString("brandname"));
        //单价
        mSalePrice = object.getDoubleValue("salePrice");
        // "0.00" always prints two decimals, so 12.5 is shown as "12.50".
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        compensationPriceTv.setText("￥" + df.format(mSalePrice));

        // The number is concatenated as a double, so 2 appears as "2.0"; the stepper and submit
        // code parse it back with Double.
        mInputCountEdit.setText(object.getDoubleValue("number") + "");
        nowRemarkTv.setText(object.getString("remarks"));
        // The server remark fills both the read-only label and the editable field; the submit
        // sends the field's text as remarks.
        mInputRemarkEdit.setText(object.getString("remarks"));
        sendDateTv.setText(object.getString("sendtime"));
        installDateTv.setText(object.getString("setuptime"));
        checkDateTv.setText(object.getString("accepttime"));
        // Moves the cursor after the loaded quantity so typing appends to the value.
        mInputCountEdit.setSelection(mInputCountEdit.getText().length());
    }

}
