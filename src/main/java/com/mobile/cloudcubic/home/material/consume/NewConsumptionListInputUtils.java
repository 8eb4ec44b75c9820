/*
 * Shows a bottom-anchored dialog for editing one consumption entry's unit price and tax rate. As
 * the user types, it recomputes the money, the tax-inclusive total and the profit, and on submit
 * it broadcasts the edited entry. Callers construct it with a Context, then call builder() to
 * inflate the views and create the Dialog, then getShareDialog() to bind a MachineInfo and its
 * list position, then show(). The text watchers and onClick share the bound entity and write its
 * fields in place, so the caller's object changes while the user types. Submitting sends an
 * "updateConsumption" broadcast carrying the entity and position.
 */
package com.mobile.cloudcubic.home.material.consume;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

/**
 * Serves as its own click listener for the close area and the submit button, choosing the action
 * by view id.
 */
public class NewConsumptionListInputUtils implements View.OnClickListener{

    private Context mContext;
    /**
     * Default display from the window manager; show() uses its width to stretch the dialog across
     * the screen.
     */
    private Display display;
    private Dialog dialog;
    private RelativeLayout mShareNeideRela;
    private View close_view;
    private EditText material_price;
    private EditText material_tax_rate;
    private EditText material_money;
    private TextView material_sum_money;
    private TextView submit_tx;
    /**
     * Entry being edited, assigned by reference in getShareDialog and then mutated by the watchers
     * and by submit.
     */
    private MachineInfo entity;
    /**
     * List index of the entry, only echoed back in the submit broadcast.
     */
    private int position;

    private TextView tv_machine_name;
    private TextView tv_machine_classify;
    private TextView tv_people_classify;
    private TextView tv_machine_price;
    private TextView tv_machine_number;
    private TextView material_profit;
    private TextView tv_machine_reference_price;

