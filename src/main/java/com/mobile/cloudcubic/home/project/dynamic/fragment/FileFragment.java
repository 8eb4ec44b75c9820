/*
 * Lists a project's files grouped by time, each group holding picture entries and document
 * entries, loaded page by page from one POST endpoint. executeLoad and a pull-down load page 1,
 * and a pull-up loads the next page. onSuccess passes request 357 to setContent, which clears
 * mList on page 1, appends the parsed groups and shows either the RecyclerView or the
 * empty-content image. onFailure steps pageIndex back after a failed later page, so the next
 * pull-up asks for the same page again.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FileArrayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目动态文件模块
 */
public class FileFragment extends SingleBaseFragment
        implements PullToRefreshBase.OnRefreshListener2 {

    private ImageView mNocontentImg;
    private PullToRefreshScrollView mScrollView;
    private FileArrayAdapter adapter;
    private RecyclerView gencenter_list;
    /**
     * The adapter shares this same list instance. Groups are appended in server order across
     * pages.
     */
    private List<ProjectPicFile> mList = new ArrayList<>();
    private ArrayList<PicsItems> thedatas = new ArrayList<>();
    private int id;
    /**
     * The page number sent with each request. A pull-down resets it to 1, a pull-up increments it,
     * and a failed request for a later page decrements it.
     */
    private int pageIndex = 1;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_file_fragment, container, false);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            id = mBundle.getInt("id");
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        gencenter_list = (RecyclerView) view.findViewById(R.id.gencenter_list);
        mNocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        // The empty-content image fills the width, and its height comes from Utils.getUISize with
        // a factor of 0.54.
        mNocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.getUISize(getActivity(), 0.54)));
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);//添加联动效果
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new FileArrayAdapter(getActivity(), mList);
        adapter.setIsLayoutType(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        gencenter_list.setLayoutManager(mLayoutManager);
        gencenter_list.setAdapter(adapter);
        // With nested scrolling off, the enclosing pull-to-refresh scroll view does the scrolling,
        // since the list sits inside it.
        gencenter_list.setNestedScrollingEnabled(false);
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes setContent clear the existing groups before it adds the new ones.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The increment happens before the request, so the next page number is sent. For example,
        // after page 1 it sends 2, and if that fails onFailure returns it to 1.
        ++pageIndex;
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/MyConstructionSite/GetProjectFilesInfo", pageIndex,
                Config.pageSize, 357, mapParameter(put("projectId", id)), this);
    }

    /**
     * 数据加载
     *
     * @param result 加载的内容
     */
    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // A non-200 response leaves mList, pageIndex and the visibility untouched and shows the
        // server's msg in an alert.
        if (object.getIntValue("status") == 200) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            // Only the first page replaces the list; later pages add to it. For example, 3 groups
            // from page 1 plus 2 from page 2 give 5.
            if (pageIndex == 1) {
                mList.clear();
            }
            thedatas.clear();
            JSONObject data = JSON.parseObject(object.getString("data"));
            // A null data notifies the adapter and returns here, before the visibility toggle below.
            if (data == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            // Each entry of newRows becomes one group holding its time and two file lists. Entries
            // that parse to null are skipped.
            JSONArray newRows = data.getJSONArray("newRows");
            if (newRows != null) {
                for (int i = 0; i < newRows.size(); i++) {
                    JSONObject object1 = JSON.parseObject(newRows.get(i).toString());
                    if (object1 != null) {
                        ProjectPicFile picFile = new ProjectPicFile();
                        picFile.time = object1.getString("time");
                        picFile.picList = new ArrayList<>();
                        // picList and docList are parsed with the same mapping: id, fileName and
                        // fileType keep their names, size goes into fileSize and url into
                        // filePath. Both lists are created empty first, so a group without either
                        // array still has non-null lists.
                        JSONArray array = object1.getJSONArray("picList");
                        if (array != null) {
                            for (int p = 0; p < array.size(); p++) {
                                JSONObject object2 = JSON.parseObject(array.get(p).toString());
                                if (object2 != null) {
                                    ProjectFile pf = new ProjectFile();
                                    pf.id = object2.getIntValue("id");
                                    pf.fileName = object2.getString("fileName");
                                    pf.fileType = object2.getIntValue("fileType");
                                    pf.fileSize = object2.getString("size");
                                    pf.filePath = object2.getString("url");
                                    picFile.picList.add(pf);
                                }
                            }
                        }
                        picFile.docList = new ArrayList<>();
                        JSONArray array1 = object1.getJSONArray("docList");
                        if (array1 != null) {
                            for (int p = 0; p < array1.size(); p++) {
                                JSONObject object2 = JSON.parseObject(array1.get(p).toString());
                                if (object2 != null) {
                                    ProjectFile pf = new ProjectFile();
                                    pf.id = object2.getIntValue("id");
                                    pf.fileName = object2.getString("fileName");
                                    pf.fileType = object2.getIntValue("fileType");
                                    pf.fileSize = object2.getString("size");
                                    pf.filePath = object2.getString("url");
                                    picFile.docList.add(pf);
                                }
                            }
                        }
                        mList.add(picFile);
                    }
                }
            }
            // Visibility depends on the whole accumulated list, so an empty later page still shows
            // the earlier groups.
            if (mList.size() > 0) {
                gencenter_list.setVisibility(View.VISIBLE);
                mNocontentImg.setVisibility(View.GONE);
            } else {
                gencenter_list.setVisibility(View.GONE);
                mNocontentImg.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(getActivity(), object.getString("msg"));
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The refresh indicator and loading dialog stop for any response, before the result is
        // parsed.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        // Only request code 357 is parsed; getData sends only that code.
        if (requestCode == 357) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Example: a pull-up moves pageIndex from 2 to 3, the request fails, and it goes back to
        // 2, so the next pull-up asks for page 3 again. Page 1 is never decremented.
        if (requestCode == 357 && pageIndex > 1) {
            pageIndex--;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // This uses the same visibility rule as setContent, applied to whatever groups are already
        // loaded.
        if (mList.size() > 0) {
            gencenter_list.setVisibility(View.VISIBLE);
            mNocontentImg.setVisibility(View.GONE);
        } else {
            gencenter_list.setVisibility(View.GONE);
            mNocontentImg.setVisibility(View.VISIBLE);
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    public static FileFragment newInstance(int id) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("id", id);
        FileFragment fragment = new FileFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

}
