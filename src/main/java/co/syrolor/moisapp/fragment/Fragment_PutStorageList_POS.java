/*
 * Lists one store's entries for a date range, optionally filtered by barcode and by a trade
 * partner chosen in an autocomplete field. init wires the views and requests the partner list for
 * the current store, and listener adds the date pickers, the barcode actions and product search.
 * sendQuery posts a request with the store code, both dates, the barcode and the partner code.
 * Each server reply reaches the shared handler, which branches on the message code to fill the
 * totals and list or to rebuild the parallel partner name and code lists. selectList opens a
 * detail fragment for one row, and the static fsm reference lets other fragments call back into
 * the live instance.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterPutStorageSearch_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_PutStorageList_POS extends ManagerFragment
{

	private final String tag = "Fragment_PutStorageList_POS";
	
	// UI
	private Spinner spStore = null;
	private TextView tvDateTitle = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private EditText etBarCode = null;
	private Button btnSearchSmall = null;
	private AutoCompleteTextView spSalesPlaces = null; // 거래처
	private TextView tvTotal1 = null;
	private TextView tvTotal2 = null;
	/**
	 * Text last written into tvTotal1 and tvTotal2 by the handler.
	 */
	private String sum1Str = "";
	private String sum2Str = "";
	private ListView lv = null;

	private ArrayList<String> arr_StoreNameList = new ArrayList<String>();
	private ArrayList<String> arr_StoreCodeList = new ArrayList<String>();

	/**
	 * Partner names; spList11 holds the partner code at the same index, so both lists are always
	 * cleared and filled together.
	 */
	private ArrayList<String> spList1 = new ArrayList<String>(); 
	private ArrayList<String> spList11 = new ArrayList<String>();

	private ArrayAdapter<String> spAdapter1 = null;
	private ArrayAdapter<String> spAdapter2 = null;
	private AdapterPutStorageSearch_POS lvAdapter = null;

	//DB
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();

	// 등록을 위한 변수
	private String getIpgoNumber = null;
	private String getClassName = null;
	/**
	 * 0 means the date dialog edits tvDate1 (start), 1 means tvDate2 (end); set by the click
	 * listeners just before openDialog.
	 */
	private int pickDate = 0;
	/**
	 * Set in onCreateView so other fragments can reach the current instance, for example to call
	 * receiveProduct.
	 */
	public static Fragment_PutStorageList_POS fsm = null;
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	AdapterAutoCompleteEditText adapter;

	private ItemData getItemData = null; // 받아온 상품

	/**
	 * Switches the top-left button to back and packs the caller's class name into bundle1 and
	 * ipgoNumber into bundle2; onCreate reads them back under the same keys.
	 */
	public static Fragment_PutStorageList_POS getFragment(String className, String ipgoNumber)
	{
		// 상단 왼쪽 버튼을 뒤로가기로 변경
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_PutStorageList_POS stockp = new Fragment_PutStorageList_POS();
		
		Bundle b = new Bundle();
		if(b != null)
		{
			b.putString("bundle1", className);
			b.putString("bundle2", ipgoNumber);
		
			stockp.setArguments(b);
		}
		return stockp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{			
			if (getArguments() != null)
			{
				getClassName = getArguments().getString("bundle1");
				getIpgoNumber = getArguments().getString("bundle2");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		View v = inflater.inflate(R.layout.fragment_putstoragelist_pos, container, false);
		// init must run before listener, because listener attaches handlers to the views that init
		// looks up.
		fsm = this;
		init(v);
		listener();
		return v;
	}

	@Override
	public void onResume()
	{
		// Hides all five top action buttons each time the fragment comes back to the front.
		setButton();
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		try
		{
			// Tells the caller fragment to restore its own top buttons: setButton2 when the
			// recorded caller is this class name, setButton when it is Fragment_PutStorage_POS;
			// any failure, such as a null fsm, is only printed.
			if(getClassName != null)
			{
				if(getClassName.equals("Fragment_PutStorageList_POS")) Fragment_PutStorage_POS.fsm.setButton2();
				else if(getClassName.equals("Fragment_PutStorage_POS")) Fragment_PutStorage_POS.fsm.setButton(); 
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/* 조회 */
	private void sendQuery()
	{
		try
		{
			tvTotal1.setText("");
			tvTotal2.setText("");
			jsonList.clear();
			lvAdapter.clear();
			
			ProgressSimple.showLoading(getActivity());

			// Stays empty when the partner field is empty or its text matches no name exactly, so
			// the query is then sent without a partner code.
			String tradeStoreStr = "";

			if (spSalesPlaces.getText().toString().length() > 0)
			{
				for(int i=0; i<spList1.size(); i++)
				{
					if(spList1.get(i).equals(spSalesPlaces.getText().toString()))
					{
						// The name's index in spList1 selects the code at the same index in
						// spList11.
						tradeStoreStr = spList11.get(i).toString();
						break;
					}					
				}
			}

			// Spinner positions line up with the store code list because the spinner adapter is
			// built from the parallel store name list.
			String storeStr = DataUser.getData().getStoreCode().get(spStore.getSelectedItemPosition());

			// The order of these five values is the parameter order of request 167.
			ArrayList<String> al = new ArrayList<String>();
			al.add(storeStr); // 전표지정된 지점 (지점전표)
			al.add(tvDate1.getText().toString()); // 조회 시작일
			al.add(tvDate2.getText().toString()); // 조회 종료일
			al.add(etBarCode.getText().toString()); // 바코드
			al.add(tradeStoreStr); // 거래처

			ConnSql con = new ConnSql(167, al, handler);
			con.start();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	
	private void clearField()
	{
		etBarCode.setText("");
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		spSalesPlaces.setText("");
		lvAdapter.clear();
	}

	private void init(View v)
	{
		spStore = (Spinner) v.findViewById(R.id.spStore);
		tvDateTitle = (TextView) v.findViewById(R.id.tvDateTitlePutS);
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1PutS);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2PutS);
		tvTotal1 = (TextView) v.findViewById(R.id.tvTotal1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvTotal2);
		etBarCode = (EditText) v.findViewById(R.id.etBarCodePutS);
		btnSearchSmall = (Button) v.findViewById(R.id.btnSearchPutS);
		lv = (ListView) v.findViewById(R.id.listView);
		spSalesPlaces = (AutoCompleteTextView) v.findViewById(R.id.spTradeStore);
		spSalesPlaces.setText("");

		spAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, DataUser.getData().getStoreName());
		lvAdapter = new AdapterPutStorageSearch_POS(getActivity(), R.layout.row_simpletext_line4, jsonList);
		
		lv.setAdapter(lvAdapter);

		spStore.setAdapter(spAdapter1);
		
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				sendQuery();
			}
		});
		
		// Preselects the spinner entry whose name equals the user's own store name; if none
		// matches, the spinner keeps its default first entry.
		for(int i=0; i<DataUser.getData().getStoreName().size();i++)
		{
			if(DataUser.getData().getStoreName().get(i).toString().equals(DataUser.getData().getStoreNameS().toString()))
			{
				spStore.setSelection(i);
				break;
			}
		}
		
		// 그룹이 아니면 지점 선택 불가
		if(!DataUser.getData().getIsGroup())
		{
			spStore.setEnabled(false);
		}

		spStore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Each store change reloads that store's partner list, so partner suggestions
				// always follow the selected store.
				getStoreList(DataUser.getData().getStoreCode().get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());

		// Loads partners for the user's store code before any spinner selection event arrives.
		getStoreList(DataUser.getData().getStoreCodeA());
	}

	private void getStoreList(String storeCode)
	{
		// Request 1566 takes the store code plus ten empty strings; its reply is handled in the
		// 1566 branch of the handler.
		ConnSql sql2 = new ConnSql(1566, storeCode, "", "", "", "", "", "", "", "", "", handler);
		sql2.start();
	}

	// 이벤트 리스너 등록
	private void listener()
	{

		tvDateTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each tap swaps the title between the two string resources.
				if (tvDateTitle.getText().toString().equals(getString(R.string.str81)))
				{
					tvDateTitle.setText(getString(R.string.str52));
				}
				else
					tvDateTitle.setText(getString(R.string.str81));
			}
		});

		tvDate1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickDate = 0;
				openDialog();
			}
		});

		tvDate2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickDate = 1;
				openDialog();
			}
		});

		// 상품 검색
		btnSearchSmall.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens product search with the current barcode text; the chosen product comes
				// back through receiveProduct.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment("Fragment_PutStorageList_POS", etBarCode.getText().toString()), R.id.flPutSearch);
			}
		});

		// 키보드 리스너
		etBarCode .setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean returnValue = false; 
				
				// Both the Done and Next editor actions are consumed even when the field is empty,
				// but the search runs only when there is text.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if (etBarCode.getText().length() > 0) {						
						sendQuery();
					}
					returnValue = true;
				}
				return returnValue;
			}
		});
		
		spSalesPlaces.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try {
					// Opens the suggestion list on tap even before anything is typed.
					spSalesPlaces.showDropDown();							
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
			
	/**
	 * Puts the product's barcode into the search field; a missing key or null item is only
	 * printed, and the top buttons are reset either way.
	 */
	public void receiveProduct(ItemData item)
	{
		try
		{
			getItemData = item;
			
			etBarCode.setText(getItemData.getValue().get("바코드").toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		setButton();
	}
	
	/**
	 * pos indexes jsonList, so it must come from the list currently shown; bundle5 carries this
	 * class name so the detail screen knows its caller.
	 */
	public void selectList(int pos)
	{
		DataJson dj = jsonList.get(pos);
		
		Fragment_PutStorageListDetail_POS f = new Fragment_PutStorageListDetail_POS();

		Bundle b = new Bundle();
		b.putString("bundle1", DataUser.getData().getStoreCode().get(spStore.getSelectedItemPosition()));
		b.putString("bundle2", dj.getValue().get("일자"));
		b.putString("bundle3", dj.getValue().get("전표번호"));
		b.putString("bundle4", dj.getValue().get("거래처"));
		b.putString("bundle5", "Fragment_PutStorageList_POS");

		f.setArguments(b);

		MainActivity.main.fragmentReplace(f, R.id.flPutSearch);
	}

	/**
	 * Both date fields must hold three numeric parts separated by hyphens, as onDateSet writes
	 * them, or parseInt fails.
	 */
	private void openDialog()
	{
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");

		if (pickDate == 0)
		{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
			datePicke.show();
		}
		else
		{// -1한 이유는 0이 1월
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	// 달력 리스너
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener()
	{
		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// Zero-pads month and day: monthOfYear 2 gives "03", while monthOfYear 11 gives "012",
			// which is cut to "12"; days work the same way.
			yyear = "" + year;
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;

			if (month.length() == 3)
			{
				month = month.substring(1, 3);
			}
			if (day.length() == 3)
			{
				day = day.substring(1, 3);
			}

			if (pickDate == 0)
			{
				tvDate1.setText(yyear + "-" + month + "-" + day);
			}
			else if (pickDate == 1)
			{
				tvDate2.setText(yyear + "-" + month + "-" + day);
			}
		}

	};

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// Every reply carries a DataResult under the key result; a missing one throws, is
				// caught below, and loading is still hidden.
				DataResult data = msg.getData().getParcelable("result");

				if (data.getResult().equals("complete"))
				{
					if (msg.what == 167)
					{
						if (jsonList.size() > 0)
						{
							// 합계
							double sum1 = 0;
							
							for(int i=0; i<jsonList.size(); i++)
							{
								// Each row's amount must parse as a number; one bad value aborts
								// the totals and the list update through the catch.
								sum1 += Double.parseDouble(jsonList.get(i).getValue().get("순매입액"));							
							}
							
							// Row count with the unit suffix, and the summed amount formatted by
							// WHUtils.getPrice.
							sum1Str = jsonList.size() + "건";
							sum2Str = WHUtils.getPrice(sum1);
							tvTotal1.setText(sum1Str);
							tvTotal2.setText(sum2Str);
							
							// 바로 업데이트 되지 않아 100ms 지연 후 반영
							Runnable run = new Runnable()
							{
								public void run()
								{
									lvAdapter.addAll(jsonList);
									lvAdapter.notifyDataSetChanged();
								};
							};
							new Handler().postDelayed(run, 100);
						}
						else
						{
							Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
						}
					}
					else if(msg.what == 106)
					{
						spList1.clear();
						spList11.clear();
						for(int i=0; i<MainActivity.jsonList.size(); i++)
						{
							spList1.add(MainActivity.jsonList.get(i).getValue().get("거래처"));
							spList11.add(MainActivity.jsonList.get(i).getValue().get("거래처코드"));
						}
						spAdapter2.notifyDataSetChanged();
						
						for(int i=0; i<DataUser.getData().getStoreCode().size();i++)
						{
							if(DataUser.getData().getStoreCode().get(i).equals(DataUser.getData().getStoreCodeA()))
							{
								spStore.setSelection(i);								
								break;
							}
						}
					}
					else if(msg.what == 1566)
					{
						spList1.clear();
						spList11.clear();
						
						// A fresh list of SimpleTextDAO items, one per partner row, built for the
						// autocomplete adapter alongside the parallel name and code lists.
						arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
						for(int i=0; i<MainActivity.jsonList.size(); i++)
						{
							// 자동완성에서 사용하려면 SimpleTextDAO가 필요함 
							arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonList.get(i).getValue().get("거래처명")));
							spList1.add(MainActivity.jsonList.get(i).getValue().get("거래처명"));
							spList11.add(MainActivity.jsonList.get(i).getValue().get("거래처코드"));
						}
						adapter = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstoragelist_pos, R.id.lbl_name,  arr_tradeStoreName);
						spSalesPlaces.setAdapter(adapter);
						// Suggestions appear after one typed character.
						spSalesPlaces.setThreshold(1);
					}
				}
				else if (data.getResult().equals("NTERROR"))
				{
					// Network errors get a fixed message; any other result text is shown to the
					// user as it is.
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs after every reply, success or failure, closing the loading dialog opened in
			// sendQuery.
			ProgressSimple.hideLoading();
		}
	};


	@Override
	public void adjustScroll(int scrollHeight) {

	}

	@Override
	public void viewRefresh(int pos) {

	}

	@Override
	public void BTData(String data) {
		// Data received here is treated as a barcode and searched at once, without waiting for an
		// editor action.
		etBarCode.setText(data);
		sendQuery();
	}

	@Override
	public void onTabSelect(int selectTab) {

	}


	@Override
	public void fieldClean() {
		
	}
}
