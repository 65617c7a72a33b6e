package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

// SCAFFOLD: replace
public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";
	public static class ShareParams extends Platform.ShareParams { }
}
