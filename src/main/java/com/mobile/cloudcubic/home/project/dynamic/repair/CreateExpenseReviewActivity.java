/*
 * Runs the cost review screen for one after-sale repair job: it loads the job's service cost rows
 * and total, lets the user delete rows by swiping, mark the review as pass or fail, toggle fee
 * confirmation, and submit. Every network reply comes back through onSuccess or onFailure, and
 * onSuccess picks its branch by request code: 357 fills the list through setContent, 732 handles a
 * deletion and then reloads with 357, and 20872 handles the submit. The list, the adapter and the
 * three form values (siteType, config, typetrue) are fields shared by these callbacks.
 */
package com.mobile.cloudcubic.home.project.dynamic.repair;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.adapter.ServiceQuotationOrExpenseReviewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.repair.entity.TotalCost;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;

/**
* 新建费用审核
*/
public class CreateExpenseReviewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Radio-style indicators for pass and fail; onClick swaps their backgrounds so only one shows
     * as selected.
     */
    private View passView, noPassView;
    private ServiceQuotationOrExpenseReviewAdapter mAdapter;
    /**
     * Guards the submit button against repeat taps. It is cleared when the submit request is sent
     * and set back to true in onSuccess and onFailure for every request code, so a reload or
     * delete reply also re-enables submit.
     */
    private boolean typetrue=true;
    //是否通过:1是，2否
    private int siteType =1;
    //费用确认开关：1开，0关，-1未操作
    private int config =-1;
    /**
     * Shared with the adapter by reference; setContent clears and refills this same list so the
     * adapter sees the changes.
     */
    private ArrayList<TotalCost> mList =new ArrayList<>();
    private int projectId;
    private int repairDataId;
    private int taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras default to 0; repairDataId and taskId are sent in the load, delete and
        // submit requests.
        projectId = getIntent().getIntExtra("projectId", 0);
        taskId = getIntent().getIntExtra("taskId", 0);
        repairDataId = getIntent().getIntExtra("repairDataId", 0);

        passView = findViewById(R.id.pass_view);
        noPassView = findViewById(R.id.no_pass_view);
        findViewById(R.id.pass_added_follow_up).setOnClickListener(this);
        findViewById(R.id.no_pass_added_follow_up).setOnClickListener(this);
        Switch check_open = (Switch) findViewById(R.id.createcontract_sw);
        // Until the user touches the switch, config stays -1 and is submitted as feeConfirm in
        // that state.
        check_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    config =1;
                }else{
                    config =0;
                }
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(this);
        SideslipListView gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        initSwipeMenu(gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        // The adapter is created over mList, which is still empty here; rows appear once the 357
        // reply reaches setContent.
        gencenter_list.setAdapter(mAdapter = new ServiceQuotationOrExpenseReviewAdapter(this,mList));

        //网络请求加载（费用汇总）
        setLoadingDiaLog(true);
        // Request code 357 routes the reply to setContent; onSuccess sends this same request again
        // after a successful delete.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceQuotationTab", 357,
                mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 1)), this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_repair_create_expense_review_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int requstCode) {
        typetrue=true;
        setLoadingDiaLog(false);
        // Submit reply. On status 200 it broadcasts to both the "project_repair" and
        // "ExpenseReview" receivers before showing the server message.
        if(requstCode == 20872){//提交保存
            JSONObject blankData = Utils.jsonIsTrue(result);
            int status = blankData.getIntValue("status");
            if(status == 200){
                BRConstants.sendBroadcastActivity(CreateExpenseReviewActivity.this, new String[]{"project_repair", "ExpenseReview"}, true);
                //关闭页面
                DialogBox.alertFins(this,blankData.getString("msg"));
            }else{
                DialogBox.alert(this,blankData.getString("msg"));
            }

        }else if(requstCode == 357){//获取一览数据
            setContent(result);
        }else if(requstCode == 732){//删除费用条目
            JSONObject blankData = Utils.jsonIsTrue(result);
            int status = blankData.getIntValue("status");
            if(status == 200){
                // Unlike the submit branch, a deletion notifies only "ExpenseReview" receivers.
                BRConstants.sendBroadcastActivity(CreateExpenseReviewActivity.this, new String[]{"ExpenseReview"}, true);
                //删除成功重新加载列表
                ToastUtils.showShortCenterToast(CreateExpenseReviewActivity.this,blankData.getString("msg"));
                // Reloads with the same parameters as onCreate so the rows and total match the
                // server after the deletion.
                setLoadingDiaLog(true);
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/ServiceQuotationTab", 357,
                        mapParameter(put("id", repairDataId), put("taskId", taskId), put("operType", 1)), this);
            }else{
                DialogBox.alert(this,blankData.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requstCode) {
        typetrue=true;
        setLoadingDiaLog(false);
        // Any failure also clears the loading dialog and re-enables submit, so the user can retry.
        Config.setRequestFailure(CreateExpenseReviewActivity.this,error);
    }

    /**
     * 设置内容
     * @param result 解析
     */
    private void setContent(String result){
        // A status other than 200 leaves the list and the total untouched and shows nothing.
        JSONObject blankData = Utils.jsonIsTrue(result);
        int status = blankData.getIntValue("status");
        if(status == 200){
            JSONObject dData =blankData.getJSONObject("data");
            // The amount is joined as the server's string; if the field is absent, string
            // concatenation shows "null".
            getTextView(R.id.staff_count_tx).setText("费用合计： ¥" + dData.getString("totalRealAmount"));
            //一览
            JSONArray dataArray = dData.getJSONArray("serviceData");
            // Clearing first makes a reload replace the rows instead of appending; if serviceData
            // is absent the list ends up empty.
            mList.clear();
            if(dataArray != null){
                for(int i=0; i<dataArray.size(); i++){
                    JSONObject vData = dataArray.getJSONObject(i);
                    // Null array entries are skipped, so list positions can differ from array
                    // indexes.
                    if(vData != null){
                        TotalCost dd = new TotalCost();
                        // tid is the value the swipe delete sends; id holds the serverId.
                        dd.tid = vData.getIntValue("tid");
                        dd.id = vData.getIntValue("serverId");
                        dd.name = vData.getString("serverName");
                        dd.price = vData.getString("price");
                        dd.count = vData.getString("number");
                        dd.money = vData.getString("realAmount");
                        dd.remark = vData.getString("remark");
                        mList.add(dd);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                // siteType starts at 1, so submitting without tapping either option sends a pass.
                siteType =1;
                break;
            case R.id.no_pass_added_follow_up:
                passView.setBackgroundResource(R.mipmap.icon_acceptance_single_uncheck);
                noPassView.setBackgroundResource(R.mipmap.icon_acceptance_single_select);
                siteType =2;
                break;
            case R.id.submit_btn://提交
                // Only one submit request is in flight at a time; taps made before a reply arrives
                // are ignored.
                if(typetrue){
                    typetrue=false;
                    //网络请求加载
                    setLoadingDiaLog(true);
                    // Example: tapping fail and switching confirmation on sends checkStatus=2 and
                    // feeConfirm=1; leaving the switch untouched sends feeConfirm=-1.
                    _Volley().ok_http_netCodeRequest_POST_JSON("/api/AfterSaleRepair/CostAudit", 20872,
                            mapParameter(put("id", repairDataId), put("checkStatus", siteType), put("feeConfirm", config)), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "费用审核";
    }

    /**
     * 滑动菜单，删除
     * @param listView 列表
     */
    void initSwipeMenu(SideslipListView listView) {
        // Every row gets the same single red delete item, so the click listener can ignore the
        // item index.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // A width of 100 dp is converted to pixels for the current screen density.
                item2.setWidth(Utils.dp2px(CreateExpenseReviewActivity.this,100));
                item2.setTitle("删除");
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        //菜单监听
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The last remaining cost row cannot be deleted: with one row left it shows a
                // toast and sends no request.
                if(mList.size() == 1){
                    ToastUtils.showShortCenterToast(CreateExpenseReviewActivity.this,"至少保留一条费用");
                    return false;
                }
                //网络请求删除费用
                setLoadingDiaLog(true);
                // position indexes mList directly, and that row's tid goes in the query string;
                // the reply returns as code 732.
                _Volley().ok_http_netCodeRequest_GET_JSON("/api/AfterSaleRepair/DeleteCost?id=" + repairDataId + "&tid=" + mList.get(position).tid, 732, CreateExpenseReviewActivity.this);

                return false;
            }
        });
    }
}
