/*
 * Drives a collection-status screen: the user picks a store, a date range, a completion state and
 * a trade partner, then runs a search whose results fill a list and three totals. A search is two
 * chained requests: ConnSql code 183, whose completed reply triggers code 184, whose reply
 * refreshes the list from the static jsonList and sums three columns. Trade-partner names and
 * codes are kept in parallel lists with a blank entry at index 0, filled from
 * MainActivity.jsonTradeStore_mois or, when that is empty, from a NetSql request with code 106.
 * Typing in the partner field refilters those lists, and picking from the hidden spinner writes
 * the name back into the field.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterMoneyState_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_MoneyState_MOIS extends ManagerFragment {
	private static final String tag = "Fragment_MoneyState_MOIS";
	/**
	 * Static, so it outlives a single fragment instance; lvAdapter is built over it, and it is
	 * cleared in onCreateView and before each search.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	/**
	 * Points at the most recently created view's fragment; set in onCreateView.
	 */
	public static Fragment_MoneyState_MOIS fsm = null;

	private ListView lvSimple = null;
	public static Fragment newInstance(int position) {
		Fragment_MoneyState_MOIS f = new Fragment_MoneyState_MOIS();
		return f;
	}

	private AdapterMoneyState_MOIS lvAdapter = null;

	// 검색조건
	private Spinner spStoreNmae = null;
	/**
	 * spList is "전체" followed by the user's store names, and spList1 is a blank followed by the
	 * store codes, so the same index refers to the same store in both.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	private Spinner spDone = null;
	/**
	 * spList2 holds the completion labels and spList22 the codes sent with request 184 at the same
	 * index: position 0 sends "", 1 sends "Y", 2 sends "N".
	 */
	private ArrayList<String> spList2 = new ArrayList<String>();
	private ArrayList<String> spList22 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter2 = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	private TextView tvTotal3 = null;

	/**
	 * selectDateS and selectDateE hold dates as year-month-day joined by "-", set in initView and
	 * by ondate.
	 */
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";
	//////////////////////////////////////////////////////// 자동완성 객체

	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	/**
	 * arr_tradeStoreName_real and arr_tradeStoreCode are index-aligned: the name at position i has
	 * the code at position i, and position 0 is a blank entry whenever the source list is
	 * non-empty.
	 */
	private ArrayList<String> arr_tradeStoreName_real = new ArrayList<String>();
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();

	private EditText etAutoComplete = null;
	private Spinner spAutoComplete = null;
	private ArrayAdapter<String> spAutoAdapter = null;
	/**
	 * Both flags are read only by the partner spinner's selection listener, to skip its first
	 * event and to ignore events for a second after each pick.
	 */
	private boolean isFistAuto = false;
	private boolean isUseAuto = true;
	private ArrayList<HashMap<String, String>> dataR_tradeStore = new ArrayList<HashMap<String, String>>();

	/**
	 * 0 means the start-date field opened the picker, 1 means the end-date field.
	 */
	int pickDate = 0;

	private int totalItemCountM = 0;
	private boolean lockList = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_moneystate_mois, null);
		fsm = this;
		initView(v);
		listener();
		setSpSupplier();
		jsonList.clear();
		// The store spinner has an extra "전체" entry at position 0, so position n maps to store
		// code n-1; for example, position 2 reads getStoreCode().get(1), and position 0 gives an
		// empty code.
		if (spStoreNmae.getSelectedItemPosition() == 0)
			selectStore = "";
		else if (spStoreNmae.getSelectedItemPosition() != 0)
			selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition() - 1).toString();

		return v;
	}

	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	/**
	 * Resolves the typed partner name to its code by exact match; if nothing matches, a confirm
	 * dialog offers an unfiltered search, and choosing cancel sends no request.
	 */
	private void sendQuery() {

		String strTradeStore = "";// 거래처코드
		if (etAutoComplete.length() > 0) {
			for (int i = 0; i < arr_tradeStoreName_real.size(); i++) {
				if (arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())) {
					strTradeStore = arr_tradeStoreCode.get(i).toString();
					break;
				}
			}
		}
		if (strTradeStore.length() < 1) {
			AlertUtil.twoButtonAlert(getActivity(), "알림", "주거래처가 선택되지 않았습니다.\n전체 검색 하시겠습니까?", "확인",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendQuery2();
						}
					}, "취소", null);
		} else {
			sendQuery2();
		}
	}

	/**
	 * Runs the lookup again, because the confirm dialog path reaches here without a code, then
	 * clears the list and totals and starts request 183.
	 */
	private void sendQuery2() {

		jsonList.clear();
		if (spStoreNmae.getSelectedItemPosition() == 0)
			selectStore = "";
		else if (spStoreNmae.getSelectedItemPosition() != 0)
			selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition() - 1).toString();

		String strTradeStore = "";// 거래처코드
		if (etAutoComplete.length() > 0) {
			for (int i = 0; i < arr_tradeStoreName_real.size(); i++) {
				if (arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())) {
					strTradeStore = arr_tradeStoreCode.get(i).toString();
					break;
				}
			}
		}
		
		String strTradSCode = strTradeStore;
		// Hiding before showing keeps a single loading indicator when searches are started back to
		// back.
		ProgressSimple.hideLoading();
		ProgressSimple.showLoading(getActivity());
		clearField();

		// selectStore is replaced by the partner code here, so the store-spinner value computed
		// above is not what request 183 and the later request 184 receive.
		selectStore = strTradSCode;
		ArrayList<String> al = new ArrayList<String>();

		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(selectDateS);
		al.add(selectDateE);
		al.add(strTradSCode);
		// The reply is delivered to handler with msg.what 183, which then issues request 184.
		ConnSql con = new ConnSql(183, al, handler);
		con.start();
	}
	@Override
	public void setButton(){
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null); 
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	/**
	 * Dispatches replies by msg.what, and only when the parcelable "result" reports "complete";
	 * other results run no branch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			DataResult data = new DataResult();
			data = b.getParcelable("result");
			if (data.getResult().equals("complete")) {
				if (msg.what == 183) {
					if (data.getResult().equals("complete")) {
						ProgressSimple.showLoading(getActivity());
						ArrayList<String> al = new ArrayList<String>();

						al.add(DataUser.getData().getGid());
						al.add(DataUser.getData().getStoreCodeA());
						al.add(selectDateS);
						al.add(selectDateE);
						al.add(selectStore);
						// The completion filter code is taken from spList22 at the spinner
						// position, for example "N" for "미완료".
						al.add(spList22.get(spDone.getSelectedItemPosition()));
						ConnSql con = new ConnSql(184, al, handler);
						con.start();
					}
				} else if (msg.what == 184) {

					// The list refresh is posted 100 ms later, while the totals below are computed
					// from jsonList at once.
					Runnable run = new Runnable() {
						@Override
						public void run() {
							lvAdapter.addAll(jsonList);
							lvAdapter.notifyDataSetChanged();
						}
					};
					Handler hand = new Handler();
					hand.postDelayed(run, 100);

					if (jsonList.size() < 1) {
						Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
					}

					// Each row's 매출합계, 수금합계 and 미수금 values are parsed as int and summed; for
					// example, two rows with 매출합계 1000 and 2500 give i1 = 3500, which
					// WHUtils.getPrice formats for display. A missing or non-numeric value throws.
					int i1 = 0, i2 = 0, i3 = 0;
					for (int i = 0; i < jsonList.size(); i++) {
						i1 += Integer.parseInt(jsonList.get(i).getValue().get("매출합계"));
						i2 += Integer.parseInt(jsonList.get(i).getValue().get("수금합계"));
						i3 += Integer.parseInt(jsonList.get(i).getValue().get("미수금"));
					}
					tvTotal1.setText(WHUtils.getPrice(i1 + ""));
					tvTotal2.setText(WHUtils.getPrice(i2 + ""));
					tvTotal3.setText(WHUtils.getPrice(i3 + ""));

					ProgressSimple.hideLoading();
				} else if (msg.what == 179) {

				} else if (msg.what == 106) { // 거래처 명
					// Rebuilds the partner lists from the shared MainActivity list once request
					// 106 completes, inserting the blank entry before the first real row.
					arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
					arr_tradeStoreCode.clear();
					arr_tradeStoreName.clear();

					for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
						if (i == 0) {
							arr_tradeStoreName.add(new SimpleTextDAO(""));
							arr_tradeStoreName_real.add("");
							arr_tradeStoreCode.add("");
						}

						arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue()//
								.get("거래처").toString()));
						arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
						arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
					}
					try {
						// The adapter wraps arr_tradeStoreName_real itself, so later rebuilds by
						// popThread show up after notifyDataSetChanged.
						spAutoAdapter = new ArrayAdapter<String>(//
								getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName_real);
						spAutoComplete.setAdapter(spAutoAdapter);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Resets the list and all three totals to "0" before a new search starts.
	 */
	private void clearField() {
		jsonList.clear();
		lvAdapter.clear();
		tvTotal1.setText("0");
		tvTotal2.setText("0");
		tvTotal3.setText("0");
	}

	private void initView(View v) {
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
		tvTotal1 = (TextView) v.findViewById(R.id.tvSum1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvSum2);
		tvTotal3 = (TextView) v.findViewById(R.id.tvSum3);

		spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);
		spList.add("전체");
		spList.addAll(DataUser.getData().getStoreName());
		spList1.add("");
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList);

		spDone = (Spinner) v.findViewById(R.id.spSimple2);
		spList2.add("전체");
		spList2.add("완료");
		spList2.add("미완료");
		spList22.add("");
		spList22.add("Y");
		spList22.add("N");
		spAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList2);

		lvSimple = (ListView) v.findViewById(R.id.listview1);
		// The list adapter is built over the static jsonList, so clearing or filling that list
		// changes what this adapter holds.
		lvAdapter = new AdapterMoneyState_MOIS(getActivity(), R.layout.view_list_adapter_simpletrot, jsonList);
		
		//자동완성 객체 지정
		etAutoComplete=(EditText)v.findViewById(R.id.etAutoComplete);
		spAutoComplete=(Spinner)v.findViewById(R.id.spAutoComplete);
		//search
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("","search btn click");
                sendQuery();
            }
        });


		// Both fields start with DateUtil.ReciveDate(); openDialog later splits the text on "-"
		// and parses three integers, so this text needs that form.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();
		spStoreNmae.setAdapter(spAdapter);
		spDone.setAdapter(spAdapter2);
		lvSimple.setAdapter(lvAdapter);
		spStoreNmae.setEnabled(true);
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
		tvTotal2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		
		// 자동완성
		etAutoComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the partner dropdown only once partner data has been loaded; otherwise it
				// just logs the size.
				if (arr_tradeStoreCode.size() < 1) {
					Log.d("",""+arr_tradeStoreCode.size());
				} else {
					etAutoComplete.setEnabled(true);
					spAutoComplete.performClick();
				}
			}
		});
		etAutoComplete.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The filter thread is joined right away, so the lists are rebuilt before
				// afterTextChanged returns, and the adapter is notified later through handlerNew.
				popThread th = new popThread(s.toString());
				th.start();
				try {
					th.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});

		spAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// After a pick, events are ignored for 1000 ms, so the reset to position 0 below
				// does not write the blank entry back into the field.
				if (isUseAuto) {
					isUseAuto = false;
					// The first event, fired when the adapter is attached at position 0, is
					// skipped; after that, a pick such as position 3 copies
					// arr_tradeStoreName_real.get(3) into the field and returns the spinner to the
					// blank entry.
					if (isFistAuto || position != 0) {
						etAutoComplete.setText(arr_tradeStoreName_real.get(position).toString());
						spAutoComplete.setSelection(0);
					}
					isFistAuto = true;
					// re-enable selection handling after a short delay
					Handler hMonitor = new Handler();
					hMonitor.postDelayed(new Runnable() {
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
	
	/**
	 * Receives the empty message that popThread sends after rebuilding the lists, and refreshes
	 * the dropdown.
	 */
	Handler handlerNew=new Handler(){
		public void handleMessage(android.os.Message msg) {
			spAutoAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Rebuilds the three partner lists, keeping only names that contain the typed text as a
	 * substring; typing "AB" keeps "XABY", and empty text keeps every name. Any exception stops
	 * the rebuild silently, but the refresh message is still sent.
	 */
	private class popThread extends Thread{
    	private String str="";
    	public popThread(String str){
    		this.str=str;
    	}

		@Override
		public void run() {
			arr_tradeStoreCode.clear();
			arr_tradeStoreName.clear();
			arr_tradeStoreName_real.clear();
			try {
				String str1 = "";
				for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
					if (i == 0) {
						arr_tradeStoreName.add(new SimpleTextDAO(""));
						arr_tradeStoreName_real.add("");
						arr_tradeStoreCode.add("");
					}
					str1=MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString();
					if(str1.indexOf(str)!=-1 || str1.equals("")){
						arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue()//
								.get("거래처").toString()));
						arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
						arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
					}
				}
			} catch (Exception ex) {
			}
			handlerNew.sendEmptyMessage(0);
    	}
	}

	/**
	 * Starts the picker at the date in the chosen field; the month is reduced by one because
	 * DatePickerDialog counts months from 0.
	 */
	private void openDialog() {
		DatePickerDialog datePicke;

		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		if (pickDate == 0) {
			datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]),//
					Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]),//
					Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	/**
	 * Zero-pads the month and day to two digits: month index 2 becomes "03", while index 10 gives
	 * "011", which is trimmed to "11"; the result goes to the start or end date according to
	 * pickDate.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "", month = "", day = "";

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year + "";
			month = 0 + "" + (monthOfYear + 1);
			day = 0 + "" + dayOfMonth;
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
	 * Opens the detail screen for the tapped row, passing its index and the shown filter labels
	 * and dates, and replaces the content of R.id.flSimple.
	 */
	public void selectList(int pos) {
		Fragment_MoneyStateDetail_MOIS f = new Fragment_MoneyStateDetail_MOIS();

		Bundle bundle = new Bundle();
		bundle.putInt("idx", pos);

		// bundle1 is the store spinner's label, for example "전체" when position 0 is selected.
		bundle.putString("bundle1", spList.get(spStoreNmae.getSelectedItemPosition()));
		bundle.putString("bundle2",DataUser.getData().getStoreNameS());
		bundle.putString("bundle3", tvDate1.getText().toString());
		bundle.putString("bundle4", tvDate2.getText().toString());
		f.setArguments(bundle);
		MainActivity.main.fragmentReplace(f, R.id.flSimple);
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

	@Override
	public void adjustScroll(int scrollHeight) {
		
	}

	@Override
	public void onTabSelect(int selectTab) {
		
	}


	/**
	 * Builds the partner lists from the shared MainActivity list when it has entries; otherwise it
	 * requests them with NetSql code 106, and the handler's 106 branch fills the lists once the
	 * reply arrives.
	 */
	private void setSpSupplier() {
		Log.e("", "size MM : " + MainActivity.jsonTradeStore_mois.size());
		if (MainActivity.jsonTradeStore_mois.size() > 0) {
			arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
			arr_tradeStoreCode.clear();
			arr_tradeStoreName.clear();
			arr_tradeStoreName_real.clear();
			for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {

				if (i == 0) {
					arr_tradeStoreName.add(new SimpleTextDAO(""));
					arr_tradeStoreName_real.add("");
					arr_tradeStoreCode.add("");
				}

				arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue()//
						.get("거래처").toString()));
				arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
				arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
			}

			spAutoAdapter = new ArrayAdapter<String>(//
					getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName_real);
			spAutoComplete.setAdapter(spAutoAdapter);
		} else {
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add("ST004A04");
			NetSql con = new NetSql(106, al, handler);
			con.setDataR(dataR_tradeStore);
			con.start();
		}
	}
}
