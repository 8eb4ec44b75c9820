/*
 * Shows the user's own work reports and tasks in a pull-to-refresh list, paged from the
 * calenderprogramme handler with action=mylist, and lets the user open, create, edit or delete
 * them. Loads start from executeLoad, from the two pull gestures, or from a Bundle posted on
 * EventBus that carries a search keyword. Each reply arrives in onSuccess, which either replaces
 * (page 1) or extends reportsInfoList, the same list instance the inner adapter reads. The adapter
 * picks one of two row layouts from each item's title. A row's action button stores that item's id
 * and title in daily_id and current_class before showSelectDialog builds an edit/delete sheet. A
 * successful delete reloads page one, and a failed page request rolls pageIndex back.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditMissionActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.ReportsInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own refresh, row-click and button listener, and also as the callback for every
 * Volley request it makes, since each call passes this. The integer tag sent with each request is
 * how onSuccess and onFailure tell list replies (357) from delete replies (732).
 */
public class MineListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener, View.OnClickListener {
    private ListViewScroll listView;
    /**
     * Shared with MineListAdapter by reference: the fragment clears and fills this list and the
     * adapter only reads it, so changes appear after notifyDataSetChanged.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private MineListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based page number sent with each list request; it is set back to 1 for a fresh load,
     * incremented on pull-up and decremented again if that page fails.
     */
    private int pageIndex = 1;
    private RelativeLayout nocontent_img;
    private TextView nocontent_tx;
    private Button nocontent_btn;
    /**
     * daily_id and current_class hold the id (as text) and title of the row whose action button
     * was tapped last; the edit handlers in showSelectDialog read them when an edit entry is
     * chosen, not when the sheet is built.
     */
    private String daily_id;
    private String current_class;
    /**
     * Search suffix appended directly after action=mylist with no separator added here; it is
     * cleared by a pull-down, by executeLoad and by the reload after a delete, but pull-up keeps
     * it so later pages stay filtered.
     */
    private String keyword = "";

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down always restarts from page 1 and drops any search keyword, so the URL below
        // carries no suffix; onSuccess then clears the list before adding the new rows.
        pageIndex = 1;
        keyword = "";
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page is bumped before the reply arrives; onSuccess appends because pageIndex is no
        // longer 1, and onFailure undoes the increment if the request fails.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist" + keyword, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so search events reach this fragment only
        // between those two calls.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);


