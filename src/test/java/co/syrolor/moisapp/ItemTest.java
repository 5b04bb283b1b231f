/*
 * Tests the item, barcode-label, price-tag and POS purchase screens. Each test logs in, opens a
 * screen through the menu with open, fills fields with edit or enter, and answers confirmation
 * dialogs through answer. It then checks what the screen shows and what the server tables hold,
 * read with one. dialog finds an open alert by its message or title, and rows joins all of a
 * list's row texts into one string for contains checks and failure messages.
 */
package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import co.syrolor.moisapp.fragment.FragmentPutStorageEOther2;
import co.syrolor.moisapp.fragment.Fragment_BarcodePrint_POS;
import co.syrolor.moisapp.fragment.Fragment_Device_Select;
import co.syrolor.moisapp.fragment.Fragment_ItemManage_BICPOS;
import co.syrolor.moisapp.fragment.Fragment_ItemManage_MOIS;
import co.syrolor.moisapp.fragment.Fragment_ItemManage_POS;
import co.syrolor.moisapp.fragment.Fragment_PriceTag_POS;
import co.syrolor.moisapp.fragment.Fragment_PutStorageListDetail_POS;
import co.syrolor.moisapp.fragment.Fragment_PutStorageList_POS;
import co.syrolor.moisapp.fragment.Fragment_PutStorage_POS;
import co.syrolor.moisapp.fragment.Fragment_SearchItem_MOIS2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.Table;

/**
 * 상품, 바코드출력, 프라이스택, POS 매입: 메뉴에서 화면을 열고 실제 뷰로 입력해 버튼을 누른 뒤,
 * 화면이 보여 주는 것과 대역 서버의 표 (schema_items.sql, seed_items.sql) 에 남은 것을 본다.
 */
public class ItemTest extends AppTestBase {

	@Test
	public void posItemSaveQueuesALabel() throws Exception {
		// Logs in with the default seed login and returns the activity that the menu and btnAdd
		// clicks use.
		MainActivity m = login();
		Fragment_ItemManage_POS f = open(m, "상품관리", Fragment_ItemManage_POS.class);
		View v = f.getView();
		// Waits for the category spinner, so the barcode lookup is not overtaken by that load.
		waitFor("the categories", () -> ((Spinner) v.findViewById(R.id.spGubun1)).getCount() > 0);
		enter(v, R.id.etBarCode, "8801002");
		waitFor("the item", () -> "생수 2L".equals(text(v, R.id.etItemName)));
		// The seeded sale price 1000 and stock 190 are shown as plain numbers, without thousands
		// separators.
		assertEquals("1000", text(v, R.id.etSaleMoney));
		assertEquals("190", text(v, R.id.etStock));

		edit(v, R.id.etSaleMoney, "1200");
		((CheckBox) v.findViewById(R.id.cbBarcodePrint)).setChecked(true);
		// On this screen the save is started from searchBtn; in its confirmation the negative
		// button is the one that saves.
		v.findViewById(R.id.searchBtn).performClick();
		answer("상품정보를 저장하시겠습니까?", DialogInterface.BUTTON_NEGATIVE);
		waitFor("the saved price", () -> "1200.00".equals(one("SELECT SALE_PRICE FROM ITEMS WHERE BARCODE = '8801002'")));
		// Because cbBarcodePrint was checked, the save also queues one label with quantity 1 in
		// ITEMS_PRINT_TEMP.
		waitFor("the queued label", () -> "1".equals(one("SELECT QTY FROM ITEMS_PRINT_TEMP WHERE BARCODE = '8801002'")));
	}

