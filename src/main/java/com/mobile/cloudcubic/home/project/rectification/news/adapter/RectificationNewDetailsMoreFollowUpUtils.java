/*
 * Shows a bottom dialog with one rectification follow-up entry and its replies, plus an input bar
 * for posting a new reply. builder() must run first because it creates every view, and the context
 * must be an Activity because several steps cast it. getShareDialog() then stores the ids and
 * starts the load. All three network calls come back through onSuccess/onFailure, told apart by
 * request code: 355 loads the list, 20840 uploads pictures, and 5717 posts the reply. replyid
 * starts at the entry's id and moves to whichever row was last tapped, while sumbittype blocks a
 * second picture upload until the reply finishes.
 */
package com.mobile.cloudcubic.home.project.rectification.news.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.InputView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must pass its onActivityResult and touch events through setOnActivityResult and
 * dispatchTouchEvent, so that the InputView gets picker results and taps.
 */
public class RectificationNewDetailsMoreFollowUpUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, InputView.OnInputSendListenner, FollowUpRectificationDetailsAdapter.FollowListens, HttpManagerIn {
    private Dialog dialog;
    private Display display;
    private LoadingDialog mDialog;
    private Context mContext;
    private InputView inputView;
    private PullToRefreshScrollView mScrollView;
    private RecyclerView mListView;
    /**
     * Index 0 holds the head entry and the rest are its replies, in server order; the adapter
     * reads this same list.
     */
    private ArrayList<FollowBenas> datas = new ArrayList<>();
    private int id;
    /**
     * The reply target sent by uploadData. onClickFollow overwrites it, while urlReplyid keeps the
     * id used for reloading.
     */
    private int replyid;
    private String content;
    private TextView title_tx;
    private LinearLayout more_follow_linear;
    private FollowUpRectificationDetailsAdapter adapter;
    /**
     * False only from the start of a picture upload until the reply response or any failure
     * arrives.
     */
    private boolean sumbittype = true;//是否可提交
    private int type;
    /**
     * Fixed by getShareDialog, so reloads keep fetching the same thread after the reply target
     * changes.
     */
    private int urlReplyid;

    public RectificationNewDetailsMoreFollowUpUtils(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
    }

