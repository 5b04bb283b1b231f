/*
 * Shows sales rows for a chosen store and date range, with two totals above the list. The store
 * spinner and the two date views feed selectStore, selectDateS and selectDateE. The search button
 * sends these with the user's gid as ConnSql request 340, and handler receives the reply. Rows
 * arrive through the shared MainActivity.jsonList, which each request clears first and the handler
 * copies into trotList for the adapter. Request 341 for one date copies the rows into
 * MainActivity.jsonListBig and swaps in a detail fragment; a 342 reply shows totals and, when its
 * count is positive, reruns request 340.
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
import co.syrolor.moisapp.adapter.AdapterEndSaleList_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_EndSaleList_MOIS extends ManagerFragment {

	private static final String tag = "Fragment_EndSaleList_MOIS";
	/**
	 * Set to the live instance each time its view is created.
	 */
	public static Fragment_EndSaleList_MOIS fsm = null;

	/**
	 * The position argument is not used; every call returns a fresh instance with default fields.
	 */
	public static Fragment newInstance(int position) {
		Fragment_EndSaleList_MOIS f = new Fragment_EndSaleList_MOIS();
		return f;
	}

	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;
	/**
	 * Rows shown by the list adapter; refilled from MainActivity.jsonList only when a 340 reply
	 * arrives.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterEndSaleList_POS lvAdapter = null;
	/**
	 * Spinner labels; index 0 is a placeholder entry, so store index i sits at spinner position i
	 * + 1.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	/**
	 * Store codes parallel to spList, with an empty code at index 0 matching the placeholder.
	 */
	private ArrayList<String> spList1 = new ArrayList<String>();

	private ArrayAdapter<String> spAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_endsalelist_pos, null);
		fsm = this;
		lvSimple = (ListView) v.findViewById(R.id.salefordaily_mois_listview);
		lvAdapter = new AdapterEndSaleList_POS(getActivity(),
				R.layout.row_simpletext_line3, trotList, "MOIS");
		initView(v);
		listener();
		MainActivity.jsonList.clear();
		// Position 0 is the placeholder and means no store filter; any other position maps back to
		// the store code list by subtracting one, e.g. position 2 selects code index 1.
		if (spStoreNmae.getSelectedItemPosition() == 0) {
			selectStore = "";
		} else {
			selectStore = DataUser.getData().getStoreCode()
					.get(spStoreNmae.getSelectedItemPosition() - 1).toString();
		}

		// Only group users may change store; others keep the default chosen in initView.
		if (DataUser.getData().getIsGroup()) {
			spStoreNmae.setEnabled(true);
		} else {
			spStoreNmae.setEnabled(false);
		}

		return v;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the shared MainActivity action bar shows none of its five
		// buttons while this screen is visible.
		setButton();
		super.onResume();
	}

	/**
	 * Recomputes selectStore from the spinner at send time, so a spinner change needs no listener
	 * of its own.
	 */
	private void sendQuery() {
		MainActivity.jsonList.clear();
		if (spStoreNmae.getSelectedItemPosition() == 0) {
			selectStore = "";
		} else if (spStoreNmae.getSelectedItemPosition() != 0) {
			selectStore = DataUser.getData().getStoreCode()
					.get(spStoreNmae.getSelectedItemPosition() - 1).toString();
		}
		ProgressSimple.hideLoading();
		ProgressSimple.showLoading(getActivity());
		ProgressSimple.showLoading(getActivity());
		// Parameter order is gid, store, start date, end date; the reply lands in handler with
		// msg.what 340.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(selectDateS);
		al.add(selectDateE);
		ConnSql con = new ConnSql(340, al, handler);
		con.start();
	}

	// 엑션바에 붙일 버튼들결정// true를 보내면클릭이벤트도 동작
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	private TextView tvDate1 = null;
	private TextView tvDate2 = null;

	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;

	/**
	 * Dates must split on '-' into year, month and day, since openDialog parses them back; an
	 * empty store means no store filter.
	 */
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";

	private void initView(View v) {
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
		tvTotal1 = (TextView) v.findViewById(R.id.tvTotal1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvTotal2);
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendQuery();
			}
		});

		spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);
		spList.add("전체");
		spList1.add("");
		spList.addAll(DataUser.getData().getStoreName());
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, spList);

		lvSimple = (ListView) v.findViewById(R.id.listview1);
		lvAdapter = new AdapterEndSaleList_POS(getActivity(),
				R.layout.view_list_adapter_simpletrot, trotList, "MOIS");

		// Both ends of the range start at the same date, so the first search covers a single day.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();

		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);

		// 매장 디폴트 설정.// 매장인 경우 자신의 매장으로 설정해야 함.
		int n = DataUser.getData().getStoreCode().size();
		// Preselects the user's own store; i + 1 skips the placeholder, and if no code matches,
		// the spinner stays at position 0.
		for (int i = 0; i < n; i++) {
			if (DataUser.getData().getStoreCode().get(i).equals(DataUser.getData().getStoreCodeA())) {
				spStoreNmae.setSelection(i + 1);
				break;
			}
		}

	}

	/**
	 * 0 means the start-date view opened the dialog and 1 the end-date view; ondate reads it to
	 * decide which field to update.
	 */
	int pickDate = 0;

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

		tvTotal2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// 스크롤의 끝에 다다를경우 동적으로 리스트 추가
		lvSimple.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the first visible row passes two thirds of the scrollable range, e.g.
				// 45 rows with 10 visible gives count 35 and threshold 35 / 3 * 2 = 22. Lists of
				// 30 rows or fewer never trigger, and totalItemCountM allows one refresh per list
				// size.
				int count = (totalItemCount - visibleItemCount);
				if (firstVisibleItem >= count / 3 * 2 && totalItemCount > 30
						&& lockList && totalItemCountM != totalItemCount) {
					totalItemCountM = totalItemCount;
					addItems();
				}
			}
		});
	}

	private int totalItemCountM = 0;
	/**
	 * Cleared while a refresh is pending, so repeated scroll events do not queue more.
	 */
	private boolean lockList = true;

	// 리스트뷰 refresh 시킴 (조회한 행은 이미 trotList 에 있다).
	private void addItems() {
		lockList = false;
		Runnable run1 = new Runnable() {
			@Override
			public void run() {
				lvAdapter.notifyDataSetChanged();
				lockList = true;
				ProgressSimple.hideLoading();
			}
		};
		// The redraw runs 100 ms later on this thread's Handler, and lockList stays false until it
		// has run.
		new Handler().postDelayed(run1, 100);
	}

	/**
	 * Formats the picked date as year-month-day with a two-digit month and day.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = year + "";
			// Pads with a leading zero and trims back to two digits: monthOfYear 0 gives 01, while
			// monthOfYear 11 gives 012 and then 12.
			month = "0" + (1 + monthOfYear);
			day = "0" + dayOfMonth;
			if (month.length() == 3) {
				month = month.substring(1, 3);
			}
			if (day.length() == 3) {
				day = day.substring(1, 3);
			}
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
		// Seeds the dialog from the displayed text; subtracting one converts to the picker's
		// zero-based month, e.g. text month 03 opens at month index 2.
		String data = tvDate1.getText().toString();
		String[] date1 = data.split("-");

		String data2 = tvDate2.getText().toString();
		String[] date2 = data2.split("-");

		if (pickDate == 0) {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date1[0]),
					Integer.parseInt(date1[1]) - 1,
					Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date2[0]),
					Integer.parseInt(date2[1]) - 1,
					Integer.parseInt(date2[2]));
			datePicke.show();
		}

	}

	@Override
	public void viewRefresh(int pos) {

	}

	@Override
	public void BTData(String data) {

	}

	@Override
	public void fieldClean() {
	}

	/**
	 * Builds a picker set to today with the month field moved back by minusMonth, then hides its
	 * day spinner through reflection so only year and month show.
	 */
	private DatePickerDialog createDialogWithoutDateField(int minusMonth) {

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) - minusMonth;
		int day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dpd = new DatePickerDialog(getActivity(), ondate,
				year, month, day);

		try {
			Field[] datePickerDialogFields = dpd.getClass()
					.getDeclaredFields();

			// getDeclaredFields sees only fields declared by the dialog's own class, and any
			// reflection failure is swallowed, so the dialog can come back with the day spinner
			// still visible.
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField
							.get(dpd);
					Field[] datePickerFields = datePickerDialogField.getType()
							.getDeclaredFields();

					for (Field datePickerField : datePickerFields) {
						if ("mDaySpinner"
								.equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = datePickerField
									.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}
			}
		
		} catch (Exception ex) {
		}
		return dpd;
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onTabSelect(int selectTab) {
	}

	/**
	 * Sends request 341 for a single date with selectStore as last set by sendQuery or
	 * onCreateView; the handler then opens the detail fragment.
	 */
	public void selectList(String date) {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(date);
		ConnSql con = new ConnSql(341, al, handler);
		con.start();
	}

	/**
	 * Runs on the thread that created the fragment, so it can touch views. msg.what echoes the
	 * ConnSql request code, and the rows sit in MainActivity.jsonList.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			DataResult data = new DataResult();
			data = (DataResult) b.getParcelable("result");
			if (data.getResult().equals("complete")) {
				if (msg.what == 342) {
					try {
						// An empty list or a non-numeric value throws here and is caught below,
						// which hides the loading indicator.
						DataJson dj = MainActivity.jsonList.get(0);
						tvTotal1.setText(WHUtils.getPrice(dj.getValue().get(
								getString(R.string.sale_str33))));
						tvTotal2.setText(WHUtils.getPrice(dj.getValue().get(
								getString(R.string.sale_str34))));

						// A positive count triggers the full-range 340 query, rebuilding
						// selectStore exactly as sendQuery does.
						if (Integer.parseInt(dj.getValue().get(
								getString(R.string.sale_str33))) > 0) {
							MainActivity.jsonList.clear();
							if (spStoreNmae.getSelectedItemPosition() == 0) {
								selectStore = "";
							} else if (spStoreNmae.getSelectedItemPosition() != 0) {
								selectStore = DataUser.getData().getStoreCode()
										.get(spStoreNmae.getSelectedItemPosition() - 1)
										.toString();
							}
							ProgressSimple.showLoading(getActivity());
							ArrayList<String> al = new ArrayList<String>();
							al.add(DataUser.getData().getGid());
							al.add(selectStore);
							al.add(selectDateS);
							al.add(selectDateE);
							ConnSql con = new ConnSql(340, al, handler);
							con.start();
						}
					} catch (Exception e) {
						ProgressSimple.hideLoading();
						e.printStackTrace();
					}
				} else if (msg.what == 340) {
					// Totals are summed from each row's count and net-sales columns, e.g. rows
					// with counts 3 and 5 show 8.
					Double sum1 = 0D;
					Double sum2 = 0D;
					for (int i = 0; i < MainActivity.jsonList.size(); i++) {
						sum1 += Double.parseDouble(MainActivity.jsonList.get(i)
								.getValue().get("건수"));
						sum2 += Double.parseDouble(MainActivity.jsonList.get(i)
								.getValue().get("순매출"));
					}
					tvTotal1.setText(WHUtils.getPrice(sum1));
					tvTotal2.setText(WHUtils.getPrice(sum2));

					// Copies rather than shares the list, because the next request clears
					// MainActivity.jsonList.
					trotList.clear();
					trotList.addAll(MainActivity.jsonList);
					lvAdapter.notifyDataSetChanged();
					ProgressSimple.hideLoading();
				} else if (msg.what == 341) {
					// jsonList is copied into jsonListBig before the detail fragment replaces this
					// one.
					MainActivity.jsonListBig.clear();
					MainActivity.jsonListBig.addAll(MainActivity.jsonList);
					MainActivity.main.fragmentReplace(
							FragmentDetail.getFragment(0, false,
									"Fragment_EndSaleList_MOIS"), R.id.flSimple);
					ProgressSimple.hideLoading();
				}
			} else if (data.getResult().equals("NTERROR")) {
				Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(getActivity(), data.getResult(),
						Toast.LENGTH_SHORT).show();
			}
			// Runs for every reply, including errors, so the loading indicator does not stay up
			// after a response.
			ProgressSimple.hideLoading();
		}
	};
}
