/*
 * Drives the receipt, issue, customer-price and collection screens end to end. Each test logs in,
 * opens a screen from the menu, types into real views and presses real buttons. It then checks
 * what the screen shows and what the server tables hold, read through StandIn.sql. The field m
 * holds the activity from the latest login, and detail looks up fragments through it, so a test
 * must open a screen before it calls detail. waitFor conditions poll until asynchronous server
 * answers arrive, and rows and cell reduce a query result to a count or a single value.
 */
package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.fragment.FragmentDetail;
import co.syrolor.moisapp.fragment.FragmentPutStorageEOther2;
import co.syrolor.moisapp.fragment.FragmentPutStorageEOther3;
import co.syrolor.moisapp.fragment.FragmentPutStorageEOther3_Detail;
import co.syrolor.moisapp.fragment.FragmentPutStorageS;
import co.syrolor.moisapp.fragment.Fragment_MoneyReg;
import co.syrolor.moisapp.fragment.Fragment_OutputDirect_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputReceipDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputReceipPrint_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputReceip_MOIS;
import co.syrolor.moisapp.fragment.Fragment_ProductPriceMng;
import co.syrolor.moisapp.fragment.Fragment_SearchTradeStore_MOIS;

import java.io.File;
import java.time.Duration;
import java.sql.SQLException;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.Table;

/**
 * 입고/출고/수금: 메뉴에서 실제 화면을 열어 등록하고, 화면과 대역 서버의 표
 * (stubs/server/sql/seed_inout.sql, seed_mois_status.sql) 를 맞춰 본다.
 */
public class InOutTest extends AppTestBase {
	/**
	 * Activity from the most recent login, set by openAt; detail and the btnAdd clicks read it, so
	 * it is only meaningful after open, openAt, openIssueFor or deliveryRequestLines has run.
	 */
	private MainActivity m;

