/*
 * Binds house-listing posts to a ListView. Each row shows the poster's avatar and contact details,
 * a price, a title, tags, an expandable body, collect, reply and copy actions, and a thumbnail
 * grid. Each clickable part stores its row position in its tag and goes to this adapter's onClick,
 * which passes the post's data to OnIsCollectListener. For this reason setOnCollectListener must
 * be called before the first tap. Grid taps go to onItemClick, which reads the row from the grid's
 * tag and opens PhotoViewActivity with every image of that post. Each Housing's isImage flag
 * decides whether a reused row's grid is rebuilt.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.push.house.ExpandableTextView;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class HousingReAdapter extends BaseAdapter implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	/**
	 * Callbacks for row actions: onClick for reply, onCollectClick with the post's current collect
	 * state, onExtendClick, onHisoryClick with the creator id and nickname, and onCopyClick.
	 */
	public interface OnIsCollectListener {
		public void onClick(int id);

		
		public void onCollectClick(int id,int isCollect);

		
		public void onExtendClick(int id);

		
		public void onHisoryClick(int mid,String name);

	
		public void onCopyClick(int did);
	}

	private List<Housing> housings;
	private Activity mContext;
	private int resourceId;
	private LayoutInflater inflater;
	private OnIsCollectListener onCollectListener;
	private boolean isCollect;// 为true时显示复制按钮和供求标识
	private ImageFetcher mImageFetcher;
	/**
	 * Passed to each row's ExpandableTextView on every bind.
	 */
	private ListView lis;
	/**
	 * Rebuilt on each grid tap with the tapped post's image addresses.
	 */
	private ArrayList<PicsItems> thedatas;
	
	class ViewHolder {
		CircleImageView houname_img;
		TextView houtitle, houtype, hounickname, houmobile, housetype,
				houprice, collectis, replynum,houcreatime;
		ExpandableTextView houcontent;
		TextView houextend;
		GridViewScroll hou_grid;
		LinearLayout lable_grid;
		RelativeLayout clicklike, copy, reply;
		View clicklike_dis,copy_view,supplyAndDemand;
		/**
		 * The price text size read at inflate time, in pixels. A row that switches from "面议" back
		 * to a number gets this size restored.
		 */
		float houpriceSize;
	}

	public HousingReAdapter(Activity mContext, List<Housing> housings,
			int resourceId, ListView lis,boolean isCollect) {
		this.housings = housings;
		this.mContext = mContext;
		this.lis=lis;
		this.isCollect=isCollect;
		this.resourceId = resourceId;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageFetcher = new ImageFetcher(mContext, 240);
		mImageFetcher.setLoadingImage(R.drawable.userhead_portrait);
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public int getCount() {
		return housings.size();
	}

	@Override
	public Object getItem(int position) {
		return housings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// For an out-of-range position or a null list, convertView is returned unchanged and
		// nothing is bound.
		if (position < 0 || housings == null || position >= housings.size()) {
			return convertView;
		}
		final Housing entity = (Housing) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			viewholder = new ViewHolder();
			viewholder.houname_img = (CircleImageView) convertView
					.findViewById(R.id.houname_img);
			viewholder.hounickname = (TextView) convertView
					.findViewById(R.id.hounickname);
			viewholder.houmobile = (TextView) convertView
					.findViewById(R.id.houmobile);
			viewholder.housetype = (TextView) convertView
					.findViewById(R.id.housetype);
			viewholder.houprice = (TextView) convertView
					.findViewById(R.id.houprice);
			viewholder.houpriceSize = viewholder.houprice.getTextSize();
			viewholder.houtitle = (TextView) convertView
					.findViewById(R.id.houtitle);
			viewholder.houtype = (TextView) convertView
					.findViewById(R.id.houtype);
			viewholder.lable_grid = (LinearLayout) convertView
					.findViewById(R.id.lable_grid);
			viewholder.houcontent = (ExpandableTextView) convertView
					.findViewById(R.id.houcontent);
			viewholder.houextend = (TextView) convertView
					.findViewById(R.id.houextend);
			viewholder.hou_grid = (GridViewScroll) convertView
					.findViewById(R.id.hou_grid);
			viewholder.houcreatime = (TextView) convertView
					.findViewById(R.id.houcreatime);
			viewholder.clicklike = (RelativeLayout) convertView
					.findViewById(R.id.clicklike_rela);
			viewholder.reply = (RelativeLayout) convertView
					.findViewById(R.id.reply_rela);
			viewholder.clicklike_dis = convertView
					.findViewById(R.id.clicklike_dis);
			viewholder.copy_view = convertView
					.findViewById(R.id.copy_view);
			viewholder.supplyAndDemand = convertView
					.findViewById(R.id.supplyAndDemand);
			viewholder.collectis = (TextView) convertView
					.findViewById(R.id.collectis);
			viewholder.replynum = (TextView) convertView
					.findViewById(R.id.replynum);
			viewholder.copy = (RelativeLayout) convertView
					.findViewById(R.id.copy_rela);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		ImagerLoaderUtil.getInstance(viewholder.houname_img.getContext())
				.displayMyImage(entity.getAvatars(),
						viewholder.houname_img, R.drawable.userhead_portrait);
		viewholder.houname_img.setTag(position);
		viewholder.houname_img.setOnClickListener(this);
		viewholder.hounickname.setText(entity.getRealName());
		viewholder.houmobile.setText(entity.getMobile());
		viewholder.housetype.setText(entity.getTypeStr());
		// An empty price clears the field. "面议" is shown at a smaller size, and any other price
		// gets its last character shrunk.
		if (entity.getPrice().length() > 0) {
			if(entity.getPrice().equals("面议")){
				// getTextSize returns pixels, but the one-argument setTextSize reads its value as
				// sp. For example, a 48 px title gives 48 / 3 = 16, which is then drawn at 16 sp.
				viewholder.houprice.setTextSize(((int)viewholder.houtitle.getTextSize())/3);
				viewholder.houprice.setText(entity.getPrice());
			}
			else{
				String str = entity.getPrice();
				viewholder.houprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewholder.houpriceSize);
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				Integer integer = (int)viewholder.houmobile.getTextSize();
				TextAppearanceSpan tas = new TextAppearanceSpan(null, Typeface.NORMAL, integer, null, null);
				// The span covers only the last character. For example, in "120万" the "万" is drawn
				// at the mobile number's pixel size, while the digits keep houpriceSize.
				builder.setSpan(tas, entity.getPrice().length()-1, entity.getPrice().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				viewholder.houprice.setText(builder);
			}
		}
		else{
			viewholder.houprice.setText("");
		}
		viewholder.houtitle.setText(entity.getTitle());
		viewholder.houtype.setText(entity.getHouseType() + " "
				+ entity.getArea() + " " + entity.getOther());
		// Labels are rebuilt from scratch on every bind, so a reused row never piles up the tags
		// of earlier posts.
		viewholder.lable_grid.removeAllViews();
		if(entity.getLableRow().length>0){
			viewholder.lable_grid.setVisibility(View.VISIBLE);
			for (int i = 0; i < entity.getLableRow().length; i++) {
				TextView tv=new TextView(mContext);
				DynamicView.dynamicMarginLinear(0,0,12,0, tv);
				tv.setTextColor(mContext.getResources().getColor(R.color.wuse46));
				tv.setTextSize(11f);
				tv.setBackgroundResource(R.drawable.lablecontentbk);
				tv.setText(entity.getLableRow()[i]);
				viewholder.lable_grid.addView(tv);
			}
		}
		else{
			viewholder.lable_grid.setVisibility(View.GONE);
		}
		// "/&092;" is turned into a backslash before Utils.isContentHtml runs. The post's stored
		// extend state is passed in, and the listener writes any change back to the Housing, so
		// the expanded or collapsed state survives view reuse.
		viewholder.houcontent.setText(
				"" + Utils.isContentHtml((entity.getContent()).replace("/&092;", "\\")),lis,entity.getExtend());
		viewholder.houcontent.setOnExtendListener(new ExpandableTextView.OnIsExtend() {
			@Override
			public void onClick(String text) {
				
				entity.setExtend(text);
			}
		});
		viewholder.houcreatime.setText(entity.getCreatetime());
		// An isCollect of 0 shows the uncollected icon and "收藏". Any other value shows the
		// collected icon and "取消收藏".
		if(entity.getIsCollect()==0){
			viewholder.clicklike_dis.setBackgroundResource(R.drawable.collection);
			viewholder.collectis.setText("收藏");
		}
		else{
			viewholder.clicklike_dis.setBackgroundResource(R.drawable.collection02);
			viewholder.collectis.setText("取消收藏");
		}
		// The isCollect field is fixed per adapter, so every row takes the same branch and reused
		// views never need these settings undone.
		if(isCollect){
			viewholder.copy.setVisibility(View.VISIBLE);
			viewholder.copy_view.setVisibility(View.VISIBLE);
			viewholder.copy.setTag(position);
			viewholder.copy.setOnClickListener(this);
			viewholder.housetype.setVisibility(View.GONE);
			viewholder.supplyAndDemand.setVisibility(View.VISIBLE);
			// A relase_type of 0 shows the forhoure badge. Any other value shows the requirements
			// badge.
			if(entity.getRelase_type()==0){
				viewholder.supplyAndDemand.setBackgroundResource(R.drawable.forhoure);
			}
			else{
				viewholder.supplyAndDemand.setBackgroundResource(R.drawable.requirements);
			}
		}
		viewholder.clicklike.setTag(position);
		viewholder.clicklike.setOnClickListener(this);
		viewholder.reply.setTag(position);
		viewholder.reply.setOnClickListener(this);
		viewholder.replynum.setText(""+entity.getCommentCount());
		// Rows with isImage 0 keep hou_grid's adapter and visibility only when the grid was last
		// bound for this position.
		if (entity.getImageRow().length > 0 && (entity.getIsImage() == 1
				|| !Integer.valueOf(position).equals(viewholder.hou_grid.getTag()))) {
			viewholder.hou_grid.setVisibility(View.VISIBLE);
			// The tag records the position the grid was last bound for. onItemClick reads it back
			// to find the post.
			viewholder.hou_grid.setTag(position);
			// Thumbnails are square, with each side 24% of dynamicWidth. For example, a width of
			// 1080 gives 259.2, which the int cast truncates to 259 px.
			viewholder.hou_grid.setAdapter(new HouseGalleryImageAdapter(
					mContext, entity.getImageRow(),
					R.layout.home_push_subord_cardbusiness_item,
					(int) (DynamicView.dynamicWidth(mContext) * 0.24),
					(int) (DynamicView.dynamicWidth(mContext) * 0.24),
					R.drawable.loadin));
			viewholder.hou_grid.setOnItemClickListener(this);
		}
		else if(entity.getIsImage() == 1 || !Integer.valueOf(position).equals(viewholder.hou_grid.getTag())){
			viewholder.hou_grid.setVisibility(View.GONE);
			viewholder.hou_grid.setTag(null);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag was set to the row position in getView, so this indexes the post behind the
		// tapped view.
		Integer tag = (Integer) v.getTag();
		Housing house = this.housings.get(tag);
		switch (v.getId()) {
		case R.id.clicklike_rela:
			// The current collect state is passed along so the listener can tell whether to add or
			// remove the collection.
			onCollectListener.onCollectClick(house.getId(),house.getIsCollect());
			break;
		case R.id.houextend:
			// Toggles the post's extend text between "全文" and "收起".
			if(house.getExtend().equals("全文")){
				house.setExtend("收起");
			}
			else{
				house.setExtend("全文");
			}
			// Sets isImage to 0 on every row, so the next binds leave an image grid as it is when it
			// was last bound for that row.
			for(int i=0;i<housings.size();i++){
				housings.get(i).setIsImage(0);
			}
			house.setIsImage(0);
			onCollectListener.onExtendClick(house.getId());
			break;
		case R.id.reply_rela:
			onCollectListener.onClick(house.getId());
			break;
		case R.id.houname_img:
			onCollectListener.onHisoryClick(house.getCreateby(),house.getNickName());
			break;
		case R.id.copy_rela:
			onCollectListener.onCopyClick(house.getId());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Here parent is a row's hou_grid, whose tag holds that row's position. position is the
		// thumbnail index (0 to 2, since the grid shows at most three) and is passed as the start
		// index, while all of the post's images go into the list.
		Integer tag = (Integer) parent.getTag();
		Housing house = housings.get(tag);
		thedatas = new ArrayList<PicsItems>();
		for (int i = 0; i < house.getImageRow().length; i++) {
			PicsItems items = new PicsItems();
			items.setImg_url(house.getImageRow()[i]);
			thedatas.add(items);
		}
		Intent intent = new Intent(mContext, PhotoViewActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("position", position);
		mBundle.putString("title", "房圈");
		intent.putExtra("data", mBundle);
		intent.putExtra("img_data", thedatas);
		mContext.startActivity(intent);
	}

	/**
	 * Must be called before any tap, because onClick calls the listener without a null check.
	 */
	public void setOnCollectListener(OnIsCollectListener onCollectListener) {
		this.onCollectListener = onCollectListener;
	}
}
