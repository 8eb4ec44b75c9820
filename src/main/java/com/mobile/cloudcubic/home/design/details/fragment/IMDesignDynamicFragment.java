/*
 * Shows one tab of a paged feed of design activity in a pull-to-refresh scroll view, with the tab
 * number read from the fragment arguments choosing which server list is fetched. Pulling down
 * reloads page 1 and pulling up asks for the next page of 10. Each list reply comes back with flag
 * 357 and is parsed by getBind into beans appended to lists, which the adapter displays, and to
 * dynamicList; page 1 first empties both. A "refreshDesignDynamic" broadcast with isRefresh set
 * clears everything and reloads page 1. The receiver is registered in init and unregistered in
 * onDestroy, so init must run before onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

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
import com.mobile.cloudcubic.home.design.details.adapter.DesignDynamicParentAdapter;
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

/***
 *    设计动态的Fragment页面
 *
 */
public class IMDesignDynamicFragment extends SingleBaseFragment{
    private Context context;//当前的context
    private View view;
    private PullToRefreshScrollView mScrollView;
    private RecyclerView mListView;
    private DesignDynamicParentAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in init, so it is filled and cleared in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<ProjectDynamicBean> lists;//数据列表
    /**
     * Receives every bean that getBind adds to lists, so onResume can rebuild lists from it.
     */
    private List<ProjectDynamicBean> dynamicList;//保存数据列表
    private ImageView nocontentImg;
    private boolean isConnect;
    private MyBroadcastReceiver receiver;//广播接收者实例
    /**
     * Picks the server action in getData: 0 to 5 are list requests and 6 shows only the empty
     * image.
     */
    private int id;//Tab页码
    /**
     * Page currently shown, starting at 1. A pull-up raises it before the request and a failed or
     * rejected list reply lowers it again.
     */
    private int index = 1;

