/*
 * Tests the update check that MainActivity starts, as shown in the settings popup. The newest
 * version is read from a properties file whose URI is set in the system property
 * babycamera.update.url. popupAfterStartCheck writes that file, starts the activity and waits for
 * AppConfig.hasNew to flip. The newer-version test then accepts the offer dialog, expects an
 * ACTION_VIEW of the served url, deletes the file, and expects the timeout toast from a second
 * check.
 */
package com.dravinex.babycamera.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.Wait;
import com.dravinex.babycamera.activity.MainActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPicPopupWindowTest {
	Activity a;

	/** Serves the newest version from a file, starts the home screen and its update check, opens the settings popup. */
	View popupAfterStartCheck(File f, int versionCode) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write("versionCode=" + versionCode + "\nversionName=2.0\nnotes=Sharper frames\nurl=http://localhost/babycamera.apk\n");
		w.close();
		System.setProperty("babycamera.update.url", f.toURI().toString());
		// The check is expected to report a newer version only when the served code exceeds 1. So
		// 2 counts as newer and 1 as the same version.
		boolean newer = versionCode > 1;
		AppConfig.hasNew = !newer; // the opposite of the answer, so the check must set it
		a = Robolectric.setupActivity(MainActivity.class);
		Wait.until(() -> AppConfig.hasNew == newer);
		a.findViewById(R.id.ll_actionbar_right).performClick();
		return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Clears the property so that a later test does not read this test's file.
	 */
	@After
	public void clearAddress() {
		System.clearProperty("babycamera.update.url");
	}

	String state(View v) {
		return ((TextView) v.findViewById(R.id.about_update_state)).getText().toString();
	}

	@Test
	public void newerVersionIsOfferedAndAnUnreadableAddressToasts() throws Exception {
		File f = File.createTempFile("update", ".properties");
		View v = popupAfterStartCheck(f, 2);
		assertEquals(a.getString(R.string.about_update_has_new), state(v));

		// Tapping update runs the check again. It finishes asynchronously, so the test waits for
		// the dialog.
		v.findViewById(R.id.about_update).performClick();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		// The message must contain both the versionName and the notes from the file.
		assertTrue(message, message.contains("2.0") && message.contains("Sharper frames"));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://localhost/babycamera.apk", open.getDataString());

		// With the file gone, the address cannot be read, and the check must toast
		// about_update_conect_overtime.
		f.delete();
		v.findViewById(R.id.about_update).performClick();
		Wait.until(() -> a.getString(R.string.about_update_conect_overtime).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sameVersionSaysLatest() throws Exception {
		View v = popupAfterStartCheck(File.createTempFile("update", ".properties"), 1);
		assertEquals(a.getString(R.string.about_update_latest), state(v));
	}
}
