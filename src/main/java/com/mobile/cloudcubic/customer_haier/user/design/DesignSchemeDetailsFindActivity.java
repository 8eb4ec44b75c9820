/*
 * Lists every sketch of one design scheme vertically, using the title and sketch list passed in
 * the intent by the scheme details screen. onCreate reads both extras, shows the title with the
 * sketch count in the header and binds an adapter to the list. onCreate sends no request, so the
 * rows come only from the intent. Each row shows the sketch image and its title, and a marker icon
 * for panorama sketches.
 */
package com.mobile.cloudcubic.customer_haier.user.design;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.design.Sketch;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：方案设计
 */

public class DesignSchemeDetailsFindActivity extends BaseActivity {

    private TextView name_tx;
    private ListView gencenter_list;
    private DesignSchemeAdapter mAdapter;

    /**
     * Replaced in onCreate by the list from the "mlist" extra; it stays an empty list when that
     * extra is missing.
     */
    private List<Sketch> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        setTitleContent("" + getIntent().getStringExtra("title"));

        // Unchecked cast of the serialized list the details screen puts in the intent.
        mList = (List<Sketch>) getIntent().getSerializableExtra("mlist");
        if (mList == null)
            mList = new ArrayList<>();

        name_tx = (TextView) findViewById(R.id.name_tx);
        // The header shows the title and the count, e.g. three sketches give "title(3)".
        name_tx.setText(getIntent().getStringExtra("title") + "(" + mList.size() + ")");

        gencenter_list = (ListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // Uses a different row layout from the details screen, while the activity layout is the
        // same one.
        mAdapter = new DesignSchemeAdapter(this, mList, R.layout.haier_user_design_scheme_item);
        gencenter_list.setAdapter(mAdapter);
    }

    /**
     * Only hides the loading dialog; the response is not read.
     */
    @Override
    public void onSuccess(String mes, int code) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Shares the details screen layout, which provides name_tx and gencenter_list.
        setContentView(R.layout.haier_user_design_designschemedetails_activity);
    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView) {
    }

    @Override
    protected String setTitleString() {
        // The base title is empty because onCreate sets the real title from the extra.
        return "";
    }

    /**
     * Adapter over the sketches; each row is bound from one Sketch.
     */
    private class DesignSchemeAdapter extends BaseAdapter {

        private List<Sketch> material;
        private Activity mContext;
        private LayoutInflater inflater;
        private int resourceId;

        public DesignSchemeAdapter(Activity mContext, List<Sketch> mList, int resId) {
            material = mList;
            this.mContext = mContext;
            this.resourceId = resId;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return material.size();
        }

        @Override
        public Object getItem(int i) {
            return material.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Finds the row's views once for each inflated row. It also sets the image to full width
         * with a height from Utils.getUISize, and recycled rows keep that size.
         */
        class ViewHolder {
            View view;
            View panoramaView;
            ImageView gallery_item_img;
            TextView gallery_item_text;

            public ViewHolder(View view) {
                super();

                this.view = view;
                panoramaView = view.findViewById(R.id.panorama_view);
                gallery_item_img = (ImageView) view.findViewById(R.id.img_sketch_item);
                gallery_item_text = (TextView) view.findViewById(R.id.text_sketch_item);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gallery_item_img.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = Utils.getUISize(mContext, 1.0);
                gallery_item_img.setLayoutParams(layoutParams);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final Sketch item = (Sketch) getItem(position);
            DesignSchemeAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                view = convertView;
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                view = convertView;
                holder = (DesignSchemeAdapter.ViewHolder) convertView.getTag();
            }

            // Only isPanorama 1 shows the marker. Every other value hides it with GONE, which also
            // clears a marker left on a recycled row by an earlier sketch.
            if (item.isPanorama == 1) {
                holder.panoramaView.setVisibility(View.VISIBLE);
                holder.panoramaView.setBackgroundResource(R.mipmap.icon_panorama);
            } else {
                holder.panoramaView.setVisibility(View.GONE);
            }

            // Image loading is handed to ImageFileIconUtils with the sketch path and the row's
            // image view.
            ImageFileIconUtils.mImageViewMainIcon(mContext, item.path, holder.gallery_item_img);
            holder.gallery_item_text.setText(item.title);
            return view;
        }
    }
}
