/*
 * Shows a paged feed of client follow-up records and lets the user reply to one of them. getData
 * posts to the dynamic endpoint with request code 357, and onSuccess flattens each client group's
 * nested rows into FollowBenas items, giving the first item of each group the group's header data.
 * A reply is typed in an InputView inside a bottom PopupWindow: photos are uploaded first (code
 * 20840), then the text and photo paths are posted (code 5717), and a success reloads page 1. A
 * "project_customer_follow_refresh" broadcast also reloads page 1; the receiver is registered in
 * onCreate and unregistered in onDestroy. The add button opens AddNewLogActivity only when the
 * server reports isAdd as 1.
 */
package com.mobile.cloudcubic.home.customer.addcustom.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.CustomerDetailsFollowUpUtils;
import com.mobile.cloudcubic.home.customer.addcustom.adapter.CustomerDynamicFollowUpRecyclerAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.InputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 客户动态
 */

public class CustomerDynamicListActivity extends BaseActivity implements View.OnClickListener, CustomerDynamicFollowUpRecyclerAdapter.FollowListens,
        PullToRefreshBase.OnRefreshListener2, InputView.OnInputSendListenner {
    private PullToRefreshScrollView mScrollView;
    private RecyclerView mListView;
    private ImageView nocontent_img;
    private CustomerDynamicFollowUpRecyclerAdapter mAdapter;
    /**
     * The adapter holds this same list, so onSuccess changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<FollowBenas> datas = new ArrayList<>();
    private MyAcceptanceBroad broad;
    //弹出框
    private InputView inputView;
    private PopupWindow popupWindow;
    private int pageIndex = 1;
    private CustomerDetailsFollowUpUtils customerDetailsFollowUpUtils;
    /**
     * Decides where onActivityResult goes: true after the "more" dialog opens, false after an
     * inline reply opens.
     */
    private boolean isFollow;
    /**
     * projectId and replyid come from the tapped row and build the reply URL in uploadData; isAdd
     * comes from the last list response and controls onClick.
     */
    private int projectId, replyid, isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter();
        filter.addAction("project_customer_follow_refresh");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(broad, filter);
        initView();
        // Must run before any touch or key event, because dispatchTouchEvent and onKeyDown use
        // inputView without a null check; initView must run before getData because onSuccess uses
        // mScrollView and mAdapter.
        builderInput();
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 357 sends the response to the list branch of onSuccess.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Dynamic/GetClientDynamic",
                pageIndex, Config.pageSize, 357, mapParameter(), this);
    }

    private void initView() {
        mScrollView = findViewById(R.id.pullScrollview);
        // Both directions are enabled: pull-down reloads page 1, and pull-up loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setAppBarScroll(this, mScrollView);
        mListView = findViewById(R.id.recycler_refresh);
        nocontent_img = findViewById(R.id.nocontent_img);
        // Vertical scrolling is turned off in the RecyclerView so the outer pull-to-refresh scroll
        // view scrolls the whole list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(layoutManager);
        mAdapter = new CustomerDynamicFollowUpRecyclerAdapter(this, datas);
        mListView.setAdapter(mAdapter);
        mAdapter.setFollowListens(this);
        findViewById(R.id.rectification_add_tx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // isAdd starts at 0, so taps before the first successful response do nothing.
        if (isAdd == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("num", 1);
            bundle.putString("companyCode", "");
            bundle.putInt("id", 0);
            startActivity(new Intent(this, AddNewLogActivity.class).putExtra("data",
                    bundle).putExtra("minDate", "").putExtra("maxDate", "").putExtra("level", "").
                    putExtra("levelName", ""));
        }
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_news_customer_dynamic_list_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "客户动态列表";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next page's rows are appended, because onSuccess clears the list only when pageIndex
        // is 1.
        pageIndex += 1;
        getData();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The response is parsed before the request code is checked, so all codes share it.
        JSONObject object = Utils.jsonIsTrue(result);
        if (code == 357) {
            if (object.getIntValue("status") == 200) {
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                if (pageIndex == 1) {
                    datas.clear();
                }
                // Despite its name, this is the data object; it carries isAdd, isFree and the
                // outer rows array of client groups.
                JSONObject jsonArray = JSON.parseObject(object.getString("data"));
                isAdd = jsonArray.getIntValue("isAdd");
                if (isAdd == 1) {
                    findViewById(R.id.rectification_add_tx).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.rectification_add_tx).setVisibility(View.GONE);
                }
                // Two levels of rows: each outer row is one client group holding its own rows of
                // log entries. For example, groups holding 3 and 2 entries add 5 items, and the
                // items at indexes 0 and 3 carry the header fields.
                JSONArray dataArray = JSON.parseArray(jsonArray.getString("rows"));
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject oneObject = dataArray.getJSONObject(i);
                        JSONArray datasArray = JSON.parseArray(oneObject.getString("rows"));
                        if (datasArray != null) {
                            for (int j = 0; j < datasArray.size(); j++) {
                                JSONObject oneData = datasArray.getJSONObject(j);
                                FollowBenas benas = new FollowBenas();
                                benas.id = oneData.getIntValue("id");
                                benas.replyCount = oneData.getIntValue("replyCount");
                                benas.projectId = oneObject.getIntValue("projectId");
                                benas.projectName = oneObject.getString("projectName");
                                // Only the first entry of a group gets isHide 1 and the client
                                // name, type, next tracking time and avatar; later entries get an
                                // empty headUrl and leave those fields unset.
                                if (j == 0) {
                                    benas.isHide = 1;
                                    benas.custTypeInt = oneObject.getIntValue("projectType");
                                    // isFree is read from the top-level data object, so every
                                    // group gets the same value.
                                    benas.isFree = jsonArray.getIntValue("isFree");
                                    benas.clientName = oneObject.getString("clientName");
                                    benas.nextTime = oneObject.getString("trackingTime");
                                    benas.headUrl = oneData.getString("avatar");
                                } else {
                                    benas.headUrl = "";
                                }
                                benas.name = oneData.getString("userName");
                                benas.confirmStr = oneData.getString("roleName");
                                benas.confirmStrcolor = oneData.getString("color");
                                benas.confirmStrbgcolor = oneData.getString("bgcolor");
                                benas.date = oneData.getString("createTime");
                                benas.content = oneData.getString("remark");
                                benas.trackingLogTime = oneData.getString("trackingTime");
                                // 有的可能又图片呢
                                benas.pics = new ArrayList<>();
                                JSONArray picArray = JSON.parseArray(oneData.getString("trackingLogImageRows"));
                                if (picArray != null) {
                                    for (int k = 0; k < picArray.size(); k++) {
                                        JSONObject onePicObject = picArray.getJSONObject(k);
                                        PicsItems picsItems = new PicsItems();
                                        // A non-empty isVR string marks the picture as a panorama,
                                        // and that string is also kept in panoramaStr.
                                        picsItems.isPanorama = !TextUtils.isEmpty(onePicObject.getString("isVR")) ? 1 : 0;
                                        picsItems.panoramaStr = onePicObject.getString("isVR");
                                        picsItems.shareTitle = onePicObject.getString("title");
                                        picsItems.setImg_url(Utils.getImageFileUrl(onePicObject.getString("path")));
                                        picsItems.setTitle(onePicObject.getString("title"));
                                        benas.pics.add(picsItems);
                                    }
                                }
                                datas.add(benas);
                            }
                        }
                    }
                }
                // The adapter is notified once, after all groups and pictures have been added.
                mAdapter.notifyDataSetChanged();
                // An empty list hides the RecyclerView and shows the no-content image instead.
                if (datas.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    nocontent_img.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    nocontent_img.setVisibility(View.GONE);
                }
            } else {
                DialogBox.alertFins(this, object.getString("msg"));
            }
        } else if (code == 5717) {
            if (object.getIntValue("status") == 200) {
                pageIndex = 1;
                getData();
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
                popupWindow.dismiss();
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        } else if (code == 20840) {
            // The flag is reset before posting, so a later send can upload photos again; the raw
            // upload response is passed on as the path value.
            sumbittype = true;
            uploadData(result, content);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed upload resets the flag so the user can retry; the text is not posted in that
        // case.
        if (code == 20840)
            sumbittype = true;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onClickFollow(int position) {
        //回复
        isFollow = false;
        // Only a reply sets replyid, which later makes uploadData add replyId to the URL.
        replyid = datas.get(position).id;
        projectId = datas.get(position).projectId;
        inputView.setShowAddFriend(false, projectId);
        inputView.getEditText().setHint("回复" + datas.get(position).name + ":");
        popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
        // The keyboard is requested 150 ms after the popup is shown, not at the same moment.
        handler.postDelayed(new Runnable() {
            public void run() {
                Utils.showKeyboard(CustomerDynamicListActivity.this, inputView.getEditText());
            }
        }, 150);
    }

    @Override
    public void onClickMoreFollow(int position) {
        //点击更多
        isFollow = true;
        replyid = datas.get(position).id;
        if (customerDetailsFollowUpUtils == null) {
            // Created on first use and then reused for every later "more" tap.
            customerDetailsFollowUpUtils = new CustomerDetailsFollowUpUtils(CustomerDynamicListActivity.this).builder();
        }
        customerDetailsFollowUpUtils.getShareDialog(datas.get(position).name,
                datas.get(position).projectId, replyid).show();
    }

    /**
     * 输入
     **/
    void builderInput() {
        popupWindow = new PopupWindow(this, null, R.style.menuWindowStyle);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View parent = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = parent.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false, projectId);
        inputView.setSendListenner(this);
        popupWindow.setContentView(parent);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(mDismissListener);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the line above, so the popup uses adjust-resize.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Bound to the looper of the thread that builds the activity, so posted runnables run on that
     * thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // After a 100 ms delay, clears the edit text's focus and hides the keyboard.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.getEditText().clearFocus();
                    View view = getWindow().peekDecorView();
                    // peekDecorView returns null if the window has no decor view yet; the keyboard
                    // is hidden only when a view is available.
                    if (view != null) {
                        InputMethodManager InputMethodManagers = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        InputMethodManagers.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }, 100);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is first forwarded to the follow-up helper, once it exists.
        if (customerDetailsFollowUpUtils != null) {
            customerDetailsFollowUpUtils.dispatchTouchEvent(ev);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            // While the reply popup is showing, returning false drops the touch for this
            // activity's own views.
            return false;
        } else {
            // inputView sees each touch before the normal dispatch.
            inputView.TouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches isFollow: the dialog helper gets results after "more", and inputView gets them
        // after an inline reply.
        if (isFollow) {
            if (customerDetailsFollowUpUtils != null) {
                customerDetailsFollowUpUtils.setOnActivityResult(requestCode, resultCode, data);
            }
        } else {
            inputView.onActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled entirely by inputView, and its return value decides whether the key
            // is consumed; super is not called for back.
            return inputView.keyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A send that carries photos uploads them with request code 20840 while this flag is true. It
     * is cleared during the upload and set back when its reply or failure arrives; the reply then
     * posts the text with the uploaded photos.
     */
    private boolean sumbittype = true;
    private String content;

    @Override
    public void inputSendListenner(String content, List<String> person, ArrayList<String> photos) {
        this.content = content;
        // photos must not be null. If an upload is already running (flag false), this send skips
        // the upload and posts the text with no photos.
        if (sumbittype && photos.size() > 0) {
            sumbittype = false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(photos, 20840, this);
        } else {
            // A text-only send posts at once with an empty path.
            uploadData("", content);
        }
    }

    private void uploadData(String photoList, String content) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("remarks", content);
        map.put("path", photoList + "");
        // replyid starts at 0 and only a reply tap sets it, so a positive value adds replyId to
        // the URL.
        if (replyid > 0) {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + projectId + "&replyId=" + replyid,
                    5717, map, this);
        } else {
            _Volley().volleyStringRequest_POST("/mobileHandle/client/mymerchandisdetail.ashx?projectid=" + projectId,
                    5717, map, this);
        }
    }

    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, and the check repeats it before reloading page
            // 1.
            if (intent.getAction().equals("project_customer_follow_refresh")) {
                pageIndex = 1;
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broad);
    }
}
