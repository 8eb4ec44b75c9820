/*
 * Shows a paged feed of project dynamics for one tab, chosen by the "id" argument, inside a
 * pull-to-refresh scroll view. getData maps the tab id to a GET endpoint and sends it with flag
 * 357. onSuccess or onFailure then end the spinner and the refresh, and getBind parses the rows
 * into ProjectDynamicBean objects with nested remark and file beans. index holds the current page:
 * a pull-down or the "refreshProjectDynamic"+id broadcast resets it to 1, a pull-up increments it,
 * and a failed page request rolls it back. Tab 0 loads during init, and the other tabs load from
 * executeLoad.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目动态
 */
public class ProjectDynamicFragment extends SingleBaseFragment {
    private Context context;
    private View view;
    private RecyclerView mListView;
    /**
     * Backing list handed to the adapter, which reads this same object, so it is cleared and
     * refilled in place and never replaced.
     */
    private List<ProjectDynamicBean> lists;
    /**
     * Holds every parsed row, kept in step with lists; onResume rebuilds lists from it.
     */
    private List<ProjectDynamicBean> dynamicList;
    private DynamicParentAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Tab number from the arguments; it picks the endpoint in getData and suffixes the broadcast
     * action, so each tab's receiver only hears its own refreshes.
     */
    private int id;
    /**
     * 1-based page number sent as pageIndex; getBind clears existing rows only when it equals 1.
     */
    private int index = 1;

