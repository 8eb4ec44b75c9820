/*
 * Shows a project's evaluation summary and its list of scored items, loaded from one POST
 * endpoint. The project id comes from the "id" argument that newInstance sets. executeLoad, a
 * pull-down, or the EventBus string "EvaluateRefresh" each call getData, and onSuccess fills the
 * summary text views and the shared list that the adapter draws. pageIndex never changes here, so
 * every successful response replaces the whole list, and a pull-up only ends the refresh
 * animation. Tapping a row opens ScoreListDetailsActivity for that row.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.ScoreListDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ScoreNewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目动态评分模块
 */
public class EvaluateFragment extends SingleBaseFragment
        implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private LinearLayout pingfen_ll;
    /**
     * The adapter is built over the speed list instance, so rows must be changed inside that list
     * and then notified, not handed over as a new list.
     */
    private ScoreNewAdapter adapter;
    private TextView acceptance_progress_tx;
    private TextView accepted_count_tx;
    private TextView to_be_accepted_tx;
    private TextView owner_confirmed_tx;
    public TextView pinfen_tx;//总评分
    public TextView count_tx;
    public TextView people_number_tx;
    private int id;//项目Id
    private LinearLayout sum_count_linear;
    /**
     * Holds the row models in display order. onSuccess clears and refills it, and onItemClick
     * indexes it by list position, so its order must match what the adapter shows.
     */
    private List<ProjectAcceptanceBean> speed = new ArrayList<>();
    /**
     * Stays 1 in this class. It is sent as the page number, and it makes onSuccess clear the list
     * before adding rows.
     */
    private int pageIndex = 1;
    private ListViewScroll gencenter_list;//列表

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_evaluate_fragment, container, false);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Missing arguments leave id at 0, and that 0 is then sent as projectId.
            id = mBundle.getInt("id");
        }
        // This registration is paired with the unregister in onDestroyView; the subscriber method
        // is onEventMainThread.
        EventBus.getDefault().register(this);//加入EventBus
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    /**
     * 获取列表数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // onSuccess does not check the request code 357, since this fragment sends only this one
        // request. Config.pageSize limits the rows per response, and with pageIndex fixed at 1
        // only the first page is ever shown.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/MyConstructionSite/GetevaluationList", pageIndex,
                Config.pageSize, 357, mapParameter(put("projectId", id)), this);
    }

    private void initView(View view) {
        acceptance_progress_tx = (TextView) view.findViewById(R.id.acceptance_progress_tx);
        accepted_count_tx = (TextView) view.findViewById(R.id.accepted_count_tx);
        to_be_accepted_tx = (TextView) view.findViewById(R.id.to_be_accepted_tx);
        owner_confirmed_tx = (TextView) view.findViewById(R.id.owner_confirmed_tx);
        sum_count_linear = (LinearLayout) view.findViewById(R.id.sum_count_linear);
        pingfen_ll = (LinearLayout) view.findViewById(R.id.pingfen_ll);
        pinfen_tx = (TextView) view.findViewById(R.id.pinfen_tx);
        count_tx = (TextView) view.findViewById(R.id.count_tx);
        people_number_tx = (TextView) view.findViewById(R.id.people_number_tx);
        // The summary block keeps its layout's default visibility unless ProjectDisUtils reports
        // pack type 13.
        if (ProjectDisUtils.getAppPackType() == 13) {
            sum_count_linear.setVisibility(View.VISIBLE);
        }
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);//添加联动效果
        // Both pull directions are enabled, but a pull-up does not load more rows (see
        // onPullUpToRefresh).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        adapter = new ScoreNewAdapter(getContext(), speed);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No further page is requested; this only stops the pull-up indicator so the view does not
        // stay in its refreshing state.
        mScrollView.onRefreshComplete();
    }

    /**
     * 获取Fragment实例
     *
     * @param id 项目Id
     */
    public static EvaluateFragment newInstance(int id) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("id", id);
        EvaluateFragment fragment = new EvaluateFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * EventBus 接收返回通知
     *
     * @param Refresh 返回标识
     */
    public void onEventMainThread(String Refresh) {
        // Any other posted string is ignored, so only a post of exactly "EvaluateRefresh" reloads
        // the list.
        if(Refresh.equals("EvaluateRefresh")){
            getData();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);//解除EventBus订阅者
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ScoreListDetailsActivity.class);
        // position indexes speed directly, which works because the adapter shows that list in the
        // same order. The row id, its type and the fragment's project id go to the detail screen
        // as extras.
        intent.putExtra("id", speed.get(position).id);
        intent.putExtra("type", speed.get(position).type);
        intent.putExtra("projectId", this.id);
        startActivity(intent);
    }

    /**
     * 生成绘制类容的星星
     *
     * @param ll     线性图层
     * @param path   星星图片路径
     */
    public void setLinearPingFenView(LinearLayout ll, List<ImagePath> path) {
        // Old stars are removed first, so calling this again redraws instead of appending. Each
        // path picks a drawable by substring: one containing "xx.png" gets xx1, one containing
        // "xx2.png" gets xx2, and anything else gets xx3. For example, three paths give three
        // images.
        ll.removeAllViews();
        for (int i = 0; i < path.size(); i++) {
            ImageView img = new ImageView(getActivity());
            if (path.get(i).getPath().contains("xx.png")) {
                ImagerLoaderUtil.getInstance(getActivity()).setImageResoure(R.drawable.xx1, img);
            } else if (path.get(i).getPath().contains("xx2.png")) {
                ImagerLoaderUtil.getInstance(getActivity()).setImageResoure(R.drawable.xx2, img);
            } else {
                ImagerLoaderUtil.getInstance(getActivity()).setImageResoure(R.drawable.xx3, img);
            }
            ll.addView(img);
            // Sizing is applied after addView; both sides are 15dp converted to pixels for the
            // current screen.
            DynamicView.dynamicSizeLinear(Utils.dip2px(getActivity(), 15.0F), Utils.dip2px(getActivity(), 15.0F), img);
        }
    }
    @Override
    public void onSuccess(String result, int requestCode) {
        // The dialog and refresh indicator are cleared before parsing, so they end even when the
        // status is not 200.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            if (speed == null) {
                speed = new ArrayList<>();
            }
            // This is always true here, so each successful load starts from an empty list.
            if (pageIndex == 1) {
                speed.clear();
            }
            // The summary fields under data fill the text views. The counts come from getIntValue,
            // which gives 0 when a key is absent, and are turned into text with "" +.
            JSONObject data = JSON.parseObject(object.getString("data"));
            pinfen_tx.setText(data.getString("totalGrage"));//总评分
            count_tx.setText(""+data.getIntValue("totalCount"));
            people_number_tx.setText(""+data.getIntValue("totalPerson"));
            acceptance_progress_tx.setText(data.getString("score"));
            accepted_count_tx.setText(""+data.getString("constructionScore"));
            to_be_accepted_tx.setText(""+data.getString("serviceScore"));
            owner_confirmed_tx.setText(""+data.getString("degree"));
            // Each row maps cspId to id, type to type and cspName to name, and copies the state
            // and score strings. Entries that parse to null are skipped.
            JSONArray array = JSON.parseArray(data.getString("rows"));
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object1 = JSON.parseObject(array.get(i).toString());
                    if (object1 != null) {
                        ProjectAcceptanceBean bean = new ProjectAcceptanceBean();
                        bean.id = object1.getIntValue("cspId");
                        bean.type = object1.getIntValue("type");
                        bean.name = object1.getString("cspName");
                        bean.stateStr = object1.getString("stateStr");
                        bean.constructionScoreStr = object1.getString("constructionScoreStr");
                        bean.serviceScoreStr = object1.getString("serviceScoreStr");
                        bean.scoreStr = object1.getString("score");
                        speed.add(bean);
                    }
                }
            }
            // The adapter is notified once, after all rows are added, so the list redraws a single
            // time with the new content.
            adapter.notifyDataSetChanged();
        } else {
            // A non-200 response keeps the previous rows and summary and only shows the server's
            // msg.
            ToastUtils.showShortToast(getContext(), object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request keeps the current rows and summary on screen.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
