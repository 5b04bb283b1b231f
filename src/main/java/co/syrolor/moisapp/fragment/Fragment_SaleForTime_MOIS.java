/*
 * Shows a store's sales totals per time slot for a chosen date range. The store spinner and two
 * date fields are set up in initView, with both dates defaulting to DateUtil.ReciveDate(). A click
 * on the search area runs sendQuery, which sends query 306 with gid, store code and both dates on
 * a ConnSql thread. The handler copies the returned MainActivity.jsonList rows into the list
 * adapter and calls setTotal to sum them. Any other result shows either a network toast or an
 * error dialog. selectList opens a detail fragment for one row's time slot via
 * MainActivity.main.fragmentAdd.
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

public class Fragment_SaleForTime_MOIS extends ManagerFragment {
	
	private static final String tag = "Fragment_SaleForTime_MOIS";
	public static Fragment_SaleForTime_MOIS fsm = null; // 프래그먼트 자신
	/**
	 * Static, so shared by all instances. After a successful 306 response it refers to the same
	 * list object as MainActivity.jsonList.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	
	private Spinner spStoreNmae = null; // 스피너 - 지점 목록 보여주는 곳
	private ListView lvSimple = null; // 간단 리스트 - 시간대별 매출 목록
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForTime_POS lvAdapter = null;
	private ArrayAdapter<String> spAdapter = null; // 스피너 어댑터
	/**
	 * spList (names) and spList1 (codes) are filled from DataUser in the same order. A spinner
	 * position indexes both lists.
	 */
	private ArrayList<String> spList = new ArrayList<String>(); // 스피너 목록 (지점명)
	private ArrayList<String> spList1 = new ArrayList<String>(); // 스피너 목록 (지점 코드)
	
	private TextView tvDate1 = null; // 날짜 버튼 1 : 조회 시작일
	private TextView tvDate2 = null; // 날짜 버튼 2 : 조회 말일
	private TextView tvTotal1_1 = null; // 토탈 1
	private TextView tvTotal1_2 = null; // 토탈 2
	private TextView tvTotal2_1 = null; // 토탈 3
	private TextView tvTotal2_2 = null; // 토탈 4
	private TextView tvTotal3_1 = null; // 토탈 5
	private TextView tvTotal3_2 = null; // 토탈 6
	private TextView tvTotal4_2 = null; // 토탈 7
	
	private String tot1 = "";
	private String tot2 = "";
	private String tot3 = "";
	private String tot4 = "";
	private String tot5 = "";
	private String tot6 = "";
	private String tot7 = "";
	
	public String selectStore = ""; // 스피너에서 선택된 지점 코드
	public String selectDateS = ""; // 조회 시작일
	public String selectDateE = ""; // 조회 마지막 날
	
	public boolean isShow = false;
	
	public static Fragment newInstance(int position) {
		Fragment_SaleForTime_MOIS f = new Fragment_SaleForTime_MOIS();
		
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefortime_pos, null);
		
		fsm = Fragment_SaleForTime_MOIS.this;
		
		initView(v);
		
		// Preselects the spinner entry whose code equals the account's own store code. If none
		// matches, the adapter's default first entry stays selected.
		for (int i = 0; i < DataUser.getData().getStoreCode().size(); i++) {
			if (DataUser.getData().getStoreCode().get(i).toString()
					.equals(DataUser.getData().getStoreCodeA())) { // 아이디 별
																	// 지점을 찾아준다.
				spStoreNmae.setSelection(i);
				break;
			}
		}
		
		// Only group accounts may pick another store. For other accounts the spinner stays fixed
		// on the entry chosen above.
		if (!DataUser.getData().getIsGroup()) { // 그룹 계정만 지점 선택 가능
			spStoreNmae.setEnabled(false);
		} else {
			spStoreNmae.setEnabled(true);
		}
		
		return v;
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				
				// Three outcomes: "complete" refreshes the list and totals, "NTERROR" shows a
				// network toast, and any other text is shown as the message of an error dialog.
				if (data.getResult().equals("complete")) {
					if (msg.what == 306) {
						// This aliases the static list to the shared one. Later, the clear in
						// sendQuery also empties MainActivity.jsonList.
						jsonList = MainActivity.jsonList;
						// Cleared before adding, unlike an append, so each search replaces the
						// previous rows.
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
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ProgressSimple.hideLoading();
										}
									});
					AlertDialog alert1 = builder.create();
					alert1.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs on every message, even after a caught exception, so the loading dialog from
			// sendQuery never stays open.
			ProgressSimple.hideLoading();
		}
	};
	
	@Override
	public void onResume() {
		setButton();
		
		super.onResume();
	}
	
	@Override
	public void onTabSelect(int selectTab) {
	}
	
	@Override
	public void viewRefresh(int pos) {
	}
	
	@Override
	public void BTData(String data) {
	}
	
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
	
	@Override
	public void adjustScroll(int scrollHeight) {
	}
	
	/**
	 * Reads the store code at the spinner's current position, shows the loading dialog, and starts
	 * query 306. The list and totals change only when the handler receives the reply.
	 */
	private void sendQuery() {
		jsonList.clear(); // arraylist 전부 삭제
		
		selectStore = spList1.get(spStoreNmae.getSelectedItemPosition())
				.toString();
		
		ProgressSimple.showLoading(getActivity()); // 서버에서 데이터 실시오 받아오는 중
		
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); // gid
		al.add(selectStore); // 지점 코드
		// Dates are taken from the text views, which ondate keeps in step with selectDateS and
		// selectDateE in the same "yyyy-MM-dd" form.
		al.add(tvDate1.getText().toString());
		al.add(tvDate2.getText().toString());
		
		ConnSql con = new ConnSql(306, al, handler);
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
		
		// Fresh copies, so the spinner and the store code lookups do not change DataUser's own
		// lists.
		spList = new ArrayList<String>();
		spList.addAll(DataUser.getData().getStoreName());
		
		spList1 = new ArrayList<String>();
		spList1.addAll(DataUser.getData().getStoreCode());
		
		spAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, spList);
		
		lvSimple = (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter = new AdapterSaleForTime_POS(getActivity(),
				R.layout.row_simpletext_line5, trotList, "MOIS");
		
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});
		
		// Both ends of the range start as the same day, so the first search covers a single day.
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();
		
		tvDate1.setText(selectDateS);
		tvDate2.setText(selectDateE);
		
		spStoreNmae.setAdapter(spAdapter); // 스피너 어댑터 설정
		lvSimple.setAdapter(lvAdapter);
		
		// Same account-store preselection as in onCreateView, done here right after the adapter is
		// attached.
		for (int i = 0; i < spList1.size(); i++) {
			if (spList1.get(i).equals(DataUser.getData().getStoreCodeA())) { // 아이디
																				// 별
																				// 지점을
																				// 찾아준다.
				spStoreNmae.setSelection(i);
				break;
			}
		}
		
		tvDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 0;
				openDialog(); // 달력 팝업창 띄우기
			}
		});
		
		tvDate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog(); // 달력 팝업창 띄우기
			}
		});
	}
	
	/**
	 * The year, month and day strings live in the listener and are overwritten on each pick.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are zero-based, so one is added. A leading "0" is then trimmed
			// when the value already has two digits. For example, month index 10 gives "011",
			// which becomes "11", and day 5 stays "05".
			yyear = "" + year;
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;
			
			if (month.length() == 3) {
				month = month.substring(1, 3);
			}
			
			if (day.length() == 3) {
				day = day.substring(1, 3);
			}
			
			// pickDate, set by the clicked date field, decides which end of the range the picked
			// date replaces.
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
	 * Set by the date field click listeners just before openDialog.
	 */
	int pickDate = 0; // 날짜 피커 구분자 0 = tvDate1 ; 1 = tvDate2
	
	/**
	 * Opens the picker on the date currently shown in the chosen field. The text must split on "-"
	 * into three numeric parts, or parseInt throws. A month part of "07" is passed as 6 because
	 * the picker counts months from zero. Any pickDate other than 0 uses the end date.
	 */
	private void openDialog() {
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		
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
	
	/**
	 * pos indexes trotList, so it must come from the list currently shown. An out-of-range pos or
	 * a row without "시간" throws inside the try, and nothing is opened.
	 */
	public void selectList(int pos) {
		try {
			DataJson dj = trotList.get(pos);
			String selectStoreCode = spList1
					.get(spStoreNmae.getSelectedItemPosition());
			
			MainActivity.main
					.fragmentAdd(Fragment_SaleForTime_Detail_MOIS.getFragment(
							selectStoreCode,
							tvDate1.getText().toString(),
							tvDate2.getText().toString(),
							"",
							(String) dj.getValue().get("시간"), // 시간 값
							"",
							spList.get(spStoreNmae
									.getSelectedItemPosition()))); // 선택 지점 이름값
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sums seven columns over every returned row. Five are shown as totals, and the share and
	 * profit-rate columns are shown as averages with a "%" suffix.
	 */
	public void setTotal() {
		try {
			Double t1 = 0.0; // 총매출
			Double t2 = 0.0; // 순매출
			Double t3 = 0.0; // 현금
			Double t4 = 0.0; // 현금 외
			Double t5 = 0.0; // 점유율
			Double t6 = 0.0; // 이익률
			Double t7 = 0.0; // 건수
			
			for (int i = 0; i < MainActivity.jsonList.size(); i++) {
				DataJson dj = MainActivity.jsonList.get(i);
				
				// Thousands separators are stripped before parsing. For example, "1,200" and "800"
				// add up to 2000. A missing column gives a null cast, and the NullPointerException
				// is caught, so all seven text views keep their old values.
				t1 += Double.parseDouble(((String)dj.getValue().get("총매출")).replace(",", ""));
				t2 += Double.parseDouble(((String)dj.getValue().get("순매출")).replace(",", ""));
				t3 += Double.parseDouble(((String)dj.getValue().get("현금")).replace(",", ""));
				t4 += Double.parseDouble(((String)dj.getValue().get("현금외")).replace(",", ""));
				t5 += Double.parseDouble(((String)dj.getValue().get("점유율")).replace(",", ""));
				t6 += Double.parseDouble(((String)dj.getValue().get("이익률")).replace(",", ""));
				t7 += Double.parseDouble(((String)dj.getValue().get("건수")).replace(",", ""));
			}
			
			tot1 = WHUtils.getPrice(t1);
			tot2 = WHUtils.getPrice(t2);
			tot3 = WHUtils.getPrice(t3);
			tot4 = WHUtils.getPrice(t4);
			// The sum is divided by the row count. For example, shares of 40.5 and 59.5 give 100 /
			// 2 = 50. With zero rows this is 0.0 / 0, which in double arithmetic is NaN rather
			// than an exception.
			tot5 = WHUtils.getPrice(t5/MainActivity.jsonList.size())+"%";
			tot6 = WHUtils.getPrice(t6/MainActivity.jsonList.size())+"%";
			tot7 = WHUtils.getPrice(t7);
			
			// The text views are written only after every row has parsed, so a bad row leaves the
			// whole totals area unchanged.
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
}
