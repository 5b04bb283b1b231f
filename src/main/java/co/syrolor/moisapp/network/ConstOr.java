/*
 * Holds a second set of request codes and settings alongside Cons: the same server endpoint, HTTP
 * method codes, a delay, a version string, and int codes mostly in 101–133 and 1134–1165. Every
 * member except DPI is a static final literal, so readers get the value inlined, and a change
 * takes a rebuild. DPI is the one mutable field and is shared across the process. No int code here
 * repeats another code in this class or in Cons.
 */
package co.syrolor.moisapp.network;

/**
 * Several names here also appear in Cons. Only urlMain has the same value in both, so switching a
 * caller between the two classes changes the codes and the delay it uses.
 */
public class ConstOr {

	public static final String urlMain					= "http://query.host.example/proc/Query.php";

	/**
	 * GET is 902 and POST 901, set apart in the 900s from the operation codes.
	 */
	public static final int HTTPGET						= 902;
	public static final int HTTPPOST					= 901;

	// 공용 함수


	public static final int INTRODELAY				= 1000;

	//결과가 있거나, 오류나거나, EXEC 결과값이 업는경우
	public static final int NUMSIMPLETROT			= 103;


	//로그인 : 세일즈체크
	public static final int NUMSALES			= 104;
	//로그인 : 코드체크
	public static final int NUMCODESELECT		= 105;

	//로그인 : 거래처조회
	public static final int NUMCM_MASTSELECT_POP = 106;
	public static final int NUM_ST_TOTALM_SELECT = 107;
	public static final int NUM_ST_TOTALD_SELECT = 108;

	/**
	 * 109 is unused between the detail select (108) and this sum select (110).
	 */
	public  static final int NUM_ST_TOTAL_SUM_SELECT = 110;

	//상품검색
	public static final int NUM_ITEMS_GROUP1_SELECT_POP	= 111;		//구분1 조회 : 타입
	public static final int NUM_ITEMS_GROUP2_SELECT_POP	= 112;		//구분2 조회 : 품목
	public static final int NUM_ITEMS_GROUP3_SELECT_POP	= 113;		//구분3 조회 : 규격
	public static final int NUM_ITEMS_SELECT			= 114;		//메인 조회

	//로그인-매장병 유저이름조회
	public static final int NUM_STORE_USER_SELECT_POP	= 123;

	//유저판별등급
	public static final int NUM_SYS_LOGIN_SELECT		= 115;

	//거래처 조회 서버쿼리
	public static final int NUM_SYS_SL_SELECT_POPG		= 116;

	//로그인-멤버쉽기능설정 내용들
	public static final int SP_SYS_LOGIN_SETUP_SELECT		= 133;

	/**
	 * 101 is the lowest code here, while Cons.STORE_SELECT_CBO is 258.
	 */
	public static final int STORE_SELECT_CBO	= 101;

	//PR 테블릿
	public static final int NUM_MM_QTI_PR_REQIM_REF  = 125;
	public static final int NUM_MM_QTI_PR_REQID_REF  = 126;
	public static final int NUM_MM_QTI_SAVE			 = 127;
	public static final int NUM_SYS_GETMAXNO		 = 128;

	public static final int NUM_MM_QTI_SAVE_CHECK_BEF = 129;

	//PR반품관리자 업급리스트
	public static final int NUM_MM_QTI_SELECTM_TO = 130;
	//PR반품관리자 업급상세
	public static final int NUM_MM_QTI_SELECTD_TO  = 131;

	public static final int NUM_MM_QTI_LIST_SELECT = 132;

	//메인 : ST
	public static final int ST_TOTAL_SUM_SELECT = 1134;
	/**
	 * This pair, 1134 and 1135, is separate from NUM_ST_TOTALD_SELECT (108) and
	 * NUM_ST_TOTAL_SUM_SELECT (110) above.
	 */
	public static final int ST_TOTALD_SELECT = 1135;

	//주문최종호출함수
	public static final int NUM_PO_ORDD_SELECT_JEGO		= 118;
	public static final int NUM_SYS_GETMAXNO_APP		= 119;
	public static final int NUM_PO_ORDM_SAVE			= 120;
	public static final int NUM_PO_ORDD_SAVE			= 121;
	public static final int NUM_PO_AUTO_PROCESS			= 122;
	/**
	 * The order codes 118–122 are consecutive, and the list select sits at 124, with 123 held by
	 * NUM_STORE_USER_SELECT_POP.
	 */
	public static final int NUM_PO_LIST_SELECT			= 124;

	public static final int SYS_LOGIN_SELECT_CHK		= 102;
	/**
	 * The intro variant 1021 is SYS_LOGIN_SELECT_CHK (102) with a trailing digit added, not the
	 * next value.
	 */
	public static final int SYS_LOGIN_SELECT_CHK_INTRO	= 1021;


	public static final int NUM_PG_GET_MOID     = 1148;
	public static final int NUM_PG_GET_CHECK = 1149;

	public static final String APPVERSION  = "1.0";


	//주문-임시주문서 체크
	public static final int MOB_TEMP_PO_CHECK							= 1137;
	//주문-임시주문서 저장
	public static final int MOB_PO_TEMP_SAVE							= 1138;
	//주문-임시주문서 선택
	public static final int MOB_PO_TEMP_SELECT							= 1139;

	//거래처 리스트 받아오기
	public static final int MOB_MISU									= 1150;

	public static final int MOB_YEUSIN									= 1151;
	public static final int MOB_SENDPUSH								= 1152;

	//GCM 등록
	public static final int MOB_LISTPUSH								= 1153;
	//API 에서처리
	public static final int MOB_NOTICE_LIST								= 1155;
	public static final int MOB_STOREINFO								= 1156;
	public static final int MOB_NOTICE_WRITE							= 1157;
	//버전
	public static final int MOB_NOTICE_UPDATE_CHECK						= 1158;
	//푸쉬데이터 수신
	public static final int MOB_PUSHLIST								= 1159;
	//서버 DDNS 주소 조회
	public static final int MOB_FIRST_DDNS								= 1160;
	//API 에서처리
	public static final int MOB_NOTICE_SAVE								= 1154;

	/**
	 * The codes from 1137 fill 1137–1165 with no gaps, though they are declared out of order; for
	 * example, MOB_NOTICE_SAVE (1154) comes after 1160.
	 */
	public static final int GROUP_SELECT								= 1161;
	public static final int MOB_MOISSENDPUSH							= 1162;
	public static final int MOB_GET_HDSTORE								= 1163;
	public static final int MOB_GET_DEVICE_TAG							= 1164;
	public static final int MOB_SEND_PRINT_TAG							= 1165;

	public static final int MOB_MM_QTI_LIST_SELECT						= 1140;
	public static final int MOB_MM_QTI_PR_REQ_REF						= 1141;
	public static final int MOB_MM_QTI_ITEM_REF							= 1142;
	public static final int MOB_MM_QTI_TEMP_SAVE						= 1143;
	public static final int MOB_MM_QTI_TEMP_SELECT						= 1144;
	public static final int MOB_MM_QTI_SAVE								= 1145;
	public static final int MOB_MM_QTI_TEMP_CHECK						= 1146;
	//테블릿 반품관리자 수정 처리를 위한 변수
	public static final int MOB_MM_QTI_TEMP_DELETE					= 1147;


	/**
	 * 399 lies outside the other code ranges in this class.
	 */
	public static final int TESTQ					= 399;

	/**
	 * Non-final and starts at 0, so any read before the first assignment sees 0, and every later
	 * write is visible across the process.
	 */
	public static int DPI = 0;
}
