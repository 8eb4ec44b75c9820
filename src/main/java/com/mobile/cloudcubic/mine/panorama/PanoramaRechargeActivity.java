/*
 * Runs the screen for buying panorama-making counts: it loads a unit price and a list of purchase
 * packages from the server, lets the user pick a package or step the count, then creates an order
 * and hands it to an Alipay or WeChat payment activity. The flow is chained through request codes:
 * onCreate fires 355, whose reply stores the price and fires 357, whose reply fills the package
 * grid and preselects the first package. A click on the pay button in the payment dialog fires
 * 732, whose reply starts the payment activity. Payment results come back as broadcasts to the
 * inner receiver, which reports each outcome to the server as request 20872 and shows a success
 * dialog or a confirmation prompt. Package selection, the count buttons and the receiver share the
 * price fields (toMoneyUp, wchatMoney, alipayMoney) and the order fields filled by the 732 reply.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's selection callback, so a tapped package updates the prices, and one
 * click handler that serves both the screen's views and the views of the payment dialog built in
 * builder().
 */
public class PanoramaRechargeActivity extends BaseActivity implements PanoramaRechargeAdapter.SelectChangListener, View.OnClickListener {

    private LinearLayout diabg;
    /**
     * Payment-method dialog; null until the first recharge click builds it, then kept and reshown
     * so its views and the chosen method persist between openings.
     */
    private Dialog dialog;
    private Button mImmediatelyTopayBtn;
    private TextView mTopayPriceTx;
    private View mAlipayView;
    private View mWeipayView;
    private View mDimssView;
    private LinearLayout mAliPayLinear;
    private LinearLayout mWeiPayLinear;
    private int mToPayInfoType = 0;//支付方式   0支付宝   1微信
    /**
     * Order number, money, title and orderId are filled by the 732 reply and sent back with every
     * status update from the receiver; before any order exists they are null or 0.
     */
    private String mOrderNumber;
    private String mOrderMoney;
    private String mOrderTitle;
    private int orderId;
    /**
     * Confirmation dialog built on the first unknown WeChat result and reused afterwards; every
     * definite result dismisses it if it exists.
     */
    private AlertDialog alertDialog;
    /**
     * Set to 1 by each definite WeChat result (success, cancel, error); the next unknown result
     * clears it back to 0 and is ignored instead of prompting the user.
     */
    private int isinitPay;//是否已经启动过支付方法
    private Button tableft_btn;
    private EditText mInputPanoramanameEd;
    private TextView tabright_btn;
    private TextView amountTx;
    /**
     * Unit price per count: starts from the launching intent's amount extra (1 if absent) and is
     * replaced by the server's Price in the 355 reply; the minus and plus buttons multiply it by
     * the count.
     */
    private double amount;
    /**
     * From the launching intent, 0 if absent; sent with the count request and with the order
     * request.
     */
    private int projectId;
    private RelativeLayout mRealDetail;
    private BroadCast mBroadReceiver;
    private double toMoneyUp;//计算总钱数
    private double wchatMoney;//微信钱
    private double alipayMoney;//支付宝钱
    private PanoramaRechargeAdapter rechargeAdapter;
    private RecyclerView rechargeTypeRecyv;
    /**
     * Handed to the adapter at creation; the 357 reply clears and refills this same list and then
     * calls notifyDataSetChanged.
     */
    private List<PanoramaReChargeEntity> typeList = new ArrayList<>();
    private TextView rechargeTv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_panorama_panoramarecharge_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        projectId = intent.getIntExtra("projectId", 0);
        amount = intent.getDoubleExtra("amount", 1);
        mRealDetail = (RelativeLayout) findViewById(R.id.real_sms_detail);
        // The banner bitmap is set inside a try, so a decoding failure leaves the layout's
        // background and the screen still opens.
        try {
            mRealDetail.setBackground(new BitmapDrawable(Utils.readBitMap(this, R.mipmap.icon_panorama_banner2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();

        //广播
        if (mBroadReceiver == null) {
            mBroadReceiver = new BroadCast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mobile.cloudcubic.alipay_success");
            intentFilter.addAction("com.mobile.cloudcubic.alipay_error");

            intentFilter.addAction("com.mobile.cloudcubic.pay_success");
            intentFilter.addAction("com.mobile.cloudcubic.pay_cancel");
            intentFilter.addAction("com.mobile.cloudcubic.pay_error");
            intentFilter.addAction("com.mobile.cloudcubic.pay_unknown");

            intentFilter.addAction("CardPackage");
            // Registered as not exported, so other apps cannot deliver these actions to it; the
            // inner receiver handles every action listed above.
            ContextCompat.registerReceiver(this, mBroadReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        setLoadingDiaLog(true);
        // Starts the request chain with code 355, fetching the price and stored count for this
        // project; its reply then requests the package list.
        _Volley().volleyRequest_GET("/mobileHandle/overallview/overallview.ashx?action=count&projectid=" + projectId, 355, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped so any failure while recycling the bitmap still lets the receiver be
            // unregistered below.
            Utils.BitmapRecycle(mRealDetail.getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(mBroadReceiver);
    }

    private void initView() {
        rechargeTypeRecyv = findViewById(R.id.recyv_recharge_type);
        rechargeTv = findViewById(R.id.tv_recharge);
        rechargeTv.setOnClickListener(this);

        rechargeAdapter = new PanoramaRechargeAdapter(this, typeList);
        // Packages are laid out three per row.
        rechargeTypeRecyv.setLayoutManager(new GridLayoutManager(this, 3));
        rechargeTypeRecyv.setAdapter(rechargeAdapter);
        // Taps on a package call back into select().
        rechargeAdapter.setListener(this);

        // Sizes the banner to full width and a height from Utils.getUISize with factor 0.7.
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.7), mRealDetail);
        tableft_btn = (Button) findViewById(R.id.tableft_btn);
        amountTx = (TextView) findViewById(R.id.amount_tx);
        tabright_btn = (TextView) findViewById(R.id.tabright_btn);
        mInputPanoramanameEd = (EditText) findViewById(R.id.input_panoramaname_ed);
        rechargeTv = findViewById(R.id.tv_recharge);

        rechargeTv.setOnClickListener(this);
        tableft_btn.setOnClickListener(this);
        tabright_btn.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // Hidden first for every reply; each branch that sends another request turns it back on.
        setLoadingDiaLog(false);
        if (requestCode == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Rows sit inside the data object, so data is parsed first and its rows field
                // parsed again as an array; when rows is missing the array is null and the old
                // list is kept.
                JSONArray jsonArray = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
                if (jsonArray != null) {
                    typeList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject json = JSON.parseObject(jsonArray.get(i).toString());
                        PanoramaReChargeEntity rechargeEntity = new PanoramaReChargeEntity();
                        rechargeEntity.price = json.getString("money");//价格money
                        rechargeEntity.smsCount = json.getString("getsmsnumber");//赠送数量
                        rechargeEntity.hintStr = json.getString("getnumberbymoney");
                        // Type is the 1-based position in the server list.
                        rechargeEntity.type = i + 1;
                        // Both prices are read from the same zfprice field.
                        rechargeEntity.jinqian = json.getDoubleValue("zfprice");
                        rechargeEntity.zfjinqian = json.getDoubleValue("zfprice");
                        rechargeEntity.count = json.getIntValue("count");
                        rechargeEntity.isDiscount = json.getString("youhui");//是否有折扣
                        typeList.add(rechargeEntity);
                    }
                }
                rechargeAdapter.notifyDataSetChanged();
                try {
                    // Preselects the first package the same way select(0) does; with an empty list
                    // the IndexOutOfBoundsException is swallowed and the earlier prices stay.
                    wchatMoney = typeList.get(0).jinqian;
                    alipayMoney = typeList.get(0).zfjinqian;
                    mInputPanoramanameEd.setText(typeList.get(0).count + "");
                    setSpannableText(typeList.get(0).smsCount);
                    toMoneyUp = Double.valueOf(typeList.get(0).price.replace("￥", "").replace("¥", ""));
                } catch (Exception e) {
                }
            } else {
                ToastUtils.showShortCenterToast(PanoramaRechargeActivity.this, jsonObject.getString("msg"));
                // A non-200 status shows the server message and closes the screen.
                finish();
            }
        } else if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));

                // The server Price becomes both the local price and the amount field later used by
                // the count buttons.
                double price = amount = jsonObject2.getDoubleValue("Price");
                try {
                    // An empty or non-numeric count field throws NumberFormatException here and
                    // the catch skips every price update in this block; with Price 5 and count 2,
                    // toMoneyUp is 10.0 and the label shows "￥10".
                    int tcount = Integer.valueOf(mInputPanoramanameEd.getText().toString());
                    toMoneyUp = price * tcount;
                    wchatMoney = toMoneyUp * amount;
                    alipayMoney = amount * toMoneyUp;
                    amountTx.setText("￥" + _goDecimal(toMoneyUp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.setEditCursorLast(mInputPanoramanameEd);
                // Stores the server's Count under this preferences key.
                SharePreferencesUtils.setBasePreferencesInteger(this, "permission_params_panoramamakecount", jsonObject2.getIntValue("Count"));

                setLoadingDiaLog(true);
                // Second link of the chain: the package list, answered as code 357.
                _Volley().volleyRequest_GET("/mobileHandle/overallview/overallview.ashx?action=count1", 357, this);
            } else {
                ToastUtils.showShortCenterToast(PanoramaRechargeActivity.this, jsonObject.getString("msg"));
                finish();
            }
        } else if (requestCode == 732) {// 订单信息获取成功
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mOrderNumber = jsonObject.getString("orderNo");
                mOrderMoney = jsonObject.getString("money");
                mOrderTitle = jsonObject.getString("title");
                orderId = jsonObject.getIntValue("id");

                // Without an order number nothing is launched; the payment dialog stays open so
                // the user can press pay again.
                if (TextUtils.isEmpty(mOrderNumber)) {
                    ToastUtils.showShortCenterToast(PanoramaRechargeActivity.this, "订单获取失败，请重试");
                    return;
                }
                // Only the Alipay intent carries the content string from the reply; the WeChat
                // intent gets number, money and title only.
                if (mToPayInfoType == 0) {  // 支付宝支付
                    Intent intent = new Intent(this, AliPayActivity.class);
                    intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-次数费用");
                    intent.putExtra("OrderInfo", jsonObject.getString("content"));
                    intent.putExtra("OrderNumber", mOrderNumber);
                    intent.putExtra("money", mOrderMoney);//金额money
                    intent.putExtra("payTitle", mOrderTitle);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                } else {    // 微信支付
                    Intent intent = new Intent(this, WeiCahtPayActivity.class);
                    intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-次数费用");
                    intent.putExtra("OrderNumber", mOrderNumber);
                    intent.putExtra("money", mOrderMoney);//金额money
                    intent.putExtra("payTitle", mOrderTitle);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                // The dialog is dismissed only after a payment activity has been started.
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                ToastUtils.showShortCenterToast(PanoramaRechargeActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            try {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("Upadate.panorama.count");
                sendBroadcast(broadcastIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        // Same handling for every request code; since 357 is only sent from a successful 355
        // reply, a failed 355 leaves the package list empty.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        return "购买全景次数";
    }

    @Override
    public void select(int position) {
        try {
            wchatMoney = typeList.get(position).jinqian;
            alipayMoney = typeList.get(position).zfjinqian;
            mInputPanoramanameEd.setText(typeList.get(position).count + "");
            setSpannableText(typeList.get(position).smsCount);
            // Strips both the full-width ￥ and the ¥ sign before parsing, so "￥99" gives 99.0; a
            // non-numeric price throws and leaves toMoneyUp unchanged.
            toMoneyUp = Double.valueOf(typeList.get(position).price.replace("￥", "").replace("¥", ""));
        } catch (Exception e) {
        }
    }

    private void setSpannableText(String smsCount) {
        // The caption shows the package's smsCount string as given, for example "购买 10 制作次数".
        rechargeTv.setText(String.format("购买 %s 制作次数", smsCount));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Pay button in the payment dialog: creates the order on the server.
            case R.id.immediately_topay_btn:
                // 请求我的订单信息
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                // The server expects 1 for Alipay and 2 for WeChat, hence the +1 on the local 0/1
                // choice.
                map.put("type", "" + (mToPayInfoType + 1));
                map.put("orderType", "1");
                // Sends the stored package price for whichever method is chosen.
                if (mToPayInfoType == 0) {
                    map.put("money", alipayMoney + "");//支付宝微信总钱数
                } else {
                    map.put("money", wchatMoney + "");//支付宝微信总钱数
                }

                // Count text is sent as typed together with the project id; the reply arrives as
                // code 732.
                _Volley().volleyStringRequest_POST("/mobileHandle/overallview/overallview.ashx?action=getordernov1&count=" + mInputPanoramanameEd.getText().toString() + "&projectid=" + projectId, 732, map, this);
                break;
            case R.id.tv_recharge:
                // First click builds the dialog, and builder() shows it itself; later clicks
                // refresh the displayed total and reshow the same dialog.
                if (dialog == null) {
                    builder();
                } else {
                    mTopayPriceTx.setText(_goDecimal(toMoneyUp));
                    dialog.show();
                }
                break;
            case R.id.tableft_btn:
                try {
                    int tcount = Integer.valueOf(mInputPanoramanameEd.getText().toString());
                    // Keeps the count at least 1: at 1 the click only shows a toast.
                    if (tcount <= 1) {
                        ToastUtils.showShortCenterToast(PanoramaRechargeActivity.this, "次数不能小于1");
                        return;
                    }
                    tcount = tcount - 1;
                    // With amount 5 and count 3 the count becomes 2, toMoneyUp 10.0 and the label
                    // "￥10".
                    toMoneyUp = amount * tcount;
                    amountTx.setText("￥" + _goDecimal(toMoneyUp));
                    mInputPanoramanameEd.setText("" + tcount);
                    Utils.setEditCursorLast(mInputPanoramanameEd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tabright_btn:
                try {
                    int tcount = Integer.valueOf(mInputPanoramanameEd.getText().toString());
                    // Increments have no upper bound.
                    tcount = tcount + 1;
                    toMoneyUp = amount * tcount;
                    amountTx.setText("￥" + _goDecimal(toMoneyUp));
                    mInputPanoramanameEd.setText("" + tcount);
                    Utils.setEditCursorLast(mInputPanoramanameEd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.topay_alipay_linear: // 支付宝
                // Only the markers and mToPayInfoType change here; the order itself is created by
                // the pay button.
                mToPayInfoType = 0;
                mAlipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mWeipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_weipay_linear: // 微信
                mToPayInfoType = 1;
                mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_dimss_view: // 消失
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the payment dialog once and keeps its views in fields; an inflation failure returns
     * silently, leaving dialog null so the next recharge click tries again.
     */
    private void builder() {
        View view;
        try {
            view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_topay_activity, null);
            if (view == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        mTopayPriceTx = (TextView) view.findViewById(R.id.topay_price_tx);
        // Shows the current total as formatted by _goDecimal.
        mTopayPriceTx.setText(_goDecimal(toMoneyUp));
        mAlipayView = view.findViewById(R.id.alipay_view);

        mWeipayView = view.findViewById(R.id.weipay_view);
        mDimssView = view.findViewById(R.id.topay_dimss_view);
        mDimssView.setOnClickListener(this);
        mAliPayLinear = (LinearLayout) view.findViewById(R.id.topay_alipay_linear);
        mWeiPayLinear = (LinearLayout) view.findViewById(R.id.topay_weipay_linear);
        mAliPayLinear.setOnClickListener(this);
        mWeiPayLinear.setOnClickListener(this);
        // For app pack types other than 0 the Alipay row is hidden and the WeChat marker is
        // selected.
        if (ProjectDisUtils.getAppPackType() != 0) {
            mAliPayLinear.setVisibility(View.GONE);
            mToPayInfoType = 1;
            mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
            mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
        }
        // The method starts as WeChat (1) in every case, whichever branch ran above.
        mToPayInfoType = 1;

        mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_btn);
        mImmediatelyTopayBtn.setOnClickListener(this);
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // The back key closes it; taps outside do not.
        dialog.setCanceledOnTouchOutside(false);
        // Width is 88% of the dynamic width and height equals that full width.
        diabg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (DynamicView.dynamicWidth(PanoramaRechargeActivity.this) * 0.88),
                DynamicView.dynamicWidth(PanoramaRechargeActivity.this) * 1));
        dialog.show();
    }


    /**
     * 购买成功提示
     */
    private void mSuccessBuilder() {
        // Builds a fresh dialog on each call without storing it; both the close view and the
        // button only dismiss it.
        View view;
        try {
            view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_topay_success_activity, null);
            if (view == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        final LinearLayout linearlayout = (LinearLayout) view.findViewById(R.id.lLayout_topay_diabg);
        final View dimssView = view.findViewById(R.id.topay_success_dimss_view);
        ImageView img = (ImageView) view.findViewById(R.id.topay_success_img);
        img.setImageBitmap(Utils.readBitMap(this, R.mipmap.card_package_bg_buysuccess));
        // The image is sized from Utils.getUISize with factors 0.75 and 0.5.
        DynamicView.dynamicSizeLinear(Utils.getUISize(PanoramaRechargeActivity.this, 0.75), Utils.getUISize(PanoramaRechargeActivity.this, 0.5), img);
        Button mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_success_btn);
        // Local and final so the click listeners below can dismiss it; it shadows the dialog
        // field, which stays untouched.
        final Dialog dialog = new Dialog(PanoramaRechargeActivity.this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        linearlayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (DynamicView.dynamicWidth(PanoramaRechargeActivity.this) * 0.88),
                (int) (DynamicView.dynamicWidth(PanoramaRechargeActivity.this) * 0.9)));
        dimssView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mImmediatelyTopayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 去掉double小数后面多余的0
     */
    public String _goDecimal(double doubleNum) {
        // Truncates to int and compares: 10.0 equals 10, so "10" is returned; 10.5 does not, so
        // "10.5" is returned. Values beyond int range saturate the cast, fail the comparison and
        // come back in Double.toString form, e.g. "3.0E9".
        int numOfI = (int) doubleNum;
        if (doubleNum == numOfI) {
            try {
                return String.valueOf(numOfI);
            } catch (Exception e) {
                e.printStackTrace();
                return numOfI + "";
            }

        } else {
            try {
                return String.valueOf(doubleNum);
            } catch (Exception e) {
                e.printStackTrace();
                return doubleNum + "";
            }

        }
    }

    // 自定义广播
    class BroadCast extends BroadcastReceiver {
        /**
         * Dispatches on the action; each Alipay or WeChat result dismisses any open confirmation
         * dialog and posts orderno, state (1 paid, 2 failed), type (1 Alipay, 2 WeChat) and id to
         * updateorder as request 20872.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mobile.cloudcubic.alipay_success")) {  // 支付宝支付成功
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // The success dialog is shown before the update is sent; unlike the failure
                // branches, the loading indicator is not turned on here.
                mSuccessBuilder();
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderno", mOrderNumber);
                map.put("state", "1");
                map.put("type", "1");
                map.put("id", orderId + "");
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, map, PanoramaRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.alipay_error")) { // 支付错误
                ToastUtils.showShortCenterToast(PanoramaRechargeActivity.this, "支付失败");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Loading is shown until onSuccess or onFailure hides it.
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderno", mOrderNumber);
                map.put("state", "2");
                map.put("type", "1");
                map.put("id", orderId + "");
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, map, PanoramaRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_success")) { // 微信支付成功
                // Marks a definite WeChat result so that a following unknown result is skipped.
                isinitPay = 1;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                mSuccessBuilder();
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderno", mOrderNumber);
                map.put("state", "1");
                map.put("type", "2");
                map.put("id", orderId + "");
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, map, PanoramaRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_cancel")) { // 取消支付
                isinitPay = 1;
                ToastUtils.showShortCenterToast(PanoramaRechargeActivity.this, "取消支付");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderno", mOrderNumber);
                map.put("state", "2");
                map.put("type", "2");
                map.put("id", orderId + "");
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, map, PanoramaRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_error")) {  // 支付错误
                isinitPay = 1;
                ToastUtils.showShortCenterToast(PanoramaRechargeActivity.this, "支付失败");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderno", mOrderNumber);
                map.put("state", "2");
                map.put("type", "2");
                map.put("id", orderId + "");
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, map, PanoramaRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_unknown")) { // 支付未知
                // Consumes the flag set by a definite result and skips the prompt once.
                if (isinitPay == 1) {
                    isinitPay = 0;
                    return;
                }
                // Built once and cached, later unknown results just reshow it; it is not
                // cancelable, so the user must choose one of its buttons.
                if (alertDialog == null) {
                    alertDialog = new AlertDialog(PanoramaRechargeActivity.this).builder();
                    alertDialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("请确定支付结果").setCancelable(false)
                            .setPositiveButton("支付成功", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //orderno是订单号；state是状态：1是支付成功，2是支付失败；type：1是支付宝，2是微信
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("orderno", mOrderNumber);
                                    map.put("state", "1");
                                    // A success confirmed here is always reported as a WeChat
                                    // payment (type 2).
                                    map.put("type", "2");
                                    map.put("id", orderId + "");
                                    _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, map, PanoramaRechargeActivity.this);
                                }
                            }).setNegativeButton("遇到问题", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This local dialog shadows the field, so the cached confirmation
                            // dialog is not replaced.
                            AlertDialog alertDialog = new AlertDialog(PanoramaRechargeActivity.this).builder();
                            alertDialog.setTitle(getResources().getString(R.string.activity_name)).setMsg("如遇支付失败，请致电官方" + Utils.getServicePhoneNumberName()).setPositiveButton("立即拨打", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String msg = "tel:" + Utils.getServicePhoneNumber();
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(msg));
                                    // Without CALL_PHONE the click requests it and returns; the
                                    // dialer opens only on a later tap once it is granted.
                                    if (ActivityCompat.checkSelfPermission(PanoramaRechargeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        PermissionUtils.requestCustomerMultiPermissions(PanoramaRechargeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, null);
                                        return;
                                    }
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        }
                    }).show();
                } else {
                    alertDialog.show();
                }
            } else if (intent.getAction().equals("CardPackage")) {   // 卡包
            }
        }
    }
}
