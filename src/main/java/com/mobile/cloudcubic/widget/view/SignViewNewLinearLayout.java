/*
 * Shows a signature slot whose image view keeps its space and whose side control switches between
 * a more icon and a delete icon. Tapping the image or the add area tells the optional SignView
 * listener and then opens SignViewActivity for a result, passing the current URL. The delete
 * control clears the URL, hides the image and tells the listener. setSignStr stores the URL,
 * chooses the hint and the icon by whether the URL is empty, and loads the image.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.SignViewActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 功能：新的签名功能
 */

public class SignViewNewLinearLayout extends LinearLayout implements
        View.OnClickListener {
    private Context mContext;
    private LinearLayout mAddSignViewLinear;
    private ImageView mSignImg;
    private String mSignImageStr;
    private View mDeleteView;
    private TextView mSignHintTx;

    /**
     * click fires before the activity is started; delete fires after the views have been reset.
     */
    public interface SignView{
        void click();
        void delete();
    };

    /**
     * Optional; while it is null, both callbacks are skipped.
     */
    private SignView signView;

    public SignViewNewLinearLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SignViewNewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SignViewNewLinearLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(mContext, R.layout.all_signview_new_linearlayout_view, this);
        mAddSignViewLinear = (LinearLayout) findViewById(R.id.addsignview_linear);
        mSignHintTx = (TextView) findViewById(R.id.sign_hint_tx);
        mSignImg = (ImageView) findViewById(R.id.sign_img);
        mDeleteView = findViewById(R.id.delete_view);
        mAddSignViewLinear.setOnClickListener(this);
        mSignImg.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
    }

    /**
     * Removes the padding of handwritten_tx and the margins of the delete view, and sizes the
     * delete view to 15dp square, converted to pixels by dip2px.
     */
    public void setClearStyle(){//清除样式
        findViewById(R.id.handwritten_tx).setPadding(0,0,0,0);
        DynamicView.dynamicMarginLinear(0,0,0,0,findViewById(R.id.delete_view));
        DynamicView.dynamicSizeLinear(Utils.dip2px(mContext, 15f),Utils.dip2px(mContext, 15f),findViewById(R.id.delete_view));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The image and the add area open the same screen, so an existing signature is
            // replaced the same way a new one is added. mContext must be an Activity for the cast,
            // and the result goes back to it with request code 5478.
            case R.id.sign_img:
            case R.id.addsignview_linear:
                if(signView!=null)
                    signView.click();
                ((Activity) mContext).startActivityForResult(new Intent(mContext,
                        SignViewActivity.class).putExtra("imageUrl", mSignImageStr), 5478);

                break;
            case R.id.delete_view:
                // INVISIBLE keeps the image's space in the layout. The delete view then shows the
                // "more" icon instead of the delete icon. mSignImageStr is cleared.
                mSignImageStr = "";
                mSignImg.setVisibility(INVISIBLE);
                mDeleteView.setBackgroundResource(R.mipmap.icon_all_more);
                mAddSignViewLinear.setVisibility(VISIBLE);
                if(signView!=null)
                    signView.delete();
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
     * A null argument throws NullPointerException at replace. The image is made visible even for
     * an empty string, and then the hint and the more icon show; otherwise the hint is hidden and
     * the delete icon is used. The stored value has "_thum" removed, while the image view loads
     * the argument as given.
     */
    public void setSignStr(String mSignStr) {
        this.mSignImageStr = mSignStr.replace("_thum", "");
        mSignImg.setVisibility(VISIBLE);
        if(TextUtils.isEmpty(mSignStr)){
            mSignHintTx.setVisibility(VISIBLE);
            mDeleteView.setBackgroundResource(R.mipmap.icon_all_more);
        }else{
            mSignHintTx.setVisibility(GONE);
            mDeleteView.setBackgroundResource(R.mipmap.icon_customer_new_delete_input);
        }

        ImagerLoaderUtil.getInstance(mContext).displayMyImage(
                mSignStr, mSignImg, R.drawable.transparent);
    }

    /**
     * Replaces any earlier listener; passing null turns both callbacks off.
     */
    public void setSignView(SignView signView) {
        this.signView = signView;
    }
}
