/*
 * Shows a list of sections, each with a title, a content line and a grid whose cells come from a
 * DecorationModularAdapter built afresh on every bind from that section's Home arrays. The adapter
 * holds one shared state string, Isname, which starts at "C" and is handed to each grid adapter. A
 * long press inside any grid sends a new value back; it is stored, spread to every row by a
 * refresh, and passed on through IsLong. A cell tap opens a screen or the login screen, and an
 * overlay tap goes to the IsClickAdd listener along with the row index and the tapped cell's view.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

public class DecorationHomeModularAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<Home> home;
	private int resourceId;
	private LayoutInflater inflater;
	private String Isname="C";
	private int clientStatus;
	/**
	 * setOnClick has to be called before any long press or overlay tap reaches this adapter, since
	 * this field is used without a null check.
	 */
	private IsClickAdd onClickListener;

	public DecorationHomeModularAdapter(Context mContext, ArrayList<Home> home, int generalpurposeItem, int cientStatus) {
		this.mContext = mContext;
		this.home = home;
		this.resourceId = generalpurposeItem;
		this.clientStatus=cientStatus;

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Replaces the state string that the next bind hands to every grid; no refresh is triggered
	 * here, so the caller must refresh for the change to show.
	 */
	public void setLong(String longstr) {
		Isname=longstr;

	}

	@Override
	public int getCount() {
		return home.size();
	}

	@Override
	public Object getItem(int position) {
		return home.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int posi, View convertView, ViewGroup parent) {

		View view;
		final ViewHolder holder;
		final Home entity = (Home) getItem(posi);
		if (convertView == null) {
			view = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.mineTitle=(TextView) view.findViewById(R.id.mine_title);
			holder.mineContent=(TextView) view.findViewById(R.id.mine_content);
			holder.homeGrid=view.findViewById(R.id.home_grid);
			holder.img_relaa=(FrameLayout) view.findViewById(R.id.img_relaa);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.mineTitle.setText(entity.getMineTitle());
		holder.mineContent.setText(entity.getMimeContent());

		// A new grid adapter is made on every bind, even for recycled rows, so each grid always
		// reads the current Isname and the entity's arrays.
		final DecorationModularAdapter adapter = new DecorationModularAdapter(mContext,
				R.layout.home_all_modular_item, entity.getIdList(),entity.getDataIdList(), entity.getMenuCode(),entity.getIconList(),
				entity.getMinePicName(), entity.isSelect,entity.getMineCount(), Isname, entity.dataCount);
		holder.homeGrid.setAdapter(adapter);

		// This local shadows the home list field; inside the callbacks below, home means the grid.
		final GridViewScroll home = holder.homeGrid;

		adapter.setOnClick(new DecorationModularAdapter.IsClick() {
			@Override
			public void click(int posi) {

				// Guards the menu-code, picture-name and count arrays, which are indexed by the
				// same cell position.
				if(posi < entity.getIdList().length) {
					if (!Utils.isUser((Activity) mContext)) {
						Utils.loginError = 5;
						mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
					} else {
						AllHomeIntentEntityUtils.goToIntent(mContext, entity.getMenuCode()[posi], entity.getMinePicName()[posi], clientStatus, false, entity.dataCount[posi]);
					}
				}

			}

			@Override
			public void IsClickc(String Isname) {
				// The value is stored before the refresh because notifyDataSetChanged rebinds
				// every row, and each new grid adapter picks up this value.
				DecorationHomeModularAdapter.this.Isname=Isname;
				notifyDataSetChanged();


				onClickListener.IsLong(Isname);
			}

			@Override
			public void AddClick(int id, int dataId, String code, String name, String pic, int position) {

				// The grid's children cover only the visible cells, so the cell index is shifted
				// by the first visible position; with first visible 4 and cell 6, child 2 is
				// passed. posi here is the outer row index, not the cell.
				onClickListener.click(id,dataId,code,name,pic,position,posi,home.getChildAt(position-home.getFirstVisiblePosition()));

			}

		});

		return view;
	}

	class ViewHolder {
		private TextView mineTitle;
		private TextView mineContent;
		private GridViewScroll homeGrid;
		private FrameLayout img_relaa;
	}

	public void setOnClick(IsClickAdd onClickListener) {
		this.onClickListener=onClickListener;
	}

	public interface IsClickAdd {
		void click(int posi, int dataId, String code, String name, String pic, int index, int cienentid, View view);

		void IsLong(String Isname);
	}
}
