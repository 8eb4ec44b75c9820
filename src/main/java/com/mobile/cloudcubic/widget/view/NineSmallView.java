/*
 * Draws a read-only 3×3 grid of ring circles in a square centred in the view, and fills the rings
 * named by a digit string. onLayout derives the unit radius and offsets from the measured size.
 * onDraw rebuilds the nine centres in row-major order and draws the rings before filling the
 * selected ones, so the centres exist before they are looked up. setSelectPoint and reset change
 * the digit string and request a redraw.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NineSmallView extends View {
    private static final String TAG = "NineSmallView";

    private int paintColor = Color.parseColor("#949495");
    private int selectColor = Color.parseColor("#1F79FF");

    private Paint paint ;
    private Paint soildPaint ;

    /**
     * radious is one tenth of the square's side; realRadious is 1.5 times it and is the distance
     * from the square's edge to the first centre.
     */
    private int radious,realRadious;
    private int toWidth ,toHeight,paintWidth,difference;

    private List<PointInfo> pointInfoList;

    private String str = "";

    public NineSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        pointInfoList = new ArrayList<>();

        soildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        soildPaint.setColor(selectColor);
        soildPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();

        // The grid uses the shorter side, and the longer side is split evenly so the square is
        // centred. The offset along the shorter side is zero.
        if (height>width){
            radious = width/10;
            toHeight = (height-width)/2;
            toWidth = 0;
        }else {
            radious = height/10;
            toWidth = (width-height)/2;
            toHeight = 0;
        }

        // The fill paint's stroke width is read back, rounded, as paintWidth and subtracted from
        // the ring radius so the rings sit inside their cells.
        soildPaint.setStrokeWidth(radious/4);
        paintWidth = (int) (soildPaint.getStrokeWidth()+0.5);

        difference = radious/2;

        realRadious = radious + difference;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        pointInfoList.clear();

        int paintX = toWidth + realRadious;
        int paintY = toHeight + realRadious;

        for (int i = 0; i < 3; i++) {

            for (int j = 0; j < 3; j++) {
                PointInfo pointInfo = new PointInfo();
                pointInfo.pointX = paintX;
                pointInfo.pointY = paintY;
                pointInfoList.add(pointInfo);
                canvas.drawCircle(paintX,paintY,realRadious - paintWidth,paint);
                // Centres are 3.5 radious apart. Example: a 300px square gives radious 30,
                // difference 15 and realRadious 45, so centres fall at 45, 150 and 255, and the
                // last centre plus realRadious reaches exactly 300.
                paintX = paintX+radious*4-difference;
            }
            paintX = toWidth + realRadious;
            paintY = paintY+radious*4-difference;
        }

        //画点
        drawSoildCirle(canvas);

    }


    public void setSelectPoint(String string){
        str = string;
        invalidate();
    }

    //画实心的圆点的方法
    private void drawSoildCirle(Canvas canvas) {
        if(str.equals("")) {
            return;
        }
        // Each character is one cell number: "1" is top-left, "3" top-right, "9" bottom-right.
        // Empty elements that split("") can produce are skipped, and a non-digit character stops
        // the drawing of the rest.
        String[] chars = str.split("");
        Log.e(TAG, "drawSoildCirle: "+chars.length );
        for (int i = 0; i < chars.length; i++) {
            String ch = chars[i];
            if (!ch.equals("")){
                try {
                    int n = Integer.parseInt(ch);
                    PointInfo pointInfo = pointInfoList.get(n-1);
                    canvas.drawCircle(pointInfo.pointX,pointInfo.pointY,realRadious - paintWidth,soildPaint);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    public void reset(){
        str = "";
        invalidate();
    }

    private class PointInfo {
        int pointX;
        int pointY;
    }
}
