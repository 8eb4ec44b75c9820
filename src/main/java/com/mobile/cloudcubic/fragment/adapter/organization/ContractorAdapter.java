/*
 * Binds a list of Contractor records to rows that each show a company banner, logo, name and
 * project count above a nested list of that contractor's projects. getView builds a
 * CustomerProjectAdapter over the contractor's mList for the inner list and tags that list with
 * the outer row position, and onItemClick reads the tag back to find which contractor's project
 * was tapped. A tap stores the project's id, name and customer name in preferences, opens
 * ProjectGetWaterMarkCompanyNameActivity for that id and passes the name to Config. The context is
 * cast to Activity in several places, so it must be one.
 */
package com.mobile.cloudcubic.fragment.adapter.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Contractor;
import com.mobile.cloudcubic.home.project.ProjectGetWaterMarkCompanyNameActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ContractorAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private List<Contractor> datas;
	/**
	 * Holds the caller's list reference, not a copy, so later changes show after the list view is
	 * refreshed.
	 */
	public ContractorAdapter(Context context,List<Contractor> datas) {
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Only new rows are inflated and looked up; recycled rows reuse the holder stored as
			// the view's tag.
			convertView = mInflater.inflate(R.layout.free_organization_fragment_contractor_item, null);
			holder = new ViewHolder();
			holder.mOrganizationGroundLinear = (ImageView)convertView.findViewById(R.id.organization_ground);
			holder.img = (ImageActi)convertView.findViewById(R.id.organization_logo);
			holder.companyName = (TextView)convertView.findViewById(R.id.organization_company);
			holder.projectCount = (TextView)convertView.findViewById(R.id.organization_count);
			holder.projectListView =  (ListViewScroll)convertView.findViewById(R.id.project_list);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Resizes the banner on every bind using Utils.getUISize, which needs context to be an
		// Activity.
		DynamicView.dynamicSizeLinear(-1, Utils.getUISize((Activity)context,0.42), holder.mOrganizationGroundLinear);
		try {
			// A failed bitmap read is ignored, and the row still binds.
			holder.mOrganizationGroundLinear.setImageBitmap(Utils.readBitMap(context, R.mipmap.icon_bg_company_background));
		} catch (Exception e) {
		}

		ImagerLoaderUtil.getInstance(context).displayMyImage(datas.get(position).logo,holder.img,R.mipmap.icon_default_company_logo_nor);
		holder.companyName.setText(datas.get(position).companyName);
		// For example, projectCount 3 shows "(合作项目：3个)".
		holder.projectCount.setText("(合作项目："+datas.get(position).projectCount+"个)");

		// A new inner adapter is built on each bind because a recycled row may now belong to a
		// different contractor.
		CustomerProjectAdapter adapter = new CustomerProjectAdapter(context,datas.get(position).mList);
		holder.projectListView.setAdapter(adapter);
		// The tag must be reset on every bind: a recycled inner list keeps its old tag, and
		// onItemClick would then index the wrong contractor.
		holder.projectListView.setTag(position);
		holder.projectListView.setOnItemClickListener(this);
		return convertView;
	}


	class ViewHolder {
		ImageView mOrganizationGroundLinear;
		ImageActi img;
		TextView companyName,projectCount;
		ListViewScroll projectListView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// parent is the inner project list, whose tag is the outer row index, while position
		// indexes that contractor's mList; tag 2 and position 0 select datas.get(2).mList.get(0).
		int positon = (int)parent.getTag();
		SharePreferencesUtils.setBasePreferencesInteger((Activity) context,"ProjectId",datas.get(positon).mList.get(position).id);
		SharePreferencesUtils.setBasePreferencesStr((Activity) context,"mProjectName",datas.get(positon).mList.get(position).name);
		SharePreferencesUtils.setBasePreferencesStr((Activity) context,"mCustomerName",datas.get(positon).mList.get(position).customerName);
		// The same project id is written to preferences above and sent as the "projectId" extra.
		context.startActivity(new Intent(context, ProjectGetWaterMarkCompanyNameActivity.class).putExtra("projectId",datas.get(positon).mList.get(position).id));
		Config.setCameraProjectAddress(context,datas.get(positon).mList.get(position).name);
	}
}
