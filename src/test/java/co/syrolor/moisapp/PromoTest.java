/*
 * Drives the promotion, account, notice and push screens through the real UI and checks the stored
 * rows through StandIn.sql. Most tests start with open(title, cls), which logs in, stores the
 * activity in the field m and waits for the menu fragment in fl_main. The instance helpers
 * tempList, page and detail read m, so a login must come first. Notice and push tests log in with
 * a different group account. They walk through ActAllFm activities with next(...) and read each
 * activity's single fragment from flAllFm. Dialogs and toasts are read through Robolectric
 * shadows, and every value that arrives from the server is polled with waitFor.
 */
package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.fragment.Fragment_Event1;
import co.syrolor.moisapp.fragment.Fragment_Event1_MOIS;
import co.syrolor.moisapp.fragment.Fragment_EventActivity;
import co.syrolor.moisapp.fragment.Fragment_EventActivity2;
import co.syrolor.moisapp.fragment.Fragment_EventActivity_MOIS;
import co.syrolor.moisapp.fragment.Fragment_EventDetail_POS;
import co.syrolor.moisapp.fragment.Fragment_EventItemAdd;
import co.syrolor.moisapp.fragment.Fragment_EventSearch2;
import co.syrolor.moisapp.fragment.Fragment_NoticeUpdate;
import co.syrolor.moisapp.fragment.Fragment_NoticeWrite;
import co.syrolor.moisapp.fragment.Fragment_PushList;
import co.syrolor.moisapp.fragment.Fragment_PushSend;
import co.syrolor.moisapp.fragment.Fragment_SettingAdmin;
import co.syrolor.moisapp.fragment.Fragment_SettingAdmin1;
import co.syrolor.moisapp.fragment.Fragment_SettingAdmin2;
import co.syrolor.moisapp.fragment.NoticeList;

import java.sql.SQLException;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.Table;

/**
 * 행사(POS 행사등록/행사조회, MOIS 행사관리), 계정관리, 공지등록과 푸시발송(독서)을 메뉴에서 열어
 * 실제 화면으로 조회/저장하고, 보이는 값과 대역 서버의 표 (stubs/server/sql/seed_promo.sql) 를 맞춰 본다.
 */
public class PromoTest extends AppTestBase {
	/**
	 * Set by every login in this class and read by the instance helpers. It holds the activity of
	 * the current test only.
	 */
	private MainActivity m;

