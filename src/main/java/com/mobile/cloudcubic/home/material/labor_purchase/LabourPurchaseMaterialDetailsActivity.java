/*
 * Shows the read-only details of one MachineInfo passed in as the serializable extra "entity".
 * onCreate registers the activity with SysApplication, looks up two containers, and fills them
 * with label/value groups, mostly two per row, with blank spacer views between the rows. Money
 * fields get a "¥" prefix. No request is sent here: onSuccess only hides the loading dialog, and
 * onFailure also closes the page for tag 357.
 */
package com.mobile.cloudcubic.home.material.labor_purchase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

/**
 * @description 工料机——页面
 */
public class LabourPurchaseMaterialDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The upper container holds the catalogue fields; the lower one holds the price, quantity and
     * tax figures and the remark.
     */
    private LinearLayout detailsLinear,details1Linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // A missing or null extra reaches getDateList as null, which closes the activity.
        getDateList((MachineInfo) getIntent().getSerializableExtra("entity"));
    }

    private void initView() {
        detailsLinear=(LinearLayout) findViewById(R.id.details_linear);
        details1Linear=(LinearLayout) findViewById(R.id.details1_linear);
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        // Only a failure with tag 357 closes the page; the failure is reported for every tag.
        if(tag==357){
            finish();
        }
        Config.setRequestFailure(this, error);
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_labour_purchase_labour_purchase_materials_details_activity);
    }

    @Override
    protected void onBackClick(View view) {//返回事件
        finish();
    }

    @Override
    protected String setTitleString() {
        return "工料机详情";
    }

    @Override
    protected void onIntentClick(View view) {

    }
    @Override
    public void onClick(View v) {

    }
    /*获取显示内容*/
    private void getDateList(MachineInfo mInfo){
        // With nothing to show, the activity closes instead of rendering empty fields.
        if(mInfo==null){
            finish();
            return;
        }
        getTextView(R.id.order_name).setText(mInfo.machineName);
        // Clearing first keeps a repeated call from adding a second copy of every row.
        detailsLinear.removeAllViews();
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsLinear(this, getDetailsGroup(this, "类别：", mInfo.machineClassify), getDetailsGroup(this, "编号：", mInfo.machineNumber)));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsLinear(this, getDetailsGroup(this, "规格：", mInfo.spec), getDetailsGroup(this, "单位：", mInfo.unit)));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsLinear(this, getDetailsGroup(this, "类型：", mInfo.machineModel), getDetailsGroup(this, "销售价：", "¥"+mInfo.salesPrice)));
        detailsLinear.addView(getLinesView(this, 8));
        detailsLinear.addView(getDetailsGroup(this, "成本价：", "¥"+mInfo.costPrice));
        detailsLinear.addView(getLinesView(this, 12));

        details1Linear.removeAllViews();
        details1Linear.addView(getLinesView(this, 12));
        details1Linear.addView(getDetailsLinear(this, getDetailsGroup(this, "单价：", "¥"+mInfo.unitPrice), getDetailsGroup(this, "数量：", "" + mInfo.count)));
        details1Linear.addView(getLinesView(this, 8));
        details1Linear.addView(getDetailsLinear(this, getDetailsGroup(this, "金额：", "¥"+mInfo.machinePrice), getDetailsGroup(this, "税率：", mInfo.taxrate)));
        details1Linear.addView(getLinesView(this, 8));
        details1Linear.addView(getDetailsLinear(this, getDetailsGroup(this, "税额：", "¥"+mInfo.tax), getDetailsGroup(this, "价税合计：", "¥"+mInfo.totalMoney)));
        details1Linear.addView(getLinesView(this, 8));
        details1Linear.addView(getDetailsLinear(this, getDetailsGroup(this, "销售总金额：", "¥"+mInfo.salesAmount), getDetailsGroup(this, "利润：", "¥"+mInfo.profits)));
        details1Linear.addView(getLinesView(this, 8));
        // The hint is left empty, and the grey label is written into the value as an HTML font
        // tag, so the label and the remark sit in one text view.
        details1Linear.addView(getDetailsGroup(this, "","<font color='#9E9E9E'>备注：</font>" +mInfo.remark));
        details1Linear.addView(getLinesView(this, 12));
    }
    /*获取详情层布局*/
    public static LinearLayout getDetailsLinear(Activity mContext, RelativeLayout relaLayout1, RelativeLayout relaLayout2){
        // Both halves get width 0 and weight 1, so each takes half of the row's width.
        LinearLayout linearLayout = ViewUtils.getLinearLayout(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        linearLayout.addView(relaLayout1, linearParams);
        linearLayout.addView(relaLayout2, linearParams);
        return linearLayout;
    }
    /*获取详情层布局*/
    private RelativeLayout getDetailsGroup(Activity mContext, String hint_string, String name_string){
        RelativeLayout relaLayout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        relaLayout.setBackgroundResource(R.drawable.all_bg_tran);
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The fixed id 100000003 lets the value view be placed RIGHT_OF the hint. Each group is
        // its own RelativeLayout, so the same id in other groups does not collide.
        TextView hintTextView = ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.purpose_auxiliary_color_9e9e9e), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint_string);
        relaLayout.addView(hintTextView, relaParams);

        RelativeLayout.LayoutParams relaParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relaParams1.addRule(RelativeLayout.RIGHT_OF, 100000003);
        relaParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView nameTextView = ViewUtils.getTextView(mContext, 10000005, mContext.getResources().getColor(R.color.purpose_important_color_212121), 14, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, name_string);
        // Replaces the plain text passed to getTextView with the result of Utils.isContentHtml,
        // which the remark's font tag relies on.
        nameTextView.setText(Utils.isContentHtml(name_string));
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        relaLayout.addView(nameTextView, relaParams1);

        // The cast needs mContext to implement View.OnClickListener. This activity does, and its
        // onClick does nothing.
        relaLayout.setOnClickListener((View.OnClickListener) mContext);
        return relaLayout;
    }
     /*获取分割线对象*/
     private View getLinesView(Activity mContext, int height){
          View view = new View(mContext);
          // A View with no content serves as a vertical gap. Its height is given in dp (8 or 12
          // here) and converted to pixels for the layout params.
          view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, height)));
          return view;
     }
}
