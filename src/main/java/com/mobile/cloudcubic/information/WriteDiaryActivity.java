/*
 * Writes a new diary entry or edits an existing one. num from the "data" bundle picks the mode: 2
 * edits diary id and first GETs it to prefill both fields, while any other value adds an entry
 * under id. submit posts to editDiary or addDiary, with the id key matching the mode. onSuccess
 * tells the prefill load from the submit result by request code.
 */
package com.mobile.cloudcubic.information;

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
 * 写日记 (data: num 1 在日记簿 id 中写一篇新的, num 2 修改日记 id): 装修阶段与内容
 */
public class WriteDiaryActivity extends BaseActivity {

    private static final String URL = "/mobileHandle/users/diaryhandler.ashx?action=";
    private int num;
    /**
     * Kept as a string and sent unchanged; whether it names a diary or the book it goes into
     * depends on num.
     */
    private String id;
    private EditText typeEdit, contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        num = data.getInt("num");
        id = data.getString("id");
        typeEdit = (EditText) findViewById(R.id.diary_type_edit);
        contentEdit = (EditText) findViewById(R.id.diary_content_edit);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Only edit mode fetches existing content; a new entry starts with empty fields.
        if (num == 2) {
            setTitleContent("修改日记");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(URL + "getDiary&diaryid=" + id, Config.GETDATA_CODE, this);
        }
    }

    private void submit() {
        // Content is required; the stage text (typeName) may be empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.showShortCenterToast(this, "请输入日记内容");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // For num 2 the map holds {"diaryid": id}, and for any other num it holds {"id": id}.
        map.put(num == 2 ? "diaryid" : "id", id);
        map.put("typeName", typeEdit.getText().toString().trim());
        map.put("diaryContent", contentEdit.getText().toString().trim());
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(URL + (num == 2 ? "editDiary" : "addDiary"), Config.SUBMIT_CODE, map, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // A submit result only shows the server message through DialogBox.alertFins and does not
        // touch the fields.
        if (requestCode == Config.SUBMIT_CODE) {
            DialogBox.alertFins(this, obj.getString("msg"));
            return;
        }
        // A GETDATA result prefills the stage and content fields in edit mode.
        JSONObject diary = obj.getJSONObject("data");
        typeEdit.setText(diary.getString("typeName"));
        contentEdit.setText(diary.getString("diaryContent"));
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_writediary_activity);
    }

    @Override
    protected String setTitleString() {
        return "写日记";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
