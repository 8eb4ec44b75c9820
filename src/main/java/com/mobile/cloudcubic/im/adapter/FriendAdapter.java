/*
 * Binds a list of PeopleModel members to rows of a layout chosen by the caller, showing each
 * member's avatar and real name. Rows reuse inflated views through a ViewHolder kept in the view's
 * tag. A member with state 1 is drawn in red with a "(群主)" suffix.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

public class FriendAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<PeopleModel> list;
	private int resourceId;
	private LayoutInflater inflater;
	public FriendAdapter(Context mcontext,ArrayList<PeopleModel> mlist,int mresourceId){
		this.mContext = mcontext;
		this.list = mlist;
		this.resourceId = mresourceId;
		this.inflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Only swaps the list reference; the caller has to call notifyDataSetChanged for the rows to
	 * refresh.
	 */
	public void setdata(ArrayList<PeopleModel> mlist){
		this.list = mlist;
		
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, not the PeopleModel, so callers that need the model must read
	 * it from their own list.
	 */
	public Object getItem(int postion) {
		return postion;
	}

	public long getItemId(int postion) {
		return postion;
	}

	public View getView(final int postion, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		PeopleModel pModel = this.list.get(postion);
	
		// The layout must contain image_friendtou and text_friendname, because the holder looks
		// them up only once, when the row is inflated.
		if(convertView == null){ 
			convertView = inflater.inflate(resourceId,null);
			holder = new ViewHolder();
			holder.image_friendtou = (ImageView) convertView.findViewById(R.id.image_friendtou);
			holder.text_friendname = (TextView) convertView.findViewById(R.id.text_friendname);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the text colour, so a recycled row never keeps the red of a previous
		// owner row.
		if (pModel.getstate()==1) {
			holder.text_friendname.setTextColor(Color.parseColor("#f6564d"));
			holder.text_friendname.setText(pModel.getrealname()+"(群主)");
		}else {
			holder.text_friendname.setTextColor(mContext.getResources().getColor(R.color.wuse2));
			holder.text_friendname.setText(pModel.getrealname());
		}
		
		//显示图片
		ImagerLoaderUtil.getInstance(holder.image_friendtou.getContext()).displayMyImage(pModel.getavatars(), holder.image_friendtou,R.drawable.defaultportrait);
		
		return convertView;
	}

	 class ViewHolder{
		ImageView image_friendtou;
		TextView text_friendname;
	}
}
