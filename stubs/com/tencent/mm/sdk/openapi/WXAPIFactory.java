// Stand-in: a small local replacement for the WeChat sharing SDK (see README, Stand-ins).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.io.File;

/**
 * Stands in for the WeChat SDK's factory. The API talks to the installed package com.tencent.mm:
 * its supported API level is the int it declares in its application meta-data under
 * "com.tencent.mm.api_level", and a message goes to it as an ACTION_SEND intent.
 */
public class WXAPIFactory {
	static final String PACKAGE = "com.tencent.mm";
	static final String API_LEVEL_KEY = "com.tencent.mm.api_level";
	/** The lowest level that takes an image message; Moments needs a higher one. */
	static final int MIN_SUPPORT_API = 0x21010001;

	public static IWXAPI createWXAPI(Context c, String id, boolean check) {
		return new LocalWXAPI(c);
	}

	private static class LocalWXAPI implements IWXAPI {
		private final Context context;
		private String appId;

		LocalWXAPI(Context context) {
			this.context = context;
		}

		public boolean registerApp(String id) {
			appId = id;
			return true;
		}

		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		public boolean isWXAppSupportAPI() {
			return getWXAppSupportAPI() >= MIN_SUPPORT_API;
		}

		public int getWXAppSupportAPI() {
			try {
				Bundle meta = context.getPackageManager()
						.getApplicationInfo(PACKAGE, PackageManager.GET_META_DATA).metaData;
				return meta == null ? 0 : meta.getInt(API_LEVEL_KEY);
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}

		public boolean sendReq(SendMessageToWX.Req req) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(PACKAGE);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(req.message.mediaObject.imagePath)));
			intent.putExtra(Intent.EXTRA_TITLE, req.message.title);
			intent.putExtra(Intent.EXTRA_TEXT, req.message.description);
			intent.putExtra("thumbData", req.message.thumbData);
			intent.putExtra("scene", req.scene);
			intent.putExtra("transaction", req.transaction);
			intent.putExtra("appId", appId);
			if (intent.resolveActivity(context.getPackageManager()) == null) {
				return false;
			}
			try { // a refused start (e.g. a file Uri the system will not pass on) is a failed send
				context.startActivity(intent);
				return true;
			} catch (RuntimeException e) {
				return false;
			}
		}

		public boolean openWXApp() {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
			if (launch == null) {
				return false;
			}
			context.startActivity(launch);
			return true;
		}
	}
}
