/*
 * Fetches the current company's branch list from the server, turns each row into a FrameWork node
 * that carries its id, parent id and name, and shows them as a tree through
 * SelectCompanyNodeTreeAdapter. Tapping a node flips the isChonse flag on that node and on every
 * node below it, all stored in mDatas. The submit button then joins the ids of every selected
 * entry into a comma-separated string. It returns that string to the caller with result code 293.
 * Each load and pull-down replaces mDatas and builds a fresh adapter and click listener over it.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.SelectCompanyNodeTreeAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:选择分公司列表界面
 */
public class SelectCompanyListActivity extends BaseActivity implements View.OnClickListener {
    private ListViewScroll mTree;
    private PullToRefreshScrollView mScrollView;
    /**
     * Flat list rebuilt on each successful load; the tree adapter is built from it, the node click
     * handler changes the isChonse flags on its entries, and onClick reads those flags, so it is
     * the one record of the current selection.
     */
    private List<FrameWork> mDatas = new ArrayList<>();
    private TreeListViewAdapter mAdapter;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        url = "/api/CommanManage/GetCurrentCompanyList";
        mTree = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down does any work, because the company
        // list is loaded in one request and has no pages.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(mTree, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing more to load on pull-up, so the refresh indicator is just closed.
                mScrollView.onRefreshComplete();
            }
        });
        getData();
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    /**
     * Shows the loading dialog and sends a GET to url; the reply comes back to onSuccess or
     * onFailure tagged with request code 355, which onSuccess checks before parsing.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_GET_JSON(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_repair_select_company_base_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择分公司";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int reqCode) {
        setLoadingDiaLog(false);
        // Ends the pull refresh before any status check, so the indicator stops on error replies
        // too.
        mScrollView.onRefreshComplete();
        if (reqCode == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(object.getString("data"));
                // Cleared before the rows are added so that a pull-down reload replaces the old
                // entries instead of appending duplicates.
                mDatas.clear();
                JSONArray array = JSON.parseArray(json.getString("rows"));
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        // The id and pid fields become the node id and parent id the tree is built
                        // from; name and nextLevelIds go into a MemberInfo, with nextLevelIds
                        // stored in its companyCode field.
                        JSONObject json1 = JSON.parseObject(array.get(i).toString());
                        if (json1 != null) {
                            FrameWork frameWork = new FrameWork();
                            frameWork.setId(json1.getIntValue("id"));
                            frameWork.setpId(json1.getIntValue("pid"));
                            MemberInfo info = new MemberInfo();
                            info.name = json1.getString("name");
                            info.companyCode = json1.getString("nextLevelIds");
                            frameWork.setInfo(info);
                            mDatas.add(frameWork);
                        }
                    }
                }
                try {
                    // A new adapter is created on every load over the refreshed mDatas, and the
                    // click listener below is attached to that new adapter.
                    mAdapter = new SelectCompanyNodeTreeAdapter<FrameWork>(mTree, this, mDatas, 10);
                    mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(Node node, int position) {
                            List<Node> mNodes = new ArrayList<Node>();
                            // Collects the tapped node and all of its descendants, so the
                            // selection change below covers the whole subtree.
                            addNode(mNodes, node, 10, 1);
                            // The tapped node's current flag picks the direction: 1 means it is
                            // selected, so the subtree is cleared; any other value selects the
                            // subtree.
                            int isChonseInt = node.getName().isChonse;
                            try {
                                if (isChonseInt == 1) {
                                    // Each collected node is matched to its mDatas entry by id;
                                    // the inner loop stops at the first match.
                                    for (Node node1 : mNodes) {
                                        for (int i = 0; i < mDatas.size(); i++) {
                                            if (node1.getId() == mDatas.get(i).getId()) {
                                                FrameWork framework = mDatas.get(i);
                                                MemberInfo info = framework.getInfo();
                                                info.isChonse = 0;
                                                framework.setInfo(info);
                                                mDatas.set(i, framework);
                                                break;
                                            }
                                        }
                                    }
                                    // When clearing, the entry whose id is 999999999 is also
                                    // cleared if it was selected; only the first such entry is
                                    // changed.
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        if (999999999 == mDatas.get(i).getId() && mDatas.get(i).getInfo().isChonse == 1) {
                                            FrameWork framework = mDatas.get(i);
                                            MemberInfo info = framework.getInfo();
                                            info.isChonse = 0;
                                            framework.setInfo(info);
                                            mDatas.set(i, framework);
                                            break;
                                        }
                                    }
                                } else {
                                    // Example: tapping unselected node 5 with children 7 and 8
                                    // collects [5, 7, 8], and the matching entries in mDatas each
                                    // get isChonse = 1.
                                    for (Node node1 : mNodes) {
                                        for (int i = 0; i < mDatas.size(); i++) {
                                            if (node1.getId() == mDatas.get(i).getId()) {
                                                FrameWork framework = mDatas.get(i);
                                                int pid = framework.getpId();
                                                MemberInfo info = framework.getInfo();
                                                info.isChonse = 1;
                                                framework.setInfo(info);
                                                mDatas.set(i, framework);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Redraws the rows so the changed flags show.
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTree.setAdapter(mAdapter);
            } else {
                DialogBox.alert(this, object.getString("msg"));
            }
        }
    }

    /**
     * Depth-first, parent-first walk that appends node and then each child to mNodes. It marks as
     * expanded every node whose level is at most defaultExpandLeval, and it stops at leaves.
     * Called with 10 and 1, any node down to ten levels below the tapped one is expanded.
     */
    private static void addNode(List<Node> mNodes, Node node, int defaultExpandLeval, int currentLevel) {
        mNodes.add(node);
        if (defaultExpandLeval >= currentLevel) {
            node.setExpand(true);
        }
        if (node.isLeaf()) {
            return;
        }
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(mNodes, node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }
    }

    @Override
    public void onFailure(Object error, int reqCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        String branchOfficeInfos = "";
        // Builds the result in list order, adding a comma only before the second and later ids;
        // for example, selected ids 3 and 9 give "3,9", and no selection gives an empty string.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getInfo().isChonse == 1) {
                if (TextUtils.isEmpty(branchOfficeInfos)) {
                    branchOfficeInfos = branchOfficeInfos + mDatas.get(i).getId();
                } else {
                    branchOfficeInfos = branchOfficeInfos + "," + mDatas.get(i).getId();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("branchOfficeInfos", branchOfficeInfos);
        // SelectProjectActivity applies branchOfficeInfos only when the result code is 293, so
        // closing this screen with the back button leaves the caller's filter unchanged.
        setResult(293, intent);
        finish();
    }
}
