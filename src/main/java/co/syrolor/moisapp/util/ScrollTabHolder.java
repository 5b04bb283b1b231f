/*
 * Callback contract for list scroll events tagged with a pager position, for adjusting scroll to a
 * height, and for tab selection.
 */
package co.syrolor.moisapp.util;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);

    void adjustScroll(int scrollHeight);

    void onTabSelect(int position);

}
