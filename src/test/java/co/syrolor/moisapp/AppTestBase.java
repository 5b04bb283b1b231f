package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.Cons;
import co.syrolor.moisapp.network.DB_Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * 테스트 공통: 매 테스트 전에 대역 서버(stubs/server)를 띄우고 시드를 다시 읽으며, 앱의 설정값과
 * 정적 상태를 비운다. 화면은 실제 Activity 로 띄우고, 앱 스레드의 결과는 waitFor 로 기다린다.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	// 시드의 상점 사용자 (모든 메뉴 권한)
	protected static final String SEED_GID = "G01001";
	protected static final String SEED_STORE = "S10001";
	protected static final String SEED_ID = "store1";
	protected static final String SEED_PW = "1234";

	@Before
	public void setUpApp() {
		// reload rereads the seed, so rows written by an earlier test are gone before this one
		// runs.
		StandIn.start();
		StandIn.reload();
		Context ctx = RuntimeEnvironment.getApplication();
		// Both preference stores are emptied so saved login or server values do not carry over
		// into the next test.
		ctx.getSharedPreferences("신한포스모바일", Context.MODE_PRIVATE).edit().clear().commit();
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().commit();
		// Static fields outlive a test in the same JVM. DB_DDNS must start empty for loginReady to
		// wait for a fresh FIRSTLOGIN answer.
		DataUser.user = null;
		Cons.getDDNS = "";
		DB_Constants.DB_DDNS = "";
	}

	/** lets the test's own requests end within the test (at most 5 s), so none finishes in the next one */
	@After
	public void endAppWork() {
		// At most 5 s of wall time. It stops early once no app thread runs and the looper is idle,
		// and it never fails on timeout.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && (appThreadRunning() || !shadowOf(Looper.getMainLooper()).isIdle())) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** idles the main looper (its clock runs on as well) until cond holds; fails after 30 s */
	protected static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Each pass moves the looper clock 50 ms, so app delays also elapse: a 1 s postDelayed
			// fires after about 20 passes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a condition that first holds at the
			// deadline still passes.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * lets the screen's chained requests (which share MainActivity.jsonList) finish: no thread runs the app's code
	 * and the main looper has no result left to hand on (a handler that starts the next request runs on it)
	 */
	protected static void settle() {
		// Both parts must hold in the same check. A result still queued on the looper can start
		// the next request, so an idle app thread alone is not enough.
		waitFor("the screen's requests to finish", () -> !appThreadRunning() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** a thread other than this one is in the app's code, or was just started and has not entered its run() yet */
	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) {
				continue;
			}
			// A thread with an empty stack has been started but has not entered run() yet.
			// "Thread-" is Java's default name for an unnamed new Thread(), so only such threads
			// count here.
			if (t.getValue().length == 0 && t.getKey().getName().startsWith("Thread-")) {
				return true;
			}
			for (StackTraceElement f : t.getValue()) {
				// Any frame in the app's package counts, including one blocked waiting on a
				// network answer.
				if (f.getClassName().startsWith("co.syrolor.moisapp.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** idles the app for about ms (its threads and the main looper) */
	protected static void settle(long ms) {
		// This waits about ms of wall time. The looper clock gets 50 ms per pass of at least 25
		// ms, so it can run up to about twice as far.
		long end = System.currentTimeMillis() + ms;
		waitFor("the app to settle", () -> System.currentTimeMillis() >= end);
	}

	protected static void type(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	protected static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** the non-empty texts of the visible TextViews under v, joined with "|" */
	protected static String viewTexts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return String.join("|", out);
	}

	private static void collect(View v, List<String> out) {
		if (v instanceof TextView) {
			// Only the view's own visibility is checked, not its parents' as in AppStart.texts.
			if (v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
				out.add(((TextView) v).getText().toString());
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** the drawer position of the menu entry with this title, or -1 */
	protected static int menuPosition(MainActivity m, String title) {
		String[] menu = m.getResources().getStringArray(R.array.array_menu);
		int pos = -1;
		for (int i = 0; i < menu.length; i++) {
			// The title is the second "-"-separated part, so "A-B" matches "B". An entry without
			// "-" throws, and with duplicate titles the last match wins.
			if (menu[i].split("-")[1].equals(title)) {
				pos = i;
			}
		}
		return pos;
	}

	/** opens the drawer and presses the menu entry with this title, as a user would */
	protected static void openMenu(MainActivity m, String title) {
		int pos = menuPosition(m, title);
		assertTrue("menu entry " + title, pos >= 0);
		click(m, R.id.btnLeft);
		settle(100);
		// This is the drawer list's click handler, called with the position as id and no views.
		m.onItemClick(null, null, pos, pos);
	}

	/** the newest fragment of cls on the screen, once its view is up */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T top(MainActivity m, Class<T> cls) {
		Object[] found = new Object[1];
		waitFor(cls.getSimpleName(), () -> {
			found[0] = null;
			// The last match in the manager's list wins, and a fragment without a view does not
			// count.
			for (Fragment f : m.getSupportFragmentManager().getFragments()) {
				if (f != null && cls.isInstance(f) && f.getView() != null) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return (T) found[0];
	}

	/** the row view the list's adapter makes for pos, as the list shows it */
	protected static View row(ListView lv, int pos) {
		// The row is built fresh (convertView null), so it shows the current adapter data even for
		// rows off screen. It is not the child the ListView displays.
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** the texts a list row shows, joined by | */
	protected static String rowTexts(ListView lv, int pos) {
		return viewTexts(row(lv, pos));
	}

	protected static String rowText(ListView lv, int pos, int id) {
		return text(row(lv, pos), id);
	}

	/** asserts the row's columns tvTrot1, tvTrot2, ... in order */
	protected static void assertRow(ListView lv, int pos, String... texts) {
		int[] ids = { R.id.tvTrot1, R.id.tvTrot2, R.id.tvTrot3, R.id.tvTrot4, R.id.tvTrot5 };
		View r = row(lv, pos);
		// Only as many columns as texts are checked. A sixth text runs past ids and throws.
		for (int i = 0; i < texts.length; i++) {
			assertEquals("row " + pos + " column " + (i + 1), texts[i], text(r, ids[i]));
		}
	}

	/** picks ymd (yyyy-MM-dd) in the date dialog that a tap on tv opens */
	protected static void pickDate(TextView tv, String ymd) {
		tv.performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] p = ymd.split("-");
		// DatePicker months start at 0, so "2026-12-01" becomes (2026, 11, 1).
		d.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This passes only if the app writes the date back in the same yyyy-MM-dd form.
		waitFor("the date " + ymd, () -> tv.getText().toString().equals(ymd));
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** waits until from starts an activity of cls and brings that activity up with the intent */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		waitFor(cls.getSimpleName() + " to be started", () -> {
			// Each started intent is returned once, and other activities started before cls are
			// consumed and dropped. started[0] keeps the match across polls.
			Intent i = shadowOf(from).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				started[0] = i;
			}
			return started[0] != null;
		});
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** the login screen, once it has the central server's address (FIRSTLOGIN) */
	protected static ActivityLogin openLogin() {
		DB_Constants.DB_DDNS = "";		// 앞서 받은 주소가 남아 있으면 이 화면의 FIRSTLOGIN 을 기다리지 않게 된다
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		return loginReady(a);
	}

	protected static ActivityLogin loginReady(ActivityLogin a) {
		// The app fills DB_DDNS when the FIRSTLOGIN answer arrives. setUpApp and openLogin empty
		// it first.
		waitFor("the FIRSTLOGIN answer", () -> DB_Constants.DB_DDNS.length() > 0);
		return a;
	}

	/** types the group id, picks the store from the list the server sends, types id and password, presses login */
	protected static void fillLogin(ActivityLogin a, String gid, String store, String id, String pw) {
		type(a, R.id.etGid, gid);
		// The store's index in storeCode is then used as the spinner position, so the spinner must
		// list stores in storeCode order.
		waitFor("the store list of " + gid, () -> a.storeCode.contains(store));
		((Spinner) a.findViewById(R.id.spGid)).setSelection(a.storeCode.indexOf(store));
		type(a, R.id.etId, id);
		type(a, R.id.etPw, pw);
		click(a, R.id.btnLogin);
	}

	/** logs in through the real login screen; returns the main screen once it shows its first fragment */
	protected static MainActivity login(ActivityLogin a, String gid, String store, String id, String pw) {
		fillLogin(a, gid, store, id, pw);
		MainActivity m = next(a, MainActivity.class);
		// A fragment in fl_main shows that MainActivity has put up its first screen.
		waitFor("the main screen", () -> m.getSupportFragmentManager().findFragmentById(R.id.fl_main) != null);
		return m;
	}

	protected static MainActivity login(String gid, String store, String id, String pw) {
		return login(openLogin(), gid, store, id, pw);
	}

	protected static MainActivity login() {
		return login(SEED_GID, SEED_STORE, SEED_ID, SEED_PW);
	}
}
