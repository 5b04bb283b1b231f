/*
 * Drives each MOIS sales report screen through the real UI and checks its rows and totals against
 * figures worked out from the seed receipts. A test logs in, opens a drawer menu entry, and uses
 * shown to wait until the expected fragment fills a container. It then sets dates through the
 * calendar dialog, presses search, and waits until the list adapter reaches the expected size
 * before comparing. rows, texts and collect flatten each row into its visible texts joined with "
 * | ", so an expected string reads the row left to right. Drill-downs tap a row's llcolor through
 * clickRow and then look up the next screen in fl_main or flSimple.
 */
package co.syrolor.moisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.fragment.FragmentDetail;
import co.syrolor.moisapp.fragment.Fragment_BestSale_MOIS;
import co.syrolor.moisapp.fragment.Fragment_EndSaleList_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDailyShop_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_Detail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDay_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForGubun_Detail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForGubun_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForMonthly_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForShop_Detail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForShop_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTime_Detail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTime_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_MOIS2;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStore_MOIS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * MOIS 매출 보고서 (M당일매출 ... M수수료거래처): 메뉴로 화면을 열고 날짜를 달력으로 골라 조회한 뒤,
 * 목록과 합계가 시드 (stubs/server/sql/seed_mois_sales.sql) 에서 계산되는 값과 같은지 본다.
 * 1호점 S10001: 12-14 전표 5장 (반품 1장, 순매출 54,000), 12-15 전표 2장 (70,000), 12-16 1장 (3,000, 미마감).
 */
public class MoisSalesTest extends AppTestBase {

