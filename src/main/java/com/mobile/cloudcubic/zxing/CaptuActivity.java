/*
 * Scan screen that reads QR codes and barcodes from live camera frames or from a gallery image,
 * then routes the decoded text by the num value in the launching intent. The camera opens only
 * when the preview surface exists and camera permission is granted. onResume, surfaceCreated and
 * the permission callback each try to open it, and initCamera ignores repeat calls. Frames are
 * requested one at a time, and each is decoded on a new thread. The handled flag blocks repeat
 * results except in continuous mode.
 */
package com.mobile.cloudcubic.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.MaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.meal_new.StandardMealScanCodeAddToActivity;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.decoding.InactivityTimer;
import com.mobile.cloudcubic.zxing.decoding.RGBLuminanceSource;

import java.util.Hashtable;

/**
 * 扫一扫：识别相机预览帧或相册图片中的二维码/条形码
 * num（data 中传入）：3 扫码添加选材；10 返回扫描结果（resultCode 291，extra "result"）；12 连续扫；其它按内容处理
 */
public class CaptuActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Result code sent back with the decoded text when num is 10.
     */
    public static final int RESULT_SCAN = 291;
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 100;
    private static final String INVITE_PREFIX = "http://www.builder-app.example/q/";
    /**
     * Relative request path; the text after the invite prefix is appended as the query value.
     */
    private final static String setparentMobile = "/mobileHandle/project/register.ashx?parentMobile=";
    /**
     * Request code passed to the network call and checked in onSuccess to recognise its response.
     */
    private final static int sknid = 20872;

    /**
     * Mode read from the launching intent's data bundle. It is 0 when the bundle is absent, which
     * takes the default branch.
     */
    private int num;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; the camera is opened only while it is
     * true.
     */
    private boolean hasSurface;
    /**
     * Set on the first accepted result; later results are ignored unless num is 12.
     */
    private boolean handled;
    private SurfaceHolder surfaceHolder;
    private InactivityTimer inactivityTimer;
    /**
     * Main-thread handler that brings decode results from worker threads back to the UI thread,
     * where the camera and views are used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        num = data == null ? 0 : data.getInt("num");
        setOperationContent("相册");
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.zxing_captu_activity);
    }

    @Override
    protected String setTitleString() {
        return "扫一扫";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /*从相册选择二维码图片*/
    @Override
    protected void onIntentClick(View view) {
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setType("image/*");
        // The chooser lets the user pick a gallery app, and the chosen image comes back under
        // REQUEST_IMAGE.
        startActivityForResult(Intent.createChooser(innerIntent, "选择二维码图片"), REQUEST_IMAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // If the surface outlived a pause, the camera reopens at once; otherwise opening waits for
        // surfaceCreated.
        if (hasSurface) {
            initCamera();
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Releasing the camera on pause frees it for other apps, and onResume opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer created in onCreate.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera() {
        // This guard makes repeat calls from onResume, surfaceCreated and the permission callback
        // harmless while a camera is open.
        if (camera != null) {
            return;
        }
        // Without permission the method requests it and returns, and mPermissionGrant retries once
        // permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestCustomerMultiPermissions(this, new String[]{Manifest.permission.CAMERA}, mPermissionGrant);
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            // Rotates the on-screen preview by 90 degrees for portrait; the frame bytes handed to
            // onPreviewFrame keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // A one-shot callback delivers a single frame, and the next is requested only after a
            // failed decode, so frames are decoded one at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure releases a partly opened camera before the user is told.
            closeCamera();
            ToastUtils.showShortToast(this, "无法打开相机，请检查相机权限！");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clears any pending preview callback so no frame arrives after release. Setting
            // camera to null lets later checks see it as closed.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Runs once camera permission is granted and opens the camera only if the surface already
     * exists; otherwise surfaceCreated opens it.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            if (hasSurface) {
                initCamera();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to PermissionUtils together with mPermissionGrant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard means opening is attempted once per surface lifetime.
        if (!hasSurface) {
            hasSurface = true;
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is released in onPause.
        hasSurface = false;
    }

    /*预览帧在后台线程识别，未识别出时再取下一帧*/
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The preview size is read on the callback thread before handing off, so the worker never
        // touches the camera.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        // Decoding runs off the main thread, on one new thread per delivered frame.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The frame is read as planar YUV, whose first width*height bytes are the
                // luminance plane. It is taken whole, with no crop and no mirroring.
                final Result result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. camera may already be null if the activity
                        // paused during decoding, and then no frame is requested.
                        if (result != null) {
                            handleDecode(result.getText());
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(CaptuActivity.this);
                        }
                    }
                });
            }
        }).start();
    }

    /*识别二维码和条形码，失败返回 null*/
    public static Result decode(LuminanceSource source) {
        // Hints are rebuilt on each call: UTF-8 for text decoding, and TRY_HARDER, which trades
        // speed for accuracy.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries
            // every format it supports. A missing code and any other decode error all come back as
            // null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled; a cancelled pick does nothing.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            String path = ZXingUtils.getPath(getApplicationContext(), data.getData());
            // Each step can fail to null: no path, an undecodable file or no code found all end in
            // the same format-error toast.
            Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
            Result result = bitmap == null ? null : decode(new RGBLuminanceSource(bitmap));
            if (result == null) {
                ToastUtils.showShortToast(this, "图片格式有误");
            } else {
                handleDecode(result.getText());
            }
        }
    }

    /*处理扫描结果*/
    public void handleDecode(String resultString) {
        // Every result, even an empty or repeated one, counts as activity for the inactivity
        // timer.
        inactivityTimer.onActivity();
        // Outside mode 12 only the first non-empty result is acted on, since preview and gallery
        // results can both arrive.
        if (TextUtils.isEmpty(resultString) || (handled && num != 12)) {
            return;
        }
        handled = true;
        // This is the launching intent, whose extras are copied onto the next screen in mode 3.
        Intent intent = getIntent();
        switch (num) {
            case 10:
                // 扫描设备序列号，结果返回上一页
                setResult(RESULT_SCAN, new Intent().putExtra("result", resultString));
                finish();
                break;
            // Mode 3 picks the target screen by whether the launching intent carries setmealtype.
            case 3: {
                if (intent.hasExtra("setmealtype")) {
                    // 区域选材页与材料列表扫码添加（带套餐类型 setmealtype、区域 id）：材料详情按扫码结果查询，
                    // 选材阶段取区域页存下的 stageId
                    Intent detail = new Intent(this, MaterialDetailsActivity.class).putExtras(intent);
                    detail.putExtra("isAdd", true).putExtra("isCode", 1).putExtra("status", 0);
                    detail.putExtra("chonseRegionId", intent.getIntExtra("id", 0));
                    detail.putExtra("goodsId", resultString);
                    startActivity(detail);
                    finish();
                    break;
                }
                // 套餐标配页扫码添加或更换（带阶段 stage、页签 typeNumber）：goodsId 为 0 时详情页按扫码结果查询
                Intent goods = new Intent(this, StandardMealScanCodeAddToActivity.class).putExtras(intent);
                // When ChoiceType is 2 the intent's id goes out as regionmaterilid; any other
                // value, including a missing one, sends it as regioninfo.
                if (intent.getIntExtra("ChoiceType", 0) == 2) {
                    goods.putExtra("regionmaterilid", intent.getIntExtra("id", 0));
                } else {
                    goods.putExtra("regioninfo", intent.getIntExtra("id", 0));
                }
                goods.putExtra("mGoodsIdResultStr", resultString);
                startActivity(goods);
                finish();
                break;
            }
            default:
                // The default branch checks for an invite code first, then a web link, then shows
                // plain text in a dialog. Each path ends in nextOrFinish, the invite path once its
                // request returns.
                if (resultString.contains(INVITE_PREFIX)) {
                    // 取邀请人手机号
                    setLoadingDiaLog(true);
                    // The response comes back to onSuccess or onFailure, matched by sknid, and
                    // both continue with nextOrFinish.
                    _Volley().volleyRequest_GET(setparentMobile + resultString.replace(INVITE_PREFIX, ""), sknid, this);
                } else if (resultString.startsWith("http://") || resultString.startsWith("https://")) {
                    try {
                        // ACTION_VIEW lets the system pick a browser; with no app to handle it the
                        // start throws, and a toast shows instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resultString)));
                    } catch (Exception e) {
                        ToastUtils.showShortCenterToast(this, "二维码网址出错");
                    }
                    nextOrFinish();
                } else {
                    // The dialog cannot be cancelled, so the confirm button is the only way on,
                    // and it resumes scanning or closes.
                    new AlertDialog(this).builder().setTitle("扫描结果").setMsg(resultString).setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    nextOrFinish();
                                }
                            }).show();
                }
                break;
        }
    }

    /*连续扫继续取帧，否则关闭*/
    private void nextOrFinish() {
        // In continuous mode one more frame is requested; handled stays true, but mode 12 ignores
        // it.
        if (num == 12) {
            if (camera != null) {
                camera.setOneShotPreviewCallback(this);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Dismisses the loading dialog shown for the invite request.
        setLoadingDiaLog(false);
        if (code == sknid) {
            // Shows the msg value of the response as parsed by Utils.jsonIsTrue.
            ToastUtils.showShortToast(this, Utils.jsonIsTrue(result).getString("msg"));
            nextOrFinish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A failed request shows the shared failure text and still moves on, so the screen does
        // not stay waiting.
        ToastUtils.showShortToast(this, Config.RequestFailure);
        nextOrFinish();
    }
}
