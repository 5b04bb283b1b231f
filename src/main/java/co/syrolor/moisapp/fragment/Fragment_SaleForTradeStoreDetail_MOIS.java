/*
 * Shows one commission trade store's sales rows for a store and date range, with column totals,
 * and opens a per-row detail screen. getFragment packs store code, trade store code and name, and
 * both dates into arguments. onCreateView builds the views, loads trade-store names from
 * MainActivity.jsonTradeStore, and fills selections from DataUser. The arguments then override
 * those selections, and when a trade store name is set it runs sendQuery_getSalesListData. That
 * method sends request 346 through ConnSql to the handler. On success the handler copies the
 * shared static jsonList into the list, runs setTotal and chains request 345.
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

public class Fragment_SaleForTradeStoreDetail_MOIS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForTradeStoreDetail_MOIS";
	/**
	 * Static handle to the instance whose view was last created; set in onCreateView.
	 */
	public static Fragment_SaleForTradeStoreDetail_MOIS fsm = null;

	/**
	 * Result rows for request 346; cleared before each list query and read by the handler and
	 * setTotal.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();

	AdapterAutoCompleteEditText adapter_tradeStore;
	ConnSql conn;

	private Spinner spStore = null;
	private AutoCompleteTextView spTradeStore = null;
	private ListView listView = null;

	private AdapterSaleForTradeStoreDetail adapter_listView = null;
	/**
	 * Backing list of the row adapter, refilled from jsonList after each 346 reply; selectList
	 * indexes into it.
	 */
	private ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	/**
	 * Parallel to arr_storeCode: spinner position i shows the name of code i, both copied from
	 * DataUser in the same order.
	 */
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
	/**
	 * 0 targets the start date field, 1 the end date field; set before openDialog and read back in
	 * ondate.
	 */
	int pickDate = 0;

	/**
	 * Parallel to arr_tradeStoreCode, both built from MainActivity.jsonTradeStore in the same
	 * order so one index maps a name to its code.
	 */
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	

	/**
	 * Sets the back icon and stores the five values under the keys onCreateView reads. Dates must
	 * be in dash-separated year-month-day form, because openDialog splits them on "-" and parses
	 * three integers.
	 */
	public static Fragment getFragment(String selectStoreCode,String selectTradeStoreCode,String selectTradeStoreName,String date1,String date2) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SaleForTradeStoreDetail_MOIS detail = new Fragment_SaleForTradeStoreDetail_MOIS();
		Bundle b = new Bundle();
		b.putString("selectStore",selectStoreCode);
		b.putString("selectTradeStoreCode",selectTradeStoreCode);
		b.putString("selectTradeStoreName",selectTradeStoreName);
		b.putString("selectDate1",date1);
		b.putString("selectDate2",date2);
		detail.setArguments(b);
		return detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onDestroy() {
		// Restores the menu icon unless the user's trade store code is longer than one character;
		// any exception here, such as a null code, is printed and destruction still proceeds.
		try{
			if(DataUser.getData().getTradeStoreCode().length()>1){
				
			}else{
				MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		  super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefortradestoredetail_pos, null);
		fsm = this;
		initView(v);
		listener();
		// Defaults from the logged-in user; replaced below when arguments are present.
		selectStore = DataUser.getData().getStoreCodeA();
		selectTradeStoreCode = DataUser.getData().getTradeStoreCode();
		selectTradeStoreName = DataUser.getData().getTradeStoreName();

		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());

		// The enabled state depends on the user's own trade store code, read before any argument
		// override: a user bound to a trade store cannot change the partner field.
		if(selectTradeStoreCode.length()>0){
			spTradeStore.setEnabled(false);
		}else{
			spTradeStore.setEnabled(true);
		}

		Bundle b = getArguments();
		if(b!=null){
			// The stored date is used when present; otherwise the default today value from
			// DateUtil applies.
			tvDate1.setText(b.getString("selectDate1", DateUtil.ReciveDate().toString()));
			tvDate2.setText(b.getString("selectDate2", DateUtil.ReciveDate().toString()));
			selectStore = b.getString("selectStore");
			selectTradeStoreCode = b.getString("selectTradeStoreCode");
			selectTradeStoreName = b.getString("selectTradeStoreName");
		}

		// Selects the spinner entry whose code equals selectStore; with no match the spinner keeps
		// its first entry. It is then disabled, so the store cannot change on this screen.
		for(int i = 0 ; i < arr_storeCode.size() ; i++){
			if(arr_storeCode.get(i).toString().equals(selectStore)){
				spStore.setSelection(i);
				break;
			}
		}
		
		spTradeStore.setText(selectTradeStoreName);
		spStore.setEnabled(false);

		// The list is queried automatically only when a partner name has been filled in.
		if(spTradeStore.getText().length()>0){
			sendQuery_getSalesListData();
		}
		// Trade store logins get a logout button that asks for confirmation; Cancel does nothing.
		if(MainActivity.isTradeStore){
			MainActivity.main.setBtnLeft(R.drawable.icon_logout);
			MainActivity.main.btnLeft(true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertUtil.twoButtonAlert(getActivity(), R.string.app_name, R.string.login_logout_alert, R.string.login_logout, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MainActivity.main.tradeStoreLogout();
						}
					}, R.string.str_cancel, new DialogInterface.OnClickListener() {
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
		// Runs setButton 100 ms after resume on the main thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				setButton();
			}
		}, 100);
	}

	/**
	 * Sums ten columns over every jsonList row; each value goes through toString and
	 * Double.parseDouble, so a missing key or non-numeric text throws out of this method. Money
	 * totals are formatted by WHUtils.getPrice; two boxes show percentages instead.
	 */
	public void setTotal(){
		Double t1 = 0.0;   //총매출
		Double t2 = 0.0;   //매출원가
		Double t3 = 0.0;   //할인액
		Double t4 = 0.0;   //이익금
		Double t5 = 0.0;   //반품액
		Double t6 = 0.0;   //수수료
		Double t7 = 0.0;   //순매출
		Double t9 = 0.0;   //공제후지급금
		Double t10 = 0.0;  //일자별점유율
		Double t11 = 0.0;  //기간별점유율
		
		for(int i = 0 ; i < jsonList.size(); i++){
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
		tvTotal3_2.setText(WHUtils.getPrice(t6));;
		tvTotal4_1.setText(WHUtils.getPrice(t7));
		// Margin rate is summed profit over summed net sales: profit 30,000 on net 120,000 gives
		// 25%. With zero net sales this is 0/0, NaN, which DecimalFormat prints as its NaN symbol.
		tvTotal4_2.setText(new DecimalFormat("#,###,###.##").format((t4/t7)*100) + "%");
		Log.e(tag, "기간별점유율 - " + t11);
		// Period share is the plain average of the per-row shares: rows of 40 and 60 give 50%. An
		// empty list divides by zero.
		tvTotal5_1.setText(new DecimalFormat("#,###,###.##").format((t11/jsonList.size())) + "%");
		tvTotal5_2.setText(WHUtils.getPrice(t9));
	}
	
	@Override
	public void adjustScroll(int scrollHeight) {
		
	}

	@Override
	public void setButton() {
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
	/**
	 * Shows the loader and empties the result list, the backing list and the adapter before
	 * querying, so stale rows never mix with new ones.
	 */
	protected void sendQuery_getSalesListData() {
		ProgressSimple.showLoading(getActviity());
		jsonList.clear();
		arr_listView.clear();
		adapter_listView.clear();
		try {
			// Resolves the partner code by matching the typed text against the names in
			// jsonTradeStore. If no name matches, the previous selectTradeStoreCode is kept.
			for(int i = 0 ; i < arr_tradeStoreName.size();i++){
				if(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString().equals(spTradeStore.getText().toString())){
					selectTradeStoreCode = arr_tradeStoreCode.get(i);
					break;
				}
			}
			// Parameter order is user gid, store code, start date, end date, partner code; ConnSql
			// reports back to the handler with msg.what set to the request number.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(selectStore);
			al.add(tvDate1.getText().toString());
			al.add(tvDate2.getText().toString());
			al.add(selectTradeStoreCode);
			conn = new ConnSql(346, al, handler);
			conn.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends request 345 with the same parameters, taking the store code from DataUser at the
	 * spinner's position. Its reply is not processed beyond hiding the loader.
	 */
	protected void sendQuery_getSalesTotalData() {
		ProgressSimple.showLoading(getActviity());
		MainActivity.jsonList.clear();

		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCode().get(spStore.getSelectedItemPosition()).toString());
		al.add(tvDate1.getText().toString());
		al.add(tvDate2.getText().toString());
		al.add(selectTradeStoreCode);
		
		conn = new ConnSql(345, al, handler);
		conn.start();
	}
	

	/**
	 * Reads the DataResult parcel under "result": "complete" dispatches on msg.what, "NTERROR"
	 * shows a network toast, and any other text is shown in an error dialog. The loader is hidden
	 * after every branch, including after an exception.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				if (data.getResult().equals("complete")) {
					switch(msg.what) {

					case 345:
						break;

					case 346:
						// The rows are copied and the list redrawn before setTotal, so a parse
						// failure in setTotal still leaves the list visible. The failure skips the
						// 345 request and is caught below.
						arr_listView.addAll(jsonList);
						adapter_listView.notifyDataSetChanged();
						setTotal();
						sendQuery_getSalesTotalData();
						break;

					}
				}else if (data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult())
					.setNegativeButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ProgressSimple.hideLoading();
						}
					});
					AlertDialog alert1 = builder.create();
					alert1.show();
					conn = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		};
	};

	/**
	 * Binds the views, fills the store spinner, and attaches the adapters before the listeners and
	 * the data loading that rely on them.
	 */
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

		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode.addAll(DataUser.getData().getStoreCode());

		adapter_store = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_storeName);
		adapter_listView = new AdapterSaleForTradeStoreDetail(getActivity(), R.layout.row_simpletext_line5, arr_listView, "MOIS");
		
        spStore.setAdapter(adapter_store);
        listView.setAdapter(adapter_listView);

		// If setting the title throws, it is retried once after 50 ms.
		try{
			MainActivity.main.setTitle("수수료거래처매출");
		}catch(Exception e){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					//delay구현
					MainActivity.main.setTitle("수수료거래처매출");
				}
			},50);
		}

		//오늘날자
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		//거래처데이타
		setTradeStoreData();
	}

	/**
	 * Builds the autocomplete lists only when jsonTradeStore is non-null, non-empty and its first
	 * key does not contain "ERROR"; otherwise the adapter is empty. The names list is replaced on
	 * each call, while the codes list is appended to.
	 */
	private void setTradeStoreData() {
		arr_tradeStoreName = new ArrayList<SimpleTextDAO>();

		if(MainActivity.jsonTradeStore != null && MainActivity.jsonTradeStore.size() >0 && !MainActivity.jsonTradeStore.get(0).getKey().contains("ERROR")){
			
			for(int i = 0 ; i < MainActivity.jsonTradeStore.size(); i++){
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
		// A tap opens the full dropdown when names exist; with none, the field is disabled.
		spTradeStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(arr_tradeStoreName.size()<1){
					spTradeStore.setEnabled(false);
				}else{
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
				pickDate = 1;
				openDialog();
			}
		});
	}
	/**
	 * Seeds the picker from the chosen field's text. The month is reduced by one because
	 * DatePickerDialog months are zero-based, so a month part of "03" opens the picker at index 2.
	 */
	private void openDialog() {
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		
		if(pickDate == 0){
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}
	
	/**
	 * Rebuilds a dash-separated date with two-digit month and day. The fields persist on this
	 * listener object between calls.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = ""; 
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = "" + year;
			// The month is shifted back to one-based and prefixed with "0". monthOfYear 2 gives
			// "03", which is kept. monthOfYear 10 gives "011", which the length-3 check trims to
			// "11".
			month = "0" + (monthOfYear+1);
			day = "0" + dayOfMonth;
			
			if (month.length() == 3) month = month.substring(1,3);

			if (day.length() == 3) day = day.substring(1,3);
			if(pickDate == 0){
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(selectDateS);
			}else if(pickDate == 1){
				selectDateE = yyear + "-" + month + "-" + day;
				tvDate2.setText(selectDateE);
			}
		}
	};

	/**
	 * Highlights row pos and pushes the second detail fragment with that row. If pos is out of
	 * range or any of the read keys is missing, the exception is printed and no screen opens.
	 */
	public void selectList(int pos) {

		try{
			adapter_listView.setSelectedIndex(pos);
			adapter_listView.notifyDataSetChanged();
			DataJson dj = arr_listView.get(pos);

			String store = dj.getValue().get("상점코드").toString();
			String code = dj.getValue().get("거래처코드").toString();
			String name = dj.getValue().get("거래처명").toString();
			String date1 = dj.getValue().get("매출일자").toString();
			String date2 = tvDate2.getText().toString();

			MainActivity.main.fragmentAdd(Fragment_SaleForTradeStoreDetail_MOIS2.getFragment(dj));

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * The remaining ManagerFragment callbacks take no action on this screen.
	 */
	@Override
	public void onTabSelect(int selectTab) {
		
	}
	@Override
	public void fieldClean() {
		
	}

	@Override
	public void viewRefresh(int pos) {
		
	}

	@Override
	public void BTData(String data) {
		
	}
}
