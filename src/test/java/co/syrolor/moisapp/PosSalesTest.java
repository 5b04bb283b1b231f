/*
 * Drives the POS sales screens end to end under Robolectric, comparing what the real screens show
 * against totals the seeded server computes. Each test logs in, most open a screen through the
 * drawer menu, pick dates through the real date picker dialogs and press search. A summary row is
 * then clicked to reach the next screen, which is taken with top(m, cls). Server answers arrive
 * asynchronously, so every read of a list or total is guarded by waitFor or settle. list(...)
 * returns only once the adapter holds the exact expected row count. rowTexts gives a row's texts
 * separated by '|', and a two-line cell keeps its newline with the second figure in parentheses.
 */
package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.fragment.FragmentDetail;
import co.syrolor.moisapp.fragment.Fragment_BestSale_POS;
import co.syrolor.moisapp.fragment.Fragment_EndSaleList_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDailyShop_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_Detail_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDay_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForGubun_Detail_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForGubun_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForMonthly_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForShop_Detail_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForShop_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTime_Detail_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTime_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_POS2;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStore_POS;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * POS 매출 조회: 메뉴에서 화면을 열고 날짜를 고르고 조회를 눌러, 대역 서버가 시드
 * (seed_pos_sales.sql, 2026-11-30 ~ 2026-12-02 영수증)에서 계산한 값이 목록과 합계에 보이는지 본다.
 */
public class PosSalesTest extends AppTestBase {

	@Test
	public void dailySalesByShopForGroupUser() {
		// A group-level login, so the shop summary lists every shop of the group rather than only
		// the account's own store.
		MainActivity m = login(SEED_GID, "G01001", "admin", "1234");
		Fragment_SaleForDailyShop_POS shop = theShopsOfDecember1(m);
		ListView shops = list(shop, R.id.salefordaily_pos_listview, 2);
		// Each shop row reads gross, discount, return and net. For this shop, 16,000 - 1,000 - 0
		// gives the net 15,000.
		assertTrue(rowTexts(shops, 0).startsWith("한빛마트 본점|16,000|1,000|0|15,000"));
		// Same rule here: 57,000 - 200 - 0 = 56,800.
		assertTrue(rowTexts(shops, 1).startsWith("한빛마트 1호점|57,000|200|0|56,800"));
		// The net total sums both shop rows: 15,000 + 56,800 = 71,800.
		assertEquals("71,800", text(shop, R.id.tvSum4_1));
		assertEquals("4", text(shop, R.id.tvSum6_1));
		assertEquals("17,950", text(shop, R.id.tvSum6_2));		// 객단가 합계 = 순매출 합계 / 객수 합계

		// 1호점 -> 영수증 목록
		clickRow(shops, 1);
		Fragment_SaleForDaily_POS daily = top(m, Fragment_SaleForDaily_POS.class);
		search(daily);
		ListView slips = list(daily, R.id.salefordaily_pos_listview, 3);
		// The totals fill in separately from the rows, so this waits on one total before the
		// others are read.
		waitFor("the day's totals", () -> "53,000".equals(text(daily, R.id.tvSum2_2)));
		assertEquals("56,800", text(daily, R.id.tvSum4_1));
		// The receipt row shows shop code, receipt number, time and gross, with the net in
		// parentheses underneath.
		assertEquals("01|0002|14:30:00|50,000\n(50,000)", rowTexts(slips, 1));

		// 영수증 -> 품목과 결제
		clickRow(slips, 1);
		Fragment_SaleForDaily_Detail_POS detail = top(m, Fragment_SaleForDaily_Detail_POS.class);
		ListView items = list(detail, R.id.salefordaily_pos_detail_listview, 2);
		assertEquals("가죽지갑|1|0|50,000", rowTexts(items, 0));
		assertEquals("합계|1|0|50,000", rowTexts(items, 1));
		// Payments load after the item rows, so the assertion polls until the card line appears in
		// the payment view.
		waitFor("the payments", () -> viewTexts(detail.getView().findViewById(R.id.salefordaily_detail_pos_type)).contains("카드|50,000"));
		assertEquals("2026-12-01 14:30:00", text(detail, R.id.salefordaily_detail_pos_date));
	}

