/*
 * Searches order records and shows them in a list. The user sets a date range (by order date or by
 * due date), a trading store, an order number and a barcode, and query 244 is sent. Tapping a
 * result row opens a detail screen. When the view is created, query 258 loads the store list that
 * feeds the autocomplete field. Both queries start a ConnSql and report back to the same Handler.
 * The Handler reads rows from the shared MainActivity.jsonList and branches on msg.what.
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
import co.syrolor.moisapp.adapter.AdapterOrderReceip;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.List;

public class Fragment_OrderReceip_MOIS extends ManagerFragment {
	private final String tag = "Fragment_OrderReceip_MOIS";
	/**
	 * Set to the latest instance in onCreateView so code outside this class can reach the live
	 * screen through a static reference.
	 */
	public static Fragment_OrderReceip_MOIS fsm = null;
	
	/*앱에서 사용될 변수 선언 부분*/
	
	private TextView tvDateTitle = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	
	private AutoCompleteTextView etTradeStore = null;
	private EditText etOrderNumber = null;
	private EditText etBarCode = null;
	private Button btnSearchSmall = null;
		
	private ListView listView = null;
	
    
	//서버에서 받아온 목록 데이터
    public static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
    
	
    
	/**
	 * Filled by the 258 reply in the same loop as arr_tradeStoreCode, so index j in one list
	 * belongs to index j in the other; sendQuery_getList depends on that pairing.
	 */
	private ArrayList<String> arr_tradeStoreName_ori = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	AdapterAutoCompleteEditText adapter_tradeStore;
	/**
	 * Autocomplete items for etTradeStore. It is replaced by a new list on each 258 reply, so it
	 * stays empty until the first reply arrives.
	 */
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	
	
	private DataJson selectedListRow = null;
	private AdapterOrderReceip adapter_listView = null;
	
	//Modal fragement Pass를 위한 변수
	private String getClassName = null;
	/**
	 * Tells openDialog and the shared ondate listener which field is being edited: 0 means
	 * tvDate1, 1 means tvDate2.
	 */
	private int pickDate = 0;
	
	
    /*앱에서 사용될 변수 선언 부분 END*/
 	
	
	
	public static Fragment_OrderReceip_MOIS getFragment(String className, String s1, String s2) {
    	// The arguments are not read; every call returns a fresh instance with no saved state.
    	Fragment_OrderReceip_MOIS stockp = new Fragment_OrderReceip_MOIS();
    	return stockp;
    }
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_orderreceip_mois, container, false);
		
		// Set before init and listener so the static handle points at this instance before any
		// query is sent.
		fsm = this;
		
		init(v);
		listener();
		sendQuery_getTradeStore();
		return v;
	}
 
	@Override
  	public void onResume() {
		// Hides all five MainActivity toolbar buttons every time this screen comes back to the
		// front.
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
	
	@Override
	public void fieldClean() {
	}
 
	/**
	 * Resets the search inputs and empties both the shared row list and its adapter.
	 */
	private void clearField() {
		etBarCode.setText("");
		etOrderNumber.setText("");
		// "전체" is the default store text. In sendQuery_getList, text that matches no loaded store
		// name sends an empty store code.
		etTradeStore.setText("전체");
		
		selectedListRow = null;
		arr_listView.clear();
		adapter_listView.clear();
	}
 
	
	public void refresh() {
		setButton();
    	// Re-runs the search only when rows are already shown, so returning to an empty screen
    	// sends no query.
    	if(arr_listView.size() > 0){
    		sendQuery_getList();
    	}
	}
 
	private void init(View v) {
		tvDateTitle = (TextView) v.findViewById(R.id.tvDateTitle);
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
		
	    etBarCode = (EditText) v.findViewById(R.id.etBarCode);
	    etTradeStore = (AutoCompleteTextView) v.findViewById(R.id.etTradeStore);
	    etOrderNumber = (EditText) v.findViewById(R.id.etOrderNumber);
	    btnSearchSmall = (Button) v.findViewById(R.id.btnSearchItem);
	    listView = (ListView) v.findViewById(R.id.listView);
	    
	    // The adapter is built on the static arr_listView, so it sees changes to that list once
	    // notifyDataSetChanged is called.
	    adapter_listView = new AdapterOrderReceip(getActivity(),R.layout.row_simpletext_line5, arr_listView);
	    listView.setAdapter(adapter_listView);

	    LinearLayout searchBtn = (LinearLayout) v.findViewById(R.id.searchBtn);
	    searchBtn.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    		sendQuery_getList();
			}
	    });
	    
	    // Both range ends start at the date DateUtil.ReciveDate returns. openDialog later splits
	    // this text on "-" into year, month and day.
	    tvDate1.setText(DateUtil.ReciveDate());
	    tvDate2.setText(DateUtil.ReciveDate());
	    
	    
		// Needs adapter_listView, so it must run after the adapter is created above.
		clearField();
	}
	

	@Override
	public void adjustScroll(int scrollHeight) {
	}
	
	@Override
	public void onTabSelect(int selectTab) {}
	
	@Override
	public void viewRefresh(int pos) {}
	
	@Override
	public void BTData(String data) {
		etBarCode.setText(data);
	}
	 
	private void listener(){
		tvDateTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the title between the two labels. sendQuery_getList compares against
				// these exact strings to decide which date pair gets tvDate1 and tvDate2.
				if(tvDateTitle.getText().toString().equals("발주일자")){
					tvDateTitle.setText("납기일자");	
				}else{
					tvDateTitle.setText("발주일자");	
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
		
		btnSearchSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the item search screen, passing this class's name and the current barcode
				// text. A product picked there can come back through receiveProduct.
				MainActivity.main.fragmentAdd(Fragment_SearchItem_POS.getFragment("Fragment_OrderReceip_MOIS",etBarCode.getText().toString()),R.id.view_frame);
			}
		});
		
		etTradeStore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With no stores loaded (none received yet, or an empty 258 reply), the field is
				// disabled instead of opening an empty dropdown. The 258 handler enables it again.
				if(arr_tradeStoreName.size() < 1){
					etTradeStore.setEnabled(false);
				}else{
					etTradeStore.setEnabled(true);
					etTradeStore.showDropDown();
				}
			}
		});
		
		//바코드 인식용
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Scanners and keyboards may send either DONE or NEXT. An empty field is not
				// handled, so the default IME action still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etBarCode.getText().toString().length() > 0){
						sendQuery_getList();
			    		handled = true;
					}
				}
				return handled;
			}
		});
		
		//주문번호 입력 후 조회
		etOrderNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etOrderNumber.getText().toString().length() > 0){
						sendQuery_getList();
			    		handled = true;
					}
				}
				return handled;
			}
		});
		
	}
	
	public void receiveProduct(ItemData item){
		try{
			// If the item's value map has no "바코드" entry, toString throws. The exception is only
			// logged and the barcode field keeps its old text.
			etBarCode.setText(item.getValue().get("바코드").toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
    
  //query사용하는 method 모음
	@SuppressWarnings("unchecked")
	private void sendQuery_getList() {

		try{
			// Clears the old rows before the new query, so a failed query leaves the list empty
			// rather than stale.
			arr_listView.clear();
			adapter_listView.clear();
			adapter_listView.notifyDataSetChanged();
			
			
			
			String tradeStore = "";
			// Linear search for the typed name in the name list. The first exact match gives the
			// code at the same index. If nothing matches, tradeStore stays "".
			for(int j=0; j < arr_tradeStoreCode.size(); j++){
				if(arr_tradeStoreName_ori.get(j).toString().equals(etTradeStore.getText().toString())){
					tradeStore = arr_tradeStoreCode.get(j).toString();
					break;
				}
			}
			
			
			ProgressSimple.showLoading(getActivity());
			ArrayList<String> al = new ArrayList<String>();
	    	al.add(DataUser.getData().getGid());
	    	al.add(tradeStore);
	    	al.add(etOrderNumber.getText().toString());
	    	// Argument order matters: gid, store code, order number, order-date start and end,
	    	// barcode twice, due-date start and end. With the title "발주일자", slots 4 and 5 get the
	    	// two dates and slots 8 and 9 get "". With "납기일자", it is the reverse.
	    	al.add((tvDateTitle.getText().toString().equals("발주일자") ? tvDate1.getText().toString() : ""));
	    	al.add((tvDateTitle.getText().toString().equals("발주일자") ? tvDate2.getText().toString() : ""));
	    	al.add(etBarCode.getText().toString());
	    	al.add(etBarCode.getText().toString());
	    	al.add((tvDateTitle.getText().toString().equals("납기일자") ? tvDate1.getText().toString() : ""));
	    	al.add((tvDateTitle.getText().toString().equals("납기일자") ? tvDate2.getText().toString() : ""));
	    	
	    	// 244: 발주 목록 조회
	    	ConnSql con = new ConnSql(244,al, handler);
			// The reply arrives later on handler as a message whose what field is 244. The loading
			// dialog shown above is hidden there.
			con.start();
	    	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	//query사용하는 method 모음
	@SuppressWarnings("unchecked")
	private void sendQuery_getTradeStore() {
	    	ArrayList<String> al = new ArrayList<String>();
	    	al.add(DataUser.getData().getGid());
	    	// Store list query keyed by the user's gid and store code A. It runs once per view
	    	// creation, from onCreateView.
	    	al.add(DataUser.getData().getStoreCodeA());
	    	// 258: 거래처 목록 조회
	    	ConnSql con = new ConnSql(258,al, handler);
			con.start();
	}
	
    private void printReceip(){
    	
    }
	
	
	//각각의 list row중 하나를 눌렀을 때
	public void selectList(int pos) {
		try{
			// An out-of-range pos throws inside the try and is only logged, so no detail screen
			// opens.
			selectedListRow = arr_listView.get(pos);
			MainActivity.main.fragmentAdd(Fragment_OrderReceipDetail_MOIS.getFragment("Fragment_OrderReceip_MOIS",selectedListRow), R.id.view_frame);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			try {
				// A missing result parcel causes a NullPointerException here, which is caught
				// below. hideLoading still runs after the catch.
				DataResult data = (DataResult) msg.getData().getParcelable("result");
				if (data.getResult().equals("complete")) {
						 if(msg.what == 258){
							//가맹점 명과 코드를 가져오기 위한 for문
							arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
							arr_tradeStoreCode.clear();
							arr_tradeStoreName_ori.clear();
							
							
							// Each jsonList row gives one store name and one code, added at the
							// same index so the lists stay aligned.
							for(int i = 0 ; i < MainActivity.jsonList.size() ; i++){
								arr_tradeStoreName.add(new SimpleTextDAO((String) MainActivity.jsonList.get(i).getValue().get("상점명")));
								arr_tradeStoreName_ori.add((String) MainActivity.jsonList.get(i).getValue().get("상점명"));
								arr_tradeStoreCode.add((String) MainActivity.jsonList.get(i).getValue().get("상점코드"));
							}
							
							adapter_tradeStore =  new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_put_storage_search,R.id.lbl_name, arr_tradeStoreName);
							etTradeStore.setAdapter(adapter_tradeStore);
							etTradeStore.setEnabled(true);
							// A threshold of 1 makes suggestions appear after the first typed
							// character.
							etTradeStore.setThreshold(1);
							
						}else if(msg.what == 244){
							// An empty reply only shows a toast. The list was already cleared when
							// the query was sent.
							if(MainActivity.jsonList.size() < 1){
								Toast.makeText(getActivity(), "검색결과가 없습니다.", Toast.LENGTH_SHORT).show();
							}else{
								arr_listView.addAll(MainActivity.jsonList);
								adapter_listView.notifyDataSetChanged();
							}
						}
				}else if(data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs on every path, including after a caught exception, so the loading dialog never
			// stays open.
			ProgressSimple.hideLoading();
		}
	};
	
	

	
	
	
	private void openDialog(){
		// Expects "yyyy-MM-dd" text. Any other format makes parseInt or the array index throw.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		

		if(pickDate == 0){
			// DatePickerDialog months are zero-based, so "2024-03-05" opens with month 2.
			DatePickerDialog datePicke =  new DatePickerDialog(getActivity(),ondate,Integer.parseInt(date1[0]),Integer.parseInt(date1[1])-1,Integer.parseInt(date1[2]));
			datePicke.show();
		}
		if(pickDate == 1){
			DatePickerDialog datePicke =  new DatePickerDialog(getActivity(),ondate,Integer.parseInt(date2[0]),Integer.parseInt(date2[1])-1,Integer.parseInt(date2[2]));
			datePicke.show();
		}
		
	}
	
	/**
	 * A single listener serves both date fields; pickDate, set just before openDialog, decides
	 * which field receives the date.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

		String yyear = "";
		String month = "";
		String day = "";

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			yyear = ""+year;

			// Builds a two-digit month by adding "0" and then trimming. For example, month index 2
			// gives "03", and index 11 gives "012", which is cut to "12".
			month = "0" + (monthOfYear + 1);

			day = "0" + dayOfMonth;

			if (month.length() == 3)
				month = month.substring(1, 3);
			if (day.length() == 3)
				day = day.substring(1, 3);

			// Writes back in the same "yyyy-MM-dd" format that openDialog parses the next time.
			if(pickDate == 0){
				tvDate1.setText(yyear+"-"+month+"-"+day);
			}else if(pickDate == 1){
				tvDate2.setText(yyear+"-"+month+"-"+day);
			}
		}
	};
	
}
