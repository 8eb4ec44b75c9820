/*
 * Binds Commission records to the rows of the settlement screen, one row per record in list order.
 * A recycled row is reused through its ViewHolder tag, and a new one is inflated from the
 * constructor's layout. Each bind writes the image and the property, floor and room title. It also
 * writes the company name, the record's state text, the real price labelled as an amount, and a
 * position/total counter taken from the list size.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 功能简述:结算界面
 */
public class SettlementAdapter extends BaseAdapter {

	/**
	 * Kept by reference and must not be null. The counter and getCount both read its current size.
	 */
	private List<Commission> general;

	private int resourceId;

	private LayoutInflater inflater;

	private Context mContext;

	private Resources resources;

	public SettlementAdapter(Context context, List<Commission> generall, int generalpurposeItem) {
		mContext = context;
		general = generall;
		resourceId = generalpurposeItem;
		resources = context.getResources();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so it is not tied to a particular Commission.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Commission project = (Commission) getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// New rows are inflated from the layout id given to the constructor and tagged with
			// their ViewHolder so later binds skip the lookups.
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

		ImagerLoaderUtil.getInstance(mContext).displayMyImage(project.getImgPath(), viewHolder.coherent_img, R.drawable.defaultproject);
		viewHolder.cohetitle_tx.setText(project.getPropertyName() + project.getFloorCode() + project.getRoomCode());
		viewHolder.coheconter_tx.setText(project.getCompanyname());

		// The state text fills the left label slot and its value slot is cleared, so the left side
		// shows only the state.
		viewHolder.zaojiaoname.setText(project.getStates());
		viewHolder.zaojiamoney.setText("");

		viewHolder.yjinname.setText("金额:");
		// Concatenating with "" turns the price into text whatever its type, and a null would show
		// as "null".
		viewHolder.yjinmoney.setText(project.getRealprice() + "");
		// The color is set on every bind, so recycled rows keep a consistent amount color.
		viewHolder.yjinmoney.setTextColor(resources.getColor(R.color.wuse1));

		viewHolder.position_tx.setText(position + 1 + "");
		// The size is read at bind time, so with 8 records the fourth row reads "4" and "/8".
		viewHolder.size_tx.setText("/" + general.size());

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
