/*
 * A fragment that lists, page by page, the delivery and sign-off bills of one project, fetched
 * from a server handler and filtered by a chosen status and a stored order id. onCreate builds the
 * request prefix from the "id" argument, reads the stored order id and wires the pull-to-refresh
 * list to an adapter. executeLoad, both pull gestures, a "SignHarvest" EventBus event and the
 * filter dialog's submit button each set pageIndex and call getData. onSuccess fills orderinfos, a
 * list shared with the adapter, and rebuilds the filter groups in entitys. The filter dialog shows
 * those groups and writes selections into stateselectId, which submit reads back into status.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.DistributionDetailActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignHarvestFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "OrderFormFragment";
    private View v;
    /**
     * orderId comes from the "SignHarvestOrderId" preference and is sent as the orderid query
     * value; id is the project id from the arguments, used in the URL and passed to the detail
     * screens.
     */
    private int orderId, id;
    /**
     * URLHEAD is the request prefix without paging; status starts empty and changes only when the
     * filter dialog is submitted.
     */
    private String URLHEAD = "", status = "";
    /**
     * One-based page number; page 1 means the response replaces the list instead of extending it.
     */
    private int pageIndex = 1;
    private ListViewScroll listView;
    /**
     * The same list instance is handed to the adapter in onCreate, so clearing or adding here and
     * then calling notifyDataSetChanged is how the list view updates.
     */
    private List<OrderInfo> orderinfos;
    private PullToRefreshScrollView mScrollView;
    private OrderFormAdatper orderFormAdatper;
    /**
     * Filter groups parsed from the most recent successful list response, rebuilt from scratch
     * each time.
     */
    private ArrayList<AllCustomerEntity> entitys = new ArrayList<>();
    /**
     * Filter groups shown by the dialog, copied from entitys only while no dialog exists; the
     * reset button zeroes the option states in this list.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Filter selections passed to the dialog adapter; submit reads only the entry under the group
     * name "签收状态".
     */
    private HashMap<String, String> stateselectId = new HashMap<>();

    /**
     * Built lazily by showSignsDialog and reused; reset sets it to null to force a new view and
     * adapter.
     */
    private AlertDialog alertDialog;


    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_fragment_order_form, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt yields 0 when the key is absent, so a missing argument produces pId=0.
            id = bundle.getInt("id");
        }
        // Registration is paired with the unregister in onDestroy; onEventMainThread receives the
        // events.
        EventBus.getDefault().register(SignHarvestFragment.this);
        URLHEAD = "/mobilehandle/materialapply/goodsdistribution.ashx?action=newlist&pId=" + id;
        // Read once per view creation; onDestroy writes 0 back, so the next fragment reads 0
        // unless the preference is set again before then.
        orderId = SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "SignHarvestOrderId");
        listView = view.findViewById(R.id.lv_order_form);
        view.findViewById(R.id.find_materials_tx).setOnClickListener(this);
        view.findViewById(R.id.screen_tx).setVisibility(View.VISIBLE);
        view.findViewById(R.id.screen_tx).setOnClickListener(this);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        mScrollView = view.findViewById(R.id.plsv_order);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        orderinfos = new ArrayList<>();
        // The adapter keeps a reference to orderinfos rather than a copy, so both always see the
        // same rows.
        orderFormAdatper = new OrderFormAdatper(orderinfos);
        listView.setAdapter(orderFormAdatper);
        listView.setOnItemClickListener(this);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SignHarvestFragment.this);
        // Clearing the stored order id stops a later instance from inheriting this one's order
        // filter.
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "SignHarvestOrderId", 0);
    }


    /**
     * Example: project 12, no filter and order id 0 give
     * ".../goodsdistribution.ashx?action=newlist&pId=12&status=&orderid=0"; the page number and
     * Config.pageSize are passed separately, and code 732 marks this as a list request in
     * onSuccess.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD + "&status=" + status + "&orderid=" + orderId, pageIndex, Config.pageSize, 732, this);
    }

    /**
     * 收到"SignHarvest"事件时从第一页重新加载
     */
    public void onEventMainThread(String event) {
        if (event.equals("SignHarvest")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onSuccess(String result, int cmd) {
        setLoadingDiaLog(false);
        // Ends the pull animation whether the response succeeded or not.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server's msg in an alert, and the list stays as it is.
        if (json.getIntValue("status") == 200) {
            // A response with code 357 is handled as the outcome of an action: it reloads page 1
            // and toasts the server message, without parsing rows.
            if (cmd == 357) {
                pageIndex = 1;
                getData();
                ToastUtils.showShortCenterToast(getActivity(), json.getString("msg"));
            } else {
                // Example: pageIndex 1 clears and refills the list, while pageIndex 3 appends
                // below the rows already loaded from pages 1 and 2.
                if (pageIndex == 1) {
                    orderinfos.clear();
                }
                JSONObject jsonObject = json.getJSONObject("data");
                JSONArray array = jsonObject.getJSONArray("items");
                if (array != null) {
                    for (int j = 0; j < array.size(); j++) {
                        // Each element is parsed again from its string form, and null results are
                        // skipped.
                        JSONObject object = JSON.parseObject(array.get(j).toString());
                        if (object != null) {
                            OrderInfo orderInfo = new OrderInfo();
                            // fastjson's getIntValue yields 0 for missing keys, so absent int
                            // fields read as 0, while getString yields null.
                            orderInfo.id = object.getIntValue("id");
                            orderInfo.isShowRedColor = object.getIntValue("isShowRedColor");
                            orderInfo.billNo = object.getString("billNo");
                            orderInfo.title = object.getString("title");
                            orderInfo.name = object.getString("name");
                            orderInfo.status = object.getString("status");
                            orderInfo.newStatuStr = object.getString("newStatuStr");
                            orderInfo.date = object.getString("date");
                            orderInfo.confirmCount = object.getString("confirmCount");
                            orderInfo.notConfirmCount = object.getString("notConfirmCount");
                            // The server's "type" becomes isType; 0 selects the detail activity in
                            // onItemClick and the first tag icon and field layout in the adapter.
                            orderInfo.isType = object.getIntValue("type");
                            orderInfo.isConfirm = object.getIntValue("isConfirm");
                            orderInfo.newStatu = object.getIntValue("newStatu");
                            orderInfo.totalRefuseCount = object.getString("totalRefuseCount");
                            orderinfos.add(orderInfo);
                        }
                    }
                }
                // Called after both the clear and the appends, so a page 1 response with no items
                // shows an empty list.
                orderFormAdatper.notifyDataSetChanged();
                // Filter groups are rebuilt from every list response, including later pages; when
                // fliterModule is absent, entitys ends up empty.
                entitys.clear();
                JSONArray fliterModule = jsonObject.getJSONArray("fliterModule");
                if (fliterModule != null) {
                    for (int j = 0; j < fliterModule.size(); j++) {
                        JSONObject jsonObject1 = fliterModule.getJSONObject(j);
                        AllCustomerEntity mScreen = new AllCustomerEntity();
                        mScreen.name = jsonObject1.getString("name");
                        mScreen.mScreenList = new ArrayList<>();
                        mScreen.number = 3;
                        JSONArray mScreenlist = jsonObject1.getJSONArray("chilModuleRows");
                        if (mScreenlist != null) {
                            for (int i = 0; i < mScreenlist.size(); i++) {
                                JSONObject jsonObject2 = mScreenlist.getJSONObject(i);
                                ChangeScreen change = new ChangeScreen();
                                // Options take their id from "id" and their label from "str", and
                                // they start at state 0, the same value the reset button writes
                                // back.
                                change.id = jsonObject2.getIntValue("id");
                                change.name = jsonObject2.getString("str");
                                change.state = 0;
                                mScreen.mScreenList.add(change);
                            }
                        }
                        entitys.add(mScreen);
                    }
                }
            }

        } else {
            DialogBox.alert(getActivity(), json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int cmd) {
        setLoadingDiaLog(false);
        // Undoes the increment from a failed pull-up so the next pull-up asks for the same page
        // again. Example: page 3 fails, pageIndex returns to 2, and the next pull-up requests 3
        // again. Page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    protected void executeLoad() {
        // 作为首个页签时先于 onCreate 运行, 项目 id 从参数取
        URLHEAD = "/mobilehandle/materialapply/goodsdistribution.ashx?action=newlist&pId=" + getArguments().getInt("id");
        setLoadingDiaLog(true);
        // Restarting at page 1 makes the first load replace any rows already shown.
        pageIndex = 1;
        getData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with isType 0 open DistributionDetailActivity with plain extras; any other type
        // opens BillOfMaterialActivity with a "data" bundle in which the bill id is a string under
        // "djId" and num is 4.
        if (orderinfos.get(position).isType == 0) {
            Intent intent = new Intent(getActivity(), DistributionDetailActivity.class);
            // this.id is needed because the callback parameter id shadows the project id field.
            intent.putExtra("projectId", this.id);
            intent.putExtra("id", orderinfos.get(position).id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), BillOfMaterialActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","配送详情");
            bundle.putString("djId", orderinfos.get(position).id + "");
            bundle.putInt("id", this.id);
            bundle.putInt("num",4);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {//下拉刷新执行
        setLoadingDiaLog(true);
        // A pull-down restarts paging, so onSuccess clears the list before adding rows.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {//上拉加载执行
        setLoadingDiaLog(true);
        // Advanced before the request; onFailure steps it back if the request fails.
        pageIndex++;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_follow:
                Log.e("OrderFormFragment", "onClick: follow");
                break;
            case R.id.tv_order_check:
                Log.e("OrderFormFragment", "onClick: check");
                break;
            // Opens the project materials screen, which uses the same activity as non-zero item
            // types but with num 3 and no bill id.
            case R.id.find_materials_tx:
                Intent intent = new Intent(getContext(), BillOfMaterialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "项目材料");
                bundle.putInt("id", this.id);
                bundle.putInt("num",3);
                intent.putExtra("data", bundle);
                startActivity(intent);
                break;
            case R.id.screen_tx:
                // The copy adds references to the same group objects, so option states changed in
                // the dialog also change the groups in entitys until the next response rebuilds
                // them. It runs only while no dialog exists, so a reused dialog keeps its groups
                // and selections.
                if (alertDialog == null) {
                    mScreenTypeEntity.clear();
                    for (int i = 0; i < entitys.size(); i++) {
                        AllCustomerEntity mScreen = entitys.get(i);
                        mScreenTypeEntity.add(mScreen);
                    }
                }
                showSignsDialog();
                break;
            case R.id.submit_tx:
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // The key is the group name sent by the server, so status takes the value stored
                // for that group; the list then reloads from page 1 with it.
                status = stateselectId.get("签收状态");
                pageIndex = 1;
                getData();
                break;
            case R.id.reset_tx:
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Dropping the dialog makes showSignsDialog inflate a fresh view and adapter;
                // mScreenTypeEntity is not copied again here, only its states are reset.
                alertDialog = null;
                stateselectId.clear();//重置清空
                for (int j = 0; j < mScreenTypeEntity.size(); j++) {
                    List<ChangeScreen> changeScreens = mScreenTypeEntity.get(j).mScreenList;
                    for (int i = 0; i < changeScreens.size(); i++) {
                        changeScreens.get(i).state = 0;
                    }
                }
                showSignsDialog();
                break;
        }
    }

    private void showSignsDialog() {
        // The view, adapter and button listeners are set up once per dialog instance; later calls
        // only show it again.
        if (alertDialog == null) {
            v = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_select_sign_dialog, null);
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle).create();
            alertDialog.setCanceledOnTouchOutside(true);
            ListViewScroll listViewScroll = (ListViewScroll) v.findViewById(R.id.typechild_list);
            listViewScroll.setAdapter(new AllCustomerScreenAdapter(getActivity(), mScreenTypeEntity, stateselectId));
            TextView reset_tx = (TextView) v.findViewById(R.id.reset_tx);
            TextView submit_tx = (TextView) v.findViewById(R.id.submit_tx);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_sign = (TextView) v.findViewById(R.id.tv_sign);
            tv_sign.setVisibility(View.INVISIBLE);
            tv_title.setText("选择状态");
            // The dialog buttons route to this fragment's onClick, where submit_tx and reset_tx
            // are handled.
            reset_tx.setOnClickListener(this);
            submit_tx.setOnClickListener(this);
        }
        alertDialog.show();
        // setContentView comes after show because an AlertDialog installs its own layout the first
        // time it is shown, which would otherwise replace v.
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        // Anchors the dialog at the bottom with full width, like a bottom sheet; the window
        // attributes are changed after show so that they apply to the window now on screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * One bill row as parsed in onSuccess; the counts stay strings, and the adapter parses
     * notConfirmCount as a number only to decide whether its badge is visible.
     */
    private class OrderInfo {
        public int id;
        public int isShowRedColor;
        public String billNo;
        public String title;
        public String name;
        public String status;
        public String newStatuStr;
        public String date;
        public String confirmCount;
        public String notConfirmCount;
        public int isType;
        public int isConfirm;
        public int newStatu;
        public String totalRefuseCount;
    }

    /**
     * getItem returns null and getItemId returns 0, so click handling reads orderinfos by position
     * instead of going through the adapter.
     */
    private class OrderFormAdatper extends BaseAdapter {
        List<OrderInfo> orderinfos;

        public OrderFormAdatper(List<OrderInfo> orderinfos) {
            super();
            this.orderinfos = orderinfos;
        }

        @Override
        public int getCount() {
            return orderinfos == null ? 0 : orderinfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int arg0, View convertView, ViewGroup arg2) {
            OrderViewHolder viewHolder;
            // Rows are recycled through the holder stored in the view tag, so every branch below
            // must set each visibility and color again rather than rely on defaults.
            if (convertView == null) {
                viewHolder = new OrderViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_signharvest_fragment, null);
                viewHolder.signharvest_view = convertView.findViewById(R.id.signharvest_view);
                viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
                viewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
                viewHolder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
                viewHolder.tv_order_people = (TextView) convertView.findViewById(R.id.tv_order_people);
                viewHolder.tv_order_supplier = (TextView) convertView.findViewById(R.id.tv_order_supplier);
                viewHolder.tv_next_date = (TextView) convertView.findViewById(R.id.tv_next_date);
                viewHolder.tv_not_order_count = (TextView) convertView.findViewById(R.id.tv_not_order_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
            }
            if (orderinfos.get(arg0).isShowRedColor == 1) {
                viewHolder.tv_order_number.setTextColor(getActivity().getResources().getColor(R.color.wuse39));
            } else {
                viewHolder.tv_order_number.setTextColor(getActivity().getResources().getColor(R.color.wuse41));
            }
            viewHolder.tv_order_number.setText(orderinfos.get(arg0).billNo);
            viewHolder.tv_order_status.setText(orderinfos.get(arg0).newStatuStr);
            // newStatu 1 uses the gray label color; every other value, 2 included, uses wuse39.
            if (orderinfos.get(arg0).newStatu == 1) {
                viewHolder.tv_order_status.setTextColor(getActivity().getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
            } else if (orderinfos.get(arg0).newStatu == 2) {
                viewHolder.tv_order_status.setTextColor(getActivity().getResources().getColor(R.color.wuse39));
            } else {
                viewHolder.tv_order_status.setTextColor(getActivity().getResources().getColor(R.color.wuse39));
            }
            // Type 0 bills with newStatu 3 show the total refused count, and all other rows show
            // the confirmed count.
            if (orderinfos.get(arg0).isType == 0 && orderinfos.get(arg0).newStatu == 3) {
                viewHolder.tv_order_count.setText("已拒签数量：" + orderinfos.get(arg0).totalRefuseCount);
            } else {
                viewHolder.tv_order_count.setText("已确认数：" + orderinfos.get(arg0).confirmCount);
            }
            viewHolder.tv_order_people.setText("标题：" + orderinfos.get(arg0).title);
            // Type 0 rows show the title and supplier lines and hide the unconfirmed badge, which
            // the check below may change; other types hide title and supplier.
            if (orderinfos.get(arg0).isType == 0) {
                viewHolder.signharvest_view.setBackgroundResource(R.mipmap.icon_sign_materials_list_tag1);
                viewHolder.tv_order_people.setVisibility(View.VISIBLE);
                viewHolder.tv_order_supplier.setVisibility(View.VISIBLE);
                viewHolder.tv_not_order_count.setVisibility(View.GONE);
            } else {
                viewHolder.signharvest_view.setBackgroundResource(R.mipmap.icon_sign_materials_list_tag);
                viewHolder.tv_order_people.setVisibility(View.GONE);
                viewHolder.tv_order_supplier.setVisibility(View.GONE);
            }
            // Example: notConfirmCount "2" shows the badge, "0" hides it, null or empty hides it,
            // and a type 0 row with newStatu 3 hides it whatever the count.
            if (orderinfos.get(arg0).isType == 0 && orderinfos.get(arg0).newStatu == 3) {
                viewHolder.tv_not_order_count.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(orderinfos.get(arg0).notConfirmCount)) {
                if (Double.valueOf(orderinfos.get(arg0).notConfirmCount) > 0) {
                    viewHolder.tv_not_order_count.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_not_order_count.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_not_order_count.setVisibility(View.GONE);
            }
            // The text is set even when the badge is hidden, so a recycled row never shows a stale
            // count once it becomes visible.
            viewHolder.tv_not_order_count.setText(orderinfos.get(arg0).notConfirmCount);
            viewHolder.tv_order_supplier.setText("供应商：" + orderinfos.get(arg0).name);
            viewHolder.tv_next_date.setText("下单时间：" + orderinfos.get(arg0).date);

            return convertView;
        }

        class OrderViewHolder {
            View signharvest_view;
            TextView tv_order_number;
            TextView tv_order_status;
            TextView tv_order_count;
            TextView tv_order_people;
            TextView tv_order_supplier;
            TextView tv_next_date;
            TextView tv_not_order_count;
        }
    }

    /**
     * Stores the project id under "id", the key read by both onCreate and executeLoad.
     */
    public static SignHarvestFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        SignHarvestFragment fragment = new SignHarvestFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
