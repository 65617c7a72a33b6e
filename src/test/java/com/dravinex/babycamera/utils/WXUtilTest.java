/*
 * Walks WXUtil.share2WX through each check it makes before sharing. The checks run in order: no
 * network, the com.tencent.mm package missing, an API level too low, no cached image, and Moments
 * not supported. Then a plain chat share goes through. Each failing step must toast its string and
 * start nothing. The final step must start an ACTION_SEND intent carrying the cache image. Each
 * case is reached by fixing only the condition that the previous step reported.
 */
package com.dravinex.babycamera.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.dravinex.babycamera.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXUtilTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets a fresh activity and WXUtil.
	 */
	Activity a = Robolectric.setupActivity(Activity.class);
	WXUtil wx = new WXUtil(a);

	void expectToast(boolean circle, int text) {
		ShadowToast.reset();
		wx.share2WX(circle);
		assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	int sentScene(boolean circle) {
		ShadowToast.reset();
		wx.share2WX(circle);
		assertNull(ShadowToast.getLatestToast());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.tencent.mm", i.getPackage());
		assertEquals(ImageUtil.getCachePath(), ((Uri) i.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		return i.getIntExtra("scene", -1);
	}

	@Test
	public void eachCheckToastsUntilTheImageIsSent() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// The original network info is kept so it can be restored for the later checks.
		shadowOf(cm).setActiveNetworkInfo(null);
		expectToast(false, R.string.not_internet);
		shadowOf(cm).setActiveNetworkInfo(net);
		expectToast(false, R.string.weixin_not_installed);

		PackageInfo p = new PackageInfo();
		p.packageName = "com.tencent.mm";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		Bundle meta = p.applicationInfo.metaData = new Bundle();
		// This level is below WXAPIFactory.MIN_SUPPORT_API, which isWXAppSupportAPI compares with
		// >=, so the level check fails.
		meta.putInt("com.tencent.mm.api_level", 0x21000000);
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		pm.installPackage(p);
		ComponentName share = new ComponentName(p.packageName, "com.tencent.mm.Share");
		pm.addActivityIfNotPresent(share);
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataType("image/*");
		pm.addIntentFilterForActivity(share, f);
		expectToast(false, R.string.weixin_not_SupportAPI);

		// This level equals MIN_SUPPORT_API, so the level check passes. The next failure is the
		// missing cache image.
		meta.putInt("com.tencent.mm.api_level", 0x21010001);
		expectToast(false, R.string.share_no_pic);
		new File(ImageUtil.getCachePath()).createNewFile();
		// With the image present, circle = true must still be refused with
		// weixin_not_SupportFriends at this level.
		expectToast(true, R.string.weixin_not_SupportFriends);
		// Scene 0 is the chat scene; SendMessageToWX.Req gives 1 to Moments.
		assertEquals(0, sentScene(false));
	}
}
