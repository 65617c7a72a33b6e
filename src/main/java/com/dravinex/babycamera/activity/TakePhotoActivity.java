package com.dravinex.babycamera.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.utils.ImageUtil;
import com.dravinex.babycamera.utils.UIHelper;

import java.io.IOException;

/**
 * The back camera's preview with the chosen frame over a square as wide as the screen. The shutter
 * saves that square of the picture and opens the theme chooser; the gallery button leads to the
 * crop screen instead.
 */
public class TakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback {
	private SurfaceView take_photo_preview;
	private FrameLayout fl_take_photo_theme;
	private ImageView take_photo_theme;

	private Camera camera;
	private boolean hasSurface;
	private int themeGroupId;
	private int themeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takephoto);
		themeGroupId = getIntent().getIntExtra(UIHelper.INTENT_THEME_GROUP, 0);
		themeId = getIntent().getIntExtra(UIHelper.INTENT_THEME_ID, 0);

		take_photo_preview = (SurfaceView) findViewById(R.id.take_photo_preview);
		take_photo_preview.getHolder().addCallback(this);
		fl_take_photo_theme = (FrameLayout) findViewById(R.id.fl_take_photo_theme);
		fl_take_photo_theme.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
		take_photo_theme = (ImageView) findViewById(R.id.take_photo_theme);
		take_photo_theme.setImageResource(AppConfig.main_theme[themeGroupId][3][themeId]);

		findViewById(R.id.take_photo_shutter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (camera != null) {
					camera.takePicture(null, null, pictureCallback);
				}
			}
		});
		findViewById(R.id.take_photo_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showPickPhoto(TakePhotoActivity.this);
			}
		});
		findViewById(R.id.ll_take_photo_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera cam) {
			// The back camera's picture lies sideways in portrait; a quarter turn makes it upright.
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			try {
				String path = ImageUtil.savePhoto(data, take_photo_preview.getWidth(),
				        fl_take_photo_theme.getTop() - take_photo_preview.getTop(), matrix);
				UIHelper.showChooseTheme(TakePhotoActivity.this, themeGroupId, themeId, path);
			} catch (Exception e) {
				// A picture that does not decode fails as well as a write that throws. The preview
				// stops with the picture, so it restarts for another try.
				Toast.makeText(TakePhotoActivity.this, R.string.takephoto_failed, Toast.LENGTH_SHORT).show();
				camera.startPreview();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// open() throws when the camera is busy and gives null when there is no back camera.
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			startPreview();
		} catch (Exception e) {
			Toast.makeText(this, R.string.takephoto_opencamera_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	private void startPreview() throws IOException {
		if (camera != null && hasSurface) {
			camera.setPreviewDisplay(take_photo_preview.getHolder());
			camera.startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		try {
			startPreview();
		} catch (IOException e) {
			Toast.makeText(this, R.string.takephoto_opencamera_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * The gallery answers with a content Uri whose row holds the file path; a file Uri is the path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UIHelper.REQUEST_CHOOSE_PHOTO && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String path = uri.getPath();
			if (!"file".equals(uri.getScheme())) {
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				cursor.moveToFirst();
				path = cursor.getString(0);
				cursor.close();
			}
			UIHelper.showCropPhoto(this, themeGroupId, themeId, path);
		}
	}
}
