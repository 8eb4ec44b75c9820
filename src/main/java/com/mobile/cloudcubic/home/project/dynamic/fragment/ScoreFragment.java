/*
 * Shows a project's score breakdown: one row per scored item with its average grade, and an
 * overall grade, count, person total and a row of star icons. The project id comes in through the
 * arguments. The first load, a pull-down and an EventBus "ScoreRefresh" string each call getData.
 * getData sends request 357 to one of two endpoints, chosen by app pack type. onSuccess refills
 * the list shared with ScoreAdapter in place, notifies it, and then redraws the overall stars.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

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
import com.mobile.cloudcubic.home.project.dynamic.adapter.ScoreAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.Speed;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener {

    /**
     * Project id read from the "id" argument, 0 if there is no bundle or key. It is sent with both
     * requests and passed to the adapter.
     */
    private int id;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private LinearLayout pingfen_ll,sum_count_linear;
    private ScoreAdapter adapter;
    /**
     * The same list object is handed to ScoreAdapter. onSuccess and onDestroyView clear this
     * instance rather than replacing it, so the adapter keeps reading the current rows.
     */
    private List<Speed> speed = new ArrayList<>();
    public TextView pinfen_tx,count_tx,people_number_tx;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_score_fragment,
                container, false);
        Bundle bundle = getArguments();
        if (bundle!= null){
            id=bundle.getInt("id",0);
        }
        // Paired with the unregister in onDestroyView; while registered, posted String events
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        initView(view);
        return view;
    }
    @Override
    protected void executeLoad() {
        getData();
    }
    private void getData(){
        setLoadingDiaLog(true);
        // Pack type 13 uses a GET with the id in the query string; every other type POSTs JSON
        // with "projectid". Both use request code 357, and onSuccess does not branch on the code.
        if (ProjectDisUtils.getAppPackType() == 13){
            _Volley().volleyRequest_GET("/haier/work_site.ashx?action=scorelist"+"&projectId="+id, 357,this);
        }else {
            _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetMyProjectCommentChildPFList", 357, mapParameter(put("projectid", id)),this);
        }
    }
    private void initView(View view){
        sum_count_linear = (LinearLayout) view.findViewById(R.id.sum_count_linear);
        pingfen_ll = (LinearLayout) view.findViewById(R.id.pingfen_ll);
        pinfen_tx = (TextView) view.findViewById(R.id.pinfen_tx);
        count_tx = (TextView) view.findViewById(R.id.count_tx);
        people_number_tx = (TextView) view.findViewById(R.id.people_number_tx);
        // The summary row with count and person totals is made visible only for pack type 13;
        // otherwise its visibility stays as inflated.
        if (ProjectDisUtils.getAppPackType() ==13){
            sum_count_linear.setVisibility(View.VISIBLE);
        }
        // 初始化 listview
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(),mScrollView);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // gesture, so there is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        //评分数据
        adapter = new ScoreAdapter(getContext(), speed,R.layout.home_project_dynamic_project_score_item,id);
        // The adapter also receives the project id; item clicks reach onItemClick, which does
        // nothing.
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing to page in, so the refresh indicator is dismissed straight away.
        mScrollView.onRefreshComplete();
    }
    /**
     * Stores the id under the same "id" key that onCreate reads back.
     */
    public static ScoreFragment newInstance(int id){
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ScoreFragment fragment  = new ScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    public void onEventMainThread(String Refresh) {
        // Only the exact string "ScoreRefresh" triggers a reload; any other String event is
        // ignored.
        if (Refresh.equals("ScoreRefresh"))
            getData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared list before the view goes away.
        speed.clear();
        EventBus.getDefault().unregister(this);
        gencenter_list.destroyDrawingCache();
    }
    /**
     * 显示评分星
     */
    public void setLinearPingFenView(LinearLayout ll , List<ImagePath> path) {
        // Old stars are removed first so repeated responses replace the row instead of appending
        // to it.
        ll.removeAllViews();
        for (int i = 0; i < path.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // The drawable is picked by substring. "xx2.png" does not contain "xx.png", so a path
            // ending "xx2.png" fails the first test and gets xx2. Any path matching neither name
            // gets xx3.
            if (path.get(i).getPath().contains("xx.png"))
                ImagerLoaderUtil.getInstance(getActivity()).setImageResoure(R.drawable.xx1, imageView);
            else if (path.get(i).getPath().contains("xx2.png"))
                ImagerLoaderUtil.getInstance(getActivity()).setImageResoure(R.drawable.xx2, imageView);
            else
                ImagerLoaderUtil.getInstance(getActivity()).setImageResoure(R.drawable.xx3, imageView);
            ll.addView(imageView);
            // Each star is sized to 18dp square after it is added to the row.
            DynamicView.dynamicSizeLinear(Utils.dip2px(getActivity(), 18), Utils.dip2px(getActivity(), 18), imageView);

        }
    }
    @Override
    public void onSuccess(String result, int requestCode) {
        // The spinner and pull indicator end before parsing, so they stop even when the status
        // check below returns early.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status returns before the clear, leaving the current rows on screen.
        if (jsonObject.getIntValue("status") != 200) return;

        if (speed == null)
            speed = new ArrayList<>();
        speed.clear();

        JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
        if (jsonData == null) return;
        pinfen_tx.setText(jsonData.getString("totalGrage"));
        count_tx.setText(jsonData.getIntValue("totalCount") + "");
        people_number_tx.setText(jsonData.getIntValue("totalPerson") + "");
        JSONArray rowss = jsonData.getJSONArray("rows");
        if (rowss != null) {
            for (int x = 0; x < rowss.size(); x++) {
                // Each row is parsed again from its string form; rows that parse to null are
                // skipped.
                JSONObject job = JSON.parseObject(rowss.get(x).toString());
                if (job != null) {
                    int id = job.getIntValue("id");
                    String name = job.getString("name");
                    String avgGrade = job.getString("avgGrade");
                    String totalPerson = job.getString("totalPerson");
                    String totalcomment = job.getString("totalcomment");
                    JSONArray myavgstartimgpath = job.getJSONArray("myavgstartimgpath");

                    // Per-row star list; entries that parse to null are left out.
                    List<ImagePath> mavgPathList = new ArrayList<>();
                    if (myavgstartimgpath != null) {
                        for (int y = 0; y < myavgstartimgpath.size(); y++) {
                            JSONObject rowpath = JSON.parseObject(myavgstartimgpath.get(y).toString());
                            if (rowpath != null) {
                                String path = rowpath.getString("path");
                                String text = rowpath.getString("text");
                                ImagePath imagePath = new ImagePath(path, text);
                                mavgPathList.add(imagePath);
                            }
                        }
                    }
                    // avgGrade is rounded to one decimal, half-up. For example "4.26" gives 4.3
                    // and "3" gives "3.0". Because BigDecimal takes the exact binary double,
                    // "4.35" (stored just below 4.35) becomes 4.3.
                    double paixuvalues = Double.valueOf(avgGrade);
                    BigDecimal bd = new BigDecimal(paixuvalues);
                    BigDecimal bd1 =bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                    float f1 = bd1.floatValue();

                    // The row keeps the rounded grade as text; totalPerson and totalcomment are
                    // passed on as received.
                    Speed speed_item = new Speed(id, name,String.valueOf(f1), totalPerson, totalcomment,mavgPathList);
                    speed.add(speed_item);
                }
            }
        }
        // Notified once, after every row has been added.
        adapter.notifyDataSetChanged();

        //总的评分星
        JSONArray totalStartImgPath = jsonData.getJSONArray("totalStartImgPath");
        // Parsed the same way as the per-row stars, into the overall star list.
        List<ImagePath> totalavgPathList = new ArrayList<>();
        if (totalStartImgPath != null) {
            for (int y = 0; y < totalStartImgPath.size(); y++) {
                JSONObject rowpath = JSON.parseObject(totalStartImgPath.get(y).toString());
                if (rowpath != null) {
                    String path = rowpath.getString("path");
                    String text = rowpath.getString("text");
                    ImagePath imagePath = new ImagePath(path, text);
                    totalavgPathList.add(imagePath);
                }
            }
        }
        // Drawn into pingfen_ll, next to the overall grade text set above.
        setLinearPingFenView(pingfen_ll, totalavgPathList);
    }
    @Override
    public void onFailure(Object error, int requestCode) {
        // The spinner and pull indicator end as on success. A short toast reports the failure, and
        // the list is left unchanged.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
