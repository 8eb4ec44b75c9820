/*
 * Lets the user pick source bills for a payment collection and hands the picks back to the calling
 * screen. Bills for the customer id in the intent are fetched page by page through getData, and
 * onSuccess turns each page into BillReceipt rows in mList. mChoseList holds the picks, matched by
 * id, so picks passed in stay marked when rows load and across pages. pageIndex and mKeyWord drive
 * every request, and failed requests step pageIndex back. A hidden filter panel (mListRela) keeps
 * its choices in selectId and copies them into mSubmitSelectId on submit.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.finance_new.project_payment.adapter.SelectCollectionSourceDocListAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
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
 * Description  回款 选择源单
 */
public class SelectCollectionSourceDocActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ScreenTermTabView.onScreenTabCick {

    private PullToRefreshScrollView mScrollView;

    /**
     * Rows currently shown; page 1 replaces the contents and later pages append to them.
     */
    private List<BillReceipt> mList = new ArrayList<>();
    private SelectCollectionSourceDocListAdapter mAdapter;
    /**
     * Picked bills, matched to rows by id rather than by reference, since entries passed in by the
     * caller are separate objects from the parsed rows.
     */
    private List<BillReceipt> mChoseList = new ArrayList<>();//已选的源单

    /**
     * Page to request next; starts at 1 and is stepped back when a later page fails.
     */
    private int pageIndex = 1;
    private String mKeyWord = "";
    private int id;//客户id

