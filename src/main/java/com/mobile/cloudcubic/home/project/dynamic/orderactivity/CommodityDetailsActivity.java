/*
 * Shows one order line's material details from the server, lets the user attach pictures to the
 * material, and opens the sign-for-receipt screen. getData sends the detail request with tag 357.
 * onSuccess routes each reply by its tag, and Bind fills the fields, the sign-record list and the
 * attachment list. Picked pictures are uploaded with tag 20840, the returned path is posted
 * against goodsId with tag 20872, and success reloads the details. Pull-down, a
 * "commodity_details" broadcast with isRefresh true, and each successful upload all end in
 * getData.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.CommodityDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, scroll refresh, and text and focus events on the price
 * field, so each listener is registered with this.
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, TextWatcher, View.OnFocusChangeListener {
    private PullToRefreshScrollView mScrollView;
    private TextView tv_commodity_name, tv_commodity_size, tv_commodity_brand, tv_commodity_unit,
            tv_commodit_type, tv_commodity_class, tv_commodity_order_count, tv_commodity_product_area,
            tv_commodity_remark, et_commodity_check_count, tv_commodity_price, tv_commodity_price_count,
            tv_commodity_deliver_count, tv9, tv10;
    private EditText priceEt;  //售价
    private ImageView iv_commodity_pic;   //图片
    private CommodityDetailsAdapter mCommodityAdapter;
    private ListViewScroll recyvCommodity;
    private BroadCast mBroadReceiver;
    private Button btn_order_check;

    private int projectId;   //项目id
    private int goodsId;     //材料id
    private int commodityId; //材料详情id
    /**
     * Not read here, only forwarded to the sign screen.
     */
    private int isChonseFlow;  //是否选择流程
    private int orderId;       //订单id
    /**
     * Defaults to -1 when the extra is absent; only 0 and 1 change the sign button in code, so
     * other values leave it as the layout sets it.
     */
    private int type;          //0普通领用，1普通收货
    /**
     * Read only when type is 1, where 3 is the one value that can show the sign button.
     */
    private int btnTypeShow;          //签收按钮显示类型，3时可显示
    /**
     * The three today-sign values are not used here beyond being forwarded to the sign screen.
     */
    private String ToDaySignCount;    //签收数量
    private String ToDaySignUserId;   //签收人id
    private String ToDaySignUserName; //签收人名字
    /**
     * A value of 2 makes the sign button click show a toast instead of opening the sign screen.
     */
    private int orderStatus; //订单状态，2为已拒单

    /**
     * Backs mCommodityAdapter; Bind clears and refills this same list in place, so the adapter
     * never needs a new list.
     */
    private List<OrderConfirmRemark> mCommodityList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_fragment_commodity_detail);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing int extras fall back to 0, so an absent "id" requests the details for
        // orderdetailid 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        commodityId = getIntent().getIntExtra("id", 0);
        isChonseFlow = getIntent().getIntExtra("isChonseFlow", 0);
        type = getIntent().getIntExtra("type", -1);
        btnTypeShow = getIntent().getIntExtra("btnTypeShow", 0);
        orderStatus = getIntent().getIntExtra("orderStatus", 0);
        ToDaySignCount = getIntent().getStringExtra("ToDaySignCount");
        ToDaySignUserId = getIntent().getStringExtra("ToDaySignUserId");
        ToDaySignUserName = getIntent().getStringExtra("ToDaySignUserName");
        // initViews must run before the type check, because btn_order_check is only assigned
        // there.
        initViews();
        if (type == 0) {
            //普通领料
            btn_order_check.setVisibility(View.GONE);
        }
        // Runs after initViews, since the reply handling writes to mScrollView and the views it
        // found.
        getData();
    }


    private void initViews() {
        // Registered here and unregistered in onDestroy, so it lives exactly as long as this
        // activity.
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("commodity_details");
        registerReceiver(mBroadReceiver, filter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.plsv_order);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        iv_commodity_pic = (ImageView) findViewById(R.id.iv_commodity_pic);
        findViewById(R.id.now_img_count_rela).setOnClickListener(this);
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_commodity_size = (TextView) findViewById(R.id.tv_commodity_size);
        tv_commodit_type = (TextView) findViewById(R.id.tv_commodit_type);
        tv_commodity_brand = (TextView) findViewById(R.id.tv_commodity_brand);
        tv_commodity_class = (TextView) findViewById(R.id.tv_commodity_class);
        tv_commodity_product_area = (TextView) findViewById(R.id.tv_commodity_product_area);
        tv_commodity_unit = (TextView) findViewById(R.id.tv_commodity_unit);
        tv_commodity_order_count = (TextView) findViewById(R.id.tv_commodity_order_count);
        tv9 = (TextView) findViewById(R.id.tv9);
        tv10 = (TextView) findViewById(R.id.tv10);
        tv_commodity_price = (TextView) findViewById(R.id.tv_commodity_price);
        priceEt = (EditText) findViewById(R.id.sale_price_material_details_et);
        priceEt.setBackground(getResources().getDrawable(R.drawable.round_text_bg));
        // Watching the price field means every edit, including the setText in Bind, recomputes the
        // total.
        priceEt.addTextChangedListener(this);
        priceEt.setOnFocusChangeListener(this);
        tv_commodity_price_count = (TextView) findViewById(R.id.tv_commodity_price_count);
        tv_commodity_deliver_count = (TextView) findViewById(R.id.tv_commodity_deliver_count);
        tv_commodity_remark = (TextView) findViewById(R.id.tv_commodity_remark);
        et_commodity_check_count = (TextView) findViewById(R.id.et_commodity_check_count);
        btn_order_check = (Button) findViewById(R.id.btn_order_check);
        btn_order_check.setOnClickListener(this);
        iv_commodity_pic.setOnClickListener(this);
        //listview
        recyvCommodity = (ListViewScroll) findViewById(R.id.commodity_list);
        ScrollConstants.setListViewEmpty(recyvCommodity, this);
        // The adapter draws the sign records held in mCommodityList.
        mCommodityAdapter = new CommodityDetailsAdapter(this, mCommodityList);
        recyvCommodity.setAdapter(mCommodityAdapter);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The loading dialog is closed again in onSuccess or onFailure once a reply arrives.
        setLoadingDiaLog(true);
        // Tag 357 sends the reply to Bind in onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId, 357, this);
    }

    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("commodity_details")) {
                // Only a broadcast carrying isRefresh true reloads; without the extra nothing
                // happens.
                if (intent.getBooleanExtra("isRefresh", false)) {
                    getData();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up only stops the indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The upload reply skips the loading and status handling below: its body is used as the
        // stored path and posted for goodsId, so the dialog stays up until the tag 20872 reply
        // comes back.
        if (tag == 20840) { //上传材料图片
            Map map = new HashMap<>();
            map.put("path", result);
            _Volley().volleyStringRequest_POST("/mobileHandle/materialapply/goodsdictionary.ashx?action=uploadpath&id=" + goodsId, 20872, map, CommodityDetailsActivity.this);
            return;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // For every tag but 20840, a status other than 200 shows the server message and stops
        // before any tag branch runs.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (tag == 357) {
            Bind(result);
        } else if (tag == 732) {
            // A successful tag 732 reply reloads the details and then shows the server message.
            getData();
            ToastUtils.showShortCenterToast(CommodityDetailsActivity.this, json.getString("msg"));
        } else if (tag == 20872) {
            JSONObject ret = Utils.jsonIsTrue(result);
            if (ret.getIntValue("status") == 200) {
                // After the path is saved, reloading lets Bind pick up the new attachment in
                // imgPathArray.
                getData();
                ToastUtils.showShortCenterToast(CommodityDetailsActivity.this, ret.getString("msg"));
            } else {
                DialogBox.alert(CommodityDetailsActivity.this, ret.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Failure also clears the dialog and the pull indicator, so neither stays stuck.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { //跳转签单流程  确认收货单
            case R.id.btn_order_check:
                if (orderStatus == 2) {//已拒绝
                    ToastUtils.showShortCenterToast(this, "已拒单材料不可签收！");
                    return;
                }
                // Both counts must be zero to block signing; for example, delivered 0 with ordered
                // 5 still opens the sign screen.
                if (Float.valueOf(tv_commodity_deliver_count.getText().toString()) == 0 &&
                        Float.valueOf(tv_commodity_order_count.getText().toString()) == 0) {
                    ToastUtils.showShortCenterToast(this, "发货或者订单数量是0，不能签收");
                    return;
                }

                Intent signIntent = new Intent(this, SignForConfirmActivity.class);
                signIntent.putExtra("orderId", orderId);
                signIntent.putExtra("projectId", projectId);
                signIntent.putExtra("ToDaySignCount", ToDaySignCount);
                signIntent.putExtra("ToDaySignUserName", ToDaySignUserName);
                signIntent.putExtra("ToDaySignUserId", ToDaySignUserId);
                signIntent.putExtra("isChonseFlow", isChonseFlow);
                signIntent.putExtra("orderdetailId", commodityId);
                // The counts are read back from the views as floats, so they reflect the last
                // Bind.
                signIntent.putExtra("numberCount", Float.valueOf(tv_commodity_deliver_count.getText().toString()));
                signIntent.putExtra("orderCount", Float.valueOf(tv_commodity_order_count.getText().toString()));
                startActivity(signIntent);
                break;
            case R.id.iv_commodity_pic: //材料图片点击
                // With no material image yet, a tap starts picking one; otherwise it previews the
                // existing image.
                if (ImgUrl == null || ImgUrl.length() == 0) {
                    //相册
                    Intent intent = new Intent(this, ImagesSelectorActivity.class);
                    intent.putExtra("selector_max_image_number", 9);// 设置最大选择图片数目
                    intent.putExtra("selector_min_image_size", 100000);// 设置图片最小选择大小
                    intent.putExtra("selector_show_camera", true);// 是否显示拍照
                    intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                    // Request code 732 is matched in onActivityResult to start the upload of the
                    // chosen files.
                    startActivityForResult(intent, 732);
                } else {
                    //预览大图
                    ArrayList<PicsItems> imgList = new ArrayList<PicsItems>();
                    PicsItems itemPic = new PicsItems();
                    // The preview gets a one-item list opened at position 0.
                    itemPic.setImg_url(Utils.getImageFileUrl(ImgUrl));
                    imgList.add(itemPic);

                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("position", 0);
                    mBundle.putString("title", "材料详情");
                    mIntent.putExtra("data", mBundle);
                    mIntent.putExtra("img_data", imgList);
                    mIntent.setClass(this, PhotoViewActivity.class);
                    startActivity(mIntent);
                }
                break;

            case R.id.now_img_count_rela:
                // With no attachments the tap does nothing.
                if (mFileList.size() > 0) {
                    ArrayList<FileProjectDynamic> list = new ArrayList<>();
                    for (int i = 0; i < mFileList.size(); i++) {
                        FileProjectDynamic event = new FileProjectDynamic();
                        // Each attachment path becomes a full URL, and the preview opens at the
                        // first one.
                        event.url = Utils.getImageFileUrl(mFileList.get(i).filePath);
                        list.add(event);
                    }
                    FileLoaderUtil.getInstance(this).mFindFile(list, 0, "预览");
                }
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code does nothing.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("selector_results");
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            // The upload reply continues in onSuccess under tag 20840.
            _Volley().volleyUpload(pathList, 20840, this);
        }
    }

    /**
     * Empty until Bind; it becomes null when the reply lacks imgPath, which the image click also
     * treats as no image.
     */
    private String ImgUrl = "";  //图片url
    /**
     * Filled by Bind from imgPathArray and read by the attachment-count click.
     */
    private List<ProjectFile> mFileList = new ArrayList<ProjectFile>();

    private void Bind(String result) {
        // The "data" member is read as a string and parsed again as its own object.
        JSONObject json = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // goodsId is the material id that the upload-path post is sent for.
        goodsId = json.getIntValue("id");//材料id
        ImgUrl = json.getString("imgPath"); //材料图片
        // With no image, the add-picture icon is shown, which matches the click going to the
        // picker.
        if (TextUtils.isEmpty(ImgUrl)) {
            iv_commodity_pic.setImageResource(R.mipmap.icon_adjunction_nor);
        } else {
            ImagerLoaderUtil.getInstance(this).displayMyImage(json.getString("imgPath"), iv_commodity_pic, R.mipmap.icon_material_img);
        }
        tv_commodity_name.setText(json.getString("name"));         //设置材料名称
        tv_commodity_size.setText(json.getString("spec"));         //设置材料规格
        tv_commodit_type.setText(json.getString("barCode"));       //设置材料型号
        tv_commodity_brand.setText(json.getString("brandname"));   //设置材料品牌
        tv_commodity_class.setText(json.getString("categoryName")); //设置材料分类
        tv_commodity_product_area.setText(json.getString("locality")); //设置材料产地
        tv_commodity_unit.setText(json.getString("unitName"));        //设置计量单位
        // The order count is set before the price, so the total computed by the price watcher uses
        // the new count.
        tv_commodity_order_count.setText("" + json.getString("number")); //设置订单数量
        tv_commodity_price.setText(json.getString("salePrice"));
        // Setting the price fires onTextChanged and writes a computed total; the next line then
        // overwrites it with the server's totalamount, so a freshly loaded screen shows the server
        // figure.
        priceEt.setText(json.getString("salePrice"));
        tv_commodity_price_count.setText(json.getString("totalamount"));
        // An isViewPrice of 0, or a missing one, hides both price labels, both price fields and
        // the total.
        if (json.getIntValue("isViewPrice") == 0) {//不显示价格
            tv9.setVisibility(View.GONE);
            tv10.setVisibility(View.GONE);
            tv_commodity_price.setVisibility(View.GONE);
            priceEt.setVisibility(View.GONE);
            tv_commodity_price_count.setVisibility(View.GONE);
        }
        // The delivered count is read as an int, so its text is a whole number that the sign click
        // can parse.
        tv_commodity_deliver_count.setText("" + json.getIntValue("postQty"));  //设置发货数量
        et_commodity_check_count.setText("" + json.getIntValue("confirmCount")); //设置确认发货单数量
        tv_commodity_remark.setText(json.getString("remark"));  //备注

        // Clearing first stops a reload from adding the records a second time.
        mCommodityList.clear();
        JSONArray array = JSON.parseArray(json.getString("rows"));
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject dataJs = JSON.parseObject(array.get(i).toString());
                if (dataJs != null) {
                    OrderConfirmRemark comment = new OrderConfirmRemark();
                    comment.id = dataJs.getIntValue("id");
                    comment.signDate = dataJs.getString("signDate");
                    comment.remarkAll = dataJs.getString("remarkAll");
                    comment.status = dataJs.getIntValue("status");
                    comment.createTime = dataJs.getString("createTime");
                    comment.createName = dataJs.getString("createName");
                    comment.imgUrl = dataJs.getString("writestr");
                    comment.signName = dataJs.getString("signName");
                    comment.Avatars = dataJs.getString("Avatars");
                    // The same amount key is read twice, once as an int and once as its raw
                    // string.
                    comment.amount = dataJs.getIntValue("amount");
                    comment.count = dataJs.getString("amount");
                    comment.remark = dataJs.getString("remark");
                    mCommodityList.add(comment);
                }
            }
        }
        mCommodityAdapter.notifyDataSetChanged();
        // Only type 1 decides visibility here: the button shows when isConfirm is 0 and
        // btnTypeShow is 3, and is hidden otherwise.
        if (type == 1) {
            if (json.getIntValue("isConfirm") == 0) {
                if (btnTypeShow == 3) {
                    btn_order_check.setVisibility(View.VISIBLE);
                } else {
                    btn_order_check.setVisibility(View.GONE);
                }
            } else {
                btn_order_check.setVisibility(View.GONE);
            }
        }
        mFileList.clear();
        JSONArray arrayNum = json.getJSONArray("imgPathArray");
        if (arrayNum != null) {
            for (int i = 0; i < arrayNum.size(); i++) {
                JSONObject data = arrayNum.getJSONObject(i);
                if (data != null) {
                    ProjectFile file = new ProjectFile();
                    file.id = data.getIntValue("id");
                    file.filePath = data.getString("path");
                    file.fileName = data.getString("title");
                    file.uploadTime = data.getString("createTime");
                    file.fileSize = data.getString("size");
                    file.uploadName = "";
                    mFileList.add(file);
                }
            }
        }
        // The count label and its row follow the attachment list, and the row is hidden when the
        // list is empty.
        getTextView(R.id.tv_now_img_count).setText("" + mFileList.size());
        if (mFileList.size() == 0) {
            findViewById(R.id.now_img_count_linear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.now_img_count_linear).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    /**
     * Parsed from the order-count view on each price edit.
     */
    private double num; //订单数量
    /**
     * Holds the last computed total, unrounded.
     */
    private double totalAmount; //总金额

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count comes from the shown order-count text, so a blank or non-numeric value counts
        // as 0 and gives "0.00" for any nonzero price.
        String numberStr = tv_commodity_order_count.getText().toString().trim();
        if (numberStr == null || numberStr.length() == 0) {
            num = 0;
        } else {
            try {
                num = Double.parseDouble(numberStr);
            } catch (Exception e) {

                num = 0;
            }
        }
        double price = 0;
        try {
            // The price keeps its decimal part. For example, "12.8" with an order count of 3
            // gives 12.8 × 3 = "38.40".
            price = Double.parseDouble(priceEt.getText().toString());
        } catch (Exception e) {

            price = 0;
        }
        // A price that is empty or unparsable becomes 0. In that case, or for a price of 0, the
        // total is left as last shown.
        if (price != 0) {
            totalAmount = price * num;
            Log.i("TAG", price + "总价:" + totalAmount);
            // Two decimals are kept with rounding, e.g. 0.333 × 3 = 0.999 is shown as "1.00".
            DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
            String npPrice = df.format(totalAmount);
            tv_commodity_price_count.setText("" + npPrice);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only reacts when the focused view has this id; the price field is registered with a
        // different id.
        if (v.getId() == R.id.number_material_details_et) {
            ((TextView) v).getText().toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
