/*
 * Draws a horizontal row of title tabs in a RecyclerView, styling each tab by its place in the
 * list and whether it is checked. A single tab gets a fully outlined shape. Otherwise the first
 * tab uses left-edge drawables, the last uses right-edge drawables and middle tabs use plain color
 * fills, so the tabs read as one segmented bar. Taps report the tab position to the
 * AllTitleBarFace set through setAllTitleBarFace. The adapter never changes isCheck itself, so the
 * caller must update the list and refresh.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

public class AllTitleBarAdapter extends RecyclerView.Adapter<AllTitleBarAdapter.ViewHolder> implements View.OnClickListener
{
	private List<AllTitleBar> mList;

	private LayoutInflater inflater;

	/**
	 * Optional; taps are dropped while it is null.
	 */
	private AllTitleBarFace lisFace;

	private Activity context;

	public AllTitleBarAdapter(Activity context, List<AllTitleBar> mList)
	{
		this.mList = mList;

		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1)
	{
		View view = inflater.inflate(R.layout.all_title_bar_recy_item, null);

		ViewHolder viewHolder = new ViewHolder(view);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		// The position goes in the tag on each bind so onClick can report it directly.
		holder.titleItem.setTag(position);
		holder.titleItem.setOnClickListener(this);

		holder.titleItem.setText(mList.get(position).name);

		// Width is in dp and height is fixed at 29 dp; a width of 80 gives an 80 by 29 dp tab
		// after pixel conversion, and 0 or less keeps the layout's own size.
		if (mList.get(position).width > 0)
		{
			DynamicView.dynamicSizeLinear(Utils.dp2px(context, mList.get(position).width), Utils.dip2px(context, 29f), holder.titleItem);
		}

		// The divider is hidden first and shown again only for an unchecked first tab and for
		// every middle tab, so a reused holder never keeps a stale divider.
		holder.verLineView.setVisibility(View.GONE);
		// With one tab, the checked look uses the all-sides outline and the unchecked look is
		// transparent.
		if (mList.size() == 1)
		{
			if (mList.get(position).isCheck == 1)
			{
				holder.titleItem.setTextColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextcolor));
				holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_all_stroke);
			}

			else
			{
				holder.titleItem.setTextColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextreversalcolor));
				holder.titleItem.setBackgroundResource(R.drawable.transparent);
			}
		} else if (position == 0)// 显示左边
		{
			if (mList.get(position).isCheck == 1)
			{
				holder.titleItem.setTextColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextcolor));
				holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_stroke);
			}

			else
			{
				holder.titleItem.setTextColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextreversalcolor));
				holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_left_hide);
				holder.verLineView.setVisibility(View.VISIBLE);
			}
		} else if (position == mList.size() - 1)// 显示右边
		{
			if (mList.get(position).isCheck == 1)
			{
				holder.titleItem.setTextColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextcolor));
				holder.titleItem.setBackgroundResource(R.drawable.topbkright);
			} else
			{
				holder.titleItem.setTextColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextreversalcolor));
				holder.titleItem.setBackgroundResource(R.drawable.shape_materials_top_right_stroke);
			}
		} else
		{
			// A checked middle tab is filled with the reversal color; an unchecked one gets a
			// fully transparent fill.
			if (mList.get(position).isCheck == 1)
			{
				// 中间标题背景文字
				holder.titleItem.setTextColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextcolor));
				holder.titleItem.setBackgroundColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextreversalcolor));
			} else
			{
				holder.titleItem.setTextColor(context.getResources().getColor(
				        R.color.colorTitleBar_bordertextreversalcolor));

				holder.titleItem.setBackgroundColor(Color.parseColor("#00000000"));
			}
			holder.verLineView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount()
	{
		return mList.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleItem;

		public View verLineView;

		public ViewHolder(View convertView)
		{
			super(convertView);

			titleItem = (TextView) convertView.findViewById(R.id.title_item);

			verLineView = convertView.findViewById(R.id.ver_line_view);
		}
	}

	@Override
	public void onClick(View view)
	{
		// The tag was stored as an Integer in onBindViewHolder and is unboxed here.
		int position = (int) view.getTag();

		if (lisFace != null)
		{
			lisFace.getClick(position);
		}
	}

	public void setAllTitleBarFace(AllTitleBarFace allTitleBarFace)
	{
		lisFace = allTitleBarFace;
	}

	/**
	 * Callback for tab taps; getClick receives the tapped position.
	 */
	public interface AllTitleBarFace
	{
		void getClick(int position);
	}
}
