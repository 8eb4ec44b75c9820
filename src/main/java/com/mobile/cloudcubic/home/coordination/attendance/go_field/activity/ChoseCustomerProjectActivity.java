package com.mobile.cloudcubic.home.coordination.attendance.go_field.activity;

import com.mobile.cloudcubic.home.coordination.process.ChoseProjectActivity;

/**
 * 外勤签到选择客户/项目，与选择项目相同（以 5414 返回 projectId、projectName）
 */
public class ChoseCustomerProjectActivity extends ChoseProjectActivity {
}
