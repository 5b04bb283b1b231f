/*
 * Shows a two-page tab screen: a MOIS search page first and an event page second, with a tab strip
 * bound to the pager. movePage switches pages and hands a selected record to the second page, and
 * BTData sends incoming data to whichever page is current. Both routes, and the scroll callback,
 * reach the pages through their static fsm fields rather than through the adapter. Destroying the
 * fragment puts the menu icon back on MainActivity's left button.
 */
package co.syrolor.moisapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.util.PagerSlidingTabStrip;
import co.syrolor.moisapp.util.ScrollTabHolder;

public class Fragment_EventActivity_MOIS extends ManagerFragment implements
		ScrollTabHolder, ViewPager.OnPageChangeListener {
	private static final String tag = "Fragment_EventActivity_MOIS";

	/**
	 * Static handle to this instance, set in onCreateView and used by movePage callers elsewhere.
	 */
	public static Fragment_EventActivity_MOIS fsm = null;
	private PagerSlidingTabStrip tabs = null;
	private ViewPager pager = null;
	private PagerAdapter mPagerAdapter = null;
	public ViewPager.OnPageChangeListener delegatePageListener = null;
	private RelativeLayout topLayer = null;

	/**
	 * Last record passed to movePage; the second page receives this same object.
	 */
	public DataJson selectData = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_eventactivity_mois,
				container, false);
		fsm = this;

		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.stufffrag_menutab);
		topLayer = (RelativeLayout) v.findViewById(R.id.topLayer);
		topLayer.setBackgroundColor(Color.parseColor("#223344"));
		tabs.setIndicatorColor(Color.parseColor("#223344"));

		pager = (ViewPager) v.findViewById(R.id.stufffrag_pager);
		// Pages go into this fragment's child fragment manager.
		mPagerAdapter = new PagerAdapter(getChildFragmentManager());

		pager.setAdapter(mPagerAdapter);

		mPagerAdapter.setTabHolderScrollingContent(this);

		// 0 dip converts to 0 pixels, so the page margin set below is 0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin * 2);

		tabs.setViewPager(pager, true);

		// Page-change events are taken from the strip, which is where this fragment registers, not
		// the pager.
		tabs.setOnPageChangeListener(this);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stores the record, moves the pager with a smooth scroll, then pushes the record to the
	 * second page's instance. The push happens for any requested position, so movePage(0, data)
	 * still updates the second page. Before onCreateView or after onDestroy, pager is null and
	 * this throws NullPointerException.
	 */
	public void movePage(int position, DataJson data) {
		selectData = data;
		pager.setCurrentItem(position, true);
		Fragment_Event1_MOIS.fsm.setSelectData(selectData);
	}

	@Override
	public void onDestroy() {
		tabs = null;
		pager = null;
		mPagerAdapter = null;
		delegatePageListener = null;

		// Restores the menu icon on MainActivity's left button, which the detail screen replaces
		// with a back icon.
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);

		super.onDestroy();
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onTabSelect(int selectTab) {
	}

	@Override
	public void viewRefresh(int pos) {
	}

	@Override
	public void BTData(String data) {
		// Data goes only to the page now shown: on page 0 the search page refreshes its buttons
		// and then gets the data; on any other position the second page does the same.
		if (pager.getCurrentItem() == 0) {
			Fragment_EventSearch1_MOIS.fsm.setButton5();
			Fragment_EventSearch1_MOIS.fsm.BTData(data);
		}
		else {
			Fragment_Event1_MOIS.fsm.setButton();
			Fragment_Event1_MOIS.fsm.BTData(data);
		}
		
	}

	@Override
	public void fieldClean() {
	}

	public class PagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Both page instances are made once with the adapter, and getItem returns them by index,
		 * so only positions 0 and 1 are valid.
		 */
		private Fragment[] fragments = new Fragment[] {
				new Fragment_EventSearch1_MOIS(), new Fragment_Event1_MOIS(),};

		private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = null;
		private ScrollTabHolder mListener = null;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
		}

		public void setTabHolderScrollingContent(ScrollTabHolder listener) {
			mListener = listener;
		}

		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position 0 uses menu_str21, and position 1 uses str107.
			if (position == 0) {
				return getResources().getString(R.string.menu_str21);
			} else {
				return getResources().getString(R.string.str107);
			}
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = fragments[position];
			return f;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// position is the leftmost visible page, so it stays 0 for the whole of a drag between the
		// two pages.
		if (position == 0)
			Fragment_EventSearch1_MOIS.fsm.setButton5();
		else
			Fragment_Event1_MOIS.fsm.setButton();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Logs each selected index at error level; selection triggers nothing else.
		Log.e(tag, "onPageSelected - " + position);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {
	}

}
