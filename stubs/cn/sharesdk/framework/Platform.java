package cn.sharesdk.framework;

// SCAFFOLD: replace
public abstract class Platform {
	public static class ShareParams { public void setText(String t) { } public void setImagePath(String p) { } }
	public void setPlatformActionListener(PlatformActionListener l) { }
	public void share(ShareParams p) { }
}