	@Test
	public void dailySalesByShopThenReceiptsThenOneReceipt() {
		MainActivity m = login(SEED_GID, "G01001", "admin", SEED_PW);		// 그룹 (본점) 계정: 상점별 화면
		openMenu(m, "M당일매출");
		// The shop-level screen fills fl_main, while the shop's own daily screen opened from it
		// later lands in flSimple.
		View shop = shown(m, R.id.fl_main, Fragment_SaleForDailyShop_MOIS.class).getView();
		pickDate(shop, R.id.tvDate1, 2026, 12, 14);
		click(shop, R.id.searchBtn);
		// The list fills asynchronously after search, so the test waits for exactly two shop rows;
		// asserting at once would read an empty or stale adapter.
		waitFor("the shops", () -> count(shop, R.id.salefordaily_pos_listview) == 2);
		// The first amount column sums to the total below (10,000 + 58,000 = 68,000), and the last
		// column sums to 9,500 + 54,000 = 63,500.
		assertEquals(Arrays.asList("한빛마트 본점 | 10,000 | 500 | 0 | 9,500", "한빛마트 1호점 | 58,000 | 3,000 | 1,000 | 54,000"),
				rows(shop, R.id.salefordaily_pos_listview));
		assertEquals("68,000", text(shop, R.id.tvSum1_1));
		assertEquals("63,500", text(shop, R.id.tvSum4_1));
		// The customer total 5 is the divisor of the per-customer total checked next: 63,500 / 5 =
		// 12,700.
		assertEquals("5", text(shop, R.id.tvSum6_1));
		assertEquals("12,700", text(shop, R.id.tvSum6_2));		// 객단가 합계 = 순매출 합계 / 객수 합계
		assertEquals("31", text(shop, R.id.tvSum5_1));		// 마진율 합계 = 마진 합계 / 순매출 합계 (26.3 + 32.0 이 아니다)

		// 1호점 → 그 상점의 당일매출 (합계에 마진율), 조회하면 전표 목록
		clickRow(shop, R.id.salefordaily_pos_listview, 1);
		// The shop's daily totals load as soon as the screen opens, so the test waits on tvSum1_1
		// rather than pressing search first.
		View daily = shown(m, R.id.flSimple, Fragment_SaleForDaily_MOIS.class).getView();
		waitFor("the totals", () -> "58,000".equals(text(daily, R.id.tvSum1_1)));
		assertEquals("54,000", text(daily, R.id.tvSum4_1));
		assertEquals("32", text(daily, R.id.tvSum5_1_M));
		// 54,000 net over this shop's customers gives 13,500, which is four of the group's five
		// customers.
		assertEquals("13,500", text(daily, R.id.tvSum6_2));
		// Only the receipt list needs an explicit search; the totals above were already shown
		// without one.
		click(daily, R.id.searchBtn);
		// Five receipts for this shop on the first seed day, one of them the return.
		waitFor("the receipts", () -> count(daily, R.id.salefordaily_pos_listview) == 5);
		List<String> receipts = rows(daily, R.id.salefordaily_pos_listview);
		// Row index 1 is receipt 0002, showing its amount and, in parentheses, its net amount.
		assertEquals("01 | 0002 | 10:30:00 | 35,000 (33,000)", receipts.get(1));
		// Row index 3 is the return receipt, so both of its amounts are negative.
		assertEquals("02 | 0004 | 14:40:00 | -1000 (-1000)", receipts.get(3));

		// 전표 0002: 상품과 합계, 결제수단
		clickRow(daily, R.id.salefordaily_pos_listview, 1);
		// The receipt detail replaces the screen in fl_main, not the flSimple container the daily
		// screen used.
		View detail = shown(m, R.id.fl_main, Fragment_SaleForDaily_Detail_MOIS.class).getView();
		// Payment methods arrive with their own load, so the test waits until the payment group
		// shows a point entry before reading anything.
		waitFor("the payments", () -> texts((ViewGroup) detail.findViewById(R.id.salefordaily_detail_pos_type)).contains("포인트"));
		// The closing total row adds the item rows: quantity 1 + 2 = 3, discount 2,000 + 0 =
		// 2,000, amount 28,000 + 5,000 = 33,000, matching the net 33,000 in the receipt list.
		assertEquals(Arrays.asList("가죽지갑 | 1 | 2,000 | 28,000", "콜라 1.5L | 2 | 0 | 5,000", "합계 | 3 | 2,000 | 33,000"),
				rows(detail, R.id.salefordaily_pos_detail_listview));
		// Card 30,000 plus points 3,000 equals the receipt's 33,000.
		assertEquals("카드 | 30,000 | 포인트 | 3,000", texts((ViewGroup) detail.findViewById(R.id.salefordaily_detail_pos_type)));
		assertEquals("2026-12-14 10:30:00", text(detail, R.id.salefordaily_detail_pos_date));
	}

	@Test
	public void receiptOfAllShopsOpensWithItsOwnShop() {
		MainActivity m = login(SEED_GID, "G01001", "admin", SEED_PW);
		openMenu(m, "M당일매출");
		View shop = shown(m, R.id.fl_main, Fragment_SaleForDailyShop_MOIS.class).getView();
		pickDate(shop, R.id.tvDate1, 2026, 12, 14);
		click(shop, R.id.searchBtn);
		waitFor("the shops", () -> count(shop, R.id.salefordaily_pos_listview) == 2);
		// Going through the branch row first leaves the daily screen with its shop spinner already
		// set to that branch.
		clickRow(shop, R.id.salefordaily_pos_listview, 1);
		View daily = shown(m, R.id.flSimple, Fragment_SaleForDaily_MOIS.class).getView();

		// 상점을 "전체" 로 바꿔 조회 → 두 상점의 전표, 본점 0001 은 (1호점 0001 이 아니라) 본점의 상품
		((Spinner) daily.findViewById(R.id.spSimple)).setSelection(0);
		// After the spinner moves to position 0, the search covers both shops.
		click(daily, R.id.searchBtn);
		// Six rows are the branch's five receipts plus the one receipt of the other shop.
		waitFor("the receipts", () -> count(daily, R.id.salefordaily_pos_listview) == 6);
		// Row 0 is the other shop's receipt 0001, whose number also exists at the branch; the
		// detail must show that shop's single item, not the branch's receipt 0001.
		clickRow(daily, R.id.salefordaily_pos_listview, 0);
		View detail = shown(m, R.id.fl_main, Fragment_SaleForDaily_Detail_MOIS.class).getView();
		waitFor("the items", () -> count(detail, R.id.salefordaily_pos_detail_listview) == 2);
		// One item of 10 units, so the total row repeats it unchanged.
		assertEquals(Arrays.asList("신라면 | 10 | 500 | 9,500", "합계 | 10 | 500 | 9,500"),
				rows(detail, R.id.salefordaily_pos_detail_listview));
	}

