/*
 * Plays back recorded camera video for one device, chosen by dragging a timeline. The device code,
 * mic flag, time range and first snippets come from the intent, and initViews wires up the player,
 * timeline and controls. When the timeline calls getTime for a day not yet fetched, a POST asks
 * for that day's playback ranges, and onSuccess turns them into snippets for the timeline.
 * Releasing the timeline or tapping the cover calls playVod, which gets a stream URL and hands it
 * to vodStart. Once rendering starts, a timer copies the player position into the timeline every
 * ten seconds, and mVodUrl is kept so the error listener can restart the same stream.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.TimeLineInterface;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Timeline;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DateTimeUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 云直播
 */
public class VodActivity extends BaseActivity implements VodContract.View, View.OnClickListener, TimeLineInterface {

    PLVideoTextureView mVideoView;
    private LinearLayout mAllOperationTitleLinear;
    FrameLayout mWrap;
    ImageView mCover;
    LinearLayout mLoading;
    ImageView mFullscreenOpen;
    ImageView mFullscreenClose;

    private View pauseView;
    Timeline mTimeline;

    private String mVodUrl;
    /**
     * Read from the "unique_id" preference, or a fresh random UUID that is not saved back, so each
     * launch gets a new one while the key is absent.
     */
    private String mUniqueId;
    private ProgressDialog mProgressDialog;
    private Timer mTimer;
    private Toast mToast;
    private RequestQueue mQueue;

    /**
     * Only sets the player volume: half volume when true, muted when false.
     */
    private boolean mMic = true;
    /**
     * Tracks the pause-view toggle so that each tap flips between start and pause and swaps the
     * icon.
     */
    private boolean isPause;

