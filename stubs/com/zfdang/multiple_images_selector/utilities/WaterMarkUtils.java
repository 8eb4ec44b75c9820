// Stand-in for the watermark helpers of the multiple-images-selector picker fork
// (com.zfdang.multiple_images_selector): draw an icon or text at the bottom of a photo.
package com.zfdang.multiple_images_selector.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.InputStream;
import java.util.Calendar;

/**
 * Bitmap helpers whose drawing methods leave their input alone: each works on a mutable copy and
 * returns it. dp values are turned into pixels by dp2px, which rounds to the nearest pixel, so 10
 * dp at density 2.75 gives 28. In drawTextToLeftBottom and drawTextToBottomCenter the computed y
 * is the text's baseline, so the bottom padding is the distance from the picture's lower edge to
 * that baseline.
 */
public class WaterMarkUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A bitmap from a drawable resource (raw stream, RGB_565). */
    public static Bitmap getReadBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /** Draws watermark at paddingLeft/paddingBottom dp from the bottom-left corner of src. */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingBottom) {
        if (src == null) {
            return null;
        }
        Bitmap newb = src.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            Canvas canvas = new Canvas(newb);
            canvas.drawBitmap(watermark, dp2px(context, paddingLeft),
                    src.getHeight() - watermark.getHeight() - dp2px(context, paddingBottom), null);
        }
        return newb;
    }

    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size, int color, int paddingLeft, int paddingBottom) {
        Paint paint = textPaint(context, size, color);
        return drawText(bitmap, text, paint, dp2px(context, paddingLeft),
                bitmap.getHeight() - dp2px(context, paddingBottom));
    }

    public static Bitmap drawTextToBottomCenter(Context context, Bitmap bitmap, String text, int size, int color, int paddingBottom) {
        Paint paint = textPaint(context, size, color);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawText(bitmap, text, paint, (bitmap.getWidth() - bounds.width()) / 2,
                bitmap.getHeight() - dp2px(context, paddingBottom));
    }

    private static Paint textPaint(Context context, int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp2px(context, size));
        return paint;
    }

    private static Bitmap drawText(Bitmap bitmap, String text, Paint paint, int x, int y) {
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap newb = bitmap.copy(config, true);
        new Canvas(newb).drawText(text == null ? "" : text, x, y, paint);
        return newb;
    }

    /** Draws text (wrapped, white, 16dp) at 15dp from the left and paddingBottom dp from the bottom. */
    public static Bitmap addWaterMark1(Context context, Bitmap bitmap, String text, int paddingBottom) {
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap newb = bitmap.copy(config, true);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp2px(context, 16));
        StaticLayout layout = new StaticLayout(text == null ? "" : text, paint,
                Math.max(1, newb.getWidth() - dp2px(context, 50)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        Canvas canvas = new Canvas(newb);
        canvas.translate(dp2px(context, 15), newb.getHeight() - dp2px(context, paddingBottom));
        layout.draw(canvas);
        return newb;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 今天是星期几，如 "星期一". */
    public static String getWeek() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
