/*
 * Turns a home-screen module identifier into navigation. One static method matches the identifier
 * against a fixed table of numeric codes and Chinese labels, and for most matches it starts one
 * Activity with extras built from the caller's title, client status and count arguments. It can
 * stop before any match: for an empty identifier, or, in one app pack type, when a
 * runtime-permission request returns true. A few branches do something else instead: send an HTTP
 * request whose answer goes back to the calling context, dial a service number, or show an alert.
 * Several branches set the shared static flag Utils.PROJECT_LEDGE to 1 when clientStatus is 1, and
 * some read company values from shared preferences, which needs the context to be an Activity.
 */
package com.mobile.cloudcubic.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.cloudcubic.customer_haier.user.self_alarm.SelfAlarmActivity;
import com.mobile.cloudcubic.customer_haier.user.self_organizing.CreateSelfOrganizingActivity;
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
import com.mobile.cloudcubic.home.analysisreport.statement.activity.CustomerStatementActivity;
import com.mobile.cloudcubic.home.board.AnalysisListActivity;
import com.mobile.cloudcubic.home.board.boss.BossBoardListActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.go_field.FieldPunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalHomeActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.MonitoringCenterActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.EquipmentMonitoringActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkReportHomeActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkTasksHomeActivity;
import com.mobile.cloudcubic.home.custom_report.CustomReportActivity;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActivity;
import com.mobile.cloudcubic.home.customer.bid.customer.AllBidCustomerListActivity;
import com.mobile.cloudcubic.home.customer.bid.project.ProjectArchivesActivity;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.design.DesignNeedToMeasureListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.design.DesignSchemeListActivity;
import com.mobile.cloudcubic.home.finance.DepositActivity;
import com.mobile.cloudcubic.home.finance.contractor.deposit.CooperativeUnitActivity;
import com.mobile.cloudcubic.home.finance.contractor.fund.FundListActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentListActivity;
import com.mobile.cloudcubic.home.finance.owner.deposit.ProjectListActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.FinancialFlowListActivity;
import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.MainMaterialSalesListActivity;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListActivity;
import com.mobile.cloudcubic.home.finance.supplier.apply.PaymentApplyListActivity;
import com.mobile.cloudcubic.home.finance_new.collection.activity.CollectionListNewActivity;
import com.mobile.cloudcubic.home.finance_new.invoicing.activity.InvoicingListNewActivity;
import com.mobile.cloudcubic.home.finance_new.payment.activity.PaymentListNewActivity;
import com.mobile.cloudcubic.home.finance_new.project_collection.activity.ProjectCollectionListNewActivity;
import com.mobile.cloudcubic.home.finance_new.project_payment.activity.ProjectPaymentListNewActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.material.MaterialCollectionBdActivity;
import com.mobile.cloudcubic.home.material.consume.ConsumptionListActivity;
import com.mobile.cloudcubic.home.material.equipment.AllEquipmentActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.LaborCostListNewActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.ProjectEarlyWarningActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.AcceptanceDispatchListActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.RepairListActivity;
import com.mobile.cloudcubic.home.project.standard.DecorationActivity;
import com.mobile.cloudcubic.home.project.workers.WorkManagementListActivity;
import com.mobile.cloudcubic.home.push.ProaZuanActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.home.push.decoration.DecoCompanyActivity;
import com.mobile.cloudcubic.home.push.house.HousingReActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsHomeActivity;
import com.mobile.cloudcubic.mine.CoherentUnitsActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 点击	根据模块ID进入相应的界面
 */
public class AllHomeIntentEntityUtils {

