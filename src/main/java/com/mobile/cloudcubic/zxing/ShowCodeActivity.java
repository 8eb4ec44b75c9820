/*
 * Shows the signed-in user's QR code with their avatar drawn in its centre, saves it to the
 * gallery, decodes a QR code from a picked image, and toggles the camera flash as a torch.
 * onCreate requests user info (code 355). onSuccess stores the avatar path and username, then
 * starts GetPictThread, which downloads and scales the avatar off the main thread and posts it to
 * mHandler. The handler encodes the code, sizes the ImageView and overlays the avatar. A picked
 * image goes through onActivityResult, a worker thread running scanningImage, mHandler,
 * onResultHandler and sendParentMobile, whose reply comes back to onSuccess. isFriends selects the
 * encoded content, and camera, parameters and isOpen track the torch between clicks.
 */
package com.mobile.cloudcubic.zxing;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.runtimepermissions.PermissionUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.decoding.InactivityTimer;
import com.mobile.cloudcubic.zxing.decoding.RGBLuminanceSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 显示我的二维码
 */
public class ShowCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * isFriends 1 makes the handler encode the invite-link form instead of the "userNameMobile:"
     * form. isDialog 1 hides the switch options in the action sheet. num comes from the "data"
     * bundle.
     */
    private int isFriends, isDialog, num;//是否外联 是否为对话框进入
    /**
     * True while no camera is held and the torch is off. False while the torch is on and camera
     * must be released.
     */
    private boolean isOpen = true;
    /**
     * Downsampled picked image, written by scanningImage on the worker thread and read by the
     * handler when a decode succeeds.
     */
    private Bitmap scanBitmap;
    private Camera camera = null;
    private Camera.Parameters parameters = null;
    /**
     * Set to 1 only when the parent-mobile request answers with status 200.
     */
    public int scanresult = 0;

    /**
     * Built on the main thread by mHandler and read by the save action, so saving before it is
     * built passes null.
     */
    private Bitmap qrBitmap;
    /**
     * Filled from the user-info reply. username stays "" until then, and the handler refuses to
     * build a code while it is empty.
     */
    private String username = "", pathAvatars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(ShowCodeActivity.this);
        isFriends = getIntent().getIntExtra("isFriends", 0);
        if (isFriends == 1)//代表没有切换二维码，从聊天对话框中进
            isDialog = 1;
        // getBundleExtra returns null when the intent has no "data" bundle, so callers must always
        // supply one or getInt throws a NullPointerException.
        num = getIntent().getBundleExtra("data").getInt("num");//num=0:从“我的”页面进 =1从聊天页面进
        setOperationImage(R.mipmap.icon_all_xm);//显示图片
        ImageView qrcode_id = (ImageView) findViewById(R.id.qrcode_id);//扫描二维码图片
        ImageView onecode_id = (ImageView) findViewById(R.id.onecode_id);//打开关闭二维码闪光灯
        ImageView help_id = (ImageView) findViewById(R.id.help_id);//下一页
        qrcode_id.setOnClickListener(this);
        onecode_id.setOnClickListener(this);
        help_id.setOnClickListener(this);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // The response arrives in onSuccess with code 355. onFailure handles failures for both
        // this request and the sendParentMobileId request.
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 355, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.zxing_showcode);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The save item is always added. The switch item is added only when the activity was not
        // opened from a dialog and the stored "permission_params_nb" flag is non-zero.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setTitle("请选择操作");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem("保存二维码", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Reads the username from the "cloudcubic" preferences, not from the field. An
                // empty value is treated as not signed in and the save is refused.
                SharedPreferences settings = getSharedPreferences("cloudcubic", MODE_PRIVATE);
                String username = settings.getString("username", "");
                if (username.equals("")) {
                    DialogBox.alert(ShowCodeActivity.this, "保存失败");
                } else {
                    // Only a true result shows success, because saveImageToGallery already shows
                    // its own failure toast.
                    if (saveImageToGallery(ShowCodeActivity.this, qrBitmap))
                        DialogBox.alert(ShowCodeActivity.this, "保存成功");
                }
            }
        });
        if (isDialog != 1) {
            int permission_params_nb = SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_nb");
            if (permission_params_nb != 0) {//判断权限
                if (isFriends == 0) {
                    // Switching flips isFriends and reruns GetPictThread, which downloads the
                    // avatar again and rebuilds the code with the other content. The title is
                    // updated to match.
                    dialog.addSheetItem("外联二维码", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setTitleContent("外联二维码");
                            isFriends = 1;
                            new GetPictThread().start();
                        }
                    });
                } else {
                    dialog.addSheetItem("我的二维码", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            setTitleContent("我的二维码");
                            isFriends = 0;
                            new GetPictThread().start();
                        }
                    });
                }
            }
        }
        dialog.show();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Hides the loading dialog for both request codes before branching.
        setLoadingDiaLog(false);
        // 355 is the user-info request from onCreate. sendParentMobileId is the request code that
        // sendParentMobile sends after a scan.
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On status 200 the avatar path and username are stored before the thread starts,
            // because both the thread and the handler read them. Any other status shows the
            // server's message.
            if (jsonObject.getIntValue("status") == 200) {
                pathAvatars = jsonObject.getString("Avatars");
                username = jsonObject.getString("username");
                new GetPictThread().start();
            } else {
                DialogBox.alert(ShowCodeActivity.this, jsonObject.getString("msg"));
            }
        } else if (code == sendParentMobileId) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Both outcomes toast the server message. Only status 200 also records scanresult.
            if (jsonObject.getInteger("status") == 200) {
                scanresult = 1;
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // One generic toast covers failures of both the user-info and the parent-mobile requests.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Message codes for mHandler. They must differ from PARSE_BARCODE_SUC (300) and
     * PARSE_BARCODE_FAIL (303), because all four share one handler.
     */
    private static final int PULLTOREFUSH_SELLER_SUC = 291, PULLTOREFUSH_SELLER_FAIL = 294;

    /**
     * Downloads the avatar on a worker thread and scales it to 75 by 75. Any exception, including
     * a null bitmap from the download, posts the FAIL message, so a code without an avatar is
     * still shown.
     */
    private final class GetPictThread extends Thread {
        public void run() {
            try {
                String imgUrl = Utils.getImageFileUrl(pathAvatars);
                Bitmap bitmap = Utils.getbitmap(imgUrl);
                Matrix matrix = new Matrix();
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                // Independent axis scales force a square. For a 150 by 300 avatar, the scales are
                // 0.5 and 0.25, giving 75 by 75.
                float scaleWidth = 75.0f / width;
                float scaleHeight = 75.0f / height;
                matrix.setScale(scaleWidth, scaleHeight);
                // The scaled bitmap travels to the main thread in msg.obj. Filtering smooths the
                // downscale.
                mHandler.sendMessage(Message.obtain(mHandler, PULLTOREFUSH_SELLER_SUC, Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true)));
            } catch (Exception e) {
                Log.e("PhotoViewActivity", e.toString());
                mHandler.sendMessage(Message.obtain(mHandler, PULLTOREFUSH_SELLER_FAIL));
            }
        }
    }

    /**
     * Created during activity construction, so it handles messages on the main thread, where the
     * view updates below must run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PULLTOREFUSH_SELLER_SUC:
                    // Kept in a field so onDestroy can recycle it.
                    portrait = (Bitmap) msg.obj;
                    try {
                        if (username.equals("")) {
                            DialogBox.alert(ShowCodeActivity.this, "网络异常，请重新登录！");
                            return;
                        }
                        // The link form is the one onResultHandler recognises when such a code is
                        // scanned back.
                        if (isFriends == 1) {
                            qrBitmap = qr_code("http://www.builder-app.example/q/" + username, BarcodeFormat.QR_CODE);
                        } else {
                            qrBitmap = qr_code("userNameMobile:" + username, BarcodeFormat.QR_CODE);
                        }
                        ImageView img_only = (ImageView) findViewById(R.id.img_only);
                        int width = DynamicView.dynamicWidth(ShowCodeActivity.this);
                        ViewGroup.LayoutParams params = img_only.getLayoutParams();
                        // A square of 95 percent of the width from DynamicView. A 1080-pixel width
                        // gives 1026 by 1026.
                        params.width = (int) (width * 0.95);
                        params.height = (int) (width * 0.95);
                        img_only.setLayoutParams(params);
                        // The overlay draws into qrBitmap itself, so it must run before the bitmap
                        // is shown or saved.
                        if (!pathAvatars.equals(""))//有头像时绘制到二维码中间
                            createQRCodeBitmapWithPortrait(qrBitmap, portrait);
                        // Shown only after the optional avatar overlay, because the overlay draws
                        // into qrBitmap itself.
                        img_only.setImageBitmap(qrBitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same steps as the success case, minus the avatar overlay, since no portrait
                // arrived.
                case PULLTOREFUSH_SELLER_FAIL:
                    try {
                        if (username.equals("")) {
                            DialogBox.alert(ShowCodeActivity.this, "网络异常，请重新登录！");
                            return;
                        }
                        if (isFriends == 1) {
                            qrBitmap = qr_code("http://www.builder-app.example/q/" + username, BarcodeFormat.QR_CODE);
                        } else {
                            qrBitmap = qr_code("userNameMobile:" + username, BarcodeFormat.QR_CODE);
                        }
                        ImageView img_only = (ImageView) findViewById(R.id.img_only);
                        int width = DynamicView.dynamicWidth(ShowCodeActivity.this);
                        ViewGroup.LayoutParams params = img_only.getLayoutParams();
                        params.width = (int) (width * 0.95);
                        params.height = (int) (width * 0.95);
                        img_only.setLayoutParams(params);
                        img_only.setImageBitmap(qrBitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    break;
                // The decoded text and the sampled image go to onResultHandler, which may finish
                // the activity.
                case PARSE_BARCODE_SUC:
                    mProgress.dismiss();
                    onResultHandler((String) msg.obj, scanBitmap);
                    break;
                // msg.obj holds the error text set by the scan thread.
                case PARSE_BARCODE_FAIL:
                    mProgress.dismiss();
                    Toast.makeText(ShowCodeActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    private InactivityTimer inactivityTimer;
    /**
     * Created in onActivityResult before the scan thread starts, and dismissed by whichever parse
     * message arrives.
     */
    private ProgressDialog mProgress;

    private Bitmap portrait;

    private static final int PORTRAIT_SIZE = 75;

    /**
     * Width and height in pixels of the encoded code. The overlay centring also assumes the code
     * bitmap is this size.
     */
    private static final int QRCODE_SIZE = 500;//二维码尺寸

    /**
     * Draws the portrait into the centre of qr in place. For a 75 by 75 portrait, w and h are
     * (int)(75 / 1.15) = 65, and the start is (500 - 65) / 2 = 217. The top-left 65 by 65 region
     * of the portrait is therefore copied unscaled into 217..282 on both axes.
     */
    private void createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        portrait.compress(Bitmap.CompressFormat.JPEG, 50, os);//转成jpg
        int w = (int) (portrait.getWidth() / 1.15);
        int h = (int) (portrait.getHeight() / 1.15);
        int startW = (QRCODE_SIZE - w) / 2;
        int startH = (QRCODE_SIZE - h) / 2;
        Rect rect = new Rect(startW, startH, startW + w, startH + h);// 头像在二维码里面的位置
        Rect r = new Rect(0, 0, w, h);//小图大小
        // A Canvas needs a mutable bitmap. qr_code creates one with Bitmap.createBitmap(w, h,
        // config), which returns a mutable bitmap.
        Canvas canvas = new Canvas(qr);// 画二维码生成的bitmap
        canvas.drawBitmap(portrait, r, rect, null);// 将人像绘制到二维码上面
    }

    /**
     * Encodes the text as UTF-8 into a QRCODE_SIZE by QRCODE_SIZE matrix, then maps each set
     * module to opaque black and every other module to opaque white.
     */
    public Bitmap qr_code(String url, BarcodeFormat qrcode) throws WriterException {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Hashtable hs = new Hashtable();
        hs.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A WriterException propagates to the handler's catch, which leaves the image unchanged.
        BitMatrix bm = multiFormatWriter.encode(url, qrcode, QRCODE_SIZE, QRCODE_SIZE, hs);
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row-major, so the module at (x, y) lands at index y * w + x.
                if (bm.get(x, y))
                    pixels[y * w + x] = 0xff000000;
                else
                    pixels[y * w + x] = 0xffffffff;
            }
        }
        // ARGB_4444 uses two bytes per pixel, so a 500 by 500 code takes 500,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Writes bmp as a quality-100 JPEG into a DCIM folder under the app's storage root, then asks
     * the media scanner to index it. Returns false after a toast if writing throws, including when
     * bmp is null.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Utils.getSDRootPath(context), "DCIM");
        if (!appDir.exists()) {
            // mkdir creates only the last directory, so the root path must already exist.
            appDir.mkdir();
        }
        // Names come from the current millisecond, so two saves in the same millisecond write to
        // the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context, "保存失败");
            // Closes the stream on the failure path too. A close error there is ignored, because
            // false is returned either way.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }

        // 最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        // Returns as soon as the file is written. scanFile runs asynchronously, so the gallery may
        // list the image slightly later.
        return true;
    }

    /**
     * Recycles both bitmaps. If the torch is still on, it also releases the camera and resets the
     * flags.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (portrait != null && !portrait.isRecycled())
            portrait.recycle();
        if (qrBitmap != null && !qrBitmap.isRecycled())
            qrBitmap.recycle();
        if (!isOpen && camera != null) {
            camera.release();
            camera = null;
            isOpen = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Android 11 and later pick from the MediaStore images collection, versions before
            // KitKat use GET_CONTENT, and the rest use OPEN_DOCUMENT. The result returns under
            // REQUEST_CODE.
            case R.id.qrcode_id:
                Intent innerIntent = new Intent();
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){
                    innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                    } else {
                        innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    }
                }
                innerIntent.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
                startActivityForResult(wrapperIntent, REQUEST_CODE);
                break;
            case R.id.onecode_id:
                // isOpen true means turn the torch on by opening the camera. False means switch it
                // off and release the held camera.
                if (isOpen) {
                    isOpen = false;
                    try {
                        // If opening fails, isOpen is restored. On Android 6 and later, the
                        // missing permissions are collected and requested.
                        camera = Camera.open();
                    } catch (Exception e) {
                        isOpen = true;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            List<String> applyList = new ArrayList<>();
                            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
                                applyList.add(Manifest.permission.CAMERA);
                            // Storage write permission is requested only up to Android 13.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU)
                                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                                    applyList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            final String[] permissions = applyList.toArray(new String[applyList.size()]);
                            // When nothing is missing, no dialog is shown and the click simply
                            // ends.
                            if (permissions.length > 0) {
                                new AlertDialog(this).builder().setTitle("应用权限")
                                        .setMsg("使用闪光灯照明需获取相机权限进行灯光开启").setCancelable(false)
                                        .setPositiveButton("获取权限", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The grant result comes back through
                                                // mPermissionGrant.
                                                PermissionUtils.requestCustomerMultiPermissions(ShowCodeActivity.this, permissions, mPermissionGrant);
                                            }
                                        }).setNegativeButton("不使用功能", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Declining closes the whole screen.
                                        ShowCodeActivity.this.finish();
                                    }
                                }).show();
                            }
                        }
                        return;
                    }
                    // The parameters are kept in a field so the off branch can reuse them to
                    // switch the flash off.
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                } else {
                    // isOpen returns to true after release, so onDestroy does not release this
                    // camera again.
                    isOpen = true;
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.release();
                }
                break;
            case R.id.help_id:
                // Opened from chat (num 1), this button just returns. Otherwise it opens
                // CaptuActivity with num 2 in a "data" bundle.
                if (num == 1)//从聊天二维码中调过来
                    finish();
                else {
                    Intent intent = new Intent(ShowCodeActivity.this, CaptuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", 2);//num=2代表为切换二维码
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    private static final int REQUEST_CODE = 100;
    /**
     * File path resolved from the picked URI and read by the scan thread.
     */
    private String photo_path;

    @Override
    protected String setTitleString() {
        return "我的二维码";
    }

    /**
     * On a grant with request code 100, the camera is opened and the torch switched on. isOpen
     * becomes false only after the open succeeds, so a failed open leaves the toggle state
     * unchanged.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 100:
                    try {
                        camera = Camera.open();
                    } catch (Exception e) {
                        return;
                    }
                    isOpen = false;
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so no progress dialog appears.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Asks the provider for the DATA column and falls back to ZXingUtils.getPath
                    // when that is null. An empty cursor leaves photo_path with whatever it held
                    // before.
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    if (cursor.moveToFirst()) {
                        photo_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (photo_path == null) {
                            photo_path = ZXingUtils.getPath(getApplicationContext(), data.getData());
                        }
                    }
                    cursor.close();
                    // Not cancelable, so the user waits until the handler dismisses it on either
                    // result.
                    mProgress = new ProgressDialog(ShowCodeActivity.this);
                    mProgress.setMessage("正在扫描...");
                    mProgress.setCancelable(false);
                    mProgress.show();
                    // Decoding runs off the main thread. The outcome returns as PARSE_BARCODE_FAIL
                    // with an error text or PARSE_BARCODE_SUC with the decoded text.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Result result = scanningImage(photo_path);
                            if (result == null) {
                                Message m = mHandler.obtainMessage();
                                m.what = PARSE_BARCODE_FAIL;
                                m.obj = "图片格式有误";
                                mHandler.sendMessage(m);
                            } else {
                                // 数据返回
                                Message m = mHandler.obtainMessage();
                                m.what = PARSE_BARCODE_SUC;
                                m.obj = result.getText();
                                mHandler.sendMessage(m);
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * In decimal these are 303 and 300, distinct from the avatar codes 291 and 294 on the same
     * handler.
     */
    private static final int PARSE_BARCODE_FAIL = 0x12f, PARSE_BARCODE_SUC = 0x12c;

    /**
     * Marks activity on inactivityTimer, then sends the decoded text down the same path as a
     * picked image.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        String resultString = result.getText();
        onResultHandler(resultString, barcode);
    }

    /**
     * 扫描二维码图片的方法
     */
    protected Result scanningImage(String path) {
        // A null or empty path yields null, which the caller reports as a bad image.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap but fills outHeight.
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Aims for roughly 200 pixels of height. A 1000-pixel-tall image gives 5, which
        // BitmapFactory rounds down to the power of two 4, giving 250 rows. Images under 200
        // pixels tall give 0, which becomes 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        // A null here means the file could not be decoded as an image.
        if (scanBitmap == null) {
            return null;
        }
        // 法1
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rgb2YUV(scanBitmap), scanBitmap.getWidth(),
                scanBitmap.getHeight(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight(), false);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result1 = reader.decode(bitmap1);
            Log.i("123content", result1.getText());

        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        // 法2
        RGBLuminanceSource source2 = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap2 = new BinaryBitmap(new HybridBinarizer(source2));
        QRCodeReader reader2 = new QRCodeReader();
        try {
            return reader2.decode(bitmap2, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    //法1
    public byte[] rgb2YUV(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int pixels[] = new int[size];
        int Y, U, V;
        byte[] yuv = new byte[size * 3 / 2];
        int y_index = 0;
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);// 获得图片的ARGB值
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int R = pixels[j * width + i] & 0x00FFFFFF;
                int r = R & 0xFF;
                int g = R >> 8 & 0xFF;
                int b = R >> 16 & 0xFF;
                Y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                U = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                V = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                // Y stays within 16 to 255 before the byte cast.
                Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                yuv[y_index++] = (byte) Y;
            }
        }
        return yuv;
    }

    /**
     * An empty result returns without finishing. Otherwise the activity finishes after either
     * sending the parent mobile or toasting an error.
     */
    private void onResultHandler(String resultString, Bitmap bitmap) {
        if (TextUtils.isEmpty(resultString)) {
            return;
        }
        // Matches the invite prefix anywhere in the text and removes every occurrence. The prefix
        // followed by "abc" sends "abc".
        if (resultString.indexOf("http://www.builder-app.example/q/") >= 0) {
            //取邀请人手机号
            String sub = resultString.replace("http://www.builder-app.example/q/", "");
            sendParentMobile(sub);
        } else {
            ToastUtils.showShortToast(this, "错误的二维码");
        }
        finish();
    }

    /**
     * The value is appended to the query as-is.
     */
    private final static String setparentMobile = "/mobileHandle/project/register.ashx?parentMobile=";
    /**
     * Lets onSuccess tell this reply apart from the user-info reply, code 355.
     */
    private final static int sendParentMobileId = 20872;

    /**
     * Shows the loading dialog and sends the GET. The reply arrives in onSuccess or onFailure
     * under sendParentMobileId.
     */
    private void sendParentMobile(String msg) {
        setLoadingDiaLog(true);
        String str = setparentMobile + msg;
        _Volley().volleyRequest_GET(str, sendParentMobileId, this);
    }
}
