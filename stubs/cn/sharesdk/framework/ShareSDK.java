package cn.sharesdk.framework;

import android.content.Context;

// SCAFFOLD: replace
public class ShareSDK {
	public static void initSDK(Context c) { }
	public static Platform getPlatform(String name) { return null; }
}
