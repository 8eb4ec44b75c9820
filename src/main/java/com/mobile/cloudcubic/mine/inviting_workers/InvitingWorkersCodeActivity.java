/*
 * Shows a QR code that encodes an invitation page URL built from the host, the current username,
 * and the company code and branch office id passed in by the company picker, next to the user's
 * name and avatar from getuserinfo. GetPictThread loads and scales a portrait off the main thread,
 * then posts either the bitmap (291) or a failure (294) to mHandler, which builds the QR on the
 * main thread. The thread is started in onCreate and again after user info loads. Save and share
 * first switch the group to a white layout, then post a delayed message (295 or 297) that reads
 * the group's drawing cache. Both paths restore the normal layout afterwards.
 */
package com.mobile.cloudcubic.mine.inviting_workers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 邀请工人二维码
 */
public class InvitingWorkersCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Width and height in pixels asked of the QR encoder, and the canvas size that
     * createQRCodeBitmapWithPortrait centres against.
     */
    private static final int QRCODE_SIZE = 400;
    /**
     * GetPictThread scales the portrait to exactly this width and height, without keeping its
     * aspect ratio.
     */
    private static final int PORTRAIT_SIZE = 75; // size limit for portrait image
    private LinearLayout mBtnSizeLinear,mShareLinearView;
    private ImageActi mOrganizationLogo;
    private ImageView img;
    private RelativeLayout ImageGroup;
    private TextView mOrganizationCompany, mSavePhoneBtn, mCodeTx, mShareBtn;
    /**
     * comapnyCode and branchofficeInfo come from the intent and go into the QR URL.
     * branchofficeInfo is the int extra as text, "0" when it is absent.
     */
    private String comapnyCode, branchofficeInfo, pathAvatars;
    private Bitmap portrait,qrBitmap; // Image in the portrait

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        comapnyCode = getIntent().getStringExtra("comapnyCode");
        branchofficeInfo = getIntent().getIntExtra("branchofficeInfo", 0) + "";

        mOrganizationLogo = (ImageActi) this.findViewById(R.id.organization_logo);
        img = (ImageActi) this.findViewById(R.id.img_only);
        // The QR view is first sized square with factor 0.65. Handler case 291 later resizes it to
        // 60% of dynamicWidth once a QR exists.
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.65), Utils.getUISize(this, 0.65), img);
        mOrganizationCompany = (TextView) this.findViewById(R.id.organization_company);
        mBtnSizeLinear = (LinearLayout) this.findViewById(R.id.btn_size_linear);
        mShareLinearView = (LinearLayout) this.findViewById(R.id.share_linear_view);
        mSavePhoneBtn = (TextView) this.findViewById(R.id.save_phone_btn);
        mShareBtn = (TextView) this.findViewById(R.id.share_btn);//分享
        mCodeTx = (TextView) this.findViewById(R.id.code_tx);
        ImageGroup = (RelativeLayout) findViewById(R.id.group);
        // With the cache on, getDrawingCache later returns the whole group rendered as one bitmap,
        // which save and share use.
        ImageGroup.setDrawingCacheEnabled(true);  //打开绘图缓存
        ImageGroup.buildDrawingCache();  //开始绘图缓存

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtnSizeLinear.getLayoutParams();
        layoutParams.setMargins(0, Utils.getUISize(this, 0.1), 0, Utils.getUISize(this, 0.2));
        mBtnSizeLinear.setLayoutParams(layoutParams);

        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.85), RelativeLayout.LayoutParams.WRAP_CONTENT, mBtnSizeLinear);
        mSavePhoneBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);

        //头像
        new GetPictThread().start();
        // The loading dialog stays up until getuserinfo answers under request code 355 in
        // onSuccess or onFailure.
        setLoadingDiaLog(true);
        String url = "/mobileHandle/users/UsersInfo.ashx?action=getuserinfo";
        _Volley().volleyRequest_GET(url,355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_inviting_workers_invitingworkerscode_activity);
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected String setTitleString() {
        return "邀请工人";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        setLoadingDiaLog(false);
       switch (requestCode){
           case 355:
               JSONObject object = Utils.jsonIsTrue(result);
               // On 200 the name and avatar are shown, with the default user icon as the loader's
               // fallback. The thread then runs again so the QR is rebuilt.
               if(object.getIntValue("status")==200){
                   mOrganizationCompany.setText(object.getString("RealName"));
                   ImagerLoaderUtil.getInstance(this).displayMyImage(object.getString("Avatars"),mOrganizationLogo,R.mipmap.icon_all_users_nor);    //头像
                   //二维码
                   new GetPictThread().start();
               }else{
                   DialogBox.alertFins(this, object.getString("msg"));
               }
           break;
       }
    }

    @Override
    public void onFailure(Object arg, int requestCode) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Runs off the main thread and only posts results. The scaled portrait goes out as message
     * 291, and any exception, including a failed load or a zero-size bitmap, goes out as message
     * 294. Both messages lead to the QR being encoded.
     */
    private class GetPictThread extends Thread {

        @Override
        public void run() {
            try {
                Bitmap bitmap = Utils.getbitmap(pathAvatars);
                Matrix matrix = new Matrix(); // create a matrix for the manipulation
                // A 150x300 source gives scales 0.5 and 0.25, so the posted bitmap is 75x75.
                float scaleWidth = (float) PORTRAIT_SIZE / bitmap.getWidth(); // resize the bit map
                float scaleHeight = (float) PORTRAIT_SIZE / bitmap.getHeight();
                matrix.setScale(scaleWidth, scaleHeight);
                mHandler.sendMessage(Message.obtain(mHandler, 291, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)));
            } catch (Exception e) {
                Log.e("PhotoViewActivity", e.toString());
                mHandler.sendMessage(Message.obtain(mHandler, 294));
            }
        }
    }

    /**
     * Draws ticktcket into qr in place, so qr must be a mutable bitmap. The target is a box shrunk
     * by 1.15 and centred in a QRCODE_SIZE square. For a 75x75 portrait, the box is 65x65 from 167
     * to 232 on each axis. The source rectangle is the portrait's top-left 65x65, so the image is
     * cropped rather than scaled.
     */
    private void createQRCodeBitmapWithPortrait(Bitmap qr,Bitmap ticktcket) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ticktcket.compress(Bitmap.CompressFormat.JPEG, 50, baos);    //压缩之后的二进制字节数组数据

        int ticketW = (int) (ticktcket.getWidth() / 1.15);// 缩放所需的宽度
        int ticketH = (int) (ticktcket.getHeight() / 1.15); // 缩放所需的高度

        int starX = (QRCODE_SIZE - ticketW) / 2;
        int starY = (QRCODE_SIZE - ticketH) / 2;

        Rect ticketR = new Rect(starX, starY, starX + ticketW, starY + ticketH);
        Rect ticketRect = new Rect(0, 0, ticketW, ticketH);

        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(ticktcket, ticketRect, ticketR, null);

    }

    /**
     * Created on the main thread as a field, so each case below runs on the UI thread and can
     * touch views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Stores the portrait, encodes the invitation URL, and on success sizes the QR
                // view square at 60% of dynamicWidth before showing it.
                case 291:
                    portrait = (Bitmap) msg.obj;
                    try {
                        qrBitmap = qr_code(Utils.getHost() + "/aspx/InvitationWorker/InvitationWorker.html?mobile=" + Utils.getUsername(InvitingWorkersCodeActivity.this) + "&companycode=" + comapnyCode + "&branchofficeinfo=" + branchofficeInfo, BarcodeFormat.QR_CODE);
                        // qr_code returns null when the encoder throws, and the user is then told
                        // that QR generation failed.
                        if(qrBitmap != null)  {
                            int scale = (int) (DynamicView.dynamicWidth(InvitingWorkersCodeActivity.this)*0.6);
                            ViewGroup.LayoutParams params = img.getLayoutParams();
                            params.width = scale;
                            params.height = scale;
                            img.setLayoutParams(params);
                            img.setImageBitmap(qrBitmap);
                        }else{
                            DialogBox.alert(InvitingWorkersCodeActivity.this,"二维码生成失败，请联系客服！");
                        }
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted 50ms after the share click. It shares the group's cached drawing, then
                // restores the buttons, the transparent background and the two-line scan hint.
                case 297:
                    new ShareUtils(InvitingWorkersCodeActivity.this).builder().getShareDialog(ImageGroup.getDrawingCache()).show();
                    mBtnSizeLinear.setVisibility(View.VISIBLE);
                    mShareLinearView.setVisibility(View.GONE);
                    ImageGroup.setBackgroundColor(ContextCompat.getColor(InvitingWorkersCodeActivity.this, R.color.transparent));
                    mCodeTx.setText("使用云装天下或任意工具扫描二维码成为承包方的工人\n请向信任的人分享此二维码");
                    break;
                // Reached when the portrait could not be loaded. It encodes the same URL but sets
                // the bitmap without resizing the view.
                case 294:
                    try {
                        qrBitmap = qr_code(Utils.getHost() + "/aspx/InvitationWorker/InvitationWorker.html?mobile=" + Utils.getUsername(InvitingWorkersCodeActivity.this) + "&companycode=" + comapnyCode + "&branchofficeinfo=" + branchofficeInfo, BarcodeFormat.QR_CODE);
                        img.setImageBitmap(qrBitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted 50ms after a save click with a non-empty username. It writes the group's
                // cached drawing to the gallery.
                case 295:
                    saveImageToGallery(InvitingWorkersCodeActivity.this, ImageGroup.getDrawingCache());
                    break;
            }
        }
    };

    //生成二维码
    public Bitmap qr_code(String url, BarcodeFormat barCode) throws WriterException {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // The hints ask for UTF-8 text and a one-module quiet zone around the code.
        Hashtable hs = new Hashtable();
        hs.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hs.put(EncodeHintType.MARGIN, 1);
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = multiFormatWriter.encode(url, barCode,QRCODE_SIZE,QRCODE_SIZE, hs);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Each set module becomes opaque black and each clear one opaque white, stored row by row
        // at y*w+x. With w=400, the cell x=3, y=2 lands at index 803.
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * w + x] = 0xff000000;
                } else {
                    pixels[y * w + x] = 0xffffffff;
                }
            }
        }
        // createBitmap with a size and config gives a mutable bitmap, which setPixels and a Canvas
        // both require.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 保存图片到相册
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Utils.getSDRootPath(context), "Pictures");
        // mkdir creates only the last directory, so the SD root returned by Utils must already
        // exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named by the current time in milliseconds, so two saves in the same
        // millisecond would reuse one name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean saved = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Written as a JPEG at quality 100. saved becomes true only after compress and flush
            // return without throwing.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure to close also counts as a failed save, because the file may be
                    // incomplete.
                    saved = false;
                }
            }
        }
        // The normal layout comes back whether or not the write worked, undoing the white capture
        // state set in onClick.
        mBtnSizeLinear.setVisibility(View.VISIBLE);
        mShareLinearView.setVisibility(View.GONE);
        ImageGroup.setBackgroundColor(ContextCompat.getColor(InvitingWorkersCodeActivity.this, R.color.transparent));
        mCodeTx.setText("使用云装天下或任意工具扫描二维码成为承包方的工人\n请向信任的人分享此二维码");


        if (!saved) {
            DialogBox.alert(InvitingWorkersCodeActivity.this, "保存失败");
            return;
        }
        // The media scan below runs only after a successful save, so the new file can appear in
        // gallery apps.
        DialogBox.alert(InvitingWorkersCodeActivity.this, "保存成功");

        // 最后通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_phone_btn:
                // An empty saved username shows the failure alert and puts back the normal layout.
                // Otherwise the save is posted 50ms later, so the white background is drawn into
                // the cache first, and the save then shows its own result.
                String username = this.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("username", "");
                mCodeTx.setText("使用云装天下或任意工具扫描二维码\n成为承包方的工人");
                mBtnSizeLinear.setVisibility(View.GONE);
                mShareLinearView.setVisibility(View.VISIBLE);
                ImageGroup.setBackgroundColor(ContextCompat.getColor(InvitingWorkersCodeActivity.this, R.color.background_white));
                if (username.equals("")) {
                    mBtnSizeLinear.setVisibility(View.VISIBLE);
                    mShareLinearView.setVisibility(View.GONE);
                    ImageGroup.setBackgroundColor(ContextCompat.getColor(InvitingWorkersCodeActivity.this, R.color.transparent));
                    mCodeTx.setText("使用云装天下或任意工具扫描二维码成为承包方的工人\n请向信任的人分享此二维码");
                    DialogBox.alert(InvitingWorkersCodeActivity.this, "保存失败");
                } else {
                    mHandler.sendEmptyMessageDelayed(295, 50);
                }
                break;
            // Sharing switches to the white capture layout and then waits 50ms, so the new look is
            // drawn into the cache before case 297 reads it.
            case R.id.share_btn:
                mCodeTx.setText("使用云装天下或任意工具扫描二维码\n成为承包方的工人");
                mBtnSizeLinear.setVisibility(View.GONE);
                mShareLinearView.setVisibility(View.VISIBLE);
                ImageGroup.setBackgroundColor(ContextCompat.getColor(InvitingWorkersCodeActivity.this, R.color.background_white));
                mHandler.sendEmptyMessageDelayed(297, 50);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips a bitmap that is already recycled, and also the case where no QR was
        // ever built.
        if(qrBitmap!=null&& !qrBitmap.isRecycled()){
            qrBitmap.recycle();
        }
        Utils.ImageViewRecycle(new ImageView[]{img});
        // Also frees the group's drawing-cache bitmap that save and share read.
        Utils.BitmapRecycle(ImageGroup.getDrawingCache());
    }
}
