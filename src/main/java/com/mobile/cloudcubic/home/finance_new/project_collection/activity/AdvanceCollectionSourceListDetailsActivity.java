/*
 * Detail screen for one receivable source in advance collection. It shows the business category
 * and project address, lets the user choose an income project, and edits the document, receipt and
 * write-off amounts. Extras from the caller's intent fill the fields in onCreate, and losing focus
 * on any amount field runs calculation to derive a missing amount from the other two. The send
 * button posts a write-off request under code 357, and its success reply rebuilds the detail rows
 * with paid and unpaid amounts. The confirm button instead returns the edited values to the caller
 * with result code 360. Choosing a project uses request code 359 and is accepted only when the
 * result code is 293.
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

/** 预付款收款-应收来源-详情*/
public class AdvanceCollectionSourceListDetailsActivity extends BaseActivity implements View.OnClickListener{
    private TextView sendout_btn;
    private Button determine_btn;
    private TextView numphone_text;
    private EditText input_money_ed,input_confirm_ed,identcode_ed,input_remark_ed;
    private int byType;//核销类型
    /**
     * Sent as dataId in the write-off request.
     */
    private int dataId;//核销id
    private int projectId;//项目id
    /**
     * Sent as buId in the write-off request.
     */
    private int cId;
    private LinearLayout detailsLinear;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_collection_activity_advance_source_list_details_activity);
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }
    @Override
    protected void onIntentClick(View v) {
    }
    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide activity list held by SysApplication.
        SysApplication.getInstance().addActivity(this);
        sendout_btn =  findViewById(R.id.sendout_btn);
        determine_btn =  findViewById(R.id.determine_btn);//确定
        numphone_text =  findViewById(R.id.numphone_text);//选择项目
        input_money_ed =  findViewById(R.id.input_money_ed);//单据金额
        input_confirm_ed =  findViewById(R.id.input_confirm_ed);//收款金额
        identcode_ed =  findViewById(R.id.identcode_ed);//核销金额
        input_remark_ed =  findViewById(R.id.input_remark_ed);//备注

        numphone_text.setOnClickListener(this);
        sendout_btn.setOnClickListener(this);
        determine_btn.setOnClickListener(this);

        dataId = getIntent().getIntExtra("dataId",0);
        byType = getIntent().getIntExtra("byType",0);
        cId = getIntent().getIntExtra("cId",0);
        detailsLinear = findViewById(R.id.details_linear);
        // Clears any views placed in the container by the layout before the category and address
        // rows are added.
        detailsLinear.removeAllViews();

        detailsLinear.addView(getDetailsGroup(this,"业务类别：",getIntent().getStringExtra("title")));
        detailsLinear.addView(getLinesView(this,8));
        detailsLinear.addView(getDetailsGroup(this,"项目地址：",getIntent().getStringExtra("name")));

        projectId = getIntent().getIntExtra("projectId",0);
        numphone_text.setText(getIntent().getStringExtra("projectName"));
        // String concatenation turns a double into text such as "0.0", so when an extra is absent
        // the field shows "0.0" rather than staying empty.
        input_confirm_ed.setText(""+getIntent().getDoubleExtra("thisInputMoney",0));
        input_money_ed.setText(""+getIntent().getDoubleExtra("thisOrderMoney",0));
        identcode_ed.setText(""+getIntent().getDoubleExtra("discountPrice",0));
        /**计算单据金额*/
        input_money_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Recalculates only when focus leaves the field and the field is non-empty; typing
                // alone changes nothing.
                if(!hasFocus&&!TextUtils.isEmpty(input_money_ed.getText().toString())){
                    calculation(input_money_ed,identcode_ed,input_confirm_ed,1);
                }
            }
        });
        /**计算核销金额*/
        identcode_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus&&!TextUtils.isEmpty(identcode_ed.getText().toString())){
                    calculation(input_money_ed,identcode_ed,input_confirm_ed,2);
                }
            }
        });
        /**计算收款金额*/
        input_confirm_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus&&!TextUtils.isEmpty(input_confirm_ed.getText().toString())){
                    calculation(input_money_ed,identcode_ed,input_confirm_ed,3);
                }
            }
        });
        input_remark_ed.setText(getIntent().getStringExtra("remark"));
    }

    /**单据金额 = 收款金额 + 核销金额*/
    private void calculation(EditText edit1,EditText edit2,EditText edit3, int type){
        // The fields are edit1 = document amount, edit2 = write-off amount and edit3 = receipt
        // amount, and the first of them that reads 0 is derived from the other two if both are
        // non-zero. For example, document 0, write-off 50 and receipt 650 give document 700.0.
        if(Utils.setDouble(edit1.getText().toString()) == 0){//单据金额=0
            if(Utils.setDouble(edit2.getText().toString()) == 0 || Utils.setDouble(edit3.getText().toString()) == 0)return;

            edit1.setText(""+(Utils.setDouble(edit2.getText().toString()) + Utils.setDouble(edit3.getText().toString())));
            return;
        }
        // For example, document 1000 and receipt 650 give write-off 350.0.
        if(Utils.setDouble(edit2.getText().toString()) == 0){//核销金额 = 0
            if(Utils.setDouble(edit1.getText().toString()) == 0 || Utils.setDouble(edit3.getText().toString()) == 0)return;

            edit2.setText(""+(Utils.setDouble(edit1.getText().toString()) - Utils.setDouble(edit3.getText().toString())));
            return;
        }
        // For example, document 1000 and write-off 350 give receipt 650.0.
        if(Utils.setDouble(edit3.getText().toString()) == 0){//收款金额 = 0
            if(Utils.setDouble(edit1.getText().toString()) == 0 || Utils.setDouble(edit2.getText().toString()) == 0)return;

            edit3.setText(""+(Utils.setDouble(edit1.getText().toString()) - Utils.setDouble(edit2.getText().toString())));
            return;
        }
        // With all three non-zero, leaving the write-off field (type 2) recomputes the receipt and
        // leaving the receipt field (type 3) recomputes the write-off. Leaving the document field
        // (type 1) changes nothing.
        if(type != 1){
            if(Utils.setDouble(edit2.getText().toString()) == 0 || Utils.setDouble(edit3.getText().toString()) == 0)return;

            if(type == 2){
                edit3.setText(""+(Utils.setDouble(edit1.getText().toString()) - Utils.setDouble(edit2.getText().toString())));
                return;
            }
            edit2.setText(""+ (Utils.setDouble(edit1.getText().toString()) - Utils.setDouble(edit3.getText().toString())));
        }
    }
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 357 is the request code used by the send button.
        if(code == 357){
            setLoadingDiaLog(false);
            JSONObject object = Utils.jsonIsTrue(result);
            // Any failure in here, including a null result object or missing data, ends the update
            // and is reported to the user.
            try {
                if (object.getIntValue("status") == 200) {
                    // After a successful write-off, the input section is hidden and only the
                    // rebuilt detail rows stay.
                    findViewById(R.id.prepayment_write_off_linear).setVisibility(View.GONE);
                    double payment = JSON.parseObject(object.getString("data")).getDoubleValue("payment");
                    // The rows are rebuilt from scratch so they do not pile up on the rows added
                    // in onCreate.
                    detailsLinear.removeAllViews();
                    detailsLinear.addView(getDetailsGroup(this,"业务类别：",getIntent().getStringExtra("title")));
                    detailsLinear.addView(getLinesView(this,8));
                    detailsLinear.addView(getDetailsGroup(this,"项目地址：",getIntent().getStringExtra("name")));
                    detailsLinear.addView(getLinesView(this,8));
                    detailsLinear.addView(getDetailsGroup(this,"单据金额：","¥"+getIntent().getStringExtra("paidStr")));

                    detailsLinear.addView(getLinesView(this,8));
                    try {
                        // Unpaid equals VATAmountStr minus payment, for example 1000 - 300 =
                        // 700.0. If that extra cannot be parsed, only this row is left out and the
                        // rows after it are still added.
                        detailsLinear.addView(getDetailsGroup(this,"未收金额：","¥"+(Double.parseDouble(getIntent().getStringExtra("VATAmountStr")) - payment)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    detailsLinear.addView(getLinesView(this,8));
                    detailsLinear.addView(getDetailsGroup(this,"已收金额：","¥"+payment));

                    // Receipt equals VATAmountStr minus payment minus write-off, e.g. 1000 - 300 -
                    // 50 = 650. A parse failure here is reported by the outer catch, leaving the
                    // field unchanged.
                    input_confirm_ed.setText(""+(Double.parseDouble(getIntent().getStringExtra("VATAmountStr"))
                            - payment - Utils.setDouble(identcode_ed.getText().toString())));

                } else {
                    // A non-200 status shows the server's msg text to the user.
                    DialogBox.alertFins(this, object.getString("msg"));
                }
            }catch (Exception e){
                Config.setRequestFailure(this, e);
            }
        }
    }
    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.numphone_text:
                // Opens the project picker, whose reply arrives in onActivityResult under request
                // code 359.
                startActivityForResult(new Intent(this,SelectOrderBaseActivity.class).putExtra("type",5).putExtra("baseType",1),359);
                break;
            case R.id.sendout_btn:
                // The check is on the length of the shown project name, so an empty name blocks
                // the request even if projectId is set.
                if(numphone_text.length() == 0){//选择收入项目
                    DialogBox.alert(this, "请选择收入项目");
                    return;
                }
                setLoadingDiaLog(true);
                // The amount sent is the caller's paidStr extra, not the values in the editable
                // amount fields; nav carries the selected projectId.
                _Volley().ok_http_netCodeRequest_POST_JSON("/api/FinancialGetReceive/OperateYSHX", 357, mapParameter(
                        put("dataId",dataId),
                        put("byTypeID",byType),
                        put("nav",projectId),
                        put("receivablePrice",getIntent().getStringExtra("paidStr")),
                        put("remark",input_remark_ed.getText().toString()),
                        put("buId",cId)
                ), this);
                break;
            case R.id.determine_btn:
                if(numphone_text.length() == 0){//选择收入项目
                    DialogBox.alert(this, "请选择收入项目");
                    return;
                }
                // The receipt must be non-empty here and is then parsed strictly below. The
                // document and write-off amounts go through Utils.setDouble instead.
                if(input_confirm_ed.length() == 0){//请输入收款金额
                    DialogBox.alert(this, "请输入收款金额");
                    return;
                }
                Intent intent = new Intent();
                // Returning the caller's position lets the caller match the result to the row that
                // opened this screen.
                intent.putExtra("position",getIntent().getIntExtra("position",0));
                intent.putExtra("projectId",projectId);
                intent.putExtra("projectName",numphone_text.getText().toString());
                intent.putExtra("thisOrderMoney",Utils.setDouble(input_money_ed.getText().toString()));
                try {
                    intent.putExtra("thisInputMoney",Double.parseDouble(input_confirm_ed.getText().toString()));
                } catch (NumberFormatException e) {
                    DialogBox.alert(this, "请输入正确的金额");
                    return;
                }
                intent.putExtra("discountPrice",Utils.setDouble(identcode_ed.getText().toString()));
                intent.putExtra("remark",input_remark_ed.getText().toString());
                // 360 is the result code the caller receives together with the edited values.
                this.setResult(360,intent);
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Project choices with any other request or result code are ignored.
        if(requestCode == 359 && resultCode == 293){//选择收款项目
            projectId = data.getIntExtra("projectId",0);
            numphone_text.setText(data.getStringExtra("projectName"));
        }
    }
    /** 获取详情视图组*/
    private RelativeLayout getDetailsGroup(Activity activity, String title, String content){
        // Builds a full-width, wrap-height white row. The title is a grey hint label with id
        // 100000003, and the content text is placed to its right, vertically centred and
        // ellipsized at the end. The activity is cast to View.OnClickListener for the row's click
        // handling, so any other activity type would throw ClassCastException.
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(activity,-1,-2, activity.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaLayout.addView(ViewUtils.getHintTextView(activity, 100000003, activity.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, -2, -2, title),params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Positioning relies on the title view carrying id 100000003 as set in the call above.
        params.addRule(RelativeLayout.RIGHT_OF,100000003);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView textView = ViewUtils.getTextView(activity, 10000005, activity.getResources().getColor(R.color.purpose_important_color_212121), 14, -2, -2, content);
        textView.setText(content);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        relaLayout.addView(textView,params);
        relaLayout.setOnClickListener((View.OnClickListener)activity);
        return relaLayout;
    }
    private View getLinesView(Activity activity,int margin){
        // Returns an empty full-width spacer whose height is margin converted from dp to pixels,
        // placed between detail rows.
        View view=new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(activity,margin)));
        return view;
    }
}
