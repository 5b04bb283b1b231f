/*
 * A horizontally scrolling strip with one TextView tab per adapter page, for a ViewPager. A tap
 * moves the pager, and a bar is drawn under the current tab. setViewPager links the strip to the
 * pager and builds the tabs; the pager must already have its adapter. Pager scroll callbacks reach
 * PageListener, which stores the position and offset, scrolls the strip, redraws, and then
 * forwards the event to the delegate. onDraw reads those same two fields to slide the indicator
 * between tabs and to draw the full-width underline.
 */
package co.syrolor.moisapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 위의 탭 줄. 어댑터의 페이지 제목마다 탭을 하나 만들고, 누르면 그 페이지로 넘기며,
 * 현재 탭 아래에 표시줄을 그린다. 페이지 변경은 setOnPageChangeListener 로 받은 리스너에도 전한다.
 * (attrs.xml 이 없으므로 모양은 코드로 정한다.)
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private OnPageChangeListener delegatePageListener;
	private final PageListener pageListener = new PageListener();

	/**
	 * Page count from the last rebuild. Scrolling and drawing return early while it is 0, because
	 * there are no tab views to read.
	 */
	private int tabCount;
	private int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition toward the next page, as reported by
	 * onPageScrolled.
	 */
	private float currentPositionOffset = 0f;
	private boolean shouldExpand = false;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	/**
	 * How far left of the target tab the strip scrolls, so part of the previous tab stays in view.
	 */
	private int scrollOffset;
	/**
	 * Last x passed to scrollTo, used to skip repeated scrolls to the same place.
	 */
	private int lastScrollX = 0;

	private Paint rectPaint;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Fill viewport lets expanded tabs stretch to the strip's width even when their content is
		// narrower.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and without this line the indicator and underline
		// would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		if (getBackground() == null)
			setBackgroundColor(Color.WHITE);

		indicatorHeight = dp(4);
		underlineHeight = dp(2);
		tabPadding = dp(24);
		scrollOffset = dp(52);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	private int dp(int v) {
		// Converts dp to whole pixels with truncation. At density 2.0, dp(4) is 8 and dp(52) is
		// 104.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	/**
	 * shouldExpand: true 면 탭들이 줄의 폭을 똑같이 나눠 가진다.
	 */
	public void setViewPager(ViewPager pager, boolean shouldExpand) {
		this.pager = pager;
		this.shouldExpand = shouldExpand;
		// The strip's own listener. Callers get page events through setOnPageChangeListener,
		// called after the strip has updated.
		pager.addOnPageChangeListener(pageListener);
		// Read before the tabs are built, so the first scroll and the indicator match the pager's
		// current page.
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		updateTabStyles();
		invalidate();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Removes all tabs and rebuilds them from the adapter; an adapter must already be set. A
		// null page title becomes an empty tab.
		tabCount = pager.getAdapter().getCount();

		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		updateTabStyles();

		// Posted so it runs after layout; before that, every tab's getLeft is still 0.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setCurrentItem triggers the page callbacks below, and those move the indicator
				// and recolour the tabs.
				pager.setCurrentItem(position);
			}
		});

		// With expand on, each tab has width 0 and weight 1, so they share the width equally.
		LinearLayout.LayoutParams lp = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, lp);
	}

	// 선택된 탭 글자는 표시줄 색, 나머지는 회색
	private void updateTabStyles() {
		// Uses the pager's current item rather than currentPosition. Before a pager is set, tab 0
		// gets the indicator colour.
		int selected = pager == null ? 0 : pager.getCurrentItem();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selected ? indicatorColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0)
			return;

		// For example, a tab at left 300 with offset 50 and scrollOffset 104 gives 246. The first
		// tab with offset 0 keeps its own left, so the strip rests at the start.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0)
			newScrollX -= scrollOffset;

		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isInEditMode() || tabCount == 0)
			return;

		final int height = getHeight();

		// 현재 탭 아래 표시줄 (다음 탭 쪽으로 넘어가는 중이면 그만큼 옮겨 그린다)
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();

		// The last tab has no next tab to slide toward, so its bar stays on the tab itself.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend between the two tabs' edges. With offset 0.25, current left 0 and next
			// left 200, the bar's left is 50.
			lineLeft = (currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft);
			lineRight = (currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight);
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 전체 밑줄
		rectPaint.setColor(underlineColor);
		// Spans the whole tab container, which can be wider than the visible strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	private class PageListener implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the page at the left of the visible area. For a tab width of 180, an
			// offset of 0.5 scrolls 90 px past that tab.
			currentPosition = position;
			currentPositionOffset = positionOffset;

			if (tabCount > 0)
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();

			if (delegatePageListener != null)
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the strip snaps to the settled page with no partial offset.
			if (state == ViewPager.SCROLL_STATE_IDLE)
				scrollToChild(pager.getCurrentItem(), 0);

			if (delegatePageListener != null)
				delegatePageListener.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageSelected(int position) {
			// 스크롤 없이 바로 넘긴 경우에도 표시줄이 따라오게 한다.
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();

			if (delegatePageListener != null)
				delegatePageListener.onPageSelected(position);
		}
	}
}
