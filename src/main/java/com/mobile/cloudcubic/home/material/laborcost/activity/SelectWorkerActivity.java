/*
 * Lets the user pick a worker for a project and hands the chosen one back to the calling screen.
 * onCreate wires up the category tab, the optional node-worker toggle and the pull-to-refresh
 * list. It then sends two requests: request code 357 loads the category tree, and getData (request
 * code 732) loads one page of workers. onSuccess routes each response by its request code, and
 * each reload first resets or advances pageIndex before calling getData, which reads searchStr,
 * cid and IsShowWorkerBySGJD. Tapping a row returns that PeopleInfo with RESULT_OK and closes the
 * screen.
 */
package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.FrameWork;
import com.mobile.cloudcubic.free.entity.MemberInfo;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.free.staff.worker.AddWorkerActivity;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.laborcost.adapter.WorkerSelectAdapter;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.home.material.purchase.adapter.AuxiliaryMaterialsNodeSimpleTreeAdapter;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectWorkerActivity extends BaseActivity implements WorkerSelectAdapter.ItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,View.OnClickListener{

    PullToRefreshScrollView pullScrollview;
    SearchView searchView;
    RecyclerView recyv;
    private ScreenTermTabView tabBtn;
    WorkerSelectAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so onSuccess only needs to clear or append
     * to it and then call notifyDataSetChanged.
     */
    ArrayList<PeopleInfo> list=new ArrayList<>();
    /**
     * Page 1 means replace: onSuccess clears the list only when pageIndex is 1, and pull-up
     * increments it to append the following pages.
     */
    int pageIndex=1;
    int id;
    private RelativeLayout mListRela;
    private TreeListViewAdapter mTypeAdapter;
    private ListView mTypeList;
    private View mViewList;
    /**
     * An empty string means no category filter; tree node clicks set it to the node id.
     */
    private String cid="";
    /**
     * Category rows from the request-code 357 response are appended here and passed to the tree
     * adapter.
     */
    private List<FrameWork> mDatas1 = new ArrayList<>();
    private View showNodeWorkerView;
    private String searchStr="";
    /**
     * Read from the intent extra of the same name. A value of 1 shows the toggle row, and the
     * current value is sent as isBindWorkerBycsp on every getData call.
     */
    private int IsShowWorkerBySGJD;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_worker_cost_select_worker);
        id=getIntent().getIntExtra("projectId",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        IsShowWorkerBySGJD=getIntent().getIntExtra("IsShowWorkerBySGJD",0);
        setOperationImage(R.mipmap.icon_all_search_sel);
        searchView=findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The search text may carry a "&keyword=" prefix, which is stripped so only the
                // raw term is posted; for example "&keyword=Li" becomes "Li".
                searchStr=editcon.replace("&keyword=","");
                // The search restarts at page 1 so the results replace the current list instead of
                // being appended to it.
                pageIndex = 1;
                getData();
            }
        });
        searchView.setHint("请输入关键字进行搜索");
        // The inline search box stays hidden; searching goes through the title-bar icon, which
        // opens ProjectSearchActivity in onIntentClick.
        searchView.setVisibility(View.GONE);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setVisibility(View.VISIBLE);
        tabBtn.setContent("全部类别", "", "", "");
        tabBtn.setSettingTable(1, 0, 0, 0);
        tabBtn.setOnTabClick(new ScreenTermTabView.onScreenTabCick() {
            @Override
            public void tabLeft() {
                // The left tab toggles the category panel. Closing it also clears the tab's
                // highlighted style.
                mTypeList.setVisibility(View.VISIBLE);
                if (mListRela.getVisibility() == View.GONE)
                    mListRela.setVisibility(View.VISIBLE);
                else {
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                }
            }

            @Override
            public void tabCenter() {

            }

            @Override
            public void tabRight() {

            }

            @Override
            public void tabRight1() {

            }
        });
        mTypeList = (ListView) findViewById(R.id.material_type_list);
        mListRela = findViewById(R.id.material_list_rela);
        mViewList = findViewById(R.id.material_list_view);
        mViewList.setOnClickListener(this);
        // The toggle row is shown only when the caller passed 1, but its click listener is
        // attached in either case.
        if (IsShowWorkerBySGJD == 1) {
            findViewById(R.id.show_node_worker_linear).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.show_node_worker_linear).setVisibility(View.GONE);
        }
        findViewById(R.id.show_node_worker_linear).setOnClickListener(this);
        showNodeWorkerView = findViewById(R.id.show_node_worker_view);
        pullScrollview=findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        recyv=findViewById(R.id.recyv);
        recyv.setLayoutManager(new LinearLayoutManager(this));
        adapter=new WorkerSelectAdapter(this,list);
        adapter.setItemClickListener(this);
        recyv.setAdapter(adapter);
        findViewById(R.id.customer_add_btn).setOnClickListener(this);
        // Requests the category list with request code 357. onSuccess treats every code other than
        // 732 as this category response.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=grscreen&projectid="
                +id,357,this);
        getData();
    }

    /**
     * Posts the keyword and category as form fields, and puts the project id, the grgfId from the
     * intent extra "id" and the toggle into the URL. It pages with pageIndex and Config.pageSize.
     * The loading dialog shown here is hidden again in onSuccess or onFailure.
     */
    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("keywords", ""+searchStr);
        map.put("categoryId", ""+cid);
        _Volley().volleyStringRequest_POST_PAGE("/newmobilehandle/newRequestOrder.ashx?action=gerprojectworker&projectid="+id+
                        "&grgfId="+getIntent().getIntExtra("id",0)+"&version=1" + "&isBindWorkerBycsp=" + IsShowWorkerBySGJD,
                pageIndex, Config.pageSize, 732, map, this);
    }

    @Override
    protected String setTitleString() {
        return "选择工人";
    }

    protected void onBackClick(View v) {
        finish();
    }
    protected void onIntentClick(View v){
        // Opens the search screen with type 13 under request code 294. onActivityResult reloads
        // the list only when that screen answers with result code 338.
        startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type",13),294);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The refresh spinner and loading dialog are dismissed before parsing, whichever request
        // answered.
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(false);
        JSONObject jsonObject=Utils.jsonIsTrue(result);
        if(requestCode==732) {
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data=jsonObject.getJSONObject("data");
                // Page 1 replaces the list, while later pages append to it. For example, after a
                // pull-up, pageIndex is 2 and the new rows follow the existing ones.
                if (pageIndex == 1) {
                    list.clear();
                }
                JSONArray rows = data.getJSONArray("rows");
                // When rows is missing, the adapter is not notified, so a cleared page-1 list is
                // not redrawn until the next successful load.
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject j = rows.getJSONObject(i);
                        PeopleInfo peopleInfo = new PeopleInfo();
                        peopleInfo.id = j.getIntValue("id");
                        peopleInfo.name = j.getString("name");
                        peopleInfo.stockerName = j.getString("stockerName");
                        peopleInfo.headUrl = j.getString("avatar");
                        peopleInfo.pinyin = j.getString("pinyin");
                        peopleInfo.mobile = j.getString("mobile");
                        peopleInfo.bankName = j.getString("bankName");
                        peopleInfo.bankAccount = j.getString("bankAccount");
                        peopleInfo.ysTotal = j.getString("ysTotal");
                        peopleInfo.ysRealTotal = j.getString("ysRealTotal");
                        peopleInfo.ysTotalRemain = j.getString("ysTotalRemain");
                        peopleInfo.isOpenTotalXZ = j.getIntValue("isOpenTotalXZ");
                        peopleInfo.ysPrice = j.getString("ysPrice");
                        peopleInfo.realPrice = j.getString("realPrice");
                        peopleInfo.ysRemain = j.getString("ysRemain");
                        peopleInfo.isOpenXZ = j.getIntValue("isOpenXZ");
                        // stockRows is always initialized to an empty list, so PeopleInfo never
                        // carries null here even when the JSON lacks the array.
                        peopleInfo.stockRows = new ArrayList<>();
                        JSONArray stockRows = j.getJSONArray("stockRows");
                        if(stockRows!=null)
                            for (int y = 0; y < stockRows.size(); y++) {
                                JSONObject jj = stockRows.getJSONObject(y);
                                AllTitleBar allTitleBar = new AllTitleBar();
                                allTitleBar.id = jj.getIntValue("id");
                                allTitleBar.name = jj.getString("name");
                                allTitleBar.fee = jj.getString("fee");
                                allTitleBar.ysPrice = jj.getString("ysPrice");
                                allTitleBar.realPrice = jj.getString("realPrice");
                                allTitleBar.ysRemain = jj.getString("ysRemain");
                                peopleInfo.stockRows.add(allTitleBar);
                            }
                        list.add(peopleInfo);
                    }
                    adapter.notifyDataSetChanged();
                }
            }else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }else {
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject data=jsonObject.getJSONObject("data");
                // categoryRows is read as a string and parsed into an array; each element is
                // re-parsed into an object through its toString form.
                JSONArray grgfRows=JSON.parseArray(data.getString("categoryRows"));
                if (grgfRows != null) {
                    for (int i = 0; i < grgfRows.size(); i++) {
                        JSONObject j=JSON.parseObject(grgfRows.get(i).toString());
                        if (j != null) {
                            FrameWork frameWork = new FrameWork();
                            frameWork.setId(j.getIntValue("id"));
                            frameWork.setpId(j.getIntValue("pid"));
                            MemberInfo memberInfo=new MemberInfo();
                            memberInfo.name=j.getString("name");
                            frameWork.setInfo(memberInfo);
                            mDatas1.add(frameWork);
                        }
                    }
                }
                try {
                    mTypeAdapter = new AuxiliaryMaterialsNodeSimpleTreeAdapter<FrameWork>(mTypeList,
                            this, mDatas1, 1);
                    mTypeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                        @Override
                        public void onClick(Node node, int position) {
                            // Nodes whose isChonse is 1 ignore the click entirely: the filter and
                            // the panel stay unchanged.
                            if (node.getName().isChonse == 1)
                                return;
                            // The node id becomes the filter, but the "全部类别" (all categories)
                            // node, or a node without info, resets cid to empty so no category is
                            // posted.
                            cid = node.getId() + "";
                            tabBtn.setLeft(node.getName().name);
                            if (node.getName() != null) {
                                if (node.getName().name.equals("全部类别"))
                                    cid = "";
                            } else {
                                cid = "";
                            }
                            // A new category restarts at page 1, and the panel is closed once the
                            // reload has been sent.
                            pageIndex=1;
                            getData();
                            mListRela.setVisibility(View.GONE);
                            tabBtn.setClearStyle();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // setAdapter runs outside the try, so it executes even if building the tree
                // adapter threw.
                mTypeList.setAdapter(mTypeAdapter);
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.customer_add_btn:
                // Opens the add-worker screen for the same project id.
                startActivity(new Intent(this,AddWorkerActivity.class).putExtra("projectId",id));
                break;
            case R.id.material_list_view:
                // Tapping the area behind the category list closes the panel, just as the left tab
                // does.
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.show_node_worker_linear:
                // The toggle flips between 0 and 1, swaps the check icon, and reloads from page 1
                // so the new isBindWorkerBycsp value takes effect.
                if (IsShowWorkerBySGJD == 1) {
                    IsShowWorkerBySGJD = 0;
                    showNodeWorkerView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                } else {
                    IsShowWorkerBySGJD = 1;
                    showNodeWorkerView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                }
                pageIndex = 1;
                getData();
                break;
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        // The failure toast is shown for either request, and the dialog and spinner are dismissed
        // first, as in onSuccess.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void click(int i) {
        Intent intent=new Intent();
        intent.putExtra("peopleInfo",list.get(i));
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down clears the keyword but keeps cid and the toggle, so the refresh still respects
        // the chosen category.
        pageIndex = 1;
        searchStr="";
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up asks for the next page, and onSuccess appends those rows because pageIndex is no
        // longer 1.
        pageIndex++;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's result code 338 triggers a reload; the returned searchStr is
        // stripped of "&keyword=" and the list restarts from page 1.
        if(requestCode==294&&resultCode==338){
            pageIndex=1;
            searchStr=data.getStringExtra("searchStr").replace("&keyword=","");
            getData();
        }
    }
}
