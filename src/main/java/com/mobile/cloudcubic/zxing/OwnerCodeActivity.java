/*
 * Renders the "mGroupId" intent extra as a QR code. onCreate encodes it with ZXing into a 500 by
 * 500 BitMatrix, turns the matrix into an ARGB_8888 bitmap and shows it in img_only. The remaining
 * overrides set the layout and title, close the screen on back and leave the request callbacks
 * empty.
 */
package com.mobile.cloudcubic.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

import java.util.Hashtable;

/**
 * 业主确认二维码：显示由 mGroupId（如 module=3&id=42&projectid=7）生成的二维码
 */
public class OwnerCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        String content = getIntent().getStringExtra("mGroupId");
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Without this hint the writer would not use UTF-8, so non-ASCII content would not be
            // encoded as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix bm = new MultiFormatWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, 500, 500, hints);
            int[] pixels = new int[bm.getWidth() * bm.getHeight()];
            for (int y = 0; y < bm.getHeight(); y++) {
                for (int x = 0; x < bm.getWidth(); x++) {
                    // Pixels are stored row by row, so module (x, y) goes to index y * width + x;
                    // at width 500, module (3, 2) lands at index 1003. Set modules become opaque
                    // black and the others opaque white.
                    pixels[y * bm.getWidth() + x] = bm.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.img_only)).setImageBitmap(bitmap);
        } catch (Exception e) {
            // Any encoding or bitmap failure is only logged, and the image is left empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.zxing_ownercode);
    }

    @Override
    protected String setTitleString() {
        return "确认二维码";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
