/*
 * Reuses the package material detail screen unchanged except for the title it reports.
 */
package com.mobile.cloudcubic.home.material.owner.meal_new;

/**
 * 描述:套餐材料确认：套餐标配中确认一项材料（projectId、regionmaterilid、stage、selectIndex、typeNumber、id）。
 * 与套餐材料详情同一页面：按 getpackageregiondetail 显示材料，填实际数量后确认（typeNumber 2 为已确认处的修改），
 * 成功后通知所在页签刷新
 */
public class StandardMealConfirmDetailActivity extends StandardMealDetailActivity {

    @Override
    protected String setTitleString() {
        return "材料确认";
    }
}
