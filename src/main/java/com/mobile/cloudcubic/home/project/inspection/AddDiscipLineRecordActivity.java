/*
 * Records a fine or a bonus against a project. On creation it asks the server whether an approval
 * workflow applies (tag 357), and the reply fills isChonseFlow, mFlowId, workFlowCount and msgStr,
 * which the submit button checks. Submitting may first upload the chosen images (tag 20840); the
 * upload reply becomes the image path that setloadpath posts with the amount and remarks (tag
 * 20872). A successful save can push a message to chosen personnel, then shows a dialog and
 * broadcasts a refresh. The image picker, workflow chooser and personnel screens report back
 * through onActivityResult.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddDiscipLineRecordActivity extends BaseActivity implements View.OnClickListener {

    private EditText adddisciprice_edit, adddepobeizhu_ed;
    private Button submit_btn;

    /**
     * id is the project id used in every request URL and sub-screen; num chooses the title, the
     * server type and the image label.
     */
    private int id, num;

    /**
     * Submit latch: cleared when a submission starts and set again only by onFailure or a non-200
     * add reply, so after a successful save the button stays inert.
     */
    private boolean typetrue = true;

    private View passView, noPassView;
    private LinearLayout passLl,noPassLl;

    private TextView checkProcess;
    private RelativeLayout checkProcessRela;
    private ImageSelectView mSelectView;
    /**
     * isChonseFlow is 1 when an approval flow is required, set by the server reply and by the two
     * toggles; mFlowId 0 means no flow chosen.
     */
    private int  isChonseFlow, mFlowId,workFlowCount;
    /**
     * mobileStr starts empty so the emptiness check after saving works before any personnel are
     * picked.
     */
    private String msgStr,mobileStr="";
