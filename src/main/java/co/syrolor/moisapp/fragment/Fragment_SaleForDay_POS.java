/*
 * Shows daily POS sales for a chosen store and date range, with count, sales and net-sales totals
 * above a list of rows. The store spinner and the two date fields feed sendQuery, which starts a
 * ConnSql request with id 144 and this fragment's handler. The date fields are set through a date
 * picker. The handler totals the rows held in the static jsonList and copies them into trotList,
 * the list the adapter draws from. A scroll listener later refreshes trotList from jsonList again,
 * and selectList opens a detail fragment for a row, chosen by whether the user is a group user.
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
import co.syrolor.moisapp.adapter.AdapterSaleForDay_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SaleForDay_POS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForDay_POS";
	/**
	 * Static, so the rows are shared by every instance; the handler and addItems copy from it, and
	 * selectList indexes it by list position.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();

	/**
	 * Set to the newest instance in onCreateView so other code can reach the live fragment.
	 */
	public static Fragment_SaleForDay_POS fsm = null;
	private Spinner spStoreNmae = null;

	private ListView lvSimple = null;
	/**
	 * Rows the list adapter shows; it is always cleared and refilled from jsonList rather than
	 * edited row by row.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForDay_POS lvAdapter = null;
	private ArrayList<String> spList = new ArrayList<String>();		// 지점상호
	/**
	 * Store codes index-aligned with spList: the code at position i belongs to the label at
	 * position i, so the spinner position picks the code.
	 */
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;

	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	private TextView tvTotal3 = null;
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";
	/**
	 * 0 when the start date field opened the picker, 1 for the end date; onDateSet reads it to
	 * choose which field to write.
	 */
	int pickDate = 0;
	/**
	 * Item count at the last scroll-triggered refresh, so the same list size cannot trigger
	 * addItems twice.
	 */
	private int totalItemCountM = 0;
	/**
	 * False while an addItems refresh is pending; the scroll listener starts no new refresh until
	 * it is true again.
	 */
	private boolean lockList = true;

	public static Fragment newInstance(int position) {
		Fragment_SaleForDay_POS f = new Fragment_SaleForDay_POS();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_saleforday_pos, null);

		fsm = this;
		// initView later looks up a different list view id and builds a new adapter over the same
		// trotList; that later pair is the one that gets the adapter.
		lvSimple = (ListView)v.findViewById(R.id.salefordaily_mois_listview);
		lvAdapter = new AdapterSaleForDay_POS(getActivity(), R.layout.row_simpletext_line3, trotList);
		initView(v);
		listener();
		
		// Non-group users stay on the store initView selected for them.
		if (!(DataUser.getData().getIsGroup())) {
			spStoreNmae.setEnabled(false);
		}

		return v;
	}
	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}
	@Override
	public void setButton() {
		// Turns off all five shared toolbar buttons, passing false and no listener; this screen
		// searches through its own search button.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	private void sendQuery() {
		try {
			// Old results are cleared first so a stale list is not shown while the request runs;
			// any exception, such as a missing spinner selection, is only logged.
			MainActivity.jsonList.clear();	// 받은 데이타 clear
			trotList.clear();
			lvAdapter.notifyDataSetChanged();
			// The spinner position indexes spList1, so the all-stores entry sends an empty store
			// code.
			selectStore = spList1.get(spStoreNmae.getSelectedItemPosition());

			ProgressSimple.showLoading(getActivity());
			// Argument order is group id, store code, start date, end date, with the dates taken
			// as the text shown in the two fields.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(selectStore);
			al.add(tvDate1.getText().toString());
			al.add(tvDate2.getText().toString());
			// Request id 144 must match the msg.what value the handler checks.
			ConnSql con = new ConnSql(144, al, handler);
			con.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView(View v) {
		tvDate1 = (TextView)v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView)v.findViewById(R.id.tvDate2);
		tvTotal1 = (TextView)v.findViewById(R.id.tvTotal1);
		tvTotal2 = (TextView)v.findViewById(R.id.tvTotal2);
		tvTotal3 = (TextView)v.findViewById(R.id.tvTotal3);
		spStoreNmae = (Spinner)v.findViewById(R.id.spSimple);
		// Position 0 is the all-stores choice with an empty code. The user's store names and codes
		// follow, and they must come in the same order for the two lists to stay aligned.
		spList.add("전체");
		spList1.add("");
		spList.addAll(DataUser.getData().getStoreName());
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList);

		lvSimple = (ListView) v.findViewById(R.id.salefordaily_pos_listview);
		lvAdapter = new AdapterSaleForDay_POS(getActivity(),R.layout.row_simpletext_line3, trotList);
		LinearLayout searchLl =(LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			sendQuery();
			}
		});

		// Both fields start on the same date; openDialog later expects this text as three
		// dash-separated numbers.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);

		// 권한에 따라 지점 설정
		if (!(DataUser.getData().getIsGroup())) {
			// Selects the entry whose code equals the user's own store code; if none matches, the
			// spinner keeps its default position.
			for (int i = 0; i < spList.size(); i++) {
				if (spList1.get(i).equals(DataUser.getData().getStoreCodeA())) {
					spStoreNmae.setSelection(i);
					break;
				}
			}
		} else {
			// Group users start on the all-stores entry.
			spStoreNmae.setSelection(0);
		}
	}

	private void listener() {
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

		// 스크롤 이동
		lvSimple.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires once the first visible row passes about two thirds of the scrollable
				// range, using integer division. For example, 60 rows with 10 visible gives a
				// count of 50, and 50/3*2 = 32, so it fires at row 32. It also needs more than 30
				// rows, no pending refresh and a total different from the last one that fired.
				int count= totalItemCount - visibleItemCount;
				if (firstVisibleItem >= count/3 * 2 && totalItemCount > 30 && lockList && totalItemCountM != totalItemCount) {
					totalItemCountM = totalItemCount;
					addItems();
				}
			}
		});
	}

	private void addItems() {
		// Blocks further scroll refreshes until the posted runnable has run.
		lockList = false;
		Runnable run1 = new Runnable() {
			public void run() {
				trotList.clear();
				trotList.addAll(jsonList);
				lvAdapter.notifyDataSetChanged();
				lockList = true;
				ProgressSimple.hideLoading();
			}
		};
		// Runs after 100 ms on the queue of the thread that created this Handler, the UI thread
		// during scrolling.
		new Handler().postDelayed(run1, 100);
	}

	private void openDialog() {
		// Both fields must hold yyyy-MM-dd text or parsing throws; the month is lowered by one
		// because DatePickerDialog months count from 0.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		DatePickerDialog datePicke;
		if(pickDate == 0) {
			datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), (Integer.parseInt(date1[1])-1), Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), (Integer.parseInt(date2[1])-1), Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month= "";
		String day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = "" + year;
			// Adds 1 back to the zero-based month, then pads it: "0"+5 gives "05", while "0"+12
			// gives "012", which has length 3 and is cut to "12". Days are padded the same way.
			month= "0" + (monthOfYear + 1);
			day= "0" + dayOfMonth;

			if(month.length() == 3){
				month= month.substring(1, 3);
			}

			if(day.length() == 3){
				day= day.substring(1, 3);
			}
			// The value is stored in selectDateS or selectDateE and also shown in the field, since
			// sendQuery reads the field text.
			if(pickDate == 0){
				selectDateS = (yyear + "-" + month + "-" + day);
				tvDate1.setText(selectDateS);
			}else if(pickDate == 1){
				selectDateE = (yyear + "-" + month + "-" + day);
				tvDate2.setText(selectDateE);
			}
		}
	};

	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
    		// The status comes from the "result" parcelable: "complete" is success, "NTERROR" is a
    		// network failure, and any other text is shown as the error.
    		Bundle b = msg.getData();
    		DataResult data = new DataResult();
    		data = b.getParcelable("result");

    		if (data.getResult().equals("complete")) {
				if (msg.what == 144) {
					// Sums every jsonList row, the count field as an int and sales and net sales
					// as doubles. A missing or non-numeric value throws and is only logged, so the
					// totals keep their old text.
					trotList.clear();
					int count = 0;
					
					try {
						Double sales = 0D;
						Double netSales = 0D;
						for(int i = 0; i < jsonList.size(); i++){
							count += Integer.parseInt(jsonList.get(i).getValue().get("건수"));
							sales += Double.parseDouble(jsonList.get(i).getValue().get("매출액"));
							netSales += Double.parseDouble(jsonList.get(i).getValue().get("순매출"));
						}
						tvTotal1.setText(WHUtils.getPrice("" + count));
						tvTotal2.setText(WHUtils.getPrice(sales));
						tvTotal3.setText(WHUtils.getPrice(netSales));

						// Rows are added 100 ms later and the scroll lock is released; an empty
						// result shows the str98 message instead.
						if (jsonList.size() > 0) {
							Runnable run = new Runnable() {
								public void run() {
									trotList.addAll(jsonList);
									lvAdapter.notifyDataSetChanged();
									lockList = true;
								}
							};
							new Handler().postDelayed(run, 100);
						} else 
					   		Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}else{
				if(data.getResult().equals("NTERROR")){
					ProgressSimple.hideLoading();
					// The network error toast is posted 100 ms after the loading indicator is
					// hidden.
					new Handler().postDelayed(new Runnable(){
						public void run() {
							Toast.makeText(getActivity(), "네트웍 접속 오류입니다.",
									Toast.LENGTH_LONG).show();
						}
					}, 100);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR")
						.setMessage(data.getResult())
						.setNegativeButton("확인", new DialogInterface.OnClickListener() {
							// Confirming the error dialog hides the loading indicator again.
							public void onClick(DialogInterface dialog, int which) {
								ProgressSimple.hideLoading();
							}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
			// Runs for every result, so the indicator is already hidden before an error dialog is
			// confirmed.
			ProgressSimple.hideLoading();    	
    	}
	};

	/**
	 * ManagerFragment hooks this screen leaves empty.
	 */
	@Override
	public void viewRefresh(int pos) {
		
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
	public void onTabSelect(int selectTab) {
		
	}

	/**
	 * Opens the detail for a row using the first 10 characters of its sale date field, the
	 * yyyy-MM-dd part, which therefore must be at least that long.
	 */
	public void selectList(int position) {
		Bundle bundle = new Bundle();
		DataJson data = jsonList.get(position);
		String saleDate = data.getValue().get("매출일자").substring(0, 10);
		Log.e(tag, "send date : " + saleDate);

		// Group users get the per-shop fragment. Others get the daily fragment, which also
		// receives the row position as selectNo. Both receive the selected store code, and
		// className records this screen's name.
		if (DataUser.getData().getIsGroup()) {
			Fragment_SaleForDailyShop_POS f = new Fragment_SaleForDailyShop_POS();
			bundle.putString("selectStore", spList1.get(spStoreNmae.getSelectedItemPosition()));
			bundle.putString("selectDate", saleDate);
			bundle.putString("className", "Fragment_SaleForDay_POS");
			f.setArguments(bundle);
			MainActivity.main.fragmentReplace(f, R.id.flSimple);
		} else {
			Fragment_SaleForDaily_POS f = new Fragment_SaleForDaily_POS();
			bundle.putString("selectStore", spList1.get(spStoreNmae.getSelectedItemPosition()));
			bundle.putString("selectDate", saleDate);
			bundle.putString("className", "Fragment_SaleForDay_POS");
			bundle.putInt("selectNo", position);
			f.setArguments(bundle);
			MainActivity.main.fragmentReplace(f, R.id.flSimple);
		}
	}
}
