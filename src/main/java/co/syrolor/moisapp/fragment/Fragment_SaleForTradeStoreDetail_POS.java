/*
 * Shows a trade store's sales rows and totals for a store over a date range. getFragment packs the
 * store, trade store and dates into arguments. onCreateView builds the views, then lets those
 * arguments override the logged-in user's defaults, and queries at once if a trade store name is
 * set. sendQuery_getSalesListData sends request 220, whose reply the handler copies from the
 * static jsonList into the list and sums in setTotal before it sends request 219. Tapping a row
 * opens Fragment_SaleForTradeStoreDetail_POS2 for that row.
 */
package co.syrolor.moisapp.fragment;

import android.annotation.SuppressLint;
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
import co.syrolor.moisapp.adapter.AdapterSaleForTradeStoreDetail;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/* 날짜 별 */
public class Fragment_SaleForTradeStoreDetail_POS extends ManagerFragment {

	private static final String tag = Fragment_SaleForTradeStoreDetail_POS.class.getSimpleName();	// 로그용 태그
	/**
	 * Set to the instance in onCreateView, so it holds the fragment whose view was created most
	 * recently.
	 */
	public static Fragment_SaleForTradeStoreDetail_POS fsm = null;
	/**
	 * Rows that the handler reads on a 220 reply; cleared before each list request so old rows are
	 * not added again.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();

	/**
	 * Swaps the top-left button to a back icon, then stores the five values under the keys that
	 * onCreateView reads back.
	 */
	public static Fragment getFragment(String selectStoreCode, String selectTradeStoreCode, String selectTradeStoreName, String date1, String date2) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SaleForTradeStoreDetail_POS detail = new Fragment_SaleForTradeStoreDetail_POS();
		Bundle b = new Bundle();
		b.putString("selectStore", selectStoreCode);
		b.putString("selectTradeStoreCode", selectTradeStoreCode);
		b.putString("selectTradeStoreName", selectTradeStoreName);
		b.putString("selectDate1", date1);
		b.putString("selectDate2", date2);
		
		
		detail.setArguments(b);

