/*
 * Binds ProjectGen records to the rows of a customer list, one row per record in list order.
 * getView follows the recycled-row pattern, inflating and caching views in a ViewHolder tag only
 * when no view is passed in. It then rewrites the image, the property title, and the client name
 * and mobile joined by two spaces. It also writes the design type and name, the clerk line, and a
 * position counter. The counter's total comes from Utils.TOTALCOUNT rather than from the list
 * size. Only the design-type view has its visibility changed; the other views keep the visibility
 * their layout gives them.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能简述:客源中聊我的客源
 */
public class TargetCusterAdapter extends BaseAdapter {

	/**
	 * Held by reference and must not be null. Its size sets how many rows the list shows.
	 */
	private List<ProjectGen> mProject;

	private int resourceId;

	private LayoutInflater inflater;

	private Context mContext;

	private Resources resources;

	/**
	 * Resources and the inflater are resolved once from the context so that each bind reuses them.
	 */
	public TargetCusterAdapter(Context context, List<ProjectGen> project, int generalpurposeItem) {
		mContext = context;
		mProject = project;
		resourceId = generalpurposeItem;
		resources = context.getResources();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mProject.size();
	}

	@Override
	public Object getItem(int position) {
		return mProject.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row indexes, so they move when items are added or removed earlier in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectGen project = (ProjectGen) getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();

			viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
			viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
			viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);

			viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
			viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);

			viewHolder.center_wuse_tx = (TextView) convertView.findViewById(R.id.center_wuse_tx);

			viewHolder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
			viewHolder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);

			viewHolder.comptis_rela = (RelativeLayout) convertView.findViewById(R.id.comptis_rela);
			viewHolder.comp_tx = (TextView) convertView.findViewById(R.id.comp_tx);
			viewHolder.redyuan_img = (ImageView) convertView.findViewById(R.id.redyuan_img);//状态提示
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImagerLoaderUtil.getInstance(mContext).displayMyImage(project.getImgPath(), viewHolder.coherent_img, R.drawable.defaultproject);
		viewHolder.cohetitle_tx.setText(project.getPropertyName() + project.getFloorCode() + project.getRoomCode());
		viewHolder.coheconter_tx.setText(project.getClientname() + "  " + project.getContactMobile());

		// Only a non-null, non-empty design type is shown. A null or "" hides the view with GONE,
		// which also removes the space it takes in the layout.
		if (project.getDesigntype() != null && !project.getDesigntype().equals("")) {
			viewHolder.zaojiaoname.setText(project.getDesigntype());
			// a recycled row may have hidden this view
			viewHolder.zaojiaoname.setVisibility(View.VISIBLE);
		} else {
			viewHolder.zaojiaoname.setVisibility(View.GONE);
		}
		
		// The design name is written even when the design-type view is hidden.
		viewHolder.zaojiamoney.setText(project.getDesignname());

		// This view shows the clerk only when the clerk type is non-null, and is cleared otherwise.
		// Type and name are joined with two spaces.
		if (project.getClerktype() != null) {
			viewHolder.center_wuse_tx.setText(project.getClerktype() + "  " + project.getClerkname());
		} else {
			viewHolder.center_wuse_tx.setText("");
		}

		// Integer addition runs first, so position 0 shows "1".
		viewHolder.yjinname.setText(position + 1 + "");
		// The total is Utils.TOTALCOUNT, not mProject.size(). With 20 rows loaded and a TOTALCOUNT
		// of 135, the third row reads "3" and "/135".
		viewHolder.yjinmoney.setText("/" + Utils.TOTALCOUNT);

		return convertView;
	}

	/**
	 * Caches the row's child views. The centre text is written by this getView, but the status
	 * layout, status text and status image are not.
	 */
	class ViewHolder {

		ImageActi coherent_img;
		TextView cohetitle_tx, coheconter_tx;

		TextView zaojiaoname, zaojiamoney;
		TextView yjinname, yjinmoney;
		TextView center_wuse_tx;

		RelativeLayout comptis_rela;//状态提示
		TextView comp_tx;
		ImageView redyuan_img;
	}
}
