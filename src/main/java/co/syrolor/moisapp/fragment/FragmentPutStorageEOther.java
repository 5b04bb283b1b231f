/*
 * Runs a goods-receipt entry screen: the user enters a request number, the fragment loads the
 * items waiting for receipt, auto-loads one item's details and lets the user temp-save a received
 * quantity. Temp-saved entries can later be finally registered or deleted in bulk. Each request
 * starts a NetSql or ConnSql thread with a numeric code and the shared handler. The handler reads
 * the parsed rows from the static MainActivity.jsonList and branches on msg.what. The usual chain
 * is 1141 (item list), then 1142 (item detail), then 1146 (duplicate check), then 1143 (temp
 * save), which reloads the list; bulk work runs in AsyncProgressDialog, one stored-procedure call
 * per selected row.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS;
import co.syrolor.moisapp.adapter.AdapterPutStorageOther_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ManagerFragment hooks; setButton, BTData and the other overrides are where the
 * host activity reaches this screen.
 */
public class FragmentPutStorageEOther extends ManagerFragment {

    /**
     * Log tag used by the delete confirmation and the bulk job.
     */
    private final String tag = "FragmentPutStorageEOther";

    /**
     * Assigned in onCreateView, so it points at the instance whose view was built most recently.
     */
    public static FragmentPutStorageEOther fsm = null;
    private EditText etOrderNumber = null;
    private TextView tvTradeStore = null;
    private TextView tvWaitItemCount = null;
    private ListView listview24 = null;
    private EditText etBarCode = null;
    private TextView tvProductName = null;
    private TextView tvDanwi = null;
    private TextView tvOrderCount = null;
    private TextView tvOrderCountLast = null;
    private EditText etOrderCount2 = null;
    private Spinner spInputStorage = null;
    private TextView tvPriceForOne = null;
    private TextView tvPrice = null;
    private TextView tvTax = null;
    private TextView tvTotalMoney = null;
    private TextView tvTaxState = null;
    private TextView tvOrderState = null;

    private Button btnSearchItem = null;

    /**
     * Kept parallel to arr_inputStorageCode: the name at index i belongs to the code at index i,
     * so a spinner position also indexes the code list; receiveProduct depends on this when it
     * selects the warehouse.
     */
    private ArrayList<String> arr_inputStorageName = new ArrayList<>();
    private ArrayList<String> arr_inputStorageCode = new ArrayList<>();
    private ArrayAdapter<String> adapter_inputStorage = null;

    /**
     * Rows of the item list from the 1141 reply; adapter_lsitView wraps this list, so it must be
     * changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<DataJson> arr_listview = new ArrayList<>();
    private AdapterPutStorageOther_MOIS adapter_lsitView = null;

    /**
     * Request number for the current item, taken from the chosen row's 의뢰번호 or from a 128 reply
     * longer than 4 characters; sent with the 1142 detail query.
     */
    private String strOrderNumber = "";
    /**
     * Detail record of the loaded item, copied from the 1142 reply. It is null before any item
     * loads and after clearField; the temp save and duplicate check read all their item columns
     * from it.
     */
    private ItemData getItemData = null;

    /**
     * Index in arr_listview of the item being shown; clearField resets it to 0, so a freshly
     * loaded list auto-loads its first row.
     */
    public int selectListNo = 0;

    private String hostBarcode = "";

    /**
     * Rows of temp-saved entries from the 1144 reply; the dialog's checked flags are matched to
     * these rows by index.
     */
    public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<>();
    /**
     * The checked subset of tempIpgoInfo, processed in order by AsyncProgressDialog for either
     * final registration or deletion.
     */
    public static ArrayList<DataJson> selectIpgoInfo = new ArrayList<>();

