/*
 * Runs one stored-procedure request on the worker thread started by Manager.start and hands the
 * rows to the screens. The request code picks a procedure name from PROC. send builds "EXEC name
 * ?,?,..." with one mark per argument, posts it Base64-encoded along with the arguments as a JSON
 * array and the connection settings, and returns the body. run puts an NTERROR body in place of a
 * null or empty reply. It then queues a task on the handler's thread that parses the rows into the
 * static lists for that code and dispatches a message whose what is the code and whose "result" is
 * the DataResult.
 */
package co.syrolor.moisapp.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_BestSale_MOIS;
import co.syrolor.moisapp.fragment.Fragment_BestSale_POS;
import co.syrolor.moisapp.fragment.Fragment_EventSearch1;
import co.syrolor.moisapp.fragment.Fragment_ItemManage_POS;
import co.syrolor.moisapp.fragment.Fragment_MoneyStateDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_MoneyState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_Order_POS;
import co.syrolor.moisapp.fragment.Fragment_OutputStateDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_PutStorageListDetail_POS;
import co.syrolor.moisapp.fragment.Fragment_PutStorageList_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleDetail_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDailyShop_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDailyShop_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDay_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDay_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForMonthly_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForMonthly_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_MOIS2;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_POS2;
import co.syrolor.moisapp.fragment.Fragment_SaleStateDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SettingAdmin1;
import co.syrolor.moisapp.fragment.Fragment_SettingAdmin2;
import co.syrolor.moisapp.fragment.Fragment_StockCheck_MOIS;
import co.syrolor.moisapp.util.AllSaveUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 저장 프로시저 요청. 요청 코드마다 Cons 에 이름이 있는 프로시저를 "EXEC 이름 ?,?,..." 로 보내고
 * 인자는 params(JSON 배열)로 따로 보낸다. 응답 행은 그 코드의 핸들러가 읽는 리스트에 새로 담은 뒤
 * what = 요청 코드, "result" = DataResult 로 메세지를 보낸다.
 */
public class ConnSql extends Manager {

	/**
	 * Log tag for the dumps of each statement and response body.
	 */
	private final String tag = "ConnSql";

