/*
 * Backs a grid of HomeModular entries with two display states, chosen by the isLong string: "A"
 * shows a delete overlay on each cell, and any other value shows a normal cell with a count badge.
 * Clicks and long presses come back to this adapter and go out through MineModularClick. A long
 * press always reports "A", a cell tap is passed on only in state "C", and an overlay tap reports
 * a delete. exchange moves one entry within the list and hands the whole list back through
 * getList.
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
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

public class DecorationMineModularAdapter extends BaseAdapter implements View.OnLongClickListener,View.OnClickListener {

	private Context mContext;
	private ArrayList<HomeModular> modulars;
	private int resourceId;
	private LayoutInflater inflater;
	/**
	 * Starts null and is compared with equals on every bind and click, so setLong must come before
	 * the grid binds or is touched.
	 */
	private String isLong;
	/**
	 * Used without a null check by every click path, so setOnClick must be called first.
	 */
	private MineModularClick onClickListener;

	public DecorationMineModularAdapter(Context mContext, int generalpurposeItem) {
		this.mContext = mContext;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setList(ArrayList<HomeModular> modulars) {
		this.modulars=modulars;

	}

	public void setLong(String isLong) {
		this.isLong = isLong;
	}

	@Override
	public int getCount() {
		// With no list set the count is zero, so getView is not called until setList has been
		// called.
		return modulars==null?0:modulars.size();
	}

	@Override
	public Object getItem(int position) {
		return (modulars==null||modulars.size()==0)?null:modulars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a new view on every call and ignores convertView, so no listener or visibility
		// carries over from an earlier bind; in state "A" the cell body gets no click listener at
		// all.
		View view = inflater.inflate(resourceId, null);
		RelativeLayout homerela=(RelativeLayout) view.findViewById(R.id.home_item_rela);
		RelativeLayout img_rela=(RelativeLayout) view.findViewById(R.id.img_rela);
		ImageView img = (ImageView) view.findViewById(R.id.img_sudo_item);
		ImageView img_item=(ImageView) view.findViewById(R.id.img_item);
		TextView name = (TextView) view.findViewById(R.id.text_sudo_item);
		TextView count = (TextView) view.findViewById(R.id.tv_count);

		homerela.setVisibility(View.VISIBLE);
		HomeModular modular=modulars.get(position);
		HomeJudgmentIcon.setIcon(img.getContext(),modular.iconStr,img);
		name.setText(modular.name);
		homerela.setOnLongClickListener(this);

		if(isLong.equals("A")) {
			img_rela.setVisibility(View.VISIBLE);
			// An entry with an empty name gets a white background and a transparent overlay
			// instead of the delete icon.
			if (modular.name.equals("")) {
				homerela.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				img_item.setBackgroundResource(R.drawable.transparent);
			} else {
				homerela.setBackgroundResource(R.drawable.home_modular);
				img_item.setBackgroundResource(R.drawable.icon_delete_nor);
			}

			img_rela.setTag(position);
			img_rela.setOnClickListener(this);
			count.setVisibility(View.GONE);
		}else {
			img_rela.setVisibility(View.GONE);
			homerela.setBackgroundResource(R.drawable.home_itembg);
			homerela.setTag(position);
			homerela.setOnClickListener(this);
			if(modular.dataCount>0){
				count.setVisibility(View.VISIBLE);
				count.setText(modular.dataCount + "");
				// Same badge rule as elsewhere: 1 to 9 uses raoit_1, 10 to 99 uses raoit_2, 100
				// and up uses raoit_3.
				if(modular.dataCount>9&&modular.dataCount<100){
					count.setBackgroundDrawable(count.getContext().getResources().getDrawable(R.drawable.raoit_2));
				}else if(modular.dataCount>99){
					count.setBackgroundDrawable(count.getContext().getResources().getDrawable(R.drawable.raoit_3));
				}else{
					count.setBackgroundDrawable(count.getContext().getResources().getDrawable(R.drawable.raoit_1));
				}
			}else{
				count.setVisibility(View.GONE);
			}
		}

		return view;

	}

	@Override
	public boolean onLongClick(View view) {
		if(isLong.equals("C")){
			onClickListener.IsClickc("A");
		}else{
			onClickListener.IsClickc("A");
		}
		notifyDataSetChanged();
		// Returns false, so the long press is not marked as consumed.
		return false;
	}

	public void setOnClick( MineModularClick onClickListener){
		this.onClickListener=onClickListener;
	}

	public interface MineModularClick{
		void click(int position);
		void DeleteClick(int position);
		void IsClickc(String isLong);

		void getList(ArrayList<HomeModular> homes);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.home_item_rela:
				// Cell taps are ignored unless the state is "C".
				if(isLong.equals("C")) {
					onClickListener.click((int) view.getTag());
				}
				break;
			case R.id.img_rela:
				int position=(int)view.getTag();
				onClickListener.DeleteClick(position);
				break;
		}
	}


	/**
	 * Moves the entry at dragPostion to dropPostion by inserting it a second time and then
	 * removing the old slot; the offsets keep the removed index pointing at the original. For
	 * [a,b,c,d,e], dragging 1 to 3 adds b at 4 to give [a,b,c,d,b,e], then removes 1 to give
	 * [a,c,d,b,e]. Dragging 3 to 1 adds d at 1, then removes 4, giving [a,d,b,c,e]. dropPostion
	 * must be below the list size. The adapter does not refresh itself here.
	 */
	public void exchange(int dragPostion, int dropPostion) {
		HomeModular dragItem = (HomeModular) getItem(dragPostion);
		if (dragPostion < dropPostion) {
			modulars.add(dropPostion + 1, dragItem);
			modulars.remove(dragPostion);
		} else {
			modulars.add(dropPostion, dragItem);
			modulars.remove(dragPostion + 1);
		}

		onClickListener.getList(modulars);
	}

}
