/*
 * Shows a best-sale list for one store over a start and end date, fetched with query number 308.
 * The user sets the store in a spinner, the dates through a DatePickerDialog opened from the two
 * date labels, and a two-way radio option; tapping the search area or changing the radio calls
 * sendQuery. sendQuery starts a ConnSql request with the handler as callback, and the handler
 * copies the static jsonList into trotList, which backs an adapter built with the "MOIS" argument.
 * The date labels also hold state, since openDialog parses their text.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterBestSale_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_BestSale_MOIS extends ManagerFragment {

	private static final String tag = Fragment_BestSale_MOIS.class.getSimpleName();
	public static Fragment_BestSale_MOIS	fsm = null;
	/**
	 * Rows for the list. Nothing in this class writes to it; the handler and addItems only copy
	 * its contents into trotList.
	 */
	public static ArrayList<DataJson> jsonList= new ArrayList<DataJson>();
	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterBestSale_POS lvAdapter =  null;
	/**
	 * spList holds the store names shown by the spinner, and spList1 holds the store codes at the
	 * same indexes; initView matches a code to find which position to select.
	 */
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	public String selectStore = "";
	public String selectDateS = "";
	public String selectDateE = "";
	private RadioButton rb1 = null;
	private RadioButton rb2 = null;
	private RadioGroup rg = null;
	int pickDate=0;
	
	private int totalItemCountM 		= 0;
	/**
	 * False while addItems has a refresh pending. Together with totalItemCountM, the last list
	 * size that fired, it keeps onScroll from scheduling duplicate refreshes.
	 */
	private boolean lockList 			= true;
	
	public static Fragment newInstance(int position) {
	
		Fragment_BestSale_MOIS f = new Fragment_BestSale_MOIS();
		
		return f;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_bestsale_pos, null);
		fsm = this;
		lvSimple 	= (ListView) v.findViewById(R.id.listview1);
		lvAdapter = new AdapterBestSale_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList,"MOIS");
		initView(v);
		listener();
		setButton();
		// Users who are not in a group cannot change the store, so their queries keep the store
		// selected in initView.
		if(!DataUser.getData().getIsGroup()){
			spStoreNmae.setEnabled(false);
		}
		
		return v;
	}
	
	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	@Override
	public void setButton() {
		// Passes false and no listener for each of the five shared toolbar buttons in
		// MainActivity.main, on view creation and again on every resume.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	public void selectList(int d) {
			}
	

	private void sendQuery()
	{
		// Clears MainActivity's static jsonList, which is a different list from this class's
		// jsonList.
		MainActivity.jsonList.clear();
		// The spinner position indexes the store-code list directly, which relies on names and
		// codes sharing positions.
		selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()).toString();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(selectDateS);
		al.add(selectDateE);
		// The fifth parameter is "1" when the first radio button is checked and "0" otherwise,
		// after gid, store, start date and end date.
		al.add(rg.getCheckedRadioButtonId()==rb1.getId()?"1":"0");
		ConnSql con = new ConnSql(308, al, handler);
		con.start();
		
		

	}
	
	private void initView(View v)
	{
		tvDate1 	= (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 	= (TextView) v.findViewById(R.id.tvDate2);
		rg = (RadioGroup) v.findViewById(R.id.radioGroup);
		rb1 = (RadioButton) v.findViewById(R.id.radioBtn1);
		rb2 = (RadioButton) v.findViewById(R.id.radioBtn2);
		spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);
		spList.addAll(DataUser.getData().getStoreName());
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList);
		lvSimple 	= (ListView) v.findViewById(R.id.listview1);
		lvAdapter = new AdapterBestSale_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList,"MOIS");
		selectDateS = DateUtil.ReciveDate();
		tvDate1.setText(DateUtil.ReciveDate());
		selectDateE = DateUtil.ReciveDate();
		tvDate2.setText(DateUtil.ReciveDate());
		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});
		// Selects the first store whose code equals getStoreCodeA(). If none matches, the spinner
		// stays at position 0.
		for(int i=0;i<spList.size();i++){
			if(spList1.get(i).equals(DataUser.getData().getStoreCodeA().toString())){
				spStoreNmae.setSelection(i);
				break;
			}
		}
		
		
	}
	
	private void listener()
	{
		tvDate1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pickDate=0;
				openDialog();
			}

			
		});
		
		tvDate2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pickDate=1;
				openDialog();
			}

			
		});
		
		lvSimple.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Example: with 60 items and 10 visible, count is 50, and 50 / 3 * 2 is 32 in
				// integer math, so a refresh is scheduled once the first visible row is 32 or
				// later. Lists of 30 items or fewer never trigger it.
				int count = totalItemCount - visibleItemCount;

				// refresh the list once two thirds of a long list have been scrolled
				if (firstVisibleItem >= count / 3 * 2 && totalItemCount > 30 && lockList && totalItemCountM != totalItemCount) {
						totalItemCountM = totalItemCount;
						Log.e("listview", ""+firstVisibleItem+"  "+count+"  "+totalItemCount+" ");
						addItems();
					
				}
				
			}
		});
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				sendQuery();
			}
		});
		
	}
	
	private void addItems()
	{
		lockList = false;
		Runnable run1 = new Runnable() {
			public void run() {
				trotList.clear();
				trotList.addAll(jsonList);
				lvAdapter.notifyDataSetChanged();
				lockList = true;
				ProgressSimple.hideLoading();
			}
		};
		// The Handler is created on the thread calling onScroll, which is the UI thread, so the
		// copy and notifyDataSetChanged run there after 100 ms.
		new Handler().postDelayed(run1, 100L);
	}
	
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear="";
		String month="";
		String day="";
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			yyear = year+"";
			
			// Pads to two digits. monthOfYear is 0-based, so 2 becomes "03" and is kept, while 10
			// becomes "011" and is cut to "11" below. Day 5 gives "05"; day 25 gives "025", then
			// "25".
			month = "0"+(monthOfYear+1);
			day	  =	"0"+dayOfMonth;
			
			if(month.length()==3) month = month.substring(1,3);
			if(day.length()==3) day = day.substring(1, 3);			
			// Only the date that pickDate names is changed. No query is sent until the user taps
			// search or changes the radio choice.
			if(pickDate==0){
				selectDateS = yyear+"-"+month+"-"+day;
				tvDate1.setText(selectDateS);
			}else if(pickDate==1){
				selectDateE = yyear+"-"+month+"-"+day;
				tvDate2.setText(selectDateE);
			}
					
			
		}
	};
	
	private void openDialog(){
		String date1[] = tvDate1.getText().toString().split("-");
		String date2[] = tvDate2.getText().toString().split("-");
		if(pickDate==0) {
			// Subtracts 1 because DatePickerDialog takes a 0-based month, reversing the +1 in
			// ondate.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}else{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
		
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
	
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			Bundle b = msg.getData();
			DataResult data = new DataResult();
			// The new DataResult() is replaced by the bundle's "result" parcelable. If that is
			// missing, data is null and the exception is caught below.
			data = b.getParcelable("result");
			try {
				if (data.getResult().equals("complete")) {

					switch (msg.what) {
					case 308:
						
						trotList.clear();
						trotList.addAll(jsonList);
						lvAdapter.notifyDataSetChanged();
						lockList = true;
						if(jsonList.size()<1) Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
						break;
					
					}
					
				} else if (data.getResult().equals("NTERROR")) {
					
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
					
				} else {
					
					WHUtils.errorAlert(getActivity(), data.getResult());
					
				}
				
			} catch (Exception e) {
				// Exceptions are only printed, and the loading indicator is still hidden after
				// them.
				e.printStackTrace();
			}
			
			// Runs after every branch, so the loading shown by sendQuery is dismissed whenever a
			// message is handled.
			ProgressSimple.hideLoading();
			
		};
	};

}
