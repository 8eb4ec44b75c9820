/*
 * Extends the requisition details page with a 更多 action sheet whose entries depend on state and
 * requestType. onCreate takes the order id from orderId or orderIdStr and copies it into the
 * oderId extra before the parent runs. A Boolean true posted on EventBus, sent after edits on
 * other pages, reloads the detail. matelistBind fills in state from the reply when the caller gave
 * none. The EventBus subscription is opened in onCreate and closed in onDestroy.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;

import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.AddMaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.purchase.purchase_order.NewPurchaseOrderActivity;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import io.rong.eventbus.EventBus;

/**
 * 描述:申购单详情（与申购详情同一页面；调用方以 orderId 传单据id，详情页读取 oderId）。
 * 未提交(state 0)的申购单可编辑、从材料模板添加材料，已提交(state 1)的材料申购单可生成采购订单；
 * 未给 state 时取详情回复的 status
 */
public class PurchaseMaterialListActivity extends PurchaseMaterialsDetailsActivity {

    private int projectId;
    private int orderId;
    private int state;
    private int requestType;//0：申购单据 1：退货单据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderId = intent.getIntExtra("orderId", 0);
        // The string extra is used only when the int extra is absent or 0. For example, orderIdStr
        // " 42 " becomes 42, while text that is not a number leaves 0.
        if (orderId == 0 && intent.getStringExtra("orderIdStr") != null) {
            try {
                orderId = Integer.parseInt(intent.getStringExtra("orderIdStr").trim());
            } catch (NumberFormatException e) {
                orderId = 0;
            }
        }
        // Written into the intent before super.onCreate so the parent sees the resolved id.
        intent.putExtra("oderId", orderId);
        super.onCreate(savedInstanceState);
        projectId = intent.getIntExtra("projectId", 0);
        // A missing state defaults to 0 here, until matelistBind replaces it with the value from
        // the reply.
        state = intent.getIntExtra("state", 0);
        requestType = intent.getIntExtra("requestType", 0);
        EventBus.getDefault().register(this);
        // The 更多 action is offered for drafts of either type and for submitted requisitions
        // (requestType 0). Because state may still be the default here, onIntentClick checks again
        // and may show nothing.
        if (state == 0 || (state == 1 && requestType == 0)) {
            setOperationContent("更多");
        }
    }

    /** 编辑、模板加材料、生成订单保存后刷新详情 */
    public void onEventMainThread(Boolean isRefresh) {
        // Only true triggers a reload; false is ignored. The query passes the same order id as
        // both djId and orderId.
        if (isRefresh) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=getorderdetail&bId=&bIds=&cId=&cIds=&clName=&djId=" + orderId
                    + "&n=1&orderId=" + orderId + "&requestType=" + requestType, 355, this);
        }
    }

    @Override
    public void matelistBind(String result) {
        super.matelistBind(result);
        // 调用方未给 state（申购通知、采购订单的源单、领料单的查看源单）时取详情里的单据状态
        if (!getIntent().hasExtra("state")) {
            // hasExtra is tested instead of the value, so a caller's explicit state 0 is kept.
            state = JSON.parseObject(result).getJSONObject("data").getIntValue("status");
        }
    }

    @Override
    protected void onIntentClick(View v) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
        // A draft gets an edit entry labelled by its type, and requisitions (requestType 0) also
        // get the 材料模板 entry.
        if (state == 0) {
            dialog.addSheetItem(requestType == 1 ? "编辑退货" : "编辑申购", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    startActivity(new Intent(PurchaseMaterialListActivity.this, NewPurchasePagerEditActivity.class)
                            .putExtra("projectId", projectId).putExtra("orderId", orderId).putExtra("requestType", requestType));
                }
            });
            if (requestType == 0) {
                dialog.addSheetItem("材料模板", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivity(new Intent(PurchaseMaterialListActivity.this, AddMaterialTemplateActivity.class)
                                .putExtra("projectId", projectId).putExtra("orderId", orderId));
                    }
                });
            }
        } else if (state == 1 && requestType == 0) {
            dialog.addSheetItem("生成采购订单", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The order page receives the id under the key oderId, not orderId.
                    startActivity(new Intent(PurchaseMaterialListActivity.this, NewPurchaseOrderActivity.class)
                            .putExtra("projectId", projectId).putExtra("oderId", orderId));
                }
            });
        } else {
            // No entry applies, so no sheet is shown.
            return;
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
