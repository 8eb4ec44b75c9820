/*
 * Lists requests to join the organisation, each with an avatar, name, mobile number and either
 * agree/refuse buttons or a status text. The buttons carry the row position in their tag, and
 * onClick forwards that position to the ApplyMember callback set through setApplyListener. The
 * adapter never changes a request's state itself. The caller must update the list and refresh
 * after handling a callback.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**组织-同意-申请加入**/
public class MemberApplyListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<DepartmentMember> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Stays null until setApplyListener is called; button taps do nothing until then.
	 */
	private ApplyMember icallBack = null;
	
	/**
	 * Both methods receive the row position, not a member id; the caller looks the member up in
	 * its own list.
	 */
	public interface ApplyMember {
        public void agree(int  pos);     // 同意
        public void refuse(int  pos);  //拒绝
    }
	
	public MemberApplyListAdapter(Context context, List<DepartmentMember> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Needs a non-null list; there is no null guard.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so member data must be read from the caller's list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.free_staff_memberapplylist_item, null);
			holder = new ViewHolder();
			holder.memberHead = (ImageActi) convertview.findViewById(R.id.member_head);
			holder.name = (TextView) convertview.findViewById(R.id.member_name);
			holder.company = (TextView) convertview.findViewById(R.id.company_tx);
			holder.state = (TextView) convertview.findViewById(R.id.apply_state_tx);
			holder.applyRefuseBtn = (Button) convertview.findViewById(R.id.apply_refuse_btn);
			holder.applyAgreeBtn = (Button) convertview.findViewById(R.id.apply_agree_btn);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.memberHead, R.drawable.userhead_portrait);
		holder.name.setText(mList.get(position).name);
		// The company view shows the applicant's mobile number, not a company name.
		holder.company.setText(mList.get(position).mobile);
		// State 0 is pending and shows both buttons, 1 shows "已同意", and any other value shows
		// "已拒绝".
		if(mList.get(position).state==0){
			holder.applyRefuseBtn.setVisibility(View.VISIBLE);
			holder.applyAgreeBtn.setVisibility(View.VISIBLE);
			// Tags and listeners are set only in the pending branch; in the other branches the
			// buttons are hidden, so they cannot be tapped.
			holder.applyRefuseBtn.setTag(position);
			holder.applyRefuseBtn.setOnClickListener(this);
			holder.applyAgreeBtn.setTag(position);
			holder.applyAgreeBtn.setOnClickListener(this);
			// The text is cleared because a recycled row may still show a previous status.
			holder.state.setText("");
		}else if(mList.get(position).state==1){
			holder.applyRefuseBtn.setVisibility(View.GONE);
			holder.applyAgreeBtn.setVisibility(View.GONE);
			holder.state.setText("已同意");
		}else{
			holder.applyRefuseBtn.setVisibility(View.GONE);
			holder.applyAgreeBtn.setVisibility(View.GONE);
			holder.state.setText("已拒绝");
		}
		return convertview;
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the view id decides whether to refuse or agree.
		switch (v.getId()) {
		case R.id.apply_refuse_btn:
			if (icallBack != null) {
				icallBack.refuse((int)v.getTag());
			}
			break;

		case R.id.apply_agree_btn:
			if (icallBack != null) {
				icallBack.agree((int)v.getTag());
			}
			break;
		}
	}
	public void setApplyListener(ApplyMember iBack) {
		this.icallBack = iBack;
	}

	class ViewHolder {
		public ImageActi memberHead;
		public TextView name;
		public TextView company;
		public TextView state;
		public Button applyRefuseBtn;
		public Button applyAgreeBtn;
	}

}
