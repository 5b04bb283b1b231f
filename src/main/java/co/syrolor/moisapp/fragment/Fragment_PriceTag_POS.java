/*
 * Drives a price-tag screen: it looks up a product by barcode or name, shows its fields, saves or
 * deletes it in a server-side tag list grouped by a type chosen in a spinner, and sends the whole
 * list to a tag printer. Each database call builds a query with CommonQuery and runs it on an
 * MSSQLConn thread, which posts back to handlerMain or handlerPriceType. Those handlers branch on
 * the DB_Constants key the sender put in spArr. View setup runs from handlerStart after
 * onCreateView has posted to it. Saving, deleting and clearing all reload the list, and printing
 * reads the loaded list in dataTemp.
 */
package co.syrolor.moisapp.fragment;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterPriceTagPOS;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.network.NetAll;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.AllSaveUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on static shared state (fsm and the ItemData lists), so other screens can reach the
 * current instance and its selections without holding a reference.
 */
public class Fragment_PriceTag_POS extends ManagerFragment {
    /**
     * Updated in both onCreate and onCreateView, so it always points at the most recently created
     * instance.
     */
    public static Fragment_PriceTag_POS fsm = null;

    private View viewMain;
    private final String tag = "Fragment_PriceTag_POS";

    private EditText etBarCode = null;
    private EditText etProductName = null;
    private EditText etInputDanga = null;
    private TextView tvStockNum = null;
    private Button btnSearchItem = null;
    private EditText etSalePrice = null;
    private Spinner spType = null;
    private LinearLayout deviceSelect = null;
    private LinearLayout printTag = null;
    private EditText etCustName = null;
    private EditText etPrintCount = null;

    /**
     * These static lists outlive any one instance; clearField empties tempIpgoInfo and
     * selectIpgoInfo, so clearing here also clears them for any other class that reads them.
     */
    public static ArrayList<ItemData> tempIpgoInfo = new ArrayList<ItemData>();
    public static ArrayList<ItemData> tempIpgoInfo_detail = new ArrayList<ItemData>();
    public static ArrayList<ItemData> selectIpgoInfo = new ArrayList<ItemData>();

    private ListView lvTempList = null;
    private boolean isAllGetTemp = false;
    private AdapterPriceTagPOS lvTempAdapter = null;
    /**
     * Backing list of lvTempAdapter; handlers must change it in place (clear and add), because the
     * adapter keeps this exact list object.
     */
    private ArrayList<ItemData> dataTemp = new ArrayList<ItemData>();
    AdapterAutoCompleteEditText autoSearchAdapter;
    private LinearLayout deleteBtn = null;

    private int pickDate = 0;
    private static ArrayList<ItemData> arr_um = new ArrayList<ItemData>();
    private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
    private ArrayList<String> arr_tradeStoreNameOri = new ArrayList<String>();
    private ArrayList<String> arr_inputStorageName = new ArrayList<String>();
    private ArrayList<String> arr_inputStorageCode = new ArrayList<String>();
    /**
     * Backing list of the spinner adapter; its first entry is the user id, and the rest are types
     * returned by the SELECTTYPE query.
     */
    private ArrayList<String> arr_spType = new ArrayList<String>();
    private ArrayAdapter<String> adatper_Type = null;
    /**
     * Holds the product row currently shown; null after clearField, which makes the 상품조회_POP
     * branch report no result.
     */
    private ItemData getItem = null;
    private boolean blBugase = false;
    private boolean flgSelectTradeStore = false;
    List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();

    private String danwiCode = "";
    private String storeCode = "";

    private String className = "";
    private String searchTxt = "";
    public String barcode = "";
    public String inputCode = "";
    public String beforeType = "";
    public String dateNagi = "";
    public String dateIpgo = "";
    public String strTradeStoreCodeEdit = "";
    private String searchBarcode = "";

    private AllSaveUtil su = null;

