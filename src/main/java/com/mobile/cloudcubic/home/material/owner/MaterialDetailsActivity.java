/*
 * Shows one material's details for a project and lets the user add it to a region or save changes
 * to an existing entry. onCreate reads the launching intent's extras into fields, then init shows
 * the screen as editable or read-only and requests the detail JSON with network code 357.
 * onSuccess routes every network reply by its request code, and Bind copies the 357 reply into the
 * shared details object and into the views. The quantity field drives the shown total through
 * onTextChanged, which multiplies it by details.SalePrice, and the price choice sheet rewrites
 * SalePrice and re-sets the quantity text so the total is recomputed. Picked images or files go
 * from onActivityResult into an upload, whose reply is posted again to attach the paths, and a
 * successful attach reloads the details; the add/save button posts the form with code 732, and a
 * 200 reply notifies listeners and closes the screen.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal_new.StageSpecificationSelectionDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.adapter.OwnerImagePathItemAdapter;
import com.mobile.cloudcubic.home.material.owner.position.SelectAreaOrRegionActivity;
import com.mobile.cloudcubic.home.material.owner.position.SelectRegionActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.FileInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 材料详情页面
 */
public class MaterialDetailsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Holds the activity itself so listeners, dialogs and toasts created inside anonymous
     * callbacks can use it as a Context.
     */
    private Context context = this;
    private Button mAddedBt;//添加按钮,
    private TextView mDeliveryDate_Tv, mInstallationDate_Tv, mAcceptanceDate_Tv;
    private ImageView mDeliveryDate, mInstallationDate, mAcceptanceDate;
    private RelativeLayout mDeliveryDateRl, mInstallationDateRl, mAcceptanceDateRl;

    private TextView NameTv;//名称
    private TextView serialNumberTv;//编号
    private TextView SpecTv;//规格
    private TextView barcodeTv;//条形码
    private TextView brandTv;//品牌
    private TextView categoryTv;//品类
    private TextView localityTv;//产地
    private TextView unitTv;//单位
    private EditText numberTv;//数量
    private TextView salePriceTv;//单价
    private TextView totalAmountTv;//总价
    private EditText remarkTv;//备注

    private TextView features;//特点
    private TextView deliveryStatus;//物流

    private LinearLayout deliveryLinear;
    private String goodsId;
    /**
     * Shared model of the loaded material. init creates it empty, so a tap or a text change before
     * the 357 reply sees SalePrice 0 rather than a null object; Bind then fills it. Its SalePrice
     * is the price both the shown total and the submitted totalAmount use, and the price sheet in
     * onClick can overwrite it.
     */
    private Material.MaterialDetails details;
    /**
     * True when launched to add a material: the button reads add, the add endpoint is used and the
     * sales/added-item price choice is set up in Bind. False edits the saved entry named by id.
     */
    private boolean isAdd;
    private int projectId;
    private int setmealtype;
    /**
     * Recomputed from the quantity text by onTextChanged and again on submit; empty or unparsable
     * text becomes 0.
     */
    private double num;//输入框里面的数量
    private double totalAmount;//总金额
    /**
     * Stays empty when adding; when editing, or in read-only mode, it holds the intent's int id as
     * text, so a missing extra gives "0". init hides the attachment section when
     * Utils.setInteger(id) is 0.
     */
    private String id = "";//材料详情的编号
    /**
     * Read once in init; only status 0 wires the three date rows to pickers and lets the submit
     * button send the form.
     */
    private int status;//0=时间名字可以跟改,1=提交申请后的--界面值时间不可以更改的,
    private int typeNumber;
    private int ChoiceType;
    /**
     * Sent as chonseRegionId with every add or save; replaced when the area picker (request 355)
     * returns result code 293.
     */
    private int chonseRegionId;//区域传过来的Id

    private View contentCLick;
    private RecyclerView mRecyclerGird;
    private OwnerImagePathItemAdapter mGridAdapter;//附件adapter
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private ImageActi mImgView;
    private TextView mOtherSpecTv;//其他规格
    /**
     * Taken from the intent in onCreate and passed through unchanged into the submit form; specId
     * also goes into every detail query as specStr.
     */
    private String apolegamyStr;//多规格
    private String specId;
    /**
     * Set from the server in Bind and toggled by the limit row in onClick. It decides whether the
     * editable quantity field or the fixed quantity text is shown, and it is sent in the add and
     * save URLs.
     */
    private int isLimit;//是否限量,0=不限数量,1=限量
    /**
     * Id string returned by the position picker (request 357, result 293); stays empty until one
     * is picked and is sent as regionPositionId only on add.
     */
    private String positionId = "";//部位选中的id
    private int isShowPricetype;//是否展示增项价
    /**
     * xPrice and zPrice are read from the reply only when isAdd is true, and feed the two entries
     * of the price choice sheet.
     */
    private double xPrice;//销售价
    private double zPrice;//增项价
    /**
     * Sent in the form; it stays 0 unless the server's isShowPricetype is 2 or the user picks the
     * added-item price in the sheet.
     */
    private int pricetype;//价格类型，0：销售价，1：增项价

    /**
     * 0 queries the details by the saved entry's id; any other value queries with type=ercode and
     * no id.
     */
    private int isCode;//判断使用那个接口的标识
    /**
     * productId and productType are sent as the form's id and type fields; both are 0 when the
     * extras are absent.
     */
    private int productId;//配送明细Id
    private int productType;//配送明细类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // specId and apolegamyStr are read before init because init builds the first detail
        // request from specId.
        specId = getIntent().getStringExtra("specId");
        apolegamyStr = getIntent().getStringExtra("apolegamyStr");//多规格
        init();
        // Runs after init so mOtherSpecTv is bound. This text is provisional: Bind later replaces
        // it with the server's multiSpecStr and hides the view when that is empty.
        try {
            mOtherSpecTv.setText("其他规格：" + getIntent().getStringExtra("specStr"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, reads the launch extras, sets the screen up as editable (status 0) or
     * read-only, and starts the detail request; the reply arrives later in onSuccess with code
     * 357.
     */
    private void init() {
        mAddedBt = (Button) findViewById(R.id.added_material_details_bt);
        mDeliveryDate = (ImageView) findViewById(R.id.delivery_date_material_details_iv);
        mInstallationDate = (ImageView) findViewById(R.id.installation_date_material_details_iv);
        mAcceptanceDate = (ImageView) findViewById(R.id.acceptance_date_material_details_iv);
        mDeliveryDate_Tv = (TextView) findViewById(R.id.delivery_date_material_details_tv);
        mInstallationDate_Tv = (TextView) findViewById(R.id.installation_date_material_details_tv);
        mAcceptanceDate_Tv = (TextView) findViewById(R.id.acceptance_date_material_details_tv);

        mDeliveryDateRl = (RelativeLayout) findViewById(R.id.rl_delivery_date_material_details);
        mInstallationDateRl = (RelativeLayout) findViewById(R.id.rl_installation_date_material_details);
        mAcceptanceDateRl = (RelativeLayout) findViewById(R.id.rl_acceptance_date_material_details);

        contentCLick = findViewById(R.id.content_rl);
        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        NameTv = (TextView) findViewById(R.id.name_material_details);
        serialNumberTv = (TextView) findViewById(R.id.serial_number_material_details);
        SpecTv = (TextView) findViewById(R.id.spec_material_details);
        barcodeTv = (TextView) findViewById(R.id.barcode_material_details);
        brandTv = (TextView) findViewById(R.id.brand_name_material_details);
        categoryTv = (TextView) findViewById(R.id.category_material_details);
        mOtherSpecTv = (TextView) findViewById(R.id.tv_now_other_spec);
        localityTv = (TextView) findViewById(R.id.locality_material_details);
        unitTv = (TextView) findViewById(R.id.unit_material_details);
        numberTv = (EditText) findViewById(R.id.number_material_details_et);
        salePriceTv = (TextView) findViewById(R.id.sale_price_material_details);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_material_details);
        remarkTv = (EditText) findViewById(R.id.remark_material_details);

        features = (TextView) findViewById(R.id.features);
        deliveryStatus = (TextView) findViewById(R.id.delivery_status);
        deliveryLinear = (LinearLayout) findViewById(R.id.delivery_status_linear);
        findViewById(R.id.add_on_sales_tx_linear).setOnClickListener(this);

        // The intent must carry extras, since getExtras() is used without a null check here and
        // again for status and goodsId.
        isAdd = getIntent().getExtras().getBoolean("isAdd", false);//是否是添加的
        chonseRegionId = getIntent().getIntExtra("chonseRegionId", 0);//区域Id
        projectId = getIntent().getIntExtra("projectId", 0);//传过来的项目Id
        setmealtype = getIntent().getIntExtra("setmealtype", 0);//传入的套餐类型
        typeNumber = getIntent().getIntExtra("typeNumber", 0);//selectIndex
        ChoiceType = getIntent().getIntExtra("ChoiceType", 0);//type
        status = getIntent().getExtras().getInt("status", 0);//状态值，0=时间名字可以改的,1=提交申请后不可以更改的
        isCode = getIntent().getIntExtra("isCode", 0);//判断使用那个接口的标识
        productId = getIntent().getIntExtra("productId", 0);//配送明细Id
        productType = getIntent().getIntExtra("productType", 0);//配送明细类型
        // Editable mode: quantity and remark get the rounded edit background, the submit button is
        // shown, and the three date rows open pickers.
        if (status == 0) {//状态值，0=时间名字可以改的,1=提交申请后不可以更改的
            numberTv.setEnabled(true);
            remarkTv.setEnabled(true);
            remarkTv.setMinLines(4);
            numberTv.setTextColor(getResources().getColor(R.color.wuse41));
            numberTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            remarkTv.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
            numberTv.setSelection(numberTv.getText().length());
            remarkTv.setSelection(remarkTv.getText().length());
            mAddedBt.setVisibility(View.VISIBLE);
            // When adding, the area and position rows are shown and clickable only if an area name
            // was stored in preferences; without it no area or position can be picked here, so
            // positionId stays empty.
            if (isAdd) {//代表添加,还是修改
                mAddedBt.setText("添加");
                String regionAreaName = SharePreferencesUtils.getBasePreferencesStr(this, "Region_Area_Name");//获取存储区域Name
                if (!TextUtils.isEmpty(regionAreaName)) {
                    ((TextView) findViewById(R.id.area_material_details_tv)).setText(regionAreaName);
                    findViewById(R.id.rl_area_material_details).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_area_material_details).setOnClickListener(this);
                    findViewById(R.id.rl_position_material_details).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_position_material_details).setOnClickListener(this);
                }
            } else {
                // Editing carries the saved entry's id; a missing extra yields "0".
                id = getIntent().getIntExtra("id", 0) + "";
                mAddedBt.setText("保存");
            }
            mDeliveryDateRl.setOnClickListener(this);
            mInstallationDateRl.setOnClickListener(this);
            mAcceptanceDateRl.setOnClickListener(this);
        } else {
            mAddedBt.setVisibility(View.GONE);
            remarkTv.setMinLines(1);
            mDeliveryDate.setVisibility(View.GONE);
            mInstallationDate.setVisibility(View.GONE);
            mAcceptanceDate.setVisibility(View.GONE);

            deliveryLinear.setVisibility(View.VISIBLE);
            remarkTv.setText(" ");
            id = getIntent().getIntExtra("id", 0) + "";
        }
        // Decimal number keyboard. The field is enabled in both modes, because this line runs
        // after the status branch.
        numberTv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        numberTv.setEnabled(true);
        // Replaces the model with a fresh empty one before the request, so nothing from an earlier
        // load is read before Bind.
        details = new Material.MaterialDetails();
        goodsId = getIntent().getExtras().getString("goodsId");
        Log.i("TAG", "传入的goodsId=" + goodsId);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // isCode chooses the query: 0 sends the entry id, otherwise type=ercode without an id.
        // Both send the stage id from preferences, specId and version=1, and both reply with code
        // 357.
        if (isCode == 0) {
            _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId + "&id=" + id + "&setmealtype=" + setmealtype + "&stageid=" + SharePreferencesUtils.getBasePreferencesInteger(this, "stageId") + "&specStr=" + specId + "&version=1", 357, this);
        } else {
            _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId + "&type=ercode" + "&setmealtype=" + setmealtype + "&stageid=" + SharePreferencesUtils.getBasePreferencesInteger(this, "stageId") + "&specStr=" + specId + "&version=1", 357, this);
        }
        mImgView.setOnClickListener(this);
        mAddedBt.setOnClickListener(this);
        numberTv.addTextChangedListener(this);
        numberTv.setOnFocusChangeListener(this);
        // The limit row is always shown and clickable, in both modes.
        findViewById(R.id.limit_linear).setVisibility(View.VISIBLE);
        findViewById(R.id.limit_linear).setOnClickListener(this);

        mRecyclerGird = findViewById(R.id.listview_progress_rl);
        // Three columns with vertical scrolling disabled, so the grid itself never scrolls.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        // The adapter is given imageRows itself, so Bind refills that same list and then calls
        // notifyDataSetChanged.
        mGridAdapter = new OwnerImagePathItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // Without a saved entry there are no attachments to show, so the file section is hidden.
        if (Utils.setInteger(id) == 0) {
            findViewById(R.id.file_linear).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_material_details);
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

    }

    /**
     * Single callback for every network reply, chosen by request code: 357 detail, 732 add or
     * save, 20840 and 20963 upload replies, 20872 and 5717 attach replies.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        // Upload reply for picked images or files: the result is posted as the path to the goods
        // attach call (20872) by goodsId. It returns early, before the dialog is hidden, so the
        // loading dialog stays up for that next request.
        if (requestCode == 20840) {//附件
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("path", result);
            _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=uploadpath&id=" + goodsId, 20872, stringMap, this);
            return;
        }
        setLoadingDiaLog(false);
        // Every branch below except 20963 treats status 200 as success and otherwise shows the
        // server's msg.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (requestCode == 357) {
            if (jsonObject.getIntValue("status") == 200) {
                // Bind reparses the whole reply and reads its data object.
                Bind(result);
            } else {
                // A failed detail load uses DialogBox.alertFins, while the other failures use
                // DialogBox.alert.
                DialogBox.alertFins(context, jsonObject.getString("msg"));
            }
        } else if (requestCode == 732) {
            if (jsonObject.getIntValue("status") == 200) {
                // Success: show the server message, remove the spec selection screen from the
                // app's activity list, post true on EventBus and send two broadcasts, then close
                // this screen.
                JSONObject jsonObjectAdd = JSON.parseObject(result);
                ToastUtils.showShortToast(context, jsonObjectAdd.getString("msg"));
                SysApplication.getInstance().removeActivity(StageSpecificationSelectionDetailsActivity.class);
                EventBus.getDefault().post(true);
                try {
                    // The broadcast name embeds the stored Region_Stage_position; any exception
                    // here is logged and skipped, so the area_marking broadcast and finish still
                    // run.
                    BRConstants.sendBroadcastActivity(this, new String[]{"addPosition" + SharePreferencesUtils.getBasePreferencesInteger(this, "Region_Stage_position")});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // area_marking carries typeNumber back as selectIndex.
                Intent intent = new Intent();
                intent.putExtra("selectIndex", typeNumber);
                intent.setAction("area_marking");
                sendBroadcast(intent);
                finish();
            } else {
                DialogBox.alert(context, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            // Attach reply after a goods upload: on success the details are reloaded with code 357
            // so the grid shows the new file. This reload sends no stageid or version parameter.
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    setLoadingDiaLog(true);
                    if (isCode == 0) {
                        _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId + "&id=" + id + "&setmealtype=" + setmealtype + "&specStr=" + specId, 357, this);
                    } else {
                        _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId + "&type=ercode" + "&setmealtype=" + setmealtype + "&specStr=" + specId, 357, this);
                    }
                    ToastUtils.showShortCenterToast(this, object.getString("msg"));
                } else {
                    DialogBox.alert(this, object.getString("msg"));
                }
            } else {
                DialogBox.alert(context, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20963) {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("path", result);
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=additemattach&type=1&id=" + id, 5717, stringMap, this);

        } else if (requestCode == 5717) {//添加附件
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                if (isCode == 0) {
                    _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId + "&id=" + id + "&setmealtype=" + setmealtype + "&stageid=" + SharePreferencesUtils.getBasePreferencesInteger(this, "stageId") + "&specStr=" + specId + "&version=1", 357, this);
                } else {
                    _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId=" + projectId + "&goodsId=" + goodsId + "&type=ercode" + "&setmealtype=" + setmealtype + "&stageid=" + SharePreferencesUtils.getBasePreferencesInteger(this, "stageId") + "&specStr=" + specId + "&version=1", 357, this);
                }
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Any failed request, whatever its code, hides the loading dialog and passes the error to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(context, error);
    }

    @Override
    public void onClick(View v) {
        // Routes every registered tap by view id.
        switch (v.getId()) {
            case R.id.img_material_details://查看图片
                // With no product image, the tap opens a multi-image picker (up to 9 images,
                // camera shown) whose result returns with code 5717; with an image, it opens
                // PhotoViewActivity on that one picture.
                if (details.ImgUrl == null || details.ImgUrl.length() == 0) {
                    Intent intent = new Intent(context, ImagesSelectorActivity.class);
                    intent.putExtra("selector_max_image_number", 9);//最大图片数量
                    intent.putExtra("selector_min_image_size", 100000);//最小图片大小
                    intent.putExtra("selector_show_camera", true);//是否显示照相功能
                    intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                    startActivityForResult(intent, 5717);
                } else {
                    ArrayList<PicsItems> mList = new ArrayList<PicsItems>();
                    PicsItems picsItems = new PicsItems();
                    // The stored path goes through Utils.getImageFileUrl before it is handed to
                    // the viewer.
                    picsItems.setImg_url(Utils.getImageFileUrl(details.ImgUrl));
                    mList.add(picsItems);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putString("title", "材料详情");
                    intent.putExtra("data", bundle);
                    intent.putExtra("img_data", mList);
                    intent.setClass(this, PhotoViewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.added_material_details_bt://添加材料
                // Only the editable mode submits; in read-only mode the button is hidden and this
                // check blocks any tap as well.
                if (status == 0) {//状态值，0=时间名字可以改的,1=提交申请后不可以更改的
                    String deliveryDateStr = mDeliveryDate_Tv.getText().toString().trim();
                    String installationDateStr = mInstallationDate_Tv.getText().toString().trim();
                    String acceptanceDateStr = mAcceptanceDate_Tv.getText().toString().trim();
                    String remarkStr = remarkTv.getText().toString();
                    String numberStr = numberTv.getText().toString();
                    // An empty or non-numeric quantity is sent as 0, e.g. "abc" gives number 0.0
                    // and totalAmount 0.0.
                    try {
                        num = Double.parseDouble(numberStr);
                    } catch (Exception e) {
                        num = 0;
                    }
                    // Local total that shadows the field: price times quantity, e.g. SalePrice
                    // 12.5 and quantity 4 give 50.0, sent as plain double text rather than the
                    // two-decimal display value.
                    double totalAmount = details.SalePrice * num;
                    // Form fields shared by add and save. The add URL further carries the region
                    // position, the stored ownerRegionMaterialId and isLimit; the save URL carries
                    // only project, setmeal type and isLimit.
                    Map<String, String> map = new HashMap<>();
                    map.put("goodsId", details.Id + "");
                    map.put("chonseRegionId", chonseRegionId + "");
                    // Doubles are turned into text by concatenation, so a quantity of 3 is sent as
                    // "3.0".
                    map.put("number", num + "");
                    map.put("totalAmount", totalAmount + "");
                    map.put("remarks", remarkStr + "");
                    map.put("specStr", specId + "");
                    // A null specId or apolegamyStr becomes the text "null" through this
                    // concatenation.
                    map.put("apolegamyStr", apolegamyStr + "");
                    // Dates are whatever the three text views show, year-month-day from the
                    // pickers or as loaded; an empty view sends an empty string.
                    map.put("sendTime", deliveryDateStr);//配送日期
                    map.put("setupTime", installationDateStr);//安装日期
                    map.put("acceptTime", acceptanceDateStr);//验收日期
                    map.put("id", productId + "");//配送明细Id
                    map.put("type", productType + "");//配送明细类型
                    map.put("pricetype", pricetype + "");//价格类型
                    setLoadingDiaLog(true);
                    if (isAdd) {
                        Material.MaterialList mList = new Material.MaterialList();
                        mList.id = details.Id;
                        mList.setmealType = setmealtype;
                        mList.name = details.Name;
                        mList.j_Number = details.Number + "";
                        mList.model = details.Spec;
                        mList.otherSpec = details.otherSpec;//其他规格
                        mList.Specifications = details.BarCode;
                        mList.price = details.SalePrice + "";
                        mList.HeadImage = details.ImgUrl;
                        mList.remark = remarkStr;
                        mList.number = num + "";
                        mList.count = num;
                        setLoadingDiaLog(true);
                        // Add endpoint; ownerRegionMaterialId is read from preferences at submit
                        // time.
                        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=addregionmaterial&v=1&projectId=" + projectId +
                                "&setmealtype=" + setmealtype + "&regionPositionId=" + positionId + "&ownerRegionMaterialId=" + SharePreferencesUtils.getBasePreferencesStr(this, "ownerRegionMaterialId") + "&isLimit=" + isLimit, 732, map, this);
                    } else {
                        setLoadingDiaLog(true);
                        // Update endpoint; it replies with the same code 732 as add, so onSuccess
                        // handles both the same way.
                        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=updateregionmaterial&projectId=" + projectId + "&setmealtype=" + setmealtype + "&isLimit=" + isLimit, 732, map, this);
                    }
                }
                break;
            case R.id.rl_delivery_date_material_details://配送日期
                // Each date row opens a picker starting today, with earlier days blocked by
                // setMinDate. Months are zero-based, so month index 2 is written as 3, with no
                // zero padding, e.g. Y-3-7.
                Calendar delivery = Calendar.getInstance();
                DatePickerDialog deliveryDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        mDeliveryDate_Tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, delivery.get(Calendar.YEAR), //年
                        delivery.get(Calendar.MONTH),    //月
                        delivery.get(Calendar.DAY_OF_MONTH)    //日
                );
                // Blocking descendant focus keeps the picker's fields from taking focus, so typing
                // into them and the keyboard are avoided.
                deliveryDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                deliveryDialog.getDatePicker().setMinDate(delivery.getTimeInMillis());//设置最小日期为今天
                deliveryDialog.show();
                break;
            case R.id.rl_installation_date_material_details://安装日期
                Calendar installation = Calendar.getInstance();
                DatePickerDialog installationDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        mInstallationDate_Tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, installation.get(Calendar.YEAR), //年
                        installation.get(Calendar.MONTH),    //月
                        installation.get(Calendar.DAY_OF_MONTH)    //日
                );
                installationDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                installationDialog.getDatePicker().setMinDate(installation.getTimeInMillis());//设置最小日期为今天
                installationDialog.show();
                break;
            case R.id.rl_acceptance_date_material_details://验收日期
                Calendar acceptance = Calendar.getInstance();
                DatePickerDialog acceptanceDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        mAcceptanceDate_Tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, acceptance.get(Calendar.YEAR), //年
                        acceptance.get(Calendar.MONTH),    //月
                        acceptance.get(Calendar.DAY_OF_MONTH)    //日
                );
                acceptanceDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                acceptanceDialog.getDatePicker().setMinDate(acceptance.getTimeInMillis());//设置最小日期为今天
                acceptanceDialog.show();
                break;
            case R.id.rl_area_material_details://选择区域
                // Area picker; a choice comes back with code 355 and result code 293, carrying the
                // chosen id and name.
                startActivityForResult(new Intent(this, SelectAreaOrRegionActivity.class).putExtra("projectId", projectId).putExtra("stageId", SharePreferencesUtils.getBasePreferencesInteger(this, "Region_Stage_Id")), 355);
                break;
            case R.id.rl_position_material_details://选择部位
                // Position picker; it returns with code 357, the same number as the detail request
                // but delivered to onActivityResult, not onSuccess. It gets the current area and
                // the ids already chosen.
                startActivityForResult(new Intent(this, SelectRegionActivity.class).putExtra("projectId", projectId).putExtra("from", 1).putExtra("stageId", SharePreferencesUtils.getBasePreferencesInteger(this, "Region_Stage_Id")).putExtra("chooseRegion", chonseRegionId).putExtra("selectIds", positionId).putExtra("projectId", projectId), 357);
                break;
            case R.id.limit_linear://限量
                // Toggles limited quantity: limited hides the editable quantity and shows the
                // fixed text, and the check icon follows. num and the shown total are left
                // unchanged.
                if (isLimit == 0) {
                    isLimit = 1;
                    numberTv.setVisibility(View.GONE);
                    findViewById(R.id.number_material_details_tx).setVisibility(View.VISIBLE);
                    findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                } else {
                    isLimit = 0;
                    numberTv.setVisibility(View.VISIBLE);
                    findViewById(R.id.number_material_details_tx).setVisibility(View.GONE);
                    findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                }
                break;
            case R.id.add_on_sales_tx_linear:
                ActionSheetDialog dialogTwo = new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                // Choosing the sales price sets details.SalePrice and pricetype 0; re-setting the
                // quantity text to itself fires onTextChanged, so the total is recomputed with the
                // new price.
                dialogTwo.addSheetItem("销售价(¥" + xPrice + ")", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                salePriceTv.setText(xPrice + "");
                                details.SalePrice = xPrice;
                                pricetype = 0;
                                ((TextView) findViewById(R.id.add_on_sales_hint)).setText("销售价：");
                                ((TextView) findViewById(R.id.add_on_sales_tx)).setText("¥" + xPrice);
                                numberTv.setText(numberTv.getText().toString() + "");
                            }
                        });
                // Same for the added-item price, with pricetype 1.
                dialogTwo.addSheetItem("增项价(¥" + zPrice + ")", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                salePriceTv.setText(zPrice + "");
                                details.SalePrice = zPrice;
                                pricetype = 1;
                                ((TextView) findViewById(R.id.add_on_sales_hint)).setText("增项价：");
                                ((TextView) findViewById(R.id.add_on_sales_tx)).setText("¥" + zPrice);
                                numberTv.setText(numberTv.getText().toString() + "");

                            }
                        });
                dialogTwo.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker result: the chosen paths are uploaded, and the upload reply reaches
        // onSuccess as 20840, which attaches them to the goods.
        if (requestCode == 5717) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                final ArrayList<String> filePath = data.getStringArrayListExtra("selector_results");
                setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(filePath, 20840, this);
            }
        } else if (requestCode == 355) {
            // Pickers report a choice with result code 293; any other result leaves the current
            // area unchanged.
            if (resultCode == 293) {
                chonseRegionId = data.getIntExtra("projectNameId", 0);
                ((TextView) findViewById(R.id.area_material_details_tv)).setText(data.getStringExtra("projectName"));
            }
        } else if (requestCode == 357) {
            if (resultCode == 293) {
                positionId = data.getStringExtra("projectNameId");
                ((TextView) findViewById(R.id.position_material_details_tv)).setText(data.getStringExtra("projectName"));
            }
        }
        // This second chain is checked on its own after the first. Result 732 uploads picked
        // images with 20963, which leads to the entry attach call; code 1 turns the selected
        // FileInfo entries into paths and uploads them with 20840.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                final ArrayList<String> filePath = data.getStringArrayListExtra("selector_results");
                setLoadingContent("上传图片中");
                setLoadingDiaLog(true);
                _Volley().volleyUpload(filePath, 20963, this);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                HashSet<FileInfo> list = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                Iterator iterator = list.iterator();
                ArrayList<String> dataPath = new ArrayList<>();
                while (iterator.hasNext()) {
                    FileInfo fileInfo = (FileInfo) iterator.next();
                    // Each path is wrapped as a file URI; from KitKat on, AboutUsActivity.getPath
                    // resolves it, and on older versions the URI's own path is used.
                    Uri uri = Uri.parse("file://" + fileInfo.getFilePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String path = AboutUsActivity.getPath(this, uri);
                        dataPath.add(path);
                    } else {
                        dataPath.add(uri.getPath());
                    }
                }
                setLoadingContent("上传文件中");
                setLoadingDiaLog(true);
                // Same upload code as images, so files then go through the goods attach call too.
                _Volley().volleyUpload(dataPath, 20840, this);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputes on every edit, reading the field rather than s. Empty text gives 0;
        // unparsable text such as "." sets num to 0 and returns without touching the shown total.
        String numberText = numberTv.getText().toString().trim();
        if (numberText.length() == 0) {//当前内容为空的情况
            num = 0.0;
        } else {
            try {
                num = Double.parseDouble(numberText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                num = 0.0;
                return;
            }
        }
        // With SalePrice 0 the shown total is left as it was. Otherwise it is formatted to two
        // decimals, e.g. price 19.9 and quantity 3 give 59.70.
        if (details.SalePrice != 0) {
            totalAmount = details.SalePrice * num;
            Log.i("TAG", details.SalePrice + "总价:" + totalAmount);
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String totalPrice = df.format(totalAmount);
            totalAmountTv.setText(totalPrice + "");//总价
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the quantity field loses focus, its text is set to itself, which fires
        // onTextChanged once more.
        if (v.getId() == R.id.number_material_details_et) {
            String numberMt = ((TextView) v).getText().toString();
            if (!hasFocus) {
                numberTv.setText(numberMt);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger down, hides the soft keyboard when the focused view is an EditText and the
        // touch falls outside it, then dispatches normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前焦点View
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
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

    /**
     * Compares the touch with the focused view's rectangle in window coordinates; the tests are
     * strict, so edges count as outside, e.g. a field at left 20 and width 100 keeps the keyboard
     * only for x from 21 to 119.
     */
    private boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }

    /**
     * Fills details from the data object of the 357 reply and pushes it into the views. It runs
     * after every reload, so it overwrites quantity, remark, dates, limit state and the attachment
     * list each time.
     */
    private void Bind(String result) {
        Log.i("TAG", "获取到的材料详情:" + result);
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject userObj = JSON.parseObject(jsonObject.getString("data"));
        if (details == null) {
            details = new Material.MaterialDetails();
        }
        // goodsId is replaced with the server's id, so later uploads and reloads use it.
        goodsId = userObj.getIntValue("id") + "";
        details.Id = userObj.getIntValue("id");
        details.Name = userObj.getString("name");
        details.serialNumber = userObj.getString("j_number");
        details.BarCode = userObj.getString("barCode");
        details.Spec = userObj.getString("spec");
        details.BrandName = userObj.getString("brandname");
        details.otherSpec = userObj.getString("multiSpecStr");//其他规格
        details.CategoryName = userObj.getString("categoryName");
        details.Locality = userObj.getString("locality");
        details.Unit = userObj.getString("unitName");
        details.ImgUrl = userObj.getString("imgPath");//头像，商标图片地址
        // Missing numeric fields read as 0 through getDoubleValue.
        details.SalePrice = userObj.getDoubleValue("salePrice");//销售价，零售价
        details.Number = userObj.getDoubleValue("number");
        details.TotalAmount = userObj.getDoubleValue("totalamount");//总价
        details.Remarks = userObj.getString("remarks");//备注
        //配送相关
        details.DeliveryDate = userObj.getString("sendtime");
        details.InstallationDate = userObj.getString("setuptime");
        details.AcceptanceDate = userObj.getString("accepttime");

        // Without an image the add-attachment icon is shown, and a tap then opens the image picker
        // instead of the viewer.
        if (details.ImgUrl == null || details.ImgUrl.length() == 0) {
            mImgView.setImageResource(R.mipmap.icon_adjunction_nor);

        } else {
            ImagerLoaderUtil.getInstance(this).displayMyImage(details.ImgUrl, mImgView, R.mipmap.icon_material_img);
        }
        NameTv.setText(details.Name + "");
        serialNumberTv.setText(details.serialNumber + "");
        SpecTv.setText(details.Spec + "");
        barcodeTv.setText(details.BarCode + "");
        brandTv.setText(details.BrandName + "");
        categoryTv.setText(details.CategoryName + "");
        mOtherSpecTv.setText(details.otherSpec + "");
        if (TextUtils.isEmpty(mOtherSpecTv.getText().toString())) {
            mOtherSpecTv.setVisibility(View.GONE);
        } else {
            mOtherSpecTv.setVisibility(View.VISIBLE);
        }
        localityTv.setText(details.Locality + "");
        unitTv.setText(details.Unit + "");
        // The unit price shows two decimals, e.g. 8 becomes 8.00; the pricing branch below may
        // overwrite it with the raw double text, such as 8.0.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String salePrice = df.format(details.SalePrice);
        salePriceTv.setText(salePrice + "");//单价保留两位小数
        // Price choice is set up only when adding: 0 hides the choice and keeps the sales price, 1
        // shows the sales price, 2 switches details.SalePrice to the added-item price. In edit
        // mode pricetype keeps its current value.
        if (isAdd) {//是否是添加
            isShowPricetype = userObj.getIntValue("isShowPricetype");//是否展示增项价
            xPrice = userObj.getDoubleValue("xPrice");//销售价
            zPrice = userObj.getDoubleValue("zPrice");//增项价
            findViewById(R.id.add_on_sales_tx_linear).setVisibility(View.VISIBLE);
            if (isShowPricetype == 0) {
                pricetype = 0;
                findViewById(R.id.add_on_sales_tx_linear).setVisibility(View.GONE);

            } else if (isShowPricetype == 1) {
                pricetype = 0;
                ((TextView) findViewById(R.id.add_on_sales_hint)).setText("销售价：");
                ((TextView) findViewById(R.id.add_on_sales_tx)).setText("¥" + userObj.getString("xPrice"));
                salePriceTv.setText(xPrice + "");
            } else if (isShowPricetype == 2) {
                pricetype = 1;
                details.SalePrice = zPrice;
                ((TextView) findViewById(R.id.add_on_sales_hint)).setText("增项价：");
                ((TextView) findViewById(R.id.add_on_sales_tx)).setText("¥" + userObj.getString("zPrice"));
                salePriceTv.setText(zPrice + "");
            }
        }
        // Setting the quantity fires onTextChanged, which may rewrite the shown total; the
        // server's total set next then replaces it.
        numberTv.setText(details.Number + "");
        String totalPriceStr = df.format(details.TotalAmount);
        totalAmountTv.setText(totalPriceStr + "");//总价

        totalAmount = details.TotalAmount;
        deliveryStatus.setText(userObj.getString("issendStr"));//物流
        features.setText(userObj.getString("remark"));//特征
        // Read-only remarks get a trailing space; editable ones are shown as they are.
        if (status == 1) {//状态值，0=时间名字可以改的,1=提交申请后的值,不可以更改的
            remarkTv.setText(details.Remarks + " ");
        } else {
            remarkTv.setText(details.Remarks);//备注
        }
        mDeliveryDate_Tv.setText(details.DeliveryDate);
        mInstallationDate_Tv.setText(details.InstallationDate);
        mAcceptanceDate_Tv.setText(details.AcceptanceDate);
        numberTv.setFocusable(true);
        numberTv.setSelectAllOnFocus(true);
        numberTv.setSelection(numberTv.getText().length());
        // The server's limit flag overrides any toggle made before this reload.
        isLimit = userObj.getIntValue("isLimit");//是否是限量,0=不限数量,1=限量
        if (isLimit == 1) {
            numberTv.setVisibility(View.GONE);
            findViewById(R.id.number_material_details_tx).setVisibility(View.VISIBLE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        } else {
            numberTv.setVisibility(View.VISIBLE);
            findViewById(R.id.number_material_details_tx).setVisibility(View.GONE);
            findViewById(R.id.no_limit_view).setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
        }
        // The grid list is cleared and refilled only when pathRows parses to an array.
        JSONArray listArray = JSON.parseArray(userObj.getString("pathRows"));
        if (listArray != null) {
            imageRows.clear();
            for (int i = 0; i < listArray.size(); i++) {
                JSONObject object = listArray.getJSONObject(i);
                FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                fileProjectDynamic.id = object.getIntValue("id");
                // An entry counts as panorama when isVR is non-empty.
                fileProjectDynamic.isPanorama = !TextUtils.isEmpty(object.getString("isVR")) ? 1 : 0;
                fileProjectDynamic.panoramaStr = object.getString("isVR");
                fileProjectDynamic.shareTitle = object.getString("title");
                fileProjectDynamic.fileName = object.getString("title");
                fileProjectDynamic.url = object.getString("path");
                imageRows.add(fileProjectDynamic);
            }
        }
        // When attachments are allowed, a last entry with fileType 1 and the host URL is appended
        // after the files.
        if (userObj.getIntValue("isAttachment") == 1) {
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.fileType = 1;//文件类型type
            fileProjectDynamic.url = Utils.getHost();
            imageRows.add(fileProjectDynamic);
        }
        // setShowDelete receives the same isAttachment flag that decides the appended entry.
        mGridAdapter.setCspId(0, projectId);
        mGridAdapter.setShowDelete(userObj.getIntValue("isAttachment"));//图片是否显示删除
        mGridAdapter.notifyDataSetChanged();
    }
}
