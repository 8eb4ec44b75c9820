/*
 * Shows a fixed menu of FrameWorkEntity items, each an icon and a name, in a RecyclerView. Each
 * item view carries its position as a tag and sends taps to onClick, which looks up the entry and
 * opens a screen chosen by its id. The groupId and mCompanyId given to the constructor travel with
 * some of those intents as extras. An entry whose id is not 1 to 4 does nothing when tapped.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;

import java.util.List;

public class FrameWorkItemAdapter extends RecyclerView.Adapter<FrameWorkItemAdapter.ViewHolder> implements View.OnClickListener {

	private Activity context;
	private List<FrameWorkEntity> mList;
	private int groupId;
	private int mCompanyId;

	private LayoutInflater inflater;

	public FrameWorkItemAdapter(Activity context, List<FrameWorkEntity> mList, int groupId, int companyId) {
		this.mList = mList;
		this.context = context;
		this.groupId = groupId;
		this.mCompanyId = companyId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		final ViewHolder holder;
		holder = new ViewHolder(inflater.inflate(R.layout.mation_decoration_fragment_home_framework_item, null));
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		holder.imageView.setImageResource(mList.get(position).icon);
		holder.textView.setText(mList.get(position).name);

		// The position tag is reset on every bind because holders are reused for other positions.
		holder.view.setTag(position);
		holder.view.setOnClickListener(this);
	}

	// 单项数量
	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onClick(View view) {
		// The tag holds the position from the last bind, which indexes mList.
		int po = (Integer) view.getTag();
		Intent intent;
		// id 1 sends groupId under the key "typeId", together with the company id.
		if (mList.get(po).id == 1) {//权限组管理
			intent = new Intent(context, FrameWorkActivity.class);
			intent.putExtra("typeId", groupId);
			intent.putExtra("companyId", mCompanyId);
			context.startActivity(intent);
		} else if (mList.get(po).id == 2) {//部门管理
			intent = new Intent(context, DepartmentManagementActivity.class);
			context.startActivity(intent);
		} else if (mList.get(po).id == 3) {//用户权限管理
			intent = new Intent(context, RoleAuthorizeManageActivity.class);
			context.startActivity(intent);
		} else if (mList.get(po).id == 4) {//流程设置
			// id 4 sends groupId under "groupId"; the screens for ids 2 and 3 get no extras.
			intent = new Intent(view.getContext(), ProcessSettingActivity.class);
			intent.putExtra("groupId", groupId);
			context.startActivity(intent);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		public View view;
		public ImageView imageView;
		public TextView textView;

		public ViewHolder(View convertView) {
			super(convertView);
			view = convertView;
			imageView = (ImageView) convertView.findViewById(R.id.img_sudo_item);
			textView = (TextView) convertView.findViewById(R.id.text_sudo_item);
		}
	}

}
