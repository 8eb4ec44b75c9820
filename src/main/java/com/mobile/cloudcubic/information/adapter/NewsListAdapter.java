/*
 * Adapter that always reports exactly one row, showing the NewsModel given to setmodel in a row
 * layout chosen by the caller. getItem returns null and getItemId returns 0. It also offers
 * getBitmap, which downloads a bitmap in an AsyncTask and reports the result through bmpICallBack
 * from onPostExecute.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

public class NewsListAdapter extends BaseAdapter {
	private int mRowLayout;

	private LayoutInflater mInflater;
	private NewsModel newsmodelv;

	public NewsListAdapter(Context context, int rowLayout) {
		mRowLayout = rowLayout;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Must be called before the list draws, because getView dereferences this model without a null
	 * check.
	 */
	public void setmodel(NewsModel nm) {

		newsmodelv = nm;

	}

	@Override
	public int getCount() {

		// Always one row, whatever model is set.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsModel newsmodel = newsmodelv;
		ViewHolder holder;
		View rowview = convertView;
		// A recycled row reuses its cached holder. Otherwise the layout is inflated and its four
		// views are looked up once.
		if (rowview == null) {
			rowview = mInflater.inflate(mRowLayout, null);
			holder = new ViewHolder();
			holder.leftnewsimg = (ImageActi) rowview
					.findViewById(R.id.left_news_img);
			holder.txtnewsconttitle = (TextView) rowview
					.findViewById(R.id.txt_news_conttitle);
			holder.txtnewscont = (TextView) rowview
					.findViewById(R.id.txt_news_cont);
			holder.txtnewsdate = (TextView) rowview
					.findViewById(R.id.txt_news_date);
			rowview.setTag(holder);
		} else {
			holder = (ViewHolder) rowview.getTag();
		}
		holder.txtnewsconttitle.setText(newsmodel.getTitle());

		// The text is set as given, without any HTML rendering.
		holder.txtnewscont.setText(newsmodel.getText());

		holder.txtnewsdate.setText(newsmodel.getDate());
		ImagerLoaderUtil.getInstance(holder.leftnewsimg.getContext()).displayMyImage(newsmodel.getImgurl(),holder.leftnewsimg, R.drawable.ic_launcher);

		return rowview;
	}

	class ViewHolder {
		ImageActi leftnewsimg;
		TextView txtnewsconttitle;
		TextView txtnewscont;
		TextView txtnewsdate;
		FrameLayout fnewscontflayout;
	}

	/**
	 * The download runs in doInBackground. Any Exception is logged and turned into a null result.
	 */
	public void getBitmap(final String url, final bmpICallBack call) {

		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... param) {

				try {
					// Runs off the main thread, so a network fetch inside Utils.getbitmap does not
					// block the UI.
					Bitmap bmp = Utils.getbitmap(url);

					return bmp;
				} catch (Exception e) {

					// Appending "" makes a null exception message log as the string "null".
					Log.e("heihei", e.getMessage() + "");

					return null;
				}

			}

			@Override
			protected void onPostExecute(Bitmap result) {

				// A failed download is reported through onFailed with a null bitmap.
				if (result == null) {
					call.onFailed(result);
				} else {
					call.onSuccess(result);
				}
			}

		}.execute();

	}

	/**
	 * One of the two methods is called once per getBitmap request, from onPostExecute.
	 */
	public interface bmpICallBack {
		public abstract void onSuccess(Bitmap bmp);

		public abstract void onFailed(Bitmap bmp);
	}

}
