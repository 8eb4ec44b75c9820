/*
 * Supplies rows for a comment list, each with a name, a time, content rendered from HTML and an
 * avatar. setdata swaps in a new list and reverses it in place. clear empties the list that is
 * held. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description:讨论区Item
 * 
 */
public class MunicationAdapter extends BaseAdapter {
	private ArrayList<CommentModel> list;
	private LayoutInflater inflater;
	private int resourceId;

	public MunicationAdapter(Context context,
			ArrayList<CommentModel> list,int listItemAdapter) {
		this.list = list;
		resourceId = listItemAdapter;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setdata(ArrayList<CommentModel> list) {
		this.list = list;
		// Reverses the caller's own list object, so the caller sees the new order too. The adapter
		// does not refresh itself here; the owner must call notifyDataSetChanged.
		Collections.reverse(list);
	}

	public void clear() {
		if (list != null) {
			// Empties the shared list itself, not just the adapter's reference.
			list.clear();
		}
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int postion) {
		// Returns the position, not the CommentModel.
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		ViewHolder hold = null;
		CommentModel data = list.get(postion);
		// Inflates and looks up child views only when there is no recycled row; otherwise the
		// holder comes from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			hold = new ViewHolder();
			hold.text_mname = (TextView) convertView
					.findViewById(R.id.text_mname);
			hold.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			hold.text_conten = (TextView) convertView
					.findViewById(R.id.text_conten);
			hold.img_tou = (CircleImageView) convertView
					.findViewById(R.id.img_tou);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();

		}
		hold.text_mname.setText(data.getshowName());
		hold.text_time.setText(data.getcreateTime());

		// Escaped angle brackets are turned back into tags before Html.fromHtml renders them.
		// "amp;" is dropped, so "&amp;" becomes "&".
		String content = data.getcommentContent().replace("&lt;", "<")
				.replace("&gt;", ">").replace("amp;", "");
		Spanned htmlSpan = Html.fromHtml(content);
		hold.text_conten.setText(htmlSpan);
		
		// An empty avatar string shows the default portrait. Any other value goes to the image
		// loader, with the same portrait as placeholder.
		if (data.getavatars().equals("")) {
			hold.img_tou.setImageResource(R.drawable.userhead_portrait);
		} else {
			ImagerLoaderUtil.getInstance(hold.img_tou.getContext()).displayMyImage(data.getavatars(),
					hold.img_tou, R.drawable.userhead_portrait);
		}

		return convertView;
	}

	class ViewHolder {
		TextView text_time, text_mname, text_conten;
		CircleImageView img_tou;
	}
}