	@Test
	public void closingSettlementListAndOneDay() {
		MainActivity m = login();
		openMenu(m, "M마감정산내역");
		View v = shown(m, R.id.fl_main, Fragment_EndSaleList_MOIS.class).getView();
		pickDate(v, R.id.tvDate1, 2026, 12, 14);
		pickDate(v, R.id.tvDate2, 2026, 12, 16);
		click(v, R.id.searchBtn);
		// Any row count is accepted here because the exact rows are asserted right after.
		waitFor("the closed days", () -> count(v, R.id.listview1) > 0);
		// 12-16 은 마감 전이라 나오지 않는다
		assertEquals(Arrays.asList("2026-12-14 | 4 | 58,000", "2026-12-15 | 2 | 70,000"), rows(v, R.id.listview1));
		// Closed receipts per day add up: 4 + 2 = 6.
		assertEquals("6", text(v, R.id.tvTotal1));
		// Gross amounts of the two closed days: 58,000 + 70,000 = 124,000.
		assertEquals("124,000", text(v, R.id.tvTotal2));

		clickRow(v, R.id.listview1, 0);
		// The closing detail is a generic label | value list shown in flSimple.
		View d = shown(m, R.id.flSimple, FragmentDetail.class).getView();
		// The list id lvDeatil is used exactly as the layout names it.
		List<String> detail = rows(d, R.id.lvDeatil);
		assertEquals("매출일자 | 2026-12-14", detail.get(0));
		assertTrue(detail.toString(), detail.contains("마감일시 | 2026-12-14 22:10:00"));
		assertTrue(detail.toString(), detail.contains("총매출 | 58,000"));
		assertTrue(detail.toString(), detail.contains("순매출 | 54,000"));
	}

	@Test
	public void salesPerDayOverAPeriodThenOneDay() {
		MainActivity m = login();
		View v = daysOfTheSeedPeriod(m);
		// Unlike the closing list, the period report also includes the third, unclosed day.
		assertEquals(Arrays.asList("2026-12-14 | 4 | 58,000 (54,000)", "2026-12-15 | 2 | 70,000 (70,000)", "2026-12-16 | 1 | 3,000 (3,000)"),
				rows(v, R.id.salefordaily_pos_listview));
		// 4 + 2 + 1 = 7 receipts over the three days.
		assertEquals("7", text(v, R.id.tvTotal1));
		// Gross 58,000 + 70,000 + 3,000 = 131,000.
		assertEquals("131,000", text(v, R.id.tvTotal2));
		// Net 54,000 + 70,000 + 3,000 = 127,000.
		assertEquals("127,000", text(v, R.id.tvTotal3));

		// 한 날 → 그날의 당일매출 합계
		clickRow(v, R.id.salefordaily_pos_listview, 1);
		// The chosen day opens the daily screen in flSimple with that row's date already set.
		View daily = shown(m, R.id.flSimple, Fragment_SaleForDaily_MOIS.class).getView();
		waitFor("that day's totals", () -> "70,000".equals(text(daily, R.id.tvSum1_1)));
		assertEquals("2026-12-15", text(daily, R.id.tvDate1));
		assertEquals("10,000", text(daily, R.id.tvSum1_2));
		assertEquals("60,000", text(daily, R.id.tvSum2_2));
	}

