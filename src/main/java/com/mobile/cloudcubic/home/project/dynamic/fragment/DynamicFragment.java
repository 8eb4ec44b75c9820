/*
 * Shows a project's activity feed, ten entries per page, inside a pull-to-refresh scroll view:
 * pulling down reloads page 1 and pulling up asks for the next page. Each row of data.rows is
 * bound to DynamicBean by fastjson, and its markList is then rebuilt by hand into
 * ProjectDynamicRemarkBean objects. A remark's pictures are gathered into one FileProjectDynamic
 * group, and each of its documents is added as a separate entry. The index field is both the page
 * sent to the server and the cursor that failures roll back. Only request code 357 loads rows; any
 * other successful code just shows its message as a toast.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目概况 动态
 */
public class DynamicFragment extends SingleBaseFragment {
    private View view;
    private RecyclerView mListView;
    private View nocontentImg;
    private PullToRefreshScrollView mScrollView;
    /**
     * Given to DynamicAdapter in onCreate; onSuccess clears it on page 1 and appends to it on
     * later pages.
     */
    private List<DynamicBean> lists = new ArrayList<>();
    private DynamicAdapter mAdapter;
    private int projectId;
    /**
     * Page number for the next request, starting at 1; a pull-up raises it before sending, and a
     * failed request for a page above 1 lowers it again.
     */
    private int index = 1;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_fragment, container, false);
        projectId = getArguments().getInt("projectId");
        mListView = view.findViewById(R.id.list_view);
        nocontentImg = view.findViewById(R.id.nocontent_img);
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
        // Mode BOTH turns on both pull directions, which the listener below handles.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                index = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raised before the request; onSuccess and onFailure undo this step if the request
                // fails.
                index += 1;
                getData();
            }
        });
        // Vertical scrolling is turned off here and nested scrolling disabled below, so the outer
        // PullToRefreshScrollView scrolls the whole feed.
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mListView.setNestedScrollingEnabled(false);
        mAdapter = new DynamicAdapter(getActivity(), lists, projectId, this);
        mListView.setAdapter(mAdapter);
        // The first page loads right here; executeLoad below is empty, so nothing else starts the
        // initial load.
        getData();
        return view;
    }

    @Override
    protected void executeLoad() {
    }

    private void getData() {
        // Page size 10 and isTab=0 are fixed in the query; request code 357 is the only code
        // onSuccess treats as a feed page.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/Dynamic/GetProjectDynamic?isTab=0&projectId=" + projectId + "&pageIndex=" + index + "&pageSize=10", 357, this);
    }

    @Override
    public void onSuccess(String result, int flag) {
        // The dialog and the pull indicator are both cleared before the status check, so they also
        // stop on error replies.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            // A failed page above 1 rolls index back by one; for example, pulling up from page 2
            // to 3 and getting an error leaves index at 2, so the next pull asks for page 3 again.
            if (flag == 357 && index > 1) {
                index -= 1;
            }
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }
        // Any other successful request code only shows its message; the feed is not changed.
        if (flag != 357) {
            ToastUtils.showShortToast(getActivity(), object.getString("msg"));
            return;
        }
        // data arrives as a JSON string and is parsed again here; if rows is absent, parseArray
        // returns null and the loop below is skipped.
        JSONArray rows = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("rows"));
        // Page 1 replaces the feed; later pages append to the rows already shown.
        if (index == 1) {
            lists.clear();
        }
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject json = rows.getJSONObject(i);
                // Plain fields are bound automatically first; markList is then replaced by the
                // list built below.
                DynamicBean bean = JSON.parseObject(json.toJSONString(), DynamicBean.class);
                bean.markList = new ArrayList<>();
                JSONArray marks = JSON.parseArray(json.getString("markList"));
                for (int j = 0; marks != null && j < marks.size(); j++) {
                    JSONObject mark = marks.getJSONObject(j);
                    ProjectDynamicRemarkBean remark = new ProjectDynamicRemarkBean();
                    remark.id = mark.getIntValue("id");
                    // Each remark copies remouldId and projectChangeId from its parent entry.
                    remark.remouldId = bean.remouldId;
                    remark.projectChangeId = bean.projectChangeId;
                    remark.IsReply = mark.getIntValue("IsReply");
                    remark.realName = mark.getString("realName");
                    remark.torealName = mark.getString("torealName");
                    remark.time = mark.getString("memoTime");
                    remark.memo = mark.getString("memo");
                    remark.attaRows = new ArrayList<>();
                    // All of a remark's pictures go into the files list of one FileProjectDynamic,
                    // which is added only when at least one picture exists, so a remark without
                    // pictures gets no empty picture group.
                    FileProjectDynamic pics = new FileProjectDynamic();
                    pics.files = new ArrayList<>();
                    JSONArray picList = JSON.parseArray(mark.getString("picList"));
                    for (int f = 0; picList != null && f < picList.size(); f++) {
                        pics.files.add(file(picList.getJSONObject(f)));
                    }
                    if (pics.files.size() > 0) {
                        remark.attaRows.add(pics);
                    }
                    // Each document becomes its own attaRows entry with an empty files list; for
                    // example, 3 pictures and 2 documents give 3 entries: the picture group
                    // followed by the two documents.
                    JSONArray docList = JSON.parseArray(mark.getString("docList"));
                    for (int f = 0; docList != null && f < docList.size(); f++) {
                        FileProjectDynamic doc = file(docList.getJSONObject(f));
                        doc.files = new ArrayList<>();
                        remark.attaRows.add(doc);
                    }
                    bean.markList.add(remark);
                }
                lists.add(bean);
            }
        }
        // The empty image and the list swap visibility, so an empty first page shows the image,
        // while an empty later page leaves the earlier rows visible.
        nocontentImg.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
        mListView.setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps one picture or document JSON object to a FileProjectDynamic; the files list is left
     * unset and filled by the caller.
     */
    private FileProjectDynamic file(JSONObject json) {
        FileProjectDynamic bean = new FileProjectDynamic();
        bean.url = json.getString("url");
        bean.fileType = json.getIntValue("fileType");
        bean.fileName = json.getString("fileName");
        bean.size = json.getString("size");
        // isPanorama is 1 when isVR is non-empty and 0 when it is missing or empty; the raw isVR
        // text is kept in panoramaStr.
        bean.isPanorama = !TextUtils.isEmpty(json.getString("isVR")) ? 1 : 0;
        bean.panoramaStr = json.getString("isVR");
        // The JSON title field is stored as shareTitle.
        bean.shareTitle = json.getString("title");
        return bean;
    }

    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as for an error status: only a code 357 request for a page above 1 is
        // undone.
        if (flag == 357 && index > 1) {
            index -= 1;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }
}
