/*
 * Runs a sales-status screen that filters sales by store, date range, data category and trade
 * partner, then shows totals and a row list. A search goes from sendQuery, optionally through a
 * confirm dialog, to sendQuery2, which sends request 180 through ConnSql. The handler shows totals
 * from the first row of MainActivity.jsonList and chains request 181 with the same six parameters.
 * The 181 result is appended from the static jsonList into the adapter. Trade-partner names and
 * codes come from MainActivity.jsonTradeStore_mois, or from a NetSql 106 request when that list is
 * empty. Typing filters them through popThread.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleState_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_SaleState_MOIS extends ManagerFragment{


    private static final String tag = "Fragment_SaleState_MOIS";
    /**
     * Read after a complete 181 result and by selectList. Since trotList is cleared and then
     * filled from it, adapter positions match indexes here.
     */
    public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
    /**
     * Set in onCreateView, so it holds the instance whose view was created most recently.
     */
    public static Fragment_SaleState_MOIS fsm = null;

    private Spinner spStoreNmae = null;
    private Spinner spDataCat = null;
    private ListView lvSimple = null;
    /**
     * Backing list of lvAdapter. It is emptied by clearField before each search and refilled from
     * jsonList when a 181 result arrives.
     */
    private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
    private AdapterSaleState_MOIS lvAdapter = null;
    /**
     * Parallel to arr_tradeStoreName_real: the code at index i belongs to the name at index i, and
     * every name-to-code lookup relies on that alignment.
     */
    private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
    private ArrayList<String> arr_tradeStoreName_real = new ArrayList<String>();        //자동완성에 나타나는 거래처 이름만 있는 리스트
    List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();            //자동완성에 나타나는 거래처 이름만 있는 리스트

    private EditText etAutoComplete = null;
    private Spinner spAutoComplete = null;
    private ArrayAdapter<String> spAutoAdapter = null;
    /**
     * Stays false until the first selection event of spAutoComplete. Until then, a selection at
     * position 0 is ignored instead of copied into the edit text.
     */
    private boolean isFistAuto = false;
    /**
     * After one selection is handled, this is false for 1000 ms, so the selection event caused by
     * the following setSelection(0) does nothing.
     */
    private boolean isUseAuto = true;                     //사용자가 선택을 했을때 사용하려고
    
    /**
     * Position 0 is "전체", so store spinner position p maps to getStoreCode().get(p - 1).
     */
    private ArrayList<String> spList = new ArrayList<String>();
    private ArrayList<String> spList1 = new ArrayList<String>();
    /**
     * Names and codes are aligned by index, so the spDataCat position picks the code, e.g.
     * position 2 gives "W".
     */
    private ArrayList<String> arr_DataCatName = new ArrayList<String>();
    private ArrayList<String> arr_DataCatCode = new ArrayList<String>();
    private ArrayAdapter<String> spAdapter = null;
    private ArrayAdapter<String> spAdapter2 = null;


    private TextView tvDate1 = null;
    private TextView tvDate2 = null;
    private TextView tvTotal1 = null;         //총매출
    private TextView tvTotal2 = null;        //부가세
    private TextView tvTotal3 = null;         //합계


    public String selectStore = "";
    public String selectDateS = "";
    public String selectDateE = "";

    /**
     * 0 means the start date is being picked and 1 the end date. It is set by the date label click
     * listeners and read by ondate.
     */
    int pickDate = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Returns a fragment with no arguments; position does not affect it.
     */
    public static Fragment newInstance(int position) {
        Fragment_SaleState_MOIS f = new Fragment_SaleState_MOIS();
        return f;
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_salestate_mois, null);

        fsm = this;

        // Empties the shared list whose first row the 180 branch of handler later reads as the
        // totals.
        MainActivity.jsonList.clear();

        // initView must run first, because listener and setSpSupplier use the views it looks up.
        initView(v);
        listener();
        
        setSpSupplier();
        return v;
    }
    


    @Override
    public void onResume() {
        setButton();
        super.onResume();
    }


    @Override
    public void setButton() {
        // Passes false and no listener to each of MainActivity.main's five action buttons, since
        // this screen searches through its own searchBtn layout.
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
    }
    

    /**
     * Empties the rows and resets the three totals to "0" before a new request. A query with no
     * total row therefore shows zeros rather than old values.
     */
    private void clearField() {
    	trotList.clear();
    	lvAdapter.clear();
    	
    	tvTotal1.setText("0");
    	tvTotal2.setText("0");
    	tvTotal3.setText("0");
    }

    private void sendQuery() {
        String strTradeStore = "";
        // Finds the partner code whose name exactly equals the typed text. For example, text equal
        // to arr_tradeStoreName_real.get(3) gives arr_tradeStoreCode.get(3). Partial text or empty
        // text leaves the code empty.
        if (etAutoComplete.length() > 0) {
            for (int i = 0; i < arr_tradeStoreName_real.size(); i++) {
                if (arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())) {
                    strTradeStore = arr_tradeStoreCode.get(i).toString();
                    break;
                }
            }
        }
        // With no matched partner the user is asked whether to search everything. Confirming calls
        // sendQuery2; cancelling sends nothing.
        if (strTradeStore.length() < 1) {
            AlertUtil.twoButtonAlert(getActivity(), "알림", "매출처가 선택되지 않았습니다.\n전체 검색 하시겠습니까?", "확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendQuery2();
                }
            }, "취소", null);
        } else {
            sendQuery2();
        }
    }

    private void sendQuery2() {

        MainActivity.jsonList.clear();
        jsonList.clear();


        // Position 0 ("전체") sends an empty store code. Otherwise the index is shifted by one for
        // the prepended entry, e.g. position 2 gives getStoreCode().get(1).
        if (spStoreNmae.getSelectedItemPosition() == 0){
            selectStore = "";
        }else if (spStoreNmae.getSelectedItemPosition() != 0 ){
            selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
        }

        // Repeats the name-to-code lookup, because sendQuery2 is also reached from the dialog with
        // no code passed along.
        String strTradeStore = "";
        for (int i = 0; i < arr_tradeStoreName_real.size(); i++) {
            if (arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())) {
                strTradeStore = arr_tradeStoreCode.get(i).toString();
                break;
            }
        }

        // Parameters in fixed order: gid, store code, start date, end date, category code, partner
        // code. The 181 request in handler builds the same list in the same order.
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(selectStore);
        al.add(selectDateS);
        al.add(selectDateE);
        al.add(arr_DataCatCode.get(spDataCat.getSelectedItemPosition()));
        al.add(strTradeStore);
        ProgressSimple.hideLoading();
        ProgressSimple.showLoading(getActivity());
        // Clearing happens before the connection starts, so the handler's appends land in an empty
        // list.
        clearField();
        // 180 is the what value that handler matches to show totals and start the follow-up
        // request.
        ConnSql con = new ConnSql(180, al, handler);
        con.start();
    }
    
    
    private void initView(View v) {


        tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
        tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
        tvTotal1 = (TextView) v.findViewById(R.id.tvOutputMoney);
        tvTotal2 = (TextView) v.findViewById(R.id.tvTax);
        tvTotal3 = (TextView) v.findViewById(R.id.tvTotal);


        ////////////////////////////////////
        //상점명 스피너 초기화
        spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);
       
        // Prepends the "전체" entry; the store codes get an empty entry at the same index.
        spList.add("전체");
        spList.addAll(DataUser.getData().getStoreName());
        spList1.add("");
        spList1.addAll(DataUser.getData().getStoreCode());
       

        spAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, spList);

        ///////////////////////////////////
        //리스트뷰 초기화
        lvSimple = (ListView) v.findViewById(R.id.listview1);

        // The adapter is built on trotList itself, so trotList.addAll followed by
        // notifyDataSetChanged is enough to show new rows.
        lvAdapter = new AdapterSaleState_MOIS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);

        ////////////////////////////////////
        ////////////////////////
        // DB구분 자료 선택할수 있는 콤보 박스 add
        spDataCat = (Spinner) v.findViewById(R.id.spDataCat);
        
        arr_DataCatName.add("전체");
        arr_DataCatName.add("MOIS");
        arr_DataCatName.add("WINPOS");
        arr_DataCatCode.add("A");
        arr_DataCatCode.add("M");
        arr_DataCatCode.add("W");


        spAdapter2 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, arr_DataCatName);
        spDataCat.setAdapter(spAdapter2);

        ////////////////////////
        // 거래처 선택시 자동완성 가능하게 하는 Auto complete add
        etAutoComplete = (EditText) v.findViewById(R.id.etAutoComplete);
        spAutoComplete = (Spinner) v.findViewById(R.id.spAutoComplete);
        /////////////////////
        
        LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
        searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});

        // Both dates start from DateUtil.ReciveDate. openDialog later splits the label text on "-"
        // into year, month and day, so the text must hold three dash-separated numbers.
        tvDate1.setText(DateUtil.ReciveDate());
        tvDate2.setText(DateUtil.ReciveDate());
        selectDateS = DateUtil.ReciveDate();
        selectDateE = DateUtil.ReciveDate();
        spStoreNmae.setAdapter(spAdapter);
        lvSimple.setAdapter(lvAdapter);
		
		// A non-group user gets the spinner entry whose name equals getStoreNameS, and the spinner
		// is locked. If no name matches, position 0 stays selected but is still locked.
		if (!DataUser.getData().getIsGroup()){
			for (int i = 0; i < spList.size(); i++) {
	            if (spList.get(i).toString().equals(DataUser.getData().getStoreNameS().toString())){
	            	spStoreNmae.setSelection(i);
	            	break;
	            }
	        }
			spStoreNmae.setEnabled(false);
			
		}else{
			spStoreNmae.setEnabled(true);
		}

    }

   


    private void listener() {
        // pickDate is set before openDialog so ondate knows which label and field to update.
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

        tvTotal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        lvSimple.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

        });
        
     // 자동완성 add 2
        etAutoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The partner dropdown opens only when at least one code is loaded; otherwise the
            	// tap does nothing.
            	if (arr_tradeStoreCode.size() >= 1){
            		etAutoComplete.setEnabled(true);
            		spAutoComplete.performClick();
            	}
            }
        });
        
     // 자동완성 add 3
        etAutoComplete.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // join waits for popThread to finish rebuilding the partner lists before the text
                // change returns. The adapter refresh is then posted through handlerNew.
                popThread th = new popThread(s.toString());
                th.start();

                try {
                    th.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }

        });

        // 자동완성 add 4
        spAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: the first event at position 0 is skipped. A later pick at position 4
                // copies name 4 into etAutoComplete and resets the spinner to 0. That reset's own
                // event arrives while isUseAuto is false and is ignored.
                if (isUseAuto) {
                    isUseAuto = false;
                    if (isFistAuto) {
                        // Once isFistAuto is true, every handled position, including 0, is copied
                        // into the edit text.
                        etAutoComplete.setText(arr_tradeStoreName_real.get(position).toString());
                        spAutoComplete.setSelection(0);
                    } else {
                        if (position == 0) {

                        } else {
                            etAutoComplete.setText(arr_tradeStoreName_real.get(position).toString());
                            spAutoComplete.setSelection(0);
                        }

                    }
                    isFistAuto = true;
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isUseAuto = true;
                        }
                    }, 1000);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("", "NoSelectItem");

            }
        });
        
        
    }

    private void openDialog() {

        // Both labels are split, but only the one chosen by pickDate is used.
        String date1[] = tvDate1.getText().toString().split("-");
        String date2[] = tvDate2.getText().toString().split("-");

        if (pickDate == 0) {
            // One is subtracted from the month because DatePickerDialog takes zero-based months,
            // e.g. a text month of 3 is passed as 2.
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
                    Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
            datePicke.show();
        } else {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
                    Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
            datePicke.show();
        }

    }



    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        // Fields of the listener object, overwritten on each date set.
        String yyear = "", month = "", day ="";

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


            yyear = year + "";
            // Pads with a leading zero, then keeps the last two digits if that made three. For
            // example, monthOfYear 2 gives "03", kept as is, while monthOfYear 10 gives "011", cut
            // to "11". A dayOfMonth of 25 gives "025", cut to "25".
            month = 0 + "" + (monthOfYear + 1);
            day = 0 + "" + dayOfMonth;

            if (month.length() == 3) {
                month = month.substring(1, 3);
            }
            if (day.length() == 3) {
                day = day.substring(1, 3);
            }

            // The formatted date updates both the query field and the label, so the query and the
            // next openDialog use the same value.
            if(pickDate == 0){
                selectDateS = yyear+"-"+month+"-"+day;
                tvDate1.setText(selectDateS);
            }else if(pickDate == 1){
                selectDateE = yyear+"-"+month+"-"+day;
                tvDate2.setText(selectDateE);
            }
        }
    };


   
    /**
     * Created with the fragment on the main thread, so results from ConnSql and NetSql update
     * views there. Each message's Bundle carries a DataResult under "result".
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            DataResult data = new DataResult();
            data = b.getParcelable("result");

            if (msg.what == 180) {
                // 합계 조회가 끝나면 목록 조회(181)를 이어서 요청
                if (data.getResult().equals("complete")) {
                    // Totals use the first row and keys from string resources. If there are no
                    // rows, the "0" values set by clearField remain.
                    if (MainActivity.jsonList.size() > 0) {
                        DataJson dj = MainActivity.jsonList.get(0);
                        tvTotal1.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str21_a))));
                        tvTotal2.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.str58_b))));
                        tvTotal3.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str26))));
                    }
                    // Store and partner are read again from the current UI state, so the 181
                    // request uses whatever is selected when the 180 result arrives.
                    if (spStoreNmae.getSelectedItemPosition() == 0){
                        selectStore = "";
                    }else if (spStoreNmae.getSelectedItemPosition() != 0 ){
                        selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
                    }

                    String strTradeStore = "";
                    for (int i = 0; i < arr_tradeStoreName_real.size(); i++) {
                        if (arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())) {
                            strTradeStore = arr_tradeStoreCode.get(i).toString();
                            break;
                        }
                    }

                    // The loading indicator is shown again here and hidden at the end of the
                    // 181 branch. A 180 result that is not "complete" hides the indicator
                    // directly.
                    ProgressSimple.showLoading(getActivity());
                    ArrayList<String> al = new ArrayList<String>();
                    al.add(DataUser.getData().getGid());
                    al.add(selectStore);
                    al.add(selectDateS);
                    al.add(selectDateE);
                    al.add(arr_DataCatCode.get(spDataCat.getSelectedItemPosition()));
                    al.add(strTradeStore);
                    // The same parameter order as sendQuery2, sent with what value 181.
                    ConnSql con = new ConnSql(181, al, handler);
                    con.start();

                } else {
                    ProgressSimple.hideLoading();
                }
            } else if (msg.what == 181) {
                if (data.getResult().equals("complete")) {

                    // Rows are appended after a 100 ms delay. The empty-result toast checks
                    // jsonList immediately.
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            trotList.addAll(jsonList);
                            lvAdapter.notifyDataSetChanged();
                        }
                    };
                    Handler h = new Handler();
                    h.postDelayed(run, 100);

                    if (jsonList.size() < 1) {
                        Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
                    }

                }

                // Reached for both complete and other 181 results, ending the loading indicator
                // shown before this request.
                ProgressSimple.hideLoading();

            } else if (msg.what == 106) {
                // Unlike setSpSupplier and popThread, this branch adds no leading empty entry, so
                // index 0 is the first partner returned.
                arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
                arr_tradeStoreCode.clear();
                arr_tradeStoreName.clear();


                for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
                    arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString()));
                    arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
                    arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
                }

                // A new adapter is built over arr_tradeStoreName_real, which popThread later
                // filters in place.
                spAutoAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName_real);
                spAutoComplete.setAdapter(spAutoAdapter);
            }
        }

    };

    /**
     * pos indexes jsonList, which lines up with the list rows. Six values of the chosen row go
     * under keys "bundle1" to "bundle6", and the detail fragment replaces the content of flSimple.
     */
    public void selectList(int pos) {
        DataJson dj = jsonList.get(pos);

        Fragment_SaleStateDetail_MOIS f = new Fragment_SaleStateDetail_MOIS();
        Bundle bundle = new Bundle();
        bundle.putString("bundle1", dj.getValue().get("매출번호"));
        bundle.putString("bundle2", dj.getValue().get("상점명"));
        bundle.putString("bundle3", dj.getValue().get("매출일자"));
        bundle.putString("bundle4", dj.getValue().get("매출처"));
        bundle.putString("bundle5", dj.getValue().get("계산서발행"));
        bundle.putString("bundle6", dj.getValue().get("자료구분"));
        f.setArguments(bundle);
        MainActivity.main.fragmentReplace(f, R.id.flSimple);

    }

    // 입력한 문자열이 포함된 거래처만 골라 자동완성 목록을 다시 만든다
    private class popThread extends Thread {
        /**
         * The filter text captured when the edit text changed.
         */
        private String str = "";

        public popThread(String str) {
            this.str = str;
        }

        @Override
        public void run() {
            // Clears the same lists the dropdown adapter shows. The caller joins this thread
            // before anything else reads them.
            arr_tradeStoreCode.clear();
            arr_tradeStoreName.clear();
            arr_tradeStoreName_real.clear();

            for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
                // An empty entry is placed first, once, only when the source has at least one
                // partner, so index 0 means no partner.
                if (i == 0) {
                    arr_tradeStoreName.add(new SimpleTextDAO(""));
                    arr_tradeStoreName_real.add("");
                    arr_tradeStoreCode.add("");
                }
                String tmp1 = MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString();
                // Keeps names containing the text, plus empty names. An empty filter keeps every
                // partner because indexOf("") is 0. For example, "AB" keeps "XABY" but not "AXB".
                if (tmp1.indexOf(str) != -1 || tmp1.equals("")) {
                    arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString()));
                    arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
                    arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
                }
            }

            // The adapter refresh is sent to handlerNew so it runs on the main thread rather than
            // this worker.
            handlerNew.sendEmptyMessage(0);
        }
    }

    Handler handlerNew = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // spAutoAdapter is null until a partner list has been loaded, so there is nothing to
            // refresh before that.
            if (spAutoAdapter != null) {
                spAutoAdapter.notifyDataSetChanged();
            }
            Log.e("", "notifyDataSetChanged");


        };
    };
    
    @Override
    public void viewRefresh(int pos) {
        
    }

    @Override
    public void BTData(String data) {
    }


    @Override
    public void fieldClean() {


    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onTabSelect(int selectTab) {

    }
    /**
     * Builds the partner lists from the cached MainActivity.jsonTradeStore_mois when it has
     * entries, with an empty entry first. Otherwise it requests them with NetSql code 106, sending
     * gid, getStoreCodeA and a fixed string; the 106 branch of handler then fills the lists.
     */
    private void setSpSupplier(){
        if (MainActivity.jsonTradeStore_mois.size() > 0) {
            arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
            arr_tradeStoreCode.clear();
            arr_tradeStoreName.clear();
        	arr_tradeStoreName_real.clear();

            for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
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
            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add("ST004A04");

            NetSql con = new NetSql(106, al, handler);
            con.start();
        }

    }
}
