/*
 * Shows the detail rows for one time slot. getFragment packs seven filter strings into the
 * arguments, onCreate copies them into fields, and onCreateView fills the header and sends request
 * 307. The handler appends the rows from that reply to the list. While this screen exists, the
 * main activity's left button shows the back icon, and onDestroy puts back the menu icon.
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

public class Fragment_SaleForTime_Detail_MOIS extends ManagerFragment {

	private static final String tag = "Fragment_SaleForTime_Detail_MOIS";
	/**
	 * Points at the instance whose view was created most recently.
	 */
	public static Fragment_SaleForTime_Detail_MOIS fsm = null;

	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForShopDetail_POS adapterTrot = null;

	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;

	private String getData1 = "";
	private String getData2 = "";
	private String getData3 = "";
	private String getData4 = "";
	private String getData5 = "";
	private String getData6 = "";
	private String getData7 = "";

	
	/**
	 * Sets the back icon right away and stores the arguments under keys data1 to data7, in the
	 * order of the parameters.
	 */
	public static Fragment getFragment(String selectStoreCode, String selectDate1, String selectDate2, String shopcode,
			 String time, String gubun, String selectStoreName) {
		
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SaleForTime_Detail_MOIS detail = new Fragment_SaleForTime_Detail_MOIS();
		Bundle b = new Bundle();

		b.putString("data1", selectStoreCode);
		b.putString("data2", selectDate1);
		b.putString("data3", selectDate2);
		b.putString("data4", shopcode);
		b.putString("data5", time);
		b.putString("data6", gubun);
		b.putString("data7", selectStoreName); //신청자이름

		detail.setArguments(b);
		return detail;
	}

	public static Fragment newInstance(int position) {
		Fragment_SaleForTime_Detail_MOIS f = new Fragment_SaleForTime_Detail_MOIS();

		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This runs before onCreateView, so the fields are already filled when initView writes the
		// header labels.
		if (getArguments() != null && !getArguments().isEmpty()) {
			// 데이터를 받아서 검색을 유지 시킨다.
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

		fsm = this;
		initView(v);

		// Sends request 307 with gid, store code, start date, end date, an empty value, the time,
		// and another empty value. Nothing is requested when there are no arguments.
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
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(getData1);
			al.add(getData2);
			al.add(getData3);
			al.add("");
			al.add(getData5);
			al.add("");
			ConnSql con = new ConnSql(307, al, handler);
			con.start();
		}
		return v;
	}

	@Override
	public void onDestroy() {
		try {
			// Restores the menu icon that getFragment replaced. Any failure here is only logged,
			// so super.onDestroy still runs.
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);

			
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
		// Disables all five main activity buttons, passing null listeners.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");

				// Only a "complete" reply is handled, and any other status just hides the loading
				// indicator. For 307, rows are appended only when some came back. A complete reply
				// under another code is shown as a toast.
				if (data.getResult().equals("complete")) {
					
					if(msg.what == 307){
						if(MainActivity.jsonList.size() > 0){
							trotList.addAll(MainActivity.jsonList);
							adapterTrot.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};

	private void initView(View v) {
		tv1 = (TextView) v.findViewById(R.id.tvContent1);
		tv2 = (TextView) v.findViewById(R.id.tvContent2);
		tv3 = (TextView) v.findViewById(R.id.tvContent3);
		
		tv1.setText(getData2 + " ~ " + getData3);
		tv2.setText(getData7);
		// Adds the hour suffix 시 to the time value, so 14 shows as "14시".
		tv3.setText(getData5 + "시");
		

		lvSimple = (ListView) v.findViewById(R.id.listview1);
		adapterTrot = new AdapterSaleForShopDetail_POS(getActivity(), R.layout.row_simpletext_line6, trotList);

		lvSimple.setAdapter(adapterTrot);
		
		// Rows are display only here, with no click handling.
		lvSimple.setClickable(false);
		
	}

	@Override
	public void fieldClean() {

	}

	@Override
	public void viewRefresh(int pos) {

	}
	
	@Override
	public void onTabSelect(int selectTab) {
		
	}

	@Override
	public void BTData(String data) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

}
