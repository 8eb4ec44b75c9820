/*
 * Shows the contacts tab of a tender project as a list with a call button per contact. Unlike the
 * other bid detail tabs, onCreate only registers the receiver and binds views; the first request
 * is sent from executeLoad, an override of SingleBaseFragment. Replies tagged 355 are parsed from
 * tabContent.wlusers into Liaison objects kept in checklist. That list is cleared on page 1 and
 * appended to on later pages, then handed to a new CheckLiaisonAdapter. Pull-down, pull-up and a
 * "BidProjectLiaison" broadcast reload through getData.
 */
package com.mobile.cloudcubic.home.customer.bid.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.bid.entity.Liaison;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class BidProjectLiaisonFragment extends SingleBaseFragment
        implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    //tab下标
    private int index;
    //项目id
    private int id;
    private PullToRefreshScrollView mScrollView;
    private LinearLayout checkLiaisonLinear;
    /**
     * List widget that receives a new CheckLiaisonAdapter after each accepted reply.
     */
    private ListViewScroll gencenter_list;

    /**
     * Set once regFilter registers mReceiver; onDestroy checks it before unregistering.
     */
    private boolean isRegrise;
    /**
     * Page number sent as pageindex; setContent clears checklist only when it is 1.
     */
    private int pageIndex = 1;

    /**
     * Contacts gathered across pages; the adapter holds this same list object.
     */
    private List<Liaison> checklist = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater savedInstanceState, ViewGroup container, Bundle bundle) {
        View view = savedInstanceState.inflate(R.layout.home_customer_bid_bidcustomerdetailsliaison_fragment, container, false);

        Bundle args = getArguments();
        if (args != null) {
            id = args.getInt("id");
            index = args.getInt("index");
        }
        regFilter();
        initView(view);
        // No request is sent here; loading is left to executeLoad.
        return view;
    }

    private void initView(View view) {
        checkLiaisonLinear = view.findViewById(R.id.check_liaison_linear);
        checkLiaisonLinear.setOnClickListener(this);

        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        gencenter_list = view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
    }

    @Override
    protected void executeLoad() {
        // The only place outside refresh and broadcast that starts a load for this tab.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        // Tagged 355 so onSuccess routes the reply to setContent.
        HttpClientManager.getInstance().volleyRequest_GET("/mobilehandle/tender/tenderProject.ashx?action=detail&" + "projectId=" + id + "&tabIndex=" + index + "&pageindex=" + pageIndex + "&pageSize=" + Config.pageSize, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes setContent drop the old contacts before adding new ones.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Later pages append: e.g. 10 contacts on page 1, then pull-up sets page 2 and its
        // contacts are added after those 10.
        pageIndex++;
        getData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(String content, int leve) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only replies to the request tagged 355 are parsed.
        if (leve == 355) {
            setContent(content);
        }
    }

    @Override
    public void onFailure(Object msg, int leve) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure keeps the current list and shows a short toast.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void setContent(String content) {
        JSONObject jsonObject = Utils.jsonIsTrue(content);
        // A non-200 status alerts with the server's msg and returns, leaving checklist and the
        // list unchanged.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        JSONObject json = JSON.parseObject(jsonObject.getString("data"));
        JSONObject tabContentobj = JSON.parseObject(json.getString("tabContent"));

        // Clearing only on page 1 is what lets later pages accumulate.
        if (pageIndex == 1) {
            checklist.clear();
        }

        // If wlusers parses to null, nothing is added but the adapter is still reset below.
        JSONArray wlusersArray = JSON.parseArray(tabContentobj.getString("wlusers"));
        if (wlusersArray != null) {
            for (int i = 0; i < wlusersArray.size(); i++) {
                JSONObject wlusersobj = wlusersArray.getJSONObject(i);
                Liaison booklist = new Liaison();
                // first is read as an int; the adapter shows the flow view only when it equals 1.
                booklist.first = wlusersobj.getIntValue("first");
                booklist.id = wlusersobj.getString("id");
                booklist.name = wlusersobj.getString("name");
                booklist.mobile = wlusersobj.getString("mobile");
                checklist.add(booklist);
            }
        }
        // A new adapter wraps the shared list each time instead of notifying the previous one.
        gencenter_list.setAdapter(new CheckLiaisonAdapter(getActivity(), checklist));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if regFilter registered the receiver.
        if (isRegrise)
            getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter dynamicFilter = new IntentFilter();
        dynamicFilter.addAction("BidProjectLiaison");
        getActivity().registerReceiver(mReceiver, dynamicFilter);
        isRegrise = true;
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1, so the list is rebuilt rather than appended.
            if (intent.getAction().equals("BidProjectLiaison")) {
                pageIndex = 1;
                getData();
            }
        }
    };

    /**
     * Stores the project id and tab position under the keys onCreate reads as id and index.
     */
    public static BidProjectLiaisonFragment newInstance(int id, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("index", position);
        BidProjectLiaisonFragment fragment = new BidProjectLiaisonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 选择相关联系人
     */
    private class CheckLiaisonAdapter extends BaseAdapter {
        /**
         * Same list object as checklist, so appends made after construction change what getCount
         * reports.
         */
        private List<Liaison> general;
        private Activity mContext;

        public CheckLiaisonAdapter(Activity context, List<Liaison> list) {
            this.mContext = context;
            this.general = list;
        }

        @Override
        public int getCount() {
            return general.size();
        }

        @Override
        public Object getItem(int position) {
            return general.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused through the ViewHolder kept in the tag; every
            // field is reset below, so flow's visibility is set in both branches.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_bid_checkliaison_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                holder.flow = (TextView) convertView.findViewById(R.id.flow_tx);
                holder.go = (TextView) convertView.findViewById(R.id.go_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(general.get(position).name);

            // Call button is always shown, whatever the contact's first value.
            holder.go.setVisibility(View.VISIBLE);
            if (general.get(position).first == 1) {
                holder.flow.setVisibility(View.VISIBLE);
            } else {
                holder.flow.setVisibility(View.GONE);
            }

            holder.go.setBackgroundResource(R.mipmap.icon_bid_customer_call);
            // Fixes the call button at 20dp by 20dp.
            DynamicView.dynamicSizeLinear(Utils.dp2px(mContext, 20), Utils.dp2px(mContext, 20), holder.go);
            // A new listener is attached on every bind, so a reused row dials the mobile of its
            // current position, not the one it was first built for.
            holder.go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials through the enclosing fragment's activity, not the adapter's mContext.
                    DialPhoneConstants.getInstance().setDial(getActivity(), general.get(position).mobile);
                }
            });

            return convertView;
        }

        /**
         * Holds the name, flow and call views found once per inflated row.
         */
        class ViewHolder {
            public TextView name, flow, go;
        }
    }
}
