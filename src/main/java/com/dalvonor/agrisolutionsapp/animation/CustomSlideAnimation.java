/*
 * Slides the sliding menu's canvas up from one full canvas height below as the menu opens, eased
 * so that most of the movement happens early.
 */
package com.dalvonor.agrisolutionsapp.animation;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalvonor.agrisolutionsapp.R;

/**
 * Custom animation
 * 
 * 
 */
public class CustomSlideAnimation extends CustomAnimation {
	private static Interpolator interp = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			// Computes (t-1)^3+1, so t=0 gives 0, t=0.5 gives 0.875 and t=1 gives 1, slowing down
			// toward the end.
			t -= 1.0f;
			return t * t * t + 1.0f;
		}
	};

	public CustomSlideAnimation() {
		super(R.string.anim_slide, new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Offset is height*(1-eased): the full height at percentOpen 0, 0.125 of it at
				// 0.5, and none at 1.
				canvas.translate(
						0,
						canvas.getHeight() * (1 - interp
								.getInterpolation(percentOpen)));
			}
		});
	}
}
