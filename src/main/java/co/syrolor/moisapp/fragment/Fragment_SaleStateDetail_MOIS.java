/*
 * Shows the detail of one sale record and loads its line items. onCreate reads six string
 * arguments. initView puts five of them into header text views, finds a store code, shows a
 * loading indicator and starts ConnSql request 182. The handler then fills the list from the
 * static jsonList. onDestroy restores the menu icon and has the parent Fragment_SaleState_MOIS
 * reset its buttons.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleStateDetail_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_SaleStateDetail_MOIS extends ManagerFragment{
	static final private String tag = "Fragment_SaleStateDetail_MOIS";

	/**
	 * The handler copies the rows of this shared static list into trotList. Being static, it is
	 * shared by every instance.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	/**
	 * Set in onCreateView to the most recently created view's fragment.
	 */
	public static Fragment_SaleStateDetail_MOIS fsm = null;
	
	private ListView lvSimple = null;
	/**
	 * Backing list of the adapter. The handler only clears it and appends to it, so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleStateDetail_MOIS adapter = null;
	private TextView tvOutputNo = null;
	private TextView tvStoreName = null;
	private TextView tvDate = null;
	private TextView tvTradeStore = null;
	private TextView tvOutputState = null;
	
	/**
	 * Default to empty, but onCreate replaces each with getString, which returns null when a key
	 * is absent.
	 */
	private String getData1 = "";
	private String getData2 = "";
	private String getData3 = "";
	private String getData4 = "";
	private String getData5 = "";
	private String getData6 = "";
	
	/**
	 * The position is ignored. The caller must attach the bundle1 to bundle6 arguments, because
	 * onCreate reads them through getArguments.
	 */
	public static Fragment newInstance(int position){
		Fragment_SaleStateDetail_MOIS f = new Fragment_SaleStateDetail_MOIS();
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// bundle1 to bundle5 feed the output number, store name, date, trade store and output
		// state views. Only the first character of bundle6 is sent in the query.
		getData1 = getArguments().getString("bundle1");
		getData2 = getArguments().getString("bundle2"); 
		getData3 = getArguments().getString("bundle3");
		getData4 = getArguments().getString("bundle4");
		getData5 = getArguments().getString("bundle5");
		getData6 = getArguments().getString("bundle6");
		
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_salestatedetail_mois, null);
		fsm = this;

		initView(v);

		return v;
	}

	public void onDestroy(){
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		Fragment_SaleState_MOIS.fsm.setButton();
		super.onDestroy();
	}


	public void onResume() {
		// Hides all five top-bar action buttons each time the fragment resumes.
		setButton();
		super.onResume();
	}

	
	public void viewRefresh(int pos) {
		
	}

	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	
	public void BTData(String data) {
		
	}

	
	public void fieldClean() {
	}

	
	public void adjustScroll(int scrollHeight) {
		
	}

	
	public void onTabSelect(int selectTab) {
		
	}

	private void initView(View v){

		tvOutputNo = (TextView) v.findViewById(R.id.tvOutputNo);
		tvStoreName = (TextView) v.findViewById(R.id.tvStoreName);
		tvDate = (TextView) v.findViewById(R.id.tvDate);
		tvTradeStore = (TextView) v.findViewById(R.id.tvTradeStore);
		tvOutputState = (TextView) v.findViewById(R.id.tvOutputState);
		
		lvSimple = (ListView) v.findViewById(R.id.listview1);
		adapter = new AdapterSaleStateDetail_MOIS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);
		lvSimple.setAdapter(adapter);
		lvSimple.setClickable(false);

		tvOutputNo.setText(getData1);
		tvStoreName.setText(getData2);
		tvDate.setText(getData3);
		tvTradeStore.setText(getData4);
		tvOutputState.setText(getData5);
		
		// look up the store code matching the selected store name
		String storeCode = "";
		// Store names and codes are parallel lists matched by index, and the first equal name
		// wins. With no match, storeCode stays "" and is sent as such.
		for(int i=0; i<DataUser.getData().getStoreName().size(); i++){
			if(DataUser.getData().getStoreName().get(i).equals(getData2)){
				storeCode = DataUser.getData().getStoreCode().get(i);
				break;
			}
		}
		
		ProgressSimple.showLoading(getActivity());

		// Parameter order is gid, store code, output number, then the first character of bundle6.
		// For example "A1" sends "A", so bundle6 must be non-empty.
		ArrayList<String> al = new ArrayList<String>();
		al.add( DataUser.getData().getGid() );
		al.add( storeCode );
		al.add( getData1 );
		al.add( getData6.substring(0, 1) );
		// 182 identifies the request, and the handler checks msg.what against it.
		ConnSql con = new ConnSql(182, al, handler);
		con.start();
	}

	
	
	Handler handler = new Handler(){

		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			DataResult data = new DataResult();
			data = (DataResult) b.getParcelable("result");

			// The list is cleared before the result is checked, so a failed or non-complete
			// response leaves it empty.
			trotList.clear();
			adapter.notifyDataSetChanged();
			try{
				// A missing result throws here. The exception is caught and printed, and
				// hideLoading still runs.
				if(data.getResult().equals("complete") && msg.what == 182) {
					Runnable run = new Runnable() {
						public void run() {
							trotList.addAll(jsonList);
							adapter.notifyDataSetChanged();
						}
					};
					// Rows are added 100 ms later, after the loading indicator has already been
					// hidden.
					new Handler().postDelayed(run, 100);

				}
			}catch(Exception e){
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		};
	};

}
