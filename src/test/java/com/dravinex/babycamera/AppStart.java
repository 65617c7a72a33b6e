/*
 * Launches the app's launcher activity under Robolectric, then idles the main looper until no
 * shown ImageView lacks a drawable or 100 rounds pass, so images loaded in the background have
 * arrived. It then draws the whole window into a bitmap, writes it as a PNG to target/start.png
 * and prints each shown text.
 */
package com.dravinex.babycamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the app as the launcher would: writes target/start.png and prints the texts shown. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent's component names the launcher activity, so the test follows the
		// manifest rather than a fixed class.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		View screen = Robolectric.buildActivity(main, intent).setup().get().getWindow().getDecorView();
		// Each round sleeps 100 ms for loader threads, then runs what they posted to the main
		// looper; the cap bounds the sleeping to about 10 s.
		for (int i = 0; i < 100 && walk(screen, false) > 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// This walk is only for printing; its count is ignored.
		walk(screen, true);
	}

	/** Prints the visible texts if asked; returns how many shown images still wait for the loader. */
	private static int walk(View view, boolean print) {
		int waiting = 0;
		if (view instanceof TextView && view.isShown() && print) {
			System.out.println(((TextView) view).getText());
		}
		// An image counts as waiting while shown without a drawable; hidden images never hold up
		// the loop.
		if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() == null) {
			waiting++;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				waiting += walk(((ViewGroup) view).getChildAt(i), print);
			}
		}
		return waiting;
	}
}
