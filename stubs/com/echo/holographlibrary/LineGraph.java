// Stands in for HoloGraphLibrary (com.echo.holographlibrary), not served on Maven Central: a small
// line chart that draws the lines it is fed, an optional horizontal grid and min/max labels, and
// reports taps on points.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class LineGraph extends View {
    public interface OnPointClickedListener {
        void onClick(int lineIndex, int pointIndex);
    }

    private final ArrayList<Line> lines = new ArrayList<Line>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showGrid;
    private boolean showMinMax;
    private float textSize = 20;
    private int textColor = 0xFF000000;
    private int gridColor = 0xFFCCCCCC;
    private float minY;
    private float maxY;
    private boolean rangeSet;
    private int lineToFill = -1;
    private OnPointClickedListener listener;
    private static final float PAD = 10;

    public LineGraph(Context context) {
        super(context);
    }

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAllLines() {
        lines.clear();
        postInvalidate();
    }

    public void setLines(ArrayList<Line> newLines) {
        lines.clear();
        lines.addAll(newLines);
        postInvalidate();
    }

    public void showHorizontalGrid(boolean show) {
        showGrid = show;
    }

    public void showMinAndMaxValues(boolean show) {
        showMinMax = show;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setRangeY(float min, float max) {
        minY = min;
        maxY = max;
        rangeSet = true;
    }

    public void setLineToFill(int index) {
        lineToFill = index;
        postInvalidate();
    }

    public void setOnPointClickedListener(OnPointClickedListener l) {
        listener = l;
    }

    private float maxX() {
        float m = 0;
        for (Line l : lines) {
            for (LinePoint p : l.getPoints()) {
                m = Math.max(m, p.getX());
            }
        }
        return m == 0 ? 1 : m;
    }

    private float[] rangeY() {
        if (rangeSet && maxY > minY) {
            return new float[]{minY, maxY};
        }
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        for (Line l : lines) {
            for (LinePoint p : l.getPoints()) {
                lo = Math.min(lo, p.getY());
                hi = Math.max(hi, p.getY());
            }
        }
        if (lo > hi) {
            return new float[]{0, 1};
        }
        return hi == lo ? new float[]{lo, lo + 1} : new float[]{lo, hi};
    }

    private float px(float x) {
        return PAD + x / maxX() * (getWidth() - 2 * PAD);
    }

    private float py(float y, float[] r) {
        return getHeight() - PAD - (y - r[0]) / (r[1] - r[0]) * (getHeight() - 2 * PAD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] r = rangeY();
        paint.setStyle(Paint.Style.STROKE);
        if (showGrid) {
            paint.setColor(gridColor);
            paint.setStrokeWidth(1);
            for (int i = 0; i <= 4; i++) {
                float y = PAD + i * (getHeight() - 2 * PAD) / 4;
                canvas.drawLine(PAD, y, getWidth() - PAD, y, paint);
            }
        }
        for (Line line : lines) {
            Path path = new Path();
            ArrayList<LinePoint> pts = line.getPoints();
            for (int i = 0; i < pts.size(); i++) {
                float x = px(pts.get(i).getX()), y = py(pts.get(i).getY(), r);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(line.getColor());
            canvas.drawPath(path, paint);
            if (line.isShowingPoints()) {
                paint.setStyle(Paint.Style.FILL);
                for (LinePoint p : pts) {
                    canvas.drawCircle(px(p.getX()), py(p.getY(), r), 6, paint);
                }
            }
        }
        if (showMinMax) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            canvas.drawText(String.valueOf(r[1]), PAD, PAD + textSize, paint);
            canvas.drawText(String.valueOf(r[0]), PAD, getHeight() - PAD, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float[] r = rangeY();
            for (int i = 0; i < lines.size(); i++) {
                ArrayList<LinePoint> pts = lines.get(i).getPoints();
                for (int j = 0; j < pts.size(); j++) {
                    if (Math.abs(px(pts.get(j).getX()) - event.getX()) < 30 && Math.abs(py(pts.get(j).getY(), r) - event.getY()) < 30) {
                        listener.onClick(i, j);
                        return true;
                    }
                }
            }
        }
        return true;
    }
}
