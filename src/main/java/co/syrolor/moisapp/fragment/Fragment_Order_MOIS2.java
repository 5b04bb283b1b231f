/*
 * Drives the head-office order screen: loads stores, warehouses and items, prices a chosen item
 * from box and piece counts, and saves each line to a per-device temporary table. Most server
 * calls answer through a Handler that branches on the request code passed at start, and many
 * branches start the next query, so setup runs as a chain: (1163 then) 116, 277, 274, 291, then
 * 1150 and 1151. Picking an item chains two stock lookups (118) and a duplicate check (1137). The
 * Add button fetches saved lines (1139), then a background task deletes or finalizes the chosen
 * ones using the shared static lists and pos_dilaog.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS;
import co.syrolor.moisapp.adapter.AdapterOrder_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.network.NetAll;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.AllSaveUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.OMet;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of its ManagerFragment overrides, only setButton and BTData have bodies that do work;
 * adjustScroll, onTabSelect, viewRefresh and fieldClean are empty.
 */
public class Fragment_Order_MOIS2 extends ManagerFragment {

    /**
     * Set to the newest instance in onCreateView and never cleared here, so it points at whichever
     * instance last built its view.
     */
    public static Fragment_Order_MOIS2 fsm = null;
    private final String tag = "Fragment_Order_MOIS2";
    /**
     * The 1139 reply points this at MainActivity.jsonList itself rather than a copy, so the
     * clear() in clearField also empties that shared list; rows are read by index in the selection
     * dialog and after a successful payment check.
     */
    public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<>(); // 임시 저장된 발주 상품 데이터
    /**
     * Rows chosen for deletion or final registration; AsyncProgressDialog reads it by the index
     * pos_dilaog, so it must not change while that task runs.
     */
    public static ArrayList<DataJson> selectIpgoInfo = new ArrayList<>(); // 임시 저장된 발주 상품 중 선택 데이터

    /**
     * Despite the tv prefix this is plain text: the order number from the 119 reply, sent as the
     * key of both the master (120) and detail (121) inserts.
     */
    private String tvBaljuNumber = null; // 발주 번호
    private TextView tvBalName = null; // 발주자 이름
    private TextView tvBalDate = null; // 발주일
    private TextView tvBalJuBoxTitle = null;
    private EditText etProductName = null; // 상품명
    private EditText etBigo = null; // 비고
    private TextView tvDelivery = null; // 입고일
    private Spinner spSpendChanggo = null; // 지출창고
    private Spinner spReceiveChanggo = null; // 입고창고
    private EditText etBaljuSuBox = null; // 발주수량(Box)
    private EditText etBaljuSuEa = null; // 발주수량(Ea)
    private EditText etBaljuDanga = null; // 발주단가
    private TextView tvDanwi = null; // 단위
    private TextView tvBaljuMoney = null; // 발주금액
    private TextView tvBugase = null; // 부가세
    private TextView tvSumMoney = null; // 합계금액
    private TextView tvStockHQ = null; // 본점재고
    private TextView tvStockQ = null; // 출고창고재고
    /**
     * An empty string means that stock value has not arrived yet; the 118 branch of handler uses
     * these two strings to tell the first stock reply from the second, so clearField must reset
     * both before a new lookup.
     */
    private String tvSpotInventory = ""; // 출고창고재고
    private String tvHeadOfficeinventory = ""; // 본점재고
    private TextView tvTradeStorage = null; // 청구지점
    private TextView tvYeusin = null; // 예신
    private TextView tvMisu = null; // 미수
    /**
     * Store code used for the head-office stock lookup when sendQuery_ItemCount is called with
     * true.
     */
    private String code_hq = "";

    // 상품찾기 버튼
    private Button btnSearch_itemName = null;

    /**
     * 0 targets tvBalDate and 1 targets tvDelivery; the click handlers set it before openDialog,
     * and ondate reads it when a date is chosen.
     */
    private int pickDate = 0;
    /**
     * Non-empty means a prepayment order id is waiting; it is reread from AllSaveUtil under
     * "MOIDSTR" on every resume, written by the 1148 reply and blanked after a successful 1149
     * check.
     */
    private String moidStr = ""; // 결제정보 모아이디

    private String mainName = ""; // 본점 대표자명
    private String mainPhone = ""; // 본점 전화번호
    private String mainEmail = ""; // 본점 이메일
    private String addr1 = ""; // 본점 주소1
    private String addr2 = ""; // 본점 주소2

    private MSSQLConn dbTask = null;

    /**
     * Counts spinner selections: for a head-office user the first selection, fired when the store
     * list fills, sends no warehouse request because handlerHd already sent one.
     */
    private int custFirst = 0;

    /**
     * Parallel lists indexed by spinner position: 11/12/13 hold output-warehouse names, codes and
     * store ids, 21/22 receiving-warehouse names and codes, 31/32 trade partner names and codes;
     * only the name lists back adapters.
     */
    private ArrayList<String> spList11 = new ArrayList<String>();
    private ArrayList<String> spList12 = new ArrayList<String>();
    private ArrayList<String> spList13 = new ArrayList<String>();
    private ArrayList<String> spList21 = new ArrayList<String>();
    private ArrayList<String> spList22 = new ArrayList<String>();
    private ArrayList<String> spList31 = new ArrayList<String>();
    private ArrayList<String> spList32 = new ArrayList<String>();

    private ArrayAdapter<String> spAdapter1 = null;
    private ArrayAdapter<String> spAdapter2 = null;
    private ArrayAdapter<String> spAdapter3 = null;

    /**
     * Reply rows for the payment request (1148) and the payment check (1149), filled by NetAll
     * before handlerPg runs.
     */
    private ArrayList<HashMap<String, String>> rDataPg = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> rDataPgCk = new ArrayList<HashMap<String, String>>();

    // 임시 발주금액, 미수금 데이터
    private ArrayList<HashMap<String, String>> dataR_misu = new ArrayList<HashMap<String, String>>();
    /**
     * Row from the 1151 reply; its "computed" value is shown in tvYeusin.
     */
    private ArrayList<HashMap<String, String>> dataR_yeusin = new ArrayList<HashMap<String, String>>();

    private ListView listView = null;
    private ArrayList<ItemData> arr_listview = new ArrayList<ItemData>();
    private AdapterOrder_MOIS lvAdapter = null;

    private boolean blBugase = false;
    /**
     * Gates the pending-payment prompt in the 1139 branch; choosing a new order sets it false so
     * the refetch goes straight to the selection dialog, and the 1148 reply sets it true again.
     */
    private boolean isPg = true;
    private String strBugase = "";
    private String danwiCode = "";
    /**
     * Currently picked item; an empty value map means nothing is picked, which proc_save and
     * calOrderPrice check before reading its keys.
     */
    private ItemData getItemData = new ItemData();

    private ArrayList<ItemData> tempList = new ArrayList<ItemData>();
    /**
     * Sum of the purchase prices parsed from each saved line's RMK text, shown in the selection
     * dialog title.
     */
    private int tempAllPrice = 0;
    private CheckBox cbSelectAll = null;
    /**
     * Row index last picked through receiveProduct, also handed to the adapter for highlighting.
     */
    int lastListSelectNo = 0;

    private Spinner spCustName = null;
    private String selCustCode = "";
    /**
     * Stores from the 1163 reply; dataR_CustName and dataR_CustCode are rebuilt from it in the
     * same order, so a spCustName position also indexes this list.
     */
    private ArrayList<HashMap<String, String>> dataR_HdStore = new ArrayList<HashMap<String, String>>();
    private ArrayAdapter<String> spAdapterCust = null;
    private ArrayList<String> dataR_CustName = new ArrayList<>();
    private ArrayList<String> dataR_CustCode = new ArrayList<>();

    /*결재 프로그래스바*/
    ProgressDialog dialog2;

    /**
     * Index of the next selectIpgoInfo row for the background loop; kept as a field and reset to 0
     * when the loop ends or meets a database error, so each batch starts from the first row.
     */
    int pos_dilaog = 0;
    /**
     * Chooses the background task's work: true deletes the selected saved lines, false registers
     * them as final orders; the progress title and the result text follow it too.
     */
    boolean isDelete = false;

