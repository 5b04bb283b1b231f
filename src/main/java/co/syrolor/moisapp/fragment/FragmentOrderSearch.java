/*
 * Provides an order lookup screen: on creation it loads status options, then paper-number options,
 * then the trade-store list, and each request is started from the previous reply in the shared
 * handler. A search sends query 124 with user, company, order number, date range, barcode and
 * trade-store code; the handler copies the returned rows into lvList and then into tempList, which
 * backs the list adapter. Deletion asks for confirmation, then an AsyncTask sends one
 * stored-procedure call per checked row and reports back through the same handler with code 259,
 * which shows a toast and may rerun the search. Option and result rows are read from the shared
 * MainActivity.jsonList, not from the message.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterOrderSearch;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragmentOrderSearch extends ManagerFragment {
	/**
	 * Set to the instance whose view was most recently created in onCreateView; it is never
	 * cleared here.
	 */
	public static FragmentOrderSearch fsm = null;
	final private String tag = "FragmentOrderSearch";
	private EditText etBaljuNumber = null;
	private TextView tvStoreName = null;
	private TextView tvDateTitle = null;
	private TextView tvDate1= null;
	private TextView tvDate2 = null;
	private EditText etBarCode = null;
	private Button btnSearch1 = null;
	private Spinner sp1 = null;
	private Spinner sp2 = null;
	private AutoCompleteTextView spn_tradeStore = null;
	private ListView lvOrder = null;
	/**
	 * spList1/spList11 and spList2/spList21 are parallel lists: a label and its code share an
	 * index, and index 0 is a placeholder label with an empty code.
	 */
	private ArrayList<String> spList1 = new ArrayList<String>();	//상태정보
	private ArrayList<String> spList11 = new ArrayList<String>(); // 상태정보 코드
	private ArrayList<String> spList2 = new ArrayList<String>(); // 페이퍼번호
	private ArrayList<String> spList21 = new ArrayList<String>(); // 페이퍼번호 코드
	private ArrayAdapter<String> spAdapter1 = null;
	private ArrayAdapter<String> spAdapter2 = null;
	/**
	 * Rows from the last search; spinnerOptionList copies them into tempList, which is what the
	 * adapter shows and what longClickListView hands on.
	 */
	private ArrayList<DataJson> lvList = new ArrayList<DataJson>(); // 원본 리스트
	private AdapterOrderSearch lvAdapter = null; // 필터링된 리스트
	/**
	 * Chosen before openDialog so that both the dialog and ondate know which date field to read
	 * and write.
	 */
	private int pickDate = 0; // 0=from, 1=To
	private ItemData getItemData = null; //넘어온 아이템
	private ArrayList<DataJson> tempList = new ArrayList<DataJson>(); // 필터링된 원본 리스트
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	/**
	 * Parallel to arr_tradeStoreCode by index; sendQuery_SearchOrder matches the typed trade-store
	 * text against these names to find the code.
	 */
	private ArrayList<String> arr_tradeStoreName_ori = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	private CheckBox cbSelectAll = null;
	int lastListSelectNo = 0;
	AdapterAutoCompleteEditText autoSearchAdapter;
	ProgressDialog dialog2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_search, container, false);
		fsm = this;
		init(v);			
		listener();
		return v;
	}
	
	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}
	
	@Override
	public void adjustScroll(int scrollHeight) {
		
	}
	
	@Override
	public void onTabSelect(int selectTab) {
		
	}
	
	/**
	 * Clears both lists before the request, so the screen stays empty until the handler's 124
	 * branch adds the new rows.
	 */
	private void sendQuery_SearchOrder() { // 발주 조회 쿼리
		try {
			lvList.clear();
			lvAdapter.clear();
			ProgressSimple.showLoading(getActivity());
			String strTradeStore = "";
			// The typed text must equal a loaded name exactly. If several names match, the last
			// one's code wins; if none match, an empty code is sent.
			for(int i=0; i<arr_tradeStoreName_ori.size(); i++)
			{
				if(arr_tradeStoreName_ori.get(i).toString().equals(spn_tradeStore.getText().toString()))
				{
					strTradeStore = arr_tradeStoreCode.get(i);
				}
			}
			// Parameters are positional for query 124: user, company, order number, from date, to
			// date, barcode, trade-store code.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid()); // aduser
			al.add(DataUser.getData().getStoreCodeA()); // ADCOMP
			al.add(etBaljuNumber.getText().toString()); // 발주 번호
			al.add(tvDate1.getText().toString());		// 날짜 1
			al.add(tvDate2.getText().toString());		// 날짜 2
			al.add(etBarCode.getText().toString());
			al.add(strTradeStore);
			NetSql con = new NetSql(124,al,handler);
			con.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	}

	/**
	 * Third step of the startup chain; the handler's 106 branch fills the autocomplete from its
	 * reply.
	 */
	private void sendQuery_TradeStore() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); // aduser
		al.add(DataUser.getData().getStoreCodeA()); // ADCOMP
		al.add("ST004A04"); // 코드
		NetSql con = new NetSql(106,al,handler);
		con.start();
	}

	/**
	 * All requests report here. Replies with result "complete" are routed by msg.what; any other
	 * result is shown in an error dialog. Any exception, including a missing result parcel, is
	 * printed, and the loading indicator is hidden after every message.
	 */
	Handler handler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			try {
				DataResult data = msg.getData().getParcelable("result");
					if(data.getResult().equals("complete"))
					{		
						// Both option queries reply with 105, so they are told apart only by
						// whether spList1 is still empty. This depends on the status query being
						// answered first, which holds because the paper query is only sent from
						// this branch.
						if(msg.what == 105 && spList1.isEmpty()) // 상태정보
						{
							spList1.clear();
							spList11.clear();
							spList1.add(getActivity().getString(R.string.str27));
							spList11.add("");
							for (int i = 0; i < MainActivity.jsonList.size(); i++) {
								spList1.add(MainActivity.jsonList.get(i).getValue().get("CO_NAME"));
								spList11.add(MainActivity.jsonList.get(i).getValue().get("CO_CODE"));
							}
							spAdapter1.notifyDataSetChanged();
							
							//페이퍼 번호 쿼리
							NetSql sql = new NetSql(105,"PO002",handler);
							sql.start();
						}
						else if(msg.what == 105 && !spList1.isEmpty()) // 페이퍼
						{
							spList2.clear();
							spList21.clear();
							spList2.add(getActivity().getString(R.string.str27));
							spList21.add("");
							for (int i = 0; i < MainActivity.jsonList.size(); i++) {
								spList2.add(MainActivity.jsonList.get(i).getValue().get("CO_NAME"));
								spList21.add(MainActivity.jsonList.get(i).getValue().get("CO_CODE"));
							}
							spAdapter2.notifyDataSetChanged();
							
							sendQuery_TradeStore(); // 거래처 쿼리
						}
						else if(msg.what == 106) // 거래처
						{
							// All three lists are cleared and refilled from the same rows, so a
							// name and its code keep the same index.
							arr_tradeStoreName = new ArrayList<SimpleTextDAO>();			
							arr_tradeStoreCode.clear();
							arr_tradeStoreName.clear();
							arr_tradeStoreName_ori.clear();
							for(int i=0; i<MainActivity.jsonList.size(); i++)
							{
								arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonList.get(i).getValue().get("거래처")));
								arr_tradeStoreName_ori.add(MainActivity.jsonList.get(i).getValue().get("거래처"));
								arr_tradeStoreCode.add(MainActivity.jsonList.get(i).getValue().get("거래처코드"));
							}
							
							autoSearchAdapter = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstorageother2, R.id.lbl_name, arr_tradeStoreName);
							spn_tradeStore.setAdapter(autoSearchAdapter);
							spn_tradeStore.setEnabled(true);
							// A threshold of 1 makes suggestions appear after one typed character.
							spn_tradeStore.setThreshold(1);
							MainActivity.main.showKeyboard(etBarCode);
						}
						else if(msg.what == 124) // 발주조회
						{
							// Rows are appended to lvList, which sendQuery_SearchOrder cleared
							// just before the request.
							lvList.addAll(MainActivity.jsonList);
							spinnerOptionList();
							
							if(MainActivity.jsonList.size()<1)
								Toast.makeText(getActivity(), "검색결과가 없습니다.", Toast.LENGTH_SHORT).show();
							
							MainActivity.main.hideKeyboard();
						}
						else if(msg.what == 259) // 삭제 메시지
						{
							Toast.makeText(getActivity(), data.getMsg(), Toast.LENGTH_SHORT).show();
							// Messages containing 이미, such as the already-shipped notice built in
							// the deletion task, show only a toast. Every other 259 message,
							// including the final completion message, reruns the search so that
							// the list shows the rows left after deletion.
							if(!data.getMsg().toString().contains("이미"))
								sendQuery_SearchOrder();
						}
					}
					else // ERROR
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("ERROR")
							.setMessage(data.getResult())
							.setNegativeButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									ProgressSimple.hideLoading();
								}
								});

						AlertDialog alert1 = builder.create();
						alert1.show();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};
	
	@Override
	public void setButton()	{
		// The 50 ms delay runs the calls after the current message. Each of MainActivity's five
		// toolbar button setters is called with false.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MainActivity.main.btnAdd(false, null);
				MainActivity.main.btnSave(false, null);
				MainActivity.main.btnDelete(false, null);
				MainActivity.main.btnSearch(false, null);
				MainActivity.main.btnReset(false, null);
			}
		}, 50);
		
	}
	
	private void init(View v) {
		cbSelectAll = (CheckBox)v.findViewById(R.id.cb_selectallitem);
		etBaljuNumber = (EditText)v.findViewById(R.id.etBaljuNumber1);
		tvStoreName = (TextView)v.findViewById(R.id.tvStoreName1);	
		tvDateTitle = (TextView)v.findViewById(R.id.tvDateTitle);
		tvDate1 = (TextView)v.findViewById(R.id.tvDate111);
		tvDate2 = (TextView)v.findViewById(R.id.tvDate222);
		etBarCode = (EditText)v.findViewById(R.id.etBarCode123);
		btnSearch1 = (Button)v.findViewById(R.id.btnSearch123);
		sp1 = (Spinner)v.findViewById(R.id.spOrdersp1);
		sp2 = (Spinner)v.findViewById(R.id.spOrdersp2);
		spn_tradeStore= (AutoCompleteTextView)v.findViewById(R.id.spn_tradestore);
		lvOrder = (ListView)v.findViewById(R.id.lvOrder1);
		
		// Each spinner adapter wraps its label list directly, so the handler only has to notify
		// after refilling that list.
		spAdapter1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, spList1);
		spAdapter2 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, spList2);
		// The list adapter is built over tempList, not lvList.
		lvAdapter = new AdapterOrderSearch(getActivity(), R.layout.row_simpletext_line5, tempList);
		sp1.setAdapter(spAdapter1);
		sp2.setAdapter(spAdapter2);
		lvOrder.setAdapter(lvAdapter);
		
		// Both dates start with the value from DateUtil.ReciveDate; openDialog later expects this
		// text to be three dash-separated numbers.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		tvStoreName.setText(DataUser.getData().getStoreNameS());
		MainActivity.main.showKeyboard(etBaljuNumber);
		
		LinearLayout searchLl  = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendQuery_SearchOrder();
			}
		});
		
		LinearLayout deleteBtn = (LinearLayout) v.findViewById(R.id.deleteBtn);
		deleteBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The confirmation dialog is only reached with at least one checked row, so
					// the deletion task never divides by a zero count.
					if(lvAdapter.getChecked().size()<1)
					{
						Toast.makeText(getActivity(), "삭제할 발주등록 상품을 선택해 주세요.",Toast.LENGTH_SHORT).show();
					}
					else
						sendQuery_delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// First request of the startup chain (status options); its reply sets off the paper-number
		// query and then the trade-store query.
		NetSql sql = new NetSql(105,"PO003",handler); // 상태정보
		sql.start();
	
	}
		
	private void listener() {
		tvDateTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap switches the title between two string resources.
				if(tvDateTitle.getText().toString().equals(getString(R.string.str50)))
					tvDateTitle.setText(getString(R.string.str52));
				else
					tvDateTitle.setText(getString(R.string.str50));
			}
		});
		tvDate1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 0;
				openDialog();
			}
		});
		tvDate2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		btnSearch1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the item search screen in this fragment's container, passing this
				// fragment's name and the current barcode text.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("FragmentOrderSearch", etBarCode.getText().toString()), R.id.flOrderSearch);
			}
		});
		
		etBaljuNumber.setOnEditorActionListener(new OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				// Next and Done are consumed even when the field is empty; a search only starts
				// when there is text.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) 
				{
					if(etBaljuNumber.getText().length()>0)
					{
						sendQuery_SearchOrder();
					}
					handled = true;
				}
				return handled;
			}
		});
		
		etBarCode.setOnEditorActionListener(new OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) 
				{
					if(etBarCode.getText().length()>0)
					{
						sendQuery_SearchOrder();
					}
					handled = true;
				}
				return handled;
			}
		});
		
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selecting an option only refreshes the shown rows when a search has returned
				// rows; the selection itself does not narrow tempList.
				if(lvList.size()>0)
				spinnerOptionList();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(lvList.size()>0)
				spinnerOptionList();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spn_tradeStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field stays disabled until the 106 reply has loaded trade-store codes; after
				// that, a tap opens the full suggestion list.
				if(arr_tradeStoreCode.size()<1)
					spn_tradeStore.setEnabled(false);
						else
						{
							spn_tradeStore.setEnabled(true);
							spn_tradeStore.showDropDown();
						}
			}
		});
		
		cbSelectAll.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				// The checked state is handed to the adapter as is.
				if(isChecked)
				{
					lvAdapter.setSelectAll(true);
				}
				else
				{
					lvAdapter.setSelectAll(false);
				}
			}
		});
	}
		
	public void clickListview(int pos) 
	{
		// Stores the position and asks the adapter to redraw with that row marked.
		lastListSelectNo = pos;
		lvAdapter.setSelectedIndex(pos);
		lvAdapter.notifyDataSetChanged();
	}
	
	public void longClickListView(int pos) 
	{
		// The detail screen receives the shown rows through MainActivity.jsonListBig, so pos is an
		// index into tempList.
		MainActivity.jsonListBig.clear();
		MainActivity.jsonListBig.addAll(tempList);
		MainActivity.main.fragmentReplace(FragmentDetail.getFragment(pos, true, "FragmentOrderSearch"), R.id.flOrderSearch);
	}
	
	public void selectAll()
	{
		try {
			// setSelectedIndex is called once for each index of lvList, in order; what stays
			// selected after these calls depends on the adapter.
			for(int i=0; i<lvList.size(); i++)
				lvAdapter.setSelectedIndex(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void openDialog() {			
		// The dash-split text gives year, month and day. The month is lowered by one because
		// DatePickerDialog counts months from 0. Text without three numeric parts makes parseInt
		// or the indexing throw, and nothing here catches it.
		String date1[] = tvDate1.getText().toString().split("-");
		String date2[] = tvDate2.getText().toString().split("-");
		if(pickDate==0)		
		{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));

		    datePicke.show();
		}
		else
		{
			DatePickerDialog datePicke2 = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));

		    datePicke2.show();
		}
	}	

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = "" + year;
			// A "0" is always prefixed and then dropped when the result has three characters. For
			// example, monthOfYear 2 gives "03", and monthOfYear 11 gives "012", which becomes
			// "12"; day 25 gives "025", which becomes "25".
			month = "0" + (monthOfYear+1);
			day = "0" + dayOfMonth;
			if(month.length() ==3)
				month = month.substring(1,3);
			if(day.length() ==3)
				day = day.substring(1,3); 
			if(pickDate==0)
				tvDate1.setText(yyear + "-" + month + "-" + day); 
			else if(pickDate==1)
				tvDate2.setText(yyear + "-" + month + "-" + day);
		}
	};

	/**
	 * Puts the chosen item's barcode into the barcode field without searching. A failure, such as
	 * a null item or a missing barcode, is printed, and the buttons are reset either way.
	 */
	public void receiveProduct(ItemData dj) { //상품 넘어온거 처리
		try {
			getItemData = dj;
			etBarCode.setText(getItemData.getValue().get("바코드").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setButton();
		
	}

	// SQL 문자열 리터럴용 작은따옴표 이스케이프
	private static String escapeSql(String value) {
		// Doubles each single quote so that the value stays inside its quoted SQL literal, for
		// example ab'c becomes ab''c; null is passed through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Index of the checked row being deleted; it lives on the fragment, so it is reset to 0 after
	 * the loop, or the next deletion would start mid-list.
	 */
	int pos_dilaog = 0;
	private class AsyncProgressDialog extends AsyncTask<Integer, Integer, String>
	{
		/**
		 * Stays null unless an exception reaches the outer catch; onPostExecute passes it on as
		 * the result so that the handler shows the error dialog.
		 */
		String failed = null; // 서버가 거절한 삭제의 오류
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog2 = new ProgressDialog(getActivity());
			dialog2.setTitle("선택된 출고대기상품 삭제");
			dialog2.setMessage("DB 업데이트중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}

		@Override
		protected String doInBackground(Integer... params) 
		{
			try 
			{
				// Integer division: with three checked rows the first progress step is 33.
				int up = 100/params[0];
				while(pos_dilaog<params[0])
				{
					DataJson dj = lvAdapter.getChecked().get(pos_dilaog);
					// A shipped-quantity value whose text is "null" means nothing has been shipped
					// and the row may be deleted; otherwise a notice naming the product is posted.
					if(dj.getValue().get("출고수량").toString().equals("null")) //출고수량 널이면 삭제가능
					{
						try 
						{
							// A non-empty branch status marks a row ordered through the branch
							// office; such a row is not deleted, and only a notice is posted.
							if(dj.getValue().get("지사상태").toString().length()>0 && !dj.getValue().get("지사상태").toString().equals("null")) // 지사상태값이 있으면 지사에서 주문한 상품임
							{
								Message msg = new Message();
								DataResult dr = new DataResult();
								Bundle b = new Bundle();
								dr.setResult("complete");
								dr.setMsg("주문한 발주는 지사에서 본사로 발주 및 출고 된 상태입니다.");
								b.putParcelable("result", dr);
								msg.setData(b);
								msg.what = 259;
								// Notices go through the handler so that the toast is shown on the
								// handler's thread rather than on this worker thread.
								handler.sendMessageDelayed(msg, 0);
							}
							else
							{
								// The order number is split on "-", and its first two parts become
								// the procedure's second and third arguments; for example, "123-4"
								// gives '123','4'.
								String po_num[] = dj.getValue().get("발주번호").toString().split("-");
								String str = "EXEC PO_AUTO_PROCESS_DELETE '" + escapeSql(DataUser.getData().getGid()) + "','"+escapeSql(po_num[0])+"','"+escapeSql(po_num[1])+"'";
								Log.d("", str);
								String response = CommonQuery.send(str);
								Log.e(tag, str + "\n////////////GET RESPONSE FROM ASYNC WEB TASK////////////\n" + response);
								// A null response counts as failure. Otherwise the JSON resultCode
								// must be "complete", or an exception carrying that code is
								// thrown.
								String code = response == null ? "서버 응답이 없습니다." : new JSONObject(response).getString("resultCode");
								if (!"complete".equals(code)) throw new Exception(code);
							}
						} catch (Exception e) {
							// Any exception in the block above, including a thrown status lookup
							// or a non-complete code, sends the same delete call once more. If
							// that call also fails, the exception reaches the outer catch, which
							// records it in failed and ends the loop.
							String po_num[] = dj.getValue().get("발주번호").toString().split("-");
							String str = "EXEC PO_AUTO_PROCESS_DELETE '" + escapeSql(DataUser.getData().getGid()) + "','"+escapeSql(po_num[0])+"','"+escapeSql(po_num[1])+"'";
							Log.d("", str);
							String response = CommonQuery.send(str);
							Log.e(tag, str + "\n////////////GET RESPONSE FROM ASYNC WEB TASK////////////\n" + response);
							String code = response == null ? "서버 응답이 없습니다." : new JSONObject(response).getString("resultCode");
							if (!"complete".equals(code)) throw new Exception(code);
						}
					}
					else
					{
						Message msg = new Message();
						DataResult dr = new DataResult();
						Bundle b = new Bundle();
						dr.setResult("complete");
						dr.setMsg("이미 출고된 상품입니다.(" + dj.getValue().get("상품명").toString() + ")");
						b.putParcelable("result", dr);
						msg.setData(b);
						msg.what = 259;
						handler.sendMessageDelayed(msg, 0);
					}
					pos_dilaog++;
					publishProgress(up);
					up+=up;
					Thread.sleep(100);
				}
			} 
			catch (InterruptedException e) {e.printStackTrace();} 
			catch (Exception e) {e.printStackTrace(); failed = String.valueOf(e.getMessage());}
			// Reset on every path, including after a failure, so that the next task starts from
			// the first checked row.
			pos_dilaog = 0;
			return "선택된 출고대기상품이 삭제되었습니다.";			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the 259 message is posted, so the toast and search
			// that follow are not hidden behind it.
			dialog2.dismiss();
			dialog2 = null;
			Message msg = new Message();
			DataResult dr = new DataResult();
			Bundle b = new Bundle();
			// With no failure the handler shows the completion toast and reruns the search;
			// otherwise failed becomes the result and the handler shows the error dialog instead.
			dr.setResult(failed == null ? "complete" : failed);
			dr.setMsg("발주삭제가 완료되었습니다.");
			b.putParcelable("result", dr);
			msg.setData(b);
			msg.what = 259;
			handler.sendMessageDelayed(msg, 0);
		}
	}
	
	private void sendQuery_delete()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("예제매장관리")
			.setMessage("선택된 발주등록 상품을 삭제하시겠습니까?")
			.setNegativeButton("취소",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			})
			.setPositiveButton("삭제",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The checked count at the moment of confirming sets how many rows the task
					// walks through.
					new AsyncProgressDialog().execute(lvAdapter.getChecked().size());
				}
			});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void spinnerOptionList()
	{
		// Replaces the shown rows with every row from lvList and hides the keyboard.
		tempList.clear();
		tempList.addAll(lvList);
		lvAdapter.notifyDataSetChanged();	
		MainActivity.main.hideKeyboard(); 
	}

	@Override
	public void viewRefresh(int pos) {}

	@Override
	public void BTData(String data) {
		// Incoming scanned data replaces the barcode text and starts a search at once.
		etBarCode.setText(data);
		sendQuery_SearchOrder();
	}

	@Override
	public void fieldClean() {
		
	}
}
