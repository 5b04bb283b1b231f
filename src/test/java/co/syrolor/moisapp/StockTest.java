/*
 * Drives the stock count and stock adjustment screens under Robolectric, both the MOIS screens and
 * the POS ones, and checks what they store. Each test opens a drawer entry, then types, scans and
 * clicks on the fragment's views. It waits on toasts, dialogs and list adapters, because lookups
 * and saves finish in the background. Results are checked by querying the database through
 * StandIn.sql. The activity in m is shared by the helpers and created by the first open call, so
 * that call must come before any other use of m. register chains the "+" button, the temp-saved
 * selection dialog and the final confirmation, and rows flattens a query result into one string so
 * a whole result is compared with one assertEquals.
 */
package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.bluetooth.KTSyncData;
import co.syrolor.moisapp.fragment.Fragment_StockCheckListDetail_POS;
import co.syrolor.moisapp.fragment.Fragment_StockCheckList_POS;
import co.syrolor.moisapp.fragment.Fragment_StockCheck_MOIS;
import co.syrolor.moisapp.fragment.Fragment_StockCheck_POS;
import co.syrolor.moisapp.fragment.Fragment_StockRemarkList_MOIS;
import co.syrolor.moisapp.fragment.Fragment_StockRemarkList_POS;
import co.syrolor.moisapp.fragment.Fragment_StockRemark_POS;
import co.syrolor.moisapp.fragment.Fragment_Storage_MOIS;
import co.syrolor.moisapp.util.DateUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.Table;

/**
 * 재고실사 / 재고보정: 메뉴에서 화면을 열고 바코드를 넣어 수량을 임시저장한 뒤 "+" 로 등록하거나,
 * 이력 / 목록을 조회하고 지운다. 시드는 stubs/server/sql/seed_stock.sql (2026-12-11, 12-12) 과
 * seed_mois_status.sql 의 입고 / 출고 / 매출. 등록한 실사 / 보정은 재고현황과 POS 상품조회의 현재고를 바꾼다.
 */
public class StockTest extends AppTestBase {
	/**
	 * The logged-in activity. It is null until the first open call, after which register, top and
	 * the btnAdd and btnReset clicks reach their views through it. JUnit creates a new test
	 * instance for each test, so each test logs in once.
	 */
	private MainActivity m;

	@Test
	public void moisCountIsRegisteredAndChangesTheStockStatus() throws Exception {
		View v = open("M재고실사", Fragment_StockCheck_MOIS.class).getView();
		// Setting the text alone does not start the lookup; scan also fires IME_ACTION_DONE, which
		// does.
		scan(v, "8801003");
		// 1호점 창고 (SL01) 의 컵라면 45
		waitFor("the item and its stock", () -> text(v, R.id.etItemName).equals("컵라면") && text(v, R.id.etNowCount).equals("45"));
		type(v, R.id.etRealCount, "40");
		// Real count minus book count, 40 - 45 = -5. It is asserted without a wait, so the field
		// is updated as the count is typed.
		assertEquals("-5", text(v, R.id.etSubCount));
		// On this screen searchBtn stores the entered count in the temporary list rather than
		// searching.
		v.findViewById(R.id.searchBtn).performClick();
		ListView lv = (ListView) v.findViewById(R.id.listView_mois);
		waitFor("the temporary list", () -> lv.getAdapter().getCount() == 1);
		assertEquals("컵라면", rowText(lv, 0, R.id.tvTrot1));
		assertEquals("40", rowText(lv, 0, R.id.tvTrot3));

		// + -> 임시저장 항목 -> 등록 -> 확인
		register();
		waitFor("the registration", () -> "선택된 재고실사 임시저장 항목이 최종 등록 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the emptied list", () -> lv.getAdapter().getCount() == 0);
		// The first slip registered today on a fresh database gets sequence 001 after "ST" and
		// today's date with its dashes removed.
		String st = "ST" + DateUtil.ReciveDate().replace("-", "") + "001";
		assertEquals("[ST_NUMB, SL_CODE, REAL_QTY, DIFF_QTY]|" + st + "|SL01|40.00|-5.00",
				rows("SELECT ST_NUMB, SL_CODE, REAL_QTY, DIFF_QTY FROM ST_REAL WHERE BARCODE = '8801003'"));

		// 재고현황 (오늘까지): SL01 컵라면 40
		View s = open("재고현황", Fragment_Storage_MOIS.class).getView();
		// The search uses the selected storage, and the spinner fills in the background, so the
		// test waits for all three entries first.
		waitFor("the storages", () -> ((Spinner) s.findViewById(R.id.spPutChanggo)).getAdapter().getCount() == 3);
		type(s, R.id.etBarCodePutS, "8801003");
		s.findViewById(R.id.searchBtn).performClick();
		ListView sl = (ListView) s.findViewById(R.id.lvPutStoreageS);
		waitFor("the stock status", () -> sl.getAdapter().getCount() == 1);
		// The registered count of 40 replaces the book stock of 45 in the status.
		assertEquals("40", rowText(sl, 0, R.id.tvTrot4));
	}

