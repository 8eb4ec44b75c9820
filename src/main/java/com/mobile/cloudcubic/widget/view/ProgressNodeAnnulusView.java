/*
 * Annulus view for node progress that adds only the attribute-set constructor and takes all
 * drawing and percentage handling from AnnulusView.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 节点进度圆环：即 AnnulusView（setPercentage 取 0-1 的比例），百分比文字由页面的 completion_rate_tx 显示
 */
public class ProgressNodeAnnulusView extends AnnulusView {

    public ProgressNodeAnnulusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
