/*
 * Lets the user pick a store, an optional trading partner and a date range, then lists per-partner
 * sales with summed and averaged totals. initView builds the store spinner from the user's
 * parallel store-name and store-code lists, sets both dates to DateUtil.ReciveDate() and starts
 * query 344 to load partner names and codes for the autocomplete field; changing the store reruns
 * 344. Tapping the search area calls sendQuery, which sends query 343, and handler copies the
 * resulting rows from the shared MainActivity.jsonList into the list and calls setTotal. Tapping a
 * row through selectList opens the detail fragment for that partner.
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
import android.widget.AdapterView;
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

public class Fragment_SaleForShop_MOIS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForShop_MOIS";
	/**
	 * Static handle to the most recently created view's instance, set in onCreateView.
	 */
	public static Fragment_SaleForShop_MOIS fsm = null;
	private Spinner spStoreNmae = null;
	private AutoCompleteTextView spSalesPlaces = null;
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForShop_POS lvAdapter = null;
	private static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	/**
	 * spList holds the store names shown in the spinner and spList1 the codes at the same indexes;
	 * spinner positions are used as indexes into both.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	/**
	 * arr_tradeName and arr_tradeCode are parallel as well, and are rebuilt on each 344 reply with
	 * a "전체" entry mapped to an empty code at index 0.
	 */
	private ArrayList<String> arr_tradeName = new ArrayList<String>();
	private ArrayList<String> arr_tradeCode = new ArrayList<String>();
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
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";
	public boolean isShow = false;

	@Override
	public void viewRefresh(int pos) {

	}

	public static Fragment newInstance(int position) {
		Fragment_SaleForShop_MOIS f = new Fragment_SaleForShop_MOIS();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_saleforshop_pos, null);
		fsm = this;
		initView(v);
		// Repeats the selection initView already made: the entry whose code equals
		// getStoreCodeA(). Only group users may then change the store.
		for (int i = 0; i < DataUser.getData().getStoreCode().size(); i++) {
			if (DataUser.getData().getStoreCode().get(i).toString().equals(DataUser.getData().getStoreCodeA())) {
				spStoreNmae.setSelection(i);
				break;
			}
		}
		if (!DataUser.getData().getIsGroup()) {
			spStoreNmae.setEnabled(false);
		} else {
			spStoreNmae.setEnabled(true);
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// setButton is posted to run 100 ms later on a new Handler instead of being called
		// directly from onResume.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setButton();
			}
		}, 100);

	}

	@Override
	public void setButton() {
		// Every toolbar button is disabled and given this no-op listener instead of null.
		View.OnClickListener noClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 눌러도 아무 이벤트 발생할 필요없음
			}
		};

		MainActivity.main.btnAdd(false, noClick);

		MainActivity.main.btnSave(false, noClick);

		MainActivity.main.btnDelete(false, noClick);

		MainActivity.main.btnSearch(false, noClick);

		MainActivity.main.btnReset(false, noClick);

	}

	@Override
	public void BTData(String data) {

	}

	private void sendQuery() {
		// Both the shared result list and the displayed rows are emptied first, so old results
		// disappear while the new query is pending.
		MainActivity.jsonList.clear();
		trotList.clear();
		lvAdapter.notifyDataSetChanged();
		// 매장 명칭 코드
		selectStore = (String) spList1.get(spStoreNmae.getSelectedItemPosition()).toString();
		ProgressSimple.showLoading(getActivity());

		String storeStr = "";
		// The typed partner text must equal a loaded name exactly to resolve to a code. No match,
		// an empty field or choosing "전체" all leave storeStr empty, and that empty string is sent
		// as the partner code. Example: names ["전체","A"] and codes ["","X"] with "A" typed give
		// "X".
		if (spSalesPlaces.getText().toString().length() > 0) {
			for (int i = 0; i < arr_tradeCode.size(); i++) {
				if (arr_tradeName.get(i).toString().equals(spSalesPlaces.getText().toString())) {
					storeStr = arr_tradeCode.get(i);
					break;
				}
			}

		}

		// Positional parameters for query 343: group id, store code, start date text, end date
		// text, partner code.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(tvDate1.getText().toString());
		al.add(tvDate2.getText().toString());
		al.add(storeStr);

		ConnSql con = new ConnSql(343, al, handler);
		con.start();
	}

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
		spList = new ArrayList<String>();
		spList.addAll(DataUser.getData().getStoreName());
		spList1 = new ArrayList<String>();
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spList);

		lvSimple = (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter = new AdapterSaleForShop_POS(getActivity(), R.layout.row_simpletext_line5, trotList, "MOIS");

		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});

		// Both dates start at the same value from DateUtil.ReciveDate(); openDialog later splits
		// them on "-" and expects three numeric parts.
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();
		tvDate1.setText(selectDateS);
		tvDate2.setText(selectDateE);
		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);

		for (int i = 0; i < spList1.size(); i++) {
			if (spList1.get(i).equals(DataUser.getData().getStoreCodeA())) {
				spStoreNmae.setSelection(i);
				break;
			}
		}
		spStoreNmae.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each store change clears the partner lists and requests query 344 for the code
				// at the chosen position in the user's store codes; the handler's 344 branch then
				// rebuilds the autocomplete adapter.
				try {
					ProgressSimple.showLoading(getActivity());
					arr_tradeCode.clear();
					arr_tradeName.clear();
					adapter.clear();
					ConnSql sql2 = new ConnSql(344, DataUser.getData().getStoreCode().get(position), "", "", "", "", "", "", "", "", "", handler);
					sql2.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		tvDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pickDate tells openDialog and ondate which field is being edited: 0 for the
				// start date, 1 for the end date.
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

		// 콤보박스 선택시 발생 이벤트
		spSalesPlaces.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spSalesPlaces.showDropDown();
			}
		});

		// The initial partner load uses getStoreCodeA() directly rather than the spinner
		// selection.
		ConnSql sql2 = new ConnSql(344, DataUser.getData().getStoreCodeA(), "", "", "", "", "", "", "", "", "", handler);
		sql2.start();
	}

	AdapterAutoCompleteEditText adapter;

	int pickDate = 0;
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

		String yyear = "";
		String month = "";
		String day = "";

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year + "";
			// The month from DatePicker is zero-based, so one is added. Prefixing "0" and then
			// keeping the last two characters when the result has three gives two-digit parts.
			// Example: monthOfYear 11 gives "012" and then "12"; dayOfMonth 5 gives "05", which is
			// kept.
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;

			if (month.length() == 3) {
				month = month.substring(1, 3);
			}

			if (day.length() == 3) {
				day = day.substring(1, 3);

			}

			// The result is written as year-month-day joined by dashes, the same shape openDialog
			// parses.
			if (pickDate == 0) {
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(selectDateS);
			} else if (pickDate == 1) {
				selectDateE = yyear + "-" + month + "-" + day;
				tvDate2.setText(selectDateE);
			}
		}
	};

	private void openDialog() {

		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");

		if (pickDate == 0) {
			// The month is decreased by one because DatePickerDialog takes a zero-based month; a
			// date text that does not split into three integers throws here.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	public void selectList(int pos) {

		// pos indexes trotList, the rows currently shown. The partner code and name come from that
		// row's "거래처코드" and "거래처명" values, and the sixth argument is passed empty.
		DataJson dj = trotList.get(pos);
		String selectStoreCode = spList1.get(spStoreNmae.getSelectedItemPosition());
		MainActivity.main.fragmentAdd(Fragment_SaleForShop_Detail_MOIS.getFragment(selectStoreCode, tvDate1.getText().toString(), tvDate2.getText().toString(), (String) dj.getValue().get("거래처코드"),
				(String) dj.getValue().get("거래처명"), "", (String) spList.get(spStoreNmae.getSelectedItemPosition())));
	}

	public void setTotal() {
		try {

			Double t1 = 0.0;
			Double t2 = 0.0;
			Double t3 = 0.0;
			Double t4 = 0.0;
			Double t5 = 0.0;

			// Totals are read from MainActivity.jsonList, which the 343 branch copied into
			// trotList just before calling this. Commas are stripped from each value before
			// parsing, so "1,250" counts as 1250.
			for (int i = 0; i < MainActivity.jsonList.size(); i++) {
				DataJson dj = MainActivity.jsonList.get(i);
				t1 += Double.parseDouble(((String) dj.getValue().get("총매출")).toString().replace(",", "")); // 총매출
				t2 += Double.parseDouble(((String) dj.getValue().get("순매출")).toString().replace(",", "")); // 순매출
				t3 += Double.parseDouble(((String) dj.getValue().get("이익률")).toString().replace(",", "")); // 이익률
				t4 += Double.parseDouble(((String) dj.getValue().get("점유율")).toString().replace(",", "")); // 점유율
				t5 += Double.parseDouble(((String) dj.getValue().get("건수")).toString().replace(",", "")); // 건수

			}

			tvTotal1_1.setText(WHUtils.getPrice(t1));
			tvTotal1_2.setText(WHUtils.getPrice(t2));
			// Margin and share are averaged over the row count rather than summed: two rows with
			// 10 and 20 show 15%.
			tvTotal2_1.setText(WHUtils.getPrice((Double) (t3.doubleValue() / (double) MainActivity.jsonList.size())) + "%");
			tvTotal2_2.setText(WHUtils.getPrice((Double) (t4.doubleValue() / (double) MainActivity.jsonList.size())) + "%");
			tvTotal3_2.setText(WHUtils.getPrice(t5));
		} catch (Exception e) {
			// A value that fails to parse throws before any total is written, so all five totals
			// keep their previous text.
			e.printStackTrace();
		}
	}

	@Override
	public void fieldClean() {

	}

	/**
	 * Holds the display entries for the autocomplete adapter; it is replaced with a new list on
	 * each 344 reply.
	 */
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();

	// 핸들러
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");

				if (data.getResult().equals("complete")) {

					if (msg.what == 343) {
						// jsonList now refers to the same list object as MainActivity.jsonList,
						// while trotList receives a copy of its rows.
						jsonList = MainActivity.jsonList;
						trotList.clear();
						trotList.addAll(jsonList);
						lvAdapter.notifyDataSetChanged();
						setTotal();
					} else if (msg.what == 344) {
						arr_tradeName.clear();
						arr_tradeCode.clear();
						arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
						// Index 0 of all three lists is the "전체" entry with an empty code, so
						// names and codes stay aligned for sendQuery's lookup.
						arr_tradeName.add("전체");
						arr_tradeCode.add("");
						arr_tradeStoreName.add(new SimpleTextDAO("전체"));
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							arr_tradeStoreName.add(new SimpleTextDAO((String) MainActivity.jsonList.get(i).getValue().get("거래처명")));
							arr_tradeName.add((String) MainActivity.jsonList.get(i).getValue().get("거래처명"));
							arr_tradeCode.add((String) MainActivity.jsonList.get(i).getValue().get("거래처코드"));
						}
						adapter = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstoragelist_pos, R.id.lbl_name, arr_tradeStoreName);
						spSalesPlaces.setAdapter(adapter);
						// Suggestions appear after one typed character; tapping the field also
						// opens the full list through showDropDown.
						spSalesPlaces.setThreshold(1);
					}
				}

				else if (data.getResult().equals("NTERROR")) {

					// "NTERROR" gets a toast. Any other non-complete result text is shown in an
					// error dialog whose button hides the loading indicator again.
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ProgressSimple.hideLoading();
						}
					});
					AlertDialog alert1 = builder.create();
					alert1.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs after every message, including failed ones, so loading is hidden even
			// while an error dialog is open.
			ProgressSimple.hideLoading();
		}
	};

	@Override
	public void onTabSelect(int selectTab) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

}
