/*
 * Draws visibleItems rows of adapter views straight onto its own canvas without adding them as
 * children. Each onDraw asks the adapter for the item at currentItem - visibleItems/2 + row,
 * measures and lays it out at the row size, and draws it translated into its row. The row height
 * comes from measuring adapter item 0 once, with a fallback of 40 dp. It sets both the view's
 * measured height and how far a finger must move per item. setCurrentItem is the only place that
 * clamps or wraps the index and tells change listeners; touch and scroll() both go through it,
 * between scrolling start and finish notifications.
 */
package com.dalvonor.agrisolutionsapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvonor.agrisolutionsapp.adapter.WheelViewAdapter;
import com.dalvonor.agrisolutionsapp.listeners.OnWheelChangedListener;
import com.dalvonor.agrisolutionsapp.listeners.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing a few adapter items around the current one, which sits in a shaded
 * centre band. Dragging by whole item heights (up = next items) or scroll() changes the current item.
 */
public class WheelView extends View {
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

	/**
	 * Null until setViewAdapter; touch, drawing and setCurrentItem do nothing without it.
	 */
	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	/**
	 * 0 means not yet measured; setViewAdapter resets it so a new adapter's rows are measured
	 * again.
	 */
	private int itemHeight = 0;
	/**
	 * One cached view per visible row, handed back to the adapter as convertView on the next draw.
	 */
	private View[] itemViews = new View[0];

	private final Paint centerPaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * The start point of the gesture: every move is measured from here and not from the last move,
	 * so rounding never adds up.
	 */
	private float touchStartY;
	private int touchStartItem;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// An ARGB color: alpha 0x33 of 0xFF, about 20% opaque, over green, so the centre band
		// tints the item behind it.
		centerPaint.setColor(0x3300A000);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemHeight = 0;
		itemViews = new View[0];
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Without an adapter or items the call is ignored and currentItem keeps its old value.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (isCyclic) {
			// Wraps both ways, e.g. with count 5, index -1 gives ((-1 % 5) + 5) % 5 = 4 and index
			// 7 gives 2.
			index = ((index % count) + count) % count;
		} else {
			// Clamps to the ends, e.g. with count 5, index 7 becomes 4 and -3 becomes 0.
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Listeners fire only on a real change, so pushing past a non-cyclic end reports nothing.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * An even count puts the centre below the middle, e.g. 4 rows give centerRow 2, with two rows
	 * above it and one below.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * currentItem is not rewrapped here; it is only read modulo count while drawing.
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Moves the current item by itemsToScroll at once; time is not used.
	 */
	public void scroll(int itemsToScroll, int time) {
		// Start and finish are reported even when the item does not change, e.g. at the end of a
		// non-cyclic wheel.
		notifyScrollingStarted();
		setCurrentItem(currentItem + itemsToScroll);
		notifyScrollingFinished();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the gesture while the finger moves
				// vertically on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			touchStartY = event.getY();
			touchStartItem = currentItem;
			notifyScrollingStarted();
			break;
		case MotionEvent.ACTION_MOVE:
			dragTo(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragTo(event.getY());
			notifyScrollingFinished();
			break;
		}
		// Returning true for ACTION_DOWN is what makes the later MOVE and UP events come to this
		// view.
		return true;
	}

	private void dragTo(float y) {
		// Dragging up moves to later items: with an 80 px row and y going from 300 to 130, (300 -
		// 130) / 80 = 2.125 rounds to 2, so the item two after touchStartItem becomes current.
		int items = Math.round((touchStartY - y) / getItemHeight());
		setCurrentItem(touchStartItem + items);
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	private int getItemHeight() {
		// Measured once and cached; UNSPECIFIED gives the item's natural height, such as
		// ArrayWheelAdapter's 40 dp minimum.
		if (itemHeight == 0) {
			View first = measureFirstItem();
			if (first != null) {
				itemHeight = first.getMeasuredHeight();
			}
			if (itemHeight <= 0) {
				// Used when there are no items or item 0 measures to 0 height, e.g. density 1.5
				// gives 60 px.
				itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	private View measureFirstItem() {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return null;
		}
		// A throwaway view with no convertView or parent, used only to read its measured size.
		View first = viewAdapter.getItem(0, null, null);
		first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return first;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getSuggestedMinimumWidth();
		View first = measureFirstItem();
		if (first != null) {
			width = Math.max(width, first.getMeasuredWidth());
		}
		// e.g. a 80 px row, 5 visible items and 10 px padding top and bottom ask for 420 px, which
		// resolveSize then fits to the parent's limit.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int height = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// With 5 rows centerRow is 2, so the rows show current-2 through current+2.
		int centerRow = visibleItems / 2;
		// The cache is rebuilt only when the row count changes, so the adapter can keep reusing
		// the row views.
		if (itemViews.length != visibleItems) {
			itemViews = new View[visibleItems];
		}
		// The band is drawn before the items so they paint over it.
		int top = getPaddingTop() + centerRow * height;
		canvas.drawRect(getPaddingLeft(), top, getPaddingLeft() + width, top + height, centerPaint);
		for (int row = 0; row < visibleItems; row++) {
			int index = currentItem - centerRow + row;
			if (isCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			View view;
			// Indexes outside 0..count-1 only happen when the wheel is not cyclic; e.g. current 0
			// with 5 rows leaves the top two rows blank.
			if (index >= 0 && index < count) {
				view = viewAdapter.getItem(index, itemViews[row], null);
			} else {
				view = viewAdapter.getEmptyItem(itemViews[row], null);
			}
			itemViews[row] = view;
			// EXACTLY forces each view to the full row size, so every item fills its row.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// Laid out at the origin because the canvas translation, not the layout, places each
			// row.
			view.layout(0, 0, width, height);
			// Saving and restoring the canvas keeps each row's translation from adding to the next
			// one.
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + row * height);
			view.draw(canvas);
			canvas.restore();
		}
	}
}
