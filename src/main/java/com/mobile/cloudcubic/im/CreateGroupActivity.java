/*
 * Creates a group from a name and an optional introduction. The click handler checks the trimmed
 * name and posts both fields. onSuccess shows the server message with alertFins on status 200 and
 * with alert otherwise.
 */
package com.mobile.cloudcubic.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;

/**
 * 创建群组 (查找群组中确认可以建群后打开): 填写群名称与群介绍后创建
 */
public class CreateGroupActivity extends BaseActivity {

    private EditText nameEdit, introduceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        nameEdit = (EditText) findViewById(R.id.group_name_edit);
        introduceEdit = (EditText) findViewById(R.id.group_introduce_edit);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces counts as empty; the introduction is not checked and
                // may be sent as an empty string.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtils.showShortCenterToast(CreateGroupActivity.this, "请输入群名称");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("name", nameEdit.getText().toString().trim());
                map.put("introduce", introduceEdit.getText().toString().trim());
                // The loading dialog stays until onSuccess or onFailure clears it.
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/mobileHandle/friends/cgroup.ashx?action=createGroup", Config.SUBMIT_CODE, map, CreateGroupActivity.this);
            }
        });
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            DialogBox.alertFins(this, obj.getString("msg"));
        } else {
            DialogBox.alert(this, obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_creategroup_activity);
    }

    @Override
    protected String setTitleString() {
        return "创建群组";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
