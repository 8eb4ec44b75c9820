/*
 * Shows one after-sale repair order's service-process tab. It posts the repair data id and task id
 * to /api/AfterSaleRepair/ServiceProcessTab and rebuilds the page from the JSON reply. The first
 * load runs in init when index is 0, otherwise when the base class calls executeLoad. Pull-down, a
 * "ServiceProcess" broadcast with isRefresh true, and the tag-20872 reply all call getData again.
 * onSuccess first broadcasts "TaskNodeDetailsButton" with this page's index, then fills three
 * key/value sections, an attachment strip, the flow list and the history list; the expand toggle
 * and each reload share the flow lists and isExtend.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.repair.TaskNodeDetailsPagerActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceHistoryAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TaskDispatching;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh, grid-item and view click listener. The lists below are the same
 * instances the adapters read, so they are cleared and refilled in place and then notified, never
 * replaced.
 */
public class ServiceProcessFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, View.OnClickListener{
    private View view;
    private MyBroadCast broadCast;
    /**
     * projectId and id are only forwarded to TaskNodeDetailsPagerActivity when a related task is
     * tapped; newInstance does not put them, so Bundle.getInt leaves them 0 unless the arguments
     * carry them.
     */
    private int projectId;
    private int id;
    /**
     * repairDataId and taskId are the two parameters sent by getData.
     */
    private int repairDataId;
    private int taskId;
    /**
     * Page position: 0 loads at once in init, higher values wait for executeLoad, and the value is
     * echoed in the TaskNodeDetailsButton broadcast.
     */
    private int index;

    private TextView annex_size_tx;

    private TextView orderStatusTx;// 订单状态

    private PullToRefreshScrollView mScrollView;

    private LinearLayout detailsLinear;
    private LinearLayout applyDetailsLinear;
    private LinearLayout orderDetailsLinear;
    private GridView mGridView;

    private LinearLayout serviceLinear;
    private LinearLayout taskLinear;

    private View extendView;//展开收起图标

