/*
 * Shows one project's orders as a paged list inside a pull-to-refresh scroll view, and sends each
 * row to a detail screen or an action sheet. executeLoad, pull gestures and EventBus string events
 * all set pageIndex and keyword and then call getData, which posts a paged request tagged 732.
 * onSuccess parses the returned rows into OrderInfo objects and puts them in orderinfos, the same
 * list the adapter draws from, then notifies the adapter. A revoke request, tagged 357, also lands
 * in onSuccess and reloads page 1. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.labor_purchase.LabourPurchaseDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.MaterilsSignForConfirmActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.PurchaseOrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.small_single_fee.AddSmallSingleFeeActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 项目详情--订单列表
 */
public class OrderFormFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener,
        View.OnClickListener {
    private static final String TAG = "OrderFormFragment";
    /**
     * Rebuilt on every getData call from the argument bundle, so it always carries the current
     * project id.
     */
    private String URLHEAD = "";
    private PullToRefreshScrollView mScrollView;//刷新容器
    /**
     * The same list object is passed to the adapter, so it is not reassigned after onCreate; a
     * successful page-1 load clears it and later pages append to it.
     */
    private List<OrderInfo> orderinfos;
    private OrderFormAdapter OrderFormAdapter;
    private ListViewScroll listView;
    /**
     * The project id, sent as the projectId extra when other screens are opened. onItemClick has
     * an id parameter that shadows this field, so it must use this.id.
     */
    private int id;
    /**
     * Set by an OrderKeyword event and cleared only by pull-down. An OrderDetails event or a
     * pull-up keeps it, so later pages stay filtered.
     */
    private String keyword = "";
    /**
     * One-based page number. Pull-up increments it before the request, and a failed list load
     * decrements it again.
     */
    private int pageIndex = 1;//页码

    /**
     * getData reads the project id straight from the arguments, so instances must be built through
     * this factory for requests to work.
     */
    public static OrderFormFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        OrderFormFragment fragment = new OrderFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_fragment_order_form, container, false);
        Bundle bundle = getArguments();
        // Without arguments, id stays 0.
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        // Subscribes onEventMainThread to String events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        listView = (ListViewScroll) view.findViewById(R.id.lv_order_form);
        view.findViewById(R.id.find_materials_tx).setOnClickListener(this);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.plsv_order);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        // Mode.BOTH turns on both gestures: pull-down goes to onPullDownToRefresh and pull-up to
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        orderinfos = new ArrayList<OrderInfo>();
        // The adapter keeps a reference to orderinfos, so it sees what onSuccess clears or appends
        // once notifyDataSetChanged runs.
        OrderFormAdapter = new OrderFormAdapter(orderinfos);
        listView.setAdapter(OrderFormAdapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * 刷新订单列表
     */
    public void onEventMainThread(String str) {
        // The exact match is checked first. OrderDetails reloads page 1 with the current keyword
        // left as it is.
        if (str.equals("OrderDetails")) {
            setLoadingDiaLog(true);
            pageIndex = 1;
            getData();
        } else if (str.contains("OrderKeyword")) {
            // replace removes every occurrence of the marker, not only a leading one. For example,
            // "OrderKeyword=pipe" gives the keyword "pipe", and the list reloads from page 1 with
            // it.
            keyword = str.replace("OrderKeyword=", "");
            setLoadingDiaLog(true);
            pageIndex = 1;
            getData();
        }
    }

    private void getData() {
        // 作为首个页签时 executeLoad 先于 onCreate 运行, 项目 id 直接从参数取
        URLHEAD = "/newmobilehandle/projectdynamic.ashx?action=goodorderv1&projectid=" + getArguments().getInt("id");
        // The keyword goes in the POST body, while the page number and Config.pageSize go through
        // the paged request helper.
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // Request code 732 marks a list load, which onFailure uses to decide whether to roll back
        // pageIndex.
        _Volley().volleyStringRequest_POST_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, map, this);
    }

    @Override
    public void onSuccess(String t, int what) {
        // The loading dialog and the refresh spinner are stopped before the status is checked, so
        // they end for every response status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(t);
        if (object.getIntValue("status") == 200) {
            // 357: 撤销请求的返回
            if (what == 357) {
                // After a revoke succeeds, the list reloads from page 1 and the server message is
                // shown. The old rows stay on screen until that reload answers.
                pageIndex = 1;
                getData();
                ToastUtils.showShortCenterToast(getActivity(), object.getString("msg"));
                return;
            }
            // Page 1 replaces the list and any higher page appends to it. For example, after pages
            // 1 and 2 of 10 rows each, the list holds 20 rows.
            if (pageIndex == 1) {
                orderinfos.clear();
            }
            JSONObject objectData = object.getJSONObject("data");
            JSONArray dataArray = objectData.getJSONArray("rows");
            // When rows is missing, nothing is added but the adapter is still notified. On page 1
            // this leaves the list empty.
            if (dataArray != null) {
                for (int i = 0; i < dataArray.size(); i++) {
                    // Each element is parsed again from its string form, and null results are
                    // skipped. Missing numeric fields read as 0 through getIntValue and
                    // getFloatValue.
                    JSONObject jsonObject = JSON.parseObject(dataArray.get(i).toString());
                    if (jsonObject != null) {
                        OrderInfo info = new OrderInfo();
                        info.id = jsonObject.getIntValue("id");
                        info.billNo = jsonObject.getString("billNo");
                        info.personnelName = jsonObject.getString("personnelName");
                        info.supplierName = jsonObject.getString("supplierName");
                        info.totalQty = jsonObject.getFloatValue("totalQty");
                        info.countStr = jsonObject.getString("countStr");
                        info.postQty = jsonObject.getFloatValue("postQty");
                        info.amount = jsonObject.getString("amount");
                        info.orderCreateTime = jsonObject.getString("orderCreateTime");
                        info.trackingTime = jsonObject.getString("trackingTime");
                        info.remark = jsonObject.getString("remark");
                        info.type = jsonObject.getIntValue("type");
                        info.codeType = jsonObject.getIntValue("codeType");
                        info.confirmStatus = jsonObject.getIntValue("confirmStatus");
                        info.isAllOK = jsonObject.getIntValue("isAllOK");
                        // isViewPrice is read from the data object, not from the row, so every row
                        // in one response gets the same value.
                        info.isViewPrice = objectData.getIntValue("isViewPrice");
                        info.operateBtn = jsonObject.getIntValue("operateBtn");
                        info.isAllOKStr = jsonObject.getString("isAllOKStr");
                        info.color = jsonObject.getString("color");
                        info.billFeeStr = jsonObject.getString("billFeeStr");
                        orderinfos.add(info);
                    }
                }
            }
            OrderFormAdapter.notifyDataSetChanged();
            return;
        } else if (object.getIntValue("status") == 901) {
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        } else {
            DialogBox.alert(getActivity(), object.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object t, int what) {
        // Only a failed list load past page 1 steps back, so the next pull-up asks for the same
        // page again. For example, if a pull-up to page 3 fails, pageIndex returns to 2 and the
        // next pull-up requests page 3 again. A failed revoke (357) leaves pageIndex alone.
        if (what == 732 && pageIndex > 1) {
            pageIndex -= 1;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    protected void executeLoad() {
        // Called as the tab loads. It resets to page 1 and keeps whatever keyword is already set.
        setLoadingDiaLog(true);
        pageIndex = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // codeType 1 is checked before type, so such rows go to LabourPurchaseDetailsActivity
        // whatever their type is. Type 0 and type 1 open the same purchase detail screen with the
        // type passed along. Any other type opens OrderDetailActivity, which gets no type extra.
        if (orderinfos.get(position).codeType == 1) {
            Intent intent = new Intent(getActivity(), LabourPurchaseDetailsActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("id", orderinfos.get(position).id);
            startActivity(intent);
            return;
        }
        if (orderinfos.get(position).type == 0) {
            Intent intent = new Intent(getActivity(), PurchaseOrderDetailActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("numberCount", orderinfos.get(position).postQty);
            intent.putExtra("id", orderinfos.get(position).id);
            intent.putExtra("type", orderinfos.get(position).type);
            startActivity(intent);
        } else if (orderinfos.get(position).type == 1) {
            Intent intent = new Intent(getActivity(), PurchaseOrderDetailActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("numberCount", orderinfos.get(position).postQty);
            intent.putExtra("id", orderinfos.get(position).id);
            intent.putExtra("type", orderinfos.get(position).type);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("numberCount", orderinfos.get(position).postQty);
            intent.putExtra("id", orderinfos.get(position).id);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Pull-down drops the search keyword, so it always brings back the unfiltered first page.
        keyword = "";
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page is advanced before the request. onFailure undoes this if the load fails.
        pageIndex++;
        getData();
    }

    @Override
    public void onClick(View v) {//点击查找材料按钮
        // onCreate gives this listener only to find_materials_tx; the other two cases only write a
        // log line.
        switch (v.getId()) {
            case R.id.find_materials_tx:
                // The project id travels inside the bundle stored under "data", alongside the
                // title, num 3 and a separate type extra of 2.
                Intent intent = new Intent(getContext(), BillOfMaterialActivity.class);
                Bundle bundle = new Bundle();
                //传值
                bundle.putString("title", "项目材料");
                bundle.putInt("id", id);
                bundle.putInt("num", 3);
                intent.putExtra("data", bundle);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_order_check:
                Log.e(TAG, "onClick: check");
                break;
            case R.id.tv_order_follow:
                Log.e(TAG, "onClick: follow");
                break;
        }
    }

    private void showSelectDialog(final int position, int isALLOK) {
        ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // "整单确认" is offered only for type 1 orders with confirmStatus below 2. For example, status
        // 0 or 1 shows the item and status 2 hides it. The other three items are always added.
        if (orderinfos.get(position).type == 1 && orderinfos.get(position).confirmStatus < 2) {
            dialog.addSheetItem("整单确认", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(getActivity(), MaterilsSignForConfirmActivity.class)
                            .putExtra("projectId", id)
                            .putExtra("numberCount", orderinfos.get(position).postQty + 0f)
                            .putExtra("orderId", orderinfos.get(position).id));
                }
            });
        }
        dialog.addSheetItem("订单跟踪", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(getActivity(), OrderTrackingLogActivity.class);
                intent.putExtra("projectId", orderinfos.get(position).id);
                intent.putExtra("logType", 1);
                startActivity(intent);
            }
        });
        dialog.addSheetItem("新增跟单", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(getActivity(), OrderTrackingLogAddActivity.class);
                intent.putExtra("logType", 1);
                intent.putExtra("projectId", orderinfos.get(position).id);
                startActivity(intent);
            }
        });
        // Passes the project id together with the order id, which goes under the goodsid key.
        dialog.addSheetItem("生成小单费", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                startActivity(new Intent(getActivity(), AddSmallSingleFeeActivity.class)
                        .putExtra("projectId", id).putExtra("goodsid", orderinfos.get(position).id));
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so EventBus no longer delivers events to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * getItem returns null and getItemId returns 0, so click handling indexes orderinfos directly
     * instead of using the adapter.
     */
    private class OrderFormAdapter extends BaseAdapter {
        List<OrderInfo> orderinfos;

        public OrderFormAdapter(List<OrderInfo> orderinfos) {
            this.orderinfos = orderinfos;
        }

        @Override
        public int getCount() {
            // A null list counts as empty. The fragment always passes a non-null list.
            return orderinfos == null ? 0 : orderinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            OrderViewHolder holder;
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // a holder stored as the tag.
            if (convertView == null) {
                holder = new OrderViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_fragment_order_form_item, null);
                holder.icon_view = view.findViewById(R.id.icon_view);
                holder.tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
                holder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
                // Saves the layout's original status colors so a recycled row can return to them
                // when an order has no color.
                holder.statusColors = holder.tv_order_status.getTextColors();
                holder.tv_order_count = (TextView) view.findViewById(R.id.tv_order_count);
                holder.tv_order_amount = (TextView) view.findViewById(R.id.tv_order_amount);
                holder.tv_order_people = (TextView) view.findViewById(R.id.tv_order_people);
                holder.tv_order_supplier = (TextView) view.findViewById(R.id.tv_order_supplier);
                holder.tv_order_date = (TextView) view.findViewById(R.id.tv_order_date);
                holder.tv_next_date = (TextView) view.findViewById(R.id.tv_next_date);
                holder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
                holder.btn_more = (Button) view.findViewById(R.id.btn_more);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (OrderViewHolder) convertView.getTag();
            }
            // The icon is chosen first by type, then replaced for codeType 1 rows, so codeType
            // wins.
            if (orderinfos.get(position).type == 0) {
                holder.icon_view.setBackgroundResource(R.mipmap.icon_purchase_order_we);
            } else {
                holder.icon_view.setBackgroundResource(R.mipmap.icon_purchase_order_send);
            }
            // Set on every bind, so a recycled row never keeps an older visibility.
            holder.btn_more.setVisibility(View.VISIBLE);
            if (orderinfos.get(position).codeType == 1) {
                holder.icon_view.setBackgroundResource(R.mipmap.icon_list_tag_service);
            }
            holder.tv_order_number.setText(orderinfos.get(position).billNo);
            holder.tv_order_status.setText(orderinfos.get(position).isAllOKStr);
            holder.tv_order_count.setText("订单数量：" + orderinfos.get(position).countStr);
            // INVISIBLE hides the amount but keeps its space in the layout. The text is still set
            // either way.
            if (orderinfos.get(position).isViewPrice == 0)
                holder.tv_order_amount.setVisibility(View.INVISIBLE);
            else holder.tv_order_amount.setVisibility(View.VISIBLE);
            holder.tv_order_amount.setText("订单金额：¥" + orderinfos.get(position).amount);
            holder.tv_order_supplier.setText("下单人：" + orderinfos.get(position).personnelName);
            holder.tv_order_people.setText("供应商：" + orderinfos.get(position).supplierName);
            holder.tv_order_date.setText("订单日期：" + orderinfos.get(position).orderCreateTime);
            // codeType 1 rows show trackingTime without the "下次跟单" label. Other rows get the
            // label.
            if (orderinfos.get(position).codeType == 1) {
                holder.tv_next_date.setText("" + orderinfos.get(position).trackingTime);
            } else {
                holder.tv_next_date.setText("下次跟单：" + orderinfos.get(position).trackingTime);
            }
            // A non-empty small-order fee replaces the remark line. Only when it is empty does the
            // remark show.
            if (TextUtils.isEmpty(orderinfos.get(position).billFeeStr)) {
                holder.tv_remark.setText("备注：" + orderinfos.get(position).remark);
            } else {
                holder.tv_remark.setText("小单费：" + orderinfos.get(position).billFeeStr);
            }
            if (!TextUtils.isEmpty(orderinfos.get(position).color)) {//判断字体颜色
                // The color string must be in a form Color.parseColor accepts, such as "#FF0000".
                holder.tv_order_status.setTextColor(Color.parseColor(orderinfos.get(position).color));
            } else {
                holder.tv_order_status.setTextColor(holder.statusColors);
            }
            // A new listener is set on each bind, so a recycled button acts on the position it
            // currently shows.
            holder.btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // codeType 1 rows get only a revoke sheet, and only when operateBtn is 1.
                    // Otherwise the tap does nothing. All other rows open the full action sheet.
                    if (orderinfos.get(position).codeType == 1) {
                        if (orderinfos.get(position).operateBtn == 1) {//撤销按钮
                            ActionSheetDialog dialog = new ActionSheetDialog(getContext());
                            dialog.builder();
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.addSheetItem("撤销",
                                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            setLoadingDiaLog(true);
                                            // Tagged 357, so onSuccess reloads page 1 and shows
                                            // the server message instead of parsing rows.
                                            _Volley().volleyRequest_GET("/newmobilehandle/PublicMethod.ashx?action=revokebill&type=6&id=" + orderinfos.get(position).id + "&projectId=" + id, 357, OrderFormFragment.this);
                                        }
                                    }).show();
                        }
                    } else {
                        showSelectDialog(position, orderinfos.get(position).isAllOK);
                    }
                }
            });
            return view;
        }

        /**
         * Holds the row's child views and its default status colors, so recycled rows skip
         * findViewById.
         */
        class OrderViewHolder {
            View icon_view;
            TextView tv_order_number;
            TextView tv_order_status;
            ColorStateList statusColors;
            TextView tv_order_count;
            TextView tv_order_amount;
            TextView tv_order_people;
            TextView tv_order_supplier;
            TextView tv_order_date;
            TextView tv_next_date;
            TextView tv_remark;
            Button btn_more;
        }
    }

    /**
     * One parsed row. type and codeType choose the icon, the detail screen and the actions
     * offered, and isViewPrice controls whether the amount is visible.
     */
    private class OrderInfo {
        public int id;
        public String billNo;
        public String personnelName;
        public String supplierName;
        public float totalQty;
        public String countStr;
        public float postQty;
        public String amount;
        public int isViewPrice;
        public String orderCreateTime;
        public String trackingTime;
        public String remark;
        public int type;
        public int codeType;
        public int confirmStatus;
        public int isAllOK;
        public int operateBtn;
        public String isAllOKStr;
        public String color;
        public String billFeeStr;
    }
}
