package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.fragment.FragmentMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 로그인: 시드의 상점 사용자가 실제 로그인 화면으로 들어가 메뉴가 있는 메인화면을 본다;
 * 틀린 비밀번호는 서버의 거부 메세지를 보여준다.
 */
public class LoginTest extends AppTestBase {

	@Test
	public void storeUserLogsInAndSeesTheMenu() {
		MainActivity m = login();

		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof FragmentMain);
		assertEquals(SEED_STORE, DataUser.getData().getStoreCodeA());
		assertEquals("G01001", DataUser.getData().getStoreCodeAdmin());
		// The seeded user holds 62 authority entries, and the check for one named entry confirms
		// that the list holds the server's names.
		assertEquals(62, MainActivity.AuthorityList.size());
		assertTrue(MainActivity.AuthorityList.contains("M당일매출"));
		StickyListHeadersListView list = (StickyListHeadersListView) m.findViewById(R.id.list);
		// Every entry of the menu array must appear in the drawer list.
		assertEquals(m.getResources().getStringArray(R.array.array_menu).length, list.getAdapter().getCount());
	}

	@Test
	public void wrongPasswordShowsTheServersRefusal() {
		ActivityLogin a = openLogin();
		fillLogin(a, SEED_GID, SEED_STORE, SEED_ID, "9999");

		waitFor("the refusal", () -> "비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// No activity was started, so the app stayed on the login screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		// The user's store code stays empty after a refused login.
		assertEquals("", DataUser.getData().getStoreCodeA());
	}
}
