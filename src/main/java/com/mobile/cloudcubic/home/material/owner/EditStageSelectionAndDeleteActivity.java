/*
 * Lists a project's material-selection stages and lets the user rename any stage or multi-select
 * custom stages and delete them in one request. getData (request code 355) refills the shared
 * materials list, redraws it and posts it on EventBus. Rename (732) and delete (20872) responses
 * both call getData again, so the screen always re-reads from the server after a change. selIds is
 * shared state: the select-all toggle, the adapter's row taps and the delete button all read or
 * change it. The rename dialog built in builder stores nameEt and mDialog, which onClick then
 * reads, so its confirm and close handling relies on builder having run first.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *编辑/删除选材阶段
 */

public class EditStageSelectionAndDeleteActivity extends BaseActivity implements View.OnClickListener{
    private Button deleteBt;//删除按钮
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListScroll;
    /**
     * Set when the activity object is constructed, so adapters, dialogs and toasts all use this
     * activity as their context.
     */
    private Context context=EditStageSelectionAndDeleteActivity.this;
    private EditeAndDeleteAdapter mAdapter;
    private ArrayList<AreaMaterial> materials;
    /**
     * Holds server ID strings, not row positions, so a selection still points at the same stages
     * after the list is reloaded in a different order.
     */
    private List<String>selIds;//选中的条件的id
    /**
     * Recomputed from selIds on every toggle in onIntentClick, so the stored value only records
     * the result of the last toggle.
     */
    private boolean isSelectAll=false;
    /**
     * Falls back to 1322 when the launching intent carries no projectId extra.
     */
    private int projectId;
    /**
     * mDialog and nameEt stay null until builder runs for the first time.
     */
    private Dialog mDialog;
    private EditText nameEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application's shared activity list.
        SysApplication.getInstance().addActivity(this);
        init();
    }

    private void init(){
        ((TextView)findViewById(R.id.deletetx_tx)).setText("只可删除自定义添加的选材阶段");
        deleteBt=(Button)findViewById(R.id.delete_edit_and_delete_bt);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_edit_and_delete);
        mListScroll=(ListViewScroll)findViewById(R.id.listview_edit_and_delete);


        setOperationContent("全选");
        // Turns on both pull directions; only pull-down loads anything.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up only ends the refresh indicator, because the stages load in a single
                // request with no paging.
                mScrollView.onRefreshComplete();
            }
        });

        deleteBt.setOnClickListener(this);

        // The list and the selection are created before the first getData, so onSuccess and
        // getView never see them as null.
        materials=new ArrayList<>();
        selIds=new ArrayList<>();
        mAdapter=new EditeAndDeleteAdapter(context,materials);
        mListScroll.setAdapter(mAdapter);

        projectId=getIntent().getIntExtra("projectId", 1322);
        getData();
    }

    /**
     *获取选材阶段
     */
    private void getData(){
        // Shows the loading dialog; onSuccess and onFailure both hide it again.
        setLoadingDiaLog(true);
        // Code 355 routes the response to the list branch of onSuccess; ownerRegionMaterialId is
        // read from preferences and appended to the URL as it is.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=stagelist&projectId="+projectId+"&ownerRegionMaterialId=" + SharePreferencesUtils.getBasePreferencesStr(this, "ownerRegionMaterialId"), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_owner_edit_and_delete_view);
    }

    @Override
    protected String setTitleString() {
        return "编辑/删除";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Treats the selection as full when its size matches the number of selectable rows, so
        // tapping toggles between clearing everything and selecting every loaded row that is not
        // system-defined. An empty list counts as fully selected, so it only clears.
        int selectable=0;
        for(int i=0;i<materials.size();i++){
            if(materials.get(i).isSystem != 1){
                selectable++;
            }
        }
        isSelectAll=selIds.size() == selectable;
        if(isSelectAll){
            isSelectAll=false;
            selIds.clear();
        }else{
            isSelectAll=true;
            for(int i=0;i<materials.size();i++){
                // Skips system-defined rows and IDs already selected so selIds holds no duplicates
                // and its size can still be compared with the number of selectable rows.
                if(materials.get(i).isSystem != 1 && !selIds.contains(materials.get(i).ID)){
                    selIds.add(materials.get(i).ID);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and the refresh indicator are stopped before the status check, so
        // both also end when the server reports an error.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject mJson=Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and skips every branch below, so the
        // list keeps its old rows.
        if(mJson.getIntValue("status")!=200){
            DialogBox.alert(context,mJson.getString("msg"));
            return;
        }
        if(code==355){//获取选材阶段
            // Clears the list before refilling it, so a reload replaces the rows instead of
            // appending to them.
            if(materials.size()>0){
                materials.clear();
            }
            // Parses result again and walks data, then rows; the null and size check leaves the
            // list empty when no rows come back.
            JSONObject islist= JSON.parseObject(result);
            JSONObject object= JSON.parseObject(islist.getString("data"));
            JSONArray array= JSON.parseArray(object.getString("rows"));
            if(array!=null&&array.size()>0){
                for(int i=0;i<array.size();i++){
                    JSONObject _json=JSON.parseObject(array.get(i).toString());
                    AreaMaterial mAreaMaterial=new AreaMaterial();
                    mAreaMaterial.areaName=_json.getString("name");
                    mAreaMaterial.isChonse=_json.getIntValue("isChonse");
                    mAreaMaterial.ID=_json.getString("id");
                    // An isSystem value of 1 marks a built-in stage that can be renamed but never
                    // selected for deletion.
                    mAreaMaterial.isSystem=_json.getIntValue("isSystem");
                    materials.add(mAreaMaterial);
                }
            }
            mAdapter.notifyDataSetChanged();
            mScrollView.onRefreshComplete();
            // Posts the same list instance it keeps refilling, so subscribers that keep the
            // reference also see later reloads.
            EventBus.getDefault().post(materials);
        }else if(code==732){//修改名称
            // A successful rename shows the server message and reloads, so the new name is shown
            // only as the server returns it.
            ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
            getData();//重新获取数据
        }else if(code==20872){//删除选材阶段
            JSONObject mJson1=JSON.parseObject(result);
            ToastUtils.showShortToast(context,mJson1.getString("msg"));
            selIds.clear();//已删除的项不再保留选中
            getData();//重新获取数据
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Hands the error to the shared failure handler after the loading and refresh indicators
        // are stopped.
        Config.setRequestFailure( this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.query_added_area_name_dialog://修改
                // The row index comes from the tag builder set on the confirm button, so it
                // indexes materials as they stood when the dialog opened.
                int pos= (int) v.getTag();
                String nameStr=nameEt.getText().toString().trim();
                Log.i("TAG","要修改的名称:"+nameStr);
                // A blank or whitespace-only name sends no request and leaves the dialog open.
                if(!TextUtils.isEmpty(nameStr)){
                    Map _param=new HashMap();
                    _param.put("name", nameStr);
                    setLoadingDiaLog(true);
                    // Sends the new name as a POST field and identifies the stage by its server ID
                    // in configId.
                    _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=editstage&projectId="+projectId+"&configId="+materials.get(pos).ID, 732, _param, this);
                    // The dialog closes as soon as the request is sent; the list changes only when
                    // the 732 response triggers getData.
                    mDialog.cancel();
                    mAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.showShortToast(this,"阶段名称不能为空");
                }
                break;
            case R.id.close_added_area_name_dialog://关闭
                mDialog.cancel();
            break;
            case R.id.delete_edit_and_delete_bt://删除按钮
                // selIds is created in init, so in practice the size check is what stops a delete
                // with nothing selected.
                if(selIds==null||selIds.size()==0){
                    ToastUtils.showShortToast(this,"请选择最少一项");
                    return;
                }
                new AlertDialog(context).builder()
                        .setTitle("[" +getResources().getString(R.string.activity_name) + "]")
                        .setMsg("您确定要删除该选材阶段？")
                        .setCancelable(false).setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Joins the selected IDs with commas and no trailing comma, e.g.
                                // ["5","9","12"] becomes "5,9,12".
                                String idStr = "";
                                for (int i = 0; i < selIds.size(); i++) {
                                    if (i != selIds.size() - 1) {
                                        idStr += selIds.get(i) + ",";
                                    } else {
                                        idStr += selIds.get(i);
                                    }
                                }
                                Log.i("TAG","要删除的数据:"+idStr);
                                Map _param=new HashMap();
                                _param.put("commonIdStr", idStr);
                                setLoadingDiaLog(true);
                                // Code 20872 routes the response to the delete branch, which
                                // clears selIds and reloads the list.
                                _Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=delestage&projectId="+projectId, 20872, _param, EditStageSelectionAndDeleteActivity.this);
                            }
                        }).setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                            }
                        }).show();
                break;
        }
    }

    /**
     *修改选材阶段名称
     */
    void builder(int pos) {

        View mView = LayoutInflater.from(this).inflate( R.layout.home_material_owner_added_area_name_dialog, null);
        ImageView closeIv = (ImageView) mView.findViewById(R.id.close_added_area_name_dialog);
        TextView titleTv = (TextView) mView.findViewById(R.id.title_area_name_dialog);
        TextView nameTv = (TextView) mView.findViewById(R.id.name_tx);
        nameEt=(EditText)mView.findViewById(R.id.name_added_area_name_dialog);
        Button mButton = (Button) mView.findViewById(R.id.query_added_area_name_dialog);
        titleTv.setText("修改阶段名称");
        nameTv.setText("阶段名称");
        nameEt.setText(materials.get(pos).areaName);
        // Puts the cursor after the current name so the user can edit from the end.
        nameEt.setSelection(materials.get(pos).areaName.length());
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        mDialog.setContentView(mView);
        // Back presses and outside touches cannot close the dialog; only the close icon or a valid
        // confirm does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        closeIv.setOnClickListener(this);
        // The row index travels on the button's tag because onClick is shared with the close icon
        // and the delete button.
        mButton.setTag(pos);
        mButton.setOnClickListener(this);
    }


    /**
     *适配器
     */
    class EditeAndDeleteAdapter extends BaseAdapter implements View.OnClickListener{

        private LayoutInflater mInflater;

        private Context mContext;

        private List<AreaMaterial> mList;

        public EditeAndDeleteAdapter(Context context, List<AreaMaterial> list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; rows are reached only through position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // A row view and its holder are created once and reused by later calls through the
            // view's tag.
            if (view == null) {
                view = mInflater
                        .inflate(R.layout.home_material_owner_edite_and_delete_item, null);
                holder = new ViewHolder();
                view.setTag(holder);
                holder.checkedIv=(ImageView) view.findViewById(R.id.checked_edit_and_delete_item);
                holder.nameTv=(TextView) view.findViewById(R.id.name_edit_and_delete_item);
                holder.mEditBt=(Button) view.findViewById(R.id.button_edit_and_delete_item);
                holder.contentLl = (LinearLayout)view.findViewById(R.id.content_edit_and_delete_item);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.nameTv.setText(materials.get(position).areaName);
            // The check icon comes from selIds membership, so every notifyDataSetChanged redraws
            // the current selection.
            if(selIds.contains(materials.get(position).ID)){
                holder.checkedIv.setImageResource(R.drawable.icon_the_selected_red);
            }else{
                holder.checkedIv.setImageResource(R.drawable.uncheck_work);
            }
            // Positions are set again on every bind, because a reused view still carries the tag
            // of the row it showed before.
            holder.mEditBt.setTag(position);
            holder.mEditBt.setOnClickListener(this);

            holder.contentLl.setTag(position);
            holder.contentLl.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View view) {

            // Every view this listener is attached to carries a row index in its tag.
            int pos = (int) view.getTag();
            switch (view.getId()) {
                case R.id.button_edit_and_delete_item://修改
                    builder(pos);
                    break;
                case R.id.content_edit_and_delete_item://选中或取消选中
                    // Built-in stages are refused with a toast and never enter selIds.
                    if (materials.get(pos).isSystem == 1) {//如果是系统添加的则不能选中
                        ToastUtils.showShortToast(context,"该阶段名称不能删除");
                        return;
                    }
                    // Tapping toggles membership: an unselected ID is added and a selected one is
                    // removed.
                    if (!selIds.contains(materials.get(pos).ID)) {
                        selIds.add(materials.get(pos).ID);
                    } else {
                        selIds.remove(materials.get(pos).ID);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

        class ViewHolder{

            ImageView checkedIv;
            TextView nameTv;
            Button mEditBt;
            LinearLayout contentLl;
        }
    }
}
