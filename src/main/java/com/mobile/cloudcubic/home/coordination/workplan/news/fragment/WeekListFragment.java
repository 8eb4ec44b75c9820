/*
 * Shows a paged, pull-to-refresh list of work reports whose kind comes from the "class" argument,
 * drawn with the weekly icon and the "本周完成工作" prefix. onCreate reads the argument, chooses the
 * title, builds the request path and wires up the scroll view, list and empty-state views.
 * "dailylist" fetches its first page there; any other kind waits for executeLoad. Requests go
 * through _Volley() and come back in onSuccess or onFailure, which share pageIndex and
 * reportsInfoList with the pull handlers and the adapter. An EventBus Bundle with index 1 reloads
 * page 1 with a keyword, and a row tap opens the detail screen.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.ReportsInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as refresh, row-click and button-click listener, so every callback acts on the
 * fields below.
 */
public class WeekListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,View.OnClickListener{

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll listView;
    /**
     * 1-based page number sent with each request. Pull-up increments it first, and a failure or
     * non-200 reply decrements it (e.g. 2 back to 1), so retrying asks for the same page.
     */
    private int pageIndex = 1;
    private ReportListAdapter listAdapter;
    /**
     * The adapter keeps a reference to this very list, so onSuccess mutates it in place and then
     * notifies.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private String url, title;
    private String TAG = "DailyListFragment";
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;
    /**
     * Empty until onCreate sets it, and executeLoad returns early while it is empty.
     */
    private String getClass = "";  //获取当前请求的是哪个页面的数据

    /**
     * The action name is concatenated directly, e.g. urlHead + "weeklylist" ends in
     * "?action=weeklylist".
     */
    private String urlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the "class" argument, since a switch on a null String throws. An unmatched
        // value leaves title null.
        getClass = getArguments().getString("class");
        switch (getClass) {
            case "dailylist":
                title = "日报";
                break;
            case "weeklylist":
                title = "周报";
                break;
            case "monthlylist":
                title = "月报";
                break;
        }

