/*
 * Inflates the material-change detail screen and caches its views for the original material, the
 * replacement material, the excess, upgrade and compensation prices, the expected excess quantity
 * and money, three dates and an apply-to-all switch. Nothing in this class fills those views or
 * sends a request, and its network callbacks and click switch hold no statements, so the screen
 * shows only what the layout itself contains.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * Acts as its own click listener, so the check and cancel views both report to onClick below.
 */
public class MealChangeMaterialActivity extends BaseActivity implements View.OnClickListener {

    //原材料
    private TextView originalNameTv, originalSizeTv, originalModelTv, originalBrandTv, originalRemarkTv, standardCountTv;
    private ImageView originalIv;
    //现材料
    private TextView nowNameTv, nowSizeTv, nowModelTv, nowBrandTv, nowRemarkTv;
    private ImageView nowIv, subtractIv, addIv;
    //超额金额
    private TextView overPriceTv, upGradePriceTv, compensationPriceTv;
    //预计超额数量及金额
    private TextView overCountTv, overMoneyTv;
    //选中日期
    private TextView sendDateTv, installDateTv, checkDateTv;

    private TextView checkTv;
    //取消按钮
    private TextView cancelTv;
    private Switch applyAllSwitch;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Sets the layout whose ids initView looks up; a layout without these ids would make the
        // lookups return null.
        this.setContentView(R.layout.home_material_owner_meal_change_material);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application singleton before the views are looked up.
        SysApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        originalIv = findViewById(R.id.iv_original);
        nowIv = findViewById(R.id.iv_now);
        subtractIv = findViewById(R.id.iv_subtract);
        addIv = findViewById(R.id.iv_add);
        originalNameTv = findViewById(R.id.tv_original_name);
        originalSizeTv = findViewById(R.id.tv_original_size);
        originalModelTv = findViewById(R.id.tv_original_model);
        originalBrandTv = findViewById(R.id.tv_original_brand);
        standardCountTv = findViewById(R.id.tv_standard_count);
        originalRemarkTv = findViewById(R.id.tv_original_remark);

        nowNameTv = findViewById(R.id.tv_now_name);
        nowSizeTv = findViewById(R.id.tv_now_size);
        nowModelTv = findViewById(R.id.tv_now_model);
        nowBrandTv = findViewById(R.id.tv_now_brand);
        nowRemarkTv = findViewById(R.id.tv_now_remark);

        overPriceTv = findViewById(R.id.tv_over_price);
        upGradePriceTv = findViewById(R.id.tv_upgrade_price);
        compensationPriceTv = findViewById(R.id.tv_compensation_price);

        overCountTv = findViewById(R.id.tv_over_count);
        overMoneyTv = findViewById(R.id.tv_over_money);

        sendDateTv = findViewById(R.id.tv_send_date);
        installDateTv = findViewById(R.id.tv_install_date);
        checkDateTv = findViewById(R.id.tv_check_date);

        checkTv = findViewById(R.id.tv_check);
        cancelTv = findViewById(R.id.tv_cancel);

        applyAllSwitch = findViewById(R.id.switch_apply_all);

        // Only the check and cancel views get a click listener; subtract, add, the dates and the
        // switch are looked up but not wired.
        checkTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    protected String setTitleString() {
        // Title text handed to the base class.
        return "更换材料详情";
    };

    protected void onBackClick(View v) {
        // Back simply closes the screen and sends no result.
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int requestCode) {

    }

    @Override
    public void onFailure(Object error, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
