/*
 * Shows a dialog pinned to the bottom edge with a list of areas the user can tick, then hands the
 * chosen ids and names back through an OperationRegional callback. The caller constructs it, calls
 * builder to inflate and size the dialog, then getShareDialog with a JSON reply whose data.rows
 * fills the list, then show. builder must run before getShareDialog because getDateList notifies
 * the adapter that builder creates. Ticks are kept both in each row's isChonse flag, which drives
 * drawing, and in selectContent, which submit reads.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.annotation.SuppressLint;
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
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegionalSynUtils implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2,HttpManagerIn{
    private Context mContext;
    private Dialog dialog;
    private Display display;//屏幕的宽高对象
    private PullToRefreshScrollView mScrollView;
    private LoadingDialog mDialog;
    private AreaAdapter mAdapter;
    /**
     * When this is 1, the next getDateList replaces the rows instead of appending. A pull-up
     * raises it and a pull-down resets it.
     */
    private int pageIndex = 1;
    private ArrayList<ReasonFor> lists = new ArrayList<ReasonFor>();
    private OperationRegional mSynment;//回调监听
    /**
     * Keyed by area id, so a toggle adds or removes exactly one entry per id.
     */
    private HashMap<Integer,String> selectContent = new HashMap<Integer, String>();//选择的id和名称
    private int projectId;

    public RegionalSynUtils(Context mContext) {
        this.mContext = mContext;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The default display supplies the dialog's width in builder.
        display = windowManager.getDefaultDisplay();
        mDialog = new LoadingDialog(mContext, R.style.LodingDialogStyle);
    }

    /**
     *
     * 1.区域同步确认 2.区域同步更换
     */
    public RegionalSynUtils builder(int type) {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.home_material_owner_meal_new_standard_confirm_regional_syn_utils_main, null);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Pulling is enabled in both directions.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        // Only the cancel and submit buttons close the dialog, and both dismiss it after notifying
        // the callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // Type 1 sets the confirm title and type 2 the replace title. Any other type keeps the
        // layout's own title.
        if(type == 1 ) {
            ((TextView) view.findViewById(R.id.title_tx)).setText("以下区域是否同步确认");
        }else if(type == 2){
            ((TextView) view.findViewById(R.id.title_tx)).setText("以下区域是否同步更换");
        }
        view.findViewById(R.id.cancel_tx).setOnClickListener(this);
        view.findViewById(R.id.submit_tx).setOnClickListener(this);
        ListViewScroll listView = (ListViewScroll) view.findViewById(R.id.listviewscroll_area_material_view);
        // mContext must be an Activity, here and for the height below, or these casts throw.
        ScrollConstants.setListViewEmpty(listView,(Activity)mContext);
        mAdapter = new AreaAdapter(mContext, lists);
        listView.setAdapter(mAdapter);

        //获取Dialog所在的窗口的参数修改宽度

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog spans the full display width and sits at the bottom with no offset. Its
        // height comes from Utils.getUISize with factor 1.5.
        lp.width = display.getWidth(); // 宽度
        lp.height = Utils.getUISize((Activity) mContext, 1.5);// 高度
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        dialog.getWindow().setAttributes(lp);
        return this;
    }

    /**
     * Stores the callback and project id, then fills the list at once from the caller's JSON.
     */
    public RegionalSynUtils getShareDialog(String data, OperationRegional operationPayment,int projectId) {
        mSynment = operationPayment;
        this.projectId = projectId;
        getDateList(data);
        return this;
    }

    private void getData(){
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("v", 1);
        params.put("projectId", projectId);

    }
    // The areas come whole with the caller's reply and nothing here requests them again, so a
    // pull in either direction only closes the indicator.
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex += 1;
        mScrollView.onRefreshComplete();
    }

    /**
     * Reply 355 is parsed like the caller's data. A non-200 status closes the dialog and shows the
     * server message.
     */
    @Override
    public void onSuccess(String v, int flag) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped whatever the reply.
        mScrollView.onRefreshComplete();
        switch (flag) {
            case 355:// 获取数据
                JSONObject jsonObject = Utils.jsonIsTrue(v);
                int status = jsonObject.getIntValue("status");
                if(status == 200){
                    getDateList(v);
                }else{
                    dismiss();
                    DialogBox.alert(mContext, jsonObject.getString("msg"));
                }

                break;
            default:
                break;
        }
    }


    /**
     * Reads data.rows and keeps each row's id and name. For example, rows [{"id":7,"name":"A"}]
     * with pageIndex 1 yield a single list entry.
     */
    private void getDateList(String v){
        JSONObject jsonObject = Utils.jsonIsTrue(v);
        // After a pull-up pageIndex exceeds 1, so new rows append to the existing ones.
        if (pageIndex == 1) {
            lists.clear();
        }
        JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
        JSONArray array = JSON.parseArray(dataJson.getString("rows"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                ReasonFor reasonFor = new ReasonFor();
                reasonFor.id = object.getIntValue("id");
                reasonFor.name = object.getString("name");
                lists.add(reasonFor);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onFailure(Object result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
    }

    private void setLoadingDiaLog(boolean b) {
        if (mDialog == null) return;
        if (b) {

            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel still reports back, with empty id and name strings.
            case R.id.cancel_tx:
                if(mSynment != null){
                    //取消
                    mSynment.submit("","",1);
                }
                dismiss();
                break;
            case R.id.submit_tx:
                // Joins the selected ids with commas and the names with "<br/>". For example,
                // 3→"A" and 5→"B" give "3,5" and "A<br/>B" in HashMap iteration order, not tap
                // order. With nothing ticked, both strings stay empty.
                Iterator iter = selectContent.entrySet().iterator();

                String reasId = "";
                String reasName = "";
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    int key = (Integer)entry.getKey();
                    if (reasId.equals("")) {
                        reasId = key + "";
                    } else {
                        reasId = reasId + "," + key;
                    }

                    if (reasName.equals("")) {
                        reasName = entry.getValue() + ""; 
                    } else {
                        reasName = reasName + "<br/>" + entry.getValue();
                    }
                }

                if(mSynment != null){
                    mSynment.submit(reasId,reasName,1);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void show() {
        // Exceptions are swallowed, for example when builder was never called or the window is
        // gone.
        try {
            dialog.show();
        } catch (Exception e) {}
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {}
    }

    /**
     * isChonse is 1 when ticked and anything else when unticked. It starts at 0 and toggles to 2.
     */
    private class ReasonFor{
        public int id;
        public String name;
        public int isChonse;
    }
    public interface OperationRegional{
        /**
         * The third argument is 1 on both cancel and submit.
         */
        void submit(String type,String rasen,int selectPos);
    }

    private class AreaAdapter extends BaseAdapter implements View.OnClickListener{
        private List<ReasonFor> materials;
        private LayoutInflater mInflater;

        public AreaAdapter(Context context, List<ReasonFor> materials) {
            this.materials = materials;
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // A null list counts as empty.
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

        @SuppressLint("InflateParams") @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated every time instead of reusing convertView. The clickable
            // area's tag holds the row position.
            View view = mInflater.inflate(R.layout.home_project_dynamic_select_reasonfordelay_item, null);
            ImageView checkImg = (ImageView)view. findViewById(R.id.checked_project_node_item);
            TextView name = (TextView)view.findViewById(R.id.name_project_node_item);
            View contentView = view.findViewById(R.id.content_project_node_item);
            name.setText(materials.get(position).name);
            if(materials.get(position).isChonse == 1){
                checkImg.setImageResource(R.mipmap.icon_empty_distribution_select);
            }else{
                checkImg.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
            }
            contentView.setTag(position);
            contentView.setOnClickListener(this);
            return view;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.content_project_node_item:
                    int position = (Integer) v.getTag();
                    ReasonFor reasonFor = materials.get(position);
                    // The map entry and the row flag are toggled together, so a second tap on the
                    // same area undoes both.
                    if (selectContent.containsKey(reasonFor.id)) {
                        selectContent.remove(reasonFor.id);
                    } else {
                        selectContent.put(reasonFor.id, reasonFor.name);
                    }

                    if(materials.get(position).isChonse == 1){
                        materials.get(position).isChonse = 2;
                    }else{
                        materials.get(position).isChonse = 1;
                    }
                    // Redrawing applies the new check icon.
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
