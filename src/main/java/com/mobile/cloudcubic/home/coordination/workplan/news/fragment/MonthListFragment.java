/*
 * Shows a paged, pull-to-refresh list of work reports whose kind comes from the "class" argument,
 * drawn with the monthly icon and the "本月完成工作" prefix. onCreate reads that argument, picks the
 * title, builds the request path and wires up the scroll view, list and empty-state views. Only
 * "dailylist" requests its first page there; other kinds wait for executeLoad. Each request goes
 * through _Volley() and answers in onSuccess or onFailure, which share pageIndex and
 * reportsInfoList with the pull handlers and the adapter. An EventBus Bundle with index 2 reloads
 * page 1 with a keyword, and tapping a row opens the detail screen.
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
 * Serves as its own refresh, row-click and button-click listener, so every callback works on the
 * fields below.
 */
public class MonthListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,View.OnClickListener{

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll listView;
    /**
     * 1-based page sent with each request. A pull-up raises it before asking, and a failed or
     * non-200 reply lowers it again (e.g. 3 back to 2), so the next pull-up retries that page.
     */
    private int pageIndex = 1;
    private ReportListAdapter listAdapter;
    /**
     * The adapter holds this same list object, so onSuccess fills it in place and then only has to
     * call notifyDataSetChanged.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private String url, title;
    private String TAG = "DailyListFragment";
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;
    /**
     * Stays empty until onCreate reads the argument, and executeLoad does nothing while it is
     * empty.
     */
    private String getClass = "";  //获取当前请求的是哪个页面的数据

    /**
     * The action name is appended as is, e.g. urlHead + "monthlylist" ends in
     * "?action=monthlylist".
     */
    private String urlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "class" argument must be present, since switching on a null String throws. A value
        // outside the three cases leaves title null.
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

        // Lets onEventMainThread receive Bundles; onDestroy undoes the registration.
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
        // Sizes the empty-state block to the full dynamic width and to 58% of the dynamic height,
        // truncated, e.g. a height of 1920 gives 1113.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (0.58 * DynamicView.dynamicHeight(getActivity())), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        nocontent_btn.setVisibility(View.GONE);
        // The title is spliced in, e.g. "monthlylist" yields "暂时没有工作月报噢".
        nocontent_tx.setText("暂时没有工作" + title + "噢");
        url = urlHead + getClass ;
        // Only the daily list loads here, and executeLoad skips "dailylist", so each kind makes
        // its first request from one place.
        if (getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            // 357 comes back as urlCode, but neither callback branches on it.
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nocontent_btn){
            //添加报告
            Intent intent = new Intent(getActivity() , AddReportWeeklyActivity.class);
            // Sends the display title, not the action name, as the "class" extra.
            intent.putExtra("class" , title);
            startActivity(intent);
        }
    }

    /**
     * Loads the non-daily kinds with the current pageIndex and url, so a call made after paging
     * requests that page rather than page 1.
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
     * EventBus calls this by method name on the main thread. This fragment acts only on index 2
     * and ignores other values.
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("index") == 2) {

            // Goes back to page 1 so onSuccess clears the old rows before adding the filtered
            // ones.
            pageIndex = 1;
            setLoadingDiaLog(true);
            // The keyword stays in url, so pull-ups page through the filtered results until a
            // pull-down rebuilds url without it.
            url = urlHead + "monthlylist" + bundle.getString("keyword");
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
        // Ends the refresh spinner before any parsing, so it also stops on error replies.
        mScrollView.onRefreshComplete();

        JSONObject parseObject = Utils.jsonIsTrue(result);
        // On a non-200 status the list is left as it is: the page step is undone and the server's
        // msg is shown.
        if (parseObject.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
            DialogBox.alert(getActivity(), parseObject.getString("msg"));
            return;
        }
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            reportsInfoList.clear();
        }
        JSONObject jsonObject = JSON.parseObject(result);
        // The rows sit under data.rows as a JSON array.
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
            // getIntValue gives 0 for a missing key, so a row without status is drawn as a draft.
            reportsInfo.type = object.getIntValue("type");
            reportsInfo.ifRead = object.getIntValue("ifRead");
            reportsInfo.readCount = object.getIntValue("readcount");
            reportsInfo.status = object.getIntValue("status");
            //月报的已完成工作专有字段
            reportsInfo.completedWork = object.getString("completedWork");
            reportsInfoList.add(reportsInfo);
        }
        listAdapter.notifyDataSetChanged();

        //如果返回的原个数为0，列表隐藏，显示提示图案
        int size = reportsInfoList.size();
        // size counts the whole list, so an empty later page keeps the earlier rows on screen.
        // Only a wholly empty list brings up the empty-state view.
        if (size == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Uses the same page rollback as a non-200 reply, but shows a toast instead of the server
     * message.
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
     * The position indexes reportsInfoList directly, since the adapter draws that list in order.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(i).id)
                .putExtra("typeId", reportsInfoList.get(i).type)
        );
    }

    /**
     * Drops any search keyword by rebuilding url from getClass. It also restarts at page 1 so that
     * onSuccess replaces the list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        url = urlHead + getClass;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    /**
     * Asks for the next page, e.g. 1 becomes 2. onFailure or a non-200 reply sets it back to 1.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex += 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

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
            // A recycled row carries its ViewHolder in the tag, which avoids repeating the
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_workplan_coordination_news_daily_item, null);
                vieHolder = new ViewHolder();
                vieHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                vieHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                vieHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                vieHolder.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                vieHolder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                vieHolder.iv_class = (ImageView) convertView.findViewById(R.id.iv_class);
                vieHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_todayComplete);
                vieHolder.tv_viewCounts = (TextView) convertView.findViewById(R.id.tv_viewCounts);


                convertView.setTag(vieHolder);
            } else {
                vieHolder = (ViewHolder) convertView.getTag();
            }

            // Status 0 marks a draft and takes precedence over the read flag; otherwise ifRead 0
            // means unread. Each branch sets text, color and background, because a recycled row
            // still carries the previous row's badge style.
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
            vieHolder.iv_class.setImageBitmap(Utils.readBitMap(vieHolder.iv_class.getContext(), R.mipmap.icon_workplan_month));

            // Name, time and completed work are set from this row every time, which overwrites
            // whatever a recycled view showed.
            vieHolder.tv_name.setText(reportInfos.get(position).userName);
            vieHolder.tv_time.setText("发表于：" + reportInfos.get(position).createTime);
            // Shows completedWork, not the content field, after the monthly prefix.
            vieHolder.tv_content.setText("本月完成工作：" + reportInfos.get(position).completedWork);
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_head, iv_class;
            TextView tv_name, tv_time, tv_read_status, tv_class, tv_viewCounts, tv_content;
        }

    }
}