    /**
     * Used when opened from another screen with a search text; only className and searchTxt are
     * set, so the barcode, inputCode and type arguments read back as null in onCreate.
     */
    public static Fragment_PriceTag_POS getFragment(String className, String searchText) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_PriceTag_POS fragment = new Fragment_PriceTag_POS();
        Bundle args = new Bundle();
        args.putString("className", className);
        args.putString("searchTxt", searchText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The other entry point: only barcode, inputCode and type are set, so className and searchTxt
     * read back as null.
     */
    public static Fragment_PriceTag_POS getFragment(String barcode, String inputCode, String type) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_PriceTag_POS fragment = new Fragment_PriceTag_POS();
        Bundle args = new Bundle();
        args.putString("barcode", barcode);
        args.putString("inputCode", inputCode);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private MSSQLConn dbTask = null;

    /**
     * Handles only the SELECTTYPE query sent by sendQuery_priceType; it shares the 프라이스택조회 key
     * with the list query, so the handler object is what tells the two replies apart.
     */
    Handler handlerPriceType = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                boolean result = b.getBoolean("result");
                if (msg.obj != null && result == true) {
                    ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
                    // When msg.obj is the 완료메세지 key no result set is read, so getArrData stays
                    // empty and the lists below are built from nothing.
                    if (msg.obj.toString().equals(DB_Constants.완료메세지) == false) {
                        DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
                        getArrData = dr.get2DArray();
                    }

                    if (msg.obj.toString().equals(DB_Constants.프라이스택조회)) {
                        arr_spType.clear();
                        // The user's own id always goes first. For example, with id "A" and rows
                        // typed "A", "B", "C", the list becomes ["A", "B", "C"], because the row
                        // equal to the id is skipped.
                        arr_spType.add(DataUser.getData().getId());
                        if (getArrData.size() > 0) {
                            for (int i = 0; i < getArrData.size(); i++) {
                                if (getArrData.get(i).getValue().get("타입").toString().equals(DataUser.getData().getId()) == false) {
                                    arr_spType.add(getArrData.get(i).getValue().get("타입").toString());
                                }
                            }
                        }
                        adatper_Type.notifyDataSetChanged();
                        // Selecting an entry goes through the spinner listener set in init, which
                        // loads the tag list for that type.
                        spType.setSelection(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ProgressSimple.hideLoading();
            }
        }
    };

    /**
     * Receives the reply of the NetAll print request; 1165 matches the id passed in
     * sendQuery_printTag, and on success the copy count is cleared.
     */
    Handler handlerPrint = new Handler() {
        public void handleMessage(Message msg) { //Net에서 결과가 전달됨
            if(msg.what == 1165) {
                Toast.makeText(getActivity(), "출력내용을 전송했습니다.", 1500).show();
                etPrintCount.setText("");
            }
        }
    };

    /**
     * Receives every product and tag-list query reply. Its branches follow the key each sender put
     * in spArr, and any exception thrown while handling a reply is printed and the loading
     * indicator is hidden.
     */
    Handler handlerMain = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                boolean result = b.getBoolean("result");
                if (msg.obj != null && result == true) {
                    ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
                    if (msg.obj.toString().equals(DB_Constants.완료메세지) == false) {
                        DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
                        getArrData = dr.get2DArray();
                    }

                    // Only the purchase price is copied from the reply into getItem and the field;
                    // a null getItem is treated like an empty result.
                    if (msg.obj.toString().equals(DB_Constants.상품조회_POP)) {
                        if (getArrData.size() <= 0 || getItem == null) {
                            WHUtils.showToast(getActivity(), "상품 검색 결과가 없습니다.", Toast.LENGTH_LONG, 1000);
                            clearField();
                        } else {
                            getItem.getValue().put("매입단가", getArrData.get(0).getValue().get("매입단가").toString());
                            etInputDanga.setText(WHUtils.getPrice(getArrData.get(0).getValue().get("매입단가")));
                        }
                        searchTxt = "";
                    } else if (msg.obj.toString().equals(DB_Constants.상품조회)) {
                        if (getArrData.size() > 1) { //Navigate to search result page
                            if (etBarCode.getText().toString().length() > 0) {
                                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_PriceTag_POS", etBarCode.getText().toString(), "", "PO"), R.id.flOrderEgist);
                            } else {
                                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_PriceTag_POS", etProductName.getText().toString(), "", "PO"), R.id.flOrderEgist);
                            }
                        } else if (getArrData.size() == 1) { //Gets only one data
                            // A value of "2" marks a linked barcode, so the search is repeated
                            // with the 링크바코드 value. That second reply comes back through this same
                            // branch.
                            if (getArrData.get(0).getValue().get("링크바코드구분").toString().equals("2") == true) {
                                String linkBarcode = getArrData.get(0).getValue().get("링크바코드").toString();
                                WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드(" + linkBarcode + ")으로 조회 합니다.", Toast.LENGTH_LONG, 2000);
                                etBarCode.setText(linkBarcode);
                                sendQuery_ItemSearch(linkBarcode);
                            } else {
                                getItem = getArrData.get(0);
                                receiveProduct(getItem);
                            }
                        } else { //No data
                            String temp = etBarCode.getText().toString();
                            WHUtils.showToast(getActivity(), "상품 검색 결과가 없습니다.", Toast.LENGTH_SHORT, 2000);
                            etBarCode.setText(temp);
                            etBarCode.requestFocus();
                            MainActivity.main.showKeyboard(etProductName);
                        }
                        searchTxt = "";
                    } else if (msg.obj.toString().equals(DB_Constants.상품조회_묶음)) {
                        if (getArrData.size() > 1) {
                            Toast.makeText(getActivity(), "다중묶음상품은 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            etBarCode.setText(getArrData.get(0).getValue().get("바코드").toString());
                            sendQuery_ItemSearch(etBarCode.getText().toString());
                        }
                    } else if (msg.obj.toString().equals(DB_Constants.프라이스택등록)) {
                        if (getArrData.size() > 0) {
                            String result1 = getArrData.get(0).getValue().get("resultCode").toString();
                            if (result1.equals("insert")) {
                                WHUtils.showToast(getActivity(), "저장되었습니다.", Toast.LENGTH_LONG, 1500);
                            } else if (result1.equals("delete")) {
                                WHUtils.showToast(getActivity(), "삭제되었습니다.", Toast.LENGTH_LONG, 1500);
                            }
                        }
                        sendQuery_priceTagListGet(spType.getSelectedItem().toString());
                    } else if (msg.obj.toString().equals(DB_Constants.프라이스택조회)) {
                        WHUtils.showToast(getActivity(), "조회되었습니다.", Toast.LENGTH_LONG, 1500);
                        dataTemp.clear();
                        if (getArrData.size() > 0) {
                            for (int i = 0; i < getArrData.size(); i++) {
                                dataTemp.add((ItemData) getArrData.get(i));
                            }
                        }
                        showSelectList();
                        Log.d("", dataTemp.get(0).getValue().toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ProgressSimple.hideLoading();
            }
        }
    };

    /**
     * Runs init before listener because listener attaches to views that init looks up. The store
     * code is read from the user data at the same time.
     */
    Handler handlerStart = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs in a later pass of the looper that owns this handler, so it happens after
            // onCreateView has returned the inflated view.
            init(viewMain);
            listener();
            storeCode = DataUser.getData().getStoreCodeA();
        }
    };

