/*
 * Shows one day's POS sales for a chosen store, or for all stores, as a list plus a block of
 * eleven totals. The screen is either opened from another sales screen through getFragment, which
 * passes the store, the date and the tapped row, or opened on the store name held in DataUser and
 * a default date. The search button runs query 192 for the rows. On success the handler fills the
 * list and chains query 197, whose first row setTotal formats into the total fields. Results
 * arrive through shared static lists of this class and MainActivity, which each query clears
 * first, and tapping a row opens the slip detail screen.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import co.syrolor.moisapp.adapter.AdapterSaleForDaily_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SaleForDaily_POS extends ManagerFragment{

	
	private static final String tag = Fragment_SaleForDaily_POS.class.getSimpleName();
	
	/**
	 * Rows of the daily list. The 192 branch of the handler reads them from here and selectList
	 * reads fields of the tapped row from it; being static, it is shared by every instance.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();
	
	
	/**
	 * Points at the instance whose view was built last, so other screens can call back into it.
	 */
	public static Fragment_SaleForDaily_POS fsm = null;
	ConnSql conn;

	/**
	 * The position is not stored and no arguments are set, so onCreateView takes the default-store
	 * branch.
	 */
	public static Fragment newInstance(int position){
		Fragment_SaleForDaily_POS f = new Fragment_SaleForDaily_POS();
		
		return f;
	}
	
	/**
	 * The one date fills both the start and the end date. cls must equal the caller's simple class
	 * name for onDestroy to call back into it, and p indexes the caller's static jsonList.
	 */
	public static Fragment_SaleForDaily_POS getFragment(String selectdate, String selectStore, String cls, int p){
		
		Fragment_SaleForDaily_POS detail = new Fragment_SaleForDaily_POS();
		//상점, 날짜, 호출한클래스명, 눌려진 리스트번호
		Bundle b = new Bundle();
		b.putString("selectStore", selectStore);
		b.putString("selectDate", selectdate);
		b.putString("className", cls);
		b.putInt("selectNo", p);
		
		detail.setArguments(b);
		return detail;
	}
	
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Restores the menu icon and drops the cached total, then asks the calling screen to restore
	 * its own buttons; the shop screen also redraws its totals.
	 */
	@Override
	public void onDestroy() {
		try{
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			MainActivity.jsonList2.clear();
			// getClassName stays empty when the screen was opened through newInstance, so neither
			// branch runs then.
			if(getClassName.equals("Fragment_SaleForDay_POS")){
				Fragment_SaleForDay_POS.fsm.setButton();
			}else if(getClassName.equals("Fragment_SaleForDailyShop_POS")){
				Log.e(tag, "destroy "+getClassName);
				Fragment_SaleForDailyShop_POS.fsm.setButton();
				Fragment_SaleForDailyShop_POS.fsm.setTotalData();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefordaily_pos, null);
		// Published before any query starts, so the handler and outside callers reach this
		// instance.
		fsm = this;
		
		lvSimple = (ListView)v.findViewById(R.id.salefordaily_mois_listview);
		adapter = new AdapterSaleForDaily_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);
		

		initView(v);
		listener();
		Bundle b = getArguments();
		
		// trotList is an instance field that outlives the view, so a non-empty list means the view
		// is being rebuilt and the arguments are not read again.
		if(b!=null&&trotList.size()<1){
			MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
			ProgressSimple.showLoading(getActivity());
			//날짜, 상점명(Name) 등을 넘겨받는 부분
			selectStore= b.getString("selectStore");
			selectDateS= b.getString("selectDate");
			selectDateE= b.getString("selectDate");
			getClassName= b.getString("className");
			getDataNo = b.getInt("selectNo");
			tvDate1.setText(selectDateS);
			tvDate2.setText(selectDateE);
			
			// spList1 holds codes without the "전체" slot, so code index i is spinner slot i+1; an
			// unknown code leaves the spinner as it is.
			for(int i=0; i<spList1.size(); i++){
				if(spList1.get(i).toString().equals(selectStore)){
					spStoreNmae.setSelection(i+1);
					break;
				}
			}
			
			try{
				// Group users take the total from the shop screen's row and show it at once;
				// others take it from the day screen, and only the check below shows it.
				if(DataUser.getData().getIsGroup()){
					
					getTotalData = Fragment_SaleForDailyShop_POS.jsonList.get(getDataNo);
					setTotal();
				}else{
					
					getTotalData = Fragment_SaleForDay_POS.jsonList.get(getDataNo);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			//상점명 처리
			for(int i=0; i<(DataUser.getData().getStoreCode().size()+1); i++){
				if(spList.get(i).equals(DataUser.getData().getStoreNameS())){
					spStoreNmae.setSelection(i);
					break;
				}	
			}
			// Only an empty date is replaced; a date set earlier by the picker survives a rebuilt
			// view.
			if(selectDateS.length()<1){
				selectDateS = DateUtil.ReciveDate();
			}
			//날짜처리
			tvDate1.setText(selectDateS);
			tvDate2.setText(selectDateS);
			
		}
		
		// A total cached in MainActivity.jsonList2 is shown without a new query only when it is this
		// screen's own (its view made again); otherwise query 197 fetches it.
		if(MainActivity.jsonList2.size()>0&&MainActivity.jsonList2.get(0)==getTotalData){
			getTotalData = MainActivity.jsonList2.get(0);
			setTotal();
		}else{
			sendTotalQuery();
		}
		
		// Non-group users stay on the store chosen above and cannot change it.
		if(!DataUser.getData().getIsGroup())
			spStoreNmae.setEnabled(false);
		
		try{
			MainActivity.main.setTitle("당일매출");
		}catch (Exception e) {
			// If the title cannot be set yet, it is retried once after 50 ms on the UI thread.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					MainActivity.main.setTitle("당일매출");
				}
			}, 50);
		}
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		setButton();
	}
	
	/**
	 * Turns the eleven named fields of getTotalData into formatted prices. Each sum starts at 0.0
	 * and gets exactly one value, so it is just the parsed field.
	 */
	public void setTotal(){
		Double sum1_1 = 0.0;
		Double sum1_2 = 0.0;
		Double sum2_1 = 0.0;
		Double sum2_2 = 0.0;
		Double sum3_1 = 0.0;
		Double sum3_2 = 0.0;
		Double sum4_1 = 0.0;
		Double sum4_2 = 0.0;
		Double sum5_2 = 0.0;
		Double sum6_1 = 0.0;
		Double sum6_2 = 0.0;
		
		// A missing key or a non-numeric value makes parseDouble throw, which ends the method
		// before any text is set.
		sum1_1 = sum1_1 + Double.parseDouble(getTotalData.getValue().get("총매출"));
		sum1_2 = sum1_2 + Double.parseDouble(getTotalData.getValue().get("현금"));
		
		sum2_1 = sum2_1 + Double.parseDouble(getTotalData.getValue().get("할인액"));
		sum2_2 = sum2_2 + Double.parseDouble(getTotalData.getValue().get("카드"));
		
		sum3_1 = sum3_1 + Double.parseDouble(getTotalData.getValue().get("반품액"));
		sum3_2 = sum3_2 + Double.parseDouble(getTotalData.getValue().get("포인트"));
		
		sum4_1 = sum4_1 + Double.parseDouble(getTotalData.getValue().get("순매출"));
		sum4_2 = sum4_2 + Double.parseDouble(getTotalData.getValue().get("기타결재"));
		
		sum5_2 = sum5_2 + Double.parseDouble(getTotalData.getValue().get("미수금"));
		
		sum6_1 = sum6_1 + Double.parseDouble(getTotalData.getValue().get("객수"));
		sum6_2 = sum6_2 + Double.parseDouble(getTotalData.getValue().get("객단가"));
		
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
		
		//리스트 버튼 활성
		lvSimple.setEnabled(true);
		lvSimple.setFocusableInTouchMode(false);
	}
	
	
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	
	protected void sendTotalQuery(){
		// Both shared lists are emptied first, so the 197 branch reads only this query's rows.
		MainActivity.jsonList.clear();
		MainActivity.jsonList2.clear();
		
		// Slot 0 is "전체" and sends an empty store code; slot n sends store code n-1.
		if(spStoreNmae.getSelectedItemPosition()==0){
			selectStore = "";		
		}else if(spStoreNmae.getSelectedItemPosition()!=0){
			selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
		}
		
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		// Parameter order for 197 is member id, date, store code, unlike 192.
		al.add(DataUser.getData().getGid());//회원고유번호
		al.add(selectDateS);//선택 날짜
		al.add(selectStore);//상점고유번호
		//(회원고유번호, 선택한 날짜, 상점고유번호)
		
		conn = new ConnSql(197, al, handler);
		conn.start();
		
		//리스트 버튼 활성
		lvSimple.setEnabled(true);
		lvSimple.setFocusableInTouchMode(false);
	}
	
	protected void sendQuery(){
		
		ProgressSimple.showLoading(getActivity());
		// The shared rows, the backing list and the adapter are all cleared, so repeated searches
		// do not append to old results.
		jsonList.clear();
		trotList.clear();
		adapter.clear();
		
		if(spStoreNmae.getSelectedItemPosition()==0){
			selectStore = "";		
		}else if(spStoreNmae.getSelectedItemPosition()!=0){
			selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
		}
		Log.e(tag, "send get list : "+selectStore);
		ArrayList<String> al = new ArrayList<String>();
		al.add(selectStore);//상점코드
		// Only the start date is sent; the end date shown in tvDate2 takes no part in either
		// query.
		al.add(selectDateS);//선택날짜
		
		//(상점코드, 선택한 날짜)
		
		conn = new ConnSql(192, al, handler);
		conn.start();
		
	}
	
	private void initView(View v){
		tvDate1 = (TextView)v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView)v.findViewById(R.id.tvDate2);
	
		tvTotal1_1 = (TextView)v.findViewById(R.id.tvSum1_1);
		tvTotal1_2 = (TextView)v.findViewById(R.id.tvSum1_2);
		
		tvTotal2_1 = (TextView)v.findViewById(R.id.tvSum2_1);
		tvTotal2_2 = (TextView)v.findViewById(R.id.tvSum2_2);
		
		tvTotal3_1 = (TextView)v.findViewById(R.id.tvSum3_1);
		tvTotal3_2 = (TextView)v.findViewById(R.id.tvSum3_2);
		
		tvTotal4_1 = (TextView)v.findViewById(R.id.tvSum4_1);
		tvTotal4_2 = (TextView)v.findViewById(R.id.tvSum4_2);
		
		tvTotal5_2 = (TextView)v.findViewById(R.id.tvSum5_2);
		
		tvTotal6_1 = (TextView)v.findViewById(R.id.tvSum6_1);
		tvTotal6_2 = (TextView)v.findViewById(R.id.tvSum6_2);
		
		LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
		
		
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendQuery();
			}
		});
		
		
		// spList shows "전체" first and then the store names, while spList1 keeps the bare codes.
		spStoreNmae = null;
		spStoreNmae = (Spinner)v.findViewById(R.id.spSimple);
		spList = new ArrayList<String>();
		spList.add("전체");
		spList.addAll(DataUser.getData().getStoreName());
		
		spList1 = new ArrayList<String>();
		spList1.addAll(DataUser.getData().getStoreCode());
		
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList);
		lvSimple = (ListView)v.findViewById(R.id.salefordaily_pos_listview);
		adapter = new AdapterSaleForDaily_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);
		
		spStoreNmae.setAdapter(spAdapter);
		
		
		lvSimple.setAdapter(adapter);
		
	}
	
	
	
	private void listener(){
		tvDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// pickDate tells ondate which of the two date fields receives the picked value.
				pickDate = 0;
				openDialog();
			}
		});

		tvDate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickDate = 1;
				openDialog();
				
			}
		});
		
	}
	
	private void openDialog(){
		// Both fields must hold year-month-day text split by "-"; any other text makes parseInt or
		// the index throw.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		if(pickDate==0){
			// DatePickerDialog months start at 0, so text "Y-03-07" opens on month index 2, day 7.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
		
	}
	
	public void selectList(int pos){
		// The list stays disabled until setTotal or sendTotalQuery re-enables it.
		lvSimple.setEnabled(false);
    	// Spinner slot 0 is "전체" (all stores), so slot i maps to store code i-1; with "전체" still
    	// selected the row's own store code is sent.
    	String selectStoreCode = jsonList.get(pos).getValue().get("상점코드");
    	if(spStoreNmae.getSelectedItemPosition()!=0)
    		selectStoreCode = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
    	String selectDate = tvDate1.getText().toString();//조회하기위해 선택된 날짜 가져옴
    	// Opens the detail screen in fl_main with the store code, the date in tvDate1, and the
    	// row's slip number and POS fields.
    	MainActivity.main.fragmentAdd(Fragment_SaleForDaily_Detail_POS.getFragment(selectStoreCode, selectDate, jsonList.get(pos).getValue().get("전표번호"), jsonList.get(pos).getValue().get("POS")), R.id.fl_main);
    }

	/**
	 * Empty; this screen has no per-row refresh or Bluetooth data.
	 */
	public void viewRefresh(int pos) {}
	public void BTData(String data) {}

	@Override
	public void fieldClean() {}

	/**
	 * Name of the calling screen; onDestroy compares it with two class names to decide which
	 * screen to notify.
	 */
	private String getClassName = "";
	int pickDate = 0;
	/**
	 * Row index into the calling screen's static jsonList, taken from the "selectNo" argument.
	 */
	private int getDataNo = 0;
	private ListView lvSimple = null;
	/**
	 * Backing list of the list adapter; it is filled from the shared query rows.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForDaily_POS adapter = null;
	private Spinner spStoreNmae = null;
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private TextView tvTotal1_1 = null;
	private TextView tvTotal1_2 = null;
	private TextView tvTotal2_1 = null;
	private TextView tvTotal2_2 = null;
	private TextView tvTotal3_1 = null;
	private TextView tvTotal3_2 = null;
	private TextView tvTotal4_1 = null;
	private TextView tvTotal4_2 = null;
	private TextView tvTotal5_2 = null;
	private TextView tvTotal6_1 = null;
	private TextView tvTotal6_2 = null;
	
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";
	
	/**
	 * The single totals row, taken either from a calling screen's list or from the first row of
	 * query 197.
	 */
	private DataJson getTotalData;

	
	/**
	 * Builds a zero-padded date from the picker and writes it to the start or the end date field.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear="";
		String month="";
		String day="";
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = ""+year;
			// Months arrive 0-based: monthOfYear 11 gives "012", which the check below cuts to
			// "12", while dayOfMonth 5 stays "05".
			month = "0"+(monthOfYear+1);
			day = "0"+dayOfMonth;
			
			if(month.length()==3)
				month = month.substring(1, 3);
			
			if(day.length()==3)
				day = day.substring(1, 3);
			
			// 0 fills the start date and 1 the end date; neither starts a query.
			if(pickDate==0){
				selectDateS = yyear+"-"+month+"-"+day;
				tvDate1.setText(selectDateS);
			}else if(pickDate==1){
				selectDateE = yyear+"-"+month+"-"+day;
				tvDate2.setText(selectDateE);
			}
		}
	};
	
	
	Handler handler = new Handler(){
		// Reads the DataResult parcel under "result", then branches first on its status and then
		// on msg.what.
		public void handleMessage(Message msg) {
			try{
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				// "complete" means the query ran. A server-side error comes as a first row whose
				// key contains "ERROR" and is shown as a toast.
				if(data.getResult().equals("complete")){
					//성공일때  메세지 구분별 처리
					if(msg.what==192){
						if(jsonList.size()>0){
							if(jsonList.get(0).getKey().contains("ERROR")){
								Toast.makeText(getActivity(), jsonList.get(0).getValue().get("ERROR").toString(), Toast.LENGTH_SHORT).show();
							}else{
								// After the rows are shown, the totals query is chained, so a
								// search refreshes both the list and the totals.
								trotList.addAll(jsonList);
								adapter.notifyDataSetChanged();
								sendTotalQuery();
								
							}
						}
					}else if(msg.what==136){
						
						if(MainActivity.jsonList.size()>0){
							if(MainActivity.jsonList.get(0).getKey().contains("ERROR")){
								Toast.makeText(getActivity(), MainActivity.jsonList.get(0).getValue().get("ERROR").toString(), Toast.LENGTH_SHORT).show();
							}else{
								trotList.addAll(MainActivity.jsonList);
								adapter.notifyDataSetChanged();
								
							} 
						}
					}else if(msg.what==197){
						
						// Only the first row of the reply is used as the totals row.
						if(MainActivity.jsonList2.size()>0){
							if(MainActivity.jsonList2.get(0).getKey().contains("ERROR")){
								Toast.makeText(getActivity(), MainActivity.jsonList2.get(0).getValue().get("ERROR").toString(), Toast.LENGTH_SHORT).show();
							}else{
								getTotalData = MainActivity.jsonList2.get(0);
								setTotal();
								
							} 
						}
					}
					
				}else{
					
					
					// "NTERROR" marks a network failure; any other status text is shown in an
					// alert, which hides the loading view when dismissed.
					if(data.getResult().equals("NTERROR")){
						ProgressSimple.hideLoading();
						Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("ERROR").setMessage(data.getResult())
						.setNegativeButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ProgressSimple.hideLoading();
							}
						});
						AlertDialog alert1 = builder.create();
						alert1.show();
						conn = null;
					}
				}
			}catch (Exception e) {
			    e.printStackTrace();
			}
			// Runs after every message, even when the try block threw, so the loading view is
			// always hidden.
			ProgressSimple.hideLoading();
		};
	};

	@Override
	public void adjustScroll(int scrollHeight) {}

	@Override
	public void onTabSelect(int selectTab) {
		
	}


}
