/*
 * A view touch listener that can also report whether a swipe is in progress.
 */
package co.syrolor.moisapp.test;

import android.view.View;

public interface SwipeOnTouchListener extends View.OnTouchListener {
    boolean isSwiping();
}
