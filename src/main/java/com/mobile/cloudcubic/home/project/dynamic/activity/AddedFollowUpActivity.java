/*
 * Posts either a node follow-up (type 0) or a repeat acceptance (type 1) through the shared
 * follow-up form, with common phrases and past follow-ups shown as aids. onCreate reads the
 * intent, adjusts the form for the type, and sends two GETs whose replies reach onData under codes
 * 355 (phrases) and 357 (history). Submitting runs onIntentClick, then check, an optional
 * start-work prompt, then upload; submit is handed the photo list and posts to one of two
 * endpoints, answered under 20872, which sends refresh broadcasts. A phrase chosen on the
 * more-phrases page comes back through onActivityResult into the remark editor.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.ProjectFollowFormActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpDetailsParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordEditAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRows;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.home.project.dynamic.common_words.MoreCommonWordsPagerActivity;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增跟进: type 0 节点跟进(addmark), type 1 再次验收(合格/不合格, myacceptancedetail add)。
 * 文字可用常用语填写(FollowUpWordEditAdapter), 可带图片; isConfirm 时可要求业主确认, 可设业主不可见;
 * 节点未开工(isNodeStart)时提交前询问是否同时开工。下方按月列出以往跟进(FollowUpDetailsParentAdapter)
 */
public class AddedFollowUpActivity extends ProjectFollowFormActivity {

    /**
     * type 0 is a node follow-up, 1 a repeat acceptance; id is the node or schedule id sent with
     * each request; isNodeStart 1 turns on the start prompt for type 0.
     */
    private int type, projectId, id, isNodeStart;
    /**
     * 0/1 toggles flipped by taps and posted as-is with a type 0 follow-up; both start at 0 unless
     * isOnlyNbSee presets noCustomerVisual.
     */
    private int isconfirm, noCustomerVisual;
    private View confirmView, visibleView;
    /**
     * Phrases shown by wordAdapter, replaced in place on each 355 reply.
     */
    private final List<FollowUpWords> words = new ArrayList<>();
    private FollowUpWordEditAdapter wordAdapter;
    /**
     * Past follow-ups grouped by year and month, filled from the 357 reply.
     */
    private final ArrayList<FollowUpBean> history = new ArrayList<>();
    private FollowUpDetailsParentAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        isNodeStart = getIntent().getIntExtra("isNodeStart", 0);
        // setTitleContent picks the heading by type; setTitleString below returns the type 0 text.
        setTitleContent(type == 1 ? "再次验收" : "添加跟进");
        remarkTv.setHint(type == 1 ? "请输入验收意见" : "请输入跟进信息");
        // Only a repeat acceptance shows the pass/fail choice whose status submit sends.
        if (type == 1) {
            showPass("验收结果", "合格", "不合格");
        }
        // The phrase area, phrase list and visibility toggle are shown for both types.
        for (int view : new int[]{R.id.words_linear, R.id.common_words_list, R.id.no_customer_visible_up}) {
            findViewById(view).setVisibility(View.VISIBLE);
        }
        // 业主确认只在节点要求确认时出现; 仅内部可见的节点默认对业主不可见
        View confirmUp = findViewById(R.id.no_customer_confirm_up);
        // Besides the isConfirm extra this needs type 0, so a repeat acceptance never shows the
        // option; type 1 submissions do not send isconfirm at all.
        confirmUp.setVisibility(type == 0 && getIntent().getIntExtra("isConfirm", 0) == 1 ? View.VISIBLE : View.GONE);
        confirmUp.setOnClickListener(this);
        findViewById(R.id.no_customer_visible_up).setOnClickListener(this);
        confirmView = findViewById(R.id.no_customer_confirm_view);
        visibleView = findViewById(R.id.no_customer_visible_view);
        // With noCustomerVisual preset to 1 and its checked icon, the first tap on the toggle
        // clears it.
        if (getIntent().getIntExtra("isOnlyNbSee", 0) == 1) {
            noCustomerVisual = 1;
            visibleView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
        }
        findViewById(R.id.more_words_tx).setOnClickListener(this);

        // The phrase adapter is handed the remark editor along with the shared phrase list.
        wordAdapter = new FollowUpWordEditAdapter(this, words, remarkTv);
        ((ListViewScroll) findViewById(R.id.common_words_list)).setAdapter(wordAdapter);
        historyAdapter = new FollowUpDetailsParentAdapter(this, history, type);
        ((ListViewScroll) findViewById(R.id.history_list)).setAdapter(historyAdapter);

