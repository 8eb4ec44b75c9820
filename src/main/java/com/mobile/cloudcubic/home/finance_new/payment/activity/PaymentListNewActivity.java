package com.mobile.cloudcubic.home.finance_new.payment.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.home.adapter.AllCustomerScreenTextAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.finance_new.payment.adapter.PaymentListNewAdapter;
import com.mobile.cloudcubic.home.finance_new.project_payment.entity.BillReceipt;
import com.mobile.cloudcubic.home.project.ProjectSearchActivity;
import com.mobile.cloudcubic.mine.workorder.news.entity.WorkOrderList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PaymentListNewActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    private ListViewScroll genCenter_list;
    private ArrayList<WorkOrderList> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private ScreenTermTabView tabBtn;
    private View selectView;
    private TextView allSelectTx;
    private TextView submitMoreTx;
    /**
     * 1 while rows can be checked for a payment; starts from the "isAssignment" extra.
     */
    private int isAssignment;
    private PaymentListNewAdapter recordAdapter;

    /**
     * Pages start at 1; 1 means the list is replaced rather than extended.
     */
    private int pageIndex = 1;
    private String keyWord = "";

    @Override
    protected String setTitleString() {
        return "应付款";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be matched by the unregister in onDestroy, or the bus keeps this
        // activity.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        //视图初始化
        isAssignment = getIntent().getIntExtra("isAssignment", 0);
        setOperationImage1(R.mipmap.icon_all_search_sel);
        setOperationImage(R.mipmap.icon_all_xrj);
        genCenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        tabBtn.setContent("日期","类别","状态","更多");
        tabBtn.setOnTabClick(this);
        findViewById(R.id.stick_btn).setVisibility(View.GONE);
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(layoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        selectView = findViewById(R.id.select_view);
        allSelectTx = (TextView) findViewById(R.id.all_select_tx);
        selectView.setOnClickListener(this);
        allSelectTx.setOnClickListener(this);
        submitMoreTx = (TextView) findViewById(R.id.submit_more_tx);
        submitMoreTx.setText("新增付款");
        submitMoreTx.setOnClickListener(this);
        //筛选
        initScreenView();

        //数据适配
        recordAdapter = new PaymentListNewAdapter(PaymentListNewActivity.this, mList, isAssignment);
        genCenter_list.setAdapter(recordAdapter);

        ScrollConstants.setListViewEmpty(genCenter_list, PaymentListNewActivity.this);
        genCenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled to match the refresh listener: pull-down reloads,
        // pull-up loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                keyWord = "";
                pageIndex = 1;
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                dateId = 0;
                rangeId = 0;
                postId = 0;
                moreId = 0;
                isAddScreen = false;

                setLoadingDiaLog(true);
                // Pull-down clears the keyword, the page and every filter choice, then reloads the
                // filter module rather than the list. Its 357 response rebuilds the filter groups
                // and then calls getData.
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/CommanManage/GetFilterModule?filterModulesCode=yfk", 357, PaymentListNewActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request. onFailure steps it back if the page does not
                // arrive.
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        //筛选
        mTypeAdapter = new AllCustomerScreenAdapter(PaymentListNewActivity.this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);

        mScreenAdapter = new AllCustomerScreenTextAdapter(PaymentListNewActivity.this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);

        mScreenUserAdapter = new AllCustomerScreenTextAdapter(PaymentListNewActivity.this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        // The list is never requested directly at start. The 357 response builds the filter
        // groups, including the preselected "未禁用" option, and only then calls getData.
        _Volley().ok_http_netCodeRequest_GET_JSON("/api/CommanManage/GetFilterModule?filterModulesCode=yfk", 357, this);
    }

    /**
     * Sends the applied filters and keyword for the current pageIndex. A status group absent from
     * mSubmitSelectId is sent as 0. The date fields send whatever text the two date buttons show.
     */
    private void getData() {
        setLoadingDiaLog(true);
        //请求数据
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Y_Payable/GetPayBill", pageIndex, Config.pageSize,
                355,
                mapParameter(put("finishedStatus", postId),put("dateRange",timeId),put("type",rangeId),
                put("beginDate",getTextView(R.id.date_begin_btn).getText().toString()),put("endDate",getTextView(R.id.date_end_btn).getText().toString()),
                put("disableStatus",mSubmitSelectId.get("禁用状态")==null?0:Utils.setInteger(mSubmitSelectId.get("禁用状态"))),
                put("reconciliationStatus",mSubmitSelectId.get("对账状态")==null?0:Utils.setInteger(mSubmitSelectId.get("对账状态"))),
                put("auditStatus",mSubmitSelectId.get("审核状态")==null?0:Utils.setInteger(mSubmitSelectId.get("审核状态"))),put("keyword", keyWord)),this);

    }

    /**
     * EventBus delivers String events here. Only "AllPayment" reloads, from page 1, keeping the
     * current filters and keyword.
     */
    public void onEventMainThread(String event) {
        if (event.equals("AllPayment")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_collection_activity_collection_list_activity);
    }

    @Override
    protected void onBackClick(View v) {
        // In selection mode, back leaves that mode and clears every row flag instead of closing
        // the screen. This matches the back key.
        if (isAssignment == 1) {
            isAssignment = 0;
            setOperationImage1(R.mipmap.icon_all_search_sel);
            setOperationImage(R.mipmap.icon_all_xrj);
            recordAdapter.setIsAssignment(isAssignment);
            for (int i = 0; i < mList.size(); i++) {
                WorkOrderList mDetails = mList.get(i);
                mDetails.isAssignment = 0;
                mList.set(i, mDetails);
            }
            recordAdapter.notifyDataSetChanged();
            findViewById(R.id.bottom_linear).setVisibility(View.GONE);
        } else {
            finish();
        }

    }

    @Override
    protected void onIntentClick(View v) {
        // The first press enters selection mode and switches the icon to search, so a second press
        // opens the search screen. All row flags are cleared on entry so no earlier selection
        // shows.
        if (isAssignment == 0) {
            isAssignment = 1;
            setOperationImage1(0);
            setOperationImage(R.mipmap.icon_all_search_sel);
            recordAdapter.setIsAssignment(isAssignment);
            for (int i = 0; i < mList.size(); i++) {
                WorkOrderList mDetails = mList.get(i);
                mDetails.isAssignment = 0;
                mList.set(i, mDetails);
            }
            recordAdapter.notifyDataSetChanged();
            selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
            allSelectTx.setText("全选");
            submitMoreTx.setText("新增付款 (0)");
            findViewById(R.id.bottom_linear).setVisibility(View.VISIBLE);
        } else {
            // Request code 294 is matched in onActivityResult together with result code 338.
            startActivityForResult(new Intent(PaymentListNewActivity.this, ProjectSearchActivity.class).putExtra("type", 15), 294);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onIntentClick1(View v) {
        startActivityForResult(new Intent(PaymentListNewActivity.this, ProjectSearchActivity.class).putExtra("type", 15), 294);
        overridePendingTransition(0, 0);
    }

    /**
     * The spinner and pull state are reset for every response before it is routed by request code.
     */
    @Override
    public void onSuccess(String result, int satusCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        //列表
        if (satusCode == 355) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, obj.getString("msg"));
            }
        } else if (satusCode == 357) {
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                // Group options must be rebuilt before getData runs, because _ErgodicScreenTab,
                // called from mScreenTypeBind, refills mSubmitSelectId, which getData reads.
                mScreenTypeBind(obj);
                mScreenBind(obj);
                getData();
            } else {
                DialogBox.alertFins(PaymentListNewActivity.this, obj.getString("msg"));
            }
        }
        else if (satusCode == 20872) {
            // A successful assignment reloads the list without resetting pageIndex.
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(PaymentListNewActivity.this, obj.getString("msg"));
                getData();
            } else {
                DialogBox.alert(PaymentListNewActivity.this, obj.getString("msg"));
            }
        } else if (satusCode == 732) {
            // On success, offers the same two choices as the submit button, with the payee and
            // bill list built last.
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") == 200) {

                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.builder();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.addSheetItem("新增付款单", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // billType 1 opens a new payment and 2 a payment request. Both
                                // carry the payee and bill list last built by the submit button.
                                startActivity(new Intent(PaymentListNewActivity.this, NewPaymentActivity.class).putExtra("billType", 1).putExtra("payeeId",payeeId).putExtra("payeeName",payeeName).putExtra("mBillList",(Serializable) mBillList));
                            }
                        });
                dialog.addSheetItem("新增付款申请", ActionSheetDialog.SheetItemColor.Grad,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                startActivity(new Intent(PaymentListNewActivity.this, NewPaymentActivity.class).putExtra("billType", 2).putExtra("payeeId",payeeId).putExtra("payeeName",payeeName).putExtra("mBillList",(Serializable) mBillList));
                            }
                        });
                dialog.show();
            } else {
                DialogBox.alert(PaymentListNewActivity.this, obj.getString("msg"));
            }
        }

    }

    /**
     * 失败
     */
    @Override
    public void onFailure(Object error, int satusCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(PaymentListNewActivity.this, error);
        // Undo the increment made by the pull-up handler, so the next pull-up asks for the same
        // page again instead of skipping it.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        // A failed first page with nothing loaded closes the screen. A failed later page only
        // rolls the page number back and keeps the rows already shown.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    public void Bind(String result) {
        JSONObject json = JSON.parseObject(result);
        // Page 1 replaces the rows and later pages append, so pageIndex must be set before the
        // request whose response lands here.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
            }

        }
        // A missing or empty data array adds nothing. On page 1 the list is then left empty.
        JSONArray binArray = JSON.parseArray(json.getString("data"));
        if (binArray != null) {
            for (int i = 0; i < binArray.size(); i++) {
                JSONObject js = JSON.parseObject(binArray.get(i).toString());
                if (js != null) {
                    WorkOrderList bin = new WorkOrderList();
                    bin.id = js.getIntValue("id");
                    bin.dataId = js.getIntValue("dataId");
                    bin.datalocalid = js.getIntValue("datalocalid");
                    bin.byTypeID = js.getIntValue("byType");
                    bin.defineType = js.getIntValue("defineType");
                    bin.custmoUserID = js.getIntValue("sqr");
                    bin.cId = js.getIntValue("projectInfo");
                    bin.projectId = js.getIntValue("projectId");
                    bin.project_C_Name = js.getString("projectName");
                    bin.fksqrUserName = js.getString("fksqrUserName");
                    bin.title = js.getString("sqrUserName");
                    bin.name = js.getString("appendTitle");
                    bin.remark = js.getString("remark");
                    // Summary line built from two price strings. For example, allprice "100.00"
                    // and noPrice "40.00" give "总金额¥100.00 / 未付金额¥40.00".
                    bin.categoryname = "总金额¥" + js.getString("allprice") + " / 未付金额¥" + js.getString("noPrice");
                    bin.add_time = js.getString("createTime");
                    bin.noPrice = js.getString("noPrice");
                    bin.realPrice = js.getString("realPrice");
                    bin.discountPrice = js.getString("discountPrice");
                    bin.allprice = js.getString("allprice");
                    bin.savePrice = js.getString("savePrice");
                    mList.add(bin);
                }

            }
        }
        recordAdapter.notifyDataSetChanged();
    }
    private List<FilterSet> mFilterList = new ArrayList<>();
    public void mScreenBind(JSONObject json) {
        mScreenEntity.clear();
        JSONArray binArray = JSON.parseArray(json.getString("data"));
        if (binArray != null) {
            for (int i = 0; i < binArray.size(); i++) {
                JSONObject js = JSON.parseObject(binArray.get(i).toString());
                if (js != null) {
                    AllCustomerEntity bin = new AllCustomerEntity();
                    bin.name = js.getString("name");
                    bin.mScreenList = new ArrayList<>();
                    JSONArray binArrays = JSON.parseArray(js.getString("childArray"));
                    if (binArrays != null) {
                        for (int j = 0; j < binArrays.size(); j++) {
                            JSONObject jss = JSON.parseObject(binArrays.get(j).toString());
                            if (jss != null) {
                                ChangeScreen bins = new ChangeScreen();
                                bins.id = jss.getIntValue("id");
                                bins.name = jss.getString("str");
                                // "未禁用" starts checked, and its id is stored in dateId as the
                                // default choice.
                                if (bins.name.equals("未禁用")) {
                                    dateId = bins.id;
                                    bins.state = 1;
                                } else {
                                    bins.state = 0;
                                }
                                bins.userList = new ArrayList<>();
                                bin.mScreenList.add(bins);
                            }
                        }
                    }
                    mScreenEntity.add(bin);
                }
            }
        }
    }

    public void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        JSONArray binArray = JSON.parseArray(json.getString("data"));
        if (binArray != null) {
            for (int i = 0; i < binArray.size(); i++) {
                JSONObject js = JSON.parseObject(binArray.get(i).toString());
                if (js != null) {
                    AllCustomerEntity bin = new AllCustomerEntity();
                    bin.name = js.getString("name");
                    // Only these three groups go into the "更多" panel. Every other group from the
                    // response is left out of mScreenTypeEntity.
                    if(bin.name.equals("禁用状态")||bin.name.equals("对账状态")||bin.name.equals("审核状态")){
                        bin.number = 4;
                        bin.mScreenList = new ArrayList<>();
                        JSONArray binArrays = JSON.parseArray(js.getString("childArray"));
                        if (binArrays != null) {
                            for (int j = 0; j < binArrays.size(); j++) {
                                JSONObject jss = JSON.parseObject(binArrays.get(j).toString());
                                if (jss != null) {
                                    ChangeScreen bins = new ChangeScreen();
                                    bins.id = jss.getIntValue("id");
                                    bins.name = jss.getString("str");
                                    // Only the "禁用状态" group has a preselected option. Options in
                                    // the other two groups start unchecked.
                                    if (bin.name.equals("禁用状态")) {
                                        if(bins.name.equals("未禁用")){
                                            dateId = bins.id;
                                            selectId.put(bin.name, bins.id + "");
                                            bins.state = 1;
                                        }else{
                                            bins.state = 0;
                                        }
                                    }else{
                                        bins.state = 0;
                                    }

                                    bin.mScreenList.add(bins);
                                }
                            }
                        }
                        mScreenTypeEntity.add(bin);
                    }
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        _ErgodicScreenTab();
    }
    /**
     * Copies the pending choices (selectId) into the applied ones (mSubmitSelectId), then rebuilds
     * one chip per applied group. The chip row is hidden when no group is applied.
     */
    private void _ErgodicScreenTab() {
        mSubmitSelectId.clear();
        mSubmitSelectId.putAll(selectId);
        mFilterList.clear();
        Iterator iter = mSubmitSelectId.keySet().iterator();
        while (iter.hasNext()) {
            FilterSet set = new FilterSet();
            Object key = iter.next();
            set.key = (String) key;
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals((String) key)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        // Map values are option ids kept as strings, so the int id is turned into
                        // text to compare. For example, id 3 matches "3". If no option matches,
                        // the chip keeps a null value.
                        if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get((String) key))) {
                            set.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                        }
                    }
                }
            }
            mFilterList.add(set);
        }
        mFilterSetAdapter.notifyDataSetChanged();
        if (mFilterList.size() == 0) {
            mFilterSetRCView.setVisibility(View.GONE);
        } else {
            mFilterSetRCView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_view://全选
            case R.id.all_select_tx:
                // The label text decides the direction. Unlike a single tap, this marks every
                // loaded row whatever its defineType.
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (int i = 0; i < mList.size(); i++) {
                        WorkOrderList mDetails = mList.get(i);
                        mDetails.isAssignment = 1;
                        mList.set(i, mDetails);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_select);
                    allSelectTx.setText("取消全选");
                    submitMoreTx.setText("新增付款 (" + mList.size() + ")");
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        WorkOrderList mDetails = mList.get(i);
                        mDetails.isAssignment = 0;
                        mList.set(i, mDetails);
                    }
                    selectView.setBackgroundResource(R.mipmap.icon_empty_distribution_unchecked);
                    allSelectTx.setText("全选");
                    submitMoreTx.setText("新增付款 (0)");
                }
                recordAdapter.notifyDataSetChanged();
                break;
            //新增付款
            case R.id.submit_more_tx:
                // Payee and bill list are reset on every press, so a canceled or rejected earlier
                // attempt leaves nothing behind for the dialog to send.
                payeeId = "";
                payeeName="";
                mBillList.clear();
                int isProject = 0;
                int allSelect = 0;
                int iValue = 0;
                int lastValue=0;
                int jValue=0;
                int otherType=0;
                String projectIds="";
                String ids="";

                // All selected rows must share one defineType. With type 1 they must also share
                // the payee (custmoUserID); with type 3 they must share the project (cId). The
                // first mismatch stops the scan, and no dialog is shown then.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        allSelect++;
                        if(allSelect==1) {
                            lastValue = mList.get(i).cId;
                            ids = mList.get(i).title;
                            jValue = mList.get(i).defineType;
                            iValue=mList.get(i).custmoUserID;
                        }else{
                            // Types other than 1 and 3 have no extra check, so any rows of such a
                            // type, sharing that type, pass.
                            if(jValue == mList.get(i).defineType&&(jValue==1||jValue==3)){
                                if(jValue==1&&mList.get(i).custmoUserID!=iValue){
                                    isProject = -1;
                                    break;
                                }else if(jValue==3&&mList.get(i).cId!=lastValue){
                                    isProject = -2;
                                    break;
                                }
                            }else if(jValue!=mList.get(i).defineType){
                                otherType = mList.get(i).defineType;
                                isProject = -3;
                                break;
                            }

                        }
                        // The payee is taken from the first selected row only. The checks above
                        // keep it the same for all rows only when defineType is 1.
                        if(TextUtils.isEmpty(payeeId))
                        {
                            payeeId = "" + mList.get(i).custmoUserID;
                            payeeName = mList.get(i).fksqrUserName;
                        }
                        if (mList.get(i).cId > 0) {
                            if (TextUtils.isEmpty(projectIds)) {
                                projectIds = "" + mList.get(i).cId;
                            } else {
                                projectIds = projectIds + "," + mList.get(i).cId;
                            }
                        }
                        // The target fields are filled by this fixed pairing, not by matching
                        // names. numberStr takes the applicant name, paidStr the total,
                        // VATAmountStr realPrice and preparerStr discountPrice. Keep the pairing
                        // when either side changes.
                        BillReceipt model = new BillReceipt();
                        model.id= mList.get(i).dataId;
                        model.datalocalid= mList.get(i).datalocalid;
                        model.title= mList.get(i).name;
                        model.cId=  mList.get(i).cId;
                        model.byType=  mList.get(i).byTypeID;
                        model.sqr=  mList.get(i).custmoUserID;
                        model.numberStr= mList.get(i).title;
                        model.name= mList.get(i).project_C_Name;
                        model.receivablePrice= mList.get(i).allprice;
                        model.paidStr= mList.get(i).allprice;
                        model.VATAmountStr= mList.get(i).realPrice;
                        model.unpaidStr= mList.get(i).noPrice;
                        model.preparerStr= mList.get(i).discountPrice;
                        model.savePrice= mList.get(i).savePrice;
                        model.remark= mList.get(i).remark;
                        mBillList.add(model);
                    }
                }
                if (allSelect > 0) {
                    if (isProject ==-1) {
                        DialogBox.alert(PaymentListNewActivity.this, "只能选择同一收款人的付款单据");
                    } else if (isProject == -2){
                        DialogBox.alert(PaymentListNewActivity.this, "只能选择同一项目的付款单据");
                    }else if(isProject == -3){
                        String[] isRevisionState= { "项目付款单","其它付款单", "项目退单"};
                        // Only defineType 1 to 3 have a label here. For example, jValue 1 and
                        // otherType 3 give "不能同时选择项目付款单与项目退单".
                        DialogBox.alert(PaymentListNewActivity.this, "不能同时选择" + isRevisionState[jValue-1] + "与" + isRevisionState[otherType-1]);
                    }else {
                        ActionSheetDialog dialog = new ActionSheetDialog(this);
                        dialog.builder();
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.addSheetItem("新增付款单", ActionSheetDialog.SheetItemColor.Grad,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        // payeeId, payeeName and mBillList are read when the sheet
                                        // item is tapped, not when the dialog is built. The Intent
                                        // carries whatever they hold at that moment.
                                        startActivity(new Intent(PaymentListNewActivity.this, NewPaymentActivity.class).putExtra("billType", 1).putExtra("payeeId",payeeId).putExtra("payeeName",payeeName).putExtra("mBillList",(Serializable) mBillList));
                                    }
                                });
                        dialog.addSheetItem("新增付款申请", ActionSheetDialog.SheetItemColor.Grad,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        startActivity(new Intent(PaymentListNewActivity.this, NewPaymentActivity.class).putExtra("billType", 2).putExtra("payeeId",payeeId).putExtra("payeeName",payeeName).putExtra("mBillList",(Serializable) mBillList));
                                    }
                                });
                        dialog.show();
                    }
                } else {
                    ToastUtils.showShortCenterToast(this, "请选择需要付款的单据");
                }

                break;
            // Clears both the pending and the applied choices but sends no request. The rows
            // already shown stay until the next load.
            case R.id.clear_screen_tx://清除筛选条件
                timeId = 0;
                rangeId=0;
                postId=0;
                moreId=0;
                dateId=0;
                setScreenDataClearState();
                setScreenDataUserClearState();
                mScreenAdapter.notifyDataSetChanged();
                mScreenUserAdapter.notifyDataSetChanged();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state = 0;
                    }
                }
                selectId.clear();
                mSubmitSelectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.date_begin_btn:
                if (timeId == 5) {
                    setDate(getTextView(R.id.date_begin_btn));
                }
                break;
            case R.id.date_end_btn:
                if (timeId == 5) {
                    setDate(getTextView(R.id.date_end_btn));
                }
                break;
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // The applied map is filled before getData so the request uses the new choices. The
            // chips are then rebuilt the same way _ErgodicScreenTab does.
            case R.id.submit_btn://筛选提交
                pageIndex = 1;
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                getData();
                mFilterList.clear();
                Iterator iter = mSubmitSelectId.keySet().iterator();
                while (iter.hasNext()) {
                    FilterSet set = new FilterSet();
                    Object key = iter.next();
                    set.key = (String) key;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals((String) key)) {
                            for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                                if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get((String) key))) {
                                    set.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                                }
                            }
                        }
                    }
                    mFilterList.add(set);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
        }
    }

    private boolean isAddScreen = false;

    /**
     * 描述：显示时间
     */
    private void setDate(final TextView textView) {

        // Sets the default locale for the whole process, so the picker follows the configured
        // resource locale.
        Locale.setDefault(getResources().getConfiguration().locale);
        final Calendar c = Calendar.getInstance();
        // The picker always opens on today's date, not on the date the button shows.
        DatePickerDialog dateDialog = new DatePickerDialog(
                this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                String format = "yyy-MM-dd";
                textView.setText((String) DateFormat.format(format, c));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // A transparent window background lets the Holo dialog theme draw its own frame.
        dateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dateDialog.setTitle("选择时间");
        dateDialog.show();
    }

    /**
     * Called when a chip is removed. The options of the removed group are unchecked before its
     * key is dropped. The chips are then rebuilt and page 1 reloads.
     */
    @Override
    public void delete(String key) {
        if (selectId.containsKey(key)) {
            for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                if (mScreenTypeEntity.get(i).name.equals(key)) {
                    for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                        mScreenTypeEntity.get(i).mScreenList.get(j).state=0;
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            selectId.remove(key);
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            mFilterList.clear();
            Iterator iterator = mSubmitSelectId.keySet().iterator();
            while (iterator.hasNext()) {
                FilterSet set = new FilterSet();
                Object key1 = iterator.next();
                set.key = (String) key1;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals((String) key1)) {
                        for (int j = 0; j < mScreenTypeEntity.get(i).mScreenList.size(); j++) {
                            if ((mScreenTypeEntity.get(i).mScreenList.get(j).id + "").equals(mSubmitSelectId.get((String) key1))) {
                                set.value = mScreenTypeEntity.get(i).mScreenList.get(j).name;
                            }
                        }
                    }
                }
                mFilterList.add(set);
            }
            mFilterSetAdapter.notifyDataSetChanged();
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            pageIndex = 1;
            getData();
        }
    }

    //顶部切换部分

    private ListViewScroll mTypeChildList;
    private RelativeLayout mListRela;
    private GridView mTypeList, mChildList;
    private ScrollView mTypeChildView;
    private TextView mClearScreenTx, screenTx, mScreenNameTx;
    private Button mSubmitBtn;
    private View mViewList;
    /**
     * getData sends timeId as dateRange, rangeId as type and postId as finishedStatus.
     */
    private int rangeId, timeId, postId, dateId, moreId;
    private AllCustomerScreenAdapter mTypeAdapter;
    private AllCustomerScreenTextAdapter mScreenAdapter, mScreenUserAdapter;
    private RecyclerView mFilterSetRCView;
    /**
     * These must equal the group names in the filter module response, or setScreenData finds no
     * group and the grid keeps its previous options. The tab labels set in onCreate are separate
     * text.
     */
    private String tab1 = "时间", tab2 = "付款类别", tab3 = "完工状态", tab4 = "禁用状态";
    /**
     * At most one flag is 1, marking the open tab. Tapping the same tab again closes the panel and
     * resets it to 0.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    //多项筛选
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();

    /**
     * Pending choices being edited in the panel, keyed by group name with the option id as a
     * string. mTypeAdapter is given this map.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Applied choices, read by getData and shown as chips. They change only on submit, chip
     * removal, clear, filter reload or pull-down.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    private FilterSetListAdapter mFilterSetAdapter;
    private List<BillReceipt> mBillList = new ArrayList<>();
    private String payeeId;
    private String payeeName;
    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setText(tab1);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.VISIBLE);
        // Opens the time panel with the date row shown. A second tap on the same tab closes it.
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData(tab1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData(tab2);
            screenTx.setText(tab2);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.VISIBLE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            setScreenData(tab3);
            screenTx.setText(tab3);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    @Override
    public void tabRight1() {
        mTypeList.setVisibility(View.GONE);
        mTypeChildView.setVisibility(View.VISIBLE);
        mChildList.setVisibility(View.GONE);
        screenTx.setVisibility(View.GONE);
        mScreenNameTx.setVisibility(View.GONE);
        findViewById(R.id.date_time_linear).setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            setScreenData(tab4);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    /**
     * 描述：设置状态
     */
    private void setClearNumberScreen(int isScreen1_1, int isScreen2_1, int isScreen3_1, int isScreen4_1) {
        isScreen1 = isScreen1_1;
        isScreen2 = isScreen2_1;
        isScreen3 = isScreen3_1;
        isScreen4 = isScreen4_1;
    }

    /**
     * addAll shares the option objects, so state changes made through mScreenList also change the
     * matching group in mScreenEntity.
     */
    private void setScreenData(String screenStr) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenStr)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenUserData(String screenStr) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenStr)) {
                mUserList.clear();
                mUserList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes the edited options back into the named group. The group is cleared first, so the
     * shared objects are not duplicated.
     */
    private void setScreenDataState(String screenStr) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenStr)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void setScreenDataUserState(String screenStr) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(screenStr)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mUserList);
                mScreenUserAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Resets only the options currently shown in the grid, not the groups in mScreenEntity.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    private void setScreenDataUserClearState() {
        for (int i = 0; i < mUserList.size(); i++) {
            mUserList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode only defineType 1 rows can be toggled. Unchecking any row resets the
        // label to "全选", and the count is recounted over all loaded rows.
        if (parent.getId() == R.id.gencenter_list) {
            WorkOrderList mDetails = mList.get(position);
            if (isAssignment == 1) {
                if (mDetails.defineType != 1){

                    ToastUtils.showShortCenterToast(PaymentListNewActivity.this, "该单据不支持做项目付款/项目付款申请");
                    return;
                }
                if (mDetails.isAssignment == 1) {
                    mDetails.isAssignment = 0;
                    allSelectTx.setText("全选");
                } else {
                    mDetails.isAssignment = 1;
                }
                int allSelect = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isAssignment == 1) {
                        allSelect++;
                    }
                }
                submitMoreTx.setText("新增付款 (" + allSelect + ")");
                mList.set(position, mDetails);
                recordAdapter.notifyDataSetChanged();
                return;
            }
            try {
                Intent intent = new Intent(PaymentListNewActivity.this, PaymentDetailsActivity.class);
                intent.putExtra("billId", mDetails.id);
                intent.putExtra("dataId", mDetails.dataId);
                intent.putExtra("datalocalid", mDetails.datalocalid);
                intent.putExtra("bytypeId", mDetails.byTypeID);
                startActivity(intent);
            } catch (IndexOutOfBoundsException exception) {
                Log.e("AllCustomerListActivity", exception.toString());
            }
        } else if (parent.getId() == R.id.type_list) {
            // Each group is single-choice. Every option is cleared first, and the tapped one is
            // set unless it was already set, in which case its id returns to 0.
            if (isScreen1 == 1) {
                ChangeScreen screen = mScreenList.get(position);
                int isCheck = screen.state;
                setScreenDataClearState();
                if (isCheck == 0) {
                    // Picking a time does not reload or close the panel. It takes effect with the
                    // next request, and the date buttons open only while it equals 5.
                    timeId = screen.id;
                    screen.state = 1;
                } else {
                    timeId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab1);
                mScreenAdapter.notifyDataSetChanged();
            } else if (isScreen2 == 1) {
                ChangeScreen screen = mScreenList.get(position);
                int isCheck = screen.state;
                setScreenDataClearState();
                if (isCheck == 0) {
                    rangeId = screen.id;
                    screen.state = 1;
                } else {
                    rangeId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab2);
                // Choosing an option closes the panel. Clearing one keeps the panel open and only
                // redraws it. Either way the list restarts at page 1.
                if (screen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            } else if (isScreen3 == 1) {
                ChangeScreen screen = mScreenList.get(position);
                int isCheck = screen.state;
                setScreenDataClearState();
                if (isCheck == 0) {
                    postId = screen.id;
                    screen.state = 1;
                } else {
                    postId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab3);
                if (screen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            } else if (isScreen4 == 1) {
                ChangeScreen screen = mScreenList.get(position);
                int isCheck = screen.state;
                setScreenDataClearState();
                if (isCheck == 0) {
                    moreId = screen.id;
                    screen.state = 1;
                } else {
                moreId = 0;
                    screen.state = 0;
                }
                mScreenList.set(position, screen);
                setScreenDataState(tab4);
                if (screen.state == 1) {
                    setClearNumberScreen(0, 0, 0, 0);
                    mListRela.setVisibility(View.GONE);
                    tabBtn.setClearStyle();
                } else {
                    mScreenAdapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                getData();
            }
        } else if (parent.getId() == R.id.child_list) {
            // The child grid edits the "禁用状态" group and dateId only. Nothing is reloaded here.
            ChangeScreen screen = mUserList.get(position);
            int isCheck = screen.state;
            setScreenDataUserClearState();
            if (isCheck == 0) {
                dateId = screen.id;
                screen.state = 1;
            } else {
                dateId = 0;
                screen.state = 0;
            }
            mUserList.set(position, screen);
            setScreenDataUserState("禁用状态");
            mScreenUserAdapter.notifyDataSetChanged();
        }
    }

    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (GridView) findViewById(R.id.type_list);
        mChildList = (GridView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        screenTx = (TextView) findViewById(R.id.screen_tx);
        mScreenNameTx = (TextView) findViewById(R.id.screen_name_tx);
        screenTx.setOnClickListener(this);
        findViewById(R.id.date_begin_btn).setOnClickListener(this);
        findViewById(R.id.date_end_btn).setOnClickListener(this);
        mScreenNameTx.setOnClickListener(this);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);

        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        LinearLayout.LayoutParams typechild_listParams = (LinearLayout.LayoutParams) mTypeChildView.getLayoutParams(); // 取控件当前的布局参数
        // The "更多" panel height is fixed from screen size here rather than by its content.
        typechild_listParams.height = Utils.getUISize(PaymentListNewActivity.this, 1.15);
        mTypeChildView.setLayoutParams(typechild_listParams); // 使设置好的布局参数应用到控件
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns the keyword with a "&keyword=" prefix, which is stripped here.
        // For example, "&keyword=abc" gives "abc". Filters stay as they are.
        if (requestCode == 294 && resultCode == 338) {
            pageIndex = 1;
            keyWord = data.getStringExtra("searchStr").replace("&keyword=", "");
            getData();
        } else if (requestCode == 16 && resultCode == 256) {
            final String exId = data.getStringExtra("addId");
            new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要分派该人员？")
                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ids = "";
                    // Ids of the selected rows are joined with commas. For example, ids 7 and 9
                    // give "7,9". The response comes back under code 20872.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isAssignment == 1) {
                            if (TextUtils.isEmpty(ids)) {
                                ids = "" + mList.get(i).id;
                            } else {
                                ids = ids + "," + mList.get(i).id;
                            }
                        }
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/workorder/workorderhandler.ashx?action=assign&workorderidstr="
                            + ids + "&userid=" + exId, 20872, PaymentListNewActivity.this);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }

    }

    /**
     * 描述：返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes an open filter panel first, then leaves selection mode, then
        // finishes. super.onKeyDown is skipped for back, so finish runs only in the last branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                //还原
                tabBtn.setClearStyle();
            } else if (isAssignment == 1) {
                isAssignment = 0;
                setOperationImage1(R.mipmap.icon_all_search_sel);
                setOperationImage(R.mipmap.icon_all_xrj);
                recordAdapter.setIsAssignment(isAssignment);
                for (int i = 0; i < mList.size(); i++) {
                    WorkOrderList mDetails = mList.get(i);
                    mDetails.isAssignment = 0;
                    mList.set(i, mDetails);
                }
                recordAdapter.notifyDataSetChanged();
                findViewById(R.id.bottom_linear).setVisibility(View.GONE);
            } else {
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList.clear();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
