// Stand-in: a small local replacement for the feedback service SDK (see README, Stand-ins).
package com.umeng.fb;

import android.content.Context;

/**
 * A small local stand-in for the feedback service: the agent holds the app's one conversation,
 * which is kept on the device (see Conversation).
 */
public class FeedbackAgent {
	private final Conversation conversation;

	public FeedbackAgent(Context context) {
		conversation = new Conversation(context.getApplicationContext());
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	/** Sends the pending user replies, with no one to tell. */
	public void sync() {
		conversation.sync(null);
	}
}
