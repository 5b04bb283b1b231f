/*
 * Shows the detail rows for one sales gubun over a date range; the fragment is built by
 * getFragment from seven string arguments stored as data1 to data7. onCreate copies them into
 * fields, initView writes the period, store name and time into the header, and onCreateView sends
 * a ConnSql request with id 307. On success the handler appends the rows from
 * MainActivity.jsonList to the list. While the fragment exists, the main activity's left button
 * shows the back icon, and onDestroy puts the menu icon back.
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
import co.syrolor.moisapp.adapter.AdapterSaleForGubunDetail_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_SaleForGubun_Detail_MOIS extends ManagerFragment {
	private static final String tag = "Fragment_SaleForGubun_Detail_MOIS";
	
	public static Fragment_SaleForGubun_Detail_MOIS fsm = null;
	
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForGubunDetail_POS adapterTrot = null;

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
	 * Sets the back icon as soon as the fragment is built. Arguments are positional: data1 store
	 * code, data2 and data3 start and end dates, data4 shop code, data5 time, data6 gubun, data7
	 * store name.
	 */
	public static Fragment getFragment(String selectStoreCode, String selectDate1, String selectDate2, String shopcode, String time, String gubun, String selectStoreName) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		
		Fragment_SaleForGubun_Detail_MOIS detail = new Fragment_SaleForGubun_Detail_MOIS();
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
		Fragment_SaleForGubun_Detail_MOIS f = new Fragment_SaleForGubun_Detail_MOIS();
		
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Absent or empty arguments leave every field as an empty string.
		if(getArguments() != null && !(getArguments().isEmpty())){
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
		View v = inflater.inflate(R.layout.fragment_saleforgubundetail_pos, null);
		
		fsm = this;
		// initView runs before the arguments are read again below, so it relies on the fields
		// onCreate already filled.
		initView(v);
		
		// A request is sent only when arguments exist; without them the list stays empty.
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
			
			// Order matters: group code, store code, start and end dates, two empty values, then
			// the gubun.
			al.add(DataUser.getData().getGid());		// 그룹코드
			al.add(getData1);
			al.add(getData2);		// 시작일
			al.add(getData3);		// 종료일
			al.add("");		// 지점코드
			al.add("");		// POS/직영
			al.add(getData6);		// 구분
		
			// Request id 307 must match the msg.what value the handler checks.
			ConnSql con = new ConnSql(307, al, handler);
			con.start();
		}
		return v;
	}
	@Override
	public void onDestroy() {
		try {
			// Restores the menu icon that getFragment replaced; an exception here is only logged,
			// so super.onDestroy still runs.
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
	@Override
	public void setButton() {

		// A do-nothing listener is passed with false to all five toolbar buttons.
		View.OnClickListener noClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		};
		MainActivity.main.btnAdd(false, noClick);
		MainActivity.main.btnSave(false, noClick);
		MainActivity.main.btnDelete(false, noClick);
		MainActivity.main.btnSearch(false, noClick);
		MainActivity.main.btnReset(false, noClick);
	}
	
	private void initView(View v) {
		tv1 = (TextView)v.findViewById(R.id.tvContent1);
		tv2 = (TextView)v.findViewById(R.id.tvContent2);
		tv3 = (TextView)v.findViewById(R.id.tvContent3);
		
		tv1.setText(getData2 + " ~ " + getData3);
		tv2.setText(getData7);
		tv3.setText(getData5);
		
		lvSimple = (ListView)v.findViewById(R.id.listview1);
		adapterTrot = new AdapterSaleForGubunDetail_POS(getActivity(), R.layout.row_simpletext_line6, trotList);
		lvSimple.setAdapter(adapterTrot);
		lvSimple.setClickable(false);		// 리스트선택 불가능
	}
	
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
	    		data = b.getParcelable("result");

	    		// Only a "complete" result with id 307 adds rows, appended after any already in
	    		// trotList. A complete result with another id shows its text, and a non-complete
	    		// result shows nothing.
	    		if (data.getResult().equals("complete")) {
					if (msg.what == 307) {
						
						if (MainActivity.jsonList.size() > 0) {
							trotList.addAll(MainActivity.jsonList);
							adapterTrot.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try, so the loading indicator is hidden even when handling
			// throws.
			ProgressSimple.hideLoading(); 
	    }
	};

	/**
	 * ManagerFragment hooks this screen leaves empty.
	 */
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
	public void onTabSelect(int selectTab) {
		
	}
}
