/*
 * Binds a fixed number of icon cells in a RecyclerView: the first cells show HomeModular entries
 * with icon, name and count badge, and the rest up to count are blank. Each cell tags its view
 * with its position and uses this adapter as its click listener. A tap therefore reaches onClick,
 * which passes the position to the DecorationIcon listener once one has been set.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

public class DecorationIconAdapter extends RecyclerView.Adapter<DecorationIconAdapter.ViewHolder> implements View.OnClickListener {

	private int resourceId;
	private LayoutInflater inflater;
	private ArrayList<HomeModular> modulars;
	/**
	 * Number of cells shown, set apart from the list size; entries at or past this count are never
	 * shown, and positions past the list are blank.
	 */
	private int count;
	private DecorationIcon decorationIconlis;

	public DecorationIconAdapter(Context context, int generalpurposeItem,ArrayList<HomeModular> modulars,int count) {
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.modulars=modulars;
		this.count=count;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		final ViewHolder holder;
		holder = new ViewHolder(inflater.inflate(resourceId, null));
		return holder;
	}

	// 每个ITEM中内容
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// 填充控件
		if(position<modulars.size()) {
			// Only positions inside the list are filled. From modulars.size() up to count the cell
			// is cleared, but it still gets a click tag and reports its position.
			HomeModular modular=modulars.get(position);
			HomeJudgmentIcon.setIcon(holder.img.getContext(),modular.iconStr,holder.img);
			holder.name.setText(modular.name);
			// The badge background goes by the number's size: 1 to 9 uses raoit_1, 10 to 99 uses
			// raoit_2, 100 and up uses raoit_3, so 42 gets raoit_2.
			if(modular.dataCount>0){
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText(modular.dataCount + "");
				if(modular.dataCount>9&&modular.dataCount<100){
					holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_2));
				}else if(modular.dataCount>99){
					holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_3));
				}else{
					holder.count.setBackgroundDrawable(holder.count.getContext().getResources().getDrawable(R.drawable.raoit_1));
				}
			}else{
				holder.count.setVisibility(View.GONE);
			}
		}else{
			// Holders are recycled, so a blank cell must clear the image, text and badge left over
			// from an entry it showed before.
			holder.img.setImageDrawable(null);
			holder.name.setText("");
			holder.count.setVisibility(View.GONE);
		}
		// The tag is read back in onClick, so it is reset on every bind because a holder may move
		// to another position.
		holder.view.setTag(position);
		holder.view.setOnClickListener(this);

	}

	// 单项数量
	@Override
	public int getItemCount() {
		return count;
	}

	// 单击事件
	@Override
	public void onClick(View view) {
		int po = (Integer) view.getTag();
		// Taps made before setDecorationIcon is called are dropped.
		if (decorationIconlis != null) {
			decorationIconlis.itemClick(po);
		}
	}

	// 定义内部类ViewHolder对象, 完成初始化过程

	class ViewHolder extends RecyclerView.ViewHolder {
View view;
		RelativeLayout homerela;
		ImageView img;
		TextView name;
		TextView count;
		public ViewHolder(View arg0) {
			super(arg0);
view=arg0;
			homerela=(RelativeLayout) arg0.findViewById(R.id.home_item_rela);
			img = (ImageView) arg0.findViewById(R.id.img_sudo_item);
			name = (TextView) arg0.findViewById(R.id.text_sudo_item);
			count = (TextView) arg0.findViewById(R.id.tv_count);
		}
	}

	public void setDecorationIcon(DecorationIcon decorationIcon){
		decorationIconlis=decorationIcon;
	}

	public interface DecorationIcon{
		void itemClick(int posi);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}
}
