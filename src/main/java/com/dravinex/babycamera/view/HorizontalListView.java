/*
 * Lays adapter views in one row and scrolls them by drag and fling. The data observer flags a
 * change and requests layout; onLayout rebuilds the children from the adapter only when flagged,
 * then places each child left to right and records mMaxX, how far the row overhangs the view. The
 * gesture detector turns drags into scrollTo calls and flings into a Scroller run that
 * computeScroll steps through each frame, and scrollTo clamps every offset to 0..mMaxX. Taps are
 * hit-tested in content coordinates against the laid-out children.
 */
package com.dravinex.babycamera.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Lays its adapter's views side by side and scrolls them by drag and fling. A tap reports the item
 * under it to the OnItemClickListener with its position and the adapter's id.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Set by the observer, and so by setAdapter; onLayout clears it after rebuilding, so a layout
	 * without new data only re-positions the existing children.
	 */
	private boolean mDataChanged;
	/**
	 * Largest scroll offset: total child width minus the view's width, or 0 when all children fit.
	 */
	private int mMaxX;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch down stops a running fling where it is.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The drag is ours, not the vertical ScrollView's around the strip.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the last finger x minus the new one, so a leftward drag gives a
				// positive value and moves further into the row.
				scrollTo(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but must
				// raise the scroll x; the 0..mMaxX bounds stop it at either end, and invalidate
				// starts the computeScroll steps.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding the scroll offset turns the touch x into content x, the space in which
				// children were laid out.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index is the adapter position, since onLayout adds the
						// children in adapter order.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		// Calling onChanged directly flags a rebuild and requests layout even if the adapter never
		// notifies.
		mAdapter.registerDataSetObserver(mDataObserver);
		removeAllViewsInLayout();
		mDataObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Scrolls to x, kept within 0 and the end of the content.
	 */
	public void scrollTo(int x) {
		super.scrollTo(Math.max(0, Math.min(x, mMaxX)), 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			mDataChanged = false;
			// The old views are handed back to the adapter to be bound again.
			View[] old = new View[getChildCount()];
			for (int i = 0; i < old.length; i++) {
				old[i] = getChildAt(i);
			}
			removeAllViewsInLayout();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Old views are offered as convertView by index, so view i can be reused for
				// position i; old views beyond the new count are dropped.
				View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getLayoutParams().width;
			// A fixed layout width is measured exactly; wrap or match widths are measured
			// unbounded, so such a child takes its own width, while height may be at most the
			// view's.
			child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.UNSPECIFIED,
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Example: three 200-pixel children in a 480-pixel view give x = 600 and mMaxX = 120; two
		// of them give 0.
		mMaxX = Math.max(0, x - (right - left));
		// Re-clamps the current offset, so a row that got shorter is pulled back into range.
		scrollTo(getScrollX());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame moves to the scroller's position and asks for another frame until the
			// fling ends.
			scrollTo(mScroller.getCurrX());
			postInvalidate();
		}
	}
}
