/*
 * Shows the detail of one collection source row passed in through the Intent and lets the user set
 * the income project, the write-off amount, the discount and a remark. A prepayment write-off can
 * be posted to the server; its reply redraws the amount rows and recomputes the amount field. The
 * picker opened for the project reports back through onActivityResult. Save checks the inputs and
 * returns them to the caller under result code 360 together with the row's position, then closes.
 */
package com.mobile.cloudcubic.home.finance_new.project_collection.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.SelectOrderBaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/***
 * 收款来源 - > 详情
 */
public class CollectionSourceListDetailsActivity extends BaseActivity implements View.OnClickListener {

    private EditText input_confirm_ed;//输入核销金额
    private EditText identcode_ed;//折扣金额
    private EditText input_remark_ed;//备注

    private Button determine_btn;//保存按钮
    private TextView sendout_btn;//预收核销按钮
    private TextView numphone_text;//所属项目

    /**
     * Starts as the Intent's projectId and is replaced by the project picker's result; sent as
     * "nav" in the write-off request and returned on save.
     */
    private int projectId;
    /**
     * dataId, byType and cId are read once from the Intent and only forwarded in the write-off
     * request.
     */
    private int dataId;
    private int byType;
    private int cId;

    /**
     * Container for the read-only amount rows; it is rebuilt from scratch both here and after a
     * write-off.
     */
    private LinearLayout detailsLinear;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_collection_activity_source_list_details_activity);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        //组建
        sendout_btn = (TextView) findViewById(R.id.sendout_btn);
        determine_btn = (Button) findViewById(R.id.determine_btn);
        numphone_text = (TextView) findViewById(R.id.numphone_text);
        //输入
        input_confirm_ed = (EditText) findViewById(R.id.input_confirm_ed);
        identcode_ed = (EditText) findViewById(R.id.identcode_ed);
        input_remark_ed = (EditText) findViewById(R.id.input_remark_ed);


        numphone_text.setOnClickListener(this);
        sendout_btn.setOnClickListener(this);
        determine_btn.setOnClickListener(this);

        dataId = getIntent().getIntExtra("dataId",0);
        byType = getIntent().getIntExtra("byType",0);
        cId = getIntent().getIntExtra("cId",0);

        // The write-off section is shown only when the caller passes isShowYSHXBtn as 1; any other
        // value leaves the layout's own visibility.
        if(getIntent().getIntExtra("isShowYSHXBtn",0)==1){
            findViewById(R.id.prepayment_write_off_linear).setVisibility(View.VISIBLE);
        }

        detailsLinear = (LinearLayout) findViewById(R.id.details_linear);
        // Rows are title/value pairs separated by 8dp spacer views: business type, project
        // address, bill amount, unpaid amount and received amount.
        detailsLinear.removeAllViews();
        detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"业务类别：",getIntent().getStringExtra("title")));
        detailsLinear.addView(getLinesView(CollectionSourceListDetailsActivity.this,8));
        detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"项目地址：",getIntent().getStringExtra("name")));
        detailsLinear.addView(getLinesView(CollectionSourceListDetailsActivity.this,8));
        detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"单据金额：","¥"+getIntent().getStringExtra("paidStr")));
        detailsLinear.addView(getLinesView(CollectionSourceListDetailsActivity.this,8));
        detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"未收金额：","¥"+getIntent().getStringExtra("VATAmountStr")));
        detailsLinear.addView(getLinesView(CollectionSourceListDetailsActivity.this,8));
        detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"已收金额：","¥"+getIntent().getStringExtra("takeRealPrice")));

        projectId = getIntent().getIntExtra("projectId",0);

        numphone_text.setText(getIntent().getStringExtra("projectName"));
        // Both amounts come from double extras, so a missing extra shows as "0.0" rather than an
        // empty field; 650 shows as "650.0".
        input_confirm_ed.setText(getIntent().getDoubleExtra("thisInputMoney",0)+"");
        identcode_ed.setText(getIntent().getDoubleExtra("discountPrice",0)+"");
        input_remark_ed.setText(getIntent().getStringExtra("remark"));
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);

        // Tag 357 is the write-off request sent from onClick; replies with other tags are ignored.
        if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result) ;
            try {
                if (object.getIntValue("status") == 200) {
                    // A successful write-off hides the write-off section again and reads the
                    // prepaid amount from the reply's data object.
                    findViewById(R.id.prepayment_write_off_linear).setVisibility(View.GONE);
                       Double payment = JSON.parseObject(object.getString("data")).getDoubleValue("payment");//预收金额

                    detailsLinear.removeAllViews();
                    detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"业务类别：",getIntent().getStringExtra("title")));
                    detailsLinear.addView(getLinesView(CollectionSourceListDetailsActivity.this,8));
                    detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"项目地址：",getIntent().getStringExtra("name")));
                    detailsLinear.addView(getLinesView(CollectionSourceListDetailsActivity.this,8));
                    detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"单据金额：","¥"+getIntent().getStringExtra("paidStr")));
                    detailsLinear.addView(getLinesView(CollectionSourceListDetailsActivity.this,8));
                    try{

                        // The unpaid row becomes unpaid minus prepayment, e.g. "1000" - 300 gives
                        // ¥700.0; if VATAmountStr is not numeric this row is skipped and the rest
                        // is still built.
                        detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"未收金额：","¥"+(Double.parseDouble(getIntent().getStringExtra("VATAmountStr")) - payment)));

                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    detailsLinear.addView(getLinesView(CollectionSourceListDetailsActivity.this,8));
                    // The received row now shows the prepayment alone, replacing the takeRealPrice
                    // value shown at start.
                    detailsLinear.addView(getDetailsGroup(CollectionSourceListDetailsActivity.this,"已收金额：","¥"+payment));

                    // The input is prefilled with unpaid minus prepayment minus discount, e.g.
                    // 1000 - 300 - 50 = 650.0. An empty discount counts as 0. If VATAmountStr fails
                    // to parse, the exception is reported below and the field keeps its old value.
                    input_confirm_ed.setText((Double.parseDouble(getIntent().getStringExtra("VATAmountStr")) - payment-Utils.setDouble(identcode_ed.getText().toString()))+"");
                } else {
                    // Any status other than 200 shows the server's msg in a dialog.
                    DialogBox.alertFins(this, object.getString("msg"));
                }
            } catch (Exception e) {
                Config.setRequestFailure(this, e);
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        // Clears the loading dialog first so a failed request does not leave it on screen.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the order picker with type 5 and baseType 1 under request code 359, which
            // onActivityResult matches.
            case R.id.numphone_text://选择所属项目

                Intent intent = new Intent(CollectionSourceListDetailsActivity.this, SelectOrderBaseActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("baseType", 1);
                startActivityForResult(intent, 359);
                break;
            case R.id.sendout_btn://预收核销

                // An empty project label means no income project is set, so neither the write-off
                // nor the save may go on.
                if (numphone_text.length() == 0) {
                    DialogBox.alert(CollectionSourceListDetailsActivity.this, "请选择收入项目");
                    return;
                }

                setLoadingDiaLog(true);

                // The reply comes back to onSuccess under tag 357; the bill amount (paidStr) is
                // sent as receivablePrice and cId as buId.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/OperateYSHX", 357,
                        mapParameter(put("dataId",dataId),
                                put("byTypeID",byType),
                                put("nav",projectId),
                                put("receivablePrice",getIntent().getStringExtra("paidStr")),
                                put("remark",input_remark_ed.getText().toString()),
                                put("buId",cId))
                        , CollectionSourceListDetailsActivity.this);



                break;
            case R.id.determine_btn://保存按钮

                if (numphone_text.length() == 0) {
                    DialogBox.alert(CollectionSourceListDetailsActivity.this, "请选择收入项目");
                    return;
                }
                // Only an empty amount is caught here; text that is not a number is caught by the
                // parse below.
                if (input_confirm_ed.length() == 0) {
                    DialogBox.alert(CollectionSourceListDetailsActivity.this, "请输入收款金额");
                    return;
                }

                Intent intent2 = new Intent();
                // The position extra is handed back unchanged so the caller can tell which list
                // row to update.
                intent2.putExtra("position",getIntent().getIntExtra("position",0));
                intent2.putExtra("projectId",projectId);
                intent2.putExtra("projectName",numphone_text.getText().toString());
                try {
                    // On a parse failure an alert is shown and the screen stays open without
                    // setting a result.
                    intent2.putExtra("thisInputMoney",Double.parseDouble(input_confirm_ed.getText().toString()));
                    intent2.putExtra("discountPrice",Utils.setDouble(identcode_ed.getText().toString()));
                } catch (NumberFormatException e) {
                    DialogBox.alert(CollectionSourceListDetailsActivity.this, "请输入正确的金额");
                    return;
                }
                intent2.putExtra("remark",input_remark_ed.getText().toString());

                // Result code 360 carries the project, amount, discount and remark back to the
                // caller.
                setResult(360, intent2);
                finish();
                break;
        }
    }


    @Override
    protected void onIntentClick(View v) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 293 from request 359 is accepted; the picked project's id and name
        // replace the current ones.
        if (requestCode == 359 && resultCode==293) {
            projectId = data.getIntExtra("projectId", 0);
            numphone_text.setText(data.getStringExtra("projectName"));
        }
    }

    /**
     * Builds one detail row: a grey label and, to its right, the value in dark text, ended with an
     * ellipsis when too long.
     */
    private RelativeLayout getDetailsGroup(Activity mContext , String title, String hint) {
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, -1, -2, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView text = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, -2, -2, title);
        relaLayout.addView(text, text_params);

        RelativeLayout.LayoutParams text_content_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF refers to the id given to the label view just above, so the two ids must stay
        // in step.
        text_content_params.addRule(RelativeLayout.RIGHT_OF, 100000003);
        text_content_params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView text_content = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, -2, -2, hint);
        text_content.setText(hint);
        text_content.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(text_content, text_content_params);
        // The row's clicks go to the activity's onClick, so the passed context must implement
        // View.OnClickListener or this cast fails.
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }
    /**
     * An empty view of the given height in dp, used only as a vertical gap between rows.
     */
    private View getLinesView(Activity mContext, int height) {
        View view = new View(mContext);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height));
        view.setLayoutParams(linearLayout);
        return view;
    }
}