    //sub thread에서 서버에서 받은 데이터를 처리하기위한 핸들러
    Handler handler = new Handler(){
        // Runs on the main thread for every query reply. A bundle "result" of "complete" sends the
        // reply to the branch matching msg.what; any other text is shown in an error dialog. Any
        // exception inside, such as a missing column, is printed and swallowed, and the loading
        // indicator is hidden in every case.
        @Override
        public void handleMessage(Message msg) {
            try{
                Bundle b = msg.getData();
                DataResult data = new DataResult();
                data = b.getParcelable("result");
                if(data.getResult().equals("complete")){
                    // Re-requests the warehouse list through this same handler.
                    if(msg.what == 106){
                        CommonQuery.sendQuery_InputStorage(handler);
                    }else if(msg.what == 277){
                        // Both lists are cleared and refilled together so their indexes stay
                        // aligned; the spinner adapter wraps the name list, so notifying it is
                        // enough to refresh the spinner.
                        arr_inputStorageName.clear();
                        arr_inputStorageCode.clear();
                        for(int j = 0 ; j<MainActivity.jsonList.size(); j++){
                            arr_inputStorageName.add((String)MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
                            arr_inputStorageCode.add((String)MainActivity.jsonList.get(j).getValue().get("SL_CODE"));
                        }
                        adapter_inputStorage.notifyDataSetChanged();
                        }else if(msg.what == 128) { // orderNumber 가져올때
                            // Reads the "computed" column of the first row. A non-empty value
                            // fills the request-number field, but strOrderNumber changes only when
                            // the value exceeds 4 characters; an empty value shows the str88
                            // message.
                            String str = (String)MainActivity.jsonList.get(0).getValue().get("computed");
                            if(str.length() > 0){
                                etOrderNumber.setText(str);
                                if(str.length() > 4){
                                    strOrderNumber = str;
                                }
                            }else{
                                Toast.makeText(getActivity(), getString(R.string.str88), Toast.LENGTH_SHORT).show();
                            }
                        }else if(msg.what == 1146){ // 중복검사
                            // Any CHK value other than "0" shows a dialog whose title and message
                            // come from the row itself. Either way the keyboard then opens on the
                            // quantity field so entry can continue.
                            DataJson dj = MainActivity.jsonList.get(0);
                            if(!dj.getValue().get("CHK").equals("0")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle((CharSequence) dj.getValue().get("제목"))
                                    .setMessage((CharSequence) dj.getValue().get("정상전표"))
                                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                            MainActivity.main.showKeyboard(etOrderCount2);
                        }else if(msg.what == 1143){ //TempSave
                            // RESULT "1" means the save succeeded; reloading the list clears the
                            // form and auto-loads the first row again. Any other result shows the
                            // ERROR text, if there is any.
                            if(MainActivity.jsonList.get(0).getValue().get("RESULT").toString().equals("1")){
                                Toast.makeText(getActivity(), "입고등록(주문명세서) 직거래 임시저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();

                                sendQuery_getInputItemList();

                            }else{
                                if(MainActivity.jsonList.get(0).getValue().get("ERROR").toString().length() > 0){
                                    Toast.makeText(getActivity(), MainActivity.jsonList.get(0).getValue().get("ERROR").toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }else if(msg.what == 1142){ // 아이템정보 가져오기
                            // Only the first returned row is used as the item's detail.
                            if(MainActivity.jsonList.size() > 0){
                                receiveProduct(MainActivity.jsonList.get(0));
                            }else{
                                Toast.makeText(getActivity(), "검색결과가 없습니다.", Toast.LENGTH_LONG).show();
                            }
                        }else if(msg.what == 1141){ // 입고대상 제품 리스트
                            // Replaces the list contents. An empty list shows the str98 message;
                            // otherwise the row at selectListNo, which is 0 after clearField, is
                            // loaded automatically through a 1142 query.
                            arr_listview.clear();
                            arr_listview.addAll(MainActivity.jsonList);
                            adapter_lsitView.notifyDataSetChanged();
                            if(arr_listview.size()<1){
                                Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
                            }else{
                                hostBarcode = (String) arr_listview.get(selectListNo).getValue().get("본점바코드").toString();
                                sendQuery_InputItemSearch(selectListNo);
                            }
                        }else if(msg.what == 1144) { // 임시 저장된 상품리스트 가져온다.
                            if(MainActivity.jsonList.size() > 0){
                                // Each dialog title is the row's MEM_NAME, a line break, then RMK;
                                // for example, two saved rows give two two-line entries in the
                                // selection dialog.
                                tempIpgoInfo = MainActivity.jsonList;
                                String[] titleArr = new String[tempIpgoInfo.size()];
                                for(int i=0; i<tempIpgoInfo.size(); i++){
                                    titleArr[i] = (String)tempIpgoInfo.get(i).getValue().get("MEM_NAME")+"\n"+(String)tempIpgoInfo.get(i).getValue().get("RMK");
                                }
                                showSelectDialog2(titleArr);
                            }else{
                                Toast.makeText(getActivity(), "입고등록(주문명세서)의 임시저장상품이 없습니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        // A non-complete result carries the error text itself, which becomes the
                        // dialog message.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("ERROR")
                            .setMessage(data.getResult())
                            .setNegativeButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ProgressSimple.hideLoading();
                                }
                            });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                }catch (Exception e){e.printStackTrace();}
            // Runs after every branch, so a loading indicator started with any query closes when
            // its reply arrives.
            ProgressSimple.hideLoading();
            }
    };



    /**
     * The framework re-creates fragments through a public no-argument constructor, so it must
     * stay.
     */
    public FragmentPutStorageEOther() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_put_storage_e_other, container, false);
        // init must run before listener, because the listeners attach to views that init looks up.
        fsm = this;
        MainActivity.jsonListBig.clear();
        init(v);
        listener();
        return v;
    }


    /**
     * Runs each time the screen returns to the foreground, restoring the title and toolbar buttons
     * that another screen may have changed.
     */
    @Override
    public void onResume() {
        MainActivity.main.setTitle("입고등록(거래명세표)");
        setButton();
        super.onResume();
    }

    /**
     * Hides all five toolbar buttons, then re-enables only Add, which fetches temp-saved entries,
     * and Search, which reloads the item list for the typed request number.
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
                sendQuery_getSavedItem();
            }
        });
        /**
         * ~~~ 검색버튼!!
         */
        MainActivity.main.btnSearch(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuery_getInputItemList();
            }
        });
    }

    private void init(View v){
        etOrderNumber  = (EditText) v.findViewById(R.id.etOrderNo);
        tvTradeStore = (TextView) v.findViewById(R.id.tvTradeStore);
        tvWaitItemCount = (TextView) v.findViewById(R.id.tvWaitItemCount);
        listview24 = (ListView) v.findViewById(R.id.listview24);
        etBarCode = (EditText) v.findViewById(R.id.etBarCode);
        btnSearchItem = (Button)v.findViewById(R.id.btnSearchItem);
        tvProductName = (TextView) v.findViewById(R.id.tvProductName);
        tvDanwi = (TextView) v.findViewById(R.id.tvDanwi);
        tvOrderCount = (TextView) v.findViewById(R.id.tvOrderCount);
        tvOrderCountLast = (TextView) v.findViewById(R.id.tvOrderCountLast);
        etOrderCount2 = (EditText) v.findViewById(R.id.etIpgoSu);
        spInputStorage = (Spinner) v.findViewById(R.id.spInputStorage);
        tvPriceForOne = (TextView) v.findViewById(R.id.tvPriceForOne);
        tvPrice = (TextView) v.findViewById(R.id.tvPrice);
        tvTax = (TextView) v.findViewById(R.id.tvTax);
        tvTotalMoney = (TextView) v.findViewById(R.id.tvTotalMoney);
        tvTaxState = (TextView) v.findViewById(R.id.tvTaxState);
        tvOrderState = (TextView) v.findViewById(R.id.tvOrderState);

        // 임시저장버튼에 Listener 추가!!
        LinearLayout tempSaveLl = (LinearLayout) v.findViewById(R.id.saveBtn);
        // A null getItemData throws inside the try and lands in the catch, so "no item" is shown
        // both before any item loads and when the record is empty. An empty quantity field also
        // fails parsing in sendQuery_TempSave and shows the same message.
        tempSaveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(getItemData.getValue().isEmpty()){
                        Toast.makeText(getActivity(), "등록할 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                    }else{
                        sendQuery_TempSave();
                    }
                }catch(Exception e){
                    Toast.makeText(getActivity(), "등록할 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The adapter wraps arr_inputStorageName directly, so the handler's in-place refill
        // appears after notifyDataSetChanged.
        adapter_inputStorage = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arr_inputStorageName);
        spInputStorage.setAdapter(adapter_inputStorage);

        adapter_lsitView = new AdapterPutStorageOther_MOIS(getActivity(), R.layout.row_simpletext_selectable, arr_listview);
        listview24.setAdapter(adapter_lsitView);

        // Starts with focus and keyboard on the request-number field, then loads the warehouse
        // list for the spinner.
        etOrderNumber.requestFocus();

        MainActivity.main.showKeyboard(etOrderNumber);
        CommonQuery.sendQuery_InputStorage(handler);


    }




    private void listener(){
        // Fills the barcode field from the row at selectListNo, the currently loaded item, rather
        // than from the position passed in.
        listview24.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                etBarCode.setText(arr_listview.get(selectListNo).getValue().get("바코드").toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        etOrderNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // DONE and NEXT are both consumed, even when the field is empty and no query is
                // sent.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(etOrderNumber.getText().toString().length() > 0){
                        sendQuery_getInputItemList();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        etOrderNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Selecting all on focus lets a new entry or scan replace the old value
                    // instead of appending to it.
                    etOrderNumber.setSelectAllOnFocus(true);
                }
            }
        });

        etOrderCount2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT) {
                    // An empty field counts as 0, which then fails the check below.
                    int number = Integer.parseInt(etOrderCount2.getText().toString().length() > 0 ? etOrderCount2.getText().toString() : "0");
                        // Accepts quantities from 1 up to the remaining receipt amount 입고잔량. With
                        // a remainder of 5, entering 3 temp-saves, while 0 or 6 shows the message
                        // and reopens the keyboard. A missing item also shows the message.
                        if(number > 0 && getItemData != null && number<= Integer.parseInt(WHUtils.getPrice(getItemData.getValue().get("입고잔량").toString()))){
                            sendQuery_TempSave(); // 임시저장 쳐야함.
                        }else{
                            Toast.makeText(getActivity(), "입고수량이 입고잔량보다 크면 안됩니다.", Toast.LENGTH_SHORT).show();
                            MainActivity.main.showKeyboard(etOrderCount2);
                        }
                    handled = true;
                }
                return handled;
            }
        });

        etOrderCount2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    etOrderCount2.setSelectAllOnFocus(true);
                }
            }
        });

        //제품검색  btnSearchItem
        btnSearchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item search screen in the flOrderEgist container, passing this
                // screen's name and the current barcode text.
                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("FragmentPutStorageEOther", etBarCode.getText().toString()), R.id.flOrderEgist);
            }
        });

        etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Needs an exact match against a row's 본점바코드; the first matching row is
                    // loaded, and no match leaves the screen unchanged with no message.
                    if (arr_listview.size() > 0 && etBarCode.getText().length() > 0) {
                        for (int i = 0; i < arr_listview.size(); i++) {
                            if (arr_listview.get(i).getValue().get("본점바코드").toString().equals(etBarCode.getText().toString())) {
                                sendQuery_InputItemSearch(i);
                                break;
                            }
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        etBarCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    etBarCode.setSelectAllOnFocus(true);
                }
            }
        });
    }

    /**
     * Resets every display field and the list, and clears selectListNo, strOrderNumber and
     * getItemData, so a temp save is refused until another item is loaded.
     */
    private void clearField(){
        tvWaitItemCount.setText("");
        tvTradeStore.setText("");
        etBarCode.setText("");
        tvProductName.setText("");
        tvDanwi.setText("");
        tvOrderCount.setText("");
        tvOrderCountLast.setText("");
        etOrderCount2.setText("");
        tvPriceForOne.setText("");
        tvPrice.setText("");
        tvTax.setText("");
        tvTotalMoney.setText("");
        tvTaxState.setText("");
        tvOrderState.setText("");

        selectListNo = 0;
        strOrderNumber = "";
        arr_listview.clear();
        adapter_lsitView.clear();
        adapter_lsitView.notifyDataSetChanged();

        getItemData = null;

    }

    /**
     * Copies the reply row's keys and values into a new ItemData, then fills the detail views and
     * starts the duplicate check. The waiting-item count comes from the list's first row, not from
     * the detail row. A missing column throws partway through and leaves the remaining fields
     * unfilled, but setButton still runs afterwards.
     */
    public void receiveProduct(DataJson item){
        try {
            ItemData newItem = new ItemData();
            ArrayList<Object> arrList = new ArrayList<>();
            Map<String, Object> map = new HashMap<>();

            for (int i = 0; i < item.getKey().size(); i++) {
                arrList.add((String)item.getKey().get(i));
                map.put((String) item.getKey().get(i), item.getValue().get((String)item.getKey().get(i)));
            }
            newItem.setKey(arrList);
            newItem.setValue(map);
            getItemData = newItem;

            tvTradeStore.setText(getItemData.getValue().get("거래처").toString());
            tvWaitItemCount.setText(arr_listview.get(0).getValue().get("입고대기상품수").toString());
            etBarCode.setText(getItemData.getValue().get("바코드").toString());
            hostBarcode = getItemData.getValue().get("본점바코드").toString();
            etBarCode.requestFocus();
            tvProductName.setText(getItemData.getValue().get("상품명").toString());
            tvDanwi.setText(getItemData.getValue().get("단위").toString());
            tvOrderCount.setText(WHUtils.getPrice(getItemData.getValue().get("의뢰수량").toString()));
            tvOrderCountLast.setText(WHUtils.getPrice(getItemData.getValue().get("입고잔량").toString()));

            // Selects the spinner entry whose code matches the item's warehouse code; with no
            // match the current selection stays.
            for(int i=0; i < arr_inputStorageCode.size(); i++){
                if (arr_inputStorageCode.get(i).toString().equals(getItemData.getValue().get("입고창고코드").toString())){
                    spInputStorage.setSelection(i);
                    break;
                }
            }

            tvPriceForOne.setText(WHUtils.getPrice(getItemData.getValue().get("의뢰단가").toString()));
            tvPrice.setText(WHUtils.getPrice(getItemData.getValue().get("의뢰금액").toString()));
            tvTax.setText(WHUtils.getPrice(getItemData.getValue().get("부가세").toString()));
            tvTotalMoney.setText(WHUtils.getPrice(getItemData.getValue().get("합계금액").toString()));
            tvTaxState.setText(getItemData.getValue().get("부가세여부").toString());
            tvOrderState.setText(getItemData.getValue().get("의뢰상태").toString());
            // Defaults the quantity to the full remaining amount, so pressing DONE receives
            // everything still open.
            etOrderCount2.setText(WHUtils.getPrice(getItemData.getValue().get("입고잔량").toString()));
            //입고등록(거래명세서 직거래 전표) 중복여부를 검사한다.
            sendQuery_checkDupItem();

        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs whether or not the fill succeeded.
        setButton();
    }


    // 목록의 k번째 상품 정보를 조회한다.
    public void sendQuery_InputItemSearch(int k){
        // Marks and highlights row k before querying, so the list shows the choice while the reply
        // is pending. k must be a valid index into arr_listview. The query sends the company id,
        // the row's request number and its host barcode as code 1142.
        selectListNo = k;
        adapter_lsitView.setSelectedIndex(k);
        adapter_lsitView.notifyDataSetChanged();
        strOrderNumber = (String) arr_listview.get(k).getValue().get("의뢰번호").toString();
        hostBarcode = (String) arr_listview.get(k).getValue().get("본점바코드").toString();
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<>();
        al.add(DataUser.getData().getGid());
        al.add(strOrderNumber);
        al.add(hostBarcode);

        NetSql sql = new NetSql(1142, al, handler);
        sql.start();
    }

    /**
     * 임시저장 버튼 클릭시 query 날리는 메소드
     */
    private void sendQuery_TempSave(){
        double price = 0;
        double inputCount = 0;
        double priceTotal_txt = 0;
        double tax = 0;
        double priceTotal = 0;
        boolean isTax = false;
        // Any option value other than 0 or 1 matches neither branch below, leaving priceTotal and
        // tax at 0, so the amount sent is 0.
        int option = DataUser.getData().getOpt4();
        // 03 : 0->포함, 1->별도
        // 아래 if문은 부가세포함인지 별도인지를 판별해주는 로직임.
        if(getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")){
            // The item counts as taxable only when the column named by R.string.str65 holds the
            // code "SY003A01".
            isTax = true;
        }else{
            isTax = false;
        }
        // 아래 두개는 단가, 입고수량
        price = Double.parseDouble(getItemData.getValue().get("의뢰단가").toString());
        // An empty or non-numeric field throws NumberFormatException here; callers either catch it
        // or have already checked the value is positive.
        inputCount = Double.parseDouble(etOrderCount2.getText().toString());
        priceTotal_txt = price * inputCount;

        if(option == 0){
            //포함일때
            if(isTax){
                // Tax-inclusive: a unit price of 1100 times 2 gives 2200, split into 2000 net and
                // 200 tax.
                priceTotal = priceTotal_txt/1.1;
                tax = priceTotal_txt-priceTotal;
            }else{
                priceTotal = priceTotal_txt;
                tax = 0;
            }
        }else if(option == 1){
            //별도일때
            if(isTax){
                // Tax added on top: a unit price of 1000 times 2 gives 2000 net, 200 tax and 2200
                // in total.
                priceTotal = priceTotal_txt;
                tax = priceTotal * 0.1;
            }else{
                priceTotal = priceTotal_txt;
                tax = 0;
            }
        }

        // Rebuilds the gross amount from its parts, so in both modes the total equals net plus
        // tax.
        priceTotal_txt = priceTotal + tax; // 입고금액

        // The server reads these values by position, so their order must not change. The amounts
        // are Java double text, for example "2000.0", and the quantity is sent as typed.
        ArrayList<String> al = new ArrayList<>();
        al.add(DataUser.getData().getGid()); //회사코드
        al.add(DataUser.getData().getStoreCodeA()); //사업장코드
        al.add(DataUser.getData().getUUID()); //사원번호
        al.add(DateUtil.ReciveDate());
        al.add((String) getItemData.getValue().get("거래처코드").toString());
        al.add((String) getItemData.getValue().get("의뢰번호").toString());
        al.add((String) getItemData.getValue().get("순번").toString());
        al.add((String)etBarCode.getText().toString()); // 바코드
        al.add((String)getItemData.getValue().get("상품명").toString());
        al.add((String)getItemData.getValue().get("거래처").toString());
        al.add((String)getItemData.getValue().get("납기일자").toString());
        al.add((String)etOrderCount2.getText().toString()); // 입고수량
        al.add((String)getItemData.getValue().get("단위코드").toString());
        al.add((String.valueOf(price)));
        al.add((String.valueOf(priceTotal))); // 소계
        al.add((String.valueOf(tax))); //부가세
        al.add((String.valueOf(priceTotal_txt)));
        al.add((String)getItemData.getValue().get("부가세여부코드").toString());
        al.add((String)getItemData.getValue().get("입고창고코드").toString()); // 입고창고코드
        al.add("MM001A01"); // 매입유형

        // The 1143 reply branch reloads the list when the save succeeds.
        NetSql sql = new NetSql(1143, al, handler);
        sql.start();
    }

    // 중복여부 검사
    private void sendQuery_checkDupItem(){
        // Checks whether this item was already entered for today's date, the trading partner and
        // the request number. The reply's CHK column decides whether a warning appears;
        // exceptions, such as a null getItemData, are only printed.
        try{
            ProgressSimple.showLoading(getActivity());
            // DB접속해서 데이터를 가져와야한다.
            ArrayList<String> al = new ArrayList<>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(DataUser.getData().getUUID());
            al.add(DateUtil.ReciveDate());
            al.add(getItemData.getValue().get("거래처코드").toString());
            al.add(getItemData.getValue().get("의뢰번호").toString());
            al.add(getItemData.getValue().get("바코드").toString());
            NetSql con = new NetSql(1146, al, handler);
            con.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 임시저장된 아이템 가져옴.
    private void sendQuery_getSavedItem() {
        // Fetches the current user's temp-saved entries by company, store and user id. No loading
        // indicator is started here, though the reply handler hides one anyway.
        try{
            // DB접속해서 데이터를 가져와야한다.
            ArrayList<String> al = new ArrayList<>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(DataUser.getData().getUUID());
            NetSql con = new NetSql(1144, al, handler);
            con.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    // 입고할 대상 아이템을 가져오는 메소드
    private void sendQuery_getInputItemList(){
        // Clears the form first so an old item's record can't be saved against the new list, then
        // queries with the company id and the typed request number as code 1141.
        try{
            clearField();
            // DB접속해서 데이터를 가져와야한다.
            ArrayList<String> al = new ArrayList<>();
            al.add(DataUser.getData().getGid());
            al.add(etOrderNumber.getText().toString());
            NetSql con = new NetSql(1141, al, handler);
            con.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With allFlg set, starts the bulk job over selectIpgoInfo. It starts only if no job dialog is
     * open and at least one row is selected; the select argument is ignored in that mode.
     * Otherwise it asks for confirmation, then sends row select's IN_DAY, COMCODE and 반품여부 as
     * ConnSql code 191, whose complete reply matches none of the handler's branches, so it only
     * hides the loading indicator.
     */
    private void sendBuyItemQueryReal(int select, boolean allFlg){
        if(allFlg){
            // dialog2 is set in onPreExecute and cleared in onPostExecute, so this check keeps a
            // second job from starting while one is running.
            if(dialog2 == null && selectIpgoInfo.size() > 0){
                new AsyncProgressDialog().execute(selectIpgoInfo.size());
            }
        }else{
            AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), (String)tempIpgoInfo.get(select).getValue().get("MEM_NAME")+"거래처 상품을 최종매입등록 하시겠습니까?", getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        ProgressSimple.showLoading(getActivity());
                        ArrayList<String> al = new ArrayList<>();
                        al.add(DataUser.getData().getGid());
                        al.add(DataUser.getData().getStoreCodeA());
                        al.add(DataUser.getData().getUUID());
                        al.add((String)tempIpgoInfo.get(select).getValue().get("IN_DAY"));
                        al.add((String)tempIpgoInfo.get(select).getValue().get("COMCODE"));
                        al.add((String)tempIpgoInfo.get(select).getValue().get("반품여부"));
                        ConnSql con = new ConnSql(191, al, handler);
                        con.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, getString(R.string.alert_answer2), null);
        }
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
     * Routes scanner input by focus. In the barcode field it loads the first row whose 본점바코드 ends
     * with the data, so a scan of "1234" matches "8801234". In the request-number field it
     * replaces the number and reloads the list.
     */
    @Override
    public void BTData(String data) {
        try{
            if (etBarCode.isFocused()){
                etBarCode.setText(data);
                boolean flg = false;
                for (int i=0; i<arr_listview.size(); i++){
                    if(arr_listview.get(i).getValue().get("본점바코드").toString().endsWith(data) ){
                        flg = true;
                        sendQuery_InputItemSearch(i);
                        break;
                    }
                }
                if(!flg){
                    Toast.makeText(getActivity(), "해당바코드는 의뢰번호의 상품리스트 중에 없습니다.", Toast.LENGTH_SHORT).show();
                }
            }else if (etOrderNumber.isFocused()){
                etOrderNumber.setText(data);
                sendQuery_getInputItemList();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void fieldClean() {

    }

    /**
     * Shows the temp-saved rows through AdapterAlertList_MOIS, which keeps its own check flags. 등록
     * and 삭제 both rebuild selectIpgoInfo from those flags; 등록 starts final registration directly,
     * while 삭제 asks for confirmation first.
     */
    private void showSelectDialog2(String[] titleArr){

        AdapterAlertList_MOIS adapter = new AdapterAlertList_MOIS(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
        CharSequence[] dilogList = titleArr;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("저장된 입고등록(거래명세서) 상품이 있습니다.(선택)");


        final boolean[] _selections = new boolean[dilogList.length];
        for (int i = 0; i < _selections.length; i++){
            _selections[i] = true;
        }

        builder.setPositiveButton(
                "등록",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        selectIpgoInfo.clear();
                        // Assumes getChecked's entry at index i belongs to tempIpgoInfo's row at
                        // index i; a row is selected when its isCheck is "1".
                        for(int i = 0; i<adapter.getChecked().size(); i++){
                            // getChecked: 어댑터 리스트의 체크 상태를 담은 값
                            if(((DataJson) adapter.getChecked().get(i)).getValue().get("isCheck").equals("1")){
                                selectIpgoInfo.add(tempIpgoInfo.get(i));
                            }
                        }
                        // isDelete must be set before the task is created, because onPreExecute
                        // and doInBackground both read it to pick the title and the procedure.
                        isDelete =false;
                        sendBuyItemQueryReal(0,true);

                    }
                }
        );

        builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectIpgoInfo.clear();
                for(int i = 0; i<adapter.getChecked().size(); i++){
                    if(((DataJson) adapter.getChecked().get(i)).getValue().get("isCheck").equals("1")){
                        selectIpgoInfo.add(tempIpgoInfo.get(i));
                    }
                }
                isDelete = true;
                deleteQuestionAlert();
            }
        });

        // On a row tap, installs an item-click listener on the dialog's list that shows the
        // positions getCheckedItemPositions reports as checked.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,final int which) {
                final ListView list = ((AlertDialog)dialog).getListView();
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view,
                                            final int position, final long id) {
                        String str = "";
                        SparseBooleanArray wtfit = list.getCheckedItemPositions();

                        for (int i = 0; i < tempIpgoInfo.size(); i++) {

                            if (wtfit.get(i)) {

                                str+=i+", ";
                            }

                        }
                        Toast.makeText(getActivity(), "Selected item positions: " + str, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Cancel does nothing; confirming starts the deletion job under the same guard as final
     * registration.
     */
    private void deleteQuestionAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("선택된 입고등록(거래명세서) 임시저장 상품을 삭제 하시겠습니까?")
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("삭제", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e(tag, "삭제할 아이템 수 : " + selectIpgoInfo.size());
                        // 삭제 Query 날림!!
                        if(dialog2 == null && selectIpgoInfo.size() > 0){
                            new AsyncProgressDialog().execute(selectIpgoInfo.size());
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // SQL 문자열 리터럴 안에 들어갈 값의 작은따옴표를 이중화한다.
    private static String quoteLiteral(Object value){
        // Doubling single quotes keeps the value inside its SQL string literal, so a'b becomes
        // a''b. A null value becomes the text "null" through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    //하나씩 처리되는 그런 Progress Dialog
    ProgressDialog dialog2;
    /**
     * Index of the next row to send; it belongs to the running job and is reset to 0 when the job
     * ends.
     */
    int pos_dilaog = 0;
    boolean isDelete = false;
    /**
     * Sends one call per selected row on a background thread while a horizontal progress dialog
     * tracks the count; results are posted to the handler and the list reloads afterwards.
     */
    class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Touching outside can't close the dialog, so it stays until onPostExecute dismisses
            // it.
            dialog2 = new ProgressDialog(getActivity());
            dialog2.setTitle(isDelete ? "선택된 저장상품 삭제" : "입고등록(거래명세서) 저장상품 최종등록");
            dialog2.setMessage("DB 업데이트중...");
            dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            boolean failed = false;
            try {
                String response = "";
                // Integer division: 3 rows give a step of 33, so progress reads 33, 66, 99; more
                // than 100 rows give a step of 0 and the bar stays empty. Callers ensure there is
                // at least one row, which avoids dividing by zero.
                int step = 100 / params[0];
                int up = step;
                // Any exception leaves the loop, skipping the remaining rows and producing the
                // failure message.
                while (pos_dilaog < params[0]) {
                    DataJson dj = selectIpgoInfo.get(pos_dilaog);
                    String str = "";
                    if(isDelete){
                        // Deletion identifies a row by its IN_DAY and MEM_NO. Final registration
                        // uses today's date from DateUtil.ReciveDate, MEM_NO, and the user id in
                        // two positions.
                        str = "EXEC MOB_MM_QTI_TEMP_DELETE '" + quoteLiteral(DataUser.getData().getGid()) + "','" + quoteLiteral(DataUser.getData().getStoreCodeA()) + "','" + quoteLiteral(DataUser.getData().getUUID()) + "','" +  quoteLiteral(dj.getValue().get("IN_DAY")) + "','" +  quoteLiteral(dj.getValue().get("MEM_NO")) +"'";
                    }else{

                        str = "EXEC MOB_MM_QTI_SAVE '" + quoteLiteral(DataUser.getData().getGid()) + "','" + quoteLiteral(DataUser.getData().getStoreCodeA()) + "','" + quoteLiteral(DataUser.getData().getUUID()) + "','" + quoteLiteral(DateUtil.ReciveDate()) + "','" +  quoteLiteral(dj.getValue().get("MEM_NO")) + "','" + quoteLiteral(DataUser.getData().getId()) + "','" + quoteLiteral(DataUser.getData().getId()) + "'";
                    }

                    response = CommonQuery.send(str);
                    Log.e(tag, str + "\n" + "ASync Response :\n" + response);
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    JSONObject json = new JSONObject(response);
                    DataResult result = new DataResult();
                    result.setResult(json.getString("resultCode"));
                    // MainActivity.jsonList is replaced only when resultData is not the literal
                    // "null" and the response is non-empty; otherwise the previous rows stay.
                    if (!json.getString("resultData").toString().equals("null")
                            && !response.equals("")) {
                        MainActivity.jsonList = CommonQuery.makeDataJsonArl(json, response);
                    }
                    b.putParcelable("result", result);
                    msg.setData(b);
                    // Posts code 202 for deletion or 191 for registration. A non-complete result
                    // opens the handler's error dialog for that row, while a complete one matches
                    // no branch.
                    msg.what = isDelete ? 202 : 191;
                    handler.sendMessageDelayed(msg, 0);


                    // Advances to the next row, reports cumulative progress and pauses 100
                    // milliseconds before the next call.
                    pos_dilaog++;
                    publishProgress(up);
                    up += step;
                    Thread.sleep(100);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                failed = true;
            } catch (JSONException e) {
                e.printStackTrace();
                failed = true;
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            // Reset after success or failure so the next job starts from the first selected row.
            pos_dilaog = 0;

            if(failed){
                return "DB 업데이트 중 오류가 발생하여 일부 상품이 처리되지 않았습니다.";
            }
            return isDelete ? "선택된 입고등록(거래명세서) 저장 상품이 삭제되었습니다." : "선택된 입고등록(거래명세서) 저장 상품이 최종 등록 되었습니다.";

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, so it can update the dialog directly.
            dialog2.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clearing dialog2 allows a new job. The form is then cleared and the list reloaded
            // for the request number still in the field.
            dialog2.dismiss();
            dialog2 = null;
            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            clearField();
            sendQuery_getInputItemList();
        }
    }


}
