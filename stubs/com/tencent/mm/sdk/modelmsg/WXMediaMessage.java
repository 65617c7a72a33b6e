package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

// SCAFFOLD: replace
public class WXMediaMessage {
	public String title; public String description; public WXImageObject mediaObject;
	public void setThumbImage(Bitmap b) { }
}