	@Test
	public void moisCountOfABundleOffersTheSingleItemAndDeletesTheTempList() throws Exception {
		View v = open("M재고실사", Fragment_StockCheck_MOIS.class).getView();
		// 생수 2L 6입 (묶음) -> "BOM 상품입니다" -> 확인: 낱개 생수 2L (SL01 170)
		scan(v, "8804006");
		waitFor("the BOM question", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("BOM 상품입니다"));
		// The positive button accepts the single-item offer, so the screen reloads with the single
		// item instead of the bundle.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the single item", () -> text(v, R.id.etItemName).equals("생수 2L") && text(v, R.id.etNowCount).equals("170"));
		// Reads two private ints through reflection; 60 is the bundle stock in single units, which
		// is 10 bundles x 6.
		waitFor("its book stock", () -> field(v, "jegoNoSilsa") == 170 && field(v, "jegoBomSilsa") == 60);
		type(v, R.id.etRealCount, "168");
		v.findViewById(R.id.searchBtn).performClick();
		ListView lv = (ListView) v.findViewById(R.id.listView_mois);
		waitFor("the temporary list", () -> lv.getAdapter().getCount() == 1);
		// 임시저장 목록의 전산재고 = 창고 170 + 묶음 10 x 6
		assertEquals("[BOOK_QTY, REAL_QTY]|230.00|168.00", rows("SELECT BOOK_QTY, REAL_QTY FROM ST_REAL_TEMP"));

		// 링크바코드 8809001 을 스캐너로 -> 본상품 사과주스 1L
		for (byte b : "8809001\r".getBytes(StandardCharsets.US_ASCII)) {
			// The bytes go one at a time through the scanner's input handler, and the trailing
			// carriage return ends the read, as a hardware scan would.
			KTSyncData.mKScan.HandleInputData(b);
		}
		// A linked barcode resolves to its main item, so the barcode field is rewritten to that
		// item's own barcode.
		waitFor("the linked item", () -> text(v, R.id.etItemName).equals("사과주스 1L") && text(v, R.id.etBarCode).equals("8801001"));

		// + -> 삭제 -> 확인
		m.findViewById(R.id.btnAdd).performClick();
		// Unlike register, this takes the negative button of the selection dialog, which is the
		// delete path.
		AlertDialog d = dialog("저장된 재고실사 임시등록된 항목이 있습니다.(선택)");
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialog("선택된 재고실사 임시저장 항목을 삭제 하시겠습니까?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the deletion", () -> "선택된 재고실사 임시저장 항목 삭제되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[N]|0", rows("SELECT COUNT(*) AS N FROM ST_REAL_TEMP"));
		// The one row ST_REAL already held is untouched, because the deletion only clears the
		// temporary table.
		assertEquals("[N]|1", rows("SELECT COUNT(*) AS N FROM ST_REAL"));
	}

