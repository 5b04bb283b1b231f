/*
 * Opens each status screen from the drawer as the seeded store user, picks a date range, searches,
 * and compares the shown rows and totals with the seeded data. The screens load on app threads, so
 * each assertion comes after a waitFor whose condition already includes the list count and usually
 * a total. Detail and edit screens open in other containers (flSimple, flSimple1, flPutSearch),
 * and the tests find them through detail, which reads the activity that open stored in m. Amounts
 * are compared as formatted text with thousands separators.
 */
package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.bluetooth.KTSyncData;
import co.syrolor.moisapp.fragment.Fragment_MoneyStateDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_MoneyState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputDirect_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputStateDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleStateDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_StorageState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SearchItem_MOIS;
import co.syrolor.moisapp.fragment.Fragment_Storage_MOIS;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * MOIS 현황조회: 출고현황, 매출현황, 수금현황, 재고현황, 재고수불현황을 메뉴에서 열어 실제 화면으로
 * 조회하고, 보이는 값을 시드 (stubs/server/sql/seed_mois_status.sql, 2026-12) 와 맞춰 본다.
 */
public class MoisStatusTest extends AppTestBase {
	/**
	 * Set by open. detail reads it, so each test calls open first.
	 */
	private MainActivity m;

	@Test
	public void goodsIssueStatusWithKindSlipLinesAndEdit() {
		Fragment f = open("출고현황", Fragment_OutputState_MOIS.class);
		View v = f.getView();
		pickDates(v, R.id.tvDate1, R.id.tvDate2);
		click(v, R.id.searchBtn);
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		// Waits on the count and the total together, so neither later assertion reads a
		// half-filled screen.
		waitFor("the goods-issue list", () -> lv.getAdapter().getCount() == 2 && text(v, R.id.tvTotal).equals("51,500"));
		// Net and tax add up to the total: 46,818 + 4,682 = 51,500.
		assertEquals("46,818", text(v, R.id.tvOutputMoney));
		assertEquals("4,682", text(v, R.id.tvTax));
		// The two slips, 45,000 + 6,500, make up the 51,500 total.
		assertRow(lv, 0, "행복식당", "2026-12-03", "출고완료", "45,000");
		assertRow(lv, 1, "대한식품", "2026-12-04", "출고대기", "6,500");

		// 자료구분 WINPOS
		((Spinner) v.findViewById(R.id.spDataCat)).setSelection(2);
		// The search runs again with the data-type filter set and must leave only the second slip.
		click(v, R.id.searchBtn);
		waitFor("the WINPOS slips", () -> lv.getAdapter().getCount() == 1 && text(v, R.id.tvTotal).equals("6,500"));
		assertRow(lv, 0, "대한식품", "2026-12-04", "출고대기", "6,500");

		// 전표 한 장의 상세
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		waitFor("the slip's lines", () -> detail(R.id.flSimple) instanceof Fragment_OutputStateDetail_MOIS
				&& ((ListView) detail(R.id.flSimple).getView().findViewById(R.id.listview1)).getAdapter().getCount() == 1);
		View d = detail(R.id.flSimple).getView();
		assertEquals("OM20261204001", text(d, R.id.tvOutputNo));
		assertEquals("대한식품", text(d, R.id.tvTradeStore));
		ListView dl = (ListView) d.findViewById(R.id.listview1);
		// Columns are barcode, item, quantity and amount.
		assertRow(dl, 0, "8801003", "컵라면", "5", "6,500");

		// 길게 누르면 출고등록(기타) 수정 화면으로
		row(dl, 0).findViewById(R.id.llcolor).performLongClick();
		waitFor("the goods-issue screen in edit mode", () -> detail(R.id.flSimple1) instanceof Fragment_OutputDirect_MOIS);
		Fragment_OutputDirect_MOIS edit = (Fragment_OutputDirect_MOIS) detail(R.id.flSimple1);
		// The edit screen carries the slip number, barcode and partner code of the pressed line.
		assertEquals("OM20261204001", edit.outputCode);
		assertEquals("8801003", edit.barcode);
		assertEquals("C00001", edit.gureCherCode);
	}

