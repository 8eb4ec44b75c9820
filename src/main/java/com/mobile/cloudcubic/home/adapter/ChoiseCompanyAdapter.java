/*
 * Lists top-level companies. Each row has a label that reports the company as chosen and, when the
 * company has child companies, an arrow that shows or hides a nested tree of them. For an expanded
 * company, getView builds the tree with ChoiseCompanyTreeAdapter on the row's ListViewScroll. A
 * tap on any tree node goes to the same ChoiseCompanyListener as a top-level tap, as id, name and
 * company code. Expansion state lives in each GroupEdition's ischeck field: the arrow tap flips it
 * and redraws the list.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.free.framework.tree.bean.Node;
import com.mobile.cloudcubic.free.framework.tree.bean.TreeListViewAdapter;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.List;

public class ChoiseCompanyAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context mContext;

	private int resourceId;

	private LayoutInflater inflater;

	private List<GroupEdition> modulars;

	private ChoiseCompanyListener listener;

	public ChoiseCompanyAdapter(Context context, int layoutID, List<GroupEdition> modulars)
	{
		this.resourceId = layoutID;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.modulars = modulars;
		this.mContext = context;
	}

	@Override
	public int getCount()
	{
		return modulars.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A fresh view is inflated on every call and convertView is ignored, so an expanded row's
		// tree adapter is rebuilt each time it is drawn.
		convertView = inflater.inflate(resourceId, null);
		holder = new ViewHolder();

		holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
		holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
		holder.mTree = (ListViewScroll) convertView.findViewById(R.id.framework_view);

		convertView.setTag(holder);

		// chilCompanyList must not be null, since its size is read below.
		final GroupEdition edit = modulars.get(position);

		// Only the company whose id equals its choseChilCompanyID is drawn in blue.
		if (edit.id != edit.choseChilCompanyID)
		{
			holder.label.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_color_212121));

		} else
		{
			holder.label.setTextColor(ContextCompat.getColor(mContext, R.color.purpose_important_blue_color_1f79ff));
		}

		holder.label.setText(edit.company);
		holder.label.setTag(position);
		holder.label.setOnClickListener(this);

		// 没有子公司
		if (edit.chilCompanyList.size() == 0)
		{
			// INVISIBLE still reserves the icon's space, unlike GONE.
			holder.icon.setVisibility(View.INVISIBLE);

		} else if (edit.chilCompanyList.size() > 0)
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setTag(position);
			holder.icon.setOnClickListener(this);

			// ischeck true means collapsed (tree hidden, down arrow); false means expanded with
			// the tree built below.
			if (edit.ischeck)
			{
				holder.mTree.setVisibility(View.GONE);
				holder.icon.setImageResource(R.mipmap.icon_screen_extend_gray_down);
			} else
			{
				holder.mTree.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(R.mipmap.icon_screen_extend_gray_up);

				TreeListViewAdapter mAdapter = null;

				// If building the tree adapter throws, the error is printed and mAdapter stays
				// null, so the tree gets no adapter and shows nothing.
				try
				{
					mAdapter = new ChoiseCompanyTreeAdapter<>(holder.mTree, mContext, edit.chilCompanyList, 10);

					mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener()
					{

						@Override
						public void onClick(Node node, int position)
						{
							if (listener != null)
							{
								// The node's id plus the name and companyCode fields of its name
								// object are passed on.
								listener.onChoise(node.getId(), node.getName().name, node.getName().companyCode);
							}
						}
					});

				} catch (Exception e)
				{
					e.printStackTrace();
				}

				holder.mTree.setAdapter(mAdapter);
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		// The label and the icon both carry the row position as their tag, so one handler serves
		// both.
		Integer tag = (Integer) v.getTag();

		final GroupEdition editList = modulars.get(tag);

		switch (v.getId())
		{
		case R.id.id_treenode_label:

			if (listener != null)
			{
				listener.onChoise(editList.id, editList.company, editList.companyCode);
			}

			break;
		case R.id.id_treenode_icon:
			// Flipping ischeck makes the next getView either build the tree or hide it.
			if (editList.ischeck)
				editList.ischeck = false;
			else
				editList.ischeck = true;

			// Writes back the object already changed in place; notifyDataSetChanged then redraws
			// every row.
			modulars.set(tag, editList);

			notifyDataSetChanged();

			break;
		}
	}

	class ViewHolder implements Serializable
	{
		public ImageView icon;

		public ListViewScroll mTree;

		public TextView label;
	}

	public void setChoiseCompanyListener(ChoiseCompanyListener mlis)
	{
		listener = mlis;
	}

	public interface ChoiseCompanyListener
	{
		/**
		 * 选中返回
		 *
		 * @param id
		 * @param company
		 * @param companyCode
		 */
		void onChoise(int id, String company, String companyCode);
	}
}
