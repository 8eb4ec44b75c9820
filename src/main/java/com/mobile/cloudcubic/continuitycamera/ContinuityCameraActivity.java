/*
 * Runs a full-screen burst-capture screen on the legacy android.hardware.Camera API. Each shutter
 * press saves one JPEG to a temp file, mirrored for the front camera or optionally stamped with a
 * multi-line watermark for the back camera, and appends its path to gallPics, which feeds the
 * thumbnail strip and the 完成(n) counter. When the intent carries a "many" list, shots are split
 * into titled groups kept in allGallPics, and the previous/next arrows save the current group and
 * load another one into the same gallPics list. Tapping a thumbnail releases the camera and shows
 * that image in previewIv with a delete button, and the shutter button returns to live preview. An
 * orientation listener and a handler keep the JPEG rotation and the turned toolbar icons in step
 * with how the phone is held, and 完成 hands the paths back before finish() turns off the torch and
 * releases the camera.
 */
package com.mobile.cloudcubic.continuitycamera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.continuitycamera.utils.CameraSave;
import com.mobile.cloudcubic.continuitycamera.utils.MatrixUtils;
import com.mobile.cloudcubic.continuitycamera.utils.ZoomFrescoView;
import com.mobile.cloudcubic.home.entity.ManyCamera;
import com.mobile.cloudcubic.home.scanup.CameraPreview;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.AngleTextView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.DraweeUtils;
import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 连拍模式:这个activity用于拍摄多张照片
 */
public class ContinuityCameraActivity extends Activity implements View.OnClickListener, Camera.PictureCallback {
    /**
     * Log tag for the debug lines in onPictureTaken and openCamera; the handler logs under its own
     * literal tag.
     */
    private static final String TAG = "ContinuityCameraActivity";

    /**
     * Null whenever the camera is released: openCamera opens one only when this is null, and
     * stopCamera releases it and resets it to null.
     */
    private android.hardware.Camera mCamera;
    /**
     * Preview view bound to mCamera, rebuilt on every open; its surface callbacks switch the
     * orientation listener on and off.
     */
    private CameraPreview mPreview;

    /**
     * 标志当前摄像头是不是打开的标志。默认为非打开
     */
    private boolean cameraStatus = false;
    /**
     * 设置需要拍摄图片的个数
     */
    private int imageSelectSum;
    /**
     * 摄像头id(0:后置,1:前置)
     */
    private int mCameraId = 0;
    /**
     * 是否水印
     */
    private int isWaterMark;
    /**
     * 用于设置闪光灯的开启和关闭
     * <p>
     * 代表关闭状态的常量：Parameters.FLASH_MODE_OFF
     * 代表开启状态的常量：Parameters.FLASH_MODE_TORCH
     * 代表自动状态的常量：Parameters.FLASH_MODE_AUTO
     * 代表红眼状态的常量：Parameters.FLASH_MODE_RED_EYE
     */
    private String isOpenFlashMode = Camera.Parameters.FLASH_MODE_OFF;

    /**
     * 需要的控件
     */
    private FrameLayout mCameralayout;
    /**
     * Shutter button; its image becomes icon_preview_camera_n while a stored picture is viewed and
     * goes back to icon_photo_shooting_n when live preview returns.
     */
    private ImageView tackPictureIv;
    /**
     * Full-size viewer whose visibility doubles as the mode flag: VISIBLE means a stored picture
     * is shown and the camera is released, GONE means live preview; onResume and the shutter both
     * test it.
     */
    private ZoomFrescoView previewIv;
    /**
     * Container of the thumbnail strip; it is shown once the current group has at least one
     * picture and hidden when it has none.
     */
    private LinearLayout picLinear;//显示照片列表控件
    private RecyclerView recyclerPicture;
    /**
     * Built over gallPics; every change to that list below is followed by notifyDataSetChanged.
     */
    private ContinuityCameraPicAdapter mAdapter;//适配器
    // 图库id(保存图片时需用)
    private ArrayList<Integer> mTempId;
    //分组标题
    private ArrayList<String> mTitle = new ArrayList<String>();
    //总显示图片集合
    private ArrayList<ArrayList<String>> allGallPics = new ArrayList<ArrayList<String>>();
    //图片集合
    private ArrayList<String> gallPics = new ArrayList<String>();
    //位置
    private int position;
    /**
     * Read from preferences in onCreate; when no width is stored, both values are derived from
     * DynamicView sizes instead.
     */
    private double zoomWidth;
    private double zoomHeight;
    /**
     * Display size in pixels, captured once in onCreate and compared with camera sizes in
     * openCamera and getBestCameraResolution.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * 电话方向监听
     */
    private OrientationEventListener mOrientationListener;

    /**
     * Network URLs from the initial selection are kept out of gallPics but still count against the
     * allowance, so the shutter permits only imageSelectSum - pathSum local shots.
     */
    private int pathSum;//已有的网络图片数量
    /**
     * Index of the thumbnail last tapped; the delete button removes this entry or the one before
     * it.
     */
    private int picPosition;//点击缩略图时当前显示的哪一个

    /**
     * Either 0 (portrait) or 270 (phone turned to landscape); the orientation listener compares
     * against it so each rotation is sent and animated once per change.
     */
    private int isRotate = 0;//当前界面的旋转角度

    /*操作栏*/
    private Button mAllBackBtn;
    /**
     * Torch toggle; clicks go through setIsOpenFlashMode.
     */
    private Button mAllOperation1Btn;
    /**
     * Front/back switch; it also leaves the picture viewer.
     */
    private Button mAllOperationBtn;
    /**
     * Group title; an AngleTextView, so viewRotate can draw it at 90 degrees.
     */
    private AngleTextView mAllTitleNameTx;
    private TextView mCompleteTx;
    /**
     * Row holding the group title; hidden in initView when no groups were passed.
     */
    private LinearLayout mSingleLinear;
    private View mAllBackView;
    /**
     * Icon holders for the torch and switch buttons; viewRotate animates these views rather than
     * the buttons.
     */
    private View mAllOperation1View;
    private View mAllOperationView;
    /**
     * Delete button for the viewed picture; visible only while previewIv is.
     */
    private View mDeleteView;
    /*左右上一张下一张*/
    private View mPreviousView;
    /**
     * Previous and next arrows that step between groups; hidden while a picture is viewed or when
     * the title is toggled off.
     */
    private View mNextView;
    /*话术*/
    private LinearLayout mSpeechTechniqueLinear;
    /**
     * Icon inside speech_technique_linear whose background flips between the hide and display
     * images as the title is toggled.
     */
    private View mSpeechTechniqueView;

