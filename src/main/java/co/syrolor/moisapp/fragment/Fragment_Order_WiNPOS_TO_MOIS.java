/*
 * Runs an order-entry screen where a store picks a product, enters box and piece quantities and a
 * unit price, and saves the line as a temporary order for the head office. The calls run in a
 * chain: init fetches the outgoing warehouses (116), then the incoming warehouses (277), then the
 * product list (293), then the store's details (291), and finally credit and receivables (1151,
 * 1150). Each network result comes back to the handler keyed by query id. Picking a product starts
 * a second chain of two stock lookups (118) and a duplicate check (1137). Saved temporary lines
 * are loaded with 1139 and then finalized or deleted one by one by AsyncProgressDialog. An
 * optional payment step goes through handlerPg.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS;
import co.syrolor.moisapp.adapter.AdapterOrder_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetAll;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.AllSaveUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.OMet;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Order_WiNPOS_TO_MOIS extends ManagerFragment {
	private final String tag="Fragment_Order_WiNPOS_TO_MOIS";
	/**
	 * Static reference set to the most recently created instance in onCreateView; it is not
	 * cleared anywhere in this class.
	 */
	public static Fragment_Order_WiNPOS_TO_MOIS fsm=null;
	/**
	 * Order number stored by the 119 handler branch and sent as the second argument of the master
	 * (120) and detail (121) inserts.
	 */
	private String tvBaljuNumber = null;
	private TextView tvBalName = null;
	private TextView tvBalDate = null;
	private TextView tvBalJuBoxTitle = null;
	private EditText etProductName = null;
	private EditText etBigo = null;
	private TextView tvDelivery = null;
	private Spinner spSpendChanggo = null;
	private Spinner spReceiveChanggo = null;
	private EditText etBaljuSuBox = null;
	private EditText etBaljuSuEa = null;
	private EditText etBaljuDanga = null;
	private TextView tvDanwi = null;
	private TextView tvBaljuMoney = null;
	private TextView tvBugase = null;
	private TextView tvSumMoney = null;
	private TextView tvStockHQ = null;
	private TextView tvStockQ = null;
	/**
	 * Stays empty until the first 118 response fills it. The handler relies on it being empty to
	 * tell the branch-stock reply apart from the head-office reply, so clearField must reset it
	 * before each new product.
	 */
	private String tvSpotInventory = ""; //나중에 저장시 입력용
	/**
	 * Filled by the second 118 response, after the spot stock is set. It is also reset by
	 * clearField, and it is sent with the temporary save.
	 */
	private String tvHeadOfficeinventory = ""; //나중에 저장시 입력용
	private TextView tvTradeStorage = null;
	private TextView tvYeusin = null;
	private TextView tvMisu = null;
	private String code_hq = "";
	private Button btnSearch_itemName = null;
	
	/**
	 * Chooses which date view the shared ondate listener writes to. The two date click listeners
	 * set it just before calling openDialog.
	 */
	private int pickDate = 0; //0:발주일자 , 1:배송일자
	/**
	 * Persisted under "MOIDSTR" through AllSaveUtil and reloaded in onResume. When it is non-empty
	 * and isPg is true, the 1139 branch asks whether to resume the payment check before showing
	 * saved lines.
	 */
	private String moidStr = ""; //결제시 주문번호
	/**
	 * Buyer details from here through addr2 are overwritten by each row of the 291 response and
	 * are sent with the payment order request in sendPostGetPost.
	 */
	private String mainName = ""; //결제시 주문자이름
	private String mainPhone = ""; //결제시 주문자 전화번호
	private String mainEmail = ""; //결제시 주문자 이메일
	private String addr1 = ""; //결제시 주문자 주소1
	private String addr2 = ""; //결제시 주문자 주소2
	
	/**
	 * The first sendQuery_ItemSearch call sends the fixed page-count value "1234"; every later
	 * call sends an empty string, because this flag is set after the argument list is built.
	 */
	private boolean isFirst = false;
	/**
	 * The spList11/12/13 lists are parallel lists filled from the 116 response: names, warehouse
	 * codes and store ids at the same index. The spinner position indexes all three, so they must
	 * be refilled together.
	 */
	private ArrayList<String> spList11 = new ArrayList<String>();
	private ArrayList<String> spList12 = new ArrayList<String>();
	private ArrayList<String> spList13 = new ArrayList<String>();
	/**
	 * spList21 holds names and spList22 holds codes from the 277 response. spList21 backs the
	 * receiving spinner, so a position in that spinner is also a valid index into spList22.
	 */
	private ArrayList<String> spList21 = new ArrayList<String>();
	private ArrayList<String> spList22 = new ArrayList<String>();
	/**
	 * Parallel name and code lists filled by the 106 branch, which refreshes spAdapter3.
	 */
	private ArrayList<String> spList31 = new ArrayList<String>();
	private ArrayList<String> spList32 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter1 = null;
	private ArrayAdapter<String> spAdapter2 = null;
	private ArrayAdapter<String> spAdapter3 = null;
	/**
	 * Result buffers that NetAll and NetSql fill for the payment queries (1148, 1149) and the
	 * credit and receivables queries (1151, 1150). The handlers read these lists instead of
	 * MainActivity.jsonList, so the two concurrent queries do not overwrite each other's results.
	 */
	private ArrayList<HashMap<String, String>> rDataPg = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> rDataPgCk = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> dataR_misu = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> dataR_yeusin = new ArrayList<HashMap<String, String>>();
	private ListView listView = null;
	/**
	 * Backing list of lvAdapter. The 293 branch replaces its contents in place, and the local name
	 * search in etProductName scans it.
	 */
	private ArrayList<ItemData> arr_listview = new ArrayList<ItemData>();
	private AdapterOrder_MOIS lvAdapter = null;
	private boolean blBugase = false;
	/**
	 * Set true when a payment order is created (1148). Set false when the user picks a new order
	 * in the resume prompt, so the next 1139 result goes straight to the selection dialog.
	 */
	private boolean isPg = true; //결제가 남았는지 체크
	private String strBugase = "";
	private String danwiCode = ""; //단위코드
	/**
	 * Holds the selected product. An empty value map means nothing is selected, which proc_save
	 * and calOrderPrice both check. Its "포장수량" (pack quantity), tax type and barcode feed the
	 * price math and the queries.
	 */
	private ItemData getItemData = new ItemData(); //해당 아이템을 저장했다가 입력가격에 따라서 계산을 도와줌
	private ArrayList<ItemData> tempList = new ArrayList<ItemData>();
	
	private CheckBox cbSelectAll = null;
	
	/**
	 * Index of the list row last chosen through receiveProduct, which also highlights that row in
	 * the adapter.
	 */
	int lastListSelectNo =0 ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init must run before listener because listener attaches to the views that init looks up.
		// init also starts the network chain that fills the spinners and the list.
		View v = inflater.inflate(R.layout.fragment_order_mois2, container, false);
		fsm=this;
		init(v);
		listener();
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MainActivity.main.setTitle("발주등록(본점)");
		// Reloaded on every resume, so a payment order opened in the browser can still be checked
		// after the user comes back to the app.
		moidStr = new AllSaveUtil(getActivity()).getString("MOIDSTR");
		setButton();
	}

	@Override
	public void setButton() {
		// The save, delete, search and reset buttons are first switched off with a no-op click.
		// Add and reset are then switched on with this screen's actions, so whatever an earlier
		// screen attached does not stay active.
		OnClickListener noClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		MainActivity.main.btnSave(false, noClick);
		MainActivity.main.btnDelete(false, noClick);
		MainActivity.main.btnSearch(false, noClick);
		MainActivity.main.btnReset(false,noClick);

		OnClickListener onClick0 = new OnClickListener() { //임시 저장상품 가져오기
			@Override
			public void onClick(View v) {
				sendQuery_getSavedItem();
			}
		};
		MainActivity.main.btnAdd (true, onClick0);
		
		OnClickListener onClick3 = new OnClickListener() { //화면초기화
			@Override
			public void onClick(View v) {
				clearField();
			}
		};
		MainActivity.main.btnReset(true, onClick3);
	}
	
	
	/**
	 * Resets the input form and the selected product. It also empties the two static saved-line
	 * lists shared with the finalize dialog. Because getItemData becomes a fresh ItemData,
	 * proc_save treats the form as having no product until receiveProduct runs again.
	 */
	private void clearField(){
		selectIpgoInfo.clear();
		tempIpgoInfo.clear();
		etBaljuDanga.setText("");
		etBaljuSuBox.setText("");
		etBaljuSuEa.setText("");
		tvDanwi.setText("");
		etBigo.setText("");
		etProductName.setText("");
		tvBalDate.setText(DateUtil.ReciveDate());
		tvDelivery.setText(DateUtil.ReciveDate());
		tvBaljuMoney.setText("0");
		tvBugase.setText("0");
		tvSumMoney.setText("0");
		tvSpotInventory = "";
		tvHeadOfficeinventory = "";
		danwiCode = "";
		getItemData = new ItemData(); //해당 아이템을 저장했다가 입력가격에 따라서 계산을 도와줌
		MainActivity.main.hideKeyboard();
	}
	
	//*******************************그외 설정********************************************//
	private void init(View v) {
		// The spinner adapters built below wrap spList11 and spList21 directly. The handler
		// therefore clears and refills those same list objects and then calls
		// notifyDataSetChanged, rather than assigning new lists.
		tvBalName = (TextView) v.findViewById(R.id.tvBalName);
		tvBalDate = (TextView)v.findViewById(R.id.tvBalDate);
		tvBalJuBoxTitle = (TextView) v.findViewById(R.id.tvBalJuBoxTitle);
		etBigo = (EditText) v.findViewById(R.id.etBigo); //비고
		etProductName = (EditText) v.findViewById(R.id.etProductName); //상품명
		tvDelivery = (TextView) v.findViewById(R.id.tvDelivery);
		spSpendChanggo = (Spinner) v.findViewById(R.id.spSpendChanggo);
		spReceiveChanggo = (Spinner) v.findViewById(R.id.spReceiveChanggo);
		etBaljuSuBox = (EditText) v.findViewById(R.id.etBaljuSuBox);
		etBaljuSuEa = (EditText) v.findViewById(R.id.etBaljuSuEa);
		tvDanwi = (TextView) v.findViewById(R.id.tvDanwi);
		etBaljuDanga = (EditText) v.findViewById(R.id.etBaljuDanga);
		tvBaljuMoney = (TextView) v.findViewById(R.id.tvBaljuMoney);
		tvBugase = (TextView) v.findViewById(R.id.tvBugase);
		tvSumMoney = (TextView) v.findViewById(R.id.tvSumMoney);
		tvStockQ = (TextView) v.findViewById(R.id.tvStockQ);
		tvStockHQ = (TextView) v.findViewById(R.id.tvStockHQ);
		tvTradeStorage = (TextView) v.findViewById(R.id.tvTradeStore);
		btnSearch_itemName = (Button) v.findViewById(R.id.btnSearch_itemName); 
		tvYeusin = (TextView) v.findViewById(R.id.tvYeusin);
		tvMisu = (TextView) v.findViewById(R.id.tvMisu);
		
		spAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList11);
		spAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList21);
		spAdapter3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList31);
		
		spSpendChanggo.setAdapter(spAdapter1);
		spReceiveChanggo.setAdapter(spAdapter2);
		tvBalDate.setText(DateUtil.ReciveDate());
		tvDelivery.setText(DateUtil.ReciveDate());

		tvBalName.setText(DataUser.getData().getUserNmae());
		
		Handler h = new Handler();
		// Reads the head-office name from MainActivity.jsonUser 50 ms after init. Any exception,
		// such as an empty jsonUser or a missing key, blanks the field and shows a toast asking
		// the user to restart the screen.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
				tvTradeStorage.setText(MainActivity.jsonUser.get(0).getValue().get("본점").toString());
				}catch(Exception e){
					tvTradeStorage.setText("");			
					Toast.makeText(getActivity(), "가맹정 정보를 가져오는중 오류가 발생했습니다. 이화면을 재시작 해주세요.", 1500).show();
				}
			}
		}, 50);
		
		// Head-office store code, used as the store argument when sendQuery_ItemCount(true) looks
		// up head-office stock.
		code_hq = DataUser.getData().getStoreCodeAdmin();
		
		listView = (ListView) v.findViewById(R.id.listview1);
		lvAdapter = new AdapterOrder_MOIS(getActivity(),  R.layout.row_simpletext_line5, arr_listview);
		listView.setAdapter(lvAdapter);

		LinearLayout tempSaveLl = (LinearLayout) v.findViewById(R.id.saveBtn);
		tempSaveLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proc_save();
			}
		});
		// Starts the load chain: 116 → 277 → 293 → 291 → 1151 and 1150. Each step is issued from
		// the handler branch of the previous one.
		sendQuery_OutputStorage();
	}
	
	/**
	 * Validates and then saves. A product must be selected, the price must be non-empty, at least
	 * one quantity field must be non-empty, and the comma-free total must parse as a non-zero int.
	 * Any exception, including a failed parse of the total, is caught and only printed, so nothing
	 * is sent.
	 */
	private void proc_save(){
		try{
		if(getItemData.getValue().isEmpty()){
			WHUtils.showToast(getActivity(), "등록할 상품을 선택해 주세요.", 1, 2000);
			MainActivity.main.hideKeyboard();
			return;
		}
		boolean isTrue = false;
		if(etBaljuDanga.getText().toString().length()>0
				&& (etBaljuSuBox.getText().toString().length()>0 || etBaljuSuEa.getText().toString().length()>0)
				&& Integer.parseInt(tvSumMoney.getText().toString().replace(",", ""))!=0)
			isTrue = true;
		
		if(!isTrue){
			WHUtils.showToast(getActivity(), "발주수량을 입력해주세요.", 1, 2000);
			// The comment below says SY002A01 is the BOX unit code. For a box product, focus goes
			// to the box quantity field; otherwise it goes to the piece field.
			if(danwiCode.equals("SY002A01")){
				MainActivity.main.showKeyboard(etBaljuSuBox);
			}else{
				MainActivity.main.showKeyboard(etBaljuSuEa);
			}/* 단위코드 : BOX =SY002A01 */
			return;
		}
		MainActivity.main.hideKeyboard();
		sendQuery_TempSave();
		}catch(Exception e){
		e.printStackTrace();	
		}
	}
	
	private void listener() {

		tvBalDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// pickDate is set before openDialog so that ondate writes the picked date into the
				// order-date view.
				pickDate = 0;
				openDialog();
			}
		});

		tvDelivery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		
		etBaljuSuEa.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done or Next on the piece-quantity field saves directly, the same as the save
				// button.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					proc_save();
					return true;
				}
				return false;
			}
		});
		
		// Losing focus recalculates the totals. Gaining focus selects all the text so a new number
		// replaces the old one.
		etBaljuSuEa.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etBaljuSuEa.setSelectAllOnFocus(true);
				}else{
					calOrderPrice();
				}
			}
		});
		
		etBaljuSuEa.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs before afterTextChanged. When the field is emptied, the zeroing below
				// therefore has the last word on the three total labels.
				calOrderPrice();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()<1){
					tvBaljuMoney.setText("0");
					tvBugase.setText("0");
					tvSumMoney.setText("0");
				}
			}
		});
		
		
		etBaljuSuBox.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// From the box field, Done or Next moves the keyboard to the piece field instead
				// of saving.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					MainActivity.main.showKeyboard(etBaljuSuEa);
					return true;
				}
				return false;
			}
		});
		
		etBaljuSuBox.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etBaljuSuBox.setSelectAllOnFocus(true);
				}else{
					calOrderPrice();
				}
			}
		});
		
		etBaljuSuBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calOrderPrice();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()<1){
					tvBaljuMoney.setText("0");
					tvBugase.setText("0");
					tvSumMoney.setText("0");
				}
			}
		});
		
		btnSearch_itemName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the product search screen in R.id.flOrderEgist, passing this class's name
				// and the typed text.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment("Fragment_Order_WiNPOS_TO_MOIS", etProductName.getText().toString()), R.id.flOrderEgist);
			}
		});	
		
		etProductName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches locally with no network call. It selects the first row whose "상품명"
				// contains the typed text as a case-sensitive substring, or shows a toast when
				// none match.
				if((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
						&& etProductName.getText().toString().length()>0){
					boolean k = false;
					for(int i=0;i<arr_listview.size();i++){
						if(arr_listview.get(i).getValue().get("상품명").toString().contains(etProductName.getText().toString())){
							k = true;
							receiveProduct(arr_listview.get(i), i);
							break;
						}
					}
					if(!k){
						WHUtils.showToast(getActivity(), "검색된 상품이 없습니다.", 1, 2000);
					}
					return true;
				}
				return false;
			}
		});
		
		etProductName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etProductName.setSelectAllOnFocus(true);
				}
			}
		});
		
		// Done or Next on the remark field also saves.
		etBigo.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					proc_save();
					return true;
				}
				return false;
			}
		});
		
		etBigo.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etBigo.setSelectAllOnFocus(true);
				}
			}
		});
	}
	
	/**
	 * Computes the line totals from the typed price, the quantities and the selected product.
	 * Pieces = EA + BOX × pack quantity, and the gross total = pieces × price. Opt4 then decides
	 * how tax is split. Parse errors are caught before the labels are set, so the last shown
	 * totals stay. With no product, or with an Opt4 other than 0 or 1, every label shows 0.
	 */
	private void calOrderPrice(){
		try{
			int option = DataUser.getData().getOpt4();
			double price = 0.0;
			double orderBox = 0.0;
			double orderEa = 0.0;
			double price_order = 0.0;
			double tax = 0.0;
			double sum = 0.0;
			double countBox = 0.0;
			if(!getItemData.getValue().isEmpty()){
				boolean isTax = false;
				// Only the tax-type value "SY003A01", marked taxable in the comment, gets a tax
				// split. Every other value is treated as tax-free.
				if(getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")){//과세
					isTax = true;
				}else{//면세
					isTax = false;
				}

				price = Double.parseDouble(WHUtils.getOnlyNumberString(etBaljuDanga.getText().toString())); //입력된 금액을 불러옴.
				// Both "0" and "" become "0". Any other text goes to parseDouble, so a non-numeric
				// entry throws and leaves the labels unchanged.
				orderEa = Double.parseDouble(etBaljuSuEa.getText().toString().equals("0")?"0":etBaljuSuEa.getText().toString().equals("")?"0":etBaljuSuEa.getText().toString()); //발주EA
				orderBox = Double.parseDouble(etBaljuSuBox.getText().toString().equals("0")?"0":etBaljuSuBox.getText().toString().equals("")?"0":etBaljuSuBox.getText().toString()); //발주BOX;
				// A pack quantity of 0 or less becomes 0.0, so typed box counts then add nothing
				// to the total.
				countBox = Double.parseDouble(getItemData.getValue().get("포장수량") . toString())>0?Double.parseDouble(getItemData.getValue().get("포장수량") . toString()):0.0; //포장수량

				// Example: 2 EA plus 1 BOX with a pack quantity of 10, at price 1100, gives (2 + 1
				// × 10) × 1100 = 13200.
				sum = (orderEa+ (orderBox*countBox))*price;	
				if(option==0){//부가세포함
					if(isTax){//과세
						// The price already includes tax, so the net part is sum / 1.1. Example:
						// 13200 / 1.1 = 12000 net and 1200 tax.
						price_order = sum/1.1;
						tax = sum-price_order;
					}else{//면세
						price_order = sum;
						tax=0.0;
					}
				}else if(option ==1){//부가세미포함
					if(isTax){//과세
						// The price excludes tax, so 10% is added on top. Example: 13200 net and
						// 1320 tax, for a total of 14520 after the recalculation below.
						price_order = sum;
						tax = price_order*0.1;
					}else{//면세
						price_order = sum;
						tax=0.0;
					}
				}
				// Rebuilds the gross total from net + tax, so the three labels always add up. When
				// Opt4 is neither 0 nor 1, this gives 0.
				sum = price_order + tax;
			}
			tvBaljuMoney.setText(WHUtils.getPrice(price_order));
			tvBugase.setText(WHUtils.getPrice(tax));
			tvSumMoney.setText(WHUtils.getPrice(sum));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	


	//******************************데이트피커 다이얼로그 설정*******************************//

	private void openDialog() {
		// Both date views must hold yyyy-MM-dd text. Only the array for the view selected by
		// pickDate is parsed.
		String[] date1 = tvBalDate.getText().toString().split("-");
		String[] date2 = tvDelivery.getText().toString().split("-");

		if (pickDate == 0) {
			// The month is reduced by 1 because DatePickerDialog counts months from 0.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	/**
	 * Shared by both date views. It formats the picked date as yyyy-MM-dd and writes it to the
	 * view selected by pickDate.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year + "";
			// Zero-pads by prefixing "0" and then dropping the first character when the result has
			// three characters. Example: October (monthOfYear 9) gives "010", which becomes "10";
			// March gives "03".
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;
			if (month.length() == 3) {
				month = month.substring(1, 3);
			}
			if (day.length() == 3) {
				day = day.substring(1, 3);
			}

			if (pickDate == 0) {
				tvBalDate.setText(yyear + "-" + month + "-" + day);
			} else if (pickDate == 1) {
				tvDelivery.setText(yyear + "-" + month + "-" + day);
			}
		}
	};
	
	
	/**
	 * Makes item the selected product and fills the form from it. The box input is shown only when
	 * the unit is "BOX", and the label then also shows the pack quantity. clearField runs first so
	 * the stock fields are empty; the 118 → 118 → 1137 chain started here depends on that and ends
	 * by hiding the loading indicator.
	 */
	public void receiveProduct(ItemData item, int pos){
		try{
			ProgressSimple.showLoading(getActivity());
			clearField();
			getItemData = item;
			// The key comes from a string resource, not a literal, just like the tax-type and
			// unit-code keys read elsewhere in this class.
			etProductName.setText(getItemData.getValue().get(getString(R.string.sale_str25)).toString());
			etBaljuDanga.setText(WHUtils.getPrice(Double.parseDouble(getItemData.getValue().get("판매단가").toString())));
			danwiCode = getItemData.getValue().get(getString(R.string.str67)).toString();
			if(getItemData.getValue().get("단위").toString().equals("BOX")){
				tvBalJuBoxTitle.setVisibility(View.VISIBLE);
				etBaljuSuBox.setVisibility(View.VISIBLE);
				tvDanwi.setText(getItemData.getValue().get("단위").toString()+"\n("+getItemData.getValue().get("포장수량").toString()+")");
			}else{
				tvBalJuBoxTitle.setVisibility(View.GONE);
				etBaljuSuBox.setVisibility(View.GONE);
				tvDanwi.setText(getItemData.getValue().get("단위").toString());
			}
			etBaljuSuBox.setText("");
			etBaljuSuEa.setText("");
			// Passing false asks for the branch's own stock in the receiving warehouse first. The
			// handler then asks for head-office stock.
			sendQuery_ItemCount(false);
			tvBaljuMoney.setText("0");
			tvBugase.setText("0");
			tvSumMoney.setText("0");
			
			lastListSelectNo = pos;
			lvAdapter.setSelectedIndex(pos);
			lvAdapter.notifyDataSetChanged();
		}catch (Exception e){e.printStackTrace();}
	}
	
	//*************************조회 프레이먼트에서 저장된 상품 가져오기******************************//
	private void sendQuery_getSavedItem(){
		try {
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());
			NetSql con = new NetSql(1139, al, handler);
			con.start();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//*********************************임시등록이 필요할때**********************************//
	private void sendQuery_TempSave(){
		MainActivity.itemData.clear();
		int option = DataUser.getData().getOpt4();
		double price = 0.0;
		double orderBox = 0.0;
		double orderEa = 0.0;
		double price_order = 0.0;
		double tax = 0.0;
		double sum = 0.0;
		double countBox = 0.0;
		
		boolean isTax = false;
		if(getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")){//과세
			isTax = true;
		}else{//면세
			isTax = false;
		}

		price = Double.parseDouble(WHUtils.getOnlyNumberString(etBaljuDanga.getText().toString())); //입력된 금액을 불러옴.
		orderEa = Double.parseDouble(etBaljuSuEa.getText().toString().equals("0")?"0":etBaljuSuEa.getText().toString().equals("")?"0":etBaljuSuEa.getText().toString()); //발주EA
		orderBox = Double.parseDouble(etBaljuSuBox.getText().toString().equals("0")?"0":etBaljuSuBox.getText().toString().equals("")?"0":etBaljuSuBox.getText().toString()); //발주BOX;
		countBox = Double.parseDouble(getItemData.getValue().get("포장수량") . toString())>0?Double.parseDouble(getItemData.getValue().get("포장수량") . toString()):0.0; //포장수량
		sum = (orderEa+ (orderBox*countBox))*price;

		if(option==0){//부가세포함
			if(isTax){//과세
				price_order = sum/1.1;
				tax = sum-price_order;
			}else{//면세
				price_order = sum;
				tax=0.0;
			}
		}else if(option ==1){//부가세미포함
			if(isTax){//과세
				price_order = sum;
				tax = price_order*0.1;
			}else{//면세
				price_order = sum;
				tax=0.0;
			}
		}

		String strChlgobon=MainActivity.jsonUser.get(0).getValue().get("본점코드").toString();
		if(spSpendChanggo.getSelectedItemPosition() == 0){
			strChlgobon = MainActivity.jsonUser.get(0).getValue().get("본점코드").toString();
		}
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());  //그룹아이디
		al.add(DataUser.getData().getStoreCodeA());  //매장아이디
		al.add(DataUser.getData().getUUID());  //UUID
		al.add(tvBalDate.getText().toString()); //등록일자
		al.add(strChlgobon);
		al.add(getItemData.getValue().get("바코드").toString());  //바코드
		al.add(etProductName.getText().toString()); //상품명
		al.add(MainActivity.jsonUser.get(0).getValue().get("본점").toString());  //본점
		al.add(tvDelivery.getText().toString()); //배송일자
		// String.format uses the default locale, so the decimal separator follows the device
		// settings.
		al.add(String.format("%.5f",orderBox));	 					//발주BOX	
		al.add(String.format("%.5f",orderEa));						//발주EA							
		// Total pieces ordered. Example: 1 box with a pack quantity of 10 plus 2 EA gives
		// 12.00000.
		al.add(String.format("%.5f",(orderBox*countBox)+orderEa)); //발주수량
		al.add(danwiCode); //단위
		al.add(String.format("%.5f",price));											//발주매입단가
		al.add(String.format("%.5f",price_order));	//발주매입처리금액		
		al.add(String.format("%.5f",tax));							//발주매입처리부가세금액
		al.add(String.format("%.5f",sum));		  //발주매입처리총금액
		al.add(getItemData.getValue().get(getString(R.string.str65)).toString());	//과세구분
		// The warehouse codes are looked up by spinner position in the parallel code lists. These
		// lists must already be filled by the 116 and 277 results, or the lookup throws.
		al.add(spList22.get(spReceiveChanggo.getSelectedItemPosition())); //받는창고코드
		al.add(spList12.get(spSpendChanggo.getSelectedItemPosition()));	//보내는창고
		al.add(tvSpotInventory);
		al.add(tvHeadOfficeinventory);
		NetSql sql = new NetSql(1138, al, handler);
		sql.start();
	}	
	
	//********************************유사품 조회가 필요할때*************************************//
	private void sendQuery_ItemSearch(String str){
		MainActivity.itemData.clear();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); // 그룹아이디
		al.add(DataUser.getData().getStoreCodeA()); // 매장아이디
		al.add(DataUser.getData().getStoreCodeAdmin());
		al.add(""); // 협력사코드
		al.add(""); // 바코드
		al.add(""); // 상품코드		
		al.add(str); // 상품명
		al.add(isFirst?"":"1234"); //페이지카운트 
		al.add("PO");

		ConnSql sql = new ConnSql(293, al, handler);
		isFirst = true;
		sql.start();
	}
	
	//*********************************구입상품 바로구입**********************************//
	private void sendBuyItemQueryReal(int select,boolean allFlg){
		if(allFlg){
			if(dialog2 == null && selectIpgoInfo.size()>0){
				new AsyncProgressDialog().execute(selectIpgoInfo.size());
			}
		}else{
			AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), tempIpgoInfo.get(select).getValue().get("MEM_NAME")+"거래처 상품을 최종 발주등록(본점) 하시겠습니까?", getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try{
						ProgressSimple.showLoading(getActivity());
						ArrayList<String> al = new ArrayList<String>();
						al.add(DataUser.getData().getGid());                            	//그룹아이디
						al.add(DataUser.getData().getStoreCodeA());						//매장아이디	
						al.add(DataUser.getData().getUUID());	
						al.add(tempIpgoInfo.get(select).getValue().get("IN_DAY"));
						al.add(tempIpgoInfo.get(select).getValue().get("COMCODE"));
						al.add(tempIpgoInfo.get(select).getValue().get("반품여부"));
						ConnSql con = new ConnSql(191, al, handler);
						con.start();	
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}, getString(R.string.alert_answer2), null);
		}
	}
	
	//******************************가맹정 정보를 불러오는게 필요할때****************************//
	private void sendQuery_getStoreInfo(){
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());  //그룹아이디
		al.add(DataUser.getData().getStoreCodeA());	
		ConnSql con = new ConnSql(291, al, handler);
		con.start();	
	}
	
	/**
	 * Second step of the load chain: the receiving warehouses for this user (277).
	 */
	private void sendQuery_InputStorage(){ //입고창고(지출)
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());  //그룹아이디
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getId());
		ConnSql con = new ConnSql(277, al, handler);
		con.start();
	}
	
	
	//***********************************매장콤보 정보 설정***************************************//
	private void sendQuery_OutputStorage(){ //출고창고
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());  //그룹아이디
		NetSql con = new NetSql(116, al, handler);
		con.start();	
	}
	
	//***********************************미수금 여신조회********************************************//
	private void sendQuery_misu_yeusin(){
		//여신
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		NetSql con = new NetSql(1151, al, dataR_yeusin, handler);
		con.start();	

		//미수금
		ArrayList<String> al1 = new ArrayList<String>();
		al1.add(DataUser.getData().getGid());
		al1.add(DataUser.getData().getStoreCodeA());
		al1.add(MainActivity.jsonUser.get(0).getValue().get("본점코드").toString());
		NetSql con1 = new NetSql(1150, al1, dataR_misu, handler);
		con1.start();	
	}
	
	//*************************************현재재고***********************************************//
	private void sendQuery_ItemCount(boolean k){
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(k?code_hq:DataUser.getData().getStoreCodeA());
		al.add(getItemData.getValue().get("바코드").toString());
		try{
			al.add(k?spList12.get(spSpendChanggo.getSelectedItemPosition()):spList22.get(spReceiveChanggo.getSelectedItemPosition()));
		}catch(Exception e){
			al.add("");
			e.printStackTrace();
		}
		NetSql sql = new NetSql(118, al, handler);
		sql.start();	
	}
	
	//***********************************상품주문 마스터 등록****************************************//
	private void sendQuery_ItemOrderMaster(){
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add("INSERT");
		al.add(tvBaljuNumber);
		al.add(DataUser.getData().getGid());                            	//그룹아이디
		al.add(DataUser.getData().getStoreCodeA());						//매장아이디	
		al.add(tvBalDate.getText().toString());							//주문일자
		al.add(DataUser.getData().getStoreCode().get(0).toString());	//본점코드	
		al.add("0");													//전표합계금액
		al.add("0");													//합계부가세금액
		al.add("0");													//총합계금액
		al.add(DataUser.getData().getId());								//아이디
		al.add("P0002A02");												//전표화임구분	
		al.add("00001");
		al.add(etBigo.getText().toString());
		al.add(DataUser.getData().getId());
		
		NetSql con = new NetSql(120, al, handler);
		con.start();	
	}

	//************************************상품주문 디테일 등록***************************************//
	private void sendQuery_ItemOrderDetail(){
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add("INSERT");
		al.add(tvBaljuNumber);
		al.add("");						//전표번호
		al.add(DataUser.getData().getGid());      		                //그룹아이디
		al.add(getItemData.getValue().get("바코드").toString());
		al.add(tvDelivery.getText().toString());						//배송일자
		al.add(danwiCode);
		
		al.add(etBaljuDanga.getText().toString());					//판매매입단가
		al.add(tvBaljuMoney.getText().toString()); 					//판매매입처리금액       
		al.add(tvBugase.getText().toString());							//판매매입처리부가세금액
		al.add(tvSumMoney.getText().toString());  					//판매매입처리총금액     
		
		al.add(strBugase);											//부가세율               
		al.add(spList12.get(spReceiveChanggo.getSelectedItemPosition())); //입고창고코드
		al.add(spList22.get(spSpendChanggo.getSelectedItemPosition()));	//출고창고코드
		
		
		al.add(tvSpotInventory);  				 //지점재고
		al.add(tvHeadOfficeinventory);  				 //본점재고
		
		al.add(etBigo.getText().toString());					//비고              
		al.add(DataUser.getData().getId());								//아이디		
		
		NetSql con = new NetSql(121, al, handler);
		con.start();	
	}

	//*************************************중복상품 체크***********************************************//
	private void sendQuery_ItemDupCheck(){
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(spList22.get(spReceiveChanggo.getSelectedItemPosition()));
		al.add(DataUser.getData().getUUID());
		al.add(tvBalDate.getText().toString());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(getItemData.getValue().get("바코드").toString());                
		
		NetSql con = new NetSql(1137, al, handler);
		con.start();	
	}

	//*****************************************BOM직전상품 조회*****************************************//
	private void sendQuery_BOMItemSearch(String barcode, String tradestorecode){
		MainActivity.itemData.clear();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); // 그룹아이디
		al.add(DataUser.getData().getStoreCodeA()); // 매장아이디
		al.add(barcode); // 바코드
		al.add(DataUser.getData().getStoreCodeA().toString());
		
		ConnSql sql = new ConnSql(241, al, handler);
		sql.start();
	}
	
	//******************************************연결상품 조회*******************************************//
	private void sendQuery_LinkItemSearch(String str, String tradestorecode){
		MainActivity.itemData.clear();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); // 그룹아이디
		al.add(DataUser.getData().getStoreCodeA()); // 매장아이디
		al.add(DataUser.getData().getStoreCodeA().toString());
		al.add(str);
		
		ConnSql sql = new ConnSql(242, al, handler);
		sql.start();
	}
	
	//******************** 임시저장된 상품중에 선택하는 dialog ********************************************//
	public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<DataJson>();
	public static ArrayList<DataJson> selectIpgoInfo = new ArrayList<DataJson>();
	/**
	 * Lists the saved lines for selection. Register and delete both copy every adapter row whose
	 * "isCheck" is "1" into selectIpgoInfo, taking tempIpgoInfo at the same index. They then
	 * either start the finalize batch or ask for delete confirmation.
	 */
	private void showSelectDialog2(String[] str) {
		final AdapterAlertList_MOIS adapter  = new AdapterAlertList_MOIS(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
		final CharSequence[] dilogList =  str;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("저장된 발주등록(본점) 상품이 있습니다.(선택)");
		final boolean[] _selections = new boolean[dilogList.length];
		for(int i=0; i < _selections.length ; i++){
			_selections[i]=true;
		}
		builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				selectIpgoInfo.clear();	
				for(int i=0;i<adapter.getChecked().size();i++){
					if(adapter.getChecked().get(i).getValue().get("isCheck").equals("1")){
						selectIpgoInfo.add(tempIpgoInfo.get(i));
					}
				}
				// isDelete must be set before the task starts, because both onPreExecute and
				// doInBackground read it to choose the title and the statement.
				isDelete = false;
				sendBuyItemQueryReal(0, true);
			}
		});
		
		builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectIpgoInfo.clear();	
				for(int i=0;i<adapter.getChecked().size();i++){
					if(adapter.getChecked().get(i).getValue().get("isCheck").equals("1")){
						selectIpgoInfo.add(tempIpgoInfo.get(i));
					}
				}
				isDelete = true;
				deleteQuestionAlert();
			}
		});

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ListView list = ((AlertDialog)dialog).getListView();
				list.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String str = "";
						SparseBooleanArray wtfit = list.getCheckedItemPositions();
						for(int i=0;i<tempIpgoInfo.size();i++){
							if(wtfit.get(i))
								str += i+", ";
						}
					}
				});
			}
		});

		AlertDialog alert1 = builder.create();
		alert1.show();
	}

	/**
	 * Sends one statement per selected line on a background thread, moving the progress bar. It
	 * stops at the first reply that reports a database error. It shares dialog2, isDelete and
	 * pos_dilaog with the enclosing fragment; a non-null dialog2 is how callers tell that a batch
	 * is already running.
	 */
	class AsyncProgressDialog extends AsyncTask<Integer, Integer, String>{
		/**
		 * Created together with the task object. The task is always built from a click or message
		 * callback on the UI thread, so posts to this handler run on that thread.
		 */
		Handler handle1 = new Handler();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Setting dialog2 here, before any background work, blocks a second batch until
			// onPostExecute clears it.
			dialog2 = new ProgressDialog(getActivity());
			dialog2.setTitle(isDelete?"선택된 저장상품 삭제":"발주등록(본점) 저장상품 최종등록");
			dialog2.setMessage("DB 업데이트중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}
		
		// 작은따옴표를 겹쳐 써서 SQL 문자열 리터럴 밖으로 값이 새지 않게 한다
		private String sqlQuote(String value) {
			return value == null ? null : value.replace("'", "''");
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			try{
				// params[0] is selectIpgoInfo.size(). Both callers start the task only when the
				// size is above 0, so this never divides by zero. Example: 4 lines give a first
				// step of 25.
				int up = 100/params[0];
				Message msg = new Message();
				Bundle b = new Bundle();
				// pos_dilaog is the cursor into selectIpgoInfo. Every return path resets it to 0
				// so the next batch starts at the first line.
				while(pos_dilaog<params[0]){
					DataJson dj = selectIpgoInfo.get(pos_dilaog);
					String str = "";
					if(isDelete){
						// Delete builds MOB_PO_TEMP_DELETE from the line's day, member number and
						// barcode. Otherwise MOB_PO_SAVE is built from the line's day and member
						// number. Every value goes through sqlQuote.
						str= "EXEC MOB_PO_TEMP_DELETE '"+sqlQuote(DataUser.getData().getGid())+"','"+sqlQuote(DataUser.getData().getStoreCodeA())+"','"+sqlQuote(DataUser.getData().getUUID())+"','"+sqlQuote(dj.getValue().get("IN_DAY"))+"','"+sqlQuote(dj.getValue().get("MEM_NO"))+"','"+sqlQuote(dj.getValue().get("ITM_BARCODE"))+"'";
					}else{
						str="EXEC MOB_PO_SAVE '"+sqlQuote(DataUser.getData().getGid())+"','"+sqlQuote(DataUser.getData().getStoreCodeA())+"','"+sqlQuote(DataUser.getData().getUUID())+"','"+sqlQuote(dj.getValue().get("IN_DAY"))+"','"+sqlQuote(dj.getValue().get("MEM_NO"))+"','PO002A02','"+sqlQuote(DataUser.getData().getId())+"','"+sqlQuote(DataUser.getData().getId())+"'";
					}
					Log.d("",str);
					// Blocking call that returns the server's JSON reply. It is allowed here only
					// because doInBackground runs off the UI thread.
					String response = CommonQuery.send(str);
					JSONObject json = new JSONObject(response);
					final DataResult result = new DataResult();
					if(response!=null && !response.equals("")){
						// An error reply stops the whole batch. The text between the first and the
						// last single quote of resultCode is shown in a dialog on the UI thread,
						// and lines after the failing one are not sent.
						if(json.getString("resultCode").indexOf("db Error")!=-1){
							String strCode = json.getString("resultCode");
							strCode =  strCode.substring(strCode.indexOf("'") +1, strCode.lastIndexOf("'"));
							final String strCode1 = strCode;
							handle1.post(new Runnable() {
								@Override
								public void run() {
									AlertUtil.oneButtonAlert(getActivity(), "알림", strCode1, "확인", null);
								}
							});
							pos_dilaog = 0;
							return "실패했습니다.";
						}
						result.setResult(json.getString("resultCode"));
						Log.d("",response);
						if (!json.get("resultData").toString().equals("null" )) {
							// When resultData is present, the shared MainActivity.jsonList is
							// overwritten with the parsed rows.
							MainActivity.jsonList =CommonQuery.makeDataJsonArl(json, response);
						}
					}
					b.putParcelable("result", result);
					msg.setData(b);
					pos_dilaog++;
					publishProgress(up);
					up += up;
					// Waits 100 ms before the next line's statement.
					Thread.sleep(100);
				}
			}catch(InterruptedException e1){
				e1.printStackTrace();
				pos_dilaog = 0;
				return "실패했습니다.";
			}catch(JSONException e){
				e.printStackTrace();
				pos_dilaog = 0;
				return "실패했습니다.";
			}catch(Exception e){
				e.printStackTrace();
				pos_dilaog = 0;
				return "실패했습니다.";
			}
			pos_dilaog = 0;
			return isDelete?"선택된 발주등록(본점) 저장 상품이 삭제되었습니다.":"선택된 발주등록(본점) 저장 상품이 최종 등록 되었습니다.";
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			dialog2 = null;
			Toast toast;
			try{
				toast = Toast.makeText(getActivity(), result, 2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}catch(Exception e){
				toast = Toast.makeText(getActivity(), "설정 오류.", 2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			clearField();
		}
	}
	ProgressDialog dialog2;
	boolean isDelete = false;
	int pos_dilaog = 0;
	/**
	 * Asks for confirmation before starting the delete batch. The batch runs only if none is
	 * already running and at least one line is selected.
	 */
	private void deleteQuestionAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("선택된 발주등록 임시저장 상품을 삭제 하시겠습니까?")
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		})
		.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dialog2 == null && selectIpgoInfo.size()>0){
					new AsyncProgressDialog().execute(selectIpgoInfo.size());
				}
			}
		});
		AlertDialog alert1 = builder.create();
		alert1.show();
	}
	
	//******************************결제를 위한 주문 번호 받아오기*************************************//
	private void sendPostGetPost(String price, String goodsName){
		if(!OMet.isNetWorkBOl(getActivity())){
			Toast.makeText(getActivity(), "인터넷 연결을 확인해주세요.", 1000).show();
			return;
		}
		rDataPg.clear();
		
		HashMap<String, String> dataP = new HashMap<String, String>();
		dataP.put("GroupID", DataUser.getData().getGid());
		dataP.put("StoreID",  DataUser.getData().getStoreCodeA());
		dataP.put("GoodsName",  goodsName);
		dataP.put("BuyerName", mainName);
		dataP.put("BuyerEmail", mainEmail);
		dataP.put("BuyerTel", mainPhone);
		dataP.put("BuyerAddr", addr1+" "+addr2);
		dataP.put("OrderPrice", price);

		NetAll all = new NetAll(1148, dataP, rDataPg, handlerPg);
		all.start();
	}
	
	
	/**
	 * Asks for the payment status of the given order id (1149). The handlerPg reply decides
	 * whether the saved lines are registered.
	 */
	private void sendPostGetCheck(String moid){
		if(!OMet.isNetWorkBOl(getActivity())){
			Toast.makeText(getActivity(), "인터넷 연결을 확인해주세요.", 1000).show();
			return;
		}
		
		rDataPgCk.clear();

		HashMap<String, String> dataP = new HashMap<String, String>();
		dataP.put("moid", moid);
		
		NetAll all = new NetAll(1149, dataP, rDataPgCk, handlerPg);
		all.start();
	}
	
	
	/**
	 * Handles the two payment replies. 1148 stores and persists the new order id, then opens the
	 * payment page in a browser through ACTION_VIEW. 1149, when PaySuccess is "true", selects
	 * every saved line, starts the finalize batch and clears the stored id; otherwise it alerts
	 * that payment did not go through.
	 */
	Handler handlerPg = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1148) {
				if (rDataPg.size() > 0) {
					isPg = true;
					moidStr = rDataPg.get(0).get("Moid");
					AllSaveUtil saveUtil = new AllSaveUtil(getActivity());
					saveUtil.setString("MOIDSTR", moidStr);
					Uri uri = Uri.parse("http://pay.example/api/nicepay/request?moid=" + rDataPg.get(0).get("Moid") + "&paymode=mobile");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			} else if (msg.what == 1149) {
				if (rDataPgCk.size() > 0) {
					if (rDataPgCk.get(0).get("PaySuccess").equals("true")) {
							selectIpgoInfo.clear();
							for(int i=0;i<tempIpgoInfo.size();i++){
									selectIpgoInfo.add(tempIpgoInfo.get(i));
							}
						isDelete = false;
						sendBuyItemQueryReal(0, true);
						moidStr = "";
						new AllSaveUtil(getActivity()).setString("MOIDSTR", moidStr);
					} else {
						AlertUtil.oneButtonAlert(getActivity(), "확인", "결제가 되지 않았습니다.", "확인", null);
					}
				}
			}
		}
	};
	
	@Override
	public void BTData(String data) {
		
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		
	}

	@Override
	public void viewRefresh(int pos) {
		
	}

	@Override
	public void fieldClean() {
		
	}

	@Override
	public void onTabSelect(int selectTab) {
		
	}
	
	/********************** HandlerReceive **********************/
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				DataResult data = msg.getData().getParcelable("result");
				if (!data.getResult().equals("complete")) {
					ProgressSimple.hideLoading();
					WHUtils.showToast(getActivity(), "처리 중 오류가 발생했습니다.", 1, 2000);
				}
				if (data.getResult().equals("complete")) { // 성공일경우
					if (msg.what == 116) { // 출고창고 콤보박스
						// The three lists are cleared and refilled as one set so an index is the
						// same row in all of them. The adapter is told afterwards.
						spList11.clear();
						spList12.clear();
						spList13.clear();

						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							spList11.add(MainActivity.jsonList.get(j).getValue().get("SL_NAME")); // 창고명	
							spList12.add(MainActivity.jsonList.get(j).getValue().get("SL_CODE")); // 창고코드
							spList13.add(MainActivity.jsonList.get(j).getValue().get("STORE_ID")); //본사매장코드코드
						}
						spAdapter1.notifyDataSetChanged();
						// 다음처리 고고
						sendQuery_InputStorage(); // 입고창고(지출)
					}
					else if (msg.what == 277) { //입고창고콤보(받는창고)
						spList21.clear();
						spList22.clear();

						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							spList21.add(MainActivity.jsonList.get(j).getValue().get("SL_NAME")); // 창고명	
							spList22.add(MainActivity.jsonList.get(j).getValue().get("SL_CODE")); // 창고코드
						}
						spAdapter2.notifyDataSetChanged();
						// 다음처리 고고
						sendQuery_ItemSearch("");
						// clearField runs here, after both spinners are filled, and resets both
						// date views to today.
						clearField();
					}
					else if (msg.what == 106) { //거래처 콤보박스
						spList31.clear();
						spList32.clear();

						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							spList31.add(MainActivity.jsonList.get(i).getValue().get("거래처"));
							spList32.add(MainActivity.jsonList.get(i).getValue().get("거래처코드"));
						}
						spAdapter3.notifyDataSetChanged();
					}
					else if (msg.what == 118 && tvSpotInventory.equals("")) { //지점재고
						String str = MainActivity.jsonList.get(0).getValue().get("computed");
						tvSpotInventory = str.substring(0, str.indexOf("."));
						tvStockQ.setText(tvSpotInventory);
						sendQuery_ItemCount(true);
					}
					else if (msg.what == 118 && tvHeadOfficeinventory.equals("")) { //본점재고
						String str = MainActivity.jsonList.get(0).getValue().get("computed");
						tvHeadOfficeinventory = str.substring(0, str.indexOf("."));
						tvStockHQ.setText(tvHeadOfficeinventory);
						sendQuery_ItemDupCheck();
					}
					else if(msg.what == 1137){
						DataJson dj = MainActivity.jsonList.get(0);
						// Any CHK other than "0" shows the server's title and message. Either way,
						// the loading indicator is hidden and the keyboard goes to the quantity
						// field that matches the unit code, which ends the chain that
						// receiveProduct started.
						if(!dj.getValue().get("CHK").equals("0")){
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(dj.getValue().get("제목"))
							.setMessage(dj.getValue().get("정상전표"))
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.create().show();
						}
						ProgressSimple.hideLoading();
						if(danwiCode.equals("SY002A01")){
							MainActivity.main.showKeyboard(etBaljuSuBox);
						}else{
							MainActivity.main.showKeyboard(etBaljuSuEa);
						}
					}
					else if (msg.what == 119) { // 본사 전표번호딴다
						// Stores the returned number before the master insert, which reads
						// tvBaljuNumber.
						String numer = MainActivity.jsonList.get(0).getValue().get("computed");
						tvBaljuNumber = numer;
						sendQuery_ItemOrderMaster();
					}
					else if (msg.what == 120) {
						sendQuery_ItemOrderDetail();
					}
					else if (msg.what == 121) {
						WHUtils.showToast(getActivity(), getString(R.string.str69), 1, 2000);
						clearField();
					}
					else if(msg.what == 291){//본사정보를 받아온다.
						// Each row overwrites the buyer fields, so the last row's values are kept.
						for(int j=0;j<MainActivity.jsonList.size();j++){
							mainName = MainActivity.jsonList.get(j).getValue().get("대표자명").toString();
							mainPhone = MainActivity.jsonList.get(j).getValue().get("대표전화번호").toString();
							mainEmail = MainActivity.jsonList.get(j).getValue().get("담당자메일").toString();
							addr1 = MainActivity.jsonList.get(j).getValue().get("주소").toString();
							addr2 = MainActivity.jsonList.get(j).getValue().get("상세주소").toString();
							Log.e("this is test", MainActivity.jsonList.get(j).getValue().toString());
						}
						sendQuery_misu_yeusin(); //미수와 여신을 받아 온다
					}
					else if(msg.what == 293){ //유사상품조회
						// Each returned product gets "발주수량" and "발주금액" set to "0" before it is
						// shown. The list is replaced only when at least one item came back. The
						// next chain step (291) runs even when nothing was found.
						if(MainActivity.itemData.size()>=1){
							arr_listview.clear();
							for(int i=0;i<MainActivity.itemData.size();i++){
								MainActivity.itemData.get(i).getValue().put("발주수량","0");
								MainActivity.itemData.get(i).getValue().put("발주금액","0");
							}
							arr_listview.addAll(MainActivity.itemData);
							lvAdapter.notifyDataSetChanged();
						}else{
							WHUtils.showToast(getActivity(), "검색결과가 없습니다.", 1, 2000);
						}
						ProgressSimple.hideLoading();
						sendQuery_getStoreInfo();
					}
					else if(msg.what == 1137){
						DataJson dj = MainActivity.jsonList.get(0);
						if(!dj.getValue().get("CHK").equals("0")){
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(dj.getValue().get("제목"))
							.setMessage(dj.getValue().get("정상전표"))
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.create().show();
						}
						ProgressSimple.hideLoading();
						if(danwiCode.equals("SY002A01")){
							MainActivity.main.showKeyboard(etBaljuSuBox);
						}else{
							MainActivity.main.showKeyboard(etBaljuSuEa);
						}
					}
					else if(msg.what == 1138){

						// An empty "computed" value means the temporary save succeeded, and the
						// form is cleared. Any other text is the server's message and is shown as
						// it is, leaving the form as it was.
						String str = MainActivity.jsonList.get(0).getValue().get("computed").toString();
						if(str.equals("")){
							WHUtils.showToast(getActivity(), "발주등록(본점) 임시저장이 완료되었습니다.", 1, 2000);
							clearField();
						}else{
							WHUtils.showToast(getActivity(), MainActivity.jsonList.get(0).getValue().get("computed").toString(), 1, 2000);
						}
						ProgressSimple.hideLoading();
					}
					else if(msg.what == 241){//BOM상품 조회
						if(MainActivity.jsonList.size()>1){
							WHUtils.showToast(getActivity(), "다중묶음상품은 지원하지 않습니다.", 1, 2000);
						}
						ProgressSimple.hideLoading();
					}
					else if(msg.what == 242){
						MainActivity.jsonList.size();
						ProgressSimple.hideLoading();
					}
					else if(msg.what == 1139){
						// Labels each saved line as the member name, the quantity with decimals,
						// and the remark on a second line. When a stored order id exists and isPg
						// is true, it first offers to check that payment. Choosing a new order
						// sets isPg to false and repeats 1139, so the repeated reply goes to the
						// selection dialog.
						if(MainActivity.jsonList.size()>0){
							tempIpgoInfo = MainActivity.jsonList;
							String strAd[] = new String[tempIpgoInfo.size()];
							for(int i=0;i<tempIpgoInfo.size();i++){
								strAd[i] = tempIpgoInfo.get(i).getValue().get("MEM_NAME")+" 수량:"+WHUtils.getPrice_Decimal(tempIpgoInfo.get(i).getValue().get("SQTY"))+"\n"+tempIpgoInfo.get(i).getValue().get("RMK");
							}
							if(moidStr.length()>0 && isPg){ //결제가 남았를때
								String title = "선결제 확인";
								String content = "선결제 주문 번호가 있습니다. 계속 진행 하시겠습니까?";
								String strOk = "계속진행";
								String strCencel = "새로발주";
								DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										sendPostGetCheck(moidStr);
									}
								};
								DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										isPg = false;
										sendQuery_getSavedItem();
									}
								};
								AlertUtil.twoButtonAlert(getActivity(), title, content, strOk, ok, strCencel, no);
							}else{
								showSelectDialog2(strAd);
							}
						}else{
							WHUtils.showToast(getActivity(), "발주등록(본점) 임시저장상품이 없습니다.", 1, 2000);							
						}
						ProgressSimple.hideLoading();
					}else if(msg.what == 1151){
						try{
							// Shows only the part before "." of the credit value. Any failure,
							// such as an empty list or no ".", leaves the label unchanged.
							String y = dataR_yeusin.get(0).get("computed");
							tvYeusin.setText(OMet.moneyStr(y.substring(0, y.indexOf("."))));
						}catch(Exception e){}
					}else if(msg.what == 1150){
						try{
							// The receivables value is passed to OMet.moneyStr without trimming. A
							// failure, such as an empty result list, is ignored.
							tvMisu.setText(OMet.moneyStr(dataR_misu.get(0).get("computed")));
						}catch(Exception e){}
					}
					
				} 
			} catch (Exception e) {
				e.printStackTrace();
				ProgressSimple.hideLoading();
			}
		}
	};
}