    /**
     * Reloads the first page only when a broadcast with this tab's action carries isRefresh true;
     * without that extra the broadcast does nothing.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshProjectDynamic"+id)) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    // Resetting to 1 makes getBind replace the rows instead of appending the
                    // response to them.
                    index = 1;
                    getData(index,10);
                }
            }
        }
    }

    /**
     * Registered in init and unregistered in onDestroy on the same context.
     */
    private MyBroadcastReceiver receiver;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before init, because init looks up every child view from it.
        view = inflater.inflate(R.layout.home_project_dynamic_fragment, container, false);
        init();
        return view;
    }

    private ImageView nocontentImg;
    /**
     * Set true once any response comes back with status 200.
     */
    private boolean isConnect=false;

    @Override
    protected void executeLoad() {
        // Other tabs request the current page with size 10, which is page 1 unless a pull-up has
        // already advanced index.
        if(id == 0){
            // tab 0 already loads its data in init()
        }else {
            getData(index,10);
        }
    }

    private void init() {
        context = getContext();
        mListView = (RecyclerView) view.findViewById(R.id.list_view);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        // The empty-state image fills the width and takes its height from Utils.getUISize with
        // factor 0.54.
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
        // id must be set before the receiver's action, the id == 0 check below and any getData call,
        // since all three depend on it. Arguments are required here, and newInstance supplies them.
        id = getArguments().getInt("id");
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("refreshProjectDynamic" + id);
        context.registerReceiver(receiver, filter);
        lists = new ArrayList<>();
        dynamicList = new ArrayList<>();
        // Mode.BOTH turns on both the pull-down and pull-up gestures handled by the listener
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down restarts at page 1, so getBind clears both lists before adding.
                index = 1;
                getData(index,10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-up advances the page before the request; on failure or a non-200 status
                // it is stepped back, so index 3 failing returns to 2 and the next pull-up asks
                // for 3 again.
                index += 1;
                getData(index, 10);
            }
        });
        // The list cannot scroll on its own, and nested scrolling is off, so the outer
        // pull-to-refresh scroll view does all the scrolling and drives both gestures.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(layoutManager);
        mListView.setNestedScrollingEnabled(false);
        mAdapter = new DynamicParentAdapter(context, lists, this);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(true);
        // Tab 0 loads here with the loading dialog shown, which is why executeLoad skips it.
        if(id == 0){
            setLoadingDiaLog(true);
            getData(index,10);
        }
    }

    @Override
    public void onResume() {
        // When rows are loaded, lists is rebuilt from dynamicList and redrawn, so the screen shows
        // every page parsed so far; with no rows nothing changes.
        super.onResume();
        if (lists.size() > 0) {
            lists.clear();
            lists.addAll(dynamicList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each tab id selects one endpoint: tabs 0, 2 and 7 call GetProjectDynamic with isTab 0, 1 and
     * 2, and tabs 1, 3, 4, 5, 6 and 8 call GetProjectDynamicBySelf with type 0 to 5. Every request
     * uses flag 357, so onSuccess routes it to getBind. For example, id 4 with page 2 and size 10
     * requests "/api/Dynamic/GetProjectDynamicBySelf?type=2&pageIndex=2&pageSize=10".
     */
    private void getData(int Pageindex,int PageSize) {

        switch (id) {
            case 0:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamic?isTab=0&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 1:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamicBySelf?type=0&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 2:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamic?isTab=1&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 3:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamicBySelf?type=1&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 4:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamicBySelf?type=2&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 5:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamicBySelf?type=3&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 6:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamicBySelf?type=4&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 7:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamic?isTab=2&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 8:
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamicBySelf?type=5&pageIndex="+Pageindex+"&pageSize="+PageSize, 357, ProjectDynamicFragment.this);
                break;
            case 9:
                // Tab 9 sends no request and shows the empty-state image at once.
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                break;
        }
    }

    //获取Fragment实例
    public ProjectDynamicFragment newInstance(int i) {
        // Puts the tab number into the new fragment's arguments, where init reads it as id.
        Bundle bundle = new Bundle();
        bundle.putInt("id", i);
        ProjectDynamicFragment nf = new ProjectDynamicFragment();
        nf.setArguments(bundle);
        return nf;
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The dialog and refresh indicator are cleared before the status check, so they also end
        // on an error response.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        JSONObject object = Utils.jsonIsTrue(result);
        if(object.getIntValue("status") != 200){
            DialogBox.alert(context, object.getString("msg"));
            // On an error response, a page request past page 1 steps index back so the same page
            // can be requested again.
            if (flag == 357 && index > 1) index -= 1;
            return;
        }
        isConnect=true;
        // Only flag 357 responses are parsed into rows.
        if (flag == 357){
            getBind(result);
        } else if(flag == 732) {
            DialogBox.alert(context,object.getString("msg"));
        }
    }

    private void getBind(String result){
        // Reads data.rows from the response; if rows is missing, the method returns without
        // touching lists, index or visibility.
        JSONObject dataObj = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray taskArry = JSON.parseArray(dataObj.getString("rows"));
        if(taskArry==null){return;}
        // Page 1 replaces the existing rows, while later pages append to them.
        if(index == 1) {
            lists.clear();
            dynamicList.clear();
        }
        for(int i=0;i<taskArry.size();i++){

            ProjectDynamicBean dynamicBean=new ProjectDynamicBean();
            JSONObject taskJson = taskArry.getJSONObject(i);
            dynamicBean.projectId=taskJson.getIntValue("projectId");
            dynamicBean.cspId=taskJson.getIntValue("cspId");
            dynamicBean.remouldId=taskJson.getIntValue("remouldId");
            dynamicBean.projectChangeId=taskJson.getIntValue("projectChangeId");
            dynamicBean.projectName=taskJson.getString("projectName");
            dynamicBean.createTime=taskJson.getString("createTime");
            dynamicBean.module=taskJson.getIntValue("module");
            dynamicBean.isBZ=taskJson.getIntValue("isBZ");
            dynamicBean.moduleName=taskJson.getString("moduleName");
            dynamicBean.name=taskJson.getString("name");
            dynamicBean.realName=taskJson.getString("realName1");
            dynamicBean.logTime=taskJson.getString("logTime");
            dynamicBean.statusStr=taskJson.getString("statusStr");
            dynamicBean.logContent=taskJson.getString("logContent");
            dynamicBean.avatars=taskJson.getString("avatars");
            dynamicBean.nodeCount=taskJson.getIntValue("nodeCount");
            dynamicBean.attachmentCount=taskJson.getIntValue("attachmentCount");
            dynamicBean.commentCount=taskJson.getIntValue("commentCount");
            dynamicBean.isCollect=taskJson.getIntValue("isCollect");


            // Each markList entry becomes a remark bean that copies remouldId and projectChangeId
            // from its parent row.
            ArrayList<ProjectDynamicRemarkBean> maekList = new ArrayList<>();
            JSONArray attaRows = JSON.parseArray(taskJson.getString("markList"));
            for (int j=0;j<attaRows.size();j++) {
                JSONObject attaJson = attaRows.getJSONObject(j);

                ProjectDynamicRemarkBean attaListBean = new ProjectDynamicRemarkBean();
                attaListBean.id=attaJson.getIntValue("id");
                attaListBean.remouldId = taskJson.getIntValue("remouldId");
                attaListBean.projectChangeId = taskJson.getIntValue("projectChangeId");
                attaListBean.IsReply=attaJson.getIntValue("IsReply");
                attaListBean.realName=attaJson.getString("realName");
                attaListBean.torealName=attaJson.getString("torealName");
                attaListBean.time=attaJson.getString("memoTime");
                attaListBean.memo=attaJson.getString("memo");

                // All picList images of a remark go into one grouping FileProjectDynamic, added
                // only when it holds at least one image, and each docList entry follows as its own
                // item with an empty files list. For example, 3 pictures and 2 documents yield 3
                // entries: one group of 3 images, then the 2 documents.
                ArrayList<FileProjectDynamic> attaRowsList = new ArrayList<>();
                FileProjectDynamic fileBen = new FileProjectDynamic();
                fileBen.files = new ArrayList<>();
                JSONArray files = JSON.parseArray(attaJson.getString("picList"));
                for (int f = 0; f < files.size(); f++) {
                    JSONObject fileJson = files.getJSONObject(f);
                    FileProjectDynamic bean = new FileProjectDynamic();
                    bean.url=fileJson.getString("url");
                    bean.fileType=fileJson.getIntValue("fileType");
                    bean.fileName=fileJson.getString("fileName");
                    bean.size=fileJson.getString("size");
                    // isPanorama is 1 when isVR is non-empty, and panoramaStr keeps that same isVR
                    // string.
                    bean.isPanorama=!TextUtils.isEmpty(fileJson.getString("isVR"))?1:0;// 是否全景
                    bean.panoramaStr=fileJson.getString("isVR");// 全景地址
                    bean.shareTitle=fileJson.getString("title");// 分享标题
                    fileBen.files.add(bean);
                }
                if(fileBen.files.size()>0)
                    attaRowsList.add(fileBen);

                JSONArray files2 = JSON.parseArray(attaJson.getString("docList"));
                for (int f = 0; f < files2.size(); f++) {
                    JSONObject fileJson = files2.getJSONObject(f);
                    FileProjectDynamic bean = new FileProjectDynamic();
                    bean.url=fileJson.getString("url");
                    bean.fileType=fileJson.getIntValue("fileType");
                    bean.fileName=fileJson.getString("fileName");
                    bean.size=fileJson.getString("size");
                    bean.isPanorama=!TextUtils.isEmpty(fileJson.getString("isVR"))?1:0;// 是否全景
                    bean.panoramaStr=fileJson.getString("isVR");// 全景地址
                    bean.shareTitle=fileJson.getString("title");// 分享标题
                    bean.files = new ArrayList<>();
                    attaRowsList.add(bean);
                }
                attaListBean.attaRows = attaRowsList;
                maekList.add(attaListBean);
            }
            dynamicBean.markList=maekList;
            // The same bean object goes into both lists, so both stay in the same order.
            lists.add(dynamicBean);
            dynamicList.add(dynamicBean);
        }

        // The empty-state image shows only when no rows exist at all; a later page that returns no
        // rows leaves the earlier rows visible.
        if(lists.size()==0){
            nocontentImg.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else{
            nocontentImg.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        // Mirrors the non-200 path: it clears the indicators, rolls back a pulled-up page and
        // shows a request-failure toast.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        //网络错误处理
        if (flag == 357 && index > 1) index -= 1;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from the same context that registered it in init.
        context.unregisterReceiver(receiver);
    }
}
