/*
 * Fills a horizontal strip with thumbnails of acceptance photos and opens a combined viewer when
 * one is tapped. initImg clears the container and then adds one square view per entry in imgPath,
 * wrapping the first in a layout that overlays a count badge. A tap builds a list of the example
 * images from temimgPath followed by the actual images from imgPath, and opens it at the tapped
 * image's position.
 */
package com.mobile.cloudcubic.home.project.dynamic.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收具体的工具类
 */
public class AcceptanceUtils {

    /**
     * 添加图片的view
     */
    public static void initImg(LinearLayout imgContentLl, final List<ImageBean> temimgPath, final List<ImageBean> imgPath, int Imgcount, final Context context){
        // Clearing first keeps repeated calls from stacking thumbnails; a null or empty imgPath
        // leaves the container empty.
        imgContentLl.removeAllViews();
        if (imgPath != null && imgPath.size() != 0) {
            // Resource dimensions come back in pixels and are cut to int where used.
            float size = context.getResources().getDimension(R.dimen.img_size_80);
            float space = context.getResources().getDimension(R.dimen.img_size_80_spec);
            float parspace = context.getResources().getDimension(R.dimen.img_size_10_spec);
            for (int i = 0; i < imgPath.size(); i++) {
                RelativeLayout mRela = new RelativeLayout(context);
                ImageView mImageView = new ImageView(context);
                // A copy of the loop index for the click listener, which needs a final value.
                final int finalI = i;
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<PicsItems> mLists = new ArrayList<>();
                        // temimgPath and imgPath are read when the click happens, so the viewer
                        // shows their contents at that moment.
                        for (int j = 0; j < temimgPath.size(); j++) {
                            PicsItems mImgJu = new PicsItems();
                            mImgJu.setTitle("例图" + (j + 1));
                            mImgJu.setImg_url(Utils.getImageFileUrl(temimgPath.get(j).path));
                            mLists.add(mImgJu);
                        }
                        for (int j = 0; j < imgPath.size(); j++) {
                            PicsItems mImgJu = new PicsItems();
                            mImgJu.setTitle("实图" + (j + 1));
                            mImgJu.setImg_url(Utils.getImageFileUrl(imgPath.get(j).path));
                            mLists.add(mImgJu);
                        }
                        List<FileProjectDynamic> listPath = new ArrayList<>();
                        for (int l = 0; l < mLists.size(); l++) {
                            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                            fileProjectDynamic.url = mLists.get(l).getImg_url();
                            listPath.add(fileProjectDynamic);
                        }

                        // Example images come first, so the start index is offset by their count:
                        // with 3 example images, tapping the second actual image (finalI 1) opens
                        // at index 4, the entry titled "实图2".
                        FileLoaderUtil.getInstance(context).mFindFile(listPath, temimgPath.size() + finalI, "验收详情");

                    }
                });
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageFileIconUtils.mImageViewMainIcon(context, imgPath.get(i).path, mImageView, R.drawable.empty_photo);
                // The first thumbnail sits in a RelativeLayout with the badge laid over its
                // top-left corner, inset by parspace and half the thumbnail wide.
                if (i == 0) {
                    View mView = LayoutInflater.from(context).inflate(R.layout.img_type_view, null);
                    TextView mCountV = (TextView) mView.findViewById(R.id.id_img_count);
                    // The badge shows the Imgcount argument, not imgPath.size().
                    mCountV.setText("共" + Imgcount + "张");
                    RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams((int) (size / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
                    pLayoutParams.leftMargin = pLayoutParams.topMargin = (int) parspace;
                    RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
                    mLayoutParams.rightMargin = (int) space;
                    mRela.addView(mImageView, mLayoutParams);
                    mRela.addView(mView, pLayoutParams);
                    imgContentLl.addView(mRela);
                } else {
                    // The last thumbnail gets no right margin and the others get space; a single
                    // image takes the first branch, so it keeps its right margin.
                    if (i == imgPath.size() - 1) {
                        imgContentLl.addView(mImageView, new LinearLayout.LayoutParams((int) size, (int) size));
                    } else {
                        LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams((int) size, (int) size);
                        sLayoutParams.rightMargin = (int) space;
                        imgContentLl.addView(mImageView, sLayoutParams);
                    }
                }
            }

        }
    }
}
