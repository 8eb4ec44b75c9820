/*
 * Implements touch pattern input over a 3×3 grid of circles and reports the chosen cells as a
 * digit string. onDraw recomputes the nine centres in row-major order, draws the rings, then the
 * filled dots and joining lines for the selected cells, then a line to the finger. onTouchEvent
 * starts a pattern on finger down and adds cells the finger enters on move. On lift it hands the
 * digits to the CompleteListener and turns patterns of fewer than four cells red. Hit tests rely
 * on centres filled in by an earlier onDraw.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NineView extends View {
    private static final String TAG = "NineView";

    private float downX,downY;

    private int paintColor = Color.parseColor("#1F79FF");
    private int wrongColor = Color.parseColor("#fe5f6e");


    private Paint paint ;
    private Paint soildPaint ;

    /**
     * Ring radius of 30dp; selected dots are drawn at half of it and joining lines with a stroke
     * of a quarter.
     */
    private int realRadious;

    /**
     * pointInfoList holds all nine centres from the last draw; downPointInfoList holds the
     * selected centres in the order they were joined.
     */
    private List<PointInfo> pointInfoList,downPointInfoList;

    /**
     * Selected cell numbers 1 to 9 in selection order, for example "1235".
     */
    private String str = "";

    /**
     * Centre of the most recently joined cell, where the line that follows the finger starts.
     */
    private PointInfo lastPoint;

    private CompleteListener completeListener;

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        pointInfoList = new ArrayList<>();
        downPointInfoList = new ArrayList<>();
        lastPoint = new PointInfo();
        realRadious = dp2px(30);
        soildPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        soildPaint.setColor(paintColor);
        soildPaint.setStyle(Paint.Style.FILL);
        soildPaint.setStrokeWidth(realRadious/4);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed at three ring diameters plus 180dp, enough for the 42dp top margin and
        // two 48dp row gaps with room left below; width follows the parent's spec.
        float paintY = realRadious*6 + dp2px(180);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) paintY);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        pointInfoList.clear();

        int paintX = dp2px(48) + realRadious;
        int paintY = dp2px(42) + realRadious + (int) (paint.getStrokeWidth()+0.5);

        for (int i = 0; i < 3; i++) {

            for (int j = 0; j < 3; j++) {
                PointInfo pointInfo = new PointInfo();
                pointInfo.pointX = paintX;
                pointInfo.pointY = paintY;
                pointInfoList.add(pointInfo);
                canvas.drawCircle(paintX,paintY,realRadious,paint);
                // Centres are 2r + 42dp apart across and 2r + 48dp apart down, so the rings never
                // touch and a finger lies inside at most one hit box at a time.
                paintX = paintX+realRadious*2+dp2px(42);
            }
            paintX = dp2px(48) + realRadious;
            paintY = paintY+realRadious*2+dp2px(48);
        }

        //画点
        drawSoildCirle(canvas);

        //画线
        drawMoveLine(canvas);

    }


    /**
     * The scaled value is rounded to the nearest pixel, so on a 2.75 density screen 30dp becomes
     * 83px.
     */
    private int dp2px(int dpValue) {
        return Utils.dip2px(getContext(), dpValue);
    }

    //画实心的圆点的方法
    private void drawSoildCirle(Canvas canvas) {
        for (int i = 0; i < downPointInfoList.size(); i++) {
            PointInfo pointInfo = downPointInfoList.get(i);
            canvas.drawCircle(pointInfo.pointX,pointInfo.pointY,realRadious/2,soildPaint);
            PointInfo endPoint = new PointInfo();
            // Each selected centre is joined to the next one in selection order, so a pattern of n
            // cells has n - 1 segments.
            if (i < (downPointInfoList.size() -1)){
                endPoint.pointX = downPointInfoList.get(i + 1).pointX;
                endPoint.pointY = downPointInfoList.get(i + 1).pointY;
                canvas.drawLine(pointInfo.pointX,pointInfo.pointY,endPoint.pointX,endPoint.pointY,soildPaint);
            }
        }
    }

    //画移动的线方法
    private void drawMoveLine(Canvas canvas){
        if (downPointInfoList.size() != 0){
            // After ACTION_UP both lastPoint and the finger position are zeroed, so this line
            // shrinks to a point until the next touch.
            canvas.drawLine(lastPoint.pointX,lastPoint.pointY,downX,downY,soildPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColor(paintColor);
                soildPaint.setColor(paintColor);
                downPointInfoList.clear();
                str = "";

                downX = event.getX();
                downY = event.getY();

                for (int i = 0; i < pointInfoList.size(); i++) {
                    PointInfo pointInfo = pointInfoList.get(i);
                    // The hit test is a square of side 2 * realRadious around each centre, not the
                    // circle itself.
                    if (Math.abs(downX - pointInfo.pointX) < realRadious
                            && Math.abs(downY - pointInfo.pointY) < realRadious){
                        lastPoint.pointX = pointInfo.pointX;
                        lastPoint.pointY = pointInfo.pointY;
                        downPointInfoList.add(pointInfo);
                        str = str + (i+1);
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                downX = event.getX();
                downY = event.getY();
                for (int i = 0; i < pointInfoList.size(); i++) {
                    PointInfo pointInfo = pointInfoList.get(i);

                    if (Math.abs(downX - pointInfo.pointX) < realRadious
                            && Math.abs(downY - pointInfo.pointY) < realRadious){
                        // isLastPoint may itself append a skipped middle cell before this cell is
                        // added, which keeps the digits in path order.
                        if (isLastPoint(pointInfo)){
                            str = str + (i+1);
                            downPointInfoList.add(pointInfo);
                            invalidate();
                        }
                    }
                }

                // Redraws on every move so the trailing line follows the finger even when no new
                // cell is entered.
                invalidate();

                break;
            case MotionEvent.ACTION_UP:

                // When a listener is set and a cell was selected, the listener gets the digits
                // first; patterns under four cells are then drawn in wrongColor. The selection
                // stays drawn until the next ACTION_DOWN or reset.
                if (completeListener != null && !str.equals("")){
                    completeListener.result(str);
                    if (str.length() < 4){
                        setError();
                    }
                }

                Log.e(TAG, "onTouchEvent: pattern finished");
                lastPoint.pointX = 0;
                lastPoint.pointY = 0;
                downX = 0;
                downY = 0;

                invalidate();
                break;
        }
        // Returning true claims the gesture, so the view keeps getting the MOVE and UP events that
        // follow DOWN.
        return true;
    }

    public void reset(){
        downPointInfoList.clear();
        paint.setColor(paintColor);
        soildPaint.setColor(paintColor);
        invalidate();
    }

    public void setError(){
        paint.setColor(wrongColor);
        soildPaint.setColor(wrongColor);
        invalidate();
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Returns true when the cell may be joined next, and false when it is the current last cell or
     * is already selected. As side effects it appends an unselected cell lying midway between the
     * last cell and this one, and moves lastPoint to this cell.
     */
    private boolean isLastPoint(PointInfo pointInfo){

        if(pointInfo.pointX == lastPoint.pointX && pointInfo.pointY == lastPoint.pointY){
            return false;
        }
        for (int i = 0; i < downPointInfoList.size(); i++) {
            PointInfo lp = downPointInfoList.get(i);
            if (lp.pointX == pointInfo.pointX && lp.pointY == pointInfo.pointY){
                return false;
            }
        }

        // Example: going from cell 1 to cell 3 puts the midpoint on cell 2's centre, so 2 is added
        // and the digits read "123". Between neighbours such as 1 and 2 the midpoint is more than
        // realRadious from every centre, so nothing is added.
        int lx = (pointInfo.pointX + lastPoint.pointX)/2;
        int ly = (pointInfo.pointY + lastPoint.pointY)/2;

        boolean isAddPoint = true;

        for (int i = 0; i < pointInfoList.size(); i++) {
            PointInfo pi = pointInfoList.get(i);
            if (Math.abs(pi.pointX - lx) < realRadious &&
                    Math.abs(pi.pointY - ly) < realRadious){

                for (int j = 0; j < downPointInfoList.size(); j++) {
                    PointInfo downPoint = downPointInfoList.get(j);
                    if (downPoint.pointX == pi.pointX && downPoint.pointY == pi.pointY){
                        isAddPoint = false;
                        break;
                    }
                }

                if (isAddPoint){
                    downPointInfoList.add(pi);
                    str = str + (i+1);
                    break;
                }

            }
        }
        lastPoint.pointX = pointInfo.pointX;
        lastPoint.pointY = pointInfo.pointY;
        return true;
    }

    private class PointInfo {
        int pointX;
        int pointY;
    }

    /**
     * Receives the selected cell numbers as a digit string when the finger lifts, if any cell was
     * selected.
     */
    public interface CompleteListener{
        void result(String str);
    }
}
