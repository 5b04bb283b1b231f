/*
 * Runs a stock-correction screen for a POS: the user looks up a product by barcode or name, enters
 * either the counted stock or the correction amount, and saves it as a temporary entry for the
 * chosen date. Replies from every query arrive on one Handler, which branches on the message
 * number, so each send method must be paired with the matching branch there. Bundle products take
 * a longer path: the handler loads the component list, a background task fetches each component's
 * details, and saving then writes one temporary entry per component. The top-bar add button lists
 * stored temporary entries, which the user can finally register or delete in bulk through a second
 * background task. The static lists and the pos_dilaog counter are shared by all of these steps,
 * so only one progress task should run at a time; dialog2 being non-null marks a running task.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import co.syrolor.moisapp.adapter.AdapterAlertList_StockRemark;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterStockRemark;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Item lookups, saves and temporary-entry lookups all report back through handler, and the three
 * AsyncTask subclasses reuse pos_dilaog and dialog2, so their runs must not overlap.
 */
public class Fragment_StockRemark_POS extends ManagerFragment {
	
	/**
	 * Holds the instance whose view was created most recently, so other code can reach the live
	 * screen through this static field.
	 */
	static public Fragment_StockRemark_POS fsm=null;
	final private String tag = "Fragment_StockRemark_POS"; 
	/**
	 * Rows of temporary entries for the selected date; it is static and is also the adapter's
	 * backing list, so it outlives a single fragment instance.
	 */
	private static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	/**
	 * Temporary entries returned by the 229 lookup, in the order shown by showSelectDialog2; the
	 * checked flags in the dialog adapter are matched to it by index.
	 */
	private static ArrayList<DataJson> tempIpgoInfo = new ArrayList<DataJson>();
	/**
	 * Component rows of the current bundle product; a non-empty list makes the save button write
	 * one entry per component instead of one entry for the item.
	 */
	private static ArrayList<DataJson> arr_bomItem = new ArrayList<DataJson>();
	/**
	 * Detail row per component, filled by the 909 replies; index i is read together with
	 * arr_bomItem index i when saving.
	 */
	private static ArrayList<DataJson> arr_bomItemDetail = new ArrayList<DataJson>();
	/**
	 * Entries the user checked in showSelectDialog2; it is cleared each time that dialog opens and
	 * read by AsyncProgressDialog.
	 */
	private static ArrayList<DataJson> selectIpgoInfo = new ArrayList<DataJson>();
	
	private TextView tvDate1 = null; // 기본일자
	
	
	private EditText etBarCode = null;
	private EditText etItemName = null;
	private AutoCompleteTextView etTradeStore = null;
	private EditText etPriceBuy = null;
	private EditText etPriceSell = null;
	private EditText etStockNow = null;
	private EditText etSize = null;
	private EditText etStockReal = null;
	private EditText etEditCount = null;
	private LinearLayout btnSave = null;
	private LinearLayout btnDelete = null;
	private Button btnSearchSmall = null;
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	
	/**
	 * Sent as the first query argument ("INSERT" or "DELETE"); the 228 branch and
	 * AsyncProgressDialog both read it again after the reply, so it must not change while a
	 * request is pending.
	 */
	private String requestStr = "INSERT";
	private String gubunStr = "";
	
	private ListView listview = null;
	private DataJson selectedRowData = null;
	private AdapterStockRemark adapter_listView = null;
	
	private String getClassName = null;
	/**
	 * Only value 0 is acted on by openDialog and ondate, which then target tvDate1.
	 */
	private int pickDate = 0;
	private boolean isConfirm = false;
	
	/**
	 * The vendor code, name and autocomplete lists are filled together in init, so position i in
	 * each refers to the same vendor.
	 */
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreName = new ArrayList<String>();
	private List<SimpleTextDAO> list_tradeStoreName = new ArrayList<SimpleTextDAO>();
	AdapterAutoCompleteEditText adapter_tradeStore;
	
	/**
	 * Progress dialog of whichever background task is running; onPostExecute sets it back to null,
	 * and applyQuestionAlert starts a new task only while it is null.
	 */
	ProgressDialog dialog2;
	
	/**
	 * Sets the top-left back button before building the fragment; bundle1 carries the caller's
	 * class name and bundle2 a second string that onCreate does not read.
	 */
	public static Fragment_StockRemark_POS getFragment(String className, String s1){
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		
		Fragment_StockRemark_POS stockp = new Fragment_StockRemark_POS();
		Bundle b = new Bundle();
		if (b != null) {
			b.putString("bundle1", className);
			b.putString("bundle2", s1);
			stockp.setArguments(b);
		}
		return stockp;
	}
	
