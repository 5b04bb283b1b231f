/*
 * Wraps a BaseAdapter so each row fades in, together with the subclass's animators, the first time
 * its position is shown. All data and observer calls go straight to the wrapped adapter. getView
 * ends any animation still running on a recycled view, gets the row from the wrapped adapter, and
 * animates it only when its position is higher than any animated before. Delays count from one
 * shared start time and from the list's first visible position, set through setAbsListView.
 */
package co.syrolor.moisapp.test;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.WeakHashMap;

/**
 * Wraps a BaseAdapter and animates each row the first time it appears: alpha 0 to 1 together
 * with the animators of the subclass. Rows, ids and data-set observers all go to the wrapped
 * adapter, so notifying either adapter refreshes the list.
 */
public abstract class AnimationAdapter extends BaseAdapter {

	/**
	 * Extra wait added once, before the first row's animation.
	 */
	private static final long INITIALDELAYMILLIS = 150;

	private BaseAdapter mDecoratedBaseAdapter;
	private AbsListView mAbsListView;
	/**
	 * Weak keys let getView find and end the set still running on a recycled view, without keeping
	 * discarded views alive.
	 */
	private WeakHashMap<View, Animator> mAnimators = new WeakHashMap<View, Animator>();
	/**
	 * -1 means nothing has animated yet; it is set by the first animateView and never reset.
	 */
	private long mAnimationStartMillis = -1;
	/**
	 * Starts at -1 so position 0 animates; rows scrolled back into view are never animated again.
	 */
	private int mLastAnimatedPosition = -1;

	public AnimationAdapter(BaseAdapter baseAdapter) {
		mDecoratedBaseAdapter = baseAdapter;
	}

	/**
	 * Optional; without it, the delay is worked out as if the first visible position were 0.
	 */
	public void setAbsListView(AbsListView listView) {
		mAbsListView = listView;
	}

	protected long getAnimationDelayMillis() {
		return 100;
	}

	protected long getAnimationDurationMillis() {
		return 300;
	}

	/**
	 * Must not return null, because animateView reads its length; an empty array leaves only the
	 * fade.
	 */
	public abstract Animator[] getAnimators(ViewGroup parent, View view);

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return mDecoratedBaseAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mDecoratedBaseAdapter.getItemViewType(position);
	}

	@Override
	public boolean hasStableIds() {
		return mDecoratedBaseAdapter.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mDecoratedBaseAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mDecoratedBaseAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers sit on the wrapped adapter, so calling notifyDataSetChanged on either adapter
		// reaches the list.
		mDecoratedBaseAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		mDecoratedBaseAdapter.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		mDecoratedBaseAdapter.notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 재사용되는 뷰의 진행중인 애니메이션은 멈춘다.
		if (convertView != null) {
			// end() jumps to the final values, so a recycled view is not left transparent or
			// offset when it is reused.
			Animator running = mAnimators.remove(convertView);
			if (running != null)
				running.end();
		}

		View view = mDecoratedBaseAdapter.getView(position, convertView, parent);

		// 처음 보이는 행만 애니메이션 한다.
		if (position > mLastAnimatedPosition) {
			animateView(position, parent, view);
			mLastAnimatedPosition = position;
		}
		return view;
	}

	private void animateView(int position, ViewGroup parent, View view) {
		if (mAnimationStartMillis == -1)
			mAnimationStartMillis = System.currentTimeMillis();

		Animator[] childAnimators = getAnimators(parent, view);
		Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

		// The fade is added last, after the subclass animators, and all of them start together.
		Animator[] allAnimators = new Animator[childAnimators.length + 1];
		System.arraycopy(childAnimators, 0, allAnimators, 0, childAnimators.length);
		allAnimators[childAnimators.length] = alphaAnimator;

		// 시작 지연 동안에는 보이지 않게 한다.
		ViewHelper.setAlpha(view, 0);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(allAnimators);
		// Setting alpha to 0 first keeps the row hidden during this delay.
		set.setStartDelay(calculateAnimationDelay(position));
		set.setDuration(getAnimationDurationMillis());
		set.start();

		mAnimators.put(view, set);
	}

	/**
	 * 화면에 처음 채워지는 행들은 위에서부터 차례로 나타나고, 스크롤로 새로 보이는 행은 바로 나타난다.
	 */
	private long calculateAnimationDelay(int position) {
		// Example: the first row starts at T, the delay is 100, the first visible position is 0,
		// and position 3 is reached at T+20. The wait is T+150+300-(T+20), so 430 ms. A row
		// reached after scrolling has a result far below zero, which clamps to 0.
		int first = mAbsListView == null ? 0 : mAbsListView.getFirstVisiblePosition();
		long delay = mAnimationStartMillis + INITIALDELAYMILLIS + (position - first) * getAnimationDelayMillis()
				- System.currentTimeMillis();
		return Math.max(0, delay);
	}
}
