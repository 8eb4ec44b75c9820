/*
 * Presenter for playback that asks a remote device API for a stream URL and keeps the session
 * alive. The constructor registers it with the view. playVod posts the play-vod request and, on
 * each response, restarts a timer that calls keepVod every five seconds, then passes the returned
 * or cached URL to the view's vodStart. Both requests go through one static, lazily built queue
 * and take their Authorization header from ReiniotUtils.token. The context must be an Activity
 * that implements HttpManagerIn, since responses and errors cast it to both.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 云直播 VOD（点播）
 */

public class VodPresenter extends AppCompatActivity implements VodContract.Presenter {
    private VodContract.View mView;
    private Context mContext;
    private Timer mTimer;
    /**
     * Shared by every instance. It is built from the application context, so it is not tied to any
     * one activity.
     */
    private static RequestQueue sQueue;

    /**
     * Synchronized so that two first calls at the same time still create only one queue.
     */
    private static synchronized RequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(MyApp.getContextObject());
        }
        return sQueue;
    }

    public VodPresenter(Context context, VodContract.View view) {
        mContext = context;
        mView = view;
        // Hands this presenter back to the view, so the two hold references to each other.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }


    /**
     * 请求播放地址
     */
    @Override
    public void playVod(final String sn, final String mUniqueId, long current) {
        Map<String, String> params = new HashMap<>();
        params.put("unique_id", mUniqueId);
        // The timestamp is sent exactly as given, with no scaling.
        params.put("timestamp", current + "");
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.reiniot.com/v1/devices/" + sn + "/play-vod", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The old timer is cancelled before a new one starts, so each response leaves a
                // single keep-alive timer running.
                VodPresenter.this.cancelPlayTimer();
                VodPresenter.this.initPlayTimer(sn, mUniqueId);
                JSONObject object = Utils.jsonIsTrue(s);
                // The URL is read from the "default" key. If it is empty, the URL cached for this
                // device code is replayed; otherwise it is played and cached.
                if (TextUtils.isEmpty(object.getString("default"))) {
                    mView.vodStart(SharePreferencesUtils.getBasePreferencesStr((Activity) mContext, "reiniotPlayVod" + sn));
                } else {
                    mView.vodStart(object.getString("default"));
                    SharePreferencesUtils.setBasePreferencesStr((Activity) mContext, "reiniotPlayVod" + sn, object.getString("default"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((HttpManagerIn) mContext).onFailure(volleyError, 20872);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", ReiniotUtils.token);
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue mQueue = getQueue();
        mQueue.add(request);
    }

    @Override
    public void keepVod(String sn, final String mUniqueId) {
        Map<String, String> params = new HashMap<>();
        params.put("unique_id", mUniqueId);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.reiniot.com/v1/devices/" + sn + "/keep-play-vod", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((HttpManagerIn) mContext).onFailure(volleyError, 20872);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", ReiniotUtils.token);
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue mQueue = getQueue();
        mQueue.add(request);
    }

    private void initPlayTimer(final String sn, final String mUniqueId) {
        // The first run is immediate, then it repeats every 5000 ms on the timer thread. keepVod
        // only queues a request, so that thread never blocks on the network.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                keepVod(sn, mUniqueId);
            }
        }, 0, 5000);
    }

    /**
     * Callers must call this to stop the keep-alive; otherwise the timer keeps sending keepVod
     * after playback ends.
     */
    public void cancelPlayTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