    /**
     * init must run before listener, because listener attaches to the views that init looks up;
     * fsm is published before either.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_order_mois2, container, false);
        fsm = this;
        init(v);
        listener();

        return v;
    }

    /**
     * The payment id is reread on every resume so a value stored before the payment page opened is
     * seen on return; setButton runs here because the bottom buttons live on MainActivity.main.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.main.setTitle("발주등록(본점)");

        moidStr = new AllSaveUtil(getActivity()).getString("MOIDSTR");
        // 하단 버튼 설정
        setButton();
    }

    /**
     * Disables Save, Delete, Search and Reset with a no-op listener, then enables Add to fetch
     * saved lines (1139) and re-enables Reset to clear the form and reload the item list.
     */
    @Override
    public void setButton() {

        View.OnClickListener noClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        MainActivity.main.btnSave(false, noClick);
        MainActivity.main.btnDelete(false, noClick);
        MainActivity.main.btnSearch(false, noClick);
        MainActivity.main.btnReset(false, noClick);

        MainActivity.main.btnAdd(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuery_getSavedItem();
            }
        });

        MainActivity.main.btnReset(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearField();
                sendQuery_ItemSearch("");
            }
        });
    }

    // 입력필드 초기화
    private void clearField() {
        selectIpgoInfo.clear();
        tempIpgoInfo.clear();

        etBaljuDanga.setText("");
        etBaljuSuBox.setText("");
        etBaljuSuEa.setText("");
        tvDanwi.setText("");
        etBigo.setText("");
        etProductName.setText("");
        tvBalDate.setText(DateUtil.ReciveDate());
        tvDelivery.setText(DateUtil.ReciveDate());
        tvBaljuMoney.setText("0");
        tvBugase.setText("0");
        tvSumMoney.setText("0");
        tvSpotInventory = "";
        tvHeadOfficeinventory = "";

        danwiCode = "";

        getItemData = new ItemData();

        MainActivity.main.hideKeyboard();
    }

    private void init(View v) {
        spCustName = (Spinner) v.findViewById(R.id.spCustName);
        tvBalName = (TextView) v.findViewById(R.id.tvBalName);
        tvBalDate = (TextView) v.findViewById(R.id.tvBalDate);
        tvBalJuBoxTitle = (TextView) v.findViewById(R.id.tvBalJuBoxTitle);
        etBigo = (EditText) v.findViewById(R.id.etBigo);
        etProductName = (EditText) v.findViewById(R.id.etProductName);
        tvDelivery = (TextView) v.findViewById(R.id.tvDelivery);
        spSpendChanggo = (Spinner) v.findViewById(R.id.spSpendChanggo);
        spReceiveChanggo = (Spinner) v.findViewById(R.id.spReceiveChanggo);
        etBaljuSuBox = (EditText) v.findViewById(R.id.etBaljuSuBox);
        etBaljuSuEa = (EditText) v.findViewById(R.id.etBaljuSuEa);
        tvDanwi = (TextView) v.findViewById(R.id.tvDanwi);
        etBaljuDanga = (EditText) v.findViewById(R.id.etBaljuDanga);
        tvBaljuMoney = (TextView) v.findViewById(R.id.tvBaljuMoney);
        tvBugase = (TextView) v.findViewById(R.id.tvBugase);
        tvSumMoney = (TextView) v.findViewById(R.id.tvSumMoney);
        tvStockQ = (TextView) v.findViewById(R.id.tvStockQ);
        tvStockHQ = (TextView) v.findViewById(R.id.tvStockHQ);
        tvTradeStorage = (TextView) v.findViewById(R.id.tvTradeStore);
        btnSearch_itemName = (Button) v.findViewById(R.id.btnSearch_itemName);
        tvYeusin = (TextView) v.findViewById(R.id.tvYeusin);
        tvMisu = (TextView) v.findViewById(R.id.tvMisu);

        // The adapters wrap the field lists, so a later clear and add followed by
        // notifyDataSetChanged changes what the spinners show.
        spAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList11);
        spAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList21);
        spAdapter3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList31);

        spAdapterCust = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dataR_CustName);
        spCustName.setAdapter(spAdapterCust);

        spSpendChanggo.setAdapter(spAdapter1);
        spReceiveChanggo.setAdapter(spAdapter2);

        tvBalDate.setText(DateUtil.ReciveDate());
        tvDelivery.setText(DateUtil.ReciveDate());
        tvBalName.setText(DataUser.getData().getUserNmae());

        // Runs the first server request 50 ms after the view is built. Users with an empty branch
        // code from getJisa are handled as head office: the head-office name is shown and the
        // store list (1163) is loaded, whose reply then requests warehouses; other users see their
        // branch name and go straight to the warehouse list (116).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 가맹점 리스트 조회
                try {
                    if (!(DataUser.getData().getJisa().toString().length() > 0)) {
                        tvTradeStorage.setText(MainActivity.jsonUser.get(0).getValue().get("본점").toString());
                        sendQuery_getHdStore();
                    } else {
                        tvTradeStorage.setText(MainActivity.jsonUser.get(0).getValue().get("지사").toString());
                        sendQuery_OutputStorage();
                    }
                } catch (Exception e) {
                    // Any exception while reading the user data blanks the store text and asks the
                    // user to restart the screen.
                    tvTradeStorage.setText("");
                    Toast.makeText(getActivity(), "가맹점 정보를 가져오는중 오류가 발생했습니다. 이화면을 재시작 해주세요.", 1500).show();
                    e.printStackTrace();
                }
            }
        }, 50);


        code_hq = DataUser.getData().getStoreCodeAdmin();

        // 리스트뷰 설정
        listView = (ListView) v.findViewById(R.id.listview1);
        // arr_listview is refilled by the 274 reply; receiveProduct highlights a row through
        // setSelectedIndex.
        lvAdapter = new AdapterOrder_MOIS(getActivity(), R.layout.row_simpletext_line5, arr_listview);
        listView.setAdapter(lvAdapter);

        // 저장버튼 누름
        LinearLayout tempSaveLl = (LinearLayout) v.findViewById(R.id.saveBtn);
        tempSaveLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                proc_save();
            }
        });
    }

    // 저장버튼 클릭 or 저장버튼 키보드 클릭
    private void proc_save() {
        try {
            if (getItemData.getValue().isEmpty()) {
                WHUtils.showToast(getActivity(), "등록할 상품을 선택해 주세요.", 1, 2000);
                MainActivity.main.hideKeyboard();
            } else if ((etBaljuDanga.getText().toString().length() <= 0)
                    || (etBaljuSuBox.getText().toString().length() <= 0 && etBaljuSuEa.getText().toString().length() <= 0)
                    || Integer.parseInt(tvSumMoney.getText().toString().replace(",", "")) == 0) {
                WHUtils.showToast(getActivity(), "발주수량을 입력해주세요.", 1, 2000);

                if (danwiCode.equals("SY002A01")) {
                    MainActivity.main.showKeyboard(etBaljuSuBox);
                } else {
                    MainActivity.main.showKeyboard(etBaljuSuEa);
                }
            } else {
                MainActivity.main.hideKeyboard();
                sendQuery_TempSave();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches all input listeners: quantity fields recalculate totals on every change and on
     * losing focus, and Done or Next on the piece field or the remark field saves.
     */
    private void listener() {
        tvBalDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 0;
                openDialog();
            }
        });

        tvDelivery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 1;
                openDialog();
            }
        });

        // 가맹점 선택시 출고창고 세팅
        spCustName.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes dataR_HdStore because both lists were filled in the
                // same loop in handlerHd.
                selCustCode = dataR_HdStore.get(position).get("STORE_ID");

                // Example: for a head-office user the first, automatic selection (custFirst 0)
                // sends nothing, since handlerHd already sent the warehouse request; each later
                // pick reloads the warehouses for the newly chosen store.
                if (custFirst != 0 || DataUser.getData().getJisa().toString().length() > 0)
                    sendQuery_OutputStorage();

                custFirst++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // 수량입력칸에서 키보드 입력시
        etBaljuSuEa.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done or Next on the piece quantity runs the same checks as the save button.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    proc_save();
                    handled = true;
                }
                return handled;
            }
        });

        // 수량 입력칸 FOCUS 선택시
        etBaljuSuEa.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Selecting all on focus lets a new number replace the old one; leaving the
                    // field recalculates the totals.
                    etBaljuSuEa.setSelectAllOnFocus(true);
                } else {
                    calOrderPrice();
                }
            }
        });

        // 수량입력중 값변경 리스너
        etBaljuSuEa.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes on each keystroke from the price and both quantity fields, not just
                // this one.
                calOrderPrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the recalculation in onTextChanged; when the field is empty the three
                // totals end as "0".
                if (s.length() < 1) {
                    tvBaljuMoney.setText("0");
                    tvBugase.setText("0");
                    tvSumMoney.setText("0");
                }
            }
        });

        // 박스수량 입력칸에서 키보드 입력시
        etBaljuSuBox.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Next or Done on the box field only moves focus to the piece field, so saving is
                // triggered from there.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    // 포커스 옮김
                    MainActivity.main.showKeyboard(etBaljuSuEa);
                    handled = true;
                }
                return handled;
            }
        });

        // 수량 입력칸 FOCUS 선택시
        etBaljuSuBox.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                     etBaljuSuBox.setSelectAllOnFocus(true);
                } else {
                    calOrderPrice();
                }
            }
        });

        // 박스수량 입력중 값변경 리스너
        etBaljuSuBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calOrderPrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                    tvBaljuMoney.setText("0");
                    tvBugase.setText("0");
                    tvSumMoney.setText("0");
                }
            }
        });

        // 상품찾기 버튼 클릭
        btnSearch_itemName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item search screen in the flOrderEgist container, passing this
                // screen's tag and the text typed so far.
                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_Order_MOIS2", etProductName.getText().toString()), R.id.flOrderEgist);
            }
        });

        // 상품명 입력칸에서 키보드 클릭
        etProductName.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {

                    // Picks the first row, in list order, whose 상품명 contains the text or whose 바코드
                    // equals it; typing "12" selects the first name containing "12" even if a
                    // later row has barcode "12". An empty field leaves the action unhandled.
                    if (etProductName.getText().toString().length() > 0) {

                        boolean k = false;

                        for (int i = 0; i < arr_listview.size(); i++) {
                            if (arr_listview.get(i).getValue()
                                    .get("상품명").toString()
                                    .contains(etProductName.getText().toString())
                                    ||
                                    arr_listview.get(i).getValue()
                                            .get("바코드").toString()
                                            .equals(etProductName.getText().toString())
                                    ) {

                                k = true;
                                receiveProduct(arr_listview.get(i), i);
                                break;
                            }
                        }

                        if (!k) {
                            WHUtils.showToast(getActivity(), "검색된 상품이 없습니다.", 1, 2000);
                        }

                        handled = true;
                    }
                }
                return handled;
            }
        });

        // 상품명 입력칸 포커스 체인지 시
        etProductName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etProductName.setSelectAllOnFocus(true);
                }
            }
        });

        // 비고 입력칸에서 키보드 입력시
        etBigo.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    proc_save();
                    handled = true;
                }
                return handled;
            }
        });

        // 비고 입력칸 포커스 체인지 시
        etBigo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etBigo.setSelectAllOnFocus(true);
                }
            }
        });
    }

    /**
     * Prices the picked item as unit price times (boxes times pack size plus pieces), then splits
     * tax by getOpt4. Example: price 1,000 with 2 boxes of 10 and 3 pieces gives 23,000; with
     * option 0 and tax code "SY003A01" the net is 23,000/1.1, about 20,909.09, tax about 2,090.91,
     * total 23,000; with option 1 the net is 23,000, tax 2,300, total 25,300. Untaxed items get
     * tax 0. Any other option value leaves net and tax at 0, so the total becomes 0.
     */
    private void calOrderPrice() {

        try {

            int option = DataUser.getData().getOpt4();
            double price_order = 0, sum = 0, tax = 0;

            if (!getItemData.getValue().isEmpty()) {

                boolean isTax = getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01") ? true : false;
                double price = Double.parseDouble(WHUtils.getOnlyNumberString(etBaljuDanga.getText().toString())); // (단가 = 판매단가)

                // A "0" or empty field counts as zero; any other text must parse as a number, or
                // the catch below leaves the displayed totals unchanged.
                double orderEa = Double.parseDouble((etBaljuSuEa.getText().toString().equals("0") ? "0" : etBaljuSuEa.getText().toString().equals("") ? "0" : etBaljuSuEa.getText().toString()));
                double orderBox = Double.parseDouble((etBaljuSuBox.getText().toString().equals("0") ? "0" : etBaljuSuBox.getText().toString().equals("") ? "0" : etBaljuSuBox.getText().toString()));

                double countBox = 0;

                // A pack size of zero or less keeps countBox at 0, so box quantities then add
                // nothing.
                if (Double.parseDouble(getItemData.getValue().get("포장수량").toString()) > 0) {
                    countBox = Double.parseDouble(getItemData.getValue().get("포장수량").toString());
                }
                sum = price * (orderBox * countBox + orderEa);
                if (option == 0) {
                    if (isTax) {
                        price_order = sum / 1.1;
                        tax = sum - price_order;
                    } else {
                        price_order = sum;
                        tax = 0;
                    }
                } else if (option == 1) {
                    if (isTax) {
                        price_order = sum;
                        tax = price_order * 0.1;
                    } else {
                        price_order = sum;
                        tax = 0;
                    }
                }

                sum = price_order + tax;
            }

            tvBaljuMoney.setText(WHUtils.getPrice((price_order)));
            tvBugase.setText(WHUtils.getPrice((tax)));
            tvSumMoney.setText(WHUtils.getPrice((sum)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both date fields must hold "yyyy-MM-dd" text; the month is lowered by one because
     * DatePickerDialog months start at 0.
     */
    private void openDialog() {
        String[] date1 = tvBalDate.getText().toString().split("-");
        String[] date2 = tvDelivery.getText().toString().split("-");


        if (pickDate == 0) {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
            datePicke.show();
        } else {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
            datePicke.show();
        }
    }

    private android.app.DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "";
        String month = "";
        String day = "";

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yyear = year + "";
            month = "0" + (monthOfYear + 1);
            day = "0" + dayOfMonth;


            if (month.length() == 3) {
                month = month.substring(1, 3);
            }
            if (day.length() == 3) {
                day = day.substring(1, 3);
            }

            if (pickDate == 0) {
                tvBalDate.setText(yyear + "-" + month + "-" + day);
            } else if (pickDate == 1) {
                tvDelivery.setText(yyear + "-" + month + "-" + day);
            }
        }
    };

    /**
     * Loads an item into the form. clearField runs first and empties both stock strings, so the
     * request sent here is read as the store stock, the next 118 reply as head-office stock, and
     * the duplicate check (1137) that follows hides the loading shown here and focuses a quantity
     * field. Items whose 단위 is "BOX" show the box field and a unit such as "BOX\n(12)" built from
     * 포장수량.
     */
    public void receiveProduct(ItemData item, int pos) {

        try {
            ProgressSimple.showLoading(getActivity());

            clearField();
            getItemData = item;
            etProductName.setText(getItemData.getValue().get(getString(R.string.sale_str25)).toString());
            etBaljuDanga.setText(WHUtils.getPrice(Double.parseDouble(getItemData.getValue().get("판매단가").toString())));

            // danwiCode decides which quantity field gets focus later; "SY002A01" selects the box
            // field.
            danwiCode = getItemData.getValue().get(getString(R.string.str67)).toString();

            if (getItemData.getValue().get("단위").toString().equals("BOX")) {
                tvBalJuBoxTitle.setVisibility(View.VISIBLE);
                etBaljuSuBox.setVisibility(View.VISIBLE);

                tvDanwi.setText(getItemData.getValue().get("단위").toString() + "\n(" + getItemData.getValue().get("포장수량").toString() + ")");
            } else {
                tvBalJuBoxTitle.setVisibility(View.GONE);
                etBaljuSuBox.setVisibility(View.GONE);

                tvDanwi.setText(getItemData.getValue().get("단위").toString());
            }
            etBaljuSuBox.setText("");
            etBaljuSuEa.setText("");
            sendQuery_ItemCount(false);

            tvBaljuMoney.setText("0");
            tvBugase.setText("0");
            tvSumMoney.setText("0");

            lastListSelectNo = pos;
            lvAdapter.setSelectedIndex(pos);
            lvAdapter.notifyDataSetChanged();
        } catch (Exception ez) {
            ez.printStackTrace();
        }
    }

    // 가맹점 검색
    private void sendQuery_getHdStore() {
        // Reply rows land in dataR_HdStore and handlerHd receives code 1163.
        dataR_HdStore.clear();
        HashMap<String, String> dataP = new HashMap<String, String>();
        dataP.put("GROUP_ID", DataUser.getData().getGid());
        NetAll all = new NetAll(1163, dataP, dataR_HdStore, handlerHd);
        all.start();
    }

    Handler handlerHd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1163) {
                // An empty store list changes nothing: the text view stays visible and no
                // warehouse request is sent.
                if (dataR_HdStore.size() > 0) {

                    tvTradeStorage.setVisibility(View.GONE);
                    spCustName.setVisibility(View.VISIBLE);
                    dataR_CustCode.clear();
                    dataR_CustName.clear();

                    for (int i = 0; i < dataR_HdStore.size(); i++) {
                        dataR_CustCode.add(dataR_HdStore.get(i).get("STORE_ID"));
                        dataR_CustName.add(dataR_HdStore.get(i).get("STORE_NAME"));
                    }

                    spAdapterCust.notifyDataSetChanged();

                    // 출고창고
                    sendQuery_OutputStorage();
                }
            }
        }
    };

    /*------------------------- 서브쿼리 -------------------------*/
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg1) {

            try {
                DataResult data = msg1.getData().getParcelable("result");

                if (data.getResult().equals("complete")) {

                    if (msg1.what == 116) {// 출고창고

                        spList11.clear();
                        spList12.clear();
                        spList13.clear();
                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            spList11.add(MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
                            spList12.add(MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
                            spList13.add(MainActivity.jsonList.get(i).getValue().get("STORE_ID"));
                        }

                        // 지국일 경우 해당 출고창고 선택하게
                        if (DataUser.getData().getJisa().toString().length() > 0) {
                            for (int i = 0; i < spList13.size(); i++) {
                                if (DataUser.getData().getJisa().equals(spList13.get(i).toString())) {
                                    spSpendChanggo.setSelection(i);
                                    spSpendChanggo.setEnabled(false);
                                    break;
                                }
                            }
                        } else {
                                 Log.d("","bonjum//----------------------------------------------");
                                 Log.d("",spCustName.toString());
                                 Log.d("",dataR_HdStore.toString());
                                 Log.d("",spList13.toString());
                                 Log.d("",spCustName.getSelectedItemPosition()+"");
                                 Log.d("",spList11.toString());
                            // Head-office users get the warehouse belonging to the store chosen in
                            // spCustName; a failed lookup, such as position -1 with no store
                            // chosen, is ignored row by row.
                            int seln = spCustName.getSelectedItemPosition();
                            for (int i = 0; i < spList13.size(); i++) {
                                try {
                                    if (dataR_HdStore.get(seln).get("STORE_ID").equals(spList13.get(i).toString())) {
                                        spSpendChanggo.setSelection(i);
                                        spSpendChanggo.setEnabled(false);
                                        break;
                                    }
                                } catch (Exception ez) {
                                }
                            }
                        }

                        // After refreshing the output list, the chain continues with the receiving
                        // warehouses (277).
                        spAdapter1.notifyDataSetChanged();

                        // 입고창고
                        sendQuery_InputStorage();
                    } else if (msg1.what == 277) {// 입고창고

                        spList21.clear();
                        spList22.clear();
                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            spList21.add(MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
                            spList22.add(MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
                        }
                        spAdapter2.notifyDataSetChanged();

                        // clearField runs right after the item search starts and does not wait for
                        // the 274 reply.
                        sendQuery_ItemSearch("");
                        clearField();
                    } else if (msg1.what == 291) {// 가맹점정보 가져오기

                        // Every row overwrites the buyer fields, so the last row's values are
                        // kept; they feed the payment request in sendPostGetPost.
                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            mainName = MainActivity.jsonList.get(i).getValue().get("대표자명").toString();
                            mainPhone = MainActivity.jsonList.get(i).getValue().get("대표전화번호").toString();
                            mainEmail = MainActivity.jsonList.get(i).getValue().get("담당자메일").toString();
                            addr1 = MainActivity.jsonList.get(i).getValue().get("주소").toString();
                            addr2 = MainActivity.jsonList.get(i).getValue().get("상세주소").toString();
                            Log.e("this is test", MainActivity.jsonList.get(i).getValue().toString());
                        }

                        sendQuery_misu_yeusin();
                    } else if (msg1.what == 106) { // 거래처 목록

                        spList31.clear();
                        spList32.clear();
                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            spList31.add(MainActivity.jsonList.get(i).getValue().get("거래처"));
                            spList32.add(MainActivity.jsonList.get(i).getValue().get("거래처코드"));
                        }
                        spAdapter3.notifyDataSetChanged();

                    } else if (msg1.what == 118) {

                        // Two 118 replies arrive in turn: the first, while tvSpotInventory is
                        // empty, is the store stock and requests the head-office stock; the second
                        // fills tvHeadOfficeinventory and runs the duplicate check. The "computed"
                        // text is cut at its first dot, so "15.00000" shows "15"; text without a
                        // dot throws and the outer catch hides the loading.
                        if (tvSpotInventory.equals("")) { // 지점 재고
                            String str = MainActivity.jsonList.get(0).getValue().get("computed");
                            tvSpotInventory = str.substring(0, str.indexOf("."));
                            tvStockQ.setText(tvSpotInventory);
                            sendQuery_ItemCount(true);
                        } else if (tvHeadOfficeinventory.equals("")) { // 본점 재고
                            String str = MainActivity.jsonList.get(0).getValue().get("computed");
                            tvHeadOfficeinventory = str.substring(0, str.indexOf("."));
                            tvStockHQ.setText(tvHeadOfficeinventory);
                            sendQuery_ItemDupCheck();
                        }
                    } else if (msg1.what == 1137) {

                        DataJson dj = MainActivity.jsonList.get(0);

                        // Any CHK other than "0" shows the row's 제목 and 정상전표 texts as a notice;
                        // saving is not blocked here.
                        if (!dj.getValue().get("CHK").equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle((String) dj.getValue().get("제목"))
                                    .setMessage((String) dj.getValue().get("정상전표"))
                                    .setPositiveButton("확인",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        ProgressSimple.hideLoading();
                        if (danwiCode.equals("SY002A01")) {
                            MainActivity.main.showKeyboard(etBaljuSuBox);
                        } else {
                            MainActivity.main.showKeyboard(etBaljuSuEa);
                        }
                    } else if (msg1.what == 119) {

                        // The order number from this reply drives the master insert (120), whose
                        // reply starts the detail insert (121), whose reply shows a message and
                        // clears the form.
                        String numer = MainActivity.jsonList.get(0).getValue().get("computed");
                        tvBaljuNumber = numer;

                        sendQuery_ItemOrderMaster();
                    } else if (msg1.what == 120) {

                        sendQuery_ItemOrderDetail();
                    } else if (msg1.what == 121) {

                        WHUtils.showToast(getActivity(), getString(R.string.str69), 1, 2000);
                        clearField();
                    } else if (msg1.what == 274) {
                        // 상품검색

                        if (MainActivity.itemData.size() >= 1) {
                            // Each item gets 발주수량 and 발주금액 reset to "0" before display; every
                            // search, even one with no rows, then refetches store info (291) and
                            // with it the balances.
                            arr_listview.clear();

                            for (int i = 0; i < MainActivity.itemData.size(); i++) {
                                MainActivity.itemData.get(i).getValue().put("발주수량", "0");
                                MainActivity.itemData.get(i).getValue().put("발주금액", "0");
                            }

                            arr_listview.addAll(MainActivity.itemData);
                            lvAdapter.notifyDataSetChanged();
                        } else {
                            WHUtils.showToast(getActivity(), "검색결과가 없습니다.", 1, 2000);
                            arr_listview.clear();
                            lvAdapter.notifyDataSetChanged();
                        }

                        ProgressSimple.hideLoading();

                        sendQuery_getStoreInfo();
                    } else if (msg1.what == 1137) {

                        DataJson dj = MainActivity.jsonList.get(0);

                        if (!dj.getValue().get("CHK").equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle((String) dj.getValue().get("제목"))
                                    .setMessage((String) dj.getValue().get("정상전표"))
                                    .setPositiveButton("확인",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        ProgressSimple.hideLoading();
                        if (danwiCode.equals("SY002A01")) {
                            MainActivity.main.showKeyboard(etBaljuSuBox);
                        } else {
                            MainActivity.main.showKeyboard(etBaljuSuEa);
                        }
                    } else if (msg1.what == 1138) {

                        // An empty "computed" value means the temporary save succeeded; any other
                        // text is the server's message and the form is kept. The item list reloads
                        // either way.
                        if (MainActivity.jsonList.get(0).getValue().get("computed").toString().equals("")) {

                            WHUtils.showToast(getActivity(), "발주등록(본점) 임시저장이 완료되었습니다.", 1, 2000);
                            clearField();
                        } else {
                            WHUtils.showToast(getActivity(), MainActivity.jsonList.get(0).getValue().get("computed").toString(), 1, 2000);
                        }

                        ProgressSimple.hideLoading();

                        sendQuery_ItemSearch("");
                    } else if (msg1.what == 241) {

                        // More than one row means a bundled item, which this screen rejects with a
                        // message.
                        if (MainActivity.jsonList.size() > 1) {
                            WHUtils.showToast(getActivity(), "다중묶음상품은 지원하지 않습니다.", 1, 2000);
                        }

                        ProgressSimple.hideLoading();
                    } else if (msg1.what == 242) {

                        int size = MainActivity.jsonList.size();
                        ProgressSimple.hideLoading();
                    } else if (msg1.what == 1139) { // 임시저장된 물품

                                // tempAllPrice restarts from 0 on each fetch of saved lines.
                                tempAllPrice = 0;

                                if (MainActivity.jsonList.size() > 0) {

                                    tempIpgoInfo = MainActivity.jsonList;
                                    // Each label shows MEM_NAME, the quantity and RMK. The price
                                    // is parsed from RMK by removing commas and the "매입가 :" label
                                    // and keeping the text before the first "/": "매입가 : 12,000 /
                                    // x" gives 12000. Lines whose RMK does not parse add nothing
                                    // to the total.
                                    String[] titleArr = new String[tempIpgoInfo.size()];

                                    for (int i = 0; i < tempIpgoInfo.size(); i++) {
                                        titleArr[i] = tempIpgoInfo.get(i).getValue().get("MEM_NAME")+" 수량:"+WHUtils.getPrice_Decimal(tempIpgoInfo.get(i).getValue().get("SQTY"))+"\n"+tempIpgoInfo.get(i).getValue().get("RMK");

                                        try {
                                            String cgStr = tempIpgoInfo.get(i).getValue().get("RMK").replace(",","").replace("매입가 :", "").trim();
                                            cgStr = cgStr.substring(0, cgStr.indexOf("/")).trim();
                                            tempAllPrice = tempAllPrice + Integer.parseInt(cgStr);
                                        }catch (Exception ez){
                                        }
                                    }

                                    Log.e("",tempAllPrice+"");

                                    // 결제 대기 상태 일 때
                                    if (moidStr.length() > 0 && isPg) {

                                        String title = "선결제 확인";
                                        String content = "선결제 주문 번호가 있습니다. 계속 진행 하시겠습니까?";

                                        String strOk = "계속진행";
                                        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 기존 주문건 조회 - 확인코드 넣어줌
                                                sendPostGetCheck(moidStr);
                                            }
                                        };

                                        String strCencel = "새로발주";
                                        DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isPg = false;

                                                sendQuery_getSavedItem();
                                            }
                                        };

                                        AlertUtil.twoButtonAlert(getActivity(), title, content, strOk, ok, strCencel, no);
                                    } else {
                                        showSelectDialog2(titleArr);
                                    }
                                } else {
                                    WHUtils.showToast(getActivity(), "발주등록(본점) 임시저장상품이 없습니다.", 1, 2000);
                                }

                                ProgressSimple.hideLoading();
                    }else if(msg1.what == 1151){

                        try {
                            // The credit text is cut at its dot before formatting; a missing or
                            // unparsable value is ignored and leaves the old text.
                            String y = (String) dataR_yeusin.get(0).get("computed");
                            tvYeusin.setText(OMet.moneyStr(y.substring(0, y.indexOf("."))));
                        }catch (Exception ez){}

                    }else if(msg1.what == 1150){

                         try {
                             tvMisu.setText(OMet.moneyStr((String) dataR_misu.get(0).get("computed")));
                         }catch (Exception ez){}

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ProgressSimple.hideLoading();
            }
        }
    };


    // 임시저장된 물품 가져오기
    private void sendQuery_getSavedItem() {

        try {
            ArrayList<String> al = new ArrayList<String>();

            // Saved lines are looked up by group, store and device UUID, so each device sees only
            // its own temporary lines.
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(DataUser.getData().getUUID());

            NetSql con = new NetSql(1139, al, handler);
            con.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendQuery_TempSave() {
        // Recomputes the prices from the input fields the same way calOrderPrice does instead of
        // reading the formatted totals, then sends them as "%.5f" text: 2 boxes of 10 plus 3
        // pieces sends "2.00000", "3.00000" and a total of "23.00000". The list is positional, so
        // adding or moving an entry shifts every later parameter of query 1138.
        MainActivity.itemData.clear();
        
        int option = DataUser.getData().getOpt4();
        double price_order = 0, sum = 0, tax = 0;

        boolean isTax = getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01") ? true : false;
        double price = Double.parseDouble(WHUtils.getOnlyNumberString(etBaljuDanga.getText().toString())); // (단가 = 판매단가)
        double orderEa = Double.parseDouble((etBaljuSuEa.getText().toString().equals("0") ? "0" : etBaljuSuEa.getText().toString().equals("") ? "0" : etBaljuSuEa.getText().toString()));
        double orderBox = Double.parseDouble((etBaljuSuBox.getText().toString().equals("0") ? "0" : etBaljuSuBox.getText().toString().equals("") ? "0" : etBaljuSuBox.getText().toString()));

        double countBox = 0;
        if (Double.parseDouble(getItemData.getValue().get("포장수량").toString()) > 0) {
            countBox = Double.parseDouble(getItemData.getValue().get("포장수량").toString());
        }
        sum = price * (orderBox * countBox + orderEa);
        if (option == 0) {
            if (isTax) {
                price_order = sum / 1.1;
                tax = sum - price_order;
            } else {
                price_order = sum;
                tax = 0;
            }
        } else if (option == 1) {
            if (isTax) {
                price_order = sum;
                tax = price_order * 0.1;
            } else {
                price_order = sum;
                tax = 0;
            }
        }

        String strChlgobon = selCustCode;
        String strTargetName = "";

        // Branch users order for their own branch code and name; head-office users for the store
        // picked in spCustName, whose name is read from dataR_HdStore at the same position.
        if (DataUser.getData().getJisa().toString().length() > 0) {
            strChlgobon = DataUser.getData().getJisa().toString();
            strTargetName = DataUser.getData().getJisaName().toString();
        } else {
            strTargetName = dataR_HdStore.get(spCustName.getSelectedItemPosition()).get("STORE_NAME");
        }

        if (spSpendChanggo.getSelectedItemPosition() == 0) {
        }

        ProgressSimple.showLoading(getActivity());

        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(DataUser.getData().getUUID());
        al.add(tvBalDate.getText().toString());
        al.add(strChlgobon);
        al.add(getItemData.getValue().get("바코드").toString());
        al.add(etProductName.getText().toString());
        al.add(strTargetName);
        al.add(tvDelivery.getText().toString());
        al.add(String.format("%.5f", orderBox));//박스발주량
        al.add(String.format("%.5f", orderEa));//ea발주량
        // 총 발주수량 (박스수량 * 포장수량 + 낱개수량)
        al.add(String.format("%.5f", (countBox * orderBox + orderEa)));
        al.add(danwiCode);
        al.add(String.format("%.5f", price));//단가
        al.add(String.format("%.5f", price_order));//발주금액
        al.add(String.format("%.5f", tax));//부가세
        al.add(String.format("%.5f", sum));//합계금액
        al.add(getItemData.getValue().get(getString(R.string.str65)).toString());
        // Warehouse codes come from the code lists at each spinner's selected position.
        al.add(spList22.get(spReceiveChanggo.getSelectedItemPosition()));//입고창고코드
        al.add(spList12.get(spSpendChanggo.getSelectedItemPosition()));// 출고창고코드
        al.add(tvSpotInventory); // 지점재고

        al.add(tvHeadOfficeinventory); // 본점재고

        try {
            // 타겟본점 is appended only when longer than four characters; a missing key throws inside
            // the try and the parameter is left off.
            if (getItemData.getValue().get("타겟본점").toString().length() > 4) {
                Log.d("",getItemData.getValue().toString());
                al.add(getItemData.getValue().get("타겟본점").toString());
            }
        } catch (Exception ez) {

        }
         NetSql sql = new NetSql(1138, al, handler);
        sql.start();
    }



    // 물품 검색
    private void sendQuery_ItemSearch(String str) {
        // The third parameter is the branch code for branch users, otherwise the store picked in
        // spCustName; every caller here passes an empty search text. The reply comes back as 274.
        MainActivity.itemData.clear();

        ProgressSimple.showLoading(getActivity());

        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        if (DataUser.getData().getJisa().toString().length() > 0) {
            al.add(DataUser.getData().getJisa());
        } else {
            al.add(selCustCode);
        }
        al.add("");
        al.add("");
        al.add("");
        al.add(str);
        al.add("");
        al.add("PO");
        al.add("SUBALJU");
        al.add(DataUser.getData().getUUID());

        ConnSql sql = new ConnSql(274, al, handler);
        sql.start();
    }

    private void sendBuyItemQueryReal(final int select, boolean allFlg) {

        // With allFlg true the select index is unused and a batch task starts when none is running
        // and rows are selected; with allFlg false the one saved line at select is confirmed by
        // the user and sent as request 191.
        if (allFlg) {
            if (dialog2 == null && selectIpgoInfo.size() > 0) {
                // 프로그래스바 등장
                    Log.d("","selectIpgoInfo Size : "+selectIpgoInfo.size());
                new AsyncProgressDialog().execute(selectIpgoInfo.size());
            }
        } else {
            AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), tempIpgoInfo.get(select).getValue().get("MEM_NAME") + "거래처 상품을 최종 발주등록(본점) 하시겠습니까?", getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {//OK버튼 클릭시 실행할 내용
                    try {
                        ProgressSimple.showLoading(getActivity());

                        ArrayList<String> al = new ArrayList<String>();

                        al.add(DataUser.getData().getGid());
                        al.add(DataUser.getData().getStoreCodeA());
                        al.add(DataUser.getData().getUUID());
                        al.add(tempIpgoInfo.get(select).getValue().get("IN_DAY"));

                        al.add(tempIpgoInfo.get(select).getValue().get("COMCODE")); // 구매처코드

                        al.add(tempIpgoInfo.get(select).getValue().get("반품여부"));

                        ConnSql con = new ConnSql(191, al, handler);
                        con.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, getString(R.string.alert_answer2), null);
        }
    }

    // 가맹점 정보 가져오기
    private void sendQuery_getStoreInfo() {

        // Group and store identify the buyer data; the 291 reply fills the payment contact fields
        // and then requests the balances.
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());

        ConnSql con = new ConnSql(291, al, handler);
        con.start();
    }

    // 입고창고 리스트 조회
    private void sendQuery_InputStorage() {
        ProgressSimple.showLoading(getActivity());
        // The user id is the third parameter; the 277 reply fills spList21 and spList22.
        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(DataUser.getData().getId());

        ConnSql con = new ConnSql(277, al, handler);
        con.start();
    }

    // 출고창고 리스트 조회
    private void sendQuery_OutputStorage() {
        ProgressSimple.showLoading(getActivity());
        // Only the group id is sent; the 116 branch picks the row matching the branch or the
        // chosen store.
        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());

        NetSql con = new NetSql(116, al, handler);
        con.start();
    }

    /**
     * Fires both requests at once; their replies (1151 into dataR_yeusin, 1150 into dataR_misu)
     * may arrive in either order, and each branch reads only its own list.
     */
    private void sendQuery_misu_yeusin() {

        // 미수금 정보
        dataR_misu.clear();

        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());

        NetSql con = new NetSql(1151, al, dataR_yeusin, handler);
        con.start();

        ArrayList<String> al1 = new ArrayList<>();
        al1.add(DataUser.getData().getGid());
        al1.add(DataUser.getData().getStoreCodeA());
        if (DataUser.getData().getJisa().toString().length() > 0) {
            al1.add(DataUser.getData().getJisa());
        } else {
            al1.add(selCustCode);
        }

        NetSql con1 = new NetSql(1150, al1, dataR_misu, handler);
        con1.start();
    }

    // 재고데이터 가져오기
    private void sendQuery_ItemCount(boolean k) {

        // With k false it asks for the own store's stock in the selected receiving warehouse; with
        // k true, for code_hq's stock in the selected output warehouse. A failed warehouse lookup
        // sends an empty code instead of aborting, and the reply comes back as 118.
        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add((k ? code_hq : DataUser.getData().getStoreCodeA()));
        al.add(getItemData.getValue().get("바코드").toString());
        try {
            al.add((k ? spList12.get(spSpendChanggo.getSelectedItemPosition()) : spList22.get(spReceiveChanggo.getSelectedItemPosition())));
        } catch (Exception e) {
            al.add("");
            e.printStackTrace();
        }
        NetSql sql = new NetSql(118, al, handler);
        sql.start();
    }

    private void sendQuery_ItemOrderMaster() {
        ProgressSimple.showLoading(getActivity());
        // Sends the master row for tvBaljuNumber with the first code from getStoreCode(), fixed
        // values and the remark; the 120 reply starts the detail insert.
        ArrayList<String> al = new ArrayList<String>();

        al.add("INSERT");
        al.add(tvBaljuNumber);
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(tvBalDate.getText().toString());
        al.add(DataUser.getData().getStoreCode().get(0).toString());
        al.add("0");
        al.add("0");
        al.add("0");
        al.add(DataUser.getData().getId());
        al.add("P0002A02");
        al.add("00001");
        al.add(etBigo.getText().toString());
        al.add(DataUser.getData().getId());

        NetSql con = new NetSql(120, al, handler);
        con.start();
    }

    private void sendQuery_ItemOrderDetail() {
        ProgressSimple.showLoading(getActivity());
        // Sends the displayed, formatted totals as text, unlike sendQuery_TempSave which sends
        // recomputed numbers; the 121 reply ends the chain.
        ArrayList<String> al = new ArrayList<String>();

        al.add("INSERT");
        al.add(tvBaljuNumber);
        al.add("");
        al.add(DataUser.getData().getGid());
        al.add(getItemData.getValue().get("바코드").toString());
        al.add(tvDelivery.getText().toString());
        al.add(danwiCode);
        al.add(etBaljuDanga.getText().toString());
        al.add(tvBaljuMoney.getText().toString());
        al.add(tvBugase.getText().toString());
        al.add(tvSumMoney.getText().toString());
        al.add(strBugase);
        al.add(spList12.get(spReceiveChanggo.getSelectedItemPosition())); // 지출창고
        al.add(spList22.get(spSpendChanggo.getSelectedItemPosition())); // 입고창고코드
        al.add(tvSpotInventory); // 지점재고
        al.add(tvHeadOfficeinventory); // 본점재고
        al.add(etBigo.getText().toString()); // 비고
        al.add(DataUser.getData().getId());

        NetSql con = new NetSql(121, al, handler);
        con.start();
    }

    private void sendQuery_ItemDupCheck() {
        ProgressSimple.showLoading(getActivity());

        // Checks the picked barcode for the order date, receiving warehouse and device; the 1137
        // reply may show a notice and then focuses a quantity field.
        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(spList22.get(spReceiveChanggo.getSelectedItemPosition())); // 입고창고코드
        al.add(DataUser.getData().getUUID());
        al.add(tvBalDate.getText().toString());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(getItemData.getValue().get("바코드").toString());

        NetSql con = new NetSql(1137, al, handler);
        con.start();
    }




    private void sendQuery_BOMItemSearch(String barcode, String tradestorecode) {
        // Looks up bundle parts for a barcode; the 241 branch only warns when more than one row
        // returns.
        MainActivity.itemData.clear();

        ProgressSimple.showLoading(getActivity());

        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(barcode);
        al.add(DataUser.getData().getStoreCodeA().toString());

        ConnSql sql = new ConnSql(241, al, handler);
        sql.start();
    }

    private void sendQuery_LinkItemSearch(String str, String tradestorecode) {
        MainActivity.itemData.clear();

        ProgressSimple.showLoading(getActivity());

        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(DataUser.getData().getStoreCodeA().toString());
        al.add(str);

        ConnSql sql = new ConnSql(242, al, handler);
        sql.start();
    }

    private void showSelectDialog2(String[] titleArr) {

        // Shows the saved lines through the adapter's check boxes. Register copies every row whose
        // adapter isCheck entry is "1" into selectIpgoInfo, clears isDelete and starts the batch;
        // Delete copies the same way, sets isDelete and asks for confirmation first. The title
        // shows tempAllPrice formatted as money.
        final AdapterAlertList_MOIS adapter = new AdapterAlertList_MOIS(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
        CharSequence[] dilogList = titleArr;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("발주등록 상품(선택)\n총발주금액 : " + OMet.moneyStr(tempAllPrice + "") + "원");

        boolean[] _selections = new boolean[dilogList.length];

        for (int i = 0; i < _selections.length; i++) {
            _selections[i] = true;
        }

        builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectIpgoInfo.clear();
                for(int i=0; i<adapter.getChecked().size(); i++){
                    if(adapter.isCheck.get(i).equals("1"))
                        selectIpgoInfo.add(tempIpgoInfo.get(i));
                }
                // 임시발주 -> 본발주 등록
                isDelete = false;
                sendBuyItemQueryReal(0,true);

            }
        });

        builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectIpgoInfo.clear();
                for(int i=0; i<adapter.getChecked().size(); i++){

                    if(adapter.isCheck.get(i).equals("1"))
                        selectIpgoInfo.add(tempIpgoInfo.get(i));
                }
                isDelete = true;
                deleteQuestionAlert();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos2) {

                final AlertDialog dl = (AlertDialog) dialog;

                final ListView list = dl.getListView();

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        String str = "";
                        SparseBooleanArray wtfit = list.getCheckedItemPositions();

                        for (int i = 0; i < tempIpgoInfo.size(); i++) {
                            if (wtfit.get(i)) {
                                str += i + ", ";
                            }
                        }
                    }
                });
            }
        });

        AlertDialog alert1 = builder.create();
        alert1.show();

    }

    private void deleteQuestionAlert() {
        // Confirming starts the batch with isDelete already true, unless a batch is running or
        // nothing is selected; cancelling does nothing.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        builder.setTitle("선택된 발주등록 임시저장 상품을 삭제 하시겠습니까?")
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("삭제", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (dialog2 == null && selectIpgoInfo.size() > 0) {
                            new AsyncProgressDialog().execute(selectIpgoInfo.size());
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /*------------------------- 서브쿼리 End -------------------------*/

    // SQL 문자열 리터럴 내부의 작은따옴표 처리
    private static String escapeSqlLiteral(Object value) {
        // Doubles each single quote so a value stays inside its quoted SQL literal, so O'Neil
        // becomes O''Neil; a null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /*-----------------------결재 관련 ----------------------*/
    private void sendQuery_posave(String query) {

        // Prefixes the caller's argument list with the stored procedure call and runs it through
        // MSSQLConn; handlerSave acts only on replies whose obj text is "EXEC MOB_PO_SAVE", the
        // same text passed here in spArr.
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        queryArr.add("EXEC MOB_PO_SAVE " + query);
        spArr.add("EXEC MOB_PO_SAVE");
        dbTask = new MSSQLConn(getActivity(), handlerSave, "", "발주저장", spArr, queryArr);
        dbTask.start();
    }

    // 발주 등록 완료됐을때 본점에게 푸시알림 발송
    private void sendPostSendPush(String title, String content, String targetStore) {

        // Checks connectivity first; the push goes through NetAll with code 1162 and its reply
        // rows go to a local list.
        if (!OMet.isNetWorkBOl(getActivity())) {
            Toast.makeText(getActivity(), "인터넷 연결을 확인해주세요.", 1000).show();
        } else {
            ArrayList<HashMap<String, String>> dataS = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> dataP = new HashMap<String, String>();

            dataP.put("groupId", DataUser.getData().getGid());
            dataP.put("storeId", targetStore);
            dataP.put("title", title);
            dataP.put("content", content);

            NetAll all = new NetAll(1162, dataP, dataS, handlerPg);
            all.start();
        }
    }

    private void sendPostGetPost(String price, String goodsName) {

        // Builds the payment request from the buyer fields the 291 reply filled; the 1148 reply
        // stores the returned Moid and opens the payment page.
        if (!OMet.isNetWorkBOl(getActivity())) {
            Toast.makeText(getActivity(), "인터넷 연결을 확인해주세요.", 1000).show();
        } else {

            rDataPg.clear();

            HashMap<String, String> dataP = new HashMap<String, String>();

            dataP.put("GroupID", DataUser.getData().getGid());
            dataP.put("StoreID", DataUser.getData().getStoreCodeA());
            dataP.put("GoodsName", goodsName);
            dataP.put("BuyerName", mainName);
            dataP.put("BuyerEmail", mainEmail);
            dataP.put("BuyerTel", mainPhone);
            dataP.put("BuyerAddr", addr1 + " " + addr2);
            dataP.put("OrderPrice", price);

            NetAll all = new NetAll(1148, dataP, rDataPg, handlerPg);
            all.start();
        }
    }

    private void sendPostGetCheck(String moid) {

        // Asks whether the payment for moid succeeded; the 1149 reply registers all saved lines on
        // success.
        if (!OMet.isNetWorkBOl(getActivity())) {
            Toast.makeText(getActivity(), "인터넷 연결을 확인해주세요.", 1000).show();
        } else {
            rDataPgCk.clear();

            HashMap<String, String> dataP = new HashMap<String, String>();

            dataP.put("moid", moid);

            NetAll all = new NetAll(1149, dataP, rDataPgCk, handlerPg);
            all.start();
        }
    }

    Handler handlerPg = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A new payment id is saved in AllSaveUtil before the browser opens, so onResume finds
            // it when the user returns.
            if (msg.what == 1148) {
                if (rDataPg.size() > 0) {

                    isPg = true;

                    moidStr = rDataPg.get(0).get("Moid");

                    new AllSaveUtil(getActivity()).setString("MOIDSTR", moidStr);

                    // 인터넷 결제 창 열어야 하는 부분
                    String surl = "http://pay.example/api/nicepay/request?moid=" + rDataPg.get(0).get("Moid") + "&paymode=mobile";

                    // 웹페이지 보여주기
                    Uri uri = Uri.parse(surl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            } else if (msg.what == 1149) {
                if (rDataPgCk.size() > 0) {
                    // On success every saved line, not only checked ones, is registered, and the
                    // stored id is cleared so the prompt stops appearing.
                    if (rDataPgCk.get(0).get("PaySuccess").equals("true")) {

                        selectIpgoInfo.clear();
                        for(int i=0; i<tempIpgoInfo.size(); i++){
                            selectIpgoInfo.add(tempIpgoInfo.get(i));
                        }
                        // 임시발주 -> 본발주 등록
                        isDelete = false;
                        sendBuyItemQueryReal(0,true);

                        moidStr = "";

                        new AllSaveUtil(getActivity()).setString("MOIDSTR", moidStr);
                    } else {
                        AlertUtil.oneButtonAlert(getActivity(), "확인", "결제가 되지 않았습니다.", "확인", null);
                    }
                }
            } else if(msg.what == 9876){
                Toast.makeText(getActivity(), "선택된 발주등록(본점) 저장 상품이 최종 등록 되었습니다..", 1500).show();
            }
        }
    };


    /**
     * Runs one server call per selected line off the main thread while a horizontal progress
     * dialog shows; the dialog is touched only in onPreExecute, onProgressUpdate and
     * onPostExecute.
     */
    class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {

        /**
         * Created with the task, which is built on the main thread from dialog or handler
         * callbacks, so work posted through it runs on the main thread.
         */
        Handler handle1 = new Handler();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog2 = new ProgressDialog(getActivity());
            dialog2.setTitle(isDelete ? "선택된 저장상품 삭제" : "발주등록(본점) 저장상품 최종등록");
            dialog2.setMessage("DB 업데이트중...");
            dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                // The progress step is 100 divided by the row count in whole numbers and doubles
                // after each row: for 3 rows it posts 33, then 66, then 132. Callers start the
                // task only with a non-empty selection, so the divisor is never 0.
                int up = 100 / params[0];

                Message msg = new Message();

                Bundle b = new Bundle();

                // 서버 db콜
                while (pos_dilaog < params[0]) {

                    DataJson dj = selectIpgoInfo.get(pos_dilaog);
                    if (isDelete) {
                        // Builds the delete call from the user ids and the row's IN_DAY, MEM_NO
                        // and ITM_BARCODE, each escaped, and sends it synchronously through
                        // CommonQuery.send on this worker thread.
                        String str = "EXEC MOB_PO_TEMP_DELETE '" + escapeSqlLiteral(DataUser.getData().getGid()) + "','" + escapeSqlLiteral(DataUser.getData().getStoreCodeA()) + "','" + escapeSqlLiteral(DataUser.getData().getUUID()) + "','" + escapeSqlLiteral(dj.getValue().get("IN_DAY")) + "','" + escapeSqlLiteral(dj.getValue().get("MEM_NO")) + "','" + escapeSqlLiteral(dj.getValue().get("ITM_BARCODE")) + "'";
                        Log.d("", str);

                        String response = "";
                        if (isDelete) {
                            response = CommonQuery.send(str);
                        }
                        Log.d("", response);

                        JSONObject json = new JSONObject(response);
                        DataResult result = new DataResult();

                        if (response != null && !response.equals("")) {
                            // A resultCode containing "db Error" aborts the batch: the text
                            // between its first and last single quote is shown on the main thread,
                            // pos_dilaog goes back to 0 and the failure text is returned.
                            if (json.getString("resultCode").indexOf("db Error") != -1) {
                                String strCode = json.getString("resultCode");
                                strCode = strCode.substring(strCode.indexOf("'") + 1, strCode.lastIndexOf("'"));
                                final String strCode1 = strCode;
                                handle1.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertUtil.oneButtonAlert(getActivity(), "알림", strCode1, "확인", null);
                                    }
                                });
                                // 다음 실행이 처음부터 시작하도록 위치 초기화
                                pos_dilaog = 0;
                                return "실패했습니다.";
                            }

                            result.setResult(json.getString("resultCode"));

                            // A resultData other than "null" replaces MainActivity.jsonList with
                            // the parsed rows.
                            if (!json.get("resultData").toString().equals("null")) {
                                MainActivity.jsonList = CommonQuery.makeDataJsonArl(json, response);
                            }

                            if (json.getString("resultCode").equals("complete") && !isDelete) {
                                String strSql = "DELETE FROM MOB_PO_TEMP WHERE\tGROUP_ID\t= '" + escapeSqlLiteral(DataUser.getData().getGid()) + "'"
                                        + " AND\t\tSTORE_ID\t= '" + escapeSqlLiteral(DataUser.getData().getStoreCodeA()) + "'"
                                        + " AND\t\tDEVICE_ID\t= '" + escapeSqlLiteral(DataUser.getData().getUUID()) + "'"
                                        + " AND\t\tMEM_NO\t\t= '" + escapeSqlLiteral(dj.getValue().get("MEM_NO")) + "'";
                                Log.d("", "all delete" + strSql);
                                handlerPg.sendEmptyMessage(9876);
                            }
                        }

                        b.putParcelable("result", result);
                        msg.setData(b);

                        pos_dilaog++;

                        // 테스트용 딜레이
                        publishProgress(up);
                        up = up + up;
                        Thread.sleep(100);

                        if (!isDelete) {
                            break;
                        }
                    } else {

                        // Final registration arguments: the user ids, the delivery date from
                        // tvDelivery, the row's MEM_NO, a fixed status code and the user id twice,
                        // each quoted and escaped.
                        String strQuery = " '" + escapeSqlLiteral(DataUser.getData().getGid()) + "','" + escapeSqlLiteral(DataUser.getData().getStoreCodeA()) + "','" + escapeSqlLiteral(DataUser.getData().getUUID()) + "','" + escapeSqlLiteral(tvDelivery.getText()) + "','" + escapeSqlLiteral(dj.getValue().get("MEM_NO")) + "','" + "PO002A02" + "','" + escapeSqlLiteral(DataUser.getData().getId()) + "','" + escapeSqlLiteral(DataUser.getData().getId()) + "'";

                        try {
                            // HD_STORE_ID is appended only when longer than four characters; a
                            // missing value throws and is skipped.
                            if (dj.getValue().get("HD_STORE_ID").length() > 4) {
                                String str = dj.getValue().get("HD_STORE_ID");
                                strQuery += ", '" + escapeSqlLiteral(str) + "'";
                            }
                        }catch (Exception ez){}

                        Log.d("",strQuery);

                        // sendQuery_posave starts its own connection and returns at once, so this
                        // loop does not wait for each save; every save's reply reaches handlerSave
                        // on its own.
                        sendQuery_posave(strQuery);
                        pos_dilaog++;

                        // 테스트용 딜레이
                        publishProgress(up);
                        up = up + up;
                        Thread.sleep(100);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset so the next batch starts at row 0.
            pos_dilaog = 0;
            return isDelete ? "선택된 발주등록(본점) 저장 상품이 삭제되었습니다." : "선택된 발주등록(본점) 저장 상품이 최종 등록 되었습니다...";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            dialog2.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Reloads the item list, then dismisses dialog2 and sets it to null so a new batch may
            // start, shows the result text centered and clears the form, which also empties both
            // static lists.
            super.onPostExecute(result);

            sendQuery_ItemSearch("");
            dialog2.dismiss();
            dialog2 = null;

            try {
                Toast toast = Toast.makeText(getActivity(), result, 2000);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception e) {
                Toast toast = Toast.makeText(getActivity(), "설정 오류.", 2000);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }

            clearField();
        }
    }

    Handler handlerSave = new Handler() {

        @Override
        public void handleMessage(Message msg) {

                // Acts only on a successful reply carrying a DB_ResultSet; a first row whose text
                // contains "PO" counts as saved. On success it reloads the items and pushes a
                // notice to the branch when the user has one, otherwise to the 본점코드 store from
                // jsonUser. Each selected line produces its own reply, so several lines give
                // several toasts and pushes.
                try {
                    Bundle b = msg.getData();

                    if (msg.obj != null) {

                        if (b.getBoolean("result")) {
                            ArrayList<ItemData> getArrData = new ArrayList<ItemData>();

                            DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");

                            getArrData = dr.get2DArray();

                            if (msg.obj.toString().equals("EXEC MOB_PO_SAVE")) {
                                if (getArrData.size() > 0) {
                                    Log.d("","OK COME IN");
                                    Log.d("",getArrData.get(0).getValue().toString());

                                    if(getArrData.get(0).getValue().toString().indexOf("PO") != -1) {

                                        Log.d("","succe IN");

                                        // 발주서저장 성공 메시지 노출 및 화면 클리어
                                        Toast.makeText(getActivity(), "선택된 발주등록(본점) 저장 상품이 최종 등록 되었습니다.", 1500).show();

                                        sendQuery_ItemSearch("");

                                        // 발주 등록 완료 푸시알림 - 지사가 있으면 지사, 없으면 본점으로
                                        String targetStore = MainActivity.jsonUser.get(0).getValue().get("본점코드").toString();
                                        if (DataUser.getData().getJisa().toString().length() > 0) {
                                            targetStore = DataUser.getData().getJisa().toString();
                                        }

                                        sendPostSendPush("발주확인", "발주가 들어왔습니다..", targetStore);
                                    }else { // fail 인 경우
                                        Log.d("","fail IN");
                                        Toast.makeText(getActivity(), "실패했습니다 다시 시도해주세요.", 1500).show();
                                    }
                                } else if (b.getString("error").length() > 0) {
                                    // 오류 메시지 중 따옴표 안의 내용만 노출
                                    try {
                                        String error = b.getString("error");
                                        // Shows only the text between the first and last single
                                        // quote of the error, falling back to the whole message
                                        // when that cut fails.
                                        error = error.substring(error.indexOf("'") + 1, error.lastIndexOf("'"));

                                        Toast.makeText(getActivity(), error, 1500).show();
                                    }catch (Exception ez){
                                        Toast.makeText(getActivity(), b.getString("error"), 1500).show();
                                    }
                                } else { // fail 인 경우
                                    Toast.makeText(getActivity(), "실패했습니다 다시 시도해주세요.", 1500).show();
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
        }
    };

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    @Override
    public void onTabSelect(int selectTab) {
    }

    @Override
    public void BTData(String data) {

        // Puts the received text into the product field and runs the same first-match lookup as
        // the field's Done action.
        etProductName.setText(data);

        if (etProductName.getText().toString().length() > 0) {

            boolean k = false;

            for (int i = 0; i < arr_listview.size(); i++) {
                if (arr_listview.get(i).getValue()
                        .get("상품명").toString()
                        .contains(etProductName.getText().toString())
                        ||
                        arr_listview.get(i).getValue()
                                .get("바코드").toString()
                                .equals(etProductName.getText().toString())
                        ) {

                    k = true;
                    receiveProduct(arr_listview.get(i), i);
                    break;
                }
            }

            if (!k) {
                WHUtils.showToast(getActivity(), "검색된 상품이 없습니다.", 1, 2000);
            }
        }
    }

    @Override
    public void viewRefresh(int pos) {
    }

    @Override
    public void fieldClean() {
    }

}
