/*
 * Drives a single-item order entry screen: the user finds a product by barcode or name, enters box
 * and unit quantities, sees amount, VAT and total, and saves the line as a temporary record on the
 * server. Every server call goes through NetSql or ConnSql with a numeric query id and a
 * positional parameter list. All replies come back to one Handler, which branches on msg.what and
 * often starts the next query, so lookups form chains: item search, store stock, code_hq stock,
 * then a duplicate check. The chosen product lives in getItemData and drives both the price
 * calculation and the save. Saved temporary lines can be listed, then bulk-registered or deleted
 * by a background task that runs one stored-procedure statement per selected line.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Order_MOIS extends ManagerFragment {
	private final String tag ="Fragment_Order_MOIS";
	/**
	 * Holds the most recently created instance so code outside this class can reach it; it is set
	 * in onCreateView and never cleared here.
	 */
	public static Fragment_Order_MOIS fsm =null;
	/**
	 * Order number taken from a 119 reply and sent as the key of both the master (120) and detail
	 * (121) inserts.
	 */
	private String tvBaljuNumber = null;
	private TextView tvBalName = null, 
					 tvBalDate = null, 
					 tvBalJuBoxTitle = null;
	private EditText	 etBigo = null, 
						 etProductName = null, 
						 etBarCode = null; 
	private TextView 	tvDelivery = null; 
	private Spinner 	spSpendChanggo = null, spReceiveChanggo = null;  
	private EditText 	etBaljuSuBox = null, 
						etBaljuSuEa = null;  
	private TextView	tvDanwi = null;
	private EditText	etBaljuDanga = null;
	private TextView	tvBaljuMoney = null, 
						tvBugase = null, 
						tvSumMoney = null, 
						tvStockHQ = null, 
						tvStockQ = null;
	/**
	 * Stock figures as whole-number strings, where empty means not fetched yet. The 118 reply
	 * handler uses that emptiness to tell the store-stock reply from the code_hq reply, so both
	 * must be reset to "" before a new lookup.
	 */
	private String 		tvSpotInventory ="", tvHeadOfficeinventory = "";
	private TextView 	tvTradeStorage = null;
	/**
	 * Warehouse code used for the second stock lookup, loaded once in init from the logged-in
	 * user.
	 */
	private String 		code_hq = "";

	/**
	 * Static, so shared by every instance: the last 1139 reply (saved temporary lines) and, below,
	 * the subset the user ticked for bulk register or delete.
	 */
	public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<DataJson>();
	public static ArrayList<DataJson> selectIpgoInfo = new ArrayList<DataJson>();
	private Button		btnSearch_barcode = null,
						btnSearch_itemName = null;
	private int            pickDate = 0;
	/**
	 * Parallel lists: each *1 list holds the display names for a spinner and the matching *2 list
	 * holds codes at the same index, so a spinner position indexes the code list directly. 11/12
	 * back the sending warehouse spinner, 21/22 the receiving one, and 31/32 back spAdapter3.
	 */
	private ArrayList<String> spList11 = new ArrayList<String>();
	private ArrayList<String> spList12 = new ArrayList<String>();
	private ArrayList<String> spList21 = new ArrayList<String>();
	private ArrayList<String> spList22 = new ArrayList<String>();
	private ArrayList<String> spList31 = new ArrayList<String>();
	private ArrayList<String> spList32 = new ArrayList<String>();

	private ArrayAdapter<String> spAdapter1 = null;
	private ArrayAdapter<String> spAdapter2 = null;
	private ArrayAdapter<String> spAdapter3 = null;

	private boolean blBugase = false;
	/**
	 * Sent as the tax-exempt code in the order detail insert; nothing in this class changes it
	 * from empty.
	 */
	private String strBugase = "";
	/**
	 * Unit code of the chosen item; when it equals SY002A01, focus goes to the box quantity field,
	 * otherwise to the unit quantity field.
	 */
	private String danwiCode = "";
	/**
	 * The currently chosen product. An empty value map means none, which blocks saving and makes
	 * calOrderPrice show zeros.
	 */
	private ItemData getItemData = new ItemData();
	

	public Fragment_Order_MOIS() {
		
	}
	/**
	 * Inflates the layout and binds the views in init before listener() runs, since listener()
	 * dereferences the fields that init assigns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View v = inflater.inflate(R.layout.fragment_order_mois, container,false);
		fsm = this;
		init(v);
		listener();
		return v; 
	}
	
	/**
	 * Sets the activity title and the toolbar buttons each time the screen returns to the
	 * foreground.
	 */
	@Override
	public void onResume() {
		MainActivity.main.setTitle("발주등록(본점)");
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
		MainActivity.main.btnAdd(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery_getSavedItem();
			}
		});
		MainActivity.main.btnReset(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearField();
			}
		});
	}
	
	/**
	 * Resets the form for a new entry: empties both saved-line lists, zeroes price and quantities,
	 * sets both dates to DateUtil.ReciveDate(), and drops the chosen item and stock values. The
	 * chain of requestFocus calls ends on the unit quantity field before showKeyboard targets
	 * product name for group G01147, or barcode otherwise.
	 */
	private void clearField() {
		selectIpgoInfo.clear();
		tempIpgoInfo.clear();
		etBaljuDanga.setText("0");
		etBaljuDanga.requestFocus();
		etBaljuSuBox.setText("0");
		etBaljuSuBox.requestFocus();
		etBaljuSuEa.setText("0");
		etBaljuSuEa.requestFocus();
		tvDanwi.setText("");
		etBarCode.setText("");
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
		getItemData = new ItemData();
		if(DataUser.getData().getGid().equals("G01147")) MainActivity.main.showKeyboard(etProductName);
		else MainActivity.main.showKeyboard(etBarCode);
	}
	/**
	 * Binds views and attaches the spinner adapters to their backing lists, which are still empty
	 * here. It fills the header from the logged-in user and MainActivity.jsonUser, then starts the
	 * warehouse lookups whose replies fill the spinners.
	 */
	private void init(View v) {
		tvBalName = (TextView)v.findViewById(R.id.tvBalName) ;
		tvBalDate = (TextView)v.findViewById(R.id.tvBalDate) ;
		tvBalJuBoxTitle = (TextView)v.findViewById(R.id.tvBalJuBoxTitle) ;
		etBigo = (EditText)v.findViewById(R.id.etBigo) ;
		etProductName = (EditText)v.findViewById(R.id.etProductName) ;
		etBarCode = (EditText)v.findViewById(R.id.etBarCode) ;
		tvDelivery  = (TextView)v.findViewById(R.id.tvDelivery) ;
		spSpendChanggo = (Spinner)v.findViewById(R.id.spSpendChanggo) ;
		spReceiveChanggo = (Spinner)v.findViewById(R.id.spReceiveChanggo) ;
		etBaljuSuBox = (EditText)v.findViewById(R.id.etBaljuSuBox) ;
		etBaljuSuEa = (EditText)v.findViewById(R.id.etBaljuSuEa) ;
		tvDanwi = (TextView)v.findViewById(R.id.tvDanwi) ;
		etBaljuDanga = (EditText)v.findViewById(R.id.etBaljuDanga) ;
		tvBaljuMoney = (TextView)v.findViewById(R.id.tvBaljuMoney) ;
		tvBugase = (TextView)v.findViewById(R.id.tvBugase) ;
		tvSumMoney = (TextView)v.findViewById(R.id.tvSumMoney) ;
		tvStockQ = (TextView)v.findViewById(R.id.tvStockQ) ;
		tvStockHQ = (TextView)v.findViewById(R.id.tvStockHQ) ;
		tvTradeStorage = (TextView)v.findViewById(R.id.tvTradeStore) ;
		btnSearch_barcode = (Button)v.findViewById(R.id.btnSearch2oe) ;
		btnSearch_itemName = (Button)v.findViewById(R.id.btnSearch_itemName);
		// The adapters wrap the name lists themselves, so the handler refreshes a spinner by
		// refilling its list and calling notifyDataSetChanged.
		spAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList11);
		spAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList21);
		spAdapter3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList31);

		spSpendChanggo.setAdapter(spAdapter1);
		spReceiveChanggo.setAdapter(spAdapter2);
		
		tvBalDate.setText(DateUtil.ReciveDate());
		tvDelivery.setText(DateUtil.ReciveDate());
		tvBalName.setText(DataUser.getData().getUserNmae());
		// Expects jsonUser to hold at least one entry with a 본점 value; the same name is sent as
		// the trade partner name on save.
		tvTradeStorage.setText(MainActivity.jsonUser.get(0).getValue().get("본점").toString());
		code_hq = DataUser.getData().getStoreCodeAdmin();
		
		LinearLayout tempSaveLl = (LinearLayout) v.findViewById(R.id.saveBtn);
		tempSaveLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proc_save();
			}
		});
		
		// In the handler, the 116 reply requests the input storage list and the 277 reply ends
		// with clearField, so the form is reset once the receiving warehouses are loaded.
		CommonQuery.sendQuery_OutputStorage(handler);
		MainActivity.main.showKeyboard(etBarCode);
	}
	
	/**
	 * Validates before saving: an item must be chosen, and barcode, unit price, at least one
	 * quantity and a non-zero total (commas stripped) must be present. On failure it shows a toast
	 * and refocuses the item name or the matching quantity field. Any exception, including a total
	 * that does not parse as an int, is only printed.
	 */
	private void proc_save() {
		try {
			if(getItemData.getValue().isEmpty()){
				Toast.makeText(getActivity(), "등록할 상품이 없습니다.", Toast.LENGTH_SHORT).show();
				MainActivity.main.showKeyboard(etProductName);
			}else if(etBarCode.getText().length() <= 0 || etBaljuDanga.getText().toString().length() <= 0 || (etBaljuSuEa.getText().toString().length() <= 0 && etBaljuSuBox.getText().toString().length() <= 0) || Integer.parseInt(tvSumMoney.getText().toString().replace(",", "")) == 0){
				Toast.makeText(getActivity(), "발주수량을 입력해서 합계금액을 산출해주세요. ",Toast.LENGTH_SHORT).show();
				if(danwiCode.equals("SY002A01")) MainActivity.main.showKeyboard(etBaljuSuBox);
				else MainActivity.main.showKeyboard(etBaljuSuEa);
			}else{
				sendQuery_TempSave();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wires the date pickers, quantity fields, search buttons and editor actions; the quantity
	 * fields recalculate totals both as their text changes and when focus leaves.
	 */
	private void listener() {
		tvBalDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ondate reads pickDate again, so it must be set before the dialog opens to route
				// the picked date to the right field.
				pickDate = 0;
				openDialog();
			}
		});
		
		tvDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		
		etBaljuSuEa.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Done or Next on the unit quantity field submits the line, so keyboard entry can
				// run barcode, box, unit, save.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					proc_save();
					handled = true;
				}
				return handled;
			}
		});
		
		etBaljuSuEa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Gaining focus turns on select-all so typing replaces the old quantity;
					// losing focus recalculates the totals.
					etBaljuSuEa.setSelectAllOnFocus(true);
				} else {
					calOrderPrice();
				}
			}
		});
		
		etBaljuSuEa.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calOrderPrice();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying this field forces all three totals to 0 after calOrderPrice has already
				// run. This holds even if the box field still has a quantity, until the next
				// recalculation.
				if (s.length() < 1) {
					tvBaljuMoney.setText("0");
					tvBugase.setText("0");
					tvSumMoney.setText("0");
				}
				
			}
		});
		
		etBaljuSuBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Done or Next on the box field moves to the unit field rather than saving, since
				// the box and unit quantities are added together.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.showKeyboard(etBaljuSuEa);
					handled = true;
				}
				return handled;
			}
		});
		
		etBaljuSuBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etBaljuSuBox.setSelectAllOnFocus(true);
				} else {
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
				if (s.length() < 1) {
					tvBaljuMoney.setText("0");
					tvBugase.setText("0");
					tvSumMoney.setText("0");
				}
				
			}
		});
		
		btnSearch_barcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the item search screen with the typed barcode, passing this class name as
				// the caller key.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_Order_MOIS", etBarCode.getText().toString()) , R.id.flOrderEgist);
			}
		});
		
		btnSearch_itemName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_Order_MOIS", etProductName.getText().toString()) , R.id.flOrderEgist);
			}
		});
		
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					// An empty barcode sends no search, but the action is still consumed.
					if(etBarCode.getText().toString().length() > 0) sendQuery_ItemSearch(etBarCode.getText().toString());// 바코드 검색
					handled = true;
				}
				return handled;
			}
		});

		etProductName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					// The product name goes to the same search, where it is placed in the barcode
					// parameter slot.
					if(etProductName.getText().toString().length() > 0) sendQuery_ItemSearch(etProductName.getText().toString());// 상품명 검색
					handled = true;
				}
				return handled;
			}
		});
		
		etBarCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etBarCode.setSelectAllOnFocus(true);
				}
			}
		});

		etProductName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etProductName.setSelectAllOnFocus(true);
				}
			}
		});
		
		etBigo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					proc_save();
					handled = true;
				}
				return handled;
			}
		});
		
		etBigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etBigo.setSelectAllOnFocus(true);
				}
			}
		});
	}
	
	/**
	 * Recomputes amount, VAT and total for the chosen item and shows them formatted by
	 * WHUtils.getPrice. Quantity in units is box quantity times 포장수량 plus unit quantity. With opt4
	 * 0 the price includes VAT, with 1 VAT is added on top, and any other opt4 leaves all three at
	 * 0. Errors are printed and leave the last shown values.
	 */
	private void calOrderPrice() {
		try {
			int option = DataUser.getData().getOpt4(); // 서버쪽 부가세 연산방법 (0:부가세 포함, 1: 부가세 미포함)
			double price_order = 0;
			double sum = 0;
			double tax = 0;
			// With no item chosen, zeros are shown.
			if(!getItemData.getValue().isEmpty()){
				// Per the tax code comment in sendQuery_TempSave, SY003A01 marks a taxable item;
				// only that code gets VAT.
				boolean isTax = (getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")) ? true : false;
				double price =  Double.parseDouble(WHUtils.getOnlyNumberString(etBaljuDanga.getText().toString()));
				// Both "0" and "" read as zero. Any other text is parsed as is, so a comma or
				// other non-numeric input throws and ends the method.
				double orderEa = Double.parseDouble((etBaljuSuEa.getText().toString().equals("0")) ? "0" : (etBaljuSuEa.getText().toString().equals("")) ? "0" : etBaljuSuEa.getText().toString());
				double orderBox = Double.parseDouble((etBaljuSuBox.getText().toString().equals("0")) ? "0" : (etBaljuSuBox.getText().toString().equals("")) ? "0" : etBaljuSuBox.getText().toString());
				
				// 박스 단위 발주는 포장수량을 곱해 낱개 수량으로 환산
				double countBox = 0;
				// A 포장수량 of zero or less leaves countBox at 0, so the box quantity then adds
				// nothing.
				if(Double.parseDouble(getItemData.getValue().get("포장수량").toString())  > 0)
					countBox = Double.parseDouble(getItemData.getValue().get("포장수량").toString());

				// Example: price 1100, 포장수량 10, 2 boxes and 3 units gives 1100 * 23 = 25300.
				sum = (price * (countBox * orderBox + orderEa));
				if (option == 0) {// 포함
					if (isTax) {
						// Continuing the example for a taxable item: 25300 / 1.1 gives an amount
						// of 23000 and VAT of 2300, for a total of 25300.
						price_order = sum / 1.1;
						tax =  sum - price_order;
					} else {
						price_order = sum;
						tax = 0;
					}
				} else if (option == 1) {// 미포함
					if (isTax) {
						// Continuing the example for a taxable item: amount 25300 and VAT 2530,
						// for a total of 27830.
						price_order = sum;
						tax =  price_order * 0.1;
					} else {
						price_order = sum;
						tax = 0;
					}
				}
				
				// The total is rebuilt from its parts, so it differs from the earlier sum only
				// when VAT is added on top or opt4 matches neither branch.
				sum = price_order + tax;
			}
			
			tvBaljuMoney.setText(WHUtils.getPrice(price_order));
			tvBugase.setText(WHUtils.getPrice(tax));
			tvSumMoney.setText(WHUtils.getPrice(sum));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seeds the picker from the field chosen by pickDate. That text must be yyyy-MM-dd with
	 * numeric parts, and the month is lowered by one because DatePickerDialog months count from 0.
	 */
	private void openDialog() {
		final String[] date1 = tvBalDate.getText().toString().split("-");
		final String[] date2 = tvDelivery.getText().toString().split("-");
		if (pickDate == 0) {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date1[0]),
					Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date2[0]),
					Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	/**
	 * Formats the picked date as yyyy-MM-dd. A 0 is prefixed, and if that makes three characters
	 * the first is dropped: month index 11 gives "012" then "12", while index 2 gives "03".
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "", month = "", day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = year + "";
			month = "0" + (monthOfYear + 1);
			day = "0" + (dayOfMonth);
			if (month.length() == 3)
				month = month.substring(1, 3);
			if (day.length() == 3)
				day = day.substring(1, 3);
			
			if(pickDate == 0) tvBalDate.setText(yyear + "-" + month + "-" + day);
			else if(pickDate == 1) tvDelivery.setText(yyear + "-" + month + "-" + day);
		}
	};
	
	/**
	 * Takes a chosen product, either from the search screen or from a single search hit. Bundle
	 * items (묶음상품여부 Y) and linked items (non-empty 링크바코드) are not entered directly; they trigger
	 * the 241 or 242 lookup, whose reply searches again by the returned barcode. Otherwise it
	 * fills the form, shows the box field only for unit BOX, and starts the stock chain.
	 */
	public void receiveProduct(ItemData item){
		try{
			Log.e(tag, "getItem::"+item.getValue().toString());
			// getItemData is replaced before the bundle and link checks, so on those paths it
			// already holds the bundle or linked item.
			getItemData = item;
			if(getItemData.getValue().get("묶음상품여부").toString().equals("Y")){
				Toast.makeText(getActivity(), "묶음상품입니다.",Toast.LENGTH_SHORT).show();
				etBarCode.setText(getItemData.getValue().get("바코드").toString().trim());
				sendQuery_BOMItemSearch(etBarCode.getText().toString(), DataUser.getData().getStoreCodeA().toString());// 바코드 검색
			}else if (getItemData.getValue().get("링크바코드").toString().length() > 0){
				Toast.makeText(getActivity(), "링크상품입니다.",Toast.LENGTH_SHORT).show();
				etBarCode.setText(getItemData.getValue().get("링크바코드").toString().trim());
				sendQuery_LinkItemSearch(etBarCode.getText().toString(), DataUser.getData().getStoreCodeA().toString());// 바코드 검색
			}else{
				etProductName.setText(getItemData.getValue().get(getString(R.string.sale_str25)).toString());
				etProductName.requestFocus();
				etBaljuDanga.setText(WHUtils.getPrice(Double.parseDouble(getItemData.getValue().get("판매단가").toString())));// 판매단가 -- 발주단가
				etBaljuDanga.requestFocus();
				etBarCode.setText(getItemData.getValue().get("바코드").toString());
				etBarCode.requestFocus();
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
				
				// Clearing both quantities fires their text watchers, so the totals are
				// recalculated against the new item.
				etBaljuSuBox.setText("");
				etBaljuSuEa.setText("");
				// Both stock strings must be empty before sendQuery_ItemCount(false), so the first
				// 118 reply is taken as store stock and the second as code_hq stock.
				tvSpotInventory = "";
				tvHeadOfficeinventory = "";
				sendQuery_ItemCount(false);
				
				tvBaljuMoney.setText("0");
				tvBugase.setText("0");
				tvSumMoney.setText("0");
				calOrderPrice();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Asks for this user's saved temporary lines; the 1139 reply either opens the selection dialog
	 * or reports that none exist.
	 */
	private void sendQuery_getSavedItem(){
		try {

			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid()); 				// 그룹코드
			al.add(DataUser.getData().getStoreCodeA()); 		// 매장코드
			al.add(DataUser.getData().getUUID()); 	  			// 아이디
			
			NetSql con = new NetSql(1139, al, handler);
			con.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves the current line as a temporary record with query 1138. Amounts are recomputed with
	 * the same rules as calOrderPrice rather than read back from the formatted text views, and are
	 * sent with five decimals. The server reads the parameters by position, so their order below
	 * must be kept.
	 */
	private void sendQuery_TempSave() {
		MainActivity.itemData.clear();
		int option = DataUser.getData().getOpt4(); // 서버쪽 부가세 연산방법 (0:부가세 포함, 1: 부가세 미포함)
		double price_order = 0;
		double sum = 0;
		double tax = 0;
		// Runs only after proc_save has checked that an item is chosen; the item map must also
		// hold the tax code and 포장수량.
		boolean isTax = (getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")) ? true : false;
		double price =  Double.parseDouble(WHUtils.getOnlyNumberString(etBaljuDanga.getText().toString()));
		double orderEa = Double.parseDouble((etBaljuSuEa.getText().toString().equals("0")) ? "0" : (etBaljuSuEa.getText().toString().equals("")) ? "0" : etBaljuSuEa.getText().toString());
		double orderBox = Double.parseDouble((etBaljuSuBox.getText().toString().equals("0")) ? "0" : (etBaljuSuBox.getText().toString().equals("")) ? "0" : etBaljuSuBox.getText().toString());
		double countBox = 0;
		if(Double.parseDouble(getItemData.getValue().get("포장수량").toString())  > 0) countBox = Double.parseDouble(getItemData.getValue().get("포장수량").toString());
		sum = (price * (countBox * orderBox + orderEa));
		if (option == 0) {// 포함
			if (isTax) {
				price_order = sum / 1.1;
				tax =  sum - price_order;
			} else {
				price_order = sum;
				tax = 0;
			}
		} else if (option == 1) {// 미포함
			if (isTax) {
				price_order = sum;
				tax =  price_order * 0.1;
			} else {
				price_order = sum;
				tax = 0;
			}
		}
		
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); 				// 그룹코드
		al.add(DataUser.getData().getStoreCodeA()); 		// 매장코드
		al.add(DataUser.getData().getUUID()); 	  			// 아이디

		al.add(tvBalDate.getText().toString()); 		    // 발주일자
		// The head-office code and name from the first jsonUser entry are sent as the trade
		// partner.
		al.add(MainActivity.jsonUser.get(0).getValue().get("본점코드").toString()); 							// 거래처 코드
		al.add(etBarCode.getText().toString()); 		    // 바코드
		al.add(etProductName.getText().toString());// 상품명
		al.add(MainActivity.jsonUser.get(0).getValue().get("본점").toString()); 	// 거래처명
		al.add(tvDelivery.getText().toString());			// 납품일
		
		al.add(String.format("%.5f", orderBox));// 발주수량1
		al.add(String.format("%.5f", orderEa));// 발주수량2
		// Total units; e.g. 2 boxes of 10 plus 3 units gives 23.00000.
		al.add(String.format("%.5f", countBox * orderBox + orderEa)); // 총수량
		
		al.add(danwiCode);  			// 단위코드
		al.add(String.format("%.5f", price));  			// 매입단가
		al.add(String.format("%.5f", price_order)); 		// 발주금액
		al.add(String.format("%.5f", tax)); 				// 발주과세
		sum = price_order + tax;
		al.add(String.format("%.5f", sum)); 				// 발주합계

		al.add(getItemData.getValue().get(getString(R.string.str65)).toString()); // 과세(SY003A01 ),  면세(SY003A02)
		// A spinner position indexes the matching code list. With an empty spinner the position is
		// -1, get throws, proc_save's catch takes it, and nothing is sent.
		al.add(spList22.get(spReceiveChanggo.getSelectedItemPosition()));         // 입고창고코드(저장창고.selectedItemPosition)
		al.add(spList12.get(spSpendChanggo.getSelectedItemPosition()));           // 출고창고코드
		// Stock strings from the 118 replies; they stay empty if those replies have not arrived.
		al.add(tvSpotInventory);
		al.add(tvHeadOfficeinventory);
		
		NetSql sql = new NetSql(1138, al, handler);
		sql.start();
	}
	
	/**
	 * Searches items with query 274. The reply handler then chooses between the search screen, a
	 * no-result toast, a bundle or link lookup, or receiveProduct. MainActivity.itemData, whose
	 * size that handler checks, is cleared before the request.
	 */
	private void sendQuery_ItemSearch(String str) {
		MainActivity.itemData.clear();
		ProgressSimple.showLoading(getActivity());
		
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); 				// 그룹코드
		al.add(DataUser.getData().getStoreCodeA()); 		// 매장코드
		al.add(DataUser.getData().getStoreCodeAdmin()); 		// 본사
		al.add("");     									// 매입유형
		al.add("");                                         // 매입유형
		al.add("");                                  		// 확정여부
		al.add(str); 					                    // 상품바코드
		al.add(""); 						            	// 상품명
		al.add("PO");										// 발주:PO 입출고:SL
		
		ConnSql sql = new ConnSql(274, al, handler);
		sql.start();
	}
	
	public void adjustScroll(int scrollHeight) {

	}

	/**
	 * Receives every query reply on the thread that created this fragment. A reply is acted on
	 * only if its DataResult says complete; rows are read from MainActivity.jsonList, or from
	 * itemData for 274. The loading indicator is hidden after every message, including failed or
	 * unknown ones, and an exception inside a branch is printed and ends that branch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				DataResult data = msg.getData().getParcelable("result");
				if (data.getResult().equals("complete")) {
					// Receiving warehouses: refill names and codes in step, refresh the spinner,
					// then reset the form.
					if (msg.what == 277) {
						spList21.clear();
						spList22.clear();
						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							spList21.add((String) MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
							spList22.add((String) MainActivity.jsonList.get(j).getValue().get("SL_CODE"));
						}

						spAdapter2.notifyDataSetChanged();
						clearField();
					}else if (msg.what == 116) {
						spList11.clear();
						spList12.clear();
						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							spList11.add((String) MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
							spList12.add((String) MainActivity.jsonList.get(j).getValue().get("SL_CODE"));
						}
						
						spAdapter1.notifyDataSetChanged();
						CommonQuery.sendQuery_InputStorage(handler);
					}else if (msg.what == 277) {
						spList21.clear();
						spList22.clear();
						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							spList21.add((String) MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
							spList22.add((String) MainActivity.jsonList.get(j).getValue().get("SL_CODE"));
						}

						spAdapter2.notifyDataSetChanged();
						clearField();
					} else if (msg.what == 106) {
						spList31.clear();
						spList32.clear();
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							spList31.add((String) MainActivity.jsonList.get(i).getValue().get("거래처"));
							spList32.add((String) MainActivity.jsonList.get(i).getValue().get("거래처코드"));
						}
						spAdapter3.notifyDataSetChanged();
					} else if (msg.what == 118) {
						if (tvSpotInventory.equals("")) {
							String str = (String) MainActivity.jsonList.get(0).getValue().get("computed");
							tvSpotInventory = str.substring(0, str.indexOf("."));
							tvStockQ.setText(tvSpotInventory);
							Log.e(tag, "지점재고 : " + tvSpotInventory);
							sendQuery_ItemCount(true);
						}else if (tvHeadOfficeinventory.equals("")) {
							String str = (String) MainActivity.jsonList.get(0).getValue().get("computed");
							tvHeadOfficeinventory = str.substring(0, str.indexOf("."));
							tvStockHQ.setText(tvHeadOfficeinventory);
							Log.e(tag, "본점재고 : " + tvHeadOfficeinventory);
							sendQuery_ItemDupCheck();
						}
					} else if (msg.what == 1137) {
						DataJson dj = MainActivity.jsonList.get(0);
						if(!dj.getValue().get("CHK").equals("0")){
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle((CharSequence) dj.getValue().get("제목"))
									.setMessage((CharSequence) dj.getValue().get("정상전표"))
									.setPositiveButton("확인", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									});
							AlertDialog alert1 = builder.create();
							alert1.show();
						}
						if(danwiCode.equals("SY002A01")) MainActivity.main.showKeyboard(etBaljuSuBox);
						else MainActivity.main.showKeyboard(etBaljuSuEa);
					} else if (msg.what == 119) {
						String numer = (String) MainActivity.jsonList.get(0).getValue().get("computed");
						tvBaljuNumber = numer;
						sendQuery_ItemOrderMaster();
					} else if (msg.what == 120) {
						sendQuery_ItemOrderDetail();
					} else if (msg.what == 121) {
						Toast.makeText(getActivity(), getString(R.string.str69), Toast.LENGTH_SHORT).show();
						clearField();
					}else if (msg.what == 274) {
						// More than one hit opens the search screen with the name, or with the
						// barcode when the name is empty. No hit shows a toast. Exactly one hit
						// passes the bundle and link checks before receiveProduct.
						if(MainActivity.itemData.size() > 1)
						{
							if(etProductName.getText().toString().length() > 0) 
								MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_Order_MOIS", etProductName.getText().toString()) , R.id.flOrderEgist);
							else MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_Order_MOIS", etBarCode.getText().toString()) , R.id.flOrderEgist);
						}else if(MainActivity.itemData.size() < 1){
							WHUtils.showToast(getActivity(), "검색결과가 없습니다.", 1, 2000);
						}else {
							if(MainActivity.itemData.get(0).getValue().get("묶음상품여부").toString().equals("Y")){
								etBarCode.setText(MainActivity.itemData.get(0).getValue().get("바코드").toString());
								sendQuery_BOMItemSearch(etBarCode.getText().toString(), DataUser.getData().getStoreCodeA().toString());// 바코드 검색
							}else if (MainActivity.itemData.get(0).getValue().get("링크바코드").toString().length() > 0){
								etBarCode.setText(MainActivity.itemData.get(0).getValue().get("링크바코드").toString());
								sendQuery_LinkItemSearch(etBarCode.getText().toString(), DataUser.getData().getStoreCodeA().toString());// 바코드 검색
							}else{
								receiveProduct(MainActivity.itemData.get(0));
							}
						}
					} else if (msg.what == 1137) {
						DataJson dj = MainActivity.jsonList.get(0);
						if(!dj.getValue().get("CHK").equals("0")){
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle((CharSequence) dj.getValue().get("제목"))
									.setMessage((CharSequence) dj.getValue().get("정상전표"))
									.setPositiveButton("확인", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									});
							AlertDialog alert1 = builder.create();
							alert1.show();
						}
						if(danwiCode.equals("SY002A01")) MainActivity.main.showKeyboard(etBaljuSuBox);
						else MainActivity.main.showKeyboard(etBaljuSuEa);
					} else if (msg.what == 1138) {
						if(((String) MainActivity.jsonList.get(0).getValue().get("computed")).toString().equals("")) {
							clearField();
							WHUtils.showToast(getActivity(), "발주등록(본점) 임시저장이 완료되었습니다.", 2, 2000);
						}else{
							WHUtils.showToast(getActivity(), ((String) MainActivity.jsonList.get(0).getValue().get("computed")).toString(), 1, 2000);
						}
					}else if (msg.what == 241) {
						if(MainActivity.jsonList.size() > 1){
							Toast.makeText(getActivity(), "다중묶음상품은 지원하지 않습니다.",Toast.LENGTH_SHORT).show();
						}else	{
							etBarCode.setText(((String) MainActivity.jsonList.get(0).getValue().get("바코드")).toString());// 복합상품 바코드
							sendQuery_ItemSearch(etBarCode.getText().toString());
						}
					}else if (msg.what == 242) {
						if(MainActivity.jsonList.size() > 0){
							etBarCode.setText(((String) MainActivity.jsonList.get(0).getValue().get("바코드")).toString());// 링크상품 바코드
							sendQuery_ItemSearch(etBarCode.getText().toString());
						}
					}else if (msg.what == 1139) {
						if(MainActivity.jsonList.size() > 0 ){
							tempIpgoInfo = MainActivity.jsonList;
							String[] titleArr = new String[tempIpgoInfo.size()];
							for(int i=0;i<tempIpgoInfo.size();i++){
								titleArr[i] = tempIpgoInfo.get(i).getValue().get("MEM_NAME") + " 수량:" + WHUtils.getPrice_Decimal((String) tempIpgoInfo.get(i).getValue().get("SQTY")) + "\n" + tempIpgoInfo.get(i).getValue().get("RMK");
							}
							showSelectDialog2(titleArr);
						}
						else
						{
							WHUtils.showToast(getActivity(), "기존 발주등록(본점) 임시저장상품이 없습니다.", 1, 2000);
							ProgressSimple.hideLoading();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}

	};

	public void viewRefresh(int pos) {
	}
	
	/**
	 * Shows the saved lines with a checkable adapter. Register and Delete both collect the ticked
	 * rows into selectIpgoInfo and set isDelete. Register then starts the bulk task at once, while
	 * Delete asks for confirmation first.
	 */
	private void showSelectDialog2(String[] date)
	{
		final AdapterAlertList_MOIS adapter = new AdapterAlertList_MOIS(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
		final String[] dilogList = date;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("저장된 발주등록(본점) 상품이 있습니다.(선택)");

		boolean[] _selections = new boolean[dilogList.length];
		for (int i = 0; i < _selections.length; i++) {
			_selections[i] = true; //기본초기값
		}
		builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectIpgoInfo.clear();
				// Rows are matched by index, so the adapter's checked list must follow the order
				// of tempIpgoInfo; a row counts as ticked when its isCheck is "1".
				for(int i=0; i < adapter.getChecked().size();i++)
				{
					if(((DataJson) adapter.getChecked().get(i)).getValue().get("isCheck").equals("1")){
						selectIpgoInfo.add(tempIpgoInfo.get(i));
					}
				}
				isDelete = false ;
				sendBuyItemQueryReal(0,true);
			}
		});
		
		builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectIpgoInfo.clear();
				for(int i=0; i < adapter.getChecked().size();i++)
				{
					if(((DataJson) adapter.getChecked().get(i)).getValue().get("isCheck").equals("1")){
						selectIpgoInfo.add(tempIpgoInfo.get(i));
					}
				}
				isDelete = true ;
				deleteQuestionAlert();
			}
		});
		
		// Tapping a row installs a list click listener that toasts the checked positions; it does
		// not change selectIpgoInfo.
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final ListView list = ((AlertDialog)dialog).getListView();
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String str = "";
                        SparseBooleanArray wtfit = list.getCheckedItemPositions();
            			for(int i=0;i < tempIpgoInfo.size();i++)
            			{
            				if (wtfit.get(i))
                            {
            					str += i + ", "; 
                            }
            			}
            			Toast.makeText(getActivity(),"Selected item positions: " + str,Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		});
		
		
		AlertDialog alert1 = builder.create();
		alert1.show();
	}
	
	/**
	 * Chooses the delete or register statement in the bulk task and the wording of its dialog and
	 * result; it must be set before the task starts.
	 */
	boolean isDelete = false ;
	/**
	 * With allFlg true, starts the bulk task for the selected lines unless one is already running
	 * (dialog2 non-null) or nothing is selected. With allFlg false, it asks for confirmation for
	 * the line at select and sends query 191 with that line's day, company code and return flag.
	 */
	private void sendBuyItemQueryReal(final int select, boolean allFlg) {
		if(allFlg){
			if(dialog2 == null && selectIpgoInfo.size() > 0){
				new AsyncProgressDialog().execute(selectIpgoInfo.size());
			}
		}
		else{
			AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name),tempIpgoInfo.get(select).getValue().get("MEM_NAME") + "거래처 상품을 최종 발주등록(본점) 하시겠습니까?",
					getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								ProgressSimple.showLoading(getActivity());
								ArrayList<String> al = new ArrayList<String>();
								al.add(DataUser.getData().getGid()); // 그룹코드
								al.add(DataUser.getData().getStoreCodeA()); // 매장코드
								al.add(DataUser.getData().getUUID()); // 아이디
								
								al.add((String) tempIpgoInfo.get(select).getValue().get("IN_DAY"));  		// 일자
								al.add((String) tempIpgoInfo.get(select).getValue().get("COMCODE"));  		// 업체코드
								al.add((String) tempIpgoInfo.get(select).getValue().get("반품여부"));  		// 반품여부
								
								ConnSql con = new ConnSql(191, al, handler);
								con.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, getString(R.string.alert_answer2), null);
		}
	}
	
	/**
	 * Takes a barcode passed in from outside and searches it as if it were typed and submitted.
	 */
	public void BTData(String data){
		try {
			etBarCode.setText(data);
			sendQuery_ItemSearch(etBarCode.getText().toString());// 바코드 검색
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onTabSelect(int selectTab) {

	}
	
	public void fieldClean() {
	
	}
	
	private void sendQuery_getTradeStore() {
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());// 그룹코드
		al.add(DataUser.getData().getStoreCodeA());// 매장코드
		
		ConnSql con = new ConnSql(258, al, handler);
		con.start();
		
	}
	
	/**
	 * Requests trade partners with query 106 and a fixed purchase type; the 106 reply fills
	 * spList31 and spList32.
	 */
	private void sendQuery_TradeStore() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());// 그룹코드
		al.add(DataUser.getData().getStoreCodeA());// 매장코드
		al.add("ST004A04");                        // 매입유형

		NetSql con = new NetSql(106, al, handler);
		con.start();
	}
	
	/**
	 * Requests stock for the current barcode with query 118: k false asks with the store code, k
	 * true with code_hq. If the receiving warehouse code cannot be read, e.g. while its spinner is
	 * still empty, an empty string is sent in its place.
	 */
	private void sendQuery_ItemCount(boolean k) {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());// 그룹코드
		al.add(DataUser.getData().getStoreCodeA());// 매장코드
		al.add(k ? code_hq : DataUser.getData().getStoreCodeA()); // 창고코드
		al.add(etBarCode.getText().toString()); // 바코드
		try {
			al.add(spList22.get(spReceiveChanggo.getSelectedItemPosition()));// 입고창고
		} catch (Exception e) {
			al.add("");
			e.printStackTrace();
		}

		NetSql sql = new NetSql(118, al, handler);
		sql.start();
	}
	
	/**
	 * Inserts the order header for tvBaljuNumber with zero totals, a fixed status and type, and
	 * the memo; the 120 reply then starts the detail insert.
	 */
	private void sendQuery_ItemOrderMaster() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add("INSERT"); 								// 구분자
		al.add(tvBaljuNumber); 							// 발주번호
		al.add(DataUser.getData().getGid()); 			// 그룹코드
		al.add(DataUser.getData().getStoreCodeA()); 	// 매장코드
		al.add(tvBalDate.getText().toString()); 		  		// 발주일자
		al.add(DataUser.getData().getStoreCode().get(0).toString()); 									// 거래처
		al.add("0"); 									// 총 수량( 발주수량 1 )
		al.add("0"); 									// 총 금액( 발주금액 )
		al.add("0"); 									// 면세금액
		al.add(DataUser.getData().getId()); 			// 등록자
		al.add("P0002A02");                             // 상태
		al.add("00001");                                // 구분
		al.add(etBigo.getText().toString());            // 메모
		al.add(DataUser.getData().getId());				// 수정자ID
		NetSql con = new NetSql(120, al,
				handler);
		con.start();
	}

	/**
	 * Inserts the detail line for tvBaljuNumber using the displayed, formatted amounts rather than
	 * recomputed numbers, so it relies on calOrderPrice having run for the current input.
	 */
	private void sendQuery_ItemOrderDetail() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add("INSERT"); 										       // 구분자
		al.add(tvBaljuNumber); 										   // 발주번호
		al.add("");          // 순번
		al.add(DataUser.getData().getGid()); 						   // 그룹코드
		al.add(etBarCode.getText().toString()); 		               // 검색바코드

		al.add(tvDelivery.getText().toString()); 		               // 납품일
		al.add(danwiCode); 									   // 단위코드
		al.add(etBaljuDanga.getText().toString()); 		               // 발주단가
		al.add(tvBaljuMoney.getText().toString()); 					   // 발주금액
		al.add(tvBugase.getText().toString()); 							  // 발주과세
		al.add(tvSumMoney.getText().toString());                       // 발주합계
		al.add(strBugase);                          				// 면세코드
		al.add(spList12.get(spReceiveChanggo.getSelectedItemPosition()));// 입고창고
		al.add(spList22.get(spSpendChanggo.getSelectedItemPosition()));// 출고창고
		al.add(tvSpotInventory);// 지점재고
		al.add(tvHeadOfficeinventory);// 본사재고
		al.add(etBigo.getText().toString());                            // 적요
		al.add(DataUser.getData().getId());				// 수정자ID
		NetSql con = new NetSql(121, al,
				handler);
		con.start();
	}

	/**
	 * Sends receiving warehouse, user, order date, store and barcode as query 1137, the last step
	 * of the item lookup chain; the reply may bring a server-supplied warning.
	 */
	private void sendQuery_ItemDupCheck() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());                   // 그룹코드
		al.add(spList22.get(spReceiveChanggo.getSelectedItemPosition()));       // 입고창고코드(저장창고.selectedItemPosition)
		al.add(DataUser.getData().getUUID());                   // 등록자(아이디)
		al.add(tvBalDate.getText().toString());                  // 등록일자
		al.add(DataUser.getData().getStoreCodeA());            // 매장
		al.add(etBarCode.getText().toString());                // 바코드

		NetSql con = new NetSql(1137, al, handler);
		con.start();
	}
	
	/**
	 * Looks up bundle components with query 241, passing barcode and store code positionally, with
	 * the store code sent twice.
	 */
	private void sendQuery_BOMItemSearch(String barcode, String tradestorecode) {
		MainActivity.itemData.clear();
		ProgressSimple.showLoading(getActivity());
		
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); 				// 그룹코드
		al.add(DataUser.getData().getStoreCodeA()); 		// 매장코드
		al.add(barcode); 					                // 상품바코드
		al.add(DataUser.getData().getStoreCodeA().toString()); 		// 매장코드
		ConnSql sql = new ConnSql(241, al, handler);
		sql.start();
	}
	
	/**
	 * Looks up the linked item with query 242; here the store code comes before the barcode,
	 * unlike the bundle lookup.
	 */
	private void sendQuery_LinkItemSearch(String str, String tradestorecode) {
		MainActivity.itemData.clear();
		ProgressSimple.showLoading(getActivity());
		
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); 				// 그룹코드
		al.add(DataUser.getData().getStoreCodeA()); 		// 매장코드
		al.add(DataUser.getData().getStoreCodeA().toString()); 		// 매장코드
		al.add(str); 					                    // 상품바코드
		ConnSql sql = new ConnSql(242, al, handler);
		sql.start();
	}
	
	// SQL 문자열 리터럴 안에 넣을 값의 작은따옴표를 이스케이프
	private static String escapeSql(String value) {
		// Example: ab'c becomes ab''c. String.valueOf turns a null into the text "null".
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Runs the selected lines' statements one by one off the main thread, showing a horizontal
	 * progress dialog held in dialog2. The position is kept in the fragment field pos_dilaog and
	 * reset to 0 when the run ends. The first failing line stops the run; lines already sent stay
	 * done and the form is not reset.
	 */
	class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {
		private boolean failed = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog2 = new ProgressDialog(getActivity());
			dialog2.setTitle(isDelete?"선택된 저장상품 삭제" : "발주등록(본점) 저장상품 최종등록");
			dialog2.setMessage("DB 업데이트중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			Message msg = null;
			Bundle b = null;
			JSONObject json = null;
			String response = "";
			
			try {
				
				// Progress moves in integer percentages: 3 lines give 33, 66, 99. The count must
				// be above zero, which both start sites check.
				int step = 100 / params[0];
				int up = step;
				msg = new Message();
				b = new Bundle();

				while (pos_dilaog < params[0]) {
					DataJson dj = selectIpgoInfo.get(pos_dilaog);
					String str = "";
					if(isDelete)
					{
						// Values go into the statement as quoted literals after escapeSql doubles
						// their single quotes.
						str = "EXEC MOB_PO_TEMP_DELETE '" +
								escapeSql(DataUser.getData().getGid()) + "','" +
								escapeSql(DataUser.getData().getStoreCodeA()) + "','" +
								escapeSql(DataUser.getData().getUUID()) + "','" +
								escapeSql((String) dj.getValue().get("IN_DAY")) + "','" +
								escapeSql((String) dj.getValue().get("MEM_NO")) + "','" + 
								escapeSql((String) dj.getValue().get("ITM_BARCODE")) + "'";
					}else{
						str = "EXEC MOB_PO_SAVE '" +
								escapeSql(DataUser.getData().getGid()) + "','" +
								escapeSql(DataUser.getData().getStoreCodeA()) + "','" +
								escapeSql(DataUser.getData().getUUID()) + "','" +
								escapeSql((String) dj.getValue().get("IN_DAY")) + "','" +
								escapeSql((String) dj.getValue().get("MEM_NO")) + "','" + 
								"PO002A02','" + 
								escapeSql(DataUser.getData().getId()) + "','" +  
								escapeSql(DataUser.getData().getId()) + "'";
					}
					
					
					// CommonQuery.send runs synchronously on this worker thread, one statement per
					// selected line.
					response = CommonQuery.send(str);
					Log.e("Fragment_Order_MOIS",str + "\n" +response);
					
					// An empty or non-JSON response makes this constructor throw; the catch below
					// marks the run failed.
					json = new JSONObject(response);
					DataResult result = new DataResult();
					if (response != null && !response.equals("")) {
						result.setResult(json.getString("resultCode"));
						if (!json.get("resultData").toString()
								.equals("null")) {
							MainActivity.jsonList = CommonQuery
									.makeDataJsonArl(
											json, response);
						}
					}
					// A resultCode other than complete ends the loop through the catch below, so
					// the remaining lines are not sent.
					if (!"complete".equals(result.getResult())) throw new Exception("resultCode: " + result.getResult());
					b.putParcelable("result", result);
					msg.setData(b);
					

					pos_dilaog++;
					publishProgress(up);
					up = up + step;
					// Pauses 100 ms between lines; an interrupt ends the run as failed.
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				failed = true;
				e.printStackTrace();
			} catch (JSONException e) {
				failed = true;
				e.printStackTrace();
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			}
			
			// Reset so the next run starts again from the first selected line.
			pos_dilaog = 0;
			if (failed) return isDelete?"선택된 발주등록(본점) 저장 상품 삭제 중 오류가 발생했습니다.":"선택된 발주등록(본점) 저장 상품 최종 등록 중 오류가 발생했습니다.";
			return isDelete?"선택된 발주등록(본점) 저장 상품이 삭제되었습니다.":"선택된 발주등록(본점) 저장 상품이 최종 등록 되었습니다.";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}

		/**
		 * Clears dialog2 so a new run may start, then shows the result text. The form is reset
		 * only after a run with no failure.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			dialog2 = null;
			Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
			if (!failed) clearField();
		}
	}
	
	/**
	 * Index of the next line for the bulk task; it is kept between steps of a run and reset in
	 * doInBackground.
	 */
	int pos_dilaog = 0;
	/**
	 * Progress dialog of the running bulk task; non-null means a run is in progress and blocks
	 * another from starting.
	 */
	ProgressDialog dialog2;
	/**
	 * Asks before deleting the selected lines; Delete starts the bulk task in delete mode under
	 * the same guards used for registering.
	 */
	private void deleteQuestionAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("선택된 발주등록 임시저장 상품을 삭제 하시겠습니까?")
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		})
		.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.e(tag, "삭제할 아이템 수 : "+selectIpgoInfo.size());
				
				if(dialog2 == null && selectIpgoInfo.size() > 0){
					new AsyncProgressDialog().execute(selectIpgoInfo.size());
				}
			}
		});
		AlertDialog alert1 = builder.create();
		alert1.show();
	}
}
