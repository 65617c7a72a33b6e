// Stand-in: a small local replacement for the WeChat sharing SDK (see README, Stand-ins).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stands in for the WeChat SDK's media message: title, description, the image, and a thumbnail
 * kept as JPEG bytes.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public WXImageObject mediaObject;
	public byte[] thumbData;

	public void setThumbImage(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
