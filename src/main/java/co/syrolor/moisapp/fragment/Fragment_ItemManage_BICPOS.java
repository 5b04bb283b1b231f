/*
 * Runs an item-maintenance screen that looks a product up by barcode or name, fills an edit form
 * and a price list kept per trade store, and writes the item back to the database. Every database
 * call is built as two matching lists, request tags and query strings, and started on an
 * MSSQLConn. Its result comes back to the single handler, which branches on the tag and often
 * starts the next call. Saving chains a duplicate check, the master record save, the price rows
 * and, when a receipt quantity is entered, a stock receipt, and ends in clearField. State is
 * shared through getItem, getItem_Store, requestStr, isNewItem, isSelectedItem and the static
 * arr_listview that backs the list adapter.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList2;
import co.syrolor.moisapp.adapter.AdapterItemManage_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.OMet;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_ItemManage_BICPOS extends ManagerFragment {
	/**
	 * Points at the most recently created instance. Both onCreate and onCreateView set it, so
	 * static access reaches whichever fragment was built last.
	 */
	public static Fragment_ItemManage_BICPOS fsm = null;
	
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<ItemData> itemData = new ArrayList<ItemData>();
	/**
	 * Rows of the price list, one per trade store. lvAdapter is constructed over this very list,
	 * so code changes it in place and then calls notifyDataSetChanged. Because the field is
	 * static, its contents outlive a single fragment instance until something clears them.
	 */
	public static ArrayList<ItemData> arr_listview = new ArrayList<ItemData>();
	public static ArrayList<ItemData> arr_listviewAsync = new ArrayList<ItemData>();
	private int position;
	private final String tag = Fragment_ItemManage_BICPOS.class.getSimpleName(); // Debug TAG
	private EditText etItemName =null, etBarCode=null;
	private Button btnSearchBarcode=null, btnSearchTradeStore=null, btnSearchTradeStore_sale=null;
	private EditText etGyu=null, etBuyMoney1=null, etMarginRate=null, etSaleMoney=null, etIpgoNum=null, etBoxNumber=null;
	private TextView tvBoxNumber=null, tvStockTitle=null;
	private LinearLayout btnSetAllBuyMoney=null, btnSetAllSaleMoney=null;
	int pickDate=0;
	private Spinner spDanwi=null,spGubun1=null, spGubun2=null, spGubun3=null;
	private EditText etTradeStore=null; // 매입거래처 
	private EditText etTradeStore_sale=null; // 판매거래처
	private CheckBox tgTax=null, tgUse=null;
	private CheckBox cbSelectAll;
	/**
	 * Index into arr_listview that the buy price, sale price and use checkbox editors write to. It
	 * has to stay below the list size, which is why every place that clears the list resets it to
	 * 0.
	 */
	int lastListSelectNo = 0; // 마지막 선택 리스트 번호.
	/**
	 * True while the category spinners are being filled from a loaded product. While it is set,
	 * the category listeners and the category result branches skip their follow-up queries and
	 * adapter refreshes.
	 */
	private boolean isSelectedItem=false;
	/**
	 * Set when a barcode search finds nothing. setReceiveItem and sql_items_um_save read it to
	 * choose between an INSERT and a DELETE followed by INSERTs of the prices.
	 */
	private boolean isNewItem=false;
	/**
	 * Barcode of the linked item that was last resolved to its main item. It is handed to the
	 * link-barcode dialog as its search text.
	 */
	private String linkBarcodeStr = "";
	/**
	 * Unit codes and names are parallel lists with matching indices, so one spinner position picks
	 * both. The same pairing holds for each arr_gubunN, which holds the names shown, and
	 * arr_gubunN_, which holds the codes sent to queries.
	 */
	private ArrayList<String> arr_danwiCode = new ArrayList<String>();
	private ArrayList<String> arr_danwiName = new ArrayList<String>();
	private ArrayList<String> arr_gubun1 = new ArrayList<String>();
	private ArrayList<String> arr_gubun1_ = new ArrayList<String>();
	private ArrayList<String> arr_gubun2 = new ArrayList<String>();
	private ArrayList<String> arr_gubun2_ = new ArrayList<String>();
	private ArrayList<String> arr_gubun3 = new ArrayList<String>();
	private ArrayList<String> arr_gubun3_ = new ArrayList<String>();
	private ArrayList<String> spList_Gubun4 = new ArrayList<String>();
	private ArrayList<String> spList_Gubun4s = new ArrayList<String>();
	private ArrayAdapter<String> adapter_danwi = null, adapterG1=null, adapterG2=null, adapterG3=null;
	private LinearLayout editLinkBcodeBtn=null; 
	private LinearLayout saveBtn=null;
	private LinearLayout searchSameItemLl=null;
	private boolean isList = false;	
	/**
	 * Must be set before the trade store search opens, because receiveTradeStrore reads it to
	 * decide whether the returned store also becomes the purchase store.
	 */
	private boolean isSearchSaleTradeStore=false; // 판매거래처 검색인지 매입거래처 검색인지 구분.
	
	/**
	 * Flag sent as the first parameter of the master save query. setReceiveItem, the search result
	 * branch and the duplicate check all overwrite it, so whichever ran last wins.
	 */
	private String requestStr="INSERT";
	/**
	 * Search text passed in through the arguments. The first 소분류 result runs a search with it and
	 * then empties it, so later category loads do not search again.
	 */
	private String getBarcode=""; // 바코드 받아오는값.
	private String getClassName="";
	private Button btnGubun=null;
	
	private ListView listView=null;
	private AdapterItemManage_MOIS lvAdapter = null;
	public ItemData getItem = new ItemData();
	public ItemData getItem_Store = new ItemData();
	public ItemData getItem_Store_sale = new ItemData();
	
	/**
	 * First SL_CODE returned by the storage query in initCode, sent with each stock receipt built
	 * by sendQuery_TempSave. It stays empty if that query returned no rows.
	 */
	private String stockCode="";

	private MSSQLConn dbTask = null;
	
	private LinearLayout llEditBarcode=null, llCopyBarcode=null; // 바코드 수정
	private EditText etChangeBarCode=null;
	private String changeBarcode = "";

	/**
	 * Builds the fragment with the caller's class name and search text in its arguments, and
	 * switches the top-left button to back. onCreate reads both values; onDestroy uses className
	 * to restore the caller, and the first 소분류 result uses searchTxt to search automatically.
	 */
	public static Fragment_ItemManage_BICPOS getFragment(String className, String searchTxt){
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_ItemManage_BICPOS fragment = new Fragment_ItemManage_BICPOS();
		Bundle args = new Bundle();
		args.putString("className", className);	
		args.putString("searchTxt", searchTxt);	
		fragment.setArguments(args);
		return fragment;
	}

	public Fragment_ItemManage_BICPOS() {	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fsm = this;
    	try {
    		// Arguments are optional; without them getClassName and getBarcode keep their empty
    		// defaults.
    		if(getArguments() != null){
    			getClassName = getArguments().getString("className");
    			getBarcode = getArguments().getString("searchTxt");
    		}

    	} catch(Exception e){
    		e.printStackTrace();    
    	}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_itemmanage_mois, container, false);
		fsm = this;
		
		// init must run before listener, because the listeners attach to views that init looks up.
		// initCode comes after both, so its results find the adapters already bound.
		init(v);
		listener();
		
		if ( getClassName == "") { clearField(); }
		
		// G01168 외에는 입고수량 입력을 숨긴다.
		if ( !DataUser.getData().getGid().equals("G01168") ) {
			tvStockTitle.setVisibility(View.GONE);
			etIpgoNum.setVisibility(View.GONE);
		}
		initCode();		

		return v;
	}
	
	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}
		
	@Override
	public void adjustScroll(int scrollHeight) {	}
	
	@Override
	public void onTabSelect(int selectTab) { }
	
	@Override
	public void viewRefresh(int pos) { }
	
	@Override
	public void BTData(String data) {
		// Receives scanned data. When the change-barcode field has focus, the scan fills only that
		// field for a barcode edit; otherwise it replaces the main barcode and searches for it at
		// once.
		try {
			if ( etChangeBarCode.isFocused() ) {
				etChangeBarCode.setText(data);
			} else {
				etBarCode.setText(data);
				sendQuery_ItemSearch(etBarCode.getText().toString());
			}
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public void fieldClean() { }
	
	private void initCode() {
		// The lists are emptied first because the handler only appends to them. The three tags and
		// three queries are added in matching order, so each result reaches the handler under its
		// own tag: unit codes for SY002, the store's storage code, and the top-level categories.
		arr_danwiCode.clear(); arr_danwiName.clear(); 
		arr_gubun1.clear(); arr_gubun1_.clear(); arr_gubun2.clear(); arr_gubun2_.clear(); arr_gubun3.clear(); arr_gubun3_.clear();
		
		ArrayList<Object> spArr = new ArrayList<Object>(); 
		spArr.add(DB_Constants.기초코드조회);
		spArr.add(DB_Constants.창고조회);
		spArr.add(DB_Constants.상품조회_대분류);
		ArrayList<Object> queryArr = new ArrayList<Object>();
    	queryArr.add(CommonQuery.sendQuery_SysCode(DataUser.getData().getGid(), "SY002"));
    	queryArr.add(CommonQuery.sendQuery_Storage(DataUser.getData().getStoreCodeA()));
    	queryArr.add(CommonQuery.sendQuery_itemGoup1("", ""));
		dbTask = new MSSQLConn(getActivity(), handler, "", "기초코드 조회", spArr, queryArr);
		dbTask.start();
	}	
		
	/**
	 * Called from setReceiveItem. It leaves only the reset toolbar button active and wires it to
	 * clearField.
	 */
	public void setButton2() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		MainActivity.main.btnReset(true, new OnClickListener() {
			@Override public void onClick(View v) {
				clearField();
			} });
	}
	
	@Override
	public void onDestroy() {
		// When this screen was opened from one of the two named screens, restores that screen's
		// toolbar buttons, refreshes its items and resets its title before this fragment goes
		// away. Other callers get no restoration.
		if ( getClassName == "Fragment_OutputDirect_MOIS" ) {
    		Fragment_OutputDirect_MOIS.fsm.setButton();        		
    		Fragment_OutputDirect_MOIS.fsm.setItemRefresh();
    		MainActivity.main.setTitle("출고등록(기타)");
    	} else if ( getClassName == "FragmentPutStorageEOther2" ) {
    		FragmentPutStorageEOther2.fsm.setButton();            		
    		FragmentPutStorageEOther2.fsm.setItemRefresh(); 
    		MainActivity.main.setTitle("입고등록(기타)");
    	}  
		super.onDestroy();
	}
	
	@Override
	public void setButton() {
		// Every toolbar button is switched off first; reset is then switched back on with a
		// listener that empties the form.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		MainActivity.main.btnReset(true, new OnClickListener() {
			@Override public void onClick(View v) {
				clearField();	
			} 
		});
	}
	
	public void clearField() {
 		// Returns the form to its starting, insert-ready state: fields empty, tax checked, list
 		// emptied, selection index 0, all three ItemData references null and requestStr INSERT.
 		// Code that reads getItem, getItem_Store or getItem_Store_sale after this must handle
 		// null.
 		etBarCode.setText("");
 		btnSearchBarcode.setText("");
 		etItemName.setText("");
 		etGyu.setText("");
 		etBuyMoney1.setText("");
 		etSaleMoney.setText("");
 		etMarginRate.setText("");	
 		etIpgoNum.setText("");
 		etTradeStore.setText("");
 		etTradeStore_sale.setText("");
 		etBoxNumber.setText("");
 		tvStockTitle.setText("입고수량");
 		tgTax.setChecked(true);
 		tgUse.setSelected(true);
		arr_listview.clear();
		arr_listviewAsync.clear();
		lvAdapter.notifyDataSetChanged();
		lastListSelectNo = 0;
		getItem_Store = null;
		getItem_Store_sale = null;
		getItem = null;
		isNewItem = false;
		isSelectedItem=false;
		requestStr = "INSERT";
		MainActivity.main.showKeyboard(etBarCode);
		new Handler().postDelayed(new Runnable() { // 지연 후 버튼 상태를 다시 설정한다.
			@Override public void run() {
				setButton();
			} }, 50); 
	}
	
	public void clearField2() {
 		// Lighter reset used when a search finds nothing. Unlike clearField it keeps the barcode,
 		// item name and box count, resets the category spinners to their first entry, leaves
 		// getItem and isNewItem alone, and calls setButton directly.
 		btnSearchBarcode.setText("");
 		etGyu.setText("");
 		etBuyMoney1.setText("");
 		etSaleMoney.setText("");
 		etMarginRate.setText("");	
 		etIpgoNum.setText("");
 		tvStockTitle.setText("입고수량");
 		etTradeStore.setText("");
 		etTradeStore_sale.setText("");
 		spGubun1.setSelection(0); spGubun2.setSelection(0); spGubun3.setSelection(0);
 		tgTax.setChecked(true);
 		tgUse.setSelected(true);
 		arr_listview.clear();
 		lvAdapter.notifyDataSetChanged();
		lastListSelectNo = 0;
		getItem_Store_sale = null;
		getItem_Store = null;
 		isSelectedItem = false;
 		setButton();
	}
	
	public void receiveProduct(ItemData item) {
		// Takes a chosen product. A 링크바코드구분 of 2 sends the search on to the product's 링크바코드 and
		// keeps the scanned barcode in linkBarcodeStr. Any other value loads the product into the
		// form as an existing item, and the link button shows only for the value 1.
		try {
			getItem = item;
			if ( getItem.getValue().get("링크바코드구분").toString().equals("2") ) {
				String linkBarcode = getItem.getValue().get("링크바코드").toString();
				WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드("+linkBarcode+")으로 재조회 합니다.", 0, 1500);
				etBarCode.setText(linkBarcode);
				sendQuery_ItemSearch(linkBarcode);
				linkBarcodeStr = getItem.getValue().get("상품바코드").toString();
			} else {
				if ( getItem.getValue().get("링크바코드구분").toString().equals("1") ) {
					editLinkBcodeBtn.setVisibility(View.VISIBLE);
				} else {
					editLinkBcodeBtn.setVisibility(View.GONE);	
				}
				isNewItem = false;
		 		isSelectedItem = true;
				setReceiveItem(getItem, false);				
			}
		} catch(Exception e) {
			e.printStackTrace();			
		}
	}
	
	public void receiveSameItemProduct(ItemData item) {
		// Uses the same link handling as receiveProduct, for a product picked from the same-name
		// dialog, with two differences. A linked item puts the main barcode into the item name
		// field and reopens the dialog instead of searching. A normal item is loaded with
		// isSameItem true, so the barcode and stock title stay untouched. isNewItem is not changed
		// here.
		try {
			getItem = item;
			if ( getItem.getValue().get("링크바코드구분").toString().equals("2") ) {
				linkBarcodeStr = getItem.getValue().get("상품바코드").toString();
				String linkBarcode = getItem.getValue().get("링크바코드").toString();
				WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드("+linkBarcode+")으로 재조회 합니다.", 0, 1500);
				etItemName.setText(linkBarcode);
				showSameItemDialog();
			} else {
				if ( getItem.getValue().get("링크바코드구분").toString().equals("1") ) {
					editLinkBcodeBtn.setVisibility(View.VISIBLE);
				} else {
					editLinkBcodeBtn.setVisibility(View.GONE);	
				}
				isSelectedItem = true;
				setReceiveItem(getItem, true);
			}
		} catch(Exception e) {
			e.printStackTrace();			
		}
	}
	
	private void setReceiveItem(ItemData data, boolean isSameItem) {
		// Copies a product record into the form. With isSameItem false it also replaces the
		// barcode and shows the current stock, passed through WHUtils.getOnlyNumber, in the
		// quantity title. After the form is filled, it empties the price list and requests the
		// item history, which refills that list.
		try {
 			setButton2();
 			
 			if ( !isSameItem ) {
 				etBarCode.setText(data.getValue().get("상품바코드").toString());
 				tvStockTitle.setText("입고수량(현:"+WHUtils.getOnlyNumber(data.getValue().get("현재고").toString())+")");
 			}
 			if ( isNewItem ) {
   				requestStr = "INSERT";
   			} else {
   				requestStr = "UPDATE";
   			}

 			String strDanwi = data.getValue().get("단위코드").toString();
 			// Selects the unit spinner entry whose code matches the product's unit. If none
 			// matches, the spinner keeps its current selection.
 			for ( int j=0; j < arr_danwiCode.size(); j++ ) {
 				if ( arr_danwiCode.get(j).equals(strDanwi) ) {
 					spDanwi.setSelection(j);
 					break;
 				}
 			}
 			// SY002A01, marked as BOX here and in sendQuery_TempSave, is the only unit that shows
 			// and fills the box quantity field.
 			if ( strDanwi.equals("SY002A01") ) { //BOX
 				tvBoxNumber.setVisibility(View.VISIBLE);
 				etBoxNumber.setVisibility(View.VISIBLE);
		 		etBoxNumber.setText(data.getValue().get("포장수량").toString());
 			} else {
 				tvBoxNumber.setVisibility(View.GONE);
 				etBoxNumber.setVisibility(View.GONE);	
 			}
 			
			etItemName.setText(data.getValue().get("상품명").toString());
			etItemName.requestFocus();
			etGyu.setText(data.getValue().get("규격").toString());
			etGyu.requestFocus();
			etMarginRate.setText(data.getValue().get("표준이익률").toString()+"%");
			etIpgoNum.setText("0");
			etIpgoNum.requestFocus();
			
			// Category 1 is matched by name against arr_gubun1. Categories 2 and 3 are not looked
			// up; each is replaced by a single entry holding the product's own name and code.
			String value = data.getValue().get(getString(R.string.str41)).toString();
			for ( int j=0; j < arr_gubun1.size(); j++ ) {
				if ( arr_gubun1.get(j).equals(value) ) {
					spGubun1.setSelection(j);
					break;
				}
			}
				// While isSelectedItem is true the spinner listeners skip their queries. That
				// keeps these one-entry lists in place instead of reloading them for the new
				// category 1 selection.
				if ( isSelectedItem ) {
   					arr_gubun2.clear(); arr_gubun2_.clear(); adapterG2.clear();
   					value = data.getValue().get(getString(R.string.str42)).toString();
   					arr_gubun2.add(value);
   					value = data.getValue().get("중분류코드").toString();
   					arr_gubun2_.add(value);
   					adapterG2.notifyDataSetChanged();
   					arr_gubun3.clear(); arr_gubun3_.clear(); adapterG3.clear();
   					value = data.getValue().get(getString(R.string.str43)).toString();
   					arr_gubun3.add(value);
   					value = data.getValue().get("소분류코드").toString();
   					arr_gubun3_.add(value);
   					adapterG3.notifyDataSetChanged();
   				}

			// Tax code SY003A01 checks the tax box and any other code clears it; sql_itemSave
			// writes the same pair of codes back.
			tgTax.setChecked(data.getValue().get("부가세여부코드").toString().equals("SY003A01") ? true : false);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// These steps come after the try block, so the list is still reset and the history still
		// requested when filling one of the fields above throws.
		etSaleMoney.requestFocus();
		arr_listview.clear();
		arr_listviewAsync.clear();
		lvAdapter.notifyDataSetChanged();
		sendQuery_items_his();
		etBuyMoney1.setText(WHUtils.getPrice(data.getValue().get("매입단가").toString()));
		etSaleMoney.setText(WHUtils.getPrice(data.getValue().get("포스판매단가").toString()));
		// setMarginRate recomputes the rate from the two prices just set. Whenever both prices are
		// above zero, this replaces the 표준이익률 shown earlier.
		setMarginRate();
		etTradeStore.setText(data.getValue().get("주거래처").toString());
 		// The main store's code is kept in the view tag. sql_itemSave sends that tag whenever the
 		// store text is not empty.
 		etTradeStore.setTag(data.getValue().get("주거래처코드").toString());
	}
	
	private void init(View v) {
		// Looks up every view, binds the unit and category spinners to their name lists and the
		// list view to arr_listview, and wires the click buttons. The bulk price buttons, the use
		// checkbox and two layout parts are hidden at the end.
		cbSelectAll = (CheckBox) v.findViewById(R.id.cb_selectallitem);
		etMarginRate = (EditText) v.findViewById(R.id.etMarginRate);
		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		btnSearchBarcode = (Button) v.findViewById(R.id.btnSearchBarcode);
		btnSearchTradeStore = (Button) v.findViewById(R.id.btnSearchTradeStore);
		btnSearchTradeStore_sale = (Button) v.findViewById(R.id.btnSearchTradeStore_sale);
		etItemName = (EditText) v.findViewById(R.id.etItemName);
		etGyu = (EditText) v.findViewById(R.id.etGyu);
		etBuyMoney1 = (EditText) v.findViewById(R.id.etBuyMoney);
		etSaleMoney = (EditText) v.findViewById(R.id.etSaleMoney);
		etIpgoNum = (EditText) v.findViewById(R.id.etIpNum);
		etBoxNumber = (EditText) v.findViewById(R.id.etBoxNumber);
		tvBoxNumber = (TextView) v.findViewById(R.id.tvBoxNumberTitle);
		tvStockTitle = (TextView) v.findViewById(R.id.tv_stockTitle);
		etTradeStore = (EditText) v.findViewById(R.id.etTradeStore);
		etTradeStore_sale = (EditText) v.findViewById(R.id.etTradeStore_sale);
		btnSetAllBuyMoney = (LinearLayout) v.findViewById(R.id.btnSetAllBuyMoney); // 매입가 일괄 세팅.
		btnSetAllSaleMoney = (LinearLayout) v.findViewById(R.id.btnSetAllSaleMoney); // 판매가 일괄 세팅.
		llEditBarcode = (LinearLayout) v.findViewById(R.id.lleditBarcode);
		llCopyBarcode = (LinearLayout) v.findViewById(R.id.llCopyBarcode);
		etChangeBarCode = (EditText) v.findViewById(R.id.etChangeBarCode);
		llEditBarcode.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				sendQuery_getChkbarcode();
			}
		});
		llCopyBarcode.setOnClickListener(new OnClickListener() { // etBarCode -> etChangeBarCode
			@Override public void onClick(View v) {
				etChangeBarCode.setText(etBarCode.getText().toString());
			}
		});
		
		spDanwi = (Spinner) v.findViewById(R.id.spDanwi);
		spGubun1 = (Spinner) v.findViewById(R.id.spGubun1);
		spGubun2 = (Spinner) v.findViewById(R.id.spGubun2);
		spGubun3 = (Spinner) v.findViewById(R.id.spGubun3);
		btnGubun = (Button) v.findViewById(R.id.btnGubun);
		// The adapters wrap the backing lists directly. The handler therefore only appends to
		// arr_danwiName and arr_gubunN and calls notifyDataSetChanged, and adapterG2.clear and
		// adapterG3.clear elsewhere empty those same lists.
		adapter_danwi = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_danwiName);
		adapterG1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_gubun1);
		adapterG2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_gubun2);
		adapterG3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_gubun3);
		spDanwi.setAdapter(adapter_danwi);
		spGubun1.setAdapter(adapterG1);
		spGubun2.setAdapter(adapterG2);
		spGubun3.setAdapter(adapterG3);
		listView = (ListView) v.findViewById(R.id.listview1);
		lvAdapter = new AdapterItemManage_MOIS(getActivity(), R.layout.row_simpletext_line5, arr_listview);
		listView.setAdapter(lvAdapter);

 		searchSameItemLl = (LinearLayout) v.findViewById(R.id.searchSameItemBtn);
 		searchSameItemLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSameItemDialog();
			}
		});
 		
		saveBtn = (LinearLayout) v.findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSave();
			}
		});
		
		editLinkBcodeBtn = (LinearLayout) v.findViewById(R.id.editLinkBcodeBtn);
		editLinkBcodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					showLinkBarcode();	
			}
		});
		
		LinearLayout ipgoBtn = (LinearLayout) v.findViewById(R.id.ipgoBtn);
		// Opens the receipt screen for the current barcode only after a product has been loaded.
		// With getItem null it asks for a search first and focuses the barcode field.
		ipgoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
	    			if ( getItem != null ) {
	    				MainActivity.main.fragmentReplace(FragmentPutStorageEOther2.getFragment("Fragment_ItemManage_BICPOS", etBarCode.getText().toString()), R.id.flOrderEgist);
	    			} else {
	    				Toast.makeText(getActivity(), "상품 검색을 먼저 해주세요.", Toast.LENGTH_SHORT).show();
	    				MainActivity.main.showKeyboard(etBarCode);
	    			}      			
				} catch(Exception e) {
					e.printStackTrace();
				}				
			}
		});
		
		cbSelectAll.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if ( isChecked ) {
					lvAdapter.setSelectAll(true);
				} else {
					lvAdapter.setSelectAll(false);
				}
			} });
		
		tgTax = (CheckBox) v.findViewById(R.id.tgBugasae);
		tgUse = (CheckBox) v.findViewById(R.id.tgUse);
		
		btnSetAllBuyMoney.setVisibility(View.GONE);
		btnSetAllSaleMoney.setVisibility(View.GONE);
		
		tgUse.setVisibility(View.GONE);
		LinearLayout llVisi2 = (LinearLayout) v.findViewById(R.id.llVisi2);
		llVisi2.setVisibility(View.GONE);
		TextView tvVisi1 = (TextView) v.findViewById(R.id.tvVisi1);
		tvVisi1.setVisibility(View.GONE);
	}
	
	private void checkSave() {
		// Checks, in order: a barcode is present, an item name is present, and for the unit named
		// BOX the box quantity is not 0. The first failure shows a message and focuses that field.
		// Passing every check always starts the duplicate check, whose result decides between
		// UPDATE and INSERT.
		if ( etBarCode.getText().toString().length() < 1 ) {
			WHUtils.showToast(getActivity(), "상품바코드가 없습니다.", 0, 1500);
			MainActivity.main.showKeyboard(etBarCode);
		} else if ( etItemName.getText().toString().length() < 1 ) {
			WHUtils.showToast(getActivity(), "상품명이 없습니다.", 0, 1500);
			MainActivity.main.showKeyboard(etItemName);
		} else if ( arr_danwiName.get(spDanwi.getSelectedItemPosition()).equals("BOX") && WHUtils.getOnlyNumber(etBoxNumber.getText().toString()).equals("0") ) {		
			WHUtils.showToast(getActivity(), "박스상품일때는 포장수량이 1이상이어야 합니다.", 0, 1500);
			MainActivity.main.showKeyboard(etBoxNumber);
		} else if ( !isNewItem ) {
			sql_itemsavechk(etBarCode.getText().toString());
		} else {
			sql_itemsavechk(etBarCode.getText().toString());
		}
	}

	//상품 중복체크 SQL
	private void sql_itemsavechk(String barcode) {
		// The result arrives under the 상품저장_중복체크 tag, and the handler reads its first row.
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.상품저장_중복체크);
		queryArr.add(CommonQuery.sendQuery_itemsSaveCheck(barcode));
		dbTask = new MSSQLConn(getActivity(), handler, "", "상품저장 중복체크", spArr, queryArr);
		dbTask.start();	
	}
	
	private void sendQuery_getInputItemList() {
    	// Asks whether today's receipts include this barcode, limited to the purchase store when
    	// one is set. Both date parameters are today's date. A non-empty result makes the handler
    	// show the receipt time and quantity.
    	ArrayList<Object> queryArr = new ArrayList<Object>();
    	ArrayList<Object> spArr = new ArrayList<Object>();	
    	ArrayList<Object> al = new ArrayList<Object>();
    	al.add(DataUser.getData().getGid());
    	al.add(DataUser.getData().getStoreCodeA());
    	al.add("");
    	al.add(DateUtil.ReciveDate());
    	al.add(DateUtil.ReciveDate());
    	al.add(etBarCode.getText().toString());
    	String strTradeStore = "";
    	if ( getItem_Store != null ) {
    		strTradeStore = getItem_Store.getValue().get("거래처코드").toString();
    	}
    	al.add(strTradeStore);
    	queryArr.add(CommonQuery.queryStr(DB_Constants.입고조회, al));
		spArr.add(DB_Constants.입고조회);
    	dbTask = new MSSQLConn(getActivity(), handler, "", "입고조회", spArr, queryArr);
    	dbTask.start();
	}
	
	// 바코드 수정 전 체크
	private void sendQuery_getChkbarcode() {
		// The current and the new barcode must both be longer than six characters. The check looks
		// up the new barcode, and the handler offers the change only when that lookup finds
		// nothing.
		if ( etBarCode.getText().toString().length() > 6 && etChangeBarCode.getText().toString().length() > 6 ) {
			ArrayList<Object> queryArr = new ArrayList<Object>();
	    	ArrayList<Object> spArr = new ArrayList<Object>();	
	    	ArrayList<Object> al = new ArrayList<Object>();
	    	al.add("");
	    	al.add(DataUser.getData().getGid());
	    	al.add(DataUser.getData().getStoreCodeA());
	    	al.add(etChangeBarCode.getText().toString());
	    	
	    	queryArr.add(CommonQuery.queryStr(DB_Constants.바코드체크, al));
			spArr.add(DB_Constants.바코드체크);
	    	dbTask = new MSSQLConn(getActivity(), handler, "", "바코드 수정전 체크", spArr, queryArr);
	    	dbTask.start();
		} else {
			Toast.makeText(getActivity(), "수정전, 후의 바코드를 정확히 입력해주세요.", 1500).show();
		}
	}

	private void sendQuery_setBarcode() {
		// Reached from the confirmation dialog. It sends the UPDATE that renames the current
		// barcode to the new one; on success the handler copies the new barcode into the main
		// field and searches it again.
		if ( etBarCode.getText().toString().length() > 6 && etChangeBarCode.getText().toString().length() > 6 ) {
			ArrayList<Object> queryArr = new ArrayList<Object>();
	    	ArrayList<Object> spArr = new ArrayList<Object>();	
	    	ArrayList<Object> al = new ArrayList<Object>();
	    	al.add("UPDATE");
	    	al.add(DataUser.getData().getGid());
	    	al.add(DataUser.getData().getStoreCodeA());
	    	al.add(etBarCode.getText().toString());
	    	al.add(etChangeBarCode.getText().toString());
	    	
	    	queryArr.add(CommonQuery.queryStr(DB_Constants.바코드수정, al));
			spArr.add(DB_Constants.바코드수정);
	    	dbTask = new MSSQLConn(getActivity(), handler, "", "바코드 수정", spArr, queryArr);
	    	dbTask.start();
		} else {
			Toast.makeText(getActivity(), "수정전, 후의 바코드를 정확히 입력해주세요.", 1500).show();
		}
	}

