/*
 * Shows a project's paged list of requests and lets the user open, delete, revoke, filter and
 * create them. When the "num" argument is 0, the list comes from a POST to the request-order
 * handler (request code 357) that carries the current keyword and any filter query held in url.
 * Otherwise it is a GET of the goods-distribution list (355) and the add button is hidden. Every
 * response arrives in onSuccess, which switches on the request code; the list codes fill the
 * material list the adapter draws from, and 357 also rebuilds the filter groups and, while no
 * creation options are known, fetches them (389). pageIndex, url and keyword are shared by the
 * pull, search, filter, broadcast and delete paths, so each reload from the start sets pageIndex
 * to 1 before calling getData.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.material.AddPurchaseActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.equipment.purchase.NewDevicePurchaseActivity;
import com.mobile.cloudcubic.home.material.equipment.purchase.PurchaseDeviceListActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostCreateActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostCreateNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostDetailNewActivity;
import com.mobile.cloudcubic.home.material.laborcost.bean.ScreenBean;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.NewPurchasePagerActivity;
import com.mobile.cloudcubic.home.material.purchase.NewReturnPurchasePagerActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.NewServicePurchaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MaterialSubscribe;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目-动态-材料配送
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MaterialSubscribeFragment extends SingleBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MaterialSubscribe.OnItemDeleteListenner,
        CompoundButton.OnCheckedChangeListener {

    private ListViewScroll mListView;
    private PullToRefreshScrollView mScrollView;

    // Holds the same list object as material, so adding to or clearing material followed by
    // notifyDataSetChanged is how every reload reaches the screen.
    private MaterialSubscribe<Material.MaterialBean> adapter;
    private List<Material.MaterialBean> material;

    private int projectId;// 项目id
    // Read from the "num" argument; 0 selects the request list, URLs and click routing, and any
    // other value selects the distribution list.
    private int type;// 1為供貨申請

    private View addView;

    private MyBroadCast broadCast;
    // 1-based page number sent with each list request; page 1 replaces the list, higher pages
    // append to it.
    private int pageIndex = 1;

    // Sent as the "keyword" POST field by getData for type 0 only; emptied on pull-down.
    private String keyword = "";
    // Stays null until init or executeLoad sets it, which is how executeLoad tells that init has
    // not run yet.
    private String url;
    // Options for the new-request action sheet, filled from the 389 response; each entry's id
    // picks the screen that the sheet opens.
    private List<AllTitleBar> mPurchase = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_material_subscribe_fragment, container, false);
        // Registered here and unregistered in onDestroyView, so the filter and keyword events
        // below are only received while the view exists.
        EventBus.getDefault().register(this);
        init(view);
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    // Storing the filtered url in url means pull-up paging through getData keeps the filter; only
    // pull-down goes back to the base url. This request goes out from page 1 as a GET without the
    // keyword.
    public void onEventMainThread(ScreenBean bean) {
        if (type != 0) {
            return;
        }
        url = "/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId=" + projectId + "&isnew=4&sgclstatus="
                + bean.sgclstatus + "&grgfstatus=" + bean.grgfstatus + "&sgstatus=" + bean.sgstatus + "&sbsgstatus="
                + bean.sbsgstatus + "&btype=" + bean.btype + "&closestatus=" + bean.closeStatus + "&clthstatus="
                + bean.clthstatus;
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    // A keyword event is any string containing "SubscribeKeyword"; for example
    // "SubscribeKeyword=pipe" leaves keyword as "pipe". Other strings are ignored. The filtered
    // url is kept, so a search runs inside the current filter.
    public void onEventMainThread(String str) {
        if (str.contains("SubscribeKeyword")) {
            keyword = str.replace("SubscribeKeyword=", "");
            setLoadingDiaLog(true);
            pageIndex = 1;
            getData();
        }
    }

    private void init(View view) {
        addView = view.findViewById(R.id.added_material_subscribe);
        view.findViewById(R.id.find_materials_tx).setOnClickListener(this);
        view.findViewById(R.id.new_add_tx).setOnClickListener(this);
        view.findViewById(R.id.screen_tx).setOnClickListener(this);
        mListView = (ListViewScroll) view.findViewById(R.id.list_material_subscribe);
        mScrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.pulltorefreshscrollview_material_subscribe);
        ScrollConstants.setListViewEmpty(mListView, getActivity());
        material = new ArrayList<>();
        // If the view is created again for the same fragment, the earlier receiver is unregistered
        // first, so only one receiver stays registered.
        if (broadCast != null) {
            getContext().unregisterReceiver(broadCast);
        }
        broadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter("MaterialSubscribeFragment");
        getContext().registerReceiver(broadCast, filter);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        // BOTH enables pull-down and pull-up, which drive the two listener methods below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Pull-down clears both the keyword and any filter by restoring the base url, then
                // reloads page 1.
                keyword = "";
                url = "/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId=" + projectId + "&isnew=4";
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // pageIndex moves forward before the request; if the request fails, onFailure
                // moves it back so the same page is asked for again.
                pageIndex += 1;
                setLoadingDiaLog(true);
                getData();
            }
        });
        Bundle bundle = getArguments();
        // Both values are also read in executeLoad, because that method can run before this one.
        projectId = bundle.getInt("projectId", 0);
        type = bundle.getInt("num", 0);
        // The add button only applies to the request list, so it is hidden for the distribution
        // list.
        if (type != 0) {
            addView.setVisibility(View.GONE);
        }
        url = "/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId=" + projectId + "&isnew=4";
        adapter = new MaterialSubscribe(getContext(), material);
        mListView.setAdapter(adapter);
        adapter.setOnItemDeleteListenner(this);
        mListView.setOnItemClickListener(this);
        addView.setOnClickListener(this);
    }

    @Override
    protected void executeLoad() {
        // 作为首个页签时先于 onCreate 运行, 工地与类型从参数取
        if (url == null) {
            projectId = getArguments().getInt("projectId", 0);
            type = getArguments().getInt("num", 0);
            url = "/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId=" + projectId + "&isnew=4";
        }
        setLoadingDiaLog(true);
        getData();
    }


    // The result arrives in onSuccess under 357 for type 0 or 355 otherwise. The distribution
    // request uses a fixed URL built from projectId, so url and keyword only affect type 0.
    protected void getData() {
        if (type == 0) {
            Map<String, String> param = new HashMap<>();
            param.put("keyword", keyword);
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 357, param, this);
        } else {
            _Volley().volleyStringRequest_GET_PAGE(
                    "/mobileHandle/materialapply/goodsdistribution.ashx?action=list&n=1&pId=" + projectId, pageIndex,
                    Config.pageSize, 355, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the purchase-add screen, with the project id under "id" inside a "data"
            // bundle.
            case R.id.added_material_subscribe:
                Intent intent = new Intent(getContext(), AddPurchaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                getContext().startActivity(intent);
                break;
            case R.id.find_materials_tx:
                // Opens the project materials screen with num 3 and type 1.
                intent = new Intent(getContext(), BillOfMaterialActivity.class);
                bundle = new Bundle();
                bundle.putString("title", "项目材料");
                bundle.putInt("id", projectId);
                bundle.putInt("num", 3);
                intent.putExtra("data", bundle);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.new_add_tx:
                ActionSheetDialog sheetDialog = new ActionSheetDialog(getContext());
                sheetDialog.builder();
                sheetDialog.setCancelable(true);
                sheetDialog.setCanceledOnTouchOutside(true);
                // The sheet gets one item per creation option; if mPurchase is still empty because
                // the 389 request has not completed, the sheet shows no items.
                for (int i = 0; i < mPurchase.size(); i++) {
                    final int finalI = i;
                    sheetDialog.addSheetItem(mPurchase.get(i).name, ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    // Option ids 1, 2, 4 and 5 open their create screens directly.
                                    // Id 3 first asks the server for the user's cost code (732),
                                    // and onSuccess then chooses the worker-cost screen.
                                    if (mPurchase.get(finalI).id == 1) {
                                        Intent purchaseIntent = new Intent(getContext(), NewPurchasePagerActivity.class);
                                        purchaseIntent.putExtra("projectId", projectId);
                                        startActivity(purchaseIntent);
                                    } else if (mPurchase.get(finalI).id == 2) {
                                        Intent purchaseIntent = new Intent(getContext(), NewServicePurchaseActivity.class);
                                        purchaseIntent.putExtra("projectId", projectId);
                                        // Only the service purchase screen also gets type 1.
                                        purchaseIntent.putExtra("type", 1);
                                        startActivity(purchaseIntent);
                                    } else if (mPurchase.get(finalI).id == 4) {
                                        Intent purchaseIntent = new Intent(getContext(), NewDevicePurchaseActivity.class);
                                        purchaseIntent.putExtra("projectId", projectId);
                                        startActivity(purchaseIntent);
                                    } else if (mPurchase.get(finalI).id == 3) {
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getusercostcode&version=1&projectId=" + projectId, 732, MaterialSubscribeFragment.this);
                                    } else if (mPurchase.get(finalI).id == 5) {
                                        Intent purchaseIntent = new Intent(getContext(), NewReturnPurchasePagerActivity.class);
                                        purchaseIntent.putExtra("projectId", projectId);
                                        startActivity(purchaseIntent);
                                    }

                                }
                            });
                }
                sheetDialog.show();
                break;

            case R.id.reset_tx:
                // 重置筛选条件
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Clearing alertDialog makes showSignsDialog build a new dialog and adapter
                // instead of reusing the old one.
                alertDialog = null;
                // Both selection stores are emptied, and every option's state is set back to 0,
                // the value options get when the server list is parsed. mScreenTypeEntity holds
                // the same entity objects as entitys, so the shared groups are reset too.
                selectId.clear();
                stateselectId.clear();
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    List<ChangeScreen> mScreenList = mScreenTypeEntity.get(i).mScreenList;
                    for (int j = 0; j < mScreenList.size(); j++) {
                        mScreenList.get(j).state = 0;
                    }
                }
                showSignsDialog();
                break;
            case R.id.screen_tx:
                // 筛选对话框
                if (alertDialog == null){
                    mScreenTypeEntity.clear();
                    for (int i = 0; i < entitys.size(); i++) {
                        AllCustomerEntity mTypeEntity = entitys.get(i);
                        mScreenTypeEntity.add(mTypeEntity);
                    }

                }
                showSignsDialog();
                break;
            case R.id.submit_tx:
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                // The map is keyed by the group names shown in the dialog; a group with no
                // selection has no key and becomes an empty string in the bean.
                String sgstatus = stateselectId.get("劳务申请");
                String sgclstatus = stateselectId.get("材料申请");
                String grgfstatus = stateselectId.get("工人工费");
                String sbsgstatus = stateselectId.get("设备申请");
                String btype = stateselectId.get("单据类型");
                String closeStatus = stateselectId.get("关闭状态");
                String clthstatus = stateselectId.get("材料退货");

                ScreenBean screenBean = new ScreenBean();
                screenBean.sgstatus = sgstatus == null ? "" : sgstatus;
                screenBean.sgclstatus = sgclstatus == null ? "" : sgclstatus;
                screenBean.grgfstatus = grgfstatus == null ? "" : grgfstatus;
                screenBean.sbsgstatus = sbsgstatus == null ? "" : sbsgstatus;
                screenBean.btype = btype == null ? "" : btype;
                screenBean.closeStatus = closeStatus == null ? "" : closeStatus;
                screenBean.clthstatus = clthstatus == null ? "" : clthstatus;
                // This fragment is registered on EventBus, so the post comes back to
                // onEventMainThread(ScreenBean), which rebuilds url and reloads from page 1.
                EventBus.getDefault().post(screenBean);
                break;

        }
    }

    // Built once by showSignsDialog and reused on every open until the reset button sets it to
    // null.
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private View v;
    private LableFlowLayout flowLayout;
    private LayoutInflater layoutInflater;
    private ListViewScroll mTypeChildList;
    private AllCustomerScreenAdapter mTypeAdapter;
    private TextView mResetTx;
    private TextView mSubmitTx;
    private TextView titleTv;
    private TextView signTv;
    // One checkbox is added to the flow layout per entry, and each box's tag is its index here,
    // which onCheckedChanged uses to find the entry's id.
    private List<SignInfo> stringList = new ArrayList<>();

    // 筛选对话框
    private void showSignsDialog() {
        // Everything inside this block runs only when a dialog is built: inflating the layout,
        // attaching the adapter to mScreenTypeEntity and stateselectId, and wiring reset and
        // submit to this fragment's onClick.
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(getActivity());
            v = layoutInflater.inflate(R.layout.home_project_dynamic_select_sign_dialog, null);
            builder = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            flowLayout = v.findViewById(R.id.flow_sign);
            flowLayout.removeAllViews();
            // 筛选条件列表
            mTypeChildList = v.findViewById(R.id.typechild_list);
            // The adapter receives the same list and map objects that onClick reads and clears, so
            // changes it makes to them are what submit reads.
            mTypeAdapter = new AllCustomerScreenAdapter(getActivity(), mScreenTypeEntity, stateselectId);
            mTypeChildList.setAdapter(mTypeAdapter);

            mResetTx = v.findViewById(R.id.reset_tx);
            mSubmitTx = v.findViewById(R.id.submit_tx);
            titleTv = v.findViewById(R.id.tv_title);
            signTv = v.findViewById(R.id.tv_sign);
            signTv.setVisibility(View.INVISIBLE);
            titleTv.setText("选择状态");
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);
            for (int i = 0; i < stringList.size(); i++) {
                View view = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox checkBox = view.findViewById(R.id.check_sign);
                checkBox.setText(stringList.get(i).name);
                checkBox.setTag(i);
                checkBox.setOnCheckedChangeListener(this);
                flowLayout.addView(view);
            }
        }
        // show() runs first; setContentView(v) then replaces the builder's default layout with the
        // inflated view, and the window is placed at the bottom at full width.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }

    // Ids of the checked sign boxes in click order; unchecking removes the first matching id.
    private ArrayList<String> selectId = new ArrayList<>();
    // Static, so every instance of this fragment shares the same filter groups; each successful
    // 357 response clears and refills it.
    public static ArrayList<AllCustomerEntity> entitys = new ArrayList<>();
    // List given to the dialog adapter; filled from entitys when the filter button is pressed
    // while no dialog exists.
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    // Filter selections keyed by group name, shared with the dialog adapter and read when the
    // submit button is pressed.
    private HashMap<String, String> stateselectId = new HashMap<>();

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The tag set in showSignsDialog is the entry's index in stringList.
            selectId.add(stringList.get((int) buttonView.getTag()).id);
        } else {
            selectId.remove(stringList.get((int) buttonView.getTag()).id);
        }
    }


    // The two arguments are read in init and executeLoad under the same keys; num 0 gives the
    // request list.
    public static MaterialSubscribeFragment newInstance(int projectId, int num) {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        args.putInt("num", num);
        MaterialSubscribeFragment fragment = new MaterialSubscribeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        // The loading dialog and the pull indicator are closed for every response, before the
        // request code is checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(json);
        // Only status 200 is handled by request code; any other status shows the server's "msg"
        // instead.
        if (object.getIntValue("status") == 200) {
            switch (requestCode) {
                case 355:
                    // Page 1 replaces the list and later pages append to it; for example, after a
                    // pull-up sets pageIndex to 2, the new items are added after the first page.
                    if (pageIndex == 1) {
                        material.clear();
                    }
                    object.getString("companyname");
                    // The items come from data.items; a null or empty array adds nothing, but the
                    // adapter is still refreshed.
                    JSONArray array = JSON.parseArray(JSON.parseObject(object.getString("data")).getString("items"));
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject item = JSON.parseObject(array.get(i).toString());
                            if (item != null) {
                                String number = item.getString("number");
                                String num = item.getString("num");
                                String djId = item.getString("djId");
                                String status = item.getString("status");
                                String date = item.getString("date");
                                String dateyear = item.getString("dateyear");
                                String datemd = item.getString("datemd");
                                String datehm = item.getString("datehm");
                                int totalQty = item.getIntValue("totalQty");
                                Material.MaterialBean bean = new Material.MaterialBean(number, num, dateyear, datemd,
                                        datehm, djId, status, date, totalQty, type);
                                material.add(bean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 357:
                    // The creation options are fetched once a list page loads and no options are
                    // held yet. If the 389 reply has no rows, mPurchase stays empty and the next
                    // 357 success asks again.
                    if (mPurchase.size() == 0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET(
                                "/newmobilehandle/newRequestOrder.ashx?action=getcreaterequestlist&projectId="
                                        + projectId + "&isnew=4",
                                389, this);
                    }
                    if (pageIndex == 1) {
                        material.clear();
                    }
                    JSONObject data = JSON.parseObject(object.getString("data"));
                    // Request rows are read from data.row, and filter groups are read from
                    // data.fliterModule in the same reply.
                    array = JSON.parseArray(data.getString("row"));
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject item = JSON.parseObject(array.get(i).toString());
                            if (item != null) {
                                String billNo = item.getString("billNo");
                                String id = item.getString("id");
                                String statusStr = item.getString("statusStr");
                                String createTime = item.getString("createTime");
                                int requestNumber = item.getIntValue("requestNumber");
                                // The creator's name is added to the time text, so createTime "X"
                                // with creator "Y" becomes "X  创建人:Y".
                                createTime += "  创建人:" + item.getString("createusername");
                                String sendCountStr = item.getString("sendCountStr");
                                Material.MaterialBean bean = new Material.MaterialBean(id, statusStr, createTime,
                                        requestNumber, billNo, sendCountStr, type);

                                // 附加信息
                                int materialtype = item.getIntValue("type");
                                bean.materialtype = materialtype;
                                // The id given as a string to the constructor is also stored as an
                                // int, and that int is the one sent with the open, delete and
                                // revoke requests.
                                bean.id = item.getIntValue("id");
                                int state = item.getIntValue("status");
                                bean.state = state;
                                bean.isShowLC = item.getIntValue("isShowLC");
                                bean.fontColor = item.getString("clor");
                                // statusType decides in onItemDelete whether a worker-cost order
                                // can still be deleted (0) or is refused with a toast.
                                bean.statusType = item.getIntValue("statusType");
                                bean.useCount = item.getIntValue("useCount");
                                bean.operateBtn = item.getIntValue("operateBtn");

                                bean.requestAmount = item.getString("requestAmount");
                                bean.countStr = item.getString("countStr");
                                bean.description = item.getString("description");
                                bean.requestNumberStr = item.getString("requestNumberStr");
                                bean.exname = item.getString("exname");
                                bean.materilName = item.getString("materilName");

                                material.add(bean);
                            }
                        }
                    }
                    // 筛选条件
                    entitys.clear();
                    JSONArray jsonArray = data.getJSONArray("fliterModule");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AllCustomerEntity entity = new AllCustomerEntity();

                            entity.name = jsonObject.getString("name");
                            entity.mScreenList = new ArrayList<>();
                            // Every group gets number 3.
                            entity.number = 3;

                            JSONArray jsonArray1 = jsonObject.getJSONArray("chilModuleRows");
                            if (jsonArray1 != null){
                                for (int j = 0; j < jsonArray1.size(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    ChangeScreen screen = new ChangeScreen();
                                    screen.id = jsonObject1.getIntValue("id");
                                    screen.name = jsonObject1.getString("str");
                                    // Options start at state 0, the same value the reset button
                                    // restores.
                                    screen.state = 0;
                                    entity.mScreenList.add(screen);
                                }
                            }
                            entitys.add(entity);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // After a delete succeeds, the server message is shown and the list reloads from
                // page 1.
                case 18:
                    // Code 18 follows any delete; the list then reloads from page 1 with the
                    // current url and keyword.
                    DialogBox.alert(getContext(), object.getString("msg"));
                    pageIndex = 1;
                    getData();
                    break;
                case 19:
                    // Code 19 follows any revoke and is handled the same way as a delete.
                    DialogBox.alert(getContext(), object.getString("msg"));
                    pageIndex = 1;
                    getData();
                    break;
                case 389:
                    data = JSON.parseObject(object.getString("data"));
                    array = JSON.parseArray(data.getString("rows"));
                    if (array != null) {
                        // The old options are cleared only when the reply has a rows array, so a
                        // reply without one keeps the previous options.
                        mPurchase.clear();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject item = JSON.parseObject(array.get(i).toString());
                            if (item != null) {
                                AllTitleBar allTitleBar = new AllTitleBar();
                                allTitleBar.id = item.getIntValue("id");
                                allTitleBar.name = item.getString("name");
                                mPurchase.add(allTitleBar);
                            }

                        }
                    }
                    break;

                case 732:
                    int canAddMultiplyWorker = object.getIntValue("canAddMultiplyWorker");
                    // canAddMultiplyWorker 1 opens the newer worker-cost create screen and any
                    // other value opens the older one. Both receive the project id, the stored
                    // project name and the whole raw reply.
                    if (canAddMultiplyWorker == 1) {
                        Intent in = new Intent(getContext(), WorkerCostCreateNewActivity.class);
                        in.putExtra("projectId", projectId);
                        in.putExtra("projectAddress", SharePreferencesUtils.getBasePreferencesStr(getActivity(), "mProjectName"));
                        in.putExtra("json", json);
                        startActivity(in);
                    } else {
                        Intent in = new Intent(getContext(), WorkerCostCreateActivity.class);
                        in.putExtra("projectId", projectId);
                        in.putExtra("projectAddress", SharePreferencesUtils.getBasePreferencesStr(getActivity(), "mProjectName"));
                        in.putExtra("json", json);
                        startActivity(in);
                    }

                    break;
                default:
                    break;
            }
        } else {
            // The pull indicator was already completed above; the server message is shown and the
            // list is left as it was.
            DialogBox.alert(getContext(), object.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Object object, int requestCode) {
        // Loading and pull states are cleared on failure just as on success, so neither indicator
        // is left running.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed list page is asked for again on the next pull-up.
        if ((requestCode == 357 || requestCode == 355) && pageIndex > 1) {
            pageIndex--;
        }
        // The failure object is passed to Config.setRequestFailure together with the activity.
        Config.setRequestFailure(getActivity(), object);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Request rows open a screen chosen by materialtype: 0 material request, 2 worker cost, 3
        // device request, 4 material return, and any other value a labour request. Distribution
        // rows all open the same detail screen.
        if (type == 0) {
            if (material.get(position).materialtype == 0) {
                // 材料申请
                Material.MaterialBean bean = material.get(position);
                Intent intent = new Intent(getActivity(), PurchaseMaterialListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("state", bean.state);
                intent.putExtra("isShowLC", bean.isShowLC);
                startActivity(intent);
            } else if (material.get(position).materialtype == 2) {
                Material.MaterialBean bean = material.get(position);
                Intent intent = new Intent(getActivity(), WorkerCostDetailNewActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("id", bean.id);
                intent.putExtra("state", bean.state);
                startActivity(intent);
            } else if (material.get(position).materialtype == 3) {
                //设备申请
                Material.MaterialBean bean = material.get(position);
                Intent intent = new Intent(getActivity(), PurchaseDeviceListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("state", bean.state);
                intent.putExtra("isShowLC", bean.isShowLC);
                startActivity(intent);
            } else if (material.get(position).materialtype == 4) {
                // 材料退货
                Material.MaterialBean bean = material.get(position);
                Intent intent = new Intent(getActivity(), PurchaseMaterialListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("state", bean.state);
                intent.putExtra("isShowLC", bean.isShowLC);
                // A material return opens the same list screen as a material request, told apart
                // only by requestType 1.
                intent.putExtra("requestType", 1);
                startActivity(intent);
            } else {
                //劳务申请
                Material.MaterialBean bean = material.get(position);
                Intent intent = new Intent(getActivity(), SubcribeListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("state", bean.state);
                startActivity(intent);
            }
        } else {
            // Distribution rows are opened by their djId in the materials screen with num 4.
            Material.MaterialBean bean = material.get(position);
            Intent intent = new Intent(getContext(), BillOfMaterialActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "配送详情");
            bundle.putString("djId", bean.djId);
            bundle.putInt("id", projectId);
            bundle.putInt("num", 4);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onItemDelete(View view, Material.MaterialBean bean) {
        setLoadingDiaLog(true);
        // Material requests and returns (0 and 4) use the same delete action, and worker-cost,
        // device and labour requests each have their own endpoint. Each sends request code 18, so
        // every successful delete ends in the same reload.
        if (bean.materialtype == 0 || bean.materialtype == 4) {
            _Volley().volleyRequest_GET(
                    "/newmobilehandle/newRequestOrder.ashx?action=delete&id=" + bean.id,
                    18, this);
        } else if (bean.materialtype == 2) {
            // Only a worker-cost order with statusType 0 is deleted; for any other value no
            // request is sent, so the loading dialog opened above is closed here.
            if (bean.statusType == 0) {
                _Volley().volleyRequest_GET(
                        "/newmobilehandle/newRequestOrder.ashx?action=deleteworkercostorder&id=" + bean.id,
                        18, this);
            } else {
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(getActivity(), "已提交内容不能删除");
            }
        } else if (bean.materialtype == 3) {
            _Volley().volleyRequest_GET(
                    "/newmobilehandle/deviceManagement.ashx?action=requestdelete&id=" + bean.id + "&projectId=" + projectId,
                    18, this);
        } else {
            _Volley().volleyRequest_GET(
                    "/newmobilehandle/newRequestOrder.ashx?action=labourdelete&id=" + bean.id,
                    18, this);
        }
    }

    @Override
    public void onItemRevoke(View view, Material.MaterialBean bean) {
        setLoadingDiaLog(true);
        // The revoke endpoint takes a bill type: materialtype 0 or 4 sends 1, 2 sends 4, 3 sends
        // 3, and any other value sends 2. Every revoke uses request code 19.
        if (bean.materialtype == 0 || bean.materialtype == 4) {
            _Volley().volleyRequest_GET(
                    "/newmobilehandle/PublicMethod.ashx?action=revokebill&type=1&id=" + bean.id + "&projectId="
                            + projectId,
                    19, this);
        } else if (bean.materialtype == 2) {
            _Volley().volleyRequest_GET(
                    "/newmobilehandle/PublicMethod.ashx?action=revokebill&type=4&id=" + bean.id + "&projectId="
                            + projectId,
                    19, this);
        } else if (bean.materialtype == 3) {

            _Volley().volleyRequest_GET(
                    "/newmobilehandle/PublicMethod.ashx?action=revokebill&type=3&id=" + bean.id + "&projectId="
                            + projectId,
                    19, this);
        } else {
            _Volley().volleyRequest_GET(
                    "/newmobilehandle/PublicMethod.ashx?action=revokebill&type=2&id=" + bean.id + "&projectId="
                            + projectId,
                    19, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in init.
        getContext().unregisterReceiver(broadCast);
        mListView.destroyDrawingCache();
    }

    // Registered in init for the action "MaterialSubscribeFragment".
    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast with isRefresh true reloads, and it reloads from page 1.
            if (intent.getExtras().getBoolean("isRefresh", false)) {
                pageIndex = 1;
                // The reload uses the current url and keyword, so an active filter or search is
                // kept.
                getData();
            }
        }
    }
}