	// 요청 코드 -> 프로시저 이름 (Cons 의 같은 값 상수 이름에서 SP_ 를 뺀 것). 909 는 넘어온 쿼리를 그대로 보낸다.
	private static final Map<Integer, String> PROC = new HashMap<Integer, String>();
	/**
	 * A second call with the same code would replace the earlier name, since HashMap.put
	 * overwrites.
	 */
	private static void p(int code, String name) {
		PROC.put(code, name);
	}
	static {
		// Entry order does not matter here (167 is added after 168); each code is looked up
		// directly.
		p(142, "MOB_SA_SELECT_ENDDAY_LIST_POS"); p(143, "MOB_SA_SELECT_ENDDAY_ITEM_POS"); p(144, "MOB_SA_SELECT_PERIOD_DAY_POS");
		p(146, "MOB_SA_SELECT_PERIOD_MON_POS"); p(147, "MOB_SA_SELECT_MON_ITEM_POS"); p(148, "MOB_SA_SELECT_TOPSALE_POS");
		p(155, "MOB_ITEMS_SELECT_POS"); p(156, "MOB_CM_CUST_SELECT_LIST_POS"); p(157, "MOB_PO_ORDM_SAVE_POS");
		p(158, "MOB_PO_ORDD_SAVE_POS"); p(159, "MOB_PO_ORD_SELECT_LIST_POS"); p(160, "MOB_PO_ORD_SELECT_POS");
		p(161, "MOB_ITEMS_SELECT_GUBUN1_POS"); p(162, "MOB_ITEMS_SELECT_GUBUN2_POS"); p(163, "MOB_ITEMS_SELECT_GUBUN3_POS");
		p(165, "MOB_IM_IPGOM_SAVE_POS"); p(166, "MOB_IM_IPGOD_SAVE_POS"); p(168, "MOB_IM_IPGO_SELECT_POS");
		p(167, "MOB_IM_IPGO_SELECT_LIST_POS"); p(169, "MOB_ITEM_SAVE_POS"); p(171, "MOB_EVENT_PERIODD_SAVE_POS");
		p(173, "MOB_EVENT_PERIOD_SELECT_LIST_POS"); p(174, "MOB_EVENT_PERIOD_SELECT_POS"); p(175, "MOB_EVENT_TIME_SELECT_LIST_POS");
		p(177, "MOB_OM_SELECT_SUM_MOIS"); p(178, "MOB_OM_SELECT_LISTM_MOIS"); p(179, "MOB_OM_SELECT_LISTD_MOIS");
		p(180, "MOB_SA_SELECT_SUM_MOIS"); p(181, "MOB_SA_SELECT_LISTM_MOIS"); p(182, "MOB_SA_SELECT_LISTD_MOIS");
		p(183, "MOB_SB_SELECT_SUM_MOIS"); p(184, "MOB_SB_SELECT_LISTM_MOIS"); p(185, "MOB_SB_SELECT_LISTD_MOIS");
		p(186, "MOB_SA_SELECT_ONEDAY_SUM_POS"); p(191, "MOB_IM_IPGO_TEMPAPPLY_POS"); p(192, "MOB_SA_SELECT_ONEDAY_JUNLIST_POS");
		p(193, "MOB_SA_SELECT_ONEDAY_ITEM_POS"); p(194, "MOB_SA_SELECT_ONEDAY_ITEMFOOT_POS"); p(195, "MOB_IM_IPGO_SELECT_ITEM_LIST_POS");
		p(196, "MOB_EVENT_TEMPCHECK_POS"); p(197, "MOB_SA_SELECT_ONEDAY_SUM_POS2"); p(201, "MOB_ITEMS_SELECT_GUBUN4_POS");
		p(203, "MOB_EVENT_CHECKITEM_POS"); p(204, "MOB_SA_SELECT_CUST_POS"); p(205, "MOB_SA_SELECT_ITEMSHOUR_POS");
		p(206, "MOB_SA_SELECT_ITEMGUBUN_POS"); p(207, "MOB_SA_SELECT_CLASSDETAIL_POS"); p(209, "MOB_EVENT_PERIOD_ITEM_SELECT_POS");
		p(210, "UPDATEMANAGER"); p(211, "UPDATEMANAGER2"); p(212, "MOB_EVENT_PERIODM_SAVE_POS2");
		p(215, "SYS_AUTH_SELECT_MOB_POP"); p(216, "QUERY_GET_USERLIST"); p(217, "QUERY_SAVE_USERDATA");
		p(218, "QUERY_GET_USERLIST_TRADESTORE"); p(219, "MOB_SA_SELECT_SUSUCOMP_MAST_POS"); p(220, "MOB_SA_SELECT_SUSUCOMP_DETAIL_POS");
		p(221, "MOB_ITEMS_PRINT_TEMP_CHECK"); p(222, "MOB_ITEMS_PRINT_TEMP_SAVE"); p(223, "MOB_ITEMS_PRINT_TEMP_SELECT");
		p(226, "MOB_SA_SELECT_SUSUCOMP_DETAIL_ITEMS_POS"); p(227, "MOB_ITEMS_SELECT_BOM_POS"); p(228, "MOB_BOJUNG_TEMPSAVE_POS");
		p(229, "MOB_BOJUNG_TEMPCHECK_POS"); p(230, "MOB_BOJUNG_TEMPSELECT_POS"); p(232, "MOB_BOJUNG_SELECT_ITEMS_POS");
		p(233, "MOB_BOJUNG_DELETE_ITEMS_POS"); p(234, "MOB_JAGO_TEMPSAVE_POS"); p(235, "MOB_JAGO_TEMPCHECK_POS");
		p(236, "MOB_JAGO_TEMPSELECT_POS"); p(238, "MOB_JAGO_SELECTM_POS"); p(239, "MOB_JAGO_SELECTD_POS");
		p(240, "MOB_JAGO_CHECK_EXISTS_JOB_POS"); p(241, "ITEMS_BOM_CHILD_SELECT"); p(242, "ITEMS_SELECT_BARCODE");
		p(244, "SO_SAVE_PO_ORDM_REF"); p(245, "SO_SAVE_PO_ORDD_REF"); p(250, "SYS_GETMAXNO_APP");
		p(251, "MM_QTO_SR_REQOM_REF"); p(252, "MM_QTO_SR_REQOD_REF"); p(256, "MM_QTO_LIST_SELECT_PRINT01");
		p(258, "STORE_SELECT_CBO"); p(260, "CM_MAST_SELECT_POP"); p(261, "ITEMS_GROUP1_SELECT_POP");
		p(262, "ITEMS_GROUP2_SELECT_POP"); p(263, "ITEMS_GROUP3_SELECT_POP"); p(274, "ITEMS_SELECT_POP");
		p(277, "SYS_SL_SELECT_IO_POP"); p(279, "SB_APP_SAVE"); p(280, "MM_QTO_PRINT_SAVE");
		p(281, "MOB_SB_SELECT_DEBT"); p(291, "STORE_SELECT"); p(292, "SB_APP_SAVE_HIS");
		p(293, "WINPOS_ITEMS_PO_SELECT_POP"); p(295, "MOB_SA_SELECT_ONEDAY_SUM_MOIS"); p(296, "MOB_SA_SELECT_ONEDAY_SUM_MOIS2");
		p(297, "MOB_SA_SELECT_ONEDAY_JUNLIST_MOIS"); p(298, "MOB_SA_SELECT_ONEDAY_ITEM_MOIS"); p(300, "MOB_SA_SELECT_ONEDAY_ITEMFOOT_MOIS");
		p(302, "MOB_SA_SELECT_PERIOD_DAY_MOIS"); p(303, "MOB_SA_SELECT_PERIOD_MON_MOIS"); p(304, "MOB_SA_SELECT_MON_ITEM_MOIS");
		p(306, "MOB_SA_SELECT_ITEMSHOUR_MOIS"); p(307, "MOB_SA_SELECT_CLASSDETAIL_MOIS"); p(308, "MOB_SA_SELECT_TOPSALE_MOIS");
		p(309, "MOB_SA_SELECT_ITEMGUBUN_MOIS"); p(340, "MOB_SA_SELECT_ENDDAY_LIST_MOIS"); p(341, "MOB_SA_SELECT_ENDDAY_ITEM_MOIS");
		p(343, "MOB_SA_SELECT_CUST_MOIS"); p(344, "MOB_CM_CUST_SELECT_LIST_MOIS"); p(345, "MOB_SA_SELECT_SUSUCOMP_MAST_MOIS");
		p(346, "MOB_SA_SELECT_SUSUCOMP_DETAIL_MOIS"); p(347, "MOB_SA_SELECT_SUSUCOMP_DETAIL_ITEMS_MOIS"); p(348, "PO_ORDD_SELECT_JEGO");
		p(349, "POS_STOCK_NOW_SELECT"); p(350, "ST_REAL_SAVE_TEMP"); p(351, "ST_REAL_SELECT_TEMP");
		p(352, "MOB_JAGO_TEMPCHECK_MOIS"); p(353, "ST_REAL_SELECTD_MNG_HIS"); p(354, "MM_QTI_PR_REQIM_REF");
		p(355, "MM_QTI_PR_REQID_REF"); p(356, "SA_DAILY_CLOSE_CHECK"); p(357, "SA_DAILY_CLOSE_CHECK2");
		p(358, "ITEMS_EV_SELECTM_MNG"); p(359, "ITEMS_EV_SELECTD_MNG"); p(363, "ITEMS_BOM_CHILD_SELECT_NEW"); p(1566, "MOB_CM_CUST_SELECT_LIST_POS2");
	}