/**
 * Attaches the input behaviour. The editor actions DONE and NEXT, and in some fields GO, act as
 * the enter key, and each field selects all its text on focus. The spinners drive the category
 * queries. The editor handlers return true only for those actions, which marks the action as
 * handled.
 */
private void listener() {
	
	etItemName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etItemName.setSelectAllOnFocus(true);			
		} });
	// Enter in the name field opens the same-name product dialog instead of a database search.
	// With empty text it only consumes the action.
	etItemName.setOnEditorActionListener(new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_GO) ) {
				if ( etItemName.getText().toString().length() > 0 ) {
					showSameItemDialog();	
				}
				return true;
			} else {
				return false;
			}
		} });

	// Hidden in init. When shown, it writes the current buy price into every list row.
	btnSetAllBuyMoney.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			if ( arr_listview.size() > 0 ) {
				for ( int i=0; i < arr_listview.size(); i++ ) {
						arr_listview.get(i).getValue().put("매입단가", WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
				}
				lvAdapter.notifyDataSetChanged();
				WHUtils.showToast(getActivity(), "매입가가 일괄적용되었습니다.", 0, 1000);
			}
		} });

	// Hidden in init. Writes the sale price into the selected row, then selects the next row,
	// wrapping to the first. For example, with four rows and row 3 selected, row 3 is updated and
	// row 0 becomes selected and is loaded into the fields.
	btnSetAllSaleMoney.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			if ( arr_listview.size() > 0 ) {
				int pos = lvAdapter.getSelectedIndex();
				if ( pos == arr_listview.size() - 1 ) {
					pos = arr_listview.size() - 1;
				}
				arr_listview.get(pos).getValue().put("판매단가", WHUtils.getOnlyNumber(etSaleMoney.getText().toString()));
				if ( pos == arr_listview.size() - 1 ) {
					pos = 0;
				} else {
					pos++;
				}
				selectTradeStoreLongClick(arr_listview.get(pos), pos);
				etBuyMoney1.requestFocus();
				etSaleMoney.requestFocus();
			}
		} });

	etSaleMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etSaleMoney.setSelectAllOnFocus(true);
		} });

	// Opens the product search screen with the current barcode, passing this class name and the
	// type PO.
	btnSearchBarcode.setOnClickListener(new OnClickListener() {
		@Override public void onClick(View v) {
			MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_ItemManage_BICPOS", etBarCode.getText().toString(), "", "PO"), R.id.flOrderEgist);
		} });

	// Setting isSearchSaleTradeStore to false makes receiveTradeStrore treat the returned store as
	// the purchase store; the sale variant below sets it to true.
	btnSearchTradeStore.setOnClickListener(new OnClickListener() {
		@Override public void onClick(View v) {
			isSearchSaleTradeStore = false;
			MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_ItemManage_BICPOS", etTradeStore.getText().toString()), R.id.flOrderEgist);
		} });
	
	btnSearchTradeStore_sale.setOnClickListener(new OnClickListener() {
		@Override public void onClick(View v) {
			isSearchSaleTradeStore = true;
			MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_ItemManage_BICPOS", etTradeStore_sale.getText().toString()), R.id.flOrderEgist);
		} });
	
	etBarCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etBarCode.setSelectAllOnFocus(true);
		} });
	// Enter on the barcode starts a search, and the 상품조회 branch of handler then chooses between
	// the result list, a single item and a new item.
	etBarCode.setOnEditorActionListener(new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_GO) ) {
				if ( etBarCode.getText().toString().length() > 0 ) {
					sendQuery_ItemSearch(etBarCode.getText().toString());
				}
				return true;
			} else {
				return false;
			}
		} });
		
	etBoxNumber.setOnEditorActionListener(new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_GO) ) {
				MainActivity.main.hideKeyboard();
				return true;
			} else {
				return false;
			} } });

	etBuyMoney1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etBuyMoney1.setSelectAllOnFocus(true);
		} });
	// Enter on the buy price stores it in the selected list row, if there is one, and moves on to
	// the sale price.
	etBuyMoney1.setOnEditorActionListener(new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) ) {
				if ( arr_listview.size() > 0 ) {
					arr_listview.get(lastListSelectNo).getValue().put("매입단가", WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
					lvAdapter.notifyDataSetChanged();
				}
				MainActivity.main.showKeyboard(etSaleMoney);
				etSaleMoney.setSelectAllOnFocus(true);
				return true;
			} else {
				return false;
			}
		} });
	// Enter on the sale price recomputes the margin, stores the price in the selected row and
	// moves on to the spec field.
	etSaleMoney.setOnEditorActionListener(new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) ) {
				setMarginRate();
				if ( arr_listview.size() > 0 ) {
					arr_listview.get(lastListSelectNo).getValue().put("판매단가", WHUtils.getOnlyNumber(etSaleMoney.getText().toString()));
					lvAdapter.notifyDataSetChanged();
				}
				MainActivity.main.showKeyboard(etGyu);
				return true;
			} else {
				return false;
			}
		} });

	// Mirrors the use checkbox into the selected row as 1 or 0. selectTradeStoreLongClick also
	// sets the checkbox; when the state changes, this listener fires and writes the value into
	// that same row.
	tgUse.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if ( arr_listview.size() > 0 ) {
				arr_listview.get(lastListSelectNo).getValue().put("사용여부", isChecked ? "1" : "0");
				lvAdapter.notifyDataSetChanged();				
			}
		} });
	
	etTradeStore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etTradeStore.setSelectAllOnFocus(true);
		} });
	// Enter in the purchase store text opens the trade store search with that text as the filter.
	etTradeStore.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) ) {
				isSearchSaleTradeStore = false;
				MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_ItemManage_BICPOS", etTradeStore.getText().toString()), R.id.flOrderEgist);
				return true;
			} else {
				return false;
			}
		} });
	
	etTradeStore_sale.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etTradeStore_sale.setSelectAllOnFocus(true);
		} });
	etTradeStore_sale.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
		@Override 
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) ) {
				isSearchSaleTradeStore = true;
				MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_ItemManage_BICPOS", etTradeStore_sale.getText().toString()), R.id.flOrderEgist);
				return true;
			} else {
				return false;
			}		 
		} });

	etMarginRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etMarginRate.setSelectAllOnFocus(true);
		} });
	// Enter on the margin rate derives the sale price from it through setSalePrice.
	etMarginRate.setOnEditorActionListener(new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) ) {
				setSalePrice();
				return true;
			} else {
				return false;
			} } });
	etSaleMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etSaleMoney.setSelectAllOnFocus(true);
		} });
	etIpgoNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etIpgoNum.setSelectAllOnFocus(true);
		} });
	etGyu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ( hasFocus ) etGyu.setSelectAllOnFocus(true);
		} });
	etGyu.setOnEditorActionListener(new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ( (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) ) {
				MainActivity.main.hideKeyboard();
				return true;
			} else {
				return false;
			} } });	
	
	// A touch on category 1 clears isSelectedItem, so a choice the user makes there reloads
	// categories 2 and 3. Returning false lets the spinner still handle the touch.
	spGubun1.setOnTouchListener(new OnTouchListener() {
		@Override public boolean onTouch(View v, MotionEvent event) {
			isSelectedItem = false;
			return false;
		} });
	
	// Shows the box quantity fields only for unit SY002A01 and opens the keyboard on them. The
	// size check skips events that fire before the unit codes have loaded.
	spDanwi.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if ( arr_danwiCode.size() > 0 ) {
				if ( (arr_danwiCode.get(position)).equals("SY002A01") ) {
					etBoxNumber.setVisibility(View.VISIBLE);
					tvBoxNumber.setVisibility(View.VISIBLE);
					MainActivity.main.showKeyboard(etBoxNumber);
				} else {
					etBoxNumber.setVisibility(View.GONE);
					tvBoxNumber.setVisibility(View.GONE);
				}
			}
		} @Override public void onNothingSelected(AdapterView<?> parent) { } } );	
	// Unless the categories are being set from a product, a new category 1 choice empties
	// categories 2 and 3 and queries category 2 for the chosen code.
	spGubun1.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if ( !isSelectedItem )
			{
				adapterG2.clear(); arr_gubun2.clear(); arr_gubun2_.clear(); adapterG3.clear(); arr_gubun3.clear(); arr_gubun3_.clear();
				try {
					if ( arr_gubun1 != null ) {
						ArrayList<Object> spArr = new ArrayList<Object>(); 
						spArr.add(DB_Constants.상품조회_중분류);	
						ArrayList<Object> queryArr = new ArrayList<Object>();
						queryArr.add(CommonQuery.sendQuery_itemGoup2((arr_gubun1_.size() > 0 ? arr_gubun1_.get(spGubun1.getSelectedItemPosition()).toString() : ""), "", ""));
						dbTask = new MSSQLConn(getActivity(), handler, "", "중분류 조회", spArr, queryArr);
						dbTask.start();
					}
				} catch(Exception e) { e.printStackTrace(); }
			}
		} @Override public void onNothingSelected(AdapterView<?> parent) { } } );
	// In the same way, queries category 3 for the chosen category 1 and 2 codes. Each code falls
	// back to an empty string when its list is empty.
	spGubun2.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			try {
					if ( !isSelectedItem )
					{
						arr_gubun3.clear(); arr_gubun3_.clear();
						ArrayList<Object> spArr = new ArrayList<Object>(); 
						spArr.add(DB_Constants.상품조회_소분류);
						ArrayList<Object> queryArr = new ArrayList<Object>();
						queryArr.add(CommonQuery.sendQuery_itemGoup3((arr_gubun1.size() > 0 ? arr_gubun1_.get(spGubun1.getSelectedItemPosition()).toString() : ""), (arr_gubun2_.size() > 0 ? arr_gubun2_.get(spGubun2.getSelectedItemPosition()).toString() : ""), "", ""));
						dbTask = new MSSQLConn(getActivity(), handler, "", "소분류 조회", spArr, queryArr);
						dbTask.start();
					}
			} catch(Exception e) { e.printStackTrace();	}
		} @Override public void onNothingSelected(AdapterView<?> parent) { } } );
	// The first category 3 selection after a product load ends the isSelectedItem phase and moves
	// focus to the spec field, so later changes by the user trigger queries again.
	spGubun3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if ( isSelectedItem ) {
				isSelectedItem = false;
				MainActivity.main.showKeyboard(etGyu);
			}
		} @Override public void onNothingSelected(AdapterView<?> parent) { } } );
}

