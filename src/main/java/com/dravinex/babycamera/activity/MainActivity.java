/*
 * Builds the home screen: one row per theme group, each a horizontal strip of square theme images,
 * and a tap on an image opens the camera for that group and theme. onCreate starts the feedback
 * sync and the forced update check, then fills the rows, with row i reading its title, background
 * and images from group i of AppConfig.main_theme. The inner adapter shares the inflater and the
 * cell size kept in fields.
 */
package com.dravinex.babycamera.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.utils.UIHelper;
import com.dravinex.babycamera.view.HorizontalListView;
import com.dravinex.babycamera.view.SelectPicPopupWindow;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainActivity extends BaseActivity{
	private LayoutInflater mInflater;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Static, so other screens can reach the agent; each onCreate replaces it with a new one.
	 */
	public static FeedbackAgent agent;
	private ImageView alphaView;
	private int imageWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		agent = new FeedbackAgent(this);
		agent.sync();
		// The start-up check sets hasNew for the settings popup's update row.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Only status 0 sets the flag, and any other result clears it, so each check
				// overwrites the previous answer.
				AppConfig.hasNew = updateStatus == 0;
			}
		});
		UmengUpdateAgent.forceUpdate(this);
		initView();
		
		// Looked up after initView, which works because only the settings click listener reads it,
		// and clicks arrive after onCreate returns.
		alphaView = (ImageView) findViewById(R.id.main_iv_bg);
	}

	private void initView() {
		initActionBar();

		mInflater = LayoutInflater.from(this);
		
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		// Row height and cell side, e.g. a 1080-pixel-wide screen gives 486.
		imageWidth = (int) (dm.widthPixels*0.45f);
		
		LinearLayout main_theme_list = (LinearLayout) findViewById(R.id.main_theme_list);
		// Child i is bound to group i, so the layout's row order must match AppConfig.main_theme.
		for (int i = 0; i < main_theme_list.getChildCount() - 1; i++) { //-1为去掉最后一项
			final int position = i;
			View view =  main_theme_list.getChildAt(i);
			// Index 1 holds the row background, index 0 the title string, and index 2 the image
			// resources the adapter shows.
			view.setBackgroundResource(AppConfig.main_theme[i][1][0]);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_item_main_title);
			tvTitle.setText(AppConfig.main_theme[i][0][0]);
			HorizontalListView themeList = (HorizontalListView) view.findViewById(R.id.hlv_item_main_themes);
			themeList.getLayoutParams().height = imageWidth;
			themeList.setAdapter(new ThemeAdapter(position));
			themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int itemIndex, long id) {
					// id comes from ThemeAdapter.getItemId, which returns the position, so the
					// camera gets the group index and the item index within it.
					UIHelper.showCamera(MainActivity.this, position, (int)id);
				}
			});
		}
		
		
	}

	private void initActionBar() {
		LinearLayout ll_actionbar_left = (LinearLayout) findViewById(R.id.ll_actionbar_left);
		ll_actionbar_left.setVisibility(View.GONE);
		TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		actionbar_title.setText(getResources().getString(R.string.main_select_theme));
		LinearLayout ll_actionbar_right = (LinearLayout) findViewById(R.id.ll_actionbar_right);
		ImageView iv_actionbar_right = (ImageView) findViewById(R.id.iv_actionbar_right);
		iv_actionbar_right.setImageResource(R.drawable.setting);

		ll_actionbar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.ll_actionbar_right) {
					// 实例化SelectPicPopupWindow
					menuWindow = new SelectPicPopupWindow(MainActivity.this, alphaView);
					// The background view is made visible before the popup opens and is handed to
					// the popup's constructor.
					alphaView.setVisibility(View.VISIBLE);
					// 显示窗口
					menuWindow.showAtLocation((View) findViewById(R.id.iv_actionbar_right),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
					menuWindow.setFocusable(true);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation through UIHelper.Exit.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			UIHelper.Exit(this);
			// Consuming Back keeps the activity open until the dialog's confirm button finishes
			// it; other keys get default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Serves one group's images, and item ids equal positions.
	 */
	private class ThemeAdapter extends BaseAdapter{
		private int groupId;

		public ThemeAdapter(int groupId) {
			this.groupId = groupId;
		}
		
		@Override
		public int getCount() {
			return AppConfig.main_theme[groupId][2].length;
		}

		@Override
		public Object getItem(int position) {
			return AppConfig.main_theme[groupId][2][position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ThemeViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ThemeViewHolder();
				convertView = mInflater.inflate(R.layout.item_theme, null);
				viewHolder.iv_item_theme = (ImageView) convertView.findViewById(R.id.iv_item_theme);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ThemeViewHolder) convertView.getTag();
			}
			
			// Set on every bind, not only on inflate, so new and recycled cells both stay
			// imageWidth square.
			viewHolder.iv_item_theme.getLayoutParams().height = imageWidth;
			viewHolder.iv_item_theme.getLayoutParams().width = imageWidth;
			mImageLoader.displayImage("drawable://"+AppConfig.main_theme[groupId][2][position], viewHolder.iv_item_theme);

			return convertView;
		}
	}
	
	static class ThemeViewHolder {
		ImageView iv_item_theme;
	}

}
