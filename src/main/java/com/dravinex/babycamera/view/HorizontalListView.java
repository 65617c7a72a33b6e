package com.dravinex.babycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

// SCAFFOLD: replace
public class HorizontalListView extends AdapterView<ListAdapter> {
	public HorizontalListView(Context context, AttributeSet attrs) { super(context, attrs); }
	public ListAdapter getAdapter() { return null; }
	public void setAdapter(ListAdapter adapter) { }
	public View getSelectedView() { return null; }
	public void setSelection(int position) { }
	public void scrollTo(int x) { }
}
