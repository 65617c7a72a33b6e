package com.dravinex.babycamera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void chain() {
		assertEquals("宝宝相机", RuntimeEnvironment.getApplication().getString(R.string.app_name));
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(Color.RED);
		assertEquals(Color.RED, b.getPixel(1, 1));
		assertEquals(android.os.Build.VERSION.SDK_INT, 35);
		assertEquals(org.robolectric.annotation.GraphicsMode.Mode.NATIVE, org.robolectric.config.ConfigurationRegistry.get(org.robolectric.annotation.GraphicsMode.Mode.class));
	}
}
