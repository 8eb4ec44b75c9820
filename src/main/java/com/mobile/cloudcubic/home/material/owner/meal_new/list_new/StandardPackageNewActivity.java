/*
 * A variant of the standard package screen that requests its list with isBigcategory=1 and builds
 * every page as a category page. Pages report the region picked inside them through
 * current_marking, which arrives at onRegionChosen. currentRegionId then prefers that region when
 * adding materials or scanning.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new.list_new;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mobile.cloudcubic.home.material.owner.meal_new.StandardPackageActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.fragment.StandardMarkingNewFragment;
import com.mobile.cloudcubic.widget.entity.EnhanceTab;

/**
 * 描述:标准套餐页面（按材料大类）：选材阶段 isBigcategory 为 1 时打开，每个材料大类一页
 * （StandardMarkingNewFragment，页内再按区域筛选），其余与标准套餐页相同
 */
public class StandardPackageNewActivity extends StandardPackageActivity {

    private int chosenRegionId;

    @Override
    protected String regionUrl() {
        return super.regionUrl() + "&isBigcategory=1";
    }

    @Override
    protected Fragment createPage(int index, EnhanceTab tab) {
        // Unlike the parent, status is not passed and isclStage is ignored.
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", tab.id);
        bundle.putInt("stage", stageId);
        bundle.putInt("index", index);
        bundle.putInt("isPackageIn", isPackageIn);
        StandardMarkingNewFragment page = new StandardMarkingNewFragment();
        page.setArguments(bundle);
        return page;
    }

    @Override
    protected void onRegionChosen(int regionId) {
        chosenRegionId = regionId;
    }

    @Override
    protected int currentRegionId() {
        // Falls back to the current tab id until a page has reported a positive region.
        return chosenRegionId > 0 ? chosenRegionId : super.currentRegionId();
    }
}
