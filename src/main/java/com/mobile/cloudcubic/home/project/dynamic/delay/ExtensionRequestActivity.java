/*
 * Collects and submits a delay request for a project: start date, number of days, delay type
 * (normal, stop-work or node), reason type, reason, remark, optional photos and an optional
 * approval workflow. On creation it reads intent extras, binds views, shows today's date and asks
 * the server whether this project needs a workflow (request 357). Type lists arrive under request
 * 732 and open one shared single-choice dialog. The mChoseType field decides whether the choice
 * fills the stop-work label or the reason-type label. Submitting validates the form, uploads
 * photos first when needed (20840) and then posts the form (20872) through uploadData, with
 * sumbittype blocking a second submit while a request is pending.
 */
package com.mobile.cloudcubic.home.project.dynamic.delay;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.mine.workorder.news.utils.BubblePopupWindow;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExtensionRequestActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Read from intent extras, each defaulting to 0; isNode equal to 1 puts the screen into
     * node-delay mode.
     */
    private int cspId, projectId, isNode;
    /**
     * Selects which list the shared dialog is filling: 1 means stop-work types (causeTypeId,
     * mOpenStopWorkTx), 2 means reason types (causeId, mCauseTypeTx); it must be set before the
     * 732 request is sent.
     */
    private int mChoseType;
    private TextView mOpenStopWorkTx, delay_name_tx;
    private LinearLayout stopworkLinear;
    private TextView mStartTimeTx;
    private TextView mCauseTypeTx;
    private TextView mReasonForDelayTx;
    private Button mMinusBtn, mPlusBtn;
    private EditText mNumberComplementPercent;
    private EditText mInputCause;
    private LinearLayout mStarttimeLinear;
    private LinearLayout mCauseTypeLinear;
    private LinearLayout mReasonForDelayLinear;
    private LinearLayout mDelayLinear;
    private View passView, noPassView;
    private TextView delay_name1_tx, delay_name2_tx;

    private TextView checkProcess;
    private RelativeLayout checkProcessRela;

    /**
     * Workflow id, taken from the 357 response or from the workflow picker result; 0 means none,
     * and then no flowId is sent.
     */
    private int processId;
    /**
     * Set to 1 whenever the day-count row is hidden for a stop-work delay, and to 0 when it is
     * shown.
     */
    private int isStopWork;
    private ImageSelectView mSelectView;
    private DatePickerDialog mDialog;
    /**
     * Captured when the field is initialised and used only for the date picker's initial date.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * In uploadData a value of 2 adds isstop=1 and 3 adds isnode=1; the node-count row refuses to
     * open while this is 0.
     */
    private int causeTypeId = 1;//类型1非暂停项目；2暂停项目; 3:节点延期
    private int causeId;//原因
    private String causeTypeName;//暂停状态名称
    private String causeName;//延期原因名称
    /**
     * Refreshed from the reason text view's tag on each submit; a blank tag becomes "" and blocks
     * submission.
     */
    private String mReasonId = "";//延期原因ID
    /**
     * workFlowCount, msgStr and isChonseFlow come from the 357 response; when isChonseFlow is 1,
     * submit needs workFlowCount above 0 (otherwise msgStr is shown) and a nonzero processId.
     */
    private int workFlowCount;
    private String msgStr;
    private int isChonseFlow;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_activity_extension_request_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        // App pack type 13 also switches the field labels in initView to the alternative wording.
        if (ProjectDisUtils.getAppPackType() == 13)
            return "拖期申请";
        else
            return "申请延期";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras read as 0, so a call without projectId queries and submits for project 0.
        isNode = getIntent().getIntExtra("isNode", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);

        // Must run before the date line below, because mStartTimeTx is only assigned inside
        // initView.
        initView();

        // Pattern gives a zero-padded date, while the date picker later writes unpadded parts;
        // both forms are sent as beginDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        mStartTimeTx.setText(sdf.format(new Date(System.currentTimeMillis())));
        mChoseType = 1;
        // The loading dialog stays up until the 357 request ends in onSuccess or onFailure.
        setLoadingDiaLog(true);
        getData();
    }

    private void initView() {
        findViewById(R.id.explain_view).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        delay_name_tx = (TextView) findViewById(R.id.delay_name_tx);
        delay_name1_tx = (TextView) findViewById(R.id.delay_name1_tx);
        delay_name2_tx = (TextView) findViewById(R.id.delay_name2_tx);
        if (ProjectDisUtils.getAppPackType() == 13){
            delay_name_tx.setText("拖期天数");
            delay_name1_tx.setText("拖期原因");
            delay_name2_tx.setText("停工拖期");
        }
        stopworkLinear = (LinearLayout) findViewById(R.id.stopwork_linear);
        mOpenStopWorkTx = (TextView) findViewById(R.id.open_stopwork_tx);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        // Node mode fixes causeTypeId to 3 and hides the stop option; neither type option gets a
        // click listener, so the type cannot be changed here.
        if (isNode==1){
            mOpenStopWorkTx.setText("节点延期");
            causeTypeId = 3;
            getTextView(R.id.pass_tx).setText("节点延期");
            findViewById(R.id.no_pass_added_follow_up).setVisibility(View.GONE);
        }else{
            findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
            findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        }
        mDelayLinear = (LinearLayout)findViewById(R.id.delay_linear);
        mStartTimeTx = (TextView) findViewById(R.id.extension_starttime_tx);
        mCauseTypeTx = (TextView) findViewById(R.id.extension_cause_type_tx);
        mReasonForDelayTx = (TextView) findViewById(R.id.extension_Reason_for_delay_tx);
        ((LinearLayout) findViewById(R.id.extemsion_node_count_linear)).setOnClickListener(this);
        mMinusBtn = (Button) findViewById(R.id.extension_minus_button);
        mPlusBtn = (Button) findViewById(R.id.extension_plus_button);
        mNumberComplementPercent = (EditText) findViewById(R.id.extension_number_complement_percent);
        mInputCause = (EditText) findViewById(R.id.entension_input_cause);
        mStarttimeLinear = (LinearLayout) findViewById(R.id.extension_starttime_linear);
        mCauseTypeLinear = (LinearLayout) findViewById(R.id.extension_cause_type_linear);
        mReasonForDelayLinear = (LinearLayout) findViewById(R.id.extension_Reason_for_delay_linear);

        checkProcessRela = (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcess = (TextView) findViewById(R.id.check_process);
        checkProcessRela.setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // The camera tile opens the multi-image picker (at most 9 images, current selection
        // preselected); its result returns to onActivityResult under code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ExtensionRequestActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }

        });
        // Sets the JVM default locale from the resource configuration before the date picker is
        // built.
        Locale.setDefault(getResources().getConfiguration().locale);

        // Built once, starting on the captured calendar date; monthOfYear is zero-based, so
        // picking month index 2, day 5 writes year + "-3-5".
        mDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                mStartTimeTx.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Blocking descendant focus keeps the picker's fields from taking keyboard input, so dates
        // change only by scrolling.
        mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Checked means stop-work: the day-count row is hidden, which also turns off the day
        // validation on submit.
        if (isChecked) {
            isStopWork = 1;
            mDelayLinear.setVisibility(View.GONE);
        } else {
            isStopWork = 0;
            mDelayLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the form listeners, then starts the workflow check whose response fills the
     * workflow fields.
     */
    private void getData() {
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
        mStarttimeLinear.setOnClickListener(this);
        mCauseTypeLinear.setOnClickListener(this);
        mReasonForDelayLinear.setOnClickListener(this);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=1&projectid=" + projectId, 357, this);   //流程项目
    }

    /**
     * Submit guard: cleared when a submit starts and set back to true by every onSuccess and
     * onFailure.
     */
    private boolean sumbittype = true;

    @Override
    public void onSuccess(String result, int requestCode) {
        // Any successful response, whatever its code, re-enables submit and hides the loading
        // dialog.
        sumbittype = true;
        setLoadingDiaLog(false);
        // 732 here is a network code shared by both type-list requests; the same number is also
        // the picker's activity result code, but that arrives through onActivityResult instead.
        if (requestCode == 732) {  // 选择
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                setCauseType(result);
            } else {
                ToastUtils.showShortToast(ExtensionRequestActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20840) {//验证图片
            // The upload response body is passed on unchanged as imagePath for the form post.
            uploadData(result);
        } else if (requestCode == 20872) {// 提交延期
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                // On success the "project_delay" broadcast is sent, the selected image paths go to
                // UploadPicsUtils with addUrl and projectName from the response, and a closing
                // alert is shown.
                JSONObject jsonObj = JSON.parseObject(jsonObject.getString("data"));
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"});
                UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonObj.getString("addUrl"), jsonObj.getString("projectName"), "申请延期");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                sumbittype = true;
                ToastUtils.showShortToast(ExtensionRequestActivity.this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 357) {  //是否流程 判断
            // Any status other than 200 or 500 leaves the workflow fields at 0 and null, so the
            // workflow row keeps its layout visibility.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int mStatus = jsonObject.getIntValue("status");
            if (mStatus == 200) {
                JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                workFlowCount = dataJson.getIntValue("workFlowCount");
                msgStr = dataJson.getString("msgStr");
                isChonseFlow = dataJson.getIntValue("isEnable");
                // isEnable equal to 1 shows the workflow picker row; the submit checks also depend
                // on this value.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = dataJson.getIntValue("workFlowId");
                checkProcess.setText(dataJson.getString("workFlowName"));
            } else if (mStatus == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Resets the loading dialog and submit guard so the user can retry after a failed request.
        setLoadingDiaLog(false);
        sumbittype = true;
        Config.setRequestFailure(this, error);
    }

    /**
     * Turns the response's data array into dialog rows with id and name, marking only the first as
     * checked; when data is absent the dialog still opens, with no rows.
     */
    private void setCauseType(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
        final List<GroupEdition> editionList = new ArrayList<GroupEdition>();
        if (jsonArray != null)
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = JSON.parseObject(jsonArray.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = object.getIntValue("id");
                edition.company = object.getString("name");
                editionList.add(edition);
            }
        mSingleCustomerBuilder(ExtensionRequestActivity.this, editionList);
    }

    /*上传数据*/
    private void uploadData(String result) {
        // Builds the JSON body for /api/Delay/create from the current form; result is the upload
        // response, or "" when there are no images to send.
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("beginDate", mStartTimeTx.getText().toString());
        map.put("days", mNumberComplementPercent.getText().toString());
        // isstop or isnode is added only for types 2 and 3; type 1 sends neither flag here.
        if (causeTypeId == 2) {
            map.put("isstop", "1");
        } else if (causeTypeId == 3){
            map.put("isnode", "1");
        }
        map.put("resonType", causeId + "");
        // Sends the same view tag that the submit check read into mReasonId.
        map.put("reasonId", (String) mReasonForDelayTx.getTag());
        map.put("remark", mInputCause.getText().toString());
        map.put("imagePath", result);
        map.put("projectId", projectId);
        // This writes the isnode key again with the intent extra, and a HashMap keeps only the
        // last value, so that extra is what gets sent.
        map.put("isnode", isNode);
        map.put("cspId", cspId);
        map.put("v", 2);  // 版本

        // Both branches post to the same endpoint with the same code; the only difference is the
        // flowId entry when a workflow is chosen.
        if (processId == 0) {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/create", 20872, map, this);
        } else {
            map.put("flowId", processId);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/create", 20872, map, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.extemsion_node_count_linear:
                // Guard for causeTypeId 0; opening the list also needs the start date text as it
                // is now.
                if (causeTypeId == 0) {
                    ToastUtils.showShortCenterToast(ExtensionRequestActivity.this, "请先选择延期类型");
                    return;
                }
                new DelayNodeUtils(this).builder().getShareDialog(cspId, projectId,causeTypeId, isNode,mStartTimeTx.getText().toString()).show();
                break;
            case R.id.explain_view:
                BubblePopupWindow bubblePopupWindow = new BubblePopupWindow(this);
                View inflate1 = LayoutInflater.from(this).inflate(R.layout.all_bubble_popup_view, null);
                TextView hint_tx = (TextView) inflate1.findViewById(R.id.hint_tx);
                // Help text on how node plan dates shift: stopped nodes keep their plan, nodes
                // starting on or after the delay start move entirely, and nodes already running
                // only move their end date.
                hint_tx.setText("1、如果存在停工并未复工的节点，无需计算计划时间, 显示原始计划时间；\n2、如果节点的计划开工日期>=延期开始日期则整个节点计划开始结束时间都要延期；\n" +
                        "3、如果延期开工日期在计划开工和计划完工日期之间(大于等于计划开工日期并且小于计划结束时间)，则只修改计划完工日期。");
                bubblePopupWindow.setBubbleView(inflate1);
                bubblePopupWindow.show(findViewById(R.id.explain_view), Gravity.BOTTOM, 0);
                break;
            case R.id.extension_Reason_for_delay_linear:
                // The reason dialog receives mReasonForDelayTx, whose tag submit later reads as
                // the reason id.
                new DelayReasonUtils(this).builder().getShareDialog(mReasonForDelayTx, projectId).show();
                break;
            case R.id.extension_cause_type_linear:
                // Setting mChoseType to 2 before the request sends the chosen entry to the
                // reason-type label and causeId.
                mChoseType = 2;
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/getdelayreasontype", 732, mapParameter(), this);
                break;
            case R.id.extension_minus_button:
                // The minus button only decrements values above 1, so 2 becomes 1 and 1 just shows
                // the minimum-day toast.
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                    int day = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    if (day > 1) {
                        mNumberComplementPercent.setText(day - 1 + "");
                    } else {
                        ToastUtils.showShortToast(this, "当前已是最小天数！");
                    }
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.extension_plus_button:
                // Plus has no upper bound; non-numeric text only shows a toast.
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                    int day = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    mNumberComplementPercent.setText(day + 1 + "");
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.extension_starttime_linear:
                mDialog.show();
                break;
            case R.id.no_pass_added_follow_up:
                // Stop-work option: radio icons swap, causeTypeId becomes 2 and the day-count row
                // is hidden.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                causeTypeId = 2;
                isStopWork = 1;
                mDelayLinear.setVisibility(View.GONE);
                break;
            case R.id.pass_added_follow_up:
                // Normal option: causeTypeId returns to 1 and the day-count row is shown again.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                causeTypeId = 1;
                isStopWork = 0;
                mDelayLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.stopwork_linear:
                // Requests the stop-work type list with mChoseType 1, so the dialog writes
                // causeTypeId and mOpenStopWorkTx.
                mChoseType = 1;
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/getdelaytype", 732, mapParameter(), this);
                break;
            case R.id.submit_btn:  // 提交
                // Days are checked only while the row is visible: text must be non-empty, an
                // integer and above 0, so stop-work requests send the days text unchecked.
                if (mDelayLinear.getVisibility() == View.VISIBLE && mNumberComplementPercent.getText().toString().equals("")) {
                    DialogBox.alert(ExtensionRequestActivity.this, "延期天数不能为空！");
                    return;
                } else if (mDelayLinear.getVisibility() == View.VISIBLE) {
                    if (!Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                        ToastUtils.showShortToast(ExtensionRequestActivity.this, "延期天数请输入数字！");
                        return;
                    } else if (Integer.parseInt(mNumberComplementPercent.getText().toString()) <= 0) {
                        ToastUtils.showShortToast(ExtensionRequestActivity.this, "延期天数不能小于等于0！");
                        return;
                    }

                }

                // Reason type is checked by the label text, which is set only by the dialog's
                // confirm button.
                if (mCauseTypeTx.getText().toString().equals("")) {
                    DialogBox.alert(ExtensionRequestActivity.this, "原因类型不能为空！");
                    return;
                }
                // The tag may be null or empty; both become "" and stop the submit.
                mReasonId = (String) mReasonForDelayTx.getTag();
                if (TextUtils.isEmpty(mReasonId))
                    mReasonId = "";
                if (mReasonId.equals("")) {
                    DialogBox.alert(ExtensionRequestActivity.this, "延期原因不能为空！");
                    return;
                }
                // When a workflow is required, a zero workflow count stops with the server's
                // msgStr before the missing-workflow check runs.
                if (isChonseFlow == 1 && workFlowCount == 0) {
                    ToastUtils.showShortCenterToast(ExtensionRequestActivity.this, msgStr);
                    return;
                }
                if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(this, "请选择一项审批流程");
                    return;
                }
                // sumbittype turns false here and comes back only through onSuccess or onFailure,
                // so repeated taps send nothing.
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // getIsWifi returning 1 uploads the images first and continues in onSuccess
                    // under 20840; 2 posts directly with an empty imagePath; any other value sends
                    // nothing.
                    int integer = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if (integer == 1) {
                        //有图片要传的时候才用
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                        return;
                    } else if (integer == 2) {
                        uploadData("");
                    }
                }
                break;
            case R.id.check_process_rela:
                // The workflow picker returns under code 296, and only result code 293 is read
                // back in onActivityResult.
                Intent intent1 = new Intent(this, CheckProcessActivity.class);
                intent1.putExtra("projectId", projectId);
                intent1.putExtra("type", 1);
                startActivityForResult(intent1, 296);
                break;
        }
    }

    /*分类弹出框*/
    private void mSingleCustomerBuilder(final Activity activity, final List<GroupEdition> editionList) {

        // Builds and shows the single-choice dialog; the current pick is kept in fields on every
        // tap and copied into the label only when the confirm button is pressed.
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_activity_extension_dialog, null);

        final ListView companyList = (ListView) view.findViewById(R.id.company_list);
        // The list gets a fixed height from Utils.getUISize(this, 0.5), so long lists scroll
        // inside the dialog.
        int lheight = Utils.getUISize(this, 0.5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, lheight);
        companyList.setLayoutParams(layoutParams);

        TextView checkTxt = (TextView) view.findViewById(R.id.check_title_tx);
        checkTxt.setText("选择延期类型");

        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        View lLayout = view.findViewById(R.id.lLayout_diabg);
        // Dialog body width is 85% of DynamicView.dynamicWidth, with height following its content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT);
        lLayout.setLayoutParams(lp);

        GroupEditionAdapter editionadapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionList);
        companyList.setAdapter(editionadapter);

        View determine_btn = view.findViewById(R.id.determine_btn);
        // Confirm copies the name saved for the current mChoseType into its label; cancelling or
        // touching outside leaves the labels unchanged.
        determine_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mChoseType == 1) {
                    mOpenStopWorkTx.setText(causeTypeName);
                } else if (mChoseType == 2) {
                    mCauseTypeTx.setText(causeName);
                }
                dialog.dismiss();
            }
        });

        // Preselects the first entry to match its checked mark, so confirming without a tap takes
        // item 0; choosing type 2 this way does not hide the day-count row.
        if (editionList.size() > 0) {
            if (mChoseType == 1) {
                causeTypeId = editionList.get(0).id;
                causeTypeName = editionList.get(0).company;
            } else if (mChoseType == 2) {
                causeId = editionList.get(0).id;
                causeName = editionList.get(0).company;
            }
        }


        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // For the stop-work type list, id 2 hides the day-count row and any other id shows
                // it, the same as the radio options.
                if (mChoseType == 1) {
                    causeTypeId = editionList.get(position).id;
                    causeTypeName = editionList.get(position).company;
                    if (causeTypeId == 2) {
                        isStopWork = 1;
                        mDelayLinear.setVisibility(View.GONE);
                    } else {
                        isStopWork = 0;
                        mDelayLinear.setVisibility(View.VISIBLE);
                    }
                } else if (mChoseType == 2) {
                    causeId = editionList.get(position).id;
                    causeName = editionList.get(position).company;
                }
                // Clears every check mark, then marks the tapped row, so exactly one row is
                // checked.
                for (int i = 0; i < editionList.size(); i++) {
                    GroupEdition prodetailinfo = editionList.get(i);
                    prodetailinfo.ischeck = false;
                    editionList.set(i, prodetailinfo);
                }
                GroupEdition businessOrder = editionList.get(position);
                businessOrder.ischeck = true;
                editionList.set(position, businessOrder);
                // A new adapter is set on the same list so the rows redraw with the updated check
                // marks.
                GroupEditionAdapter factoryAdapter = new GroupEditionAdapter(activity, R.layout.home_groupedition_dialog_item, editionList);
                companyList.setAdapter(factoryAdapter);

            }
        });

        dialog.show();
    }

    /**
     * Handles three picker results: 732 image selection, 291 reason selection with result 1001,
     * and 296 workflow selection with result 293.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Replaces the whole image selection with the picker's returned list.
                ArrayList<String> path = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        } else if (requestCode == 291) {
            if (resultCode == 1001) {
                // Sets mReasonId and the label, but submit re-reads the reason id from the label's
                // tag rather than from this field.
                mReasonId = data.getStringExtra("selectId");
                String name = data.getStringExtra("selectName");
                mReasonForDelayTx.setText(Utils.isContentHtml(name));
            }
        } else if (requestCode == 296 && resultCode == 293) {
            // A missing processId extra reads as 0, which counts as no workflow chosen.
            processId = data.getIntExtra("processId", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }
}
