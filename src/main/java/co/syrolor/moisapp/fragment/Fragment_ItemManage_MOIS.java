/*
 * Runs a product-maintenance screen that finds a product by barcode or name, edits its master
 * fields and its price rows (one per trade store), and saves them. The same save can also post a
 * receiving entry. Every database call fills a list of DB_Constants keys and a matching list of
 * query strings, then starts an MSSQLConn that reports back to the shared handler, which branches
 * on msg.obj to run the next step. Most work is therefore a chain of replies: search, then price
 * rows, then today's receiving check; or duplicate check, then master save, then price rows and
 * receiving. Spinner values sit in index-aligned name and code lists that the handler fills, and
 * the isSelectedItem flag stops the group spinners' cascade queries from replacing the groups of a
 * loaded product.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_ItemManage_MOIS extends ManagerFragment {
	private final String tag = "Fragment_ItemManage_MOIS";
	/**
	 * Set in both onCreate and onCreateView, so it points at the most recently created instance of
	 * this screen.
	 */
	public static Fragment_ItemManage_MOIS fsm = null;
	
	private EditText etItemName = null;
	private EditText etBarCode = null;
	private Button btnSearchBarcode = null, btnSearchTradeStore = null, btnSearchTradeStore_sale = null;
	private EditText etGyu = null;
	private EditText etBuyMoney1 = null;
	private EditText etMarginRate = null;
	private EditText etSaleMoney = null;
	private EditText etIpgoNum = null, etBoxNumber = null;
	private TextView tvBoxNumber = null, tvStockTitle = null;
	private LinearLayout btnSetAllBuyMoney = null, btnSetAllSaleMoney = null;
	int pickDate=0;
	private Spinner spDanwi = null, spGubun1 = null, spGubun2 = null, spGubun3 = null;

	private EditText etTradeStore = null, etTradeStore_sale = null;
	private CheckBox tgTax = null, tgUse = null;
	private CheckBox cbSelectAll = null;
	/**
	 * Index into arr_listview of the price row that the buy, sale and use-flag edits write to. It
	 * is reset to 0 whenever the list is cleared or a row is inserted at the top.
	 */
	int lastListSelectNo=0;
	/**
	 * While isSelectedItem is true, the group spinner listeners skip their cascade queries and the
	 * handler does not notify the group adapters, so the group names copied from a loaded product
	 * stay. isNewItem becomes true only after a search returns no rows, and it makes
	 * sql_items_um_save skip deleting the old price rows.
	 */
	private boolean isSelectedItem = false, isNewItem = false;
	/**
	 * Barcode of the last product whose link flag was "2", recorded when the search is redirected
	 * to its link target; showLinkBarcode passes it to the dialog.
	 */
	private String linkBarcodeStr = "";
	
	/**
	 * Each pair is index-aligned: one list holds the text a spinner's adapter shows and the other
	 * the codes sent to the server. Lookups always use the spinner position as an index into the
	 * code list, so both lists must gain and lose entries together.
	 */
	private ArrayList<String> arr_danwiCode=new ArrayList<String>(), arr_danwiName=new ArrayList<String>();
	private ArrayList<String> arr_gubun1=new ArrayList<String>(), arr_gubun1_=new ArrayList<String>();
	private ArrayList<String> arr_gubun2=new ArrayList<String>(), arr_gubun2_=new ArrayList<String>();
	private ArrayList<String> arr_gubun3=new ArrayList<String>(), arr_gubun3_=new ArrayList<String>();
	/**
	 * Display strings and code strings for showSelectDialog, aligned by index, each joined with
	 * "-" into three parts (major, middle, minor).
	 */
	private ArrayList<String> spList_Gubun4=new ArrayList<String>(), spList_Gubun4s=new ArrayList<String>();
	
	private ArrayAdapter<String> adapter_danwi = null, adapterG1 = null, adapterG2 = null, adapterG3 = null;

	private LinearLayout editLinkBcodeBtn = null, saveBtn = null, searchSameItemLl = null;
	/**
	 * Set just before the trade-store search opens, so receiveTradeStrore knows whether the pick
	 * fills the purchase field (false) or the sale field (true).
	 */
	private boolean isList = false, isSearchSaleTradeStore = false;
	/**
	 * Sent as the first parameter of the master save. "UPDATE" makes sql_itemSave copy most
	 * columns from getItem; any other value sends fixed new-product defaults.
	 */
	private String requestStr = "INSERT";
	/**
	 * getBarcode is searched once, when the first minor-group reply arrives, and is then emptied.
	 * getClassName decides in onDestroy which calling screen is refreshed.
	 */
	private String getBarcode = "", getClassName = "";
	private Button btnGubun = null;
	private ListView listView = null;
	private AdapterItemManage_MOIS lvAdapter = null;
	/**
	 * getItem is the loaded product row and is null after clearField. getItem_Store is the
	 * purchase trade store, whose code feeds the master save and both receiving queries.
	 * getItem_Store_sale is the price row last loaded into the fields.
	 */
	public ItemData getItem = new ItemData(),
			getItem_Store = new ItemData(),
			getItem_Store_sale = new ItemData();
	/**
	 * SL_CODE of the first storage row returned at startup; it is sent with the temporary
	 * receiving save.
	 */
	private String stockCode = "";
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<ItemData> itemData = new ArrayList<ItemData>();
	/**
	 * arr_listview is the list the price-list adapter draws from. arr_listviewAsync receives the
	 * adapter's checked rows at the duplicate check.
	 */
	public static ArrayList<ItemData> arr_listview = new ArrayList<ItemData>();
	public static ArrayList<ItemData> arr_listviewAsync = new ArrayList<ItemData>();
	
	
	/**
	 * Every query method replaces this with a new task and starts it; nothing here reads it again
	 * after start().
	 */
	private MSSQLConn dbTask = null;
	private LinearLayout llEditBarcode = null, llCopyBarcode = null;
	private EditText etChangeBarCode = null;
	private String changeBarcode = "";
	
	private int position;
	
	/**
	 * Sets the toolbar back icon as a side effect, then stores the caller's class name and a
	 * barcode to search under the argument keys that onCreate reads.
	 */
	public static Fragment_ItemManage_MOIS getFragment(String returnClassName, String barcode){
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_ItemManage_MOIS fragment = new Fragment_ItemManage_MOIS();
		Bundle args = new Bundle();
		args.putString("className", returnClassName);
		args.putString("searchTxt", barcode);
		fragment.setArguments(args);
    	return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fsm = this;
		// When there are no arguments, both fields keep their empty defaults, so no caller is
		// refreshed on destroy and no barcode search runs.
		try{
			if(getArguments() != null){
				getClassName = getArguments().getString("className");
				getBarcode = getArguments().getString("searchTxt");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: init binds the views and adapters that listener, clearField and the
		// handler all use, and initCode runs last so its replies find the lists and adapters in
		// place.
		View v =  inflater.inflate(R.layout.fragment_itemmanage_mois, container, false);
		fsm = this;
		init(v);
		listener();
		
		// When no caller class was passed in, the form starts from a full reset.
		if(getClassName == ""){
			clearField();
		}
		
		// The stock title and the receiving-quantity field are shown only for the one group ID in
		// this comparison and hidden for every other group.
		if(!DataUser.getData().getGid().equals("G01168")){
			tvStockTitle.setVisibility(View.GONE);
			etIpgoNum.setVisibility(View.GONE);
		}
		
		initCode();
		
		return v;
	}
	
	/**
	 * Puts this screen's toolbar buttons back each time the fragment resumes, for example after
	 * returning from a search screen.
	 */
	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	/**
	 * Empties every spinner list, then sends one batch of three queries, so the handler gets one
	 * reply each for unit codes, this store's storage code and the major groups. Filling the major
	 * group list starts the spinner cascade, and the minor-group reply at the end of that cascade
	 * runs the barcode search passed in through the arguments.
	 */
	private void initCode() {
		arr_danwiCode.clear();
		arr_danwiName.clear();
		
		arr_gubun1.clear();
		arr_gubun1_.clear();
		
		arr_gubun2.clear();
		arr_gubun2_.clear();
		
		arr_gubun3.clear();
		arr_gubun3_.clear();
		
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.기초코드조회);
		spArr.add(DB_Constants.창고조회);
		spArr.add(DB_Constants.상품조회_대분류);

		ArrayList<Object> queryArr = new ArrayList<Object>();
		queryArr.add(CommonQuery.sendQuery_SysCode(DataUser.getData().getGid(), "SY002"));
		queryArr.add(CommonQuery.sendQuery_Storage(DataUser.getData().getStoreCodeA()));
		queryArr.add(CommonQuery.sendQuery_itemGoup1("","")); /*대분류 가져오기*/
		dbTask = new MSSQLConn(getActivity(), handler, "", "기초코드 조회", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Same toolbar setup as setButton; setReceiveItem uses this copy when a product is loaded.
	 */
	public void setButton2(){
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		MainActivity.main.btnReset(true, new OnClickListener() {
			public void onClick(View v) {
				clearField();
			}
		});
	}
	
	/**
	 * Before this screen goes away, a caller named in the arguments gets its toolbar reset, its
	 * item list refreshed and its title restored; any other caller value leads to no call.
	 */
	@Override
	public void onDestroy() {
		if(getClassName == "Fragment_OutputDirect_MOIS"){
			Fragment_OutputDirect_MOIS.fsm.setButton();
			Fragment_OutputDirect_MOIS.fsm.setItemRefresh();
			MainActivity.main.setTitle("출고등록(기타)");
		}else if(getClassName == "FragmentPutStorageEOther2"){
			FragmentPutStorageEOther2.fsm.setButton();
			FragmentPutStorageEOther2.fsm.setItemRefresh();
			MainActivity.main.setTitle("입고등록(기타)");
		}
		super.onDestroy();
	}

	/**
	 * Hides add, save, delete, search and reset, then shows reset again wired to clearField.
	 * Saving runs from the form's own save button, not the toolbar.
	 */
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		MainActivity.main.btnReset(true, new OnClickListener() {
			public void onClick(View v) {
				clearField();
			}
		});
	}
	
	/**
	 * Full reset: empties the inputs and the price list, drops the loaded product and both trade
	 * stores, and returns to INSERT mode with the keyboard on the barcode field.
	 */
	public void clearField(){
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
		
		//리스트뷰 부분
		arr_listview.clear();
		arr_listviewAsync.clear();
		lvAdapter.notifyDataSetChanged();
		lastListSelectNo = 0;
		// These are null until a new product or trade store is picked, which is why
		// sql_items_um_save, sendQuery_TempSave and the receiving button check them before use.
		getItem_Store = null;
		getItem_Store_sale = null;
		
		getItem = null;
		isNewItem = false;
		isSelectedItem = false;
		requestStr = "INSERT";
		MainActivity.main.showKeyboard(etBarCode);
		// setButton runs again 50 ms later through a Handler on this thread's looper, after the
		// keyboard call above.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setButton();
			}
		}, 50);
	}

	/**
	 * Partial reset used when a search finds nothing. It keeps the barcode, the item name, getItem
	 * and isNewItem, moves each group spinner to its first entry, and empties arr_listview but not
	 * arr_listviewAsync.
	 */
	public void clearField2(){
		btnSearchBarcode.setText("");
		etGyu.setText("");
		etBuyMoney1.setText("");
		etSaleMoney.setText("");
		etMarginRate.setText("");
		etIpgoNum.setText("");
		tvStockTitle.setText("입고수량");
		
		etTradeStore.setText("");
		etTradeStore_sale.setText("");
		spGubun1.setSelection(0);
		spGubun2.setSelection(0);
		spGubun3.setSelection(0);
		
		tgTax.setChecked(true);
		tgUse.setSelected(true);
		
		////리스트뷰 부분/////
		arr_listview.clear();
		lvAdapter.notifyDataSetChanged();
		lastListSelectNo = 0;
		getItem_Store_sale = null;
		getItem_Store = null;
		isSelectedItem = false;
		setButton();
	}
	
	/*주거래처 상품조회건을 선택했을때*/
	public void receiveProduct(ItemData dj){
		// When the picked product's link flag is "2", the product only points at another barcode,
		// so that barcode replaces the field and is searched instead. linkBarcodeStr is set after
		// the query starts, but the reply is handled later on this same thread, so it is set by
		// then. Otherwise flag "1" shows the link-edit button and the product is loaded as an
		// existing item.
		try{
			getItem = dj;
			if(getItem.getValue().get("링크바코드구분").toString().equals("2")){
				String linkBarcode = getItem.getValue().get("링크바코드").toString();
				WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드("+linkBarcode+")으로 재조회 합니다.", 0, 1500);
				etBarCode.setText(linkBarcode);
				sendQuery_ItemSearch(linkBarcode);
				linkBarcodeStr = getItem.getValue().get("상품바코드").toString();
			}else{
				if(getItem.getValue().get("링크바코드구분").toString().equals("1")){
					editLinkBcodeBtn.setVisibility(View.VISIBLE);
				}else{
					editLinkBcodeBtn.setVisibility(View.GONE);
				}
				isNewItem = false;
				isSelectedItem = true;
				setReceiveItem(getItem, false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/*다른주거래처 상품조회건을 선택했을때*/
	public void receiveSameItemProduct(ItemData dj){
		// Same link handling for a pick from the same-item dialog, with two differences: a link
		// product puts its link barcode into the item-name field and reopens the dialog instead of
		// searching, and setReceiveItem is told to keep the barcode field. isNewItem is not
		// changed here.
		try{
			getItem = dj;
			if(getItem.getValue().get("링크바코드구분").toString().equals("2")){
				linkBarcodeStr = getItem.getValue().get("상품바코드").toString();
				String linkBarcode = getItem.getValue().get("링크바코드").toString();
				WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드("+linkBarcode+")으로 재조회 합니다.", 0, 1500);
				etItemName.setText(linkBarcode);
				showSameItemDialog();
			}else{
				if(getItem.getValue().get("링크바코드구분").toString().equals("1")){
					editLinkBcodeBtn.setVisibility(View.VISIBLE);
				}else{
					editLinkBcodeBtn.setVisibility(View.GONE);
				}
				isSelectedItem = true;
				setReceiveItem(getItem, true);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies a product row into the form; with isSameItem set, the barcode and stock title keep
	 * their current values. An exception from a missing key stops the copy part-way, but the lines
	 * after the catch still clear the price list and request it again for getItem.
	 */
	private void setReceiveItem(ItemData data, boolean isSameItem)
	{
		try
		{
			setButton2();
			if(!isSameItem)
			{
				etBarCode.setText(data.getValue().get("상품바코드").toString());
				tvStockTitle.setText("입고수량(현:" + WHUtils.getOnlyNumber(data.getValue().get("현재고").toString()) + ")");
			}
			
			// isNewItem picks the save mode here, but the duplicate-check reply sets requestStr
			// again from what the server returns.
			if(isNewItem){
				requestStr = "INSERT";
			}else{
				requestStr = "UPDATE";
			}
			
			int j = 0;
			String str = "";
			
			//단위콤보값 셋팅
			str = data.getValue().get("단위코드").toString();
			// Selects the unit spinner position whose code matches the product's unit code; if
			// none matches, the previous selection stays.
			for(j=0; j<arr_danwiCode.size(); j++){
				if(arr_danwiCode.get(j).equals(str)){
					spDanwi.setSelection(j);
					break;
				}
			}
			
			// Unit code SY002A01 shows the packing-quantity field and fills it from the product;
			// any other unit hides it.
			if(str.equals("SY002A01")){
				//BOX상품 일때
				tvBoxNumber.setVisibility(View.VISIBLE);
				etBoxNumber.setVisibility(View.VISIBLE);
				etBoxNumber.setText(data.getValue().get("포장수량").toString());
			}else{
				tvBoxNumber.setVisibility(View.GONE);
				etBoxNumber.setVisibility(View.GONE);
			}
			
			//상품명
			etItemName.setText(data.getValue().get("상품명").toString());
			etItemName.requestFocus();
			
			//규격
			etGyu.setText(data.getValue().get("규격").toString());
			etGyu.requestFocus();
			
			//마진율
			etMarginRate.setText(data.getValue().get("표준이익률").toString()+"%");
			etIpgoNum.setText("0");
			etIpgoNum.requestFocus();
			setMarginRate();
			
			//대분류
			str = data.getValue().get(getString(R.string.str41)).toString();
			// The major group is matched by display name, read under the key held in string
			// resource str41, not by code.
			for(j=0; j<arr_gubun1.size(); j++){
				if(arr_gubun1.get(j).equals(str)){
					spGubun1.setSelection(j);
					break;
				}
			}
			
			// For a loaded product, the middle and minor spinners get just one entry each (the
			// product's own name and code), so the save sends those codes. isSelectedItem keeps
			// the spinner listeners from querying and replacing them.
			if(isSelectedItem){
				//중분류
				arr_gubun2.clear();
				arr_gubun2_.clear();
				adapterG2.clear();
				str = data.getValue().get(getString(R.string.str42)).toString();
				arr_gubun2.add(str);
				str = data.getValue().get("중분류코드").toString();
				arr_gubun2_.add(str);
				adapterG2.notifyDataSetChanged();
				
				//소분류
				arr_gubun3.clear();
				arr_gubun3_.clear();
				adapterG3.clear();
				str = data.getValue().get(getString(R.string.str43)).toString();
				arr_gubun3.add(str);
				str = data.getValue().get("소분류코드").toString();
				arr_gubun3_.add(str);
				adapterG3.notifyDataSetChanged();
			}
			
			
			//부가세 적용여부
			if(data.getValue().get("부가세여부코드").toString().equals("SY003A01")){
				tgTax.setChecked(true);
			}else{
				tgTax.setChecked(false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		//단가구분..
		etSaleMoney.requestFocus();
		arr_listview.clear();
		arr_listviewAsync.clear();
		lvAdapter.notifyDataSetChanged();
		sql_items_um_select();
	}
	
	/**
	 * Binds the views and wires the barcode-edit, copy, same-item, save, link-barcode, receiving
	 * and select-all controls. It also creates the spinner and list adapters over this fragment's
	 * own list objects, so later changes to those lists appear after notifyDataSetChanged.
	 */
	private void init(View v) {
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
		btnSetAllBuyMoney = (LinearLayout) v.findViewById(R.id.btnSetAllBuyMoney);
		btnSetAllSaleMoney = (LinearLayout) v.findViewById(R.id.btnSetAllSaleMoney);

		llEditBarcode = (LinearLayout) v.findViewById(R.id.lleditBarcode);
		llCopyBarcode = (LinearLayout) v.findViewById(R.id.llCopyBarcode);
		etChangeBarCode = (EditText) v.findViewById(R.id.etChangeBarCode);
	
		// A barcode change always starts with an existence check on the new barcode; the handler's
		// reply decides whether the change is sent.
		llEditBarcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendQuery_getChkbarcode();
			}
		});
		
		// Copies the current barcode into the change field as a starting point for editing.
		llCopyBarcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etChangeBarCode.setText(etBarCode.getText().toString());
			}
		});
		
		spDanwi = (Spinner) v.findViewById(R.id.spDanwi);
		spGubun1 = (Spinner) v.findViewById(R.id.spGubun1);
		spGubun2 = (Spinner) v.findViewById(R.id.spGubun2);
		spGubun3 = (Spinner) v.findViewById(R.id.spGubun3);
		btnGubun = (Button) v.findViewById(R.id.btnGubun);

		// ArrayAdapter keeps the list it is given, so calls such as adapterG2.clear() empty
		// arr_gubun2 itself. The lists must therefore be changed in place and never replaced.
		adapter_danwi=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_danwiName);
		adapterG1=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_gubun1);
		adapterG2=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_gubun2);
		adapterG3=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_gubun3);
		
		spDanwi.setAdapter(adapter_danwi);
		spGubun1.setAdapter(adapterG1);
		spGubun2.setAdapter(adapterG2);
		spGubun3.setAdapter(adapterG3);

		listView = (ListView) v.findViewById(R.id.listview1);
		// The price list draws from the arr_listview list, so every search reply and trade-store
		// pick shows here after notifyDataSetChanged.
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
		
		// Opens the receiving screen with the current barcode only when a product is loaded;
		// otherwise it asks for a search and focuses the barcode field.
		LinearLayout ipgoBtn = (LinearLayout) v.findViewById(R.id.ipgoBtn);
		ipgoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(getItem != null){
						MainActivity.main.fragmentReplace(FragmentPutStorageEOther2
								.getFragment("Fragment_ItemManage_MOIS", etBarCode.getText().toString())
								, R.id.flOrderEgist);
					}else{
						Toast.makeText(getActivity(), "상품 검색을 먼저 해주세요.", Toast.LENGTH_SHORT).show();
						MainActivity.main.showKeyboard(etBarCode);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		// Checks or unchecks every row in the adapter; the checked rows are copied into
		// arr_listviewAsync at the duplicate check.
		cbSelectAll.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					lvAdapter.setSelectAll(true);
				}else{
					lvAdapter.setSelectAll(false);
				}
			}
		});

		tgTax = (CheckBox) v.findViewById(R.id.tgBugasae); 
		tgUse = (CheckBox) v.findViewById(R.id.tgUse); 
	}

	/**
	 * Checks run in order and stop at the first failure: a barcode is present, a name is present,
	 * and a unit named "BOX" has a packing quantity other than "0". When all three pass, the
	 * duplicate check starts, and its reply decides between INSERT and UPDATE.
	 */
	private void checkSave() {
		if(etBarCode.getText().toString().length()<1){
			WHUtils.showToast(getActivity(), "상품바코드가 없습니다.", 0, 1500);
			MainActivity.main.showKeyboard(etBarCode);
		}else if(etItemName.getText().toString().length()<1){
			WHUtils.showToast(getActivity(), "상품명이 없습니다.", 0, 1500);
			MainActivity.main.showKeyboard(etItemName);
		}
		else if(arr_danwiName.get(spDanwi.getSelectedItemPosition()).equals("BOX") && WHUtils.getOnlyNumber(etBoxNumber.getText().toString()).equals("0")){
			WHUtils.showToast(getActivity(), "박스상품일때는 포장수량이 1이상이어야 합니다.", 0, 1500);
			MainActivity.main.showKeyboard(etBoxNumber);
		}else{
			sql_itemsavechk(etBarCode.getText().toString());
		}
	}
	
	/**
	 * Sends a single query under the duplicate-check key; the handler branch for that key
	 * continues the save.
	 */
	private void sql_itemsavechk(String barcode) {
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.상품저장_중복체크);
		queryArr.add(CommonQuery.sendQuery_itemsSaveCheck(barcode));
		dbTask = new MSSQLConn(getActivity(), handler, "", "상품저장 중복체크", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Asks for today's receiving of this barcode. The parameters are group, store, an empty value,
	 * today's date twice as the range, the barcode, and the purchase trade-store code (or "" when
	 * none is set). The handler shows an alert only when at least one row comes back.
	 */
	private void sendQuery_getInputItemList(){
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
		
		ArrayList<Object> al = new ArrayList<Object>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add("");
		al.add(DateUtil.ReciveDate());
		al.add(DateUtil.ReciveDate());
		al.add(etBarCode.getText().toString());
		String strTradeStore="";
		
		if(getItem_Store != null){
			strTradeStore= getItem_Store.getValue().get("거래처코드").toString();
		}
		al.add(strTradeStore);
		
		queryArr.add(CommonQuery.queryStr(DB_Constants.입고조회, al));
		spArr.add(DB_Constants.입고조회);

		dbTask = new MSSQLConn(getActivity(), handler, "", "입고조회", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Both the old and the new barcode must be longer than six characters. This step only asks
	 * whether the new barcode already exists, and the reply decides whether sendQuery_setBarcode
	 * runs.
	 */
	private void sendQuery_getChkbarcode(){
		if(etBarCode.getText().toString().length() > 6 && etChangeBarCode.getText().toString().length() > 6){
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
		}else{
			Toast.makeText(getActivity(), "수정전, 후의 바코드를 정확히 입력해주세요.", 1500).show();
		}
	}
	
	/**
	 * Applies the same length rule, then sends UPDATE with the old and new barcode; the reply
	 * makes the handler search again under the new barcode.
	 */
	private void sendQuery_setBarcode(){
		if(etBarCode.getText().toString().length() > 6 && etChangeBarCode.getText().toString().length() > 6){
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
		}else{
			Toast.makeText(getActivity(), "수정전, 후의 바코드를 정확히 입력해주세요.", 1500).show();
		}
	}
	
	/**
	 * The keyboard actions form a chain: buy price, then sale price, then spec. Done on the item
	 * name opens the same-item dialog, and Done on the barcode runs the search.
	 */
	private void listener() {
		etItemName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etItemName.setSelectAllOnFocus(true);
			}
		});
		
		etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO){
					if(etItemName.getText().toString().length()>0){
						showSameItemDialog();
					}
					return true;
				}
				return false;
			}
		});
		
		// Writes the digits from the buy field into every price row. With no rows, nothing changes
		// and no toast appears.
		btnSetAllBuyMoney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(arr_listview.size() > 0){
					for(int i=0; i<arr_listview.size(); i++){
						arr_listview.get(i).getValue().put("매입단가", WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
					}
					lvAdapter.notifyDataSetChanged();
					WHUtils.showToast(getActivity(), "매입가가 일괄적용되었습니다.", 0, 1000);
				}
			}
		});
		// Writes the sale field into the selected row, then moves the selection to the next row,
		// wrapping from the last row to the first, and loads that row into the fields. With four
		// rows and row 3 selected, row 3 gets the price and row 0 is loaded, so etSaleMoney then
		// shows row 0's price.
		btnSetAllSaleMoney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(arr_listview.size() > 0){
					int pos = lvAdapter.getSelectedIndex();
					if(pos == arr_listview.size()-1)pos = arr_listview.size()-1;
					arr_listview.get(pos).getValue().put("판매단가", WHUtils.getOnlyNumber(etSaleMoney.getText().toString()));
					if(pos == arr_listview.size()-1){
						pos = 0;
					}else{
						pos++;
					}
					selectTradeStoreLongClick(arr_listview.get(pos), pos);
					
					// Focus passes through the buy field and ends on the sale field, ready for the
					// newly loaded row's price.
					etBuyMoney1.requestFocus();
					etSaleMoney.requestFocus();
					
				}
			}
		});
		etSaleMoney.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etSaleMoney.setSelectAllOnFocus(true);
			}
		});
		
		// Opens the product search screen with the current barcode and the mode string "PO"; the
		// product picked there comes back through receiveProduct.
		btnSearchBarcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2
						.getFragment("Fragment_ItemManage_MOIS", etBarCode.getText().toString(), "", "PO")
						, R.id.flOrderEgist);
			}
		});
		
		btnSearchTradeStore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before this screen is replaced, so the pick that comes back
				// fills the purchase trade store.
				isSearchSaleTradeStore = false;
				MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_ItemManage_MOIS", etTradeStore.getText().toString())
						, R.id.flOrderEgist);
			}
		});
		
		btnSearchTradeStore_sale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSearchSaleTradeStore = true;
				MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_ItemManage_MOIS", etTradeStore_sale.getText().toString())
						, R.id.flOrderEgist);
			}
		});
		
		etBarCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etBarCode.setSelectAllOnFocus(true);
			}
		});
		
		// Done, Next or Go starts a search only when the field is not empty, but returns true
		// either way so the key action is consumed.
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO){
					if(etBarCode.getText().toString().length()>0){
						sendQuery_ItemSearch(etBarCode.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
		
		etBoxNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO){
					MainActivity.main.hideKeyboard();
					return true;
				}
				return false;
			}
		});
		
		etBuyMoney1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etBuyMoney1.setSelectAllOnFocus(true);
			}
		});
		
		// Done or Next writes the buy price into row lastListSelectNo when any rows exist, then
		// moves the keyboard to the sale field; Go is not handled here.
		etBuyMoney1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){

					if(arr_listview.size()>0){
						arr_listview.get(lastListSelectNo).getValue().put("매입단가", WHUtils.getOnlyNumber(etBuyMoney1.getText().toString()));
						lvAdapter.notifyDataSetChanged();
					}
					
					MainActivity.main.showKeyboard(etSaleMoney);
					etSaleMoney.setSelectAllOnFocus(true);
					return true;
				}
				return false;
			}
		});
		
		
		// The margin is recomputed before the sale price is written into the selected row, so the
		// field and the row are updated from the same text.
		etSaleMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					setMarginRate();
					if(arr_listview.size()>0){
						arr_listview.get(lastListSelectNo).getValue().put("판매단가", WHUtils.getOnlyNumber(etSaleMoney.getText().toString()));
						lvAdapter.notifyDataSetChanged();
					}
					MainActivity.main.showKeyboard(etGyu);
					return true;
				}
				return false;
			}
		});
		
		// Writes "1" or "0" into the selected row's use flag. setChecked calls this listener only
		// when the state actually changes, which includes selectTradeStoreLongClick loading a row.
		tgUse.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(arr_listview.size()>0){
					arr_listview.get(lastListSelectNo).getValue().put("사용여부", isChecked ? "1":"0");
					lvAdapter.notifyDataSetChanged();
				}
			}
		});
		
		etTradeStore.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etTradeStore.setSelectAllOnFocus(true);
			}
		});
		etTradeStore.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					isSearchSaleTradeStore = false;
					MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_ItemManage_MOIS", etTradeStore.getText().toString())
							, R.id.flOrderEgist);
					return true;
				}
				return false;
			}
		});
		
		etTradeStore_sale.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etTradeStore_sale.setSelectAllOnFocus(true);
			}
		});
		etTradeStore_sale.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					isSearchSaleTradeStore = true;
					MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_ItemManage_MOIS", etTradeStore_sale.getText().toString())
							, R.id.flOrderEgist);
					return true;
				}
				return false;
			}
		});
		
		
		etMarginRate.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etMarginRate.setSelectAllOnFocus(true);
			}
		});
		// Done or Next computes the sale price from the buy price and this margin.
		etMarginRate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					
					setSalePrice();
					return true;
				}
				return false;
			}
		});
		etSaleMoney.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etSaleMoney.setSelectAllOnFocus(true);
			}
		});
		etIpgoNum.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etIpgoNum.setSelectAllOnFocus(true);
			}
		});
		etGyu.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) etGyu.setSelectAllOnFocus(true);
			}
		});
		etGyu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					MainActivity.main.hideKeyboard();
					return true;
				}
				return false;
			}
		});
		
		// Touching the major spinner clears isSelectedItem, so the user's own pick runs the
		// middle-group query. Returning false lets the spinner handle the touch as usual.
		spGubun1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSelectedItem = false;
				return false;
			}
		});

		// Shows the packing-quantity field for unit code SY002A01. Before the unit reply arrives
		// the code list is empty, so the guard skips the lookup.
		spDanwi.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(arr_danwiCode.size() > 0){ 
					if(arr_danwiCode.get(position).equals("SY002A01")){
						etBoxNumber.setVisibility(View.VISIBLE);
						tvBoxNumber.setVisibility(View.VISIBLE);
						MainActivity.main.showKeyboard(etBoxNumber);
					}else{
						etBoxNumber.setVisibility(View.GONE);
						tvBoxNumber.setVisibility(View.GONE);
					}
				}
			} 
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Empties the middle and minor lists, then queries the middle groups for the selected
		// major code, or "" when no codes are loaded yet. The reply refills arr_gubun2, which
		// selects an entry and in turn runs the minor query below.
		spGubun1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(!isSelectedItem){
					adapterG2.clear();
					arr_gubun2.clear();
					arr_gubun2_.clear();
					adapterG3.clear();
					arr_gubun3.clear();
					arr_gubun3_.clear();
					
					try{
						if(arr_gubun1 != null ){
							ArrayList<Object> spArr = new ArrayList<Object>();
							spArr.add(DB_Constants.상품조회_중분류);
							ArrayList<Object> queryArr = new ArrayList<Object>();
							queryArr.add(CommonQuery.sendQuery_itemGoup2(
									arr_gubun1_.size()>0?arr_gubun1_.get(spGubun1.getSelectedItemPosition()).toString():"", "", "")); /*중분류 가져오기*/
							dbTask = new MSSQLConn(getActivity(), handler, "", "중분류 조회", spArr, queryArr);
							dbTask.start();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Empties the minor lists and queries minor groups for the selected major and middle
		// codes; the minor reply is also where the initial barcode search runs.
		spGubun2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try{
					if(!isSelectedItem){
						arr_gubun3.clear();
						arr_gubun3_.clear();
						
						ArrayList<Object> spArr = new ArrayList<Object>();
						spArr.add(DB_Constants.상품조회_소분류);
						ArrayList<Object> queryArr = new ArrayList<Object>();
						queryArr.add(CommonQuery.sendQuery_itemGoup3(
								arr_gubun1.size()>0?arr_gubun1_.get(spGubun1.getSelectedItemPosition()).toString():"", 
										arr_gubun2_.size()>0?arr_gubun2_.get(spGubun2.getSelectedItemPosition()).toString():"", "", "")); /*소분류 가져오기*/
						dbTask = new MSSQLConn(getActivity(), handler, "", "소분류 조회", spArr, queryArr);
						dbTask.start();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The first minor selection after a product loads ends its protection, so later spinner
		// changes query again, and the keyboard moves to the spec field.
		spGubun3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(isSelectedItem){
					isSelectedItem = false;
					MainActivity.main.showKeyboard(etGyu);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Opens the same-item dialog with the item-name text as its search and this class name as the
	 * caller; a pick returns through receiveSameItemProduct.
	 */
	private void showSameItemDialog() {
		Fragment_SearchSameItem dialog = new Fragment_SearchSameItem();
		dialog.searchTxt = etItemName.getText().toString();
		dialog.className = "Fragment_ItemManage_MOIS";
		dialog.show(getFragmentManager(), "Fragment_ItemManage_MOIS");
	}
	
	/**
	 * Opens the link-barcode dialog with the recorded link source barcode and the current barcode.
	 */
	private void showLinkBarcode() {
		Fragment_Linkbarcode dialog = new Fragment_Linkbarcode();
		dialog.searchTxt = linkBarcodeStr;
		dialog.rBarcode = etBarCode.getText().toString();
		dialog.className = "Fragment_ItemManage_MOIS";
		dialog.show(getFragmentManager(), "Fragment_ItemManage_MOIS");
	}
	
	/**
	 * Computes the margin on the sale price in percent, rounded to two decimals. Nothing changes
	 * unless both parsed prices are above zero, and a parse failure is caught and only logged.
	 */
	protected void setMarginRate() {
		try{
			Double saleDanga;
			Double ipgoDanga;
			if(Double.parseDouble(WHUtils.getOnlyNumber(
						etSaleMoney.getText().toString())) > 0 && 
					Double.parseDouble(WHUtils.getOnlyNumber(
							etBuyMoney1.getText().toString())) > 0 
					){
				
				saleDanga = Double.parseDouble(WHUtils.getOnlyNumber(
						etSaleMoney.getText().toString()));
				
				ipgoDanga = Double.parseDouble(WHUtils.getOnlyNumber(
						etBuyMoney1.getText().toString()));
				
				Double k1 = saleDanga-ipgoDanga;
				Double k2 = Double.parseDouble(WHUtils.getOnlyNumber(
						etSaleMoney.getText().toString()));
				
				k1 = k1/k2*100;
				// Rounds to two places, e.g. sale 3000 and buy 2000 give (1000/3000)*100 =
				// 33.333…, then round(3333.33)/100.0 = 33.33, shown as "33.33%".
				etMarginRate.setText((Math.round(k1 * 100)/100.0)+"%");
				etMarginRate.requestFocus();
				etMarginRate.setSelectAllOnFocus(false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The sale price changes only when the buy price is above zero; the keyboard moves to the spec
	 * field even if parsing failed.
	 */
	protected void setSalePrice() {
		try{
			Double ipgoDanga = Double.parseDouble(WHUtils.getOnlyNumber(
					etBuyMoney1.getText().toString()));
			if(ipgoDanga > 0){
				Double marginRate = Double.parseDouble(WHUtils.getOnlyNumber(
						etMarginRate.getText().toString()));
				Double marginrate = marginRate/100;
				
				// The sale price is the one whose margin on the sale price, as setMarginRate
				// reads it, is the rate entered: buy 8000 at 20% gives 10000.
				marginrate = ipgoDanga / (1 - marginrate);
				etSaleMoney.setText((Math.round(marginrate * 100)/100.0)+"");
				etSaleMoney.requestFocus();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		MainActivity.main.showKeyboard(etGyu);
		
	}
	
	/**
	 * Fills the purchase or the sale trade-store field depending on isSearchSaleTradeStore, then
	 * makes sure the picked store has a row in the price list.
	 */
	public void receiveTradeStrore(ItemData data) {
		
		if(!isSearchSaleTradeStore){
			getItem_Store = data;
			etTradeStore.setText(getItem_Store.getValue().get("거래처").toString());
		}else{
			getItem_Store_sale = data;
			etTradeStore_sale.setText(getItem_Store_sale.getValue().get("거래처").toString());
		}
		
		// A new row takes its prices and margin from the current fields and today's date for all
		// its dates, with "isNew" "Y", use flag "1" and POS price "0".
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
		
		// A store that is already listed is only selected and the margin recomputed; its prices
		// stay, and lastListSelectNo is not moved to it.
		if(arr_listview.size() > 0){
			boolean k = true;
			for(int i=0; i<arr_listview.size(); i++){
				if(data.getValue().get("거래처코드").toString().equals(arr_listview.get(i).getValue().get("거래처코드").toString())){
					lvAdapter.setSelectedIndex(i);
					setMarginRate();
					k = false;
					break;
				}
			}
			// A new store is inserted at the top, so it becomes row 0 and the edit target.
			if(k){
				arr_listview.add(0, newItem);
				lastListSelectNo = 0;
				lvAdapter.notifyDataSetChanged();
				lvAdapter.setSelectedIndex(0);
			}
		}else{
			arr_listview.add(0, newItem);
			lastListSelectNo = 0;
			lvAdapter.notifyDataSetChanged();
			lvAdapter.setSelectedIndex(0);
		}
	}
	
	/**
	 * Fills an empty price list with four rows from the fixed code/name table, each priced from
	 * the current fields, then loads row 0 into the fields. If rows already exist, it only loads
	 * row 0.
	 */
	private void setDefaultTradeStrore() {
		String[][] defaultTradeStore ={
				{"W01270","딜러지점"},
				{"W01271","도매지점"},
				{"W01272","소매지점"},
				{"W01273","소비자지점"},
		};
		
		ItemData newItem;
		if(arr_listview.size()<1){
			for(int i=0; i<4; i++){
				newItem = new ItemData();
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

	/**
	 * Makes a row the edit target without loading its values into the fields, unlike
	 * selectTradeStoreLongClick.
	 */
	public void clickListview(int pos) {
		lastListSelectNo = pos;
		lvAdapter.setSelectedIndex(pos);
		lvAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The search text goes in as the last parameter. The handler's product-search branch then acts
	 * on the row count: several rows open the search screen, one row loads the product, and none
	 * switches to new-product mode.
	 */
	private void sendQuery_ItemSearch(String searchTxt) {
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
		queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS("", "", "", "", "", searchTxt));
		spArr.add(DB_Constants.상품조회);
		dbTask = new MSSQLConn(getActivity(), handler, "", "상품조회", spArr, queryArr);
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
	 * Needs getItem to be set. Both lists are emptied before the query, so the reply fills an
	 * empty list.
	 */
	private void sql_items_um_select(){
	arr_listview.clear();
	arr_listviewAsync.clear();

	ArrayList<Object> queryArr = new ArrayList<>();
	ArrayList<Object> spArr = new ArrayList<>();
	spArr.add(DB_Constants.상품조회_단가);

		queryArr.add(CommonQuery.sendQuery_items_Um_MOIS(getItem.getValue().get("상품바코드").toString(), "", ""));

		dbTask=new MSSQLConn(getActivity(),handler, "","상품단가 조회",spArr,queryArr);
		dbTask.start();
	}

	/**
	 * Builds one batch in this order: a DELETE of the existing price rows (only for an existing
	 * product), an INSERT for every row, then either the two receiving steps or the completion
	 * key. A quantity other than zero, positive or negative, posts receiving; zero sends only the
	 * completion key, whose reply clears the form.
	 */
	private void sql_items_um_save(){
		ArrayList<Object> queryArr = new ArrayList<>();
		ArrayList<Object> spArr = new ArrayList<>();
		ArrayList<Object> al;
		
		if(!isNewItem){
			spArr.add(DB_Constants.상품저장_단가);
			al = new ArrayList<Object>();
			al.add("DELETE");
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add("");
			al.add(etBarCode.getText().toString());
			
			// Zeros and empty values fill the price columns of the DELETE call, so it has the same
			// 14 parameters as the INSERT rows below.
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
		
		for(int i=0; i<arr_listview.size(); i++){
			spArr.add(DB_Constants.상품저장_단가);
			al = new ArrayList<Object>();
			al.add("INSERT");
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(arr_listview.get(i).getValue().get("거래처코드"));
			al.add(etBarCode.getText().toString());
			al.add(arr_listview.get(i).getValue().get("매입단가"));
			al.add(arr_listview.get(i).getValue().get("판매단가"));
			al.add(arr_listview.get(i).getValue().get("POS단가"));
			al.add(arr_listview.get(i).getValue().get("이익율"));
			al.add(arr_listview.get(i).getValue().get("적용일"));
			// The row's "1"/"0" use flag is sent as "Y"/"N".
			al.add(arr_listview.get(i).getValue().get("사용여부").toString().equals("1") ? "Y":"N");
			al.add("");
			al.add("");
			al.add(arr_listview.get(i).getValue().get("등록자코드"));
			queryArr.add(CommonQuery.queryStr(DB_Constants.상품저장_단가, al));
		}
		
		if((WHUtils.getDouble(etIpgoNum.getText().toString()) > 0) || (WHUtils.getDouble(etIpgoNum.getText().toString()) < 0)){
			// Receiving needs a purchase trade store, since sendQuery_SaveQti reads its code.
			// Without one, a toast explains and the completion key is sent, so the form still
			// clears.
			if(getItem_Store != null){
				queryArr.add(sendQuery_TempSave());
				spArr.add(DB_Constants.입고등록_기타_임시저장);
				queryArr.add(sendQuery_SaveQti());
				spArr.add(DB_Constants.입고등록_기타_최종저장);
			}else{
				WHUtils.showToast(getActivity(), "매입거래처가 없을경우 입고등록을 할 수 없습니다", 0, 1200);
				spArr.add(DB_Constants.완료메세지);
				queryArr.add(DB_Constants.완료메세지);
			}
		}else{
			spArr.add(DB_Constants.완료메세지);
			queryArr.add(DB_Constants.완료메세지);
		}

		// Unlike most calls, this one and the master save pass a non-empty title string to
		// MSSQLConn.
		dbTask = new MSSQLConn(getActivity(), handler, "상품관리(MOIS)", "상품데이터 저장중...", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Created during fragment construction with the no-argument Handler constructor, so it runs on
	 * that thread's looper. Each reply carries its DB_Constants key in msg.obj and a "result" flag
	 * in the bundle.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				// Replies with no key or a false result are dropped without any message.
				if(msg.obj == null || !bundle.getBoolean("result")){
					return;
				}
				
				ArrayList<ItemData> getArrData = new ArrayList<ItemData>();

				// The completion key carries no result set, so getArrData stays an empty list for
				// it.
				if(!msg.obj.toString().equals(DB_Constants.완료메세지)){
					DB_ResultSet dr = (DB_ResultSet) bundle.getSerializable("resultData");
					getArrData = dr.get2DArray();
				}

				if(msg.obj.toString().equals(DB_Constants.기초코드조회)){
					//단위콤보
					if(getArrData.size()>0){
						for(int i=0; i<getArrData.size(); i++){
							arr_danwiCode.add(getArrData.get(i).getValue().get("CO_CODE").toString());
							arr_danwiName.add(getArrData.get(i).getValue().get("CO_NAME").toString());
						}
						
						// The first returned unit row is dropped from both lists, so spinner index
						// 0 is the server's second row: rows A, B, C show as B, C.
						arr_danwiCode.remove(0);
						arr_danwiName.remove(0);
						
						adapter_danwi.notifyDataSetChanged();
					}
				} else if(msg.obj.toString().equals(DB_Constants.창고조회)){
					if(getArrData.size()>0){
						// Only the first storage row is used.
						stockCode = getArrData.get(0).getValue().get("SL_CODE").toString();
					}
				} else if(msg.obj.toString().equals(DB_Constants.상품조회_대분류)){
					if(getArrData.size()>0){
						for(int i=0; i<getArrData.size(); i++){
							arr_gubun1.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
							arr_gubun1_.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
						}
					}
					// While a product is loading, the adapter is not notified here.
					if(!isSelectedItem){
						adapterG1.notifyDataSetChanged();
					}
				}else if(msg.obj.toString().equals(DB_Constants.상품조회_중분류)){
					// Unlike the major and minor branches there is no size check, but an empty
					// reply simply adds nothing.
					for(int i=0; i<getArrData.size(); i++){
						arr_gubun2.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
						arr_gubun2_.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
					}
					if(!isSelectedItem){
						adapterG2.notifyDataSetChanged();
					}
				}else if(msg.obj.toString().equals(DB_Constants.상품조회_소분류)){
					if(getArrData.size()>0){
						for(int i=0; i<getArrData.size(); i++){
							arr_gubun3.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
							arr_gubun3_.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
						}
					}
					if(!isSelectedItem){
						adapterG3.notifyDataSetChanged();
					}
					
					// The barcode passed in from the caller is searched here, once, and then
					// emptied, so later minor replies only put the keyboard on the barcode field.
					if(getBarcode != ""){
						MainActivity.main.setTitle("상품관리(MOIS)");
						etBarCode.setText(getBarcode);
						sendQuery_ItemSearch(getBarcode);
						getBarcode = "";
					}else{
						MainActivity.main.showKeyboard(etBarCode);
					}
				}else if(msg.obj.toString().equals(DB_Constants.상품저장_마스터)){
					// The master row is saved; price rows (and any receiving) follow only when the
					// list has rows, otherwise the form clears now.
					if(arr_listview.size() > 0){
						sql_items_um_save();
					}else{
						//판매처가 없는 경우
						clearField();
					}
				}else if(msg.obj.toString().equals(DB_Constants.상품저장_단가)){
					
				}else if(msg.obj.toString().equals(DB_Constants.입고등록_기타_최종저장)){
					// Reply to the last receiving step: confirms and clears the form.
					WHUtils.showToast(getActivity(), "입고등록이 완료되었습니다.", 0, 1000);
					clearField();
				}else if(msg.obj.toString().equals(DB_Constants.완료메세지)){
					// Reply to the completion key queued by sql_items_um_save.
					clearField();
				}else if(msg.obj.toString().equals(DB_Constants.입고조회)){
					// Alerts when this barcode was already received today, showing the first row's
					// time and quantity.
					if(getArrData.size()>0){
						AlertUtil.oneButtonAlert(getActivity(), "당일 입고상품입니다.", 
								"-입고시간 : "+getArrData.get(0).getValue().get("입고시간").toString() + "\n" + 
										"-입고수량 : " + WHUtils.getPrice(getArrData.get(0).getValue().get("입고수량").toString()), "확인", 
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}
										});
					}
				}
				
				
				else if(msg.obj.toString().equals(DB_Constants.상품저장_중복체크)){
					// Replaces the arr_listviewAsync reference with the adapter's checked rows.
					arr_listviewAsync.clear();
					
					arr_listviewAsync = lvAdapter.getChecked();
					
					// A first row whose string form is longer than five characters means the
					// barcode exists, so the UPDATE is sent at once. Otherwise the user must
					// confirm saving it as a new product.
					if(getArrData.get(0).getValue().toString().length() > 5){
						WHUtils.showToast(getActivity(), "상품 업데이트...",0, 1500);
						requestStr = "UPDATE";
						sql_itemSave();
					}else{
						requestStr = "INSERT";
						
						AlertUtil.twoButtonAlert(getActivity(), "", "신규상품으로 등록하시겠습니까?", "취소", null, "저장", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sql_itemSave();
							}
						});
					}
				}else if(msg.obj.toString().equals(DB_Constants.자동신규바코드생성)){
					WHUtils.showToast(getActivity(), "모바일 자동바코드생성 기능은 추휴 계발예정입니다.",0, 1500);
				}
				
				else if(msg.obj.toString().equals(DB_Constants.상품조회)){
					// Several matches open the search screen, using the barcode text, or the item
					// name when the barcode is empty.
					if(getArrData.size()>1){
						if(etBarCode.getText().toString().length()>0){
							
							MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2
									.getFragment("Fragment_ItemManage_MOIS", etBarCode.getText().toString(), "", "PO")
									, R.id.flOrderEgist);
						}else{
							
							MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2
									.getFragment("Fragment_ItemManage_MOIS", etItemName.getText().toString(), "", "PO")
									, R.id.flOrderEgist);
						}
					}else if(getArrData.size()==1){
						// A single match with link flag "2" is followed to its link barcode, and
						// the search runs again under that barcode.
						if(getArrData.get(0).getValue().get("링크바코드구분").toString().equals("2")){
							linkBarcodeStr = getArrData.get(0).getValue().get("상품바코드").toString();
							String linkBarcode = getArrData.get(0).getValue().get("링크바코드").toString();
							WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드("+linkBarcode+")으로 조회 합니다.", 0, 1500);

							etBarCode.setText(linkBarcode);
							sendQuery_ItemSearch(linkBarcode);
						}else{
							if(getArrData.get(0).getValue().get("링크바코드구분").toString().equals("1")){
								editLinkBcodeBtn.setVisibility(View.VISIBLE);
							}else{
								editLinkBcodeBtn.setVisibility(View.GONE);
							}
							// A single normal match is loaded as an existing product in UPDATE
							// mode.
							getItem = getArrData.get(0);
							requestStr = "UPDATE";
							isNewItem = false;
							isSelectedItem = true;
							setReceiveItem(getItem, false);
							saveBtn.setEnabled(true);
							MainActivity.main.hideKeyboard();
						}
					}else if(getArrData.size()<1){
						
						// No match: the barcode is kept, and the form switches to new-product
						// mode.
						clearField2();
						String temp = etBarCode.getText().toString();
						WHUtils.showToast(getActivity(), "상품검색 결과가 없습니다.", 0, 1500);
						etBarCode.setText(temp);
						etBarCode.requestFocus();
						requestStr = "INSERT";
						isNewItem = true;
						// A box unit defaults to a packing quantity of 1.
						if(arr_danwiCode.get(spDanwi.getSelectedItemPosition()).equals("SY002A01")){
							etBoxNumber.setText("1");
						}
						arr_listview.clear();
						arr_listviewAsync.clear();
						// Only for this group ID, the price list is started from the four default
						// trade-store rows.
						if(DataUser.getData().getGid().equals("G01168")){
							getItem_Store_sale = null;
							etTradeStore.setText("");
							setDefaultTradeStrore();
						}
						etItemName.setText("");
						MainActivity.main.showKeyboard(etItemName);
					}
				}else if(msg.obj.toString().equals(DB_Constants.바코드체크)){
					// Uses the same length rule as the duplicate check: an existing new barcode
					// only alerts, and a free one asks for confirmation before
					// sendQuery_setBarcode runs.
					if(getArrData.get(0).getValue().toString().length() > 5){
						AlertUtil.oneButtonAlert(getActivity(), "알림", "바코드가 존재합니다.", "확인", null);
					}else{
	
						DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendQuery_setBarcode();
							}
						};
						
						AlertUtil.twoButtonAlert(getActivity(), "알림", "존재하지 않는 바코드입니다. 바코드를 수정하시겠습니까?\n"+etBarCode.getText().toString()+" => "+etChangeBarCode.getText().toString(), "확인", ok, "취소", null);
					}
				}else if(msg.obj.toString().equals(DB_Constants.바코드수정)){
					Toast.makeText(getActivity(), "바코드 번호가 수정되었습니다", 1500).show();
					
					// Takes the new barcode into the main field and searches again, so the form
					// reloads under the new barcode.
					etBarCode.setText(etChangeBarCode.getText().toString());
					sendQuery_ItemSearch(etBarCode.getText().toString());
				}else if(msg.obj.toString().equals(DB_Constants.상품조회_묶음)){
					// A bundle product is handled only when the reply has one row; that row's
					// "바코드" is then searched.
					if(getArrData.size() > 1){
						Toast.makeText(getActivity(), "다중묶음상품은 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
					}else{
						etBarCode.setText(getArrData.get(0).getValue().get("바코드").toString());
						sendQuery_ItemSearch(etBarCode.getText().toString());
					}
				}else if(msg.obj.toString().equals(DB_Constants.상품조회_단가)){
					// Clears the sale store and the purchase-store text before rebuilding the
					// price list from the reply.
					getItem_Store_sale = null;
					etTradeStore.setText("");
						
					arr_listview.clear();
					// Rows A, B, C with the product's main trade store equal to B: A is loaded
					// first, then B matches, becomes getItem_Store, is loaded, and the loop stops.
					// With no match, C ends up loaded and getItem_Store keeps its previous value.
					arr_listview.addAll(getArrData);
					if(arr_listview.size()>0){
						// 목록 중간에 null 항목이 나오면 순회를 멈춘다
						for(int i=0; i<arr_listview.size() && arr_listview.get(i) != null; i++){
							if(getItem.getValue().get("주거래처코드").toString()
									.equals(arr_listview.get(i).getValue().get("거래처코드").toString())){
								getItem_Store = arr_listview.get(i);
								etTradeStore.setText(getItem.getValue().get("주거래처").toString());
								clickListview(i);
								// lastListSelectNo was just set to i by clickListview, so the same
								// row is passed.
								selectTradeStoreLongClick(arr_listview.get(i), lastListSelectNo);
								break;
							}else{
								selectTradeStoreLongClick(arr_listview.get(i), i);
							}
						}
					}
					lvAdapter.notifyDataSetChanged();
					MainActivity.main.hideKeyboard();
					// Once the price rows are in place, it checks whether this barcode was
					// received today.
					sendQuery_getInputItemList();
				}
			} catch (Exception e) {
				// Any exception in a branch is logged and the loading indicator is hidden.
				e.printStackTrace();
				ProgressSimple.hideLoading();
			}
		}
	};
	
	/**
	 * Scanner input goes into the barcode-change field while that field has focus; otherwise it
	 * replaces the main barcode and starts a search.
	 */
	@Override
	public void BTData(String data) {
	    try {
			if(etChangeBarCode.isFocused()){
				etChangeBarCode.setText(data);
			}else{
			    etBarCode.setText(data);
				sendQuery_ItemSearch(etBarCode.getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a bundle product by barcode and trade-store code; the reply branch searches its
	 * single row's barcode.
	 */
	private void sendQuery_BOMItemSearch(String barcode, String tradestorecode) {
		ArrayList<Object> queryArr = new ArrayList<Object>();
		queryArr.add(CommonQuery.sendQuery_itemSearch_BOM(barcode, tradestorecode));

		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.상품조회_묶음);
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "묶음 상품조회", spArr, queryArr);
		dbTask.start();		
	}
	
	@Override
	public void fieldClean() {}
	
	/**
	 * Returns true once the master save query has started. It returns false when no unit codes are
	 * loaded, when an UPDATE has no loaded product, or when building the parameters throws (the
	 * exception message is shown as a toast).
	 */
	private boolean sql_itemSave() {
		boolean isComplete = false;
		
		try{
			if(arr_danwiCode == null || arr_danwiCode.size() < 1){
				WHUtils.showToast(getActivity(), "단위코드가 잘못되었습니다.", 0, 1500);
				return isComplete;
			}else{

				// The unit code comes from the spinner position as an index into the code list.
				String strDanwiCode = arr_danwiCode.get(spDanwi.getSelectedItemPosition());
				
				ArrayList<Object> queryArr = new ArrayList<Object>();
				ArrayList<Object> al = new ArrayList<Object>();
				al.add(requestStr);
				al.add(DataUser.getData().getGid());
				al.add(DataUser.getData().getStoreCodeA());
				al.add(etBarCode.getText().toString());
				
				// Group codes come from each spinner position as an index into its code list; an
				// empty display list sends "".
				al.add(arr_gubun1.size()>0?arr_gubun1_.get(spGubun1.getSelectedItemPosition()):""); //대분류
				al.add(arr_gubun2.size()>0?arr_gubun2_.get(spGubun2.getSelectedItemPosition()):""); //중분류
				al.add(arr_gubun3.size()>0?arr_gubun3_.get(spGubun3.getSelectedItemPosition()):""); //소분류
				al.add(etItemName.getText().toString()); /*상품명*/
				
				if(this.requestStr == "UPDATE"){
					if(getItem == null){
						WHUtils.showToast(getActivity(), "업데이트 상품데이터가 없습니다", 0, 1500);
						return isComplete;
					}

					// UPDATE keeps most columns from the loaded product and takes from the form
					// only the spec, tax, unit, packing count, main trade store, margin and
					// quantity, plus the groups and name above.
					al.add(getItem.getValue().get("약식상품명")); /*약식상품명*/
					al.add(getItem.getValue().get("상품설명")); /*상품설명*/
					al.add(etGyu.getText().toString()); /*규격*/
					al.add(tgTax.isChecked() ? "SY003A01":"SY003A02");
					al.add(getItem.getValue().get("포스판매단가")); /*포스판매단가*/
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
					al.add(getItem.getValue().get("캐쉬백여부")); /*캐쉬백여부*/
					al.add((getItem_Store != null)?getItem_Store.getValue().get("거래처코드"):""); /*주거래처코드*/
					al.add(getItem.getValue().get("사용여부")); /*사용여부*/
					
					al.add(getItem.getValue().get("반품여부"));
					al.add(getItem.getValue().get("직발주여부")); /*직발주여부*/
					al.add(WHUtils.getOnlyNumber(etMarginRate.getText().toString())); /*이익률*/
					al.add(getItem.getValue().get("공병코드")); /*공병코드*/
					al.add(getItem.getValue().get("링크바코드구분")); /*링크바코드구분*/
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
					al.add(WHUtils.getOnlyNumber(getItem.getValue().get("행사이익율").toString()));
					al.add(WHUtils.getOnlyNumber(getItem.getValue().get("단가").toString()));
					al.add(WHUtils.getOnlyNumber(etIpgoNum.getText().toString()));
				}else{
					// Both branches add 36 values after the eight shared ones, in the same order,
					// because they feed the same query key. Here the sale field fills the slot
					// that UPDATE fills with the stored POS sale price.
					al.add("");
					al.add("신규등록상품");
					al.add(etGyu.getText().toString());
					al.add(tgTax.isChecked() ? "SY003A01":"SY003A02");
					al.add(WHUtils.getOnlyNumber(etSaleMoney.getText().toString()));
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
					al.add((getItem_Store != null)?getItem_Store.getValue().get("거래처코드"):"");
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
					al.add(0); /*상품단가*/
					al.add(WHUtils.getOnlyNumber(etIpgoNum.getText().toString()));
				}
				// The reply under this key makes the handler go on to sql_items_um_save.
				queryArr.add(CommonQuery.queryStr(DB_Constants.상품저장_마스터, al));
				
				ArrayList<Object> spArr = new ArrayList<Object>();
				spArr.add(DB_Constants.상품저장_마스터);
				
				dbTask = new MSSQLConn(getActivity(), handler, "상품관리(MOIS)", "상품저장", spArr, queryArr);
				dbTask.start();
				
				isComplete = true;
			}
			
		}catch(Exception e){
			WHUtils.showToast(getActivity(), e.getMessage(), 0, 2000);
			e.printStackTrace();
		}
		
		return isComplete;
	}
	
	/**
	 * Builds the temporary receiving query. The trade-store code and name stay "" when the
	 * purchase field has at most one character or no purchase store is set.
	 */
	private String sendQuery_TempSave() {
		String strTradeStoreCode="", strTradeStoreName="";
		if(etTradeStore.getText().toString().length()>1 && this.getItem_Store != null){
			strTradeStoreCode = getItem_Store.getValue().get("거래처코드").toString();
			strTradeStoreName = getItem_Store.getValue().get("거래처").toString();
		}
		
		// Option values other than 0 and 1 leave supply and VAT at 0, so the total is 0.
		int option = DataUser.getData().getOpt4(); /*부가세적용(0):포함, (1):미포함*/
		double buyPrice=0, boxBuyPrice=0, buyTotal=0, buyEaPrice=0, buyTotalPrice=0, buyTotalVat=0, boxIpgoNum=0, buySupplyPrice=0, buyNum=0;
		
		String unit = arr_danwiCode.get(spDanwi.getSelectedItemPosition()).toString();
		if(this.getItem != null){
			
			boolean isTax;
			//부가세 적용여부
			if(tgTax.isChecked()){
				isTax = true;
			}else{
				isTax = false;
			}
			
			// The buy price comes from the price row whose trade-store code matches; with no match
			// it stays 0.
			for(int i=0; i<arr_listview.size(); i++){
				if(strTradeStoreCode.equals(arr_listview.get(i).getValue().get("거래처코드").toString())){
					buyPrice = Double.parseDouble(WHUtils.getOnlyNumber(arr_listview.get(i).getValue().get("매입단가").toString()));
					break;
				}
			}
			
			buyNum = Double.parseDouble(WHUtils.getOnlyNumber(etIpgoNum.getText().toString()));
			
			// For the box unit, the entered quantity is multiplied by the packing count: 3 entered
			// with packing 12 gives 36 units.
			if(unit.equals("SY002A01")){
				boxIpgoNum = WHUtils.getDouble(etBoxNumber.getText().toString());
				boxBuyPrice = buyNum;
				buyNum = boxIpgoNum * boxBuyPrice;
			}else{
				buyEaPrice = buyNum;
			}
			
			// With a buy price of 1100 and 36 units, buyTotal is 39600. Option 0 with tax gives
			// supply ≈36000 and VAT ≈3600; option 1 with tax gives supply 39600 and VAT 3960.
			buyTotal = (buyPrice * buyNum);
			if(option == 0){
				if(isTax){
					buySupplyPrice = buyTotal/1.1;
					buyTotalVat = buyTotal-buySupplyPrice;
				}else{
					buySupplyPrice = buyTotal;
					buyTotalVat = 0;
				}
			}else if(option == 1){
				if(isTax){
					buySupplyPrice = buyTotal;
					buyTotalVat = buySupplyPrice * 0.1;
				}else{
					buySupplyPrice = buyTotal;
					buyTotalVat = 0;
				}
			}
			
			buyTotalPrice = buySupplyPrice + buyTotalVat;
		}
		
		ArrayList<Object> al = new ArrayList<Object>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getUUID());
		al.add(DateUtil.ReciveDate());
		al.add(strTradeStoreCode);
		al.add("");
		al.add(1);
		al.add(etBarCode.getText().toString());
		al.add(etItemName.getText().toString());
		al.add(strTradeStoreName);
		al.add(DateUtil.ReciveDate());
		al.add(boxIpgoNum);
		al.add(boxBuyPrice);
		al.add(buyEaPrice);
		al.add(buyNum);
		al.add(unit);
		al.add(buyPrice);
		al.add(buySupplyPrice);
		al.add(buyTotalVat);
		al.add(buyTotalPrice);
		al.add(tgTax.isChecked() ? "SY003A01":"SY003A02");
		// stockCode is the storage code taken from the startup reply.
		al.add(stockCode);
		al.add("MM001A05");
		
		return CommonQuery.queryStr(DB_Constants.입고등록_기타_임시저장, al);
	}
	
	/**
	 * Finishes the receiving with the same group, store, UUID and date as the temporary save.
	 * getItem_Store must be set; sql_items_um_save queues this only after checking it.
	 */
	private String sendQuery_SaveQti(){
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
	
	/**
	 * Offers the spList_Gubun4 entries in a dialog. A pick replaces all three group lists with one
	 * entry each, taken from the "-"-split parts, so each entry in both lists needs at least three
	 * parts.
	 */
	private void showSelectDialog(ArrayList<String> titleArr){
		MainActivity.main.hideKeyboard();
		AdapterAlertList2 adapter=new AdapterAlertList2(getActivity(), R.layout.spinner_item1, spList_Gubun4);
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle("상품 분류를 선택해 주세요.")
			.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					isSelectedItem = true;
					Toast.makeText(getActivity(), "선택 : "+spList_Gubun4.get(which), Toast.LENGTH_SHORT).show();
					// Display names and codes are split from the same index in the two parallel
					// lists.
					String[] str = spList_Gubun4.get(which).split("-");
					String[] str2 = spList_Gubun4s.get(which).split("-");
					
					arr_gubun1.clear();
					arr_gubun2.clear();
					arr_gubun3.clear();
					
					arr_gubun1_.clear();
					arr_gubun2_.clear();
					arr_gubun3_.clear();
					
					arr_gubun1.add(str[0]);
					arr_gubun2.add(str[1]);
					arr_gubun3.add(str[2]);
					
					arr_gubun1_.add(str2[0]);
					arr_gubun2_.add(str2[1]);
					arr_gubun3_.add(str2[2]);
					
					// Setting the same adapters again makes the spinners show the new single
					// entries. isSelectedItem is already true, so the cascade queries do not run.
					spGubun1.setAdapter(adapterG1);
					spGubun2.setAdapter(adapterG2);
					spGubun3.setAdapter(adapterG3);
				}
			});
		builder.show();
	}

	/*
	 * 선택 상품을 클릭 
	 */
	public void selectTradeStore(ItemData itemData, int pos) {
		// Marks a row as the sale store and edit target without loading its values into the fields
		// or refreshing the list.
		this.getItem_Store_sale = itemData;
		lastListSelectNo = pos;
		lvAdapter.setSelectedIndex(pos);
	}
	
	/**
	 * Loads a price row into the sale-store, price, margin and use fields and makes it the edit
	 * target. A missing store name is ignored, and setMarginRate then recomputes the margin from
	 * the loaded prices when both are above zero.
	 */
	public void selectTradeStoreLongClick(ItemData itemData, int pos) {
		this.getItem_Store_sale = itemData;
		
		try{
			etTradeStore_sale.setText(itemData.getValue().get("거래처").toString());
		}catch(Exception e){
		}
		
		lastListSelectNo = pos;
		lvAdapter.setSelectedIndex(pos);
		lvAdapter.notifyDataSetChanged();
		etBuyMoney1.setText(WHUtils.getPrice(itemData.getValue().get("매입단가").toString()));
		etSaleMoney.setText(WHUtils.getPrice(itemData.getValue().get("판매단가").toString()));
		etMarginRate.setText(WHUtils.getPrice(itemData.getValue().get("이익율").toString()));
		// Because lastListSelectNo already equals pos, a state change here makes the use-flag
		// listener write the row's own value back into it.
		tgUse.setChecked(itemData.getValue().get("사용여부").toString().equals("1") ? true:false);
		setMarginRate();
	}

}
