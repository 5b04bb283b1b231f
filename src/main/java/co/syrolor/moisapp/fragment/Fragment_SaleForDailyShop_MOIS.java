/*
 * Shows one day's sales summed per store and lets the user pick a date or drill into a store.
 * sendQuery sends request 295 through ConnSql with the group id, the date and the store, and the
 * Handler answers on the UI thread. On a complete 295 reply the Handler fills the totals row with
 * setTotalData and copies the static jsonList into trotList, the list the adapter shows. A date
 * chosen in the picker updates selectDateS and the date label, and the search button runs the
 * query again. The static fsm points to the newest view's instance, and users who are not in a
 * group are sent to Fragment_SaleForDaily_MOIS instead.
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

public class Fragment_SaleForDailyShop_MOIS extends ManagerFragment {

	private final static String tag = Fragment_SaleForDailyShop_MOIS.class.getSimpleName();

	/**
	 * Set to this instance in every onCreateView.
	 */
	public static Fragment_SaleForDailyShop_MOIS fsm = null;

	/**
	 * Static row buffer shared across instances; sendQuery clears it, and the Handler and
	 * setTotalData read it after a 295 reply.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();

	private ListView lvSimple = null;

	/**
	 * Backing list of the adapter; it is cleared before each query and then refilled from
	 * jsonList.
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
	private TextView tvTotal5_1 = null;
	private TextView tvTotal6_1 = null;
	private TextView tvTotal6_2 = null;

	private String selectDateS = "";
	private String selectDateE = "";
	private String selectStore = "";

	/**
	 * Turns true on the first onCreateView that has arguments, so later view re-creations of the
	 * same instance skip the argument block; onDestroy also uses it to restore
	 * Fragment_SaleForDay_MOIS's buttons.
	 */
	public boolean isShow = false;

	/**
	 * Puts the date, store and caller class name under the keys that onCreateView reads back.
	 */
	public static Fragment newInstance(String selectdate, String selectStore, String cls) {
		Fragment f = new Fragment_SaleForDailyShop_MOIS();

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

		try {
			
			// Any exception, such as a null static fsm, is printed and destruction still goes on.
			if(isShow){
				Fragment_SaleForDay_MOIS.fsm.setButton();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_salefordailyshop_pos, null);

		
		fsm = this;
		
		lvSimple = (ListView) v.findViewById(R.id.salefordaily_mois_listview);
		
		adapter = new AdapterSaleForDailyShop_POS(getActivity(), R.layout.row_simpletext_line5, trotList, "MOIS");

		// initView sets selectDateS to today's date, so it must run before the arguments are read
		// below; the date from the arguments then replaces it.
		initView(v);

		listener();

		Bundle b = getArguments();

		boolean queried = false;

		if (b != null) {

			if (isShow == false) {

				trotList.clear(); // 리스트 초기화
				MainActivity.jsonList.clear();

				ProgressSimple.hideLoading();
				ProgressSimple.showLoading(getActivity());

				selectStore = b.getString("selectStore");
				selectDateS = b.getString("selectDate");
				
				tvDate1.setText(selectDateS);
				

				// A call from Fragment_SaleForDay_MOIS skips the query here; for a group user the
				// else-if at the end of the method then sends it.
				if (b.getString("className").equals("Fragment_SaleForDay_MOIS")) {
					isShow = true;
				}

				if (!isShow) {
					sendQuery();
					// Records that a request is already out, so a group user never gets a second
					// one from the check below.
					queried = true;
				}

				isShow = true;
			}

		}

		//그룹이상 프레그 먼트 노출 여부 결정 분기점
		if (!DataUser.getData().getIsGroup()) {

			// The view is still returned after the replace.
			MainActivity.main.fragmentRemove(null);
			MainActivity.main.fragmentReplace(new Fragment_SaleForDaily_MOIS());
			Log.e("", "MOIS 단일로 이동");
		}	//아니면 그 화면을 표시함
		else if (!queried) {
			sendQuery();
		}

		return v;
	}

	@Override
	public void onResume() {

		// Runs before super.onResume, so the five toolbar buttons are set for this screen each
		// time it comes back.
		setButton();
		super.onResume();
	}

	//커스텀 버튼 셋팅
	@Override
	public void setButton() {
		// Passes false and no listener to each of the five MainActivity buttons.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	//쿼리 날리는곳
	private void sendQuery() {

		// All three lists are cleared first; otherwise the Handler's addAll would append the new
		// rows to the old ones.
		trotList.clear(); // 리스트 초기화
		MainActivity.jsonList.clear();
		jsonList.clear();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();

		// Parameter order is group id, date, store; selectDateE is not sent.
		al.add(DataUser.getData().getGid());
		al.add(selectDateS);
		al.add(selectStore);

		// The Handler treats msg.what 295 as the reply to this query.
		ConnSql con = new ConnSql(295, al, handler);
		con.start();

	}

	@SuppressWarnings("deprecation")
	private void initView(View v) {

		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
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
		adapter = new AdapterSaleForDailyShop_POS(getActivity(), R.layout.row_simpletext_line5, trotList, "MOIS");
		// Starts both dates at today; when the fragment has arguments, onCreateView then replaces
		// selectDateS and the label with the date from them.
		selectDateS = DateUtil.ReciveDate();
		selectDateE = DateUtil.ReciveDate();
		tvDate1.setText(DateUtil.ReciveDate());

		lvSimple.setAdapter(adapter);

	}

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			yyear = year + "";
			// monthOfYear is zero-based, hence the +1. A leading zero is always added and then
			// trimmed back to two digits: 3 gives "03", while 11 gives "011" and is trimmed to
			// "11".
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;

			if (month.length() == 3) {
				month = month.substring(1, 3);
			}
			if (day.length() == 3) {
				day = day.substring(1, 3);
			}

			// pickDate is only ever set to 0, so this branch stores every date the user picks.
			if (pickDate == 0) {
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(selectDateS);
			}

		}
	};

	private void listener() {

		tvDate1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pickDate = 0;
				openDialog();

			}
		});

	}

	/**
	 * 날자선택
	 */
	int pickDate = 0;

	private void openDialog() {

		// The label text is expected to be three dash-separated numbers: year, month, day.
		String[] date1 = tvDate1.getText().toString().split("-");

		if (pickDate == 0) {
			// The month is reduced by one because DatePickerDialog takes a zero-based month.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer
					.parseInt(date1[2]));
			datePicke.show();
		}
	}

	private int totalItemCountM = 0;
	private boolean lockList = true;

	private ArrayList<DataJson> mItemDatas = new ArrayList<DataJson>();

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();

				data = b.getParcelable("result");

				// A null result throws here; the catch prints it and the loading indicator is
				// still hidden below.
				if (data.getResult().equals("complete")) {

					if (msg.what == 295) {

						Log.e(getClass().getName(), "sisi = " + jsonList.size());

						if (jsonList.size() > 0) {
							Log.e("", "test1234" + jsonList.size());
							// setTotalData reads jsonList, not trotList, so it may run before the
							// rows are appended.
							setTotalData();
							trotList.addAll(jsonList);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
						}
					}
					else if(msg.what == 188 || msg.what == 297) {
						// Replies 188 and 297 both open the single-store daily screen for the
						// current store and the date shown in the label.
						Fragment_SaleForDaily_MOIS f = new Fragment_SaleForDaily_MOIS();
						Bundle bundle = new Bundle();
						bundle.putString("selectstore", selectStore);
						bundle.putString("selectdate",tvDate1.getText().toString());
						bundle.putString("className", "Fragment_SaleForDailyShop_MOIS");
						f.setArguments(bundle);

						MainActivity.main.fragmentReplace(f, R.id.flSimple);
						Log.e("", "MOIS 단일로 이동");
					}
				}

				else if(data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					// A network failure shows a toast and does not open a dialog.
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}

				else {
					
					// Any other result text is shown as the dialog's message.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					// 제목셋팅
					builder.setTitle("ERROR").setMessage(data.getResult())
							.setNegativeButton("확인", new DialogInterface.OnClickListener() {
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

			// Runs after every branch, and also after a caught exception.
			ProgressSimple.hideLoading();

		}

	};

	/**
	 * 선택한 점포의 일별 매출 화면으로 이동한다.
	 * n = selectNo 로 전달된다.
	 */
	public void selectList(String storeCode, int n) {

		// Hides any loading indicator before the screen is replaced.
		ProgressSimple.hideLoading();

		Fragment_SaleForDaily_MOIS f = new Fragment_SaleForDaily_MOIS();
		Bundle bundle = new Bundle();
		bundle.putString("selectStore", storeCode);
		// The date is read from the label, which always holds the last date that was queried or
		// picked.
		bundle.putString("selectDate", tvDate1.getText().toString());
		bundle.putString("className", "Fragment_SaleForDailyShop_MOIS");
		bundle.putInt("selectNo", n);
		f.setArguments(bundle);

		MainActivity.main.fragmentReplace(f, R.id.flSimple);
		Log.e("", "MOIS 단일로 이동");
	}

	/**
	 * This sums each column over all rows in jsonList (마진율 weighted by 순매출). For example, two rows with 총매출 "1000" and
	 * "2500" give 3500. Every value is parsed as a String number. A missing or non-numeric field
	 * throws, and the outer catch then skips the rest of the loop and every total below it.
	 */
	public void setTotalData() {

		Double sum1_1 = 0.0;
		Double sum1_2 = 0.0;
		Double sum2_1 = 0.0;
		Double sum2_2 = 0.0;

		Double sum3_1 = 0.0;
		Double sum3_2 = 0.0;

		Double sum4_1 = 0.0;
		Double sum4_2 = 0.0;

		Double sum5_1 = 0.0;
		Double sum5_2 = 0.0;

		Double sum6_1 = 0.0;
		Double sum6_2 = 0.0;

		try {
			if (jsonList.size() > 0) {
				for (int i = 0; i < jsonList.size(); i++) {
					DataJson dj = jsonList.get(i);
					sum1_1 = sum1_1 + Double.parseDouble((String) dj.getValue().get("총매출"));
					sum1_2 = sum1_2 + Double.parseDouble((String) dj.getValue().get("현금"));

					sum2_1 = sum2_1 + Double.parseDouble((String) dj.getValue().get("할인액"));
					sum2_2 = sum2_2 + Double.parseDouble((String) dj.getValue().get("카드"));

					sum3_1 = sum3_1 + Double.parseDouble((String) dj.getValue().get("반품액"));
					sum3_2 = sum3_2 + Double.parseDouble((String) dj.getValue().get("포인트"));

					sum4_1 = sum4_1 + Double.parseDouble((String) dj.getValue().get("순매출"));
					sum4_2 = sum4_2 + Double.parseDouble((String) dj.getValue().get("기타결재"));

					// 마진율 is weighted by each row's 순매출 here and divided by the 순매출 total after the
					// loop, as the 객단가 total is recomputed from the 순매출 and 객수 totals.
					sum5_1 = sum5_1 + Double.parseDouble((String) dj.getValue().get("순매출")) * Double.parseDouble((String) dj.getValue().get("마진율"));
					sum5_2 = sum5_2 + Double.parseDouble((String) dj.getValue().get("미수금"));

					Log.e(getClass().getName(), "value = " + sum5_1);

					Log.e("", "test1234" + (String) dj.getValue().get("마진율"));
					sum6_1 = sum6_1 + Double.parseDouble((String) dj.getValue().get("객수"));
					sum6_2 = sum6_2 + Double.parseDouble((String) dj.getValue().get("객단가"));
				}

				// WHUtils.getPrice formats each sum for display.
				tvTotal1_1.setText(WHUtils.getPrice(sum1_1)); // 총매출
				tvTotal1_2.setText(WHUtils.getPrice(sum1_2)); // 현금

				tvTotal2_1.setText(WHUtils.getPrice(sum2_1));// 할인액
				tvTotal2_2.setText(WHUtils.getPrice(sum2_2)); // 카드

				tvTotal3_1.setText(WHUtils.getPrice(sum3_1));// 반품액
				tvTotal3_2.setText(WHUtils.getPrice(sum3_2)); // 포인트

				tvTotal4_1.setText(WHUtils.getPrice(sum4_1)); // 순매출
				tvTotal4_2.setText(WHUtils.getPrice(sum4_2)); // 기타결재

				try {
					// For example, rows with 순매출 100 and 300 and 마진율 10 and 30 give a weighted sum
					// of 100×10 + 300×30 = 10000, and 10000 / 400 = 25. A zero 순매출 total gives 0
					// instead of dividing.
					sum5_1 = sum4_1 != 0 ? sum5_1 / sum4_1 : 0.0;
					tvTotal5_1.setText(WHUtils.getPrice(sum5_1)); // 마진율
				} catch (Exception e) {

				}
				tvTotal5_2.setText(WHUtils.getPrice(sum5_2)); // 미수금

				tvTotal6_1.setText(WHUtils.getPrice(sum6_1)); // 객수
				// The 객단가 sum built in the loop is replaced here by the 순매출 total divided by the
				// 객수 total, for example 400 / 8 = 50; a zero 객수 total gives 0.
				sum6_2 = sum6_1 > 0 ? sum4_1 / sum6_1 : 0.0;
				tvTotal6_2.setText(WHUtils.getPrice(sum6_2)); // 객단가

			} else {
				// The Handler calls this method only when jsonList has rows, so this toast shows
				// only for other callers.
				Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * These ManagerFragment hooks have no effect on this screen.
	 */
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
	public void onTabSelect(int selectTab) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}


}
