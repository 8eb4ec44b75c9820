/*
 * Collects a free-text opinion and submits one of three contract actions, chosen by the typeId
 * extra: reject, approve or reverse approval. onCreate reads the typeId, projectId, id and
 * contractType extras and sets the title, operation label and input hint to match. onIntentClick
 * posts the opinion to the contract handler with an actiontype derived from typeId. When the
 * server answers status 200, onSuccess sends broadcasts under three keys, shows a matching toast
 * and closes the screen; otherwise it shows the server's message.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public class AddContractRejectOrExamineActivity extends BaseActivity {

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    private EditText remarkTv;

    /**
     * typeId 1 is reject, 2 is approve and 3 is reverse approval. A missing extra reads as 0, and
     * then none of the branches in onCreate set a title or label.
     */
    private int typeId;
    private int projectId;
    private int id;
    private int contractType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // These lookups need the layout from onCreateView to be in place by the time
        // super.onCreate returns.
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);
        // The container and the button both get 60 dp, converted to pixels for the screen density,
        // together with WRAP_CONTENT.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 60), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);

        remarkTv = (EditText) findViewById(R.id.remark_added_follow_up);

        typeId = getIntent().getIntExtra("typeId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        contractType = getIntent().getIntExtra("contractType", 0);
        if (typeId == 1) {
            setTitleContent("驳回意见");
            setOperationContent("驳回");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId == 2) {
            setTitleContent("审核意见");
            setOperationContent("审核");
            remarkTv.setHint("请输入意见内容");
        } else if (typeId == 3) {
            setTitleContent("反审核意见");
            setOperationContent("反审核");
            remarkTv.setHint("请输入意见内容");
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_addrejectorexamine_activity);
    }

    @Override
    protected String setTitleString() {
        return "";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        setLoadingDiaLog(true);
        setLoadingContent("数据提交中");

        String remark = remarkTv.getText().toString();

        // The opinion travels in the POST body as "description"; the contract id, project id,
        // contract type and action go in the query string.
        Map<String, String> map = new HashMap<>();
        map.put("description", remark);
        // typeId maps to actiontype as 1 to 4, 2 to 2 and 3 to 3. For example, rejecting contract
        // 15 of project 8 posts to a URL ending in
        // id=15&projectid=8&type=<contractType>&actiontype=4. Each branch passes tag 20872, and
        // onSuccess checks that tag to recognise the response.
        if (typeId == 1) {//驳回
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" + id + "&projectid=" + projectId + "&type=" + contractType + "&actiontype=4",
                    20872, map, this);
        } else if (typeId == 2) {//审核
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" + id + "&projectid=" + projectId + "&type=" + contractType + "&actiontype=2",
                    20872, map, this);
        } else if (typeId == 3) {//反审核
            _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=submitv1&id=" + id + "&projectid=" + projectId + "&type=" + contractType + "&actiontype=3",
                    20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // A response carrying any other tag only closes the loading dialog.
        if (type == 20872) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {

                // All three broadcasts go out before finish(), one key per call: design_contract,
                // design_contract_details and design_contract_other.
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_details"}, true);
                BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_other"}, true);

                if (typeId == 1) {//驳回
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_three_nor, "驳回成功");
                } else if (typeId == 2) {//审核
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_two_nor, "审核通过");
                } else if (typeId == 3) {//反审核
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "反审核成功");
                }
                finish();
            } else {
                // On any status other than 200 the screen stays open with the server's msg shown,
                // so the opinion can be edited and submitted again.
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        // The dialog is closed first, and reporting the error is handed to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

}
