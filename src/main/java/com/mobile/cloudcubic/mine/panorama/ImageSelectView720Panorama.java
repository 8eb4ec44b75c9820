/*
 * Runs a photo wall that collects images, short videos, files and 720 panorama entries into one
 * string list and shows them in a grid. A tap on the capture button either goes straight to an
 * onCamre listener or asks the server for the project's remaining panorama count. onSuccess or
 * onFailure then opens an action sheet whose items depend on that answer and on the panorama
 * prompt text. Sheet items start pickers and camera screens for result on the hosting Activity, so
 * that Activity has to pass its results to onActivityResult here, which rebuilds the list through
 * setResults. The host sets listeners, grid size, watermark and video flags through the setters.
 */
package com.mobile.cloudcubic.mine.panorama;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.chose_file.CloudFileManagerActivity;
import com.mobile.cloudcubic.continuitycamera.ContinuityCameraNewActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.mine.AboutUsActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.tencent.qcloud.tuikit.tuichat.classicui.component.camera.CameraActivity;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import com.tencent.qcloud.tuikit.tuichat.util.PermissionHelper;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import io.rong.imkit.model.FileInfo;

import java.util.ArrayList;
import java.util.HashSet;

/** 选择上传的照片墙
 */
public class ImageSelectView720Panorama extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, HttpManagerIn {

    /**
     * Kept from the constructor and cast to Activity wherever startActivityForResult or a
     * preferences write is needed, so those paths require the view to be built with an Activity
     * context.
     */
    Context mContext;

    private LinearLayout mImgLinear;
    private LinearLayout mPhotoLinear;
    private GridView mPhotoGridView;
    private ImageSelectView720Adapter mAdapter;
    private ImageView allImage;
    /**
     * The adapter holds this same list instance, so setResults refills it in place instead of
     * replacing it. Entries are file paths or URLs, or panorama records whose parts are joined by
     * the |p|a|n|o|r|a| separator.
     */
    private ArrayList<String> mResults = new ArrayList<String>();
    /**
     * Filled only by setVideoResults, which copies the caller's items in and then hands this list
     * to the adapter.
     */
    private ArrayList<FileProjectDynamic> mVideoResults = new ArrayList<FileProjectDynamic>();
    private int mChoseType; //为1时点击拍摄直接交给onCamre处理
    /**
     * Also used as the grid column count, as the denominator in every sheet title and to work out
     * the remaining slots for file upload.
     */
    private int mGridSum; //最大数量
    private int mPanoramaModule;
    private boolean isOpenVideo; //是否允许点击短视频
    /**
     * Passed unchanged as the isWaterMark extra to ContinuityCameraNewActivity.
     */
    private int isWaterMark; //是否带水印

    /**
     * click serves both the mChoseType 1 capture tap and every 从相册选择 sheet item; clickPanorama
     * runs from the panorama item when its title is not the purchase title.
     */
    public interface onCamre {
        void click();
        void clickPanorama();
    }

    /**
     * When set, this takes over continuous shooting and file upload from the built-in pickers on
     * every sheet.
     */
    public interface onContinuityCamre {
        /**
         * Called instead of launching ContinuityCameraNewActivity.
         */
        void clickContinuityCamre();
        /**
         * Called instead of the file picker, before the all-files access check that one sheet
         * makes.
         */
        void clickContinuityFile();
    }
    /**
     * When set, onItemClick uses the CameraUtils.picFind overload that takes this listener;
     * otherwise it uses the overload without it.
     */
    public interface onPicListChange {
        void change(ArrayList<String> pic);
    }

    /**
     * onClick calls this without a null check when mChoseType is 1, so that mode needs a listener
     * first; the sheet items check for null.
     */
    private onCamre onCamreClick;

    /**
     * May stay null; each sheet item that reads it falls back to the built-in picker then.
     */
    private onContinuityCamre onContinuityCamreClick;

    private onPicListChange onPicListChange;

    public void setOnCamerClick(onCamre listener) {
        this.onCamreClick = listener;
    }

    public void setOnContinuityCamerClick(onContinuityCamre listener) {
        this.onContinuityCamreClick = listener;
    }

