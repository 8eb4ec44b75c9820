/*
 * Shows a read-only detail view of one material from a package, loaded by region material id and
 * project id. onCreate reads the ids from the launching Intent, shows the loading dialog and sends
 * one GET tagged 357. onSuccess dispatches on the tag: a 357 reply with status 200 goes to Bind,
 * which unpacks the nested data.omdata object into the views. A 20872 reply with status 200
 * broadcasts "area_marking" with selectIndex and closes the screen. Any other status shows the
 * server message in an alert.
 */
package com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

/** 套餐-材料详情 */
public class MealMaterialDetailsActivity extends BaseActivity {

    /**
     * Sent with regionmaterilid as query parameters of the detail request; 0 when the Intent
     * carries no such extra.
     */
    private int projectId;
    /**
     * Not used to load anything; only passed back in the "area_marking" broadcast so the receiver
     * knows which entry to refresh.
     */
    private int selectIndex;
    private int regionmaterilid;

    private ImageActi nowIv;
    private TextView nowNameTv;
    private TextView nowSizeTv;
    private TextView nowModelTv;
    private TextView nowBrandTv;
    private TextView nowRemarkTv;
    private TextView upGradePriceTv;
    private TextView tvCheck;

    @Override
    protected void onCreateView(Bundle paramBundle) {
        // initView's findViewById calls depend on this layout, so it must be set before initView
        // runs.
        setContentView(R.layout.home_material_owner_meal_details);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        regionmaterilid = getIntent().getIntExtra("regionmaterilid", 0);
        initView();
        // The dialog stays up until onSuccess or onFailure clears it, so both paths must call
        // setLoadingDiaLog(false).
        setLoadingDiaLog(true);
        // Tag 357 is the only key onSuccess uses to route this reply to Bind.
        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=getpackageregiondetail&regionmaterilid=" + regionmaterilid + "&projectId="
                + projectId, 357, this);
    }

    private void initView() {
        nowIv = (ImageActi) findViewById(R.id.iv_now);
        nowNameTv = (TextView) findViewById(R.id.tv_now_name);
        nowSizeTv = (TextView) findViewById(R.id.tv_now_size);
        nowModelTv = (TextView) findViewById(R.id.tv_now_model);
        nowBrandTv = (TextView) findViewById(R.id.tv_now_brand);
        nowRemarkTv = (TextView) findViewById(R.id.tv_now_remark);
        upGradePriceTv = (TextView) findViewById(R.id.tv_upgrade_price);

        tvCheck = (TextView) findViewById(R.id.tv_check);
        // The check button is hidden because this screen only displays the material and offers no
        // action.
        tvCheck.setVisibility(View.GONE);
    }

    @Override
    protected void onIntentClick(View paramView) {

    }

    @Override
    protected void onBackClick(View paramView) {
        MealMaterialDetailsActivity.this.finish();
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
    }

    @Override
    public void onSuccess(String json, int tag) {
        setLoadingDiaLog(false);
        if (tag == 357){
            JSONObject jsonTrue = Utils.jsonIsTrue(json);
            // Only status 200 is treated as success; anything else shows the server's msg.
            if(jsonTrue.getIntValue("status") == 200){
                Bind(json);
            } else {
                DialogBox.alert(MealMaterialDetailsActivity.this, jsonTrue.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject jsonTrue = Utils.jsonIsTrue(json);
            if(jsonTrue.getIntValue("status") == 200){
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                intent.setAction("area_marking");
                // Receivers of "area_marking" get selectIndex so they can update the matching list
                // entry.
                sendBroadcast(intent);
                ToastUtils.showShortCenterToast(MealMaterialDetailsActivity.this, jsonTrue.getString("msg"));
                MealMaterialDetailsActivity.this.finish();
            } else {
                DialogBox.alert(MealMaterialDetailsActivity.this, jsonTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object paramObject, int paramInt) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(MealMaterialDetailsActivity.this, paramObject);
    }

    public void Bind(String json) {
        // The payload is nested: "data" is read as a string and parsed, then "omdata" inside it is
        // read and parsed again; all display fields come from omdata.
        JSONObject object = JSON.parseObject(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("omdata"));
        ImagerLoaderUtil.getInstance(MealMaterialDetailsActivity.this).displayMyImage(object.getString("goodsimg"), nowIv, R.mipmap.icon_material_img);
        nowNameTv.setText(object.getString("goodsname"));
        nowSizeTv.setText("规格：" + object.getString("spec") + "（单位：" + object.getString("unitname") + "）");
        nowModelTv.setText("型号：" + object.getString("barcode"));
        nowBrandTv.setText("品牌：" + object.getString("brandname"));
        // An empty or missing remark shows "无" instead of a blank line.
        nowRemarkTv.setText(TextUtils.isEmpty(object.getString("remark")) ? "无" :object.getString("remark"));
        // total is shown exactly as the server sends it, with no formatting or currency sign.
        upGradePriceTv.setText(object.getString("total"));
    }

}
