/*
 * Loads one payment document by id from the server and shows it as fixed header fields, a rebuilt
 * list of label/value rows, a strip of attachment images and an optional approval-workflow entry.
 * onCreate reads billId, projectId and mBillType from the Intent, registers a receiver and builds
 * the views before posting the first request. Every response passes through onSuccess into
 * getDateList, which fills the screen and overwrites billId and projectId with the server's
 * values. A pull-down or a "project_delay_details" broadcast runs the same request again. Tapping
 * an image, the workflow row or a non-zero invoice-count row opens another screen that is given
 * the shared billId and projectId.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingListNewActivity;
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
 * 付款单详情
 */
public class PaymentOrderDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private BroadCast mBroadReceiver;
    private LinearLayout detailsLinear;
    /**
     * billId and projectId start as Intent extras and are replaced after each successful load; the
     * workflow and invoice-list screens are then started with the replaced values.
     */
    private int billId, mBillType, projectId;//单据ID、单据自动编号
    private GridView mGridView;
    private TextView annex_size_tx;//附件数量
    /**
     * Refilled on every load; the grid adapter and onItemClick both read this same list, so grid
     * positions match preview positions.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>();
    private RelativeLayout procedureRela;
    private TextView procedureNameTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // A missing extra gives 0, and that 0 is then sent as the request id.
        billId = getIntent().getIntExtra("billId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mBillType = getIntent().getIntExtra("mBillType", 0);
        // mBillType only picks the title: 1 shows 付款单详情, and any other value, including the
        // default 0, shows 付款申请详情.
        if (mBillType == 1)
            setTitleContent("付款单详情");
        else
            setTitleContent("付款申请详情");

        mBroadReceiver = new BroadCast();
        IntentFilter intentFilter = new IntentFilter("project_delay_details");
        // Paired with the unregisterReceiver call in onDestroy, so each instance registers exactly
        // once.
        registerReceiver(mBroadReceiver, intentFilter);

        // initView must run before getData because the response handlers use mScrollView,
        // detailsLinear and the grid views.
        initView();
        getData();
    }

    //初始化
    private void initView() {
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);

        annex_size_tx = (TextView) findViewById(R.id.annex_size_tx);
        mGridView = (GridView) findViewById(R.id.annex_grid);//附件

        //下拉刷新
        mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // spinner because the detail is a single page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
        procedureRela.setOnClickListener(this);
        procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
    }

    //获取数据
    private void getData() {
        setLoadingDiaLog(true);
        // Request code 357 lets onSuccess and onFailure match this request. After the first load,
        // billId holds the id returned by the server.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/GetPaidDetail", 357, mapParameter(//直接把参数变成json字符串
                put("id", billId)
        ), this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The spinner is stopped for every request code, so an unexpected code cannot leave it
        // running.
        mScrollView.onRefreshComplete();

        if (requestCode == 357) {
            getDateList(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        // If the detail cannot be loaded, the screen closes and the error is still passed to
        // Config.setRequestFailure.
        if (requestCode == 357)
            this.finish();

        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_payment_order_details_activity);
    }

    /**
     * 初始化点击事件
     */
    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * 返回
     */
    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected String setTitleString() {
        return "付款单详情";
    }


    //获取到的数据进行处理
    private void getDateList(String date) {
        //判断json是否正确
        JSONObject jsonObject = Utils.jsonIsTrue(date);
        // Any status other than 200 shows the server message and returns, so the views already on
        // screen stay as they were.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
            return;
        }

        // The raw string is parsed again to reach "data"; a null object returns before any view
        // changes.
        JSONObject object = JSON.parseObject(JSON.parseObject(date).getString("data"));
        if (object == null) return;
        billId = object.getIntValue("id");
        projectId = object.getIntValue("projectId");

        getTextView(R.id.bill_time_tx).setText(object.getString("createTime"));//单据时间
        getTextView(R.id.bill_code_tx).setText(object.getString("costCode"));//单据号码
        getTextView(R.id.payee_name_tx).setText(object.getString("bankUser"));//收款方姓名
        getTextView(R.id.this_payment_tx).setText(object.getString("realPrice"));//本次付款
        getTextView(R.id.amount_payable_tx).setText(object.getString("allprice"));//应付款金额
        getTextView(R.id.cumulative_payment_tx).setText(object.getString("allRealPrice"));//累计已付金额

        // Clearing first stops a refresh from appending a second copy of every row.
        detailsLinear.removeAllViews();
        // The list opens with a 12dp spacer. Each non-empty field then adds a row followed by an
        // 8dp spacer, and remarks comes last with no spacer. Example: only createUserName and
        // remarks present gives spacer12, 创建人 row, spacer8, 备注 row.
        detailsLinear.addView(getLinesView(this, 12));//间隔
        if (!TextUtils.isEmpty(object.getString("createUserName"))) {//创建人
            detailsLinear.addView(getDetailsGroup(this, "创建人：", object.getString("createUserName")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("bankName"))) {//付款账户
            detailsLinear.addView(getDetailsGroup(this, "付款账户：", object.getString("bankName")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("bankname"))) {//折扣账户
            detailsLinear.addView(getDetailsGroup(this, "折扣账户：", object.getString("bankname")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("factorage"))) {//手续费
            detailsLinear.addView(getDetailsGroup(this, "手续费：", object.getString("factorage")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("auditDate"))) {//审核时间
            detailsLinear.addView(getDetailsGroup(this, "审核日期：", object.getString("auditDate")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("auditUserName"))) {//审核人
            detailsLinear.addView(getDetailsGroup(this, "审核人：", object.getString("auditUserName")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("auditStateStr"))) {//单据状态
            detailsLinear.addView(getDetailsGroup(this, "单据状态：", object.getString("auditStateStr")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("invoiceAmount"))) {//已开金额
            // Amounts get a ¥ prefix, so "100.00" is shown as "¥100.00".
            detailsLinear.addView(getDetailsGroup(this, "已开金额：", "¥" + object.getString("invoiceAmount")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("notInvoiceAmount"))) {//未开金额
            detailsLinear.addView(getDetailsGroup(this, "未开金额：", "¥" + object.getString("notInvoiceAmount")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        // getDetailsGroup recognises this row by the label text "关联收票数" to make it clickable, so
        // changing this label would remove the link.
        if (!TextUtils.isEmpty(object.getString("invoiceCount"))) {//关联收票数
            detailsLinear.addView(getDetailsGroup(this, "关联收票数：", object.getString("invoiceCount")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("bankName"))) {//开户行
            detailsLinear.addView(getDetailsGroup(this, "开户行：", object.getString("bankName")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("bankAccount"))) {//账号
            detailsLinear.addView(getDetailsGroup(this, "账号：", object.getString("bankAccount")));
            detailsLinear.addView(getLinesView(this, 8));
        }

        if (!TextUtils.isEmpty(object.getString("remarks"))) {//备注
            detailsLinear.addView(getDetailsGroup(this, "备注：", object.getString("remarks")));
        }

        //------------------------------附件---------------------------------
        imageRows.clear();
        // If attachList is missing, the array is null and no images are added, so the attachment
        // section is hidden below.
        JSONArray jsonArray = JSON.parseArray(object.getString("attachList"));

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                PicsItems m = new PicsItems();

                // The path is trimmed before Utils.getImageFileUrl turns it into the URL the
                // adapter loads.
                m.setImg_url(Utils.getImageFileUrl((jsonObject2.getString("path")).trim()));
                imageRows.add(m);
            }
        }

        if (imageRows != null && imageRows.size() > 0) {
            findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            // The background view and annex_rela appear only when there are three or more images.
            if (imageRows.size() >= 3) {
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                findViewById(R.id.annex_rela).setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams(); //取控件当前的布局参数
            // Counted in rows of three: 1–3 images give 1, 4–6 give 2, 7–9 give 3, and so on.
            int line = imageRows.size() <= 3 ? 1 : (imageRows.size() <= 6 ? 2 : (imageRows.size() <= 9 ? 3 : (imageRows.size() + 2) / 3));//当前行数
            // The row count scales the base width, and 25dp is taken off for each image. This
            // value is used only when the image count is a multiple of three.
            int mWidth = (DynamicView.dynamicWidth(this) * line) - (imageRows.size() * Utils.dp2px(this, 25));
            // Both branches give about a third of dynamicWidth per image, less 25dp each. For a
            // multiple of three, line × width equals width/3 × count without the integer-division
            // loss. Example: 6 images gives 2 × width − 150dp, and 2 images gives (width/3) × 2 −
            // 50dp.
            linearParams.width = imageRows.size() % 3 == 0 ? mWidth : ((DynamicView.dynamicWidth(this) / 3) * imageRows.size()) - (imageRows.size() * Utils.dp2px(this, 25));//控件的宽强制设
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 60), Utils.getUISize(this, 0.255), findViewById(R.id.annex_bg_view));
            mGridView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中

            // There are as many columns as images, so all images sit in one horizontal row and the
            // computed grid width sets each cell's width.
            mGridView.setNumColumns(imageRows.size());
            mGridView.setHorizontalSpacing(10);
            mGridView.setAdapter(new ImgGridAdapter(this, imageRows));
            mGridView.setOnItemClickListener(this);

            // The count label always matches imageRows, which also feeds the adapter.
            annex_size_tx.setText("共 " + imageRows.size() + " 张");
        } else {
            findViewById(R.id.annex_linear).setVisibility(View.GONE);
        }

        procedureNameTx.setText(object.getString("currentNodeName"));
        // The workflow row is hidden when myWorkFlowId is 0, and a missing key also reads as 0.
        if (object.getIntValue("myWorkFlowId") == 0)
            procedureRela.setVisibility(View.GONE);
        else
            procedureRela.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.procedure_rela://工作流
                Intent intent1 = new Intent(this, ChangeApprovalProcessActivity.class);
                intent1.putExtra("id", billId);
                // The approval screen gets the reloaded billId and projectId along with type 27.
                intent1.putExtra("type", 27);
                intent1.putExtra("projectId", projectId);
                startActivity(intent1);
                break;
        }
    }


    //详情组
    private RelativeLayout getDetailsGroup(final Activity mContext, String leftStr, String rightStr) {
        // Each row holds a gray label with view id 100000003 and a dark value text placed to its
        // right. The ids repeat across rows, but each row has its own RelativeLayout, so RIGHT_OF
        // still finds its own label.
        RelativeLayout relativeLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relativeLayout.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e),
                14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, leftStr), paramsR);//标题

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView mText = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, rightStr);
        mText.setText(rightStr);

        if (leftStr.contains("关联收票数")) {
            mText.setTextColor(mContext.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
            // The value is blue whenever the label matches, but it is clickable only when the
            // integer that Utils.setInteger gives for the text is above 0.
            if (Utils.setInteger(rightStr) > 0) {
                mText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The invoice list gets billId as a string, together with billType 2 and
                        // module "ProjectSPayManager".
                        startActivity(new Intent(mContext, InvoicingListNewActivity.class).putExtra("billType", 2).
                                putExtra("billId", billId + "").putExtra("fromModule", "ProjectSPayManager").putExtra("title", "收票列表"));
                    }
                });
                // The whole row starts the same list, so a tap anywhere on it works, not only on
                // the number.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, InvoicingListNewActivity.class).putExtra("billType", 2).
                                putExtra("billId", billId + "").putExtra("fromModule", "ProjectSPayManager").putExtra("title", "收票列表"));
                    }
                });
            }
        }
        // Long values are cut with an ellipsis at the end.
        mText.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(mText, params);//名称

        return relativeLayout;
    }

    //获取分割线
    private View getLinesView(Activity mContext, int margin) {
        // The spacer is an empty full-width view whose height is margin dp, converted with
        // Utils.dip2px.
        View mLineView = new View(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, margin));
        mLineView.setLayoutParams(layoutParams1);
        return mLineView;
    }

    /**
     * 图片点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The preview list is rebuilt in imageRows order, so the tapped position i opens the
        // matching file.
        List<FileProjectDynamic> list = new ArrayList<>();
        for (int j = 0; j < imageRows.size(); j++) {
            FileProjectDynamic fileDynamicDetails = new FileProjectDynamic();
            fileDynamicDetails.url = imageRows.get(j).getImg_url();
            list.add(fileDynamicDetails);
        }
        FileLoaderUtil.getInstance(this).mFindFile(list, i, "附件预览");
    }

    //内部类
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction().toString();
            // A broadcast on this action reloads the detail, for example after another screen
            // changes it.
            if (action.equals("project_delay_details")) {
                getData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the receiver registered in onCreate.
        unregisterReceiver(mBroadReceiver);
    }
}
