/*
 * Collects a new design progress entry for one project (a name, planned start and end dates, a
 * duration, an optional design form, a remark and two switches) and posts it to the design scheme
 * handler. The start date, end date and duration field keep each other in step through
 * setDateTime, which the date pickers, the duration text watcher and the two status options all
 * call. Status 0 counts the duration as one per calendar day and status 1 counts it as eight per
 * day. submit validates the fields and uses isSubmit to block a second post, and onSuccess either
 * clears the form for another entry or offers to open the chosen form before finishing. App pack
 * type 13 hides the start date and changes some labels.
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
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建设计进度页面
 */
public class CreatedDesignProgressActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout passLl,noPassLl,checkFormRela,checkStartDateRela,checkEndDateLinear;
    private TextView checkForm,checkStartDate,checkEndDate;
    private EditText inputProgressName,inputProgressTime,inputContact;
    private Button mContractSaveBtn;
    private View passView,noPassView;
    private Switch mOpenMeasureSw,mOpenVisibleSw;//是否启用流程,客户是否可视

    /**
     * status picks the duration unit: 0 means the duration equals the inclusive day count, 1 means
     * eight per day. timeNumber mirrors the parsed duration field. formId is set only in
     * onActivityResult, and mFlowId and mVisible follow the two switches.
     */
    private int status = 0,projectId,timeNumber,formId,parentId,mFlowId,choiseFlow;
    /**
     * Set in submit just before the request and cleared in both onSuccess and onFailure.
     */
    private boolean isSubmit;//防止提交表单两次
    private String jdName="进度";
    /**
     * Stays 0 until a start date is picked, so when no start date is picked (pack type 13) any end
     * date passes the end-date check.
     */
    private long mStartTimeLong=0;//计划开始时间的毫秒数，用于校验结束时间

    /**
     * 1 when the in-page save button submits and 0 for the title-bar operation. It is sent as
     * submittype and decides which branch onSuccess takes.
     */
    private int isSubmitType;//提交类型
    private int mVisible;//是否可视0有效,1无效

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");

        // Each extra defaults to 0 when absent. projectId and parentId go into the request URL,
        // while choiseFlow only sets the read-only flow switch.
        projectId=getIntent().getIntExtra("projectId",0);
        parentId=getIntent().getIntExtra("parentId",0);
        choiseFlow=getIntent().getIntExtra("choiseFlow",0);

        // Pack type 13 also changes jdName, the word used in the empty-name message in submit.
        if(ProjectDisUtils.getAppPackType()== 13){
            jdName="可视";
            ((TextView)findViewById(R.id.progress_name_tx)).setText("可视名称");
        }

        passLl=(LinearLayout)findViewById(R.id.pass_added_follow_up);
        noPassLl=(LinearLayout) findViewById(R.id.no_pass_added_follow_up);
        passView=findViewById(R.id.pass_view);
        noPassView=findViewById(R.id.no_pass_view);
        mOpenMeasureSw=(Switch) findViewById(R.id.createmeasure_sw);
        mOpenMeasureSw.setOnCheckedChangeListener(this);
        mOpenVisibleSw=(Switch)findViewById(R.id.open_user_visible_sw);
        // Registered before setChecked(true) below, so mVisible starts at 0. The mapping is
        // inverted: checked sends 0 and unchecked sends 1.
        mOpenVisibleSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mVisible=0;
                }else{
                    mVisible=1;
                }
            }
        });
        mOpenVisibleSw.setChecked(true);
        // Only the switch's visibility depends on this extra; mVisible is sent with every submit
        // either way.
        if(getIntent().getIntExtra("isShowCustomerVisualCheck",0)==1){
            findViewById(R.id.open_user_visible_frame).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.open_user_visible_frame).setVisibility(View.GONE);
        }

        inputContact=(EditText)findViewById(R.id.input_progresscontent);
        inputProgressName=(EditText)findViewById(R.id.progress_name);
        inputProgressTime=(EditText)findViewById(R.id.progress_time);
        //添加一个文字改变监听
        inputProgressTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    timeNumber=Utils.setInteger(s.toString());
                }else{
                    timeNumber=0;
                }
                setDateTime(2);
            }
        });
        checkFormRela=(LinearLayout) findViewById(R.id.check_process_rela);
        checkForm=(TextView)findViewById(R.id.check_process);
        checkStartDateRela=(LinearLayout) findViewById(R.id.check_startdate_rela);
        checkEndDateLinear=(LinearLayout)findViewById(R.id.check_enddate_rela);
        checkStartDate=(TextView)findViewById(R.id.check_startdate);
        checkEndDate=(TextView)findViewById(R.id.check_enddate);
        mContractSaveBtn=(Button) findViewById(R.id.contractsave_btn);
        mContractSaveBtn.setVisibility(View.VISIBLE);
        mContractSaveBtn.setOnClickListener(this);

        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkFormRela.setOnClickListener(this);
        checkStartDateRela.setOnClickListener(this);
        checkEndDateLinear.setOnClickListener(this);

        if(ProjectDisUtils.getAppPackType()==13){
            checkStartDateRela.setVisibility(View.GONE);
        }

        // The flow switch is read-only. Its listener is already registered, so setChecked(true)
        // sets mFlowId to 1. setChecked(false) on an unchecked switch fires nothing and mFlowId
        // keeps its default 0.
        mOpenMeasureSw.setClickable(false);
        mOpenMeasureSw.setEnabled(false);
        if(choiseFlow==0){
            mOpenMeasureSw.setChecked(false);
        }else{
            mOpenMeasureSw.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contractsave_btn:
                isSubmitType=1;
                submit();
                break;
            case R.id.check_enddate_rela://结束时间监听事件
                // The end date is only checked against mStartTimeLong, so a start date has to
                // exist first, except for pack type 13, which has no start date.
                if(ProjectDisUtils.getAppPackType()!=13 && checkStartDate.getText().length()==0){
                    ToastUtils.showShortCenterToast(this, "计划开始时间不能为空!");
                    return;
                }
                final Calendar endCalendar = Calendar.getInstance();
                DatePickerDialog endDatePickerDialog=new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Both calendars keep the time of day at which their dialog was opened.
                        // The comparison therefore uses the picked dates plus those times.
                        endCalendar.set(year, month, day);
                        if(mStartTimeLong>endCalendar.getTimeInMillis()){
                            ToastUtils.showShortCenterToast(CreatedDesignProgressActivity.this, "计划结束时间不能小于计划开始时间");
                            return;
                        }
                        // DatePicker months are zero-based, hence month + 1. The parts are not
                        // zero-padded, so month index 2 with day 5 shows as "-3-5".
                        checkEndDate.setText(year + "-" + (month + 1) + "-" + day);
                        setDateTime(1);
                    }
                }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                // Keeps the picker's inner fields from taking keyboard focus, so a date can be
                // changed only through the picker controls.
                endDatePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                endDatePickerDialog.show();
                break;
            case R.id.check_startdate_rela://开始时间监听事件
                final Calendar startCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog=new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        startCalendar.set(year, month, day);
                        // Kept for the end-date check in the other dialog.
                        mStartTimeLong=startCalendar.getTimeInMillis();
                        checkStartDate.setText(year + "-" + (month + 1) + "-" + day);
                        setDateTime(0);
                    }
                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                datePickerDialog.show();
                break;
            case R.id.check_process_rela:
                // Request code 1589 matches the onActivityResult branch that reads jobId and
                // jobName.
                startActivityForResult(new Intent(CreatedDesignProgressActivity.this, CheckDesignFormActivity.class), 1589);
                break;
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                status = 0;
                // Switching the unit keeps the duration number and recomputes the end date under
                // the new unit, but only when a start date exists. For example, a duration of 16
                // gives an end offset of 15 under status 0 and an offset of 1 under status 1.
                if(checkStartDate.getText().length()>0){
                    setDateTime(2);
                }
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_dot_nor);
                noPassView.setBackgroundResource(R.mipmap.icon_dot_selector);
                status = 1;
                if(checkStartDate.getText().length()>0){
                    setDateTime(2);
                }
                break;
        }
    }

    /**
     *
     * @param type 计算类型 0 开始时间变更  1 结束时间变更  2 预计时间变更
     */
    private void setDateTime(int type){
        // With an end date present, the duration is recomputed from the two dates. Otherwise the
        // end date is derived from the duration. Writing the duration text fires the watcher,
        // which calls setDateTime(2) and rewrites the end date from the new number. The chain
        // therefore ends with both fields derived from the same value.
        if(type==0){
            if(checkEndDate.getText().length()>0){
                if(status == 0){
                    // The count is dateDiff1 plus one. If dateDiff1 returns 4, the field shows 5
                    // under status 0 and 40 under status 1.
                    inputProgressTime.setText((DateTimeUtil.dateDiff1(checkStartDate.getText().toString(),checkEndDate.getText().toString(),"yyyy-MM-dd") + 1) + "");
                }else{
                    inputProgressTime.setText(((DateTimeUtil.dateDiff1(checkStartDate.getText().toString(),checkEndDate.getText().toString(),"yyyy-MM-dd") + 1)*8) + "");
                }
            }else{//判断是否录入了预计时间
                if(timeNumber>0){
                    if(status==0){
                        // Under status 0, a duration of 5 passes an offset of 4 to getDateStr
                        // together with the start date.
                        String date=CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(),timeNumber-1);
                        checkEndDate.setText(date);
                    }else{
                        // Rounds up to whole days. For 20: 20%8 is 4, count is (20-4)/8+1 = 3, and
                        // the offset is 2. An exact multiple such as 16 takes the else branch,
                        // giving 16/8-1 = 1.
                        if(timeNumber%8>0){
                            int count=(timeNumber-timeNumber%8)/8+1;
                            String date=CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(),count-1);
                            checkEndDate.setText(date);
                        }else{
                            String date=CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(),timeNumber/8-1);
                            checkEndDate.setText(date);
                        }
                    }
                }
            }
        }else if(type==1){
            // Called after an end date is picked and uses the same formula as type 0. The
            // resulting setText fires the watcher, which then recomputes the end date from this
            // number.
            if(status == 0){
                inputProgressTime.setText((DateTimeUtil.dateDiff1(checkStartDate.getText().toString(),checkEndDate.getText().toString(),"yyyy-MM-dd") + 1) + "");
            }else{
                inputProgressTime.setText(((DateTimeUtil.dateDiff1(checkStartDate.getText().toString(),checkEndDate.getText().toString(),"yyyy-MM-dd") + 1)*8) + "");
            }
        }else if(type==2){
            // The watcher calls this even when no start date is set. Any exception from the date
            // computation is swallowed and the end date keeps its previous text.
            try {
                //预计时间计算开始
                if(timeNumber>0){
                    if(status==0){
                        String date=CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(),timeNumber-1);
                        checkEndDate.setText(date);
                    }else{
                        if(timeNumber%8>0){
                            int count=(timeNumber-timeNumber%8)/8+1;
                            String date=CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(),count-1);
                            checkEndDate.setText(date);
                        }else{
                            String date=CreatedWorkersActivity.getDateStr(checkStartDate.getText().toString(),timeNumber/8-1);
                            checkEndDate.setText(date);
                        }
                    }
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // 20872 is the tag submit uses for its request.
        if (tag == 20872) {
            // Cleared before the response is read so that another submit is possible whatever the
            // outcome.
            isSubmit = false;
            JSONObject jobject = Utils.jsonIsTrue(result);
            if (jobject.getIntValue("status") == 200) {
                // Sends a broadcast naming ProgressFragmentReceiver after each successful add.
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                if(isSubmitType==1){//保存后清空输入，可继续新增
                    // Only the name, duration and remark are cleared; the dates, chosen form and
                    // switches stay. Clearing the duration fires the watcher, which sets
                    // timeNumber to 0 and leaves the end date unchanged.
                    inputProgressName.setText("");
                    inputProgressTime.setText("");
                    inputContact.setText("");
                    // Returns the unit options to status 0 and its dot images for the next entry.
                    if(status==1){
                        passView.setBackgroundResource(R.mipmap.icon_dot_selector);
                        noPassView.setBackgroundResource(R.mipmap.icon_dot_nor);
                        status=0;
                    }
                    ToastUtils.showShortCenterToast(this, jobject.getString("msg"));
                }else if(formId>0){//如果选择了表单就询问是否去填写
                    Intent intent = new Intent(this, ProgressApprovalProcessNewActivity.class);
                    intent.putExtra("id", formId + "");
                    // dsItemId from the response identifies the newly created item to the form
                    // screen.
                    intent.putExtra("itemId", jobject.getIntValue("dsItemId"));
                    intent.putExtra("title", checkForm.getText().toString());
                    intent.putExtra("currentState", 1);

                    new AlertDialog(this).builder().setTitle("["+ getResources().getString(R.string.activity_name)+"]")
                            .setMsg(jobject.getString("msg")+"\n您刚才选择了设计表单，是否现在去填写").setCancelable(false)
                            .setNegativeButton("暂不填写", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both dialog buttons finish this screen; only the positive
                                    // one opens the form first.
                                    finish();
                                }
                            }).setPositiveButton("去填写", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(intent);
                            finish();
                        }
                    }).show();
                }else{
                    DialogBox.alertFins(this, jobject.getString("msg"));
                }
            } else {
                DialogBox.alert(this, jobject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        // Reset for any failed request so the user can submit again. Both branches make the same
        // call.
        isSubmit = false;
        setLoadingDiaLog(false);
        if (tag == 20840) {
            Config.setRequestFailure(this, obj);
        } else {
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_createddesignprogress_activity);
    }

    @Override
    protected String setTitleString() {
        if(ProjectDisUtils.getAppPackType()==13){
            return "新增设计可视节点";
        }
        return "创建设计进度";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The title-bar operation labelled at the top of onCreate submits with type 0.
        isSubmitType=0;
        submit();
    }

    private void submit() {
        // Checks run in order, and the first failing one shows its message and stops the submit.
        if (inputProgressName.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, jdName+"名称不能为空!");
            return;
        }

        // The start date is required except for pack type 13, where plandate is sent as empty
        // text.
        if (ProjectDisUtils.getAppPackType() != 13 && checkStartDate.getText().length() == 0) {//可视没有开始时间
            ToastUtils.showShortCenterToast(this, "计划开始时间不能为空!");
            return;
        }

        if (checkEndDate.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "计划结束时间不能为空!");
            return;
        }

        if (inputProgressTime.getText().length() == 0) {
            ToastUtils.showShortCenterToast(this, "预计时间不能为空!");
            return;
        }
        // The 1000 limit applies to the raw number whatever the unit, so under status 1 it allows
        // fewer days than under status 0.
        if(Utils.setInteger(inputProgressTime.getText().toString())>1000){
            DialogBox.alert(this, "预计时间最大只允许输入1000");
            return;
        }

        // While a request is pending, further taps do nothing.
        if (!isSubmit) {
            isSubmit = true;

            setLoadingContent("数据提交中");

            Map<String, String> map = new HashMap<>();
            map.put("name", inputProgressName.getText().toString());
            map.put("plandate", checkStartDate.getText().toString());
            map.put("planEndDate", checkEndDate.getText().toString());
            map.put("time", inputProgressTime.getText().toString());
            map.put("timetype", status + "");
            map.put("formId",""+formId);
            map.put("isworkflow",""+mFlowId);//是否启用项目流程：0否 1是
            map.put("noCustomerVisual",""+mVisible);//是否可视0有效,1无效
            map.put("remark", inputContact.getText().toString()+"");

            setLoadingDiaLog(true);
            // The project, submit type and parent ids travel in the URL and the fields in the POST
            // body. Tag 20872 routes the response to onSuccess.
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=add&projectid="+projectId+"&submittype="+isSubmitType+"&parentId="+parentId+"&v=1", 20872, map, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch reads its extras only when its own result code arrives. Either branch
        // overwrites formId and the form label with the latest choice.
        switch (requestCode) {
            case 291:
                if (resultCode == 293) {// 处理回调过来的参数
                    formId=data.getIntExtra("processId", 0);
                    checkForm.setText(data.getStringExtra("name"));
                }
                break;
            case 1589:
                if (resultCode == 1848) {// 处理回调过来的参数
                    formId=data.getIntExtra("jobId",0);
                    checkForm.setText(data.getStringExtra("jobName"));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // mFlowId is sent as isworkflow. Since the switch is disabled, it changes only through the
        // setChecked call in onCreate.
        if(isChecked){
            mFlowId=1;
        }else{
            mFlowId=0;
        }
    }
}
