/*
 * Holds app-wide settings and the integer request codes grouped by business area: display strings,
 * the server endpoint, a printer address, flags, a delay and many int codes. Most members are
 * static finals set from literals, so the compiler inlines their values into callers, and changing
 * one means rebuilding those callers. Four members are plain mutable statics: testString1,
 * testString2, getDDNS and isGetAllTradeStore. They act as state shared by every class that
 * touches them for the life of the process. The request codes here fall in 134–363 plus 909, 1550,
 * 1566, 2001 and 2002, and none repeats a value, either in this class or in ConstOr.
 */
package co.syrolor.moisapp.network;

import co.syrolor.moisapp.R;

/**
 * Only static members, read as Cons.NAME. The names urlMain, INTRODELAY, STORE_SELECT_CBO and
 * MOB_MM_QTI_SAVE also exist in ConstOr, with the same or different values, so the class qualifier
 * decides which value a caller gets.
 */
public class Cons {

	public static final String AppName = "예제앱";

	/**
	 * Independent of ConstOr.APPVERSION, which is "1.0", so changing one leaves the other as it
	 * is.
	 */
	public static final String AppVersion = "2.6.6";

	/**
	 * Kept as a static final literal, so an edited notice reaches readers only after they are
	 * recompiled.
	 */
	public static final String Announce = " - 버전관리가 추가되었습니다. 구버전 앱을 사용할 수 없고 구버전앱 실행시 업데이트 메세지가 나타나고 업데이트 바로가기를 통해 쉽게 업데이트 하실 수 있습니다.";

	/**
	 * The two category tags are exact literals, and a String.equals match against them is
	 * case-sensitive.
	 */
	public static final String ANNOUNCE_CATEGORY_UPDATE = "UPDATE";
	public static final String ANNOUNCE_CATEGORY_ALERT = "ALERT";

	//메인화면 왼쪽 사이드메뉴 아이콘
	public static final int ICON_NAVI = R.drawable.icon_menu;

	//서버연결주소
	public static final String urlMain				= "http://query.host.example/proc/Query.php";

	/**
	 * Both flags are compile-time constants, so any branch on them is fixed at build time, and
	 * flipping one takes a rebuild rather than a runtime setting.
	 */
	public static final boolean isDistribution		= true;
	public static final boolean isTestServer		= false;

	//프린터IP주소
	public static final String PRINTIP 				= "192.168.0.106";

	/**
	 * Non-final, so any class may overwrite these two, and every reader sees the latest write
	 * until the process ends. testString1 starts with a preset value and testString2 starts empty.
	 */
	public static String testString1				= "PR2016031800007";
	public static String testString2				= "";

	/**
	 * Also non-final shared state: getDDNS starts empty and isGetAllTradeStore starts false until
	 * some caller assigns them, and both return to these values when the process restarts.
	 */
	public static String getDDNS					= "";
	public static boolean isGetAllTradeStore		= false;

	/**
	 * Shares the numeric space of the request codes below; 269 is used by no other code.
	 */
	public  static final int CHECK_ENABLED_WINPOS	= 269;

	/**
	 * A literal rather than a configured value, so using a different key needs a rebuild.
	 */
	public static final String  pushKey				= "YOUR_GCM_SENDER_ID";

	//메인 공지사항 수신 실행 함수
	public static final int BICTMOBILE_ANNOUNCE		= 134;

	//메인화면 인트로 delay 시간
	public static final int INTRODELAY				= 3000;

	//로그인 : 스토어 리스트선택
	public static final int STORE_SELECT			= 291;
	/**
	 * Sits under the store-select heading, but by value it belongs with ITEMS_EV_SELECTM_MNG (358)
	 * and ITEMS_EV_SAVE_CHECK (360) further down.
	 */
	public static final int ITEMS_EV_SELECTD_MNG     = 359;


