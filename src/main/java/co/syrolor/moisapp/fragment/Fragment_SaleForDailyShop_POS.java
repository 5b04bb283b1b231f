/*
 * Shows a per-store daily POS sales list with summed totals for one date, backed by an
 * asynchronous query. onCreateView wires the views, then either queries with the store and date
 * from the arguments or, for group users, queries with the current fields, while non-group users
 * are sent to Fragment_SaleForDaily_POS. sendQuery empties the static jsonList and the adapter's
 * list, then starts request 186 whose reply reaches the handler, which sums jsonList into the
 * total labels and copies its rows into the list. The date label feeds the date picker, and
 * tapping the search area re-runs the query with the picked date.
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleForDailyShop_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SaleForDailyShop_POS extends ManagerFragment {
	private final static String tag = "Fragment_SaleForDailyShop_POS";
	/**
	 * Set to the instance whose view was created most recently, so other code can reach this
	 * fragment statically.
	 */
	public static Fragment_SaleForDailyShop_POS fsm = null;

	/**
	 * Shared static result list: sendQuery empties it before each request and the handler reads it
	 * once request 186 completes.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	private ListView lvSimple = null;
	/**
	 * Backing list of the adapter; the handler copies the rows from jsonList into it, and it is
	 * cleared before each query so repeated searches do not pile up rows.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForDailyShop_POS adapter = null;
	private ArrayAdapter<String> spAdapter = null;

	private TextView tvDate1 = null;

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

	/**
	 * Start and end dates of the query; initView resets both to today on every view creation, and
	 * the arguments or the date picker then overwrite the start date.
	 */
	private String selectDateS = "";
	private String selectDateE = "";
	private String selectStore = "";

	/**
	 * Set after the first argument-driven query, so a later recreation of the view in this same
	 * instance does not re-read the arguments; onDestroy also uses it to decide whether to reset
	 * the other fragment's buttons.
	 */
	public boolean isShow = false;

	/**
	 * Packs the date, store and caller class name into the arguments that onCreateView reads on
	 * first display.
	 */
	public static Fragment newInstance(String selectdate, String selectStore, String cls) {    
		Fragment_SaleForDailyShop_POS f = new Fragment_SaleForDailyShop_POS(); 
		Bundle b = new Bundle(); 
		b.putString("selectDate", selectdate); 
		b.putString("selectStore", selectStore);
		b.putString("className", cls);
		f.setArguments(b); 
		return f; 
	}
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		try{
			// Exceptions here, for example when that static reference is null, are printed and
			// ignored so super.onDestroy still runs.
			if(isShow) {
				Fragment_SaleForDay_POS.fsm.setButton();
			}
		}catch (Exception e) { e.printStackTrace(); }
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefordailyshop_pos, null);
		fsm = this;
		lvSimple = (ListView) v.findViewById(R.id.salefordaily_mois_listview);
		adapter = new AdapterSaleForDailyShop_POS(getActivity(), R.layout.row_simpletext_line5, trotList);
		initView(v);
		listener();

		Bundle b = this.getArguments();
		boolean queried = false;
		// On a recreated view with isShow already true, this branch is skipped and the group
		// branch below queries with today's date from initView and the store kept from the first
		// display.
		if(b != null && !isShow) {
			trotList.clear();
			MainActivity.jsonList.clear();

			ProgressSimple.hideLoading();
			ProgressSimple.showLoading(getActivity());

			selectStore = b.getString("selectStore");
			selectDateS = b.getString("selectDate");

			tvDate1.setText(selectDateS);
			this.sendQuery();
			queried = true;

			isShow = true;
		}

		// A non-group user is sent to Fragment_SaleForDaily_POS instead; group users query here
		// unless the argument-driven query above has already run.
		if (DataUser.getData().getIsGroup() == false) {
			MainActivity.main.fragmentRemove(null);
			MainActivity.main.fragmentReplace(new Fragment_SaleForDaily_POS());
		}else if(!queried) {
			this.sendQuery();
		}
		return v;
	}
	@Override public void onResume() {
		setButton();
		super.onResume();
	}

	/**
	 * Passes false and no listener for each of the five toolbar buttons of the main activity.
	 */
	@Override public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	private void sendQuery() {
		trotList.clear();
		MainActivity.jsonList.clear();
		jsonList.clear();

		ProgressSimple.showLoading(getActivity());

		// Query parameters in the order the request expects: group id, date, store.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectDateS);
		al.add(selectStore);

		// Request 186 is the code the handler matches in msg.what to recognise this reply.
		ConnSql con = new ConnSql(186, al, handler);
		con.start();
	}

	private void initView(View v) {
		// 조회일자
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		// 총매출
		tvTotal1_1 = (TextView) v.findViewById(R.id.tvSum1_1);
		// 현금
		tvTotal1_2 = (TextView) v.findViewById(R.id.tvSum1_2);
		// 할인액
		tvTotal2_1 = (TextView) v.findViewById(R.id.tvSum2_1);
		// 카드
		tvTotal2_2 = (TextView) v.findViewById(R.id.tvSum2_2);
		// 반품액
		tvTotal3_1 = (TextView) v.findViewById(R.id.tvSum3_1);
		// 포인트
		tvTotal3_2 = (TextView) v.findViewById(R.id.tvSum3_2);
		// 순매출
		tvTotal4_1 = (TextView) v.findViewById(R.id.tvSum4_1);
		// 기타결재
		tvTotal4_2 = (TextView) v.findViewById(R.id.tvSum4_2);
		// 미수금
		tvTotal5_2 = (TextView) v.findViewById(R.id.tvSum5_2);
		// 객수 - 객단가
		tvTotal6_1 = (TextView) v.findViewById(R.id.tvSum6_1);
		tvTotal6_2 = (TextView) v.findViewById(R.id.tvSum6_2);

		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);

		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});

		lvSimple = (ListView) v.findViewById(R.id.salefordaily_pos_listview);
		adapter = new AdapterSaleForDailyShop_POS(getActivity(), R.layout.row_simpletext_line5, trotList);

		// Defaults the query date to today so a query without arguments still has a date.
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();

		tvDate1.setText(DateUtil.ReciveDate());

		lvSimple.setAdapter(adapter);
	}

	/***
	 _____________________________________________________________
	 *
	 *
	 * 리스너
	 *
	 *______________________________________________________________
	 */
	private void listener() {
		tvDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selects which date the picker fills; only 0, the start date, is handled.
				pickDate = 0;
				openDialog();
			}
		});
	}

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear	= "" + year;
			// Zero-pads month and day: March gives monthOfYear 2, so "0"+3 is "03" and is kept;
			// December gives "012", three characters, so substring(1,3) trims it to "12"; day 25
			// becomes "025" then "25".
			month	= "0" + (monthOfYear+1);
			day		= "0" + dayOfMonth;

			month	= month.length()==3 ? month.substring(1, 3) : month;
			day 	= day.length()==3 ? day.substring(1, 3) : day;

			// Picking a date only updates the field and label; the list is reloaded only when the
			// search area is tapped.
			if(pickDate == 0) {
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(selectDateS);
			} 
		} 
	};   

	private void openDialog() {
		// Expects the label in year-month-day form split by "-"; any other text makes parseInt or
		// the array index throw. The month is reduced by one because the picker counts months from
		// zero.
		String[] date1 = tvDate1.getText().toString().split("-");
		if(pickDate == 0 ) {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}
	}

	/**
	 * Opens Fragment_SaleForDaily_POS in flSimple for one store, passing the date currently on the
	 * label and the chosen row number.
	 */
	public void selectList(final String storeCode, int selectNo) {
		ProgressSimple.hideLoading();

		Fragment_SaleForDaily_POS f = new Fragment_SaleForDaily_POS();
		final Bundle bundle = new Bundle();
		bundle.putString("selectStore", storeCode);
		bundle.putString("selectDate", tvDate1.getText().toString());
		bundle.putString("className", "Fragment_SaleForDailyShop_POS");
		bundle.putInt("selectNo", selectNo);
		f.setArguments(bundle);

		MainActivity.main.fragmentReplace(f, R.id.flSimple);
	}

	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new Handler() { 
		public void handleMessage(Message msg) { 
			try { 
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				// A null result throws inside the try and is only printed; the loading indicator
				// is still hidden after the catch.
				if(data.getResult().equals("complete")) {

					if(msg.what == 186) {
						if(jsonList.size() > 0) {
							// Totals are set before the rows are copied; both read the same
							// jsonList.
							setTotalData();
							trotList.addAll(jsonList);
							adapter.notifyDataSetChanged();
						}else {
							Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
						}
					}else if(msg.what == 188 || msg.what == 192) {
						// Replies 188 and 192 open the single-store view in flSimple with the
						// current store and label date.
						Fragment_SaleForDaily_POS f = new Fragment_SaleForDaily_POS();
						final Bundle bundle = new Bundle();
						bundle.putString("selectstore", selectStore);
						bundle.putString("selectdate", tvDate1.getText().toString());
						bundle.putString("className", "Fragment_SaleForDailyShop_POS");
						f.setArguments(bundle);

						MainActivity.main.fragmentReplace(f, R.id.flSimple);
					}
				}else if(data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}else { 
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인",new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							// The error dialog's button hides the loading indicator; the line
							// after the catch hides it as well.
							ProgressSimple.hideLoading();
						} }); 

					AlertDialog alert1 = builder.create();
					alert1.show();
				} 
			} catch (Exception e) { 
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};

	/**
	 * Adds every row's columns, read by key and parsed as doubles, and writes each sum to its
	 * label formatted by WHUtils.getPrice. A missing key gives null, parseDouble throws, and the
	 * exception is caught before any label is updated, so the previous totals stay on screen.
	 */
	public void setTotalData() {
		Double sum1_1 = 0D;
		Double sum1_2 = 0D;
		Double sum2_1 = 0D;
		Double sum2_2 = 0D;
		Double sum3_1 = 0D;
		Double sum3_2 = 0D;
		Double sum4_1 = 0D;
		Double sum4_2 = 0D;
		Double sum5_2 = 0D;
		Double sum6_1 = 0D;
		Double sum6_2 = 0D;

		try {
			if(jsonList.size() > 0) {
				for(int i = 0; i < jsonList.size(); i++) {
					DataJson dj = jsonList.get(i);

					sum1_1 += Double.parseDouble(dj.getValue().get("총매출"));
					sum1_2 += Double.parseDouble(dj.getValue().get("현금"));
					sum2_1 += Double.parseDouble(dj.getValue().get("할인액"));
					sum2_2 += Double.parseDouble(dj.getValue().get("카드"));
					sum3_1 += Double.parseDouble(dj.getValue().get("반품액"));
					sum3_2 += Double.parseDouble(dj.getValue().get("포인트"));
					sum4_1 += Double.parseDouble(dj.getValue().get("순매출"));
					sum4_2 += Double.parseDouble(dj.getValue().get("기타결재"));
					sum5_2 += Double.parseDouble(dj.getValue().get("미수금"));
					sum6_1 += Double.parseDouble(dj.getValue().get("객수"));
					// Per-row customer unit price is summed like the other columns; the total shown
					// is recomputed below from net sales and customers.
					sum6_2 += Double.parseDouble(dj.getValue().get("객단가"));
				}
				// Customer unit price is net sales over customer count, for example 300000 over 12
				// customers gives 25000; with zero customers it is 0 to avoid dividing by zero.
				sum6_2 = sum6_1 > 0 ? sum4_1 / sum6_1 : 0D;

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
			}else {
				Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-visible because the date listener and click handler read and write it.
	 */
	int pickDate = 0;
	private int totalItemCountM = 0;
	private boolean lockList = true;
	private ArrayList<DataJson> mItemDatas = new ArrayList<DataJson>();

	/**
	 * Required by ManagerFragment; these have no behaviour in this screen.
	 */
	@Override public void onTabSelect(int selectItem) {}
	@Override public void fieldClean() {}
	@Override public void viewRefresh(int pos) {}
	@Override public void BTData(String p){}

	@Override public void adjustScroll(int scrollHeight) {}
}
