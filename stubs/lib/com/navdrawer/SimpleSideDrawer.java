/*
 * Stand-in for com.navdrawer.SimpleSideDrawer, the left slide-out menu library (a jar no package
 * registry serves). Only the members MainActivity calls are here. It takes the activity's content
 * out of the window's decor view, holds it together with the menu view, and puts itself in its
 * place: the menu lies behind, on the left; opening moves the content aside to show it, closing
 * moves it back (no animation).
 */
package com.navdrawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer extends FrameLayout {

	/** 메뉴 폭: 화면 폭에 대한 비율 */
	private static final float MENU_RATIO = 0.8f;

	private final FrameLayout mBehind;
	private final View mAbove;
	private boolean mClosed = true;

	public SimpleSideDrawer(Activity act) {
		super(act);
		ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();

		// 액티비티 내용(decor 의 자식 중 content 를 담은 것)을 꺼낸다
		View above = act.findViewById(android.R.id.content);
		while (above.getParent() != decor) {
			above = (View) above.getParent();
		}
		int index = decor.indexOfChild(above);
		decor.removeView(above);

		mBehind = new FrameLayout(act);
		mBehind.setVisibility(View.GONE);
		addView(mBehind, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mAbove = above;
		addView(mAbove, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		decor.addView(this, index, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout behind the content and returns it. */
	public View setLeftBehindContentView(int layout) {
		mBehind.removeAllViews();
		View menu = LayoutInflater.from(getContext()).inflate(layout, mBehind, false);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT);
		mBehind.addView(menu, lp);
		return menu;
	}

	public boolean isClosed() {
		return mClosed;
	}

	public void toggleLeftDrawer() {
		if (mClosed) {
			openLeftSide();
		} else {
			closeLeftSide();
		}
	}

	public void openLeftSide() {
		int width = menuWidth();
		if (mBehind.getChildCount() > 0) {
			mBehind.getChildAt(0).getLayoutParams().width = width;
			mBehind.getChildAt(0).requestLayout();
		}
		mBehind.setVisibility(View.VISIBLE);
		mAbove.setTranslationX(width);
		mClosed = false;
	}

	public void closeLeftSide() {
		mAbove.setTranslationX(0);
		mBehind.setVisibility(View.GONE);
		mClosed = true;
	}

	private int menuWidth() {
		int width = getWidth();
		if (width <= 0) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		return (int) (width * MENU_RATIO);
	}
}