	//주문: 주문마스터-------------------------------------------------------------------------------------------
	public static final int SP_MOB_PO_ORDM_SAVE_POS			= 157;
	/**
	 * The master and detail order saves take the consecutive values 157 and 158, and the two order
	 * selects follow at 159 and 160.
	 */
	public static final int SP_MOB_PO_ORDD_SAVE_POS			= 158;
	public static final int SP_MOB_PO_ORD_SELECT_LIST_POS	= 159;		//발주조회
	public static final int SP_MOB_PO_ORD_SELECT_POS		= 160;		//발주조회+상세조회(리스트+1건단위조회)



	//집계: 집계마스터-------------------------------------------------------------------------------------------
	public static final int MOB_SA_SELECT_ONEDAY_SUM_LIST_POS	= 187;
	/**
	 * The one-day sum codes are declared 187 then 186, so a value cannot be inferred from its
	 * position in the file.
	 */
	public static final int MOB_SA_SELECT_ONEDAY_SUM_POS			= 186;


	//-----------------------------------------------------------------------------------------------------------------

	//업데이트 화면 이동 실행 함수
	public static final int UPDATEMANAGER					= 210;
	/**
	 * UPDATEMANAGER2 is simply the next value after UPDATEMANAGER; nothing links the two but their
	 * names.
	 */
	public static final int UPDATEMANAGER2					= 211;

	//일계, 월계 로컬적용 함수
	public static final int SP_MOB_SA_SELECT_ONEDAY_POS		= 135;
	/**
	 * The SP_ and non-SP_ one-day codes share a stem but differ in value, 135 against 188, so the
	 * prefix matters when choosing one.
	 */
	public static final int MOB_SA_SELECT_ONEDAY_POS		= 188;

	//일계상세, 월계상세 로컬적용 함수
	public static final int SP_MOB_SA_SELECT_ONEDAY_MOIS						= 137;
	//일자별 상세조회
	public static final int MOB_SA_SELECT_ONEDAY_ITEM_MOIS					= 298;				//일계상세-상품별
	/**
	 * Most detail reports come as a _MOIS/_POS pair with distinct values. For example, the
	 * per-item detail is 298 for _MOIS and 193 for _POS, and the JUNLIST pair below is 297 and
	 * 192.
	 */
	public static final int MOB_SA_SELECT_ONEDAY_ITEM_POS					= 193;
	public static final int MOB_SA_SELECT_ONEDAY_ITEMFOOT_MOIS				= 300;				//일계상세-합계
	public static final int MOB_SA_SELECT_ONEDAY_ITEMFOOT_POS				= 194;
	public static final int MOB_SA_SELECT_ONEDAY_SUM_MOIS					= 295;				//일계상세-수정
	public static final int MOB_SA_SELECT_ONEDAY_JUNLIST_MOIS				= 297;				//일계상세-전표
	public static final int MOB_SA_SELECT_ONEDAY_JUNLIST_POS					= 192;

	/**
	 * The user list, user save and trade-store user list take the consecutive values 216–218.
	 */
	public static final int QUERY_GET_USERLIST				= 216;
	public static final int QUERY_SAVE_USERDATA				= 217;
	public static final int QUERY_GET_USERLIST_TRADESTORE	= 218;

	/**
	 * The received-slip list, detail and items use _MOIS codes 345–347, while their _POS codes
	 * 219, 220 and 226 are not consecutive.
	 */
	public static final int MOB_SA_SELECT_SUSUCOMP_MAST_MOIS				= 345;				//집계-수신전표리스트
	public static final int MOB_SA_SELECT_SUSUCOMP_MAST_POS					= 219;
	public static final int MOB_SA_SELECT_SUSUCOMP_DETAIL_MOIS				= 346;				//집계-수신전표리스트상세

	//수신업체 로컬적용
	public static final int MOB_SA_SELECT_SUSUCOMP_DETAIL_POS				= 220;
	public static final int MOB_SA_SELECT_SUSUCOMP_DETAIL_ITEMS_MOIS		= 347;				//수신업체___수신전표
	public static final int MOB_SA_SELECT_SUSUCOMP_DETAIL_ITEMS_POS			= 226;