    /**
     * Reads the intent extras and stored preferences, builds the group and picture lists, wires
     * the views, then starts the orientation listener and asks for any missing runtime
     * permissions; the camera itself is opened later by onResume or by the permission callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.continuitycamera_continutitycamera_activity);

        // Registers this screen with the application-wide activity list kept by SysApplication.
        SysApplication.getInstance().addActivity(this);


        //获取图片的数量
        imageSelectSum = getIntent().getIntExtra("selector_max_image_number", 9);
        // isWaterMark 0 means shots are saved without a watermark; position is the index of the
        // group shown first.
        isWaterMark = getIntent().getIntExtra("isWaterMark", 0);
        position = getIntent().getIntExtra("position", 0);

        // A stored 0 means nothing was saved, so 630 and 910 act as "not set" markers for the
        // check just below.
        zoomWidth = SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this, "continuephotowidth") == 0 ? 630 : SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this, "continuephotowidth");
        zoomHeight = SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this, "continuephotoheight") == 0 ? 910 : SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this, "continuephotoheight");
        // Only the width is tested, so a stored width of exactly 630 is also replaced. Example: if
        // dynamicWidth returns 1080, the width becomes 1080 / 1.5 = 720.
        if (zoomWidth == 630) {//本地没有，应取当前手机宽高
            this.zoomWidth = DynamicView.dynamicWidth(ContinuityCameraActivity.this) / 1.5;
            this.zoomHeight = DynamicView.dynamicHeight(ContinuityCameraActivity.this) / 2.1;
        }
        // The stored flag overrides the intent: a value of 1 forces burst shots to be saved
        // without a watermark.
        if (SharePreferencesUtils.getBasePreferencesInteger(ContinuityCameraActivity.this, "continuephoto") == 1) {//为1时连拍不加水印
            isWaterMark = 0;
        }

        // Each ManyCamera becomes one group: its id, title and picture list are appended at the
        // same index of mTempId, mTitle and allGallPics, so the three lists stay parallel and
        // position indexes all of them.
        mTempId = new ArrayList<Integer>();
        ArrayList<ManyCamera> allCamera = (ArrayList<ManyCamera>) getIntent().getSerializableExtra("many");
        if (allCamera == null) {
            allCamera = new ArrayList<>();
        }
        for (int i = 0; i < allCamera.size(); i++) {
            mTempId.add(Integer.valueOf(allCamera.get(i).id));
            mTitle.add(allCamera.get(i).title);
            allGallPics.add(allCamera.get(i).pic);
        }
        // Initial selection: local paths go into gallPics, and entries that
        // Utils.mIncluteDomainUrl recognises are only counted into pathSum. Example: with 9
        // allowed, 2 URLs and 3 local files, 4 more shots can be taken.
        ArrayList<String> subFiles = getIntent().getStringArrayListExtra("selector_initial_selected_list");
        for (int i = 0; i < subFiles.size(); i++) {
            //网络地址的图片不加入列表，只计数
            if (!Utils.mIncluteDomainUrl(subFiles.get(i))) {
                gallPics.add(subFiles.get(i));
            } else {
                pathSum++;
            }
        }

        // The screen size is read before initView and before any camera is opened, because
        // openCamera compares preview sizes with it.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Runs after the group lists are filled, because initView hides the group controls when
        // mTitle is empty and shows the strip when gallPics is not empty.
        initView();

        // In group mode, the initial selection is replaced by the elements of the chosen group's
        // list; an out-of-range position throws here, is logged, and leaves the title unset.
        try {
            if (mTitle.size() > 0) {
                mAllTitleNameTx.setText(mTitle.get(position));
                gallPics.clear();
                gallPics.addAll(allGallPics.get(position) == null ? new ArrayList<String>() : allGallPics.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The counter shows the size of the current group only, not the total across groups.
        mCompleteTx.setText("完成(" + gallPics.size() + ")");

        // Rounds the sensor angle to the nearest multiple of 90 and reacts only to upright (0 or
        // 360) and to 270; 90 and 180 fall into the empty branch, so the UI switches only between
        // portrait and one landscape direction.
        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;  //手机平放时，检测不到有效的角度
                //逻辑代码实现
                orientation = (orientation + 45) / 90 * 90;
                if (orientation > 350 || orientation < 10) {
                    // Repeated callbacks at the same angle return here, so the rotation message
                    // and the animation are not sent again.
                    if (isRotate == 0) {
                        return;
                    }
                    // The handler turns the device angle into the camera's JPEG rotation;
                    // viewRotate then turns the icons to match.
                    Message msg = new Message();
                    msg.obj = 0;
                    handler.sendMessage(msg);
                    viewRotate(0);
                } else if ((orientation > 80 && orientation < 100) || (orientation > 170 && orientation < 190)) {
                } else if ((orientation > 260 && orientation < 280)) {
                    if (isRotate == 270) {
                        return;
                    }
                    Message msg = new Message();
                    msg.obj = 270;
                    handler.sendMessage(msg);
                    viewRotate(270);
                }
            }
        };

        // On a device that cannot report orientation, the listener is left off here.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        // Seeds the handler with portrait; while mCamera is still null the handler only reads the
        // camera info and changes nothing.
        Message msg = new Message();
        msg.obj = 0;
        handler.sendMessage(msg);

        /**
         * 6.0权限适配
         */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            PermissionUtils.requestCustomerMultiPermissions(ContinuityCameraActivity.this, permissions.toArray(new String[permissions.size()]), mPermissionGrant);
        }
    }

    /**
     * 拍照角度变换(主动+view形变)
     */
    private void viewRotate(int orientation) {
        // Stores the new angle, then animates each toolbar icon between 0 and 90 degrees over 300
        // ms with fillAfter so it stays turned; the delete and title-toggle views are animated
        // only when visible, and the title text is redrawn at the matching angle and resized.
        isRotate = orientation;
        // A phone turned to 270 makes the icons turn 90 degrees; any other value turns them back
        // from 90 to 0.
        if (orientation == 270) {
            // The two toolbar icons share this one animation instance, while the delete button,
            // the title toggle and the counter each get their own instance below.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            mAllOperation1View.startAnimation(rotateAnimation);
            mAllOperationView.startAnimation(rotateAnimation);
            if (mDeleteView.getVisibility() == View.VISIBLE) {
                RotateAnimation deleteAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                deleteAnimation.setFillAfter(true);
                deleteAnimation.setDuration(300);
                mDeleteView.startAnimation(deleteAnimation);
            }
            if (mSpeechTechniqueLinear.getVisibility() == View.VISIBLE) {
                RotateAnimation rotateAnimation1 = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation1.setFillAfter(true);
                rotateAnimation1.setDuration(300);
                mSpeechTechniqueLinear.startAnimation(rotateAnimation1);
            }
            RotateAnimation animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            mCompleteTx.startAnimation(animation);
            mAllTitleNameTx.setDegrees(90);
            // In landscape the title is sized to the dynamic width minus 30 dp by a height from
            // Utils.getUISize(0.65); in portrait it gets the full width and wraps its content.
            DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(ContinuityCameraActivity.this) - Utils.dip2px(ContinuityCameraActivity.this, 30f),
                    Utils.getUISize(ContinuityCameraActivity.this, 0.65), mAllTitleNameTx);
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            mAllOperation1View.startAnimation(rotateAnimation);
            mAllOperationView.startAnimation(rotateAnimation);
            if (mDeleteView.getVisibility() == View.VISIBLE) {
                RotateAnimation deleteAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                deleteAnimation.setFillAfter(true);
                deleteAnimation.setDuration(300);
                mDeleteView.startAnimation(deleteAnimation);
            }
            if (mSpeechTechniqueLinear.getVisibility() == View.VISIBLE) {
                RotateAnimation rotateAnimation1 = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation1.setFillAfter(true);
                rotateAnimation1.setDuration(300);
                mSpeechTechniqueLinear.startAnimation(rotateAnimation1);
            }
            RotateAnimation animation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            mCompleteTx.startAnimation(animation);
            mAllTitleNameTx.setDegrees(0);
            DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(ContinuityCameraActivity.this), LinearLayout.LayoutParams.WRAP_CONTENT, mAllTitleNameTx);
        }
    }

    /**
     * Created on the main thread, so camera parameters are changed on the same thread that opens
     * the camera; msg.obj carries the device angle (0 or 270) as an Integer.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            int mOrientation = (int) msg.obj;
            int rotation;
            // The back camera adds the device angle to the sensor angle, while the front camera
            // subtracts it because its image is mirrored. Example: back sensor 90 with device 270
            // gives (90 + 270) % 360 = 0; front sensor 270 with device 270 gives (270 - 270 + 360)
            // % 360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - mOrientation + 360) % 360;
            } else {
                rotation = (info.orientation + mOrientation) % 360;
            }
            Log.e("TAG", "orientation: " + mOrientation);
            // Skipped while the camera is released; openCamera sets a rotation of its own on the
            // next open.
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setRotation(rotation);
                mCamera.setParameters(parameters);
            }
        }
    };

    /**
     * Opens the camera only when every needed permission is held and no stored picture is being
     * viewed, so coming back while a thumbnail is open keeps the viewer. Below API 23 permissions
     * are granted at install time, so the camera opens directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkCameraHardware(ContinuityCameraActivity.this)) {//检查相机是否支持
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                List<String> permissions = new ArrayList<String>();
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    permissions.add(Manifest.permission.CAMERA);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (permissions.size() == 0 && previewIv.getVisibility() == View.GONE) {
                    openCamera();
                }
            } else {
                openCamera();
            }
        } else {
            ToastUtils.showShortCenterToast(ContinuityCameraActivity.this, "相机不支持");
        }
    }

    /**
     * Releasing here is what allows onResume to open the camera again; stopCamera does nothing
     * when the camera is already released.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopCamera();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Looks up and wires every view; it must run after mTitle and gallPics are filled, because
        // both decide what is visible at the start.
        mAllBackView = findViewById(R.id.all_back);
        mAllOperation1View = findViewById(R.id.all_operation1);
        mAllOperationView = findViewById(R.id.all_operation);
        mAllBackBtn = (Button) findViewById(R.id.all_back_btn);
        mAllOperation1Btn = (Button) findViewById(R.id.all_operation_btn1);
        mAllOperationBtn = (Button) findViewById(R.id.all_operation_btn);
        mSingleLinear = (LinearLayout) findViewById(R.id.single_linear);
        mAllTitleNameTx = (AngleTextView) findViewById(R.id.all_titlename);
        mPreviousView = findViewById(R.id.previous_view);
        mNextView = findViewById(R.id.next_view);
        mAllBackBtn.setOnClickListener(this);
        mAllOperation1Btn.setOnClickListener(this);
        mAllOperationBtn.setOnClickListener(this);
        mPreviousView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        mSpeechTechniqueLinear = (LinearLayout) findViewById(R.id.speech_technique_linear);
        mSpeechTechniqueLinear.setOnClickListener(this);
        mSpeechTechniqueView = findViewById(R.id.speech_technique_view);
        if (mTitle.size() == 0) {//说明没有分组，隐藏多个标题
            mSingleLinear.setVisibility(View.GONE);
            mSpeechTechniqueLinear.setVisibility(View.GONE);
        }
        mDeleteView = findViewById(R.id.delete_view);
        mDeleteView.setOnClickListener(this);
        mCompleteTx = (TextView) findViewById(R.id.complete_tx);
        mCompleteTx.setOnClickListener(this);
        //控件
        mCameralayout = (FrameLayout) findViewById(R.id.camera_preview);
        tackPictureIv = (ImageView) findViewById(R.id.iv_tack_picture);
        tackPictureIv.setOnClickListener(this);
        previewIv = (ZoomFrescoView) findViewById(R.id.iv_image);
        picLinear = (LinearLayout) findViewById(R.id.lin_pic);
        recyclerPicture = (RecyclerView) findViewById(R.id.recyv_picture);

        // A horizontal strip of thumbnails, with nested scrolling turned off.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPicture.setLayoutManager(linearLayoutManager1);
        recyclerPicture.setNestedScrollingEnabled(false);

        if (gallPics.size() > 0) {
            picLinear.setVisibility(View.VISIBLE);
        }

        mAdapter = new ContinuityCameraPicAdapter(ContinuityCameraActivity.this, gallPics);
        recyclerPicture.setAdapter(mAdapter);

        // A tap opens a thumbnail in the viewer, and a long press deletes it.
        mAdapter.addItemClickListener(new ContinuityCameraPicAdapter.ConIPicItemClickListener() {
            @Override
            public void click(int position) {
                /**
                 * 如果拍照过程中查看图片，隐藏此时正在显示的预览并停止摄像头
                 */
                picPosition = position;
                // A tap releases the camera and removes its preview view, so live preview comes
                // back only through the shutter button, the camera switch, or deleting the last
                // picture.
                stopCamera();
                mCameralayout.removeAllViews();
                previewIv.setVisibility(View.VISIBLE);
                mDeleteView.setVisibility(View.VISIBLE);
                // A zero-length animation without fillAfter replaces the turned state that
                // viewRotate left on the title toggle before the toggle is hidden.
                if (mSpeechTechniqueLinear.getVisibility() == View.VISIBLE) {
                    if (isRotate == 270) {
                        RotateAnimation rotateAnimation = new RotateAnimation(90, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setFillAfter(false);
                        rotateAnimation.setDuration(0);
                        mSpeechTechniqueLinear.startAnimation(rotateAnimation);
                    } else {
                        RotateAnimation rotateAnimation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setFillAfter(false);
                        rotateAnimation.setDuration(0);
                        mSpeechTechniqueLinear.startAnimation(rotateAnimation);
                    }
                }
                mSpeechTechniqueLinear.setVisibility(View.GONE);
                mPreviousView.setVisibility(View.GONE);
                mNextView.setVisibility(View.GONE);
                try {
                    File f = new File(gallPics.get(position));
                    // A missing file falls back to the bundled default image instead of failing.
                    Uri uri = f.exists() ? Uri.fromFile(f) : FileUtils.getUriByResId(R.drawable.default_image);
                    DraweeUtils.showThumb1(uri, previewIv);
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_preview_camera_n));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void longClick(int position) {
                /**
                 * 长按删除
                 */
                //先删除
                gallPics.remove(position);
                // The long-press delete works in either mode; afterwards the viewer is pointed at
                // the entry before the removed one, or at index 0.
                mAdapter.notifyDataSetChanged();
                mCompleteTx.setText("完成(" + gallPics.size() + ")");
                //如果列表没有了,隐藏展示列表
                if (gallPics.size() == 0) {
                    // If the viewer was open, the camera is already released; the container is
                    // cleared so openCamera adds exactly one new preview.
                    if (previewIv.getVisibility() == View.VISIBLE) {//如果点击缩略图显示预览时
                        stopCamera();
                        mCameralayout.removeAllViews();
                    }
                    picLinear.setVisibility(View.GONE);
                    previewIv.setImageBitmap(null);
                    previewIv.setVisibility(View.GONE);//隐藏预览容器
                    // The same zero-length animation as for the title toggle, applied to the
                    // delete button before it is hidden.
                    if (mDeleteView.getVisibility() == View.VISIBLE) {
                        if (isRotate == 270) {
                            RotateAnimation rotateAnimation = new RotateAnimation(90, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation.setFillAfter(false);
                            rotateAnimation.setDuration(0);
                            mDeleteView.startAnimation(rotateAnimation);
                        } else {
                            RotateAnimation rotateAnimation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotateAnimation.setFillAfter(false);
                            rotateAnimation.setDuration(0);
                            mDeleteView.startAnimation(rotateAnimation);
                        }
                    }
                    mDeleteView.setVisibility(View.GONE);//隐藏删除按钮
                    if (mTitle.size() == 0) {//说明没有分组，隐藏多个标题
                    } else {
                        mSpeechTechniqueLinear.setVisibility(View.VISIBLE);
                    }
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_photo_shooting_n));
                    // An empty list leaves nothing to view, so the screen returns to live capture.
                    openCamera();
                    return;
                }
                try {
                    // Example: removing index 3 shows index 2; removing index 0 shows the new
                    // index 0.
                    int mposition = position == 0 ? 0 : position - 1;//删除后显示位置
                    File f = new File(gallPics.get(mposition));
                    Uri uri = f.exists() ? Uri.fromFile(f) : FileUtils.getUriByResId(R.drawable.default_image);
                    DraweeUtils.showThumb1(uri, previewIv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * A single dispatcher for every clickable view registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_back_btn://返回对话框
                // 取消 is the positive button and only closes the dialog; 退出 leaves through
                // onBackPressed, which finishes without setting a result.
                new AlertDialog(ContinuityCameraActivity.this).builder().setTitle("图片未保存，是否确认退出").setMsg("当前已拍照片，退出后照片将不被保存，可点击右下角的“完成”").setCancelable(false)
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setNegativeButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).show();
                break;
            case R.id.all_operation_btn1://闪光灯
                // The toggle reads the stored mode string, not the camera, so the choice survives
                // a reopen: openCamera turns the torch back on when the mode is TORCH.
                if (isOpenFlashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    setIsOpenFlashMode(false);
                } else {
                    setIsOpenFlashMode(true);
                }
                break;
            case R.id.all_operation_btn://切换摄像头
                // Switching cameras also leaves the viewer, because switchCamera ends in a live
                // preview.
                if (previewIv.getVisibility() == View.VISIBLE) {
                    previewIv.setImageBitmap(null);
                    previewIv.setVisibility(View.GONE);//隐藏预览容器
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_photo_shooting_n));
                }
                switchCamera();
                break;
            // Hides or shows the group title together with the previous/next arrows.
            case R.id.speech_technique_linear://首页的标题隐藏与显示
                if (mAllTitleNameTx.getVisibility() == View.VISIBLE) {
                    mAllTitleNameTx.setVisibility(View.GONE);
                    mPreviousView.setVisibility(View.GONE);
                    mNextView.setVisibility(View.GONE);
                    mSpeechTechniqueView.setBackgroundResource(R.mipmap.icon_photo_hide_n);
                } else {
                    mAllTitleNameTx.setVisibility(View.VISIBLE);
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    mSpeechTechniqueView.setBackgroundResource(R.mipmap.icon_photo_display_n);
                }
                break;
            case R.id.iv_tack_picture://拍照
                /**
                 * 拍照按钮
                 */
                if (gallPics.size() < imageSelectSum - pathSum) {
                    // True only while a preview runs and no capture is pending.
                    if (cameraStatus) {
                        if (previewIv.getVisibility() == View.VISIBLE) {
                            ToastUtils.showShortCenterToast(ContinuityCameraActivity.this, "处于查看图片模式");
                            return;
                        }
                        // Cleared before takePicture so a second tap cannot start another capture;
                        // onPictureTaken sets it back after restarting the preview.
                        cameraStatus = false;
                        //确定拍照监听
                        Camera.ShutterCallback shutter = null;
                        Camera.PictureCallback raw = null;
                        // The shutter and raw callbacks come from CameraSave; the JPEG result goes
                        // to this activity's onPictureTaken.
                        CameraSave cameraSave = new CameraSave();
                        shutter = cameraSave.shutter;
                        raw = cameraSave.raw;
                        try {
                            mCamera.takePicture(shutter, raw, ContinuityCameraActivity.this);
                        } catch (Exception e) {
                            ToastUtils.showShortCenterToast(ContinuityCameraActivity.this, "拍照失败，请尝试重新打开");
                            e.printStackTrace();
                        }
                    } else {
                        /**
                         * 触发重新预览
                         */
                        previewIv.setImageBitmap(null);
                        // When cameraStatus is false the tap does not shoot: it restores the
                        // live-preview controls and calls openCamera, which opens a camera only if
                        // none is held.
                        previewIv.setVisibility(View.GONE);//隐藏预览容器
                        mDeleteView.setVisibility(View.GONE);//隐藏删除按钮
                        if (mTitle.size() == 0) {//说明没有分组，隐藏多个标题
                        } else {
                            mSpeechTechniqueLinear.setVisibility(View.VISIBLE);
                        }
                        mPreviousView.setVisibility(View.VISIBLE);
                        mNextView.setVisibility(View.VISIBLE);
                        tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_photo_shooting_n));
                        openCamera();
                    }
                } else {
                    ToastUtils.showShortToast(ContinuityCameraActivity.this, "您已共选择" + imageSelectSum + "张图片!");
                }
                break;
            case R.id.previous_view://首页点击上一张
                onPrevious();
                break;
            case R.id.next_view://首页点击下一张
                onNext();
                break;
            case R.id.delete_view:
                try {//列表长度变化
                    // Deletes the picture opened from the strip; if picPosition is past the end
                    // because the list shrank after the tap, the previous index is removed instead
                    // and picPosition moves to it.
                    int mposition = this.picPosition;//删除后显示位置
                    if (picPosition <= gallPics.size() - 1) {//点击的图片在列表范围内
                        gallPics.remove(mposition);
                    } else {//点击的位置超出列表，删除前一张
                        mposition = this.picPosition == 0 ? 0 : this.picPosition - 1;
                        this.picPosition = mposition;
                        gallPics.remove(mposition);
                    }
                    mAdapter.notifyDataSetChanged();
                    mCompleteTx.setText("完成(" + gallPics.size() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //如果列表没有了,隐藏展示列表
                if (gallPics.size() == 0) {
                    if (previewIv.getVisibility() == View.VISIBLE) {//如果点击缩略图显示预览时
                        stopCamera();
                        mCameralayout.removeAllViews();
                    }
                    picLinear.setVisibility(View.GONE);
                    previewIv.setImageBitmap(null);
                    previewIv.setVisibility(View.GONE);//隐藏预览容器
                    mDeleteView.setVisibility(View.GONE);//隐藏删除按钮
                    if (mTitle.size() == 0) {//说明没有分组，隐藏多个标题
                    } else {
                        mSpeechTechniqueLinear.setVisibility(View.VISIBLE);
                    }
                    mPreviousView.setVisibility(View.VISIBLE);
                    mNextView.setVisibility(View.VISIBLE);
                    tackPictureIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_photo_shooting_n));
                    openCamera();
                    return;
                }
                try {
                    // Example: with the list a, b, c, d and picPosition 2, c is removed and index
                    // 1 (b) is shown.
                    int mposition = picPosition == 0 ? 0 : picPosition - 1;//删除后显示位置
                    File f = new File(gallPics.get(mposition));
                    Uri uri = f.exists() ? Uri.fromFile(f) : FileUtils.getUriByResId(R.drawable.default_image);
                    DraweeUtils.showThumb1(uri, previewIv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.complete_tx:
                // Group mode returns every group: the current list is copied back into allGallPics
                // first, then the ids and nested lists go out under result code 5411. Single mode
                // returns gallPics with RESULT_OK.
                Intent data = new Intent();
                if (mTitle.size() > 0) {
                    ArrayList<String> temGallPics = new ArrayList<String>();
                    for (int i = 0; i < gallPics.size(); i++) {
                        temGallPics.add(gallPics.get(i));
                    }
                    allGallPics.set(position, temGallPics);
                    data.putExtra("resultIdList", mTempId);
                    data.putExtra("selector_results", allGallPics);
                    setResult(5411, data);
                } else {
                    //处理返回值
                    ArrayList<String> resultList = gallPics;
                    data.putStringArrayListExtra("selector_results", resultList);
                    setResult(RESULT_OK, data);
                }
                // finish() also turns the torch off and releases the camera.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 改变标题
     */
    public void onPrevious() {
        // Stores a copy of the current group, then loads the previous group into the same gallPics
        // list in place, so the adapter built over it needs only notifyDataSetChanged. The copy
        // matters: storing gallPics itself would let the clear() below wipe the saved group.
        if (allGallPics.size() > 0) {
            if (position > 0) {
                ArrayList<String> temGallPics = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    temGallPics.add(gallPics.get(i));
                }
                allGallPics.set(position, temGallPics);
                position--;
                gallPics.clear();
                gallPics.addAll(allGallPics.get(position) == null ? new ArrayList<String>() : allGallPics.get(position));
                mAllTitleNameTx.setText(mTitle.get(position));
                // The strip hides for an empty group; the viewer and the camera state are left as
                // they are.
                if (gallPics.size() == 0) {
                    picLinear.setVisibility(View.GONE);
                } else {
                    picLinear.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                mCompleteTx.setText("完成(" + gallPics.size() + ")");
            }
        }
    }

    public void onNext() {
        // The mirror of onPrevious moving forward; position stops at the last group.
        if (allGallPics.size() > 0) {
            if (position < allGallPics.size() - 1) {
                ArrayList<String> temGallPics = new ArrayList<String>();
                for (int i = 0; i < gallPics.size(); i++) {
                    temGallPics.add(gallPics.get(i));
                }
                allGallPics.set(position, temGallPics);
                position++;
                gallPics.clear();
                gallPics.addAll(allGallPics.get(position) == null ? new ArrayList<String>() : allGallPics.get(position));
                mAllTitleNameTx.setText(mTitle.get(position));
                if (gallPics.size() == 0) {
                    picLinear.setVisibility(View.GONE);
                } else {
                    picLinear.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                mCompleteTx.setText("完成(" + gallPics.size() + ")");
            }
        }
    }

    /**
     * 设置闪光灯是否开启
     *
     * @param isOpenFlashMode (true)开启闪光灯，(false)关闭闪光灯
     */
    public void setIsOpenFlashMode(boolean isOpenFlashMode) {
        // The mode is recorded first, so it is kept even if the camera is released or the torch
        // call fails, and openCamera applies it again.
        if (isOpenFlashMode) {
            this.isOpenFlashMode = android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
            enableFlash();
        } else {
            this.isOpenFlashMode = android.hardware.Camera.Parameters.FLASH_MODE_OFF;
            disableFlash();
        }
    }

    /**
     * 开启闪光灯
     */
    public void enableFlash() {
        // Any failure, including a released (null) camera, is caught and logged, and the torch
        // request is then dropped.
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters parameter = mCamera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭闪光灯
     */
    public void disableFlash() {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters parameter = mCamera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 拍照回调
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        // Writes the JPEG to a new temp file, appends its path to gallPics and restarts the
        // preview. Front-camera shots are mirrored and re-encoded without a watermark; back-camera
        // shots are saved as delivered or rebuilt with the watermark. On any exception the temp
        // file is deleted unless already added, and the preview restarts either way.
        FileOutputStream fos = null;
        File createTmpFile = null;
        try {

            createTmpFile = FileUtils.createTmpFile(ContinuityCameraActivity.this);
            fos = new FileOutputStream(createTmpFile.getAbsolutePath());

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera: decode, flip horizontally through MatrixUtils.turnCurrentLayer(-1,
                // 1), recycle the decoded source, and compress the mirrored image at quality 100.
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                //前置镜像处理
                Bitmap mirrorBitmap = MatrixUtils.turnCurrentLayer(bmp, -1, 1);
                if (bmp != null) {
                    try {
                        bmp.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    mirrorBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    mirrorBitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (isWaterMark == 0) {//不加水印，直接保存
                    fos.write(data);
                } else {//加水印
                    try {
                        FileOutputStream image;
                        // The raw bytes are also written to image.jpg in the save directory so
                        // their EXIF orientation can be read by path and applied to the decoded
                        // bitmap, since BitmapFactory does not apply EXIF rotation.
                        image = new FileOutputStream(Utils.getSavePath(ContinuityCameraActivity.this) + "/image.jpg");
                        image.write(data);
                        image.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Bitmap rotatedBitmap = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(originalBitmap, WaterMarkImagesSelectorActivity.readPictureDegree(Utils.getSavePath(ContinuityCameraActivity.this) + "/image.jpg"));
                    // The scale is the largest divisor from 5 down to 2 that keeps the width above
                    // 650 px under integer division; if none does, 1.1 is kept. Examples: 4000
                    // wide gives 5 and 800 px; 3000 wide gives 4 and 750 px; 1200 wide gives 1.1
                    // and about 1090 px.
                    double scale = 1.1;
                    Bitmap zoomBitmap;
                    try {
                        for (int j = 5; j > 1; j--) {
                            if (rotatedBitmap.getWidth() / j > 650) {
                                scale = j;
                                break;
                            }
                        }
                        double wight = (double) rotatedBitmap.getWidth() / scale;
                        double hight = (double) rotatedBitmap.getHeight() / scale;
                        zoomBitmap = WaterMarkUtils.zoomBitmap(rotatedBitmap, (int) wight, (int) hight);
                    } catch (Exception e) {
                        //缩放失败时不保存本张，恢复预览
                        fos.close();
                        // A failed resize drops this shot: the temp file is removed and the
                        // preview restarts without adding a path.
                        createTmpFile.delete();
                        mCamera.startPreview();
                        cameraStatus = true;
                        picLinear.setVisibility(View.VISIBLE);
                        return;
                    }
                    /*装饰*/
                    int wightWater = zoomBitmap.getWidth();
                    // heightWater divides every overlay size and offset below: 1 when the image is
                    // at least 100 px taller than it is wide, otherwise 1.5, which makes the
                    // overlays two thirds as large. Example: for 800 x 1200 it is 1, so the
                    // address icon is 0.041 * 800 = 32 px.
                    double heightWater = zoomBitmap.getHeight() - 100 >= zoomBitmap.getWidth() ? 1 : 1.5;
                    originalBitmap.recycle();
                    if (!rotatedBitmap.isRecycled()) {
                        rotatedBitmap.recycle();
                    }
                    // Offsets passed to the left-bottom stamping helpers, as fractions of the
                    // width. With a node name a fourth value is added and each earlier value moves
                    // up one index, so index 3 (0.110) exists only then; decorateTexts follows the
                    // same pattern with slightly larger values.
                    Double[] decorateIcons = {0.238, 0.177, 0.110};
                    Double[] decorateTexts = {0.243, 0.182, 0.120};
                    if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_nodename")))
                        decorateIcons = new Double[]{0.3, 0.238, 0.177, 0.110};
                    if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_nodename")))
                        decorateTexts = new Double[]{0.306, 0.243, 0.182, 0.120};
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");    //时间格式
                    // date[0] holds the yyyy-MM-dd part and date[1] the HH:mm part.
                    String[] date = format.format(new Date(System.currentTimeMillis())).split(" ");

                    // Each stamping step returns a new bitmap, and the source and scaled icon are
                    // recycled right after, so every intermediate is freed once the next one
                    // exists. bitmap4 stays null without a node name, and the address step then
                    // stamps onto zoomBitmap directly.
                    Bitmap bitmap4 = null;
                    if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_nodename"))) {//有无节点图标//节点
                        Bitmap readBitMap = WaterMarkUtils.getReadBitMap(ContinuityCameraActivity.this, R.drawable.icon_pho_node);
                        // Each icon's side is a fraction of the width divided by heightWater:
                        // 0.039 for the node, 0.041 for the address, 0.043 for the company and
                        // 0.038 for the time; every icon call passes the same value 9.
                        int icon_w2 = (int) (wightWater * 0.039 / heightWater);
                        int icon_h2 = (int) (wightWater * 0.039 / heightWater);
                        Bitmap waterBitmap = Bitmap.createScaledBitmap(readBitMap, icon_w2, icon_h2, true);    //得到缩放后的图片
                        bitmap4 = WaterMarkUtils.createWaterMaskLeftBottom(ContinuityCameraActivity.this, zoomBitmap, waterBitmap, 9, (int) (wightWater * decorateIcons[3] / heightWater));
                        zoomBitmap.recycle();
                        readBitMap.recycle();
                        waterBitmap.recycle();
                    }
                    Bitmap readBitMap = WaterMarkUtils.getReadBitMap(ContinuityCameraActivity.this, R.drawable.icon_location_address);
                    int icon_w1 = (int) (wightWater * 0.041 / heightWater);
                    int icon_h1 = (int) (wightWater * 0.041 / heightWater);
                    Bitmap waterBitmap = Bitmap.createScaledBitmap(readBitMap, icon_w1, icon_h1, true);    //得到缩放后的图片
                    Bitmap bitmap3 = WaterMarkUtils.createWaterMaskLeftBottom(ContinuityCameraActivity.this, bitmap4 == null ? zoomBitmap : bitmap4, waterBitmap, 9, (int) (wightWater * decorateIcons[2] / heightWater));
                    // Recycles whichever bitmap was the source for the address step.
                    if (bitmap4 == null)
                        zoomBitmap.recycle();
                    else
                        bitmap4.recycle();
                    readBitMap.recycle();
                    waterBitmap.recycle();

                    readBitMap = WaterMarkUtils.getReadBitMap(ContinuityCameraActivity.this, R.drawable.icon_pho_company);
                    int icon_w = (int) (wightWater * 0.043 / heightWater);
                    int icon_h = (int) (wightWater * 0.043 / heightWater);
                    waterBitmap = Bitmap.createScaledBitmap(readBitMap, icon_w, icon_h, true);    //得到缩放后的图片
                    Bitmap bitmap2 = WaterMarkUtils.createWaterMaskLeftBottom(ContinuityCameraActivity.this, bitmap3, waterBitmap, 9, (int) (wightWater * decorateIcons[1] / heightWater));
                    bitmap3.recycle();
                    readBitMap.recycle();
                    waterBitmap.recycle();

                    readBitMap = WaterMarkUtils.getReadBitMap(ContinuityCameraActivity.this, R.drawable.icon_location_time);
                    icon_w = (int) (wightWater * 0.038 / heightWater);
                    icon_h = (int) (wightWater * 0.038 / heightWater);
                    waterBitmap = Bitmap.createScaledBitmap(readBitMap, icon_w, icon_h, true);    //得到缩放后的图片
                    Bitmap bitmap1 = WaterMarkUtils.createWaterMaskLeftBottom(ContinuityCameraActivity.this, bitmap2, waterBitmap, 9, (int) (wightWater * decorateIcons[0] / heightWater));
                    bitmap2.recycle();
                    readBitMap.recycle();
                    waterBitmap.recycle();

                    //第一行
                    String dateNode = WaterMarkUtils.getWeek();
                    //日期 星期 时：分
                    String mark1 = date[0] + "  " + dateNode + "  " + date[1];
                    // Every text line uses the same font size and textY1; only the last offset
                    // differs per line. Example: width 800 with heightWater 1 gives font 22 and
                    // textY1 58.
                    int fontsize = (int) (wightWater * 0.028 / heightWater);
                    int textY1 = (int) (wightWater * 0.073 / heightWater);
                    Bitmap textBitmap = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this, bitmap1, mark1, fontsize, Color.WHITE, textY1, (int) (wightWater * decorateTexts[0] / heightWater));
                    bitmap1.recycle();
                    //第二行
                    if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_ex_companyname"))) {//企业名
                        textBitmap = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this, textBitmap, SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_ex_companyname"), fontsize, Color.WHITE, textY1, (int) (wightWater * decorateTexts[1] / heightWater));
                    } else {
                        textBitmap = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this, textBitmap, SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_companyname"), fontsize, Color.WHITE, textY1, (int) (wightWater * decorateTexts[1] / heightWater));
                    }

                    //第三行
                    String projectName = getSharedPreferences("Cloudcubic_CameraProject", Activity.MODE_PRIVATE).getString("Camera_project", "");
                    textBitmap = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this, textBitmap, projectName, fontsize, Color.WHITE, textY1, (int) (wightWater * decorateTexts[2] / heightWater));
                    //第四行
                    if (!TextUtils.isEmpty(SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_nodename"))) {//节点
                        textBitmap = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this, textBitmap, SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_nodename"), fontsize, Color.WHITE, textY1, (int) (wightWater * decorateTexts[3] / heightWater));
                    }

                    //第五行
                    String mark2 = SharePreferencesUtils.getBasePreferencesStr(ContinuityCameraActivity.this, "permission_params_locationaddress");
                    // The address line uses a fixed offset of 0.068 instead of a decorateTexts
                    // entry.
                    textBitmap = WaterMarkUtils.drawTextToLeftBottom(ContinuityCameraActivity.this, textBitmap, mark2, fontsize, Color.WHITE, textY1, (int) (wightWater * 0.068 / heightWater));

                    try {
                        textBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        textBitmap.recycle();
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // The stream is closed before the EXIF edit, because ExifInterface rewrites the file
            // by its path.
            fos.close();
            // Every saved shot gets the EXIF orientation NORMAL, whichever branch wrote it.
            setPictureDegreeZero(createTmpFile.getAbsolutePath());
            Uri uri = Uri.fromFile(createTmpFile);
            // The media-scanner broadcast makes the new file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri);
            sendBroadcast(intent);
            // The path is added only after the file is written, so the catch below can tell a
            // saved shot from a failed one.
            gallPics.add(createTmpFile.getAbsolutePath());//将新增加的路径临时保存到一个集合，确保不影响设置的选择数量
            // Restarting the preview and setting cameraStatus make the shutter usable again.
            mCamera.startPreview();
            cameraStatus = true;
            picLinear.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            mCompleteTx.setText("完成(" + gallPics.size() + ")");
            System.gc();
        } catch (Exception error) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A half-written temp file is deleted; a file already in gallPics is kept.
            if (createTmpFile != null && !gallPics.contains(createTmpFile.getAbsolutePath())) {
                createTmpFile.delete();
            }
            // The preview restarts even after a failure so shooting can continue.
            mCamera.startPreview();
            cameraStatus = true;
            picLinear.setVisibility(View.VISIBLE);
            Log.d(TAG, "File not found: " + error.getMessage());
        }

    }

    //添加水印
    private Bitmap addWaterMark(Context context, Bitmap bitmap, String watermark, int textsize, int mWaxis) {
        Bitmap icon = bitmap.copy(Bitmap.Config.ARGB_8888, true);  //建立一个可编辑的Bitmap副本
        int w = icon.getWidth();
        int h = icon.getHeight();
        Canvas canvas = new Canvas(icon);//初始化画布对象
        int textY = 45;//原始值
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (Build.BRAND.contains("Le")) {//乐视机型字号与边距减半
            mWaxis /= 2;
            float fontScale = Math.min((float) dm.widthPixels / dm.widthPixels, (float) dm.heightPixels / dm.heightPixels);
            textPaint.setTextSize(Math.round(textsize / 2 * fontScale));
            textY = 45 / 2;
        } else {
            float fontScale = Math.min((float) dm.widthPixels / dm.widthPixels, (float) dm.heightPixels / dm.heightPixels);
            textPaint.setTextSize(Math.round(textsize * fontScale));
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setShadowLayer(3f, 1f, 1f, context.getResources().getColor(android.R.color.background_dark));
        StaticLayout layout = new StaticLayout(watermark, textPaint, w - WaterMarkUtils.dp2px(context, 50), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        canvas.save();
        float textSize = Math.min((float) dm.widthPixels / dm.widthPixels, (float) dm.heightPixels / dm.heightPixels);
        canvas.translate(Math.round(textY * textSize), h - Math.round(mWaxis * textSize));//position就是要绘制的地方
        layout.draw(canvas);
        canvas.save();
        return icon;
    }

    /**
     * 拍摄时角度不为0的重置
     */
    private void setPictureDegreeZero(String imgpath) {
        // Rewrites only the EXIF orientation tag, setting it to NORMAL in place; a file that
        // ExifInterface cannot open or save is logged and left as it was.
        try {
            ExifInterface exifInterface = new ExifInterface(imgpath);
            // 修正图片的旋转角度，设置其不旋转。这里也可以设置其旋转的角度，可以传值过去，
            // 例如旋转90度，传值ExifInterface.ORIENTATION_ROTATE_90，需要将这个值转换为String类型的
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Opens the camera only when none is held, creating a new preview view for it; either way,
        // it then applies display orientation, JPEG rotation and sizes again. An open failure
        // shows a toast and finishes the activity.
        try {
            if (mCamera == null) {
                try {
                    mCamera = getCameraInstance();
                } catch (Exception e) {
                    ToastUtils.showShortCenterToast(ContinuityCameraActivity.this, "请检查相机拍照权限是否开启");
                    finish();
                    return;
                }
                //create our preview view and set it as the content of ourt activity
                mCameralayout.removeView(mPreview);
                mPreview = new CameraPreview(this, mCamera);
                mPreview.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //触摸屏幕即聚焦，且多次聚焦
                        try {
                            // Each touch starts an autofocus; the callback cancels it on success
                            // so the next touch can focus again.
                            mCamera.autoFocus(mAutoFocusCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });

                mCameralayout.addView(mPreview);//添加到显示view里面去
                // Orientation tracking runs only while the preview surface exists.
                mPreview.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        mOrientationListener.enable();
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format,
                                               int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        mOrientationListener.disable();
                    }
                });

                //start the preview
                mCamera.startPreview();
                cameraStatus = true;
                // Applies the stored torch mode again to the newly opened camera.
                if (isOpenFlashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    enableFlash();
                }
            }
            // Runs on every call, including when the camera was already open, so a tap that
            // reopens the preview also refreshes the orientation.
            setCameraDisplayOrientation(mCameraId, mCamera);
            Camera.Parameters params = mCamera.getParameters();
            //竖屏模式
            params.set("orientation", "portrait");
            params.set("rotation", 90);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                params.setRotation(270);
            }
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            List<Camera.Size> sizesPicture = mCamera.getParameters().getSupportedPictureSizes();
            // Sizes are reported in landscape, so a size's height is compared with the screen
            // width and its width with the screen height. The first size large enough in both
            // becomes the picture size; if none is, the method returns before setParameters, and
            // params is not written.
            if (sizes.size() > 1) {
                Camera.Size cameraSize = null;
                for (Camera.Size size : sizes) {
                    if (size.height >= screenWidth && size.width >= screenHeight) {
                        cameraSize = size;
                        break;
                    }
                }
                if (cameraSize == null) {//没有满足屏幕大小的预览尺寸，不修改参数
                    return;
                }
                try {
                    // The preview size is chosen by aspect ratio instead, and the picture size is
                    // then replaced by the first supported picture size when that one is larger
                    // than the preview in both dimensions.
                    Point point = getBestCameraResolution(params);
                    params.setPreviewSize(point.x, point.y);
                    params.setPictureSize(cameraSize.width, cameraSize.height);
                    if (sizesPicture.size() > 0) {//如果图片尺寸比预览尺寸大，也设置
                        Camera.Size cameArea = sizesPicture.get(0);
                        if (cameArea.width > point.x && cameArea.height > point.y) {
                            params.setPictureSize(cameArea.width, cameArea.height);
                        }
                    }
                    mCamera.setParameters(params);
                } catch (Exception e) {
                    Log.e(TAG, "openCamera: " + e.toString());
                } finally {
                    params = mCamera.getParameters();
                    mCamera.setParameters(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相机硬件检测
     */
    private boolean checkCameraHardware(Context context) {
        // Checks for the back-facing camera feature; onResume shows 相机不支持 when it is missing.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionUtils together with mPermissionGrant, which reacts to
        // granted requests.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.requestPermissionsResult(ContinuityCameraActivity.this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * 调用相机权限申请回调
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // Only request code 100 opens the camera; other granted codes are ignored.
            switch (requestCode) {
                case 100:
                    openCamera();
                    break;
            }
        }
    };

    /**
     * 获得摄像头对象
     */
    public Camera getCameraInstance() {
        // Wraps any failure of Camera.open in a RuntimeException so that the catch in openCamera
        // can show a toast and finish.
        Camera camera = null;
        try {
            camera = Camera.open(mCameraId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return camera;
    }

    /**
     * 自动对焦的回调对象
     */
    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Cancelling after success clears the focus lock, so a later touch starts a new focus.
            if (success) {//success表示对焦成功
                mCamera.cancelAutoFocus();
            }
        }
    };

    /**
     * 获取最佳的尺寸
     */
    private Point getBestCameraResolution(Camera.Parameters parameters) {
        // Picks the supported preview size whose height/width ratio is closest to the screen's
        // width/height ratio; because mindiff starts at 100 the first size is always taken, and
        // the strict < keeps the earlier size on ties. Example: on a 1080 x 2340 screen (0.4615),
        // 2340 x 1080 matches exactly, while 1920 x 1080 is off by 0.101.
        float tmp;
        float mindiff = 100f;
        float x_d_y = (float) screenWidth / (float) screenHeight;

        Camera.Size best = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        for (Camera.Size s : supportedPreviewSizes) {
            tmp = Math.abs(((float) s.height / (float) s.width) - x_d_y);
            if (tmp < mindiff) {
                mindiff = tmp;
                best = s;
            }
        }

        return new Point(best.width, best.height);
    }

    /**
     * 更合理的判断相机最佳旋转尺寸
     *
     * @param cameraId
     * @param camera
     */
    public void setCameraDisplayOrientation(int cameraId,
                                            android.hardware.Camera camera) {
        // Front cameras add the display rotation to the sensor angle and then invert the sum to
        // undo the mirror; back cameras subtract it. Example: back sensor 90 at ROTATION_0 gives
        // 90; front sensor 270 at ROTATION_0 gives 270, then (360 - 270) % 360 = 90.
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        //预览
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 切换摄像头(0:后置。1:前置)
     */
    public void switchCamera() {
        // Picks id 0 when the current camera faces front and id 1 otherwise, then removes the
        // preview, releases the camera and opens it again; if id 1 cannot be opened, openCamera
        // finishes the activity.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//0:后置。1:前置
            mCameraId = 0;
        } else {
            mCameraId = 1;
        }
        mCameralayout.removeView(mPreview);
        stopCamera();
        openCamera();
    }

    /**
     * 读取照片图片信息并转换为旋转角度
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Returns a rotated copy and recycles the input; if the copy runs out of memory, the input
        // is returned unrotated and is not recycled.
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }

        return returnBm;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (ContinuityCameraActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            //横屏
        } else if (ContinuityCameraActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 停止预览拍照
     */
    private void stopCamera() {
        // Clearing cameraStatus here is what makes the next shutter tap reopen the camera instead
        // of shooting.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            cameraStatus = false;
        }
    }

    //退出相机拍摄
    @Override
    public void onBackPressed() {
        // Leaves without setting a result; the torch and the camera are cleaned up in finish().
        finish();
    }

    /**
     * 完成(回退到上级activity时)
     */
    @Override
    public void finish() {
        // Every exit path (完成, back, the dialog, an open failure) ends here, so this is the one
        // place that turns the torch off and releases the camera.
        super.finish();
        //关闭闪光灯
        if (isOpenFlashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            setIsOpenFlashMode(false);
        }
        stopCamera();
    }
}
