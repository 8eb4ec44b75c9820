package com.mobile.cloudcubic.home.material.owner.meal.activity;

import com.mobile.cloudcubic.home.material.owner.meal_new.MealMaterialsReplaceListActivity;

/**
 * 描述:套餐材料更换：旧版套餐的选材更换列表，与新版的选材更换（等价、升级、降级材料各一页）同一页面；
 * 旧版更换详情完成后把本页一并关闭
 */
public class MealMaterialReplacementActivity extends MealMaterialsReplaceListActivity {
}
