/*
 * Shows one quote book entry: it posts the id from the launching intent to the detail endpoint,
 * then fills the title, the status and time line, the two counts and two grids from the reply.
 * onCreate wires the views and pull-to-refresh, then makes the first request. getData tags every
 * request with code 355, which onSuccess checks before handing the raw reply to Bind. Bind keeps
 * the image and document paths in setimage and setpdf. The grids' adapters draw from those arrays,
 * and their click handlers build full URL lists from them. Each refresh replaces both arrays and
 * both adapters.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * 类描述：报价本
 */
public class QuoteBookDetailsActivity extends BaseActivity {

    /**
     * Record id read from the launching intent's "data" bundle under "id" and sent as the
     * request's id parameter.
     */
    private int ProjectId;

    private PullToRefreshScrollView mScrollView;
    private TextView statustime, quotename, picsnum, pdfsnum;
    private GridViewScroll attac_grid;
    private GridViewScroll pdf_grid;
    private ImageFetcher mImageFetcher;

    private ProgressDialog dialog;
    private Handler mHandler;
    private String urlpath;
    /**
     * Relative file paths from the latest reply, in the same order as the grid positions; an entry
     * stays null where its array element did not parse to an object.
     */
    private String[] setimage, setpdf;
    /**
     * Image list rebuilt on each image tap and handed to the photo viewer.
     */
    private ArrayList<PicsItems> thedatas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent must carry a "data" bundle; without it b is null and reading the id throws.
        Bundle b = this.getIntent().getBundleExtra("data");
        ProjectId = b.getInt("id");

        // These lookups need the layout to be in place by this point, or they return null.
        quotename = (TextView) findViewById(R.id.quotename);
        statustime = (TextView) findViewById(R.id.statustime);
        picsnum = (TextView) findViewById(R.id.picsnum);
        pdfsnum = (TextView) findViewById(R.id.pdfsnum);
        attac_grid = (GridViewScroll) findViewById(R.id.attac_grid);
        pdf_grid = (GridViewScroll) findViewById(R.id.pdf_grid);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) attac_grid.getLayoutParams();


        // The grid spans 95.5% of the width from DynamicView, e.g. a width of 1080 gives
        // (int)1031.4 = 1031.
        params1.width = (int) (DynamicView.dynamicWidth(this) * 0.955);


        params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;


        attac_grid.setLayoutParams(params1);
        // Both grids share the one params object, so a later change made through it applies to
        // both.
        pdf_grid.setLayoutParams(params1);


        dialog = new ProgressDialog(this);
        dialog.setProgress(0);

        mImageFetcher = new ImageFetcher(this, 240);

        mImageFetcher.setLoadingImage(R.drawable.loadin);
        mImageFetcher.setExitTasksEarly(false);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        mScrollView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }

    private void getData() {

        setLoadingDiaLog(true);
        // Request code 355 is what onSuccess matches on, so changing it here needs the same change
        // there.
        _Volley().ok_http_netCodeRequest_POST_JSON("/api/MyConstructionSite/GetProposedBookInfoItemDetail", 355,
                mapParameter(put("id", ProjectId)), this);

    }

    @Override
    public void onSuccess(String object, int Method) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped on both success and failure so the pull gesture does
        // not stay stuck.
        mScrollView.onRefreshComplete();
        if (Method == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(object);

            // Only status 200 binds data; any other status shows the server's msg and leaves the
            // previous content on screen.
            if (jsonObject.getIntValue("status") == 200) {
                Bind(object);
            } else {
                DialogBox.alert(QuoteBookDetailsActivity.this, jsonObject.getString("msg"));
            }

        }
    }

    @Override
    public void onFailure(Object throwable, int Method) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, throwable);
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_quotebook_quotedetails_item);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    public void Bind(String obj) {
        // The reply's "data" field is parsed again as its own object; a missing count reads as 0
        // through getIntValue.
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(JSON.parseObject(obj).getString("data"));
        quotename.setText(object.getString("name"));
        statustime.setText(object.getString("statusStr") + "   " + object.getString("createTime"));
        picsnum.setText("图片  "+object.getIntValue("imageCount"));
        pdfsnum.setText("文档  "+object.getIntValue("pdfCount"));
        JSONArray array = JSON.parseArray(object.getString("imageRows"));
        // The array is sized to imageRows, or to 0 when the field is missing, in which case the
        // grid shows no tiles.
        setimage = new String[array == null ? 0 : array.size()];
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                if (jsonObject != null) {
                    String path = jsonObject.getString("path");
                    setimage[i] = path;
                }
            }
        }

        attac_grid.setAdapter(new QuoteBookDetailsActivity.GalleryAdapter(this, setimage, "png"));
        attac_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positions, long l) {

                // The whole list is rebuilt with full URLs on each tap so the viewer gets every
                // image and opens at the tapped position.
                thedatas = new ArrayList<PicsItems>();
                for (int i = 0; i < setimage.length; i++) {
                    PicsItems data = new PicsItems();
                    data.setImg_url(Utils.getImageFileUrl(setimage[i]));
                    thedatas.add(data);
                }
                Intent iv = new Intent(QuoteBookDetailsActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();// 传递数据
                bundle.putInt("position", positions);
                bundle.putString("title", "详情");
                iv.putExtra("data", bundle);
                iv.putExtra("img_data", thedatas);
                startActivity(iv);
            }
        });
        //加载附件
        JSONArray array1 = JSON.parseArray(object.getString("pdfList"));
        // Same shape as the image pass, but filled from pdfList.
        setpdf = new String[array1 == null ? 0 : array1.size()];
        if (array1 != null && array1.size() > 0) {
            for (int j = 0; j < array1.size(); j++) {
                JSONObject jsonObject = JSON.parseObject(array1.get(j).toString());
                if (jsonObject != null) {
                    String path = jsonObject.getString("path");
                    setpdf[j] = path;
                }
            }
        }
        pdf_grid.setAdapter(new QuoteBookDetailsActivity.GalleryAdapter(this, setpdf, "pdf"));
        pdf_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                ArrayList<FileProjectDynamic> dynamics = new ArrayList<>();
                for (int j = 0; j < setpdf.length; j++) {
                    FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                    fileProjectDynamic.url = Utils.getImageFileUrl(setpdf[j]);
                    dynamics.add(fileProjectDynamic);
                }
                // FileLoaderUtil gets every document as a full URL together with the tapped index.
                FileLoaderUtil.getInstance(QuoteBookDetailsActivity.this).mFindFile(dynamics, positions, "报价图");
            }
        });

    }

    /**
     * Grid adapter over a path array; each tile is a square image view, and ImageFileIconUtils
     * fills it from the path's full URL.
     */
    private class GalleryAdapter extends BaseAdapter {

        private String[] general;
        private Activity mContext;
        private String ispng;

        public GalleryAdapter(Activity context, String[] general, String s) {
            this.mContext = context;
            this.general = general;
            this.ispng = s;
        }

        @Override
        public int getCount() {
            return general.length;
        }

        @Override
        public Object getItem(int i) {
            return general[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder {
            public ImageView gallery_item_img;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and sized once; recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
                holder = new ViewHolder();

                holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
                // The square side is 30.5% of the width, e.g. 1080 gives (int)329.4 = 329, so
                // three tiles (987) fit in the 1031-wide grid.
                DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.305),
                        (int) (DynamicView.dynamicWidth(mContext) * 0.305), holder.gallery_item_img);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            ImageFileIconUtils.mImageViewMainIcon(mContext, Utils.getImageFileUrl(String.valueOf(getItem(position))), holder.gallery_item_img);

            return convertView;
        }
    }
}
