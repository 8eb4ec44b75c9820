/*
 * Shows the current company logo and, on button click, opens an image selector limited to one
 * picture with the camera enabled. The picked file is shown at once as a downsampled preview and
 * then uploaded. The upload reply is posted with the company id as the new logo. onSuccess chains
 * the two requests by requestCode: UPIMG_CODE starts the submit, and any other code is treated as
 * the submit reply. The loading dialog stays open across both requests and closes only on the
 * submit reply or on any failure.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 公司 Logo（extra：id 公司，logo 当前 Logo）：选一张图片上传后提交，发出 "EditEnterprise"
 */
public class SetUpCompanyLogoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matches the selector's result in onActivityResult.
     */
    private static final int PICK_CODE = 291;
    private ImageView logoImg;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_setupcompanylogo_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        logoImg = (ImageView) findViewById(R.id.logo_img);
        ImagerLoaderUtil.getInstance(this).displayMyImage(getIntent().getStringExtra("logo"), logoImg, R.mipmap.icon_default_company_logo_nor);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_show_camera", true);
        // An empty initial list, so no image is preselected.
        intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
        startActivityForResult(intent, PICK_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for another request is ignored.
        if (requestCode == PICK_CODE && resultCode == RESULT_OK) {
            ArrayList<String> picked = data.getStringArrayListExtra("selector_results");
            // The selector allows only one image, so the first path is the choice; a null or empty
            // list does nothing.
            if (picked != null && picked.size() > 0) {
                // The preview is set before the upload, so the new logo shows even if the upload
                // later fails.
                logoImg.setImageBitmap(decodeSampled(picked.get(0)));
                setLoadingDiaLog(true);
                setLoadingContent("上传Logo中");
                // The whole picked list is uploaded, and it holds one path.
                _Volley().volleyUpload(picked, Config.UPIMG_CODE, this);
            }
        }
    }

    /**
     * Decodes the file at the largest power-of-two sample size that still keeps both sides at
     * least as large as the target. The first pass reads only the bounds. The target is the view's
     * size, or the screen size when the view has not been laid out yet and reports 0.
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int reqW = logoImg.getWidth() > 0 ? logoImg.getWidth() : getResources().getDisplayMetrics().widthPixels;
        int reqH = logoImg.getHeight() > 0 ? logoImg.getHeight() : getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        // Doubles only while halving again keeps both sides at or above the target. For a
        // 4000x3000 file and a 500x500 target: 2 gives 2000x1500, which passes; 4 gives 1000x750,
        // which passes; 8 gives 500x375, and 375 < 500 stops it. The result is sample 4, a
        // 1000x750 bitmap.
        while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        // Second pass: actually decodes the pixels with the chosen sample size.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The upload finished, so the submit starts without closing the loading dialog.
        if (requestCode == Config.UPIMG_CODE) {
            // 上传的回复随表单提交（与其他表单的图片字段相同）
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
            // The upload reply string is sent unchanged as the logo value.
            params.put("logo", result);
            _Volley().volleyStringRequest_POST("/mobileHandle/company/company.ashx?action=editlogo", Config.SUBMIT_CODE, params, this);
            return;
        }
        // Reached only for the submit reply.
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        ToastUtils.showShortToast(this, "Logo已更换");
        EventBus.getDefault().post("EditEnterprise");
        finish();
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // Either request failing ends the chain and closes the dialog.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected String setTitleString() {
        return "公司Logo";
    }
}
