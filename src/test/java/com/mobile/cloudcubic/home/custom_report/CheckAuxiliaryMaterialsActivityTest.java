/*
 * Opens the material picker used by report filters with an empty pre-selection and waits for the
 * stub list to show 河沙. It then ticks row 1 and confirms. The result must be code 5414 with a
 * mateScreens extra holding exactly that one material, id 302.
 */
package com.mobile.cloudcubic.home.custom_report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** 报表筛选选商品：勾选材料，确定后以 5414 返回 mateScreens */
public class CheckAuxiliaryMaterialsActivityTest extends AppTestBase {

    @Test
    public void returnsPickedMaterials() {
        // The mates extra is an empty ArrayList, so nothing starts selected and the single
        // returned item can only come from the click below.
        Intent in = new Intent().putExtra("createPurchase", 1).putExtra("companycode", "")
                .putExtra("mates", new ArrayList<Material.AuxiliaryPurchaseMaterialList>());
        CheckAuxiliaryMaterialsActivity a = Robolectric.buildActivity(CheckAuxiliaryMaterialsActivity.class, in).setup().get();
        idleUntil(() -> text(a).contains("河沙"));
        ((ListView) a.findViewById(R.id.picker_list)).performItemClick(null, 1, 1);
        a.findViewById(R.id.all_operation_btn).performClick();
        // Confirming sets the result synchronously, so no wait is needed before reading it.
        assertEquals(5414, shadowOf(a).getResultCode());
        List<Material.AuxiliaryPurchaseMaterialList> picked = (List<Material.AuxiliaryPurchaseMaterialList>)
                shadowOf(a).getResultIntent().getSerializableExtra("mateScreens");
        assertEquals(1, picked.size());
        assertEquals(302, picked.get(0).id);
        assertEquals("河沙", picked.get(0).name);
    }
}
