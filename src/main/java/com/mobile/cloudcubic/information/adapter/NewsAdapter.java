/*
 * Feeds a ListView with NewsModel rows in two layouts, chosen by item type. Type 0 is a news
 * entry. Type 1 is a header whose wide picture, when tapped, opens NewsinfoActivity with the model
 * passed as a Serializable extra under SER_KEY. getView inflates a new view on every call instead
 * of reusing convertView. For every position after 0 it fills the entry fields and renders the
 * entry text as HTML.
 */
package com.mobile.cloudcubic.information.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	/**
	 * This is the extra key under which the header's NewsModel travels to NewsinfoActivity.
	 */
	public static final String SER_KEY = "com.tutor.objecttran.ser";
	private Activity mContext;
	public ArrayList<NewsModel> model;
	private LayoutInflater mInflater;
	private NewsListAdapter NewsListAdapter;
	/**
	 * Returned from getViewTypeCount, so the ListView keeps four separate recycling pools.
	 */
	private final int MEX_ITEM_TYPE = 4;
	private static final String tag = "HolderAdapter";

	public NewsAdapter(Activity Mcontext, ArrayList<NewsModel> newsModel) {
		this.mContext = Mcontext;
		this.mInflater = LayoutInflater.from(Mcontext);
		this.model = newsModel;
	}

	@Override
	public int getCount() {

		return model.size();
	}

	@Override
	public NewsModel getItem(int position) {

		return model.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDataSource(ArrayList<NewsModel> newsmodellist) {
		// Swaps the backing list by reference; the ListView shows the new list after
		// notifyDataSetChanged.
		model = newsmodellist;
	}

	public void cleanAll() {
		// Clears the list object that the caller handed in, because model holds that same
		// reference.
		model.clear();
	}

	@Override
	public int getViewTypeCount() {

		return MEX_ITEM_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		final NewsModel nmodel = model.get(position);
		int type = model.get(position).getItemType();
		// Both holders are created fresh on every call, and only the one matching the item type
		// gets filled.
		ViewHolder holder = new ViewHolder();
		ViewHolderhead holderhead = new ViewHolderhead();
		switch (type) {
		case 0: // 如果是Item条目，则找到Item的布局文件
			convertView = this.mInflater.inflate(R.layout.mation_could_news_listcont, null);
			holder.leftnewsimg = (ImageActi) convertView.findViewById(R.id.left_news_img);
			holder.txtnewsconttitle = (TextView) convertView.findViewById(R.id.txt_news_conttitle);
			holder.txtnewscont = (TextView) convertView.findViewById(R.id.txt_news_cont);
			holder.txtnewsdate = (TextView) convertView.findViewById(R.id.txt_news_date);
			convertView.setTag(holder);
			break;
		case 1:
			convertView = this.mInflater.inflate(R.layout.mation_could_news_head, null);
            holderhead.imgnewshead = (ImageView) convertView.findViewById(R.id.img_news_head);
            holderhead.txtnewsdate = (TextView) convertView.findViewById(R.id.txt_news_date);
            holderhead.txtnewsheadtext = (TextView) convertView.findViewById(R.id.txt_news_headtext);
            // The header picture is as wide as the screen and 0.48 of that tall. For example, a
            // width of 1080 gives 1080 * 0.48 = 518.4, which the int cast turns into 518.
            DynamicView.dynamicSizeFram(DynamicView.dynamicWidth(mContext), (int) (DynamicView.dynamicWidth(mContext) * 0.48),
                    holderhead.imgnewshead);
			// The listener captures this row's final nmodel, so the opened activity receives this
			// row's item.
			holderhead.imgnewshead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(NewsAdapter.SER_KEY, nmodel);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(mContext, NewsinfoActivity.class);
                    mContext.startActivity(intent);
                }
            });
            holderhead.txtnewsdate.setText(nmodel.gettoptime());
            holderhead.txtnewsheadtext.setText(nmodel.gettoptitle());
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(nmodel.gettopimg(),holderhead.imgnewshead, R.drawable.ic_launcher);
			break;
		}

		// Position 0 is skipped. Every later position is filled through the entry holder set up in
		// case 0.
		if (position > 0) {
            Log.d("title",model.get(position).getTitle()+"11");
            holder.txtnewsconttitle.setText(model.get(position).getTitle());
            String htmlL = model.get(position).getText();
            // Unescapes &lt; and &gt; and drops "amp;" so "&amp;" becomes "&", e.g. "&lt;b&gt;"
            // becomes "<b>" before Html.fromHtml renders it.
            String htmlNew= htmlL.replace("&lt;","<").replace("&gt;",">").replace("amp;","");
            Spanned html = Html.fromHtml(htmlNew);
            holder.txtnewscont.setText(html);
            holder.txtnewsdate.setText(model.get(position).getDate());
            // The launcher icon is the placeholder while the entry image loads.
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(model.get(position).getImgurl(),holder.leftnewsimg, R.drawable.ic_launcher);
		}
		// 返回修饰后的View视图给器，ListView如常展现
		return convertView;
	}

	class ViewHolderhead implements Serializable {
		ImageView imgnewshead;
		TextView txtnewsdate;
		TextView txtnewsheadtext;
	}

	class ViewHolder implements Serializable {
		ImageActi leftnewsimg;
		TextView txtnewsconttitle;
		TextView txtnewscont;
		TextView txtnewsdate;
		
	}
}
