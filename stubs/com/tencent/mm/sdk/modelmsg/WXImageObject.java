// Stand-in: a small local replacement for the WeChat sharing SDK (see README, Stand-ins).
package com.tencent.mm.sdk.modelmsg;

/**
 * Stands in for the WeChat SDK's image object: the path of the image file to share.
 */
public class WXImageObject {
	public String imagePath;

	public void setImagePath(String p) {
		imagePath = p;
	}
}
