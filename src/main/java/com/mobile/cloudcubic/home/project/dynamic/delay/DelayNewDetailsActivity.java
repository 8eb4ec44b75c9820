/*
 * Shows one schedule-delay request loaded from the server and lets the user act on it: delete,
 * edit, submit for approval, audit or reject, revoke an audit, resume work, or start an
 * e-signature. onCreate builds the request parameters from the intent, registers a refresh
 * receiver and calls getData. The detail response (tag 357) fills the rows, the attachment grid
 * and the bottom buttons, and then starts the flow check (5682), which sets the submit mode and
 * asks whether the chosen flow has range personnel (5717). Submitting may load the flow list
 * (5475) into a picker dialog, where tapping a flow updates processId and the confirm button posts
 * the submission. Replies to requests sent with this activity as callback come back to onSuccess
 * or onFailure, routed by their integer tag, and successful changes broadcast "project_delay"
 * before the screen reloads or shows the server message.
 */
package com.mobile.cloudcubic.home.project.dynamic.delay;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.e_sign_treasure.ESignPDFWebViewActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.ToExamineJsonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 延期详情页面
 */
public class DelayNewDetailsActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * <p>BroadCast 页面刷新接收器
     */
    private BroadCast mBroadReceiver;
    /**
     * Attachment images from the last detail load. The list is cleared and rebuilt each time, sets
     * the grid's width and column count, and is read again by onItemClick to build the preview
     * list.
     */
    private ArrayList<PicsItems> imageRows=new ArrayList<>();
    /**
     * Body of the detail request, filled once in onCreate and reused by every reload. The value
     * types differ by entry path: strings from the workflow extras, ints otherwise.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private String url;
    /**
     * Starts from the "id" extra and is replaced by the server's id on every successful load, so
     * later actions use the server value.
     */
    private int delayId;//申请表id
    private int cspId;//进度计划id
    private int projectId;//项目id
    private TextView device_info;//状态标签
    private TextView name;
    private LinearLayout detailsLinear;
    private GridView mGridView;
    private PullToRefreshScrollView mScrollView;
    private TextView node_count_tx;//影响的节点数量
    private RelativeLayout procedureRela;//审批流程
    private TextView procedureNameTx;//审批流程
    private int esignStatus;//电子签章状态
    private LinearLayout mESignLinear; //电子签章模块
    private TextView mESignNameTx;//电子签章pdfName，pdf标题名称
    private TextView mESignSealTx;//电子签章esignStatusStr
    private TextView annex_size_tx;
    /**
     * Kept from the detail response and passed to the PDF viewer after a successful createpdf (tag
     * 5411).
     */
    private String AccountMsg;//账户状态描叙
    private int AccountStatus;//账户开通状态
    /**
     * Flow used for submission. It starts as the detail's workFlow, is then overwritten by the
     * flow check's workFlowId, and changes again when a flow is tapped in the picker. 0 means no
     * flow is selected.
     */
    private int processId;
    /**
     * Never changed after the detail load. The confirm button compares processId with it to decide
     * which range-person flag applies.
     */
    private int processOldId;//旧流程表ID
    /**
     * Set from each range-person reply (5717), so it describes the flow most recently sent in that
     * request.
     */
    private int isRangePerson;//所选流程是否存在范围人员
    private int isOldRangePerson;//默认流程是否存在范围人员
    private View mESignSealView;		//电子签章-未盖章
    //底部按钮
    private View mDeleteLine,mEditView,mExamineView,mMoreView;
    private LinearLayout mDeleteLinear,mEditLinear,mExamineLinear,mNoExamineLinear,mMoreLinear;
    private TextView mDeleteTx,mEditTx,mSubmitTx,mExamineTx,mMoreTx;

    /**
     * Options shown in the flow picker. Both setProcessData and setProcessList clear it, but only
     * a flow-list reply fills it; ischeck marks the tapped entry.
     */
    private List<GroupEdition> mEditionList = new ArrayList<GroupEdition>();
    /**
     * Stays 0 until the flow check replies, and with 0 the submit button posts to the plain
     * /api/Delay/submit endpoint.
     */
    private int isChonseFlow;//是否存在多个流程（1是0=否） 当不存在多个流程的时候只有立即提交
    /**
     * Number of flows reported by the flow check. More than one sends submission through the
     * picker; one or none submits processId directly.
     */
    private int workFlowCount;
    private int myWorkFlowId;//我的流程表ID
    private GroupEditionAdapter editionAdapter;
    /**
     * Built anew by mProcessBuilder on each non-empty flow list and null before that, which is why
     * callers check for null before show or dismiss.
     */
    private Dialog mProcessDialog;
    private int isShowEditBtn;//是否显示编辑 1 是
    private int isShowDeleteBtn;//是否显示删除 1 是
    private int isShowSubmitBtn;//是否显示提交 1 是
    private int isShowAuditBtn;//是否显示审核 1 是
    private int isShowRejectBtn;//是否显示驳回 1 是
    private int isShowUnAuditBtn;//是否显示反审核
    private int isShowesignbutton;		//是否存在电子签章 1=是
    /**
     * Status 4 is treated the same as 0 when the buttons are laid out.
     */
    private int mDelayStatus;//审核状态(0=未提交，1 = 审核中，2=已审核,3=已驳回)
    /**
     * Only matters when the status is 2: then 1 turns the examine button into a resume-work
     * button.
     */
    private int isStopWork;//是否暂停施工

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        delayId = getIntent().getIntExtra("id", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        // A projectId of 0 (extra absent) selects the workflow entry. There the ids arrive as the
        // string extras delayId and projectIdStr, and a missing companyCode is sent as an empty
        // string. The int fields stay 0 until getDateList reads them from the response.
        if(projectId==0){//说明是从工作流进来的
            url="/api/Delay/detail";
            params.put("delayId", getIntent().getStringExtra("delayId"));
            params.put("projectId", getIntent().getStringExtra("projectIdStr"));
            params.put("companycode", getIntent().getStringExtra("companyCode")==null ? "" : getIntent().getStringExtra("companyCode"));
        }else{
            url="/api/Delay/detail";
            params.put("delayId", delayId);
            params.put("projectId", projectId);
        }
        setOperationImage(R.mipmap.icon_all_xm);
        // The receiver reloads the details when "project_delay_details" is broadcast. It is
        // unregistered in onDestroy, so the register and unregister calls must stay paired.
        mBroadReceiver=new BroadCast();
        IntentFilter filter=new IntentFilter("project_delay_details");
        registerReceiver(mBroadReceiver,filter);
        // Views must be looked up before getData, because the response handler writes straight
        // into these fields.
        initView();
        setLoadingDiaLog(true);
        getData();
    }

    private void initView(){
        device_info=(TextView)findViewById(R.id.order_info);
        name=(TextView)findViewById(R.id.order_name);
        detailsLinear=(LinearLayout)findViewById(R.id.details_linear);
        annex_size_tx = (TextView) findViewById(R.id.annex_size_tx);
        mGridView = (GridView) findViewById(R.id.annex_grid);
        //下拉刷新控件
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        procedureRela=(RelativeLayout)findViewById(R.id.procedure_rela);//审批流程
        procedureRela.setOnClickListener(this);
        procedureNameTx=(TextView)findViewById(R.id.procedure_name_tx);
        // The affected-nodes row has no field and is handled by id in onClick.
        findViewById(R.id.node_linear).setOnClickListener(this);
        node_count_tx=(TextView)findViewById(R.id.node_count_tx);//影响节点数
        mESignLinear = (LinearLayout) findViewById(R.id.e_sign_linear);
        mESignLinear.setOnClickListener(this);
        findViewById(R.id.signature_linear).setOnClickListener(this);
        mESignNameTx = (TextView) findViewById(R.id.e_sign_name_tx);
        mESignSealTx = (TextView) findViewById(R.id.e_sign_seal_tx);
        mESignSealView = findViewById(R.id.e_sign_seal_view);          //电子签章view（未盖章）

        //底部按钮初始化，赋值
        mDeleteLine=findViewById(R.id.measure_delete_view);
        mEditView=findViewById(R.id.measure_edit_view);
        mExamineView=findViewById(R.id.measure_examine_view);
        mMoreView=findViewById(R.id.measure_more_view);
        mDeleteLinear=(LinearLayout)findViewById(R.id.measure_delete_linear);
        mEditLinear=(LinearLayout)findViewById(R.id.measure_edit_linear);
        mExamineLinear=(LinearLayout)findViewById(R.id.measure_examine_linear);
        mNoExamineLinear=(LinearLayout)findViewById(R.id.measure_no_examine_linear);
        mMoreLinear=(LinearLayout)findViewById(R.id.measure_more_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mNoExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);
        mDeleteTx=(TextView)findViewById(R.id.measure_delete_tx);
        mEditTx=(TextView)findViewById(R.id.measure_edit_tx);
        mSubmitTx=(TextView)findViewById(R.id.measure_submit_tx);
        // Submit is a bare TextView with no container, so onClick handles it by the TextView's own
        // id.
        mSubmitTx.setOnClickListener(this);
        mExamineTx=(TextView)findViewById(R.id.measure_examine_tx);
        mMoreTx=(TextView)findViewById(R.id.measure_more_tx);
    }

    /**
     * Posts params to url with tag 357. Callers are onCreate, pull-down, a successful submit or
     * resume (20872) and the refresh broadcast; a failed load closes the screen in onFailure.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON(url, 357, params, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing more to load, so pull-up only stops the indicator; otherwise it would
        // keep spinning.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int flag) {
        // Both indicators are cleared for every tag before routing, including the range-person
        // check that setProcessData starts with the loading dialog shown.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(flag==357){
            // The flow check is sent even when getDateList rejected the reply. Its URL uses
            // projectId as updated by getDateList, which matters on the workflow entry path where
            // the field started at 0.
            getDateList(result);
            _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=1&projectid="+ projectId, 5682, this);
        }else if(flag==732){
            JSONObject resultData = Utils.jsonIsTrue(result);
            if(resultData.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(DelayNewDetailsActivity.this, new String[]{"project_delay"});
                DialogBox.alertFins(DelayNewDetailsActivity.this, resultData.getString("msg"));
            }else{
                DialogBox.alert(DelayNewDetailsActivity.this, resultData.getString("msg"));
            }
        }else if(flag==20872){
            JSONObject resultData = Utils.jsonIsTrue(result);
            if(resultData.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(DelayNewDetailsActivity.this, new String[]{"project_delay"});
                ToastUtils.showShortCenterToast(this, resultData.getString("msg"));
                getData();
            }else{
                DialogBox.alert(this, resultData.getString("msg"));
            }
        }else if(flag==5682){
            JSONObject result_info = Utils.jsonIsTrue(result);
            if(result_info.getIntValue("status")==200){
                setProcessData(result);
            }else{
                ToastUtils.showShortToast(DelayNewDetailsActivity.this, result_info.getString("msg"));
            }
        }else if(flag==5475){
            JSONObject result_info = Utils.jsonIsTrue(result);
            if(result_info.getIntValue("status")==200){
                setProcessList(result);
            }else{
                ToastUtils.showShortToast(DelayNewDetailsActivity.this, result_info.getString("msg"));
            }
        }else if(flag==5411){//生成PDF
            JSONObject resultData = Utils.jsonIsTrue(result);
            if(resultData.getIntValue("status")==200){
                JSONObject base = JSON.parseObject(resultData.getString("data"));
                startActivity(new Intent(this, ESignPDFWebViewActivity.class)
                        .putExtra("title", base.getString("pdfName"))
                        .putExtra("downPath", base.getString("pdfPath"))
                        .putExtra("path", base.getString("htmlPath"))
                        .putExtra("module", 6)
                        .putExtra("AccountStatus", AccountStatus)
                        .putExtra("AccountMsg", AccountMsg)
                        .putExtra("id", delayId)
                        .putExtra("projectId", projectId));
            }else{
                ToastUtils.showShortCenterToast(DelayNewDetailsActivity.this, resultData.getString("msg"));
            }
        }else if(flag==5717) {//是否存在范围人员
            JSONObject result_info = Utils.jsonIsTrue(result);
            if(result_info.getIntValue("status")==200){
                JSONObject resultData = JSON.parseObject(result_info.getString("data"));
                SharePreferencesUtils.setBasePreferencesInteger(this, "rangePersonnodeId", resultData.getIntValue("rangePersonnodeId"));
                isRangePerson = resultData.getIntValue("isRangePerson");
            }else{
                DialogBox.alert(this, result_info.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed detail load closes the screen, because there is nothing to show. Other
        // failures leave the page as it is and only report through Config.setRequestFailure.
        if(flag==357){
            finish();
        }
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_delay_delaydeclaration_new_details_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Top-right action sheet with a single item. REORDER_TO_FRONT brings an existing summary
        // screen forward instead of stacking a new copy; it receives the current projectId.
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("回到项目动态", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(DelayNewDetailsActivity.this, ProjectSummaryNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * <li>获取填充数据
     * @param result 接口返回的数据
     */
    private void getDateList(String result){
        // A non-200 reply shows the server message and leaves the views from the previous load
        // untouched.
        JSONObject resultMap=Utils.jsonIsTrue(result);
        if(resultMap.getIntValue("status")!=200){
            DialogBox.alertFins(DelayNewDetailsActivity.this, resultMap.getString("msg"));
            return;
        }
        // The data object is parsed again from the raw result. A null data returns before any view
        // changes.
        JSONObject data =JSON.parseObject(JSON.parseObject(result).getString("data"));
        if(data==null)return;

        // Server ids replace the intent values, so every later request sends the ids the server
        // returned.
        delayId = data.getIntValue("id");
        cspId = data.getIntValue("cspId");
        projectId = data.getIntValue("projectId");
        // Rows are rebuilt from scratch on each load so a refresh does not duplicate them.
        detailsLinear.removeAllViews();
        if(TextUtils.isEmpty(data.getString("statusStr"))){
            device_info.setVisibility(View.GONE);
        }else{
            device_info.setVisibility(View.VISIBLE);
            device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            // fontColor is accepted with or without a leading '#': a value like "FF6600" is
            // prefixed before parsing. A null or unparsable colour throws and is caught; the
            // stroke and text colour are then left unset, but the label text below is still shown.
            try {
                GradientDrawable iconDrawable = (GradientDrawable) device_info.getBackground();
                iconDrawable.setColor(Color.TRANSPARENT);
                if(data.getString("fontColor").contains("#")){
                    iconDrawable.setStroke(1, Color.parseColor(data.getString("fontColor")));
                    device_info.setTextColor(Color.parseColor(data.getString("fontColor")));
                }else{
                    iconDrawable.setStroke(1, Color.parseColor("#"+data.getString("fontColor")));
                    device_info.setTextColor(Color.parseColor("#"+data.getString("fontColor")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Spaces pad the text inside the outlined label.
            device_info.setText(" " + data.getString("statusStr") + " ");
        }
        name.setText(data.getString("delayTypeStr"));
        // A 12 dp spacer follows the title; the rows below it use 8 dp spacers.
        detailsLinear.addView(getLinesView(this, 12));
        if(!TextUtils.isEmpty(data.getString("reasonTypeStr"))){
            detailsLinear.addView(getDetailsGroup(this,"原因类型：",data.getString("reasonTypeStr")));
            detailsLinear.addView(getLinesView(this, 8));
        }
        detailsLinear.addView(getDetailsGroup(this,"延期天数：", data.getString("day") + "天"));
        detailsLinear.addView(getLinesView(this, 8));

        // For delayType 3 the delay-node row appears only when a node name exists. Any other type
        // shows the begin date, with "----" when it is empty.
        if(data.getIntValue("delayType")==3){//工程延期
            if(!TextUtils.isEmpty(data.getString("cspNodeName"))){//计划
                detailsLinear.addView(getDetailsGroup(this,"延期节点：",data.getString("cspNodeName")));
                detailsLinear.addView(getLinesView(this, 8));
            }
        }else{//工期延期
            detailsLinear.addView(getDetailsGroup(this,"开始日期：", !TextUtils.isEmpty(data.getString("beginDate")) ? data.getString("beginDate") : "----"));
            detailsLinear.addView(getLinesView(this, 8));
        }
        if(!TextUtils.isEmpty(data.getString("reasonRemark"))){
            detailsLinear.addView(getDetailsGroup(this,"延期原因：",data.getString("reasonRemark")));
            detailsLinear.addView(getLinesView(this, 8));
        }
        if(!TextUtils.isEmpty(data.getString("userName"))){
            detailsLinear.addView(getDetailsGroup(this,"创建人员：",data.getString("userName")));
            detailsLinear.addView(getLinesView(this, 8));
        }
        if(!TextUtils.isEmpty(data.getString("createTime"))){
            detailsLinear.addView(getDetailsGroup(this,"创建时间：",data.getString("createTime")));
            detailsLinear.addView(getLinesView(this, 8));
        }
        // Remark is the last row, so no spacer follows it.
        if(!TextUtils.isEmpty(data.getString("remark"))){
            detailsLinear.addView(getDetailsGroup(this,"备注：",data.getString("remark")));
        }
        //***** 添加附件
        imageRows.clear();
        JSONArray array = JSON.parseArray(data.getString("imageRows"));
        if(array!=null){
            for (int i = 0; i < array.size(); i++) {
                JSONObject ary= array.getJSONObject(i);
                PicsItems pics=new PicsItems();
                pics.setImg_url(Utils.getImageFileUrl(ary.getString("path").trim()));
                imageRows.add(pics);
            }
        }


        // With three or more images the extra background view and its container are shown; with
        // one or two they are hidden.
        if(imageRows!=null && imageRows.size()>0){//对于附件的填充
            findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            if(imageRows.size()>=3){
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                findViewById(R.id.annex_rela).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) mGridView.getLayoutParams();
            // The grid widens with the image count so every image sits in one scrolling row. With
            // n images, the screen width W is multiplied by 1 for up to 3 images, 2 for up to 6, 3
            // for up to 9 and one more per further three. Then 25dp per image is taken off.
            // Example: W=1080 and 25dp=75px with n=6 gives 2160-450=1710.
            int width = ( DynamicView.dynamicWidth(this)*(imageRows.size() <= 3 ? 1 : ( imageRows.size() <= 6 ? 2 : ( imageRows.size() <= 9 ? 3 : ( imageRows.size() + 2 ) / 3 )) ) ) - (imageRows.size()*Utils.dp2px(this, 25));
            // When n is not a multiple of 3 the width is recomputed as a third of W per image, and
            // W/3 is integer division. Example: W=1080, n=4 gives 360*4-4*75=1140. For multiples
            // of 3 the two formulas agree.
            if(imageRows.size()%3 != 0 ) width=DynamicView.dynamicWidth(this)/3 * imageRows.size()- (imageRows.size()*Utils.dp2px(this, 25));
            // Height wraps the content, while the width computed above holds all columns in a
            // single row.
            layoutParams.width=width;
            layoutParams.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(this, 60), Utils.getUISize(this, 0.255), findViewById(R.id.annex_bg_view));
            mGridView.setLayoutParams(layoutParams);
            // One column per image together with the widened grid keeps every image on one line.
            // The spacing value is in pixels.
            mGridView.setNumColumns(imageRows.size());
            mGridView.setHorizontalSpacing(10);
            mGridView.setAdapter( new ImgGridAdapter(this, imageRows));
            // Grid taps reach the default branch of onItemClick, which opens the preview.
            mGridView.setOnItemClickListener(this);
            annex_size_tx.setText("共 "+ imageRows.size() +" 张");
        }else{
            findViewById(R.id.annex_linear).setVisibility(View.GONE);
        }

        // isShowesign only toggles the signature row. The bottom "initiate signing" button uses
        // isShowesignbutton further down.
        if(data.getIntValue("isShowesign")==1){
            findViewById(R.id.signature_linear).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.signature_linear).setVisibility(View.GONE);
        }
        node_count_tx.setText("影响的工程节点("+data.getIntValue("influenceNodeCount")+")");
        mESignNameTx.setText(data.getString("pdfName"));
        // The html path and the pdf path are kept as view tags, and onClick reads them back for
        // the e-sign and signature rows.
        mESignNameTx.setTag(data.getString("htmlPath"));//电子签章html文件路径
        mESignSealTx.setText(data.getString("esignStatusStr"));//电子签章盖章显示
        mESignSealTx.setTag(data.getString("pdfPath"));//电子签章下载路径
        AccountMsg = data.getString("AccountMsg");
        AccountStatus = data.getIntValue("AccountStatus");
        esignStatus = data.getIntValue("esignStatus");//电子签章状态（2=已签署盖章）
        // Both fields start from the same workFlow so the confirm button can tell whether the
        // default flow is still selected. The flow check later overwrites processId but not
        // processOldId.
        processId=data.getIntValue("workFlow");
        processOldId=data.getIntValue("workFlow");
        myWorkFlowId = data.getIntValue("myWorkFlowId");
        isOldRangePerson=data.getIntValue("isRangePerson");
        procedureNameTx.setText(data.getString("nodeName"));

        // The approval-flow row is shown only when the reply has a nonzero myWorkFlowId, because
        // that id is what onClick opens.
        if(data.getIntValue("myWorkFlowId")==0){
            procedureRela.setVisibility(View.GONE);
        }else{
            procedureRela.setVisibility(View.VISIBLE);
        }
        // The server flags must be stored before setBottomButton runs, because it reads them.
        mDelayStatus = data.getIntValue("status");
        isStopWork=data.getIntValue("isStop");
        isShowAuditBtn=data.getIntValue("isShowAuditBtn");
        isShowUnAuditBtn=data.getIntValue("isShowUnAuditBtn");
        isShowRejectBtn=data.getIntValue("isShowRejectBtn");
        isShowSubmitBtn = data.getIntValue("isShowSubmitBtn");
        isShowDeleteBtn = data.getIntValue("isShowDeleteBtn");
        isShowEditBtn = data.getIntValue("isShowEditBtn");
        isShowesignbutton=data.getIntValue("isShowesignbutton");
        // Status mapping: 0 and 4 offer edit, delete and submit; 1 and 3 offer audit and reject; 2
        // offers revoke, plus resume when work is stopped. Any other status leaves the buttons as
        // the previous load set them.
        if (mDelayStatus==0) {//0未审核的
            setBottomButton(1,1,1,0,0,0);
        } else if (mDelayStatus==1) {//1审核中的
            setBottomButton(0,0,0,1,1,0);
        }else if (mDelayStatus==2) {//2已审核的
            // These lines must run after setBottomButton, which would otherwise reset the examine
            // text to "audit". They show the resume button whether or not isShowAuditBtn is 1.
            if (isStopWork==1) {//暂停施工，可复工
                setBottomButton(0,0,0,1,0,1);
                mExamineLinear.setVisibility(View.VISIBLE);
                mExamineTx.setText("复工");
                mExamineView.setBackgroundResource(R.mipmap.icon_rectification_retest);
            } else {//撤销
                setBottomButton(0,0,0,0,0,1);
            }
        }else if (mDelayStatus==3) {//3已驳回的
            setBottomButton(0,0,0,1,1,0);
        }else if (mDelayStatus==4) {
            setBottomButton(1,1,1,0,0,0);
        }
        // The signing button reuses the "more" slot and is set after setBottomButton, so it
        // replaces a reject button that was shown there. onClick still decides what the slot does
        // from mDelayStatus.
        if (isShowesignbutton==1) {
            mMoreView.setBackgroundResource(R.mipmap.icon_rectification_initiate_signature);
            mMoreTx.setText("发起签署");
            mMoreLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * @param edit 编辑
     * @param delete 删除
     * @param submit 提交
     * @param examine 审核
     * @param reject 驳回
     * @param noexamine 撤销
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int reject, int noexamine){
        // Each button shows only when its argument is 1, its server flag is 1 and the package
        // condition holds. That condition is a pack type other than 13 with the other
        // ProjectDisUtils condition not 1, or pack type 13 with that condition 2; for example,
        // pack type 13 with condition 1 hides all six buttons.
        if (edit==1 && isShowEditBtn==1 && ((ProjectDisUtils.getAppPackType() != 13  && ProjectDisUtils.getHaierCondition() != 1) || ( ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {//0未审核的---可编辑
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (delete==1 && isShowDeleteBtn==1 && ((ProjectDisUtils.getAppPackType() != 13  && ProjectDisUtils.getHaierCondition() != 1) || ( ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {//0未审核的---可删除
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submit==1 && isShowSubmitBtn==1 && ((ProjectDisUtils.getAppPackType() != 13  && ProjectDisUtils.getHaierCondition() != 1) || ( ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {//0未审核的---可提交
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        // Showing the audit button also resets its icon and text, which undoes a "resume" label
        // left from an earlier load.
        if (examine==1 && isShowAuditBtn==1 && ((ProjectDisUtils.getAppPackType() != 13  && ProjectDisUtils.getHaierCondition() != 1) || ( ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {//1审核中的---审核
            mExamineLinear.setVisibility(View.VISIBLE);
            mExamineView.setBackgroundResource(R.mipmap.icon_rectification_to_examine);
            mExamineTx.setText("审核");
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // Reject shares mMoreLinear with the signing button, so hiding it here also hides the
        // signing button until getDateList shows it again.
        if (reject==1 && isShowRejectBtn==1 && ((ProjectDisUtils.getAppPackType() != 13  && ProjectDisUtils.getHaierCondition() != 1) || ( ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {//1审核中的---驳回
            mMoreLinear.setVisibility(View.VISIBLE);
            mMoreView.setBackgroundResource(R.mipmap.icon_delay_reject);
            mMoreTx.setText("驳回");
        } else {
            mMoreLinear.setVisibility(View.GONE);
        }
        if (noexamine==1 && isShowUnAuditBtn==1 && ((ProjectDisUtils.getAppPackType() != 13  && ProjectDisUtils.getHaierCondition() != 1) || ( ProjectDisUtils.getAppPackType() == 13 && ProjectDisUtils.getHaierCondition() == 2))) {//2已审核的---撤销
            mNoExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mNoExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.procedure_rela://审批流程
                // Opens the approval details for myWorkFlowId; the row is only visible when that
                // id is nonzero.
                startActivity(new Intent(this, ApprovalDetailsNewActivity.class).putExtra("id",myWorkFlowId).putExtra("intentType", 1));
                break;
            case R.id.node_linear://影响的工程节点
                startActivity(new Intent(this, SeeDelayNodeActivity.class)
                        .putExtra("delayId", delayId)
                        .putExtra("projectId", projectId)
                        .putExtra("cspId", cspId));
                break;
            // Both signing rows open the same viewer. Its title, html path and download path come
            // from the views and tags filled by getDateList.
            case R.id.e_sign_linear:         //电子签章
            case R.id.signature_linear:
                startActivity(new Intent(this, ESignPDFWebViewActivity.class)
                        .putExtra("title", mESignNameTx.getText().toString())//标题
                        .putExtra("path", (String)mESignNameTx.getTag())//html文件路径
                        .putExtra("downPath", (String)mESignSealTx.getTag()));
                break;
            case R.id.measure_delete_linear://删除
                // Delete needs confirmation. The positive button posts with tag 732; the negative
                // listener does nothing beyond closing the dialog.
                new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("确定删除该延期吗？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/delete", 732,
                                        mapParameter(put("id", delayId)),DelayNewDetailsActivity.this);
                            }
                        }).setNegativeButton("取消", ContextCompat.getColor(this, R.color.purpose_important_color_212121), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.measure_edit_linear://编辑
                startActivity(new Intent(this, ExtensionRequestEditActivity.class).putExtra("id",delayId).putExtra("projectId", projectId));
                break;
            case R.id.measure_examine_linear://审核OR复工
                // Uses the same test that getDateList used to relabel the button, so label and
                // action stay in step.
                if (mDelayStatus==2 && isStopWork==1) {//复工
                    // The date picker starts at today. monthOfYear is zero-based, hence the +1,
                    // and single-digit months and days are sent without zero padding.
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int years, int monthOfYear, int dayOfMonth){
                                    setLoadingDiaLog(true);
                                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/renew", 20872,
                                            mapParameter(put("delayid", delayId),put("renewdate",years+"-"+(monthOfYear+1)+"-"+dayOfMonth)),DelayNewDetailsActivity.this);
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // Blocking descendant focus keeps the picker's fields from taking focus, so
                    // typing into them cannot open the soft keyboard.
                    dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    dialog.show();
                } else {//审核
                    // The dialog receives both the audit and the reject endpoints. It differs from
                    // the one opened by the "more" button only in the mode number passed to
                    // setToExamine.
                    new ToExamineJsonDialog(this).builder()
                            .setChannel(7)
                            .setToExamine(2)
                            .setUrl("/api/Delay/audit", "/api/Delay/reject")
                            .setMap(mapParameter(put("projectid", projectId),put("id",delayId)))
                            .setCanceledOnTouchOutside(false)
                            .show();
                }
                break;
            case R.id.measure_no_examine_linear://撤销
                // A signed request (esignStatus 2) cannot be revoked. The toast is shown and break
                // skips the revoke dialog.
                if(esignStatus == 2){//已签章无法反审核
                    ToastUtils.showShortCenterToast(this, "该项目延期已签署盖章，无法反审核。");
                    break;
                }
                new ToExamineJsonDialog(this).builder()
                        .setChannel(7)
                        .setToExamine(3)
                        .setUrl("/api/Delay/unaudit")
                        .setMap(mapParameter(put("projectid", projectId),put("id",delayId)))
                        .setCanceledOnTouchOutside(false)
                        .show();
                break;
            case R.id.measure_more_linear://更多
                // For status 1 or 3 the "more" slot opens the audit/reject dialog. Otherwise it
                // requests PDF creation (tag 5411), but only when the signing button flag is 1.
                if (mDelayStatus==1 || mDelayStatus==3) {
                    new ToExamineJsonDialog(this).builder()
                            .setChannel(7)
                            .setToExamine(1)
                            .setUrl("/api/Delay/audit", "/api/Delay/reject")
                            .setMap(mapParameter(put("projectid", projectId),put("id",delayId)))
                            .setCanceledOnTouchOutside(false)
                            .show();
                } else {//发起签署
                    if(isShowesignbutton==1){
                        setLoadingDiaLog(true);
                        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/createpdf", 5411,
                                mapParameter(put("id",delayId)),DelayNewDetailsActivity.this);
                    }
                }
                break;

            case R.id.measure_submit_tx://提交
                // Submission routes: with no flow and selection enabled, the flow list is loaded
                // only when more than one flow exists. With a flow set and more than one flow, the
                // existing picker reopens. With one flow, submitflow posts processId, going
                // through reviewer selection when isRangePerson is 1. With selection disabled, the
                // plain submit is posted. Example: isChonseFlow 1, workFlowCount 1, processId 5
                // posts submitflow with flowId 5.
                if( processId == 0 && isChonseFlow == 1){   //提交的时候 如果isChonseFlow==1存在多个流程，如果存在多个流程跳转出dialog 选择流程
                    if(workFlowCount > 1){
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+ projectId +"&type=1", 5475, this);
                    }
                }else{
                    if(isChonseFlow == 1){
                        if( workFlowCount > 1 ){
                            // Only a flow-list reply fills the list, so without one this shows the
                            // no-flow toast instead of the picker.
                            if(mEditionList.size() == 0){
                                ToastUtils.showShortCenterToast(DelayNewDetailsActivity.this, "暂无相关流程");
                                return ;
                            }
                            if(mProcessDialog!=null)mProcessDialog.show();
                        }else{
                            if(isRangePerson==1){
                                SelectNodeReviewerJsonManager.getInstance()
                                        .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 8)
                                        .getView("/api/Delay/submitflow", mapParameter(put("id", delayId),put("projectId", projectId),put("flowId", processId)), 20872);
                            }else{
                                setLoadingDiaLog(true);
                                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/submitflow", 20872,
                                        mapParameter(put("id",delayId),put("projectId", projectId),put("flowId", processId)),DelayNewDetailsActivity.this);
                            }
                        }
                    }else{
                        // The plain submit sends "projectid" in lower case, whereas submitflow
                        // sends "projectId".
                        setLoadingDiaLog(true);
                        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/submit", 20872,
                                mapParameter(put("id",delayId),put("projectid",projectId)),DelayNewDetailsActivity.this);
                    }
                }
                break;
            case R.id.determine_btn: //选择流程 确定按钮
                // processId may already hold the flow-check default, so confirming without a tap
                // submits that flow.
                if(processId == 0){
                    ToastUtils.showShortToast(DelayNewDetailsActivity.this,"请选择一项审批流程");
                    return ;
                }
                boolean isRangePersonPanduan;
                // The default flow uses the flag from the detail reply; any other flow uses the
                // flag from the last range-person reply. Example: default 3, tapped 7 with
                // isRangePerson 1 goes through reviewer selection.
                if(processId == processOldId ){//是默认流程
                    isRangePersonPanduan = isOldRangePerson == 1 ? true : false;
                }else{//不是默认流程
                    isRangePersonPanduan = isRangePerson == 1 ? true : false;
                }
                if(isRangePersonPanduan){
                    SelectNodeReviewerJsonManager.getInstance()
                            .SelectNodeReviewerInit(this, getLoadingDialog(), projectId, processId, myWorkFlowId, 8)
                            .getView("/api/Delay/submitflow", mapParameter(put("id", delayId),put("projectId", projectId),put("flowId", processId)), 20872);
                }else{
                    setLoadingDiaLog(true);
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/submitflow", 20872,
                            mapParameter(put("id",delayId),put("projectId", projectId),put("flowId", processId)),DelayNewDetailsActivity.this);
                }
                // The dialog closes only here, once a flow id is set, because mProcessBuilder
                // makes it non-cancelable.
                if(mProcessDialog!=null)mProcessDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new picker dialog each time it is called. The list is given a fixed height from
     * Utils.getUISize with ratio 0.5, and the panel is 85% of the screen width, e.g. 1080 px gives
     * 918 px. The confirm button and the list route back to this activity's onClick and
     * onItemClick.
     */
    private void mProcessBuilder(){//选择流程的对话框
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        ListView listView = (ListView)view.findViewById(R.id.company_list);
        Button fileManager_dialog_buttom = (Button) view.findViewById(R.id.determine_btn);
        int width = Utils.getUISize(this, 0.5);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width));

        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, mEditionList);

        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams( (int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        listView.setAdapter(editionAdapter);
        fileManager_dialog_buttom.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void setProcessData(String result){
        //校验项目支持选择多个流程，获得默认流程ID
        mEditionList.clear();
        // Runs only after onSuccess has seen status 200, and reads the data object from that
        // reply.
        JSONObject result_info = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        workFlowCount = result_info.getIntValue("workFlowCount");
        isChonseFlow = result_info.getIntValue("isEnable");
        if(isChonseFlow == 1){
            mSubmitTx.setText("提交审批");
        }else{
            mSubmitTx.setText("立即提交");
        }
        // The flow check's default flow replaces the detail's workFlow; processOldId keeps the
        // detail value.
        processId = result_info.getIntValue("workFlowId");
        //判断是否是多范围人员
        setLoadingDiaLog(true);
        // Asks whether the default flow has range personnel, so that isRangePerson is set before
        // any direct submitflow.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId="
                +projectId+"&flowId="+processId+"&type=1", 5717, this);
        // Selection is enabled but no flow exists, so the server's explanation is shown.
        if(workFlowCount == 0 && isChonseFlow == 1 ){
            DialogBox.alert(this,result_info.getString("msgStr"));
        }
    }
    private void setProcessList(String result){
        mEditionList.clear();
        JSONObject data = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        // Each entry in "row" becomes an unchecked option carrying its id, name and range-person
        // flag.
        JSONArray array = JSON.parseArray(data.getString("row"));
        if (array!=null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = JSON.parseObject(array.get(i).toString());
                GroupEdition edition = new GroupEdition();
                edition.ischeck = false;
                edition.id = object.getIntValue("id");
                edition.isRangePerson = object.getIntValue("isRangePerson");
                edition.company = object.getString("name");
                mEditionList.add(edition);
            }
        }

        //选择多个流程
        if(mEditionList.size() == 0){return ;}
        mProcessBuilder();
        editionAdapter.notifyDataSetChanged();
        mProcessDialog.show();
    }

    /**
     * <li>生成一行详情（标题 + 内容）
     * @param mContext 上下文对象
     * @param hintTxt 标题
     * @param txt 内容
     * @return RelativeLayout
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String hintTxt, String txt){
        // Builds one label and value row. The value is placed to the right of id 100000003, which
        // is the id given to the hint view, so the two ids must stay in step.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hintTxt), params);
        RelativeLayout.LayoutParams params1= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(mContext, 10000005, getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, txt);
        textView.setText(txt);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(textView, params1);
        // The cast requires mContext to implement View.OnClickListener; this activity does.
        relaLayout.setOnClickListener((View.OnClickListener)mContext);
        return relaLayout;
    }

    /**
     * <li>获取分割线
     * @param mContext 上下文
     * @param pix 分割线高度
     * @return View
     */
    private View getLinesView(Activity mContext, int pix){
        View view = new View(mContext);
        // An empty view used only as vertical spacing, with its height converted from dp by
        // Utils.dip2px.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, pix)));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the flow list and the attachment grid use this listener in this class, so the
        // default branch is the grid.
        switch (parent.getId()) {
            case R.id.company_list://多选  选择流程
                // A tap selects the flow and asks the server again for its range-person flag. The
                // confirm button uses the answer when this is not the default flow.
                processId = mEditionList.get(position).id;
                //判断是否是多范围人员
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=israngeperson&projectId="+projectId+"&flowId="+processId+"&type=1", 5717, this);
                // All check marks are cleared before the tapped one is set, so exactly one entry
                // is marked.
                for (int i = 0; i < mEditionList.size(); i++) {
                    GroupEdition edition = mEditionList.get(i);
                    edition.ischeck = false;
                    mEditionList.set(i, edition);
                }
                GroupEdition edition = mEditionList.get(position);
                edition.ischeck = true;
                mEditionList.set( position, edition);
                editionAdapter.notifyDataSetChanged();
                break;
            default://预览
                // The preview gets every attachment URL in grid order and opens at the tapped
                // position.
                List<FileProjectDynamic> imgs=new ArrayList<FileProjectDynamic>();
                for (int i = 0; i < imageRows.size(); i++) {
                    FileProjectDynamic dynamic=new FileProjectDynamic();
                    dynamic.url=imageRows.get(i).getImg_url();
                    imgs.add(dynamic);
                }
                FileLoaderUtil.getInstance(this).mFindFile(imgs, position, "附件预览");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mBroadReceiver);
    }

    @Override
    protected String setTitleString() {
        return "延期详情";
    }

    //页面数据刷新
    class  BroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("project_delay_details")){
                getData();
            }
        }
    }

}
