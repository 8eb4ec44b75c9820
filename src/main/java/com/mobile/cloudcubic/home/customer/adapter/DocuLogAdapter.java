/*
 * Lists tracking-log entries, each with avatar, name, time, memo, an optional reply block and two
 * image grids, one for the entry and one for its reply. Tapping a grid image opens
 * PhotoViewActivity with every address in that grid and the tapped index. Tapping the reply area
 * opens AddNewLogActivity with the project id and the entry's trackingLogId. Image arrays are
 * passed to the click handler through each grid's tag and list positions through the reply area's
 * tag. thedatas is a shared field rebuilt on every image tap.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class DocuLogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Activity mContext;
	private List<DocuLog> newlog;
	private int resourceId;
	private LayoutInflater inflater;
	/**
	 * Rebuilt on each image tap and passed to the photo viewer; it holds only the grid last
	 * tapped.
	 */
	private ArrayList<PicsItems> thedatas;
     /**
      * Sent to the reply screen as its "id" extra.
      */
     private int projectId;
	/**
	 * generalpurposeItem is the row layout; it must contain every id looked up in getView.
	 */
	public DocuLogAdapter(Activity context, List<DocuLog> newlog, int generalpurposeItem, int projectId) {
		mContext = context;
		resourceId=generalpurposeItem;
		this.newlog = newlog;
		this.projectId= projectId;
		inflater=(LayoutInflater) context.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return newlog.size();
	}

	@Override
	public Object getItem(int position) {
		return newlog.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ViewHolder
	 */
	class ViewHolder {
		CircleImageView imgavatars; //头像
		TextView tx1, tx2, tx3, tx4,tx5,tx6; //名字，时间，内容
		LinearLayout  huifu;
		GridViewScroll  list1;
		GridViewScroll list2;
		RelativeLayout reply_rela;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DocuLog mn = (DocuLog) getItem(position); //获取当前项的DocuLog实例
		View views;
		ViewHolder holder;
		if (convertView == null) {
			views = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.imgavatars = views.findViewById(R.id.img_circle);//头像
			holder.tx1 = views.findViewById(R.id.text_mname);
			holder.tx2 = views.findViewById(R.id.text_time);
			holder.tx3 = views.findViewById(R.id.text_conten);
			holder.tx4 = views.findViewById(R.id.text_nexttime);
			holder.tx5 = views.findViewById(R.id.textup_conten);
			holder.tx6 = views.findViewById(R.id.textup_nexttime);
			
			holder.huifu= views.findViewById(R.id.huifu_linear);
			holder.list1= views.findViewById(R.id.newdoculog_grid);
			holder.list2= views.findViewById(R.id.newdoculogup_grid);
			holder.reply_rela = views.findViewById(R.id.reply_rela);
			views.setTag(holder);
		} else {
			views = convertView;
			holder = (ViewHolder) views.getTag();
		}
		//加载头像
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mn.avatars,
				holder.imgavatars,R.drawable.userhead_portrait);

		holder.tx1.setText(mn.userName); //名字
		holder.tx2.setText(mn.createTime);//时间
		// Only a memo that begins with the reply prefix gets colored. For "回复@abc：text", '@' is at
		// 2 and the full-width colon at 6, so the span covers indices 2 to 5, "@abc".
		if(mn.memo.indexOf("回复@")==0){
			String content=mn.memo;
			SpannableStringBuilder style=new SpannableStringBuilder(content);
			int green=mContext.getResources().getColor(R.color.wuse37);
			ForegroundColorSpan graspan = new ForegroundColorSpan(green);
			int namestart = mn.memo.indexOf("@");
			int nameend = mn.memo.indexOf("：");
			// With no full-width colon, nameend is -1 and setSpan throws; the catch leaves the
			// text uncolored but still shown.
			try {
				style.setSpan(graspan, namestart, nameend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.tx3.setText(style);
		}else {
			holder.tx3.setText(mn.memo); // 跟踪记录的备注
		}
		//有回复内容时显示回复区域
		if(mn.replyMemo.length() > 0){
			holder.huifu.setVisibility(View.VISIBLE);
		} else {
			holder.huifu.setVisibility(View.GONE);
		}
		holder.tx4.setText(mn.nextTrackingDate);
		holder.tx5.setText(Utils.isContentHtml(mn.replyMemo));
		holder.tx6.setText(mn.replyNextTrackingDate);
		//添加图片
		if(mn.imageRows.length > 0) {
			holder.list1.setVisibility(View.VISIBLE);
			holder.list1.setTag(mn.imageRows);
			holder.list1.setAdapter(new GalleryImageAdapter(mContext,
					mn.imageRows,
					R.layout.home_push_subord_cardbusiness_item,
					(int)(0.2*DynamicView.dynamicWidth(mContext)),
					(int)(0.2*DynamicView.dynamicWidth(mContext)),
					R.drawable.loadin));//加载数据
			holder.list1.setOnItemClickListener(this);//设置监听
		} else {
			holder.list1.setVisibility(View.GONE);
		}
		// The reply grid works the same way with replyImageRows, but its cells are 0.19 times the
		// width.
		if(mn.replyImageRows.length > 0) {
			holder.list2.setVisibility(View.VISIBLE);
			holder.list2.setTag(mn.replyImageRows);
			holder.list2.setAdapter(new GalleryImageAdapter(mContext,
					mn.replyImageRows,
					R.layout.home_push_subord_cardbusiness_item,
					(int)(0.19*DynamicView.dynamicWidth(mContext)),
					(int)(0.19*DynamicView.dynamicWidth(mContext)),
					R.drawable.loadin));//加载数据
			holder.list2.setOnItemClickListener(this);//设置监听
		} else {
			holder.list2.setVisibility(View.GONE);
		}
		// The tag gives onClick the list position, so it can look up the entry's trackingLogId.
		holder.reply_rela.setTag(position);
		holder.reply_rela.setOnClickListener(this);
		return views;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Both grids share this listener; the grid's id decides which tag array is read, and both
		// branches turn each address into a PicsItems.
		int id=parent.getId();
		switch(id){
			case R.id.newdoculog_grid:
				String[] imgurl1=(String[]) parent.getTag();
				thedatas = new ArrayList<PicsItems>();
				for (int i = 0; i < imgurl1.length; i++) {// 往集合里添加图片数据
					PicsItems pics = new PicsItems();
					pics.setImg_url(""+imgurl1[i]);
					thedatas.add(pics);
				}
				break;
			case R.id.newdoculogup_grid:
				String[] imgurl2=(String[]) parent.getTag();
				thedatas = new ArrayList<PicsItems>();
				for (int i = 0; i < imgurl2.length; i++) {// 往集合里添加图片数据
					PicsItems pics = new PicsItems();
					pics.setImg_url(""+imgurl2[i]);
					thedatas.add(pics);
				}
				break;
		}
		// position is the tapped cell's index within its grid, so the viewer opens at that image.
		Intent intent = new Intent(mContext, PhotoViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putString("title", "跟踪日志");
		intent.putExtra("data", bundle);
		intent.putExtra("img_data", thedatas);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent myintent = new Intent();
		Bundle bundle=new Bundle();
		myintent.setClass(mContext, AddNewLogActivity.class);
		bundle.putInt("id", projectId);
		bundle.putInt("replyId", newlog.get((Integer) v.getTag()).trackingLogId);//回复id
		bundle.putInt("num", 2);
		myintent.putExtra("data", bundle);
		mContext.startActivity(myintent);
	}
}
