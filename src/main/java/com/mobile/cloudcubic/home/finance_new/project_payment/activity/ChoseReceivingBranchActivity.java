/*
 * Lets the user pick a receiving branch office from a tree and hands the pick back to the screen
 * that opened this one. A GET request fetches a flat list of offices. Each entry becomes a
 * FrameWork node carrying its own id, its parent id and a MemberInfo holding the name, and
 * SinglePlanNodeSimpleTreeAdapter nests these nodes into a tree. Tapping a node puts its id and
 * name into the result with code 293 and closes the activity. Pulling down fetches the list again;
 * pulling up only stops the refresh indicator.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.project.dynamic.adapter.SinglePlanNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ChoseReceivingBranchActivity extends BaseActivity {

    /**
     * Pull-to-refresh container that holds the tree list; both onSuccess and onFailure must
     * complete its refresh so the indicator stops.
     */
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mTree;
    private TreeListViewAdapter mAdapter;
    /**
     * Flat node list given to the tree adapter; rebuilt from scratch on every successful load.
     */
    private List<FrameWork> mDatas = new ArrayList<>();
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Relative API path for the GET in getData; every reload uses this same path.
        url = "/api/CommanManage/GetBranchOfficeDataList";
        // These findViewById calls depend on the layout that onCreateView sets.
        mTree = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; the listener below gives
        // pull-up nothing to do.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(mTree, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up only ends the refresh state.
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }
    /**
     * Shows the loading dialog and sends the GET with request code 355. The reply comes back
     * through onSuccess or onFailure with that code, and both paths hide the dialog again.
     */
    private void getData(){
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_GET_JSON(url, 355, this);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String data, int code) {
        // Hides the dialog and stops the refresh before parsing, so neither is left showing even
        // when the status is not 200.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (code) {
            case 355:
                JSONObject state = Utils.jsonIsTrue(data);
                if (state.getIntValue("status") == 200) {
                    // Clears the old nodes before adding new ones, so a pull-down reload replaces
                    // the tree instead of growing it.
                    mDatas.clear();
                    JSONArray array = JSON.parseArray(state.getString("data"));
                    if (array != null&&array.size()>0) {
                        for (int i = 0; i < array.size(); i++) {
                            // Each array element is turned back into a string and parsed again as
                            // its own object; an element that parses to null is skipped.
                            JSONObject object=JSON.parseObject(array.get(i).toString());
                            if (object!=null){
                                FrameWork frameWork=new FrameWork();
                                // getIntValue yields 0 when a key is absent, so a missing id or
                                // parentNode becomes 0.
                                frameWork.setId(object.getIntValue("id"));
                                // The parent id is what lets the adapter nest offices; a node
                                // whose pId matches no id is placed by the adapter's own rules.
                                frameWork.setpId(object.getIntValue("parentNode"));
                                //创建个对象
                                MemberInfo memberInfo=new MemberInfo();
                                memberInfo.name=object.getString("name");
                                //赋值
                                frameWork.setInfo(memberInfo);
                                mDatas.add(frameWork);
                            }
                        }
                    }
                try {
                    // The adapter is rebuilt on each load from the refreshed mDatas. The tap
                    // listener is attached to that new instance, so taps on the old tree stop
                    // working once it is replaced.
                    mAdapter=new SinglePlanNodeSimpleTreeAdapter<FrameWork>(mTree, this,mDatas,10);
                    mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener(){
                        @Override
                        public void onClick(Node node, int position) {
                            Intent intent = new Intent();
                            // The id comes from the node the adapter built, which matches the
                            // FrameWork id set above.
                            intent.putExtra("id",node.getId());
                            // getName returns the MemberInfo attached through setInfo, so its name
                            // field holds the office name from the response.
                            intent.putExtra("name",node.getName().name);
                            //设置页面值
                            setResult(293, intent);
                            ChoseReceivingBranchActivity.this.finish();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }

                mTree.setAdapter(mAdapter);
                } else {
                    // A non-200 status shows the server's message, and the tree from the last
                    // successful load stays on screen.
                    DialogBox.alert(this, state.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object data, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Network and request failures are reported through Config.setRequestFailure, and the
        // current tree stays as it is.
        Config.setRequestFailure(this,data);
    }

    @Override
    protected String setTitleString(){
       return"选择收款公司";
    }
}
