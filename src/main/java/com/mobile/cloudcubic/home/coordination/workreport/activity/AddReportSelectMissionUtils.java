/*
 * Shows a bottom-anchored dialog that lists tasks fetched page by page from the server and lets
 * the user tick the ones to link. builder() must run before getShareDialog() or show(), because it
 * creates the dialog, the pull-to-refresh view and the adapter. getShareDialog() stores the
 * project id and type and starts the first request. Each reply with code 355 is parsed into lists,
 * the rows shown, and mlist, the current selection. Ids saved in preferences under "misssion"
 * pre-check matching rows. Submit drops entries flagged isBox and posts mlist over EventBus.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddReportSelectMissionUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, HttpManagerIn {
    private Context mContext;
    private Dialog dialog;
    private Display display;
    private LoadingDialog mDialog;
    private PullToRefreshScrollView mScrollView;
    /**
     * pageIndex starts at 1: pull-down resets it to 1 and pull-up adds one. getDateList clears
     * both lists only when it is 1. id and type are set by getShareDialog and go straight into the
     * query string.
     */
    private int pageIndex = 1, id, type;
    private TextView title_tx;
    private AreaAdapter mAdapter;
    /**
     * The same instance is handed to AreaAdapter in builder(), so clearing or adding here followed
     * by notifyDataSetChanged() redraws the rows.
     */
    private ArrayList<MissionItem> lists = new ArrayList<>();
    /**
     * Selected items. The same id can appear twice; the later copy carries isBox = 1 and is
     * stripped on submit.
     */
    private List<MissionItem> mlist = new ArrayList<>();
    private OnSubmitOperation operationlistener;

    /**
     * Only caches the display, used for the dialog width, and creates the loading dialog. No view
     * exists until builder() is called.
     */
    public AddReportSelectMissionUtils(Context context) {
        mContext = context;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
    }

    /**
     * Builds the dialog once: pull-to-refresh works in both directions, touching outside does not
     * cancel, and the window spans the full display width and sits at the bottom with the height
     * from Utils.getUISize at factor 1.0. Returns this so calls can be chained.
     */
    public AddReportSelectMissionUtils builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_activity_extension_request_delay_reason_utils_main, null);
        title_tx = (TextView) view.findViewById(R.id.title_tx);
        title_tx.setText("选择关联任务");

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        view.findViewById(R.id.submit_tx).setOnClickListener(this);

        ListViewScroll listViewScroll = (ListViewScroll) view.findViewById(R.id.listviewscroll_area_material_view);
        // The context is cast to Activity here and again below, so a non-Activity context throws
        // ClassCastException.
        ScrollConstants.setListViewEmpty(listViewScroll, (Activity) mContext);
        mAdapter = new AreaAdapter(mContext, lists);
        listViewScroll.setAdapter(mAdapter);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();

        lp.height = Utils.getUISize((Activity) mContext, 1.0);
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        dialog.getWindow().setAttributes(lp);

        return this;
    }

    /**
     * Does not show the dialog; the caller still calls show(). The fetch uses whatever pageIndex
     * currently holds, which is 1 on a fresh instance.
     */
    public AddReportSelectMissionUtils getShareDialog(int id, int type) {
        this.id = id;
        this.type = type;
        getData();
        return this;
    }

    private void getData() {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        // The request code 355 passed here is the value onSuccess switches on to recognise this
        // reply.
        HttpClientManager.getInstance().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=uniontasklist&tasktabindex=0" +
                "&projectInfo=" + id + "&type=" + type + "&ispop=1", pageIndex, 100, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes getDateList clear lists and mlist before refilling, so rows
        // are not duplicated.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next page is appended to the existing rows, because getDateList clears only on page
        // 1.
        pageIndex += 1;
        getData();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and the refresh animation are stopped first, whatever the code or
        // status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (code) {
            case 355: {
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                // Any status other than 200 closes the picker and shows the server's msg in an
                // alert.
                if (jsonObject.getIntValue("status") == 200) {
                    getDateList(result);
                } else {
                    dismiss();
                    DialogBox.alert(mContext, jsonObject.getString("msg"));
                }
            }
            break;
        }
    }

    /**
     * Turns data.rows into MissionItem rows and pre-selects any row whose id appears in the saved
     * preference string.
     */
    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (pageIndex == 1) {
            lists.clear();
            mlist.clear();
        }
        String dataJson = jsonObject.getString("data");
        JSONObject dataObject = JSON.parseObject(dataJson);
        JSONArray jsonArray = JSON.parseArray(dataObject.getString("rows"));
        List<MissionItem> arrayList = new ArrayList<>();
        // The saved value is a comma-separated list of ids, e.g. "12,40", which becomes two
        // placeholder items with ids 12 and 40 used only for id comparison. A non-numeric piece
        // stops the loop: "12,x,40" keeps only 12.
        String missionCode = SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "misssion");
        if (!TextUtils.isEmpty(missionCode)) {
            try {
                String[] split = missionCode.split(",");
                for (int i = 0; i < split.length; i++) {
                    MissionItem missionCodeEntity = new MissionItem();
                    missionCodeEntity.id = Integer.parseInt(split[i]);
                    arrayList.add(missionCodeEntity);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // A missing rows array leaves the list as it is, or empty after a page-1 clear, but the
        // adapter is still notified.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                MissionItem arr = new MissionItem();
                arr.id = object.getIntValue("id");
                arr.cspId = object.getIntValue("cspId");
                arr.content = object.getString("content");
                arr.title = object.getString("title");
                arr.isComplete = object.getIntValue("taskState");
                arr.lastTrackTime = object.getString("lastTrackTime");
                arr.noTrackDays = object.getIntValue("noTrackDays");
                arr.createTime = object.getString("createTime");
                // This replaces the value read from "content" above, so content ends up holding
                // projectName, which getView shows as the hint line.
                arr.content = object.getString("projectName");
                // Each label overwrites the previous one, so only the last entry's name, color and
                // bgcolor are kept.
                JSONArray labelRows = object.getJSONArray("labelRows");
                if (labelRows != null) {
                    for (int j = 0; j < labelRows.size(); j++) {
                        JSONObject label = labelRows.getJSONObject(j);
                        arr.typeStr = label.getString("name");
                        arr.color = label.getString("color");
                        arr.backcolor = label.getString("bgcolor");
                    }
                }
                // A pre-checked row is marked, added to the selection and posted on EventBus as a
                // single MissionItem. A subscriber such as ChoiceMissionActivity.onEventMainThread
                // can then count it.
                for (int j = 0; j < arrayList.size(); j++) {
                    if (arr.id == arrayList.get(j).id) {
                        arr.isCheck = 1;
                        mlist.add(arr);
                        EventBus.getDefault().post(arr);
                        break;
                    }
                }
                // Every row is shown, whether or not it was pre-checked.
                lists.add(arr);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object info, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
    }

    /**
     * Guards against a missing loading dialog, then shows or hides it according to the flag.
     */
    private void setLoadingDiaLog(boolean is) {
        if (mDialog == null) {
            return;
        }
        if (is) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    /**
     * Each pass calls next() once; after a removal, i-- offsets the loop's i++ while the size
     * shrinks by one. Trace for [A, B(isBox), C]: B is removed at i = 1, i returns to 1, then C is
     * read and kept.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_tx) {
            try {
                Iterator<MissionItem> iterator = mlist.iterator();
                for (int i = 0; i < mlist.size(); i++) {
                    if (iterator.next().isBox == 1) {
                        iterator.remove();
                        i--;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list instance itself is posted, and subscribers receive it even if the removal
            // loop threw.
            EventBus.getDefault().post(mlist);
            dismiss();
        }
    }

    /**
     * Exceptions are swallowed, e.g. a NullPointerException when builder() was never called.
     */
    public void show() {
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

    public interface OnSubmitOperation {
        void submit(int id, String caseCodeStr);
    }

    public AddReportSelectMissionUtils setOperationListener(OnSubmitOperation listener) {
        this.operationlistener = listener;
        return this;
    }

    /**
     * Rows are drawn from the outer lists; a tap toggles isCheck and updates the outer mlist
     * directly.
     */
    private class AreaAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater mInflater;
        private List<MissionItem> areaMaterials;

        public AreaAdapter(Context mContext,
                           List<MissionItem> aList) {
            this.areaMaterials = aList;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return areaMaterials == null ? 0 : areaMaterials.size();
        }

        /**
         * Rows are read by position from areaMaterials, so getItem and getItemId carry no data.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is ignored, so no state from
            // a recycled row carries over.
            convertView = mInflater.inflate(R.layout.home_workreport_missionitem_chose_item, null);
            ImageView checkedIv = (ImageView) convertView.findViewById(R.id.checked_project_node_item);

            TextView hintTx = (TextView) convertView.findViewById(R.id.hint_tx);
            TextView daysTx = (TextView) convertView.findViewById(R.id.no_track_days_tx);
            TextView titleTx = (TextView) convertView.findViewById(R.id.tv_title);
            TextView trackTx = (TextView) convertView.findViewById(R.id.time_tx);
            TextView statusTx = (TextView) convertView.findViewById(R.id.mission_status_tx);

            View hintLinear = convertView.findViewById(R.id.hint_linear);
            View trackLinear = convertView.findViewById(R.id.time_linear);

            View line_view = convertView.findViewById(R.id.line_view);

            View contentLinear = convertView.findViewById(R.id.content_project_node_item);
            if (areaMaterials.get(position).isCheck == 1) {
                checkedIv.setImageResource(R.mipmap.icon_empty_distribution_select);
            } else {
                checkedIv.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
            }
            // The position stored in the tag is how onClick finds the tapped item.
            contentLinear.setTag(position);
            contentLinear.setOnClickListener(this);
            hintTx.setText(areaMaterials.get(position).content);
            if (TextUtils.isEmpty(areaMaterials.get(position).content)) {
                hintLinear.setVisibility(View.GONE);
            } else {
                hintLinear.setVisibility(View.VISIBLE);
            }
            // Numbered from 1: position 0 with title "X" shows "1.X". An empty title leaves the
            // layout's default text.
            if(!TextUtils.isEmpty(areaMaterials.get(position).title)){
                titleTx.setText((position+1)+"."+areaMaterials.get(position).title);
            }
            // The follow-up row is hidden only when there is no lastTrackTime and cspId is 0.
            if (TextUtils.isEmpty(areaMaterials.get(position).lastTrackTime)
                    && areaMaterials.get(position).cspId == 0) {
                trackLinear.setVisibility(View.GONE);
            } else {
                trackLinear.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(areaMaterials.get(position).lastTrackTime)){
                trackTx.setText("最后跟进时间："+areaMaterials.get(position).lastTrackTime);
            }else{
                trackTx.setText("");
            }
            // The not-followed-up count appears only for cspId > 0, e.g. noTrackDays 3 gives
            // "3天未跟进".
            if (areaMaterials.get(position).cspId > 0) {
                daysTx.setText(areaMaterials.get(position).noTrackDays + "天未跟进");
            } else {
                daysTx.setText("");
            }
            // A status label shows only when a color is present. A bad color string is swallowed;
            // if the text color parses but bgcolor does not, the text color stays and the
            // background is unchanged. The cast assumes the label's background is a
            // GradientDrawable.
            if (!TextUtils.isEmpty(areaMaterials.get(position).color)) {
                statusTx.setVisibility(View.VISIBLE);
                statusTx.setText(areaMaterials.get(position).typeStr);
                try {
                    statusTx.setTextColor(Color.parseColor(areaMaterials.get(position).color));
                    GradientDrawable drawable = (GradientDrawable) statusTx.getBackground();
                    int colorBg = Color.parseColor(areaMaterials.get(position).backcolor);
                    drawable.setColor(colorBg);
                } catch (Exception e) {
                }
            } else {
                statusTx.setVisibility(View.GONE);
            }
            // The divider is hidden under the last row.
            if (position == areaMaterials.size() - 1) {
                line_view.setVisibility(View.GONE);
            } else {
                line_view.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.content_project_node_item) {
                int p = (int) v.getTag();
                if (areaMaterials.get(p).isCheck == 1) {
                    areaMaterials.get(p).isCheck = 0;
                } else {
                    areaMaterials.get(p).isCheck = 1;
                }

                MissionItem item = areaMaterials.get(p);
                // If another entry with this id is already selected, this item is flagged isBox =
                // 1 and still appended; submit later drops flagged entries.
                if (item.isCheck == 1) {
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).id == item.id) {
                            item.isBox = 1;
                            break;
                        }
                    }
                    mlist.add(item);
                } else {
                    // Unchecking removes the first selected entry with this id, which may be a
                    // different object than the tapped item.
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).id == item.id) {
                            mlist.remove(i);
                            break;
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
