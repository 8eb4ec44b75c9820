/*
 * Custom view that draws a ring chart of named counts, each slice sized by its share of the total.
 * addData appends entries, keeps the running total and marks the largest entry as selected. onDraw
 * places a square oval inset by marginL and draws slices clockwise from the top. Each slice gets a
 * leader line, a label with its count and percentage, and a touch region; the selected slice gets
 * a translucent outer arc, and the total is written in the centre. onTouchEvent maps a tap to a
 * slice through those regions and redraws with the new selection.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

public class AnnulusStatisticsView extends View {
    private Paint paint;

    private Context context;
    /**
     * Half the stroke width, recomputed at each draw; it scales leader length, highlight width and
     * the hit band.
     */
    private float boder;
    private float startx,starty;
    float downX, downY;
    /**
     * Sum of all entry values, truncated to int after each add; it is the denominator for every
     * slice's share and the centre total.
     */
    private int totalPercentage;
    /**
     * Largest value added since the last clear; only a strictly larger value moves the selection.
     */
    private int maximum;
    private Region globalRegion;
    private float radius ;
    private ArrayList<Info>list=new ArrayList<>();
    /**
     * Index of the highlighted slice: 0 after clearData, moved to the largest entry by addData,
     * changed by taps.
     */
    private int clickPosition;//点击的序号

    private Paint textPaint;
    /**
     * Inset in dp on the left and right of the ring; onMeasure also subtracts it once from the
     * height.
     */
    private int marginL=100;

    private float paintWidth;//画笔宽度

    private int centerX;
    private int centerY;

    /**
     * Hit areas are rebuilt by onDraw on every draw, one per entry; zero entries get an empty area.
     */
    private ArrayList<Region> regions=new ArrayList<>();

    public AnnulusStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        paintWidth=dp2px(20);
        paint=new Paint();
        paint.setStrokeWidth(paintWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);//宽度测量
        // Height is width minus marginL in pixels. For example, 1080 px wide at density 3 with
        // marginL 100 gives 1080 - 300 = 780 px.
        setMeasuredDimension(measuredWidth, (int)(measuredWidth-dp2px(marginL)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boder = paint.getStrokeWidth()/2;
        //获取整个View控件的宽高
        float measuredWidth = getMeasuredWidth();
        float measuredHeight = getMeasuredHeight();

        float marL=dp2px(marginL);
        globalRegion=new Region(0,0,(int)measuredWidth,(int)measuredHeight);
        regions.clear();
        //首先确定画布的宽高
        RectF oval = new RectF(marL,(measuredHeight-measuredWidth+2*marL)/2,measuredWidth-marL,(measuredHeight+measuredWidth-2*marL)/2);

        Paint paint2 = new Paint();
        paint2.setStrokeWidth(2);
        paint2.setAntiAlias(true);

        // With no entries, a plain full ring is drawn with no labels or centre text; regions was
        // just cleared, so taps find nothing.
        if (list.size()==0){
            paint.setColor(context.getResources().getColor(R.color.Blue_Btn_Tx_StareLight2));
            canvas.drawArc(oval, 0, 360, false, paint);
            return;
        }

        radius=(oval.bottom-oval.top)/2;
         centerX= (int) (oval.left+(oval.right-oval.left)/2);
         centerY= (int) (oval.top+(oval.bottom-oval.top)/2);
        Point point=new Point(centerX,centerY);
        float start=-90;
        for (int i=0;i<list.size();i++){
            Info info=list.get(i);
            // An empty region keeps regions index-aligned with list, so a tap's index still names
            // the right entry; start is not advanced.
            if (info.percentage==0){//为零表示不显示
                regions.add(new Region());
                continue;
            }
            // Float division because percentage is a float: 30 out of 120 gives 0.25, a 90° sweep.
            float speep=info.percentage/totalPercentage;
            // A colour resource id takes precedence over the string; an empty or unparsable string
            // falls back to the light default.
            if (info.colorRes!=0)
                paint.setColor(context.getResources().getColor(info.colorRes));
            else {
                if (!TextUtils.isEmpty(info.colorStr))
                    try {
                        paint.setColor(Color.parseColor(info.colorStr));
                    }catch (Exception e){
                        paint.setColor(Color.parseColor("#e7f5fe"));
                        Log.e(this.getClass().getName(), "onDraw: wrong color " );
                    }else paint.setColor(Color.parseColor("#e7f5fe"));
            }
            paint2.setColor(paint.getColor());//颜色一致

            //计算指引的中心线
            float sweep=360*speep;
            // The last slice, when it is non-zero, always ends at 270° (the top), absorbing
            // rounding left by earlier slices.
            if (i==list.size()-1) sweep=270-start;//最后一项补足剩余角度
            // The leader starts on the ring at the slice's middle angle and runs outward 3·boder,
            // or 3.5·boder when selected. A slice from -90° sweeping 90° has middle -45°, toward
            // the upper right.
            float middle=sweep/2+start;

            float startPX=(float)(radius*Math.cos(Math.toRadians(middle)))+point.x;
            float startPY=(float)(radius*Math.sin(Math.toRadians(middle)))+point.y;

            float lengAdd=boder*3;
            if (clickPosition==i)
                lengAdd=boder*3.5f;
            float endPX=(float)((radius+lengAdd)*Math.cos(Math.toRadians(middle)))+point.x;
            float endPY=(float)((radius+lengAdd)*Math.sin(Math.toRadians(middle)))+point.y;

            String desc=info.name+":"+ (int)info.percentage+"人" ;


            /*百分比*/
            String precent="("+ (int)(speep*100) +"%)" ;

            textPaint=new Paint();
            textPaint.setStrokeWidth(3);
            textPaint.setAntiAlias(true);
            int fontSize=10;
            textPaint.setTextSize(dp2px(fontSize));
            textPaint.setColor(Color.parseColor("#3e3a39"));

            Paint contentUpPaint=new Paint();
            contentUpPaint.setStrokeWidth(3);
            contentUpPaint.setAntiAlias(true);
            contentUpPaint.setTextSize(dp2px(fontSize));
            contentUpPaint.setColor(Color.parseColor("#949495"));

            Paint.FontMetrics fm =textPaint.getFontMetrics();
            float stringOffSet=(fm.bottom-fm.top)/2+fm.leading;
            float strHeight=fm.bottom-fm.top;
            // Baseline lift so the name sits just above the leader's horizontal line, with the
            // percentage one text height below it.
            float bottoumline=fm.descent-fm.leading;

            float width=textPaint.measureText(desc);
            float widthTwo=textPaint.measureText(precent);

            canvas.drawLine(startPX, startPY, endPX, endPY, paint2);
            // Screen y grows downward, so a smaller endPY is above the centre. On the left the
            // text ends at the leader tip; on the right it starts there, and an underline as wide
            // as the name is drawn toward the text.
            if ((int)endPX<point.x && (int)endPY<=point.y){//左上
                canvas.drawText(desc,endPX-width,endPY-bottoumline,textPaint);
                canvas.drawText(precent,endPX-width,endPY+strHeight-bottoumline,contentUpPaint);//下放置
                canvas.drawLine(endPX,endPY,endPX-width,endPY,paint2);
            }else if ((int)endPX>=point.x && (int)endPY<point.y){//右上
                canvas.drawText(desc,endPX,endPY-bottoumline,textPaint);//上放置
                canvas.drawText(precent,endPX,endPY+strHeight-bottoumline,contentUpPaint);//下放置
                canvas.drawLine(endPX,endPY,endPX+width,endPY,paint2);
            }else if ((int)endPX<=point.x && (int)endPY>point.y){//左下
                // When the tip lands straight below the centre, name and percentage share one line
                // centred on the tip, with no underline.
                if ((int)(endPX+0.5)==point.x){
                    canvas.drawText(desc,endPX-(widthTwo+width)/2,endPY+stringOffSet,textPaint);//MARGIN向左移动
                    canvas.drawText(precent,endPX+width-(widthTwo+width)/2,endPY+stringOffSet,contentUpPaint);
                }else {
                    canvas.drawText(desc,endPX-width,endPY-bottoumline,textPaint);
                    canvas.drawText(precent,endPX-width,endPY+strHeight-bottoumline,contentUpPaint);//下放置
                    canvas.drawLine(endPX,endPY,endPX-width,endPY,paint2);
                }
            }else if ((int)endPX>point.x && (int)endPY>=point.y){//右下
                canvas.drawText(desc,endPX,endPY-bottoumline,textPaint);
                canvas.drawText(precent,endPX,endPY+strHeight-bottoumline,contentUpPaint);//下放置
                canvas.drawLine(endPX,endPY,endPX+width,endPY,paint2);
            }

            //点击后加粗
            if (clickPosition==i){
                Paint whitePaint=new Paint();
                whitePaint.setStyle(Paint.Style.STROKE);
                whitePaint.setAntiAlias(true);
                float widths=boder*1.3f;
                whitePaint.setStrokeWidth(boder*1.3f);
                try {
                    // The highlight uses the arc colour with its alpha replaced by 0x1F.
                    whitePaint.setColor((paint.getColor() & 0x00FFFFFF) | 0x1F000000);

                    RectF ovalB=new RectF(oval.left-widths,oval.top-widths,oval.right+widths,oval.bottom+widths);
                    canvas.drawArc(ovalB, start, sweep+1, false, whitePaint);
                }catch (Exception e){}
            }

            // The hit area is a band from 2·boder inside to 2·boder outside the ring's centre
            // line: forward along the inner oval, back along the outer, then closed. It is clipped
            // to the view bounds by globalRegion.
            Path path = new Path();
            /*简单实现外边，防止线条弯度导致的凹陷*/
            RectF regionOval=new RectF();
            regionOval.left=oval.left+boder*2;
            regionOval.top=oval.top+boder*2;
            regionOval.right=oval.right-boder*2;
            regionOval.bottom=oval.bottom-boder*2;
            path.addArc(regionOval,start,sweep+1);

            RectF regionOvalB=new RectF();
            regionOvalB.left=oval.left-boder*2;
            regionOvalB.top=oval.top-boder*2;
            regionOvalB.right=oval.right+boder*2;
            regionOvalB.bottom=oval.bottom+boder*2;
            path.arcTo(regionOvalB,start+sweep+1,-sweep-1);
            path.close();

            Region rg=new Region();
            rg.setPath(path,globalRegion);
            regions.add(rg);

            paint.setStyle(Paint.Style.STROKE);
            // Each arc sweeps one degree more than start advances, so neighbouring slices overlap
            // slightly.
            canvas.drawArc(oval,start,sweep+1, false, paint);//防止某个扇形扇形出现问题，加一度
            start=start+sweep;
            if (start>270) start=270;//限定上限，防止线条可能出现问题
        }

        String centerText="共"+totalPercentage+"人";
        int centerTextSize=16;
        if (textPaint==null){//所有项都为零时尚未创建
            textPaint=new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.parseColor("#3e3a39"));
        }
        textPaint.setTextSize(dp2px(centerTextSize));
        float widthText=textPaint.measureText(centerText);
        Paint.FontMetrics fm =textPaint.getFontMetrics();

        // Shrinks the text in 2 dp steps from 16 until it fits within the diameter less
        // dp2px(boder), stopping at 2 dp; that is at most seven steps.
        while (widthText>radius*2-dp2px((int)boder) && centerTextSize>2){//中间文本的宽度
            centerTextSize=centerTextSize-2;
            textPaint.setTextSize(dp2px(centerTextSize));
            widthText=textPaint.measureText(centerText);
            fm =textPaint.getFontMetrics();
        }
        float centerTextOffset=(fm.bottom-fm.top)/2+fm.leading;
        // Adding half the text height to centerY puts the glyphs roughly around the ring's centre.
        canvas.drawText(centerText,centerX-widthText/2,centerY+(centerTextOffset)/2,textPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=event.getX();
                downY=event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(downX-event.getX())<dp2px(10) && Math.abs(downY-event.getY())<dp2px(10)){
                    for (int i=0;i<regions.size();i++){
                        if (regions.get(i).contains((int)event.getX(),(int)event.getY())){
                            if (clickPosition!=i){
                                clickPosition=i;
                            }else {
                                return false;
                            }
                            break;
                        }
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * boder follows the new width on the next draw; setPaintStokeWidth below changes the same
     * stroke without requesting a redraw.
     */
    public void setBorderWidth(float width) {
        paint.setStrokeWidth(width);
        this.invalidate();
    }
    /**
     * Regions are dropped at once so a tap before the next draw cannot select a stale slice.
     */
    public void clearData(){
        list.clear();
        totalPercentage=0;
        maximum=0;
        regions.clear();
        clickPosition=0;
        this.invalidate();
    }

    /**
     * onMeasure reads marginL, so the height only follows once the view is measured again; this
     * call only redraws.
     */
    public void setMarginL(int margin){
        marginL=margin;
        this.invalidate();
    }

    /**
     * Converts dp to pixels with the display density; at density 3, 10 dp is 30 px.
     */
    private float dp2px(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
    public void setPaintStokeWidth(int witdh){
        paint.setStrokeWidth(witdh);
    }

    /**
     * Adding 30, 50 and 50 selects index 1, because the second 50 is not strictly larger, and
     * leaves totalPercentage at 130.
     */
    public void addData(String name,String color, int percentage) {
        Info info=new Info();info.name=name;
        info.colorStr =color;
        info.percentage=percentage;
        if (maximum<percentage){//获取最大的百分比
            clickPosition=list.size();
            maximum=percentage;
        }
        totalPercentage=(int)(totalPercentage+info.percentage);
        list.add(info);
    }
    /**
     * Same as the string version, but the colour is a resource id, which onDraw prefers over a
     * colour string.
     */
    public void addData(String name,int color, int percentage) {
        Info info=new Info();info.name=name;
        info.colorRes=color;
        info.percentage=percentage;
        if (maximum<percentage){//获取最大的百分比
            clickPosition=list.size();
            maximum=percentage;
        }
        totalPercentage=(int)(totalPercentage+info.percentage);
        list.add(info);
    }

    /**
     * percentage holds the raw count passed to addData; onDraw divides it by the total and prints
     * it as a count.
     */
    private class Info{
        String name;
        String colorStr;
        float percentage;
        int colorRes;
    }
}