	@Test
	public void receiptOfAllShopsOpensWithItsOwnShop() {
		MainActivity m = login(SEED_GID, "G01001", "admin", "1234");
		Fragment_SaleForDailyShop_POS shop = theShopsOfDecember1(m);
		clickRow(list(shop, R.id.salefordaily_pos_listview, 2), 1);
		Fragment_SaleForDaily_POS daily = top(m, Fragment_SaleForDaily_POS.class);

		// 상점을 "전체" 로 바꿔 조회 -> 두 상점의 영수증, 본점 0001 은 (1호점 0001 이 아니라) 본점의 품목
		((Spinner) daily.getView().findViewById(R.id.spSimple)).setSelection(0);
		search(daily);
		clickRow(list(daily, R.id.salefordaily_pos_listview, 4), 0);
		Fragment_SaleForDaily_Detail_POS detail = top(m, Fragment_SaleForDaily_Detail_POS.class);
		ListView items = list(detail, R.id.salefordaily_pos_detail_listview, 3);
		assertEquals("새우과자|5|0|10,000", rowTexts(items, 0));
		// The total row sums the three item rows: quantity 9, discount 1,000, amount 15,000.
		assertEquals("합계|9|1,000|15,000", rowTexts(items, 2));
	}

	@Test
	public void dailySalesOfOwnShopForStoreUser() {
		// The default login is a single-store account, so the menu entry opens the receipt list
		// directly instead of the shop summary.
		MainActivity m = login();
		Fragment_SaleForDaily_POS daily = theSeedDay(m);
		pickDate(daily, R.id.tvDate2, 2026, 12, 2);		// 메뉴로 연 화면의 끝 날짜도 달력을 연다
		ListView slips = list(daily, R.id.salefordaily_pos_listview, 3);
		// Waiting on the net total (38,500) makes sure the day's totals have arrived before the
		// other total fields are compared.
		waitFor("the day's totals", () -> "38,500".equals(text(daily, R.id.tvSum4_1)));
		assertEquals("1,000", text(daily, R.id.tvSum3_1));
		assertEquals("1,500", text(daily, R.id.tvSum3_2));
		// A return receipt: gross 0, and the net below it is negative (-1000).
		assertEquals("01|0002|19:20:00|0\n(-1000)", rowTexts(slips, 1));

		clickRow(slips, 0);
		Fragment_SaleForDaily_Detail_POS detail = top(m, Fragment_SaleForDaily_Detail_POS.class);
		ListView items = list(detail, R.id.salefordaily_pos_detail_listview, 3);
		assertEquals("신라면|1|0|1,500", rowTexts(items, 0));
		// The total row adds up the three item rows, quantity 3 and amount 3,500. The payment
		// split below (2,000 cash plus 1,500 points) also adds up to 3,500.
		assertEquals("합계|3|0|3,500", rowTexts(items, 2));
		waitFor("the payments", () -> viewTexts(detail.getView().findViewById(R.id.salefordaily_detail_pos_type))
				.equals("현금|2,000|포인트|1,500"));
	}

	@Test
	public void closingSettlementListAndDay() {
		MainActivity m = login();
		Fragment_EndSaleList_POS end = open(m, "마감정산내역", Fragment_EndSaleList_POS.class);
		pickDate(end, R.id.tvDate1, 2026, 11, 30);
		pickDate(end, R.id.tvDate2, 2026, 12, 2);
		search(end);
		ListView days = list(end, R.id.listview1, 3);
		// Each settlement row shows day, receipt count and gross.
		assertEquals("2026-12-02|3|43,500", rowTexts(days, 2));
		// The totals cover the whole range: 7 receipts and 101,300 net across the three seeded
		// days.
		assertEquals("7", text(end, R.id.tvTotal1));
		assertEquals("101,300", text(end, R.id.tvTotal2));

		clickRow(days, 2);
		FragmentDetail detail = top(m, FragmentDetail.class);
		// The detail list has 13 rows. Joining them with '|' lets one startsWith check a run of
		// label and value rows in order.
		String all = texts(list(detail, R.id.lvDeatil, 13));
		// The figures tie together: gross 43,500 minus discount 4000 minus returns 1000 gives the
		// net 38,500.
		assertTrue(all, all.startsWith("매출일자|2026-12-02|건수|3|총매출|43,500|할인액|4000|반품액|1000|순매출|38,500"));
	}

