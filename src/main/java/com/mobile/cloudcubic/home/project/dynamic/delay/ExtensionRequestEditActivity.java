/*
 * Edits an existing project delay request. On creation it reads the delay, project and section ids
 * from the intent, asks the server whether an approval flow is enabled, and loads the request
 * detail to fill the form. Every response arrives in onSuccess, told apart by its integer code.
 * Detail data goes to _DataBind, type lists go to a single-choice dialog, upload results go to
 * uploadData, and the edit result triggers a broadcast and an alert. Click handlers, dialogs and
 * the submit path share form state: causeTypeId, causeId, processId and the reason id held as the
 * reason TextView's tag. Submit validates the form, then either uploads the images first or posts
 * the edit directly.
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
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own click and checked-change listener. Network results come back through onSuccess
 * and onFailure, keyed by the code passed with each request.
 */
public class ExtensionRequestEditActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView mOpenStopWorkTx;                                                               //是否停工
    private LinearLayout mDelayLinear;                                                              //申请延期显示layout
    private TextView mStartTimeTx;                                                                  //开工日期
    private TextView mCauseTypeTx;                                                                  //原因类型
    private TextView mReasonForDelayTx;                                                             //延期原因txt
    private Button mMinusBtn;                                                                       //减
    private Button mPlusBtn;                                                                        //加
    private EditText mNumberComplementPercent;                                                      //延期天数
    private EditText mInputCause;                                                                   //输入备注
    private ImageSelectView mSelectView;                                                            //选择图片附件
    private LinearLayout mCauseTypeLinear;                                                          //原因类型点击切换window
    private LinearLayout mReasonForDelayLinear;                                                     //延期原因点击切换window

    private TextView delay_name_tx, delay_name1_tx, delay_name2_tx;                                 //名字显示 （延期天数，延期原因，停工拖期）

    private LinearLayout mStarttimeLinear;                                                          //日期
    private DatePickerDialog mDialog;                                                               //选择日期dialog
    private Calendar calendar = Calendar.getInstance();


    private View passView, noPassView;                                                              //暂停工、无需暂停工
    /**
     * Changes together with the visibility of mDelayLinear: 1 hides the day-count section and 0
     * shows it.
     */
    private int isStopWork;                                                                         //1：停工，0：不停工
    /**
     * Decides which fields the shared code-732 response and its dialog write to. 1 means the delay
     * type (causeTypeId and causeTypeName), 2 means the reason type (causeId and causeName). It
     * must be set before the request is sent, because the response itself does not say which
     * endpoint answered.
     */
    private int mChoseType;                                                                         //创建用，select返回，1：是否停工，2：原因类型
    /**
     * 0 means no type yet, which blocks node selection. 2 is stop-work and 3 is node delay, as
     * read by _DataBind and uploadData. 1 is the other radio option.
     */
    private int causeTypeId;                                                                        //延期类型对应id
    private String causeTypeName;                                                                   //延期类型name
    /**
     * Reason-type id, loaded from "resonType" or set by a dialog click while mChoseType is 2;
     * uploadData sends it back under "resonType".
     */
    private int causeId;
    private String causeName;
    /**
     * Reassigned from the reason TextView's tag on submit; uploadData reads the tag, not this
     * field.
     */
    private String mReasonId = "";                                                                  //延期原因id
    private RelativeLayout checkProcessRela;                                                        //审批流程框
    private TextView checkProcess;                                                                  //审批流程名字

    private int processId; //审批流程id
    /**
     * 1 means approval is enabled; submit then needs workFlowCount above 0 and a non-zero
     * processId.
     */
    private int isChonseFlow; //判断审批流程是否启用
    private int workFlowCount; //判断审批流程条数
    private String msgStr; //审批流程提示语
    /**
     * Guards against a double submit. Submit clears it, and any onSuccess or onFailure call sets
     * it back to true.
     */
    private boolean sumbittype = true;

    private int delayId; //延期申请的id-详情页面
    private int projectId; //项目id
    private int cspId; //标段id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0 for that id, and that 0 is sent unchanged in the requests below.
        delayId = getIntent().getIntExtra("id", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        initView();
        // Points the selection dialog at the delay type until a reason-type list is requested.
        mChoseType = 1;
        setLoadingDiaLog(true);
        // getData only puts today's date in as a placeholder and attaches listeners. The two
        // requests below are sent together, and both code 357 and code 5682 write checkProcess, so
        // whichever answers last sets the approval-flow label.
        getData();

        //审批流程
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=1&" + "projectid=" + projectId, 357, this);

        //获取延期申请详情
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/detail", 5682, mapParameter(put("delayId", delayId), put("projectId", projectId), put("cspId", cspId)), this);
    }

    private void initView() {
        findViewById(R.id.explain_view).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        delay_name_tx = findViewById(R.id.delay_name_tx);
        delay_name1_tx = findViewById(R.id.delay_name1_tx);
        delay_name2_tx = findViewById(R.id.delay_name2_tx);
        // App pack type 13 switches the three labels to the "拖期" wording; setTitleString makes the
        // same check for the title.
        if (ProjectDisUtils.getAppPackType() == 13) {
            delay_name_tx.setText("拖期天数");
            delay_name1_tx.setText("拖期原因");
            delay_name2_tx.setText("停工拖期");
        }

        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);

        mOpenStopWorkTx = findViewById(R.id.open_stopwork_tx);
        mDelayLinear = findViewById(R.id.delay_linear);
        mStartTimeTx = findViewById(R.id.extension_starttime_tx);
        mCauseTypeTx = findViewById(R.id.extension_cause_type_tx);
        mReasonForDelayTx = findViewById(R.id.extension_Reason_for_delay_tx);

        findViewById(R.id.extemsion_node_count_linear).setOnClickListener(this);
        mMinusBtn = findViewById(R.id.extension_minus_button);
        mPlusBtn = findViewById(R.id.extension_plus_button);
        mNumberComplementPercent = findViewById(R.id.extension_number_complement_percent);
        mInputCause = findViewById(R.id.entension_input_cause);

        mStarttimeLinear = findViewById(R.id.extension_starttime_linear);
        mCauseTypeLinear = findViewById(R.id.extension_cause_type_linear);
        mReasonForDelayLinear = findViewById(R.id.extension_Reason_for_delay_linear);

        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcess = findViewById(R.id.check_process);

        checkProcessRela.setOnClickListener(this);

        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.clearStyle(R.color.white);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // Before opening the picker, current results are split: entries with a domain URL are
        // server images, kept in gallPics and counted; local paths go back to the picker as its
        // initial selection.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Rebuilt on each launch so onActivityResult can put the server images ahead of
                // the newly picked files.
                gallPics.clear();
                int count = 0;
                ArrayList<String> filenames = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        count++;
                        gallPics.add(mSelectView.getResults().get(i));
                    } else {
                        filenames.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(ExtensionRequestEditActivity.this, ImagesSelectorActivity.class);
                // The picker limit is 9 minus the server images; for example, 3 server images
                // leave 6 slots, and 9 leave none.
                intent.putExtra("selector_max_image_number", 9 - count);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filenames);
                // This 732 is an activity request code handled in onActivityResult, apart from the
                // network code 732 handled in onSuccess.
                startActivityForResult(intent, 732);
            }
        });

        // Sets the JVM default locale from the resource configuration, which the default-locale
        // SimpleDateFormat in getData then uses.
        Locale.setDefault(getResources().getConfiguration().locale);
        // 显示的年份, 0到11表示月份，0表示一月。
        // 0到11表示月份，0表示一月。参数为 年、月、日
        mDialog = new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. Nothing is zero-padded, so month index
                // 2 and day 5 give "-3-5" rather than the "-03-05" that getData's yyyy-MM-dd
                // pattern writes.
                mStartTimeTx.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Keeps the picker's inner text fields from taking focus, so a date is chosen by scrolling
        // instead of typing.
        mDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
    }

    //暂停工、无需暂停工界面设置（开启、关闭）
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means stop work: the day section is hidden, and submit then skips day
        // validation, since it tests this section's visibility.
        if (isChecked) {
            isStopWork = 1;
            mDelayLinear.setVisibility(View.GONE);
        } else {
            isStopWork = 0;
            mDelayLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes today's date as yyyy-MM-dd and attaches the stepper, date and dropdown listeners; the
     * two radio-option listeners are attached later, in _DataBind.
     */
    private void getData() {
        mStartTimeTx.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
        mStarttimeLinear.setOnClickListener(this);
        mCauseTypeLinear.setOnClickListener(this);
        mReasonForDelayLinear.setOnClickListener(this);
    }

    /**
     * Server image URLs: filled from the detail images in _DataBind and rebuilt from the selection
     * view before each picker launch.
     */
    private ArrayList<String> gallPics = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // initView's findViewById calls need this layout to be set already.
        setContentView(R.layout.home_project_dynamic_activity_extension_request_activity);
    }

    @Override
    protected String setTitleString() {
        if (ProjectDisUtils.getAppPackType() == 13)
            return "编辑拖期申请";
        return "编辑申请延期";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(final String result, int code) {
        // Resets the submit guard on every response, including detail and type-list responses.
        sumbittype = true;
        setLoadingDiaLog(false);
        // 732 answers both getdelaytype and getdelayreasontype; mChoseType tells the dialog which
        // fields to fill.
        if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setCauseType(result);
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }

        } else if (code == 20840) {
            // 20840 is the image upload response; its raw text is treated as the uploaded path
            // list and joined with the server paths in uploadData.
            uploadData(result);
        } else if (code == 20872) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success, notifies the list and details screens by broadcast, then shows the
                // server message through DialogBox.alertFins.
                BRConstants.sendBroadcastActivity(this, new String[]{"project_delay", "project_delay_details"});
                DialogBox.alertFins(ExtensionRequestEditActivity.this, json.getString("msg"));
            } else {
                sumbittype = true;
                ToastUtils.showShortToast(ExtensionRequestEditActivity.this, json.getString("msg"));
            }
        } else if (code == 357) { //审批流程
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                JSONObject jsonData = JSON.parseObject(json.getString("data"));
                workFlowCount = jsonData.getIntValue("workFlowCount");
                msgStr = jsonData.getString("msgStr");
                isChonseFlow = jsonData.getIntValue("isEnable");
                // Only isEnable 1 shows the approval row. processId still takes workFlowId either
                // way, and uploadData sends flowId whenever it is non-zero.
                if (isChonseFlow == 1) {
                    checkProcessRela.setVisibility(View.VISIBLE);
                } else {
                    checkProcessRela.setVisibility(View.GONE);
                }
                processId = jsonData.getIntValue("workFlowId");
                checkProcess.setText(jsonData.getString("workFlowName"));
            } else if (json.getIntValue("status") == 500) {
                DialogBox.alert(ExtensionRequestEditActivity.this, json.getString("msg"));
            }

        } else if (code == 5682) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // _DataBind parses the result again and checks the status a second time before
                // binding.
                _DataBind(result);
            } else {
                ToastUtils.showShortToast(ExtensionRequestEditActivity.this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Failure clears the loading dialog and the submit guard so the user can retry.
        setLoadingDiaLog(false);
        sumbittype = true;
        Config.setRequestFailure(ExtensionRequestEditActivity.this, error);
    }

    /**
     * Copies the detail fields into the form, puts the saved images in the selection view, and
     * then sets up the type options from causeTypeId.
     */
    private void _DataBind(String result) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            JSONObject jsonData = JSON.parseObject(json.getString("data"));
            mCauseTypeTx.setText(jsonData.getString("reasonTypeStr"));
            mStartTimeTx.setText(jsonData.getString("beginDate"));
            mNumberComplementPercent.setText(jsonData.getString("day"));
            if (isStopWork == 1) {
                mOpenStopWorkTx.setText("");
            } else {
                mOpenStopWorkTx.setText("");
            }

            // Each imageRows entry is an object with "path", turned into a full URL and added to
            // gallPics; if the array is missing, the selection view keeps its current results.
            JSONArray jsonArray = JSON.parseArray(jsonData.getString("imageRows"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                    if (obj != null) {
                        gallPics.add(Utils.getImageFileUrl(obj.getString("path")));
                    }
                }
                mSelectView.setResults(gallPics);
            }

            mInputCause.setText(jsonData.getString("remark"));
            mReasonId = jsonData.getString("reasonId");
            // "resonType" holds the reason-type id, and uploadData sends it back under the same
            // key.
            causeId = jsonData.getIntValue("resonType");
            causeTypeId = jsonData.getIntValue("delayType");
            causeTypeName = jsonData.getString("delayTypeStr");
            mOpenStopWorkTx.setText(causeTypeName);
            // The reason id is kept as this TextView's tag; submit and uploadData read the tag,
            // and DelayReasonUtils is handed this TextView when the reason is changed.
            mReasonForDelayTx.setTag(mReasonId);
            mReasonForDelayTx.setText(jsonData.getString("reasonRemark"));
            checkProcess.setText(jsonData.getString("nodeName"));

            // Type 2 (stop work) hides the day count; every other type shows it.
            if (causeTypeId == 2) {
                isStopWork = 1;
                mDelayLinear.setVisibility(View.GONE);
            } else {
                isStopWork = 0;
                mDelayLinear.setVisibility(View.VISIBLE);
            }

            // Type 3 relabels the first option as node delay, hides the second option and attaches
            // no option listeners, so the type cannot be switched. Other types set the radio icons
            // for 1 or 2 and make both options clickable.
            if (causeTypeId == 3) {
                getTextView(R.id.pass_tx).setText("节点延期");
                findViewById(R.id.no_pass_added_follow_up).setVisibility(View.GONE);
            } else {
                if (causeTypeId == 1) {
                    passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                    noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                } else {
                    passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                    noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                }
                findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
                findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
            }
        } else {
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    /**
     * 延期类型/原因类型select
     */
    private void setCauseType(String result) {
        // Turns the "data" array into GroupEdition rows holding id and name. The first row is
        // pre-marked, but the id fields are written only when a row is clicked.
        JSONArray jarr = JSON.parseArray(Utils.jsonIsTrue(result).getString("data"));
        List<GroupEdition> list = new ArrayList<>();
        if (jarr != null) {
            for (int i = 0; i < jarr.size(); i++) {
                JSONObject obj = JSON.parseObject(jarr.get(i).toString());
                GroupEdition ge = new GroupEdition();
                ge.ischeck = i == 0;
                ge.id = obj.getIntValue("id");
                ge.company = obj.getString("name");
                list.add(ge);
            }
        }
        mSingleCustomerBuilder(ExtensionRequestEditActivity.this, list);
    }

    /**
     * value is the upload response text, or "" when nothing was uploaded.
     */
    private void uploadData(String value) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        Map<String, Object> map = new HashMap<>();
        map.put("beginDate", mStartTimeTx.getText().toString());
        map.put("days", mNumberComplementPercent.getText().toString());
        // Stop-work and node types go as flags; type 1 sends neither flag.
        if (causeTypeId == 2) { //停工
            map.put("isstop", "1");
        } else if (causeTypeId == 3) { //节点
            map.put("isnode", "1");
        }
        map.put("resonType", causeId + "");
        // The reason id comes from the TextView tag set in _DataBind or by the reason dialog.
        map.put("reasonId", (String) mReasonForDelayTx.getTag());
        map.put("remark", mInputCause.getText().toString());
        String path = "";
        // Joins the server images as comma-separated paths with the host removed; for example,
        // host+"/a.jpg" and host+"/b.jpg" become "/a.jpg,/b.jpg".
        for (int k = 0; k < mSelectView.getResults().size(); k++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(k))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(k).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(k).replace(Utils.getHost(), "");
                }
            }
        }
        // Merges the two lists: an empty value keeps only the server paths, an empty path keeps
        // only the uploaded value, and otherwise the result is "path,value".
        if (value.equals("")) {
            map.put("imagePath", path);
        } else if (path.equals("")) {
            map.put("imagePath", value);
        } else {
            map.put("imagePath", path + "," + value);
        }

        map.put("id", delayId);
        map.put("projectId", projectId);
        // Both branches post to the same edit endpoint; flowId is added only when an approval flow
        // id is set.
        if (processId == 0) {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/edit", 20872, map, this);
        } else {
            map.put("flowId", processId);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/edit", 20872, map, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_process_rela: //选择审批流程
                Intent intent = new Intent(ExtensionRequestEditActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 1);
                // CheckProcessActivity replies under request 296 with result code 293, carrying
                // processId and name.
                startActivityForResult(intent, 296);
                break;

            case R.id.extension_minus_button:
                // The day count cannot go below 1: "5" becomes "4", while "1" stays and shows a
                // toast. Non-integer text only shows a toast.
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                    int valueTag = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    if (valueTag > 1) {
                        mNumberComplementPercent.setText(valueTag - 1 + "");
                    } else {
                        ToastUtils.showShortToast(this, "当前已是最小天数！");
                    }
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }
                break;
            case R.id.extension_plus_button:
                if (Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                    int valueTag = Integer.parseInt(mNumberComplementPercent.getText().toString());
                    // No upper limit; for example, "7" becomes "8".
                    mNumberComplementPercent.setText((valueTag + 1) + "");
                } else {
                    ToastUtils.showShortToast(this, "请输入数字！");
                }

                break;
            case R.id.extension_starttime_linear:
                // The dialog opens on the date from when the screen was created, not on the loaded
                // beginDate.
                mDialog.show();
                break;
            case R.id.pass_added_follow_up:
                // Option 1 sets the type to 1 and shows the day section; option 2 below sets type
                // 2 and hides it.
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                causeTypeId = 1;
                isStopWork = 0;
                mDelayLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                causeTypeId = 2;
                isStopWork = 1;
                mDelayLinear.setVisibility(View.GONE);
                break;
            case R.id.extension_cause_type_linear:
                // mChoseType must be 2 before the request so the shared 732 response fills the
                // reason-type fields.
                mChoseType = 2;
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/getdelayreasontype", 732, mapParameter(), this);
                break;
            case R.id.extension_Reason_for_delay_linear:
                // The reason dialog receives the reason TextView and the project id.
                new DelayReasonUtils(this).builder().getShareDialog(mReasonForDelayTx, projectId).show();
                break;
            case R.id.stopwork_linear:
                // Loads the delay-type list through the same 732 path, with mChoseType 1 so a
                // click fills causeTypeId.
                mChoseType = 1;
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/Delay/getdelaytype", 732, mapParameter(), this);
                break;
            case R.id.submit_btn:
                // Day checks run only while the day section is visible: empty text raises an
                // alert, and non-integer text or a value of 0 or less shows a toast.
                if (mDelayLinear.getVisibility() == View.VISIBLE && mNumberComplementPercent.getText().toString().equals("")) {
                    DialogBox.alert(ExtensionRequestEditActivity.this, "延期天数不能为空！");
                    return;
                } else if (mDelayLinear.getVisibility() == View.VISIBLE) {
                    if (!Utils.isInteger(mNumberComplementPercent.getText().toString())) {
                        ToastUtils.showShortToast(ExtensionRequestEditActivity.this, "延期天数请输入数字！");
                        return;
                    } else if (Integer.parseInt(mNumberComplementPercent.getText().toString()) <= 0) {
                        ToastUtils.showShortToast(ExtensionRequestEditActivity.this, "延期天数不能小于等于0！");
                        return;
                    }
                }
                // The reason-type label must not be empty.
                if (mCauseTypeTx.getText().toString().equals("")) {
                    DialogBox.alert(ExtensionRequestEditActivity.this, "原因类型不能为空！");
                    return;
                }
                // Reads the reason id from the tag; a null or empty tag becomes "" and blocks
                // submission.
                mReasonId = (String) mReasonForDelayTx.getTag();
                mReasonId = TextUtils.isEmpty(mReasonId) ? "" : mReasonId;
                if (mReasonId.equals("")) {
                    DialogBox.alert(ExtensionRequestEditActivity.this, "延期原因不能为空！");
                    return;
                }

                // With approval enabled, no configured flow shows msgStr and an unselected flow
                // asks for one.
                if (isChonseFlow == 1 && workFlowCount == 0) {//启动审批，未配置审批流程
                    ToastUtils.showShortCenterToast(ExtensionRequestEditActivity.this, msgStr);
                    return;
                } else if (isChonseFlow == 1 && processId == 0) {
                    ToastUtils.showShortToast(ExtensionRequestEditActivity.this, "请选择一项审批流程");
                    return;
                }

                // The guard stays false until a response or failure resets it, so repeat taps send
                // nothing.
                if (sumbittype) {
                    sumbittype = false;
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // getIsWifi's result picks the path: 1 uploads the images first and continues
                    // in uploadData through code 20840, while 2 posts the edit right away with no
                    // new images.
                    int value = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if (value == 1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                    } else if (value == 2) {
                        uploadData("");
                    }
                }
                break;
            case R.id.extemsion_node_count_linear://选择节点
                // A delay type is required first, because the node dialog is given causeTypeId.
                if (causeTypeId == 0) { //延期类型
                    ToastUtils.showShortCenterToast(this, "请先选择延期类型");
                    return;
                }
                // Passes the section, project, type, -1 and the current start date text to the
                // node dialog.
                new DelayNodeUtils(this).builder().getShareDialog(cspId, projectId, causeTypeId, -1, mStartTimeTx.getText().toString()).show();
                break;
            case R.id.explain_view:
                // Shows a bubble under the explain icon with the rules for how a delay shifts node
                // plan dates.
                BubblePopupWindow bw = new BubblePopupWindow(this);
                View view = LayoutInflater.from(this).inflate(R.layout.all_bubble_popup_view, null);
                TextView textHint = view.findViewById(R.id.hint_tx);
                textHint.setText("1、如果存在停工并未复工的节点，无需计算计划时间, 显示原始计划时间；\n" +
                        "2、如果节点的计划开工日期>=延期开始日期则整个节点计划开始结束时间都要延期；\n" +
                        "3、如果延期开工日期在计划开工和计划完工日期之间(大于等于计划开工日期并且小于计划结束时间)，则只修改计划完工日期。");
                bw.setBubbleView(view);
                bw.show(findViewById(R.id.explain_view), Gravity.BOTTOM, 0.0F);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a cancelable single-choice dialog. Row clicks write the ids; confirm copies the
     * stored name into the label picked by mChoseType.
     */
    private void mSingleCustomerBuilder(final Activity activity, final List<GroupEdition> data) {
        final List<GroupEdition> mList = data;
        View view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_activity_extension_dialog, null);
        final ListView company_list = view.findViewById(R.id.company_list);
        // The list height comes from Utils.getUISize with 0.5, and the dialog body is 85% of the
        // dynamic width.
        int height = Utils.getUISize(this, 0.5);
        company_list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        ((TextView) view.findViewById(R.id.check_title_tx)).setText("选择原因类型");
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View lLayout_dialog = view.findViewById(R.id.lLayout_diabg);
        lLayout_dialog.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        GroupEditionAdapter newsListadapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, mList);
        company_list.setAdapter(newsListadapter);
        view.findViewById(R.id.determine_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChoseType == 1) {
                    // Confirm only sets labels; the ids were already stored when a row was
                    // clicked.
                    mOpenStopWorkTx.setText(causeTypeName);
                } else if (mChoseType == 2) {
                    mCauseTypeTx.setText(causeName);
                }
                dialog.dismiss();
            }
        });
        company_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mChoseType == 1) {
                    // Choosing type 2 hides the day section straight away, before confirm is
                    // pressed.
                    causeTypeId = mList.get(position).id;
                    causeTypeName = mList.get(position).company;
                    if (causeTypeId == 2) {
                        isStopWork = 1;
                        mDelayLinear.setVisibility(View.GONE);
                    } else {
                        isStopWork = 0;
                        mDelayLinear.setVisibility(View.VISIBLE);
                    }
                } else if (mChoseType == 2) {
                    causeId = mList.get(position).id;
                    causeName = mList.get(position).company;
                }

                // Unchecks every row, checks the clicked one, then sets a new adapter so the list
                // redraws with one mark.
                for (int i = 0; i < mList.size(); i++) {
                    GroupEdition groupEdition = mList.get(i);
                    groupEdition.ischeck = false;
                    mList.set(i, groupEdition);
                }
                GroupEdition groupEdition = mList.get(position);
                groupEdition.ischeck = true;
                mList.set(position, groupEdition);
                company_list.setAdapter(new GroupEditionAdapter(activity, R.layout.home_groupedition_dialog_item, mList));

            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the results with the server images first and the new picks after them; for
        // example, 2 server images and 3 picks give 5, in that order.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> tempFiles = data.getStringArrayListExtra("selector_results");
                ArrayList<String> picPaths = new ArrayList<>();
                for (int i = 0; i < gallPics.size(); i++) {
                    picPaths.add(gallPics.get(i));
                }
                for (int i = 0; i < tempFiles.size(); i++) {
                    picPaths.add(tempFiles.get(i));
                }
                mSelectView.setResults(picPaths);
            }
        } else if (requestCode == 291) {
            // Result 1001 stores the picked reason id and sets the label from Utils.isContentHtml
            // of the name.
            if (resultCode == 1001) {
                mReasonId = data.getStringExtra("selectId");
                mReasonForDelayTx.setText(Utils.isContentHtml(data.getStringExtra("selectName")));
            }
        } else if (requestCode == 296) {
            // Stores the chosen flow id and name, which submit checks and uploadData sends as
            // flowId.
            if (resultCode == 293) {
                processId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        }
    }
}
