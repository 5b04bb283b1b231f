/*
 * Builds one SQL Server statement from a numeric request type and its parameters, posts it
 * Base64-encoded with the stored connection settings through the inherited sendHttpPost, parses
 * the JSON reply, and reports back to the caller's Handler with a message whose what equals the
 * request type. The constructors only decide which string slots get filled, and several copy one
 * argument into several slots so that whichever send() branch runs finds its value there. run()
 * always calls send(), then parse(), then posts the message after count milliseconds. Parsed data
 * ends up in three places: the message Bundle, the caller-supplied dataR list, and static lists on
 * MainActivity and IntroActivity. The static newing and newingN flags are cleared in send() and
 * set again in parse() for some request types.
 */
package co.syrolor.moisapp.network;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import co.syrolor.moisapp.IntroActivity;
import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_Storage_MOIS;
import co.syrolor.moisapp.util.AllSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * requestType, mHandler and sendHttpPost are not declared in this class, so they come from
 * Manager; run() and send() override its hooks.
 */
public class NetSql extends Manager {

    private final String tag = "NetSql";
    /**
     * Delay in milliseconds that run() passes to sendMessageDelayed. It stays 0 unless request 129
     * sets it to 10.
     */
    int count = 0;
    /**
     * Named parameter slots that send() puts between quotes. Each one starts as an empty string,
     * so an unset slot is sent as '' in the SQL. gId is first read from DataUser when the object
     * is constructed.
     */
    String
    gId = DataUser.getData().getGid(),
    id = "",
    pw = "",
    storeId = "",
    storeId1 = "",
    code = "",
    date1 = "",
    date2 = "",
    date3 = "",
    date4 = "",
    salesNum = "",
    barCode1 = "",
    barCode2 = "",
    jijum1 = "",
    jijum2 = "",
    bugase = "",
    changgoCode = "",
    product = "",
    product1 = "",
    product2 = "",
    productUse = "",
    productName = "",
    orderNumber = "",
    bigo = "",
    balsu = "",
    danwiCode = "",
    BaljuDanga = "",
	BaljuMoney = "",
	Bugase = "",
	SumMoney = "",
	strBugase = "",
	ReceiveChanggo = "",
	SpendChanggo = "",
	SpotInventory = "",
	HeadOfficeinventory = "",
    balstate = "",
    balgubun = "",
	requestState = "",
	requestNumber = "",
	goNumber = "",
	strReStateCode = "",
	PutStorageED = "",
	RequestSu = "",
	BugaseCode = "",
	ReDanga = "",
	ReMoney = "",
	ReNumber = "",
	ReMakeNum = "",
	PRNumber = "",
	receivePlace = "",
	Suppliers = "",
	putNumber = "",
	countI = "";

    String connectDB = "mois";

    // 결과
    ArrayList<HashMap<String, String>> dataR = null;        // 처리결과 저장 List
    /**
     * Positional arguments for the list-based request types, which send() reads by index. The list
     * must be at least as long as the highest index its branch reads: 14 entries for 120, 19 for
     * 121, and 22 (optionally 23) for 1138.
     */
    ArrayList<String> list = null;                            // 넘어온 List
    /**
     * Store codes from a 101 reply, kept in the same order as the store names in parse()'s
     * returned list, so index i of one matches index i of the other. run() sends this list as
     * resultList1.
     */
    ArrayList<String> storeCode = new ArrayList<>();
    /**
     * Carries the reply's resultCode once parse() sets it. run() parcels it into every message,
     * including the synthetic NTERROR case.
     */
    DataResult result = null;

    /**
     * Static, so it is shared by every NetSql. send() sets it to false for 103, 104, 107 and 126.
     * parse() sets it to true for 103, 104, 107, 126 and 132 once a reply has been read.
     */
    public static boolean newing = false;
    /**
     * Shared flag for request 125. send() clears it and parse() sets it once the reply has been
     * read.
     */
    public static boolean newingN = false;

