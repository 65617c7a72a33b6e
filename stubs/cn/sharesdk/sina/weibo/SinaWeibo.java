// Stand-in: a small local replacement for the Weibo sharing SDK (see README, Stand-ins).
package cn.sharesdk.sina.weibo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Stands in for the sharing SDK's Weibo platform: hands the text and the image file to the Weibo
 * app (com.sina.weibo) with ACTION_SEND.
 */
public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public static class ShareParams extends Platform.ShareParams { }

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public void share(Platform.ShareParams p) {
		try {
			File image = new File(p.imagePath);
			if (!image.exists()) {
				throw new FileNotFoundException(p.imagePath);
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage("com.sina.weibo");
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, p.text);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(context.getPackageManager()) == null) {
				throw new ActivityNotFoundException("com.sina.weibo");
			}
			context.startActivity(intent);
		} catch (Exception e) {
			listener.onError(this, ACTION_SHARE, e);
			return;
		}
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}
}