    //筛选
    private ScreenTermTabView tabBtn;
    private ScrollView mTypeChildView;
    private RelativeLayout mListRela;
    private View mViewList;//列表半透明
    private TextView mClearScreenTx;//重置
    private Button mSubmitBtn;//提交
    private ListViewScroll mTypeChildList;//类别
    private AllCustomerScreenAdapter mTypeAdapter;
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();//筛选条件集合
    /**
     * Filled by AllCustomerScreenAdapter, which receives this map in onCreate; it is copied into
     * mSubmitSelectId on submit.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();//选中的筛选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // The caller must pass a list under "mData"; addAll on a missing extra would throw a
        // NullPointerException.
        mChoseList.addAll((List<BillReceipt>) getIntent().getSerializableExtra("mData"));

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // The filter tab is hidden, so tabLeft is reached only if something makes the view visible
        // again.
        tabBtn.setVisibility(View.GONE);
        tabBtn.setContent("类别", "", "", "");
        tabBtn.setSettingTable(1, 0, 0, 0);
        tabBtn.setOnTabClick(this);

        initScreenView();

        // Defaults to 0 when the caller passes no "cId".
        id = getIntent().getIntExtra("cId", 0);

        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        findViewById(R.id.save_submit_btn).setOnClickListener(this);
        ListViewScroll mListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down (refresh from page 1) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(mListView, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets to page 1 and also drops any search keyword, so the refresh
                // lists all bills for the customer again.
                pageIndex = 1;
                mKeyWord = "";
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Advances before the request. On failure, onSuccess or onFailure steps the page
                // back so the next pull-up asks for the same page.
                pageIndex += 1;
                getData();
            }
        });
        mAdapter = new SelectCollectionSourceDocListAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 is how onSuccess and onFailure tell this list request apart. The
        // keyword and customer id go as parameters, alongside pageIndex and Config.pageSize.
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/FinancialGetReceive/GetSourceBillInfo", pageIndex, Config.pageSize, 355, mapParameter(put("keyword", mKeyWord), put("id", id)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_select_source_doc_activity);
    }

    @Override
    protected void onBackClick(View mBackImageView) {
        finish();
    }

    @Override
    protected void onIntentClick(View mIntentImageView) {

    }

    @Override
    protected String setTitleString() {
        return "选择源单";
    }

    @Override
    public void onSuccess(String result, int method) {
        setLoadingDiaLog(false);
        // Stops the pull indicator for every response code, not only for list loads.
        mScrollView.onRefreshComplete();
        if (method == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Only page 1 clears the list. For example, with pageIndex 3 the new rows are
                // appended after pages 1 and 2.
                if (pageIndex == 1)
                    mList.clear();
                JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject1 = JSON.parseObject(jsonArray.get(i).toString());
                        if (jsonObject1 != null) {
                            BillReceipt mItem = new BillReceipt();
                            mItem.id = jsonObject1.getIntValue("dataId");
                            mItem.title = jsonObject1.getString("byTypeStr");
                            mItem.byType = jsonObject1.getIntValue("byType");
                            mItem.isShowYSHXBtn = jsonObject1.getIntValue("isShowYSHXBtn");

                            // Customer user id and name go into sqr and numberStr. The save button
                            // reads them back as payeeId and payeeName.
                            mItem.sqr = jsonObject1.getIntValue("custmoUserID");
                            mItem.numberStr = jsonObject1.getString("custmoUserName");
                            mItem.projectId = jsonObject1.getIntValue("projectId");
                            mItem.gatheringType = jsonObject1.getIntValue("gatheringType");
                            mItem.name = jsonObject1.getString("projectAddress");
                            mItem.paidStr = jsonObject1.getString("receivablePrice");
                            mItem.VATAmountStr = jsonObject1.getString("realPrice");

                            mItem.unpaidStr = jsonObject1.getString("noPrice");
                            mItem.preparerStr = jsonObject1.getString("discountPrice");

                            mItem.apply = jsonObject1.getString("applyReturnPrice");
                            mItem.refunded = jsonObject1.getString("realReturnPrice");
                            mItem.takeReceivablePrice = jsonObject1.getString("takeReceivablePrice");
                            mItem.takeRealPrice = jsonObject1.getString("takeRealPrice");
                            mItem.takeDiscountPrice = jsonObject1.getString("takeDiscountPrice");
                            mItem.takeNoPrice = jsonObject1.getString("takeNoPrice");
                            mItem.allprice = jsonObject1.getString("allprice");
                            mItem.remark = jsonObject1.getString("remark");
                            // Marks a row as picked when its id already appears in mChoseList. For
                            // example, if the caller passed a bill with id 12, the row with dataId
                            // 12 arrives with isChose 1 and one tap unpicks it.
                            boolean flag = false;
                            for (int i1 = 0; i1 < mChoseList.size(); i1++) {
                                if (mItem.id == mChoseList.get(i1).id) {
                                    //相同
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag)
                                mItem.isChose = 1;
                            mList.add(mItem);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // A non-200 status on a later page undoes the earlier increment. For example,
                // pageIndex 3 fails and goes back to 2, while page 1 stays at 1.
                if (pageIndex > 1)
                    pageIndex -= 1;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (method == 357) {
            JSONObject jsonObject1 = Utils.jsonIsTrue(result);
            if (jsonObject1.getIntValue("status") == 200) {
                // Response code 357 carries the filter categories, which replace the panel
                // contents.
                mScreenTypeBind(jsonObject1);
            } else {
                DialogBox.alertFins(this, jsonObject1.getString("msg"));
            }
        }
    }

    /**
     * 描述：筛选结果分类
     */
    public void mScreenTypeBind(JSONObject jsonObject) {
        // Rebuilds the filter groups from scratch, so a second 357 response replaces the groups
        // instead of adding to them.
        mScreenTypeEntity.clear();
        JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(jsonObject1.getString("screeModule"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject2 = JSON.parseObject(jsonArray.get(i).toString());
                if (jsonObject2 != null) {
                    AllCustomerEntity mItemFirst = new AllCustomerEntity();
                    mItemFirst.name = jsonObject2.getString("name");
                    // Every group is built with number 4 and isMultipleChoice 1, and each child
                    // starts with state 0, so the panel opens with nothing ticked.
                    mItemFirst.number = 4;
                    mItemFirst.isMultipleChoice = 1;
                    mItemFirst.mScreenList = new ArrayList<>();
                    JSONArray mStringArray = JSON.parseArray(jsonObject2.getString("childArray"));
                    if (mStringArray != null) {
                        for (int i1 = 0; i1 < mStringArray.size(); i1++) {
                            JSONObject jsonObject3 = JSON.parseObject(mStringArray.get(i1).toString());
                            if (jsonObject3 != null) {
                                ChangeScreen mItem = new ChangeScreen();
                                // Each child keeps the server's numeric id and its "str" label.
                                mItem.id = jsonObject3.getIntValue("id");
                                mItem.name = jsonObject3.getString("str");
                                mItem.state = 0;
                                mItemFirst.mScreenList.add(mItem);
                            }
                        }
                    }
                    mScreenTypeEntity.add(mItemFirst);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only list requests roll the page back; a failed filter request leaves paging alone.
        if (requestCode == 355 && pageIndex > 1)
            pageIndex -= 1;
        Config.setRequestFailure(SelectCollectionSourceDocActivity.this, error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BillReceipt mItem = mList.get(position);
        // Tapping toggles the pick. Unpicking removes the first entry in mChoseList with the same
        // id, because an entry passed in by the caller is not the same object as the row.
        if (mItem.isChose == 1) {
            mItem.isChose = 0;
            for (int i = 0; i < mChoseList.size(); i++) {
                if (mItem.id == mChoseList.get(i).id) {
                    //相同
                    mChoseList.remove(i);
                    break;
                }
            }
        } else {
            mItem.isChose = 1;
            // Adds the row object itself, so the result returns it with the fields parsed in
            // onSuccess.
            mChoseList.add(mItem);
        }
        mList.set(position, mItem);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request 294 answered with result 338. The "&keyword=" prefix is stripped
        // from the search string, so "&keyword=abc" becomes the keyword "abc". The search restarts
        // at page 1.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            mKeyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        }
    }

    @Override
    public void tabLeft() {//点击类别
        // Opens the panel if it is closed. Otherwise closes it and clears the tab's highlighted
        // style.
        if (mListRela.getVisibility() == View.GONE) {
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
        }
    }

    @Override
    public void tabRight() {

    }

    @Override
    public void tabRight1() {

    }

    @Override
    public void tabCenter() {

    }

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
        // The cast needs the panel's scroll view to sit inside a LinearLayout. Its height comes
        // from Utils.getUISize with factor 1.15.
        LinearLayout.LayoutParams mRLayout = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams();
        mRLayout.height = Utils.getUISize(this, 1.15);
        mTypeChildView.setLayoutParams(mRLayout);
    }

    private HashMap<String, String> mSubmitSelectId = new HashMap<>();//选中的筛选项

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_screen_tx://全部重置
                // Reset unticks every child in every group and empties both the working and the
                // submitted selections before redrawing the panel.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.submit_btn://提交
                mSubmitSelectId.clear();
                // Takes a copy of the ticked filters, so later edits in the open panel don't
                // change what was submitted until submit is pressed again.
                mSubmitSelectId.putAll(selectId);

                // Submitting reloads from page 1 and closes the panel, like tapping the dimmed
                // background does.
                pageIndex = 1;
                getData();
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();

                break;
            case R.id.list_view://点击半透明背景关闭筛选
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.save_submit_btn://提交
                // payeeId and payeeName come from the last chosen row in list order. The empty
                // check counts the whole mChoseList, which is what the result carries.
                String payeeId = "", payeeName = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isChose == 1) {
                        payeeId = mList.get(i).sqr + "";
                        payeeName = mList.get(i).numberStr;
                    }
                }
                if (mChoseList.size() == 0) {
                    ToastUtils.showShortToast(this, "请先选择源单");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("payeeId", payeeId);
                intent.putExtra("payeeName", payeeName);
                intent.putExtra("mData", (Serializable) mChoseList);
                // Result code 291 carries the whole pick list under "mData", the same key the
                // caller uses to pass in earlier picks.
                setResult(291, intent);
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel. Only a second back, with the panel closed,
        // finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
            return false;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