        final View view = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);

        // Needed for onEventMainThread to get Bundles; onDestroy unregisters.
        EventBus.getDefault().register(this);
        listView = view.findViewById(R.id.lv_report);
        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置是否能够下拉刷新或者上拉加载更多
        mScrollView.setOnRefreshListener(this);
        listAdapter = new ReportListAdapter(reportsInfoList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        nocontent_tx = (TextView) view.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) view.findViewById(R.id.nocontent_linear);
        // The empty-state block takes the full dynamic width and 58% of the dynamic height,
        // truncated, e.g. a height of 1000 gives 580.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (0.58 * DynamicView.dynamicHeight(getActivity())), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        nocontent_btn.setVisibility(View.GONE);
        // The title fills the message, e.g. "weeklylist" gives "暂时没有工作周报噢".
        nocontent_tx.setText("暂时没有工作" + title + "噢");
        url = urlHead + getClass ;
        // The daily list requests right away, and executeLoad excludes "dailylist", so no kind
        // fetches its first page twice.
        if (getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            // 357 is echoed back as urlCode; the callbacks here ignore it.
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nocontent_btn){
            //添加报告
            Intent intent = new Intent(getActivity() , AddReportWeeklyActivity.class);
            // Passes the display title rather than the action name as the "class" extra.
            intent.putExtra("class" , title);
            startActivity(intent);
        }
    }

    /**
     * Fetches the non-daily kinds using the current pageIndex and url, so after paging it requests
     * that page again, not page 1.
     */
    @Override
    protected void executeLoad() {
        if (getClass.equals("")) {
            return;
        }

        if (!getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
        }
    }


    /**
     * EventBus invokes this by name on the main thread. Only index 1 triggers a reload here; other
     * indexes pass through untouched.
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("index") == 1) {

            // Resets to page 1 so onSuccess clears the previous rows first.
            pageIndex = 1;
            setLoadingDiaLog(true);
            // The keyword is kept in url, so later pull-ups stay within the filtered results until
            // a pull-down drops it.
            url = urlHead + "weeklylist" + bundle.getString("keyword");
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int urlCode) {
        Log.e(TAG, "onSuccess: " + result);
        setLoadingDiaLog(false);
        // Stops the refresh spinner before parsing, so it also ends on error replies.
        mScrollView.onRefreshComplete();

        JSONObject parseObject = Utils.jsonIsTrue(result);
        // A non-200 status leaves the list unchanged: it undoes the page step and shows the
        // server's msg.
        if (parseObject.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
            DialogBox.alert(getActivity(), parseObject.getString("msg"));
            return;
        }
        // Page 1 replaces the list; later pages add to it.
        if (pageIndex == 1) {
            reportsInfoList.clear();
        }
        JSONObject jsonObject = JSON.parseObject(result);
        // Rows arrive as a JSON array under data.rows.
        String rows = jsonObject.getJSONObject("data").getString("rows");
        JSONArray jsonArray = JSON.parseArray(rows);

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            ReportsInfo reportsInfo = new ReportsInfo();
            reportsInfo.userName = object.getString("username");
            reportsInfo.headUrl = object.getString("avatars");
            reportsInfo.createTime = object.getString("createTime");
            reportsInfo.id = object.getInteger("id");
            reportsInfo.content = object.getString("content");
            // getIntValue returns 0 for absent keys, so a row lacking status renders as a draft.
            reportsInfo.type = object.getIntValue("type");
            reportsInfo.ifRead = object.getIntValue("ifRead");
            reportsInfo.readCount = object.getIntValue("readcount");
            reportsInfo.status = object.getIntValue("status");
            //周报已完成工作专有字段
            reportsInfo.completedWork = object.getString("completedWork");
            reportsInfoList.add(reportsInfo);
        }
        listAdapter.notifyDataSetChanged();
        //如果返回的原个数为0，列表隐藏，显示提示图案
        int size = reportsInfoList.size();
        // The check uses the whole list's size, so an empty later page keeps earlier rows visible.
        // Only an empty list shows the empty-state view.
        if (size == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Rolls back the page like a non-200 reply, but shows a toast rather than the server message.
     */
    @Override
    public void onFailure(Object error, int urlCode) {
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * The position maps straight onto reportsInfoList, which the adapter draws in order.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(i).id)
                .putExtra("typeId", reportsInfoList.get(i).type)
        );
    }

    /**
     * Rebuilds url from getClass, which removes any keyword, and restarts at page 1 so the list is
     * replaced.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        url = urlHead + getClass;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    /**
     * Moves to the next page, e.g. 2 becomes 3. A failed or non-200 reply brings it back to 2.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex += 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    /**
     * Draws the list it was given, which is the fragment's reportsInfoList.
     */
    private class ReportListAdapter extends BaseAdapter {
        private List<ReportsInfo> reportInfos;

        public ReportListAdapter(List<ReportsInfo> reportInfos) {
            this.reportInfos = reportInfos;
        }

        @Override
        public int getCount() {
            return reportInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vieHolder = null;
            // Recycled rows keep their ViewHolder in the tag, so the views are looked up only once
            // per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_workplan_coordination_news_daily_item, null);
                vieHolder = new ViewHolder();
                vieHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                vieHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vieHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                vieHolder.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                vieHolder.iv_class = (ImageView) convertView.findViewById(R.id.iv_class);
                vieHolder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                vieHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_todayComplete);
                vieHolder.tv_viewCounts = (TextView) convertView.findViewById(R.id.tv_viewCounts);

                convertView.setTag(vieHolder);
            } else {
                vieHolder = (ViewHolder) convertView.getTag();
            }

            // Status 0 means a draft and overrides the read flag; otherwise ifRead 0 means unread.
            // All three branches set text, color and background, because a reused row keeps the
            // previous badge style.
            if (reportInfos.get(position).status == 0) {
                vieHolder.tv_read_status.setText("草稿");
                vieHolder.tv_read_status.setTextColor(vieHolder.tv_read_status.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                vieHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else {
                if (reportInfos.get(position).ifRead == 0) {
                    vieHolder.tv_read_status.setText("未读");
                    vieHolder.tv_read_status.setTextColor(vieHolder.tv_read_status.getResources().getColor(R.color.white));
                    vieHolder.tv_read_status.setBackgroundResource(R.drawable.munifameblue);
                } else {
                    vieHolder.tv_read_status.setText("已读");
                    vieHolder.tv_read_status.setTextColor(vieHolder.tv_read_status.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                    vieHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                }
            }

            //设置头像
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(
                    reportsInfoList.get(position).headUrl, vieHolder.iv_head, R.drawable.userhead_portrait
            );
            //类型
            vieHolder.tv_class.setText(title);
            //图标
            vieHolder.iv_class.setImageBitmap(Utils.readBitMap(vieHolder.iv_class.getContext(), R.mipmap.weekly));

            // These fields are reset on every call, so nothing from a recycled row survives.
            vieHolder.tv_name.setText(reportInfos.get(position).userName);
            vieHolder.tv_time.setText("发表于：" + reportInfos.get(position).createTime);
            // Uses completedWork rather than the content field, after the weekly prefix.
            vieHolder.tv_content.setText("本周完成工作：" + reportInfos.get(position).completedWork);
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_head, iv_class;
            TextView tv_name, tv_time, tv_read_status, tv_class, tv_viewCounts, tv_content;
        }

    }
}