	//일계상세-카테고리
	public static final int SP_MOB_SA_SELECT_ONEDAY_SUB_MOIS				= 138;
	/**
	 * For the category, customer and combo sub-reports, the _MOIS code is the larger in each pair:
	 * 138/136, 299/139, 301/140.
	 */
	public static final int SP_MOB_SA_SELECT_ONEDAY_SUB_POS					= 136;
	//일계상세-고객
	public static final int SP_MOB_SA_SELECT_ONEDAY_SUB2_MOIS				= 299;
	public static final int SP_MOB_SA_SELECT_ONEDAY_SUB2_POS				= 139;
	//일계상세-콤보조회
	public static final int SP_MOB_SA_SELECT_ONEDAY_SUB3_MOIS				= 301;
	public static final int SP_MOB_SA_SELECT_ONEDAY_SUB3_POS				= 140;

	//월계상세-주간 ==> 기간별
	public static final int SP_MOB_SA_SELECT_PERIOD_DAY_MOIS				= 302;
	/**
	 * The period reports pair as 302/144, 304/147, 303/146 and 305/145, so their _MOIS values do
	 * not follow declaration order.
	 */
	public static final int SP_MOB_SA_SELECT_PERIOD_DAY_POS					= 144;
	//월계상세-일별
	public static final int SP_MOB_SA_SELECT_MON_ITEM_MOIS					= 304;
	public static final int SP_MOB_SA_SELECT_MON_ITEM_POS					= 147;
	//월계상세-월별
	public static final int SP_MOB_SA_SELECT_PERIOD_MON_MOIS				= 303;
	public static final int SP_MOB_SA_SELECT_PERIOD_MON_POS					= 146;
	public static final int SP_MOB_SA_SELECT_PERIOD_MON_SUM_MOIS			= 305;
	public static final int SP_MOB_SA_SELECT_PERIOD_MON_SUM_POS				= 145;

	//주간 주별
	public static final int MOB_SA_SELECT_ONEDAY_SUM_MOIS2				= 296;				//주별-수정

	/**
	 * The weekly pair is 296 and 197, separate from MOB_SA_SELECT_ONEDAY_SUM_MOIS (295) and
	 * MOB_SA_SELECT_ONEDAY_SUM_POS (186).
	 */
	public static final int MOB_SA_SELECT_ONEDAY_SUM_POS2				= 197;				//주별

	//시간대별/고객별 : 일계상세 각 리스트
	public static final int MOB_SA_SELECT_ITEMSHOUR_MOIS					= 306;			//시간대별
	public static final int MOB_SA_SELECT_ITEMSHOUR_POS						= 205;			//시간대별
	public static final int MOB_SA_SELECT_CUST_MOIS							= 343;			//고객별
	public static final int MOB_SA_SELECT_CUST_POS							= 204;			//고객별

	/**
	 * Distinct from MOB_ITEMS_SELECT_BOM_POS (227) further down, though the two names differ only
	 * by the SP_ prefix.
	 */
	public static final int SP_MOB_ITEMS_SELECT_BOM_POS						= 164;


	//집계 : 기간별 일자 상세조회
	public static final int SP_MOB_SA_SELECT_ENDDAY_SUM_MOIS				= 342;			//기간별집계_일자상세
	/**
	 * The end-day codes use 340–342 for _MOIS and 141–143 for _POS, but ITEM and LIST cross over:
	 * ITEM is 341/143 and LIST is 340/142.
	 */
	public static final int SP_MOB_SA_SELECT_ENDDAY_SUM_POS					= 141;			//기간별집계_일자상세
	public static final int SP_MOB_SA_SELECT_ENDDAY_ITEM_MOIS				= 341;			//기간별집계_상품별상세
	public static final int SP_MOB_SA_SELECT_ENDDAY_ITEM_POS				= 143;			//기간별집계_상품별상세
	public static final int SP_MOB_SA_SELECT_ENDDAY_LIST_MOIS				= 340;
	public static final int SP_MOB_SA_SELECT_ENDDAY_LIST_POS				= 142;

