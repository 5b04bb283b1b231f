/*
 * Shows sales per month over a chosen year-month range, for one store or for all stores, with a
 * count total and a net-sales total. The search button sends request 146 through ConnSql with the
 * user's gid, the store code chosen in the spinner and the start and end dates. The Handler
 * receives each answer. For 146 it sums the rows of the static jsonList into the two totals and,
 * 100 ms later, copies those rows into trotList for the list adapter. A 145 answer sets the totals
 * from MainActivity's first row and then chains into request 146. selectList sends request 147 for
 * one month; its answer is copied into MainActivity.jsonListBig before FragmentDetail replaces
 * this screen.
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

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Fragment_SaleForMonthly_POS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForMonthly_POS";

	/**
	 * Points at the instance whose view was created most recently.
	 */
	public static Fragment_SaleForMonthly_POS fsm = null;
	
	/**
	 * Static result rows of request 146. sendQuery empties it before each request, the 146 branch
	 * of the handler totals it, and selectList reads its "매출월" column by row position.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	
	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;

	/**
	 * Rows the list adapter draws. It is filled only from jsonList after a 146 answer, so the list
	 * appears 100 ms after the totals.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();

	private AdapterSaleForMonthly_POS lvAdapter = null;
	/**
	 * spList holds the spinner labels and spList1 the matching store codes at the same index.
	 * Index 0 is the all-stores entry "전체" with the code "", so positions in both lists line up.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;

	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;

	/**
	 * selectStore is the store code sent with requests 146 and 147. selectDateS and selectDateE
	 * are yyyy-MM-dd strings that the date dialog sets to the chosen year and month plus the
	 * dialog's day.
	 */
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";

	public boolean isShow = false;
	int pickDate = 0; // 0 시작,1 끝

	// 스크롤 하면서 추가하는 변수
    private int totalItemCountM = 0;
	private boolean lockList = true;

	public static Fragment newInstance( int position) {
		Fragment_SaleForMonthly_POS f = new Fragment_SaleForMonthly_POS();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_saleformonthly_pos, null);
		fsm = this;

		lvSimple = (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter = new AdapterSaleForMonthly_POS(getActivity(),
				R.layout.view_list_adapter_simpletrot, trotList);

		initView(v);
		listener();

		// A user who is not in a group sees only their own store, which initView has already
		// selected, so the spinner is locked.
		if (!DataUser.getData().getIsGroup())
			spStoreNmae.setEnabled(false);
		return v;
	}

	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	// /버튼 설저어
	@Override
	public void setButton() {
		// Turns off all five toolbar buttons of MainActivity; this screen uses its own search
		// button instead.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);

	}

	private void sendQuery() {
		// Clearing both lists and notifying first empties the screen while the request runs, so
		// the old months disappear before new totals arrive.
		jsonList.clear();
		trotList.clear();
		lvAdapter.notifyDataSetChanged();

		// The code comes from spList1 at the spinner's position; position 0 yields "", meaning all
		// stores.
		selectStore = spList1.get(spStoreNmae.getSelectedItemPosition());

		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();

		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(selectDateS);
		al.add(selectDateE);

		ConnSql con = new ConnSql(146, al, handler);
		con.start();
	}

	private void initView(View v) {
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);

		tvTotal1 = (TextView) v.findViewById(R.id.tvTotal1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvTotal2);

		spStoreNmae = null;
		spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);
		spList = new ArrayList<String>();
		// Labels and codes are built in parallel with the all-stores pair first, so spinner
		// position i maps to spList1.get(i).
		spList.add("전체");
		spList.addAll(DataUser.getData().getStoreName());
		spList1 = new ArrayList<String>();
		spList1.add("");
		spList1.addAll(DataUser.getData().getStoreCode());

		spAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, spList);

		lvSimple = (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter = new AdapterSaleForMonthly_POS(getActivity(),
				R.layout.view_list_adapter_simpletrot, trotList);

		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);

		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});

		// Both dates start from DateUtil.ReciveDate() while the labels show
		// DateUtil.dateYearMonth(0). The dialog later parses the labels, not these strings.
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();

		tvDate1.setText(DateUtil.dateYearMonth(0));
		tvDate2.setText(DateUtil.dateYearMonth(0));

		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);

		// For a non-group user the spinner moves to the entry whose code equals getStoreCodeA();
		// if no code matches, it stays at position 0.
		if (!DataUser.getData().getIsGroup()) {
			for (int i = 0; i < spList.size(); i++) {
				if (spList1.get(i).equals(DataUser.getData().getStoreCodeA())) {
					spStoreNmae.setSelection(i);
					break;
				}
			}
		} else {
			spStoreNmae.setSelection(0);
		}
	}

	private void listener() {

		tvDate1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate = 0; // 시작날짜
				openDialog();
			}
		});

		tvDate2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate = 1; // 끝 날짜
				openDialog();
			}
		});

		lvSimple.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // count is the number of items beyond one screen, and the listener triggers once
                // the first visible item passes two thirds of it. For example, 60 items with 10
                // visible gives count 50, and 50 / 3 * 2 = 32 in integer math, so it fires from
                // item 32.
                int count = totalItemCount - visibleItemCount;

                if (firstVisibleItem >= count / 3 * 2) {
                    // Only lists longer than 30 rows qualify. lockList blocks re-entry while a
                    // redraw is queued, and the count check stops repeated calls for the same list
                    // size.
                    if (totalItemCount > 30 && lockList) {
                        if (totalItemCountM != totalItemCount) {
                            totalItemCountM = totalItemCount;
                            addItems();
                        }
                    }
                }
            }
        });
	}

	/**
	 * Redraws the rows, which are already all in trotList, after 100 ms, and releases the lock
	 * when done.
	 */
	private void addItems() {
		// Locks the scroll trigger until the delayed redraw has run.
		lockList = false;
		Runnable run1 = new Runnable() {
			public void run() {
				lvAdapter.notifyDataSetChanged();
				lockList = true;
				ProgressSimple.hideLoading();
			}
		};

		Handler handler = new Handler();
		handler.postDelayed(run1, 100);
	}

	// ///////////////////날짜선택 디이얼로그
	private void openDialog() {
		// minus is 0 here, so the dialog opens on the month shown in the label that was tapped.
		createDialogWithoutDateField(0).show();
	}

	private DatePickerDialog createDialogWithoutDateField(int minus) {
		// Labels have the form "yyyy-MM", so index 0 is the year and index 1 the month. A label
		// without "-" makes the index or the parse throw out of this method.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		DatePickerDialog dpd = null;

		if (pickDate == 0) {
			// DatePickerDialog months are zero-based, so subtracting minus + 1 from the label's
			// month gives the month minus 1 when minus is 0. For example, label month 07 opens on
			// index 6; the day is fixed at 1.
			dpd = new DatePickerDialog(getActivity(), ondate, Integer
					.parseInt(date1[0]), Integer.parseInt(date1[1])
					- (minus + 1), 1);
		} else {
			dpd = new DatePickerDialog(getActivity(), ondate, Integer
					.parseInt(date2[0]), Integer.parseInt(date2[1])
					- (minus + 1), 1);
		}

		// 일 선택 스피너를 숨겨 년/월만 선택하게 함
		try {
			// Reflection finds the dialog's mDatePicker field and, inside it, the mDaySpinner
			// field, then hides that spinner. If those fields are absent the loops find nothing,
			// and any reflection failure is only printed, so the day spinner stays visible in both
			// cases.
			Field[] datePickerDialogFields = dpd.getClass()
					.getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField
							.get(dpd);
					Field[] datePickerFields = datePickerDialogField.getType()
							.getDeclaredFields();

					for (Field datePickerField : datePickerFields) {
						if ("mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return dpd;
	}

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Prefixing "0" and cutting any three-character result keeps two digits. monthOfYear 2
			// gives "03", and monthOfYear 11 gives "012", which becomes "12"; the day is handled
			// the same way.
			yyear = "" + year;
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;

			if (month.length() == 3)
				month = month.substring(1, 3);
			if (day.length() == 3)
				day = day.substring(1, 3);

			// pickDate, set by the label that opened the dialog, decides which date the choice
			// updates. The label shows only year and month, while the stored date keeps the day.
			if (pickDate == 0) {
				// 시작 날짜
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(yyear + "-" + month);
			} else if (pickDate == 1) {
				// 마지막날짜
				selectDateE = yyear + "-" + month + "-" + day;
				tvDate2.setText(yyear + "-" + month);
			}
		}
	};

	/**
	 * Requests the detail of one month. pos is a row in jsonList, and its "매출월" value plus "-01"
	 * becomes the first day of that month, sent with gid and the selectStore of the last search.
	 */
	public void selectList(int pos) {
		// Hiding first keeps a single overlay if one is already up.
		ProgressSimple.hideLoading();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();

		al.add(DataUser.getData().getGid());
		al.add(selectStore);

		al.add(jsonList.get(pos).getValue().get("매출월") + "-01");

		ConnSql con = new ConnSql(147, al, handler);
		con.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				// Each message is read as a DataResult under "result". If it is missing, getResult
				// throws and the catch only prints it, but the overlay is still hidden at the end.
				data = b.getParcelable("result");
				if (data.getResult().equals("complete")) {
					if (msg.what == 145) {
						if (MainActivity.jsonList.size() > 0) {
							DataJson dj = MainActivity.jsonList.get(0);

							tvTotal1.setText(WHUtils.getPrice(dj
									.getValue().get(getString(R.string.sale_str33))));
							tvTotal2.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str34))));
						}
						MainActivity.jsonList.clear();

						// Rebuilds the store code from DataUser's codes at the spinner position
						// minus 1. This equals spList1 at that position because spList1 has ""
						// prepended.
						if (spStoreNmae.getSelectedItemPosition() == 0) { // 전체
							selectStore = "";
						} else if (spStoreNmae.getSelectedItemPosition() != 0) {
							selectStore = DataUser.getData().getStoreCode()
									.get(spStoreNmae.getSelectedItemPosition() - 1).toString();
						}

						ArrayList<String> al = new ArrayList<String>();

						al.add(DataUser.getData().getGid());
						al.add(selectStore);
						al.add(selectDateS);
						al.add(selectDateE);

						ConnSql con = new ConnSql(
								146, al, handler);
						con.start();
					} else if (msg.what == 146) {
						double total1 = 0;
						double total2 = 0;

						// Each row's "건수" and "순매출" strings are parsed and summed. A missing or
						// non-numeric value throws, the catch skips the rest, and neither the
						// totals nor the list are updated.
						for (int i = 0; i < jsonList.size(); i++) {

							total1 += Double.parseDouble((String)jsonList.get(i).getValue().get("건수"));
							total2 += Double.parseDouble((String)jsonList.get(i).getValue().get("순매출"));
						}
						tvTotal1.setText(WHUtils.getPrice(total1));
						tvTotal2.setText(WHUtils.getPrice(total2));

						// The copy into trotList and the unlock run 100 ms later on a new Handler,
						// after the totals are shown.
						Runnable run = new Runnable() {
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
						// The detail rows arrive in MainActivity.jsonList, and copying them into
						// jsonListBig before the fragment switch keeps them there. FragmentDetail
						// is opened with this class's name.
						MainActivity.jsonListBig.clear();
						MainActivity.jsonListBig.addAll(MainActivity.jsonList);
						MainActivity.main.fragmentReplace(FragmentDetail
								.getFragment(0, true,
										"Fragment_SaleForMonthly_POS"),
								R.id.flSimple);

					}
				} else {
					// "NTERROR" is shown as a network-error toast. Any other result text is shown
					// in an ERROR dialog, whose button also hides the overlay.
					if (data.getResult().equals("NTERROR")) {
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
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												ProgressSimple.hideLoading();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};

	@Override
	public void viewRefresh(int pos) {

	}

	@Override
	public void fieldClean() {

	}

	@Override
	public void BTData(String data) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

	@Override
	public void onTabSelect(int selectTab) {
		
	}
}
