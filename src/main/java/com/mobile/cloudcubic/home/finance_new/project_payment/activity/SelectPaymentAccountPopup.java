/*
 * Shows a bottom-anchored dialog listing accounts fetched from the server, lets the user pick one
 * (or switch to multi-account mode), and reports the choice. Callers construct it, call builder to
 * create the views, optionally getUrl to set the endpoint and branch, then a getShareDialog
 * overload, which sets titles and starts the request, and finally show. Responses arrive through
 * onSuccess, which rebuilds the shared lists and preselects rows named in the bound TextView's
 * tag. The selectContent map, filled by preselection and by row clicks, is what onClick turns into
 * the submitted id and name strings.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：支付选择列表
 */

public class SelectPaymentAccountPopup implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, CompoundButton.OnCheckedChangeListener, HttpManagerIn {
    private Activity mContext;
    private Dialog dialog;
    private TextView mTitleTx;
    private TextView mSwitchTx;
    private PullToRefreshScrollView mScrollView;
    private Display display;
    private int pageIndex=1;
    private AreaAdapter mAdapter;
    /**
     * Receives the final single-account choice; may be null, in which case submit only updates the
     * bound TextView.
     */
    private OperationPayment mPayment;
    /**
     * 0 means receiving accounts, any other value paying accounts; it picks the titles and is sent
     * as the request's type field.
     */
    private int billType;
    private Switch mOpenSw;
    /**
     * Backs the adapter directly, so clearing or adding here and then calling notifyDataSetChanged
     * redraws the list.
     */
    private ArrayList<CostStructure> lists = new ArrayList<>();
    private boolean isMultiple;
    private int branchOfficeInfo;//分公司ID
    /**
     * Holds the comma-separated ids already chosen in its tag and shows the chosen names; it is
     * null when the overload without a TextView was used.
     */
    private TextView mCostStructureDelayTx;
    private LoadingDialog mDialog;
    private String requestUrl="/api/CommanManage/GetAccontlist";//查询列表
    /**
     * Maps account id to name for every row currently marked chosen; a HashMap, so submit builds
     * its strings in no fixed order.
     */
    private HashMap<Integer,String> selectContent=new HashMap<>();//选中
    /**
     * Taken from the most recently clicked row, whether that click selected or cleared it, and
     * passed on submit.
     */
    private int platformAccount;

    public interface OperationPayment {
        void submit(int bankInfo, int platformAccoun, String value);
    }

    public SelectPaymentAccountPopup(Activity mContext) {
        super();
        this.mContext = mContext;
        display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mDialog = new LoadingDialog(mContext, R.style.LodingDialogStyle);
    }

    /**
     * Must run before either getShareDialog overload, because those write to mTitleTx and
     * mSwitchTx created here. When isMultiple is false the multi-account switch row is hidden, so
     * the switch stays unchecked and submit always takes the single-account path. The window spans
     * the full display width and sits at the bottom.
     */
    public SelectPaymentAccountPopup builder(boolean isMultiple) {
        this.isMultiple = isMultiple;
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.home_finance_new_project_payment_activity_add_pay_order_select_pay_main, null);
        mTitleTx = view.findViewById(R.id.title_tx);
        mSwitchTx = view.findViewById(R.id.switch_tx);
        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        WindowManager.LayoutParams layoutParams;
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        mOpenSw = view.findViewById(R.id.switch_view);
        mOpenSw.setOnCheckedChangeListener(this);
        if (!isMultiple) {
            view.findViewById(R.id.multiple_linear).setVisibility(View.GONE);
        }
        view.findViewById(R.id.submit_tx).setOnClickListener(this);
        ListViewScroll mNoScrollListView = view.findViewById(R.id.listviewscroll_area_material_view);
        ScrollConstants.setListViewEmpty(mNoScrollListView, mContext);
        mAdapter = new AreaAdapter(mContext,  this.lists);
        mNoScrollListView.setAdapter(mAdapter);

