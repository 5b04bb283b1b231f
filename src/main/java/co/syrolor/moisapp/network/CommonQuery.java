/*
 * Builds request text for a remote database and carries it over HTTP. Most builders put values in
 * a list and pass it to queryStr, which appends them to a DB_Constants query name as
 * comma-separated literals. The group id and store code usually come first, read from the
 * DataUser.getData() holder at call time. A few builders skip the text and start a ConnSql or
 * NetSql with a numeric code, a string list and a Handler, returning nothing. send posts finished
 * text through sendHttpPost and buildParameters, and the remaining helpers move rows between JSON,
 * JDBC ResultSet, DataJson and ItemData.
 */
package co.syrolor.moisapp.network;

import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.util.AllSaveUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sendQuery로 statement에 담아 보내는 Query들
 */
public class CommonQuery {
    /**
     * Log tag; in this class it is used only by the size log in dataJsonFromItemData.
     */
    private static final String tag = "CommonQuery";


    // 통신하지 않고, 쿼리 문자열을 생성하는 코드
    public static String sendQuery_Announce(String gId) {
        // Unlike the other builders this writes full SELECT text rather than a query name plus
        // arguments; gId goes through escapeLiteral, so a gId of A'B becomes 'A''B' inside the
        // literal, while the second group id and the ISUSE flag are fixed.
        String query= "  SELECT * FROM BICTMOBILE_ANNOUNCE WHERE 1=1 AND " +
                "(GROUP_ID='" + escapeLiteral(gId) + "' or GROUP_ID='G00001') AND ISUSE='Y'  ";
        return query;
    }
    // queryStr 쿼리스트링을 확인하고 싶은 경우 사용
    public static void sendQuery_Test(Handler handler, String query) {
        // The query text becomes the only element of the string list handed to ConnSql under code
        // 909; nothing is returned here, so any result has to reach the caller through the
        // handler.
        ArrayList<String> al = new ArrayList<String>();
        al.add(query);
        ConnSql con = new ConnSql(909, al, handler);
        con.start();
    }

    // 각 액비니티 별로 구역을 나누었음

