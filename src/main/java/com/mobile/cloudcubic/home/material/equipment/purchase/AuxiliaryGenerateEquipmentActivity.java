package com.mobile.cloudcubic.home.material.equipment.purchase;

import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;

/**
 * 描述:设备申购选择设备：同一页面，设备申购页(NewDevicePurchaseFragment)也以同样的 extras 打开申购选材，所选同样以 EventBus 回传
 */
public class AuxiliaryGenerateEquipmentActivity extends AuxiliaryMaterialsActivity {
}
