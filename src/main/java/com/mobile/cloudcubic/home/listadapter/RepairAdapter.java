/*
 * Binds a list of ProjectGen records to the rows of the repair screen, one row per record in list
 * order. getView inflates the row layout passed to the constructor only when no recycled view
 * arrives. It stores the looked-up child views in a ViewHolder attached as the view's tag, then
 * rewrites every shown field on each call. A row shows an image, a title built from the property,
 * floor and room codes, the company name, the maintenance fund and balance figures, and a
 * position/total counter.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能简述:维修界面
 */
public class RepairAdapter extends BaseAdapter {

	/**
	 * Kept by reference with no copy, so changes to the caller's list appear once the adapter is
	 * told its data changed. It must not be null, because getCount calls size on it.
	 */
	private List<ProjectGen> projectGen;

	private int resourceId;

	private LayoutInflater inflater;

	private Context mContext;

	public RepairAdapter(Context context, List<ProjectGen> projectGen, int generalpurposeItem) {
		mContext = context;
		this.projectGen = projectGen;
		resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return projectGen.size();
	}

	@Override
	public Object getItem(int position) {
		return projectGen.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so an item's id shifts when entries before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectGen projectGe = (ProjectGen) getItem(position);
		ViewHolder viewHolder;
		// The child views are looked up only for a freshly inflated row. A recycled row already
		// carries its ViewHolder as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();

			viewHolder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
			viewHolder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
			viewHolder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);

			viewHolder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
			viewHolder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);

			viewHolder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
			viewHolder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);

			viewHolder.position_tx = (TextView) convertView.findViewById(R.id.position_wuse_tx);
			viewHolder.size_tx = (TextView) convertView.findViewById(R.id.size_red_tx);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImagerLoaderUtil.getInstance(mContext).displayMyImage(projectGe.getImgPath(), viewHolder.coherent_img, R.drawable.defaultproject);
		// The three codes are joined with no separator, so "A", "3" and "301" read "A3301". Java
		// string concatenation turns a null code into the text "null".
		viewHolder.cohetitle_tx.setText(projectGe.getPropertyName() + projectGe.getFloorCode() + projectGe.getRoomCode());
		viewHolder.coheconter_tx.setText(projectGe.getCompanyname());

		viewHolder.zaojiaoname.setText("维修基金:");
		// Only the exact suffix ".00000" is removed: "1200.00000" shows as "1200" but "12.50000"
		// is unchanged. getMaintainPrice must not return null, since replace is called on it.
		viewHolder.zaojiamoney.setText("" + projectGe.getMaintainPrice().replace(".00000", ""));

		viewHolder.yjinname.setText("余额:");
		viewHolder.yjinmoney.setText("" + projectGe.getDuesAmount().replace(".00000", ""));

		// The integer addition runs before the string concatenation, so position 2 shows "3"
		// rather than "21". With five records the two views read "3" and "/5".
		viewHolder.position_tx.setText(position + 1 + "");
		viewHolder.size_tx.setText("/" + projectGen.size());

		return convertView;
	}

	class ViewHolder {

		ImageActi coherent_img;
		TextView cohetitle_tx, coheconter_tx;

		TextView zaojiaoname, zaojiamoney;
		TextView yjinname, yjinmoney;
		TextView position_tx, size_tx;
	}
}
