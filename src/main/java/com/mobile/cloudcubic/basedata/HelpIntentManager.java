/*
 * Maps screens to help topics and opens OperatingInstructionsActivity with a module pair passed as
 * the "base" and "value" extras. getIntentActivityName matches the simple class name of a screen
 * against a fixed list and, on a match, saves the pair to preferences. setGoIntent later reads
 * that saved pair back, so it shows help for whichever screen matched most recently. setIntent
 * instead takes the pair directly from the caller.
 */
package com.mobile.cloudcubic.basedata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

public class HelpIntentManager {

	/**
	 * Module and SubModule are the preference keys under which getIntentActivityName stores the
	 * pair and from which setGoIntent reads it. Changing either value moves where the pair is
	 * stored and read.
	 */
	public static String Module = "base";
	public static String SubModule = "value";

	public static String DeSignListBase = "base";
	public static String DeSignList = "SJJD";
	public static String DeSignMeasureListBase = "base";
	public static String DeSignMeasureList = "XZCL";

	public static void setIntent(Context mContext, String base, String value) {
		// setFlags replaces any other flags, so the intent carries only
		// FLAG_ACTIVITY_NEW_DOCUMENT.
		Intent intent = new Intent(mContext, OperatingInstructionsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		intent.putExtra("base", base);
		intent.putExtra("value", value);
		mContext.startActivity(intent);
	}
	
	public static void setGoIntent(Context mContext,String s) {
		// The Context must be an Activity, because it is cast for both preference reads. The
		// extras hold whatever pair getIntentActivityName saved last.
		Intent intent = new Intent(mContext, OperatingInstructionsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		intent.putExtra("base", SharePreferencesUtils.getBasePreferencesStr((Activity)mContext,Module));
		intent.putExtra("value", SharePreferencesUtils.getBasePreferencesStr((Activity)mContext,SubModule));
		mContext.startActivity(intent);
	}

	public static boolean getIntentActivityName(Activity activity, String s) {
		boolean isHasIntent = false;
		// The dot is escaped because split takes a regular expression, and only the last piece is
		// compared. Example: "a.b.ClientArchivesActivity" gives "ClientArchivesActivity", which
		// selects one = "client" and two = "WDKH".
		String[] str = s.split("\\.");
		// split drops trailing empty strings, so a name made only of dots gives an empty array and
		// returns false here. Any other name keeps at least one element.
		if (str.length == 0) {
			return isHasIntent;
		}
		String two = "";
		String one = "";
		// Each branch sets a category in one and a topic code in two. A few branches accept two
		// class names for the same pair, such as ApprovalHomeActivity and ApprovalActivity.
		if (str[str.length - 1].equals("ClientArchivesActivity")) {
			isHasIntent = true;
			one = "client";
			two = "WDKH";
		} else if (str[str.length - 1].equals("AddOrEditCustomerActivity")) {// 新增编辑 客户跟进
			one = "client";
			two = "TJKH";
			isHasIntent = true;
		} else if (str[str.length - 1].equals("CustomerDefinedAddActivity")) { // 自定义字段
			one = "client";
			two = "LRKH";
			isHasIntent = true;
		}else if (str[str.length-1].equals("AllIWantDocumentaryListActivity")) {
			one = "client";
			two = "WYGD";
			isHasIntent = true;
		}else if (str[str.length-1].equals("DocumentaryLogActivity")) {
			one = "client";
			two = "CKGD";
			isHasIntent = true;
		}else if(str[str.length-1].equals("PunchTheClockStatisticsActivity")){
			one = "project";
			two = "SXBDK";
			isHasIntent = true;
		} else if(str[str.length-1].equals("ApprovalHomeActivity") || str[str.length-1].equals("ApprovalActivity")){
			one = "project";
			two = "SQSP";
			isHasIntent = true;
		}else if(str[str.length-1].equals("DesignPhaseListActivity")){
			one = "project";
			two = "SJJD";
			isHasIntent = true;
		} else if(str[str.length-1].equals("DesignNeedToMeasureListActivity")){
			one = "project";
			two = "CJCL";
			isHasIntent = true;
		} else if(str[str.length-1].equals("VideoListActivity") || str[str.length-1].equals("MonitoringCenterActivity")){// 现场视频监控(模块 1040700)由监控中心承担
			one = "project";
			two = "CKJK";
			isHasIntent = true;
		}else if (str[str.length - 1].equals("AllApplicationActivity") || str[str.length - 1].equals("DecorationAllApplicationActivity")) {
			isHasIntent = true;
			one = "base";
			two = "GLYY";
		} else if (str[str.length-1].equals("ReportHomeActivity")) {
			one = "base";
			two = "GZHB";
			isHasIntent = true;
		} else if (str[str.length-1].equals("CreateCompanyActivity")) {
			one = "base";
			two = "CJGS";
			isHasIntent = true;
		}else if (str[str.length-1].equals("InvitedCompanyActivity")) {
			one = "base";
			two = "YQJR";
			isHasIntent = true;
		}else if(str[str.length-1].equals("FrameWorkActivity")){
			one = "base";
			two = "ZZJG";
			isHasIntent = true;
		} else if(str[str.length-1].equals("DepartmentManagementActivity")){
			one = "base";
			two = "BMGL";
			isHasIntent = true;
		} else if(str[str.length-1].equals("RoleAuthorizeManageActivity")){
			one = "base";
			two = "JSGL";
			isHasIntent = true;
		} else if(str[str.length-1].equals("ProcessSettingActivity")){
			one = "base";
			two = "LCGL";
			isHasIntent = true;
		} else if(str[str.length-1].equals("EmployeeActivity")){
			one = "base";
			two = "ZZYG";
			isHasIntent = true;
		}  else if(str[str.length-1].equals("ProjectManagerActivity")){
			one = "base";
			two = "CBF";
			isHasIntent = true;
		} else if(str[str.length-1].equals("DocumentCheckActivity")){
			one = "base";
			two = "WDGL";
			isHasIntent = true;
		}else if(str[str.length-1].equals("InformationDeliveryActivity")){
			one = "base";
			two = "XXFB";
			isHasIntent = true;
		}else if(str[str.length-1].equals("MyConstructionSiteListActivity")){
			one = "base";
			two = "WDGD";
			isHasIntent = true;
		}else if(str[str.length-1].equals("MyClientActivity")){
			one = "base";
			two = "ZQT";
			isHasIntent = true;
		}else if (str[str.length - 1].equals("SmsHomeActivity")) { // 短信平台
			isHasIntent = true;
			one = "base";
			two = "DXPT";
		} else if(str[str.length-1].equals("BillBoardActivity")){
			one = "base";
			two = "LHB";
			isHasIntent = true;
		} else if(str[str.length-1].equals("MaterialCollectionBdActivity")){
			one = "base";
			two = "CLK";
			isHasIntent = true;
		}
		// Preferences are written only on a match. An unmatched name leaves the previously saved
		// pair in place, and setGoIntent would still read it.
		if (isHasIntent) {
			// The topic is stored under the key held in SubModule and the category under the key
			// held in Module. setGoIntent sends them back as the "value" and "base" extras.
			SharePreferencesUtils.setBasePreferencesStr(activity,SubModule, two);
			SharePreferencesUtils.setBasePreferencesStr(activity,Module, one);
		}
		return isHasIntent;
	}
}
