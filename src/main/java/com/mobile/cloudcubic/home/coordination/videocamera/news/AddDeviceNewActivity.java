/*
 * Binds a monitoring device to a chosen project and brand after warning that one unit of the
 * account's interface count will be deducted. The count label first comes from the intent, then
 * from saved preferences and a server query each time the screen resumes, so it is refreshed after
 * returning from the recharge screen. Brand and project are picked on separate chooser screens
 * whose replies set brandId and projectId. A submit tap sets isSubmit, and submitPost checks every
 * input before asking for confirmation and posting. A successful bind sends a refresh broadcast,
 * posts a DeviceAccount event and shows a final dialog.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加设备,绑定时扣除一次接口数
 */
public class AddDeviceNewActivity extends BaseActivity implements View.OnClickListener{
    private Button submit;
    private EditText contactId,contactname,contactpwd;
    /**
     * Stays 0 until a project is picked, and submitPost rejects 0.
     */
    private int projectId;
    /**
     * Stays 0 until a brand is picked, and submitPost rejects 0.
     */
    private int brandId;
    private TextView check_brand_tx,check_project_tx;
    /**
     * Stays true from the submit tap until a validation failure, a cancel in the confirm dialog,
     * a non-200 reply or a network failure.
     */
    private boolean isSubmit; // 标识,防止重复提交
    private TextView count_tx,go_recharge_tx;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        submit=(Button)findViewById(R.id.submit_btn);
        contactId=(EditText)findViewById(R.id.input_contactId);
        contactname=(EditText)findViewById(R.id.input_contactname);
        contactname.addTextChangedListener(new EditChangedListener());
        contactname.setText(getIntent().getStringExtra("deviceName"));
        Utils.setEditCursorLast(contactname);
        contactpwd=(EditText)findViewById(R.id.input_contactpwd);
        contactpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        count_tx=(TextView)findViewById(R.id.count_tx);
        // Shows the count passed by the launcher until onResume replaces it.
        count_tx.setText(getIntent().getStringExtra("count")+"次");
        go_recharge_tx=(TextView)findViewById(R.id.go_recharge_tx);
        go_recharge_tx.setOnClickListener(this);
        check_brand_tx=(TextView)findViewById(R.id.check_brand_tx);
        check_brand_tx.setOnClickListener(this);
        check_project_tx=(TextView)findViewById(R.id.check_project_tx);
        check_project_tx.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected String setTitleString() {
        return "添加设备";
    }