// 동명상품 검색
private void showSameItemDialog() {
	// The dialog gets the item name as its search text, and this class name serves as both its
	// className and its fragment tag.
	Fragment_SearchSameItem dialog = new Fragment_SearchSameItem();
	dialog.searchTxt = etItemName.getText().toString();
	dialog.className = "Fragment_ItemManage_BICPOS";
	dialog.show(getFragmentManager(), dialog.className);
}

private void showLinkBarcode() {
	// Opens the link-barcode dialog with linkBarcodeStr as its search text and the current barcode
	// as rBarcode. linkBarcodeStr stays empty until a linked item has been resolved in this
	// fragment.
	Fragment_Linkbarcode dialog = new Fragment_Linkbarcode();
	dialog.searchTxt = linkBarcodeStr;
	dialog.rBarcode = etBarCode.getText().toString();
	dialog.className = "Fragment_ItemManage_BICPOS";
	dialog.show(getFragmentManager(), dialog.className);
}

/**
 * 판매단가 입력 시 마진율 자동계산
 */
protected void setMarginRate() {
	// Margin is (sale - buy) / sale * 100, rounded to two decimals. For example, sale 1200 and buy
	// 1000 give 200 / 1200 * 100 = 16.666..., shown as 16.67%. Nothing changes unless both prices
	// are above zero, and a parse failure is only logged.
	try {
		if ( ( Double.parseDouble(WHUtils.getOnlyNumber(etSaleMoney.getText().toString())) > 0)
				&& (Double.parseDouble(WHUtils.getOnlyNumber(etBuyMoney1.getText().toString())) > 0) ) {
			double marginDiff = Double.parseDouble(WHUtils.getOnlyNumber(etSaleMoney.getText().toString())) - Double.parseDouble(WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
			double salePrice = Double.parseDouble(WHUtils.getOnlyNumber(etSaleMoney.getText().toString()));
			marginDiff = marginDiff / salePrice * 100;
			etMarginRate.setText(Math.round(marginDiff*100d)/100d+"%");
			etMarginRate.requestFocus();	
			etMarginRate.setSelectAllOnFocus(false);
		}
	} catch(Exception e) {
		e.printStackTrace();
	}
}

/**
 * 판매단가 자동 계산 : 이익률 입력 시
 */
protected void setSalePrice() {
	// Sale price is buy / (1 - rate / 100), rounded to two decimals. For example, buy 1000 at 20%
	// gives 1000 / 0.8 = 1250, written as 1250.0. A buy price of zero or below leaves the sale
	// price alone, and in every case the keyboard then moves to the spec field.
	try {
		Double ipgoDanga =  Double.parseDouble(WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
		if ( ipgoDanga > 0 ) {
			String str = WHUtils.getOnlyNumber(etMarginRate.getText().toString());
			Double marginrate = Double.parseDouble(str) / 100.00;
			ipgoDanga = ipgoDanga / (1 - marginrate);
			etSaleMoney.setText(Math.round(ipgoDanga*100d)/100d+""); 	
			etSaleMoney.requestFocus();	
		}
	} catch(Exception e) {
		e.printStackTrace();
	}
	MainActivity.main.showKeyboard(etGyu);
}

// 거래처 변경시.
public void receiveTradeStrore(ItemData data) {
	// Handles a store returned from the trade store search. Only a purchase-store search updates
	// getItem_Store and the purchase field. In both cases a new price row is built for that store
	// from the current price fields.
	if ( !isSearchSaleTradeStore ) {
		getItem_Store = data;
		etTradeStore.setText(data.getValue().get("거래처").toString()); 
		etTradeStore.setTag(data.getValue().get("거래처코드").toString());
	}
	
		ItemData newItem = new ItemData();
		newItem.getValue().put("판매단가", WHUtils.getOnlyNumber(etSaleMoney.getText().toString()));
		newItem.getValue().put("적용일", DateUtil.ReciveDate());
		newItem.getValue().put("거래처", data.getValue().get("거래처").toString());
		newItem.getValue().put("사유", "");	
		newItem.getValue().put("등록일자", DateUtil.ReciveDate());
		newItem.getValue().put("isCheck", "0");	
		newItem.getValue().put("isNew", "Y");
		newItem.getValue().put("비고", "");
		newItem.getValue().put("사용여부", "1");
		newItem.getValue().put("거래처코드", data.getValue().get("거래처코드").toString());
		newItem.getValue().put("POS단가", "0");
		newItem.getValue().put("이익율", WHUtils.getOnlyNumber(etMarginRate.getText().toString()));
		newItem.getValue().put("등록자", DataUser.getData().getUserNmae());
		newItem.getValue().put("등록자코드", DataUser.getData().getId());
		newItem.getValue().put("수정자", "");
		newItem.getValue().put("매입단가", WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
		newItem.getValue().put("수정자코드", "");
		newItem.getValue().put("수정일자", DateUtil.ReciveDate());
			// A store already in the list, matched by 거래처코드, is only selected and the margin
			// recomputed. Otherwise the new row is inserted at index 0 and selected, which shifts
			// the existing rows down by one.
			if ( arr_listview.size() > 0 ) {
				boolean notFound = true;
				for ( int i=0; i < arr_listview.size(); i++ ) {
					// 리스트에 이미 있는 거래처면 선택만 한다.
					if ( data.getValue().get("거래처코드").toString().equals(arr_listview.get(i).getValue().get("거래처코드").toString()) ) {
						lvAdapter.setSelectedIndex(i);
						setMarginRate();
						notFound = false;
						break;
					}
				}
				if ( notFound ) {
					arr_listview.add(0, newItem);
					lastListSelectNo = 0;
					lvAdapter.notifyDataSetChanged();
					lvAdapter.setSelectedIndex(0);
				}
			} else {
				arr_listview.add(0, newItem);
				lastListSelectNo = 0;
				lvAdapter.notifyDataSetChanged();
				lvAdapter.setSelectedIndex(0);
			}
}

private void setDefaultTradeStrore() {
	// When the list is empty, adds one new price row for each of the four fixed store code and
	// name pairs, each carrying the current price fields. It then loads row 0 into the form; a
	// non-empty list is left as it is, and only its row 0 is loaded.
	String[][] defaultTradeStore = new String[][] { {"W01270", "딜러지점"}, {"W01271", "도매지점"}, {"W01272", "소매지점"}, {"W01273", "소비자지점"} };
	if ( arr_listview.size() < 1 ) {
		for ( int i=0; i < 4; i++ ) {
			ItemData newItem = new ItemData();
			newItem.getValue().put("판매단가", WHUtils.getOnlyNumber(etSaleMoney.getText().toString()));
			newItem.getValue().put("적용일", DateUtil.ReciveDate());
			newItem.getValue().put("거래처", defaultTradeStore[i][1]);
			newItem.getValue().put("사유", "");	
			newItem.getValue().put("등록일자", DateUtil.ReciveDate());
			newItem.getValue().put("isCheck", "0");	
			newItem.getValue().put("isNew", "Y");
			newItem.getValue().put("비고", "");
			newItem.getValue().put("사용여부", "1");
			newItem.getValue().put("거래처코드", defaultTradeStore[i][0]);
			newItem.getValue().put("POS단가", "0");
			newItem.getValue().put("이익율", WHUtils.getOnlyNumber(etMarginRate.getText().toString()));
			newItem.getValue().put("등록자", DataUser.getData().getUserNmae());
			newItem.getValue().put("등록자코드", DataUser.getData().getId());
			newItem.getValue().put("수정자", "");
			newItem.getValue().put("매입단가", WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
			newItem.getValue().put("수정자코드", "");
			newItem.getValue().put("수정일자", DateUtil.ReciveDate());
			arr_listview.add(i, newItem);
		}
	}
	selectTradeStoreLongClick(arr_listview.get(0), 0);
}

public void clickListview(int pos) {
	// Selects a row and makes it the target of later price edits without loading its values into
	// the fields; selectTradeStoreLongClick does both.
	lastListSelectNo = pos;
	lvAdapter.setSelectedIndex(pos);
	lvAdapter.notifyDataSetChanged();
}

private void sendQuery_ItemSearch(String searchTxt) {
	// Searches products using only the last parameter as the search text. The 상품조회 branch of
	// handler deals with zero, one or many results.
	ArrayList<Object> queryArr = new ArrayList<Object>();
	ArrayList<Object> spArr = new ArrayList<Object>();
	queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS("", "", "", "", "", searchTxt));
	spArr.add(DB_Constants.상품조회);
	dbTask = new MSSQLConn(getActivity(), handler, "", "상품조회", spArr, queryArr);
	dbTask.start();
	
}

private void sql_items_um_select() {
	arr_listview.clear();
	arr_listviewAsync.clear();
	ArrayList<Object> queryArr = new ArrayList<Object>();
	ArrayList<Object> spArr = new ArrayList<Object>();
	spArr.add(DB_Constants.상품조회_단가);
	queryArr.add(CommonQuery.sendQuery_items_Um_MOIS(getItem.getValue().get("상품바코드").toString(), "", ""));
	dbTask = new MSSQLConn(getActivity(), handler, "", "상품단가 조회", spArr, queryArr);
	dbTask.start();
}

private void sql_items_um_save() {
	// Builds one batch for the price rows, and the order matters. For an existing item the DELETE
	// of all its prices comes first, then one INSERT per list row, so the list fully replaces what
	// was stored. A row's use flag of 1 is sent as Y and anything else as N.
	ArrayList<Object> queryArr = new ArrayList<Object>();
	ArrayList<Object> spArr = new ArrayList<Object>();
	ArrayList<Object> al = new ArrayList<Object>();
	if ( !isNewItem ) { // 기존 상품이면 단가를 삭제한 뒤 다시 insert한다.
		spArr.add(DB_Constants.상품저장_단가);
		al.add("DELETE");						
		al.add(DataUser.getData().getGid());			
		al.add(DataUser.getData().getStoreCodeA());	
		al.add("");											
		al.add(etBarCode.getText().toString());			
		al.add(0);
		al.add(0);
		al.add(0);
		al.add(0);
		al.add("");
		al.add("");
		al.add("");					
		al.add("");							
		al.add("");
		queryArr.add(CommonQuery.queryStr(DB_Constants.상품저장_단가, al));
	}
	for ( int i=0; i < arr_listview.size(); i++ ) {
			ArrayList<Object> al1 = new ArrayList<Object>();
			al1.add("INSERT");							// FLAG
			al1.add(DataUser.getData().getGid());
			al1.add(DataUser.getData().getStoreCodeA());
			al1.add(arr_listview.get(i).getValue().get("거래처코드"));	
			al1.add(etBarCode.getText().toString());			// 상품바코드.
			al1.add(arr_listview.get(i).getValue().get("매입단가"));		
			al1.add(arr_listview.get(i).getValue().get("판매단가"));				
			al1.add(arr_listview.get(i).getValue().get("POS단가"));
			al1.add(arr_listview.get(i).getValue().get("이익율"));
			al1.add(arr_listview.get(i).getValue().get("적용일"));
			al1.add(arr_listview.get(i).getValue().get("사용여부").toString().equals("1") ? "Y" : "N");
			al1.add("");
			al1.add("");
			al1.add(arr_listview.get(i).getValue().get("등록자코드"));
			queryArr.add(CommonQuery.queryStr(DB_Constants.상품저장_단가, al1));
			spArr.add(DB_Constants.상품저장_단가);
	}
	// 입고수량이 있으면 입고등록까지 진행한다.
    if ( (WHUtils.getDouble(etIpgoNum.getText().toString()) > 0) || (WHUtils.getDouble(etIpgoNum.getText().toString()) < 0) ) {
    	// A nonzero quantity, negative included, adds the temporary and final receipt queries, but
    	// only when a purchase store is set. Otherwise, and when the quantity is zero, the batch
    	// ends with the 완료메세지 tag, whose handler branch clears the form.
    	if ( getItem_Store != null ) {
    		queryArr.add(sendQuery_TempSave());
    		spArr.add(DB_Constants.입고등록_기타_임시저장);
    		queryArr.add(sendQuery_SaveQti());
    		spArr.add(DB_Constants.입고등록_기타_최종저장);
    	} else {
    		WHUtils.showToast(getActivity(), "매입거래처가 없을경우 입고등록을 할 수 없습니다", 0, 1200);
    		spArr.add(DB_Constants.완료메세지);
        	queryArr.add(DB_Constants.완료메세지);		
    	}
	} else {
		spArr.add(DB_Constants.완료메세지);
		queryArr.add(DB_Constants.완료메세지);		
	}
	dbTask = new MSSQLConn(getActivity(), handler, "상품관리(MOIS)", "상품데이터 저장중...", spArr, queryArr);
	dbTask.start();
}

//저장
private boolean sql_itemSave() {
	// Sends the master record save. It returns true once the query is started, and false when the
	// unit codes are missing, an UPDATE has no loaded product, or building the parameters throws.
	// The parameters are positional: after the eight shared leading values both branches add 39
	// more in the same slots. UPDATE keeps most of them from getItem, while INSERT fills fixed
	// defaults.
	boolean isComplete = false;
	try {
	if (arr_danwiCode == null || arr_danwiCode.size() < 1) {
		WHUtils.showToast(getActivity(), "단위코드가 잘못되었습니다.", 0, 1500);
	} else {
		String strDanwiCode = arr_danwiCode.get(spDanwi.getSelectedItemPosition());
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> al = new ArrayList<Object>();
		al.add(requestStr);												// FLAG
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(etBarCode.getText().toString());							// 상품바코드.
		al.add(arr_gubun1.size() > 0 ? arr_gubun1_.get(spGubun1.getSelectedItemPosition()):""); // 대분류코드.
		al.add(arr_gubun2.size() > 0 ? arr_gubun2_.get(spGubun2.getSelectedItemPosition()):""); // 중분류코드.
		al.add(arr_gubun3.size() > 0 ? arr_gubun3_.get(spGubun3.getSelectedItemPosition()):""); // 소분류코드.
		al.add(etItemName.getText().toString()); 	// 상품명
		if ( requestStr == "UPDATE" ) {
			if ( getItem == null ) {
				WHUtils.showToast(getActivity(), "업데이트 상품데이터가 없습니다", 0, 1500);
				return isComplete;
			}
			al.add(getItem.getValue().get("약식상품명"));
			al.add(getItem.getValue().get("상품설명"));
			al.add(etGyu.getText().toString()); 				// 규격
			al.add(tgTax.isChecked() ? "SY003A01" : "SY003A02"); 				// 부가세여부코드
			al.add(WHUtils.getOnlyNumber(etSaleMoney.getText().toString())); // 판매단가          
			al.add(getItem.getValue().get("포인트적립여부"));
			al.add(strDanwiCode);
			al.add(WHUtils.getOnlyNumber(etBoxNumber.getText().toString()));
			al.add(getItem.getValue().get("재고단위코드"));
			al.add(WHUtils.getOnlyNumber(etBoxNumber.getText().toString()));
			al.add(getItem.getValue().get("적정재고량"));
			al.add(getItem.getValue().get("최소발주량"));
			al.add(getItem.getValue().get("자동발주여부"));
			al.add(getItem.getValue().get("매입가능여부"));
			al.add(getItem.getValue().get("판매분매입"));
			al.add(getItem.getValue().get("캐쉬백여부"));
			// Sends the store code from the view tag only when the store text is filled.
			al.add(!etTradeStore.getText().toString().equals("") ? etTradeStore.getTag().toString() : "");
			al.add(getItem.getValue().get("사용여부"));
			al.add(getItem.getValue().get("반품여부"));
			al.add(getItem.getValue().get("직발주여부"));
			al.add(WHUtils.getOnlyNumber(etMarginRate.getText().toString()));
			al.add(getItem.getValue().get("공병코드"));
			al.add(getItem.getValue().get("링크바코드구분"));
			al.add(getItem.getValue().get("링크바코드"));
			al.add(getItem.getValue().get("수수료"));
			al.add(getItem.getValue().get("비고"));
			al.add(getItem.getValue().get("담당자코드"));
			al.add(getItem.getValue().get("담당자"));
			al.add(getItem.getValue().get("마스터세일여부"));
			al.add(getItem.getValue().get("행사시작일"));      
	    	al.add(getItem.getValue().get("행사종료일"));
	    	al.add(WHUtils.getOnlyNumber(getItem.getValue().get("행사매입단가").toString()));
			al.add(WHUtils.getOnlyNumber(getItem.getValue().get("행사판매단가").toString()));
			al.add(WHUtils.getOnlyNumber(getItem.getValue().get("행사이익률").toString()));
			al.add(WHUtils.getOnlyNumber(getItem.getValue().get("단가").toString()));
			al.add(WHUtils.getOnlyNumber(etIpgoNum.getText().toString()));
			al.add("");
			al.add("");
			al.add(WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
		} else {
			// Defaults for a new product, in the same slots as the UPDATE branch. The stock unit
			// repeats the chosen unit, 링크바코드구분 is "0", the current user's id and name fill the 담당자
			// pair, and the event dates and prices are empty or 0.
			al.add("");
			al.add("신규등록상품");
			al.add(etGyu.getText().toString()); 				// 규격
			al.add(tgTax.isChecked() ? "SY003A01" : "SY003A02"); 				// 부가세여부코드
			al.add(WHUtils.getOnlyNumber(etSaleMoney.getText().toString())); // 판매단가
			al.add("N");
			al.add(strDanwiCode);
			al.add(WHUtils.getOnlyNumber(etBoxNumber.getText().toString())); 
			al.add(strDanwiCode);
			al.add(WHUtils.getOnlyNumber(etBoxNumber.getText().toString())); 
			al.add(0);
			al.add(0);
			al.add("Y");
			al.add("Y");
			al.add("N");
			al.add("N");
			al.add(!etTradeStore.getText().toString().equals("") ? etTradeStore.getTag().toString() : "");
			al.add("Y");
			al.add("Y");
			al.add("Y");
			al.add(WHUtils.getOnlyNumber(etMarginRate.getText().toString()));
			al.add("");
			al.add("0");
			al.add("");
			al.add("0");
			al.add("");
			al.add(DataUser.getData().getId());
			al.add(DataUser.getData().getUserNmae());
			al.add("N");
			al.add("");
			al.add("");
			al.add(0);
			al.add(0);
			al.add(0);
			al.add(0);
			al.add(WHUtils.getOnlyNumber(etIpgoNum.getText().toString()));
			al.add("");
			al.add("");
			al.add(WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
		}
	    queryArr.add(CommonQuery.queryStr(DB_Constants.상품저장_마스터, al));
	    ArrayList<Object> spArr = new ArrayList<Object>(); 
	    spArr.add(DB_Constants.상품저장_마스터);
	    dbTask = new MSSQLConn(getActivity(), handler, "상품관리(MOIS)", "상품저장", spArr, queryArr);
		dbTask.start();
		isComplete = true;
	}
	} catch(Exception e) {
		WHUtils.showToast(getActivity(), e.getMessage(), 0, 2000);
		e.printStackTrace();
	}
	return isComplete;
}

// 상품 이력 조회
private void sendQuery_items_his() {
	// Requests this barcode's history between OMet.getTodayManusMon() and OMet.getToday(), both at
	// 00:00:00. The handler replaces arr_listview with the returned rows.
	ArrayList<Object> queryArr = new ArrayList<Object>();
    ArrayList<Object> al = new ArrayList<Object>();
    al.add(DataUser.getData().getGid());
    al.add(DataUser.getData().getStoreCodeA());
    al.add(etBarCode.getText()+"");
    al.add(OMet.getTodayManusMon()+" 00:00:00");
    al.add(OMet.getToday()+" 00:00:00");
    queryArr.add(CommonQuery.queryStr(DB_Constants.아이템이력, al));
    ArrayList<Object> spArr = new ArrayList<Object>(); 
    spArr.add(DB_Constants.아이템이력);
    dbTask = new MSSQLConn(getActivity(), handler, "상품관리(BICPOS)", "상품이력조", spArr, queryArr);
	dbTask.start();
}

private void sendQuery_BOMItemSearch(String barcode, String tradestorecode) {	
	ArrayList<Object> queryArr = new ArrayList<Object>();
	queryArr.add(CommonQuery.sendQuery_itemSearch_BOM(barcode, tradestorecode));
	ArrayList<Object> spArr = new ArrayList<Object>();
	spArr.add(DB_Constants.상품조회_묶음);
	dbTask = new MSSQLConn(getActivity(), handler, "", "묶음 상품조회", spArr, queryArr);
	dbTask.start();	
}

private String sendQuery_TempSave() {
	// Builds the temporary receipt row for the entered quantity. The purchase store is used only
	// when its text is longer than one character. The unit price is the 매입단가 of the list row whose
	// store matches it, or 0 when no row matches.
	String strTradeStoreCode = "";
	String strTradeStoreName = "";
	if ( etTradeStore.getText().toString().length() > 1 && getItem_Store != null ) {
    	strTradeStoreCode = getItem_Store.getValue().get("거래처코드").toString();
    	strTradeStoreName = getItem_Store.getValue().get("거래처").toString();
	} 
	int option = DataUser.getData().getOpt4();
	double price = 0;
	double price_order=0, orderEa = 0, orderBox=0, sum=0, tax=0;
	double countBox = 0;
	double orderNum = 0;
	String danwiCode = arr_danwiCode.get(spDanwi.getSelectedItemPosition()).toString();
	boolean isTax;
	if ( getItem != null ) {
		if ( tgTax.isChecked() ) {
			isTax = true;
		} else {
			isTax = false;
		}
			for ( int i=0; i < arr_listview.size(); i++ ) {
				if ( strTradeStoreCode.equals(arr_listview.get(i).getValue().get("거래처코드").toString()) ) {
					price = Double.parseDouble(WHUtils.getOnlyNumber(arr_listview.get(i).getValue().get("매입단가").toString()));
					break;
				}
			}
			orderNum = Double.parseDouble(WHUtils.getOnlyNumber(etIpgoNum.getText().toString()));
			// A box unit turns the entry into boxes: a box size of 12 and a quantity of 3 give
			// orderBox 3, countBox 12 and orderNum 36. Other units count single pieces, so orderEa
			// equals the entry.
			if ( danwiCode.equals("SY002A01") ) { //BOX
				countBox = WHUtils.getDouble(etBoxNumber.getText().toString());
				orderBox = orderNum;
				orderNum = countBox*orderBox;
			} else { // EA
				orderEa = orderNum;	
			}
			sum = price * orderNum;
			// With option 0 the amount already includes 10% tax, so a sum of 11000 splits into
			// 10000 and 1000. With option 1 the tax is added, so a sum of 10000 gets 1000 tax and
			// ends at 11000. Without the tax box, tax is 0. Any other option value leaves
			// price_order and tax at 0, so sum ends at 0.
			if ( option == 0 ) { // 매입금액에 세액 포함
				if ( isTax ) {
					price_order = sum / 1.1;
					tax = sum - price_order;
				} else { // 비과세
					price_order = sum;
					tax = 0;
				}
			} else if ( option == 1 ) { // 매입금액에 세액 별도
				if ( isTax ) {
					price_order = sum;
					tax = price_order*0.1;
				} else { // 비과세
					price_order = sum;
					tax =0;
				}
			}
			sum = price_order+tax;
	}
	// Positional parameters for the temporary receipt. sendQuery_SaveQti sends the same group,
	// store, device UUID, today's date and store code, which ties the final save to this row.
	ArrayList<Object> al = new ArrayList<Object>();
	al.add(DataUser.getData().getGid());
	al.add(DataUser.getData().getStoreCodeA());
	al.add(DataUser.getData().getUUID());
	al.add(DateUtil.ReciveDate());
	al.add(strTradeStoreCode);
	al.add("");
	al.add(1);
	al.add(etBarCode.getText().toString());//[상품바코드]	
	al.add(etItemName.getText().toString());//[상품명]
	al.add(strTradeStoreName);
	al.add(DateUtil.ReciveDate());
	al.add(countBox);
	al.add(orderBox);
	al.add(orderEa);
	al.add(orderNum);
	al.add(danwiCode);
	al.add(price);
	al.add(price_order);
	al.add(tax);
	al.add(sum);
	al.add(tgTax.isChecked() ? "SY003A01" : "SY003A02");
	al.add(stockCode);
	al.add("MM001A05");
	return CommonQuery.queryStr(DB_Constants.입고등록_기타_임시저장, al);	
}

private String sendQuery_SaveQti() {
	// Reads getItem_Store directly, so it is called only after sql_items_um_save has checked that
	// this is not null.
	ArrayList<Object> al = new ArrayList<Object>();
	al.add(DataUser.getData().getGid());
	al.add(DataUser.getData().getStoreCodeA());
	al.add(DataUser.getData().getUUID());
	al.add(DateUtil.ReciveDate());
	al.add(getItem_Store.getValue().get("거래처코드").toString());
	al.add(DataUser.getData().getId());
	al.add(DataUser.getData().getId());
	return CommonQuery.queryStr(DB_Constants.입고등록_기타_최종저장, al);
}

private void showSelectDialog(ArrayList<String> titleArr) {
	MainActivity.main.hideKeyboard();
	final AdapterAlertList2 adapter = new AdapterAlertList2(getActivity(), R.layout.spinner_item1, spList_Gubun4);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("상품 분류를 선택해 주세요.")
    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
		@Override public void onClick(DialogInterface dialog, int which) { }
	}).setAdapter(adapter, new DialogInterface.OnClickListener() {
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		isSelectedItem = true;
    		Toast.makeText(getActivity(), "선택 : "+spList_Gubun4.get(which), Toast.LENGTH_SHORT).show();
    		String[] parts = spList_Gubun4.get(which).split("-"); // 대,중,소분류.
    		String[] parts2 = spList_Gubun4s.get(which).split("-"); // 대,중,소분류 코드.
    		arr_gubun1.clear(); arr_gubun2.clear(); arr_gubun3.clear();
    		arr_gubun1_.clear(); arr_gubun2_.clear(); arr_gubun3_.clear();
    		arr_gubun1.add(parts[0]); arr_gubun2.add(parts[1]); arr_gubun3.add(parts[2]);
    		arr_gubun1_.add(parts2[0]); arr_gubun2_.add(parts2[1]); arr_gubun3_.add(parts2[2]);
    		spGubun1.setAdapter(adapterG1); spGubun2.setAdapter(adapterG2); spGubun3.setAdapter(adapterG3);
        }
    });
    builder.show();
}

public void selectTradeStore(ItemData itemData, int pos) {
	// Marks a row as selected for edits and as the sale store, without copying its values into the
	// form or refreshing the list.
	getItem_Store_sale = itemData;
	lastListSelectNo = pos;
	lvAdapter.setSelectedIndex(pos);
}

public void selectTradeStoreLongClick(final ItemData itemData, final int pos) {
	// Loads a price row into the form: sale store name, buy and sale prices, margin and use flag,
	// then recomputes the margin from the prices. The row index is set before the use checkbox
	// changes, so the tgUse listener writes into this same row.
	getItem_Store_sale = itemData;
	try {
		etTradeStore_sale.setText(itemData.getValue().get("거래처").toString());
	} catch(Exception e) { }
	lastListSelectNo = pos;
	lvAdapter.setSelectedIndex(pos);
	lvAdapter.notifyDataSetChanged();
	etBuyMoney1.setText(WHUtils.getPrice(itemData.getValue().get("매입단가").toString()));
	etSaleMoney.setText(WHUtils.getPrice(itemData.getValue().get("판매단가").toString()));
	etMarginRate.setText(WHUtils.getPrice(itemData.getValue().get("이익율").toString()));
	tgUse.setChecked(itemData.getValue().get("사용여부").toString().equals("1") ? true : false);
	setMarginRate();
}

// DB 조회 결과 처리
Handler handler = new Handler() {
	// Receives every database result. A message counts only when obj is not null and result is
	// true. The string form of obj is the request tag and selects a branch. Rows are read from
	// resultData except under the 완료메세지 tag, which carries none, so that branch sees an empty
	// list.
	@SuppressWarnings("unchecked")
	@Override public void handleMessage(Message msg) {
		try {
		Bundle b = msg.getData();
	    if (msg.obj != null && b.getBoolean("result") == true) {
	    	ArrayList<ItemData> getArrData = new ArrayList<ItemData>();	    	
    		if ( !(msg.obj.toString().equals(DB_Constants.완료메세지)) ) {
    			DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
    			getArrData = dr.get2DArray();
    		}
    		// Unit codes are appended to the lists that initCode cleared, keeping each code and
    		// its name at the same index.
    		if (msg.obj.toString().equals(DB_Constants.기초코드조회) ) {
				if ( getArrData.size() > 0 ) {
					for ( int i=0; i < getArrData.size(); i++ ) {
						arr_danwiCode.add(getArrData.get(i).getValue().get("CO_CODE").toString());
						arr_danwiName.add(getArrData.get(i).getValue().get("CO_NAME").toString());
					}
					// 첫 번째 단위코드는 사용하지 않는다.
					arr_danwiCode.remove(0);
					arr_danwiName.remove(0);
					adapter_danwi.notifyDataSetChanged();
				}
    		} else if (msg.obj.toString().equals(DB_Constants.창고조회) ) {
				if ( getArrData.size() > 0 ) {
					stockCode = getArrData.get(0).getValue().get("SL_CODE").toString();
				}
            } else if (msg.obj.toString().equals(DB_Constants.상품조회_대분류) ) {
    			if ( getArrData.size() > 0 ) {
                    for ( int i=0; i < getArrData.size(); i++ ) {
                    	arr_gubun1.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
                    	arr_gubun1_.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
    				}
                }    			
            	// While a product's categories are on screen, this refresh is skipped; the same
            	// holds in the next two branches.
            	if ( !isSelectedItem ) {
            		adapterG1.notifyDataSetChanged();
            	}
    		} else if (msg.obj.toString().equals(DB_Constants.상품조회_중분류) ) {
   				for ( int i=0; i < getArrData.size(); i++ ) {
    				arr_gubun2.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
    				arr_gubun2_.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
    			}
   				if ( !isSelectedItem ) {
   					adapterG2.notifyDataSetChanged();
   				}
    		} else if (msg.obj.toString().equals(DB_Constants.상품조회_소분류) ) {
    			if ( getArrData.size() > 0 ) {
    				for ( int i=0; i < getArrData.size(); i++ ) {
    					arr_gubun3.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
    					arr_gubun3_.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
    				}
    			}
    			if ( !isSelectedItem ) {
    				adapterG3.notifyDataSetChanged();
    			}
    			// The first category 3 result after start runs the search passed in through the
    			// arguments, and only once, because getBarcode is then emptied. Without such a
    			// search it opens the keyboard on the barcode field.
    			if ( getBarcode != "" ) {
    				MainActivity.main.setTitle("상품관리(MOIS)");
    				etBarCode.setText(getBarcode);
    				sendQuery_ItemSearch(getBarcode);
    				getBarcode = "";
    			} else {
    				MainActivity.main.showKeyboard(etBarCode);
    			}
    		} else if (msg.obj.toString().equals(DB_Constants.상품저장_마스터) ) {
        		// After the master save, prices are saved only when the list has rows; with an
        		// empty list the form is cleared at once.
        		if ( arr_listview.size() > 0 ) {
        			sql_items_um_save();
        		} else {
        			clearField();
        		}
        	} else if (msg.obj.toString().equals(DB_Constants.아이템이력) ) {
        		Log.d("", "아이템이1");
	        	// History rows replace the list, and an empty result clears the adapter.
	        	if ( getArrData.size() > 0 ) {
	        		arr_listview.clear();
	        		arr_listview.addAll(getArrData);
					lvAdapter.notifyDataSetChanged();
				} else {
					Log.d("", "아이템이");
					lvAdapter.clear();
					lvAdapter.notifyDataSetChanged();
				}
        	} else if (msg.obj.toString().equals(DB_Constants.상품저장_단가) ) { 
        	} else if (msg.obj.toString().equals(DB_Constants.입고등록_기타_최종저장) ) { 
        		// The last query of a save that includes a receipt lands here, and the form is
        		// cleared just as in the 완료메세지 case.
        		WHUtils.showToast(getActivity(), "입고등록이 완료되었습니다.", 0, 1000);
        		clearField();
        	} else if (msg.obj.toString().equals(DB_Constants.완료메세지) ) {
        		clearField();
        	} else if (msg.obj.toString().equals(DB_Constants.입고조회) ) {
    			if ( getArrData.size() > 0 ) {
    				AlertUtil.oneButtonAlert(Fragment_ItemManage_BICPOS.this.getActivity(), 
        					"당일 입고상품입니다.", 
        					"-입고시간 : "+getArrData.get(0).getValue().get("입고시간").toString() +"\n"
        							+ "-입고수량 : "+WHUtils.getPrice(getArrData.get(0).getValue().get("입고수량").toString()), 
        					"확인", new DialogInterface.OnClickListener() {
							@Override public void onClick(DialogInterface dialog, int which) { }
						});	
    			}
        	} else if ( msg.obj.toString().equals(DB_Constants.상품저장_중복체크) ) {
	        	// Only row 0 is read. A string form longer than five characters means the barcode
	        	// exists, and the item is updated at once; otherwise the user must confirm before
	        	// it is inserted.
	        	if ( getArrData.get(0).getValue().toString().length() > 5 ) { // 조회 결과가 있으면 기존 상품
	        		WHUtils.showToast(getActivity(), "상품 업데이트...", 0, 1500);
		        	requestStr = "UPDATE";	        			
		            sql_itemSave();
	        	} else {
	        		requestStr = "INSERT";
					AlertUtil.twoButtonAlert(Fragment_ItemManage_BICPOS.this.getActivity(), 
							"", 
							"신규상품으로 등록하시겠습니까?", 
							"취소",null,"저장", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sql_itemSave();
						} });
	        	}
			} else if ( msg.obj.toString().equals(DB_Constants.자동신규바코드생성) ) {
				WHUtils.showToast(getActivity(), "모바일 자동바코드생성 기능은 추휴 계발예정입니다.", 0, 1500);
			} else if ( msg.obj.toString().equals(DB_Constants.상품조회) ) {
	        	// Several matches open the search list, seeded with the barcode or, when that is
	        	// empty, with the item name.
	        	if ( getArrData.size() > 1 ) {
	        		if ( etBarCode.getText().toString().length() > 0 ) {
	        			MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_ItemManage_BICPOS", etBarCode.getText().toString(), "", "PO"), R.id.flOrderEgist);
	        		} else {
	        			MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_ItemManage_BICPOS", etItemName.getText().toString(), "", "PO"), R.id.flOrderEgist);
	        		}
	        	} else if ( getArrData.size() == 1 ) {
	        		// A single match whose 링크바코드구분 is 2 is searched again by its main barcode, and
	        		// the scanned barcode is kept for the link dialog. Any other single match is
	        		// loaded as an existing item.
	        		if ( getArrData.get(0).getValue().get("링크바코드구분").toString().equals("2") ) {
	        			linkBarcodeStr = getArrData.get(0).getValue().get("상품바코드").toString();
	        			String linkBarcode = getArrData.get(0).getValue().get("링크바코드").toString();
	        			WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드("+linkBarcode+")으로 조회 합니다.", 0, 1500);
	        			etBarCode.setText(linkBarcode);
	        			sendQuery_ItemSearch(linkBarcode);
	        		} else {
		        		if ( getArrData.get(0).getValue().get("링크바코드구분").toString().equals("1") ) {
							editLinkBcodeBtn.setVisibility(View.VISIBLE);
						} else {
        					editLinkBcodeBtn.setVisibility(View.GONE);	
        				}
		        		getItem = getArrData.get(0);
		    	        requestStr = "UPDATE";
		             	isNewItem=false;
		             	isSelectedItem = true;
		                setReceiveItem(getItem, false);
		                saveBtn.setEnabled(true);
		                MainActivity.main.hideKeyboard();
					}
	        	} else { // 검색 결과가 없으면 신규상품 등록 모드
	        		clearField2();
	        		// The barcode is saved and written back around the toast. For the box unit the
	        		// box count starts at 1.
	        		String temp = etBarCode.getText().toString();
	        		WHUtils.showToast(getActivity(), "상품검색 결과가 없습니다.", 0, 1500);
	        		etBarCode.setText(temp);
	        		etBarCode.requestFocus();
    	            requestStr = "INSERT";
                	isNewItem = true;
                	if ( arr_danwiCode.get(spDanwi.getSelectedItemPosition()).equals("SY002A01") ) {
                		etBoxNumber.setText("1");
                	}
    	            arr_listview.clear();
    	        	arr_listviewAsync.clear();
    	        	// Only for group G01168 does a new item start with the four fixed store price
    	        	// rows, and the purchase store text is emptied.
    	        	if ( DataUser.getData().getGid().equals("G01168") ) {
    	        		getItem_Store_sale = null;
    	        		etTradeStore.setText("");
    	        		setDefaultTradeStrore();
    	        	}
    	        	etItemName.setText("");
    	        	MainActivity.main.showKeyboard(etItemName);
	        	}
	           } else if (msg.obj.toString().equals(DB_Constants.바코드체크) ) {
	        	   // Here a found row means the new barcode is already taken, so the change is
	        	   // refused. An empty result asks for confirmation before sendQuery_setBarcode
	        	   // runs.
	        	   if ( getArrData.get(0).getValue().toString().length() > 5 ) { // 조회 결과가 있으면 이미 있는 바코드
	        		   AlertUtil.oneButtonAlert(getActivity(), "알림", "바코드가 존재합니다.", "확인", null);
	        	   } else {
	        		   DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
		       		         @Override
		       		         public void onClick(DialogInterface dialog, int which) {
		       		        	sendQuery_setBarcode();
		       		         } 
		       		     };
			    	   AlertUtil.twoButtonAlert(getActivity(), "알림", 
			    			   "존재하지 않는 바코드입니다. 바코드를 수정하시겠습니까?\n"
			    			   + etBarCode.getText().toString() +" => "+ etChangeBarCode.getText().toString() , 
			    			   "확인", ok, "취소", null);
	        	   }
	           } else if (msg.obj.toString().equals(DB_Constants.바코드수정) ) {
	        	   Toast.makeText(getActivity(), "바코드 번호가 수정되었습니다", 1500).show();
	        	   etBarCode.setText(etChangeBarCode.getText().toString());
	        	   sendQuery_ItemSearch(etBarCode.getText().toString());
	           } else if (msg.obj.toString().equals(DB_Constants.상품조회_묶음) ) {
		        	if ( getArrData.size() > 1 ) {
		        		Toast.makeText(getActivity(), "다중묶음상품은 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
		        	} else {
		        		etBarCode.setText(getArrData.get(0).getValue().get("바코드").toString());
		        		sendQuery_ItemSearch(etBarCode.getText().toString());
		        	}
	           } else if (msg.obj.toString().equals(DB_Constants.상품조회_단가) ) {
	   				// Replaces the list with the item's price rows and walks them. Each row that
	   				// does not match the item's main store is loaded into the form in turn. The
	   				// first match becomes the purchase store, is selected and loaded, and ends the
	   				// walk; with no match, the last row stays loaded. Afterwards the method checks
	   				// today's receipts for the barcode.
	   				getItem_Store_sale = null;
		        	etTradeStore.setText("");
	   				arr_listview.clear();
					arr_listview.addAll(getArrData);
					if ( arr_listview.size() > 0 ) {
						for ( int i=0; i < arr_listview.size(); i++ ) {
							if ( arr_listview.get(i) == null ) break;
							// 주거래처와 일치하는 거래처를 선택한다.
							if ( getItem.getValue().get("주거래처코드").toString().equals(arr_listview.get(i).getValue().get("거래처코드").toString()) ) {
								getItem_Store = arr_listview.get(i);
								etTradeStore.setText(getItem.getValue().get("주거래처").toString());
								clickListview(i);
								selectTradeStoreLongClick(arr_listview.get(i), lastListSelectNo);
								break;
							} else {
								selectTradeStoreLongClick(arr_listview.get(i), i);
							}
						}
					}
				
					lvAdapter.notifyDataSetChanged();
					MainActivity.main.hideKeyboard();
					sendQuery_getInputItemList();
	           }
	    }
		} catch(Exception e) { e.printStackTrace();
			// An exception in any branch is logged and the loading indicator hidden, and the rest
			// of that branch is skipped.
			ProgressSimple.hideLoading();
		}
	}
	
};

}
