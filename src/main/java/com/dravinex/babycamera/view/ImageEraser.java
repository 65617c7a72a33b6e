package com.dravinex.babycamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SCAFFOLD: replace
public class ImageEraser extends View {
	public ImageEraser(Context context) { super(context); }
	public void init(Bitmap frame, int width) { }
	public void uninit() { }
	public void switchEraseMode(boolean erase) { }
	public void setPaintWidth(int width) { }
	public void setIsDraw(boolean draw) { }
}
