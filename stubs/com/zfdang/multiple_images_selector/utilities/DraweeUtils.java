// Stand-in for the Fresco helpers of the multiple-images-selector picker fork
// (com.zfdang.multiple_images_selector): show a local thumbnail or a network image.
package com.zfdang.multiple_images_selector.utilities;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DraweeUtils {

    public static void showThumb(Uri uri, SimpleDraweeView draweeView) {
        if (uri == null || draweeView == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(200, 200)).build();
        draweeView.setImageRequest(request);
    }

    /** Full-size picture (viewing a photo just taken). */
    public static void showThumb1(Uri uri, SimpleDraweeView draweeView) {
        if (uri == null || draweeView == null) {
            return;
        }
        draweeView.setImageURI(uri);
    }

    public static void showNetWork(String url, SimpleDraweeView draweeView) {
        if (url == null || draweeView == null) {
            return;
        }
        draweeView.setImageURI(Uri.parse(url));
    }
}
