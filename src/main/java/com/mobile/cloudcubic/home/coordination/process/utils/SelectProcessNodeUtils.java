/*
 * Shows a bottom-anchored dialog listing the workflow nodes the server returns for one workflow
 * id, loaded page by page through pull-to-refresh, and lets the user mark one node and submit it
 * to a listener. Calls go in order: construct, builder() to inflate the dialog and wire the
 * adapter, getShareDialog(id) to start the first load, then show(). builder must come first
 * because the response handler uses the scroll view and adapter it creates. The outer class and
 * its adapter share the node list and the chosen-node fields: the adapter writes the choice on
 * tap, and the submit button reads it.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import java.util.List;

public class SelectProcessNodeUtils implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, HttpManagerIn {
    private Context mContext;
    private Display display;
    private Dialog dialog;
    private PullToRefreshScrollView mScrollView;
    private AreaAdapter mAdapter;
    /**
     * pageIndex is 1-based and is the page sent with each request; id is the workflow id placed in
     * the request URL.
     */
    private int pageIndex=1,id;
    /**
     * The same list instance is handed to the adapter, so clearing or adding here and then
     * notifying the adapter redraws the rows.
     */
    private ArrayList<ReasonFor> lists=new ArrayList<>();
    private OnSubmitOperation operationlistener;
    /**
     * choseId, isRangePerson and choseName hold the row last tapped; until a tap they stay 0, 0
     * and null, and submit passes them as they are.
     */
    private int choseId;
    private int isRangePerson;
    private String choseName;
    private LoadingDialog mDialog;
    public SelectProcessNodeUtils(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        mDialog = new LoadingDialog(context, R.style.LodingDialogStyle);
    }

    public SelectProcessNodeUtils builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_activity_extension_request_delay_reason_utils_main, null);
        TextView titleView=(TextView)view.findViewById(R.id.title_tx);
        titleView.setText("选择流程节点");
        mScrollView=(PullToRefreshScrollView)view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(this);
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        view.findViewById(R.id.submit_tx).setOnClickListener(this);
        ListViewScroll listviewscroll=(ListViewScroll)view.findViewById(R.id.listviewscroll_area_material_view);
        ScrollConstants.setListViewEmpty(listviewscroll,(Activity)mContext);
        mAdapter=new AreaAdapter(mContext,lists);
        listviewscroll.setAdapter(mAdapter);
        // The window spans the full display width and sits on the bottom edge with no offset.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height= Utils.getUISize((Activity)mContext,1.0);
        params.gravity = Gravity.BOTTOM;
        params.x = 0;
        params.y = 0;
        dialog.getWindow().setAttributes(params);
        return this;
    }
    public SelectProcessNodeUtils getShareDialog(int id){
        this.id=id;
        getData();
        return this;
    }
    /**
     * Each load shows the loading dialog and posts the current page with Config.pageSize; request
     * code 355 comes back in onSuccess, which handles only that code.
     */
    private void getData() {
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        HashMap hashMap = new HashMap<>();
        HttpClientManager.getInstance().volleyStringRequest_POST_PAGE("/mobileHandle/workflow/workflowhandle.ashx?action=rejectnodelist&myworkflowid=" + id, pageIndex, Config.pageSize, 355, hashMap, this);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes the next response clear the list before adding rows.
        pageIndex=1;
        getData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next page is appended to the rows already shown, with no check for rows already
        // present.
        pageIndex++;
        getData();
    }
    @Override
    public void onSuccess(String result, int statusCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // For any other request code, nothing is done beyond hiding the loading dialog and ending
        // the refresh.
        if (statusCode == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                getDateList(result);
            }else{
                // On a non-200 status the node dialog closes and the server's msg is shown in an
                // alert.
                dismiss();
                DialogBox.alert(mContext,jsonObject.getString("msg"));
            }
        }
    }
    private void getDateList(String result){
        JSONObject object = Utils.jsonIsTrue(result);
        // The list is emptied only for page 1. Rows come from data.rows; a missing rows array adds
        // nothing, yet the adapter is still notified, so a page-1 response without rows leaves the
        // list empty.
        if (pageIndex==1){lists.clear();}
        JSONObject dataObject = JSON.parseObject(object.getString("data"));
        JSONArray sortArray = JSON.parseArray(dataObject.getString("rows"));
        if (sortArray != null) {
            for (int i = 0; i < sortArray.size(); i++) {
                JSONObject ob = sortArray.getJSONObject(i);
                ReasonFor table=new ReasonFor();
                table.id = ob.getIntValue("id");
                table.isRangePerson= ob.getIntValue("isRangePerson");
                table.name = ob.getString("nodeName");
                lists.add(table);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onFailure(Object error, int statusCode) {
        setLoadingDiaLog(false);
        // On failure the list is left as it is and a raised pageIndex steps back, so the page is
        // asked for again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
    }
    private void setLoadingDiaLog(boolean flag) {
        if(mDialog==null){
            return;
        }
        if (flag) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }
    @Override
    public void onClick(View v) {
        // The listener, if set, gets the stored choice; the dialog then closes whether or not a
        // listener was registered.
        if (v.getId() == R.id.submit_tx) {
            if (operationlistener != null) {
                operationlistener.submit(choseId, isRangePerson, choseName);
            }
            dismiss();
        }
    }
    public void show(){
        // Exceptions from showing or closing the dialog are caught and ignored here and in
        // dismiss().
        try {
            dialog.show();
        }catch (Exception e){}
    }
    public void dismiss(){
        try {
            dialog.dismiss();
        }catch (Exception e){}
    }
    public SelectProcessNodeUtils setOperationListener(OnSubmitOperation listener) {
        this.operationlistener=listener;
        return this;
    }

    public interface OnSubmitOperation {
        /**
         * positionId receives the node's server id, not its row position.
         */
        void submit(int positionId, int isRangePerson, String name);
    }
    private class ReasonFor{
        /**
         * isChonse is 1 for the selected row; a tap sets the others to 2, and new rows start at 0,
         * which also draws as unchecked.
         */
        public int id,isChonse,isRangePerson;
        public String name;
    }
    private class AreaAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater mInflater;
        private List<ReasonFor> materials;

        public AreaAdapter(Context context, List<ReasonFor> list) {
            this.materials = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
        }
        @Override
        public Object getItem(int arg0) {
            return null;
        }
        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call instead of reusing convertView; the row's
            // position goes in the tag for the click handler.
            convertView = mInflater.inflate(R.layout.home_project_dynamic_select_reasonfordelay_item, null);
            ImageView checkedView=(ImageView)convertView.findViewById(R.id.checked_project_node_item);
            TextView nameView=(TextView)convertView.findViewById(R.id.name_project_node_item);
            View contentView=convertView.findViewById(R.id.content_project_node_item);

            nameView.setText(materials.get(position).name);
            if (materials.get(position).isChonse==1){
                checkedView.setImageResource(R.mipmap.icon_empty_distribution_select);
            }else {
                checkedView.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
            }
            contentView.setTag(position);
            contentView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.content_project_node_item) {
                // Every row is first reset to 2, so the toggle below always finds 2 and sets the
                // tapped row to 1: exactly one row ends up selected, and tapping it again keeps it
                // selected. Example: rows A=1 and B=2, tapping B gives A=2 and B=1, and choseId
                // becomes B's id.
                for (int i=0;i<materials.size();i++){
                    materials.get(i).isChonse=2;
                }
                int position=(Integer)view.getTag();
                ReasonFor reasonFor=materials.get(position);
                // The choice is copied into the outer fields that the submit button reads.
                choseId = reasonFor.id;
                choseName= reasonFor.name;
                isRangePerson = reasonFor.isRangePerson;
                if (materials.get(position).isChonse==1){
                    materials.get(position).isChonse=2;
                }else {
                    materials.get(position).isChonse=1;
                }
                notifyDataSetChanged();
            }
        }
    }
}
