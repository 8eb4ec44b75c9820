/*
 * Shows a bottom-anchored dialog for editing one labour purchase line, given as a MachineInfo and
 * its list position. The price and tax-rate fields recompute the line total, the price with tax
 * and the profit on every edit, and write the results back into the entity. Confirming broadcasts
 * the updated entity with its position under the action "updateConsumption" so the list can
 * refresh that row. Calls must run in this order: construct, then builder(), then
 * getShareDialog(), then show(), because the views and the dialog only exist after builder().
 */
package com.mobile.cloudcubic.home.material.labor_purchase;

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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DoubleArithUtil;

/**劳务采购列表-录入对话框工具类
 */
public class NewLabourPurchaseListInputUtils implements View.OnClickListener {

    /**
     * Context used to inflate the layout, create the dialog and send the result broadcast.
     */
    private Context mContext;
    /**
     * Default display, cached once so show() can stretch the dialog to the full screen width.
     */
    private Display display;
    private Dialog dialog;
    private RelativeLayout mShareNeideRela;
    private View close_view;
    private TextView tv_machine_name, tv_machine_classify, tv_people_classify, tv_machine_number,tv_machine_price, tv_machine_reference_price, tv_machine_cost_price, material_profit;
    private EditText material_price, material_tax_rate;
    private TextView material_money, material_sum_money;
    private TextView submit_tx;

    /**
     * Only fetches the window service's display; no views exist until builder() runs.
     */
    public NewLabourPurchaseListInputUtils(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout, looks up every view, attaches the click listener and the two text
     * watchers, and wraps the view in a dialog. It returns this so calls can be chained as
     * builder().getShareDialog(entity, pos).show(). It must run before any other method, or their
     * view fields are still null.
     */
    public NewLabourPurchaseListInputUtils builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_material_labour_purchase_newlabourpurchaselist_input_utils_main, null);
        mShareNeideRela = view.findViewById(R.id.share_rela);
        close_view = view.findViewById(R.id.close_view);
        close_view.setOnClickListener(this);
        tv_machine_name = view.findViewById(R.id.tv_machine_name);
        tv_machine_price = view.findViewById(R.id.tv_machine_price);
        tv_machine_reference_price = view.findViewById(R.id.tv_machine_reference_price);
        tv_machine_classify = view.findViewById(R.id.tv_machine_classify);
        tv_people_classify = view.findViewById(R.id.tv_people_classify);
        tv_machine_number = view.findViewById(R.id.tv_machine_number);
        material_sum_money = view.findViewById(R.id.material_sum_money);
        tv_machine_cost_price = view.findViewById(R.id.tv_machine_cost_price);
        material_profit = view.findViewById(R.id.material_profit);
        material_price = view.findViewById(R.id.material_price);
        material_money = view.findViewById(R.id.material_money);
        material_tax_rate = view.findViewById(R.id.material_tax_rate);
        // The unit-price field gets watcher 1 and the tax-rate field gets watcher 2. Any setText
        // on these fields, including the ones in getShareDialog, fires the matching watcher.
        material_price.addTextChangedListener(new AttTextWatcher(1));
        material_tax_rate.addTextChangedListener(new AttTextWatcher(2));
        submit_tx = view.findViewById(R.id.submit_tx);
        submit_tx.setOnClickListener(this);
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.InputDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * The line being edited. The watchers change this same object in place, so the caller's
     * MachineInfo sees the edits even before submit.
     */
    private MachineInfo entity;
    /**
     * Index of the row in the caller's list, sent back unchanged in the broadcast.
     */
    private int position;