    /**
     * Leaves every slot at its default, so it only fits request types whose statement needs
     * nothing beyond gId, such as 399.
     */
    public NetSql(int requestType, Handler handler) {
        super(handler);
        this.requestType = requestType;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * Sets the request type twice, once directly and once through the inherited setRequestType.
     * dataR must not be null for types whose parse branch adds rows to it: 105, 119, 1150 and
     * 1151.
     */
    public NetSql(int requestType, ArrayList<String> arl, ArrayList<HashMap<String, String>> dataR, Handler handler) {
        super(handler);
        this.dataR = dataR;
        this.requestType = requestType;
        setRequestType(requestType);
        list = arl;
        result = new DataResult();
    }
    /**
     * Lets a caller attach the result list after construction, for example to an instance built
     * with the list-only constructor, which leaves dataR null.
     */
    public void setDataR(ArrayList<HashMap<String, String>> dataR) {
        this.dataR = dataR;
    }

    /**
     * The single argument fills date1, orderNumber, storeId, requestNumber and ReMakeNum, but
     * replaces gId only for 101. For example, new NetSql(130, "X", h) sends MM_QTI_SELECTM_TO with
     * the DataUser group id and ReMakeNum "X".
     */
    public NetSql(int requestType, String gId, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        if(requestType == 101) this.gId = gId;			// 지점조회
        date1 = gId;
        orderNumber = gId;
        storeId =  gId;
        requestNumber = gId;
        date1 = gId;
        ReMakeNum = gId;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * The second argument goes to storeId, product and changgoCode, and the first to gId and
     * barCode1. Request types 105, 115 and 123 read gId and storeId from here.
     */
    public NetSql(int requestType, String gId, String storeId, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.gId = gId;
        this.storeId = storeId;
        product = storeId;
        barCode1 = gId;
        changgoCode = storeId;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * The first string does not replace gId. It becomes orderNumber and PRNumber instead. product
     * fills storeId, date1 and ReNumber, and product1 fills id, bigo and RequestSu. For 129 the
     * check is therefore sent as (DataUser group, arg1, arg2, arg3).
     */
    public NetSql(int requestType, String gId, String product, String product1, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.product = product;
        this.product1 = product1;
        storeId = product;
        id = product1;
        orderNumber = gId;
        date1 = product;
        bigo = product1;
        PRNumber = gId;
        ReNumber = product;
        RequestSu = product1;
        result = new DataResult();		// 결과 반환객체 생성
    }

    // 로그인
    public NetSql(int requestType, String gId, String storeId, String id, String pw, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.gId = gId;
        this.storeId = storeId;
        if(requestType == 102 || requestType == 1021){
            this.id = id;		// Id
            this.pw = pw;		// Password
        } else if(requestType == 103){
            date1 = id;
            date2 = pw;
        }
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * Maps its arguments positionally: product to date1, product1 to barCode1, product2 to storeId
     * and productName to storeId1. gId is the explicit argument.
     */
    public NetSql(int requestType, String gId, String product, String product1, String product2, String productName, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.gId = gId;
        date1 = product;
        barCode1 = product1;
        storeId = product2;
        storeId1 = productName;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * The first argument lands in storeId, and gId keeps the DataUser value. This matches request
     * 107, which sends gId followed by date1, date2, barCode1, barCode2 and changgoCode.
     */
    public NetSql(int requestType, String gId, String date1, String date2, String barCode1, String barCode2, String changgoCode, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.storeId = gId;
        this.date1 = date1;
        this.date2 = date2;
        this.barCode1 = barCode1;
        this.barCode2 = barCode2;
        this.changgoCode = changgoCode;
        product = date1;
        product1 = date2;
        product2 = barCode1;
        productUse = barCode2;
        productName = changgoCode;
        storeId1 = barCode2;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * Fills the order-search slots. gId always comes from DataUser rather than from an argument.
     */
    public NetSql(int requestType, String orderNumber, String date1, String date2, String barCode1, String date3, String date4, String balstate, String balgubun, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.orderNumber = orderNumber;
        this.date1 = date1;
        this.date2 = date2;
        this.barCode1 = barCode1;
        this.date3 = date3;
        this.date4 = date4;
        this.balstate = balstate;
        this.balgubun = balgubun;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * Fills the slots that request 132 reads for its receipt-list search.
     */
    public NetSql(int requestType, String putNumber, String barCode1, String date1, String date2, String date3, String date4, String Suppliers, String changgoCode, String strReStateCode, int sleepTime, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.putNumber = putNumber;
        this.barCode1 = barCode1;
        this.date1 = date1;
        this.date2 = date2;
        this.date3 = date3;
        this.date4 = date4;
        this.Suppliers = Suppliers;
        this.changgoCode = changgoCode;
        this.strReStateCode = strReStateCode;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * Fills the slots read by request 125. That branch takes its store code from DataUser's
     * getStoreCodeA instead of from a constructor argument.
     */
    public NetSql(int requestType, String requestNumber, String goNumber, String barCode1, String date1, String date2, String date3, String date4, String requestState, String changgoCode, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.requestNumber = requestNumber;
        this.goNumber = goNumber;
        this.barCode1 = barCode1;
        this.date1 = date1;
        this.date2 = date2;
        this.date3 = date3;
        this.date4 = date4;
        this.requestState = requestState;
        this.changgoCode = changgoCode;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * Fills the sales-search slots read by request 104. The group id sent is the DataUser value
     * taken in the first line of the body.
     */
    public NetSql(int requestType, String gId, String storeId, String salesNum, String date1, String date2, String barCode1, String barCode2, String jijum1, String jijum2, String bugase, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.storeId = storeId;
        this.salesNum = salesNum;
        this.date1 = date1;
        this.date2 = date2;
        this.barCode1 = barCode1;
        this.barCode2 = barCode2;
        this.jijum1 = jijum1;
        this.jijum2 = jijum2;
        this.bugase = bugase;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * Stores one order line's quantities, prices, tax and warehouse values. requestType is
     * assigned near the end of the body, but before any use.
     */
    public NetSql(int requestType, String orderNumber, String barCode1, String date2, String balsu, String danwiCode, String BaljuDanga, String BaljuMoney, String Bugase, String SumMoney, String strBugase, String ReceiveChanggo, String SpendChanggo, String SpotInventory, String HeadOfficeinventory, String bigo, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.orderNumber = orderNumber;
        this.barCode1 = barCode1;
        this.date2 = date2;
        this.balsu = balsu;
        this.danwiCode = danwiCode;
        this.BaljuDanga = BaljuDanga;
        this.BaljuMoney = BaljuMoney;
        this.Bugase = Bugase;
        this.SumMoney = SumMoney;
        this.strBugase = strBugase;
        this.ReceiveChanggo = ReceiveChanggo;
        this.SpendChanggo = SpendChanggo;
        this.SpotInventory = SpotInventory;
        this.HeadOfficeinventory = HeadOfficeinventory;
        this.requestType = requestType;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * Fills every slot that request 127's MM_QTI_SAVE INSERT call reads. The user id in that call
     * comes from DataUser, not from here.
     */
    public NetSql(int requestType, String countI, String ReMakeNum, String ReNumber, String orderNumber, String barCode1, String date1, String date2, String receivePlace, String RequestSu, String danwiCode, String ReDanga, String ReMoney, String Bugase, String SumMoney, String BugaseCode, String PutStorageED, String strReStateCode, String bigo, Handler handler) {
        super(handler);
        this.gId = DataUser.getData().getGid();
        this.requestType = requestType;
        this.ReMakeNum = ReMakeNum;
        this.ReNumber = ReNumber;
        this.orderNumber = orderNumber;
        this.barCode1 = barCode1;
        this.date1 = date1;
        this.date2 = date2;
        this.RequestSu = RequestSu;
        this.danwiCode = danwiCode;
        this.ReDanga = ReDanga;
        this.ReMoney = ReMoney;
        this.Bugase = Bugase;
        this.SumMoney = SumMoney;
        this.BugaseCode = BugaseCode;
        this.PutStorageED = PutStorageED;
        this.strReStateCode = strReStateCode;
        this.receivePlace = receivePlace;
        this.bigo = bigo;
        this.countI = countI;
        result = new DataResult();		// 결과 반환객체 생성
    }

    /**
     * dataR stays null with this constructor, so setDataR must be called before running a type
     * whose parse branch adds rows to dataR.
     */
    public NetSql(int requestType, ArrayList<String> arl, Handler handler) {
        super(handler);
        this.requestType = requestType;
        setRequestType(requestType);
        list = arl;
        result = new DataResult();
    }

    // 작은따옴표를 두 번 써서 SQL 문자열 리터럴 안에 안전하게 넣는다.
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil. A null value stays null, and string concatenation then
        // writes it as the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Chooses the statement by requestType. A type with no branch leaves sql empty and still posts
     * it. Returns the raw response body, or null when building or posting the request throws.
     */
    @Override
    protected String send() {
        String sql = "";
        if (requestType == 101) {
            sql = "EXEC STORE_SELECT_CBO '" + escapeSql(gId) + "','','L'";
        } else if (requestType == 102 || requestType == 1021) {
            sql = "EXEC SYS_LOGIN_SELECT_CHK '" + escapeSql(gId) + "','" + escapeSql(storeId) + "','" + escapeSql(id) + "','" + escapeSql(pw) + "'";			// 로그인 처리 프로시저
        } else if (requestType == 103) {
            // Clearing the flag here means a caller polling newing sees false from the moment the
            // request starts until parse() sets it to true.
            newing = false;
            sql = "EXEC MI_SIMP_SELECT_01 '" + escapeSql(gId) + "','" + escapeSql(storeId) + "','" + escapeSql(date1) + "','" + escapeSql(date2) + "'";
        } else if (requestType == 104) {
            newing = false;
            sql = "EXEC SA_LIST_SELECT '" + escapeSql(gId) + "','" + escapeSql(storeId) + "','" + escapeSql(salesNum) + "','" + escapeSql(date1) + "','" + escapeSql(date2) + "','" + escapeSql(barCode1) + "','" + escapeSql(barCode2) + "','" + escapeSql(jijum1) + "','" + escapeSql(jijum2) + "','" + escapeSql(bugase) + "'";           // 매출 조회
        } else if (requestType == 105) {
            sql = "EXEC SYS_CODE_SELECT '" + escapeSql(gId) + "','" + escapeSql(storeId) + "'";
        } else if (requestType == 107) {
            newing = false;
            sql = "EXEC ST_TOTALM_SELECT '" + escapeSql(gId) + "','" + escapeSql(date1) + "','" + escapeSql(date2) + "','" + escapeSql(barCode1) + "','" + escapeSql(barCode2) + "','" + escapeSql(changgoCode) + "'";
        } else if (requestType == 106) {
            // The list-based branches call list.get outside the try block below, so a list that is
            // too short throws out of send() and out of run() before any message is posted.
            sql = "EXEC MOB_CM_MAST_SELECT_POP '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "'";
        } else if (requestType == 1135) {
            sql = "EXEC ST_TOTALD_SELECT '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "'";
        } else if (requestType == 111) {                                // 마스타품목검색자 G1
            sql = "EXEC ITEMS_GROUP1_SELECT_POP '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "'";
        } else if (requestType == 112) {                                // 마스타품목검색자 G2
            sql = "EXEC ITEMS_GROUP2_SELECT_POP '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "'";
        } else if (requestType == 113) {                                // 마스타품목검색자 G3
            sql = "EXEC ITEMS_GROUP3_SELECT_POP '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "'";
        } else if (requestType == 114) {                                // 마스타품목검색자 품목조회
            sql = "EXEC ITEMS_SELECT '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','" + escapeSql(list.get(6)) + "','" + escapeSql(list.get(7)) + "'";
        } else if (requestType == 115) {
            sql = "EXEC SYS_LOGIN_SELECT '" + escapeSql(gId) + "','" + escapeSql(storeId) + "','" + escapeSql(id) + "'";
        } else if (requestType == 116) {
            sql = "EXEC SYS_SL_SELECT_POPG '" + escapeSql(list.get(0)) + "'";
        } else if (requestType == 118) {
            sql = "EXEC PO_ORDD_SELECT_JEGO '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "'";           // 주문서 재고 조회
        } else if (requestType == 119) {
            sql = "EXEC SYS_GETMAXNO '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "'";           // 최대값 가져오기
        } else if (requestType == 120) {
            sql = "EXEC PO_ORDM_SAVE '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','" + escapeSql(list.get(6)) + "','" + escapeSql(list.get(7)) + "','" + escapeSql(list.get(8)) + "','" + escapeSql(list.get(9)) + "','" + escapeSql(list.get(10)) + "','" + escapeSql(list.get(11)) + "','" + escapeSql(list.get(12)) + "','" + escapeSql(list.get(13)) + "'";           // 주문서 데이터 저장하기
        } else if (requestType == 121) {
            sql = "EXEC PO_ORDD_SAVE '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','" + escapeSql(list.get(6)) + "','" + escapeSql(list.get(7)) + "','" + escapeSql(list.get(8)) + "','" + escapeSql(list.get(9)) + "','" + escapeSql(list.get(10)) + "','" + escapeSql(list.get(11)) + "','" + escapeSql(list.get(12)) + "','" + escapeSql(list.get(13)) + "','" + escapeSql(list.get(14)) + "','" + escapeSql(list.get(15)) + "','" + escapeSql(list.get(16)) + "','" + escapeSql(list.get(17)) + "','" + escapeSql(list.get(18)) + "'";           // 주문서 데이터 상세 저장하기
        } else if (requestType == 122) {
            sql = "EXEC PO_AUTO_PROCESS '" + escapeSql(gId) + "','" + escapeSql(orderNumber) + "'";
        } else if (requestType == 123) {
            sql = "EXEC STORE_USER_SELECT_POP '" + escapeSql(gId) + "','" + escapeSql(storeId) + "'";           // 지점별 사용자 조회
        } else if (requestType == 124) {
            sql = "EXEC MOB_PO_LIST_LIKE_SELECT2 '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','" + escapeSql(list.get(6)) + "'";           // 주문내역 조회
        } else if (requestType == 125) {
            newingN = false;
            // barCode1 fills two consecutive parameters, which gives a range whose start and end
            // are the same code.
            sql = "EXEC MM_QTI_PR_REQIM_REF '" + escapeSql(gId) + "','" + escapeSql(DataUser.getData().getStoreCodeA()) + "','" + escapeSql(requestNumber) + "','" + escapeSql(goNumber) + "','" + escapeSql(barCode1) + "','" + escapeSql(barCode1) + "','" + escapeSql(date1) + "','" + escapeSql(date2) + "','" + escapeSql(date3) + "','" + escapeSql(date4) + "','" + escapeSql(requestState) + "','" + escapeSql(changgoCode) + "'";
        } else if (requestType == 126) {
            newing = false;
            // Only the request number varies. The six trailing parameters are always passed as
            // empty strings.
            sql = "EXEC MM_QTI_PR_REQID_REF '" + escapeSql(gId) + "','" + escapeSql(requestNumber) + "','','','','','',''";
        } else if (requestType == 127) {
            // Starts with the literal 'INSERT', sends the DataUser user id in two places, and
            // passes two empty strings before bigo.
            sql = "EXEC MM_QTI_SAVE 'INSERT','"+escapeSql(ReMakeNum)+"','"+escapeSql(countI)+"','"+escapeSql(orderNumber)+"','"+escapeSql(ReNumber)+"','"+escapeSql(gId)+"','"+escapeSql(DataUser.getData().getStoreCodeA())+"','"+escapeSql(barCode1)+"','"+escapeSql(date1)+"','"+escapeSql(date2)+"','"+escapeSql(receivePlace)+"','"+escapeSql(DataUser.getData().getId())+"','"+escapeSql(RequestSu)+"','"+escapeSql(danwiCode)+"','"+escapeSql(ReDanga)+"','"+escapeSql(ReMoney)+"','"+escapeSql(Bugase)+"','"+escapeSql(SumMoney)+"','"+escapeSql(BugaseCode)+"','"+escapeSql(PutStorageED)+"','"+escapeSql(strReStateCode)+"','','','"+escapeSql(bigo)+"','"+escapeSql(DataUser.getData().getId())+"'";
        } else if (requestType == 128) {
            sql = "EXEC SYS_GETMAXNO_APP '" + escapeSql(gId) + "','IM','"+escapeSql(date1)+"'";
        } else if (requestType == 129) {
            // Gives this check's reply message a 10 ms delay in run().
            count = 10;
            sql = "EXEC MM_QTI_SAVE_CHECK_BEF '" + escapeSql(gId) + "','"+escapeSql(PRNumber)+"','"+escapeSql(ReNumber)+"','"+escapeSql(RequestSu)+"'";
        } else if (requestType == 130) {
            sql = "EXEC MM_QTI_SELECTM_TO '" + escapeSql(gId) + "','"+escapeSql(ReMakeNum)+"'";
        } else if (requestType == 131) {
            sql = "EXEC MM_QTI_SELECTD_TO '" + escapeSql(gId) + "','"+escapeSql(ReMakeNum)+"'";
        } else if (requestType == 132) {
            sql = "EXEC MM_QTI_LIST_SELECT '" + escapeSql(gId) + "','','"+escapeSql(putNumber)+"','"+escapeSql(barCode1)+"','','"+escapeSql(date1)+"','"+escapeSql(date2)+"','"+escapeSql(date3)+"','"+escapeSql(date4)+"','"+escapeSql(Suppliers)+"','','"+escapeSql(changgoCode)+"','"+escapeSql(strReStateCode)+"'";
        } else if (requestType == 399) {
            // Takes no arguments, so any constructor that sets the type can be used for it.
            sql = "EXEC DemoConnetcion";
        } else if (requestType == 1134) {
            sql = "EXEC ST_TOTAL_SUM_SELECT '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','"
                    + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','"
                    + escapeSql(list.get(6)) + "','" + escapeSql(list.get(7)) + "'";
        } else if (requestType == 1137) {
            sql = "EXEC MOB_TEMP_PO_CHECK '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1))+ "','"
                    + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "'";
        } else if (requestType == 1138) {
            sql = "EXEC MOB_PO_TEMP_SAVE '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1))+ "','" + escapeSql(list.get(2)) + "','"
                    + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','" + escapeSql(list.get(6)) + "','"
                    + escapeSql(list.get(7)) + "','" + escapeSql(list.get(8)) + "','" + escapeSql(list.get(9)) + "','" + escapeSql(list.get(10)) + "','"
                    + escapeSql(list.get(11)) + "','" + escapeSql(list.get(12)) + "','" + escapeSql(list.get(13)) + "','" + escapeSql(list.get(14))+ "','"
                    + escapeSql(list.get(15)) + "','" + escapeSql(list.get(16)) + "','" + escapeSql(list.get(17)) + "','" + escapeSql(list.get(18)) + "','"
                    + escapeSql(list.get(19)) + "','" + escapeSql(list.get(20)) + "','" + escapeSql(list.get(21)) + "'";
            // Adds a 23rd argument only when the list has one. With exactly 22 entries, get(22)
            // throws, the catch ignores it, and the call goes out with 22 arguments.
            try {
                sql += ", '" + escapeSql(list.get(22)) + "'";
            } catch (Exception e) {}
        } else if (requestType == 1139) {
            sql = "EXEC MOB_PO_TEMP_SELECT '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "'";
        } else if (requestType == 1140) {
            sql = "EXEC MOB_MM_QTI_LIST_SELECT '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','"
                    + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','"
                    + escapeSql(list.get(6)) + "'";
        } else if (requestType == 1141) {
            sql = "EXEC MOB_MM_QTI_PR_REQ_REF '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "'";
        } else if (requestType == 1142) {
            sql = "EXEC MOB_MM_QTI_ITEM_REF '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "'";
        } else if (requestType == 1143) {
            sql = "EXEC MOB_MM_QTI_TEMP_SAVE '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','"
                    + escapeSql(list.get(2)) + "','" + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','"
                    + escapeSql(list.get(6)) + "','" + escapeSql(list.get(7)) + "','" + escapeSql(list.get(8)) + "','" + escapeSql(list.get(9)) + "','"
                    + escapeSql(list.get(10)) + "','" + escapeSql(list.get(11)) + "','" + escapeSql(list.get(12)) + "','" + escapeSql(list.get(13)) + "','"
                    + escapeSql(list.get(14)) + "','" + escapeSql(list.get(15)) + "','" + escapeSql(list.get(16)) + "','" + escapeSql(list.get(17)) + "','"
                    + escapeSql(list.get(18)) + "','" + escapeSql(list.get(19)) + "'";
        } else if (requestType == 1144) {
            sql = "EXEC MOB_MM_QTI_TEMP_SELECT '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "'";
        } else if (requestType == 1146) {
            sql = "EXEC MOB_MM_QTI_TEMP_CHECK '" + escapeSql(list.get(0)) + "','" + escapeSql(list.get(1)) + "','" + escapeSql(list.get(2)) + "','"
                    + escapeSql(list.get(3)) + "','" + escapeSql(list.get(4)) + "','" + escapeSql(list.get(5)) + "','" + escapeSql(list.get(6)) + "'";
        } else if (requestType == 1151) {
            // 채권 여부 확인
        	sql = " select PO_BLOCK_UNPAID_AMT as computed from STORE_SUB " +
        		  "WHERE GROUP_ID = '" + escapeSql(list.get(0)) +"' and STORE_ID = '" + escapeSql(list.get(1)) + "' and isnull(PO_BLOCK_UNPAID_YN,'N') = 'Y'";
        } else if (requestType == 1150) {
        	// 품의 잔액 조회
        	String strAdd = "";
        	// When the current group id equals this code, the function name gets the _all suffix
        	// and fn_sb_app_balance_all is called instead.
        	if( DataUser.getData().getGid().equals("G01282")) {
        		strAdd = "_all";
        	}
        	// Passes list entries in the order 0, 2, 1, then 'Y', and multiplies the function
        	// result by -1, so a balance of 500 comes back as -500.
        	sql = "select dbo.fn_sb_app_balance"+strAdd+"('" + escapeSql(list.get(0)) + "','"
        						                + escapeSql(list.get(2)) + "','"
        						                + escapeSql(list.get(1)) + "',"
        						                + "'Y') * (-1)";
        }
            // Stays null if any step in the try below throws, which run() then treats as a network
            // error.
            String responseBody = null;
            try {
                String url = "http://query-server.example/proc/Query.php";
                HashMap<String, String> nameValuePairs = new HashMap<String, String>();

                // 로그인 쿼리는 비밀번호가 들어 있으므로 로그에 남기지 않는다.
                String sqlDebugTest = (requestType == 102 || requestType == 1021) ? "EXEC SYS_LOGIN_SELECT_CHK ****" : sql;
                // getBytes uses the platform default charset, and Base64.DEFAULT inserts line
                // breaks every 76 characters and a trailing newline. The receiving side must
                // decode with those in mind.
                sql = Base64.encodeToString(sql.getBytes(), Base64.DEFAULT);	// Base64로 쿼리를 보낸다.

                nameValuePairs.put("sql", sql);  // 쿼리입력
                nameValuePairs.put("target", "MOIS");                     // DB설정
                String dbCdoeTmp;
                // AllSaveUtil reads the saved connection settings from this context. The context
                // must not be null at this point, or the calls below throw into the catch.
                android.content.Context ctx = MainActivity.main != null ? MainActivity.main : IntroActivity.intro;	// 인트로 자동로그인(1021) 때는 MainActivity 가 아직 없음
                // A saved DBHOST overrides the default: host "h" with port "p" is sent as "h,p".
                // With no saved host, Cons.getDDNS is sent instead.
                if( new AllSaveUtil(ctx).getString("DBHOST").length() > 0 ) {
                    dbCdoeTmp =  new AllSaveUtil(ctx).getString("DBHOST") + "," + new AllSaveUtil(ctx).getString("DBPORT");
                }else{
                    dbCdoeTmp =  Cons.getDDNS;
                }
                nameValuePairs.put("ddns", dbCdoeTmp);
                // Sends the device UUID and the saved database credentials with every request,
                // whatever its type.
                nameValuePairs.put("uuid", DataUser.getData().getUUID());
                nameValuePairs.put("dbid", new AllSaveUtil(ctx).getString("DBID"));
                nameValuePairs.put("dbpw", new AllSaveUtil(ctx).getString("DBPW"));
                // Logs the readable statement, taken before Base64 encoding, with the login types
                // already masked.
                Log.e(tag, "==================================================================\n"+sqlDebugTest+"\n==================================================================");
                // Posts the form fields to the query endpoint and returns the body text that run()
                // passes on to parse().
                responseBody = sendHttpPost(url, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return responseBody;
    } // End of Send

    /**
     * Clears MainActivity.jsonList and jsonListBig for every type, records resultCode, then stores
     * data according to the type. Only 101, 102 and 1021 add anything to the returned list. Any
     * exception is printed, and whatever had been collected up to that point is returned.
     */
    private ArrayList<String> parse(String json) {

        MainActivity.jsonList.clear();
        MainActivity.jsonListBig.clear();

        ArrayList<String> string = new ArrayList<String>();
        try{
            JSONObject order = new JSONObject(json);
            // A reply without resultCode throws here, so result keeps no code and no type-specific
            // parsing runs.
            result.setResult(order.getString("resultCode"));

            if(requestType == 101) {
                JSONArray array = order.getJSONArray("resultData");
                for (int i = 0; i < array.length(); i++) {
                    // Names go into the returned list and codes into storeCode in the same loop,
                    // which keeps the two lists index-aligned.
                    string.add(array.getJSONObject(i).getString("상점명"));
                    storeCode.add(array.getJSONObject(i).getString("상점코드"));
                }
            } else if(requestType == 1134) {
            	// 행은 여기서 모으고, 어댑터가 읽는 itemData2 는 handler 의 스레드에서 메세지 앞에 바꾼다
            	final ArrayList<ItemData> rows = new ArrayList<ItemData>();
            	// A JSON null resultData converts to the text "null". That case skips parsing and
            	// still posts the clearing Runnable, which leaves itemData2 empty.
            	if(!order.get("resultData").toString().equals("null")){
                    JSONArray order1 = order.getJSONArray("resultData");
                    Log.e(tag, "DataSize : "+order1.length());
                    // Rows are built in chunks of 200. With 450 rows, k = (450+199)/200 = 3,
                    // giving chunks 0-199, 200-399 and 400-449. Each chunk schedules a
                    // listViewDataHandler message 200 ms later, and each of those forwards one
                    // extra 1134 message to mHandler.
                    if(order1.length() > 200) {
                        int k = (order1.length() + 199) / 200;
                        int total = 0;
                        for(int i = 0; i < k; i++) {
                            JSONArray jArr = new JSONArray();
                            for (int j = 0; j < 200; j++) {
                                if( (j + total) < order1.length() ) {
                                    jArr.put(order1.get(j + total));
                                }
                            }
                            rows.addAll(makeDataJsonArl2(jArr, total));
                            total += 200;
                            listViewDataHandler.sendEmptyMessageDelayed(1, 200);
                        }
                    } else {
                        rows.addAll(makeDataJsonArl2(order1, 0));
                    }
                }
            	// The swap runs on mHandler's thread. run() queues its own 1134 message on the
            	// same handler after this post, so the list is replaced before that message is
            	// handled.
            	mHandler.post(new Runnable() {
            		@Override
            		public void run() {
            			MainActivity.itemData2.clear();
            			MainActivity.itemData2.addAll(rows);
            		}
            	});

        	} else if (requestType == 115) {
        		// For 115 the reply is not stored. Only the user list is emptied.
        		MainActivity.jsonUser.clear();
        	} else if (requestType == 102) {
            	// Each resultData row must have a computed field. A missing one throws, and the
            	// rows read so far are returned.
            	JSONArray array = order.getJSONArray("resultData");
                for (int i = 0; i < array.length(); i++) {
                	string.add(array.getJSONObject(i).getString("computed"));
                }
            } else if (requestType == 1021) {
            	// The auto-login path also keeps the full rows in IntroActivity.jsonList, because
            	// MainActivity may not exist yet at this point.
            	IntroActivity.jsonList.clear();
            	IntroActivity.jsonList = makeDataJsonArl(order, json);
            	JSONArray array = order.getJSONArray("resultData");
            	for (int i = 0; i < array.length(); i++) {
                	string.add(array.getJSONObject(i).getString("computed"));
                }
            } else {
                // These types replace MainActivity.jsonList with the parsed rows. For 105, CO_CODE
                // and CO_NAME are additionally copied into dataR, one map per row.
                if (requestType == 105 || requestType == 111 || requestType == 112 || requestType == 113 ||
						requestType == 120 || requestType == 123 || requestType == 122 || requestType == 129
						|| requestType == 128 || requestType == 127) {
					MainActivity.jsonList.clear();
            		MainActivity.jsonList = makeDataJsonArl(order, json);
            		if(requestType == 105) {
            			JSONArray array = new JSONObject(json).getJSONArray("resultData");
                		for (int i = 0; i < array.length(); i++) {
                			HashMap<String, String> dataP = new HashMap<String, String>();
                			dataP.put("CO_CODE",array.getJSONObject(i).getString("CO_CODE"));
                			dataP.put("CO_NAME", array.getJSONObject(i).getString("CO_NAME"));
                			dataR.add(dataP);
                		}
            		}
                } else if (requestType == 107 || requestType == 103 || requestType == 104 || requestType == 126 || requestType == 132) {
                    // Marks the reply as ready. Only 132 keeps its rows, in jsonListBig, which was
                    // emptied at the start of parse().
                    newing = true;
                    if (requestType == 132) MainActivity.jsonListBig = makeDataJsonArl(order, json);	// 입고조회 결과
                } else if (requestType == 125) {
                    // Marks the 125 reply as ready without storing its rows here.
                    newingN = true;
                } else if(requestType == 1150) {
                	// Each row's computed value becomes one map in dataR. A row without it throws
                	// and ends parsing through the outer catch.
                	Log.e("", "misu, misu : "+json);
                	JSONArray array = new JSONObject(json).getJSONArray("resultData");
            		for (int i = 0; i < array.length(); i++) {
            			HashMap<String, String> dataP = new HashMap<String, String>();
            			dataP.put("computed", array.getJSONObject(i).getString("computed"));
            			dataR.add(dataP);
            		}
                } else if(requestType == 1151) {
                	Log.e("", "misu, yeusin : "+json);
                	JSONArray array = new JSONObject(json).getJSONArray("resultData");
            		for (int i = 0; i < array.length(); i++) {
            			HashMap<String, String> dataP = new HashMap<String, String>();
            			// A row without computed still adds a map, holding an empty string, so
            			// dataR gets one entry per row.
            			try {
            				dataP.put("computed", array.getJSONObject(i).getString("computed"));
            			} catch (Exception e) {
            				dataP.put("computed", "");
						}
            			dataR.add(dataP);
            		}
            	} else {
            		// Every remaining type, such as 124 or 1139, replaces jsonList with the parsed
            		// rows. 119 also copies computed into dataR, and errors there are ignored.
            		MainActivity.jsonList.clear();
            		MainActivity.jsonList = makeDataJsonArl(order, json);
					try {
						if(requestType == 119) {
							JSONArray array = new JSONObject(json).getJSONArray("resultData");
							for (int i = 0; i < array.length(); i++) {
								HashMap<String, String> dataP = new HashMap<String, String>();
								dataP.put("computed", array.getJSONObject(i).getString("computed"));
								dataR.add(dataP);
							}
						}
					} catch (Exception e) {}
				}
            }
        }catch(JSONException e){
           e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		}
        return string;
    }

    @Override
    public void run() {
        // Runs on whatever thread Manager runs this on. Posting the request and parsing both
        // happen there, and results reach callers only through mHandler.
        String json = send();	// 전송 및 응답
		Log.e(tag, "=============================================================================\n"+json+"\n=============================================================================");
		Message msg = new Message();
		Bundle b = new Bundle();
		// A null or empty body is replaced with a synthetic reply whose resultCode is NTERROR. The
		// caller then gets that code and an empty resultList.
		if(json==null||json.equals("")) {            // 요청 결과가 오류 발생한 경우
			 json = "{\"resultData\":\"\",\"resultCode\":\"NTERROR\"}";
			 b.putStringArrayList("resultList",  parse(json));
		}else {
			 // Only 101 and 102 return list data in the Bundle. 101 also sends the parallel code
			 // list. Other types deliver their data through dataR or the static lists.
			 if(requestType == 101){
				 b.putStringArrayList("resultList",  parse(json));
				 b.putStringArrayList("resultList1",  storeCode);
			 }else if(requestType == 102){        // 아이디체크 검사 결과 반환
				 b.putStringArrayList("resultList",  parse(json));
			 }else{
				 parse(json);
			 }
		}
		b.putParcelable("result", result);		// 결과 셋팅
		msg.setData(b);							// 메세지 데이터 셋팅
		msg.what = requestType;
		// The receiver tells requests apart by msg.what. count delays delivery by 0 ms, or by 10
		// ms for 129.
		mHandler.sendMessageDelayed(msg, count);

    }

    /**
     * Converts each resultData row into a DataJson. keyLists holds that row's own keys. keyList
     * grows across rows and is never reset, and values are read for every key in it, so a key
     * missing from a later row makes getString throw, leaving only the rows built before it.
     */
    private ArrayList<DataJson> makeDataJsonArl(JSONObject order, String json) {
		ArrayList<DataJson> arl = new ArrayList<DataJson>();
		try {
			if(!order.get("resultData").toString().equals("null")){
				ArrayList<Object> keyList = new ArrayList<Object>();
				JSONArray order1 = order.getJSONArray("resultData");
				// res is the reply text up to its first closing brace, so numberList records where
				// each key's name first appears in that prefix, or -1 if it does not appear there.
				String res = json.substring(0, json.indexOf("}"));
				for (int i = 0; i < order1.length(); i++) {
					Iterator<String> keys = order1.getJSONObject(i).keys();
					ArrayList<String> keyLists = new ArrayList<String>();
					// next() is called before hasNext() is checked, so an empty row object throws,
					// and the catch ends conversion.
					do {
						String key = String.valueOf(keys.next());
						keyLists.add(key);
						keyList.add(key);
					} while (keys.hasNext());
					JSONObject order2 = order1.getJSONObject(i);
					Map<String, String> valueList = new HashMap<String, String>();
					Map<String, Integer> numberList = new HashMap<String, Integer>();
					// Keys repeat in keyList from row 2 onward. For rows [A,B] and [A,B], keyList
					// becomes [A,B,A,B], and the repeated puts overwrite the same map entries.
					for (int j = 0; j < keyList.size(); j++) {
						String strKey = keyList.get(j).toString();
						valueList.put(strKey, order2.getString(strKey));
						numberList.put(strKey, res.indexOf(strKey));
					}
					arl.add(new DataJson(keyLists, valueList, numberList));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arl;
	}

    /**
     * Same key accumulation as makeDataJsonArl, but each value is kept as the raw JSON object
     * through get() and wrapped in an ItemData. The second parameter is not read.
     */
    private ArrayList<ItemData> makeDataJsonArl2(JSONArray order1, int k) {
		ArrayList<ItemData> arl = new ArrayList<ItemData>();
		try {
			ArrayList<Object> keyList = new ArrayList<Object>();
			for (int i = 0; i < order1.length(); i++) {
				Iterator<String> keys = order1.getJSONObject(i).keys();
				do {
					String key = String.valueOf(keys.next());
					keyList.add(key);
				} while (keys.hasNext());
				JSONObject order2 = order1.getJSONObject(i);
				ItemData id = new ItemData();
				Map<String, Object> valueList = new HashMap<String, Object>();
				for (int j = 0; j < keyList.size(); j++) {
					String strKey = keyList.get(j).toString();
					valueList.put(strKey, order2.get(strKey));
				}
				id.setValue(valueList);
				arl.add(id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arl;
	}

    /**
     * A single task per NetSql. An AsyncTask can run only once, so a new task must be created to
     * load again.
     */
    public UpdateTask mTask = new UpdateTask();
    /**
     * Appends the rows in jArr to MainActivity.itemData2 in chunks. It only takes a chunk while
     * Fragment_Storage_MOIS.fsm.listUpdateFlg is true, and it publishes the running total after
     * each chunk.
     */
    public class UpdateTask extends AsyncTask<Integer, Integer, String> {
        public int total = 0;
        /**
         * Must be filled before execute(). onCancelled sets it to null.
         */
        public JSONArray jArr = new JSONArray();

        @Override
        protected String doInBackground(Integer... params) {
        	try {
        		if(jArr.length() > 200) {
                    // Chunk size is length / (length / 200). With 650 rows, k = 3 and chunks hold
                    // 216 rows, so it loads 216, 216, 216 and then the last 2, publishing four
                    // times.
                    int k = jArr.length() / 200;

                    do {
                        // Reaching the end returns normally, which leads to onPostExecute with
                        // DONE.
                        if (total >= jArr.length()) {
                            return "DONE";
                        }
                        // While the flag is false, nothing is added and the loop repeats until the
                        // flag turns true or the task is cancelled.
                        if (Fragment_Storage_MOIS.fsm.listUpdateFlg) {
                            JSONArray jArr2 = new JSONArray();
                            for (int j = 0; j < jArr.length() / k; j++) {
                            	if( (total + j) < jArr.length() ) {
                                    jArr2.put(jArr.get(total + j));
                                }
                            }

                            MainActivity.itemData2.addAll(makeDataJsonArl2(jArr2, total));
                            total += jArr2.length();
                            // Passes the total to onProgressUpdate on the main thread, where the
                            // fragment redraws the rows added so far.
                            publishProgress(total);
                        }
                    } while (!isCancelled());
                } else {
                    MainActivity.itemData2.addAll(makeDataJsonArl2(jArr, 0));
                    publishProgress(jArr.length());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        	return "DONE";

        }

        @Override
        protected void onCancelled() {
        	// Resets the progress, drops the source array and empties the shared item list, so a
        	// later load starts from nothing.
        	Log.e(tag, "Call Cancel");
        	total = 0;
        	jArr = null;
        	MainActivity.itemData2.clear();
        	super.onCancelled();
        }

        @Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
        protected void onProgressUpdate(Integer... values) {
        	// Only the 1134 stock result refreshes the storage fragment's list.
        	if(requestType == 1134)
        		Fragment_Storage_MOIS.fsm.updateListData();
			super.onProgressUpdate(values);
        }

        @Override
		protected void onPostExecute(String result) {
        	// DONE is the only value doInBackground returns, so completion is just logged.
        	if(result.equals("DONE"))
        		Log.e(tag, "Task Complete");
        	super.onPostExecute(result);
		}
    }

    /**
     * Each message received here is turned into a fresh message that carries the result and has
     * what = requestType, and is sent to mHandler. The no-argument Handler binds to the Looper of
     * the thread that constructs this NetSql.
     */
    Handler listViewDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Message msg1 = new Message();
			Bundle b = new Bundle();
			b.putParcelable("result", result);		// 결과 셋팅
			msg1.setData(b);
			msg1.what = requestType;
			mHandler.sendMessage(msg1);
		}
	};

	/**
	 * Loads resultData into itemData2 using the same chunk arithmetic as UpdateTask, but cannot be
	 * cancelled. Each chunk also schedules a listViewDataHandler message 100 ms later.
	 */
	class listViewDataThread extends Thread {
		JSONObject json;
		boolean otherThread = false;
		public listViewDataThread(JSONObject json) {
			this.json = json;
		}
		@Override
		public void run() {
			int total = 0;
			try {
				JSONArray order1 = new JSONArray();
				JSONArray jArr = json.getJSONArray("resultData");
				// With 200 rows or fewer, everything is added at once and no handler message is
				// sent.
				if(jArr.length() > 200) {
                    int k = jArr.length() / 200;
                    while (total < jArr.length()) {
                        // While the flag is false, no chunk is taken and total does not move, so
                        // the loop keeps checking until the flag becomes true.
                        if (Fragment_Storage_MOIS.fsm.listUpdateFlg) {
                            JSONArray jArr2 = new JSONArray();
                            for (int j = 0; j < jArr.length() / k; j++) {
                            	if( (total + j) < jArr.length() ) {
                                    jArr2.put(jArr.get(total + j));
                                }
                            }

                            MainActivity.itemData2.addAll(makeDataJsonArl2(jArr2, total));
                            listViewDataHandler.sendEmptyMessageDelayed(1, 100);
                            total += jArr2.length();
                        }
                    }
                } else {
                    MainActivity.itemData2.addAll(makeDataJsonArl2(jArr, 0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
