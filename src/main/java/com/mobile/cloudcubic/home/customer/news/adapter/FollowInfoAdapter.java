/*
 * Binds a list of follow-up records to list rows. Each row shows the author's head image, name,
 * time, HTML-converted content and an optional next-follow date. It also shows a three-column
 * picture grid fed by a PictureAdapter, and a reply list fed by a CommentTextAdapter that is
 * hidden when there are no replies. The add-note image on each row stores the row position as its
 * tag. The shared onClick reads that tag back and opens AddNewLogActivity for that record. The
 * constructor keeps the caller's list by reference, so callers change that list and then notify
 * the adapter.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

/**
 * @类名: FollowInfoAdapter
 * @功能描述: 客户跟进记录
 */

public class FollowInfoAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Backing records. A null list makes getCount report 0, so the list shows no rows.
	 */
	private List<FollowBenas> followBenases;

	public FollowInfoAdapter(Context context, List<FollowBenas> followBenases) {
		this.context = context;
		this.followBenases = followBenases;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null == followBenases ? 0 : followBenases.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a new row is inflated. A recycled convertView
		// already carries its FollowInfoHolder in its tag, so rebinding skips findViewById.
		FollowInfoHolder mhod;
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.home_customer_followinfo_item, null);
			mhod = new FollowInfoHolder();
			mhod.recyvPicture = (RecyclerView) convertView.findViewById(R.id.recyv_picture);
			mhod.listViewScroll = (ListViewScroll) convertView.findViewById(R.id.lv_commtent);
			mhod.headIv = (CircleImageView) convertView.findViewById(R.id.iv_head);
			mhod.upfollowImg = (ImageView) convertView.findViewById(R.id.upfollow_img);
			mhod.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			mhod.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
			mhod.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			mhod.nextTrackTv = (TextView) convertView.findViewById(R.id.tv_next_date);
			convertView.setTag(mhod);
		} else {
			mhod = (FollowInfoHolder) convertView.getTag();
		}
		//头像
		ImagerLoaderUtil.getInstance(context).displayMyImage(followBenases.get(position).headUrl, mhod.headIv, R.drawable.userhead_portrait);
		mhod.nameTv.setText(followBenases.get(position).name);//跟进人姓名
		mhod.timeTv.setText(followBenases.get(position).date);//跟进时间
		mhod.contentTv.setText(Utils.isContentHtml(followBenases.get(position).content));//跟进内容
		//是否显示下次跟进日期
		if (!followBenases.get(position).nextFollow.equals("")) {
			mhod.nextTrackTv.setVisibility(View.VISIBLE);
			mhod.nextTrackTv.setText(followBenases.get(position).nextFollow);
		} else {
			mhod.nextTrackTv.setVisibility(View.GONE);
		}
		//每行3列的网格布局
		GridLayoutManager linearLayout = new GridLayoutManager(context, 3);
		mhod.recyvPicture.setLayoutManager(linearLayout);
		//删除item间距
		PicItemDecoration spacesItemDecoration = new PicItemDecoration(0);
		mhod.recyvPicture.addItemDecoration(spacesItemDecoration);
		//设置数据
		PictureAdapter adapter = new PictureAdapter(context, followBenases.get(position).commentPics, true);
		mhod.recyvPicture.setAdapter(adapter);
		// Reply visibility is reset on every bind. An empty commentContents hides the list without
		// building a CommentTextAdapter.
		if (followBenases.get(position).commentContents.size() == 0) {
			mhod.listViewScroll.setVisibility(View.GONE);
		} else {
			mhod.listViewScroll.setVisibility(View.VISIBLE);
			CommentTextAdapter commentTextAdapter = new CommentTextAdapter(context, followBenases.get(position).commentContents);
			mhod.listViewScroll.setAdapter(commentTextAdapter);
		}
		//添加备注
		mhod.upfollowImg.setTag(position);
		mhod.upfollowImg.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row. It lives in the row's tag so recycled rows skip
	 * the lookups.
	 */
	private class FollowInfoHolder {
		RecyclerView recyvPicture;
		ListViewScroll listViewScroll;
		CircleImageView headIv;
		TextView nameTv;
		TextView timeTv;
		TextView contentTv;
		TextView nextTrackTv;
		ImageView upfollowImg;//添加备注
	}

	@Override
	public void onClick(View v) {
		// Reads the tapped row's position from the tag. It sends that record's projectId as id,
		// its own id as replyId and a fixed num of 2, all inside a Bundle stored under the extra
		// key data.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(context, AddNewLogActivity.class);
		bundle.putInt("id", followBenases.get((Integer) v.getTag()).projectId);
		bundle.putInt("replyId", followBenases.get((Integer) v.getTag()).id);
		bundle.putInt("num", 2);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}

}
