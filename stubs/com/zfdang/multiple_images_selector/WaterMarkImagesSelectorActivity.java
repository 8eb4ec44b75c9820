// Stand-in for the watermarking picker of the multiple-images-selector fork
// (com.zfdang.multiple_images_selector): as ImagesSelectorActivity, and a photo taken with the
// camera gets the date, weekday and time drawn at its bottom-left corner.
package com.zfdang.multiple_images_selector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Before a camera photo joins the results, onPhotoTaken decodes it, rotates it upright by its EXIF
 * orientation, draws the current date, weekday and time at its bottom-left, and writes it back
 * over the same file as JPEG at quality 90.
 */
public class WaterMarkImagesSelectorActivity extends ImagesSelectorActivity {

    @Override
    protected void onPhotoTaken(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        bitmap = rotateBitmapByDegree(bitmap, readPictureDegree(file.getAbsolutePath()));
        String[] now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()).split(" ");
        Bitmap marked = WaterMarkUtils.drawTextToLeftBottom(this, bitmap,
                now[0] + "  " + WaterMarkUtils.getWeek() + "  " + now[1], 20, Color.WHITE, 15, 20);
        try (FileOutputStream out = new FileOutputStream(file)) {
            marked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Rotation recorded in the picture's EXIF data: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        if (bm == null || degree == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }
}
