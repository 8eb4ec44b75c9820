/*
 * Extends the continuous-shooting camera with custom watermark lines. onCreate decides whether
 * watermarking is on before the parent sets up, then fills the list of enabled entries shown over
 * the preview. Tapping that list opens WaterMarkConfigureActivity, and the list reloads on return.
 * When watermarking is on, entries exist and camera 0 is not front-facing, each picture is
 * decoded, rotated upright, given the entries at the top-left and re-encoded before going to the
 * parent's onPictureTaken.
 */
package com.mobile.cloudcubic.continuitycamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.continuitycamera.utils.CameraSave;
import com.mobile.cloudcubic.continuitycamera.utils.WaterMarkEntity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 连拍（可设置水印）：照片水印用父类自己的（左下角：时间、公司、项目、节点、地址）；
 * 预览上另显示水印设置中已开启的自定义条目，点击进入水印设置，后置摄像头拍摄时这些条目（标题：内容）画在左上角
 */
public class ContinuityCameraNewActivity extends ContinuityCameraActivity {
    /**
     * Request code for the watermark settings screen; a return with it reloads the entries
     * whatever the resultCode.
     */
    private static final int REQUEST_WATERMARK = 355;
    /**
     * Nonzero enables the custom entries; read from intent extra "isWaterMark".
     */
    private int mWaterMark;
    private final List<WaterMarkEntity> mWaterMarkList = new ArrayList<WaterMarkEntity>();
    private ContinuityCameraWaterMarkAdapter mWaterMarkAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mWaterMark = getIntent().getIntExtra("isWaterMark", 0);
        //为1时连拍不加水印
        if (SharePreferencesUtils.getBasePreferencesInteger(this, "continuephoto") == 1) {
            mWaterMark = 0;
        }
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.watermark_list);
        mWaterMarkAdapter = new ContinuityCameraWaterMarkAdapter(this, mWaterMarkList);
        listView.setAdapter(mWaterMarkAdapter);
        // With watermarking off, the entry list is hidden.
        listView.setVisibility(mWaterMark == 0 ? View.GONE : View.VISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(new Intent(ContinuityCameraNewActivity.this, WaterMarkConfigureActivity.class), REQUEST_WATERMARK);
            }
        });
        loadWaterMark();
    }

    /*读取已开启的水印条目*/
    private void loadWaterMark() {
        mWaterMarkList.clear();
        try {
            // Fills mWaterMarkList from storage, passing 1 as given. A failure is only logged and
            // leaves whatever was read so far.
            new CameraSave().getWaterMarkDataBase(this, mWaterMarkList, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWaterMarkAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WATERMARK) {
            loadWaterMark();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Skip drawing when watermarking is off, when no entries are enabled, or on the front
        // camera.
        if (mWaterMark != 0 && !mWaterMarkList.isEmpty() && !isFrontCamera()) {
            data = drawWaterMark(data);
        }
        super.onPictureTaken(data, camera);
    }

    private boolean isFrontCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Only camera id 0 is inspected, and any error counts as not front-facing.
            Camera.getCameraInfo(0, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Exception e) {
            return false;
        }
    }

    /*按拍照方向转正后，在左上角逐行绘制自定义水印条目，返回新的 JPEG 数据（父类再加自己的水印）*/
    private byte[] drawWaterMark(byte[] data) {
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Data that cannot be decoded is passed through unchanged.
        if (source == null) {
            return data;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Maps EXIF orientation to clockwise degrees. Any other value, mirrored ones included,
            // or a read error leaves 0.
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rotates first so the text lands at the visual top-left, then takes a mutable ARGB_8888
        // copy because Canvas needs a mutable bitmap.
        Bitmap bitmap = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(source, degree).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // Font size scales with width, with a floor of 12px: width 4000 gives 112, and width 300
        // gives 8.4, raised to 12.
        float fontSize = Math.max(12f, bitmap.getWidth() * 0.028f);
        paint.setTextSize(fontSize);
        float x = fontSize;
        // The first baseline is two font sizes down and one font size in. Each line then advances
        // 1.5 font sizes; e.g. a 112px font gives baselines 224, 392, 560.
        float y = fontSize * 2;
        for (WaterMarkEntity entity : mWaterMarkList) {
            // Line is "name：content"; an empty name drops the label and colon, and null content
            // becomes empty.
            String line = (TextUtils.isEmpty(entity.name) ? "" : entity.name + "：")
                    + (entity.content == null ? "" : entity.content);
            canvas.drawText(line, x, y, paint);
            y += fontSize * 1.5f;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bitmap.compress writes no EXIF, so the output carries no orientation tag; its pixels are
        // already upright.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Frees the drawn copy's pixels once they are encoded.
        bitmap.recycle();
        return out.toByteArray();
    }
}
