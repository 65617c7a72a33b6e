/*
 * Shows the user's photo in a screen-wide square preview, with a theme frame laid over it and a
 * horizontal strip of the theme group's patterns beneath it, so the user can switch frames before
 * going on. The group, the selected theme and the photo path arrive as Intent extras, and initView
 * builds the screen from AppConfig.main_theme. Each strip click updates themeId, the overlay, the
 * adapter's highlight and the scroll position. The next button passes the current group, theme and
 * path on through UIHelper.showDrawPhoto, and back finishes the screen.
 */
package com.dravinex.babycamera.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.utils.ImageUtil;
import com.dravinex.babycamera.utils.UIHelper;
import com.dravinex.babycamera.view.HorizontalListView;

public class ChooseThemeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView actionBarBack;
	private TextView actionBarNext;
	
	private TextView actionBarTitle;
	LinearLayout actionBarBack_ll, ll_actionbar_right;

	/** 主页面***/
	private FrameLayout flTheme;
	private ImageView ivPhoto;
	private ImageView ivFrame;

	/** 主题模块 **/
	private RelativeLayout rlTheme;
	private HorizontalListView lvTheme;

	private ThemeAdapter themeAdapter;

	private String photoPath;
	private int themeGroupId;
	/**
	 * Index into the group's pattern and frame rows. It defaults to 0 when the extra is missing
	 * and must stay below that group's row length, or the array lookups throw.
	 */
	private int themeId;

	private DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeGroupId = getIntent().getIntExtra("themeGroupId", 0);
		themeId = getIntent().getIntExtra("themeId", 0);
		photoPath = getIntent().getStringExtra("photoPath");

		setContentView(R.layout.activity_selectscan);
		initView();
	}

	private void initView() {
		dm = getApplicationContext().getResources().getDisplayMetrics();
		actionBarBack_ll = (LinearLayout) findViewById(R.id.ll_actionbar_left);
		ll_actionbar_right = (LinearLayout) findViewById(R.id.ll_actionbar_right);

		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		actionBarBack_ll.setPadding((int) getResources().getDimension(R.dimen.padding), 0, (int) getResources()
		        .getDimension(R.dimen.padding), 0);
		actionBarBack_ll.setLayoutParams(leftParams);

		actionBarBack = (ImageView) findViewById(R.id.iv_actionbar_left);
		actionBarBack.setImageResource(R.drawable.back);
		actionBarBack_ll.setOnClickListener(this);
		actionBarTitle = (TextView) findViewById(R.id.actionbar_title);

		actionBarNext = (TextView) findViewById(R.id.tv_actionbar_right);

		// widen the right action area by a third of the "next" label width
		RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) ll_actionbar_right.getLayoutParams();
		// The cast happens before the division, so a label measured at 91.5 px is truncated to 91
		// and widens the area by 30 px.
		rightParams.width += (int)(actionBarNext.getPaint().measureText(getString(R.string.next)))/3;
		
		ll_actionbar_right.setLayoutParams(rightParams);
		ll_actionbar_right.setOnClickListener(this);
		actionBarTitle.setText(getResources().getString(R.string.prefix));

		findViewById(R.id.iv_actionbar_right).setVisibility(View.GONE);
		actionBarNext.setVisibility(View.VISIBLE);

		flTheme = (FrameLayout) findViewById(R.id.fl_choose_theme);
		ivPhoto = (ImageView) findViewById(R.id.iv_choose_theme_photo);
		ivFrame = (ImageView) findViewById(R.id.iv_choose_theme_frame);

		rlTheme = (RelativeLayout) findViewById(R.id.rl_choose_theme);
		// Index 0 of the group's row 1 is its color resource, used as the strip's background.
		rlTheme.setBackgroundColor(getResources().getColor(AppConfig.main_theme[themeGroupId][1][0]));

		lvTheme = (HorizontalListView) findViewById(R.id.hlv_choose_theme);

		// The preview is a square as wide as the screen, and the photo is decoded at that same
		// size, so it fills the frame exactly.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels);
		flTheme.setLayoutParams(params);

		ivPhoto.setImageDrawable(ImageUtil.decodeNativeDrawble(this, photoPath, dm.widthPixels, dm.widthPixels));
		// The overlay is the row 3 image at themeId, the same index as the highlighted pattern in
		// row 2.
		ivFrame.setImageResource(AppConfig.main_theme[themeGroupId][3][themeId]);

		// Each strip item is one third of the screen width, so three fit across the screen;
		// scrollToCenter's offsets depend on this width.
		themeAdapter = new ThemeAdapter(this, themeGroupId, themeId, dm.widthPixels / 3);
		lvTheme.setAdapter(themeAdapter);
		ViewGroup.LayoutParams lvparams = lvTheme.getLayoutParams();
		lvparams.height = dm.widthPixels / 3;

		scrollToCenter();

		lvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // The adapter's item id, not the click position, becomes the new theme index, and
			    // it is used directly to index row 3.
			    themeId = (int) id;
			    ivFrame.setImageResource(AppConfig.main_theme[themeGroupId][3][themeId]);
			    themeAdapter.setClickTheme(themeId);
			    themeAdapter.notifyDataSetChanged();
			    scrollToCenter();
			}
		});

	}

	/**
	 * Scrolls the strip so the selected item sits in the middle of the three visible slots. With a
	 * 1080 px screen (360 px items) and themeId 5, it scrolls to 360 × 4 = 1440, which shows items
	 * 4, 5 and 6. Item 0 has no left neighbour, so it scrolls to 0. The last item, for example 9
	 * of 10, scrolls to 360 × 7, so items 7 to 9 fill the view instead of leaving an empty slot.
	 * Posting to the view delays this until after layout.
	 */
	private void scrollToCenter() {
		lvTheme.post(new Runnable() {
			@Override
			public void run() {
				if (themeId == AppConfig.main_theme[themeGroupId][2].length - 1) {
					lvTheme.scrollTo(dm.widthPixels / 3 * (themeId - 2));
				} else {
					if (themeId - 1 >= 0) {
						lvTheme.scrollTo(dm.widthPixels / 3 * (themeId - 1));
					} else {
						lvTheme.scrollTo(0);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_actionbar_left:
				finish();
				break;
			case R.id.ll_actionbar_right:
				// Hands on the current selection; this Activity is not finished here and stays in
				// the back stack.
				UIHelper.showDrawPhoto(this, themeGroupId, themeId, photoPath);
				break;
			default:
				break;
		}
	}
}
