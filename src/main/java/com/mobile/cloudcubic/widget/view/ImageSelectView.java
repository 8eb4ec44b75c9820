/*
 * Shows chosen image paths in a one-row grid beside a camera icon, and merges the results of the
 * pickers it launches back into that same list. init binds a GalleryAdapter to mResults, so any
 * code that changes the list must then notify or rebind the adapter. Tapping the icon either calls
 * the host's onCamre callback directly (type 1) or opens a menu offering continuous camera, album
 * and, optionally, file upload. The continuous camera and file upload choices call
 * startActivityForResult on the Context cast to Activity, so the host Activity must pass those
 * results to onActivityResult here. Tapping a grid item opens a read-only viewer when the icon is
 * hidden, and otherwise hands off to CameraUtils.picFind.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.chose_file.CloudFileManagerActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 全局拍照View
 */

public class ImageSelectView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private LinearLayout mPhotoLinear;
    private RelativeLayout mPhotoRela;
    private ImageView allImage;
    private GridView mPhotoGridView;
    private GalleryAdapter mAdapter;

    /**
     * The single list the adapter reads from; it is never reassigned, so setResults copies entries
     * into it rather than swapping in a new list.
     */
    private ArrayList<String> mResults = new ArrayList<String>();
    /**
     * Serves as the grid column count, the denominator in the menu title, the selector's maximum
     * and the base for the remaining slots passed to the file picker.
     */
    private int mGridSum;// 总个数
    private onCamre onCamreClick;// 拍照接口
    private onContinuityCamera onContinuityCameraClick;
    private onPicListChange onPicListChange;// 图片改变接口
    private LinearLayout mImgLinear;

    private int mChoiseType; // 类型；1、点击拍照图标直接响应相机点击事件；其他、弹出选择照片来源菜单
    private int isWaterMark;//是否显示水印
    /**
     * Only the value 1 adds the file upload item; the default 0 leaves it out.
     */
    private int isCheckFile;//是否选择文件上传

    public ImageSelectView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ImageSelectView(Context context, AttributeSet attrs, int defStyle) {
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
        // The adapter keeps a reference to mResults, which is why later changes only need
        // notifyDataSetChanged.
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.all_image_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_photo:
                // This path calls onCamreClick with no null check, so setOnCamerClick must be
                // called first when the type is 1.
                if (mChoiseType == 1) {
                    onCamreClick.click();
                } else {
                    // The title shows the current count against the maximum, e.g. "[3/9]" when 3
                    // of 9 images are chosen.
                    ActionSheetDialog mDialog = new ActionSheetDialog(mContext).builder()
                            .setTitle("选择照片来源[" + mResults.size() + "/" + mGridSum + "]").setCancelable(true).setCanceledOnTouchOutside(true);
                    mDialog.addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The continuity callback is optional and is only notified;
                                    // the camera activity below is launched either way.
                                    if (onContinuityCameraClick != null) {
                                        onContinuityCameraClick.click();
                                    }

                                    Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                                    intent.putExtra("selector_max_image_number", mGridSum);
                                    intent.putExtra("selector_min_image_size", 100000);
                                    intent.putExtra("selector_show_camera", true);
                                    // The current list is sent as the starting selection, and
                                    // request code 732 routes the reply to the matching branch of
                                    // onActivityResult.
                                    intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                                    intent.putExtra("isWaterMark", isWaterMark);
                                    ((Activity) mContext).startActivityForResult(intent, 732);
                                }
                            })
                            .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The album choice only forwards to the host callback; this
                                    // view does no album picking itself.
                                    onCamreClick.click();
                                }
                            });

                    if (isCheckFile == 1) {//选择文件上传
                        mDialog.addSheetItem("选择文件上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(mContext, CloudFileManagerActivity.class);
                                // Passes the number of free slots, e.g. a maximum of 9 with 3
                                // chosen allows 6; request code 1 matches the file branch in
                                // onActivityResult.
                                intent.putExtra("selectSize", mGridSum - mResults.size());
                                ((Activity) mContext).startActivityForResult(intent, 1);
                            }
                        });
                    }
                    mDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A hidden icon marks view-only mode (see setClientUrlStyle); each path is wrapped in a
        // FileProjectDynamic and the viewer opens at the tapped position.
        if (allImage.getVisibility() == GONE) {
            ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
            FileProjectDynamic dynamic;
            for (int i = 0; i < mResults.size(); i++) {
                dynamic = new FileProjectDynamic();
                dynamic.url = mResults.get(i);
                imageRows.add(dynamic);
            }
            FileLoaderUtil instance = FileLoaderUtil.getInstance(mContext);
            instance.mFindFile(imageRows, position, "查看图片");
            return;
        }

        // In edit mode, the overload that takes the listener lets picFind report list changes back
        // to the host.
        if (onPicListChange != null) {
            CameraUtils.picFind(mContext, mResults, position, mAdapter, onPicListChange);
        } else {
            CameraUtils.picFind(mContext, mResults, position, mAdapter);
        }
    }

    public ArrayList<String> getResults() {
        return mResults;
    }

    public void setResults(ArrayList<String> list1) {
        mResults.clear();
        for (int i = 0; i < list1.size(); i++) {
            mResults.add(list1.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new adapter over the same mResults and rebinds it, so every cell is recreated
     * instead of merely notified.
     */
    public void setRefreshResults() {
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.all_image_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
    }

    /**
     * Columns equal the maximum so all cells fit in one row, each 100dp wide and 97dp tall; at
     * density 2 with max 3 the grid is 600px wide and 194px tall. The layout params are cast to
     * LinearLayout.LayoutParams.
     */
    public void setGridNum(int max) {//设置个数
        mGridSum = max;
        mPhotoGridView.setNumColumns(max);

        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mPhotoGridView.getLayoutParams();
        mParams.width = dip2px(mContext, 100) * max;
        mParams.height = dip2px(mContext, 97);
        mPhotoGridView.setLayoutParams(mParams);
    }

    public void setCheckFile(int isCheckFile) {//设置是否选择从文件列表中进行选择文件上传
        this.isCheckFile = isCheckFile;
    }

    public void setChoiseType(int mChoiseType) {//设置选择类型
        this.mChoiseType = mChoiseType;
    }

    public void setWaterMark(int isWaterMark) {//设置是否需要添加水印
        this.isWaterMark = isWaterMark;
    }

    /**
     * 设置全局拍照图片资源
     *
     * @param id
     */
    public void setAllImage(int id) {
        allImage.setBackgroundResource(id);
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

    public void clearWithinMargin(int left, int top, int right, int bottom) {
        DynamicView.dynamicMarginLinear(left, top, right, bottom, mPhotoRela);
    }

    public void clearWithinMargin() {
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mPhotoRela);
    }

    /**
     * 设置为查看样式（隐藏拍照图标）
     */
    public void setClientUrlStyle() {
        allImage.setVisibility(GONE);
    }

    /**
     * 设置为编辑样式（显示拍照图标）
     */
    public void setEditUrlStyle() {
        allImage.setVisibility(VISIBLE);
    }

    private int dip2px(Context context, float dpVale) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 97dp at
        // density 1.5 gives 145.5 + 0.5 = 146.
        return (int) (dpVale * scale + 0.5f);
    }

    public void setOnCamerClick(onCamre onCamerClick) {
        this.onCamreClick = onCamerClick;
    }

    public void setOnContinuityCameraClick(onContinuityCamera onContinuityCameraClick) {
        this.onContinuityCameraClick = onContinuityCameraClick;
    }

    public interface onContinuityCamera {
        void click();
    }

    /**
     * 拍照/相册点击自定义接口
     */
    public interface onCamre {
        void click();
    }

    public void setonPicListChange(onPicListChange onPicListChange) {
        this.onPicListChange = onPicListChange;
    }

    /**
     * 图片改变接口
     */
    public interface onPicListChange {
        void change(ArrayList<String> mList, int select);
    }

    /**
     * The host Activity must call this from its own onActivityResult; it handles three reply
     * kinds, and each ends in setResults.
     */
    public void onActivityResult(Activity mContext, int requestCode, int resultCode, Intent data) {
        // Both codes must match. The three returned extras (thumbnail path, VR path and name) are
        // joined into one entry behind an "isPanorama" marker with the same separator, and that
        // entry is placed first, so [a, b] becomes [panorama, a, b].
        if (requestCode == 4691 && resultCode == 5682) {
            // This local list shadows the field; it is filled and then copied into the field by
            // setResults.
            ArrayList<String> mResults = new ArrayList<String>();
            mResults.add(0, "isPanorama|p|a|n|o|r|a|" + data.getStringExtra("_thumPath") + "|p|a|n|o|r|a|" + data.getStringExtra("_VRPath") + "|p|a|n|o|r|a|" + data.getStringExtra("panoramaName"));
            for (int i = 0; i < getResults().size(); i++) {
                mResults.add(getResults().get(i));
            }
            setResults(mResults);
        } else if (requestCode == 732) {
            // The returned list replaces the whole list, since the selector was given the current
            // list as its starting selection.
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> mPhotoFile = data.getStringArrayListExtra("selector_results");
                setResults(mPhotoFile);// 设置图片
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // File picker reply: the chosen files are appended after the existing entries and keep
            // the set's iteration order.
            HashSet<FileInfo> sendSelectedFiles = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
            Iterator<FileInfo> list = sendSelectedFiles.iterator();
            ArrayList<String> mResults = new ArrayList<String>();
            for (int i = 0; i < getResults().size(); i++) {
                mResults.add(getResults().get(i));
            }
            while (list.hasNext()) {
                FileInfo info = list.next();
                Uri uri = Uri.parse("file://" + info.getFilePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mResults.add(AboutUsActivity.getPath(mContext, uri));
                } else {
                    mResults.add(uri.getPath());
                }
            }
            setResults(mResults);
        }
    }
}
