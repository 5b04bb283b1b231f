/*
 * Runs a mobile purchase-entry screen for other incoming stock. A scanned or typed barcode loads
 * one product row into the form, and quantities and unit price yield net, tax and total. Each line
 * is first stored as a temporary record, then committed or deleted in batches. Every server call
 * fills parallel procedure and query lists, runs them on an MSSQLConn thread, and gets its reply
 * in the shared handler, which branches on msg.obj and often starts the next query. Views exist
 * only after handlerStart has run init, listener and chkEditInputStorage in that order. Static
 * fields expose the live instance and temporary-record lists.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS2;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase-entry fragment whose working state lives in its view fields plus getItem, searchBarcode
 * and DBVersion; the overridden hooks near the end (setButton, BTData, adjustScroll and the rest)
 * come from ManagerFragment or its supertypes.
 */
public class FragmentPutStorageEOther2 extends ManagerFragment {

    private View viewMain;

    /**
     * Most recently created instance, set in onCreate and again in onCreateView, so code holding
     * only the class can call back into the live screen.
     */
    public static FragmentPutStorageEOther2 fsm = null;
    private final String tag = FragmentPutStorageEOther2.class.getSimpleName();
    /**
     * 입고 등록 기타 - 임시 저장 정보 담을 객체
     */
    public static ArrayList<ItemData> tempIpgoInfo = new ArrayList<>();
    /**
     * Per-product rows of the temporary records for the current receiving date; replaced by the
     * detail reply only when it has rows, and indexed by position from lvTempList clicks, so its
     * order must match dataTemp.
     */
    public static ArrayList<ItemData> tempIpgoInfo_detail = new ArrayList<>();
    /**
     * Temporary records ticked in the saved-items dialog; sendQuery_SaveQti and
     * sendQuery_DeleteQti build one query per entry, and clearField empties it.
     */
    public static ArrayList<ItemData> selectIpgoInfo = new ArrayList<>();
    private static ArrayList<ItemData> arr_um = new ArrayList<>();

    AdapterAutoCompleteEditText autoSearchAdapter;

    /**
     * Shows the trade store name while its tag holds the store code; save checks and queries read
     * the tag, so receiveTradeStrore, receiveProduct and clearField always set text and tag
     * together.
     */
    private EditText etTradeStore = null;
    private EditText etBarCode = null;
    private EditText etProductName = null;
    private Spinner spInputStorage = null;
    private EditText etInputNumberEa = null;
    private EditText etInputNumberBox = null;
    /**
     * Shows the unit name, with the pack quantity appended on a second line for box products;
     * checkSave looks for "BOX" in this text.
     */
    private TextView tvDanwi = null;
    private TextView tvInputNumberBoxTitle = null;
    private EditText etInputDanga = null;
    /**
     * Date sent as 출고일자 in the temporary record; pickDate 0 makes the picker edit it.
     */
    private TextView tvDate_Out = null;
    /**
     * Receiving date, used as the day key for temporary-record, final-save and list queries;
     * pickDate 1 makes the picker edit it.
     */
    private TextView tvDate_Get = null;
    private EditText etBigo = null;
    private TextView tvPrice = null;
    private TextView tvTax = null;
    private TextView tvTotalMoney = null;
    private TextView tvInputState = null;
    private TextView tvStockNum = null;
    private Button btnSearchItem = null;
    private Button btnSearchTradeStore = null;
    private TextView tvSaveStr = null;
    /**
     * When checked, the chosen trade store is kept across clearField and is not replaced by each
     * product's main supplier in receiveProduct.
     */
    private CheckBox cbCustFix = null;

    // DC율 적용
    private LinearLayout ll_dc_rate = null;
    /**
     * Purchase price before the supplier discount; editing it recomputes etInputDanga from the
     * rate in tv_dc_rate.
     */
    private EditText et_ipgo = null;
    private TextView tv_ipgo_danga = null;
    /**
     * Discount percentage copied from the product row ("업체디씨") by receiveProduct and read by the
     * et_ipgo watcher, so it must hold plain numeric text.
     */
    private TextView tv_dc_rate = null;
    private ListView lvTempList = null;
    /**
     * True only while a saved-items query was started from the add button, so that the summary
     * reply opens the selection dialog.
     */
    private boolean isAllGetTemp = false;
    // 임시저장 상품 리스트
    private ArrayAdapter<String> lvTempAdapter = null;
    /**
     * Display lines for lvTempList, rebuilt from tempIpgoInfo_detail on each detail reply.
     */
    private ArrayList<String> dataTemp = new ArrayList<>();
    /**
     * Slip delete button, made visible only in edit mode by chkEditInputStorage.
     */
    private LinearLayout deleteBtn = null;

    /**
     * Selects which date view openDialog reads and ondate writes: 0 for tvDate_Out, 1 for
     * tvDate_Get.
     */
    private int pickDate = 0;
    private ArrayList<String> arr_tradeStoreCode = new ArrayList<>();
    private ArrayList<String> arr_tradeStoreNameOri = new ArrayList<>();

    /**
     * Parallel lists filled from the storage reply; the spinner position indexes the code list
     * when saving, so both must keep the same length and order.
     */
    private ArrayList<String> arr_inputStorageName = new ArrayList<>();
    private ArrayList<String> arr_inputStorageCode = new ArrayList<>();
    private ArrayAdapter<String> adapter_inputStorage = null;

    /**
     * Product row currently loaded in the form, or null after clearField; the totals, the saves
     * and the trade-store price lookup all read its values.
     */
    private ItemData getItem = null;
    /**
     * Set in receiveProduct by the same tax test (field keyed by resource str65 equal to SY003A01)
     * that the price calculations use for isTax.
     */
    private boolean blBugase = false;

    private boolean flgSelectTradeStore = false;

    List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<>();
    /**
     * Unit code of the loaded product; SY002A01 selects the box-count input in receiveProduct and
     * in the POP and duplicate-check replies.
     */
    private String danwiCode = "";
    private String storeCode = "";

    /**
     * Caller class name from the first factory; onDestroy restores that screen's buttons and title
     * when it is Fragment_ItemManage_MOIS.
     */
    private String className = "";
    /**
     * Barcode handed in by the first factory; the storage reply searches it once, and the product
     * replies reset it to empty so it is not searched again.
     */
    private String searchTxt = "";

    /**
     * Server version number parsed from the 디비버전 reply; it stays 0 until that reply arrives, so
     * until then item search uses the plain query and receiveProduct applies no discount
     * (thresholds 196 and 198).
     */
    private int DBVersion = 0;


