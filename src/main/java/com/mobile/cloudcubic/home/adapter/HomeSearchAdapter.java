/*
 * Lists past search keywords that are stored as one comma-separated string under
 * "homesearch_history" in the private SharedPreferences file of that same name. The constructor
 * loads them into mOriginalValues and shows that very list. performFiltering swaps the shown list
 * for a lowercased copy capped at mMaxMatch entries and redraws the rows.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mObjects;
	/**
	 * Full loaded history; initSearchHistory replaces it with a new list on each call.
	 */
	private ArrayList<String> mOriginalValues;
	/**
	 * A value of 0 or less means performFiltering keeps every entry.
	 */
	private int mMaxMatch;
	private final Object mLock = new Object();

	public HomeSearchAdapter(Context context, int maxMatch) {
		super();
		this.mContext = context;
		this.mMaxMatch = maxMatch;
		initSearchHistory();
		// The shown list starts as the same object as the history, not a copy.
		mObjects = mOriginalValues;
	}

	@Override
	public int getCount() {
		Log.i("cyl", "getCount");
		return null == mObjects ? 0 : mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return null == mObjects ? 0 : mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_homesearch_searchauto_item, parent, false);
			holder = new AutoHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.searchauto_tx);
			convertView.setTag(holder);
		} else {
			holder = (AutoHolder) convertView.getTag();
		}
		// Rows read from mObjects, the same list getCount uses.
		String text = mObjects.get(position);
		holder.content.setText(text);
		return convertView;
	}

	@SuppressWarnings("unused")
	private class AutoHolder {
		TextView content;
	}
	/**
	 * An empty stored string gives an empty list, because "".split(",") yields one empty element
	 * and the length check returns before adding it. "a,b," gives [a,b], since split drops
	 * trailing empty strings. A later call leaves mObjects on the old list until performFiltering
	 * runs.
	 */
	public void initSearchHistory() {

		SharedPreferences preference = mContext.getSharedPreferences("homesearch_history",Context.MODE_PRIVATE); 
		String historySearch = preference.getString("homesearch_history","");
		String[] arrayHistory = historySearch.split(",");
		mOriginalValues = new ArrayList<String>();
		if (historySearch.length() == 0) {
			return;
		}
		for (int i = 0; i < arrayHistory.length; i++) {
			mOriginalValues.add(arrayHistory[i]);
		}
	}

	/**
	 * Applies no query text. It only lowercases a copy of the history and caps its length.
	 */
	public void performFiltering() {
		ArrayList<String> allValues;
		final ArrayList<String> values = mOriginalValues;

		allValues = new ArrayList<String>(values);
		final int count = allValues.size();
		final ArrayList<String> newValues = new ArrayList<String>(count);

		for (int i = 0; i < count; i++) {
			final String value = allValues.get(i).toLowerCase();
			newValues.add(value);
			if (mMaxMatch > 0) {
				// The check runs after each add, so exactly mMaxMatch entries are kept. For
				// example, with mMaxMatch 3 and five entries, the loop stops once the size reaches
				// 3.
				if (newValues.size() > mMaxMatch - 1) {
					break;
				}
			}
		}

		mObjects = newValues;
		notifyDataSetChanged();
	}
}
