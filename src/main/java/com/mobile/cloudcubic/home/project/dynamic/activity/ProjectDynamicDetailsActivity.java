/*
 * Shows one dynamic entry's header (title, project name, status) with its follow-ups and replies,
 * and posts replies from an input held in a popup. onCreate reads projectId, cspId and module,
 * builds the adapter and the popup, registers one receiver for two actions, and loads the detail
 * under request code 355. showInput sets the reply target and opens the popup; it is reached from
 * the adapter's follow callback or from the "InputViewDynamic" broadcast. Sending may upload
 * photos first (20840) and then posts (5717). The load also stores the three flags that are
 * forwarded to the add-follow-up screen. The visibility toggle (5942) and the
 * "refreshProjectDynamic" broadcast both end in a reload.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicFollowInfoAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.InputView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情: 动态列表点开的一条动态(projectId, cspId, module 0日志 1节点 2验收 3图档), 显示它的全部跟进与回复;
 * 点跟进或回复(InputViewDynamic 广播)弹出输入框回复, "添加跟进"打开新增跟进
 */
public class ProjectDynamicDetailsActivity extends BaseActivity implements View.OnClickListener,
        DynamicFollowInfoAdapter.FollowListens, InputView.OnInputSendListenner {

    /**
     * isConfirm, isOnlyNbSee and isNodeStart stay 0 until the first detail load succeeds, so
     * opening the add screen earlier passes zeros.
     */
    private int projectId, cspId, module, isConfirm, isOnlyNbSee, isNodeStart;
    /**
     * Shared with the adapter by reference, and cleared and refilled on each load.
     */
    private final List<FollowBenas> datas = new ArrayList<>();
    private DynamicFollowInfoAdapter mAdapter;
    private View nocontentImg;
    /**
     * Holds the input view; it is shown by showInput and dismissed after a successful post, on
     * back, and in onDestroy.
     */
    private PopupWindow popupWindow;
    private InputView inputView;
    /**
     * Both start at 0 and are overwritten each time showInput runs.
     */
    private int parentmarkId, replayUserId;
    private String content;
    private List<String> person;
    /**
     * Guards the photo upload step and is re-armed by the post response, by a non-200 status, or
     * by a failure.
     */
    private boolean sumbittype = true;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "InputViewDynamic" opens the input for the record and user carried in the broadcast,
            // with missing extras giving 0; the only other registered action,
            // refreshProjectDynamic, reloads the detail.
            if ("InputViewDynamic".equals(intent.getAction())) {
                showInput(intent.getIntExtra("parentmarkId", 0), intent.getIntExtra("replayUserId", 0), intent.getStringExtra("userName"));
            } else {
                getData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        cspId = getIntent().getIntExtra("cspId", 0);
        module = getIntent().getIntExtra("module", 0);
        nocontentImg = findViewById(R.id.nocontent_img);
        ListViewScroll followList = findViewById(R.id.follow_list);
        mAdapter = new DynamicFollowInfoAdapter(this, datas);
        mAdapter.setFollowListens(this);
        followList.setAdapter(mAdapter);
        TextView followUp = findViewById(R.id.follow_up_tx);
        followUp.setOnClickListener(this);
        // 只有节点(1)与验收(2)可以再添加跟进
        followUp.setVisibility(module == 1 || module == 2 ? View.VISIBLE : View.GONE);
        popupWindow = new PopupWindow(this, null, R.style.menuWindowStyle);
        // Touches outside the popup are let through, so the popup can close when tapped outside.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // The input lives inside the popup's own layout rather than the activity layout, so it is
        // looked up on the inflated view.
        View input = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = input.findViewById(R.id.input_view);
        inputView.setShowAddFriend(true, projectId);
        inputView.setSendListenner(this);
        popupWindow.setContentView(input);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        IntentFilter filter = new IntentFilter("InputViewDynamic");
        filter.addAction("refreshProjectDynamic");
        // Not exported, so only in-app broadcasts arrive; the registration is undone in onDestroy.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        setLoadingDiaLog(true);
        getData();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_project_dynamic_details_activity);
    }

    private void getData() {
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=dynamicdetailv1&version=1&projectid=" + projectId
                + "&cspId=" + cspId + "&module=" + module, 355, this);
    }

    /**
     * Stores the target and then shows the popup at the bottom of the window; follow_list only
     * supplies the anchor view. The hint becomes "回复" + userName + ":".
     */
    private void showInput(int parentmarkId, int replayUserId, String userName) {
        this.parentmarkId = parentmarkId;
        this.replayUserId = replayUserId;
        inputView.getEditText().setHint("回复" + userName + ":");
        popupWindow.showAtLocation((View) findViewById(R.id.follow_list), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.follow_up_tx) {
            // Module 2 maps to type 1 and every other module to type 0; cspId is sent under the
            // key "id".
            startActivity(new Intent(this, AddedFollowUpActivity.class)
                    .putExtra("type", module == 2 ? 1 : 0)
                    .putExtra("projectId", projectId)
                    .putExtra("id", cspId)
                    .putExtra("isConfirm", isConfirm)
                    .putExtra("isOnlyNbSee", isOnlyNbSee)
                    .putExtra("isNodeStart", isNodeStart));
        }
    }

    @Override
    public void onClickFollow(int position) {
        // A tap on a follow-up makes that record the parent and its author the user being
        // answered.
        showInput(datas.get(position).id, datas.get(position).fromUserID, datas.get(position).name);
    }

    @Override
    public void onClickVisible(int position) {
        FollowBenas follow = datas.get(position);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=settracksee&projectId=" + projectId
                + "&id=" + follow.id + "&noCustomerVisual=" + (follow.noCustomerVisual == 1 ? 0 : 1), 5942, this);
    }

    @Override
    public void inputSendListenner(String content, List<String> persons, ArrayList<String> photos) {
        this.content = content;
        this.person = persons;
        if (sumbittype && photos.size() > 0) {
            sumbittype = false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(photos, 20840, this);
        } else {
            uploadData("");
        }
    }

    /**
     * Reads the input fields and the current target at the moment it runs, which on the photo path
     * is after the upload returns.
     */
    private void uploadData(String photoList) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(FollowRows.addMarkUrl(projectId, cspId, parentmarkId), 5717,
                FollowRows.replyForm(content, person, replayUserId, photoList), this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The upload result is handed on unchecked as the photo list.
        if (requestCode == 20840) {
            uploadData(result);
            return;
        }
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status re-arms uploading and shows the server message, leaving the screen as
        // it was.
        if (json.getIntValue("status") != 200) {
            sumbittype = true;
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (requestCode == 355) {
            JSONObject data = json.getJSONObject("data");
            ((TextView) findViewById(R.id.title_tx)).setText(data.getString("title"));
            ((TextView) findViewById(R.id.project_name_tx)).setText(data.getString("projectName"));
            ((TextView) findViewById(R.id.state_tx)).setText(data.getString("statusStr"));
            // These are kept only so that onClick can forward them to the add-follow-up screen.
            isConfirm = data.getIntValue("isConfirm");
            isOnlyNbSee = data.getIntValue("isOnlyNbSee");
            isNodeStart = data.getIntValue("isNodeStart");
            datas.clear();
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                datas.add(FollowRows.follow(rows.getJSONObject(i), projectId));
            }
            mAdapter.notifyDataSetChanged();
            // The placeholder image is shown only when there are no follow-ups.
            nocontentImg.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (requestCode == 5717) {
            sumbittype = true;
            inputView.hideGraphic();
            popupWindow.dismiss();
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            // Limited to this app's package; listeners of "refreshDynamic" are told to refresh.
            sendBroadcast(new Intent("refreshDynamic").setPackage(getPackageName()).putExtra("isRefresh", true));
            getData();
        } else if (requestCode == 5942) {
            // The toggle result is shown, and the reload picks up the new visibility state.
            ToastUtils.showShortCenterToast(this, json.getString("msg"));
            getData();
        }
    }

    @Override
    public void onFailure(Object result, int requestCode) {
        sumbittype = true;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputView.onActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup and consumes the event; only when no popup is open does
        // it fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Dismissed so the popup window does not outlive the activity.
        popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    protected String setTitleString() {
        return "动态详情";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
