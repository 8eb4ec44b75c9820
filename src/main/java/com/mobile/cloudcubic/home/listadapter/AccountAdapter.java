/*
 * Feeds an Android list with one row per AccountDe record from the list given at construction,
 * which it reads by index and never changes. getView inflates the row layout only when no recycled
 * view is passed, keeps its four TextViews in a ViewHolder stored as the view's tag, and on every
 * call rebinds them to the record at that position: description, amount, balance and creation
 * time.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AccountDe;

import java.util.List;

/**
 * 账户明细
 */

public class AccountAdapter extends BaseAdapter {
	private Context mContext;
	private List<AccountDe> acc;
	private LayoutInflater inflater;
	private int resourceId;



	public AccountAdapter(Context context,
                          List<AccountDe> acc, int generalpurposeItem) {
		 this.mContext = context;
	     this.acc = acc;
	     this.resourceId = generalpurposeItem;

	     // Looks up the inflater by the literal service name, which is the value of
	     // Context.LAYOUT_INFLATER_SERVICE.
	     inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	@Override
	public int getCount() {
		return acc.size();
	}

	@Override
	public Object getItem(int position) {
		return acc.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		  AccountDe general = (AccountDe) getItem(position);
	        ViewHolder viewHolder;
	      if (convertView == null) {

		    // The row layout must contain all four ids looked up below, or the later setText calls
		    // hit a null view.
		    convertView = inflater.inflate(resourceId,null);
	            viewHolder = new ViewHolder();
	            viewHolder.yunbi_name = (TextView) convertView.findViewById(R.id.yunbi_name);
	            viewHolder.yunbi_sum = (TextView) convertView.findViewById(R.id.yunbi_sum);
	            viewHolder.add_yunbi = (TextView) convertView.findViewById(R.id.add_yunbi);
	            viewHolder.yunbi_time = (TextView) convertView.findViewById(R.id.yunbi_time);
	            convertView.setTag(viewHolder);
	      } else {
	            viewHolder = (ViewHolder) convertView.getTag();
	      }

	            viewHolder.yunbi_name.setText(general.getFinancialDes());
	            // Every plus or minus sign becomes a yuan mark, so "-25.00" and "+25.00" both show
	            // as "￥25.00"; the balance below is treated the same way.
	            viewHolder.yunbi_sum.setText(general.getCash().replace("+","￥").replace("-","￥"));
	            viewHolder.add_yunbi.setText("余额:  "+general.getAllmoney().replace("+","￥").replace("-","￥"));
	            viewHolder.yunbi_time.setText(general.getCreateTime());




	        return convertView;


	}
	
	class ViewHolder {
	    //部分控件，自行定义

	    TextView yunbi_name,yunbi_sum,yunbi_time,add_yunbi;
	}
}
