// Stand-in: a small local replacement for the Weibo sharing SDK (see README, Stand-ins).
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stands in for the sharing SDK's platform: what to share, and the listener told how it went.
 */
public abstract class Platform {
	/** The action code passed to the listener for a share. */
	protected static final int ACTION_SHARE = 9;

	protected final Context context;
	protected PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public static class ShareParams {
		public String text;
		public String imagePath;

		public void setText(String t) {
			text = t;
		}

		public void setImagePath(String p) {
			imagePath = p;
		}
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public abstract void share(ShareParams p);
}
