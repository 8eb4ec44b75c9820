/*
 * Adds or edits one common phrase. With typeData 1, onCreate loads the existing text by id and
 * saving posts an edit; otherwise saving posts a new phrase under typeId. Both requests share the
 * handlers, which branch on request code: 355 fills the text box, and 20872 posts the string
 * Choose on EventBus, shows the server message and closes. Empty input is rejected before any
 * request.
 */
package com.mobile.cloudcubic.home.project.dynamic.common_words;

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
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 新增/编辑常用语: typeData 1 编辑(id), 否则新增; typeId 为常用语类别。保存后通知常用语列表(Choose)重新加载
 */
public class MoreAddCommonLanguageActivity extends BaseActivity {

    private EditText remarkEdit;
    /**
     * All three come from intent extras and default to 0; id is used only when typeData is 1.
     */
    private int typeData, id, typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        typeData = getIntent().getIntExtra("typeData", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        remarkEdit = findViewById(R.id.remark_edit);
        setOperationContent("保存");
        // Only edit mode loads anything; add mode sends no request at start.
        if (typeData == 1) {
            setTitleContent("编辑常用语");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplatedetail&id=" + id, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_common_words_add_activity);
    }

    @Override
    protected void onIntentClick(View view) {
        // Trimmed, so input of only spaces counts as empty and just shows a toast.
        String remark = remarkEdit.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.showShortToast(this, "请输入常用语");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("remark", remark);
        setLoadingDiaLog(true);
        if (typeData == 1) {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=editreplytemplate&id=" + id, 20872, map, this);
        } else {
            // typeId is sent as both type and fromtype.
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?action=addreplytemplate&type=" + typeId + "&fromtype=" + typeId, 20872, map, this);
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (requestCode == 355) {
            JSONObject data = json.getJSONObject("data");
            // A missing data object clears the box instead of throwing; the cursor then moves to
            // the end of the text.
            remarkEdit.setText(data == null ? "" : data.getString("remark"));
            Utils.setEditCursorLast(remarkEdit);
        } else if (requestCode == 20872) {
            // Posted before finish(), so any EventBus subscriber for String events receives
            // Choose.
            EventBus.getDefault().post("Choose");
            ToastUtils.showShortToast(this, json.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "新增常用语";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
