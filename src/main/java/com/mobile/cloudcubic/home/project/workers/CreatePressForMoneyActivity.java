/*
 * Creates a payment reminder from the entered text, up to nine optional photos, copy-to recipients
 * and a chosen approval flow, and submits it in two network stages. _submit uploads the selected
 * images under 0x5168. onSuccess keeps the returned path string and posts the form through
 * submitBase under 0x5188. If the server answers 801, the reviewer-node data it returns is stored
 * and the form is resent through SelectNodeReviewerJsonManager. mSubmitType blocks repeat submits
 * until either callback runs.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerJsonManager;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建催款
 */
public class CreatePressForMoneyActivity extends BaseActivity implements View.OnClickListener {

    private ImageSelectView mSelectView;
    private TextView checkCopy, checkProcess;
    /**
     * processId stays 0 until CheckProcessActivity returns a flow, and submit refuses to run while
     * it is 0; isRangePerson (from that flow or from an 801 reply) picks the request path in
     * submitBase.
     */
    private int projectId, processId, isRangePerson;
    /**
     * Cleared when an upload starts and set back to true in both onSuccess and onFailure, so a
     * failed request re-enables submitting.
     */
    private Boolean mSubmitType = true;//是否可以提交(false不允许)
    /**
     * copyStr holds the ids returned by AddCopyActivity; imagePath caches the upload result so the
     * 801 resend reuses it without uploading again.
     */
    private String copyStr = "", imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        findViewById(R.id.check_copy_linear).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        checkCopy = (TextView) findViewById(R.id.chose_copy);
        checkProcess = (TextView) findViewById(R.id.check_process);
        findViewById(R.id.check_process_rela).setOnClickListener(this);

        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.transparent);
        mSelectView.setGridNum(9);
        mSelectView.setWaterMark(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // The current selection is passed in as the initial list, so the returned list
                // replaces the whole grid rather than adding to it; the result comes back under
                // 0x2dc.
                Intent intent = new Intent(CreatePressForMoneyActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);// 最大选择数
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 0x2dc);
            }
        });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_create_press_for_money_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_copy_linear:
                Intent intent = new Intent(CreatePressForMoneyActivity.this, AddCopyActivity.class);
                Bundle bundle = new Bundle();
                // The picker gets "num" 1 when nobody is chosen yet and 3 once recipients exist,
                // together with the current ids and names so it can show them.
                if (TextUtils.isEmpty(copyStr)) {
                    bundle.putInt("num", 1);
                } else {
                    bundle.putInt("num", 3);
                }
                bundle.putString("addAvtar", "");
                bundle.putString("addId", copyStr);
                bundle.putString("addName", checkCopy.getText().toString());
                intent.putExtra("data", bundle);
                intent.putExtra("istitle", 1);
                intent.putExtra("from", 1);
                startActivityForResult(intent, 1000);
                break;
            case R.id.check_process_rela:
                // The chosen flow comes back under request 0x128 with result code 0x125, which
                // onActivityResult checks for.
                intent = new Intent(CreatePressForMoneyActivity.this, CheckProcessActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("type", 52);
                startActivityForResult(intent, 0x128);
                break;
            case R.id.submit_btn:
                // Content is checked before the flow, so only one toast appears even when both are
                // missing.
                if (TextUtils.isEmpty(getTextView(R.id.remark_ed).getText().toString())) {
                    ToastUtils.showShortToast(CreatePressForMoneyActivity.this, "请输入催款内容");
                } else if (processId == 0) {
                    ToastUtils.showShortToast(CreatePressForMoneyActivity.this, "请选择一项审批流程");
                } else {
                    _submit();
                }
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "催款";
    }

    @Override
    public void onSuccess(String result, int code) {
        // Any response re-enables submit and hides the loading dialog before the request code is
        // checked.
        mSubmitType = true;
        setLoadingDiaLog(false);
        if (code == 0x5188) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_plan"}, true);
                DialogBox.alertFins(this, object.getString("msg"));
            } else if (object.getIntValue("status") == 801) {
                JSONObject detailsJson = JSON.parseObject(object.getString("data"));
                isRangePerson = detailsJson.getIntValue("isRangePerson");
                SharePreferencesUtils.setBasePreferencesInteger(CreatePressForMoneyActivity.this, "rangePersonnodeId", detailsJson.getIntValue("rangePersonnodeId"));
                submitBase(imagePath);
                isRangePerson = 0;
            } else {
                ToastUtils.showShortCenterToast(CreatePressForMoneyActivity.this, object.getString("msg"));
            }
        } else if (code == 0x5168) {
            // The upload callback's raw result string is used directly as the attachment path.
            imagePath = result;
            submitBase(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Failure of either stage re-enables the submit button, so the user can retry.
        mSubmitType = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(CreatePressForMoneyActivity.this, obj);
        if (code == 0x163) {
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x2dc) {
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK carries a list, and it replaces the grid's images.
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("selector_results");
                mSelectView.setResults(mSelectPath);
            }
        } else if (requestCode == 1000) {
            // AddCopyActivity reports a selection with result code 10001, not RESULT_OK.
            if (resultCode == 10001) {
                copyStr = data.getStringExtra("addId");
                checkCopy.setText(data.getStringExtra("addName"));
            }
        }
        // This is a separate if rather than else-if, but it still only matches the flow picker's
        // 0x128 request.
        if (requestCode == 0x128 && resultCode == 0x125) {
            processId = data.getIntExtra("processId", 0);
            isRangePerson = data.getIntExtra("isRangePerson", 0);
            checkProcess.setText(data.getStringExtra("name"));
        }

    }

    /**
     * 提交验证图片是否有数据
     */
    private void _submit() {
        // The dialog is shown even if a submit is already running; only the upload call is
        // guarded.
        setLoadingDiaLog(true);
        if (mSubmitType) {//防重复提交
            this.mSubmitType = false;
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("上传图片中");
            }
            // The form is only posted from the 0x5168 callback, so this upload call is made even
            // when no image is selected.
            _Volley().volleyUpload(mSelectView.getResults(), 0x5168, CreatePressForMoneyActivity.this);
        }
    }

    /**
     * 数据提交
     */
    private void submitBase(String imgpath) {
        if (mSelectView.getResults().size() > 0) {
            setLoadingContent("数据提交中");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);//项目ID
        map.put("remark", getTextView(R.id.remark_ed).getText().toString());//催款内容
        map.put("copyuser", copyStr);//抄送人
        map.put("flowId", processId);//审批流程
        map.put("path", imgpath);//附件
        setLoadingDiaLog(true);
        // When isRangePerson is 1, the same URL, map and 0x5188 code go through
        // SelectNodeReviewerJsonManager with the project, the flow and the loading dialog;
        // otherwise it is a plain JSON POST.
        if (isRangePerson == 1) {
            SelectNodeReviewerJsonManager.getInstance().SelectNodeReviewerInit(CreatePressForMoneyActivity.this, getLoadingDialog(), projectId, processId, 0, 41).getView("/api/Financial/UrgingPayment", map, 0x5188);
        } else {
            setLoadingDiaLog(true);
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/Financial/UrgingPayment", 0x5188, map, CreatePressForMoneyActivity.this);
        }
    }

}
