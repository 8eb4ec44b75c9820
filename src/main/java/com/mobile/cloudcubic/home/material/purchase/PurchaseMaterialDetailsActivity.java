/*
 * Displays one material entry of a purchase order, loads its details from the server and, in edit
 * mode, lets the user set quantity, price, discount, dates and remark before adding or saving it.
 * onCreate reads the launch extras into fields, init binds the views and sends the detail request,
 * and onSuccess routes each response by its request tag, passing the detail response to Bind to
 * fill the screen. Saving takes one of three routes chosen by createPurchase and isNailSupply:
 * hand the entry back over EventBus or as an activity result without any request, or send it to
 * one of two server endpoints. When isOrder is 1, setData keeps original price, unit price,
 * discount rate, deduction and total consistent each time a field loses focus. A chained flow
 * checks upload permission, picks images, uploads them, records the path and reloads the details.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.utils.assist.TwoDoubleArithUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 采购单材料详情
 */
public class PurchaseMaterialDetailsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private ImageActi mImgView;
    private TextView serialNumberTv, NameTv, SpecTv, barcodeTv, brandTv, categoryTv;
    private  EditText numberTv;
    private TextView localityTv, unitTv;
    private TextView salePriceTv, totalAmountTv,supplierTx,stockTx,features;
    private EditText remarkTv;
    private Button mAddedBt;
    private TextView mDeliveryDate_Tv, mInstallationDate_Tv, mAcceptanceDate_Tv; // 用货时间、限制使用时间、客户签收时间的布局的Tv
    private ImageView mDeliveryDate, mInstallationDate, mAcceptanceDate; // 用货时间、限制使用时间、客户签收时间的布局的Iv
    private RelativeLayout mDeliveryDateRl, mInstallationDateRl, mAcceptanceDateRl; // 用货时间、限制使用时间、客户签收时间的布局
    private EditText priceEt;//修改后的单价
    /**
     * id is read only when editing an existing line. goodsId, orderId and projectId go into the
     * request URLs. createPurchase equal to 1 makes saving hand the entry back locally instead of
     * calling the server.
     */
    private int id, goodsId, orderId, createPurchase;
    /**
     * Filled by Bind from the detail response. It is created in init before the request goes out,
     * so a tap on the image before the response arrives sees a null ImgUrl rather than a null
     * object.
     */
    private Material.MaterialDetails details;
    /**
     * isAdd picks the add request and button text rather than the edit ones. isInput is set by
     * afterTextChanged on any watched field and cleared when a field gains focus in discount mode.
     */
    private boolean isAdd, isInput;
    private int status;//判断当前页面样式， 0： 编辑（可编辑）， 1：查看（不可编辑）
    private Context context = this;
    /**
     * num is the parsed quantity shared by onTextChanged, onClick and setData, so setData works
     * from the quantity as last typed or parsed. totalAmount keeps its last value when the unit
     * price parses to zero.
     */
    private double totalAmount, num;
    private int isNailSupply;//订单类型，作为 ordertype 传给接口
    /**
     * Rebuilt from imgPathArray on every Bind. When it is non-empty, tapping the image previews
     * these files instead of the single ImgUrl.
     */
    private List<ProjectFile> mFileList = new ArrayList<>();
    private int isKeepInt;//是否取整//1:向上取整。 0：不取整
    private int property;
    private int isAmount;//是否金额采购单
    /**
     * count, position and remark come from the launching screen. count replaces the server
     * quantity in Bind during the createPurchase flow, position is echoed back in the edit result,
     * and remark fills the remark field for the createPurchase and isAmount cases.
     */
    private double count;
    private int position;
    private String remark;
    private int proposedId;//金额采购单 采购id
    private TextView deliveryStatus;
    private LinearLayout deliveryLinear;
    /**
     * A positive value from the launch intent overrides the server sale price in both the price
     * text and the price field. Zero or a negative value falls back to the server value.
     */
    private double j_salePrice;
    private String projectDescription;
    private int projectId;
    private EditText deduction_et, discount_rate_et;
    /**
     * A value of 1 turns on discount mode: the original price and discount rows are shown, totals
     * come from setData instead of onTextChanged, and losing focus triggers a recalculation.
     */
    private int isOrder;
    private TextView original_amount_tx, original_price_tx;
    private LinearLayout detailsLinear,price_linear;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                setData(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app-wide activity list, which the createPurchase add path later uses
        // to close AuxiliaryMaterialsActivity.
        SysApplication.getInstance().addActivity(this);
        // Extras are read before init because init's view setup and request URL depend on these
        // fields. Every int extra defaults to 0 when absent. The order id arrives under the key
        // "oderId" and is sent back under that same name.
        isAdd = getIntent().getExtras().getBoolean("isAdd", false);
        status = getIntent().getExtras().getInt("status", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        orderId = getIntent().getIntExtra("oderId", 0);
        createPurchase = getIntent().getIntExtra("createPurchase", 0);
        isNailSupply = getIntent().getIntExtra("isNailSupply", 0);
        property = getIntent().getIntExtra("property", 0);
        proposedId = getIntent().getIntExtra("proposedId", 0);
        count = getIntent().getDoubleExtra("count", 0);
        position = getIntent().getIntExtra("position", 0);
        remark = getIntent().getStringExtra("remark");
        j_salePrice = getIntent().getDoubleExtra("j_salePrice", 0);
        projectDescription = getIntent().getStringExtra("projectDescription");
        projectId = getIntent().getIntExtra("projectId", 0);
        isAmount = getIntent().getIntExtra("isAmount", 0);
        // A new line has no order-detail id yet, so id stays 0 and the add URL leaves it out.
        if (!isAdd) {
            id = getIntent().getIntExtra("id", 0);
        }
        isOrder = getIntent().getIntExtra("isOrder", 0);
        // Discount mode reveals the original price and discount rate rows. Their values come from
        // the launch extras and from Bind.
        if (isOrder == 1) {
            findViewById(R.id.original_price_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.discount_rate_linear).setVisibility(View.VISIBLE);
        }
        init();
        // A description passed in by the caller takes precedence. When it is empty the row is
        // hidden here, and Bind may later fill it from goodsRemark.
        if (TextUtils.isEmpty(projectDescription)) {
            findViewById(R.id.materials_desc_linear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.materials_desc_linear).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.materials_desc_tx)).setText(projectDescription);
        }
    }

    /**
     * Looks up the views and seeds the discount, deduction and date fields from the launch extras.
     * It then switches between the editable and read-only layouts by status, attaches the
     * listeners and starts the detail request. Bind later overwrites most of these values.
     */
    private void init() {
        mAddedBt = (Button)findViewById(R.id.added_material_details_bt);
        price_linear = (LinearLayout)findViewById(R.id.price_linear);
        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        findViewById(R.id.now_img_count_rela).setOnClickListener(this);
        serialNumberTv = (TextView)findViewById(R.id.serial_number_material_details);
        NameTv = (TextView)findViewById(R.id.name_material_details);
        SpecTv = (TextView)findViewById(R.id.spec_material_details);
        barcodeTv = (TextView)findViewById(R.id.barcode_material_details);
        brandTv = (TextView)findViewById(R.id.brand_name_material_details);
        categoryTv = (TextView)findViewById(R.id.category_material_details);
        localityTv = (TextView)findViewById(R.id.locality_material_details);
        unitTv = (TextView)findViewById(R.id.unit_material_details);
        numberTv = (EditText)findViewById(R.id.number_material_details_et);
        priceEt = (EditText)findViewById(R.id.sale_price_material_details_et);
        salePriceTv = (TextView)findViewById(R.id.sale_price_material_details);
        totalAmountTv = (TextView)findViewById(R.id.total_amount_material_details);
        supplierTx = (TextView)findViewById(R.id.supplier_tx);
        stockTx = (TextView)findViewById(R.id.stock_tx);
        remarkTv = (EditText)findViewById(R.id.remark_material_details);
        features = (TextView)findViewById(R.id.features);
        deliveryStatus = (TextView)findViewById(R.id.delivery_status);
        deliveryLinear = (LinearLayout)findViewById(R.id.delivery_status_linear);

        original_price_tx = (TextView) findViewById(R.id.original_price_tx);
        original_amount_tx = (TextView) findViewById(R.id.original_amount_tx);
        discount_rate_et = (EditText) findViewById(R.id.discount_rate_et);
        deduction_et = (EditText) findViewById(R.id.deduction_et);
        discount_rate_et.setText("" + getIntent().getStringExtra("discountRate"));
        deduction_et.setText("" + getIntent().getStringExtra("deduction"));
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        mDeliveryDate = (ImageView) findViewById(R.id.delivery_date_material_details_iv);
        mInstallationDate = (ImageView) findViewById(R.id.installation_date_material_details_iv);
        mAcceptanceDate = (ImageView) findViewById(R.id.acceptance_date_material_details_iv);
        mDeliveryDate_Tv = (TextView) findViewById(R.id.delivery_date_material_details_tv);
        // The three date texts start from the caller's extras. In the createPurchase flow Bind
        // does not set the server dates (unless isNailSupply is 1), so the caller's dates stay.
        mDeliveryDate_Tv.setText(getIntent().getStringExtra("measureDate"));
        mInstallationDate_Tv = (TextView) findViewById(R.id.installation_date_material_details_tv);
        mInstallationDate_Tv.setText(getIntent().getStringExtra("deliveyDate"));
        mAcceptanceDate_Tv = (TextView) findViewById(R.id.acceptance_date_material_details_tv);
        mAcceptanceDate_Tv.setText(getIntent().getStringExtra("setupDate"));
        mDeliveryDateRl = (RelativeLayout) findViewById(R.id.rl_delivery_date_material_details);
        mInstallationDateRl = (RelativeLayout) findViewById(R.id.rl_installation_date_material_details);
        mAcceptanceDateRl = (RelativeLayout) findViewById(R.id.rl_acceptance_date_material_details);

        getTextView(R.id.supplier_hint_tx).setText("唯一商家:");
        // Status 0 is the editable style: inputs get a rounded background, the save button appears
        // and the date rows become clickable. Any other status shows the read-only price text and
        // the delivery status row instead.
        if (status == 0) {
            // Type 1 shows the editable price field; otherwise the read-only price text is shown.
            // priceEt still holds the price either way, and onTextChanged and setData read it.
            if(getIntent().getIntExtra("type", 0) == 1){
                priceEt.setVisibility(View.VISIBLE);
            }else{
                salePriceTv.setVisibility(View.VISIBLE);
            }
            numberTv.setEnabled(true);
            remarkTv.setEnabled(true);
            remarkTv.setMinLines(4);
            numberTv.setTextColor(getResources().getColor(R.color.wuse41));
            numberTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            priceEt.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            discount_rate_et.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            deduction_et.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            remarkTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            numberTv.setSelection(numberTv.getText().length());
            remarkTv.setSelection(remarkTv.getText().length());
            mAddedBt.setVisibility(View.VISIBLE);

            mDeliveryDateRl.setOnClickListener(this);
            mInstallationDateRl.setOnClickListener(this);
            mAcceptanceDateRl.setOnClickListener(this);

            // The button text follows isAdd. The actual add or save route is decided in onClick.
            if (isAdd) {
                mAddedBt.setText("添加");
            } else {
                mAddedBt.setText("保存");
            }
        } else {
            remarkTv.setMinLines(1);
            salePriceTv.setVisibility(View.VISIBLE);
            deliveryLinear.setVisibility(View.VISIBLE);
            remarkTv.setText(" ");
        }

        mImgView.setOnClickListener(this);
        mAddedBt.setOnClickListener(this);
        // All four inputs share one watcher and one focus listener. onTextChanged recomputes from
        // numberTv and priceEt whichever field changed, and onFocusChange dispatches by view id.
        numberTv.addTextChangedListener(this);//监听
        numberTv.setOnFocusChangeListener(this);
        priceEt.addTextChangedListener(this);//监听
        priceEt.setOnFocusChangeListener(this);
        discount_rate_et.addTextChangedListener(this);//监听
        discount_rate_et.setOnFocusChangeListener(this);
        deduction_et.addTextChangedListener(this);//监听
        deduction_et.setOnFocusChangeListener(this);

        details = new Material.MaterialDetails();
        setLoadingDiaLog(true);
        // The add request leaves out id and oderId. onSuccess sends the same two URLs again after
        // an image upload, so the screen reloads with the new picture.
        if (isAdd) {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetailv1&goodsId=" + goodsId + "&ordertype=" + isNailSupply + "&projectId=" + projectId + "&type=" + getIntent().getIntExtra("type", 0), 357, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetailv1&id=" + id + "&goodsId=" + goodsId + "&oderId=" + orderId + "&ordertype=" + isNailSupply + "&projectId=" + projectId + "&type=" + getIntent().getIntExtra("type", 0), 357, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a press outside the quantity field, a decimal quantity is rounded up when isKeepInt
        // is 1, so "2.3" becomes "3.0". A lone "." is skipped because Double.parseDouble would
        // throw on it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(numberTv, event)) {
                if (isKeepInt == 1) {
                    String s = numberTv.getText().toString().trim();
                    if (s.contains(".") && !s.equals(".")) {
                        numberTv.setText("" + Math.ceil(Double.parseDouble(s)));
                        ToastUtils.showShortCenterToast(PurchaseMaterialDetailsActivity.this, "材料[" + NameTv.getText().toString() + "]的数量已自动进位取整");
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断当前点击事件发生的区域是否应该去隐藏输入框
     * 如果点击的是输入框区域，则不需要隐藏
     * 如果点击的是其他区域，则需要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the press lies strictly outside the view's window rectangle. A
        // point exactly on an edge counts as outside, and a null view returns false.
        if (v != null) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 判断点击的位置坐标是否在输入框的区域内
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_material_details);

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int what) {
        // The upload response is chained straight into recording the path on the goods record. It
        // returns early so the loading dialog stays up between the two requests.
        if (what == 20840) {
            Map map = new HashMap<>();
            map.put("path", result);
            _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=uploadpath&id=" + goodsId, 20872, map, this);
            return;
        }
        setLoadingDiaLog(false);
        // Once the path is stored, the details are fetched again with the same URL as init, so
        // Bind redraws the image and the file count.
        if (what == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                if (isAdd) {
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetailv1&goodsId=" + goodsId + "&ordertype=" + isNailSupply + "&projectId=" + projectId + "&type=" + getIntent().getIntExtra("type", 0), 357, this);
                } else {
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=materialdetailv1&id=" + id + "&goodsId=" + goodsId + "&oderId=" + orderId + "&ordertype=" + isNailSupply + "&projectId=" + projectId + "&type=" + getIntent().getIntExtra("type", 0), 357, this);
                }
                ToastUtils.showShortCenterToast(PurchaseMaterialDetailsActivity.this, object.getString("msg"));
            } else {
                DialogBox.alert(PurchaseMaterialDetailsActivity.this, object.getString("msg"));
            }
        } else if (what == 357) {//获取数据
            // Only status 200 reaches Bind. Any other status shows the server message instead.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(context, object.getString("msg"));
            }
        } else if (what == 732) {//保存
            JSONObject job = JSON.parseObject(result);
            // A successful save posts Boolean true on EventBus for any subscriber, then closes
            // this screen. On failure the screen stays open with the message.
            if (job.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                ToastUtils.showShortToast(context, job.getString("msg"));
                finish();
            } else {
                DialogBox.alert(PurchaseMaterialDetailsActivity.this, job.getString("msg"));
            }
        } else if (what == 5717) {
            JSONObject object = JSON.parseObject(result);
            // Upload is allowed, so the image selector opens for up to nine pictures, with the
            // camera offered and nothing preselected. Its result returns through onActivityResult
            // under request code 732. That code is separate from the network tag 732 used for
            // saves: one is an activity request code and the other a response tag.
            if (object.getIntValue("status") == 200) {
                Intent intent = new Intent(context, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                startActivityForResult(intent, 732);
            } else {
                DialogBox.alert(PurchaseMaterialDetailsActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int what) {
        // Every failed request hides the loading dialog and hands the error to Config, including a
        // failure in the middle step of the upload chain.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.added_material_details_bt://添加
                // Saving is ignored in read-only mode; the button is also hidden there.
                if (status == 0) {
                    // This local remark shadows the remark field from the intent, so the add and
                    // edit paths send what is currently typed.
                    String remark = remarkTv.getText().toString();
                    String s = numberTv.getText().toString();
                    // Text that cannot be parsed counts as zero and, like a real zero, stops the
                    // save with a toast. Negative quantities pass this check.
                    try {
                        num = Double.parseDouble(s);
                    } catch (Exception e) {
                        num = 0;
                    }
                    if (num == 0) {
                        ToastUtils.showShortToast(PurchaseMaterialDetailsActivity.this, "材料数量不能为0");
                        return;
                    }
                    // These form fields go with every server save. The endpoints also carry ids in
                    // the URL, and the remark is sent twice under two keys.
                    Map map = new HashMap<>();
                    map.put("num", "" + num);
                    map.put("measureDate", mDeliveryDate_Tv.getText().toString());
                    map.put("deliveyDate", mInstallationDate_Tv.getText().toString());
                    map.put("setupDate", mAcceptanceDate_Tv.getText().toString());
                    map.put("remark", "" + remark);
                    map.put("MaterialIntroduce", "" + remark);
                    setLoadingDiaLog(true);
                    if (isAdd) {
                        // When createPurchase is 1 no request is made. One entry is built from
                        // details and the current inputs, posted as a single-element list on
                        // EventBus, AuxiliaryMaterialsActivity is closed through the app-wide
                        // list, and this screen finishes.
                        if (createPurchase == 1) {
                            setLoadingDiaLog(false);
                            List<Material.AuxiliaryPurchaseMaterialList> intList = new ArrayList<>();
                            Material.AuxiliaryPurchaseMaterialList obj = new Material.AuxiliaryPurchaseMaterialList();
                            obj.id = goodsId;
                            obj.name = details.Name;
                            obj.j_number = "" + details.Number;
                            obj.j_property = property;
                            obj.spec = details.Spec;
                            obj.allowQty = details.allowQty;
                            obj.requestedCount = details.requestedCount;
                            obj.barCode = details.BarCode;
                            obj.brandName = details.BrandName;
                            obj.categoryName = details.CategoryName;
                            obj.measureDate = mDeliveryDate_Tv.getText().toString();
                            obj.deliveyDate = mInstallationDate_Tv.getText().toString();
                            obj.setupDate = mAcceptanceDate_Tv.getText().toString();
                            // In discount mode the typed unit price is used; otherwise
                            // details.SalePrice from the server.
                            if (isOrder == 1) {
                                obj.j_salePrice = priceEt.getText().toString();
                            } else {
                                obj.j_salePrice = details.SalePrice + "";
                            }
                            // Original price, amount, rate and deduction are copied as displayed
                            // text, so they carry whatever setData or Bind last wrote.
                            obj.originalPrice = original_price_tx.getText().toString();
                            obj.originalAmount = original_amount_tx.getText().toString();
                            obj.discountRate = discount_rate_et.getText().toString();
                            obj.deduction = deduction_et.getText().toString();
                            obj.imgPath = details.ImgUrl;
                            obj.remark = remark;
                            // With isKeepInt 1 the sent count is rounded up, so 2.1 becomes 3.0,
                            // and the field is updated to match before the screen closes.
                            // Otherwise the parsed value is sent as it is.
                            if (isKeepInt == 1) {
                                if (s.contains(".")) {
                                    numberTv.setText("" + Math.ceil(Double.parseDouble(s)));
                                    ToastUtils.showShortCenterToast(PurchaseMaterialDetailsActivity.this, "材料[" + NameTv.getText().toString() + "]的数量已自动进位取整");
                                }
                                obj.count = Math.ceil(num);
                            } else {
                                obj.count = num;
                            }
                            intList.add(obj);

                            EventBus.getDefault().post(intList);
                            SysApplication.getInstance().removeActivity(AuxiliaryMaterialsActivity.class);
                            finish();
                        } else if (isNailSupply == 1) {
                            String c1 = "\"goodsId\":\"" + goodsId + "\",";
                            String c2 = "\"count\":\"" + num + "\",";
                            String c3 = "\"IsYsGoods\":\"" + num + "\",";
                            String c4 = "\"saleprice\":\"" + details.SalePrice + "\",";
                            String c5 = "\"MaterialIntroduce\":\"" + projectDescription + "\",";
                            String c6 = "\"remark\":" + JSON.toJSONString(remark);
                            String json = "[{" + c1 + c2 + c3 + c4 + c5 + c6 + "}]";
                            map.put("json", json);
                            setLoadingDiaLog(true);
                            HttpClientManager.getInstance().volleyStringRequest_POST("/newmobilehandle/JGHandler.ashx?action=addmaterial&projectid=" + projectId + "&orderid=" + orderId, 732, map, this);
                        } else {
                            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=save&orderId=" + orderId + "&goodsId=" + goodsId + "&projectId=" + projectId + "&MaterialIntroduce=" + projectDescription + "&proposedId=" + proposedId, 732, map, this);
                        }
                    } else {
                        // Editing within the createPurchase flow makes no request. It returns the
                        // values to the caller with result code 25426, together with the position
                        // this screen was opened with.
                        if (createPurchase == 1) {
                            setLoadingDiaLog(false);
                            Intent intent = new Intent();
                            intent.putExtra("price", priceEt.getText().toString());
                            intent.putExtra("count", num);
                            intent.putExtra("position", position);
                            intent.putExtra("measureDate", mDeliveryDate_Tv.getText().toString());
                            intent.putExtra("deliveyDate", mInstallationDate_Tv.getText().toString());
                            intent.putExtra("setupDate", mAcceptanceDate_Tv.getText().toString());
                            intent.putExtra("originalPrice",  original_price_tx.getText().toString());
                            intent.putExtra("originalAmount",  original_amount_tx.getText().toString());
                            intent.putExtra("discountRate", discount_rate_et.getText().toString());
                            intent.putExtra("deduction", deduction_et.getText().toString());
                            intent.putExtra("remark", remark);
                            setResult(25426, intent);
                            finish();
                        } else if (isNailSupply == 1) {
                            _Volley().volleyStringRequest_POST("/newmobilehandle/JGHandler.ashx?action=editmaterial&projectid=" + projectId + "&orderid=" + orderId + "&orderdetailid=" + id + "&qty=" + num + "&saleprice=" + details.SalePrice, 732, map, this);
                        } else {
                            _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=edit&id=" + id, 732, map, this);
                        }
                    }
                }
                break;
            case R.id.img_material_details://图片
            case R.id.now_img_count_rela:
                // With no image yet, upload permission is checked first (tag 5717). Image
                // selection and upload then continue from onSuccess and onActivityResult.
                if (details.ImgUrl == null || details.ImgUrl.length() == 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobileHandle/checkPower.ashx?action=checkisclupload", 5717, this);
                } else {
                    // Several files from imgPathArray are previewed through FileLoaderUtil,
                    // starting at the first one. With none, the single ImgUrl opens in
                    // PhotoViewActivity at position 0.
                    if (mFileList.size() > 0) {
                        ArrayList<FileProjectDynamic> files = new ArrayList<>();
                        for (int i = 0; i < mFileList.size(); i++) {
                            FileProjectDynamic dynamic = new FileProjectDynamic();
                            dynamic.url = Utils.getImageFileUrl(mFileList.get(i).filePath);
                            files.add(dynamic);
                        }

                        FileLoaderUtil.getInstance(this).mFindFile(files, 0, "预览");
                    } else {
                        ArrayList<PicsItems> Imgdetails = new ArrayList<>();
                        PicsItems mItems = new PicsItems();
                        mItems.setImg_url(Utils.getImageFileUrl(details.ImgUrl));
                        Imgdetails.add(mItems);

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        bundle.putString("title", "材料详情");
                        intent.putExtra("data", bundle);
                        intent.putExtra("img_data", Imgdetails);
                        intent.setClass(PurchaseMaterialDetailsActivity.this, PhotoViewActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            //用货时间
            case R.id.rl_delivery_date_material_details:
                // Each date row opens a picker that starts at the current moment and cannot go
                // earlier, so past days cannot be picked. Blocking descendant focus stops the
                // picker's inner text fields from taking keyboard input.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog mAddDeliveryDatePicker = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker month is zero-based, hence the +1. Day and month are not
                        // zero-padded in the text, which is later sent as measureDate.
                        mDeliveryDate_Tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                mAddDeliveryDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mAddDeliveryDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
                mAddDeliveryDatePicker.show();
                break;
            //限制使用时间
            case R.id.rl_installation_date_material_details:
                Calendar installCalendar = Calendar.getInstance();
                DatePickerDialog mAddInstallationDatePicker = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Same pattern as the delivery date. This text is sent as deliveyDate.
                        mInstallationDate_Tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, installCalendar.get(Calendar.YEAR), installCalendar.get(Calendar.MONTH), installCalendar.get(Calendar.DAY_OF_MONTH));
                mAddInstallationDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mAddInstallationDatePicker.getDatePicker().setMinDate(installCalendar.getTimeInMillis());
                mAddInstallationDatePicker.show();
                break;
            //客户签收时间
            case R.id.rl_acceptance_date_material_details:
                Calendar acceptanceCalendar = Calendar.getInstance();
                DatePickerDialog mAddAcceptanceDatePicker = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Same pattern again. This text is sent as setupDate.
                        mAcceptanceDate_Tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, acceptanceCalendar.get(Calendar.YEAR), acceptanceCalendar.get(Calendar.MONTH), acceptanceCalendar.get(Calendar.DAY_OF_MONTH));
                mAddAcceptanceDatePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                mAddAcceptanceDatePicker.getDatePicker().setMinDate(acceptanceCalendar.getTimeInMillis());
                mAddAcceptanceDatePicker.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection from the image selector starts an upload. All selected paths
        // go up in one call, and its response (tag 20840) starts the path-recording step in
        // onSuccess.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mSelectPath, 20840, this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for edits in any of the four fields and always reads the quantity from numberTv, so
        // num stays current even while a price or discount is being typed. setText calls in Bind,
        // setData and onFocusChange also land here.
        num = Utils.setDouble(numberTv.getText().toString().trim());
        // Outside discount mode the total is unit price times quantity, shown to two decimals:
        // 12.5 × 4 shows "50.00". A zero price leaves the previous totalAmount on screen. In
        // discount mode setData writes the total instead.
        if (isOrder == 0) {
            double price = Utils.setDouble(priceEt.getText().toString());
            if (price != 0) {
                totalAmount = price * num;
                Log.i("TAG", price + "总价:" + totalAmount);
            }
            DecimalFormat df = new DecimalFormat("0.00");
            String str = df.format(totalAmount);
            totalAmountTv.setText("" + str);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Marks that some watched field changed. onFocusChange clears the flag again when a field
        // gains focus in discount mode.
        isInput = true;
    }

    /*
     * 判断是否为只保留两位小数点的数字
     */
    public static boolean isOnlyPointNumber(String number) {
        Pattern p = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    //绑定数据
    private void Bind(String result) {
        // Fills details and every view from the data object of a detail response. Later blocks
        // override earlier ones, so the order of the createPurchase, isNailSupply and isAmount
        // checks decides which remark and dates end up on screen.
        Log.i("TAG", "获取到的材料详情:" + result);
        JSONObject json = JSON.parseObject(result);
        JSONObject object = JSON.parseObject(json.getString("data"));
        // A non-zero type hides the price row when the server reports isViewPrice as 0. Type 0
        // always leaves the row visible.
        if (getIntent().getIntExtra("type", 0) != 0) {
            if (object.getIntValue("isViewPrice") == 0) {
                price_linear.setVisibility(View.GONE);
            }
        }
        // isKeepInt drives the round-up rules in onTouchEvent, onFocusChange and onClick for every
        // later edit.
        isKeepInt = object.getIntValue("isKeepInt");
        if (details == null) {
            details = new Material.MaterialDetails();
        }
        details.Id = object.getIntValue("id");
        details.Name = object.getString("name");
        details.serialNumber = object.getString("j_number");
        details.BarCode = object.getString("barCode");
        details.Spec = object.getString("spec");
        details.BrandName = object.getString("brandname");
        details.CategoryName = object.getString("categoryName");
        details.Locality = object.getString("locality");
        details.Unit = object.getString("unitName");
        details.ImgUrl = object.getString("imgPath");
        details.SalePrice = object.getDoubleValue("salePrice");
        details.Number = object.getDoubleValue("number");
        details.TotalAmount = object.getDoubleValue("totalamount");
        details.allowQty = object.getDoubleValue("allowQty");
        details.requestedCount = object.getDoubleValue("requestedCount");
        details.Remarks = object.getString("remarks");
        details.currentInventory = object.getString("currentInventory");

        // An empty supplier name leaves the supplier text as it was.
        try {
            String supplierName = object.getString("supplierName");
            if (!TextUtils.isEmpty(supplierName)) {
                supplierTx.setText(supplierName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty image path shows the add-picture icon. Together with onClick, this makes a tap
        // on the image start an upload instead of a preview.
        if (details.ImgUrl == null || details.ImgUrl.length() == 0) {
            mImgView.setImageResource(R.mipmap.icon_adjunction_nor);
        } else {
            ImagerLoaderUtil.getInstance(this).displayMyImage(details.ImgUrl, mImgView, R.mipmap.icon_material_img);
        }

        JSONArray imgPathArray = object.getJSONArray("imgPathArray");
        // Cleared first so a reload after an upload does not duplicate entries. Null array
        // elements are skipped.
        mFileList.clear();
        if (imgPathArray != null) {
            for (int i = 0; i < imgPathArray.size(); i++) {
                JSONObject json33 = imgPathArray.getJSONObject(i);
                if (json33 != null) {
                    ProjectFile file = new ProjectFile();
                    file.id = json33.getIntValue("id");
                    file.filePath = json33.getString("path");
                    file.fileName = json33.getString("title");
                    file.uploadTime = json33.getString("createTime");
                    file.fileSize = json33.getString("size");
                    file.uploadName = "";
                    mFileList.add(file);
                }
            }
        }
        // The count badge is hidden when there are no extra files.
        getTextView(R.id.tv_now_img_count).setText("" + mFileList.size());
        if (mFileList.size() == 0) {
            findViewById(R.id.now_img_count_linear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.now_img_count_linear).setVisibility(View.VISIBLE);
        }

        original_price_tx.setText(object.getString("originalPrice"));
        original_amount_tx.setText(object.getString("originalAmount"));
        getTextView(R.id.purchase_count_material_details).setText(object.getString("requestedCount"));
        NameTv.setText("" + details.Name);
        serialNumberTv.setText("" + details.serialNumber);
        SpecTv.setText("" + details.Spec);
        barcodeTv.setText("" + details.BarCode);//条形码
        brandTv.setText("" + details.BrandName);
        categoryTv.setText("" + details.CategoryName);
        localityTv.setText("" + details.Locality);
        unitTv.setText("" + details.Unit);
        stockTx.setText("" + details.currentInventory);
        DecimalFormat df = new DecimalFormat("0.00");
        String salePrice = df.format(details.SalePrice);

        // A positive j_salePrice from the caller overrides the formatted server price in both the
        // text and the field. Setting priceEt fires onTextChanged.
        if(j_salePrice > 0){
            salePriceTv.setText(""+j_salePrice);
            priceEt.setText(""+j_salePrice);
        }else{
            salePriceTv.setText(salePrice);
            priceEt.setText(salePrice);
        }

        // Setting the quantity fires onTextChanged and updates num. The total text is then
        // replaced by the server total, and totalAmount follows it.
        numberTv.setText(object.getString("number"));
        String str = df.format(details.TotalAmount);
        totalAmountTv.setText(str);
        totalAmount = details.TotalAmount;

        deliveryStatus.setText(object.getString("issendStr"));
        features.setText(object.getString("remarks"));

        // In the createPurchase flow the caller's count and remark replace the server ones and the
        // dates keep the caller's extras. Otherwise the server remark and all three server dates
        // are used.
        if (createPurchase == 1) {
            numberTv.setText(Utils.setExcludeZero(count));
            if (!TextUtils.isEmpty(remark)) {
                remarkTv.setText(remark);
            }
        } else {
            if (status == 1) {
                remarkTv.setText(details.Remarks);
            } else {
                remarkTv.setText(details.Remarks);
            }
            mDeliveryDate_Tv.setText(object.getString("measureDate"));
            mInstallationDate_Tv.setText(object.getString("deliveyDate"));
            mAcceptanceDate_Tv.setText(object.getString("setupDate"));
        }
        // When isNailSupply is 1 the server remark and dates always win, even after the
        // createPurchase branch above.
        if (isNailSupply == 1) {
            remarkTv.setText(details.Remarks);
            mDeliveryDate_Tv.setText(object.getString("measureDate"));
            mInstallationDate_Tv.setText(object.getString("deliveyDate"));
            mAcceptanceDate_Tv.setText(object.getString("setupDate"));
        }

        numberTv.setSelection(numberTv.getText().length());
        // For amount orders the caller's remark replaces everything set above.
        if (isAmount == 1) {
            remarkTv.setText(remark);
        }

        // The description row is filled from goodsRemark only when the caller gave none. It is
        // kept in projectDescription so the add requests send it.
        if (TextUtils.isEmpty(projectDescription)) {
            if (!TextUtils.isEmpty(object.getString("goodsRemark"))) {
                projectDescription = object.getString("goodsRemark");
                findViewById(R.id.materials_desc_linear).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.materials_desc_tx)).setText(object.getString("goodsRemark"));
            }
        }

        // Inventory rows are rebuilt from scratch on each load, one row per warehouse showing its
        // stock balance.
        detailsLinear.removeAllViews();
        JSONArray array = JSON.parseArray(object.getString("inventoryRows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject json3 = array.getJSONObject(i);
                LinearLayout linearLayout;
                linearLayout = ContractConfigView.getDetailsLinear(this,
                        getDetailsGroup(this, "仓库：", json3.getString("storeHouseName"), 14),
                        getDetailsGroup(this, "库存：", json3.getString("blance"), 14)
                );
                detailsLinear.addView(linearLayout);
            }
        }
        // In discount mode the deduction is derived here, once the price, quantity and original
        // price are all in place.
        if(isOrder == 1){
            setData(0);
        }
    }

    /**
     * Keeps original price, unit price, discount rate, deduction and total in step in discount
     * mode. style names the field the user just left: 0 quantity, 1 unit price, 2 discount rate, 3
     * deduction. Each case derives the other fields from that one, and all of them end with total
     * = unit price × num.
     */
    private void setData(int style) {
        double orignPrice = Utils.setDouble(original_price_tx.getText().toString());
        double dciscount = Utils.setDouble(discount_rate_et.getText().toString());
        double price = Utils.setDouble(priceEt.getText().toString());
        double deduction = Utils.setDouble(deduction_et.getText().toString());
        // The original amount is original price times the current quantity, so 100 × 3 gives 300.
        // It is written to its view and read back, so later steps use the displayed value.
        double originAmount = TwoDoubleArithUtil.mul(orignPrice, num);
        original_amount_tx.setText("" + originAmount);
        originAmount = Utils.setDouble(original_amount_tx.getText().toString());
        switch (style) {
            case 0:
                // Quantity changed: deduction = original amount − price × quantity, so 300 − 80 ×
                // 3 = 60.
                deduction = TwoDoubleArithUtil.sub(originAmount, TwoDoubleArithUtil.mul(price, num));
                deduction_et.setText("" + deduction);
                Utils.setEditCursorLast(deduction_et);
                break;
            case 1:
                price = Utils.setDouble(priceEt.getText().toString());
                // A unit price above the original price is capped to it, so 120 becomes 100
                // against an original price of 100. The rate is then price over original price
                // times 100, so 80 against 100 gives 80.
                if (price > orignPrice) {
                    price = orignPrice;
                    priceEt.setText("" + orignPrice);
                    Utils.setEditCursorLast(priceEt);
                }
                dciscount = DoubleArithUtil.mul(TwoDoubleArithUtil.div(price, orignPrice, 2), 100);
                discount_rate_et.setText("" + dciscount);
                Utils.setEditCursorLast(discount_rate_et);
                deduction = TwoDoubleArithUtil.sub(originAmount, TwoDoubleArithUtil.mul(price, num));
                deduction_et.setText("" + deduction);
                Utils.setEditCursorLast(deduction_et);
                break;
            case 2:
                // A zero rate restores the original price. Otherwise price = original × rate ×
                // 0.01, so 100 × 90 × 0.01 = 90, which gives a deduction of 300 − 270 = 30 for
                // three units.
                if (dciscount == 0) {
                    price = orignPrice;
                    priceEt.setText("" + orignPrice);
                } else {
                    price = DoubleArithUtil.mul(orignPrice, dciscount);
                    price = TwoDoubleArithUtil.mul(price, 0.01);
                    priceEt.setText("" + price);
                    Utils.setEditCursorLast(priceEt);
                }
                // The price is read back from the field, so the deduction uses the value as
                // displayed.
                price = Utils.setDouble(priceEt.getText().toString());
                deduction = TwoDoubleArithUtil.sub(originAmount, TwoDoubleArithUtil.mul(price, num));
                deduction_et.setText("" + deduction);
                Utils.setEditCursorLast(deduction_et);
                break;
            case 3:
                // Deduction changed: a deduction within range is spread over the quantity, so 60
                // over 3 units makes the price 100 − 20 = 80 and the rate 80. A deduction above
                // the original amount is reset to that amount. originAmount then stays the full
                // amount, so the price becomes 100 − 300 / 3 = 0.
                deduction = Utils.setDouble(deduction_et.getText().toString());
                if (deduction > originAmount) {
                    deduction_et.setText("" + originAmount);
                    Utils.setEditCursorLast(deduction_et);
                } else {
                    originAmount = deduction;
                }
                price = TwoDoubleArithUtil.sub(orignPrice, TwoDoubleArithUtil.div(originAmount, num));
                priceEt.setText("" + price);
                Utils.setEditCursorLast(priceEt);
                price = Utils.setDouble(priceEt.getText().toString());
                dciscount = DoubleArithUtil.mul(TwoDoubleArithUtil.div(price, orignPrice, 2), 100);
                discount_rate_et.setText("" + dciscount);
                Utils.setEditCursorLast(discount_rate_et);
                break;
        }
        // Every style ends here: with price 80 and quantity 3 the total shows 240.
        double moneyAmount = TwoDoubleArithUtil.mul(price, num);
        totalAmountTv.setText("" + moneyAmount);
    }

    /*
     * 焦点聚焦
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.number_material_details_et) {
            String number = ((TextView) v).getText().toString();
            if (hasFocus) {
                // Gaining focus selects the whole quantity, so typing replaces it rather than
                // appending to it.
                numberTv.setSelectAllOnFocus(true);
                numberTv.selectAll();
            } else {
                // Re-setting the same text fires onTextChanged once more. The same round-up rule
                // as in onTouchEvent then applies.
                numberTv.setText(number);
                if (isKeepInt == 1) {
                    String s = numberTv.getText().toString().trim();
                    if (s.contains(".") && !s.equals(".")) {
                        numberTv.setText("" + Math.ceil(Double.parseDouble(s)));
                        ToastUtils.showShortCenterToast(PurchaseMaterialDetailsActivity.this, "材料[" + NameTv.getText().toString() + "]的数量已自动进位取整");
                    }
                }
                // With allowQty 5, entering 7 resets the field to 5.0. A value below zero becomes
                // "0.00".
                if (isNailSupply == 2) {//退货数不能小于0，也不能大于签收数
                    if (Utils.setDouble(numberTv.getText().toString()) < 0) {
                        numberTv.setText("0.00");
                        ToastUtils.showShortCenterToast(PurchaseMaterialDetailsActivity.this, "退货数不允许小于0");
                    } else if (Utils.setDouble(numberTv.getText().toString()) > details.allowQty) {
                        numberTv.setText("" + details.allowQty);
                        ToastUtils.showShortCenterToast(PurchaseMaterialDetailsActivity.this, "退货数不允许超过签收数");
                    }
                }
            }
        }
        // In discount mode, leaving a field recalculates with the style matching that field.
        // Gaining focus only clears isInput.
        if (isOrder == 1) {
            if (hasFocus) {
                if (isInput) {
                    isInput = false;
                }
            } else {
                if (v.getId() == R.id.number_material_details_et) {
                    setData(0);
                } else if (v.getId() == R.id.sale_price_material_details_et) {
                    setData(1);
                } else if (v.getId() == R.id.discount_rate_et) {
                    setData(2);
                } else if (v.getId() == R.id.deduction_et) {
                    setData(3);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the focused EditText hides the soft keyboard and is then dispatched
        // normally. Other events go to the window first and fall back to onTouchEvent when no view
        // consumes them, so the round-up in onTouchEvent runs only for unconsumed touches.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                //获取InputMethodManager，隐藏软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    private boolean shouldHideInput(View v, MotionEvent ev) {

        // Only a focused EditText is considered: the result is true when the press falls outside
        // its window rectangle. Any other focused view, or none at all, gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /*
     * 材料设置图文样式
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String titles, String hint, int size) {
        // Builds one label/value row for the inventory list. The label gets the literal id
        // 100000003 and the value is anchored right of that id, so the two numbers must stay
        // equal. The row's click goes to the passed activity, which must implement
        // View.OnClickListener.
        RelativeLayout mLinearLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mLinearLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View name = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt), size, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, titles);
        mLinearLayout.addView(name, nameLayoutParams);

        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView tv = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.wuse4), size, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, hint);
        tv.setText(hint);
        mLinearLayout.addView(tv, mLayoutParams);

        mLinearLayout.setPadding(ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 9), ViewUtils.dip2px(mContext, 10), ViewUtils.dip2px(mContext, 10));
        mLinearLayout.setOnClickListener((View.OnClickListener) mContext);
        return mLinearLayout;
    }
}
