/*
 * Shows the repair records of one project. onCreate reads the project id and a state flag from the
 * "data" bundle, builds the list request path and calls initData, which resets the row list and
 * sends a GET. onSuccess and onFailure stop both the loading dialog and the pull-to-refresh
 * spinner. On status 200, Bind parses the items into Repair rows and binds a fresh RepairAdapter.
 * It also makes item clicks open RepairActivity with the row's ID, and fills the header text
 * views. A pull-down runs initData again, and a pull-up only ends the refresh.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 流水 维修
 */
public class RepairDetailsActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Header views, written by Bind from the top-level fields of the response data.
     */
    private TextView title_fang_tx,name_title_tx,time_title_tx;
    private TextView money_tx,money1_tx;
    private ListViewScroll gencenter_list;
    private RelativeLayout shenq_lineai;
    private TextView baoqi_img;

    /**
     * Relative request path, built once in onCreate from the project id. Every refresh reuses it,
     * so all loads on this screen ask for the same project.
     */
    private String url;
    /**
     * A new empty list is created at the start of every load, so a pull-down refresh never appends
     * rows twice. The item click handler reads rows through the adapter currently bound to the list.
     */
    private List<Repair> repair;
    /**
     * Both id and state come from the launching intent. The state decides which of the two header
     * widgets stays visible.
     */
    private int id;
    private String state;
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // The launcher must put a Bundle under "data" with an int "id" and a String "state". If
        // the bundle is absent, data is null and the getInt call throws.
        Bundle data = intent.getBundleExtra("data");//获取Bundle
        id = data.getInt("id");  //从bundle数据包中取出数据
        state =data.getString("state");
        title_fang_tx=(TextView)findViewById(R.id.title_fang_tx);
        name_title_tx =(TextView)findViewById(R.id.name_title_tx);
        time_title_tx =(TextView)findViewById(R.id.time_title_tx);
        money_tx=(TextView)findViewById(R.id.money_tx);
        money1_tx =(TextView)findViewById(R.id.money1_tx);

        gencenter_list =(ListViewScroll)findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        baoqi_img =(TextView)findViewById(R.id.baoqi_img);
        shenq_lineai =(RelativeLayout)findViewById(R.id.shenq_lineai);
        shenq_lineai.setOnClickListener(this);
        url="/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId="+id;
        // A state of "0" hides the shenq_lineai row and "1" hides baoqi_img; any other value
        // leaves both visible. equals is called on state, so it must not be null.
        if(state.equals("0")){
            shenq_lineai.setVisibility(View.GONE);
        }else if(state.equals("1")){
            baoqi_img.setVisibility(View.GONE);
        }

        // The first load is sent before mScrollView is looked up below. Both callbacks call
        // onRefreshComplete on it, so they depend on the response arriving after onCreate has
        // assigned the field.
        initData();
        //下拉刷新
        mScrollView =(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
    }
    /**
     * Starts a load. It points repair at a new empty list, shows the loading dialog, then requests
     * url with action id 355; the answer comes back through onSuccess or onFailure.
     */
    private void initData(){
        repair=new ArrayList<Repair>();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }
    @Override
    public void onSuccess(String result, int action_id) {
        // The dialog and the spinner are both closed before the status is checked, so they close
        // whether or not the server reports 200.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status only the server's msg is alerted. The list on screen keeps its old
        // adapter and rows, although repair already refers to the new empty list.
        if(jsonObject.getIntValue("status") == 200){
            Bind(result);
        }else{
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int action_id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request also leaves the previous rows on screen; only the dialog and spinner
        // are closed before the failure is reported.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onIntentClick(View v) {}

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_repair_main);
    }
    @Override
    protected void onBackClick(View v) {finish();}

    @Override
    protected String setTitleString() {
        return "维修详情";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Parses the full response again and repeats the status check, so it can also be called on its
     * own with a raw response string. The data object holds the header fields and an items array.
     */
    public void Bind(String result){
        JSONObject jsonObjectResult = JSON.parseObject(result);
        if(jsonObjectResult.getIntValue("status") == 200) {
            JSONObject data = JSON.parseObject(jsonObjectResult.getString("data"));
            String isRefund=data.getString("isRefund");
            JSONArray jsonArray = JSON.parseArray(data.getString("items"));
            // A missing or empty items array adds no rows. The list still receives a new adapter,
            // with zero rows.
            if(jsonArray!=null) {
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each element is written back to a JSON string and parsed as an object;
                        // elements that parse to null are skipped.
                        JSONObject repairs = JSON.parseObject(jsonArray.get(i).toString());
                        if (repairs != null) {
                            // getIntValue gives 0 when ID is absent, while getString leaves the
                            // text fields null.
                            int ID = repairs.getIntValue("ID");
                            String receptionPeople = repairs.getString("receptionPeople");
                            String repairDate = repairs.getString("repairDate");
                            String content = repairs.getString("content");
                            String maintainer = repairs.getString("maintainer");
                            String repairType = repairs.getString("repairType");
                            String paidAmount = repairs.getString("paidAmount");
                            String repairAmount = repairs.getString("repairAmount");
                            String duesAmount = repairs.getString("duesAmount");
                            Repair repairs1 = new Repair(ID, receptionPeople, repairDate, content, maintainer, repairType, paidAmount, repairAmount, duesAmount);
                            repair.add(repairs1);
                        }
                    }
                }

            }

            // A new adapter is created on every load. The click handler reads rows through the
            // adapter bound to the list.
            gencenter_list.setAdapter(new RepairAdapter(this,repair,R.layout.home_finace_repair_item));
            gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row comes from the adapter bound by the latest load. Only its ID is
                    // passed on, as int "id" inside a "data" bundle, the same shape this screen
                    // reads itself.
                    Repair repairtoo=(Repair) parent.getItemAtPosition(position);

                    Intent intent=new Intent(RepairDetailsActivity.this,RepairActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("id" ,repairtoo.getID());//转换需要用到的数据放其中
                    intent.putExtra("data", data);//添加该数据包到intent中
                    startActivity(intent);
                }
            });

            // maintainPrice and duesAmount go through replace below, so the response must carry
            // both. Absent values there would be null.
            String maintainPrice = data.getString("maintainPrice");
            String repairStartDate = data.getString("repairStartDate");
            String repairEndDate = data.getString("repairEndDate");
            String duesAmount = data.getString("duesAmount");

            String pInfo = data.getString("pInfo");
            String companyName = data.getString("companyname");
            int totalsize = data.getIntValue("totalsize");
            int pageCount = data.getIntValue("pageCount");
            String clientName = data.getString("clientName");
            String clientMobile = data.getString("clientMobile");

            /*-------------------------------------填充数据到页面上------------------------------------*/
            title_fang_tx.setText("" + pInfo);
            name_title_tx.setText(""+companyName);
            // A missing start or end date prints as the text null, because string concatenation
            // shows a null reference that way, for example "保修期限:null/null".
            time_title_tx.setText("保修期限:"+repairStartDate+"/"+repairEndDate);
            // Only the exact text ".00000" is removed: "1200.00000" shows as "1200", while
            // "12.50000" stays as it is.
            money_tx.setText(""+maintainPrice.replace(".00000",""));
            money1_tx.setText(""+duesAmount.replace(".00000",""));

        } else {
            DialogBox.alert(RepairDetailsActivity.this, jsonObjectResult.getString("msg"));
        }
    }

    /**
     * Adapter over the list passed at construction. It keeps its own reference, so a later
     * replacement of the activity's repair field does not change what it shows. Rows are inflated
     * from resourceId, and item ids are simply positions.
     */
    private class RepairAdapter extends BaseAdapter {

        private Context mContext;
        private List<Repair> repair;
        private LayoutInflater inflater;
        private int resourceId;
        private int num;

        public RepairAdapter(Context mcntext,List<Repair> repair, int general_item) {
            this.mContext = mcntext;
            this.repair=repair;
            this.resourceId=general_item;
            inflater = (LayoutInflater)mcntext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return repair.size();
        }

        @Override
        public Object getItem(int position) {
            return repair.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // The local repair is the row at this position and hides the adapter's list field
            // inside this method.
            Repair repair=(Repair) getItem(position);
            // A recycled convertView already carries its ViewHolder as its tag, so findViewById
            // runs only when a row is first inflated.
            if(convertView==null){
                convertView = inflater.inflate(resourceId, null);
                final TextView cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                final TextView time_tx = (TextView) convertView.findViewById(R.id.time_tx);
                final TextView left_wuse_tx = (TextView) convertView.findViewById(R.id.left_wuse_tx);
                final TextView left_red_tx = (TextView) convertView.findViewById(R.id.left_red_tx);
                holder = new ViewHolder(cohetitle_tx, time_tx,left_wuse_tx,left_red_tx);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The row title is the dues amount with ".00000" removed. Every item must carry
            // duesAmount, because replace is called on it directly.
            holder.cohetitle_tx.setText(""+repair.getDuesAmount().replace(".00000",""));
            holder.time_tx.setText(""+repair.getRepairDate());
            holder.left_wuse_tx.setText("接待人:"+repair.getReceptionPeople());
            holder.left_red_tx.setText("维修人:"+repair.getMaintainer());
            return convertView;
        }

        /**
         * Caches the four text views of one row so that rebinding a recycled row skips the view
         * lookups.
         */
        class ViewHolder{
            TextView cohetitle_tx;
            TextView time_tx;
            TextView left_wuse_tx;
            TextView left_red_tx;
            public ViewHolder(TextView cohetitle_tx, TextView time_tx,TextView left_wuse_tx,TextView left_red_tx){
                this.cohetitle_tx=cohetitle_tx;
                this.time_tx=time_tx;
                this.left_wuse_tx=left_wuse_tx;
                this.left_red_tx=left_red_tx;
            }
        }
    }

    /**
     * Holds one element of the items array. The adapter reads the date, reception person,
     * maintainer and dues amount, and the click handler reads the ID.
     */
    private class Repair{
        private int ID;
        private String receptionPeople;
        private String repairDate;
        private String content;
        private String maintainer;
        private String repairType;
        private String paidAmount;
        private String repairAmount;
        private String duesAmount;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getReceptionPeople() {
            return receptionPeople;
        }

        public void setReceptionPeople(String receptionPeople) {
            this.receptionPeople = receptionPeople;
        }

        public String getRepairDate() {
            return repairDate;
        }

        public void setRepairDate(String repairDate) {
            this.repairDate = repairDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMaintainer() {
            return maintainer;
        }

        public void setMaintainer(String maintainer) {
            this.maintainer = maintainer;
        }

        public String getRepairType() {
            return repairType;
        }

        public void setRepairType(String repairType) {
            this.repairType = repairType;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getRepairAmount() {
            return repairAmount;
        }

        public void setRepairAmount(String repairAmount) {
            this.repairAmount = repairAmount;
        }

        public String getDuesAmount() {
            return duesAmount;
        }

        public void setDuesAmount(String duesAmount) {
            this.duesAmount = duesAmount;
        }

        /**
         * The parameter order matches the call in Bind: ID, reception person, date, content,
         * maintainer, type, then the paid, repair and dues amounts.
         */
        public Repair(int ID,String receptionPeople,String repairDate,String content,
                      String maintainer,String repairType,String paidAmount,String repairAmount,
                      String duesAmount){
            this.ID=ID;
            this.receptionPeople=receptionPeople;
            this.repairDate=repairDate;
            this.content=content;
            this.maintainer=maintainer;
            this.repairType=repairType;
            this.paidAmount=paidAmount;
            this.repairAmount=repairAmount;
            this.duesAmount=duesAmount;
        }

    }
}
