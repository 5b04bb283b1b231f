/*
 * Shows a list of detail rows for one store, one date range and one selected gubun value, opened
 * from a summary screen. getFragment packs seven strings into the arguments bundle, and onCreate
 * copies them into the getData fields. onCreateView fills the header from those fields, then
 * starts ConnSql request 207 in the background. The handler receives the result, appends
 * MainActivity.jsonList to the adapter's list and hides the loading indicator. The top-left button
 * becomes a back icon when the fragment is built and returns to the menu icon in onDestroy.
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

public class Fragment_SaleForGubun_Detail_POS extends ManagerFragment {

	private static final String tag = "Fragment_SaleForGubun_Detail_POS";
	public static Fragment_SaleForGubun_Detail_POS fsm = null;
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForGubunDetail_POS adapterTrot = null;
	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView tv3 = null;
	/**
	 * The argument values in key order data1 to data7 are: store code, start date, end date, shop
	 * code, time, gubun and store name, as packed by getFragment.
	 */
	private String getData1 = "";
	private String getData2 = "";
	private String getData3 = "";
	private String getData4 = "";
	private String getData5 = "";
	private String getData6 = "";
	private String getData7 = "";
	
	
	public Fragment_SaleForGubun_Detail_POS() {
		super();
	}
	
	public static Fragment getFragment(String selectStoreCode, String selectDate1, String selectDate2, String shopcode, String time, String gubun, String selectStoreName){
	    
	    // This runs when the fragment object is built, before it is shown, so the back icon
	    // appears as soon as the caller adds the fragment; onDestroy puts the menu icon back.
	    MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
	    
	    Fragment_SaleForGubun_Detail_POS detail = new Fragment_SaleForGubun_Detail_POS();
	    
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
	
	/**
	 * Returns an instance with no arguments, so onCreateView sends no request and the header shows
	 * only the empty defaults; for example, tvContent1 reads " ~ ".
	 */
	public static Fragment newInstance(int position) {
		Fragment_SaleForGubun_Detail_POS f = new Fragment_SaleForGubun_Detail_POS();
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null && getArguments().isEmpty() == false){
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
		// initView runs before the bundle is read again below, so the header text depends on
		// onCreate having already copied the arguments into the fields.
		initView(v);
        Bundle b = getArguments();
        if(b != null){
            getData1 = b.getString("data1");
            getData2 = b.getString("data2");
            getData3 = b.getString("data3");
            getData4 = b.getString("data4");
            getData5 = b.getString("data5");
            getData6 = b.getString("data6");
            getData7 = b.getString("data7");
            
            ProgressSimple.showLoading(getActivity());
            // Request 207 takes seven positional strings: user gid, store code, start date, end
            // date, two empty strings, then gubun. Shop code and time are not sent.
            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getGid());
            al.add(getData1);
            al.add(getData2);
            al.add(getData3);
            al.add("");
            al.add("");
            al.add(getData6);
            ConnSql con = new ConnSql(207, al, handler);
            con.start();
        }
		
		return v;
	}
	
	@Override
	public void onDestroy() {
	    try {
            // A failure here is only printed, so super.onDestroy still runs.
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
	
	Handler handler = new Handler() {
		
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				// A result other than "complete" shows nothing, but the loading indicator is still
				// hidden below.
				if(data.getResult().equals("complete")){
					if(msg.what == 207){
						if(MainActivity.jsonList.size() > 0){
							// Rows are appended rather than replaced. The list starts empty in
							// each new instance, and this fragment sends only one request.
							trotList.addAll(MainActivity.jsonList);
							adapterTrot.notifyDataSetChanged();
						}
					}else{					
						// Any other message id that completes shows its result text as a toast.
						Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This sits outside the try, so the indicator is hidden even when the result bundle is
			// missing or reading it throws.
			ProgressSimple.hideLoading();
		}
	};
	
	@Override
    public void setButton() {
        
        // Each toolbar button is hidden with a listener that does nothing.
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
		
		
		// Rows are display-only here; taps on this list are not handled.
		lvSimple.setClickable(false);
	}
}
