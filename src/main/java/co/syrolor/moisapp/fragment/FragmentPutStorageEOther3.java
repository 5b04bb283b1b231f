/*
 * Search screen for storage records, filtered by a date range, a trade store, an order number and
 * a barcode. On creation it sends a query, and the Handler works through a chain of replies: code
 * 101 loads the store names used for autocomplete and starts the 116 query; 116 loads output
 * places and asks CommonQuery for input places; 277 stores those; and 354 fills the result list.
 * Every branch reads its rows from the shared MainActivity.jsonList. Results go into the static
 * arr_listView, which is shared with the list adapter. Tapping a row opens
 * FragmentPutStorageEOther3_Detail.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterInputReceip;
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

import java.util.ArrayList;
import java.util.List;

public class FragmentPutStorageEOther3 extends ManagerFragment {
    private final String tag                    = "FragmentPutStorageEOther3";

    /**
     * Set to the instance whose view was created most recently, so static callers can reach it.
     */
    public static FragmentPutStorageEOther3 fsm = null;
    /**
     * Static and handed straight to AdapterInputReceip, so changing this list changes what the
     * ListView shows once the adapter is notified.
     */
    public static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();

    private TextView tvDateTitle                = null;
    private TextView tvDate1                    = null;
    private TextView tvDate2                    = null;

    private AutoCompleteTextView etTradeStore   = null;
    private EditText etOrderNumber              = null;

    private EditText etBarCode                  = null;

    private Button btnSearchSmall                 = null;
    private ListView listView                   = null;

    /**
     * Kept in step with arr_tradeStoreCode: the name at index j belongs to the code at index j.
     * sendQuery_getList uses this to turn the typed store name into a code.
     */
    private ArrayList<String> arr_tradeStoreName_ori = new ArrayList<String>();
    private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
    /**
     * The same names wrapped for the autocomplete adapter. The 101 reply replaces this list
     * instead of clearing it.
     */
    List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();

    private ArrayList<String> arr_outputplace_name = new ArrayList<String>();
    private ArrayList<String> arr_outputplace_code = new ArrayList<String>();
    private ArrayList<String> arr_inputplace_name = new ArrayList<String>();
    private ArrayList<String> arr_inputplace_code = new ArrayList<String>();

    private DataJson selectedListRow            = null;
    private AdapterInputReceip adapter_listView = null;
    private String getClassName                 = null;

    AdapterAutoCompleteEditText adapter_tradeStore;

    /**
     * Chooses which date view the picker edits: 0 for tvDate1, 1 for tvDate2. It is set by the
     * click listeners before openDialog runs.
     */
    private int pickDate = 0;	//0=시작날짜,1=종료날짜

    public static FragmentPutStorageEOther3 getFragment(String className, String arg1, String arg2) {
        FragmentPutStorageEOther3 stockp = new FragmentPutStorageEOther3();
        return stockp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_putstorageother3, container, false);
        // Assigned before init so static access works as soon as the view exists.
        fsm = this;

        init(v);
        listener();
        // Starts the query chain that loads the store names; the Handler sends the later queries.
        sendQuery_getTradeStore();
        return v;
    }

    @Override
    public void onResume() {
        setButton();
        super.onResume();
    }

    @Override
    public void setButton() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
    }

    private void clearField() {
        etBarCode.setText("");
        etOrderNumber.setText("");
        // Unless a loaded store name equals this text, sendQuery_getList finds no code and sends
        // an empty store filter.
        etTradeStore.setText("전체");
        selectedListRow = null;
        arr_listView.clear();
        adapter_listView.clear();
    }

    public void refresh() {
        setButton();
        // Queries again only when rows are already shown, so an empty screen stays empty until the
        // user searches.
        if(arr_listView.size() > 0) sendQuery_getList();
    }

    @Override
    public void fieldClean() {}

    @Override
    public void BTData(String data) {
        // Text from the scanner goes into the barcode field; it does not start a search by itself.
        etBarCode.setText(data);
    }

    private void init(View v) {
        tvDateTitle     = (TextView) v.findViewById(R.id.tvDateTitle);
        tvDate1         = (TextView) v.findViewById(R.id.tvDate1);
        tvDate2         = (TextView) v.findViewById(R.id.tvDate2);

        etBarCode       = (EditText) v.findViewById(R.id.etBarCode);
        etTradeStore    = (AutoCompleteTextView) v.findViewById(R.id.etTradeStore);
        etOrderNumber   = (EditText) v.findViewById(R.id.etOrderNumber);

        btnSearchSmall  = (Button) v.findViewById(R.id.btnSearchItem);

        listView        = (ListView) v.findViewById(R.id.listView);
        adapter_listView = new AdapterInputReceip(getActivity(), R.layout.row_simpletext_line5, arr_listView);
        listView.setAdapter(adapter_listView);

        LinearLayout searchBtn = (LinearLayout)v.findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                sendQuery_getList();
            }
        });


        // Both ends of the range start as the value from DateUtil.ReciveDate. openDialog later
        // splits this text on "-" and needs three numeric parts.
        tvDate1.setText(DateUtil.ReciveDate());
        tvDate2.setText(DateUtil.ReciveDate());

        clearField();
    }

    private void listener() {
        tvDateTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switches the title between its two labels. The label decides which pair of query
                // slots receives the dates in sendQuery_getList.
                if (tvDateTitle.getText().toString().equals("의뢰일자"))

                    tvDateTitle.setText("납기일자");
                else tvDateTitle.setText("의뢰일자");

            }
        });


        tvDate1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDate = 0;
                openDialog();
            }
        });

        tvDate2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickDate = 1;
                openDialog();
            }
        });

        // Opens the item search screen with this screen's tag and the current barcode text.
        btnSearchSmall.setOnClickListener(new View.OnClickListener(){public void onClick(View v){MainActivity.main.fragmentAdd(Fragment_SearchItem_POS.getFragment(tag, etBarCode.getText().toString()), R.id.view_frame);}});

        // Shows the drop-down only after the 101 reply has loaded at least one store name.
        etTradeStore.setOnClickListener(new View.OnClickListener(){public void onClick(View v) {if(arr_tradeStoreName.size() >= 1){etTradeStore.setEnabled(true);etTradeStore.showDropDown();}}});

        // Pressing Done or Next with a non-empty barcode starts the search. It returns true only
        // then, so an empty field leaves the key's default handling in place.
        etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {boolean handled = false; if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {if (etBarCode.getText().toString().length() > 0) {sendQuery_getList(); handled = true;}} return handled;}});
        etOrderNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {boolean handled = false; if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {if (etOrderNumber.getText().toString().length() > 0) {sendQuery_getList(); handled = true;}} return handled;}});

    }


    public void receiveProduct(ItemData item) {
        try{
            // If the item has no barcode value, toString throws; the exception is printed and the
            // field is left unchanged.
            etBarCode.setText(item.getValue().get("바코드").toString());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each reply carries a DataResult under "result", and msg.what names the query. A "complete"
     * result is routed by that code. Any other result shows a toast. The loading indicator is
     * hidden at the end on every path, including after a caught exception.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                DataResult data = (DataResult) msg.getData().getParcelable("result");
                if (data.getResult().equals("complete")) {
                    if (msg.what == 101) {
                        arr_tradeStoreName 	= new ArrayList<SimpleTextDAO>();
                        arr_tradeStoreCode.clear();
                        arr_tradeStoreName_ori.clear();

                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            arr_tradeStoreName.add(new SimpleTextDAO((String)MainActivity.jsonList.get(i).getValue().get("상점명")));
                            arr_tradeStoreName_ori.add((String)MainActivity.jsonList.get(i).getValue().get("상점명"));
                            arr_tradeStoreCode.add((String)MainActivity.jsonList.get(i).getValue().get("상점코드"));
                        }

                        adapter_tradeStore 	= new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_put_storage_search, R.id.lbl_name, arr_tradeStoreName);
                        etTradeStore.setAdapter(adapter_tradeStore);
                        // Suggestions appear after one typed character.
                        etTradeStore.setThreshold(1);

                        // Store names loaded, so the output-place query runs next.
                        sendQuery_OutputStorage();
                    } else if (msg.what == 116) {

                        arr_outputplace_name.clear();
                        arr_outputplace_code.clear();

                        for(int i=0; i<MainActivity.jsonList.size(); i++){
                            arr_outputplace_name.add((String)MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
                            arr_outputplace_code.add((String)MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
                        }
                        // The input places are requested only after the output places have
                        // arrived.
                        CommonQuery.sendQuery_InputStorage(handler);
                    } else if(msg.what == 277) {

                        arr_inputplace_name.clear();
                        arr_inputplace_code.clear();

                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            arr_inputplace_name.add((String) MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
                            arr_inputplace_code.add((String) MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
                        }
                    } else if(msg.what == 354) {
                        // An empty result list gets a toast instead of a list update.
                        if(MainActivity.jsonList.size() < 1) {
                            Toast.makeText(getActivity(), "검색결과가 없습니다.", Toast.LENGTH_SHORT).show();
                        }else {
                            // Adds to the list that sendQuery_getList cleared, so only the latest
                            // results are shown.
                            arr_listView.addAll(MainActivity.jsonList);
                            adapter_listView.notifyDataSetChanged();
                        }
                    }
                } else if (data.getResult().equals("NTERROR")) {
                    ProgressSimple.hideLoading();
                    Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProgressSimple.hideLoading();
        }
    };

    @Override
    public void onTabSelect(int selectTab) {
    }
    private void sendQuery_getList(){
        try {
            // Clears the old rows before sending, so a failed or empty query leaves the list
            // blank.
            arr_listView.clear();
            adapter_listView.clear();
            adapter_listView.notifyDataSetChanged();

            String tradeStore = "";

            // Finds the code by an exact name match. For example, with names [A, B], codes [a1,
            // b1] and the text "B", tradeStore becomes "b1". If nothing matches, it stays "".
            for(int j=0; j<arr_tradeStoreCode.size(); j++){
                if(arr_tradeStoreName_ori.get(j).toString().equals(etTradeStore.getText().toString()))
                {
                    tradeStore = arr_tradeStoreCode.get(j).toString();
                    break;
                }
            }

            ProgressSimple.showLoading(getActivity());

            // The parameters are positional, twelve in all. The barcode fills two slots. The title
            // label decides whether the two dates go into slots 7–8 or 9–10, and the other pair is
            // sent empty.
            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(etOrderNumber.getText().toString());
            al.add("");
            al.add(etBarCode.getText().toString());
            al.add(etBarCode.getText().toString());
            al.add(tvDateTitle.getText().toString().equals("의뢰일자") ? tvDate1.getText().toString() : "");
            al.add(tvDateTitle.getText().toString().equals("의뢰일자") ? tvDate2.getText().toString() : "");
            al.add(tvDateTitle.getText().toString().equals("납기일자") ? tvDate1.getText().toString() : "");
            al.add(tvDateTitle.getText().toString().equals("납기일자") ? tvDate2.getText().toString() : "");
            al.add("");
            al.add(tradeStore);

            // Sent with code 354, which the Handler's 354 branch handles by filling arr_listView.
            ConnSql con = new ConnSql(354, al, handler);
            con.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void sendQuery_getTradeStore(){
        // Unlike the other queries, this one shows no loading indicator.
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        ConnSql con = new ConnSql(258, al, handler);
        con.start();
    }
    private void sendQuery_OutputStorage(){
        // The Handler hides this indicator when the reply arrives.
        ProgressSimple.showLoading(getActivity());

        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        NetSql con = new NetSql(116, al, handler);
        con.start();
    }

    public void selectList(int pos) {
        try {
            // An out-of-range pos throws and is caught, and no screen opens.
            selectedListRow = arr_listView.get(pos);
            MainActivity.main.fragmentAdd(FragmentPutStorageEOther3_Detail.getFragment(tag, selectedListRow), R.id.view_frame);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void viewRefresh(int pos){
    }
    @Override
    public void adjustScroll(int scrollHeight) {
    }

    private void openDialog() {
        // The date text must be in the form yyyy-MM-dd; fewer than three parts or non-numeric
        // parts make the parse throw.
        String[] date1 = tvDate1.getText().toString().split("-");
        String[] date2 = tvDate2.getText().toString().split("-");
        if(pickDate == 0) {
            // The month is reduced by 1 because DatePickerDialog counts months from 0; for
            // example, "03" is passed as 2.
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
            datePicke.show();
        }
        if(pickDate == 1) {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
            datePicke.show();
        }

    }
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear    = "";
        String month    = "";
        String day      = "";

        // The month and day are padded with a leading "0" and cut to two digits when that makes
        // three. For example, monthOfYear 2 gives "03", and monthOfYear 11 gives "012", which
        // becomes "12". This keeps the yyyy-MM-dd form that openDialog parses.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yyear   = ""+year;
            month   = "0"+(monthOfYear+1);
            day     = "0"+dayOfMonth;

            if(month.length() == 3) month = month.substring(1, 3);
            if(day.length() == 3) day = day.substring(1, 3);

            // pickDate, set by the click that opened the dialog, decides which end of the range is
            // updated.
            if(pickDate == 0) tvDate1.setText(yyear+"-"+month+"-"+day);
            else if(pickDate == 1) tvDate2.setText(yyear+"-"+month+"-"+day);
        }
    };
}