    /**
     * Only caches the context and display; no views exist until builder() runs, so getShareDialog
     * would throw on its first setText if called earlier.
     */
    public NewConsumptionListInputUtils(Context context) {
        this.mContext=context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public NewConsumptionListInputUtils builder() {

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.home_material_consume_newcomsumptionlist_input_utils_main, null);
        mShareNeideRela = (RelativeLayout) view.findViewById(R.id.share_rela);
        close_view= view.findViewById(R.id.close_view);
        close_view.setOnClickListener(this);

        tv_machine_name=(TextView)view.findViewById(R.id.tv_machine_name);
        tv_machine_price=(TextView)view.findViewById(R.id.tv_machine_price);
        tv_machine_reference_price=(TextView)view.findViewById(R.id.tv_machine_reference_price);
        tv_machine_classify=(TextView)view.findViewById(R.id.tv_machine_classify);
        tv_people_classify=(TextView)view.findViewById(R.id.tv_people_classify);
        tv_machine_number=(TextView)view.findViewById(R.id.tv_machine_number);
        material_sum_money=(TextView)view.findViewById(R.id.material_sum_money);
        material_profit=(TextView)view.findViewById(R.id.material_profit);
        material_price=(EditText) view.findViewById(R.id.material_price);
        material_money=(EditText) view.findViewById(R.id.material_money);
        material_tax_rate=(EditText) view.findViewById(R.id.material_tax_rate);
        // Only the price and tax-rate fields get watchers; material_money has none, so a watcher
        // setting its text does not start another recalculation.
        material_price.addTextChangedListener(new AttTextWatcher(1));
        material_tax_rate.addTextChangedListener(new AttTextWatcher(2));

        submit_tx= (TextView) view.findViewById(R.id.submit_tx);
        submit_tx.setOnClickListener(this);

        // The Dialog is created once here, and later getShareDialog calls rebind the same views.
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Because entity is assigned before any setText, the watchers added in builder react to these
     * programmatic edits too: setting material_price runs the price recalculation and setting
     * material_tax_rate runs the rate one. unitPrice and salesPrice must parse as numbers, or
     * Double.valueOf throws here outside any catch.
     */
    public NewConsumptionListInputUtils getShareDialog(MachineInfo entity, int position) {
        this.entity=entity;
        this.position=position;
        tv_machine_name.setText(entity.machineName);
        tv_machine_classify.setText("类别："+entity.machineClassify);
        tv_people_classify.setText("规格："+entity.spec);
        tv_machine_number.setText("单位："+entity.unit);
        // Placeholder that the price watcher overwrites when material_price is set just below.
        tv_machine_price.setText("价税合计：¥0.00");
        tv_machine_reference_price.setText("预计销售价：¥"+entity.salesPrice);
        material_price.setText(entity.unitPrice);
        Utils.setEditCursorLast(material_price);
        // Rewrites the same unit price × count product the price watcher just put there.
        material_money.setText(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),entity.count)+"");
        // Stripping the percent sign here means the rate watcher stores entity.taxrate without it.
        material_tax_rate.setText(entity.taxrate.replace("%",""));
        // Expected sales amount as sales price × count, e.g. 15 × 2 = 30.
        material_sum_money.setText(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice),entity.count)+"");
        // A non-empty profits value, as written by submit, makes the saved money, sales amount and
        // profit replace the freshly computed ones.
        if (!TextUtils.isEmpty(entity.profits)){
            material_money.setText(entity.totalMoney);
            material_sum_money.setText(entity.salesAmount);
            material_profit.setText(entity.profits);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                dismiss();
                break;
            case R.id.submit_tx:
                // Only sales amount and profit are read back from the views here; unit price, tax
                // rate, money and total were already written into entity by the watchers.
                entity.salesAmount=material_sum_money.getText().toString();
                entity.profits=material_profit.getText().toString();
                Intent intent=new Intent();
                intent.setAction("updateConsumption");
                intent.putExtra("entity",entity);
                intent.putExtra("position",position);
                // Receivers of updateConsumption get the edited entity and the position given to
                // getShareDialog.
                mContext.sendBroadcast(intent);
                dismiss();
                break;
            default:
                break;
        }
    }

    public void show() {
        // Any exception, for example from builder() not having run, is swallowed and the dialog
        // just does not appear.
        try {
            mShareNeideRela.setVisibility(View.VISIBLE);
            dialog.show();

            // The attributes are changed after dialog.show(), stretching the window to the full
            // display width and pinning it to the bottom edge.
            LayoutParams LayoutParams = dialog.getWindow().getAttributes();
            LayoutParams.width = display.getWidth();
            LayoutParams.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(LayoutParams);
        }catch (Exception e){}
    }

    public void dismiss() {
        // Exceptions are swallowed here too, so calling dismiss before builder() does nothing
        // visible.
        try {
            mShareNeideRela.setVisibility(View.GONE);
            dialog.dismiss();
        }catch (Exception e){}
    }

    /**
     * Recalculates the entry from one input field, and each of the three callbacks repeats a
     * variant of the same arithmetic. A NumberFormatException from text that does not parse is
     * caught and printed, and fields assigned before the throw keep their new values.
     */
    private class AttTextWatcher implements TextWatcher {

        /**
         * Chooses which input this watcher follows: 1 for the unit price field and 2 for the
         * tax-rate field, the two values builder uses.
         */
        int number;

        public AttTextWatcher(int number) {
            this.number = number;
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before,
                                  int count) {
            try {
                if (number == 1&&entity!=null){
                    // Parses the new text only to validate it. Empty or partial input such as "."
                    // throws before entity is touched, so the last valid price stays in place.
                    Double.valueOf(cs.toString());
                    entity.unitPrice=cs.toString();
                    entity.totalMoney= DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),entity.count)+"";
                    material_money.setText(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),entity.count)+"");

                    // Tax-inclusive total is money + unit price × rate/100 × count, prefixed with
                    // ¥. For unit price 10, rate 13 and count 2 it is 20 + 10 × 0.13 × 2 = 22.6,
                    // stored as ¥22.6.
                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                    // Profit is sales price × count minus the total with its ¥ stripped; with
                    // sales price 15 that is 30 − 22.6 = 7.4.
                    material_profit.setText(DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice),entity.count),Double.valueOf(entity.machinePrice.replace("¥","")))+"");
                }else if (number == 2&&entity!=null){
                    // The rate may be typed with a trailing percent sign, which is stripped for
                    // validation and for every later parse but kept in the stored text.
                    Double.valueOf(cs.toString().replace("%",""));
                    entity.taxrate=cs.toString();
                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                    material_profit.setText(DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice),entity.count),Double.valueOf(entity.machinePrice.replace("¥","")))+"");
                }else if (number == 3&&entity!=null) {
                    entity.totalMoney = cs.toString();
                    // Derives the unit price by dividing the total money by count and writes it
                    // back to the price field.
                    entity.unitPrice = DoubleArithUtil.div(Double.valueOf(entity.totalMoney),entity.count)+"";
                    material_price.setText(entity.unitPrice);
                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                    material_profit.setText(DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice),entity.count),Double.valueOf(entity.machinePrice.replace("¥","")))+"");
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        /**
         * Android passes the text as it was before the edit, so these assignments use the previous
         * value. This callback does not pre-validate, so a field can be assigned before the parse
         * throws; onTextChanged and afterTextChanged then recompute from the new text.
         */
        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count,
                                      int after) {
            try {
                if (number == 1&&entity!=null){
                    entity.unitPrice=cs.toString();
                    entity.totalMoney= DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),entity.count)+"";
                    material_money.setText(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),entity.count)+"");

                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                }else if (number == 2&&entity!=null){
                    entity.taxrate=cs.toString();
                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                    material_profit.setText(DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice),entity.count),Double.valueOf(entity.machinePrice.replace("¥","")))+"");
                }else if (number == 3&&entity!=null) {
                    entity.totalMoney = cs.toString();
                    entity.unitPrice = DoubleArithUtil.div(Double.valueOf(entity.totalMoney),entity.count)+"";
                    material_price.setText(entity.unitPrice);
                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                    material_profit.setText(DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice),entity.count),Double.valueOf(entity.machinePrice.replace("¥","")))+"");
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        /**
         * Runs last, with the final text. For the price field it refreshes money and total but
         * leaves profit as onTextChanged set it.
         */
        @Override
        public void afterTextChanged(Editable cs) {
            try {
                if (number == 1&&entity!=null){
                    Double.valueOf(cs.toString());
                    entity.unitPrice=cs.toString();
                    entity.totalMoney= DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),entity.count)+"";
                    material_money.setText(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),entity.count)+"");

                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                }else if (number == 2&&entity!=null){
                    // Same validation as in onTextChanged: the rate is checked with the percent
                    // sign removed before entity.taxrate is replaced.
                    Double.valueOf(cs.toString().replace("%",""));
                    entity.taxrate=cs.toString();
                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                    material_profit.setText(DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice),entity.count),Double.valueOf(entity.machinePrice.replace("¥","")))+"");
                }else if (number == 3&&entity!=null) {
                    entity.totalMoney = cs.toString();
                    entity.unitPrice = DoubleArithUtil.div(Double.valueOf(entity.totalMoney),entity.count)+"";
                    material_price.setText(entity.unitPrice);
                    entity.machinePrice="¥"+(Double.valueOf(material_money.getText().toString())+DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice),DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%","")),100)),entity.count));
                    tv_machine_price.setText("价税合计："+entity.machinePrice);
                    material_profit.setText(DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice),entity.count),Double.valueOf(entity.machinePrice.replace("¥","")))+"");
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }
}
