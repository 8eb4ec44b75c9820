/*
 * onCreate sets a fixed frame with a back button, title, explanation, hint and content area, then
 * lets the subclass fill the content and name the title. setContentView is overridden to inflate
 * into that area, so a subclass calling it from onCreateView replaces only the content, not the
 * frame. The loading dialog is created in onCreate and released in onDestroy. The helper methods
 * work on views found in onCreate.
 */
package com.mobile.cloudcubic.login.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BottomActivity;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 登录/注册/安全各步骤页面的基类：透明状态栏，返回、标题、说明、底部提示（hintTv）
 * 子类在 onCreateView 里 setContentView，内容放在标题与提示之间
 */
public abstract class TransStatusBarActivity extends BottomActivity {

    protected TextView hintTv;
    private TextView titleTv;
    private TextView explainTv;
    private View backView;
    private ViewGroup contentView;
    private LoadingDialog mDialog;

    protected abstract void onCreateView(Bundle savedInstanceState);

    protected abstract String setTitleName();

    protected abstract void backClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag lets the frame draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // super.setContentView installs the frame itself; the overridden version would fail here
        // because contentView is still null.
        super.setContentView(R.layout.login_trans_status_bar_layout);
        backView = findViewById(R.id.trans_back);
        titleTv = (TextView) findViewById(R.id.trans_title);
        explainTv = (TextView) findViewById(R.id.trans_explain);
        hintTv = (TextView) findViewById(R.id.trans_hint);
        contentView = (ViewGroup) findViewById(R.id.trans_content);
        mDialog = new LoadingDialog(this, R.style.LodingDialogStyle);
        // Must run after contentView is found, since the subclass's setContentView inflates into
        // it; the title is set afterwards from setTitleName.
        onCreateView(savedInstanceState);
        titleTv.setText(setTitleName());
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Removing old children first means a second call swaps the content instead of stacking
        // two layouts.
        contentView.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentView, true);
    }

    /***
     * 设置是否显示对话框
     */
    protected void setLoadingDiaLog(boolean tag) {
        // mDialog is null after onDestroy, so calls made after the screen is destroyed do nothing.
        if (mDialog == null) {
            return;
        }
        if (tag) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    /***
     * 设置对话框内容
     */
    protected void setLoadingContent(String content) {
        if (mDialog != null) {
            mDialog.setText(content);
        }
    }

    protected void setHintTvContent(String content) {
        hintTv.setText(content);
    }

    protected void setHintTvColor(int colorId) {
        hintTv.setTextColor(getResources().getColor(colorId));
    }

    protected void setExplainContent(String content) {
        explainTv.setVisibility(View.VISIBLE);
        explainTv.setText(content);
    }

    protected void hideBack() {
        backView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }
}
