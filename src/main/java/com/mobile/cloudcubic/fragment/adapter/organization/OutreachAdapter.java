/*
 * Binds a list of Contractor records to rows showing only a logo and company name above a nested
 * list of that contractor's entries, shown through CooperativeUnitsAdapter. getView tags each
 * inner list with its outer row position, and this adapter listens for taps on every inner list.
 * onItemClick uses the tag to resolve the tapped entry, stores its id, name and customer name in
 * preferences, opens ProjectGetWaterMarkCompanyNameActivity with the id and hands the name to
 * Config. Context is cast to Activity when saving preferences, so it must be one.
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
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Contractor;
import com.mobile.cloudcubic.home.project.ProjectGetWaterMarkCompanyNameActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class OutreachAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private List<Contractor> datas;
	public OutreachAdapter(Context context,List<Contractor> datas) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Views are looked up once per inflated row; recycled rows reuse the holder kept in
			// the tag.
			convertView = mInflater.inflate(R.layout.free_organization_fragment_outreach_item, null);
			holder = new ViewHolder();
			holder.img = (ImageActi)convertView.findViewById(R.id.organization_logo);
			holder.companyName = (TextView)convertView.findViewById(R.id.organization_company);
			holder.projectListView =  (ListViewScroll)convertView.findViewById(R.id.project_list);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The default company logo resource is passed to the loader together with the logo value.
		ImagerLoaderUtil.getInstance(context).displayMyImage(datas.get(position).logo,holder.img,R.mipmap.icon_default_company_logo_nor);
		holder.companyName.setText(datas.get(position).companyName);
		// A new inner adapter is built on each bind because a recycled row may now show a
		// different contractor.
		CooperativeUnitsAdapter adapter = new CooperativeUnitsAdapter(context,datas.get(position).mList);
		holder.projectListView.setAdapter(adapter);
		// The tag is reset on every bind so that a recycled inner list reports its current outer
		// row, not the one it showed before.
		holder.projectListView.setTag(position);
		holder.projectListView.setOnItemClickListener(this);
		return convertView;
	}


	class ViewHolder {
		ImageActi img;
		TextView companyName;
		ListViewScroll projectListView;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag picks the contractor, and position picks the entry in its mList; tag 1 and
		// position 3 select datas.get(1).mList.get(3).
		int positon = (int)parent.getTag();
		SharePreferencesUtils.setBasePreferencesInteger((Activity) context,"ProjectId",datas.get(positon).mList.get(position).id);
		SharePreferencesUtils.setBasePreferencesStr((Activity) context,"mProjectName",datas.get(positon).mList.get(position).name);
		SharePreferencesUtils.setBasePreferencesStr((Activity) context,"mCustomerName",datas.get(positon).mList.get(position).customerName);
		context.startActivity(new Intent(context, ProjectGetWaterMarkCompanyNameActivity.class).putExtra("projectId",datas.get(positon).mList.get(position).id));
		Config.setCameraProjectAddress(context,datas.get(positon).mList.get(position).name);
	}
}
