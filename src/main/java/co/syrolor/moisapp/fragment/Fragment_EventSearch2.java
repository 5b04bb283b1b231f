/*
 * Shows the current store's name and a list of search rows, and runs that search from the main
 * activity's shared Search button. onResume calls setButton5, which turns the shared buttons off
 * and then turns Search back on with a listener that clears MainActivity.jsonList, shows a loading
 * indicator and starts a ConnSql request numbered 175 with the store code. The reply reaches
 * handler, which copies MainActivity.jsonList into trotList, the list the adapter is bound to, and
 * hides the indicator.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleSearchTime_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_EventSearch2 extends ManagerFragment implements ListView.OnScrollListener {
	private static final String tag = "Fragment_EventSearch2";
	
	/**
	 * Set to this instance in onCreateView so other classes can reach the fragment last shown;
	 * nothing in this class clears it.
	 */
	public static Fragment_EventSearch2 fsm = null;
	
	private TextView tvStoreName = null;
	private ListView lvSimple = null;
	
	/**
	 * The adapter is built on this exact object, so it is changed in place with clear and addAll
	 * rather than replaced.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleSearchTime_POS lvAdapter = null;
	
	private DataJson selectItem = null;
	
	/**
	 * position is not read; every call returns a new fragment with no arguments.
	 */
	public static Fragment newInstance(int position) {
		Fragment_EventSearch2 fragment = new Fragment_EventSearch2();
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_eventsearch2, null);
		
	    fsm = this;
	    
	    init(v);

		return v;
	}
	
	@Override
	public void onResume() {
		setButton5();
		
		super.onResume();
	}

    private void init(View v) {
    	tvStoreName = (TextView) v.findViewById(R.id.tvStore);
    	
    	lvSimple = (ListView) v.findViewById(R.id.listview1);
		
		lvAdapter = new AdapterSaleSearchTime_POS(getActivity(), 
				R.layout.view_list_adapter_simpletrot2, trotList);
		
		lvSimple.setAdapter(lvAdapter);
		
		tvStoreName.setText(DataUser.getData().getStoreNameS());
		
		clearField();
    }
    
    private void clearField() {
    	tvStoreName.setText(DataUser.getData().getStoreNameS());
    	lvAdapter.clear();
	}
    
    /**
     * Replaces the shared MainActivity.jsonList with every row of trotList; pos is not read, so
     * the whole list is copied whichever row was chosen.
     */
    public void selectList(int pos) {
		MainActivity.jsonList.clear();
		
		MainActivity.jsonList.addAll(trotList);
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		
	}
	
	/**
	 * All five shared buttons are switched off first and Search is then switched back on with this
	 * fragment's listener, so only Search is active while this screen shows.
	 */
	public void setButton5() {
		MainActivity.main.btnSearch(false, null);
    	MainActivity.main.btnAdd(false, null);
    	MainActivity.main.btnSave(false, null);
    	MainActivity.main.btnDelete(false, null);
    	MainActivity.main.btnReset(false, null);
    	
    	MainActivity.main.btnSearch(true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.jsonList.clear();
				lvAdapter.notifyDataSetChanged();
				
				ProgressSimple.showLoading(getActivity());
				
				// The request carries a single parameter, the store code from DataUser.
				ArrayList<String> al = new ArrayList<String>();
			    al.add(DataUser.getData().getStoreCodeA());
			    
			    // handler only copies rows for replies whose what field is 175, the same number
			    // passed here.
			    ConnSql con = new ConnSql(175, al, handler);
			    con.start();
			}
		});
	}
	
	public void setButton2() {
    	MainActivity.main.btnAdd(false, null);
    	MainActivity.main.btnSave(false, null);
    	MainActivity.main.btnDelete(false, null);
    	
    	MainActivity.main.btnSearch(false, null);
    	MainActivity.main.btnReset(false, null);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The outcome arrives as a DataResult stored under the "result" key of the message
			// bundle.
			DataResult data = (DataResult) msg.getData().getParcelable("result");
			
			try {
				// The loading indicator is hidden for any result; a missing result throws and is
				// only logged.
				if (data.getResult().equals("complete")) {
					if (msg.what == 175) {
						// trotList is replaced with the latest results, so repeated searches
						// do not accumulate earlier results.
						trotList.clear();
						// Rows are taken from MainActivity.jsonList, which the search click
						// emptied before the request, not from the message itself.
						trotList.addAll(MainActivity.jsonList);
						
						lvAdapter.notifyDataSetChanged();
					} 
				} 
				
				ProgressSimple.hideLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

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
	public void fieldClean() {
		
	}
}