    /**
     * 点击	根据模块ID进入相应的界面
     */
    public static void goToIntent(final Context mContext, String moduleId, String title, int clientStatus,
                                  boolean isHome, int sttype) {
        // Both null and "" end the call here with no effect and no alert. The check has to come
        // before the switch, because a Java string switch on null throws NullPointerException.
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        // Only pack type 16 runs this permission gate; every other pack type goes straight to the
        // switch.
        if (ProjectDisUtils.getAppPackType()==16) {
            try {
                // The context is cast to Activity, and the request gets null and request code 1. A
                // true result ends the method before any screen opens; a false result lets
                // dispatch continue below.
                if (PermissionUtils.requestMultiPermissions((Activity) mContext,null,1)) {
                    return;
                }
            } catch (Exception e) {
                // A failure in the gate, including the ClassCastException from a Context that is
                // not an Activity, is only printed. The method then goes on to the switch as if
                // the gate had returned false.
                e.printStackTrace();
            }
        }
        // Matching is exact, case-sensitive string equality, so a module can be reached by its
        // numeric code or by its Chinese label, and each must match a case literally. Every
        // handled case returns right after its action. Only 在建项目 breaks out, and unmatched values
        // reach default.
        switch (moduleId) {
            case "1010100":
                // Same destination and extras as the 客户档案库 case below, so either identifier opens
                // the client archive list with the caller's title.
                mContext.startActivity(new Intent(mContext, ClientArchivesActivity.class).putExtra("title", title));//客户档案
                return;
            case "1010200":
                // Pack type 13 opens the create screen directly, with no title. Every other pack
                // type asks the server first and does not navigate from here.
                if (ProjectDisUtils.getAppPackType()==13){
                    mContext.startActivity(new Intent(mContext, CreateSelfOrganizingActivity.class));//创建自组织
                }else {
                    // The GET result goes back to the calling context under request code 5414, so
                    // mContext must implement HttpManagerIn, or the cast throws ClassCastException
                    // before any request is sent. The caller's title is appended to the query
                    // string as given.
                    HttpClientManager.getInstance().volleyRequest_GET("/newmobilehandle/checkPower.ashx?action=checkisaddqzmbyxclient&title=" + title, 5414, (HttpManagerIn) mContext);
                }
                return;
            case "1100600":
                mContext.startActivity(new Intent(mContext, BossBoardListActivity.class).putExtra("title", title)); //老板看板
                return;
            case "1100500":
                // This custom report case and most single-screen cases below pass the caller's
                // title as a top-level extra named title.
                mContext.startActivity(new Intent(mContext, CustomReportActivity.class).putExtra("title", title));
                return;
            case "1010600":
                mContext.startActivity(new Intent(mContext, AllBidCustomerListActivity.class).putExtra("title", title));//投标客户
                return;
            case "1010700":
                mContext.startActivity(new Intent(mContext, ProjectArchivesActivity.class).putExtra("title", title));//项目档案
                return;
            case "1070100"://全部客户
                // Many cases below open AllModularListActivity the same way: a Bundle stored under
                // the key data carries the title plus three labels under left, center and right.
                // Only this case also adds AddCustomertype = 0.
                Intent intent1070100 = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1070100 = new Bundle();
                bundle1070100.putString("title", title);
                bundle1070100.putString("left", "近一月客户");
                bundle1070100.putString("center", "近半年客户");
                bundle1070100.putString("right", "全部客户");
                bundle1070100.putInt("AddCustomertype", 0);
                intent1070100.putExtra("data", bundle1070100);
                mContext.startActivity(intent1070100);
                return;
            case "1070200"://添加客户
                // The add-customer screen gets only type = 0 inside the data bundle; the caller's
                // title is not passed.
                Intent intent1070200 = new Intent(mContext, AddCustomerActivity.class);
                Bundle bundle1070200 = new Bundle();
                bundle1070200.putInt("type", 0);
                intent1070200.putExtra("data", bundle1070200);
                mContext.startActivity(intent1070200);
                return;
            case "1070400"://全部项目
                // Project lists use the labels 近一月项目, 近半年项目 and 全部项目. This set recurs in many
                // cases below, while other cases use their own set, such as in-progress versus
                // completed projects.
                Intent intent1070400 = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1070400 = new Bundle();
                bundle1070400.putString("title", title);
                bundle1070400.putString("left", "近一月项目");
                bundle1070400.putString("center", "近半年项目");
                bundle1070400.putString("right", "全部项目");
                intent1070400.putExtra("data", bundle1070400);
                mContext.startActivity(intent1070400);
                return;
            case "1070300"://服务链
                mContext.startActivity(new Intent(mContext, ServiceChainActivity.class));
                return;
            case "合作单位"://合作单位
                // The partner-unit screen gets pageid = 2 and the title, both inside the data
                // bundle rather than as top-level extras.
                Intent intent合作单位 = new Intent(mContext, CoherentUnitsActivity.class);
                Bundle Bundle合作单位 = new Bundle();
                Bundle合作单位.putInt("pageid", 2);
                Bundle合作单位.putString("title", title);
                intent合作单位.putExtra("data", Bundle合作单位);
                mContext.startActivity(intent合作单位);
                return;
            case "龙虎榜单"://龙虎榜单
                mContext.startActivity(new Intent(mContext, ProaZuanActivity.class));
                return;
            case "装修公司"://装修公司
                mContext.startActivity(new Intent(mContext, DecoCompanyActivity.class));
                return;
            case "客服"://客服
                // No screen is opened here. The service phone number and its display name come
                // from Utils and are passed to the dial helper together with the context.
                DialPhoneConstants.getInstance().setDial(mContext, Utils.getServicePhoneNumber(), Utils.getServicePhoneNumberName());
                return;
            case "房圈"://房子的圈
                mContext.startActivity(new Intent(mContext, HousingReActivity.class));
                return;
            case "1010300"://我要建档
                mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class).putExtra("title", title));
                return;
            case "客户档案库"://已建档
                // Duplicates the 1010100 route, so changing one without the other makes the code
                // and the label open different screens.
                mContext.startActivity(new Intent(mContext, ClientArchivesActivity.class).putExtra("title", title));
                return;
            case "客户报备"://客户报备
                // Customer reports use same-day, last-week and all labels instead of the month,
                // half-year and all set used for projects.
                Intent intent = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("left", "当天报备");
                bundle.putString("center", "最近一周报备");
                bundle.putString("right", "全部报备");
                intent.putExtra("data", bundle);
                mContext.startActivity(intent);
                return;
            case "1010400"://我的客户
                mContext.startActivity(new Intent(mContext, MyClientActivity.class).putExtra("title", title));
                return;
            case "1060500"://sms短信
                mContext.startActivity(new Intent(mContext, SmsHomeActivity.class).putExtra("title", title));
                return;
            case "1040100"://统计查询考勤
                // Utils.PROJECT_LEDGE is a static field, so its value is shared beyond this call.
                // It is set to 1 before the screen starts only when clientStatus is 1, and this
                // method never sets it back. Any other clientStatus leaves whatever value was
                // there before, so an earlier call with clientStatus 1 still shows as 1.
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                mContext.startActivity(new Intent(mContext, PunchTheClockStatisticsActivity.class).putExtra("title", title));
                return;
            case "1040200"://外勤考勤
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                mContext.startActivity(new Intent(mContext, FieldPunchTheClockStatisticsActivity.class).putExtra("title", title));
                return;
            case "1040800"://工地签证
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                // For site visas, the data bundle carries title, id = 0 and num = 2, while
                // signoldnew = 1 goes in as a separate top-level extra. The receiving screen
                // therefore gets these values from two places.
                Intent intent104080 = new Intent(mContext, SignListActivity.class);
                Bundle bundle104080 = new Bundle();
                bundle104080.putString("title", title);
                bundle104080.putInt("id", 0);
                bundle104080.putInt("num", 2);
                intent104080.putExtra("data", bundle104080);
                intent104080.putExtra("signoldnew", 1);
                mContext.startActivity(intent104080);
                return;
            case "1020200"://设计待量房
                mContext.startActivity(new Intent(mContext, DesignNeedToMeasureListActivity.class).putExtra("title", title));
                return;
            case "1010500"://客户供需
                mContext.startActivity(new Intent(mContext, BillBoardActivity.class));
                return;
            case "应做方案"://应做方案
                // Builds the same extras as the 1020300 case below: the generic list with the
                // caller's title and the project label set.
                Intent intent1020100_ = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1020100_ = new Bundle();
                bundle1020100_.putString("title", title);
                bundle1020100_.putString("left", "近一月项目");
                bundle1020100_.putString("center", "近半年项目");
                bundle1020100_.putString("right", "全部项目");
                intent1020100_.putExtra("data", bundle1020100_);
                mContext.startActivity(intent1020100_);
                return;
            case "1020300":
                Intent intent1020300 = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1020300 = new Bundle();
                bundle1020300.putString("title", title);
                bundle1020300.putString("left", "近一月项目");
                bundle1020300.putString("center", "近半年项目");
                bundle1020300.putString("right", "全部项目");
                intent1020300.putExtra("data", bundle1020300);
                mContext.startActivity(intent1020300);
                return;
            case "1040400"://工作报告
                // choiseType is a 0/1 switch derived from sttype, and dataCount forwards sttype
                // unchanged. For example, sttype = 3 gives choiseType 1 and dataCount 3. sttype =
                // 0 or any negative value gives choiseType 0, with dataCount equal to that same
                // sttype.
                mContext.startActivity(new Intent(mContext, WorkReportHomeActivity.class)
                        .putExtra("title", title)
                        .putExtra("choiseType", sttype > 0 ? 1 : 0)
                        .putExtra("dataCount", sttype));
                return;
            case "1100400"://工作任务
                // Uses the same extras and the same sttype derivation as the work report case
                // above, sent to the task screen instead.
                mContext.startActivity(new Intent(mContext, WorkTasksHomeActivity.class).putExtra("title", title).putExtra("choiseType", sttype > 0 ? 1 : 0).putExtra("dataCount", sttype));
                return;
            case "1040700"://现场视频监控
                // Video monitoring and equipment monitoring each take only the title.
                mContext.startActivity(new Intent(mContext, MonitoringCenterActivity.class).putExtra("title", title));
                return;
            case "1040900"://设备监控
                mContext.startActivity(new Intent(mContext, EquipmentMonitoringActivity.class).putExtra("title", title));
                return;
            case "1030200"://工长管理
                // Uses the same clientStatus == 1 rule for the shared PROJECT_LEDGE flag as the
                // attendance cases above, before the foreman list opens.
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                mContext.startActivity(new Intent(mContext, WorkManagementListActivity.class).putExtra("title", title));
                return;
            case "1030501"://验收调派
                mContext.startActivity(new Intent(mContext, AcceptanceDispatchListActivity.class).putExtra("title", title));
                return;
            case "1030100"://我的工地
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class).putExtra("title", title));
                return;
            case "1030601"://施工预警
                mContext.startActivity(new Intent(mContext, ProjectEarlyWarningActivity.class).putExtra("title", title));
                return;
            case "1020100"://设计阶段
                mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class).putExtra("title", title));
                return;
            // Three labels fall through to one branch, so 施工进度, 工地评分 and 在线验收 all open the same
            // generic list with the same extras. Only the caller's title tells them apart.
            case "施工进度"://施工进度
            case "工地评分"://工地评分
            case "在线验收"://在线验收
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                Intent intent1030400 = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1030400 = new Bundle();
                bundle1030400.putString("title", title);
                bundle1030400.putString("left", "近一月项目");
                bundle1030400.putString("center", "近半年项目");
                bundle1030400.putString("right", "全部项目");
                intent1030400.putExtra("data", bundle1030400);
                mContext.startActivity(intent1030400);
                return;
            case "工地签到"://工地签到
                // Unlike most project lists, site sign-in uses in-progress, completed and all
                // project labels, and it also follows the PROJECT_LEDGE rule.
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                Intent intent工地签到 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle工地签到 = new Bundle();
                Bundle工地签到.putString("title", title);
                Bundle工地签到.putString("left", "在建项目");
                Bundle工地签到.putString("center", "完工项目");
                Bundle工地签到.putString("right", "全部项目");
                intent工地签到.putExtra("data", Bundle工地签到);
                mContext.startActivity(intent工地签到);
                return;
            // break leaves the switch and the method then ends. This label does nothing and,
            // unlike default, shows no alert even when isHome is true.
            case "在建项目"://在建项目不做处理
                break;
            case "工地交流"://工地交流
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                Intent intent1030500 = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1030500 = new Bundle();
                bundle1030500.putString("title", title);
                bundle1030500.putString("left", "近一月项目");
                bundle1030500.putString("center", "近半年项目");
                bundle1030500.putString("right", "全部项目");
                intent1030500.putExtra("data", bundle1030500);
                mContext.startActivity(intent1030500);
                return;
            case "巡检奖罚"://巡检奖罚
                Intent intent1030601 = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1030601 = new Bundle();
                bundle1030601.putString("title", title);
                bundle1030601.putString("left", "近一月项目");
                bundle1030601.putString("center", "近半年项目");
                bundle1030601.putString("right", "全部项目");
                intent1030601.putExtra("data", bundle1030601);
                mContext.startActivity(intent1030601);
                return;
            case "1030300"://选择合适的标准
                mContext.startActivity(new Intent(mContext, DecorationActivity.class));//选择合适的标准
                return;
            case "1040300"://审批
                // Approval forwards sttype as dataCount but sends no title and no choiseType.
                mContext.startActivity(new Intent(mContext, ApprovalHomeActivity.class).putExtra("dataCount", sttype));
                return;
            case "1100100"://运营分析
                // 1100100 and 1100200 both open AnalysisListActivity with the title. Only the type
                // extra differs: 2 here and 1 in the 1100200 case.
                Intent intent110010 = new Intent(mContext, AnalysisListActivity.class);
                intent110010.putExtra("title", title);
                intent110010.putExtra("type", 2);
                mContext.startActivity(intent110010);
                return;
            case "利润分析"://利润分析
                // Shows a not-yet-available alert instead of navigating; 资金分析 below does the same.
                DialogBox.alert(mContext, "暂未开放");
                return;
            case "1100200"://运营分析
                Intent intent110020 = new Intent(mContext, AnalysisListActivity.class);
                intent110020.putExtra("title", title);
                intent110020.putExtra("type", 1);
                mContext.startActivity(intent110020);
                return;
            case "资金分析"://资金分析
                DialogBox.alert(mContext, "暂未开放");
                return;
            case "设计方案"://设计方案
                // The title extra is the fixed label 设计方案, not the caller's title argument.
                Intent intent1040900 = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1040900 = new Bundle();
                bundle1040900.putString("title", "设计方案");
                bundle1040900.putString("left", "近一月项目");
                bundle1040900.putString("center", "近半年项目");
                bundle1040900.putString("right", "全部项目");
                intent1040900.putExtra("data", bundle1040900);
                mContext.startActivity(intent1040900);
                return;
            case "方案设计"://方案设计
                // Opens the scheme list with no extras at all.
                mContext.startActivity(new Intent(mContext, DesignSchemeListActivity.class));//方案设计
                return;
            case "1080400"://资金管理
                // Fund management follows the PROJECT_LEDGE rule of the project cases before it
                // opens the generic list with project labels.
                if (clientStatus == 1) {
                    Utils.PROJECT_LEDGE = 1;
                }
                Intent intent资金管理 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle资金管理 = new Bundle();
                Bundle资金管理.putString("title", title);
                Bundle资金管理.putString("left", "近一月项目");
                Bundle资金管理.putString("center", "近半年项目");
                Bundle资金管理.putString("right", "全部项目");
                intent资金管理.putExtra("data", Bundle资金管理);
                mContext.startActivity(intent资金管理);
                return;
            case "1080100"://报销单
                // Expense claims here and loan slips in 1080200 open the generic list with project
                // labels but never touch PROJECT_LEDGE, unlike 1080400.
                Intent intent报销单 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle报销单 = new Bundle();
                Bundle报销单.putString("title", title);
                Bundle报销单.putString("left", "近一月项目");
                Bundle报销单.putString("center", "近半年项目");
                Bundle报销单.putString("right", "全部项目");
                intent报销单.putExtra("data", Bundle报销单);
                mContext.startActivity(intent报销单);
                return;
            case "1080200"://借款单
                Intent intent借款单 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle借款单 = new Bundle();
                Bundle借款单.putString("title", title);
                Bundle借款单.putString("left", "近一月项目");
                Bundle借款单.putString("center", "近半年项目");
                Bundle借款单.putString("right", "全部项目");
                intent借款单.putExtra("data", Bundle借款单);
                mContext.startActivity(intent借款单);
                return;
            case "1080300"://材料进出单
                // The title goes in as a top-level extra, while num = 2 goes inside the data
                // bundle, so the receiving screen reads these two values from different places.
                Intent intent材料进出单 = new Intent(mContext, MaterialCollectionBdActivity.class);
                intent材料进出单.putExtra("title", title);
                Bundle Bundle材料进出单 = new Bundle();
                Bundle材料进出单.putInt("num", 2);
                intent材料进出单.putExtra("data", Bundle材料进出单);
                mContext.startActivity(intent材料进出单);
                return;
            case "1080600"://消耗列表
                // The consumption list starts with no extras, like the 1070300, 1090600 and
                // 1080500 cases.
                mContext.startActivity(new Intent(mContext, ConsumptionListActivity.class));
                return;
            case "1080700"://人工费用单
                mContext.startActivity(new Intent(mContext, LaborCostListNewActivity.class).putExtra("title", title));
                return;
            case "甲供材料"://甲供材料
                Intent intent甲供材料 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle甲供材料 = new Bundle();
                Bundle甲供材料.putString("title", title);
                Bundle甲供材料.putString("left", "近一月项目");
                Bundle甲供材料.putString("center", "近半年项目");
                Bundle甲供材料.putString("right", "全部项目");
                intent甲供材料.putExtra("data", Bundle甲供材料);
                mContext.startActivity(intent甲供材料);
                return;
            case "业务提成"://业务提成
                Intent intent业务提成 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle业务提成 = new Bundle();
                Bundle业务提成.putString("title", title);
                Bundle业务提成.putString("left", "近一月项目");
                Bundle业务提成.putString("center", "近半年项目");
                Bundle业务提成.putString("right", "全部项目");
                intent业务提成.putExtra("data", Bundle业务提成);
                mContext.startActivity(intent业务提成);
                return;
            case "1070500"://交易流水
                // Transaction flow uses all, income and expense labels rather than time or
                // project-state labels.
                Intent intent1070500 = new Intent(mContext, AllModularListActivity.class);
                Bundle bundle1070500 = new Bundle();
                bundle1070500.putString("title", title);
                bundle1070500.putString("left", "全部");
                bundle1070500.putString("center", "收入");
                bundle1070500.putString("right", "支出");
                intent1070500.putExtra("data", bundle1070500);
                mContext.startActivity(intent1070500);
                return;
            case "1090100"://项目收款
                // Project collections use in-progress, completed and all labels; 项目备用金 and 1090300
                // below build the same extras.
                Intent intent项目收款 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle项目收款 = new Bundle();
                Bundle项目收款.putString("title", title);
                Bundle项目收款.putString("left", "在建项目");
                Bundle项目收款.putString("center", "完工项目");
                Bundle项目收款.putString("right", "全部项目");
                intent项目收款.putExtra("data", Bundle项目收款);
                mContext.startActivity(intent项目收款);
                return;
            case "1090200"://收款
                // Collections split projects into unprocessed, processed and all.
                Intent intent收款 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle收款 = new Bundle();
                Bundle收款.putString("title", title);
                Bundle收款.putString("left", "未处理项目");
                Bundle收款.putString("center", "已处理项目");
                Bundle收款.putString("right", "全部项目");
                intent收款.putExtra("data", Bundle收款);
                mContext.startActivity(intent收款);
                return;
            case "项目备用金"://项目备用金
                Intent intent预估毛利 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle预估毛利 = new Bundle();
                Bundle预估毛利.putString("title", title);
                Bundle预估毛利.putString("left", "在建项目");
                Bundle预估毛利.putString("center", "完工项目");
                Bundle预估毛利.putString("right", "全部项目");
                intent预估毛利.putExtra("data", Bundle预估毛利);
                mContext.startActivity(intent预估毛利);
                return;
            case "1090300"://预估毛利
                Intent intent1090300 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle1090300 = new Bundle();
                Bundle1090300.putString("title", title);
                Bundle1090300.putString("left", "在建项目");
                Bundle1090300.putString("center", "完工项目");
                Bundle1090300.putString("right", "全部项目");
                intent1090300.putExtra("data", Bundle1090300);
                mContext.startActivity(intent1090300);
                return;
            case "1090400"://合同额度
                // Contract amounts split projects into confirmed, unconfirmed and all.
                Intent intent合同额度 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle合同额度 = new Bundle();
                Bundle合同额度.putString("title", title);
                Bundle合同额度.putString("left", "已确认项目");
                Bundle合同额度.putString("center", "未确认项目");
                Bundle合同额度.putString("right", "全部项目");
                intent合同额度.putExtra("data", Bundle合同额度);
                mContext.startActivity(intent合同额度);
                return;
            case "1090500"://保修金
                // Warranty deposits separate projects still under warranty from those past it,
                // plus all projects.
                Intent intent保修金 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle保修金 = new Bundle();
                Bundle保修金.putString("title", title);
                Bundle保修金.putString("left", "保期项目");
                Bundle保修金.putString("center", "过保项目");
                Bundle保修金.putString("right", "全部项目");
                intent保修金.putExtra("data", Bundle保修金);
                mContext.startActivity(intent保修金);
                return;
            case "1090600"://押金
                // The deposit screen starts without a title or any other extra.
                mContext.startActivity(new Intent(mContext, DepositActivity.class));
                return;
            case "1090700"://流水
                // The flow list uses month, half-year and all labels for flow records.
                Intent intent流水 = new Intent(mContext, AllModularListActivity.class);
                Bundle Bundle流水 = new Bundle();
                Bundle流水.putString("title", title);
                Bundle流水.putString("left", "近一月流水");
                Bundle流水.putString("center", "近半年流水");
                Bundle流水.putString("right", "全部流水");
                intent流水.putExtra("data", Bundle流水);
                mContext.startActivity(intent流水);
                return;
            case "1040500"://信息投递
                mContext.startActivity(new Intent(mContext, InformationDeliveryActivity.class).putExtra("title", title));
                return;
            case "1040600"://单据审核
                // The company code is read from base shared preferences under
                // permission_params_companycode. The cast means mContext must be an Activity here,
                // or this throws ClassCastException.
                mContext.startActivity(new Intent(mContext, DocumentCheckActivity.class).putExtra("title", title).putExtra("mCompanyCode", SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "permission_params_companycode")));
                return;
            case "1050100"://员工管理
                Intent intent1050100 = new Intent(mContext, EmployeeActivity.class).putExtra("title", title);
                // The employee screen gets the stored permission_params_isShowApplyUserList value
                // under the extra key isShowApplyUserlist. Here too the context must be an
                // Activity.
                intent1050100.putExtra("isShowApplyUserlist", SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "permission_params_isShowApplyUserList"));
                mContext.startActivity(intent1050100);
                return;
            case "1050200"://项目经理管理
                mContext.startActivity(new Intent(mContext, ProjectManagerActivity.class).putExtra("title", title));
                return;
            case "1050300"://工人管理
                mContext.startActivity(new Intent(mContext, WorkerManagerActivity.class).putExtra("title", title));
                return;
            case "1050400"://部门管理
                mContext.startActivity(new Intent(mContext, DepartmentManagementActivity.class).putExtra("title", title));
                return;
            case "1060100"://进度模板
                mContext.startActivity(new Intent(mContext, ProgressTemplateSetActivity.class).putExtra("title", title));
                return;
            case "1050500"://组织管理
            // 1050500 and 1060200 fall through to one branch. Both open the framework screen with
            // the stored company group id as typeId and the company id as companyId, each read
            // from preferences through an Activity cast.
            case "1060200"://组织架构
                Intent intent1050500 = new Intent(mContext, FrameWorkActivity.class).putExtra("title", title);
                intent1050500.putExtra("typeId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companygroupid"));
                intent1050500.putExtra("companyId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companyid"));
                mContext.startActivity(intent1050500);
                return;
            case "1060300"://流程设置
                Intent intent1060300 = new Intent(mContext, ProcessSettingActivity.class).putExtra("title", title);
                // Process settings need only the group id, passed as groupId from the same
                // preference used for typeId above.
                intent1060300.putExtra("groupId", SharePreferencesUtils.getBasePreferencesInteger((Activity) mContext, "permission_params_companygroupid"));
                mContext.startActivity(intent1060300);
                return;
            case "1060400"://角色权限
                mContext.startActivity(new Intent(mContext, RoleAuthorizeManageActivity.class).putExtra("title", title));
                return;
            case "1100300"://客户对账
                mContext.startActivity(new Intent(mContext, CustomerStatementActivity.class).putExtra("title", title));
                return;
            case "1090800"://项目付款
                // The finance_new screens in these cases all take only the title.
                mContext.startActivity(new Intent(mContext, ProjectPaymentListNewActivity.class).putExtra("title", title));
                return;
            case "1091800"://支出
                mContext.startActivity(new Intent(mContext, PaymentListNewActivity.class).putExtra("title", title));
                return;
            case "1091600"://项目收款
                mContext.startActivity(new Intent(mContext, ProjectCollectionListNewActivity.class).putExtra("title", title));
                return;
            case "1091700"://收入
                mContext.startActivity(new Intent(mContext, CollectionListNewActivity.class).putExtra("title", title));
                return;
            case "1091701"://开票
                // Two cases carry the 开票 comment but go to different screens: 1091701 opens
                // InvoicingListNewActivity, and 1091000 below opens TicketOpeningListActivity.
                mContext.startActivity(new Intent(mContext, InvoicingListNewActivity.class).putExtra("title", title));
                return;
            case "1091400"://费用台账
                mContext.startActivity(new Intent(mContext, ProjectListActivity.class).putExtra("title", title));
                return;
            case "1091100"://财务流水
                mContext.startActivity(new Intent(mContext, FinancialFlowListActivity.class).putExtra("title", title));
                return;
            case "1091000"://开票
                mContext.startActivity(new Intent(mContext, TicketOpeningListActivity.class).putExtra("title", title));
                return;
            case "1091500"://主材销售
                mContext.startActivity(new Intent(mContext, MainMaterialSalesListActivity.class).putExtra("title", title));
                return;
            case "1090900"://人工付款
                // The labor payment, partner unit and fund account screens likewise take only the
                // title.
                mContext.startActivity(new Intent(mContext, LaborPaymentListActivity.class).putExtra("title", title));
                return;
            case "1091200"://往来单位
                mContext.startActivity(new Intent(mContext, CooperativeUnitActivity.class).putExtra("title", title));
                return;
            case "1091300"://资金账户
                mContext.startActivity(new Intent(mContext, FundListActivity.class).putExtra("title", title));
                return;
            case "10900"://付款申请
                // This key has five digits, unlike the seven-digit codes around it. Matching is
                // literal, so only the exact string 10900 reaches this screen.
                mContext.startActivity(new Intent(mContext, PaymentApplyListActivity.class).putExtra("title", title));
                return;
            case "1030400":
                // The alarm screen opens with no extras, so the caller's title is dropped.
                mContext.startActivity(new Intent(mContext, SelfAlarmActivity.class));
                return;
            case "1030401":
                // The report screen opens in a fixed mode: title 日程例会, isRegular = 1, projectId =
                // 0 and tabIndex = 0. The caller's title is ignored.
                mContext.startActivity(new Intent(mContext, ReportHomeActivity.class).putExtra("title", "日程例会").putExtra("isRegular", 1).putExtra("projectId", 0).putExtra("projectName", "").putExtra("tabIndex", 0));
                return;
            case "1080500":
                mContext.startActivity(new Intent(mContext, AllEquipmentActivity.class));
                return;
            case "1030701":
                mContext.startActivity(new Intent(mContext, RepairListActivity.class).putExtra("title", title));
                return;
            default:
                // Unknown identifiers show a removed-or-replaced notice only when isHome is true.
                // From other callers they are ignored with no feedback.
                if (isHome)
                    DialogBox.alert(mContext, "该模块已被移除或已替换，请到全部应用中重新管理!");
                return;
        }
    }

}
