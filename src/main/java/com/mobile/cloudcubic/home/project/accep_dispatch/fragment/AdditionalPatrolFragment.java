/*
 * Shows the extra patrol projects attached to an acceptance application as a swipe-to-delete list,
 * with a static map image above it that marks their positions. The first JSON reply comes in
 * through the fragment arguments set by newInstance and is parsed by setDataContent during
 * onCreate, so the first display needs no request. A pull-down refresh fetches the detail reply
 * again under request code 355, and onSuccess passes it back into setDataContent. mList is shared
 * by the adapter, the delete menu, onActivityResult and getList, and each change to it is followed
 * by notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.project.accep_dispatch.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.project.accep_dispatch.ApplyAcceptanceMapActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.adapter.AdditionalPatrolProjectAdapter;
import com.mobile.cloudcubic.home.project.accep_dispatch.entity.AdditionalPatrolProject;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请验收的附加巡查项目界面
 */
public class AdditionalPatrolFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView mScrollView;
    private SideslipListView gencenter_list;
    private AdditionalPatrolProjectAdapter adapter;
    private RelativeLayout range_rela;
    private ImageView rangeImg;
    private LinearLayout sign_history_linear;

    /**
     * The list the adapter draws from; it is changed in place and never replaced, so the adapter
     * and callers of getList always see the current rows.
     */
    private List<AdditionalPatrolProject> mList = new ArrayList<AdditionalPatrolProject>();
    /**
     * Filled only by setContent, which appends to it and never clears it.
     */
    ArrayList<CurrencyEntity> choiselist = new ArrayList<CurrencyEntity>();
    /**
     * Only ever set to 1 in this class, so every successful parse in setDataContent clears mList
     * before refilling it.
     */
    private int pageIndex = 1;
    /**
     * Project id from the arguments; it is sent as the id query parameter and passed to the map
     * screen. The id parameter of onItemClick hides this field inside that method.
     */
    private int id;
    private String goResult;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is null unless arguments were set, so the fragment must be created through
        // newInstance.
        id = getArguments().getInt("projectId");
        goResult = getArguments().getString("goResult");
        View convertView = inflater.inflate(R.layout.home_project_accep_dispatch_fragment_additionalpatrol_fragment, null);
        initViews(convertView);
        // Runs after initViews because setDataContent needs the adapter and rangeImg to exist.
        setDataContent(goResult);
        return convertView;
    }

    ///获取验收消息详情
    private void getData() {
        // The loading dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        // 355 is the request code onSuccess checks before it hands the reply to setDataContent.
        _Volley().volleyRequest_GET("/newmobilehandle/applyAccept.ashx?action=detail&v=1.0&id=" + id + "", 355, this);
    }
    /**
     * Returns the live list, not a copy, so the caller sees deletions and additions made here.
     */
    public List<AdditionalPatrolProject> getList() {
        return mList;
    }

    private void initViews(View convertView) {
        range_rela = (RelativeLayout) convertView.findViewById(R.id.range_rela);
        // Sets the map container to full width and to a height from Utils.getUISize with factor
        // 0.4.
        DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.4), range_rela);
        rangeImg = (ImageView) convertView.findViewById(R.id.range_img);
        sign_history_linear = (LinearLayout) convertView.findViewById(R.id.sign_history_linear);
        sign_history_linear.setOnClickListener(this);

        // 下拉刷新
        mScrollView = (PullToRefreshScrollView) convertView.findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull directions, but only pulling down loads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resets the page so the reply replaces the list instead of adding to it.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling up loads nothing more; it only ends the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });

        gencenter_list = (SideslipListView) convertView.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        // The adapter holds the same mList instance, so notifyDataSetChanged is enough to redraw
        // after any change.
        adapter = new AdditionalPatrolProjectAdapter(getActivity(), mList);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            // Each row gets one red delete button, 100dp wide.
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                item.setWidth(Utils.dp2px(getContext(), 100));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        };
        gencenter_list.setMenuCreator(menuCreator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                new AlertDialog(getContext()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该巡检项目？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position captured at swipe time is removed only when the
                                // user confirms. Cancelling leaves the list unchanged.
                                mList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        // The refresh indicator is ended for every request code, before the reply is routed.
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            setDataContent(result);
        } else if (requestCode == 357) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), error);
    }

    /**
     * The parameter hides the goResult field; it is either the initial argument or a fresh network
     * reply.
     */
    private void setDataContent(String goResult) {
        JSONObject jsonobject = Utils.jsonIsTrue(goResult);
        // When the status is not 200, the message is shown and the method returns, so the old list
        // and map stay as they were.
        if (jsonobject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonobject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(jsonobject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
        String latlngs = "";
        // When rows is missing, the list is left as it is, but the adapter is still notified and
        // the map falls back to the user's own position.
        if (jsonArray != null) {
            if (pageIndex == 1) {
                mList.clear();
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                AdditionalPatrolProject entity = new AdditionalPatrolProject();
                entity.id = obj.getIntValue("id");
                entity.projectName = obj.getString("projectName");
                entity.projectAddress = obj.getString("projectAddress");
                entity.customerName = obj.getString("clientName");
                // Latitude and longitude are only parsed when their strings are non-empty.
                if(!TextUtils.isEmpty(obj.getString("lat"))){
                    entity.lat= obj.getDoubleValue("lat");
                }
                if(!TextUtils.isEmpty(obj.getString("lon"))){
                    entity.lon= obj.getDoubleValue("lon");
                }
                // Only rows with a positive latitude add a marker. For example, rows (lon 113.9,
                // lat 22.5), (lat 0) and (lon 114.0, lat 23.1) give "113.9,22.5;114.0,23.1".
                if (entity.lat > 0) {
                    if (TextUtils.isEmpty(latlngs)) {
                        latlngs = entity.lon + "," + entity.lat;
                    } else {
                        latlngs += ";" + entity.lon + "," + entity.lat;
                    }
                }
                mList.add(entity);
            }
        }
        adapter.notifyDataSetChanged();
        // With no markers, the map centres on the stored "latitude,longitude" preference at zoom
        // 15. Otherwise it plots every collected point at zoom 4, which is wide enough for points
        // far apart.
        if (TextUtils.isEmpty(latlngs)) {
            String cordinate = SharePreferencesUtils.getBasePreferencesStr(getActivity(), "latitude,longitude");
            String url = "https://restapi.amap.com/v3/staticmap?zoom=15&size=1000*400&markers=-1,https://assets.example/image/icon_map_myplace.png,0:" + cordinate + "&key=YOUR_AMAP_KEY";
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(url, rangeImg);
        } else {
            String url = "https://restapi.amap.com/v3/staticmap?zoom=4&size=1000*400&markers=-1,https://assets.example/image/icon_apply_inspection2.png,0:" + latlngs + "&key=YOUR_AMAP_KEY";
            ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(url, rangeImg);
        }
    }

    /**
     * Uses the same status check and rows layout as setDataContent, but appends to choiselist on
     * every call, so repeated replies add duplicate entries.
     */
    private void setContent(String goResult) {
        JSONObject jsonobject = Utils.jsonIsTrue(goResult);
        if (jsonobject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonobject.getString("msg"));
            return;
        }
        JSONObject object = JSON.parseObject(jsonobject.getString("data"));
        JSONArray jsonArray = JSON.parseArray(object.getString("rows"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = JSON.parseObject(jsonArray.get(i).toString());
                CurrencyEntity entity = new CurrencyEntity();
                entity.id = obj.getIntValue("id");
                entity.name = obj.getString("name");
                entity.quantity = obj.getIntValue("quantity");
                choiselist.add(entity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_history_linear:
                // Opens the map screen for the same project id that was used in the detail
                // request.
                Intent findIntent = new Intent(getContext(), ApplyAcceptanceMapActivity.class);
                findIntent.putExtra("id", id);
                startActivity(findIntent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Rows are added only when request code 5475 comes back with result code 5414.
            case 5475:
                if (resultCode == 5414) {
                    int pos = -1;
                    for (int i = 0; i < mList.size(); i++) {
                        // A missing projectId extra defaults to 0 and then matches any row whose
                        // id is 0.
                        if (mList.get(i).id == data.getIntExtra("projectId", 0)) {
                            pos = i;
                            break;
                        }
                    }
                    // Adds the returned project only if its id is not already listed. The new row
                    // has no coordinates, and the map image is not redrawn.
                    if (pos == -1) {
                        AdditionalPatrolProject entity = new AdditionalPatrolProject();
                        entity.id = data.getIntExtra("projectId", 0);
                        entity.projectName = data.getStringExtra("projectName");
                        entity.projectAddress = data.getStringExtra("projectAddress");
                        entity.customerName = data.getStringExtra("customerName");
                        mList.add(entity);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Stores the project id and the raw JSON reply as arguments, where onCreate reads them back.
     */
    public static AdditionalPatrolFragment newInstance(int projectId, String goResult) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putString("goResult", goResult);
        AdditionalPatrolFragment newFragment = new AdditionalPatrolFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }
}
