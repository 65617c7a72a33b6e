// Stand-in: a small local replacement for the Weibo sharing SDK (see README, Stand-ins).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stands in for the sharing SDK's callback: how a platform action ended.
 */
public interface PlatformActionListener {
	void onError(Platform p, int action, Throwable t);
	void onComplete(Platform p, int action, HashMap<String, Object> res);
	void onCancel(Platform p, int action);
}
