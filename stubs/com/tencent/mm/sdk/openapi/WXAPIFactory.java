package com.tencent.mm.sdk.openapi;

import android.content.Context;

// SCAFFOLD: replace
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context c, String id, boolean check) { return null; }
}
