/*
 * Shows a two-page tab screen: a ViewPager whose two pages are search fragments, with a
 * PagerSlidingTabStrip bound to it for titles and an indicator. onCreateView inflates the layout,
 * publishes the instance through the static fsm field, builds the adapter on the child fragment
 * manager and attaches the strip. The strip then sends page-change events back to this fragment.
 * On each scroll callback the fragment asks the left visible page to refresh its buttons through
 * that page class's own static fsm reference.
 */
package co.syrolor.moisapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.util.PagerSlidingTabStrip;
import co.syrolor.moisapp.util.ScrollTabHolder;

public class Fragment_EventActivity2 extends ManagerFragment implements  ScrollTabHolder, ViewPager.OnPageChangeListener {
	private static final String tag = "Fragment_EventActivity2";
    /**
     * Static handle to this instance, set in onCreateView so other classes can reach it; onDestroy
     * leaves it set.
     */
    public static Fragment_EventActivity2 fsm = null;
	private PagerAdapter mPagerAdapter;
	
	private FragmentTransaction transaction = null;
   private FragmentManager fm = null;
    private PagerSlidingTabStrip tabs = null;
    private ViewPager pager = null;
    private Button backBtn = null;
    private RelativeLayout topLayer = null;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_eventactivity, container,false);
		fsm = this;

       tabs = (PagerSlidingTabStrip)v.findViewById(R.id.stufffrag_menutab);
        topLayer =  (RelativeLayout)v.findViewById(R.id.topLayer);
		
		// The top bar and the tab indicator use the same colour.
		topLayer.setBackgroundColor(Color.parseColor("#223344"));
	    tabs.setIndicatorColor(Color.parseColor("#223344"));
        
	    pager = (ViewPager)v.findViewById(R.id.stufffrag_pager);
		// The adapter uses the child fragment manager, so the pages
		// are owned by this fragment.
		mPagerAdapter = new PagerAdapter(getChildFragmentManager());

        pager.setAdapter(mPagerAdapter);

        mPagerAdapter.setTabHolderScrollingContent(this);

        // Converting 0 dip gives 0 pixels at any density, so the doubled margin passed below is 0
        // and the pages sit edge to edge.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin*2);

        tabs.setViewPager(pager, true);
        
        // This fragment is registered on the strip, not on the pager, so onPageScrolled below runs
        // only if the strip relays the pager's events.
        tabs.setOnPageChangeListener(this);
		
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// Drops the view and adapter references before the superclass teardown.
		tabs = null;
		pager = null;
		mPagerAdapter = null;
		delegatePageListener = null;
	    super.onDestroy();
	}
	
	@Override
    public void adjustScroll(int scrollHeight) {}

    @Override
    public void onTabSelect(int selectTab) {}

    @Override
	public void viewRefresh(int pos) {}

	@Override
	public void BTData(String data) {}

	@Override
	public void fieldClean() {}

	
	public class PagerAdapter extends FragmentStatePagerAdapter {     
		 /**
		  * Both pages are created once with the adapter, and getItem returns these same instances,
		  * so getCount is 2 and only positions 0 and 1 are valid; any other index throws
		  * ArrayIndexOutOfBoundsException.
		  */
		 private Fragment[] fragments = new Fragment[] {
				new Fragment_EventSearch1(),
				new Fragment_EventSearch2(),
		};
		 
		 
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
			 	// Position 0 is titled str107, and every other position, which can only be 1, is
			 	// titled str108.
			 	if (position==0) { return getResources().getString(R.string.str107); }
	        	else  { return getResources().getString(R.string.str108); }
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
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// ViewPager reports the index of the leftmost visible page, so during a drag between pages
		// 0 and 1 the position stays 0 and the first page's buttons are set; once page 1 has
		// settled the position is 1. Each call goes through the page class's static fsm, and a
		// null there throws NullPointerException during the scroll.
		if (position==0)  Fragment_EventSearch1.fsm.setButton5();
		else Fragment_EventSearch2.fsm.setButton5();
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageSelected(int position) {}
	
	 @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {}

	 public ViewPager.OnPageChangeListener delegatePageListener;
}
