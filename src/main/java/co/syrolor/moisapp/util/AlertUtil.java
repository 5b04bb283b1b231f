/*
 * Static helpers that build and show AlertDialogs with the app icon, differing in button count,
 * whether text comes as strings or resource ids, and whether the body is a message, a custom view
 * or a list. Each call makes a fresh builder and shows the dialog at once, and nothing is kept
 * between calls. Buttons are mapped by position: the left text and listener go to the positive
 * button, the right to the negative and the middle to the neutral.
 */
package co.syrolor.moisapp.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import co.syrolor.moisapp.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Suppresses lint's API-level warnings for the whole class, which covers the Builder(Context, int)
 * constructor that most methods here use with the holo light theme.
 */
@SuppressLint("NewApi")
public class AlertUtil {


	/**
	 * mainAct, msgId and alertSubmit are string resource ids for the title, message and button;
	 * delay is in milliseconds, and the dialog closes after it even if the button was never
	 * pressed.
	 */
	public static void autoDismissAlert(Context context, int mainAct,
			int msgId, int alertSubmit, int delay, DialogInterface.OnClickListener di) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		alert.setTitle(mainAct);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton(alertSubmit, di);
		alert.setMessage(msgId);
		
		final AlertDialog dlg = alert.create();
		dlg.show();
		// The Timer runs its task on its own background thread; cancelling the Timer after the
		// dismiss lets that thread end instead of waiting for more tasks.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				dlg.dismiss();
				t.cancel();
			}
		}, delay); // delay 후에 자동취소

	}

	// 버튼 1개 다이얼로그
	public static void oneButtonAlert(Context context, String title,
			String msg, String btnText, DialogInterface.OnClickListener di) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton(btnText, di);
		alert.setMessage(msg);
		alert.show();
	}

	// 버튼 1개 다이얼로그
	public static void oneButtonAlert(Context context, int title, int msg,
			int btnText, DialogInterface.OnClickListener di) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton(btnText, di);
		alert.setMessage(msg);
		alert.show();
	}

	// 버튼 2개 다이얼로그
	public static void twoButtonAlert(Context context, String title,
			String msg, String btnText_l, DialogInterface.OnClickListener di_l,
			String btnText_r, DialogInterface.OnClickListener di_r) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton(btnText_l, di_l);
		alert.setNegativeButton(btnText_r, di_r);
		alert.setMessage(msg);
		alert.show();
	}

	// 버튼 2개 다이얼로그
	public static void twoButtonAlert(Context context, int title, int msg,
			int btnText_l, DialogInterface.OnClickListener di_l, int btnText_r,
			DialogInterface.OnClickListener di_r) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton(btnText_l, di_l);
		alert.setNegativeButton(btnText_r, di_r);
		alert.setMessage(msg);
		alert.show();
	}

	// 커스텀 뷰 다이얼로그
	public static void oneButtonCustomDialog(Context context, int title,
			View view, int btnText_l, DialogInterface.OnClickListener di_l) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton(btnText_l, di_l);
		alert.setView(view);
		alert.show();
	}

	// 커스텀 뷰 다이얼로그 2버튼
	public static void twoButtonCustomDialog(Context context, int title,
			View view, int btnText_l, DialogInterface.OnClickListener di_l, int btnText_r,
			DialogInterface.OnClickListener di_r) {

		// Unlike the single-button custom dialog, this one and both listDialog overloads use the
		// default dialog theme instead of holo light.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton(btnText_l, di_l);
		alert.setNegativeButton(btnText_r, di_r);
		alert.setView(view);
		alert.show();
	}

	// 목록 다이얼로그
	public static void listDialog(Context context, int title, String[] list,
			DialogInterface.OnClickListener di) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		// setItems passes the tapped item's index to the listener as which, so it maps straight
		// back into list.
		alert.setItems(list, di);
		alert.show();
	}
	public static void listDialog(Context context, int title, ArrayList<String> list,
			DialogInterface.OnClickListener di) {

		// Because tmp is exactly list.size() long, toArray fills tmp and returns it, so tmp1 is
		// that same array.
		String[] tmp = new String[list.size()] ;
		String[] tmp1 = list.toArray(tmp) ;

		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		alert.setItems(tmp1, di);
		alert.show();
	}
	// 버튼 3개 다이얼로그
	public static void threeButtonAlert(Context context, String title,
			String msg, String btnText_l, DialogInterface.OnClickListener di_l,
			String btnText_r, DialogInterface.OnClickListener di_r, String btnText_m,
			DialogInterface.OnClickListener di_m) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);

		alert.setTitle(title);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton(btnText_l, di_l);
		alert.setNegativeButton(btnText_r, di_r);
		alert.setNeutralButton(btnText_m, di_m);
		alert.setMessage(msg);
		alert.show();
	}
}
