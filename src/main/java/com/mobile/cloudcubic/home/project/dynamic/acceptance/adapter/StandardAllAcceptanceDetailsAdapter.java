/*
 * Binds each acceptance standard entity into one list row, showing its name, its standard and
 * content, its remark, its example-picture and attachment-picture grids, a colored status badge,
 * action buttons and a stack of approval-process fields. The row position is stored as a view tag
 * on every grid and button, so this adapter can act as the single shared click listener and look
 * the entity up again from the tag. Confirm and acceptance clicks are passed to the listener set
 * through setFollowListens. The rectification button opens a details screen, and a tap on a grid
 * picture collects that grid's image URLs and hands them to the file previewer.
 */
package com.mobile.cloudcubic.home.project.dynamic.acceptance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.dynamic.acceptance.news.StandardAddDetailsGroupUtils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.AcceptanceStandardEntity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.news.RectificationNewDetailsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收标准adapter
 */
public class StandardAllAcceptanceDetailsAdapter extends RecycleAdapter implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Activity used for layout sizing, starting the preview and building the process field views.
	 */
	private Activity mContext;
	/**
	 * Same list handed to the superclass; the positions stored in view tags index into it, so they
	 * stay valid only while the list matches what was last bound.
	 */
	private List<AcceptanceStandardEntity> mList;

	/**
	 * Stays null until setFollowListens is called; confirm and acceptance taps are ignored while
	 * it is null.
	 */
	private AcceptanceStatusListens listens;

	public StandardAllAcceptanceDetailsAdapter(Activity context, List<AcceptanceStandardEntity> list) {
		super(context, list);
		mContext = context;
		mList = list;
	}

	/**
	 * Each row inflates the same item layout; the holder looks up and keeps its child views once,
	 * so binding does no further lookups.
	 */
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View mView = inflate(R.layout.home_project_dynamic_acceptance_standardallacceptancedetails_item, parent);
		return new ViewHolder(mView);
	}

	/**
	 * Every optional view is set to VISIBLE or GONE in both branches, because recycled holders
	 * keep whatever state the previous row left behind.
	 */
	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder holder1, int position, int type) {
		ViewHolder holder = (ViewHolder) holder1;

		holder.name.setText(mList.get(position).name);
		// The standard name is shown in grey with a trailing colon, and the content follows on a
		// new line, all rendered through the HTML helper.
		holder.content.setText(Utils.isContentHtml("<font color='#9E9E9E'>" + mList.get(position).standard + "：</font>\n" + mList.get(position).content));
		holder.remark.setText(mList.get(position).remark);

		// 展示示例
		if (mList.get(position).examplePics != null&&mList.get(position).examplePics.size()>0) {
			holder.example_rela.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) holder.mExampleGridView.getLayoutParams();
			// Grid width steps with picture count: 1 to 3 pictures use one dynamicWidth unit, 4 to
			// 6 two, 7 to 9 three, and so on per three, minus 25dp per picture. For example, 5
			// pictures give 2 × dynamicWidth − 5 × dp2px(25).
			mLayoutParams.width = DynamicView.dynamicWidth(mContext) * (mList.get(position).examplePics.size() <= 3 ? 1 : mList.get(position).examplePics.size() <= 6 ? 2 : mList.get(position).examplePics.size() <= 9 ? 3 : (mList.get(position).examplePics.size() + 2) / 3) - mList.get(position).examplePics.size() * Utils.dp2px(mContext, 25);
			mLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

			DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 60), Utils.getUISize(mContext, 0.25), holder.example_bg_view);
			holder.mExampleGridView.setLayoutParams(mLayoutParams);
			// Column count equals picture count, so all pictures sit in a single row inside the
			// width computed above.
			holder.mExampleGridView.setNumColumns(mList.get(position).examplePics.size());
			holder.mExampleGridView.setHorizontalSpacing(10);
			holder.mExampleGridView.setAdapter(new ImgGridAdapter(mContext, mList.get(position).examplePics));
			// onItemClick reads this tag back to find which entity the tapped grid belongs to.
			holder.mExampleGridView.setTag(position);
			holder.mExampleGridView.setOnItemClickListener(this);

			// Caption shows the total picture count, for example "共 4 张" for four pictures.
			holder.example_size_tx.setText("共 " + mList.get(position).examplePics.size() + " 张");
		} else {
			holder.example_rela.setVisibility(View.GONE);
		}

		// 展示附件
		if (mList.get(position).pics!=null&&mList.get(position).pics.size() > 0) {
			holder.annex_rela.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
			// Same width rule as the example grid; for 10 pictures the last branch gives (10 + 2)
			// / 3 = 4 units, minus 10 × dp2px(25).
			mLayoutParams.width = DynamicView.dynamicWidth(mContext) * (mList.get(position).pics.size() <= 3 ? 1 : mList.get(position).pics.size() <= 6 ? 2 : mList.get(position).pics.size() <= 9 ? 3 : (mList.get(position).pics.size() + 2) / 3) - mList.get(position).pics.size() * Utils.dp2px(mContext, 25);
			mLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

			DynamicView.dynamicSizeRela(Utils.dp2px(mContext, 60), Utils.getUISize(mContext, 0.25), holder.annex_bg_view);
			holder.mGridView.setLayoutParams(mLayoutParams);
			holder.mGridView.setNumColumns(mList.get(position).pics.size());
			holder.mGridView.setHorizontalSpacing(10);
			holder.mGridView.setAdapter(new ImgGridAdapter(mContext, mList.get(position).pics));
			holder.mGridView.setTag(position);
			holder.mGridView.setOnItemClickListener(this);

			holder.annex_size_tx.setText("共 " + mList.get(position).pics.size() + " 张");
		} else {
			holder.annex_rela.setVisibility(View.GONE);
		}

		// 设置查看整改按钮
		holder.see_rectification_tx.setTag(position);
		// The tag holds the row position so onClick can read remouldid and projectId from mList.
		holder.see_rectification_tx.setOnClickListener(this);

		// 隐藏分享到微信的按钮
		holder.share_wx_linear.setVisibility(View.GONE);

		// A positive remouldid means a rectification exists, so only the view-rectification button
		// shows; otherwise the confirm button shows only when isnonConformity is 1.
		if (mList.get(position).remouldid > 0) {
			holder.see_rectification_tx.setVisibility(View.VISIBLE);
			holder.see_confirm_tx.setVisibility(View.GONE);
		} else {
			holder.see_rectification_tx.setVisibility(View.GONE);
			if (mList.get(position).isnonConformity == 1) {
				holder.see_confirm_tx.setVisibility(View.VISIBLE);
			} else {
				holder.see_confirm_tx.setVisibility(View.GONE);
			}
		}

		// The acceptance button depends on isnonConformity alone, whatever the remouldid.
		if (mList.get(position).isnonConformity == 1) {
			holder.gotx.setVisibility(View.VISIBLE);
		} else {
			holder.gotx.setVisibility(View.GONE);
		}

		holder.share_wx_linear.setTag(position);
		holder.share_wx_linear.setOnClickListener(this);
		holder.see_confirm_tx.setTag(position);
		holder.see_confirm_tx.setOnClickListener(this);

		holder.gotx.setTag(position);
		holder.gotx.setOnClickListener(this);

		// The badge takes its text and both colors from the entity and is hidden when the label is
		// empty.
		getBackground(holder.acceptance_state, mList.get(position).lable, mList.get(position).textColor, mList.get(position).backColor);

		// Old field views are removed before new ones are added, since a recycled row would
		// otherwise keep the previous entity's fields; each Process adds one field view followed
		// by a divider.
		if (mList.get(position).mProcess.size() > 0) {
			holder.mApprovalProcessLinear.setVisibility(View.VISIBLE);
			holder.mApprovalProcessLinear.removeAllViews();
			for (int i = 0; i <  mList.get(position).mProcess.size();i++){
				Process mProcess = mList.get(position).mProcess.get(i);
				processView(mProcess,holder.mApprovalProcessLinear,mProcess.id,mProcess.type,mProcess.labelId,mProcess.controlId,mProcess.name,mProcess.typeStr,mProcess.contentStr,mProcess.checkNull);
			}
		} else {
			holder.mApprovalProcessLinear.setVisibility(View.GONE);
		}
	}

	//设置状态样式
	private void getBackground(TextView mTextView, String str, String textColorStr, String backColorStr) {
		// The shared shape resource is set first so that getBackground returns a GradientDrawable
		// that can be recolored.
		mTextView.setBackgroundResource(R.drawable.shape_all_finance_status);
		try {
			// mutate() gives this view its own drawable state, so recoloring one badge does not
			// recolor other views that use the same resource.
			GradientDrawable gradientDrawable = (GradientDrawable) mTextView.getBackground().mutate();
			// Colors are accepted with or without a leading '#': "FF0000" becomes "#FF0000". A bad
			// or null color string is caught below, so the text and visibility are still set.
			if (backColorStr.contains("#")) {
				gradientDrawable.setColor(Color.parseColor(backColorStr));//背景颜色
			} else {
				gradientDrawable.setColor(Color.parseColor("#" + backColorStr));//背景颜色
			}
			gradientDrawable.setStroke(0, 0);// 边框粗细及颜色
			if (textColorStr.contains("#")) {
				mTextView.setTextColor(Color.parseColor(textColorStr));//字体颜色
			} else {
				mTextView.setTextColor(Color.parseColor("#" + textColorStr));//字体颜色
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The spaces pad the label inside the colored background.
		mTextView.setText(" " + str + " ");//字体
		if (TextUtils.isEmpty(str)) {
			mTextView.setVisibility(View.GONE);
		} else {
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dispatches on the clicked view's id and reads the row position from its int tag; the
	 * more_view and share_wx_linear branches do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.more_view) {
		} else if (v.getId() == R.id.share_wx_linear) {
		} else if (v.getId() == R.id.see_confirm_tx) {
			if (listens != null)
				listens.onClickConfirm((int) v.getTag());
		} else if (v.getId() == R.id.see_rectification_tx) {

			// Opens the rectification details screen, passing the entity's remouldid as "id" along
			// with its projectId.
			context.startActivity(new Intent(context, RectificationNewDetailsActivity.class)
					.putExtra("id", mList.get((int) v.getTag()).remouldid)
					.putExtra("projectId", mList.get((int) v.getTag()).projectId));
		} else if (v.getId() == R.id.go_acceptance_tx) {
			if (listens != null)
				listens.onClickAcceptance((int) v.getTag());
		}
	}

	/**
	 * Holds the row's child views; the annex_* views belong to the attachment grid and the
	 * example_* views to the example grid.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		TextView name, acceptance_state, standard, content, remark;
		TextView gotx, see_confirm_tx, see_more_tx;
		private TextView see_rectification_tx;//查看整改按钮
		GridView mGridView, mExampleGridView;
		LinearLayout mApprovalProcessLinear;
		LinearLayout share_wx_linear;

		TextView annex_size_tx, example_size_tx;

		RelativeLayout annex_rela, example_rela;

		View annex_bg_view, example_bg_view;

		public ViewHolder(View convertView) {
			super(convertView);
			name = convertView.findViewById(R.id.acceptance_name_tx);
			acceptance_state = convertView.findViewById(R.id.acceptance_state);
			standard = convertView.findViewById(R.id.acceptance_standard_tx);
			content = convertView.findViewById(R.id.acceptance_remark_tx);
			remark = convertView.findViewById(R.id.remark_tx);
			gotx = convertView.findViewById(R.id.go_acceptance_tx);
			see_confirm_tx = convertView.findViewById(R.id.see_confirm_tx);
			see_rectification_tx = (TextView) convertView.findViewById(R.id.see_rectification_tx);
			share_wx_linear = convertView.findViewById(R.id.share_wx_linear);

			annex_size_tx = convertView.findViewById(R.id.annex_size_tx);
			mGridView = convertView.findViewById(R.id.annex_grid);
			annex_rela = convertView.findViewById(R.id.annex_rela);
			annex_bg_view = convertView.findViewById(R.id.annex_bg_view);

			example_size_tx = convertView.findViewById(R.id.example_size_tx);
			mExampleGridView = convertView.findViewById(R.id.example_grid);
			example_rela = convertView.findViewById(R.id.example_rela);
			example_bg_view = convertView.findViewById(R.id.example_bg_view);

			mApprovalProcessLinear = convertView.findViewById(R.id.approvalprocess_linear);
		}
	}

	/**
	 * The parent grid's tag gives the row. The attachment grid is picked by its id, and any other
	 * grid falls to the example pictures. The tapped index is passed on, so the previewer opens at
	 * that picture.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		int mPosition = (int) parent.getTag();

		// Only url is filled on each preview entry, built from the picture's image URL in the same
		// order as the grid.
		List<FileProjectDynamic> mFileList = new ArrayList<>();
		switch (parent.getId()) {
			case R.id.annex_grid:
				for (int i = 0; i < mList.get(mPosition).pics.size(); i++) {
					FileProjectDynamic item = new FileProjectDynamic();
					item.url = mList.get(mPosition).pics.get(i).getImg_url();
					mFileList.add(item);
				}
				break;
			default:
				for (int i = 0; i < mList.get(mPosition).examplePics.size(); i++) {
					FileProjectDynamic item = new FileProjectDynamic();
					item.url = mList.get(mPosition).examplePics.get(i).getImg_url();
					mFileList.add(item);
				}
				break;
		}
		// "附件预览" is passed as the previewer's title.
		FileLoaderUtil.getInstance(mContext).mFindFile(mFileList, position, "附件预览");
	}

	/**
	 * Replaces any earlier listener; passing null turns off confirm and acceptance callbacks.
	 */
	public void setFollowListens(AcceptanceStatusListens listens) {
		this.listens = listens;
	}

	/**
	 * Callbacks receive the adapter position of the row whose button was tapped.
	 */
	public interface AcceptanceStatusListens {
		void onClickConfirm(int position);

		void onClickAcceptance(int position);
	}

	/**
	 * 根据类型添加对应view
	 */
	private void processView(Process process, LinearLayout context, int wid, int type, int labelId, int controlId, String lableStr, String editHintStr, String contentStr, int checkNull) {
		// The process type chooses which field builder is used. Types 3, 4, 5, 6, 8 and 11 all use
		// the choice group and are tagged with their Process. Types not listed here add nothing,
		// not even a divider.
		switch (type) {
			case 0: {
				View view = StandardAddDetailsGroupUtils.getGroup(0.65, mContext, labelId, controlId, null, lableStr, editHintStr, contentStr);
				// Each field gets 12dp of vertical padding and is followed by a divider line, the
				// same in every case below.
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));
			}
			break;
			case 1: {
				View view = StandardAddDetailsGroupUtils.getSingleInputGroup(mContext, labelId, controlId, lableStr, editHintStr, 1, contentStr);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));
			}
			break;
			case 2: {
				//多行输入框
				View view = StandardAddDetailsGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, lableStr, editHintStr, 5, contentStr);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));
			}
			break;
			case 3: {
				//添加单选类型
				RelativeLayout view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lableStr, editHintStr, contentStr);
				// The Process is kept on the view so a later reader of the row can get the field's
				// data back from it.
				view.setTag(process);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));
			}
			break;
			case 4: {
				//添加复选类型
				RelativeLayout view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lableStr, editHintStr, contentStr);
				view.setTag(process);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));

			}
			break;
			case 5:
			// Types 5 and 11 share one branch and build the same view.
			case 11: {
				//添加任务类型
				RelativeLayout view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lableStr, editHintStr, contentStr);
				view.setTag(process);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));
			}
			break;
			case 6: {
				//添加标签类型
				RelativeLayout view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lableStr, editHintStr, contentStr);
				view.setTag(process);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));
			}
			break;
			case 7: {
				//添加地址类型
				View view = StandardAddDetailsGroupUtils.getPositionGroup(mContext, labelId, controlId, ViewUtils.getDrawView(mContext, 100564654, 15, 15, R.mipmap.icon_all_more), lableStr, editHintStr, contentStr);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));
			}
			break;
			case 8: {
				//添加部门类型
				RelativeLayout view = StandardAddDetailsGroupUtils.getChoiceGroup(mContext, labelId, controlId, null, lableStr, editHintStr, contentStr);
				view.setTag(process);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));

			}
			break;
			case 9: {
				//添加金额输入类型
				RelativeLayout view = StandardAddDetailsGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId, lableStr, editHintStr, 1, contentStr);
				view.setPadding(0, ViewUtils.dip2px(mContext, 12), 0, ViewUtils.dip2px(mContext, 12));
				context.addView(view);
				context.addView(ViewUtils.getLinesView(mContext, 0));
				final EditText mHurdleNumber = view.findViewById(process.controlId);
			}
			break;
		}
	}
}
