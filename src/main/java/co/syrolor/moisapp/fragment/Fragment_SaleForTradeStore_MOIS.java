/*
 * Shows sales per trade partner for one store over a date range, with column totals. onCreateView
 * binds the views through initView, fills the store spinner from DataUser, sets both date fields
 * to DateUtil.ReciveDate() and selects the user's store. It then wires the search button and date
 * fields in listener. A search clears the list and starts ConnSql with query 345 and the handler.
 * handleMessage later appends rows from MainActivity.jsonList, sums their columns into the total
 * fields and hides the loading indicator. The date fields share one DatePickerDialog listener,
 * routed by pickDate, and selectList opens a detail fragment for a tapped row.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleForTradeStore;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Fragment_SaleForTradeStore_MOIS extends ManagerFragment{
	private static final String tag = "Fragment_SaleForTradeStore_POS";
	/**
	 * Set to this in onCreateView, so it holds the fragment whose view was created most recently.
	 */
	public static Fragment_SaleForTradeStore_MOIS fsm = null;
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();
	ConnSql conn;
	
	//View
	private Spinner spStore = null;
	private Spinner spTradeStore = null;
	private ListView listView = null;
	
	
	//Adapter 와 ArrayList
	private AdapterSaleForTradeStore adapter_listView = null;
	/**
	 * Backs adapter_listView. sendQuery_getSalesData clears it before each search, and the 345
	 * branch of the handler refills it.
	 */
	private ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	private ArrayList<String> arr_storeName = new ArrayList<String>();
	private ArrayList<String> arr_storeCode = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreName = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	private ArrayAdapter<String> adapter_store = null;
	private ArrayAdapter<String> adapter_tradeStore = null;
	
	private TextView  tvDate1=null;
	private TextView  tvDate2=null;
	private TextView  tvTotal1_1=null;
	private TextView  tvTotal1_2=null;
	private TextView  tvTotal2_1=null;
	private TextView  tvTotal2_2=null;
	private TextView  tvTotal3_1=null;
	private TextView  tvTotal3_2=null;
	private TextView  tvTotal4_1=null;
	private TextView  tvTotal4_2=null;
	private TextView  tvTotal5_2=null;
	private TextView  tvTotal6_1 = null;
	private TextView  tvTotal6_2 = null;
	private DataJson getTotalData;
	
	//검색
	LinearLayout searchLl =null;
	
	public String selectStore="";
	public String selectDateS ="";
	public String selectDateE = "";
	private String getClassName ="";
	
	/**
	 * Tells which date field is being edited: 0 is the start field tvDate1, 1 is the end field
	 * tvDate2. The date-field click listeners set it before openDialog, and both openDialog and
	 * ondate read it.
	 */
	int pickDate = 0;
	private int getDataNo = 0;
	
	
	/**
	 * Shared by both date fields; writes the chosen date as year-MM-dd into the field that
	 * pickDate selects and into selectDateS or selectDateE.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month ="";
		String day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = "" +year;
			// monthOfYear is zero-based, hence +1. Prefixing "0" always, then trimming below,
			// gives two digits: month index 2 becomes "03", while index 11 becomes "012" and is
			// cut to "12".
			month = "0" + (monthOfYear +1);
			day = "0" + dayOfMonth;
			
			
			// A length of 3 means the number already had two digits, so the added zero is dropped.
			// Day 5 stays "05"; day 17 becomes "017" and is cut to "17".
			if(month.length()==3){
				month = month.substring(1,3);
			}
			if(day.length()==3){
				day= day.substring(1,3);
			}
			
			if(pickDate==0){
				selectDateS = yyear +"-" +month +"-"+day;
				tvDate1.setText(selectDateS);
			}else if(pickDate==1){
				selectDateE = yyear+"-" +month +"-" +day;
				tvDate2.setText(selectDateE);
			}
		}
	};
	
	/**
	 * Receives results through the handler passed to ConnSql. It reads a DataResult from the
	 * "result" key and, on "complete", branches on msg.what: 345 is the sales query, and 296 reads
	 * a single totals row from MainActivity.jsonList2.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			try{
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				
				if(data.getResult().equals("complete")){
					if(msg.what == 345){
						// Appends rather than replaces, so it relies on sendQuery_getSalesData
						// having cleared arr_listView first.
						arr_listView.addAll(MainActivity.jsonList);
						adapter_listView.notifyDataSetChanged();
						Double t1 = 0.0;
						Double t2 = 0.0;
						Double t3 = 0.0;
						Double t4 = 0.0;
						Double t5 = 0.0;
						Double t6 = 0.0;
						Double t7 = 0.0;
						Double t8 = 0.0;
						Double t9 = 0.0;
						// Each column is summed over every row with Double.parseDouble. One
						// non-numeric value throws, which skips the outer catch and leaves the
						// total fields unchanged.
						for(int i =0; i < arr_listView.size(); i++){
							DataJson dj = arr_listView.get(i);
							t1 = t1+ Double.parseDouble(dj.getValue().get("총매출").toString());
							t2 = t2+ Double.parseDouble(dj.getValue().get("매출원가").toString());
							t3 = t3+ Double.parseDouble(dj.getValue().get("할인액").toString());
							t4 = t4+ Double.parseDouble(dj.getValue().get("이익금").toString());
							t5 = t5+ Double.parseDouble(dj.getValue().get("반품액").toString());
							t6 = t6+ Double.parseDouble(dj.getValue().get("수수료").toString());
							t7 = t7+ Double.parseDouble(dj.getValue().get("순매출").toString());
							t8 = t8+ Double.parseDouble(dj.getValue().get("이익율").toString());
							t9 = t9+ Double.parseDouble(dj.getValue().get("공제후지급금").toString());
						}
						
						tvTotal1_1.setText(WHUtils.getPrice(t1));
						tvTotal1_2.setText(WHUtils.getPrice(t2));
						tvTotal2_1.setText(WHUtils.getPrice(t3));
						tvTotal2_2.setText(WHUtils.getPrice(t4));
						tvTotal3_1.setText(WHUtils.getPrice(t5));
						tvTotal3_2.setText(WHUtils.getPrice(t6));
						tvTotal4_1.setText(WHUtils.getPrice(t7));
						
						
						// The rate shown is total profit over total net sales, not a sum of the
						// row rates. For t4 = 1 and t7 = 3 this gives 33.333…, which is formatted
						// as "33.33%".
						DecimalFormat format = new DecimalFormat("#,###,###.##");
						tvTotal4_2.setText(format.format((t4/t7) *100)+"%");
						tvTotal5_2.setText(WHUtils.getPrice(t9));
					}else if(msg.what==296){
						// Only the first row is used. If it carries an ERROR key, its message is
						// shown; otherwise it becomes getTotalData for setTotal.
						if(MainActivity.jsonList2.size()>0){
							ArrayList<String> keys = MainActivity.jsonList2.get(0).getKey();
							if(keys.contains("ERROR")){
								Toast.makeText(getActivity(), MainActivity.jsonList2.get(0).getValue().get("ERROR").toString(), Toast.LENGTH_SHORT).show();
							}else{
								getTotalData = MainActivity.jsonList2.get(0);
								setTotal();
							}
						}
					}

				}else if(data.getResult().equals("NTERROR")){
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.",Toast.LENGTH_LONG).show();
				}else{
					// Any other result string becomes the message of an error dialog; dismissing
					// it hides the loading indicator.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR")
					.setMessage(data.getResult())
					.setNegativeButton("확인", new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface dialog, int which) {
								ProgressSimple.hideLoading();
							}
					});
					builder.create().show();
				conn = null;
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}
			// Runs after every message, including one that threw, so the loading indicator shown
			// by a search is always hidden.
			ProgressSimple.hideLoading();
		}
	};

	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public  void onDestroy(){
		try{
			// Restores the menu icon on MainActivity's left button. The catch ensures
			// super.onDestroy still runs if that fails.
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefortradestore_pos, null);
		fsm = this;
		//오브젝트 전부 초기화 후 세팅처리
		initView(v);
		listener();
		// Disabled after initView has selected the user's store, so searches use that store.
		spStore.setEnabled(false);
		
		return v;
	}
	
	@Override
	public void onResume(){
		// Resets the activity's action buttons each time this fragment returns to the foreground.
		setButton();
		super.onResume();
	}
	
	
	
	/**
	 * Copies the fields of getTotalData into the total views, so getTotalData must be set first,
	 * which the 296 branch does. Each value is cast to String and parsed; adding it to 0.0 just
	 * yields the value. A cast or parse failure propagates to handleMessage's catch.
	 */
	public void setTotal(){
		Double sum1_1 =0.0;
		Double sum1_2 =0.0;
		Double sum2_1 =0.0;
		Double sum2_2 =0.0;
		Double sum3_1 =0.0;
		Double sum3_2 =0.0;
		Double sum4_1 =0.0;
		Double sum4_2 =0.0;
		Double sum5_2 =0.0;
		Double sum6_1 =0.0;
		Double sum6_2 =0.0;
		

		sum1_1 = sum1_1 +Double.parseDouble((String)getTotalData.getValue().get("총매출"));
		sum1_2 = sum1_2 +Double.parseDouble((String)getTotalData.getValue().get("현금"));
		sum2_1 = sum2_1 +Double.parseDouble((String)getTotalData.getValue().get("할인액"));
		sum2_2 = sum2_2 +Double.parseDouble((String)getTotalData.getValue().get("카드"));
		sum3_1 = sum3_1 +Double.parseDouble((String)getTotalData.getValue().get("반품액"));
		sum3_2 = sum3_2 +Double.parseDouble((String)getTotalData.getValue().get("포인트"));
		sum4_1 = sum4_1 +Double.parseDouble((String)getTotalData.getValue().get("순매출"));
		sum4_2 = sum4_2 +Double.parseDouble((String)getTotalData.getValue().get("기타결재"));
		sum5_2 = sum5_2 +Double.parseDouble((String)getTotalData.getValue().get("미수금"));

		sum6_1 = sum6_1+Double.parseDouble((String)getTotalData.getValue().get("객수"));
		sum6_2 = sum6_2+Double.parseDouble((String)getTotalData.getValue().get("객단가"));
		
		
		tvTotal1_1.setText(WHUtils.getPrice(sum1_1));
		tvTotal1_2.setText(WHUtils.getPrice(sum1_2));
		tvTotal2_1.setText(WHUtils.getPrice(sum2_1));
		tvTotal2_2.setText(WHUtils.getPrice(sum2_2));
		tvTotal3_1.setText(WHUtils.getPrice(sum3_1));
		tvTotal3_2.setText(WHUtils.getPrice(sum3_2));
		tvTotal4_1.setText(WHUtils.getPrice(sum4_1));
		tvTotal4_2.setText(WHUtils.getPrice(sum4_2));
		tvTotal5_2.setText(WHUtils.getPrice(sum5_2));
		tvTotal6_1.setText(WHUtils.getPrice(sum6_1));
		tvTotal6_2.setText(WHUtils.getPrice(sum6_2));
		
		listView.setEnabled(true);
	}
	
	//버튼 정리
	@Override
	public void setButton(){
		// Passes false and no listener to each of MainActivity's five action buttons.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);

	}
	
	/**
	 * Hooks required by ManagerFragment that this screen leaves empty.
	 */
	@Override
	public void viewRefresh(int pos){
		return;
	}
	
	@Override
	public void onTabSelect(int selectTab){
		return;
	}
	
	@Override
	public void adjustScroll(int scrollHeight){
		return;
	}
	
	
	@Override
	public void BTData(String data) {
		
	}
	
	@Override
	public void fieldClean(){
	}
	
	
	/**
	 * Shows loading, then clears MainActivity.jsonList, arr_listView and the adapter so the 345
	 * reply holds only this search's rows. The parameters are group id, store code, start date,
	 * end date and trade store code, in that order.
	 */
	protected void sendQuery_getSalesData(){
		ProgressSimple.showLoading(getActviity());
		MainActivity.jsonList.clear();
		
		arr_listView.clear();
		adapter_listView.clear();
		
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		// The spinner position indexes DataUser's code list, which lines up because initView
		// filled the spinner names from the same DataUser store lists.
		al.add(DataUser.getData().getStoreCode().get(spStore.getSelectedItemPosition()).toString());
		al.add(tvDate1.getText().toString());
		al.add(tvDate2.getText().toString());
		al.add(DataUser.getData().getTradeStoreCode());
		conn = new ConnSql(345,al, handler);
		conn.start();
		
	}
	
	
	private void initView(View v) {
		tvDate1   = (TextView)v.findViewById(R.id.tvDate1);
		tvDate2   = (TextView)v.findViewById(R.id.tvDate2);
		tvTotal1_1= (TextView)v.findViewById(R.id.tvSum1_1);
		tvTotal1_2= (TextView)v.findViewById(R.id.tvSum1_2);
		tvTotal2_1= (TextView)v.findViewById(R.id.tvSum2_1);
		tvTotal2_2= (TextView)v.findViewById(R.id.tvSum2_2);
		tvTotal3_1= (TextView)v.findViewById(R.id.tvSum3_1);
		tvTotal3_2= (TextView)v.findViewById(R.id.tvSum3_2);
		tvTotal4_1= (TextView)v.findViewById(R.id.tvSum4_1);
		tvTotal4_2= (TextView)v.findViewById(R.id.tvSum4_2);
		tvTotal5_2= (TextView)v.findViewById(R.id.tvSum5_2);
		tvTotal6_1= (TextView)v.findViewById(R.id.tvSum6_1);
		tvTotal6_2= (TextView)v.findViewById(R.id.tvSum6_2);

		
		searchLl	   = (LinearLayout)v.findViewById(R.id.searchBtn);
		spStore		   = (Spinner)v.findViewById(R.id.spStore);
		spTradeStore   = (Spinner)v.findViewById(R.id.spTradeStore);
		listView	   = (ListView)v.findViewById(R.id.listview1);
		
		//스피너 로컬에있는 데이터 파싱
		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode.addAll(DataUser.getData().getStoreCode());
		
		
		//adapter 생성
		adapter_store 		 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_storeName);
		adapter_tradeStore   = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName);
		adapter_listView	 = new AdapterSaleForTradeStore(getActivity(), R.layout.row_simpletext_line5, arr_listView, "MOIS");
		
		//adapter 연결
		spStore.setAdapter(adapter_store);
		spTradeStore.setAdapter(adapter_tradeStore);
		listView.setAdapter(adapter_listView);
		
		//타이틀명 처리
		MainActivity.main.setTitle("수수료거래처매출");
		
		//날짜set
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		
		 // Selects the position whose code equals the user's store code. With no match, the
		 // spinner keeps its default first item.
		 for(int i=0;i<arr_storeCode.size();i++){
			 if(arr_storeCode.get(i).toString().equals(DataUser.getData().getStoreCodeA().toString())){
               spStore.setSelection(i);
			   break;
			   }
		 }
	}
	
	private void listener(){
		//검색버튼
		searchLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendQuery_getSalesData();
			}
		});
		
		
		tvDate1.setOnClickListener( new View.OnClickListener() {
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
	}
	
	/**
	 * Opens the picker at the date now shown in the field chosen by pickDate. For parts [y, "03",
	 * "05"] it passes month 2 and day 5, because the dialog takes zero-based months.
	 */
	private void openDialog(){
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		
		if(pickDate==0){
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),ondate,Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),ondate,Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}
	/**
	 * Highlights row pos and then opens Fragment_SaleForTradeStoreDetail_MOIS. That fragment gets
	 * the row's store code, trade store code and name, plus both date texts, through
	 * MainActivity.main.fragmentAdd. A missing key or an out-of-range pos throws and is only
	 * printed.
	 */
	public void selectList(int pos){
        try{
		adapter_listView.setSelectedIndex(pos);
		adapter_listView.notifyDataSetChanged();
		
		DataJson dj = arr_listView.get(pos);
		String selectStoreCode = dj.getValue().get("상점코드").toString();
		String selectTradeStoreCode = dj.getValue().get("거래처코드").toString();
		String selectTradeStoreName = dj.getValue().get("거래처명").toString();
		String selectDate1 = tvDate1.getText().toString();
		String selectDate2 = tvDate2.getText().toString();
		//선택한 거래처의 상세 화면으로 이동
        MainActivity.main.fragmentAdd(Fragment_SaleForTradeStoreDetail_MOIS.getFragment(selectStoreCode, selectTradeStoreCode, selectTradeStoreName, selectDate1, selectDate2));
		
        }catch(Exception e){
            e.printStackTrace();
        }
		}
}
