/*
 * Fetches picture items for a staggered list on a background thread and reports the result to the
 * UI. parseNewsJSON does a blocking Volley GET with the stored cookies, parses data.items into
 * PicsItems, and returns null on request or JSON errors. onPostExecute picks setdatas or adddatas
 * by mType, stops the XListView's refresh or load-more indicator, and posts code 291 with the list
 * or 292 on null to the caller's Handler.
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

/**
 * 获取单图图片详情
 */
public class DantuTaskFragment extends AsyncTask<String, Integer, List<PicsItems>> {
    // 上下文
    private Context mContext;

    // 适配器
    private MapImageFragment.StaggeredAdapter mDanAdapter;
    // 显示listview
    private XListView mListdan;
    // 数据类型 1为下拉加载最新 ， 2为上拉加载更多 3,搜索加载最新 ， 4，搜索上拉加载更多
    private int mType = 1;
    // 消息处理机制
    private Handler mHandler;

    /**
     * The adapter, list view and handler are only touched in onPostExecute, which AsyncTask runs
     * on the main thread.
     */
    public DantuTaskFragment(Context context, int type, XListView mListdan, MapImageFragment.StaggeredAdapter mDanAdapter, Handler mHandler) {
        this.mContext = context;
        this.mType = type;
        this.mDanAdapter=mDanAdapter;
        this.mListdan=mListdan;
        this.mHandler=mHandler;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<PicsItems> doInBackground(String... params) {
        // 解析url中的数据，返回值通过onPostExecute()方法的参数传过去
        try {
            return parseNewsJSON(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an IOException from parseNewsJSON leads here. onPostExecute then keeps the shown
        // data and sends 292.
        return null;
    }

    @Override
    protected void onPostExecute(List<PicsItems> news) {
        // For types 1 and 2 a null result leaves the adapter data as it was. Types 3 and 4 call
        // adddatas with whatever came back, null included. Other types only send the message.
        if (mType == 1) {
            // 下拉刷新
            if (news != null) mDanAdapter.setdatas(news);//传递数据
            mDanAdapter.notifyDataSetChanged();//刷新数据
            mListdan.stopRefresh();
        } else if (mType == 2) {
            mListdan.stopLoadMore();
            if (news != null) mDanAdapter.setdatas(news);//传递数据
            mDanAdapter.notifyDataSetChanged();//刷新数据
        } else if (mType == 3) {
            mDanAdapter.adddatas(news);//传递数据
            mDanAdapter.notifyDataSetChanged();//刷新数据
            mListdan.stopRefresh();
        } else if (mType == 4) {
            mListdan.stopLoadMore();
            mDanAdapter.adddatas(news);//传递数据
            mDanAdapter.notifyDataSetChanged();//刷新数据
        }
        Message msg=mHandler.obtainMessage();
        if(news!=null){
            msg.what=291;
            msg.obj=news;
        }else{
            msg.what=292;//错误
        }
        // The message is queued, not handled inline, so the handler runs after onPostExecute
        // returns.
        mHandler.sendMessage(msg);
    }

    // 根据url地址获得界面的数据
    public List<PicsItems> parseNewsJSON(String url) throws IOException {
        // An items array with no entries yields this empty list, which still counts as success
        // (291).
        List<PicsItems> items = new ArrayList<PicsItems>();
        String json = "";
        // When Helper reports no connection, the request block is skipped and json keeps its
        // starting value.
        if(Helper.checkConnection(mContext)){
            // A new queue per call, stopped in finally, keeps dispatcher threads from piling up
            // across loads.
            RequestQueue requestQueue = Volley.newRequestQueue(MyApp.getContextObject());//创建请求队伍
            RequestFuture<String> future = RequestFuture.newFuture();//创建一个同步的Volley
            // Passing the future as both listener and error listener lets get() return the body or
            // throw ExecutionException on a Volley error.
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
                // The timed get waits up to 3000 seconds; after it succeeds, the plain get returns
                // the same result without waiting again. Both block, so this must stay on the
                // worker thread.
                future.get(3000, TimeUnit.SECONDS);//模拟同步
                json = future.get();
                Log.e("------------>","同步"+json);
            } catch (InterruptedException e) {
                // Each failure case returns null, so the parse below is skipped.
                e.printStackTrace();
                return null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return null;
            } catch (TimeoutException e) {
                e.printStackTrace();
                return null;
            } finally {
                // Runs on success and on every early return above.
                requestQueue.stop();
            }
        }


        if (null != json) {
            try {
                // A reply that is not an object, or lacks data or data.items, throws
                // JSONException, and the method returns null.
                JSONObject jsonPro=new JSONObject(json);
                JSONObject data=jsonPro.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemTmp = jsonArray.getJSONObject(i);
                    PicsItems picsItems = new PicsItems();
                    // getInt aborts the whole loop on a bad id, and no items are returned.
                    picsItems.setId(itemTmp.getInt("id"));
                    // isNull covers both a missing key and a JSON null; either becomes "".
                    picsItems.setTitle(itemTmp.isNull("title")?"":itemTmp.getString("title"));
                    picsItems.setZhaiyao(itemTmp.isNull("zhaiyao")?"":itemTmp.getString("zhaiyao"));
                    // All occurrences of "thumbN_" are stripped; for example, "x/thumbN_y.png"
                    // becomes "x/y.png".
                    picsItems.setImg_url(itemTmp.isNull("img_url")?"":itemTmp.getString("img_url").replace("thumbN_",""));
                    picsItems.setAdd_time(itemTmp.isNull("add_time")?"":itemTmp.getString("add_time"));
                    picsItems.setW(itemTmp.isNull("w")?"":itemTmp.getString("w"));
                    picsItems.setH(itemTmp.isNull("h")?"":itemTmp.getString("h"));
                    items.add(picsItems);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return items;
    }
}
