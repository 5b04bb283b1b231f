/*
 * Shows a detail list for one store and account over a date range. getFragment packs seven strings
 * into the argument bundle and switches the main screen's left button to a back icon. onCreate and
 * onCreateView copy those strings into getData1..getData7, initView writes the header texts, and
 * onCreateView starts server query 207, whose reply comes back through handler. The handler
 * appends rows from the shared MainActivity.jsonList into trotList, which the list adapter
 * displays, then hides the loading indicator that onCreateView showed; onDestroy puts the menu
 * icon back.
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

public class Fragment_SaleForShop_Detail_POS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForShop_Detail_POS";
	public static Fragment_SaleForShop_Detail_POS fsm = null;
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForShopDetail_POS adapterTrot = null;
	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;
	private String getData1 = "";// 매장 코드
	private String getData2 = "";// 조회 시작일
	private String getData3 = "";// 조회 종료일
	private String getData4 = "";// 거래처 코드
	private String getData5 = "";
	private String getData6 = "";
	private String getData7 = "";// 매장 명칭

	/**
	 * Keys "data1".."data7" must match the ones read in onCreate and onCreateView, and the
	 * parameters map to them one to one, so swapping arguments shifts what appears in the header
	 * and what is sent in the query.
	 */
	public static Fragment getFragment(String selectStoreCode, String selectDate1, String selectDate2, String shopcode, String time, String gubun, String selectStoreName) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SaleForShop_Detail_POS detail = new Fragment_SaleForShop_Detail_POS();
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
		Fragment_SaleForShop_Detail_POS f = new Fragment_SaleForShop_Detail_POS();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Filling the fields here matters because onCreateView calls initView before it re-reads
		// the bundle, so the header texts rely on these values already being set.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_saleforshopdetail_pos, null);
		fsm = this;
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

			ProgressSimple.showLoading(getActivity());

			// Query parameters are positional: group id, store code, start date, end date, account
			// code, an empty string where the time argument would sit, then getData6; getData5 is
			// only shown in tv3 and never sent.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(getData1);
			al.add(getData2);
			al.add(getData3);
			al.add(getData4);
			al.add("");
			al.add(getData6);

			// The reply arrives later as a handler message with what 207, so the list stays empty
			// until that message is handled.
			ConnSql con = new ConnSql(207, al, handler);
			con.start();

		}
		return v;
	}

	@Override
	public void onDestroy() {
		try {
			// Any exception here is only logged, so super.onDestroy still runs.
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void viewRefresh(int pos) {

	}

	@Override
	public void onResume() {
		super.onResume();
		setButton();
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
	public void BTData(String data) {

	}

	private void initView(View v) {

		tv1 = (TextView) v.findViewById(R.id.tvContent1);
		tv2 = (TextView) v.findViewById(R.id.tvContent2);
		tv3 = (TextView) v.findViewById(R.id.tvContent3);

		// The header shows the range as "start ~ end", then the store name, then the getData5
		// value.
		tv1.setText(getData2 + " ~ " + getData3);
		tv2.setText(getData7);// 명칭
		tv3.setText(getData5);

		lvSimple = (ListView) v.findViewById(R.id.listview1);
		adapterTrot = new AdapterSaleForShopDetail_POS(getActivity(), R.layout.row_simpletext_line6, trotList);
		lvSimple.setAdapter(adapterTrot);
		lvSimple.setClickable(false);
	}

	// 핸들러
	Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");

				// Only a "complete" result with what 207 fills the list; a complete result with
				// any other code shows the result text in a toast, and any other result text is
				// ignored apart from hiding the loading indicator below.
				if (data.getResult().equals("complete")) {

					if (msg.what == 207) {

						if (MainActivity.jsonList.size() > 0) {
							// Rows are appended to whatever trotList already holds, and are read
							// from the shared MainActivity.jsonList rather than from the message.
							trotList.addAll(MainActivity.jsonList);

							adapterTrot.notifyDataSetChanged();

						}
					}

					else {
						Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// This sits outside the try, so the loading indicator is hidden even when the bundle
			// has no result and data.getResult() throws.
			ProgressSimple.hideLoading();
		}
	};

	@Override
	public void fieldClean() {

	}

	@Override
	public void onTabSelect(int selectTab) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

}
