/*
 * Backs one section's grid from parallel arrays (ids, data ids, menu codes, pictures, names,
 * isSelect flags and counts), all indexed by cell position. The names array sets the cell count,
 * so every other array must be at least as long. The name field holds a state string: "A" shows an
 * overlay marking each entry as already added or addable, and any other value shows a normal cell
 * with a count badge. Taps and long presses come back here and leave through IsClick: a long press
 * always reports "A", a cell tap is reported only in state "C", and an overlay tap reports
 * AddClick for entries not yet selected.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.io.Serializable;

public class DecorationModularAdapter extends BaseAdapter implements View.OnLongClickListener,View.OnClickListener {

	private Context mContext;
	private String name;
	private String[] names;
	private int[] isSelect;
	private int count;
	private int resourceId;
	private LayoutInflater inflater;
	private int ids[];//id
	private String menucode[];

	private String[] pics;

	private int[] dataIds;
	private int[] dataCount;

	/**
	 * Used without a null check on every tap and long press, so setOnClick must be called before
	 * the grid is touched.
	 */
	private IsClick onClickListener;

	/**
	 * Keeps the caller's arrays as references rather than copies, so a change the listener makes
	 * to isSelect shows on the next refresh.
	 */
	public DecorationModularAdapter(Context mContext, int generalpurposeItem,int ids[],int[] cids, String[] menucode,String[] pic, String[] name,
									int[] isSelect, int count,String str,int[] dataCount) {
		this.mContext = mContext;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ids = ids;
		this.dataCount = dataCount;
		this.dataIds = cids;
		this.menucode = menucode;
		this.pics = pic;
		this.isSelect = isSelect;
		this.count = count;
		this.names = name;
		this.name=str;

	}

	@Override
	public int getCount() {
		return names==null?0:names.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than an entry, because the data lives in separate
		// arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view carries its holder in its tag, so the findViewById lookups run once per
		// view.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.homerela = (RelativeLayout) convertView.findViewById(R.id.home_item_rela);
			holder.img_rela=(RelativeLayout) convertView.findViewById(R.id.img_rela);
			holder.img = (ImageView) convertView.findViewById(R.id.img_sudo_item);
			holder.img_item=(ImageView) convertView.findViewById(R.id.img_item);
			holder.name = (TextView) convertView.findViewById(R.id.text_sudo_item);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeJudgmentIcon.setIcon(mContext,pics[position],holder.img);
		holder.name.setText(names[position]);
		holder.homerela.setOnLongClickListener(this);

		if(name.equals("A")) {
			holder.img_rela.setVisibility(View.VISIBLE);
			holder.homerela.setBackgroundResource(R.drawable.home_modular);
			// An isSelect value of 1 shows the already-exists icon, and any other value shows the
			// add icon.
			if(isSelect[position]==1) {
				holder.img_item.setBackgroundResource(R.drawable.icon_already_exist_nor);
			}else{
				holder.img_item.setBackgroundResource(R.drawable.icon_adjunction_nor);
			}
			holder.img_rela.setTag(position);
			holder.img_rela.setOnClickListener(this);
		}else {
			holder.img_rela.setVisibility(View.GONE);
			holder.homerela.setBackgroundResource(R.drawable.home_itembg);
			// This listener is set only outside state "A", but a recycled view keeps it, so
			// onClick checks the state again.
			holder.homerela.setTag(position);
			holder.homerela.setOnClickListener(this);
			// Hidden first so a recycled cell shows no stale badge unless this entry has a count.
			holder.count.setVisibility(View.GONE);
			if(dataCount[position]>0){
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText(dataCount[position] + "");
				// A count of 1 to 9 uses raoit_1, 10 to 99 uses raoit_2, and 100 and up uses
				// raoit_3; for example, 150 gets raoit_3.
				if(dataCount[position]>9&&dataCount[position]<100){
					holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_2));
				}else if(dataCount[position]>99){
					holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_3));
				}else{
					holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_1));
				}
			}else{
				holder.count.setVisibility(View.GONE);
			}
		}

		return convertView;

	}

	class ViewHolder implements Serializable{
		RelativeLayout homerela;
		RelativeLayout img_rela;
		ImageView img;
		ImageView img_item;
		TextView name;
		TextView count;
	}

	@Override
	public boolean onLongClick(View view) {
		if(name.equals("C")){
			onClickListener.IsClickc("A");
		}else{
			onClickListener.IsClickc("A");
		}
		notifyDataSetChanged();
		// Returns false, so the long press is not marked as consumed.
		return false;
	}

	public void setOnClick( IsClick onClickListener){
		this.onClickListener=onClickListener;
	}

	public interface IsClick{
		void click(int position);
		void AddClick(int id,int dataid,String deleteCode,String deletename,String deletepix,int position);
		void IsClickc(String isLong);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.home_item_rela:
				if(name.equals("C")) {
					onClickListener.click((int) view.getTag());
				}
				break;
			case R.id.img_rela:
				int position=(int)view.getTag();
				// Only entries with isSelect 0 report AddClick, and a flag of 1 or any other value
				// does nothing. The refresh rebinds the cells so that any flag change the listener
				// made is shown.
				if(isSelect[position]==0) {
					onClickListener.AddClick(ids[position], dataIds[position], menucode[position], names[position], pics[position], position);
					notifyDataSetChanged();
				}
				break;
		}

	}

}
