/*
 * Intercepts navigation from the inherited specification selection. Any intent aimed at the area
 * material detail screen is rewritten to open the package add-detail screen instead. The new
 * intent keeps all of this screen's own extras and copies over the chosen goods id, spec id, spec
 * text and accessory text. Every other intent passes through unchanged.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

import android.content.Intent;

import com.mobile.cloudcubic.home.material.owner.MaterialDetailsActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 描述:套餐材料的规格选择：套餐标配中点选材料（projectId、regionmaterilid、regioninfo、goodsId、stage、
 * typeNumber、selectIndex，编辑时 isEdit）。规格与配套的选择与选材阶段的规格选择相同；选定后进入套餐材料的
 * 添加详情（StandardMealScanCodeAddToActivity），带上所选规格，而不是区域选材的材料详情
 */
public class SpecificationSelectionDetailsActivity extends StageSpecificationSelectionDetailsActivity {

    @Override
    public void startActivity(Intent intent) {
        if (intent.getComponent() != null && MaterialDetailsActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // goodsId arrives as a string and is converted with Utils.setInteger before it is put
            // on the new intent.
            intent = new Intent(this, StandardMealScanCodeAddToActivity.class).putExtras(getIntent())
                    .putExtra("goodsId", Utils.setInteger(intent.getStringExtra("goodsId")))
                    .putExtra("specId", intent.getStringExtra("specId"))
                    .putExtra("specStr", intent.getStringExtra("specStr"))
                    .putExtra("apolegamyStr", intent.getStringExtra("apolegamyStr"));
        }
        super.startActivity(intent);
    }
}
