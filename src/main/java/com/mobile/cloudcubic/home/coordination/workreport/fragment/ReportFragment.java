package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReoprtUserInfoAllAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView>, TabAdvanced.onTabCick {
    /**
     * List class sent as the request action. It also selects the adapter, the hint texts and the
     * create screen.
     */
    private String getClass;//日报dailylist 周报weeklylist 月报monthlylist 工作汇报getpersonallist 任务tasklist
    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=";//请求接口
    private int type = 0;//0，收到的 1，创建的
    private View v;
    private LinearLayout contentLine;//没有更多内容
    private TextView all_report_tx;//全部工作汇报
    private LableFlowLayout mFlowLayoutState;
    private LinearLayout flowLayoutStateLinear;
    private TextView mSeeRecordTx;//只看未读的
    private LinearLayout mSeeRecordLinear;
    private View mSeeRecordView;
    private LayoutInflater layoutInflater;

    private PullToRefreshScrollView pullScrollview;//有数据
    private ListViewScroll dailyLv;
    private TextView createTv, hintTv;
    private BaseAdapter reportAdapter;//汇报的adapter
    private List<ReportInfo> infoList = new ArrayList<>();//汇报的数据
    private TabAdvanced mTab;//标签切换
    private int tabIndex;
    private int tabType;

    private int isRegular;//0汇报 1例会

    private int notReadCount = 0;//未读数量
    private int pageIndex = 1;//获取数据页数
    /**
     * Sent as tasktabindex. The tab buttons set it to 3, 2 or 1.
     */
    private int tedIndex = 3;//除了列表以外的标签切换后的字段

    private boolean dataisLoad;//数据是否加载

    private int isFromMain;//是否来自于主页的汇报数据 0，否，1是

    private String hintContentStr;//无数据的时候提示内容
    private String createStr;//空白的时候提示的对应的日报
    /**
     * Number of unread ids at the last load. setIndexNoRead wraps at this value.
     */
    private int maxSize;//最大数量
    private int currentClickPosition;//当前点击位置

    private boolean isVisible;//是否可见  可见则刷新 否则则不刷新
    private RecyclerView dailyRecyv;
    private int readCount;//阅读次数

    private String searchStr = "";//条件搜索的字符串
    private boolean searchStatus;//是否在搜索状态
    private int state;//0 全部 2 只看未读
    private String dateStr = "";

    //所有条件筛选的字段
    private int dateType;//最后更新时间
    private int dataType;//汇报创建人
    private String beginDateTime = "";//开始时间
    private String endDateTime = "";//结束时间
    private String userIdStra = "";//汇报创建人
    private String executorUserIdStr = "";

    private int taskState;//0 全部 4 未完成 3 已完成

    private int projectId;
    private String projectName;

    private int userId;//条件筛选带上的userId，个人汇报传0；
    private ArrayList<ClientFollow> mStateList = new ArrayList<>();

    /**
     * Runs notifyDataSetChanged on the main thread. It is used for the delayed refresh after an
     * item is opened.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reportAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Index into infoId of the last unread row jumped to. -1 means none yet.
     */
    private int current = -1;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If the arguments are missing or unreadable, no view is returned at all.
            getClass = getArguments().getString("class");
            userId = getArguments().getInt("userId");
            tabIndex = getArguments().getInt("tabIndex");
            type = getArguments().getInt("type");
            tabType = getArguments().getInt("tabType");
            isRegular = getArguments().getInt("isRegular");//日报or日例会or周报or周例会
            projectId = getArguments().getInt("projectId");
            projectName = getArguments().getString("projectName");
            // The date argument is read only for a specific user's list (userId > 0).
            if (userId > 0) {
                dateStr = getArguments().getString("date");
            }
            if (type == 1)
                isFromMain = SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "isFromMain");
        } catch (Exception e) {
            return null;
        }
        // A specific user's list (userId > 0) calls the action named by getClass. Otherwise, task
        // lists and all other lists each use their own v1 action.
        if (getClass.equals("tasklist")) {
            taskState = 4;
            if (userId > 0) {
                urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=" + getClass;
            } else {
                urlHead = "/newmobilehandle/calenderprogrammev1.ashx?action=tasklistv1";
            }
        } else {
            if (userId > 0) {
                urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=" + getClass;
            } else {
                urlHead = "/newmobilehandle/calenderprogrammev1.ashx?action=list";
            }
        }
        // The inflated view is kept across view recreation. On reuse it is detached from its old
        // parent, and initView and the one-time visibility setup run only on the first inflate.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            v = inflater.inflate(R.layout.home_workreport_report_fragment, null);
            initView();
            if (getClass.equals("tasklist")) {
                flowLayoutStateLinear.setVisibility(View.VISIBLE);
            } else if (getClass.equals("getpersonallist") && tabIndex == 0) {
                v.findViewById(R.id.clean_record_linear).setVisibility(View.VISIBLE);
                v.findViewById(R.id.clean_record_linear).setOnClickListener(this);
            }
        }
        // The registration check keeps the fragment from registering twice when the kept view is
        // returned again. onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取对应数据
     */
    private void getData() {
        try {
            // The weekly list loads without the loading dialog. A failure to show the dialog is
            // logged and the request still goes out.
            if (!getClass.equals("weeklylist")) {
                setLoadingDiaLog(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // searchStr is appended only while a search is active. Otherwise the query is the same,
        // apart from the keyword.
        if (searchStatus) {
            _Volley().volleyStringRequest_GET_PAGE(urlHead + "&tabIndex=" + tabIndex + "&state=" + state +
                    "&tasktabindex=" + tedIndex + searchStr + "&type=" + tabType + "&userInfo=" + userId + "&date=" + SharePreferencesUtils.getBasePreferencesStr(getActivity(), "reportDate")
                    + "&workType=" + isRegular + "&projectInfo=" + projectId + "&isFromMain=" + isFromMain + "&dateType=" + dateType +
                    "&dataType=" + dataType + "&beginDateTime=" + beginDateTime + "&endDateTime=" + endDateTime + "&userIdStra=" + userIdStra + "&executorUserIdStr=" + executorUserIdStr + "&taskState=" + taskState, pageIndex, Config.pageSize, 732, this);
        } else {//不是搜索的状态
            _Volley().volleyStringRequest_GET_PAGE(urlHead + "&tabIndex=" + tabIndex + "&state=" + state + "&tasktabindex=" + tedIndex +
                    "&type=" + tabType + "&userInfo=" + userId + "&date=" + SharePreferencesUtils.getBasePreferencesStr(getActivity(), "reportDate") + "&workType=" + isRegular + "&projectInfo=" + projectId
                    + "&isFromMain=" + isFromMain + "&dateType=" + dateType + "&dataType=" + dataType + "&beginDateTime=" + beginDateTime + "&endDateTime=" + endDateTime + "&userIdStra=" + userIdStra + "&executorUserIdStr=" + executorUserIdStr + "&taskState=" + taskState, pageIndex, Config.pageSize, 732, this);
        }
    }

    /**
     * 条件筛选、搜索变化后刷新数据
     */
    public void onEventMainThread(AllChange info) {
        String className = info.className;
        String keyWord = info.keyWord;
        int changType = info.changType;
        dateType = info.dateType;
        dataType = info.dataType;
        state = info.state;
        beginDateTime = info.beginDateTime;
        endDateTime = info.endDateTime;
        userIdStra = info.userIdStra;
        executorUserIdStr = info.executorUserIdStr;
        // Every filter field above is copied before any early return. A date change (20) on a
        // personal list (userId 0) therefore stores the filters and date without reloading, and
        // they take effect on the next getData.
        if (changType == 20) {
            dateStr = info.keyWord;
            if (userId == 0) {
                return;
            }
        }
        // searchStatus turns on for every page that receives the event, but only the page whose
        // tabIndex equals allType resets to page 1 and reloads. Other pages keep their old
        // searchStr until their own search event.
        if (changType == 1) {
            searchStatus = true;
            if (info.allType == tabIndex) {
                pageIndex = 1;
                // The keyword parameter is rewritten to the "keyWord" spelling before it is
                // appended to every later request.
                searchStr = keyWord.replace("&keyword=", "&keyWord=");
                Log.e("onEvent AllChange", "onEventMainThread: " + urlHead + "&tabindex=" + tabIndex + searchStr);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(urlHead + "&tabIndex=" + tabIndex + searchStr + "&type=" + tabType + "&tasktabindex=" + tedIndex +
                        "&userInfo=" + userId + "&date=" + SharePreferencesUtils.getBasePreferencesStr(getActivity(), "reportDate") + "&state=" + state +
                        "&workType=" + isRegular + "&projectInfo=" + projectId + "&isFromMain=" + isFromMain + "&dateType=" + dateType +
                        "&dataType=" + dataType + "&beginDateTime=" + beginDateTime + "&endDateTime=" + endDateTime + "&userIdStra=" + userIdStra
                        + "&executorUserIdStr=" + executorUserIdStr + "&taskState=" + taskState, pageIndex, Config.pageSize, 732, this);

            }
        } else if (changType == 20) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(urlHead + "&tabIndex=" + tabIndex + "&type=" + tabType + "&tasktabindex=" + tedIndex +
                    "&userInfo=" + userId + "&date=" + SharePreferencesUtils.getBasePreferencesStr(getActivity(), "reportDate") + "&state=" + state +
                    "&workType=" + isRegular + "&projectInfo=" + projectId + "&isFromMain=" + isFromMain + "&dateType=" + dateType +
                    "&dataType=" + dataType + "&beginDateTime=" + beginDateTime + "&endDateTime=" + endDateTime + "&userIdStra=" + userIdStra
                    + "&executorUserIdStr=" + executorUserIdStr + "&taskState=" + taskState, pageIndex, Config.pageSize, 732, this);
        } else {
            // For other change types, only the page whose list class matches the event reloads.
            if (className.equals(getClass)) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(urlHead + "&tabIndex=" + tabIndex + "&type=" + tabType + "&tasktabindex=" + tedIndex +
                        "&userInfo=" + userId + "&date=" + SharePreferencesUtils.getBasePreferencesStr(getActivity(), "reportDate") + "&state=" + state +
                        "&workType=" + isRegular + "&projectInfo=" + projectId + "&isFromMain=" + isFromMain + "&dateType=" + dateType +
                        "&dataType=" + dataType + "&beginDateTime=" + beginDateTime + "&endDateTime=" + endDateTime + "&userIdStra=" + userIdStra
                        + "&executorUserIdStr=" + executorUserIdStr + "&taskState=" + taskState, pageIndex, Config.pageSize, 732, this);
            }
        }
    }

    private void initView() {
        flowLayoutStateLinear = (LinearLayout) v.findViewById(R.id.flowLayout_state_linear);
        mFlowLayoutState = (LableFlowLayout) v.findViewById(R.id.flowLayout_state);
        layoutInflater = LayoutInflater.from(getContext());
        mSeeRecordLinear = (LinearLayout) v.findViewById(R.id.see_record_linear);
        mSeeRecordLinear.setOnClickListener(this);
        mSeeRecordView = v.findViewById(R.id.see_record_view);
        mSeeRecordTx = (TextView) v.findViewById(R.id.see_record_tx);

        // The "only unread" toggle is hidden on tabIndex 3.
        if (tabIndex == 3) {//待办不显示
            mSeeRecordLinear.setVisibility(View.GONE);
        }

        mTab = (TabAdvanced) v.findViewById(R.id.tab_ced);

        contentLine = (LinearLayout) v.findViewById(R.id.line_nocontent);
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Both pull directions are enabled: down reloads page 1, up loads the next page.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        all_report_tx = (TextView) v.findViewById(R.id.all_report_tx);

        dailyRecyv = v.findViewById(R.id.recyv_daily);
        dailyRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        hintTv = (TextView) v.findViewById(R.id.tv_hint);
        createTv = (TextView) v.findViewById(R.id.tv_create);
        createTv.setOnClickListener(this);
        dailyLv = (ListViewScroll) v.findViewById(R.id.lv_daily);
        if (userId > 0) {
            createTv.setVisibility(View.GONE);
        }
        // The list stays hidden until a response with rows arrives, and onSuccess switches it
        // against the empty-state layout.
        dailyLv.setVisibility(View.GONE);
        // The adapter is chosen by list class, and all three share infoList. Rows must be changed
        // through infoList followed by notifyDataSetChanged.
        switch (getClass) {
            case "getpersonallist":
                reportAdapter = new ReoprtUserInfoAllAdapter(getActivity(), infoList);
                break;
            case "tasklist":
                reportAdapter = new MissionAdapter(getActivity(), infoList);
                break;
            default:
                reportAdapter = new ReoprtAdapter(getActivity(), infoList);
                break;
        }
        dailyLv.setAdapter(reportAdapter);
        dailyLv.setOnItemClickListener(this);

        // type 0 shows "not yet received" hints and type 1 shows "not yet created" hints. Any
        // other type leaves the hint unset.
        switch (type) {
            case 0:
                switch (getClass) {
                    case "dailylist":
                        if (isRegular == 1) {
                            hintContentStr = "日例会";
                            createStr = "创建日例会";
                        } else {
                            hintContentStr = "日报";
                            createStr = "创建日报";
                        }
                        break;
                    case "weeklylist":
                        if (isRegular == 1) {
                            hintContentStr = "周例会";
                            createStr = "创建周例会";
                        } else {
                            hintContentStr = "周报";
                            createStr = "创建周报";
                        }
                        break;
                    case "monthlylist":
                        if (isRegular == 1) {
                            hintContentStr = "月例会";
                            createStr = "创建月例会";
                        } else {
                            hintContentStr = "月报";
                            createStr = "创建月报";
                        }
                        break;
                    case "tasklist":
                        hintContentStr = "任务";
                        createStr = "创建任务";
                        break;
                    case "getpersonallist":
                        if (isRegular == 1) {
                            hintContentStr = "日例会";
                            createStr = "创建日例会";
                        } else {
                            hintContentStr = "日报";
                            createStr = "创建日报";
                        }
                        break;
                }
                createTv.setText(createStr);
                if (userId > 0) {
                    hintContentStr = "当前还未创建过" + hintContentStr + "哦";
                } else {
                    hintContentStr = "您当前还未收到过" + hintContentStr + "哦";
                }
                break;
            case 1:
                switch (getClass) {
                    case "dailylist":
                        if (isRegular == 1) {
                            hintContentStr = "日例会";
                            createStr = "创建日例会";
                        } else {
                            hintContentStr = "日报";
                            createStr = "创建日报";
                        }
                        break;
                    case "weeklylist":
                        if (isRegular == 1) {
                            hintContentStr = "周例会";
                            createStr = "创建周例会";
                        } else {
                            hintContentStr = "周报";
                            createStr = "创建周报";
                        }
                        break;
                    case "monthlylist":
                        if (isRegular == 1) {
                            hintContentStr = "月例会";
                            createStr = "创建月例会";
                        } else {
                            hintContentStr = "月报";
                            createStr = "创建月报";
                        }
                        break;
                    case "tasklist":
                        hintContentStr = "任务";
                        createStr = "创建任务";
                        break;
                    case "getpersonallist":
                        if (isRegular == 1) {
                            hintContentStr = "日例会";
                            createStr = "创建日例会";
                        } else {
                            hintContentStr = "日报";
                            createStr = "创建日报";
                        }
                        break;
                }
                createTv.setText(createStr);
                if (userId > 0) {
                    hintContentStr = "当前还未创建过" + hintContentStr + "哦";
                } else {
                    hintContentStr = "您当前还未创建过" + hintContentStr + "哦";
                }
                break;
        }
        hintTv.setText(hintContentStr);
        // Data loads once, when the page is both visible and has a view. Whichever of initView and
        // setUserVisibleHint comes second triggers it, and dataisLoad stops a repeat.
        if (isVisible && !dataisLoad) {
            getData();
            dataisLoad = true;
        }
    }

    /**
     * Each tab leaves search mode and reloads page 1. The tabs send tasktabindex 3, 2 and 1 from
     * left to right.
     */
    @Override
    public void tabLeft() {
        searchStatus = false;
        pageIndex = 1;
        tedIndex = 3;
        getData();
    }

    @Override
    public void tabCenter() {
        searchStatus = false;
        pageIndex = 1;
        tedIndex = 2;
        getData();
    }

    @Override
    public void tabRight() {
        searchStatus = false;
        pageIndex = 1;
        tedIndex = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentClickPosition = i;
        readCount = infoList.get(i).readCount;
        if (getClass.equals("tasklist")) {
            // A task linked to a progress node (cspId > 0) opens that node's progress details
            // instead of the task detail.
            if (infoList.get(i).cspId > 0) {//任务打开对应的进度详情
                Intent progressDetails = new Intent();
                progressDetails.setClass(getActivity(), SinglePlanOrNodeProgressDetailsActivity.class);
                progressDetails.putExtra("projectId", 0);
                progressDetails.putExtra("cspId", infoList.get(i).cspId);
                progressDetails.putExtra("type", 1);
                startActivity(progressDetails);
            } else {
                Intent intent = new Intent(getActivity(), MissionDeailActivity.class);
                intent.putExtra("id", infoList.get(i).id);
                intent.putExtra("isRegular", isRegular);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), ReportDeailActivity.class);
            // The detail screen gets the full query of the current list, plus the position, page
            // and rows. This lets it page through the same result set.
            intent.putExtra("requestUrl", urlHead + "&tabIndex=" + tabIndex + "&state=" + state
                    + "&tasktabindex=" + tedIndex + (searchStatus ? searchStr : "") + "&type=" + tabType + "&userInfo=" + userId + "&date=" + SharePreferencesUtils.getBasePreferencesStr(getActivity(), "reportDate") + "&workType=" + isRegular
                    + "&projectInfo=" + projectId + "&isFromMain=" + isFromMain + "&dateType=" + dateType + "&dataType=" + dataType +
                    "&beginDateTime=" + beginDateTime + "&endDateTime=" + endDateTime + "&userIdStra=" + userIdStra + "&executorUserIdStr=" + executorUserIdStr + "&taskState=" + taskState);
            intent.putExtra("position", i);
            intent.putExtra("pageIndex", pageIndex);
            intent.putExtra("infoList", (Serializable) infoList);
            // The row's type (1, 2, 3) selects the report class the detail screen uses. For any
            // other value, no className is passed.
            if (infoList.get(i).type == 1) {
                intent.putExtra("className", "dailylist");
            } else if (infoList.get(i).type == 2) {
                intent.putExtra("className", "weeklylist");
            } else if (infoList.get(i).type == 3) {
                intent.putExtra("className", "monthlylist");
            }
            intent.putExtra("id", infoList.get(i).id);
            startActivity(intent);
            // Only received reports (type 0) that are still unread are marked read. The row is
            // updated locally, the count drops by one and the new count is posted. The adapter
            // refresh is delayed 1 s through the handler, while the detail screen is opening.
            if ((infoList.get(i).ifRead == 0) && type == 0) {
                notReadCount--;
                ReportInfo reportInfo = infoList.get(i);
                reportInfo.ifRead = 1;
                reportInfo.readCount = 1;
                infoList.set(i, reportInfo);
                handler.sendEmptyMessageDelayed(1, 1000);
                Replys replys = new Replys();
                replys.count = notReadCount;
                replys.str = getClass;
                replys.allType = type;
                EventBus.getDefault().post(replys);
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreate has built the view, so the load waits for
        // v to exist.
        isVisible = isVisibleToUser;//viewpager+Fragment的机制，用来判断当前Fragment是否可见
        if (isVisibleToUser) {
            // Each time the page becomes visible, it posts its current unread count, tagged with
            // the list class and type.
            Replys replys = new Replys();
            replys.count = notReadCount;
            replys.str = getClass;
            replys.allType = type;
            EventBus.getDefault().post(replys);
        }
        if (isVisible) {
            if (v != null) {
                if (!dataisLoad) {
                    getData();
                    dataisLoad = true;
                }
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);

        pullScrollview.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            // Code 357 is the response to the "mark all as read" request sent from onClick. It
            // shows the server message and reloads from page 1 instead of parsing rows.
            if (code == 357) {
                ToastUtils.showShortCenterToast(getActivity(), obj.getString("msg"));
                pageIndex = 1;
                getData();
            } else {
                // Page 1 replaces the list and the unread ids. Any later page is appended to both.
                if (pageIndex == 1) {
                    infoList.clear();
                    infoId.clear();
                }
                JSONObject object = obj.getJSONObject("data");
                // The server count overwrites notReadCount, including any local decrements made in
                // onItemClick.
                notReadCount = object.getIntValue("notReadCount");
                mSeeRecordTx.setText("只看未读 " + notReadCount);
                String[] sTemArray = {"全部 " + object.getIntValue("allDataCount"), "未完成 " + object.getIntValue("notFinishCount"), "已完成 " + object.getIntValue("finishCount")};
                //任务状态筛选标签
                mStateList.clear();
                mFlowLayoutState.removeAllViews();
                // Builds three tags with ids 0, 4 and 3: all, unfinished and finished. These match
                // the values taskState holds. The tags are rebuilt on every list response, so
                // their counts follow the latest server totals.
                for (int i = 0; i < 3; i++) {
                    ClientFollow data = new ClientFollow();
                    if (i == 1) {
                        data.id = 4;
                    } else if (i == 2) {
                        data.id = 3;
                    } else {
                        data.id = i;
                    }
                    data.name = sTemArray[i];
                    mStateList.add(data);
                    View clientView = layoutInflater.inflate(R.layout.home_workreport_report_setting_item, null);
                    CheckBox checkBox = clientView.findViewById(R.id.cb_content);
                    if (taskState == data.id) {
                        checkBox.setChecked(true);
                    }
                    checkBox.setText(sTemArray[i]);
                    mFlowLayoutState.addView(clientView);
                }
                // Listeners are attached only after every CheckBox has been built and pre-checked.
                // This keeps setChecked(true) during the build from firing a listener, which would
                // call getData again.
                checkStateChange(mFlowLayoutState);
                JSONArray array = object.getJSONArray("rows");
                switch (getClass) {
                    case "getpersonallist":
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject itemInfo = array.getJSONObject(i);
                            ReportInfo info = new ReportInfo();
                            info.id = itemInfo.getIntValue("id");
                            info.cspId = itemInfo.getIntValue("cspId");
                            info.cspStatus = itemInfo.getIntValue("cspStatus");
                            info.type = itemInfo.getIntValue("type");//1日报 2周报 3月报
                            if (userId == 0) {
                                info.userinfoId = itemInfo.getIntValue("userInfo");
                            }
                            info.isRegular = isRegular;
                            info.projectId = projectId;
                            info.projectNameStr = projectName;
                            info.userHead = itemInfo.getString("avatars");
                            info.userName = itemInfo.getString("userName");
                            info.time = itemInfo.getString("createTime");
                            info.startTime = itemInfo.getString("beginDate");
                            info.endTime = itemInfo.getString("endDate");
                            info.missionTitle = itemInfo.getString("title");

                            info.projectInfo = itemInfo.getIntValue("projectInfo");
                            info.projectName = itemInfo.getString("projectName");

                            info.ifRead = itemInfo.getIntValue("ifRead");
                            info.readCount = itemInfo.getIntValue("readCount");
                            info.content = itemInfo.getString("content");

                            info.executorStr = itemInfo.getString("executorStr");
                            info.readCount = itemInfo.getIntValue("readCount");
                            info.status = itemInfo.getIntValue("status");
                            info.completedWork = itemInfo.getString("completedWork");
                            info.typeStr = itemInfo.getString("typeStr");
                            info.color = itemInfo.getString("color");
                            info.backcolor = itemInfo.getString("backcolor");
                            if (info.ifRead == 0) {
                                infoId.add(info.id);
                            }
                            infoList.add(info);
                        }
                        all_report_tx.setText("全部工作汇报(" + object.getIntValue("allCount") + ")");
                        break;
                    case "tasklist":
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject itemInfo = array.getJSONObject(i);
                            ReportInfo info = new ReportInfo();
                            info.id = itemInfo.getIntValue("id");
                            info.cspId = itemInfo.getIntValue("cspId");
                            info.cspStatus = itemInfo.getIntValue("cspStatus");
                            if (userId == 0) {
                                info.userinfoId = itemInfo.getIntValue("userInfo");
                            }
                            info.isRegular = isRegular;
                            info.projectId = projectId;
                            info.projectNameStr = projectName;
                            info.projectInfo = itemInfo.getIntValue("projectInfo");
                            info.projectName = itemInfo.getString("projectName");
                            info.userHead = itemInfo.getString("avatars");
                            info.userName = itemInfo.getString("userName");
                            info.time = itemInfo.getString("createTime");
                            info.startTime = itemInfo.getString("beginDate");
                            info.endTime = itemInfo.getString("endDate");
                            info.missionTitle = itemInfo.getString("title");
                            info.ifRead = itemInfo.getIntValue("ifRead");
                            info.readCount = itemInfo.getIntValue("readCount");
                            info.content = itemInfo.getString("content");

                            info.executorStr = itemInfo.getString("executorStr");

                            info.typeStr = itemInfo.getString("taskStateStr");
                            info.color = itemInfo.getString("color");
                            info.backcolor = itemInfo.getString("backcolor");
                            if (info.ifRead == 0) {
                                infoId.add(info.id);
                            }
                            infoList.add(info);
                        }
                        break;
                    default:
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject itemInfo = array.getJSONObject(i);
                            ReportInfo info = new ReportInfo();
                            info.id = itemInfo.getIntValue("id");
                            info.cspId = itemInfo.getIntValue("cspId");
                            info.ifRead = itemInfo.getIntValue("ifRead");
                            info.type = itemInfo.getIntValue("type");//1日报 2周报 3月报
                            if (userId == 0) {
                                info.userinfoId = itemInfo.getIntValue("userInfo");
                            }
                            info.readCount = itemInfo.getIntValue("readCount");
                            info.isRegular = isRegular;
                            info.projectId = projectId;
                            info.projectNameStr = projectName;
                            info.projectInfo = itemInfo.getIntValue("projectInfo");
                            info.projectName = itemInfo.getString("projectName");
                            info.status = itemInfo.getIntValue("status");
                            info.userHead = itemInfo.getString("avatars");
                            info.userName = itemInfo.getString("userName");
                            info.time = itemInfo.getString("createTime");
                            info.completedWork = itemInfo.getString("completedWork");
                            info.content = itemInfo.getString("content");
                            info.missionTitle = itemInfo.getString("title");
                            if (info.ifRead == 0) {
                                infoId.add(info.id);
                            }
                            infoList.add(info);
                        }
                        break;
                }
                // maxSize is the unread count setIndexNoRead wraps at. It changes only here.
                maxSize = infoId.size();
                if (infoList.size() > 0) {
                    contentLine.setVisibility(View.GONE);
                    dailyLv.setVisibility(View.VISIBLE);
                } else {
                    // An empty result while searching swaps the "nothing created/received" hint
                    // for a gray generic one. Outside search the hint set in initView or
                    // initContent stays.
                    if (searchStatus) {
                        if (getActivity() != null) {
                            hintTv.setTextColor(getActivity().getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                        }
                        hintTv.setText("暂时没有内容");
                    }
                    contentLine.setVisibility(View.VISIBLE);
                    dailyLv.setVisibility(View.GONE);
                }
                // The unread count is broadcast only while this page is visible. A hidden page
                // posts its count when setUserVisibleHint(true) arrives.
                if (isVisible) {
                    Replys replys = new Replys();
                    replys.count = notReadCount;
                    replys.str = getClass;
                    replys.allType = type;
                    EventBus.getDefault().post(replys);
                }
                reportAdapter.notifyDataSetChanged();
                // Only the first page scrolls to the top, so appending a further page keeps the
                // current position.
                if (pageIndex == 1) {
                    pullScrollview.scrollTo(0, 0);
                }
            }
        } else {
            // Any status other than 200 shows the server message in a dialog. The list and page
            // index are left unchanged.
            DialogBox.alert(getActivity(), obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Stops the pull indicator and the loading dialog so the list can be pulled again after a
        // failure.
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(false);
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_record_linear:
                // Toggles between all (0) and only unread (2), resets the empty hint, then reloads
                // with the new state.
                if (state == 0) {
                    state = 2;
                    mSeeRecordView.setBackgroundResource(R.drawable.choose);
                } else {
                    state = 0;
                    mSeeRecordView.setBackgroundResource(R.drawable.nochoose);
                }
                initContent();
                getData();
                break;
            default:
                if (v.getId() == R.id.clean_record_linear) {
                    // Asks for confirmation before marking everything read. The request uses code
                    // 357, so onSuccess reloads page 1 afterwards.
                    new AlertDialog(getActivity()).builder().setMsg("是否全部标记为已读？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 发送一键已读请求
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/newmobilehandle/calenderprogrammev1.ashx?action=signallread&source=1&tabtype=1",
                                    357, ReportFragment.this);
                        }
                    }).setNegativeButton("取消", ContextCompat.getColor(getActivity(), R.color.purpose_important_color_212121), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    return;
                }

                Intent intent = null;
                // A null or empty project name is replaced by "" before it is passed to the create
                // screens.
                if (TextUtils.isEmpty(projectName)) {
                    projectName = "";
                }
                if (v.getId() == R.id.tv_create) {
                    // The list class picks the create screen and the report type: 1 for daily or
                    // personal, 2 for weekly, 3 for monthly. Tasks open the mission screen.
                    switch (getClass) {
                        case "dailylist":
                        case "getpersonallist":
                            intent = new Intent(getActivity(), AddReportActivity.class);
                            intent.putExtra("isRegular", isRegular);
                            intent.putExtra("type", 1);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("projectName", projectName);
                            break;
                        case "weeklylist":
                            intent = new Intent(getActivity(), AddReportActivity.class);
                            intent.putExtra("isRegular", isRegular);
                            intent.putExtra("type", 2);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("projectName", projectName);
                            break;
                        case "monthlylist":
                            intent = new Intent(getActivity(), AddReportActivity.class);
                            intent.putExtra("isRegular", isRegular);
                            intent.putExtra("type", 3);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("projectName", projectName);
                            break;
                        case "tasklist":
                            intent = new Intent(getActivity(), AddMissionActivity.class);
                            intent.putExtra("isRegular", isRegular);
                            intent.putExtra("projectId", projectId);
                            intent.putExtra("projectName", projectName);
                            break;
                    }
                }

                startActivity(intent);
                break;
        }
    }

    public void setIndexNoRead() {
        // With no unread rows loaded, nothing scrolls.
        if (infoId.size() == 0) {
            return;
        }
        // current cycles through the unread ids and wraps at maxSize, the count taken at the last
        // load. With 3 unread rows it goes -1 → 0 → 1 → 2 → 0.
        if (current + 1 >= maxSize) {
            current = 0;
        } else if (current == -1) {
            current = 0;
        } else {
            current++;
        }
        // scrollY is the sum of the measured heights of the entries that come before thisID in the
        // map's iteration order, plus a 10dp gap for each. For example, heights 200 and 300 px
        // with 10dp = 30 px give 230 + 330 = 560.
        int scrollY = 0;
        // infoId holds the ids of rows whose ifRead was 0, in the order they were added to
        // infoList. It is cleared together with infoList when page 1 arrives, so it only covers
        // the pages loaded since the last refresh.
        int thisID = infoId.get(current);
        switch (getClass) {
            case "tasklist":
                Map<Integer, Integer> missionMeasure = ((MissionAdapter) reportAdapter).getMeasure();
                for (Map.Entry<Integer, Integer> entry : missionMeasure.entrySet()) {
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    if (thisID == (int) key) {
                        break;
                    } else {
                        scrollY += (int) val + Utils.dip2px(getActivity(), 10);
                    }
                }
                break;
            default:
                Map<Integer, Integer> reportMeasure = ((ReoprtAdapter) reportAdapter).getMeasure();
                for (Map.Entry<Integer, Integer> entry : reportMeasure.entrySet()) {
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    if (thisID == (int) key) {
                        break;
                    } else {
                        scrollY += (int) val + Utils.dip2px(getActivity(), 10);
                    }
                }
                break;
        }
        // The scroll is applied to the inner ScrollView, not to the pull-to-refresh wrapper.
        pullScrollview.getRefreshableView().setScrollY(scrollY);
    }

    private ArrayList<Integer> infoId = new ArrayList<>();

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A manual refresh leaves search mode and clears isFromMain, so later requests no longer
        // carry the flag from the main page.
        searchStatus = false;
        pageIndex = 1;
        isFromMain = 0;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page number advances before the request. A failed request rolls it back in onFailure.
        pageIndex++;
        getData();
    }

    /**
     * 筛选状态改变
     */
    private void checkStateChange(LableFlowLayout f) {
        for (int i = 0; i < f.getChildCount(); i++) {
            final int finalI = i;
            View child = f.getChildAt(i);
            CheckBox ctv = child.findViewById(R.id.cb_content);
            ctv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Only a checked box changes taskState. Unchecking still calls getData,
                        // which reloads with the taskState already set.
                        taskState = mStateList.get(finalI).id;
                    }
                    pageIndex = 1;
                    getData();
                }
            });
        }
    }

    /**
     * 默认搜索提示内容
     */
    private void initContent() {
        createTv.setVisibility(userId > 0 ? View.GONE : View.VISIBLE);
        // In unread-only mode, the create button is hidden and the hint says everything has been
        // read. Otherwise the create text and the "not yet received" hint are rebuilt for the list
        // class.
        if (state == 2) {
            switch (getClass) {
                case "dailylist":
                case "getpersonallist":
                    if (isRegular == 1) {
                        hintContentStr = "日例会";
                        createStr = "创建日例会";
                    } else {
                        hintContentStr = "日报";
                        createStr = "创建日报";
                    }
                    break;
                case "weeklylist":
                    if (isRegular == 1) {
                        hintContentStr = "周例会";
                        createStr = "创建周例会";
                    } else {
                        hintContentStr = "周报";
                        createStr = "创建周报";
                    }
                    break;
                case "monthlylist":
                    if (isRegular == 1) {
                        hintContentStr = "月例会";
                        createStr = "创建月例会";
                    } else {
                        hintContentStr = "月报";
                        createStr = "创建月报";
                    }
                    break;
            }
            createTv.setText(createStr);
            createTv.setVisibility(View.GONE);
            hintContentStr = "很棒，汇报都读完了";
        } else {
            switch (getClass) {
                case "dailylist":
                case "getpersonallist":
                    if (isRegular == 1) {
                        hintContentStr = "日例会";
                        createStr = "创建日例会";
                    } else {
                        hintContentStr = "日报";
                        createStr = "创建日报";
                    }
                    break;
                case "weeklylist":
                    if (isRegular == 1) {
                        hintContentStr = "周例会";
                        createStr = "创建周例会";
                    } else {
                        hintContentStr = "周报";
                        createStr = "创建周报";
                    }
                    break;
                case "monthlylist":
                    if (isRegular == 1) {
                        hintContentStr = "月例会";
                        createStr = "创建月例会";
                    } else {
                        hintContentStr = "月报";
                        createStr = "创建月报";
                    }
                    break;
                case "tasklist":
                    hintContentStr = "任务";
                    createStr = "创建任务";

                    break;
            }
            createTv.setText(createStr);

            if (userId > 0) {
                hintContentStr = "当前还未创建过" + hintContentStr + "哦";
            } else {
                hintContentStr = "您当前还未收到过" + hintContentStr + "哦";
            }
        }
        hintTv.setText(hintContentStr);
    }
}