    private ServiceAdapter mAdapter;
    private ServiceHistoryAdapter mTaskAdapter;
    /**
     * mAllList keeps every flow step from the last reply and is not bound to any adapter; mList is
     * the visible subset that ServiceAdapter reads.
     */
    private ArrayList<TaskDispatching> mAllList = new ArrayList<>();
    private ArrayList<TaskDispatching> mList = new ArrayList<>();
    /**
     * Bound to ServiceHistoryAdapter; rebuilt from serviceHistoryArray on every load.
     */
    private ArrayList<TaskDispatching> mTaskList = new ArrayList<>();
    /**
     * Feeds both the attachment grid adapter and the preview list built in onItemClick, so both
     * see the same order.
     */
    private ArrayList<PicsItems> imageRows = new ArrayList<>();
    /**
     * Survives reloads: onSuccess reads it to decide whether to copy all steps or only the first
     * three into mList.
     */
    private int isExtend;//0收缩 1展开

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_repair_service_process_fragment, container, false);
        Bundle arg = getArguments();
        // Without arguments every id stays 0 and index stays 0, so such a page requests
        // immediately with id 0 and taskId 0.
        if (arg != null) {
            projectId = arg.getInt("projectId");
            id = arg.getInt("id");
            repairDataId = arg.getInt("repairDataId");
            taskId = arg.getInt("taskId");
            index = arg.getInt("index",0);
        }
        init(view);
        return view;
    }

    private void init(View v){
        // Registered each time the view is created and unregistered in onDestroy; the filter
        // admits only the "ServiceProcess" action.
        broadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter("ServiceProcess");
        getContext().registerReceiver(broadCast, filter);
        orderStatusTx = v.findViewById(R.id.order_status);

        mScrollView = v.findViewById(R.id.pulltorefreshscrollview_words);
        // Both pull directions are enabled, but pulling up only ends the refresh animation; there
        // is no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        RecyclerView recyclerView = v.findViewById(R.id.recyv_audit);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ServiceAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);

        ListViewScroll mListView = v.findViewById(R.id.task_list);
        mTaskAdapter = new ServiceHistoryAdapter(getActivity(), mTaskList);
        mListView.setAdapter(mTaskAdapter);
        detailsLinear = v.findViewById(R.id.details_linear);
        applyDetailsLinear = v.findViewById(R.id.apply_details_linear);
        orderDetailsLinear = v.findViewById(R.id.order_details_linear);

        serviceLinear = v.findViewById(R.id.service_linear);
        v.findViewById(R.id.extend_linear).setOnClickListener(this);
        extendView = v.findViewById(R.id.extend_view);
        taskLinear = v.findViewById(R.id.task_linear);

        annex_size_tx = v.findViewById(R.id.annex_size_tx);
        mGridView = v.findViewById(R.id.annex_grid);


        // Only page 0 requests here; other pages rely on executeLoad, so a page never loads from
        // both places.
        if (index == 0){
            getData();
        }

    }

    /**
     * 网络获取
     */
    private void getData() {
        // The loading dialog is turned off again in both onSuccess and onFailure. Tag 355 routes
        // the reply to the tab-filling branch of onSuccess.
        setLoadingDiaLog(true);
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceProcessTab", 355, mapParameter(put("id", repairDataId)
                        , put("taskId", taskId)), ServiceProcessFragment.this);
    }

    @Override
    protected void executeLoad() {
        // Page 0 has already loaded in init, so this check keeps it from requesting a second time
        // if executeLoad also runs for it.
        if (index>0){
            getData();//网络获取
        }
    }

    //下拉
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();//网络获取
    }

    //上拉
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is fetched on pull-up; the indicator is just stopped so it does not spin.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // This local id hides the id field for the rest of the method.
        int id = v.getId();
        if (id == R.id.extend_linear) {
            // Toggle: expanding copies every step from mAllList; collapsing copies at most the
            // first three, e.g. 5 steps give 3 and 2 steps give both. The arrow icon is flipped to
            // match the new state.
            if (isExtend == 0) {
                isExtend = 1;
                mList.clear();
                mList.addAll(mAllList);
                mAdapter.notifyDataSetChanged();
                extendView.setBackgroundResource(R.mipmap.icon_screen_extend_gray_up);
            } else {
                isExtend = 0;
                mList.clear();
                for (int i = 0; i < mAllList.size(); i++) {
                    if (i < 3) {
                        mList.add(mAllList.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
                extendView.setBackgroundResource(R.mipmap.icon_screen_extend_gray_down);
            }
        }

    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // The indicator is stopped before the status check, so it ends whether the reply succeeds
        // or not.
        mScrollView.onRefreshComplete();
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") == 200) {
            // Tag 355 is the tab load; tag 20872 is handled in the branch below.
            if (tag == 355) {
                object = JSON.parseObject(object.getString("data"));
                // requireActivity throws IllegalStateException once the fragment is detached. A
                // late reply must not crash, so the broadcast is guarded and the page is only
                // filled while an activity is attached.
                try {
                    requireActivity().sendBroadcast(new Intent("TaskNodeDetailsButton")
                            .putExtra("index",index)
                            .putExtra("isShowBtn",object.getIntValue("isShowBtn"))
                            .putExtra("nextTaskNodeCode", object.getString("nextTaskNodeCode"))
                            .putExtra("nextTaskNodeName", object.getString("nextTaskNodeName")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the broadcast attempt, a detached fragment stops here, because every view
                // builder below takes getActivity() as its context.
                if (getActivity() == null) {
                    return;
                }
                JSONObject infoContent = JSON.parseObject(object.getString("repairBasicInfoArray"));//基本信息
                orderStatusTx.setText(infoContent.getString("statusStr"));
                // statusColor is accepted with or without a leading '#': "FF6A00" is turned into
                // "#FF6A00" before Color.parseColor, which throws IllegalArgumentException for
                // text it cannot parse.
                if (!TextUtils.isEmpty(infoContent.getString("statusColor"))) {
                    if (infoContent.getString("statusColor").contains("#")) {
                        orderStatusTx.setTextColor(Color.parseColor(infoContent.getString("statusColor")));
                    } else {
                        orderStatusTx.setTextColor(Color.parseColor("#" + infoContent.getString("statusColor")));
                    }
                }

                // removeAllViews first makes each reload replace the section instead of appending
                // to it. Every row except the last is followed by an 8 dp spacer from
                // getLinesView.
                detailsLinear.removeAllViews();
                detailsLinear.addView(getDetailsGroup(getActivity(), "剩余期限：", infoContent.getString("day") + "天"));
                detailsLinear.addView(getLinesView(getActivity(), 8));
                detailsLinear.addView(getDetailsGroup(getActivity(), "报修时间：", infoContent.getString("guaranteeBeginDate") + " 至 " + infoContent.getString("guaranteeEndDate")));
                detailsLinear.addView(getLinesView(getActivity(), 8));
                detailsLinear.addView(getDetailsGroup(getActivity(), "维修基金总额：", "¥" + infoContent.getString("totalAmount")));
                detailsLinear.addView(getLinesView(getActivity(), 8));
                detailsLinear.addView(getDetailsGroup(getActivity(), "已用维修基金：", "¥" + infoContent.getString("useAmount")));
                detailsLinear.addView(getLinesView(getActivity(), 8));
                detailsLinear.addView(getDetailsGroup(getActivity(), "结余维修基金：", "¥" + infoContent.getString("noUseAmount")));
                detailsLinear.addView(getLinesView(getActivity(), 8));
                // Two key/value groups are placed side by side in one row through
                // ContractConfigView.getDetailsLinear.
                detailsLinear.addView(ContractConfigView.getDetailsLinear(getActivity(), getDetailsGroup(getActivity(), "业务员：", infoContent.getString("clerkerName")),
                        getDetailsGroup(getActivity(), "设计师：", infoContent.getString("designerName"))));
                detailsLinear.addView(getLinesView(getActivity(), 8));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(getActivity(), getDetailsGroup(getActivity(), "承包方：", infoContent.getString("externalName")),
                        getDetailsGroup(getActivity(), "客服：", infoContent.getString("servererName"))));
                detailsLinear.addView(getLinesView(getActivity(), 8));
                detailsLinear.addView(getDetailsGroup(getActivity(), "关系人：", infoContent.getString("relateUserName")));

                //申请内容
                JSONObject applyObject = JSON.parseObject(object.getString("repairApplyArray"));
                // Same rebuild pattern as the basic-info section: clear, then rows separated by 8
                // dp spacers.
                applyDetailsLinear.removeAllViews();
                applyDetailsLinear.addView(getDetailsGroup(getActivity(), "客户姓名：", applyObject.getString("customerUserName")));
                applyDetailsLinear.addView(getLinesView(getActivity(), 8));
                applyDetailsLinear.addView(getDetailsGroup(getActivity(), "项目地址：", applyObject.getString("projectAddress")));
                applyDetailsLinear.addView(getLinesView(getActivity(), 8));
                applyDetailsLinear.addView(getDetailsGroup(getActivity(), "联系人：", applyObject.getString("contactName")));
                applyDetailsLinear.addView(getLinesView(getActivity(), 8));
                applyDetailsLinear.addView(getDetailsGroup(getActivity(), "联系电话：", applyObject.getString("contactPhone")));
                applyDetailsLinear.addView(getLinesView(getActivity(), 8));
                applyDetailsLinear.addView(getDetailsGroup(getActivity(), "常见问题：", applyObject.getString("commonProblemValue")));
                applyDetailsLinear.addView(getLinesView(getActivity(), 8));
                // The key is empty here: the grey label is embedded in the value as a font tag,
                // and getDetailsGroup runs the value through Utils.isContentHtml before display.
                applyDetailsLinear.addView(getDetailsGroup(getActivity(), "", "<font color='#9E9E9E'>问题描述：</font>" + applyObject.getString("desc")));


                // 工单信息
                JSONObject orderObject = JSON.parseObject(object.getString("repairInfoArray"));
                // The work-order section ends with a spacer even before related tasks, so each
                // related-task row below is followed by its own spacer.
                orderDetailsLinear.removeAllViews();
                orderDetailsLinear.addView(getDetailsGroup(getActivity(), "当前任务名称：", orderObject.getString("taskName")));
                orderDetailsLinear.addView(getLinesView(getActivity(), 8));
                orderDetailsLinear.addView(getDetailsGroup(getActivity(), "派单人员：", orderObject.getString("assignName")));
                orderDetailsLinear.addView(getLinesView(getActivity(), 8));
                orderDetailsLinear.addView(getDetailsGroup(getActivity(), "创建时间：", orderObject.getString("assignTime")));
                orderDetailsLinear.addView(getLinesView(getActivity(), 8));

                JSONArray relateTask = JSON.parseArray(orderObject.getString("relateTask"));
                // relateTask may be missing from the reply; a null array adds no rows.
                if (relateTask !=null){
                    for (int i = 0; i <relateTask.size() ; i++) {
                        JSONObject dataObj = relateTask.getJSONObject(i);
                        // Only the first related task gets the visible "关联任务：" label; later rows
                        // use another key, which getDetailsGroupIntent paints transparent, so
                        // their values stay aligned under the first one.
                        if (i==0){
                            orderDetailsLinear.addView(getDetailsGroupIntent(getActivity(), "关联任务：", dataObj.getString("taskName"),dataObj.getIntValue("id"),dataObj.getIntValue("taskId")));
                        }else {
                            orderDetailsLinear.addView(getDetailsGroupIntent(getActivity(), "多联任务：", dataObj.getString("taskName"),dataObj.getIntValue("id"),dataObj.getIntValue("taskId")));
                        }
                        orderDetailsLinear.addView(getLinesView(getActivity(), 8));
                    }
                }

                // Emptied before parsing so attachments from an earlier load do not remain in the
                // grid or the preview list.
                imageRows.clear();
                JSONArray attachList = JSON.parseArray(applyObject.getString("repairApplyAttachList"));
                if (attachList != null) {
                    for (int i = 0; i < attachList.size(); i++) {
                        JSONObject itemObj = attachList.getJSONObject(i);
                        PicsItems item = new PicsItems();
                        // The path is trimmed before Utils.getImageFileUrl builds the image
                        // address.
                        item.setImg_url(Utils.getImageFileUrl(itemObj.getString("path").trim()));
                        imageRows.add(item);
                    }
                }
                if (imageRows != null && imageRows.size() > 0) {
                    view.findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
                    // The background view and its layout are shown only when there are three or
                    // more attachments.
                    if (imageRows.size() >= 3) {
                        view.findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.annex_rela).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                        view.findViewById(R.id.annex_rela).setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
                    int num = 1;
                    // The row count steps by threes: 1–3 images give 1, 4–6 give 2, 7–9 give 3,
                    // and more give 4.
                    if (imageRows.size() <= 3) {
                        num = 1;
                    } else if (imageRows.size() <= 6) {
                        num = 2;
                    } else if (imageRows.size() <= 9) {
                        num = 3;
                    } else {
                        num = 4;
                    }
                    // Worked example: for 5 images num is 2 and 5 % 3 != 0, so the width is
                    // dynamicWidth/3*5 - 5*dp(25); for 6 images the width is gridview_hight,
                    // dynamicWidth*2 - 6*dp(25). The height is set to WRAP_CONTENT, so
                    // gridview_hight matters only as a width.
                    int gridview_hight = DynamicView.dynamicWidth(getActivity()) * num - imageRows.size() * Utils.dp2px(getActivity(), 25);
                    int gridview_width = 0;
                    if (imageRows.size() % 3 != 0) {
                        gridview_width = DynamicView.dynamicWidth(getActivity()) / 3 * imageRows.size() - imageRows.size() * Utils.dp2px(getActivity(), 25);
                    } else {
                        gridview_width = gridview_hight;
                    }
                    layoutParams.width = gridview_width;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    DynamicView.dynamicSizeRela(Utils.dp2px(getActivity(), 60), Utils.getUISize(getActivity(), 0.255), view.findViewById(R.id.annex_bg_view));
                    mGridView.setLayoutParams(layoutParams);
                    // The column count equals the image count, so all attachments sit in a single
                    // row.
                    mGridView.setNumColumns(imageRows.size());
                    mGridView.setHorizontalSpacing(10);
                    mGridView.setAdapter(new ImgGridAdapter(getActivity(), imageRows));
                    mGridView.setOnItemClickListener(this);
                    // The count label reads "共 N 张" with N equal to the number of parsed
                    // attachments.
                    annex_size_tx.setText("共 " + imageRows.size() + " 张");
                } else {
                    view.findViewById(R.id.annex_linear).setVisibility(View.GONE);
                }




                // Both lists are always rebuilt. mAllList gets every flow step, and mList gets
                // all of them when expanded or only the first three when collapsed.
                mList.clear();
                mAllList.clear();
                JSONArray serverList = JSON.parseArray(object.getString("serverFlowInfoArray"));//售后流程
                if (serverList != null) {
                    for (int i = 0; i < serverList.size(); i++) {
                        JSONObject obj = serverList.getJSONObject(i);
                        TaskDispatching items = new TaskDispatching();
                        items.name = obj.getString("moduleName");
                        items.remark = obj.getString("description");
                        items.time = obj.getString("createTime");
                        // isExtend from the last toggle is kept here: when collapsed only indexes
                        // 0–2 enter mList; when expanded, every step does. mAllList always gets
                        // them all.
                        if (i<3 || isExtend == 1){
                            mList.add(items);
                        }
                        mAllList.add(items);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The flow section is hidden when no step was parsed, so an empty reply leaves no
                // empty card.
                if (mList.size()==0){
                    serviceLinear.setVisibility(View.GONE);
                }else {
                    serviceLinear.setVisibility(View.VISIBLE);
                }

                mTaskList.clear();
                JSONArray taskList = JSON.parseArray(object.getString("serviceHistoryArray"));//记录
                if (taskList != null) {
                    for (int i = 0; i < taskList.size(); i++) {
                        JSONObject obj = taskList.getJSONObject(i);
                        TaskDispatching items = new TaskDispatching();
                        items.name = obj.getString("description");
                        items.time = obj.getString("createTime");
                        mTaskList.add(items);
                    }
                }
                mTaskAdapter.notifyDataSetChanged();
                // The history section is hidden in the same way when serviceHistoryArray is empty
                // or missing.
                if (mTaskList.size()==0){
                    taskLinear.setVisibility(View.GONE);
                }else {
                    taskLinear.setVisibility(View.VISIBLE);
                }
            }  else if (tag == 20872) {
                // The raw result is re-parsed to read msg. After the toast, the string "Follow" is
                // posted on EventBus and the tab is reloaded.
                object = JSON.parseObject(result);
                ToastUtils.showShortToast(getActivity(), object.getString("msg"));
                EventBus.getDefault().post("Follow");
                getData();//网络获取
            }
        } else {
            // Any non-200 status, for either tag, shows the server msg in a dialog and leaves the
            // page as it was.
            DialogBox.alert(getActivity(), object.getString("msg"));
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // On failure the dialog and refresh indicator are cleared before Config.setRequestFailure
        // reports the error, so the page does not stay in a loading state.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), error);
    }

    //选择预览图片
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The preview list is rebuilt from imageRows in grid order on every tap, so the clicked
        // position indexes it directly.
        List<FileProjectDynamic> pathList = new ArrayList<FileProjectDynamic>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic items = new FileProjectDynamic();
            items.url = imageRows.get(i).getImg_url();
            pathList.add(items);
        }
        FileLoaderUtil.getInstance(getActivity()).mFindFile(pathList, position, "附件预览");
    }

    /**
     * Builds one label/value row: the hint TextView with id 100000003 on the left, the value to
     * its right. Each row repeats these ids, but RIGHT_OF resolves only inside its own
     * RelativeLayout, so rows do not clash. The row's click listener is mContext cast to
     * View.OnClickListener.
     */
    private RelativeLayout getDetailsGroup(Activity mContext, String key, String value) {
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, key), hintParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView tv = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, value);
        // The text given to getTextView is replaced by the result of Utils.isContentHtml(value),
        // which is what the font-tag rows rely on.
        tv.setText(Utils.isContentHtml(value));
        tv.setEllipsize(TextUtils.TruncateAt.END);
        mRelativeLayout.addView(tv, params);
        mRelativeLayout.setOnClickListener((View.OnClickListener) mContext);
        return mRelativeLayout;
    }

    /**
     * Like getDetailsGroup, but the value is plain text and can be tapped. The repairDataId and
     * taskId parameters hide the fields of the same name, while projectId and id in the listener
     * still come from the fragment.
     */
    private RelativeLayout getDetailsGroupIntent(final Activity mContext, String key, String value, final int repairDataId, final int taskId) {
        RelativeLayout mRelativeLayout = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        mRelativeLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView hintTextView = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, key);
        // Any key other than "关联任务" gets a transparent label: it still takes up width, keeping the
        // value column aligned.
        if (!key.contains("关联任务")){
            hintTextView.setTextColor(ContextCompat.getColor(mContext,R.color.transparent));
        }
        mRelativeLayout.addView(hintTextView, hintParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 100000003);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView tv = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, value);
        tv.setText(value);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // Blue text marks a row that can be opened; the same repairDataId > 0 test in the listener
        // makes a 0 row look and act as plain text.
        if(repairDataId>0){
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_blue_color_1f79ff));
        }
        mRelativeLayout.addView(tv, params);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(repairDataId>0){
                    // Opens the related task's details with this row's repairDataId and taskId.
                    Intent intent = new Intent(getActivity(), TaskNodeDetailsPagerActivity.class);
                    intent.putExtra("projectId",projectId);
                    intent.putExtra("id",id);
                    intent.putExtra("repairDataId",repairDataId);
                    intent.putExtra("taskId",taskId);
                    startActivity(intent);
                }
            }
        });
        return mRelativeLayout;
    }


    /**
     * Blank spacer, full width and heigh dp tall. It holds no content.
     */
    private View getLinesView(Activity mContext, int heigh) {
        View inner = new View(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, heigh));
        inner.setLayoutParams(layoutParams);
        return inner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init; the receiver must be unregistered before
        // the fragment goes away.
        getContext().unregisterReceiver(broadCast);
    }

    /**
     * Factory for one page of a set; index decides whether the page loads in init or waits for
     * executeLoad, and projectId and id are not set here.
     */
    public static ServiceProcessFragment newInstance(int repairDataId, int taskId, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("repairDataId", repairDataId);
        bundle.putInt("taskId", taskId);
        bundle.putInt("index", index);
        ServiceProcessFragment fragment = new ServiceProcessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action to "ServiceProcess"; a reload also needs the
            // isRefresh extra to be true, which defaults to false.
            if (intent.getAction().equals("ServiceProcess")) {
                if (intent.getBooleanExtra("isRefresh", false)) {
                    getData();
                }
            }
        }
    }
}
