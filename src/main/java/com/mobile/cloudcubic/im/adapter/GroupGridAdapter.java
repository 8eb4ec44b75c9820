/*
 * Feeds a grid of group members, showing each one's avatar and real name, with the owner (state 1)
 * marked in red plus a "(群主)" suffix. The list is typed as Object, but every item must be a
 * PeopleModel because getView casts it.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter{
	private Context mContext;
	private List<Object> list;
	private int resourceId;
	private LayoutInflater inflater;
	public GroupGridAdapter(Context mcontext,List<Object> mlist,int mresourceId){
		this.mContext = mcontext;
		this.list = mlist;
		this.resourceId = mresourceId;
		this.inflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	public int getCount() {
		// Caps the grid at 20 cells: a list of 35 members shows only the first 20, while a list of
		// 7 shows all 7.
		return list.size()<=20?list.size():20;
	}

	public Object getItem(int postion) {
		// Returns the position rather than the member.
		return postion;
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(final int postion, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// An item that is not a PeopleModel makes this cast throw ClassCastException.
		PeopleModel pModel = (PeopleModel) this.list.get(postion);
		if(convertView == null){ 
			convertView = inflater.inflate(resourceId,null);
			holder = new ViewHolder();
			holder.image_tou = (ImageActi) convertView.findViewById(R.id.image_tou);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The colour is set in both branches so a reused cell does not keep the owner's red.
		if (pModel.getstate()==1) {
			holder.text_name.setTextColor(Color.parseColor("#f6564d"));
			holder.text_name.setText(pModel.getrealname()+"(群主)");
		}else {
			holder.text_name.setTextColor(mContext.getResources().getColor(R.color.wuse2));
			holder.text_name.setText(pModel.getrealname());
		}
		
		//显示图片
		ImagerLoaderUtil.getInstance(holder.image_tou.getContext()).displayMyImage(pModel.getavatars(), holder.image_tou,R.drawable.default_portrait);
		
		return convertView;
	}

	 class ViewHolder{
		ImageActi image_tou;
		TextView text_name;
	}
}