    //////////////////////////////////////////////////////////////////////////////////
    // <INTRO> (서버 상태 체크)
    //////////////////////////////////////////////////////////////////////////////////
    public static String sendQuery_ServerCheck(String gId) {
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(gId);
        // For gId G1 the result is the query name followed by " 'G1'", because queryStr starts its
        // argument part with a space.
        return queryStr(DB_Constants.로그인_서버체크, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <LOGIN>
    //////////////////////////////////////////////////////////////////////////////////
    // 상점 조회
    public static String sendQuery_Store_CBO(String gId, String sId) {
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(gId);
        al.add(sId);
        // List order is the argument order in the output, so for G1 and S1 this yields the name
        // plus " 'G1','S1','L'", with the fixed L always third.
        al.add("L");
        return queryStr(DB_Constants.로그인_상점조회, al);
    }
    // 마스터 사용자 조회
    public static String sendQuery_Login_UserData(String gId, String sId, String uId) {
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(gId);
        al.add(sId);
        al.add(uId);
        return queryStr(DB_Constants.로그인_사용자정보조회, al);
    }
    // 메뉴 그룹 조회
    public static String sendQuery_Login_MenuGroup(String gId){
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(gId);
        return queryStr(DB_Constants.로그인_메뉴그룹조회, al);
    }
    // 매장 메뉴 권한 조회
    public static String sendQuery_Login_UserMenuAuth(String gId, String sId, String uId){
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(gId);
        al.add(sId);
        al.add(uId);
        // The fixed Y is always the fourth value, after the three ids.
        al.add("Y");
        return queryStr(DB_Constants.로그인_메뉴권한조회, al);
    }
    // 로그인 버튼 클릭 시 체크
    public static String sendQuery_Login_LoginCheck(String gId, String sId, String uId, String uPw) {
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(gId);
        al.add(sId);
        al.add(uId);
        // The four values are quoted in this order, so the group, store, user and password
        // positions must match what the named query expects.
        al.add(uPw);
        return queryStr(DB_Constants.로그인_로그인체크, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <MAIN>
    //////////////////////////////////////////////////////////////////////////////////
    // 메뉴 권한 조회
    public static void sendQuery_MenuAuth(Handler handler) {
        // Only the stored group id is sent, as a string list under code 215; the result goes to
        // the handler.
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        ConnSql con = new ConnSql(215, al, handler);
        con.start();
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <POPUP_SEARCH_ITEM>
    //////////////////////////////////////////////////////////////////////////////////
    public static String sendQuery_itemSearch_POP_MOIS(String  mem_no, String gubun1, String gubun2, String gubun3, String ckBox, String edBrowse) {
        ArrayList<Object> al = new ArrayList<Object>();
        // Ten values: stored group id and store code first, then mem_no third, the three gubun
        // values, ckBox, edBrowse, the fixed PO and the stored user id last;
        // sendQuery_itemSearch_MOIS puts mem_no last instead, so the two orders are not
        // interchangeable.
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(mem_no);
        al.add(gubun1);
        al.add(gubun2);
        al.add(gubun3);
        al.add(ckBox);
        al.add(edBrowse);
        al.add("PO");
        al.add(DataUser.getData().getId());

        return queryStr(DB_Constants.상품조회_POP,al);
    }

    // 라벨 테이블에 추가
    public static String sendQuery_PriceTag(String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, String s12){
        // All twelve arguments are passed through unchanged in order; queryStr quotes each string,
        // and a null argument ends up as the bare word null because null is not an instance of
        // String.
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(s1);  al.add(s2);  al.add(s3);  al.add(s4);
        al.add(s5);  al.add(s6);  al.add(s7);  al.add(s8);
        al.add(s9);  al.add(s10); al.add(s11); al.add(s12);

        return queryStr(DB_Constants.프라이스택등록,al);
    }

    // 라벨 테이블 조회
    public static String sendQuery_PriceTagListGet(String id, String date1, String date2, String storeA) {
        ArrayList<Object> al= new ArrayList<Object>();
        // The order differs from the parameter list: storeA goes second, before the two dates,
        // although it is the last parameter.
        al.add(id);
        al.add(storeA);
        al.add(date1);
        al.add(date2);

        return queryStr(DB_Constants.프라이스택조회,al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <ITEM_SEARCH>
    //////////////////////////////////////////////////////////////////////////////////
    // 상품 검색
    public static String sendQuery_itemSearch_MOIS(String mem_no, String gubun1,
                                              String gubun2, String gubun3, String ckBox, String edBrowse) {
        ArrayList<Object> al= new ArrayList<Object>();
        // Eight values, with mem_no in the eighth slot after ckBox and edBrowse.
        al.add(DataUser.getData().getGid());    //  1
        al.add(DataUser.getData().getStoreCodeA());
        al.add(gubun1);
        al.add(gubun2);
        al.add(gubun3);            // 5
        al.add(ckBox);
        al.add(edBrowse);
        al.add(mem_no);

        return queryStr(DB_Constants.상품조회, al);
    }
    /**
     * 구분값을 추가로 넘기는 상품 검색
     */
    public static String sendQuery_itemSearch_MOIS_gubun(String mem_no, String gubun1,
                                                   String gubun2, String gubun3, String ckBox, String edBrowse, String gubunGubun) { // 구분 구분
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(DataUser.getData().getGid());    //  1
        al.add(DataUser.getData().getStoreCodeA());
        al.add(gubun1);
        al.add(gubun2);
        al.add(gubun3);            // 5
        al.add(ckBox);
        al.add(edBrowse);
        al.add(mem_no);
        // Same eight values in the same order as sendQuery_itemSearch_MOIS, with gubunGubun added
        // as the ninth, sent under a different query name.
        al.add(gubunGubun);

        return queryStr(DB_Constants.상품조회_구분자, al);
    }
    // 링크 바코드 검색
    public static String sendQuery_linkBarcodeSearch_MOIS(String gubun, String barcodeP) {
        // Four values: stored group id and store code, then gubun and barcodeP.
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(DataUser.getData().getGid());    //1
        al.add(DataUser.getData().getStoreCodeA());
        al.add(gubun);
        al.add(barcodeP);

        return queryStr(DB_Constants.링크바코드조회, al);
    }
    // 상품 링크 수정
    public static String sendQuery_linkBarcodeEdit_MOIS(String type4, String barcodeP, String barcodeSub) {
        ArrayList<Object> al= new ArrayList<Object>();
        // type4 comes first, ahead of the stored group id, and the stored user id is appended last
        // as the sixth value.
        al.add(type4);    //1
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(barcodeP);   // 4
        al.add(barcodeSub);
        al.add(DataUser.getData().getId());
        return queryStr(DB_Constants.링크바코드수정, al);
    }
    
    // 상품 링크 삭제
    public static String sendQuery_linkBarcodeCut_MOIS(String barcodeP, String barcodeSub) {
    	ArrayList<Object> al= new ArrayList<Object>();
    	// Same layout as the link edit minus the leading type4: group id, store code, the two
    	// barcodes and the user id.
    	al.add(DataUser.getData().getGid());
    	al.add(DataUser.getData().getStoreCodeA());
    	al.add(barcodeP);
    	al.add(barcodeSub);
    	al.add(DataUser.getData().getId());
    	return queryStr(DB_Constants.링크바코드끊기, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <PRICE_UM>
    //////////////////////////////////////////////////////////////////////////////////
    // 단가 관련 정보
    public static String sendQuery_items_Um_MOIS(String storeId, String gubun, String gubunE) {
        ArrayList<Object> al= new ArrayList<Object>();
        // Stored group id and store code come first, then storeId, gubun and gubunE; the
        // stock-count builder below sends the same five positions under another query name.
        al.add(DataUser.getData().getGid());    //1
        al.add(DataUser.getData().getStoreCodeA());
        al.add(storeId);
        al.add(gubun);
        al.add(gubunE);
        return queryStr(DB_Constants.상품조회_단가, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <ITEM_STOCK_COUNT>
    //////////////////////////////////////////////////////////////////////////////////
    // 재고 조회
    public static String sendQuery_itemStockCount_MOIS(String storeId, String gubun, String gubunE) {
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(storeId);
        al.add(gubun);
        al.add(gubunE);
        return queryStr(DB_Constants.재고조회, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <BOM>
    //////////////////////////////////////////////////////////////////////////////////
    // win_bom
    public static String sendQuery_itemSearch_BOM(String gubun, String mem_no) {
        // Four values go to 상품조회_묶음; sendQuery_itemBOM uses the same query name with only three
        // values, the third being barcodeP.
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(DataUser.getData().getGid());    //1
        al.add(DataUser.getData().getStoreCodeA());
        al.add(gubun);
        al.add(mem_no);
        return queryStr(DB_Constants.상품조회_묶음, al);
    }
	// grd_upper
	public static String sendQuery_itemGoup1(String gubun, String edBrowse) {
		// Stored group id and store code, then gubun and edBrowse; the middle and bottom variants
		// below add one more gubun each before edBrowse.
		ArrayList<Object> al= new ArrayList<Object>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(gubun);
		al.add(edBrowse);
		return queryStr(DB_Constants.상품조회_대분류, al);
	}
	// grd_middle
	public static String sendQuery_itemGoup2(String gubun1, String gubun2, String edBrowse) {
		ArrayList<Object> al= new ArrayList<Object>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(gubun1);
		al.add(gubun2);
		al.add(edBrowse);
		return queryStr(DB_Constants.상품조회_중분류, al);
	}
	// grd_bottom
	public static String sendQuery_itemGoup3(String gubun, String gubun2,String gubun3, String edBrowse) {
		ArrayList<Object> al= new ArrayList<Object>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(gubun);
		al.add(gubun2);
		al.add(gubun3);
		al.add(edBrowse);

		return queryStr(DB_Constants.상품조회_소분류, al);
	}
    // grd_item
	public static String sendQuery_itemBOM(String barcodeP) {
		// Three values here, while sendQuery_itemSearch_BOM sends four to the same query name.
		ArrayList<Object> al= new ArrayList<Object>();
		al.add(DataUser.getData().getGid());    //1

		al.add(DataUser.getData().getStoreCodeA());

		al.add(barcodeP);
		return queryStr(DB_Constants.상품조회_묶음, al);
	}

    //////////////////////////////////////////////////////////////////////////////////
    // <ITEM_LINK>
    //////////////////////////////////////////////////////////////////////////////////
    // 아이템 링크 윈도우
    public static String sendQuery_itemSearch_Link(String gubun, String mem_no) {
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(DataUser.getData().getGid());    //1
        al.add(DataUser.getData().getStoreCodeA());

        // mem_no goes third and gubun fourth, the reverse of the parameter order.
        al.add(mem_no);
        al.add(gubun);
        return queryStr(DB_Constants.상품조회_링크, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <TRADE_BUYER>
    //////////////////////////////////////////////////////////////////////////////////
    // 거래처 조회 (POP)
    public static String sendQuery_getTradeStore_POP(String gubun) {
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(DataUser.getData().getGid());    //1
        al.add(DataUser.getData().getStoreCodeA());
        // The fixed O always sits third, between the store code and gubun.
        al.add("O");
        al.add(gubun);
        return queryStr(DB_Constants.거래처조회_POP, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <TRADE_BUYER>
    //////////////////////////////////////////////////////////////////////////////////
    // 거래처 조회 (POS)
    public static String sendQuery_getTradeStore_POS(String gId, String gubun) {
        ArrayList<Object> al= new ArrayList<Object>();
        // The group id comes from the caller rather than DataUser, and no store code is sent.
        al.add(gId);    //1
        al.add(gubun);
        return queryStr(DB_Constants.거래처조회_POS, al);
    }

    // 환경설정조회
    public static String sendQuery_getSetup(String storename) {
        ArrayList<Object> al= new ArrayList<Object>();
        // The single value is the caller's storename, not the stored group id.
        al.add(storename);    //1
        return queryStr(DB_Constants.로그인_환경설정조회, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <CUSTOM_MATERIAL>
    //////////////////////////////////////////////////////////////////////////////////
    // 신규 바코드 신규 생성
    public static String sendQuery_newItemBarcode(String gubun){
        // Stored group id and store code, then gubun.
        ArrayList<Object> al= new ArrayList<Object>();
        al.add(DataUser.getData().getGid());    //1
        al.add(DataUser.getData().getStoreCodeA());
        al.add(gubun);
        return queryStr(DB_Constants.자동신규바코드생성, al);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // <CUSTOM_INSTORAGE>
    //////////////////////////////////////////////////////////////////////////////////
    // 창고 조회
    public static String sendQuery_Storage(String type4) {
    	ArrayList<Object> al= new ArrayList<Object>();
        // Only the stored group id and store code are placed in the list.
        al.add(DataUser.getData().getGid());    //1
        al.add(DataUser.getData().getStoreCodeA());
        return queryStr(DB_Constants.창고조회, al);
    }
    // 입고전송 시작
    public static void sendQuery_InputStorage(final Handler handler) {
    	ArrayList<String> al = new ArrayList<String>();
        // Stored group id, store code and user id, as strings, go to ConnSql under code 277.
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(DataUser.getData().getId());
        ConnSql con = new ConnSql(277, al,handler);
        con.start();

        return;
    }
    // 출고전송 시작
    public static void sendQuery_OutputStorage(final Handler handler) {
    	ArrayList<String> al = new ArrayList<String>();
    	al.add(DataUser.getData().getGid());
    	// Goes through NetSql instead of ConnSql, with only the group id, under code 116.
    	NetSql con = new NetSql(116, al,handler);
    	con.start();

    	return;
    }


    //-------- 아젠다 -----------//
    // 채번 생성 추기
    public static String sendQuery_GetNextNo(String gId, String key, String date) {
        ArrayList<Object> al= new ArrayList<Object>();
        // The three caller values are quoted in the order gId, key, date; the date text is passed
        // as given.
        al.add(gId);
        al.add(key);
        al.add(date);


        return queryStr(DB_Constants.채번생성, al);
    }


    // 아이템 중복체크 추가
    public static String sendQuery_itemsSaveCheck(String barcodeP) {
    	ArrayList<Object> al= new ArrayList<Object>();
    	// The empty first value becomes '' in the output, so for G1, S1 and B1 the text is the
    	// name plus " '','G1','S1','B1'".
    	al.add("");
        al.add(DataUser.getData().getGid());    //1
        al.add(DataUser.getData().getStoreCodeA());
        al.add(barcodeP);

        return queryStr(DB_Constants.상품저장_중복체크, al);
    }

    // SYS_CODE 조회
    public static String sendQuery_SysCode(String gId, String code) {
        // Both values pass through escapeLiteral before they are placed between the quotes.
        return
                "SELECT * FROM SYS_CODE WHERE GROUP_ID='"
                        + escapeLiteral(gId) + "' AND CO_CLASS='"
                        + escapeLiteral(code) + "' AND SYS_CODE='Y'";
    }

    // 문자열 리터럴 안에 넣을 값의 작은따옴표를 두 번 쓴다
    private static String escapeLiteral(String value) {
        // String.valueOf turns a null value into the text null instead of throwing, and O'Neil
        // becomes O''Neil, so the value cannot close the surrounding literal.
        return String.valueOf(value).replace("'", "''");
    }
    // POS프로그램의 상품조회
    public static void sendQuery_ItemSearch_POS(String gubun, final Handler handler) {
    			// Seven strings in fixed positions: the store code with no group id, gubun, three
    			// empty strings and two 1 values, sent under code 155.
    			ArrayList<String> al = new ArrayList<String>();
    	    	al.add(DataUser.getData().getStoreCodeA());
    	    	al.add(gubun);
    	    	al.add("");
    	    	al.add("");
    	    	al.add("");
    	    	al.add("1");
    	    	al.add("1");
    	    	ConnSql con = new ConnSql(155, al,handler);
    	        con.start();
    }
    // POS 거래처 조회
    public static void sendQuery_TradeStore_POS(final Handler handler) {
    	// This ConnSql constructor takes separate string arguments rather than a list: the store
    	// code, then empty strings, then the handler.
    	ConnSql sql2 = new ConnSql(156, DataUser.getData().getStoreCodeA(),"","","","","","","","","",handler);
    	sql2.start();
    }
    // 버전 체크 (key가 1이면 210, 아니면 211)
    private static void sendQuery_VersionCheck(int key, final Handler handler) {
    	ArrayList<String> al = new ArrayList<String>();

    	// The list stays empty, so only the chosen code tells ConnSql what to run.
    	ConnSql con = new ConnSql(key == 1 ? 210 : 211, al,handler);
    	con.start();
		return;
    }

    // POP 거래처 조회
    public static void sendQuery_TradeStore(final Handler handler) {
    	ArrayList<String> al = new ArrayList<String>();
        // Stored group id and store code, then the fixed ST004A04, under NetSql code 106.
        al.add(DataUser.getData().getGid());    // 1
        al.add(DataUser.getData().getStoreCodeA());
        al.add("ST004A04");
    	NetSql con = new NetSql(106, al,handler);
        con.start();

        return;
    }

    /**
     * Base64-encodes a finished query and posts it, with the target, the database address, the
     * UUID and stored credentials, as form fields. It returns the response body text, or null when
     * any step throws, including a failed lookup of stored settings or a null UUID.
     */
    public static String send(String arrange){
    	String sql = arrange;
    	
    	String url = "http://query-service.example/proc/Query.php";

        HashMap<String, String> data = new HashMap<String, String>();
    	try {
    		// BASE64 인코딩부터 한다
			sql = Base64.encodeToString(arrange.getBytes(), Base64.DEFAULT);
			
			data.put("sql", sql);
			data.put("target", "MOIS");
			// A non-empty stored DBHOST wins: host h and port p give the text h,p; an empty DBHOST
			// falls back to Cons.getDDNS.
			String db = new AllSaveUtil(MainActivity.main).getString("DBHOST").length() > 0? 
					new AllSaveUtil(MainActivity.main).getString("DBHOST") + "," + new AllSaveUtil(MainActivity.main).getString("DBPORT") :
						Cons.getDDNS;
			
			data.put("ddns", db);
			data.put("uuid", DataUser.getData().getUUID());
			data.put("dbid", new AllSaveUtil(MainActivity.main).getString("DBID"));
			data.put("dbpw", new AllSaveUtil(MainActivity.main).getString("DBPW"));
			
			sql += "&target=MOIS&uuid=" + DataUser.getData().getUUID();
			
			
			// Runs the HTTP request on the calling thread; on Android a call from the main thread
			// is refused with NetworkOnMainThreadException, so callers need a worker thread.
			String tRES = sendHttpPost(url, data);
			
			return tRES;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// Callers must handle null, which comes both from this catch and from sendHttpPost when
    	// the request itself fails.
    	return null;
    }
    
    /**
     * Send POST Method
     * @param url : URL to send HttpPost.
     * @param params : HashMap (key, value pair) to hold Parameters
     * @return String (Output)
     */
    protected static String sendHttpPost(String url, Map<String, String> params) { 
       // Writes the params as a UTF-8 form body and reads the whole reply back as text. A
       // malformed URL, a connection failure, or an error status (where getInputStream throws)
       // gives null.
       String line = null;
       String recvString = null;
       
       try {
           URL httpUrl = new URL(url);   
           HttpURLConnection httpConn = (HttpURLConnection) httpUrl.openConnection();
           httpConn.setDefaultUseCaches(false);
           httpConn.setDoInput(true);
           httpConn.setRequestMethod("POST");
           httpConn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
           httpConn.setDoOutput(true);
           // Make ((Key1=Value1&Key2=Value2.....) form
           String params2 = buildParameters(params);
           OutputStream os = httpConn.getOutputStream();  
           os.write(params2.getBytes("UTF-8"));

           os.flush();
           // getOutputStream has already opened the connection, and HttpURLConnection ignores
           // connect on an open connection, so the body is sent before the stream is closed.
           httpConn.connect();
           os.close();
           
           InputStreamReader tmp = new InputStreamReader(httpConn.getInputStream(), "UTF-8");
           
           BufferedReader reader = new BufferedReader(tmp);
           StringBuilder builder = new StringBuilder();
           while ((line = reader.readLine()) != null) {
             // Every line, including the last, gains a newline, so the result ends with one, and
             // CRLF line ends in the reply come back as LF.
             builder.append(line + "\n");
           }      
           recvString = builder.toString();
       } catch (MalformedURLException e) {
               e.printStackTrace();
       } catch (IOException e) {
               e.printStackTrace();
       }
       return recvString;
    }

    /**
     * Joins the map into key=value pairs separated by ampersands, for example target=MOIS&sql=...
     * Only values are URL-encoded, so a b becomes a+b while keys go out as is. Pair order follows
     * HashMap iteration and is not fixed. A null map gives an empty string, and a null value makes
     * URLEncoder throw.
     */
    protected static String buildParameters(Map<String, String> params) throws IOException {
        String value = "";
        StringBuilder sb = new StringBuilder();
        if(params != null) {
            Iterator<String> i = params.keySet().iterator();

            while (i.hasNext()) {
                String key = i.next();
                sb.append(key).append("=");
                sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
                // 값이 또 있다면 
                if (i.hasNext()) {
                    sb.append("&");
                }
            }

            return sb.toString();
        }
        return value;
    }
    
    // josnObject를 DataJson의 어레이리스트로
    public static ArrayList<DataJson> makeDataJsonArl(JSONObject json, String strRes) {
    	ArrayList<DataJson> arl = new ArrayList<DataJson>();
    	try {
    		ArrayList<Object> keyList = new ArrayList<Object>();
        	
			JSONArray order1 = json.getJSONArray("resultData");
			// res is the reply text before its first closing brace; if strRes has no brace,
			// indexOf gives -1 and substring throws, leaving the list empty.
			String res = strRes.substring(0, strRes.indexOf("}"));
			for(int i=0;i<order1.length();i++){
				Iterator<String> iter2 = order1.getJSONObject(i).keys(); 
				ArrayList<String> keyLists = new ArrayList<String>();
				Map<String,String> valueList = new HashMap<String, String>();
				Map<String,Integer> numberList = new HashMap<String, Integer>();
				
				// The do-while calls next before checking, so an empty object in the array throws
				// NoSuchElementException and ends parsing at that row.
				do {
					String keyStr = String.valueOf(iter2.next());
					keyLists.add(keyStr);			
					keyList.add(keyStr);
				} while (iter2.hasNext());
				
				JSONObject order = order1.getJSONObject(i);
				for(int j=0; j< keyList.size(); j++) {
					String strKey = (String) keyList.get(j).toString();
					// getString turns numbers into text and throws JSONException for a key the
					// current object lacks, which also ends the loop.
					valueList.put(strKey, order.getString(strKey));
					// The number stored is the key's first position in res: for the reply
					// {"resultData":[{"A":"1","B":"2"}]}, A maps to 17 and B to 25; a key not
					// found there maps to -1.
					numberList.put(strKey, res.indexOf(strKey));
				}
				
				DataJson tData = new DataJson(keyLists, valueList, numberList);
				
				arl.add(tData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		return arl;
    }
    
    /**
     * Copies an ItemData into a new DataJson: keys in list order, each value as its toString text,
     * and the list position as its number. A key with no value, or a null value, throws inside the
     * try and is stored as an empty string instead.
     */
    public static DataJson dataJsonFromItemData(ItemData item) {
    	DataJson dj = new DataJson();

    	ArrayList<Object> keyLists = new ArrayList<Object>();
    	Map<String, Object> valueList =  new HashMap<String, Object>();
    	Map<String, Integer> numberList =  new HashMap<String, Integer>();
    	
    	keyLists = item.getKey();
    	valueList = item.getValue();
    	Log.e(tag, "Size : " + keyLists.size());
		for(int i=0;i<keyLists.size(); i++) {
			dj.addKey(keyLists.get(i).toString());
			try {
				dj.addValue((keyLists.get(i)).toString(),item.getValue().get((keyLists.get(i)).toString()).toString());
			} catch (Exception e1) {
				dj.addValue(keyLists.get(i).toString(),"");
			}
			
			dj.addNumber(keyLists.get(i).toString(), i);
		}
    	
    	return dj;
	}

    /**
     * Rebuilds an ItemData from a DataJson's key list and value map, dropping the number map. Each
     * key is cast to String, so a key of any other type throws ClassCastException.
     */
    public static ItemData itemDataFromDataJson(DataJson dj) {
    	
    	ItemData item = new ItemData();

        ArrayList<Object> keyList = new ArrayList<Object>();
        Map<String, Object> map =  new HashMap<String, Object>();
        
        for(int i=0;i<dj.getKey().size();i++) {
        	String sKey = (String) dj.getKey().get(i);
        	keyList.add(sKey);
        	map.put((String) dj.getKey().get(i), dj.getValue().get(sKey));
        }
    	item.setKey(keyList);
    	item.setValue(map);


    	return item;
	}
    
    // 쿼리 이름 뒤에 인자들을 쉼표로 이어 붙인다. 문자열 인자는 작은따옴표로 감싼다.
    public static String queryStr(String str, ArrayList<Object> arl){
    	String temp = " ";
    	
    	if( arl != null ) {
    		for( int i = 0; i < arl.size(); i++){
        		if(arl.get(i) instanceof String) {
        			// 값 안의 작은따옴표는 두 번 써서 문자열 밖으로 새지 않게 한다
        			temp += "'" + ((String) arl.get(i)).replace("'", "''") + "'";
        		}else {
        			temp += arl.get(i);
        		}
        		
        		if(i !=arl.size() - 1) {
    				temp += ",";  // 마지막 값 뒤에는 쉼표를 붙이지 않는다.
    			}
        	}
    	}
    	
    	return str+temp;
    }

    /**
     * Reads every remaining row of rs into an ItemData whose keys are the column labels and whose
     * values are the columns' getString text. On an exception it returns the rows gathered so far,
     * and rs is left open for the caller.
     */
    public static ArrayList<ItemData> resultSetToItemDataArrayList(ResultSet rs) {
		ArrayList<ItemData> dataArl = new ArrayList<ItemData>(); 
		
		try {
			// 리줄트 셋에서 메타데이타를 얻어온다.
			ResultSetMetaData metaData = rs.getMetaData();
			
			int sizeOfColumn = metaData.getColumnCount();    // 리줄트 셋의 전체 컬럼수를 얻는다.
					
			ArrayList<Object> columnName = new ArrayList<Object>();// 컬럼이름을 담아둔다
					
			// 리줄트 셋의 전체 컬럼 숫자만큼 루프를 돌아가면서 컬럼이름을 얻어와서 어레이리스트에 담는다 
			for (int i = 0; i < sizeOfColumn; i++) {
						// JDBC columns are numbered from 1, so label i+1 is stored at list index
						// i, and the row loop below reads column i into key index i-1.
						columnName.add(metaData.getColumnLabel(i+1));
			}
				       
			while (rs.next()) {

				ItemData id = new ItemData();
				Map<String,Object> valueList = new HashMap<String, Object>();
				// 컬럼이름을 가져온 갯수만큼 루프를 돌아가면서 컬럼이름과 데이타를 맵에 담는다 
				for(int i=1;i<=columnName.size();i++)   {
					String strKey = (String) columnName.get(i-1).toString();  // 가져온 컬럼이름을 key값으로...   
					// 겟 셋이 아니라 겟 스트링으로 해서 int,double형의 필드값을 전부 string으로 받는다
					valueList.put(strKey, rs.getString(i)); // 가져온 컬럼이름만큼 돌아가면서 데이타를 데이타 테이블에 차곡차곡 담는다.
				}
				id.setValue(valueList);
				// Every ItemData is given the same columnName list object built once before the
				// loop.
				id.setKey(columnName);
				// 데이타를 담은 테이타 테이블을 어레이리스트에 담는다. 
		        dataArl.add(id);		        
		    }	
		    
	    	} catch (Exception e) {
				e.printStackTrace();
	    	}
		  
		return dataArl;
    }

}
