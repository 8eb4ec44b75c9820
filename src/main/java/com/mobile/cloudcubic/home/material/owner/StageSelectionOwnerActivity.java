/*
 * Shows one project's owner material selection records as a paged list. onCreate reads the project
 * id, name and customerType, and registers a receiver whose broadcast reloads page 1. It then
 * wires the refresh and load-more callbacks and fetches the first page. getData requests a page
 * under code 357, and setContent turns the reply into OwnerSelectionEntity rows with their
 * pictures. Page 1 replaces the list and later pages append to it. Adapter callbacks either open
 * the edit screen or send a delete under code 732, whose success reloads page 1. A row tap opens
 * StageSelectionActivity. onDestroy unregisters the receiver.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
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

/**
 * @Description:业主选材列表
 */
public class StageSelectionOwnerActivity extends BaseActivity implements OwnerSelectionNewAdapter.OwnerStatusListens, View.OnClickListener {

    private ImageView nocontent_img;   //暂无数据
    private RecyclerViewLayout swipeRefreshLayout;  //下拉刷新控件
    private TextView addTx;

    /**
     * This same instance is handed to the adapter, so clears and adds here appear once
     * notifyDataSetChanged runs.
     */
    private List<OwnerSelectionEntity> mList = new ArrayList<>();
    private OwnerSelectionNewAdapter mAdapter;
    /**
     * The page counter starts at 1. Refresh, the broadcast and a successful delete reset it to 1,
     * onMore raises it, and a failed page lowers it.
     */
    private int pageIndex = 1;//页码
    private AcceptanceBroad broad;
    private int projectId; //项目id
    private String projectName; //项目名称
    /**
     * customerType is only forwarded to StageSelectionActivity.
     */
    private int customerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        projectName = getIntent().getStringExtra("projectName");
        customerType = getIntent().getIntExtra("customerType", 0);

        broad = new AcceptanceBroad();
        IntentFilter it = new IntentFilter("project_owner_selection");
        // The matching unregisterReceiver call is in onDestroy.
        registerReceiver(broad, it);
        addTx = (TextView) findViewById(R.id.add_tx);
        addTx.setOnClickListener(this);

        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        int width = DynamicView.dynamicWidth(this);
        double height = DynamicView.dynamicHeight(this);
        // The empty-state image gets the full width and 58% of the height DynamicView returns,
        // truncated to an int. For example, a height of 1000 gives an image 580 tall.
        DynamicView.dynamicSizeRela(width, (int) (height * 0.58), nocontent_img);

