/*
 * Runs the screen for a direct output entry. The user picks a trade store and finds a product by
 * name, barcode or scanner input. They enter box or each quantities and a unit price, and the
 * screen computes the amount, tax and total, temp-saves each line on the server and lists the
 * saved lines. Final save then writes the slip with the settled amount. Every server call builds a
 * parameter list, starts an MSSQLConn with the shared handler, and the handler picks its branch by
 * the procedure key in msg.obj. Many replies chain into the next query, for example store →
 * outstanding bill → EDIT query → temp list → totals. A non-empty outputCode switches the whole
 * flow into edit mode, and static fields let other fragments call back into this instance.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterOutputDirect_MOIS;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

/**
 * Extends ManagerFragment, so MainActivity can forward toolbar, tab and scanner events (setButton,
 * onTabSelect, BTData) to this screen.
 */
public class Fragment_OutputDirect_MOIS extends ManagerFragment{
	
	private final String tag = "Fragment_OutputDirect_MOIS";
	/**
	 * Static handle to the live instance, set in onCreateView. Search, price and item screens use
	 * it to return results through the receive* methods.
	 */
	public static Fragment_OutputDirect_MOIS fsm = null;
	private TextView tvOutputName = null;
	private EditText etProductName = null;
	private EditText etBarCode = null;
	private EditText etSearchTradeStore = null;
	private TextView tvDeliveryDate = null;
	private TextView tvOutputDate = null;
	private TextView tvStorageCount = null;
	private EditText etBigo = null;
	private Spinner spOutputStorage = null;
	private Spinner spSBGubun = null;
	private EditText etOutputSuBox = null;
	private EditText etOutputSuEa = null;
	private EditText etOutputDanga = null;
	private TextView tvOutputMoney = null;
	private TextView tvBugase = null;
	private TextView tvSumMoney = null;
	private TextView tvOutputTotalMoney = null;
	private TextView tvDanwi = null;
	private TextView tvOutputSuBoxTitle = null;
	
	private EditText etSBAMT = null;
	private TextView tvNowBillTotal = null;
	private TextView tvLastSaveMoney = null;
	private TextView tvBill = null;
	private TextView tvLastBill = null;
	private LinearLayout tempDeleteLl = null;
	private TextView tvImsiSave = null;
	
	private Button btnSearch2oe = null;
	private Button btnSearchTradeStore = null;
	private CheckBox cbSelectAll = null;
	private CheckBox cbTax2 = null;
	private CheckBox cbSB = null;
	/**
	 * Selects which date label openDialog and the date callback act on: 0 is the output date and 1
	 * is the delivery date.
	 */
	private int pickDate = 0;
	/**
	 * Trade store chosen through receiveTradeStrore. Product search, price lookup, temp save and
	 * final save all read its "거래처코드", and many actions refuse to run while it is null.
	 */
	public ItemData getItem_Store = null;
	/**
	 * Product currently loaded into the input fields. It is nulled by clearField, so any code that
	 * reads it after a save must expect null.
	 */
	private ItemData getItemData = null;
	/**
	 * Barcode of the last completed product search. A repeat scan of the same barcode adds one to
	 * the quantity instead of searching again, and a different barcode clears the quantity fields.
	 */
	private String searchBarcode = "";
	/**
	 * A non-empty value means the screen edits an existing slip. The title, the EDIT parameter on
	 * queries, the delete-slip button and the handling after save all depend on it.
	 */
	public String outputCode = "";
	public String barcode = "";
	
	/**
	 * These public values are read only in edit mode. They seed the synthetic trade store, the
	 * barcode and the output date once the storage list arrives.
	 */
	public String dateNagi = "";
	public String dateChulgo = "";
	public String gureCher = "";
	
	public String gureCherCode = "";
	public String beforeType = "";
	public String gubunCode = "";
	
	/**
	 * Set while the handler ticks cbTax2 from saved data. The checkbox listener returns early, so
	 * stored line totals are not scaled by 10% a second time.
	 */
	private boolean isProVuga = false;
	
	private LinearLayout lldeleteBtn= null;
	/**
	 * Name and code lists run in parallel. The spinner shows the names, and the selected position
	 * indexes the code list, so both must be filled and cleared together.
	 */
	private ArrayList<String> arr_outputSorageName = new ArrayList<String>();
	private ArrayList<String> arr_outputSorageCode = new ArrayList<String>();
	private ArrayAdapter<String> adapter_outputStorage = null;
	/**
	 * Parallel lists for the settlement type spinner. The final save sends the code at the
	 * spinner's selected position.
	 */
	private ArrayList<String> arr_sbGubunName = new ArrayList<String>();
	private ArrayList<String> arr_sbGubunCode = new ArrayList<String>();
	private ArrayAdapter<String> adapter_sbGubun = null;
	
	private boolean isTax = false;
	private String strBugase = "";
	private String danwiCode = "";
	public static boolean isPopup = false;
	/**
	 * The lists are static, so they outlive one fragment instance. That is why onCreateView clears
	 * arr_listview before the new adapter shows it.
	 */
	public static ArrayList<ItemData> itemData = new ArrayList<ItemData>();
	/**
	 * Backing list of the temp-saved lines shown in listView. It is refilled only from the
	 * temp-list query result and is summed for the output total.
	 */
	public static ArrayList<ItemData> arr_listview = new ArrayList<ItemData>();
	/**
	 * Holds the checked rows during a multi-delete, and is cleared whenever the list is reloaded
	 * or the store changes.
	 */
	public static ArrayList<ItemData> arr_listviewAsync = new ArrayList<ItemData>();
	public static ArrayList<ItemData> tempIpgoInfo = new ArrayList<ItemData>();
	public static ArrayList<ItemData> selectIpgoInfo = new ArrayList<ItemData>();
	private ListView listView = null;
	private AdapterOutputDirect_MOIS lvAdapter = null;
	/**
	 * Last temp-save request, "INSERT" or "DELETE". It is the first query parameter and also part
	 * of the progress label.
	 */
	private String tempSaveRequestStr = "INSERT";
	
	/**
	 * Only the most recent request is kept here. Each send replaces it, and replies still arrive
	 * through the handler.
	 */
	private MSSQLConn dbTask = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated before init and listener because both look up views from it.
		// Static fsm is set first so callbacks can reach this instance.
		View v = inflater.inflate(R.layout.fragment_outputdirect_mois, container, false);
		fsm = this;
		init(v);
		listener();
		arr_listview.clear();
		
