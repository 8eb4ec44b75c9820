/*
 * Edits one existing design node of a project, or a "visual" node when the pack type is 13.
 * onCreate wires up the form and sends a GET with request code 355, and onSuccess fills the fields
 * from the returned data. Start date, end date and the estimated time stay linked through
 * setDateTime, which the date pickers, the day/hour rows and a TextWatcher on the estimate field
 * all call. The switches and the form picker set mFlowId, mVisible and formId, which are posted
 * together with the field texts under request code 20872, either from the title-bar action or from
 * the save button. isSubmit blocks a second post until onSuccess or onFailure clears it, and a
 * successful save notifies other screens through EventBus and a broadcast.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.template.design.CheckDesignFormActivity;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑设计进度
 */
public class EditDesignProgressActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView checkForm, checkStartDate, checkEndDate;
    private EditText inputProgressTime, inputContact, inputProgressName;
    private Button mContractSaveBtn;
    private LinearLayout checkFormRela, checkStartDateRela, checkEndDateLinear;
    private View passView, noPassView;
    /**
     * timeNumber is the integer parsed from the estimate field, or 0 when that field is empty, and
     * it is the value setDateTime turns into an end date; status is set both by the two radio rows
     * and by the loaded timeType.
     */
    private int status = 0, timeNumber; // 计时方式,0按天计，1按工时计（每天8小时）
    private LinearLayout passLl, noPassLl;
    private boolean isSubmit;//true代表正在请求，false代表没有请求
    /**
     * mFlowId is sent as workflowid and formId as formId; isSubmitType is 0 for the title-bar save
     * and 1 for the button save, and it ends up in the submittype query parameter.
     */
    private int mFlowId,formId,projectId,cspId, isSubmitType;
    private Switch mOpenMeasureSw,  mOpenVisibleSw;
    /**
     * Millis of the start date picked in this screen, used only to reject an earlier end date; it
     * stays 0 until a start date is picked here.
     */
    private long mStartTimeLong = 0;
    /**
     * Sent as noCustomerVisual: 0 while the visibility switch is on, 1 while it is off.
     */
    private int mVisible;
    /**
     * Prefix for the empty-name toast; it is switched to the visual wording for pack type 13.
     */
    private String jdName = "进度";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        // Both ids default to 0 when the extra is missing, and cspId is the node id used by both
        // the detail GET and the edit POST.
        projectId = getIntent().getIntExtra("projectId",0);
        cspId = getIntent().getIntExtra("cspId",0);

        // For pack type 13 only the wording changes here; the start-date row is hidden further
        // down, and every start-date check is skipped for that type.
        if(ProjectDisUtils.getAppPackType() == 13){
            jdName = "可视";
            ((TextView)findViewById(R.id.progress_name_tx)).setText("可视名称");
        }

        passLl = ((LinearLayout) findViewById(R.id.pass_added_follow_up));
        noPassLl = ((LinearLayout) findViewById(R.id.no_pass_added_follow_up));
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        mOpenMeasureSw = ((Switch) findViewById(R.id.createmeasure_sw));
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        mOpenVisibleSw = ((Switch) findViewById(R.id.open_user_visible_sw));
        // Keeps mVisible opposite to the switch state, so checked gives 0 and unchecked gives 1.
        mOpenVisibleSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mVisible = 0;
                } else {
                    mVisible = 1;
                }
            }
        });
        // If the switch was unchecked in the layout, this fires the listener and leaves mVisible
        // at 0; onSuccess later sets it from the server flag.
        mOpenVisibleSw.setChecked(true);
        inputContact = ((EditText) findViewById(R.id.input_progresscontent));
        inputProgressName = ((EditText) findViewById(R.id.progress_name));
        inputProgressTime = ((EditText) findViewById(R.id.progress_time));
        // Any change to the estimate text, including programmatic setText from setDateTime or
        // onSuccess, lands here and recomputes the end date. Because of this, a start-date or
        // end-date change that rewrites the estimate also runs setDateTime(2) right afterwards.
        inputProgressTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Utils.setInteger turns the text into the number that setDateTime(2) reads;
                    // an empty field resets it to 0, so no end date is derived.
                    timeNumber = Utils.setInteger(s.toString());
                } else {
                    timeNumber = 0;
                }
                setDateTime(2);
            }
        });
        mContractSaveBtn = ((Button) findViewById(R.id.contractsave_btn));
        checkFormRela = ((LinearLayout) findViewById(R.id.check_process_rela));
        checkForm = ((TextView) findViewById(R.id.check_process));
        checkStartDateRela = ((LinearLayout) findViewById(R.id.check_startdate_rela));
        checkEndDateLinear = ((LinearLayout) findViewById(R.id.check_enddate_rela));
        checkStartDate = ((TextView) findViewById(R.id.check_startdate));
        checkEndDate = ((TextView) findViewById(R.id.check_enddate));

        mContractSaveBtn.setOnClickListener(this);
        // The button is hidden, so saving normally goes through the title-bar action handled in
        // onIntentClick.
        mContractSaveBtn.setVisibility(View.GONE);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkFormRela.setOnClickListener(this);
        checkStartDateRela.setOnClickListener(this);
        checkEndDateLinear.setOnClickListener(this);

        // Pack type 13 has no start date, so the row is hidden and the end date can be picked
        // without one.
        if(ProjectDisUtils.getAppPackType() == 13){
            checkStartDateRela.setVisibility(View.GONE);//可视没有开始时间
        }

        setLoadingDiaLog(true);
        // Loads the node's current values; the response comes back to onSuccess under request code
        // 355.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=detail&id=" + cspId, 355,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                status = 0;
                // Switching between days and hours recomputes the end date from the start date and
                // the current number, but only once a start date exists.
                if (checkStartDate.getText().length() > 0) {
                    setDateTime(2);
                }
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                status = 1;
                if (checkStartDate.getText().length() > 0) {
                    setDateTime(2);
                }
                break;
            case R.id.check_startdate_rela:
                // The picker opens on today's date, and the same Calendar receives the chosen date
                // so its millis can be kept in mStartTimeLong.
                final Calendar startCalendar = Calendar.getInstance();
                DatePickerDialog startDlg = new DatePickerDialog(EditDesignProgressActivity.this,
                        R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        startCalendar.set(year, month, day);
                        mStartTimeLong = startCalendar.getTimeInMillis();
                        // DatePicker months are zero-based, hence month + 1 in the displayed
                        // yyyy-M-d text.
                        checkStartDate.setText(year + "-" + (month + 1) + "-" + day);
                        setDateTime(0);
                    }
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                // Blocking descendant focus keeps the picker's inner number fields from taking
                // focus, so dates are chosen by scrolling and not typed in.
                startDlg.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                startDlg.show();
                break;
            case R.id.check_enddate_rela:
                // An end date needs a start date first, except for pack type 13, which has none.
                if (ProjectDisUtils.getAppPackType() != 13 && checkStartDate.getText().length() == 0) {//可视没有开始时间
                    ToastUtils.showShortCenterToast(this, "计划开始时间不能为空!");
                } else {
                    final Calendar endCalendar = Calendar.getInstance();
                    DatePickerDialog endData = new DatePickerDialog(EditDesignProgressActivity.this,
                            R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            endCalendar.set(year, month, day);
                            // Rejects an end date earlier than the stored start millis. Both
                            // calendars keep the current time of day, so choosing the same day as
                            // the start passes.
                            if (mStartTimeLong > endCalendar.getTimeInMillis()) {
                                ToastUtils.showShortCenterToast(EditDesignProgressActivity.this, "计划结束时间不能小于计划开始时间");
                            } else {
                                checkEndDate.setText(year + "-" + (month + 1) + "-" + day);
                                setDateTime(1);
                            }
                        }
                    }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                    endData.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    endData.show();
                }
                break;
            case R.id.check_process_rela:
                // The chosen form comes back in onActivityResult under request code 1589.
                Intent formIntent = new Intent(EditDesignProgressActivity.this, CheckDesignFormActivity.class);
                startActivityForResult(formIntent, 1589);
                break;
            case R.id.contractsave_btn:
                // Unlike onIntentClick, this path does not require an end date.
                if (inputProgressName.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, jdName + "名称不能为空!");
                } else if (ProjectDisUtils.getAppPackType() != 13 && checkStartDate.getText().length() == 0) {//可视没有开始时间，
                    ToastUtils.showShortCenterToast(this, "计划开始时间不能为空!");
                } else if (inputProgressTime.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
                } else {
                    try {
                        // Caps the estimate at 1000. Text that does not parse as an integer only
                        // logs the exception and skips the cap.
                        int dd = Integer.valueOf(inputProgressTime.getText().toString());
                        if (dd > 1000) {
                            DialogBox.alert(this, "预计时间最大只允许输入1000");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    isSubmitType = 1;
                    // isSubmit is cleared in onSuccess (20872) or onFailure, so a second tap
                    // before the reply sends nothing.
                    if (!isSubmit) {
                        isSubmit = true;
                        setLoadingContent("数据提交中");
                        Map<String, String> map = new HashMap<>();
                        map.put("name", inputProgressName.getText().toString());
                        map.put("plandate", checkStartDate.getText().toString());
                        map.put("planEndDate", checkEndDate.getText().toString());
                        map.put("time", inputProgressTime.getText().toString());
                        map.put("timetype", "" + status);
                        map.put("workflowid", "" + mFlowId);
                        map.put("formId", "" + formId);
                        map.put("noCustomerVisual",""+mVisible);
                        map.put("remark", inputContact.getText().toString());
                        setLoadingDiaLog(true);
                        // The id, project id and submit type go in the query string and the fields
                        // go in the POST body. This is the same request that onIntentClick sends,
                        // apart from submittype.
                        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=edit&id=" + cspId
                                +"&projectid="+projectId+"&submittype="+isSubmitType + "&v=1", 20872, map,this);
                    }
                }
                break;
        }
    }

    /**
     * 联动计算开始时间、结束时间与预计时间
     * @param type 0开始时间变更，1结束时间变更，2预计时间或计时方式变更
     */
    private void setDateTime(int type){
        // Type 0 (start date changed): if an end date exists, the inclusive span is written to the
        // estimate field; otherwise an existing estimate is used to derive the end date.
        if(type == 0){
            if (checkEndDate.getText().length() > 0) {
                if (status == 0) {
                    // One is added to dateDiff1 so both ends count. Start and end one day apart
                    // give 2 in day mode, or (1 + 1) * 8 = 16 in hour mode.
                    inputProgressTime.setText(DateTimeUtil.dateDiff1(checkStartDate.getText().toString(), checkEndDate.getText().toString(), "yyyy-MM-dd") + 1 + "");
                } else {
                    inputProgressTime.setText((DateTimeUtil.dateDiff1(checkStartDate.getText().toString(), checkEndDate.getText().toString(), "yyyy-MM-dd") + 1) * 8 + "");
                }
            } else {
                if (timeNumber > 0) {
                    if (status == 0) {
                        // In day mode the start day counts as day one, so an estimate of 5 days
                        // moves the start by an offset of 4.
                        checkEndDate.setText(CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(), (timeNumber - 1)));
                    } else {
                        // In hour mode a partly used day counts as a whole one. For 20 hours, num
                        // = 4 and day = (20 - 4) / 8 + 1 = 3, giving an offset of 2; for 16 hours,
                        // num = 0 and the offset is 16 / 8 - 1 = 1.
                        int num = timeNumber % 8;//工时除以8,得出剩余的工时
                        if (num > 0) {//如果剩余工时大于零
                            int day = (timeNumber - num) / 8 + 1;
                            checkEndDate.setText(CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(), (day - 1)));
                        } else {
                            checkEndDate.setText(CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(), (timeNumber / 8 - 1)));
                        }
                    }
                }
            }
        }else if(type == 1){
            // Type 1 (end date changed): the estimate is always recomputed from the two dates, and
            // the TextWatcher then runs type 2 with the new number.
            if (status == 0) {//根据当前选中的工时判断是否转换计算时间
                inputProgressTime.setText(DateTimeUtil.dateDiff1(checkStartDate.getText().toString(), checkEndDate.getText().toString(), "yyyy-MM-dd") + 1 + "");
            } else {
                inputProgressTime.setText((DateTimeUtil.dateDiff1(checkStartDate.getText().toString(), checkEndDate.getText().toString(), "yyyy-MM-dd") + 1) * 8 + "");
            }
        }else if(type == 2){
            // Type 2 (estimate or timing mode changed): the end date is always rederived from the
            // start date when the number is positive. Any exception from that computation is
            // swallowed, which leaves the end date unchanged.
            try {
                if (timeNumber > 0) {
                    if (status == 0) {
                        checkEndDate.setText(CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(), (timeNumber - 1)));
                    } else {
                        int num = timeNumber % 8;//工时除以8,得出剩余的工时
                        if (num > 0) {//如果剩余工时大于零
                            int day = (timeNumber - num) / 8 + 1;
                            checkEndDate.setText(CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(), (day - 1)));
                        } else {
                            checkEndDate.setText(CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(), (timeNumber / 8 - 1)));
                        }
                    }
                }
            }catch (Exception e){}
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // Request 355 fills the form. Setting predictDate fires the TextWatcher, so the end date
        // just set from planFinishDate is recomputed from planStartDate and the estimate.
        if (requestCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject job = JSON.parseObject(jsonObject.getString("data"));
                inputProgressName.setText(job.getString("name"));
                // timeType drives the radio dots the same way as the pass and no-pass rows in
                // onClick.
                status = job.getIntValue("timeType");
                if (status == 0) {
                    passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                } else {
                    passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                    noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                }
                checkStartDate.setText(job.getString("planStartDate"));
                checkEndDate.setText(job.getString("planFinishDate"));
                inputProgressTime.setText(job.getString("predictDate"));
                inputContact.setText(job.getString("remark"));

                formId = job.getIntValue("designForm");
                checkForm.setText(job.getString("formName"));
                // The visibility switch row is shown only when the server flag is 1.
                if(job.getIntValue("isShowCustomerVisualCheck") == 1){
                    findViewById(R.id.open_user_visible_frame).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.open_user_visible_frame).setVisibility(View.GONE);
                }
                // Setting the switch fires its listener, so mVisible follows the server's
                // noCustomerVisual value.
                if(job.getIntValue("noCustomerVisual") == 1){
                    mOpenVisibleSw.setChecked(false);
                } else {
                    mOpenVisibleSw.setChecked(true);
                }
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (requestCode == 20872) {
            // Request 20872 is the save. The flag is cleared before parsing so another save is
            // possible after an error.
            isSubmit = false;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {

                // Tells other screens to refresh, through the ProgressDetails event and the
                // ProgressFragmentReceiver broadcast, before the success dialog shows.
                EventBus.getDefault().post("ProgressDetails");
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        // Clearing the flag here lets the user retry a failed save.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (requestCode == 20840) {
            Config.setRequestFailure(this, result);
        } else {
            Config.setRequestFailure(this, result);
        }
    }

    @Override
    protected void onCreateView(Bundle metrics) {
        // The findViewById calls in onCreate rely on this layout.
        setContentView(R.layout.home_design_details_createddesignprogress_activity);
    }

    @Override
    protected String setTitleString() {
        // The title follows the same pack-type 13 split as jdName and the hidden start row.
        if(ProjectDisUtils.getAppPackType() == 13){
            return "编辑设计可视节点";
        } else {
            return "编辑设计进度";
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View textView) {
        // Title-bar save. It checks name, start date (except pack type 13), end date, estimate and
        // the 1000 cap in that order, showing the first failure only.
        if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, jdName + "名称不能为空!");
        } else if (ProjectDisUtils.getAppPackType() != 13 && checkStartDate.getText().length() == 0) {//可视没有开始时间
            ToastUtils.showShortCenterToast(this, "计划开始时间不能为空!");
        } else if (checkEndDate.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "计划结束时间不能为空!");
        } else if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
        } else if (Utils.setInteger(inputProgressTime.getText().toString()) > 1000) {
            DialogBox.alert(this, "预计时间最大只允许输入1000");
        } else {
            // A submittype of 0 marks this save as coming from the title bar, and the reply is
            // handled under 20872 like the button save.
            isSubmitType = 0;
            if (!isSubmit) {
                isSubmit = true;
                setLoadingContent("数据提交中");
                Map<String, String> map = new HashMap<>();
                map.put("name", inputProgressName.getText().toString());
                map.put("plandate", checkStartDate.getText().toString());
                map.put("planEndDate", checkEndDate.getText().toString());
                map.put("time", inputProgressTime.getText().toString());
                map.put("timetype", "" + status);
                map.put("workflowid", "" + mFlowId);
                map.put("formId", "" + formId);
                map.put("noCustomerVisual",""+mVisible);
                map.put("remark", inputContact.getText().toString());
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=edit&id=" + cspId
                        +"&projectid="+projectId+"&submittype="+isSubmitType + "&v=1", 20872, map,this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The design-form picker returns resultCode 1848 with the form id and name; any other
            // result leaves formId as it was.
            case 1589://设计单
                if (resultCode == 1848) {
                    formId = data.getIntExtra("jobId",0);
                    checkForm.setText(data.getStringExtra("jobName"));
                }
                break;
            // A result under 291/293 sets mFlowId from processId and shows the returned name in
            // the same text view as the form.
            case 291:
				if(resultCode == 293){
					mFlowId = data.getIntExtra("processId",0);
					checkForm.setText(data.getStringExtra("name"));
				}
				break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean open) {
        // The measure switch sets mFlowId to 1 when on and 0 when off, overriding any value set
        // through onActivityResult.
        if(open){
            mFlowId = 1;
        } else {
            mFlowId = 0;
        }
    }
}