	@Test
	public void registerPosPromotionTempSaveAndApplyOneThenAll() {
		open("행사관리", Fragment_EventActivity.class);
		// The form view comes from the static fsm field of Fragment_Event1, not from the fragment
		// that open returned.
		View v = Fragment_Event1.fsm.getView();
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-10");
		pickDate((TextView) v.findViewById(R.id.tvDate2), "2026-12-20");
		type(v, R.id.etEventName, "주말 특가");

		// 이미 적용된 '연말 할인' 에 있는 상품
		scan(v, "8801001");
		waitFor("the already-in-an-event dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("이미 행사중인 상품입니다. (연말 할인"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// 행사 없는 상품: 가격을 넣고 임시저장
		scan(v, "8801004");
		waitFor("the item", () -> text(v, R.id.etItemName).equals("초코과자"));
		type(v, R.id.etSaleDefault, "900");
		type(v, R.id.etSaleTradeMoney, "1500");
		// The margin is taken over the sale price: (1500 - 900) / 1500 = 40.0%.
		assertEquals("40.0%", text(v, R.id.tvMarginRate));
		click(v, R.id.searchBtn);
		// The temporary save writes a detail row with the event price and a master row whose
		// APPLY_YN stays 'N'.
		waitFor("the temp save", () -> rows("SELECT JUNNO FROM EV_PERIOD_D WHERE BARCODE = '8801004' AND EV_SALE_PRICE = 1500") == 1);
		assertEquals(1, rows("SELECT 1 FROM EV_PERIOD_M WHERE SALE_NAME = '주말 특가' AND START_DATE = '2026-12-10' AND END_DATE = '2026-12-20' AND APPLY_YN = 'N'"));

		// 두번째 임시 행사 (임시저장 응답의 clearField 가 끝난 다음)
		settle();
		type(v, R.id.etEventName, "반짝 세일");
		scan(v, "8801002");
		waitFor("the second item", () -> text(v, R.id.etItemName).equals("생수 2L"));
		type(v, R.id.etSaleTradeMoney, "900");
		click(v, R.id.searchBtn);
		waitFor("the second temp save", () -> rows("SELECT 1 FROM EV_PERIOD_M WHERE SALE_NAME = '반짝 세일' AND APPLY_YN = 'N'") == 1);

		// "+": 임시저장 목록에서 하나 적용
		AlertDialog list = tempList(2);
		// Applying the first temporarily saved event flips its APPLY_YN to 'Y'. One 'N' row
		// remains for the apply-all step below.
		shadowOf(list).clickOnItem(0);
		waitFor("one event applied", () -> rows("SELECT 1 FROM EV_PERIOD_M WHERE SALE_NAME = '주말 특가' AND APPLY_YN = 'Y'") == 1);
		waitFor("the applied toast", () -> "행사등록이 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows("SELECT 1 FROM EV_PERIOD_M WHERE APPLY_YN = 'N'"));

		// 남은 것 전체등록
		tempList(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("all applied", () -> rows("SELECT 1 FROM EV_PERIOD_M WHERE APPLY_YN = 'N'") == 0);
		waitFor("the apply-all toast", () -> "전체 저장된 행사상품의 등록이 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void browsePosPromotionsItemsAndTimeEvents() {
		open("행사조회", Fragment_EventActivity2.class);
		View v = page(0).getView();
		// The search-all button ignores the date fields, so both seeded promotions come back.
		click(v, R.id.searchAllBtn);
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		waitFor("every promotion", () -> lv.getAdapter().getCount() == 2);
		// 전표번호, 행사명, 상품갯수, 시작일, 종료일
		assertRow(lv, 1, "20261201001", "연말 할인", "2", "2026-12-01", "2026-12-31");
		assertEquals("적용완료", text(row(lv, 1), R.id.tvTrot6));

		row(lv, 1).findViewById(R.id.llcolor).performClick();
		waitFor("the promotion's items", () -> detail(R.id.flOrderEgist9) instanceof Fragment_EventDetail_POS
				&& ((ListView) detail(R.id.flOrderEgist9).getView().findViewById(R.id.listview1)).getAdapter().getCount() == 2);
		View d = detail(R.id.flOrderEgist9).getView();
		assertEquals("연말 할인", text(d, R.id.tvEventName));
		assertEquals("2026-12-01  ~  2026-12-31", text(d, R.id.tvEventDuration));
		// Event price first, normal price in parentheses. The margins follow the same rule: (2000
		// - 1400) / 2000 = 30.0% and (2500 - 1500) / 2500 = 40.0%.
		assertRow((ListView) d.findViewById(R.id.listview1), 0, "사과주스 1L", "1400(1500)", "2000(2500)", "30.0(40.0)%");
		assertRow((ListView) d.findViewById(R.id.listview1), 1, "컵라면");

		// 두번째 탭: 시간행사
		((ViewPager) m.findViewById(R.id.stufffrag_pager)).setCurrentItem(1, false);
		waitFor("the search button", () -> m.findViewById(R.id.btnSearch).getVisibility() == View.VISIBLE);
		click(m, R.id.btnSearch);
		ListView tl = (ListView) Fragment_EventSearch2.fsm.getView().findViewById(R.id.listview1);
		waitFor("the time events", () -> tl.getAdapter().getCount() == 2);
		// 상품명, 정상원가, 정상판가, 행사매입가, 행사판매가
		assertRow(tl, 1, "초코과자", "1000", "1800", "900", "1500");
		// 다시 조회해도 두 줄
		settle();
		click(m, R.id.btnSearch);
		settle();
		// A second search must replace the rows rather than append to them, so the count stays 2.
		assertEquals(2, tl.getAdapter().getCount());
	}

	@Test
	public void browseMoisPromotionsAndEditTheItemList() {
		open("M행사관리", Fragment_EventActivity_MOIS.class);
		View v = page(0).getView();
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-01");
		pickDate((TextView) v.findViewById(R.id.tvDate2), "2026-12-31");
		click(v, R.id.searchBtn);
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		waitFor("the December promotions", () -> lv.getAdapter().getCount() == 2);
		// 행사명, 행사시작일, 행사종료일, 행사분류, 적용구분
		assertRow(lv, 0, "겨울 기간행사", "2026-12-01", "2026-12-31", "기간행사", "전체");
		// 전체조회는 기간 없이: 11월 행사까지 세 줄
		click(v, R.id.searchAllBtn);
		// Without the date filter, the November promotion joins the two December ones and is
		// listed first.
		waitFor("every promotion", () -> lv.getAdapter().getCount() == 3);
		assertRow(lv, 0, "과자 1+1", "2026-11-01", "2026-11-30", "1:N행사", "전체");

		((Spinner) v.findViewById(R.id.spinner2)).setSelection(2);
		click(v, R.id.searchBtn);
		waitFor("the count promotions", () -> lv.getAdapter().getCount() == 1);
		assertRow(lv, 0, "라면 3개 행사", "2026-12-05", "2026-12-20", "개수행사", "지점");

		// 고른 행사 -> 두번째 탭에 그 행사상품
		((Spinner) v.findViewById(R.id.spinner2)).setSelection(0);
		click(v, R.id.searchBtn);
		waitFor("the December promotions again", () -> lv.getAdapter().getCount() == 2);
		// Clicking a promotion fills the second tab with its items through the static
		// Fragment_Event1_MOIS.fsm view.
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		View e = Fragment_Event1_MOIS.fsm.getView();
		ListView il = (ListView) e.findViewById(R.id.listview1);
		waitFor("the promotion's items", () -> il.getAdapter().getCount() == 2);
		assertEquals("겨울 기간행사", text(e, R.id.tvEventName));
		// 상품명, 바코드, 행사매입가, 행사판매가
		assertRow(il, 0, "사과주스 1L", "8801001", "1,300", "2,200");

		// 행 -> 행사상품 수정
		row(il, 0).findViewById(R.id.llcolor).performClick();
		waitFor("the item editor", () -> detail(R.id.flOrderEgist) instanceof Fragment_EventItemAdd);
		View a = detail(R.id.flOrderEgist).getView();
		assertEquals("8801001", text(a, R.id.etBarCode));
		type(a, R.id.etSaleTradeMoney, "2100");
		click(a, R.id.llSave);
		// Saving refreshes the item list, and the new price shows formatted with a thousands
		// separator.
		waitFor("the edited price", () -> "2,100".equals(text(row(il, 0), R.id.tvTrot4)));

		// 행사상품 삭제
		row(il, 1).findViewById(R.id.llcolor).performClick();
		waitFor("the item editor", () -> detail(R.id.flOrderEgist) instanceof Fragment_EventItemAdd
				&& "8801004".equals(text(detail(R.id.flOrderEgist).getView(), R.id.etBarCode)));
		click(detail(R.id.flOrderEgist).getView(), R.id.lldelete);
		// Deleting from the editor removes the row from the list in place.
		waitFor("one item left", () -> il.getAdapter().getCount() == 1);
	}

	@Test
	public void userAccountsAddEditDeleteWithMenuGroup() {
		open("계정관리", Fragment_SettingAdmin.class);
		// 수수료거래처 계정
		View v = Fragment_SettingAdmin1.fsm.getView();
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		waitFor("the consignment accounts", () -> lv.getAdapter().getCount() == 1);
		// 상점명, 사용자명, ID, PW, 사용여부
		assertRow(lv, 0, "한빛마트 1호점", "명품잡화", "trade1", "1234", "Y");
		type(v, R.id.etUserId, "trade2");
		type(v, R.id.etUserPw, "9999");
		click(v, R.id.addBtn);
		// Adding needs a confirmation dialog. Nothing is saved until it is confirmed.
		confirm();
		waitFor("the new account", () -> lv.getAdapter().getCount() == 2);
		assertRow(lv, 1, "한빛마트 1호점", "명품잡화", "trade2", "9999", "Y");
		// The new account inherits the partner's customer code and auth code A03 from the partner
		// of the row shown.
		assertEquals(1, rows("SELECT 1 FROM STORE_USER WHERE USER_ID = 'trade2' AND CUST_CODE = 'C00003' AND AUTH_CODE = 'A03'"));

		row(lv, 0).findViewById(R.id.llcolor).performClick();
		click(v, R.id.deleteBtn);
		confirm();
		waitFor("trade1 deleted", () -> lv.getAdapter().getCount() == 1 && "trade2".equals(text(row(lv, 0), R.id.tvTrot3)));
		assertEquals(0, rows("SELECT 1 FROM STORE_USER WHERE USER_ID = 'trade1'"));

		// 상점 사용자 (두번째 탭)
		((ViewPager) m.findViewById(R.id.stufffrag_pager)).setCurrentItem(1, false);
		View u = Fragment_SettingAdmin2.fsm.getView();
		ListView ul = (ListView) u.findViewById(R.id.listview1);
		waitFor("the store users", () -> ul.getAdapter().getCount() == 2);
		// 아이디, 패스워드, 사용자명, 메뉴그룹, 사용여부
		assertRow(ul, 0, "clerk1", "5678", "이직원", "모바일사용자", "N");
		type(u, R.id.etUserName, "이직원2");
		((Spinner) u.findViewById(R.id.spUseState)).setSelection(0);
		click(u, R.id.saveBtn);
		confirm();
		// Editing keeps clerk1 as the first row, and the saved name replaces the old one in that
		// row.
		waitFor("the edited user", () -> "이직원2".equals(text(row(ul, 0), R.id.tvTrot3)));
		assertEquals(1, rows("SELECT 1 FROM STORE_USER WHERE USER_ID = 'clerk1' AND USER_NAME = '이직원2' AND USE_YN = 'Y' AND AUTH_CODE = 'A04'"));

		// 초기화 -> 새 사용자 (메뉴그룹 모바일사용자)
		click(m, R.id.btnReset);
		type(u, R.id.etUserId, "clerk2");
		type(u, R.id.etUserPw, "4321");
		type(u, R.id.etUserName, "박직원");
		click(u, R.id.saveBtn);
		confirm();
		waitFor("the new user", () -> ul.getAdapter().getCount() == 3);
		assertRow(ul, 1, "clerk2", "4321", "박직원", "모바일사용자", "Y");
		// 추가한 뒤에도 추가 모드 (앞 사용자의 수정이 아니다)
		assertEquals("계정추가", text(u, R.id.saveTv));
	}

	@Test
	public void writeNoticeListItAndEditAfterPasswordCheck() {
		NoticeWriteScreen w = openNoticeWrite();
		View v = w.f.getView();
		((Spinner) v.findViewById(R.id.spSelect)).setSelection(2);
		type(v, R.id.etTitle, "연말 모임");
		type(v, R.id.etContent, "12월 30일 모임이 있습니다.");
		type(v, R.id.etPass, "2222");
		click(v, R.id.btnSendPush);
		waitFor("the written toast", () -> "공지가 성공적으로 작성되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows("SELECT 1 FROM NOTICE WHERE SUBJECT = '연말 모임' AND ARTICLE_TYPE = '1' AND PASS = '2222' AND WRITE_ID = 'book1'"));

		// 목록: 새 글이 맨 위
		ListView lv = noticeList(w.a);
		waitFor("the notices", () -> lv.getAdapter().getCount() == 3);
		// Notices are listed newest first; the new notice gets number 3 after the two seeded ones.
		assertEquals("3", text(row(lv, 0), R.id.tvNum_no));

		// 수정: 비밀번호 확인 후 저장
		View u = noticeUpdate(lv, 0);
		assertEquals("연말 모임", text(u, R.id.etTitle));
		type(u, R.id.etTitle, "연말 모임 (장소 변경)");
		type(u, R.id.etPass, "2222");
		click(u, R.id.btnSendPush);
		waitFor("the edited toast", () -> "공지가 성공적으로 수정되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The update keeps ARTICLE_ID 3 and writer book1 and changes only the subject.
		assertEquals(1, rows("SELECT 1 FROM NOTICE WHERE ARTICLE_ID = 3 AND SUBJECT = '연말 모임 (장소 변경)' AND WRITE_ID = 'book1'"));
	}

	@Test
	public void noticeEditRefusedWithTheWrongPassword() {
		NoticeWriteScreen w = openNoticeWrite();
		ListView lv = noticeList(w.a);
		waitFor("the notices", () -> lv.getAdapter().getCount() == 2);
		View u = noticeUpdate(lv, 1);
		assertEquals("휴관 안내", text(u, R.id.etTitle));
		type(u, R.id.etTitle, "바뀐 제목");
		type(u, R.id.etPass, "9999");
		click(u, R.id.btnSendPush);
		waitFor("the wrong-password toast", () -> "비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the stored subject is unchanged.
		assertEquals(1, rows("SELECT 1 FROM NOTICE WHERE ARTICLE_ID = 1 AND SUBJECT = '휴관 안내'"));
	}

	@Test
	public void sendPushAndSeeTheHistory() {
		m = login("G01280", "G01280", "book1", "1234");
		openMenu(m, "푸시발송(독서)");
		ActAllFm a = next(m, ActAllFm.class);
		waitFor("the push screen", () -> fragment(a) instanceof Fragment_PushSend);
		View v = fragment(a).getView();
		Spinner sp = (Spinner) v.findViewById(R.id.spSelect);
		// The third target option appears only after the account's store data loads. Selection 1
		// is then stored as SEND_TYPE '1'.
		waitFor("the 전체회원 target of the head office", () -> sp.getAdapter().getCount() == 3);
		sp.setSelection(1);
		type(v, R.id.etTitle, "신간 알림");
		type(v, R.id.etContent, "추천 도서가 들어왔습니다.");
		click(v, R.id.btnSendPush);
		waitFor("the sent toast", () -> "푸시가 성공적으로 발송되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows("SELECT 1 FROM PUSH_LOG WHERE TITLE = '신간 알림' AND SEND_TYPE = '1' AND WRITER = 'book1'"));

		click(v, R.id.btnShowList);
		// The history opens in a further ActAllFm started from the push screen's activity.
		ActAllFm l = next(a, ActAllFm.class);
		waitFor("the push list", () -> fragment(l) instanceof Fragment_PushList
				&& ((ListView) fragment(l).getView().findViewById(R.id.lvF)).getAdapter().getCount() == 2);
		ListView lv = (ListView) fragment(l).getView().findViewById(R.id.lvF);
		View r = row(lv, 0);
		assertEquals("신간 알림", text(r, R.id.tvTitle_push));
		assertEquals("추천 도서가 들어왔습니다.", text(r, R.id.tvContent_push));
		assertEquals("이벤트 안내", text(row(lv, 1), R.id.tvTitle_push));
		// History rows are newest first; the seeded message sits below the one just sent.
		assertEquals("2026-12-02", text(row(lv, 1), R.id.tvDate_push));
	}

	/**
	 * Lets openNoticeWrite return both the activity, needed to reach the list, and its fragment,
	 * needed to fill the form.
	 */
	private static final class NoticeWriteScreen {
		ActAllFm a;
		Fragment f;
	}

	/** 책나라 본점으로 로그인해 공지등록(독서)을 연다 (본점이라 전체회원 대상이 붙을 때까지) */
	private NoticeWriteScreen openNoticeWrite() {
		m = login("G01280", "G01280", "book1", "1234");
		openMenu(m, "공지등록(독서)");
		NoticeWriteScreen w = new NoticeWriteScreen();
		w.a = next(m, ActAllFm.class);
		waitFor("the notice screen", () -> fragment(w.a) instanceof Fragment_NoticeWrite);
		w.f = fragment(w.a);
		Spinner sp = (Spinner) w.f.getView().findViewById(R.id.spSelect);
		// The spinner grows to three targets once the head office's extra target loads. Selecting
		// before then could pick the wrong entry.
		waitFor("the 전체회원 target", () -> sp.getAdapter().getCount() == 3);
		return w;
	}

	/** "list" -> 공지사항 리스트 */
	private static ListView noticeList(ActAllFm a) {
		click(fragment(a).getView(), R.id.btnShowList);
		ActAllFm l = next(a, ActAllFm.class);
		waitFor("the notice list", () -> fragment(l) instanceof NoticeList);
		return (ListView) fragment(l).getView().findViewById(R.id.lvNotice_no);
	}

	/** taps a notice; returns the edit screen once it shows the notice's target type */
	private static View noticeUpdate(ListView lv, int pos) {
		Activity list = (Activity) lv.getContext();
		// Unlike the llcolor clicks elsewhere, the notice list reacts to the ListView's item click
		// listener, so the click is sent there with the position as the id.
		lv.performItemClick(row(lv, pos), pos, pos);
		ActAllFm u = next(list, ActAllFm.class);
		waitFor("the notice edit screen", () -> fragment(u) instanceof Fragment_NoticeUpdate
				&& ((Spinner) fragment(u).getView().findViewById(R.id.spSelect)).getAdapter().getCount() == 3);
		return fragment(u).getView();
	}

	private static Fragment fragment(ActAllFm a) {
		// Returns null until the activity commits its fragment, which is why callers wait with
		// instanceof, false for null.
		return a.getSupportFragmentManager().findFragmentById(R.id.flAllFm);
	}

	/** barcode typed and the keyboard's done key, as Fragment_Event1 reads it */
	private static void scan(View v, String barcode) {
		EditText et = (EditText) v.findViewById(R.id.etBarCode);
		et.setText(barcode);
		// Firing the done action runs the field's editor action listener, which performs the item
		// lookup as if the keyboard's done key was pressed.
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** the "+" button (version check, then the temp-saved events) */
	private AlertDialog tempList(int n) {
		// 임시저장 응답이 다 오기 전에 누르면 버전체크(211)의 답이 MainActivity.jsonList 에서 밀린다
		settle();
		ShadowDialog.reset();
		// The reset comes before the click, so the wait below looks at dialogs raised after it.
		click(m, R.id.btnAdd);
		waitFor(n + " temp events", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount() == n);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** the confirm dialog's 확인 (AlertUtil.twoButtonAlert puts it on the negative button) */
	private static void confirm() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		a.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	/** how many rows the stand-in's tables give for sql */
	private static int rows(String sql) {
		try {
			List<Table> t = StandIn.sql(sql);
			// Counts the rows of the first table returned for the query.
			return t.get(0).rows.size();
		} catch (SQLException e) {
			// Turns a query error into a test failure that carries the SQL error, so callers need
			// no throws clause.
			throw new AssertionError(e);
		}
	}

	/** logs in and opens the menu entry as the drawer does; returns the screen once it shows */
	private Fragment open(String title, Class<?> cls) {
		m = login();
		openMenu(m, title);
		// The container may still hold the previous fragment or a fragment without a view, so the
		// wait requires both the right class and a created view.
		waitFor(title, () -> cls.isInstance(detail(R.id.fl_main)) && detail(R.id.fl_main).getView() != null);
		return detail(R.id.fl_main);
	}

	/** the pager's page fragment at pos, once its view is up */
	private Fragment page(int pos) {
		ViewPager p = (ViewPager) m.findViewById(R.id.stufffrag_pager);
		// A one-element array lets the polling lambda hand its result out, since lambdas cannot
		// assign local variables.
		Fragment[] f = new Fragment[1];
		waitFor("page " + pos, () -> {
			// Asks the pager adapter for the page on every poll until that page's view has been
			// created.
			f[0] = (Fragment) p.getAdapter().instantiateItem(p, pos);
			return f[0].getView() != null;
		});
		return f[0];
	}

	private Fragment detail(int container) {
		return m.getSupportFragmentManager().findFragmentById(container);
	}

}
