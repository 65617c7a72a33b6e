/*
 * Drives MainActivity under Robolectric: the theme list and its horizontal thumbnail strips, the
 * settings popup, and the exit dialog on back. start() marks external storage as mounted before
 * building the activity through its full lifecycle. tap() sends a down and an up at the same point
 * and time, so the strip sees a tap rather than a scroll. Started activities are read back from
 * the shadow's recorded intents.
 */
package com.dravinex.babycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.Wait;
import com.dravinex.babycamera.utils.UIHelper;
import com.dravinex.babycamera.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void tap(View view, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void rowsShowGroupsAndTapOpensCamera() throws Exception {
		MainActivity activity = start();
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.main_theme_list);
		// Nine children are expected, but only the first eight are checked as theme rows. Each
		// title is the string resource at main_theme[i][0][0].
		assertEquals(9, list.getChildCount());
		for (int i = 0; i < 8; i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_main_title);
			assertEquals(activity.getString(AppConfig.main_theme[i][0][0]), title.getText().toString());
		}
		HorizontalListView strip = (HorizontalListView) list.getChildAt(2).findViewById(R.id.hlv_item_main_themes);
		ImageView thumb = (ImageView) strip.getChildAt(0).findViewById(R.id.iv_item_theme);
		// Thumbnails load asynchronously, so the test waits for a drawable.
		Wait.until(() -> thumb.getDrawable() != null);
		assertNotNull(thumb.getDrawable());

		// Scrolled past its end the strip stops at the last thumbnail, and a tap at its right edge opens it.
		int width = strip.getChildAt(0).getWidth();
		// The length of main_theme[2][2] is taken as the number of thumbnails in group 2's strip,
		// so the last id is that length minus one.
		int last = AppConfig.main_theme[2][2].length - 1;
		strip.scrollTo(Integer.MAX_VALUE);
		// The largest scroll is the total thumbnail width minus the visible width. For example, 5
		// thumbnails of 100 px in a 320 px strip give 500 - 320 = 180.
		assertEquals((last + 1) * width - strip.getWidth(), strip.getScrollX());
		// At full scroll, x = width - 1 falls inside the last thumbnail.
		tap(strip, strip.getWidth() - 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TakePhotoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra(UIHelper.INTENT_THEME_GROUP, -1));
		assertEquals(last, intent.getIntExtra(UIHelper.INTENT_THEME_ID, -1));

		// Scrolling before the start must clamp to 0.
		strip.scrollTo(-width);
		assertEquals(0, strip.getScrollX());
		// With no scroll, the first thumbnail spans [0, width), so width + 1 hits index 1.
		tap(strip, width + 1);
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra(UIHelper.INTENT_THEME_ID, -1));
	}

	@Test
	public void settingsShowsVersion() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.ll_actionbar_right).performClick();
		// The popup is not found through the activity. It is the latest one Robolectric recorded
		// for the application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The background view main_iv_bg is expected to become visible while the popup shows.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_iv_bg).getVisibility());
		TextView version = (TextView) popup.getContentView().findViewById(R.id.about_version_num);
		assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName, version.getText().toString());
		popup.getContentView().findViewById(R.id.user_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity activity = start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An AlertDialog delivers button clicks through a message on the main looper, so the
		// looper is idled before checking that the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