    /**
     * Builds the screen opened from another screen with text to look up; className lets onDestroy
     * restore the caller, and the top-left back button is set as a side effect.
     */
    public static FragmentPutStorageEOther2 getFragment(String className, String searchTxt) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);

        FragmentPutStorageEOther2 stockp = new FragmentPutStorageEOther2();

        Bundle b = new Bundle();
        b.putString("className", className);
        b.putString("searchTxt", searchTxt);
        stockp.setArguments(b);
        return stockp;
    }


    /**
     * Edit-mode inputs: barcode and inputCode come from the second factory; when both are
     * non-empty chkEditInputStorage locks the form, and a non-empty inputCode adds EDIT to saves
     * and lookups.
     */
    public String barcode = "";
    public String inputCode = "";
    public  String beforeType = "";
    /**
     * Dates copied into tvDate_Out and tvDate_Get by chkEditInputStorage, so a caller has to
     * assign them before that method runs.
     */
    public String dateNagi = "";
    public String dateIpgo = "";
    /**
     * Trade store code of the last temporary save, reused by sendQuery_singleLastSave.
     */
    public String strTradeStoreCodeEdit = "";

    /**
     * Builds the screen in edit mode for an existing receipt; only this factory puts inputCode
     * into the arguments, which is the key onCreate checks before reading barcode, inputCode and
     * type.
     */
    public static FragmentPutStorageEOther2 getFragment(String barcode, String inputCode, String type) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);

        FragmentPutStorageEOther2 stockp = new FragmentPutStorageEOther2();

        Bundle b = new Bundle();
        b.putString("barcode", barcode);
        b.putString("inputCode", inputCode);
        b.putString("type", type);

        stockp.setArguments(b);
        return stockp;
    }

    /**
     * Barcode of the last product loaded by receiveProduct; a repeated scan of it adds one to the
     * quantity instead of searching, and clearField and receiveProduct reset quantities only when
     * the barcode field differs from it.
     */
    private String searchBarcode = "";


    /**
     * Reads the factory arguments and sends the version query at creation, so its reply can set
     * DBVersion before item searches decide which query to use.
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

        // Edit-mode values are read only when inputCode is present, so a screen made by the first
        // factory keeps the empty defaults and the inputCode.length() calls elsewhere never meet
        // null.
        try {
            if (getArguments() != null && getArguments().containsKey("inputCode")) {
                barcode = getArguments().getString("barcode");
                inputCode = getArguments().getString("inputCode");
                beforeType = getArguments().getString("type");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        getDBVersion();


    }

    /**
     * Restores the title and buttons of the screen that opened this one; each step has its own
     * try, so a failure in the first does not stop the second or super.onDestroy.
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
     * Returns the inflated view before init runs: threadStart only posts a message to handlerStart
     * and join waits for that post, not for the handler; init, listener and chkEditInputStorage
     * run later when the looper handles the message.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_putstorageother2, container, false);

        viewMain = v;

        fsm = this;
        threadStart ts = new threadStart();
        ts.start();
        try {
            ts.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public void onResume() {
        MainActivity.main.setTitle("M매입등록");
        // Edit mode replaces the title set just above.
        if (inputCode.length() > 0) {
            MainActivity.main.setTitle("입고등록 상품 수정");

        }
        super.onResume();
    }

    /**
     * Turns every top button off, then enables only add, which queries saved items with isAllGet
     * true so the dialog opens, and reset, which calls clearField; it is called again after
     * product loads and saved-item replies to restore this set.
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
                    public void onClick(View arg0) {
                        sendQuery_getSavedItem(true);

                    }
                }
        );

        MainActivity.main.btnReset(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearField();
            }
        });
    }

    /**
     * Repeats the lookup for the barcode in the field; when that barcode equals searchBarcode and
     * the name and barcode are long enough, sendQuery_ItemSearch adds one to the quantity instead
     * of querying.
     */
    public void setItemRefresh(){
        sendQuery_ItemSearch(etBarCode.getText().toString());
    }

    /**
     * Binds the views, sets up the temporary list, the save and edit buttons and the storage
     * spinner, then starts three requests: the storage list, saved items through clearField, and
     * the edit list; input listeners are attached later by listener().
     */
    private void init(View v) {
        cbCustFix = (CheckBox) v.findViewById(R.id.cbCustFix);
        tvSaveStr = (TextView) v.findViewById(R.id.tvSaveStr);
        etTradeStore = (EditText) v.findViewById(R.id.etTradeStore);
        etBarCode = (EditText) v.findViewById(R.id.etBarCode);
        etProductName = (EditText) v.findViewById(R.id.etProductName);
        spInputStorage = (Spinner) v.findViewById(R.id.spInputStorage);
        etInputNumberEa = (EditText) v.findViewById(R.id.etInputSuEa);
        etInputNumberBox = (EditText) v.findViewById(R.id.etInputSuBox);
        tvDanwi = (TextView) v.findViewById(R.id.tvDanwi);
        etInputDanga = (EditText) v.findViewById(R.id.etPriceForOne);
        tvDate_Out = (TextView) v.findViewById(R.id.tvDate_Out);
        tvDate_Get = (TextView) v.findViewById(R.id.tvDate_Get);
        etBigo = (EditText) v.findViewById(R.id.etBigo);
        tvPrice = (TextView) v.findViewById(R.id.tvPrice2);
        tvTax = (TextView) v.findViewById(R.id.tvTax);
        tvStockNum = (TextView) v.findViewById(R.id.tvStockNum);
        tvTotalMoney = (TextView) v.findViewById(R.id.tvTotalMoney);
        tvInputState = (TextView) v.findViewById(R.id.tvInputState);
        btnSearchItem = (Button) v.findViewById(R.id.btnSearchItem);
        btnSearchTradeStore = (Button) v.findViewById(R.id.btnSearchTradeStore);

        // 박스 상품일 때만 보이는 포장수량 제목
        tvInputNumberBoxTitle = (TextView) v.findViewById(R.id.tvInputSuBoxTitle);

        // 전표 삭제 버튼
        deleteBtn = (LinearLayout) v.findViewById(R.id.lldeleteBtn);

        // DC율 적용
        ll_dc_rate = (LinearLayout) v.findViewById(R.id.ll_dc_rate);
        et_ipgo = (EditText) v.findViewById(R.id.et_ipgo);
        tv_ipgo_danga = (TextView) v.findViewById(R.id.tv_ipgo_danga);
        tv_dc_rate = (TextView) v.findViewById(R.id.tv_dc_rate);

        // For this group id the discount panel is shown and the price field is relabelled, because
        // etInputDanga then holds the discounted price.
        if (DataUser.getData().getGid().equals("G10090")) {
            ll_dc_rate.setVisibility(View.VISIBLE);
            // 실제매입가로 이름 변경
            tv_ipgo_danga.setText("실제매입가");
            etInputDanga.setHint("실제매입가");
        }


        lvTempList = (ListView) v.findViewById(R.id.lvTempList);
        // The adapter wraps dataTemp itself, so the detail reply only has to refill that list and
        // call notifyDataSetChanged.
        lvTempAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, dataTemp);
        lvTempList.setAdapter(lvTempAdapter);
        lvTempList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // 바코드 가져와서 직접 세팅
                    etBarCode.setText(tempIpgoInfo_detail.get(position).getValue().get("ITM_BARCODE").toString());
                    etBarCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    // 날짜 가져와서 직접 세팅
                    tvDate_Out.setText(tempIpgoInfo_detail.get(position).getValue().get("MM_DDATE").toString());
                    tvDate_Get.setText(tempIpgoInfo_detail.get(position).getValue().get("MM_DAY").toString());

                } catch (Exception e) {
                }


            }
        });


        LinearLayout tempSaveLl = (LinearLayout) v.findViewById(R.id.saveBtn);
        // Checks run in order: a product is loaded, a trade store code is in the tag, then
        // barcode, price or quantity and a nonzero total, parsed with separators removed (e.g.
        // "12,500" gives 12500); the first failing check shows its message and focuses the field
        // to fix.
        tempSaveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getItem == null || getItem.getValue().isEmpty()) {
                        Toast.makeText(getActivity(), "등록할 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                    else if(etTradeStore.getTag().toString().equals("")) {
                        WHUtils.showToast(getActivity(), "매입거래처를 선택해 주새요", Toast.LENGTH_LONG, 2000);
                        MainActivity.main.showKeyboard(etTradeStore);
                    }
                    else if (etBarCode.getText().length() > 0
                            && (etInputDanga.getText().toString().length() > 0 || etInputNumberEa.getText().toString().length() > 0)
                            && Integer.parseInt(tvTotalMoney.getText().toString().replace(",", "")) != 0) {
                        Log.e("", "money " + Integer.parseInt(tvTotalMoney.getText().toString().replace(",", "")));
                        sendQuery_TempSave();
                    } else {
                        Toast.makeText(getActivity(),
                                "입고단가와 입고수량을 입력해서 합계금액을 산출해주세요. ", Toast.LENGTH_SHORT)
                                .show();
                        // 입고단가가 0보다 클 경우만 수량으로 포커스 이동
                        if (Double.parseDouble(WHUtils.getOnlyNumberString(etInputDanga.getText().toString())) > 0) {
                            // Focus goes to the quantity when a price already exists, otherwise
                            // back to the price, e.g. a price of 0 returns the user to the unit
                            // price.
                            MainActivity.main.showKeyboard(etInputNumberEa);
                        } else {
                            MainActivity.main.showKeyboard(etInputDanga);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LinearLayout itemEditBtn = (LinearLayout) v.findViewById(R.id.itemEditBtn);
        // Opens product management for the loaded barcode, passing this class name; nothing
        // happens when no product is loaded.
        itemEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (getItem == null || getItem.getValue().isEmpty()) {

                    } else {
                        MainActivity.main.fragmentReplace(Fragment_ItemManage_MOIS.getFragment("FragmentPutStorageEOther2",etBarCode.getText().toString()), R.id.flOrderEgist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The spinner shows arr_inputStorageName; the storage reply fills it together with the
        // parallel code list.
        adapter_inputStorage = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_inputStorageName);
        spInputStorage.setAdapter(adapter_inputStorage);

        // Storage list query for the user's store; its reply also focuses the barcode and runs any
        // searchTxt handed in by the first factory.
        ArrayList<Object> spArr = new ArrayList<Object>();
        spArr.add(DB_Constants.창고조회);
        ArrayList<Object> queryArr = new ArrayList<Object>();
        queryArr.add(CommonQuery.sendQuery_Storage(DataUser.getData().getStoreCodeA()));

        dbTask = new MSSQLConn(getActivity(), handler, "", "기초코드 조회", spArr, queryArr);
        dbTask.start();

        // clearField also sends the saved-items summary and detail queries for the current
        // receiving date.
        clearField();


        // Sent even when inputCode is empty; its reply triggers another saved-items lookup.
        sendQuery_EditINPUT();
    }

    /**
     * Attaches all input behaviour: the quantity and price watchers keep the totals current,
     * editor actions move toward checkSave, and the search buttons open the trade store or product
     * search screens; it must run after init because it uses the bound views.
     */
    private void listener() {
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole receipt for inputCode is deleted only after the user confirms in the
                // two-button alert.
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendQuery_DeleteQTI();
                    }
                };
                AlertUtil.twoButtonAlert(getActivity(), "알림", "전표 및 상품을 모두 삭제하시겠습니까?", "확인", ok, "취소", null);
            }
        });
        
        // Each change to the box count recomputes the totals; afterTextChanged then shows zeros
        // when the field is emptied, overriding whatever calOrderPrice produced.
        etInputNumberBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calOrderPrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                    tvPrice.setText("0");
                    tvTax.setText("0");
                    tvTotalMoney.setText("0");
                }

            }
        });

        // Same recomputation for the piece quantity, with zeros shown when it is emptied.
        etInputNumberEa.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calOrderPrice();
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                    tvPrice.setText("0");
                    tvTax.setText("0");
                    tvTotalMoney.setText("0");
                }

            }
        });
        
        // Same for the unit price; it also fires when code sets the price, e.g. in receiveProduct,
        // the POP reply or the et_ipgo watcher.
        etInputDanga.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calOrderPrice();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                    tvPrice.setText("0");
                    tvTax.setText("0");
                    tvTotalMoney.setText("0");
                }
            }
        });

        // Selecting all on focus lets a new entry replace the old value instead of appending to
        // it.
        etTradeStore.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etTradeStore.setSelectAllOnFocus(true);
                }
            }
        });
        // Next or done in the trade store field opens the trade store search with the typed text
        // instead of resolving the name here, and the action is consumed.
        etTradeStore.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("FragmentPutStorageEOther2", etTradeStore.getText().toString()),
                            R.id.flOrderEgist);
                    handled = true;
                }
                return handled;
            }
        });

        // pickDate must be set before openDialog, because openDialog and ondate both use it to
        // choose which date view to read and write.
        tvDate_Out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pickDate = 0;
                openDialog();
            }
        });
        tvDate_Get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 1;
                openDialog();
            }
        });
        etInputNumberEa.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etInputNumberEa.setSelectAllOnFocus(true);
                }
            }
        });

        etInputNumberBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etInputNumberBox.setSelectAllOnFocus(true);
                }
            }
        });
        // handled stays false, so after focus moves to the piece quantity the action is not
        // consumed.
        etInputNumberBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    MainActivity.main.showKeyboard(etInputNumberEa);
                }
                return handled;
            }
        });

        // Next or done on the piece quantity runs the full validation and temporary save.
        etInputNumberEa.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    checkSave();
                }
                return handled;
            }
        });

        btnSearchTradeStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("FragmentPutStorageEOther2", etTradeStore.getText().toString()),
                        R.id.flOrderEgist);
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
        // Next or done on the note field also runs validation and the temporary save.
        etBigo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    checkSave();
                }
                return handled;
            }
        });


        // Opens the product search screen with the current barcode in PO mode.
        btnSearchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("FragmentPutStorageEOther2",etBarCode.getText().toString(),"","PO"), R.id.flOrderEgist);
            }
        });
        // Next or done looks up a non-empty barcode and consumes the action either way;
        // chkEditInputStorage and the temporary list click fire this listener from code.
        etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if(etBarCode.getText().length() > 0){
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


        // 거래업체 DC율: 입고가 변경리스너
        et_ipgo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes the actual purchase price whenever the undiscounted price is non-empty,
            // e.g. 10,000 at tv_dc_rate 15 gives 10000 − 1500 = 8500; the *100/100.0 cancels out,
            // so Math.round leaves a whole number, e.g. 1234 at 10% gives 1110.6, rounded to 1111.
            @Override
            public void afterTextChanged(Editable s) {

                // 입고가 change 이벤트 시 DC율을 이용하여 실제매입가를 계산한다
                if (!et_ipgo.getText().toString().equals("")) {
                    double dc_rate = Double.valueOf(tv_dc_rate.getText().toString());
                    double danga = Double.valueOf(et_ipgo.getText().toString().replace(",", ""));
                    double discounted_price = Math.round((danga - (danga * dc_rate / 100)) * 100 / 100.0);
                    // 실제매입가에 set
                    etInputDanga.setText(WHUtils.getPrefixPrice("" + discounted_price));
                }
            }
        });
    }


    // <summary>
    // 유효성 체크
    // </summary>
    private void checkSave() {
        // Validation before a temporary save, in order: barcode, product name, a nonzero box count
        // for units whose label contains BOX, then a nonzero total; the first failure shows a
        // toast and, except for the total, focuses the field to fix.
        if (etBarCode.getText().toString().length() < 1) {
            WHUtils.showToast(getActivity(), "상품검색을 해주세요.", Toast.LENGTH_LONG, 2000);
            MainActivity.main.showKeyboard(etBarCode);
        } else if (etProductName.getText().toString().length() < 1) {
            WHUtils.showToast(getActivity(), "상품이름을 입력 해주세요.", Toast.LENGTH_LONG, 2000);
            MainActivity.main.showKeyboard(etProductName);
        } else if (tvDanwi.getText().toString().contains("BOX") && WHUtils.getOnlyNumber(etInputNumberBox.getText().toString()).equals("0")) {
            // For a box product a box count of 0 blocks the save even when pieces are entered.
            WHUtils.showToast(getActivity(), "박스상품일때는 포장수량이 1이상이어야 합니다.", Toast.LENGTH_LONG, 2000);
            MainActivity.main.showKeyboard(etInputNumberBox);
        }
        else if (Integer.parseInt(tvTotalMoney.getText().toString().replace(",", "")) == 0) {
            Toast.makeText(getActivity(),
                    "입고단가와 입고수량을 입력해서 합계금액을 산출해주세요. ", Toast.LENGTH_SHORT)
                    .show();
        } else {
            sendQuery_TempSave();
        }

    }


    /**
     * <summary>
     * 매입거래처 선택 리시버
     * </summary>
     *
     * @param item
     */
    public void receiveTradeStrore(ItemData item) {
        // The name goes into the text and the code into the tag, which the checks and queries
        // read; with a product loaded, the POP lookup refetches its purchase price for this trade
        // store, otherwise focus returns to the barcode.
        etTradeStore.setText(item.getValue().get("거래처").toString());
        etTradeStore.setTag(item.getValue().get("거래처코드").toString());
       if (getItem != null) {

            sendQuery_ItemSearch_POP(getItem.getValue().get("상품바코드").toString());

        } else {
            MainActivity.main.showKeyboard(etBarCode);
        }

    }

    /**
     * Computes net, tax and total from unit price, boxes, pieces and the product's pack quantity:
     * units = packQty × boxes + pieces, sum = price × units. Opt4 0 treats sum as tax-inclusive
     * for taxable items, opt4 1 adds 10%; e.g. price 1,100 and 2 pieces give 2,200, split 2,000 +
     * 200 under 0, or 2,200 + 220 = 2,420 under 1. sendQuery_TempSave repeats this math, so both
     * must change together.
     */
    private void calOrderPrice() {
        try {
            int option = DataUser.getData().getOpt4();
            double countBox = 0;
            boolean isTax = false;
            double price = 0.0;
            double price_order = 0.0;
            double orderEa = 0.0;
            double orderBox = 0.0;
            double sum = 0.0;
            double tax = 0.0;

            // With no product loaded all values stay 0 and the three views show zero.
            if (getItem != null) {
                if (getItem.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")) {
                    isTax = true;
                }
                price = Double.parseDouble(WHUtils.getOnlyNumberString(etInputDanga.getText().toString()));
                // Empty or zero quantities become "0" before parsing, so only pieces or only boxes
                // may be filled.
                orderEa = Double.parseDouble(WHUtils.getOnlyNumber(etInputNumberEa.getText().toString()).equals("0") ? "0"
                        : WHUtils.getOnlyNumber(etInputNumberEa.getText().toString()).equals("") ? "0"
                        : WHUtils.getOnlyNumber(etInputNumberEa.getText().toString()));
                orderBox = Double.parseDouble(WHUtils.getOnlyNumber(etInputNumberBox.getText().toString()).equals("0") ? "0"
                        : WHUtils.getOnlyNumber(etInputNumberBox.getText().toString()).equals("") ? "0"
                        : WHUtils.getOnlyNumber(etInputNumberBox.getText().toString()));
                // A pack quantity of 0 or less makes boxes count for nothing, e.g. packQty 12, 2
                // boxes and 3 pieces give 27 units, but packQty 0 gives only the 3 pieces.
                if (Double.parseDouble(WHUtils.getOnlyNumber(getItem.getValue().get("포장수량").toString())) > 0) {
                    countBox = Double.parseDouble(WHUtils.getOnlyNumber(getItem.getValue().get("포장수량").toString()));
                } else {
                    countBox = 0.0;
                }

                sum = price * ((countBox * orderBox) + orderEa);
                // An opt4 value other than 0 or 1 leaves price_order and tax at 0, so the shown
                // total becomes 0.
                if (option == 0) {
                    if (isTax) {
                        // Tax-inclusive split, e.g. 2,200 / 1.1 = 2,000 net and 2,200 − 2,000 =
                        // 200 tax.
                        price_order = sum / 1.1;
                        // 부가세 = 판매가합계 - (판매가합계 / 1.1);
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
                // The total is rebuilt from net plus tax; under opt4 0 it equals the original sum,
                // under opt4 1 it includes the added 10%.
                sum = price_order + tax;
            }

            tvPrice.setText(WHUtils.getPrice(price_order));
            tvTax.setText(WHUtils.getPrice(tax));
            tvTotalMoney.setText(WHUtils.getPrice(sum));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a chosen product row, copies its barcode and runs the normal lookup, so the
     * repeat-scan rule and link-barcode handling still apply; a null item is ignored.
     */
    public void receiveDataFromItemSearch(ItemData item) {
        if (item != null) {
            etBarCode.setText(item.getValue().get("상품바코드").toString());
            sendQuery_ItemSearch(etBarCode.getText().toString());
        }

        
    }

    /**
     * Fills the form from one product row: unit, stock, purchase price, box input visibility, the
     * trade store unless fixed, and the discounted price on newer servers, then checks for an
     * existing temporary record of that barcode; setButton runs afterwards.
     */
    private void receiveProduct(ItemData item) {
        try {
            getItem = new ItemData();
            getItem = item;

            if (getItem.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")) {
                blBugase = true;
            } else {
                blBugase = false;
            }

            // 같은상품코드가 아닐경우만 초기화
            if (!searchBarcode.equals(etBarCode.getText().toString())) {
                // Compared with the barcode field before it is overwritten below; a different
                // product empties both quantity fields, the same product keeps them.
                etInputNumberBox.setText("");
                etInputNumberEa.setText("");
            }
            etBarCode.setText(getItem.getValue().get("상품바코드").toString());
            // Updating searchBarcode here is what turns the next identical scan into a +1.
            searchBarcode = getItem.getValue().get("상품바코드").toString();
            etBarCode.requestFocus();
            etProductName.setText(getItem.getValue().get("상품명").toString());
            etProductName.requestFocus();

            tvDanwi.setText(getItem.getValue().get("단위").toString());
            danwiCode = getItem.getValue().get(getString(R.string.str67)).toString();
            tvStockNum.setText(WHUtils.getPrice_Decimal(getItem.getValue().get("현재고").toString()));
            // 박스 상품일 때만 포장수량 입력 표시
            if (danwiCode.equals("SY002A01")) {
                // Unit code SY002A01 shows the box count input and its title, puts the pack
                // quantity under the unit name (e.g. unit "BOX" with pack 12 shows "BOX" then
                // "(12)"), and focuses the box count with its text selected.
                tvInputNumberBoxTitle.setVisibility(View.VISIBLE);
                etInputNumberBox.setVisibility(View.VISIBLE);

                tvDanwi.setText(getItem.getValue().get("단위").toString() + "\n(" + getItem.getValue().get("포장수량").toString() + ")");
                MainActivity.main.showKeyboard(etInputNumberBox);
                etInputNumberBox.setSelection(0, etInputNumberBox.getText().toString().length());
            } else {
                tvInputNumberBoxTitle.setVisibility(View.GONE);
                etInputNumberBox.setVisibility(View.GONE);
                tvDanwi.setText(getItem.getValue().get("단위").toString());

                etInputNumberEa.requestFocus();
            }

            // 매입거래처 고정이 아니면 상품의 주거래처를 따라감
            if (!cbCustFix.isChecked()) {
                // Unless the trade store is fixed, the product's main supplier name and code
                // replace the current trade store.
                etTradeStore.setText(getItem.getValue().get("주거래처").toString());
                etTradeStore.setTag(getItem.getValue().get("주거래처코드").toString());
            }
            etInputDanga.setText(WHUtils.getPrice(getItem.getValue().get("매입단가").toString()));

            // On server versions above 198 the price field shows the discounted price and et_ipgo
            // the undiscounted one, e.g. 5,000 at 20% gives 4,000; setting et_ipgo also fires its
            // watcher, which recomputes the same value from tv_dc_rate.
            if (DBVersion > 198) {

                double dc_rate = Double.valueOf(getItem.getValue().get("업체디씨").toString());
                tv_dc_rate.setText("" + dc_rate);
                double danga = Double.valueOf(getItem.getValue().get("매입단가").toString());
                double discounted_price = Math.round((danga - (danga * dc_rate / 100)) * 100 / 100.0);
                etInputDanga.setText(WHUtils.getPrefixPrice("" + discounted_price));

                // DC율 적용 전 매입단가
                et_ipgo.setText(WHUtils.getPrice(getItem.getValue().get("매입단가").toString()));
            }

            // The duplicate-check reply fills the quantity from any existing record and then looks
            // up today's receipts for this barcode.
            sendQuery_checkDupItem(getItem.getValue().get("상품바코드").toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try even when filling failed, so the top buttons are reset either way.
        setButton();
    }

    /**
     * <summary>
     * 날짜 피커
     * </summary>
     */
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "";
        String month = "";
        String day = "";

        // Writes the picked date as yyyy-MM-dd into the view chosen by pickDate; the month arrives
        // zero-based, hence +1, and each part gets a leading 0 that is dropped again when it makes
        // three characters, e.g. November 5 gives "11" and "05"; the saved-items list is then
        // reloaded because it is keyed on the receiving date.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yyear = "" + year;
            month = "0" + (monthOfYear + 1);
            day = "0" + dayOfMonth;

            if (month.length() == 3) {
                month = month.substring(1, 3);
            }
            if (day.length() == 3) {
                day = day.substring(1, 3);
            }

            if (pickDate == 0) {
                tvDate_Out.setText(yyear + "-" + month + "-" + day);
            } else if (pickDate == 1) {
                tvDate_Get.setText(yyear + "-" + month + "-" + day);
            }

            // 날짜 변경 시 임시저장 항목 다시 조회
            sendQuery_getSavedItem(false);
        }
    };

    /**
     * <summary>
     * 날짜 선택 다이얼로그
     * </summary>
     */
    private void openDialog() {
        // Both date views must hold yyyy-MM-dd text; the picker starts on the value of the view
        // chosen by pickDate, with the month lowered by one because DatePickerDialog counts months
        // from 0.
        String[] date1 = tvDate_Out.getText().toString().split("-");
        String[] date2 = tvDate_Get.getText().toString().split("-");

        if (pickDate == 0) {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]),
                    Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
            datePicke.show();
        } else {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]),
                    Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
            datePicke.show();

        }

    }


    /**
     * <summary>
     * 입고조회
     * </summary>
     */
    private void sendQuery_getInputItemList() {
        // Looks up today's receipts, with today as both start and end, for the barcode and the
        // trade store code in the tag; a non-empty reply shows the first row's time and quantity
        // as a notice.
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        ArrayList<Object> al = new ArrayList<Object>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA()); // storecode
        al.add(""); // 입고코드
        al.add(DateUtil.ReciveDate()); // 입고 시작일
        al.add(DateUtil.ReciveDate()); // 입고 종료일
        al.add(etBarCode.getText().toString());
        String strTradeStore = "";
        if (etTradeStore.getText().toString() != "") {
            strTradeStore = etTradeStore.getTag().toString();
        }
        al.add(strTradeStore);

        queryArr.add(CommonQuery.queryStr(DB_Constants.입고조회, al));
        spArr.add(DB_Constants.입고조회);

        dbTask = new MSSQLConn(getActivity(), handler, "", "입고조회", spArr, queryArr);
        dbTask.start();
    }

    /**
     * <summary>
     * POP 조회 쿼리
     * </summary>
     */
    private void sendQuery_ItemSearch_POP(String searchTxt) {
        // Product search scoped to the trade store code in etTradeStore's tag; the reply only
        // updates the purchase price and focus, and an empty reply clears the form.
        ArrayList<Object> spArr = new ArrayList<Object>();
        ArrayList<Object> queryArr = new ArrayList<Object>();

        spArr.add(DB_Constants.상품조회_POP);
        queryArr.add(CommonQuery.sendQuery_itemSearch_POP_MOIS(etTradeStore.getTag().toString(),
                "",
                "",
                "",
                searchTxt,""));

        dbTask = new MSSQLConn(getActivity(), handler, "", "상품검색", spArr, queryArr);
        dbTask.start();
    }

    /**
     * 상품 검색
     */
    private void sendQuery_ItemSearch(String searchTxt) {
        // 바코드가 동일하면서 최소 글자수 충족시 그냥 갯수 +1
        if (searchBarcode.equals(searchTxt) && etProductName.length() > 2 && etBarCode.length() > 4) {
            // 박스가 사용되면 박스부터, 아니면 낱개 +1
            if (etInputNumberBox.getVisibility() == View.VISIBLE) {
                // Repeat scan of the loaded product, when the name is longer than 2 and the
                // barcode longer than 4 characters: adds one to the box count when that input is
                // visible, otherwise to the pieces, e.g. "3" becomes "4", with an empty field
                // counted as 0 through isNull; no query is sent.
                String num =  Integer.parseInt(isNull(etInputNumberBox.getText().toString())) + 1 + "";
                etInputNumberBox.setText(num);
            } else {

                String num = Integer.parseInt(isNull(etInputNumberEa.getText().toString())) + 1 + "";
                etInputNumberEa.setText(num);
            }

            WHUtils.showToast(getActivity(), "+1 되었습니다.", Toast.LENGTH_LONG, 2000);
        } else {
            // 구분자로 상품검색
            if (DBVersion > 196) {
                // Servers above version 196 get the lookup with the mobile_one marker; its reply
                // is handled by the same branch as the plain lookup.
                Log.e("디비버전","196이상 실행");
                ArrayList<Object> queryArr = new ArrayList<Object>();
                ArrayList<Object> spArr = new ArrayList<Object>();

                queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS_gubun(
                        "",
                        "",
                        "",
                        "",
                        "",
                        searchTxt
                ,"mobile_one"));
                spArr.add(DB_Constants.상품조회_구분자);

                dbTask = new MSSQLConn(getActivity(), handler, "", "상품조회_구분자", spArr, queryArr);
                dbTask.start();

            } else {

                // Older servers, and any search sent before the version reply arrives, use the
                // plain lookup.
                ArrayList<Object> queryArr = new ArrayList<Object>();
                ArrayList<Object> spArr = new ArrayList<Object>();

                queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS(
                        "",
                        "",
                        "",
                        "",
                        "",
                        searchTxt));
                spArr.add(DB_Constants.상품조회);

                dbTask = new MSSQLConn(getActivity(), handler, "", "상품조회", spArr, queryArr);
                dbTask.start();
            }
        }
    }

    /**
     * Reads the SY006SV setting for the user's group, with the group id concatenated into the
     * query text; the reply sets DBVersion.
     */
    private void getDBVersion() {
        Log.e("디비버전","함수실행");
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        spArr.add(DB_Constants.디비버전);
        queryArr.add(DB_Constants.디비버전+" where SE_CLASS = 'SY006SV' and group_id = '"+ DataUser.getData().getGid()+"'");

        dbTask = new MSSQLConn(getActivity(), handler, "", "디비버전", spArr, queryArr);
        dbTask.start();
    }

    /*
    * <summary>
    * 상품단가 조회
    * </summary>
    * */
    private void sql_items_um_select() {
        // Requests unit prices for the loaded product's barcode, so getItem must be non-null when
        // this is called.
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        spArr.add(DB_Constants.상품조회_단가);
        queryArr.add(CommonQuery.sendQuery_items_Um_MOIS(
               getItem.getValue().get("상품바코드").toString(),
                "",
                "")
        );

        dbTask = new MSSQLConn(getActivity(), handler, "", "상품단가 조회", spArr, queryArr);
        dbTask.start();
    }

    /**
     * <summary>
     * 중복체크 처리
     * </summary>
     */
    private void sendQuery_checkDupItem(String barcode) {
        // Asks whether a temporary record already exists today for this group, store, device, main
        // supplier and barcode.
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();
        ArrayList<Object> al = new ArrayList<Object>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(DataUser.getData().getUUID());
        al.add(DateUtil.ReciveDate());
        // The trade store sent is the product's main supplier from the row, not the one in
        // etTradeStore, even when the trade store is fixed.
        String strTradeStore = getItem.getValue().get("주거래처코드").toString();
        al.add(strTradeStore);
        al.add("");
        al.add(barcode);
        queryArr.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_중복체크, al));
        spArr.add(DB_Constants.입고등록_기타_중복체크);

        dbTask = new MSSQLConn(getActivity(), handler, "", "입고등록_기타_중복체크", spArr, queryArr);
        dbTask.start();
    }

    /**
     * <summary>
     * 임시저장조회
     * </summary>
     */
    private void sendQuery_getSavedItem(boolean isAllGet) {

        // Remembered for the reply, because only the summary reply decides whether to open the
        // selection dialog.
        isAllGetTemp = isAllGet;

        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();
        ArrayList<Object> al = new ArrayList<Object>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(DataUser.getData().getUUID());
        al.add(tvDate_Get.getText().toString());
        // 수정하고 들어온 경우 EDIT 구분 추가

        if (inputCode.length() > 0) {
            // Edit mode adds EDIT as a fifth parameter, and because al is shared it goes into both
            // the summary and the detail query.
            al.add("EDIT");
        }

        queryArr.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_임시저장조회, al));
        spArr.add(DB_Constants.입고등록_기타_임시저장조회);

        dbTask = new MSSQLConn(getActivity(), handler, "", "입고등록_기타_임시저장조회", spArr, queryArr);
        dbTask.start();

        // A second, separate request for the per-product rows with the same parameters; its reply
        // fills the list view while the summary reply feeds the dialog, and dbTask now refers only
        // to this one.
        ArrayList<Object> queryArr1 = new ArrayList<Object>();

        ArrayList<Object> spArr1 = new ArrayList<Object>();
        queryArr1.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_임시저장조회_Detail, al));
        spArr1.add(DB_Constants.입고등록_기타_임시저장조회_Detail);

        dbTask = new MSSQLConn(getActivity(), handler, "", "입고등록_기타_임시저장조회_List", spArr1, queryArr1);
        dbTask.start();
    }

    /**
     * <summary>
     * 기타임시 저장.
     * </summary>
     */
    private void sendQuery_TempSave() {
        // Stores the current form as one temporary record: it refuses an empty name, barcode or
        // both quantities, recomputes the amounts as calOrderPrice does, and sends a fixed
        // parameter list whose order the stored query relies on.
        boolean isFail = false;
        if (etProductName.length() < 1) {
            isFail = true;
        } else if (etBarCode.length() < 1) {
            isFail = true;
        } else if (etInputNumberBox.length() < 1 && etInputNumberEa.length() < 1) {
            isFail = true;
        }
        if (isFail) {
            Toast.makeText(getActivity(), "임시저장 할수없습니다. 필요한 정보를 모두 채워주세요.", 1500).show();
        }
        else {

            ArrayList<Object> queryArr = new ArrayList<Object>();
            ArrayList<Object> spArr = new ArrayList<Object>();

            ArrayList<Object> al = new ArrayList<Object>();

            String strTradeStoreCode = "";
            String strTradeStoreName = "";
            // A tag of one character or less is sent as an empty trade store code and name.
            if (etTradeStore.getTag().toString().length() > 1) {
                strTradeStoreName = etTradeStore.getText().toString();
                strTradeStoreCode = etTradeStore.getTag().toString();
            }

            int option = DataUser.getData().getOpt4();
            boolean isTax = false;
            double countBox = 0;
            double price = 0.0;
            double price_order = 0.0;
            double orderEa = 0.0;
            double orderBox = 0.0;
            double sum = 0.0;
            double tax = 0.0;

            // Recomputes exactly as calOrderPrice so the stored amounts match the totals on
            // screen, e.g. packQty 12, 1 box and 0 pieces at 500 give 6,000.
            if (!getItem.getValue().isEmpty()) {
                if (getItem.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")) {
                    isTax = true;
                }
                price = Double.parseDouble(WHUtils.getOnlyNumberString(etInputDanga.getText().toString()));
                orderEa = Double.parseDouble(WHUtils.getOnlyNumber(etInputNumberEa.getText().toString()).equals("0") ? "0"
                        : WHUtils.getOnlyNumber(etInputNumberEa.getText().toString()).equals("") ? "0"
                        : WHUtils.getOnlyNumber(etInputNumberEa.getText().toString()));
                orderBox = Double.parseDouble(WHUtils.getOnlyNumber(etInputNumberBox.getText().toString()).equals("0") ? "0"
                        : WHUtils.getOnlyNumber(etInputNumberBox.getText().toString()).equals("") ? "0"
                        : WHUtils.getOnlyNumber(etInputNumberBox.getText().toString()));
                if (Double.parseDouble(WHUtils.getOnlyNumber(getItem.getValue().get("포장수량").toString())) > 0) {
                    countBox = Double.parseDouble(WHUtils.getOnlyNumber(getItem.getValue().get("포장수량").toString()));
                } else {
                    countBox = 0.0;
                }

                sum = price * ((countBox * orderBox) + orderEa);
                if (option == 0) {
                    if (isTax) {
                        price_order = sum / 1.1;
                        // 부가세 = 판매가합계 - (판매가합계 / 1.1);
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


            // Kept for sendQuery_singleLastSave, which finalizes a single product with this trade
            // store.
            strTradeStoreCodeEdit = strTradeStoreCode;

            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(DataUser.getData().getUUID());
            al.add(tvDate_Get.getText().toString());
            al.add(strTradeStoreCode); // 거래처코드
            al.add("");
            // The sequence number is always sent as 1.
            al.add(1); // 차수
            al.add(etBarCode.getText().toString());// 상품코드
            al.add(getItem.getValue().get("상품명").toString());// 상품명
            al.add(strTradeStoreName);// 거래처명
            al.add(tvDate_Out.getText().toString()); // 출고일자

            // Pack quantity, boxes, pieces and total units follow in this order, e.g. 12, 2, 3 and
            // 27.
            al.add(countBox);
            al.add(orderBox); // box
            al.add(orderEa); // ea
            al.add((countBox * orderBox) + orderEa); // su
            al.add(getItem.getValue().get("단위코드").toString());
            al.add(price);
            al.add(price_order);
            al.add(tax);
            al.add(sum);
            al.add(getItem.getValue().get("부가세여부코드"));
            // Storage code at the spinner's position in the list parallel to the spinner names.
            al.add(arr_inputStorageCode.get(spInputStorage.getSelectedItemPosition()).toString());
            // Fixed receipt-type code, the same one clearField shows in tvInputState.
            al.add("MM001A05");

            // 입고코드가 있으면 해당 줄 수정
            if (inputCode.length() > 0) {
                // Edit mode sends EDIT in the last slot; otherwise that slot carries the POS sale
                // price cut at the decimal point, e.g. "1500.0000" becomes "1500".
                al.add("EDIT");
            } else {
                // 포스판매단가 저장
                String posdanga = getItem.getValue().get("포스판매단가").toString();
                posdanga = posdanga.substring(0, posdanga.indexOf("."));
                al.add(posdanga);
            }


            queryArr.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_임시저장, al));
            spArr.add(DB_Constants.입고등록_기타_임시저장);

            dbTask = new MSSQLConn(getActivity(), handler, "", "입고등록_기타_임시저장", spArr, queryArr);
            dbTask.start();
        }

    }

    /**
     * <summary>
     * 최종 저장
     * </summary>
     */
    private void sendQuery_SaveQti() {
        // Commits each record in selectIpgoInfo, identified by MEM_NO and the date in tvDate_Get,
        // with one query per record in a single MSSQLConn; in edit mode each also carries
        // inputCode so the lines go to the existing receipt, and an empty selection builds no
        // queries.
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();

        ItemData dj = null;

        // 선택된 임시저장 항목마다 최종저장 쿼리 생성
        for (int i = 0; i < selectIpgoInfo.size(); i++) {
            dj = selectIpgoInfo.get(i);
            ArrayList<Object> al = new ArrayList<Object>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(DataUser.getData().getUUID());
            al.add(tvDate_Get.getText().toString());
            al.add(dj.getValue().get("MEM_NO")); // 번호
            // The user id is sent twice, in two separate parameter slots.
            al.add(DataUser.getData().getId());
            al.add(DataUser.getData().getId());
            // 수정일 경우 기존 코드를 이용
            if (inputCode.length() > 0) {
                al.add(inputCode);
            }

            queryArr.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_최종저장, al));
            spArr.add(DB_Constants.입고등록_기타_최종저장);
        }

        dbTask = new MSSQLConn(getActivity(), handler, "입고등록_기타_최종저장", "입고등록_기타_최종저장", spArr, queryArr);
        dbTask.start();
    }

    /**
     * <summary>
     * qti임시삭제.
     * </summary>
     */
    private void sendQuery_DeleteQti() {
        // Deletes each selected temporary record by its own IN_DAY and MEM_NO, unlike the final
        // save, which uses the date in tvDate_Get for every record.
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();
        ItemData dj = null;

        // 선택된 임시저장 항목마다 삭제 쿼리 생성
        for (int i = 0; i < selectIpgoInfo.size(); i++) {
            dj = selectIpgoInfo.get(i);
            ArrayList<Object> al = new ArrayList<Object>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(DataUser.getData().getUUID());
            al.add(dj.getValue().get("IN_DAY"));
            al.add(dj.getValue().get("MEM_NO")); // 번호

            queryArr.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_임시저장삭제, al));
            spArr.add(DB_Constants.입고등록_기타_임시저장삭제);
        }

        dbTask = new MSSQLConn(getActivity(), handler, "입고등록_기타_임시저장삭제", "입고등록_기타_임시저장삭제", spArr, queryArr);
        dbTask.start();
    }
    
    /*
    * <summary>
    * 임시저장 수정_LIST 
    * </summary>*/
    
    private void sendQuery_EditINPUT() {
        // Loads the lines of receipt inputCode for this device; the reply only refreshes the
        // saved-items list without the dialog.
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> queryArr1 = new ArrayList<Object>();

        queryArr.add(inputCode);
        queryArr.add(DataUser.getData().getUUID());


        ArrayList<Object> spArr = new ArrayList<Object>();
        spArr.add(DB_Constants.입고등록_기타_EDIT);

        queryArr1.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_EDIT, queryArr));

        dbTask = new MSSQLConn(getActivity(), handler, "", "입고등록(기타)_수정_LIST", spArr, queryArr1);
        dbTask.start();

    }
    
    /**
     * Deletes the whole receipt inputCode for the group and store, unlike sendQuery_DeleteQti,
     * which differs only in letter case and removes selected temporary records; the reply sets
     * FragmentPutStorageS's search dates and pops the back stack.
     */
    private void sendQuery_DeleteQTI() {
        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> queryArr1 = new ArrayList<Object>();

        queryArr.add(DataUser.getData().getGid());
        queryArr.add(DataUser.getData().getStoreCodeA());
        queryArr.add(inputCode);

        ArrayList<Object> spArr = new ArrayList<Object>();
        spArr.add(DB_Constants.입고등록_전표삭제);

        queryArr1.add(CommonQuery.queryStr(DB_Constants.입고등록_전표삭제, queryArr));

        dbTask = new MSSQLConn(getActivity(), handler, "", "전표삭제", spArr, queryArr1);
        dbTask.start();

    }


    /**
     * Most recent connection; each sendQuery method replaces it, so it does not track earlier
     * requests that are still running.
     */
    MSSQLConn dbTask = null;


    /**
     * Receives every query reply: msg.obj names the procedure and the bundle holds result and
     * resultData; replies without obj or with result false fall through, and an exception is
     * printed and hides the loading indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                Bundle b = msg.getData();
                if (msg.obj == null) {
                } else if (b.getBoolean("result")) {
                    // 결과값 담을 객체 생성
                    ArrayList<ItemData> getArrData = new ArrayList<>();
                    // 완료메세지는 결과 데이터가 없다
                    if (!msg.obj.toString().equals(DB_Constants.완료메세지)) {
                        // Completion messages carry no result set, so getArrData stays empty for
                        // them.
                        DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
                        getArrData = dr.get2DArray();
                    }
                    // 받아온 메시지에 따라 분기
                    // 창고조회
                    if (msg.obj.toString().equals(DB_Constants.창고조회)) {
                        // An empty storage reply keeps the previous lists and spinner contents.
                        if (getArrData.size() > 0) {
                            arr_inputStorageName.clear();
                            arr_inputStorageCode.clear();
                            for (int j = 0; j < getArrData.size(); j++) {
                                arr_inputStorageName.add(getArrData.get(j).getValue().get("SL_NAME").toString());
                                arr_inputStorageCode.add(getArrData.get(j).getValue().get("SL_CODE").toString());
                            }
                            adapter_inputStorage.notifyDataSetChanged();
                        }
                        MainActivity.main.showKeyboard(etBarCode);
                        // Text handed in by the first factory is searched once the storages are
                        // known, so a later save can index the storage code list.
                        if (searchTxt != null && !searchTxt.equals("")) {
                            etBarCode.setText(searchTxt);
                            sendQuery_ItemSearch(searchTxt);
                        } else {
                            MainActivity.main.showKeyboard(etBarCode);
                        }
                    }
                    // 입고조회
                    else if (msg.obj.toString().equals(DB_Constants.입고조회)) {
                        if (getArrData.size() > 0) {
                            // Warns that this barcode was already received today, showing the
                            // first row's time and formatted quantity.
                            AlertUtil.oneButtonAlert(getActivity(), "당일 입고상품입니다.",
                                    "-입고시간 : "
                                            + getArrData.get(0).getValue().get("입고시간").toString() + "\n"
                                            + "-입고수량 : "
                                            + WHUtils.getPrice(getArrData.get(0).getValue().get("입고수량").toString()), "확인",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                        }
                    }
                    // 입고등록(기타)_수정 리스트
                    else if (msg.obj.toString().equals(DB_Constants.입고등록_기타_EDIT)) {

                        // The edit list reply triggers a saved-items refresh without opening the
                        // dialog.
                        sendQuery_getSavedItem(false);
                    }
                    // 전표삭제
                    else if (msg.obj.toString().equals(DB_Constants.입고등록_전표삭제)) {

                        WHUtils.showToast(getActivity(), "입고 전표 및 상품이 삭제되었습니다.", Toast.LENGTH_LONG, 1000);

                        Log.e("", "post before");
                        // The receipt list screen is told to search the receiving date again
                        // before it is shown by popping the back stack, so FragmentPutStorageS.fsm
                        // must exist at this point.
                        FragmentPutStorageS.fsm.clickSearch = true;
                        FragmentPutStorageS.fsm.tvDateF = tvDate_Get.getText().toString();
                        FragmentPutStorageS.fsm.tvDateS = tvDate_Get.getText().toString();


                        MainActivity.main.fm.popBackStack();


                    }
                    // 상품조회POP
                    else if (msg.obj.toString().equals(DB_Constants.상품조회_POP)) {

                        // Only the purchase price is taken from the trade-store-scoped reply; it
                        // is written both into getItem's row and into the price field, which fires
                        // the totals watcher.
                        if (getArrData.size() > 0 && getItem != null) {
                            getItem.getValue().put("매입단가", getArrData.get(0).getValue().get("매입단가").toString());
                            etInputDanga.setText(WHUtils.getPrice(getArrData.get(0).getValue().get("매입단가")));


                            if (danwiCode.equals("SY002A01")) {
                                tvInputNumberBoxTitle.setVisibility(View.VISIBLE);
                                etInputNumberBox.setVisibility(View.VISIBLE);
                                MainActivity.main.showKeyboard(etInputNumberBox);
                                // Clearing and requesting focus again moves focus onto the box
                                // count even if it already had it, so the keyboard opens there.
                                etInputNumberBox.clearFocus();
                                etInputNumberBox.requestFocus();

                            } else {
                                MainActivity.main.showKeyboard(etInputNumberEa);
                                etInputNumberEa.clearFocus();
                                etInputNumberEa.requestFocus();
                            }
                        } else {
                            WHUtils.showToast(getActivity(), "상품 검색 결과가 없습니다.", Toast.LENGTH_LONG, 1000);
                            clearField();
                        }
                        // searchTxt is used once; clearing it keeps a later storage reply from
                        // searching it again.
                        searchTxt="";

                    }
                    // 상품조회
                    else if (msg.obj.toString().equals(DB_Constants.상품조회) || msg.obj.toString().equals(DB_Constants.상품조회_구분자)) {
                        Log.e("디비수정","가져옴");
                        // More than one match opens the product search screen with the barcode, or
                        // with the product name when the barcode is empty; exactly one match is
                        // loaded; none keeps the typed barcode and moves the keyboard to the name.
                        if (getArrData.size() > 1) {
                            if (etBarCode.getText().toString().length() > 0) {
                                MainActivity.main.fragmentReplace(
                                        Fragment_SearchItem_MOIS2.getFragment("FragmentPutStorageEOther2",
                                                etBarCode.getText().toString(), "", "PO"), R.id.flOrderEgist);
                            } else {
                                MainActivity.main.fragmentReplace(
                                        Fragment_SearchItem_MOIS2.getFragment("FragmentPutStorageEOther2",
                                                etProductName.getText().toString(), "", "PO"), R.id.flOrderEgist);
                            }
                        }else if(getArrData.size() == 1) {
                            // 링크바코드면 본상품 바코드로 다시 조회
                            if (getArrData.get(0).getValue().get("링크바코드구분").toString().equals("2")) {
                                // Link type "2" redirects to the main product's barcode and
                                // searches again, so the row finally loaded is the main product's.
                                String linkBarcode = getArrData.get(0).getValue().get("링크바코드").toString();
                                WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드("+linkBarcode+")으로 조회 합니다.", Toast.LENGTH_LONG, 2000);
                                etBarCode.setText(linkBarcode);
                                sendQuery_ItemSearch(linkBarcode);
                            } else {
                                getItem = getArrData.get(0);
                                receiveProduct(getItem);
                            }
                        } else {
                            String temp = etBarCode.getText().toString();
                            WHUtils.showToast(getActivity(), "상품 검색 결과가 없습니다.", Toast.LENGTH_SHORT, 2000);
                            etBarCode.setText(temp);
                            etBarCode.requestFocus();
                            MainActivity.main.showKeyboard(etProductName);
                        }
                        searchTxt="";

                    }
                    // 상품조회_묶음
                    else if(msg.obj.toString().equals(DB_Constants.상품조회_묶음)) {
                        // More than one bundle row is refused; a single row is searched again by
                        // its own barcode.
                        if (getArrData.size() > 1) {
                            Toast.makeText(getActivity(), "다중묶음상품은 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            String barcode = getArrData.get(0).getValue().get("바코드").toString();
                            etBarCode.setText(barcode);

                            sendQuery_ItemSearch(etBarCode.getText().toString());
                        }

                    }
                    // 임시저장 전표존재 여부 확인 쿼리
                    else if (msg.obj.toString().equals(DB_Constants.입고등록_기타_중복체크)) {

                        // A CHK other than "0" shows the server's title and message in a dialog
                        // that closes itself after 1000 ms.
                        if(!getArrData.get(0).getValue().get("CHK").equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getArrData.get(0).getValue().get("제목").toString())
                            .setMessage(getArrData.get(0).getValue().get("정상전표").toString()+"\n잠시후 자동으로 상자가 닫힙니다.")
                                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                            final AlertDialog alert1 = builder.create();
                            alert1.show();
                            // 잠시 연 후 자동으로 닫힘
                            final android.os.Handler handler = new android.os.Handler();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    alert1.dismiss();
                                }
                            }, 1000);
                        }
                        // The quantity comes from the message text with its prefix removed, e.g.
                        // "정상전표 => 수량 : 5" leaves "5", which goes into the box or piece field
                        // according to the unit code.
                        String num = getArrData.get(0).getValue().get("정상전표").toString().replace("정상전표 => 수량 : ","");
                        if (danwiCode.equals("SY002A01")) {
                            MainActivity.main.showKeyboard(etInputNumberBox);
                            etInputNumberBox.setText(num);

                            etInputNumberBox.clearFocus();
                            etInputNumberBox.requestFocus();
                        }else{
                            MainActivity.main.showKeyboard(etInputNumberEa);
                            etInputNumberEa.setText(num);
                            etInputNumberEa.clearFocus();
                            etInputNumberEa.requestFocus();
                        }


                        // Afterwards checks today's receipts for the same barcode.
                        sendQuery_getInputItemList();
                    }
                    // 임시저장
                    else if (msg.obj.toString().equals(DB_Constants.입고등록_기타_임시저장)) {
                        // Both branches clear the form, which also reloads the saved-items list
                        // for the next entry.
                        if (inputCode.length() > 0) {
                            WHUtils.showToast(getActivity(), "수정 임시저장이 완료되었습니다", Toast.LENGTH_LONG, 1000);
                            clearField();
                        }else {
                            WHUtils.showToast(getActivity(), " 임시저장이 완료되었습니다", Toast.LENGTH_LONG, 1000);
                            clearField();
                        }
                    }
                    // 최종저장
                    else if (msg.obj.toString().equals(DB_Constants.입고등록_기타_최종저장)) {

                        // In edit mode the lines were added to the existing receipt, so the list
                        // screen is told to search the receiving date and the back stack is
                        // popped; otherwise the form is cleared for the next entry.
                        if (inputCode.length() > 0) {
                            WHUtils.showToast(getActivity(), "같은 전표로 입고상품이 추가되었습니다.", Toast.LENGTH_LONG, 1000);

                            // 수정하고 들어온거라면 입고조회 화면을 해당 날짜로 갱신
                            Log.e("", "post before");
                            FragmentPutStorageS.fsm.clickSearch = true;
                            FragmentPutStorageS.fsm.tvDateF = tvDate_Get.getText().toString();
                            FragmentPutStorageS.fsm.tvDateS = tvDate_Get.getText().toString();


                            MainActivity.main.fm.popBackStack();

                            Log.e("", "post after");
                        } else {
                            WHUtils.showToast(getActivity(), "최종저장이 완료되었습니다", Toast.LENGTH_LONG, 1000);
                            clearField();
                        }
                    }
                    // 임시저장 삭제
                    else if (msg.obj.toString().equals(DB_Constants.입고등록_기타_임시저장삭제)) {

                        WHUtils.showToast(getActivity(), " 임시저장삭제가 완료되었습니다", Toast.LENGTH_LONG, 1000);
                        clearField();
                    }
                    // 임시저장조회
                    else if (msg.obj.toString().equals(DB_Constants.입고등록_기타_임시저장조회)) {

                        if (getArrData.size() > 0) {
                            // The reply replaces tempIpgoInfo, and titles pair MEM_NAME with RMK
                            // in the same order, so dialog rows and tempIpgoInfo indexes match.
                            tempIpgoInfo = getArrData;

                            String[] titleArr = new String[tempIpgoInfo.size()];
                            for (int i = 0; i < tempIpgoInfo.size(); i++) {
                                titleArr[i] = tempIpgoInfo.get(i).getValue().get("MEM_NAME") + "\n"
                                        + tempIpgoInfo.get(i).getValue().get("RMK");
                            }

                            if (isAllGetTemp) {
                                showSelectDialog2(titleArr);
                            }


                            setButton();
                            MainActivity.main.btnAddBack(true);
                        } else {
                            // An empty reply leaves tempIpgoInfo unchanged and calls
                            // btnAddBack(false).
                            WHUtils.showToast(getActivity(), "임시저장상품이 없습니다.", Toast.LENGTH_LONG, 1000);
                            MainActivity.main.btnAddBack(false);
                        }
                    } else if (msg.obj.toString().equals(DB_Constants.입고등록_기타_임시저장조회_Detail)) {
                        // dataTemp is emptied first, so an empty detail reply empties the list
                        // while tempIpgoInfo_detail keeps its old rows.
                        dataTemp.clear();
                        if (getArrData.size()>0) {
                            tempIpgoInfo_detail = getArrData;


                            for (int i = 0; i < tempIpgoInfo_detail.size(); i++) {
                                // Each row shows barcode, name, MEM_NAME, then quantity and
                                // purchase amount on separate lines.
                                dataTemp.add(tempIpgoInfo_detail.get(i).getValue().get("ITM_BARCODE") + "\n" +
                                        "  "+ tempIpgoInfo_detail.get(i).getValue().get("ITM_NAME") + "\n" +
                                        "  "+ tempIpgoInfo_detail.get(i).getValue().get("MEM_NAME") + "\n" +
                                        "  수량:"+ WHUtils.getPrice(tempIpgoInfo_detail.get(i).getValue().get("MM_SQTY") ) + " | 매입가:" +
                                        WHUtils.getPrice(tempIpgoInfo_detail.get(i).getValue().get("MM_TAMT"))
                                );
                            }

                        }
                        
                        showSelectList();
                    }   else if (msg.obj.toString().equals(DB_Constants.디비버전)) {
                        Log.e("디비버전","가져옴");

                        if (getArrData != null && getArrData.size() > 0) {
                            if (getArrData.get(0).getValue().containsKey("SE_SET")) {
                                String version = getArrData.get(0).getValue().get("SE_SET").toString();
                                // Drops "Ver" and every dot before parsing, e.g. "Ver1.9.9"
                                // becomes 199, which is then compared with 196 and 198.
                                DBVersion = Integer.parseInt(version.replace("Ver","").replace(".",""));
                                Log.e("디비버전", "버전은 : "+ String.valueOf(DBVersion));
                            }
                        }
                    }
                    else if(msg.obj.toString().equals(DB_Constants.상품조회_구분자)) {
                        Log.e("디비버전","구분자가져옴");

                        if (getArrData != null && getArrData.size() > 0) {
                            Log.e("디비버전","열개수");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ProgressSimple.hideLoading();
            }
        }
    };

    /**
     * <summary>
     * 아답타 리프레쉬
     * </summary>
     */
    private void showSelectList(){
        lvTempAdapter.notifyDataSetChanged();
    }


    /**
     * <summary>
     * 임시저장에 상품이 있을때 리스트 다이얼로그 호출
     * </summary>
     */
    private void showSelectDialog2(String[] titleArr){
        // Lists the temporary records through AdapterAlertList_MOIS2 with a check state per row
        // ("isCheck"); 등록 commits the ticked ones and 삭제 deletes them, reading the adapter's
        // getChecked list by index against tempIpgoInfo, so both must keep the same order and
        // size.
        final AdapterAlertList_MOIS2 adapter = new AdapterAlertList_MOIS2(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
        final CharSequence dilogList[] = titleArr;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("저장된  상품이 있습니다.(선택)");

        boolean[] _selections = new boolean[dilogList.length];
        for (int i = 0; i < _selections.length; i++) {
            _selections[i] = true;
        }

        builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Any isCheck value other than "0", including a missing one, counts as selected
                // before the final save is sent.
                selectIpgoInfo.clear();
                ItemData itemChk = null;
                for (int i = 0; i < adapter.getChecked().size(); i++) {
                    // "1"이면 체크된 항목
                    if (!"0".equals(adapter.getChecked().get(i).getValue().get("isCheck"))) {
                        itemChk = tempIpgoInfo.get(i);
                        selectIpgoInfo.add(itemChk);
                    }
                }
                sendQuery_SaveQti();
            }
        });
        // Same selection rule, then deletes the chosen temporary records.
        builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectIpgoInfo.clear();
                for (int i = 0; i < adapter.getChecked().size(); i++) {
                    // "1"이면 체크된 항목
                    if (!"0".equals(adapter.getChecked().get(i).getValue().get("isCheck"))) {
                        selectIpgoInfo.add(tempIpgoInfo.get(i));
                    }
                }


                sendQuery_DeleteQti();
            }
        });

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                final ListView list = ((AlertDialog) dialog).getListView();
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
        Log.e("", "open dialog");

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
     * Handles a scanned barcode: if a different code is scanned while a barcode longer than 4
     * characters and a quantity are in the form, the current entry is saved as a temporary record
     * and the scan is not put into the field; otherwise the scan is searched, where a repeat of
     * the loaded barcode adds one.
     */
    @Override
    public void BTData(String data) {
        // 다른 바코드가 스캔되었고 수량이 입력되어 있으면 현재 상품 임시저장
        if (!searchBarcode.equals(data) && etBarCode.length() > 4 && (etInputNumberBox.length() > 0 || etInputNumberEa.length() > 0)) {

            sendQuery_TempSave();
        }
        else {
            etBarCode.setText(data);
            if (etBarCode.getText().length() > 0) {
                sendQuery_ItemSearch(etBarCode.getText().toString());
            }
        }
    }

    @Override
    public void fieldClean() {

    }

    /**
     * Returns "0" for null or empty input and the value itself otherwise, cast to String, e.g. ""
     * gives "0" and "7" gives "7".
     */
    private String isNull(Object obj) {
        obj = (obj == null || obj.equals("")) ? "0" : obj;
        return (String) obj;
    }

    /**
     * Resets the form for the next product and reloads the saved-items list without the dialog;
     * quantities survive while the barcode field still shows searchBarcode, the trade store
     * survives when fixed, and the dates become today only when the receiving date is empty, so a
     * picked date stays across entries.
     */
    private void clearField() {
        selectIpgoInfo.clear();
        tempIpgoInfo.clear();
        // 바코드가 바뀐 경우에만 수량 초기화
        if (!searchBarcode.equals(etBarCode.getText().toString())) {
            etInputNumberBox.setText("");
            etInputNumberEa.setText("");
        }
        // 매입거래처 고정이 아니면 거래처 초기화
        if (!cbCustFix.isChecked()) {
            etTradeStore.setText("");
            etTradeStore.setTag("");
        }
        etBarCode.setText("");
        etProductName.setText("");
        tvDanwi.setText("");
        danwiCode = "";
        etInputDanga.setText("");
        tvStockNum.setText("");
        if(tvDate_Get.getText().length() < 1 ) {
            tvDate_Out.setText(DateUtil.ReciveDate());
            tvDate_Get.setText(DateUtil.ReciveDate());
        }

        etBigo.setText("");
        tvPrice.setText("");
        tvTax.setText("");
        tvTotalMoney.setText("");
        tvInputState.setText("기타입고(MM001A05)");
        // getItem becomes null, so the save button then reports that no product is loaded.
        getItem = null;
        MainActivity.main.showKeyboard(etBarCode);
        sendQuery_getSavedItem(false);
    }


    /**
     * <summary>
     * 입고 수정 모드 설정
     * </summary>
     */
    public void chkEditInputStorage() {
        // 수정 모드시 필드 고정
        if (barcode.length() > 0 && inputCode.length() > 0) {
            // Edit mode needs both barcode and inputCode; firing IME_ACTION_NEXT on the barcode
            // field runs the listener attached in listener(), which starts the product lookup, so
            // this must run after listener(); the barcode, trade store and name are then locked
            // and the search buttons hidden.
            MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
            etBarCode.setText(barcode);

            etBarCode.onEditorAction(EditorInfo.IME_ACTION_NEXT);

            etBarCode.setEnabled(false);
            deleteBtn.setVisibility(View.VISIBLE);
            etTradeStore.setEnabled(false);
            etProductName.setEnabled(false);

            tvSaveStr.setText("입고정보수정");
            // dateNagi and dateIpgo replace the dates clearField set, so later saved-item queries
            // use the receipt's day.
            tvDate_Out.setText(dateNagi);
            tvDate_Get.setText(dateIpgo);

            btnSearchItem.setVisibility(View.GONE);
            btnSearchTradeStore.setVisibility(View.GONE);
            setButton();
        }
    }
    
    /**
     * Finalizes the one product of receipt inputCode with the trade store code of the last
     * temporary save and the current receiving date; the reply goes through the same final-save
     * branch as batch commits.
     */
    private void sendQuery_singleLastSave(){
        ArrayList<Object> queryArr = new ArrayList<>();
        ArrayList<Object> spArr = new ArrayList<>();

        ArrayList<Object> al = new ArrayList<>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(DataUser.getData().getUUID());
        al.add(tvDate_Get.getText().toString());
        al.add(strTradeStoreCodeEdit);
        al.add(DataUser.getData().getId());
        al.add(DataUser.getData().getId());
        al.add(inputCode);
        al.add(barcode);


        queryArr.add(CommonQuery.queryStr(DB_Constants.입고등록_기타_최종저장, al));
        spArr.add(DB_Constants.입고등록_기타_최종저장);

        dbTask = new MSSQLConn(getActivity(), handler, "입고등록_기타_최종저장", "입고등록_기타_최종저장", spArr, queryArr);
        dbTask.start();
    }


    /**
     * Only posts an empty message to handlerStart; the setup work runs on that handler's looper
     * thread, not on this thread.
     */
    private class threadStart extends Thread{
        @Override
        public void run() {
            handlerStart.sendEmptyMessage(0);
        }
    }
    
    /**
     * Runs setup in the required order: init binds views and sends the first queries, listener
     * attaches behaviour, then chkEditInputStorage may start the edit-mode lookup through an
     * editor listener.
     */
    Handler handlerStart = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            init(viewMain);
            listener();

            storeCode = DataUser.getData().getStoreCodeA();

            chkEditInputStorage();
        }
    };

}
