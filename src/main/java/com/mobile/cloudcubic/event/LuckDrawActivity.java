/*
 * Runs the lottery screen with two GET requests: one loads the remaining draw count, the prize
 * names and the discussion comments, and the other performs a draw. Both responses arrive in
 * onSuccess, which tells them apart by request code. A successful draw shows the server message
 * and then calls initData again, so the count and comments always come back from the server and
 * are never adjusted locally. The activity owns the prize and comment lists and hands them to
 * their adapters once, so each refresh clears and refills them in place before notifying the
 * adapter. The rule and record buttons only open other screens.
 */
package com.mobile.cloudcubic.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.MunicationAdapter;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 抽奖: 奖池、剩余次数与抽奖按钮, 规则与中奖记录, 活动讨论区
 */
public class LuckDrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two codes only need to differ from each other; onSuccess uses them to tell an info load
     * from a draw.
     */
    private final int INFO_CODE = 291;
    private final int DRAW_CODE = 292;
    private GridViewScroll prizeGrid;
    private ListViewScroll commentList;
    private TextView drawCountText;
    /**
     * Both lists go to their adapters once in onCreate, so they must be refilled in place and
     * never replaced, or notifyDataSetChanged would not show the new data.
     */
    private ArrayList<String> prizes = new ArrayList<>();
    private ArrayList<CommentModel> comments = new ArrayList<>();
    private ArrayAdapter<String> prizeAdapter;
    private MunicationAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        prizeGrid = (GridViewScroll) findViewById(R.id.prize_grid);
        commentList = (ListViewScroll) findViewById(R.id.comment_list);
        drawCountText = (TextView) findViewById(R.id.draw_count_text);
        prizeAdapter = new ArrayAdapter<>(this, R.layout.event_luckdraw_prize_item, prizes);
        prizeGrid.setAdapter(prizeAdapter);
        commentAdapter = new MunicationAdapter(this, comments, R.layout.event_munication_item);
        commentList.setAdapter(commentAdapter);
        ((Button) findViewById(R.id.draw_btn)).setOnClickListener(this);
        findViewById(R.id.rule_btn).setOnClickListener(this);
        findViewById(R.id.record_btn).setOnClickListener(this);
        // Info loads right away, even for a guest; only drawing requires a login.
        initData();
    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/active/myprize.ashx?action=luckInfo", INFO_CODE, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.draw_btn) {
            // A guest is sent to the login screen instead of drawing, with Utils.loginError set to
            // 5 before it starts.
            if (!Utils.isUser(this)) {
                Utils.loginError = 5;
                startActivity(new Intent(this, DecorateLoginActivity.class));
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/active/myprize.ashx?action=luckDraw", DRAW_CODE, this);
            }
        } else if (id == R.id.rule_btn) {
            startActivity(new Intent(this, CircleRuleActivity.class));
        } else if (id == R.id.record_btn) {
            startActivity(new Intent(this, CircleRecordActivity.class));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // For either request, any status other than 200 shows the server message and stops, so the
        // current lists stay as they were.
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        if (requestCode == DRAW_CODE) {
            // 抽中的奖品以提示显示, 再刷新剩余次数与讨论区
            DialogBox.alert(this, obj.getString("msg"));
            // The draw count is never decremented here; this reload is the only way it changes.
            initData();
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        // A missing drawcount shows as 0.
        drawCountText.setText("剩余抽奖次数：" + data.getIntValue("drawcount"));
        prizes.clear();
        JSONArray rows = data.getJSONArray("prizes");
        // If the prizes array is missing, the loop does not run and the grid is left empty after
        // the clear, with no error.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            prizes.add(rows.getJSONObject(i).getString("prizesname"));
        }
        prizeAdapter.notifyDataSetChanged();
        comments.clear();
        JSONArray commentRows = data.getJSONArray("comments");
        for (int i = 0; commentRows != null && i < commentRows.size(); i++) {
            JSONObject row = commentRows.getJSONObject(i);
            CommentModel comment = new CommentModel();
            // A null avatar becomes an empty string, while the other fields are stored as returned
            // and may be null.
            comment.setavatars(row.getString("avatars") == null ? "" : row.getString("avatars"));
            comment.setcommentContent(row.getString("commentContent"));
            comment.setcreateTime(row.getString("createTime"));
            comment.setshowName(row.getString("showName"));
            comments.add(comment);
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Hides the loading dialog for either request before Config reports the failure.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_luckdraw_activity);
    }

    @Override
    protected String setTitleString() {
        return "抽奖";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
