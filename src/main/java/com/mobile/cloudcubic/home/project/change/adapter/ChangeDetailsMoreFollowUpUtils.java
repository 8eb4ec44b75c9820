/*
 * Shows a dialog anchored to the bottom of the screen that lists one follow-up record followed by
 * its replies. The constructor reads the display and creates the loading dialog. builder() must
 * run next: it inflates the layout, places a RecyclerView that does not scroll inside a
 * pull-to-refresh scroll view, and sizes the dialog. Only then should getShareDialog() load data
 * and show() display it. getShareDialog, setRefresh and the pull-down handler all send the same
 * GET with tag 355. onSuccess hands the response to getDateList, which rebuilds the shared datas
 * list, refreshes the adapter and updates the title. Tapping reply on a row opens
 * AddFollowUpActivity for that row.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.project.change.AddFollowUpActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 变更记录查看详情
 */
public class ChangeDetailsMoreFollowUpUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2,
        AbsListView.OnScrollListener, HttpManagerIn,ChangeFollowUpRecordRecyclerAdapter.FollowListens {
    private Context mContext;
    private Dialog dialog;
    private Display display;
    private LoadingDialog mDialog;

    private PullToRefreshScrollView mScrollView;
    private RecyclerView mListView;
    private TextView title_tx;

    /**
     * This list is shared with the adapter. Index 0 holds the source record and every later index
     * holds a reply, which is why the title count is size minus one.
     */
    private ArrayList<FollowBenas> datas = new ArrayList<>();
    private ChangeFollowUpRecordRecyclerAdapter adapter;

    /**
     * getShareDialog stores these three ids, and setRefresh, the pull-down handler and
     * onClickFollow reuse them. They stay 0 until getShareDialog has run.
     */
    private int id;
    private int replyid;
    private int projectId;
    private String name;

    /**
     * The context must be an Activity, because builder() casts it to one when sizing the dialog.
     */
    public ChangeDetailsMoreFollowUpUtils(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mDialog = new LoadingDialog(mContext, R.style.LodingDialogStyle);
    }

    public ChangeDetailsMoreFollowUpUtils builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_project_change_changedetails_details_more_follow_up_utils_main, null);
        title_tx = (TextView) view.findViewById(R.id.title_tx);

        mListView = (RecyclerView) view.findViewById(R.id.recycler_refresh);

        // Vertical scrolling is turned off so the RecyclerView lays out all of its rows. The outer
        // PullToRefreshScrollView then scrolls the whole list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(linearLayoutManager);

        // The adapter holds the same datas instance, so clearing and refilling the list in
        // getDateList and then calling notifyDataSetChanged is enough to redraw. The third
        // argument is passed through unchanged.
        adapter = new ChangeFollowUpRecordRecyclerAdapter(mContext, datas,1);
        adapter.setFollowListens(this);
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled. Pull-up does not load more pages; onPullUpToRefresh
        // only closes its indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        WindowManager.LayoutParams autoParams = dialog.getWindow().getAttributes();
        autoParams.width = display.getWidth();
        // The height is the screen height divided by 1.35 and truncated. For example, a height of
        // 1920 gives 1422. The width is the full display width.
        autoParams.height = (int) (DynamicView.dynamicHeight((Activity) mContext) / 1.35);
        autoParams.gravity = Gravity.BOTTOM;
        autoParams.x = 0;
        autoParams.y = 0;
        dialog.getWindow().setAttributes(autoParams);

        return this;
    }

    /**
     * 加载回复详情
     * @param name 名字
     * @param id 记录id
     * @param replyid 回复id
     * @param projectId 项目id
     */
    public ChangeDetailsMoreFollowUpUtils getShareDialog(String name,int id,int replyid,int projectId) {
        this.name = name;
        this.id = id;
        this.replyid = replyid;
        this.projectId = projectId;
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        setLoadingDiaLog(true);
        // The query sends the record id, replyid as trackid, and projectId. The response comes
        // back to onSuccess with tag 355.
        String url = "/newmobilehandle/projectChange.ashx?action=trackreplaydetail&id=" + id + "&trackid=" + replyid + "&projectid=" + projectId;
        HttpClientManager.getInstance().volleyRequest_GET(url, 355, this);
        return this;
    }

    /**
     * Rebuilds the list from a response whose status is 200. If the data object is missing, it
     * returns and leaves the list and title unchanged. Any other status shows an alert.
     */
    private void getDateList(String json) {
        JSONObject status = Utils.jsonIsTrue(json);
        if (status.getIntValue("status") == 200) {
            JSONObject jsonObject = JSON.parseObject(JSON.parseObject(json).getString("data"));
            if (jsonObject == null) {
                return;
            }
            JSONObject sourceJson = JSON.parseObject(jsonObject.getString("sourceData"));
            // The list is cleared before rebuilding, so each reload replaces the rows instead of
            // appending to them.
            datas.clear();
            FollowBenas source = new FollowBenas();
            source.id = sourceJson.getIntValue("id");
            source.headUrl = sourceJson.getString("avatar");
            source.name = sourceJson.getString("userName");
            source.date = sourceJson.getString("createTime");
            source.content = sourceJson.getString("remark");
            source.pics = new ArrayList<>();
            JSONArray imageRows = JSON.parseArray(sourceJson.getString("imageRows"));
            if (imageRows != null){
                for (int j = 0; j < imageRows.size(); j++) {
                    JSONObject imageInfo = imageRows.getJSONObject(j);
                    PicsItems picsItems = new PicsItems();
                    // isPanorama is set to 1 when isVR is non-empty and 0 otherwise. The raw isVR
                    // string is kept in panoramaStr.
                    picsItems.isPanorama = TextUtils.isEmpty(imageInfo.getString("isVR")) ? 0 : 1;
                    picsItems.panoramaStr = imageInfo.getString("isVR");
                    picsItems.shareTitle = imageInfo.getString("title");
                    picsItems.setImg_url(Utils.getImageFileUrl(imageInfo.getString("path")));
                    picsItems.setTitle(imageInfo.getString("title"));
                    source.pics.add(picsItems);
                }
            }
            datas.add(source);
            // Reply entries read different keys from the source record: replyId, avatars,
            // replyUserName and replyImageRows. When replyRow is absent, only the source record is
            // listed.
            JSONArray replyJson = JSON.parseArray(jsonObject.getString("replyRow"));
            if (replyJson != null){
                for (int i = 0; i < replyJson.size(); i++) {
                    JSONObject replyObj = replyJson.getJSONObject(i);
                    FollowBenas benas = new FollowBenas();
                    benas.id = replyObj.getIntValue("replyId");
                    benas.headUrl = replyObj.getString("avatars");
                    benas.name = replyObj.getString("userName");
                    benas.date = replyObj.getString("createTime");
                    benas.replyUserName = replyObj.getString("replyUserName");
                    benas.content = replyObj.getString("remark");
                    benas.pics = new ArrayList<>();
                    JSONArray replyImageRows = JSON.parseArray(replyObj.getString("replyImageRows"));
                    if (replyImageRows != null){
                        for (int j = 0; j < replyImageRows.size(); j++) {
                            JSONObject imageInfo = replyImageRows.getJSONObject(j);
                            PicsItems picsItems = new PicsItems();
                            picsItems.isPanorama = TextUtils.isEmpty(imageInfo.getString("isVR")) ? 0 : 1;
                            picsItems.panoramaStr = imageInfo.getString("isVR");
                            picsItems.shareTitle = imageInfo.getString("title");
                            picsItems.setImg_url(Utils.getImageFileUrl(imageInfo.getString("path")));
                            picsItems.setTitle(imageInfo.getString("title"));
                            benas.pics.add(picsItems);
                        }
                    }
                    datas.add(benas);
                }
            }
            adapter.notifyDataSetChanged();

            // The count leaves out the source row. For example, the source plus 3 replies gives
            // size 4, so the title reads "回复(3)".
            title_tx.setText("回复("+(datas.size()-1)+")");
        } else {
            DialogBox.alertFins(mContext, status.getString("msg"));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, final int scrollState) {
        // The image loader queue is paused during a fling and resumed on any other scroll state.
        if(scrollState == SCROLL_STATE_FLING){
            ImagerLoaderUtil.getInstance(mContext).pauseProcessingQueue();
            System.gc();
        }else{
            ImagerLoaderUtil.getInstance(mContext).resumeProcessingQueue();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Reloads using the ids saved by the last getShareDialog call, so it should only be called
     * after that.
     */
    public void setRefresh() {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        String url = "/newmobilehandle/projectChange.ashx?action=trackreplaydetail&id=" + id + "&trackid=" + replyid + "&projectid=" + projectId;
        HttpClientManager.getInstance().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        String url = "/newmobilehandle/projectChange.ashx?action=trackreplaydetail&id=" + id + "&trackid=" + replyid + "&projectid=" + projectId;
        HttpClientManager.getInstance().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * The loading dialog and refresh indicator are always cleared first, whatever the result. Tags
     * other than 355 are ignored.
     */
    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            JSONObject statusJson = Utils.jsonIsTrue(result);
            if (statusJson.getIntValue("status") == 200) {
                getDateList(result);
            } else {
                DialogBox.alert(mContext, statusJson.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        // On failure the indicators are cleared and the current rows stay as they are.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
    }

    private void setLoadingDiaLog(boolean isShow) {
        // The null check guards against a missing loading dialog, although the constructor always
        // creates one.
        if (mDialog == null) {
            return;
        }
        if (isShow) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }

    @Override
    public void onClickFollow(int position) {
        Intent intent = new Intent(mContext, AddFollowUpActivity.class);
        // projectId is sent under the key commentId. The tapped row's id and name are sent as
        // replyId and name. For row 0 this is the source record's own id.
        intent.putExtra("commentId", projectId);
        intent.putExtra("id", id);
        intent.putExtra("replyId", datas.get(position).id);
        intent.putExtra("name", datas.get(position).name);
        mContext.startActivity(intent);
    }

    @Override
    public void onClickMoreFollow(int position) {

    }

    public void show() {
        // Any exception is swallowed, including the one thrown when builder() has not run and
        // dialog is null. The same holds for dismiss().
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

}
