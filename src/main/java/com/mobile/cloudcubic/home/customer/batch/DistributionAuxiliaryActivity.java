/*
 * Builds a list of auxiliary staff for the selected customers, each with a post, a percentage
 * share and a remark, then posts the whole list in one request. Row 0 of mDistriList is a
 * column-header row built in onCreate, so the submit loop and onItemClick both skip index 0. Rows
 * are added, edited or removed only through DistributionAuxiliaryAddActivity, and its result code
 * in onActivityResult says which. Submitting serialises each row after the header into a JSON
 * array and rejects shares that are not numbers or that sum above 100. It then sends the array
 * together with the id string.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.DistributionAuxiliaryAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.Distribution;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 辅助分配 辅助业务员  辅助设计师  辅助客服
 */
public class DistributionAuxiliaryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * These are set once from the intent. Unlike the single-assignment screen, requestUrl is
     * posted unchanged, because the chosen people travel in the request body rather than as a
     * userid parameter.
     */
    private String ids,requestUrl,pykey;
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    /**
     * Index 0 is the header row added in onCreate. Entries from index 1 on are the people to
     * submit.
     */
    private List<Distribution> mDistriList = new ArrayList<>();

    private TextView project_address,cust_name_tx,cust_phone_tx,selectCustomerTx,submitTx,addTx;
    private LinearLayout mFindCustomerLinear;
    private DistributionAuxiliaryAdapter mAdapter;
    private ListViewScroll gencenterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        pykey = getIntent().getStringExtra("pykey");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // Without a request path the selected rows are dropped as well, so the customer count
        // reads zero.
        if (TextUtils.isEmpty(requestUrl)){
            requestUrl = "";
            mList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(ids)){
            ids = "";
        }

        setTitleContent(getIntent().getStringExtra("title"));
        project_address = (TextView) findViewById(R.id.project_address);
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);

        gencenterList = (ListViewScroll) findViewById(R.id.gencenter_list);//分配人员列表
        gencenterList.setOnItemClickListener(this);
        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);//查看选择的客户
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        selectCustomerTx.setText("已选"+mList.size()+"个客户");

        // get(0) throws on an empty list. The catch leaves the header fields unfilled rather than
        // ending the activity.
        try {
            cust_name_tx.setText(mList.get(0).customerName);
            cust_phone_tx.setText(mList.get(0).customerMobile);
            project_address.setText(mList.get(0).projectName);
        }catch (Exception e){
            e.printStackTrace();
        }
        submitTx = (TextView) findViewById(R.id.submit_tx);
        submitTx.setOnClickListener(this);
        addTx = (TextView) findViewById(R.id.add_tx);
        // The button text is 添加 followed by the title with 分配 removed. For example, a title of
        // 分配辅助客服 gives 添加辅助客服.
        addTx.setText("添加"+getIntent().getStringExtra("title").replace("分配",""));
        addTx.setOnClickListener(this);
        
        // 表头行
        Distribution distr = new Distribution();
        // The first column heading follows the title: a title containing 业务员 gives 业务员, otherwise
        // one containing 客服 gives 客服, and any other title falls back to 设计师. The header row holds
        // column labels in proportion and remark, which is why it must never reach the submit
        // loop.
        if (getTitleContent().contains("业务员")){
            distr.name = "业务员";
        }else if (getTitleContent().contains("客服")) {
            distr.name = "客服";
        }else {
            distr.name = "设计师";
        }
        distr.postStr = "项目岗位";
        distr.proportion = "占比（%）";
        distr.remark = "备注";
        mDistriList.add(distr);
        mAdapter = new DistributionAuxiliaryAdapter(this,mDistriList);
        gencenterList.setAdapter(mAdapter);
    }


    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 20872){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200){
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(this,jsonObject.getString("msg"));
            }else if (jsonObject.getIntValue("status") == 500){
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected String setTitleString() {
        return "分配";
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_distributionauxiliary_activity);
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_tx://添加业务员、客服、设计师
                Intent intent = new Intent(this,DistributionAuxiliaryAddActivity.class);
                // Adding and editing both use request code 355. The result code, not the request
                // code, tells them apart.
                intent.putExtra("title",getTitleContent());
                intent.putExtra("pykey",pykey);
                startActivityForResult(intent,355);
                break;
            case R.id.find_customer_linear://查看选择的客户
                Intent find = new Intent(this,SelectBatchCustomerListActivity.class);
                find.putExtra("custList",mList);
                startActivity(find);
                break;
            case R.id.submit_tx://提交
                Map<String,String> map = new HashMap<>();
                map.put("ids",ids);
                // The total is accumulated while rows are read. If one share fails to parse,
                // nothing is sent regardless of the partial sum.
                double proportion = 0;
                JSONArray jsonArray = new JSONArray();
                try {
                    // The loop starts at 1 to skip the header row. Each element carries userid and
                    // projectrole as numbers, rate as the share text as entered, and remark. For
                    // example, shares 40 and 30 pass with a total of 70.
                    for (int i = 1; i < mDistriList.size(); i++) {
                        Distribution distri = mDistriList.get(i);
                        JSONObject js = new JSONObject();
                        js.put("userid",Integer.valueOf(distri.userid));
                        js.put("projectrole",Integer.valueOf(distri.postid));
                        js.put("rate",distri.proportion);
                        proportion = proportion + Double.valueOf(distri.proportion);
                        js.put("remark",distri.remark);
                        jsonArray.add(js);
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    ToastUtils.showShortCenterToast(this,"请输入正确的占比值");
                    return;
                }
                // Exactly 100 is allowed, but 60 plus 50 gives 110 and is rejected. A list holding
                // only the header posts an empty array.
                if (proportion > 100){
                    ToastUtils.showShortCenterToast(this,"占比不能大于100");
                    return;
                }
                map.put("auxiliary",jsonArray.toString());
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(requestUrl,20872,map,this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row and cannot be edited. For other rows, the current values
        // and the row position are passed so the editor can send the position back with its
        // result.
        if (position == 0)return;
        Intent intent = new Intent(this,DistributionAuxiliaryAddActivity.class);
        intent.putExtra("title",getTitleContent().replace("分配", "编辑"));
        intent.putExtra("userid", mDistriList.get(position).userid);
        intent.putExtra("name", mDistriList.get(position).name);
        intent.putExtra("postid", mDistriList.get(position).postid);
        intent.putExtra("postName", mDistriList.get(position).postStr);
        intent.putExtra("proportion", mDistriList.get(position).proportion);
        intent.putExtra("remark", mDistriList.get(position).remark);
        intent.putExtra("pykey",pykey);
        intent.putExtra("position",position);
        startActivityForResult(intent, 355);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 293 appends a new row after the existing ones. Result 294 removes the row at the
        // returned position, and result 295 replaces that row with a freshly built one. Each case
        // then calls notifyDataSetChanged so the list view redraws.
        if (requestCode == 355 && resultCode == 293){ //添加
            Distribution distr = new Distribution();
            distr.userid = data.getIntExtra("userid",0);
            distr.postid = data.getIntExtra("postid",0);
            distr.name = data.getStringExtra("name");
            distr.postStr = data.getStringExtra("postName");
            distr.proportion = data.getStringExtra("proportion");
            distr.remark = data.getStringExtra("remark");
            mDistriList.add(distr);
            mAdapter.notifyDataSetChanged();
        }else if (requestCode == 355 && resultCode == 294){   //删除
            mDistriList.remove(data.getIntExtra("position",0));
            mAdapter.notifyDataSetChanged();
        }else if (requestCode == 355 && resultCode == 295) { //编辑
            Distribution distr = new Distribution();
            distr.userid = data.getIntExtra("userid",0);
            distr.postid = data.getIntExtra("postid",0);
            distr.name = data.getStringExtra("name");
            distr.postStr = data.getStringExtra("postName");
            distr.proportion = data.getStringExtra("proportion");
            distr.remark = data.getStringExtra("remark");
            mDistriList.set(data.getIntExtra("position",0),distr);
            mAdapter.notifyDataSetChanged();
        }
    }


}
