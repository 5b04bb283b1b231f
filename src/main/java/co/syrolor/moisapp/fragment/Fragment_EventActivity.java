/*
 * Hosts two child pages in a ViewPager tied to a tab strip: page 0 is Fragment_Event1 and page 1
 * is Fragment_EventSearch1. Page scrolling and BTData reach a child page through that page's
 * static fsm handle. The handler refreshes that page's buttons first and, for BTData, then
 * forwards the data. movePage lets other code switch pages and hand a DataJson to Fragment_Event1.
 * Each child's fsm must already be set when these calls run. onDestroy drops the view references
 * and restores the menu icon on the main activity.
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

public class Fragment_EventActivity extends ManagerFragment  implements ScrollTabHolder,ViewPager.OnPageChangeListener {
	private static final String tag="Fragment_EventActivity";
	/**
	 * Set to the latest instance whose view was created.
	 */
	public  static Fragment_EventActivity fsm=null;
	
	private PagerSlidingTabStrip tabs=null;
	private ViewPager pager=null;
	private PagerAdapter mPagerAdapter=null;
	
	public ViewPager.OnPageChangeListener delegatePageListener=null;
	private RelativeLayout topLayer=null;
	
	/**
	 * The row passed in through movePage.
	 */
	public DataJson selectData=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_eventactivity, container, false);
		fsm=this;
		
		tabs=(PagerSlidingTabStrip)v.findViewById(R.id.stufffrag_menutab);            
		topLayer=(RelativeLayout)v.findViewById(R.id.topLayer);
		topLayer.setBackgroundColor(Color.parseColor("#223344"));
		tabs.setIndicatorColor(Color.parseColor("#223344"));
		pager=(ViewPager)v.findViewById(R.id.stufffrag_pager);
		// Uses the child fragment manager so the pages are nested under this fragment.
		mPagerAdapter= new PagerAdapter(getChildFragmentManager());
		pager.setAdapter(mPagerAdapter);//페이지에 어댑터 적용
		mPagerAdapter.setTabHolderScrollingContent(this);
		
		
		// Converting 0 dp gives 0 pixels, so the page margin here is 0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin*2);
		// The tab strip takes the page change listener, so page events reach this class through
		// it.
		tabs.setViewPager(pager, true);
		tabs.setOnPageChangeListener(this);
		
		return v;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * k is the target page index. Fragment_Event1.fsm receives the row, so that page must have
	 * been created before the call.
	 */
	public void movePage(int k, DataJson data){
		selectData=data;
		pager.setCurrentItem(k, true);
		Fragment_Event1.fsm.setSelectData(selectData);
	}
	@Override
	public void onDestroy(){
		tabs=null;
		pager=null;
		mPagerAdapter=null;
		delegatePageListener=null;
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		super.onDestroy();
	}
	public class PagerAdapter extends FragmentStatePagerAdapter{  
	    
		/**
		 * Both pages are created once per adapter, and getItem returns the same instance for a
		 * position; the page count is fixed at two.
		 */
		private Fragment[] fragments={new Fragment_Event1(),new Fragment_EventSearch1()
		};
		
		private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders=null;
		private ScrollTabHolder mListener=null;
		
		public PagerAdapter(FragmentManager fm) {
			super(fm);
			mScrollTabHolders=new SparseArrayCompat<ScrollTabHolder>();
		}
		
		public void setTabHolderScrollingContent(ScrollTabHolder listener){
			mListener=listener;
			
		}
		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders(){
			return mScrollTabHolders;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position 0 uses str107 and any other position uses menu_str21.
			return (position==0)?getResources().getString(R.string.str107):getResources().getString(R.string.menu_str21);
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
 
		@Override
		public Fragment getItem(int position) {
			Fragment f=fragments[position];
			return f;
		}
	}
	@Override
	public void adjustScroll(int scrollHeight) {
		
	}
	@Override
	public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount,int pagePosition) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Runs on every scroll step; position is the leftmost visible page, so while moving
		// between the two pages it is 0 and Event1's buttons are refreshed.
		if(position==0){
			Fragment_Event1.fsm.setButton();
		}else{
			Fragment_EventSearch1.fsm.setButton5();
		}
	}
	@Override
	public void onPageSelected(int position) {
		Log.e(tag, "onPageSelected - " + position);
	}
	@Override
	public void onTabSelect(int selectTab) {
		
	}
	@Override
	public void viewRefresh(int pos) {
		
	}
	@Override
	public void BTData(String data) {
		// Sends the data to the page currently shown, after resetting that page's buttons.
		if(pager.getCurrentItem()==0){
			Fragment_Event1.fsm.setButton();
			Fragment_Event1.fsm.BTData(data);
		}else{
			Fragment_EventSearch1.fsm.setButton5();
			Fragment_EventSearch1.fsm.BTData(data);
		}
	}
	@Override
	public void fieldClean() {
		
	}
}