		// Two queries go out together: base codes for the settlement type spinner and the storage
		// list. The storage reply drives the next step, either opening the store search or
		// starting edit mode.
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.기초코드조회);
		spArr.add(DB_Constants.창고조회);
		
		ArrayList<Object> queryArr = new ArrayList<Object>();
		queryArr.add(CommonQuery.sendQuery_SysCode(DataUser.getData().getGid(), "SY004"));
		queryArr.add(CommonQuery.sendQuery_Storage(DataUser.getData().getStoreCodeA()));
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "출고창고 조회", spArr, queryArr);
		dbTask.start();
		
		return v;
	}
	
	@Override
	public void onResume() {
		MainActivity.main.setTitle("출고등록(기타)");
		// The title gets an edit suffix when an existing slip is being changed.
		if(outputCode.length() > 0){
			MainActivity.main.setTitle("출고등록(기타) 수정");
		}
		setButton();
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// In edit mode, leaving restores the title of the status screen this one was opened over.
		super.onDestroy();
		if(outputCode.length() > 0){
			MainActivity.main.setTitle("출고현황");
		}
	}
	
	@Override
	public void setButton() {
		// All five toolbar buttons are switched off before Add and Reset are switched back on.
		// This keeps handlers left by the previous screen from staying active.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		
		// Add is the final save. It needs at least one temp line. The dialog title shows the sum
		// of "합계금액" over the checked rows only; the digits are taken from the formatted text with
		// WHUtils.getOnlyNumber.
		MainActivity.main.btnAdd(true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 최종 출고등록하기 전
				if(arr_listview.size() > 0){
					double sum = 0;
					for(int i = 0; i < lvAdapter.getChecked().size(); i++) {
						sum += Double.parseDouble(WHUtils.getOnlyNumber(((ItemData)lvAdapter.getChecked().get(i)).getValue().get("합계금액").toString()));
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("총금액:" + WHUtils.getPrice_Decimal(sum+"")+"원")
								.setMessage("임시저장 상품을 최종 출고하시겠습니까?")
								.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      sendQuery_OmSave();
                                  }
								}).setNegativeButton("취소",null);
						AlertDialog alert1 = builder.create();
						alert1.show();
				} else {
					WHUtils.showToast(getActivity(), "출고등록할 선택된 상품이 없습니다.", 0, 1500);
				}
			}
		});
		
		// Reset clears only the product input fields. The trade store and the temp list stay, and
		// the outstanding bill is queried again.
		MainActivity.main.btnReset(true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearField();
			}
		});
	}
	
	/**
	 * Lets another screen, such as the item manager, ask for a barcode search again after it
	 * changes product data.
	 */
	public void setItemRefresh() {
		sendQuery_ItemSearch(true);
	}
	
	private void init(View v){
		tvImsiSave = (TextView) v.findViewById(R.id.tvImsiSave);
		cbSelectAll = (CheckBox) v.findViewById(R.id.cb_selectallitem);
		cbTax2 = (CheckBox) v.findViewById(R.id.cbTax2);
		cbSB = (CheckBox) v.findViewById(R.id.cbSB);
		tvOutputName = (TextView) v.findViewById(R.id.tvOutputName);
		tvOutputDate = (TextView) v.findViewById(R.id.tvOutputDate);
		etSBAMT = (EditText) v.findViewById(R.id.etSBAMT);
		tvDanwi = (TextView) v.findViewById(R.id.tvDanwi);
		etBigo = (EditText) v.findViewById(R.id.etBigo);
		etProductName = (EditText) v.findViewById(R.id.etProductName);
		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		etSearchTradeStore = (EditText) v.findViewById(R.id.etTradeStore);
		tvDeliveryDate = (TextView) v.findViewById(R.id.tvDeliveryDate);
		tvStorageCount = (TextView) v.findViewById(R.id.tvStorageCount);
		spOutputStorage = (Spinner) v.findViewById(R.id.spOutputStorage);
		spSBGubun = (Spinner) v.findViewById(R.id.spSBGubun);
		etOutputSuBox = (EditText) v.findViewById(R.id.etOutputSuBox);
		
		etOutputSuEa = (EditText) v.findViewById(R.id.etOutputSuEa);
		etOutputDanga = (EditText) v.findViewById(R.id.etOutputDanga);
		tvOutputMoney = (TextView) v.findViewById(R.id.tvOutputMoney);
		tvOutputSuBoxTitle = (TextView) v.findViewById(R.id.tvOutputSuBoxTitle); 
		tvBugase = (TextView) v.findViewById(R.id.tvBugase);
		tvSumMoney = (TextView) v.findViewById(R.id.tvSumMoney);
		
		btnSearch2oe = (Button) v.findViewById(R.id.btnSearch2oe);
		btnSearchTradeStore = (Button) v.findViewById(R.id.btnSearchTradeStore);
		tvLastBill = (TextView) v.findViewById(R.id.tvLastBill);
		tvNowBillTotal = (TextView) v.findViewById(R.id.tvNowBillTotal);
		tvLastSaveMoney = (TextView) v.findViewById(R.id.tvLastSaveMoney);
		tvBill = (TextView) v.findViewById(R.id.tvBill);
		tvOutputTotalMoney = (TextView) v.findViewById(R.id.tvOutputTotalMoney);
		lldeleteBtn = (LinearLayout) v.findViewById(R.id.lldeleteBtn);
		
		// The adapters wrap the name lists themselves, so filling those lists and calling
		// notifyDataSetChanged is enough to update the spinners.
		adapter_outputStorage = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_outputSorageName);
		spOutputStorage.setAdapter(adapter_outputStorage);			
		adapter_sbGubun = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_sbGubunName);
		spSBGubun.setAdapter(adapter_sbGubun);			
		
		// Both dates start from DateUtil.ReciveDate. openDialog later splits these labels on "-"
		// as year, month and day, so they must keep that pattern.
		tvOutputDate.setText(DateUtil.ReciveDate());
		tvDeliveryDate.setText(DateUtil.ReciveDate());
		tvOutputName.setText(DataUser.getData().getUserNmae());
		
		listView = (ListView) v.findViewById(R.id.listview1);
		lvAdapter = new AdapterOutputDirect_MOIS(getActivity(), R.layout.row_simpletext_line4, arr_listview);
		listView.setAdapter(lvAdapter);
		
		LinearLayout btnPriceMng = (LinearLayout) v.findViewById(R.id.btnPrice);
		btnPriceMng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening price management needs both a store and a product, because it is given
				// the store name and code and the product name and barcode.
				if(getItem_Store != null && getItemData != null){
					MainActivity.main.fragmentReplace(Fragment_ProductPriceMng.getFragment("Fragment_OutputDirect_MOIS", getItem_Store.getValue().get("거래처").toString(), getItem_Store.getValue().get("거래처코드").toString(), getItemData.getValue().get("상품명").toString(), getItemData.getValue().get("바코드").toString()), R.id.flOrderEgist);
				} else {
					WHUtils.showToast(getActivity(), "상품을 선택해주세요.", 0, 1500);
				}
			}
		});
		
		LinearLayout tempSaveLl = (LinearLayout) v.findViewById(R.id.saveBtn);
		tempSaveLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				proc_tempSave();
			}

		});
		
		// Deletes the checked temp lines one at a time. Each pass sets getItemData to the row and
		// sends a DELETE with that row's "순번", so every row becomes its own request.
		tempDeleteLl = (LinearLayout) v.findViewById(R.id.deleteBtn); 
		tempDeleteLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(lvAdapter.getChecked().size() > 0){
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("매장관리앱")
								.setMessage("선택된 임시저장 상품을 삭제하시겠습니까?")
								.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,	int which) {
										// Each DELETE reply runs clearField, which nulls
										// getItemData. The loop therefore sets it again for each
										// row right before sending.
										arr_listviewAsync = lvAdapter.getChecked();
										for (int i = 0; i < arr_listviewAsync.size(); i++) {
											getItemData = arr_listviewAsync.get(i);
											sendQuery_TempSave("DELETE");
										}
									}
								}).setNegativeButton("취소",null);
							AlertDialog alert1 = builder.create();
							alert1.show();
					} else {
						WHUtils.showToast(getActivity(), "선택된 상품이 없습니다.", 0, 1500);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		LinearLayout itemEditBtn = (LinearLayout) v.findViewById(R.id.editItemBtn);
		itemEditBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The item manager screen opens with the barcode in the field, so an empty
					// barcode stops here with a toast.
					if(etBarCode.getText().toString().length() < 1){
						WHUtils.showToast(getActivity(), "상품바코드가 없습니다.", 0, 1500);
					}else{
						MainActivity.main.fragmentReplace(Fragment_ItemManage_MOIS.getFragment("Fragment_OutputDirect_MOIS",etBarCode.getText().toString() ), R.id.flOrderEgist);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void listener() {
		// Visible only in edit mode. After confirmation it deletes the whole slip and its items on
		// the server through sendQuery_DeleteQTO.
		lldeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendQuery_DeleteQTO();
					}
				};
				AlertUtil.twoButtonAlert(
						getActivity(), "알림", "전표 및 상품을 모두 삭제하시겠습니까?", 
						"확인", ok, "취소", null);
			}
		});
		
		// Every edit of the settled amount recomputes the current bill and the running bill in
		// setInfoData2. Programmatic setText calls in cbSB, cbTax2 and setInfoData use this path
		// as well.
		etSBAMT.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setInfoData2();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		etSBAMT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etSBAMT.setSelectAllOnFocus(true);
				} else {
					calOrderPrice();
				}
			}
		});
		
		// Any keystroke in the box quantity recomputes the line amounts. afterTextChanged runs
		// after onTextChanged, so an emptied field ends with the three amount labels showing "0".
		etOutputSuBox.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calOrderPrice();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() < 1){
					tvOutputMoney.setText("0");
					tvBugase.setText("0");
					tvSumMoney.setText("0");
				}
			}
		});
		
		etOutputSuEa.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calOrderPrice();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() < 1){
					tvOutputMoney.setText("0");
					tvBugase.setText("0");
					tvSumMoney.setText("0");
				}
			}
		});
		
		// Both date labels share one dialog. pickDate records which label the chosen date goes
		// back to.
		tvOutputDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickDate = 0;
				openDialog();
			}
		});
		
		tvDeliveryDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		
		etOutputDanga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etOutputDanga.setSelectAllOnFocus(true);
				}else{
					calOrderPrice();
				}
			}
		});
		
		// Next or Done on the box quantity moves the keyboard to the each quantity rather than
		// saving.
		etOutputSuBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
				MainActivity.main.showKeyboard(etOutputSuEa);
				handled = true;
			}
			return handled;
			}
		});
		
		etOutputSuBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etOutputSuBox.setSelectAllOnFocus(true);
				} else {
					calOrderPrice();
				}
			}
		});
		
		// Next or Done on the each quantity runs the same checks and temp save as the save button.
		etOutputSuEa.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
				proc_tempSave();
				handled = true;
			}
			return handled;
			}
		});
		
		etOutputSuEa.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etOutputSuEa.setSelectAllOnFocus(true);
				} else {
					calOrderPrice();
				}
			}
		});
			
		// The popup search uses the product name if one is typed and otherwise the barcode. It is
		// limited to the chosen store's code, so a store must be picked first.
		btnSearch2oe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getItem_Store != null){
					String searchTxt = "";
					if(etProductName.getText().toString().length() > 0){
						searchTxt = etProductName.getText().toString();
					}else{
						searchTxt = etBarCode.getText().toString();
					}
					// isPopup is set while a search popup is open. receiveProduct and clearField
					// set it back to false.
					isPopup = true;
					MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_OutputDirect_MOIS", searchTxt, getItem_Store.getValue().get("거래처코드").toString(),"PO") , R.id.flOrderEgist);
				} else {
					WHUtils.showToast(getActivity(), "거래처를 먼저 검색해 주세요.", 0, 1500);
					MainActivity.main.showKeyboard(etSearchTradeStore);
				}
			}
		});
		
		btnSearchTradeStore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isPopup = true;
				MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_OutputDirect_MOIS", etSearchTradeStore.getText().toString()), R.id.flOrderEgist);
			}
		});
		
		etSearchTradeStore.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
					MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_OutputDirect_MOIS", etSearchTradeStore.getText().toString()), R.id.flOrderEgist);
					handled = true;
				}
				return handled;
			}
		});
		
		etSearchTradeStore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etSearchTradeStore.setSelectAllOnFocus(true);
				}
			}
		});
		
		// An empty name is ignored here. The key is still reported as handled, so the keyboard
		// does not move on.
		etProductName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
				if(getItem_Store != null){
					if(etProductName.getText().length() > 0){
						sendQuery_ItemSearch(false);
					}
				} else{
					WHUtils.showToast(getActivity(), "거래처를 먼저 검색해 주세요.", 0, 1500);
					MainActivity.main.showKeyboard(etSearchTradeStore);
				}
				handled = true;
			}
			return handled;
			}
		});
	
	etProductName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				etProductName.setSelectAllOnFocus(true);
			}
		}
	});
		
	// Like the name search, but by barcode. Edit mode fires this listener in code to load the
	// slip's product.
	etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	@Override
		public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
			if(getItem_Store != null){
				if(etBarCode.getText().length() > 0){
					sendQuery_ItemSearch(true);
				}
			} else{
				WHUtils.showToast(getActivity(), "거래처를 먼저 검색해 주세요.", 0, 1500);
				MainActivity.main.showKeyboard(etSearchTradeStore);
			}
			handled = true;
		}
		return handled;
		}
	});	
	
	etBarCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				etBarCode.setSelectAllOnFocus(true);
			}
		}
	});
	
	// Done on the remark field saves only when a barcode is entered, product and store data exist,
	// and the comma-free total parses as an integer above zero. Any exception on the way, such as
	// a null product, is caught and the action counts as unhandled.
	etBigo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	@Override
		public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
		boolean handled = false;
		try {
			if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
				// 유효성체크
				if( etBarCode.getText().length() > 0 
						&& getItemData.getValue().isEmpty() != true 
						&& getItem_Store.getValue().isEmpty() != true 
						&& Integer.parseInt(tvSumMoney.getText().toString().replace(",", "")) > 0)
				{
					sendQuery_TempSave("INSERT");
				} else {
					Toast.makeText(getActivity(), "출고단가와 출고수량을 입력해서 합계금액을 산출해주세요. ", Toast.LENGTH_SHORT).show();
					// The cursor goes to the quantity if a price is already set, and otherwise to
					// the price.
					if (Double.parseDouble(etOutputDanga.getText().toString())>0) {
						MainActivity.main.showKeyboard(etOutputSuEa);
					} else {
						MainActivity.main.showKeyboard(etOutputDanga);
					}
				}
				
				handled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handled;
		}
	});
	
	etBigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				etBigo.setSelectAllOnFocus(true);
			}
		}
	});
	
	cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(isChecked){
				lvAdapter.setSelectAll(true);
			} else {
				lvAdapter.setSelectAll(false);
			}
		}
	});
	
	// Toggling tax rescales every temp line in memory. Checking multiplies each total by 1.1 (100
	// → 110), and unchecking removes one eleventh (110 → 100), so the two steps undo each other.
	cbTax2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(isProVuga){
				return;
			}
			
			if(arr_listview.size() > 0){
				
				double totalMoney = 0;
				
				for(int i = 0; i< arr_listview.size(); i ++){
					
					double sum = Double.parseDouble(WHUtils.getOnlyNumber(arr_listview.get(i).getValue().get("합계금액").toString()));
					double tax = sum*(0.1);
					if(isChecked){
						sum += tax;
					}else{
						sum -= (sum/11);
					}
					
					arr_listview.get(i).getValue().put("합계금액", sum);
					totalMoney += sum;
				}
				
				tvOutputTotalMoney.setText(WHUtils.getPrice(totalMoney));
				// When the full-settle box is ticked, the settled amount follows the new total.
				// Setting the text also fires the settled amount watcher.
				if(cbSB.isChecked()){
					etSBAMT.setText(WHUtils.getPrice(totalMoney));
					etSBAMT.requestFocus();
				}
				setInfoData2();
				lvAdapter.notifyDataSetChanged();
			}else{
				return;
			}
		}
	});
	
	// Ticking sets the settled amount to the sum of all line totals, and unticking sets it to
	// zero. Nothing happens while the list is empty.
	cbSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(arr_listview.size() > 0){
				if(isChecked){
					double totalMoney = 0;
					for(int i = 0; i< arr_listview.size(); i ++){
						double sum = Double.parseDouble(WHUtils.getOnlyNumber(arr_listview.get(i).getValue().get("합계금액").toString()));
						totalMoney += sum;
					}
					etSBAMT.setText(WHUtils.getPrice(totalMoney));
				}else{
					etSBAMT.setText(WHUtils.getPrice("0"));
				}
			}
		}
	});
	}
	
	/**
	 * The checks run in a fixed order: product data, store data, then quantity. The first branch
	 * reads getItemData, so a null product or store throws and the catch below ends the attempt
	 * silently.
	 */
	private void proc_tempSave(){
		try {
			if( getItemData.getValue().isEmpty() == true)
			{
				Toast.makeText(getActivity(), "등록할 상품이 없습니다.", Toast.LENGTH_SHORT).show();
			} else if( getItem_Store.getValue().isEmpty() == true)
			{
				WHUtils.showToast(getActivity(), "거래처를 선택해 주새요", 0, 1500);
			} 
			else if( getItemData == null && getItem_Store == null){
				Toast.makeText(getActivity(), "거래처를 선택하고 출고상품을 등록해 주세요.", Toast.LENGTH_SHORT).show();
				MainActivity.main.showKeyboard(etSearchTradeStore);
			}
			else if (WHUtils.getOnlyNumber(etOutputSuBox.getText().toString()).length() <= 0 && 
					WHUtils.getOnlyNumber(etOutputSuEa.getText().toString()).length() <= 0) {
				Toast.makeText(getActivity(), "출고단가와 출고수량을 입력해서 합계금액을 산출해주세요. ", Toast.LENGTH_SHORT).show();
				if (Double.parseDouble(WHUtils.getOnlyNumber(etOutputDanga.getText().toString()))>0) {
					MainActivity.main.showKeyboard(etOutputSuEa);
				} else {
					MainActivity.main.showKeyboard(etOutputDanga);
				}
			}
			else {
				sendQuery_TempSave("INSERT");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Current bill = output total − settled amount, and running bill = previous outstanding +
	 * output total − settled amount. Example: 50,000 previous, 30,000 output and 10,000 settled
	 * give 20,000 and 70,000. Each label is read back through getOnlyNumber, so it must hold at
	 * least one digit.
	 */
	private void setInfoData2(){
		double lastBill = Double.parseDouble(WHUtils.getOnlyNumber(tvLastBill.getText().toString()));
		double totalOutputMoney = Double.parseDouble(WHUtils.getOnlyNumber(tvOutputTotalMoney.getText().toString()));
		double saveMoney = Double.parseDouble(WHUtils.getOnlyNumber(etSBAMT.getText().toString()));
		
		tvBill.setText(WHUtils.getPrice(totalOutputMoney - saveMoney));
		tvNowBillTotal.setText(WHUtils.getPrice(lastBill + totalOutputMoney - saveMoney));
	}
	
	/**
	 * Clears the product inputs and the cached stock value. It keeps the store and the temp list.
	 * When a store is set, it requeries the outstanding bill, and in non-edit mode that reply
	 * chain reloads the temp list.
	 */
	private void clearField(){
		isPopup = false;
		etOutputDanga.setText("");
		tvDanwi.setText("");
		etOutputSuBox.setText("");
		etOutputSuEa.setText("");
		tvStorageCount.setText("");
		etBarCode.setText("");
		etBigo.setText("");
		etProductName.setText("");
		tvOutputMoney.setText("");
		tvBugase.setText("");
		tvSumMoney.setText("");	
		hostAmount = "";
		clientAmount = "";
		MainActivity.main.showKeyboard(etProductName);
		
		getItemData = null;
		
		if(getItem_Store != null){
			sendQuery_getTradeStoreBill();
		}
	}
	
	/**
	 * Callback from the trade store search. The previous store's list and bill are cleared before
	 * the new store's outstanding bill is fetched, and that fetch leads on to loading its temp
	 * lines.
	 */
	public void receiveTradeStrore(ItemData data){
		clearField();
		
		tvLastBill.setText("");
		arr_listview.clear();
		arr_listviewAsync.clear();
		getItem_Store = data;
		etSearchTradeStore.setText(data.getValue().get("거래처").toString());
		sendQuery_getTradeStoreBill();
		MainActivity.main.showKeyboard(etProductName);
	}

	private void openDialog() {
		
		// Parses "yyyy-MM-dd" from the label. The month is lowered by one because DatePickerDialog
		// counts months from 0.
		String[] date1 = tvOutputDate.getText().toString().split("-");
		String[] date2 = tvDeliveryDate.getText().toString().split("-");
		
		if(pickDate == 0){
			DatePickerDialog datePicke = new DatePickerDialog(
					getActivity(), ondate, 
					Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog(
					getActivity(), ondate, 
					Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}
	
	/**
	 * The three string fields are overwritten on every pick, so they carry nothing from one pick
	 * to the next.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,	int dayOfMonth) {
			
			yyear = year+"";
			// A "0" is prefixed and trimmed back when three characters result, giving two digits.
			// Month 3 becomes "03", and month 12 goes "012" → "12".
			month = "0"+(monthOfYear+1);
			day = "0"+dayOfMonth;

			if(month.length() == 3)
				month = month.substring(1,3);
			if(day.length() == 3)
				day = day.substring(1,3);
			
			if(pickDate == 0)
				tvOutputDate.setText(yyear+"-"+month+"-"+day);
			else if(pickDate == 1)
				tvDeliveryDate.setText(yyear+"-"+month+"-"+day);
			// The temp list query filters by the output date, so a new date reloads the list when
			// a store is chosen.
			if(getItem_Store != null)
				sendQuery_TempSelect();
		}
	};
	
	/**
	 * Callback from price management. A zero price leaves the current unit price as is, and the
	 * amounts are always recomputed.
	 */
	public void receivePrice(double price){
		if(price != 0){
			etOutputDanga.setText(WHUtils.getPrice(price));
		}
		calOrderPrice();
	}
	
	/**
	 * Callback from the product search popup and from a single search hit. It makes the item
	 * current and fills the form from its master data.
	 */
	public void receiveProduct(ItemData item){
		try {
			isPopup = false;
			getItemData = item;
			setReceiveItem(getItemData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A plain row click only marks the row as selected and makes it current. The form fields do
	 * not change.
	 */
	public void receiveListItem(ItemData data, int pos){
		try {
			getItemData = data;
			lvAdapter.setSelectedIndex(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A long click, or a search for a barcode already in the list, loads the saved line's
	 * quantities, amounts and dates into the form.
	 */
	public void receiveListItemLongClick(ItemData data, int pos){
		try {
			Log.e("", data.getValue().toString());
			getItemData = data;
			setReceiveItemFromList(getItemData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setReceiveItem(ItemData data){
		try {
			etBarCode.setText(data.getValue().get("바코드").toString());
			etProductName.setText(data.getValue().get("상품명").toString());
			danwiCode = data.getValue().get("단위코드").toString();
			
			// The unit name "BOX" turns on box entry. The unit label then shows the pack size, and
			// the keyboard opens on the box field. Other units hide box entry and focus the each
			// quantity.
			if(data.getValue().get("단위").toString().equals("BOX")){
				tvOutputSuBoxTitle.setVisibility(View.VISIBLE);
				etOutputSuBox.setVisibility(View.VISIBLE);
				
				tvDanwi.setText(data.getValue().get("단위").toString()+"\n("+WHUtils.getPrice(data.getValue().get("포장수량"))+")");
				MainActivity.main.showKeyboard(etOutputSuBox);
			} else {
				tvOutputSuBoxTitle.setVisibility(View.GONE);
				etOutputSuBox.setVisibility(View.GONE);
				tvDanwi.setText(getItemData.getValue().get("단위").toString());
				MainActivity.main.showKeyboard(etOutputSuEa);
			}
			
			
			// The price comes from the item's "판매단가". After the amounts are computed, hostAmount
			// is emptied so the next stock reply is accepted, and that reply in turn requests the
			// store-specific price.
			etOutputDanga.setText(WHUtils.getPrice_Decimal(data.getValue().get("판매단가").toString()));
			calOrderPrice();
			hostAmount = "";
			sendQuery_ItemCount(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike setReceiveItem, the amounts and dates come from the saved line, not from product
	 * master data, and box entry is chosen by the unit code, not the unit name.
	 */
	private void setReceiveItemFromList(ItemData data){
		try {
			etBarCode.setText(data.getValue().get("바코드").toString());
			etProductName.setText(data.getValue().get("상품명").toString());
			
			etOutputDanga.setText(WHUtils.getPrice_Decimal(data.getValue().get("단가").toString()));
			etOutputSuBox.setText(WHUtils.getPrice_Decimal(data.getValue().get("출고박스수량").toString()));
			etOutputSuEa.setText(WHUtils.getPrice_Decimal(data.getValue().get("출고단품수량").toString()));
			tvOutputMoney.setText(WHUtils.getPrice(data.getValue().get("출고금액").toString()));
			tvBugase.setText(WHUtils.getPrice(data.getValue().get("부가세").toString()));
			tvSumMoney.setText(WHUtils.getPrice(data.getValue().get("합계금액").toString()));
			tvOutputDate.setText(data.getValue().get("출고일자").toString());
			tvDeliveryDate.setText(data.getValue().get("납기일자").toString());
			tvStorageCount.setText(WHUtils.getPrice(data.getValue().get("재고").toString()));
			etBigo.setText(data.getValue().get("비고").toString());
			danwiCode = data.getValue().get("단위코드").toString();
			
			if(data.getValue().get("단위코드").toString().equals("SY002A01")){
				tvOutputSuBoxTitle.setVisibility(View.VISIBLE);
				etOutputSuBox.setVisibility(View.VISIBLE);
				tvDanwi.setText(data.getValue().get("단위").toString()+"\n("+WHUtils.getPrice_Decimal(getItemData.getValue().get("포장수량").toString())+")");
				MainActivity.main.showKeyboard(etOutputSuBox);
				etOutputSuBox.setSelectAllOnFocus(true);
			} else {
				tvOutputSuBoxTitle.setVisibility(View.GONE);
				etOutputSuBox.setVisibility(View.GONE);
				tvDanwi.setText(getItemData.getValue().get("단위").toString());
				MainActivity.main.showKeyboard(etOutputSuEa);
				etOutputSuEa.setSelectAllOnFocus(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for the product's price for this store. The handler writes the first row's "판매단가" into
	 * the unit price field.
	 */
	private void sql_getTradeStore_item(){
		ArrayList<Object> queryArr = new ArrayList<Object>();
		
		ArrayList<Object> al = new ArrayList<Object>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(getItemData.getValue().get("바코드").toString());
		al.add(getItem_Store.getValue().get("거래처코드").toString());
		al.add("");
		
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.상품조회_단가);

		queryArr.add(CommonQuery.queryStr(DB_Constants.상품조회_단가, al));
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "상품단가 조회", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Requests the store's outstanding bill. The reply fills tvLastBill and, outside edit mode,
	 * sends the EDIT query that leads to the temp list reload.
	 */
	private void sendQuery_getTradeStoreBill(){
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> al = new ArrayList<Object>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(getItem_Store.getValue().get("거래처코드").toString());
		
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.거래처조회_미수금);

		queryArr.add(CommonQuery.queryStr(DB_Constants.거래처조회_미수금, al));
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "거래처 미수금 조회", spArr, queryArr);
		dbTask.start();
		
	}
	
	private void sendQuery_TempSelect(){
		// The lists are cleared before the request. A reply with no rows therefore leaves the
		// screen empty, yet totals are still recomputed.
		arr_listview.clear();
		arr_listviewAsync.clear();
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> al = new ArrayList<Object>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getUUID());
		al.add(getItem_Store.getValue().get("거래처코드").toString());
		al.add(tvOutputDate.getText().toString());
		
		// The EDIT marker is added only in edit mode, so the query gets one extra parameter.
		if(outputCode.length() > 0){
			al.add("EDIT");
		}
		
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.출고등록_기타_임시저장조회);
		
		queryArr.add(CommonQuery.queryStr(DB_Constants.출고등록_기타_임시저장조회, al));
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "임시저장 조회", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Recomputes the amounts as calOrderPrice does, but from the field text at the moment of
	 * sending, and builds the full temp-save row. Any parse or lookup failure is caught here and
	 * no request is sent.
	 */
	private void sendQuery_TempSave(String req){
		try {
			tempSaveRequestStr = req;
			
			int option = DataUser.getData().getOpt4();
			
			double price = 0;
			double price_order = 0;
			double orderEa = 0;
			double orderBox = 0;
			double sum = 0;
			double tax = 0;
			
			double countBox = 0;
			boolean addTax;
			
			// The tax checkbox adds 10% to the gross amount before the taxable split below.
			if(cbTax2.isChecked()){
				addTax = true;
			}else{
				addTax = false;
			}
			if(getItemData.getValue().isEmpty() != true){
				boolean isTax = false;
				
				// The tax type key comes from a string resource. A value of "SY003A01" sets isTax,
				// which splits the total into supply amount and tax.
				if(getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")){
					isTax = true;
				}else{
					isTax = false;
				}
				
				double existBoxNum = 0;
				double existEaNum = 0;
				
				price = Double.parseDouble(WHUtils.getOnlyNumberString(etOutputDanga.getText().toString()));
								
				// An empty field or "0" becomes 0. Other text must parse as a plain number, so
				// "1,000" throws and the save ends in the catch.
				orderEa = Double.parseDouble(etOutputSuEa.getText().toString().equals("0") ? "0": etOutputSuEa.getText().toString().equals("") ? "0" : etOutputSuEa.getText().toString());
				orderEa += existEaNum;
				
				orderBox = Double.parseDouble(etOutputSuBox.getText().toString().equals("0") ? "0" : etOutputSuBox.getText().toString().equals("") ? "0" : etOutputSuBox.getText().toString());
				orderBox += existBoxNum;
				
				// A positive 포장수량 becomes the number of eaches per box. Zero or negative becomes
				// 0, and then boxes add nothing to the quantity.
				countBox = Double.parseDouble(getItemData.getValue().get("포장수량").toString()) > 0 ? Double.parseDouble(getItemData.getValue().get("포장수량").toString()) : 0;
				
				// Option 0 treats the gross as tax-inclusive. Example: price 1,000, 2 boxes of 12
				// and 3 eaches give 27 units = 27,000. With the tax box checked that is 29,700,
				// split into 27,000 supply and 2,700 tax. Unchecked, it becomes 24,545.45 +
				// 2,454.55.
				if(option == 0){
					if(addTax){
						sum = price*((countBox*orderBox)+orderEa);
						sum = sum + (sum * (0.1));
					}else{	
						sum = price*((countBox*orderBox)+orderEa);
					}
					
					if(isTax){
						price_order = sum/1.1;
						tax = sum - price_order;
					}else{
						price_order = sum;
						tax = 0;
					}
					
				} else if(option == 1){
					if(addTax){
						sum = price*((countBox*orderBox)+orderEa);
						sum = sum + (sum * (0.1));
					}else{	
						sum = price*((countBox*orderBox)+orderEa);
					}
					
					if(isTax){
						price_order = sum;
						tax = price_order*(0.1);
					}else{
						price_order = sum;
						tax = 0;
					}
				}
				sum = price_order + tax;
				
			}
			
			ArrayList<Object> queryArr = new ArrayList<Object>();
			ArrayList<Object> al = new ArrayList<Object>();
			al.add(tempSaveRequestStr);
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());
			al.add(getItem_Store.getValue().get("거래처코드").toString());
			al.add(getItem_Store.getValue().get("거래처").toString());
			
			// A DELETE names the row by its saved "순번". An INSERT uses the current list size as
			// the new sequence number.
			if(req.equals("DELETE")){
				al.add(getItemData.getValue().get("순번").toString());
			}else{
				al.add(arr_listview.size()+"");
			}
			
			al.add(getItemData.getValue().get("바코드").toString());
			al.add(getItemData.getValue().get("상품명").toString());
			al.add(tvOutputDate.getText().toString());
			al.add(tvDeliveryDate.getText().toString());
			al.add(WHUtils.getDouble(tvStorageCount.getText().toString()));
			al.add(WHUtils.getDouble(getItemData.getValue().get("포장수량").toString()));
			// Values are rounded to five decimals as text before WHUtils.getDouble turns them back
			// into numbers.
			al.add(WHUtils.getDouble(String.format("%.5f", orderBox)));
			al.add(WHUtils.getDouble(String.format("%.5f", orderEa)));
			al.add(WHUtils.getDouble(String.format("%.5f", (countBox*orderBox+orderEa))));
			al.add(getItemData.getValue().get("단위코드").toString());
			al.add(WHUtils.getDouble(String.format("%.5f", price)));
			al.add(WHUtils.getDouble(String.format("%.5f", price_order )));
			al.add(WHUtils.getDouble(String.format("%.5f", tax))); //출고부가세
			al.add(WHUtils.getDouble(String.format("%.5f", sum)));
			al.add(getItemData.getValue().get("부가세여부코드").toString());
			al.add("MM002A05");
			al.add(""); 
			// The selected spinner position indexes the storage code list. An empty list gives
			// position −1, which throws and stops the save.
			al.add(arr_outputSorageCode.get(spOutputStorage.getSelectedItemPosition()));
			al.add(etBigo.getText().toString());
			al.add(getItemData.getValue().get("특별단가여부").toString());
			al.add(DataUser.getData().getId());
			
			// Edit mode appends "EDIT" as a last parameter, after the user id.
			if(outputCode.length() > 0){
				al.add("EDIT"); 
			}
			
			ArrayList<Object> spArr = new ArrayList<Object>();
			spArr.add(DB_Constants.출고등록_기타_임시저장);
			
			queryArr.add(CommonQuery.queryStr(DB_Constants.출고등록_기타_임시저장, al));
			
			dbTask = new MSSQLConn(getActivity(), handler, "출고등록(기타)", "임시저장 "+tempSaveRequestStr, spArr, queryArr);
			dbTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/*최종저장*/
	private void sendQuery_OmSave(){
		// The final save sends no line data. It sends the store, the first temp line's output
		// date, the Y/N tax flag, the settlement type code, the user, the settled amount and the
		// two bill figures. arr_listview must be non-empty here, and the Add button checks that.
		ArrayList<Object> queryArr1 = new ArrayList<Object>();
		ArrayList<Object> queryArr = new ArrayList<Object>();
		queryArr.add(DataUser.getData().getGid());
		queryArr.add(DataUser.getData().getStoreCodeA());
		queryArr.add(DataUser.getData().getUUID());
		queryArr.add(getItem_Store.getValue().get("거래처코드").toString());
		queryArr.add(arr_listview.get(0).getValue().get("출고일자").toString());
		queryArr.add(cbTax2.isChecked() ? "Y" : "N");
		queryArr.add(arr_sbGubunCode.get(spSBGubun.getSelectedItemPosition()));
		
		queryArr.add(DataUser.getData().getId());
		queryArr.add(WHUtils.getDouble(etSBAMT.getText().toString()));
		queryArr.add(WHUtils.getDouble(tvLastBill.getText().toString()));
		queryArr.add(WHUtils.getDouble(tvNowBillTotal.getText().toString()));
				
		// In edit mode the existing slip code goes last, so the server replaces that slip.
		if(outputCode.length() > 0){
			queryArr.add(outputCode);
		}
		
		queryArr1.add(CommonQuery.queryStr(DB_Constants.출고등록_기타_최종저장, queryArr));
		
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.출고등록_기타_최종저장);

		dbTask = new MSSQLConn(getActivity(), handler, "출고등록(기타)", "최종저장", spArr, queryArr1);
		dbTask.start();
	}
	
	/**
	 * Each reply is routed by msg.obj, the procedure key given to MSSQLConn. A false "result" is
	 * ignored. Any exception in a branch is printed and ends that reply's handling.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				
				if(msg != null && msg.obj != null){
					
					if(b.getBoolean("result")){
						
						ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
						DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
						getArrData = dr.get2DArray();
						
						// This check stands apart from the else-if chain below. It refills the
						// list, shows the count and, in edit mode, restores the settled amount and
						// tax flag of the slip.
						if(msg.obj.toString().equals(DB_Constants.출고등록_기타_임시저장조회)){
							if(getArrData.size() > 0){
								arr_listview.clear();
								arr_listview.addAll(getArrData);
								
								WHUtils.showToast(getActivity(), "임시저장 데이터가 "+arr_listview.size()+"건 있습니다.", 0, 1500);
								
								if(outputCode.length() > 0){
									if(getArrData.get(0).getValue().get("미수금").toString().length() > 0){
										cbSB.setChecked(true);
										// The "미수금" text is split at fixed places. The first 15
										// characters go to the settled amount query and everything
										// from index 16 to the tax flag query, so index 15 is
										// skipped. A shorter value throws and is caught below.
										String str1 = getArrData.get(0).getValue().get("미수금").toString().substring(0,15);
										String str2 = getArrData.get(0).getValue().get("미수금").toString().substring(16);
										sendQuery_getSBAmt(str1);
										sendQuery_getVugase(str2);
									}
								}
								
							}
							lvAdapter.notifyDataSetChanged();

							// Totals are recomputed on every temp list reply, even an empty one,
							// so the labels match the list.
							setInfoData();
						}
						
						// The EDIT reply is used only as a trigger to reload the temp list.
						if(msg.obj.toString().equals(DB_Constants.출고등록_기타_EDIT)){
							sendQuery_TempSelect();
						} else if(msg.obj.toString().equals(DB_Constants.출고등록_기타_최종저장)){
							// After final save the settled amount field and the product form are
							// cleared. In edit mode this screen is popped and the detail screen's
							// static instance is resumed so it shows the change.
							sbNo = "";
							omNo = "";
							printNo ="";
							etSBAMT.setText("");
							clearField();
							
							if(outputCode.length() > 0){
								MainActivity.main.fm.popBackStack();
								Fragment_OutputStateDetail_MOIS.fsm.onResume();
							}
						} else if(msg.obj.toString().equals(DB_Constants.출고등록_전표삭제)){
							WHUtils.showToast(getActivity(), "입고 전표 및 상품이 삭제되었습니다.", 1, 1000);
							Log.e("", "post before");
							// The status screen is told to search again for this output date. Two
							// back-stack pops skip both the detail and this screen, and the status
							// screen is then resumed through its static handle.
							Fragment_OutputState_MOIS.fsm.clickSearch = true;
							Fragment_OutputState_MOIS.fsm.tvDate1.setText(tvOutputDate.getText().toString());
							Fragment_OutputState_MOIS.fsm.tvDate2.setText(tvOutputDate.getText().toString());
							MainActivity.main.fm.popBackStack();
							MainActivity.main.fm.popBackStack();
							Fragment_OutputState_MOIS.fsm.onResume();
						} else if(msg.obj.toString().equals("MISU_MONEY")){
							if(getArrData.size() > 0){
								etSBAMT.setText(getArrData.get(0).getValue().get("SB_AMT").toString());
								tvLastSaveMoney.setText(getArrData.get(0).getValue().get("SB_AMT").toString());
							}
						} else if(msg.obj.toString().equals("VUGASE_GET")){
							if(getArrData.size() > 0){
								// isProVuga stays true only around setChecked, so the checkbox
								// listener does not rescale line totals that are already stored
								// with tax.
								if(getArrData.get(0).getValue().get("VUGASE").toString().equals("Y")){
									isProVuga = true;
									cbTax2.setChecked(true);
									isProVuga = false;
								}
							}
						} else if(msg.obj.toString().equals("VUGASE_GET")){
							if(getArrData.size() > 0){
								if(getArrData.get(0).getValue().get("VUGASE").toString().equals("Y")){
									cbTax2.setChecked(true);
								}
							}
						} else if(msg.obj.toString().equals(DB_Constants.출고등록_기타_임시저장)){
							try {
								// Shows the server's "NO" text when present. Errors while reading
								// it are swallowed so the form is still cleared.
								if (getArrData.size() > 0 && getArrData.get(0).getValue().get("NO").toString().length() > 0) {
									Toast.makeText(getActivity(), getArrData.get(0).getValue().get("NO").toString(), 1500).show();
								} 
							} catch (Exception e) {
							}
							
							// In non-edit mode the clearField bill query already leads to a list
							// reload through the EDIT query. Edit mode skips that step, so it
							// reloads here.
							clearField();
							if(outputCode.length() > 0){
								sendQuery_TempSelect();
							}
							
						} else if(msg.obj.toString().equals(DB_Constants.상품조회_POP)){
							// 상품팝업
							if(getArrData.size() < 1){
								
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle("매장관리앱")
											.setNegativeButton("취소", null)
										   .setMessage("검색결과가 없습니다. 상품등록화면으로 이동하시겠습니까?")
										   .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   String s= "";
                                                   if (etBarCode.getText().toString().length() > 0) {
                                                       s = etBarCode.getText().toString();
                                                   } else {
                                                       s = etProductName.getText().toString();
                                                   }
                                                   MainActivity.main.fragmentReplace(Fragment_ItemManage_MOIS.getFragment("Fragment_OutputDirect_MOIS", s), R.id.flOrderEgist);
                                               }
										   });
								AlertDialog alert1 = builder.create();
								alert1.show();
										
							} else {
								// Several hits open the search popup with the same text the search
								// used.
								if(getArrData.size() > 1){
									String searchTxt = "";
									if(etProductName.getText().toString().length() > 0){
										searchTxt = etProductName.getText().toString();
									}else{
										searchTxt = etBarCode.getText().toString();
									}
									isPopup = true;
									MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_OutputDirect_MOIS", searchTxt, getItem_Store.getValue().get("거래처코드").toString(),"PO") , R.id.flOrderEgist);
								} else if (getArrData.size() == 1){
									
									// 묶음상품 또는 링크바코드가 있는 상품
									if(getArrData.get(0).getValue().get("묶음상품여부") != null && getArrData.get(0).getValue().get("묶음상품여부").toString().equals("Y")){
										etBarCode.setText(getArrData.get(0).getValue().get("바코드").toString());
										sendQuery_BOMItemSearch(etBarCode.getText().toString(), getItem_Store.getValue().get("거래처코드").toString());
									} else {
										if(getArrData.get(0).getValue().get("링크바코드").toString().length() > 0){
											etBarCode.setText(getArrData.get(0).getValue().get("링크바코드").toString());
											sendQuery_LinkItemSearch(etBarCode.getText().toString(), getItem_Store.getValue().get("거래처코드").toString());
										} else {
											receiveProduct(getArrData.get(0));
										}
									}
								}
								
								// A barcode other than the last searched one clears both quantity
								// fields, so the previous product's quantity is not carried over.
								if(searchBarcode.equals(etBarCode.getText().toString()) != true){
									etOutputSuEa.setText("");
									etOutputSuBox.setText("");
								}
								
								searchBarcode = etBarCode.getText().toString();
							}
						}  else if(msg.obj.toString().equals(DB_Constants.상품조회_단가)){
							// Store price reply. An empty result keeps the price from product
							// master data.
							if(!getArrData.isEmpty()){
								etOutputDanga.setText(WHUtils.getPrice(getArrData.get(0).getValue().get("판매단가").toString()));
							}
						} else if(msg.obj.toString().equals(DB_Constants.창고조회)){
							// Both storage lists are rebuilt together so index positions still
							// match. The first storage is selected by default.
							arr_outputSorageName.clear();
							arr_outputSorageCode.clear();
							
							for(int j = 0; j< getArrData.size(); j++){
								arr_outputSorageName.add(getArrData.get(j).getValue().get("SL_NAME").toString());
								arr_outputSorageCode.add(getArrData.get(j).getValue().get("SL_CODE").toString());
							}
							adapter_outputStorage.notifyDataSetChanged();
							
							if(arr_outputSorageName.size() > 0){
								spOutputStorage.setSelection(0);
							}
							
							// Runs once, while no store is chosen yet. Edit mode builds the store
							// from the passed fields and locks the search inputs. Otherwise the
							// store search opens straight away.
							if(getItem_Store == null){
								if(outputCode.length() > 0){
									ItemData data = new ItemData();
									data.addValue("거래처코드", gureCherCode);
									data.addValue("거래처", gureCher);
									data.addValue("구분코드", gubunCode);
									data.addValue("WINPOS거래처코드", "");
									
									receiveTradeStrore(data);
									etBarCode.setText(barcode);
									// Firing Done on the barcode field in code runs its listener,
									// which searches the slip's product now that a store is set.
									etBarCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
									etBarCode.setEnabled(false);
									
									lldeleteBtn.setVisibility(View.VISIBLE);
									btnSearchTradeStore.setVisibility(View.GONE);
									etSearchTradeStore.setEnabled(false);
									etProductName.setEnabled(false);
									btnSearch2oe.setVisibility(View.GONE);
									tvOutputDate.setText(dateChulgo);
									tvImsiSave.setText("출고등록(기타) 수정 임시저장");
									sendQuery_EditOUTPUT();
									
								}else{
									MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment("Fragment_OutputDirect_MOIS", etSearchTradeStore.getText().toString()), R.id.flOrderEgist);
								}
							}
						} else if(msg.obj.toString().equals(DB_Constants.거래처조회_미수금)){
							// Reads the first row, so an empty reply throws and is caught. Outside
							// edit mode this reply sends the EDIT query, whose reply reloads the
							// temp list.
							tvLastBill.setText( WHUtils.getPrice(getArrData.get(0).getValue().get("미수금")) );
							if(outputCode.length() < 1){
								sendQuery_EditOUTPUT();
							}
						} else if(msg.obj.toString().equals(DB_Constants.재고조회)){
							// Only a reply arriving while hostAmount is empty is applied.
							// setReceiveItem empties it before asking, so each loaded product
							// takes one stock value and then asks for the store price.
							if(hostAmount == ""){
								hostAmount = getArrData.get(0).getValue().get("").toString();
								tvStorageCount.setText(WHUtils.getPrice(hostAmount));
								sql_getTradeStore_item();
							}
						} else if(msg.obj.toString().equals(DB_Constants.상품조회_묶음)){
							//묶음상품 조회
							if(getArrData.size() > 1){
								Toast.makeText(getActivity(), "다중묶음상품은 지원하지 않습니다.", Toast.LENGTH_SHORT).show();
							} else {
								etBarCode.setText(getArrData.get(0).getValue().get("바코드").toString());
								sendQuery_ItemSearch(true);
							}
						} else if(msg.obj.toString().equals(DB_Constants.상품조회_링크)){
							// 링크상품 조회
							if(getArrData.size() > 0){
								etBarCode.setText(getArrData.get(0).getValue().get("바코드").toString());
								sendQuery_ItemSearch(true);
							}
						} else if(msg.obj.toString().equals(DB_Constants.기초코드조회)){
							arr_sbGubunName.clear();
							arr_sbGubunCode.clear();
							
							for(int j = 0; j< getArrData.size(); j++){
								// Codes whose name ends with "결재구분" are left out of the settlement
								// type spinner. Names and codes are added in pairs to keep their
								// indexes matched.
								if(!getArrData.get(j).getValue().get("CO_NAME").toString().endsWith("결재구분")){
									arr_sbGubunName.add(getArrData.get(j).getValue().get("CO_NAME").toString());
									arr_sbGubunCode.add(getArrData.get(j).getValue().get("CO_CODE").toString());
								}
							}
							adapter_sbGubun.notifyDataSetChanged();
							
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private String sbNo = "";
	private String omNo = "";
	private String printNo = "";
	
	// 리스트 초기정보 셋팅하기
	// 오른족정보 및 합계금액
	private void setInfoData(){
		Double.parseDouble(WHUtils.getOnlyNumber(tvLastBill.getText().toString()));
		double totalMoney = 0;
		
		for(int i = 0; i< arr_listview.size(); i ++){
			double sum2 = Double.parseDouble(WHUtils.getOnlyNumber(arr_listview.get(i).getValue().get("합계금액").toString()));
			totalMoney += sum2;
		}
		tvOutputTotalMoney.setText(WHUtils.getPrice(totalMoney));
		if(cbSB.isChecked()){
			etSBAMT.setText( WHUtils.getPrice(totalMoney));
		} else {
			setInfoData2();
		}
	}
	
	// 출고금액, 부가세, 합계금액 계산하기
	private void calOrderPrice(){
		try {
			boolean addTax = false;
			if(cbTax2.isChecked()){
				addTax = true;
			}else{
				addTax = false;
			}
			
			int option = DataUser.getData().getOpt4();
			
			double price = 0;
			double price_order = 0;
			double orderEa = 0;
			double orderBox = 0;
			double sum = 0;
			double countBox = 0;
			double tax = 0;
			
			if(getItemData != null){
				boolean isTax = false;
				if(getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")){
					isTax = true;
				}else{
					isTax = false;
				}
				
				price = Double.parseDouble(WHUtils.getOnlyNumberString(etOutputDanga.getText().toString()));
				
				orderEa = Double.parseDouble(etOutputSuEa.getText().toString().equals("0") ? "0": etOutputSuEa.getText().toString().equals("") ? "0" : etOutputSuEa.getText().toString());
				orderBox = Double.parseDouble(etOutputSuBox.getText().toString().equals("0") ? "0": etOutputSuBox.getText().toString().equals("") ? "0" : etOutputSuBox.getText().toString());
				
				countBox = Double.parseDouble(getItemData.getValue().get("포장수량").toString()) > 0 ? Double.parseDouble(getItemData.getValue().get("포장수량").toString()) : 0;
				
				if(option == 0){
					if(addTax){
						sum = price*((countBox*orderBox)+orderEa);
						sum = sum + (sum * (0.1));
					}else{	
						sum = price*((countBox*orderBox)+orderEa);
					}
					
					if(isTax){
						price_order = sum/1.1;
						tax = sum - price_order;
					}else{
						price_order = sum;
						tax = 0;
					}
					
				} else if(option == 1){
					if(addTax){
						sum = price*((countBox*orderBox)+orderEa);
						sum = sum + (sum * (0.1));
					}else{	
						sum = price*((countBox*orderBox)+orderEa);
					}
					
					if(isTax){
						price_order = sum;
						tax = price_order*(0.1);
					}else{
						price_order = sum;
						tax = 0;
					}
				}
				sum = price_order + tax;
			}
		
			tvOutputMoney.setText(WHUtils.getPrice(price_order));
			tvBugase.setText(WHUtils.getPrice(tax));
			tvSumMoney.setText(WHUtils.getPrice(sum));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * hostAmount caches the stock text for the current product. Empty means the stock reply is
	 * still due. clearField and setReceiveItem reset it.
	 */
	private String hostAmount = ""; 
	private String clientAmount = ""; 
	private String getNoType = "";
	/**
	 * useGid picks whether the stock query is keyed by the group id or the store code. The
	 * selected storage code limits the count to that storage.
	 */
	private void sendQuery_ItemCount(boolean useGid){
		ArrayList<Object> queryArr = new ArrayList<Object>();
		queryArr.add(CommonQuery.sendQuery_itemStockCount_MOIS(useGid ? DataUser.getData().getGid() : DataUser.getData().getStoreCodeA(), etBarCode.getText().toString(), arr_outputSorageCode.get(spOutputStorage.getSelectedItemPosition())));
		
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.재고조회);

		dbTask = new MSSQLConn(getActivity(), handler, "", "재고조회", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Deletes the edited slip by outputCode. The reply returns to the status screen.
	 */
	private void sendQuery_DeleteQTO(){
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> queryArr1 = new ArrayList<Object>();
		queryArr.add(DataUser.getData().getGid());
		queryArr.add(DataUser.getData().getStoreCodeA());
		queryArr.add(outputCode);
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.출고등록_전표삭제);
		queryArr1.add(CommonQuery.queryStr(DB_Constants.출고등록_전표삭제, queryArr));
		dbTask = new MSSQLConn(getActivity(), handler, "", "전표삭제", spArr, queryArr1);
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
	 * Scanner input. A new code scanned while a different product has a barcode longer than four
	 * characters and a quantity entered saves that pending line. The scanned code itself is not
	 * searched in that case. Any other scan is put into the barcode field and searched.
	 */
	@Override
	public void BTData(String data) {
		try {
			if(searchBarcode.equals(data) != true
			   && etBarCode.length() > 4
			   && (etOutputSuBox.length() > 0 || etOutputSuEa.length() > 0)
			  )
			{
				proc_tempSave();
			}else{
				etBarCode.setText(data);
				sendQuery_ItemSearch(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void sendQuery_ItemSearch(boolean isBarcode){
		try {
			// A barcode already in the temp list loads that saved line instead of asking the
			// server, but only when it differs from the last searched barcode.
			if(arr_listview.size() > 0){
				if(searchBarcode.equals(etBarCode.getText().toString()) != true){
					for (int i = 0; i < arr_listview.size(); i++) {
						String barc = etBarCode.getText().toString();
						if(barc.equals(arr_listview.get(i).getValue().get("바코드"))){
							receiveListItemLongClick(arr_listview.get(i), 0);
							searchBarcode = barc;
							return;
						}
					}
				}
			}
			
			// Same barcode again, with a product name of four or more characters, adds one to the
			// visible quantity field (box if shown, otherwise each) without a query. A non-numeric
			// barcode throws in Long.parseLong and falls through to a normal search.
			if(Long.parseLong(etBarCode.getText().toString()) > 0 
					&& etProductName.length() > 3 
					&& searchBarcode.equals(etBarCode.getText().toString()) == true
				)
			{
				String num = "";
				if(etOutputSuBox.getVisibility() == View.VISIBLE){
					num = (Integer.parseInt(isNull(etOutputSuBox.getText().toString()))+1)+"";
					etOutputSuBox.setText(num);
				} else {
					num = (Integer.parseInt(isNull(etOutputSuEa.getText().toString()))+1)+"";
					etOutputSuEa.setText(num);
				}
				WHUtils.showToast(getActivity(), "+1 되었습니다.", 1, 2000);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
		
		// The query is limited to the chosen store's code and uses either the barcode or the
		// product name text. getItem_Store must not be null here.
		queryArr.add(CommonQuery.sendQuery_itemSearch_POP_MOIS(getItem_Store.getValue().get("거래처코드").toString(), "", "", "", isBarcode ? etBarCode.getText().toString() : etProductName.getText().toString(), ""));
		spArr.add(DB_Constants.상품조회_POP);
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "상품조회", spArr, queryArr);
		dbTask.start();
	}
	
	private void sendQuery_BOMItemSearch(String barcode, String tradestorecode){
		ArrayList<Object> queryArr = new ArrayList<Object>();
		queryArr.add(CommonQuery.sendQuery_itemSearch_BOM(barcode, tradestorecode));
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.상품조회_묶음);
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "묶음 상품조회", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Builds the same query as the bundle lookup but tags it with the link key, so the handler
	 * takes the single-barcode branch rather than the bundle one.
	 */
	private void sendQuery_LinkItemSearch(String barcode, String tradestorecode){
		ArrayList<Object> queryArr = new ArrayList<Object>();
		queryArr.add(CommonQuery.sendQuery_itemSearch_BOM(barcode, tradestorecode));
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.상품조회_링크);
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "링크 상품조회", spArr, queryArr);
		dbTask.start();
	}
	
	@Override
	public void fieldClean() {
		
	}
	
	/**
	 * Sends the slip code and device UUID. Its reply only triggers the temp list reload.
	 */
	private void sendQuery_EditOUTPUT(){
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> queryArr1 = new ArrayList<Object>();
		queryArr.add(outputCode);
		queryArr.add(DataUser.getData().getUUID());
		ArrayList<Object> spArr = new ArrayList<Object>();

		spArr.add(DB_Constants.출고등록_기타_EDIT);
		
		queryArr1.add(CommonQuery.queryStr(DB_Constants.출고등록_기타_EDIT, queryArr));
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "출고등록(기타)_수정_LIST", spArr, queryArr1);
		dbTask.start();
	}
	
	/**
	 * The tag "MISU_MONEY" routes the reply to the branch that fills the settled amount. Single
	 * quotes in the number are doubled before it is put into the SQL text.
	 */
	private void sendQuery_getSBAmt(String sbNumb){
		ArrayList<Object> queryArr1 = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add("MISU_MONEY");
		
		queryArr1.add("select SB_AMT from SB_APP where SB_NUMB = '"+sbNumb.replace("'", "''")+"'");
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "미수금", spArr, queryArr1);
		dbTask.start();
	}
	
	/**
	 * The tag "VUGASE_GET" routes the reply to the branch that ticks the tax checkbox when the
	 * saved flag is "Y". Null flags read as "N" through ISNULL.
	 */
	private void sendQuery_getVugase(String ptNumb){
		ArrayList<Object> queryArr1 = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add("VUGASE_GET");
		
		queryArr1.add(  "SELECT TOP 1 ISNULL(X.TAX_ADD_YN,'N') AS VUGASE "
				+ "FROM   MM_QTO_PRINT X "
				+ " WHERE  X.GROUP_ID = '"+String.valueOf(DataUser.getData().getGid()).replace("'", "''")+"' "
				+ " AND    X.MM_NUMB  = '"+outputCode.replace("'", "''")+"' "
				+ " AND    X.PT_NUMB  = '"+ptNumb.replace("'", "''")+"'");
		
		dbTask = new MSSQLConn(getActivity(), handler, "", "미수금", spArr, queryArr1);
		dbTask.start();
	}
	
	/**
	 * Turns null or "" into "0" so Integer.parseInt can read an empty quantity field. Any other
	 * value is cast to String.
	 */
	private String isNull(Object obj){
		return  (obj == null || obj.equals("")) ? "0" : (String) obj ;
	}
}