	/**
	 * Argument values in placeholder order; send calls size() on it, so it must not be null, and
	 * an empty list yields "EXEC name" with no marks.
	 */
	ArrayList<String> list = null;								// 넘어온 인자 List
	/**
	 * The caller owns this list and reads it after the message; parse clears and refills it on the
	 * handler's thread.
	 */
	ArrayList<HashMap<String, String>> dataR = null;			// 처리결과 저장 List (279, 281, 292, 363)
	/**
	 * One DataResult per request; parse sets its code, and every message this request sends
	 * carries this same object, including the extra 101 message.
	 */
	DataResult result = null;

	public ConnSql(int requestType, ArrayList<String> arl, Handler handler) {
		// Used when the caller does not need rows as maps; dataR stays null and parse skips that
		// step.
		this(requestType, arl, null, handler);
	}

	public ConnSql(int requestType, ArrayList<String> arl, ArrayList<HashMap<String, String>> dataR, Handler handler) {
		super(handler);
		setRequestType(requestType);
		list = arl;
		this.dataR = dataR;
		result = new DataResult();		// 결과 반환객체 생성
	}

	// 문자열 10개 형식: 코드마다 쓰는 자리만 인자로 보낸다 (155 는 목록 형식과 같은 7개)
	public ConnSql(int requestType, String s1, String s2, String s3, String s4, String s5,
				   String s6, String s7, String s8, String s9, String s10, Handler handler) {
		// Keeps only the argument positions the chosen code uses, then continues as the list form.
		this(requestType, slots(requestType, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10), handler);
	}

