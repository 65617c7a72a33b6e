package com.dravinex.babycamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravinex.babycamera.R;

/**
 * Shows a bitmap under a square window as wide as the view and centred vertically; the rest is
 * masked. The bitmap is scaled to cover the window and can be dragged, but always covers it.
 */
public class CropImageView extends View {
	private Bitmap bitmap;
	/** Screen pixels per bitmap pixel, and the bitmap's top left corner in the view. */
	private float scale;
	private float left;
	private float top;

	private float lastX;
	private float lastY;
	private Paint paint = new Paint();
	private Matrix matrix = new Matrix();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		place();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	/** Scales the bitmap to cover the window and centres it on the window. */
	private void place() {
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getWidth() / bitmap.getHeight());
		left = (getWidth() - bitmap.getWidth() * scale) / 2;
		top = (getHeight() - bitmap.getHeight() * scale) / 2;
	}

	private int windowTop() {
		return (getHeight() - getWidth()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		matrix.setScale(scale, scale);
		matrix.postTranslate(left, top);
		canvas.drawBitmap(bitmap, matrix, null);

		int w = getWidth();
		int t = windowTop();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.crop_image_mask_area));
		canvas.drawRect(0, 0, w, t, paint);
		canvas.drawRect(0, t + w, w, getHeight(), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.crop_image_clip_area));
		canvas.drawRect(0, t, w - 1, t + w, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && bitmap != null) {
			int t = windowTop();
			left = Math.min(0, Math.max(getWidth() - bitmap.getWidth() * scale, left + event.getX() - lastX));
			top = Math.min(t, Math.max(t + getWidth() - bitmap.getHeight() * scale, top + event.getY() - lastY));
			invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/**
	 * The bitmap's pixels under the window: the window mapped back to bitmap coordinates.
	 */
	public Bitmap getCroppedImage() {
		int size = Math.min(Math.round(getWidth() / scale), Math.min(bitmap.getWidth(), bitmap.getHeight()));
		int x = Math.max(0, Math.min(bitmap.getWidth() - size, Math.round(-left / scale)));
		int y = Math.max(0, Math.min(bitmap.getHeight() - size, Math.round((windowTop() - top) / scale)));
		return Bitmap.createBitmap(bitmap, x, y, size, size);
	}
}
