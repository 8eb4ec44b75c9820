// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in: the kit's video recorder. There is no recorder here, so it closes at
// once with RESULT_CANCELED and no video.
package com.tencent.qcloud.tuikit.tuichat.classicui.component.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