	@Test
	public void periodSalesByDayOpensTheDay() {
		MainActivity m = login();
		Fragment_SaleForDay_POS period = theSeedPeriod(m);
		ListView days = list(period, R.id.salefordaily_pos_listview, 3);
		// The row shows day, receipt count and gross, with the net 56,800 in parentheses (57,000
		// less a 200 discount).
		assertEquals("2026-12-01|3|57,000\n(56,800)", rowTexts(days, 1));
		assertEquals("7", text(period, R.id.tvTotal1));
		assertEquals("106,500", text(period, R.id.tvTotal2));
		assertEquals("101,300", text(period, R.id.tvTotal3));

		// Opening a day from the period list lands on the receipt screen. The screen is filled
		// with that day's date rather than its default one.
		clickRow(days, 1);
		Fragment_SaleForDaily_POS daily = top(m, Fragment_SaleForDaily_POS.class);
		waitFor("the day's totals", () -> "56,800".equals(text(daily, R.id.tvSum4_1)));
		assertEquals("2026-12-01", text(daily, R.id.tvDate1));
	}

	@Test
	public void aDayOpenedFromThePeriodAfterAnotherDayShowsItsOwnTotals() {
		MainActivity m = login();
		Fragment_SaleForDaily_POS first = theSeedDay(m);
		// The first receipt screen must have finished loading its own day before the second is
		// opened, or the check below would not prove anything.
		waitFor("12-02's totals", () -> "38,500".equals(text(first, R.id.tvSum4_1)));

		// 당일매출 화면은 뒤로 가기 목록에 남은 채 기간별매출에서 다른 날 (12-01) 을 연다
		Fragment_SaleForDay_POS period = theSeedPeriod(m);
		clickRow(list(period, R.id.salefordaily_pos_listview, 3), 1);
		Fragment_SaleForDaily_POS daily = top(m, Fragment_SaleForDaily_POS.class);
		// The earlier receipt screen stays in the back stack. The new screen must show the day it
		// was opened for (gross 57,000, net 56,800), not the 38,500 left over from the earlier
		// screen.
		settle();
		assertEquals("57,000", text(daily, R.id.tvSum1_1));
		assertEquals("53,000", text(daily, R.id.tvSum2_2));
		assertEquals("56,800", text(daily, R.id.tvSum4_1));
	}

