/*
 * Shows a signature slot that is either an add area or a signature image with a delete control.
 * Tapping the add area opens SignViewActivity for a result, passing the current image URL; tapping
 * the image opens PhotoViewActivity with that single image. The delete control clears the stored
 * URL and goes back to the add area. setSignStr switches to the image state and loads the picture,
 * and getSignStr returns the stored URL or an empty string.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class SignViewLinearLayout extends LinearLayout implements
        View.OnClickListener {
    private Context mContext;
    private LinearLayout mAddSignViewLinear;
    private ImageView mSignImg;
    /**
     * URL stored by setSignStr with "_thum" removed; null after delete and before any setSignStr
     * call.
     */
    private String mSignImageStr;
    private View mDeleteView;

    public SignViewLinearLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SignViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SignViewLinearLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // The orientation is set before inflating so that the inflated children stack vertically.
        setOrientation(LinearLayout.VERTICAL);
        inflate(mContext, R.layout.all_signviewlinearlayout_view, this);
        mAddSignViewLinear = (LinearLayout) findViewById(R.id.addsignview_linear);
        mSignImg = (ImageView) findViewById(R.id.sign_img);
        mDeleteView = findViewById(R.id.delete_view);
        mAddSignViewLinear.setOnClickListener(this);
        mSignImg.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            // mContext must be an Activity for this cast. The result goes back to that Activity
            // with request code 5478, and nothing in this view reads it.
            case R.id.addsignview_linear:
                ((Activity) mContext).startActivityForResult(new Intent(mContext,
                        SignViewActivity.class).putExtra("imageUrl", mSignImageStr), 5478);
                break;
            case R.id.sign_img:
                // The viewer gets a one-item list opened at position 0 that holds the stored URL,
                // which is the form without "_thum".
                List<PicsItems> img_url = new ArrayList<PicsItems>();
                PicsItems items = new PicsItems();
                items.setImg_url(mSignImageStr);
                img_url.add(items);
                intent = new Intent();
                bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putString("title", "查看签名");
                intent.putExtra("data", bundle);
                intent.putExtra("img_data",
                        (ArrayList<PicsItems>) img_url);
                intent.setClass(mContext, PhotoViewActivity.class);
                mContext.startActivity(intent);
                break;
            // The views are switched back and mSignImageStr is cleared, so getSignStr returns "".
            case R.id.delete_view:
                mSignImageStr = null;
                mSignImg.setVisibility(GONE);
                mDeleteView.setVisibility(View.GONE);
                mAddSignViewLinear.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Both null and empty become "", so callers never receive null.
     */
    public String getSignStr() {
        return TextUtils.isEmpty(mSignImageStr) ? "" : mSignImageStr;
    }

    /**
     * A null argument throws NullPointerException at replace. Every "_thum" is removed from the
     * stored value, so "sig_thum.png" becomes "sig.png", while the image view loads the argument
     * as given.
     */
    public void setSignStr(String mSignStr) {
        this.mSignImageStr = mSignStr.replace("_thum", "");
        mAddSignViewLinear.setVisibility(GONE);
        mSignImg.setVisibility(VISIBLE);
        mDeleteView.setVisibility(View.VISIBLE);
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                mSignStr, mSignImg, R.drawable.transparent);
    }
}
