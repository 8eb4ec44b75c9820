// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in: grants the asked permission type at once (the stand-in recorder needs none).
package com.tencent.qcloud.tuikit.tuichat.util;

public class PermissionHelper {
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void requestPermission(int type, PermissionCallback callback) {
        if (callback != null) callback.onGranted();
    }
}
