/*
 * Shows one source bill's details from intent extras and lets the user edit the linked project,
 * payment amount, discount and remark, which it returns with result code 360. onCreate fills a
 * container with read-only label/value rows and prefills the editable fields from extras. Tapping
 * the project field opens a selector, whose 359/293 result replaces projectId and the shown name.
 * The confirm button validates the inputs and echoes back the caller's position so the caller can
 * update the right row. No network requests are made, so the response callbacks do nothing.
 */
package com.mobile.cloudcubic.home.finance_new.project_payment.activity;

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

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 名称：源单详情
 */
public class SourceListDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * identcode_ed holds the discount and input_confirm_ed the payment amount, as the prefill in
     * onCreate and the extras in onClick show.
     */
    private EditText identcode_ed, input_confirm_ed, input_remark_ed;
    private TextView sendout_btn, numphone_text;
    private Button determine_btn;
    /**
     * Starts from the "projectId" extra (0 if absent), is replaced by a selector result, and is
     * returned on confirm.
     */
    private int projectId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        sendout_btn = (TextView) findViewById(R.id.sendout_btn);
        determine_btn = (Button) findViewById(R.id.determine_btn);
        numphone_text = (TextView) findViewById(R.id.numphone_text);
        input_confirm_ed = (EditText) findViewById(R.id.input_confirm_ed);
        identcode_ed = (EditText) findViewById(R.id.identcode_ed);
        input_remark_ed = (EditText) findViewById(R.id.input_remark_ed);

        numphone_text.setOnClickListener(this);
        sendout_btn.setOnClickListener(this);
        determine_btn.setOnClickListener(this);

        LinearLayout mLinear = (LinearLayout) findViewById(R.id.details_linear);
        // Removing any existing children first means the container shows only the five rows built
        // here.
        mLinear.removeAllViews();
        mLinear.addView(getDetailsGroup(this, "业务类别：", getIntent().getStringExtra("title")));
        // Each 8 dp spacer separates two rows; none follows the last row.
        mLinear.addView(getLinesView(this, 8));
        mLinear.addView(getDetailsGroup(this, "项目地址：", getIntent().getStringExtra("name")));
        mLinear.addView(getLinesView(this, 8));
        mLinear.addView(getDetailsGroup(this, "单据金额：", getIntent().getStringExtra("paidStr")));
        mLinear.addView(getLinesView(this, 8));
        mLinear.addView(getDetailsGroup(this, "已付金额：", getIntent().getStringExtra("VATAmountStr")));
        mLinear.addView(getLinesView(this, 8));
        mLinear.addView(getDetailsGroup(this, "处理中金额：", getIntent().getStringExtra("savePrice")));

        projectId = getIntent().getIntExtra("projectId", 0);
        numphone_text.setText(getIntent().getStringExtra("projectName"));
        // Double extras are shown via string concatenation, so a missing value displays as "0.0".
        input_confirm_ed.setText(getIntent().getDoubleExtra("thisInputMoney", 0) + "");
        identcode_ed.setText(getIntent().getDoubleExtra("discountPrice", 0) + "");
        input_remark_ed.setText(getIntent().getStringExtra("remark"));
    }

    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_new_project_payment_activity_source_list_details_activity);
    }

    protected void onBackClick(View view) {
        finish();
    }

    protected String setTitleString() {
        return "详情";
    }

    @Override
    public void onSuccess(String json, int code) {

    }

    @Override
    public void onFailure(Object json, int code) {

    }

    @Override
    protected void onIntentClick(View intent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.numphone_text://关联项目
                // Request 359 is matched in onActivityResult, which takes the chosen project only
                // on result 293.
                startActivityForResult(new Intent(this, SelectOrderBaseActivity.class)
                        .putExtra("baseType", 2).putExtra("type", 3), 359);
                break;
            case R.id.determine_btn:
                // Checks the shown project name rather than projectId, so a name passed in from
                // the caller satisfies it.
                if (numphone_text.length() == 0) {
                    DialogBox.alert(this, "请选择付款项目");
                    return;
                }
                if (input_confirm_ed.length() == 0) {
                    DialogBox.alert(this, "请输入支付金额");
                    return;
                }
                double thisInputMoney;
                // Non-numeric text such as "12a" or "." throws NumberFormatException, which shows
                // an alert and keeps the screen open.
                try {
                    thisInputMoney = Double.parseDouble(input_confirm_ed.getText().toString());
                } catch (NumberFormatException e) {
                    DialogBox.alert(this, "请输入正确的金额");
                    return;
                }
                Intent intent = new Intent();
                // Echoes the caller's row index, defaulting to 0 when the extra is absent.
                intent.putExtra("position", getIntent().getIntExtra("position", 0));
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", numphone_text.getText().toString());
                intent.putExtra("thisInputMoney", thisInputMoney);
                // The discount is not validated here; Utils.setDouble converts whatever text is
                // present.
                intent.putExtra("discountPrice", Utils.setDouble(identcode_ed.getText().toString()));
                intent.putExtra("remark", input_remark_ed.getText().toString());
                setResult(360, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the current project unchanged.
        if (requestCode == 359 && resultCode == 293) {
            projectId = data.getIntExtra("projectId", 0);
            numphone_text.setText(data.getStringExtra("projectName"));
        }
    }

    /**
     * Builds one detail row: a grey label with view id 100000003 and the value placed to its
     * right, cut off with an ellipsis at the end when too long.
     */
    private RelativeLayout getDetailsGroup(final Activity mContext, String numStr, String string) {
        RelativeLayout numLa = ViewUtils.getRelaLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT,//宽
                LinearLayout.LayoutParams.WRAP_CONTENT, //高
                mContext.getResources().getColor(R.color.white));
        numLa.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams textParams1 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        numLa.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                numStr), textParams1);
        RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF needs the label to carry id 100000003, which getHintTextView is given above.
        textParams2.addRule(RelativeLayout.RIGHT_OF, 100000003);
        textParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView num = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                string);
        num.setText(string);//设置内容
        num.setEllipsize(TextUtils.TruncateAt.END);
        numLa.addView(num, textParams2);
        // Clicks on the row reach this activity's onClick, so mContext must implement
        // View.OnClickListener; onCreate passes this.
        numLa.setOnClickListener((View.OnClickListener) mContext);
        return numLa;
    }


    /**
     * Returns an empty full-width view whose height is given in dp and converted to pixels, used
     * as a gap between detail rows.
     */
    private View getLinesView(final Activity mContext, int height) {
        View linesView = new View(mContext);
        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dip2px(mContext, height));
        linesView.setLayoutParams(lLayoutParams);
        return linesView;
    }
}
