/*
 * Holds the connection settings and the SQL command strings used by the network layer, all as
 * static fields. The JDBC URL is assembled once at class initialization, while every other value
 * is a literal. Most command strings are SQL Server EXEC statements naming a stored procedure,
 * plus one plain SELECT. Because the String fields are public and not final, any code can reassign
 * them at run time.
 */
package co.syrolor.moisapp.network;

public class DB_Constants {
	public static final int TESTQUERY = 909;
	
	public static final String DB_ID = "sa";
	public static final String DB_PW = "YOUR_DB_PASSWORD";
	/**
	 * This points to a PHP script over HTTP, a route separate from the direct JDBC connection
	 * below.
	 */
	public static final String urlMain = "http://app.example/proc/Query.php";

	public static String DB_DDNS = "";
	public static String DB_URL = "jdbc:jtds:sqlserver://"+ Cons.getDDNS.replace(",", ":") + "/BICTDB";

	public static String 완료메세지 = "COMPLETE";
	public static String 로그인_서버체크 = "EXEC SYS_REMOTE_SERVER_CHK";
	public static String 로그인_사용자정보조회 = "EXEC MOB_SYS_LOGIN_SELECT";
	public static String 로그인_메뉴권한조회 = "EXEC SYS_LOGIN_MENU_SELECT";
	public static String 로그인_메뉴그룹조회 = "EXEC SYS_AUTH_SELECT";
	public static String 로그인_로그인체크 = "EXEC SYS_LOGIN_SELECT_CHK";
	public static String 로그인_상점조회 = "EXEC STORE_SELECT_CBO";
	public static String 로그인_환경설정조회 = "EXEC SYS_LOGIN_SETUP_SELECT";
	/**
	 * Unlike its neighbours, this value is not an EXEC statement; it holds the same text as its
	 * field name.
	 */
	public static String 공지사항조회 = "공지사항조회";
	
	public static String 기초코드조회 = "EXEC SYS_CODE";
	public static String 채번생성 = "EXEC SYS_GETMAXNO_APP";
	
	public static String 거래처조회_미수금 = "EXEC MOB_SB_SELECT_DEBT"; // 미수금 
	public static String 거래처조회_POP = "EXEC MOB_CM_MAST_SELECT_POP2"; // POP 조회용
	public static String 거래처조회 = "EXEC CM_MAST_SELECT";
	public static String 거래처조회_POS = "EXEC MOB_CM_CUST_SELECT_LIST_POS";
	public static String 창고조회 = "EXEC SYS_SL_SELECT_IO_POP";
	public static String 상품조회_링크 = "EXEC ITEMS_SELECT_BARCODE";
	public static String 상품조회_묶음= "EXEC ITEMS_BOM_CHILD_SELECT";
	public static String 상품조회_단가 = "EXEC ITEMS_SELECT_UM";
	public static String 상품저장_단가 = "EXEC ITEMS_SAVE_UM";
	// 상품 신규등록 
	public static String 상품저장_중복체크 = "EXEC ITEMS_SAVE_CHK";
	public static String 상품저장_마스터 = "EXEC ITEMS_SAVE";

	public static String 상품조회_대분류 = "EXEC ITEMS_GROUP1_SELECT_POP";
	public static String 상품조회_중분류 = "EXEC ITEMS_GROUP2_SELECT_POP";
	public static String 상품조회_소분류 = "EXEC ITEMS_GROUP3_SELECT_POP";
	
	public static String 상품조회_POP = "EXEC ITEMS_SELECT_POP"; 
	public static String 상품조회 = "EXEC ITEMS_SELECT";
	
	/**
	 * This holds exactly the same text as 상품조회, so both names run the same procedure.
	 */
	public static String 상품조회_구분자 = "EXEC ITEMS_SELECT";
	public static String 재고조회 = "EXEC PO_ORDD_SELECT_JEGO";
	public static String 자동신규바코드생성 = "EXEC ITEMS_MAXBARCODE_SELEC";

	 public static String 링크바코드조회 = "EXEC ITEMS_LINKBARCODE_SELECT";
	 public static String 링크바코드수정 = "EXEC ITEMS_LINKBARCODE_SAVE";
	 public static String 링크바코드끊기 = "EXEC ITEMS_LINKBARCODE_CUT";
	 
	 /**
	  * This names the same procedure as 상품저장_중복체크 but ends with a space, so the two strings are
	  * not equal.
	  */
	 public static String 바코드체크 = "EXEC ITEMS_SAVE_CHK ";
	 public static String 바코드수정 = "EXEC ITEMS_SAVE_BARCODE_TO";
	 
	 /**
	  * This is a plain SELECT returning every column of SYS_SETUP, not a stored procedure call.
	  */
	 public static String 디비버전 = "SELECT * from SYS_SETUP "; 
	// 출고등록_기타 ==================================================================

	 public static String 출고등록_기타_임시저장조회 = "EXEC MOB_MM_QTO_TEMP_SELECT";
	 public static String 출고등록_기타_최종저장 = "EXEC MOB_MM_QTO_SAVE";
	 public static String 출고등록_기타_임시저장 = "EXEC MOB_MM_QTO_TEMP_SAVE";
	 public static String 출고등록_기타_EDIT = "EXEC MOB_MM_QTO_TEMP_EDIT";	
	 
	// 입고등록_기타 ================================================================== 
	 public static String 입고등록_기타_중복체크 = "EXEC MOB_MM_QTI_TEMP_CHECK";
	 public static String 입고등록_기타_임시저장조회 = "EXEC MOB_MM_QTI_TEMP_SELECT";
	 public static String 입고등록_기타_임시저장조회_Detail = "EXEC MOB_MM_QTI_TEMP_SELECT_DETAIL";
	 
	 public static String 입고등록_기타_임시저장삭제 = "EXEC MOB_MM_QTI_TEMP_DELETE";
	 public static String 입고등록_기타_최종저장 = "EXEC MOB_MM_QTI_SAVE";
	 public static String 입고등록_기타_임시저장 = "EXEC MOB_MM_QTI_TEMP_SAVE";
	 public static String 입고조회 = "EXEC MOB_MM_QTI_LIST_SELECT";
	 public static String 입고등록_기타_EDIT = "EXEC MOB_MM_QTI_TEMP_EDIT";
	 public static String 입고등록_전표삭제 = "EXEC MM_QTI_DELETE";
	 public static String 출고등록_전표삭제 = "EXEC MM_QTO_DELETE";
	 
	 
	// 프라이스택 ==================================================================
	 public static String 프라이스택등록 = "EXEC MOB_PRICETAG_SAVE";
	 public static String 프라이스택조회 = "EXEC MOB_PRICETAG_SELECT";
	 
	 
	 
	// 상점정보 ================================================================== 
	public static String 아이템이력 = "EXEC ITEMS_HIS_SELECT";
	public static String 포스정보 = "EXEC SYS_POS_INFO_SELECT";


}
