/*
 * Fills the rows of a list with OrderConfirmRemark records. Each row shows the creator's avatar,
 * name and time, the confirmed count, amount, receiver, date and remark, an optional signature
 * image and a three-column grid of attached images. The adapter is its own click listener for the
 * edit label and the signature image, and it recovers the row from the position stored in the
 * view's tag. Edit clicks go to the EditInter given to setEdit. Signature clicks open
 * PhotoViewActivity showing only that image.
 */
package com.mobile.cloudcubic.home.project.dynamic.nailsupply.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MaterilsDetailsAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private LayoutInflater mInflater;
	private List<OrderConfirmRemark> lists;
	/**
	 * Null until setEdit is called; while null, edit clicks do nothing.
	 */
	private EditInter editInter;
	public interface EditInter {
		public void onClickEdit(int position);
	}
	public MaterilsDetailsAdapter(Context context, List<OrderConfirmRemark> arrayList) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		// The list is kept by reference, so changes the caller makes to it show up in the rows.
		lists=arrayList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return (lists == null ? 0 : lists.size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The record is fetched first so that fresh and recycled rows are bound the same way
		// below.
		OrderConfirmRemark datas = lists.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_nailsupply_materilsdetails_item, null);
			holder = new ViewHolder();
			holder.headIv = convertView.findViewById(R.id.head_dynamic);
			holder.nameTv = convertView.findViewById(R.id.name_dynamic);
			holder.dateTv =  convertView.findViewById(R.id.date_dynamic);
			holder.editTv = convertView.findViewById(R.id.edit_tx);
			holder.countTv = convertView.findViewById(R.id.confirm_count_tx);
			holder.moneyTv = convertView.findViewById(R.id.confirm_money_tx);
			holder.personliableTv = convertView.findViewById(R.id.confirm_personliable_tx);
			holder.confirmDateTv = convertView.findViewById(R.id.confirm_date_tx);
			holder.remarkTv = convertView.findViewById(R.id.confirm_remark_tx);
			holder.mSignImg = convertView.findViewById(R.id.sign_img);
			holder.picRecyv = convertView.findViewById(R.id.recyv_reply_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImagerLoaderUtil.getInstance(context).displayMyImage(datas.Avatars, holder.headIv, R.drawable.userhead_portrait);
		holder.nameTv.setText(datas.createName);
		holder.dateTv.setText(datas.createTime);
		// The edit label is shown only when isEdit is 0; any other value hides it.
		if (datas.isEdit==0){
			holder.editTv.setVisibility(View.VISIBLE);
		}else {
			holder.editTv.setVisibility(View.GONE);
		}
		// Every row shares one listener, so the position goes in the tag and onClick casts it back
		// to Integer.
		holder.editTv.setTag(position);
		holder.editTv.setOnClickListener(this);
		holder.remarkTv.setText(datas.remark);
		holder.countTv.setText("确认数量："+datas.count);
		holder.moneyTv.setText("确认金额："+datas.signAmount);
		holder.personliableTv.setText("收货人员："+datas.signName);
		holder.confirmDateTv.setText("收货时间："+datas.signDate);
		holder.mSignImg.setTag(position);
		holder.mSignImg.setOnClickListener(this);
		// A null or empty imgUrl hides the signature; otherwise it loads with a transparent
		// placeholder.
		if(TextUtils.isEmpty(lists.get(position).imgUrl)) {
			holder.mSignImg.setVisibility(View.GONE);
		}else{
			ImagerLoaderUtil.getInstance(context).displayMyImage(lists.get(position).imgUrl, holder.mSignImg, R.drawable.transparent);
			holder.mSignImg.setVisibility(View.VISIBLE);
		}
		// A new manager is built on every bind, with vertical scrolling turned off so the nested
		// grid does not scroll inside the list row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		holder.picRecyv.setLayoutManager(gridLayoutManager);
		// A null imageRows is replaced by an empty list that is stored back on the record, so the
		// image adapter never gets null. The item size comes from Utils.getUISize with 0.17.
		holder.picRecyv.setAdapter(new ReplyImgItemAdapter((Activity) context,
				(datas.imageRows == null ? (datas.imageRows = new ArrayList<FileProjectDynamic>()) : datas.imageRows),
				Utils.getUISize((Activity) context, 0.17)));
		return convertView;
	}

	class ViewHolder{
		public CircleImageView headIv;//头像
		public TextView nameTv;//名字
		public TextView dateTv;//提交时间
		public TextView editTv;
		public TextView countTv;
		public TextView moneyTv;
		public TextView personliableTv;
		public TextView confirmDateTv;
		public TextView remarkTv;
		public ImageView mSignImg;
		public RecyclerView picRecyv;//图片
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both cases read the row position from the tag set in getView.
			case R.id.edit_tx:
				if (editInter != null) {
					editInter.onClickEdit((Integer) v.getTag());
				}
				break;
			case R.id.sign_img:
				// A one-item list, so the viewer opens at position 0 on the signature image.
				ArrayList<PicsItems> detailsList=new ArrayList<>();
				PicsItems picd =new PicsItems();
				picd.setImg_url(lists.get((Integer) v.getTag()).imgUrl);
				detailsList.add(picd);
				Intent imgItent=new Intent();
				Bundle pData= new Bundle();
				pData.putInt("position",0);
				pData.putString("title", "查看签名");
				imgItent.putExtra("data", pData);
				imgItent.putExtra("img_data", detailsList);
				imgItent.setClass(context, PhotoViewActivity.class);
				context.startActivity(imgItent);
				break;
		}
	}
	/**
	 * Sets the callback that receives the row position of edit clicks; passing null turns them
	 * off.
	 */
	public void setEdit(EditInter inter) {
		editInter = inter;
	}
}
