/*
 * Queries per-time POS sales for one store over a date range, lists the returned rows and shows
 * column totals beneath them. The store spinner shows names from DataUser, and a parallel list
 * holds the codes at the same positions. The search control calls sendQuery, which starts ConnSql
 * request 205 with the group id, store code and both dates and posts the outcome to handler. On
 * success, handler refills the adapter's list from MainActivity.jsonList and calls setTotal.
 * Tapping a row reaches selectList, which opens the detail fragment for that row's time value.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleForTime_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SaleForTime_POS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForTime_POS";

	/**
	 * Set to the fragment whose view was created most recently, so other code can reach this
	 * screen statically.
	 */
	public static Fragment_SaleForTime_POS fsm = null;

	/**
	 * Cleared at each query and, on success, pointed at the same list object as
	 * MainActivity.jsonList rather than a copy.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();

	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;
	/**
	 * The adapter is built over this list once, so it is refilled in place (clear, then addAll)
	 * rather than replaced; notifyDataSetChanged then shows the new rows.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForTime_POS lvAdapter = null;

	private ArrayAdapter<String> spAdapter = null;
	/**
	 * spList holds the display names and spList1 the codes; one spinner position indexes both, so
	 * they must stay the same length and order.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();

	private TextView tvDate1 = null, tvDate2 = null;
	private TextView tvTotal1_1 = null, tvTotal1_2 = null, tvTotal2_1 = null,
			tvTotal2_2 = null, tvTotal3_1 = null, tvTotal3_2 = null,
			tvTotal4_2 = null;
	private String tot1 = "", tot2 = "", tot3 = "", tot4 = "", tot5 = "",
			tot6 = "", tot7 = "";
	public String selectStore = "", selectDateS = "", selectDateE = "";

	public boolean isShow = false;

	public static Fragment newInstance(int position) {
		Fragment_SaleForTime_POS f = new Fragment_SaleForTime_POS();
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefortime_pos, null);

		fsm = this;

		initView(v);
		// Preselects the store whose code equals getStoreCodeA; initView already ran the same
		// search over the copied code list.
		for (int i = 0; i < DataUser.getData().getStoreCode().size(); i++) {
			if (DataUser.getData().getStoreCode().get(i).toString()
					.equals(DataUser.getData().getStoreCodeA())) {
				spStoreNmae.setSelection(i);
				break;
			}
		}
		// Only group users may switch stores; otherwise the spinner stays on the preselected
		// store.
		if (!DataUser.getData().getIsGroup()) {
			spStoreNmae.setEnabled(false);
		} else {
			spStoreNmae.setEnabled(true);
		}

		return v;
	}

	@Override
	public void onResume() {

		setButton(); // 버튼 제어

		super.onResume();
	}

	/**
	 * Passes false with no listener for each main-activity toolbar button, since this screen
	 * searches through its own searchBtn layout.
	 */
	public void setButton() {

		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);

		MainActivity.main.btnReset(false, null);

	}

	/**
	 * 0 means the start date is being picked and 1 the end date; openDialog and ondate both read
	 * it.
	 */
	int pickDate = 0;

	/**
	 * Parameters go in the order group id, store code, start date, end date, with dates taken from
	 * the text views in year-month-day form; the loading indicator shown here is hidden by
	 * handler.
	 */
	private void sendQuery() {
		jsonList.clear();
		selectStore = spList1.get(spStoreNmae.getSelectedItemPosition())
				.toString();
		ProgressSimple.showLoading(getActivity());

		ArrayList<String> al = new ArrayList<String>();

		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(tvDate1.getText().toString());
		al.add(tvDate2.getText().toString());

		ConnSql con = new ConnSql(205, al, handler);
		con.start();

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
		tvTotal4_2 = (TextView) v.findViewById(R.id.tvSum4_2);

		spStoreNmae = null;
		spStoreNmae = (Spinner) v.findViewById(R.id.spStore);

		// Rebuilt on each view creation so the spinner reflects the current DataUser stores.
		spList = new ArrayList<String>();
		spList.addAll(DataUser.getData().getStoreName());

		spList1 = new ArrayList<String>();
		spList1.addAll(DataUser.getData().getStoreCode());

		spAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, spList);

		lvSimple = (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter = new AdapterSaleForTime_POS(getActivity(),
				R.layout.row_simpletext_line5, trotList);

		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});

		// Both dates default to DateUtil.ReciveDate(), whose text openDialog later splits on "-",
		// so its format must stay year-month-day.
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
	 * Opens the picker at the date already shown; the month is reduced by 1 because
	 * DatePickerDialog months start at 0, so a month field of 03 opens as 2.
	 */
	private void openDialog() {
		String date1[] = tvDate1.getText().toString().split("-");
		String date2[] = tvDate2.getText().toString().split("-");

		if (pickDate == 0) {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date1[0]),
					Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date2[0]),
					Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Pads month and day to two digits by prefixing "0" and trimming when that gives three
			// characters: monthOfYear 2 gives "03", monthOfYear 10 gives "011" then "11", and
			// dayOfMonth 7 gives "07".
			String yyear = year + "", month = "0" + (monthOfYear + 1), day = "0"
					+ dayOfMonth;

			if (month.length() == 3)
				month = month.substring(1, 3);
			if (day.length() == 3)
				day = day.substring(1, 3);

			if (pickDate == 0) {
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(selectDateS);
			} else if (pickDate == 1) {
				selectDateE = yyear + "-" + month + "-" + day;

				tvDate2.setText(selectDateE);
			}

		}
	};

	/**
	 * Passes the selected store code, both shown dates, the row's "시간" value and the store name,
	 * with empty strings for the other arguments; any failure, such as a position outside
	 * trotList, is printed and ignored.
	 */
	public void selectList(int pos) {
		try {
			DataJson dj = trotList.get(pos);
			String selectStoreCode = spList1
					.get(spStoreNmae.getSelectedItemPosition());

			MainActivity.main
					.fragmentAdd(Fragment_SaleForTime_Detail_POS
							.getFragment(
									selectStoreCode,
									tvDate1.getText().toString(),
									tvDate2.getText().toString(),
									"",
									(String) dj.getValue().get("시간"),
									"",
									spList.get(spStoreNmae.getSelectedItemPosition())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * result handling and view updates run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");

				// "complete" means success, "NTERROR" a network failure shown as a toast; any
				// other result text is shown as the message of an error dialog.
				if (data.getResult().equals("complete")) {
					// Only request 205 is handled; other completed requests leave the list
					// untouched.
					if (msg.what == 205) {
						jsonList = MainActivity.jsonList;
						trotList.clear();
						trotList.addAll(MainActivity.jsonList);
						lvAdapter.notifyDataSetChanged();
						setTotal();
					}
				} else if (data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.",
							Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("ERROR")
							.setMessage(data.getResult())
							.setNegativeButton("확인",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											ProgressSimple.hideLoading();
										}
									});

					AlertDialog alert1 = builder.create();
					alert1.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs after every branch, so the loading indicator is already hidden while an error
			// dialog is open; the dialog's button calls hideLoading again.
			ProgressSimple.hideLoading();

		}
	};

	/**
	 * Sums each column over MainActivity.jsonList after stripping thousands separators, so "1,234"
	 * adds 1234. Share and margin are averaged over the row count, so rows of 40 and 60 give 50%;
	 * with no rows those averages divide 0.0 by 0 and give NaN instead of throwing. A missing key
	 * or unparsable value aborts the method and leaves the previous totals on screen.
	 */
	public void setTotal() {
		try {
			Double t1 = 0.0, t2 = 0.0, t3 = 0.0, t4 = 0.0, t5 = 0.0, t6 = 0.0, t7 = 0.0;

			for (int i = 0; i < MainActivity.jsonList.size(); i++) {
				DataJson dj = MainActivity.jsonList.get(i);
				t1 += Double.parseDouble(dj.getValue().get("총매출").toString()
						.replace(",", ""));
				t2 += Double.parseDouble(dj.getValue().get("순매출").toString()
						.replace(",", ""));
				t3 += Double.parseDouble(dj.getValue().get("현금").toString()
						.replace(",", ""));
				t4 += Double.parseDouble(dj.getValue().get("현금외").toString()
						.replace(",", ""));
				t5 += Double.parseDouble(dj.getValue().get("점유율").toString()
						.replace(",", ""));
				t6 += Double.parseDouble(dj.getValue().get("이익률").toString()
						.replace(",", ""));
				t7 += Double.parseDouble(dj.getValue().get("건수").toString()
						.replace(",", ""));
			}

			tot1 = WHUtils.getPrice(t1);
			tot2 = WHUtils.getPrice(t2);
			tot3 = WHUtils.getPrice(t3);
			tot4 = WHUtils.getPrice(t4);
			tot5 = WHUtils.getPrice(t5 / MainActivity.jsonList.size()) + "%";
			tot6 = WHUtils.getPrice(t6 / MainActivity.jsonList.size()) + "%";
			tot7 = WHUtils.getPrice(t7);

			tvTotal1_1.setText(tot1);
			tvTotal1_2.setText(tot2);
			tvTotal2_1.setText(tot3);
			tvTotal2_2.setText(tot4);
			tvTotal3_1.setText(tot5);
			tvTotal3_2.setText(tot6);
			tvTotal4_2.setText(tot7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ManagerFragment callbacks that this screen leaves empty.
	 */
	@Override
	public void BTData(String data) {
	}

	@Override
	public void onTabSelect(int tabIndex) {
	}

	@Override
	public void fieldClean() {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

	@Override
	public void viewRefresh(int tabIndex) {

	}
}
