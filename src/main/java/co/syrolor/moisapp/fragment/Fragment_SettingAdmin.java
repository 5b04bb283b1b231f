/*
 * Hosts two account-management pages in a ViewPager with a sliding tab strip above it. The pager
 * adapter builds both page fragments once and returns the same instances, and while the pager
 * scrolls, the page at the reported position sets up the top-bar buttons through its static fsm
 * handle. movePage stores a record in selectData and switches pages, so the other page can read it
 * through this fragment's static fsm reference.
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

public class Fragment_SettingAdmin extends ManagerFragment implements ScrollTabHolder, ViewPager.OnPageChangeListener{
    private final static String tag = "Fragment_SettingAdmin";
    /**
     * Static handle to the latest instance, set in onCreateView, so other classes can reach
     * movePage and selectData.
     */
    public static Fragment_SettingAdmin fsm = null;
    private PagerSlidingTabStrip tabs = null;
    private ViewPager pager = null;
    private PagerAdapter mPagerAdapter = null;
    public ViewPager.OnPageChangeListener delegatePageListener = null;
    private RelativeLayout topLayer = null;
    /**
     * Record handed over by movePage; it stays null until movePage is called and is not cleared
     * when the page changes.
     */
    public DataJson selectData = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_settingadmin, container, false);
        fsm = this;
        tabs = (PagerSlidingTabStrip)v.findViewById(R.id.stufffrag_menutab);
        topLayer = (RelativeLayout)v.findViewById(R.id.topLayer);
        topLayer.setBackgroundColor(Color.parseColor("#223344"));
        tabs.setIndicatorColor(Color.parseColor("#223344"));
        pager = (ViewPager) v.findViewById(R.id.stufffrag_pager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mPagerAdapter = new PagerAdapter(getChildFragmentManager());
        pager.setAdapter(mPagerAdapter);
        mPagerAdapter.setTabHolderScrollingContent(this);
        // Converting 0 dp to pixels gives 0 on any screen, so the page margin set below is 0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin*2);
        tabs.setViewPager(pager,true);
        tabs.setOnPageChangeListener(this);

        return v;
    }

    /**
     * Sets data before switching, so the target page can read selectData through fsm once it
     * shows; the switch is animated.
     */
    public void movePage(int page,DataJson data){
        selectData = data;
        pager.setCurrentItem(page,true);
    }

    /**
     * Drops the pager references and puts the menu icon back on the top-left button.
     */
    public void onDestroy(){
        tabs=null;
        pager=null;
        mPagerAdapter=null;
        delegatePageListener=null;
        MainActivity.main.setBtnLeft(R.drawable.icon_menu);
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during a swipe with the index of the left page on screen, so with two
        // pages any drag between them reports 0 and the first page's buttons stay until the second
        // page has settled; both page fsm handles must be set.
        if(position == 0){
            Fragment_SettingAdmin1.fsm.setButton();
        }else{
            Fragment_SettingAdmin2.fsm.setButton();
        }
    }
    @Override
    public void onPageSelected(int arg0) {
        Log.e(tag, "onPageSelected - " + arg0);
    }
    @Override
    public void onTabSelect(int selectTab) {

    }
    public class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Both pages are created once with the adapter, and getItem returns these same instances
         * instead of new ones.
         */
        private Fragment[] fragments = new Fragment[]{
          new Fragment_SettingAdmin1(),new Fragment_SettingAdmin2(),
        };

        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders=null;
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

        public CharSequence getPageTitle(int position){
            // Any position other than 0 gets the second title.
            CharSequence cs = (position == 0) ? "거래처계정관리" : "사용자계정관리";
            return cs;
        }
        @Override
        public int getCount() {
            return fragments.length;
        }
        @Override
        public Fragment getItem(int position){
            Fragment f = fragments[position];
            return f;
        }
    }

    @Override
    public void viewRefresh(int pos){}
    @Override
    public void BTData(String data){}
    @Override
    public void fieldClean(){}
    @Override
    public void adjustScroll(int scrollHeight) {

    }
}