        // 调整dialog背景大小
        layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        layoutParams.height = Utils.getUISize(mContext, 1.5);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.x = 0;
        layoutParams.y = 0;
        dialog.getWindow().setAttributes(layoutParams);
        return this;
    }




    /**
     * Call before getShareDialog, since getData reads requestUrl and branchOfficeInfo at that
     * moment; without it the default list URL and branch 0 are sent.
     */
    public SelectPaymentAccountPopup getUrl(String url, int branchOfficeInfo) {
        this.requestUrl = url;
        this.branchOfficeInfo = branchOfficeInfo;
        return this;
    }


    /**
     * Binds the TextView whose tag preselects rows and which receives the result, then loads the
     * first page immediately.
     */
    public SelectPaymentAccountPopup getShareDialog(TextView mCostStructureDelayTx, int billType,OperationPayment operationPayment) {
        this.mCostStructureDelayTx = mCostStructureDelayTx;
        this.mPayment=operationPayment;
        this.billType=billType;
        if (billType==0){
            mTitleTx.setText("选择收款账户");
            mSwitchTx.setText("多账户收款");
        }else {
            mTitleTx.setText("选择付款账户");
            mSwitchTx.setText("多账户付款");
        }
        getData();
        return this;
    }


    /**
     * Same as the other overload but with no bound TextView, so getDateList finds no tag and
     * nothing is preselected.
     */
    public SelectPaymentAccountPopup getShareDialog(OperationPayment operationPayment,int billType) {
        this.mPayment=operationPayment;
        this.billType=billType;
        if (billType==0){
            mTitleTx.setText("选择收款账户");
            mSwitchTx.setText("多账户收款");
        }else {
            mTitleTx.setText("选择付款账户");
            mSwitchTx.setText("多账户付款");
        }
        getData();
        return this;
    }




    /**
     * Posts type and branchOfficeInfo with the current page and Config.pageSize; request code 355
     * is what onSuccess checks to route the reply.
     */
    private void getData(){
        setLoadingDiaLog(true);
        mDialog.setText("数据加载中");
        Map<String,Object>maps=new HashMap<>();
        maps.put("type",billType);
        maps.put("branchOfficeInfo",branchOfficeInfo);
        HttpClientManager.getInstance().ok_http_netCodeRequest_POST_JSON_PAGE(requestUrl,pageIndex,Config.pageSize, 355,maps,this);
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex=1;
        getData();
    }

    /**
     * Only ends the refresh animation, so pageIndex stays at 1 and only the first page is ever
     * requested.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A non-200 status closes the popup and shows the server's msg instead of a list.
        if (code==355){
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status")==200){
                getDateList(result);
            }else {
                dismiss();
                DialogBox.alert(mContext,jsonObject.getString("msg"));
            }
        }
    }

    private void getDateList(String result){
        JSONObject jsonObject=Utils.jsonIsTrue(result);
        // Page 1 replaces the list; the selection map is not cleared, so earlier picks stay in it.
        if (pageIndex==1){
            lists.clear();
        }
        String[]way = new String[0];
       // With no bound TextView or no tag, getTag().toString() throws; the catch leaves way as an
       // empty array, so no row is preselected.
       try{
           way=mCostStructureDelayTx.getTag().toString().split(",");//已选中的账户ID
       }catch (Exception e){
           e.printStackTrace();;
       }
        JSONArray jsonArray=JSON.parseArray(jsonObject.getString("data"));
        if (jsonArray!=null){
            for (int i=0;i<jsonArray.size();i++){
                JSONObject data=jsonArray.getJSONObject(i);
                CostStructure structure=new CostStructure();
                structure.id=data.getIntValue("id");
                structure.platformAccount=data.getIntValue("platformAccount");//是否平台账户
                structure.name=data.getString("name");
                // Ids are compared as strings, e.g. a tag of "3,12" marks the rows with ids 3 and
                // 12 as chosen (isChose 1) and adds both to selectContent.
                for (int ii=0;ii<way.length;ii++){
                    if (way[ii].equals(""+data.getIntValue("id"))){
                        structure.isChose=1;
                        if (selectContent.containsKey(structure.id)) {
                            selectContent.remove(structure.id);
                        }
                        selectContent.put(structure.id,structure.name);
                        break;
                    }
                }
                lists.add(structure);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(mContext,result);
    }

    /*设置Loding 显示状态
     *status 为true 显示 false隐藏
     * */
    private void setLoadingDiaLog(boolean status) {
        // Guards against a missing loading dialog; show and hide calls are then ignored.
        if (mDialog == null) {
            return;
        }
        if (status) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.submit_tx){
            // Joins every selected entry: ids with commas and names with <br/>, e.g. {3:"A",
            // 12:"B"} gives "3,12" and "A<br/>B" (order follows the HashMap).
            String keys="";
            String names="";
            Iterator iter = selectContent.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry entry =(Map.Entry)iter.next();
                int key=(Integer) entry.getKey();
                if (keys.equals("")){
                    keys=key+"";
                }else {
                    keys+=","+key;
                }
                if (names.equals("")){
                    names=entry.getValue()+"";
                }else {
                    names+="<br/>"+entry.getValue();
                }
            }
            // In multi-account mode the collected ids and names go to OverpaymentAccountActivity,
            // whose result returns to the host activity under request code 1586; no empty check is
            // made on this path.
            if (mOpenSw.isChecked()){
                mContext.startActivityForResult(new Intent(mContext, OverpaymentAccountActivity.class)
                        .putExtra("key", keys).putExtra("billType",billType).putExtra("value", names),1586);
                dismiss();
            }else {
                if (TextUtils.isEmpty(keys)){
                    ToastUtils.showShortCenterToast(mContext,"请先选择账户");
                    return;
                }
                if (mCostStructureDelayTx!=null){
                    mCostStructureDelayTx.setTag(keys);
                    mCostStructureDelayTx.setText(Utils.isContentHtml(names));
                }
                if (mPayment!=null){
                    // Parses keys as a single integer, which holds when row clicks have left
                    // exactly one entry, e.g. "12" becomes 12.
                    mPayment.submit(Integer.parseInt(keys),platformAccount,names);
                }
                dismiss();
            }
        }
    }

    public void show() {
        // Any exception from showing the dialog is swallowed, so a failed show leaves no visible
        // trace.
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
     * Renders each account row with a chosen or unchosen icon and handles row taps, writing
     * straight into the outer class's list entries and selectContent.
     */
    private class AreaAdapter extends BaseAdapter implements View.OnClickListener {
        private LayoutInflater mInflater;
        private List<CostStructure> materials;

        public AreaAdapter(Context context, List<CostStructure> materials) {
            this.materials = materials;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return materials == null ? 0 : materials.size();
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
            // Each call inflates a new row view and stores the position in the clickable area's
            // tag for onClick.
            convertView = mInflater.inflate(R.layout.home_project_dynamic_select_reasonfordelay_item, null);
            ImageView checked_project_node_item = convertView.findViewById(R.id.checked_project_node_item);
            TextView name_project_node_item = convertView.findViewById(R.id.name_project_node_item);
            View content_project_node_item = convertView.findViewById(R.id.content_project_node_item);
            name_project_node_item.setText(materials.get(position).name);
            // isChose 1 draws the selected icon; any other value draws the unchecked one.
            if (materials.get(position).isChose==1){
                checked_project_node_item.setImageResource(R.mipmap.icon_empty_distribution_select);
            }else {
                checked_project_node_item.setImageResource(R.mipmap.icon_empty_distribution_unchecked);
            }
            content_project_node_item.setTag(position);
            content_project_node_item.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.content_project_node_item) {
                int position = (int) v.getTag();
                CostStructure costStructure=materials.get(position);
                // In single-account mode every row is reset to 2 and the map cleared first, so the
                // tapped row then always becomes the only chosen one; tapping it again does not
                // deselect it.
                if (!mOpenSw.isChecked()){//点击单账户
                    for (int i=0;i<materials.size();i++){//所有的都设置为未选中
                        materials.get(i).isChose=2;
                    }
                    selectContent.clear();
                }
                // Dropping the id before toggling keeps the map in step: it is re-added only when
                // the row turns chosen, so in multi-account mode a second tap removes it.
                if (selectContent.containsKey(costStructure.id)) {
                    selectContent.remove(costStructure.id);
                }
                if (materials.get(position).isChose==1){
                    materials.get(position).isChose=2;
                }else {
                    materials.get(position).isChose=1;
                    selectContent.put(costStructure.id,costStructure.name);
                }
                platformAccount=costStructure.platformAccount;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking the switch hides the account list, since multi-account selection continues in
        // OverpaymentAccountActivity after submit; unchecking shows it again.
        if (isChecked){
            mScrollView.setVisibility(View.GONE);
        }else {
            mScrollView.setVisibility(View.VISIBLE);
        }
    }
}
