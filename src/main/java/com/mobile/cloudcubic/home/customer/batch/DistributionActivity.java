/*
 * Assigns the customers chosen on the batch list either to one staff member or to nobody, for the
 * role named by the key it was started with, and posts that choice to the path it received.
 * onCreate reads the path, id string, key and selected rows from the intent and fills the header
 * from the first row. Choosing the specify-staff option enables the staff picker, whose result is
 * kept in exId. Submitting appends exId as userid and posts the ids. A status-200 reply broadcasts
 * a list-refresh event before showing the server message.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分配
 */
public class DistributionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are set once from the intent in onCreate. requestUrl already ends with
     * &projecttype=..., ids is the comma-separated id string, and key selects the checkSend value
     * given to the staff picker.
     */
    private String ids, requestUrl, key;
    private ArrayList<AllCustomerList> mList = new ArrayList<>();

    private TextView project_address, cust_name_tx, cust_phone_tx, selectCustomerTx, distrbutionTx, selectUserTx;
    private LinearLayout mFindCustomerLinear, nullDistrbutionLinear, distrbutionLinear;
    private View nullDistrbutionView, distrbutionView;
    private Button submit_titx;
    /**
     * Holds 0 while the no-assignment option is chosen and 1 once the specify-staff option is
     * chosen. Only the submit check reads it.
     */
    private int isClick;
    /**
     * The staff id sent as userid, where "0" means no one. Because it starts at "0", submitting
     * without touching the options posts userid=0.
     */
    private String exId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        getIntent().getBundleExtra("data");
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        key = getIntent().getStringExtra("pykey");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
        // Without a request path the selected rows are discarded too, so the screen shows zero
        // customers and would submit to an empty path.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "";
            mList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(ids)) {
            ids = "";
        }

        setTitleContent(getIntent().getStringExtra("title"));
        project_address = (TextView) findViewById(R.id.project_address);
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);

        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);//查看选择的客户
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        selectCustomerTx.setText("已选" + mList.size() + "个客户");
        nullDistrbutionLinear = (LinearLayout) findViewById(R.id.null_distrbution_linear);
        nullDistrbutionLinear.setOnClickListener(this);
        nullDistrbutionView = findViewById(R.id.null_distrbution_view);//不分配
        distrbutionLinear = (LinearLayout) findViewById(R.id.distrbution_linear);
        distrbutionView = findViewById(R.id.distrbution_view);
        distrbutionTx = (TextView) findViewById(R.id.distrbution_tx);//指定员工
        findViewById(R.id.distrbution_tx).setOnClickListener(this);
        findViewById(R.id.distrbution_view).setOnClickListener(this);
        selectUserTx = (TextView) findViewById(R.id.select_user_tx);
        selectUserTx.setOnClickListener(this);//选择员工

        distrbutionTx.setText(getIntent().getStringExtra("title"));
        // setOnClickListener above makes the view clickable, so disabling it has to come after
        // that call. The picker stays inert until the specify-staff option is chosen.
        selectUserTx.setClickable(false);
        selectUserTx.setFocusable(false);
        // An empty list makes get(0) throw. The catch leaves the name, phone and project fields
        // unfilled instead of ending the activity.
        try {
            cust_name_tx.setText(mList.get(0).customerName);
            cust_phone_tx.setText(mList.get(0).customerMobile);
            project_address.setText(mList.get(0).projectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        submit_titx = (Button) findViewById(R.id.submit_titx);
        submit_titx.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonObject.getString("msg"));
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
        setContentView(R.layout.home_customer_batch_distribution_activity);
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
        switch (v.getId()) {
            case R.id.find_customer_linear:
                Intent find = new Intent(DistributionActivity.this, SelectBatchCustomerListActivity.class);
                find.putExtra("custList",mList);
                startActivity(find);
                break;
            case R.id.null_distrbution_linear:  //不分配
                // exId is reset to "0" so that a staff member picked earlier is not sent after
                // switching back to no assignment.
                exId = "0";
                isClick = 0;
                nullDistrbutionView.setBackgroundResource(R.drawable.icon_company_selected);
                distrbutionView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                selectUserTx.setClickable(false);
                selectUserTx.setFocusable(false);
                break;
            case R.id.distrbution_tx://指定员工
            case R.id.distrbution_view:
                // exId is left untouched here, so a person picked before switching away and back
                // is still the one submitted.
                isClick = 1;
                nullDistrbutionView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                distrbutionView.setBackgroundResource(R.drawable.icon_company_selected);
                selectUserTx.setClickable(true);
                selectUserTx.setFocusable(true);
                break;
            case R.id.select_user_tx://选择员工
                Intent intent = new Intent(DistributionActivity.this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 26);
                bundle.putInt("id", 0);
                // The key decides the checkSend value passed to the picker. A key outside these
                // branches sends a bundle with no checkSend at all.
                if (key.equals("FPYW")) {  //业务员
                    bundle.putInt("checkSend", 0);
                }else if (key.equals("FPYWJL")) { //业务经理
                    bundle.putInt("checkSend", 4);
                } else if (key.equals("FPSJ")) { //设计师
                    bundle.putInt("checkSend", 1);
                }else if (key.equals("FPSJJL")){ //设计经理
                    bundle.putInt("checkSend",5);
                } else if (key.equals("FPKF")) { //客服
                    bundle.putInt("checkSend", 2);
                }else if (key.equals("FPKFJL")){ //客服经理
                    bundle.putInt("checkSend",6);
                }else if (key.equals("FPYSY")){ //验收员
                    bundle.putInt("checkSend",8);
                }else if (key.equals("FPCLY")){ //测量员
                    bundle.putInt("checkSend",3);
                }else if (key.equals("FPGCJL")){ //工程经理
                    bundle.putInt("checkSend",7);
                }
                intent.putExtra("data", bundle);
                // Request code 16 is matched by the check in onActivityResult.
                startActivityForResult(intent, 16);
                break;
            case R.id.submit_titx://提交
                // Submit is blocked only when the specify-staff option is chosen and no one has
                // been picked. With no assignment, userid=0 is sent. For example, projecttype 2
                // and picked user 15 post to ...&projecttype=2&userid=15, with ids in the POST
                // body.
                if (isClick == 1 && exId.equals("0")) {
                    ToastUtils.showShortCenterToast(this, "请选择人员");
                    return;
                }
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("ids", ids);
                _Volley().volleyStringRequest_POST(requestUrl + "&userid=" + exId, 20872, map, this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 256 from the picker is accepted. The returned id replaces exId, and the
        // returned name replaces the prompt text.
        if (requestCode == 16 && resultCode == 256) {
            exId = data.getStringExtra("addId");
            selectUserTx.setText(data.getStringExtra("addName"));
        }
    }
}
