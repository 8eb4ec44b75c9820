package com.mobile.cloudcubic.home.material;

/**
 * 描述:材料详情（与材料领料单的材料详情同一页面，按 data 中的 id 取材料）
 */
public class MaterialDetailsActivity extends MateCollectionDetailsActivity {
}