    private String mSn;
    /**
     * Start and end of the timeline range, taken from the intent and defaulting to 0.
     */
    private int mStart;
    private int mEnd;
    /**
     * Parsed from the intent's JSON, then grown by onSuccess as playback ranges for each day
     * arrive.
     */
    private List<Snippet> mSnippets;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_vod_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The token is replaced only when the intent carries a non-empty one. Otherwise the static
        // value already set is kept and sent as the Authorization header.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("token"))) {
            ReiniotUtils.token = getIntent().getStringExtra("token");
        }
        initViews();
    }

    @Override
    protected void onBackClick(View mBackImage) {
        finish();
    }

    @Override
    protected void onIntentClick(View mRightImage) {

    }

    @Override
    protected String setTitleString() {
        return "回放";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mQueue != null) {
            mQueue.stop();
        }
        // The dialog is built in initViews during onCreate, so it exists by the time the activity
        // is destroyed.
        mProgressDialog.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground finishes the activity, so onDestroy then releases the player,
        // timer and queue.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String data, int what) {
        setLoadingDiaLog(false);
        // 357 is the request code passed in getTime, so only playback-list responses are handled
        // here. A status other than 200 is dropped without a message.
        if (what == 357) {
            JSONObject object = Utils.jsonIsTrue(data);
            if (object.getIntValue("status") == 200) {
                JSONObject json = JSON.parseObject(object.getString("data"));
                String arrayStr = json.getString("playback_list");
                JSONArray array = JSON.parseArray(arrayStr);
                // A missing "playback_list" gives a null array. No snippets are added, but the
                // timeline is still reconfigured with the existing list.
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json1 = JSON.parseObject(array.get(i).toString());
                        Snippet snippet = new Snippet();
                        try {
                            // Only the first ten characters are parsed, so "1234567890123" becomes
                            // 1234567890.
                            snippet.setStart(Integer.valueOf(json1.getString("start").substring(0, 10)));
                            snippet.setEnd(Integer.valueOf(json1.getString("end").substring(0, 10)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        mSnippets.add(snippet);
                    }
                }
                mTimeline.setVodConfig(mStart, mEnd, mSnippets, 0);
            }
        }
    }

    @Override
    public void onFailure(Object object, int what) {
        setLoadingDiaLog(false);
        Config.setRequestFailureResponse(this, object);
    }

    /**
     * A list of days already requested, each followed by ";", used so that each day is fetched
     * only once per activity.
     */
    private String dateStr = "";

    @Override
    public void getTime(String time) {
        // The timeline sends time without seconds, so ":00" is appended before parsing. The day
        // string is then checked against dateStr and added to it.
        if (!dateStr.contains(DateTimeUtil.DateToCalendarString(DateTimeUtil.StringToDate(time + ":00")))) {
            dateStr += DateTimeUtil.DateToCalendarString(DateTimeUtil.StringToDate(time + ":00")) + ";";//记录已请求过的日期
            setLoadingDiaLog(true);
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                params.put("play_date", time + ":00");
                params.put("deviceCode", mSn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=getvodlistv1", 357, params, this);
        }
    }

    private void initViews() {
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        mUniqueId = sp.getString("unique_id", UUID.randomUUID().toString());
        Intent intent = getIntent();
        mSn = intent.getStringExtra("sn");
        mMic = intent.getBooleanExtra("mic", true);
        mStart = intent.getIntExtra("start", 0);
        mEnd = intent.getIntExtra("end", 0);
        String listS = intent.getStringExtra("snippets");
        // The "snippets" extra is JSON for a list of Snippet, decoded with Gson through a
        // TypeToken.
        mSnippets = new Gson().fromJson(listS, new TypeToken<List<Snippet>>() {
        }.getType());
        mAllOperationTitleLinear = (LinearLayout) findViewById(R.id.all_operationtitle_linear);
        mWrap = (FrameLayout) findViewById(R.id.fl_wrap);
        mVideoView = (PLVideoTextureView) findViewById(R.id.video_view);
        mLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mCover = (ImageView) findViewById(R.id.iv_cover);
        mCover.setOnClickListener(this);

        mFullscreenOpen = (ImageView) findViewById(R.id.ib_fullscreen_open);
        mFullscreenClose = (ImageView) findViewById(R.id.ib_fullscreen_close);
        mFullscreenOpen.setOnClickListener(this);
        mFullscreenClose.setOnClickListener(this);

        pauseView = findViewById(R.id.pause_view);
        pauseView.setOnClickListener(this);
        pauseView.setVisibility(View.GONE);

        mTimeline = (Timeline) findViewById(R.id.timeline);
        mTimeline.setVodConfig(mStart, mEnd, mSnippets);
        mTimeline.setOnTimeLineListener(this);
        mTimeline.setCallBackListener(new Timeline.OnTouchCallBackListener() {
            @Override
            public void onUp(long current) {
                // The released position is ignored. Playback is requested for whatever position
                // the timeline currently reports.
                playVod(mSn, mUniqueId, mTimeline.getCurrent());
            }

            @Override
            public void onPause(boolean play) {
                if (play) {
                    mVideoView.start();
                } else {
                    mVideoView.pause();
                }
            }

            @Override
            public void onStop() {
                // Stops the stream and hides the pause control. The loading view is hidden on the
                // UI thread because this callback may not run there.
                mVideoView.stopPlayback();
                try {
                    pauseView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoading.setVisibility(View.GONE);
                    }
                });
            }
        });

        mVideoView = (PLVideoTextureView) findViewById(R.id.video_view);

        // Uses hardware decoding, with both the normal and maximum cache buffer set to 1000 ms,
        // which keeps buffered video short.
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_HW_DECODE);
        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 1000);
        options.setInteger(AVOptions.KEY_MAX_CACHE_BUFFER_DURATION, 1000);

        mVideoView.setAVOptions(options);

        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        if (mMic) {
            mVideoView.setVolume(0.5f, 0.5f);
        } else {
            mVideoView.setVolume(0f, 0f);
        }
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        // The player shows or hides the cover and loading views itself as playback starts and
        // buffers.
        mVideoView.setCoverView(mCover);
        mVideoView.setBufferingIndicator(mLoading);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("播放准备中...");
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back while the dialog is up closes the activity. Returning false leaves the key
                // to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return false;
            }
        });
    }

    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            // 3: 视频开始渲染
            if (3 == what) {
                mProgressDialog.cancel();
                // The position timer starts only after rendering begins, so the timeline isn't
                // driven from a player that hasn't loaded.
                seek();
            }
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // -3: 网络读写异常
            if (-3 == errorCode) {
                toast("回放流异常");
            }
            // Any error, not only -3, restarts the last URL. Returning true marks the error as
            // handled by this listener.
            vodStart(mVodUrl);
            return true;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mTimer != null) mTimer.cancel();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void seek() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A cancelled Timer accepts no new tasks, so each call builds a new one. Cancelling first
        // keeps a single ten-second updater running.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer thread, so the timeline is updated through
                        // runOnUiThread.
                        mTimeline.setCurrent(mVideoView.getCurrentPosition());
                    }
                });
            }
        }, 0, 10000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cover:
                playVod(mSn, mUniqueId, mTimeline.getCurrent());
                break;
            case R.id.pause_view:
                if (isPause) {
                    isPause = false;
                    pauseView.setBackgroundResource(R.mipmap.icon_suspend);
                    mVideoView.start();
                } else {
                    isPause = true;
                    pauseView.setBackgroundResource(R.mipmap.icon_play02);
                    mVideoView.pause();
                }
                break;
            case R.id.ib_fullscreen_open:
                mAllOperationTitleLinear.setVisibility(View.GONE);
                mFullscreenOpen.setVisibility(View.GONE);
                mFullscreenClose.setVisibility(View.VISIBLE);
                // Hides the title bar, goes fullscreen in landscape and lets both the wrapper and
                // the video fill their parents.
                this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 设置为横屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                FrameLayout.LayoutParams fP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mWrap.setLayoutParams(mLayoutParams);
                mVideoView.setLayoutParams(fP);
                break;
            case R.id.ib_fullscreen_close:
                mAllOperationTitleLinear.setVisibility(View.VISIBLE);
                mFullscreenClose.setVisibility(View.GONE);
                mFullscreenOpen.setVisibility(View.VISIBLE);
                // setFlags applies the value only within the mask, so passing ~FLAG_FULLSCREEN
                // under the FLAG_FULLSCREEN mask clears the fullscreen bit.
                this.getWindow().setFlags(
                        ~WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 设置为竖屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LayoutParams mLayoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Back in portrait, the video returns to a fixed 240 dp height and the wrapper
                // wraps it.
                FrameLayout.LayoutParams fP1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(VodActivity.this, 240f));
                mWrap.setLayoutParams(mLayoutParams1);
                mVideoView.setLayoutParams(fP1);
                break;
        }
    }

    @Override
    public void setPresenter(VodContract.Presenter presenter) {

    }

    /**
     * The position from the timeline is multiplied by 1000 for the timestamp field, so 12 is sent
     * as "12000".
     */
    public void playVod(final String sn, final String mUniqueId, long current) {
        Map<String, String> params = new HashMap<>();
        params.put("unique_id", mUniqueId);
        params.put("deviceCode", sn);
        params.put("timestamp", current * 1000 + "");
        StringRequest request = new StringRequest(Request.Method.POST, Utils.getHost() + "/mobileHandle/camera/mokancamera.ashx?action=getplayvodv1", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject object = Utils.jsonIsTrue(s);
                if (object.getIntValue("status") == 200) {
                    JSONObject json = JSON.parseObject(object.getString("data"));
                    // If the reply has no URL, playback falls back to the last URL cached for this
                    // device under "reiniotPlayVod" plus the device code. A non-empty URL is
                    // played and then cached.
                    if (TextUtils.isEmpty(json.getString("url"))) {
                        vodStart(SharePreferencesUtils.getBasePreferencesStr(VodActivity.this, "reiniotPlayVod" + sn));
                    } else {
                        vodStart(json.getString("url"));
                        SharePreferencesUtils.setBasePreferencesStr(VodActivity.this, "reiniotPlayVod" + sn, json.getString("url"));
                    }
                } else {
                    // Any status other than 200 shows the server's "msg" text and starts no
                    // playback.
                    ToastUtils.showShortCenterToast(VodActivity.this, object.getString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onFailure(volleyError, 20872);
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
        // 20-second timeout with zero retries, so a slow reply fails once and goes to onFailure.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request queue is built once from the application context and reused.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(MyApp.getContextObject());
        }
        mQueue.add(request);
    }

    @Override
    public void toast(final String hint) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(getApplicationContext(), hint, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    @Override
    public void showProgress(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    mLoading.setVisibility(View.VISIBLE);
                } else {
                    mLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void vodStart(String vodUrl) {
        if (mVideoView != null) {
            try {
                // Saved before playback is tried, so the error listener restarts this URL even if
                // setVideoPath throws.
                mVodUrl = vodUrl;
                mVideoView.setVideoPath(vodUrl);
                mVideoView.start();
                // Shows the pause control and loading indicator for the new stream. The player
                // hides the indicator through setBufferingIndicator.
                pauseView.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
