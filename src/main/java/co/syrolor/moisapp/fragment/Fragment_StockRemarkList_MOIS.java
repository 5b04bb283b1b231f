/*
 * Shows stock adjustment and inspection history rows for a date range and barcode, and lets the
 * user delete one selected row. onCreateView binds the views, attaches listeners and runs the list
 * query at once. The search button and the Done/Next keys start the same query (ConnSql id 353),
 * and deletion sends query id 233. Both replies come back to one Handler, which fills or trims the
 * static list behind the adapter. The public selectList records the row that the delete path
 * reads, and the two date views hold yyyy-MM-dd text that the date picker both reads and writes.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import co.syrolor.moisapp.adapter.AdapterStockRemarkList_MOIS;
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

public class Fragment_StockRemarkList_MOIS extends ManagerFragment {
	private final String tag = "Fragment_StockRemarkList_MOIS";
	/**
	 * Static handle to this class, assigned to the current instance on every onCreateView.
	 */
	public static Fragment_StockRemarkList_MOIS fsm = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private EditText etBarCode = null;
	private EditText etItemName = null;
	private Button btnSearchSmall = null;
	private Spinner spEditGubun = null;
	private ListView listView = null;
	
	private ArrayList<String> arr_editGubunName = new ArrayList<String>();
	private ArrayList<String> arr_editGubunCode = new ArrayList<String>();
	private ArrayAdapter<String> adapter_editGubun = null;
	private ItemData getItemData = null;
	private DataJson selectedListRowData = null;
	
	/**
	 * Static, so every instance shares it; it is handed to the adapter at construction, so appends
	 * and removals here show up after notifyDataSetChanged.
	 */
	public static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	private AdapterStockRemarkList_MOIS adapter_listView;
	
	public static ArrayList<ItemData> arr_searchItem = new ArrayList<ItemData>();
	
	private String getClassName = null;
	
	/**
	 * Sets the top-left button to back and packs className under "bundle1" and s1 under "bundle2";
	 * onCreate reads back only "bundle1".
	 */
	public static Fragment_StockRemarkList_MOIS getFragment(String className,String s1){
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_StockRemarkList_MOIS stockp = new Fragment_StockRemarkList_MOIS();
	
		Bundle b = new Bundle();
		if(b!=null){
			b.putString("bundle1", className);
			b.putString("bundle2", s1);
			stockp.setArguments(b);
		}
		return stockp;
	}
	   
	public Fragment_StockRemarkList_MOIS() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		try {
			if(getArguments()!=null){
				getClassName = getArguments().getString("bundle1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_stockremarklist_mois, container, false);
		fsm = this;
		init(v);
		listener();
		
		// The query runs each time the view is created, using the dates that init has just set.
		sendQuery_getList();
		
		return v;
	}
	@Override
	public void onResume(){
		// Hides all five shared toolbar buttons whenever this screen resumes.
		setButton();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	 * Dropping selectedListRowData means a later delete press shows the "no selection" toast
	 * instead of sending a request.
	 */
	private void clearField(){
		etBarCode.setText("");
		etItemName.setText("");
		getItemData = null;
		selectedListRowData = null;
	}
	
	private void init(View v){
		tvDate1 = (TextView)v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView)v.findViewById(R.id.tvDate2);
		etBarCode = (EditText)v.findViewById(R.id.etBarCode);
		etItemName = (EditText)v.findViewById(R.id.etItemName);
		btnSearchSmall = (Button)v.findViewById(R.id.btnSearchItem);
		listView = (ListView)v.findViewById(R.id.listView);
		
		spEditGubun = (Spinner)v.findViewById(R.id.spEditGubun);
		listView = (ListView)v.findViewById(R.id.listView);
		
		// Labels and codes are parallel by index: label 0 pairs with code "", label 1 with "0",
		// label 2 with "1".
		arr_editGubunName.add("전체");
		arr_editGubunName.add("보정");
		arr_editGubunName.add("실사");
		
		arr_editGubunCode.add("");
		arr_editGubunCode.add("0");
		arr_editGubunCode.add("1");
		
		adapter_editGubun = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_dropdown_item, arr_editGubunName);
		spEditGubun.setAdapter(adapter_editGubun);
		
		adapter_listView = new AdapterStockRemarkList_MOIS(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		listView.setAdapter(adapter_listView);
		
		LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery_getList();
			}
		});
		LinearLayout llDelete = (LinearLayout)v.findViewById(R.id.llDelete);
		llDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirmation is asked only when a row was recorded by selectList; the cancel
				// button has no listener, so it just closes the dialog.
				if(selectedListRowData!=null){
					AlertUtil.twoButtonAlert(getActivity(),"삭제확인", "선택된 항목을 삭제하시겠습니까?", "취소", null, "삭제", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendQuery_deleteRow();
						}
					});
				}else{
					Toast.makeText(getActivity(), "선택된 항목이 없습니다.", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		
		DataUser.getData().getIsGroup();
		
		// Both fields start with the same DateUtil.ReciveDate() value, so the first query's range
		// starts and ends on one day.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
	}
	
	private void listener(){
		tvDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pickDate tells the shared ondate listener which date view to write to.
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
				// Replaces this screen with the item search, passing this class's name and the
				// barcode typed so far.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_StockRemarkList_MOIS", etBarCode.getText().toString()),R.id.view_frame);
			}
		});
		
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = true;
				// Done or Next runs a search only when the field has text, but the action is still
				// consumed when it is empty; any other action returns false so default handling
				// goes on.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etBarCode.getText().length()>0){
						sendQuery_getList();
						
					}
					
				}else result = false;
				return result;
			}
		});
		
		etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = true;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					// Same handling as the barcode field; the query built in sendQuery_getList
					// carries the barcode text, not this field's text.
					if(etItemName.getText().length()>0){
						sendQuery_getList();
					
					}
					
				}else result = false;
				return result;
			}
		});
	}
	
	@Override
	public void BTData(String data) {
		etBarCode.setText(data);
		CommonQuery.sendQuery_ItemSearch_POS(data, handler);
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
	 * If either key is missing, toString throws, the exception is printed, and the fields may be
	 * left partly filled.
	 */
	public void receiveProduct(ItemData item){
		getItemData = item;
		
		try{
			etBarCode.setText(getItemData.getValue().get("바코드").toString());
			etItemName.setText(getItemData.getValue().get("상품명").toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Every reply carries a DataResult under "result", with rows in MainActivity.jsonList. Any
	 * exception is caught, and the loader is hidden at the end on every path.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	try {
        		DataResult data = (DataResult)msg.getData().getParcelable("result");
        		if (data.getResult().equals("complete")) {
					int what = msg.what;
					
					// The list was cleared before the request was sent, so appending here leaves
					// only the new rows.
					if(what==353){// 시재재고조정리스트 가져오기
						if(MainActivity.jsonList.size()>0){
							arr_listView.addAll(MainActivity.jsonList);
							adapter_listView.notifyDataSetChanged();
						}else{
							Toast.makeText(getActivity(), "검색된 재고실사조정이력 상품이 없습니다.", Toast.LENGTH_SHORT).show();
						}
					}else if(what==233){ // 시재재고조정리스트 삭제하기
						// A non-empty ERROR in the first reply row means the delete was refused,
						// and its text is shown. An empty reply makes get(0) throw, which the
						// catch absorbs.
						if(MainActivity.jsonList.get(0).getValue().get("ERROR").toString().length()>0){
							AlertUtil.oneButtonAlert(getActivity(), "샘플앱", MainActivity.jsonList.get(0).getValue().get("ERROR").toString(), "확인", null);
						}else{
							Toast.makeText(getActivity(), "삭제가 완료되었습니다.", Toast.LENGTH_SHORT).show();
							// Removal uses the adapter's selected index, which selectList sets
							// together with selectedListRowData, so the row removed is the one
							// that was sent.
							arr_listView.remove(adapter_listView.getSelectedIndex());
							clearField();
							adapter_listView.notifyDataSetChanged();
						}
					}
				}else if (data.getResult().equals("NTERROR")) {
        			ProgressSimple.hideLoading();
        			Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}else {    				
					// Any result other than complete or NTERROR is shown to the user as is.
					Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	ProgressSimple.hideLoading();
        }        
    };
    
    /**
     * Records the row for deletion, copies its barcode and name into the fields, and highlights
     * it.
     */
    public void selectList(int pos) {
    	selectedListRowData = arr_listView.get(pos);
    	
    	etBarCode.setText(selectedListRowData.getValue().get("바코드"));
    	etItemName.setText(selectedListRowData.getValue().get("상품명"));
    	
    	adapter_listView.setSelectedIndex(pos);
    	adapter_listView.notifyDataSetChanged();
    }
    public void selectListLong(int pos) {
    	
    }
 // date pick

	private int pickDate = 0;
	
	/**
	 * Pads by prefixing "0" and trimming three-character results: monthOfYear 2 gives "03",
	 * monthOfYear 11 gives "012" then "12", and day 25 gives "025" then "25".
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener(){
		String yyear = "", month = "", day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = "" + year;
			month = "0" + (monthOfYear +1);
			day = "0" + dayOfMonth;
			if (month.length() == 3) month = month.substring(1, 3);		
			if (day.length() == 3) day = day.substring(1, 3);
			if (pickDate == 0) 	{
				tvDate1.setText(yyear + "-" + month + "-" + day);
			} else if (pickDate == 1) {
				tvDate2.setText(yyear + "-" + month + "-" + day);
			}
			
		}
	};
	
	/**
	 * Parses the current text back into numbers and subtracts one from the month, because
	 * DatePickerDialog takes zero-based months; text "03" becomes 2. Text that is not in y-m-d
	 * form makes parseInt or the index throw here, and nothing catches it.
	 */
	private void openDialog(){
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		if(pickDate==0){
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),ondate,Integer.parseInt(date1[0]),Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),ondate,Integer.parseInt(date2[0]),Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
		
	}
	/**
	 * Clears the rows and the selection before sending, so a stale selection cannot be deleted
	 * after a new search. The parameters are positional: company code, store code, start date, end
	 * date, barcode.
	 */
	private void sendQuery_getList(){
		try{
			arr_listView.clear();
			selectedListRowData = null;
			adapter_listView.clear();
			adapter_listView.notifyDataSetChanged();
   	 		ProgressSimple.showLoading(getActivity());
   	 		ArrayList<String> al = new ArrayList<String>();
   	 		al.add(DataUser.getData().getGid());				// 회사코드
   	 		al.add(DataUser.getData().getStoreCodeA());			// 사업장코드
   	 		al.add(tvDate1.getText().toString());				// 시작날짜
   	 		al.add(tvDate2.getText().toString());				// 끝난 날짜
   	 		al.add(etBarCode.getText().toString());				// 바코드
   	 		Log.e("ST_REAL_SELECTD_MNG_HIS : ", "실행됨");
   	 		ConnSql con = new ConnSql(353, al, handler);
   	 		con.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	/**
	 * Every value sent comes from the selected row: adjustment date, SCANCODE, barcode and type.
	 */
	private void sendQuery_deleteRow(){
		try{
			ProgressSimple.showLoading(getActivity());
				ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());							// 회사코드
			al.add(DataUser.getData().getStoreCodeA());						// 사업장코드
			al.add(selectedListRowData.getValue().get("보정일").toString());	// 보정일
			al.add(selectedListRowData.getValue().get("SCANCODE").toString());
			// The product code comes from the selected row, so editing the barcode field after
			// selecting a row does not change what is sent.
			al.add(selectedListRowData.getValue().get("바코드").toString());	// 상품코드
			al.add(selectedListRowData.getValue().get("구분").toString());	// 보정실사구분
			
			ConnSql con = new ConnSql(233, al, handler);
			con.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
