package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

// SCAFFOLD: replace
public interface IWXAPI {
	boolean registerApp(String id);
	boolean isWXAppInstalled();
	boolean isWXAppSupportAPI();
	int getWXAppSupportAPI();
	boolean sendReq(SendMessageToWX.Req req);
	boolean openWXApp();
}