	@Test
	public void moisCountHistoryFilteredAndARowDeleted() throws Exception {
		View v = open("M재고실사이력", Fragment_StockRemarkList_MOIS.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.listView);
		// The default date range covers only today, so the seeded history is out of range and the
		// screen toasts that nothing was found.
		waitFor("today's empty history", () -> "검색된 재고실사조정이력 상품이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// Moving the start date back brings the seeded history into range.
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-01");
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the history", () -> lv.getAdapter().getCount() == 1);
		// 날짜, 상품명, 현재고수량, 실사재고수량, 차이수량
		assertRow(lv, 0, "2026-12-11", "보리차 500ml", "40", "38", "-2");

		// 다른 바코드로 거르면 없다
		ShadowToast.reset();
		// The toast was reset just before, so the following wait sees a new empty-result toast
		// rather than the earlier one.
		type(v, R.id.etBarCode, "8801001");
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the filtered history", () -> "검색된 재고실사조정이력 상품이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, lv.getAdapter().getCount());
		// An empty barcode removes the filter.
		type(v, R.id.etBarCode, "");
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the history again", () -> lv.getAdapter().getCount() == 1);

		// 행을 고른 뒤 다시 조회하면 고른 행이 없다
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		// A new search drops the selection, so delete reports that nothing is selected and shows
		// no dialog.
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the history again", () -> lv.getAdapter().getCount() == 1);
		v.findViewById(R.id.llDelete).performClick();
		assertEquals("선택된 항목이 없습니다.", ShadowToast.getTextOfLatestToast());

		// 행 선택 -> (바코드 칸을 고쳐도 그 행의) 삭제
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		// Selecting a row copies its barcode into the filter field.
		assertEquals("8804001", text(v, R.id.etBarCode));
		type(v, R.id.etBarCode, "8801001");
		v.findViewById(R.id.llDelete).performClick();
		// In this confirmation the negative button is the one that deletes.
		dialog("선택된 항목을 삭제하시겠습니까?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the deleted row", () -> "삭제가 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == 0);
		// The row deleted was the only one in ST_REAL, even though the barcode field had been
		// changed to another item.
		assertEquals("[N]|0", rows("SELECT COUNT(*) AS N FROM ST_REAL"));
	}

	@Test
	public void posCountIsRegisteredAndBecomesThePosStock() throws Exception {
		View v = open("재고실사", Fragment_StockCheck_POS.class).getView();
		// 컵라면: 입고 50 - 출고 5
		scan(v, "8801003");
		// On the POS screen the count field starts at the POS stock, 45, so the count is typed
		// over it.
		waitFor("the item", () -> text(v, R.id.etItemName).equals("컵라면") && text(v, R.id.etRealCount).equals("45"));
		type(v, R.id.etRealCount, "42");
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the save", () -> "저장이 완료되었습니다".equals(ShadowToast.getTextOfLatestToast()));
		ListView lv = (ListView) v.findViewById(R.id.listView);
		// The list is checked only after the save toast, without a further wait.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("42", rowText(lv, 0, R.id.tvTrot3));

		register();
		waitFor("the registration", () -> "선택된 재고실사 임시저장 항목이 최종 등록 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		String jg = "JG" + DateUtil.ReciveDate().replace("-", "") + "001";
		// BOJUNG_YN is N because the slip is only counted, not adjusted; DIFF_QTY is 42 - 45 = -3.
		assertEquals("[JUNNO, BOJUNG_YN, QTY, DIFF_QTY]|" + jg + "|N|42.00|-3.00", rows("SELECT M.JUNNO, M.BOJUNG_YN, D.QTY, D.DIFF_QTY "
				+ "FROM ST_JAGO_M M JOIN ST_JAGO_D D ON D.JUNNO = M.JUNNO WHERE D.BARCODE = '8801003'"));

		// 다시 찍으면 POS 현재고 42
		scan(v, "8801003");
		// Once registered, the count becomes the POS stock shown on the next scan.
		waitFor("the new POS stock", () -> text(v, R.id.etItemName).equals("컵라면") && text(v, R.id.etRealCount).equals("42"));
	}

	@Test
	public void posCountOfABundleSavesItsSingleItems() throws Exception {
		View v = open("재고실사", Fragment_StockCheck_POS.class).getView();
		// 생수 2L 6입 (묶음, POS 재고 9) -> 구성품 생수 2L x 6
		scan(v, "8804006");
		// showedToast matches any toast shown so far, not only the latest one.
		waitFor("the bundle's single items", () -> ShadowToast.showedToast("묶음상품 하위 상품조회가 완료되었습니다."));
		// The count field starts at the bundle's POS stock of 9 bundles.
		assertEquals("9", text(v, R.id.etRealCount));
		type(v, R.id.etRealCount, "2");
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the save", () -> "재고실사 임시등록이 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		ListView lv = (ListView) v.findViewById(R.id.listView);
		waitFor("the saved single item", () -> lv.getAdapter().getCount() == 1);
		// 2 bundles are saved as 12 single items (2 x 6); each unit costs 500 and sells for 1,000,
		// so the totals are 12 x 500 = 6,000 and 12 x 1,000 = 12,000.
		assertRow(lv, 0, "생수 2L", "2L", "12", "500\n(1,000)", "6,000\n(12,000)");
	}

	@Test
	public void posAdjustmentOfABundleSavesItsSingleItems() throws Exception {
		View v = open("재고보정", Fragment_StockRemark_POS.class).getView();
		scan(v, "8804006");
		waitFor("the bundle's single items", () -> ShadowToast.showedToast("묶음상품 하위 상품조회가 완료되었습니다."));
		// The adjustment is entered in bundles; -1 bundle becomes -6 single items.
		type(v, R.id.etEditCount, "-1");
		v.findViewById(R.id.btnSave).performClick();
		waitFor("the save", () -> "재고보정 임시등록이 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		ListView lv = (ListView) v.findViewById(R.id.listView);
		waitFor("the saved single item", () -> lv.getAdapter().getCount() == 1);
		// 생수 2L: POS 재고 190 (입고 200 - 출고 20 - 매출 10 + POS 매입 20), 보정 -6
		assertRow(lv, 0, "생수 2L", "190", "-6", "184", "-3,000\n(-6,000)");
	}

	@Test
	public void posAdjustmentOfAnItemScannedAgainIsDeleted() throws Exception {
		View v = open("재고보정", Fragment_StockRemark_POS.class).getView();
		scan(v, "8801004");
		waitFor("the item", () -> text(v, R.id.etStockNow).equals("35"));
		type(v, R.id.etEditCount, "-5");
		((EditText) v.findViewById(R.id.etEditCount)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		v.findViewById(R.id.btnSave).performClick();
		ListView lv = (ListView) v.findViewById(R.id.listView);
		waitFor("the saved row", () -> lv.getAdapter().getCount() == 1);

		// 같은 상품을 다시 찍고 삭제: 그 바코드의 줄이 목록과 임시저장에서 빠진다
		scan(v, "8801004");
		waitFor("the item again", () -> text(v, R.id.etStockNow).equals("35"));
		// With the same barcode loaded, delete removes that barcode's line instead of saving a new
		// one.
		v.findViewById(R.id.btnDelete).performClick();
		waitFor("the deletion", () -> "삭제가 완료되었습니다".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals("[N]|0", rows("SELECT COUNT(*) AS N FROM ST_BOJUNG_TEMP"));
	}

	@Test
	public void posCountListFiltersShowsDetailAndEditsAnOpenSlip() throws Exception {
		View v = open("재고실사조회", Fragment_StockCheckList_POS.class).getView();
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-01");
		v.findViewById(R.id.searchBtn).performClick();
		ListView lv = (ListView) v.findViewById(R.id.listView);
		// Only the two seeded slips fall in the widened date range.
		waitFor("the slips", () -> lv.getAdapter().getCount() == 2);
		// 실사일, 전표번호, 실사건수, 매입금액 (판매금액), 보정여부
		assertRow(lv, 0, "2026-12-11", "JG20261211001", "1", "22,800\n(38,000)", "Y");
		// N marks a slip that has not been adjusted, which is the one the edit below can open.
		assertRow(lv, 1, "2026-12-12", "JG20261212001", "1", "27,000\n(49,500)", "N");

		// 미보정만
		((Spinner) v.findViewById(R.id.spIsEdit)).setSelection(2);
		// Spinner index 2 keeps only unadjusted slips and index 0 shows all of them, so the count
		// goes 2, 1, 2.
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the open slip", () -> lv.getAdapter().getCount() == 1);
		((Spinner) v.findViewById(R.id.spIsEdit)).setSelection(0);
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("both slips", () -> lv.getAdapter().getCount() == 2);

		// 보정된 전표는 고칠 수 없다
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		// The first slip is adjusted (Y), so edit refuses at once with a toast and opens nothing.
		v.findViewById(R.id.btnEdit).performClick();
		assertEquals("수정이 불가능한 전표입니다.", ShadowToast.getTextOfLatestToast());

		// 길게 누르면 전표 상세
		waitFor("the shown rows", () -> lv.getChildCount() == 2);
		// getChildAt needs laid-out row views, hence the wait on getChildCount rather than on the
		// adapter count. A long click opens the slip's detail over the list.
		lv.getChildAt(1).findViewById(R.id.llcolor).performLongClick();
		Fragment_StockCheckListDetail_POS d = top(Fragment_StockCheckListDetail_POS.class);
		ListView dl = (ListView) d.getView().findViewById(R.id.listView);
		waitFor("the slip's lines", () -> dl.getAdapter().getCount() == 1);
		assertRow(dl, 0, "8804006", "생수 2L 6입", "9", "27,000\n(49,500)", "N");
		// Popping the back stack returns to the list, which the next wait confirms before rows are
		// selected again.
		m.getSupportFragmentManager().popBackStack();

		// 수정: 미보정 전표 -> 재고실사 화면에 그 줄, 수량 8 로 저장하고 등록
		waitFor("the list again", () -> top(Fragment_StockCheckList_POS.class) != null);
		row(lv, 1).findViewById(R.id.llcolor).performClick();
		v.findViewById(R.id.btnEdit).performClick();
		// Edit opens the count screen with the slip's own date and line, so the save and register
		// below write into that slip.
		View e = top(Fragment_StockCheck_POS.class).getView();
		waitFor("the slip in edit mode", () -> text(e, R.id.etBarCode).equals("8804006") && text(e, R.id.etRealCount).equals("9"));
		assertEquals("2026-12-12", text(e, R.id.tvDate1));
		type(e, R.id.etRealCount, "8");
		e.findViewById(R.id.searchBtn).performClick();
		waitFor("the save", () -> "저장이 완료되었습니다".equals(ShadowToast.getTextOfLatestToast()));
		register();
		waitFor("the registration", () -> "선택된 재고실사 임시저장 항목이 최종 등록 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The registered edit rewrites the line of the existing slip number; no new slip is
		// created for it.
		assertEquals("[QTY, DIFF_QTY]|8.00|-2.00", rows("SELECT QTY, DIFF_QTY FROM ST_JAGO_D WHERE JUNNO = 'JG20261212001'"));
	}

	@Test
	public void posAdjustmentIsAppliedToThePosStock() throws Exception {
		View v = open("재고보정", Fragment_StockRemark_POS.class).getView();
		// 초코과자: 입고 50 - 매출 15
		scan(v, "8801004");
		// The POS stock of 35 is 50 received minus 15 sold.
		waitFor("the item", () -> text(v, R.id.etItemName).equals("초코과자") && text(v, R.id.etStockNow).equals("35"));
		type(v, R.id.etEditCount, "-5");
		((EditText) v.findViewById(R.id.etEditCount)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Current stock plus adjustment gives the real stock, 35 + (-5) = 30, updated when the
		// done action fires.
		assertEquals("30", text(v, R.id.etStockReal));
		v.findViewById(R.id.btnSave).performClick();
		waitFor("the save", () -> "저장이 완료되었습니다".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[NOW_QTY, ADJ_QTY, REAL_QTY]|35.00|-5.00|30.00", rows("SELECT NOW_QTY, ADJ_QTY, REAL_QTY FROM ST_BOJUNG_TEMP"));

		// 현재고, 보정수량, 실재고 목록 (새로고침)
		m.findViewById(R.id.btnReset).performClick();
		ListView lv = (ListView) v.findViewById(R.id.listView);
		// btnReset reloads the temporary list from storage, so the saved row shows up.
		waitFor("the temporary list", () -> lv.getAdapter().getCount() == 1);
		// -5 units at a cost of 1,000 and a sale price of 1,800 give -5,000 and -9,000.
		assertRow(lv, 0, "초코과자", "35", "-5", "30", "-5,000\n(-9,000)");

		// 서버가 보정을 받지 않으면 오류를 보인다
		StandIn.sql("ALTER TABLE ST_BOJUNG ADD CONSTRAINT BJ_REFUSED CHECK (ADJ_QTY <> -5)");
		// The check constraint rejects any row with ADJ_QTY -5, so the insert fails and the app
		// shows its error toast; the temporary row stays, so the later register can send it again.
		register();
		waitFor("the error", () -> "선택된 재고보정 임시저장 항목 최종 등록 중 오류가 발생했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		StandIn.sql("ALTER TABLE ST_BOJUNG DROP CONSTRAINT BJ_REFUSED");
		// settle lets the failed attempt's pending work finish before the retry.
		settle();
		register();
		waitFor("the application", () -> "선택된 재고보정 임시저장 항목이 최종 등록 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[ADJ_QTY]|-5.00", rows("SELECT ADJ_QTY FROM ST_BOJUNG WHERE BARCODE = '8801004'"));
		// Lets the registration finish before the rescan reads the new POS stock.
		settle();
		scan(v, "8801004");
		// The applied adjustment of -5 makes the POS stock 30.
		waitFor("the new POS stock", () -> text(v, R.id.etItemName).equals("초코과자") && text(v, R.id.etStockNow).equals("30"));
	}

	@Test
	public void posAdjustmentHistoryFilteredAndARowDeleted() throws Exception {
		View v = open("재고보정이력", Fragment_StockRemarkList_POS.class).getView();
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-01");
		v.findViewById(R.id.searchBtn).performClick();
		ListView lv = (ListView) v.findViewById(R.id.listView);
		// Three history rows fall in the widened range, ordered by date.
		waitFor("the history", () -> lv.getAdapter().getCount() == 3);
		// 보정일, 상품명, 보정수량, 매입금액 (판매금액), 구분
		assertRow(lv, 0, "2026-12-11", "보리차 500ml", "0", "0\n(0)", "실사");
		// -3 units at 600 cost and 1,000 sale give -1,800 and -3,000.
		assertRow(lv, 1, "2026-12-12", "보리차 500ml", "-3", "-1,800\n(-3,000)", "보정");
		assertRow(lv, 2, "2026-12-12", "생수 2L 6입", "-1", "-3,000\n(-5,500)", "실사");

		// 보정만
		((Spinner) v.findViewById(R.id.spEditGubun)).setSelection(1);
		// Index 1 keeps adjustments only, leaving one row.
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the adjustments", () -> lv.getAdapter().getCount() == 1);
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		v.findViewById(R.id.llDelete).performClick();
		dialog("선택된 항목을 삭제하시겠습니까?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the deleted row", () -> "삭제가 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == 0);
		// The adjusted row was the only one in ST_BOJUNG.
		assertEquals("[N]|0", rows("SELECT COUNT(*) AS N FROM ST_BOJUNG"));

		// 보정된 (확정된) 실사 전표의 줄은 지우지 않는다
		((Spinner) v.findViewById(R.id.spEditGubun)).setSelection(2);
		// Index 2 keeps the count lines only, two rows.
		v.findViewById(R.id.searchBtn).performClick();
		waitFor("the counts", () -> lv.getAdapter().getCount() == 2);
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		v.findViewById(R.id.llDelete).performClick();
		dialog("선택된 항목을 삭제하시겠습니까?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The refusal comes as an alert dialog, not a toast, and the list and ST_JAGO_D keep both
		// lines.
		waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "보정된 재고실사 전표는 삭제할 수 없습니다."
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("[N]|2", rows("SELECT COUNT(*) AS N FROM ST_JAGO_D"));
	}

	/** logs in once, then opens the menu entry as the drawer does; returns the screen once it shows */
	private Fragment open(String title, Class<? extends Fragment> cls) {
		// Lazy login, so every test reuses one activity after its first open call.
		if (m == null) {
			m = login();
		}
		openMenu(m, title);
		return top(cls);
	}

	/** the shown fragment of cls (menu screen or one a screen put over itself) */
	private <T extends Fragment> T top(Class<T> cls) {
		// A one-element array carries the match out of the lambda, since captured locals must be
		// effectively final.
		Object[] found = new Object[1];
		waitFor(cls.getSimpleName(), () -> {
			// Cleared on each poll so a fragment that has since lost its view is not returned. The
			// loop keeps the last match in the manager's list.
			found[0] = null;
			for (Fragment f : m.getSupportFragmentManager().getFragments()) {
				if (cls.isInstance(f) && f.isAdded() && f.getView() != null) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return cls.cast(found[0]);
	}

	/** a stock value the MOIS count screen keeps from its background lookups (book stock, BOM stock) */
	private int field(View v, String name) {
		try {
			// Reads the declared field of the class itself and takes its value from the static fsm
			// instance, so that instance must be the one now shown.
			java.lang.reflect.Field f = Fragment_StockCheck_MOIS.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getInt(Fragment_StockCheck_MOIS.fsm);
		} catch (ReflectiveOperationException e) {
			// A missing or unreadable field fails the test rather than returning a value.
			throw new AssertionError(e);
		}
	}

	/** types a barcode and presses the keyboard's done key */
	private static void scan(View v, String barcode) {
		EditText et = (EditText) v.findViewById(R.id.etBarCode);
		et.setText(barcode);
		// The done action starts the screen's lookup, the same as the keyboard's done key would.
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** "+" -> the temp-saved list (all checked) -> 등록 -> 확인 */
	private void register() {
		// Clearing earlier dialogs keeps the wait below from matching a selection dialog left over
		// from an earlier step.
		ShadowDialog.reset();
		m.findViewById(R.id.btnAdd).performClick();
		// "(선택)" is the part of the selection dialog's text that both the count and adjustment
		// screens show.
		AlertDialog d = dialog("(선택)");
		ListView items = d.getListView();
		waitFor("the temp-saved rows", () -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
		// Each row's view is built once through the adapter before the positive button is pressed.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			items.getAdapter().getView(i, null, items);
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only the second confirmation sends the selected rows for final registration.
		dialog("최종등록 하시겠습니까?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** waits for the latest alert dialog whose title or message contains text */
	private static AlertDialog dialog(String text) {
		waitFor("the dialog " + text, () -> {
			AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a missing title or message into "null" instead of throwing.
			return a != null && a.isShowing() && (String.valueOf(shadowOf(a).getTitle()).contains(text)
					|| String.valueOf(shadowOf(a).getMessage()).contains(text));
		});
		// Returns the latest alert dialog again after the wait.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** a table of the stand-in as "[columns]|v1|v2..." */
	private static String rows(String sql) throws Exception {
		// Only the first result table is used.
		List<Table> t = StandIn.sql(sql);
		StringBuilder sb = new StringBuilder(t.get(0).columns.toString());
		for (List<String> r : t.get(0).rows) {
			for (String s : r) {
				// Values are appended row after row with no separator between rows, so one row of
				// COUNT gives "[N]|0" and two columns give "[A, B]|x|y".
				sb.append('|').append(s);
			}
		}
		return sb.toString();
	}

}
