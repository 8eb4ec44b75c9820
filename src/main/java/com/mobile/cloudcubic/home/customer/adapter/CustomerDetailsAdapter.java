/*
 * Binds a list of CustomerDetails to rows of a layout chosen by the caller, each row showing the
 * company name and company address beside two fixed labels. Each row caches its four TextViews in
 * a ViewHolder stored as the row's tag, so findViewById runs only when a row is first inflated.
 * The list is held by reference, so getCount and getItem read whatever it holds at call time.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.CustomerDetails;

import java.util.List;

public class CustomerDetailsAdapter extends BaseAdapter {
	private List<CustomerDetails> acc;
	private LayoutInflater inflater;
	private Context mContext;
	private int resourceId;
	 /**
	  * walletItem is the layout resource inflated for each new row; it must contain the four ids
	  * looked up in getView.
	  */
	 public CustomerDetailsAdapter(Context context,List<CustomerDetails> acc,int walletItem)
	    {
	        this.mContext=context;
	        this.acc=acc;
	        resourceId=walletItem;
	        inflater=(LayoutInflater) context.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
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

	    /**
	     * Holds the four TextViews of one row in the order the constructor receives them, matched
	     * to the ids in getView.
	     */
	    class ViewHolder{
	        TextView yunbi_name,yunbi_sum,add_yunbi,yunbi_time;
	        public ViewHolder(TextView views,TextView view_two,TextView view_three,TextView view_four)
	        {
	        	yunbi_name=views;
	        	yunbi_sum=view_two;
	        	add_yunbi=view_three;
	        	yunbi_time=view_four;
	        }
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	    	CustomerDetails cus = (CustomerDetails) getItem(position); //获取当前项的CustomerDetails实例
	        View views;
	        TextView view_one,view_two,view_three,view_four;
	        ViewHolder holder;
	        // A null convertView means a new row must be inflated and its views looked up once;
	        // otherwise the holder from the recycled row's tag already has them.
	        if(convertView==null)
	        {
	        	views=inflater.inflate(resourceId, null);
	            view_one = views.findViewById(R.id.yunbi_name);
	            view_two = views.findViewById(R.id.yunbi_sum);
	            view_three= views.findViewById(R.id.add_yunbi);
	            view_four = views.findViewById(R.id.yunbi_time);
	            holder=new ViewHolder(view_one,view_two,view_three,view_four);
	            views.setTag(holder);

	        }else{
	            views=convertView;
	            holder=(ViewHolder) views.getTag();
	            view_one =holder.yunbi_name;
	            view_two =holder.yunbi_sum;
	            view_three=holder.add_yunbi;
	            view_four = holder.yunbi_time;
	        }
	        // The first and third views get fixed label text; the second and fourth get the
	        // values, so each label sits beside its value.
	        view_one.setText("单位名称:");
	        view_two.setText(cus.getCompanyName());
	        view_three.setText("单位地址:");
			view_four.setText(cus.getCompanyAddress());
	        return views;
	}
}
