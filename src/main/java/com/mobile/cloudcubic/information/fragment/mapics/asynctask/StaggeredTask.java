/*
 * Loads one page of picture items on a worker thread and appends them to a list the caller owns,
 * showing a refresh indicator meanwhile. onPreExecute starts the RecyclerViewLayout refresh, and
 * doInBackground calls parseNewsJSON. That method does a blocking Volley GET with a Cookie header,
 * accepts only a status of 200, and maps data.items to PicsItems, each given a PictypeModel that
 * getpt builds from the reply's color, style, local and space arrays. onPostExecute appends the
 * results, ends the refresh and calls the handler with code 291. Request and JSON errors are
 * logged, and a list is still returned.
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
import com.mobile.cloudcubic.information.view.dowaterfall.Helper;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewLayout;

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

/**
 * 瀑布流异步加载
 */
public class StaggeredTask extends AsyncTask<String, Integer, List<PicsItems>> {
    private Context mContext;
    /**
     * The constructor replaces this initial list with the caller's own list, so appended items
     * show up in the caller's list without any return value.
     */
    private List<PicsItems> picsItemses = new ArrayList<>();
    private RecyclerViewLayout swipeRefreshLayout;
    private Handler handler;

    public StaggeredTask(Context context, List<PicsItems> picsItemses, RecyclerViewLayout swipeRefreshLayout, Handler mHander) {
        this.mContext = context;
        this.picsItemses = picsItemses;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.handler=mHander;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The indicator is shown before the request starts and is ended by onStaggRefreshFinish in
        // onPostExecute.
        swipeRefreshLayout.setRefreshing(true);

    }

    @Override
    protected List<PicsItems> doInBackground(String... params) {
        try {
            return parseNewsJSON(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<PicsItems> picslists) {
        super.onPostExecute(picslists);
        // New items go after those already in the list, so each completed task adds one more page.
        for (int i = 0; i < picslists.size(); i++) {
            this.picsItemses.add(picslists.get(i));
        }
        swipeRefreshLayout.onStaggRefreshFinish();
        Message message=new Message();
        message.what=291;
        // handleMessage is called directly, not through sendMessage, so the handler's code runs at
        // once on the main thread before onPostExecute returns. The message carries only what,
        // with no obj.
        handler.handleMessage(message);
    }


    // 根据url地址获得界面的数据
    public List<PicsItems> parseNewsJSON(String url) throws IOException {
        // This list is returned on every path below, empty when nothing could be mapped.
        List<PicsItems> items = new ArrayList<PicsItems>();
        String json = "";
        // Without a connection no request is sent, and json keeps its starting value.
        if (Helper.checkConnection(mContext)) {
            // Each call creates its own queue and stops it in finally once the wait ends.
            RequestQueue requestQueue = Volley.newRequestQueue(MyApp.getContextObject());//创建请求队伍
            RequestFuture<String> future = RequestFuture.newFuture();//创建一个同步的Volley
            // The future is both listeners, so get() yields the body or throws ExecutionException
            // on a Volley error.
            StringRequest stringRequest = new StringRequest(url, future, future) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    HttpClientManager httpClientManager = HttpClientManager
                            .getInstance();
                    headers.put("Cookie",
                            httpClientManager.getSettingNote("cookies"));
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
            try {
                // This waits up to 3000 seconds on the worker thread, and the second get returns
                // the completed body at once. The catches below only log, so json keeps its
                // previous value and parsing still goes ahead.
                future.get(3000, TimeUnit.SECONDS);//模拟同步
                json = future.get();
                Log.e("------------>", "同步" + json);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } finally {
                requestQueue.stop();
            }
        }

        if (null != json) {
            try {
                JSONObject JsonPro = new JSONObject(json);
                // Only a reply whose status is 200 is mapped; any other status returns the empty
                // list.
                if(JsonPro.getInt("status") ==200){
                    JSONObject data = JsonPro.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("items");
                    // A JSONException part-way through keeps the items already added, so a partial
                    // list is returned.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemTmp = jsonArray.getJSONObject(i);
                        PicsItems picsItems = new PicsItems();
                        picsItems.setId(itemTmp.getInt("id"));
                        picsItems.setTitle(itemTmp.isNull("title") ? "" : itemTmp.getString("title"));
                        picsItems.setZhaiyao(itemTmp.isNull("zhaiyao") ? "" : itemTmp.getString("zhaiyao"));
                        // Every "thumbN_" is removed from the URL; for example, "a/thumbN_b.jpg"
                        // becomes "a/b.jpg".
                        picsItems.setImg_url(itemTmp.isNull("img_url") ? "" : itemTmp.getString("img_url").replace("thumbN_", ""));
                        picsItems.setAdd_time(itemTmp.isNull("add_time") ? "" : itemTmp.getString("add_time"));
                        picsItems.setW(itemTmp.isNull("w") ? "" : itemTmp.getString("w"));
                        picsItems.setH(itemTmp.isNull("h") ? "" : itemTmp.getString("h"));
                        // getpt reads the whole reply again for every item, so each item gets its
                        // own PictypeModel with the same contents.
                        picsItems.setpictypeModel(getpt(JsonPro));
                        items.add(picsItems);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }
    /**
     * Turns each of the color, style, local and space arrays in data into a pair of parallel id
     * and name arrays, with index i in both taken from element i. For example, color
     * [{"id":"1","name":"red"}] gives colorig ["1"] and colorname ["red"].
     */
    public PictypeModel getpt(JSONObject JsonPro){
        PictypeModel ptm=new PictypeModel();
        try {
            JSONArray color=JsonPro.getJSONObject("data").getJSONArray("color");
            JSONArray style=JsonPro.getJSONObject("data").getJSONArray("style");
            JSONArray local=JsonPro.getJSONObject("data").getJSONArray("local");
            JSONArray space=JsonPro.getJSONObject("data").getJSONArray("space");
            String[] styleid=new String[style.length()];
            String[] stylename=new String[style.length()];
            String[] colorig=new String[color.length()];
            String[] colorname=new String[color.length()];
            String[] localid=new String[local.length()];
            String[] localname=new String[local.length()];
            String[] spaceid=new String[space.length()];
            String[] spacename=new String[space.length()];
            // Every lookup happens before the add calls, so a missing array, id or name skips all
            // four adds.
            for (int i=0;i<color.length();i++){
                colorig[i]=color.getJSONObject(i).getString("id");
                colorname[i]=color.getJSONObject(i).getString("name");
            }
            for (int i=0;i<style.length();i++){
                styleid[i]=style.getJSONObject(i).getString("id");
                stylename[i]=style.getJSONObject(i).getString("name");
            }
            for(int i=0;i<space.length();i++){
                spaceid[i]=space.getJSONObject(i).getString("id");
                spacename[i]=space.getJSONObject(i).getString("name");
            }
            for(int i=0;i<local.length();i++){
                localid[i]=local.getJSONObject(i).getString("id");
                localname[i]=local.getJSONObject(i).getString("name");
            }
            ptm.addstyles(styleid,stylename);
            ptm.addlocal(localid,localname);
            ptm.addcolors(colorig,colorname);
            ptm.addspace(spaceid,spacename);
            return  ptm;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException; the caller still gets a non-null model, with nothing
        // added to it.
        return ptm;
    }

}