private   LinearLayout   mDiscipPersonnelLinear;
    private TextView mDiscipPersonnelTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();// 得到这个页面的意图
        Bundle data = intent.getBundleExtra("data");
        // The caller must supply a Bundle under "data"; the id and num are read from it.
        id = data.getInt("id");// 获取传过来的id参数
        num = data.getInt("num");//0  罚款   1  奖金
        if (num == 1) {
            setTitleContent("添加奖金");
        } else {
            setTitleContent("添加罚款");
        }
        passLl = findViewById(R.id.pass_added_follow_up);
        noPassLl = findViewById(R.id.no_pass_added_follow_up);
        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        passLl.setOnClickListener(this);
        noPassLl.setOnClickListener(this);
        checkProcessRela = findViewById(R.id.check_process_rela);
        checkProcessRela.setOnClickListener(this);
        checkProcess = findViewById(R.id.check_process);
        adddisciprice_edit = ((EditText) findViewById(R.id.adddiscipmoney_edit));//金额
        adddepobeizhu_ed = ((EditText) findViewById(R.id.adddepobeizhu_ed));//备注
        mDiscipPersonnelLinear = findViewById(R.id.discip_personnel_linear);
        mDiscipPersonnelLinear.setOnClickListener(this);
        mDiscipPersonnelTx = findViewById(R.id.discip_personnel);
        submit_btn = ((Button) findViewById(R.id.discipsubmit_btn));
        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order: flow on with no flows defined shows the server's
                // msgStr, then flow on with none picked asks for a choice; neither touches the
                // latch, so the user can retry.
                if (isChonseFlow == 1 && workFlowCount == 0) {    // 检验流程功能是否开启    1 开启  0 未开启
                    ToastUtils.showShortCenterToast(AddDiscipLineRecordActivity.this, msgStr);
                } else if (isChonseFlow == 1 && mFlowId == 0) {
                    ToastUtils.showShortToast(AddDiscipLineRecordActivity.this, "请选择一项审批流程");
                } else {
                    if (typetrue) {
                        // Cleared before any request starts, so a second tap does nothing until a
                        // failure sets it again.
                        typetrue = false;
                        if (mSelectView.getResults().size() > 0) {
                            setLoadingContent("上传图片中");
                        }
                        setLoadingDiaLog(true);
                        // The returned code picks the path: 1 uploads the images and continues in
                        // onSuccess with tag 20840, 2 submits at once with an empty image path;
                        // any other code sends nothing from this handler.
                        int code = UploadPicsUtils.getIsWifi(AddDiscipLineRecordActivity.this, mSelectView.getResults());
                        if (code == 1) {
                            _Volley().volleyUpload(mSelectView.getResults(), 20840, AddDiscipLineRecordActivity.this);
                        } else if (code == 2) {
                            setloadpath("");
                        }
                    }
                }
            }

        });
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // Nine grid slots match the picker's maximum set below.
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        // The picker opens with the current selection pre-ticked, and its result returns under
        // request code 732.
        mSelectView.setOnCamerClick(() -> {
            Intent intent1 = new Intent(AddDiscipLineRecordActivity.this, WaterMarkImagesSelectorActivity.class);
            // max number of images to be selected
            int currentMaxNum = 9;
            intent1.putExtra("selector_max_image_number", currentMaxNum);
            // min size of image which will be shown; to filter tiny images (mainly icons)
            intent1.putExtra("selector_min_image_size", 100000);
            // show camera or not
            intent1.putExtra("selector_show_camera", true);
            // pass current selected images as the initial value
            intent1.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
            // start the selector
            startActivityForResult(intent1, 732);
        });
        adddepobeizhu_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // An IME_NULL action toggles the soft keyboard.
                if (actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // IME actions such as "done" arrive without a key event
                if (keyEvent == null) {
                    return false;
                }
                int keyCode = keyEvent.getKeyCode();
                // Returning true marks Enter as handled, so the key gets no further default
                // handling in the remarks field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        // Sent last, after the views are bound, because the reply handler writes to
        // checkProcessRela and checkProcess.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=checkischonse&type=8&projectid=" + id, 357, this);//检查是否开启流程

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_adddiscip_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int whichInt) {
        // whichInt is the tag passed with each request, and it routes the reply to the matching
        // case.
        switch (whichInt) {
            case 20840:
                // The upload reply text is passed on unchanged as imagePathStr.
                setloadpath(result);
                break;
            case 20872:
                setLoadingDiaLog(false);
                JSONObject object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    // Sets a shared static flag once a record has been saved.
                    Utils.ISDISCIP = 1;
                    if (num == 1) {
                        UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), object.getString("addUrl"), object.getString("projectName"), "添加奖金");
                    } else {
                        UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), object.getString("addUrl"), object.getString("projectName"), "添加罚款");
                    }
                    // The push runs only when personnel were chosen, using the new record id from
                    // the reply; tag 291 has no case here, so its reply is not handled.
                    if (!mobileStr.equals("")) {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", object.getIntValue("id") + "");
                        params.put("mobileStr", mobileStr);
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=pushmessage", 291, params, this);
                    }
                    DialogBox.alertFins(AddDiscipLineRecordActivity.this, object.getString("msg"));
                    // Tells receivers registered as "InspectionFragment" to refresh.
                    BRConstants.sendBroadcastActivity(AddDiscipLineRecordActivity.this, new String[]{"InspectionFragment"}, true);
                } else {
                    // Sets the latch again so the user can correct the input and resubmit.
                    typetrue = true;
                    DialogBox.alert(AddDiscipLineRecordActivity.this, object.getString("msg"));
                }
                break;
            case 357:
                object = Utils.jsonIsTrue(result);
                if (object.getIntValue("status") == 200) {
                    // The data field arrives as a JSON string and is parsed a second time.
                    JSONObject data = JSON.parseObject(object.getString("data"));
                    workFlowCount = data.getIntValue("workFlowCount");
                    msgStr = data.getString("msgStr");
                    isChonseFlow = data.getIntValue("isEnable");
                    if (isChonseFlow == 1) {// 1 开启  0 未开启
                        checkProcessRela.setVisibility(View.VISIBLE);
                    } else {
                        checkProcessRela.setVisibility(View.GONE);
                    }
                    // The server may preselect a workflow; if it sends 0 while the flow is on,
                    // submit will demand a choice.
                    mFlowId = data.getIntValue("workFlowId");
                    checkProcess.setText(data.getString("workFlowName"));// 流程名称
                } else if (object.getIntValue("status") == 500) {
                    DialogBox.alert(AddDiscipLineRecordActivity.this, object.getString("msg"));
                }
                break;

        }
    }

    @Override
    public void onFailure(Object error, int whichInt) {
        // Any failed request, including the initial workflow check, sets the latch again and hides
        // the loading dialog.
        typetrue = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * Called with the upload reply, or with "" when no upload was done.
     */
    public void setloadpath(String result) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, String> params = new HashMap<String, String>();
        // The flow id is sent only while the flow is on; for example isChonseFlow 0 with mFlowId
        // 12 sends "0".
        params.put("flowid", (isChonseFlow == 1 ? mFlowId : 0) + "");
        // The amount is sent as raw text, with no parsing or range check in this method.
        params.put("amount", adddisciprice_edit.getText().toString());//金额
        params.put("remarks", adddepobeizhu_ed.getText().toString());//备注
        params.put("imagePathStr", result);
        // num 1 posts type=2 and anything else posts type=1; both replies share tag 20872.
        if (num == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=add&type=2&pId=" + id, 20872, params, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/projectaccountsdetail.ashx?action=add&type=1&pId=" + id, 20872, params, this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The manual toggles override the server's isEnable value; choosing this one makes a
            // workflow choice mandatory at submit.
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.selected_work);
                noPassView.setBackgroundResource(R.drawable.uncheck_work);
                checkProcessRela.setVisibility(View.VISIBLE);
                isChonseFlow = 1;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.drawable.uncheck_work);
                noPassView.setBackgroundResource(R.drawable.selected_work);
                checkProcessRela.setVisibility(View.GONE);
                isChonseFlow = 0;
                break;
            case R.id.check_process_rela:
                // The chooser gets the project id and type 9, and its choice returns under request
                // 291 with result code 293.
                intent = new Intent(this, CheckProcessActivity.class);
                intent.putExtra("projectId", id);
                intent.putExtra("type", 9);
                startActivityForResult(intent, 291);
                break;
            case R.id.discip_personnel_linear://涉罚人员
                // The personnel picker gets num 5 and the project id, and returns under request
                // 10003 with result code 256.
                intent = new Intent(this, NotifyPartyActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 5);
                data.putInt("projectId", id);//项目ID
                intent.putExtra("data", data);
                startActivityForResult(intent, 10003);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code accepts only its own success code; any other result leaves the earlier
        // selection as it was.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // The returned list replaces the whole selection rather than adding to it.
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(images);
            }
        } else if (requestCode == 291) {
            if (resultCode == 293) {
                mFlowId = data.getIntExtra("processId", 0);
                checkProcess.setText(data.getStringExtra("name"));
            }
        } else if (requestCode == 10003) {
            if (resultCode == 256) {
                // partyId becomes the push target sent after a successful save, and partyName is
                // only displayed.
                mobileStr = data.getStringExtra("partyId");
                mDiscipPersonnelTx.setText(data.getStringExtra("partyName"));
            }
        }
    }
}
