/*
 * Shows a camera button beside a grid of selected photo paths. A tap on the button is forwarded to
 * the onCamre callback set through setOnCamerClick. onClick calls that callback without a null
 * check, so it must be set before the button can be tapped. A tap on a photo hands the path list,
 * position and adapter to CameraUtils.picFind. mResults is the one list behind the adapter:
 * setResults refills it and notifies, and setRefreshResults builds a fresh adapter over it.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;

import java.util.ArrayList;

public class ImageHorizontalSelectView extends LinearLayout implements OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private ImageView allImage;//拍照按钮
    private LinearLayout mImgLinear;//按钮和照片根布局
    private LinearLayout mPhotoLinear;//照片根布局
    private GridViewScroll mPhotoGridView;//照片容器
    /**
     * getResults returns this same instance, so the caller sees, and can change, what the grid
     * shows.
     */
    private ArrayList<String> mResults = new ArrayList<String>();//照片Adapter数据源
    private GalleryAdapter mAdapter;//照片Adapter
    private onCamre onCamreClick;
    private int mGridSum;
    public ImageHorizontalSelectView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageHorizontalSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageHorizontalSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() { // 加载布局
        inflate(mContext, R.layout.all_image_horizontal_select, this);
        mImgLinear = (LinearLayout) findViewById(R.id.img_linear);
        allImage = (ImageView) findViewById(R.id.pai_photo);
        mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
        mPhotoGridView = (GridViewScroll) findViewById(R.id.photo_grid_view);
        allImage.setOnClickListener(this);
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pai_photo:
                onCamreClick.click();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraUtils.picFind(mContext, mResults, position, mAdapter);
    }

    public ArrayList<String> getResults() {
        return mResults;
    }

    public void setResults(ArrayList<String> results) {
        mResults.clear();
        // Elements are copied one by one, so later changes to the caller's list do not reach the
        // grid; a null argument throws NullPointerException.
        for (int i = 0; i < results.size(); i++) {
            mResults.add(results.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setRefreshResults() {
        // The new adapter wraps the same mResults and replaces mAdapter, which setResults and
        // onItemClick use.
        mAdapter = new GalleryAdapter(mContext, mResults, R.layout.im_gallery_item);
        mPhotoGridView.setAdapter(mAdapter);
    }

    public void setGridNum(int num) {
        mGridSum = num;
        mPhotoGridView.setNumColumns(num);
        // Below 9 columns the grid is sized to 62 dp per column and 60 dp high, so 4 columns give
        // 248 dp. From 9 up the layout params are left as they were.
        if(num<9){
            LayoutParams gridViewParams = (LayoutParams) mPhotoGridView.getLayoutParams();
            gridViewParams.width = dip2px(mContext, 62) * num;
            gridViewParams.height = dip2px(mContext, 60);
            mPhotoGridView.setLayoutParams(gridViewParams);
        }
    }

    public void clearStyle(int resId) {
        // Stretches the row holding the button and photos to full width with wrapping height, and
        // paints it with the given color resource.
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mImgLinear);
        mImgLinear.setBackgroundColor(getResources().getColor(resId));
    }
    public void clearMargin(){
        DynamicView.dynamicMarginLinear(0,0,0,0,mImgLinear);
    }

    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 62 dp at density 2.75 is 170.5, which becomes
        // 171.
        return (int) (dipValue * scale + 0.5f);
    }

    public interface onCamre{
        void click();
    }

    public void setOnCamerClick(onCamre camre){
        onCamreClick=camre;
    }
}