	//구분별 조회
	public static final int MOB_SA_SELECT_ITEMGUBUN_MOIS					= 309;		//구분별조회
	public static final int MOB_SA_SELECT_ITEMGUBUN_POS						= 206;		//구분별조회

	//년간판매TOP
	public static final int SP_MOB_SA_SELECT_TOPSALE_MOIS					= 308;		//년간판매TOP
	public static final int SP_MOB_SA_SELECT_TOPSALE_POS					= 148;		//년간판매TOP

	//분류상세
	public static final int MOB_SA_SELECT_CLASSDETAIL_MOIS	= 307;			//분류상세
	public static final int MOB_SA_SELECT_CLASSDETAIL_POS	= 207;			//분류상세


	//재고 : 재고Total-----------------------------------------------------------------------------------------
	public static final int SP_MOB_ST_TOTAL_SUM_SELECT_MOIS		= 149;		//재고현황(합계)
	/**
	 * These two carry a _MOIS suffix yet sit at 149 and 150 among the lower _POS values, as do
	 * 177–185 below, so the suffix does not predict the range.
	 */
	public static final int SP_MOB_ST_TOTALD_SELECT_MOIS		= 150;		//재고현황
	public static final int MOB_JAGO_CHECK_EXISTS_JOB_POS		= 240;		//실사 작업 존재 여부 확인



	//로그인 : SP_MOB_SYS_SELECT_POP01
	public static final int SYS_LOGIN_SELECT					= 200;

	//로그인 : 회원가입시 인증하는 팝업
	public static final int SYS_AUTH_SELECT_MOB_POP		   = 215;

	public static final int SYS_CODE				= 278;

	/**
	 * The two login-menu codes are consecutive, 198 and 199, just below SYS_LOGIN_SELECT at 200.
	 */
	public static final int SP_SYS_LOGIN_MENU_SELECT1			= 198;
	public static final int SP_SYS_LOGIN_MENU_SELECT2			= 199;


	//전표출력 + 입출고
	public static final int SP_MOB_OM_SELECT_SUM_MOIS			= 177;		//출고집계[로컬]
	public static final int SP_MOB_OM_SELECT_LISTM_MOIS			= 178;		//출고[로컬]
	public static final int SP_MOB_OM_SELECT_LISTD_MOIS			= 179;		//출고상세[로컬]

	//SMS
	public static final int SB_APP_SAVE 				= 279;
	public static final int SB_APP_SAVE_HIS 			= 292;

	public static final int GETNEWBARCODE				= 284;

	public static final int SP_SYS_GETMAXNO				= 152;

	/**
	 * Values 151–154 run consecutively across the save check, the max-number code and the master
	 * and detail saves.
	 */
	public static final int SP_PO_SAVE_CHECK				= 151;
	public static final int SP_PO_ORDM_SAVE					= 153;
	public static final int SP_PO_ORDD_SAVE					= 154;
	public static final int SP_MOB_ITEMS_SELECT_POS			= 155;	//상품검색(텍스트)

	public static final int SP_MOB_CM_CUST_SELECT_LIST_POS	= 156;	//구버전
	/**
	 * The newer customer list uses 1566, outside the main 134–363 range, while the older one keeps
	 * 156; both stay declared with distinct values.
	 */
	public static final int SP_MOB_CM_CUST_SELECT_LIST_POS2	= 1566;	//신버전


	/**
	 * The three group lookups take 161–163 in group order; the fourth,
	 * SP_MOB_ITEMS_SELECT_GUBUN4_POS, is 201 further down.
	 */
	public static final int SP_MOB_ITEMS_SELECT_GUBUN1_POS	= 161;					//구분1조회 (상품)

	public static final int SP_MOB_ITEMS_SELECT_GUBUN2_POS	= 162;					//구분2조회 (상품)

	public static final int SP_MOB_ITEMS_SELECT_GUBUN3_POS	= 163;					//구분3조회 (상품)


