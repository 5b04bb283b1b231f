/*
 * Shows monthly sales totals and rows for one store or for all stores between two chosen
 * year-months, and opens a detail screen for a tapped month. A store spinner, two date labels and
 * a search button feed sendQuery, which starts a ConnSql request whose reply arrives in handler,
 * keyed by msg.what. The 303 reply sums the shared jsonList into the two total labels and then
 * copies it into trotList, the list the adapter shows. selectList starts a 304 request for one
 * month, whose reply fills MainActivity.jsonListBig before the detail fragment replaces this one.
 * The 305 reply sets the totals and then chains a 303 request.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import co.syrolor.moisapp.adapter.AdapterSaleForMonthly_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Fragment_SaleForMonthly_MOIS extends ManagerFragment {

	private static final String tag = Fragment_SaleForMonthly_MOIS.class.getSimpleName();
	
	/**
	 * Set in onCreateView to the most recently created view's instance.
	 */
	public static Fragment_SaleForMonthly_MOIS fsm = null;
	
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	
	
	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;
	/**
	 * Rows the list adapter displays; always refilled from jsonList rather than edited row by row.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForMonthly_POS lvAdapter = null;
	
	/**
	 * spList holds display names and spList1 holds store codes at the same positions, each with
	 * one extra leading entry that stands for all stores.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	
	private ArrayList<String> spList1 = new ArrayList<String>();
	
	private ArrayAdapter<String> spAdapter = null;
	
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	
	public String selectStore = "", selectDateS = "", selectDateE = "" ;
	public boolean isShow = false;
	
	/**
	 * Tells the shared date listener and dialog builder which label is being edited.
	 */
	int pickDate = 0; //0:Date1, 1:Date2
	/**
	 * Item count at the last scroll-triggered refill, so the same count does not trigger again.
	 */
	private int totalItemCountM = 0;
	/**
	 * False while a delayed refill is pending, which blocks further scroll refills.
	 */
	private boolean lockList = true;
	
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "", month = "", day = "";
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = "" + year;
			// Zero-pads by prefixing "0" and trimming to two digits when needed: monthOfYear 0
			// gives "01", monthOfYear 11 gives "012" then "12"; day 15 gives "015" then "15".
			month = "0" + ((monthOfYear + 1));
			day = "0" + dayOfMonth;
			
			if (month.length() == 3)
				month = month.substring(1, 3);
			
			if (day.length() == 3)
				day = day.substring(1, 3);
			
			// The stored range value keeps the day while the label shows only year and month.
			if (pickDate == 0) {
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(yyear + "-" + month);
			} else if (pickDate == 1) {
				selectDateE = yyear + "-" + month + "-" + day;
				tvDate2.setText(yyear + "-" + month);
			}
		}
	};

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				// Any other result is either the network-error code, shown as a toast, or text
				// shown in an error dialog.
				if ( data.getResult().equals("complete")) //결과값 정상수신 ok
				{
					if (msg.what == 305)
					{
						// Totals come from the first row of MainActivity.jsonList; that list is
						// cleared afterwards whichever branch ran.
						if(MainActivity.jsonList.size() > 0)
						{
							DataJson dj = MainActivity.jsonList.get(0);
							tvTotal1.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str33))));
							tvTotal2.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str34))));
						}

						MainActivity.jsonList.clear();
						
						// Spinner position 0 means all stores and sends an empty code; other
						// positions are shifted by one to index the store-code list.
						if (spStoreNmae.getSelectedItemPosition() == 0) {
							selectStore = "";
						} else if (spStoreNmae.getSelectedItemPosition() != 0) {
							selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition() -1).toString();
						}
						
						//날짜선택후 두번째 통신
						ArrayList<String> al = new ArrayList<String>();
						al.add(DataUser.getData().getGid());
						al.add(selectStore);
						al.add(selectDateS);//선택한 날짜 1
						al.add(selectDateE);//선택한 날짜 2
						ConnSql con = new ConnSql(303, al, handler);
						con.start();
					}
					else if (msg.what == 303)
					{
						double total1 = 0, total2= 0;
						// Each row's values are parsed as doubles; a missing or non-numeric value
						// throws, and the catch below skips the rest of this message.
						for (int i = 0; i < jsonList.size(); i++) {
							total1 += Double.parseDouble(jsonList.get(i).getValue().get("건수")); //건수의 합계 
							total2 += Double.parseDouble(jsonList.get(i).getValue().get("순매출")); //순매출의 합계
						}
						tvTotal1.setText(WHUtils.getPrice(total1));
						tvTotal2.setText(WHUtils.getPrice(total2));

						Runnable run = new Runnable() {
							public void run() {
								trotList.clear();
								trotList.addAll(jsonList);
								lvAdapter.notifyDataSetChanged();

								lockList = true;
							}
						};
				        // A local Handler that shadows the field; the 100 ms post lets the totals
				        // show before the list is refilled, and the runnable reopens scroll
				        // refills.
				        Handler handler = new Handler();
				        handler.postDelayed(run, 100);
					}
					else if(msg.what == 304)
					{
						// Copies the monthly detail rows into jsonListBig before switching
						// screens, so the detail fragment can read them after
						// MainActivity.jsonList changes.
						MainActivity.jsonListBig.clear();
						MainActivity.jsonListBig.addAll(MainActivity.jsonList);

						MainActivity.main.fragmentReplace(FragmentDetail.getFragment(0, true, "Fragment_SaleForMonthly_MOIS"), R.id.flSimple);
					}
				} else {
					if ( data.getResult().equals("NTERROR"))
					{
						ProgressSimple.hideLoading();
						Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					    builder.setTitle("ERROR")
					           .setMessage( data.getResult())
					           .setNegativeButton( "확인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										ProgressSimple.hideLoading();
									}
								});
					    AlertDialog dialog = builder.create();
					    dialog.show();
					}
				}
			} catch ( Exception e) {
				// Errors are only printed; the loading indicator is still hidden below.
				e.printStackTrace();
			}
			// Runs for every message, so the loading indicator closes even when the 305 branch has
			// just started another request.
			ProgressSimple.hideLoading();
		}
	};

	// instance
	public static Fragment newInstance(int position)
	{
		// The position argument is not used.
		Fragment_SaleForMonthly_MOIS f = new Fragment_SaleForMonthly_MOIS();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_saleformonthly_pos, null);
		fsm = this;
		lvSimple = (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter = new AdapterSaleForMonthly_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList, "MOIS");
		initView(v);
		listener();
		
		//관리자가 아니면 매장 선택 불가
		if(!DataUser.getData().getIsGroup())
		{
			spStoreNmae.setEnabled(false);
		}

		return v;
	}

	@Override
	public void onResume()
	{
		// Toolbar buttons are hidden before the base resume runs, each time the fragment returns.
		setButton();
		super.onResume();
	}

	@Override
	public void setButton()
	{
		// This screen uses none of the main toolbar actions, so all five are turned off without
		// listeners.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

		//쿼리
	private void sendQuery(){
		//리스트 비우고
		jsonList.clear();
		// Clearing both lists and notifying first empties the table while the new request runs.
		trotList.clear();
		lvAdapter.notifyDataSetChanged();
		
		// Uses the parallel code list, so position 0 sends the empty all-stores code.
		selectStore = spList1.get(spStoreNmae.getSelectedItemPosition());//spStoreCode
		
		ProgressSimple.showLoading(getActivity());

		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore); //spStoreNmae
		// Dates are the full YYYY-MM-DD values from the listener, not the year-month labels.
		al.add(selectDateS); //YYYY-MM-DD
		al.add(selectDateE); //YYYY-MM-DD
		ConnSql con = new ConnSql(303, al, handler);
		con.start();
	}
	
	private void initView(View v){
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
		tvTotal1 = (TextView) v.findViewById(R.id.tvTotal1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvTotal2);
		
		spStoreNmae = null;
		// Found after initView's first lines, so the spinner exists before the adapter is attached
		// below.
		spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);

		//List 어댑터
		spList = new ArrayList<String>();
		spList.add("전체");
		spList.addAll(DataUser.getData().getStoreName()); //매장이름

		spList1 = new ArrayList<String>();
		spList1.add("");
		spList1.addAll(DataUser.getData().getStoreCode()); //매장코드

		//Spinner -> listAdapeter를 정해주어야 함  Spinner <---- Adapter <------List
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList);
		
		lvSimple 	= (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter 	= new AdapterSaleForMonthly_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList, "MOIS");


		LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});

		
		// Both range ends start at the same value, while the labels show the current year-month.
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();


		tvDate1.setText(DateUtil.dateYearMonth(0));
		tvDate2.setText(DateUtil.dateYearMonth(0));
		
		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);
		
		// Store members get the spinner entry whose code matches their own; this indexes spList1
		// with spList positions, so the two lists must have the same length.
		if (!DataUser.getData().getIsGroup()) {
			// 매장 회원
			for (int i = 0; i < spList.size(); i++) {
				if (spList1.get(i).equals(DataUser.getData().getStoreCodeA())) {
					spStoreNmae.setSelection(i);
					break;
				}
			}
		} else {
			// 관리자 회원
			spStoreNmae.setSelection(0); //전체
		}
		
	}
	
	private void listener(){
		tvDate1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickDate = 0;
				openDialog();
			}
		});
		tvDate2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		
		lvSimple.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Refills when the first visible row reaches two thirds of the scrollable range:
				// with 60 items and 10 visible, count is 50, 50 / 3 * 2 is 32, so row 32 triggers.
				int count = totalItemCount - visibleItemCount;
				if (firstVisibleItem >= count / 3 * 2 && totalItemCount > 30
						&& lockList && totalItemCountM != totalItemCount ) {
					totalItemCountM = totalItemCount;
					addItems();
				}
			}
		});
		

	}
	
	private void addItems() {
		// Closes the scroll trigger until the delayed refill has run.
		lockList = false;
		
		 Runnable run1 = new Runnable() {
	            public void run() {
	            	trotList.clear();
					// Refills the visible list with the monthly rows held in jsonList.
					trotList.addAll(jsonList);
	            	lvAdapter.notifyDataSetChanged();

	            	lockList = true;
	            	
	            	// Hides the loading indicator once the list has been refilled.
	            	ProgressSimple.hideLoading();
	            }
	        };
	        Handler handler1 = new Handler();
	        handler1.postDelayed(run1, 100);
	}
	
	private void openDialog(){
		DatePickerDialog dpd = createDialogWithoutDateField(0);
		dpd.show();
	}
	
	private DatePickerDialog createDialogWithoutDateField(int minus) {
		// Labels are expected as "year-month"; a label without a dash makes the parse below throw.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		
		DatePickerDialog dpd = null;
		if (pickDate == 0) {
			// DatePickerDialog months start at 0, so the label month minus (minus + 1) is its
			// index: month 05 with minus 0 gives index 4; the day is fixed at 1.
			dpd = new DatePickerDialog(getActivity(), ondate, Integer
					.parseInt(date1[0]), Integer.parseInt(date1[1])
					- ((minus + 1)), 1);
		} else {
			dpd = new DatePickerDialog(getActivity(), ondate, Integer
					.parseInt(date2[0]), Integer.parseInt(date2[1])
					- ((minus + 1)), 1);
		}

		// 년/월만 고르도록 일 선택 스피너를 숨김
		try {
			// getDeclaredFields sees only fields declared on that exact class, so if the name is
			// absent nothing is hidden and the dialog still shows a day column.
			Field[] datePickerDialogFields = dpd.getClass()
					.getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField
							.get(dpd);
					Field[] datePickerFields = datePickerDialogField.getType()
							.getDeclaredFields();
					for (Field datePickerField : datePickerFields) {
						if ("mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return dpd;
	}

	public void selectList(int pos)
	{
		// Hiding before showing restarts the indicator rather than stacking a second one.
		ProgressSimple.hideLoading();
		ProgressSimple.showLoading(getActivity());

		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		// pos must be a valid index into jsonList; the row's month value plus "-01" gives the
		// first day of that month as the request date.
		al.add((String) jsonList.get(pos).getValue().get("매출월")+"-01");
		ConnSql con = new ConnSql(304, al, handler);
		con.start();
	}

	/**
	 * These base-class hooks have no work on this screen.
	 */
	@Override
	public void viewRefresh(int pos) {}

	@Override
	public void BTData(String data) {}
	@Override
	public void onTabSelect(int selectTab) {}

	@Override
	public void adjustScroll(int scrollHeight) {}

	@Override
	public void fieldClean() {}
}
