/*
 * Shows a project's owner material selection records as a paged, pull-to-refresh list and keeps
 * that list in step with the server. List pages are fetched with request code 357 and parsed by
 * setContent, which fills mList for the adapter. Deleting a row sends request code 732, and when
 * that succeeds the list resets to page 1 and is fetched again. The adapter calls back into this
 * fragment for row taps, edits and deletes, and a "project_owner_selection" broadcast also reloads
 * from page 1. executeLoad and onCreate pass work through isExecuteLoad, so the first fetch waits
 * until projectId has been read from the arguments.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.StageSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.list_new.NewOwnerMaterialSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.list_new.NewOwnerMaterialSelectionEditActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.OwnerSelectionNewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.OwnerSelectionEntity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerListener;

import java.util.ArrayList;
import java.util.List;

public class OwnerSelectionNewFragment extends SingleBaseFragment implements OwnerSelectionNewAdapter.OwnerStatusListens,View.OnClickListener {

    private ImageView nocontent_img;
    private TextView addTx;

    private RecyclerViewLayout swipeRefreshLayout;

    private OwnerSelectionNewAdapter mAdapter;

    /**
     * Rows of every page loaded so far, passed to the adapter when it is created. Page 1 replaces
     * the contents and later pages append to them. The positions the adapter reports index into
     * this list.
     */
    private List<OwnerSelectionEntity> mList = new ArrayList<>();

    /**
     * 1-based page number sent with each list request. Load-more raises it, while refresh,
     * broadcasts and successful deletes set it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Read from the "projectId" argument, which Bundle.getInt returns as 0 when absent.
     * executeLoad treats 0 as not read yet.
     */
    private int projectId;
    private String projectName;
    private AcceptanceBroad broad;


    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_owner_selection_new_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            projectName = bundle.getString("projectName");
        }
        // The receiver is registered with the host activity here and unregistered in onDestroy, so
        // the two calls must stay paired.
        broad = new AcceptanceBroad();
        IntentFilter filter = new IntentFilter("project_owner_selection");
        getActivity().registerReceiver(broad,filter);
        initView(view);
        // executeLoad 早于此处运行时（项目 id 尚未读到）只记下 isExecuteLoad，在此加载
        if (isExecuteLoad == 1) {
            getData();
        }
        return view;
    }

    private void initView(View view) {
        addTx = view.findViewById(R.id.add_tx);
        addTx.setOnClickListener(this);
        nocontent_img = view.findViewById(R.id.nocontent_img);

        // The empty-state image takes the full screen width and 58% of the screen height, for
        // example 1080 by 1160 on a 1080 by 2000 screen.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        swipeRefreshLayout = view.findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setLinearLayoutManager(getActivity());

        mAdapter = new OwnerSelectionNewAdapter(getActivity(), mList);
        // The adapter reports edits, deletes and row taps back through onClick(int, int) and
        // onItemClick below.
        mAdapter.setFollowListens(this);

        swipeRefreshLayout.setAdapter(mAdapter);


        swipeRefreshLayout.setRefreshRecyclerListener(new RefreshRecyclerListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onMore() {
                // Load-more asks for the next page only once at least 20 rows are held. With fewer
                // rows, it reloads page 1 if a later page is current, and does nothing on page 1.
                // For example, 12 rows on page 1 leave pageIndex at 1 and send no request.
                if (mList.size() >= 20) {
                    pageIndex++;
                    getData();
                } else {
                    if (pageIndex != 1) {
                        pageIndex = 1;
                        getData();
                    }
                }
            }
        });

    }


    /**
     * Requests page pageIndex, of size Config.pageSize, for this project. The reply comes back to
     * onSuccess or onFailure under request code 357.
     */
    private void getData() {
        String url = "//mobileHandle/materialcategory/clientchosematerial.ashx?action=list&projectId=" + projectId;
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    /**
     * Set to 1 when executeLoad runs before projectId is known, so that onCreate makes the
     * deferred first fetch.
     */
    private int isExecuteLoad;

    @Override
    protected void executeLoad() {
        // projectId 0 means the arguments are not read yet: isExecuteLoad makes onCreate load.
        if (projectId != 0) {
            setLoadingDiaLog(true);
            getData();
        } else {
            isExecuteLoad = 1;
        }
    }

    @Override
    public void onClick(View view) {
        // addTx is the view given this listener, so a click here opens the new-selection screen
        // with this project's id and name.
        Intent intent = new Intent(getContext(), NewOwnerMaterialSelectionActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName", projectName);
        startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Parses one list reply. On status 200 it sets the add button, maps each item of "data.row" to
     * an entity with its attachments, refreshes the adapter and switches between the list and the
     * empty image. Any other status shows the server's "msg" in a dialog.
     */
    private void setContent(String result) {
        JSONObject jo = Utils.jsonIsTrue(result);
        if (jo.getIntValue("status") == 200) {
            if (mList == null)
                mList = new ArrayList<>();
            // "data" is checked before page 1 is cleared. If "data" is missing, the method returns
            // with the rows and the adapter unchanged.
            JSONObject object = JSON.parseObject(jo.getString("data"));
            if (object == null) {
                return;
            }
            if (pageIndex == 1)
                mList.clear();

            // An "isHideOperate" of 1 hides the add button. Any other value, including a missing
            // one read as 0, shows it.
            if (object.getIntValue("isHideOperate") == 1){
                addTx.setVisibility(View.GONE);
            }else {
                addTx.setVisibility(View.VISIBLE);
            }
            JSONArray jsonArray = JSON.parseArray(object.getString("row"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = JSON.parseObject(jsonArray.get(i).toString());

                    OwnerSelectionEntity entity = new OwnerSelectionEntity();
                    entity.id = jsonObject.getIntValue("id");
                    entity.name = jsonObject.getString("name");
                    entity.createTime = jsonObject.getString("createTime");
                    entity.createUserName = jsonObject.getString("createUserName");
                    entity.statusStr = jsonObject.getString("statusStr");
                    entity.color = jsonObject.getString("color");
                    entity.isOperate = jsonObject.getIntValue("isOperate");
                    entity.attachCount = jsonObject.getIntValue("attachCount");

                    JSONArray array = JSON.parseArray(jsonObject.getString("attachRow"));
                    if (array != null) {
                        for (int j = 0; j < array.size(); j++) {
                            JSONObject obj = array.getJSONObject(j);
                            PicsItems items = new PicsItems();
                            // A non-empty "isVR" string marks the attachment as a panorama (1) and
                            // is also kept as panoramaStr. An empty or missing one gives 0.
                            items.isPanorama = !TextUtils.isEmpty(obj.getString("isVR")) ? 1 : 0;
                            items.panoramaStr = obj.getString("isVR");
                            items.shareTitle = obj.getString("title");
                            // The path is trimmed of surrounding spaces before
                            // Utils.getImageFileUrl builds the image address from it.
                            items.setImg_url(Utils.getImageFileUrl(obj.getString("path").trim()));
                            entity.pics.add(items);
                        }
                    }

                    mList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();

            // The check covers the whole accumulated list, so a later page with no rows still
            // leaves the earlier rows visible.
            if (mList == null || mList.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            DialogBox.alert(getActivity(), jo.getString("msg"));
        }
    }


    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        try {
            // A failure while ending the refresh animation is printed and does not stop the reply
            // from being handled.
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestCode == 357) {
            setContent(result);
        }else if (requestCode == 732){
            JSONObject jo = Utils.jsonIsTrue(result);
            if (jo.getIntValue("status") == 200) {
                pageIndex = 1;
                getData();
                ToastUtils.showShortCenterToast(getActivity(), jo.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jo.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object o, int requestCode) {
        setLoadingDiaLog(false);
        // A failed list page is asked for again on the next load-more.
        if (requestCode == 357 && pageIndex > 1) {
            pageIndex--;
        }
        // A failure shows the empty image and hides the list only when no rows are loaded.
        if (mList == null || mList.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mList == null)
            mList = new ArrayList<>();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Stores projectId and projectName under the same keys that onCreate reads back.
     */
    public static OwnerSelectionNewFragment newInstance(int projectId, String projectName) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putString("projectName", projectName);
        OwnerSelectionNewFragment fragment = new OwnerSelectionNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(int type, int position) {
        // Type 1 opens the edit screen. Any other type sends the delete request for that position
        // straight away; this method asks for no confirmation.
        if (type == 1){
            Intent intent = new Intent(getContext(), NewOwnerMaterialSelectionEditActivity.class);
            intent.putExtra("projectId", projectId);
            // The row's id goes to the edit screen as "ownerRegionMaterialId", along with the
            // project id and name.
            intent.putExtra("ownerRegionMaterialId", mList.get(position).id);
            intent.putExtra("projectName", projectName);
            startActivity(intent);
        }else {
            setLoadingDiaLog(true);
            String url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=delete&projectId="+projectId+
                    "&ownerRegionMaterialId="+mList.get(position).id;
            _Volley().volleyRequest_GET(url,732,this);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A row tap opens stage selection for that record, passing the project id and the record
        // id.
        Intent intent = new Intent(getContext(), StageSelectionActivity.class);
        intent.putExtra("projectId",projectId);
        intent.putExtra("ownerRegionMaterialId",mList.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If unregistering throws, for example for a receiver that is not registered, the
            // exception is printed instead of breaking teardown.
            getActivity().unregisterReceiver(broad);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    class AcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_owner_selection")) {
                // 刷新列表
                pageIndex = 1;
                getData();
            }
        }
    }
}
