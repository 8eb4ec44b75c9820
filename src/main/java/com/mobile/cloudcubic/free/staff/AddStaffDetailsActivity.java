/*
 * Read-only employee profile built on DetailRowsActivity: getUrl points at the userdetail action
 * for the memberId extra, and bind lays the reply out as header sections, label-value rows and
 * image groups. The edit action opens AddStaffEditActivity for the same memberId. A MemberDetails
 * broadcast makes the screen call load again; the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.home.customer.DetailRowsActivity;

/**
 * 员工详情（审批中的人员申请打开，extra：memberId）：只读显示员工资料，“编辑”进入编辑员工信息，
 * 编辑保存后（广播 MemberDetails）重新加载
 */
public class AddStaffDetailsActivity extends DetailRowsActivity {
    /**
     * Any MemberDetails broadcast reloads, whatever its extras.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("编辑");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter("MemberDetails"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected String getUrl() {
        // memberId defaults to 0 when the extra is missing.
        return "/newmobilehandle/InsideEmployee.ashx?action=userdetail&id=" + getIntent().getIntExtra("memberId", 0);
    }

    @Override
    protected void bind(JSONObject data) {
        addHeader("基本信息");
        // Each pair is label then JSON key; addRows looks the key up in data and shows the value
        // under the label.
        String[][] base = {{"姓名", "userName"}, {"工号", "code"}, {"性别", "sexStr"}, {"手机", "mobile"}, {"邮箱", "email"},
                {"学历", "education"}, {"身份证", "identityCard"}, {"出生日期", "birthday"}, {"婚姻", "marital"}, {"民族", "nation"},
                {"住址", "address"}, {"紧急联系人", "emergencyUser"}, {"紧急联系电话", "emergencyTelephone"}};
        addRows(data, base);
        addHeader("岗位信息");
        String[][] post = {{"部门", "departmentName"}, {"角色", "roleName"}, {"职称", "tradesinfoName"}, {"入职日期", "entryDate"},
                {"试用期", "trialStr"}, {"转正日期", "formalityDate"}, {"招聘来源", "recruitSource"}, {"登录账号", "loginAccounts"},
                {"账号状态", "isEnableStr"}};
        addRows(data, post);
        addRow("备注", data.getString("remark"));
        // Six attachment arrays are read in this order, each shown under the same attachment
        // label.
        String[] files = {"idcardPathRows", "vitaPathRows", "diplomaPathRows", "zigezhengPathRows", "laowuhetongPathRows", "otherPathRows"};
        for (String file : files) {
            JSONArray images = data.getJSONArray(file);
            addImages(images, "附件");
        }
    }

    private void addRows(JSONObject data, String[][] rows) {
        for (String[] row : rows) {
            // fastjson's getString gives null for a missing key; addRow receives it unchanged.
            addRow(row[0], data.getString(row[1]));
        }
    }

    @Override
    protected void onIntentClick(View view) {
        startActivity(new Intent(this, AddStaffEditActivity.class).putExtra("memberId", getIntent().getIntExtra("memberId", 0)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected String setTitleString() {
        return "员工详情";
    }
}
