// Stand-in: a small local replacement for the WeChat sharing SDK (see README, Stand-ins).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stands in for the WeChat SDK's API to the installed WeChat app (com.tencent.mm).
 */
public interface IWXAPI {
	boolean registerApp(String id);
	boolean isWXAppInstalled();
	boolean isWXAppSupportAPI();
	int getWXAppSupportAPI();
	boolean sendReq(SendMessageToWX.Req req);
	boolean openWXApp();
}
