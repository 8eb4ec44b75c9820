/*
 * Shows one finance detail record. onCreate reads ids and a mode flag from the "data" bundle
 * extra, picks one of two server endpoints by that flag, and sends a single GET with request code
 * 355. onSuccess checks the response status and, using the same flag, hands the raw JSON to Bind
 * for ledger details or to noticeBind for payment-notice details. Both binders write into one
 * shared set of TextViews, so the same label carries different fields depending on the mode. On
 * failure the loading dialog is closed and handling passes to Config.setRequestFailure.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 收付款详情
 */
public class PaymentDetailsActivity extends BaseActivity {

    /**
     * Both binders reuse these views with different meanings. For example, hetitle_tx shows the
     * pay type name in Bind but the SKQSName title in noticeBind, and project_tx shows addTitle in
     * one and the pay type plus a suffix in the other.
     */
    private TextView title_fang_tx,//房间父标题
            hetitle_tx,//合同标题
    name_title_tx,//名字标题
    datetime_tx,//日期
    project_tx,//往来单位
    brokerage_tx,//经手人
    money_tx,//金额
    project_tttx,//类型标题
    hetime_tx;//合同创建时间
    private LinearLayout dele_linear;
    /**
     * num is read once in onCreate and read again in onSuccess, so the endpoint choice and the
     * binder choice always agree; values other than 1 or 2 match neither branch.
     */
    private int dataid, pid, typeId, num;
    private String title,url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // All extras sit inside a nested Bundle under the "data" key, not directly on the Intent,
        // so callers must put them there.
        Bundle bundle = intent.getBundleExtra("data");
        dataid = bundle.getInt("dataid");
        pid = bundle.getInt("pid");
        typeId = bundle.getInt("typeId");
        title = bundle.getString("title");
        num = bundle.getInt("num");//1：流水帐  2：收款通知单
        title_fang_tx=(TextView)findViewById(R.id.title_fang_tx);
        hetitle_tx=(TextView)findViewById(R.id.hetitle_tx);
        name_title_tx=(TextView)findViewById(R.id.name_title_tx);
        datetime_tx=(TextView)findViewById(R.id.datetime_tx);
        project_tx=(TextView)findViewById(R.id.project_tx);
        brokerage_tx=(TextView)findViewById(R.id.brokerage_tx);
        money_tx=(TextView)findViewById(R.id.money_tx);
        project_tttx=(TextView)findViewById(R.id.project_tttx);
        hetime_tx=(TextView)findViewById(R.id.hetime_tx);
        dele_linear=(LinearLayout) findViewById(R.id.dele_linear);


