/*
 * Checks the drawing screen started through UIHelper.showDrawPhoto with a 320-pixel green photo
 * and theme 0 of group 0. Helpers read a pixel by drawing a view into a bitmap, send a three-event
 * stroke at x 15, press next and wait for the cache file, and open the save popup to tap an entry.
 * The tests cover erasing and restoring the frame, stroke width, the help screen, saving to
 * external storage with its toasts, and the share entries, whose target apps are faked as
 * installed packages through the package manager shadow.
 */
package com.dravinex.babycamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.*;
import android.widget.SeekBar;

import com.dravinex.babycamera.R;
import com.dravinex.babycamera.Wait;
import com.dravinex.babycamera.utils.ImageUtil;
import com.dravinex.babycamera.utils.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawPhotoTest {
	DrawPhotoActivity a;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain activity serves as the caller, so the intent UIHelper builds can be captured and
		// replayed.
		Activity home = Robolectric.setupActivity(Activity.class);
		File photo = new File(home.getCacheDir(), "p.jpg");
		Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(photo);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		UIHelper.showDrawPhoto(home, 0, 0, photo.getPath());
		a = Robolectric.buildActivity(DrawPhotoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	int px(View v, int x, int y) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	void stroke(View v, int y) {
		// Down at y, move at y + 40, up at y + 80, all at x 15, so the layer draws one line from y
		// to y + 80.
		int[] act = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act[i], 15, y + 40 * i, 0));
	}

	void click(int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void eraseBrushAndWidth() {
		ViewGroup root = a.findViewById(R.id.draw_photo_root);
		// Child 1 of the root is the layer that strokes act on.
		View er = root.getChildAt(1);
		// Before any stroke the frame shows red at 15,60 and the green photo shows at the centre.
		assertTrue(Color.red(px(root, 15, 60)) > 200 && Color.green(px(root, 15, 60)) < 80);
		assertTrue(Color.green(px(root, 160, 160)) > 200 && Color.red(px(root, 160, 160)) < 60);
		stroke(er, 20);
		// After erasing the layer is transparent there and the root shows the green photo through
		// it.
		assertEquals(0, Color.alpha(px(er, 15, 60)));
		assertTrue(Color.green(px(root, 15, 60)) > 200);
		click(R.id.draw_photo_brush);
		stroke(er, 20);
		// The brush restores the frame's exact pixel at that point.
		assertEquals(Color.rgb(229, 34, 34), px(er, 15, 60));
		click(R.id.draw_photo_eraser);
		SeekBar sb = a.findViewById(R.id.draw_photo_seekbar);
		// At progress 4 the stroke is thin enough that x 21, 6 pixels from its centre, stays
		// opaque; progress 20 widens it to clear x 21.
		sb.setProgress(4);
		stroke(er, 150);
		assertEquals(0, Color.alpha(px(er, 15, 190)));
		assertEquals(255, Color.alpha(px(er, 21, 190)));
		sb.setProgress(20);
		stroke(er, 150);
		assertEquals(0, Color.alpha(px(er, 21, 190)));
	}

	@Test
	public void helpOpensAndTapCloses() {
		click(R.id.draw_photo_help);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), i.getComponent().getClassName());
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class, i).setup().get();
		h.findViewById(R.id.helpiv).performClick();
		assertTrue(h.isFinishing());
	}

	Bitmap read(File f) throws Exception {
		// A missing file reads as no bytes, which decodes to null, so the wait keeps polling.
		byte[] d = f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
		return BitmapFactory.decodeByteArray(d, 0, d.length);
	}

	Bitmap next() throws Exception {
		File cache = new File(ImageUtil.getCachePath());
		// Deleting first makes the wait see only the file this press writes.
		cache.delete();
		click(R.id.ll_actionbar_right);
		Wait.until(() -> read(cache) != null);
		// Once the picture is written the save bar is showing.
		assertEquals(View.VISIBLE, a.findViewById(R.id.draw_photo_save_rl).getVisibility());
		return read(cache);
	}

	void save(final String toast) throws Exception {
		// Cleared so the wait sees only the toast this save produces.
		ShadowToast.reset();
		click(R.id.draw_photo_save);
		// The save button opens a popup; saveTV in it starts the save.
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.saveTV).performClick();
		Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void nextSaveRepeatBackAndClose() throws Exception {
		File dir = new File(ImageUtil.getSavePath()).getParentFile();
		String ok = a.getString(R.string.save_success);
		Bitmap shot = next();
		View er = ((ViewGroup) a.findViewById(R.id.draw_photo_root)).getChildAt(1);
		stroke(er, 20);
		// While the save bar shows, strokes leave the layer unchanged.
		assertEquals(255, Color.alpha(px(er, 15, 60)));
		assertTrue(Color.red(shot.getPixel(15, 60)) > 200 && Color.green(shot.getPixel(160, 160)) > 200);
		// With storage unmounted the save must report save_fail; after remounting the same picture
		// saves.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		save(a.getString(R.string.save_fail));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		save(ok);
		// Exactly one JPEG is in the save folder after the first success.
		assertEquals(1, dir.list((d, n) -> n.endsWith(".jpg")).length);
		// A second save of the same picture only shows the repeat-save toast and writes no file.
		save("图片已保存，请勿重复保存~");
		click(R.id.ll_actionbar_left);
		// Going back hides the save bar.
		assertEquals(View.GONE, a.findViewById(R.id.draw_photo_save_rl).getVisibility());
		Thread.sleep(1000);
		next();
		save(ok);
		// A new round of next and save adds a second JPEG.
		assertEquals(2, dir.list((d, n) -> n.endsWith(".jpg")).length);
		click(R.id.ll_actionbar_right);
		// With the save bar showing, the right button leads to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	void install(String pkg, Bundle meta) throws Exception {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.metaData = meta;
		// Installs the package with an activity that accepts ACTION_SEND of image data, so a share
		// query finds it.
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		pm.installPackage(p);
		ComponentName c = new ComponentName(pkg, pkg + ".Share");
		pm.addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataType("image/*");
		pm.addIntentFilterForActivity(c, f);
	}

	Intent share(int id) {
		click(R.id.draw_photo_save);
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void shareMenuReachesWeChatAndWeibo() throws Exception {
		Bundle meta = new Bundle();
		// Puts this value under the api_level meta-data key of the installed com.tencent.mm
		// package.
		meta.putInt("com.tencent.mm.api_level", 0x21020001);
		install("com.tencent.mm", meta);
		next();
		Intent chat = share(R.id.weixinIV);
		assertEquals("com.tencent.mm", chat.getPackage());
		// The two com.tencent.mm entries differ in the scene extra: 0 here, 1 for the friends
		// entry.
		assertEquals(0, chat.getIntExtra("scene", -1));
		assertEquals(1, share(R.id.friendsIV).getIntExtra("scene", -1));
		// With com.sina.weibo absent the entry starts nothing and shows the install toast.
		assertNull(share(R.id.sinaIV));
		assertEquals("请安装新浪微博", ShadowToast.getTextOfLatestToast());
		install("com.sina.weibo", null);
		Intent weibo = share(R.id.sinaIV);
		assertEquals("com.sina.weibo", weibo.getPackage());
		assertEquals(a.getString(R.string.shareText), weibo.getStringExtra(Intent.EXTRA_TEXT));
		// The shared image is the cache file that next() waited for.
		assertEquals(Uri.fromFile(new File(ImageUtil.getCachePath())), weibo.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(a.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
	}
}
