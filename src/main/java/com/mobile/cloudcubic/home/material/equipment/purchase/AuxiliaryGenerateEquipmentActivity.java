package com.mobile.cloudcubic.home.material.equipment.purchase;

import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;

/**
 * 描述:设备申购选择设备，与申购选材同一页面（所选设备同样以 EventBus 回传）
 */
public class AuxiliaryGenerateEquipmentActivity extends AuxiliaryMaterialsActivity {
}
