/*
 * Loads one package-region material from the server and shows it, then lets the user confirm it
 * with an actual quantity (typeNumber 1) or update only its dates and remark (typeNumber 2), and
 * posts the result. onCreate reads the intent extras, builds the views and sends a GET whose
 * reply, routed by request code 357 in onSuccess, is drawn by Bind. Bind also stores the planned
 * total and the excess unit price, which the text watcher uses to redraw the excess quantity and
 * money as the count is edited. Tapping the check view validates and posts, and reply 20872
 * broadcasts the selected index and closes the screen.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MealConfirmDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Shows the material picture loaded in Bind.
     */
    private ImageActi nowIv;
    private ImageView subtractIv, addIv;
    private TextView nowNameTv, nowSizeTv, nowModelTv, nowBrandTv, nowRemarkTv, mActualCountTx;

    /**
     * The count field is the single source for subtract, add, the watcher, the focus handling and
     * the confirm request.
     */
    private EditText mInputCountEdit,mInputRemarkEdit;

    private LinearLayout mInputCountLinear, mExcessAmountLinear;

    private TextView overPriceTv, upGradePriceTv;

    private TextView overCountTv, overMoneyTv;

    private TextView sendDateTv, installDateTv, checkDateTv;

    private TextView checkTv;

    /**
     * Excess unit price from the loaded material; the watcher and Bind multiply it by the excess
     * quantity.
     */
    private double overPrice;

    /**
     * Planned quantity from the loaded material; a typed count above it counts as excess. It stays
     * 0 until Bind runs, so before that any positive count counts entirely as excess.
     */
    private double count;

    /**
     * All three default to 0 when the extra is missing; typeNumber selects the screen mode in
     * initView and the request sent on confirm.
     */
    private int projectId,regionmaterilid,typeNumber;

    /**
     * Not used locally; it is echoed back in the success broadcast so the receiver can tell which
     * entry was handled.
     */
    private int selectIndex;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_material_owner_meal_confirm_details);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Extras must be read before initView, because initView branches on typeNumber.
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        typeNumber = getIntent().getIntExtra("typeNumber", 0);
        initView();
        setLoadingDiaLog(true);
        // The query is built by plain concatenation of the extras; the reply is matched by code
        // 357 in onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&ispackagein=1", 357, this);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        nowIv = findViewById(R.id.iv_now);
        subtractIv = findViewById(R.id.iv_subtract);
        addIv = findViewById(R.id.iv_add);

        subtractIv.setOnClickListener(this);
        addIv.setOnClickListener(this);

        nowNameTv = findViewById(R.id.tv_now_name);
        nowSizeTv = findViewById(R.id.tv_now_size);
        nowModelTv = findViewById(R.id.tv_now_model);
        nowBrandTv = findViewById(R.id.tv_now_brand);
        nowRemarkTv = findViewById(R.id.tv_now_remark);
        mActualCountTx = findViewById(R.id.tv_actual_count);
        mInputCountLinear = findViewById(R.id.input_count_linear);
        mExcessAmountLinear = findViewById(R.id.excess_amount_linear);
        mInputRemarkEdit = findViewById(R.id.input_remark_edit);
        // Mode 1 hides the read-only count and remark and shows the editable count and remark, and
        // it retitles the screen. Mode 2 shows the read-only count and hides the count input. Any
        // other value keeps the layout's own visibilities.
        if (typeNumber == 1) {
            mActualCountTx.setVisibility(View.GONE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.VISIBLE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
            setTitleContent("材料确认");
        } else if (typeNumber == 2) {
            mActualCountTx.setVisibility(View.VISIBLE);
            nowRemarkTv.setVisibility(View.GONE);
            mInputCountLinear.setVisibility(View.GONE);
            mInputRemarkEdit.setVisibility(View.VISIBLE);
        }
        mInputCountEdit = findViewById(R.id.input_count_edit);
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

        // The watcher keeps the excess labels in step with the count, and the focus listener
        // clears or selects it when focused.
        mInputCountEdit.addTextChangedListener(new AttTextWatcher());
        mInputCountEdit.setOnFocusChangeListener(this);
    }

    /**
     * Default title; mode 1 replaces it through setTitleContent in initView.
     */
    protected String setTitleString() {
        return "材料详情";
    }

    ;

    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog is shown for both requests, so it is hidden first whatever the code.
        setLoadingDiaLog(false);
        if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only status 200 counts as success; any other status shows the server's msg in an
            // alert and leaves the screen open.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Broadcasts the area_marking action carrying selectIndex, then toasts the server
                // message and closes the screen.
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Hides the loading dialog and lets Config report the failure for either request code.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_subtract:
                double temp;
                try {
                    // Empty or non-numeric text stops the step without change.
                    temp = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                if (temp == 1) return;
                // A step that would leave less than 0.1 is refused. For example, 1.05 stays
                // unchanged because 0.05 is below 0.1, while 2 becomes 1.
                if (DoubleArithUtil.sub(temp, 1) < 0.1) return;
                mInputCountEdit.setText("" + DoubleArithUtil.sub(temp, 1));
                break;
            case R.id.iv_add:
                double temp1;
                try {
                    temp1 = Double.parseDouble(mInputCountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    break;
                }
                // Stepping up from -1 jumps straight to 1, so the count never lands on 0 here.
                if (temp1 == -1) {
                    mInputCountEdit.setText("" + DoubleArithUtil.add(temp1, 2));
                    break;
                }
                mInputCountEdit.setText("" + DoubleArithUtil.add(temp1, 1));
                break;
            case R.id.tv_check_date:
                Calendar ca = Calendar.getInstance();//获取当前日期
                // The three date pickers work the same way, each writing only to its own text
                // view.
                DatePickerDialog da = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at zero, hence the +1. The text is
                        // year-month-day without zero padding.
                        checkDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
                da.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                // Blocks picking days before today. The picker opens on today, not on the date
                // already shown.
                da.getDatePicker().setMinDate(ca.getTimeInMillis());//设置起始时间不能小于当前时间
                da.show();//弹出日期选择对话框
                break;
            case R.id.tv_install_date:
                Calendar cal = Calendar.getInstance();//获取当前日期
                DatePickerDialog dal = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        installDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dal.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                dal.getDatePicker().setMinDate(cal.getTimeInMillis());//设置起始时间不能小于当前时间
                dal.show();//弹出日期选择对话框
                break;
            case R.id.tv_send_date:
                Calendar c = Calendar.getInstance();//获取当前日期
                DatePickerDialog d = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        sendDateTv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                d.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                d.getDatePicker().setMinDate(c.getTimeInMillis());//设置起始时间不能小于当前时间
                d.show();//弹出日期选择对话框
                break;

            case R.id.tv_check:
                // Outside the date-only mode, empty, zero and unparsable counts are rejected before
                // any request goes out. The date texts are sent as shown, even if empty.
                if (typeNumber != 2 && mInputCountEdit.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(MealConfirmDetailActivity.this, "实际数量不能为空！");
                    return;
                }
                try {
                    if (typeNumber != 2 && Double.valueOf(mInputCountEdit.getText().toString()) == 0) {
                        ToastUtils.showShortCenterToast(MealConfirmDetailActivity.this, "实际数量不能为0！");
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showShortCenterToast(MealConfirmDetailActivity.this, "实际数量格式出错！");
                    return;
                }
                // The three dates are sent exactly as displayed, including whatever Bind loaded.
                Map<String, String> params = new HashMap<>();
                params.put("sendtime", sendDateTv.getText().toString());
                params.put("setuptime", installDateTv.getText().toString());
                params.put("accepttime", checkDateTv.getText().toString());
                params.put("remark", mInputRemarkEdit.getText().toString());
                // The same remark text goes under both keys.
                params.put("remarks", mInputRemarkEdit.getText().toString());
                setLoadingDiaLog(true);
                // Mode 2 posts only the times and remark. The other modes post the confirmation
                // with the raw count text appended to the URL.
                if (typeNumber == 2) {
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updatepackagemateriltime&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId, 20872, params, this);
                } else {
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=confirmregionmaterial&regionmaterilid=" + regionmaterilid + "&projectId=" + projectId + "&number=" + mInputCountEdit.getText().toString(), 20872, params, this);
                }
                break;
        }
    }

    //绑定控件
    public void Bind(String result) {
        // The reply's data string is parsed again into an object; omdata within it holds the
        // material fields shown below.
        JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONObject map = JSON.parseObject(jsonObject.getString("omdata"));
        ImagerLoaderUtil.getInstance(this).displayMyImage(map.getString("goodsimg"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(map.getString("goodsname"));
        nowSizeTv.setText("规格：" + map.getString("spec") + "（单位：" + map.getString("unitname") + "）");
        nowModelTv.setText("型号：" + map.getString("barcode"));
        nowBrandTv.setText("品牌：" + map.getString("brandname"));
        nowRemarkTv.setText(map.getString("remark"));
        // The remark is copied into both the read-only text and the editable field, so the edit
        // starts with the stored remark.
        mInputRemarkEdit.setText(map.getString("remark"));
        overPrice = map.getDoubleValue("excessprice");
        count = map.getDoubleValue("total");
        // A zero total leaves the count field empty instead of showing 0.
        if(count!=0){
            mInputCountEdit.setText(""+count);
        }
        // Filled in every mode but visible only when mode 2 showed it.
        mActualCountTx.setText(jsonObject.getString("totalQuantity"));
        overPriceTv.setText(map.getString("excessprice"));
        upGradePriceTv.setText(map.getString("total"));
        sendDateTv.setText(jsonObject.getString("sendtime"));
        installDateTv.setText(jsonObject.getString("setuptime"));
        checkDateTv.setText(jsonObject.getString("accepttime"));
        // The excess panel is shown only when isexcessdata is positive, and map is then reused for
        // the excessdata object.
        if(jsonObject.getIntValue("isexcessdata")>0){
            map=JSON.parseObject(jsonObject.getString("excessdata"));
            overCountTv.setText(map.getString("total"));
            try{
                // The money is excessdata's total times the unit price. For example, 3 × 20 gives
                // ￥ followed by 60. Any exception here is only printed, and the money text keeps
                // its previous value.
                overMoneyTv.setText("￥"+ DoubleArithUtil.mul(map.getDouble("total"),overPrice));
            }catch (Exception ex){
                ex.printStackTrace();
            }
            mExcessAmountLinear.setVisibility(View.VISIBLE);
        }else {
            mExcessAmountLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only on gaining focus; losing focus changes nothing.
        String value = mInputCountEdit.getText().toString();
        if (hasFocus) {
            // an empty or unparsable count is treated as zero
            double number;
            try {
                number = Double.valueOf(value);
            } catch (NumberFormatException e) {
                number = 0;
            }
            // Zero or negative counts are cleared so typing starts fresh. A positive count is
            // fully selected so typing replaces it.
            if(number<=0){
                mInputCountEdit.setText("");
            }else {
                //选中所有
                mInputCountEdit.setSelectAllOnFocus(true);
                mInputCountEdit.selectAll();
            }
        }
    }

    /**
     * Each of the three callbacks parses the text and rewrites the excess labels. Any exception,
     * such as empty or partial input like "-", is swallowed and leaves both labels as they were.
     */
    private class AttTextWatcher implements TextWatcher
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            try{
                if(Double.valueOf(s.toString())>count){
                    overCountTv.setText(""+DoubleArithUtil.sub(Double.valueOf(s.toString()),count));
                    overMoneyTv.setText("￥"+DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()),count),overPrice));
                }else{
                    overCountTv.setText("0");
                    overMoneyTv.setText("￥0.00");
                }
            }catch (Exception e){

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            try{
                if(Double.valueOf(s.toString())>count){
                    overCountTv.setText(""+DoubleArithUtil.sub(Double.valueOf(s.toString()),count));
                    overMoneyTv.setText("￥"+DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()),count),overPrice));
                }else{
                    overCountTv.setText("0");
                    overMoneyTv.setText("￥0.00");
                }
            }catch (Exception e){

            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            try{
                // Compares the typed count with the planned count field. For example, with count 5
                // and overPrice 20, typing 8 shows 3 and ￥ followed by the product 60. Typing 4
                // shows 0 and ￥0.00.
                if(Double.valueOf(mInputCountEdit.getText().toString())>count){
                    overCountTv.setText(""+DoubleArithUtil.sub(Double.valueOf(s.toString()),count));
                    overMoneyTv.setText("￥"+DoubleArithUtil.mul(DoubleArithUtil.sub(Double.valueOf(s.toString()),count),overPrice));
                }else{
                    overCountTv.setText("0");
                    overMoneyTv.setText("￥0.00");
                }
            }catch (Exception e){

            }
        }

    }
}
