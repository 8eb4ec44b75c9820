/*
 * Live view of one device. onCreate configures the player, shows zoom buttons when asked, and
 * posts the serial and a unique id to getplaylivev1. onSuccess plays the returned url and
 * schedules mLimitReached after WATCH_LIMIT_MS. When it runs, that task stops playback, stores
 * elapsedRealtime under the serial as key, and shows a finishing alert. onDestroy calls stopPlay,
 * which cancels a pending limit and stops the video.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 云直播：按设备序列号 "sn" 取直播地址交给播放器；"isShowZoomBtn" 为 1 时可放大缩小画面。
 * 连续观看到时限后停止，并按序列号记下结束时刻（监控列表据此要求休息两分钟再看）
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener {
    /** 一次连续观看的时长 */
    static final long WATCH_LIMIT_MS = 10 * 60 * 1000;
    /**
     * Zoom steps applied as view scale; zoomLevel indexes this array and stays within 0 to 3.
     */
    private static final float[] ZOOMS = {1f, 1.5f, 2f, 3f};
    private PLVideoTextureView mVideoView;
    private TextView mStateTx;
    private String mSn;
    private int zoomLevel;
    /**
     * Bound to the main looper, so the limit task changes views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLimitReached = new Runnable() {
        @Override
        public void run() {
            stopPlay();
            // elapsedRealtime counts from device boot, so the stored value is only comparable with
            // readings taken before the next reboot.
            SharePreferencesUtils.setBasePreferencesStr(PlayActivity.this, mSn, "" + SystemClock.elapsedRealtime());
            DialogBox.alertFins(PlayActivity.this, "您已观看较长时间，请休息2分钟之后再观看监控");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A token in the intent replaces the static ReiniotUtils.token; without one, the existing
        // value stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("token"))) {
            ReiniotUtils.token = getIntent().getStringExtra("token");
        }
        mSn = getIntent().getStringExtra("sn");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("deviceName"))) {
            setTitleContent(getIntent().getStringExtra("deviceName"));
        }
        mStateTx = findViewById(R.id.play_state_tx);
        mVideoView = findViewById(R.id.video_view);
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_HW_DECODE);
        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 1000);
        options.setInteger(AVOptions.KEY_MAX_CACHE_BUFFER_DURATION, 1000);
        mVideoView.setAVOptions(options);
        mVideoView.setBufferingIndicator(findViewById(R.id.ll_loading));
        mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
        if (getIntent().getIntExtra("isShowZoomBtn", 0) == 1) {
            findViewById(R.id.zoom_linear).setVisibility(View.VISIBLE);
            findViewById(R.id.zoom_in_btn).setOnClickListener(this);
            findViewById(R.id.zoom_out_btn).setOnClickListener(this);
        }
        mStateTx.setText("正在获取直播地址…");
        Map<String, Object> params = new HashMap<>();
        params.put("deviceCode", mSn);
        // Falls back to a random UUID when no unique_id is stored. That UUID is not saved here, so
        // each such launch sends a different id.
        params.put("unique_id", getSharedPreferences("data", MODE_PRIVATE).getString("unique_id", UUID.randomUUID().toString()));
        _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=getplaylivev1", 357, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server's msg instead of playing; status 200 without a url
        // reports that the device has no live picture.
        if (json.getIntValue("status") != 200) {
            mStateTx.setText(json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        String url = data == null ? null : data.getString("url");
        if (TextUtils.isEmpty(url)) {
            mStateTx.setText("设备暂无直播画面");
            return;
        }
        mVideoView.setVideoPath(url);
        mVideoView.start();
        mStateTx.setText("直播中");
        // The watch timer starts only once there is a url to play, so time spent fetching it is
        // not counted.
        mHandler.postDelayed(mLimitReached, WATCH_LIMIT_MS);
    }

    @Override
    public void onFailure(Object error, int code) {
        mStateTx.setText("直播地址获取失败");
        Config.setRequestFailure(this, error);
    }

    @Override
    public void onClick(View v) {
        // Zoom-in stops at index 3 (3x) and zoom-out at 0 (1x); two zoom-ins from 1x give 2x. The
        // scale is reapplied even when the level did not change.
        if (v.getId() == R.id.zoom_in_btn && zoomLevel < ZOOMS.length - 1) {
            zoomLevel++;
        } else if (v.getId() == R.id.zoom_out_btn && zoomLevel > 0) {
            zoomLevel--;
        }
        mVideoView.setScaleX(ZOOMS[zoomLevel]);
        mVideoView.setScaleY(ZOOMS[zoomLevel]);
    }

    private void stopPlay() {
        // Removing the callback first keeps a pending limit from firing after playback has stopped
        // or the activity is gone.
        mHandler.removeCallbacks(mLimitReached);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        stopPlay();
        super.onDestroy();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_camera_play_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "云直播";
    }
}
