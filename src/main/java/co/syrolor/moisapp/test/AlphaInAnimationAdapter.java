/*
 * Wraps a BaseAdapter in the AnimationAdapter base and answers its three hooks with a 100 ms
 * delay, a 300 ms duration and an empty animator array, so it adds no animators of its own.
 */
package co.syrolor.moisapp.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;

public class AlphaInAnimationAdapter extends AnimationAdapter {
    public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override protected long getAnimationDelayMillis() {
        return 100;
    }

    @Override protected long getAnimationDurationMillis() {
        return 300;
    }

    @Override public Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[]{};
    }
}