        swipeRefreshLayout = (RecyclerViewLayout) findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setLinearLayoutManager(this);
        // The adapter reports edit, delete and item taps back through this activity.
        mAdapter = new OwnerSelectionNewAdapter(this, mList);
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
                // More pages are requested only when the list holds at least 20 rows. mList.size()
                // counts every loaded row, not just the last page, so after a 20-row page plus a
                // 5-row page the size is 25 and page 3 is still asked for. With fewer than 20 rows
                // past page 1, the list reloads from page 1.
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
        setLoadingDiaLog(true);
        getData();
    }

    /**
     * 获取接口
     */
    private void getData() {
        // The page number and Config.pageSize are passed to the paged GET. Code 357 routes the
        // reply to setContent.
        _Volley().volleyStringRequest_GET_PAGE( "//mobileHandle/materialcategory/clientchosematerial.ashx?action=list" +
                "&projectId=" + projectId, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    protected String setTitleString() {
        return "业主选材";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_selection_owner_main);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onClick(View v) {
        // Only addTx uses this listener. It opens the new-selection screen for the same project.
        Intent intent = new Intent(this, NewOwnerMaterialSelectionActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName",projectName);
        startActivity(intent);
    }

    /**
     * 设置响应数据
     *
     * @param result
     */
    private void setContent(String result) {
        JSONObject joData = Utils.jsonIsTrue(result);
        // A non-200 status shows the message and leaves the current rows and views as they are.
        if (joData.getIntValue("status") != 200) {
            DialogBox.alert(this, joData.getString("msg"));
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        JSONObject jsonResult = JSON.parseObject(joData.getString("data"));
        // A null data object returns before the rows, adapter and empty-state views are updated.
        if (jsonResult == null) return;
        // Page 1 clears the list, so a refresh replaces the rows. Any later page appends to them.
        if (pageIndex == 1) {
            mList.clear();
        }
        // A value of 1 hides the add entry. Any other value, including a missing one, shows it.
        if (jsonResult.getIntValue("isHideOperate") == 1) {
            addTx.setVisibility(View.GONE);
        } else
            addTx.setVisibility(View.VISIBLE);
        // If the row array is missing, nothing is added but the adapter and the empty state are
        // still updated.
        JSONArray jsonArray = JSON.parseArray(jsonResult.getString("row"));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject item = JSON.parseObject(jsonArray.get(i).toString());
                OwnerSelectionEntity enti = new OwnerSelectionEntity();
                enti.id = item.getIntValue("id");
                enti.name = item.getString("name");
                enti.createTime = item.getString("createTime");
                enti.createUserName = item.getString("createUserName");
                enti.statusStr = item.getString("statusStr");
                enti.color = item.getString("color");
                enti.isOperate = item.getIntValue("isOperate");
                enti.attachCount = item.getIntValue("attachCount");

                JSONArray pictureArr = JSON.parseArray(item.getString("attachRow"));
                if (pictureArr != null) {
                    for (int n = 0; n < pictureArr.size(); n++) {
                        JSONObject att = pictureArr.getJSONObject(n);
                        PicsItems pics = new PicsItems();
                        // A non-empty isVR marks the picture as a panorama, and the raw isVR
                        // string is kept next to the flag.
                        pics.isPanorama = TextUtils.isEmpty(att.getString("isVR")) ? 0 : 1;//是否是全景图
                        pics.panoramaStr = att.getString("isVR");
                        pics.shareTitle = att.getString("title");
                        pics.setImg_url(Utils.getImageFileUrl(att.getString("path").trim()));
                        enti.pics.add(pics);
                    }
                }
                mList.add(enti);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The empty-state image replaces the list whenever no rows remain after parsing.
        if (mList.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            nocontent_img.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onSuccess(String result, int action) {
        setLoadingDiaLog(false);
        // Finishing the refresh animation is wrapped so that an exception there cannot block the
        // response handling below.
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Code 357 is a list page and 732 is a delete result. Any other code only closes the
        // loading state.
        if (action == 357) {
            setContent(result);
        } else if (action == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                // A successful delete reloads from page 1 so that the removed row disappears.
                pageIndex = 1;
                getData();
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int action) {
        setLoadingDiaLog(false);
        // A failed list page is asked for again on the next load-more.
        if (action == 357 && pageIndex > 1) {
            pageIndex--;
        }
        // A failure shows the empty-state image and hides the list only when no rows are loaded.
        if (mList == null || mList.size() == 0) {
            nocontent_img.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        try {
            swipeRefreshLayout.onStaggRefreshFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * 删除/编辑
     *
     * @param type
     * @param position
     */
    @Override
    public void onClick(int type, int position) {
        // Type 1 opens the edit screen, and any other type deletes the row.
        if (type == 1) {
            Intent intent = new Intent(this, NewOwnerMaterialSelectionEditActivity.class);
            intent.putExtra("projectId", projectId);
            // The position indexes mList, the same list the adapter draws from.
            intent.putExtra("ownerRegionMaterialId", mList.get(position).id);
            intent.putExtra("projectName", projectName);
            startActivity(intent);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=delete" +
                    "&projectId=" + projectId + "&ownerRegionMaterialId=" + mList.get(position).id, 732, this);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A row tap opens the stage view for that record and carries customerType along.
        Intent intent = new Intent(this, StageSelectionActivity.class);//选材各阶段
        intent.putExtra("projectId", projectId);
        intent.putExtra("customerType", customerType);
        intent.putExtra("ownerRegionMaterialId", mList.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The call is wrapped because unregisterReceiver throws if the receiver is no longer
            // registered.
            unregisterReceiver(broad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播接收
     */
    class AcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads from page 1, so an edit or add made elsewhere shows
            // here.
            if (intent.getAction().equals("project_owner_selection")) {
                pageIndex = 1;
                getData();
            }
        }
    }
}
