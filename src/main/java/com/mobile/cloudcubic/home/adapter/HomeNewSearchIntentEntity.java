/*
 * Maps a search section type code (3 to 7) to the matching list screen and starts it, passing the
 * keyword as the "searchStr" extra; any other code does nothing.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.home.coordination.process.ApprovalActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.WorkReportActivity;
import com.mobile.cloudcubic.home.customer.AllIWantDocumentaryListActivity;
import com.mobile.cloudcubic.home.design.DesignPhaseListActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;

public class HomeNewSearchIntentEntity {
	
	/**
	 * ids comes from the tapped entry's type. The adapter passes its Activity as mContext, which
	 * lets startActivity run without FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void goToIntent(final Context mContext, int ids,String searchString){
		//3:工作汇报, 4:审批, 5:客户, 6:施工现场, 7:设计阶段
		if(ids==3){//工作汇报
			mContext.startActivity(new Intent(mContext, WorkReportActivity.class).putExtra("searchStr", searchString));
		}else if(ids==4){//审批
			mContext.startActivity(new Intent(mContext, ApprovalActivity.class).putExtra("searchStr", searchString));
		}else if(ids==5){//客户
			mContext.startActivity(new Intent(mContext, AllIWantDocumentaryListActivity.class).putExtra("searchStr", searchString));
		}else if(ids==6){//施工现场
			mContext.startActivity(new Intent(mContext, MyConstructionSiteListActivity.class).putExtra("searchStr", searchString));
		}else if(ids==7){//设计阶段
			mContext.startActivity(new Intent(mContext, DesignPhaseListActivity.class).putExtra("searchStr", searchString));
		}
	}
}
