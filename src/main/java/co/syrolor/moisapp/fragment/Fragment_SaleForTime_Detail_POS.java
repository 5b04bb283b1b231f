/*
 * Shows the time-slot sales rows for one store and one hour, opened from a summary screen through
 * getFragment with seven string arguments. onCreate copies the arguments into fields, and initView
 * writes three of them into the header. onCreateView then sends query 207 on a ConnSql thread. The
 * handler later appends the shared MainActivity.jsonList rows to the list adapter and hides the
 * loading spinner. getFragment switches the main screen's left button to a back icon, and
 * onDestroy switches it back to the menu icon.
 */
package co.syrolor.moisapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleForShopDetail_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_SaleForTime_Detail_POS extends ManagerFragment {
	
	private static final String tag = "Fragment_SaleForTime_Detail_POS";
	/**
	 * Holds the most recently created instance. onCreateView sets it, and onDestroy does not clear
	 * it.
	 */
	public static Fragment_SaleForTime_Detail_POS fsm = null;
	private ListView lvSimple = null;
	/**
	 * Backing list of the row adapter. The handler only appends to it.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForShopDetail_POS adapterTrot = null;
	private TextView tv1 = null; // 조회 기간
	private TextView tv2 = null; // 지점 명
	private TextView tv3 = null; // 시간
	
	private String getData1 = "";
	private String getData2 = "";
	private String getData3 = "";
	private String getData4 = "";
	private String getData5 = "";
	private String getData6 = "";
	private String getData7 = "";
	
	/**
	 * Argument i goes into the bundle as "data" + i, in parameter order. selectStoreCode becomes
	 * data1, and sptv1 becomes data7.
	 */
	public static Fragment getFragment(String selectStoreCode,
			String tv1, String tv2, String tv3, String tv4, String tv5, String sptv1) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SaleForTime_Detail_POS fsmd = new Fragment_SaleForTime_Detail_POS();
		Bundle b = new Bundle();
		
		b.putString("data1", selectStoreCode);
		b.putString("data2", tv1);
		b.putString("data3", tv2);
		b.putString("data4", tv3);
		b.putString("data5", tv4);
		b.putString("data6", tv5);
		b.putString("data7", sptv1);
		
		fsmd.setArguments(b);
		
		return fsmd;
	}
	
	/**
	 * The position argument is not used. With no arguments set, onCreateView skips the query and
	 * the screen stays empty.
	 */
	public static Fragment newInstance(int position) {
		Fragment_SaleForTime_Detail_POS f = new Fragment_SaleForTime_Detail_POS();
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// An empty bundle is skipped, so the fields keep their "" defaults instead of being
		// overwritten.
		if (getArguments() != null && !getArguments().isEmpty()) {
			getData1 = getArguments().getString("data1");
			getData2 = getArguments().getString("data2");
			getData3 = getArguments().getString("data3");
			getData4 = getArguments().getString("data4");
			getData5 = getArguments().getString("data5");
			getData6 = getArguments().getString("data6");
			getData7 = getArguments().getString("data7");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salefortimedetail_pos, null);
		
		fsm = Fragment_SaleForTime_Detail_POS.this;
		
		// initView runs before the re-read below, so the header texts come from the values
		// onCreate already stored.
		initView(v);
		
		Bundle b = getArguments();
		
		if (b != null) {
			getData1 = b.getString("data1");
			getData2 = b.getString("data2");
			getData3 = b.getString("data3");
			getData4 = b.getString("data4");
			getData5 = b.getString("data5");
			getData6 = b.getString("data6");
			getData7 = b.getString("data7");
			
			ProgressSimple.showLoading(getActivity()); // 서버에서 데이터 실시오 받아오는 중
			
			// Positional parameters for query 207: gid, store code, start date, end date, "",
			// hour, "". data4 and data6 are not sent.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid()); // gid
			al.add(getData1); // 상점 코드번호
			al.add(getData2); // 조회 기간 시작일
			al.add(getData3); // 조회 기간 끝일
			al.add("");
			al.add(getData5); // 시간 값
			al.add("");
			ConnSql con = new ConnSql(207, al, handler);
			con.start();
		}
		
		return v;
	}
	
	@Override
	public void onDestroy() {
		try {
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				// The replacement of the new DataResult means a missing "result" leaves data null.
				// The NullPointerException that follows is caught below.
				data = b.getParcelable("result");
				
				if (data.getResult().equals("complete")) {
					// A complete result with any other message code is only shown as a toast.
					if (msg.what == 207) {
						if (MainActivity.jsonList.size() > 0) {
							// Rows are appended without clearing, so a second 207 response would
							// add its rows after the first ones.
							trotList.addAll(MainActivity.jsonList);
							adapterTrot.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(getActivity(), data.getResult(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Reached on every message, including after a caught exception, so the loading dialog
			// shown in onCreateView is closed.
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
	
	private void initView(View v) {
		tv1 = (TextView) v.findViewById(R.id.tvContent1);
		tv2 = (TextView) v.findViewById(R.id.tvContent2);
		tv3 = (TextView) v.findViewById(R.id.tvContent3);
		
		// 조회 날짜 대입
		tv1.setText(getData2 + " ~ " + getData3);
		tv2.setText(getData7);
		// The hour value gets the hour suffix. For example, a data5 of "14" is shown as "14시".
		tv3.setText(getData5 + "시");
		
		lvSimple = (ListView) v.findViewById(R.id.listview1);
		adapterTrot = new AdapterSaleForShopDetail_POS(getActivity(),
				R.layout.row_simpletext_line6, trotList);
		lvSimple.setAdapter(adapterTrot);
		lvSimple.setClickable(false);
	}
}
