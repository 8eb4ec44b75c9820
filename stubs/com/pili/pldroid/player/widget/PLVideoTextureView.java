// Stand-in for the PLDroid video view: an empty frame that decodes nothing (there is no stream
// player here); only the members the app calls.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_PAVED_PARENT = 4;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setVolume(float left, float right) {
    }

    public void setOnInfoListener(PLOnInfoListener l) {
    }

    public void setOnErrorListener(PLOnErrorListener l) {
    }

    public void setCoverView(View cover) {
    }

    public void setBufferingIndicator(View indicator) {
    }

    public void setVideoPath(String path) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stopPlayback() {
    }

    /**
     * This stub always returns 0, unlike the PLDroid player, which reports the playback position
     * in milliseconds.
     */
    public long getCurrentPosition() {
        return 0;
    }
}