    public IMDesignDynamicFragment() {

    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_fragment, container, false);
        init();
        return view;
    }

    @Override
    protected void executeLoad() {
        // Tab 0 already issued its first request at the end of init, so only the other tabs load
        // here.
        if (id == 0){
            //第一个Tab的数据已在init中加载
        }else {
            getData(index, 10);
        }
    }

    private void init(){
        context = getContext();
        mListView = view.findViewById(R.id.list_view);
        nocontentImg = view.findViewById(R.id.nocontent_img);
        // Gives the empty-content image the full width and a height from Utils.getUISize with
        // factor 0.54.
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("refreshDesignDynamic");
        context.registerReceiver(receiver, filter);
        lists = new ArrayList<>();
        dynamicList = new ArrayList<>();
        // BOTH enables pulling down and pulling up, which drive the two listener methods below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                index = 1;
                getData(index, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: after page 1 is shown, a pull-up sets index to 2 and requests page 2 of
                // size 10; its rows are appended because getBind clears only when index is 1.
                index = index + 1;
                getData(index, 10);
            }
        });
        //获取Tab页码
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when "id" is missing, so a fragment created without that
        // argument behaves as tab 0.
        id = bundle.getInt("id");
        // Vertical scrolling is turned off so the RecyclerView lays out all its rows inside the
        // scroll view, and only the pull-to-refresh scroll view scrolls.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(linearLayoutManager);
        mAdapter = new DesignDynamicParentAdapter(context, lists, this);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(true);//使之可以获取焦点
        mListView.setNestedScrollingEnabled(false);//禁止滑动，由scrollview全权管理
        if (id == 0){
            getData(index, 10);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds lists from dynamicList and redraws, but only once something has loaded; an
        // empty list is left as it is.
        if (lists.size() > 0) {
            lists.clear();
            lists.addAll(dynamicList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 获取设计动态数据
     * @param index
     * @param size
     */
    private void getData(int index, int size){
        // Tabs 0 to 5 differ only in the action parameter and all use flag 357, so every reply
        // goes through getBind. The loading dialog opened here is closed in onSuccess or
        // onFailure. Tab 6 makes no request, and any other id does nothing.
        switch (id) {
            case 0:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=alldynamic&pageIndex=" + index +
                        "&pageSize=" + size, 357, this);
                break;
            case 1:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=commenttomelist&pageIndex=" + index +
                        "&pageSize=" + size, 357, this);
                break;
            case 2:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=mycharge&pageIndex=" + index +
                        "&pageSize=" + size, 357, this);
                break;
            case 3:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=myjoin&pageIndex=" + index +
                        "&pageSize=" + size, 357, this);
                break;
            case 4:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=mycollect&pageIndex=" + index +
                        "&pageSize=" + size, 357, this);
                break;
            case 5:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=myaddlist&pageIndex=" + index +
                        "&pageSize=" + size, 357, this);
                break;
            case 6:
                //无数据的页面
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 传入tab参数 获取IMDesignDynamicFragment实例
     *
     * @param ID
     * @return
     */
    public IMDesignDynamicFragment newInstance(int ID) {
        // Stores the tab number under "id", the key init reads back with getInt.
        Bundle bundle = new Bundle();
        bundle.putInt("id", ID);
        IMDesignDynamicFragment fragment = new IMDesignDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh animation for both the success and the error branches.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Only status 200 is treated as success; any other status shows the server's msg text.
        if (jsonObject.getIntValue("status") == 200){
            isConnect = true;
            if (flag == 357) {//获取设计相关的动态信息
                getBind(result);
            }else if (flag == 732){
                DialogBox.alert(context, jsonObject.getString("msg"));
            }
        }else {
            // A rejected list page is stepped back like a failed one, so the next pull-up asks for
            // the same page again.
            if (flag == 357 && index > 1) {
                index--;
            }
            DialogBox.alert(context, jsonObject.getString("msg"));
        }
    }

    /***
     * 对获取的数据进行处理
     * @param json
     */
    private void getBind(String json) {
        JSONObject object = JSON.parseObject(json);
        String dataStr = object.getString("data");
        JSONObject ops = JSON.parseObject(dataStr);
        // The rows array sits inside the object held as a string under "data".
        JSONArray dataArray = JSON.parseArray(ops.getString("rows"));
        // With no rows array, nothing is cleared and the visibility of the list and the empty
        // image is left as it was.
        if (dataArray == null){
            return;
        }
        // Page 1 replaces the shown items; any later page is appended after them.
        if (index == 1){
            lists.clear();
            dynamicList.clear();
        }
        for (int i = 0; i < dataArray.size(); i++) {
            ProjectDynamicBean dynamicBean = new ProjectDynamicBean();
            JSONObject dataObj = dataArray.getJSONObject(i);
            dynamicBean.id = dataObj.getIntValue("id");//项目动态id
            dynamicBean.projectId = dataObj.getIntValue("projectId");//项目id
            dynamicBean.cspId = dataObj.getIntValue("cspId");//企业id
            dynamicBean.projectName = dataObj.getString("projectName");//项目名称
            dynamicBean.createTime = dataObj.getString("createTime");//创建时间
            dynamicBean.module = dataObj.getIntValue("module");//模块
            dynamicBean.moduleName = dataObj.getString("moduleName");//动态名称
            dynamicBean.name = dataObj.getString("name");//项目节点
            dynamicBean.realName = dataObj.getString("realName");//创建人
            dynamicBean.logTime = dataObj.getString("logTime");//日志时间
            dynamicBean.status = dataObj.getIntValue("status");//节点状态
            dynamicBean.statusStr = dataObj.getString("statusStr");//节点状态名称
            dynamicBean.backColor = dataObj.getString("andriodColor");//节点背景色
            dynamicBean.textColor = dataObj.getString("andriodFontColor");//节点文字颜色
            dynamicBean.logContent = dataObj.getString("logContent");//项目动态内容
            dynamicBean.avatars = dataObj.getString("avatars");//成员头像
            dynamicBean.nodeCount = dataObj.getIntValue("nodeCount");//节点个数
            dynamicBean.attachmentCount = dataObj.getIntValue("attachmentCount");//附件个数
            dynamicBean.commentCount = dataObj.getIntValue("commentCount");//评论个数
            dynamicBean.isCollect = dataObj.getIntValue("isCollect");//是否收藏

            dynamicBean.markList = new ArrayList<>();
            // Each remark gets its own attachment list attaRows, built in two steps below.
            JSONArray dataArray2 = JSON.parseArray(dataObj.getString("markList"));
            for (int j = 0; j < dataArray2.size(); j++) {
                JSONObject dataObj2 = dataArray2.getJSONObject(j);
                ProjectDynamicRemarkBean logMarkBean = new ProjectDynamicRemarkBean();
                logMarkBean.id = dataObj2.getIntValue("id");//修改记录id
                logMarkBean.realName = dataObj2.getString("realName");//修改人
                logMarkBean.time = dataObj2.getString("memoTime");//修改时间
                logMarkBean.memo = dataObj2.getString("memo");//动态记录内容

                logMarkBean.attaRows = new ArrayList<>();
                // All entries of picList are collected as files of this one group entry.
                FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                fileProjectDynamic.files = new ArrayList<>();
                JSONArray dataArray3 = JSON.parseArray(dataObj2.getString("picList"));
                for (int k = 0; k < dataArray3.size(); k++){
                    JSONObject dataObj3 = dataArray3.getJSONObject(k);
                    FileProjectDynamic fileInfo = new FileProjectDynamic();
                    fileInfo.url = dataObj3.getString("url");//文件地址
                    fileInfo.fileType = dataObj3.getIntValue("fileType");//文件类型
                    fileInfo.fileName = dataObj3.getString("fileName");//文件名
                    fileInfo.size = dataObj3.getString("size");//文件大小
                    // isPanorama is 1 when isVR holds any non-empty text and 0 when it is null or
                    // empty; the text itself is kept in panoramaStr.
                    fileInfo.isPanorama = TextUtils.isEmpty(dataObj3.getString("isVR")) ? 0 : 1;//是否加载全景VR
                    fileInfo.panoramaStr = dataObj3.getString("isVR");//加载VR的地址
                    fileInfo.shareTitle = dataObj3.getString("title");//分享的标题
                    fileProjectDynamic.files.add(fileInfo);
                }
                // The picture group is added only when it holds at least one file, so when present
                // it is always the first entry of attaRows.
                if (fileProjectDynamic.files.size() > 0){
                    logMarkBean.attaRows.add(fileProjectDynamic);
                }
                // Each docList entry is added to attaRows as its own item, after the picture
                // group, with an empty files list.
                JSONArray dataArray4 = JSON.parseArray(dataObj2.getString("docList"));
                for (int m = 0; m < dataArray4.size(); m++){
                    JSONObject dataObj3 = dataArray4.getJSONObject(m);
                    FileProjectDynamic fileInfo = new FileProjectDynamic();
                    fileInfo.url = dataObj3.getString("url");//文件地址
                    fileInfo.fileType = dataObj3.getIntValue("fileType");//文件类型
                    fileInfo.fileName = dataObj3.getString("fileName");//文件名
                    fileInfo.size = dataObj3.getString("size");//文件大小
                    fileInfo.isPanorama = TextUtils.isEmpty(dataObj3.getString("isVR")) ? 0 : 1;//是否加载全景VR
                    fileInfo.panoramaStr = dataObj3.getString("isVR");//加载VR的地址
                    fileInfo.shareTitle = dataObj3.getString("title");//分享的标题
                    fileInfo.files = new ArrayList<>();
                    logMarkBean.attaRows.add(fileInfo);
                }
                dynamicBean.markList.add(logMarkBean);
            }
            // The same bean object goes into both lists, so a change made through one is visible
            // through the other.
            lists.add(dynamicBean);
            dynamicList.add(dynamicBean);
        }
        // Checks the whole accumulated list, not just this page, so an empty later page does not
        // bring back the empty image.
        if (lists.size() == 0){
            nocontentImg.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
            nocontentImg.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On failure a page number advanced by a pull-up is stepped back, so the same page is asked for again.
        if (flag == 357 && index > 1) {
            index--;
        }
        // Shows the fixed failure text from Config, not a server message, since no reply was
        // parsed.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init on the same context.
        context.unregisterReceiver(receiver);
    }

    /***
     * 广播接收器
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter in init admits only this action; the check also keeps other intents away
            // from the reset below.
            if (intent.getAction().equals("refreshDesignDynamic")){
                // Without isRefresh set to true, the broadcast is ignored.
                if (intent.getBooleanExtra("isRefresh", false)){

                    // Both lists are cleared and the adapter notified before the reload, so stale
                    // items disappear even if the request fails.
                    lists.clear();
                    dynamicList.clear();
                    mAdapter.notifyDataSetChanged();
                    index = 1;
                    getData(index, 10);
                }
            }


        }
    }
}
