/*
 * Runs a screen that searches incoming-stock requests, shows the matching requests in an upper
 * list and the lines of the chosen request in a lower list, and registers those lines through a
 * chain of NetSql queries. Every query is started with the shared handler, which tells replies
 * apart by msg.what and reads their rows from static lists on MainActivity (jsonList,
 * jsonListBig1, jsonListBig, itemData). At creation, query 105 fills the first spinner, and its
 * reply starts the request behind the second spinner. Searches go out as query 125, and picking an
 * upper row sends 126 for its lines. The toolbar add button starts registration: 128 returns a
 * number, one 129 goes out per lower row, and the 127 rows are sent only when every 129 reply
 * comes back empty; each 127 reply then triggers 130, 131 and a reload.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterPutStorageEDown;
import co.syrolor.moisapp.adapter.AdapterPutStorageEUp;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class FragmentPutStorageE extends ManagerFragment {
    private final String	tag					= "FragmentPutStorageE";
    /**
     * Static handle to the instance whose view was created most recently; onCreateView sets it
     * before init runs.
     */
    public	static	FragmentPutStorageE fsm				= null;
    private			TextView 	tvSearchNumerE, tvDateTitlePutE, tvDate1Put, tvDate2Put;
    private			int			pickDate	= 0;	//0일때 Date1 1일때 Date2
    private			Spinner		sp1, sp2;
    /**
     * Display names for sp1. spList11 holds the matching code at the same index, and index 0 pairs
     * the str27 label with an empty code. The 105 reply refills both.
     */
    private			ArrayList<String>			spList1		= new ArrayList<String>();
    private			ArrayList<String>			spList11	= new ArrayList<String>();
    /**
     * Same pairing for sp2, filled by the 277 reply: spList2 holds SL_NAME values and spList21 the
     * SL_CODE at the same index.
     */
    public			ArrayList<String>			spList2		= new ArrayList<String>();
    public			ArrayList<String>			spList21	= new ArrayList<String>();
    private			ArrayAdapter<String>		spAdapter1 	= null;
    private			ArrayAdapter<String>		spAdapter2	= null;
    private			ListView					lvPutEUp, lvPutEDown;
    /**
     * Backing rows for the upper list, one per request found by query 125. lvListDown backs the
     * lower list with the lines of the request opened by selectListUp, and registration walks it.
     */
    private			ArrayList<DataJson>			lvListUp	= new ArrayList<DataJson>();
    private			ArrayList<DataJson>			lvListDown	= new ArrayList<DataJson>();
    private			AdapterPutStorageEUp		lvAdapter1 	= null;
    private			AdapterPutStorageEDown	    lvAdapter2	= null;
    private			EditText					etSearchNumerPE, etBarcodePE;
    private         Button						btnSearchBarCode;
    /**
     * Set for each row inside the 129 branch from the row's 의뢰상태코드; only the code goes into the
     * 127 request.
     */
    String strReStateName = "";
    String strReStateCode = "";
    /**
     * Holds the "computed" value returned by the 128 reply; every 127, 130 and 131 request of one
     * registration carries it.
     */
    String strReMakeNumber = "";
    /**
     * count tallies 129 replies, and countS tallies those whose "computed" is empty. Both are
     * reset in the 128 branch before the 129 requests go out.
     */
    int count = 0;
    int countS = 0;
    /**
     * Index of the upper row last opened with selectListUp. It is reopened after each 127 reply so
     * the lower list shows fresh data.
     */
    int upNumber = 0;

    /**
     * Item handed over by receiveProduct; its "상품바코드" value is copied into the barcode field.
     */
    private			ItemData					getItemData		= new ItemData();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_put_storage_egistration,
                container, false);
        fsm = this;
        init(v);
        listener();
        return v;
    }

    @Override
    public void onResume() {
        setButton();
        super.onResume();
    }

    /**
     * Runs the query 125 search from the current toggles, search fields and spinner codes; its
     * reply fills the upper list after a short delay. Any loading dialog still showing is hidden
     * first, so only one is up at a time.
     */
    private void sendQuery(){
        try {
            ProgressSimple.hideLoading();
            String serachNumber1 = "", searchNumber2 = "", date1 = "", date2 = "", date3 = "", date4 = "";
            // Both shared result lists are emptied before the request, so the 125 reply's size
            // check and the later 126 copy see only new rows.
            MainActivity.jsonListBig1.clear();
            MainActivity.jsonListBig.clear();
            ProgressSimple.showLoading(getActivity());

            //초기화
            clearField();

            // The toggle label decides which of the two number slots the query fills. The typed
            // number is sent, and the other slot stays "".
            if (tvSearchNumerE.getText().toString().equals(getString(R.string.str70))) {
                searchNumber2 = etSearchNumerPE.getText().toString();
            } else {
                serachNumber1 = etSearchNumerPE.getText().toString();
            }
            // The date toggle works the same way. With the str76 label the two picked dates go
            // into date1/date2, otherwise into date3/date4, and the unused pair stays "".
            if (tvDateTitlePutE.getText().toString().equals(getString(R.string.str76))) {
                date1 = tvDate1Put.getText().toString();
                date2 = tvDate2Put.getText().toString();
            } else {
                date3 = tvDate1Put.getText().toString();
                date4 = tvDate2Put.getText().toString();
            }
            // Index 0 of spList11 and spList21 is "", matching the leading "all" entry in the
            // spinners. Before the spinner lists load, get() can fail, and the catch below logs
            // that and closes the loading dialog.
            NetSql sql = new NetSql(125, serachNumber1, searchNumber2, etBarcodePE.getText().toString(), date1, date2, date3, date4, spList11.get(sp1.getSelectedItemPosition()), spList21.get(sp2.getSelectedItemPosition()), handler);
            sql.start();
        } catch (Exception e){
            e.printStackTrace();
            ProgressSimple.hideLoading();
        }
    }

    /**
     * 버튼설정
     */
    @Override
    public void setButton() {
        // All five toolbar buttons are first switched off with null listeners, and then only add
        // gets a listener, so no listener attached earlier stays active.
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
        MainActivity.main.btnAddBack(true);

        MainActivity.main.btnAdd(true, new View.OnClickListener() {
            @Override public void onClick(View v) {    // 입고등록
                // Registration starts only when the lower list has rows. Query 128 is sent with
                // DateUtil.ReciveDate(), and its reply drives the rest of the chain. In the else
                // branch the size appended to str98 is always 0.
                if(lvListDown.size() > 0) {
                    NetSql sql = new NetSql(128, DateUtil.ReciveDate(), handler);
                    sql.start();
                }else{
                    Toast.makeText(getActivity(), getString(R.string.str98) + lvListDown.size(), 1000).show();
                }
            }
        });
    }

    //컴포넌트 초기화
    private void init(View v) {
        tvSearchNumerE  = (TextView) v.findViewById(R.id.tvSearchNumerE);
        tvDateTitlePutE = (TextView) v.findViewById(R.id.tvDateTitlePutE);
        sp1     = (Spinner) v.findViewById(R.id.spPutE1);
        sp2     = (Spinner) v.findViewById(R.id.spPutE2);
        // The spinner adapters wrap spList1 and spList2 directly, so the handler refills those
        // lists in place and only calls notifyDataSetChanged.
        spAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList1);
        spAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList2);
        tvDate1Put  = (TextView) v.findViewById(R.id.tvDate1Put);
        tvDate2Put  = (TextView) v.findViewById(R.id.tvDate2Put);
        lvPutEUp    = (ListView) v.findViewById(R.id.lvPutEUp);
        lvPutEDown  = (ListView) v.findViewById(R.id.lvPutEDown);
        // Likewise, the list adapters are built over lvListUp and lvListDown, which the handler
        // and the search methods clear and refill.
        lvAdapter1  = new AdapterPutStorageEUp(getActivity(),  R.layout.view_list_adapter_simpletrot, lvListUp);
        lvAdapter2  = new AdapterPutStorageEDown(getActivity(), R.layout.view_list_adapter_put_down, lvListDown);
        etSearchNumerPE = (EditText) v.findViewById(R.id.etSearchNumerPE);
        etBarcodePE = (EditText) v.findViewById(R.id.etBarcodePE);
        btnSearchBarCode    = (Button)v.findViewById(R.id.btnSearchBarCode);
        // Query 105 with "PR001" loads the first spinner. Its reply then requests the data for the
        // second spinner, so both spinners fill without further calls here.
        NetSql sql = new NetSql(105, "PR001", handler);
        sql.start();

        LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendQuery();
            }
        });

        sp1.setAdapter(spAdapter1);
        sp2.setAdapter(spAdapter2);
        // Default range: the first label comes from DateUtil.dateMaus and the second from
        // DateUtil.ReciveDate. openDialog later parses these labels back into numbers.
        tvDate1Put.setText(DateUtil.dateMaus());
        tvDate2Put.setText(DateUtil.ReciveDate());
        lvPutEUp.setAdapter(lvAdapter1);
        lvPutEDown.setAdapter(lvAdapter2);
        etSearchNumerPE.requestFocus();
    }

    /**
     * Empties the backing lists and then the adapters; sendQuery calls it before building its
     * request.
     */
    private void clearField(){
        lvListUp.clear();
        lvListDown.clear();
        lvAdapter1.clear();
        lvAdapter2.clear();
    }

    //이벤트 설정
    private void listener() {
        // The two title labels act as toggles. Each tap swaps the label text (str70/str73,
        // str76/str52), and the search methods read that text back to choose which request slots
        // get filled.
        tvSearchNumerE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvSearchNumerE.getText().toString().equals(getString(R.string.str70))){
                    tvSearchNumerE.setText(getString(R.string.str73));
                }else{
                    tvSearchNumerE.setText(getString(R.string.str70));
                }
            }
        });
        tvDateTitlePutE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tvDateTitlePutE.getText().toString().equals(getString(R.string.str76))){
                    tvDateTitlePutE.setText(getString(R.string.str52));
                }else{
                    tvDateTitlePutE.setText(getString(R.string.str76));
                }
            }
        });
        // pickDate records which label opened the dialog, and ondate reads it to choose the label
        // that receives the picked date.
        tvDate1Put.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 0;
                openDialog();
            }
        });
        tvDate2Put.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 1;
                openDialog();
            }
        });
        btnSearchBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //바코드 버튼 제어
                // Opens the POS item search in the flPutE container, passing this screen's name
                // and the barcode field's current text.
                MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment("FragmentPutStorageE", etBarcodePE.getText().toString()), R.id.flPutE);
            }
        });
        etSearchNumerPE.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done and Next are both consumed even when the field is empty, so the keyboard
                // action goes no further. Text in the search number field is looked up as an item
                // through query 114.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){ //완료/다음 버튼 눌렀을시
                    if(etSearchNumerPE.getText().length() > 0){
                        sendQuery_ItemSearch(etSearchNumerPE.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });
        etBarcodePE.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){ //완료/다음 버튼 눌렀을시
                    if(etBarcodePE.getText().length() > 0){
                        sendQuery_ItemSearch(etBarcodePE.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Loads the lines of the upper row at index i. Its "의뢰번호" is sent as query 126, whose reply
     * replaces lvListDown after a 100 ms delay. The lower list is cleared and redrawn at once so
     * old lines don't stay visible while waiting, and i is kept in upNumber for the reload after
     * registration.
     */
    public void selectListUp(int i){
        upNumber = i;
        ProgressSimple.hideLoading();
        MainActivity.jsonListBig.clear();
        lvListDown.clear();
        lvAdapter2.notifyDataSetChanged();
        ProgressSimple.showLoading(getActivity());
        String requestNumber = (String) (lvListUp.get(i).getValue().get("의뢰번호"));
        NetSql sql = new NetSql(126, requestNumber, handler);
        sql.start();
    }

    /**
     * Copies the whole lower list into MainActivity.jsonListBig, replacing what the 126 reply left
     * there, before opening the detail screen for index i in flPutE.
     */
    public void selectListDown(int i){
        MainActivity.jsonListBig.clear();
        MainActivity.jsonListBig.addAll(lvListDown);
        MainActivity.main.fragmentReplace(FragmentPutStorageE_Detail.getFragment(i), R.id.flPutE);
    }

    /**
     * 핸들러
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                DataResult data = b.getParcelable("result");
                if (data.getResult().equals("complete")) {			//정상적 데이터 일경우
                    if (msg.what == 105) {
                        // Rebuilds the first spinner pairs from MainActivity.jsonList. Index 0 is
                        // the str27 entry with an empty code, followed by one CO_NAME/CO_CODE pair
                        // per row. Then the request for the second spinner is chained.
                        spList1.clear();
                        spList11.clear();
                        spList1.add(getActivity().getString(R.string.str27));
                        spList11.add("");
                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            spList1.add((String) MainActivity.jsonList.get(i).getValue().get("CO_NAME"));
                            spList11.add((String) MainActivity.jsonList.get(i).getValue().get("CO_CODE"));
                        }
                        spAdapter1.notifyDataSetChanged();
                        CommonQuery.sendQuery_InputStorage(handler);
                    } else if (msg.what == 277) {
                        // Same rebuild for the second spinner, using SL_NAME/SL_CODE.
                        spList2.clear();
                        spList21.clear();
                        spList2.add(getActivity().getString(R.string.str27));
                        spList21.add("");
                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            spList2.add((String) MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
                            spList21.add((String) MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
                        }
                        spAdapter2.notifyDataSetChanged();
                    } else if (msg.what == 125) {
                        // The 125 rows wait in MainActivity.jsonListBig1 and are copied into
                        // lvListUp after 100 ms. The view is told of the change only when the
                        // bundle's "add" flag is true. With no rows, a toast is shown and the list
                        // stays as the search cleared it.
                        if(MainActivity.jsonListBig1.size() > 0) {
                            Runnable run = new Runnable() {
                                @Override public void run() {
                                    lvListUp.clear();
                                    lvListUp.addAll(MainActivity.jsonListBig1);
                                    if(b.getBoolean("add"))
                                        lvAdapter1.notifyDataSetChanged();
                                    ProgressSimple.hideLoading();
                                }
                            };

                            Handler handler = new Handler();
                            handler.postDelayed(run, 100);
                        }else{
                            Toast.makeText(getActivity(), "검색된 입고의뢰내용이 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }else if (msg.what == 126) {
                        // Same delayed copy for the lower list, from MainActivity.jsonListBig, but
                        // with no empty check.
                        Runnable run = new Runnable() {
                            @Override public void run() {
                                lvListDown.clear();
                                lvListDown.addAll(MainActivity.jsonListBig);
                                if(b.getBoolean("add"))
                                    lvAdapter2.notifyDataSetChanged();
                                ProgressSimple.hideLoading();
                            }
                        };

                        Handler handler = new Handler();
                        handler.postDelayed(run, 100);
                    } else if (msg.what == 128) {
                        // The first row's "computed" value is the registration number, and an
                        // empty one stops the chain with the str88 toast. Otherwise one 129
                        // request goes out per lower row with its 의뢰번호, 순번 and str96 column; with
                        // three rows, three 129 replies come back and are counted below.
                        String str = (String) MainActivity.jsonList.get(0).getValue().get("computed");
                        strReMakeNumber = str;
                        count = 0;
                        countS = 0;
                            if (str.length() > 0) {
                                for (int i = 0; i < lvListDown.size(); i++) {
                                    String OrderNumber = (String) (lvListDown.get(i).getValue().get("의뢰번호"));
                                    String ReNumber = (String) (lvListDown.get(i).getValue().get("순번"));
                                    String RequestSu = (String) (lvListDown.get(i).getValue().get(getString(R.string.str96)));

                                    NetSql sql = new NetSql(129, OrderNumber, ReNumber, RequestSu, handler);
                                    sql.start();
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.str88), Toast.LENGTH_SHORT).show();
                            }
                    } else if (msg.what == 129) {
                        // A 129 reply with an empty "computed" counts toward countS. The 127 rows
                        // go out only when countS reaches the lower list size, so every reply must
                        // be empty. If count reaches the size first, the last reply's "computed"
                        // text is shown instead and nothing is sent.
                        count ++;
                        Log.e("count++", count + "");

                        if(!(((String) MainActivity.jsonList.get(0).getValue().get("computed")).length() > 0)){
                            countS ++;
                            Log.e("countS++", countS + "");
                        }

                        if(countS == lvListDown.size()) {
                            int fNumber = 0;
                            for (int i = 0; i < lvListDown.size(); i++) {
                                String ReNumber = (String) (lvListDown.get(i).getValue().get("순번"));
                                String OrderNumber = (String) (lvListDown.get(i).getValue().get("의뢰번호"));
                                String BarCode = (String) (lvListDown.get(i).getValue().get("바코드"));
                                String ReDate = (String) (lvListDown.get(i).getValue().get(getString(R.string.str81)));
                                String DeliveryDate = (String) (lvListDown.get(i).getValue().get("납기일자"));
                                String RequestSu = (String) (lvListDown.get(i).getValue().get(getString(R.string.str96)));
                                String strDanwiCode = (String) (lvListDown.get(i).getValue().get("단위코드"));
                                String str = (String) (lvListDown.get(i).getValue().get("의뢰단가"));
                                // Keeps the unit price up to the first "." (for example "1500.00"
                                // gives "1500"). A price string with no "." is used whole.
                                String ReDanga = str.indexOf(".") < 0 ? str : str.substring(0, str.indexOf("."));
                                // Amounts are whole numbers. The supply value is quantity times
                                // price, the tax is a tenth of it by integer division, and the
                                // total is their sum: quantity 3 and price "1500.00" give 4500,
                                // 450 and 4950, and a value of 1234 gives tax 123. Text that isn't
                                // an integer makes parseInt throw, which ends this handler call in
                                // the catch.
                                String ReMoney = Integer.parseInt(RequestSu) * Integer.parseInt(ReDanga) + "";
                                String Bugase = Integer.parseInt(ReMoney) / 10 + "";
                                String SumMoney = Integer.parseInt(ReMoney) + Integer.parseInt(Bugase) + "";
                                String strBugaseCode = (String) (lvListDown.get(i).getValue().get("부가세여부코드"));
                                String changgo = (String) (lvListDown.get(i).getValue().get(getString(R.string.str97)));

                                // Maps the row's 의뢰상태코드 to the state code sent with 127; any code
                                // outside the four listed gets the same pair as PR001A01.
                                String str1 = (String) (lvListDown.get(i).getValue().get("의뢰상태코드"));
                                if (str1.equals("PR001A01")) {
                                    strReStateName = "입고(본사발주)";
                                    strReStateCode = "MM001A01";
                                } else if (str1.equals("PR001A02")) {
                                    strReStateName = "반품입고";
                                    strReStateCode = "MM001A04";
                                } else if (str1.equals("PR001A03")) {
                                    strReStateName = "점간이동";
                                    strReStateCode = "MM001A03";
                                } else if (str1.equals("PR001A04")) {
                                    strReStateName = "입고(직거래발주)";
                                    strReStateCode = "MM001A02";
                                } else {
                                    strReStateName = "입고(본사발주)";
                                    strReStateCode = "MM001A01";
                                }

                                // Rows whose quantity text is "0" are skipped, and fNumber numbers
                                // only the rows that are sent: quantities 2, 0, 5 go out as rows 1
                                // and 2. The store code is the first entry of DataUser's store
                                // code list.
                                if (!RequestSu.equals("0")) {
                                    fNumber++;
                                    NetSql sql = new NetSql(127, fNumber + "", strReMakeNumber, ReNumber, OrderNumber,
                                            BarCode, ReDate, DeliveryDate, DataUser.getData().getStoreCode().get(0).toString(), RequestSu, strDanwiCode,
                                            ReDanga, ReMoney, Bugase, SumMoney, strBugaseCode, changgo, strReStateCode, "", handler);
                                    sql.start();
                                }
                            }
                        }else if(count == lvListDown.size()){
                            Toast.makeText(getActivity(), (CharSequence) MainActivity.jsonList.get(0).getValue().get("computed"), Toast.LENGTH_LONG).show();
                        }
                    } else if (msg.what == 127) {
                        // Runs for each 127 reply. It sends 130 and 131 with the registration
                        // number, shows str89, and reloads the lower list of the remembered upper
                        // row.
                        NetSql sql = new NetSql(130, strReMakeNumber, handler);
                        sql.start();
                        NetSql sql2 = new NetSql(131, strReMakeNumber, handler);
                        sql2.start();
                        Toast.makeText(getActivity(), getString(R.string.str89), Toast.LENGTH_SHORT).show();
                        selectListUp(upNumber);
                    } else if (msg.what == 114){
                        // The item search result is read from MainActivity.itemData. More than one
                        // hit opens the MOIS item search with the barcode field text, none shows a
                        // toast, and exactly one reruns the request search, which uses the barcode
                        // field as it stands.
                        if (MainActivity.itemData.size() > 1) { // 여러 건이 검색된 경우
                            MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("FragmentPutStorageE", etBarcodePE.getText().toString()));
                        } else if (MainActivity.itemData.size() < 1) {
                            Toast.makeText(getActivity(), "검색결과가 없습니다.", Toast.LENGTH_LONG).show();
                        } else {	//정상적일경우
                            sendQuery_InputOrderSearch();
                        }
                    }
                } else {	//에러난경우
                    // The dialog's button only hides the loading dialog; no other state is reset.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener(){
                        @Override public void onClick(DialogInterface dialog, int which) { ProgressSimple.hideLoading(); }
                    });
                    builder.create().show();
                }
            } catch (Exception e) { e.printStackTrace(); }
            ProgressSimple.hideLoading();
        };
    };

    /**
     * 선택한 상품의 바코드로 입고의뢰 조회
     */
    public void receiveProduct(ItemData dj) {
        // Takes an item picked elsewhere, puts its "상품바코드" into the barcode field and reruns the
        // request search after a 10 ms delay. After scheduling that, it reinstalls the toolbar
        // buttons.
        try {
            getItemData = dj;

            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etBarcodePE.setText(getItemData.getValue().get("상품바코드").toString());
                    sendQuery_InputOrderSearch();
                }
            }, 10);



        } catch(Exception e) {
            e.printStackTrace();
        }
        setButton();
    }

    /**
     * 플래그먼트 동작제어
     */
    @Override
    public void onTabSelect(int n) {}
    @Override
    public void viewRefresh(int n) {}
    @Override
    public void fieldClean() {}
    /**
     * Handles a scanned barcode: the value replaces the barcode field and is looked up with query
     * 114, the same path as pressing Done in that field.
     */
    @Override
    public void BTData(String barcode) {
        etBarcodePE.setText(barcode);
        sendQuery_ItemSearch(barcode);
    }

    //캘린더
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        // Hold the parts of the last picked date as text, with the month stored 1-based.
        String yyear 	= "";
        String month 	= "";
        String day 	 	= "";
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            yyear 	= year  + "";
            // Pads to two digits by prefixing "0" and dropping it again when that gives three
            // characters. Month index 0 becomes "01", while index 10 becomes "011" and then "11";
            // day 23 becomes "023" and then "23".
            month 	= "0" + (monthOfYear + 1);
            day 	= "0" + dayOfMonth;
            if(month.length() == 3) month 	= month.substring(1,3);
            if(day.length() == 3)	day 	= day.substring(1,3);
            if(pickDate == 0)
                tvDate1Put.setText(yyear + "-" + month + "-" + day);
            else if(pickDate == 1)
                tvDate2Put.setText(yyear + "-" + month + "-" + day);
        }
    };
    /**
     * Opens the date picker on the date currently in the chosen label by parsing its three "-"
     * parts. The month is lowered by one because DatePickerDialog counts months from 0. A label
     * that isn't three "-"-separated numbers makes parseInt or the array index throw here.
     */
    private void openDialog() {
        String date1[] = tvDate1Put.getText().toString().split("-");
        String date2[] = tvDate2Put.getText().toString().split("-");

        if (pickDate == 0) {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]),
                    Integer.parseInt(date1[1]) -1, Integer.parseInt(date1[2]));
            datePicke.show();
        } else {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]),
                    Integer.parseInt(date2[1]) -1, Integer.parseInt(date2[2]));
            datePicke.show();
        }
    }



    /**
     * 해당 상품의 매장별 재고 조회 tf : true - 본매장 / false - 하위매장
     */
    private void sendQuery_ItemCount(boolean tf){

        // Builds query 118 from five values in order: getGid(), getStoreCodeA(), then getGid()
        // again when tf is true or getStoreCodeA() when false, the barcode field, and the code of
        // sp2's selected entry.
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(tf ? DataUser.getData().getGid() : DataUser.getData().getStoreCodeA());
        al.add(etBarcodePE.getText().toString());
        al.add(spList21.get(sp2.getSelectedItemPosition()));
        NetSql sql = new NetSql(118, al, handler);
        sql.start();
    }

    /**
     * 상품 검색
     * @param barcode 바코드번호
     */
    private void sendQuery_ItemSearch(String barcode) {
        // Query 114 takes eight positional values: getGid(), getStoreCodeA(), three empties, "Y",
        // the barcode at index 6, and a final empty. Its reply is handled by the 114 branch.
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add("");
        al.add("");
        al.add("");
        al.add("Y");
        al.add(barcode);
        al.add("");
        NetSql sql = new NetSql(114, al, handler);
        sql.start();
    }

    private void sendQuery_TradeStore(){
        // Query 106 carries getGid(), getStoreCodeA() and "ST004A04", in that order.
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add("ST004A04");
        NetSql con = new NetSql(106, al, handler);
        con.start();
    }

    /**
     * Sends the same 125 request as sendQuery, called after an item lookup or a picked product. It
     * empties the lists through notifyDataSetChanged rather than clearField and has no try/catch,
     * so a failure while building the request reaches the caller; in the 114 branch, that caller's
     * catch prints it.
     */
    private void sendQuery_InputOrderSearch(){
        MainActivity.jsonListBig1.clear();
        MainActivity.jsonListBig.clear();
        lvListUp.clear();
        lvListDown.clear();
        lvAdapter1.notifyDataSetChanged();
        lvAdapter2.notifyDataSetChanged();
        ProgressSimple.showLoading(getActivity());
        String serachNumber1 = "", searchNumber2 = "", date1 = "", date2 = "", date3 = "", date4 = "";
        if (tvSearchNumerE.getText().toString().equals(getString(R.string.str70))) {
            searchNumber2 = etSearchNumerPE.getText().toString();
        } else {
            serachNumber1 = etSearchNumerPE.getText().toString();
        }
        if (tvDateTitlePutE.getText().toString().equals(getString(R.string.str76))) {
            date1 = tvDate1Put.getText().toString();
            date2 = tvDate2Put.getText().toString();
        } else {
            date3 = tvDate1Put.getText().toString();
            date4 = tvDate2Put.getText().toString();
        }
        NetSql sql = new NetSql(125, serachNumber1, searchNumber2, etBarcodePE.getText().toString(), date1, date2, date3, date4, spList11.get(sp1.getSelectedItemPosition()), spList21.get(sp2.getSelectedItemPosition()), handler);
        sql.start();
    }


    @Override
    public void adjustScroll(int height) {
    }

}
