/*
 * Shows result rows for a chosen store and month range, with two summed totals above the list. The
 * user picks a store from a spinner and start and end months from year-month date dialogs; the
 * search button sends request 146 through ConnSql, and its reply comes back to handler, which sums
 * two columns of the static jsonList into the totals and copies the rows into the list adapter.
 * selectList(pos) sends request 147 for one row's month, after which the handler swaps in a detail
 * fragment. selectStore, selectDateS and selectDateE are shared between the query builders and the
 * handler.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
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

import java.util.ArrayList;

public class Fragment_SaleDetail_POS extends ManagerFragment{
	private static final String tag = "Fragment_SaleDetail_POS";
	/**
	 * Set to the instance whose view was created last, giving static access to it.
	 */
	public static Fragment_SaleDetail_POS fsm = null;
	
	/**
	 * The position argument is ignored; every call returns a fresh fragment.
	 */
	public static Fragment newInstance(int position) {
		Fragment f = new Fragment_SaleDetail_POS();
		return f;
	}
	
	/**
	 * Static row buffer read by the handler for request 146 and by selectList; sendQuery clears it
	 * before each query.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;
	/**
	 * Backing list of the list adapter; it is only refilled inside the runnable posted after a 146
	 * reply.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForMonthly_POS lvAdapter = null;
	
	/**
	 * Labels for the spinner, with index 0 being the extra all-stores label.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	/**
	 * Store codes kept index-aligned with spList: the leading empty code pairs with the all-stores
	 * label.
	 */
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";
	public boolean isShow = false;
	
	/**
	 * 0 while the start-month dialog is open and 1 for the end month; onDateSet uses it to choose
	 * which field to update.
	 */
	int pickDate = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_saleformonthly_pos, null);
		fsm = this;
		
		lvSimple	= (ListView) 							v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter	= new AdapterSaleForMonthly_POS			(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);

		initView(v);
		listener();
		
		return v;
	}

	/**
	 * Hides the five shared MainActivity buttons each time the fragment returns to the foreground.
	 */
	public void onResume(){
		setButton();
		super.onResume();
	}

	@Override
	public void viewRefresh(int pos) {
		
	}
	
	@Override
	public void BTData(String data) {	
		
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		
	}

	@Override
	public void fieldClean() {
		
		
	}
	
	@Override
	public void setButton(){
		MainActivity.main.btnAdd				(/*visible*/false, null);
		MainActivity.main.btnSave				(/*visible*/false, null);
		MainActivity.main.btnDelete				(/*visible*/false, null);
		MainActivity.main.btnSearch				(/*visible*/false, null);
		MainActivity.main.btnReset				(/*visible*/false, null);
	}
	
	@Override
	public void onTabSelect(int selectTab) {
		
	}
	
	private void sendQuery(){
		jsonList.clear();
		// Spinner position 0 is the all-stores entry and maps to an empty code; other positions
		// shift down by one because getStoreCode has no such entry, so position 2 reads code index
		// 1.
		if(spStoreNmae.getSelectedItemPosition() == 0){
			selectStore = "";
		}else{
			selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString(); 
		}
		
		ProgressSimple.showLoading(getActivity());
		// Parameter order for request 146: group id, store code, start date, end date.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(selectDateS);
		al.add(selectDateE);
		
		// The reply arrives on handler with what 146, where the loading indicator shown above is
		// hidden.
		ConnSql con = new ConnSql(146, al, handler);
		con.start();
		
	}
	
	private void initView(View v){
		tvDate1 		= (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 		= (TextView) v.findViewById(R.id.tvDate2);
		tvTotal1 		= (TextView) v.findViewById(R.id.tvTotal1);
		tvTotal2 		= (TextView) v.findViewById(R.id.tvTotal2);
		
		spStoreNmae 	= null;
		spStoreNmae 	= (Spinner) v.findViewById(R.id.spSimple);
		
		spList = new ArrayList<String>();
		spList.add("전체");
		spList.addAll(DataUser.getData().getStoreName());
		
		spList1 = new ArrayList<String>();
		spList1.add("");
		spList1.addAll(DataUser.getData().getStoreCode());
		
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList);
		lvSimple	= (ListView) 							v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter	= new AdapterSaleForMonthly_POS			(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);
		
		LinearLayout searchLl = (LinearLayout)	v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});
		
		// Both range ends start from the same DateUtil value, and both labels from
		// dateYearMonth(0).
		selectDateS 	= DateUtil.ReciveDate();
		selectDateE 	= DateUtil.ReciveDate();
		
		tvDate1.setText(DateUtil.dateYearMonth(0));
		tvDate2.setText(DateUtil.dateYearMonth(0));
		spStoreNmae.setAdapter(spAdapter);
		
		lvSimple.setAdapter(lvAdapter);
		
		// Preselect the user's own store
		for( int i = 0 ; i < spList1.size() ; i ++){
			// Matching against spList1 gives an index that already counts the leading empty entry;
			// with no match the spinner stays on position 0.
			if(spList1.get(i).equals(DataUser.getData().getStoreCodeA())){
				spStoreNmae.setSelection(i);
				break;
			}
		}
		
	}
	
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
		
		lvSimple.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads more once the first visible row passes two thirds of the scrollable range,
				// using integer division: 60 rows with 10 visible give count 50 and threshold 50 /
				// 3 * 2 = 32.
				int count = totalItemCount - visibleItemCount;

				// totalItemCountM stops a second trigger for the same list size, and lockList
				// blocks triggers while a redraw is pending.
				if (firstVisibleItem >= count / 3 * 2 && totalItemCount > 30
						&& lockList && totalItemCountM != (totalItemCount)) {
					totalItemCountM = totalItemCount;
					addItems();
				}
			}
		});
	}
	
	private int totalItemCountM = 0;
	private boolean lockList 	= true;
	private void addItems() {
		// lockList stays false until the posted runnable has redrawn the list, which blocks
		// re-entry from further scroll events.
		lockList = false;
		Runnable run = new Runnable() {
			@Override
			public void run() {
				lvAdapter.notifyDataSetChanged();
				lockList = true;
				ProgressSimple.hideLoading();
			}
		};
		Handler handler = new Handler();
		handler.postDelayed(run, 100);
	}

	private void openDialog() {
		// The start month passes minus -1 and the end month minus 0; both dialogs seed their year
		// and month from tvDate1.
		if(pickDate == 0){
			createDialogWithoutDateField(-1).show();
		}else{
			createDialogWithoutDateField(0).show();
		}
	}

    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
    	String yyear = "";
    	String month = "";
    	String day ="";
    	
    	@Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    		yyear = year+"";
			// monthOfYear is 0-based, so 1 is added.
			month = (monthOfYear + 1) +"";
			// Each part gets a leading zero, and three-character results are cut back: month 3
			// becomes 03, while month 12 becomes 012 and then 12; days follow the same rule.
			day = "0" + dayOfMonth;
    		
    		month = "0"+month;
    		if(month.length() == 3){
    			month = month.substring(1, 3);
    		}
    		if(day.length() == 3){
    			day = day.substring(1, 3);
    		}
    		
    		if(pickDate == 0){
        		// The stored date carries year, month and day, while the label shows only year and
        		// month.
        		selectDateS = yyear + "-"+ month +"-" + day; 
        		tvDate1.setText(yyear + "-" + month);
    		}else if(pickDate == 1){
    			selectDateE = yyear + "-"+ month +"-" + day; 
    			tvDate2.setText(yyear + "-" + month);
        	}
        }
    };
    
    private DatePickerDialog createDialogWithoutDateField(int minus) {
    	String[] date1 = tvDate1.getText().toString().split("-");
        // tvDate1 must hold year-month text; DatePickerDialog months are 0-based, so a label month
        // of 5 opens at index 5 with minus -1 and at index 4 with minus 0. The day is fixed to 1.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-(minus+1), 1);
        // Hide the day spinner via reflection so only year and month can be picked
        try {
            java.lang.reflect.Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (java.lang.reflect.Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    java.lang.reflect.Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
                    for (java.lang.reflect.Field datePickerField : datePickerFields) {
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        	// If the private fields are absent or inaccessible, the dialog is still returned with
        	// its day spinner visible.
        	ex.printStackTrace();
        }
        return dpd;
    }

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				// A missing result parcelable makes the getResult call below throw, which lands in
				// the generic catch toast.
				data = b.getParcelable("result");
				
				if (data.getResult().equals("complete")) {
					// Request 145 fills the totals from the first row of MainActivity.jsonList,
					// then chains into request 146 with the current store and range.
					if (msg.what == 145) {
						if (MainActivity.jsonList.size() > 0) {
							DataJson dj = MainActivity.jsonList.get(0);

							tvTotal1.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str33))));
							tvTotal2.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str34))));
							
						}

						MainActivity.jsonList.clear();

						// Recomputes selectStore by the same position rule as sendQuery.
						if (spStoreNmae.getSelectedItemPosition() == 0) {
							selectStore = "";
						}else if(spStoreNmae.getSelectedItemPosition() != 0){
							selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition() - 1).toString();
						}
						
						ArrayList<String> al = new ArrayList<String>();
						al.add(DataUser.getData().getGid());
						al.add(selectStore);
						al.add(selectDateS);
						al.add(selectDateE);

						ConnSql con = new ConnSql(146, al, handler);
						con.start();
						
					} else if (msg.what == 146) {

						// Both columns arrive as strings and are summed as doubles; a non-numeric
						// or missing value throws and falls to the catch block.
						double total1 = 0, total2 = 0;
						for (int i = 0; i < jsonList.size(); i++) {
							total1 += Double.parseDouble((String) jsonList.get(i).getValue().get("건수"));
							total2 += Double.parseDouble((String) jsonList.get(i).getValue().get("순매출"));
						}

						tvTotal1.setText(WHUtils.getPrice(total1));
						tvTotal2.setText(WHUtils.getPrice(total2));

						// The rows are copied into trotList after 100 ms on the main thread, and
						// this runnable also re-enables scroll loading.
						Runnable run = new Runnable() {

							@Override
							public void run() {
								trotList.clear();
								trotList.addAll(jsonList);
								lvAdapter.notifyDataSetChanged();
								lockList = true;
							}
						};
						Handler handler = new Handler();
						handler.postDelayed(run, 100);
	
					} else if (msg.what == 147) {
						// Request 147 passes its rows to the detail screen through jsonListBig
						// before replacing the flSimple container.
						MainActivity.jsonListBig.clear();
						MainActivity.jsonListBig.addAll(MainActivity.jsonList);
						MainActivity.main.fragmentReplace(FragmentDetail
								.getFragment(0, true, "Fragment_SaleDetail_POS"),
								R.id.flSimple);
					}
				} else if (data.getResult().equals("NTERROR")) {
					// Loading is hidden here and again at the end of handleMessage.
					ProgressSimple.hideLoading();
					
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
					
				} else {
					// Any other result string is shown to the user as it stands.
					Toast.makeText(getActivity(), data.getResult(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), "데이터가 없거나 네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			
			// Runs for every message, whatever the branch and even after an exception.
			ProgressSimple.hideLoading();
		}
	};
	
	public void selectList(int pos){
		// Hides any indicator already shown before showing a new one.
		ProgressSimple.hideLoading();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		// Uses the month column of the row at pos plus -01 as that month's first day; selectStore
		// comes from the last query, so pos must index the current jsonList.
		al.add((String)jsonList.get(pos).getValue().get("매출월")+"-01");
		
		ConnSql con = new ConnSql(147, al, handler);
		con.start();
	}
	
}
