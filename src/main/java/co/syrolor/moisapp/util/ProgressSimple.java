/*
 * Shows and hides one app-wide loading dialog that holds an animated image. The dialog lives in a
 * static field, so only one is shown at a time, and showLoading builds another only after
 * hideLoading has cleared the field.
 */
package co.syrolor.moisapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.network.ConstOr;

public class ProgressSimple {

	public static Dialog m_loadingDialog = null;
	public static AnimationDrawable ani;
	/**
	 * 로딩 bar
	 * @param ac
	 */

	public static void showLoading(Activity ac) {

		try {
			if (m_loadingDialog == null) {

				m_loadingDialog = new Dialog(ac, R.style.TransDialog);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				ImageView iv = new ImageView(ac);
				iv.setBackgroundResource(R.anim.web_progress);

				// The image is 80 times ConstOr.DPI on each side.
				iv.setLayoutParams(new ViewGroup.LayoutParams(ConstOr.DPI * 80,
						ConstOr.DPI * 80));

				ani = (AnimationDrawable) iv.getBackground();
				ani.start();

				m_loadingDialog.addContentView(iv, params);
				m_loadingDialog.setCancelable(true);
				m_loadingDialog.show();



			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 로딩바 삭제
	 */
	public static void hideLoading() {

		if (m_loadingDialog != null) {
			try {
				m_loadingDialog.dismiss();
			} catch (Exception e) {

			}
			// Cleared even when dismiss throws, so the next showLoading always builds a new
			// dialog.
			m_loadingDialog = null;
		}
	}

}