	@Test
	public void aDayOpenedFromThePeriodAfterAnotherDayShowsItsOwnTotals() {
		MainActivity m = login();
		openMenu(m, "M당일매출");
		View first = shown(m, R.id.fl_main, Fragment_SaleForDaily_MOIS.class).getView();
		pickDate(first, R.id.tvDate1, 2026, 12, 14);
		pickDate(first, R.id.tvDate2, 2026, 12, 14);		// 메뉴로 연 화면의 끝 날짜도 달력을 연다
		click(first, R.id.searchBtn);
		waitFor("12-14's totals", () -> "58,000".equals(text(first, R.id.tvSum1_1)));

		// 당일매출 화면은 뒤로 가기 목록에 남은 채 기간별매출에서 다른 날 (12-15) 을 연다
		View v = daysOfTheSeedPeriod(m);
		clickRow(v, R.id.salefordaily_pos_listview, 1);
		View daily = shown(m, R.id.flSimple, Fragment_SaleForDaily_MOIS.class).getView();
		// settle lets every pending load finish before asserting, so a leftover 58,000 from the
		// first daily screen kept in the back stack would fail the checks instead of being missed
		// by a wait.
		settle();
		assertEquals("70,000", text(daily, R.id.tvSum1_1));
		assertEquals("60,000", text(daily, R.id.tvSum2_2));
		// Net equals gross on the second seed day because it has no returns or discounts in the
		// totals.
		assertEquals("70,000", text(daily, R.id.tvSum4_1));
	}

