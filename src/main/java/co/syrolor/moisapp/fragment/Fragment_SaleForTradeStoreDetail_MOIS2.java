/*
 * Shows sales detail for one trade store on one date, plus summary totals, as a fragment inside
 * MainActivity. getFragment stores the selected record, then onCreateView builds the widgets,
 * fills filters from DataUser or that record, and calls sendQuery_getSalesListData when a trade
 * store name is set. The query runs on a ConnSql thread under id 347, and results come back
 * through handler, which copies the static jsonList into the list adapter and calls setTotal. The
 * trade store name and code lists are filled side by side from MainActivity.jsonTradeStore, and
 * the query relies on their indexes matching.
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
import co.syrolor.moisapp.adapter.AdapterSaleForTradeStoreDetail2;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Fragment_SaleForTradeStoreDetail_MOIS2 extends ManagerFragment {
	private static final String tag = "Fragment_SaleForTradeStoreDetail_MOIS2";
	/**
	 * Set to the instance whose view was most recently created in onCreateView.
	 */
	public static Fragment_SaleForTradeStoreDetail_MOIS2 fsm = null;
	private Spinner spStore = null;
	private AutoCompleteTextView spTradeStore = null;
	private ListView listView = null;
	private AdapterSaleForTradeStoreDetail2 adapter_listView = null;
	private ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	private ArrayList<String> arr_storeName = new ArrayList<String>();
	private ArrayList<String> arr_storeCode = new ArrayList<String>();
	private ArrayAdapter<String> adapter_store = null;
	AdapterAutoCompleteEditText adapter_tradeStore;
	private TextView tvDate1 = null, tvDate2=null, tvTotal1_1 = null, tvTotal1_2 = null, tvTotal2_1 = null, tvTotal2_2 = null, 
					tvTotal3_1 = null, tvTotal3_2 = null, tvTotal4_1 = null, tvTotal4_2 = null, tvTotal5_1 = null, tvTotal5_2 = null;
	LinearLayout searchLl = null;
	private String selectStore = "";
	private String selectTradeStoreCode = "";
	private String selectTradeStoreName = "";
	private String selectDateS = "";
	private String selectDateE = "";
	ConnSql conn;
	int pickDate = 0;
	/**
	 * Static result buffer: cleared before each query and read by handler after a complete 347
	 * reply.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();
	/**
	 * Record passed in by getFragment; onCreateView and setTotal read its keyed values.
	 */
	public DataJson getDataJson;
	
	/**
	 * Sets the top-left back button before the fragment is shown and keeps the record for
	 * onCreateView, which runs later.
	 */
	public static Fragment getFragment(DataJson d) {
    	MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
    	Fragment_SaleForTradeStoreDetail_MOIS2 fs = new Fragment_SaleForTradeStoreDetail_MOIS2();
    	fs.getDataJson = d;
    	return fs;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefortradestoredetail_pos2, null);
		fsm = this;
		
		// initView must run before listener and the code below, because both use the widget fields
		// it assigns.
		initView(v);
		listener();
		
		selectStore = DataUser.getData().getStoreCodeA();
		selectTradeStoreCode = DataUser.getData().getTradeStoreCode();
		selectTradeStoreName = DataUser.getData().getTradeStoreName();
		
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		if(selectTradeStoreCode.length() > 0) spTradeStore.setEnabled(false);
		else spTradeStore.setEnabled(true);
		
		// The passed record overrides the DataUser defaults for date, store and trade store; any
		// parse or cast failure is printed and the defaults stay in place.
		try{
			if(getDataJson != null){
				tvDate1.setText((String)getDataJson.getValue().get("매출일자"));
				tvDate1.setEnabled(false);
				selectStore = (String)getDataJson.getValue().get("상점코드");
				selectTradeStoreCode = (String)getDataJson.getValue().get("거래처코드");
				selectTradeStoreName = (String)getDataJson.getValue().get("거래처명");
				
				Double d1 = Double.parseDouble(getDataJson.getValue().get("일자별점유율").toString());
				DecimalFormat df1 = new DecimalFormat("#,###,###.##");
				// Shows the share as a grouped number with up to two decimals, e.g. 12.345 becomes
				// "12.35%".
				tvTotal5_1.setText(df1.format(d1)+"%");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Selects the spinner row whose code equals selectStore; the name and code lists share
		// indexes because both come from DataUser in initView. With no match the spinner keeps its
		// first row.
		for(int i=0; i<arr_storeCode.size(); i++){
			if(arr_storeCode.get(i).toString().equals(selectStore)){
				spStore.setSelection(i);
				break;
			}
		}
		spTradeStore.setText(selectTradeStoreName);
		spTradeStore.setEnabled(false);
		
		spStore.setEnabled(false);
		// Loads data right away only when a trade store name is known, so an empty name sends no
		// query.
		if(spTradeStore.getText().length() > 0) sendQuery_getSalesListData();
		
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		
		return v;
	}
	
    @Override
    public void onResume() {
		setButton();
		super.onResume();
    }
    
    /**
     * Reads every figure from getDataJson, not from the list rows, and the loop body runs once, so
     * each total is the value of that single record.
     */
    public void setTotal(){
		Double t1 = 0.0, t2 = 0.0, t3 = 0.0, t4 = 0.0, t5 = 0.0, t6 = 0.0, t7 = 0.0, t8 = 0.0, t9 = 0.0, t10 = 0.0;
		int i=0;
		while(i<1){
			t1 += Double.parseDouble(getDataJson.getValue().get("총매출").toString());
			t2 += Double.parseDouble(getDataJson.getValue().get("매출원가").toString());
			t3 += Double.parseDouble(getDataJson.getValue().get("할인액").toString());
			t4 += Double.parseDouble(getDataJson.getValue().get("이익금").toString());
			t5 += Double.parseDouble(getDataJson.getValue().get("반품액").toString());
			t6 += Double.parseDouble(getDataJson.getValue().get("수수료").toString());
			t7 += Double.parseDouble(getDataJson.getValue().get("순매출").toString());
			// Profit rate as a percent of net sales: 이익금 200 and 순매출 1000 give 200/1000*100 = 20.
			t8 += Double.parseDouble(new Double(t4/t7*100).toString());
			t9 += Double.parseDouble(getDataJson.getValue().get("공제후지급금").toString());
			// Summed here but not shown by this method; tvTotal5_1 gets this value in
			// onCreateView.
			t10 += (Double.parseDouble(getDataJson.getValue().get("일자별점유율").toString()));
			i++;
		}
		
		tvTotal1_1.setText(WHUtils.getPrice(t1));
		tvTotal1_2.setText(WHUtils.getPrice(t2));
		tvTotal2_1.setText(WHUtils.getPrice(t3));
		tvTotal2_2.setText(WHUtils.getPrice(t4));
		
		tvTotal3_1.setText(WHUtils.getPrice(t5));
		tvTotal3_2.setText(WHUtils.getPrice(t6));
		tvTotal4_1.setText(WHUtils.getPrice(t7));
		DecimalFormat df1 = new DecimalFormat("#,###,###.##");
		tvTotal4_2.setText(df1.format(t8)+"%");
		
		tvTotal5_2.setText(WHUtils.getPrice(t9));
    }
    
    /*** 화면 제어 ***/
    @Override
    public void setButton(){
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
    
	public void selectList(int pos) {
		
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
	
	@Override
	public void BTData(String data) {
		
	}
	
	/** data clean **/
	@Override
	public void fieldClean() {
		
	}
	
	/**
	 * Clears the static buffer, the backing list and the adapter first, so a new reply never mixes
	 * with old rows.
	 */
	protected void sendQuery_getSalesListData() {
		ProgressSimple.showLoading(getActviity());
    	jsonList.clear();
    	arr_listView.clear();
    	adapter_listView.clear();
    	
    	try{	
			// Maps the typed name back to a code by index; if no name matches exactly, the earlier
			// selectTradeStoreCode is kept.
			for(int i=0; i<arr_tradeStoreName.size(); i++){
				if(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString()
						.equals(spTradeStore.getText().toString())){
					selectTradeStoreCode = arr_tradeStoreCode.get(i).toString();
					break;
				}
			}
			// Parameter order for query 347: user gid, store code, trade store code, then the
			// start date text; tvDate2 is not sent.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(selectStore);
			al.add(selectTradeStoreCode);
			al.add(tvDate1.getText().toString());
			// Runs the query on a ConnSql thread; the reply reaches handler, whose msg.what is
			// checked against this same 347.
			conn = new ConnSql(347,al, handler);
			conn.start();
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	/**
	 * Runs on the main thread, so adapter and widget updates here are allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult d_result = new DataResult();
				d_result = b.getParcelable("result");
				// "complete" means data arrived, "NTERROR" means a network failure, and any other
				// text is shown as the error message.
				if(d_result.getResult().equals("complete")){
					if(msg.what == 347) {
						arr_listView.addAll(Fragment_SaleForTradeStoreDetail_MOIS2.jsonList);
						adapter_listView.notifyDataSetChanged();
						setTotal();
					}
				} else if(d_result.getResult().equals("NTERROR")){
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR").setMessage(d_result.getResult())
						.setNegativeButton("확인", new DialogInterface.OnClickListener() { 
							@Override
							public void onClick(DialogInterface dialog, int which) {
						        ProgressSimple.hideLoading();
							}
						});
					AlertDialog alert = builder.create();
					alert.show();
					conn = null;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Reached after every branch, including exceptions, so the loading indicator is hidden
			// even when the dialog stays open.
			ProgressSimple.hideLoading();
		}
	};
	
	/**
	 * Holds the names shown in the auto-complete field; index i matches arr_tradeStoreCode at
	 * index i.
	 */
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	private void initView(View v) {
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
		tvTotal5_1 = (TextView)v.findViewById(R.id.tvSum5_1);
		tvTotal5_2 = (TextView)v.findViewById(R.id.tvSum5_2);
		
		searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
		spStore = (Spinner)v.findViewById(R.id.spStore);
		spTradeStore = (AutoCompleteTextView) v.findViewById(R.id.spTradeStore);
		listView = (ListView)v.findViewById(R.id.listview1);
		
		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode.addAll(DataUser.getData().getStoreCode());
		adapter_store = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_storeName);
		adapter_listView = new AdapterSaleForTradeStoreDetail2(getActivity(), R.layout.row_simpletext_line4, arr_listView);
		spStore.setAdapter(adapter_store);
		listView.setAdapter(adapter_listView);
		
		// If the title cannot be set yet, it is tried once more after 50 ms on a new Handler.
		try{
			MainActivity.main.setTitle("수수료거래처매출");
		}catch(Exception e){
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
	
	/**
	 * Adds nothing when the trade store list is null, empty, or its first key contains "ERROR",
	 * which leaves the dropdown empty.
	 */
	private void setTradeStoreData(){
		arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
		if(MainActivity.jsonTradeStore!=null
				&& MainActivity.jsonTradeStore.size()>0
				&& !MainActivity.jsonTradeStore.get(0).getKey().contains("ERROR")){
			for(int i=0; i<MainActivity.jsonTradeStore.size(); i++){
				arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString()));
				arr_tradeStoreCode.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처코드").toString());
			}
		}
		adapter_tradeStore = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstoragelist_pos, R.id.lbl_name, arr_tradeStoreName);
		spTradeStore.setAdapter(adapter_tradeStore);
		// Suggestions start after one typed character.
		spTradeStore.setThreshold(1);
	}
	
	private void listener() {
		spTradeStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no trade stores to choose from, a tap disables the field instead of opening
				// an empty dropdown.
				if(arr_tradeStoreName.size() < 1) spTradeStore.setEnabled(false);
				else {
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
		
		// pickDate records which date field opened the picker, so ondate knows which one to
		// update.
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
	 * Builds a yyyy-MM-dd string: month 3 becomes "03", while month 12 becomes "012" and is
	 * trimmed to "12". monthOfYear is zero-based, hence the +1.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear="", month="", day="";
       	@Override
       	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		    yyear = String.valueOf(year);
		    
		    month = String.valueOf(monthOfYear+1); 
		    month = "0" + month;
		    
		    day = String.valueOf(dayOfMonth);
		    day = "0" + day;
		    
		    if(month.length() == 3) month = month.substring(1, 3);
		    if(day.length() == 3) day = day.substring(1, 3);
		    
		    if(pickDate==0){
		    	selectDateS = yyear+"-"+month+"-"+day;
		    	tvDate1.setText(selectDateS);
		    } else if(pickDate==1){
		    	selectDateE = yyear+"-"+month+"-"+day;
		    	tvDate2.setText(selectDateE);
		    }
		}
	};
	
	private void openDialog() {
		// Expects the field text in yyyy-MM-dd form; the picker opens at that date, and the month
		// is reduced by 1 because DatePickerDialog counts months from zero.
		String date1[] = tvDate1.getText().toString().split("-");
		String date2[] = tvDate2.getText().toString().split("-");
		if(pickDate == 0){
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}
}