        // type and fromtype both carry the phrase category, 3 for acceptance and 2 for node
        // follow-up; the reply comes back as 355.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&type=" + wordsType()
                + "&fromtype=" + wordsType(), 1, 3, 355, this);
        // History for this node and type; the reply comes back as 357.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=followremarklist&type=" + type
                + "&id=" + id + "&projectid=" + projectId, 357, this);
    }

    /** 常用语类别: 节点跟进 2, 验收 3 (与更多常用语页相同) */
    private int wordsType() {
        return type == 1 ? 3 : 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_customer_confirm_up:
                // Each tap flips between 0 and 1 and swaps the checkbox icon to match.
                isconfirm = isconfirm == 0 ? 1 : 0;
                confirmView.setBackgroundResource(isconfirm == 1 ? R.mipmap.icon_empty_distribution_select : R.mipmap.icon_empty_distribution_unchecked);
                break;
            case R.id.no_customer_visible_up:
                noCustomerVisual = noCustomerVisual == 0 ? 1 : 0;
                visibleView.setBackgroundResource(noCustomerVisual == 1 ? R.mipmap.icon_empty_distribution_select : R.mipmap.icon_empty_distribution_unchecked);
                break;
            case R.id.more_words_tx:
                // The more-phrases page opens with the same category; its result is used only for
                // request 291 with result 293.
                startActivityForResult(new Intent(this, MoreCommonWordsPagerActivity.class).putExtra("module", wordsType()).putExtra("projectId", projectId), 291);
                break;
            default:
                // Other ids fall through to the base form's click handling.
                super.onClick(v);
        }
    }

    @Override
    protected void onIntentClick(View view) {
        // Nothing is sent when the base form's check fails.
        if (!check()) {
            return;
        }
        // Only a type 0 follow-up on a node flagged isNodeStart asks whether to start work. 是
        // fires the startorfinish request under code 20 and starts upload at once without waiting
        // for its reply; 否 only uploads. The dialog cannot be cancelled, so one button must be
        // chosen.
        if (type == 0 && isNodeStart == 1) {
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                    .setMsg("是否同时将进度启动为开工？").setCancelable(false)
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=startorfinish&id=" + id + "&type=0", 20, AddedFollowUpActivity.this);
                            upload();
                        }
                    }).setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upload();
                        }
                    }).show();
        } else {
            upload();
        }
    }

    @Override
    protected void submit(String photoList) {
        // A repeat acceptance posts the raw status, not a 93/94 code, with today's date and the
        // schedule id, then returns so no node fields are sent.
        if (type == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("remarks", remark());
            map.put("status", status + "");
            map.put("markDate", today());
            map.put("photolist", photoList);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/myacceptancedetail.ashx?action=add&projectid=" + projectId
                    + "&scheduleId=" + id, 20872, map, this);
            return;
        }
        // Joins the keys of people tagged in the remark with commas, then every "null" substring
        // becomes "N": keys 12, null and 7 give 12,null,7 and then 12,N,7.
        StringBuilder personStr = new StringBuilder();
        List<Map<String, Object>> persons = remarkTv.getPersons();
        for (int i = 0; i < persons.size(); i++) {
            personStr.append(i == 0 ? "" : ",").append(persons.get(i).get("key"));
        }
        Map<String, String> map = new HashMap<>();
        // A node follow-up sends the editor's full text rather than remark().
        map.put("mark", remarkTv.getText().toString());
        map.put("nocustomervisual", noCustomerVisual + "");
        map.put("isconfirm", isconfirm + "");
        map.put("photoList", photoList);
        map.put("personstr", personStr.toString().replace("null", "N"));
        // vrenccode is always an empty JSON array.
        map.put("vrenccode", "[]");
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId
                + "&id=" + id, 20872, map, this);
    }

    @Override
    protected void onData(int requestCode, JSONObject json) {
        // data is itself parsed from a string before rows is read; each phrase keeps its id,
        // remark and any image paths.
        if (requestCode == 355) {
            JSONArray rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
            words.clear();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                FollowUpWords word = new FollowUpWords();
                word.id = rows.getJSONObject(i).getIntValue("id");
                word.remark = rows.getJSONObject(i).getString("remark");
                JSONArray paths = rows.getJSONObject(i).getJSONArray("path");
                for (int j = 0; paths != null && j < paths.size(); j++) {
                    word.path.add(paths.getString(j));
                }
                words.add(word);
            }
            wordAdapter.notifyDataSetChanged();
        } else if (requestCode == 357) {
            // One FollowUpBean per month with its remarks; FollowRows.pics turns each remark's
            // imageRows into pictures.
            JSONArray rows = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
            history.clear();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                FollowUpBean month = new FollowUpBean();
                month.year = rows.getJSONObject(i).getString("year");
                month.month = rows.getJSONObject(i).getString("month");
                JSONArray remarks = rows.getJSONObject(i).getJSONArray("remarks");
                for (int j = 0; remarks != null && j < remarks.size(); j++) {
                    JSONObject one = remarks.getJSONObject(j);
                    FollowRemarkBean remark = new FollowRemarkBean();
                    remark.userName = one.getString("userName");
                    remark.avatars = one.getString("avatars");
                    remark.memo = one.getString("memo");
                    remark.time = one.getString("time");
                    remark.state = one.getString("state");
                    remark.imgUrl = one.getString("imgUrl");
                    remark.remouldRemark = one.getString("remouldRemark");
                    remark.imageRows = FollowRows.pics(one.getJSONArray("imageRows"));
                    month.remarks.add(remark);
                }
                history.add(month);
            }
            // With no months the history heading and list are hidden together.
            findViewById(R.id.history_title_tx).setVisibility(history.size() == 0 ? View.GONE : View.VISIBLE);
            findViewById(R.id.history_list).setVisibility(history.size() == 0 ? View.GONE : View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        } else if (requestCode == 20872) {
            // project_node_follow is limited to this app by setPackage and carries isDown 1; the
            // named actions include project_acceptance, which the acceptance-opinion page also
            // sends.
            sendBroadcast(new Intent("project_node_follow").setPackage(getPackageName()).putExtra("isDown", 1));
            BRConstants.sendBroadcastActivity(this, new String[]{"refreshProjectDynamic", "refreshDynamic", "SinglePlanOrNodeDetailsActivity", "project_acceptance"}, true);
            DialogBox.alertFins(this, json.getString("msg"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; the chosen phrase's name is then passed to remarkTv.setSelection.
        if (requestCode == 291 && resultCode == 293) {
            remarkTv.setSelection(data.getStringExtra("name"));
        }
    }

    @Override
    protected String setTitleString() {
        // Fixed text; the heading actually shown is chosen by type in onCreate.
        return "添加跟进";
    }
}
