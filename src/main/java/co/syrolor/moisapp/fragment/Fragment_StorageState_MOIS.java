/*
 * Shows a stock query screen that lists inventory rows for one product barcode, a date range, a
 * warehouse and an optional trade partner. init shows a loading indicator and asks CommonQuery for
 * the warehouse list, and the shared handler takes each reply by its msg.what code. Message 277
 * fills the warehouse spinner and then loads trade partners, either from the cached
 * MainActivity.jsonTradeStore_mois or with a NetSql 106 request. When getFragment was given
 * arguments, that path fills in the fields and, if a warehouse code was passed, runs the search at
 * once. sendQuery_getList sends NetSql 1135, and its reply, read from MainActivity.jsonList,
 * replaces the rows of the list view.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterStorageState_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.List;

public class Fragment_StorageState_MOIS extends ManagerFragment {
	@SuppressWarnings("unused")
	private final String tag = "Fragment_StorageState_MOIS";
	/**
	 * Set in onCreateView to the instance whose view was created last, so other code can reach
	 * this screen through a static field.
	 */
	public static Fragment_StorageState_MOIS fsm = null;

	// 전표번호입력부분
	private EditText etPutNumber = null;
	// spinner : 창고위치선택
	private Spinner spPutChanggo = null;
	// 날짜선택부분
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	// 상품검색
	private EditText etBarCode = null;
	private Button btnSearchSmall = null;
	// 창고재고조회 리스트
	private ListView lvPutStoreageS = null;
	/**
	 * Display names for the warehouse spinner, index-aligned with spList11; index 0 is the "all"
	 * label, and its code in spList11 is an empty string.
	 */
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayList<String> spList11 = new ArrayList<String>(); // 창고코드
	// 거래처
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreName_real = new ArrayList<String>();
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	private ArrayAdapter<String> spAdapter1 = null;
	private ArrayList<DataJson> lvList = new ArrayList<DataJson>();
	private AdapterStorageState_MOIS lvAdapter = null;
	private EditText etAutoComplete = null;
	private Spinner spAutoComplete = null;
	private ArrayAdapter<String> spAutoAdapter = null;
	/**
	 * isFistAuto lets the spinner's first selection callback at position 0 pass without writing
	 * into etAutoComplete; isUseAuto blocks repeat callbacks for one second.
	 */
	private boolean isFistAuto = false;
	private boolean isUseAuto = true;
	/**
	 * Hold str1..str5 from getFragment; the handler uses them as start date, end date, barcode,
	 * warehouse code and trade partner code.
	 */
	private String getArg1 = "", getArg2 = "", getArg3 = "", getArg4 = "",
			getArg5 = "";
	/**
	 * 0 routes the date picker result to tvDate1 and 1 routes it to tvDate2.
	 */
	private int pickDate = 0;
	private ItemData getItemData = null;
	AdapterAutoCompleteEditText adapter;
	/**
	 * Read only by the msg.what 150 branch, which copies it into the list.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();

	// Fragment 생성자
	public static Fragment_StorageState_MOIS getFragment(String str1,
			String str2, String str3, String str4, String str5) {
		// Switches the top-left button to the back icon as soon as the fragment is requested,
		// before it is attached.
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_StorageState_MOIS frag = new Fragment_StorageState_MOIS();
		Bundle b = new Bundle();
		if (b != null) {
			b.putString("str1", str1);
			b.putString("str2", str2);
			b.putString("str3", str3);
			b.putString("str4", str4);
			b.putString("str5", str5);

			frag.setArguments(b);
		}
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null only when the fragment was not built through getFragment; the getArg
		// fields then keep their "" defaults.
		if (getArguments() != null) {
			getArg1 = getArguments().getString("str1");
			getArg2 = getArguments().getString("str2");
			getArg3 = getArguments().getString("str3");
			getArg4 = getArguments().getString("str4");
			getArg5 = getArguments().getString("str5");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_storagestate_mois,
				container, false);
		fsm = this;
		// init must run before listener, because listener attaches handlers to the views that init
		// looks up.
		init(v);
		listener();
		return v;
	}

	@Override
	public void onDestroy() {
		Log.d("", "onDestory");
		// A non-empty warehouse code means this screen was opened with prefilled arguments, so the
		// "재고현황" title is put back on close.
		if (!getArg4.equals("")) {
			MainActivity.main.setTitle("재고현황");
			Log.d("", "arg5 is");
		}
		try {
			// The other screen's static instance may be null or gone; any exception is only
			// logged, and super.onDestroy still runs.
			Fragment_Storage_MOIS.fsm.setButton();

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		setButton();

		super.onResume();
	}

	@Override
	public void setButton() {
		// Hides all five top-bar action buttons, because this screen searches through its own
		// controls.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	// 검색하기 전에 데이터를 지운다..
	private void clearField() {
		lvList.clear();
		lvAdapter.clear();
	}

	// 프래그먼트 생성자 초기
	private void init(View v) {
		etPutNumber = (EditText) v.findViewById(R.id.etPutNumber);
		spPutChanggo = (Spinner) v.findViewById(R.id.spPutChanggo);

		etAutoComplete = (EditText) v.findViewById(R.id.etAutoComplete);
		spAutoComplete = (Spinner) v.findViewById(R.id.spAutoComplete);
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1PutS);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2PutS);
		etBarCode = (EditText) v.findViewById(R.id.etBarCodePutS);
		btnSearchSmall = (Button) v.findViewById(R.id.btnSearchPutS);
		lvPutStoreageS = (ListView) v.findViewById(R.id.lvPutStoreageS);
		spAdapter1 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, spList1);
		lvAdapter = new AdapterStorageState_MOIS(getActivity(),
				R.layout.row_simple_text, lvList);

		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new OnClickListener() { // 검색 버튼 클릭
			@Override
			public void onClick(View v) {
				clearField();
				// The barcode is the only field required before a search; without it the keyboard
				// opens on the barcode field.
				if (etBarCode.getText().length() > 0) {
					sendQuery_getList();
				} else {
					Toast.makeText(getActivity(), "상품바코드 입력은 필수사항입니다.",
							Toast.LENGTH_SHORT).show();
					MainActivity.main.showKeyboard(etBarCode);
				}

			}
		});

		spPutChanggo.setAdapter(spAdapter1);
		lvPutStoreageS.setAdapter(lvAdapter);
		// Both ends of the range start as today, in the same "-" separated form that openDialog
		// later splits.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());

		etPutNumber.requestFocus();

		// The loading indicator is hidden by the handler, either at the end of the 277/106 path or
		// after the automatic search returns.
		ProgressSimple.showLoading(getActivity());
		CommonQuery.sendQuery_InputStorage(handler);
	}

	// 리스너 연결
	private void listener() {
		tvDate1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 0;
				openDialog();
			}
		});

		tvDate2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});

		btnSearchSmall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentReplace(
						Fragment_SearchItem_MOIS.getFragment(
								"Fragment_StorageState_MOIS",
								etBarCode.getText().toString()),
						R.id.flPutSearch);
			}
		});
		// The entered number only triggers a search; sendQuery_getList builds its parameters from
		// the other fields and never reads etPutNumber.
		etPutNumber.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handle = false;
				if ((actionId == EditorInfo.IME_ACTION_DONE)
						|| (actionId == EditorInfo.IME_ACTION_NEXT)) {
					if (etPutNumber.getText().length() > 0) {
						sendQuery_getList();
					}
					// DONE and NEXT are consumed even when the field is empty, so the keyboard
					// action never moves focus.
					handle = true;
				}
				return handle;
			}
		});

		// 바코드 입력 시 바로 검색
		etBarCode.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handle = false;
				if ((actionId == EditorInfo.IME_ACTION_DONE)
						|| (actionId == EditorInfo.IME_ACTION_NEXT)) {
					if (etBarCode.getText().length() > 0) {
						sendQuery_getList();
					}
					handle = true;
				}
				return handle;
			}
		});

		etAutoComplete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner opens only after the trade partner lists have been loaded.
				if (arr_tradeStoreCode.size() >= 1) {
					etAutoComplete.setEnabled(true);
					spAutoComplete.performClick();
				}
			}
		});
		etAutoComplete.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The partner lists are filtered on a worker thread, but join makes the UI thread
				// wait, so they are rebuilt before this method returns; the adapter is refreshed
				// afterwards through handlerNew.
				popThread th = new popThread(s.toString());
				th.start();
				try {
					th.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		spAutoComplete
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Setting the text here fires afterTextChanged, which rebuilds the lists
						// and can fire selection again; isUseAuto stays false for 1000 ms to stop
						// that loop. The first callback at position 0 leaves the field empty.
						if (isUseAuto == true) {
							isUseAuto = false;
							if (isFistAuto == true
									|| (position != 0 && isFistAuto == false)) {
								etAutoComplete.setText(arr_tradeStoreName_real
										.get(position).toString());
							}

							isFistAuto = true;

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									isUseAuto = true;
								}
							}, 1000);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	// 프로덕트 받기
	public void receiveProduct(ItemData dj) {
		try {
			getItemData = dj;
			// A missing "바코드" key throws and is only logged; setButton still runs.
			getArg3 = getItemData.getValue().get("바코드").toString();
			etBarCode.setText(getItemData.getValue().get("바코드").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setButton();
	}

	// DatePicker 띄우기
	private void openDialog() {
		// Dates must be in yyyy-MM-dd form; the month is reduced by 1 because DatePickerDialog
		// counts months from 0.
		String date1[] = tvDate1.getText().toString().split("-");
		String date2[] = tvDate2.getText().toString().split("-");

		if (pickDate == 0) {
			// 디폴트 설정 값은 날짜값이 작은 값으로 DATE1에 대한 설정이다.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date1[0]), Integer
							.parseInt(date1[1]) - 1, Integer
							.parseInt(date1[2]));
			datePicke.show();
		} else {
			// 디폴트 설정 값은 날짜값이 큰 값으로 DATE2에 대한 설정 입니다.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date2[0]), Integer
							.parseInt(date2[1]) - 1, Integer
							.parseInt(date2[2]));
			datePicke.show();
		}
	}

	// DatePicker 날짜 변화 설정
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = year + "";
			// Pads to two digits: month 3 gives "03", and month 12 gives "012", which has length 3
			// and is cut to "12".
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;
			if (month.length() == 3) {
				month = month.substring(1, 3);
			}

			if (day.length() == 3) {
				day = day.substring(1, 3);
			}

			if (pickDate == 0) {
				tvDate1.setText(yyear + "-" + month + "-" + day);
			} else if (pickDate == 1) {
				tvDate2.setText(yyear + "-" + month + "-" + day);
			}
		}
	};

	// 리스트검색
	private void sendQuery_getList() {
		// The old rows are cleared and the list redrawn before the request, so a failed query
		// leaves an empty list and not stale results.
		MainActivity.jsonListBig.clear();
		lvList.clear();
		lvAdapter.notifyDataSetChanged();
		ProgressSimple.showLoading(getActivity());
		String Arg1 = tvDate1.getText().toString();
		String Arg2 = tvDate2.getText().toString();
		String changgo = "";

		/* 0 == 전체 */
		if (spPutChanggo.getSelectedItemPosition() == 0) {
			for (int i = 1; i < spList11.size(); i++)
				changgo += spList11.get(i).toString() + "|";
		} else {
			// If the index does not exist, the exception is ignored and an empty warehouse code is
			// sent.
			try {
				changgo = spList11.get(spPutChanggo.getSelectedItemPosition());
			} catch (Exception e) {
			}
		}

		String strTradeStore = "";
		// The partner code is found by an exact match of the typed name; with no match, an empty
		// code is sent.
		if (etAutoComplete.length() > 0) {
			for (int i = 0; i < arr_tradeStoreName_real.size(); i++) {
				if (arr_tradeStoreName_real.get(i).toString()
						.equals(etAutoComplete.getText().toString())) {
					strTradeStore = arr_tradeStoreCode.get(i).toString();
					break;
				}
			}
		}

		// The parameter order is group id, start date, end date, barcode, warehouse code(s),
		// partner code; the reply comes back to handler as msg.what 1135.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(Arg1);
		al.add(Arg2);
		al.add(etBarCode.getText().toString());
		al.add(changgo);
		al.add(strTradeStore);
		NetSql con = new NetSql(1135, al, handler);
		con.start();
	}

	/**
	 * Dispatches on msg.what once the result is "complete"; a result other than that, or any
	 * exception, hides the loading indicator.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = (DataResult) b.getParcelable("result");
				if (data.getResult().equals("complete")) {
					if (msg.what == 277) { // 창고 조회
						// Both warehouse lists are rebuilt, keeping the "all" entry from
						// R.string.str27 and its empty code at index 0, so spinner positions match
						// spList11 indices.
						spList1.clear();
						spList11.clear();
						spList1.add(getActivity().getString(R.string.str27));
						spList11.add("");

						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							spList1.add((String) MainActivity.jsonList.get(j)
									.getValue().get("SL_NAME"));
							spList11.add((String) MainActivity.jsonList.get(j)
									.getValue().get("SL_CODE"));
						}
						spAdapter1.notifyDataSetChanged();

						// The cached partner list is used when it is present; otherwise the
						// partners are requested with NetSql 106 below.
						if (MainActivity.jsonTradeStore_mois.size() > 0) {
							arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
							arr_tradeStoreCode.clear();
							arr_tradeStoreName.clear();
							arr_tradeStoreName_real.clear();
							for (int i = 0; i < MainActivity.jsonTradeStore_mois
									.size(); i++) {
								// The blank entry is added once, before the first partner, so the
								// three lists keep the same indices as the spinner positions.
								if (i == 0) {
									arr_tradeStoreName.add(new SimpleTextDAO(
											""));
									arr_tradeStoreName_real.add("");
									arr_tradeStoreCode.add("");
								}
								arr_tradeStoreName
										.add(new SimpleTextDAO(
												MainActivity.jsonTradeStore_mois
														.get(i).getValue()
														.get("거래처").toString()));
								arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois
										.get(i).getValue().get("거래처")
										.toString());
								arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois
										.get(i).getValue().get("거래처코드")
										.toString());
							}

							spAutoAdapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_dropdown_item,
									arr_tradeStoreName_real);

							spAutoComplete.setAdapter(spAutoAdapter);

							// This compares contents; it is true for any argument other than an
							// empty string.
							if (!"".equals(getArg1)) {
								// The warehouse is restored by code; if several entries share the
								// code, the last one is selected.
								for (int j = 0; j < spList1.size(); j++) {
									if (spList11.get(j).equals(getArg4))
										spPutChanggo.setSelection(j);
								}
								for (int i = 0; i < arr_tradeStoreCode.size(); i++) {
									if (arr_tradeStoreCode.get(i).toString()
											.equals(getArg5))
										etAutoComplete
												.setText(arr_tradeStoreName_real
														.get(i).toString());
								}
								tvDate1.setText(getArg1);
								tvDate2.setText(getArg2);
								etBarCode.setText(getArg3);
								MainActivity.main
										.setBtnLeft(R.drawable.btn_top_back);
							}
							// A passed warehouse code starts the search at once; sendQuery_getList
							// shows loading again, and the 1135 reply hides it.
							if (getArg4.length() > 0) {

								tvDate1.setText(getArg1);
								tvDate2.setText(getArg2);
								etBarCode.setText(getArg3);
								sendQuery_getList();

							} else {
								ProgressSimple.hideLoading();
							}
						} else {
							// 거래처 목록이 없으면 거래처를 조회한다
							ArrayList<String> al = new ArrayList<String>();
							al.add(DataUser.getData().getGid());
							al.add(DataUser.getData().getStoreCodeA());
							al.add("ST004A04");

							NetSql con = new NetSql(106, al, handler);
							con.start();
						}
					} else if (msg.what == 105) {
					} else if (msg.what == 106) { // 거래처 얻기
						// Builds the same parallel partner lists as the cached path, but from
						// MainActivity.jsonList, then restores the prefilled fields the same way.
						arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
						arr_tradeStoreCode.clear();
						arr_tradeStoreName.clear();
						arr_tradeStoreName_real.clear();
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							if (i == 0) {
								arr_tradeStoreName.add(new SimpleTextDAO(
										""));
								arr_tradeStoreName_real.add("");
								arr_tradeStoreCode.add("");
							}
							
							arr_tradeStoreName.add(new SimpleTextDAO(
									(String) MainActivity.jsonList.get(i)
											.getValue().get("거래처")));
							arr_tradeStoreName_real.add((String) MainActivity.jsonList
									.get(i).getValue().get("거래처"));
							arr_tradeStoreCode.add((String) MainActivity.jsonList
									.get(i).getValue().get("거래처코드"));
						}

						spAutoAdapter = new ArrayAdapter<String>(getActivity(),
								android.R.layout.simple_spinner_dropdown_item,
								arr_tradeStoreName_real);

						spAutoComplete.setAdapter(spAutoAdapter);

						if (!"".equals(getArg1)) {
							for (int j = 0; j < spList1.size(); j++) {
								if (spList11.get(j).equals(getArg4))
									spPutChanggo.setSelection(j);
							}
							for (int i = 0; i < arr_tradeStoreCode.size(); i++) {
								if (arr_tradeStoreCode.get(i).toString()
										.equals(getArg5))
									etAutoComplete.setText(arr_tradeStoreName
											.get(i).toString());
							}
							tvDate1.setText(getArg1);
							tvDate2.setText(getArg2);
							etBarCode.setText(getArg3);
							MainActivity.main
									.setBtnLeft(R.drawable.btn_top_back);
						}
						if (getArg4.length() > 0) {

							tvDate1.setText(getArg1);
							tvDate2.setText(getArg2);
							etBarCode.setText(getArg3);

							sendQuery_getList();
						} else {
							ProgressSimple.hideLoading();
						}
					} else if (msg.what == 150) {
						// This branch does not hide the loading indicator.
						lvList.clear();
						lvList.addAll(jsonList);
						lvAdapter.notifyDataSetChanged();
					} else if (msg.what == 1135) {
						// The rows of the 1135 search are copied from MainActivity.jsonList into
						// the list that backs the adapter.
						lvList.clear();
						lvList.addAll(MainActivity.jsonList);
						lvAdapter.notifyDataSetChanged();
						ProgressSimple.hideLoading();
					}
				} else {
					ProgressSimple.hideLoading();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ProgressSimple.hideLoading();
			}
		}
	};

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onTabSelect(int selectTab) {
	}

	@Override
	public void viewRefresh(int pos) {
	}

	@Override
	public void BTData(String data) {
		// A scanned barcode goes straight into a search, without the empty check made by the
		// search button.
		etBarCode.setText(data);
		sendQuery_getList();
	}

	@Override
	public void fieldClean() {
	}

	/**
	 * Rebuilds the partner lists to hold only names that contain the keyword, keeping the blank
	 * entry at index 0.
	 */
	private class popThread extends Thread {
		private String keyword = "";

		public popThread(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void run() {
			// The lists are cleared first, so an empty cache leaves them empty, without even the
			// blank entry.
			arr_tradeStoreCode.clear();
			arr_tradeStoreName.clear();
			arr_tradeStoreName_real.clear();
			try {
				for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
					if (i == 0) {
						arr_tradeStoreName.add(new SimpleTextDAO(""));
						arr_tradeStoreName_real.add("");
						arr_tradeStoreCode.add("");
					}
					String tradeStoreName = MainActivity.jsonTradeStore_mois
							.get(i).getValue().get("거래처").toString();
					// indexOf("") returns 0, so an empty keyword keeps every partner.
					if ((tradeStoreName.indexOf(keyword) != -1 || tradeStoreName
							.equals(""))) {
						arr_tradeStoreName
								.add(new SimpleTextDAO(
										MainActivity.jsonTradeStore_mois.get(i)
												.getValue().get("거래처")
												.toString()));
						arr_tradeStoreName_real
								.add(MainActivity.jsonTradeStore_mois.get(i)
										.getValue().get("거래처").toString());
						arr_tradeStoreCode
								.add(MainActivity.jsonTradeStore_mois.get(i)
										.getValue().get("거래처코드").toString());
					}
				}
			} catch (Exception e) {
			}
			// Any exception stops the filtering early, but the adapter refresh is still posted to
			// handlerNew.
			handlerNew.sendEmptyMessage(0);
		}
	}

	/**
	 * This Handler uses the looper of the thread that built the fragment, so the adapter is
	 * refreshed there and not on the filtering thread.
	 */
	Handler handlerNew = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			spAutoAdapter.notifyDataSetChanged();
		}
	};
}
