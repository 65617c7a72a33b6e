/*
 * Adapter that shows one theme group's images as width-by-width cells and draws a shared frame
 * image over the single selected position. It decodes both the images and the frame from resources
 * through ImageUtil at that width, and setClickTheme moves the highlight.
 */
package com.dravinex.babycamera.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravinex.babycamera.AppConfig;
import com.dravinex.babycamera.R;
import com.dravinex.babycamera.utils.ImageUtil;

public class ThemeAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private int themeGroupId;
	/**
	 * -1 matches no position, so no cell is framed.
	 */
	private int clickTheme = -1;
	private int width;
	private Context mContext;
	
	public ThemeAdapter(Context mContext, int themeGroupId, int clickTheme,int width) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.themeGroupId = themeGroupId;
		this.clickTheme = clickTheme;
		this.width = width;
	}
	
	/**
	 * Takes effect on the next getView, so callers refresh the list after setting it.
	 */
	public void setClickTheme(int clickTheme) {
		this.clickTheme = clickTheme;
	}
	
	@Override
	public int getCount() {
		return AppConfig.main_theme[themeGroupId][2].length;
	}

	@Override
	public Object getItem(int position) {
		return AppConfig.main_theme[themeGroupId][2][position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_theme, null);
			viewHolder = new ViewHolder();
			viewHolder.ivTheme = (ImageView) convertView.findViewById(R.id.iv_item_theme);
			viewHolder.ivFrame = (ImageView) convertView.findViewById(R.id.iv_item_frame);
			// The frame is the same for every cell, so it is decoded once per inflated view and
			// kept across recycling.
			viewHolder.ivFrame.setImageDrawable(ImageUtil.decodeNativeDrawble(mContext,AppConfig.main_theme[themeGroupId][1][3], width, width));
			
			// The cell and both image views get width-by-width params, each view its own instance,
			// so the frame lies exactly over the theme image.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
			
			viewHolder.ivFrame.setLayoutParams(lp);
			
			lp = new RelativeLayout.LayoutParams(width, width);
			viewHolder.ivTheme.setLayoutParams(lp);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ivTheme.setImageDrawable(ImageUtil.decodeNativeDrawble(mContext,AppConfig.main_theme[themeGroupId][2][position], width, width));
		
		// Both branches set visibility because a recycled cell may still carry the previous
		// position's state.
		if(clickTheme == position ){
			viewHolder.ivFrame.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ivFrame.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView ivTheme;
		ImageView ivFrame;
	}
	
}
