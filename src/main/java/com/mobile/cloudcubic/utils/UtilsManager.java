/*
 * Turns notification type codes, decimal strings from "10000" to "10050", into a display name, an
 * icon path, a per-type message list screen and, for a single notification, a detail screen.
 * Detail routing reads the notification's url field. That field is mostly an &-separated list of
 * key=value parts in a fixed order per type; a few types use commas, pipes or fixed keywords
 * instead. The routing code strips the key prefixes and copies the values into Intent extras, or
 * into a Bundle stored under "data". The routing methods share one return convention: false once a
 * code and url were taken by a branch, true when nothing matched. getIsIntentDetails answers that
 * question ahead of time without opening anything, while getIntentDetails also starts a background
 * project-name request before it navigates. Three report-like codes share _getReportIntent, and
 * every member is static with no fields, so calls can come in any order.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MesNotificaClassDetailsActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.TodayPlanActivity;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsNewActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.JobDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.news.WorkTasksHomeActivity;
import com.mobile.cloudcubic.home.customer.AllChangeOrderListActivity;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDefineDetailsNewActivity;
import com.mobile.cloudcubic.home.customer.addcustom.news.CustomerDynamicListActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.EditMeasureDetailActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.equipment.purchase.PurchaseDeviceListActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.news.WorkerCostDetailNewActivity;
import com.mobile.cloudcubic.home.material.picking.PickingMaterialListActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.AcceptanceDispatchDetailsActivity;
import com.mobile.cloudcubic.home.project.accep_dispatch.InspectionDispatchDetailsActivity;
import com.mobile.cloudcubic.home.project.change.OwnerChangeConfirmDetailsActivity;
import com.mobile.cloudcubic.home.project.change.ProjectChangeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.AcceptanceFollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAcceptanceListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.delay.DelayNewDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.nailsupply.NailSupplyDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.news.SinglePlanOrNodeProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.PurchaseOrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.repair.TaskNodeDetailsPagerActivity;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.DistributionDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic_new.ProjectSummaryNewActivity;
import com.mobile.cloudcubic.home.project.inspection.DisCipDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.workers.WorkManagementListActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
import com.mobile.cloudcubic.im.WebNewsDynamicActivity;
import com.mobile.cloudcubic.im.newchat.activity.GroupNotifyActivity;
import com.mobile.cloudcubic.im.newchat.activity.NewFriendActivity;
import com.mobile.cloudcubic.im.notice_module.DynamicStatisticsActivity;
import com.mobile.cloudcubic.mine.JiiBankaActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintDetailActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.service.ServiceComplaintDetailActivity;
import com.mobile.cloudcubic.mine.workorder.news.WorkOrderDetailsActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

/**
 * 页面跳转工具类
 */
public class UtilsManager {

    /**
     * 判断是否能跳到详情页面
     */
    public static boolean getIsIntentDetails(Context mContext,String targetId,int id,String url,String companyCode) {
        // Checks only the code and the url text and opens nothing. It returns false for the codes
        // and url values matched below and true for everything else, and every code it accepts has
        // its own branch in getIntentDetails. A null code is true at once, before the url is
        // looked at.
        if(targetId==null){
            return true;
        }else if(targetId.equals("10043")){
            return false;
        }else if(url != null){
            // An empty url carries nothing to route by, so the answer is true for every code that
            // reaches this point.
            if(url.equals("")){
                return true;
            }
            // Codes in this list are false for any non-empty url. For example, "10025" with
            // "delayId=3&projectid=7" is false here, while an unlisted code such as "10005" falls
            // through to the final true.
            if(targetId.equals("10000")||targetId.equals("10001")||targetId.equals("10002")
                    ||targetId.equals("10003")||targetId.equals("10006")||targetId.equals("10004")
                    ||targetId.equals("10009")||targetId.equals("10014")||targetId.equals("10015")
                    ||targetId.equals("10021")||targetId.equals("10022")||targetId.equals("10023")
                    ||targetId.equals("10024")||targetId.equals("10025")||targetId.equals("10026")
                    ||targetId.equals("10028")||targetId.equals("10029")||targetId.equals("10030")
                    ||targetId.equals("10033")||targetId.equals("10034")||targetId.equals("10035")
                    ||targetId.equals("10036")||targetId.equals("10037")||targetId.equals("10038")
                    ||targetId.equals("10040")||targetId.equals("10041")||targetId.equals("10044")
                    ||targetId.equals("10045")||targetId.equals("10046")||targetId.equals("10047")
                    ||targetId.equals("10049")||targetId.equals("10050")){
                return false;
            }else if(targetId.equals("10006")){
                if(url.equals("everydaytracking")){
                    return false;
                }else{
                    return true;
                }
            }else if(targetId.equals("10007")){
                if(url.equals("everydaycomment")){
                    return true;
                }else{
                    return false;
                }
            }else if(targetId.equals("10017")){
                if(url.equals("everydayscore")||url.equals("everydaycsp")||url.equals("everydaycomment")){
                    return false;
                }else{
                    return true;
                }
            }else if(targetId.equals("10027")||targetId.equals("10018")){
                if(url.equals("")){
                    return true;
                }else{
                    return false;
                }
            }
            // Any other code with a non-empty url is reported as true. That includes codes that
            // getIntentDetails accepts without opening a screen, such as "10005" or "10019".
            return true;
        }
        return true;
    }