	@Test
	public void goodsReceiptOtherTempSaveDuplicateCheckAndRegister() throws Exception {
		// The storage spinner is filled asynchronously, so the test waits for both seeded storages
		// before scanning and the scan reaches a fully prepared form.
		View v = open("입고등록(기타)", FragmentPutStorageEOther2.class).getView();
		waitFor("the storages", () -> ((Spinner) v.findViewById(R.id.spInputStorage)).getAdapter().getCount() == 2);
		scan(v, "8801003");
		// The scan fills product and supplier from the barcode; 5 units giving 4,000 means a unit
		// price of 800 on this screen.
		waitFor("the item", () -> text(v, R.id.etProductName).equals("컵라면"));
		assertEquals("우리유통", text(v, R.id.etTradeStore));
		type(v, R.id.etInputSuEa, "5");
		waitFor("the total", () -> text(v, R.id.tvTotalMoney).equals("4,000"));
		// saveBtn writes only to the temporary table MM_QTI_TEMP, not to the receipt tables; one
		// temp row for the barcode proves the temp save.
		click(v, R.id.saveBtn);
		waitFor("the temp save", () -> rows("SELECT QTY FROM MM_QTI_TEMP WHERE BARCODE = '8801003'") == 1);
		// 같은 상품을 다시 찍으면 임시저장된 수량을 채운다 (중복체크)
		waitFor("the cleared form", () -> text(v, R.id.etProductName).isEmpty());
		scan(v, "8801003");
		waitFor("the temp-saved quantity", () -> text(v, R.id.etInputSuEa).equals("5"));
		// + -> 임시저장 목록 -> 등록
		m.findViewById(R.id.btnAdd).performClick();
		waitFor("the temp list", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "저장된  상품이 있습니다.(선택)".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// The positive button of the temp-list dialog registers the temp-saved lines; the new row
		// is matched by supplier C00002 and an IM-prefixed number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the receipt", () -> rows("SELECT QTY FROM MI_DETAIL WHERE BARCODE = '8801003' AND CUST_CODE = 'C00002' AND MI_NUMB LIKE 'IM%'") == 1);
		assertEquals("5.00", cell("SELECT QTY FROM MI_DETAIL WHERE MI_NUMB LIKE 'IM%'"));
		// The temp table must be empty after registration, otherwise the same lines could be
		// registered again.
		assertEquals("0", cell("SELECT COUNT(*) FROM MM_QTI_TEMP"));
	}

	@Test
	public void receiptInquiryTotalsDetailAndSlipDeleteFromEdit() throws Exception {
		View v = open("입고조회", FragmentPutStorageS.class).getView();
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-01");
		pickDate((TextView) v.findViewById(R.id.tvDate2), "2026-12-10");
		click(v, R.id.btnSearch);
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		// Five seeded receipts fall in the range; the first row shows 100 units for 150,000, a
		// unit price of 1,500, and the footer sums all five rows to 340,000.
		waitFor("the receipts", () -> lv.getAdapter().getCount() == 5);
		assertEquals("340,000", text(v, R.id.tvTotalInputMoney));
		assertRow(lv, 0, "2026-12-01", "사과주스 1L", "100", "150,000");
		// A short click opens the row's detail in flPutSearch; a long click instead opens the
		// receipt entry screen in edit mode in fl_main.
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		waitFor("the row's detail", () -> detail(R.id.flPutSearch) instanceof FragmentDetail);

		// Popping the detail back off returns to the list, so row 2 is attached again for the long
		// click.
		m.getSupportFragmentManager().popBackStackImmediate();
		row(lv, 2).findViewById(R.id.llcolor).performLongClick();
		waitFor("the receipt screen in edit mode", () -> detail(R.id.fl_main) instanceof FragmentPutStorageEOther2
				&& detail(R.id.fl_main).getView() != null);
		View e = detail(R.id.fl_main).getView();
		waitFor("the slip's item", () -> text(e, R.id.etProductName).equals("컵라면"));
		// lldeleteBtn is visible only in edit mode; confirming it removes the slip, checked as
		// zero MI_DETAIL rows left for its number.
		assertEquals(View.VISIBLE, e.findViewById(R.id.lldeleteBtn).getVisibility());
		click(e, R.id.lldeleteBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the slip to go", () -> rows("SELECT SEQ FROM MI_DETAIL WHERE MI_NUMB = 'MI20261201002'") == 0);
	}

	@Test
	public void goodsIssueOtherWithCustomerPriceTempLinesAndCollection() throws Exception {
		// openIssueFor selects the single customer matching the name, so tvLastBill shows that
		// customer's receivable.
		View v = openIssueFor("행복");
		// 매출 38,000 + 출고 45,000 - 수금 28,000
		waitFor("the receivable", () -> text(v, R.id.tvLastBill).equals("55,000"));

		// 상품 -> 재고와 거래처 단가
		type(v, R.id.etBarCode, "8801001");
		((EditText) v.findViewById(R.id.etBarCode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The done key on the barcode field starts the lookup; 2,300 is the price stored for this
		// customer, shown together with the stock count.
		waitFor("the stock and the customer price", () -> text(v, R.id.etOutputDanga).equals("2,300")
				&& text(v, R.id.tvStorageCount).length() > 0);
		type(v, R.id.etOutputSuEa, "3");
		// saveBtn only adds a temporary line to the list below; 3 × 2,300 gives the 6,900 on that
		// line.
		click(v, R.id.saveBtn);
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		waitFor("the temp line", () -> lv.getAdapter().getCount() == 1);
		assertRow(lv, 0, "사과주스 1L", "행복식당", "3", "6,900");

		// 최종 출고와 수금 2,000
		((android.widget.CheckBox) v.findViewById(R.id.cbSB)).setChecked(true);
		// With cbSB checked, the final registration also records a collection of the entered 2,000
		// in SB_COLLECT.
		type(v, R.id.etSBAMT, "2000");
		m.findViewById(R.id.btnAdd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The new issue is matched by customer C00004, an OM prefix and a number exactly 15
		// characters long.
		waitFor("the issue", () -> rows("SELECT OM_NUMB FROM OM_MAST WHERE CUST_CODE = 'C00004' AND OM_NUMB LIKE 'OM%' AND LENGTH(OM_NUMB) = 15") == 1);
		assertEquals("6900.00", cell("SELECT D.TOTAL_AMT FROM OM_DETAIL D JOIN OM_MAST M ON M.OM_NUMB = D.OM_NUMB WHERE LENGTH(M.OM_NUMB) = 15"));
		assertEquals("2000.00", cell("SELECT SB_AMT FROM SB_COLLECT WHERE CUST_CODE = 'C00004' AND LENGTH(SB_NUMB) = 15"));
		// 저장 뒤 화면이 다시 읽는 미수금: 55,000 + 출고 6,900 - 수금 2,000
		waitFor("the receivable after the issue", () -> text(v, R.id.tvLastBill).equals("59,900"));
	}

	@Test
	public void customerPricesListAndSave() throws Exception {
		View v = openIssueFor("행복");
		type(v, R.id.etBarCode, "8801001");
		((EditText) v.findViewById(R.id.etBarCode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor("the customer price", () -> text(v, R.id.etOutputDanga).equals("2,300"));

		// btnPrice opens the price management screen in flOrderEgist, above the issue screen, for
		// the current item and customer.
		click(v, R.id.btnPrice);
		waitFor("the price screen", () -> detail(R.id.flOrderEgist) instanceof Fragment_ProductPriceMng
				&& detail(R.id.flOrderEgist).getView() != null);
		View p = detail(R.id.flOrderEgist).getView();
		waitFor("the customer's price", () -> text(p, R.id.etSpecialPrice).equals("2,300"));
		// etPriceBuy is the purchase price 1,500, shown beside the customer price 2,300.
		assertEquals("1,500", text(p, R.id.etPriceBuy));
		type(p, R.id.etSpecialPrice, "2200");
		click(p, R.id.btnSave);
		// Only the C00004 row in ITEMS_UM changes to 2200.00; the C00001 row keeps 2500.00, so the
		// save is limited to one customer.
		waitFor("the saved price", () -> "2200.00".equals(cell("SELECT SALE_PRICE FROM ITEMS_UM WHERE BARCODE = '8801001' AND CUST_CODE = 'C00004'")));
		assertEquals("2500.00", cell("SELECT SALE_PRICE FROM ITEMS_UM WHERE BARCODE = '8801001' AND CUST_CODE = 'C00001'"));
	}

	@Test
	public void goodsIssueFromDeliveryRequestAndStatement() throws Exception {
		// Opens the first of the two delivery requests and waits until both of its lines are
		// listed.
		ListView lines = deliveryRequestLines(1, "RQ20261210001", 2);
		// 수량 칸의 창에서 EA 를 고치면 보이는 줄이 새 출고량을 보인다
		enterQuantity(lines, 0, "4");
		settle();
		// The quantity cell shows the entered 4 on its first line and the figure 10 in parentheses
		// on the second.
		assertEquals("4\n(10)", text(lines.getChildAt(0), R.id.tvTrot3));
		m.findViewById(R.id.btnAdd).performClick();
		// "등록" 은 두 번째 단추
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// fsm is a static reference to the statement screen; the test needs it to be set and the
		// completion toast shown before it checks the tables.
		waitFor("the statement", () -> Fragment_OutputReceipPrint_MOIS.fsm != null
				&& "거래명세서 생성이 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", cell("SELECT COUNT(*) FROM OM_DETAIL WHERE REQ_NUMB = 'RQ20261210001'"));
		assertEquals("S10001", cell("SELECT M.CUST_CODE FROM OM_MAST M JOIN OM_DETAIL D ON D.OM_NUMB = M.OM_NUMB WHERE D.REQ_NUMB = 'RQ20261210001' AND D.SEQ = 1"));
		assertEquals("1", cell("SELECT COUNT(*) FROM MM_QTO_PRINT P JOIN OM_DETAIL D ON D.OM_NUMB = P.MM_NUMB WHERE D.REQ_NUMB = 'RQ20261210001' AND D.SEQ = 1"));

		// CODE_128 바코드가 든 명세서 한 장
		View p = Fragment_OutputReceipPrint_MOIS.fsm.getView();
		// Waiting for the page counter 1/1 makes sure the statement is laid out before it is saved
		// as an image.
		waitFor("the statement's page", () -> "1/1".equals(text(p, R.id.pagenumberTv)));
		settle();
		click(p, R.id.saveLl);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the saved page", () -> "저장완료".equals(ShadowToast.getTextOfLatestToast()));
		// The page is written under DCIM/BICT as exactly one non-empty file whose name ends in
		// _1.jpg for page 1.
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BICT").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName(), saved[0].getName().endsWith("_1.jpg") && saved[0].length() > 0);
		// The first content-resolver insert adds the file to the media store as image/jpeg at its
		// absolute path.
		ContentValues gallery = shadowOf(m.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals("image/jpeg|" + saved[0].getAbsolutePath(), gallery.getAsString(MediaStore.Images.Media.MIME_TYPE) + "|" + gallery.getAsString(MediaStore.MediaColumns.DATA));
		Intent view = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertTrue(String.valueOf(view.getData()), view.getData() != null);
	}

	@Test
	public void restOfADeliveryRequestIsRegisteredOnTheSameScreen() throws Exception {
		ListView lines = deliveryRequestLines(1, "RQ20261210001", 2);
		// 둘째 줄을 눌러 체크를 풀고 첫 줄만 등록한 뒤 명세서에서 돌아온다
		lines.getChildAt(1).performClick();
		m.findViewById(R.id.btnAdd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the statement", () -> "거래명세서 생성이 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The test goes on using the lines ListView it got earlier, so it relies on the back press
		// bringing back the same lines fragment in view_frame.
		m.onBackPressed();
		waitFor("the lines again", () -> detail(R.id.view_frame) instanceof Fragment_OutputReceipDetail_MOIS);
		settle();
		// 등록한 첫 줄의 체크를 풀고 나머지 줄을 같은 화면에서 등록
		lines.getChildAt(0).performClick();
		m.findViewById(R.id.btnAdd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Success is exactly one OM_DETAIL row for REQ_SEQ 2: the remaining line is registered
		// once, from the same screen.
		waitFor("the second line", () -> rows("SELECT SEQ FROM OM_DETAIL WHERE REQ_NUMB = 'RQ20261210001' AND REQ_SEQ = 2") == 1);
	}

	@Test
	public void deliveryRequestLineRefusedByTheServerIsNotShownAsDone() throws Exception {
		deliveryRequestLines(1, "RQ20261210001", 2);
		// 서버가 둘째 줄의 출고를 받지 않는다
		StandIn.sql("ALTER TABLE OM_DETAIL ADD CONSTRAINT OM_REFUSED CHECK (REQ_SEQ <> 2)");
		m.findViewById(R.id.btnAdd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the error", () -> "저장 중 오류가 발생했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		// No MM_QTO_PRINT row means no statement was produced for the failed save.
		assertEquals("0", cell("SELECT COUNT(*) FROM MM_QTO_PRINT"));
	}

	@Test
	public void deliveryRequestOnAClosedDayIsRefused() throws Exception {
		// Request 0 falls on a day that is closed for its receiving store; registration is refused
		// with a toast and writes no OM_DETAIL rows.
		deliveryRequestLines(0, "RQ20261205001", 1);
		m.findViewById(R.id.btnAdd).performClick();
		// "등록" 은 두 번째 단추
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the refusal", () -> "입고처가 마감된 날짜로 출고 할 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", cell("SELECT COUNT(*) FROM OM_DETAIL WHERE REQ_NUMB = 'RQ20261205001'"));
	}

	@Test
	public void goodsReceiptFromPurchaseRequest() throws Exception {
		View v = open("입고등록", FragmentPutStorageEOther3.class).getView();
		// searchRequests sets the date range and clears the store filter; exactly one purchase
		// request falls in that range.
		ListView lv = searchRequests(v, R.id.listView);
		waitFor("the request", () -> lv.getAdapter().getCount() == 1);
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		waitFor("the request's lines", () -> detail(R.id.view_frame) instanceof FragmentPutStorageEOther3_Detail
				&& ((ListView) detail(R.id.view_frame).getView().findViewById(R.id.listview1)).getAdapter().getCount() == 2);
		// 수량 칸의 창에서 EA 를 고치면 보이는 줄이 새 입고량을 보인다
		ListView lines = (ListView) detail(R.id.view_frame).getView().findViewById(R.id.listview1);
		// Sets the EA quantity of the second visible line to 10 through its popup.
		enterQuantity(lines, 1, "10");
		settle();
		assertEquals("10\n(12)", text(lines.getChildAt(1), R.id.tvTrot3));
		m.findViewById(R.id.btnAdd).performClick();
		// "등록" 은 두 번째 단추
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Both lines become MI_DETAIL rows; the 8801003 row holds quantity 30.00 and the 8801004
		// row is stored under SL01.
		waitFor("the receipt", () -> rows("SELECT SEQ FROM MI_DETAIL WHERE REQ_NUMB = 'RQ20261211001'") == 2);
		assertEquals("30.00", cell("SELECT QTY FROM MI_DETAIL WHERE REQ_NUMB = 'RQ20261211001' AND BARCODE = '8801003'"));
		assertEquals("SL01", cell("SELECT SL_CODE FROM MI_DETAIL WHERE REQ_NUMB = 'RQ20261211001' AND BARCODE = '8801004'"));
	}

	@Test
	public void customerPaymentWithReceivableAndHistory() throws Exception {
		View v = open("수금등록", Fragment_MoneyReg.class).getView();
		Spinner kind = (Spinner) v.findViewById(R.id.spSugmGubun_mreg);
		// Four collection kinds must load first; typing part of the name then fills the customer
		// spinner with two entries, and the match is at position 1.
		waitFor("the collection kinds", () -> kind.getAdapter().getCount() == 4);
		type(v, R.id.etAutoComplete, "행복");
		Spinner cust = (Spinner) v.findViewById(R.id.spAutoComplete);
		waitFor("the customer", () -> cust.getAdapter().getCount() == 2);
		// 목록이 붙은 뒤 1초 동안은 선택을 받지 않는다
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		cust.setSelection(1);
		// The listener is called directly, so the fragment's selection handling for position 1
		// runs at once.
		cust.getOnItemSelectedListener().onItemSelected(cust, null, 1, 1);
		waitFor("the receivable", () -> text(v, R.id.tvMisugm_mreg).equals("55,000"));
		// Kind position 1 is the one stored as 카드 in SB_KIND.
		kind.setSelection(1);
		type(v, R.id.etSugmPrice_mreg, "4000");
		click(v, R.id.btnSave_mreg);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the saved payment", () -> "수금이 등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("카드", cell("SELECT SB_KIND FROM SB_COLLECT WHERE CUST_CODE = 'C00004' AND SB_AMT = 4000"));
		assertEquals("1", cell("SELECT COUNT(*) FROM SB_APP_HIS WHERE CUST_CODE = 'C00004'"));
		// The saved payment leaves one SB_APP_HIS row, and the debt procedure then returns 55,000
		// − 4,000 = 51,000.
		assertEquals("51000", cell("EXEC MOB_SB_SELECT_DEBT 'G01001','S10001','C00004'"));
	}

	/** logs in as store1 and opens the menu entry as the drawer does */
	private Fragment open(String title, Class<?> cls) {
		// Uses the seed store and user from AppTestBase; deliveryRequestLines calls openAt with a
		// different store.
		return openAt(SEED_STORE, SEED_ID, title, cls);
	}

	/**
	 * Each call logs in again and replaces m, so fragments from an earlier screen are not
	 * reachable through detail afterwards.
	 */
	private Fragment openAt(String store, String id, String title, Class<?> cls) {
		m = login(SEED_GID, store, id, SEED_PW);
		openMenu(m, title);
		// The fragment can be attached before its view exists, so the wait checks the view as well
		// as the fragment's type.
		waitFor(title, () -> cls.isInstance(detail(R.id.fl_main)) && detail(R.id.fl_main).getView() != null);
		return detail(R.id.fl_main);
	}

	/** 출고등록(기타): 먼저 뜨는 거래처 검색에서 name 으로 찾은 한 곳을 고른다; 그 출고 화면을 준다 */
	private View openIssueFor(String name) {
		// The issue screen first opens a customer search in flOrderEgist, while the issue screen
		// itself stays in fl_main.
		open("출고등록(기타)", Fragment_OutputDirect_MOIS.class);
		waitFor("the customer search", () -> detail(R.id.flOrderEgist) instanceof Fragment_SearchTradeStore_MOIS
				&& detail(R.id.flOrderEgist).getView() != null);
		View s = detail(R.id.flOrderEgist).getView();
		type(s, R.id.etProduct, name);
		click(s, R.id.searchBtn);
		ListView sl = (ListView) s.findViewById(R.id.lvProduct);
		// The name has to match exactly one customer; with any other count the wait never
		// succeeds.
		waitFor("the customers", () -> sl.getAdapter().getCount() == 1);
		row(sl, 0).findViewById(R.id.llcolor).performClick();
		// After the pick, the caller works on the fl_main view, the issue screen for that
		// customer.
		return detail(R.id.fl_main).getView();
	}

	/** 출고등록 (본점 관리자): 두 출고의뢰 중 pos 번째 (number) 를 열고, count 줄이 다 보이면 그 목록을 준다 */
	private ListView deliveryRequestLines(int pos, String number, int count) {
		// Logs in to store G01001 as admin instead of the seed store; two requests must be listed.
		View v = openAt("G01001", "admin", "출고등록", Fragment_OutputReceip_MOIS.class).getView();
		ListView lv = searchRequests(v, R.id.listView);
		waitFor("the requests", () -> lv.getAdapter().getCount() == 2);
		// assertRow checks that the row at pos shows the expected request number before the test
		// opens it.
		assertRow(lv, pos, number);
		row(lv, pos).findViewById(R.id.llcolor).performClick();
		// Waits for the lines fragment and for exactly count lines, so the caller gets a fully
		// filled list.
		waitFor("the request's lines", () -> detail(R.id.view_frame) instanceof Fragment_OutputReceipDetail_MOIS
				&& ((ListView) detail(R.id.view_frame).getView().findViewById(R.id.listview1)).getAdapter().getCount() == count);
		return (ListView) detail(R.id.view_frame).getView().findViewById(R.id.listview1);
	}

	/** 의뢰일자 2026-12-01 .. 2026-12-14 로 의뢰를 찾는다 */
	private ListView searchRequests(View v, int list) {
		// The screen fills the store field itself; waiting for that before clearing keeps the late
		// fill from overwriting the cleared value.
		waitFor("the stores", () -> ((EditText) v.findViewById(R.id.etTradeStore)).getText().length() > 0);
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-01");
		pickDate((TextView) v.findViewById(R.id.tvDate2), "2026-12-14");
		((EditText) v.findViewById(R.id.etTradeStore)).setText("");
		click(v, R.id.searchBtn);
		return (ListView) v.findViewById(list);
	}

	/** 보이는 줄 pos 의 수량 칸을 눌러 뜬 창 (EA 단위 상품이라 EA 칸만 있다) 에 ea 를 넣고 확인을 누른다 */
	private static void enterQuantity(ListView lv, int pos, String ea) {
		// Clicking the quantity cell of the visible row opens the quantity dialog, which becomes
		// the latest dialog.
		lv.getChildAt(pos).findViewById(R.id.tvTrot3).performClick();
		// Relies on the dialog's layout by position: in the first child of the content view, child
		// 1 is the EA field and child 2 is the button row, whose child 1 confirms.
		ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) box.getChildAt(1)).setText(ea);
		((ViewGroup) box.getChildAt(2)).getChildAt(1).performClick();
	}

	private static void scan(View v, String barcode) {
		EditText et = (EditText) v.findViewById(R.id.etBarCode);
		et.setText(barcode);
		// The scan is completed with IME_ACTION_NEXT, while the issue tests press the done key on
		// their barcode field.
		et.onEditorAction(EditorInfo.IME_ACTION_NEXT);
	}

	private Fragment detail(int container) {
		// Looks up the fragment currently in the given container of m's fragment manager.
		return m.getSupportFragmentManager().findFragmentById(container);
	}

	private static int rows(String sql) {
		try {
			List<Table> t = StandIn.sql(sql);
			// Counts the rows of the first result table; a query that returns no table counts as
			// 0.
			return t.isEmpty() ? 0 : t.get(0).rows.size();
		} catch (SQLException e) {
			// A SQL failure becomes an AssertionError, so the test fails with its cause and
			// callers, including waitFor conditions, need no throws clause.
			throw new AssertionError(e);
		}
	}

	private static String cell(String sql) {
		try {
			List<Table> t = StandIn.sql(sql);
			// Returns null when there is no table or no row; values come back as the server's
			// strings, such as 5.00 for a decimal column.
			return t.isEmpty() || t.get(0).rows.isEmpty() ? null : t.get(0).rows.get(0).get(0);
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}
}
