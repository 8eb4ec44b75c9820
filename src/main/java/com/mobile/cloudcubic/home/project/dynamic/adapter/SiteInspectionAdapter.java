/*
 * Binds a list of SiteInspection records to list rows, one row per element, and reuses inflated
 * rows through a ViewHolder stored as the row's tag. getView chooses between two display modes
 * based on the app pack type. With pack type 13, reward and fine are shown as counts with a "次"
 * suffix and the last-reward line is hidden. Otherwise reward and fine are shown as given and that
 * line is visible.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.SiteInspection;
import com.mobile.cloudcubic.utils.ProjectDisUtils;

import java.util.List;

/**
 * 功能描述: 现场检查表适配器 <br/>
 */
public class SiteInspectionAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference, not copied: getCount and getView read it on every call, so edits to the
	 * caller's list show up after the owning view refreshes.
	 */
	private List<SiteInspection> datas;
	private LayoutInflater mInflater;
	
	public SiteInspectionAdapter(Context context, List<SiteInspection> datas) {
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}
	
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves when rows are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row does the findViewById lookups. A recycled row gets its
		// holder back through getTag, which works because setTag stores the holder on that same
		// view.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_project_dynamic_siteinspection_fragment_item, null);
			holder = new ViewHolder();
			holder.inspection_name_tx = convertview.findViewById(R.id.inspection_name_tx);
			holder.inspection_prize_money = convertview.findViewById(R.id.inspection_prize_money);
			holder.inspection_reduce_money_tx = convertview.findViewById(R.id.inspection_reduce_money_tx);
			holder.inspection_reduce_money = convertview.findViewById(R.id.inspection_reduce_money);
			holder.inspection_prize_tx = convertview.findViewById(R.id.inspection_prize_tx);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		
		holder.inspection_name_tx.setText(datas.get(position).str);
		
		// 包类型为13时，不显示最后一次赏罚金额，奖惩以次数显示
		if (ProjectDisUtils.getAppPackType() == 13) {
			holder.inspection_prize_tx.setVisibility(View.GONE);
			holder.inspection_reduce_money_tx.setText("惩罚：");
			holder.inspection_prize_money.setText(datas.get(position).reward + "次");
			holder.inspection_reduce_money.setText(datas.get(position).fine + "次");
		} else {
			holder.inspection_prize_money.setText(datas.get(position).reward);
			holder.inspection_reduce_money.setText(datas.get(position).fine);
			holder.inspection_prize_tx.setVisibility(View.VISIBLE);
		}
		
		// The last-reward text is written in both modes, even while hidden, so its content is
		// current whenever the line is visible.
		holder.inspection_prize_tx.setText("最后一次赏罚：￥" + datas.get(position).last);
		
		
		return convertview;
	}
	
	/**
	 * Caches the five TextViews so each inflated row looks them up once.
	 */
	class ViewHolder {
		TextView inspection_name_tx;
		
		TextView inspection_prize_money;
		
		TextView inspection_reduce_money_tx;
		
		TextView inspection_reduce_money;
		
		TextView inspection_prize_tx;
	}
}