		return detail;
	}
	ConnSql conn;

	private Spinner spStore = null;
	private AutoCompleteTextView spTradeStore = null;
	private ListView listView = null;
	private AdapterSaleForTradeStoreDetail adapter_listView = null;
	private ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	private ArrayList<String> arr_storeName = new ArrayList<String>();
	private ArrayList<String> arr_storeCode = new ArrayList<String>();

	private ArrayAdapter<String> adapter_store = null;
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
	private TextView tvTotal5_1 = null;
	private TextView tvTotal5_2 = null;

	LinearLayout searchLl = null;

	private String selectStore = "";
	private String selectTradeStoreCode = "";
	private String selectTradeStoreName = "";
	private String selectDateS = "";
	private String selectDateE = "";


	AdapterAutoCompleteEditText adapter_tradeStore;
	/**
	 * Tells onDateSet which field to fill: 0 writes the start date to tvDate1, 1 writes the end
	 * date to tvDate2.
	 */
	int pickDate = 0;
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener(){
		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Builds a yyyy-MM-dd string with a two-digit month and day. The month is shifted by
			// one because the picker counts months from zero.
			yyear = "" + year;
			month = "0" + (monthOfYear+1);
			day = "0" + (dayOfMonth);

			// 두 자리 월/일은 앞의 0 제거
			if(month.length() == 3) {
				month = month.substring(1, 3);
			}
			if(day.length() == 3) {
				day = day.substring(1, 3);
			}

			if(pickDate == 0){
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(selectDateS);
			}else if(pickDate == 1){
				selectDateE = yyear + "-" + month + "-" + day;
				tvDate2.setText(selectDateE);
			}  
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		try {
			// A trade store code longer than one character only logs; otherwise the menu icon
			// replaces the back icon set in getFragment.
			if (DataUser.getData().getTradeStoreCode().length() > 1) {
				Log.e("", DataUser.getData().getTradeStoreCode());
			} else {
				MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefortradestoredetail_pos, null);

		fsm = this;

		initView(v);
		listener();

		// Starts from the logged-in user's store and trade store; any arguments below replace
		// these values.
		selectStore = DataUser.getData().getStoreCodeA();
		selectTradeStoreCode = DataUser.getData().getTradeStoreCode();
		selectTradeStoreName = DataUser.getData().getTradeStoreName();
	
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());

		// This check uses the user's own trade store code, read before the arguments are applied,
		// so a user tied to a trade store cannot type another name.
		if(selectTradeStoreCode.length() > 0){
			spTradeStore.setEnabled(false);
		}else{
			spTradeStore.setEnabled(true);
		}
		Bundle b = getArguments();
		// The two dates fall back to today only when the keys are missing.
		if (b != null) {
			tvDate1.setText(b.getString("selectDate1", DateUtil.ReciveDate().toString()));
			tvDate2.setText(b.getString("selectDate2", DateUtil.ReciveDate().toString()));
			selectStore = b.getString("selectStore");
			selectTradeStoreCode = b.getString("selectTradeStoreCode");
			selectTradeStoreName = b.getString("selectTradeStoreName");
		}
		Log.e("", selectTradeStoreCode);
		// Selects the spinner entry whose code matches selectStore; with no match the spinner
		// keeps its default entry. It is then disabled, so the store cannot be changed here.
		for (int i = 0; i < arr_storeCode.size(); i++) {
			if (arr_storeCode.get(i).toString().equals(selectStore)) {
				spStore.setSelection(i);
				break;
			}
		}
		spTradeStore.setText(selectTradeStoreName);
		spStore.setEnabled(false);

		// The list query runs only if a trade store name was supplied; otherwise the user must
		// pick one and tap search.
		if (spTradeStore.getText().length() > 0) {
			sendQuery_getSalesListData();
		}

		// For a trade store login, the left button becomes logout behind a confirm dialog whose
		// cancel button does nothing.
		if (MainActivity.isTradeStore) {
			MainActivity.main.setBtnLeft(R.drawable.icon_logout);
			MainActivity.main.btnLeft(true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertUtil.twoButtonAlert(getActivity(), R.string.app_name, R.string.login_logout_alert, R.string.login_logout,
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.main.tradeStoreLogout();
						}
					}, R.string.str_cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
			});
		}

		return v;
	}


	@Override
	public void onResume() {
		super.onResume();				
		// setButton runs 100 ms after resume rather than at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				setButton();
			}
		}, 100);
	}
	
	
	
	
	/**
	 * Runs on the main thread with the reply from ConnSql. Every path ends in hideLoading,
	 * including an exception thrown while reading the reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();

				// 서버에서 받아온 데이타 저장
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				if (data.getResult().equals("complete")) {
					// Only request 220 updates the screen. A complete reply to request 219 goes to
					// the empty else branch.
					if (msg.what == 220) {
						arr_listView.addAll(jsonList);
						adapter_listView.notifyDataSetChanged();
						setTotal();
						
						// The totals request is chained here, so it is sent only after the list
						// reply has arrived complete.
						sendQuery_getSalesTotalData();

					} else {
					}
				} else if (data.getResult().equals("NTERROR")) {
					// 네트워크접속 에러
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(),"네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR")
					.setMessage(data.getResult())
					.setNegativeButton("확인", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ProgressSimple.hideLoading();
						}
					});
					AlertDialog alert1 = builder.create();
					alert1.show();

					// Any other result text is shown to the user as an error.
					conn = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};



	/**
	 * Sums each numeric column of jsonList in doubles and shows most totals as prices. A value
	 * that is missing or not numeric throws, and the handler then prints the exception.
	 */
	public void setTotal() {
		Double t1 = 0.0;
		Double t2 = 0.0;
		Double t3 = 0.0;
		Double t4 = 0.0;
		Double t5 = 0.0;
		Double t6 = 0.0;
		Double t7 = 0.0;
		Double t8 = 0.0;
		Double t9 = 0.0;
		Double t10 = 0.0;
		Double t11 = 0.0;
		for (int i = 0; i < jsonList.size(); i++) {
			DataJson dj = jsonList.get(i);
			t1 += Double.parseDouble(dj.getValue().get("총매출").toString());
			t2 += Double.parseDouble(dj.getValue().get("매출원가").toString());
			t3 += Double.parseDouble(dj.getValue().get("할인액").toString());
			t4 += Double.parseDouble(dj.getValue().get("이익금").toString());
			t5 += Double.parseDouble(dj.getValue().get("반품액").toString());
			t6 += Double.parseDouble(dj.getValue().get("수수료").toString());
			t7 += Double.parseDouble(dj.getValue().get("순매출").toString());
			t9 += Double.parseDouble(dj.getValue().get("공제후지급금").toString());
			t10 += Double.parseDouble(dj.getValue().get("일자별점유율").toString());
			t11 += Double.parseDouble(dj.getValue().get("기간별점유율").toString());
		}
		tvTotal1_1.setText(WHUtils.getPrice(t1));
		tvTotal1_2.setText(WHUtils.getPrice(t2));
		tvTotal2_1.setText(WHUtils.getPrice(t3));
		tvTotal2_2.setText(WHUtils.getPrice(t4));
		tvTotal3_1.setText(WHUtils.getPrice(t5));
		tvTotal3_2.setText(WHUtils.getPrice(t6));
		tvTotal4_1.setText(WHUtils.getPrice(t7));
		DecimalFormat format = new DecimalFormat( "#,###,###.##" );
		// Margin is total profit over total net sales, so 200 over 1000 shows "20%". The
		// "#,###,###.##" pattern keeps at most two decimals, so 33.3333 shows "33.33".
		tvTotal4_2.setText(String.valueOf(format.format(t4/t7*100))+"%");

		Log.e(tag, "기간별점유율 - "+t11);
		// Shows the mean of the period-share column, so rows of 10, 20 and 30 give 60/3, shown as
		// "20%". With an empty list both divisions are 0/0, which in double arithmetic gives NaN
		// rather than an exception.
		tvTotal5_1.setText(String.valueOf(format.format(t11/jsonList.size()))+"%");

		tvTotal5_2.setText(WHUtils.getPrice(t9));

	}

	@Override
	public void setButton() {

		// Every top-bar action is hidden or disabled and given a no-op listener, so taps have no
		// effect on this screen.
		View.OnClickListener noClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		MainActivity.main.btnAdd(false, noClick);
		
		MainActivity.main.btnSave(false, noClick);
		
		MainActivity.main.btnDelete(false, noClick);
		
		MainActivity.main.btnSearch(false, noClick);
		
		MainActivity.main.btnReset(false, noClick);
	}

	

	protected void sendQuery_getSalesListData() {
		ProgressSimple.showLoading(getActviity());
		// The list is cleared before the query so the reply's addAll shows only the new rows.
		jsonList.clear();

		arr_listView.clear();
		adapter_listView.clear();
		Log.e("", selectTradeStoreCode);

		try {
			// Maps the typed name back to its code. The name and code lists were filled in the
			// same order from MainActivity.jsonTradeStore, so index i matches in both. If no name
			// matches, the previous code is kept.
			for(int i=0; i<arr_tradeStoreName.size(); i++){
				if(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString().equals(spTradeStore.getText().toString())){
					selectTradeStoreCode = arr_tradeStoreCode.get(i);
					break;
				}
			}

			Log.e("", selectTradeStoreCode);

		
			// Parameters are sent in this order: gid, store, start date, end date, trade store
			// code.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(selectStore);
			al.add(tvDate1.getText().toString());
			al.add(tvDate2.getText().toString());
			al.add(selectTradeStoreCode);
		conn = new ConnSql(220,al, handler);
		conn.start();

	
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	}
	protected void sendQuery_getSalesTotalData() {
		ProgressSimple.showLoading(getActviity());
		MainActivity.jsonList.clear();

		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		// The store code comes from the user's store list at the spinner position, not from
		// selectStore. The two agree only when onCreateView found a match.
		al.add(DataUser.getData().getStoreCode().get(spStore.getSelectedItemPosition()).toString());
		al.add(tvDate1.getText().toString());
		al.add(tvDate2.getText().toString());
		al.add(selectTradeStoreCode);
		conn = new ConnSql(219,al, handler);
		conn.start();
	}


	private void initView(View v) {
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);

		tvTotal1_1 = (TextView) v.findViewById(R.id.tvSum1_1);
		tvTotal1_2 = (TextView) v.findViewById(R.id.tvSum1_2);
		tvTotal2_1 = (TextView) v.findViewById(R.id.tvSum2_1);
		tvTotal2_2 = (TextView) v.findViewById(R.id.tvSum2_2);
		tvTotal3_1 = (TextView) v.findViewById(R.id.tvSum3_1);
		tvTotal3_2 = (TextView) v.findViewById(R.id.tvSum3_2);
		tvTotal4_1 = (TextView) v.findViewById(R.id.tvSum4_1);
		tvTotal4_2 = (TextView) v.findViewById(R.id.tvSum4_2);
		tvTotal5_1 = (TextView) v.findViewById(R.id.tvSum5_1);
		tvTotal5_2 = (TextView) v.findViewById(R.id.tvSum5_2);

		searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);

		spStore = (Spinner) v.findViewById(R.id.spStore);
		spTradeStore = (AutoCompleteTextView) v.findViewById(R.id.spTradeStore);

		listView = (ListView) v.findViewById(R.id.listview1);

		// The spinner shows store names, and arr_storeCode holds the code for each name at the
		// same index.
		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode.addAll(DataUser.getData().getStoreCode());

		adapter_store = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_storeName);
		adapter_listView = new AdapterSaleForTradeStoreDetail(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		
		spStore.setAdapter(adapter_store);
		listView.setAdapter(adapter_listView);
		
		// If setting the title fails, it is retried once after 50 ms.
		try {
	        

	        MainActivity.main.setTitle("수수료거래처매출");
  		
	        }catch(Exception e) {
	        	new Handler().postDelayed(new Runnable() {

	    			@Override
	    			public void run() {
	    				MainActivity.main.setTitle("수수료거래처매출");

	    			}
	    		}, 50);
	        }
		
		

		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());    

		setTradeStoreData();
	}

	private void setTradeStoreData() {
		
		arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
		// The list stays empty when there is no trade store data or the first entry's key contains
		// "ERROR"; the adapter is then built over an empty list.
		if (MainActivity.jsonTradeStore != null && MainActivity.jsonTradeStore.size() > 0 
				&& !MainActivity.jsonTradeStore.get(0).getKey().contains("ERROR")) {
				
			for (int i=0; i<MainActivity.jsonTradeStore.size(); i++) {
				arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString()));
				arr_tradeStoreCode.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처코드").toString());

			}
		}

		adapter_tradeStore = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstoragelist_pos, R.id.lbl_name, arr_tradeStoreName);
		spTradeStore.setAdapter(adapter_tradeStore);
		// Suggestions appear after one typed character.
		spTradeStore.setThreshold(1);     
	}



	private void listener() {
		spTradeStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no trade store names loaded, the field disables itself on tap instead of
				// opening an empty dropdown.
				if (arr_tradeStoreName.size() < 1) {
					spTradeStore.setEnabled(false);
				} else {
					spTradeStore.setEnabled(true);
					spTradeStore.showDropDown();
				}
			}
		});	 
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery_getSalesListData();
			}
		});
		
		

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
				pickDate= 1;
				openDialog();
			}
		});
		

	}
	private void openDialog(){
		// Expects both date fields to hold yyyy-MM-dd text. Other text makes the parse or index
		// fail here, which throws. The month is reduced by one to match the picker's zero-based
		// months.
		String str = tvDate1.getText().toString();
		String[] date1 = str.split("-");

		str = tvDate2.getText().toString();
		String[] date2 = str.split("-");

		DatePickerDialog datePicke;
		if ( pickDate == 0 ){
			datePicke = new DatePickerDialog(getActivity(), ondate,
					Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();

		}else {
			datePicke = new DatePickerDialog(getActivity(), ondate,
					Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();

		}
	}

	/**
	 * Highlights the tapped row, then opens the next detail screen with that row's DataJson. A bad
	 * position or a missing key is caught and printed, and no screen opens.
	 */
	public void selectList(int pos) {
		try {
			adapter_listView.setSelectedIndex(pos);
			adapter_listView.notifyDataSetChanged();
			DataJson dj = arr_listView.get(pos);
			String storeCode = dj.getValue().get("상점코드").toString();
			String tradeStoreCode = dj.getValue().get("거래처코드").toString();
			String tradeStoreName = dj.getValue().get("거래처명").toString();
			String date = dj.getValue().get("매출일자").toString();
			String date2 = tvDate2.getText().toString();
			
			MainActivity.main.fragmentAdd(Fragment_SaleForTradeStoreDetail_POS2.getFragment(dj));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This override and the ones below have empty bodies, so calls to them have no effect here.
	 */
	@Override
	public void BTData(String data) {

	}


	@Override
	public void fieldClean() {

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


}
