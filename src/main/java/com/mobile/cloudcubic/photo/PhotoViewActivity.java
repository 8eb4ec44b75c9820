/*
 * Shows a swipeable full-screen pager of PicsItems taken from the launching intent, starting at a
 * given position, and the title string decides both the toolbar action and how each page view is
 * built. In "套图" mode the toolbar sends a collection request and then re-reads the photo's state
 * to reset the icon and URL. In the other modes, except "图片预览" and "预览", the toolbar saves the
 * current image. Saving downloads on GetPictThread, passes the bitmap through handler to the main
 * thread and writes it with saveImageToGallery. pic, currentPosition and inPosition are shared by
 * onPageSelected, the adapter and the save paths.
 */
package com.mobile.cloudcubic.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news_two.FindCodeVideoWebViewActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.NoNumberRoundProgressBar;
import com.zfdang.multiple_images_selector.utilities.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the pager listener, so a page selection updates the counters and scroll
 * states drive the edge alerts.
 */
public class PhotoViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    /**
     * One view slot per item, indexed by page position; destroyItem removes the view stored at
     * that index and onPageSelected reloads into it only when it is non-null.
     */
    private ImageView[] mImageViews;
    /**
     * Read from the bundle only in "套图" mode; id is reused to re-fetch the collection state after
     * a toggle.
     */
    private int id, iscollect;
    /**
     * collect holds the full toolbar request URL, with type=add when iscollect is 0; name keeps
     * the page title and is compared throughout to choose behaviour.
     */
    private String collect, name;
    private RelativeLayout proress_bar, mPhotoTopRela;
    private NoNumberRoundProgressBar mProgressCircle;
    /**
     * The item last touched: set in onCreate and onPageSelected, and also by instantiateItem for
     * whichever page the pager builds, which may be a neighbour of the visible one.
     */
    private PicsItems pic;
    private TextView name_txt, posi_txt, size_txt;
    private ArrayList<PicsItems> datas;
    /**
     * Set false when a drag starts and true once the pager settles, so reaching idle while it is
     * still false means the drag moved no page.
     */
    private boolean isScrolled;
    /**
     * Last bitmap handed to the save handler, kept so onDestroy can recycle it if saving did not.
     */
    private Bitmap bitmap;
    /**
     * Both follow the selected page; the toolbar save reads currentPosition, while the "套图" save
     * sheet and the code lookup read inPosition.
     */
    private int currentPosition;
    private int inPosition;
    /**
     * Slide animations for the top bar, built once in onCreate and reused by every tap toggle.
     */
    private TranslateAnimation mShowAction, mHiddenAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Without a logged-in user the activity closes and the process exits before any view is
        // set up.
        if (!Utils.isUser(this)) {
            finish();
            System.exit(0);
            return;
        }
        // The bundle must be present; its position indexes into the img_data list read below.
        Bundle numBundle = getIntent().getBundleExtra("data");
        currentPosition = numBundle.getInt("position");
        String pic_type = numBundle.getString("title");
        // An empty or missing title falls back to "预览".
        if (TextUtils.isEmpty(pic_type)) {
            pic_type = "预览";
        }
        // For "套图" the icon and URL follow the passed iscollect: 0 gives the add URL, any other
        // value the URL without type=add.
        if (pic_type.equals("套图")) {
            iscollect = numBundle.getInt("iscollect");
            id = numBundle.getInt("id");
            if (iscollect == 0) {
                collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&type=add&id=" + id;
                setOperationImage(R.mipmap.icon_all_collection_nor);
            } else {
                collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&id=" + id;
                setOperationImage(R.mipmap.icon_all_collection_sel);
            }
            setOperationContent("");
        }
        name = pic_type;
        // A null list or an out-of-range position throws inside the try, which shows the failure
        // toast and closes the activity.
        datas = (ArrayList<PicsItems>) getIntent().getSerializableExtra("img_data");
        try {
            if (datas.size() == 0) {
                ToastUtils.showShortCenterToast(this, "暂无图片！");
                finish();
                return;
            }

            pic = datas.get(currentPosition);
        } catch (Exception e) {
            ToastUtils.showShortToast(this, "图片获取失败！");
            finish();
            return;
        }
        // The counter is 1-based: starting position 2 shows "3" next to the total.
        int pos = currentPosition + 1;
        inPosition = currentPosition;
        int size = datas.size();
        // After these two checks the toolbar text is "保存" for any other title, empty for "套图" and
        // "预览", and left as it was for "图片预览".
        if (!pic_type.equals("图片预览")) {
            setOperationContent("保存");
        }
        if (pic_type.equals("套图") || pic_type.equals("预览")) {
            setOperationContent("");
        }
        // Must exist before the adapter is attached, because instantiateItem writes each new page
        // into it.
        mImageViews = new ImageView[datas.size()];
        name_txt = (TextView) findViewById(R.id.imagename_txt);
        posi_txt = (TextView) findViewById(R.id.position_txt);
        size_txt = (TextView) findViewById(R.id.sumsize_txt);
        proress_bar = (RelativeLayout) findViewById(R.id.proress_bar);
        mPhotoTopRela = (RelativeLayout) findViewById(R.id.photo_top_rela);
        mProgressCircle = (NoNumberRoundProgressBar) findViewById(R.id.mProgr_circle);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        posi_txt.setText(pos + "");
        size_txt.setText(size + "");
        setTitleContent(pic_type);
        name_txt.setText(pic.getTitle());
        // Animations are built before the pager exists, so a tap on the first page already has
        // them.
        showTranslate();
        hideTranslate();
        proress_bar.setVisibility(View.GONE);
        mViewPager.setAdapter(new PhotoAdapter());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentPosition);
        // Reports this screen's module name and process id under tag 5513; onSuccess has no branch
        // for that tag, so the reply only closes the loading dialog.
        int pid = android.os.Process.myPid();
        Map<String, String> map = new HashMap<>();
        map.put("module", "PhotoView");
        map.put("process", pid + "");
        _Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, map, this);
    }


    @Override
    protected void onCreateView(Bundle state) {
        setContentView(R.layout.all_photo_view);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Toolbar action chosen by name: "套图" sends the collection request when a user is logged in,
     * otherwise it sets loginError to 5 and opens login; the two preview titles do nothing; every
     * other title downloads and saves the image at currentPosition.
     */
    @Override
    protected void onIntentClick(View v) {
        if (name.equals("套图")) {
            if (!Utils.isUser(this)) {
                Utils.loginError = 5;
                ProjectDisUtils.startIntentLogin(this);
            } else {
                setLoadingDiaLog(true);
                setLoadingContent("收藏图片中");
                // The reply comes back to onSuccess under tag 355.
                _Volley().volleyStringRequest_GET(collect, 355, this);
            }
        } else {
            if (name.equals("图片预览") || name.equals("预览")) {
            } else {
                setLoadingDiaLog(true);
                setLoadingContent("保存图片中");
                new GetPictThread(currentPosition).start();
            }
        }
    }

    /**
     * Closes the loading dialog for every tag first, then dispatches by tag; any tag not listed
     * here, such as 5513, does nothing more.
     */
    @Override
    public void onSuccess(String data, int tag) {
        setLoadingDiaLog(false);
        if (tag == 355) {
            JSONObject json = Utils.jsonIsTrue(data);
            DialogBox.alert(this, json.getString("msg"));
            // After the toggle the photo record is fetched again, so tag 357 can rebuild collect
            // and the icon from the server's iscollect and the next click sends the matching
            // request.
            _Volley().volleyRequest_GET("/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + id, 357, this);
        } else {
            if (tag == 357) {
                JSONObject json = Utils.jsonIsTrue(data);
                int collectFinal = json.getIntValue("iscollect");
                if (collectFinal == 0) {
                    collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&type=add&id=" + id;
                    setOperationImage(R.mipmap.icon_all_collection_nor);
                } else {
                    collect = Utils.getHost() + "/mobileHandle/users/collect.ashx?action=photo&id=" + id;
                    setOperationImage(R.mipmap.icon_all_collection_sel);
                }
            } else if (tag == 732) {
                // Reply to the code-content lookup: status 200 carries a nested JSON string in
                // data, and any other status shows msg.
                JSONObject json = Utils.jsonIsTrue(data);
                int status = json.getIntValue("status");
                if (status == 200) {
                    final JSONObject data2 = JSON.parseObject(json.getString("data"));
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
                    actionSheetDialog.builder();
                    actionSheetDialog.setCancelable(true);
                    actionSheetDialog.setTitle("请选择");
                    actionSheetDialog.setCanceledOnTouchOutside(true);
                    actionSheetDialog.addSheetItem("识别图中二维码", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // A type 1 path is opened by whatever app handles ACTION_VIEW;
                                    // an unparsable path or no handler falls into the catch and
                                    // shows a toast. Any other type opens the path in
                                    // FindCodeVideoWebViewActivity.
                                    if (data2.getIntValue("type") == 1) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(data2.getString("path"));
                                            intent.setData(content_url);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.showShortCenterToast(PhotoViewActivity.this, "二维码网址出错");
                                        }
                                    } else {
                                        startActivity(
                                                new Intent(PhotoViewActivity.this, FindCodeVideoWebViewActivity.class)
                                                        .putExtra("path", data2.getString("path"))
                                                        .putExtra("title", "识别预览"));
                                    }
                                }
                            }).show();
                } else {
                    ToastUtils.showShortCenterToast(this, json.getString("msg"));
                }
            }
        }
    }

    @Override
    public void onFailure(Object data, int tag) {
        // Any failed request also hides the loading dialog, so a failed save or collection request
        // does not leave the spinner showing.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, data);
    }

    /**
     * Fetches the full-size image for a fixed position off the main thread; the bitmap goes to
     * handler as message 291, so saving and dialogs run on the main thread.
     */
    private final class GetPictThread extends Thread {
        private int posi;

        public GetPictThread(int position) {
            this.posi = position;
        }

        @Override
        public void run() {
            try {
                String url = datas.get(posi).getImg_url();
                if (url.replace("http://", "").indexOf("/") > 0) {
                    handler.sendMessage(Message.obtain(handler, 291, Utils.getbitmap(url.replace("_thum", ""))));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoadingDiaLog(false);
                            DialogBox.alert(PhotoViewActivity.this, "保存失败！");
                        }
                    });
                }
            } catch (Exception e) {
                // Any error only closes the loading dialog and logs; no alert is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingDiaLog(false);
                    }
                });
                Log.e("PhotoViewActivity", e.toString());
            }
        }
    }

    /**
     * Builds one page per item, and the title decides which view type is made and when its image
     * loads.
     */
    class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so an identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImageViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            pic = datas.get(position);
            // Every page shows the same shared Utils.bit bitmap, whatever the position.
            if (name.equals("图片预览")) {
                ZoomPhotoView mPhoto = new ZoomPhotoView(getApplicationContext());
                mPhoto.setImageBitmap(Utils.bit);
                container.addView(mPhoto);
                mImageViews[position] = mPhoto;
                return mPhoto;
            } else if (name.equals("预览")) {
                if (pic.getImg_url().contains(Utils.mIncluteDomain)) {
                    ZoomImageView imageView = new ZoomImageView(getApplicationContext());
                    if (pic.getImg_url().contains(Utils.getHost())) {
                        ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(Utils.getImageFileUrl(pic.getImg_url()).replace("_thum", ""), imageView);
                    } else {
                        ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(pic.getImg_url().replace("_thum", ""), imageView);
                    }
                    container.addView(imageView);
                    mImageViews[position] = imageView;
                    return imageView;
                } else if (pic.getImg_url().contains("http://")) {
                    ZoomImageView imageView = new ZoomImageView(getApplicationContext());
                    if (pic.getImg_url().contains(Utils.getHost())) {
                        ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(Utils.getImageFileUrl(pic.getImg_url()).replace("_thum", ""), imageView);
                    } else {
                        ImagerLoaderUtil.getInstance(PhotoViewActivity.this).displayMyImage(pic.getImg_url().replace("_thum", ""), imageView);
                    }
                    container.addView(imageView);
                    mImageViews[position] = imageView;
                    return imageView;
                } else {
                    // Anything else is treated as a local file path.
                    ZoomPhotoView mPhoto = new ZoomPhotoView(getApplicationContext());
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the width and height without allocating
                    // pixels; if decoding fails both are -1, so type is 0, the height test fails
                    // and the plain ZoomPhotoView path is taken.
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(pic.getImg_url(), o);
                    int imageHeight = o.outHeight;
                    int imageWidth = o.outWidth;
                    int type = imageWidth - imageHeight;
                    // Images wider than they are tall get a software layer.
                    if (type > 0) {
                        mPhoto.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } else {
                        // A tall image higher than the DynamicView.dynamicHeight value less dip2px
                        // of 30 gets a ZoomPhotoImageView. With 2000 and 90 the limit is 1910, so
                        // a 4000 px tall image takes this branch. That view gets no tap handler.
                        if (imageHeight > DynamicView.dynamicHeight(PhotoViewActivity.this) - Utils.dip2px(PhotoViewActivity.this, 3F * 10)) {
                            ZoomPhotoImageView mPhoto2 = new ZoomPhotoImageView(getApplicationContext());
                            File imgFile = new File(pic.getImg_url());
                            Uri imgUri;
                            // A missing file falls back to the default drawable instead of an
                            // empty page.
                            if (imgFile.exists()) {
                                imgUri = Uri.fromFile(imgFile);
                            } else {
                                imgUri = FileUtils.getUriByResId(R.drawable.default_image);
                            }
                            mPhoto2.setImageURI(imgUri);
                            container.addView(mPhoto2);
                            mImageViews[position] = mPhoto2;
                            return mPhoto2;
                        }
                    }
                    File imgFile = new File(pic.getImg_url());
                    Uri imgUri;
                    if (imgFile.exists()) {
                        imgUri = Uri.fromFile(imgFile);
                    } else {
                        imgUri = FileUtils.getUriByResId(R.drawable.default_image);
                    }
                    mPhoto.setImageURI(imgUri);
                    container.addView(mPhoto);
                    mImageViews[position] = mPhoto;
                    // A tap slides the top bar in or out; visibility is switched right after the
                    // animation starts.
                    mPhoto.setOnClick(new ZoomPhotoView.ICoallBack() {
                        @Override
                        public void onClick() {
                            if (mPhotoTopRela.getVisibility() == View.VISIBLE) {
                                mPhotoTopRela.startAnimation(mHiddenAction);
                                mPhotoTopRela.setVisibility(View.GONE);
                            } else {
                                mPhotoTopRela.startAnimation(mShowAction);
                                mPhotoTopRela.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    return mPhoto;
                }
            } else {
                // Default mode, used for "套图", "单图" and any other title.
                ZoomImageView imageView = new ZoomImageView(getApplicationContext());
                imageView.setonClick(new ZoomImageView.ICoallBack() {
                    @Override
                    public void onClickButton(ZoomImageView imageView) {
                        // In "套图" mode this callback offers a sheet that cannot be cancelled and
                        // saves the page at inPosition; in the other modes it posts the full-size
                        // path to the code-content endpoint, answered under tag 732.
                        if (name.equals("套图")) {
                            new ActionSheetDialog(PhotoViewActivity.this).builder().setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    setLoadingDiaLog(true);
                                                    setLoadingContent("保存图片中");
                                                    new GetPictThread(inPosition).start();
                                                }
                                            })
                                    .show();
                        } else {
                            Map<String, String> map = new HashMap<>();
                            if (pic.getImg_url().contains(Utils.getHost())) {
                                map.put("path", Utils.getImageFileUrl(datas.get(inPosition).getImg_url()).replace("_thum", ""));
                            } else {
                                map.put("path", datas.get(inPosition).getImg_url().replace("_thum", ""));
                            }
                            HttpClientManager.getInstance().volleyStringRequest_POST("/mobileHandle/publicHandler.ashx?action=getcodecontent", 732,
                                    map, PhotoViewActivity.this);
                        }
                    }

                    @Override
                    public void onClick() {
                        if (mPhotoTopRela.getVisibility() == View.VISIBLE) {
                            mPhotoTopRela.startAnimation(mHiddenAction);
                            mPhotoTopRela.setVisibility(View.GONE);
                        } else {
                            mPhotoTopRela.startAnimation(mShowAction);
                            mPhotoTopRela.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mImageViews[position] = imageView;
                // Only the page equal to currentPosition loads here with the progress views; other
                // pages load when onPageSelected fires for them.
                if (position == currentPosition) {
                    if (pic.getImg_url().contains(Utils.getHost())) {
                        ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(Utils.getImageFileUrl(pic.getImg_url()).replace("_thum", ""),
                                mImageViews[position], proress_bar, mProgressCircle);
                    } else {
                        ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(pic.getImg_url().replace("_thum", ""),
                                mImageViews[position], proress_bar, mProgressCircle);
                    }
                }
                container.addView(imageView);
                return imageView;
            }
        }
    }

    /**
     * Slides the bar from one full own height above its place down into place over 300 ms.
     */
    private void showTranslate() {
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
    }

    /**
     * The reverse: from its place up by one full own height over 300 ms.
     */
    private void hideTranslate() {
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(300);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        switch (arg0) {
            case ViewPager.SCROLL_STATE_IDLE:
                // With 5 items on index 4, a drag that never settles reaches idle with isScrolled
                // false, so "单图" mode alerts that this is the last one; the same holds for index 0
                // and the first one.
                if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !isScrolled) {
                    if (name.equals("单图"))
                        DialogBox.alert(this, "已经是最后一张");
                } else if (mViewPager.getCurrentItem() == 0 && !isScrolled) {
                    if (name.equals("单图"))
                        DialogBox.alert(this, "已经是第一张");
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                isScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isScrolled = true;
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps both position fields, pic, the title and the 1-based counter in step with the
        // visible page.
        inPosition = arg0;
        currentPosition = arg0;
        pic = datas.get(arg0);
        name_txt.setText(pic.getTitle());
        posi_txt.setText((arg0 + 1) + "");
        // A page the pager has not built yet is skipped, and instantiateItem fills it later; built
        // pages reload with the progress views for the newly selected image.
        if (mImageViews[arg0] != null) {
            if (pic.getImg_url().contains(Utils.getHost())) {
                ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(Utils.getImageFileUrl(pic.getImg_url()).replace("_thum", ""),
                        mImageViews[arg0], proress_bar, mProgressCircle);
            } else {
                ImagerLoaderUtil.getInstance(getApplicationContext()).displayMyImage(pic.getImg_url().replace("_thum", ""), mImageViews[arg0],
                        proress_bar, mProgressCircle);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so message 291 from GetPictThread is handled
     * there; saveImageToGallery's result picks the success or failure alert.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291:
                    try {
                        bitmap = (Bitmap) (msg.obj);
                        // Success is shown only when the file was written.
                        if (saveImageToGallery(PhotoViewActivity.this, bitmap)) {
                            DialogBox.alert(PhotoViewActivity.this, "图片保存成功!");
                        } else {
                            DialogBox.alert(PhotoViewActivity.this, "图片保存失败!");
                        }
                        setLoadingDiaLog(false);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(PhotoViewActivity.this, "图片保存失败!");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Writes the bitmap as JPEG at quality 100 to DCIM under the app's SD root as <current
     * millis>.jpg, asks the media scanner to index it, then recycles it and returns true. A null
     * bitmap (which also shows a toast) or a failed write returns false.
     */
    private boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            ToastUtils.showShortToast(context, "图片获取失败");
            return false;
        }
        // mkdir creates only this last level, so the SD root must already exist.
        File appDir = new File(Utils.getSDRootPath(PhotoViewActivity.this), "DCIM");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Millisecond timestamp names keep successive saves apart.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The scan makes the new file visible to gallery apps; the completion callback is empty.
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        // Frees the pixels at once; onDestroy checks isRecycled on the same object held in bitmap,
        // so it is not recycled twice.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a bitmap that reached the handler but was not recycled by a successful save.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Utils.ImageViewRecycle(mImageViews);
    }
}
