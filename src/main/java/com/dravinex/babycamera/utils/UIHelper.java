/*
 * Central navigation helpers: each show method builds an explicit Intent for one screen, attaches
 * the theme group, theme id and photo path under the key constants below, and starts it from the
 * given activity. Toast wrappers and a Back-confirmation dialog complete it. The flow runs from
 * the home screen into the camera with a group and theme, then on to drawing, cropping or theme
 * choice with the photo path added.
 */
package com.dravinex.babycamera.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dravinex.babycamera.R;
import com.dravinex.babycamera.activity.ChooseThemeActivity;
import com.dravinex.babycamera.activity.CropImageActivity;
import com.dravinex.babycamera.activity.DrawPhotoActivity;
import com.dravinex.babycamera.activity.FeedbackActivity;
import com.dravinex.babycamera.activity.HelpActivity;
import com.dravinex.babycamera.activity.MainActivity;
import com.dravinex.babycamera.activity.TakePhotoActivity;

public class UIHelper {
	
	/**
	 * Receiving activities must read extras with these same keys.
	 */
	public static final String INTENT_THEME_GROUP = "themeGroupId";
	public static final String INTENT_THEME_ID = "themeId";
	public static final String INTENT_PHOTO_PATH = "photoPath";
	
	/**
	 * Both equal 1; REQUEST_CHOOSE_PHOTO comes back as the request code in the caller's
	 * onActivityResult after showPickPhoto.
	 */
	public static final int RESULT__SUCCESS = 1;
	public static final int REQUEST_CHOOSE_PHOTO = 1;
	
	public static void showHome(Activity mActivity) {
		Intent intent = new Intent(mActivity, MainActivity.class);
		mActivity.startActivity(intent);
		// Finishing the caller removes it from the back stack, so Back does not return to it.
		mActivity.finish();
	}

	public static void showCamera(Activity mActivity,int themeGroupId,int themeId){
		Intent intent = new Intent(mActivity,TakePhotoActivity.class);
		intent.putExtra(INTENT_THEME_GROUP, themeGroupId);
		intent.putExtra(INTENT_THEME_ID, themeId);
		mActivity.startActivity(intent);
	}
	
	public static void showDrawPhoto(Activity mActivity, int themeGroupId, int themeId, String path){
		Intent intent = new Intent(mActivity,DrawPhotoActivity.class);
		intent.putExtra(INTENT_THEME_GROUP, themeGroupId);
		intent.putExtra(INTENT_THEME_ID, themeId);
		intent.putExtra(INTENT_PHOTO_PATH, path);
		mActivity.startActivity(intent);
	}
	
	/**
	 * This variant sends only the path, so the crop screen must handle absent theme extras.
	 */
	public static void showCropPhoto(Activity mActivity, String path){
		Intent intent = new Intent(mActivity,CropImageActivity.class);
		intent.putExtra(INTENT_PHOTO_PATH, path);
		mActivity.startActivity(intent);
	}
	
	public static void showPickPhoto(Activity mActivity) {
		// The picked image arrives as the result Intent's data in the calling activity, not in a
		// new screen.
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mActivity.startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
	}
	
	public static void showChooseTheme(Activity mActivity, int themeGroupId, int themeId, String path){
		Intent intent = new Intent(mActivity,ChooseThemeActivity.class);
		intent.putExtra(INTENT_THEME_GROUP, themeGroupId);
		intent.putExtra(INTENT_THEME_ID, themeId);
		intent.putExtra(INTENT_PHOTO_PATH, path);
		mActivity.startActivity(intent);
	}
	
	public static void showCropPhoto(Activity mActivity, int themeGroupId, int themeId, String path){
		Intent intent = new Intent(mActivity,CropImageActivity.class);
		intent.putExtra(INTENT_THEME_GROUP, themeGroupId);
		intent.putExtra(INTENT_THEME_ID, themeId);
		intent.putExtra(INTENT_PHOTO_PATH, path);
		mActivity.startActivity(intent);
	}
	
	public static void showHelp(Activity mActivity) {
		Intent intent = new Intent(mActivity, HelpActivity.class);
		mActivity.startActivity(intent);
	}

	public static void showFeedback(Activity mActivity) {
		Intent intent = new Intent(mActivity, FeedbackActivity.class);
		mActivity.startActivity(intent);
	}
	
	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * time is passed through as the Toast duration, e.g. Toast.LENGTH_LONG.
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}
	
	/**
	 * The context must be an Activity because confirm casts it to call finish; show returns at
	 * once, so the activity finishes only when the user confirms, and cancel just dismisses the
	 * dialog.
	 */
	public static void Exit(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_menu_surelogout);
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((Activity)context).finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	
}
