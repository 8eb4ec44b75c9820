/*
 * Chooses what an ImageView or badge shows for an attachment, an avatar or a video.
 * mImageViewMainIcon maps a URL to a fixed file-type icon by substring checks, or loads the
 * picture through ImagerLoaderUtil for image files and for null input. setImgIconDrawble shows
 * either a colored text badge with the account name or the avatar image. createVideoThumbnail
 * pulls one frame from a local or remote video and scales it to the requested thumbnail kind.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.Hashtable;
import java.util.Map;

/**
 * 图文件展示图标
 */
public class ImageFileIconUtils {

    /**
     * 图片文件展示图标
     *
     * @param context
     * @param ivDefault
     */
    public static void mImageViewMainIcon(Context context, String favicon, ImageView ivDefault) {
        // A null URL skips the type checks and goes to the image loader, with defaultproject as
        // the fallback drawable.
        if(favicon==null){
            ImagerLoaderUtil.getInstance(context).displayMyImage(favicon, ivDefault, R.drawable.defaultproject);
        }else{
            // The checks run in this order and match anywhere in the string. So "a.docx" gets
            // icon_word_nor, "a.pptx" gets icon_ppt_nor, and a URL such as "x.pdf/y.doc" gets
            // icon_pdf_nor.
            if (favicon.contains(".pdf")) {
                ivDefault.setImageResource(R.drawable.icon_pdf_nor);
            } else if (favicon.contains(".ppt")) {
                ivDefault.setImageResource(R.drawable.icon_ppt_nor);
            } else if (favicon.contains(".doc")) {
                ivDefault.setImageResource(R.drawable.icon_word_nor);
            } else if (favicon.contains(".xls")) {
                ivDefault.setImageResource(R.drawable.icon_excel_nor);
            } else if (favicon.contains(".dwg") || favicon.contains(".dxf")) {
                ivDefault.setImageResource(R.mipmap.icon_cad_nor);
            } else if (favicon.contains(".html")) {
                ivDefault.setImageResource(R.mipmap.icon_html_nor);
            } else if (favicon.contains(".mp4")) {
                ivDefault.setImageResource(R.mipmap.icon_video_nor);
            } else if (favicon.contains(".png") || favicon.contains(".jpg") || favicon.contains(".jpeg") ||
                    favicon.contains(".bmp") || favicon.contains(".pcx") || favicon.contains(".tiff")
                    || favicon.contains(".gif") || favicon.contains(".JPG") || favicon.contains(".PNG")) {
                // Image extensions are tested case-sensitively apart from the explicit .JPG and
                // .PNG checks, so "a.Jpeg" falls through to icon_other_file.
                ImagerLoaderUtil.getInstance(context).displayMyImage(favicon, ivDefault, R.drawable.defaultproject);
            } else {
                ivDefault.setImageResource(R.mipmap.icon_other_file);
            }
        }
    }

    /**
     * 图片文件展示图标
     *
     * @param context
     * @param ivDefault
     * @param defaultLogoId 默认图想加载失败展示的图片
     */
    public static void mImageViewMainIcon(Context context, String favicon, ImageView ivDefault, int defaultLogoId) {
        // Differs from the overload above in two ways: it uses defaultLogoId as the loader
        // fallback, and it shows .mp4 files through AsyncBitmapCache instead of a fixed video
        // icon.
        if(favicon==null){
            ImagerLoaderUtil.getInstance(context).displayMyImage(favicon, ivDefault, defaultLogoId);
        }else{
            if (favicon.contains(".pdf")) {
                ivDefault.setImageResource(R.drawable.icon_pdf_nor);
            } else if (favicon.contains(".ppt")) {
                ivDefault.setImageResource(R.drawable.icon_ppt_nor);
            } else if (favicon.contains(".doc")) {
                ivDefault.setImageResource(R.drawable.icon_word_nor);
            } else if (favicon.contains(".xls")) {
                ivDefault.setImageResource(R.drawable.icon_excel_nor);
            } else if (favicon.contains(".dwg") || favicon.contains(".dxf")) {
                ivDefault.setImageResource(R.mipmap.icon_cad_nor);
            } else if (favicon.contains(".html")) {
                ivDefault.setImageResource(R.mipmap.icon_html_nor);
            } else if (favicon.contains(".mp4")) {
                AsyncBitmapCache.getInstance().showImageAsyn(ivDefault,favicon);
            } else if (favicon.contains(".png") || favicon.contains(".jpg") ||
                    favicon.contains(".bmp") || favicon.contains(".jpeg") || favicon.contains(".pcx") || favicon.contains(".tiff")
                    || favicon.contains(".gif") || favicon.contains(".JPG") || favicon.contains(".PNG")) {
                ImagerLoaderUtil.getInstance(context).displayMyImage(favicon, ivDefault, defaultLogoId);
            } else {
                ivDefault.setImageResource(R.mipmap.icon_other_file);
            }
        }
    }

