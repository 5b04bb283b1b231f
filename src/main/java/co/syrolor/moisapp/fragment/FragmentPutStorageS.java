/*
 * Lets the user search inbound stock records by input number, date range, barcode and trade store,
 * and shows the matching rows with quantity and money totals. onCreateView binds the views, wires
 * the listeners and starts a store query. Every network reply comes back to handler, which
 * branches on msg.what and fills the input-store spinner, the trade-store lists or the result list
 * from shared MainActivity collections. The trade-store name and code lists are kept
 * index-aligned, with a blank entry first. Typing in the auto-complete field refilters those lists
 * on a worker thread, and handlerNew then refreshes the dropdown.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterPutStorageS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentPutStorageS extends ManagerFragment {

    /**
     * Static reference to the instance whose view was created last; it is set in onCreateView.
     */
    public static FragmentPutStorageS fsm = null;
    private final String tag = "FragmentPutStorageS";

    private EditText etInputNumber = null;
    private Spinner spInputStore = null;
    private TextView tvDateTitle = null;
    private TextView tvDate1 = null;
    private TextView tvDate2 = null;
    private EditText etBarCode = null;
    private TextView tvTotalInputNumber = null;
    private TextView tvTotalInputMoney = null;
    private Button btnSearchItem = null;
    private ListView listview = null;


    /**
     * Input-store names and codes are filled side by side from SL_NAME and SL_CODE, so one spinner
     * position indexes both.
     */
    private ArrayList<String> arr_inputStoreName = new ArrayList<String>();
    private ArrayList<String> arr_inputStoreCode = new ArrayList<String>();
    /**
     * Names shown by spAutoAdapter. They are index-aligned with arr_tradeStoreCode and
     * arr_tradeStoreName, with a blank entry at index 0 whenever the source list has rows.
     */
    private ArrayList<String> arr_tradeStoreName_real = new ArrayList<String>();
    private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
    private ArrayAdapter<String> adapter_inputStore = null;
    private ArrayAdapter<String> adapter_tradeStore = null;

    /**
     * Rows of the last 1140 reply. The list adapter and the totals both read from it, and
     * selectList hands a copy to MainActivity.jsonListBig.
     */
    private ArrayList<DataJson> arr_listview = new ArrayList<DataJson>();
    private AdapterPutStorageS adapter_listview = null;

    /**
     * 0 makes the date dialog edit tvDate1 and 1 makes it edit tvDate2; the date view clicks set
     * it before openDialog.
     */
    private int pickDate = 0;
    private ItemData getItemData = null;
    /**
     * When clickSearch is true at onResume, the dates held in tvDateF and tvDateS are put back and
     * the search runs again.
     */
    public boolean clickSearch = false;
    public String tvDateF = "";
    public String tvDateS = "";

    private EditText etAutoComplete = null;
    private Spinner spAutoComplete = null;
    private ArrayAdapter<String> spAutoAdapter = null;
    /**
     * False until the spinner's first selection is handled, so the position-0 selection that comes
     * with a new adapter does not overwrite the typed text.
     */
    private boolean isFistAuto = false;
    /**
     * Cleared while a spinner selection is being applied and set again one second later;
     * selections in that window are ignored.
     */
    private boolean isUseAuto = true;
    List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_put_storage_search, container, false);

        fsm = this;

        init(v);
        listener();

        return v;
    }

    @Override
    public void onResume() {

        setButton();
        super.onResume();

        // The flag is cleared before the delayed search is posted, so the restore runs once each
        // time clickSearch is set.
        if(clickSearch) {
            Log.e("", "clickSearch On");
            clickSearch = false;
            Handler hd = new Handler();
            hd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvDate1.setText(tvDateF);
                    tvDate2.setText(tvDateS);
                    sendQuery_getInputItemList();
                }
            }, 1000);
        }
    }

    @Override
    public void setButton() {

        // The shared add, save, delete and search buttons are hidden, and reset is switched off
        // and then re-registered so that it calls clearField.
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);


        MainActivity.main.btnReset(false, null);
        MainActivity.main.btnReset(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearField();
            }
        });
    }

    /**
     * Resets the search inputs, puts both dates back to DateUtil.ReciveDate() and empties the
     * result rows and totals.
     */
    private void clearField() {
        etInputNumber.setText("");

        tvDateTitle.setText("");
        tvDate1.setText(DateUtil.ReciveDate());
        tvDate2.setText(DateUtil.ReciveDate());

        etBarCode.setText("");

        tvTotalInputNumber.setText("");
        tvTotalInputMoney.setText("");

        arr_listview.clear();
        adapter_listview.clear();
        adapter_listview.notifyDataSetChanged();

    }

    private void init(View v) {

        etInputNumber = (EditText) v.findViewById(R.id.etInputNumber);
        spInputStore = (Spinner) v.findViewById(R.id.spInputStore);
        tvDateTitle = (TextView) v.findViewById(R.id.tvDateTitlePutS);
        tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
        tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
        etBarCode = (EditText) v.findViewById(R.id.etBarCode);

        etAutoComplete = (EditText) v.findViewById(R.id.etAutoComplete);
        spAutoComplete = (Spinner) v.findViewById(R.id.spAutoComplete);

        tvTotalInputNumber = (TextView) v.findViewById(R.id.tvTotalInputNumber);
        tvTotalInputMoney = (TextView) v.findViewById(R.id.tvTotalInputMoney);
        btnSearchItem = (Button) v.findViewById(R.id.btnSearchItem);
        listview = (ListView) v.findViewById(R.id.listview1);


        // Both adapters wrap the field lists directly, so later clear and add calls on those lists
        // appear after notifyDataSetChanged.
        adapter_inputStore = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_inputStoreName);
        adapter_listview = new AdapterPutStorageS(getActivity(), R.layout.view_list_adapter_simpletrot, arr_listview);

        LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.btnSearch);
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuery_getInputItemList();
            }
        });

        spInputStore.setAdapter(adapter_inputStore);
        listview.setAdapter(adapter_listview);

        // openDialog splits these texts on "-" into year, month and day, so the value here must
        // have that three-part numeric shape.
        tvDate1.setText(DateUtil.ReciveDate());
        tvDate2.setText(DateUtil.ReciveDate());

        // The reply to this query is handled by handler.
        CommonQuery.sendQuery_InputStorage(handler);
    }

    private void listener() {
        // Toggles the title between str81 and str52. From the empty text that clearField leaves,
        // the first tap shows str81.
        tvDateTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvDateTitle.getText().toString().equals(getString(R.string.str81))) {
                    tvDateTitle.setText(getString(R.string.str52));
                } else {
                    tvDateTitle.setText(getString(R.string.str81));
                }
            }
        });

        tvDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 0;
                openDialog();
            }
        });

        tvDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 1;
                openDialog();
            }
        });

        btnSearchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item search screen in flPutSearch and passes this screen's tag and the
                // current barcode text.
                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("FragmentPutStorageS", etBarCode.getText().toString()), R.id.flPutSearch);
            }
        });

        etInputNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean option = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    option = true;//입력완료 되었을 때 처리

                    // An empty input number does not start a search, but the editor action is
                    // still consumed.
                    if (etInputNumber.getText().length() > 0)
                        sendQuery_getInputItemList();
                }
                return option;
            }
        });
        etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean option = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    option = true;//입력완료 되었을 때 처리

                    // The barcode search starts only when the field has text.
                    if (etBarCode.getText().length() > 0)
                        sendQuery_ItemSearch(etBarCode.getText().toString());
                }
                return option;
            }
        });

        etAutoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown opens only after a 106 or 277 reply has filled arr_tradeStoreCode.
                if (arr_tradeStoreCode.size() >= 1) {
                    etAutoComplete.setEnabled(true);
                    spAutoComplete.performClick();
                }
            }
        });
        etAutoComplete.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter the trade store list by the typed text
                popThread th = new popThread(s.toString());
                // popThread rebuilds the filtered trade-store lists, and join makes this callback
                // wait until they are complete. The spinner refresh follows later through
                // handlerNew.
                th.start();
                try {
                    th.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        spAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen name into etAutoComplete, which in turn refilters the lists
                // through the text watcher. The first call at position 0 leaves the text alone so
                // the blank entry does not overwrite the field.
                if (isUseAuto) {
                    isUseAuto = false;
                    if (isFistAuto || position != 0) {
                        etAutoComplete.setText(arr_tradeStoreName_real.get(position).toString());
                    }
                    isFistAuto = true;

                    Handler hd = new Handler();
                    hd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isUseAuto = true;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Keeps the given item and copies its 바코드 value into the barcode field. A missing key throws,
     * the error is printed and the field stays as it was; setButton then restores this screen's
     * toolbar buttons.
     */
    public void receiveProduct(ItemData dj) {

        try {
            getItemData = dj;
            etBarCode.setText(getItemData.getValue().get("바코드").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setButton();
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
     * Copies the current rows into MainActivity.jsonListBig and opens FragmentDetail at pos, so
     * the detail screen reads the same row order the list shows.
     */
    public void selectList(int pos) {
        MainActivity.jsonListBig.clear();
        MainActivity.jsonListBig.addAll(arr_listview);
        MainActivity.main.fragmentReplace(FragmentDetail.getFragment(pos, true, "FragmentPutStorageS"), R.id.flPutSearch);
    }

    /**
     * Opens FragmentPutStorageEOther2 for one record and passes the barcode, input code, both
     * dates and a fixed beforeType string.
     */
    public void editPutStorager(String barcode, String inputCode, String dateNagi, String dateIpgo) {

        String type = "입고조회";
        FragmentPutStorageEOther2 newFr = new FragmentPutStorageEOther2();
        newFr.barcode = barcode;
        newFr.inputCode = inputCode;
        newFr.beforeType = type;
        newFr.dateNagi = dateNagi;
        newFr.dateIpgo = dateIpgo;

        MainActivity.main.fragmentReplace(newFr);
    }

    /**
     * Puts the incoming data in the barcode field and runs the item search at once, without
     * waiting for an editor action.
     */
    @Override
    public void BTData(String data) {
        etBarCode.setText(data);
        sendQuery_ItemSearch(data);
    }

    @Override
    public void fieldClean() {

    }


    private void openDialog() {

        // Both date texts are parsed, and pickDate chooses which one seeds the dialog. The month
        // text is one-based while DatePickerDialog expects zero-based months, so 03 becomes 2.
        // Text without three numeric parts throws here.
        String[] date1 = tvDate1.getText().toString().split("-");
        String[] date2 = tvDate2.getText().toString().split("-");
        if (pickDate == 0) {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
            datePicke.show();
        } else {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
            datePicke.show();
        }
    }

    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

        String yyear = "";
        String month = "";
        String day = "";

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            yyear = year + "";
            // Pads month and day to two digits: a 0 is put in front, and when that makes three
            // characters the first is dropped. monthOfYear 0 gives 01, monthOfYear 11 gives 012
            // and then 12, day 5 gives 05, and day 25 gives 025 and then 25.
            month = "0" + (monthOfYear + 1);
            day = "0" + dayOfMonth;
            if (month.length() == 3) {
                month = month.substring(1, 3);
            }
            if (day.length() == 3) {
                day = day.substring(1, 3);
            }

            // The result goes to the view chosen by pickDate in the same year-month-day form that
            // openDialog parses.
            if (pickDate == 0) {
                tvDate1.setText(yyear + "-" + month + "-" + day);
            } else if (pickDate == 1) {
                tvDate2.setText(yyear + "-" + month + "-" + day);
            }
        }
    };


    /********************************************************************
     Handler
     ********************************************************************/
    Handler handler = new Handler() {
        // Reads the DataResult stored under result. Any result other than complete is shown in an
        // error dialog whose OK button reopens the keyboard on the input number. Exceptions are
        // printed, and the loading indicator is hidden afterwards either way.
        @Override
        public void handleMessage(Message msg) {

            try {
                DataResult data = (DataResult) msg.getData().getParcelable("result");
                if (data.getResult().equals("complete")) {

                    if (msg.what == 106) { //거래처 조회 (지점)

                        // Rebuilds the trade-store lists from MainActivity.jsonList with a blank
                        // first entry, then binds a new spAutoAdapter so the spinner shows the new
                        // names.
                        arr_tradeStoreName = new ArrayList<SimpleTextDAO>();

                        arr_tradeStoreCode.clear();
                        arr_tradeStoreName.clear();
                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            if (i == 0) {
                                arr_tradeStoreName.add(new SimpleTextDAO(""));
                                arr_tradeStoreName_real.add("");
                                arr_tradeStoreCode.add("");
                            }
                            arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonList.get(i).getValue().get("거래처")));
                            arr_tradeStoreName_real.add(MainActivity.jsonList.get(i).getValue().get("거래처"));
                            arr_tradeStoreCode.add(MainActivity.jsonList.get(i).getValue().get("거래처코드"));
                        }
                        spAutoAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName_real);
                        spAutoComplete.setAdapter(spAutoAdapter);

                    } else if (msg.what == 277) { //입고처
                        // Fills the input-store spinner, then builds the trade-store lists from
                        // the cached jsonTradeStore_mois if it has rows. When it has none, the
                        // lists are requested from the server and that reply arrives as 106.
                        arr_inputStoreCode.clear();
                        arr_inputStoreName.clear();
                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            arr_inputStoreName.add(MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
                            arr_inputStoreCode.add(MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
                        }
                        adapter_inputStore.notifyDataSetChanged();

                        if (MainActivity.jsonTradeStore_mois.size() > 0) {

                            arr_tradeStoreName = new ArrayList<SimpleTextDAO>();

                            arr_tradeStoreCode.clear();
                            arr_tradeStoreName.clear();
                            arr_tradeStoreName_real.clear();
                            for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
                                // The blank entry is added on the first row only, so the lists
                                // stay empty when the source is empty. For example, rows A and B
                                // give the names blank, A, B and the codes blank followed by their
                                // two codes.
                                if (i == 0) {
                                    arr_tradeStoreName.add(new SimpleTextDAO(""));
                                    arr_tradeStoreName_real.add("");
                                    arr_tradeStoreCode.add("");
                                }
                                arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString()));
                                arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
                                arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
                            }
                            spAutoAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName_real);
                            spAutoComplete.setAdapter(spAutoAdapter);
                        } else {

                            sendQuery_TradeStore();
                        }


                    } else if (msg.what == 1140) { //입고 리스트 받아오면 리스트 출력

                        // Replaces the shown rows with the reply and sums 입고수량 and 합계금액 over them.
                        // A missing value counts as 0 through isNull, so quantities 2, null and 3
                        // total 5.
                        arr_listview.clear();
                        arr_listview.addAll(MainActivity.jsonList);
                        adapter_listview.notifyDataSetChanged();

                        double totalsum = 0d;
                        double totalmoney = 0d;
                        for (int i = 0; i < arr_listview.size(); i++) {
                            // A value that is not a number throws out of this loop. The list then
                            // already shows the new rows, but the totals keep their earlier text.
                            totalsum += Double.parseDouble(isNull(arr_listview.get(i).getValue().get("입고수량")).toString());
                            totalmoney += Double.parseDouble(isNull(arr_listview.get(i).getValue().get("합계금액")).toString());
                        }

                        tvTotalInputNumber.setText(WHUtils.getPrice_Decimal(totalsum + ""));
                        tvTotalInputMoney.setText(WHUtils.getPrice(Double.valueOf(totalmoney)));
                    }
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle("ERROR").setMessage(data.getResult()).setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.main.showKeyboard(etInputNumber);
                        }
                    });
                    AlertDialog alert1 = builder1.create();
                    alert1.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ProgressSimple.hideLoading();
        }
    };

    /**
     * Maps null to "0" and returns any other value cast to String, so a value that is not a String
     * throws ClassCastException.
     */
    private String isNull(Object obj) {
        return (String) ((obj == null) ? "0" : obj);
    }

    /**
     * Requests the trade-store list with the getGid value, the company store code and a fixed
     * code; the 106 reply rebuilds the trade-store lists.
     */
    private void sendQuery_TradeStore() {

        ProgressSimple.showLoading(getActivity());

        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add("ST004A04");

        NetSql con = new NetSql(106, al, handler);
        con.start();
    }

    /**
     * Sends the search values in this order: getGid value, company code, input number, start date,
     * end date, barcode, trade-store code. The code is taken from the first name equal to
     * etAutoComplete's text, so blank or unmatched text sends an empty code; the 1140 reply fills
     * the list.
     */
    private void sendQuery_getInputItemList() {

        try {
            ProgressSimple.showLoading(getActivity());

            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(etInputNumber.getText().toString());
            al.add(tvDate1.getText().toString());
            al.add(tvDate2.getText().toString());
            al.add(etBarCode.getText().toString());

            String strTradeStore = "";
            for(int i =0; i < arr_tradeStoreName_real.size(); i++) {
                if(arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())) {
                    strTradeStore = arr_tradeStoreCode.get(i).toString();
                    break;
                }
            }
            al.add(strTradeStore);

            NetSql con = new NetSql(1140, al, handler);
            con.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendQuery_ItemSearch(String barcode) {

        // Clears MainActivity.itemData, then starts a ConnSql lookup for the barcode with 274 as
        // the reply code and a fixed PO as the last value. Unlike the other queries, this one
        // shows no loading indicator.
        MainActivity.itemData.clear();

        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());  //세션아이디
        al.add(DataUser.getData().getStoreCodeA());  //회사코드
        al.add(DataUser.getData().getStoreCodeAdmin());  //지점코드
        al.add("");
        al.add("");
        al.add(""); //카테고리코드
        al.add(barcode); //바코드

        al.add(""); //코드
        al.add("PO"); //거래처 (매입처)

        ConnSql sql = new ConnSql(274, al, handler);
        sql.start();

    }

    /**
     * Rebuilds the three trade-store lists from jsonTradeStore_mois and keeps only the names that
     * contain keyword; an empty keyword keeps every name because indexOf of empty text is 0. With
     * names AB and BC, keyword B gives blank, AB, BC and keyword A gives blank, AB. handlerNew is
     * signalled whether or not the loop failed.
     */
    private class popThread extends Thread {
        private String keyword = "";

        public popThread(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {

            arr_tradeStoreCode.clear();
            arr_tradeStoreName.clear();
            arr_tradeStoreName_real.clear();
            try {
                for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
                    if (i == 0) {
                        arr_tradeStoreName.add(new SimpleTextDAO(""));
                        arr_tradeStoreName_real.add("");
                        arr_tradeStoreCode.add("");
                    }
                    String storeName = MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString();
                    if (storeName.indexOf(keyword) != -1 || storeName.equals("")) {
                        arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString()));
                        arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
                        arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
                    }
                }
            } catch (Exception e) {

            }
            handlerNew.sendEmptyMessage(0);
        }
    }

    /**
     * Refreshes spAutoAdapter, which wraps arr_tradeStoreName_real, so the dropdown shows the
     * filtered names. Before the first trade-store list is bound there is no adapter, and nothing
     * is refreshed.
     */
    Handler handlerNew = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (spAutoAdapter != null) {
                spAutoAdapter.notifyDataSetChanged();
            }
        }
    };
}
