// Stand-in: a small local replacement for the WeChat sharing SDK (see README, Stand-ins).
package com.tencent.mm.sdk.modelmsg;

/**
 * Stands in for the WeChat SDK's send request: the message, a transaction id, and the scene
 * (0 chat, WXSceneTimeline Moments).
 */
public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public String transaction;
		public int scene;
	}
}
