/*
 * Shows a bottom dialog that lists one follow-up record and its replies, and lets the user post a
 * reply with optional images. builder() must run before getShareDialog() and show(), because it
 * creates the dialog, the list, the input view and the keyboard layout listener they use.
 * getShareDialog() stores the ids and requests the reply list. onSuccess routes each response by
 * request code: 355 rebuilds datas through getDateList, 20840 (images uploaded) posts the reply
 * through uploadData, and 5717 (reply saved) reloads the list. The flag sumbittype is shared
 * between sending and these responses so that a second image upload cannot start while one is
 * pending.
 */
package com.mobile.cloudcubic.home.customer.addcustom.adapter;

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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更多回复
 */

public class CustomerDetailsFollowUpUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, InputView.OnInputSendListenner
        , CustomerDetailsFollowUpRecyclerAdapter.FollowListens, HttpManagerIn {

    private Context mContext;
    private Display display;
    private Dialog dialog;
    private InputView inputView;
    private RecyclerView mListView;
    private PullToRefreshScrollView mScrollView;
    private ArrayList<FollowBenas> datas = new ArrayList<>();
    private CustomerDetailsFollowUpRecyclerAdapter adapter;

    private LoadingDialog mDialog;
    private LinearLayout more_follow_linear;
    /**
     * Project id from getShareDialog; it goes into both the list query and the reply POST.
     */
    private int id;
    /**
     * Id of the record the next reply answers. It starts as the value passed to getShareDialog and
     * is replaced by onClickFollow when a row is tapped.
     */
    private int replyid;
    /**
     * Record id used by the list query. Unlike replyid it never changes on a row tap, so a refresh
     * keeps loading the same thread.
     */
    private int urlReplyid;
    /**
     * True while no image upload is pending. It becomes false when an upload starts and true again
     * on a submit result (5717) or on any failure.
     */
    private boolean sumbittype = true;
    /**
     * Bound to the looper of the constructing thread; used to delay showing the keyboard after a
     * row tap.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Reply text kept from inputSendListenner so it can still be posted when the image upload
     * response (20840) arrives later.
     */
    private String content;
    private TextView title_tx;

    /**
     * Keeps the context, the default display (used for the dialog width) and a loading dialog. No
     * views exist until builder() runs.
     */
    public CustomerDetailsFollowUpUtils(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
    }

    /**
     * Inflates the layout and wires the list, pull-to-refresh, keyboard listener and input view.
     * It then creates the dialog at full width and half the screen height, anchored at the bottom,
     * and returns this for chaining. mContext must be an Activity, or the casts here throw
     * ClassCastException.
     */
    public CustomerDetailsFollowUpUtils builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_workorder_myworkorder_details_more_follow_up_utils_main, null);

        title_tx = (TextView) view.findViewById(R.id.title_tx);
        mListView = (RecyclerView) view.findViewById(R.id.recycler_refresh);
        // Vertical scrolling is turned off so that the enclosing PullToRefreshScrollView does all
        // the scrolling and the list lays out at full height inside it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mListView.setLayoutManager(mLayoutManager);
        // The adapter shares the datas list, so rows rebuilt in getDateList appear after
        // notifyDataSetChanged.
        adapter = new CustomerDetailsFollowUpRecyclerAdapter(mContext, datas,1);
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);//取消焦点
        adapter.setFollowListens(this);

        //滚动view
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: pull-down reloads the list, and pull-up only ends the
        // refresh indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        more_follow_linear = (LinearLayout) view.findViewById(R.id.more_follow_linear);
        // Runs on every layout pass. It uses inputView and dialog, which are assigned further down
        // in builder(); they are set by the time a layout pass happens.
        more_follow_linear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取主RootView在当前窗口中的可见区域，返回值放置于outRect中
                Rect rect = new Rect();
                more_follow_linear.getWindowVisibleDisplayFrame(rect);

                //如果主RootView的高度与其在窗口中可见区域的高度之差大于某个值，
                // 则认为软件盘是打开的
                if (more_follow_linear.getRootView().getHeight() - rect.bottom > 100) {
                    //软键盘打开时，将输入框滚动到键盘上方
                    // 为获取控件位置做准备
                    int[] location = new int[2];
                    // 获取控件在窗体的位置
                    inputView.getLocationInWindow(location);
                    // 计算输入框需要滚动的距离
                    int y = location[1] + inputView.getHeight() - rect.bottom;
                    more_follow_linear.scrollTo(0, y);//滚动布局
                    // 设置Dialog参数
                    WindowManager.LayoutParams llParams = dialog.getWindow().getAttributes();
                    llParams.width = display.getWidth();// 屏幕宽度
                    // If dynamicHeight returns 2000, the dialog is 800 px tall (2000 / 2.5) while
                    // the keyboard is open and 1000 px in the hidden branch.
                    llParams.height = (int) (DynamicView.dynamicHeight((Activity) mContext) / 2.5);// 高度设置为屏幕的1/2.5
                    llParams.gravity = Gravity.BOTTOM;// 显示在底部
                    llParams.x = 0;
                    llParams.y = 0;
                    dialog.getWindow().setAttributes(llParams);
                } else {
                    // 键盘隐藏
                    more_follow_linear.scrollTo(0, 0);
                    // 设置Dialog参数
                    WindowManager.LayoutParams llParams = dialog.getWindow().getAttributes();
                    llParams.width = display.getWidth();// 屏幕宽度
                    llParams.height = DynamicView.dynamicHeight((Activity) mContext) / 2;// 高度设置为屏幕的一半
                    llParams.gravity = Gravity.BOTTOM;// 显示在底部
                    llParams.x = 0;
                    llParams.y = 0;
                    dialog.getWindow().setAttributes(llParams);

                }
            }
        });
        inputView = (InputView) view.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false,0);
        inputView.setSendListenner(this);

        dialog = new Dialog(mContext, R.style.InputDialogStyle);// 创建Dialog并设置样式主题
        dialog.setContentView(view);

        // 设置Dialog参数
        WindowManager.LayoutParams llParams = dialog.getWindow().getAttributes();
        llParams.width = display.getWidth();// 屏幕宽度
        llParams.height = DynamicView.dynamicHeight((Activity) mContext) / 2;// 高度设置为屏幕的一半
        llParams.gravity = Gravity.BOTTOM;// 显示在底部
        llParams.x = 0;
        llParams.y = 0;
        dialog.getWindow().setAttributes(llParams);


        return this;
    }

    /**
     * Sets the project and record ids, puts "reply to name" in the hint and starts loading. It
     * must follow builder(), because it uses inputView.
     */
    public CustomerDetailsFollowUpUtils getShareDialog(String name, int id,int replyid) {
        this.id = id;
        this.replyid = replyid;
        urlReplyid = replyid;
        inputView.getEditText().setHint("回复" + name + ":");
        getData();
        return this;
    }

    /**
     * Shows the loading text and issues the GET. The response comes back in onSuccess with code
     * 355.
     */
    private void getData() {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=clienttrackreplylist&projectid=" + id + "&id=" + urlReplyid, 355, this);
    }

    /**
     * Rebuilds datas so that the first entry is the source record from data.sourceData, followed
     * by one entry per element of data.replyRow.
     */
    private void getDateList(String data) {
        JSONObject jsonObject = Utils.jsonIsTrue(data);
        // On a non-200 status it shows the message and returns without touching datas.
        if(jsonObject.getIntValue("status")!=200){//状态数据判断
            DialogBox.alertFins(mContext, jsonObject.getString("msg"));
            return;
        }
        // The data field is a JSON string and is parsed separately; the result is null when the
        // field is absent.
        jsonObject = JSON.parseObject(JSON.parseObject(data).getString("data"));

        if(jsonObject==null){
            return;
        }
        JSONObject sourceData = JSON.parseObject(jsonObject.getString("sourceData"));
        // The list is cleared only after data has been found, so an early return keeps the rows
        // already shown.
        datas.clear();
        // The source record gets no projectId or replyCount, unlike the reply rows below.
        FollowBenas succeed = new FollowBenas();

        succeed.id=sourceData.getIntValue("id");
        succeed.headUrl = sourceData.getString("avatar");
        succeed.name = sourceData.getString("userName");
        succeed.date = sourceData.getString("createTime");
        succeed.content = sourceData.getString("remark");
        succeed.trackingLogTime=sourceData.getString("trackingTime");
        succeed.pics = new ArrayList<PicsItems>();
        JSONArray rows = JSON.parseArray(sourceData.getString("imageRows"));
        if(rows!=null) {
            for (int j = 0; j < rows.size(); j++) {
                JSONObject json = rows.getJSONObject(j);
                PicsItems item = new PicsItems();
                // A non-empty isVR value marks the image as a panorama (1), otherwise 0; the raw
                // value is kept in panoramaStr.
                item.isPanorama = !TextUtils.isEmpty(json.getString("isVR")) ? 1 : 0;
                item.panoramaStr = json.getString("isVR");
                item.shareTitle = json.getString("title");
                item.setImg_url(Utils.getImageFileUrl(json.getString("path")));
                item.setTitle(json.getString("title"));
                succeed.pics.add(item);
            }
        }
        datas.add(succeed);

        JSONArray followUps = JSON.parseArray(jsonObject.getString("replyRow"));
        if(followUps!=null) {
            // Three replies give the title "回复(3)". When replyRow is absent, the title keeps its
            // previous text.
            title_tx.setText("回复("+followUps.size()+")");
            for (int i = 0; i < followUps.size(); i++) {
                JSONObject jsonobject = followUps.getJSONObject(i);
                FollowBenas followup = new FollowBenas();

                followup.id=jsonobject.getIntValue("id");
                // Each reply row carries the project id from this dialog for use by the adapter.
                followup.projectId = this.id;
                followup.replyCount=jsonobject.getIntValue("replyCount");
                followup.replyUserName=jsonobject.getString("replyUserName");
                followup.headUrl = jsonobject.getString("avatar");
                followup.name = jsonobject.getString("userName");
                followup.date = jsonobject.getString("createTime");
                followup.content = jsonobject.getString("remark");
                followup.trackingLogTime=jsonobject.getString("trackingTime");
                followup.pics = new ArrayList<PicsItems>();
                JSONArray array = JSON.parseArray(jsonobject.getString("imageRows"));
                if(array!=null) {
                    for (int j = 0; j < array.size(); j++) {
                        JSONObject json = array.getJSONObject(j);
                        PicsItems item = new PicsItems();
                        item.isPanorama = !TextUtils.isEmpty(json.getString("isVR")) ? 1 : 0;
                        item.panoramaStr = json.getString("isVR");
                        item.shareTitle = json.getString("title");
                        item.setImg_url(Utils.getImageFileUrl(json.getString("path")));
                        item.setTitle(json.getString("title"));
                        followup.pics.add(item);
                    }
                }
                datas.add(followup);
            }
        }
        adapter.notifyDataSetChanged();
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
    public void onSuccess(String data, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 20840) {
            // The upload response is sent as the path parameter, together with the text saved in
            // content.
            uploadData(data, content);
        } else if (type == 5717) {
            // Reset before the status check, so a failed submit still allows a new upload.
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            if (jsonObject.getIntValue("status") == 200) {
                inputView.hideGraphic();
                // Posts the string "FollowDetails" on EventBus so subscribers elsewhere can
                // refresh, then reloads this list.
                EventBus.getDefault().post("FollowDetails");
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                getData();
            }else{
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        } else if (type == 355) {
            // While an image upload is pending, the loading dialog that was just dismissed is
            // shown again.
            if (!sumbittype) {
                setLoadingDiaLog(true);
            }
            JSONObject jsonObject = Utils.jsonIsTrue(data);
            if (jsonObject.getIntValue("status") == 200) {
                getDateList(data);
            }else{
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object data, int type) {
        sumbittype = true;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onClickFollow(int position) {
        replyid = datas.get(position).id;
        inputView.getEditText().setHint("回复" + datas.get(position).name + ":");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard((Activity) mContext, inputView.getEditText());
            }
        }, 150);
    }

    @Override
    public void inputSendListenner(String s, List<String> list, ArrayList<String> pics) {
        // When an upload is already pending and the new message has images, it returns. A message
        // without images is still posted directly.
        if (!sumbittype && pics.size() > 0) {
            return;
        }
        content = s;
        //上传图片
        if (sumbittype && pics.size() > 0) {
            sumbittype = false;
            mDialog.setText("上传图片中");
            this.setLoadingDiaLog(true);
            HttpClientManager.getInstance().volleyUpload(pics, 20840, this);
        } else {
            uploadData("", s);
        }

    }

    /**
     * POSTs remarks and path as form parameters, with the project id and the current replyid in
     * the URL. The result arrives in onSuccess with code 5717.
     */
    private void uploadData(String data, String s) {
        mDialog.setText("数据提交中");
        setLoadingDiaLog(true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("remarks", s);
        params.put("path", data + "");
        HttpClientManager.getInstance().volleyStringRequest_POST(
                "/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + id + "&replyId=" + replyid, 5717, params, this);
    }

    /**
     * 加载动画
     *
     * @param isLoading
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
     * The host Activity must forward its results here so the input view receives them, such as
     * picked images.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        inputView.onActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * The host forwards touch events to the input view through this method.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        inputView.TouchEvent(ev);
    }

    /**
     * Shows the dialog, then after 100 ms a Timer thread asks for the soft keyboard on the edit
     * text. The timer cancels itself after one run, and any exception from showing is swallowed.
     */
    public void show() {
        try {
            dialog.show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    timer.cancel();
                    InputMethodManager inputManager = (InputMethodManager) inputView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputView.getEditText(), 0);
                }
            }, 100);
        }catch (Exception e){}

    }

    public void dismiss() {
        try {
            dialog.dismiss();
        }catch (Exception e){}
    }

    @Override
    public void onClickMoreFollow(int position) {

    }

}