	/**
	 * For 155, seven values go out: s1 to s5, then s9 and s10. For any other code, the first n
	 * values go out in order. For example, 262 sends s1, s2, s3, and 163 sends s1 to s5.
	 */
	private static ArrayList<String> slots(int requestType, String... s) {
		if (requestType == 155) {
			return new ArrayList<String>(Arrays.asList(s[0], s[1], s[2], s[3], s[4], s[8], s[9]));
		}
		// Any code not matched below sends only s1.
		int n = 1;											// 156(신버전 1566), 161, 344: 상점코드
		if (requestType == 156 || requestType == 261) n = 2;
		else if (requestType == 162 || requestType == 262) n = 3;
		else if (requestType == 263) n = 4;
		else if (requestType == 163 || requestType == 201) n = 5;
		// Copied into a new ArrayList, so the list that is kept is a separate, resizable list
		// rather than a view over the varargs array.
		return new ArrayList<String>(Arrays.asList(s).subList(0, n));
	}

	@Override
	protected String send() {
		// With three arguments this gives "EXEC NAME ?,?,?"; the values travel separately in
		// params.
		String sql = "EXEC " + PROC.get(requestType);
		for (int i = 0; i < list.size(); i++) {
			sql += (i == 0 ? " ?" : ",?");
		}
		// The marks built above are thrown away for 909; its first argument is sent as the
		// finished statement.
		if (requestType == 909) {
			sql = list.get(0);			// 테스트용: 완성된 쿼리
		}
		String responseBody = null;
		try {
			// Every request code posts to this one endpoint; only the fields below differ.
			String url = "http://query-server.example/proc/Query.php";
			HashMap<String, String> nameValuePairs = new HashMap<String, String>();
			Log.e(tag, "==================================================================\n" + sql + "\n==================================================================");
			// getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks
			// in longer output.
			nameValuePairs.put("sql", Base64.encodeToString(sql.getBytes(), Base64.DEFAULT));	// Base64로 쿼리를 보낸다.
			// 909 sends no params because its statement already holds its values.
			if (requestType != 909) {
				nameValuePairs.put("params", new JSONArray(list).toString());			// ? 에 들어갈 값
			}
			nameValuePairs.put("target", "MOIS");                     // DB설정
			String dbCdoeTmp;
			// With DBHOST set, the field is "host,port" from the saved settings; otherwise it is
			// Cons.getDDNS. getString must not return null here, because length() is called on it.
			if( new AllSaveUtil(MainActivity.main).getString("DBHOST").length() > 0 ) {
				dbCdoeTmp =  new AllSaveUtil(MainActivity.main).getString("DBHOST") + "," + new AllSaveUtil(MainActivity.main).getString("DBPORT");
			}else{
				dbCdoeTmp =  Cons.getDDNS;
			}
			nameValuePairs.put("ddns", dbCdoeTmp);
			nameValuePairs.put("uuid", DataUser.getData().getUUID());
			nameValuePairs.put("dbid", new AllSaveUtil(MainActivity.main).getString("DBID"));
			nameValuePairs.put("dbpw", new AllSaveUtil(MainActivity.main).getString("DBPW"));
			// Delegates to Manager.sendHttpPost, which passes the form to
			// CommonQuery.sendHttpPost.
			responseBody = sendHttpPost(url, nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseBody;
	}

	@Override
	public void run() {
		// This call blocks the worker thread until the reply arrives or the request fails.
		String json = send();	// 전송 및 응답
		Log.e(tag, "=============================================================================\n" + json + "\n=============================================================================");
		// The fallback body still has a resultCode, so parse sets NTERROR on the result and the
		// handler gets a message either way.
		if (json == null || json.equals("")) {            // 요청 결과가 오류 발생한 경우
			json = "{\"resultData\":\"\",\"resultCode\":\"NTERROR\"}";
		}
		// A final copy is needed because the anonymous Runnable below captures it.
		final String body = json;
		// 리스트는 handler 의 스레드에서 메세지 바로 앞에 채운다: 그 사이에 다른 요청의 응답이 공용 리스트를 바꾸지 않게
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				parse(body);
				// dispatchMessage calls handleMessage at once in this same task, so the lists
				// parse just filled are the ones the handler reads.
				mHandler.dispatchMessage(message(requestType));
				// 258 은 입고/출고등록 화면이 what 101 (지점조회) 로 받으므로 같은 결과를 한번 더 보낸다
				if (requestType == 258 && "complete".equals(result.getResult())) {
					mHandler.dispatchMessage(message(101));
				}
			}
		});
	}

	/**
	 * Builds a fresh Message for each dispatch, so the 101 copy is a separate Message that shares
	 * the same result.
	 */
	private Message message(int what) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putParcelable("result", result);		// 결과 셋팅
		msg.setData(b);
		msg.what = what;
		return msg;
	}

	// 응답 행을 코드별 리스트에 새로 담는다 (기본은 MainActivity.jsonList, 열 순서 유지)
	private void parse(String json) {
		// Starting empty means a malformed body still assigns empty lists below instead of leaving
		// older rows in place.
		ArrayList<DataJson> rows = new ArrayList<DataJson>();
		try {
			JSONObject order = new JSONObject(json);
			// If the body lacks resultCode, getString throws, the result code is not set, and rows
			// stays empty.
			result.setResult(order.getString("resultCode"));
			rows = CommonQuery.makeDataJsonArl(order, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Replaced for every request code, before the code-specific lists.
		MainActivity.jsonList = new ArrayList<DataJson>(rows);

		// Each target gets its own copy of rows, so one screen's changes to its list do not show
		// up in another's. Codes not listed here only update MainActivity.jsonList and dataR.
		switch (requestType) {
			case 144: Fragment_SaleForDay_POS.jsonList = new ArrayList<DataJson>(rows); break;
			case 146:
				Fragment_SaleForMonthly_POS.jsonList = new ArrayList<DataJson>(rows);
				Fragment_SaleDetail_POS.jsonList = new ArrayList<DataJson>(rows);
				break;
			case 148: Fragment_BestSale_POS.jsonList = new ArrayList<DataJson>(rows); break;
			// These codes produce ItemData objects rather than raw rows, converted one per row by
			// itemData.
			case 155: case 274: case 293: MainActivity.itemData = itemData(rows); break;
			case 160:
				Fragment_Order_POS.jsonList = new ArrayList<DataJson>(rows);
				Fragment_ItemManage_POS.jsonList = new ArrayList<DataJson>(rows);
				break;
			case 167: Fragment_PutStorageList_POS.jsonList = new ArrayList<DataJson>(rows); break;
			case 173: Fragment_EventSearch1.trotList = new ArrayList<DataJson>(rows); break;
			case 178:
				MainActivity.itemData = itemData(rows);
				// Clearing and refilling keeps the itemData2 instance itself, instead of assigning
				// a new list as the other cases do.
				MainActivity.itemData2.clear();				// 화면 어댑터가 이 객체를 쓰므로 그대로 채운다
				MainActivity.itemData2.addAll(MainActivity.itemData);
				break;
			case 179: Fragment_OutputStateDetail_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 181: Fragment_SaleState_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 182: Fragment_SaleStateDetail_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 184: Fragment_MoneyState_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 185: Fragment_MoneyStateDetail_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 186: Fragment_SaleForDailyShop_POS.jsonList = new ArrayList<DataJson>(rows); break;
			case 192: Fragment_SaleForDaily_POS.jsonList = new ArrayList<DataJson>(rows); break;
			case 195: Fragment_PutStorageListDetail_POS.jsonList = new ArrayList<DataJson>(rows); break;
			// Both codes fill the second shared list, separate from MainActivity.jsonList.
			case 197: case 296: MainActivity.jsonList2 = new ArrayList<DataJson>(rows); break;
			case 216: Fragment_SettingAdmin2.arr_listview = new ArrayList<DataJson>(rows); break;
			case 218: Fragment_SettingAdmin1.arr_listview = new ArrayList<DataJson>(rows); break;
			case 220: Fragment_SaleForTradeStoreDetail_POS.jsonList = new ArrayList<DataJson>(rows); break;
			case 226: Fragment_SaleForTradeStoreDetail_POS2.jsonList = new ArrayList<DataJson>(rows); break;
			case 260: MainActivity.jsonTradeStore_mois = itemData(rows); break;
			case 295: Fragment_SaleForDailyShop_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 297: Fragment_SaleForDaily_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 302: Fragment_SaleForDay_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 303: Fragment_SaleForMonthly_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 308: Fragment_BestSale_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 346: Fragment_SaleForTradeStoreDetail_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 347: Fragment_SaleForTradeStoreDetail_MOIS2.jsonList = new ArrayList<DataJson>(rows); break;
			case 348: Fragment_StockCheck_MOIS.itemData = itemData(rows); break;
			case 349: Fragment_StockCheck_MOIS.jsonList = new ArrayList<DataJson>(rows); break;
			case 350: Fragment_StockCheck_MOIS.tempResult = new ArrayList<DataJson>(rows); break;
			case 351: Fragment_StockCheck_MOIS.arr_listView = new ArrayList<DataJson>(rows); break;
		}

		// 279, 281, 292, 363: 넘겨받은 dataR 에 행마다 map 하나 (resultCode 포함)
		if (dataR != null) {
			dataR.clear();
			for (DataJson dj : rows) {
				// Each map is a copy of the row's values with resultCode added, so the code is on
				// every row the caller reads.
				HashMap<String, String> dataP = new HashMap<String, String>(dj.getValue());
				dataP.put("resultCode", result.getResult());
				dataR.add(dataP);
			}
			// For 279 or 292 with no rows, dataR ends with one map holding only resultCode. For
			// 281 or 363 with no rows, it stays empty.
			if (dataR.isEmpty() && (requestType == 279 || requestType == 292)) {		// 수금 저장은 결과코드를 읽는다
				HashMap<String, String> dataP = new HashMap<String, String>();
				dataP.put("resultCode", result.getResult());
				dataR.add(dataP);
			}
		}
	}

	/**
	 * Converts each row with CommonQuery.itemDataFromDataJson and keeps the row order.
	 */
	private ArrayList<ItemData> itemData(ArrayList<DataJson> rows) {
		ArrayList<ItemData> arl = new ArrayList<ItemData>();
		for (DataJson dj : rows) {
			arl.add(CommonQuery.itemDataFromDataJson(dj));
		}
		return arl;
	}
}
