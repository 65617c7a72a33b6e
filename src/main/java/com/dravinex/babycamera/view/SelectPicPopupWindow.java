/*
 * A bottom-sliding popup menu with rows for checking for an update, sending feedback and
 * cancelling. The two-argument constructor builds everything: it inflates the layout, wires the
 * row listeners, sizes and animates the window, and fills in the app version. Every way of closing
 * the menu dismisses the window and hides parentView. Picking the update row asks the Umeng update
 * agent for a fresh check, and the result comes back through a listener.
 */
package com.dravinex.babycamera.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.utils.UIHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SelectPicPopupWindow extends PopupWindow {
	private static final String TAG = "SelectPicPopupWindow";

	private View mMenuView;
	private RelativeLayout about_update, feedback, cancel;
	private Activity context;
	private View parentView;

	private TextView about_update_state;

	/**
	 * Stores only the activity: no layout is inflated and no listener is wired, so a usable menu
	 * comes only from the two-argument constructor.
	 */
	public SelectPicPopupWindow(Activity context) {
		this.context = context;
	}

	public SelectPicPopupWindow(Activity context, View parentView) {
		this.context = context;
		this.parentView = parentView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_window, null);

		about_update = (RelativeLayout) mMenuView.findViewById(R.id.about_update);
		feedback = (RelativeLayout) mMenuView
				.findViewById(R.id.user_feedback);
		cancel = (RelativeLayout) mMenuView
				.findViewById(R.id.cancel);

		about_update_state = (TextView) mMenuView
				.findViewById(R.id.about_update_state);

		// AppConfig.hasNew is read once, at construction. When it is false the update row gets no
		// click listener and shows grey "latest" text, so changing the flag later has no effect on
		// an open menu.
		if(AppConfig.hasNew){
			about_update.setOnClickListener(itemsOnClick);
			about_update_state.setText(context.getResources().getString(R.string.about_update_has_new));
		}else{
			about_update.setClickable(false);
			about_update_state.setText(context.getResources().getString(R.string.about_update_latest));
			about_update_state.setTextColor(context.getResources().getColor(R.color.tv_version_gray));
		}

		cancel.setOnClickListener(itemsOnClick);
		feedback.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		// Has to run after mMenuView is inflated, because it looks up the version TextView inside
		// that view.
		getVersion();

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout is measured in mMenuView's coordinates, so a touch whose y
				// is smaller lies above the visible panel. For example, with a top of 400, lifting
				// a finger at y 250 closes the menu, while lifting it at y 500 does nothing.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {

						dismiss();
						AlphaAnimation anim = new AlphaAnimation(0.5f, 0.0f);
						anim.setDuration(200);
						parentView.setAnimation(anim);
						parentView.startAnimation(anim);
						parentView.setVisibility(View.INVISIBLE);
					}
				}
				// Returns true for every touch, so touches inside the panel that don't close the
				// menu are consumed as well.
				return true;
			}
		});

	}

	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				// Fades parentView from half opacity to zero over 200 ms, then marks it invisible.
				AlphaAnimation anim = new AlphaAnimation(0.5f, 0.0f);
				anim.setDuration(200);
				parentView.setAnimation(anim);
				parentView.startAnimation(anim);
				parentView.setVisibility(View.INVISIBLE);
				dismiss();

				break;
			case R.id.user_feedback:
				parentView.setVisibility(View.INVISIBLE);
				UIHelper.showFeedback(context);
				dismiss();

				break;

			case R.id.about_update:
				parentView.setVisibility(View.INVISIBLE);

				dismiss();
				// The listener is set before forceUpdate so that this check's result reaches it.
				// Status 0 opens the update dialog, status 3 shows a timeout toast, and any other
				// status is ignored.
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {

						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(context,
									updateInfo);
							break;

						case 3: // time out
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.about_update_conect_overtime),
									Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
					}
				});

				UmengUpdateAgent.forceUpdate(context);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Reads the versionName of this app's own package through PackageManager. If the package isn't
	 * found, the version_error string is shown instead.
	 */
	private void getVersion() {

		PackageManager manager = context.getPackageManager();
		String version;
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;

		} catch (NameNotFoundException e) {
			Log.e(TAG, "Can not find this application, really strange.", e);
			version =context.getString(R.string.version_error);
		}
		TextView about_version_num = (TextView) mMenuView
				.findViewById(R.id.about_version_num);
		about_version_num.setText(version);

	}

}
