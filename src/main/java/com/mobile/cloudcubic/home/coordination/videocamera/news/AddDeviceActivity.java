/*
 * Lets the user register one monitoring camera under a project. The serial number is typed or
 * filled in from a scanner screen, and a bind password and a nickname are entered by hand. A
 * submit tap sets isSubmit, and submitPost checks the fields; if all pass, it posts them with the
 * project id taken from the launching intent. onSuccess or onFailure hides the loading dialog and
 * clears isSubmit on any failure so the user can retry. A successful add sends a VideoRefresh
 * broadcast and shows a final dialog, while EditChangedListener keeps the nickname length counter
 * current.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加监控设备
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener{
    private Button submit;
    private View mDeviceSweenView;
    private EditText contactId,contactname,contactpwd;
    private int projectId;
    /**
     * Set in onClick before submitPost runs and cleared on every failing path; after a 200 reply
     * it stays true, so later taps are ignored.
     */
    private boolean isSubmit; // 标识,防止重复提交
    private TextView inputNumberTx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the launcher passes no project id, and that 0 is then sent as
        // projectid in the add request.
        projectId=getIntent().getIntExtra("projectId",0);
        submit=(Button)findViewById(R.id.submit_btn);
        inputNumberTx=(TextView)findViewById(R.id.input_number_tx);
        inputNumberTx.setText("0/30");
        contactId=(EditText)findViewById(R.id.input_contactId);
        contactname=(EditText)findViewById(R.id.input_contactname);
        // The watcher is attached before the name is filled in, so the setText below already moves
        // the counter from 0/30 to the prefilled length.
        contactname.addTextChangedListener(new EditChangedListener());
        contactname.setText(getIntent().getStringExtra("deviceName"));
        Utils.setEditCursorLast(contactname);
        contactpwd=(EditText)findViewById(R.id.input_contactpwd);
        contactpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mDeviceSweenView=findViewById(R.id.device_sween_view);
        mDeviceSweenView.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "添加监控";
    }

    /**
     * Only replies tagged 20872, the add request, are handled. Status 200 means the device was
     * added; any other status shows the server message and allows another submit.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json=Utils.jsonIsTrue(result);
        if(requestCode==20872){
            if (json.getIntValue("status")==200){
                // Tells receivers registered for VideoRefresh that the device list changed.
                BRConstants.sendBroadcastActivity(this,new String[]{"VideoRefresh"});
                DialogBox.alertFins(this,json.getString("msg"),"Refresh");
            }else{
                isSubmit = false;
                DialogBox.alert(AddDeviceActivity.this, json.getString("msg"));
            }
        }
    }

    /**
     * A network or server error also clears isSubmit so the submit button works again.
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_add_device_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit_btn:
                if (!isSubmit) {
                    isSubmit = true;
                    submitPost();
                }
                break;
            case R.id.device_sween_view:
                Intent scanActivity = new Intent(this, CaptuActivity.class);
                Bundle scanBundle = new Bundle();
                scanBundle.putInt("num",10);
                scanActivity.putExtra("data",scanBundle);
                // 294 tags this request so onActivityResult can pick out the scanner's reply.
                startActivityForResult(scanActivity,294);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner reports a code with result code 291 and the text in the result extra; any
        // other outcome leaves the serial field unchanged.
        if(requestCode==294&&resultCode==291){
            contactId.setText(data.getStringExtra("result"));
            Utils.setEditCursorLast(contactId);
        }
    }

    /*提交数据*/
    void submitPost(){
        // Checks stop at the first failure and each one clears isSubmit. The order is serial,
        // password present, password 6 to 15 characters, then nickname 1 to 30. For example, the
        // password 12345 stops at the 6-character check even when the nickname is empty.
        if (contactId.length()<1){
            isSubmit = false;
            DialogBox.alert(AddDeviceActivity.this, "序列号不能为空");
        }else if(contactpwd.length()<1){
            isSubmit = false;
            DialogBox.alert(AddDeviceActivity.this, "绑定密码不能为空");
        }else if(contactpwd.length()<6){
            isSubmit = false;
            DialogBox.alert(AddDeviceActivity.this, "绑定密码不能低于6位");
        }else if(contactpwd.length()>15){
            isSubmit = false;
            DialogBox.alert(AddDeviceActivity.this, "绑定密码不能大于15位");
        } else if(contactname.length()<1){
            isSubmit = false;
            DialogBox.alert(AddDeviceActivity.this, "设备昵称不能为空");
        }else if(contactname.length()>30){
            isSubmit = false;
            DialogBox.alert(AddDeviceActivity.this, "设备昵称不能超过30个字符");
        }else{
            Map<String, String> map = new HashMap<String, String>();
            map.put("deviceCode", contactId.getText().toString());//设备序列
            map.put("password", contactpwd.getText().toString());//绑定密码
            map.put("deviceName", contactname.getText().toString());//设备昵称
            setLoadingDiaLog(true);
            // The reply comes back to onSuccess or onFailure under request code 20872, and both
            // hide the loading dialog shown above.
            _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=addv1&v=1&projectid="+projectId,20872,map,this);
        }
    }
    //输入字符长度监听
    class EditChangedListener implements TextWatcher {
        /**
         * Holds the text as passed to beforeTextChanged, which is then read in afterTextChanged.
         */
        private CharSequence temp = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Shows the current length against the 30-character limit that submitPost enforces,
            // for example 12/30.
            inputNumberTx.setText(s.length() + "/30");

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (temp.length() > 999) {
                    ToastUtils.showShortToast(AddDeviceActivity.this, "您输入的字数已经超过了30限制！");
                }
            } catch (Exception e) {
            }
        }
    }
}