	public static final int SP_MOB_SA_SELECT_SUM_MOIS		= 180;
	/**
	 * Set to 1550, far from SP_MOB_ITEMS_SELECT_POS at 155.
	 */
	public static final int SP_MOB_ITEMS_SELECT_POS2		= 1550;


	public static final int SYS_LOGIN_SETUP_SELECT = 243;

	//내부로컬용 테스트호출 함수
	public static final int TESTQUERY = 909;

	//중복된 데이터가 있는지의 여부를 체크하는 함수=========
	public static final int SA_DAILY_CLOSE_CHECK = 356;
	/**
	 * The second close check takes the next value, 357.
	 */
	public static final int SA_DAILY_CLOSE_CHECK2 = 357;

	//재고현황 전체 실사 가능한 품목리스트
	public static final int POS_STOCK_NOW_SELECT = 349;
	//기초재고 저장함수 실사테이블에 저장함[mob_ st_real_x 테이블 참조] XE용임
	public static final int ST_REAL_SAVE_TEMP = 350;

	//실사 카테고리별
	public static final int ITEMS_EV_SELECTM_MNG = 358;

	/**
	 * The ITEMS_EV codes run 358 through 362, with 359 declared near the top of the class.
	 */
	public static final int ITEMS_EV_SAVE_CHECK = 360;

	public static final int ITEMS_EV_SAVE = 361;

	public static final int ITEMS_EV_DELETE = 362;

	//거래처
	public static final int CM_MAST_SELECT				= 272;
	/**
	 * The customer master codes are 272 for the select, 260 and 273 for the two popups, and 344
	 * for the _MOIS list.
	 */
	public static final int CM_MAST_SELECT_POP			= 260;
	public static final int MOB_CM_MAST_SELECT_POP2		= 273;
	public static final int SP_MOB_CM_CUST_SELECT_LIST_MOIS	= 344;

	//상품
	public static final int ITEMS_BOM_CHILD_CHECK		= 267;
	public static final int ITEMS_BOM_CHILD_SELECT		= 241;
	/**
	 * At 363, this is the highest value in the main range and sits apart from
	 * ITEMS_BOM_CHILD_SELECT at 241.
	 */
	public static final int ITEMS_BOM_CHILD_SELECT_NEW	= 363;
	public static final int ITEMS_GROUP1_SELECT_POP		= 261;
	public static final int ITEMS_GROUP2_SELECT_POP		= 262;
	public static final int ITEMS_GROUP3_SELECT_POP		= 263;
	/**
	 * Item save uses 265 for the check and 270 for the save; the UM save and select are 271 and
	 * 266.
	 */
	public static final int ITEMS_SAVE					= 270;
	public static final int ITEMS_SAVE_CHK				= 265;
	public static final int ITEMS_SAVE_UM				= 271;
	public static final int ITEMS_SELECT				= 264;
	public static final int ITEMS_SELECT_BARCODE		= 242;
	public static final int ITEMS_SELECT_ONE			= 283;
	public static final int ITEMS_SELECT_POP			= 274;
	public static final int ITEMS_SELECT_POP_ONE		= 282;
	public static final int ITEMS_SELECT_UM				= 266;
	public static final int ITEM_SYNC_STORE_LIST		= 268;
	public static final int MOB_ITEMS_SELECT_BOM_POS	= 227;
	public static final int SP_MOB_ITEMS_SELECT_GUBUN4_POS	= 201;
	public static final int SP_MOB_ITEM_SAVE_POS		= 169;
	public static final int WINPOS_ITEMS_PO_SELECT_POP	= 293;

	//상품 출력
	public static final int MOB_ITEMS_PRINT_DELETE		= 224;
	/**
	 * The print temp codes 221–223 and the print delete and save codes 224–225 are consecutive;
	 * the price-tag save is 294.
	 */
	public static final int MOB_ITEMS_PRINT_SAVE		= 225;
	public static final int MOB_ITEMS_PRINT_TEMP_CHECK	= 221;
	public static final int MOB_ITEMS_PRINT_TEMP_SAVE	= 222;
	public static final int MOB_ITEMS_PRINT_TEMP_SELECT	= 223;
	public static final int MOB_PRICETAG_SAVE			= 294;
	public static final int SP_MOB_BARCODEPRINT_POS		= 176;

