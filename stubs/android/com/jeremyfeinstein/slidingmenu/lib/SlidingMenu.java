// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu): only the members this app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the menu (behind) and the content (above). The menu fills the width less the behind
 * offset; while it is shown the content is shifted right by that width, else the menu is gone.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private boolean mMenuShowing;
	private int mTouchModeAbove;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private CanvasTransformer mTransformer;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The stored mode is never read, because this stub handles no touches. In the library,
	 * TOUCHMODE_FULLSCREEN lets a swipe anywhere on the content drag the menu open.
	 */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getDrawable(resId);
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.rightMargin = mBehindOffset;
		mBehind.setLayoutParams(lp);
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	/**
	 * The menu shows at once, unlike the library's animated slide, and the fade degree is never
	 * applied. A canvas transformer here only ever gets percentOpen 0 or 1, never the values in
	 * between.
	 */
	public void showMenu() {
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		placeContent();
	}

	public void showContent() {
		mMenuShowing = false;
		mBehind.setVisibility(View.GONE);
		placeContent();
	}

	private void placeContent() {
		mAbove.setTranslationX(mMenuShowing ? Math.max(0, getWidth() - mBehindOffset) : 0);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		placeContent();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mBehind || mTransformer == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		int saved = canvas.save();
		mTransformer.transformCanvas(canvas, mMenuShowing ? 1f : 0f);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(saved);
		return more;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mMenuShowing && mShadowDrawable != null) {
			int left = (int) mAbove.getTranslationX();
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
