package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.TemplateNode;

import java.util.List;

/**
 * Lists template nodes with a checked or unchecked icon and a name, and reports taps through the
 * FindTemplateDetails callback. The clickable area in each row carries its position as a tag. The
 * adapter is the single click listener for every row and passes that position to the callback,
 * which the caller sets with setFindTemplateLis.
 */
public class ProgressChoseTemplateAdapter extends BaseAdapter implements View.OnClickListener{
	
	private LayoutInflater mInflater; 
	private Context mContext;
	private List<TemplateNode> mList;
	private FindTemplateDetails lis;
	
	public ProgressChoseTemplateAdapter(Context mContext,List<TemplateNode> mList){
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// No null check: the list passed to the constructor must not be null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_design_details_progress_choisedesigntemplate_item, null);
			holder = new ViewHolder();
			holder.checkedIv = (ImageView) convertview.findViewById(R.id.checked_selected_item);
			holder.name = (TextView) convertview.findViewById(R.id.name_member);
			holder.downLeve = (TextView) convertview.findViewById(R.id.down_leve);
			holder.freeSubordinateView = convertview.findViewById(R.id.free_subordinate_view);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// Only checkId 1 shows the selected icon; any other value shows the unchecked one.
		if ((mList.get(position)).checkId == 1) {
			holder.checkedIv.setImageResource(R.drawable.selected_work);
		} else {
			holder.checkedIv.setImageResource(R.drawable.uncheck_work);
		}
		// The subordinate-level label is hidden on every row.
		holder.downLeve.setVisibility(View.GONE);
		
		holder.name.setText(mList.get(position).name);
		
		// Retagged on each bind so a recycled row reports the position it now shows.
		holder.freeSubordinateView.setTag(position);
		holder.freeSubordinateView.setOnClickListener(this);
		
		return convertview;
	}
	
	
	/**
	 * Taps are ignored until a listener has been set.
	 */
	@Override
	public void onClick(View view) {
		if(lis!=null){
			lis.setRequestDetails((Integer)view.getTag());
		}
	}
	
	public void setFindTemplateLis(FindTemplateDetails lis){
		this.lis = lis;
	}

	/**
	 * Receives the tapped row position so the caller can load that template's details.
	 */
	public interface FindTemplateDetails{
		public void setRequestDetails(int position);
	}
	
	
	class ViewHolder {
		public ImageView checkedIv;
		public TextView name;
		public TextView downLeve;
		public View freeSubordinateView;
	}

}
