/*
 * Shows the detail rows of a store's sales for a date range, store code, shop code, time and type
 * that getFragment passes as bundle entries "data1" to "data7". onCreate copies those arguments
 * into the getData fields, and initView writes the date range, store name and time into the
 * header. onCreateView then sends request 307 through ConnSql, and the Handler appends the
 * returned rows from MainActivity.jsonList to the list. getFragment swaps the main screen's left
 * button to a back icon, and onDestroy restores the menu icon.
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

public class Fragment_SaleForShop_Detail_MOIS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForShop_Detail_MOIS";

	public static Fragment_SaleForShop_Detail_MOIS fsm = null;

	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForShopDetail_POS adapterTrot = null;// trotList태그
	private TextView tv1 = null;// 날짜
	private TextView tv2 = null;// 매장명
	private TextView tv3 = null;// 판매시간

	/**
	 * Header and request values copied from the arguments; they stay "" when the fragment has no
	 * arguments.
	 */
	private String getData1 = "";// 매장번호
	private String getData2 = "";// 날짜시작
	private String getData3 = "";// 날짜끝
	private String getData4 = "";// 매장바코드
	private String getData5 = "";// 시간
	private String getData6 = "";// 타입
	private String getData7 = "";// 매장명
	/**
	 * Changes MainActivity.main's left button before building the fragment, so MainActivity.main
	 * must exist. The time in data5 is shown in the header but not sent with the request.
	 */
	public static Fragment getFragment(String selectStoreCode, String selectDate1,
			String selectDate2, String shopcode, String time, String gubun, String selectStoreName) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SaleForShop_Detail_MOIS detail = new Fragment_SaleForShop_Detail_MOIS();
		Bundle b = new Bundle();
		b.putString("data1", selectStoreCode);
		b.putString("data2", selectDate1);
		b.putString("data3", selectDate2);
		b.putString("data4", shopcode);
		b.putString("data5", time);
		b.putString("data6", gubun);
		b.putString("data7", selectStoreName);
		detail.setArguments(b);
		return detail;
	}

	public static Fragment newInstance(int position) {
		Fragment_SaleForShop_Detail_MOIS f = new Fragment_SaleForShop_Detail_MOIS();
		return f;
	}
	
	@Override
	public void onTabSelect(int selectTab) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is null when created by newInstance; the fields then keep their defaults.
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
		View v = inflater.inflate(R.layout.fragment_saleforshopdetail_pos, null);
		fsm = this;

		// initView reads the getData fields that onCreate already filled, so the header is set
		// before the arguments are read again below.
		initView(v);

		Bundle b = getArguments();
		// Without arguments no request is sent and the list stays empty.
		if (b != null) {
			getData1 = b.getString("data1");
			getData2 = b.getString("data2");
			getData3 = b.getString("data3");
			getData4 = b.getString("data4");
			getData5 = b.getString("data5");
			getData6 = b.getString("data6");
			getData7 = b.getString("data7");

			ProgressSimple.showLoading(getActivity());
			ArrayList<String> al = new ArrayList<String>();

			al.add(DataUser.getData().getGid());
			al.add(getData1);
			al.add(getData2);
			al.add(getData3);
			al.add(getData4);
			// The sixth parameter is an empty string. The full order is gid, store code, start,
			// end, shop code, "", type.
			al.add("");
			al.add(getData6);

			ConnSql con = new ConnSql(307,al,handler);
			con.start();

		}

		return v;
	}

	@Override
	public void onDestroy() {
		try {
			// Restores the menu icon that getFragment replaced; a failure here is only printed.
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();

		setButton();
	}

	// /버튼 설저어
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);

	}

	@Override
	public void viewRefresh(int pos) {
	}

	@Override
	public void fieldClean() {

	}

	@Override
	public void BTData(String data) {

	}

	// 초기화
	private void initView(View v) {
		tv1 = (TextView) v.findViewById(R.id.tvContent1);// left
		tv2 = (TextView) v.findViewById(R.id.tvContent2);// center
		tv3 = (TextView) v.findViewById(R.id.tvContent3);// right

		// The header shows "start ~ end"; with no arguments this becomes " ~ ".
		tv1.setText(getData2 + " ~ " + getData3);
		tv2.setText(getData7);// 매장명
		tv3.setText(getData5);// 판매시간

		lvSimple = (ListView) v.findViewById(R.id.listview1);// trotList태그
		adapterTrot = new AdapterSaleForShopDetail_POS(getActivity(),
				R.layout.row_simpletext_line6, trotList);// trotList어댑터

		lvSimple.setAdapter(adapterTrot);
		// The rows are for display only.
		lvSimple.setClickable(false);
	}

	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				// A result other than "complete" shows nothing; only the overlay is hidden below.
				if (data.getResult().equals("complete")) {

					if (msg.what == 307) {

						if (MainActivity.jsonList.size() > 0) {
							// Rows are appended rather than replaced, so each 307 answer adds to
							// trotList. Nothing is added when the result set is empty.
							trotList.addAll(MainActivity.jsonList);
							adapterTrot.notifyDataSetChanged();
						}

					} else {
						Toast.makeText(getActivity(), data.getResult(),Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();

		}
	};

	@Override
	public void adjustScroll(int scrollHeight) {
	}
}