    public RectificationNewDetailsMoreFollowUpUtils builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_workorder_myworkorder_details_more_follow_up_utils_main, null);
        title_tx = (TextView) view.findViewById(R.id.title_tx);
        mListView = (RecyclerView) view.findViewById(R.id.recycler_refresh);
        // Turning off vertical scrolling leaves all scrolling to the enclosing pull-to-refresh
        // scroll view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(linearLayoutManager);
        adapter = new FollowUpRectificationDetailsAdapter(mContext, datas, 1);
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);
        adapter.setFollowListens(this);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down, which reloads, and pull-up, which only ends the refresh because
        // nothing is paged.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        more_follow_linear = (LinearLayout) view.findViewById(R.id.more_follow_linear);
        // The listener reads inputView and dialog, which are assigned further down; it runs only
        // on layout passes, after the view is inside the dialog.
        more_follow_linear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                more_follow_linear.getWindowVisibleDisplayFrame(r);
                // Height hidden below the visible frame. A value over 100 px is treated as the
                // soft keyboard being open, e.g. root 1920 with r.bottom 1100 gives 820.
                int mainInvisibleHeight = more_follow_linear.getRootView().getHeight() - r.bottom;
                if (mainInvisibleHeight > 100) {
                    int[] location = new int[2];
                    inputView.getLocationInWindow(location);
                    // Distance the input bar's bottom sits below the visible area, e.g. top 1700
                    // plus height 120 minus 1100 gives 720; scrolling by that lifts the bar above
                    // the keyboard.
                    int scrollHeight = (location[1] + inputView.getHeight()) - r.bottom;
                    more_follow_linear.scrollTo(0, scrollHeight);
                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = display.getWidth();
                    // While the keyboard is open the dialog shrinks to the dynamic height divided
                    // by 2.5, e.g. 1920 gives 768.
                    p.height = (int) (DynamicView.dynamicHeight((Activity) mContext) / 2.5);
                    p.gravity = Gravity.BOTTOM;
                    p.x = 0;
                    p.y = 0;
                    dialog.getWindow().setAttributes(p);     //设置生效
                } else {
                    // Keyboard closed: undo the scroll and go back to half height, the same as the
                    // initial setup below.
                    more_follow_linear.scrollTo(0, 0);
                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = display.getWidth();
                    p.height = DynamicView.dynamicHeight((Activity) mContext) / 2;
                    p.gravity = Gravity.BOTTOM;
                    p.x = 0;
                    p.y = 0;
                    dialog.getWindow().setAttributes(p);     //设置生效
                }
            }
        });
        inputView = (InputView) view.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false, 0);
        inputView.setSendListenner(this);
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setContentView(view);
        // Initial size: full display width, half the dynamic height, pinned to the bottom edge.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();
        p.height = DynamicView.dynamicHeight((Activity) mContext) / 2;
        p.gravity = Gravity.BOTTOM;
        p.x = 0;
        p.y = 0;
        dialog.getWindow().setAttributes(p);     //设置生效
        return this;
    }

    /**
     * 获取数据
     *
     * @param id      项目id
     * @param replyid 主要回复id
     * @param type    type分类
     */
    public RectificationNewDetailsMoreFollowUpUtils getShareDialog(String name, int id, int replyid, int type) {
        // Must follow builder(), since the hint is set on inputView; the name is used only for
        // that hint.
        this.id = id;
        this.replyid = replyid;
        urlReplyid = replyid;
        this.type = type;
        inputView.getEditText().setHint("回复" + name + ":");
        getData();
        return this;
    }

    /**
     * Request code 355 sends the response to onSuccess, which calls getDateList.
     */
    private void getData() {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        HashMap hashMap = new HashMap<>();
        hashMap.put("id", id);
        // Uses urlReplyid rather than replyid, so the same thread reloads after a row was tapped.
        hashMap.put("trackid", urlReplyid);
        HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON("/api/ProjectRemould/detailtrackreply", 355, hashMap, this);
    }

    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject feedbackObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
            // A missing data object returns early and leaves the current rows and title untouched.
            if (feedbackObject == null) {
                return;
            }
            JSONObject headObject = JSON.parseObject(feedbackObject.getString("sourceData"));
            // The list is rebuilt from scratch on each load, so a pull-down refresh replaces rows
            // rather than appending them.
            datas.clear();
            FollowBenas followBena = new FollowBenas();
            followBena.id = headObject.getIntValue("id");
            followBena.type = headObject.getIntValue("type");
            followBena.confirmStr = headObject.getString("typeStr");
            // The label colours are fixed here, not taken from the response.
            followBena.confirmStrcolor = "#9E9E9E";
            followBena.confirmStrbgcolor = "#149E9E9E";
            followBena.headUrl = headObject.getString("avatar");
            followBena.name = headObject.getString("userName");
            followBena.date = headObject.getString("createTime");
            followBena.content = headObject.getString("remark");
            followBena.pics = new ArrayList<>();
            JSONArray headPic = JSON.parseArray(headObject.getString("imageRows"));
            if (headPic != null) {
                for (int j = 0; j < headPic.size(); j++) {
                    JSONObject pic = headPic.getJSONObject(j);
                    PicsItems picsItems = new PicsItems();
                    // An entry counts as a panorama when its isVR text is non-empty.
                    picsItems.isPanorama = !TextUtils.isEmpty(pic.getString("isVR")) ? 1 : 0;
                    picsItems.panoramaStr = pic.getString("isVR");
                    picsItems.shareTitle = pic.getString("title");
                    picsItems.setImg_url(Utils.getImageFileUrl(pic.getString("path")));
                    picsItems.setTitle(pic.getString("title"));
                    followBena.pics.add(picsItems);
                }
            }
            datas.add(followBena);
            JSONArray replyRow = JSON.parseArray(feedbackObject.getString("replyRow"));
            if (replyRow != null) {
                // The count covers replies only, not the head entry. When replyRow is absent the
                // title keeps its previous text.
                title_tx.setText("回复(" + replyRow.size() + ")");
                for (int i = 0; i < replyRow.size(); i++) {
                    JSONObject itemObject = replyRow.getJSONObject(i);
                    FollowBenas follow = new FollowBenas();
                    follow.id = itemObject.getIntValue("id");
                    // Each reply carries the project id passed to getShareDialog, taken from the
                    // outer instance.
                    follow.projectId = RectificationNewDetailsMoreFollowUpUtils.this.id;
                    follow.replyCount = itemObject.getIntValue("replyCount");
                    follow.state = itemObject.getIntValue("state");
                    follow.type = itemObject.getIntValue("type");
                    follow.confirmStr = itemObject.getString("typeStr");
                    follow.confirmStrcolor = "#9E9E9E";
                    follow.confirmStrbgcolor = "#149E9E9E";
                    follow.replyUserName = itemObject.getString("replyUserName");
                    follow.headUrl = itemObject.getString("avatar");
                    follow.name = itemObject.getString("userName");
                    follow.date = itemObject.getString("createTime");
                    follow.content = itemObject.getString("remark");
                    follow.pics = new ArrayList<>();
                    JSONArray Pic = JSON.parseArray(itemObject.getString("imageRows"));
                    if (Pic != null) {
                        for (int j = 0; j < Pic.size(); j++) {
                            JSONObject pic = Pic.getJSONObject(j);
                            PicsItems picsItems = new PicsItems();
                            picsItems.isPanorama = !TextUtils.isEmpty(pic.getString("isVR")) ? 1 : 0;
                            picsItems.panoramaStr = pic.getString("isVR");
                            picsItems.shareTitle = pic.getString("title");
                            picsItems.setImg_url(Utils.getImageFileUrl(pic.getString("path")));
                            picsItems.setTitle(pic.getString("title"));
                            follow.pics.add(picsItems);
                        }
                    }
                    datas.add(follow);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(mContext, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int type) {
        // The loading dialog closes and the refresh ends for every request code. For 20840 the
        // next step reopens the dialog at once.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 20840) {//有附件先上传附件
            // The upload result becomes the reply's picture path. It is posted with the text saved
            // in inputSendListenner, because the current input may have changed.
            uploadData(result, content);
        } else if (type == 5717) {//回复
            // The reply round trip is over, so a new picture upload is allowed again.
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                inputView.hideGraphic();
                // The "FollowDetails" string event tells other EventBus subscribers that a reply
                // was added; getData then reloads this list.
                EventBus.getDefault().post("FollowDetails");
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                getData();
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        } else if (type == 355) {//获取内容
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getDateList(result);//详情
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        // Any failed request releases the submit lock, so a stuck picture upload can be retried.
        sumbittype = true;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onClickFollow(final int position) {
        // Later replies go under the tapped row's id until another row is tapped or getShareDialog
        // runs again.
        replyid = datas.get(position).id;
        inputView.getEditText().setHint("回复" + datas.get(position).name + ":");
        // The keyboard opens 150 ms later through the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard((Activity) mContext, inputView.getEditText());
            }
        }, 150);
    }

    @Override
    public void onClickMoreFollow(int position) {

    }

    @Override
    public void inputSendListenner(String content, List<String> person, ArrayList<String> fileUrls) {
        // Pictures go up first and the reply follows in onSuccess. A second send with pictures
        // during an upload only shows a wait message.
        if (sumbittype && fileUrls.size() > 0) {
            this.content = content;
            sumbittype = false;
            mDialog.setText("上传图片中");
            setLoadingDiaLog(true);
            HttpClientManager.getInstance().volleyUpload(fileUrls, 20840, this);
        } else if (fileUrls.size() > 0) {
            ToastUtils.showShortToast(mContext, "图片上传中，请稍候");
        } else {
            // A reply with text only is posted at once, with an empty picture path.
            uploadData("", content);
        }
    }

    /**
     * Field initializers run before the constructor body, so this handler posts to the looper of
     * the thread that built the object.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private void uploadData(String photoList, String content) {
        mDialog.setText("数据提交中");
        setLoadingDiaLog(true);
        Map map = new HashMap<>();
        map.put("remark", content);
        map.put("path", "" + photoList);
        // replyid and type go in the query string and the text and picture path in the form body;
        // request code 5717 routes the result to onSuccess.
        HttpClientManager.getInstance().volleyStringRequest_POST("/newmobilehandle/ProjectRemould.ashx?action=addreply&replyId=" + replyid + "&moduleid=" + type, 5717, map, this);
    }

    /**
     * 设置LoadingDialog是否显示
     */
    private void setLoadingDiaLog(boolean isLoading) {
        if (mDialog == null) {
            return;
        }
        if (isLoading) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    /**
     * InputView gets the picker result and attaches the chosen files to its next send.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        inputView.onActivityForResult(requestCode, resultCode, data);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        inputView.TouchEvent(event);
    }

    public void show() {
        // Exceptions from show are swallowed. If dialog.show() throws, the keyboard request is
        // never scheduled.
        try {
            dialog.show();
            // The keyboard is requested 100 ms after show, on the UI thread, once the dialog
            // window has been shown.
            inputView.getEditText().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) inputView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputView.getEditText(), 0);
                }
            }, 100);
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        // Exceptions from dismiss are swallowed, so calling this on a dialog that is not showing
        // does nothing visible.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
