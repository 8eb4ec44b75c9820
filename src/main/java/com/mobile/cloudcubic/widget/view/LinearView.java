/*
 * Draws one node of a vertical timeline: a dot bitmap scaled to a dimension resource and, for the
 * default dot, a connecting line down through the view. setCircleBg picks the bitmap and the row
 * position, then invalidates so onDraw repaints with them. The default bitmap is drawn at the
 * smaller size, shifted to centre on the line. Any other bitmap is drawn at the larger size with
 * no line.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.cloudcubic.R;

public class LinearView extends View {
	private int circleBg = R.drawable.dot_selected;
	private float circleSize = 0;
	private float endCircleSize = 0;
	private float offSet = 0;
	private Paint mPaint;
	private Paint mLPaint;
	private Matrix matrix;
	private int position;

	public LinearView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public LinearView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LinearView(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		// circleSize is the small dot's size and endCircleSize the large one's. Their difference
		// positions both the dot and the line.
		this.circleSize = getResources().getDimension(R.dimen.dot_dynamic);
		this.endCircleSize = getResources().getDimension(
				R.dimen.dot_dynamic_select);
		offSet = getResources().getDimension(R.dimen.offSet);
		matrix = new Matrix();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mLPaint = new Paint();
		mLPaint.setAntiAlias(true);
		mLPaint.setColor(getResources().getColor(R.color.wuse34));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Decoded again from resources on every draw.
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), circleBg);
		float scaleWidth = 0;
		float scaleHeight = 0;
		matrix.reset();
		if (circleBg == R.drawable.dot_selected) {
			// The first row is pushed down by offSet before anything else is drawn.
			if (position == 0) {// 最上边一个
				canvas.translate(0, offSet);
			}
			// 点的缩放
			scaleWidth = circleSize / mBitmap.getWidth();
			scaleHeight = circleSize / mBitmap.getHeight();
			matrix.postScale(scaleWidth, scaleHeight);
			// 开始绘制
			canvas.translate(0.5f * (endCircleSize - circleSize), 0);
			canvas.drawBitmap(mBitmap, matrix, mPaint);// 点
			canvas.translate(-0.5f * (endCircleSize - circleSize), 0);

			// 画连接线
			canvas.drawLine(0.5f * endCircleSize, (circleSize
					- (endCircleSize - circleSize)), 0.5f * endCircleSize,
					(endCircleSize + (endCircleSize - circleSize))
							+ getHeight(), mLPaint);

		} else {
			// 点的缩放
			scaleWidth = endCircleSize / mBitmap.getWidth();
			scaleHeight = endCircleSize / mBitmap.getHeight();
			matrix.postScale(scaleWidth, scaleHeight);
			// 开始绘制
			canvas.drawBitmap(mBitmap, matrix, mPaint);// 点
		}

	}

	/**
	 * position only matters for the default bitmap, where 0 adds the top offset.
	 */
	public void setCircleBg(int circleBg, int position) {
		this.circleBg = circleBg;
		this.position = position;
		invalidate();
	}
}
