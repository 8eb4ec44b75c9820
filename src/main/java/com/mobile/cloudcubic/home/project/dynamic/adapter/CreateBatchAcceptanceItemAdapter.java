/*
 * Drives an expandable list of acceptance groups, each showing a title and a status badge, whose
 * children show one acceptance item: an example-image thumbnail, an image count, the standard
 * text, a strip of images, an optional opinion block and a signature image. Every getter reads
 * straight from the shared mList, so the list and each group's mChild must stay in step with what
 * the view was last told. Tapping the thumbnail opens PhotoViewActivity with the example images
 * followed by the actual images. Tapping a signature goes through this adapter's own onClick,
 * which reads the URL from the view tag. Whenever a group is drawn collapsed, the optional
 * OnChoseClick listener is told its position.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.utils.AcceptanceUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**创建批量的
 */
public class CreateBatchAcceptanceItemAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; getGroupCount treats null as empty, so the other getters that
	 * index mList are only reached when it is non-null.
	 */
	private List<CreateAcceptanceBean> mList;
	private int projectId,acceptId,cspId;
	public CreateBatchAcceptanceItemAdapter(Context context, List<CreateAcceptanceBean> list,int projectId,int cspId,int acceptId) {
		super();
		this.context = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		this.cspId = cspId;
		this.acceptId = acceptId;
		this.projectId = projectId;
	}

	/**
	 * Only replaces the stored id; it does not refresh any views.
	 */
	public void setAcceptId(int acceptId) {
		this.acceptId = acceptId;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose mChild is null reports zero children, so expanding it shows nothing rather
		// than failing.
		return mList.get(groupPosition).mChild == null ? 0
				: mList.get(groupPosition).mChild.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).mChild.get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false: an id changes whenever
	 * items shift.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
		// 加载父亲布局
		ParentViewHolder mParentHolder;
		// Recycled views carry their holder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_project_dynamic_create_batch_acceptance_parent_item, parent, false);
			mParentHolder = new ParentViewHolder();
			mParentHolder.mTitleTv = (TextView) convertView
					.findViewById(R.id.id_acceptance_title);
			mParentHolder.mStatus = (TextView) convertView
					.findViewById(R.id.id_acceptancetop_state);
			mParentHolder.arrowIcon = convertView.findViewById(R.id.id_arrows_icon);
			convertView.setTag(mParentHolder);
		} else {
			mParentHolder = (ParentViewHolder) convertView.getTag();
		}
     // The arrow drawable is reset on every bind so a recycled header never keeps the previous
     // group's arrow; the collapsed branch also calls checkChose on each redraw, so the listener
     // can fire many times for the same position while scrolling.
     if (isExpanded){
		 mParentHolder.arrowIcon.setBackgroundResource(R.drawable.selected_work);
	 }else {
		 mParentHolder.arrowIcon.setBackgroundResource(R.drawable.uncheck_work);
		 if (onClick != null){
			 onClick.checkChose( groupPosition);
		 }
	 }
		// Both status branches below set the background and the text colour, so a reused header
		// never keeps the other style.
		mParentHolder.mTitleTv.setText(TextUtils.isEmpty(mList.get(groupPosition).title) ? "" : mList.get(groupPosition).title);
		// 未提交状态使用蓝色样式
		if (mList.get(groupPosition).status.equals("未提交")) {
			mParentHolder.mStatus.setBackgroundResource(R.drawable.approvaldetails_btn_bulebg);
			mParentHolder.mStatus.setTextColor(context.getResources().getColor(R.color.wuse37));
		}else {
			mParentHolder.mStatus.setBackgroundResource(R.drawable.munifamegray_linght);
			mParentHolder.mStatus.setTextColor(context.getResources().getColor(R.color.wuse41));
		}
		mParentHolder.mStatus.setText(mList.get(groupPosition).status);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
		// 加载子布局
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.home_project_dynamic_create_acceptance_child_item,
					parent, false);
			holder = new ChildViewHolder();
			holder.opinionLinear = (LinearLayout) convertView.findViewById(R.id.opinion_linear);
			holder.horizontalView = (HorizontalScrollView) convertView.findViewById(R.id.id_horizontal_view);
			holder.childCaseDiagram = (ImageView) convertView.findViewById(R.id.acceptance_child_case_diagram);//例图
			holder.idImgCount = (TextView) convertView.findViewById(R.id.id_img_count);//多少例图
			holder.standardTv = (TextView) convertView.findViewById(R.id.id_standard_content);//验收内容
			holder.idTabImg = (LinearLayout) convertView.findViewById(R.id.id_tab_img);//实图
			holder.acceptanceLinear = (LinearLayout) convertView.findViewById(R.id.acceptance_linear);//子项
			holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);//状态
			holder.createChildImgav = (CircleImageView) convertView.findViewById(R.id.create_child_imgav);//头像
			holder.acceptanceChildName = (TextView) convertView.findViewById(R.id.acceptance_child_name);//名字
			holder.acceptanceChildTime = (TextView) convertView.findViewById(R.id.acceptance_child_time);//时间
			holder.acceptanceChildContent = (TextView) convertView.findViewById(R.id.acceptance_child_content);//意见内容
			holder.mSignImg = (ImageView) convertView.findViewById(R.id.sign_img);//签名
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// The item is captured as final so the click listeners created below act on this bind's
		// item, not on whatever the recycled view showed before.
		final CreateAcceptanceChild bean = mList.get(groupPosition).mChild
				.get(childPosition);
		// Only the first example image becomes the thumbnail; with none, the placeholder is set
		// explicitly so a reused row does not show an old picture.
		if (bean.templemImgs.size()>0){
			ImagerLoaderUtil.getInstance(context).displayMyImage(
					bean.templemImgs.get(0).path, holder.childCaseDiagram, R.drawable.empty_photo);
		}else {
			holder.childCaseDiagram.setImageResource(R.drawable.empty_photo);
		}
		// The signature URL rides in the tag and is read back by onClick; with an empty URL the
		// view is hidden, so it cannot be tapped.
		holder.mSignImg.setTag(bean.imgUrl);
		holder.mSignImg.setOnClickListener(this);
		if (TextUtils.isEmpty(bean.imgUrl)){
			holder.mSignImg.setVisibility(View.GONE);
		}else {
			ImagerLoaderUtil.getInstance(context)
					.displayMyImage(bean.imgUrl, holder.mSignImg, R.drawable.transparent);
			holder.mSignImg.setVisibility(View.VISIBLE);
		}
		//跳转例图页面
		holder.childCaseDiagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Viewer order is all example images first, then all actual images, each numbered
				// from 1; for example 2 example and 3 actual images give 5 pages titled 例图1, 例图2,
				// 实图1, 实图2, 实图3, opening on the first example image.
				ArrayList<PicsItems> mImg = new ArrayList<>();
				for (int k = 0; k < bean.templemImgs.size(); k++) {
					PicsItems items = new PicsItems();
					items.setTitle("例图" + (k + 1));
					items.setImg_url(Utils.getImageFileUrl(bean.templemImgs.get(k).path));
					mImg.add(items);
				}
				for (int k = 0; k < bean.mImgs.size(); k++) {
					PicsItems items = new PicsItems();
					items.setTitle("实图" + (k + 1));
					items.setImg_url(Utils.getImageFileUrl(bean.mImgs.get(k).path));
					mImg.add(items);
				}
				Intent intent = new Intent(context, PhotoViewActivity.class);
				Bundle b = new Bundle();
				b.putInt("position", 0);
				b.putString("title",  "验收详情");
				intent.putExtra("data", b);
				intent.putExtra("img_data", mImg);
				context.startActivity(intent);
			}
		});
		// The shown count comes from tImageCount, not from the size of templemImgs, so the two can
		// differ.
		holder.idImgCount.setText("共" + bean.tImageCount + "张");//多少例图
		AcceptanceUtils.initImg(holder.idTabImg, bean.templemImgs,bean.mImgs, bean.imageCount, context);

		// The horizontal strip is hidden only when there are no actual images, even if example
		// images exist.
		if (bean.mImgs.size() == 0) {//如果实图为0 隐藏 横向滚动容器
			holder.horizontalView.setVisibility(View.GONE);
		} else {
			holder.horizontalView.setVisibility(View.VISIBLE);
		}
		holder.standardTv.setText(TextUtils.isEmpty(bean.tRemark) ? "" : bean.tRemark);//验收内容
		// A null or empty remark hides the opinion area.
		if (bean.remark != null) {//初始化意见
			if (bean.remark.equals("")) {
				//如果是 提交会有空的信息需要隐藏 做一次判断
				holder.acceptanceLinear.setVisibility(View.GONE);
			} else {
				holder.acceptanceLinear.setVisibility(View.VISIBLE);
				// Only the exact state text "通过" gets the green badge; any other text, including
				// an empty one, gets the red badge.
				if (bean.stateStr.equals("通过")) {
					holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
				} else {
					holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
				}
				holder.acceptanceState.setText(bean.stateStr);
				ImagerLoaderUtil.getInstance(context).displayMyImage(
						bean.avatar, holder.createChildImgav, R.drawable.userhead_portrait);
				holder.acceptanceChildName.setText(bean.realName);
				holder.acceptanceChildTime.setText(bean.createTime);
				holder.acceptanceChildContent.setText(bean.remark);
			}
		} else {
			holder.acceptanceLinear.setVisibility(View.GONE);
		}
		// Tapping the opinion area alerts only while the group status is "未提交"; for any other
		// status the tap does nothing.
		holder.opinionLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mList.get(groupPosition).status.equals("未提交")){
				    DialogBox.alert(context,"不能重复创建验收");
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 父亲的容器
	class ParentViewHolder {
		/**
		 * Header row views, cached in the row's tag.
		 */
		private TextView mTitleTv;
		private TextView mStatus;// 状态驳回等等
		private View arrowIcon;
	}

	// 子项容器 布局
	class ChildViewHolder {
		/**
		 * Child row views, cached in the row's tag so rebinding skips lookups.
		 */
		public ImageView childCaseDiagram;
		public TextView  idImgCount;
		public TextView standardTv;
		public LinearLayout idTabImg;
		public HorizontalScrollView horizontalView;
		public LinearLayout acceptanceLinear;
		public TextView acceptanceState;
		public CircleImageView createChildImgav;
		public TextView acceptanceChildName;
		public TextView acceptanceChildTime;
		public TextView acceptanceChildContent;
		public LinearLayout opinionLinear;
		public ImageView mSignImg;
	}


	@Override
	public void onClick(View v) {
		// Only the signature view is routed here, because it is the one view given this adapter as
		// its listener; its tag is cast to String and passed to the viewer as a single picture.
		if (v.getId() == R.id.sign_img){
			ArrayList<PicsItems> arrayList = new ArrayList<>();
			PicsItems bean = new PicsItems();
			bean.setImg_url((String)v.getTag());
			arrayList.add(bean);
			Intent intent = new Intent();
			Bundle bu = new Bundle();
			bu.putInt("position", 0);
			bu.putString("title", "查看签名");
			intent.putExtra("data", bu);
			intent.putExtra("img_data", arrayList);
			intent.setClass(context, PhotoViewActivity.class);
			context.startActivity(intent);
		}
	}
	/**
	 * Optional; while null, collapsed groups are drawn without any notification.
	 */
	private OnChoseClick onClick;
	public void setOnChoseClick(OnChoseClick lis){
		this.onClick = lis;
	}
	public interface OnChoseClick{
		void checkChose(int position);
	}
}
