/*
 * Lists report drafts in a ListView and lets the user delete one through a small popup. getView
 * binds each ReportInfo into one of two holder classes, chosen by itemType. Both holders inflate
 * the same layout and fill the same fields. Tapping a row's delete icon stores that row's index in
 * currentSel and shows the shared popup under the icon. Tapping the popup's delete text sends a
 * GET delete request for that draft's id and, on a status 200 reply, removes the draft from the
 * caller's list and redraws. The adapter is the click listener for both views and tells them apart
 * by view id.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

/**
 * <p>工作汇报界面 草稿箱 </p>
 */
public class DraftAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<ReportInfo> list;
    private PopupWindow popupWindow;
    private View popV;
    private TextView deleteTv;

    public DraftAdapter(Context context, List<ReportInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make ListView recycle a convertView only into rows of the same type,
        // which keeps the tag casts in getView valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(list == null)
            return 1;
        // itemType above 0 maps to type 1 (DraftHolder). Zero or a negative value maps to type 0
        // (DraftHolder2).
        if(list.get(position).itemType > 0)
            return 1;
        return 0;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        DraftHolder draftHolder = null;
        DraftHolder2 draftHolder2 = null;
        ReportInfo report = list.get(position);
        if (convertView == null) {
            // Both branches inflate the same layout. Only the holder class stored in the tag
            // differs.
            if(getItemViewType(position) != 0) {
                draftHolder = new DraftHolder();
                convertView = inflater.inflate(R.layout.home_workreport_draft_item, null);
                draftHolder.nameTv = convertView.findViewById(R.id.tv_nickName);
                draftHolder.contentTv = convertView.findViewById(R.id.tv_content);
                draftHolder.classTv = convertView.findViewById(R.id.tv_class);
                draftHolder.timeTv = convertView.findViewById(R.id.tv_time);
                draftHolder.headIv = convertView.findViewById(R.id.iv_head);
                draftHolder.delectIv = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(draftHolder);
            } else {
                draftHolder2 = new DraftHolder2();
                convertView = inflater.inflate(R.layout.home_workreport_draft_item, null);
                draftHolder2.nameTv = convertView.findViewById(R.id.tv_nickName);
                draftHolder2.contentTv = convertView.findViewById(R.id.tv_content);
                draftHolder2.classTv = convertView.findViewById(R.id.tv_class);
                draftHolder2.timeTv = convertView.findViewById(R.id.tv_time);
                draftHolder2.headIv = convertView.findViewById(R.id.iv_head);
                draftHolder2.delectIv = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(draftHolder2);
            }
        } else {
            // The cast depends on ListView handing back a view of the same type, which
            // getItemViewType guarantees.
            if(getItemViewType(position) != 0) draftHolder = (DraftHolder) convertView.getTag();
            else draftHolder2 = (DraftHolder2) convertView.getTag();
        }
        if(getItemViewType(position) != 0) {
            draftHolder.classTv.setText(report.missionTitle);
            draftHolder.nameTv.setText(report.userName);
            draftHolder.timeTv.setText(report.time);
            draftHolder.contentTv.setText(report.content);
            ImagerLoaderUtil.getInstance(context).displayMyImage(report.userHead, draftHolder.headIv,
                    R.drawable.userhead_portrait);
            // The tag holds the bound position as an Integer. onClick unboxes it into currentSel.
            draftHolder.delectIv.setOnClickListener(this);
            draftHolder.delectIv.setTag(position);
        } else {
            draftHolder2.classTv.setText(report.missionTitle);
            draftHolder2.nameTv.setText(report.userName);
            draftHolder2.timeTv.setText(report.time);
            draftHolder2.contentTv.setText(report.content);
            ImagerLoaderUtil.getInstance(context).displayMyImage(report.userHead, draftHolder2.headIv,
                    R.drawable.userhead_portrait);
            draftHolder2.delectIv.setOnClickListener(this);
            draftHolder2.delectIv.setTag(position);
        }
        return convertView;
    }

    /**
     * Index of the row whose delete icon was tapped last. The popup click and the network reply
     * both read it.
     */
    private int currentSel;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete: //删除草稿
                currentSel = (int) v.getTag();
                showItemPopWindow(v);
                break;
            case R.id.tv_delete://删除草稿
                // The loading dialog is dismissed in both callbacks, so it stays up until the
                // request finishes.
                final LoadingDialog dialog = new LoadingDialog(context);
                dialog.show();
                // The draft id is read when the URL is built. 732 is the request code handed back
                // to both callbacks.
                HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=delete&id="
                        +list.get(currentSel).id, 732, new HttpManagerIn() {
                    @Override
                    public void onSuccess(String mRequestContent, int mRequestCode) {
                        dialog.dismiss();
                        Log.e("onSuccess", "onSuccess: "+ list.get(currentSel).id);
                        JSONObject object = Utils.jsonIsTrue(mRequestContent);
                        ToastUtils.showShortToast(context, object.getString("msg"));
                        // Only a 200 reply removes the row. The row removed is the one at currentSel
                        // when the response arrives, not when the request was sent.
                        if (object.getIntValue("status") == 200) {
                            // remove(int) removes by index because currentSel is an int. Later
                            // rows shift up one place.
                            list.remove(currentSel);
                            // Redrawing rebinds every row, so each delete icon's position tag
                            // matches the shortened list again.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Object mRequestContent, int mRequestCode) {
                        dialog.dismiss();
                        // On failure the list is left unchanged.
                        Config.setRequestFailure(context, mRequestContent);
                    }
                });
                // The popup closes as soon as the request is sent, without waiting for the reply.
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Holder for rows with itemType above 0. Only the fields looked up in getView are ever filled.
     */
    private class DraftHolder{
        TextView classTv,timeTv,startTimeTv,endTimeTv,nameTv,contentTv,titleTv;
        ImageView headIv,delectIv;
    }

    /**
     * Same fields as DraftHolder, used for rows with itemType 0 or less.
     */
    private class DraftHolder2{
        TextView classTv,timeTv,startTimeTv,endTimeTv,nameTv,contentTv,titleTv;
        ImageView headIv,delectIv;
    }

    /*显示弹出项*/
    private void showItemPopWindow(View v){
        // The popup is built once on first use and then reused. Its delete text gets this adapter
        // as listener only at that time.
        if (popupWindow == null) {
            popV = LayoutInflater.from(context).inflate(R.layout.draft_delete, null);
            deleteTv = popV.findViewById(R.id.tv_delete);
            deleteTv.setOnClickListener(this);
            // Fixed at 100 by 40 dp, converted to pixels for this device.
            popupWindow = new PopupWindow(popV, Utils.dip2px(context,100),Utils.dip2px(context,40));
            popupWindow.setOutsideTouchable(true);
            // The popup is given a background so that touches outside it can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popV.setMinimumHeight(popV.getHeight());
            popV.setMinimumWidth(popV.getWidth());
        }
        // Shifts the popup left by a third of the icon's width. For a 48 px icon, that is 16 px.
        popupWindow.showAsDropDown(v, -v.getWidth()/3, 0);
    }
}
