// Stand-in: a small local replacement for the feedback service SDK (see README, Stand-ins).
package com.umeng.fb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * A small local stand-in for the feedback service: the conversation, oldest reply first, kept as a
 * JSON array in the app's SharedPreferences so that it outlives the app. A sync "sends" the
 * pending user replies by storing them as sent.
 */
public class Conversation {
	private static final String PREFS = "feedback";
	private static final String KEY = "replies";

	public interface SyncListener {
		/** Called on the main thread with the user replies that the sync sent. */
		void onSendUserReply(List<Reply> sent);
	}

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();

	Conversation(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		try {
			JSONArray a = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < a.length(); i++) {
				replies.add(Reply.fromJson(a.getJSONObject(i)));
			}
		} catch (JSONException e) {
			replies.clear();
		}
	}

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(Reply.TYPE_USER, content, System.currentTimeMillis(),
				Reply.STATUS_SENDING));
		store();
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		for (Reply r : replies) {
			if (Reply.TYPE_USER.equals(r.type) && !Reply.STATUS_SENT.equals(r.status)) {
				r.status = Reply.STATUS_SENT;
				sent.add(r);
			}
		}
		if (!sent.isEmpty() && !store()) {
			for (Reply r : sent) {
				r.status = Reply.STATUS_FAILED;
			}
			sent.clear();
		}
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onSendUserReply(sent);
				}
			});
		}
	}

	private boolean store() {
		JSONArray a = new JSONArray();
		try {
			for (Reply r : replies) {
				a.put(r.toJson());
			}
		} catch (JSONException e) {
			return false;
		}
		return prefs.edit().putString(KEY, a.toString()).commit();
	}
}
