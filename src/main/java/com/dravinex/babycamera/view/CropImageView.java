package com.dravinex.babycamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

// SCAFFOLD: replace
public class CropImageView extends View {
	public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setBitmap(Bitmap bitmap) { }
	public Bitmap getCroppedImage() { return null; }
}
