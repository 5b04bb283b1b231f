/*
 * Shows a stock-status search screen. On creation it requests the warehouse list (query 277), and
 * the handler either builds the trade-store lists from MainActivity.jsonTradeStore_mois or
 * requests them as query 106. The same Handler fills the spinners and their parallel code lists
 * from MainActivity's shared JSON lists. A search (query 1134) sends dates, barcode, warehouse and
 * trade-store codes, and rows in MainActivity.itemData2 are shown through an animated list
 * adapter; tapping a row opens a detail fragment with the same filters. UpdateTask can move a
 * large JSON array into itemData2 in chunks, gated by listUpdateFlg, which list scrolling reopens.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterStorage_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.test.AnimationAdapter;
import co.syrolor.moisapp.test.SwingRightInAnimationAdapter;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Storage_MOIS extends ManagerFragment{
	private final String tag 					= "Fragment_Storage_MOIS";
	/**
	 * Set to the newest instance in onCreateView so other classes can reach this fragment
	 * statically.
	 */
	public static Fragment_Storage_MOIS fsm 	= null;
	public static ArrayList<DataJson> jsonList 	= new ArrayList<DataJson>();
	AdapterAutoCompleteEditText adapter;
	private EditText etPutNumber 				= null; //-- 전표검색창
	private Spinner spPutChanggo 				= null; //-- 창고Spinner
	private Spinner spPutState 					= null; //-- 상태Spinner
	private TextView tvDateTitle 				= null; //-- 날짜검색
	private TextView tvDate1 					= null; //-- 날짜
	private TextView tvDate2 					= null; //-- 날짜
	private EditText etBarCode 					= null; //-- 바코드 검색어
	private Button btnSearchSmall 				= null; //-- 돋보기 모양 버튼
	private ListView lvPutStoreageS 			= null; //-- 상태LIST
	/**
	 * spList1 holds warehouse labels and spList11 the codes at the same indexes; index 0 is the
	 * all label with an empty code, which sendQuery_SearchList treats as every warehouse. spList2
	 * and spList21 pair the same way for states.
	 */
	private ArrayList<String> spList1 			= new ArrayList<String>(); 	//-- 창고 SPINNER - 어댑터용 스트링 ArrayList
	private ArrayList<String> spList11			= new ArrayList<String>();
	private ArrayList<String> spList2 			= new ArrayList<String>();	//-- 상태 SPINNER - 어댑터용 스트링 ArrayList
	private ArrayList<String> spList21 			= new ArrayList<String>();
	private ArrayAdapter<String> spAdapter1 	= null; // 창고 어댑터-  서버에서 받아옴
	private ArrayAdapter<String> spAdapter2 	= null; // 상태 어댑터-   서버에서 받아옴
	private ArrayAdapter<String> spAdapter3 	= null;
	private ArrayList<ItemData> lvList 			= new ArrayList<ItemData>(); //-- 상태리스트data
	private AdapterStorage_MOIS lvAdapter 		= null; //-- 상태리스트 아답터
	/**
	 * Reads jArr and listUpdateFlg and appends converted rows to MainActivity.itemData2.
	 */
	public UpdateTask mTask 					= new UpdateTask(); //-- 리스트 데이터를 나눠서 추가하는 비동기 태스크
	private ArrayList<ItemData> tempArl 		= new ArrayList<ItemData>();
	private int pickDate 						= 0; //-- 날짜 다이알로그 오픈시, 첫번째 날짜를 선택한건지 두번째 날짜를 선택한건지 구분하기 위함 :: 0 = 제1날짜, 1 = 제2날짜
	private ItemData getItemData 				= null; //-- 검색 화면에서 적용된 정보를 받아올 곳
	List<SimpleTextDAO> arr_tradeStoreName 		= new ArrayList<SimpleTextDAO>();
	/**
	 * arr_tradeStoreName_real and arr_tradeStoreCode stay index-aligned, with a blank name and
	 * code at index 0 when filled; a code is found by matching the name text at the same index.
	 */
	private ArrayList<String> arr_tradeStoreCode= new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreName_real= new ArrayList<String>();
	/**
	 * True lets UpdateTask add its next chunk; set true by a new search or by scrolling to the
	 * last row, and set false after each list refresh.
	 */
	public boolean listUpdateFlg 				= true;

	private EditText etAutoComplete 			= null;
	private Spinner spAutoComplete 				= null;
	private ArrayAdapter<String> spAutoAdapter 	= null;
	/**
	 * isFistAuto skips the spinner's first selection at position 0; isUseAuto blocks handling of
	 * further selections for one second after one is handled.
	 */
	private boolean isFistAuto 					= false;
	private boolean isUseAuto 					= true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_storage_mois, container, false);
		fsm = this;
		// init must run before listener, because listener attaches to the views that init looks
		// up.
		init(v);listener();
		return v;
	}
	
	@Override
	public void onResume() {
		// Title and toolbar buttons belong to MainActivity and are shared, so they are set again
		// each time this fragment resumes.
		MainActivity.main.setTitle("재고현황");
		setButton();
		super.onResume();
	}

	private void sendQuery_SearchList(){
		try {
			ProgressSimple.showLoading(getActivity());
			// The list adapter was built over itemData2; both are cleared and refreshed so the old
			// rows vanish before the new query.
			MainActivity.itemData2.clear();
			lvAdapter.clear();
			lvAdapter.notifyDataSetChanged();
			// Reopens the gate for UpdateTask chunks; the 1134 reply closes it again.
			listUpdateFlg = true;

			String changgo = "";
			// Position 0 is the all entry: every code from index 1 is joined with a trailing '|',
			// so codes A and B give "A|B|"; otherwise the single code at the selected index is
			// sent.
			if(spPutChanggo.getSelectedItemPosition() == 0){
				for(int i = 1; i <spList11.size() ; i++)
					changgo += spList11.get(i).toString() + "|"; 
			}else{
				changgo = spList11.get(spPutChanggo.getSelectedItemPosition());
			}
			
			String strTradeStore = "";
			// The trade-store code comes from an exact name match; text with no match sends an
			// empty code.
			if(etAutoComplete.length() > 0){
				for(int i = 0 ; i < arr_tradeStoreName_real.size() ; i++){
					if(arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())){
						strTradeStore = arr_tradeStoreCode.get(i).toString();
						break;
					}
				}
			}
			
			// Parameters are positional for query 1134: company code, both dates, the barcode
			// twice, warehouse codes, trade-store code and "Y".
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());				//-- 회사코드
			al.add(tvDate1.getText().toString());					//-- 날짜1
			al.add(tvDate2.getText().toString());					//-- 날짜2
			al.add(etBarCode.getText().toString());				//-- 검색어
			al.add(etBarCode.getText().toString());				//-- 검색어
			al.add(changgo);										//-- 입고처
			al.add(strTradeStore);									//-- 거래처
			al.add("Y");
			// The reply comes back to handler with what == 1134.
			NetSql con = new NetSql(1134, al, handler);
			con.start();
		} catch (Exception e) {e.printStackTrace();}
	}
	
	private void init(View v){
		MainActivity.itemData.clear();
		MainActivity.itemData2.clear();
		etPutNumber = (EditText)v.findViewById(R.id.etPutNumber);
		spPutChanggo = (Spinner)v.findViewById(R.id.spPutChanggo);
		spPutState = (Spinner)v.findViewById(R.id.spPutState);
		tvDate1 = (TextView)v.findViewById(R.id.tvDate1PutS);
		tvDate2 = (TextView)v.findViewById(R.id.tvDate2PutS);
		etAutoComplete   = (EditText)v.findViewById(R.id.etAutoComplete);
		spAutoComplete = (Spinner)v.findViewById(R.id.spAutoComplete);
		etBarCode = (EditText)v.findViewById(R.id.etBarCodePutS);
		btnSearchSmall = (Button)v.findViewById(R.id.btnSearchPutS);
		lvPutStoreageS = (ListView)v.findViewById(R.id.lvPutStoreageS);
		spAdapter1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,spList1);
		spAdapter2 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,spList2);
		lvAdapter = new AdapterStorage_MOIS(getActivity(), R.layout.row_simpletext_line5, MainActivity.itemData2);
		AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
		
		animAdapter.setAbsListView(lvPutStoreageS);
		lvPutStoreageS.setAdapter(animAdapter);
		animAdapter.notifyDataSetChanged();
		
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sendQuery_SearchList();				
			}});
		
		spPutChanggo.setAdapter(spAdapter1);
		spPutState.setAdapter(spAdapter2);
		// Both dates start as DateUtil.ReciveDate(); openDialog later splits them on '-' as year,
		// month and day.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());

		etPutNumber.requestFocus();

		lvPutStoreageS.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// When the last visible row is the last row, the flag lets UpdateTask append its
				// next chunk; e.g. first 10 plus 8 visible with 18 rows sets it.
				if(totalItemCount > 0){
					int lastInScreen = firstVisibleItem + visibleItemCount;
					if(lastInScreen == totalItemCount)
						listUpdateFlg = true;	
				}
			}
		});
		// Loads the warehouse list; its reply also builds or requests the trade-store list.
		sendQuery_InputStorage();
	}
	
	private void sendQuery_InputStorage(){
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getId());
		
		// Sent through ConnSql rather than NetSql; the reply reaches handler as what == 277.
		ConnSql con = new ConnSql(277, al, handler);
		con.start();
	}
	
	@Override
	public void setButton() {
		// Every shared toolbar button is hidden first, then only reset is shown, wired to
		// clearField.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		MainActivity.main.btnReset(true, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clearField();
			}
		});
	}
	
	@Override
	public void fieldClean() {}
	
	private void clearField(){
		// Dates return to DateUtil.ReciveDate() rather than being emptied, so openDialog can still
		// parse them.
		lvList.clear();
		lvAdapter.clear();
		etBarCode.setText("");
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
	}
	
	@Override
	public void onTabSelect(int selectTab) {}
	@Override
	public void adjustScroll(int scrollHeight) {}
	@Override
	public void viewRefresh(int pos) {}
	
	@Override
	public void BTData(String data) {
		// Scanned text replaces the barcode field and starts a search right away.
		etBarCode.setText(data);
		sendQuery_SearchList();
	}

	private void listener(){
		tvDate1.setOnClickListener(new View.OnClickListener(){	
			@Override
			public void onClick(View v) {
				// pickDate tells the shared ondate listener which field receives the picked date.
				pickDate = 0;
				openDialog();
			}});
		
		tvDate2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		
		btnSearchSmall.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Opens the item search inside flPutSearch, passing this fragment's tag and the
				// current barcode.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_Storage_MOIS", etBarCode.getText().toString()), R.id.flPutSearch);
			}});
		
		etPutNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done or Next is always consumed; the search runs only when the field has text.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					if(etPutNumber.getText().length() > 0){
						sendQuery_SearchList();
					}
					return true;
				}
				return false;
			}
		});
		
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					if(etBarCode.getText().length() > 0){
						sendQuery_SearchList();
					}
					return true;
				}
				return false;
			}
		});

		etAutoComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the spinner's dropdown only when trade-store codes are loaded.
				if(arr_tradeStoreCode.size() >= 1){
					etAutoComplete.setEnabled(true);
					spAutoComplete.performClick();						
		
				}
			}
		});

		etAutoComplete.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// join() makes the UI thread wait for the filter, so the lists are rebuilt before
				// this callback returns; handlerNew refreshes the adapter on a later message.
				popThread th = new popThread(s.toString());
				th.start();
				try { th.join(); } catch (InterruptedException e) { e.printStackTrace(); }
			}
		});

		/**
		 * 자동완성 기능을 위한 중복호출방지
		 * */
		spAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Setting the text below fires afterTextChanged, which rebuilds the lists; this
				// guard ignores further selections for one second.
				if(isUseAuto){
					isUseAuto = false;
					// The first event at position 0, fired when the adapter is set, leaves the
					// field alone; position indexes arr_tradeStoreName_real.
					if(isFistAuto || position != 0)
						etAutoComplete.setText(arr_tradeStoreName_real.get(position).toString());
					isFistAuto = true;

					new Handler().postDelayed(new Runnable() {
						public void run() {
							isUseAuto = true;
						}
					}, 1000);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	public void receiveProduct(ItemData item) {
		try {
			getItemData = item;
			// Takes the barcode from the chosen item's map; if this throws, the exception is
			// caught, the field keeps its text, and the buttons are reset either way.
			etBarCode.setText(getItemData.getValue().get("바코드").toString());
		} catch (Exception e) {e.printStackTrace();}
		setButton();
	}
	
	public void selectList(int pos) {
		/**
		 * 상태 리스트 클릭
		 * */
		ItemData data = MainActivity.itemData2.get(pos);

		String strTradeStore = "";
		if(etAutoComplete.length() > 0){
			for(int i = 0 ; i < arr_tradeStoreName_real.size() ; i++){
				if(arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())){
					strTradeStore = arr_tradeStoreCode.get(i).toString();
					break;
				}
			}
		}

		MainActivity.main.setTitle(getString(R.string.menu_str10_b));
		// The detail screen gets the same dates and trade-store code plus this row's barcode and
		// warehouse code, and replaces the content of flPutSearch.
		MainActivity.main.fragmentReplace(Fragment_StorageState_MOIS.getFragment(tvDate1.getText().toString(), tvDate2.getText().toString(), data.getValue().get("바코드").toString(), data.getValue().get("창고코드").toString(), strTradeStore), R.id.flPutSearch);
	}
	
	private void openDialog(){
		// Dates must be year-month-day; months are stored 1-based while DatePickerDialog expects
		// 0-based, hence the -1.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		if(pickDate == 0){
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener(){
		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year + "";
			// Prefix a zero, then keep the last two characters when that makes three: month 3
			// gives "03", month 11 gives "011" then "11".
			month = "0"+(monthOfYear+1);
			day = "0"+dayOfMonth;
			if(month.length() == 3)
				month = month.substring(1, 3);
			if(day.length() == 3)
				day = day.substring(1, 3);
			if(pickDate == 0)
				tvDate1.setText(yyear + "-" + month + "-" + day);
			else if(pickDate == 1)
				tvDate2.setText(yyear + "-" + month + "-" + day);
		}
	};
	
	private ArrayList<ItemData> makeDataJsonArl2(JSONArray jsonArray, int startIndex){
		ArrayList<ItemData> arl = new ArrayList<ItemData>();
		try {
			// keyList is not reset between rows, so each row is read with every key seen so far; a
			// key missing from the current row throws and the rows built up to then are returned.
			ArrayList<Object> keyList = new ArrayList<Object>();
			for(int i = 0 ; i < jsonArray.length() ; i++){
				Iterator<?> jsonKeys = jsonArray.getJSONObject(i).keys();
				String key = "";
				// The do-while reads the first key before testing hasNext, so each object needs at
				// least one key.
				do{
					key = String.valueOf(jsonKeys.next());
					keyList.add(key);
				}while(jsonKeys.hasNext());

				JSONObject order = jsonArray.getJSONObject(i);
				ItemData id = new ItemData();
				Map<String, Object> valueList = new HashMap<String, Object>();
				for(int j = 0 ; j < keyList.size() ; j++){
					String strKey = keyList.get(j).toString();
					valueList.put(strKey, order.get(strKey));
				}
				id.setValue(valueList);
				arl.add(id);
			}			
			return arl;
		} 
		
		catch (JSONException e) {e.printStackTrace();}
		
		catch (Exception e) {e.printStackTrace();}	
		return arl;
	}
	
	/**
	 * Converts jArr into ItemData rows; results reach the screen through onProgressUpdate, which
	 * refreshes the list and closes listUpdateFlg.
	 */
	public class UpdateTask extends AsyncTask<Integer, Integer, String>
	{
		public int total = 0;
		public JSONArray jArr = new JSONArray();
		
		@Override
		protected String doInBackground(Integer... params) {
			try {
				if(jArr.length() > 200){
					// Over 200 rows, each pass takes jArr.length()/chunkSize rows, about 200: 1000
					// rows gives chunkSize 5 and 200 per pass; 450 rows gives chunkSize 2 and 225
					// per pass.
					int chunkSize = jArr.length()/200;
					
					do{		
						// Once every row has been added, total equals jArr.length() and the task
						// finishes.
						if(total >= jArr.length()){
							return "DONE";
						}
						
						// Loops without adding until listUpdateFlg is true; updateListData clears
						// it again, so one chunk is added per opening of the gate.
						if(listUpdateFlg){
							JSONArray jArr2 = new JSONArray();
							for(int j = 0 ; j < jArr.length()/chunkSize ; j++){
								// The bound check keeps the last pass from reading past the end.
								if((total + j) < jArr.length())
									jArr2.put(jArr.get((total+j)));
							}
							// itemData2 is changed on the main thread, where the adapter reads it.
							final ArrayList<ItemData> chunk = makeDataJsonArl2(jArr2, total);
							handler.post(new Runnable() {
								public void run() {
									MainActivity.itemData2.addAll(chunk);
								}
							});
							// publishProgress is queued after the post above, so the refresh runs
							// once the chunk is in itemData2.
							total += jArr2.length();
							publishProgress(total);
						}
					}while(isCancelled() == false);
					
					return "DONE";
				}else{
					// 200 rows or fewer are converted in one go and shown with a single refresh.
					MainActivity.itemData2.addAll(makeDataJsonArl2(jArr, 0));
					publishProgress(jArr.length());
				}
			} catch (JSONException e) {e.printStackTrace();}
			return "DONE";
		}
		
		@Override
		protected void onCancelled() {
			// Cancelling resets the position, drops the array and empties itemData2.
			total = 0;
			jArr = null;
			MainActivity.itemData2.clear();
			super.onCancelled();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			updateListData();
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result.equals("DONE")){}
			super.onPostExecute(result);
		}
	}
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try{
    			// Every network reply arrives here with a DataResult under "result"; msg.what
    			// carries the query number.
    			DataResult data = msg.getData().getParcelable("result");
    			if(data.getResult().equals("complete"))
    			{
    				if(msg.what == 277){
    					try {
	    					// Index 0 is the all label with an empty code, matching the position 0
	    					// rule in sendQuery_SearchList.
	    					spList1.clear();spList11.clear();
							spList1.add(getActivity().getString(R.string.str27));
							spList11.add("");
	    					for(int j = 0 ; j < MainActivity.jsonList.size() ; j++){
								spList1.add((String) MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
								spList11.add((String) MainActivity.jsonList.get(j).getValue().get("SL_CODE"));
	    					}
	    					spAdapter1.notifyDataSetChanged();
						} catch (Exception e) {e.printStackTrace();}

    					
    					// Trade stores already held in MainActivity.jsonTradeStore_mois are used;
    					// otherwise query 106 is sent and its reply is read from jsonList.
    					if(MainActivity.jsonTradeStore_mois.size() > 0){
    						arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
    						arr_tradeStoreCode.clear();
    						arr_tradeStoreName.clear();
    						arr_tradeStoreName_real.clear();

    						for(int i = 0 ; i < MainActivity.jsonTradeStore_mois.size() ; i++){
    							// The blank entry is added only on the first pass, so an empty
    							// source leaves the lists empty.
    							if(i == 0) { 
    								arr_tradeStoreName.add(new SimpleTextDAO(""));
    								arr_tradeStoreName_real.add("");
    								arr_tradeStoreCode.add("");
    							} 
    							arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString()));
    							arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
        						arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
    						}
    						// The adapter is built over arr_tradeStoreName_real itself, so
    						// popThread's in-place filtering changes what the spinner shows once
    						// notified.
    						spAutoAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName_real);
    						spAutoComplete.setAdapter(spAutoAdapter);
    					}else{

            				ArrayList<String> al = new ArrayList<String>();
            				al.add(DataUser.getData().getGid());	//-- 회사코드
            			 	al.add(DataUser.getData().getStoreCodeA());
            			 	al.add("ST004A04");
            			 	NetSql con = new NetSql(106, al, handler);
                            con.start();
    					}


    				}else if(msg.what == 106){
    					arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
						arr_tradeStoreCode.clear();
						arr_tradeStoreName.clear();
						arr_tradeStoreName_real.clear();
    					
						for(int i = 0 ; i < MainActivity.jsonList.size() ; i++){
	    	    			if(i == 0) { 
	    	    				arr_tradeStoreName.add(new SimpleTextDAO(""));
	    	    				arr_tradeStoreName_real.add("");
	    	    				arr_tradeStoreCode.add("");
	    	    			} 
	    	    			arr_tradeStoreName.add(new SimpleTextDAO((String) MainActivity.jsonList.get(i).getValue().get("거래처")));
	    	    			arr_tradeStoreName_real.add((String) MainActivity.jsonList.get(i).getValue().get("거래처"));
    						arr_tradeStoreCode.add((String) MainActivity.jsonList.get(i).getValue().get("거래처코드"));
	    	    		}
	    	    		spAutoAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName_real);
	    	    		spAutoComplete.setAdapter(spAutoAdapter);

    				}else if(msg.what == 105){
    					spList2.clear();spList21.clear();
    					spList2.add(getActivity().getString(R.string.str27));
						spList21.add("");
    					for(int i = 0 ; i < MainActivity.jsonList.size() ; i++){
    						spList2.add((String) MainActivity.jsonList.get(i).getValue().get("CO_NAME"));
    						spList21.add((String) MainActivity.jsonList.get(i).getValue().get("CO_CODE"));
    					}
    					spAdapter2.notifyDataSetChanged();

    				}else if(msg.what == 1134){
    					// Query 1134 refreshes from itemData2 and closes the chunk gate.
    					lvAdapter.notifyDataSetChanged();
    					listUpdateFlg = false;
    				}
    			}else if(data.getResult().equals("NTERROR")){	
    				ProgressSimple.hideLoading();
    				// Network errors only show a message; any other non-complete result shows its
    				// text as a toast.
    				Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
    			}else{
    				Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {e.printStackTrace();}
			// Loading is hidden after every reply, whatever its result.
			ProgressSimple.hideLoading();
		}
	};
	
	Handler handlerNew = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread after popThread has rebuilt the adapter's list.
			spAutoAdapter.notifyDataSetChanged();			
		}
	};
	
	private class popThread extends Thread{
		private String keyword = "";
		public popThread(String keyword){
			this.keyword = keyword;
		}
		public void run(){
			// Clears and refills the three shared lists; a name is kept when it contains keyword
			// or is empty, and an empty keyword keeps every name, since indexOf("") is 0.
			arr_tradeStoreCode.clear();
			arr_tradeStoreName.clear();
			arr_tradeStoreName_real.clear();
			
			try{
			   	for(int i = 0 ; i < MainActivity.jsonTradeStore_mois.size() ; i++){
		    		if(i == 0) { 
		    			arr_tradeStoreName.add(new SimpleTextDAO(""));
		    			arr_tradeStoreName_real.add("");
		    			arr_tradeStoreCode.add("");
		    		}
		    		String tradeStoreName = MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString();
		    		if(tradeStoreName.indexOf(keyword) != -1 || tradeStoreName.equals(""))
		    		{
    					arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString()));
    					arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
						arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
		    		}
		    	}
			}catch(Exception e){}
			
			// The refresh is posted to handlerNew so the adapter is notified on the main thread.
			handlerNew.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Refreshes the list and closes the gate until a new search or a scroll to the last row opens
	 * it.
	 */
	public void updateListData(){
		lvAdapter.notifyDataSetChanged();
		listUpdateFlg = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	};
	

	/**
	 * Item search by keyword as query 114, with the keyword seventh; handler has no branch for
	 * 114, so a complete reply only hides loading.
	 */
	private void sendQuery_ItemSearch(String keyword){           
		ProgressSimple.showLoading(getActivity());
    	ArrayList<String> al = new ArrayList<String>();
    	al.add(DataUser.getData().getGid());		//-- 회사코드
    	al.add(DataUser.getData().getStoreCodeA());
		al.add("");
		al.add("");
		al.add("");
		al.add("Y");
		al.add(keyword);
		al.add("");
		NetSql sql = new NetSql(114, al, handler);
		sql.start();
	}
}
