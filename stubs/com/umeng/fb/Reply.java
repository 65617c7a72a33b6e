// Stand-in: a small local replacement for the feedback service SDK (see README, Stand-ins).
package com.umeng.fb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small local stand-in for the feedback service: one reply of the conversation, written by the
 * user or by the developer, with its date and sending state.
 */
public class Reply {
	public static final String TYPE_USER = "user";
	public static final String TYPE_DEV = "dev";
	public static final String STATUS_SENDING = "sending";
	public static final String STATUS_SENT = "sent";
	public static final String STATUS_FAILED = "failed";

	public final String type;
	public final String content;
	/** Milliseconds since the epoch. */
	public final long date;
	public String status;

	Reply(String type, String content, long date, String status) {
		this.type = type;
		this.content = content;
		this.date = date;
		this.status = status;
	}

	JSONObject toJson() throws JSONException {
		return new JSONObject().put("type", type).put("content", content).put("date", date)
				.put("status", status);
	}

	static Reply fromJson(JSONObject o) throws JSONException {
		return new Reply(o.getString("type"), o.getString("content"), o.getLong("date"),
				o.getString("status"));
	}
}
