/*
 * Shows a work order's details with a paged list of feedback records and offers role-dependent
 * actions: feedback or follow-up, reply, reminder, task creation, assignment, closing and
 * evaluation. onCreate reads the id, builds the input popup, registers a refresh receiver and
 * requests the detail; answers arrive in onSuccess or onFailure, keyed by an integer tag.
 * getDateList redraws the header, attachments and records, then stores the role and button flags
 * that onClick reads. Sending text uploads any photos first and then posts; a successful post or
 * assignment reloads page 1. pageIndex is shared by paging, reloads and failure handling.
 */
package com.mobile.cloudcubic.mine.workorder.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.news.PersonSelectorActivity;
import com.mobile.cloudcubic.mine.workorder.news.adapter.FollowUpFeedbackRecordRecyclerAdapter;
import com.mobile.cloudcubic.mine.workorder.news.adapter.WorkOrderMoreFollowUpUtils;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.InputView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 工单详情
 */
public class WorkOrderDetailsActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        FollowUpFeedbackRecordRecyclerAdapter.FollowListens, InputView.OnInputSendListenner {

    private String content;//回复评论的内容
    private TextView device_info;//状态
    private TextView name;//名称
    /**
     * Emptied and refilled by getDateList on every successful detail load, so the code and
     * description rows never pile up across pages or refreshes.
     */
    private LinearLayout detailsLinear;
    private TextView annex_size_tx;//附件数量
    private GridView mGridView;
    /**
     * Attachment images of the work order, cleared and refilled from attachRows on each load.
     * onItemClick reads it again to build the preview list, so its order must match the grid
     * adapter's order.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>();
    private RelativeLayout annex_rela;
    private View annex_bg_view;
    private LinearLayout mFindDevelopmentLinear;

    //反馈记录
    private RecyclerView mListView;//反馈记录列表
    private PullToRefreshScrollView mScrollView;//滚动布局（外部）
    private ImageView nocontent_img;
    private FollowUpFeedbackRecordRecyclerAdapter adapter;
    /**
     * Page of feedback records that getData requests. Page 1 replaces the list and higher pages
     * append to it. Pull-up raises it, a failed later page steps it back, and every reload path
     * sets it to 1 first.
     */
    private int pageIndex = 1;
    private TextView mFeedbackTx;
    /**
     * The adapter is built over this same list, so it is changed in place and then notified, never
     * replaced by a new list.
     */
    private ArrayList<FollowBenas> datas = new ArrayList<FollowBenas>();

    //下方菜单
    private View mDeleteLine;//反馈/跟进
    private View mEditView;//催单/创建任务
    private View mExamineView;//结单
    private View mMoreView;//评价/分派
    private LinearLayout mDeleteLinear;//反馈/跟进
    private LinearLayout mEditLinear;//催单/创建任务
    private LinearLayout mExamineLinear;//结单
    private LinearLayout mMoreLinear;//评价/分派
    private TextView mDeleteTx, mEditTx, mExamineTx, mMoreTx;

    private int id; //工单ID
    private int mStatus;//工单状态
    private int projectId;

    /**
     * Only 1 and 2 lead anywhere: 1 opens the single plan or node progress screen and 2 the
     * development progress screen. Any other value makes the progress entry do nothing.
     */
    private int schedulebtnType;//进度详情入口

    //反馈，催单，评价按钮展示状态(根据身份状态显示)
    private int feedbackbtnShow, reminderbtnShow, evaluatebtnShow, markedbtnShow, assignbtnShow, technologybtnShow, overbtnShow;

    private BroadCast mBroadReceiver;//广播
    private int cspId;
    /**
     * Also picks which three actions the bottom slots carry and which hint the input shows.
     */
    private int isClient;//0=内部人员，1=外部人员
    private int isFeedBack;
    /**
     * Sent as replyid with each post. 0 means a new top-level feedback or follow-up, any other
     * value is the id of the record being answered. It is set each time before the input popup
     * opens.
     */
    private int replyid;
    private InputView inputView;
    private WorkOrderMoreFollowUpUtils workOrderMoreFollowUpUtils;
    /**
     * Bound to the looper of the thread that creates the activity. Used to delay showing the
     * keyboard by 150 ms after the popup opens and hiding it by 100 ms after the popup closes.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private PopupWindow popupWindow;
    private boolean sumbittype = true;
    /**
     * Routes onActivityResult. True sends results to the more-follow-up helper, false sends them
     * to inputView. Each button that opens one of the two sets it first.
     */
    private boolean isFollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing extra gives 0, and that 0 is still put into every request URL as the work
        // order id.
        id = getIntent().getIntExtra("id", 0);
        isFeedBack = getIntent().getIntExtra("isFeedBack", 0);

