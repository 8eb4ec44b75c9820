/*
 * Maps short batch-operation keys to request paths on the server's client-list handler, and opens
 * the screen that finishes each key's operation for the selected customers. getOperationURL turns
 * a key into a relative path. requestIntent joins the ids of the selected rows, appends the
 * project type to the path it is given and passes the path, ids and selected rows to the matching
 * activity. Both methods are static and keep no state. requestIntent expects a path from
 * getOperationURL as requestUrl, because it adds another query parameter with &.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

public class AllBatchCustomerUtils {

    /**
     * Returns an empty string for a null or empty key and for any key not listed, so callers can
     * test the result with isEmpty. Every listed key except FSDX yields the same myclientList
     * handler, differing only in its action parameter. FSDX returns the key itself instead of a
     * path.
     */
    public static String getOperationURL(String pykey) {
        String requestUrl;
        if(TextUtils.isEmpty(pykey)){
            return  "";
        }
        switch (pykey) {
            case "SC":  //删除
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchdel";
                break;
            case "ZMB":  //转目标
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangemb";
                break;
            case "ZQD":
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchgiveupclientv1";
                break;
            case "ZQZ":
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeqz";
                break;
            case "ZYGS":  //转移到另一个公司
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangebranch";
                break;
            case "ZYLP":  //转移楼盘
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeqzgroup";
                break;
            case "FPYW":  //分配业务员
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeclerk";
                break;
            case "FPYWJL":  //分配业务经理
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeclerkjl";
                break;
            case "FPSJ":  //分配设计师
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangedesigner";
                break;
            case "FPSJJL":  //分配设计经理
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangedesignerjl";
                break;
            case "FPKF":  //分配客服
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeservice";
                break;
            case "FPKFJL":  //分配客服经理
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeservicejl";
                break;
            case "FSDX":  //发短信
                requestUrl = "FSDX";
                break;
            case "FPYSY":  //分配验收员
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeysy";
                break;
            case "FPFZYW":  //分配辅助业务员
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeauclerk";
                break;
            case "FPFZSJ":  //分配辅助设计师
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeaudesigner";
                break;
            case "FPFZKF":  //分配辅助客服
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangeauserver";
                break;
            case "FPGCJL":  //分配工程经理
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangegcjl";
                break;
            case "FPCLY":  //分配测量员
                requestUrl = "/mobileHandle/client/myclientList.ashx?action=batchchangecly";
                break;
            default:
                requestUrl = "";
                break;
        }
        return requestUrl;
    }

    /**
     * @param context   上下文
     * @param pykey     类型标签
     * @param projecttype  类型
     * @param requestUrl   请求地址
     * @param title        标题
     */
    public static boolean requestIntent(Context context, ArrayList<AllCustomerList> mList, String pykey, String requestUrl,String projecttype,String title) {
        ArrayList<AllCustomerList> custList = new ArrayList<AllCustomerList>();
        String ids = "";
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect == 1) {
                // The first selected id is written without a leading comma, and each later one is
                // prefixed with one, so the string never starts or ends with a comma.
                if (TextUtils.isEmpty(ids)) {
                    ids = mList.get(i).id + "";
                } else {
                    ids = ids + "," + mList.get(i).id;
                }
                custList.add(mList.get(i));
            }
        }
        // With no row selected it shows a toast and starts nothing. The key is checked only after
        // this, so even an unknown key returns true when nothing is selected.
        if(TextUtils.isEmpty(ids)){
            ToastUtils.showShortCenterToast(context,"请选择客户");
            return true;
        }
        if (pykey.equals("ZYLP")){ //转移楼盘
            Intent ZYLP = new Intent(context,TransferOfRealEstateActivity.class);
            ZYLP.putExtra("custList",custList);
            // projecttype is added as a further query parameter, which relies on requestUrl
            // already carrying a query string, as every path from getOperationURL does. For
            // example, ZYLP with projecttype 2 gives ...action=batchchangeqzgroup&projecttype=2.
            ZYLP.putExtra("requestUrl",requestUrl+"&projecttype="+projecttype);
            ZYLP.putExtra("ids",ids);
            ZYLP.putExtra("title", title);
            context.startActivity(ZYLP);
            return true;
        }else if (pykey.equals("ZYGS")){ //转移到另一个公司
            Intent ZYGS = new Intent(context,SwitchoverCompanyActivity.class);
            ZYGS.putExtra("custList",custList);
            ZYGS.putExtra("requestUrl",requestUrl+"&projecttype="+projecttype);
            ZYGS.putExtra("ids",ids);
            ZYGS.putExtra("title",title);
            context.startActivity(ZYGS);
            return true;
        }else if (pykey .equals("ZQD")){
            // Unlike the other branches, this one adds a Bundle under "data" with num set to 1,
            // passes projecttype on its own as well, and sends no title.
            Intent ZQD = new Intent(context,DisposableActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("num",1);
            ZQD.putExtra("data",bundle);
            ZQD.putExtra("custList",custList);
            ZQD.putExtra("requestUrl",requestUrl+"&projecttype="+projecttype);
            ZQD.putExtra("ids",ids);
            ZQD.putExtra("projecttype",projecttype);
            context.startActivity(ZQD);
            return true;
        }else if (pykey.equals("FPYW") || pykey.equals("FPYWJL") || pykey.equals("FPSJ") || pykey.equals("FPSJJL") || pykey.equals("FPKF") || pykey.equals("FPKFJL") ||
                pykey.equals("FPYSY") || pykey.equals("FPCLY") || pykey.equals("FPGCJL")){
            Intent FP = new Intent(context,DistributionActivity.class);
            FP.putExtra("custList",custList);
            FP.putExtra("requestUrl",requestUrl+"&projecttype="+projecttype);
            FP.putExtra("ids",ids);
            FP.putExtra("title",title);
            FP.putExtra("pykey",pykey);
            context.startActivity(FP);
            return true;
        }else if(pykey.equals("FPFZYW") || pykey.equals("FPFZSJ") || pykey.equals("FPFZKF")){
            Intent FPFZ = new Intent(context,DistributionAuxiliaryActivity.class);
            FPFZ.putExtra("custList",custList);
            FPFZ.putExtra("requestUrl",requestUrl+"&projecttype="+projecttype);
            FPFZ.putExtra("ids",ids);
            FPFZ.putExtra("title",title);
            FPFZ.putExtra("pykey",pykey);
            context.startActivity(FPFZ);
            return true;
        }
        return false;
    }
}