	//반품
	public static final int MM_QTI_PR_REQID_REF			= 355;
	/**
	 * The return codes use 354 and 355 for the reference lookups, but 285 and 290 for the save and
	 * temp select.
	 */
	public static final int MM_QTI_PR_REQIM_REF			= 354;
	public static final int MOB_MM_QTI_SAVE				= 285;
	public static final int MOB_MM_QTI_TEMP_SELECT		= 290;

	//출고
	public static final int MM_QTO_DELETE				= 255;
	public static final int MM_QTO_LIST_SELECT_PRINT01	= 256;
	public static final int MM_QTO_PRINT_SAVE			= 280;
	public static final int MM_QTO_SAVE					= 254;
	/**
	 * The outbound codes form two blocks: 251–256 plus 280 for MM_QTO, and 286–289 for the
	 * MOB_MM_QTO temp flow.
	 */
	public static final int MM_QTO_SAVE_CHECK_BEF		= 253;
	public static final int MM_QTO_SR_REQOD_REF			= 252;
	public static final int MM_QTO_SR_REQOM_REF			= 251;
	public static final int MOB_MM_QTO_SAVE				= 289;
	public static final int MOB_MM_QTO_TEMP_DELETE		= 287;
	public static final int MOB_MM_QTO_TEMP_SAVE		= 286;
	public static final int MOB_MM_QTO_TEMP_SELECT		= 288;

	//보정
	public static final int MOB_BOJUNG_DELETE_ITEMS_POS	= 233;
	/**
	 * The MOB_BOJUNG codes cover 228–233, one value each.
	 */
	public static final int MOB_BOJUNG_SELECT_ITEMS_POS	= 232;
	public static final int MOB_BOJUNG_TEMPAPPLY_POS	= 231;
	public static final int MOB_BOJUNG_TEMPCHECK_POS	= 229;
	public static final int MOB_BOJUNG_TEMPSAVE_POS		= 228;
	public static final int MOB_BOJUNG_TEMPSELECT_POS	= 230;

	//이벤트
	public static final int MOB_EVENT_CHECKITEM_POS				= 203;
	public static final int MOB_EVENT_PERIOD_ITEM_SELECT_POS	= 209;
	public static final int MOB_EVENT_TEMPCHECK_POS				= 196;
	public static final int SP_MOB_EVENT_PERIODD_SAVE_POS		= 171;
	public static final int SP_MOB_EVENT_PERIODM_SAVE_POS		= 170;
	/**
	 * At 212, kept separate from the first master save at 170.
	 */
	public static final int SP_MOB_EVENT_PERIODM_SAVE_POS2		= 212;
	public static final int SP_MOB_EVENT_PERIOD_SELECT_LIST_POS	= 173;
	public static final int SP_MOB_EVENT_PERIOD_SELECT_POS		= 174;
	public static final int SP_MOB_EVENT_TIME_SAVE_POS			= 172;
	public static final int SP_MOB_EVENT_TIME_SELECT_LIST_POS	= 175;

