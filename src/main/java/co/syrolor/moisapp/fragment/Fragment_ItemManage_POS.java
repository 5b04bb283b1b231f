/*
 * Drives a point-of-sale item registration screen: it looks up a product by barcode, fills the
 * form, and sends an insert, update or delete for it. Every server call goes through ConnSql with
 * a request number and the shared handler, and the handler reads each reply from MainActivity's
 * static lists and branches on msg.what. The three category spinners are chained: choosing a major
 * category requests the middle list, and a middle choice requests the small list. The
 * isSelectedItem flag pauses that chain while a searched item or a picked category path fills the
 * spinners. Saving first asks for the app version, and the version reply checks the required
 * fields and confirms before sending the save request.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList2;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Fragment_ItemManage_POS extends ManagerFragment {

	/***************************************************************************
	 * System 설정 ///////////////////////////////////////////////
	 **************************************************************************/
	private final String tag = "Fragment_ItemManage_POS";

	// *new singleTon
	public static Fragment_ItemManage_POS fsm = null; // -singleTon Fragment 선언
	/**
	 * Static, so it is shared by every instance; onCreateView reads its first entry to preselect
	 * the trade store, and it is cleared before request 160 is sent so the 160 reply reads fresh
	 * rows from index 0.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>(); // 픽업하기위한 json
																			// listType
	AdapterAutoCompleteEditText adapter;
	/**
	 * Index into MainActivity.jsonList of the list row this screen was opened for; it is only
	 * meaningful when isList is true.
	 */
	private int position;
	// /////////////////////////////////////////////// System 설정 //

	/***************************************************************************
	 * UI 선언 및 변수 ///////////////////////////////////////////////
	 **************************************************************************/
	// 시스템 버튼
	private EditText etItemName = null;
	private Button btnSaveItem = null;
	// 상품기본정보
	private EditText etBarCode = null;
	private Button btnSearchBarcode = null;
	private EditText etGyu = null;
	private EditText etBuyMoney1 = null;
	private EditText etMarginRate = null;
	private EditText etSaleMoney = null;
	private EditText etStock = null;

	// 상품행사정보
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;

	private TextView tvEventPriceBuy = null;
	private TextView tvEventPriceSell = null;

	/**
	 * Chooses which text view the date picker writes to: 0 means tvDate1 (event start) and 1 means
	 * tvDate2 (event end); the tvDate1 and tvDate2 click listeners set it just before openDialog.
	 */
	int pickDate = 0;
	private EditText etEventPrice1 = null;
	private EditText etEventPrice2 = null;

	// 매장내 제품구분 선언 1~3
	private Spinner spGubun1 = null;
	private Spinner spGubun2 = null;
	private Spinner spGubun3 = null;

	private AutoCompleteTextView spSalesPlaces = null;

	// 기타정보 선언
	private Checkable cb1 = null;
	private CheckBox tgTax = null;
	private CheckBox tgPoint = null;
	private CheckBox cbBarcodePrint = null;
	private ToggleButton tgPopPrint = null;

	/***************************************************************************
	 * 제품구분 및 거래처 변수 선언
	 **************************************************************************/
	private boolean isSelectedItem = false; // 제품 검색후 구분값 가져오는지 여부
	private boolean isNewItem = false;

	// 제품구분 대~소분류 스트링어레이 선언
	private ArrayList<String> arrList1 = new ArrayList<String>();
	/**
	 * Codes that share an index with the names in arrList1, so a spinner position picks both;
	 * arrList2_/arrList3_ pair with arrList2/arrList3 the same way and must stay the same length
	 * as their name lists.
	 */
	private ArrayList<String> arrList1_ = new ArrayList<String>();
	private ArrayList<String> arrList2 = new ArrayList<String>();
	private ArrayList<String> arrList2_ = new ArrayList<String>();
	private ArrayList<String> arrList3 = new ArrayList<String>();
	private ArrayList<String> arrList3_ = new ArrayList<String>();

	// *Gubun for complete 얻어온 리스트 저장 리스트
	private ArrayList<String> spList11 = new ArrayList<String>();
	/**
	 * Trade store codes that share an index with the names in spList11; sendQuery maps a typed
	 * name to its code by finding that name in spList11 and reading the same index here.
	 */
	private ArrayList<String> spList12 = new ArrayList<String>();

	/**
	 * Filled by the 201 reply with "major-middle-small" name paths, while spList_Gubun4s holds the
	 * matching "code-code-code" paths at the same index for showSelectDialog to split.
	 */
	private ArrayList<String> spList_Gubun4 = new ArrayList<String>();
	private ArrayList<String> spList_Gubun4s = new ArrayList<String>();

	// *Gubun for complete 스피너용 어댑터1
	private ArrayAdapter<String> spAdapter1 = null;

	private ArrayAdapter<String> adapterG1 = null;
	private ArrayAdapter<String> adapterG2 = null;
	private ArrayAdapter<String> adapterG3 = null;

	private LinearLayout searchLl = null, editLl = null;

	// *Variable
	private boolean isList = false;

	/**
	 * Read by sendQuery as the first request entry and by the 169 reply to pick the success
	 * message; the 155 reply sets it to UPDATE for an existing item or INSERT for a new one, and
	 * the delete confirmation sets DELETE.
	 */
	private String requestStr = "INSERT"; // query request state
										  // INSERT/UPDATE/DELETE

	// ///////////////////////////////////// 제품구분 및 거래처 변수 선언 //

	/***************************************************************************
	 * Field 선언 및 변수
	 **************************************************************************/

	private EditText etGubun = null;
	private Button btnGubun = null;

	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>(); // 아답터용
																				// 거래처명칭설정

	private ItemData getItem = null;

	//날자선택 다이얼로그 클릭 리스너
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener(){
		// Each pick writes a zero-padded yyyy-MM-dd string; DatePicker months are zero-based, so
		// monthOfYear 2 becomes "03", and a day of 7 becomes "07".
		String yyear = "";
		String month = "";
		String day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth){
			yyear = year+"";
			month = (monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1)+"";
			day = dayOfMonth<10?"0"+dayOfMonth:dayOfMonth+"";
			if(month.length()==3){ month = month.substring(1, 3);}
			if(day.length()==3){ day = day.substring(1, 3);}
			// pickDate is set by the date view's click listener before the dialog opens, so the
			// result goes back to the view that was tapped.
			if(pickDate==0){
			tvDate1.setText(yyear+"-"+month+"-"+day);
			
		}
		else if(pickDate==1){
			tvDate2.setText(yyear+"-"+month+"-"+day);
			
		}
		}
	};
	// ///////////////////////////////////////////////// Field 선언 및 변수 //

	/****************************************************************
	 *                            생성자
	 ***************************************************************/
	public Fragment_ItemManage_POS() {
	}

	// 새로운 프래그먼트 생성자
	public static Fragment_ItemManage_POS newInstance(int position) {
		// Switches the shared top-left button to a back icon as soon as the instance is built;
		// onDestroy puts the menu icon back.
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_ItemManage_POS detail = new Fragment_ItemManage_POS();
		Bundle b = new Bundle();
		// Because arguments are always set here, an instance made through newInstance always runs
		// with isList true and loads its list row in onCreateView.
		b.putInt("bundle1", position);
		detail.setArguments(b);
		return detail;
	}

	/****************************************************************
	 *                    LifeCycle 및 BackPressed
	 ***************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Argument reading comes before super.onCreate so position and isList are ready before
			// any view work starts.
			this.position = getArguments().getInt("bundle1");
			isList = true;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_itemmanage_pos, container, false);
		// -----------------------------------------------------Data 초기화
		fsm = this;
		init(v); // Instance 생성
		listener(); // Listener 생성

		spList11.clear();
		spList12.clear();

		arr_tradeStoreName = new ArrayList<SimpleTextDAO>();

		// The trade store lists are filled only when the cached result exists and its first key
		// does not contain "ERROR"; otherwise they stay empty and the sales place field has no
		// suggestions.
		if (MainActivity.jsonTradeStore != null && MainActivity.jsonTradeStore.size() > 0
				&& !MainActivity.jsonTradeStore.get(0).getKey().contains("ERROR")) {
			for (int i = 0; i < MainActivity.jsonTradeStore.size(); i++) {

				// A single pass fills three lists at the same index: display rows for the adapter,
				// names in spList11 and codes in spList12.
				arr_tradeStoreName.add(
						new SimpleTextDAO(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString()));

				spList11.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString());
				spList12.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처코드").toString());
			}

		}
		adapter = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstoragelist_pos, R.id.lbl_name,
				arr_tradeStoreName);

		spSalesPlaces.setAdapter(adapter);
		// A threshold of 1 makes suggestions appear after the first typed character.
		spSalesPlaces.setThreshold(1);


		// This only preselects a store if jsonList already holds a row from earlier use, because
		// jsonList is cleared further down before request 160.
		if (isList && jsonList.size() > 0) {
			String str = jsonList.get(0).getValue().get(getString(R.string.str48));
			for (int j = 0; j < spList11.size(); j++) {
				if (spList11.get(j).equals(str)) {
					spSalesPlaces.setText(spList11.get(j));
					break;
				}
			}
		}

		// Loads the major category list for the store; the 161 reply refills arrList1/arrList1_
		// and, when no item is selected, refreshes spGubun1.
		ConnSql sql = new ConnSql(161, DataUser.getData().getStoreCodeA(), "", "", "", "", "", "", "", "", "", handler);
		sql.start();


		if (isList) {
			jsonList.clear();

			// The 160 request takes four entries in this order from the chosen list row: order
			// number, sequence, store code and order date; its reply sets the barcode and starts
			// the item search.
			ArrayList<String> al = new ArrayList<String>();
			al.add(MainActivity.jsonList.get(position).getValue().get("발주번호"));
			al.add(MainActivity.jsonList.get(position).getValue().get("순번"));
			al.add(DataUser.getData().getStoreCodeA());
			al.add(MainActivity.jsonList.get(position).getValue().get("발주일자"));

			new ConnSql(160, al, handler).start();
		}

		return v;
	}

	// ----------------------------------------------------- Override

	@Override
	public void onResume() {
		super.onResume();

		setButton();
	}

	/**
	 * Used once a product has been loaded: it clears the shared top-bar buttons after a 50 ms
	 * delay, rebinds the search and edit areas, and turns on delete and reset.
	 */
	public void setButton2() {

		new Handler().postDelayed(new Runnable() {
			public void run() {
				MainActivity.main.btnAdd(false, null);
				MainActivity.main.btnSave(false, null);
				MainActivity.main.btnDelete(false, null);
				MainActivity.main.btnSearch(false, null);
				MainActivity.main.btnReset(false, null);
			}
		}, 50);



		// This replaces the init listener, so the required-field check no longer runs on click and
		// is done instead by the 210 version reply before it confirms the save.
		searchLl.setOnClickListener(new View.OnClickListener() {
			boolean checkError = false;

			@Override
			public void onClick(View v) {
	


				sendQuery_VersionCheck(1);

	 
			}
		});

		// Opens the event screen with the loaded item's event start date, sale detail slip number
		// and barcode, so getItem must be set before this area is tapped.
		editLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 행사설정 프래그먼트로 이동한다.
				MainActivity.main.fragmentAdd(Fragment_Event1.getFragment(DataUser.getData().getStoreCodeA(),

						getItem.getValue().get("행사시작일").toString(),
						getItem.getValue().get("세일상세전표번호").toString(), getItem.getValue().get("바코드").toString()

				));
			}
		});

		// Deleting asks for confirmation and then sends request 169 with requestStr set to DELETE;
		// the 169 reply shows the delete message and clears the form or queues the barcode print.
		MainActivity.main.btnDelete(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 경고창하나 띄우고 삭제쿼리를 날린다.
				AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), getString(R.string.alert_title9),
						getString(R.string.alert_answer2), null, getString(R.string.alert_answer1),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestStr = "DELETE";
								sendQuery();
							}
						});
			}
		});
		MainActivity.main.btnReset(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 리셋클릭시 빈칸으로 초기화!
				clearField();
			 }
		});
	}

	/**
	 * Sends request 210 when k is 1 and 211 otherwise with no arguments; callers here only pass 1,
	 * and only the 210 reply has a branch in the handler.
	 */
	private void sendQuery_VersionCheck(int k) {

		ProgressSimple.showLoading(getActivity());;

		ArrayList<String> al = new ArrayList<String>();

		ConnSql con = new ConnSql(k == 1 ? 210 : 211, al, handler);
		con.start();
	}

	@Override
	public void onDestroy() {
		// Only list-opened instances restore the shared buttons, through the static fsm reference
		// rather than this instance.
		if (isList) {
			fsm.setButton();
		}
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		super.onDestroy();
	}

	/**
	 * Default button setup for the plain entry screen: the shared top-bar buttons are cleared
	 * after a 50 ms delay, and reset is bound to clearField.
	 */
	@Override
	public void setButton() {
		//버튼은 기본적으로 리셋만 사용한다.
				new Handler().postDelayed(new Runnable() {
					
					public void run() {
						MainActivity.main.btnAdd(false, null);
						MainActivity.main.btnSave(false, null);
						MainActivity.main.btnDelete(false, null);
						MainActivity.main.btnSearch(false, null);
						MainActivity.main.btnReset(false, null);
					}
				}, 50);
		MainActivity.main.btnReset(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 리셋클릭시 빈칸으로 초기화!
				clearField();
			}
		});

	}

	// 쿼리전송하기
	private void sendQuery() {

		ProgressSimple.showLoading(getActivity());

		// Entries are added in a fixed order; changing the order or count changes what each
		// position carries in request 169.
		ArrayList<String> row = new ArrayList<String>();

		row.add(requestStr); // request String

		row.add(DataUser.getData().getGid());
		row.add(DataUser.getData().getStoreCodeA());

		row.add(etBarCode.getText().toString());
		row.add(etItemName.getText().toString());
		row.add(etGyu.getText().toString());

		row.add(etBuyMoney1.getText().toString());
		row.add(etSaleMoney.getText().toString());

		// Insert and update send the codes at the spinners' current positions; a delete sends the
		// first code of each list, so every code list must hold at least one entry here.
		if (requestStr.equals("INSERT") || requestStr.equals("UPDATE")) {
			// 기본정보코드 날린다.
			row.add(arrList1_.get(spGubun1.getSelectedItemPosition()));
			row.add(arrList2_.get(spGubun2.getSelectedItemPosition()));
			row.add(arrList3_.get(spGubun3.getSelectedItemPosition()));
		}

		else {
			row.add(arrList1_.get(0));
			row.add(arrList2_.get(0));
			row.add(arrList3_.get(0));
		}

		// The typed sales place name becomes a code by the first exact match in spList11; with no
		// match an empty code is sent.
		String tradeStore = ""; // 선택된 거래처

		for (int i = 0; i < spList11.size(); i++)
			if (spList11.get(i).toString().equals(spSalesPlaces.getText().toString())) {
				tradeStore = spList12.get(i).toString();
				break;
			}

		row.add(tradeStore);

		// Tax and point flags are sent as "1" when checked and "0" otherwise, the same encoding
		// setReceiveItem reads back.
		row.add(tgTax.isChecked() == true ? "1" : "0");
		row.add(tgPoint.isChecked() == true ? "1" : "0");

		row.add(DataUser.getData().getUserNmae());

		row.add("1");

		// Event dates go as the yyyy-MM-dd text in the date views, or empty strings after
		// clearField.
		row.add(tvDate1.getText().toString());
		row.add(tvDate2.getText().toString());

		row.add(etEventPrice1.getText().toString()); // 행사매입가
		row.add(etEventPrice2.getText().toString()); // 행사판매가

		ConnSql sql = new ConnSql(169, row, handler);
		sql.start();

	}

	// 쿼리전송하기
	private void sendQuery_barcodePrintTempSave() {

		ProgressSimple.showLoading(getActivity());

		// Request 222 takes the group id, store code, device UUID, barcode and a fixed "1"; its
		// reply clears the form.
		ArrayList<String> row = new ArrayList<String>();

		row.add(DataUser.getData().getGid());
		row.add(DataUser.getData().getStoreCodeA());
		row.add(DataUser.getData().getUUID());

		row.add(etBarCode.getText().toString());
		row.add("1");

		ConnSql sql = new ConnSql(222, row, handler);
		sql.start();

	}

	// 필드 클리어 메소드
	public void clearField() {
		etBarCode.setText("");
		btnSearchBarcode.setText("");
		etItemName.setText("");
		etGyu.setText("");

		etBuyMoney1.setText("");
		etSaleMoney.setText("");
		etMarginRate.setText("");

		etStock.setText("");

		spGubun1.setSelection(0);
		spGubun2.setSelection(0);
		spGubun3.setSelection(0);
		spSalesPlaces.setText("");

		tgTax.setChecked(true);
		tgPoint.setChecked(true);

		tvDate1.setText("");
		tvDate2.setText("");

		etEventPrice1.setText("");
		etEventPrice2.setText("");

		tvEventPriceBuy.setText("");
		tvEventPriceSell.setText("");

		editLl.setVisibility(View.GONE);

		// Clearing the flag first lets the later 161 reply refresh spGubun1 and lets spinner
		// selections query their sub-lists again.
		isSelectedItem = false;
		MainActivity.main.showKeyboard(etBarCode);
		setButton();

		// Re-requesting the major categories rebuilds arrList1 after showSelectDialog may have cut
		// it down to one entry.
		ConnSql sql = new ConnSql(161, DataUser.getData().getStoreCodeA(), "", "", "", "", "", "", "", "", "", handler);
		sql.start();

	}

	/**
	 * Public entry for a product chosen elsewhere: it stores the item in getItem, which the edit
	 * area later reads, and fills the form; any failure is only printed.
	 */
	public void receiveProduct(ItemData dj) {

		try {

			getItem = dj;
			setReceiveItem(getItem);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Copies an item's fields into the form and sets up the event area; any missing key throws
	 * inside the try, so the fields after it stay as they were.
	 */
	private void setReceiveItem(ItemData data) {

		try {
			setButton2();
			tvDate1.setText(data.getValue().get("행사시작일").toString()); // 행사시작일
			tvDate2.setText(data.getValue().get("행사종료일").toString()); // 행사종료일

			etEventPrice1.setText(data.getValue().get("행사매입가").toString()); // 행사매입가
			etEventPrice2.setText(data.getValue().get("행사판매가").toString()); // 행사판매가

			// 행사날자 비활성화 조정.
			long now = System.currentTimeMillis(); // 현재시간을 msec 으로 구한다.
													// (종료일자 설정하기위함.)
			Date nowDate = new Date(now); // 현재 날짜와 시간

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date date1 = null;
			Date date2 = null;
			try {

				if (tvDate1.getText().length() > 0 && tvDate2.getText().length() > 0) {
					date1 = dateFormat.parse(tvDate1.getText().toString()); // 행사 자정부터 이벤트
																			// 시작
					date2 = dateFormat.parse(tvDate2.getText().toString()); // 행사 자정.
				} else {
					// 날자가 비어있다면 현재날자로 설정.
					date1 = nowDate;
					date2 = nowDate;
				}

				// The end date is pushed one day forward so the event window runs from the start
				// day's midnight through the whole end day; empty dates make both bounds today.
				date2 = addDays(date2, 1); // 마지막날 행사 다음날 자정부터 행사종료.
			} catch (ParseException e) {

				e.printStackTrace();
			}

			if (nowDate.after(date1) && nowDate.before(date2)) {

			}

			if (nowDate.after(date1) && nowDate.before(date2)) {

			}

			// Event type "1" shows the edit area and locks the event price inputs, showing the
			// prices as read-only text; any other value unlocks the inputs and hides the area.
			if (data.getValue().get("행사구분").toString().equals("1")) {
				// -----------------------행사매입가가 행사구분에따라 보여야하거나 안보여야 할때 처리

				editLl.setVisibility(View.VISIBLE);

				tvDate1.setEnabled(true);
				tvDate2.setEnabled(true);

				etEventPrice1.setEnabled(false);
				etEventPrice2.setEnabled(false);

				tvEventPriceBuy.setText(data.getValue().get("행사매입가").toString());
				tvEventPriceSell.setText(data.getValue().get("행사판매가").toString());

			}
			else {
				tvDate1.setEnabled(true);
				tvDate2.setEnabled(true);
				etEventPrice1.setEnabled(true);
				etEventPrice2.setEnabled(true);

				editLl.setVisibility(View.GONE);

				tvEventPriceBuy.setText("");
				tvEventPriceSell.setText("");

			}
			// Each requestFocus moves the cursor through the fields as they are filled, and the
			// last call leaves focus on the sale price.
			etBarCode.setText(data.getValue().get("바코드").toString());
			etBarCode.requestFocus();

			etItemName.setText(data.getValue().get("품명").toString());
			etItemName.requestFocus();

			etGyu.setText(data.getValue().get("규격").toString());
			etGyu.requestFocus();

			etBuyMoney1.setText(data.getValue().get("매입단가").toString());
			etBuyMoney1.requestFocus();

			etSaleMoney.setText(data.getValue().get("판매단가").toString());
			etSaleMoney.requestFocus();

			etStock.setText(data.getValue().get("현재고").toString());
			etStock.requestFocus();

			// *****************--- 마진계산식 넣기
			setMarginRate();
			// ------------------------------------------ //

			String str = data.getValue().get(getString(R.string.str41)).toString();
			// The major category is matched by name, and the first equal entry in arrList1 is
			// selected; with no match spGubun1 keeps its position.
			for (int j = 0; j < arrList1.size(); j++) {
				if (arrList1.get(j).equals(str)) {
					spGubun1.setSelection(j);
					break;
				}

			}

			etEventPrice1.requestFocus();
			etEventPrice2.requestFocus();

			etSaleMoney.requestFocus();

			// For an existing item the middle and small lists are cut down to the item's single
			// name and code, so each spinner shows that one value without asking the server.
			if (isSelectedItem) {
				// ---------------항목1
				arrList2.clear();
				arrList2_.clear();
				adapterG2.clear();

				str = data.getValue().get(getString(R.string.str42)).toString();
				arrList2.add(str);

				str = data.getValue().get("중분류코드").toString();
				arrList2_.add(str);
				adapterG2.notifyDataSetChanged();

				// ---------------항목2
				arrList3.clear();
				arrList3_.clear();
				adapterG3.clear();

				str = data.getValue().get(getString(R.string.str43)).toString();
				arrList3.add(str);

				str = data.getValue().get("소분류코드").toString();
				arrList3_.add(str);
				adapterG3.notifyDataSetChanged();
				// ---------------------

			}

			spSalesPlaces.setText(data.getValue().get("거래처").toString());


			// The flags are checked only when the stored value is exactly "1".
			tgTax.setChecked(data.getValue().get("면과세구분").toString().equals("1") ? true : false);
			tgPoint.setChecked(data.getValue().get("포인트가산").toString().equals("1") ? true : false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 쿼리전송 핸들러
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			DataResult data = msg.getData().getParcelable("result");
			try {
				// The 169 save reply is checked before the result status: a non-empty RESULT text
				// in the first jsonList row is shown as an error, and an empty one counts as
				// success.
				if (msg.what == 169) {
					String resultStr = (String) MainActivity.jsonList.get(0).getValue().get("RESULT");

					// 만약 문제가 생겼을경우
					if (resultStr.length() > 0) {

						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("ERROR").setMessage(resultStr)
								.setNegativeButton("확인", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ProgressSimple.hideLoading();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}

					else { // -문제없이 성공했을때.

						// 저장완료했다고 메세지를 보내준다.
						if (requestStr.equals("INSERT")) {
							Toast.makeText(getActivity(), getString(R.string.str69_f), Toast.LENGTH_SHORT).show();
						}

						else if (requestStr.equals("UPDATE")) {
							Toast.makeText(getActivity(), getString(R.string.str69_g), Toast.LENGTH_SHORT).show();
						}

						else if (requestStr.equals("DELETE")) {
							Toast.makeText(getActivity(), getString(R.string.str69_h), Toast.LENGTH_SHORT).show();
						}

						// After a successful save, a ticked barcode print box sends request 222,
						// whose reply then clears the form; otherwise the form is cleared at once.
						if (cbBarcodePrint.isChecked()) {
							sendQuery_barcodePrintTempSave();
						} else
							clearField(); // ------------------------------------------------clear
	
					}

				} else if (data.getResult().equals("complete")) {

					// 바코드검색 결과일경우
					if (msg.what == 155) {
						if (MainActivity.itemData.size() > 0) {

							getItem = MainActivity.itemData.get(0);

							// A new product flag of "0" means an existing item, so the next save
							// is an UPDATE and isSelectedItem stops the spinner listeners from
							// querying again.
							if (getItem != null && getItem.getValue().get("신상품여부").toString().equals("0")) {

								requestStr = "UPDATE";
								isSelectedItem = true;
								setReceiveItem(getItem);
		
								btnSaveItem.setEnabled(true);
								searchLl.setEnabled(true);
								editLl.setEnabled(true);

							}

							// 신상품인경우.
							else if (getItem != null && getItem.getValue().get("신상품여부").toString().equals("1")) {

								// A flag of "1" makes the next save an INSERT; an empty product
								// name is replaced with a placeholder name before the user edits
								// it.
								requestStr = "INSERT";
								isSelectedItem = false;

								setReceiveItem(getItem);

								if (getItem.getValue().get("품명").toString().equals(""))
									etItemName.setText("매입신상품");
								etItemName.requestFocus();
						

								btnSaveItem.setEnabled(true);
								searchLl.setEnabled(true);
								editLl.setEnabled(true);
							}
							// 링크상품일 경우.
							// 버튼 비활성화 처리
							if (getItem.getValue().get("링크상품여부").equals("2")) {
								isSelectedItem = false;
								AlertUtil.oneButtonAlert(getActivity(), "확인",
										"링크된 상품입니다. 추후 업데이트 예정입니다.", "확인", null);
							
								btnSaveItem.setEnabled(false);
								searchLl.setEnabled(false);
								editLl.setEnabled(false);
							}

							// set 후 포커스 갱신.
							MainActivity.main.showKeyboard(etBuyMoney1);
							etBuyMoney1.setSelectAllOnFocus(true);

						
					}

			  
						else {
							Toast.makeText(getActivity(), "해당 바코드상품 검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
							clearField();
						}

					}

					else if (msg.what == 222) {

						// 성공적으로 처리됬을경우. 필드 클리어.
						clearField();
					}

					// 목록에서 연 경우: 받은 줄의 바코드로 상품을 조회(155)해 필드를 채운다.
					else if (msg.what == 160) {
						etBarCode.setText(jsonList.get(0).getValue().get("바코드"));
						sendQuery_ItemSearch();
					}

					// 쿼리 조회결과
					// ------------------------------------------구분항목1~ 및 뷰설정
					if (msg.what == 161) {

						// 리스트 불러오고 combo에 세팅하기

						arrList1.clear();
						arrList1_.clear();
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							// The major lists are cleared above before appending. Callers clear
							// the lists before sending 162 and 163.
							arrList1.add(MainActivity.jsonList.get(i).getValue().get("대분류명"));
							arrList1_.add(MainActivity.jsonList.get(i).getValue().get("대분류코드"));
						}

						// While a searched item is shown, spGubun1 is not refreshed here so the
						// selection made by setReceiveItem stays as it is.
						if (isSelectedItem == false) {
							// 첫번째 불러오기 삼.
							adapterG1.notifyDataSetChanged();
							MainActivity.main.showKeyboard(etBarCode);
						}
					}

					else if (msg.what == 162) {

						// 리스트 불러오고 combo에 세팅하기.
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							arrList2.add(MainActivity.jsonList.get(i).getValue().get("중분류명"));
							arrList2_.add(MainActivity.jsonList.get(i).getValue().get("중분류코드"));
						}

						if (isSelectedItem == false) {
							adapterG2.notifyDataSetChanged();
							// ---------------------two
						}

					}

					else if (msg.what == 163) {

						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							arrList3.add(MainActivity.jsonList.get(i).getValue().get("소분류명"));
							arrList3_.add(MainActivity.jsonList.get(i).getValue().get("소분류코드"));
						}
						if (isSelectedItem == false) {// 검색한거아니면 세팅해준다.

							adapterG3.notifyDataSetChanged();
						}
					}

					else if (msg.what == 201) {

						if (MainActivity.jsonList.size() > 0) {

							spList_Gubun4.clear();
							spList_Gubun4s.clear();

							// For each row, one display path and one code path are built at the
							// same index, joined with "-", for the picker dialog.
							for (int i = 0; i < MainActivity.jsonList.size(); i++) {
								DataJson dj = MainActivity.jsonList.get(i);
								String str = dj.getValue().get("대분류명") + "-";
								str += dj.getValue().get("중분류명") + "-";
								str += dj.getValue().get("소분류명");

								spList_Gubun4.add(str);
								str = dj.getValue().get("대분류코드") + "-";
								str += dj.getValue().get("중분류코드") + "-";
								str += dj.getValue().get("소분류코드");
								spList_Gubun4s.add(str);
							}

							showSelectDialog(spList_Gubun4);

						} else {
							Toast.makeText(getActivity(), "해당 소분류 검색어의 결과가 없습니다.", Toast.LENGTH_SHORT).show();
							ProgressSimple.hideLoading();
						}

					}
					// -------------------------------------------------------------check
					// version
					else if (msg.what == 210) {

						// Versions are compared as integers after the dots are removed, so "2.6.6"
						// becomes 266, and a server value of "2.7.0" gives 270, which is larger,
						// so the out-of-date alert is shown.
						String str = MainActivity.jsonList.get(0).getValue().get("AppVersion").toString();
						int newVer = Integer.parseInt(str.replace(".", ""));

						str = "2.6.6";
						int oldVer = Integer.parseInt(str.replace(".", ""));

						if (oldVer >= newVer) {
							// 값이 제대로 들어갔는지 체크해야하는 부분!
							boolean checkError = false;

							// The save is confirmed only when barcode, name, buy price and sale
							// price all have text; otherwise a toast asks for them.
							if (etBarCode.getText().toString().length() < 1
									|| etItemName.getText().toString().length() < 1
									|| etBuyMoney1.getText().toString().length() < 1
									|| etSaleMoney.getText().toString().length() < 1)
								checkError = true;

							if (!checkError) {
								AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name),
										getString(R.string.alert_title8), getString(R.string.alert_answer2),
										null, getString(R.string.alert_answer1),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

												sendQuery();
											}
										});

							} else {
								Toast.makeText(getActivity(), R.string.str68, Toast.LENGTH_SHORT).show();
							}

						} else {

							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("최신버전이 아닙니다.")
									.setMessage("현재버전 : 2.6.6 <-> 최신버전 : "
											+ MainActivity.jsonList.get(0).getValue().get("AppVersion").toString())
									.setNegativeButton("확인", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											ProgressSimple.hideLoading();
										}
									});

							AlertDialog alert = builder.create();
							alert.show();
						}

					}

				} // -complete인경우

				// 네트웍 에러 -> NTERROR입니다.
				else if (data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}

				// 기타 에러메세지.
				else {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult())
							.setNegativeButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ProgressSimple.hideLoading();
								}
							});

					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};

	/****************************************************************
	 *                          Override
	 ***************************************************************/
	@Override
	public void adjustScroll(int scrollHeight) {

	}

	
	@Override
	public void onTabSelect(int selectTab) {

	}

	/**
	 * Calendar.add rolls the month and year as needed, so adding 1 to the last day of a month
	 * gives the first day of the next one.
	 */
	public static Date addDays(Date date, int days) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);

		return cal.getTime();

	}

	/****************************************************************
	 *                          Method
	 ***************************************************************/
	// ============ Instance 생성
	private void init(View v) {

		// ////////btn listener
		btnSaveItem = (Button) v.findViewById(R.id.btnSave);

		// ////////ET UI
		etMarginRate = (EditText) v.findViewById(R.id.etMarginRate);

		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		btnSearchBarcode = (Button) v.findViewById(R.id.btnSearchBarcode);
		etItemName = (EditText) v.findViewById(R.id.etItemName);
		etGyu = (EditText) v.findViewById(R.id.etGyu);

		etBuyMoney1 = (EditText) v.findViewById(R.id.etBuyMoney);
		etSaleMoney = (EditText) v.findViewById(R.id.etSaleMoney);

		etStock = (EditText) v.findViewById(R.id.etStock);

		tvEventPriceBuy = (TextView) v.findViewById(R.id.tvEventPriceBuy);
		tvEventPriceSell = (TextView) v.findViewById(R.id.tvEventPriceSell);

		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);

		etEventPrice1 = (EditText) v.findViewById(R.id.etEventPrice1);
		etEventPrice2 = (EditText) v.findViewById(R.id.etEventPrice2);

		spSalesPlaces = (AutoCompleteTextView) v.findViewById(R.id.spSalesPlaces);

		// ----------------------------------------8. 상품구분
		spGubun1 = (Spinner) v.findViewById(R.id.spGubun1);
		spGubun2 = (Spinner) v.findViewById(R.id.spGubun2);
		spGubun3 = (Spinner) v.findViewById(R.id.spGubun3);

		etGubun = (EditText) v.findViewById(R.id.etGubun);
		btnGubun = (Button) v.findViewById(R.id.btnGubun);

		// -----------------------------------------Adapter 구성
		adapterG1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrList1);
		adapterG2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrList2);
		adapterG3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrList3);

		spGubun1.setAdapter(adapterG1);
		spGubun2.setAdapter(adapterG2);
		spGubun3.setAdapter(adapterG3);

		editLl = (LinearLayout) v.findViewById(R.id.editBtn);
		searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);

		// The first search-area handler: it checks the four required fields before the version
		// request, and setButton2 later replaces it once an item is loaded.
		searchLl.setOnClickListener(new View.OnClickListener() {

			boolean checkError = false;

			@Override
			public void onClick(View v) {
				checkError = false;

			    	if (etBarCode.getText().toString().length() < 1 || etItemName.getText().toString().length() < 1

							|| etBuyMoney1.getText().toString().length() < 1

							|| etSaleMoney.getText().toString().length() < 1)
	  
						checkError = true;
						
						
				if (checkError != true) {
					sendQuery_VersionCheck(1);
				} else {

					Toast.makeText(getActivity(), R.string.str68, Toast.LENGTH_SHORT).show();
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

		spSalesPlaces.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no trade stores loaded the field is disabled; otherwise tapping shows every
				// suggestion without typing.
				if (spList11.size() < 1) {

					spSalesPlaces.setEnabled(false);

				}

				else {
					spSalesPlaces.setEnabled(true);
					spSalesPlaces.showDropDown();

				}

			}
		});

		// ----------------------------
		tgTax = (CheckBox) v.findViewById(R.id.tgBugasae);
		tgPoint = (CheckBox) v.findViewById(R.id.tgPoint);
		tgPopPrint = (ToggleButton) v.findViewById(R.id.tgPop);
		cbBarcodePrint = (CheckBox) v.findViewById(R.id.cbBarcodePrint);

	}

	private void openDialog(){

		try{
		    // Each date view is split on "-"; an empty view gives a single part, so the current
		    // date from DateUtil is used, and the month goes down by one because DatePickerDialog
		    // months are zero-based.
		    String date1[] = tvDate1.getText().toString().split("-");
		    String date2[] = tvDate2.getText().toString().split("-");
			String nowDate[] = DateUtil.ReciveDate().split("-");
		if(pickDate==0){
			   
			    DatePickerDialog datePicke;
			   
			if(date1.length>1)
				
			datePicke = new DatePickerDialog(getActivity(),ondate,Integer.parseInt(date1[0].toString().equals("")?nowDate[0]:date1[0]),Integer.parseInt(date1[1].toString().equals("")?nowDate[1]:date1[1])-1,Integer.parseInt(date1[2].toString().equals("")?nowDate[2]:date1[2]));
		    else
		    	datePicke = new DatePickerDialog(getActivity(),ondate,Integer.parseInt(nowDate[0]),Integer.parseInt(nowDate[1])-1,Integer.parseInt(nowDate[2]));
		    datePicke.show();
			
		}
		else{
			   DatePickerDialog datePicke;
				   
				if(date2.length>1)
					
					datePicke = new DatePickerDialog(getActivity(),ondate,Integer.parseInt(date2[0].toString().equals("")?nowDate[0]:date2[0]),Integer.parseInt(date2[1].toString().equals("")?nowDate[1]:date2[1])-1,Integer.parseInt(date2[2].toString().equals("")?nowDate[2]:date2[2]));
			    else
			    	datePicke = new DatePickerDialog(getActivity(),ondate,Integer.parseInt(nowDate[0]),Integer.parseInt(nowDate[1])-1,Integer.parseInt(nowDate[2]));
			    datePicke.show();
			
		}
		}catch(Exception e){e.printStackTrace();}
	}
	
	// ============= Listener 생성
	private void listener() {

		// -------------------------------- 분류 검색어에 대한 Listener
		btnGubun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the button and the keyboard action send the category search text as the
				// fifth argument of request 201; the reply opens the category picker.
				ConnSql sql = new ConnSql(201, DataUser.getData().getStoreCodeA(), "", "", "", etGubun.getText().toString(),
						"", "", "", "", "", handler);
				sql.start();
			}

		});

		etGubun.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {

					ConnSql sql = new ConnSql(201, DataUser.getData().getStoreCodeA(), "", "", "",
							etGubun.getText().toString(), "", "", "", "", "", handler);

					sql.start();

					handled = true;
				}

				return handled;
			}
		});

		etItemName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etItemName.setSelectAllOnFocus(true);
				}

			}
		});
		// ---------------------------------------------------btnSearchBarcode2

		btnSearchBarcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hands the current barcode and this screen's tag to the item search screen, which
				// takes over the R.id.flOrderEgist container.
				MainActivity.main.fragmentReplace(

						Fragment_SearchItem_POS.getFragment(tag, etBarCode.getText().toString()), R.id.flOrderEgist);

			}

		});

		// /////////////////////////// 등록바코드 EDIT
		etBarCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etBarCode.setSelectAllOnFocus(true);
				}

			}
		});

		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;

				// Done, next and go all search when the barcode has text; the action is consumed
				// even when the barcode is empty.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_GO) {

					// 바코드값이 있을경우 제품 쿼리검색
					if (etBarCode.getText().toString().length() > 0) {
						sendQuery_ItemSearch();
					}

					handled = true;
				}

				return handled;
			}
		});

		etBuyMoney1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etBuyMoney1.setSelectAllOnFocus(true);
				}

			}
		});
		etBuyMoney1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;

				// Buy price moves on to sale price with its text selected for quick overwriting.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.showKeyboard(etSaleMoney);
					etSaleMoney.setSelectAllOnFocus(true);
					handled = true;
				}

				return handled;

			}
		});

		etMarginRate.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etMarginRate.setSelectAllOnFocus(true);
				}
			}
		});

		etMarginRate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;

				// Confirming a margin rate works out the sale price from the buy price.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					setSalePrice();
					handled = true;
				}

				return handled;
			}
		});

		etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.showKeyboard(etBarCode);
					handled = true;
				}

				return handled;
			}
		});

		etSaleMoney.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etSaleMoney.setSelectAllOnFocus(true);
				}
			}
		});

		etSaleMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					// Confirming the sale price recalculates the margin and moves on to the
					// specification field.
					setMarginRate();// 마진율 계산
					MainActivity.main.showKeyboard(etGyu);
					handled = true;
				}

				return handled;
			}
		});

		etStock.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etStock.setSelectAllOnFocus(true);
				}

			}
		});

		etGyu.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etGyu.setSelectAllOnFocus(true);
				}
			}
		});

		etGyu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					// Confirming the specification opens the major category dropdown, continuing
					// the entry order into the spinners.
					spGubun1.requestFocus();
					spGubun1.performClick();

					handled = true;
				}

				return handled;

			}
		});

		// ------------------------spSalesPlace
		spSalesPlaces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MainActivity.main.showKeyboard(etBarCode);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// --------------------------------
		etEventPrice1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etEventPrice1.setSelectAllOnFocus(true);
				}

			}
		});

		etEventPrice2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etEventPrice2.setSelectAllOnFocus(true);
				}

			}
		});

		// ===================스피너 리스너 구현

		spGubun1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// --------------새로운 거 선택할때 아래 항목 비우고 새로 쿼리하도록 설정
				isSelectedItem = false;
				return false;
			}
		});

		spGubun1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// -검색으로 선택된 항목이 아닐때만 하위 항목을 새로 조회한다.
				if (!isSelectedItem) {
					// 첫번째꺼 선택되었을때-새로운 쿼리 날려야하는거임으로 하위 항목을 비워준다.
					adapterG2.clear();
					arrList2.clear();
					arrList2_.clear();
					adapterG3.clear();
					arrList3.clear();
					arrList3_.clear();

					ConnSql sql = new ConnSql(162, DataUser.getData().getStoreCodeA(), arrList1_.size() > 0
							? arrList1_.get(spGubun1.getSelectedItemPosition()).toString() : "", arrList2_.size() > 0
									? arrList2_.get(spGubun2.getSelectedItemPosition()).toString() : "", "", "", "", "", "",
							"", "", handler);

					sql.start();

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spGubun2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				try {
					// A middle-category change empties the small list and requests it again for
					// the new major/middle pair.
					if (!isSelectedItem) {
						// 소분류 선택사항들 클리어 하여 초기화 시켜준다.
						arrList3.clear();
						arrList3_.clear();

						queryGubun3(); // 소분류 쿼리날려준다.
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spGubun3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Once the small spinner settles after a searched or picked item, the flag is
				// cleared so later manual choices query again, and focus moves to the
				// specification.
				if (isSelectedItem) {
					isSelectedItem = false;
					MainActivity.main.showKeyboard(etGyu);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	// 소분류 쿼리 조회
	private void queryGubun3() {
		adapterG3.clear();
		arrList3.clear();
		arrList3_.clear();

		ConnSql sql = new ConnSql(163, DataUser.getData().getStoreCodeA(),
				arrList1.size() > 0 ? arrList1_.get(spGubun1.getSelectedItemPosition()) : "",
				arrList2_.size() > 0 ? arrList2_.get(spGubun2.getSelectedItemPosition()) : "",
				arrList3_.size() > 0 ? arrList3_.get(spGubun3.getSelectedItemPosition()) : "",
				arrList3.size() > 0 ? arrList3.get(spGubun3.getSelectedItemPosition()) : "", "", "", "", "", "",
				handler);
		sql.start();

	}

	/**
	 * Margin is (sale - buy) / sale * 100, rounded to two decimals: with sale 1000 and buy 800 it
	 * gives 200 / 1000 * 100 = 20.0 and shows "20.0%". Zero, empty or non-numeric prices leave the
	 * field as it is.
	 */
	protected void setMarginRate() {
		try {
			// 매입단가나 판매단가 값이 둘중하나가 0이거나 안들어가있으면 마진계산 안해준다!
			if (Double.parseDouble(etSaleMoney.getText().toString()) > 0
					&& Double.parseDouble(etBuyMoney1.getText().toString()) > 0) {
				double k1 = Double.parseDouble(etSaleMoney.getText().toString())
						- Double.parseDouble(etBuyMoney1.getText().toString());
				double k2 = Double.parseDouble(etSaleMoney.getText().toString());
				k1 = (double) (k1 / k2) * 100;
				etMarginRate.setText(Math.round(k1 * 100) / 100.0 + "%");

				etMarginRate.requestFocus();
				MainActivity.main.showKeyboard(etGyu);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 판매단가 계산
	protected void setSalePrice() {
		try {
			Double ipgoDanga = Double.parseDouble(etBuyMoney1.getText().toString());

			if (ipgoDanga > 0) {
				String str = etMarginRate.getText().toString().replace("%", "");
				Double marginrate = Double.parseDouble(str);
				marginrate = marginrate / 100;
				ipgoDanga = ipgoDanga / (1 - marginrate);
				etSaleMoney.setText(Math.round(ipgoDanga * 100) / 100.0 + "");

				etSaleMoney.requestFocus();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		MainActivity.main.showKeyboard(etGyu);
	}

	// ----------------------------------------- 거래처 설정 리시버 받기!
	// 거래처설정한다

	public void receiveTradeStrore(int i) {

		String str = (String) MainActivity.jsonList.get(i).getValue().get(getString(R.string.str48_a));
		for (int j = 0; j < spList12.size(); j++) {
			if (spList12.get(j).equals(str)) {
				spSalesPlaces.setText(spList11.get(j));
				break;
			}
		}

	}

	// 쿼리전송하기
	private void sendQuery_ItemSearch() {

		// Request 155 takes the store code, the barcode, three empty slots, "0" and "1" in that
		// order; its reply fills the form or clears it when no product is found.
		ProgressSimple.showLoading(getActivity()); // 로딩

		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getStoreCodeA());
		al.add(etBarCode.getText().toString());
		al.add("");
		al.add("");
		al.add("");
		al.add("0");
		al.add("1");

		ConnSql con = new ConnSql(155, al, handler);
		con.start();

	}

	/**
	 * Builds the picker from spList_Gubun4; choosing a row sets isSelectedItem, replaces each
	 * category list with that row's single name and code, and resets the adapters so the spinners
	 * show them without new queries.
	 */
	private void showSelectDialog(ArrayList<String> titleArr) {

		AdapterAlertList2 sAdap;

		MainActivity.main.hideKeyboard();

		sAdap = new AdapterAlertList2(getActivity(), R.layout.spinner_item1, spList_Gubun4);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("상품 분류를 선택해 주세요.").setNegativeButton("취소",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						return;// 취소
					}

				}).setAdapter(sAdap, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						isSelectedItem = true;
						Toast.makeText(getActivity(), "선택 : " + spList_Gubun4.get(which),
								Toast.LENGTH_SHORT).show();
						// The name and code paths are split on "-", so a name or code that itself
						// holds a dash would shift the parts and put wrong values in the lists.
						String[] str = spList_Gubun4.get(which).split("-");
						String[] str2 = spList_Gubun4s.get(which).split("-");

						arrList1.clear();
						arrList2.clear();
						arrList3.clear();

						arrList1_.clear();
						arrList2_.clear();
						arrList3_.clear();

						arrList1.add(str[0]);
						arrList2.add(str[1]);
						arrList3.add(str[2]);

						arrList1_.add(str2[0]);
						arrList2_.add(str2[1]);
						arrList3_.add(str2[2]);

						spGubun1.setAdapter(adapterG1);
						spGubun2.setAdapter(adapterG2);
						spGubun3.setAdapter(adapterG3);

					}

		});

		builder.show();
	}

	@Override
	public void viewRefresh(int position) {

	}

	@Override
	public void fieldClean() {
		
	}

	@Override
	public void BTData(String data) {
		// Received text is used as the barcode and looked up at once, the same way a keyboard
		// search on the barcode field is.
		etBarCode.setText(data);
		sendQuery_ItemSearch();
	}



}
