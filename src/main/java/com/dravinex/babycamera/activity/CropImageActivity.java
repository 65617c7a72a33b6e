/*
 * Lets the user crop a photo before choosing a theme. The image at the path from the Intent is
 * loaded asynchronously into a CropImageView, and choosing saves the cropped bitmap off the main
 * thread. On success, the saved file's path goes to the theme chooser together with the theme
 * group and theme id passed in, and this screen closes. On failure a toast is shown and the user
 * can try again.
 */
package com.dravinex.babycamera.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.dravinex.babycamera.R;
import com.dravinex.babycamera.utils.ImageUtil;
import com.dravinex.babycamera.utils.UIHelper;
import com.dravinex.babycamera.view.CropImageView;
import com.dravinex.babycamera.view.ProgressDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

public class CropImageActivity extends BaseActivity {
	private CropImageView imgView;

	private DisplayMetrics dm;
	private int themeGroupId;
	private int themeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_crop_image);

		super.onCreate(savedInstanceState);
		
		dm = getResources().getDisplayMetrics();
		imgView = (CropImageView) findViewById(R.id.crop_image);
		String imagePath = getIntent().getStringExtra("photoPath");
		themeGroupId = getIntent().getIntExtra("themeGroupId", 0);
		themeId = getIntent().getIntExtra("themeId", 0);
		
		final ProgressDialog pDialog = new ProgressDialog(this);
		mImageLoader.loadImage("file://"+imagePath, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				pDialog.show();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				pDialog.dismiss();
				imgView.setBitmap(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				pDialog.dismiss();
				Toast.makeText(CropImageActivity.this, getResources().getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
			
		});
	}

	/**
	 * Click handler taking a View, the signature used by onClick attributes in a layout. Each call
	 * starts a new save task.
	 */
	public void clickOnChoose(View view) {
		new SaveImageTask().execute();
	}

	public void clickOnCancel(View view) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	
    private class SaveImageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if saving throws, and onPostExecute treats null as a failed save.
            String path = null;
            Bitmap bitmap = imgView.getCroppedImage();
            try {
                path = ImageUtil.savePhoto(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result!=null){
                UIHelper.showChooseTheme(CropImageActivity.this, themeGroupId, themeId, result);
                // Finishing here removes the crop screen, so going back from the theme chooser
                // does not return to it.
                finish();
            }else{
                Toast.makeText(CropImageActivity.this, getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            }
        }
        
    }
}
