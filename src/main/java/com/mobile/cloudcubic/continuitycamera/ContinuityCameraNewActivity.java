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
 * 连拍（可设置水印）：预览上显示已开启的水印条目，点击条目进入水印设置；
 * 后置摄像头拍摄的照片按条目（标题：内容）逐行绘制在左下角
 */
public class ContinuityCameraNewActivity extends ContinuityCameraActivity {
    private static final int REQUEST_WATERMARK = 355;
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
        // 水印由本界面按水印设置绘制，父类只保存照片
        getIntent().putExtra("isWaterMark", 0);
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) findViewById(R.id.watermark_list);
        mWaterMarkAdapter = new ContinuityCameraWaterMarkAdapter(this, mWaterMarkList);
        listView.setAdapter(mWaterMarkAdapter);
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
        if (mWaterMark != 0 && !isFrontCamera()) {
            data = drawWaterMark(data);
        }
        super.onPictureTaken(data, camera);
    }

    private boolean isFrontCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (Exception e) {
            return false;
        }
    }

    /*按拍照方向转正后，在左下角逐行绘制水印条目，返回新的 JPEG 数据*/
    private byte[] drawWaterMark(byte[] data) {
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null) {
            return data;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(source, degree).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float fontSize = Math.max(12f, bitmap.getWidth() * 0.028f);
        paint.setTextSize(fontSize);
        float x = fontSize;
        float y = bitmap.getHeight() - fontSize;
        for (int i = mWaterMarkList.size() - 1; i >= 0; i--) {
            WaterMarkEntity entity = mWaterMarkList.get(i);
            String line = (TextUtils.isEmpty(entity.name) ? "" : entity.name + "：")
                    + (entity.content == null ? "" : entity.content);
            canvas.drawText(line, x, y, paint);
            y -= fontSize * 1.5f;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
