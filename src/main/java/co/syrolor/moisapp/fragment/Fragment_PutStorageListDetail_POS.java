/*
 * Shows the line items of one put-storage record, identified by a store code, date and jun number
 * passed in as arguments. getFragment also passes a trade-store name and the name of the calling
 * screen. onCreateView looks up the store name, fills the header texts, then sendQuery clears the
 * shared static jsonList and starts ConnSql request 195. When the reply is "complete", the handler
 * copies jsonList into the list adapter. onResume hides the main activity's top buttons. onDestroy
 * calls setButton on the calling screen's fsm so that screen can set its buttons again.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterPutStorageListDetail_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_PutStorageListDetail_POS extends ManagerFragment {
	
	/**
	 * Set in onCreateView to the instance whose view was created last.
	 */
	public static Fragment_PutStorageListDetail_POS fsm = null;
	
	private final String tag = "Fragment_PutStorageListDetail_POS";
	/**
	 * Static, so every instance shares one list; the adapter is built over it and the handler
	 * reads it.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	
	private TextView tvStore = null;
	private TextView tvDate = null;
	private TextView tvTradeStore = null;
	
	private ListView lv = null;
	private AdapterPutStorageListDetail_POS lvAdapter = null;

	private String getStore = null;
	private String getDate = null;
	private String getJunNo = null;
	private String getTradeStore = null;
	private String getClassName = null;
	
    private int pickDate = 0;
	
	/**
	 * Sets the main activity's left button to a back icon as a side effect. The arguments go in as
	 * bundle1 to bundle5 (store, date, junNo, tradeStore, className), and onCreate reads them back
	 * under the same keys.
	 */
	public static Fragment_PutStorageListDetail_POS getFragment(String store, String date, String junNo, String tradeStore, String className) {
		
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		
		Fragment_PutStorageListDetail_POS stockp = new Fragment_PutStorageListDetail_POS();
		Bundle b = new Bundle();
		if (b != null) {
			b.putString("bundle1", store);
			b.putString("bundle2", date);
			b.putString("bundle3", junNo);
			b.putString("bundle4", tradeStore);
			b.putString("bundle5", className);
			
			stockp.setArguments(b);
		}
		
		return stockp;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while reading arguments is printed, and the fields it did not reach stay
		// null.
		try {
			if (getArguments() != null) {
				getStore = getArguments().getString("bundle1");
				getDate = getArguments().getString("bundle2");
				getJunNo = getArguments().getString("bundle3");
				getTradeStore = getArguments().getString("bundle4");
				getClassName = getArguments().getString("bundle5");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_putstoragelistdetail_pos, container, false);
		fsm = this;

		init(v);
		
		// getStoreCode and getStoreName are read as parallel lists: the name at the first index
		// whose code equals getStore is shown. With no match, tvStore keeps its layout text.
		for (int i = 0; i < DataUser.getData().getStoreCode().size(); i++) {
			if (DataUser.getData().getStoreCode().get(i).equals(getStore)) { // 지점 명
				tvStore.setText(DataUser.getData().getStoreName().get(i));
				break;
			}
		}
		
		tvDate.setText(getDate);
		tvTradeStore.setText(getTradeStore);
		
		// Must follow init, because sendQuery notifies lvAdapter, which init creates.
		sendQuery();
		
		return v;
	}
    
	// #버튼 생성 순서
	@Override
	public void onResume() {
		// Hides all five top buttons every time this screen resumes.
		setButton();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		try {
			// A null class name restores Fragment_PutStorage_POS, and
			// "Fragment_PutStorageList_POS" restores that screen. Any other name restores nothing.
			// Exceptions, for example from a null fsm, are caught and printed.
			if (getClassName != null) {
				if (getClassName.equals("Fragment_PutStorageList_POS")) {
					Fragment_PutStorageList_POS.fsm.setButton();
				}
			} else {
				Fragment_PutStorage_POS.fsm.setButton();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}	
	
	private void sendQuery() { 
		// Clearing and notifying first removes the previous record's rows before the new request
		// starts.
		jsonList.clear();
		lvAdapter.notifyDataSetChanged();
		
		ProgressSimple.showLoading(getActivity());
		
		// Store, date and junNo are passed in this order as the positional values for request 195.
		ArrayList<String> al = new ArrayList<String>();
		al.add(getStore);
		al.add(getDate);
		al.add(getJunNo);
		
		ConnSql con = new ConnSql(195, al, handler);
        con.start();
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply carries its DataResult as a Parcelable under "result".
			DataResult data = msg.getData().getParcelable("result");
			
			// A result other than "complete" is shown as-is while the screen is still attached.
			if (data.getResult().equals("complete")) {
				if (msg.what == 195) {
					// Rows are filled into jsonList before this message; an empty list after
					// success shows str98 if the screen is still attached.
					if (jsonList.size() > 0) {
						Runnable run = new Runnable() {
							@Override
							public void run() {
								lvAdapter.addAll(jsonList);
								lvAdapter.notifyDataSetChanged();
							}
						};
						
						// Applies the rows 100 ms later through a new Handler on the thread
						// running handleMessage.
						new Handler().postDelayed(run, 100);
					} else if (getActivity() != null) {
						Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (getActivity() != null) {
				Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
			}
			
			// Runs for every reply, pairing with showLoading in sendQuery.
			ProgressSimple.hideLoading();
		}
	};
	
	@Override
	public void setButton() {
		// Each button is turned off with a null listener.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	
	/**
	 * These ManagerFragment callbacks do nothing on this screen.
	 */
	@Override
	public void fieldClean() {}
	
	@Override
	public void adjustScroll(int scrollHeight) {}

	@Override
	public void onTabSelect(int selectTab) {}

	@Override
	public void viewRefresh(int pos) {}

	@Override
	public void BTData(String data) {}	
	
	private void init(View v) {
		tvStore = (TextView) v.findViewById(R.id.tvStore);
		tvDate = (TextView) v.findViewById(R.id.tvDate);
		tvTradeStore = (TextView) v.findViewById(R.id.tvTradeStore);
		lv = (ListView) v.findViewById(R.id.listView);
		
		// Row layout row_simpletext_line5, backed by the static jsonList.
		lvAdapter = new AdapterPutStorageListDetail_POS(getActivity(), R.layout.row_simpletext_line5, jsonList);
		lv.setAdapter(lvAdapter);
	}
	
}
