/*
 * Shows a bottom dialog that lists one follow-up record of a work order with its replies, and lets
 * the user post a reply with optional pictures. The constructor only keeps the display and a
 * loading dialog; builder() must run next, because it creates every view, the list wiring, the
 * keyboard-aware resizing and the dialog itself. getShareDialog stores the work order and comment
 * ids and fires a GET. Its response is routed by action tag in onSuccess to getDateList, which
 * rebuilds the shared datas list shown by the adapter. A send uploads pictures first when there
 * are any, then posts the reply through uploadData, then reloads the same GET.
 */
package com.mobile.cloudcubic.mine.workorder.news.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.InputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击一条回复 查看回复详情的回复进入的页面
 */
public class WorkOrderMoreFollowUpUtils  implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2,
        AbsListView.OnScrollListener, InputView.OnInputSendListenner, HttpManagerIn {
    /**
     * Cast to Activity for the dialog height and the broadcast, so it must be an Activity context.
     */
    private Context mContext;

    private TextView title_tx;
    private RecyclerView mListView;
    private FollowUpFeedbackRecordRecyclerAdapter adapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * The same instance is handed to the adapter in builder, so it is only cleared and refilled,
     * never replaced.
     */
    private ArrayList<FollowBenas> datas = new ArrayList<>();

    private Dialog dialog;
    /**
     * Used only to give the dialog the full display width.
     */
    private Display display;
    private InputView inputView;//发布
    private LinearLayout more_follow_linear;
    /**
     * One loading dialog is reused for every request, with its text changed before each show.
     */
    private LoadingDialog mDialog;//等待框


    /**
     * Both go into every GET and POST URL and body; they are set by getShareDialog, so it must run
     * before any refresh or send.
     */
    private int id, replyid;//工单id  评论id
    /**
     * Keeps the reply text while pictures upload, because the 20840 response that follows carries
     * only the upload result.
     */
    private String content;
    /**
     * Starts true so the first send with pictures is accepted.
     */
    private boolean sumbittype=true;
    /**
     * Creates no views; builder() must be called before any other method that touches the dialog
     * or input view.
     */
    public WorkOrderMoreFollowUpUtils(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mDialog = new LoadingDialog(mContext,R.style.LodingDialogStyle);
    }

    public WorkOrderMoreFollowUpUtils builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_workorder_myworkorder_details_more_follow_up_utils_main, null);
        title_tx = view.findViewById(R.id.title_tx);
        mListView = view.findViewById(R.id.recycler_refresh);
        //创建LinearLayoutManager对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止垂直滚动
            }
        };
        mListView.setLayoutManager(layoutManager);//设置布局管理器
        // The adapter holds datas by reference, so getDateList's clear and add followed by
        // notifyDataSetChanged updates what is shown.
        adapter = new FollowUpFeedbackRecordRecyclerAdapter(mContext, datas,1);
        mListView.setAdapter(adapter);//设置Adapter
        mListView.setFocusable(false);
        mScrollView = view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but onPullUpToRefresh ends a pull-up at once, so only
        // pull-down reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        more_follow_linear = view.findViewById(R.id.more_follow_linear);
        // Runs on every layout pass of the content. It reads inputView and dialog, which are
        // assigned further down, and it fires only after the view has been laid out in the shown
        // dialog.
        more_follow_linear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                more_follow_linear.getWindowVisibleDisplayFrame(r);
                int screenHeight = more_follow_linear.getRootView().getHeight();
                // A gap of more than 100 px between the root view height and the bottom of the
                // visible frame is taken as the soft keyboard being open.
                int heightDifference = screenHeight - r.bottom;
                /*
                 * heightDifference大于某个值,就是键盘了
                 */
                if (heightDifference > 100) {
                    int[] viewLocation = new int[2];
                    inputView.getLocationInWindow(viewLocation);
                    int viewBottom = viewLocation[1] + inputView.getHeight();
                    // Example: an input bottom at 1800 and a visible frame bottom at 1200 give kps
                    // = 600, so the content scrolls up 600 px and the input sits above the
                    // keyboard.
                    int kps = viewBottom - r.bottom;
                    more_follow_linear.scrollTo(0, kps);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = display.getWidth();// 使用这种方式更改了dialog的框宽
                    // While the keyboard is open the dialog shrinks to dynamicHeight / 2.5, for
                    // example 2000 gives 800.
                    params.height = (int) (DynamicView.dynamicHeight((Activity) mContext) / 2.5);//设置高度
                    params.gravity = Gravity.BOTTOM;
                    params.x = 0;
                    params.y = 0;
                    dialog.getWindow().setAttributes(params);
                } else {
                    // Keyboard closed: the scroll is reset and the height goes back to half, for
                    // example 2000 gives 1000, matching the initial size set below.
                    more_follow_linear.scrollTo(0, 0);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = display.getWidth();// 使用这种方式更改了dialog的框宽
                    params.height = DynamicView.dynamicHeight((Activity) mContext) / 2;//设置高度
                    params.gravity = Gravity.BOTTOM;
                    params.x = 0;
                    params.y = 0;
                    dialog.getWindow().setAttributes(params);
                }
            }
        });
        inputView = view.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false, 0);
        inputView.setShowAddMore(true);
        inputView.setSendListenner(this);
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setContentView(view);
        // Initial size: full display width, half of dynamicHeight, anchored to the bottom with no
        // offset.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();// 使用这种方式更改了dialog的框宽
        params.height = DynamicView.dynamicHeight((Activity) mContext) / 2;//设置高度
        params.gravity = Gravity.BOTTOM;
        params.x = 0;
        params.y = 0;
        dialog.getWindow().setAttributes(params);

        // Returns the same instance so calls can be chained, such as
        // builder().getShareDialog(...).show().
        return WorkOrderMoreFollowUpUtils.this;
    }

    /**
     * Needs builder() first because it writes the hint into inputView. Besides loading the data,
     * it sets the hint to "回复" plus the name plus a colon, and the GET tagged 355 reaches
     * getDateList through onSuccess.
     */
    public WorkOrderMoreFollowUpUtils getShareDialog(String name, int id, int replyid) {
        this.id = id;
        this.replyid = replyid;
        inputView.getEditText().setHint("回复" + name+":");
        //开启进度框
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        //拉取数据
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=rackinglogdetail&workorderid="+id+"&commentid="+replyid, 355, this);
        return WorkOrderMoreFollowUpUtils.this;
    }

    /**
     * 处理数据
     */
    private void getDateList(String result) {
        // Called only from the 355 branch after status 200 was checked there; the check is
        // repeated here. If "data" is missing it returns before clearing, so the previous rows
        // stay on screen.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            // "data" is parsed again from the raw result string rather than taken from jsonObject.
            JSONObject dataObject=JSON.parseObject(JSON.parseObject(result).getString("data"));
            if(dataObject==null){
                return;
            }
            // The count comes from the server's replyCount, not from the number of rows built
            // below.
            title_tx.setText("回复("+ dataObject.getIntValue("replyCount")+")");
            datas.clear();
            //需要先将根添加进去
            FollowBenas jianyingbas=new FollowBenas();
            jianyingbas.id=dataObject.getIntValue("id");
            jianyingbas.confirmStr=dataObject.getString("reminderStr");
            jianyingbas.confirmStrcolor=dataObject.getString("color");//字体颜色
            jianyingbas.confirmStrbgcolor=dataObject.getString("bgcolor");//背景颜色
            jianyingbas.headUrl=dataObject.getString("avatars");
            jianyingbas.name=dataObject.getString("userName");
            jianyingbas.time=dataObject.getString("time");
            jianyingbas.date=dataObject.getString("createTime");
            //添加内容字段
            jianyingbas.content=dataObject.getString("remark");
            jianyingbas.pics=new ArrayList<>();
            //添加内容列表
            JSONArray imgroute = JSON.parseArray(dataObject.getString("trackingLogImageRows"));
            if (imgroute != null){
                for (int k=0; k<imgroute.size(); k++){
                    JSONObject value = imgroute.getJSONObject(k);
                    PicsItems item=new PicsItems();
                    // isPanorama is 1 when isVR holds any non-empty text and 0 when it is null or
                    // empty; the raw isVR text is kept in panoramaStr.
                    item.isPanorama=TextUtils.isEmpty(value.getString("isVR"))?0:1;//是否是全景 1-是全景
                    item.panoramaStr=value.getString("isVR");
                    item.shareTitle=value.getString("title");
                    // The server's relative path is turned into a loadable URL by
                    // Utils.getImageFileUrl.
                    item.setImg_url(Utils.getImageFileUrl(value.getString("path")));
                    item.setTitle(value.getString("title"));
                    jianyingbas.pics.add(item);
                }
            }
            // The root record is added before any reply, so datas index 0 is always the record and
            // indexes 1 and up are replies in server order.
            datas.add(jianyingbas);
            //在将回复添加进去
            JSONArray imgroutes = JSON.parseArray(dataObject.getString("replyRows"));
            if (imgroutes != null){
                for (int k=0; k<imgroutes.size(); k++){
                    JSONObject value = imgroutes.getJSONObject(k);
                    FollowBenas jianyingbass=new FollowBenas();
                    jianyingbass.id=value.getIntValue("id");
                    jianyingbass.confirmStr=value.getString("reminderStr");
                    jianyingbass.confirmStrcolor=value.getString("color");//字体颜色
                    jianyingbass.confirmStrbgcolor=value.getString("bgcolor");//背景颜色
                    jianyingbass.headUrl=value.getString("avatars");
                    jianyingbass.name=value.getString("userName");
                    jianyingbass.time=value.getString("time");
                    jianyingbass.date=value.getString("createTime");
                    //添加内容字段
                    jianyingbass.content=value.getString("remark");
                    jianyingbass.pics=new ArrayList<>();
                    // Each reply's pictures come from its own replyImageRows and are mapped the
                    // same way as the root's images.
                    JSONArray imgroutess = JSON.parseArray(value.getString("replyImageRows"));
                    //添加内容列表
                    if (imgroutess != null){
                        for (int j=0; j<imgroutess.size(); j++){
                            JSONObject values = imgroutess.getJSONObject(j);
                            PicsItems item=new PicsItems();
                            item.isPanorama=TextUtils.isEmpty(values.getString("isVR"))?0:1;//是否是全景 1-是全景
                            item.panoramaStr=values.getString("isVR");
                            item.shareTitle=values.getString("title");
                            item.setImg_url(Utils.getImageFileUrl(values.getString("path")));
                            item.setTitle(values.getString("title"));
                            jianyingbass.pics.add(item);
                        }
                    }
                    datas.add(jianyingbass);
                }
            }
            // A single notify after the whole rebuild.
            adapter.notifyDataSetChanged();
        }else{
            DialogBox.alertFins(mContext, jsonObject.getString("msg"));
        }
    }

    /**
     * Scroll state 2 is AbsListView.SCROLL_STATE_FLING: image loading pauses during a fling and
     * resumes on any other state.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 2) {
            ImagerLoaderUtil.getInstance(mContext).pauseProcessingQueue();
            System.gc();
        } else {
            ImagerLoaderUtil.getInstance(mContext).resumeProcessingQueue();
        }
    }

    /**
     * Reloads with the current id and replyid through the same 355 request that getShareDialog
     * sends.
     */
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉刷新
        //开启进度框
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        //拉取数据
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=rackinglogdetail&workorderid="+id+"&commentid="+replyid, 355, this);
    }

    /**
     * Ends the pull-up at once, so nothing more is loaded from the bottom.
     */
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();//不能上拉刷新
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onSuccess(String result, int action) {
        // The loader and the pull-refresh indicator are closed for every response before it is
        // routed by its action tag.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (action == 20840) {//上传图片
            // The upload response string is passed on as the path field of the reply, together
            // with the text saved in content.
            uploadData(result, content);//上传数据
        } else if (action == 20872) {//上传数据
            // Cleared while a picture upload was pending; restored here so the next send with
            // pictures is accepted.
            sumbittype=true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                //关闭输入框
                inputView.hideGraphic();
                // After a reply is posted, a broadcast keyed "work_order_details" is sent, the
                // server message is toasted, and the list reloads so the new reply appears.
                BRConstants.sendBroadcastActivity((Activity) mContext, new String[]{"work_order_details"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                setLoadingDiaLog(true);
                mDialog.setText("数据加载中");
                //刷新下拉列表
                HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=rackinglogdetail&workorderid="+id+"&commentid="+replyid, 355, this);
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        } else if (action == 355) {//拉取数据
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getDateList(result);
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int action) {
        // Restores sending after any failed request, so a failed upload does not block later
        // sends; no message is shown.
        sumbittype=true;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
    }

    @Override
    public void inputSendListenner(String content, List<String> taskPerson, ArrayList<String> photoRoute) {
        // sumbittype is cleared while a picture upload is pending and set again by the 20872
        // response or a failure. Until then, a second send with pictures is refused.
        if (sumbittype&&photoRoute.size() > 0){//有图片
            this.content=content;
            sumbittype=false;
            mDialog.setText("上传图片中");
            setLoadingDiaLog(true);
            HttpClientManager.getInstance().volleyUpload(photoRoute, 20840, this);
        } else if (photoRoute.size() > 0) {
            ToastUtils.showShortToast(mContext, "图片上传中，请稍候");
        } else {
            // Text-only sends post at once with an empty path and are not gated by sumbittype.
            uploadData("", content);
        }
    }

    /**
     * 上传数据
     */
    private void uploadData(String photolist, String content) {
        // Posts under tag 20872. workorderid is in the URL, while remarks, replyid and path go in
        // the form body.
        mDialog.setText("数据提交中");
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("remarks", content);//内容
        params.put("replyid", replyid+"");
        params.put("path", photolist+"");//图片路径
        HttpClientManager.getInstance().volleyStringRequest_POST( "/mobileHandle/workorder/workorderhandler.ashx?action=reminder&workorderid="+id, 20872, params, this);
    }

    /**
     * 加载中
     */
    private void setLoadingDiaLog(boolean type) {
        // The null guard makes the show and hide calls no-ops if no loading dialog exists.
        if (mDialog == null) return;
        if (type) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    /**
     * The host must forward its onActivityResult here so the input view receives those results.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        inputView.onActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * The host forwards touch events here so the input view can react to them.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        inputView.TouchEvent(ev);
    }

    public void show() {
        // Exceptions from showing the dialog are swallowed, so a failed show leaves no trace.
        try {
            dialog.show();
            // The keyboard request waits 100 ms so the dialog window exists before showSoftInput
            // is called.
            inputView.getEditText().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) inputView.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputView.getEditText(), 0);
                }
            }, 100);
        } catch (Exception e) {

        }

    }

    public void dismiss() {
        try {
            // Only hides the dialog; the views and datas are kept, so show() can reopen it with
            // the same content.
            dialog.dismiss();
        } catch (Exception e) {

        }

    }
}
