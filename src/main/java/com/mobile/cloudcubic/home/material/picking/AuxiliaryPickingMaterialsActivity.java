package com.mobile.cloudcubic.home.material.picking;

import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;

/**
 * 描述:领料出库选择材料，与申购选材同一页面（所选材料同样以 EventBus 回传）
 */
public class AuxiliaryPickingMaterialsActivity extends AuxiliaryMaterialsActivity {
}
