/*
 * Shows a sales summary per trade partner for one store over a date range. The store spinner, the
 * partner autocomplete and two date labels set the filters, and the search button sends request
 * 204 through ConnSql. Choosing a store sends request 1566, whose reply rebuilds the partner names
 * and codes behind the autocomplete. Both replies arrive at one Handler, which reads the rows from
 * MainActivity.jsonList rather than from the message and keeps its own copy for the list view.
 * selectList opens the detail screen using the current filters.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterSaleForShop_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_SaleForShop_POS extends ManagerFragment {

	private static final String tag = "Fragment_SaleForShop_POS";
	
	/**
	 * Points at the instance whose view was created most recently; it is set in onCreateView.
	 */
	public static Fragment_SaleForShop_POS fsm = null;

	

	/**
	 * Holds the MainActivity.jsonList reference after each 204 reply, while the list view shows
	 * trotList, which is a separate copy.
	 */
	private static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	
	private Spinner spStoreNmae = null; // 신청자
	
	private AutoCompleteTextView spSalesPlaces = null;//거래처
	AdapterAutoCompleteEditText adapter; //거래처 어뎁터

	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForShop_POS lvAdapter = null;
	
	/**
	 * spList holds store names and spList1 holds store codes at the same positions, so one spinner
	 * position indexes both lists.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	/**
	 * These two lists run in parallel. Index 0 is the "전체" entry with an empty code, and sendQuery
	 * finds a code by the index of its name.
	 */
	private ArrayList<String> arr_tradeName = new ArrayList<String>();  //거래처명
	private ArrayList<String> arr_tradeCode = new ArrayList<String>();  //거래처코드
	
	private ArrayAdapter<String> spAdapter = null;

	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	
	private TextView tvTotal1_1 = null;
	private TextView tvTotal1_2 = null;
	
	private TextView tvTotal2_1 = null;
	private TextView tvTotal2_2 = null;
	
	private TextView tvTotal3_2 = null;

	/**
	 * selectStore is refreshed from the spinner on each search. The two dates mirror the date
	 * labels in yyyy-MM-dd form.
	 */
	public 	String selectStore = ""; // 신청자 코드
	public 	String selectDateS = ""; // 날짜
	public 	String selectDateE = ""; // 날짜
	public  boolean isShow = false;
	
	
	
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	
	

	public static Fragment newInstance(int position) {
		Fragment_SaleForShop_POS f = new Fragment_SaleForShop_POS();

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_saleforshop_pos, null);

		fsm = this;

		initView(v);
		
		// Selects the user's own store. Non-group users then cannot change it, so every query they
		// send uses that store.
		for(int i=0; i<DataUser.getData().getStoreCode().size(); i++){
			if(DataUser.getData().getStoreCode().get(i).toString().equals(DataUser.getData().getStoreCodeA())){
				spStoreNmae.setSelection(i);
				break;
			}
		}
		
		if(!DataUser.getData().getIsGroup()){
			spStoreNmae.setEnabled(false);
		}else{
			spStoreNmae.setEnabled(true);
		}
		return v;
	}
	
	/**
	 * Runs on the main thread for ConnSql replies: msg.what carries the request code and the
	 * "result" parcelable carries the status text. Only "complete" updates the views. "NTERROR"
	 * shows a network toast, and any other text becomes the dialog message. The loading indicator
	 * is hidden at the end in every case, including after a caught exception.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				if (data.getResult().equals("complete")) {
					if(msg.what == 204){
						// The rows are copied into trotList so the adapter keeps its own list
						// apart from the shared static one, which sendQuery clears.
						jsonList = MainActivity.jsonList;
						trotList.clear();
						trotList.addAll(jsonList);
						lvAdapter.notifyDataSetChanged();
						setTotal();
						
					}
					else if(msg.what == 1566){
						arr_tradeName.clear();
						arr_tradeCode.clear();
						// A new list is built instead of clearing the old one, because a fresh
						// adapter is created from it below.
						arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
						
						// The all-partners choice goes first with an empty code, so picking it
						// sends no partner filter, the same as leaving the field empty.
						arr_tradeName.add("전체");
						arr_tradeCode.add("");
						arr_tradeStoreName.add(new SimpleTextDAO("전체"));

							for(int i=0; i<MainActivity.jsonList.size(); i++){
								arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonList.get(i).getValue().get("거래처명")));
								
								
								arr_tradeName.add(MainActivity.jsonList.get(i).getValue().get("거래처명"));
								arr_tradeCode.add(MainActivity.jsonList.get(i).getValue().get("거래처코드"));
								
							}
						
						adapter  = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstoragelist_pos, R.id.lbl_name, arr_tradeStoreName);
						
						spSalesPlaces.setAdapter(adapter);
						// Suggestions appear after one typed character.
						spSalesPlaces.setThreshold(1);		
						
						
					}
				} else if(data.getResult().equals("NTERROR")){
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(),"네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			        builder.setTitle("ERROR")
			               .setMessage(data.getResult())
			               .setNegativeButton("확인", new DialogInterface.OnClickListener() {
			                      
			                       public void onClick(DialogInterface dialog, int which) {
			                    	   ProgressSimple.hideLoading();
			                       }
			               });
			        AlertDialog alert = builder.create();
			        alert.show();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// After a 100 ms delay, the main activity's add, save, delete, search and reset buttons
		// are disabled.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				setButton();
			}
		}, 100);
	}

	@Override
	public void setButton() {
		// Each button gets a listener that does nothing, not null.
		OnClickListener noClick = new OnClickListener() {
			public void onClick(View v) {
			}
		};
		MainActivity.main.btnAdd(false, noClick);
		MainActivity.main.btnSave(false, noClick);
		MainActivity.main.btnDelete(false, noClick);
		MainActivity.main.btnSearch(false, noClick);
		MainActivity.main.btnReset(false, noClick);
	}

	
	/**
	 * 데이터 검색을 합니다.
	 */
	private void sendQuery() {
		// Both the shared rows and the shown rows are cleared first, so old results don't stay on
		// screen while the new request runs.
		MainActivity.jsonList.clear();
		trotList.clear();
		lvAdapter.notifyDataSetChanged();
		
		// Reads the store code at the spinner's position from spList1, which runs parallel to the
		// spinner's name list.
		selectStore = spList1.get(spStoreNmae.getSelectedItemPosition()).toString();
		
		ProgressSimple.showLoading(getActivity());
		String storeStr = "";
		// Finds the partner code by an exact name match. Text that matches no name, or matches
		// "전체", leaves storeStr empty, so no partner filter is sent.
		if(spSalesPlaces.getText().toString().length() > 0 ){
			for(int i=0; i<arr_tradeCode.size(); i++){
				if((arr_tradeName.get(i).toString()).equals(spSalesPlaces.getText().toString())){
					storeStr =  arr_tradeCode.get(i);
					break;
				}
			}
		}
		// Parameter order for request 204 is user gid, store code, start date, end date, partner
		// code, with the dates taken from the label text.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(tvDate1.getText().toString());
		al.add(tvDate2.getText().toString());
		al.add(storeStr);
		ConnSql con = new ConnSql(204, al, handler);
		con.start();
		
	}
	
	

	/**
	 * 화면 인터페이스 구성을 하는 메서드 입니다.
	 * 
	 * @param v
	 */
	private void initView(View v) {

		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
		tvTotal1 = (TextView) v.findViewById(R.id.tvTotal1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvTotal2);
		tvTotal1_1 = (TextView) v.findViewById(R.id.tvSum1_1);
		tvTotal1_2 = (TextView) v.findViewById(R.id.tvSum1_2);
		tvTotal2_1 = (TextView) v.findViewById(R.id.tvSum2_1);
		tvTotal2_2 = (TextView) v.findViewById(R.id.tvSum2_2);
		tvTotal3_2 = (TextView) v.findViewById(R.id.tvSum3_2);
		spSalesPlaces = null;
		spSalesPlaces = (AutoCompleteTextView) v.findViewById(R.id.spTradeStore);
		spStoreNmae = null;
		spStoreNmae = (Spinner) v.findViewById(R.id.spStore);
		
		// Copies the user's store names and codes into two lists at matching positions for the
		// spinner.
		spList = new ArrayList<String>();
		spList.addAll(DataUser.getData().getStoreName());
		spList1 = new ArrayList<String>();
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, spList);
		
		lvSimple = (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter = new AdapterSaleForShop_POS(getActivity(), R.layout.row_simpletext_line5, trotList);
		
		LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new OnClickListener() {		
			
			@Override
			public void onClick(View v) {
				sendQuery();				
			}
		});

		

		// Both ends of the range start from DateUtil.ReciveDate. openDialog later splits the label
		// text on "-", so it must stay in year-month-day form.
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();
		
		tvDate1.setText(selectDateS);
		tvDate2.setText(selectDateE);

		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);
		
		for(int i=0; i<spList1.size(); i++){
			if(spList1.get(i).equals(DataUser.getData().getStoreCodeA())){
				spStoreNmae.setSelection(i);
				break;
			}
		}
		
		// Each store selection reloads that store's partner list with request 1566. It can index
		// getStoreCode() directly because spList1 is a copy of it in the same order.
		spStoreNmae.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					
			        ProgressSimple.showLoading(getActivity());
			         
			        arr_tradeCode.clear();
			        arr_tradeName.clear();
					adapter.clear();
					

					 ConnSql sql2 = new ConnSql(1566, DataUser.getData().getStoreCode().get(position), "", "", "","", "", "", "", "", "", handler);
				        sql2.start();
				
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		tvDate1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickDate = 0;
				openDialog();

			}
		});
		tvDate2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		spSalesPlaces.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				spSalesPlaces.showDropDown();
				
			}
		});
		

			 // Loads the partner list for the user's own store when the view is built.
			 ConnSql sql2 = new ConnSql(1566, DataUser.getData().getStoreCodeA(), "", "", "","", "", "", "", "", "", handler);
		        sql2.start();
		
	}
	/**
	 * The date label's click listener sets this before calling openDialog. openDialog and ondate
	 * both read it to know which label to update.
	 */
	int pickDate = 0;// 0: 시작일, 1: 종료일
    


	/**
	 * 날짜 설정
	 */
	private void openDialog() {

        // Parses the label as year-month-day and passes the month minus one, because
        // DatePickerDialog counts months from zero. For example, label month 05 opens on index 4.
        String[] date1 = tvDate1.getText().toString().split("-");
        String[] date2 = tvDate2.getText().toString().split("-");
       
        if(pickDate==0) {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
                                                  Integer.parseInt(date1[0]), 
                                                  Integer.parseInt(date1[1])-1,
                                                  Integer.parseInt(date1[2]));
            datePicke.show();
        } else {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, 
                                                  Integer.parseInt(date2[0]), 
                                                  Integer.parseInt(date2[1])-1,
                                                  Integer.parseInt(date2[2]));
            datePicke.show();
        }
    }


	

	/**
	 * Turns the picked date back into yyyy-MM-dd. Because monthOfYear is zero-based, 4 becomes
	 * "05". For December, "0" plus 12 gives "012", which the substring trims to "12"; days are
	 * padded the same way.
	 */
	private OnDateSetListener ondate = new OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = year + "";
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;

			if (month.length() == 3) {
				month = month.substring(1, 3);
			}
			if (day.length() == 3) {
				day = day.substring(1, 3);
			}
			
			 // Writes the result into the field and label chosen by pickDate, and the next search
			 // reads those labels.
			 if(pickDate == 0) {
				 selectDateS = yyear +"-"+month+"-"+day;
					tvDate1.setText(selectDateS);
		        } else if(pickDate == 1) { 
		        	selectDateE = yyear +"-"+month+"-"+day;
					tvDate2.setText(selectDateE);
		        }
			
		}
	};
	
	/**
	 * Opens the detail screen with the spinner's store code, both date labels, the tapped row's
	 * partner code and name, an empty value, and the store name shown in the spinner.
	 */
	public void selectList(int pos){
		
		DataJson dj = trotList.get(pos);
					String selectStoreCode = spList1.get(spStoreNmae.getSelectedItemPosition()); //신청자 코드
		 MainActivity.main.fragmentAdd(
				 Fragment_SaleForShop_Detail_POS.getFragment(selectStoreCode, tvDate1.getText().toString(), tvDate2.getText().toString(), 
						 dj.getValue().get("거래처코드"), dj.getValue().get("거래처명"), "",spList.get(spStoreNmae.getSelectedItemPosition()) ));
	}
	

	/**
	 * Sums each column over MainActivity.jsonList after stripping thousands separators, so "1,234"
	 * parses as 1234.0. 총매출, 순매출 and 건수 are shown as sums. 이익률 and 점유율 are averaged by dividing by
	 * the row count and shown with a percent sign. If any value fails to parse, the method stops
	 * and the labels keep their old text.
	 */
	public void setTotal(){
		try{
		Double t1 = 0.0;
		Double t2 = 0.0;
		Double t3 = 0.0;
		Double t4 = 0.0;
		Double t5 = 0.0;
		
		for(int i=0; i<MainActivity.jsonList.size(); i++){
			DataJson dj = MainActivity.jsonList.get(i);
			t1 += Double.parseDouble(dj.getValue().get("총매출").toString().replace(",", ""));
			t2 += Double.parseDouble(dj.getValue().get("순매출").toString().replace(",", ""));
			t3 += Double.parseDouble(dj.getValue().get("이익률").toString().replace(",", ""));
			t4 += Double.parseDouble(dj.getValue().get("점유율").toString().replace(",", ""));
			t5 += Double.parseDouble(dj.getValue().get("건수").toString().replace(",", ""));
			
			
		}
		
		tvTotal1_1.setText(WHUtils.getPrice(t1));
		tvTotal1_2.setText(WHUtils.getPrice(t2));
		tvTotal2_1.setText(WHUtils.getPrice(t3/MainActivity.jsonList.size()) +"%");
		tvTotal2_2.setText(WHUtils.getPrice(t4/MainActivity.jsonList.size()) +"%");
		tvTotal3_2.setText(WHUtils.getPrice(t5));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void viewRefresh(int pos) {

	}
	
	@Override
	public void onTabSelect(int selectTab) {
		
	}

	@Override
	public void BTData(String data) {

	}

	@Override
	public void fieldClean() {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

}
