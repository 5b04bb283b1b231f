/*
 * Search screen that lists records matching a barcode, request number, trade store and date range,
 * and opens a detail screen for a chosen row. Each query runs as a ConnSql or NetSql thread tagged
 * with a numeric code. Replies come back to the single handler, which reads the rows from the
 * shared MainActivity.jsonList and branches on the message code. The handler fills index-aligned
 * lookup lists of trade stores and output and input places, chaining one lookup request to the
 * next. sendQuery_getList later maps the typed store name back to its code, and the result rows
 * live in a static list that the list adapter also reads.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterOutputReceip;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.List;

public class Fragment_OutputReceip_MOIS extends ManagerFragment {
	private final String tag = "Fragment_OutputReceip_MOIS";
	/**
	 * Set to the instance whose view was last created in onCreateView.
	 */
	public static Fragment_OutputReceip_MOIS fsm = null;


	// 디자인
	private TextView tvDateTitle = null, tvDate1 = null, tvDate2= null;
	private AutoCompleteTextView etTradeStore = null;
	private EditText etOrderNumber = null;
	private EditText etBarCode = null;
	private Button btnSearchSmall = null;
	private ListView listView = null;

	// 리스트
	public static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	/**
	 * The three trade-store lists are index-aligned: entry i of each name list pairs with code i,
	 * which sendQuery_getList relies on.
	 */
	private ArrayList<String> arr_tradeStoreName_ori = new ArrayList<String>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	/**
	 * Output and input place names and codes are likewise filled by the handler in matched pairs.
	 */
	private ArrayList<String> arr_outputplace_name = new ArrayList<String>();
	private ArrayList<String> arr_outputplace_code = new ArrayList<String>();
	private ArrayList<String> arr_inputplace_name = new ArrayList<String>();
	private ArrayList<String> arr_inputplace_code = new ArrayList<String>();
	private DataJson selectedListRow = null;

	// 데이터
	private AdapterOutputReceip adapter_listView = null;
	AdapterAutoCompleteEditText adapter_tradeStore;

	// 기타
	private String getClassName = null;
	/**
	 * 0 makes the date picker write tvDate1; 1 makes it write tvDate2.
	 */
	private int pickDate = 0;

	/**
	 * Ignores all three arguments and returns a fresh instance.
	 */
	public static Fragment_OutputReceip_MOIS getFragment(String str_fragment, String code, String name) {
		Fragment_OutputReceip_MOIS stockp = new Fragment_OutputReceip_MOIS();
		return stockp;
	}

	public Fragment_OutputReceip_MOIS() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_outputreceip_mois, container, false);
		fsm = this;
		// init must run before listener, because listener attaches to the views that init looks
		// up.
		init(v);
		listener();
		sendQuery_getTradeStore();
		return v;
	}

	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	@Override
	public void setButton() {
		// Passes false and no listener to each of the five shared MainActivity toolbar buttons, so
		// this screen uses none of them; runs on every resume and refresh.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	/**
	 * 바코드, 의뢰번호, 거래처 입력값과 목록 초기화
	 */
	private void clearField() {
		etBarCode.setText("");
		etOrderNumber.setText("");
		// Unless a loaded store has exactly this name, sendQuery_getList finds no code for it and
		// sends an empty store code.
		etTradeStore.setText("전체");
		selectedListRow = null;
		arr_listView.clear();
		adapter_listView.clear();
	}



	@Override
	public void BTData(String txt) {
		// Only fills the barcode field; no search starts until the user confirms it.
		etBarCode.setText(txt);
	}

	@Override
	public void fieldClean() {
	}

	public void refresh() {
		setButton();
		// Re-runs the search only when rows are already showing, so an empty list stays empty
		// until the user searches.
		if (arr_listView.size() > 0) {
			sendQuery_getList();
		}
	}

	private void init(View v) {
		tvDateTitle = (TextView) v.findViewById(R.id.tvDateTitle);
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		etTradeStore = (AutoCompleteTextView) v.findViewById(R.id.etTradeStore);
		etOrderNumber = (EditText) v.findViewById(R.id.etOrderNumber);
		btnSearchSmall = (Button) v.findViewById(R.id.btnSearchItem);
		listView = (ListView) v.findViewById(R.id.listView);
		// The adapter wraps the static arr_listView, and clearField at the end of init needs it,
		// so it must be created before that call.
		adapter_listView = new AdapterOutputReceip(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		listView.setAdapter(adapter_listView);
		LinearLayout searchBtn = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery_getList();
			}
		});
		// Both ends of the range start on the same value; openDialog later splits this text on '-'
		// and expects three numeric parts.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		clearField();
	}

	private void listener() {
		tvDateTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles which date column the range filters on; sendQuery_getList compares
				// against this exact text to decide which pair of date parameters to fill.
				if(tvDateTitle.getText().toString().equals("의뢰일자")){
					tvDateTitle.setText("납기일자");
				}else{
					tvDateTitle.setText("의뢰일자");
				}
			}
		});
		tvDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			pickDate = 0;
			openDialog();
			}
		});
		tvDate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			pickDate = 1;
			openDialog();
			}
		});
		btnSearchSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentAdd(Fragment_SearchItem_POS.getFragment("Fragment_OutputReceip_MOIS", etBarCode.getText().toString()), R.id.view_frame);
			}
		});
		etTradeStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dropdown opens only once at least one store name has been loaded.
				if(arr_tradeStoreName.size() >= 1){
					etTradeStore.setEnabled(true);
					etTradeStore.showDropDown();
				}
			}
		});
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				// DONE or NEXT with non-empty text starts a search and returns true to consume the
				// action; an empty field returns false, so the keyboard's default handling
				// proceeds.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etBarCode.getText().toString().length() > 0){
						sendQuery_getList();
						ret = true;
					}
				}
				return ret;
			}
		});
		etOrderNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etOrderNumber.getText().toString().length() > 0){
						sendQuery_getList();
						ret = true;
					}
				}
				return ret;
			}
		});
	}

	@Override
	public void viewRefresh(int pos) {
	}

	public void receiveProduct(ItemData item) {
		try {
			// If the item has no barcode entry, toString throws; the exception is printed and the
			// field is left unchanged.
			etBarCode.setText(item.getValue().get("바코드").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 서버 응답 처리
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Every branch reads its rows from the shared MainActivity.jsonList, not from the
				// message, so that list must still hold this reply's rows when it is handled.
				DataResult data = msg.getData().getParcelable("result");
				if (data.getResult().equals("complete")) {
					if (msg.what == 101) {
						// The store name list is replaced rather than cleared because a new
						// adapter is built over it below; the code and original-name lists are
						// refilled in the same loop, which keeps their indices aligned.
						arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
						arr_tradeStoreCode.clear();
						arr_tradeStoreName_ori.clear();
						for(int i = 0; i < MainActivity.jsonList.size(); i++){
							arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonList.get(i).getValue().get("상점명")));
							arr_tradeStoreName_ori.add(MainActivity.jsonList.get(i).getValue().get("상점명"));
							arr_tradeStoreCode.add(MainActivity.jsonList.get(i).getValue().get("상점코드"));
						}
						adapter_tradeStore = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_put_storage_search, R.id.lbl_name, arr_tradeStoreName);
						etTradeStore.setAdapter(adapter_tradeStore);
						etTradeStore.setThreshold(1);
						// Chains the next lookup; the reply to this output-storage request, code
						// 116, in turn requests the input-storage list.
						sendQuery_OutputStorage();
					} else if (msg.what == 116) {
						arr_outputplace_name.clear();
						arr_outputplace_code.clear();
						for(int i = 0; i < MainActivity.jsonList.size(); i++){
							arr_outputplace_name.add(MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
							arr_outputplace_code.add(MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
						}
						CommonQuery.sendQuery_InputStorage(handler);
					}else if (msg.what == 277) {
						arr_inputplace_name.clear();
						arr_inputplace_code.clear();
						for(int i = 0; i < MainActivity.jsonList.size(); i++){
							arr_inputplace_name.add(MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
							arr_inputplace_code.add(MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
						}
					} else if (msg.what == 251) {
						if(MainActivity.jsonList.size() < 1){
							Toast.makeText(getActivity(), "검색결과가 없습니다.", Toast.LENGTH_SHORT).show();
						}else{
							// Appends to the list; earlier rows were already removed by
							// sendQuery_getList before the request went out.
							arr_listView.addAll(MainActivity.jsonList);
							adapter_listView.notifyDataSetChanged();
						}
					}
				} else if (data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every message, including error results and caught exceptions, so the
			// loading indicator shown by a request is dismissed.
			ProgressSimple.hideLoading();
		};
	};


	private void sendQuery_getList() {
		try {
			// Empties the list before the request so the 251 reply, which appends, shows only
			// fresh rows.
			arr_listView.clear();
			adapter_listView.clear();
			adapter_listView.notifyDataSetChanged();
			String tradeStore = "";
			// Takes the first store whose name equals the field text exactly; with no match
			// tradeStore stays empty, so no store code is sent, e.g. for the default text 전체 when
			// no store has that name.
			for(int i = 0; i < arr_tradeStoreCode.size(); i++){
				if(arr_tradeStoreName_ori.get(i).toString().equals(etTradeStore.getText().toString())){
					tradeStore = arr_tradeStoreCode.get(i).toString();
					break;
				}
			}
			//데이터 가져오기(데이터 필드명, 조회조건)
			ProgressSimple.showLoading(getActivity());
			// Parameters are positional, so their order must match the trailing comments; the
			// barcode text is sent both as the item code and as the item name.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA()); // from_sl_code	From사업장코드[1]
			al.add(etOrderNumber.getText().toString()); // order_no 의뢰번호 no[2]
			al.add(etBarCode.getText().toString()); // bcode 상품코드 co[3]
			al.add(etBarCode.getText().toString()); // item_name 상품명 na[4]
			// Only the pair matching the title is filled: with the title on 의뢰일자, positions 5 and
			// 6 get tvDate1 and tvDate2, and positions 7 and 8 get empty strings.
			al.add(tvDateTitle.getText().toString().equals("의뢰일자") ? tvDate1.getText().toString() : ""); // rqdate_a 의뢰시일자 yy[5]
			al.add(tvDateTitle.getText().toString().equals("의뢰일자") ? tvDate2.getText().toString() : ""); // rqdate_b 의뢰마지막일자 yy[6]
			al.add(tvDateTitle.getText().toString().equals("납기일자") ? tvDate1.getText().toString() : ""); // deadline_a 납기시일자 dead[7]
			al.add(tvDateTitle.getText().toString().equals("납기일자") ? tvDate2.getText().toString() : ""); // deadline_b 납기마지막일자 dead[8]
			al.add(tradeStore); // biz_code 거래처코드 gcc[9]
			al.add(""); // yowon Code 생산유형코드 em[10]
			al.add("ALL");
			// Request code 251 is the code the handler's list branch answers.
			ConnSql con = new ConnSql(251, al, handler);
			con.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 거래처명 가져오기
	 */
	private void sendQuery_getTradeStore() {
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		ConnSql con = new ConnSql(258, al, handler);
		con.start();
	}

	/**
	 * 출고창고 목록 가져오기
	 */
	private void sendQuery_OutputStorage() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		// Uses NetSql rather than ConnSql; the handler's 116 branch answers this request.
		NetSql con = new NetSql(116, al, handler);
		con.start();
	}

	/**
	 * 선택한 행의 상세 화면 열기
	 * @param pos
	 */
	public void selectList(int pos) {
		try {
			// An out-of-range position throws and is caught, so no screen opens; otherwise the row
			// is remembered before the detail screen opens with it.
			selectedListRow = arr_listView.get(pos);
			MainActivity.main.fragmentAdd(Fragment_OutputReceipDetail_MOIS.getFragment("Fragment_OutputReceip_MOIS", selectedListRow), R.id.view_frame);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 선택한 날짜를 yyyy-MM-dd 형식으로 표시
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "", month = "", day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			yyear = "" + year;
			// The picker's month is 0-based, so 1 is added; a zero is always prefixed and then
			// dropped when the result has three characters: monthOfYear 2 gives 03, monthOfYear 10
			// gives 011 and then 11, and day 25 gives 025 and then 25.
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;
			if (month.length() == 3) {
				month = month.substring(1, 3);
			}
			if (day.length() == 3) {
				day = day.substring(1, 3);
			}
			if(pickDate == 0){
				tvDate1.setText(yyear + "-" + month + "-" +day);
			}else if(pickDate == 1){
				tvDate2.setText(yyear + "-" + month + "-" +day);
			}
		}
	};

	private void openDialog() {
		// Both fields are split even though only one is used; each must read yyyy-MM-dd, because
		// parseInt throws on a part that isn't numeric.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		if(pickDate == 0){
			// Subtracts 1 because DatePickerDialog takes 0-based months, e.g. a middle part of 03
			// opens on month index 2.
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) -1, Integer.parseInt(date1[2]));
			datePicke.show();
		}if(pickDate == 1){
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) -1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onTabSelect(int selectTab) {
	}

}
