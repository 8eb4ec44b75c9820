/*
 * Turns a numeric module id into the screen to open, and starts that activity from the given
 * Context with the extras that screen is given. Ids 1 to 32 each have a branch. Ids 2, 9, 10 and
 * 26 first ask Utils.getPermission about the main role key, and show an alert instead of opening.
 * Ids 6, 7, 9 and 10 set the shared static Utils.PROJECT_LEDGE to 1 when clientStatus is 1. Ids 7,
 * 25, 28 and 29 all open AllModularListActivity, with a Bundle named data holding the title and
 * three label strings. Any other id opens nothing, and shows an alert only when isHome is true.
 */
package com.mobile.cloudcubic.fragment.decoration.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.free.staff.worker.WorkerManagerActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateSetActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.MonitoringCenterActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActivity;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedAddActivity;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.design.DesignNeedToMeasureListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * Holds only the static goToIntent and no state of its own.
 */
public class IntentEntity {
    /**
     * 根据模块id跳转到对应页面
     *
     * @param mContext
     * @param ids          模块id
     * @param title        页面标题
     * @param clientStatus 为1时设置Utils.PROJECT_LEDGE
     * @param isHome       未知模块时是否提示
     */
    public static void goToIntent(final Context mContext, int ids, String title, int clientStatus, boolean isHome) {
        // The chain is checked in order and at most one branch runs. Ids of 0 and below end in the
        // final else, like any id above 32.
        if (ids == 1) {
            mContext.startActivity(new Intent(mContext, ClientArchivesActivity.class));
        } else if (ids == 2) {
            // When getPermission returns true for this key, the method alerts and returns before
            // any activity starts. The cast means mContext must be an Activity on this path.
            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                DialogBox.alert(mContext, "暂无身份，无法录入客户！");
                return;
            }
            // Here type 2 is passed as a plain extra, while id 26 puts its type inside the data
            // Bundle.
            Intent addintent = new Intent(mContext, CustomerDefinedAddActivity.class);
            addintent.putExtra("type", 2);
            mContext.startActivity(addintent);
        } else if (ids == 3) {
            mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class));
        } else if (ids == 4) {
            mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class));
        } else if (ids == 5) {
            mContext.startActivity(new Intent(mContext, DesignNeedToMeasureListActivity.class));
        } else if (ids == 6) {
            if (clientStatus == 1) {
                // This method only ever sets the flag to 1 and never resets it. Once a branch sets
                // it, it stays 1 for later screens unless other code changes it.
                Utils.PROJECT_LEDGE = 1;
            }
            mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class).putExtra("title", title));
        } else if (ids == 7) {
            if (clientStatus == 1) {
                Utils.PROJECT_LEDGE = 1;
            }
            // The left, center and right strings are sent inside the data Bundle together with the
            // title. Ids 25, 28 and 29 send the same shape to the same screen with other strings.
            Intent intent = new Intent(mContext, AllModularListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("left", "未派工");
            bundle.putString("center", "未接工");
            bundle.putString("right", "已接工");
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
        } else if (ids == 8) {// 装修进度
            mContext.startActivity(new Intent(mContext, DecorationActivity.class));
        } else if (ids == 9) { // 我的考勤
            // The permission check comes before the PROJECT_LEDGE update, so a refused call leaves
            // the flag untouched.
            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                DialogBox.alert(mContext, "暂无身份，无法签到！");
                return;
            }
            if (clientStatus == 1) {
                Utils.PROJECT_LEDGE = 1;
            }
            mContext.startActivity(new Intent(mContext, PunchTheClockStatisticsActivity.class).putExtra("title", title));
        } else if (ids == 10) { // 签到
            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                DialogBox.alert(mContext, "暂无身份，无法签到！");
                return;
            }
            if (clientStatus == 1) {
                Utils.PROJECT_LEDGE = 1;
            }
            // isInner 0 is set only in this branch. Id 32 opens the same screen with signoldnew 1
            // instead, and skips both the permission check and the flag.
            Intent signecext = new Intent(mContext, SignListActivity.class);
            signecext.putExtra("isInner", 0);
            Bundle bun = new Bundle();
            bun.putString("title",title);
            bun.putInt("id", 0);
            bun.putInt("num", 2);
            signecext.putExtra("data", bun);
            mContext.startActivity(signecext);
        } else if (ids == 11) {  // 审批中心
            mContext.startActivity(new Intent(mContext, ApprovalActivity.class));
        } else if (ids == 12) {
            mContext.startActivity(new Intent(mContext, WorkReportHomeActivity.class));
        } else if (ids == 13) {
            mContext.startActivity(new Intent(mContext, InformationDeliveryActivity.class));
        } else if (ids == 14) {  //文档
            // Passes the company code string read from base preferences. The cast requires an
            // Activity.
            mContext.startActivity(new Intent(mContext, DocumentCheckActivity.class).putExtra("mCompanyCode", SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "permission_params_companycode")));
        } else if (ids == 15) {
            Intent members = new Intent(mContext, EmployeeActivity.class);
            // The value is read as a string from base preferences and passed on unchanged under
            // isShowApplyUserlist.
            members.putExtra("isShowApplyUserlist", SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "permission_params_isShowApplyUserList"));
            mContext.startActivity(members);
        } else if (ids == 16) {
            mContext.startActivity(new Intent(mContext, ProjectManagerActivity.class));
        } else if (ids == 17) {   //班组
            mContext.startActivity(new Intent(mContext, WorkerManagerActivity.class));
        } else if (ids == 18) {
            mContext.startActivity(new Intent(mContext, DepartmentManagementActivity.class));
        } else if (ids == 19) {
            mContext.startActivity(new Intent(mContext, ProgressTemplateSetActivity.class));
        } else if (ids == 20) {  //组织架构
            Intent intents = new Intent(mContext, FrameWorkActivity.class);
            // The company group id and company id are read as integers from base preferences. Id
            // 21 passes the same group id under the key groupId.
            intents.putExtra("typeId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companygroupid"));
            intents.putExtra("companyId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companyid"));
            mContext.startActivity(intents);
        } else if (ids == 21) {  //审批流程
            Intent intents = new Intent(mContext, ProcessSettingActivity.class);
            intents.putExtra("groupId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companygroupid"));
            mContext.startActivity(intents);
        } else if (ids == 22) {  //角色授权
            mContext.startActivity(new Intent(mContext, RoleAuthorizeManageActivity.class));
        } else if (ids == 23) {
            mContext.startActivity(new Intent(mContext, MyClientActivity.class));
        } else if (ids == 24) {  //视频监控
            mContext.startActivity(new Intent(mContext, MonitoringCenterActivity.class));
        } else if (ids == 25) {  //全部客户
            Intent intents = new Intent(mContext, AllModularListActivity.class);
            Bundle bundles = new Bundle();
            bundles.putString("title", title);
            bundles.putString("left", "近一月客户");
            bundles.putString("center", "近半年客户");
            bundles.putString("right", "全部客户");
            // AddCustomertype 0 is added only for this list. Ids 28 and 29 send the same
            // three-string shape without it.
            bundles.putInt("AddCustomertype", 0);
            intents.putExtra("data", bundles);
            mContext.startActivity(intents);
        } else if (ids == 26) {   //新增客户
            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                DialogBox.alert(mContext, "暂无身份，无法录入客户！");
                return;
            }
            Intent intent = new Intent(mContext, AddCustomerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            // Unlike id 2, the type goes inside the data Bundle, and its value is 0 rather than 2.
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
        } else if (ids == 27) {
            mContext.startActivity(new Intent(mContext, ServiceChainActivity.class));
        } else if (ids == 28) { // 项目管理
            Intent intents = new Intent(mContext, AllModularListActivity.class);
            Bundle bundles = new Bundle();
            bundles.putString("title", title);
            bundles.putString("left", "近一月项目");
            bundles.putString("center", "近半年项目");
            bundles.putString("right", "全部项目");
            intents.putExtra("data", bundles);
            mContext.startActivity(intents);
        } else if (ids == 29) { // 财务统计
            Intent intents = new Intent(mContext, AllModularListActivity.class);
            Bundle bundles = new Bundle();
            bundles.putString("title", title);
            bundles.putString("left", "全部");
            bundles.putString("center", "收入");
            bundles.putString("right", "支出");
            intents.putExtra("data", bundles);
            mContext.startActivity(intents);
        } else if (ids == 30) { // 公告
            mContext.startActivity(new Intent(mContext, BillBoardActivity.class));
        } else if (ids == 31) { // 短信
            mContext.startActivity(new Intent(mContext, SmsHomeActivity.class));
        } else if (ids == 32) { // 签到 老版本签到
            // Shares the title, id and num values with id 10, but has no permission check and
            // never touches PROJECT_LEDGE.
            Intent signecext = new Intent(mContext, SignListActivity.class);
            Bundle bun = new Bundle();
            bun.putString("title",title);
            bun.putInt("id", 0);
            bun.putInt("num", 2);
            signecext.putExtra("data", bun);
            signecext.putExtra("signoldnew", 1);
            mContext.startActivity(signecext);
        } else {
            // With isHome false, an unknown id is ignored silently and the caller sees no effect.
            if (isHome) {
                DialogBox.alert(mContext, "该模块已被移除或已替换，请到全部应用中重新管理!");
            }
        }
    }

}
