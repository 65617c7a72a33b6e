package com.umeng.update;

import android.content.Context;

// SCAFFOLD: replace
public class UmengUpdateAgent {
	public static void setUpdateListener(UmengUpdateListener l) { }
	public static void forceUpdate(Context c) { }
	public static void showUpdateDialog(Context c, UpdateResponse r) { }
}
