/*
 * Shows a bottom-anchored dialog in which the user ticks delay reasons for a project, loaded page
 * by page, and writes the chosen set back to a caller's TextView. The caller runs builder() and
 * then getShareDialog(), passing that TextView. Its tag holds previously chosen ids as
 * comma-separated text, and each newly parsed reason is pre-ticked from it. Taps in the list
 * adapter toggle a reason's isChonse flag and add or remove it in selectContent, which outlives
 * page reloads. Submit joins the selection into the tag (ids separated by commas) and the text
 * (names separated by "<br/>"), then closes the dialog.
 */
package com.mobile.cloudcubic.home.project.dynamic.delay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DelayReasonUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, HttpManagerIn {
    private Dialog dialog;
    private Context mContext;
    private Display display;
    private PullToRefreshScrollView mScrollView;//下拉刷新布局
    private int pageIndex = 1;
    private LoadingDialog mDialog;//加载等待框
    private ArrayList<ReasonFor> lists = new ArrayList<>();
    private AreaAdapter mAdapter;
    /**
     * Maps reason id to name for every currently ticked reason. It is never cleared by a page-1
     * reload and is the only source for what submit writes back. As a HashMap, its iteration
     * order, not list order, decides the output order.
     */
    private HashMap<Integer, String> selectContent = new HashMap<>();
    /**
     * Records every id already parsed. Tag-based pre-ticking applies only the first time an id
     * appears, so a reason the user unticked is not re-ticked by a refresh.
     */
    private HashSet<Integer> seenIds = new HashSet<>();
    private TextView mReasonForDelayTx;
    private int projectId;

    public DelayReasonUtils(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        //实例化加载等待框
        mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
    }

    public DelayReasonUtils builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_activity_extension_request_delay_reason_utils_main, null);
        //下拉刷新
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);//延伸期展示的页面
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        // Taps outside the dialog do not close it, so an outside touch cannot drop the selection
        // before submit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        //提交
        view.findViewById(R.id.submit_tx).setOnClickListener(this);
        ListViewScroll mView = (ListViewScroll) view.findViewById(R.id.listviewscroll_area_material_view);
        ScrollConstants.setListViewEmpty(mView, (Activity) mContext);
        // The adapter shares the same lists instance, so notifyDataSetChanged after parsing shows
        // the new rows.
        mAdapter = new AreaAdapter(mContext, lists);
        mView.setAdapter(mAdapter);
        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        lp.height = Utils.getUISize((Activity) mContext, 1.5);
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * The TextView's tag is read later, when each page is parsed, not at this call.
     */
    public DelayReasonUtils getShareDialog(TextView mReasonForDelayTx, int projectId) {
        this.mReasonForDelayTx = mReasonForDelayTx;
        this.projectId = projectId;
        getData();
        return this;
    }

    private void getData() {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        Map<String, Object> map = new HashMap<>();
        map.put("v", 1);
        map.put("projectId", projectId);
        HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON_PAGE("/api/Delay/getdelayreason", pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex++;
        getData();
    }

    @Override
    public void onSuccess(String result, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (netCode) {
            case 355:
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200)
                    getDateList(result);
                else {
                    dismiss();
                    DialogBox.alert(mContext, jsonObject.getString("msg"));
                }
                break;
        }
    }

    private void getDateList(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Page 1 clears the rows but keeps selectContent and seenIds, so ticks survive a pull-down
        // refresh.
        if (pageIndex == 1) lists.clear();
        // Stays empty if the tag is null: toString then throws, the exception is caught, and no
        // reason is pre-ticked. A tag of "3,7" yields ["3","7"].
        String[] strDelayReason = new String[0];
        try {
            strDelayReason = mReasonForDelayTx.getTag().toString().split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray jsoArrInside = JSON.parseArray(jsonObject.getString("data"));
        if (jsoArrInside != null)
            for (int i = 0; i < jsoArrInside.size(); i++) {
                jsonObject = jsoArrInside.getJSONObject(i);
                ReasonFor rf = new ReasonFor();
                rf.id = jsonObject.getIntValue("id");
                rf.name = jsonObject.getString("name");
                // Restores a tick the user made earlier, for example after a pull-down reloads
                // page 1.
                if (selectContent.containsKey(rf.id)) rf.isChonse = 1;
                // The loop runs only for ids not seen before and compares each tag entry with the
                // id as text. With tag "3,7" and id 7: entry "3" does not match and continues,
                // while entry "7" marks the row ticked, stores 7 in selectContent and breaks.
                for (int j = 0; !seenIds.contains(rf.id) && j < strDelayReason.length; j++) {
                    if (strDelayReason[j].equals(jsonObject.getIntValue("id") + ""))
                        rf.isChonse = 1;
                    else continue;
                    // Removing before putting makes the name from this response replace any
                    // earlier one for the same id.
                    if (selectContent.containsKey(rf.id)) selectContent.remove(rf.id);
                    selectContent.put(rf.id, rf.name);
                    break;
                }
                // Recorded after the tag check, so later pages and refreshes skip pre-ticking for
                // this id.
                seenIds.add(rf.id);
                lists.add(rf);
            }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int netCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Steps back a failed pull-up increment. Unlike the node dialog, this does not check
        // netCode, since every request here uses code 355.
        if (pageIndex > 1) pageIndex--;
    }

    /**
     * 等待框
     */
    private void setLoadingDiaLog(boolean bool) {
        if (null == mDialog) return;
        if (bool) mDialog.show();
        else mDialog.dismiss();
    }


    // 事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_tx) {
            // Ids and names are built in the same pass, so their positions match. An empty
            // selection writes an empty tag and empty text. For {3:"A", 7:"B"} the result is the
            // tag "3,7" and the text "A<br/>B", in map iteration order.
            String selectId = "";
            String conten = "";
            for (Map.Entry<Integer, String> entry : selectContent.entrySet()) {
                int key = entry.getKey();
                if (selectId.equals("")) selectId = key + "";
                else selectId = selectId + "," + key;
                if (conten.equals("")) conten = "" + entry.getValue();
                else conten = conten + "<br/>" + entry.getValue();

            }
            // Storing the ids as the tag lets a later getShareDialog on the same TextView read
            // them back for pre-ticking.
            mReasonForDelayTx.setTag(selectId);
            mReasonForDelayTx.setText(Utils.isContentHtml(conten));
            dismiss();
        }
    }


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

    /**
     * Each row is inflated fresh with no view reuse. Rows are read straight from materials by
     * position, and a tap on a row's content area toggles its selection.
     */
    private class AreaAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater mInflater;
        private List<ReasonFor> materials;

        public AreaAdapter(Context context, List<ReasonFor> materials) {
            this.materials = materials;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return null == materials ? 0 : materials.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.home_project_dynamic_select_reasonfordelay_item, null);
            ImageView checkedView = (ImageView) view.findViewById(R.id.checked_project_node_item);
            TextView nameTx = (TextView) view.findViewById(R.id.name_project_node_item);
            View contentView = view.findViewById(R.id.content_project_node_item);
            nameTx.setText(materials.get(position).name);
            if (materials.get(position).isChonse == 1)
                checkedView.setImageResource(R.mipmap.icon_empty_distribution_select);
            else checkedView.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
            // The row position is stored as the tag so that onClick can find the tapped reason.
            contentView.setTag(position);
            contentView.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.content_project_node_item) {
                int po = (int) view.getTag();
                ReasonFor rf = materials.get(po);
                // The entry is removed first. A ticked row (1) becomes 2 and stays out of
                // selectContent. Any other value, including the default 0, becomes 1 and is added
                // back with its name.
                if (selectContent.containsKey(rf.id)) selectContent.remove(rf.id);
                if (materials.get(po).isChonse == 1) materials.get(po).isChonse = 2;
                else {
                    materials.get(po).isChonse = 1;
                    selectContent.put(rf.id, rf.name);
                }
                notifyDataSetChanged();

            }
        }
    }

    private class ReasonFor {
        public int id;
        /**
         * The default 0 also draws as unchecked, since only the value 1 shows the ticked icon.
         */
        public int isChonse;//2是未选中  1是选中
        public String name;
    }
}
