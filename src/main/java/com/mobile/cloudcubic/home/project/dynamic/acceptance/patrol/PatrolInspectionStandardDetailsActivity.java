/*
 * Shows the paged standards for one project and one ID as groups, each group holding templates and
 * each template holding inspection items with images. getData posts GetItemList with projectId,
 * the intent's ID, the current pageIndex and Config.pageSize under request code 732. Pull-down
 * resets to page 1 and pull-up asks for the next page. onSuccess turns the rows into
 * PatrolInspectionStandardGroupDetails entries in followDetailList, which the adapter reads
 * directly: page 1 replaces the list, and later pages append and rejoin a group or template that
 * was split across the page boundary. Failed requests step pageIndex back.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.patrol.adapter.PatrolInspectionStandardDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.dynamic.bean.PatrolInspectionStandardGroupDetails;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

public class PatrolInspectionStandardDetailsActivity extends BaseActivity{
    /**
     * 项目id
     */
    private int projectId;
    private PullToRefreshScrollView mScrollView;
    private PatrolInspectionStandardDetailsAdapter addFollowAdapter;
    /**
     * The adapter holds this same list, so every change here becomes visible after
     * notifyDataSetChanged.
     */
    private List<PatrolInspectionStandardGroupDetails> followDetailList = new ArrayList<PatrolInspectionStandardGroupDetails>();
    /**
     * Pages are 1-based. pageIndex is raised before a pull-up request and lowered again if that
     * request fails.
     */
    private int pageIndex = 1;

    /**
     * Comes from the "id" extra, defaults to 0, and is sent as the ID query parameter.
     */
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_acceptance_patrol_standard_details_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = this.getIntent().getIntExtra("projectId", 0);
        id = this.getIntent().getIntExtra("id", 0);
        // The screen title comes from the intent's "title" extra, because setTitleString returns
        // an empty string.
        String title = getIntent().getStringExtra("title");
        setTitleContent(title);
        this.initViews();
    }

    /**
     * 加载视图数据
     */
    private void initViews() {

        this.mScrollView = (PullToRefreshScrollView) this.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(this.mScrollView, PullToRefreshBase.Mode.BOTH, true);
        //为Scrollview添加滑动刷新
        this.mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // pageIndex is raised before the request so that onSuccess sees the new page
                // number and appends instead of clearing.
                pageIndex += 1;
                getData();
            }
        });
        RecyclerView recyv = (RecyclerView) this.findViewById(R.id.recyv);
        addFollowAdapter = new PatrolInspectionStandardDetailsAdapter(this, followDetailList);
        // The manager never scrolls vertically, so the RecyclerView lays out its rows and vertical
        // movement is left to the pull-to-refresh scroll view.
        MyLayoutManager managers = new MyLayoutManager(PatrolInspectionStandardDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
        recyv.setLayoutManager(managers);
        recyv.setAdapter(addFollowAdapter);
        getData();

    }

    /**
     * Every page uses the same query string. Only pageIndex changes between calls, and the reply
     * is handled under code 732.
     */
    private void getData(){
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON_PAGE("/api/ConstructionAccept/GetItemList?projectId=" +
                projectId + "&ID=" + id,pageIndex, Config.pageSize, 732, mapParameter(), this);
    }

    private class MyLayoutManager extends LinearLayoutManager {

        public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

    }

    /**
     * Status is checked before the request code, so a non-200 reply for any code goes to the alert
     * branch.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            if (requestCode == 732) {
                // Page 1 replaces everything, so a pull-down refresh does not duplicate groups.
                // Later pages append.
                if (pageIndex == 1){
                    this.followDetailList.clear();
                }
                // A reply without rows adds nothing, but the adapter is still notified. For
                // example, an empty page 1 leaves an empty list on screen.
                JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
                if (rows != null){
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject itemGroup = rows.getJSONObject(i);
                        PatrolInspectionStandardGroupDetails entity = new PatrolInspectionStandardGroupDetails();
                        entity.id = itemGroup.getIntValue("id");
                        entity.title = itemGroup.getString("name");
                        // Every group starts expanded.
                        entity.isExpanded = true;
                        entity.mList = new ArrayList<>();
                        // A row whose id equals the last group already shown is that group
                        // continued from the previous page, so its templates are folded into that
                        // group instead of creating a second entry. The size check also ensures
                        // the get(size - 1) calls below always find an entry.
                        if (this.followDetailList.size() > 0 && this.followDetailList.get(this.followDetailList.size() - 1).id == entity.id){
                            JSONArray templateRows = itemGroup.getJSONArray("templateRows");
                            if (templateRows != null){
                                for (int j = 0; j < templateRows.size(); j++) {
                                    JSONObject template = templateRows.getJSONObject(j);
                                    AcceptanceStandardEntity mItem = new AcceptanceStandardEntity();
                                    mItem.id = template.getIntValue("id");
                                    mItem.name = template.getString("name");
                                    mItem.remark = template.getString("templateRemark");
                                    mItem.lable = template.getString("stateStr");
                                    mItem.textColor = template.getString("color");
                                    mItem.backColor = template.getString("bgcolor");
                                    JSONArray imagesTag = template.getJSONArray("imageRows");
                                    for (int k = 0; k < imagesTag.size(); k++) {
                                        JSONObject imageTag = imagesTag.getJSONObject(k);
                                        PicsItems pics = new PicsItems();
                                        // isPanorama is 1 when isVR is a non-empty string and 0
                                        // otherwise. The raw isVR string is kept in panoramaStr.
                                        pics.isPanorama = !TextUtils.isEmpty(imageTag.getString("isVR")) ? 1 : 0;
                                        pics.panoramaStr = imageTag.getString("isVR");
                                        pics.shareTitle = imageTag.getString("title");
                                        // The stored path is turned into a full image address by
                                        // Utils.getImageFileUrl before it is kept.
                                        pics.setImg_url(Utils.getImageFileUrl(imageTag.getString("path")));
                                        pics.setTitle(imageTag.getString("title"));
                                        mItem.pics.add(pics);
                                    }
                                    mItem.mChildList = new ArrayList<>();
                                    // Compares against the last template of the last group shown.
                                    // On a match, this template's itemRows are added as children
                                    // of that existing template, and the walk moves on to the next
                                    // template. Other templates keep their own itemRows and go into
                                    // the new entity, which is then appended to that existing group.
                                    boolean sameTemplate = this.followDetailList.get(this.followDetailList.size() - 1).mList.size() > 0
                                            && this.followDetailList.get(this.followDetailList.size() - 1).mList
                                            .get(this.followDetailList.get(this.followDetailList.size() - 1)
                                                    .mList.size() - 1).id == mItem.id;
                                    // childList is where this template's items go. It is either
                                    // the existing last template's children or the fresh list of
                                    // the new template.
                                    List<AcceptanceStandardEntity> childList = sameTemplate ? this.followDetailList.get(this.followDetailList.size() - 1).mList
                                            .get(this.followDetailList.get(this.followDetailList.size() - 1)
                                                    .mList.size() - 1).mChildList : mItem.mChildList;
                                    JSONArray itemRows = template.getJSONArray("itemRows");

                                    if (itemRows != null){
                                        for (int k = 0; k < itemRows.size(); k++) {
                                            JSONObject itemSon = itemRows.getJSONObject(k);
                                            AcceptanceStandardEntity itemSonEntity = new AcceptanceStandardEntity();
                                            itemSonEntity.id = itemSon.getIntValue("id");
                                            itemSonEntity.name = itemSon.getString("templateName");
                                            itemSonEntity.remark = itemSon.getString("templateRemark");
                                            itemSonEntity.lable = itemSon.getString("stateStr");
                                            itemSonEntity.textColor = itemSon.getString("color");
                                            itemSonEntity.backColor = itemSon.getString("bgcolor");
                                            itemSonEntity.realName = itemSon.getString("userName");
                                            itemSonEntity.createTime = itemSon.getString("createTime");
                                            itemSonEntity.remark = itemSon.getString("memo");
                                            itemSonEntity.num = itemSon.getIntValue("num");
                                            JSONArray imagesSonTag = itemSon.getJSONArray("imageRows");
                                            for (int h = 0; h < imagesSonTag.size(); h++) {
                                                JSONObject imageSonTag = imagesSonTag.getJSONObject(h);
                                                PicsItems picsSon = new PicsItems();
                                             picsSon.isPanorama = !TextUtils.isEmpty(imageSonTag.getString("isVR")) ? 1 : 0;
                                            picsSon.panoramaStr = imageSonTag.getString("isVR");
                                            picsSon.shareTitle = imageSonTag.getString("title");
                                            picsSon.setImg_url(Utils.getImageFileUrl(imageSonTag.getString("path")));
                                            picsSon.setTitle(imageSonTag.getString("title"));
                                            itemSonEntity.pics.add(picsSon);
                                            }
                                            // For example, if the last template shown already has
                                            // 2 items and the page brings 3 more for the same
                                            // template id, it ends up with 5.
                                            childList.add(itemSonEntity);
                                        }
                                    }
                                    // A matched template has already had its items merged, so it
                                    // must not also be added as a second copy.
                                    if (sameTemplate) {
                                        continue;
                                    }
                                    entity.mList.add(mItem);
                                }
                            }
                            // Templates that did not match the last one are appended to the
                            // existing group. Here entity only collects them and is not added
                            // itself; the continue keeps this row from also becoming a new group.
                            this.followDetailList.get(this.followDetailList.size() - 1).mList.addAll(entity.mList);
                            continue;
                        }
                        // Every other row is parsed in full here and added as a new group entry.
                        JSONArray templateRows = itemGroup.getJSONArray("templateRows");

                        if (templateRows != null){
                            for (int j = 0; j < templateRows.size(); j++) {
                                JSONObject template = templateRows.getJSONObject(j);
                                AcceptanceStandardEntity mItem = new AcceptanceStandardEntity();
                                mItem.id = template.getIntValue("id");
                                mItem.name = template.getString("name");
                                mItem.remark = template.getString("templateRemark");
                                mItem.lable = template.getString("stateStr");
                                mItem.textColor = template.getString("color");
                                mItem.backColor = template.getString("bgcolor");
                                JSONArray imagesTag = template.getJSONArray("imageRows");
                                for (int k = 0; k < imagesTag.size(); k++) {
                                    JSONObject imageTag = imagesTag.getJSONObject(k);
                                    PicsItems pics = new PicsItems();
                                    pics.isPanorama = !TextUtils.isEmpty(imageTag.getString("isVR")) ? 1 : 0;
                                    pics.panoramaStr = imageTag.getString("isVR");
                                    pics.shareTitle = imageTag.getString("title");
                                    pics.setImg_url(Utils.getImageFileUrl(imageTag.getString("path")));
                                    pics.setTitle(imageTag.getString("title"));
                                    mItem.pics.add(pics);
                                }
                                // Outside the merge branch each template simply owns a fresh child
                                // list, filled from its own itemRows.
                                mItem.mChildList = new ArrayList<>();
                                JSONArray itemRows = template.getJSONArray("itemRows");

                                if (itemRows != null){
                                    for (int k = 0; k < itemRows.size(); k++) {
                                        JSONObject itemSon = itemRows.getJSONObject(k);
                                        AcceptanceStandardEntity itemSonEntity = new AcceptanceStandardEntity();
                                        itemSonEntity.id = itemSon.getIntValue("id");
                                        itemSonEntity.name = itemSon.getString("templateName");
                                        itemSonEntity.remark = itemSon.getString("templateRemark");
                                        itemSonEntity.lable = itemSon.getString("stateStr");
                                        itemSonEntity.textColor = itemSon.getString("color");
                                        itemSonEntity.backColor = itemSon.getString("bgcolor");
                                        itemSonEntity.realName = itemSon.getString("userName");
                                        itemSonEntity.createTime = itemSon.getString("createTime");
                                        itemSonEntity.remark = itemSon.getString("memo");
                                        itemSonEntity.num = itemSon.getIntValue("num");
                                        JSONArray imagesSonTag = itemSon.getJSONArray("imageRows");
                                        for (int h = 0; h < imagesSonTag.size(); h++) {
                                            JSONObject imageSonTag = imagesSonTag.getJSONObject(h);
                                            PicsItems picsSon = new PicsItems();
                                            picsSon.isPanorama = !TextUtils.isEmpty(imageSonTag.getString("isVR")) ? 1 : 0;
                                            picsSon.panoramaStr = imageSonTag.getString("isVR");
                                            picsSon.shareTitle = imageSonTag.getString("title");
                                            picsSon.setImg_url(Utils.getImageFileUrl(imageSonTag.getString("path")));
                                            picsSon.setTitle(imageSonTag.getString("title"));
                                            itemSonEntity.pics.add(picsSon);
                                        }
                                        // Items are appended in server order, with their images
                                        // collected in the same way as the template's own images.
                                        mItem.mChildList.add(itemSonEntity);
                                    }
                                }
                                entity.mList.add(mItem);
                            }
                        }
                        // Each new group row adds one group, so followDetailList keeps the server's
                        // order across pages.
                        this.followDetailList.add(entity);
                    }
                }
                // The adapter is notified once, after every row of the response has been merged or
                // appended.
                addFollowAdapter.notifyDataSetChanged();
            }
        } else {
            // A non-200 status shows the server's msg. A failed later page steps pageIndex back,
            // so the next pull-up asks for that page again.
            if (requestCode == 732 && pageIndex > 1) {
                pageIndex -= 1;
            }
            DialogBox.alertFins(PatrolInspectionStandardDetailsActivity.this, obj.getString("msg"));
        }
    }

    /**
     * On a network failure, pageIndex is stepped back for pages above 1 so that the next pull-up
     * asks for the same page again. The rows already shown stay in place.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        this.setLoadingDiaLog(false);
        if (requestCode == 732 && pageIndex > 1) {
            pageIndex -= 1;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }


    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected String setTitleString() {
        // An empty title here leaves the screen title that onCreate set from the intent.
        return "";
    }
}