	@Test
	public void posItemSaveRefusedWhenTheServerVersionIsNewer() throws Exception {
		// Setting the server's version above the app's 2.6.6 makes the save show a version warning
		// instead of saving.
		StandIn.sql("UPDATE APP_VERSION SET APP_VERSION = '2.7.0'");
		MainActivity m = login();
		Fragment_ItemManage_POS f = open(m, "상품관리", Fragment_ItemManage_POS.class);
		View v = f.getView();
		enter(v, R.id.etBarCode, "8801002");
		waitFor("the item", () -> "생수 2L".equals(text(v, R.id.etItemName)));
		edit(v, R.id.etSaleMoney, "1200");
		v.findViewById(R.id.searchBtn).performClick();
		AlertDialog d = dialog("최신버전이 아닙니다.");
		assertEquals("현재버전 : 2.6.6 <-> 최신버전 : 2.7.0", String.valueOf(shadowOf(d).getMessage()));
		// settle(300) gives any pending save time to run, so the unchanged 1000.00 shows that
		// nothing was written.
		settle(300);
		assertEquals("1000.00", one("SELECT SALE_PRICE FROM ITEMS WHERE BARCODE = '8801002'"));
	}

	@Test
	public void barcodeLabelQueueAddListSendDelete() throws Exception {
		MainActivity m = login();
		Fragment_BarcodePrint_POS f = open(m, "바코드출력", Fragment_BarcodePrint_POS.class);
		View v = f.getView();
		enter(v, R.id.etBarCode, "8801001");
		waitFor("the item", () -> "사과주스 1L".equals(text(v, R.id.etItemName)));
		edit(v, R.id.etPrintNumber, "3");
		v.findViewById(R.id.printBtn).performClick();
		ListView lv = (ListView) v.findViewById(R.id.listview1);
		// The adapter can still be null before the first load, so the wait checks for null first.
		waitFor("the queued row", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		// rowTexts joins the texts of one row; the row must hold both the item name and the count
		// 3.
		assertTrue(rowTexts(lv, 0), rowTexts(lv, 0).contains("사과주스 1L") && rowTexts(lv, 0).contains("3"));

		// 행사가로 두 번째 상품, 그리고 한 줄 지우기
		settle();
		enter(v, R.id.etBarCode, "8801002");
		waitFor("the item", () -> "생수 2L".equals(text(v, R.id.etItemName)));
		((CheckBox) v.findViewById(R.id.cbEventPrice)).setChecked(true);
		// With cbEventPrice checked, the second queued row is stored with EVENT_YN Y.
		v.findViewById(R.id.printBtn).performClick();
		waitFor("two queued rows", () -> lv.getAdapter().getCount() == 2);
		assertEquals("Y", one("SELECT EVENT_YN FROM ITEMS_PRINT_TEMP WHERE BARCODE = '8801002'"));
		rowTexts(lv, 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.llcolor).performClick();		// 첫 줄은 선택 해제
		// Delete removes only the selected rows; row 0 was deselected, so only the 8801002 row
		// goes.
		v.findViewById(R.id.deleteBtn).performClick();
		answer("선택된 임시저장 상품을 삭제 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
		waitFor("one row left", () -> "선택된 임시저장 바코드출력 상품이 삭제 완료 되었습니다.".equals(ShadowToast.getTextOfLatestToast())
				&& lv.getAdapter().getCount() == 1);
		assertEquals("0", one("SELECT COUNT(*) FROM ITEMS_PRINT_TEMP WHERE BARCODE = '8801002'"));

		// 최종등록: POS 의 출력대기열로 (앞 작업이 진행표시를 다 닫은 다음)
		settle();
		// btnAdd belongs to the activity, so it is clicked through m rather than the fragment
		// view.
		click(m, R.id.btnAdd);
		answer("리스트의 모든 임시저장 상품을 최종등록 하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
		// 최종등록 뒤 비게 된 목록을 다시 받으며 "임시 저장된 ... 없습니다" 를 곧바로 띄운다
		waitFor("the final save", () -> ShadowToast.showedToast("바코드출력 임시저장 상품이 최종등록 되었습니다."));
		// Final registration moves the remaining temp row, 8801001 with 3 labels, to ITEMS_PRINT
		// and empties the temp table.
		assertEquals("8801001|3", one("SELECT CONCAT(BARCODE, '|', QTY) FROM ITEMS_PRINT"));
		assertEquals("0", one("SELECT COUNT(*) FROM ITEMS_PRINT_TEMP"));
	}

	@Test
	public void posGoodsReceiptShowsInTheList() throws Exception {
		MainActivity m = login();
		Fragment_PutStorage_POS f = open(m, "매입등록", Fragment_PutStorage_POS.class);
		View v = f.getView();
		Spinner trade = (Spinner) v.findViewById(R.id.tvSalesPlaces);
		waitFor("the suppliers", () -> trade.getCount() > 0);
		enter(v, R.id.etBarCode, "8801003");
		// The lookup fills the unit price; the test waits for it and then overwrites quantity and
		// price.
		waitFor("the item", () -> text(v, R.id.etBaljuDanga).length() > 0);
		edit(v, R.id.etBaljuSu, "4");
		edit(v, R.id.etBaljuDanga, "800");
		// The slip date is read from the screen and used later to match the new line and the list
		// row.
		String date = text(v, R.id.tvBalDate);
		click(m, R.id.btnAdd);
		answer("발주를 등록하시겠습니까?", DialogInterface.BUTTON_NEGATIVE);
		waitFor("the receipt line", () -> "1".equals(one("SELECT COUNT(*) FROM IM_IPGO_D WHERE BARCODE = '8801003' AND IPGO_DATE = ?", date)));
		// The slip total is 4 × 800 = 3,200.
		waitFor("the receipt total", () -> text(v, R.id.etOrderNumber).contains("3,200"));

		Fragment_PutStorageList_POS list = open(m, "매입조회", Fragment_PutStorageList_POS.class);
		View lv0 = list.getView();
		lv0.findViewById(R.id.searchBtn).performClick();
		ListView lv = (ListView) lv0.findViewById(R.id.listView);
		waitFor("the receipts", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		String all = rows(lv);
		assertTrue(all, all.contains(date) && all.contains("3,200"));

		// The adapter builds a fresh view for the last row, and clicking its llcolor opens that
		// slip's detail.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.llcolor).performClick();
		Fragment_PutStorageListDetail_POS detail = top(m, Fragment_PutStorageListDetail_POS.class);
		ListView items = (ListView) detail.getView().findViewById(R.id.listView);
		waitFor("the receipt's lines", () -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
		assertTrue(rowTexts(items, 0), rowTexts(items, 0).startsWith("컵라면"));

		// 줄 없는 전표를 열자마자 뒤로, 서버 답은 늦게: 떨어진 화면에 온 빈 답에 앱이 죽지 않는다
		m.onBackPressed();
		settle();
		// Adds a slip header numbered 0099 with no lines on the same date, so opening it gets an
		// empty answer.
		StandIn.sql("INSERT INTO IM_IPGO_M (GROUP_ID, STORE_ID, IPGO_DATE, JUN_NO, CUST_CODE, REMARK) VALUES ('G01001', 'S10001', ?, '0099', 'C00001', '')", date);
		lv0.findViewById(R.id.searchBtn).performClick();
		waitFor("the empty slip", () -> lv.getAdapter().getCount() > 1 && rowTexts(lv, lv.getAdapter().getCount() - 1).contains("0099"));
		// Binds a SQL function SLEEP to Thread.sleep; a background thread calls it for 2000 ms,
		// and the wait for TIMED_WAITING makes sure the sleep has started before the slip is
		// opened.
		StandIn.sql("CREATE ALIAS SLEEP FOR \"java.lang.Thread.sleep\"");
		Thread busy = new Thread(() -> { try { StandIn.sql("CALL SLEEP(2000)"); } catch (SQLException e) { throw new AssertionError(e); } });
		busy.start();
		waitFor("the busy server", () -> busy.getState() == Thread.State.TIMED_WAITING);
		row(lv, lv.getAdapter().getCount() - 1).findViewById(R.id.llcolor).performClick();
		// The back press comes right after the click; the test makes no assertion here and passes
		// when the late empty answer throws nothing during the final settle.
		m.onBackPressed();
		settle();
	}

	@Test
	public void priceTagsAddDeleteChooseDeviceAndPrint() throws Exception {
		MainActivity m = login();
		Fragment_PriceTag_POS f = open(m, "프라이스택", Fragment_PriceTag_POS.class);
		View v = f.getView();
		ListView lv = (ListView) v.findViewById(R.id.lvTempList);
		// Two seeded tags of type store1 are listed, and spType offers two types.
		waitFor("the tags of type store1", () -> lv.getAdapter().getCount() == 2);
		assertEquals(2, ((Spinner) v.findViewById(R.id.spType)).getCount());
		enter(v, R.id.etBarCode, "8802001");
		waitFor("the item", () -> "칫솔".equals(text(v, R.id.etProductName)));
		// Saving adds 8802001 as a third tag with sale price 1500.00.
		v.findViewById(R.id.saveBtn).performClick();
		waitFor("three tags", () -> lv.getAdapter().getCount() == 3);
		assertEquals("1500.00", one("SELECT SALE_PRICE FROM PRICETAG WHERE TAG_TYPE = 'store1' AND BARCODE = '8802001'"));
		// An item click on position 0 asks to delete that tag; the 8801001 tag is the one gone
		// afterwards.
		lv.performItemClick(null, 0, 0);
		answer("정말로 삭제하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
		waitFor("two tags", () -> lv.getAdapter().getCount() == 2);
		assertEquals(null, one("SELECT BARCODE FROM PRICETAG WHERE BARCODE = '8801001' AND TAG_TYPE = 'store1'"));

		// 장치: POS 01 의 2번 장치 (프라이스택), 장치가 주는 출력양식 목록
		v.findViewById(R.id.deviceSelect).performClick();
		Fragment_Device_Select d = top(m, Fragment_Device_Select.class);
		View dv = d.getView();
		Spinner types = (Spinner) dv.findViewById(R.id.spPrintType);
		// Waits until the chosen device has delivered its two print templates.
		waitFor("the device's templates", () -> types.getCount() == 2);
		assertEquals("192.168.10.21", text(dv, R.id.tvIP));
		assertEquals("COM2", text(dv, R.id.tvPort));
		// 장치의 출력양식 목록은 장치를 고를 때마다 다시 받으므로, 다 받을 때까지 저장을 누른다
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m);
		waitFor("the saved device", () -> {
			dv.findViewById(R.id.btnPrintInfoSave).performClick();
			return prefs.getString("PT_PRINTF", "").length() > 0;
		});
		// The saved PT_IP preference matches the IP the device screen showed.
		assertEquals("192.168.10.21", prefs.getString("PT_IP", ""));
		m.onBackPressed();
		// After the back press the price-tag screen is fetched again with top, and its list
		// reloads to two tags.
		settle(300);
		Fragment_PriceTag_POS f2 = top(m, Fragment_PriceTag_POS.class);
		View v2 = f2.getView();
		ListView lv2 = (ListView) v2.findViewById(R.id.lvTempList);
		waitFor("the tags again", () -> lv2.getAdapter().getCount() == 2);
		// Print count 2 asks for two copies of each tag.
		edit(v2, R.id.etPrintCount, "2");
		v2.findViewById(R.id.printTag).performClick();
		answer("출력을 전송하시겠습니까?", DialogInterface.BUTTON_POSITIVE);
		// The device's received payload is read from PT_DEVICE_SENT, with port COM2 and baud 9600.
		waitFor("the device got the tags", () -> one("SELECT TAG FROM PT_DEVICE_SENT") != null);
		String tag = one("SELECT TAG FROM PT_DEVICE_SENT");
		assertEquals("COM2|9600", one("SELECT CONCAT(PORT, '|', BAUD) FROM PT_DEVICE_SENT"));
		// split with limit -1 keeps empty trailing pieces, so pieces minus one counts occurrences:
		// 2 copies of the 칫솔 text for print count 2.
		assertEquals(2, tag.split("\"text\":\"칫솔\"", -1).length - 1);
		// The payload is a JSON array whose first object uses form A and carries the barcode and
		// the formatted price 1,500.
		assertTrue(tag, tag.startsWith("[{\"form\":\"A\"") && tag.contains("\"barcode\":\"8802001\"") && tag.contains("\"text\":\"1,500\""));
	}

	@Test
	public void moisItemSearchNoneSeveralOneThenSave() throws Exception {
		MainActivity m = login();
		Fragment_ItemManage_MOIS f = open(m, "상품관리(MOIS)", Fragment_ItemManage_MOIS.class);
		View v = f.getView();
		waitFor("the categories", () -> ((Spinner) v.findViewById(R.id.spGubun3)).getCount() > 0);
		enter(v, R.id.etBarCode, "없는상품");
		// An unknown search term ends in a no-result toast and opens no list.
		waitFor("no result", () -> "상품검색 결과가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));

		enter(v, R.id.etBarCode, "사과주스");
		// A term matching several items opens the search list on top instead of filling the form.
		Fragment_SearchItem_MOIS2 found = top(m, Fragment_SearchItem_MOIS2.class);
		ListView lv = (ListView) found.getView().findViewById(R.id.lvProduct);
		waitFor("two items", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		m.onBackPressed();
		settle(300);

		Fragment_ItemManage_MOIS f2 = top(m, Fragment_ItemManage_MOIS.class);
		View v2 = f2.getView();
		enter(v2, R.id.etBarCode, "8801001");
		waitFor("the item", () -> "사과주스 1L".equals(text(v2, R.id.etItemName)));
		ListView prices = (ListView) v2.findViewById(R.id.listview1);
		// The item has two outlet prices; the first row shows supplier, purchase price 1,500, sale
		// price 2,500 and the use flag.
		waitFor("its outlet prices", () -> prices.getAdapter().getCount() == 2);
		assertTrue(rowTexts(prices, 0), rowTexts(prices, 0).startsWith("대한식품|1,500|2,500|사용"));
		edit(v2, R.id.etItemName, "사과주스 1리터");
		v2.findViewById(R.id.saveBtn).performClick();
		// The save writes the new name and rewrites the outlet prices, leaving 2 ITEMS_UM rows for
		// the barcode.
		waitFor("the saved name", () -> "사과주스 1리터".equals(one("SELECT ITEM_NAME FROM ITEMS WHERE BARCODE = '8801001'")));
		waitFor("the outlet prices saved again", () -> "2".equals(one("SELECT COUNT(*) FROM ITEMS_UM WHERE BARCODE = '8801001'")));
	}

	@Test
	public void moisItemReceiptButtonOpensTheReceiptEntry() throws Exception {
		MainActivity m = login();
		Fragment_ItemManage_MOIS f = open(m, "상품관리(MOIS)", Fragment_ItemManage_MOIS.class);
		View v = f.getView();
		enter(v, R.id.etBarCode, "8801003");
		waitFor("the item", () -> "컵라면".equals(text(v, R.id.etItemName)));
		settle();
		// ipgoBtn opens the receipt entry screen with the item and its supplier already filled in.
		click(v, R.id.ipgoBtn);
		View r = top(m, FragmentPutStorageEOther2.class).getView();
		waitFor("the item on the receipt", () -> "컵라면".equals(text(r, R.id.etProductName)) && "우리유통".equals(text(r, R.id.etTradeStore)));
		edit(r, R.id.etInputSuEa, "5");
		waitFor("the total", () -> "4,000".equals(text(r, R.id.tvTotalMoney)));
		click(r, R.id.saveBtn);
		waitFor("the temp save", () -> "1".equals(one("SELECT COUNT(*) FROM MM_QTI_TEMP WHERE BARCODE = '8801003'")));
		settle();
		click(m, R.id.btnAdd);
		// The positive button of the temp-list dialog registers the temp-saved line, checked as
		// quantity and supplier in one CONCAT value.
		answer("저장된  상품이 있습니다.(선택)", DialogInterface.BUTTON_POSITIVE);
		waitFor("the receipt", () -> "5.00|C00002".equals(one("SELECT CONCAT(QTY, '|', CUST_CODE) FROM MI_DETAIL WHERE BARCODE = '8801003' AND MI_NUMB LIKE 'IM%'")));
	}

	@Test
	public void bicposItemShowsItsPriceHistory() throws Exception {
		MainActivity m = login();
		Fragment_ItemManage_BICPOS f = open(m, "상품관리(BICP)", Fragment_ItemManage_BICPOS.class);
		View v = f.getView();
		waitFor("the categories", () -> ((Spinner) v.findViewById(R.id.spGubun3)).getCount() > 0);
		enter(v, R.id.etBarCode, "8801001");
		waitFor("the item", () -> "사과주스 1L".equals(text(v, R.id.etItemName)));
		ListView his = (ListView) v.findViewById(R.id.listview1);
		// The item's two price-history rows are listed, each starting with supplier, purchase
		// price and sale price.
		waitFor("the price history", () -> his.getAdapter().getCount() == 2);
		assertTrue(rows(his), rowTexts(his, 0).startsWith("대한식품|1,450|2,450"));
		assertTrue(rows(his), rowTexts(his, 1).startsWith("대한식품|1,400|2,400"));

		// 이익률 20% 는 판매단가에 대한 이익률: 매입단가 / (1 - 0.2)
		enter(v, R.id.etMarginRate, "20");
		// The result 1875.0 = 1500 / 0.8 implies a purchase price of 1500; it is shown
		// unformatted, with one decimal place.
		assertEquals("1875.0", text(v, R.id.etSaleMoney));
	}

	// ---------------------------------------------------------------------------------------

	private static <T extends Fragment> T open(MainActivity m, String title, Class<T> cls) {
		// Opens the entry, waits 300 ms and returns the fragment on top, cast to cls; callers
		// still wait for the data the screen loads.
		openMenu(m, title);
		settle(300);
		return top(m, cls);
	}

	private static void edit(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	/** types into the field and presses the keyboard's done key */
	private static void enter(View v, int id, String text) {
		// Setting the text alone starts no lookup; the done action triggers the screen's handler.
		EditText et = (EditText) v.findViewById(id);
		et.setText(text);
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** waits for an alert showing msg (or titled msg) and presses its button */
	private static void answer(String msg, int button) {
		dialog(msg).getButton(button).performClick();
		// The short settle lets the click's handler run before the caller checks anything.
		settle(100);
	}

	private static AlertDialog dialog(String msg) {
		// The one-element array carries the match out of the lambda, which can only capture
		// effectively final locals.
		AlertDialog[] d = new AlertDialog[1];
		waitFor("the dialog " + msg, () -> {
			// Scans every shown dialog that is still open; when several match, the last one found
			// is returned.
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				if (shown instanceof AlertDialog && shown.isShowing()) {
					CharSequence m = shadowOf((AlertDialog) shown).getMessage();
					CharSequence t = shadowOf((AlertDialog) shown).getTitle();
					// String.valueOf turns a missing message or title into "null", so it never
					// matches a real msg.
					if (msg.equals(String.valueOf(m)) || msg.equals(String.valueOf(t))) {
						d[0] = (AlertDialog) shown;
					}
				}
			}
			return d[0] != null;
		});
		return d[0];
	}

	/** the first value of the first row the stand-in answers, or null */
	private static String one(String sql, String... params) {
		try {
			// params are passed to StandIn.sql as query parameters, as in the date-matching
			// queries above.
			List<Table> t = StandIn.sql(sql, params);
			return t.isEmpty() || t.get(0).rows.isEmpty() ? null : t.get(0).rows.get(0).get(0);
		} catch (Exception e) {
			// Any failure, not only a SQL one, becomes an AssertionError, so callers need no
			// throws clause.
			throw new AssertionError(e);
		}
	}

	private static String rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		// Builds each row's text through rowTexts and joins the rows with newlines, for contains
		// checks and failure messages.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(rowTexts(lv, i));
		}
		return String.join("\n", out);
	}

}