        setTitleContent(title);
        // Ledger mode sends dataid as dataId and typeId as typeId, while notice mode sends dataid
        // as SKQS and typeId as type, so the same extras map to different query parameter names
        // per endpoint.
        if (num == 1) {//1：流水帐明细数据
            url = "/mobileHandle/financial/projectFinancialWater.ashx?action=waterPayDetail&dataId="+dataid+"&pId="+pid+"&typeId="+typeId;
        }else if (num == 2) {//2：收款通知单明细数据
            url = "/mobileHandle/financial/paymentNotice.ashx?SKQS="+dataid+"&action=costDetail&pId="+pid+"&type="+typeId;
        }
        setLoadingDiaLog(true);
        // 355 is the only request code this screen issues, which is why onSuccess does not branch
        // on code.
        _Volley().volleyRequest_GET(url, 355,this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jb = Utils.jsonIsTrue(result);
        if (jb.getIntValue("status") == 200) {
            if (num == 1) {//1：流水帐明细数据
                // The binders re-parse the raw string themselves, so result is passed rather than
                // the already parsed jb.
                Bind(result);
            }else if (num == 2) {//2：收款通知单明细数据
                noticeBind(result);
            }
        } else {
            DialogBox.alert(this, jb.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_paymentdetailed_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Fills the views from a payment-notice response. Each item in data.items overwrites the same
     * four TextViews, so with several items only the last one stays visible. An empty items array
     * hides dele_linear, while a missing one leaves it as it is. Header fields come from
     * data.pdata.
     */
    public void noticeBind(String request) {
        JSONObject jb = JSON.parseObject(request);
        if (jb.getIntValue("status") == 200) {
            JSONObject jbs = JSON.parseObject(jb.getString("data"));
            JSONArray jarry1 = JSON.parseArray(jbs.getString("items"));
            if (jarry1 != null) {
                if (jarry1.size() > 0) {
                    for (int i = 0; i < jarry1.size(); i++) {
                        JSONObject jba = JSON.parseObject(jarry1.get(i).toString());
                        if (null != jba) {
                            int pId = jba.getIntValue("pId");
                            int Id = jba.getIntValue("Id");
                            String SKQSName = jba.getString("SKQSName");
                            String money = jba.getString("addmoney");//金额
                            String ContractNO = jba.getString("addTitle");//合同编号
                            String createBy = jba.getString("createBy");//经手人
                            String cinprice = jba.getString("createTime");//创建时间
                            datetime_tx.setText("" + cinprice);
                            project_tx.setText("" + ContractNO);
                            brokerage_tx.setText("" + createBy);
                            // Prefixes the fullwidth currency sign U+FFE5 and strips an exact
                            // ".00000", e.g. "1200.00000" becomes "￥1200"; "1200.50000" is left as
                            // "￥1200.50000".
                            money_tx.setText("\uffe5" + money.replace(".00000",""));
                        }

                    }
                }else {
                    dele_linear.setVisibility(View.GONE);
                }
            }
            int hj = jbs.getIntValue("hj");// 本页内容总和
            int totalsize = jbs.getIntValue("totalsize");//一共多少条数据
            int pagecount = jbs.getIntValue("pageCount");//一共多少页
            JSONObject projectObj = JSON.parseObject(jbs.getString("pdata"));//项目信息
            String SKQSName = projectObj.getString("SKQSName");//合同标题
            String username = projectObj.getString("username");//经手人（名字）
            String createtime = projectObj.getString("createtime");//创建时间
            String address = projectObj.getString("projectAddress");//项目地址
            String projectName = projectObj.getString("projectName");//项目名称---楼栋代码--房间代码（房间父标题）
            String floorCode = projectObj.getString("floorCode");
            String roomCode = projectObj.getString("roomCode");//户号
            // Joins the three parts with no separator; string concatenation turns any null part
            // into the text "null".
            title_fang_tx.setText(projectName+floorCode+roomCode);
            hetitle_tx.setText(""+SKQSName);
            name_title_tx.setText("经手人:"+username);
            hetime_tx.setText("制单日期:"+createtime);
            project_tttx.setText("工程项目");
        } else {
            DialogBox.alert(this, jb.getString("msg"));
        }
    }




    /**
     * Fills the views from a ledger response. Top-level data fields give the project, pay type and
     * company, while each item in data.items overwrites the date, handler and amount views, so the
     * last item wins. Unlike noticeBind, the amount is shown as received, with no currency sign or
     * trimming.
     */
    public void Bind(String request) {
        JSONObject jb = JSON.parseObject(request);
        if (jb.getIntValue("status") == 200) {
            JSONObject jbs = JSON.parseObject(jb.getString("data"));
            String paytypename = jbs.getString("paytypename");//支付类别
            String companyname = jbs.getString("companyname");//公司名
            String projectname = jbs.getString("projectName");//项目名称
            JSONArray jarry1 = JSON.parseArray(jbs.getString("items"));
            if (jarry1 != null ) {
                if (jarry1.size() > 0) {
                    for (int i = 0; i < jarry1.size(); i++) {
                        JSONObject jba = JSON.parseObject(jarry1.get(i).toString());
                        if (null != jba) {
                            int ID = jba.getIntValue("ID");//流水帐ID
                            String inoutTime = jba.getString("createTime");//创建时间
                            String inoutperice = jba.getString("realPrice");//价格
                            String companyName = jba.getString("companyname");//公司名称
                            String Name = jba.getString("createBy");//经手人
                            datetime_tx.setText(""+inoutTime);
                            brokerage_tx.setText(""+Name);
                            money_tx.setText(""+inoutperice);

                        }
                    }
                }else {
                    dele_linear.setVisibility(View.GONE);
                }

            }
            int totalsize = jbs.getIntValue("totalsize");//一共几条数据
            int pagecount = jbs.getIntValue("pageCount");//一共几页
            title_fang_tx.setText(""+projectname);
            hetitle_tx.setText(""+paytypename);
            name_title_tx.setText(""+companyname);
            Resources resources1 = getResources();
            // Only ledger mode recolors this line; notice mode keeps the layout's color for the
            // handler text.
            name_title_tx.setTextColor(resources1.getColor(R.color.wuse4));
            // Appends the word for payment to the pay type, e.g. "材料" shows as "材料付款".
            project_tx.setText(paytypename+"付款");

        } else {
            DialogBox.alert(this, jb.getString("msg"));
        }
    }

}
