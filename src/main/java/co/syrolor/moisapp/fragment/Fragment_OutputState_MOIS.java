/*
 * Lists records for a chosen store, date range and category, shows three totals above the list,
 * and opens the detail screen for a chosen row. sendQuery reads both spinners and the two stored
 * dates and starts query 177 on a ConnSql thread. When the handler gets a complete 177 reply, it
 * fills the totals from the first entry of MainActivity.jsonList. It then starts query 178 with
 * the same parameters, and that reply appends MainActivity.itemData to the adapter's list. The
 * date picker updates the shown date text and the stored date together. clickSearch lets other
 * code ask for a fresh search on the next resume.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterOutputState_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.test.AnimationAdapter;
import co.syrolor.moisapp.test.SwingRightInAnimationAdapter;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_OutputState_MOIS extends ManagerFragment{

	private static final String tag = "Fragment_OutputState_MOIS";
	/**
	 * Cleared in onCreateView and sendQuery but never read here; the totals come from
	 * MainActivity.jsonList instead.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	/**
	 * Set in onCreateView; the detail screen calls setButton through it when it is destroyed.
	 */
	public static Fragment_OutputState_MOIS fsm = null;
	
	/**
	 * Position 0 is the prepended "전체" entry, so position p stands for store code p-1 in the
	 * user's code list.
	 */
	private Spinner spStoreNmae = null; /** 스피너 **/
	private Spinner spDataCat = null; /** 스피너 **/
	private ListView lvSimple = null; 
	/**
	 * Backing list of lvAdapter. Rows from query 178 are appended to it, and clearData empties it.
	 */
	private ArrayList<ItemData> trotList = new ArrayList<ItemData>();
	private AdapterOutputState_MOIS lvAdapter = null;
	/**
	 * spList holds the names and spList1 the codes, each with one entry prepended, so the same
	 * index points to the same store in both.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	/**
	 * Parallel lists: spinner position 0, 1, 2 gives code A, M, W.
	 */
	private ArrayList<String> arr_DataCatName = new ArrayList<String>();
	private ArrayList<String> arr_DataCatCode = new ArrayList<String>(); 
	private ArrayAdapter<String> spAdapter = null;
	private ArrayAdapter<String> spAdapter2 = null;
	
	public TextView tvDate1 = null;
	public TextView tvDate2 = null;
	
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	private TextView tvTotal3 = null;
	
	/** 선택된 값. **/
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";
	/**
	 * When true, the next onResume resets it and runs sendQuery 100 ms later.
	 */
	public boolean clickSearch = false;
	private int totalItemCountM = 0;
	private boolean lockList = true;
	
	public static Fragment newInstance(int position) {
		Fragment_OutputState_MOIS f = new Fragment_OutputState_MOIS();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_outputstate_mois, null);
		fsm = this;
		initView(v);
		listener();
		
		jsonList.clear();
		
		// Position 0 gives an empty store code, and any other position p gives the code at p-1.
		// For example, position 2 sends the second store's code.
		if(spStoreNmae.getSelectedItemPosition() == 0){
			selectStore = "";
		}else if(spStoreNmae.getSelectedItemPosition()!=0){
			selectStore= DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
		}
		return v;
	}
	
	@Override public void onResume() {
		setButton();	
		Log.e("", "onResume OUTPUT");
		super.onResume();
		// A search on resume happens only when clickSearch was set; otherwise the current list is
		// kept.
		if(clickSearch){
			Log.e("", "clickSearch On");
			clickSearch = false;
			Handler h = new Handler();
			Runnable rr = new Runnable() {
				@Override
				public void run() {
					sendQuery();
				}
			};
			h.postDelayed(rr, 100);
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {}

	@Override
	public void onTabSelect(int selectTab) {}

	@Override
	public void viewRefresh(int pos) {}

	@Override
	public void BTData(String data) {}

	@Override
	public void fieldClean() {}

	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false,null);
		MainActivity.main.btnSave(false,null);
		MainActivity.main.btnDelete(false,null);
		MainActivity.main.btnSearch(false,null);
		MainActivity.main.btnReset(false,null);
	}
	
	private void initView(View v){
		// Empties the shared lists that the 178 rows are copied from and that selectList indexes
		// by position.
		MainActivity.itemData.clear();
		MainActivity.itemData2.clear();
		
		tvDate1 = ((TextView) v.findViewById(R.id.tvDate1));
		tvDate2 = ((TextView) v.findViewById(R.id.tvDate2));
		tvTotal1 = ((TextView) v.findViewById(R.id.tvOutputMoney));
		tvTotal2 = ((TextView) v.findViewById(R.id.tvTax));
		tvTotal3 = ((TextView) v.findViewById(R.id.tvTotal));
		spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);
		// Both lists get one leading entry, "전체" for names and "" for codes, before the user's
		// stores.
		spList.add("전체");
		spList.addAll(DataUser.getData().getStoreName());
		spList1.add("");
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(
								getActivity(),android.R.layout.simple_spinner_dropdown_item,spList);
		lvSimple = (ListView) v.findViewById(R.id.listview1);
		lvAdapter = new AdapterOutputState_MOIS(getActivity(), R.layout.view_list_adapter_simpletrot,trotList);
		MainActivity.itemData2.clear();
		
		AnimationAdapter animAdapter = null;
		// The list view gets the animation wrapper around lvAdapter, not lvAdapter itself.
		animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
		animAdapter.setAbsListView(lvSimple);
		lvSimple.setAdapter(animAdapter);
		animAdapter.notifyDataSetChanged();
		
		spDataCat = (Spinner) v.findViewById(R.id.spDataCat);
		
		arr_DataCatName.add("전체");
		arr_DataCatName.add("MOIS");
		arr_DataCatName.add("WINPOS");
		
		arr_DataCatCode.add("A");
		arr_DataCatCode.add("M");
		arr_DataCatCode.add("W");
		
		spAdapter2 = new ArrayAdapter<String>(
				getActivity(),android.R.layout.simple_spinner_dropdown_item,arr_DataCatName);
		spDataCat.setAdapter(spAdapter2);
		
		// Both fields and selectDateS/selectDateE start at DateUtil.ReciveDate(), so searching
		// without the picker uses that one day for both ends.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();
		
		spStoreNmae.setAdapter(spAdapter);
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});
		
		/** 권한 설정 **/
		if(!DataUser.getData().getIsGroup()){
			// For a user without the group flag, the spinner is set to the entry whose name
			// matches that user's store and is then locked. With no match it stays at position 0.
			for(int i = 0; i < spList.size();i++){
				if(spList.get(i).toString().equals(DataUser.getData().getStoreNameS().toString())){
					spStoreNmae.setSelection(i);
					break;
				}
			}			
			spStoreNmae.setEnabled(false);
		}else{
			spStoreNmae.setEnabled(true);
		}
	}
	
	/** 쿼리 보내는 메쏘드 **/
	private void sendQuery(){
		jsonList.clear();
		// Re-reads the store spinner on each search, since it can change after onCreateView.
		if(spStoreNmae.getSelectedItemPosition() == 0){
			selectStore = "";
		}else if(spStoreNmae.getSelectedItemPosition()!=0){
			selectStore= DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
		}
		// Closes any open loading dialog before showing a new one.
		ProgressSimple.hideLoading();
		ProgressSimple.showLoading(getActivity());
		// Totals go back to "0" and the rows are removed before the new request, so a failed
		// search shows no old figures.
		clearData();
		ArrayList<String> al = new ArrayList<>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(selectDateS);
		al.add(selectDateE);
		al.add(DataUser.getData().getId());
		// Category code at the category spinner's position; for example, position 2 sends "W".
		al.add(arr_DataCatCode.get(spDataCat.getSelectedItemPosition()));
		// Query 177 brings the totals, and its handler branch then starts query 178 for the rows.
		ConnSql con = new ConnSql(177,al,handler);
		con.start();
	}
	
	/** 데이터 초기화 메쏘드. **/
	private void clearData(){
		tvTotal1.setText("0");
		tvTotal2.setText("0");
		tvTotal3.setText("0");
		trotList.clear();
		lvAdapter.clear();
	}
	
	/** 각 데이트 텍스트 클릭시 이벤트 처리. **/
	int pickDate = 0; //선택 일자 여현 .0은 시작일, 1은 종료일
	/**
	 * pickDate records which field the next picked date goes to: 0 for the start, 1 for the end.
	 */
	private void listener(){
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

		tvTotal2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		 lvSimple.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/** 다이얼로그 띄워서 날짜 선택. **/
	private void openDialog(){
		// Both texts must be in year-month-day form split by "-". Any other shape throws while
		// parsing below.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		
		DatePickerDialog datePicke;
		if(pickDate == 0){ //시작일인경우
			// DatePickerDialog takes a zero-based month, so 1 is subtracted; a month text of "03"
			// is passed as 2.
			datePicke = new DatePickerDialog(
					getActivity(), ondate,Integer.parseInt(date1[0]),
					Integer.parseInt(date1[1])-1,Integer.parseInt(date1[2]));
			datePicke.show();
		}else{ //종료일인경우.
			datePicke = new DatePickerDialog(
					getActivity(), ondate,Integer.parseInt(date2[0]),
					Integer.parseInt(date2[1])-1,Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}
	
	/** 데이트 다이얼로그 처리가이드. **/
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = year+"";
			// Turns the month back to one-based and pads with a leading zero, then cuts
			// 3-character results down to 2. monthOfYear 2 gives "03", monthOfYear 11 gives "012"
			// and then "12", and day 25 gives "025" and then "25".
			month = "0"+(monthOfYear+1);
			day = "0"+dayOfMonth;
			if(month.length() == 3) month = month.substring(1, 3);
			if(day.length() == 3) day = day.substring(1, 3);
				
			// Updates the stored date and its text view together. Picking a date does not start a
			// search.
			if(pickDate == 0){
				selectDateS = yyear+"-"+month+"-"+day; 
				tvDate1.setText(selectDateS);
			}else if(pickDate == 1){
				selectDateE = yyear+"-"+month+"-"+day; 
				tvDate2.setText(selectDateE);
			}
		}
	};
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				// Two-step chain: a complete reply to 177 fills the totals and starts 178, and the
				// reply to 178 fills the rows.
				if(msg.what == 177){
					if(data.getResult().equals("complete")){
						// Keys come from string resources. With an empty list, the "0" values set
						// by clearData stay.
						if(MainActivity.jsonList.size()>0){
							DataJson dj = MainActivity.jsonList.get(0);
							tvTotal1.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str16_a))));
							tvTotal2.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.str58_b))));
							tvTotal3.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str26))));
						}
						//매장코드.
						if(spStoreNmae.getSelectedItemPosition() == 0){
							selectStore = "";
						}else if(spStoreNmae.getSelectedItemPosition()!=0){
							selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
						}
						ProgressSimple.showLoading(getActivity());
						ArrayList<String> al = new ArrayList<>();						
						al.add(DataUser.getData().getGid());
						al.add(selectStore);
						al.add(selectDateS);
						al.add(selectDateE);
						al.add(DataUser.getData().getId());
						al.add(arr_DataCatCode.get(spDataCat.getSelectedItemPosition())); //"A","M","W"
						// Same six parameters as query 177; the reply comes back to this handler
						// with what set to 178.
						ConnSql con = new ConnSql(178,al,handler);
						con.start();
					}					
				}else if(msg.what == 178){
					//DB 네트워크 접근 후 결과 처리가이드.
					trotList.addAll(MainActivity.itemData);
					lvAdapter.notifyDataSetChanged(); 	
					MainActivity.main.hideKeyboard();
				}else{
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every message, including exceptions and unknown what values.
			ProgressSimple.hideLoading();
		}
	};
	
	/** 아이템 선택시 처리되는 곳  **/
	public void selectList(int pos){
		try{
			// Takes the row from MainActivity.itemData2 by pos, not from trotList. Its six values
			// go under keys bundle1 to bundle6, which the detail screen reads in onCreate. A bad
			// pos or a missing key is caught and only printed.
			ItemData dj = MainActivity.itemData2.get(pos);
			Fragment_OutputStateDetail_MOIS f = new Fragment_OutputStateDetail_MOIS();
			Bundle bundle = new Bundle();
			bundle.putString("bundle1", dj.getValue().get("출고번호").toString());
			bundle.putString("bundle2", dj.getValue().get("상점명").toString());
			bundle.putString("bundle3", dj.getValue().get("출고일자").toString());
			bundle.putString("bundle4", dj.getValue().get("거래처").toString());
			bundle.putString("bundle5", dj.getValue().get("출고상태").toString());
			bundle.putString("bundle6", dj.getValue().get("자료구분").toString());
			f.setArguments(bundle);
			// The detail screen replaces this one in flSimple.
			MainActivity.main.fragmentReplace(f, R.id.flSimple);
			Toast.makeText(getActivity(), "상품을 길게누르면, 수정화면으로 넘어갑니다.", 
					1500).show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
