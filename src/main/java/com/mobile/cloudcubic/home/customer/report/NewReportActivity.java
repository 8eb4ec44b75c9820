/*
 * Collects a new visit report: a date and time, remarks, an arrival method, copy-to and reminder
 * people, and up to 9 images. On submit, the selected images are uploaded with tag 20840, and the
 * raw upload response is sent as path in the add request tagged 20872. When the add succeeds, a
 * refresh broadcast is sent, a pushmessage request is posted with tag 732 and a closing alert is
 * shown. sumbittype blocks double submits and is re-enabled on any failure or on a rejected add.
 * Pickers return the arrival method, copy-to list, reminder and images through onActivityResult,
 * matched by request code.
 */
package com.mobile.cloudcubic.home.customer.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @ascription 新增报备
 */
public class NewReportActivity extends BaseActivity implements View.OnClickListener {

    private TextView startBtn, mArrivalBtn/*到店方式*/, mCopyBtn/*抄送人*/, mRemindBtn/*提醒人*/;
    private EditText remark_edit;
    private ImageSelectView mSelectView;
    /**
     * True while a submit may start; set false when the upload is sent.
     */
    private Boolean sumbittype = true;
    /**
     * reachstate stays 0 until the arrival-method picker returns one.
     */
    private int projectid,reachstate;
    /**
     * Passed to the date-time dialog as its upper limit.
     */
    private String maxBaoBeiDate;
    /**
     * Stays empty until the copy-to picker returns, and is sent as copyuser in both the add and
     * the push requests.
     */
    private String mCopyId="";//抄送人id
    /**
     * Starts from the userId extra and is replaced by the reminder picker's result.
     */
    private String userId="";//提醒人id
    /**
     * The current copy-to list; it is handed to the picker and replaced with what the picker
     * returns.
     */
    private ArrayList<Plan> isPlans = new ArrayList<>();//抄送人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        maxBaoBeiDate = getIntent().getStringExtra("maxBaoBeiDate");
        // The project id comes from the nested "data" bundle, while the other extras are read
        // straight from the intent.
        projectid = bundle.getInt("projectId");
        userId = getIntent().getStringExtra("userId");
        remark_edit = (EditText)findViewById(R.id.jilu_edit);
        startBtn = (TextView) findViewById(R.id.startDate_bt);
        mArrivalBtn = (TextView) findViewById(R.id.arrival_button);
        mCopyBtn = (TextView) findViewById(R.id.copy_button);
        mRemindBtn = (TextView) findViewById(R.id.remind_button);
        mRemindBtn.setText(getIntent().getStringExtra("userName"));
        View submitButton = findViewById(R.id.submit_tx);
        submitButton.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        mArrivalBtn.setOnClickListener(this);
        mCopyBtn.setOnClickListener(this);
        mRemindBtn.setOnClickListener(this);
        // The placeholder is overwritten at once by the current time, so the date check on submit
        // only trips if formatting fails.
        startBtn.setText("请选择");
        try {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            startBtn.setText(sdf.format(d));
        } catch (Exception w) {
            w.printStackTrace();
        }
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        // A grid of 9 matches the 9-image limit given to the selector.
        mSelectView.setGridNum(9);

        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(NewReportActivity.this, ImagesSelectorActivity.class);
                // 设置最大可以选择的图片数量
                intent.putExtra("selector_max_image_number", 9);
                // 设置最小可选择的图片尺寸
                intent.putExtra("selector_min_image_size", 100000);
                // 设置是否要显示拍照按钮
                intent.putExtra("selector_show_camera", true);
                // 传入默认选中的图片:
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 is handled in onActivityResult; it is separate from the request
                // tag 732 used in onSuccess.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearStyle(R.color.white);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The loading dialog is hidden for every response, including the upload response, which
        // shows it again below.
        setLoadingDiaLog(false);
        if(flag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"com.cloudcubic.mobile.refresh"});
                Map<String,String> params = new HashMap<>();
                params.put("copyuser",mCopyId);
                // The new report's id from the add response is passed to the push request.
                params.put("id",jsonObject.getIntValue("id")+"");
                params.put("projectid",projectid+"");
                // The push response comes back tagged 732, which matches no branch in onSuccess
                // beyond hiding the loading dialog.
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=pushmessage",732,params,this);
                DialogBox.alertFins(NewReportActivity.this, jsonObject.getString("msg"));
            } else {
                // A rejected add re-enables submit so the user can try again.
                sumbittype = true;
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
            return;
        }
        // Upload result: the whole response string is passed unchanged as the path field of the
        // add request.
        if (flag == 20840) {
            setLoadingDiaLog(true);
            try {
                setLoadingDiaLog(true);
                Map<String,String> params = new HashMap<>();
                params.put("treasureuserid",userId);/*提醒人*/
                params.put("copyuser",mCopyId);/*抄送人*/
                params.put("path",result);/*图片*/
                params.put("remarks",remark_edit.getText().toString());/*到店描述*/
                // The date is URL-encoded because it goes in the query string and contains a space
                // and a colon; the other fields travel in the form body. reachstate is sent as 0
                // if no method was picked.
                _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=add&projectid="+projectid+"&reachstate="+reachstate+"&treasureDate="+URLEncoder.encode(startBtn.getText().toString(), "UTF-8"),20872,params,NewReportActivity.this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFailure(Object error, int flag) {
        // Any failed request, whether upload, add or push, re-enables submit.
        sumbittype = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDate_bt:
                final DateTimeDialog timeDialog = new DateTimeDialog(NewReportActivity.this);
                timeDialog.setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String Str) {
                        startBtn.setText(Str);
                    }
                });
                // Limits the picker to maxBaoBeiDate; the chosen text replaces the date label
                // through the listener.
                timeDialog.setMax(maxBaoBeiDate);
                break;
            case R.id.submit_tx:
                // For this company code, submission also requires a copy-to selection in mCopyId.
                if(SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode").equals("ZJJWM")){
                    if(TextUtils.isEmpty(mCopyId)){
                        Toast.makeText(NewReportActivity.this.getApplicationContext(), "请选择到店提醒人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Remarks are not trimmed, so text made only of spaces passes this check.
                if (remark_edit.getText().toString().equals("")) {
                    Toast.makeText(NewReportActivity.this.getApplicationContext(), "请填写报备信息", Toast.LENGTH_SHORT).show();
                } else if (startBtn.getText().equals("请选择")) {
                    Toast.makeText(NewReportActivity.this.getApplicationContext(), "请选择日期", Toast.LENGTH_SHORT).show();
                } else {
                    // sumbittype stays false, blocking repeat taps, until a failure or a rejected
                    // add resets it.
                    if (sumbittype) {
                        sumbittype = false;
                        // The progress text changes only when images are selected, but the upload
                        // is sent even with an empty list, and its response drives the add
                        // request.
                        if (mSelectView.getResults().size() > 0) {
                            setLoadingContent("上传图片中");
                        }
                        _Volley().volleyUpload(mSelectView.getResults(), 20840, NewReportActivity.this);
                    }
                }
                break;
            case R.id.arrival_button://到店方式
                Intent arrivalIntent = new Intent(this,CreatedWaySelectionActivity.class);
                arrivalIntent.putExtra("projectId",projectid);
                // Request code 291 expects result code 10001 carrying reachstate and
                // reachstateName.
                startActivityForResult(arrivalIntent, 291);
                break;
            case R.id.copy_button://抄送人
                Intent copyIntent = new Intent(this, NotifyPartyActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("num", 6);
                copyIntent.putExtra("data", bundle2);
                copyIntent.putExtra("plans", isPlans);
                // Request code 10003 expects result code 256 carrying plans, partyId and
                // partyName.
                startActivityForResult(copyIntent, 10003);
                break;
            case R.id.remind_button://提醒人
                Intent remindIntent = new Intent(this, XZPersonnelActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("num", 1);
                remindIntent.putExtra("data", bundle3);
                // Request code 256 expects result code 256 carrying addId and addName.
                startActivityForResult(remindIntent, 256);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // The image selector's result replaces the whole image selection.
        if(requestCode == 732){
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> path = intent.getStringArrayListExtra("selector_results");
                mSelectView.setResults(path);
            }
        }else if(requestCode == 10003){
            if(resultCode == 256){
                ArrayList<Plan> data = (ArrayList<Plan>) intent.getSerializableExtra("plans");
                // The list is refilled in place, so the same instance is sent to the picker next
                // time.
                isPlans.clear();
                isPlans.addAll(data);
                mCopyId = intent.getStringExtra("partyId");
                mCopyBtn.setText(intent.getStringExtra("partyName"));
            }
        }else if(requestCode == 291){
            if(resultCode==10001){
                // Defaults to 0 if the picker omits the reachstate extra.
                reachstate=intent.getIntExtra("reachstate",0);
                mArrivalBtn.setText(intent.getStringExtra("reachstateName"));
            }
        }else if(requestCode == 256){
            if(resultCode == 256){
                userId = intent.getStringExtra("addId");
                mRemindBtn.setText(intent.getStringExtra("addName"));
            }
        }
    }



    @Override
    protected String setTitleString() {
        return "新增报备";
    }

}
