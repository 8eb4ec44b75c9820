// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in; only the members the app calls. Nothing here reads these settings.
package com.tencent.qcloud.tuikit.tuichat.config;

public class GeneralConfig {
    public void setEnableMultiDeviceForCall(boolean enable) {
    }

    public void setEnableTextTranslation(boolean enable) {
    }

    public void setVideoRecordMaxTime(int seconds) {
    }
}
