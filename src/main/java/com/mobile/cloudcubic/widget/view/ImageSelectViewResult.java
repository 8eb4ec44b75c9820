/*
 * Shows a one-row image grid with a camera icon like ImageSelectView, but edit-mode taps offer
 * delete and preview instead of picking, and no activity results are handled. mResults holds the
 * displayed paths; imageRows, filled separately through setImageView, holds per-item flags
 * (notViewImage and its message) read at the same index as mResults, so callers should keep the
 * two lists aligned. The icon only forwards to the host's onCamre callback. Deleting updates both
 * lists and then tells the host through onPicListChange.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局拍照View
 */

public class ImageSelectViewResult extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private LinearLayout mPhotoLinear;
    private RelativeLayout mPhotoRela;
    private ImageView allImage;
    private GridView mPhotoGridView;
    private GalleryAdapter mAdapter;

    private ArrayList<String> mResults = new ArrayList<String>();
    /**
     * Read by index alongside mResults; it may be shorter, which the delete path checks before
     * removing from it.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    private int mGridSum;// 总个数
    /**
     * Typed as ImageSelectView.onCamre, so callers pass ImageSelectView's interface, not the
     * onCamre nested in this class.
     */
    private ImageSelectView.onCamre onCamreClick;// 拍照接口
    private onPicListChange onPicListChange;// 图片改变接口
    private LinearLayout mImgLinear;

    public ImageSelectViewResult(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ImageSelectViewResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ImageSelectViewResult(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.all_image_select, this);
        mImgLinear = (LinearLayout) findViewById(R.id.img_linear);
        allImage = (ImageView) findViewById(R.id.pai_photo);
        mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
        mPhotoRela = (RelativeLayout) findViewById(R.id.photo_rela);
        mPhotoGridView = (GridView) findViewById(R.id.photo_grid_view);

        allImage.setOnClickListener(this);
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.all_image_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_photo:
                // No menu here: a tap always goes straight to the host callback, which must have
                // been set.
                onCamreClick.click();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // View-only mode: an item flagged with notViewImage 1 shows its error message instead of
        // opening, which requires imageRows to have an entry at this position.
        if (allImage.getVisibility() == GONE) {
            if (imageRows.get(position).notViewImage == 1) {
                ToastUtils.showShortCenterToast(mContext, imageRows.get(position).notViewImageErrorMsg);
            } else {
                // This local list shadows the field and only feeds the viewer; each URL passes
                // through Utils.getImageFileUrl first.
                ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
                FileProjectDynamic dynamic;
                for (int i = 0; i < mResults.size(); i++) {
                    dynamic = new FileProjectDynamic();
                    dynamic.url = Utils.getImageFileUrl(mResults.get(i));
                    imageRows.add(dynamic);
                }
                FileLoaderUtil instance = FileLoaderUtil.getInstance(mContext);
                instance.mFindFile(imageRows, position, "查看附件");
            }
            return;
        }
        new ActionSheetDialog(mContext).builder()
                .setTitle("选择的照片").setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Removes from mResults, then from imageRows only when it reaches
                                // this index so the two stay aligned, then reports the shortened
                                // list to the host and refreshes the grid.
                                mResults.remove(position);
                                if (position < imageRows.size()) {
                                    imageRows.remove(position);
                                }
                                if (onPicListChange != null) {
                                    onPicListChange.change(mResults);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                ).addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (mResults.get(position).contains(Utils.mIncluteDomain)||mResults.get(position).contains("http://")){//网络路径
                            if(imageRows.get(position).notViewImage==1){
                                ToastUtils.showShortCenterToast(mContext,imageRows.get(position).notViewImageErrorMsg);
                            }else {
                                List<FileProjectDynamic> imageRows = new ArrayList<>();
                                FileProjectDynamic dynamic = new FileProjectDynamic();
                                dynamic.url = Utils.getImageFileUrl(mResults.get(position));
                                imageRows.add(dynamic);
                                FileLoaderUtil instance = FileLoaderUtil.getInstance(mContext);
                                instance.mFindFile(imageRows, 0, "文件预览");
                            }
                        }else {//本地路径
                            // Local paths open in PhotoViewActivity as a one-item list at position
                            // 0; overridePendingTransition(0, 0) turns off the transition
                            // animation.
                            ArrayList<PicsItems> mList = new ArrayList<PicsItems>();
                            PicsItems mItems = new PicsItems();
                            mItems.setImg_url(mResults.get(position));
                            mList.add(mItems);
                            Intent mIntent = new Intent(mContext, PhotoViewActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("position", 0);
                            mBundle.putString("title", "预览");// 标题
                            mIntent.putExtra("data", mBundle);
                            mIntent.putExtra("img_data", mList);
                            mContext.startActivity(mIntent);
                            ((Activity) mContext).overridePendingTransition(0, 0);
                        }
                    }
                }).show();
    }

    public ArrayList<String> getResults() {
        return mResults;
    }

    /**
     * Copies entries into the adapter's existing list and then notifies the adapter.
     */
    public void setResults(ArrayList<String> list1) {
        mResults.clear();
        for (int i = 0; i < list1.size(); i++) {
            mResults.add(list1.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the flag rows; pass them in the same order as the paths given to setResults.
     */
    public void setImageView(ArrayList<FileProjectDynamic> imageRow) {
        imageRows.clear();
        imageRows.addAll(imageRow);
    }

    public void setRefreshResults() {
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.all_image_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
    }

    public void setGridNum(int max) {
        mGridSum = max;
        mPhotoGridView.setNumColumns(max);

        // Only a maximum below 9 gets a fixed width of 100dp per column; at 9 or more only the
        // column count changes and the layout's own size stays.
        if (max < 9) {
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mPhotoGridView.getLayoutParams();
            mParams.width = dip2px(mContext, 100) * max;
            mParams.height = dip2px(mContext, 97);
            mPhotoGridView.setLayoutParams(mParams);
        }
    }

    public void setGridNum(int max, String image) {
        mGridSum = max;
        mPhotoGridView.setNumColumns(max);

        // Unlike the one-argument overload, this always sizes mPhotoLinear as well, and its params
        // are cast to FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPhotoLinear.getLayoutParams();
        params.width = dip2px(mContext, 100) * max;
        params.height = dip2px(mContext, 97);
        mPhotoLinear.setLayoutParams(params);

        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mPhotoGridView.getLayoutParams();
        mParams.width = dip2px(mContext, 100) * max;
        mParams.height = dip2px(mContext, 97);
        mPhotoGridView.setLayoutParams(mParams);
    }

    /**
     * 设置图标
     *
     * @param id
     */
    public void setImageIcon(int id) {
        allImage.setBackgroundResource(id);
    }

    /**
     * * 设置拍照图片可见性隐藏
     *
     * @param gone
     */
    public void setImageIconGone(int gone) {
        // Takes a View visibility constant; passing GONE switches item taps to view-only mode.
        allImage.setVisibility(gone);
    }


    /**
     * 设置线性父布局样式
     *
     * @param resId
     */
    public void clearStyle(int resId) {
        DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mImgLinear);
        mImgLinear.setBackgroundColor(getResources().getColor(resId));
    }

    public void clearMargin() {
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
    }

    public void clearRelaMargin() {
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mPhotoRela);
    }

    private int dip2px(Context context, float dpVale) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 100dp at density 1.5 gives 150.5, which truncates to
        // 150.
        return (int) (dpVale * scale + 0.5f);
    }

    public void setOnCamerClick(ImageSelectView.onCamre onCamerClick) {
        this.onCamreClick = onCamerClick;
    }

    public void setonPicListChange(onPicListChange onPicListChange) {
        this.onPicListChange = onPicListChange;
    }

    /**
     * 图片改变接口
     */
    public interface onPicListChange {
        /**
         * Called with the list as it stands after a delete.
         */
        void change(ArrayList<String> mList);
    }

    /**
     * 拍照/相册点击自定义接口
     */
    public interface onCamre {
        void click();
    }
}
