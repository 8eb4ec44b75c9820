/*
 * Lets the user pick one or more source bills for a payee and hands them back to the calling
 * screen. onCreate reads the payee and account extras, wires the filter panel and the
 * pull-to-refresh list, then requests the filter definition (code 357). When that succeeds, the
 * category filter is built, the first child of each group is marked selected, and the first page
 * of bills is fetched (code 355). onSuccess replaces or appends rows depending on pageIndex, and
 * failures step pageIndex back. Taps toggle a bill's isChose flag, and the save button returns the
 * chosen bills with result code 291.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance_new.project_payment.adapter.SelectSourceDocListAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 名称：选择源单
 */
public class SelectSourceDocActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ScreenTermTabView.onScreenTabCick {

    private PullToRefreshScrollView mScrollView;
    private SelectSourceDocListAdapter mAdapter;
    /**
     * Backs mAdapter, so row positions in onItemClick index straight into this list; mAllList is
     * cleared and filled in step with it.
     */
    private List<BillReceipt> mList = new ArrayList<BillReceipt>();
    private List<BillReceipt> mAllList = new ArrayList<BillReceipt>();//全部列表
    /**
     * One-based page sent with every getData call; 1 means the response replaces the list, while
     * higher pages are appended.
     */
    private int pageIndex = 1;//当前页数
    private ScreenTermTabView tabBtn;
    private RelativeLayout mListRela;//筛选界面
    private ScrollView mTypeChildView;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private ListViewScroll mTypeChildList;
    private AllCustomerScreenAdapter mTypeAdapter;
    private View mViewList;
    /**
     * Sent to the server as "sqr"; if the extra is missing or empty it becomes "0".
     */
    private String payeeId = "";// 付款对象
    private String mKeyWord = "";//关键字
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Shared by reference with mTypeAdapter, so selections made in the panel land here;
     * mScreenTypeBind writes the default under the key "类别".
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();// 筛选的
    /**
     * Snapshot of selectId taken after the filter loads and on each submit, and cleared by the
     * clear button.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();// 提交的
    private int choseCount;// 当前选择的条数
    /**
     * Together with accountId, only affects getData, which adds accountId to the request when this
     * is 1 and the payee id matches one fixed value.
     */
    private int platformAccount;//平台账户
    private int accountId;//账户Id

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        payeeId = getIntent().getStringExtra("payeeId");
        // Defaulting here keeps payeeId non-null, so payeeId.equals in getData cannot throw and
        // "sqr" is never empty.
        if (TextUtils.isEmpty(payeeId))
            payeeId = "0";
        platformAccount = getIntent().getIntExtra("platformAccount", 0);
        accountId = getIntent().getIntExtra("accountId", 0);
        setOperationImage(R.mipmap.icon_all_search_sel);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("类别", "", "", "");// 显示的内容
        tabBtn.setSettingTable(1, 0, 0, 0);// 不需要开启的功能在对应位置上写成0
        tabBtn.setOnTabClick(this);
        tabBtn.setVisibility(View.GONE);
        // Assigns mTypeChildList and the other panel views, so it must run before the adapter is
        // attached on the next lines, or that call would hit a null view.
        initScreenView();// 控件必须要先初始化(筛选)
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        findViewById(R.id.save_submit_btn).setOnClickListener(this);

