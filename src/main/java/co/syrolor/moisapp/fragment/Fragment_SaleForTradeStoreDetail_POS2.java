/*
 * Shows sales detail for one trade store: a read-only header taken from a single DataJson row, a
 * list loaded by server query 226, and totals computed from that row. getFragment stores the row.
 * onCreateView builds views with initView, wires clicks with listener, and fills the store and
 * trade-store fields from DataUser or the row. It then calls sendQuery_getSalesListData when a
 * trade-store name is present. The query runs through ConnSql and reports back to handler, which
 * moves rows from the static jsonList into the adapter's list and then calls setTotal.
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

public class Fragment_SaleForTradeStoreDetail_POS2 extends ManagerFragment {
	private static final String tag = "Fragment_SaleForTradeStoreDetail_POS2";
	/**
	 * Points at the instance whose view was created most recently; onCreateView overwrites it each
	 * time.
	 */
	public static Fragment_SaleForTradeStoreDetail_POS2 fsm = null;
	/**
	 * Shared across all instances: sendQuery_getSalesListData clears it before each query, and the
	 * handler copies whatever it holds into arr_listView when query 226 completes.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();

	private Spinner spStore = null;
	private AutoCompleteTextView spTradeStore = null;

	private ListView listView = null;
	private AdapterSaleForTradeStoreDetail2 adapter_listView = null;
	/**
	 * Backing list handed to adapter_listView in initView; the handler's notifyDataSetChanged
	 * relies on rows being added to this same list object.
	 */
	private ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();

	/**
	 * arr_storeName and arr_storeCode are parallel lists filled together in initView, so spinner
	 * position i maps to arr_storeCode.get(i).
	 */
	private ArrayList<String> arr_storeName = new ArrayList<String>();
	private ArrayList<String> arr_storeCode = new ArrayList<String>();
	private ArrayAdapter<String> adapter_store = null;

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
	private TextView tvTotal5_1 = null;
	private TextView tvTotal5_2 = null;

	LinearLayout searchLl = null;

	public DataJson getDataJson;

	private String selectStore = "";
	private String selectTradeStoreCode = "";
	private String selectTradeStoreName = "";
	private String selectDateS = "";
	private String selectDateE = "";

	/**
	 * 0 when the start-date view opened the picker, 1 for the end date; ondate reads it to decide
	 * which view to update.
	 */
	int pickDate = 0;

	/**
	 * Stores the row d, whose keys later drive the header, store selection and totals; d may be
	 * null, in which case the DataUser defaults in onCreateView stay in place.
	 */
	public static Fragment getFragment(DataJson d) {

		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SaleForTradeStoreDetail_POS2 detail = new Fragment_SaleForTradeStoreDetail_POS2();
		detail.getDataJson = d;
		return detail;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefortradestoredetail_pos2, null);

		fsm = this;

		initView(v);
		listener();

		// Defaults come from the logged-in user's data; the row from getFragment overrides them
		// below when present.
		selectStore = DataUser.getData().getStoreCodeA();
		selectTradeStoreCode = DataUser.getData().getTradeStoreCode();
		selectTradeStoreName = DataUser.getData().getTradeStoreName();
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		if (selectTradeStoreCode.length() > 0)
			spTradeStore.setEnabled(false);
		else
			spTradeStore.setEnabled(true);
		// A missing key or an unparsable share value stops the overrides at that point and is only
		// printed, so later fields keep the DataUser defaults.
		try {
			if (getDataJson != null) {
				tvDate1.setText((String) getDataJson.getValue().get("매출일자"));
				tvDate1.setEnabled(false);

				selectStore = (String) getDataJson.getValue().get("상점코드");
				selectTradeStoreCode = (String) getDataJson.getValue().get("거래처코드");
				selectTradeStoreName = (String) getDataJson.getValue().get("거래처명");
				// The share is parsed from toString, so it may arrive as a number or a string; for
				// example 12.5 formats as 12.5%.
				Double d1 = Double.parseDouble((getDataJson.getValue().get("일자별점유율")).toString());
				tvTotal5_1.setText(new DecimalFormat("#,###,###.##").format(d1) + "%");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Selects the spinner entry whose code equals selectStore; if none matches, the spinner
		// keeps its default position.
		for (int i = 0; i < arr_storeCode.size(); i++) {
			if (arr_storeCode.get(i).toString().equals(selectStore)) {
				spStore.setSelection(i);
				break;
			}
		}
		spTradeStore.setText(selectTradeStoreName);
		spTradeStore.setEnabled(false);
		spStore.setEnabled(false);
		// The query runs only when a trade-store name is shown, because sendQuery_getSalesListData
		// resolves the code from that text.
		if (spTradeStore.getText().length() > 0)
			sendQuery_getSalesListData();

		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);

		return v;
	}

	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	public void adjustScroll(int scrollHeight) {

	}

	public void selectList(int pos) {

	}

	// Totals come from the single row passed in via getFragment
	public void setTotal() {
		// Precondition: getDataJson is non-null, otherwise the first parse throws; setTotal is
		// only called inside the handler's try block, which catches and prints that.
		Double t1 = 0.0;
		Double t2 = 0.0;
		Double t3 = 0.0;
		Double t4 = 0.0;
		Double t5 = 0.0;
		Double t6 = 0.0;
		Double t7 = 0.0;
		Double t8 = 0.0;
		Double t9 = 0.0;
		Double t10 = 0.0;

		t1 += Double.parseDouble((getDataJson.getValue().get("총매출")).toString());
		t2 += Double.parseDouble((getDataJson.getValue().get("매출원가")).toString());
		t3 += Double.parseDouble((getDataJson.getValue().get("할인액")).toString());
		t4 += Double.parseDouble((getDataJson.getValue().get("이익금")).toString());
		t5 += Double.parseDouble((getDataJson.getValue().get("반품액")).toString());
		t6 += Double.parseDouble((getDataJson.getValue().get("수수료")).toString());
		t7 += Double.parseDouble((getDataJson.getValue().get("순매출")).toString());
		// Margin percentage is profit over net sales times 100: 이익금 250 and 순매출 1000 give 25.0,
		// shown as 25%. Floating division means a zero net sales gives a non-finite value instead
		// of an exception.
		t8 += Double.parseDouble(new StringBuilder(String.valueOf(t4 / t7 * 100)).toString());
		t9 += Double.parseDouble((getDataJson.getValue().get("공제후지급금")).toString());
		t10 += Double.parseDouble((getDataJson.getValue().get("일자별점유율")).toString());
		tvTotal1_1.setText(WHUtils.getPrice(t1));
		tvTotal1_2.setText(WHUtils.getPrice(t2));
		tvTotal2_1.setText(WHUtils.getPrice(t3));
		tvTotal2_2.setText(WHUtils.getPrice(t4));
		tvTotal3_1.setText(WHUtils.getPrice(t5));
		tvTotal3_2.setText(WHUtils.getPrice(t6));
		tvTotal4_1.setText(WHUtils.getPrice(t7));
		tvTotal4_2.setText(new DecimalFormat("#,###,###.##").format(t8) + "%");
		tvTotal5_2.setText(WHUtils.getPrice(t9));
	}

	@Override
	public void onTabSelect(int selectTab) {

	}

	@Override
	public void viewRefresh(int pos) {

	}

	@Override
	public void setButton() {
		// All five toolbar actions are hidden each time the fragment resumes; searching goes
		// through the searchBtn layout instead.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	@Override
	public void fieldClean() {

	}

	@Override
	public void BTData(String data) {

	}

	/**
	 * Set to the connection of the latest query; the handler clears it only on the server-error
	 * branch.
	 */
	ConnSql conn;

	protected void sendQuery_getSalesListData() {
		// The loading indicator is hidden at the end of handleMessage, so a query that reaches the
		// handler always closes it.
		ProgressSimple.showLoading(getActviity());
		jsonList.clear();
		arr_listView.clear();
		adapter_listView.clear();

		try {
			// Loops over the names but indexes jsonTradeStore and arr_tradeStoreCode; all three
			// were filled in one loop in setTradeStoreData, so position i refers to the same trade
			// store. If no name matches the text, the previous selectTradeStoreCode is kept.
			for (int i = 0; i < arr_tradeStoreName.size(); i++) {
				if (MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString()
						.equals(spTradeStore.getText().toString())) {
					selectTradeStoreCode = arr_tradeStoreCode.get(i);
					break;
				}
			}
			// Parameter order for query 226: user gid, store code, trade-store code, then the
			// start-date text; the end date is not sent.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(selectStore);
			al.add(selectTradeStoreCode);
			al.add(tvDate1.getText().toString());
			// The id 226 is also the msg.what value the handler checks before filling the list.
			conn = new ConnSql(226, al, handler);
			conn.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument constructor, so messages are delivered on the looper of the
	 * thread that constructs the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				// If the bundle lacks a result, data is null and getResult throws into the catch
				// below; the loading indicator is still hidden after it.
				data = (DataResult) b.getParcelable("result");

				// Only the 226 result is handled; a complete result with another what value
				// changes nothing but still hides loading.
				if (data.getResult().equals("complete")) {
					if (msg.what == 226) {
						arr_listView.addAll(jsonList);
						adapter_listView.notifyDataSetChanged();
						setTotal();
					}
				} else if (data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(Fragment_SaleForTradeStoreDetail_POS2.this.getActivity(), "네트웍 접속 오류입니다.",
							Toast.LENGTH_LONG).show();
				} else {
					// Any other result string is treated as a server error message and shown as
					// the dialog text.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Fragment_SaleForTradeStoreDetail_POS2.this.getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ProgressSimple.hideLoading();
								}
							});
					AlertDialog alert1 = builder.create();
					alert1.show();
					conn = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every branch, including exceptions caught above, so loading closes even
			// before the error dialog is dismissed.
			ProgressSimple.hideLoading();
		}
	};

	private void initView(View v) {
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
		tvTotal5_1 = (TextView) v.findViewById(R.id.tvSum5_1);
		tvTotal5_2 = (TextView) v.findViewById(R.id.tvSum5_2);

		searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);

		spStore = (Spinner) v.findViewById(R.id.spStore);
		spTradeStore = (AutoCompleteTextView) v.findViewById(R.id.spTradeStore);

		listView = (ListView) v.findViewById(R.id.listview1);

		// Names and codes come from DataUser in matching order, keeping spinner positions aligned
		// with codes.
		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode.addAll(DataUser.getData().getStoreCode());
		adapter_store = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
				arr_storeName);
		adapter_listView = new AdapterSaleForTradeStoreDetail2(getActivity(), R.layout.row_simpletext_line4,
				arr_listView);
		spStore.setAdapter(adapter_store);
		listView.setAdapter(adapter_listView);

		// If MainActivity.main cannot take the title yet, the exception is caught and the same
		// call is retried once after 50 ms.
		try {
			MainActivity.main.setTitle("수수료거래처매출");
		} catch (Exception e1) {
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

	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	AdapterAutoCompleteEditText adapter_tradeStore;

	private void setTradeStoreData() {
		arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
		// The list stays empty when jsonTradeStore is null or empty, or when its first entry's key
		// contains ERROR; the click listener then disables the field.
		if (MainActivity.jsonTradeStore != null && MainActivity.jsonTradeStore.size() > 0) {
			if (!MainActivity.jsonTradeStore.get(0).getKey().contains("ERROR")) {
				for (int i = 0; i < MainActivity.jsonTradeStore.size(); i++) {
					arr_tradeStoreName.add(
							new SimpleTextDAO(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString()));
					arr_tradeStoreCode
							.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처코드").toString());
				}
			}
		}
		adapter_tradeStore = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstoragelist_pos,
				R.id.lbl_name, arr_tradeStoreName);
		spTradeStore.setAdapter(adapter_tradeStore);
		// Suggestions appear after one typed character.
		spTradeStore.setThreshold(1);
	}

	private void listener() {

		spTradeStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no trade stores loaded the field is disabled on click; otherwise it is
				// enabled and the full list drops down without typing.
				if (arr_tradeStoreName.size() < 1)
					spTradeStore.setEnabled(false);
				else {
					spTradeStore.setEnabled(true);
					spTradeStore.showDropDown();
				}
			}
		});
		searchLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reruns the query with the current trade-store text and start date.
				sendQuery_getSalesListData();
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

	private void openDialog() {

		// Both texts must be three dash-separated integers in year-month-day order; otherwise
		// parseInt or the array index throws inside this click.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");

		if (pickDate == 0) {
			// DatePickerDialog months are zero-based, so a text month of 07 is passed as 6.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]),
					Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]),
					Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
			datePicke.show();
		}

	}

	/**
	 * Builds a zero-padded date string and writes it to the view chosen by pickDate; picking a
	 * date does not rerun the query.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "", month = "", day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			yyear = year + "";
			month = (monthOfYear + 1) + "";
			day = dayOfMonth + "";

			// Pads by always prefixing 0, then trims back to two characters when that makes three:
			// month 7 becomes 07, while month 12 becomes 012 and then 12.
			month = "0" + month;
			day = "0" + day;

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

}