        // initView must run before any response can arrive, since onSuccess uses mScrollView and
        // the adapter. builderInput creates popupWindow and inputView, which onSuccess opens at
        // once when isFeedBack is 1.
        initView();
        builderInput();

        mBroadReceiver = new BroadCast();
        IntentFilter mFilter = new IntentFilter("work_order_details");
        // Registered for the activity's whole life and unregistered in onDestroy. Only a broadcast
        // with isRefresh true triggers a reload.
        registerReceiver(mBroadReceiver, mFilter);

        setLoadingDiaLog(true);
        getData();
    }

    private void initView() {
        device_info = (TextView) findViewById(R.id.order_info);
        name = (TextView) findViewById(R.id.order_name);
        findViewById(R.id.order_details).setOnClickListener(this);
        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        annex_size_tx = (TextView) findViewById(R.id.annex_size_tx);
        mGridView = (GridView) findViewById(R.id.annex_grid);
        annex_rela = (RelativeLayout) findViewById(R.id.annex_rela);
        annex_bg_view = findViewById(R.id.annex_bg_view);
        mFindDevelopmentLinear = (LinearLayout) findViewById(R.id.find_development_linear);
        mFindDevelopmentLinear.setOnClickListener(this);
        //反馈记录
        mFeedbackTx = (TextView) findViewById(R.id.feedback_tx);
        //recyclerView
        mListView = (RecyclerView) findViewById(R.id.recycler_refresh);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        //覆盖线性管理器使其不能滑动
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(layoutManager);
        //设置适配器
        adapter = new FollowUpFeedbackRecordRecyclerAdapter(this, datas);
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);

        adapter.setFollowListens(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the next
        // page. Both end in getData.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        mDeleteLine = findViewById(R.id.measure_delete_view);
        mEditView = findViewById(R.id.measure_edit_view);
        mExamineView = findViewById(R.id.measure_examine_view);
        mMoreView = findViewById(R.id.measure_more_view);

        mDeleteLinear = (LinearLayout) findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) findViewById(R.id.measure_examine_linear);
        mMoreLinear = (LinearLayout) findViewById(R.id.measure_more_linear);

        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mMoreLinear.setOnClickListener(this);

        mDeleteTx = (TextView) findViewById(R.id.measure_delete_tx);
        mEditTx = (TextView) findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) findViewById(R.id.measure_examine_tx);
        mMoreTx = (TextView) findViewById(R.id.measure_more_tx);
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Tag 357 routes the answer to the detail branch of onSuccess. Header, attachments and one
        // page of feedback records come in the same response, so loading any page also redraws the
        // header and attachments.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/workorder/workorderhandler.ashx?action=detail&version=1&workorderid=" + id, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //下拉刷新
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //上拉加载
        pageIndex++;
        getData();
    }

    @Override
    public void onSuccess(String result, int tag) {
        // The loading dialog and the refresh spinner are both cleared before the tag is checked,
        // so every tag ends them.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 357) {
            // Status 200 is the success code. Tags 357, 732 and 20872 check it; the upload answer
            // under 20840 is passed on without a check.
            JSONObject mJsonObject = Utils.jsonIsTrue(result);
            if (mJsonObject.getIntValue("status") == 200) {
                // getDateList parses the raw string again and repeats the status check itself.
                getDateList(result);

                // isFeedBack is read once from the intent and cleared once the input has opened,
                // so later reloads do not open it again.
                if (isFeedBack == 1) {
                    // Same opening sequence as the feedback button in onClick: a top-level post, a
                    // hint chosen by role, then the keyboard 150 ms after the popup is shown.
                    replyid = 0;
                    isFeedBack = 0;
                    inputView.setShowAddFriend(false,projectId);
                    if (isClient == 1) {
                        inputView.getEditText().setHint("请输入反馈内容");
                    } else {
                        inputView.getEditText().setHint("请输入跟进内容");
                    }
                    popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showKeyboard(WorkOrderDetailsActivity.this, inputView.getEditText());
                        }
                    }, 150);
                }

            } else {
                DialogBox.alertFins(WorkOrderDetailsActivity.this, mJsonObject.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject mJsonObject = Utils.jsonIsTrue(result);
            if (mJsonObject.getIntValue("status") == 200) {
                // On success it sends a design_contract broadcast, shows the message and closes
                // this screen. On failure it only alerts.
                BRConstants.sendBroadcastActivity(WorkOrderDetailsActivity.this, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(WorkOrderDetailsActivity.this, mJsonObject.getString("msg"));
                finish();
            } else {
                DialogBox.alert(WorkOrderDetailsActivity.this, mJsonObject.getString("msg"));
            }
        } else if (tag == 20840) {
            // Clears the in-flight flag before posting. The upload's raw response text is passed
            // on unchanged as the photo path parameter, together with the text saved in content.
            sumbittype = true;
            uploadData(result, content);
        } else if (tag == 20872) {
            JSONObject mJsonObject = Utils.jsonIsTrue(result);
            if (mJsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(WorkOrderDetailsActivity.this, mJsonObject.getString("msg"));
                pageIndex = 1;
                getData();
            } else {
                DialogBox.alert(WorkOrderDetailsActivity.this, mJsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed first-page detail load closes the screen. A failed later page steps
        // pageIndex back. Other failures just report the error.
        if (tag == 357) {
            if (pageIndex > 1) {
                pageIndex--;
            } else {
                finish();
            }
        }
        // Clears the in-flight flag so the next send can try uploading photos again.
        if (tag == 20840) {
            sumbittype = true;
        }
        // Runs for every tag, after the tag-specific handling above.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_workorder_myworkorder_details_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "工单详情";
    }

    //数据返回方法
    private void getDateList(String result) {
        // A non-200 status shows the message through alertFins and leaves every view unchanged.
        JSONObject mJsonObject = Utils.jsonIsTrue(result);
        if (mJsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(WorkOrderDetailsActivity.this, mJsonObject.getString("msg"));
            return;
        }
        // The data field is parsed out of a second parse of the raw string. When it parses to
        // null, the method returns before any view is touched.
        JSONObject dataObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (dataObject == null)
            return;

        // Cleared before the rows below are added, so repeated loads never stack duplicate code
        // and description rows.
        detailsLinear.removeAllViews();

        if (TextUtils.isEmpty(dataObject.getString("statusStr"))) {
            device_info.setVisibility(View.GONE);
        } else {
            device_info.setVisibility(View.VISIBLE);
            // The shape resource is reapplied each time, its fill cleared and its stroke and text
            // recoloured, giving an outlined badge in the server colour. The colour may come with
            // or without a leading '#'; for example "FF8800" becomes "#FF8800". A missing or
            // unparsable colour throws before the stroke is set. The exception is caught, so the
            // badge keeps its transparent fill and the drawable's own stroke.
            device_info.setBackgroundResource(R.drawable.shape_all_finance_status);
            try {
                GradientDrawable mGradientDrawable = (GradientDrawable) device_info.getBackground();//实例化bg  背景
                mGradientDrawable.setColor(Color.TRANSPARENT);//这样布局里面设置的color都不好用了
                if (dataObject.getString("statusStrcolor").contains("#")) {
                    mGradientDrawable.setStroke(1, Color.parseColor(dataObject.getString("statusStrcolor")));
                    device_info.setTextColor(Color.parseColor(dataObject.getString("statusStrcolor")));
                } else {
                    mGradientDrawable.setStroke(1, Color.parseColor("#" + dataObject.getString("statusStrcolor")));
                    device_info.setTextColor(Color.parseColor("#" + dataObject.getString("statusStrcolor")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            device_info.setText(" " + dataObject.getString("statusStr") + " ");
        }
        name.setText(dataObject.getString("title"));

        // Spacers of 12 dp above the code row and 8 dp between rows. The code shows at most 1 line
        // and the description at most 2, each ending in an ellipsis.
        detailsLinear.addView(getLinesView(this, 12));
        detailsLinear.addView(getDetailsGroup(this, "编号：", dataObject.getString("code"), 1));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "描述：", dataObject.getString("content"), 2));

        imageRows.clear();
        JSONArray jsonArray = JSON.parseArray(dataObject.getString("attachRows"));
        if (jsonArray != null) {

            imageRows.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PicsItems bean = new PicsItems();
                // Each path is trimmed and made into a full URL by Utils.getImageFileUrl.
                bean.setImg_url(Utils.getImageFileUrl(jsonObject.getString("path").trim()));
                imageRows.add(bean);
            }
        }

        if (imageRows != null && imageRows.size() > 0) {
            annex_rela.setVisibility(View.VISIBLE);
            // The annex_bg_view overlay and annex_linear show only when there are 3 or more
            // images.
            if (imageRows.size() >= 3) {
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                findViewById(R.id.annex_linear).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
            int itimes;
            int screenWidth = DynamicView.dynamicWidth(this);
            int itemWidth = Utils.dp2px(WorkOrderDetailsActivity.this, 25); //item的宽度

            // The grid width is roughly n times (screen/3 minus 25 dp) for n images. With a screen
            // of 1080 px and 25 dp equal to 75 px: 3 images give 1080*1 - 225 = 855; 5 images are
            // not a multiple of 3, so the second formula gives 360*5 - 375 = 1425; 6 images give
            // 2160 - 450 = 1710.
            if (imageRows.size() <= 3) {
                itimes = 1;
            } else if (imageRows.size() <= 6) {
                itimes = 2;
            } else if (imageRows.size() <= 9) {
                itimes = 3;
            } else {
                itimes = 4;
            }
            int width = screenWidth * itimes - (itemWidth * imageRows.size());
            if (imageRows.size() % 3 != 0) {
                width = DynamicView.dynamicWidth(this) / 3 * imageRows.size() - itemWidth * imageRows.size();
            }
            mLayoutParams.width = width;
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            DynamicView.dynamicSizeRela(Utils.dp2px(this, 60), Utils.getUISize(this, 0.255), annex_bg_view);

            mGridView.setLayoutParams(mLayoutParams);
            // One column per image puts every attachment in a single row of the width computed
            // above, with 10 px between images.
            mGridView.setNumColumns(imageRows.size());
            mGridView.setHorizontalSpacing(10);

            mGridView.setAdapter(new ImgGridAdapter(this, imageRows));

            // A click opens the preview in onItemClick, which rebuilds its file list from
            // imageRows.
            mGridView.setOnItemClickListener(this);
            annex_size_tx.setText("共 " + imageRows.size() + " 张");
        } else {
            annex_rela.setVisibility(View.GONE);
        }

        // 反馈记录
        mFeedbackTx.setText("反馈记录(" + dataObject.getIntValue("feedbackCount") + ")");
        // Page 1 replaces the list. Later pages append whatever rows this response carries.
        if (pageIndex == 1) {
            datas.clear();
        }
        JSONArray mArray = JSON.parseArray(dataObject.getString("feedbackRows"));
        if (mArray != null) {
            for (int i = 0; i < mArray.size(); i++) {
                JSONObject mObject = mArray.getJSONObject(i);
                FollowBenas followBenas = new FollowBenas();
                followBenas.id = mObject.getIntValue("id");
                // cspId and projectId are read straight from this response, since the fields are
                // only assigned further down in this method.
                followBenas.cspId = dataObject.getIntValue("cspId");
                followBenas.projectId = dataObject.getIntValue("projectId");
                followBenas.replyCount = mObject.getIntValue("replyCount");
                followBenas.confirmStr = mObject.getString("reminderStr");
                followBenas.confirmStrcolor = mObject.getString("color");
                followBenas.confirmStrbgcolor = mObject.getString("bgcolor");
                followBenas.headUrl = mObject.getString("avatars");
                followBenas.name = mObject.getString("userName");
                followBenas.time = mObject.getString("time");
                followBenas.date = mObject.getString("createTime");
                followBenas.content = mObject.getString("remark");


                followBenas.pics = new ArrayList<>();
                JSONArray imagearray = JSON.parseArray(mObject.getString("trackingLogImageRows"));
                if (imagearray != null) {
                    for (int a = 0; a < imagearray.size(); a++) {
                        JSONObject obejct = imagearray.getJSONObject(a);
                        PicsItems items = new PicsItems();
                        // A non-empty isVR marks the picture as a panorama, and the same string is
                        // kept in panoramaStr.
                        items.isPanorama = !TextUtils.isEmpty(obejct.getString("isVR")) ? 1 : 0;
                        items.panoramaStr = obejct.getString("isVR");
                        items.shareTitle = obejct.getString("title");
                        items.setImg_url(Utils.getImageFileUrl(obejct.getString("path")));
                        items.setTitle(obejct.getString("title"));
                        followBenas.pics.add(items);
                    }
                }
                datas.add(followBenas);
            }
        }
        // Notified once, after all rows are added. The list and the empty-state image then swap on
        // whether any record exists across all loaded pages.
        adapter.notifyDataSetChanged();
        if (datas.size() == 0) {
            mListView.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }

        // Stored last and read later by onClick. getIntValue gives 0 for an absent key, and 0
        // hides the matching button below.
        mStatus = dataObject.getIntValue("status");
        projectId = dataObject.getIntValue("projectId");
        cspId = dataObject.getIntValue("cspId");
        isClient = dataObject.getIntValue("isClient");
        schedulebtnType = dataObject.getIntValue("schedulebtnType");
        feedbackbtnShow = dataObject.getIntValue("feedbackbtnShow");
        reminderbtnShow = dataObject.getIntValue("reminderbtnShow");
        evaluatebtnShow = dataObject.getIntValue("evaluatebtnShow");
        markedbtnShow = dataObject.getIntValue("markedbtnShow");
        assignbtnShow = dataObject.getIntValue("assignbtnShow");
        technologybtnShow = dataObject.getIntValue("technologybtnShow");
        overbtnShow = dataObject.getIntValue("overbtnShow");

        // The progress entry shows only for a positive cspId, and its click still needs
        // schedulebtnType 1 or 2 to do anything.
        if (cspId > 0) {
            mFindDevelopmentLinear.setVisibility(View.VISIBLE);
        } else {
            mFindDevelopmentLinear.setVisibility(View.GONE);
        }

        //isClient 是否 0=内部人员，1=外部人员
        if (isClient == 1) {
            if (feedbackbtnShow == 1) {
                mDeleteLine.setBackgroundResource(R.mipmap.icon_workorder_feedback_follow_up);
                mDeleteTx.setText("反馈");
                mDeleteLinear.setVisibility(View.VISIBLE);
            } else {
                mDeleteLinear.setVisibility(View.GONE);
            }
            if (reminderbtnShow == 1) {
                mEditView.setBackgroundResource(R.mipmap.icon_workorder_reminder);
                mEditTx.setText("催单");
                mEditLinear.setVisibility(View.VISIBLE);
            } else {
                mEditLinear.setVisibility(View.GONE);
            }
            if (evaluatebtnShow == 1) {
                mMoreView.setBackgroundResource(R.mipmap.icon_workorder_evaluate);
                mMoreTx.setText("评价");
                mMoreLinear.setVisibility(View.VISIBLE);
            } else {
                mMoreLinear.setVisibility(View.GONE);
            }

        } else {

            if (markedbtnShow == 1) {
                mDeleteLine.setBackgroundResource(R.mipmap.icon_workorder_feedback_follow_up);
                mDeleteTx.setText("跟进");
                mDeleteLinear.setVisibility(View.VISIBLE);
            } else {
                mDeleteLinear.setVisibility(View.GONE);
            }

            if (technologybtnShow == 1) {
                mEditView.setBackgroundResource(R.mipmap.icon_workorder_turn_to_development);
                mEditTx.setText("创建任务");
                mEditLinear.setVisibility(View.VISIBLE);
            } else {
                mEditLinear.setVisibility(View.GONE);
            }

            if (assignbtnShow == 1) {
                mMoreView.setBackgroundResource(R.mipmap.icon_workorder_assignment);
                mMoreTx.setText("分派");
                mMoreLinear.setVisibility(View.VISIBLE);
            } else {
                mMoreLinear.setVisibility(View.GONE);
            }
        }

        // overbtnShow 1=结单按钮
        if (overbtnShow == 1) {
            mExamineView.setBackgroundResource(R.mipmap.icon_workorder_statement);
            mExamineTx.setText("结单");
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_development_linear: {
                //查看项目进度
                if(schedulebtnType==1){
                    Intent intent=new Intent(this, SinglePlanOrNodeProgressDetailsActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("cspId", cspId);
                    startActivity(intent);
                }else if(schedulebtnType==2){
                    startActivity(new Intent(this,DevelopmentProgressDetailsFindActivity.class)
                            .putExtra("projectId", projectId).putExtra("cspId", cspId));
                }
            }
            break;
            // Opens a new top-level post: replyid 0, and isFollow false so results from pickers
            // started by the input go back to inputView.
            case R.id.measure_delete_linear: {
                //反馈/跟进
                isFollow = false;
                replyid = 0;
                inputView.setShowAddFriend(false,projectId);
                inputView.setShowAddMore(true);
                if (isClient == 1) {
                    inputView.getEditText().setHint("请输入反馈内容");
                } else {
                    inputView.getEditText().setHint("请输入跟进内容");
                }

                popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showKeyboard(WorkOrderDetailsActivity.this, inputView.getEditText());
                    }
                }, 150);
            }
            break;
            case R.id.measure_edit_linear: {
                //催单/创建任务
                if (isClient == 1) {
                    //催单
                    startActivity(new Intent(this, AddReminderOrStatementActivity.class)
                            .putExtra("id", id).putExtra("typeId", 1));
                } else {
                    //新增进度节点
                    startActivity(new Intent(this, NewConstructionProgressNodeActivity.class)
                            .putExtra("id", id).putExtra("projectId", projectId).putExtra("cspId", cspId));
                }
            }
            break;
            case R.id.measure_examine_linear: {
                //结单
                startActivity(new Intent(this, AddReminderOrStatementActivity.class)
                        .putExtra("id", id).putExtra("typeId", 2));
            }
            break;
            case R.id.measure_more_linear: {
                //评价/分派  isClient 是否 0=内部人员，1=外部人员
                if (isClient == 1) {
                    startActivity(new Intent(this, AddEvaluateActivity.class)
                            .putExtra("id", id));
                } else {
                    // Request code 16 is matched in onActivityResult, which needs result code 256
                    // and an addId extra naming the picked employee before it asks to confirm the
                    // assignment.
                    startActivityForResult(new Intent(this, PersonSelectorActivity.class)
                            .putExtra("type", 2).putExtra("noCheckTab", 1).putExtra("isCopy", 2)
                            .putExtra("isSecondLevel", 2)
                            .putExtra("fromType", 2)
                            .putExtra("url", "/newmobilehandle/InsideEmployee.ashx?action=getinsideuserlist&fromType=2")
                            .putExtra("title", "在职员工"), 16);
                }
            }
            break;
            case R.id.order_details: {
                startActivity(new Intent(this,WorkOrderDetailsFindActivity.class).putExtra("id", id));
            }
            break;
        }
    }

    @Override
    public void onClickMoreFollow(int position) {
        isFollow = true;
        if (workOrderMoreFollowUpUtils == null)
            workOrderMoreFollowUpUtils = new WorkOrderMoreFollowUpUtils(this).builder();
        workOrderMoreFollowUpUtils.getShareDialog(datas.get(position).name, id, datas.get(position).id).show();
    }

    @Override
    public void onClickFollow(int position) {
        isFollow = false;
        replyid = datas.get(position).id;
        inputView.setShowAddFriend(false,projectId);
        inputView.setShowAddMore(true);
        inputView.getEditText().setHint("回复" + datas.get(position).name + ":");
        popupWindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKeyboard(WorkOrderDetailsActivity.this, inputView.getEditText());
            }
        }, 150);
    }

    /**
     * Called once, from onCreate. projectId is still 0 at that point, so every opening of the
     * popup calls setShowAddFriend again with the loaded value. The second setSoftInputMode call
     * replaces the first, which leaves ADJUST_RESIZE in effect.
     */
    void builderInput() {
        popupWindow = new PopupWindow(WorkOrderDetailsActivity.this, null, R.style.menuWindowStyle);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(WorkOrderDetailsActivity.this).inflate(R.layout.home_project_dynamic_dynamic_details_dialog, null);
        inputView = (InputView) view.findViewById(R.id.input_view);
        inputView.setShowAddFriend(false,projectId);
        inputView.setSendListenner(this);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(mDismissListener);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 100 ms after the popup closes, clears focus from the input and hides the keyboard through
     * the decor view's window token. When peekDecorView returns null, only the focus is cleared.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputView.getEditText().clearFocus();
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }, 100);

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != workOrderMoreFollowUpUtils) {
            workOrderMoreFollowUpUtils.dispatchTouchEvent(ev);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        } else {
            inputView.TouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 with result code 256 is the assignment picker, and that branch
        // reads data directly. Every other result goes to whichever input last opened, chosen by
        // isFollow.
        if (requestCode == 16 && resultCode == 256) {

            // Sent as userid once the dialog is confirmed. The answer arrives under tag 20872,
            // which reloads page 1 on success.
            final String exId = data.getStringExtra("addId");

            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要分派该人员？")
                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr="+id+"&userid="+exId, 20872, WorkOrderDetailsActivity.this);

                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();

        } else {
            if (isFollow) {
                if (null != workOrderMoreFollowUpUtils) {
                    workOrderMoreFollowUpUtils.setOnActivityResult(requestCode, resultCode, data);
                }
            } else {
                Runtime.getRuntime().gc();
                inputView.onActivityForResult(requestCode, resultCode, data);
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return inputView.keyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void inputSendListenner(String content, List<String> person, ArrayList<String> photos) {
        // The text is kept in the field so that the upload's answer (tag 20840) can post it later.
        this.content = content;
        // The photo upload runs only while sumbittype is true and photos exist. sumbittype stays
        // false until the upload answers (tag 20840) or fails. A send made during that time posts text
        // only, with an empty path.
        if (sumbittype && photos.size() > 0) {
            sumbittype = false;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(photos, 20840, this);
        } else {
            uploadData("", content);
        }

    }

    /**
     * Posts under tag 20872 with the current replyid. The date is year-month-day; Calendar.MONTH
     * counts from 0, hence the +1, and neither month nor day is zero padded, so single digits stay
     * one digit.
     */
    private void uploadData(String photoList, String content) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        Calendar mCalendar = Calendar.getInstance();
        String date = mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1) + "-" + mCalendar.get(Calendar.DATE);
        Map<String, String> params = new HashMap<>();
        params.put("remarks", content);
        params.put("markDate", date + "");
        params.put("path", photoList + "");
        // 0 marks a top-level post. Any other value is the id of the record being answered.
        params.put("replyid", replyid + "");
        _Volley().volleyStringRequest_POST("/mobileHandle/workorder/workorderhandler.ashx?action=reminder&workorderid=" + id, 20872, params, this);

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {// 快速滑动时暂停加载图片
            ImagerLoaderUtil.getInstance(WorkOrderDetailsActivity.this).pauseProcessingQueue();
            System.gc();
        } else {
            ImagerLoaderUtil.getInstance(WorkOrderDetailsActivity.this).resumeProcessingQueue();
        }
    }

    /**
     * 左文字右副标题
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String title, String hint, int line) {
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams mRelaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView mTextView = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title);
        mRelativeLayout.addView(mTextView, mRelaParams);

        RelativeLayout.LayoutParams mExplainHintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mExplainHintParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        mExplainHintParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint);

        mTextView.setText(hint);
        mTextView.setMaxLines(line);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mRelativeLayout.addView(mTextView, mExplainHintParams);

        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * Empty spacer that spans the full width and is line dp high.
     */
    private View getLinesView(Activity mContext, int line) {
        View view = new View(mContext);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(mContext, line));
        view.setLayoutParams(ps);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<FileProjectDynamic> fileList = new ArrayList<>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic mFile = new FileProjectDynamic();
            mFile.url = imageRows.get(i).getImg_url();
            fileList.add(mFile);
        }
        FileLoaderUtil.getInstance(WorkOrderDetailsActivity.this).mFindFile(fileList, position, "附件预览");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadReceiver);
    }

    /**
     * An inner class, so it reads and writes the activity's pageIndex directly and reloads through
     * the activity's getData.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate admits only this action. The check also guards
            // against other intents sent straight to this receiver.
            if (intent.getAction().equals("work_order_details")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    // Reloads from page 1.
                    pageIndex = 1;
                    getData();
                }
            }
        }
    }
}
