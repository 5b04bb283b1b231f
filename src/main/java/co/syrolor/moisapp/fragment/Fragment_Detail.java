/*
 * Shows one entry of MainActivity.jsonList as a list of its values, with the entry index passed as
 * a fragment argument. getFragment switches the activity's left button to the back icon, and
 * onDestroy restores the menu icon. onCreateView hides the activity's add, save, delete, search
 * and reset buttons. init puts the chosen entry alone into the shared jsonListDeatil, stores its
 * sorted keys on it and hands the values, in that key order, to AdapterDetail.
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

/*
 * 문서상세정보
 * */
public class Fragment_Detail extends Fragment {
	private final String tag = "FragmentDetial";

	private ListView lvDeatil = null;
	private AdapterDetail aterDetail = null;
	private int position = 0;
	private boolean big = true;

	/**
	 * Arguments are read back in onCreate, so position must be a valid index into
	 * MainActivity.jsonList by the time the view is built.
	 */
	public static Fragment_Detail getFragment(int position, boolean big) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_Detail fragment = new Fragment_Detail();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putBoolean("big", big);
		
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("position");
		big = getArguments().getBoolean("big");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_deatil, container, false);
		init(v);
		setButton();
		return v;
	}

	public void setButton(){
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false,null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	private void init(View v) {
		// The detail list is rebuilt on every view creation, so it always holds exactly the
		// requested entry of jsonList.
		MainActivity.jsonListDeatil.clear();
		ArrayList<String> list = new ArrayList<String>();
		DataJson json = MainActivity.jsonList.get(position);
		MainActivity.jsonListDeatil.add(json);
		
		SortDataJson sort = new SortDataJson(json);
		
		
		// jsonListDeatil holds the same object as jsonList, so the sorted keys are also stored on
		// the entry inside jsonList.
		MainActivity.jsonListDeatil.get(0).setKey(sort.getKey());
		
		
		// Row i takes the value of the requested entry under key i of the sorted key list.
		for (int i = 0; i < sort.getKey().size(); i++) {
			
			// Each value is cast to String, so a value of any other type throws here.
			list.add((String) json.getValue().get(sort.getKey().get(i)));
		}

		lvDeatil = (ListView) v.findViewById(R.id.lvDeatil);

		aterDetail = new AdapterDetail(getActivity(),
				R.layout.view_list_adapter_detail, list);

		lvDeatil.setAdapter(aterDetail);

		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
	}

	
}
