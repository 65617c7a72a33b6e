package com.tencent.mm.sdk.modelmsg;

// SCAFFOLD: replace
public class SendMessageToWX {
	public static class Req { public static final int WXSceneTimeline = 1; public WXMediaMessage message; public String transaction; public int scene; }
}
