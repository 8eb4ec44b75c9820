/*
 * Collects a free-text remark and posts it for a project as a reject, an audit, or a reverse
 * audit. The intent's `typeId` (1, 2 or 3) picks the title, button text, server action and success
 * toast. A response with status 200 broadcasts two refresh tags, shows the toast and closes the
 * screen; any other status shows the server's message in an alert.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/** 驳回、审核、反审核意见
 */
public class HaierAddWorkRejectOrExamineActivity extends BaseActivity {
    private RelativeLayout alloperationRela;
    private Button       alloperationBtn;
    private EditText remarkTv;
    /**
     * 1 means reject, 2 audit, 3 reverse audit; any other value keeps the empty title from
     * `setTitleString` and sends no request.
     */
    private int typeId;
    /**
     * Read as a string extra and put into the query string unchanged.
     */
    private String projectId;
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_addrejectorexamine_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        alloperationRela=findViewById(R.id.alloperation_rela);
        alloperationBtn=findViewById(R.id.all_operation_btn);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);
        remarkTv=findViewById(R.id.remark_added_follow_up);
        typeId=getIntent().getIntExtra("typeId",0);
        projectId=getIntent().getStringExtra("projectId");
        id=getIntent().getIntExtra("id",0);
        // All three modes share the same hint; only the title and button text differ.
        if (typeId==1){
            setTitleContent("驳回意见");
            setOperationContent("驳回");
            remarkTv.setHint("请输入意见内容");
        }else if (typeId==2){
            setTitleContent("审核意见");
            setOperationContent("审核");
            remarkTv.setHint("请输入意见内容");
        }else if (typeId==3){
            setTitleContent("反审核意见");
            setOperationContent("反审核");
            remarkTv.setHint("请输入意见内容");
        }
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * The remark is sent as the `remark` form field even when empty; the action name in the URL is
     * chosen by `typeId`, and all three use request code 20872.
     */
    @Override
    protected void onIntentClick(View view) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");
        String context = remarkTv.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("remark", context);
        if (typeId==1){
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&v=1.0&projectId="+projectId, 20872, params, HaierAddWorkRejectOrExamineActivity.this);
        }else if (typeId==2){
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&v=1.0&projectId="+projectId, 20872, params, HaierAddWorkRejectOrExamineActivity.this);
        }else if (typeId==3){
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=unaudit&v=1.0&projectId="+projectId, 20872, params, HaierAddWorkRejectOrExamineActivity.this);
        }

    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // Only request code 20872 is handled, which every mode uses.
        if (type == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"project_workers_plan","project_workers_details"}, true);
                // Each mode shows its own icon and message before the screen finishes.
                if (typeId==1){
                    ToastUtils.showShortCenterToast(this,R.mipmap.icon_prompt_three_nor,"驳回成功");
                }else if (typeId==2){
                    ToastUtils.showShortCenterToast(this,R.mipmap.icon_prompt_two_nor,"审核通过");
                }else if (typeId==3){
                    ToastUtils.showShortCenterToast(this,R.mipmap.icon_prompt_one_nor,"反审核成功");
                }
                finish();
            } else {
                DialogBox.alert(HaierAddWorkRejectOrExamineActivity.this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // Hides the loading dialog shown by `onIntentClick` before the failure is reported.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,error);
    }
}
