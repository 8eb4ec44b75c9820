/*
 * Shows paged change records of one type for a project, together with summary labels for amount
 * and count. onCreate reads the "data" bundle and the extras and builds a base URL once; getData
 * adds the page size and page_index and sends the request with tag 355. Pull-down goes back to
 * page 1 and pull-up moves to the next page. Bind clears the list only for page 1 and adds rows
 * for later pages. When a page request fails, page_index is moved back so that the next pull-up
 * asks for the same page again.
 */
package com.mobile.cloudcubic.home.project.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.adapter.ChangeListRecyclerAdapter;
import com.mobile.cloudcubic.home.project.change.entity.ChangeListEntity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class ProjectChangeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private RecyclerView mListView;
    private int projectId;
    private ChangeListRecyclerAdapter adapter;
    /**
     * Shared by reference with the adapter, which shows whatever this list holds after
     * notifyDataSetChanged.
     */
    private List<ChangeListEntity> changeType;
    /**
     * 1-based page number; it is raised before a pull-up request and lowered again if that request
     * fails.
     */
    private int page_index = 1;
    /**
     * The base URL without paging parameters, built once in onCreate and reused for every page.
     */
    private String url;
    private ImageView nocontent_img;
    /**
     * Used in the URL only when the int projectId in the bundle is 0.
     */
    private String projectIdStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_design_progress_edit_nor);
        changeType = new ArrayList<>();
        // The "data" bundle has to be present; HaierProjectChangeFragment puts projectId, isFree
        // and typeid into it.
        Bundle data = getIntent().getBundleExtra("data");
        projectId = data.getInt("projectId");
        if (projectId == 0)
            projectIdStr = data.getString("projectIdStr");
        int typeId = data.getInt("typeid");
        int isFree = data.getInt("isFree");
        String idStr = getIntent().getStringExtra("idStr");
        int isType = getIntent().getIntExtra("isType", 0);
        // With isType 1 the URL adds from=1 and the idStr ids as projectchangeids. Otherwise it is
        // plain, for example projectId 5 and typeId 2 give
        // "...action=changedetail&projectId=5&typeId=2".
        if (isType == 1) {
            if (projectId == 0) {
                url = "/newmobilehandle/projectChange.ashx?Action=changedetail&from=1&projectchangeids=" + idStr + "&projectid=" + projectIdStr + "&typeId=" + typeId;
            } else {
                url = "/newmobilehandle/projectChange.ashx?Action=changedetail&from=1&projectchangeids=" + idStr + "&projectid=" + projectId + "&typeId=" + typeId;
            }
        } else {
            if (projectId == 0) {
                url = "/newmobilehandle/projectChange.ashx?action=changedetail&projectId=" + projectIdStr + "&typeId=" + typeId;
            } else {
                url = "/newmobilehandle/projectChange.ashx?action=changedetail&projectId=" + projectId + "&typeId=" + typeId;
            }
        }
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mListView = findViewById(R.id.recycler_refresh);
        nocontent_img = findViewById(R.id.nocontent_img);
        // Vertical scrolling is switched off here so that the outer pull-to-refresh scroll view
        // scrolls the whole list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        mListView.setLayoutManager(mLayoutManager);
        adapter = new ChangeListRecyclerAdapter(this, changeType);
        mListView.setAdapter(adapter);
        getData(url);
    }

    private void getData(String utl) {
        setLoadingDiaLog(true);
        // For example, on page 3 this sends url + "&pageSize=" + Config.pageSize + "&pageindex=3".
        _Volley().volleyRequest_GET(utl + "&pageSize=" + Config.pageSize + "&pageindex=" + page_index, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes Bind clear the list before it adds rows.
        page_index = 1;
        getData(url);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page number goes up before the request, so the response is added after the rows
        // already shown.
        page_index++;
        getData(url);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_projectchangelist_main);
    }

    @Override
    protected String setTitleString() {
        return "项目变更";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 操作按钮点击事件
     */
    @Override
    protected void onIntentClick(View v) {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("回到项目动态", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(ProjectChangeListActivity.this, ProjectSummaryNewActivity.class);
                        // REORDER_TO_FRONT brings an existing project summary screen to the front
                        // instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // After a load this is the projectid from the response, because Bind
                        // overwrites the field.
                        intent.putExtra("projectId", projectId);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only tags 355 and 732 are handled; other tags only close the indicators.
        if (tag == 355) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                Bind(result);
            } else {
                // A rejected page moves page_index back so the next pull-up asks for the same page
                // again; page 1 is never lowered.
                if (page_index > 1) {
                    page_index--;
                }
                DialogBox.alert(this, json.getString("msg"));
            }
        } else if (tag == 732) {
            JSONObject json = Utils.jsonIsTrue(result);
            if (json.getIntValue("status") == 200) {
                // A 200 response for tag 732 reloads from page 1 and also shows the server
                // message.
                page_index = 1;
                getData(url);
                DialogBox.alert(this, json.getString("msg"));
            } else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        // Only page requests with tag 355 move the page number back.
        if (tag == 355 && page_index > 1) {
            page_index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    public void Bind(String result) {
        JSONObject root = JSON.parseObject(result);
        JSONObject data = JSON.parseObject(root.getString("data"));

        // Replaces projectId with the response's value, which the adapter and the summary action
        // then use.
        projectId = data.getIntValue("projectid");

        TextView change_type_tx = findViewById(R.id.change_type_tx);
        // Both labels are built from typeName plus a fixed suffix.
        change_type_tx.setText(data.getString("typeName") + "金额");
        TextView money_full_tx = findViewById(R.id.money_full_tx);
        money_full_tx.setText(data.getString("amount"));
        TextView change_count_tx = findViewById(R.id.change_count_tx);
        change_count_tx.setText(data.getString("typeName") + "数");
        TextView money_count = findViewById(R.id.money_count);
        money_count.setText(data.getString("totalProjectChangeCount"));

        // Page 1 replaces the list, and later pages add after it, so page 2's rows follow page
        // 1's.
        if (page_index == 1) {
            changeType.clear();
        }
        JSONArray array = JSON.parseArray(data.getString("row"));

        if (array != null && array.size() > 0) {
            ChangeListEntity c;
            for (int i = 0; i < array.size(); i++) {
                JSONObject obj = JSON.parseObject(array.get(i).toString());
                if (obj != null) {
                    c = new ChangeListEntity();
                    c.id = obj.getIntValue("id");
                    c.name = obj.getString("name");
                    c.statu = obj.getIntValue("statu");
                    c.statuStr = obj.getString("statuStr");
                    c.amount = obj.getString("amount");
                    c.costPrice = obj.getString("costPrice");
                    c.costRate = obj.getString("costRate");
                    c.changePayNumber = obj.getString("changePayNumber");
                    c.remark = obj.getString("remark");
                    c.avatar = obj.getString("avatar");
                    c.userName = obj.getString("userName");
                    c.contractAssociation = obj.getString("contractName");
                    c.createTime = obj.getString("createTime");
                    c.nodeName = obj.getString("nodeName");
                    c.myWorkFlowId = obj.getIntValue("myWorkFlowId");
                    c.statusfontcolor = obj.getString("fontColor");
                    c.statusbackcolor = obj.getString("backGroundColor");
                    c.isShowesign = obj.getIntValue("isShowesign");
                    c.esignStatus = obj.getIntValue("esignStatus");
                    c.esignStatusStr = obj.getString("esignStatusStr");

                    // Without imageRows, c.pics is left as it is.
                    JSONArray images = JSON.parseArray(obj.getString("imageRows"));
                    if (images != null) {
                        ArrayList<PicsItems> picItems = new ArrayList<>();
                        JSONObject pic;
                        PicsItems items;
                        for (int g = 0; g < images.size(); g++) {
                            pic = JSON.parseObject(images.get(g).toString());
                            if (pic != null) {
                                items = new PicsItems();
                                // isPanorama is 1 when isVR is non-empty and 0 when it is null or
                                // empty.
                                items.isPanorama = TextUtils.isEmpty(pic.getString("isVR")) ? 0 : 1;
                                items.panoramaStr = pic.getString("isVR");
                                items.shareTitle = pic.getString("title");
                                items.setImg_url(Utils.getImageFileUrl(pic.getString("path")));
                                items.setTitle(pic.getString("title"));
                                picItems.add(items);
                            }
                        }
                        c.pics = picItems;
                    }
                    changeType.add(c);
                }
            }
        }
        adapter.notifyDataSetChanged();
        adapter.setProjectId(projectId);
        // The placeholder image is shown when no rows are bound, for example when page 1 comes
        // back empty.
        if (changeType.size() == 0) {
            mListView.setVisibility(View.GONE);
            nocontent_img.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            nocontent_img.setVisibility(View.GONE);
        }
    }
}
