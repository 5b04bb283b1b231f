/*
 * Runs the ordering screens end to end and checks what they show against the server tables, read
 * through StandIn.sql via one and count. Each test opens a menu entry with open, which also stores
 * the activity in field m for later fragment lookups and for the activity-level + and reset
 * buttons. Temporary saves go to MOB_PO_TEMP, and registering moves them into PO_MAST and
 * PO_DETAIL. Most tests therefore assert that the temp table empties only when registration
 * succeeds. Server refusals are provoked mid-test by changing rows or adding a check constraint,
 * then undone, to show that the screen reports the error and keeps the temp rows.
 */
package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.fragment.FragmentDetail;
import co.syrolor.moisapp.fragment.FragmentOrderSearch;
import co.syrolor.moisapp.fragment.Fragment_OrderReceipDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OrderReceip_MOIS;
import co.syrolor.moisapp.fragment.FragmentOrderSearch_WINPOS;
import co.syrolor.moisapp.fragment.Fragment_OrderDirect_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OrderSimple_MOIS;
import co.syrolor.moisapp.fragment.Fragment_Order_MOIS2;
import co.syrolor.moisapp.fragment.Fragment_Order_WiNPOS_TO_MOIS;
import co.syrolor.moisapp.util.AllSaveUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.Table;

/**
 * 발주관리: 발주등록(본점/직거래/외식), 발주조회, W발주등록/조회, 수주등록을 메뉴에서 열어 실제 화면으로
 * 임시저장, 등록, 조회, 취소하고, 보이는 값과 대역 서버의 표 (stubs/server/sql/seed_orders.sql) 를 맞춰 본다.
 */
public class OrderTest extends AppTestBase {
	/**
	 * Set by open; detail and every click(m, ...) read it, so a test must call open first.
	 */
	private MainActivity m;

