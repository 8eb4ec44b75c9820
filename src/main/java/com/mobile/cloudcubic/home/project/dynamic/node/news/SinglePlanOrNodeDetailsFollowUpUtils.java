/*
 * Runs a bottom dialog that lists the reply thread of a plan or node record and lets the user post
 * a reply, with or without pictures. Callers create it, call builder() to inflate the views and
 * the dialog, call getShareDialog() to set the ids and load the thread, and then call show().
 * Every request reports back through onSuccess/onFailure and is routed by tag: 355 loads the
 * thread, 20840 uploads pictures, and 5717 submits the reply. Fields carry state between these
 * steps: the reply target, the text and mentioned people kept while pictures upload, and a flag
 * that blocks a second upload. The host activity must forward activity results and touch events to
 * the input view.
 */
package com.mobile.cloudcubic.home.project.dynamic.node.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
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
import com.mobile.cloudcubic.home.project.dynamic.bean.EventData;
import com.mobile.cloudcubic.home.project.dynamic.node.news.adapter.SinglePlanDetailsFollowUpRecyclerAdapter;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SinglePlanOrNodeDetailsFollowUpUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, InputView.OnInputSendListenner, SinglePlanDetailsFollowUpRecyclerAdapter.FollowListens, HttpManagerIn {
    private Dialog dialog;
    private Display display;
    private Context mContext;
    private RecyclerView mListView;
    private PullToRefreshScrollView mScrollView;
    private InputView inputView;
    private int cspId;
    private int projectId;
    private TextView title_tx;
    private SinglePlanDetailsFollowUpRecyclerAdapter adapter;
    private ArrayList<FollowBenas> datas = new ArrayList<>();
    /**
     * The user being replied to, sent as replayUserId; getShareDialog sets it, and onClickFollow
     * replaces it with the tapped row's fromUserID.
     */
    private int replyid;
    /**
     * Set only in getShareDialog, and used both as the thread id in the list query and as
     * parentmarkId when posting, so the thread stays the same while replyid changes.
     */
    private int urlReplyid;
    /**
     * person and content hold a pending reply while its pictures upload, so the 20840 response can
     * post them.
     */
    private List<String> person;
    private String content;
    private LoadingDialog mDialog;
    /**
     * False while a picture upload is running; reset by the 5717 response and by any failure.
     */
    private boolean sumbittype = true;
    private LinearLayout more_follow_linear;
    /**
     * Bound to the looper of the thread that constructs this object, which runs the delayed
     * keyboard call.
     */
    private Handler handler = new Handler(Looper.myLooper());

    public SinglePlanOrNodeDetailsFollowUpUtils(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mDialog = new LoadingDialog(mContext, R.style.LodingDialogStyle);
    }

    public SinglePlanOrNodeDetailsFollowUpUtils builder() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.mine_workorder_myworkorder_details_more_follow_up_utils_main, null);
        title_tx = (TextView) view.findViewById(R.id.title_tx);
        mListView = (RecyclerView) view.findViewById(R.id.recycler_refresh);
        // The RecyclerView does not scroll by itself, so the rows scroll inside the surrounding
        // PullToRefreshScrollView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(layoutManager);
        //设置适配器
        adapter = new SinglePlanDetailsFollowUpRecyclerAdapter(mContext,datas,1);
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);
        adapter.setFollowListens(this);

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        more_follow_linear = view.findViewById(R.id.more_follow_linear);
        // Treats the keyboard as open when the root view is more than 100 px taller than the
        // bottom of the visible frame, e.g. a root of 1920 and r.bottom of 1100 give 820; this
        // uses inputView and dialog, which are assigned further down in builder.
        more_follow_linear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                more_follow_linear.getWindowVisibleDisplayFrame(r);
                int screenHeight = more_follow_linear.getRootView().getHeight();
                int used = r.bottom;
                int heightDifference = screenHeight - used;
                if (heightDifference > 100) {
                    //键盘弹出
                    int[] location = new int[2];
                    inputView.getLocationInWindow(location);
                    // How far the input view's bottom lies below the visible area, e.g. top 1500
                    // plus height 120 minus 1100 gives 520; scrolling the container by that amount
                    // lifts the input above the keyboard.
                    int dis = location[1] + inputView.getHeight() - used;
                    more_follow_linear.scrollTo(0, dis);
                    android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = display.getWidth();
                    // With the keyboard open the dialog shrinks to dynamicHeight/2.5, e.g. 768 for
                    // 1920, instead of the usual /2, which would be 960.
                    p.height = (int) (DynamicView.dynamicHeight((Activity) mContext)/2.5);
                    p.gravity = Gravity.BOTTOM;
                    p.x = 0;
                    p.y = 0;
                    dialog.getWindow().setAttributes(p);     //设置生效
                } else {
                    // With the keyboard closed, the scroll offset and the half-height size used at
                    // creation are restored.
                    more_follow_linear.scrollTo(0, 0);//恢复原状
                    android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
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
        inputView.setSendListenner(this);
        // The dialog starts at full display width and half of dynamicHeight, anchored to the
        // bottom, matching the keyboard-closed branch above.
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setContentView(view);
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = DynamicView.dynamicHeight((Activity) mContext) / 2;
        params.gravity = Gravity.BOTTOM;
        params.x = 0;
        params.y = 0;
        dialog.getWindow().setAttributes(params);
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Must be called after builder(), since it uses inputView; both reply ids start at the same
     * value before the thread loads.
     */
    public SinglePlanOrNodeDetailsFollowUpUtils getShareDialog(String name, int cspId,int projectId,int replyid) {
        this.cspId = cspId;
        this.projectId = projectId;
        this.replyid = replyid;
        urlReplyid = replyid;
        inputView.getEditText().setHint("回复" + name + ":");
        inputView.setShowAddFriend(true,projectId);
        getData();
        return this;
    }

    private void getData() {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        // Tag 355 makes onSuccess check the status and pass the raw result to getDateList.
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=cspreplaylist&cspId=" + cspId + "&projectid=" + projectId + "&id=" + urlReplyid, 355, this);
    }

    private void getDateList(String json) {
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(mContext, jsonObject.getString("msg"));
            return;
        }
        // Parses the raw JSON again to reach data, an object whose "rows" array holds the thread.
        JSONObject object = JSON.parseObject(JSON.parseObject(json).getString("data"));
        if(object == null){
            return;
        }
        datas.clear();
        JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
        if(jsonArray != null){
            // The count is one less than the number of rows, e.g. 4 rows give "回复(3)".
            title_tx.setText("回复(" + (jsonArray.size() - 1) + ")");
            for(int o = 0;o < jsonArray.size();o++){
                JSONObject pares = jsonArray.getJSONObject(o);
                FollowBenas ben = new FollowBenas();
                // Holds the sender's user id, which onClickFollow reuses as the reply target.
                ben.id = pares.getIntValue("fromUserID");
                ben.projectId = projectId;
                ben.replyCount = pares.getIntValue("replyCount");
                ben.replyUserName = pares.getString("torealName");
                ben.headUrl = pares.getString("avatars");
                ben.name = pares.getString("realName");
                ben.date = pares.getString("time");
                ben.content = pares.getString("memo");
                ben.trackingLogTime = pares.getString("time");

                ben.pics = new ArrayList<>();
                JSONArray array = JSON.parseArray(pares.getString("attaRows"));
                if(array != null){
                    for(int j = 0;j < array.size();j++){
                        JSONObject job = array.getJSONObject(j);
                        PicsItems pic = new PicsItems();
                        //判断是不是全景图
                        int isPanorama = !TextUtils.isEmpty(job.getString("isVR")) ? 1 : 0;
                        pic.isPanorama = isPanorama;
                        pic.panoramaStr = job.getString("isVR");
                        pic.shareTitle = job.getString("title");//图片标题
                        pic.setImg_url(Utils.getImageFileUrl(job.getString("path")));
                        pic.setTitle(job.getString("title"));
                        ben.pics.add(pic);
                    }
                }
                datas.add(ben);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setLoadingDiaLog(boolean is) {
        if (mDialog == null) {
            return;
        }
        if (is) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up only ends the refresh.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int totag) {
        // The loading dialog and the refresh indicator stop for every tag before the response is
        // dispatched.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(totag == 20840){
            // The raw upload response becomes the photoList value, posted with the text and people
            // saved before the upload.
            uploadData(result,content,person);
        }else if(totag == 5717){
            // Re-enables sending whatever the status, so the user can send again.
            sumbittype = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                inputView.hideGraphic();
                // After a successful post the change is announced through an EventBus event and
                // three broadcasts; the same Intent is reused with its action changed between the
                // first two sends.
                EventData eventData = new EventData();
                eventData.isRefresh = true;
                eventData.data = 0;
                EventBus.getDefault().post(eventData);
                Intent intent = new Intent();
                intent.setAction("refreshProjectDynamic");
                intent.putExtra("isRefresh", true);
                mContext.sendBroadcast(intent);
                intent.setAction("refreshDynamic");
                intent.putExtra("isRefresh", true);
                mContext.sendBroadcast(intent);
                inputView.hideGraphic();
                //发送广播更新LIST
                Intent intents = new Intent("project_node_follow");
                intents.putExtra("isDown", 1);
                mContext.sendBroadcast(intents);
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                // Reloads the thread so the new reply appears.
                getData();
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        }else if(totag == 355){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getDateList(result);
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }

        }

    }

    @Override
    public void onFailure(Object error, int totag) {
        // Any failure re-enables sending, so a failed upload or post can be retried.
        sumbittype = true;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onClickFollow(int position) {
        // Later posts go to this row's user, but stay under the same parentmarkId (urlReplyid).
        replyid = datas.get(position).id;
        inputView.getEditText().setHint("回复" + datas.get(position).name + ":");
        // The keyboard is opened after a 150 ms delay rather than immediately.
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
    public void onClickVisible(int position) {

    }

    @Override
    public void onItemLongClick(int position) {

    }


    @Override
    public void inputSendListenner(String content, List<String> person, ArrayList<String> list) {
        // content and person are kept in fields so the upload callback can post them once the
        // pictures are stored.
        // If pictures are attached and no upload is running, upload them first and post from the
        // 20840 response. Without pictures the text is posted at once with an empty photo list.
        if(sumbittype && list.size() > 0){
            this.person = person;
            this.content = content;
            sumbittype = false;
            mDialog.setText("上传图片中");
            setLoadingDiaLog(true);
            HttpClientManager.getInstance().volleyUpload(list, 20840, this);
        }else if(list.size() > 0){
            ToastUtils.showShortToast(mContext, "图片上传中，请稍候");
        }else {
            uploadData("",content,person);
        }
    }

    //上传数据
    private void uploadData(String list, String content,List<String> person){
        mDialog.setText("数据提交中");
        setLoadingDiaLog(true);
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; the parts are not zero-padded, so a
        // single-digit month or day gives one digit.
        String strDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        String personstr ="";
        // Joins the people with commas, e.g. ["7","9"] gives "7,9"; an empty list gives "".
        for (int i = 0; i < person.size(); i++) {
            if (i < person.size() - 1) {
                personstr = personstr + person.get(i) + ",";
            }else {
                personstr = personstr + person.get(i);
            }
        }
        Log.i("TAG", "上传的Id:" + personstr);
        Map<String, String> parMap = new HashMap<>();
        parMap.put("mark", content);
        parMap.put("markDate", strDate + "");
        parMap.put("photoList", list + "");
        parMap.put("replayUserId", replyid + "");
        parMap.put("personstr", personstr);
        String url = "/mobileHandle/myproject/newconstructionschedule.ashx?action=addmark&projectId=" + projectId + "&id=" + cspId + "&parentmarkId=" + urlReplyid;
        if (url.length() != 0) {
            // Tag 5717 routes the reply to the success branch that broadcasts and reloads.
            HttpClientManager.getInstance().volleyStringRequest_POST(url, 5717, parMap, this);
        } else {
            ToastUtils.showShortToast(mContext, "暂无该评论");
        }
    }

    /**
     * The host activity calls this from its onActivityResult so the input view receives results
     * from screens it opened.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data){
        inputView.onActivityForResult(requestCode,resultCode,data);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        inputView.TouchEvent(event);
    }

    /**
     * The soft keyboard is requested 100 ms after the dialog shows, and exceptions from showing
     * are ignored.
     */
    public void show() {
        try{
            dialog.show();
            inputView.getEditText().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager =(InputMethodManager) inputView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput( inputView.getEditText(), 0);
                }
            }, 100);
        }catch (Exception e){

        }
    }
    public void dismiss() {
        try{
            dialog.dismiss();
        }catch (Exception e){

        }
    }
}
