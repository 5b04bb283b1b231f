/*
 * Abstract callback for handing a key code together with its KeyEvent to an implementer.
 */
package co.syrolor.moisapp.util;

import android.view.KeyEvent;

public abstract class KeyDownUtil {

	public abstract void onKeyListenr(int keyCode, KeyEvent event);

}
