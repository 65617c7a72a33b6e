package cn.sharesdk.framework;

import java.util.HashMap;

// SCAFFOLD: replace
public interface PlatformActionListener {
	void onError(Platform p, int action, Throwable t);
	void onComplete(Platform p, int action, HashMap<String, Object> res);
	void onCancel(Platform p, int action);
}
