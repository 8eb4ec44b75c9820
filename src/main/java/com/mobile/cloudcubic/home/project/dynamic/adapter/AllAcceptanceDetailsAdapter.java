/*
 * Binds one acceptance detail card per CreateAcceptanceChild: item name, first sample image, a
 * thumbnail strip filled by AcceptanceUtils.initImg, standard text, and the reviewer's result
 * block. Views are cached in a ViewHolder set as the row tag, so every field is rewritten on each
 * bind to avoid showing another row's data. Tapping the sample image gathers all sample and then
 * all actual image paths into one list and hands their URLs to FileLoaderUtil, which opens them at
 * index 0. Batch items (isBatch == 1) override parts of the result block after the remark branch
 * has run.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.utils.AcceptanceUtils;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.SpanableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有验收详情
 *
 */
public class AllAcceptanceDetailsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<CreateAcceptanceChild> markList;

	public AllAcceptanceDetailsAdapter(Context context,
			List<CreateAcceptanceChild> markList) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.markList = markList;
	}

	@Override
	public int getCount() {
		// A null list means zero rows; getItem below has no such guard and expects a non-null
		// list.
		return markList == null ? 0 : markList.size();
	}

	@Override
	public Object getItem(int position) {
		return markList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// final so the click listener created below can capture the bean of this bind.
		final CreateAcceptanceChild bean = markList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(
							R.layout.home_project_dynamic_project_acceptance_details_item,
							parent, false);
			holder.childCaseDiagram = (ImageView) convertView
					.findViewById(R.id.acceptance_child_case_diagram);
			holder.acceptanceContent = (TextView) convertView
					.findViewById(R.id.id_acceptance_content);
			holder.acceptanceCuont = (TextView) convertView
					.findViewById(R.id.id_acceptance_state);
			holder.idImgCount = (TextView) convertView
					.findViewById(R.id.id_img_count);
			holder.standardTv = (SpanableTextView) convertView
					.findViewById(R.id.id_standard_content);
			holder.idTabImg = (LinearLayout) convertView
					.findViewById(R.id.id_tab_img);
			holder.acceptanceState = (TextView) convertView
					.findViewById(R.id.id_acceptance_time_num);
			holder.acceptanceBatch = (TextView) convertView
					.findViewById(R.id.id_acceptance_batch_tx);
			holder.createChildImgav = (CircleImageView) convertView
					.findViewById(R.id.id_head);
			holder.acceptanceChildName = (TextView) convertView
					.findViewById(R.id.id_name);
			holder.acceptanceChildTime = (TextView) convertView
					.findViewById(R.id.id_date);
			holder.acceptanceChildContent = (TextView) convertView
					.findViewById(R.id.id_evaluate_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.acceptanceContent.setText(bean.name);
		// Only the first sample image is shown as the diagram; with none, the placeholder is set
		// explicitly so a recycled row does not keep an earlier image.
		if (bean.templemImgs.size() > 0) {
			ImageFileIconUtils.mImageViewMainIcon(context,
					bean.templemImgs.get(0).path, holder.childCaseDiagram,
					R.drawable.empty_photo);
		} else {
			holder.childCaseDiagram.setImageResource(R.drawable.empty_photo);
		}

		// A new listener is attached on every bind, replacing the one captured for whatever row
		// this view showed before.
		holder.childCaseDiagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sample images come first, titled with their 1-based index, then actual images;
				// e.g. 2 sample and 3 actual give five entries: 例图1, 例图2, 实图1, 实图2, 实图3.
				final List<PicsItems> imgList = new ArrayList<>();
				for (int i = 0; i < bean.templemImgs.size(); i++) {
					PicsItems picsItems = new PicsItems();
					picsItems.setTitle("例图" + (i + 1));
					picsItems.setImg_url(Utils.getImageFileUrl(bean.templemImgs
							.get(i).path));
					imgList.add(picsItems);
				}

				for (int i = 0; i < bean.mImgs.size(); i++) {
						PicsItems picsItems = new PicsItems();
						picsItems.setTitle("实图" + (i + 1));
						picsItems.setImg_url(Utils.getImageFileUrl(bean.mImgs
								.get(i).path));
						imgList.add(picsItems);
				}

				// Only the URL is carried into FileProjectDynamic; the titles set above are not
				// passed on.
				List<FileProjectDynamic> imageList = new ArrayList<FileProjectDynamic>();
				for (int i = 0; i < imgList.size(); i++) {
					FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
					fileProjectDynamic.url = imgList.get(i).getImg_url();
					imageList.add(fileProjectDynamic);
				}
				// Index 0 opens on the first sample image, or on the first actual one when there
				// are no samples.
				FileLoaderUtil.getInstance(context).mFindFile(imageList, 0,
						"验收详情");
			}
		});

		// The count text shows tImageCount, a field separate from the sizes of the two image
		// lists.
		holder.idImgCount.setText("共" + bean.tImageCount + "张");
		// initImg receives both lists plus imageCount and fills idTabImg; what it draws is decided
		// there.
		AcceptanceUtils.initImg(holder.idTabImg, bean.templemImgs, bean.mImgs,
				bean.imageCount, context);

		holder.standardTv.setText(TextUtils.isEmpty(bean.tRemark) ? ""
				: bean.tRemark);
		holder.acceptanceCuont.setText(bean.acceptanceCount);
		// A non-null remark marks a reviewed item: badge, avatar, name, time and remark are
		// filled. The badge is green only when stateStr equals "通过" and red for any other text.
		if (bean.remark != null) {
			if (bean.stateStr.equals("通过")) {
				holder.acceptanceState
						.setBackgroundResource(R.drawable.munifamegreen);
			} else {
				holder.acceptanceState
						.setBackgroundResource(R.drawable.munifamered);
			}
			holder.acceptanceState.setText(bean.stateStr);
			ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatar,
					holder.createChildImgav, R.drawable.userhead_portrait);
			holder.acceptanceChildName.setText(bean.realName);
			holder.acceptanceChildTime.setText(bean.createTime);
			holder.acceptanceChildContent.setText(bean.remark);
		} else {
			// Resetting every result field, including background resource 0, clears a reviewed
			// row's data from a recycled view.
			holder.acceptanceState.setBackgroundResource(0);
			holder.acceptanceState.setText("");
			holder.createChildImgav.setImageResource(R.drawable.userhead_portrait);
			holder.acceptanceChildName.setText("");
			holder.acceptanceChildTime.setText("");
			holder.acceptanceChildContent.setText("");
		}
		// 批量验收
		if (bean.isBatch == 1) {
			// Batch items show the batch label and redo the badge, avatar, name and time even when
			// remark is null, but hide the remark text.
			holder.acceptanceBatch.setVisibility(View.VISIBLE);
			if (bean.stateStr.equals("通过")) {
				holder.acceptanceState
						.setBackgroundResource(R.drawable.munifamegreen);
			} else {
				holder.acceptanceState
						.setBackgroundResource(R.drawable.munifamered);
			}
			holder.acceptanceState.setText(bean.stateStr);
			ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatar,
					holder.createChildImgav, R.drawable.userhead_portrait);
			holder.acceptanceChildName.setText(bean.realName);
			holder.acceptanceChildTime.setText(bean.createTime);
			holder.acceptanceChildContent.setVisibility(View.GONE);
		} else {
			holder.acceptanceBatch.setVisibility(View.GONE);
			// Non-batch rows make the remark visible again because a recycled view may have been
			// hidden by a batch row.
			holder.acceptanceChildContent.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView childCaseDiagram;
		public TextView idImgCount;
		public TextView acceptanceContent;
		public TextView acceptanceCuont;
		public SpanableTextView standardTv;
		public TextView acceptanceState;
		public CircleImageView createChildImgav;
		public TextView acceptanceChildName;
		public TextView acceptanceChildTime;
		public TextView acceptanceChildContent;
		public LinearLayout idTabImg;
		public TextView acceptanceBatch;
	}

}
