/*
 * Drives the photo path through its screens: the camera screen's shutter and gallery buttons, the
 * crop screen's choose button, and the theme chooser's tap and next button. Cam replaces the
 * camera so a test sets the picture bytes, or leaves them null to make open throw; Media answers
 * gallery queries with one fixed path. Each screen starts with theme group 2 and theme 4 from
 * intent(), and assertSentOn checks the activity it starts next. mount clears Cam.jpeg before each
 * test, so only tests that set it get a working camera.
 */
package com.dravinex.babycamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.hardware.Camera;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.widget.ImageView;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.Wait;
import com.dravinex.babycamera.utils.UIHelper;
import com.dravinex.babycamera.view.HorizontalListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.Cam.class)
public class CameraTest {
	/** The device's camera: hands over `jpeg` as the picture; without one it won't open. */
	@Implements(Camera.class)
	public static class Cam extends ShadowCamera {
		/**
		 * Static so the shadow's static open and the test share it.
		 */
		static byte[] jpeg;

		@Implementation
		protected static Camera open() {
			// The throw lands in TakePhotoActivity.onResume's catch, which shows the open-failed
			// toast.
			if (jpeg == null) throw new RuntimeException();
			return ShadowCamera.open();
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback r, Camera.PictureCallback j) {
			// The jpeg callback gets the bytes at once on the calling thread, so the chooser has
			// been started when performClick returns.
			j.onPictureTaken(jpeg, null);
		}
	}

	/** The gallery's rows: each holds the path /sdcard/p.jpg. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The cursor takes the requested projection as its columns, so column 0 is the DATA
			// column that TakePhotoActivity reads.
			MatrixCursor c = new MatrixCursor(p);
			c.addRow(new Object[] { "/sdcard/p.jpg" });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Cam.jpeg = null;
	}

	Intent intent(Class<?> c, String path) {
		return new Intent(app, c).putExtra(UIHelper.INTENT_THEME_GROUP, 2).putExtra(UIHelper.INTENT_THEME_ID, 4)
				.putExtra(UIHelper.INTENT_PHOTO_PATH, path);
	}

	/** Waits up to 10 s for the background work to post its result. */
	Intent await(Activity a, boolean started) throws Exception {
		// With started it waits for a started activity; otherwise for the latest dialog to be
		// hidden.
		Wait.until(() -> started ? shadowOf(a).peekNextStartedActivity() != null : !ShadowDialog.getLatestDialog().isShowing());
		return shadowOf(a).getNextStartedActivity();
	}

