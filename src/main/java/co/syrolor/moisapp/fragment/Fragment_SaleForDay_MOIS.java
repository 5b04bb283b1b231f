/*
 * Shows per-day sales for a chosen store and date range, with totals and a tappable row list. The
 * date text views open a DatePickerDialog through the shared pickDate flag, and the search layout
 * calls sendQuery, which starts ConnSql with request 302 and this fragment's handler. On a
 * "complete" result the handler sums the static jsonList into the three total views and copies its
 * rows into trotList, the list adapter's backing list, after a 100 ms delay. selectList opens a
 * shop-level or daily detail fragment in flSimple for one row, depending on whether the user is a
 * group user.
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

public class Fragment_SaleForDay_MOIS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForDay_MOIS";
	/**
	 * Set to the current instance in onCreateView, so other code can reach the fragment that was
	 * created last.
	 */
	public static Fragment_SaleForDay_MOIS fsm = null;
	/**
	 * position is not used; the fragment is returned with no arguments.
	 */
	public static Fragment newInstance(int position) {
		Fragment_SaleForDay_MOIS f = new Fragment_SaleForDay_MOIS();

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
		lvSimple = (ListView) v.findViewById(R.id.salefordaily_mois_listview);
		// The adapter is backed by trotList, so changes to that list appear only after
		// notifyDataSetChanged; initView later looks the list view up by a different id and
		// attaches a newly built adapter.
		lvAdapter = new AdapterSaleForDay_POS(getActivity(), R.layout.row_simpletext_line3, trotList, "MOIS");

		initView(v);
		listener();
		// Non-group users cannot change store; initView has already selected their own store code.
		if(!DataUser.getData().getIsGroup()) spStoreNmae.setEnabled(false);
		return v;
	}

	@Override
	public void onResume() {
		// Hides all five activity toolbar buttons each time this fragment resumes.
		setButton();
		super.onResume();
	}

	@Override
	public void viewRefresh(int pos) {

	}

	@Override
	public void BTData(String data) {

	}

	/**
	 * Static, so it is shared by every instance; the handler reads it for totals and rows, and
	 * selectList reads it by row index.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForDay_POS lvAdapter = null;
	/**
	 * spList holds display names and spList1 the matching store codes at the same index; index 0
	 * pairs the "all" label with an empty code.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	private TextView tvTotal3 = null;
	public String selectStore = "";
	/**
	 * Set only by the date picker; sendQuery reads the text views instead.
	 */
	public String selectDateS = "";
	public String selectDateE = "";

	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	@Override
	public void fieldClean() {

	}

	private void sendQuery() {
		try {
			MainActivity.jsonList.clear();
			trotList.clear();
			lvAdapter.notifyDataSetChanged();
			// The spinner position indexes spList1 directly, so position 0 sends an empty store
			// code.
			selectStore = spList1.get(spStoreNmae.getSelectedItemPosition());
			ProgressSimple.showLoading(getActivity());
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(selectStore);
			al.add(tvDate1.getText().toString());
			al.add(tvDate2.getText().toString());
			// The same code 302 comes back as msg.what, which the handler checks before processing
			// rows.
			ConnSql con = new ConnSql(302, al, handler);
			con.start();

		} catch (Exception e) {
			// Failures are only printed; no message is shown to the user.
			e.printStackTrace();
		}

	}

	private void initView(View v) {
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
		tvTotal1 = (TextView) v.findViewById(R.id.tvTotal1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvTotal2);
		tvTotal3 = (TextView) v.findViewById(R.id.tvTotal3);


		spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);
		spList.add("전체");
		spList1.add("");
		spList.addAll(DataUser.getData().getStoreName());
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList);
		lvSimple = (ListView) v.findViewById(R.id.salefordaily_pos_listview);
		lvAdapter = new AdapterSaleForDay_POS(getActivity(),R.layout.row_simpletext_line3, trotList, "MOIS");

		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});

		// openDialog later splits this text on "-" and parses three integers, so both dates must
		// keep the year-month-day form.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);

		// Selects the spinner entry whose code equals the user's own store code; if none matches,
		// the spinner keeps its default first item.
		if(!DataUser.getData().getIsGroup()) {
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


	/**
	 * 0 means the start date and 1 the end date; set by the click listeners before openDialog and
	 * read by ondate.
	 */
	int pickDate = 0;
	private void listener() {
		tvDate1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 0;
				openDialog();
			}
		});
		tvDate2.setOnClickListener(new android.view.View.OnClickListener() {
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads once the first visible row passes two thirds of the scrollable range: with
				// 60 items and 10 visible, count is 50 and (50 / 3) * 2 is 32.
				int count = totalItemCount - visibleItemCount;
				if (firstVisibleItem >= (count / 3) * 2) {
					// Needs more than 30 items, no pending load, and a total different from the
					// last one handled, so each list size triggers at most one load.
					if (totalItemCount > 30 && lockList && totalItemCountM != totalItemCount) {
						totalItemCountM = totalItemCount;
						addItems();
					}
				}
			}
		});
	}

	private int totalItemCountM = 0;

	@Override
	public void adjustScroll(int scrollHeight) {

	}

	@Override
	public void onTabSelect(int selectTab) {

	}

	/**
	 * False from the moment addItems is called until its delayed runnable has refilled the list.
	 */
	private boolean lockList = true;
	private void addItems() {
		lockList = false;
		Runnable run1 = new Runnable() {
			@Override
			public void run() {
				// Replaces the shown rows with the full jsonList, re-enables scroll loading and
				// hides the loading indicator.
				trotList.clear();
				trotList.addAll(jsonList);
				lvAdapter.notifyDataSetChanged();
				lockList = true;
				ProgressSimple.hideLoading();
			}
		};
		Handler h1 = new Handler();
		h1.postDelayed(run1, 100);
	}

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = "" + year;
			// monthOfYear is zero-based, hence the +1; a "0" is prefixed and dropped again when
			// the result has three characters, so 11 becomes "011" then "11", while 5 stays "05".
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;
			if (month.length() == 3) {
				month = month.substring(1, 3);
			}
			if (day.length() == 3) {
				day = day.substring(1, 3);
			}
			if(pickDate==0) {
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(selectDateS);
			}else if(pickDate==1){
				selectDateE = yyear + "-" + month + "-" + day;
				tvDate2.setText(selectDateE);
			}
		}
	};

	private void openDialog() {
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		if(pickDate == 0)
		{
			// The month is reduced by one because DatePickerDialog takes a zero-based month.
			DatePickerDialog datePicke = new DatePickerDialog( getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) -1, Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog( getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) -1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	public void selectList(int d) {
		Bundle bundle = new Bundle();
		DataJson data = jsonList.get(d);
		// d indexes jsonList, and the first ten characters of the "매출일자" value are passed on as
		// selectDate.
		String str = ((String) data.getValue().get("매출일자")).substring(0, 10);
		Log.e(tag,"send date : " + str);
		// Group users go to the shop breakdown; others go to the daily detail, which also receives
		// the row index as selectNo.
		if(DataUser.getData().getIsGroup()) {
			Fragment_SaleForDailyShop_MOIS f = new Fragment_SaleForDailyShop_MOIS();
			bundle.putString("selectStore", spList1.get(spStoreNmae.getSelectedItemPosition()));
			bundle.putString("selectDate", str);
			bundle.putString("className", "Fragment_SaleForDay_MOIS");
			f.setArguments(bundle);
			MainActivity.main.fragmentReplace(f, R.id.flSimple);
		}else{
			Fragment_SaleForDaily_MOIS f = new Fragment_SaleForDaily_MOIS();
			bundle.putString("selectStore", spList1.get(spStoreNmae.getSelectedItemPosition()));
			bundle.putString("selectDate", str);
			bundle.putString("className", "Fragment_SaleForDay_MOIS");
			bundle.putInt("selectNo", d);
			f.setArguments(bundle);
			MainActivity.main.fragmentReplace(f, R.id.flSimple);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			DataResult data = new DataResult();
			data = b.getParcelable("result");
			// The ConnSql result is read from the "result" parcelable; "complete", "NTERROR" and
			// any other text take three separate paths.
			if (data.getResult().equals("complete")) {
					if (msg.what == 302) {
						trotList.clear();
						try {
							int k1 = 0;
							Double k2 = 0.0;
							Double k3 = 0.0;
							for (int i = 0; i < jsonList.size(); i++) {
								// "건수" values are summed as integers and the two amount fields as
								// doubles; for rows with counts "3" and "4", k1 is 7. A
								// non-numeric value throws into the catch and leaves the totals
								// unchanged.
								k1 = k1 + Integer.parseInt((String) jsonList.get(i).getValue().get("건수"));
								k2 = k2 + Double.parseDouble((String) jsonList.get(i).getValue().get("매출액"));
								k3 = k3 + Double.parseDouble((String) jsonList.get(i).getValue().get("순매출"));
							}
							// 매출 합계
							tvTotal1.setText(WHUtils.getPrice("" + k1));
							tvTotal2.setText(WHUtils.getPrice(k2));
							tvTotal3.setText(WHUtils.getPrice(k3));
							// Rows are added 100 ms later; an empty result shows the str98 message
							// instead.
							if (jsonList.size() > 0) {
								Runnable run = new Runnable() {
									@Override
									public void run() {
										trotList.addAll(jsonList);
										lvAdapter.notifyDataSetChanged();
										lockList = true;
									}
								};
								Handler h = new Handler();
								h.postDelayed(run, 100);
							} else {
								Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			} else if (data.getResult().equals("NTERROR")) {
				ProgressSimple.hideLoading();
				// The network error toast is posted 100 ms later, after the loading indicator is
				// hidden.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
					}
				}, 100);

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// Any other result text is shown as the alert message, and its button hides the
				// loading indicator again.
				builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProgressSimple.hideLoading();
					}
				});
				AlertDialog alert1 = builder.create();
				alert1.show();
			}
			// Reached after every result branch, so the loading indicator is hidden even before
			// delayed rows are added.
			ProgressSimple.hideLoading();
		}
	};

}
