package com.dravinex.babycamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until work from background threads has posted what a test waits for. */
public class Wait {
	/** Polls for up to 10 s; fails the test when done never holds. */
	public static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
