/*
 * Shows the status of one project. onCreate reads the project id from the launching intent, looks
 * up nine text views and sends a GET request with flag 355 while a loading dialog shows. When the
 * response's status is 200, onSuccess passes the raw string to Bind. Bind parses the nested "data"
 * object and fills each view from a pair of fields, a text field and a matching "...Color" field,
 * such as MeasurementFlow and MeasurementFlowColor. Any other status shows the server's "msg" in
 * an alert, and a transport failure shows a short toast.
 */
package com.mobile.cloudcubic.home.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 项目状态
 */
public class ProjectStateActivity extends BaseActivity {
    /**
     * Each of these nine views shows one stage of the project, and Bind sets both its text and its
     * text color.
     */
    private TextView celiang_tx;
    private TextView yixiangshu_tx;
    private TextView fangan_tx;
    private TextView gaisuan_tx;
    private TextView hetong_tx;
    private TextView shigong_tx;
    private TextView paidan_tx;
    private TextView jindu_tx;
    private TextView jungong_tx;

    private String url;
    private int id;

    /** 初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The launching intent must carry a "data" Bundle holding "id"; a Bundle returns 0 for a
        // missing int key.
        id = getIntent().getBundleExtra("data").getInt("id");
        //findview
        celiang_tx = (TextView) findViewById(R.id.celiang_tx);
        yixiangshu_tx = (TextView) findViewById(R.id.yixiangshu_tx);
        fangan_tx = (TextView) findViewById(R.id.fangan_tx);
        gaisuan_tx = (TextView) findViewById(R.id.gaisuan_tx);
        hetong_tx = (TextView) findViewById(R.id.hetong_tx);
        shigong_tx = (TextView) findViewById(R.id.shigong_tx);
        paidan_tx = (TextView) findViewById(R.id.paidan_tx);
        jindu_tx = (TextView) findViewById(R.id.jindu_tx);
        jungong_tx = (TextView) findViewById(R.id.jungong_tx);

        // The path is relative and goes to the request helper as it is. For example, id 42 gives
        // "/mobileHandle/client/myclientprojectStatu.ashx?projectid=42&v=1".
        url = "/mobileHandle/client/myclientprojectStatu.ashx?projectid=" + id + "&v=1";
        setLoadingDiaLog(true);
        // onSuccess only binds responses whose flag equals 355, the value passed here.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * 当请求成功后，回调该方法
     */
    @Override
    public void onSuccess(String result, int flag) {
        // The dialog is hidden before the flag is checked, so it closes for every response.
        setLoadingDiaLog(false);
        if (flag == 355) {
            JSONObject object = Utils.jsonIsTrue(result);
            // A status of 200 is the only value that leads to Bind; any other shows the server's
            // msg.
            if (object.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alert(ProjectStateActivity.this, object.getString("msg"));
            }

        }
    }

    /**
     * 当请求失败后，回调该方法
     */
    @Override
    public void onFailure(Object error, int flag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(ProjectStateActivity.this, Config.RequestFailure);
    }

    /**
     * Sets the layout that holds the nine views looked up in onCreate.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_state_pro_main);
    }

    @Override
    protected String setTitleString() {
        return "项目状态";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * Left empty, so this screen does nothing when onIntentClick fires.
     */
    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * Bind checks the status again by itself, so it gives the same alert if it is handed a non-200
     * response directly.
     */
    public void Bind(String json){
        JSONObject obj = JSON.parseObject(json);
        if (obj.getIntValue("status") == 200) {
            // "data" is read as a string and then parsed again into its own object.
            JSONObject jsonObject = JSON.parseObject(obj.getString("data"));
            int projectId = jsonObject.getIntValue("projectId");
            String clientname = jsonObject.getString("clientname");

            String MeasurementFlow = jsonObject.getString("MeasurementFlow");
            String LetterFlow = jsonObject.getString("LetterFlow");
            String DesignSchemeFlow = jsonObject.getString("DesignSchemeFlow");
            String ProposedBookFlow = jsonObject.getString("ProposedBookFlow");
            String DesignContractFlow = jsonObject.getString("DesignContractFlow");
            String DetailedDesignFlow = jsonObject.getString("DetailedDesignFlow");
            String BudgetBookFlow = jsonObject.getString("BudgetBookFlow");
            String ConstructionContractFlow = jsonObject.getString("ConstructionContractFlow");
            String OrdersFlow = jsonObject.getString("OrdersFlow");
            String ConstructionScheduleFlow = jsonObject.getString("ConstructionScheduleFlow");
            String AcceptanceFlow = jsonObject.getString("AcceptanceFlow");

            // Concatenating with "" turns a missing field into the text "null" instead of passing
            // null to setText.
            celiang_tx.setText("" + MeasurementFlow);
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a value it cannot parse. Every pair below follows the
            // same order: text first, then color.
            celiang_tx.setTextColor(Color.parseColor(jsonObject.getString("MeasurementFlowColor")));

            yixiangshu_tx.setText("" + LetterFlow);
            yixiangshu_tx.setTextColor(Color.parseColor(jsonObject.getString("LetterFlowColor")));

            fangan_tx.setText("" + DesignSchemeFlow);
            fangan_tx.setTextColor(Color.parseColor(jsonObject.getString("DesignSchemeFlowColor")));

            gaisuan_tx.setText("" + ProposedBookFlow);
            gaisuan_tx.setTextColor(Color.parseColor(jsonObject.getString("ProposedBookFlowColor")));

            hetong_tx.setText("" + DesignContractFlow);
            hetong_tx.setTextColor(Color.parseColor(jsonObject.getString("DesignContractFlowColor")));

            // shigong_tx shows the construction-contract stage, and paidan_tx, jindu_tx and
            // jungong_tx below show orders, schedule and acceptance.
            shigong_tx.setText("" + ConstructionContractFlow);
            shigong_tx.setTextColor(Color.parseColor(jsonObject.getString("ConstructionContractFlowColor")));

            paidan_tx.setText("" + OrdersFlow);
            paidan_tx.setTextColor(Color.parseColor(jsonObject.getString("OrdersFlowColor")));

            jindu_tx.setText("" + ConstructionScheduleFlow);
            jindu_tx.setTextColor(Color.parseColor(jsonObject.getString("ConstructionScheduleFlowColor")));

            jungong_tx.setText("" + AcceptanceFlow);
            jungong_tx.setTextColor(Color.parseColor(jsonObject.getString("AcceptanceFlowColor")));

        } else {
            DialogBox.alert(ProjectStateActivity.this, obj.getString("msg"));
        }
    }

}
