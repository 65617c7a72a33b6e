/*
 * Lets the user edit a theme overlay laid on top of a photo, then save or share the combined
 * picture. onCreate reads the photo path and theme indices from the intent, and initView stacks an
 * ImageEraser, built from the theme bitmap, inside the square drawLayout that also shows the
 * photo. The isDraw flag switches the screen between an editing page and a save page through
 * changePage, and leaving the editing page writes a snapshot of drawLayout to the cache path on a
 * worker thread. On the save page, SelectPicPopupWindow dims the screen with the shadow view and
 * offers wxUtil sharing, Sina Weibo sharing of that cached snapshot, or a gallery save that
 * reports its result through myHandler.
 */
package com.dravinex.babycamera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.utils.ImageUtil;
import com.dravinex.babycamera.utils.UIHelper;
import com.dravinex.babycamera.utils.WXUtil;
import com.dravinex.babycamera.view.ImageEraser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class DrawPhotoActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "DrawPhotoActivity";
	private String photoPath;
	private ImageEraser imEraser;
	/**
	 * Holds the tool last passed to switchEraseMode: true for eraser, false for brush.
	 */
	private boolean isErase = true;
	private RelativeLayout drawLayout;
	private ImageView draw_photo_bg;
	private ImageView draw_photo_select, draw_photo_save;
	private TextView draw_photo_eraser, draw_photo_brush;
	private SeekBar draw_photo_seekbar;
	private ImageView draw_photo_help;
	/**
	 * True while the editing page is shown and false on the save page. The action bar buttons and
	 * changePage read it.
	 */
	private boolean isDraw = true;
	private LinearLayout background_color;
	private RelativeLayout draw_photo_select_rl;
	private LinearLayout draw_photo_select_ll;
	private RelativeLayout draw_photo_save_rl;
	/**
	 * Indexed by themeGroupId % 4, so any group id maps onto one of the four variants; for
	 * example, group 5 gives index 1.
	 */
	private int[] save_selector = { R.drawable.selector_save_orange,
			R.drawable.selector_save_yellow, R.drawable.selector_save_blue,
			R.drawable.selector_save_purple };

	private FrameLayout shadow;
	private SelectPicPopupWindow shareMenu;

	private TextView actionBarTitle, actionBarNext;
	private ImageView actionBarClose, actionBarBack;
	private LinearLayout ll_actionbar_left, ll_actionbar_right;

	private DisplayMetrics dm;
	private int themeGroupId;
	private int themeId;

	/**
	 * Set by the gallery-save worker once the file is written, and cleared by changePage on the
	 * editing page and by onDestroy. While it is true, the save button only shows a toast.
	 */
	private boolean isImageSaved = false;
	/**
	 * The three arrays below use the same themeGroupId % 4 indexing as save_selector.
	 */
	private int[] cornerDrawable = { R.drawable.selector_corner_orange,
			R.drawable.selector_corner_yellow, R.drawable.selector_corner_blue,
			R.drawable.selector_corner_purple };
	private int[] weixinDrawable = { R.drawable.weixin_share_selector_o,
			R.drawable.weixin_share_selector_y, R.drawable.weixin_share_selector_b,
			R.drawable.weixin_share_selector_p };
	private int[] friendsDrawable = { R.drawable.friends_share_selector_o,
			R.drawable.friends_share_selector_y,
			R.drawable.friends_share_selector_b,
			R.drawable.friends_share_selector_p };
	private int[] sinaDrawable = { R.drawable.sina_share_selector_o,
			R.drawable.sina_share_selector_y, R.drawable.sina_share_selector_b,
			R.drawable.sina_share_selector_p };
	private ImageView weixin, friends, sina;
	private TextView cancleTv, saveTv;
	/**
	 * Built in onCreate with no looper argument, so it handles messages on the main thread and
	 * lets worker threads show toasts.
	 */
	Handler myHandler;
	/**
	 * Points at the most recently created instance; onCreate assigns it.
	 */
	public static DrawPhotoActivity instance = null;
	private WXUtil wxUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras give a null photoPath and 0 for both theme indices.
		photoPath = getIntent().getStringExtra("photoPath");
		themeGroupId = getIntent().getIntExtra("themeGroupId", 0);
		themeId = getIntent().getIntExtra("themeId", 0);
		setContentView(R.layout.activity_draw_photo);
		instance = this;
		wxUtil = new WXUtil(DrawPhotoActivity.this);
		// initView needs themeGroupId and themeId, so the intent must be read first.
		initView();
		//初始化ShareSDK
		ShareSDK.initSDK(this);
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg1 == 1 reports a saved image and 2 a failed save; other messages are ignored.
				switch (msg.arg1) {
				case 1:
					Toast.makeText(DrawPhotoActivity.this, R.string.save_success,
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(DrawPhotoActivity.this, R.string.save_fail,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isImageSaved = false;
		// imEraser is created in initView during onCreate, so it exists here.
		imEraser.uninit();
	}

	private void initView() {
		// widthPixels serves as both width and height for the photo, the overlay and drawLayout,
		// which keeps the edit area a square the width of the screen.
		dm = getApplicationContext().getResources().getDisplayMetrics();
		ll_actionbar_left = (LinearLayout) findViewById(R.id.ll_actionbar_left);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ll_actionbar_left.setPadding(
				(int) getResources().getDimension(R.dimen.padding), 0,
				(int) getResources().getDimension(R.dimen.padding), 0);
		ll_actionbar_left.setLayoutParams(leftParams);
		ll_actionbar_left.setOnClickListener(this);

		actionBarNext = (TextView) findViewById(R.id.tv_actionbar_right);
		ll_actionbar_right = (LinearLayout) findViewById(R.id.ll_actionbar_right);
		ll_actionbar_right.setOnClickListener(this);
		actionBarBack = (ImageView) findViewById(R.id.iv_actionbar_left);
		actionBarBack.setImageResource(R.drawable.back);
		actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
		actionBarClose = (ImageView) findViewById(R.id.iv_actionbar_right);

		draw_photo_select = (ImageView) findViewById(R.id.draw_photo_select);
		draw_photo_select.setOnClickListener(this);
		draw_photo_eraser = (TextView) findViewById(R.id.draw_photo_eraser);
		draw_photo_brush = (TextView) findViewById(R.id.draw_photo_brush);
		draw_photo_eraser.setOnClickListener(this);
		draw_photo_brush.setOnClickListener(this);
		draw_photo_seekbar = (SeekBar) findViewById(R.id.draw_photo_seekbar);

		draw_photo_save = (ImageView) findViewById(R.id.draw_photo_save);
		draw_photo_save.setBackgroundResource(save_selector[themeGroupId % 4]);
		draw_photo_save.setOnClickListener(this);

		draw_photo_select_rl = (RelativeLayout) findViewById(R.id.draw_photo_select_rl);
		draw_photo_select_ll = (LinearLayout) findViewById(R.id.draw_photo_select_ll);
		draw_photo_save_rl = (RelativeLayout) findViewById(R.id.draw_photo_save_rl);
		draw_photo_help = (ImageView) findViewById(R.id.draw_photo_help);
		draw_photo_help.setOnClickListener(this);
		background_color = (LinearLayout) findViewById(R.id.background_color);
		// Unlike the % 4 lookups, themeGroupId is used directly here, so it must be a valid first
		// index into AppConfig.main_theme.
		background_color.setBackgroundColor(getResources().getColor(
				AppConfig.main_theme[themeGroupId][1][0]));
		shadow = (FrameLayout) findViewById(R.id.shadow);
		drawLayout = (RelativeLayout) findViewById(R.id.draw_photo_root);
		draw_photo_bg = (ImageView) findViewById(R.id.draw_photo_bg);
		draw_photo_bg.setImageDrawable(ImageUtil.decodeNativeDrawble(this,
				photoPath, dm.widthPixels, dm.widthPixels));

		// Fills the width and sets the height to the screen width, so the snapshot taken later is
		// square.
		ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				dm.widthPixels);
		drawLayout.setLayoutParams(param);

		imEraser = new ImageEraser(this);
		// The overlay is theme entry [themeGroupId][3][themeId], decoded at the same square size
		// as the photo, so the eraser and the photo line up pixel for pixel.
		imEraser.init(ImageUtil.decodeNativeDrawble(this,
				AppConfig.main_theme[themeGroupId][3][themeId], dm.widthPixels,
				dm.widthPixels).getBitmap(), dm.widthPixels);
		// Added last, so it draws above the children that drawLayout already holds.
		drawLayout.addView(imEraser);
		// The screen starts in eraser mode on the editing page. changePage must run after imEraser
		// exists because it calls setIsDraw on it.
		switchEraseMode(true);
		changePage();

		draw_photo_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Clamps the stroke width to a minimum of 2: progress 0 or 1 becomes 2,
						// and 15 stays 15.
						progress = (progress <= 2 ? 2 : progress);
						imEraser.setPaintWidth(progress);
					}
				});
	}

	/**
	 * The parameter shadows the field. The method stores it, forwards it to the eraser, and
	 * recolours the controls so the active tool is yellow and the other white.
	 */
	private void switchEraseMode(boolean isErase) {
		this.isErase = isErase;
		imEraser.switchEraseMode(isErase);
		if (isErase) {
			draw_photo_select
					.setImageResource(R.drawable.choose_eraser_yellow);
			draw_photo_eraser.setTextColor(getResources().getColor(
					R.color.brushyellow));
			draw_photo_eraser.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.eraser_yellow, 0, 0);
			draw_photo_brush.setTextColor(getResources().getColor(
					R.color.white));
			draw_photo_brush.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.brush_white, 0, 0);
		} else {
			draw_photo_select
					.setImageResource(R.drawable.choose_brush_yellow);
			draw_photo_eraser.setTextColor(getResources().getColor(
					R.color.white));
			draw_photo_eraser.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.eraser_white, 0, 0);
			draw_photo_brush.setTextColor(getResources().getColor(
					R.color.brushyellow));
			draw_photo_brush.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.brush_yellow, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// On the editing page this closes the activity; on the save page it only returns to
		// editing.
		case R.id.ll_actionbar_left:
			if (isDraw) {
				finish();
			} else {
				isDraw = true;
				changePage();
			}
			break;
		// From the editing page this moves to the save page and snapshots the picture; on the save
		// page the same button goes home.
		case R.id.ll_actionbar_right:
			if (isDraw) {
				isDraw = false;
				changePage();
				// The snapshot flattens drawLayout, meaning the background photo plus the eraser
				// overlay, into one bitmap. It is copied out of the view's drawing cache here on the
				// UI thread, so the worker thread only writes and recycles its own copy.
				drawLayout.setDrawingCacheEnabled(true);
				drawLayout.buildDrawingCache();
				Bitmap cache = drawLayout.getDrawingCache();
				// copy stays null when the view produced no drawing cache.
				final Bitmap bitmap = cache == null ? null : cache.copy(cache.getConfig(), false);
				drawLayout.setDrawingCacheEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Nothing is written unless checkSDCard passes, and this path reports no
						// result to the user.
						if (ImageUtil.checkSDCard()) {
							// The Weibo share later reads the image from this same cache path.
							final String filePath = ImageUtil.getCachePath();
							try {
								ImageUtil
										.saveImageToSD(filePath, bitmap, 100);
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (bitmap != null && !bitmap.isRecycled()) {
									bitmap.recycle();
								}
							}
						}
					}
				}).start();

			} else {
				UIHelper.showHome(this);
			}
			break;
		case R.id.draw_photo_eraser:
			// Acts only on a real mode change, so tapping the active tool does nothing.
			if (!isErase) {
				isErase = true;
				switchEraseMode(isErase);
			}
			break;
		case R.id.draw_photo_select:
			// Toggles the current mode, unlike the two buttons around it.
			switchEraseMode(isErase ? false : true);
			break;
		case R.id.draw_photo_brush:
			if (isErase) {
				isErase = false;
				switchEraseMode(isErase);
			}
			break;
		case R.id.draw_photo_help:
			UIHelper.showHelp(this);
			break;
		case R.id.draw_photo_save:
			// A new popup is built on each tap, so its listeners capture the current theme and
			// shadow view.
			shareMenu = new SelectPicPopupWindow(this, shadow);

			shadow.setVisibility(View.VISIBLE);
			// Fades the shadow in to half opacity over 200 ms; anim in the popup runs the reverse
			// fade.
			AlphaAnimation aa = new AlphaAnimation(0f, 0.5f);
			aa.setDuration(200);
			shadow.setAnimation(aa);
			shadow.startAnimation(aa);

			shareMenu.showAtLocation((View) findViewById(R.id.shadow),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			shareMenu.setFocusable(true);
			break;
		}
	}

	private void changePage() {
		// Tells the eraser whether drawing is allowed on the current page.
		imEraser.setIsDraw(isDraw);
		if (isDraw) {
			RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) ll_actionbar_right
					.getLayoutParams();
			// Widens the right action bar container by a third of the measured width of the "next"
			// text; for example, a 90 px label adds 30 px to the current width. The save page
			// later resets it to a fixed 48 dp.
			rightParams.width += (int) actionBarNext.getPaint().measureText(
					getString(R.string.next)) / 3;
			ll_actionbar_right.setLayoutParams(rightParams);
			draw_photo_select_rl.setVisibility(View.VISIBLE);
			draw_photo_select_ll.setVisibility(View.VISIBLE);
			draw_photo_save_rl.setVisibility(View.GONE);
			actionBarTitle.setText(getResources().getString(R.string.preView));
			actionBarClose.setVisibility(View.GONE);
			actionBarNext.setVisibility(View.VISIBLE);
			actionBarNext.setText(getResources().getString(R.string.next));
			// Returning to edit resets the flag, so a changed picture can be saved again.
			isImageSaved = false;
		} else {
			RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) ll_actionbar_right
					.getLayoutParams();
			// 48 dp converts to 96 px at density 2.0.
			rightParams.width = DrawPhotoActivity.dip2px(this, 48);
			ll_actionbar_right.setLayoutParams(rightParams);
			draw_photo_select_rl.setVisibility(View.GONE);
			draw_photo_select_ll.setVisibility(View.GONE);
			draw_photo_save_rl.setVisibility(View.VISIBLE);
			actionBarTitle.setText(getResources().getString(R.string.save));
			actionBarClose.setImageResource(R.drawable.help_close);
			actionBarClose.setVisibility(View.VISIBLE);
			actionBarNext.setVisibility(View.GONE);
		}
	}

	/**
	 *  根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 48 dp at
		// density 1.5 gives 72.5, which becomes 72.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	 /**
	  *  分享或保存图片的弹出窗口类
	  */
	public class SelectPicPopupWindow extends PopupWindow {
		/**
		 * Root view inflated from share_menu; it is the popup content and receives the outside-tap
		 * touch handling.
		 */
		private View shareView;

		/**
		 * 取除弹出窗口时背景颜色时的动画效果。
		 */
		public void anim(View view) {
			// Fades from 0.5 to 0 over 200 ms, the reverse of the fade-in in onClick, then hides
			// the view.
			AlphaAnimation aa = new AlphaAnimation(0.5f, 0f);
			aa.setDuration(200);
			view.setAnimation(aa);
			view.startAnimation(aa);
			view.setVisibility(View.GONE);
		}

		/**
		 * Leaves the window without content; only the two-argument constructor inflates and wires
		 * the menu.
		 */
		public SelectPicPopupWindow(Context context) {
			super(context);
		}

		/**
		 *  @param view 弹出窗口背后变成更黑，起遮挡的布局
		 */
		public SelectPicPopupWindow(final Activity context, final View view) {
			// 获取LayoutInflater对象
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 由layout文件创建一个View对象
			shareView = inflater.inflate(R.layout.share_menu, null);
			// These lookups assign the activity's fields, so those fields always refer to the
			// latest popup's views.
			RelativeLayout shareTo = (RelativeLayout) shareView.findViewById(R.id.shareTo);
			weixin = (ImageView) shareView.findViewById(R.id.weixinIV);
			friends = (ImageView) shareView.findViewById(R.id.friendsIV);
			sina = (ImageView) shareView.findViewById(R.id.sinaIV);

			cancleTv = (TextView) shareView.findViewById(R.id.cancleTV);
			saveTv = (TextView) shareView.findViewById(R.id.saveTV);
			shareTo.setBackgroundResource(cornerDrawable[themeGroupId % 4]);
			saveTv.setBackgroundResource(cornerDrawable[themeGroupId % 4]);
			weixin.setBackgroundResource(weixinDrawable[themeGroupId % 4]);
			friends.setBackgroundResource(friendsDrawable[themeGroupId % 4]);
			sina.setBackgroundResource(sinaDrawable[themeGroupId % 4]);
			 /**
			  *  点击分享微信和朋友圈的回调函数
			  */
			weixin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes false here and true in the friends handler. Each share button then
					// fades the shadow out and closes the popup.
					wxUtil.share2WX(false);
					anim(view);
					dismiss();
				}
			});
			friends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wxUtil.share2WX(true);
					anim(view);
					dismiss();
				}
			});
			 /**
			  *  点击分享新浪微博的回调函数
			  */
			sina.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A NameNotFoundException is only logged and leaves packageInfo null, which
					// leads to the install toast.
					PackageInfo packageInfo = null;
					try {
						packageInfo = getPackageManager().getPackageInfo(
								"com.sina.weibo", 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (packageInfo == null) {
						Toast.makeText(DrawPhotoActivity.this, "请安装新浪微博",
								Toast.LENGTH_SHORT).show();

					} else {
						SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
						sp.setText(getResources().getString(R.string.shareText));
						// Shares the edited snapshot written when leaving the draw page, as WeChat does.
						sp.setImagePath(ImageUtil.getCachePath());
						// The listener below reports the share outcome as a toast; the popup
						// itself closes right after share is called, without waiting for a result.
						Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
						// 设置分享事件回调
						weibo.setPlatformActionListener(new PlatformActionListener() {
							@Override
							public void onError(Platform arg0, int arg1, Throwable arg2) {
								Toast.makeText(DrawPhotoActivity.this, getString(R.string.errcode_deny),
										Toast.LENGTH_LONG).show();
							}
							@Override
							public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
									Toast.makeText(DrawPhotoActivity.this, R.string.errcode_success,
										Toast.LENGTH_LONG).show();
							}
							@Override
							public void onCancel(Platform arg0, int arg1) {
								Toast.makeText(DrawPhotoActivity.this, R.string.errcode_cancel,
										Toast.LENGTH_LONG).show();
							}
						});
						weibo.share(sp);
						anim(view);
						dismiss();
					}
				}
			});

			// Finds the same cancleTV view again and reassigns the field before attaching the
			// listener.
			cancleTv = (TextView) shareView.findViewById(R.id.cancleTV);
			cancleTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					anim(view);
					dismiss();
				}
			});

			 /**
			  *  点击保存图片到本地的回调函数
			  */
			saveTv = (TextView) shareView.findViewById(R.id.saveTV);
			saveTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the shadow at once with no fade, unlike the other buttons.
					view.setVisibility(View.GONE);
					dismiss();
					// Blocks a second save of an image that is already saved until the user goes
					// back to editing.
					if (!isImageSaved) {
						// Copied out of the drawing cache on the UI thread, as for the snapshot.
						drawLayout.setDrawingCacheEnabled(true);
						drawLayout.buildDrawingCache();
						Bitmap cache = drawLayout.getDrawingCache();
						final Bitmap bitmap = cache == null ? null : cache.copy(cache.getConfig(), false);
						drawLayout.setDrawingCacheEnabled(false);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// With no snapshot, the failure toast goes straight to the UI
									// thread and myHandler gets no message.
									if (bitmap == null) {
										context.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(context,
														R.string.save_fail,
														Toast.LENGTH_SHORT).show();
											}
										});
									} else {
										// If checkSDCard fails, nothing is written and
										// isImageSaved stays false, so the handler is sent 2.
										if (ImageUtil.checkSDCard()) {
											final String filePath = ImageUtil
													.getSavePath();
											try {
												ImageUtil.saveImageToSD(
														filePath, bitmap, 100);
												File file = new File(filePath);
												try {
													// Adds a gallery entry whose title is filePath. A
													// FileNotFoundException here is only logged, and the
													// save still counts as done.
													MediaStore.Images.Media
															.insertImage(
																	context.getContentResolver(),
																	file.getAbsolutePath(),
																	filePath,
																	null);
												} catch (FileNotFoundException e) {
													e.printStackTrace();
												}
												 /**
												  * 执行扫描sd卡的操作把图片保存到系统中
												  * */
												sendBroadcast(new Intent(
														Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
														Uri.parse("file://"
																+ filePath)));
												// Reached only after saveImageToSD returns without
												// an IOException.
												isImageSaved = true;
											} catch (IOException e) {
												e.printStackTrace();
											} finally {
												if (bitmap != null
														&& !bitmap
																.isRecycled()) {
													bitmap.recycle();
												}
											}
										}
										// The toast goes through myHandler so it is shown on the
										// main thread: arg1 = 1 once the image is written, else 2.
										Message msg = new Message();
										msg.arg1 = isImageSaved ? 1 : 2;
										myHandler.sendMessage(msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.arg1 = 2;
									myHandler.sendMessage(msg);
								}
							}
						}).start();
					} else {
						// Shown on the UI thread, since this branch runs inside the click handler.
						Toast.makeText(DrawPhotoActivity.this,
								"图片已保存，请勿重复保存~", Toast.LENGTH_SHORT).show();
					}
				}
			});

			 //改变SelectPicPopupWindow的尺寸
			 //设置SelectPicPopupWindow的View
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setContentView(shareView);
			 //设置SelectPicPopupWindow弹出窗体可点击
			setFocusable(true);
			 //设置SelectPicPopupWindow弹出窗体动画效果
			setAnimationStyle(R.style.AnimBottom);
			// On ACTION_UP, a touch in shareView above the top of the share_menu view closes the
			// popup and hides the shadow. Returning true consumes every touch on shareView.
			shareView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					int height = shareView.findViewById(R.id.share_menu)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
							view.setVisibility(View.GONE);
						}
					}
					return true;
				}
			});
		}

	}
}
