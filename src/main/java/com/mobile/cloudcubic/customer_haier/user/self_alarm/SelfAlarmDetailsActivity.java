/*
 * Shows one project's alarm detail screen: a node progress tree plus two horizontal row lists, one
 * of material rows and one of exception rows, each with an empty-state label. onCreate fires two
 * requests: the node list (code 357) and the statistics detail posted with the intent's date (code
 * 355). onSuccess routes each reply by its request code, and a pull-down repeats only the
 * statistics request. Bind fills both row lists from the statistics reply. Their click callbacks
 * either open other screens or post a delay-info request (code 732), whose reply fills a dialog
 * that builder creates on first use and later replies reuse. The shared lists are cleared and
 * refilled in place, then each adapter is notified.
 */
package com.mobile.cloudcubic.customer_haier.user.self_alarm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.customer_haier.user.adapter.HaierSelfAlarmDetails2Adapter;
import com.mobile.cloudcubic.customer_haier.user.adapter.HaierSelfAlarmDetailsAdapter;
import com.mobile.cloudcubic.customer_haier.user.entity.SelfAlarmEntity;
import com.mobile.cloudcubic.home.project.change.OwnerChangeConfirmDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewRelease;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自有报警
 */
public class SelfAlarmDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Project id from the intent extra, 0 if absent. Bind later overwrites it with the id in the
     * statistics reply, which the click handlers and the delay request then use, while nodeUrl
     * keeps the value from onCreate.
     */
    private int projectId;
    /**
     * Date from the intent, sent unchanged as the "date" POST parameter by both getData and the
     * delay-info request.
     */
    private String date;
    /**
     * The first three are empty-state labels for the material list, the exception list and the
     * node tree. The last four live in the delay dialog and stay null until builder runs.
     */
    private TextView haier_materils_tx, haier_crash_tx,
            recycler_refresh_tx, changeNameTx,
            delayNumber, startTime, createTime, beginTime;
    private PullToRefreshScrollView mScrollView;
    private RecyclerViewRelease mExpandListview;
    /**
     * Node tree rows with their child nodes, rebuilt from the csplist reply (code 357) and shown
     * through mAdapter.
     */
    private List<ProgressNodeBean> lists = new ArrayList<>();
    private ProgressAdapter mAdapter;

    /**
     * Statistics detail endpoint, built once in onCreate from projectId.
     */
    private String nodeUrl;

    private RecyclerView mRecyclerGird, mRecyclerCrashGird;//材料,故障
    /**
     * Material rows: only id and name are filled by Bind.
     */
    private ArrayList<SelfAlarmEntity> mGridList = new ArrayList<>();
    /**
     * Exception rows, whose type decides both their color and what a click does.
     */
    private ArrayList<SelfAlarmEntity> mGridCarshList = new ArrayList<>();
    private HaierSelfAlarmDetailsAdapter mGridAdapter;
    private HaierSelfAlarmDetails2Adapter mGridCarshAdapter;

    /**
     * Delay dialog, created lazily by builder on the first delay-info reply and reused after that.
     */
    private Dialog mDealy;
    private LinearLayout diabg;
    private Button determineBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which then goes into both request URLs.
        projectId = getIntent().getIntExtra("projectId", 0);
        date = getIntent().getStringExtra("date");
        // Built before initView and the requests so that getData can use it.
        nodeUrl = "/haier/alarm.ashx?action=statisticsdetail&projectid=" + projectId;
        // initView must run before either request, because onSuccess and onFailure touch
        // mScrollView and the adapters.
        initView();
        // The node list request raises no loading dialog of its own; the one getData shows next is
        // hidden by whichever reply arrives first.
        _Volley().volleyRequest_GET("/haier/work_site.ashx?action=csplist&projectId=" + projectId, 357, this);
        getData();
    }

    private void initView() {
        haier_materils_tx = (TextView) findViewById(R.id.haier_materils_tx);
        haier_crash_tx = (TextView) findViewById(R.id.haier_crash_tx);
        recycler_refresh_tx = (TextView) findViewById(R.id.recycler_refresh_tx);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
        changeNameTx = (TextView) findViewById(R.id.change_name_tx);
        mExpandListview = (RecyclerViewRelease) findViewById(R.id.recycler_refresh);
        // Both pull directions are enabled, but pull-up has no paging behind it.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // The refresh goes through getData, so it sends the same date parameter.
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing more loads on pull-up, so the indicator is closed at once.
                mScrollView.onRefreshComplete();
            }
        });

        // The adapter receives the shared lists instance and the projectId value as it stands at
        // this moment.
        mAdapter = new ProgressAdapter(this, lists, projectId);
        mExpandListview.setAdapter(mAdapter);
        mExpandListview.setNestedScrollingEnabled(false);
        mExpandListview.setLinearLayoutManager(this, RecyclerView.VERTICAL);
        mExpandListview.setItemTouchHelper();

        mRecyclerGird = (RecyclerView) findViewById(R.id.haier_materils_list);
        mRecyclerCrashGird = (RecyclerView) findViewById(R.id.haier_crash_list);
        // Both row lists scroll horizontally.
        mRecyclerGird.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerCrashGird.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGridAdapter = new HaierSelfAlarmDetailsAdapter(this, R.layout.haier_user_selfalarm_selfalarmdetails_item, mGridList);
        mRecyclerGird.setAdapter(mGridAdapter);
        mGridCarshAdapter = new HaierSelfAlarmDetails2Adapter(this, R.layout.haier_user_selfalarm_selfalarmdetails_item2, mGridCarshList);
        mRecyclerCrashGird.setAdapter(mGridCarshAdapter);
        mGridAdapter.setDecorationIcon(new HaierSelfAlarmDetailsAdapter.DecorationIcon() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(SelfAlarmDetailsActivity.this, SinglePlanOrNodeProgressDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                // Material rows open the node details like type 1 exception rows, passing the id as
                // "cspId" together with type 1.
                intent.putExtra("cspId", mGridList.get(position).id);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        mGridCarshAdapter.setDecorationIcon(new HaierSelfAlarmDetails2Adapter.DecorationIcon() {
            @Override
            public void itemClick(int position) {
                // The row type decides the target: 1 opens the node details by "cspId", 2 fetches
                // delay info and shows it in a dialog, and 3 opens the change confirmation. Any
                // other type does nothing on click.
                if (mGridCarshList.get(position).type == 1) {
                    Intent intent = new Intent(SelfAlarmDetailsActivity.this, SinglePlanOrNodeProgressDetailsActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("cspId", mGridCarshList.get(position).id);
                    startActivity(intent);
                } else if (mGridCarshList.get(position).type == 2) {
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("date", date);
                    // The row's id goes in the URL and the date in the POST body; the reply
                    // arrives under code 732 and fills the delay dialog.
                    _Volley().volleyStringRequest_POST("/haier/alarm.ashx?action=getdelayinfo&projectid=" + projectId + "&id=" + mGridCarshList.get(position).id, 732, params, SelfAlarmDetailsActivity.this);
                } else if (mGridCarshList.get(position).type == 3) {
                    Intent mIntent = new Intent(SelfAlarmDetailsActivity.this, OwnerChangeConfirmDetailsActivity.class);
                    mIntent.putExtra("id", mGridCarshList.get(position).id);
                    // The change screen takes the project id as a string extra, so it is
                    // concatenated to text here.
                    mIntent.putExtra("projectIdStr", projectId + "");
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Posts the intent's date to nodeUrl, and Bind handles the reply under code 355. Called from
     * onCreate and on each pull-down.
     */
    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        _Volley().volleyStringRequest_POST(nodeUrl, 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout holding the views that initView looks up by id.
        setContentView(R.layout.haier_user_selfalarm_selfalarmdetails_activity);
    }

    @Override
    protected void onBackClick(View v) {
        // Back closes this screen with no result.
        finish();
    }


    @Override
    protected void onIntentClick(View v) {


    }

    @Override
    protected String setTitleString() {
        // Title shown in the title bar.
        return "场景可视状态详情";
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            Bind(result);
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only status 200 clears and rebuilds the tree; any other status keeps the old rows
            // and shows the server message as a toast.
            if (jsonObject.getIntValue("status") == 200) {
                this.lists.clear();
                JSONObject object = JSON.parseObject(jsonObject.getString("data"));
                // If "rows" is absent the array is null, the list stays empty and the empty label
                // is shown below.
                JSONArray array = JSON.parseArray(object.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        ProgressNodeBean entity = new ProgressNodeBean();
                        entity.id = object1.getIntValue("id");
                        entity.status = object1.getIntValue("status");
                        entity.name = object1.getString("name");
                        entity.exception = object1.getString("exception");
                        entity.exceptionColor = object1.getString("exceptionColor");
                        entity.chilCount = object1.getIntValue("chilCount");
                        // The server key cameraCount fills videoCount, and each child's
                        // videoStatus fills videoStutus.
                        entity.videoCount = object1.getIntValue("cameraCount");
                        // chilRows always starts as an empty list, so a node with no "chilRows"
                        // key still has a non-null child list.
                        entity.chilRows = new ArrayList<>();
                        JSONArray chilArray = object1.getJSONArray("chilRows");
                        if (chilArray != null) {
                            for (int j = 0; j < chilArray.size(); j++) {
                                ChildNode node = new ChildNode();
                                JSONObject childObject = chilArray.getJSONObject(j);
                                node.id = childObject.getIntValue("id");
                                node.name = childObject.getString("name");
                                node.exception = childObject.getString("exception");
                                node.exceptionColor = childObject.getString("exceptionColor");
                                node.status = childObject.getIntValue("status");
                                node.chilCount = childObject.getIntValue("chilCount");
                                node.videoStutus = childObject.getIntValue("videoStatus");
                                entity.chilRows.add(node);
                            }
                        }
                        this.lists.add(entity);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty label is shown only when the rebuilt tree has no rows.
                if (lists.size() == 0) {
                    recycler_refresh_tx.setVisibility(View.VISIBLE);
                } else {
                    recycler_refresh_tx.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showShortCenterToast(SelfAlarmDetailsActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject mJsonObjet = Utils.jsonIsTrue(result);
            if (mJsonObjet.getIntValue("status") == 200) {
                JSONObject mObj = JSON.parseObject(mJsonObjet.getString("data"));
                // The dialog views exist only after builder has run, so it must run before the
                // setText calls below. The first reply builds the dialog, and later replies reuse
                // it and overwrite its text.
                if (mDealy != null) {
                    mDealy.show();
                } else {
                    builder();
                    mDealy.show();
                }
                // For example, days "3" gives "延期3天"; a missing key gives null, which string
                // concatenation prints as "null".
                delayNumber.setText("延期" + mObj.getString("days") + "天");
                startTime.setText("" + mObj.getString("delayBeginTime"));
                // createTime shows the delayed plan as start-end and beginTime shows the original
                // plan; for example, plansToStart "a" and plannedCompletion "b" give "计划：a-b".
                createTime.setText("计划：" + mObj.getString("delayPlansToStart") + "-" + mObj.getString("delayPlannedCompletion"));
                beginTime.setText("计划：" + mObj.getString("plansToStart") + "-" + mObj.getString("plannedCompletion"));
            } else {
                ToastUtils.showShortCenterToast(SelfAlarmDetailsActivity.this, mJsonObjet.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SelfAlarmDetailsActivity.this, error);
    }

    /**
     * Parses the statistics reply. On status 200 it sets the project name, rebuilds the material
     * rows from weiJinLiaoRows and the exception rows from exceptionRows, and toggles each empty
     * label. Otherwise it shows the server message through DialogBox.alertFins and leaves the
     * lists as they were.
     */
    private void Bind(String users) {
        JSONObject jsonObject = Utils.jsonIsTrue(users);
        if (jsonObject.getIntValue("status") == 200) {
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            // Replaces projectId with the reply's id. nodeUrl is not rebuilt, so the next refresh
            // still posts to the URL made in onCreate.
            projectId = object.getIntValue("id");
            changeNameTx.setText(object.getString("projectName"));
            mGridList.clear();
            // A missing array leaves the material list empty, which shows its empty label.
            JSONArray array = JSON.parseArray(object.getString("weiJinLiaoRows"));
            if (null != array) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    SelfAlarmEntity entity = new SelfAlarmEntity();
                    entity.id = object1.getIntValue("id");
                    entity.name = object1.getString("name");
                    mGridList.add(entity);
                }
            }
            mGridAdapter.notifyDataSetChanged();
            if (mGridList.size() == 0) {
                haier_materils_tx.setVisibility(View.VISIBLE);
            } else {
                haier_materils_tx.setVisibility(View.GONE);
            }
            mGridCarshList.clear();
            JSONArray array1 = JSON.parseArray(object.getString("exceptionRows"));
            if (null != array1) {
                for (int j = 0; j < array1.size(); j++) {
                    JSONObject jsonObject2 = array1.getJSONObject(j);
                    SelfAlarmEntity entity = new SelfAlarmEntity();
                    entity.id = jsonObject2.getIntValue("id");
                    entity.type = jsonObject2.getIntValue("type");
                    // Row type picks an ARGB hex color string: 1, 2 and 3 each get their own, and
                    // any other type leaves statusbackcolor at the entity's default.
                    if (entity.type == 1) {
                        entity.statusbackcolor = "#FF7783AE";
                    } else if (entity.type == 2) {
                        entity.statusbackcolor = "#FF91B123";
                    } else if (entity.type == 3) {
                        entity.statusbackcolor = "#FFE6554C";
                    }
                    entity.name = jsonObject2.getString("name");
                    entity.typeStr = jsonObject2.getString("typeStr");
                    entity.time = jsonObject2.getString("createTime");
                    // The delay fields are cached per row. The type 2 click handler does not read
                    // them but posts a fresh delay-info request; only setDelayData reads them.
                    entity.days = jsonObject2.getString("days");
                    entity.delayBeginTime = jsonObject2.getString("delayBeginTime");
                    entity.delayPlansToStart = jsonObject2.getString("delayPlansToStart");
                    entity.delayPlanedCompletion = jsonObject2.getString("delayPlanedCompletion");
                    mGridCarshList.add(entity);
                }
            }
            mGridCarshAdapter.notifyDataSetChanged();
            if (mGridCarshList.size() == 0) {
                haier_crash_tx.setVisibility(View.VISIBLE);
            } else {
                haier_crash_tx.setVisibility(View.GONE);
            }
        } else {
            DialogBox.alertFins(SelfAlarmDetailsActivity.this, jsonObject.getString("msg"));
        }
    }

    /**
     * Writes a cached exception row's delay fields into the dialog views. Those views are null
     * until builder has run, so the dialog must be built first, and i must be a valid index into
     * mGridCarshList.
     */
    private void setDelayData(int i) {
        delayNumber.setText("延期" + mGridCarshList.get(i).days + "天");
        startTime.setText("" + mGridCarshList.get(i).delayBeginTime);
        createTime.setText("计划：" + mGridCarshList.get(i).delayPlansToStart);
        beginTime.setText("计划：" + mGridCarshList.get(i).delayPlanedCompletion);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.determine_btn:
                if (mDealy != null) {
                    mDealy.dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.company_list:
                break;
            default:
                ArrayList<String> image_list = new ArrayList<String>();
                Intent intent = new Intent(this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("title", "延期说明");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data", image_list);
                startActivity(intent);
                break;
        }
    }

    /**
     * Inflates the delay dialog layout, keeps references to its four text views and confirm
     * button, and wraps it in a Dialog using AlertDialogStyle.
     */
    private void builder() {
        final View dialog_view = LayoutInflater.from(this).inflate(R.layout.home_project_dynamic_activity_signleplanornode_dialog, null);
        diabg = (LinearLayout) dialog_view.findViewById(R.id.lLayout_diabg);
        delayNumber = (TextView) dialog_view.findViewById(R.id.delay_number_tx);
        startTime = (TextView) dialog_view.findViewById(R.id.start_time_tx);
        createTime = (TextView) dialog_view.findViewById(R.id.create_time_tx);
        beginTime = (TextView) dialog_view.findViewById(R.id.begin_time_tx);
        determineBtn = (Button) dialog_view.findViewById(R.id.determine_btn);
        mDealy = new Dialog(this, R.style.AlertDialogStyle);
        mDealy.setContentView(dialog_view);
        // The dialog body is 85% of the width returned by DynamicView.dynamicWidth, truncated by
        // the int cast, so 1080 gives 918. Its height wraps the content.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(SelfAlarmDetailsActivity.this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The confirm button reports to onClick, which dismisses the dialog.
        determineBtn.setOnClickListener(this);
    }

}
