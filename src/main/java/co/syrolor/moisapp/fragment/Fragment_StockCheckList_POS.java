/*
 * Shows a list of stock-check records filtered by date range, barcode and a correction flag. The
 * records are fetched by a background ConnSql request whose reply arrives at the shared handler.
 * onCreateView runs init and then listener, and onResume hides the main toolbar buttons and runs
 * the list query, so init must have built the adapters and spinners before sendQuery_getList reads
 * them. The handler dispatches on msg.what: 238 fills the list from MainActivity.jsonList, 234
 * reports a save result, and 155 loads the first item found by a barcode or name search into the
 * fields. Tapping a row selects it, a long tap opens a detail screen, and the edit button opens
 * the editing screen only for rows whose 보정여부 is "N".
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import co.syrolor.moisapp.adapter.AdapterStockCheckList;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_StockCheckList_POS extends ManagerFragment {

	private final String tag = "Fragment_StockCheckList_POS";
	/**
	 * Static pointer to the instance whose view was created most recently; it is set in
	 * onCreateView.
	 */
	public static Fragment_StockCheckList_POS fsm = null;
	
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private EditText etBarCode = null;
	private EditText etItemName = null;
	private Button btnSearchSmall = null;
	private LinearLayout btnEdit = null;
	private Spinner spStore = null;	
	private Spinner spIsEdit = null;	
	private ListView listView = null;
	
	
	/**
	 * The name and code lists are parallel, so a spinner position picks the code at the same index
	 * in the matching code list.
	 */
	private ArrayList<String> arr_storeName = new ArrayList<String>();
	private ArrayList<String> arr_storeCode = new ArrayList<String>();
	private ArrayList<String> arr_isEditName = new ArrayList<String>();
	private ArrayList<String> arr_isEditCode = new ArrayList<String>();
	private ArrayAdapter<String> adapter_store = null;
	private ArrayAdapter<String> adapter_isEdit = null;
	private ItemData getItemData = null;	
	
	/**
	 * Static list shared by every instance and backing adapter_listView; sendQuery_getList empties
	 * it before each query so rows do not pile up.
	 */
	private static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	private static ArrayList<ItemData> arr_searchItem = new ArrayList<ItemData>();
	private DataJson selectedListRowData = null;
	private AdapterStockCheckList adapter_listView = null;
	
	private String getClassName = null;	
	
	
	
	/**
	 * Stores className under "bundle1" and value under "bundle2", though onCreate reads only
	 * "bundle1". As a side effect it switches the main activity's left button to the back icon
	 * when the fragment is built.
	 */
	public static Fragment_StockCheckList_POS getFragment(String className, String value){
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_StockCheckList_POS stockp = new Fragment_StockCheckList_POS();
		
		Bundle args = new Bundle();
		if (args != null) {
			args.putString("bundle1", className);		
			args.putString("bundle2", value);			
			stockp.setArguments(args);
		}
		return stockp;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		try {
			// Without arguments, getClassName stays null.
			if (getArguments() != null) {
				getClassName = getArguments().getString("bundle1");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_stockchecklist_pos, container, false);		
		fsm = this;
		init(v);
		listener();
		
		return v;
	}
	
	@Override
	public void onResume() {
		setButton();		
		sendQuery_getList();
		MainActivity.main.setTitle("재고실사조회");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy();		
	}
	
	
	public void adjustScroll(int scrollHeight){}	
	public void onTabSelect(int selectTab){}
	/**
	 * Puts the scanned data in the barcode field and runs the same item search as the barcode
	 * field's Done action, with the reply going to handler; unlike that action, it does not show
	 * the loading indicator first.
	 */
	public void BTData(String data){
		etBarCode.setText(data);
		CommonQuery.sendQuery_ItemSearch_POS(data, handler);
	}
	
	public void viewRefresh(int pos){}	
	public void fieldClean(){}
	
	/**
	 * Clears the list and adapter first, so old rows vanish while the query runs. The parameters
	 * are positional: gid, the user's store code A (not the spStore selection), start date, end
	 * date, barcode text and the correction-filter code.
	 */
	private void sendQuery_getList(){
		try {
			arr_listView.clear();
			adapter_listView.clear();
			adapter_listView.notifyDataSetChanged();
			
			ProgressSimple.showLoading(getActivity());
			ArrayList<String> al = new ArrayList<String>();
			
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(tvDate1.getText().toString());
			al.add(tvDate2.getText().toString());
			al.add(etBarCode.getText().toString());
			al.add(arr_isEditCode.get(spIsEdit.getSelectedItemPosition()));			
								
			// Request id 238 comes back as msg.what 238 in handler, which appends the rows.
			ConnSql con = new ConnSql(238, al, handler);
			con.start();
			
		} catch (Exception e) {
			e.printStackTrace();				
		}
	}
	
	public void setButton(){	 
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	
	/**
	 * Also drops getItemData, so no earlier search result lingers after the fields are emptied.
	 */
	private void clearField(){		
		etBarCode.setText("");
		etItemName.setText("");
		getItemData = null;
	}
	
	private void init(View v){
		tvDate1 = (TextView)v.findViewById(R.id.tvDate1);		
		tvDate2 = (TextView)v.findViewById(R.id.tvDate2);	
		etBarCode = (EditText)v.findViewById(R.id.etBarCode);
		etItemName = (EditText)v.findViewById(R.id.etItemName);
		btnSearchSmall = (Button)v.findViewById(R.id.btnSearchItem);
		listView = (ListView)v.findViewById(R.id.listView);
		spStore = (Spinner)v.findViewById(R.id.spStore);
		spIsEdit = (Spinner)v.findViewById(R.id.spIsEdit);
		listView = (ListView)v.findViewById(R.id.listView);
		
		
		// Names and codes are appended in the same order so their positions stay aligned for the
		// store spinner.
		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode.addAll(DataUser.getData().getStoreCode());
		
		arr_isEditName.add("전체");
		arr_isEditName.add("보정");
		arr_isEditName.add("미보정");
		
		// Codes line up with the three labels above: position 0 sends "" (no filter), 1 sends "Y"
		// and 2 sends "N".
		arr_isEditCode.add("");
		arr_isEditCode.add("Y");
		arr_isEditCode.add("N");	
		
		adapter_store = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_storeName);
		adapter_isEdit = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_isEditName);
		adapter_listView = new AdapterStockCheckList(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		
		spStore.setAdapter(adapter_store);
		spIsEdit.setAdapter(adapter_isEdit);
		
		
		// Preselects the store whose code equals the user's store code A; if none matches, the
		// spinner stays on its first entry.
		for (int i = 0; i < arr_storeCode.size(); i++) {
			if(arr_storeCode.get(i).toString().equals(DataUser.getData().getStoreCodeA().toString())){
				spStore.setSelection(i);
				break;
			}
		}
		
		adapter_listView = new AdapterStockCheckList(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		listView.setAdapter(adapter_listView);
		
		LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendQuery_getList();
			}
		});
		
		btnEdit = (LinearLayout)v.findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no row selected, the tap does nothing.
				if(selectedListRowData == null){
					return;
				}
				// Only rows whose 보정여부 is "N" open the editor, which receives the row's 전표번호 and
				// 실사일; any other value shows a toast instead.
				if(selectedListRowData.getValue().get("보정여부").toString().equals("N")){
					MainActivity.main.fragmentReplace(Fragment_StockCheck_POS.getFragment("Fragment_StockCheckList_POS", selectedListRowData.getValue().get("전표번호").toString(), selectedListRowData.getValue().get("실사일").toString()), R.id.view_frame);
				}
				else {
					Toast.makeText(getActivity(), "수정이 불가능한 전표입니다.", Toast.LENGTH_SHORT).show();
				}				
			}
		});
		
		
		DataUser.getData().getIsGroup();
		
		// Both dates start from DateUtil.ReciveDate(); openDialog later splits this text on "-"
		// into year, month and day, so it must keep that shape.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		
		clearField();
	}	
	
	private void listener(){
		tvDate1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// pickDate 0 makes openDialog seed from tvDate1 and makes ondate write back to
				// tvDate1.
				pickDate = 0;
				openDialog();
			}
		});
		
		btnSearchSmall.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment("Fragment_StockCheckList_POS", etBarCode.getText().toString()), R.id.view_frame);						
			}
		});
		
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;									
				// Done or Next both trigger the search, and empty text is consumed without a
				// query. Returning true stops the keyboard from running its default action.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etBarCode.getText().length() > 0){
						ProgressSimple.showLoading(getActivity());
						CommonQuery.sendQuery_ItemSearch_POS(etBarCode.getText().toString(), handler);
					}
					handled = true;
				}				
				return handled;
			}
		});
		
		etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;											
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etItemName.getText().length() > 0){
						ProgressSimple.showLoading(getActivity());
						CommonQuery.sendQuery_ItemSearch_POS(etItemName.getText().toString(), handler);
					}
					handled = true;
				}				
				return handled;
			}
		});
	}

	/**
	 * Keeps the item and copies its 바코드 and 품명 values into the fields. If a value is missing, the
	 * exception is printed and the fields may be only partly updated.
	 */
	public void receiveProduct(ItemData item){
		getItemData = item;
		try {			
			etBarCode.setText(getItemData.getValue().get("바코드").toString());
			etItemName.setText(getItemData.getValue().get("품명").toString());			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records the row for the edit button and has the adapter highlight it.
	 */
	public void selectList(int pos){
		selectedListRowData = arr_listView.get(pos);
		adapter_listView.setSelectedIndex(pos);
		adapter_listView.notifyDataSetChanged();		
	}
	
	/**
	 * Besides selecting the row, it adds the detail fragment over this one rather than replacing
	 * it. It passes the slip number, the check date, the selected store name, and the current
	 * barcode and item-name text.
	 */
	public void selectListLong(int pos){
		selectedListRowData = arr_listView.get(pos);
		adapter_listView.setSelectedIndex(pos);
		adapter_listView.notifyDataSetChanged();
		
		MainActivity.main.fragmentAdd(Fragment_StockCheckListDetail_POS.getFragment("Fragment_StockCheckList_POS", 
				selectedListRowData.getValue().get("전표번호").toString(),
				selectedListRowData.getValue().get("실사일").toString(),
				arr_storeName.get(spStore.getSelectedItemPosition()).toString(),
				etBarCode.getText().toString(),
				etItemName.getText().toString()), R.id.view_frame);
	}
		
	/**
	 * Reads the DataResult stored under "result". "complete" dispatches on msg.what, "NTERROR"
	 * shows a network toast, and any other result string is shown as a toast. hideLoading at the
	 * end runs on every path, including after a caught exception.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			try {					
				DataResult data = msg.getData().getParcelable("result");
								
				if (data.getResult().equals("complete")) {	
					
					if(msg.what == 238){ //재고실사 조회
						// An empty reply leaves the list empty and the selection unchanged.
						// Otherwise rows are appended to the list cleared at query start, and the
						// first row becomes selectedListRowData.
						if(MainActivity.jsonList.size() > 0){
							arr_listView.addAll(MainActivity.jsonList);		
							selectedListRowData = arr_listView.get(0);
							adapter_listView.notifyDataSetChanged();
							
							if(arr_storeCode.equals(DataUser.getData().getStoreCodeA())){
								isEditable = true;	
							}
							else {
								isEditable = false;
							}
						}											
					}
					else if(msg.what == 234){	//재고실사 등록
						
						// A non-empty ERROR value in the first reply row is shown in an alert;
						// otherwise a toast confirms the save and the list is reloaded.
						if(((String)MainActivity.jsonList.get(0).getValue().get("ERROR")).toString().length() > 0){									
							AlertUtil.oneButtonAlert(getActivity(), "매장관리앱", ((String)MainActivity.jsonList.get(0).getValue().get("ERROR")).toString(), "확인", null);
						}
						else {																
							Toast.makeText(getActivity(), "저장이 완료되었습니다", Toast.LENGTH_SHORT).show();
							sendQuery_getList();
						}
					}
					else if(msg.what == 155) {	//재고실사용 바코드조회
						if(MainActivity.itemData.size() > 0){
							getItemData = MainActivity.itemData.get(0);
							
							if(getItemData.getValue().get("신상품여부").toString().equals("1")){// 신상품여부가 1이면 검색된 상품이 없다.
								Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
								// Clearing the fields also drops getItemData, so no unmatched item
								// is kept.
								clearField();												
							}
							else {							
								receiveProduct(getItemData);//상품전달
							}	
						}
						else{
							// When nothing is found, the keyboard opens on the barcode field, and
							// select-all-on-focus lets the next input replace the old text.
							Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etBarCode);
							etBarCode.setSelectAllOnFocus(true);
						}
										
					}
				} 
				else if(data.getResult().equals("NTERROR")){
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}		
	};
	
	
	
	//-----------Calendar
	private int pickDate = 0;
	boolean isEditable = true;
	
	/**
	 * Splits the chosen field's text on "-" and subtracts one from the month because
	 * DatePickerDialog months are zero-based; text without three numeric parts throws here.
	 */
	private void openDialog(){	
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");	
		
		if(pickDate == 0){
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}
		else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}	
	}
	
	/**
	 * Zero-pads by prefixing "0" and trimming back to two characters. For example, monthOfYear 2
	 * gives "03", which stays as is, while monthOfYear 10 gives "011", which becomes "11". The
	 * same rule applies to the day.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year+"";
			month = "0"+(monthOfYear+1);
			day = "0"+dayOfMonth;
			
			if(month.length()==3) month = month.substring(1,3);
			if(day.length()==3) day = day.substring(1,3);
			
			if(pickDate == 0)
				tvDate1.setText(yyear+"-"+month+"-"+day);
				else if(pickDate == 1)
					tvDate2.setText(yyear+"-"+month+"-"+day);
			}
	};
}
