// Stand-in: a small local replacement for the Weibo sharing SDK (see README, Stand-ins).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Stands in for the sharing SDK's entry point: keeps the application context and hands out the
 * Weibo platform, the only one this app shares to.
 */
public class ShareSDK {
	private static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return SinaWeibo.NAME.equals(name) ? new SinaWeibo(context) : null;
	}
}