	/**
	 * Only bundle1 is read; a missing argument bundle leaves getClassName null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			if(getArguments() != null){
				getClassName = getArguments().getString("bundle1");
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * init must run first because listener and sendQuery_getList use the views and the adapter it
	 * creates; the list for the default date is requested each time the view is built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_stockremark_pos, container, false);
		fsm=this;
		
		init(v);
		listener();
		sendQuery_getList();
		return v;
	}
	
	/**
	 * Top-bar buttons belong to the activity, so they are set again each time this screen becomes
	 * visible.
	 */
	@Override
	public void onResume()
	{
		setButton();
		super.onResume();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	/**
	 * Turns all five top-bar buttons off first so handlers left by another screen are removed,
	 * then enables add (stored temporary entries) and reset (reload the list).
	 */
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		
		MainActivity.main.btnAdd(true, new OnClickListener() { // 재고정보 조회
			
			@Override
			public void onClick(View v) {
				sendQuery_dupCheck();
				
			}
		});
		
		MainActivity.main.btnReset(true, new OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				sendQuery_getList();
				
			}
		});
	}
	
	/**
	 * Resets the form for the next product; the edit count starts at "0" because current and
	 * counted stock start out equal.
	 */
	private void clearField(){
		etBarCode.setText("");
		etItemName.setText("");
		etTradeStore.setText("");
		etPriceBuy.setText("");
		etPriceSell.setText("");
		etStockNow.setText("");
		etSize.setText("");
		etStockReal.setText("");
		etEditCount.setText("0");
		etEditCount.requestFocus(); // 소프트 키보드에서 처리할 수 있도록 처리함
		
		// Emptying the bundle lists makes the next save a single-item save unless a new bundle
		// lookup refills them.
		arr_bomItem.clear();
		arr_bomItemDetail.clear();
		adapter_listView.notifyDataSetChanged();
		
		
		
		// Focus ends on the barcode field even though the edit count field was focused just
		// before.
		MainActivity.main.showKeyboard(etBarCode);
		etBarCode.setSelectAllOnFocus(true);
	}
	
	/**
	 * Binds views, builds the vendor lists and the list adapter, and leaves the form cleared.
	 */
	private void init(View v){
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvTotal1 = (TextView) v.findViewById(R.id.tvSum1_1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvSum1_2);
		
		etTradeStore = (AutoCompleteTextView) v.findViewById(R.id.actTradeStore);
		// Fields shown from the product lookup are disabled, so only barcode, counted stock and
		// edit count take input.
		etTradeStore.setEnabled(false);
		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		
		etItemName = (EditText) v.findViewById(R.id.etItemName);
		etItemName.setEnabled(false);
		etPriceBuy = (EditText) v.findViewById(R.id.etPriceBuy);
		etPriceBuy.setEnabled(false);
		etPriceSell = (EditText) v.findViewById(R.id.etPriceSell);
		etPriceSell.setEnabled(false);
		etStockNow = (EditText) v.findViewById(R.id.etStockNow);
		etStockNow.setEnabled(false);
		etSize = (EditText) v.findViewById(R.id.etSize);
		etSize.setEnabled(false);
		etStockReal = (EditText) v.findViewById(R.id.etStockReal);
		
		etEditCount = (EditText) v.findViewById(R.id.etEditCount);
		btnSearchSmall = (Button) v.findViewById(R.id.btnSearchItem);
		
		listview = (ListView) v.findViewById(R.id.listView);
		// The adapter is built on the shared static list, so clearing or adding to arr_listView
		// changes the rows shown after notifyDataSetChanged.
		adapter_listView = new AdapterStockRemark(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		listview.setAdapter(adapter_listView);
		
		
		btnSave = (LinearLayout) v.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() { // 임시저장버튼
			
			@Override
			public void onClick(View v) {
				
				// selectedRowData is set by a product lookup or by selectList; without it there is
				// no current stock or vendor code to send.
				if(selectedRowData == null){
					Toast.makeText(getActivity(), "상품을 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
					MainActivity.main.showKeyboard(etBarCode);
					return;
				}
				
				
				try
				{
					// A save always goes out as INSERT, even if a delete set requestStr before.
					requestStr = "INSERT";
					// For a bundle, each component is saved with its own quantity, so the
					// single-item fields below are not used.
					if(arr_bomItem.size()>0){
						new AsyncProgressDialogSaveStockCheck().execute(arr_bomItem.size());
					}
					else{
						// Both quantity fields must contain text before anything is sent.
						if(etStockReal.getText().length() < 1 ||etEditCount.getText().length() < 1){
							Toast.makeText(getActivity(), "수량입력란이 비었습니다.", Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etEditCount);
						}else{
							// Current stock is parsed as a double and truncated, so "12.7" gives
							// 12.
							int no1 = (int)Double.parseDouble(selectedRowData.getValue().get("현재고").toString());
							int no2 = 0;
							String editcount = "";
							if(etStockReal.getText().length()>0 && etEditCount.getText().length()<1){
								no2 = (int)Double.parseDouble(etStockReal.getText().toString());
								// Example: current 10 and counted 7 give "-3"; current 7 and
								// counted 10 give "3".
								if(no1 > no2){
									editcount = "-"+(no1 - no2);
								}
								else{
									editcount = ""+(no2 - no1);
								}
								etEditCount.setText(editcount);
							}
							else if(etEditCount.getText().length()>0 && etStockReal.getText().length()<1){
								// Example: current 10 and edit count -3 give a counted stock of
								// "7".
								no2 = (int)Double.parseDouble(etEditCount.getText().toString());

								editcount=""+(no1 + no2);
								etStockReal.setText(editcount);
							}
							else {
								Log.e("Fragment_StockRemark_POS","ERROR");
							}
							
							sendQuery_tempSave();// 재고정보 임시등록 
						}
					}
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		btnDelete = (LinearLayout) v.findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new OnClickListener() { // 임시저장정보 삭제하는 기능
			
			@Override
			public void onClick(View v) {
				
				if(selectedRowData == null){
					Toast.makeText(getActivity(), "상품을 먼저 선택해 주세요.", Toast.LENGTH_SHORT).show();
					MainActivity.main.showKeyboard(etBarCode);
					return;
				}
				
				requestStr = "DELETE";
				sendQuery_tempSave();
				
			}
		});

		// The vendor list is read from the activity; when its first entry's key contains "ERROR",
		// the lists stay empty.
		if(MainActivity.jsonTradeStore!=null)
		{
			// Each vendor adds its name to the autocomplete list and its name and code to the two
			// parallel lists at the same index.
			if(MainActivity.jsonTradeStore.size() > 0 && !MainActivity.jsonTradeStore.get(0).getKey().contains("ERROR")) {
				
				
				for(int i = 0; i < MainActivity.jsonTradeStore.size(); i++) {
					
					
					list_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString()));
					arr_tradeStoreName.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString());
					arr_tradeStoreCode.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처코드").toString());
				}
			
			} 
		}
		
		// Autocomplete begins suggesting after one typed character.
		adapter_tradeStore = new AdapterAutoCompleteEditText(getActivity()
				, R.layout.fragment_putstoragelist_pos, R.id.lbl_name, list_tradeStoreName);
		etTradeStore.setAdapter(adapter_tradeStore);
		etTradeStore.setThreshold(1);
		// openDialog later splits this text on "-" into year, month and day, so it must stay in
		// that form.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate1.setEnabled(false);
		
		
		// Called after the adapter exists, since clearField refreshes it.
		clearField();
	}
	

	
	/**
	 * Wires the date picker, product search, field-to-field movement and the two quantity
	 * calculations.
	 */
	private void listener(){
		
		tvDate1.setOnClickListener(new View.OnClickListener() { // 기본일자
			
			@Override
			public void onClick(View v) {
				
				pickDate = 0;
				openDialog();
				
			}
		});
		
		btnSearchSmall.setOnClickListener(new OnClickListener() { // 소형검색 상품검색창 띄우는거
			
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentAdd(Fragment_SearchItem_POS.getFragment(
						"Fragment_StockRemark_POS", etBarCode.getText().toString()), R.id.view_frame);
				
			}
		});
		
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both Done and Next start the search; the action is consumed even when the field
				// is empty, so the keyboard stays on this field.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etBarCode.getText().length() > 0) {
						
						ProgressSimple.showLoading(getActivity());
						CommonQuery.sendQuery_ItemSearch_POS(etBarCode.getText().toString(), handler);
						
						
					}
					
					return true;
				}
				return false;
			}
		});
		
		
		// Buy price moves focus to sell price, and sell price moves focus to counted stock.
		etPriceBuy.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					etPriceSell.requestFocus();
					return true;
				}
				return false;
			}
		});
		
		etPriceSell.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					etStockReal.requestFocus();
					return true;
				}
				return false;
			}
		});
		
		etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etItemName.getText().length() > 0) {
						
						ProgressSimple.showLoading(getActivity());
						CommonQuery.sendQuery_ItemSearch_POS(etItemName.getText().toString(), handler);
					}
					return true;
				}
				return false;
			}
		});
		
		
		// Entering counted stock derives the edit count as counted minus current stock, then moves
		// focus to the edit count field.
		etStockReal.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try
				{
					if(actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT)
					{
						return false;
					}
					String editcount = "0";
					
					if(selectedRowData != null)
					{
						// Example: current 10 and counted 12.5 give an edit count of 2.5 formatted
						// by WHUtils.getPrice; current 10 and counted 7 give "-" followed by 3.
						double no1 = Double.parseDouble(selectedRowData.getValue().get("현재고").toString());
						double no2 = Double.parseDouble(etStockReal.getText().toString());
						
						// getPrice receives the absolute difference, so the minus sign is added
						// here for a decrease.
						if(no1>no2)
						{
							editcount="-"+(WHUtils.getPrice(no1 - no2));
						}
						else
						{
							editcount=(WHUtils.getPrice(no2 - no1));
						}
					}
					
					etEditCount.setText(editcount);
					etEditCount.requestFocus();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return true;
			}
		});
		
		// Entering an edit count derives counted stock as current plus edit count; with no product
		// selected both are treated as 0 and counted stock becomes "0".
		etEditCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try
				{
					if(actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT)
					{
						return false;
					}
					String editcount = "0";
					
					double no1 = 0;
					double no2 = 0;
					if(selectedRowData != null)
					{
						no1 = Double.parseDouble(selectedRowData.getValue().get("현재고").toString());
						no2 = Double.parseDouble(etEditCount.getText().toString());
						editcount=WHUtils.getPrice(no1 + no2);
						
					} 
					// Example: current 5 and edit count -8 sum to -3, so counted stock is cleared
					// and the keyboard returns to the edit count field.
					if((no1+no2)<0) {
         				Toast.makeText(getActivity(), "실재고는 -가 될 수  없습니다.", Toast.LENGTH_SHORT).show();
         				etStockReal.setText("");
         				MainActivity.main.showKeyboard(etEditCount);
         				
         				
         			}
         			else {
         				etStockReal.setText(editcount);
         			}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return true;
			}
		});
		
		
		
		

		
		// The dropdown opens only when init loaded at least one vendor; otherwise the field stays
		// disabled.
		etTradeStore.setOnClickListener(new OnClickListener() { // 거래처 목록 표시
			
			@Override
			public void onClick(View v) {
				
				if(list_tradeStoreName.size() < 1) {
					etTradeStore.setEnabled(false);
				}else {
					etTradeStore.setEnabled(true);
					etTradeStore.showDropDown();
				}
			}
		});
		
		
		// These focus listeners make every field select its whole text on focus, so typing
		// replaces the old value.
		etBarCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etBarCode.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		etItemName.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etItemName.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		
		etTradeStore.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			

			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etTradeStore.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		etPriceBuy.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etPriceBuy.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		etPriceSell.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etPriceSell.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		etStockNow.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etStockNow.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		etStockReal.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etStockReal.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		etSize.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etSize.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		etEditCount.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			

			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					etEditCount.setSelectAllOnFocus(true);
				}
				
			}
		});
		
		
		
		
		
	}
	
	
	
	
	/**
	 * Created on the main thread, so replies posted from ConnSql and the AsyncTasks are handled on
	 * the UI thread; every message ends by hiding the loading indicator, whatever its number or
	 * result.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Only a result of "complete" reaches the branches below; 237 replies and any
				// unlisted number do nothing beyond hiding the loading indicator.
				DataResult data=msg.getData().getParcelable("result");

				if(data.getResult().equals("complete")){
				
					if(msg.what == 230){//조회쿼리
						// sendQuery_getList emptied arr_listView before sending, so addAll builds
						// the list for the date from scratch.
						if(MainActivity.jsonList.size()>0){
							arr_listView.addAll(MainActivity.jsonList);
							
							adapter_listView.setSelectedIndex(-1);
							adapter_listView.notifyDataSetChanged();
						}
						setTotalData();
						clearField();			
					}else if(msg.what==909){
						// Only the first row of each component lookup is kept, in the order the
						// replies arrive. A lookup with no rows keeps an empty slot.
						arr_bomItemDetail.add(MainActivity.jsonList.size() > 0 ? MainActivity.jsonList.get(0) : null);
					}else if(msg.what==907){
						
					}else if(msg.what == 227){//조회쿼리
						// The 227 reply becomes the component list; this assignment shares the
						// list object held in MainActivity.jsonList rather than copying it.
						arr_bomItem = MainActivity.jsonList;
						if(arr_bomItem.size()<1){
							Toast.makeText(getActivity(), "묶음상품의 구성상품이 없습니다.",Toast.LENGTH_SHORT).show();
							clearField();
						}else{
						// With arr_bomItem now non-empty, receiveProduct fills the form instead of
						// starting another bundle lookup; component details are then fetched one
						// by one.
						receiveProduct(CommonQuery.itemDataFromDataJson(selectedRowData));
						new AsyncProgressDialogSearchBomItem().execute(arr_bomItem.size());						
						}
					}else if(msg.what == 229){//조회쿼리
						//임시등록정보조회시
						if(MainActivity.jsonList.size()>=1){//임시등록정보가 있는경우
							// Each title is the correction date, a newline, then product name and
							// note joined with no separator.
							tempIpgoInfo = MainActivity.jsonList;							
							String[] titleArr = new String[tempIpgoInfo.size()];
							
							for(int i = 0 ; i < tempIpgoInfo.size();i++){
								titleArr[i] = (String) tempIpgoInfo.get(i).getValue().get("보정일")+"\n"
							    		+tempIpgoInfo.get(i).getValue().get("상품명")
							    		+tempIpgoInfo.get(i).getValue().get("비고");
							}
							showSelectDialog2(titleArr);
						}else{							
							Toast.makeText(getActivity(), "임시저장된 재고보정상품이 없습니다.", Toast.LENGTH_SHORT).show();
						}	
					}else if(msg.what == 231){
					}
					else if(msg.what == 228){//등록/삭제 쿼리
						if(requestStr.equals("DELETE")){
							Toast.makeText(getActivity(), "삭제가 완료되었습니다", Toast.LENGTH_SHORT).show();
							// The row removed is the one highlighted in the adapter, or, when none
							// is highlighted, the row with the same barcode.
							int idx = adapter_listView.getSelectedIndex();
							for(int i = 0; idx < 0 && i < arr_listView.size(); i++){
								if(etBarCode.getText().toString().equals(arr_listView.get(i).getValue().get("바코드"))){
									idx = i;
								}
							}
							if(idx > -1){
								arr_listView.remove(idx);
							}
							adapter_listView.setSelectedIndex(-1);
						}
						else{
							Toast.makeText(getActivity(), "저장이 완료되었습니다", Toast.LENGTH_SHORT).show();
							// After an insert the local list is updated in place by barcode
							// instead of reloading from the server.
							refreshListView();
						}
						
						clearField();
					}else if(msg.what == 155){//상품검색 쿼리
						
						// Only the first search hit is used.
						if(MainActivity.itemData.size() > 0 )	{						 
								selectedRowData =CommonQuery.dataJsonFromItemData(MainActivity.itemData.get(0));
								// A product with the new-product flag "1" is treated as not found.
								if(selectedRowData.getValue().get("신상품여부").toString().equals("1")){
									Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
									clearField();
								}else if(selectedRowData.getValue().get("묶음상품여부").toString().equals("1")){
									Toast.makeText(getActivity(), "묶음상품입니다.", Toast.LENGTH_SHORT).show();
									sendQuery_getItemBom();
								}else if(selectedRowData.getValue().get("링크상품여부").toString().equals("2")){
									Toast.makeText(getActivity(), "링크상품입니다.", Toast.LENGTH_SHORT).show();
									CommonQuery.sendQuery_ItemSearch_POS(selectedRowData.getValue().get("링크바코드").toString(),handler);
								}else{
									// receiveProduct rebuilds selectedRowData from the same
									// ItemData, so the row checked above is replaced.
									receiveProduct(MainActivity.itemData.get(0));
								}		
						}
						else {
							Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etBarCode);
							etBarCode.setSelectAllOnFocus(true);
						}
					}
				}
				else if(data.getResult().equals("NTERROR")){//네트워크 접속 오류
					ProgressSimple.hideLoading();
	         		Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
					
				}
				else{
					AlertUtil.oneButtonAlert(getActivity(), "ERROR", data.getResult(), "확인", null);
					
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
		
	};
	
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
	 * Fills the form from a product lookup; a bundle product with no components loaded yet starts
	 * the component lookup instead, and the 227 reply calls this method again.
	 */
	public void receiveProduct(ItemData item){
		
		selectedRowData = CommonQuery.dataJsonFromItemData(item);
		
		
		try
		{
			// The arr_bomItem size check keeps the second call for a bundle from looping back into
			// sendQuery_getItemBom.
			if(selectedRowData.getValue().get("묶음상품여부").equals("1") && arr_bomItem.size()<1){//묶음상품
				Toast.makeText(getActivity(), "묶음상품입니다.", Toast.LENGTH_SHORT).show();
				etBarCode.setText(selectedRowData.getValue().get("바코드").toString());
				sendQuery_getItemBom();
			}else{		
		
				etBarCode.setText(selectedRowData.getValue().get("바코드").toString());
				etBarCode.requestFocus();
				
				etItemName.setText(selectedRowData.getValue().get("품명").toString());
				etItemName.requestFocus();
				
				etTradeStore.setText(selectedRowData.getValue().get("거래처").toString());
				
				// A bottle price counts as 0 when its key is absent. Example: buy price 1000 plus
				// bottle price 100 shows 1100.
				double d1=Double.parseDouble(selectedRowData.getValue().get("매입단가").toString());
				
				double d = selectedRowData.getKey().contains("공병매입가")?
						Double.parseDouble(selectedRowData.getValue().get("공병매입가").toString()) : 0;
				
				double d3=Double.parseDouble(selectedRowData.getValue().get("판매단가").toString());
				
				
				double d4 = selectedRowData.getKey().contains("공병매출가")?
						Double.parseDouble(selectedRowData.getValue().get("공병매출가").toString()) : 0;
						
				// The shown buy and sell prices include the bottle prices. sendQuery_tempSave
				// strips the commas from these fields and sends them as they are.
				etPriceBuy.setText(WHUtils.getPrice(Double.valueOf(d1+d)));
				etPriceBuy.requestFocus();
				
				etPriceSell.setText(WHUtils.getPrice(Double.valueOf(d3+d4)));
				etPriceSell.requestFocus();
				
				etStockNow.setText(WHUtils.getPrice(selectedRowData.getValue().get("현재고").toString()));
				etStockNow.requestFocus();
				
				etSize.setText(selectedRowData.getValue().get("규격").toString());
				etSize.requestFocus();
				
				etStockReal.setText(WHUtils.getPrice(selectedRowData.getValue().get("현재고").toString())); // 최초선택시 실재고랑 현재고가 같다. 수량은 0이기 때문에
				etStockReal.requestFocus();
				
				etEditCount.setText("0");
				MainActivity.main.showKeyboard(etEditCount);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Loads a saved list row into the form and highlights it; list rows use 상품명 for the name,
	 * where search results use 품명.
	 */
	public void selectList(int pos){
		Log.e(tag, "select - "+pos);
		selectedRowData = arr_listView.get(pos);
		
		Log.e(tag, "data - "+selectedRowData.getValue().toString());
		
		try
		{
		
			etBarCode.setText(selectedRowData.getValue().get("바코드").toString());
			etBarCode.requestFocus();			
			etItemName.setText(selectedRowData.getValue().get("상품명").toString());
			etItemName.requestFocus();
			// The vendor name comes from the code via the parallel lists; if no code matches, the
			// vendor field keeps its old text.
			for(int i = 0 ; i < arr_tradeStoreCode.size();i++){
				if(arr_tradeStoreCode.get(i).toString().equals(selectedRowData.getValue().get("거래처코드").toString())){
					etTradeStore.setText(arr_tradeStoreName.get(i).toString());
					break;
				}
			}
			
			
			
			
			// 공병 금액을 포함한 매입가격, 판매가격
			
			double d1 = Double.parseDouble(selectedRowData.getValue().get("매입단가").toString());
			
			double d = selectedRowData.getKey().contains("공병매입가")?
					Double.parseDouble(selectedRowData.getValue().get("공병매입가").toString()) : 0;
			
			double d3=Double.parseDouble(selectedRowData.getValue().get("판매단가").toString());
			
			
			double d4 = selectedRowData.getKey().contains("공병매출가")?
					Double.parseDouble(selectedRowData.getValue().get("공병매출가").toString()) : 0;
					
			etPriceBuy.setText(WHUtils.getPrice(Double.valueOf(d1+d)));
			etPriceBuy.requestFocus();
			
			etPriceSell.setText(WHUtils.getPrice(Double.valueOf(d3+d4)));
			etPriceSell.requestFocus();
			
			// Saved rows already hold counted stock and edit count, so they are shown as stored
			// instead of being recalculated.
			etStockNow.setText(selectedRowData.getValue().get("현재고").toString());
			etStockNow.requestFocus();
			
			etStockReal.setText(selectedRowData.getValue().get("실재고").toString());
			etStockReal.requestFocus();
			
			etEditCount.setText(selectedRowData.getValue().get("보정수량").toString());
			
			adapter_listView.setSelectedIndex(pos);
			adapter_listView.notifyDataSetChanged();
	
		
			MainActivity.main.showKeyboard(etEditCount);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Puts the received code in the barcode field and runs the same product search as pressing
	 * Done there, but without the loading indicator.
	 */
	@Override
	public void BTData(String pCode) {
		etBarCode.setText(pCode);
		CommonQuery.sendQuery_ItemSearch_POS(pCode, handler);
		
	}
	
	@Override
	public void fieldClean() {

		
	}
	
	/**
	 * Opens a date picker at the date currently shown, taken from the three parts of the text.
	 */
	private void openDialog(){
		String[] date1 = tvDate1.getText().toString().split("-");
		
		 if(pickDate==0){
            // DatePickerDialog months start at 0, so "2024-03-05" would open with month index 2.
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]),Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
            datePicke.show();
        }
       
	}
	
	/**
	 * Builds the date back as year-month-day with two-digit month and day.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear="",month="",day="";

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            
            yyear=""+year;
            month = "0"+(monthOfYear+1);
            day = "0"+dayOfMonth;
            // Prefixing "0" then dropping it at length 3 pads correctly: month 3 gives "03", month
            // 12 gives "012", cut to "12".
            if(month.length()==3){ // 1~9 월이 한자리수일때
            	month = month.substring(1,3);
            }
            if(day.length()==3){ // 1~9일이 한자리수일때
            	day = day.substring(1,3);
            }
            if(pickDate == 0){
            	tvDate1.setText(yyear+"-"+month+"-"+day);
            }
             
        }
    };
	
    // 쿼리 문자열 값 안의 작은따옴표를 이스케이프함
    private static String sqlText(String value){
    	// Doubles single quotes so a value can sit inside a quoted query literal; for example,
    	// "It's" becomes "It''s".
    	return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Sends one temporary-entry INSERT or DELETE for the form's product as 13 arguments; the reply
     * is handled by the handler's 228 branch.
     */
    private void sendQuery_tempSave(){
						
		try
		{
			ProgressSimple.showLoading(getActivity());
			
			// Order matters: request, group id, store code, UUID, date, barcode, name, vendor
			// code, current stock, edit count, counted stock, buy price, sell price.
			ArrayList<String> al = new ArrayList<String>();
			al.add(requestStr);//request 
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA()); // 상점코드
			al.add(DataUser.getData().getUUID());
			al.add(tvDate1.getText().toString()); // 기본일자
			al.add(etBarCode.getText().toString());
			al.add(etItemName.getText().toString());
			
			
			al.add(selectedRowData.getValue().get("거래처코드").toString());
			al.add(selectedRowData.getValue().get("현재고").toString());
			al.add(etEditCount.getText().toString());
			al.add(etStockReal.getText().toString());
			
			
			// Commas are removed before parsing, so "1,200" becomes 1200.0 and is sent as
			// "1200.0".
			double d1 = Double.parseDouble(etPriceBuy.getText().toString().replace(",", ""));
			
			double d2 = selectedRowData.getKey().contains("공병매입가")?
					Double.parseDouble(selectedRowData.getValue().get("공병매입가").toString()) : 0;
			
			double d3=Double.parseDouble(etPriceSell.getText().toString().replace(",", ""));
			
			
			double d4 = selectedRowData.getKey().contains("공병매출가")?
					Double.parseDouble(selectedRowData.getValue().get("공병매출가").toString()) : 0;
					
			// The prices sent are the displayed prices, which already include the bottle amount.
			al.add(""+d1);
			al.add(""+d3);
			
			
			// The query runs on ConnSql's own thread; the result comes back to handler.
			ConnSql con = new ConnSql(228, al, handler);
			con.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
    /**
     * Asks for the stored temporary entries for this group, store and device; the handler's 229
     * branch shows them for selection.
     */
    private void sendQuery_dupCheck(){
		try
		{
			ProgressSimple.showLoading(getActivity());
			
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());
			ConnSql con = new ConnSql(229, al, handler);
			con.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
    
    /**
     * Requests the component list of the bundle whose barcode is in the field; the 227 branch
     * receives it.
     */
    private void sendQuery_getItemBom(){
		try
		{
			ProgressSimple.showLoading(getActivity());
			
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getStoreCodeA());
			// Reads the barcode from the field, so callers set etBarCode before calling.
			al.add(etBarCode.getText().toString());
			ConnSql con = new ConnSql(227, al, handler);
			con.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
    
 // 기준일자의 조회목록 가져오기
 		private void sendQuery_getList(){
 			try
 			{
 				ProgressSimple.showLoading(getActivity());
 				// Dropping the selection and emptying the list first means the 230 reply is added
 				// to an empty list.
 				selectedRowData=null;
 				arr_listView.clear();
 				adapter_listView.clear();
 				adapter_listView.notifyDataSetChanged();
 				
 				ArrayList<String> al = new ArrayList<String>();
 				al.add(DataUser.getData().getGid());
 				al.add(DataUser.getData().getStoreCodeA());
 				al.add(DataUser.getData().getUUID());
 				al.add(tvDate1.getText().toString());
 				ConnSql con = new ConnSql(230, al, handler);
 				con.start();
 			}
 			catch (Exception e)
 			{
 				e.printStackTrace();
 			}
 		}

 		/**
 		 * Shows totals of buy and sell amounts over all rows, or "0" twice when the list is empty.
 		 */
 		private void setTotalData()
 		{
 			if(arr_listView.size() > 0)
 			{
 				tvTotal1.setText(arr_listView.size()>0?arr_listView.size() + "" : "0");
 				
 				double sum1 = 0;
 				double sum2 = 0;
 				// Example: rows with buy amounts "1200" and "-300" give 900; a row missing either
 				// amount throws, which the calling handler catches.
 				for(int i = 0;i<arr_listView.size();i++)
 				{
 					DataJson dj = arr_listView.get(i);
 					sum1 += Double.parseDouble((String) dj.getValue().get("매입금액"));
 					sum2 += Double.parseDouble((String) dj.getValue().get("판매금액"));
 				}
 				
 				tvTotal1.setText(WHUtils.getPrice(Double.valueOf(sum1)));
 				tvTotal2.setText(WHUtils.getPrice(Double.valueOf(sum2)));
 			}
 			else
 			{
 				tvTotal1.setText("0");
 				tvTotal2.setText("0");
 			}

 		}
 		
 		/**
 		 * Puts the just-saved product into the local list: it replaces the row with the same
 		 * barcode, or else adds a new row at the top.
 		 */
 		private void refreshListView(){
 			DataJson dj = new DataJson();
 			// dj is selectedRowData itself, not a copy, so the new-row branch adds its values to
 			// the selected row object.
 			dj = selectedRowData;
 			int w = -1;
 			DataJson djExist = new DataJson();
 			// The first row whose barcode equals the selected product's barcode is the one
 			// updated.
 			for(int i = 0;i < arr_listView.size();i++)
 	        {
 				if(((String) arr_listView.get(i).getValue().get("바코드")).equals(dj.getValue().get("바코드")))
 				{
 					w = i;
 					djExist = arr_listView.get(i);
 					break;
 				}
 	        }
 			// The existing row gets a fresh map: stored identifiers and prices are kept, and stock
 			// and quantity values come from the form.
 			if(w>-1){
 				Map<String, String> map = new HashMap<String, String>();
				map.put("장치ID", (String) djExist.getValue().get("장치ID"));
				map.put("판매단가", (String) djExist.getValue().get("판매단가"));
				map.put("매입단가", (String) djExist.getValue().get("매입단가"));
				map.put("그룹코드", (String) djExist.getValue().get("그룹코드"));
				map.put("상점코드", (String) djExist.getValue().get("상점코드"));

				map.put("보정일", (String) djExist.getValue().get("보정일"));
				map.put("등록일", (String) djExist.getValue().get("등록일"));
				map.put("거래처코드", (String) djExist.getValue().get("거래처코드"));
				map.put("바코드", (String) djExist.getValue().get("바코드"));
				// The modified date is set to today, from DateUtil.
				map.put("수정일", DateUtil.ReciveDate());

				map.put("상품명", (String) djExist.getValue().get("상품명"));
				map.put("현재고", etStockNow.getText().toString());
				map.put("실재고", etStockReal.getText().toString());
				map.put("보정수량", etEditCount.getText().toString());
				map.put("규격", etSize.getText().toString());

				// 공병가격 설정
				
				map.put("공병매입가", (String) djExist.getValue().get("공병매입가"));
				map.put("공병매출가", (String) djExist.getValue().get("공병매출가"));
				
				double d1 = Double.parseDouble((String) djExist.getValue().get("매입단가"));
				
				// Bottle prices here come from the selected product, while unit prices come from
				// the stored row.
				double d2 = selectedRowData.getKey().contains("공병매입가")?
						Double.parseDouble(selectedRowData.getValue().get("공병매입가").toString()) : 0;
						
				double d3=Double.parseDouble((String) djExist.getValue().get("판매단가"));
				
				double d4 = selectedRowData.getKey().contains("공병매출가")?
						Double.parseDouble(selectedRowData.getValue().get("공병매출가").toString()) : 0;
						
				
				// Amount is (unit price + bottle price) × edit count. Example: (1000 + 100) × -3
				// gives "-3300.0".
				map.put("매입금액", ((d1+d2)*Double.parseDouble(etEditCount.getText().toString()))+"");
				map.put("판매금액", ((d3+d4)*Double.parseDouble(etEditCount.getText().toString()))+"");
				
				djExist.setValue(map);
 				arr_listView.set(w, djExist);
 			}else{
 				// Copies 품명 into 상품명 because list rows and selectList read the name under 상품명.
 				dj.addValue("상품명",(String) dj.getValue().get("품명"));
 				dj.addValue("실재고",etStockReal.getText().toString());
 				dj.addValue("현재고",etStockNow.getText().toString());
 				dj.addValue("보정수량", etEditCount.getText().toString());
 				
 				// 공병
 				
 				dj.addValue("공병매입가", (String) dj.getValue().get("공병매입가"));
 				dj.addValue("공병매출가", (String) dj.getValue().get("공병매출가"));
 				
 				
 				double d1 = Double.parseDouble((String) dj.getValue().get("매입단가"));
 				
 				// In a new row, missing bottle prices count as 0.
 				double d2 = dj.getValue().get("공병매입가") != null ?
 						Double.parseDouble((String) dj.getValue().get("공병매입가")) : 0;
 						
 				double d3=Double.parseDouble((String) dj.getValue().get("판매단가"));
 				
 				double d4 = dj.getValue().get("공병매출가") != null ?
 						Double.parseDouble((String) dj.getValue().get("공병매출가")) : 0;
 						
 				
 				dj.addValue("매입금액", ((d1+d2)*Double.parseDouble(etEditCount.getText().toString()))+"");
 				dj.addValue("판매금액", ((d3+d4)*Double.parseDouble(etEditCount.getText().toString()))+"");
 				
 				
 				// New rows go to index 0 so the latest save appears first.
 				arr_listView.add(0,dj);
 			}
 			adapter_listView.notifyDataSetChanged();
 			adapter_listView.setSelectedIndex(-1);
 			setTotalData();
 		}
 		
 		/**
 		 * Saves one temporary entry for each bundle component in the background, advancing a
 		 * horizontal progress bar; it expects arr_bomItem and arr_bomItemDetail to be
 		 * index-aligned and non-empty.
 		 */
 		class AsyncProgressDialogSaveStockCheck extends AsyncTask<Integer, Integer, String> {

 			@Override
 			protected void onPreExecute() {
 				super.onPreExecute();
 				dialog2  = new ProgressDialog(getActivity());
 				dialog2 .setTitle("묶음상품 재고보정 임시등록");
 				dialog2 .setMessage("등록중...");
 				dialog2 .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
 				dialog2 .setCanceledOnTouchOutside(false);
 				dialog2 .show();
 			}

 			@Override
 			protected String doInBackground(Integer... count) {
 				int maxValue = 100;
 				
 				try {
 					// 항목당 진행량
 					int up = (maxValue/count[0]);
 					// Example: 3 components give steps of 33, so the bar shows 33, 66, 99; more
 					// than 100 components give steps of 0.
 					int step = up;
 					
 					// pos_dilaog starts at 0 because each task resets it when it finishes.
 					while (pos_dilaog < count[0]) {
 						// A null detail slot, left by a lookup with no rows, makes the reads below
 						// throw and ends the loop through the catch.
 						DataJson data=arr_bomItemDetail.get(pos_dilaog);
 						// Component quantity and edit count are truncated to int.
 						int a1 = (int)Double.parseDouble((String) arr_bomItem.get(pos_dilaog).getValue().get("단품수량"));
 						int a2 = (int)Double.parseDouble(etEditCount.getText().toString());
 						// Example: component quantity 6 and edit count -2 give "-12"; with
 						// component stock 50, counted stock is sent as 38.
 						String noStr = (a1*a2)+"";
 						
 						
 						
 						double d1 = Double.parseDouble((String) data.getValue().get("매입단가"));
 						
 						double d2 = data.getKey().contains("공병매입가")?
 								Double.parseDouble(data.getValue().get("공병매입가").toString()) : 0;
 								
 						double d3=Double.parseDouble((String) data.getValue().get("판매단가"));
 						
 						double d4 = data.getKey().contains("공병매출가")?
 								Double.parseDouble(data.getValue().get("공병매출가").toString()) : 0;
 										
 						
 						// Text values pass through sqlText; requestStr and the numbers are placed
 						// in the query unescaped.
 						String query ="EXEC MOB_BOJUNG_TEMPSAVE_POS '"+requestStr+"',"
 								+ "'"+sqlText(DataUser.getData().getGid())+"',"        // 그룹아이디
 								+ "'"+sqlText(DataUser.getData().getStoreCodeA())+"'," //상점코드
 								+ "'"+sqlText(DataUser.getData().getUUID())+"',"       // UUID
 								+ "'"+sqlText(tvDate1.getText().toString())+"'," //기본일자
 								+ "'"+sqlText((String) data.getValue().get("바코드"))+"'" //바코드
 								+ ",'"+sqlText((String) data.getValue().get("품명"))+"'" // 상품명
 								+ ",'"+sqlText((String) data.getValue().get("거래처코드"))+"'" // 거래처
 								+ ",'"+sqlText((String) data.getValue().get("현재고"))+"'" // 현재고
 								+ ",'"+noStr+"'" // 보정수량
 								+ ",'"+((int)Double.parseDouble((String) data.getValue().get("현재고"))+(a1*a2))+"'" // 실재고
 		 						+ ",'"+(d1+d2) // 매입가격
 		 						+ "','"+(d3+d4)+"'" // 판매가격
 								+ "";
 								
 						// CommonQuery.send blocks this worker thread until the reply arrives.
 						String response = CommonQuery.send(query);
 						
 						Log.e("Fragment_StockRemark_POS",query+"\n////////////GET RESPONSE////////////\n"+response);
 						
 						Message msg = new Message();
						Bundle b = new Bundle();
						JSONObject json = new JSONObject(response);
						DataResult result = new DataResult();
						// An empty response leaves the result code unset, which the check below
						// treats as a failure.
						if(response != null && !response.equals(""))
						{
							result.setResult(json.getString("resultCode"));
							MainActivity.jsonList=CommonQuery.makeDataJsonArl(json,response);
						}
						b.putParcelable("result", result);
						msg.setData(b);
						msg.what=907;
						// Each reply is posted to the handler as 907. The handler does nothing for 907
						// except hide the loading indicator; a reply other than complete shows its
						// error there and ends the loop through the catch below.
						handler.sendMessageDelayed(msg, 0);	         			
						if(!"complete".equals(result.getResult())) throw new Exception("resultCode: " + result.getResult());
 						pos_dilaog++;
 						//Update the progress bar.
 						publishProgress(up);
 						up+=step;
 						// Requests are paced 100 ms apart.
 						Thread.sleep(100);
 					}
 				} catch (InterruptedException ie) {
 					ie.printStackTrace();
 				} catch(Exception e) {
 					e.printStackTrace();
 					// pos_dilaog is reset on failure too, so the next task starts from the first
 					// item.
 					pos_dilaog = 0;
 					return "재고보정 임시등록 중 오류가 발생했습니다.";
 				}
 				
 				pos_dilaog = 0;
 				return "재고보정 임시등록이 완료되었습니다.";
 			}

 			@Override
 			protected void onProgressUpdate(Integer... progress) {
 				super.onProgressUpdate(progress);
 				
 				dialog2.setProgress(progress[0]);
 			}

 			/**
 			 * Whether it finished or failed, the bundle lists are emptied and the list for the
 			 * date is reloaded.
 			 */
 			@Override
 			protected void onPostExecute(String results) {
 				super.onPostExecute(results);
 				
 				dialog2.dismiss();
 				dialog2=null;
 				arr_bomItem.clear();
 				arr_bomItemDetail.clear();
 				sendQuery_getList();
 				Toast.makeText(getActivity(), results, Toast.LENGTH_SHORT).show();
 			}
 		}
 		/**
 		 * Fetches each component's product row in the background; each reply goes to the 909
 		 * branch, which appends it to arr_bomItemDetail.
 		 */
 		class AsyncProgressDialogSearchBomItem extends AsyncTask<Integer, Integer, String> {

 			@Override
 			protected void onPreExecute() {
 				super.onPreExecute();
 				dialog2  = new ProgressDialog(getActivity());
 				dialog2 .setTitle("묶음상품 하위 상품 조회");
 				dialog2 .setMessage("조회중...");
 				dialog2 .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
 				dialog2 .setCanceledOnTouchOutside(false);
 				dialog2 .show();
 			}

 			@Override
 			protected String doInBackground(Integer... count) {
 				int maxValue = 100;
 				
 				try {
 					// 항목당 진행량
 					int up = (maxValue/count[0]);
 					int step = up;
 					
 					// Unlike the save task, a failed reply does not stop this loop; only an
 					// exception ends it early.
 					while (pos_dilaog < count[0]) {
 						DataJson dj = arr_bomItem.get(pos_dilaog);
 						
 	 						// Looks up the component by store code and component barcode, with the
 	 						// remaining arguments fixed.
 	 						String query="EXEC MOB_ITEMS_SELECT_POS2 '"+sqlText(DataUser.getData().getStoreCodeA())+"','"+sqlText((String) dj.getValue().get("바코드"))+"','','','','1','1'";
 	 						String response = CommonQuery.send(query);
 	 						Log.e("Fragment_StockRemark_POS",query+"\n////////////GET RESPONSE////////////\n"+response);
 	 						Message msg = new Message();
 							Bundle b = new Bundle();
 							JSONObject json = new JSONObject(response);
 							DataResult result = new DataResult();
 							if(response != null && !response.equals(""))
 							{
 								result.setResult(json.getString("resultCode"));
 								MainActivity.jsonList=CommonQuery.makeDataJsonArl(json,response);
 							}
 							b.putParcelable("result", result);
 							msg.setData(b);
 							// The 909 branch appends only for a complete reply, so the detail list
 							// lines up with arr_bomItem only while every lookup succeeds.
 							msg.what=909;
 							handler.sendMessageDelayed(msg, 0);
 	         			
 						pos_dilaog++;
 						//Update the progress bar.
 						publishProgress(up);
 						up+=step;
 						Thread.sleep(100);
 					}
 				} catch (InterruptedException ie) {
 					ie.printStackTrace();
 				} catch(Exception e) {
 					e.printStackTrace();
 				}
 				
 				// The completion message is returned even when an exception ended the loop early.
 				pos_dilaog = 0;
 				return "묶음상품 하위 상품조회가 완료되었습니다.";
 			}

 			@Override
 			protected void onProgressUpdate(Integer... progress) {
 				super.onProgressUpdate(progress);
 				
 				dialog2.setProgress(progress[0]);
 			}

 			/**
 			 * The component details stay in memory for the save button, which checks arr_bomItem
 			 * to choose the bundle path.
 			 */
 			@Override
 			protected void onPostExecute(String results) {
 				super.onPostExecute(results);
 				
 				dialog2.dismiss();
 				dialog2=null;
	            Toast.makeText(getActivity(), results, Toast.LENGTH_SHORT).show();
 				
 				
 			}
 		}
 		//Remark(임시등록) 정보 선택시 이용할 알럿다이얼로그
 		int selectNo = 0;
 		/**
 		 * Shows the titles as a single-choice list; on OK, the text before the first newline of
 		 * the chosen title is searched as a barcode.
 		 */
 		private void showItemDialog(String[] titleArr) {
 			// Reset to 0 to match the item that opens selected.
 			selectNo = 0;
 			
 			AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
 			ab.setTitle("묶음상품 바코드입니다.");
 			ab.setSingleChoiceItems(titleArr, 0, new DialogInterface.OnClickListener(){

 				@Override
 				public void onClick(DialogInterface dialog, int which) {
 					selectNo = which;
 				}            	
 			}).setPositiveButton("OK", new DialogInterface.OnClickListener() {

 				@Override
 				public void onClick(DialogInterface dialog, int which) {
 					// The title is assumed to start with the barcode, followed by a newline.
 					String[]str=titleArr[selectNo].split("\n");
	            	etBarCode.setText(str[0]);
	            	CommonQuery.sendQuery_ItemSearch_POS(etBarCode.getText().toString(), handler);
 				}
 			});            

			ab.show();
			
		}
 		
//Remark(임시등록) 정보 선택시 이용할 알럿다이얼로그2		
 		
 		private void showSelectDialog2(String[] titleArr) {
 			// The adapter shows tempIpgoInfo with checkboxes, and its getChecked list is read by
 			// position in the same order.
 			final AdapterAlertList_StockRemark adapter = new AdapterAlertList_StockRemark(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
 			CharSequence dilogList[] = titleArr;
 			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
 			builder.setTitle("저장된 재고보정 임시등록된 항목이 있습니다.(선택)");

 			// 기본 선택 설정
 			boolean[] _selections = new boolean[dilogList.length];
 			for (int i=0; i < _selections.length;i++) { _selections[i] = true; }
 			// Cleared on each opening so entries from an earlier selection are not applied again.
 			selectIpgoInfo.clear();
 			Log.e(tag, tempIpgoInfo.size()+"");

 			// Any entry whose isCheck value is not "0" is collected; both buttons collect the same
 			// way and differ only in the request they set.
 			builder.setPositiveButton("등록", new DialogInterface.OnClickListener() { // 등록버튼클릭
 				@Override
 				public void onClick(DialogInterface dialog, int which) {
 					requestStr = "INSERT";
 					for(int i = 0 ; i <adapter.getChecked().size();i++){
 						if(!"0".equals(adapter.getChecked().get(i).getValue().get("isCheck"))){
 							selectIpgoInfo.add( tempIpgoInfo.get(i));
 						}
 					}
 					applyQuestionAlert(requestStr);
 					
 				}
 			});

 			builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface dialog, int which) {
 					requestStr = "DELETE";
 					for(int i = 0 ; i <adapter.getChecked().size();i++){
 						if(!"0".equals(adapter.getChecked().get(i).getValue().get("isCheck"))){
 							selectIpgoInfo.add( tempIpgoInfo.get(i));
 						}
 					}
 					applyQuestionAlert(requestStr);
 					
 				}
 			});

 			// The item-click handler only reads which positions are checked and does not change
 			// selectIpgoInfo.
 			builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface dialog, int which) {
 					final ListView list = ((AlertDialog) dialog).getListView();

 					list.setOnItemClickListener(new OnItemClickListener() {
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
 			AlertDialog alert1 = builder.create(); alert1.show();

 		}
 		
//Remark(임시등록) 정보 선택시 선택한 임시등록항목을 등록하는 기능을 갖고있는 알럿다이얼로그3		
 		
 		private void applyQuestionAlert(String request) {
			// Asks for confirmation, then starts the bulk task only when no progress task is
			// running and at least one entry was chosen.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			builder.setTitle(request.equals("INSERT")?"선택된 재고보정 임시저장 항목을 최종등록 하시겠습니까?":"선택된 재고보정 임시저장 항목을 삭제 하시겠습니까?").setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						// dialog2 is non-null while any progress task runs, so a second task
						// cannot start alongside it.
						if(dialog2==null){
							if (selectIpgoInfo.size()>0){
								new AsyncProgressDialog().execute(selectIpgoInfo.size());
							}
						}
					
				}
			}); AlertDialog alert1 = builder.create(); alert1.show();
			
	
			
		}
 		
 		/**
 		 * Index of the next item in whichever progress task is running; all three tasks share it
 		 * and reset it to 0 when they end.
 		 */
 		int pos_dilaog=0; // 다이얼로그 진행구간 차감용 변수

 		/**
 		 * Sends the final register or delete for each chosen temporary entry and stops at the
 		 * first reply that is not complete.
 		 */
 		class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {

 			@Override
 			protected void onPreExecute() {
 				super.onPreExecute();
 				// Resetting here as well makes the loop start from the first chosen entry.
 				pos_dilaog = 0;
 				arr_bomItemDetail.clear();
 				dialog2  = new ProgressDialog(getActivity());
 				dialog2 .setTitle(requestStr.equals("DELETE")?"선택된 임시저장 항목 삭제":"선택된 임시저장 항목 최종등록");
 				dialog2 .setMessage("DB 업데이트중...");
 				dialog2 .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
 				dialog2 .setCanceledOnTouchOutside(false);
 				dialog2 .show();
 			}

 			@Override
 			protected String doInBackground(Integer... count) {
 				int maxValue = 100;
 				
 				try {
 					// 항목당 진행량
 					int up = (maxValue/count[0]);
 					int step = up;
 					
 					while (pos_dilaog < count[0]) {
 						DataJson dj = selectIpgoInfo.get(pos_dilaog);
 						
 						// Each call passes the entry's correction date and today's date as the
 						// registration date, with group, store and device identifiers.
 						String query="EXEC MOB_BOJUNG_TEMPAPPLY_POS '"+requestStr+"',"
 								+ "'"+sqlText(DataUser.getData().getGid())+"',"        // 그룹아이디
 								+ "'"+sqlText(DataUser.getData().getStoreCodeA())+"'," //상점코드
 								+ "'"+sqlText(DataUser.getData().getUUID())+"',"       // UUID
 								+ "'"+sqlText(dj.getValue().get("보정일").toString())+"'" //보정일자
 								+ ",'"+sqlText(DateUtil.ReciveDate())+"'" // 등록일자
 								
 								+ "";
 						
 						
 	 						
 	 						String response = CommonQuery.send(query);
 	 							Log.e("Fragment_StockRemark_POS",query+"\n////////////GET RESPONSE////////////\n"+response);
 	 						Message msg = new Message();
 							Bundle b = new Bundle();
 							JSONObject json = new JSONObject(response);
 							DataResult result = new DataResult();
 							if(response != null && !response.equals(""))
 							{
 								result.setResult(json.getString("resultCode"));
 								MainActivity.jsonList=CommonQuery.makeDataJsonArl(json,response);
 							}
 							b.putParcelable("result", result);
 							msg.setData(b);
 							msg.what=237;
 							handler.sendMessageDelayed(msg, 0);
 							// The 237 message only hides the loading indicator in the handler;
 							// failures end the loop here.
 							if(!"complete".equals(result.getResult())) throw new Exception("resultCode: " + result.getResult());
 	         			
 						pos_dilaog++;
 						//Update the progress bar.
 						publishProgress(up);
 						up+=step;
 						Thread.sleep(100);
 					}
 				} catch (InterruptedException ie) {
 					ie.printStackTrace();
 				} catch(Exception e) {
 					e.printStackTrace();
 					pos_dilaog = 0;
 					return requestStr.equals("DELETE")?"선택된 재고보정 임시저장 항목 삭제 중 오류가 발생했습니다.":"선택된 재고보정 임시저장 항목 최종 등록 중 오류가 발생했습니다.";
 				}
 				
 				pos_dilaog = 0;
 				return requestStr.equals("DELETE")?"선택된 재고보정 임시저장 항목 삭제되었습니다.":"선택된 재고보정 임시저장 항목이 최종 등록 되었습니다.";
 			}

 			@Override
 			protected void onProgressUpdate(Integer... progress) {
 				super.onProgressUpdate(progress);
 				
 				dialog2.setProgress(progress[0]);
 			}

 			/**
 			 * The form is cleared and the date's list reloaded after both success and failure.
 			 */
 			@Override
 			protected void onPostExecute(String results) {
 				super.onPostExecute(results);
 				
 				dialog2.dismiss();
 				dialog2=null;
 				Toast.makeText(getActivity(), results, Toast.LENGTH_SHORT).show();
 				clearField();
 				sendQuery_getList();
 			}
 		}
		
		
		
		
 		
	
}
