/*
 * Lists sales rows per trade store for one store and a date range, and opens a detail screen for a
 * chosen row. onCreateView builds the screen with initView and then listener. The search button
 * runs sendQuery_getSalesData, which starts a ConnSql request that reports back through handler.
 * For code 219, handler copies rows from the shared MainActivity.jsonList into the list and writes
 * column totals to the summary TextViews; for code 197 it fills them from the first row of
 * MainActivity.jsonList2 via setTotal. Date TextViews open a picker whose result is written back
 * into the same TextView that the query later reads.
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

public class Fragment_SaleForTradeStore_POS extends ManagerFragment{
	
	private static final String tag = Fragment_SaleForTradeStore_POS.class.getSimpleName();
	/**
	 * Set to the live instance in onCreateView, so it is non-null only after a view has been
	 * created.
	 */
	public static Fragment_SaleForTradeStore_POS fsm = null;
	
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();
	
	ConnSql conn;
	private Spinner spStore = null;
	private Spinner spTradeStore = null;
	private ListView listView = null;
	private AdapterSaleForTradeStore adapter_listView = null;
	/**
	 * Backing list for adapter_listView; it is cleared before each query and refilled by handler,
	 * so its rows always match the last result.
	 */
	private ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	private ArrayList<String> arr_storeName = new ArrayList<String>();
	private ArrayList<String> arr_storeCode = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreName = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();

	
	private ArrayAdapter<String> adapter_store = null;
	private ArrayAdapter<String> adapter_tradeStore = null;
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
	private DataJson getTotalData;

	LinearLayout searchLl = null;
	
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";
	private String getClassName = "";
	
	/**
	 * Tells ondate which TextView to fill: 0 for the start date (tvDate1), 1 for the end date
	 * (tvDate2).
	 */
	int pickDate = 0;
	private int getDataNo = 0;
	
	/**
	 * Zero-pads month and day by prefixing "0" and dropping it again when the result has three
	 * characters. Month index 0 becomes "01"; 11 becomes "012", then "12". Day 25 becomes "025",
	 * then "25". The result has the form yyyy-MM-dd.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "", month = "", day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year + "";
			month = "0" + (monthOfYear+1);
			day = "0" + dayOfMonth;
			if(month.length() == 3) month = month.substring(1,3);
			if(day.length() == 3) day = day.substring(1,3);
			
			if(pickDate == 0){
				selectDateS = yyear+"-"+month+"-"+day;
				tvDate1.setText(selectDateS);
			}else if(pickDate == 1){
				selectDateE = yyear+"-"+month+"-"+day;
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
		try{
			// Restores the menu icon that the host activity shows; any exception is printed and
			// destruction still continues.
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
		fsm = Fragment_SaleForTradeStore_POS.this;
		// initView must run before listener, because listener attaches click handlers to the views
		// that initView looks up.
		initView(v);
		listener();
		// The store spinner stays fixed on the selection initView makes from the user's own store
		// code.
		spStore.setEnabled(false);
		return v;
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so the toolbar buttons are hidden again whenever this screen
		// returns to the front.
		setButton();
		super.onResume();
	}
	
	/**
	 * Runs on the thread that owns this Handler and receives ConnSql results keyed by msg.what.
	 * Any exception, such as a missing key or non-numeric text, is printed and skipped. Loading is
	 * still hidden, because hideLoading sits after the try block.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				DataResult data = new DataResult();
				data = bundle.getParcelable("result");
				if(data.getResult().equals("complete")){
					if(msg.what == 219){
						// arr_listView was emptied in sendQuery_getSalesData, so this fills it
						// with just the latest result rows.
						arr_listView.addAll(MainActivity.jsonList);
						adapter_listView.notifyDataSetChanged();
						
						// Each total is summed over every row in the list. A row missing any of
						// these keys throws, leaving the totals unwritten.
						Double t1 = 0.0, t2 = 0.0, t3 = 0.0, t4 = 0.0, t5 = 0.0, t6 = 0.0, t7 = 0.0, t8 = 0.0, t9 = 0.0;
						
						for(int i = 0; i < arr_listView.size(); i++){
							DataJson dj = arr_listView.get(i);
							t1 = t1 + Double.parseDouble(dj.getValue().get("총매출").toString());
							t2 = t2 + Double.parseDouble(dj.getValue().get("매출원가").toString());
							t3 = t3 + Double.parseDouble(dj.getValue().get("할인액").toString());
							t4 = t4 + Double.parseDouble(dj.getValue().get("이익금").toString());
							t5 = t5 + Double.parseDouble(dj.getValue().get("반품액").toString());
							t6 = t6 + Double.parseDouble(dj.getValue().get("수수료").toString());
							t7 = t7 + Double.parseDouble(dj.getValue().get("순매출").toString());
							t8 = t8 + Double.parseDouble(dj.getValue().get("이익율").toString());
							t9 = t9 + Double.parseDouble(dj.getValue().get("공제후지급금").toString());
						}
						
						tvTotal1_1.setText(WHUtils.getPrice(t1)); 
						tvTotal1_2.setText(WHUtils.getPrice(t2));
						tvTotal2_1.setText(WHUtils.getPrice(t3));
						tvTotal2_2.setText(WHUtils.getPrice(t4));
						tvTotal3_1.setText(WHUtils.getPrice(t5));
						tvTotal3_2.setText(WHUtils.getPrice(t6));
						tvTotal4_1.setText(WHUtils.getPrice(t7));
						// profit ratio against net sales
						tvTotal4_2.setText(new DecimalFormat("#,###,###.##").format((t4/t7*100))+"%"); 
						tvTotal5_2.setText(WHUtils.getPrice(t9));
					}else if(msg.what == 197){
						// Only the first row is read. An ERROR key there becomes a toast;
						// otherwise that row feeds setTotal.
						if(MainActivity.jsonList2.size() > 0){
							ArrayList<String> keys = MainActivity.jsonList2.get(0).getKey();
							if(keys.contains("ERROR")){
								Toast.makeText(getActivity(), MainActivity.jsonList2.get(0).getValue().get("ERROR").toString() ,Toast.LENGTH_SHORT).show();
							}else{
								
								getTotalData = MainActivity.jsonList2.get(0);
								setTotal();
							}
						}
					}
				}else if(data.getResult().equals("NTERROR")){
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}else{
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
					// Drops the reference to the failed request's connection object.
					conn = null;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		};
	};
	
	/**
	 * Each sum starts at 0 and receives a single value, so it equals the parsed field. The values
	 * are cast to String, so any other type throws. These labels reuse the TextViews that the 219
	 * branch fills, but they show different columns, and this method also fills tvTotal6_1 and
	 * tvTotal6_2.
	 */
	public void setTotal(){
		Double sum1_1=0.0;
		Double sum1_2=0.0;
		Double sum2_1=0.0;
		Double sum2_2=0.0;
		Double sum3_1=0.0;
		Double sum3_2=0.0;
		Double sum4_1=0.0;
		Double sum4_2=0.0;
		Double sum5_2=0.0;
		Double sum6_1=0.0;
		Double sum6_2=0.0;
		sum1_1 += Double.parseDouble((String)getTotalData.getValue().get("총매출"));
		sum1_2 += Double.parseDouble((String)getTotalData.getValue().get("현금"));
		sum2_1 += Double.parseDouble((String)getTotalData.getValue().get("할인액"));
		sum2_2 += Double.parseDouble((String)getTotalData.getValue().get("카드"));
		sum3_1 += Double.parseDouble((String)getTotalData.getValue().get("반품액"));
		sum3_2 += Double.parseDouble((String)getTotalData.getValue().get("포인트"));
		sum4_1 += Double.parseDouble((String)getTotalData.getValue().get("순매출"));
		sum4_2 += Double.parseDouble((String)getTotalData.getValue().get("기타결재"));
		sum5_2 += Double.parseDouble((String)getTotalData.getValue().get("미수금"));
		sum6_1 += Double.parseDouble((String)getTotalData.getValue().get("객수"));
		sum6_2 += Double.parseDouble((String)getTotalData.getValue().get("객단가"));
		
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
		// Lets rows be tapped again after the totals arrive.
		listView.setEnabled(true);
	}
	
	@Override
	public void viewRefresh(int pos) {
		
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		
	}

	@Override
	public void onTabSelect(int selectTab) {
		
	}

	@Override
	public void setButton() {
		// Hides all five shared toolbar actions, since this screen searches through its own
		// searchBtn view.
		MainActivity.main.btnAdd(false,null);
		MainActivity.main.btnSave(false,null);
		MainActivity.main.btnDelete(false,null);
		MainActivity.main.btnSearch(false,null);
		MainActivity.main.btnReset(false,null);
		
	}

	@Override
	public void fieldClean() {
		
	}
	
	protected void sendQuery_getSalesData() {
		
		ProgressSimple.showLoading(getActviity());
		// The shared MainActivity.jsonList is cleared before the request because handler appends
		// all of it to arr_listView. Leftover rows from another screen would otherwise show up
		// here.
		MainActivity.jsonList.clear();
		arr_listView.clear();
		adapter_listView.clear();
		ArrayList<String> queryArgs = new ArrayList<String>();
		
		queryArgs.add(DataUser.getData().getGid());
		// The spinner position indexes the user's store-code list, so it depends on the name and
		// code lists that initView copies staying parallel.
		queryArgs.add(DataUser.getData().getStoreCode().get(spStore.getSelectedItemPosition()).toString());
		// The dates are read from the TextViews, which ondate keeps in sync, rather than from
		// selectDateS or selectDateE.
		queryArgs.add(tvDate1.getText().toString());
		queryArgs.add(tvDate2.getText().toString());
		queryArgs.add(DataUser.getData().getTradeStoreCode());
		
		// 219 is both the request code and the msg.what value that handler checks to fill the
		// list.
		conn = new ConnSql(219, queryArgs, handler);
		conn.start();
		
	}
	
	
	
	private void initView(View v){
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
		tvTotal5_2 = (TextView) v.findViewById(R.id.tvSum5_2);
        tvTotal6_1 = (TextView) v.findViewById(R.id.tvSum6_1);
        tvTotal6_2 = (TextView) v.findViewById(R.id.tvSum6_2);
        
        searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
        spStore = (Spinner) v.findViewById(R.id.spStore);
        spTradeStore = (Spinner) v.findViewById(R.id.spTradeStore);
		
		listView = (ListView) v.findViewById(R.id.listview1);
		
		// The spinner shows names while queries use codes at the same index; both lists are copied
		// from DataUser in their given order.
		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode.addAll(DataUser.getData().getStoreCode());
		
		adapter_store = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_storeName);
		adapter_tradeStore = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName);
		adapter_listView = new AdapterSaleForTradeStore(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		
		spStore.setAdapter(adapter_store);
		spTradeStore.setAdapter(adapter_tradeStore);
		listView.setAdapter(adapter_listView);
		MainActivity.main.setTitle("수수료거래처매출");
		
		// Both ends of the range start on the same day, so the first search covers a single date.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		
		// preselect the user's own store
		for(int i=0; i<arr_storeCode.size(); i++){
			if(arr_storeCode.get(i).toString().equals(
					DataUser.getData().getStoreCodeA().toString())){
				spStore.setSelection(i);
				break;
		    }
		}
	}
	
	private void listener() {
		searchLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendQuery_getSalesData();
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
	
	@Override
	public void BTData(String data) {
		
	}
	
	private void openDialog(){
		// Expects the TextView text to split on "-" into year, month and day. Month is reduced by
		// 1 because DatePickerDialog counts months from 0, so "2020-03-15" opens on month index 2.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		if(pickDate == 0){
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
					Integer.parseInt(date1[0]),Integer.parseInt(date1[1]) - 1,Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
					Integer.parseInt(date2[0]),Integer.parseInt(date2[1]) - 1,Integer.parseInt(date2[2]));
			datePicke.show();
		}
		
	}
	
	/**
	 * Highlights the row first, then opens the detail fragment with the row's store and
	 * trade-store codes, its trade-store name and the current date range. A bad position or a
	 * missing key is printed and ignored, and the highlight stays.
	 */
	public void selectList(int pos){
		try {
			adapter_listView.setSelectedIndex(pos);
			adapter_listView.notifyDataSetChanged();
			
			DataJson dj = arr_listView.get(pos);
			String selectStoreCode = dj.getValue().get("상점코드").toString();
			String selectTradeStoreCode = dj.getValue().get("거래처코드").toString();
			String selectTradeStoreName = dj.getValue().get("거래처명").toString();
			String selectDate1 = tvDate1.getText().toString();
			String selectDate2 = tvDate2.getText().toString();
			
			MainActivity.main.fragmentAdd(
					Fragment_SaleForTradeStoreDetail_POS.getFragment(
							selectStoreCode, selectTradeStoreCode, selectTradeStoreName, selectDate1, selectDate2));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
