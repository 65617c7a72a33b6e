/*
 * Checks that FeedbackActivity lists sent replies in order, keeps them when a new agent and a new
 * screen are made, ignores empty text, and closes from its left action bar button. open() launches
 * the screen through UIHelper.showFeedback, as the app does, and assertRows then checks each row's
 * text and hidden progress bar.
 */
package com.dravinex.babycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravinex.babycamera.R;
import com.dravinex.babycamera.utils.UIHelper;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	private Activity open() {
		// A new agent, as MainActivity makes at each start.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// The FeedbackAgent constructor loads the conversation stored in the "feedback"
		// SharedPreferences. So the second open() shows the replies that the first one saved.
		MainActivity.agent = new FeedbackAgent(home);
		UIHelper.showFeedback(home);
		// The intent that showFeedback recorded on the host is replayed, so FeedbackActivity gets
		// the same extras.
		return Robolectric.buildActivity(FeedbackActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private void send(Activity a, String text) {
		((EditText) a.findViewById(R.id.fb_send_content)).setText(text);
		a.findViewById(R.id.fb_send_btn).performClick();
	}

	// Reads the rows the list shows, once its pending work and layout have run.
	private void assertRows(Activity a, String... texts) {
		ListView list = (ListView) a.findViewById(R.id.fb_reply_list);
		// The main looper is paused under Robolectric. Advancing it 100 ms runs posted callbacks
		// and layout before the children are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(texts.length, list.getChildCount());
		for (int i = 0; i < texts.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.fb_reply_content)).getText().toString());
			assertEquals(View.GONE, row.findViewById(R.id.fb_reply_progressBar).getVisibility());
		}
	}

	@Test
	public void sentRepliesStayInOrderAcrossRestart() {
		Activity a = open();
		send(a, "first");
		send(a, "second");
		// After a send, the input box must be emptied.
		assertEquals("", ((EditText) a.findViewById(R.id.fb_send_content)).getText().toString());
		assertRows(a, "first", "second");

		a = open();
		assertRows(a, "first", "second");
		// Empty text must add no row, so the list stays at two.
		send(a, "");
		assertRows(a, "first", "second");

		a.findViewById(R.id.ll_actionbar_left).performClick();
		assertTrue(a.isFinishing());
	}
}