    /**
     * Fills the dialog from the entity. Field assignment comes first on purpose: the setText calls
     * below fire the watchers, which skip all work while entity is null.
     */
    public NewLabourPurchaseListInputUtils getShareDialog(MachineInfo entity, int position) {
        this.entity = entity;
        this.position = position;
        tv_machine_name.setText(entity.machineName);
        tv_machine_classify.setText(Utils.isContentHtml("<font color='#9E9E9E'>类别：</font>" + entity.machineClassify));
        tv_people_classify.setText(Utils.isContentHtml("<font color='#9E9E9E'>规格：</font>" + entity.spec));
        tv_machine_number.setText(Utils.isContentHtml("<font color='#9E9E9E'>单位：</font>" + entity.unit));
        // Placeholder only; the price-field watcher fired by the next setText replaces it when the
        // unit price parses.
        tv_machine_price.setText("¥0.00");
        tv_machine_reference_price.setText(Utils.isContentHtml("<font color='#9E9E9E'>销售价：</font>¥" + entity.salesPrice));
        tv_machine_cost_price.setText(Utils.isContentHtml("<font color='#9E9E9E'>成本价：</font>¥" + entity.costPrice));
        // This fires watcher 1, which sets unitPrice, totalMoney, machinePrice, the line total and
        // the profit from the loaded price.
        material_price.setText(entity.unitPrice);
        Utils.setEditCursorLast(material_price);
        // salesPrice must parse as a number here; an unparsable unitPrice leaves material_money
        // empty, since the watcher does not set it either.
        try {
            material_money.setText("" + DoubleArithUtil.mul(Double.valueOf(entity.unitPrice).doubleValue(), entity.count));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The % sign is stripped for display. The setText fires watcher 2, which recomputes the
        // price with tax using the loaded rate.
        material_tax_rate.setText(entity.taxrate.replace("%", ""));
        material_sum_money.setText("" + DoubleArithUtil.mul(Double.valueOf(entity.salesPrice), entity.count));
        // A non-empty profits value marks a line that was confirmed before. Its saved totals then
        // replace the freshly computed total, sales amount and profit.
        if (!TextUtils.isEmpty(entity.profits)) {
            material_money.setText(entity.totalMoney);
            material_sum_money.setText(entity.salesAmount);
            material_profit.setText(entity.profits);
        }
        return this;
    }


    /**
     * Close only hides the dialog, and the watchers' changes to the entity stay in place. Submit
     * also copies the shown sales amount and profit into the entity and broadcasts it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                dismiss();
                break;
            case R.id.submit_tx:
                // These two values are read from the views because the watchers store them only on
                // screen. unitPrice, taxrate, totalMoney and machinePrice are already in the
                // entity.
                entity.salesAmount = material_sum_money.getText().toString();
                entity.profits = material_profit.getText().toString();
                Intent intent = new Intent();
                // Receivers must filter on this exact action string and read the "entity" and
                // "position" extras.
                intent.setAction("updateConsumption");
                intent.putExtra("entity", entity);
                intent.putExtra("position", position);
                mContext.sendBroadcast(intent);
                dismiss();
                break;
        }
    }

    /**
     * Window attributes are changed after dialog.show(), giving full display width and bottom
     * gravity. Any exception is swallowed, so a failed show leaves no trace.
     */
    public void show() {
        try {
            mShareNeideRela.setVisibility(View.VISIBLE);
            dialog.show();
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }

    /**
     * Hides the inner layout, then closes the dialog; any exception is swallowed.
     */
    public void dismiss() {
        try {
            mShareNeideRela.setVisibility(View.GONE);
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Recomputes the line's money values for one field; number selects which field it watches.
     * Android calls beforeTextChanged, onTextChanged and afterTextChanged on every edit, so one
     * keystroke runs the calculation up to three times, and afterTextChanged's result is the one
     * left in place.
     */
    private class AttTextWatcher implements TextWatcher {
        // 1：单价，2：税率，3：总金额
        int number = 0;

        public AttTextWatcher(int number) {
            this.number = number;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                if (number == 1 && entity != null) {
                    // The text is parsed before it is stored. On empty or partial input such as
                    // "" or ".", Double.valueOf throws, the catch below swallows it, and unitPrice,
                    // totals and prices keep their previous values.
                    Double.valueOf(s.toString());
                    entity.unitPrice = s.toString();
                    // totalMoney and the line-total view hold the same product. Example: unitPrice
                    // 10 and count 3 give 30.0.
                    entity.totalMoney = "" + DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), entity.count);
                    material_money.setText("" + DoubleArithUtil.mul(Double.valueOf(entity.unitPrice).doubleValue(), entity.count));
                    // The price with tax is the line total plus unitPrice × rate/100 × count. It
                    // reads material_money back, so the setText just above must come first.
                    // Example: 30.0 + 10 × 0.06 × 3 = 31.8, stored as "¥31.8".
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                    // Profit is salesPrice × count minus the price with tax, with the ¥ prefix
                    // stripped before parsing. Example: salesPrice 12, count 3 and "¥31.8" give 36
                    // − 31.8 = 4.2.
                    material_profit.setText("" + (DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice).doubleValue(), entity.count), Double.valueOf(entity.machinePrice.replace("¥", "")).doubleValue())));
                } else if (number == 2 && entity != null) {
                    // The rate is validated with any % removed, but the raw text is stored. Every
                    // later parse strips % again, so "6" and "6%" both mean 6 percent.
                    Double.valueOf(s.toString().replace("%", ""));
                    entity.taxrate = s.toString();
                    // Uses the line total last written by the price watcher, so a rate change does
                    // not recompute the total.
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                    material_profit.setText("" + (DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice).doubleValue(), entity.count), Double.valueOf(entity.machinePrice.replace("¥", "")).doubleValue())));
                } else if (number == 3 && entity != null) {
                    entity.totalMoney = s.toString();
                    // Derives the unit price as total ÷ count. Writing it into the price field at
                    // the next line fires watcher 1, which recomputes the line total from that
                    // price.
                    entity.unitPrice = "" + DoubleArithUtil.div(Double.valueOf(entity.totalMoney).doubleValue(), entity.count);
                    material_price.setText(entity.unitPrice);
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                    material_profit.setText("" + (DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice).doubleValue(), entity.count), Double.valueOf(entity.machinePrice.replace("¥", "")).doubleValue())));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            try {
                if (number == 1 && entity != null) {
                    // Here s is the text before the edit and is stored without a prior parse
                    // check. When it parses, unitPrice and the totals briefly reflect the old
                    // price. The onTextChanged and afterTextChanged calls then overwrite them if
                    // the new text parses. Profit is left to those later callbacks.
                    entity.unitPrice = s.toString();
                    entity.totalMoney = "" + DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), entity.count);
                    material_money.setText("" + DoubleArithUtil.mul(Double.valueOf(entity.unitPrice).doubleValue(), entity.count));
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                } else if (number == 2 && entity != null) {
                    // Stores the old rate text. If the new text fails to parse in the later
                    // callbacks, this previous rate stays in the entity.
                    entity.taxrate = s.toString();
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                    material_profit.setText("" + (DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice).doubleValue(), entity.count), Double.valueOf(entity.machinePrice.replace("¥", "")).doubleValue())));
                } else if (number == 3 && entity != null) {
                    entity.totalMoney = s.toString();
                    entity.unitPrice = "" + DoubleArithUtil.div(Double.valueOf(entity.totalMoney).doubleValue(), entity.count);
                    material_price.setText(entity.unitPrice);
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                    material_profit.setText("" + (DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice).doubleValue(), entity.count), Double.valueOf(entity.machinePrice.replace("¥", "")).doubleValue())));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Same calculation as onTextChanged, run once more after the field's text is
                // final. If the final text does not parse, for example "" or ".", the values from
                // the last text that did parse remain.
                if (number == 1 && entity != null) {
                    Double.valueOf(s.toString());
                    entity.unitPrice = s.toString();
                    entity.totalMoney = "" + DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), entity.count);
                    material_money.setText("" + DoubleArithUtil.mul(Double.valueOf(entity.unitPrice).doubleValue(), entity.count));
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                    material_profit.setText("" + (DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice).doubleValue(), entity.count), Double.valueOf(entity.machinePrice.replace("¥", "")).doubleValue())));
                } else if (number == 2 && entity != null) {
                    // As in onTextChanged, a rate that does not parse leaves the stored taxrate,
                    // machinePrice and profit unchanged.
                    Double.valueOf(s.toString().replace("%", ""));
                    entity.taxrate = s.toString();
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                    material_profit.setText("" + (DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice).doubleValue(), entity.count), Double.valueOf(entity.machinePrice.replace("¥", "")).doubleValue())));
                } else if (number == 3 && entity != null) {
                    entity.totalMoney = s.toString();
                    entity.unitPrice = "" + DoubleArithUtil.div(Double.valueOf(entity.totalMoney).doubleValue(), entity.count);
                    material_price.setText(entity.unitPrice);
                    entity.machinePrice = "¥" + (Double.valueOf(material_money.getText().toString()) + DoubleArithUtil.mul(DoubleArithUtil.mul(Double.valueOf(entity.unitPrice), DoubleArithUtil.div(Double.valueOf(entity.taxrate.replace("%", "")).doubleValue(), 100d)), entity.count));
                    tv_machine_price.setText("" + entity.machinePrice);
                    material_profit.setText("" + (DoubleArithUtil.sub(DoubleArithUtil.mul(Double.valueOf(entity.salesPrice).doubleValue(), entity.count), Double.valueOf(entity.machinePrice.replace("¥", "")).doubleValue())));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

}
