/*
 * Shows one deposit record of a project and drives its workflow from a single Android screen.
 * onCreate reads the project id, record id and module type from the intent, registers a receiver
 * for the project_topayfor refresh action and loads the detail through getData. Every network
 * reply comes back through onSuccess or onFailure and is routed by its request code. getDateList
 * turns the detail JSON into field values, status chip colors and a button set chosen through
 * setBottomButton, and it stores the ids and flags that onClick later puts into requests and
 * intents. Submitting, deleting, collecting payment through a QR code, starting an e-signature and
 * opening the chargeback screens all start from onClick.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.e_sign_treasure.ESignPDFWebViewActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.ToExamineDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Description:定金详情
 */
public class ToPayForDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * Listens for the refresh action; it is registered in onCreate and unregistered in onDestroy,
     * so the two calls must stay paired.
     */
    private BroadCast mBroadReceiver;
    private PullToRefreshScrollView mScrollView;
    private TextView mSubmitTx;
    /**
     * Sent as projectid or projectId in the write requests and intents; no response ever replaces
     * it.
     */
    private int id;//项目id
    /**
     * Starts as the intent's id extra but is overwritten with the id field of each detail
     * response; a value of zero or less switches the page into create mode, and later requests,
     * including the next getData, send the overwritten value.
     */
    private int mToPayForId;//代付款id
    /**
     * Holds the status of the last load; onClick reads it to decide whether the edit and examine
     * buttons edit, reject, audit or reverse an audit.
     */
    private int mTopayForStatus;//状态
    private TextView mToPayForTitleTx,mToPayForInfo,mCreateDate,mReceivableMoney,mTopayforContent,mPaidMoney,mPaidType;
    private RecyclerView mRecyclerGird;
    private MeasureOpinionAdapter mAdapter;
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();//图纸集合
    private DesignImgItemAdapter mGridAdapter;
    private View mMeasureRejectIcon,mViewLine,mEditView, mExamineView,mMoreView;
    private RelativeLayout mMeasureRejectRela;
    private TextView mMeasureRejectTx, mMoneyDate,go_collect_payment_tx,mEventTx;
    private ListViewScroll mRejectList;//驳回列表
    /**
     * Feeds the opinion list; its size decides whether the opinion header is shown.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<>();
    private LinearLayout  mDeleteLinear, mEditLinear,mPartakeEventLinear;
    private LinearLayout mExamineLinear,  mESignLinear,mMoreLinear;
    private TextView mESignNameTx, mESignSealTx,mEditTx,mExamineTx,mMoreTx;
    private TextView mChargeBackTx;
    /**
     * Passed unchanged as type in the detail, submit, delete, audit and signing requests and in
     * the edit intent.
     */
    private int type;//功能模块（1.量尺，2.出图，3.定金，4.意向书，5.预算，22.应收；如果是相互应收生成的应收传21）
    /**
     * AccountStatus and AccountMsg are only forwarded to the PDF screen that opens after the
     * create-pdf reply.
     */
    private int AccountStatus;//=1已定义章地址，=2未定义章地址,=4应收款还未结清==8收款是否达到85真否
    private String AccountMsg;//AccountStatus==1时，此字段显示合同模板名称，=2时代表p5未配置,其他为空
    /**
     * Sent as dataType when a payment QR code is requested.
     */
    private int mToPayForType;//0 预算 1 量尺 2 出图 3 定金 4 量房意向书  5 签单  6 合同 9 供应商合同
    private int esignStatus;//电子签内外的状态-1表示电子签取消流程，0表示还未提交到签章平台，1表示未开始签章，2已提交到签章平台，3已提交外部签章，4拒绝签章，5签章结束，6强制章结束 14测量申请已驳回 15测量不通过
    private int isShowFuKuanBtn;//是否展示付款按钮(0否 1展示)
    /**
     * Zero hides the event row; any other value is passed as the id to the event details screen.
     */
    private int activeId;

    private TextView procedureNameTx;
    private int isReturn;//是否已经退单 0 生成退单 1显示退单
    private int isManager;//0否 1是
    private int isChonseDJTDFlow;//定金退单流程是否打开 0否 1是
    private int returnStatus;//是否发起退款流程(0未发起 1已生成 2已退款)
    private RelativeLayout procedureRela;

    //-------------------生命周期----------S--------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 for each of these three values.
        id = getIntent().getIntExtra("projectId", 0);
        mToPayForId = getIntent().getIntExtra("id", 0);//代付款id
        type = getIntent().getIntExtra("type", 0);//功能模块
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_topayfor");
        registerReceiver(mBroadReceiver, filter);
        // Views are looked up before the first request so that the reply handlers find every field
        // already set.
        initView();
        getData();
    }

    /**
     * @Description 请求数据
     */
    private void getData() {
        // Shows the loading dialog; onSuccess and onFailure both hide it and end the
        // pull-to-refresh spinner, so every reload goes through this method.
        setLoadingDiaLog(true);
        // Asks for the record by id and module type; request code 357 routes the reply to
        // getDateList.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/LetterInfo/Detail",
                357,mapParameter(put("id",mToPayForId),put("type",type)),
                ToPayForDetailsActivity.this);
    }

    /**
     * @Description:界面销毁时
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the activity would leak its receiver
        // after it is destroyed.
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * @Description:初始化
     */
    private void initView() {
        //设计信息
        mToPayForTitleTx = (TextView) findViewById(R.id.topayfor_title_tx);//代付款标题
        // Shown only when the detail reply carries isShowFuKuanBtn equal to 1.
        go_collect_payment_tx = (TextView) findViewById(R.id.go_collect_payment_tx);//去收款
        go_collect_payment_tx.setOnClickListener(this);
        mPartakeEventLinear = (LinearLayout) findViewById(R.id.partake_event_linear);//参与的活动
        mPartakeEventLinear.setOnClickListener(this);
        mCreateDate = (TextView) findViewById(R.id.create_date);//创建日期
        mMoneyDate = (TextView) findViewById(R.id.money_date);
        mReceivableMoney = (TextView) findViewById(R.id.receivable_money);//应收定金
        mPaidMoney = (TextView) findViewById(R.id.paid_money);//已付定金
        mPaidType = (TextView) findViewById(R.id.paid_type);//已付款方式
        mEventTx = (TextView) findViewById(R.id.event_tx);//参与的活动
        mToPayForInfo = (TextView) findViewById(R.id.topayfor_info);//状态
        mTopayforContent = (TextView) findViewById(R.id.topayfor_content);//内容
        //图纸的选择
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_topayfor_rl);
        //驳回
        mMeasureRejectIcon = findViewById(R.id.topayfor_reject_icon);
        mMeasureRejectRela = (RelativeLayout) findViewById(R.id.topayfor_reject_rela);
        mMeasureRejectTx = (TextView) findViewById(R.id.topayfor_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = (ListViewScroll) findViewById(R.id.topayfor_reject_list);
        mAdapter = new MeasureOpinionAdapter(this, rejectList);
        mRejectList.setAdapter(mAdapter);
        // 下拉刷新
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, but only the pull-down handler reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        //底部按钮
        mViewLine = findViewById(R.id.view1);
        mEditView = findViewById(R.id.topayfor_edit_view);
        mExamineView = findViewById(R.id.topayfor_examine_view);
        mMoreView = findViewById(R.id.measure_more_view);
        //签章
        mESignLinear = (LinearLayout) findViewById(R.id.e_sign_linear);//电子签
        mESignLinear.setOnClickListener(this);
        // The signature row shares the e-sign click case, so both rows open the same PDF screen.
        findViewById(R.id.signature_linear).setOnClickListener(this);
        mESignNameTx = (TextView) findViewById(R.id.e_sign_name_tx);
        mESignSealTx = (TextView) findViewById(R.id.e_sign_seal_tx);
        mDeleteLinear = (LinearLayout) findViewById(R.id.topayfor_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.topayfor_examine_linear);
        mMoreLinear = (LinearLayout) findViewById(R.id.measure_more_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mEditTx = (TextView) findViewById(R.id.topayfor_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.topayfor_examine_tx);
        mSubmitTx = (TextView) findViewById(R.id.topayfor_submit_tx);//确认按钮
        mSubmitTx.setOnClickListener(this);
        mChargeBackTx = (TextView) findViewById(R.id.topayfor_chargeback_tx);//定金退单
        mChargeBackTx.setOnClickListener(this);
        // Stays hidden until a detail reply shows it for a manager on a record with no chargeback.
        mChargeBackTx.setVisibility(View.GONE);
        mMoreTx = (TextView) findViewById(R.id.measure_more_tx);
        //图纸的集合
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The grid has three columns and vertical scrolling turned off, so it lays out all its
        // rows and the outer pull-to-refresh scroll view does the scrolling; its adapter is built
        // over imageRows, which getDateList refills.
        mRecyclerGird.setLayoutManager(gridLayoutManager);
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        //流程查询
        procedureRela=(RelativeLayout) findViewById(R.id.procedure_rela);
        procedureNameTx=(TextView) findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The spinner is closed in onSuccess or onFailure once the reload answers.
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is paged, so a pull-up just ends the refresh state at once.
        mScrollView.onRefreshComplete();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_topayfordetails_activity);
    }
    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    //-------------------生命周期----------E--------------------------


    /**
     * @param : Volley请求回调
     * @Description:成功回调
     */
    @Override
    public void onSuccess(String result,int code) {
        // Runs for each reply, whatever its code, so the dialog and spinner are cleared before any
        // handling.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {//代付款详情
            getDateList(result);
        } else if (code == 20872) {//变更状态
            // Submit reply: on status 200 a project_topayfor broadcast is sent, the server message
            // is shown as a toast and the detail is reloaded to pick up the new status; any other
            // status shows the message in an alert.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 732){//删除
            // Delete reply: the same broadcast and toast follow, but the screen closes because the
            // record no longer exists.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_topayfor"}, true);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 5717) {//生成二维码
            // QR reply: the content string inside data is what gets encoded into the payment code
            // image.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
                mPromptBuilder(jsonObject1.getString("content"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 5411) {
            // Create-pdf reply: opens the PDF screen with the PDF name, its download path
            // (pdfPath), its preview path (htmlPath), module 7 and the account fields from the
            // last detail load; a failure only shows a toast.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data"));
                startActivity(new Intent(this, ESignPDFWebViewActivity.class)
                        .putExtra("title", jsonObject2.getString("pdfName"))
                        .putExtra("downPath", jsonObject2.getString("pdfPath"))
                        .putExtra("path", jsonObject2.getString("htmlPath"))
                        .putExtra("module", 7)
                        .putExtra("AccountStatus", AccountStatus)
                        .putExtra("AccountMsg", AccountMsg)
                        .putExtra("id",mToPayForId)
                        .putExtra("projectId",id));
            } else {
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * @param : Volley请求回调
     * @Description:失败回调
     */
    @Override
    public void onFailure(Object object,int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Error display is handed to Config in the same way for every request code.
        Config.setRequestFailure(ToPayForDetailsActivity.this, object);
    }

    /**
     * @param :String result
     * @Description:展示数据
     */
    private void getDateList(String result) {
        // jsonIsTrue yields the envelope; the data field is then read as text and parsed on its
        // own, and a missing data field ends the method with no view changes.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject jsonObject1 = JSON.parseObject(JSON.parseObject(result).getString("data"));//获取信息
            if (jsonObject1 == null) return;
            // Flags here are read with getIntValue, so an absent key counts as 0, which hides the
            // matching view.
            isShowFuKuanBtn=jsonObject1.getIntValue("isShowFuKuanBtn");
            if (isShowFuKuanBtn==1){
                go_collect_payment_tx.setVisibility(View.VISIBLE);
            }else {
                go_collect_payment_tx.setVisibility(View.GONE);
            }
            isReturn=jsonObject1.getIntValue("isReturn");
            isManager=jsonObject1.getIntValue("isManager");
            isChonseDJTDFlow=jsonObject1.getIntValue("isChonseDJTDFlow");
            returnStatus=jsonObject1.getIntValue("returnStatus");
            // isReturn 1 means a chargeback exists, so the process row is shown; the chargeback
            // button appears only for a manager while no chargeback exists.
            if (isReturn==1){
                procedureRela.setVisibility(View.VISIBLE);
            }else {
                procedureRela.setVisibility(View.GONE);
            }
            procedureNameTx.setText(jsonObject1.getString("returnStatusStr"));
            if (isManager==1&&isReturn==0) {
                mChargeBackTx.setVisibility(View.VISIBLE);
            } else {
                mChargeBackTx.setVisibility(View.GONE);
            }
            // returnStatus 2 (refunded) colors the process label wuse37; any other value colors it
            // wuse388.
            if (returnStatus==2){
                procedureNameTx.setTextColor(getResources().getColor(R.color.wuse37));
            }else {
                procedureNameTx.setTextColor(getResources().getColor(R.color.wuse388));
            }
            // isShowesign 1 shows the signature row; any other value hides it.
            if(jsonObject1.getIntValue("isShowesign") == 1) {
                findViewById(R.id.signature_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.signature_linear).setVisibility(View.GONE);
            }
            // The tags keep the preview address (htmlPath) and the download address (pdfPath) for
            // the e-sign click case, which casts them back to String.
            mESignNameTx.setText(jsonObject1.getString("pdfName"));
            mESignNameTx.setTag(jsonObject1.getString("htmlPath"));
            mESignSealTx.setText(jsonObject1.getString("esignStatusStr"));
            mESignSealTx.setTag(jsonObject1.getString("pdfPath"));
            AccountMsg = jsonObject1.getString("AccountMsg");
            AccountStatus = jsonObject1.getIntValue("AccountStatus");
            esignStatus = jsonObject1.getIntValue("esignStatus");
            //设计信息
            mToPayForId = jsonObject1.getIntValue("id");
            mToPayForType=jsonObject1.getIntValue("type");
            activeId = jsonObject1.getIntValue("activeId");
            mToPayForTitleTx.setText(jsonObject1.getString("name"));
            if (mToPayForId > 0) {
                mSubmitTx.setText("提交");
                if (activeId==0){
                    mPartakeEventLinear.setVisibility(View.GONE);
                }else{
                    mPartakeEventLinear.setVisibility(View.VISIBLE);
                }
                mCreateDate.setText(jsonObject1.getString("createTime"));
                mMoneyDate.setText(jsonObject1.getString("dateOfReceipt"));
                // Amounts are shown exactly as returned, with the yuan sign in front and no number
                // formatting.
                mReceivableMoney.setText("￥"+jsonObject1.getString("receivableDeposit"));
                mPaidMoney.setText("￥"+jsonObject1.getString("realprice"));
                mPaidType.setText(jsonObject1.getString("lettertypeStr"));
                mEventTx.setText(jsonObject1.getString("activityName"));
                // The memo row is hidden whenever Utils.setEmpty gives back an empty string for
                // memo.
                if (Utils.setEmpty(jsonObject1.getString("memo")).equals("")) {
                    mTopayforContent.setVisibility(View.GONE);
                } else {
                    mTopayforContent.setVisibility(View.VISIBLE);
                    mTopayforContent.setText(jsonObject1.getString("memo"));
                }
                //状态
                mToPayForInfo.setText(" " + jsonObject1.getString("statusStr") + " ");
                // rows is parsed from its text form; the list is cleared only when rows is
                // present, so a reply without rows leaves the earlier images in place. Only the
                // path of each row is kept.
                JSONArray rows = JSON.parseArray(jsonObject1.getString("rows"));//图纸
                if(rows!=null) {
                    imageRows.clear();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObject2 = rows.getJSONObject(i);
                        FileProjectDynamic fileBean = new FileProjectDynamic();
                        fileBean.url = jsonObject2.getString("path");//图片
                        imageRows.add(fileBean);
                    }
                }
                // The grid is told to redraw in either case.
                mGridAdapter.notifyDataSetChanged();
                mTopayForStatus = jsonObject1.getIntValue("status");//状态 0本人未提交 1本人已提交 2管理员已审核 3本人已关闭 4=管理员已拒绝
                //驳回意见
                if(rejectList.size()>0){
                    // The opinion header, labeled 意见, shows only when the list holds entries;
                    // otherwise both the header and the list are hidden.
                    mMeasureRejectRela.setVisibility(View.VISIBLE);
                    mMeasureRejectTx.setText("意见");
                }else{
                    mMeasureRejectRela.setVisibility(View.GONE);
                    mRejectList.setVisibility(View.GONE);
                }
                // Each status sets the chip background and the buttons. Tracing setBottomButton(1,
                // 1, 1, 0, 1, 0) leaves edit, the divider, delete and submit visible and examine
                // hidden, which is the state for statuses 0 and 4. A status outside 0 to 4 changes
                // neither the chip color nor the buttons.
                if (mTopayForStatus == 0) {//本人未提交
                    mToPayForInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1,0);
                } else if(mTopayForStatus == 1){//1本人已提交
                    if(jsonObject1.getString("statusStr").equals("已提交")){
                        mToPayForInfo.setBackgroundResource(R.drawable.munifameyellow);
                    }else {
                        mToPayForInfo.setBackgroundResource(R.drawable.munifamered);
                    }
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1,1);
                } else if (mTopayForStatus == 2) {//2管理员已审核
                    mToPayForInfo.setBackgroundResource(R.drawable.munifameblue);
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 0, 1, 0,1);
                } else if(mTopayForStatus == 3){//3本人已关闭
                    mToPayForInfo.setBackgroundResource(R.drawable.munifamegreen);
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1,1);
                }else if(mTopayForStatus == 4){//4=管理员已拒绝
                    mToPayForInfo.setBackgroundResource(R.drawable.munifameorange);
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1,0);
                }

                // A chargeback overrides the status chip text: 申请退单 on orange, or 已退单 on light
                // gray once returnStatus is 2.
                if(isReturn==1) {
                    mToPayForInfo.setText(" 申请退单 ");
                    mToPayForInfo.setBackgroundResource(R.drawable.munifameorange);
                    if(returnStatus==2){
                        mToPayForInfo.setText(" 已退单 ");
                        mToPayForInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                    }
                }
               // The signing button is shown or hidden here according to isShowesignbutton.
               if (jsonObject1.getIntValue("isShowesignbutton") == 1){
                   // The more slot is reused as the start-signing button, and its click sends the
                   // create-pdf request with code 5411.
                   mMoreView.setBackgroundResource(R.mipmap.icon_rectification_initiate_signature);
                   mMoreTx.setText("发起签署");
                   mMoreLinear.setVisibility(View.VISIBLE);
               } else {
                   mMoreLinear.setVisibility(View.GONE);
               }
            }  else {
                // With no positive id the record does not exist yet: only the submit button stays,
                // and its click opens the creation screen.
                mSubmitTx.setText("创建意向书");
                setBottomButton(0, 0, 1, 0, 0,0);
            }
        } else {
            // Any status other than 200 shows the server message and leaves the screen unchanged.
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * @param :int edit,delete,submit,examine,reject,NoExamine
     * @Description:设置下部分:0不显示，1显示
     */
    private void setBottomButton(int edit, int delete, int submit, int examine,int reject,int  NoExamine){
        // Each flag is 1 to show its view or any other value to hide it. The reject block runs
        // after the edit block and sets the same two views, and the NoExamine block sets the same
        // view as examine, so the later flag decides what is finally shown. For example, edit 1
        // with reject 0 ends with the edit button hidden.
        if(edit == 1){
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (delete==1){
            mDeleteLinear.setVisibility(View.VISIBLE);
        }else{
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (reject == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if(NoExamine==1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else{
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * @param :View
     * @Description:点击事件
     */
    @Override
    public void onClick(View view) {
        // Each case reads the ids and flags stored by the latest getDateList call, so a click
        // before the first reply uses the intent values or zeros.
        switch (view.getId()) {
            // Opens the PDF screen with the name and the two addresses kept on the text views'
            // tags.
            case R.id.e_sign_linear://电子印章列表
            case R.id.signature_linear:
                startActivity(new Intent(this, ESignPDFWebViewActivity.class)
                        .putExtra("title", mESignNameTx.getText().toString())
                        .putExtra("path", (String) mESignNameTx.getTag())//预览地址
                        .putExtra("downPath", (String) mESignSealTx.getTag()));//下载地址
                break;
            case R.id.go_collect_payment_tx:
                // Opens the amount dialog titled 定金收款金额; the QR code request is sent from inside
                // that dialog.
                showEditSignDialog(this,"定金");
                break;
            case R.id.measure_more_linear://发起签章
                // Asks the server to build the PDF to be signed; the reply, with code 5411, opens
                // the PDF screen.
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/LetterInfo/createpdf",
                        5411,mapParameter(put("id",mToPayForId),put("type",type),put("projectId",id)),
                        ToPayForDetailsActivity.this);
                break;
            case  R.id.partake_event_linear:
                Intent partakeEventIntent = new Intent(ToPayForDetailsActivity.this,TopayForEventDetailsActivity.class);
                partakeEventIntent.putExtra("id",activeId);//活动id
                startActivity(partakeEventIntent);
                break;
            case  R.id.procedure_rela://退单流程
                // Type 1 is passed to both chargeback screens together with this record's id.
                Intent procedureIntent=new Intent(ToPayForDetailsActivity.this,ChargeBackApprovalProcessActivity.class);
                procedureIntent.putExtra("type",1);
                procedureIntent.putExtra("id",mToPayForId);
                startActivity(procedureIntent);
                break;
            case R.id.topayfor_chargeback_tx://定金退单
                Intent mChargeBackIntent=new Intent(ToPayForDetailsActivity.this,ChargeBackActivity.class);
                mChargeBackIntent.putExtra("id",mToPayForId);
                mChargeBackIntent.putExtra("type",1);
                mChargeBackIntent.putExtra("isChonseDJTDFlow",isChonseDJTDFlow);
                mChargeBackIntent.putExtra("projectId",id);
                startActivity(mChargeBackIntent);
                break;
            case R.id.topayfor_reject_rela:
                // Toggles the opinion list and turns the arrow by 180 degrees while the list is
                // open.
                if(mRejectList.getVisibility() == View.VISIBLE){
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.topayfor_examine_linear://审核
                // Status 2 (audited) offers only a reverse audit, in mode 3. Any other status gets
                // a dialog in mode 2 that holds both the audit and the reject URLs. Each URL
                // carries the record id, project id and module type as query parameters.
                if(mTopayForStatus == 2){
                    new ToExamineDialog(this).builder()
                            .setChannel(3)
                            .setToExamine(3)
                            .setUrl("/mobileHandle/designphase/letterInfoHandle.ashx?action=unauditv1&id=" + mToPayForId + "&projectid=" + id+"&type="+ type)//反审核
                            .setCanceledOnTouchOutside(false)
                            .show();
                } else {
                    new ToExamineDialog(this).builder()
                            .setChannel(3)
                            .setToExamine(2)
                            .setUrl("/mobileHandle/designphase/letterInfoHandle.ashx?action=auditv1&id=" + mToPayForId + "&projectid=" + id+"&type="+ type,//审核
                                    "/mobileHandle/designphase/letterInfoHandle.ashx?action=rejectv1&id=" + mToPayForId + "&projectid=" + id+"&type="+ type)//驳回
                            .setCanceledOnTouchOutside(false)
                            .show();
                }
                break;
            case R.id.topayfor_edit_linear://编辑
                // Statuses 0 and 4 are the ones whose edit slot reads 编辑, so they open the edit
                // screen. In statuses 1 and 3 the same slot reads 驳回 and opens the dialog in mode
                // 1 with the audit and reject URLs.
                if (mTopayForStatus==0 ||mTopayForStatus==4){//编辑
                    Intent intent = new Intent(ToPayForDetailsActivity.this, EditLetterOfIntentActivity.class);
                    intent.putExtra("projectId", id);//项目id
                    intent.putExtra("id", mToPayForId);//代付款id
                    intent.putExtra("type", type);//功能模块
                    startActivity(intent);
                }else{//驳回
                    new ToExamineDialog(this).builder()
                            .setChannel(3)
                            .setToExamine(1)
                            .setUrl("/mobileHandle/designphase/letterInfoHandle.ashx?action=auditv1&id=" + mToPayForId + "&projectid=" + id+"&type="+ type,//审核
                                    "/mobileHandle/designphase/letterInfoHandle.ashx?action=rejectv1&id=" + mToPayForId + "&projectid=" + id+"&type="+ type)//驳回
                            .setCanceledOnTouchOutside(false)
                            .show();
                }
                break;
            case R.id.topayfor_delete_linear://删除
                // Deletion asks for confirmation first: only the positive button sends the GET
                // request with code 732, and the negative handler does nothing.
                new AlertDialog(ToPayForDetailsActivity.this).builder().setMsg("确定删除该交定？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=deletev1"+"&id="+ mToPayForId + "&projectid=" + id + "&type="+ type,
                                732, ToPayForDetailsActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.topayfor_submit_tx:
                // A positive id submits the record, and the reply with code 20872 reloads it;
                // otherwise the screen is in create mode and the button opens the creation screen
                // with the project id.
                if (mToPayForId > 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=submitv1" + "&id=" +mToPayForId + "&projectid=" + id + "&type=" + type,
                            20872, ToPayForDetailsActivity.this);
                } else {
                    Intent createdIntent = new Intent(ToPayForDetailsActivity.this, CreatedLetterOfIntentActivity.class);
                    createdIntent.putExtra("projectId", id);
                    startActivity(createdIntent);
                }
                break;
        }
    }

    /**
     * @Description 录入收款金额
     */
    private void showEditSignDialog(Context mContext,String title){
        // Builds a custom amount dialog; its title is the given title followed by 收款金额, and the
        // settings row of the layout is hidden.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(ToPayForDetailsActivity.this, R.style.DialogStyle).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_collection_input_dialog, null);
        //提示框标题
        final TextView lable_title_tx = (TextView) view.findViewById(R.id.lable_title_tx);
        lable_title_tx.setText(title+"收款金额");
        TextView iv_close = (TextView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        final EditText mLabelNameEdit = (EditText) view.findViewById(R.id.et_sign_name);
        mLabelNameEdit.setHint("请输入收款金额");
        view.findViewById(R.id.setting_relative).setVisibility(View.GONE);
        TextView tv_off = (TextView) view.findViewById(R.id.tv_off);
        tv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is sent as the raw text of the field, together with fromModule 2,
                // this record's id and its type; the dialog closes right after sending, and the
                // reply arrives with code 5717.
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/CommanManage/GetShouKuanQRCode",
                        5717,mapParameter(put("money",mLabelNameEdit.getText().toString()),put("fromModule",2),put("dataId",mToPayForId),put("dataType",mToPayForType)),
                        ToPayForDetailsActivity.this);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        View delete_text_view = view.findViewById(R.id.delete_btn);
        delete_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the field only; the dialog stays open.
                mLabelNameEdit.setText("");
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // The content view is set after show because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        alertDialog.show();
        alertDialog.setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the amount field.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * @Description 生成二维码
     */
    private void mPromptBuilder(String content) {
        View view;
        try {
            // If inflating the layout fails, the method returns without showing anything.
            view = LayoutInflater.from(ToPayForDetailsActivity.this).inflate(R.layout.dialog_collection_pos_qr_code_activity, null);
            if (view == null) {// 解析失败直接返回
                return;
            }
        } catch (Exception e) {
            return;
        }
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_prompt_diabg);
        ImageView code_img = (ImageView) view.findViewById(R.id.code_img);//二维码
        LinearLayout code_linear = (LinearLayout) view.findViewById(R.id.code_linear);//二维码背景
        // The frame around the code and the code bitmap get their sizes from Utils.getUISize with
        // the factors 0.45 and 0.5.
        DynamicView.dynamicSizeRela(Utils.getUISize(this, 0.45), Utils.getUISize(this, 0.45), code_linear);//动态布局大小
        try {
            // A WriterException from encoding is printed, and the dialog still appears, with no
            // image.
            code_img.setImageBitmap(qr_code(content, BarcodeFormat.QR_CODE, Utils.getUISize(this, 0.5), Utils.getUISize(this, 0.5)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        final View dismissView = view.findViewById(R.id.myclient_prompt_dimss_view);
        // The dialog can be closed with the back key, by a touch outside it, or through the
        // dismiss view.
        final Dialog pd = new Dialog(ToPayForDetailsActivity.this, R.style.AlertDialogStyle);
        pd.setContentView(view);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(true);//点击界面消失
        // 宽高
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), (int) (DynamicView.dynamicWidth(this) * 1.25)));
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.dismiss();
            }
        });
        try {
            // A failure while showing the dialog is caught here.
            pd.show();
        } catch (Exception e) {
        }
    }

    /**
     * @Description 生成图片
     */
    private Bitmap qr_code(String content, BarcodeFormat format, int imgWidth, int imgHeight) throws WriterException {
        // Encodes the content with a UTF-8 character set hint so that Chinese text can be carried,
        // then copies the BitMatrix into a bitmap with one ARGB pixel per matrix bit.
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Hashtable hs = new Hashtable();
        hs.put(EncodeHintType.CHARACTER_SET, "UTF-8");// 要转换的地址或字符串,可以是中文
        BitMatrix bitMatrix = multiFormatWriter.encode(content, format, imgWidth, imgHeight, hs);
        // The bitmap takes the matrix's own width and height, which can differ from the requested
        // size.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        // Pixels are stored row by row: bit (x, y) goes to index y * width + x, so in a matrix 300
        // wide bit (2, 1) lands at index 302.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    // Set bits become opaque black and clear bits opaque white.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    protected String setTitleString() {
        return "定金详情";
    }
    /**
     * @Description:刷新广播
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only when the action matches and isRefresh is true; this screen sends the
            // same action itself after a successful submit or delete.
            if (intent.getAction().equals("project_topayfor")) {
                boolean isRef = intent.getBooleanExtra("isRefresh", false);
                if (isRef) {
                    getData();
                }
            }
        }
    }
}
