package com.umeng.fb;

import android.content.Context;

// SCAFFOLD: replace
public class FeedbackAgent {
	public FeedbackAgent(Context context) { }
	public void sync() { }
}
