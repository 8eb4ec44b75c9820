/*
 * Lists ReportHistory records, each showing its times, reminder person, creator and remark, plus a
 * store icon whose look and click behaviour depend on isExpired and isReach. The adapter is also
 * the click handler for three row views and for the close button of a bottom sheet. Tapping the
 * reminder or remark area builds that sheet through showExplainView and fills it with the tapped
 * record's text. Tapping a clickable store icon asks for confirmation before posting a change that
 * sets isReach to 0. Row positions reach onClick as view tags set in getView.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class ReportHistoryAdapter extends BaseAdapter implements View.OnClickListener{
    private List<ReportHistory> mList;
    private LayoutInflater      inflater;
    private Activity            mContext;
    /**
     * This field and the three below it are replaced on every showExplainView call. onClick relies
     * on them pointing at the sheet that was just built.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private TextView mReportRemarkTx;
    private TextView  contentTv;
    /**
     * Appended to the edit request's query string.
     */
    private int projectId;
    public ReportHistoryAdapter(Activity context, List<ReportHistory> mList,int projectId) {
        mContext = context;
        this.mList = mList;
        this.projectId=projectId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view==null){
            view=inflater.inflate(R.layout.home_customer_news_reporthistory_item,null);
            viewHolder=new ViewHolder();
            viewHolder.mRemindingPeopleLinear=(LinearLayout)view.findViewById(R.id.reminding_people_linear);
            viewHolder.mRemarkLinear=(LinearLayout)view.findViewById(R.id.remark_linear);
            viewHolder.mReportTimeTx=(TextView)view.findViewById(R.id.report_time_tx);
            viewHolder.mActualTimeTx=(TextView)view.findViewById(R.id.actual_time_tx);
            viewHolder.mReachTimeTx=(TextView)view.findViewById(R.id.reach_time_tx);
            viewHolder.mWayToStoreTx=(TextView)view.findViewById(R.id.way_to_store_tx);
            viewHolder.mReportHistoryTx=(TextView)view.findViewById(R.id.reporthistory_tx);
            viewHolder.mRemindingPeopleTx=(TextView)view.findViewById(R.id.reminding_people_tx);
            viewHolder.mCreatedPersonTx=(TextView)view.findViewById(R.id.created_person_tx);
            viewHolder.mRemarkTx=(TextView)view.findViewById(R.id.remark_tx);
            viewHolder.mStoreView=view.findViewById(R.id.store_view);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.mReportTimeTx.setText(mList.get(position).createTime);
        viewHolder.mActualTimeTx.setText(mList.get(position).treasureDate);
        viewHolder.mReachTimeTx.setText(mList.get(position).reachDate);
        viewHolder.mWayToStoreTx.setText(mList.get(position).reachState);
        viewHolder.mRemindingPeopleTx.setText(mList.get(position).userName);
        viewHolder.mCreatedPersonTx.setText(mList.get(position).treasureUserName);
        viewHolder.mRemarkTx.setText(mList.get(position).remark);
        // The history label is hidden on every row.
        viewHolder.mReportHistoryTx.setVisibility(View.GONE);
        // Position tags let onClick find the tapped record. They are set again on each bind
        // because row views are recycled.
        viewHolder.mRemindingPeopleLinear.setTag(position);
        viewHolder.mRemindingPeopleLinear.setOnClickListener(this);
        viewHolder.mRemarkLinear.setTag(position);
        viewHolder.mRemarkLinear.setOnClickListener(this);
        // isExpired takes priority over isReach. An expired record shows the not-expired icon with
        // no click handler, and a reached record shows the store icon and is clickable. Any other
        // record hides the view. For example, isExpired 0 with isReach 1 takes the middle branch.
        if(mList.get(position).isExpired==1){
            viewHolder.mStoreView.setVisibility(View.VISIBLE);
            // Clearing the listener stops a recycled view from keeping the click handler it had
            // for a previously reached record.
            viewHolder.mStoreView.setOnClickListener(null);
            viewHolder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
                    R.mipmap.icon_customer_store_not_expired)));
        }else if(mList.get(position).isReach==1){
            viewHolder.mStoreView.setVisibility(View.VISIBLE);
            viewHolder.mStoreView.setTag(position);
            viewHolder.mStoreView.setOnClickListener(this);
            viewHolder.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext,
                    R.mipmap.icon_customer_store)));
        }else{
            // The background is cleared as well as hidden, so no bitmap stays attached to a
            // recycled view.
            viewHolder.mStoreView.setBackgroundResource(0);
            viewHolder.mStoreView.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        public LinearLayout mRemindingPeopleLinear;
        public LinearLayout mRemarkLinear;
        public TextView mReportTimeTx;
        public TextView mActualTimeTx;
        public TextView mReachTimeTx;
        public TextView mWayToStoreTx;
        public TextView mReportHistoryTx;
        public TextView mRemindingPeopleTx;
        public TextView mCreatedPersonTx;
        public TextView mRemarkTx;
        public View mStoreView;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reminding_people_linear:
                // showExplainView must run first, because it creates the sheet and assigns
                // mReportRemarkTx and contentTv, which are then filled.
                showExplainView();
                int position=(int)v.getTag();
                mReportRemarkTx.setText("提醒人");
                contentTv.setText(mList.get(position).userName);
                break;
            case R.id.remark_linear:
                // Only the content is set here, so the title keeps whatever text the sheet layout
                // defines.
                showExplainView();
                int remarkposition=(int)v.getTag();
                contentTv.setText(mList.get(remarkposition).remark);
                break;
            case R.id.tv_under:
                // Closes the most recently shown sheet, since alertDialog holds only the latest
                // one.
                alertDialog.dismiss();
                break;
            //取消到店
            case R.id.store_view:
                final int positon=(int)v.getTag();
                // Records not marked as reached are ignored, and no dialog is shown for them.
                if(mList.get(positon).isReach==0){
                    return;
                }
                com.mobile.cloudcubic.widget.dialog.AlertDialog dialog = new com.mobile.cloudcubic.widget.dialog.AlertDialog(mContext).builder()
                        .setTitle(mContext.getString(R.string.activity_name)).setMsg("取消到店，您确认要进行此操作吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String,String>item=new HashMap<>();
                                // The form carries the record id and isReach 0. Request code 732
                                // tags the response for the Activity's HttpManagerIn callback, and
                                // the cast requires the Activity to implement that interface.
                                item.put("treasureId",mList.get(positon).id+"");
                                item.put("isReach","0");
                                HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId="+projectId, 732, item,(HttpManagerIn) mContext);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            // The negative button adds no action of its own.
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog.show();
                break;
        }
    }
    /**
     * Inflates a fresh explanation view on each call and shows it in a new AlertDialog styled with
     * ActionSheetDialogStyle. Tapping outside the sheet closes it.
     */
    private void showExplainView() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.home_customer_customer_explain, null);
        mReportRemarkTx=(TextView)view.findViewById(R.id.remark_tx);
        contentTv=(TextView)view.findViewById(R.id.tv_explain_content);
        TextView cancelTV= (TextView)view.findViewById(R.id.tv_under);
        cancelTV.setOnClickListener(this);

        builder = new AlertDialog.Builder(mContext, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The content view is set after show(), replacing the dialog's default content. The window
        // is then pinned to the bottom edge at full screen width.
        alertDialog.setContentView(view);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
}
