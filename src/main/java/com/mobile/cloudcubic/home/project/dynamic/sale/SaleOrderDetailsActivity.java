/*
 * Shows the details of one sale order or one sale outbound bill, chosen by the mBillType extra,
 * and reloads them on pull-down or when a "project_delay_details" broadcast arrives. onCreate
 * reads billId, projectId and mBillType, then getData posts to one of two endpoints under request
 * code 357. onSuccess sends the reply to getDateList for sale orders or to getBindList for
 * outbound bills. Each of these fills the header, rebuilds the detail rows, lays out the
 * attachment strip and shows or hides the approval-process entry. The billId and projectId values
 * from the reply are what the approval-process click passes on.
 */
package com.mobile.cloudcubic.home.project.dynamic.sale;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingBillingActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明:   销售出库/销售单详情 页面
 */

public class SaleOrderDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView; //刷新
    private LinearLayout detailsLinear;          //明细
    /**
     * Attachment images from the latest reply. It is cleared and refilled on each load, and
     * onItemClick reads it to build the preview list, so grid positions match list indexes.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>();   //附件
    private TextView annex_size_tx;               //附件提示
    private GridView mGridView;                  //附件
    private RelativeLayout procedureRela;        //审批流程
    private TextView procedureNameTx;          //流程名称
    /**
     * Starts as the intent extra (0 if absent) and is replaced by the reply's "id" after each
     * successful load; the approval-process click sends this value.
     */
    private int billId;
    private int projectId;
    /**
     * 1 selects the outbound-bill endpoint and getBindList; any other value, including the default
     * 0, selects the sale-order endpoint and getDateList.
     */
    private int mBillType;     //单据类型
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadCast mBroadReceiver;    //广播
    /**
     * Kept as a String from the reply and sent unchanged as the "billId" extra when the "下查收款"
     * value is tapped.
     */
    private String sourceRequestOrderId;//源收款文档id
    /**
     * Reads the extras before initView and getData because getData picks its endpoint from
     * mBillType. Outbound bills hide money_linear, because getBindList does not fill the amount
     * fields that getDateList writes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        billId = getIntent().getIntExtra("billId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mBillType = getIntent().getIntExtra("mBillType", 0); //单据类型  1:销售出库单，0:销售单
        if (mBillType == 1) {
            setTitleContent("销售出库详情");
            findViewById(R.id.money_linear).setVisibility(View.GONE);
        } else {
            setTitleContent("销售订单详情");
        }
        // Registers the receiver before the first load, so a broadcast arriving while the first
        // request is still running also triggers a reload.
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_delay_details");
        registerReceiver(mBroadReceiver, filter);
        initView();
        getData();
    }

    private void initView() {
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        annex_size_tx = (TextView) findViewById(R.id.annex_size_tx);
        mGridView = (GridView) findViewById(R.id.annex_grid);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH allows both pull directions. onPullDownToRefresh reloads, while
        // onPullUpToRefresh only ends the gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);
    }

    /**
     * async of data.  （异步请求数据）
     */
    private void getData() {
        // Shows the loading dialog. Both onSuccess and onFailure hide it, so every request must
        // end in one of them.
        setLoadingDiaLog(true);
        if (mBillType == 1) {     //   1:销售出库单，0:销售单
            // Both endpoints share request code 357. onSuccess tells the replies apart by
            // mBillType, not by the code, so mBillType must not change between the request and the
            // reply.
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectSale/GetSaleBillDetail", 357, mapParameter(put("id", billId), put("projectId", projectId)), this);
        } else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/ProjectSale/GetSaleOrderDetail", 357, mapParameter(put("id", billId), put("projectId", projectId)), this);
        }
    }

    /**
     * Pull-down reloads the whole page. The refresh indicator is stopped in onSuccess or
     * onFailure, not here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    /**
     * There is no further page to load, so pull-up only ends the refresh animation.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Hides the dialog and stops the refresh indicator before parsing, so they are cleared even if
     * parsing returns early on a bad status.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            //   1:销售出库单，0:销售单
            if (mBillType == 1) {
                getBindList(result);
            } else {
                getDateList(result);
            }
        }
    }

    /**
     * A failed 357 load closes the page, since it has nothing to show. The failure is still
     * reported through Config.setRequestFailure for any request code.
     */
    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            finish();
        }
        Config.setRequestFailure(this, error);
    }

    /**
     * 设置显示的视图
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_sale_sale_order_details_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /*
    * 回退   比如：onBackPressed，点击左上基按钮
   * */
    @Override
    protected void onBackClick(View v) {
        finish();
    }


    /**
     * Returns an empty string because onCreate sets the real title with setTitleContent according
     * to mBillType.
     */
    @Override
    protected String setTitleString() {
        return "";
    }

    /**
     * Renders a sale-order reply. It checks the status, reads "data", "clientInfo" and
     * "projectRoleInfo" from the top level, then rebuilds every detail row. clientInfo and
     * projectRoleInfo are read without null checks, so the reply must contain both objects.
     */
    private void getDateList(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and leaves the current views as they
        // were.
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
        // A reply without a "data" object leaves the page unchanged. Past this point, billId and
        // projectId are replaced with the values from the reply.
        if (dataJson == null) {
            return;
        }
        //详情
        billId = dataJson.getIntValue("id");
        projectId = dataJson.getIntValue("projectId");
        sourceRequestOrderId=dataJson.getString("sourceRequestOrderId");
        getTextView(R.id.bill_time_tx).setText(dataJson.getString("projectName"));

        getTextView(R.id.status_tx).setText(dataJson.getString("statusStr"));
        // statusColor must be a string Color.parseColor accepts, such as "#RRGGBB", or the call
        // throws.
        getTextView(R.id.status_tx).setTextColor(Color.parseColor(dataJson.getString("statusColor")));
        getTextView(R.id.bill_code_tx).setText(dataJson.getString("billNo"));
        getTextView(R.id.submit_date_tx).setText(dataJson.getString("deliveryDate"));
        // customer_name and customer_value_tx are shared with getBindList, which puts a
        // received-amount label there instead. Each renderer must set both the label and the
        // value.
        getTextView(R.id.customer_name).setText("订单状态：");
        getTextView(R.id.customer_value_tx).setText(dataJson.getString("storehousestatusStr"));
        getTextView(R.id.this_payment_tx).setText(dataJson.getString("totalAmountStr"));
        getTextView(R.id.amount_payable_tx).setText(dataJson.getString("totalTaxAmountStr"));
        getTextView(R.id.cumulative_payment_tx).setText(dataJson.getString("imprestStr"));
        getTextView(R.id.real_payment_tx).setText(dataJson.getString("imprestRealPriceStr"));
        //获得所有信息
        detailsLinear.removeAllViews();
        //clientInfo 用户相关信息
        JSONObject clientInfo = JSON.parseObject(jsonObject.getString("clientInfo"));
        // detailsLinear is emptied first, so a reload replaces the rows instead of adding to them.
        // Rows alternate between spacers from getLinesView (12dp above the first, 8dp between the
        // others) and one or two label/value groups.
        detailsLinear.addView(getLinesView(this, 12));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "订单日期：", dataJson.getString("createTimeStr")), getDetailsGroup(this, "客户编号：", dataJson.getString("customerCode"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "客户姓名：", clientInfo.getString("customerUserName")), getDetailsGroup(this, "联系电话：", clientInfo.getString("customerTel"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "客户类别：", clientInfo.getString("gradeInfoName")), getDetailsGroup(this, "分公司：", dataJson.getString("companyName"))));
        detailsLinear.addView(getLinesView(this, 8));
        // This is the only row built with the "下查收款" label. getDetailsGroup styles it as a link
        // and makes it open the source collection record.
        detailsLinear.addView(getDetailsGroup(this, "下查收款：", dataJson.getString("sourceRequestOrder")));

        detailsLinear.addView(getLinesView(this, 8));
        //rhrInfo 相关角色
        JSONObject rhrInfo = JSON.parseObject(jsonObject.getString("projectRoleInfo"));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "数量：", dataJson.getString("totalQtyStr")), getDetailsGroup(this, "出库数量：", dataJson.getString("saleCountStr"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "入库数量：", dataJson.getString("rkCountStr")), getDetailsGroup(this, "采购数量：", dataJson.getString("cgCountStr"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "制单人：", dataJson.getString("createUsers")), getDetailsGroup(this, "材料员：", rhrInfo.getString("stuffUserName"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "业务员：", dataJson.getString("clerkUser")), getDetailsGroup(this, "审核人：", dataJson.getString("auditUserName"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "审核日期：", dataJson.getString("auditTimeStr")));

        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "备注：", dataJson.getString("remark")));

        //图片信息
        imageRows.clear();
        // Each attachment entry needs a "path" field; it is trimmed and turned into an image URL.
        // A missing or non-array "imageRows" simply leaves the list empty.
        JSONArray jsonArray1 = JSON.parseArray(dataJson.getString("imageRows"));
        if (jsonArray1 != null) {
            for (int i = 0; i < jsonArray1.size(); i++) {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                PicsItems anne = new PicsItems();
                anne.setImg_url(Utils.getImageFileUrl(jsonObject1.getString("path").trim()));

                imageRows.add(anne);
            }
        }
        // With no attachments, the whole attachment block is hidden. The extra background and
        // annex_rela views only appear from three images upward.
        if (imageRows != null && imageRows.size() > 0) {//如果有附件则显示，没有则不显示
            findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            if (imageRows.size() >= 3) {
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                findViewById(R.id.annex_rela).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            // Number of image rows at three per row, rounded up: 1 to 3 images give 1, 4 to 6 give
            // 2, 7 to 9 give 3, and so on.
            int num = (imageRows.size() + 2) / 3;
            // Columns equal the image count, so all images sit in one horizontal row. When the
            // count is a multiple of three, width = screen width × num − count × 25dp. For 3
            // images that is one screen width minus 75dp, and for 6 it is two screen widths minus
            // 150dp.
            int gradeViewWidth = DynamicView.dynamicWidth(this) * num - imageRows.size() * Utils.dp2px(this, 25);    //计算View的宽度
            // For other counts, each image is given a third of the screen. With 2 images, width =
            // (screen/3) × 2 − 2 × 25dp, and with 4 images, width = (screen/3) × 4 − 4 × 25dp.
            if (imageRows.size() % 3 != 0) {
                gradeViewWidth = DynamicView.dynamicWidth(this) / 3 * imageRows.size() - imageRows.size() * Utils.dp2px(this, 25);    //计算View的宽度
            }
            linearParams.width = gradeViewWidth;
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // Sizes annex_bg_view with a 60dp value and Utils.getUISize at 0.255. It runs for any
            // non-empty list, even when that view is hidden because there are fewer than three
            // images.
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 60), Utils.getUISize(this, 0.255), findViewById(R.id.annex_bg_view));
            mGridView.setLayoutParams(linearParams);
            // One column per image keeps the grid on a single row. This is why the width above
            // grows with the image count instead of the grid wrapping.
            mGridView.setNumColumns(imageRows.size());//计算列数
            mGridView.setHorizontalSpacing(10);
            ImgGridAdapter mImgGridAdapter = new ImgGridAdapter(this, imageRows);
            mGridView.setAdapter(mImgGridAdapter);
            mGridView.setOnItemClickListener(this);
            annex_size_tx.setText("共 " + imageRows.size() + " 张");
        } else {
            findViewById(R.id.annex_linear).setVisibility(View.GONE);
        }
        // The node name is always set, but the approval entry only shows when the reply has a
        // non-zero "myWorkFlowId".
        procedureNameTx.setText(dataJson.getString("nodeName"));
        //是否显示审批流程按钮
        if (dataJson.getIntValue("myWorkFlowId") == 0) {      //myWorkFlowId流程实例
            procedureRela.setVisibility(View.GONE);
        } else {
            procedureRela.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders an outbound-bill reply with the same steps as getDateList: status check, header,
     * detail rows, attachments and approval entry. It shows received amount, source order,
     * contract number, project manager and contractor instead of the order quantities and the
     * collection link.
     */
    private void getBindList(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject jsonObject = JSON.parseObject(result);
        JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
        if (dataJson == null) {
            return;
        }

        // Replaces the intent ids with the reply's values, so later approval-process clicks use
        // the bill the server returned.
        billId = dataJson.getIntValue("id");
        projectId = dataJson.getIntValue("projectId");
        sourceRequestOrderId = dataJson.getString("sourceRequestOrderId");
        getTextView(R.id.bill_time_tx).setText(dataJson.getString("projectName"));  //项目名称
        getTextView(R.id.status_tx).setText(dataJson.getString("statusStr"));       //状态
        getTextView(R.id.status_tx).setTextColor(Color.parseColor(dataJson.getString("statusColor")));
        getTextView(R.id.bill_code_tx).setText(dataJson.getString("billNo"));
        getTextView(R.id.submit_date_tx).setText(dataJson.getString("deliveryDate"));
        // Reuses the header slot that sale orders label as order status, here filled with the
        // received amount from "realPrice".
        getTextView(R.id.customer_name).setText("已收金额：");
        getTextView(R.id.customer_value_tx).setText(dataJson.getString("realPrice"));
        //获取明细
        detailsLinear.removeAllViews();
        //clientInfo 用户相关信息
        JSONObject clientInfo = JSON.parseObject(jsonObject.getString("clientInfo"));
        detailsLinear.addView(getLinesView(this, 12));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "单据日期：", dataJson.getString("createTimeStr")), getDetailsGroup(this, "客户编号：", dataJson.getString("customerCode"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "客户姓名：", clientInfo.getString("customerUserName")), getDetailsGroup(this, "客户类别：", clientInfo.getString("gradeInfoName"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "出库类别：", clientInfo.getString("outType")), getDetailsGroup(this, "分公司：", dataJson.getString("companyName"))));
        detailsLinear.addView(getLinesView(this, 8));
        // The "源单" row is a plain value. Only the "下查收款" label gets link behaviour in
        // getDetailsGroup.
        detailsLinear.addView(getDetailsGroup(this, "源单：", dataJson.getString("sourceSaleOrder")));
        detailsLinear.addView(getLinesView(this, 8));
        //rhrInfo 相关角色
        JSONObject rhrInfo = JSON.parseObject(jsonObject.getString("projectRoleInfo"));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "合同号：", dataJson.getString("htcode")), getDetailsGroup(this, "销售发票数：", dataJson.getString("totalSaleQtyStr"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "制单人：", dataJson.getString("createUsers")), getDetailsGroup(this, "项目经理：", dataJson.getString("programManagerName"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "承包方：", dataJson.getString("externalstaffuserName")), getDetailsGroup(this, "材料员：", rhrInfo.getString("stuffUserName"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(ContractConfigView.getDetailsLinear(this, getDetailsGroup(this, "审核人：", dataJson.getString("auditUserName")), getDetailsGroup(this, "审核日期：", dataJson.getString("auditTimeStr"))));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "备注：", dataJson.getString("remark")));
        //图片信息
        imageRows.clear();
        JSONArray jsonArray1 = JSON.parseArray(dataJson.getString("imageRows"));
        if (jsonArray1 != null) {
            for (int i = 0; i < jsonArray1.size(); i++) {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                PicsItems anne = new PicsItems();
                anne.setImg_url(Utils.getImageFileUrl(jsonObject1.getString("path").trim()));
                imageRows.add(anne);
            }
        }
        if (imageRows != null && imageRows.size() > 0) {//如果有附件则显示，没有则不显示
            findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            if (imageRows.size() >= 3) {
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                findViewById(R.id.annex_rela).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            int num = (imageRows.size() + 2) / 3;
            // Uses the same width calculation as the sale-order branch. For example, 5 images give
            // num 2, but the count is not a multiple of three, so the width becomes (screen/3) × 5
            // − 125dp.
            int gradeViewWidth = DynamicView.dynamicWidth(this) * num - imageRows.size() * Utils.dp2px(this, 25);    //计算View的宽度
            if (imageRows.size() % 3 != 0) {
                gradeViewWidth = DynamicView.dynamicWidth(this) / 3 * imageRows.size() - imageRows.size() * Utils.dp2px(this, 25);    //计算View的宽度
            }
            linearParams.width = gradeViewWidth;
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 60), Utils.getUISize(this, 0.255), findViewById(R.id.annex_bg_view));
            mGridView.setLayoutParams(linearParams);
            mGridView.setNumColumns(imageRows.size());//计算列数
            mGridView.setHorizontalSpacing(10);
            ImgGridAdapter mImgGridAdapter = new ImgGridAdapter(this, imageRows);
            mGridView.setAdapter(mImgGridAdapter);
            mGridView.setOnItemClickListener(this);
            annex_size_tx.setText("共 " + imageRows.size() + " 张");
        } else {
            findViewById(R.id.annex_linear).setVisibility(View.GONE);
        }
        procedureNameTx.setText(dataJson.getString("nodeName"));
        //是否显示审批流程按钮
        if (dataJson.getIntValue("myWorkFlowId") == 0) {      //myWorkFlowId流程实例
            procedureRela.setVisibility(View.GONE);
        } else {
            procedureRela.setVisibility(View.VISIBLE);
        }
    }

    /*
    * 对于控件的点击事件  比如：跳转按钮，都统一到一起
    * */
    @Override
    public void onClick(View v) {
        // The only view registered with this listener is procedure_rela, in initView.
        switch (v.getId()) {
            case R.id.procedure_rela:        // 审批流程
                Intent mIntent = new Intent(this, ChangeApprovalProcessActivity.class);
                mIntent.putExtra("id", billId);
                // Opens the approval process for this bill with type 28, together with the bill
                // and project ids taken from the last loaded reply.
                mIntent.putExtra("type", 28);
                mIntent.putExtra("projectId", projectId);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * 获得明细的文本展示布局
     *
     * @param mContext
     * @return
     */
    private RelativeLayout getDetailsGroup(final Activity mContext, String hintHtml, String textHtml) {
        // Builds one label/value row: a grey hint text with view id 100000003 and, to its right, a
        // dark value text that ends with an ellipsis. Each call creates a new RelativeLayout, and
        // RelativeLayout rules resolve against sibling ids, so reusing the same ids in every row
        // does not clash.
        RelativeLayout tabRela = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        tabRela.setBackgroundResource(R.drawable.all_bg_tran); //重要点
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tabRela.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintHtml), relaParams);

        RelativeLayout.LayoutParams relaParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the value to the right of the hint through the hint's id 100000003. The hint must
        // be added to tabRela before this rule can find it.
        relaParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        relaParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, textHtml);
        textView.setText(textHtml);
        // Rows whose label contains "下查收款" show their value in blue. The value becomes tappable
        // only when Utils.setInteger of it is greater than zero.
        if (hintHtml.contains("下查收款")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
            if (Utils.setInteger(textHtml) > 0) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, InvoicingBillingActivity.class);
                        // sourceRequestOrderId is read when the tap happens, not when the row is
                        // built, so it carries the value from the latest load.
                        intent.putExtra("billId", sourceRequestOrderId);
                        intent.putExtra("billType", 1);
                        startActivity(intent);
                    }
                });

                // Gives the whole row an empty click handler, so a tap on the row outside the
                // value text does nothing.
                tabRela.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
        // Long values are cut with an ellipsis at the end instead of pushing the row wider.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        tabRela.addView(textView, relaParams1);
        return tabRela;
    }

    /**
     * Returns an empty full-width spacer whose height is the given number of dp converted to
     * pixels. For example, 8 gives an 8dp gap between detail rows.
     */
    private View getLinesView(Activity mContext, int height) {
        View view = new View(mContext);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(new LinearLayout.LayoutParams(width, Utils.dip2px(mContext, height)));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts every attachment URL to a FileProjectDynamic in the same order as imageRows.
        // The tapped position then points the previewer at the same image.
        List<FileProjectDynamic> imgList = new ArrayList<>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic file = new FileProjectDynamic();
            file.url = imageRows.get(i).getImg_url();
            imgList.add(file);
        }
        // Opens the preview titled "附件预览" on the whole list, starting at the tapped index.
        FileLoaderUtil.getInstance(this).mFindFile(imgList, position, "附件预览");
    }


    // --------------广播刷新--------------------------------------------------------

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so broadcasts stop reaching a destroyed
        // page.
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * Inner receiver tied to this page. On the "project_delay_details" action, it repeats the full
     * load through getData.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares against the same action string used for the IntentFilter in onCreate. The
            // action must stay identical in both places, or the refresh stops firing.
            if (intent.getAction().equals("project_delay_details")) {
                getData();
            }
        }
    }
}