    /**
     * 设置圆形图与名字样式
     */
    public static void setImgIconDrawble(String uri, String color, String account, ImageView imbtn, TextView accountText) {
        if (TextUtils.isEmpty(uri) && !TextUtils.isEmpty(account)) {//头像为空并且账号有值时
            imbtn.setVisibility(View.GONE);
            accountText.setText(account);
            accountText.setVisibility(View.VISIBLE);
            // The cast below needs shape_free_role_oval to inflate to a GradientDrawable. The
            // color must be a string that Color.parseColor accepts, such as "#3F8CFF", or it
            // throws.
            accountText.setBackgroundResource(R.drawable.shape_free_role_oval);
            GradientDrawable bgShape = (GradientDrawable) accountText.getBackground();
            bgShape.setColor(Color.parseColor(color));
        } else {
            // This branch also runs when both uri and account are empty. The badge is cleared and
            // hidden, and the loader shows uri with userhead_portrait as the fallback.
            accountText.setText("");
            accountText.setVisibility(View.GONE);
            imbtn.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(imbtn.getContext()).displayMyImage(uri, imbtn, R.drawable.userhead_portrait);
        }
    }

    /**
     * 设置圆形图与名字样式
     */
    public static void setImgIconDrawble(String uri, String color, String account, ImageView imbtn, TextView accountText, int headDpi) {
        if (TextUtils.isEmpty(uri) && !TextUtils.isEmpty(account)) {
            imbtn.setVisibility(View.GONE);
            accountText.setText(account);
            accountText.setVisibility(View.VISIBLE);
            accountText.setBackgroundResource(R.drawable.shape_free_role_oval);
            GradientDrawable bgShape = (GradientDrawable) accountText.getBackground();
            bgShape.setColor(Color.parseColor(color));
            // A width of 0 removes any stroke from the badge background.
            bgShape.setStroke(0, 0);
        } else {
            accountText.setText("");
            accountText.setVisibility(View.GONE);
            imbtn.setVisibility(View.VISIBLE);
            // headDpi goes in the slot where the other overload passes a drawable resource.
            ImagerLoaderUtil.getInstance(imbtn.getContext()).displayMyImage(uri, imbtn, headDpi);
        }
    }

    /**
     * 获取视频图片
     * @param filePath
     * @param kind
     * @return
     */
    public static Bitmap createVideoThumbnail(String filePath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // A null filePath throws NullPointerException inside this try. The RuntimeException catch
        // takes it, so the method returns null.
        try {
            if (filePath.startsWith("http://")
                    || filePath.startsWith("https://")
                    || filePath.startsWith("widevine://")) {
                Map<String, String> headers = new Hashtable<String, String>();
                // Network URLs use the setDataSource overload that takes a header map, here an
                // empty one.
                retriever.setDataSource(filePath, headers);
            } else {
                retriever.setDataSource(filePath);
            }
            // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame at or nearest the start of the
            // video.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Runs on both success and failure, so the retriever is released either way.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (bitmap == null)
            return null;

        // MINI_KIND scales the frame so its longer side is at most 512, keeping the aspect ratio.
        // For example, 1920x1080 gives a scale of 512/1920 ≈ 0.267 and a 512x288 result, while a
        // 400x300 frame is left as it is. MICRO_KIND gives a 96x96 center crop and recycles the
        // full frame.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND)
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        // Any kind other than MINI_KIND or MICRO_KIND returns the full-size frame unchanged.
        return bitmap;
    }
}