	@Test
	public void aPeriodWithoutSalesShowsNoRows() {
		MainActivity m = login();
		openMenu(m, "M기간별매출");
		View v = shown(m, R.id.fl_main, Fragment_SaleForDay_MOIS.class).getView();
		pickDate(v, R.id.tvDate1, 2026, 12, 1);
		pickDate(v, R.id.tvDate2, 2026, 12, 10);
		// Clearing earlier toasts keeps an older message from satisfying the wait below.
		ShadowToast.reset();
		click(v, R.id.searchBtn);
		waitFor("the no-data message", () -> "조회된 내역이 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// Extra settling gives any late list update a chance to arrive before the list is asserted
		// empty.
		settle(300);
		assertEquals(0, count(v, R.id.salefordaily_pos_listview));
		assertEquals("0", text(v, R.id.tvTotal1));
		assertEquals("0", text(v, R.id.tvTotal3));
	}

	@Test
	public void monthlySalesThenOneMonth() {
		MainActivity m = login();
		openMenu(m, "M월별매출");
		View v = shown(m, R.id.fl_main, Fragment_SaleForMonthly_MOIS.class).getView();
		pickDate(v, R.id.tvDate1, 2026, 11, 1);
		pickDate(v, R.id.tvDate2, 2026, 12, 1);
		// On this screen the date label keeps only year and month, even though a day was picked.
		assertEquals("2026-11", text(v, R.id.tvDate1));
		click(v, R.id.searchBtn);
		waitFor("the months", () -> count(v, R.id.saleformonthly_pos_listview) == 2);
		// The earlier month has one 1,000 receipt; the later month repeats the period figures 7
		// receipts and 131,000 (127,000).
		assertEquals(Arrays.asList("2026-11 | 1 | 1,000 (1,000)", "2026-12 | 7 | 131,000 (127,000)"),
				rows(v, R.id.saleformonthly_pos_listview));
		// 1 + 7 = 8 receipts.
		assertEquals("8", text(v, R.id.tvTotal1));
		// This total adds net amounts: 1,000 + 127,000 = 128,000.
		assertEquals("128,000", text(v, R.id.tvTotal2));

		// Row 1 is the later month.
		clickRow(v, R.id.saleformonthly_pos_listview, 1);
		View d = shown(m, R.id.flSimple, FragmentDetail.class).getView();
		List<String> detail = rows(d, R.id.lvDeatil);
		assertEquals("매출월 | 2026-12", detail.get(0));
		assertTrue(detail.toString(), detail.contains("총매출 | 131,000"));
		assertTrue(detail.toString(), detail.contains("순매출 | 127,000"));
		assertTrue(detail.toString(), detail.contains("마진율 | 33.1"));
	}

	@Test
	public void salesByHourThenOneHour() {
		MainActivity m = login();
		openMenu(m, "M시간대별매출");
		View v = shown(m, R.id.fl_main, Fragment_SaleForTime_MOIS.class).getView();
		pickDate(v, R.id.tvDate1, 2026, 12, 14);
		pickDate(v, R.id.tvDate2, 2026, 12, 15);
		click(v, R.id.searchBtn);
		// Five hour rows across the two seed days.
		waitFor("the hours", () -> count(v, R.id.saleformonthly_pos_listview) == 5);
		List<String> hours = rows(v, R.id.saleformonthly_pos_listview);
		// Row 2 is hour 11; its share 56.5% is that hour's net 70,000 over the period net 124,000.
		assertEquals("11 | 70,000 (70,000) | 10,000 (60,000) | 2 | 56.5% (33.6%)", hours.get(2));
		// Hour 14 holds net 7,000, so its share is 7,000 / 124,000 = 5.6%.
		assertEquals("14 | 8,000 (7,000) | -1,000 (8,000) | 1 | 5.6% (37.1%)", hours.get(3));
		// Gross 58,000 + 70,000 = 128,000; the next total is net 54,000 + 70,000 = 124,000.
		assertEquals("128,000", text(v, R.id.tvSum1_1));
		assertEquals("124,000", text(v, R.id.tvSum1_2));
		assertEquals("14,000", text(v, R.id.tvSum2_1));
		assertEquals("110,000", text(v, R.id.tvSum2_2));
		// 6 receipts, the same 4 + 2 the closing list counted for these two days.
		assertEquals("6", text(v, R.id.tvSum4_2));

		// 14시 → 그 시간에 팔린 상품 (반품 포함)
		clickRow(v, R.id.saleformonthly_pos_listview, 3);
		// The hour detail replaces the list in fl_main.
		View d = shown(m, R.id.fl_main, Fragment_SaleForTime_Detail_MOIS.class).getView();
		waitFor("the items", () -> count(d, R.id.listview1) == 3);
		assertEquals("14시", text(d, R.id.tvContent3));
		// Each item's share is its net over the hour's net 7,000: 6,000 / 7,000 = 85.7%, 2,000 /
		// 7,000 = 28.6%, and the returned item's -1,000 / 7,000 = -14.3%.
		assertEquals(Arrays.asList("햇반 | 4 (0) | 0 | 0 | 6,000 (6,000) | 85.7% (40.0%)",
				"신라면 | 2 (0) | 0 | 0 | 2,000 (2,000) | 28.6% (30.0%)",
				"삼다수 2L | 0 (1) | 0 | 1,000 | 0 (-1,000) | -14.3% (40.0%)"), rows(d, R.id.listview1));
	}

	@Test
	public void bestSellersByQuantityThenByAmount() {
		MainActivity m = login();
		openMenu(m, "M상품별최고매출");
		View v = shown(m, R.id.fl_main, Fragment_BestSale_MOIS.class).getView();
		pickDate(v, R.id.tvDate1, 2026, 12, 14);
		pickDate(v, R.id.tvDate2, 2026, 12, 15);
		click(v, R.id.searchBtn);
		// Five distinct items sold over the two days.
		waitFor("the items", () -> count(v, R.id.listview1) == 5);
		List<String> byQty = rows(v, R.id.listview1);
		assertEquals("1 | 신라면 | 10 | 10,000", byQty.get(0));
		// Column 1 of each row holds the item name, after the rank.
		assertEquals(Arrays.asList("신라면", "콜라 1.5L", "삼다수 2L", "햇반", "가죽지갑"), names(byQty, 1));

		// 금액 기준을 고르면 다시 조회한다
		click(v, R.id.radioBtn2);
		waitFor("the items by amount", () -> rows(v, R.id.listview1).get(0).contains("가죽지갑"));
		List<String> byAmount = rows(v, R.id.listview1);
		assertEquals("1 | 가죽지갑 | 3 | 90,000", byAmount.get(0));
		assertEquals(Arrays.asList("가죽지갑", "콜라 1.5L", "신라면", "삼다수 2L", "햇반"), names(byAmount, 1));
	}

	@Test
	public void salesByCategoryThenOneCategory() {
		MainActivity m = login();
		openMenu(m, "M분류별매출");
		View v = shown(m, R.id.fl_main, Fragment_SaleForGubun_MOIS.class).getView();
		pickDate(v, R.id.tvDate1, 2026, 12, 14);
		pickDate(v, R.id.tvDate2, 2026, 12, 15);
		click(v, R.id.searchBtn);
		// Three categories in the period.
		waitFor("the categories", () -> count(v, R.id.saleformonthly_pos_listview) == 3);
		// Each share is the category's net over the period net: 16,000 / 124,000 = 12.9%, 20,000 /
		// 124,000 = 16.1%, 88,000 / 124,000 = 71.0%.
		assertEquals(Arrays.asList("식품 | 10,600 | 16,000 (16,000) | 3 | 12.9% (33.8%)",
				"음료 | 12,600 | 22,000 (20,000) | 4 | 16.1% (37.0%)",
				"잡화 | 60,000 | 90,000 (88,000) | 2 | 71.0% (31.8%)"), rows(v, R.id.saleformonthly_pos_listview));
		assertEquals("128,000", text(v, R.id.tvSum1_1));
		assertEquals("124,000", text(v, R.id.tvSum1_2));
		// The quantity column sums to 3 + 4 + 2 = 9.
		assertEquals("9", text(v, R.id.tvSum3_2));

		clickRow(v, R.id.saleformonthly_pos_listview, 1);
		// Row 1's category detail opens in fl_main.
		View d = shown(m, R.id.fl_main, Fragment_SaleForGubun_Detail_MOIS.class).getView();
		waitFor("the items", () -> count(d, R.id.listview1) == 2);
		// Item shares are of the category's net 20,000: 14,000 / 20,000 = 70.0%, 6,000 / 20,000 =
		// 30.0%.
		assertEquals(Arrays.asList("콜라 1.5L | 6 (0) | 1,000 | 0 | 15,000 (14,000) | 70.0% (35.7%)",
				"삼다수 2L | 7 (1) | 0 | 1,000 | 7,000 (6,000) | 30.0% (40.0%)"), rows(d, R.id.listview1));
	}

	@Test
	public void salesByTradePartnerThenOnePartner() {
		MainActivity m = login();
		openMenu(m, "M거래처별매출");
		View v = shown(m, R.id.fl_main, Fragment_SaleForShop_MOIS.class).getView();
		AutoCompleteTextView partner = (AutoCompleteTextView) v.findViewById(R.id.spTradeStore);
		// The partner list loads on its own; searching before its four entries arrive could race
		// with it.
		waitFor("the partner list", () -> partner.getAdapter() != null && partner.getAdapter().getCount() == 4);
		pickDate(v, R.id.tvDate1, 2026, 12, 14);
		pickDate(v, R.id.tvDate2, 2026, 12, 15);
		click(v, R.id.searchBtn);
		waitFor("the partners", () -> count(v, R.id.saleformonthly_pos_listview) == 3);
		// Shares again use net over 124,000: 10,000 / 124,000 = 8.1%, 26,000 / 124,000 = 21.0%.
		assertEquals(Arrays.asList("대한식품 | 7,000 | 10,000 (10,000) | 3 | 8.1% (30.0%)",
				"우리유통 | 16,200 | 28,000 (26,000) | 5 | 21.0% (37.7%)",
				"명품잡화 | 60,000 | 90,000 (88,000) | 2 | 71.0% (31.8%)"), rows(v, R.id.saleformonthly_pos_listview));
		assertEquals("128,000", text(v, R.id.tvSum1_1));
		assertEquals("124,000", text(v, R.id.tvSum1_2));
		// Quantities sum to 3 + 5 + 2 = 10.
		assertEquals("10", text(v, R.id.tvSum3_2));

		// 거래처를 고르고 다시 조회 → 그 거래처만, 행 → 그 거래처 상품
		partner.setText("우리유통");
		click(v, R.id.searchBtn);
		waitFor("one partner", () -> count(v, R.id.saleformonthly_pos_listview) == 1);
		// Filtering by one partner leaves its figures unchanged from the unfiltered row.
		assertEquals("우리유통 | 16,200 | 28,000 (26,000) | 5 | 21.0% (37.7%)", rows(v, R.id.saleformonthly_pos_listview).get(0));
		clickRow(v, R.id.saleformonthly_pos_listview, 0);
		View d = shown(m, R.id.fl_main, Fragment_SaleForShop_Detail_MOIS.class).getView();
		waitFor("the items", () -> count(d, R.id.listview1) == 3);
		// Column 0 here is the item name, since detail rows have no rank.
		assertEquals(Arrays.asList("콜라 1.5L", "삼다수 2L", "햇반"), names(rows(d, R.id.listview1), 0));
		// In the partner detail the same item's share is 6,000 / 26,000 = 23.1% of that partner's
		// net.
		assertEquals("삼다수 2L | 7 (1) | 0 | 1,000 | 7,000 (6,000) | 23.1% (40.0%)", rows(d, R.id.listview1).get(1));
	}

	@Test
	public void consignmentPartnerSalesPerDayThenOneDay() {
		MainActivity m = login();
		openMenu(m, "M수수료거래처");
		View v = shown(m, R.id.fl_main, Fragment_SaleForTradeStore_MOIS.class).getView();
		pickDate(v, R.id.tvDate1, 2026, 12, 14);
		pickDate(v, R.id.tvDate2, 2026, 12, 15);
		click(v, R.id.searchBtn);
		// Only one partner in the seed is a fee partner.
		waitFor("the partners", () -> count(v, R.id.listview1) == 1);
		// The fee is 20% of net: 88,000 × 0.2 = 17,600, leaving 88,000 - 17,600 = 70,400.
		assertEquals("명품잡화 | 90,000 (88,000) | 28,000 | 17,600 | 70,400", rows(v, R.id.listview1).get(0));
		assertEquals("90,000", text(v, R.id.tvSum1_1));
		assertEquals("17,600", text(v, R.id.tvSum3_2));
		assertEquals("70,400", text(v, R.id.tvSum5_2));

		// 거래처 → 일자별 (수수료 20%)
		clickRow(v, R.id.listview1, 0);
		View d = shown(m, R.id.fl_main, Fragment_SaleForTradeStoreDetail_MOIS.class).getView();
		waitFor("the days", () -> count(d, R.id.listview1) == 2);
		// Per day: 28,000 × 0.2 = 5,600 and 28,000 - 5,600 = 22,400; 60,000 × 0.2 = 12,000 and
		// 60,000 - 12,000 = 48,000, adding up to 17,600 and 70,400.
		assertEquals(Arrays.asList("2026-12-14 | 30,000 (28,000) | 8,000 | 5,600 | 22,400",
				"2026-12-15 | 60,000 (60,000) | 20,000 | 12,000 | 48,000"), rows(d, R.id.listview1));
		assertEquals("71%", text(d, R.id.tvSum5_1));
		assertEquals("70,400", text(d, R.id.tvSum5_2));

		// 하루 → 그날 팔린 상품
		clickRow(d, R.id.listview1, 1);
		View d2 = shown(m, R.id.fl_main, Fragment_SaleForTradeStoreDetail_MOIS2.class).getView();
		waitFor("the items", () -> count(d2, R.id.listview1) == 1);
		// The item's fee is 60,000 × 0.2 = 12,000.
		assertEquals("가죽지갑 | 2 (0) | 60,000 (60,000) | 12,000 (100%)", rows(d2, R.id.listview1).get(0));
		assertEquals("85.7%", text(d2, R.id.tvSum5_1));
	}

	// ---- 화면 다루기

	/** M기간별매출 over 2026-12-14 .. 12-16 (three days of sales in the seed), once the days show */
	private static View daysOfTheSeedPeriod(MainActivity m) {
		openMenu(m, "M기간별매출");
		View v = shown(m, R.id.fl_main, Fragment_SaleForDay_MOIS.class).getView();
		pickDate(v, R.id.tvDate1, 2026, 12, 14);
		pickDate(v, R.id.tvDate2, 2026, 12, 16);
		click(v, R.id.searchBtn);
		// Three days have sales in this range, so three rows mark the end of loading.
		waitFor("the days", () -> count(v, R.id.salefordaily_pos_listview) == 3);
		return v;
	}

	/** the fragment of cls shown in container, once its view is up */
	private static <T extends Fragment> T shown(MainActivity m, int container, Class<T> cls) {
		// A one-element array lets the lambda store the fragment it found, since a captured local
		// must be effectively final.
		Fragment[] f = new Fragment[1];
		waitFor(cls.getSimpleName(), () -> {
			f[0] = m.getSupportFragmentManager().findFragmentById(container);
			// Both the class and a created view are required, because a fragment of the right type
			// can be found before its view exists.
			return cls.isInstance(f[0]) && f[0].getView() != null;
		});
		// A short settle after the view appears lets the screen's initial loads run before the
		// caller touches it.
		settle(200);
		return cls.cast(f[0]);
	}

	/** taps the date label and sets the date in the calendar it opens */
	private static void pickDate(View root, int id, int year, int month, int day) {
		root.findViewById(id).performClick();
		// The tap on the label must have opened the calendar, which is then the latest dialog.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so a month of 12 is passed as 11.
		d.updateDate(year, month - 1, day);
		// Pressing OK fires the screen's date listener, which writes the chosen date into the
		// label.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(50);
	}

	private static int count(View root, int listId) {
		return ((ListView) root.findViewById(listId)).getAdapter().getCount();
	}

	/** what each row of the list shows: its texts joined with " | " */
	private static List<String> rows(View root, int listId) {
		ListView lv = (ListView) root.findViewById(listId);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is inflated fresh by the adapter with no recycled view, so rows outside the
			// visible area are read as well.
			out.add(texts((ViewGroup) lv.getAdapter().getView(i, null, lv)));
		}
		return out;
	}