        ListViewScroll mListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reload page 1) and pull-up (next page) on the same scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(mListView, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                pageIndex = 1;
                // Clearing the keyword makes a pull-down refresh show the unfiltered first page
                // even after a search.
                mKeyWord = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载
                setLoadingDiaLog(true);
                // The page is advanced before the request; onSuccess's error branch and onFailure
                // step it back so the next pull-up retries the same page.
                pageIndex += 1;
                getData();
            }
        });
        mAdapter = new SelectSourceDocListAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        // Only the filter definition is requested here; the bill list is fetched from the 357
        // branch of onSuccess once the filter is bound.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/CommanManage/GetFilter?filterModulesCode=xmfkyd", 357, this);
    }

    /**
     * Builds the JSON body from payee, keyword and optional account, then posts it with pageIndex
     * and Config.pageSize under request code 355.
     */
    private void getData() {
        setLoadingDiaLog(true);
        JSONObject jsonObject = new JSONObject();
        // accountId is sent only in this case; otherwise the body holds just "sqr" and "keyword".
        if (platformAccount == 1 && payeeId.equals("100000000")) {
            jsonObject.put("accountId", accountId);
        }
        jsonObject.put("sqr", payeeId);
        jsonObject.put("keyword", mKeyWord);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Financial/GetSourceBillInfo", pageIndex, Config.pageSize, 355, super.mapParameter(super.put("With_array", jsonObject)), this);
    }

    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_select_source_doc_activity);
    }

    protected void onBackClick(View view) {
        finish();
    }

    protected String setTitleString() {
        return "选择源单";
    }

    protected void onIntentClick(View intent) {
        // Request code 294 is matched in onActivityResult, which reads the keyword the search
        // screen returns.
        startActivityForResult(new Intent(this, ProjectSearchActivity.class).putExtra("type", 10), 294);
        overridePendingTransition(0, 0);//关闭页面切换动画
    }

    @Override
    public void onSuccess(String json, int code) {
        // Runs for every response code, so neither the loading dialog nor the refresh spinner
        // stays up after any reply.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // Example: a pull-down sets pageIndex to 1, so old rows are dropped; a pull-up
                // from page 1 sets it to 2, and the new rows are appended.
                if (pageIndex == 1) {
                    mList.clear();
                    mAllList.clear();
                }
                // A missing or null "data" array skips the loop, but the adapter is still
                // notified, so page 1 then shows an empty list.
                JSONArray ja = JSON.parseArray(jsonObject.getString("data"));
                if (ja != null) {
                    for (int i = 0; i < ja.size(); i++) {
                        JSONObject json2 = JSON.parseObject(ja.get(i).toString());
                        if (json2 != null) {
                            BillReceipt mData = new BillReceipt();
                            mData.id = json2.getIntValue("dataId");
                            mData.datalocalid = json2.getIntValue("datalocalid");
                            mData.title = json2.getString("appendTitle");
                            mData.byType = json2.getIntValue("byType");
                            mData.sqr = json2.getIntValue("sqr");
                            // Server fields are stored under differently named members; the save
                            // button later reads sqr and numberStr as the payee id and name.
                            mData.numberStr = json2.getString("sqrUserName");
                            mData.cId = json2.getIntValue("projectInfo");
                            mData.name = json2.getString("projectName");
                            mData.paidStr = json2.getString("allprice");
                            mData.receivablePrice = json2.getString("receivablePrice");
                            mData.VATAmountStr = json2.getString("realPrice");
                            mData.unpaidStr = json2.getString("noPrice");
                            mData.preparerStr = json2.getString("discountPrice");
                            mData.savePrice = json2.getString("savePrice");
                            mData.remark = json2.getString("remark");
                            mList.add(mData);
                            mAllList.add(mData);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Undoes the increment from the pull-up so the failed page can be requested again.
                if (pageIndex > 1)
                    pageIndex -= 1;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(json);
            if (jsonObject.getIntValue("status") == 200) {
                // The selection is copied to mSubmitSelectId and page 1 is loaded only after the
                // filter binds; if this request fails, no bill list is fetched at all.
                mScreenTypeBind(jsonObject);
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }
    }

    //筛选类别数据
    public void mScreenTypeBind(JSONObject jsonObject) {
        // Rebuilds every filter group from data.screeModule, marks each group's first child as
        // selected, and records that child's id in selectId before refreshing the panel adapter.
        mScreenTypeEntity.clear();
        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(json.getString("screeModule"));

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json2 = JSON.parseObject(jsonArray.get(i).toString());
                if (json2 != null) {
                    AllCustomerEntity mEntity = new AllCustomerEntity();
                    mEntity.name = json2.getString("name");
                    mEntity.number = 4;
                    mEntity.isMultipleChoice = 1;
                    mEntity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray array = JSON.parseArray(json2.getString("childArray"));
                    if (array != null) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject json3 = JSON.parseObject(array.get(j).toString());
                            if (json3 != null) {
                                // This local shadows the field mList, so these entries never reach
                                // the bill list.
                                ChangeScreen mList = new ChangeScreen();
                                mList.id = json3.getIntValue("id");
                                mList.name = json3.getString("str");
                                // Every group writes the same "类别" key, so after the loop selectId
                                // holds the first child id of the last group that has children.
                                if (j == 0) {
                                    mList.state = 1;
                                    selectId.put("类别", mList.id + "");
                                } else {
                                    mList.state = 0;
                                }
                                mEntity.mScreenList.add(mList);
                            }
                        }
                    }
                    mScreenTypeEntity.add(mEntity);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(Object json, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only the paging request rolls its page back; a failed filter request leaves pageIndex
        // alone.
        if (code == 355 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(this, json);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips isChose between 0 and 1 on the tapped bill; any value other than 1 becomes 1.
        BillReceipt mData = mList.get(position);
        if (mData.isChose == 1) {
            mData.isChose = 0;
        } else {
            mData.isChose = 1;
        }
        mList.set(position, mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //关键字标记
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            mKeyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_screen_tx:
                // Deselects every child in every group and empties both selection maps; the bill
                // list itself is not reloaded until submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn:
                // Commits the panel's current selection, reloads from page 1 and closes the panel.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Tapping the area outside the panel closes it without applying the selection.
            case R.id.list_view:
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.save_submit_btn:
                List<BillReceipt> list = new ArrayList<BillReceipt>();
                // This local shadows the payeeId field; the field keeps the value used for
                // requests.
                String payeeId = "";
                String payeeName = "";
                // Payee id and name are overwritten on each match, so they come from the last
                // chosen bill; e.g. choosing bills with sqr 5 and 7 returns "7".
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isChose == 1) {
                        payeeId = mList.get(i).sqr + "";
                        payeeName = mList.get(i).numberStr;
                        list.add(mList.get(i));
                    }
                }
                // With nothing chosen, the screen stays open and only a toast is shown.
                if (list.size() == 0) {
                    ToastUtils.showShortToast(this, "请先选择源单");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("payeeId", payeeId);
                intent.putExtra("payeeName", payeeName);
                // ArrayList is Serializable; writing it into the intent also requires each
                // BillReceipt to be serializable.
                intent.putExtra("mData", (Serializable) list);
                // The caller identifies this selection by result code 291.
                setResult(291, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void tabLeft() {
        // Toggles the filter panel; closing it also resets the tab's highlighted style.
        if (mListRela.getVisibility() == View.GONE) {
            mListRela.setVisibility(View.VISIBLE);
        } else {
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

    /**
     * Looks up the panel views, routes the clear, submit and backdrop clicks to onClick, and sets
     * the category scroll height from Utils.getUISize.
     */
    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // The cast assumes typechild_view sits inside a LinearLayout in the layout file.
        LinearLayout.LayoutParams cLayoutParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        cLayoutParams.height = Utils.getUISize(this, 1.15);
        mTypeChildView.setLayoutParams(cLayoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {   //返回键
            // Back first closes an open filter panel and only finishes the screen when the panel
            // is hidden; the back key never reaches super.
            if (mListRela.getVisibility() == View.VISIBLE) {
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
