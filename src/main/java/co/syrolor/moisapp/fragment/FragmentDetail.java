/*
 * Shows one row of MainActivity's shared JSON result lists as a vertical list of its values, in
 * the key order that SortDataJson gives for the first row. getFragment switches the top-left
 * button to a back icon and packs the row index, the list choice (big) and the calling screen's
 * name into the arguments, which onCreate reads back. onCreateView then fills the ListView through
 * init. onDestroy asks the caller's fsm instance, chosen by the name string, to restore its
 * buttons, then puts the menu icon back.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterDetail;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.util.SortDataJson;

import java.util.ArrayList;

public class FragmentDetail extends Fragment {
    private final String tag					= "FragmentDetial";
    /**
     * ListView from R.layout.fragment_deatil that displays the values gathered in init.
     */
    private ListView lvDeatil 					= null;
    private AdapterDetail aterDetail 			= null;

    private int position 						= 0;
    /**
     * When true, rows come from MainActivity.jsonListBig; otherwise from MainActivity.jsonList.
     */
    private boolean big							= true;
    /**
     * Simple name of the screen that opened this one, matched in onDestroy to hand the buttons
     * back to it.
     */
    private String className					= "";
	
	public static FragmentDetail getFragment(int position, boolean big, String className) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		
		FragmentDetail detaillist = new FragmentDetail();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putBoolean("big", big);
		b.putString("bundle", className);
		
		detaillist.setArguments(b);
		return detaillist;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
			position = getArguments().getInt("position");
			big = getArguments().getBoolean("big");
			className = getArguments().getString("bundle");
        }
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {    	
    	final View v = inflater.inflate(R.layout.fragment_deatil, container, false);
    	
    	init(v);
    	
    	return v;
    }
	
	@Override
	public void onDestroy() {
		// Each branch calls setButton on the matching screen's static fsm; a name that matches no
		// branch only resets the left button.
		if(className.equals("Fragment_EndSaleList_POS")){Fragment_EndSaleList_POS.fsm.setButton();}
        else if(className.equals("Fragment_SaleForMonthly_POS")){Fragment_SaleForMonthly_POS.fsm.setButton();}
        else if(className.equals("Fragment_SaleForMonthly_MOIS")){Fragment_SaleForMonthly_MOIS.fsm.setButton();}
        else if(className.equals("Fragment_Storage_POS")){Fragment_Storage_POS.fsm.setButton();}
        else if(className.equals("FragmentOrderSearch")){FragmentOrderSearch.fsm.setButton();}
        else if(className.equals("FragmentPutStorageS")){FragmentPutStorageS.fsm.setButton();}
        else if(className.equals("FragmentPutStorageS")){FragmentPutStorageS.fsm.setButton();}
        else if(className.equals("FragmentPutStorageS")){FragmentPutStorageS.fsm.setButton();}
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Hides every toolbar action each time the screen returns to the foreground.
		setButton();
		super.onResume();
	}
	
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	
	private void init(View v) {
		// Emptied first so the shared detail list holds only the header row built below.
		MainActivity.jsonListDeatil.clear();
		ArrayList<String> list = new ArrayList<String>();
		if(big) {
			DataJson json = MainActivity.jsonListBig.get(0);
			MainActivity.jsonListDeatil.add(MainActivity.jsonListBig.get(0));
			SortDataJson sort = new SortDataJson(json);
			// Stores the sorted key order on the detail entry, so its keys match the order of the
			// values added below.
			MainActivity.jsonListDeatil.get(0).setKey(sort.getKey());
			// Loops as many times as the selected row has keys, but reads the keys in the order
			// sorted from row 0. For example, if the sorted keys are [B, A], the list holds the
			// selected row's B value and then its A value.
			for(int i = 0; i < MainActivity.jsonListBig.get(position).getKey().size(); i++ ) {
				list.add((String) MainActivity.jsonListBig.get(position).getValue().get(sort.getKey().get(i)));
			}
		} else {
			DataJson json = MainActivity.jsonList.get(0);
			MainActivity.jsonListDeatil.add(MainActivity.jsonList.get(0));
			SortDataJson sort = new SortDataJson(json);
			MainActivity.jsonListDeatil.get(0).setKey(sort.getKey());
			for(int i = 0; i < MainActivity.jsonList.get(position).getKey().size(); i++ ) {
				list.add((String) MainActivity.jsonList.get(position).getValue().get(sort.getKey().get(i)));
			}
		}
		
		lvDeatil 		= (ListView) v.findViewById(R.id.lvDeatil);
		aterDetail 		= new AdapterDetail(getActivity(), 
											R.layout.view_list_adapter_detail, 
											list);
		lvDeatil.setAdapter(aterDetail);
	}
}
