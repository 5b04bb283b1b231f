/*
 * Base for the app's screen fragments: a default toolbar with every button hidden, alert and
 * loading helpers, and three hooks that subclasses fill in. viewRefresh1, getBTData and clean post
 * through uiHandler, so viewRefresh, BTData and fieldClean run on the Looper of the thread that
 * created the fragment, whichever thread calls them.
 */
package co.syrolor.moisapp.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.WebView;
import android.widget.AbsListView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.ScrollTabHolder;

public abstract class ManagerFragment extends Fragment implements ScrollTabHolder{

	private static final String tag = "ScrollTabHolderFragment";

	protected ScrollTabHolder mScrollTabHolder;

	private WebView wv;
	/**
	 * Created with the fragment, so it is tied to the creating thread's Looper.
	 */
	private Handler uiHandler = new Handler();

	/**
	 * Subclasses override this to enable their own buttons, usually after these same five hides.
	 */
	public void setButton(){
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false,null);
		MainActivity.main.btnReset(false, null);
	}

	protected void setTitle(int rID){

	}

	protected void setTitle(String text){

	}

	protected Activity getActviity(){
		return getActivity();
	}

	public abstract void viewRefresh(int pos);
	public abstract void BTData(String data);
	public abstract void fieldClean();

	/**
	 * Shows a single OK button that only dismisses the dialog.
	 */
	protected void onButtonAlert(int msgId){
		AlertUtil.oneButtonAlert(getActivity(),
				R.string.app_name,
				msgId,
				R.string.str_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		mScrollTabHolder = scrollTabHolder;
	}

	/**
	 * Only logs the page position; mScrollTabHolder is not called here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {
			Log.e(tag, "pagePosition : " + pagePosition);
	}

	/**
	 * The delay and the listener are passed straight to AlertUtil.autoDismissAlert.
	 */
	protected void autoDismissAlert(int msgId, int delay, DialogInterface.OnClickListener dismissAlert) {
		AlertUtil.autoDismissAlert(getActivity(), R.string.app_name, msgId, R.string.str_ok, delay,
				dismissAlert);
	}

	protected void onButtonAlert(int msgId, DialogInterface.OnClickListener dismissAlert) {
		AlertUtil.oneButtonAlert(getActivity(), R.string.app_name, msgId, R.string.str_ok, dismissAlert);
	}

	public void startProgress(){
		ProgressSimple.showLoading(getActivity());
	}

	public void endProgress(){
		ProgressSimple.hideLoading();
	}

	/**
	 * The cast throws ClassCastException if the host activity is not a MainActivity.
	 */
	public void finishMain(){
		((MainActivity)getActivity()).finish();
	}

	public void viewRefresh1(final int pos){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				viewRefresh(pos);
			}
		});
	}

	/**
	 * The data is captured as final and handed to BTData on a later message, not during this call.
	 */
	public void getBTData(final String data){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				BTData(data);
			}
		});
	}

	public void clean(){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				fieldClean();
			}
		});
	}
}
