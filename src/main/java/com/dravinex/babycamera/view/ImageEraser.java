/*
 * Keeps two square bitmaps of the frame scaled to the given width: original stays untouched and
 * frame is the editable copy that onDraw shows. init must run before setPaintWidth or any touch,
 * as those use the paints and canvas it builds. Each move or lift draws the segment from the last
 * touch point onto frame, either clearing its pixels or copying the original's pixels back through
 * a bitmap shader.
 */
package com.dravinex.babycamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame layer over the photo: a finger stroke clears the frame (erase mode) or paints the
 * original frame back (brush mode).
 */
public class ImageEraser extends View {
	private Bitmap frame, original;
	private Canvas frameCanvas;
	private Paint erasePaint, brushPaint;
	private float lastX, lastY;
	private boolean isErase = true;
	private boolean isDraw = true;

	public ImageEraser(Context context) {
		super(context);
	}

	public void init(Bitmap bitmap, int width) {
		original = Bitmap.createScaledBitmap(bitmap, width, width, true);
		// A mutable ARGB copy lets the canvas draw on it and lets cleared pixels become
		// transparent.
		frame = original.copy(Bitmap.Config.ARGB_8888, true);
		frameCanvas = new Canvas(frame);
		erasePaint = newPaint(PorterDuff.Mode.CLEAR);
		brushPaint = newPaint(PorterDuff.Mode.SRC);
		// Both bitmaps share size and origin, so the shader hands each stroke pixel the original's
		// pixel at the same spot and the brush restores exactly what was there.
		brushPaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		setPaintWidth(20);
	}

	private Paint newPaint(PorterDuff.Mode mode) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setXfermode(new PorterDuffXfermode(mode));
		return paint;
	}

	/**
	 * After this frame is null, so onDraw draws nothing and touches are refused.
	 */
	public void uninit() {
		if (frame != null) {
			frame.recycle();
			original.recycle();
			frame = null;
			original = null;
		}
	}

	public void switchEraseMode(boolean erase) {
		isErase = erase;
	}

	public void setPaintWidth(int width) {
		erasePaint.setStrokeWidth(width);
		brushPaint.setStrokeWidth(width);
	}

	public void setIsDraw(boolean draw) {
		isDraw = draw;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame != null) {
			canvas.drawBitmap(frame, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on the down leaves the whole gesture to other views.
		if (!isDraw || frame == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Only the new piece of the stroke is drawn; the round caps join the pieces.
			frameCanvas.drawLine(lastX, lastY, x, y, isErase ? erasePaint : brushPaint);
			invalidate();
			break;
		}
		// A down only records the start point, so the first move draws from where the finger
		// landed.
		lastX = x;
		lastY = y;
		return true;
	}
}
