/*
 * Runs the same download and parsing flow as ContentTask, except that any caught failure makes
 * parseNewsJSON return null instead of an empty or partial list. onPostExecute therefore guards
 * the replace paths (types 1 and 2) against null, while the append paths (types 3 and 4) pass the
 * result to adddatas unchanged. The handler then receives 1383 with the list, or 308 for null. The
 * Volley queue is created per request and stopped in finally on every path.
 */
package com.mobile.cloudcubic.information.fragment.mapics.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.entity.PictypeModel;
import com.mobile.cloudcubic.fragment.MapImageFragment;
import com.mobile.cloudcubic.information.view.XListView;
import com.mobile.cloudcubic.information.view.dowaterfall.Helper;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentTaskFragment extends AsyncTask<String, Integer, List<PicsItems>> {
	private Handler mHandler;
	private Context mContext;
	private XListView mListView;
	private MapImageFragment.StaggeredAdapter mAdapter;
	/**
	 * Chooses the update: 1 replaces and ends a refresh, 2 ends a load-more and replaces, 3
	 * appends and ends a refresh, 4 ends a load-more and appends.
	 */
	private int mType = 1;

	public ContentTaskFragment(Context context, int type,
                               XListView lsitView, MapImageFragment.StaggeredAdapter adapter,
                               Handler mHandler) {
		mContext = context;
		mType = type;
		mListView = lsitView;
		mAdapter = adapter;
		this.mHandler = mHandler;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected List<PicsItems> doInBackground(String... params) {
		List<PicsItems> items = null;
		try {
			// Only IOException is caught here; every other failure already surfaces as a null
			// return from parseNewsJSON.
			items = parseNewsJSON(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return items;
	}

	@Override
	protected void onPostExecute(List<PicsItems> result) {
		if (mType == 1) {
			// A null result leaves the current data in place, but the list is still redrawn and
			// the refresh stopped.
			if (result != null) mAdapter.setdatas(result);
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		} else if (mType == 2) {
			mListView.stopLoadMore();
			if (result != null) mAdapter.setdatas(result);
			mAdapter.notifyDataSetChanged();
		} else if (mType == 3) {
			// Unlike types 1 and 2, a null result is passed straight to adddatas.
			mAdapter.adddatas(result);
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		} else if (mType == 4) {
			mListView.stopLoadMore();
			mAdapter.adddatas(result);
			mAdapter.notifyDataSetChanged();
		}
		// A non-null result, even an empty list when data.items is empty, sends 1383 with the
		// list; null sends 308.
		Message m = mHandler.obtainMessage();
		if (result != null) {
			m.what = 1383;
			m.obj = result;
		} else {
			m.what = 308;
		}
		mHandler.sendMessage(m);
	}

	public List<PicsItems> parseNewsJSON(String url) throws IOException {
		List<PicsItems> newsList = new ArrayList<PicsItems>();
		String resultJSON="";
		// Without a connection resultJSON stays "". Parsing "" throws and is caught, so null
		// results.
		if (Helper.checkConnection(mContext)) {			
			// One queue per call, built on the application context and stopped in finally, which
			// also runs before each early return from the catch blocks.
			RequestQueue mQueue = Volley.newRequestQueue(MyApp.getContextObject());
			RequestFuture<String> future = RequestFuture.newFuture();
			StringRequest resultString = new StringRequest(url, future,future) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					// The stored cookies setting is sent as the Cookie header of every request.
					headers.put("Cookie", HttpClientManager.getInstance().getSettingNote("cookies"));
					return headers;
				}
			};
			mQueue.add(resultString);
			try {
				// Waits up to 3000 seconds for the response; the second get then returns the same
				// completed value at once.
				resultJSON	= future.get(3000, TimeUnit.SECONDS);
				resultJSON	=future.get();
				// After any caught failure null is returned.
				Log.e("------------>","同步"+resultJSON);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			} catch (ExecutionException e) {
				e.printStackTrace();
				return null;
			} catch (TimeoutException e) {
				e.printStackTrace();
				return null;
			} finally {
				mQueue.stop();
			}
		
		}
		if (resultJSON != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultJSON);
				// Unlike ContentTask, status is not checked, so any response with data.items is
				// parsed. A bad item stops parsing and null is returned.
				JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("items");
				JSONObject newsObject = null;
				PicsItems news = null;
				// Each item needs an integer id, while the optional text fields map null to the
				// empty string.
				for (int i = 0; i < jsonArray.length(); i++) {
					newsObject = jsonArray.getJSONObject(i);
					news = new PicsItems();
					news.setId(newsObject.getInt("id"));
					news.setTitle(newsObject.isNull("title") ? ""
							: newsObject.getString("title"));
					news.setZhaiyao(newsObject.isNull("zhaiyao") ? ""
							: newsObject.getString("zhaiyao"));
					// thumbN_ is stripped from the image URL, so pics/thumbN_a.jpg becomes
					// pics/a.jpg.
					news.setImg_url(newsObject.isNull("img_url") ? ""
							: newsObject.getString("img_url").replace("thumbN_",""));
					news.setAdd_time(newsObject.isNull("add_time") ? ""
							: newsObject.getString("add_time"));
					news.setW(newsObject.isNull("w") ? ""
							: newsObject.getString("w"));
					news.setH(newsObject.isNull("h") ? ""
							: newsObject.getString("h"));
					// Each item gets its own PictypeModel, rebuilt from the full response's filter
					// arrays on every pass of the loop.
					news.setpictypeModel(getpt(jsonObject));
					newsList.add(news);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return newsList;
	}
    /**
     * Collects the id and name pairs of the color, style, local and space arrays into parallel
     * arrays by index, then adds all four to a new PictypeModel. data.items must also exist. If
     * any array is missing or an entry lacks id or name, the exception is logged, no add call
     * runs, and the newly constructed model is returned.
     */
    public PictypeModel getpt(JSONObject jsonObject)
    {

        PictypeModel model=new PictypeModel();
        try {

            JSONArray items=jsonObject.getJSONObject("data") .getJSONArray("items");
            JSONArray colors=jsonObject.getJSONObject("data") .getJSONArray("color");
            JSONArray sytle=jsonObject.getJSONObject("data") .getJSONArray("style");
            JSONArray local=jsonObject.getJSONObject("data") .getJSONArray("local");
            JSONArray space=jsonObject.getJSONObject("data") .getJSONArray("space");
            String[] styelsid= new String[sytle.length()];
            String[] styelsname= new String[sytle.length()];
            String[] colorsid= new String[colors.length()];
            String[] colorname= new String[colors.length()];
            String[] localid= new String[local.length()];
            String[] localname= new String[local.length()];
            String[] spaceid= new String[space.length()];
            String[] spacename= new String[space.length()];

            for (int b = 0; b < colors.length(); b++) {
                colorsid[b]=colors.getJSONObject(b).getString("id");
                colorname[b]=colors.getJSONObject(b).getString("name");
            }
            for (int a=0;a<sytle.length();a++)
            {
                styelsid[a]=sytle.getJSONObject(a).getString("id");
                styelsname[a]=sytle.getJSONObject(a).getString("name");
            }
            for (int d=0;d<space.length();d++)
            {
                spaceid[d]=space.getJSONObject(d).getString("id");
                spacename[d]=space.getJSONObject(d).getString("name");
            }
            for (int c=0;c<local.length();c++)
            {
                localid[c]=local.getJSONObject(c).getString("id");
                localname[c]=local.getJSONObject(c).getString("name");
            }
            model.addstyles(styelsid,styelsname);
            model.addlocal(localid,localname);
            model.addcolors(colorsid,colorname);
            model.addspace(spaceid,spacename);
            return  model;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;

    }
}