        listView = view.findViewById(R.id.lv_report);
        mScrollView = view.findViewById(R.id.pullScrollview);
        // Mode BOTH enables both the pull-down (reload) and pull-up (next page) gestures, which
        // route to the two onPull callbacks above.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        // The adapter receives the fragment's own list instance, which is what lets onSuccess
        // update the rows just by mutating reportsInfoList.
        mAdapter = new MineListAdapter(reportsInfoList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        nocontent_tx = view.findViewById(R.id.nocontent_tx);
        nocontent_btn = view.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = view.findViewById(R.id.nocontent_linear);

        // The empty-state block takes the width from dynamicWidth and 58 percent of dynamicHeight,
        // truncated to int; for example a height of 1920 gives (int)(1113.6) = 1113.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // Fixed text for the empty state that onSuccess shows when the list ends up with no rows.
        nocontent_btn.setText("创建汇报");
        nocontent_tx.setText("暂时没有工作汇报噢");
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the empty state's create button is handled; it opens a sheet of four create
        // choices. 周报 and 月报 open the same activity and differ only by the "class" extra, while 任务
        // sends no extra.
        if (v.getId() == R.id.nocontent_btn) {
            ActionSheetDialog mDialog = new ActionSheetDialog(getActivity());
            mDialog.builder();
            mDialog.setTitle("请选择信息发布的分类");
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.addSheetItem("日报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent(getActivity(), AddReportDailyActivity.class);
                    intent.putExtra("class", "日报");
                    startActivity(intent);
                }
            });
            mDialog.addSheetItem("周报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent(getActivity(), AddReportWeeklyActivity.class);
                    intent.putExtra("class", "周报");
                    startActivity(intent);
                }
            });
            mDialog.addSheetItem("月报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent(getActivity(), AddReportWeeklyActivity.class);
                    intent.putExtra("class", "月报");
                    startActivity(intent);
                }
            });
            mDialog.addSheetItem("任务", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent(getActivity(), AddMissionActivity.class);
                    startActivity(intent);
                }
            });
            mDialog.show();
        }
    }

    @Override
    protected void executeLoad() {
        keyword = "";
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, this);
    }

    /**
     * Called by EventBus on the main thread for each posted Bundle; a null bundle or any index
     * other than 4 is ignored. Index 4 starts a new search from page 1 with the bundle's keyword,
     * which then also applies to later pull-ups.
     */
    public void onEventMainThread(Bundle bundle) {
        if (null == bundle) return;
        int index = bundle.getInt("index");
        if (index == 4) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            keyword = bundle.getString("keyword");
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist" + keyword, pageIndex, Config.pageSize, 357, this);
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate; without it the bus would keep delivering events to
        // a destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int id) {
        // The loading dialog and refresh indicator are cleared before the status check, so a
        // non-200 reply stops the spinner as well as showing the server message.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than exactly 200 shows the msg field in an alert and returns, so
        // neither the delete branch nor the list branch runs.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            return;
        }
        // Delete reply: after the toast the list is reloaded from page 1 with no keyword, which
        // drops the deleted row and also clears any active search.
        if (id == 732) {
            ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            pageIndex = 1;
            keyword = "";
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, this);
        } else if (id == 357) {
            // Page 1 replaces the list while later pages append; for example a reply for pageIndex
            // 2 adds its rows after those of page 1.
            if (pageIndex == 1) {
                reportsInfoList.clear();
            }
            // The reply is parsed again as plain JSON; rows is read from the data object as a
            // string and parsed as an array. Each entry is copied field by field into a new
            // ReportsInfo, and fastjson's getIntValue yields 0 for a missing integer field.
            JSONObject allObject = JSON.parseObject(result);
            JSONObject arrObject = allObject.getJSONObject("data");
            JSONArray jsonArray = JSON.parseArray(arrObject.getString("rows"));
            for (int j = 0; j < jsonArray.size(); j++) {

                JSONObject object = (JSONObject) jsonArray.get(j);

                ReportsInfo reportsInfo = new ReportsInfo();
                reportsInfo.id = object.getIntValue("id");
                reportsInfo.userName = object.getString("username");
                reportsInfo.headUrl = object.getString("avatars");
                reportsInfo.createTime = object.getString("createTime");
                reportsInfo.title = object.getString("title");
                reportsInfo.content = object.getString("content");
                reportsInfo.beginTime = object.getString("beginTime");
                reportsInfo.endTime = object.getString("endTime");
                reportsInfo.beginDate = object.getString("beginDate");
                reportsInfo.type = object.getIntValue("type");
                reportsInfo.status = object.getIntValue("status");
                reportsInfo.completedWork = object.getString("completedWork");
                reportsInfo.readCount = object.getIntValue("readcount");
                reportsInfoList.add(reportsInfo);
            }
            mAdapter.notifyDataSetChanged();
            if (reportsInfoList.size() == 0) {
                // An empty result shows the placeholder and hides the list.
                nocontent_img.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Object error, int id) {
        // On a failed list page after the first, pageIndex is stepped back so the same page is
        // requested again on the next pull-up.
        if (id == 357 && pageIndex > 1) {
            pageIndex--;
        }
        // Whatever the tag, the loading dialog and refresh indicator are stopped and a generic
        // failure toast is shown; a failed delete leaves the list as it was.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes reportsInfoList directly; the details screen gets the
        // numeric id, and the item's type under the key typeId.
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(position).id)
                .putExtra("typeId", reportsInfoList.get(position).type)
        );
    }

    /**
     * @describe 1.工作汇报列表数据的Adapter
     */
    @SuppressLint("ResourceAsColor")
    private class MineListAdapter extends BaseAdapter {
        private List<ReportsInfo> reportsInfoList;

        public MineListAdapter(List<ReportsInfo> reportsInfoList) {
            // Keeps the caller's list instance, so the rows shown always follow the fragment's
            // reportsInfoList.
            this.reportsInfoList = reportsInfoList;
        }

        @Override
        public int getCount() {
            return reportsInfoList.size();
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
        public int getViewTypeCount() {
            // Two layouts match the two values getItemViewType returns, 0 and 1; ListView keeps a
            // separate recycle pool for each value, so a recycled convertView always carries the
            // holder type that getView casts to.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The title decides the layout: 任务 and any unrecognized title give 0 (task layout),
            // while 日报, 周报 and 月报 give 1 (report layout); for example a row titled 月报 is drawn
            // with the report layout.
            if (reportsInfoList.size() > 0) {
                switch (reportsInfoList.get(position).title) {
                    case "任务":
                        return 0;
                    case "日报":
                    case "周报":
                    case "月报":
                        return 1;
                    default:
                        return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Only the holder that matches type is assigned, and the switch further down reads
            // only that one.
            int type = getItemViewType(position);
            ViewHolderMission holderMission = null;
            ViewHolderDaily holderDaily = null;
            // A view is inflated and its holder stored as the tag only when nothing is recycled;
            // otherwise the stored tag is reused, which relies on the per-type recycling noted at
            // getViewTypeCount.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        //任务
                        holderMission = new ViewHolderMission();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_workplan_coordination_news_mission_item, null);
                        holderMission.tv_click = convertView.findViewById(R.id.tv_click);
                        holderMission.tv_read_status = convertView.findViewById(R.id.tv_read_status);
                        holderMission.tv_name = convertView.findViewById(R.id.tv_nickName);
                        holderMission.tv_time = convertView.findViewById(R.id.tv_time);
                        holderMission.iv_head = convertView.findViewById(R.id.iv_head);
                        holderMission.tv_class = convertView.findViewById(R.id.tv_class);
                        holderMission.tv_content = convertView.findViewById(R.id.tv_content);
                        holderMission.tv_mission_title = convertView.findViewById(R.id.tv_mission_title);
                        holderMission.tv_mission_start_time = convertView.findViewById(R.id.tv_mission_start_time);
                        holderMission.tv_readCount = convertView.findViewById(R.id.tv_viewCounts);
                        convertView.setTag(holderMission);
                        break;
                    case 1:
                        //日报周报月报
                        holderDaily = new ViewHolderDaily();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_workplan_coordination_news_dailymine_item, null);
                        holderDaily.tv_click = convertView.findViewById(R.id.tv_click);
                        holderDaily.tv_read_status = convertView.findViewById(R.id.tv_read_status);
                        holderDaily.tv_name = convertView.findViewById(R.id.tv_nickName);
                        holderDaily.tv_time = convertView.findViewById(R.id.tv_time);
                        holderDaily.iv_head = convertView.findViewById(R.id.iv_head);
                        holderDaily.iv_class = convertView.findViewById(R.id.iv_class);
                        holderDaily.tv_class = convertView.findViewById(R.id.tv_class);
                        holderDaily.tv_content = convertView.findViewById(R.id.tv_content);
                        holderDaily.tv_click = convertView.findViewById(R.id.tv_click);
                        holderDaily.tv_readCount = convertView.findViewById(R.id.tv_viewCounts);
                        convertView.setTag(holderDaily);
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        //任务
                        holderMission = (ViewHolderMission) convertView.getTag();
                        break;
                    case 1:
                        //日报周报月报
                        holderDaily = (ViewHolderDaily) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case 0:
                    // The listener is replaced on every bind so it captures this call's position;
                    // otherwise a recycled row would act on the item it showed before. A tap
                    // records the row's id and title, then opens the action sheet; a
                    // ParseException from reading createTime is only printed, so no sheet appears.
                    holderMission.tv_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            daily_id = reportsInfoList.get(position).id + "";
                            current_class = reportsInfoList.get(position).title;
                            try {
                                showSelectDialog(position);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, holderMission.iv_head, R.drawable.userhead_portrait);
                    holderMission.tv_readCount.setText(reportsInfoList.get(position).readCount + "");
                    holderMission.tv_name.setText(reportsInfoList.get(position).userName);
                    holderMission.tv_time.setText("发表于：" + reportsInfoList.get(position).createTime);
                    holderMission.tv_mission_title.setText("任务标题：" + reportsInfoList.get(position).title);
                    holderMission.tv_content.setText("任务内容：" + reportsInfoList.get(position).content);
                    holderMission.tv_mission_start_time.setText("起止时间：" + reportsInfoList.get(position).beginTime + " - " + reportsInfoList.get(position).endTime);
                    // Status 1 hides the badge; any other status shows it as a gray draft label.
                    // Both branches set the visibility, so a recycled row never keeps the previous
                    // item's badge.
                    if (reportsInfoList.get(position).status == 1) {
                        holderMission.tv_read_status.setVisibility(View.GONE);
                    } else {
                        holderMission.tv_read_status.setVisibility(View.VISIBLE);
                        holderMission.tv_read_status.setText("草稿");
                        holderMission.tv_read_status.setTextColor(holderMission.tv_read_status.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                        holderMission.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                    }
                    break;
                case 1:
                    // Same tap handling as the task layout: the row's id and title are saved
                    // before the sheet is built, because the edit handlers read those fields
                    // later.
                    holderDaily.tv_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            daily_id = reportsInfoList.get(position).id + "";
                            current_class = reportsInfoList.get(position).title;

                            try {
                                showSelectDialog(position);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holderDaily.tv_class.setText(reportsInfoList.get(position).title);
                    ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, holderDaily.iv_head, R.drawable.userhead_portrait);
                    holderDaily.tv_name.setText(reportsInfoList.get(position).userName);
                    holderDaily.tv_time.setText("发表于：" + reportsInfoList.get(position).createTime);
                    holderDaily.tv_readCount.setText(reportsInfoList.get(position).readCount + "");
                    String completedWorkStatus = "";
                    // Types 1, 2 and 3 pick the daily, weekly or monthly icon and the matching
                    // completed-work prefix; any other type sets no icon and leaves the prefix
                    // empty, so only completedWork is shown.
                    switch (reportsInfoList.get(position).type) {
                        case 1:
                            holderDaily.iv_class.setImageBitmap(Utils.readBitMap(holderDaily.iv_class.getContext(), R.mipmap.daily));
                            completedWorkStatus = "今日完成工作：";
                            break;
                        case 2:
                            holderDaily.iv_class.setImageBitmap(Utils.readBitMap(holderDaily.iv_class.getContext(), R.mipmap.weekly));
                            completedWorkStatus = "本周完成工作：";
                            break;
                        case 3:
                            holderDaily.iv_class.setImageBitmap(Utils.readBitMap(holderDaily.iv_class.getContext(), R.mipmap.icon_workplan_month));
                            completedWorkStatus = "本月完成工作：";
                            break;
                    }
                    holderDaily.tv_content.setText(completedWorkStatus + reportsInfoList.get(position).completedWork);
                    if (reportsInfoList.get(position).status == 1) {
                        holderDaily.tv_read_status.setVisibility(View.GONE);
                    } else {
                        holderDaily.tv_read_status.setVisibility(View.VISIBLE);
                        holderDaily.tv_read_status.setText("草稿");
                        holderDaily.tv_read_status.setTextColor(holderDaily.tv_read_status.getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                        holderDaily.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                    }
                    break;
            }
            return convertView;
        }

        /**
         * @describe 2-1.发布类型为任务用到的ViewHolder
         */
        private class ViewHolderMission {
            TextView tv_name, tv_time, tv_read_status, tv_class, tv_click, tv_readCount, tv_mission_title, tv_content, tv_mission_start_time;
            ImageView iv_head;
        }

        /**
         * @describe 2-2.发布类型为日报、周报、月报用到的ViewHolder
         */
        private class ViewHolderDaily {
            TextView tv_name, tv_time, tv_read_status, tv_class, tv_click, tv_readCount, tv_content;
            ImageView iv_head;
            ImageView iv_class;
        }
    }

    /**
     * Builds the per-row action sheet. For a published item (status 1) the edit entry appears only
     * if createTime is less than 6 whole minutes ago; for any other status edit is always offered,
     * and delete is always added last. If createTime does not parse, ParseException is thrown
     * before show is reached.
     */
    private void showSelectDialog(final int position) throws ParseException {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        if (reportsInfoList.get(position).status == 1) {
            String riqi = reportsInfoList.get(position).createTime;                //创建时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime is normalized by turning slashes into dashes and full-width colons into
            // ASCII colons, then ":00" is appended for the seconds, so a value shaped "yyyy/MM/dd
            // HH：mm" parses as "yyyy-MM-dd HH:mm:00".
            riqi = riqi.replace("/", "-").replace("：", ":");
            Date date = formatter.parse(riqi + ":00");
            long i = date.getTime();
            long time = System.currentTimeMillis() - i;

            // Integer division truncates to whole minutes: 359000 ms gives 5 and edit is shown,
            // while 360000 ms gives 6 and it is not. A creation time in the future gives a
            // negative value, which also passes.
            if (time / (1000 * 60) < 6) {
                dialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        // Chooses the editor from the title saved at tap time: 任务 and any unknown
                        // title open the task editor, and 日报 opens the daily editor. 周报 and 月报
                        // share the weekly editor and are told apart by the class extra. The id is
                        // sent as a string and the status as an int.
                        switch (current_class) {
                            case "任务":
                            default:
                                Intent intent = new Intent(getContext(), EditMissionActivity.class);
                                intent.putExtra("id", daily_id);
                                intent.putExtra("status", reportsInfoList.get(position).status);
                                startActivity(intent);
                                break;
                            case "日报":
                                Intent intent1 = new Intent(getContext(), EditDailyActivity.class);
                                intent1.putExtra("id", daily_id);
                                intent1.putExtra("status", reportsInfoList.get(position).status);
                                intent1.putExtra("class", "editdaily");
                                startActivity(intent1);
                                break;
                            case "周报":
                                Intent intent2 = new Intent(getContext(), EditWeeklyActivity.class);
                                intent2.putExtra("id", daily_id);
                                intent2.putExtra("status", reportsInfoList.get(position).status);
                                intent2.putExtra("class", "editweekly");
                                startActivity(intent2);
                                break;
                            case "月报":
                                Intent intent3 = new Intent(getContext(), EditWeeklyActivity.class);
                                intent3.putExtra("id", daily_id);
                                intent3.putExtra("class", "editmonthly");
                                intent3.putExtra("status", reportsInfoList.get(position).status);
                                startActivity(intent3);
                                break;
                        }
                    }
                });
            }
        } else {
            // Items with any status other than 1 get the same edit choices with no time limit.
            dialog.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {

                    switch (current_class) {
                        case "任务":
                        default:
                            Intent intent = new Intent(getContext(), EditMissionActivity.class);
                            intent.putExtra("id", daily_id);
                            intent.putExtra("status", reportsInfoList.get(position).status);
                            startActivity(intent);
                            break;
                        case "日报":
                            Intent intent1 = new Intent(getContext(), EditDailyActivity.class);
                            intent1.putExtra("id", daily_id);
                            intent1.putExtra("status", reportsInfoList.get(position).status);
                            intent1.putExtra("class", "editdaily");
                            startActivity(intent1);
                            break;
                        case "周报":
                            Intent intent2 = new Intent(getContext(), EditWeeklyActivity.class);
                            intent2.putExtra("id", daily_id);
                            intent2.putExtra("status", reportsInfoList.get(position).status);
                            intent2.putExtra("class", "editweekly");
                            startActivity(intent2);
                            break;
                        case "月报":
                            Intent intent3 = new Intent(getContext(), EditWeeklyActivity.class);
                            intent3.putExtra("id", daily_id);
                            intent3.putExtra("class", "editmonthly");
                            intent3.putExtra("status", reportsInfoList.get(position).status);
                            startActivity(intent3);
                            break;
                    }

                }
            });
        }


        // Delete sends the row's id with tag 732; onSuccess reloads page 1 if it succeeds, while a
        // failure only shows a toast.
        dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=delete&id=" + reportsInfoList.get(position).id, 732, MineListFragment.this);
            }
        });
        dialog.show();
    }

    /**
     * Parses sj1 with the pattern below, adds jj minutes and formats the result back in the same
     * pattern; for example 10:00:00 with jj "30" gives 10:30:00 on the same day, and a negative jj
     * moves the time back.
     */
    public static String getPreTime(String sj1, String jj) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mydate1 = "";
        try {
            Date date1 = format.parse(sj1);
            // Works in whole seconds, so milliseconds are dropped. Any failure, such as sj1 not
            // matching the pattern or jj not being an integer, is swallowed and the empty string
            // is returned.
            long Time = (date1.getTime() / 1000) + Integer.parseInt(jj) * 60;
            date1.setTime(Time * 1000);
            mydate1 = format.format(date1);
        } catch (Exception e) {
        }
        return mydate1;
    }
}