	@Test
	public void headOfficeOrderTempSaveCheckRegisterAndPush() throws Exception {
		// Opening from the menu also logs in with the default account.
		View v = open("발주등록(본점)", Fragment_Order_MOIS2.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		// 여신과 본점 미수 (시드의 본점발주 합계)
		waitFor("credit and receivable", () -> lv.getAdapter().getCount() >= 4
				&& text(v, R.id.tvYeusin).equals("3,000,000") && text(v, R.id.tvMisu).equals("55,000"));

		// 사과주스: 1호점 창고 재고 86, 본점 창고 재고 430
		pick(v, "8801001");
		// The stock figures arrive after the item lookup, so they are awaited instead of read at
		// once.
		waitFor("the stocks", () -> text(v, R.id.tvStockQ).equals("86") && text(v, R.id.tvStockHQ).equals("430"));
		assertEquals("2,500", text(v, R.id.etBaljuDanga));
		type(v, R.id.etBaljuSuEa, "3");
		// 2,500 unit price × 3 = 7,500.
		assertEquals("7,500", text(v, R.id.tvSumMoney));
		settle();		// 상품을 고른 뒤의 요청들 (같은 MainActivity.jsonList) 이 끝난 다음에 저장
		click(v, R.id.saveBtn);
		waitFor("the temp save", () -> "발주등록(본점) 임시저장이 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The server stores the quantity with two decimals, hence "3.00".
		assertEquals("3.00", one("SELECT QTY FROM MOB_PO_TEMP WHERE STORE_ID = 'S10001' AND ITM_BARCODE = '8801001'"));

		// 같은 상품을 다시 고르면 이미 임시저장된 상품이라고 알린다 (저장 뒤의 목록/미수 갱신이 끝난 다음)
		settle();
		pick(v, "8801001");
		waitFor("the already-saved alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "이미 임시저장된 상품입니다. 수량 3".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Dismissing the alert keeps it from being taken as the latest dialog later on.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// + : 임시저장 목록과 총발주금액, 등록 -> 발주 한 장 (JDBC), 본점에 푸시
		click(m, R.id.btnAdd);
		// The list dialog's title carries the total of the temp rows, 7,500.
		AlertDialog d = dialogTitled("총발주금액 : 7,500원");
		row(d.getListView(), 0).findViewById(R.id.layout).performClick();		// 등록은 체크한 상품만
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the registered order", () -> "선택된 발주등록(본점) 저장 상품이 최종 등록 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The seed already holds order PO20261202001, so excluding it finds the new order.
		String po = one("SELECT PO_NUMB FROM PO_MAST WHERE STORE_ID = 'S10001' AND MEM_NO = 'G01001' AND PO_NUMB <> 'PO20261202001'");
		// One line: 3 units, 3 × 2,500 = 7,500.00.
		assertEquals("8801001 3.00 7500.00", one("SELECT CONCAT(BARCODE, ' ', QTY, ' ', TOTAL) FROM PO_DETAIL WHERE PO_NUMB = ?", po));
		assertEquals("0", one("SELECT COUNT(*) FROM MOB_PO_TEMP"));
		// The push is logged after the response, so it is awaited.
		waitFor("the push to the head office", () -> count("SELECT COUNT(*) FROM PUSH_LOG WHERE STORE_ID = 'G01001' AND TITLE = '발주확인'") == 1);
	}

	@Test
	public void headOfficeOrderWaitsForThePayment() throws Exception {
		MainActivity main = login();
		// A stored order id under MOIDSTR makes registration go through the payment check first.
		new AllSaveUtil(main).setString("MOIDSTR", "M0001");
		View v = open(main, "발주등록(본점)", Fragment_Order_MOIS2.class).getView();
		waitFor("the receivable", () -> text(v, R.id.tvMisu).equals("55,000"));
		settle();
		pick(v, "8801002");
		waitFor("the stocks", () -> text(v, R.id.tvStockQ).equals("170"));
		type(v, R.id.etBaljuSuEa, "10");
		click(v, R.id.saveBtn);
		// The temp row is awaited before any further action.
		waitFor("the temp save", () -> count("SELECT COUNT(*) FROM MOB_PO_TEMP") == 1);
		settle();

		// 선결제 주문번호가 있으면 결제 확인부터: 미결제면 등록하지 않는다
		click(m, R.id.btnAdd);
		dialogTitled("선결제 확인").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the unpaid alert", () -> "결제가 되지 않았습니다.".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Nothing moved: the temp row remains and PO_MAST still holds only its two seed orders.
		assertEquals(1, count("SELECT COUNT(*) FROM MOB_PO_TEMP"));
		assertEquals(2, count("SELECT COUNT(*) FROM PO_MAST"));

		// 결제되면 임시저장 줄이 모두 등록된다
		StandIn.setPaid("M0001");
		click(m, R.id.btnAdd);
		dialogTitled("선결제 확인").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Two seed orders plus the new one.
		waitFor("the registered order", () -> count("SELECT COUNT(*) FROM PO_MAST") == 3);
		assertEquals(0, count("SELECT COUNT(*) FROM MOB_PO_TEMP"));
		// The stored id is cleared after a successful registration.
		assertEquals("", new AllSaveUtil(main).getString("MOIDSTR"));
		settle();
		// Reset reloads the screen, which refetches the receivable.
		click(m, R.id.btnReset);
		// The receivable rises by this order's 10,000, from 55,000 to 65,000.
		waitFor("the receivable after the order", () -> text(v, R.id.tvMisu).equals("65,000"));
	}

	@Test
	public void orderInquiryWithFiltersDetailAndCancel() throws Exception {
		View v = open("발주조회", FragmentOrderSearch.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.lvOrder1);
		// The partner list loads first; searching before it is ready could race with it.
		waitFor("the partners", () -> ((android.widget.AutoCompleteTextView) v.findViewById(R.id.spn_tradestore)).getAdapter() != null);
		settle();
		pickDate((TextView) v.findViewById(R.id.tvDate111), "2026-12-01");
		pickDate((TextView) v.findViewById(R.id.tvDate222), "2026-12-10");
		click(v, R.id.searchBtn);
		// Three lines in the range: two in PO20261202001 and one in the supplier's order.
		waitFor("all order lines", () -> lv.getAdapter().getCount() == 3);
		// 규격, 발주일자, 상품명, 발주수량 (발주금액)
		assertRow(lv, 0, "1L", "2026-12-02", "사과주스 1L", "20\n(27,273)");
		// The water row shows a second quantity and amount pair that the apple juice row lacks.
		assertRow(lv, 1, "2L", "2026-12-02", "생수 2L", "50\n(22,727)", "50\n(25,000)");

		// 발주처 대한식품 (직거래)
		((EditText) v.findViewById(R.id.spn_tradestore)).setText("대한식품");
		click(v, R.id.searchBtn);
		waitFor("the supplier's order", () -> lv.getAdapter().getCount() == 1);
		assertRow(lv, 0, "100g", "2026-12-04", "컵라면");
		// The adapter's row is given a parent before the long press on its llcolor.
		android.widget.FrameLayout holder = new android.widget.FrameLayout(m);
		holder.addView(row(lv, 0));
		holder.findViewById(R.id.llcolor).performLongClick();
		// The line's detail appears in flOrderSearch rather than fl_main.
		waitFor("the line's detail", () -> detail(R.id.flOrderSearch) instanceof FragmentDetail);

		// 출고 전인 사과주스 줄을 취소한다
		m.onBackPressed();
		((EditText) v.findViewById(R.id.spn_tradestore)).setText("");
		type(v, R.id.etBarCode123, "8801001");
		click(v, R.id.searchBtn);
		waitFor("the apple juice line", () -> lv.getAdapter().getCount() == 1);
		// 조회한 뒤 출고된 줄은 서버가 삭제를 거절한다: 완료라 하지 않고 서버의 오류를 보인다
		StandIn.sql("UPDATE PO_DETAIL SET OUT_QTY = QTY WHERE PO_NUMB = 'PO20261202001' AND SEQ = 1");
		click(v, R.id.deleteBtn);
		// The latest alert is the delete confirmation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server's own message reaches the user in an ERROR dialog.
		assertTrue(String.valueOf(shadowOf(dialogTitled("ERROR")).getMessage()).contains("이미 출고된 상품입니다."));
		assertFalse(ShadowToast.showedToast("발주삭제가 완료되었습니다."));
		// Undoing the shipment lets the same delete succeed.
		StandIn.sql("UPDATE PO_DETAIL SET OUT_QTY = NULL WHERE PO_NUMB = 'PO20261202001' AND SEQ = 1");
		click(v, R.id.deleteBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the cancel the screen searches again and finds nothing, which shows as a toast.
		waitFor("the cancelled line", () -> "검색결과가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, count("SELECT COUNT(*) FROM PO_DETAIL WHERE PO_NUMB = 'PO20261202001' AND SEQ = 1"));

		// 이미 출고된 생수 줄은 취소하지 않는다
		type(v, R.id.etBarCode123, "8801002");
		click(v, R.id.searchBtn);
		waitFor("the water line", () -> lv.getAdapter().getCount() == 1);
		click(v, R.id.deleteBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The water line is already shipped in the seed, so the refusal names the item and the row
		// stays.
		waitFor("the refusal", () -> ShadowToast.showedToast("이미 출고된 상품입니다.(생수 2L)"));
		assertEquals(1, count("SELECT COUNT(*) FROM PO_DETAIL WHERE PO_NUMB = 'PO20261202001' AND SEQ = 2"));
	}

	@Test
	public void salesOrderFromABranchOrder() throws Exception {
		// Logs in with the group id as the member too, which opens the order receipt side.
		View v = open(login(SEED_GID, SEED_GID, "admin", SEED_PW), "수주등록", Fragment_OrderReceip_MOIS.class).getView();
		pickDate((TextView) v.findViewById(R.id.tvDate1), "2026-12-01");
		pickDate((TextView) v.findViewById(R.id.tvDate2), "2026-12-10");
		click(v, R.id.searchBtn);
		ListView lv = (ListView) v.findViewById(R.id.listView);
		// 발주번호, 상점, 발주일자, 거래처, 합계금액 (본점발주만)
		waitFor("the branch orders", () -> lv.getAdapter().getCount() == 1);
		assertRow(lv, 0, "PO20261202001", "한빛마트 1호점", "2026-12-02", "한빛마트 본점", "55,000");

		// A tap on the row's llcolor opens the order's lines in view_frame.
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		waitFor("the order's lines", () -> detail(R.id.view_frame) instanceof Fragment_OrderReceipDetail_MOIS
				&& ((ListView) detail(R.id.view_frame).getView().findViewById(R.id.listview1)).getAdapter().getCount() == 2);
		View d = detail(R.id.view_frame).getView();
		assertEquals("PO20261202001", text(d, R.id.tvOrderNumber));
		assertEquals("사과주스 1L", text(row((ListView) d.findViewById(R.id.listview1), 0), R.id.tvTrot1));

		// 두 줄 모두 수주 (+ -> 등록)
		click(m, R.id.btnAdd);
		// In this dialog the negative button is the one that registers the sales order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the saved sales order", () -> ShadowToast.showedToast("수주등록이 완료되었습니다."));
		// PROC_YN = 'Y' picks the processed sales order for customer store S10001.
		String so = one("SELECT SO_NUMB FROM SO_MAST WHERE CUST_STORE = 'S10001' AND PROC_YN = 'Y'");
		assertEquals("2", one("SELECT COUNT(*) FROM SO_DETAIL WHERE SO_NUMB = ?", so));
		// LISTAGG ordered by SEQ gives the received quantities 20 and 50 in line order, matching
		// the ordered quantities shown in the inquiry.
		assertEquals("20.00 50.00", one("SELECT LISTAGG(CAST(SO_QTY AS VARCHAR), ' ') WITHIN GROUP (ORDER BY SEQ) FROM PO_DETAIL WHERE PO_NUMB = 'PO20261202001'"));
		// 다 받은 발주는 가맹점이 취소할 수 없다 (지사상태)
		assertEquals("수주", one("SELECT JISA_STATE FROM PO_DETAIL WHERE PO_NUMB = 'PO20261202001' AND SEQ = 1"));
	}

	@Test
	public void winposOrderAndItsInquiry() throws Exception {
		// A different group's account, which has two items of its own on this screen.
		MainActivity main = login("G00101", "G00101", "win1", SEED_PW);
		View v = open(main, "W발주등록", Fragment_Order_WiNPOS_TO_MOIS.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		// Zero receivable and a credit of 500,000 for this group.
		waitFor("the WINPOS items and the receivable", () -> lv.getAdapter().getCount() == 2
				&& text(v, R.id.tvMisu).equals("0") && text(v, R.id.tvYeusin).equals("500,000"));
		// pick types the text into the product name field, so a name works as well as a barcode.
		pick(v, "보리차");
		waitFor("the stocks", () -> text(v, R.id.tvStockQ).equals("0") && text(v, R.id.tvStockHQ).equals("0"));
		type(v, R.id.etBaljuSuEa, "4");
		click(v, R.id.saveBtn);
		waitFor("the temp save", () -> count("SELECT COUNT(*) FROM MOB_PO_TEMP WHERE GROUP_ID = 'G00101'") == 1);
		settle();

		click(m, R.id.btnAdd);
		// The dialog title reads as the head-office order list even on this screen.
		dialogTitled("저장된 발주등록(본점) 상품이 있습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the registered order", () -> ShadowToast.showedToast("선택된 발주등록(본점) 저장 상품이 최종 등록 되었습니다."));
		// 4 units × 1,200 = 4,800.00.
		assertEquals("8809101 4.00 4800.00", one("SELECT CONCAT(BARCODE, ' ', QTY, ' ', TOTAL) FROM PO_DETAIL WHERE GROUP_ID = 'G00101'"));

		// W발주조회: 오늘 낸 발주
		View s = open(main, "W발주조회", FragmentOrderSearch_WINPOS.class).getView();
		ListView sl = (ListView) s.findViewById(R.id.lvOrder1);
		waitFor("the partners", () -> ((android.widget.AutoCompleteTextView) s.findViewById(R.id.spn_tradestore)).getAdapter() != null);
		settle();
		click(s, R.id.searchBtn);
		waitFor("the WINPOS order line", () -> sl.getAdapter().getCount() == 1);
		assertEquals("윈포스 보리차", text(row(sl, 0), R.id.tvTrot3));
		// 조회한 뒤 출고된 줄은 서버가 삭제를 거절한다: 완료라 하지 않고 서버의 오류를 보인다
		StandIn.sql("UPDATE PO_DETAIL SET OUT_QTY = QTY WHERE GROUP_ID = 'G00101'");
		click(s, R.id.deleteBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(String.valueOf(shadowOf(dialogTitled("ERROR")).getMessage()).contains("이미 출고된 상품입니다."));
		// settle lets any late toast appear before the check that no completion toast was shown.
		settle();
		assertFalse(ShadowToast.showedToast("발주삭제가 완료되었습니다."));
		assertEquals(1, count("SELECT COUNT(*) FROM PO_DETAIL WHERE GROUP_ID = 'G00101'"));
		StandIn.sql("UPDATE PO_DETAIL SET OUT_QTY = NULL WHERE GROUP_ID = 'G00101'");
		click(s, R.id.deleteBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the deletion", () -> ShadowToast.showedToast("발주삭제가 완료되었습니다."));
		assertEquals(0, count("SELECT COUNT(*) FROM PO_DETAIL WHERE GROUP_ID = 'G00101'"));
	}

	@Test
	public void foodServiceOrderFromTheCheckedRows() throws Exception {
		View v = open("발주등록(외식)", Fragment_OrderSimple_MOIS.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		waitFor("the head office's items", () -> lv.getAdapter().getCount() >= 4);
		// 사과주스 줄에 2 (박스) 를 넣으면 그 줄이 체크되고 재고를 읽어 임시저장된다
		row(lv, 0).findViewById(R.id.llcolor).performClick();
		android.app.Dialog qty = ShadowDialog.getLatestDialog();
		((EditText) find(qty.getWindow().getDecorView(), EditText.class, null)).setText("2");
		// The OK button is found by its label, since the dialog gives it no id.
		find(qty.getWindow().getDecorView(), android.widget.Button.class, m.getString(R.string.str_ok)).performClick();
		waitFor("the row's temp save", () -> count("SELECT COUNT(*) FROM MOB_PO_TEMP WHERE ITM_BARCODE = '8801001' AND QTY = 2") == 1);
		// 2 boxes × 1,500 = 3,000.
		assertEquals("3,000", text(v, R.id.tvTotalMoney));

		// 저장: 체크된 줄을 한꺼번에 임시저장, + -> 등록
		click(v, R.id.btnSave);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the bulk temp save", () -> ShadowToast.showedToast("임시저장이 완료되었습니다."));
		// Saving all checked rows again still leaves one row, not a duplicate.
		assertEquals(1, count("SELECT COUNT(*) FROM MOB_PO_TEMP"));
		settle();
		click(m, R.id.btnAdd);
		// 목록을 닫고 + 를 다시 눌러도 목록이 다시 열린다
		AlertDialog first = dialogTitled("저장된 발주등록(외식) 상품이 있습니다.");
		// The first list is cancelled so that the next + must open a new one.
		first.cancel();
		click(m, R.id.btnAdd);
		// A different dialog instance proves the list reopened.
		waitFor("the list again", () -> ShadowAlertDialog.getLatestAlertDialog() != first);
		// 서버가 발주를 받지 않으면 등록되었다고 하지 않고, 임시저장은 남는다
		StandIn.sql("ALTER TABLE PO_MAST ADD CONSTRAINT PO_REFUSED CHECK (MEMO <> '모바일 발주')");
		dialogTitled("저장된 발주등록(외식) 상품이 있습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The refusal shows as an ERROR dialog.
		dialogTitled("ERROR");
		settle();
		assertFalse(ShadowToast.showedToast("선택된 발주등록(외식) 저장 상품이 최종 등록 되었습니다."));
		assertEquals(1, count("SELECT COUNT(*) FROM MOB_PO_TEMP"));
		// Dropping the constraint lets the same temp row register.
		StandIn.sql("ALTER TABLE PO_MAST DROP CONSTRAINT PO_REFUSED");
		click(m, R.id.btnAdd);
		dialogTitled("저장된 발주등록(외식) 상품이 있습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the registered order", () -> count("SELECT COUNT(*) FROM PO_MAST") == 3);
		// The new order holds the temp row: 2 units under member G01001.
		assertEquals("8801001 2.00 G01001", one("SELECT CONCAT(D.BARCODE, ' ', D.QTY, ' ', M.MEM_NO) FROM PO_DETAIL D JOIN PO_MAST M "
				+ "ON M.PO_NUMB = D.PO_NUMB WHERE M.PO_NUMB NOT IN ('PO20261202001', 'PO20261204001')"));
		assertEquals(0, count("SELECT COUNT(*) FROM MOB_PO_TEMP"));
	}

	@Test
	public void directOrderWithBundleAndLinkedItems() throws Exception {
		// 묶음상품 (사과주스 6 개 묶음) 을 하나 더 둔다
		StandIn.sql("INSERT INTO ITEMS (GROUP_ID, BARCODE, ITEM_NAME, BUY_PRICE, SALE_PRICE, CUST_CODE, BOM_YN) "
				+ "VALUES ('G01001', '8801901', '사과주스 묶음', 9000, 15000, 'C00001', 'Y')");
		StandIn.sql("INSERT INTO ITEMS_BOM (GROUP_ID, BARCODE, CHILD_BARCODE, QTY) VALUES ('G01001', '8801901', '8801001', 6)");
		View v = open("발주등록(직거래)", Fragment_OrderDirect_MOIS.class).getView();
		waitFor("the suppliers", () -> ((android.widget.AutoCompleteTextView) v.findViewById(R.id.spTradeStore)).getAdapter() != null);
		EditText bc = (EditText) v.findViewById(R.id.etBarCode);

		// 묶음상품 -> 구성상품, 링크바코드 -> 대표상품
		bc.setText("8801901");
		// The done key triggers the lookup, and the bundle resolves to its component 8801001.
		bc.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor("the bundle's item", () -> text(v, R.id.etBarCode).equals("8801001") && text(v, R.id.etProductName).equals("사과주스 1L"));
		bc.setText("8809001");
		bc.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The linked barcode resolves to the main item, and the unit price shows unformatted as
		// 1500.0.
		waitFor("the linked item", () -> text(v, R.id.etBarCode).equals("8801001") && text(v, R.id.etBaljuDanga).equals("1500.0"));
		// The supplier is filled in from the item.
		assertEquals("대한식품", text(v, R.id.spTradeStore));

		settle();
		// Focus is placed on the quantity field before typing and moved away afterwards; only then
		// is the total of 5 × 1,500 = 7,500 checked.
		v.findViewById(R.id.etBaljuSu).requestFocus();
		type(v, R.id.etBaljuSu, "5");
		v.findViewById(R.id.etBigo).requestFocus();
		assertEquals("7,500", text(v, R.id.tvSumMoney));
		click(v, R.id.saveBtn);
		// MEM_NO holds the item's supplier code C00001, since direct orders go to the supplier.
		waitFor("the temp save", () -> count("SELECT COUNT(*) FROM MOB_PO_TEMP WHERE MEM_NO = 'C00001' AND QTY = 5") == 1);
		settle();

		// 서버가 발주를 받지 않으면 오류를 보이고 임시저장은 남는다
		StandIn.sql("ALTER TABLE PO_MAST ADD CONSTRAINT PO_REFUSED CHECK (MEMO <> '모바일 발주')");
		click(m, R.id.btnAdd);
		AlertDialog refused = dialogTitled("저장된 발주등록직거래 상품이 있습니다.");
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Here the refusal shows as a toast, not an ERROR dialog.
		waitFor("the error", () -> ShadowToast.showedToast("DB 업데이트 중 오류가 발생했습니다."));
		assertEquals(1, count("SELECT COUNT(*) FROM MOB_PO_TEMP"));
		StandIn.sql("ALTER TABLE PO_MAST DROP CONSTRAINT PO_REFUSED");
		settle();
		click(m, R.id.btnAdd);
		// A new dialog instance shows the list reopened after the failure.
		waitFor("the list again", () -> ShadowAlertDialog.getLatestAlertDialog() != refused);
		dialogTitled("저장된 발주등록직거래 상품이 있습니다.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The seed's direct order plus the new one.
		waitFor("the direct order", () -> count("SELECT COUNT(*) FROM PO_MAST WHERE MEM_NO = 'C00001' AND PO_KIND = 'PO002A03'") == 2);
		assertEquals(0, count("SELECT COUNT(*) FROM MOB_PO_TEMP"));
	}

	/** logs in as store1 and opens the menu entry as the drawer does; returns the screen once it shows */
	private Fragment open(String title, Class<?> cls) {
		return open(login(), title, cls);
	}

	private Fragment open(MainActivity main, String title, Class<?> cls) {
		m = main;
		openMenu(m, title);
		// Waits until the entry's fragment fills fl_main and has a view.
		waitFor(title, () -> cls.isInstance(detail(R.id.fl_main)) && detail(R.id.fl_main).getView() != null);
		return detail(R.id.fl_main);
	}

	private Fragment detail(int container) {
		return m.getSupportFragmentManager().findFragmentById(container);
	}

	/** types a barcode into the item field and presses the keyboard's done key */
	private static void pick(View v, String barcode) {
		// The text goes into the product name field, which also accepts barcodes.
		EditText et = (EditText) v.findViewById(R.id.etProductName);
		et.setText(barcode);
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** waits for an alert dialog whose title contains the text */
	private static AlertDialog dialogTitled(String title) {
		waitFor("the dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).contains(title));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String one(String sql, String... params) throws Exception {
		List<Table> t = StandIn.sql(sql, params);
		// Returns the first cell of the first result; params fill the ? placeholders in order.
		return t.get(0).rows.get(0).get(0);
	}

	private static int count(String sql) {
		try {
			return Integer.parseInt(one(sql));
		} catch (Exception e) {
			// Checked exceptions become AssertionError, so count needs no throws clause and can
			// sit inside wait lambdas.
			throw new AssertionError(e);
		}
	}

	/** the first view of the class (with the text, if given) under root */
	private static View find(View root, Class<?> cls, String label) {
		// When a label is given, cls must be a TextView type, because the match casts to TextView.
		if (cls.isInstance(root) && (label == null || label.equals(((TextView) root).getText().toString()))) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), cls, label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
