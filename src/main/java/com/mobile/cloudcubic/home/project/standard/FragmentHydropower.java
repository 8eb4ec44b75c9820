/*
 * Shows a paged list of items for one category id, which it reads from its arguments. Page 1 loads
 * when the view is created. A pull down, or the "com.mobile.cloudcubic.refresh.all" broadcast,
 * clears the list and reloads page 1. A pull up asks for the next page and appends it. Every
 * request uses tag 355, and setContent adds the parsed rows to setEntity, which the adapter
 * shares. Tapping a row opens HyDropowerActivity with that row's id.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class FragmentHydropower extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, HttpManagerIn {
    private DecorationAdapter adapter;
    private ListViewScroll gencenter_list;// 列表
    private PullToRefreshScrollView mScrollView;
    private List<EntityDecoration> setEntity;
    private LoadingDialog mDialog;
    /**
     * pageIndex counts from 1 and goes to the server as pageindex; each request asks for pageSize
     * (20) rows.
     */
    private int pageIndex = 1, pageSize = 20;
    private int id;//分类id
    private boolean isRegrise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_hydropower_all_fragment, container, false);
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, id stays 0 and the requests use category_id=0.
            id = bundle.getInt("id");
        }
        setEntity = new ArrayList<>();
        initView(view);
        mDialog.show();
        // This is the first load of page 1. Its rows are appended to the empty setEntity created
        // just above.
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=listtoapp&category_id=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRegrise records the registration, so a later resume does not register the receiver
        // again and onDestroy unregisters only after one has happened.
        if (!isRegrise) {
            regFilter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if regFilter ran.
        if (isRegrise) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.cloudcubic.refresh.all");
        getActivity().registerReceiver(mReceiver, filter);
        isRegrise = true;
    }

    private void initView(View view) {
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = view.findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, which map to onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new DecorationAdapter(getActivity(), setEntity, R.layout.home_project_decoration_item);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), HyDropowerActivity.class);
        // The position indexes setEntity directly, since the adapter shows that list in the same
        // order.
        intent.putExtra("id", setEntity.get(position).id);
        getActivity().startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        pageIndex = 1;
        // The list is cleared before the request, so the response refills it from page 1 and is
        // not appended to old rows.
        setEntity.clear();
        adapter.notifyDataSetChanged();
        mDialog.show();
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=listtoapp&category_id=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // The page number moves forward before the request. If the request fails, onFailure moves
        // it back, so page 3 failing returns pageIndex to 2 and the next pull up asks for page 3
        // again.
        pageIndex++;
        mDialog.show();
        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=listtoapp&category_id=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);

    }

    /***
     * 重载刷新
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This does the same reset as a pull down, passing the fragment itself as the callback
            // because this is an anonymous receiver.
            if (intent.getAction().equals("com.mobile.cloudcubic.refresh.all")) {
                pageIndex = 1;
                setEntity.clear();
                adapter.notifyDataSetChanged();
                mDialog.show();
                HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=listtoapp&category_id=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, FragmentHydropower.this);
            }
        }
    };

    @Override
    public void onSuccess(String result, int tag) {
        // Both the dialog and the pull indicator are closed before parsing, on success and on
        // failure, so a refresh does not stay open.
        mDialog.dismiss();
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // The guard keeps pageIndex at 1 or more when a first-page load fails.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mDialog.dismiss();
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Appends the rows of data.row to setEntity. A status other than 200 shows the server message
     * and leaves the list unchanged. A missing row array appends nothing, but the adapter is still
     * notified.
     */
    private void setContent(String result) {
        JSONObject mJson = Utils.jsonIsTrue(result);
        if (mJson.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), mJson.getString("msg"));
            return;
        }
        JSONArray dataArr = JSON.parseArray(JSON.parseObject(mJson.getString("data")).getString("row"));
        if (dataArr != null) {
            for (int i = 0; i < dataArr.size(); i++) {
                JSONObject dataObj = JSON.parseObject(dataArr.get(i).toString());
                EntityDecoration decoration = new EntityDecoration();
                decoration.id = dataObj.getIntValue("id");
                decoration.urlHead = dataObj.getString("img_url");
                decoration.dTitle = dataObj.getString("title");
                // The server's "zhaiyao" field becomes dContent, which the adapter shows as the
                // summary line.
                decoration.dContent = dataObj.getString("zhaiyao");
                setEntity.add(decoration);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the category id under "id", the key that onCreateView reads back.
     */
    public static FragmentHydropower newInstance(int id) {
        FragmentHydropower hydropower = new FragmentHydropower();
        Bundle arg = new Bundle();
        arg.putInt("id", id);
        hydropower.setArguments(arg);
        return hydropower;
    }
}
