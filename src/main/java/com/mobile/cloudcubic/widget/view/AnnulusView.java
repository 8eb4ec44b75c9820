/*
 * Draws a ring-shaped progress indicator: a full background circle, then a second arc in another
 * color that starts at the top and runs clockwise for the fraction given to setPercentage. Both
 * setters only store state and call invalidate, so onDraw picks up the shared paint and percentage
 * on the next pass.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.cloudcubic.R;

public class AnnulusView extends View {

    //画笔
    private Paint paint;
    //百分比
    private double percentage;

    private Context context;

    public AnnulusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setStrokeWidth(40);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆弧边宽度
        float inAreaStroke = paint.getStrokeWidth();

        //背景圆颜色：
        paint.setColor(context.getResources().getColor(R.color.Blue_Btn_Tx_StareLight2));
        //背景圆（整个圆）
        RectF oval = new RectF(inAreaStroke / 2, inAreaStroke / 2, getWidth() - inAreaStroke / 2, getHeight() - inAreaStroke / 2);
        // The oval is inset by half the stroke so that the stroke's outer edge meets the view
        // bounds instead of being clipped.
        canvas.drawArc(oval, 0, 360, false, paint);
        //扇形颜色：
        paint.setColor(context.getResources().getColor(R.color.purpose_important_blue_color_1f79ff));
        //弧线头尾圆角区域占圆圈的百分比，增加的offset是多减去的
        if (percentage != 0) {
            // 左边圆圈占比   线宽/（圆圈宽度-2*线宽）/π
            double res = (inAreaStroke / (getWidth() - 2 * inAreaStroke)) / Math.PI;
            // Round caps reach half a stroke past each end of the arc, so res is taken off the
            // sweep. With stroke 40 and width 440, res = 40/360/π ≈ 0.035, and a percentage of 0.5
            // sweeps about 167°.
            if(percentage>=res){
                if(percentage>=1){
                    paint.setStrokeCap(Paint.Cap.BUTT);
                    canvas.drawArc(oval, 0, 360, false, paint);
                }else{
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    canvas.drawArc(oval, -90, (float) ((percentage - res) * 360), false, paint);
                }
            }else{
                paint.setStrokeCap(Paint.Cap.BUTT);
                canvas.drawArc(oval, -90, (float) ((percentage) * 360), false, paint);
            }
        }
    }

    /**
     * 设置当前进度的百分比
     */
    public void setPercentage(double percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /**
     * 更改绑定区圆形边框宽度
     */
    public void setBorderWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }
}