	//입고
	public static final int MOB_IM_IPGO_CHKEXISTS_TEMPITEMS_POS	= 208;
	public static final int MOB_IM_IPGO_SELECT_ITEM_LIST_POS	= 195;
	public static final int MOB_IM_IPGO_TEMPAPPLY_POS			= 191;
	/**
	 * These second versions take 214 and 213, apart from MOB_IM_IPGO_TEMPAPPLY_POS at 191.
	 */
	public static final int MOB_IM_IPGO_TEMPAPPLY_POS2			= 214;
	public static final int MOB_IM_IPGO_TEMPCHECK_POS			= 189;
	public static final int MOB_IM_IPGO_TEMPDELETE_POS			= 202;
	public static final int MOB_IM_IPGO_TEMPSAVE_POS2			= 213;
	public static final int SP_MOB_IM_IPGOD_SAVE_POS			= 166;
	public static final int SP_MOB_IM_IPGOM_SAVE_POS			= 165;
	public static final int SP_MOB_IM_IPGO_SELECT_LIST_POS		= 167;
	/**
	 * The four SP_MOB_IM_IPGO codes run 165–168 in master, detail, list, select order.
	 */
	public static final int SP_MOB_IM_IPGO_SELECT_POS			= 168;

	//재고 실사
	public static final int MOB_JAGO_SELECTD_POS		= 239;
	public static final int MOB_JAGO_SELECTM_POS		= 238;
	public static final int MOB_JAGO_TEMPAPPLY_POS		= 237;
	/**
	 * MOB_JAGO_TEMPCHECK has both a _POS code (235) and a _MOIS code (352). The other MOB_JAGO
	 * steps use 234–239, and MOB_JAGO_CHECK_EXISTS_JOB_POS above is 240.
	 */
	public static final int MOB_JAGO_TEMPCHECK_MOIS		= 352;
	public static final int MOB_JAGO_TEMPCHECK_POS		= 235;
	public static final int MOB_JAGO_TEMPSAVE_POS		= 234;
	public static final int MOB_JAGO_TEMPSELECT_POS		= 236;
	/**
	 * These sit at 353 and 351, next to ST_REAL_SAVE_TEMP at 350.
	 */
	public static final int ST_REAL_SELECTD_MNG_HIS		= 353;
	public static final int ST_REAL_SELECT_TEMP			= 351;

	//매출/매입 리스트
	public static final int SP_MOB_SA_SELECT_LISTD_MOIS	= 182;
	public static final int SP_MOB_SA_SELECT_LISTM_MOIS	= 181;
	public static final int SP_MOB_SB_SELECT_LISTD_MOIS	= 185;
	/**
	 * The SA list codes are 181/182 and the SB codes 183–185.
	 */
	public static final int SP_MOB_SB_SELECT_LISTM_MOIS	= 184;
	public static final int SP_MOB_SB_SELECT_SUM_MOIS	= 183;
	public static final int MOB_SB_SELECT_DEBT			= 281;

	//발주/수주
	public static final int PO_AUTO_PROCESS_DELETE		= 259;
	/**
	 * Shares its stem with ConstOr.NUM_PO_ORDD_SELECT_JEGO (118), but the two classes give it
	 * different numbers.
	 */
	public static final int PO_ORDD_SELECT_JEGO			= 348;
	public static final int SO_AUTO_PROCESS				= 249;
	public static final int SO_ORDD_SAVE				= 248;
	public static final int SO_ORDD_SELECT_PRINT		= 257;
	public static final int SO_ORDM_SAVE				= 246;
	/**
	 * The SO codes occupy 244–249 and 257, and their declaration order does not follow their
	 * values.
	 */
	public static final int SO_SAVE_CHECK_BEF			= 247;
	public static final int SO_SAVE_PO_ORDD_REF			= 245;
	public static final int SO_SAVE_PO_ORDM_REF			= 244;

	//로그인/시스템
	public static final int STORE_SELECT_CBO			= 258;
	public static final int SYS_GETMAXNO_APP			= 250;
	/**
	 * 2001 and 2002 are the highest codes in this class and are distinct from SYS_LOGIN_SELECT
	 * (200).
	 */
	public static final int SYS_LOGIN_SELECT1			= 2001;
	public static final int SYS_LOGIN_SELECT2			= 2002;
	/**
	 * The two remote-server checks are consecutive, 275 and 276.
	 */
	public static final int SYS_REMOTE_SERVER_CHK1		= 275;
	public static final int SYS_REMOTE_SERVER_CHK2		= 276;
	public static final int SYS_SL_SELECT_IO_POP		= 277;


}
