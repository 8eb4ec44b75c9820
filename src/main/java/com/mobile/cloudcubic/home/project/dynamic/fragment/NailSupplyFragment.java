/*
 * Shows a paged list of order records for one project and opens each record's detail screen. The
 * project id comes from the "id" argument, and each request is URLHEAD plus pageIndex and
 * Config.pageSize under flag 732. pageIndex is reset to 1 by executeLoad, pull-down and the
 * "NailSupplyList" event. Pull-up increases it, and a failed or non-200 response for a later page
 * takes it back one step. Page 1 replaces orderinfos and later pages append to it. The adapter
 * holds the same list and picks the icon, status colour and totals visibility from jgType and
 * state.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.project.dynamic.nailsupply.NailSupplyDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.nailsupply.NewScatteredProcurementActivity;
import com.mobile.cloudcubic.home.project.dynamic.nailsupply.ScatteredProcurementMaterialListActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NailSupplyFragment extends SingleBaseFragment implements
        PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshScrollView mScrollView;
    /**
     * Project id from the "id" argument; it is built into URLHEAD and passed as projectId to the
     * screens opened from here.
     */
    private int id;
    private ListViewScroll listView;
    private Button addBtn;
    /**
     * Created in onCreate and handed to the adapter as the same object, so appending and then
     * notifying is enough to redraw.
     */
    private List<OrderInfo> orderinfos;
    private OrderFormAdatper orderFormAdatper;
    /**
     * Base list URL holding the project id; page number and page size are passed separately to the
     * paged request.
     */
    private String URLHEAD = "";
    /**
     * One-based page number of the last requested page, shared by every request path and by the
     * rollback in onSuccess and onFailure.
     */
    private int pageIndex = 1;
    private static final String TAG = "OrderFormFragment";

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_project_dynamic_fragment_nailsupply, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        EventBus.getDefault().register(this);
        // Built from the id just read, so a request sent after this point asks for this project.
        URLHEAD = "/newmobilehandle/JGHandler.ashx?action=jgorderlist&projectid=" + id;
        addBtn = (Button) rootView.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);
        listView = (ListViewScroll) rootView.findViewById(R.id.lv_order_form);
        ScrollConstants.setListViewEmpty(listView, getActivity());//防止listView显示空数据闪一下

        mScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.plsv_order);
        ScrollConstants.setAppBarScroll(getActivity(), mScrollView);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        // The list exists only after onCreate runs, and onSuccess writes to it.
        orderinfos = new ArrayList<>();
        orderFormAdatper = new OrderFormAdatper(getContext(), orderinfos);
        listView.setAdapter(orderFormAdatper);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * Only the exact string "NailSupplyList" restarts from page 1, with the loading dialog shown.
     */
    public void onEventMainThread(String Refresh) {
        if (Refresh.equals("NailSupplyList")) {
            setLoadingDiaLog(true);
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
        }
    }

    @Override
    public void onSuccess(String s, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(s);
        // Status is checked before the flag. A non-200 answer to a later page undoes the pull-up
        // increment, so if page 3 fails pageIndex returns to 2 and the next pull-up asks for 3
        // again.
        if (object.getIntValue("status") != 200) {
            if (flag == 732 && pageIndex > 1) {
                pageIndex -= 1;
            }
            DialogBox.alert(getActivity(), object.getString("msg"));
            return;
        }
        // A 357 response binds no rows; it restarts the list at page 1 and shows the server
        // message as a centred toast.
        if (flag == 357) {
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
            ToastUtils.showShortCenterToast(getActivity(), object.getString("msg"));
            return;
        }
        // Page 1 replaces the list and later pages append to it; because the clear happens only
        // after a 200 status, a failed refresh keeps the old rows.
        if (pageIndex == 1) {
            orderinfos.clear();
        }
        // Rows are read from data.rows; when rows is absent nothing is added, but the adapter is
        // still notified.
        JSONArray array = object.getJSONObject("data").getJSONArray("rows");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Each row is turned back into a string and parsed again; null results are
                // skipped.
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    OrderInfo structure = new OrderInfo();
                    structure.id = obj.getIntValue("id");
                    structure.billNo = obj.getString("billNo");
                    // The server keys name, date and state are stored as supplierName,
                    // trackingTime and isAllOK.
                    structure.supplierName = obj.getString("name");
                    structure.trackingTime = obj.getString("date");
                    structure.signCount = obj.getString("signCount");
                    structure.signAmount = obj.getString("signAmount");
                    // getFloatValue gives 0 for a missing key, so the totals show 0.0 rather than
                    // failing.
                    structure.totalQty = obj.getFloatValue("totalQty");
                    structure.totalAmount = obj.getFloatValue("totalAmount");
                    structure.jgType = obj.getIntValue("jgType");
                    structure.isAllOK = obj.getIntValue("state");// 0 跟踪中 1 已通知 2 已到齐 3已拒绝 4已驳回
                    structure.isAllOKStr = obj.getString("stateStr");
                    orderinfos.add(structure);
                }
            }
        }
        // Redraws once after the whole page is added rather than once for each row.
        orderFormAdatper.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object o, int flag) {
        // Same rollback as for a non-200 answer, so a failed pull-up does not skip a page.
        if (flag == 732 && pageIndex > 1) {
            pageIndex -= 1;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    protected void executeLoad() {
        // 作为首个页签时先于 onCreate 运行, 项目 id 从参数取
        URLHEAD = "/newmobilehandle/JGHandler.ashx?action=jgorderlist&projectid=" + getArguments().getInt("id");
        // Always restarts at page 1, dropping any pages added by earlier pull-ups once the
        // response arrives.
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // jgType 0 opens NailSupplyDetailsActivity with the record id under "id". Any other value
        // opens ScatteredProcurementMaterialListActivity with "orderId" and the state code as
        // "state".
        if (orderinfos.get(position).jgType == 0) {
            Intent intent = new Intent(getActivity(), NailSupplyDetailsActivity.class);
            intent.putExtra("projectId", id);
            intent.putExtra("id", orderinfos.get(position).id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ScatteredProcurementMaterialListActivity.class);
            intent.putExtra("projectId", id);
            intent.putExtra("orderId", orderinfos.get(position).id);
            intent.putExtra("state", orderinfos.get(position).isAllOK);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Resetting to page 1 makes the next successful response replace the whole list.
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // The page is increased before sending; onSuccess and onFailure decrease it again if this
        // page fails, and an empty page simply appends nothing.
        pageIndex += 1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onClick(View v) {
        // In this class only addBtn is given this listener; the other two cases only write a log
        // line.
        switch (v.getId()) {
            case R.id.add_btn:
                // Opens the new-record screen for this project, passing the id as "projectId".
                startActivity(new Intent(getActivity(), NewScatteredProcurementActivity.class)
                        .putExtra("projectId", id));
                break;
            case R.id.tv_order_check:
                Log.e(TAG, "onClick: check");
                break;
            case R.id.tv_order_follow:
                Log.e(TAG, "onClick: follow");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy, which pairs with the register call made in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the project id into the arguments, which onCreate and executeLoad both read under "id".
     */
    public static NailSupplyFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        NailSupplyFragment fragment = new NailSupplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Holder for one row filled in onSuccess. The public fields are read directly by the adapter
     * and by onItemClick.
     */
    private class OrderInfo {
        public int id;
        public String billNo;
        public String supplierName;
        public String trackingTime;
        public String signCount;
        public String signAmount;
        public float totalQty;
        public float totalAmount;
        public int jgType; //0链接供应商订单  1散采
        public int isAllOK; //0 跟踪中 1 已通知 2 已到齐 3已拒绝 4已驳回
        public String isAllOKStr;
    }

    //订单列表适配器
    private class OrderFormAdatper extends BaseAdapter {
        private Context context;
        private List<OrderInfo> orderinfos;

        /**
         * Keeps the same list object as the fragment, so the rows always match orderinfos.
         */
        public OrderFormAdatper(Context context, List<OrderInfo> orderinfos) {
            this.context = context;
            this.orderinfos = orderinfos;
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null, so the list view can be bound before any data
            // arrives.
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
            OrderViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new OrderViewHolder();
                // Rows are inflated with the fragment's activity, while the status colours come
                // from the context given to the constructor.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_fragment_nailsupply_item, null);
                viewHolder.type_icon_view = convertView.findViewById(R.id.type_icon_view);
                viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
                viewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
                viewHolder.tv_order_supplier = (TextView) convertView.findViewById(R.id.tv_order_supplier);
                viewHolder.tv_order_date = (TextView) convertView.findViewById(R.id.tv_order_date);
                viewHolder.tv_next_count = (TextView) convertView.findViewById(R.id.tv_next_count);
                viewHolder.tv_next_money = (TextView) convertView.findViewById(R.id.tv_next_money);
                viewHolder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
            }
            // Icon by jgType: 0 gets the tag1 image and any other value gets the plain tag image.
            if (orderinfos.get(position).jgType == 0) {
                viewHolder.type_icon_view.setBackgroundResource(R.mipmap.icon_nailsupply_materials_list_tag1);
            } else {
                viewHolder.type_icon_view.setBackgroundResource(R.mipmap.icon_nailsupply_materials_list_tag);
            }
            viewHolder.tv_order_number.setText(orderinfos.get(position).billNo);
            viewHolder.tv_order_status.setText(orderinfos.get(position).isAllOKStr);
            // Reset to VISIBLE on every bind because a recycled row from state 2 would otherwise
            // stay hidden.
            viewHolder.tv_order_count.setVisibility(View.VISIBLE);
            // States 0 and 1, and any state other than 2, use the same wuse39 colour; only state 2
            // is grey and also hides the totals line.
            if (orderinfos.get(position).isAllOK == 0) {
                viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.wuse39));
            } else if (orderinfos.get(position).isAllOK == 1) {
                viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.wuse39));
            } else if (orderinfos.get(position).isAllOK == 2) {
                viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                viewHolder.tv_order_count.setVisibility(View.GONE);
            } else {
                viewHolder.tv_order_status.setTextColor(context.getResources().getColor(R.color.wuse39));
            }
            viewHolder.tv_order_supplier.setText("供应商：" + orderinfos.get(position).supplierName);
            viewHolder.tv_order_date.setText("下单时间：" + orderinfos.get(position).trackingTime);
            viewHolder.tv_next_count.setText("已收货数：" + orderinfos.get(position).signCount);
            viewHolder.tv_next_money.setText("已收金额：￥" + orderinfos.get(position).signAmount);
            // Float values are joined as text, so totalQty 3 and totalAmount 12.5 give "3.0 |
            // ￥12.5".
            viewHolder.tv_order_count.setText(orderinfos.get(position).totalQty + " | ￥" + orderinfos.get(position).totalAmount);
            return convertView;
        }

        /**
         * Caches the eight views of one row, stored as the row's tag so a recycled row skips the
         * findViewById lookups.
         */
        class OrderViewHolder {
            View type_icon_view;
            TextView tv_order_number;
            TextView tv_order_status;//0 跟踪中 1 已通知 2 已到齐 3已拒绝 4已驳回
            TextView tv_order_supplier;
            TextView tv_order_date;
            TextView tv_next_count;
            TextView tv_next_money;
            TextView tv_order_count;
        }
    }

}
