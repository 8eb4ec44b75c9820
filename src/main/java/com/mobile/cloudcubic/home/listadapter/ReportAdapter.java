/*
 * Binds ProjectGen records to the rows of the report screen, one row per record in list order.
 * getView reuses a recycled row by reading its cached child views from the ViewHolder tag.
 * Otherwise it inflates the constructor's layout and caches those views. Every bind writes the
 * image and the property, floor and room title. It also writes the client name and contact mobile
 * joined by one space, and an expected-meeting-time label and date in the Blue_Btn_Tx_Stare color.
 * The right-hand label and value are left blank.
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能简述:报备页面
 */
public class ReportAdapter extends BaseAdapter {

	/**
	 * Held by reference and must not be null, since getCount and getItem use it directly.
	 */
	private List<ProjectGen> mProject;

	private int resourceId;

	private LayoutInflater inflater;

	private Context mContext;

	private Resources resources;

	public ReportAdapter(Context context, List<ProjectGen> project, int generalpurposeItem) {
		mContext = context;
		mProject = project;
		resourceId = generalpurposeItem;
		// Resources are fetched once here so getView can look up colors without going through the
		// context for every row.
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
		// Row index doubles as the id, so ids change whenever the list is reordered.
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
			// The centre text, status layout, status text and status image are cached here, but
			// this getView writes none of them.
			viewHolder.redyuan_img = (ImageView) convertView.findViewById(R.id.redyuan_img);//状态提示
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImagerLoaderUtil.getInstance(mContext).displayMyImage(project.getImgPath(), viewHolder.coherent_img, R.drawable.defaultproject);
		viewHolder.cohetitle_tx.setText(project.getPropertyName() + project.getFloorCode() + project.getRoomCode());
		// Name and mobile are joined by a single space, while TargetCusterAdapter uses two.
		viewHolder.coheconter_tx.setText(project.getClientname() + " " + project.getContactMobile());

		viewHolder.zaojiaoname.setText("预计见面时间 ");
		viewHolder.zaojiamoney.setText(project.getTreasureDate());
		// Both colors are applied on every bind, so a recycled row always shows this color
		// whatever its layout declares.
		viewHolder.zaojiamoney.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));
		viewHolder.zaojiaoname.setTextColor(resources.getColor(R.color.Blue_Btn_Tx_Stare));

		// The right-hand pair is emptied on every bind rather than hidden. Their visibility stays
		// as the layout sets it.
		viewHolder.yjinname.setText("");
		viewHolder.yjinmoney.setText("");

		return convertView;
	}

	/**
	 * Holds one row's child views so that findViewById runs only when the row is first inflated.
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