	void assertSentOn(Intent i, Class<?> c, int theme, String path) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra(UIHelper.INTENT_THEME_GROUP, 0));
		assertEquals(theme, i.getIntExtra(UIHelper.INTENT_THEME_ID, 0));
		// A null path skips the check, for screens that write a new file whose name the test
		// cannot know.
		if (path != null) assertEquals(path, i.getStringExtra(UIHelper.INTENT_PHOTO_PATH));
	}

	Bitmap square(String path) throws Exception {
		Bitmap b = BitmapFactory.decodeStream(new FileInputStream(path));
		assertEquals(b.getWidth(), b.getHeight());
		return b;
	}

	@Test
	public void shutterSavesTheSquareAndOpensTheChooser() throws Exception {
		// A landscape 640 by 480 picture: the saved file must still come out square.
		Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		Cam.jpeg = out.toByteArray();
		Activity a = Robolectric.buildActivity(TakePhotoActivity.class, intent(TakePhotoActivity.class, null)).setup().get();
		ImageView frame = (ImageView) a.findViewById(R.id.take_photo_theme);
		// Row 3 of group 2 in main_theme holds the frames; entry 4 must be the one shown.
		assertEquals(AppConfig.main_theme[2][3][4], shadowOf(frame.getDrawable()).getCreatedFromResId());

		a.findViewById(R.id.take_photo_shutter).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertSentOn(i, ChooseThemeActivity.class, 4, null);
		File f = new File(i.getStringExtra(UIHelper.INTENT_PHOTO_PATH));
		square(f.getPath());
		// The saved square must be smaller than the full-quality JPEG of the whole picture.
		assertTrue(f.length() < Cam.jpeg.length);
	}

	@Test
	public void cameraThatWontOpenToasts() {
		Robolectric.buildActivity(TakePhotoActivity.class, intent(TakePhotoActivity.class, null)).setup();
		assertEquals(app.getString(R.string.takephoto_opencamera_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryPickOpensTheCropScreen() {
		// Registers Media under the authority media, which the picked content Uri below names.
		Robolectric.setupContentProvider(Media.class, "media");
		Activity a = Robolectric.buildActivity(TakePhotoActivity.class, intent(TakePhotoActivity.class, null)).setup().get();
		a.findViewById(R.id.take_photo_image).performClick();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Answers the pick intent the button started; the content scheme sends the activity
		// through the query, which gives /sdcard/p.jpg.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		assertSentOn(shadowOf(a).getNextStartedActivity(), CropImageActivity.class, 4, "/sdcard/p.jpg");
	}

	@Test
	public void cropSavesThePartUnderTheWindow() throws Exception {
		// Three bands, red over green over blue: the window shows the green one.
		Bitmap b = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLUE);
		Paint p = new Paint();
		p.setColor(Color.GREEN);
		// Green over the top two thirds, then red over the top third, leave red at rows 0-99,
		// green at 100-199 and blue at 200-299.
		c.drawRect(0, 0, 100, 200, p);
		p.setColor(Color.RED);
		c.drawRect(0, 0, 100, 100, p);
		File in = new File(app.getCacheDir(), "in.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(in));
		Activity a = Robolectric.buildActivity(CropImageActivity.class, intent(CropImageActivity.class, in.getPath())).setup().get();
		// Waits for the picture to load, judged by the dialog being hidden.
		await(a, false);
		ArrayList<View> choose = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(choose, app.getString(R.string.crop_image_choose), View.FIND_VIEWS_WITH_TEXT);
		choose.get(0).performClick();
		Intent i = await(a, true);
		assertSentOn(i, ChooseThemeActivity.class, 4, null);
		Bitmap saved = square(i.getStringExtra(UIHelper.INTENT_PHOTO_PATH));
		// Pixels 2 rows from the top and 3 from the bottom must be green, so neither the red nor
		// the blue band reached the saved square.
		for (int y : new int[] { 2, saved.getHeight() - 3 }) {
			int px = saved.getPixel(saved.getWidth() / 2, y);
			assertTrue(Color.green(px) > 200 && Color.red(px) < 60 && Color.blue(px) < 60);
		}
	}

	@Test
	public void unloadablePictureToasts() throws Exception {
		// The file does not exist, so loading fails and the load_fail toast must be the latest.
		Activity a = Robolectric.buildActivity(CropImageActivity.class, intent(CropImageActivity.class, "/nowhere.jpg")).setup().get();
		await(a, false);
		assertEquals(app.getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chooserShowsTappedFrameAndGoesOn() {
		Activity a = Robolectric.buildActivity(ChooseThemeActivity.class, intent(ChooseThemeActivity.class, "/sdcard/p.jpg")).setup().get();
		((HorizontalListView) a.findViewById(R.id.hlv_choose_theme)).performItemClick(null, 7, 7);
		ImageView frame = (ImageView) a.findViewById(R.id.iv_choose_theme_frame);
		// Tapping position 7 shows frame 7 of group 2.
		assertEquals(AppConfig.main_theme[2][3][7], shadowOf(frame.getDrawable()).getCreatedFromResId());
		a.findViewById(R.id.ll_actionbar_right).performClick();
		assertSentOn(shadowOf(a).getNextStartedActivity(), DrawPhotoActivity.class, 7, "/sdcard/p.jpg");
	}
}