    /**
     * 跳转到通知对应的详情页面
     */
    public static boolean getIntentDetails(Context mContext,String targetId,int id,String url,String companyCode) {
        // Returns false once a known code with a usable url has been handled, whether or not a
        // screen actually opened. It returns true for a null code, a null url, an empty url
        // outside the mini-program code, or a code with no branch. Parse errors inside most
        // branches are caught and printed, and the branch still returns false.
        if(targetId==null){
            return true;
        }else if(url != null){
            // An empty url stops here for every code except the mini-program one, which can launch
            // with no path.
            if(url.equals("") && !targetId.equals("10043")){
                return true;
            }
            try{
                // Fires before the branch below and does not wait for it. The raw url and code are
                // appended to the query as they are, and request id 357 tags the call. Navigation
                // proceeds at once, so the camera address may be stored after the detail screen
                // has already opened.
                HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/users/message.ashx?action=getprojectname&url=" + url + "&send_user=" + targetId, 357, new HttpManagerIn() { //获取项目名称，作为拍照地址
                    @Override
                    public void onSuccess(String response,int tempId) {
                        JSONObject tempJsonObj = Utils.jsonIsTrue(response);
                        // Only a reply whose status is 200 stores anything.
                        if (tempJsonObj.getIntValue("status") == 200) {
                            try {
                                // A reply without a data object makes getJSONObject give null, and
                                // the following getString then throws into the catch, so nothing
                                // is stored.
                                JSONObject tempData = tempJsonObj.getJSONObject("data");
                                Config.setCameraProjectAddress(MyApp.getContextObject(), tempData.getString("projectName"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Failures are ignored, so whatever camera address was stored before stays in
                    // place.
                    @Override
                    public void onFailure(Object error,int tempId) {

                    }
                });
            }catch (Exception e){
                // An exception while building or queueing the request is printed, and routing
                // below still runs.
                e.printStackTrace();
            }
            // Approval: the request id is everything after the first "workId=". For example,
            // "a=1&workId=88" has the marker at index 4, so the start is 11 and the value is "88".
            if(targetId.equals("10000")){
                Intent tempIntent = new Intent(mContext,ApprovalDetailsNewActivity.class);
                try{
                    tempIntent.putExtra("requestId", url.substring(url.indexOf("workId=")+7, url.length()));
                }catch (Exception e){
                    // Taken only when substring fails, which happens when the url is shorter than
                    // the computed start. A missing "workId=" makes indexOf return -1 and the
                    // start 6. The fallback puts the string "0" under the key "id".
                    tempIntent.putExtra("id","0");
                }
                mContext.startActivity(tempIntent);
                return false;
            }else if(targetId.equals("10001")){
                // Assignment: the url looks like "projectid=45,resingle=2". The id is the text
                // between "projectid=" and ",resingle=", here indices 10 up to 12, giving 45 as an
                // int.
                Intent tempIntent = new Intent(mContext, CustomerDefineDetailsNewActivity.class);
                tempIntent.putExtra("isMessage", 1);
                try{
                    tempIntent.putExtra("id", Integer.valueOf(url.substring(url.indexOf("projectid=") + 10, url.indexOf(",resingle="))));
                }catch (Exception e){
                    // A non-numeric id between the markers falls back to id 0 and passes the raw
                    // text under "projectId" instead.
                    tempIntent.putExtra("id", 0);
                    tempIntent.putExtra("projectId", url.substring(url.indexOf("projectid=") + 10, url.indexOf(",resingle=")));
                }
                // resingle is everything after "resingle=", "2" in the example. A value of 2 or 6
                // gives custType 1 and anything else gives 3; the same text is also passed on as
                // "number".
                String resingle = url.substring(url.indexOf("resingle=") + 9, url.length());
                resingle = resingle == null ? "" : resingle;
                if (resingle.equals("2") || resingle.equals("6"))
                    tempIntent.putExtra("custType", 1);
                else
                    tempIntent.putExtra("custType", 3);
                tempIntent.putExtra("number", url.substring(url.indexOf("resingle=") + 9, url.length()));
                // The branch returns false right after starting the screen, as every handled
                // branch does.
                mContext.startActivity(tempIntent);
                return false;
            }else if(targetId.equals("10002")){
                // The keyword opens the full follow-up list; any other url must have the form
                // "projectId=N".
                if (url.equals("everydaypiesingle")) {
                    Intent tempIntent = new Intent(mContext, AllIWantDocumentaryListActivity.class);
                    mContext.startActivity(tempIntent);
                } else {
                    try{
                        Intent tempIntent = new Intent(mContext, DocumentaryLogActivity.class);
                        Bundle tempBundle = new Bundle();
                        tempBundle.putString("title", "跟单日志");
                        // Only "projectId=" is stripped, so "projectId=17" gives 17. Non-numeric
                        // text throws, the empty catch swallows it, nothing opens, and the branch
                        // still returns false.
                        tempBundle.putInt("id", Integer.valueOf(url.replace("projectId=", "")));
                        // The log screen reads title, id and num from the Bundle under "data", not
                        // from plain extras.
                        tempBundle.putInt("num", 2);
                        tempIntent.putExtra("data", tempBundle);
                        mContext.startActivity(tempIntent);
                    }catch (Exception e){

                    }
                }
                return false;
            }else if(targetId.equals("10003")){
                if (url.equals("everydayreport")) { //直接弹出所有报备客户列表
                    // The keyword opens the reported-customer list with fixed num "6" and value
                    // "BBKH". isFree is read from the stored permission_params_companyisfree
                    // preference.
                    Intent tempIntent = new Intent(mContext, AllCustomerListActivity.class);
                    tempIntent.putExtra("title", "报备客户");
                    tempIntent.putExtra("num", "6");
                    tempIntent.putExtra("value", "BBKH");
                    tempIntent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_companyisfree"));
                    mContext.startActivity(tempIntent);
                } else {
                    Intent tempIntent = new Intent(mContext, CustomerDefineDetailsNewActivity.class);
                    tempIntent.putExtra("isMessage", 1);
                    // Other urls are comma-separated with "projectid=N" first. For example,
                    // "projectid=9,x" gives id 9; a non-numeric value goes under "projectId" as a
                    // string and leaves "id" unset.
                    String[] tempStr = url.split(",");
                    try{
                        tempIntent.putExtra("id", Integer.valueOf(tempStr[0].replace("projectid=", "")));
                    }catch (Exception e){
                        tempIntent.putExtra("projectId", tempStr[0].replace("projectid=", ""));
                    }
                    // Unlike the assignment branch, custType and number are fixed here rather than
                    // read from the url.
                    tempIntent.putExtra("custType", 3);
                    tempIntent.putExtra("number", "6");
                    mContext.startActivity(tempIntent);
                }
                return false;
            }else if(targetId.equals("10004")){
                // Transfer notices come in two shapes. A url without "=" is pipe-separated as
                // ids|companyCode|number, e.g. "5|C1|2"; one with "=" uses the projectid/resingle
                // layout of the assignment branch.
                if (!url.contains("=")) {
                    // The pipe is escaped because split takes a regular expression, where a bare |
                    // would match the empty string.
                    String[] counts = url.split("\\|");
                    // Fewer than three pipe parts shows an alert instead of opening the list;
                    // parts after the third are ignored.
                    if (counts.length >= 3) {
                        Intent tempIntent = new Intent(mContext, AllChangeOrderListActivity.class);
                        tempIntent.putExtra("ids", counts[0]);
                        tempIntent.putExtra("companyCode", counts[1]);
                        tempIntent.putExtra("number", counts[2]);
                        mContext.startActivity(tempIntent);
                    } else {
                        DialogBox.alert(mContext, "该条通知字段返回值有误！");
                    }
                    return false;
                } else {
                    // Same parsing as the assignment branch: the id between the markers, custType
                    // 1 for resingle 2 or 6, otherwise 3, and the resingle text as number.
                    Intent tempIntent = new Intent(mContext, CustomerDefineDetailsNewActivity.class);
                    tempIntent.putExtra("isMessage", 1);
                    try{
                        tempIntent.putExtra("id", Integer.valueOf(url.substring(url.indexOf("projectid=") + 10, url.indexOf(",resingle="))));
                    }catch (Exception e){
                        tempIntent.putExtra("id", 0);
                        tempIntent.putExtra("projectId", url.substring(url.indexOf("projectid=") + 10, url.indexOf(",resingle=")));
                    }
                    String resingle = url.substring(url.indexOf("resingle=") + 9, url.length());
                    resingle = resingle == null ? "" : resingle;
                    if (resingle.equals("2") || resingle.equals("6"))
                        tempIntent.putExtra("custType", 1);
                    else
                        tempIntent.putExtra("custType", 3);

                    tempIntent.putExtra("number", url.substring(url.indexOf("resingle=") + 9, url.length()));
                    mContext.startActivity(tempIntent);
                }
                return false;
            }else if(targetId.equals("10005")){
                // Payment notices open nothing here but still report handled.
                return false;
            }else if(targetId.equals("10006")){
                // The keyword opens the dispatch list. Any other url must be "projectId=N"; a
                // non-numeric value is printed and leaves the screen unopened.
                if(url.equals("everydaytracking")){
                    mContext.startActivity(new Intent(mContext, WorkManagementListActivity.class));
                }else {
                    try{
                        Intent tempIntent = new Intent(mContext, WorkMangementDetailsActivity.class);
                        tempIntent.putExtra("projectId", Integer.valueOf(url.replace("projectId=", "")));
                        mContext.startActivity(tempIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }else if(targetId.equals("10007")){ //验收通知
                // Split on "&": a single part is a bare "projectId=N", passed on as a string. More
                // parts are read by position.
                String[] tempStrs = url.split("&");
                if(tempStrs.length == 1){
                    try{
                        Intent tempIntent = new Intent(mContext, ProjectSummaryNewActivity.class);
                        // With CLEAR_TOP, if this summary screen is already in the task, the
                        // screens above it are closed rather than a second copy being stacked.
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        tempIntent.putExtra("projectId",url.replace("projectId=", ""));
                        mContext.startActivity(tempIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    try{
                        // The shape "typeId=T&cspId=C&projectId=P" opens the standard acceptance
                        // list. With typeId present but a different part count, it falls back to
                        // the project dynamic screen.
                        if(url.contains("typeId")){
                            if(tempStrs.length==3){
                                Intent tempIntent1 = new Intent(mContext, StandardAcceptanceListActivity.class);
                                tempIntent1.putExtra("projectId",Integer.valueOf(tempStrs[2].replace("projectId=","")));
                                tempIntent1.putExtra("cspId",Integer.valueOf(tempStrs[1].replace("cspId=","")));
                                tempIntent1.putExtra("typeId",Integer.valueOf(tempStrs[0].replace("typeId=","")));
                                tempIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(tempIntent1);
                            }else{
                                Intent tempIntent1 = new Intent(mContext, ProjectDynamicActivity.class);
                                tempIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(tempIntent1);
                            }
                        }else{
                            // The shape "module=9203&projectId=P&id=I" opens acceptance dispatch;
                            // a P of 0 shows the ERP alert instead. The extra named projectId
                            // receives I, the value of the third part.
                            if(tempStrs.length==3 && Integer.valueOf(tempStrs[0].replace("module=", ""))==9203){//验收安排
                                if(Integer.valueOf(tempStrs[1].replace("projectId=", ""))==0){
                                    DialogBox.alert(mContext, "请前往ERP查看");
                                    return false;
                                }
                                Intent tempIntent1 = new Intent(mContext, AcceptanceDispatchDetailsActivity.class);
                                tempIntent1.putExtra("projectId",Integer.valueOf(tempStrs[2].replace("id=", "")));
                                mContext.startActivity(tempIntent1);
                            }else if(tempStrs.length==2){
                                Intent tempIntent1 = new Intent(mContext, AcceptanceFollowUpDeatilsActivity.class);
                                tempIntent1.putExtra("projectId",Integer.valueOf(tempStrs[1].replace("projectId=","")));
                                tempIntent1.putExtra("id",Integer.valueOf(tempStrs[0].replace("id=","")));
                                tempIntent1.putExtra("type",1);
                                tempIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(tempIntent1);
                            }else{
                                // Every other shape falls back to the project dynamic screen,
                                // including three parts with a numeric module other than 9203.
                                Intent tempIntent1 = new Intent(mContext, ProjectDynamicActivity.class);
                                tempIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(tempIntent1);
                            }
                        }
                    }catch (NumberFormatException e){
                        // Only NumberFormatException is caught, which covers each Integer.valueOf
                        // above; part counts are checked before indexing, and the branch returns
                        // false either way.
                        e.printStackTrace();
                    }
                }

                return false;
            }else if(targetId.equals("10008")){
                // Scoring notices open nothing here but still report handled.
                return false;
            }else if(targetId.equals("10009")){ //材料签收
                // Material sign-off: a single "projectId=N" opens the project summary on fileId 5.
                // Three parts, "signid=S&isdetail=D&projectId=P", open the delivery detail with
                // intentType 2; any other count opens nothing.
                String[] tempStrs = url.split("&");
                if(tempStrs.length == 1){
                    try{
                        Intent tempIntent = new Intent(mContext, ProjectSummaryNewActivity.class);
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        tempIntent.putExtra("fileId",5);
                        tempIntent.putExtra("projectId",url.replace("projectId=", ""));
                        mContext.startActivity(tempIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(tempStrs.length == 3){
                    Intent tempIntent = new Intent(mContext, DistributionDetailActivity.class);
                    tempIntent.putExtra("id", Integer.valueOf(tempStrs[0].replace("signid=", "")));
                    tempIntent.putExtra("isdetail", Integer.valueOf(tempStrs[1].replace("isdetail=", "")));
                    tempIntent.putExtra("projectId", Integer.valueOf(tempStrs[2].replace("projectId=", "")));
                    tempIntent.putExtra("intentType", 2);
                    mContext.startActivity(tempIntent);
                }
                return false;
            }else if(targetId.equals("10010")||targetId.equals("10011")
                    ||targetId.equals("10012")||targetId.equals("10013")){
                // These four codes open nothing here and still return false.
                return false;
            }else if(targetId.equals("10014")){
                // Points: the url is not read at all; the points screen gets a Bundle with num 1
                // under "data".
                Bundle prizeBundle = new Bundle();
                prizeBundle.putInt("num", 1);
                mContext.startActivity(new Intent(mContext, JiiBankaActivity.class).putExtra("data", prizeBundle));//我的积分
                return false;
            }else if(targetId.equals("10015")){ //施工进度
                // Any url containing "everydaycsp" opens the site list.
                if(url.contains("everydaycsp")){
                    mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                }else{
                    String[] tempStr = url.split("&");
                    // The shape "type=list&X&projectId=P" opens the project summary at fileId 9
                    // and returns early; the middle part is never read.
                    if(tempStr.length==3&&tempStr[0].equals("type=list")){
                        try{
                            Intent tempIntent1 = new Intent(mContext, ProjectSummaryNewActivity.class);
                            tempIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            tempIntent1.putExtra("fileId",9);
                            tempIntent1.putExtra("projectId",Integer.valueOf(tempStr[2].replace("projectId=","")));
                            mContext.startActivity(tempIntent1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return false;
                    }
                    // Otherwise the url is read as "id=C&projectId=P". For example,
                    // "id=12&projectId=30" gives erpId "12", cspId 12 and projectId 30.
                    Intent tempIntent = new Intent();
                    tempIntent.setClass(mContext, SinglePlanOrNodeProgressDetailsActivity.class);
                    if(tempStr.length>0) {
                        try {
                            // A single part fails on index 1 before any extra is set, and the
                            // empty catch swallows it, so the screen still opens with only type 1.
                            tempIntent.putExtra("projectId", Integer.valueOf(tempStr[1].replace("projectId=", "")));
                            tempIntent.putExtra("erpId", tempStr[0].replace("id=", ""));
                            tempIntent.putExtra("cspId", Integer.valueOf(tempStr[0].replace("id=", "")));
                        }catch (Exception e){

                        }
                    }
                    tempIntent.putExtra("type", 1);
                    mContext.startActivity(tempIntent);
                }
                return false;
            }else if(targetId.equals("10016")){
                return false;
            }else if(targetId.equals("10017")){
                // Only the three keywords open the site list; other daily urls open nothing but
                // still return false.
                if(url.equals("everydayscore")||url.equals("everydaycsp")||url.equals("everydaycomment")){
                    mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                }
                return false;
            }else if(targetId.equals("10018")){ //系统通知
                try{
                    String[] tempStr = url.split("&");
                    // Other part counts, and type values other than 1 to 3, open nothing.
                    if(tempStr.length==3){
                        if(tempStr[0].replace("type=", "").equals("1")){
                            mContext.startActivity(new Intent(mContext, DynamicStatisticsActivity.class).putExtra("type", tempStr[0].replace("type=", "")).putExtra("id", tempStr[1].replace("id=", "")).putExtra("host", tempStr[2]));
                        }else if(tempStr[0].replace("type=", "").equals("2")){
                            mContext.startActivity(new Intent(mContext, DynamicStatisticsActivity.class).putExtra("type", tempStr[0].replace("type=", "")).putExtra("id", tempStr[1].replace("id=", "")).putExtra("host", tempStr[2]));
                        }else if(tempStr[0].replace("type=", "").equals("3")){
                            if(tempStr[2].replace("fromtype=", "").equals("0")){
                                Intent intent1 = new Intent(mContext, ComplaintDetailActivity.class);
                                intent1.putExtra("id",Integer.valueOf(tempStr[1].replace("id=", "")));
                                mContext.startActivity(intent1);
                            }else{
                                Intent intent1 = new Intent(mContext, ServiceComplaintDetailActivity.class);
                                intent1.putExtra("id",Integer.valueOf(tempStr[1].replace("id=", "")));
                                mContext.startActivity(intent1);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }else if(targetId.equals("10019")){
                return false;
            }else if(targetId.equals("10021")){ //工作计划
                Intent tempIntent = new Intent();
                Bundle tempBundle = new Bundle();
                tempIntent.setClass(mContext, JobDetailsActivity.class);
                String[] tempStrs = url.split("&");
                if(tempStrs.length==3){
                    tempBundle.putInt("id", Integer.valueOf(tempStrs[1].replace("id=", "")));
                    tempBundle.putInt("index",Integer.valueOf(tempStrs[2].replace("tabIndex=", "")));
                    tempIntent.putExtra("data", tempBundle);
                    mContext.startActivity(tempIntent);
                }
                return false;
            }else if(targetId.equals("10022")){ //工程预算
                // Budget notices always open the site list without reading the url.
                mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                return false;
            }else if(targetId.equals("10023")){ //设计进度
                // Shape "id=C&projectid=P", with a lowercase projectid. Missing parts or
                // non-numeric values are printed, and nothing opens.
                String[] tempStr = url.split("&");
                try{
                    Intent intent = new Intent();
                    intent.setClass(mContext,ProgressDetailsActivity.class);
                    intent.putExtra("projectId", Integer.valueOf(tempStr[1].replace("projectid=","")));
                    intent.putExtra("cspId", Integer.valueOf(tempStr[0].replace("id=","")));
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }else if(targetId.equals("10024")){//项目变更
                try{
                    // Three parts: "typeId=T&projectId=P&isFree=F" opens the change list, with
                    // projectId kept as a string and T and F as ints in "data".
                    // "changeId=C&projectId=P&X" opens the owner confirmation and ignores X.
                    String[] tempStr = url.split("&");
                    if(tempStr.length==3){
                        if(tempStr[0].contains("typeId")){
                            Intent intent = new Intent(mContext,ProjectChangeListActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("projectIdStr", tempStr[1].replace("projectId=", ""));
                            bundle.putInt("isFree", Integer.parseInt(tempStr[2].replace("isFree=", "")));
                            bundle.putInt("typeid", Integer.parseInt(tempStr[0].replace("typeId=", "")));
                            intent.putExtra("data", bundle);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, OwnerChangeConfirmDetailsActivity.class);
                            intent.putExtra("id",  Integer.parseInt(tempStr[0].replace("changeId=", "")));
                            intent.putExtra("projectIdStr", tempStr[1].replace("projectId=",""));
                            mContext.startActivity(intent);
                        }
                    }else if(tempStr.length==2){
                        if(tempStr[0].contains("typeId")){
                            Intent intent = new Intent(mContext,ProjectChangeListActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("projectIdStr", tempStr[1].replace("projectId=", ""));
                            bundle.putInt("typeid", Integer.parseInt(tempStr[0].replace("typeId=", "")));
                            intent.putExtra("data", bundle);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, OwnerChangeConfirmDetailsActivity.class);
                            intent.putExtra("id",  Integer.parseInt(tempStr[0].replace("changeId=", "")));
                            intent.putExtra("projectIdStr", tempStr[1].replace("projectId=",""));
                            mContext.startActivity(intent);
                        }
                    }else{
                        // Any other part count, and any parse error via the catch, opens the site
                        // list instead.
                        mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                }
                return false;
            }else if(targetId.equals("10025")){//延期通知
                try{
                    // Shape "delayId=D&projectid=P", with an optional third part "companycode=C";
                    // all values stay strings.
                    String[] tempstr=url.split("&");
                    Intent intent=new Intent(mContext,DelayNewDetailsActivity.class);
                    if(tempstr.length==2){
                        intent.putExtra("projectIdStr", tempstr[1].replace("projectid=", ""));
                        intent.putExtra("delayId", tempstr[0].replace("delayId=", ""));
                        mContext.startActivity(intent);
                    }else if(tempstr.length==3){
                        intent.putExtra("projectIdStr", tempstr[1].replace("projectid=", ""));
                        intent.putExtra("delayId", tempstr[0].replace("delayId=", ""));
                        intent.putExtra("companyCode", tempstr[2].replace("companycode=", ""));
                        mContext.startActivity(intent);
                    }else{
                        // Other part counts, and errors through the catch, open the site list.
                        mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class));
                }
                return false;
            }else if(targetId.equals("10026")){//测量通知
                try{
                    String[] tempStr = url.split("&");
                    // Shape "projectid=P&type=T": only a T of 1 opens the design summary with
                    // isContractIntent 3 and returns. Other T values fall through to the measure
                    // list below.
                    if(tempStr.length==2){
                        if(Integer.valueOf(tempStr[1].replace("type=", ""))==1){
                            Intent intent = new Intent(mContext, DesignSummaryActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("projectId",Integer.valueOf(tempStr[0].replace("projectid=","")));
                            intent.putExtra("isContractIntent",3);
                            mContext.startActivity(intent);
                            return false;
                        }
                    }else if(tempStr.length==3){
                        // The shape "projectid=P&type=T&id=I" opens the measure editor with all
                        // three values as ints.
                        Intent intent = new Intent(mContext, EditMeasureDetailActivity.class);
                        intent.putExtra("projectId",Integer.valueOf(tempStr[0].replace("projectid=","")));
                        intent.putExtra("id",Integer.valueOf(tempStr[2].replace("id=","")));
                        intent.putExtra("type",Integer.valueOf(tempStr[1].replace("type=","")));
                        mContext.startActivity(intent);
                        return false;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Fallback for every other shape and for parse errors: the modular list titled for
                // measurements, with its three tab labels passed in the Bundle.
                Intent intent = new Intent(mContext,AllModularListActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title","需做测量");
                bundle.putString("left","近一月项目");
                bundle.putString("center","近半年项目");
                bundle.putString("right", "全部项目");
                intent.putExtra("data", bundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10027")){
                // Member applications open the apply list without reading the url.
                mContext.startActivity(new Intent(mContext,MemberApplyListActivity.class));
                return false;
            }else if(targetId.equals("10028")){//好友申请通知
                // Any "1" anywhere in the url picks group notices, so both "type=1" and "type=10"
                // go there; other urls go to new friends.
                if(url.contains("1")){
                    mContext.startActivity(new Intent(mContext,GroupNotifyActivity.class));
                }else{
                    mContext.startActivity(new Intent(mContext,NewFriendActivity.class));
                }
                return false;
            }else if(targetId.equals("10029")){
                Intent tempIntent = new Intent(mContext, WebNewsDynamicActivity.class);
                // The url is handed to the web screen whole, not split.
                tempIntent.putExtra("url", url);
                mContext.startActivity(tempIntent);
                return false;
            }else if(targetId.equals("10030")){//整改通知
                // Shape "id=I&projectid=P". Both values go on as strings, so only a wrong part
                // count keeps the screen from opening.
                String[] tempStr = url.split("&");
                if(tempStr.length==2){
                    try{
                        Intent intent = new Intent(mContext,NoticeOfRectificationDetailsActivity.class);
                        intent.putExtra("projectId",tempStr[1].replace("projectid=",""));
                        intent.putExtra("id",tempStr[0].replace("id=",""));
                        mContext.startActivity(intent);
                    }catch (Exception e){

                    }
                }
                return false;
            }else if(targetId.equals("10033")){//汇报通知
                // Delegates to _getReportIntent, whose result is always false.
                return _getReportIntent(mContext, url);
            }else if(targetId.equals("10034")){//巡检通知
                String[] tempstr=url.split("&");
                // Needs four parts, "id=I&isMyRecord=R&localid=L&type=T". They go into the Bundle
                // as id, record, status and index, plus num 1.
                if(tempstr.length==4){
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    intent.setClass(mContext,DisCipDetailsActivity.class);
                    bundle.putInt("id",Integer.valueOf(tempstr[0].replace("id=","")));
                    bundle.putInt("record", Integer.valueOf(tempstr[1].replace("isMyRecord=","")));
                    bundle.putInt("status", Integer.valueOf(tempstr[2].replace("localid=","")));
                    bundle.putInt("index", Integer.valueOf(tempstr[3].replace("type=","")));
                    bundle.putInt("num", 1);
                    intent.putExtra("data", bundle);
                    mContext.startActivity(intent);
                }
                return false;
            }else if(targetId.equals("10035")){//赠送通知
                // Gift notices open the client screen without reading the url.
                mContext.startActivity(new Intent(mContext, MyClientActivity.class));
                return false;
            }else if(targetId.equals("10036")){//审核通知
                // Shape "module=M&projectId=P&X": M picks the screen, 8728 purchase order with X
                // as "orderid=", 9211 inspection, 9203 acceptance and 8731 material picking. A P
                // of 0 shows the ERP alert instead; an unknown M, or another part count, opens
                // nothing.
                String[] tempstr=url.split("&");
                if(tempstr.length==3){
                    if(Integer.valueOf(tempstr[0].replace("module=", ""))==8728){//采购订单
                        if(Integer.valueOf(tempstr[1].replace("projectId=", ""))==0){
                            DialogBox.alert(mContext, "请前往ERP查看");
                            return false;
                        }
                        Intent tempIntent = new Intent(mContext,PurchaseOrderDetailActivity.class);
                        tempIntent.putExtra("projectId", Integer.valueOf(tempstr[1].replace("projectId=", "")));
                        tempIntent.putExtra("id", Integer.valueOf(tempstr[2].replace("orderid=", "")));
                        tempIntent.putExtra("type",1);
                        mContext.startActivity(tempIntent);
                    }else if(Integer.valueOf(tempstr[0].replace("module=", ""))==9211){//巡检
                        if(Integer.valueOf(tempstr[1].replace("projectId=", ""))==0){
                            DialogBox.alert(mContext, "请前往ERP查看");
                            return false;
                        }
                        Intent intent = new Intent(mContext, InspectionDispatchDetailsActivity.class);
                        // For the inspection and acceptance screens, the extra named id gets P and
                        // the extra named projectId gets the third part's value.
                        intent.putExtra("id",Integer.valueOf(tempstr[1].replace("projectId=", "")));
                        intent.putExtra("projectId",Integer.valueOf(tempstr[2].replace("id=", "")));
                        mContext.startActivity(intent);
                    }else if(Integer.valueOf(tempstr[0].replace("module=", ""))==9203){//验收
                        if(Integer.valueOf(tempstr[1].replace("projectId=", ""))==0){
                            DialogBox.alert(mContext, "请前往ERP查看");
                            return false;
                        }
                        Intent intent = new Intent(mContext, AcceptanceDispatchDetailsActivity.class);
                        intent.putExtra("id",Integer.valueOf(tempstr[1].replace("projectId=", "")));
                        intent.putExtra("projectId",Integer.valueOf(tempstr[2].replace("id=", "")));
                        mContext.startActivity(intent);
                    }else if(Integer.valueOf(tempstr[0].replace("module=", ""))==8731){//领料
                        if(Integer.valueOf(tempstr[1].replace("projectId=", ""))==0){
                            DialogBox.alert(mContext, "请前往ERP查看");
                            return false;
                        }
                        Intent intent = new Intent(mContext, PickingMaterialListActivity.class);
                        // The picking list gets P as projectId and the third part as orderId.
                        intent.putExtra("projectId",Integer.valueOf(tempstr[1].replace("projectId=", "")));
                        intent.putExtra("orderId",Integer.valueOf(tempstr[2].replace("id=", "")));
                        mContext.startActivity(intent);
                    }
                }
                return false;
            }else if(targetId.equals("10037")){//工单通知
                // The url must be "id=N"; the number goes on as an int.
                mContext.startActivity(new Intent(mContext,WorkOrderDetailsActivity.class).putExtra("id", Integer.valueOf(url.replace("id=",""))));
                return false;
            }else if(targetId.equals("10038")){//新闻公告
                Intent intent = new Intent(mContext, AnnounceDetailActivity.class);
                intent.putExtra("title","详情");
                try{
                    // A numeric "id=N" goes on as id; any other text goes on as the string
                    // newsIdStr.
                    intent.putExtra("id", Integer.valueOf(url.replace("id=","")));
                }catch (Exception e){
                    intent.putExtra("newsIdStr", url.replace("id=",""));
                }
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10040")){//代签签收
                String[] tempStrs = url.split("&");
                if(tempStrs.length==4) {
                    try {
                        if( Integer.valueOf(tempStrs[0].replace("type=", ""))==0) {
                            Intent tempIntent = new Intent(mContext, DistributionDetailActivity.class);
                            tempIntent.putExtra("id", Integer.valueOf(tempStrs[2].replace("id=", "")));
                            tempIntent.putExtra("isdetail", Integer.valueOf(tempStrs[1].replace("isdetail=", "")));
                            tempIntent.putExtra("projectId", Integer.valueOf(tempStrs[3].replace("pId=", "")));
                            tempIntent.putExtra("intentType", 2);
                            mContext.startActivity(tempIntent);
                        } else {
                            Intent tempIntent = new Intent(mContext, BillOfMaterialActivity.class);
                            Bundle tempBundle = new Bundle();
                            tempBundle.putString("title", "配送详情");
                            tempBundle.putString("djId", tempStrs[2].replace("id=", ""));
                            tempBundle.putInt("id", Integer.valueOf(tempStrs[3].replace("pId=", "")));
                            tempBundle.putInt("isdetail", Integer.valueOf(tempStrs[1].replace("isdetail=", "")));
                            tempBundle.putInt("num", 4);
                            tempIntent.putExtra("data", tempBundle);
                            mContext.startActivity(tempIntent);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }else if(targetId.equals("10041")){//申购通知
                try{
                    // Three parts, "orderId=O&type=T&projectId=P": a T of 3 opens the equipment
                    // purchase list with state 0, and any other T opens the material purchase list
                    // with O as a string. A bare "orderId=O" opens the material list without a
                    // project.
                    String[] tempstrs = url.split("&");
                    if(tempstrs.length==3){
                        if( Integer.valueOf(tempstrs[1].replace("type=", "")) == 3 ){
                            Intent intent = new Intent(mContext, PurchaseDeviceListActivity.class);
                            intent.putExtra("projectId", Integer.valueOf(tempstrs[2].replace("projectId=", "")));
                            intent.putExtra("orderId", Integer.valueOf(tempstrs[0].replace("orderId=", "")));
                            intent.putExtra("state", 0);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, PurchaseMaterialListActivity.class);
                            intent.putExtra("projectId", Integer.valueOf(tempstrs[2].replace("projectId=", "")));
                            intent.putExtra("orderIdStr", tempstrs[0].replace("orderId=", ""));
                            mContext.startActivity(intent);
                        }
                    }else if(tempstrs.length==1){
                        Intent intent = new Intent(mContext, PurchaseMaterialListActivity.class);
                        intent.putExtra("orderIdStr", tempstrs[0].replace("orderId=", ""));
                        mContext.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                return false;
            }else if(targetId.equals("10043")){ //小程序通知
                // The app id is looked up through ProjectDisUtils under the key WxAppId.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, ProjectDisUtils.getSDKAppId("WxAppId"));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";//这里填原始id
                // An empty url reaches this code only, and in that case no path is set on the
                // request.
                if (!TextUtils.isEmpty(url)) {
                    req.path = url;//这里加上需要跳转的路径
                }
                // The release build of the mini program is requested.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; //正式版:0，测试版:1，体验版:2
                // The result of sendReq is not checked; the branch reports handled either way.
                api.sendReq(req);
                return false;
            }else if(targetId.equals("10044")){//任务通知
                return _getReportIntent(mContext, url);
            }else if(targetId.equals("10045")){//甲供通知
                Intent intent=new Intent(mContext, NailSupplyDetailsActivity.class);
                // The raw url is handed over whole, for the detail screen to read.
                intent.putExtra("url", url);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10046")){//例会通知
                // The helper's return value is dropped and false is returned directly, the same
                // value the helper always gives.
                _getReportIntent(mContext, url);
                return false;
            }else if(targetId.equals("10047")){//工人工费申请
                // Shape "id=I&projectid=P", with each value converted through Utils.setInteger;
                // other counts open nothing.
                String[] tempStrs = url.split("&");
                try {
                    if(tempStrs.length==2){
                        Intent intent = new Intent(mContext, WorkerCostDetailNewActivity.class);
                        intent.putExtra("projectId",Utils.setInteger(tempStrs[1].replace("projectid=","")));
                        intent.putExtra("id",Utils.setInteger(tempStrs[0].replace("id=","")));
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }else if(targetId.equals("10049")){//维修
                // Four parts in the order id, repairDataId, taskId, projectId, each converted
                // through Utils.setInteger.
                String[] tempStrs = url.split("&");
                try {
                    if(tempStrs.length==4) {
                        Intent intent = new Intent(mContext, TaskNodeDetailsPagerActivity.class);
                        intent.putExtra("projectId", Utils.setInteger(tempStrs[3].replace("projectId=", "")));
                        intent.putExtra("id", Utils.setInteger(tempStrs[0].replace("id=", "")));
                        intent.putExtra("repairDataId", Utils.setInteger(tempStrs[1].replace("repairDataId=", "")));
                        intent.putExtra("taskId", Utils.setInteger(tempStrs[2].replace("taskId=", "")));
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }else if(targetId.equals("10050")){//采购订单
                // Shape "orderid=O&projectId=P", in the reverse order of the audit branch's
                // purchase-order case; the screen opens with type 1.
                String[] tempStrs = url.split("&");
                try {
                    if(tempStrs.length==2) {
                        Intent intent = new Intent(mContext, PurchaseOrderDetailActivity.class);
                        intent.putExtra("projectId", Integer.valueOf(tempStrs[1].replace("projectId=", "")));
                        intent.putExtra("id", Integer.valueOf(tempStrs[0].replace("orderid=", "")));
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            // Codes without a branch here, such as 10020, 10031 or 10048, return true.
            return true;
        }
        // Reached only for a null url.
        return true;

    }


    public static boolean _getReportIntent(Context mContext, String url)
    {
        // Routes report, task and meeting notices, and always returns false. Parse and index
        // errors are caught and printed, and a null url fails on the first contains and lands in
        // the same catch.
        try{
            // Any url containing "everyDayTask" opens the task home on tab 4 with choiseType 1.
            if(url.contains("everyDayTask")){
                mContext.startActivity(new Intent(mContext, WorkTasksHomeActivity.class).putExtra("tabIndex", 4).putExtra("choiseType", 1));
                return false;
            }
            String[] tempstr = url.split("&");
            // Without "projectid=", the url is "id=I&datatype=D", optionally followed by
            // "companycode=C".
            if(!url.contains("projectid=")){ //直接跳到详情
                if(tempstr.length==2){
                    // A D of 0 is a task and opens the mission detail. D values of 1, 2 and 3 open
                    // the report detail as daily, weekly or monthly, and any other D opens it
                    // without className.
                    if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==0){
                        Intent intent1 = new Intent(mContext, MissionDeailActivity.class);
                        intent1.putExtra("id", Integer.valueOf(tempstr[0].replace("id=","")));
                        mContext.startActivity(intent1);
                    }else{
                        Intent intent1 = new Intent(mContext, ReportDeailActivity.class);
                        intent1.putExtra("id", Integer.valueOf(tempstr[0].replace("id=","")));
                        if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==1)
                            intent1.putExtra("className", "dailylist");//日报
                        else if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==2)
                            intent1.putExtra("className", "weeklylist");//周报
                        else if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==3)
                            intent1.putExtra("className", "monthlylist");//月报
                        mContext.startActivity(intent1);
                    }
                }else if(tempstr.length==3){
                    // The three-part form differs only in passing the company code from the last
                    // part.
                    if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==0){
                        Intent intent1 = new Intent(mContext, MissionDeailActivity.class);
                        intent1.putExtra("id", Integer.valueOf(tempstr[0].replace("id=","")));
                        intent1.putExtra("companycode",tempstr[2].replace("companycode=", ""));
                        mContext.startActivity(intent1);
                    }else{
                        Intent intent1 = new Intent(mContext, ReportDeailActivity.class);
                        intent1.putExtra("id", Integer.valueOf(tempstr[0].replace("id=","")));
                        intent1.putExtra("companycode",tempstr[2].replace("companycode=", ""));
                        if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==1)
                            intent1.putExtra("className", "dailylist");//日报
                        else if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==2)
                            intent1.putExtra("className", "weeklylist");//周报
                        else if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==3)
                            intent1.putExtra("className", "monthlylist");//月报
                        mContext.startActivity(intent1);
                    }
                }
            }else{
                // With a project, the shape is "id=I&datatype=D&projectid=P". For example,
                // "id=5&datatype=2&projectid=8" opens the weekly report with isRegular 1 and
                // projectId 8.
                if(tempstr.length==3){
                    if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==0){
                        Intent intent1 = new Intent(mContext, MissionDeailActivity.class);
                        intent1.putExtra("id", Integer.valueOf(tempstr[0].replace("id=","")));
                        // A project id of 0 or less leaves isRegular and projectId unset.
                        if(Integer.valueOf(tempstr[2].replace("projectid=", ""))>0){
                            intent1.putExtra("isRegular", 1);
                            intent1.putExtra("projectId", Integer.valueOf(tempstr[2].replace("projectid=", "")));
                        }
                        mContext.startActivity(intent1);
                    }else{
                        Intent intent1 = new Intent(mContext, ReportDeailActivity.class);
                        intent1.putExtra("id", Integer.valueOf(tempstr[0].replace("id=","")));
                        if(Integer.valueOf(tempstr[2].replace("projectid=", ""))>0){
                            intent1.putExtra("isRegular", 1);
                            intent1.putExtra("projectId", Integer.valueOf(tempstr[2].replace("projectid=", "")));
                        }
                        if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==1)
                            intent1.putExtra("className", "dailylist");//日报
                        else if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==2)
                            intent1.putExtra("className", "weeklylist");//周报
                        else if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==3)
                            intent1.putExtra("className", "monthlylist");//月报
                        mContext.startActivity(intent1);

                    }
                }else if(tempstr.length==4){
                    // Four parts add "companycode=C" as the last part; any other part count opens
                    // nothing.
                    if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==0){
                        Intent intent1 = new Intent(mContext, MissionDeailActivity.class);
                        intent1.putExtra("id", Integer.valueOf(tempstr[0].replace("id=","")));
                        intent1.putExtra("companycode",tempstr[3].replace("companycode=", ""));
                        if(Integer.valueOf(tempstr[2].replace("projectid=", ""))>0){

                            intent1.putExtra("isRegular", 1);
                            intent1.putExtra("projectId", Integer.valueOf(tempstr[2].replace("projectid=", "")));
                        }
                        mContext.startActivity(intent1);
                    }else{
                        Intent intent1 = new Intent(mContext,ReportDeailActivity.class);
                        intent1.putExtra("id", Integer.valueOf(tempstr[0].replace("id=","")));
                        intent1.putExtra("companycode",tempstr[3].replace("companycode=", ""));
                        if(Integer.valueOf(tempstr[2].replace("projectid=", ""))>0){
                            intent1.putExtra("isRegular", 1);
                            intent1.putExtra("projectId", Integer.valueOf(tempstr[2].replace("projectid=", "")));
                        }
                        if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==1)
                            intent1.putExtra("className", "dailylist");//日报
                        else if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==2)
                            intent1.putExtra("className", "weeklylist");//周报
                        else if(Integer.valueOf(tempstr[1].replace("datatype=", ""))==3)
                            intent1.putExtra("className", "monthlylist");//月报
                        mContext.startActivity(intent1);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every path ends here or at the early return, so callers always get false.
        return false;
    }

    /**
     *打开对应通知类型的消息列表
     */
    public static boolean getIsMessageNotification(Context mContext,String targetId){
        // Opens the message list for one code; a null code returns true with no side effects.
        if(targetId==null){
            return true;
        }else{
            // Runs for every non-null code, including those that open a different screen below and
            // unknown codes that end in true.
            SysApplication.getInstance().removeActivity(MesNotificaClassDetailsActivity.class);
            // Most codes reuse this Intent and put only two strings into a Bundle under "data":
            // the display title and the code itself.
            Intent intent = new Intent(mContext,MesNotificaClassDetailsActivity.class);
            Bundle tempBundle = new Bundle();
            if(targetId.equals("10000")){
                tempBundle.putString("title", "审批通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10001")){
                tempBundle.putString("title", "分配通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10002")){
                tempBundle.putString("title", "跟单通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10003")){
                tempBundle.putString("title", "报备通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10004")){
                tempBundle.putString("title", "转单通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10005")){
                tempBundle.putString("title", "付款通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10006")){
                tempBundle.putString("title", "派单通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10007")){
                tempBundle.putString("title", "验收通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10008")){
                tempBundle.putString("title", "评分通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10009")){
                tempBundle.putString("title", "材料签收");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10010")){
                tempBundle.putString("title", "甲供材料");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10011")){
                tempBundle.putString("title", "我的佣金");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10012")){
                tempBundle.putString("title", "业务链");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10013")){
                tempBundle.putString("title", "账户明细");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10014")){
                tempBundle.putString("title", "积分商城");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10015")){
                tempBundle.putString("title", "施工进度");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10016")){
                tempBundle.putString("title", "其它通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10017")){
                tempBundle.putString("title", "日常通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10018")){
                tempBundle.putString("title", "系统通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10019")){
                tempBundle.putString("title", "紧急通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10020")){
                // Codes 10020, 10031, 10032 and 10048 skip the shared Intent and open their own
                // screens; the first three use CLEAR_TOP.
                Intent tempIntent1 = new Intent(mContext, ProjectDynamicActivity.class);
                tempIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(tempIntent1);
                return false;
            }else if(targetId.equals("10021")){
                tempBundle.putString("title", "工作计划");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10022")){
                tempBundle.putString("title", "工程预算");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10023")){
                tempBundle.putString("title", "设计进度");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10024")){
                tempBundle.putString("title", "变更通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10025")){
                tempBundle.putString("title", "延期通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10026")){
                tempBundle.putString("title", "测量通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10027")){
                tempBundle.putString("title", "成员申请通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10028")){
                tempBundle.putString("title", "好友申请通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10029")){
                tempBundle.putString("title", "最新动态");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10030")){//整改通知
                tempBundle.putString("title", "整改通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10031")){//设计动态
                Intent tempIntent = new Intent(mContext, DesignDynamicActivity.class);
                tempIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(tempIntent);
                return false;

            }else if(targetId.equals("10032")){//今日计划
                Intent tempIntent = new Intent(mContext, TodayPlanActivity.class);
                tempIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(tempIntent);
                return false;
            }else if(targetId.equals("10033")){//汇报通知
                tempBundle.putString("title", "汇报通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10034")){//巡检赏罚
                tempBundle.putString("title", "巡检通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10035")){//赠送通知
                tempBundle.putString("title", "赠送通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10036")){//审核通知
                tempBundle.putString("title", "审核通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10037")){//工单通知
                tempBundle.putString("title", "工单通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10038")){//新闻公告
                tempBundle.putString("title", "新闻公告");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10039")){//直播
                tempBundle.putString("title", "直播通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10040")){//代签签收
                tempBundle.putString("title", "代签签收");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10041")){//申购通知
                tempBundle.putString("title", "申购通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10042")){//收款通知
                tempBundle.putString("title", "收款通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10043")){//小程序
                tempBundle.putString("title", "小程序通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10044")){//任务通知
                tempBundle.putString("title", "任务通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10045")){//甲供通知
                tempBundle.putString("title", "甲供通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10046")){//例会通知
                tempBundle.putString("title", "例会通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10047")){//工人工费申请
                tempBundle.putString("title", "工人工费申请");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10048")){//客户动态
                // Customer dynamics opens its list without CLEAR_TOP and without the shared
                // Bundle.
                mContext.startActivity(new Intent(mContext, CustomerDynamicListActivity.class));
                return false;
            }else if(targetId.equals("10049")){//维修通知
                tempBundle.putString("title", "维修通知");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }else if(targetId.equals("10050")){
                tempBundle.putString("title", "采购订单");
                tempBundle.putString("id", targetId);
                intent.putExtra("data", tempBundle);
                mContext.startActivity(intent);
                return false;
            }
            // Unknown codes return true, after the existing list screen has already been removed
            // above.
            return true;
        }
    }

    /**
     *获取通知的名称
     */
    public static String getNotificationName(Context mContext,String targetId){
        // Null and unknown codes both fall back to the app-name string resource. Codes 10000
        // through 10050 each map to a fixed label, mostly the same titles the message list
        // receives.
        if(targetId==null){
            return mContext.getResources().getString(R.string.activity_name);
        }else if(targetId.equals("10000")){
            return "审批通知";
        }else if(targetId.equals("10001")){
            return "分配通知";
        }else if(targetId.equals("10002")){
            return "跟单通知";
        }else if(targetId.equals("10003")){
            return "报备通知";
        }else if(targetId.equals("10004")){
            return "转单通知";
        }else if(targetId.equals("10005")){
            return "付款通知";
        }else if(targetId.equals("10006")){
            return "派单通知";
        }else if(targetId.equals("10007")){
            return "验收通知";
        }else if(targetId.equals("10008")){
            return "评分通知";
        }else if(targetId.equals("10009")){
            return "材料签收";
        }else if(targetId.equals("10010")){
            return "甲供材料";
        }else if(targetId.equals("10011")){
            return "我的佣金";
        }else if(targetId.equals("10012")){
            return "业务链";
        }else if(targetId.equals("10013")){
            return "账户明细";
        }else if(targetId.equals("10014")){
            return "积分商城";
        }else if(targetId.equals("10015")){
            return "施工进度";
        }else if(targetId.equals("10016")){
            return "其它通知";
        }else if(targetId.equals("10017")){
            return "日常通知";
        }else if(targetId.equals("10018")){
            return "系统通知";
        }else if(targetId.equals("10019")){
            return "紧急通知";
        }else if(targetId.equals("10020")){
            return "项目动态";
        }else if(targetId.equals("10021")){
            return "工作计划";
        }else if(targetId.equals("10022")){
            return "工程预算";
        }else if(targetId.equals("10023")){
            return "设计进度";
        }else if(targetId.equals("10024")){
            return "变更通知";
        }else if(targetId.equals("10025")){
            return "延期通知";
        }else if(targetId.equals("10026")){
            return "测量通知";
        }else if(targetId.equals("10027")){
            return "成员申请";
        }else if(targetId.equals("10028")){
            return "好友申请";
        }else if(targetId.equals("10029")){
            return "最新动态";
        }else if(targetId.equals("10030")){//整改通知
            return "整改通知";
        }else if(targetId.equals("10031")){//设计动态
            return "设计动态";
        }else if(targetId.equals("10032")){//今日计划
            return "今日计划";
        }else if(targetId.equals("10033")){//汇报通知
            return "汇报通知";
        }else if(targetId.equals("10034")){//巡检赏罚
            return "巡检赏罚";
        }else if(targetId.equals("10035")){//赠送通知
            return "赠送通知";
        }else if(targetId.equals("10036")){//审核通知
            return "审核通知";
        }else if(targetId.equals("10037")){//工单通知
            return "工单通知";
        }else if(targetId.equals("10038")){//新闻公告
            return "新闻公告";
        }else if(targetId.equals("10039")){//直播
            return "直播通知";
        }else if(targetId.equals("10040")){//代签签收
            return "代签签收";
        }else if(targetId.equals("10041")){//申购通知
            return "申购通知";
        }else if(targetId.equals("10042")){//收款通知
            return "收款通知";
        }else if(targetId.equals("10043")){//小程序
            return "小程序通知";
        }else if(targetId.equals("10044")){//任务通知
            return "任务通知";
        }else if(targetId.equals("10045")){//甲供通知
            return "甲供通知";
        }else if(targetId.equals("10046")){//例会通知
            return "例会通知";
        }else if(targetId.equals("10047")){//工人工费申请
            return "工人工费申请";
        }else if(targetId.equals("10048")){//客户动态
            return "客户动态";
        }else if(targetId.equals("10049")){//维修通知
            return "维修通知";
        } else if (targetId.equals("10050")) {
            return "采购订单";
        }
        // Any code outside 10000 to 10050 ends here.
        return mContext.getResources().getString(R.string.activity_name);
    }

    /**
     *获取通知的头像地址
     */
    public static String getNotificationAvatars(String targetId){
        // Builds a server-relative icon path from the same labels: "/html/images/msgicon/", then
        // the URL-encoded label, then ".png". A null code gives an empty string.
        if(targetId==null){
            return "";
        }else if(targetId.equals("10000")){
            // The one-argument URLEncoder.encode uses the platform default charset, which is UTF-8
            // on Android. Each Chinese character therefore becomes three %XX escapes, so a
            // four-character label yields 36 characters before ".png".
            return "/html/images/msgicon/"+ URLEncoder.encode("审批通知")+".png";
        }else if(targetId.equals("10001")){
            return "/html/images/msgicon/"+ URLEncoder.encode("分配通知")+".png";
        }else if(targetId.equals("10002")){
            return "/html/images/msgicon/"+URLEncoder.encode("跟单通知")+".png";
        }else if(targetId.equals("10003")){
            return "/html/images/msgicon/"+URLEncoder.encode("报备通知")+".png";
        }else if(targetId.equals("10004")){
            return "/html/images/msgicon/"+URLEncoder.encode("转单通知")+".png";
        }else if(targetId.equals("10005")){
            return "/html/images/msgicon/"+URLEncoder.encode("付款通知")+".png";
        }else if(targetId.equals("10006")){
            return "/html/images/msgicon/"+URLEncoder.encode("派单通知")+".png";
        }else if(targetId.equals("10007")){
            return "/html/images/msgicon/"+URLEncoder.encode("验收通知")+".png";
        }else if(targetId.equals("10008")){
            return "/html/images/msgicon/"+URLEncoder.encode("评分通知")+".png";
        }else if(targetId.equals("10009")){
            return "/html/images/msgicon/"+URLEncoder.encode("材料签收")+".png";
        }else if(targetId.equals("10010")){
            return "/html/images/msgicon/"+URLEncoder.encode("甲供材料")+".png";
        }else if(targetId.equals("10011")){
            return "/html/images/msgicon/"+URLEncoder.encode("我的佣金")+".png";
        }else if(targetId.equals("10012")){
            return "/html/images/msgicon/"+URLEncoder.encode("业务链")+".png";
        }else if(targetId.equals("10013")){
            return "/html/images/msgicon/"+URLEncoder.encode("账户明细")+".png";
        }else if(targetId.equals("10014")){
            return "/html/images/msgicon/"+URLEncoder.encode("积分商城")+".png";
        }else if(targetId.equals("10015")){
            return "/html/images/msgicon/"+URLEncoder.encode("施工进度")+".png";
        }else if(targetId.equals("10016")){
            return "/html/images/msgicon/"+URLEncoder.encode("其它通知")+".png";
        }else if(targetId.equals("10017")){
            return "/html/images/msgicon/"+URLEncoder.encode("日常通知")+".png";
        }else if(targetId.equals("10018")){
            return "/html/images/msgicon/"+URLEncoder.encode("系统通知")+".png";
        }else if(targetId.equals("10019")){
            return "/html/images/msgicon/"+URLEncoder.encode("紧急通知")+".png";
        }else if(targetId.equals("10020")){
            return "/html/images/msgicon/"+URLEncoder.encode("项目动态")+".png";
        }else if(targetId.equals("10021")){
            return "/html/images/msgicon/"+URLEncoder.encode("工作计划")+".png";
        }else if(targetId.equals("10022")){
            return "/html/images/msgicon/"+URLEncoder.encode("工程预算")+".png";
        }else if(targetId.equals("10023")){
            return "/html/images/msgicon/"+URLEncoder.encode("设计进度")+".png";
        }else if(targetId.equals("10024")){
            return "/html/images/msgicon/"+URLEncoder.encode("变更通知")+".png";
        }else if(targetId.equals("10025")){
            return "/html/images/msgicon/"+URLEncoder.encode("延期通知")+".png";
        }else if(targetId.equals("10026")){
            return "/html/images/msgicon/"+URLEncoder.encode("测量通知")+".png";
        }else if(targetId.equals("10027")){
            return "/html/images/msgicon/"+URLEncoder.encode("成员申请")+".png";
        }else if(targetId.equals("10028")){
            return "/html/images/msgicon/"+URLEncoder.encode("好友申请")+".png";
        }else if(targetId.equals("10029")){
            return "/html/images/msgicon/"+URLEncoder.encode("最新动态")+".png";
        }else if(targetId.equals("10030")){//整改通知
            return "/html/images/msgicon/"+URLEncoder.encode("整改通知")+".png";
        }else if(targetId.equals("10031")){//设计动态
            return "/html/images/msgicon/"+URLEncoder.encode("设计动态")+".png";
        }else if(targetId.equals("10032")){//今日计划
            return "/html/images/msgicon/"+URLEncoder.encode("今日计划")+".png";
        }else if(targetId.equals("10033")){//汇报通知
            return "/html/images/msgicon/"+URLEncoder.encode("汇报通知")+".png";
        }else if(targetId.equals("10034")){//巡检赏罚
            return "/html/images/msgicon/"+URLEncoder.encode("巡检赏罚")+".png";
        }else if(targetId.equals("10035")){//赠送通知
            return "/html/images/msgicon/"+URLEncoder.encode("赠送通知")+".png";
        }else if(targetId.equals("10036")){//审核通知
            return "/html/images/msgicon/"+URLEncoder.encode("审核通知")+".png";
        }else if(targetId.equals("10037")){//工单通知
            return "/html/images/msgicon/"+URLEncoder.encode("工单通知")+".png";
        }else if(targetId.equals("10038")){//新闻公告
            return "/html/images/msgicon/"+URLEncoder.encode("新闻公告")+".png";
        }else if(targetId.equals("10039")){//直播
            return "/html/images/msgicon/"+URLEncoder.encode("直播通知")+".png";
        }else if(targetId.equals("10040")){//代签签收
            return "/html/images/msgicon/"+URLEncoder.encode("代签签收")+".png";
        }else if(targetId.equals("10041")){//申购通知
            return "/html/images/msgicon/"+URLEncoder.encode("申购通知")+".png";
        }else if(targetId.equals("10042")){//收款通知
            return "/html/images/msgicon/"+URLEncoder.encode("收款通知")+".png";
        }else if(targetId.equals("10043")){//小程序
            return "/html/images/msgicon/"+URLEncoder.encode("小程序通知")+".png";
        }else if(targetId.equals("10044")){//任务通知
            return "/html/images/msgicon/"+URLEncoder.encode("任务通知")+".png";
        }else if(targetId.equals("10045")){//甲供通知
            return "/html/images/msgicon/"+URLEncoder.encode("甲供通知")+".png";
        }else if(targetId.equals("10046")){//例会通知
            return "/html/images/msgicon/"+URLEncoder.encode("例会通知")+".png";
        }else if(targetId.equals("10047")){//工人工费申请
            return "/html/images/msgicon/"+URLEncoder.encode("工人工费申请")+".png";
        }else if(targetId.equals("10048")){//客户动态
            return "/html/images/msgicon/"+URLEncoder.encode("客户动态")+".png";
        }else if(targetId.equals("10049")){//维修通知
            return "/html/images/msgicon/"+URLEncoder.encode("维修通知")+".png";
        } else if (targetId.equals("10050")) {
            return "/html/images/msgicon/" + URLEncoder.encode("采购订单") + ".png";
        }
        // Unknown codes get an empty path, the same as null.
        return "";
    }


    public static boolean getCloudcubic(Activity mContext, int code) {
        // Returns false for a positive code and true for zero or any negative value; for example,
        // 3 gives false, and 0 and -1 both give true.
        if (code > 0) {
            return false;
        } else {
            return true;
        }
    }



}
