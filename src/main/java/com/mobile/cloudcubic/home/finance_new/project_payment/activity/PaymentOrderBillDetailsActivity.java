/*
 * Shows the read-only details of one payment bill. onCreate reads billId from the Intent and POSTs
 * it to the paid-item detail API with request code 357. getDateList then sets the title text and
 * rebuilds detailsLinear as label and value rows, with 8dp spacers between them. Pulling down
 * repeats the request and pulling up only stops the indicator; a failed request closes the screen.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class PaymentOrderBillDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private PullToRefreshScrollView mScrollView;
    private LinearLayout detailsLinear;
    /**
     * Taken from the "billId" extra and 0 when absent; it is sent as the "id" parameter.
     */
    private int billId;//id
    private int mBillType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        billId = getIntent().getIntExtra("billId", 0);
        mBillType = getIntent().getIntExtra("mBillType", 0);
        initView();
        getData();
    }

    private void initView() {
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The POST body holds just the bill id, and request code 357 routes the reply to
        // getDateList.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/GetPaidItemDetail", 357, mapParameter(put("id", billId)), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is paged, so pull-up only ends the refresh state.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_payment_order_bill_details_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Empty on purpose in effect: getDetailsGroup casts this activity to a click listener for
     * every row, so a tap on a row does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(String data, int code) {
        setLoadingDiaLog(false);
        // The refresh stops on every reply, so a pull-down never leaves the spinner running.
        mScrollView.onRefreshComplete();
        switch (code) {
            case 357:
                getDateList(data);
                break;
        }
    }

    @Override
    public void onFailure(Object data, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed detail request closes the screen, and the failure is still reported through
        // Config afterwards.
        if (code == 357) {
            finish();
        }
        Config.setRequestFailure(this, data);
    }

    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message through alertFins and leaves the rows as they
        // were.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }
        // The raw result is parsed again here to reach "data"; a missing data object leaves only
        // the title unchanged.
        JSONObject object = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (object == null) {
            return;
        }
        getTextView(R.id.order_name).setText(object.getString("appendtitle"));
        // Clears the old rows first, so each refresh redraws the list instead of adding a second
        // copy.
        detailsLinear.removeAllViews();
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "付款项目：", object.getString("gatheringProject")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "项目地址：", object.getString("projectAddress")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "业主姓名：", object.getString("clientName")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "业主电话：", object.getString("clientTel")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "合同编号：", object.getString("contract")));
        detailsLinear.addView(getLinesView(this, 8));
        // Money fields get the currency sign in front of the server string as sent; no number
        // formatting is done.
        detailsLinear.addView(getDetailsGroup(this, "实际付款金额：", "¥" + object.getString("countRealPrice")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "处理中付款金额：", "¥" + object.getString("countHandPrice")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "合计：", "¥" + object.getString("countPrice")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "单据金额：", "¥" + object.getString("receivablePrice")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "已付金额：", "¥" + object.getString("yfPrice")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "本次支付：", "¥" + object.getString("realPrice")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "折扣金额：", "¥" + object.getString("discountPrice")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "处理中金额：", "¥" + object.getString("savePrice")));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "备注：", object.getString("remarks")));
    }

    /**
     * Builds one row on a white RelativeLayout: a grey 14sp label on the left, then the value in
     * dark 14sp text laid out RIGHT_OF the label and centred vertically. The label's fixed id
     * 100000003 only has to be unique inside this one layout, because every row gets its own
     * RelativeLayout.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String title, String content) {
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams layoutParams;
        //灰色标题文本
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title), layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        //内容文本
        TextView textView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, content);
        textView.setText(content);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(textView, layoutParams);
        // The context is cast to View.OnClickListener, so any Activity passed in must implement it
        // or the cast throws.
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }

    /**
     * Returns an empty view used as a spacer; the height in dp is turned into pixels with
     * Utils.dip2px, so the 8 passed above is 8dp on every screen density.
     */
    private View getLinesView(Activity mContext, int height) {
        View view = new View(mContext);//生成间隔
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
        return view;
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }
}