	@Test
	public void periodWithoutSalesShowsNoRows() {
		MainActivity m = login();
		Fragment_SaleForDay_POS period = open(m, "기간별매출", Fragment_SaleForDay_POS.class);
		pickDate(period, R.id.tvDate1, 2026, 12, 10);
		pickDate(period, R.id.tvDate2, 2026, 12, 20);
		search(period);
		// An empty answer produces only a toast. The wait keys on that toast text because no row
		// count can signal completion.
		waitFor("the empty answer", () -> "조회된 내역이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter exists but holds zero rows, and the count total reads "0" rather than
		// staying blank.
		assertEquals(0, ((ListView) period.getView().findViewById(R.id.salefordaily_pos_listview)).getAdapter().getCount());
		assertEquals("0", text(period, R.id.tvTotal1));
	}

	@Test
	public void monthlySalesAndOneMonth() {
		MainActivity m = login();
		Fragment_SaleForMonthly_POS month = open(m, "월별매출", Fragment_SaleForMonthly_POS.class);
		pickDate(month, R.id.tvDate1, 2026, 11, 1);
		pickDate(month, R.id.tvDate2, 2026, 12, 1);
		// The month screen shows only year and month, so the picked day is dropped from the
		// display.
		assertEquals("2026-11", text(month, R.id.tvDate1));
		search(month);
		ListView months = list(month, R.id.saleformonthly_pos_listview, 2);
		// The second month row has 6 receipts, 100,500 gross and 95,300 net. The remaining receipt
		// of the range belongs to the first month.
		assertEquals("2026-12|6|100,500\n(95,300)", rowTexts(months, 1));
		// The net total adds both months; 101,300 - 95,300 leaves 6,000 for the first month.
		assertEquals("101,300", text(month, R.id.tvTotal2));

		clickRow(months, 1);
		FragmentDetail detail = top(m, FragmentDetail.class);
		String all = texts(list(detail, R.id.lvDeatil, 14));
		assertTrue(all, all.startsWith("매출월|2026-12|영업일수|2|건수|6|총매출|100,500"));
		assertTrue(all, all.contains("순매출|95,300|현금|4800|카드|89000"));
	}

	@Test
	public void bestSellersByQuantityAndByAmount() {
		MainActivity m = login();
		Fragment_BestSale_POS best = open(m, "상품별최고매출", Fragment_BestSale_POS.class);
		pickDate(best, R.id.tvDate1, 2026, 12, 1);
		pickDate(best, R.id.tvDate2, 2026, 12, 2);
		search(best);
		ListView rows = list(best, R.id.listview1, 4);
		// The default ranking is by quantity; the row reads rank, item, quantity and amount.
		assertEquals("1|생수 2L|5|5,000", rowTexts(rows, 0));

		// The second radio button switches the ranking to amount, and only a new search reloads
		// the list.
		best.getView().findViewById(R.id.radioBtn2).performClick();
		search(best);
		// The same ListView is refilled in place, so this waits for its first row to change rather
		// than for a row count.
		waitFor("the list by amount", () -> rowTexts(rows, 0).equals("1|가죽지갑|1|50,000"));
		assertEquals("2|실크스카프|2|36,000", rowTexts(rows, 1));
	}

	@Test
	public void salesByPartnerAndItsItems() {
		MainActivity m = login();
		Fragment_SaleForShop_POS shop = open(m, "거래처별매출", Fragment_SaleForShop_POS.class);
		AutoCompleteTextView partner = (AutoCompleteTextView) shop.getView().findViewById(R.id.spTradeStore);
		// The partner picker fills asynchronously with three partners. The wait ensures it is
		// loaded before the search reads it.
		waitFor("the partner list", () -> partner.getAdapter() != null && partner.getAdapter().getCount() == 3);
		pickDate(shop, R.id.tvDate1, 2026, 12, 1);
		pickDate(shop, R.id.tvDate2, 2026, 12, 2);
		search(shop);
		ListView rows = list(shop, R.id.saleformonthly_pos_listview, 2);
		// The share is the partner's net over the whole range's net: 86,000 / 95,300 = 90.24%.
		assertEquals("명품잡화|72000|90000\n(86000)|2|90.24%\n(16.28%)", rowTexts(rows, 0));
		assertEquals("100,500", text(shop, R.id.tvSum1_1));

		clickRow(rows, 1);
		Fragment_SaleForShop_Detail_POS detail = top(m, Fragment_SaleForShop_Detail_POS.class);
		ListView items = list(detail, R.id.listview1, 2);
		// Within the other partner, this item's net 5000 out of that partner's net 9,300 (95,300 -
		// 86,000) gives the 53.76% share.
		assertEquals("생수 2L|6\n(1)|0|1000|6000\n(5000)|53.76%\n(40.00%)", rowTexts(items, 0));
		assertEquals("대한식품", text(detail, R.id.tvContent3));
	}

	@Test
	public void salesByHourAndItsItems() {
		MainActivity m = login();
		Fragment_SaleForTime_POS time = open(m, "시간대별매출", Fragment_SaleForTime_POS.class);
		pickDate(time, R.id.tvDate1, 2026, 12, 1);
		pickDate(time, R.id.tvDate2, 2026, 12, 2);
		search(time);
		ListView rows = list(time, R.id.saleformonthly_pos_listview, 3);
		// The share is the hour's net over the range net: 53,000 / 95,300 = 55.61%.
		assertTrue(rowTexts(rows, 1), rowTexts(rows, 1).startsWith("14|53,000\n(53,000)|0\n(53,000)|2|55.61%"));

		clickRow(rows, 1);
		Fragment_SaleForTime_Detail_POS detail = top(m, Fragment_SaleForTime_Detail_POS.class);
		ListView items = list(detail, R.id.listview1, 2);
		assertTrue(rowTexts(items, 0).startsWith("가죽지갑|1\n(0)"));
		// The detail screen labels the hour it was opened for, with the hour suffix added.
		assertEquals("14시", text(detail, R.id.tvContent3));
	}

	@Test
	public void salesByCategoryAndItsItems() {
		MainActivity m = login();
		Fragment_SaleForGubun_POS gubun = open(m, "분류별매출", Fragment_SaleForGubun_POS.class);
		pickDate(gubun, R.id.tvDate1, 2026, 12, 1);
		pickDate(gubun, R.id.tvDate2, 2026, 12, 2);
		search(gubun);
		ListView rows = list(gubun, R.id.saleformonthly_pos_listview, 3);
		// The category's net 5000 out of 95,300 gives 5.25%.
		assertEquals("음료|3000|6000\n(5000)|4|5.25%\n(40.00%)", rowTexts(rows, 1));

		clickRow(rows, 1);
		Fragment_SaleForGubun_Detail_POS detail = top(m, Fragment_SaleForGubun_Detail_POS.class);
		ListView items = list(detail, R.id.listview1, 1);
		// The only item of that category carries all of its net, hence 100.00%.
		assertEquals("생수 2L|6\n(1)|0|1000|6000\n(5000)|100.00%\n(40.00%)", rowTexts(items, 0));
	}

	@Test
	public void consignmentPartnerSalesPerDayAndItems() {
		MainActivity m = login();
		Fragment_SaleForTradeStore_POS susu = open(m, "수수료거래처", Fragment_SaleForTradeStore_POS.class);
		pickDate(susu, R.id.tvDate1, 2026, 12, 1);
		pickDate(susu, R.id.tvDate2, 2026, 12, 2);
		search(susu);
		ListView rows = list(susu, R.id.listview1, 1);
		// Fee columns: 17,200 is 20% of the net 86,000, and the payout 68,800 is 86,000 - 17,200.
		assertTrue(rowTexts(rows, 0), rowTexts(rows, 0).startsWith("명품잡화|90,000\n(86,000)|17,200|17,200|68,800"));

		clickRow(rows, 0);
		Fragment_SaleForTradeStoreDetail_POS days = top(m, Fragment_SaleForTradeStoreDetail_POS.class);
		ListView dayRows = list(days, R.id.listview1, 2);
		// The same 20% rule per day: 36,000 net gives a 7,200 fee and a 28,800 payout.
		assertTrue(rowTexts(dayRows, 1), rowTexts(dayRows, 1).startsWith("2026-12-02|40,000\n(36,000)|7,200|7,200|28,800"));
		// The per-day screen carries the partner's net total over the range, matching the net
		// figure of the row clicked above.
		assertEquals("86,000", text(days, R.id.tvSum4_1));

		clickRow(dayRows, 1);
		Fragment_SaleForTradeStoreDetail_POS2 items = top(m, Fragment_SaleForTradeStoreDetail_POS2.class);
		ListView itemRows = list(items, R.id.listview1, 1);
		assertTrue(rowTexts(itemRows, 0), rowTexts(itemRows, 0).startsWith("실크스카프|2\n(0)|40,000\n(36,000)|7,200"));
	}

	@Test
	public void consignmentAccountSeesItsSalesOnItsHomeScreen() {
		// A consignment account lands straight on the per-day partner screen after login, with no
		// menu step.
		MainActivity m = login(SEED_GID, SEED_STORE, "trade1", "1234");
		// 거래처 계정의 홈 화면: 조회는 로그인한 계정의 거래처코드 (C00003) 로 한다
		Fragment_SaleForTradeStoreDetail_POS home = top(m, Fragment_SaleForTradeStoreDetail_POS.class);
		pickDate(home, R.id.tvDate1, 2026, 11, 30);
		pickDate(home, R.id.tvDate2, 2026, 12, 2);
		search(home);
		ListView rows = list(home, R.id.listview1, 2);
		// 50,000 net at 20% gives a 10,000 fee and a 40,000 payout.
		assertTrue(rowTexts(rows, 0), rowTexts(rows, 0).startsWith("2026-12-01|50,000\n(50,000)|10,000|10,000|40,000"));
		// The payout total is 40,000 + 28,800 = 68,800 over the two days that have sales.
		assertEquals("68,800", text(home, R.id.tvSum5_2));
	}

	// ---------------------------------------------------------------------------------------

	/** 당일매출 for 2026-12-02 (three of store1's seeded sales) */
	private static Fragment_SaleForDaily_POS theSeedDay(MainActivity m) {
		// A null class skips the lookup in open. The receipt screen is then taken from the top of
		// the stack, because this entry may land on that screen directly for a store account.
		open(m, "당일매출", null);
		Fragment_SaleForDaily_POS daily = top(m, Fragment_SaleForDaily_POS.class);
		// Only the start date is picked. The screen's own end date is left as it is.
		pickDate(daily, R.id.tvDate1, 2026, 12, 2);
		search(daily);
		return daily;
	}

	/** 당일매출 by shop for a group user on 2026-12-01 (both shops sold that day) */
	private static Fragment_SaleForDailyShop_POS theShopsOfDecember1(MainActivity m) {
		Fragment_SaleForDailyShop_POS shop = open(m, "당일매출", Fragment_SaleForDailyShop_POS.class);
		pickDate(shop, R.id.tvDate1, 2026, 12, 1);
		search(shop);
		return shop;
	}

	/** 기간별매출 over 2026-11-30 .. 12-02 (three days of store1's seeded sales) */
	private static Fragment_SaleForDay_POS theSeedPeriod(MainActivity m) {
		Fragment_SaleForDay_POS period = open(m, "기간별매출", Fragment_SaleForDay_POS.class);
		pickDate(period, R.id.tvDate1, 2026, 11, 30);
		pickDate(period, R.id.tvDate2, 2026, 12, 2);
		search(period);
		return period;
	}

	/** opens the drawer and presses the menu entry with this title, as a user would */
	private static <T extends Fragment> T open(MainActivity m, String title, Class<T> cls) {
		openMenu(m, title);
		// Gives the menu's fragment transaction time to run before the top fragment is looked up.
		settle(300);
		return cls == null ? null : top(m, cls);
	}

	/** taps the date view and sets the date in the date picker it opens */
	private static void pickDate(Fragment f, int id, int year, int month, int day) {
		f.getView().findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so a calendar month of 12 is passed as 11.
		d.updateDate(year, month - 1, day);
		// Pressing the positive button delivers the date to the screen's listener. Setting the
		// picker alone does not change the date view.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(50);
	}

	private static void search(Fragment f) {
		f.getView().findViewById(R.id.searchBtn).performClick();
	}

	private static ListView list(Fragment f, int id, int rows) {
		ListView lv = (ListView) f.getView().findViewById(id);
		// Requires an exact count, so a partly filled or stale list with a different size keeps
		// the wait going.
		waitFor(rows + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		settle(200);
		return lv;
	}

	private static void clickRow(ListView lv, int pos) {
		// Builds a fresh row view from the adapter and clicks its llcolor child. This fires the
		// click handler the adapter attaches there, not the ListView's item listener.
		lv.getAdapter().getView(pos, null, lv).findViewById(R.id.llcolor).performClick();
	}

	/** the texts of every row of a list, joined by | */
	private static String texts(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(rowTexts(lv, i));
		}
		return String.join("|", out);
	}

	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

}
