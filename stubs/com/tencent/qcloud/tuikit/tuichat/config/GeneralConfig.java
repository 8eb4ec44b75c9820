// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in; only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.config;

public class GeneralConfig {
    private boolean enableMultiDeviceForCall;
    private boolean enableTextTranslation;
    private int videoRecordMaxTime = 15;

    public void setEnableMultiDeviceForCall(boolean enable) {
        this.enableMultiDeviceForCall = enable;
    }

    public void setEnableTextTranslation(boolean enable) {
        this.enableTextTranslation = enable;
    }

    public void setVideoRecordMaxTime(int seconds) {
        this.videoRecordMaxTime = seconds;
    }

    public int getVideoRecordMaxTime() {
        return videoRecordMaxTime;
    }
}
