/*
 * Shows one labour-service request order. onCreate binds two adapters to the types and pictures
 * lists and requests the detail for the orderId and projectId extras, both defaulting to 0.
 * onSuccess writes the order number, summary lines and remark into the text views. It then refills
 * both lists in place and notifies their adapters. The lists are final and each adapter keeps its
 * own list, so they must never be replaced, only cleared and refilled.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.RemarkPictureAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.TypeAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.TypeInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 工料服务申购单信息：申购单页点单据信息打开（orderId、projectId）。显示单号、工地、申请人与金额，
 * 申购的服务类型与备注图片
 */
public class SubcribeDetailActivity extends BaseActivity {

    private final List<TypeInfo> types = new ArrayList<>();
    private final List<String> pictures = new ArrayList<>();
    private TypeAdapter typeAdapter;
    private RemarkPictureAdapter pictureAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The lookups below rely on the layout from onCreateView being in place by the time
        // super.onCreate returns.
        typeAdapter = new TypeAdapter(this, types);
        ((ListView) findViewById(R.id.type_list)).setAdapter(typeAdapter);
        RecyclerView pictureList = (RecyclerView) findViewById(R.id.picture_recycler);
        // Remark pictures are laid out four to a row.
        pictureList.setLayoutManager(new GridLayoutManager(this, 4));
        pictureAdapter = new RemarkPictureAdapter(this, pictures);
        pictureList.setAdapter(pictureAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorderdetail&orderId=" + getIntent().getIntExtra("orderId", 0)
                + "&projectId=" + getIntent().getIntExtra("projectId", 0), Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
        JSONObject obj = Utils.jsonIsTrue(result);
        // On a non-200 status the server message is shown and no field is filled.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alertFins(this, obj.getString("msg"));
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        ((TextView) findViewById(R.id.tv_title)).setText(data.getString("orderNumber"));
        ((TextView) findViewById(R.id.tv_info)).setText("工地：" + data.getString("projectName") + "\n申请人：" + data.getString("createUser")
                + "\n申请时间：" + data.getString("createTime") + "\n状态：" + data.getString("statusStr") + "\n合计：¥" + data.getString("totalAmount"));
        ((TextView) findViewById(R.id.tv_remark)).setText("备注：" + data.getString("remark"));
        // The list is cleared and refilled rather than replaced, because typeAdapter holds this
        // same list. A missing typeRows leaves it empty.
        types.clear();
        List<TypeInfo> typeRows = JSON.parseArray(data.getString("typeRows"), TypeInfo.class);
        if (typeRows != null) {
            types.addAll(typeRows);
        }
        pictures.clear();
        JSONArray images = data.getJSONArray("imageRows");
        // The null check sits in the loop condition, so a missing imageRows gives no pictures.
        // Each entry's path is turned into a full URL by Utils.getImageFileUrl.
        for (int i = 0; images != null && i < images.size(); i++) {
            pictures.add(Utils.getImageFileUrl(images.getJSONObject(i).getString("path")));
        }
        // Both adapters are notified only after both lists are rebuilt.
        typeAdapter.notifyDataSetChanged();
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_servicepurchase_subcribedetail_activity);
    }

    @Override
    protected String setTitleString() {
        return "申购单信息";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }
}