	/** taps a row as the user would (the adapters listen on the row's llcolor) */
	private static void clickRow(View root, int listId, int pos) {
		ListView lv = (ListView) root.findViewById(listId);
		// The row is a new view built by the adapter, so tapping it runs the listeners the adapter
		// attached in getView.
		View row = lv.getAdapter().getView(pos, null, lv);
		// Rows without an llcolor child are clicked as a whole.
		View target = row.findViewById(R.id.llcolor);
		(target != null ? target : row).performClick();
	}

	private static List<String> names(List<String> rows, int column) {
		List<String> out = new ArrayList<String>();
		for (String r : rows) {
			// The pipe is escaped because split takes a regular expression; a column past the
			// row's last cell throws.
			out.add(r.split(" \\| ")[column]);
		}
		return out;
	}

	private static String texts(ViewGroup g) {
		List<String> out = new ArrayList<String>();
		collect(g, out);
		return String.join(" | ", out);
	}

	private static void collect(View v, List<String> out) {
		// A hidden view is skipped together with all its children, so hidden columns never appear
		// in the joined text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Text is trimmed and line breaks become spaces so that a multi-line cell stays one
			// column.
			String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
			// Empty labels are dropped so blank cells add no empty columns between separators.
			if (t.length() > 0) {
				out.add(t);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

}