    public void setonPicListChange(onPicListChange listener) {
        this.onPicListChange = listener;
    }

    /**
     * Each of the three constructors stores the context and calls init; fields the setters control
     * keep their defaults (0, false, null) until the host calls them.
     */
    public ImageSelectView720Panorama(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageSelectView720Panorama(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageSelectView720Panorama(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates all_image_select into this view so the lookups below find its children; every
     * setter that touches the grid or button relies on this having run.
     */
    private void init() {

        inflate(mContext, R.layout.all_image_select, this);
        mImgLinear = (LinearLayout) findViewById(R.id.img_linear);
        allImage = (ImageView) findViewById(R.id.pai_photo);
        mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
        mPhotoGridView = (GridView) findViewById(R.id.photo_grid_view);

        allImage.setOnClickListener(this);

        // The adapter wraps mResults itself rather than a copy, which is how setResults updates
        // the grid just by editing that list and calling notifyDataSetChanged.
        mAdapter = new ImageSelectView720Adapter(mContext, mResults, R.layout.mine_panorama_imageselectview720panorama_item);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pai_photo: { //拍摄
                // With type 1 the count query is skipped and no sheet appears; the listener
                // decides what happens.
                if (mChoseType == 1) {
                    onCamreClick.click();
                } else {
                    // Sends a GET for the remaining panorama count of the project id stored in
                    // preferences. The reply goes to onSuccess or onFailure on this view with
                    // request code 357. An exception while building the request is only printed,
                    // and no sheet appears.
                    try {
                        //查询全景剩余次数
                        HttpClientManager.getInstance().volleyRequest_GET("/mobileHandle/overallview/overallview.ashx?action=count&projectid="
                                + SharePreferencesUtils.getBasePreferencesInteger(mContext, "ProjectId"),357,this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //条转到大图中
        if (allImage.getVisibility() == GONE) { //点击小图片,进入全屏查看
            // Wraps each string as a FileProjectDynamic with only url set, so the viewer gets the
            // whole list and opens at the tapped position.
            ArrayList<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
            for(int i=0;i<mResults.size();i++){
                FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                fileProjectDynamic.url = mResults.get(i);
                list.add(fileProjectDynamic);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(list, position, "签到详情");
        } else {
            //判断当前迭代的这个值是否含有全景的标记
            if (mResults.get(position).contains("isPanorama")) {
                // The regex matches the literal |p|a|n|o|r|a| separator. A record built in
                // onActivityResult as isPanorama, sep, thumb, sep, vr, sep, name splits into
                // [isPanorama, thumb, vr, name], so index 2 is the VR path and index 3 the title.
                String[] result = mResults.get(position).split("[|]p[|]a[|]n[|]o[|]r[|]a[|]");
                // Any other count of parts, such as a name that itself holds the separator, makes
                // the tap do nothing.
                if (result.length == 4) {
                    Intent intent = new Intent(mContext, Make720FindWebViewNewActivity.class);
                    intent.putExtra("path", result[2]);
                    intent.putExtra("title", result[3]);
                    mContext.startActivity(intent);
                }
            } else {
                //查看大图
                if (onPicListChange != null) {
                    // Both picFind overloads receive the live list and the adapter, not copies.
                    CameraUtils.picFind(mContext, mResults, position, mAdapter, onPicListChange);
                } else {
                    CameraUtils.picFind(mContext, mResults, position, mAdapter);
                }
            }
        }

    }

    /**
     * Returns the live list. Passing it straight back to setResults would clear it before copying
     * and leave it empty, so callers build a new list first, as onActivityResult does.
     */
    public ArrayList<String> getResults() {
        return this.mResults;
    }

    public ArrayList<FileProjectDynamic> getVideoResults() {
        return this.mVideoResults;
    }

    /**
     * Clears and refills the list the adapter already holds, then notifies it. The argument must
     * be a different list from mResults.
     */
    public void setResults(ArrayList<String> results) {
        this.mResults.clear();
        for (int i = 0; i < results.size(); i++) {
            this.mResults.add(results.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies each item into mVideoResults and gives that field to the adapter; unlike setResults,
     * this method makes no notifyDataSetChanged call itself.
     */
    public void setVideoResults(ArrayList<FileProjectDynamic> results) {
        this.mVideoResults.clear();
        for (int i = 0; i < results.size(); i++) {
            FileProjectDynamic fileProjectDynamic = results.get(i);
            this.mVideoResults.add(fileProjectDynamic);
        }
        mAdapter.setVideoResults(mVideoResults);
    }

    public void setRefreshResults() {
        // Builds a new adapter over the same mResults and keeps it in mAdapter, so later
        // setResults and setVideoResults calls reach the adapter the grid shows.
        mAdapter = new ImageSelectView720Adapter(mContext, mResults, R.layout.mine_panorama_imageselectview720panorama_item);
        // Needed because the new adapter is not attached to the grid until this call.
        mPhotoGridView.setAdapter(mAdapter);
    }

    /**
     * Sets columns and fixed size together. With density 2.0 and num 3, dip2px(100) is 200, so
     * width is 600 px, and height is (int)(97 × 2.0 + 0.5) = 194 px.
     */
    public void setGridNum(int num) {
        this.mGridSum = num;
        mPhotoGridView.setNumColumns(num);
        // The cast works only while the grid's parent gives it LinearLayout.LayoutParams; any
        // other parent type makes it throw.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mPhotoGridView.getLayoutParams();
        layoutParams.width = dip2px(mContext, 100) * num;
        layoutParams.height = dip2px(mContext, 97);
        mPhotoGridView.setLayoutParams(layoutParams);
    }

    /**
     * Only the value 1 changes behaviour, in onClick.
     */
    public void setChoiseType(int type) {
        this.mChoseType = type;
    }

    public void setModuleType(int type) {
        this.mPanoramaModule = type;
    }

    public void setWaterMark(int type) {
        this.isWaterMark = type;
    }

    //是否可录制小视频
    public void setOpenVideo(boolean is) {
        // Read in onSuccess as the starting state of the 录制小视频 item.
        this.isOpenVideo = is;
    }

    /**
     * Picks the sheet in onSuccess. Non-null and without 全景 gives the sheet with no panorama item;
     * null or containing 全景 gives the one with it. It also starts the panorama item title when the
     * stored count is positive.
     */
    private String panoramaName;
    //设置全景的提示
    public void setPanoramaStr(String name){
        this.panoramaName = name;
    }

    /**
     * id is a colour resource id, resolved through getResources().getColor; the linear layout is
     * also reset to match_parent by wrap_content.
     */
    public void clearStyle(int id) {
        DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, mImgLinear);
        mImgLinear.setBackgroundColor(getResources().getColor(id));
    }

    public void clearMargin() {
        // Zeroes the outer margins of mImgLinear; clearWithinMargin below sets margins on
        // photo_rela instead.
        DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
    }

    public void clearWithinMargin(int left, int top, int right, int buttom) {
        DynamicView.dynamicMarginLinear(left, top, right, buttom, findViewById(R.id.photo_rela));
    }
    
    //隐藏拍摄按钮，点击图片改为全屏查看
    public void setClientUrlStyle() {
    	// Once GONE, onItemClick sends every tap to the full-screen viewer, panorama records
    	// included.
    	allImage.setVisibility(GONE);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 97 dp gives 145.5 + 0.5 = 146.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Handles only request code 357, the count query from onClick.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        if (requestCode == 357) {
            JSONObject json = Utils.jsonIsTrue(result);
            // Only status 200 refreshes the stored count; any other status falls to the sheet
            // built from the count saved earlier.
            if (json.getIntValue("status") == 200) {
                JSONObject countObject = JSON.parseObject(json.getString("data"));
                int mCount = countObject.getIntValue("Count");
                // Written before it is read back below, so the title always reflects this reply;
                // the Activity cast needs an Activity context.
                SharePreferencesUtils.setBasePreferencesInteger((Activity) mContext, "permission_params_panoramamakecount",mCount);

                // Defaults to the purchase title in orange, which stays when the count is 0 or
                // less.
                String titleStr = "购买全景次数";
                ActionSheetDialog.SheetItemColor color = ActionSheetDialog.SheetItemColor.Orange;
                try {
                    String panoramaRuleStr = panoramaName;
                    //当次数大于0，显示剩余次数
                    if (SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_panoramamakecount") > 0) {
                        // With panoramaName 制作全景 and a count of 3, the title becomes 制作全景（剩余3次）
                        // and the colour turns blue.
                        titleStr = panoramaRuleStr+"（剩余"+SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_panoramamakecount")+"次）";
                        color = ActionSheetDialog.SheetItemColor.Blue;
                    }
                } catch (Exception e) {
                    // If anything above throws, the title falls back to the bare panoramaName in
                    // blue.
                    titleStr = panoramaName;
                    e.printStackTrace();
                    color = ActionSheetDialog.SheetItemColor.Blue;
                }

                // A local copy, so a .mp4 entry disables the item for this sheet only and the
                // isOpenVideo setting is left as it was.
                boolean isOpenVideo1 = isOpenVideo;
                int videoSize = 0;
                for (int i=0;i<mResults.size();i++){
                    if (mResults.get(i).contains(".mp4")){
                        videoSize++;
                    }
                }
                // The video item is disabled when any entry contains ".mp4". With zero, the
                // isOpenVideo setting stands.
                if (videoSize>=1){
                    isOpenVideo1 = false;
                }

                // This branch adds no panorama item: the sheet offers continuous shots, video,
                // album and file upload.
                if (panoramaName != null && !panoramaName.contains("全景")) {
                    // The title shows current count over limit, for example [4/9].
                    new ActionSheetDialog(mContext).builder()
                            .setTitle("选择照片来源["+mResults.size()+"/"+mGridSum+"]")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (onContinuityCamreClick != null) {
                                        onContinuityCamreClick.clickContinuityCamre();
                                        return;
                                    }
                                    Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                                    //最大可选数量
                                    intent.putExtra("selector_max_image_number", mGridSum);
                                    // The minimum size extra is a fixed value, independent of any
                                    // setter.
                                    intent.putExtra("selector_min_image_size", 100000);
                                    //是否显示拍摄图片
                                    intent.putExtra("selector_show_camera", true);
                                    //默认选择
                                    intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                                    // The picker returns with request code 732, and
                                    // onActivityResult replaces the whole list with its
                                    // selector_results.
                                    intent.putExtra("isWaterMark", isWaterMark);
                                    ((Activity) mContext).startActivityForResult(intent, 732);
                                }
                            })
                            .addSheetItem("录制小视频", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    // The dialog cannot be cancelled and has only a positive
                                    // button. That button chains two permission requests, and the
                                    // camera opens only when both are granted. The isOpenVideo1
                                    // flag passed after this listener decides whether the item is
                                    // enabled.
                                    new AlertDialog(mContext).builder().setTitle("应用权限").setMsg("使用录制小视频需获取相机权限进行录制以及获取麦克风权限用以录制音频").setCancelable(false)
                                            .setPositiveButton("获取权限", v ->
                                                    PermissionHelper.requestPermission(
                                                            2,
                                                            new PermissionHelper.PermissionCallback() {
                                                                @Override
                                                                public void onGranted() {
                                                                    //申请录制权限
                                                                    PermissionHelper.requestPermission(
                                                                            1,
                                                                            new PermissionHelper.PermissionCallback() {
                                                                                @Override
                                                                                public void onGranted() {
                                                                                    // Caps recording time at 10 before launching; the
                                                                                    // request code 1012 has no branch in
                                                                                    // onActivityResult below.
                                                                                    TUIChatConfigs.getConfigs().getGeneralConfig().setVideoRecordMaxTime(10);
                                                                                    final Intent intent = new Intent(mContext, CameraActivity.class);
                                                                                    intent.putExtra("camera_type", 258);
                                                                                    intent.putExtra("isChosePhoto", 1);
                                                                                    ((Activity) mContext).startActivityForResult(intent, 1012);
                                                                                }

                                                                                @Override
                                                                                public void onDenied() {
                                                                                    // A denial only logs; the user sees no message.
                                                                                    TUIChatLog.i("MainActivity", "startVideoRecord checkPermission failed");
                                                                                }
                                                                            }
                                                                    );
                                                                }
                                                                @Override
                                                                public void onDenied() {
                                                                    TUIChatLog.i("MainActivity", "startVideoRecord checkPermission failed");
                                                                }
                                                            })
                                            ).show();

                                }
                            }, isOpenVideo1)
                            .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Unlike onClick, this checks for null, so a missing listener
                                    // makes the item do nothing.
                                    if (onCamreClick != null) {
                                        onCamreClick.click();
                                    }
                                }
                            }).addSheetItem("选择文件上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Without the hook, CloudFileManagerActivity opens with selectSize =
                            // mGridSum minus mResults.size(), for example 9 - 4 = 5, and its
                            // result comes back under request code 1 to be appended. This sheet
                            // makes no all-files access check.
                            if (onContinuityCamreClick != null) {
                                onContinuityCamreClick.clickContinuityFile();
                                return;
                            }
                            //网盘文件选择（公共选择）公共选择文件和图片
                            Intent intent = new Intent(mContext, CloudFileManagerActivity.class);
                            //可以选择的文件还剩个数
                            intent.putExtra("selectSize", mGridSum - mResults.size());
                            ((Activity) mContext).startActivityForResult(intent, 1);
                        }
                    })
                            .show();
                } else {
                    //供点击回调使用的不可变副本
                    String panoramaNameS = titleStr;
                    // Same first four items as the other sheet, plus a fifth panorama item whose
                    // title and colour were chosen above.
                    new ActionSheetDialog(mContext).builder()
                            .setTitle("选择照片来源["+mResults.size()+"/"+mGridSum+"]")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Same hook and picker setup as in the first sheet.
                                    if (onContinuityCamreClick != null) {
                                        onContinuityCamreClick.clickContinuityCamre();
                                        return;
                                    }
                                    Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                                    //最大可选数量
                                    intent.putExtra("selector_max_image_number", mGridSum);
                                    intent.putExtra("selector_min_image_size", 100000);
                                    //是否显示拍摄图片
                                    intent.putExtra("selector_show_camera", true);
                                    //默认选择
                                    intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                                    intent.putExtra("isWaterMark", isWaterMark);
                                    ((Activity) mContext).startActivityForResult(intent, 732);
                                }
                            })
                            .addSheetItem("录制小视频", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {

                                    // Same permission chain as in the first sheet.
                                    new AlertDialog(mContext).builder().setTitle("应用权限").setMsg("使用录制小视频需获取相机权限进行录制以及获取麦克风权限用以录制音频").setCancelable(false)
                                            .setPositiveButton("获取权限", v ->
                                                    PermissionHelper.requestPermission(
                                                            2,
                                                            new PermissionHelper.PermissionCallback() {
                                                                @Override
                                                                public void onGranted() {
                                                                    //申请录制权限
                                                                    PermissionHelper.requestPermission(
                                                                            1,
                                                                            new PermissionHelper.PermissionCallback() {
                                                                                @Override
                                                                                public void onGranted() {
                                                                                    TUIChatConfigs.getConfigs().getGeneralConfig().setVideoRecordMaxTime(10);
                                                                                    final Intent intent = new Intent(mContext, CameraActivity.class);
                                                                                    intent.putExtra("camera_type", 258);
                                                                                    intent.putExtra("isChosePhoto", 1);
                                                                                    ((Activity) mContext).startActivityForResult(intent, 1012);
                                                                                }

                                                                                @Override
                                                                                public void onDenied() {
                                                                                    TUIChatLog.i("MainActivity", "startVideoRecord checkPermission failed");
                                                                                }
                                                                            }
                                                                    );
                                                                }
                                                                @Override
                                                                public void onDenied() {
                                                                    TUIChatLog.i("MainActivity", "startVideoRecord checkPermission failed");
                                                                }
                                                            })
                                            ).show();

                                }
                            }, isOpenVideo1)
                            .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Null-checked, so a missing listener leaves the item inert.
                                    if (onCamreClick != null) {
                                        onCamreClick.click();
                                    }
                                }
                            }).addSheetItem("选择文件上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The hook runs before any storage check.
                            if (onContinuityCamreClick != null) {
                                onContinuityCamreClick.clickContinuityFile();
                                return;
                            }
                            // From Android 11 on, the picker opens only when all-files access is
                            // already granted; otherwise this dialog is shown and the picker is
                            // not opened on this tap.
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                                new androidx.appcompat.app.AlertDialog.Builder(mContext).setTitle("使用本地文件查看").setMessage("前往应用设置打开权限管理，找到示例应用开启所有文件访问权限").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the system page for this package's all-files
                                        // access with request code 100, which onActivityResult
                                        // does not handle, so the user must tap the item again
                                        // after granting.
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        Uri uri = Uri.parse("package:" + mContext.getPackageName());
                                        intent.setData(uri);
                                        ((Activity)mContext).startActivityForResult(intent,100);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Declining shows a toast and does nothing else.
                                        ToastUtils.showShortCenterToast(mContext, "获取权限失败，查看本地文件功能将无法使用");
                                    }
                                }).create().show();
                            } else {
                                //网盘文件选择（公共选择）公共选择文件和图片
                                Intent intent = new Intent(mContext, CloudFileManagerActivity.class);
                                //可以选择的文件还剩个数
                                intent.putExtra("selectSize", mGridSum - mResults.size());
                                ((Activity) mContext).startActivityForResult(intent, 1);
                            }
                        }
                    })
                            .addSheetItem(panoramaNameS, color, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // A title still holding the purchase text, that is a count of
                                    // 0 or less with no exception, opens the recharge screen
                                    // instead of the panorama listener.
                                    if (panoramaNameS.contains("购买全景次数")){
                                        mContext.startActivity(new Intent(mContext, PanoramaRechargeActivity.class));
                                        return;
                                    }
                                    if (onCamreClick!=null){
                                        // Reached only with a positive count or after the fallback
                                        // in the catch block.
                                        onCamreClick.clickPanorama();
                                    }
                                }
                            })
                            .show();
                }
            } else {
                //查询未成功时按本地保存的次数显示
                String titleStr = "购买全景次数";
                // Same title rules as above, but using the count an earlier successful query
                // stored.
                ActionSheetDialog.SheetItemColor color = ActionSheetDialog.SheetItemColor.Orange;
                try {
                    String panoramaRuleStr = panoramaName;
                    if (SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_panoramamakecount") > 0) {
                        titleStr = panoramaRuleStr+"（剩余"+SharePreferencesUtils.getBasePreferencesInteger(mContext, "permission_params_panoramamakecount")+"次）";
                        color = ActionSheetDialog.SheetItemColor.Blue;
                    }
                } catch (Exception e) {
                    titleStr = panoramaName;
                    e.printStackTrace();
                    color = ActionSheetDialog.SheetItemColor.Blue;
                }

                String panoramaNameS = titleStr;
                // Only three items here: continuous shots, album and the panorama item, with no
                // video or file upload.
                new ActionSheetDialog(mContext).builder()
                        .setTitle("选择照片来源["+mResults.size()+"/"+mGridSum+"]")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (onContinuityCamreClick != null) {
                                    onContinuityCamreClick.clickContinuityCamre();
                                    return;
                                }
                                Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                                //最大可选数量
                                intent.putExtra("selector_max_image_number", mGridSum);
                                intent.putExtra("selector_min_image_size", 100000);
                                //是否显示拍摄图片
                                intent.putExtra("selector_show_camera", true);
                                //默认选择
                                intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                                intent.putExtra("isWaterMark", isWaterMark);
                                ((Activity) mContext).startActivityForResult(intent, 732);
                            }
                        })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (onCamreClick != null) {
                                    onCamreClick.click();
                                }
                            }
                        })
                        .addSheetItem(panoramaNameS, color, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Same purchase check as on the success sheet.
                                if (panoramaNameS.contains("购买全景次数")){
                                    mContext.startActivity(new Intent(mContext, PanoramaRechargeActivity.class));
                                    return;
                                }
                                if (onCamreClick!=null){
                                    onCamreClick.clickPanorama();
                                }
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Called for any failed request from this view, whatever the request code.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        // Skips the sheet when the view has no context.
        if (mContext != null) {
            try {
                // A two-item sheet with no panorama, video or file option, since the count is
                // unknown.
                new ActionSheetDialog(mContext).builder()
                        .setTitle("选择照片来源["+mResults.size()+"/"+mGridSum+"]")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("连续拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // As on the success sheets, a registered onContinuityCamre hook
                                // takes over continuous shooting.
                                if (onContinuityCamreClick != null) {
                                    onContinuityCamreClick.clickContinuityCamre();
                                    return;
                                }
                                Intent intent = new Intent(mContext, ContinuityCameraNewActivity.class);
                                //最大可选数量
                                intent.putExtra("selector_max_image_number", mGridSum);
                                intent.putExtra("selector_min_image_size", 100000);
                                //是否显示拍摄图片
                                intent.putExtra("selector_show_camera", true);
                                //默认选择
                                intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                                intent.putExtra("isWaterMark", isWaterMark);
                                ((Activity) mContext).startActivityForResult(intent, 732);
                            }
                        })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (onCamreClick != null) {
                                    onCamreClick.click();
                                }
                            }
                        })
                        .show();
            } catch (Exception e) {
                // An exception while building or showing the sheet is printed and swallowed, so
                // the user then sees nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * The mContext parameter shadows the field, so getPath below uses the Activity passed in. The
     * host must call this with its own results, since each branch here answers a request started
     * by this view's sheets.
     */
    public void onActivityResult(Activity mContext, int requestCode,int resultCode, Intent data) {
        // Both the request code and the result code must match for a new panorama record.
        if (requestCode == 4691 && resultCode == 5682) {
            ArrayList<String> addAffixArr = new ArrayList<String>();
            // Joins thumbnail, VR path and name with the separator that onItemClick splits on. For
            // example thumb t.jpg, VR v.html, name A gives four parts, so the record stays
            // openable.
            addAffixArr.add(0,"isPanorama|p|a|n|o|r|a|"+data.getStringExtra("_thumPath")+"|p|a|n|o|r|a|"+data.getStringExtra("_VRPath")+"|p|a|n|o|r|a|"+data.getStringExtra("panoramaName"));
            // The new panorama goes first and the existing entries follow in their old order; a
            // fresh list is used because setResults clears mResults first.
            for (int i=0;i<getResults().size();i++){
                addAffixArr.add(getResults().get(i));
            }
            setResults(addAffixArr);
        } else if (requestCode == 732) {
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the whole list rather than appending, so the picker's result must
                // already include any earlier choices it was given.
                ArrayList<String> list = data.getStringArrayListExtra("selector_results");
                //设置图片
                setResults(list);
            }
        } else {
            /** 返回存储的文件集合*/
            if (requestCode == 1) {
                // Existing entries are copied first, so new files are appended after them.
                if (resultCode == Activity.RESULT_OK) {
                    // 接收到选择本地的文件集合
                    HashSet<FileInfo> sendLocals = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                    // 遍历，得到以前结果集
                    ArrayList<String> addAffixArr = new ArrayList<String>();
                    for (int i = 0;i<getResults().size();i++){
                        addAffixArr.add(getResults().get(i));
                    }

                    // A HashSet has no defined order, so files picked together may be appended in
                    // any order.
                    for (Object object : sendLocals) {
                        FileInfo localMediaInfo = (FileInfo) object;
                        String url = "file://" + localMediaInfo.getFilePath();
                        Uri uri = Uri.parse(url);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // On KitKat and later the stored string is whatever
                            // AboutUsActivity.getPath returns for the URI.
                            url = AboutUsActivity.getPath(mContext, uri);
                        } else {// 4.4以下系统调用方法
                            url = uri.getPath();
                        }
                        addAffixArr.add(url);
                    }
                    // The merged list can grow past mGridSum; nothing here trims it.
                    setResults(addAffixArr);
                }
            }
        }
    }
}
