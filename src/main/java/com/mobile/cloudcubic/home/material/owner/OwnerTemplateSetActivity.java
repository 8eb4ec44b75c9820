/*
 * Lets the user rename a template. It reads the template id, project id and current title from the
 * launching intent and prefills the name box with that title. The header action posts the new name
 * under request code 20872. On status 200 it posts three EventBus strings, one of them carrying
 * the new name, and shows the server message with DialogBox.alertFins. The delete button first
 * asks for confirmation, then sends a GET under code 732. On success that request removes
 * TemplateNodeActivity from SysApplication's activity list and posts the two refresh events. Both
 * requests open the loading dialog, and onSuccess or onFailure closes it.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.template.TemplateNodeActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:业主选材模板设置
 */
public class OwnerTemplateSetActivity extends BaseActivity implements View.OnClickListener{
    private EditText mRoleNameEdit;
    private Button mDeleteTemplateBtn;
    /**
     * The template id used in both the edit and the delete URLs.
     */
    private int tempateId;
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // If an extra is missing, its id defaults to 0 and goes into the request URLs unchanged.
        tempateId = getIntent().getIntExtra("tempateId",0);
        projectId = getIntent().getIntExtra("projectId",0);
        setOperationContent("保存");
        mRoleNameEdit = (EditText)findViewById(R.id.role_name_edit);
        mDeleteTemplateBtn = (Button)findViewById(R.id.delete_template_btn);
        mDeleteTemplateBtn.setOnClickListener(this);
        mDeleteTemplateBtn.setVisibility(View.GONE);
        mRoleNameEdit.setText(getIntent().getStringExtra("templateTitle"));
        Utils.setEditCursorLast(mRoleNameEdit);
    }

    @Override
    protected String setTitleString() {
        return "模板名称修改";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_template_templateset_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // The loading dialog opened here is closed in onSuccess or onFailure, whichever answers
        // request 20872.
        setLoadingDiaLog(true);
        Map<String,String> map = new HashMap<>();
        // The text is sent as typed, and an empty string is not rejected here.
        map.put("name",mRoleNameEdit.getText().toString());
        // Both ids travel in the query string and the name in the POST body. Code 20872 routes the
        // reply to the first branch of onSuccess.
        _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=edittemplate&templateid=" + tempateId + "&projectId="+projectId,20872,map,this);
    }

    @Override
    public void onSuccess(String result, int action) {
        setLoadingDiaLog(false);
        // Replies are routed by request code, so each branch handles only its own request.
        if(action==20872){
            JSONObject obj=Utils.jsonIsTrue(result);
            if(obj.getIntValue("status")==200){
                EventBus.getDefault().post("templateEdit");
                EventBus.getDefault().post("ProgressTemplate");
                // The third event joins a fixed prefix to the new name, so the name "A" gives
                // "TemplateNodeSetA". A subscriber has to match on the prefix to read the name.
                EventBus.getDefault().post("TemplateNodeSet"+mRoleNameEdit.getText().toString());
                DialogBox.alertFins(this,obj.getString("msg"));
            }else{
                DialogBox.alert(this,obj.getString("msg"));
            }
        }
        // This is the reply to the delete request sent from the confirmation dialog in onClick.
        if(action==732){
            JSONObject obj=Utils.jsonIsTrue(result);
            if(obj.getIntValue("status")==200){
                // The node screen is dropped from SysApplication's list before the message is
                // shown.
                SysApplication.getInstance().removeActivity(TemplateNodeActivity.class);
                EventBus.getDefault().post("templateEdit");
                EventBus.getDefault().post("ProgressTemplate");
                DialogBox.alertFins(this,obj.getString("msg"));
            }else {
                DialogBox.alert(this,obj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int action) {
        setLoadingDiaLog(false);
        // One failure handler serves both request codes and leaves the entered name in place.
        Config.setRequestFailure(this,error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_template_btn://删除模板
                // Because setCancelable(false) is set, the dialog can only be closed with one of
                // its two buttons.
                new AlertDialog(this).builder()
                        .setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("删除后，该模板内的所有进度及节点设置将被清除，确定要删除该模板？")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // The outer activity is named here because inside the anonymous listener
                        // "this" is the listener itself.
                        _Volley().volleyRequest_GET("/newmobilehandle/ContructionProjectTemplate.ashx?action=deletetemplate&templateid="+tempateId,732,OwnerTemplateSetActivity.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }

    }
}
