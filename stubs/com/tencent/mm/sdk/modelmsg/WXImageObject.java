package com.tencent.mm.sdk.modelmsg;

// SCAFFOLD: replace
public class WXImageObject {
	public void setImagePath(String p) { }
}