	@Test
	public void salesStatusOfOnePartnerAndSlipLines() {
		Fragment f = open("매출현황", Fragment_SaleState_MOIS.class);
		View v = f.getView();
		pickDates(v, R.id.tvDate1, R.id.tvDate2);
		((EditText) v.findViewById(R.id.etAutoComplete)).setText("행복식당");
		// With a partner name typed in, the search runs without the search-everything prompt that
		// an empty partner brings up.
		click(v, R.id.searchBtn);
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		waitFor("the partner's sales", () -> lv.getAdapter().getCount() == 2 && text(v, R.id.tvTotal).equals("38,000"));
		// 34,546 + 3,454 = 38,000.
		assertEquals("34,546", text(v, R.id.tvOutputMoney));
		assertEquals("3,454", text(v, R.id.tvTax));
		// 매출일자, 매출처, 전미수금, 합계금액
		assertRow(lv, 0, "2026-12-03", "행복식당", "0", "28,000");
		// The two rows, 28,000 + 10,000, make up the 38,000 total.
		assertRow(lv, 1, "2026-12-07", "행복식당", "53,000", "10,000");

		row(lv, 0).findViewById(R.id.llcolor).performClick();
		waitFor("the slip's lines", () -> detail(R.id.flSimple) instanceof Fragment_SaleStateDetail_MOIS
				&& ((ListView) detail(R.id.flSimple).getView().findViewById(R.id.listview1)).getAdapter().getCount() == 2);
		View d = detail(R.id.flSimple).getView();
		assertEquals("SA20261203001", text(d, R.id.tvOutputNo));
		ListView dl = (ListView) d.findViewById(R.id.listview1);
		// The amount column shows the net value with the gross value in brackets on a second line.
		// 10,000 / 1.1 rounds to 9,091, and 18,000 / 1.1 rounds to 16,364; the two grosses add up
		// to the 28,000 in the list row.
		assertRow(dl, 0, "8801001", "사과주스 1L", "4", "9,091\n(10,000)");
		assertRow(dl, 1, "8801004", "초코과자", "10", "16,364\n(18,000)");
	}

