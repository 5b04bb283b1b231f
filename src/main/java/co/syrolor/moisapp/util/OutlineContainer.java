package co.syrolor.moisapp.util;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * JazzyViewPager 의 페이지를 감싸는 틀. 화면의 PagerAdapter.isViewFromObject 는 페이지가 이 틀에
 * 싸여 있으면 첫 번째 자식을 페이지로 본다. 지금의 JazzyViewPager 는 페이지를 감싸지 않는다.
 */
public class OutlineContainer extends FrameLayout {

	/**
	 * A plain FrameLayout. It adds no drawing or layout of its own.
	 */
	public OutlineContainer(Context context) {
		super(context);
	}
}
