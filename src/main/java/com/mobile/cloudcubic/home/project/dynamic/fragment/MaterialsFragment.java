/*
 * Shows the material list for one project, whose id arrives through the "id" argument that
 * newInstance stores. The fragment registers on EventBus and sets up a pull-to-refresh list. It
 * sends a single GET, tagged 357, from executeLoad, from pull-down and from a "Refresh" event. On
 * a 200 status the shared billof list is cleared, refilled from data.items and redrawn.
 * BillOfAdapter holds that same list object and renders name, spec and quantity. Tapping a row
 * opens MaterialDetailsActivity with that row's stock and order numbers.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.MaterialDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MaterialsFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    /**
     * Project id taken from the "id" argument; stays 0 when there are no arguments, and is sent as
     * pId in every list request.
     */
    private int id;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * The same list object is handed to the adapter, so changing it and calling
     * notifyDataSetChanged is enough to redraw.
     */
    private List<BillOf> billof = new ArrayList<>();
    private BillOfAdapter adapter;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_project_dynamic_project_score_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        // Registration here is paired with unregister in onDestroyView, so events reach
        // onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);
        initView(rootView);
        return rootView;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // n=1 is fixed, so only one batch is ever asked for; flag 357 is what onSuccess checks to
        // bind the result.
        String url = "/mobileHandle/materialapply/projectMaterial.ashx?action=list&n=1&pId="+id;
        _Volley().volleyRequest_GET(url, 357,this);
    }

    private void initView(View view) {
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list,getActivity());//防止listView显示空数据闪一下

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setAppBarScroll(getActivity(),mScrollView);
        // Mode.BOTH also enables pull-up, but onPullUpToRefresh loads nothing and only ends the
        // indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // The int argument is the row layout id, not a Resources value.
        adapter = new BillOfAdapter(getActivity(),billof,R.layout.home_material_billof_repair_item);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Same request as executeLoad, so a pull-down reloads the whole list and replaces it on
        // success.
        setLoadingDiaLog(true);
        String url = "/mobileHandle/materialapply/projectMaterial.ashx?action=list&n=1&pId="+id;
        _Volley().volleyRequest_GET(url, 357,this);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Ends the refresh state at once so the pull-up indicator does not stay visible.
        mScrollView.onRefreshComplete();
    }

    /**
     * Stores the project id in the arguments, where onCreate reads it back under the same "id"
     * key.
     */
    public static MaterialsFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        MaterialsFragment fragment = new MaterialsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the exact string "Refresh" triggers a reload; unlike the other load paths, no loading
     * dialog is shown.
     */
    public void onEventMainThread(String Refresh) {
        if (Refresh.equals("Refresh"))
        {
            String url = "/mobileHandle/materialapply/projectMaterial.ashx?action=list&n=1&pId="+id;
            _Volley().volleyRequest_GET(url, 357,this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in the view teardown to match the register call made when the view was
        // created.
        EventBus.getDefault().unregister(this);
        gencenter_list.destroyDrawingCache();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        // The click position indexes billof directly, so it relies on the adapter showing billof
        // in the same order.
        BillOf billOf = billof.get(i);
        Intent intent = new Intent(getActivity(),MaterialDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("repertoryId",billOf.getRepertoryId());
        // SaleOrder travels under the key "id" and num is always 3; all three values are wrapped
        // in one Bundle stored as the "data" extra.
        bundle.putInt("id",billOf.getSaleOrder());
        bundle.putInt("num",3);
        intent.putExtra("data",bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String s, int flag) {
        // The dialog and refresh indicator are closed before the flag check, so they end for any
        // response.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (flag == 357){
            JSONObject object = Utils.jsonIsTrue(s);
            // On a non-200 status the server message is shown and the old rows stay, because the
            // clear below is skipped.
            if (object.getIntValue("status") != 200){
                ToastUtils.showShortToast(getContext(),object.getString("msg"));
                return;
            }
            // Clearing before binding makes each successful load replace the list instead of
            // appending to it.
            billof.clear();
            projectdistriBind(s);
        }
    }

    @Override
    public void onFailure(Object o, int flag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    public void projectdistriBind(String data) {
        // The top-level "data" field is read as a string and parsed again before "items" is taken
        // from it as an array.
        JSONArray ja = JSON.parseArray(JSON.parseObject(JSON.parseObject(data).getString("data")).getString("items"));
        if (ja!=null){
            for (int l = 0; l < ja.size(); l++) {
                // Each element is turned back into a JSON string and parsed into its own object;
                // null results are skipped.
                JSONObject jo = JSON.parseObject(ja.get(l).toString());
                if (jo != null) {
                    // getIntValue gives 0 for a missing numeric key, while getString gives null
                    // for a missing text key.
                    int repertoryId = jo.getIntValue("repertoryId");
                    int SaleOrder = jo.getIntValue("SaleOrder");
                    String expend = jo.getString("expend");
                    String ststus = jo.getString("ststus");
                    String unitPrice = jo.getString("unitPrice");
                    String totalPrice = jo.getString("totalPrice");
                    String goodsId = jo.getString("goodsId");
                    String j_Spec = jo.getString("J_Spec");
                    String j_name = jo.getString("j_name");

                    // Argument order matters here: the last constructor argument, the spec, fills
                    // J_Spec.
                    BillOf billof = new BillOf(goodsId,j_name,expend,repertoryId,unitPrice,totalPrice,SaleOrder,ststus,j_Spec);

                    this.billof.add(billof);
                }
            }
        }
        // Runs even when ja is null, so a just-cleared list is redrawn as empty.
        adapter.notifyDataSetChanged();
    }

    //现场材料适配器
    private class BillOfAdapter extends BaseAdapter{

        private Context mContext;
        private List<BillOf> billof;
        private LayoutInflater inflater;
        private int resourceId;
        private Resources resources;

        /**
         * Caches the context's Resources for row colours and gets a LayoutInflater from the system
         * service.
         */
        public BillOfAdapter(Context context, List<BillOf> billof,int resources){
            this.mContext = context;
            this.billof = billof;
            this.resourceId = resources;
            this.resources= context.getResources();
            inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return billof.size();
        }

        @Override
        public Object getItem(int i) {
            return billof.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position itself serves as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BillOf billof = (BillOf) this.getItem(i);//获取当前项的订单实例

            TextView cohetitle_tx,time_tx,left_ware_tx,left_ware_human_tx;

            // A new row is inflated without a parent, and its four TextViews are stored in a
            // ViewHolder tag; recycled rows take them from the tag instead of calling findViewById
            // again.
            if (view == null) {
                view = inflater.inflate(resourceId,null);
                cohetitle_tx = (TextView)view.findViewById(R.id.cohetitle_tx);
                time_tx = (TextView)view.findViewById(R.id.time_tx);
                left_ware_tx = (TextView) view.findViewById(R.id.left_wuse_tx);
                left_ware_human_tx = (TextView) view.findViewById(R.id.left_red_tx);

                view.setTag(new ViewHolder(cohetitle_tx,time_tx,left_ware_tx,left_ware_human_tx));
            }else{
                ViewHolder holder = (ViewHolder) view.getTag();
                cohetitle_tx = holder.cohetitle_tx;
                time_tx = holder.time_tx;
                left_ware_tx = holder.left_wuse_tx;
                left_ware_human_tx = holder.left_red_tx;
            }

            cohetitle_tx.setText(billof.getJ_name()+"");
            // Cleared on every bind so that a recycled row never keeps earlier text in this field.
            time_tx.setText("");
            left_ware_tx.setText("规格:"+billof.getJ_Spec());
            // Strips a literal ".00000" from the quantity: "12.00000" becomes "12", but "12.50000"
            // is shown unchanged.
            left_ware_human_tx.setText("数量:  "+billof.getExpend().replace(".00000",""));

            // Colours and sizes are set on every bind; setTextSize with one argument uses sp
            // units.
            cohetitle_tx.setTextColor(resources.getColor(R.color.wuse4));
            cohetitle_tx.setTextSize(15);

            time_tx.setTextColor(resources.getColor(R.color.wuse7));
            time_tx.setTextSize(14);

            left_ware_tx.setTextColor(resources.getColor(R.color.wuse1));
            left_ware_tx.setTextSize(14);

            left_ware_human_tx.setTextColor(resources.getColor(R.color.wuse1));
            left_ware_human_tx.setTextSize(14);

            return view;
        }

        /**
         * Plain holder for the four cached TextViews of one row, set as the row's tag.
         */
        class ViewHolder{
            TextView cohetitle_tx;
            TextView time_tx;
            TextView left_wuse_tx;
            TextView left_red_tx;

            public ViewHolder(TextView cohetitle_tx, TextView time_tx, TextView left_wuse_tx, TextView left_red_tx) {
                this.cohetitle_tx = cohetitle_tx;
                this.time_tx = time_tx;
                this.left_wuse_tx = left_wuse_tx;
                this.left_red_tx = left_red_tx;
            }
        }
    }

    /**
     * Row model; the constructor fills goodsId, j_name, expend, repertoryId, unitPrice,
     * totalPrice, SaleOrder, ststus and J_Spec, and the other fields keep their defaults unless
     * their setters are called.
     */
    private class BillOf{
        private String ID;
        private int qty;//数量
        private String locality;//产地
        private String unitName;//单位
        private String brandname;//品牌名称
        private String totalPrice;//小计
        private String goodsId;
        private String j_name;
        private String expend;
        private int repertoryId;
        private String unitPrice;
        private int SaleOrder;//订单号
        private String ststus;
        private String J_Spec;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        private int requestOrder; //申请订单
        private String GetListByFuKuanTongzhi;

        private String j_remark;
        private String summation;
        private int goodId;
        private int goodsI;
        private boolean J_checked;//是否选中
        private String ccName;
        private double  J_UnitCost;

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public int getRepertoryId() {
            return repertoryId;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getBrandname() {
            return brandname;
        }

        public void setBrandname(String brandname) {
            this.brandname = brandname;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getJ_name() {
            return j_name;
        }

        public void setJ_name(String j_name) {
            this.j_name = j_name;
        }

        /**
         * Reads the lowercase j_spec field, which the constructor leaves unset; the adapter calls
         * getJ_Spec instead.
         */
        public String getJ_spec() {
            return j_spec;
        }

        public void setJ_spec(String j_spec) {
            this.j_spec = j_spec;
        }

        private String j_spec;

        public String getExpend() {
            return expend;
        }

        public int getSaleOrder() {
            return SaleOrder;
        }

        public String getJ_Spec() {
            return J_Spec;
        }

        /**
         * The spec parameter is stored in J_Spec, not in j_spec.
         */
        public BillOf(String goodsId,String j_name,String expend,int repertoryId,String unitPrice,String totalPrice,int SaleOrder,String ststus,String spec){
            this.goodsId = goodsId;
            this.j_name = j_name;
            this.expend = expend;
            this.repertoryId = repertoryId;
            this.unitPrice = unitPrice;
            this.totalPrice = totalPrice;
            this.SaleOrder = SaleOrder;
            this.ststus = ststus;
            this.J_Spec = spec;
        }
    }
}
