/*
 * Lets the user draw a signature, or shows one already saved when the caller passes an "imageUrl"
 * extra, and hands the chosen image URL back to the caller. With a saved URL the drawing pad is
 * hidden and the image is loaded instead; the delete control discards it and reveals the empty
 * pad. Callbacks from both the SignaturePad and the custom SignatureView switch the "采用" button
 * and the delete icon between enabled and disabled looks. Accepting a drawing uploads it as Base64
 * PNG, and the server response is returned as "signImgUrl" with result code 4662, the same code
 * the back button and back key use.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.network.HttpClientManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.SignatureView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as click listener, HTTP callback and listener for both signature widgets;
 * onSigned/getPath enable the accept button and onClear/setPath disable it.
 */
public class SignViewActivity extends BottomActivity implements View
        .OnClickListener, HttpManagerIn, SignatureView.SignCanvas, SignaturePad.OnSignedListener {

    private Button backBtn, operationBtn, operationBtn1;
    private TextView allTitleName;
    private View allBack, allOperation, allOperation1, mAllDeleteSignView;
    private LoadingDialog mDialog;

    private SignatureView mSignNatureView;// 自定义签名类
    private SignaturePad mSignaturePad;
    private ImageView findSignView;//获取查找到的签名背景图
    /**
     * Never null after onCreate; empty means no saved signature is being shown, and the delete
     * control resets it to empty.
     */
    private String imageUrl;//获取上级传过来的签名图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which runs two lines
        // later.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.all_signautograph_fragment);
        SysApplication.getInstance().addActivity(this);
        // Normalised to "" so the isEmpty checks and the returned extra never see null.
        imageUrl = getIntent().getStringExtra("imageUrl");
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        }

        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        allBack = this.findViewById(R.id.all_back);
        allOperation = this.findViewById(R.id.all_operation);
        allOperation1 = this.findViewById(R.id.all_operation1);// 选项卡操作
        backBtn = (Button) this.findViewById(R.id.all_back_btn);
        operationBtn = (Button) this.findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) this.findViewById(R.id.all_operation_btn1);

        allTitleName = (TextView) this.findViewById(R.id.all_titlename);
        allTitleName.setText("添加签名");

        // Hides the second title button only when its container exists in the inflated layout.
        if (allOperation1 != null) {
            allOperation1.setVisibility(View.GONE);
            operationBtn1.setVisibility(View.GONE);
        }
        operationBtn.setText("采用");
        backBtn.setOnClickListener(this);
        operationBtn.setOnClickListener(this);

        mSignNatureView = (SignatureView) findViewById(R.id.signnature_view);
        mSignNatureView.setSignCanvasLinster(this);//设置回调监听，对画脏与没有进行判断

        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        mSignaturePad.setOnSignedListener(this);

        findSignView = (ImageView) findViewById(R.id.find_sign_view);
        // Saved signature: show it instead of the pad, loading the full image by removing "_thum",
        // e.g. "x_thum.png" becomes "x.png".
        if (!TextUtils.isEmpty(imageUrl)) {
            mSignaturePad.setVisibility(View.GONE);
            findSignView.setVisibility(View.VISIBLE);
            ImagerLoaderUtil.getInstance(this).displayMyImage(imageUrl.replace("_thum", ""), findSignView, R.drawable.transparent);
        } else {
            // Nothing to accept yet, so the button stays disabled and grey until a stroke is
            // reported.
            operationBtn.setEnabled(false);
            operationBtn.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        }

        mAllDeleteSignView = this.findViewById(R.id.all_delete_sign_view);
        mAllDeleteSignView.setOnClickListener(this);
    }


    /**
     * bitmap转为base64
     *
     * @param bitmap 位图
     * @return java.lang.String
     */
    public String bitmaptoString(Bitmap bitmap) {
        //将Bitmap转换成字符串
        String string = null;
        // PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, bStream);
        byte[] bytes = bStream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and this is the form sent in the
        // upload's "file" field.
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    @Override
    public void onSigned() {
        // A stroke was drawn: enable accept with the title-bar text colour and show the
        // icon_signature_del_n delete icon.
        operationBtn.setEnabled(true);
        operationBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_textcolor));
        mAllDeleteSignView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(SignViewActivity.this, R.mipmap.icon_signature_del_n)));
    }

    @Override
    public void onClear() {
        // Pad emptied: grey out and disable accept, and show the icon_signature_del_d delete icon.
        operationBtn.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        operationBtn.setEnabled(false);
        mAllDeleteSignView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(SignViewActivity.this, R.mipmap.icon_signature_del_d)));
    }

    @Override
    public void onStartSigning() {
    }

    /**
     * Same effect as onSigned, for the custom SignatureView.
     */
    @Override
    public void getPath() {
        operationBtn.setEnabled(true);
        operationBtn.setTextColor(getResources().getColor(R.color.colorTitleBar_textcolor));
        mAllDeleteSignView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(SignViewActivity.this, R.mipmap.icon_signature_del_n)));
    }

    /**
     * Same effect as onClear, for the custom SignatureView.
     */
    @Override
    public void setPath() {
        operationBtn.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
        operationBtn.setEnabled(false);
        mAllDeleteSignView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(SignViewActivity.this, R.mipmap.icon_signature_del_d)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns whatever imageUrl holds now, which is "" if the saved signature was deleted.
            case R.id.all_back_btn:
                Intent back = new Intent();
                back.putExtra("signImgUrl", imageUrl);
                setResult(4662, back);
                finish();
                break;
            case R.id.all_delete_sign_view:
                // If the saved image is showing, discard it and switch to the blank pad with
                // accept disabled; otherwise just wipe the drawn strokes.
                if (findSignView.getVisibility() == View.VISIBLE) {
                    imageUrl = "";
                    findSignView.setVisibility(View.GONE);
                    mSignaturePad.setVisibility(View.VISIBLE);
                    operationBtn.setEnabled(false);
                    operationBtn.setTextColor(getResources().getColor(R.color.Gray_Auxiliary_Label_Prompt));
                } else {
                    mSignaturePad.clear();
                }
                break;
            case R.id.all_operation_btn:
                // A non-empty imageUrl means the saved signature is still shown, so finish without
                // uploading.
                if (!TextUtils.isEmpty(imageUrl)) {
                    finish();
                } else {
                    if (mDialog == null) {
                        android.util.Log.i("BaseActivity.this", "对话框为空！");
                        return;
                    }
                    mDialog.setText("正在采用中");
                    mDialog.show();

                    // The pad bitmap is uploaded to a host derived from Utils.getHost() by
                    // replacing "//m." with "//f."; request code 20840 is not checked in the
                    // callbacks.
                    Map<String, String> params = new HashMap<>();
                    params.put("file", bitmaptoString(mSignaturePad.getSignatureBitmap()));
                    HttpClientManager.getInstance().volleyRequest_POST(Utils.getHost().replace("//m.", "//f.") + "/mobileHandle/common/UploadHandler.ashx",
                            20840, params, this);
                }
                break;
        }
    }


    //重写返回键事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the same result as the back button, then returns false instead of passing the key
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent back = new Intent();
            back.putExtra("signImgUrl", imageUrl);
            setResult(4662, back);
            finish();

            return false;
        } else
            return super.onKeyDown(keyCode, event);

    }

    /**
     * The raw response string is returned as the new signature URL.
     */
    @Override
    public void onSuccess(String result, int code) {
        if (mDialog == null) {
            android.util.Log.i("BaseActivity.this", "对话框为空！");
            return;
        }
        mDialog.dismiss();

        Intent back = new Intent();
        back.putExtra("signImgUrl", result);
        setResult(4662, back);
        finish();
    }

    @Override
    public void onFailure(Object error, int code) {
        if (mDialog == null) {
            android.util.Log.i("BaseActivity.this", "对话框为空！");
            return;
        }
        mDialog.dismiss();
        ToastUtils.showShortCenterToast(this, "采用签名失败，请检查网络重试或联系客服！");
    }
}
