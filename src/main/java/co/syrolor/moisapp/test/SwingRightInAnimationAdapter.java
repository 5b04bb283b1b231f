package co.syrolor.moisapp.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Rows slide in from the right edge of the list while they fade in.
 */
public class SwingRightInAnimationAdapter extends AnimationAdapter {

	public SwingRightInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		// The row starts one list width to the right. Before layout the width is 0, so the row
		// only fades.
		return new Animator[] { ObjectAnimator.ofFloat(view, "translationX", parent.getWidth(), 0) };
	}
}
