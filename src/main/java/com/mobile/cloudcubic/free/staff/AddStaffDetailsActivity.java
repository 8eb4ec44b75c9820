package com.mobile.cloudcubic.free.staff;

/**
 * 员工详情（extra：memberId），与编辑员工信息为同一页面
 */
public class AddStaffDetailsActivity extends AddStaffEditActivity {
}