    //Posts to handlerStart so that view setup runs on the handler's thread
    private class threadStart extends Thread {
        @Override
        public void run() {
            handlerStart.sendEmptyMessage(0);
        }
    }

    /**
     * Reads both argument sets, because either getFragment overload may have built this instance;
     * the keys the other overload sets come back null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fsm = this;
        try {
            if (getArguments() != null) {
                className = getArguments().getString("className");
                searchTxt = getArguments().getString("searchTxt");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getArguments() != null) {
                barcode = getArguments().getString("barcode");
                inputCode = getArguments().getString("inputCode");
                beforeType = getArguments().getString("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the calling screen's buttons and title when opened from Fragment_ItemManage_MOIS,
     * or sets the 입고조회 title when an inputCode was passed; any exception in either step is
     * swallowed.
     */
    @Override
    public void onDestroy() {
        try {
            if (className.equals("Fragment_ItemManage_MOIS")) {
                Fragment_ItemManage_MOIS.fsm.setButton();
                MainActivity.main.setTitle("상품관리(MOIS)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (inputCode.length() > 0) {
                MainActivity.main.setTitle("입고조회");
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * Saves the view into viewMain before starting the thread, because handlerStart reads viewMain
     * when it later calls init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pricetag_pos, container, false);
        viewMain = v;
        fsm = this;

        threadStart ts = new threadStart();
        ts.start();
        try {
            // join only waits for the thread to queue the message; init itself runs later on the
            // handler's looper.
            ts.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * A non-empty inputCode replaces the default title set just above.
     */
    @Override
    public void onResume() {
        MainActivity.main.setTitle("프라이스택");
        if (inputCode != null && inputCode.length() > 0) {
            MainActivity.main.setTitle("입고등록 상품 수정");
        }
        super.onResume();
    }

    /**
     * Turns all five top buttons off first, then turns on Add, with an empty handler, and Reset,
     * which clears the form.
     */
    @Override
    public void setButton() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);

        MainActivity.main.btnAdd(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        MainActivity.main.btnReset(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearField();
            }
        });
    }

    /**
     * Re-runs the product search with whatever barcode is in the field, so the form shows fresh
     * server values.
     */
    public void setItemRefresh() {
        sendQuery_ItemSearch(etBarCode.getText().toString());
    }

    /**
     * Order matters here: views are looked up first, then the adapters are bound to dataTemp and
     * arr_spType, then the type query is sent, and clearField, which touches these views, runs
     * last.
     */
    private void init(View v) {
        su = new AllSaveUtil(getActivity());

        etCustName = (EditText) v.findViewById(R.id.etCustName);
        etPrintCount = (EditText) v.findViewById(R.id.etPrintCount);
        etBarCode = (EditText) v.findViewById(R.id.etBarCode);
        etProductName = (EditText) v.findViewById(R.id.etProductName);
        etInputDanga = (EditText) v.findViewById(R.id.etPriceForOne);
        tvStockNum = (TextView) v.findViewById(R.id.tvStockNum);
        btnSearchItem = (Button) v.findViewById(R.id.btnSearchItem);
        deleteBtn = (LinearLayout) v.findViewById(R.id.deleteBtn);

        etSalePrice = (EditText) v.findViewById(R.id.etSalePrice);
        spType = (Spinner) v.findViewById(R.id.spType);
        deviceSelect = (LinearLayout) v.findViewById(R.id.deviceSelect);
        printTag = (LinearLayout) v.findViewById(R.id.printTag);
        deviceSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.main.fragmentReplace(Fragment_Device_Select.getFragment());
            }
        });

        lvTempList = (ListView) v.findViewById(R.id.lvTempList);
        lvTempAdapter = new AdapterPriceTagPOS(getActivity(), R.layout.row_pricetag_pos, dataTemp);
        lvTempList.setAdapter(lvTempAdapter);
        lvTempList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is copied into a final local so the dialog's listener can use it
                // after this method returns.
                final int index = position;

                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Deletes by the row's 상품바코드; any exception, such as the row having
                            // gone away, is swallowed.
                            sendQuery_priceTagListDelete(dataTemp.get(index).getValue().get("상품바코드").toString());
                        } catch (Exception e) {
                        }
                    }
                };
                AlertUtil.twoButtonAlert(getActivity(), "알림", "정말로 삭제하시겠습니까?", "확인", ok, "취소", null);
            }
        });

        LinearLayout tempSaveLl = (LinearLayout) v.findViewById(R.id.saveBtn);
        // Saves whatever is in the form fields, even if no product was loaded.
        tempSaveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sendQuery_priceTagListSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adatper_Type = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_spType);
        spType.setAdapter(adatper_Type);
        // The reply fills arr_spType through handlerPriceType, so the spinner starts empty until
        // the query answers.
        sendQuery_priceType();
        // Each selection loads the saved tag list for that type into dataTemp through handlerMain.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                sendQuery_priceTagListGet(arr_spType.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        clearField();
    }

    /**
     * Wires printing, delete-all, product search and barcode entry; it needs the views that init
     * has already set.
     */
    private void listener() {
        printTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "알림";
                String content = "출력을 전송하시겠습니까?";
                String strOk = "확인";
                String strCancel = "취소";
                // The copy count is read from the field only when the user confirms, not when the
                // dialog opens.
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendQuery_printTag(etPrintCount.getText().toString());
                    }
                };
                AlertUtil.twoButtonAlert(getActivity(), title, content, strOk, ok, strCancel, null);
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every tag of the currently selected type after the user confirms.
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendQuery_priceTagListDeleteAll();
                    }
                };
                AlertUtil.twoButtonAlert(getActivity(), "알림", "전체삭제하시겠습니까?", "확인", ok, "취소", null);
            }
        });
        etInputDanga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etInputDanga.setSelectAllOnFocus(true);
                }
            }
        });

        //상품검색
        btnSearchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_PriceTag_POS", etBarCode.getText().toString(), "", "PO"), R.id.flOrderEgist);
            }
        });

        // Both Done and Next start a search when text is present, and the event is consumed even
        // with an empty field, so the keyboard action does not move focus.
        etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (etBarCode.getText().length() > 0) {
                        sendQuery_ItemSearch(etBarCode.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });
        etBarCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etBarCode.setSelectAllOnFocus(true);
                }
            }
        });
    }

    /**
     * Takes an item picked elsewhere and re-runs the search by its barcode, so the form is filled
     * from a fresh single-row reply instead of the passed object.
     */
    public void receiveDataFromItemSearch(ItemData item) {
        if (item != null) {
            etBarCode.setText(item.getValue().get("상품바코드").toString());
            sendQuery_ItemSearch(etBarCode.getText().toString());
        }
    }

    /**
     * Copies the row's fields into the form, keeps the barcode in searchBarcode and then sends the
     * duplicate check, which reads getItem and so must come after the assignment. setButton sits
     * outside the try, so it runs even when a field is missing.
     */
    private void receiveProduct(ItemData item) {
        try {
            getItem = new ItemData();
            getItem = item;
            etBarCode.setText(getItem.getValue().get("상품바코드").toString());
            searchBarcode = getItem.getValue().get("상품바코드").toString();

            etBarCode.requestFocus();
            etProductName.setText(getItem.getValue().get("상품명").toString());
            etProductName.requestFocus();
            // The key for this value comes from a string resource, so it must match the column
            // name the query returns.
            danwiCode = getItem.getValue().get(getString(R.string.str67)).toString();
            tvStockNum.setText(WHUtils.getPrice_Decimal(getItem.getValue().get("현재고").toString()));
            etInputDanga.setText(WHUtils.getPrice(getItem.getValue().get("매입단가").toString()));
            etCustName.setText(getItem.getValue().get("주거래처").toString());
            etSalePrice.setText(WHUtils.getPrice(getItem.getValue().get("포스판매단가").toString()));

            sendQuery_checkDupItem(getItem.getValue().get("상품바코드").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setButton();
    }

    /**
     * Its reply goes to the 상품조회_POP branch, which only updates the purchase price and needs
     * getItem already set.
     */
    private void sendQuery_ItemSearch_POP(String searchTxt) {
        ArrayList<Object> spArr = new ArrayList<Object>();
        ArrayList<Object> queryArr = new ArrayList<Object>();

        spArr.add(DB_Constants.상품조회_POP);
        queryArr.add(CommonQuery.sendQuery_itemSearch_POP_MOIS("", "", "", "", searchTxt, ""));

        dbTask = new MSSQLConn(getActivity(), handlerMain, "", "상품검색", spArr, queryArr);
        dbTask.start();
    }

    /**
     * Strips commas and blanks from both prices and sends "0" when nothing is left; for example
     * "1,500" becomes "1500". The spinner's type, group id, store code and customer name go with
     * them.
     */
    private void sendQuery_priceTagListSave() {
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        spArr.add(DB_Constants.프라이스택등록);
        queryArr.add(
                CommonQuery.sendQuery_PriceTag(
                        "INSERT"
                        , etBarCode.getText().toString()
                        , etProductName.getText().toString()
                        , ""
                        , ""
                        , ""
                        , etInputDanga.getText().toString().trim().replaceAll(",", "").equals("") ? "0" : etInputDanga.getText().toString().trim().replaceAll(",", "")
                        , etSalePrice.getText().toString().trim().replaceAll(",", "").equals("") ? "0" : etSalePrice.getText().toString().trim().replaceAll(",", "")
                        , spType.getSelectedItem().toString()
                        , DataUser.getData().getGid()
                        , DataUser.getData().getStoreCodeA()
                        , etCustName.getText().toString()
                )
        );

        dbTask = new MSSQLConn(getActivity(), handlerMain, "", "프라이스택등록", spArr, queryArr);
        dbTask.start();
    }

    /**
     * Only the barcode, group id and store code matter for DELETE; the prices are sent as "0" and
     * the other fields blank.
     */
    private void sendQuery_priceTagListDelete(String barcode) {
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        spArr.add(DB_Constants.프라이스택등록);
        queryArr.add(
                CommonQuery.sendQuery_PriceTag(
                        "DELETE"
                        , barcode //상품바코드
                        , ""
                        , ""
                        , ""
                        , ""
                        , "0" //매입단가
                        , "0" //포스판매단가
                        , ""
                        , DataUser.getData().getGid()
                        , DataUser.getData().getStoreCodeA()
                        , ""
                )
        );

        dbTask = new MSSQLConn(getActivity(), handlerMain, "", "프라이스택등록", spArr, queryArr);
        dbTask.start();
    }

    /**
     * Builds one JSON array of tag entries from the saved template and posts it to the saved
     * device. The count defaults to 1 and stays 1 when the text does not parse as a number.
     */
    private void sendQuery_printTag(String strCount) {
        int count = 1;
        try {
            if (strCount.length() > 0) {
                count = Integer.parseInt(strCount);
            }
        } catch (Exception e) {
        }

        // Prints the loaded list, not the form, so an empty dataTemp stops here.
        if (dataTemp.size() < 1) {
            Toast.makeText(getActivity(), "상품이 없습니다. 상품을 저장해주세요.", 1500).show();
        } else {
            // Device settings come from AllSaveUtil storage; an empty PT_IP means no device has
            // been chosen.
            String ipUrl = su.getString("PT_IP");
            String spd = su.getString("PT_SPDNO");
            String port = su.getString("PT_PORTNO");
            String printf = su.getString("PT_PRINTF");
            if (ipUrl.length() >= 1) {
                String allPrint = "[";

                // Repeats the whole list count times. For example, with two items and a count of
                // 2, four entries are appended in the order item1, item2, item1, item2.
                for(int z=0; z<count;z++) {
                    for (int i=0; i<dataTemp.size(); i++) {
                        String print1 = printf;
                        // The template holds placeholder pairs such as "text":"상품명", and each one
                        // is swapped for the item's value. The 주거래처 placeholder is filled from the
                        // row's 거래처 key, and the price is formatted with WHUtils.getPrice.
                        String str1 = WHUtils.getPrice(dataTemp.get(i).getValue().get("포스판매단가").toString());
                        print1 = print1.replace("\"text\":\"상품명\"", "\"text\":\"" + dataTemp.get(i).getValue().get("상품명") + "\"");
                        print1 = print1.replace("\"text\":\"주거래처\"", "\"text\":\"" + dataTemp.get(i).getValue().get("거래처") + "\"");
                        print1 = print1.replace("\"text\":\"포스판매단가\"", "\"text\":\"" + str1 + "\"");
                        print1 = print1.replace("\"barcode\":\"상품바코드\"", "\"barcode\":\"" + dataTemp.get(i).getValue().get("상품바코드") + "\"");
                        allPrint += print1 + ",";
                    }
                }

                // Drops the comma added after the last entry: "[a,b," becomes "[a,b]". With a
                // count of 0 or less the loop adds nothing, so only "]" remains.
                allPrint = allPrint.substring(0, allPrint.length() - 1) + "]";

                Log.d("","posno6"+allPrint);

                String strIp = ipUrl;
                // A host with no colon gets port 3000, so "printer-host" becomes
                // "printer-host:3000", while a value that already has a port is kept as it is.
                if (strIp.indexOf(":") == -1) {
                    strIp += ":3000";
                }
                //Send data using networking thread (NetAll)
                ArrayList<HashMap<String, String>> responseList = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("url", "http://" + strIp + "/request/serial/tag");
                postData.put("baud", spd);
                postData.put("port", port);
                postData.put("tag", allPrint);
                // 1165 is both the request id and the msg.what that handlerPrint checks for.
                NetAll netTask = new NetAll(1165, postData, responseList, handlerPrint);
                netTask.start();
            } else {
                Toast.makeText(getActivity(), "저장된 장치 주가 없습니다. 장치를 선택해주세요.", 1500).show();
            }
        }
    }

    /**
     * Sends the spinner's current type with DELETEALL, so only that type's list is cleared, and
     * the reply reloads it.
     */
    private void sendQuery_priceTagListDeleteAll() {
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        spArr.add(DB_Constants.프라이스택등록);
        queryArr.add(
                CommonQuery.sendQuery_PriceTag(
                        "DELETEALL"
                        , ""
                        , ""
                        , ""
                        , ""
                        , ""
                        , "0" //매입단가
                        , "0" //포스판매단가
                        , spType.getSelectedItem().toString()
                        , DataUser.getData().getGid()
                        , DataUser.getData().getStoreCodeA()
                        , ""
                )
        );

        dbTask = new MSSQLConn(getActivity(), handlerMain, "", "프라이스택등록", spArr, queryArr);
        dbTask.start();
    }

    /**
     * The type is a spinner entry; the reply goes to handlerMain and replaces dataTemp.
     */
    private void sendQuery_priceTagListGet(String type) {
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        spArr.add(DB_Constants.프라이스택조회);
        queryArr.add(CommonQuery.sendQuery_PriceTagListGet(type, DataUser.getData().getGid(), DataUser.getData().getStoreCodeA(), ""));
        dbTask = new MSSQLConn(getActivity(), handlerMain, "", "프라이스택조회", spArr, queryArr);
        dbTask.start();
    }

    /**
     * Same query builder as the list load, but with an empty type and the SELECTTYPE mode, sent to
     * handlerPriceType.
     */
    private void sendQuery_priceType() {
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        spArr.add(DB_Constants.프라이스택조회);
        queryArr.add(CommonQuery.sendQuery_PriceTagListGet("", DataUser.getData().getGid(), DataUser.getData().getStoreCodeA(), "SELECTTYPE"));
        dbTask = new MSSQLConn(getActivity(), handlerPriceType, "", "프라이스택조회", spArr, queryArr);
        dbTask.start();
    }

    /**
     * The search text goes in the last slot of the builder; the reply's row count decides the path
     * in handlerMain.
     */
    private void sendQuery_ItemSearch(String searchTxt) {
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS("", "", "", "", "", searchTxt));
        spArr.add(DB_Constants.상품조회);
        dbTask = new MSSQLConn(getActivity(), handlerMain, "", "상품조회", spArr, queryArr);
        dbTask.start();
    }

    /**
     * The parameter order follows the builder: group id, store code, device UUID, date,
     * main-supplier code, a blank, then the barcode. It reads getItem, so it must be called only
     * after a product is loaded.
     */
    private void sendQuery_checkDupItem(String barcode) {
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();
        ArrayList<Object> params = new ArrayList<>();

        params.add(DataUser.getData().getGid());
        params.add(DataUser.getData().getStoreCodeA());
        params.add(DataUser.getData().getUUID());
        params.add(DateUtil.ReciveDate());

        String strTradeStore = "";
        // The main-supplier code is copied only when it is non-empty; otherwise the empty string
        // goes in its slot.
        if (getItem.getValue().get("주거래처코드").toString().length() > 0) {
            strTradeStore = getItem.getValue().get("주거래처코드").toString();
        }
        params.add(strTradeStore);
        params.add("");
        params.add(barcode);

        spArr.add(DB_Constants.입고등록_기타_중복체크);
        queryArr.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_중복체크, params));

        dbTask = new MSSQLConn(getActivity(), handlerMain, "", "입고등록_기타_중복체크", spArr, queryArr);
        dbTask.start();
    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onTabSelect(int selectTab) {

    }

    @Override
    public void viewRefresh(int pos) {

    }

    /**
     * Puts the incoming string into the barcode field and searches only when it is non-empty.
     */
    @Override
    public void BTData(String data) {
        etBarCode.setText(data);
        if (etBarCode.getText().length() > 0) {
            sendQuery_ItemSearch(etBarCode.getText().toString());
        }
    }

    @Override
    public void fieldClean() {
    }

    /**
     * Empties the shared static lists as well as the form, and resets getItem so later replies
     * treat the form as having no product. It ends by showing the keyboard on the barcode field.
     */
    private void clearField() {
        selectIpgoInfo.clear();
        tempIpgoInfo.clear();
        etCustName.setText("");
        etPrintCount.setText("");
        etBarCode.setText("");
        etProductName.setText("");
        danwiCode = "";
        etInputDanga.setText("");
        tvStockNum.setText("");
        etSalePrice.setText("");
        getItem = null;

        MainActivity.main.showKeyboard(etBarCode);
    }

    /**
     * dataTemp is the adapter's own list, so a notify is enough to redraw the rows.
     */
    private void showSelectList() {
        lvTempAdapter.notifyDataSetChanged();
    }
}
