/*
 * A ViewPager that moves, rotates, scales or fades each page as it scrolls, using the chosen
 * TransitionEffect, with optional extra fading. The transformer reads mEffect and mFadeEnabled on
 * every call, so setFadeEnabled applies at once. setTransitionEffect also installs a fresh
 * transformer. Separately, the adapter records each page's object by position with
 * setObjectForPosition, and findViewFromObject matches that object against the children currently
 * attached.
 */
package co.syrolor.moisapp.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 페이지 넘김 효과가 있는 ViewPager. 효과는 PageTransformer 로 그린다(R.array.jazzy_effects 의 이름 =
 * TransitionEffect 의 이름). 어댑터가 setObjectForPosition 으로 알려 준 페이지 객체를
 * findViewFromObject 로 다시 찾아 준다.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard,
		Tablet,
		CubeIn,
		CubeOut,
		FlipVertical,
		FlipHorizontal,
		Stack,
		ZoomIn,
		ZoomOut,
		RotateUp,
		RotateDown,
		Accordion
	}

	private TransitionEffect mEffect = TransitionEffect.Standard;
	private boolean mFadeEnabled = false;
	/**
	 * Keyed by page position. A second put for the same position replaces the first, and nothing
	 * here removes entries.
	 */
	private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The transformer is installed even for Standard, so that every page still gets the
		// property reset at the top of transformPage.
		setTransitionEffect(TransitionEffect.Standard);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
		setPageTransformer(false, new JazzyTransformer());
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public boolean getFadeEnabled() {
		return mFadeEnabled;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(Integer.valueOf(position), obj);
	}

	/**
	 * Returns null when no object is stored for the position, when there is no adapter, or when no
	 * attached child matches the object (for example, a page the pager has already dropped).
	 */
	public View findViewFromObject(int position) {
		Object o = mObjs.get(Integer.valueOf(position));
		PagerAdapter a = getAdapter();
		if (o == null || a == null)
			return null;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (a.isViewFromObject(v, o))
				return v;
		}
		return null;
	}

	/**
	 * position: 현재 화면 기준 페이지 위치(-1 왼쪽, 0 가운데, 1 오른쪽).
	 */
	private class JazzyTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View page, float position) {
			int w = page.getWidth();
			int h = page.getHeight();

			// 원래 상태로 되돌린 뒤 효과를 준다.
			page.setAlpha(1f);
			// Every property is reset on every call, before the range check. A reused or far-off
			// page would otherwise keep the transform from an earlier effect or offset.
			page.setTranslationX(0f);
			page.setRotation(0f);
			page.setRotationX(0f);
			page.setRotationY(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
			page.setPivotX(w * 0.5f);
			page.setPivotY(h * 0.5f);

			if (position < -1 || position > 1)
				return;

			float abs = Math.abs(position);
			switch (mEffect) {
				case Standard:
					break;
				case Tablet:
					page.setRotationY(-30f * position);
					break;
				case CubeIn:
					// The pivot sits on the edge facing the centre page. A page on the left
					// (position < 0) turns about its right edge, and a page on the right turns
					// about its left edge.
					page.setPivotX(position < 0 ? w : 0);
					page.setRotationY(-90f * position);
					break;
				case CubeOut:
					page.setPivotX(position < 0 ? w : 0);
					page.setRotationY(90f * position);
					break;
				case FlipVertical:
					// Shifting by -position*w cancels the pager's own scroll, so the page flips in
					// place. Alpha switches at half-way, so only the page facing forward is
					// visible.
					page.setTranslationX(-position * w);
					page.setRotationX(180f * position);
					page.setAlpha(abs < 0.5f ? 1f : 0f);
					break;
				case FlipHorizontal:
					page.setTranslationX(-position * w);
					page.setRotationY(180f * position);
					page.setAlpha(abs < 0.5f ? 1f : 0f);
					break;
				case Stack:
					// 나가는 페이지는 제자리에 있고 들어오는 페이지가 위로 덮는다.
					if (position < 0)
						page.setTranslationX(-position * w);
					break;
				case ZoomIn:
					// At |position| 0.5 the page is scaled to 1.5 and its alpha is 0.5.
					page.setScaleX(1f + abs);
					page.setScaleY(1f + abs);
					page.setAlpha(1f - abs);
					break;
				case ZoomOut:
					// The scale is floored at 0.85. At |position| 0.1 the scale is 0.9 and alpha
					// is 0.5 + (0.05/0.15)·0.5 ≈ 0.67. From 0.15 onward the scale is 0.85 and
					// alpha is 0.5.
					float scale = Math.max(0.85f, 1f - abs);
					page.setScaleX(scale);
					page.setScaleY(scale);
					page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
					break;
				case RotateUp:
					page.setPivotY(0);
					page.setRotation(-15f * position);
					break;
				case RotateDown:
					page.setPivotY(h);
					page.setRotation(15f * position);
					break;
				case Accordion:
					// The page is held in place and squeezed toward its outer edge. At |position|
					// 0.25 scaleX is 0.75.
					page.setTranslationX(-position * w);
					page.setPivotX(position < 0 ? 0 : w);
					page.setScaleX(1f - abs);
					break;
			}

			// This multiplies whatever alpha the effect already set. For example, FlipHorizontal
			// at |position| 0.3 gives 1 × 0.7.
			if (mFadeEnabled)
				page.setAlpha(page.getAlpha() * (1f - abs));
		}
	}
}
