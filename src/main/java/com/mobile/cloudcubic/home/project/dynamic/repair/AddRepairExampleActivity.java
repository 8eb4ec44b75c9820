/*
 * Hosts a form that creates a record under one project and submits it to the server, with optional
 * photos and an optional approval workflow. On start it asks the server (tag 357) whether a
 * workflow must be chosen and shows or hides the workflow row to match. Type, source, priority and
 * site project come back from ChoseRepairDataActivity, the workflow from CheckProcessActivity, and
 * the time from a date picker; each result is kept in a field or a TextView. On submit the form is
 * checked, then the images are uploaded (tag 20840) and the returned paths are posted with the
 * form (tag 20872), or the form is posted at once with an empty path. The typetrue flag lets only
 * one submission run at a time.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddRepairExampleActivity extends BaseActivity implements View.OnClickListener {

    private ImageSelectView mSelectView;
    private int projectId;
    private RelativeLayout checkProcessRela;
    private TextView checkProcess;
    /**
     * Submission gate. onClick sets it false when a submission starts; it goes back to true only
     * on a request failure or a non-200 reply, so after a successful save the button stays inert.
     */
    private boolean typetrue = true;

    private int typeId;
    private int sourceId;
    private int priorityId;
    private int repairId;

    private EditText call_name_edit;
    private EditText call_phone_edit;


    private EditText remark_ed;
    /**
     * Starts as the server's default workFlowId and is replaced by the CheckProcessActivity
     * result; while workflow selection is on, 0 blocks submission.
     */
    private int mFlowId;
    private int workFlowCount;
    private String msgStr;
    /**
     * Holds the server's isEnable value; 1 shows the workflow row and turns on the workflow checks
     * in onClick.
     */
    private int isChonseFlow;
    private int isRangePerson;
    /**
     * Copy of the project id from request 312; 0 means no project is picked yet, and submission is
     * refused.
     */
    private int siteProjectId;
    /**
     * Set only by choiseSingleData, from the id that matches the chosen label.
     */
    private int payMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setTitleContent(getIntent().getStringExtra("title"));
        // Defaults to 0 when the extra is absent; it goes into every request URL and is passed to
        // each picker screen.
        projectId=getIntent().getIntExtra("projectId",0);

        checkProcessRela= (RelativeLayout) findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess=(TextView) findViewById(R.id.check_process);

        call_name_edit=(EditText)findViewById(R.id.call_name_edit);
        call_phone_edit=(EditText)findViewById(R.id.adddiscipmoney_edit);

        remark_ed=(EditText)findViewById(R.id.remark_ed);

        findViewById(R.id.repair_type_linear).setOnClickListener(this);
        findViewById(R.id.repair_source_linear).setOnClickListener(this);
        findViewById(R.id.repair_priority_linear).setOnClickListener(this);
        findViewById(R.id.chose_project_linear).setOnClickListener(this);
        findViewById(R.id.repair_time_linear).setOnClickListener(this);

        findViewById(R.id.submit_btn).setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        // Nine grid cells match the nine-image limit given to the selector on camera click.
        mSelectView.setGridNum(9);

        mSelectView.setWaterMark(1);

        // The current selection is passed in as the initial list, so the selector returns the full
        // set and onActivityResult can simply replace the view's results.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddRepairExampleActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });


        // 回车时收起软键盘
        remark_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // IME_NULL is the action id reported for a hardware Enter key, so the keyboard is
                // toggled hidden then.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (event != null) {
                    switch (event.getKeyCode()){
                        case KeyEvent.KEYCODE_ENTER:
                            flag = true;
                            break;
                    }
                }
                // The event is consumed only for an Enter key event; other actions keep their
                // default handling.
                return flag;
            }
        });
        // The reply is handled under tag 357 and sets workFlowCount, msgStr, isChonseFlow, mFlowId
        // and isRangePerson before the user can submit.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + projectId, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_add_repair_activity);
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "新增维修单废弃";
    }

    @Override
    public void onSuccess(String result, int tag) {
        // Tags link replies to requests: 20840 is the image upload, whose result string becomes
        // setloadpath's path argument; 20872 is the form post; 357 is the workflow lookup.
        if (tag == 20840) {
            setloadpath(result);
        } else if (tag == 20872) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // On success the refresh event is posted, the uploaded images are linked to the
                // returned addUrl and projectName, and the project_repair receivers are told to
                // reload; typetrue stays false.
                EventBus.getDefault().post("Refresh");
                UploadPicsUtils.setImageTerm(this,mSelectView.getResults(),json.getString("addUrl"),json.getString("projectName"),"新增维修单");

                DialogBox.alertFins(this, json.getString("msg"));
                BRConstants.sendBroadcastActivity(this, new String[]{"project_repair"}, true);//刷新维修列表
            } else {
                // Re-opens the gate so the user can correct the form and submit again.
                typetrue = true;
                DialogBox.alert(this, json.getString("msg"));
            }
        }else if (tag == 357) {
            setLoadingDiaLog(false);
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // data arrives as a JSON string inside the reply, so it is parsed a second time.
                JSONObject dataObj=JSON.parseObject(json.getString("data"));
                workFlowCount=dataObj.getIntValue("workFlowCount");
                msgStr=dataObj.getString("msgStr");
                isChonseFlow=dataObj.getIntValue("isEnable");
                if(isChonseFlow==1){
                    checkProcessRela.setVisibility(View.VISIBLE);
                }else{
                    checkProcessRela.setVisibility(View.GONE);
                }
                mFlowId=dataObj.getIntValue("workFlowId");
                isRangePerson=dataObj.getIntValue("isRangePerson");
                checkProcess.setText(dataObj.getString("workFlowName"));
            }else if (json.getIntValue("status") == 500) {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        // Any failed request, whether upload, post or workflow lookup, re-enables submission and
        // closes the loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    /**
     * Called with the upload result string after a successful upload, or with "" when the upload
     * step is skipped; the loading dialog is already showing from onClick.
     */
    public void setloadpath(String avatars) {
        //加载完成
        if(mSelectView.getResults().size()>0){
            // Only relabels the dialog when images were chosen, which matches the label onClick
            // set before the upload.
            setLoadingContent("数据提交中");
        }
        Map<String, String> mPostParams = new HashMap<String, String>();
        mPostParams.put("remark", remark_ed.getText().toString());

        mPostParams.put("typeId", typeId + "");
        mPostParams.put("sourceId", sourceId + "");
        mPostParams.put("priorityId", priorityId + "");
        mPostParams.put("repairId", repairId + "");
        mPostParams.put("repairId", getTextView(R.id.chose_time).getText().toString() + "");
        mPostParams.put("repairId", getTextView(R.id.call_name_edit).getText().toString() + "");
        mPostParams.put("repairId", getTextView(R.id.call_phone_edit).getText().toString() + "");

        // Holds the paths from the upload reply, or empty when nothing was uploaded.
        mPostParams.put("imagepathstr", avatars);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=addv1&projectid=" + projectId, 20872, mPostParams, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_process_rela:
                Intent validIntent=new Intent(this, CheckProcessActivity.class);
                validIntent.putExtra("projectId",projectId);
                validIntent.putExtra("type", 9);
                startActivityForResult(validIntent, 291);
                break;
            case R.id.repair_type_linear:
                startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 1).putExtra("projectId",projectId), 309);
                break;
            case R.id.repair_source_linear:
                startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 2).putExtra("projectId",projectId), 310);
                break;
            case R.id.repair_priority_linear:
                startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 3).putExtra("projectId",projectId), 311);
                break;
            case R.id.chose_project_linear:
                startActivityForResult(new Intent(this, ChoseRepairDataActivity.class).putExtra("type", 4).putExtra("projectId",projectId), 312);
                break;
            case R.id.repair_time_linear:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String time) {
                        getTextView(R.id.chose_time).setText(time);
                    }
                }).show();
                break;
            case R.id.submit_btn:
                // The checks run in order (project, then the input field unless the app pack type
                // is 13, then the workflow), and the first one that fails shows a toast and stops.
                if (siteProjectId == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择赏罚项目");
                    return;
                }
                if (ProjectDisUtils.getAppPackType() != 13 && TextUtils.isEmpty(call_phone_edit.getText().toString())){
                    ToastUtils.showShortCenterToast(this,"请输入金额");
                    return;
                }
                if(isChonseFlow==1){

                    //判断是否设置审批流程:0标识没有 1标识存在
                    if(workFlowCount==0&&isChonseFlow==1){
                        ToastUtils.showShortCenterToast(this,msgStr);
                        return;
                    }
                    // A workflow exists but none is selected, either by the server default or by
                    // the user.
                    if(isChonseFlow==1&&mFlowId==0){
                        ToastUtils.showShortToast(this,"请选择一项审批流程");
                        return;
                    }
                }

                // Taking the gate before any request starts means a second tap while uploading or
                // posting does nothing.
                if(typetrue){
                    typetrue = false;
                    if(mSelectView.getResults().size()>0){
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // A result of 1 uploads the images first and continues through onSuccess tag
                    // 20840; a result of 2 posts straight away with an empty image path.
                    int isWifi = UploadPicsUtils.getIsWifi(this, mSelectView.getResults());
                    if(isWifi==1) {
                        _Volley().volleyUpload(mSelectView.getResults(), 20840,this);
                    }else if(isWifi==2){
                        setloadpath("");
                    }
                }
                break;
        }
    }

    /**
     * Single-choice dialog over parallel arrays: choiseItem[i] is the label shown for ids[i], so
     * both must have the same length.
     */
    public void choiseSingleData(final String[] choiseItem, final Integer[] ids) {
        // An array is used so the anonymous listeners can change the value; it starts at 0, so
        // confirming without tapping a row selects the first item.
        final int[] whichPosition = {0};
        new AlertDialog.Builder(this).setTitle("选择类型").setSingleChoiceItems(choiseItem, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                whichPosition[0] = which;//当点中条目的时候,保存选中的位置
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                payMode = ids[whichPosition[0]];
                getTextView(R.id.chose_mode_tx).setText(choiseItem[whichPosition[0]]);
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector result is used only on RESULT_OK; a cancel keeps the current images.
        if(requestCode == 732){
            if (resultCode == RESULT_OK) {
                ArrayList<String> iamgPath = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(iamgPath);
            }
        }else if (requestCode == 309 && resultCode == 293) {
            typeId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_type).setText(data.getStringExtra("name"));
        } else if (requestCode == 310 && resultCode == 293) {
            sourceId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_source).setText(data.getStringExtra("name"));
        } else if (requestCode == 311 && resultCode == 293) {
            priorityId = data.getIntExtra("id", 0);
            getTextView(R.id.chose_priority).setText(data.getStringExtra("name"));
        } else if (requestCode == 312 && resultCode == 293) {
            // The chosen project fills both repairId and siteProjectId; siteProjectId is what the
            // submit check reads.
            repairId = data.getIntExtra("id", 0);
            siteProjectId = repairId;
            getTextView(R.id.chose_project_tx).setText(data.getStringExtra("name"));
        } else if (requestCode == 291 && resultCode == 293) {
            // A workflow picked by hand replaces the server default from tag 357, together with
            // its isRangePerson flag.
            mFlowId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }
    }
}
