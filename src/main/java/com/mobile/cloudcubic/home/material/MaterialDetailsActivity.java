package com.mobile.cloudcubic.home.material;

import android.os.Bundle;

/**
 * 材料详情：与材料进出单的材料详情同一页面（goodsdictionary detailv1）。
 * 材料清单（num 5）在 data 的 id 中给材料 id；工地材料页签（num 3）给库存记录 repertoryId 与销售单 id，
 * 材料领料清单（num 2）给库存记录 reperId 与工地 id，这两种按库存记录取材料
 */
public class MaterialDetailsActivity extends MateCollectionDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle data = getIntent().getBundleExtra("data");
        int num = data == null ? 0 : data.getInt("num");
        if (num == 2 || num == 3) {
            String repertory = num == 3 ? "" + data.getInt("repertoryId") : data.getString("reperId");
            String owner = num == 3 ? "&saleOrder=" : "&projectId=";
            getIntent().putExtra("materialId", repertory + "&isRepertory=1" + owner + data.getInt("id"));
            data.putInt("id", 0);
        }
        super.onCreate(savedInstanceState);
    }
}