    /**
     * Runs on first show and on each return, such as coming back from the recharge screen. It
     * queries the remaining count again under request code 357.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getmonitorapicount",357,this);
            // The stored residuecount is shown at once, and a successful 357 reply in onSuccess
            // replaces it with the server's count.
            count_tx.setText(SharePreferencesUtils.getBasePreferencesStr(this,"residuecount")+"次");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json=Utils.jsonIsTrue(result);
        if(requestCode==357){
            if (json.getIntValue("status")==200){
                // data arrives as a JSON string inside the reply, so it is parsed a second time to
                // read count.
                JSONObject jsonObject=JSON.parseObject(json.getString("data"));
                count_tx.setText(jsonObject.getIntValue("count")+"次");
            }else{
                // A failed count query also clears isSubmit and shows the server message.
                isSubmit = false;
                DialogBox.alert(AddDeviceNewActivity.this, json.getString("msg"));
            }
        }else if(requestCode==20872){
            if (json.getIntValue("status")==200){
                BRConstants.sendBroadcastActivity(this,new String[]{"VideoRefresh"});
                // Posted as a plain String event after each successful bind, alongside the
                // VideoRefresh broadcast.
                EventBus.getDefault().post("DeviceAccount");
                DialogBox.alertFins(this,json.getString("msg"),"Refresh");
            }else{
                isSubmit = false;
                DialogBox.alert(AddDeviceNewActivity.this, json.getString("msg"));
            }
        }
    }

    /**
     * Handles failures of both the count query and the add request, so a failed add can be
     * submitted again.
     */
    @Override
    public void onFailure(Object result, int requestCode) {
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,result);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_add_devicenew_activity);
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
            case R.id.check_brand_tx:
                // 387 and 389 let onActivityResult tell the two chooser replies apart.
                startActivityForResult(new Intent(AddDeviceNewActivity.this,CheckDeviceBrandActivity.class),387);
                break;
            case R.id.check_project_tx:
                startActivityForResult(new Intent(AddDeviceNewActivity.this,CheckDeviceProjectActivity.class),389);
                break;
            case R.id.go_recharge_tx:
                // Opened without a result; the new count is read by onResume on return.
                startActivity(new Intent(AddDeviceNewActivity.this,DeviceRechargeNewActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both choosers reply with result code 293 plus choseId and choseName. A missing choseId
        // reads as 0, which submitPost treats as not chosen.
        if(requestCode==387&&resultCode==293){
            brandId=data.getIntExtra("choseId",0);
            check_brand_tx.setText(data.getStringExtra("choseName"));
        }else if(requestCode==389&&resultCode==293){
            projectId=data.getIntExtra("choseId",0);
            check_project_tx.setText(data.getStringExtra("choseName"));
        }
    }

    /*提交数据*/
    void submitPost(){
        // Checks stop at the first failure and each one clears isSubmit. The order is serial,
        // brand, password present, password 6 to 15, nickname 1 to 30, then project. So with a
        // valid serial but no brand, the brand prompt appears even if the password is empty too.
        if (contactId.length()<1){
            isSubmit = false;
            DialogBox.alert(AddDeviceNewActivity.this, "序列号不能为空");
        }else if (brandId==0){
            isSubmit=false;
            DialogBox.alert(AddDeviceNewActivity.this,"请选择品牌");
        }else if(contactpwd.length()<1){
            isSubmit = false;
            DialogBox.alert(AddDeviceNewActivity.this, "绑定密码不能为空");
        }else if(contactpwd.length()<6){
            isSubmit = false;
            DialogBox.alert(AddDeviceNewActivity.this, "绑定密码不能低于6位");
        }else if(contactpwd.length()>15){
            isSubmit = false;
            DialogBox.alert(AddDeviceNewActivity.this, "绑定密码不能大于15位");
        } else if(contactname.length()<1){
            isSubmit = false;
            DialogBox.alert(AddDeviceNewActivity.this, "设备昵称不能为空");
        }else if(contactname.length()>30){
            isSubmit = false;
            DialogBox.alert(AddDeviceNewActivity.this, "设备昵称不能超过30个字符");
        }else if(projectId==0){
            isSubmit=false;
            DialogBox.alert(AddDeviceNewActivity.this,"请选择项目");
        }else {
            // Nothing is sent until the user confirms the deduction warning. The cancel button
            // clears isSubmit so the form can be submitted again.
            new AlertDialog(this).builder().setTitle("绑定设备").setMsg("本次绑定将扣除一次接口数，\n一旦绑定将不再退还")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Field values are read when the confirm button is tapped, not when
                            // submit was tapped.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("deviceCode", contactId.getText().toString());//设备序列
                            map.put("password", contactpwd.getText().toString());//绑定密码
                            map.put("deviceName", contactname.getText().toString());//设备昵称
                            setLoadingDiaLog(true);
                            // projectid and brandInfo go in the query string and the three fields
                            // in the POST body; the reply returns under 20872.
                            _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=addv1&projectid="+projectId+"&brandInfo="+brandId,20872,map,AddDeviceNewActivity.this);
                        }
                    }).setNegativeButton("取消", R.color.purpose_important_color_212121, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSubmit = false;
                }
            }).show();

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

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Warns once temp is longer than 30 characters, the same limit that submitPost
                // enforces on the nickname.
                if (temp.length() > 30) {
                    ToastUtils.showShortToast(AddDeviceNewActivity.this, "您输入的字数已经超过了30限制！");
                }
            } catch (Exception e) {
            }
        }
    }
}
