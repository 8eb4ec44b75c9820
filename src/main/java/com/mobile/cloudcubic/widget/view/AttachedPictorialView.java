/*
 * Shows a horizontal strip of attached images with a count label and lets the user open a preview.
 * setData copies the list into imageRows, sizes a single-row GridView and fills it. onItemClick
 * later reads the same imageRows to build the preview list, so the tapped position matches the
 * copied order. setData casts the context to Activity, so the view must be created with an
 * Activity context.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ImgGridAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class AttachedPictorialView extends LinearLayout implements AdapterView.OnItemClickListener {

    private TextView annex_size_tx, image_hint_tx;
    private Context mContext;
    private GridView mGridView;
    private ArrayList<PicsItems> imageRows = new ArrayList<PicsItems>();

    public AttachedPictorialView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AttachedPictorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AttachedPictorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() { // 加载布局
        inflate(mContext, R.layout.all_image_attached_pictorial, this);
        annex_size_tx = (TextView) findViewById(R.id.annex_size_tx);
        image_hint_tx = (TextView) findViewById(R.id.image_hint_tx);
        mGridView = (GridView) findViewById(R.id.annex_grid);
        mGridView.setOnItemClickListener(this);
    }

    public void setPadding(){
        findViewById(R.id.annex_linear).setPadding(0,0,0,0);
    }

    public void setHint(String hint) {
        image_hint_tx.setText(hint);
    }

    public void setData(ArrayList<PicsItems> imageRows) {
        // Cleared first so that a null or empty argument empties the copy and hides the whole
        // section below.
        this.imageRows.clear();
        if (imageRows != null) {
            this.imageRows.addAll(imageRows);
        }
        if (imageRows != null && imageRows.size() > 0) {
            findViewById(R.id.annex_linear).setVisibility(View.VISIBLE);
            // From three images up, the extra background and overlay views are shown; below three
            // they are removed from layout.
            if(imageRows.size()>=3) {
                findViewById(R.id.annex_bg_view).setVisibility(View.VISIBLE);
                (findViewById(R.id.annex_rela)).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.annex_bg_view).setVisibility(View.GONE);
                (findViewById(R.id.annex_rela)).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params = (LayoutParams) mGridView.getLayoutParams();
            // Every branch gives ceil(n/3): 5 images give 2, and 10 give (10+2)/3 = 4.
            int wid_ratio=1;
            if(imageRows.size()<=3) {
                wid_ratio = 1;
            }else if(imageRows.size()<=6){
                wid_ratio = 2;
            }else if(imageRows.size()<=9){
                wid_ratio = 3;
            }else{
                wid_ratio = (imageRows.size() + 2) / 3;
            }
            int width=DynamicView.dynamicWidth((Activity) mContext) * wid_ratio;
            width=width-imageRows.size()* Utils.dp2px(mContext,25);
            // Gives roughly one third of the unit width per image, minus 25 dp for each image.
            // With a unit of 300 px and 25 dp = 75 px, 4 images give 300/3*4 − 4*75 = 100 px, and
            // 6 images give 300*2 − 450 = 150 px.
            params.width = imageRows.size()%3!=0?DynamicView.dynamicWidth((Activity) mContext)/3*imageRows.size()-imageRows.size()*Utils.dp2px(mContext,25):width;
            params.height = LayoutParams.WRAP_CONTENT;
            DynamicView.dynamicSizeRela(Utils.dp2px(mContext,60),Utils.getUISize((Activity) mContext, 0.255),findViewById(R.id.annex_bg_view));

            mGridView.setLayoutParams(params);
            // One column per image keeps all images in a single row whose width was fixed above.
            mGridView.setNumColumns(imageRows.size());
            mGridView.setHorizontalSpacing(10);
            mGridView.setAdapter(new ImgGridAdapter(mContext, imageRows));
            annex_size_tx.setText("共 " + imageRows.size() + " 张");
        } else {
            findViewById(R.id.annex_linear).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Only the url is filled in for each preview entry.
        List<FileProjectDynamic> data=new ArrayList<>();
        for (int i = 0; i < imageRows.size(); i++) {
            FileProjectDynamic fileProjectDynamic=new FileProjectDynamic();
            fileProjectDynamic.url=imageRows.get(i).getImg_url();
            data.add(fileProjectDynamic);
        }
        // The tapped position is passed unchanged as the starting index into this list.
        FileLoaderUtil.getInstance(mContext).mFindFile(data, position,"附件预览");
    }
}
