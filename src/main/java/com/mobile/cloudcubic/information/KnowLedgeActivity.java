/*
 * Shows one question with its answers and lets the user post an answer of their own. onCreate
 * reads the question id from the "data" bundle, binds the answer list and the submit button, then
 * calls load to GET the detail. onSuccess serves both requests and tells them apart by request
 * code. After a post it clears the input and reloads, so a new answer shows up only once the fresh
 * detail arrives. After a detail load it fills the question header and rebuilds the answers list
 * that the adapter shares.
 */
package com.mobile.cloudcubic.information;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.MunicationAdapter;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 问答详情 (data: id, title): 问题 (标题、悬赏积分、内容、提问人) 与回答; 可写下自己的回答
 */
public class KnowLedgeActivity extends BaseActivity {

    /**
     * Prefix of every request; the action is appended, e.g. "detail&id=7" when loading and
     * "answer" when posting.
     */
    private static final String URL = "/mobileHandle/users/questionhandler.ashx?action=";
    private int id;
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private final ArrayList<CommentModel> answers = new ArrayList<>();
    private MunicationAdapter adapter;
    private EditText answerEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // The question id is sent with both requests; Bundle.getInt gives 0 when the key is
        // absent.
        id = data.getInt("id");
        if (data.getString("title") != null) {
            setTitleContent(data.getString("title"));
        }
        adapter = new MunicationAdapter(this, answers, R.layout.event_munication_item);
        ((ListViewScroll) findViewById(R.id.answer_list)).setAdapter(adapter);
        answerEdit = (EditText) findViewById(R.id.answer_edit);
        findViewById(R.id.answer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input is rejected before any request is made.
                if (TextUtils.isEmpty(answerEdit.getText().toString().trim())) {
                    ToastUtils.showShortCenterToast(KnowLedgeActivity.this, "请输入回答内容");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id + "");
                map.put("content", answerEdit.getText().toString().trim());
                setLoadingDiaLog(true);
                // Config.SUBMIT_CODE marks this as a post, so onSuccess clears the input and
                // reloads instead of parsing a detail.
                _Volley().volleyStringRequest_POST(URL + "answer", Config.SUBMIT_CODE, map, KnowLedgeActivity.this);
            }
        });
        load();
    }

    private void load() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(URL + "detail&id=" + id, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The dialog is hidden first, so it closes on every outcome, including a server error.
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and leaves the current screen
        // unchanged.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode == Config.SUBMIT_CODE) {
            answerEdit.setText("");
            ToastUtils.showShortCenterToast(this, obj.getString("msg"));
            // Reloading is the only way the posted answer appears in the list.
            load();
            return;
        }
        JSONObject question = obj.getJSONObject("data");
        ((TextView) findViewById(R.id.question_title_tx)).setText(question.getString("questiontitle"));
        ((TextView) findViewById(R.id.question_info_tx)).setText(question.getString("nickname") + "  " + question.getString("fromnow")
                + ("0".equals(question.getString("point")) ? "" : "  悬赏 " + question.getString("point") + " 积分"));
        String content = question.getString("content");
        ((TextView) findViewById(R.id.question_content_tx)).setText(TextUtils.isEmpty(content) ? "" : Html.fromHtml(content));
        // Clearing first keeps repeated loads from duplicating answers.
        answers.clear();
        JSONArray rows = question.getJSONArray("rows");
        // A missing rows array leaves the list empty instead of failing.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            CommentModel answer = new CommentModel();
            // A null avatar becomes ""; otherwise the value goes through Utils.getImageFileUrl
            // before it is stored.
            answer.setavatars(row.getString("avatars") == null ? "" : Utils.getImageFileUrl(row.getString("avatars")));
            answer.setshowName(row.getString("nickname"));
            answer.setcommentContent(row.getString("content"));
            answer.setcreateTime(row.getString("fromnow"));
            answers.add(answer);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_knowledge_activity);
    }

    @Override
    protected String setTitleString() {
        return "问答详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