	@Test
	public void salesStatusOfAllPartnersAndAnEmptyRange() {
		Fragment f = open("매출현황", Fragment_SaleState_MOIS.class);
		View v = f.getView();
		pickDates(v, R.id.tvDate1, R.id.tvDate2);
		click(v, R.id.searchBtn);
		// With no partner typed, the screen asks before searching everything; this accepts.
		confirmSearchAll();
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		// The three rows, 28,000 + 9,000 + 10,000, give 47,000.
		waitFor("all sales", () -> lv.getAdapter().getCount() == 3 && text(v, R.id.tvTotal).equals("47,000"));
		assertRow(lv, 1, "2026-12-06", "우리유통", "0", "9,000");

		// A range with no seeded sales. The screen must show the no-data toast, empty the list and
		// reset the total to 0.
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-11-01");
		pickDate((TextView) v.findViewById(R.id.tvDate2), "2026-11-30");
		click(v, R.id.searchBtn);
		confirmSearchAll();
		waitFor("the no-data toast", () -> m.getString(R.string.str98).equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the list to stay empty", () -> lv.getAdapter().getCount() == 0);
		assertEquals("0", text(v, R.id.tvTotal));
	}

	@Test
	public void receivablesWithDoneFilterAndPartnerDetail() {
		Fragment f = open("수금현황", Fragment_MoneyState_MOIS.class);
		View v = f.getView();
		pickDates(v, R.id.tvDate1, R.id.tvDate2);
		click(v, R.id.searchBtn);
		confirmSearchAll();
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		// 매출합계에는 출고완료된 출고 (행복식당 45,000) 가 든다
		waitFor("the receivables", () -> lv.getAdapter().getCount() == 2 && text(v, R.id.tvSum1).equals("92,000"));
		// With no completion filter, both partners are listed.
		assertEquals("37,000", text(v, R.id.tvSum2));
		assertEquals("55,000", text(v, R.id.tvSum3));
		// 거래처, 전일미수금, 현금, 상품권
		assertRow(lv, 0, "우리유통", "0", "0", "0");
		assertRow(lv, 1, "행복식당", "0", "20,000", "3,000");

		// 미완료만, 2026-12-06 부터
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-06");
		((Spinner) v.findViewById(R.id.spSimple2)).setSelection(2);
		// The search repeats with a later start date and the not-done filter from the spinner.
		click(v, R.id.searchBtn);
		confirmSearchAll();
		waitFor("the open receivables", () -> lv.getAdapter().getCount() == 1 && text(v, R.id.tvSum1).equals("10,000"));
		assertEquals("8,000", text(v, R.id.tvSum2));
		assertEquals("55,000", text(v, R.id.tvSum3));
		// The remaining partner now starts from a previous receivable of 53,000 instead of 0.
		assertRow(lv, 0, "행복식당", "53,000", "0", "3,000");

		row(lv, 0).findViewById(R.id.llcolor).performClick();
		waitFor("the partner's collections", () -> detail(R.id.flSimple) instanceof Fragment_MoneyStateDetail_MOIS
				&& ((ListView) detail(R.id.flSimple).getView().findViewById(R.id.listview1)).getAdapter().getCount() == 2);
		View d = detail(R.id.flSimple).getView();
		ListView dl = (ListView) d.findViewById(R.id.listview1);
		// 수금일자, 수금구분, 전표번호, 수금액
		assertRow(dl, 0, "2026-12-08", "카드", "SB20261208001", "5,000");
		assertRow(dl, 1, "2026-12-08", "상품권", "SB20261208002", "3,000");
		// Waited for separately, because this total can appear after the lines do.
		waitFor("the previous receivable", () -> text(d, R.id.tvSum7_add).equals("53,000"));
		assertEquals("5,000", text(d, R.id.tvSum2));
		assertEquals("3,000", text(d, R.id.tvSum4));
		// The detail screen shows the same range that was chosen on the list screen.
		assertEquals("2026-12-06 ~ 2026-12-10", text(d, R.id.tvDate));

		// 뒤로 갔다가 다시 열어도 두 줄
		m.onBackPressed();
		settle(300);
		// The list view lv still belongs to the status screen that back returns to.
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		// Requires a view other than d, so the earlier detail screen cannot satisfy the wait. The
		// count assertion then checks that reopening does not add lines to the list.
		waitFor("the partner's collections again", () -> detail(R.id.flSimple) instanceof Fragment_MoneyStateDetail_MOIS
				&& detail(R.id.flSimple).getView() != d && text(detail(R.id.flSimple).getView(), R.id.tvSum7_add).equals("53,000"));
		assertEquals(2, ((ListView) detail(R.id.flSimple).getView().findViewById(R.id.listview1)).getAdapter().getCount());
	}

	@Test
	public void stockStatusByStorageBarcodeScanPartnerAndLedger() {
		Fragment f = open("재고현황", Fragment_Storage_MOIS.class);
		View v = f.getView();
		Spinner sl = (Spinner) v.findViewById(R.id.spPutChanggo);
		// The storage list loads from the server; all three entries must be present before a
		// selection can be made.
		waitFor("the storages", () -> sl.getAdapter().getCount() == 3);
		pickDates(v, R.id.tvDate1PutS, R.id.tvDate2PutS);
		ListView lv = (ListView) v.findViewById(R.id.lvPutStoreageS);

		// 전체 창고
		click(v, R.id.searchBtn);
		// One item can appear once per storage, as rows 3 and 4 show with different stock.
		waitFor("the stock of every storage", () -> lv.getAdapter().getCount() == 5);
		// 바코드, 상품명, 규격, 현재고, 재고금액
		assertRow(lv, 0, "8801001", "사과주스 1L", "1L", "86", "129,000");
		assertRow(lv, 3, "8801004", "초코과자", "60g", "20", "20,000");
		assertRow(lv, 4, "8801004", "초코과자", "60g", "15", "15,000");

		// 창고 하나
		sl.setSelection(2);
		click(v, R.id.searchBtn);
		waitFor("the stock of 1호점 매장", () -> lv.getAdapter().getCount() == 1);
		assertRow(lv, 0, "8801004", "초코과자", "60g", "15", "15,000");

		// 바코드
		sl.setSelection(0);
		((EditText) v.findViewById(R.id.etBarCodePutS)).setText("8801004");
		click(v, R.id.searchBtn);
		waitFor("the stock of one barcode", () -> lv.getAdapter().getCount() == 2);
		assertRow(lv, 1, "8801004", "초코과자", "60g", "15", "15,000");

		// 스캐너
		assertNotNull(KTSyncData.mKScan);
		// Feeds the scanner one byte at a time, ending with a carriage return. The screen must
		// then fill the barcode field and search on its own, without the button.
		for (byte b : "8801003\r".getBytes(StandardCharsets.US_ASCII)) {
			KTSyncData.mKScan.HandleInputData(b);
		}
		waitFor("the scanned barcode's stock", () -> lv.getAdapter().getCount() == 1 && "8801003".equals(rowText(lv, 0, R.id.tvTrot1)));
		assertEquals("8801003", text(v, R.id.etBarCodePutS));
		assertRow(lv, 0, "8801003", "컵라면", "100g", "45", "36,000");

		// 상품검색 화면 (ConnSql 274) 에서 고른 상품
		((EditText) v.findViewById(R.id.etBarCodePutS)).setText("초코과자");
		click(v, R.id.btnSearchPutS);
		waitFor("the item search", () -> detail(R.id.flPutSearch) instanceof Fragment_SearchItem_MOIS
				&& "초코과자".equals(text(detail(R.id.flPutSearch).getView(), R.id.etProduct)));
		View s = detail(R.id.flPutSearch).getView();
		click(s, R.id.searchBtn);
		ListView sl2 = (ListView) s.findViewById(R.id.lvProduct);
		waitFor("the found item", () -> sl2.getAdapter().getCount() == 1);
		row(sl2, 0).findViewById(R.id.llcolor).performClick();
		// Choosing the found item writes its barcode back into the stock screen.
		waitFor("the chosen item's barcode", () -> "8801004".equals(text(v, R.id.etBarCodePutS)));

		// 주거래처
		((EditText) v.findViewById(R.id.etBarCodePutS)).setText("");
		((EditText) v.findViewById(R.id.etAutoComplete)).setText("대한식품");
		click(v, R.id.searchBtn);
		waitFor("the partner's items", () -> lv.getAdapter().getCount() == 2 && "8801002".equals(rowText(lv, 1, R.id.tvTrot1)));
		assertRow(lv, 0, "8801001", "사과주스 1L", "1L", "86", "129,000");

		// 행 -> 재고수불현황 그 상품, 그 창고
		row(lv, 1).findViewById(R.id.llcolor).performClick();
		waitFor("the item's ledger", () -> detail(R.id.flPutSearch) instanceof Fragment_StorageState_MOIS
				&& ((ListView) detail(R.id.flPutSearch).getView().findViewById(R.id.lvPutStoreageS)).getAdapter().getCount() == 3);
		View d = detail(R.id.flPutSearch).getView();
		// The ledger opens prefilled with the pressed row's barcode and partner.
		assertEquals("8801002", text(d, R.id.etBarCodePutS));
		assertEquals("대한식품", text(d, R.id.etAutoComplete));
		ListView dl = (ListView) d.findViewById(R.id.lvPutStoreageS);
		// 수불일자, 자료구분, 합계수량, 합계금액
		assertLedger(dl, 0, "2026-12-01", "입고", "200", "100,000");
		assertLedger(dl, 1, "2026-12-03", "출고", "20", "20,000");
		assertLedger(dl, 2, "2026-12-07", "매출", "10", "10,000");
	}

	@Test
	public void largeStockResultArrivesInChunks() throws Exception {
		// 1호점 매장에 상품 449 개를 더 입고해 둔다 (시드의 초코과자와 함께 450 행: 200 행씩 나뉘어 온다)
		StandIn.sql("INSERT INTO ITEMS (GROUP_ID, BARCODE, ITEM_NAME, SPEC, BUY_PRICE, SALE_PRICE, CUST_CODE) "
				+ "SELECT 'G01001', CONCAT('99', LPAD(CAST(X AS VARCHAR), 5, '0')), CONCAT('대량상품 ', X), 'EA', 100, 200, 'C00002' "
				+ "FROM SYSTEM_RANGE(1, 449)");
		// Stocks item X with quantity X and amount X·100 in the store's storage. X = 449 gives 449
		// units and 44,900.
		StandIn.sql("INSERT INTO MI_DETAIL (GROUP_ID, MI_NUMB, SEQ, STORE_ID, MI_DATE, SL_CODE, CUST_CODE, BARCODE, QTY, AMT) "
				+ "SELECT 'G01001', 'MI20261209001', X, 'S10001', '2026-12-09', 'SL02', 'C00002', "
				+ "CONCAT('99', LPAD(CAST(X AS VARCHAR), 5, '0')), X, X * 100 FROM SYSTEM_RANGE(1, 449)");
		Fragment f = open("재고현황", Fragment_Storage_MOIS.class);
		View v = f.getView();
		Spinner sl = (Spinner) v.findViewById(R.id.spPutChanggo);
		waitFor("the storages", () -> sl.getAdapter().getCount() == 3);
		pickDates(v, R.id.tvDate1PutS, R.id.tvDate2PutS);
		// Index 2 selects the storage that holds the seeded item and the inserted items.
		sl.setSelection(2);
		click(v, R.id.searchBtn);
		ListView lv = (ListView) v.findViewById(R.id.lvPutStoreageS);
		// 1 seeded row plus 449 inserted rows. With 200 rows per chunk, they arrive as 200, 200
		// and 50.
		waitFor("all 450 rows", () -> lv.getAdapter().getCount() == 450);
		// The seeded item comes first, followed by the inserted items in barcode order.
		assertRow(lv, 0, "8801004", "초코과자", "60g", "15", "15,000");
		assertRow(lv, 1, "9900001", "대량상품 1", "EA", "1", "100");
		assertRow(lv, 449, "9900449", "대량상품 449", "EA", "449", "44,900");
	}

	@Test
	public void stockLedgerFromTheMenu() {
		Fragment f = open("재고수불현황", Fragment_StorageState_MOIS.class);
		View v = f.getView();
		Spinner sl = (Spinner) v.findViewById(R.id.spPutChanggo);
		waitFor("the storages", () -> sl.getAdapter().getCount() == 3);
		pickDates(v, R.id.tvDate1PutS, R.id.tvDate2PutS);
		((EditText) v.findViewById(R.id.etBarCodePutS)).setText("8801004");
		click(v, R.id.searchBtn);
		ListView lv = (ListView) v.findViewById(R.id.lvPutStoreageS);
		waitFor("the item's ledger", () -> lv.getAdapter().getCount() == 3);
		// The ledger rows for one barcode, with quantities 50 in, then 10 and 5 sold.
		assertLedger(lv, 0, "2026-12-02", "입고", "50", "50,000");
		assertLedger(lv, 1, "2026-12-03", "매출", "10", "18,000");
		assertLedger(lv, 2, "2026-12-06", "매출", "5", "9,000");
	}

	@Test
	public void stockLedgerListsAStockCount() {
		Fragment f = open("재고수불현황", Fragment_StorageState_MOIS.class);
		View v = f.getView();
		Spinner sl = (Spinner) v.findViewById(R.id.spPutChanggo);
		waitFor("the storages", () -> sl.getAdapter().getCount() == 3);
		pickDate((TextView) v.findViewById(R.id.tvDate1PutS), "2026-12-01");
		pickDate((TextView) v.findViewById(R.id.tvDate2PutS), "2026-12-11");
		// 보리차: 입고 40, M재고실사 ST20261211001 40 -> 38 (seed_stock.sql); 재고현황과 같은 38
		((EditText) v.findViewById(R.id.etBarCodePutS)).setText("8804001");
		click(v, R.id.searchBtn);
		ListView lv = (ListView) v.findViewById(R.id.lvPutStoreageS);
		waitFor("the item's ledger", () -> lv.getAdapter().getCount() == 2);
		assertLedger(lv, 0, "2026-12-11", "입고", "40", "24,000");
		// The stock count shows as the difference from stock, −2, at the same unit cost as the
		// receipt (24,000 / 40 = 600, so −2 × 600 = −1,200).
		assertLedger(lv, 1, "2026-12-11", "실사", "-2", "-1,200");
	}

	/** logs in and opens the menu entry as the drawer does; returns the screen once it shows */
	private Fragment open(String title, Class<?> cls) {
		// Each test logs in afresh, because the base class clears the app state before every test.
		m = login();
		openMenu(m, title);
		// Waits for both the fragment class and its view, because the fragment is attached before
		// its view exists.
		waitFor(title, () -> cls.isInstance(detail(R.id.fl_main)) && detail(R.id.fl_main).getView() != null);
		return detail(R.id.fl_main);
	}

	private Fragment detail(int container) {
		// The fragment currently in that container of m, or null if the container is empty.
		return m.getSupportFragmentManager().findFragmentById(container);
	}

	/** 2026-12-01 .. 2026-12-10 through the two date views */
	private static void pickDates(View v, int from, int to) {
		pickDate((TextView) v.findViewById(from), "2026-12-01");
		pickDate((TextView) v.findViewById(to), "2026-12-10");
	}

	/** "…전체 검색 하시겠습니까?" → 확인 */
	private static void confirmSearchAll() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the message first, so an unexpected dialog fails the test instead of being
		// accepted.
		assertTrue(shadowOf(a).getMessage().toString().contains("전체 검색"));
		a.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}


	private static void assertLedger(ListView lv, int pos, String... texts) {
		// Like assertRow, but for the ledger's row_tv columns. Only as many columns as texts given
		// are checked.
		int[] ids = { R.id.row_tv1, R.id.row_tv2, R.id.row_tv3, R.id.row_tv4 };
		View r = row(lv, pos);
		for (int i = 0; i < texts.length; i++) {
			assertEquals("row " + pos + " column " + (i + 1), texts[i], text(r, ids[i]));
		}
	}
}
