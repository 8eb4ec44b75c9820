/*
 * Shows one message fetched by the id passed in the "data" Bundle, and uses that Bundle's "title"
 * as the screen title. Bind reads Title, Content and CompanyName straight from the top level of
 * the reply, not from a nested data object, and hides the company line when CompanyName is empty.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * - @Description: 我的消息详情展示界面
 */
public class MyHanderDetialsActivity extends BaseActivity {

    private TextView contentname_tx, contentgongs_tx, content_tx;
    private String title;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        title = bundle.getString("title");
        id = bundle.getInt("id");
        content_tx = (TextView) findViewById(R.id.content_tx);
        contentname_tx = (TextView) findViewById(R.id.contentname_tx);
        contentgongs_tx = (TextView) findViewById(R.id.contentgongs_tx);
        setTitleContent(title);
        setLoadingDiaLog(true);
        // The id is appended to the query string as is; the request uses code 355, which onSuccess
        // does not check.
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messageinfo&id=" + id, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhanderdetalis_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    public void Bind(String Bindresult) {
        JSONObject jsonObject = Utils.jsonIsTrue(Bindresult);
        if (jsonObject.getIntValue("status") == 200) {
            String CompanyName = jsonObject.getString("CompanyName");
            jsonObject.getString("createTime");
            // Title goes to content_tx and Content to contentname_tx, both passed through
            // Utils.isContentHtml.
            content_tx.setText(Utils.isContentHtml(jsonObject.getString("Title")));
            contentname_tx.setText(Utils.isContentHtml(jsonObject.getString("Content")));
            // An empty company name hides contentgongs_tx; its text is still set afterwards, which
            // only shows when the view is visible.
            if (CompanyName.equals("")) {
                contentgongs_tx.setVisibility(View.GONE);
            }
            contentgongs_tx.setText("" + CompanyName);
        } else {
            // On a non-200 status the text views keep their layout defaults and the server's msg
            // is shown in a dialog.
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }
}
