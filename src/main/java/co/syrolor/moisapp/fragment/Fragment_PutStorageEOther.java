/*
 * Runs a screen for entering one "other" receiving line: the user picks a product by barcode or
 * search, a trade partner and a receiving warehouse, enters quantity and unit price, and the
 * screen computes supply amount, tax and total before saving a temporary row on the server. Every
 * server request goes out through NetSql, ConnSql or CommonQuery with the shared handler, which
 * branches on msg.what and reads replies from the static MainActivity.jsonList or
 * MainActivity.itemData. The header Add button fetches the saved temporary rows into a
 * multi-select dialog. The rows ticked there are copied into selectIpgoInfo and then finally
 * registered or deleted one by one by AsyncProgressDialog. The static fsm field and the public
 * receiveProduct and receiveTradeStrore methods are the entry points through which a chosen
 * product or partner is handed back to this screen.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_PutStorageEOther extends ManagerFragment {

	private final String tag = Fragment_PutStorageEOther.class
			.getSimpleName();
	/**
	 * Holds the most recently created instance; it is assigned in both onCreate and onCreateView,
	 * so other screens reach the live fragment through it.
	 */
	public static Fragment_PutStorageEOther fsm = null;
	private EditText etTradeStore = null;
	private EditText etBarCode = null;
	private EditText etProductName = null;
	private Spinner spInputStorage = null;
	private EditText etInputNumber = null;
	private EditText etDanwi = null;
	private EditText etPriceForOne = null;
	private TextView tvDate_Out = null;
	private TextView tvDate_Get = null;
	private EditText etBigo = null;
	private TextView tvPrice = null;
	private TextView tvTax = null;
	private TextView tvTotalMoney = null;
	private TextView tvInputState = null;
	private Button btnSearchItem = null;
	private Button btnSearchTradeStore = null;
	/**
	 * Selected trade partner, kept under the keys "거래처" (name) and "거래처코드" (code).
	 * receiveTradeStrore replaces it, and receiveProduct rebuilds it from the product's main
	 * partner. Both save paths read the code from here, not from the etTradeStore text.
	 */
	public ItemData getItem_Store =  new ItemData();
	/**
	 * 0 targets tvDate_Out and 1 targets tvDate_Get; openDialog and ondate both read it to decide
	 * which date view to use.
	 */
	private int pickDate = 0;
	/**
	 * Parallel lists: the spinner shows the names, and sendQuery_TempSave takes the code at the
	 * same index as the selected spinner position.
	 */
	private ArrayList<String> arr_inputStorageName = new ArrayList<>();
	private ArrayList<String> arr_inputStorageCode = new ArrayList<>();
	private ArrayAdapter<String> adapter_inputStorage = null;
	/**
	 * Currently chosen product. calOrderPrice and sendQuery_TempSave read its fields, and
	 * clearField sets it back to null.
	 */
	private ItemData getItemData = null;
	/**
	 * Set by receiveProduct to true only when the product's field named by R.string.str65 equals
	 * "SY003A01".
	 */
	private boolean blBugase = false;
	private boolean flgSelectTradeStore = false; //거래처가 선택되었는지 판단
	private String className = "";
	private String searchTxt = "";
	/**
	 * tempIpgoInfo holds the saved temporary rows returned by reply 1144, and selectIpgoInfo holds
	 * the rows ticked in the selection dialog, in list order. Both are static, so every instance
	 * shares them, and clearField empties both.
	 */
	public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<>();
	public static ArrayList<DataJson> selectIpgoInfo = new ArrayList<>();

	/**
	 * 호출한 화면 이름과 검색어를 인자로 담은 새 인스턴스를 만든다.
	 */
	public static Fragment_PutStorageEOther getFragment(
			String className, String searchTxt) {
		// The header's left button becomes a back icon as soon as the fragment is built, before it
		// is shown.
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_PutStorageEOther stockp = new Fragment_PutStorageEOther();
		// onCreate reads these two arguments back; className later decides whether onDestroy
		// restores the item manager's header.
		Bundle b = new Bundle();
		b.putString("className", className);
		b.putString("searchTxt", searchTxt);
		stockp.setArguments(b);
		return stockp;
	}

	public Fragment_PutStorageEOther() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fsm = Fragment_PutStorageEOther.this;
		try {
			if (getArguments() != null) {
				className = getArguments().getString("className");
				searchTxt = getArguments().getString("searchTxt");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ProgressDialog dialog2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_putstorageother, container,
				false);
		fsm = Fragment_PutStorageEOther.this;

		init(v);

		listener();

		// The warehouse list is requested before the item manager's product is stored below. The
		// reply branch for 277 fills the spinner and only then applies that product through
		// receiveProduct, so the product is applied after the warehouses exist.
		CommonQuery.sendQuery_InputStorage(handler); // 입고창고조회

		// 상품관리에서 선택되었을 경우
		getItemData = Fragment_ItemManage_MOIS.fsm.getItem;

		return v;
	}

	@Override
	public void onResume() {
		// The title is set again on every resume; onDestroy restores the item manager's title when
		// that screen opened this one.
		MainActivity.main.setTitle("입고등록(기타)");
		setButton();
		super.onResume();
	}

	@Override
	public void setButton() {
		// All five shared header buttons are turned off first, so no listener left over from
		// another screen stays active. Then only Add and Reset are turned back on.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);

		// On this screen Add does not add a line. It asks the server for the saved temporary rows,
		// and reply 1144 opens the selection dialog.
		MainActivity.main.btnAdd(true, new OnClickListener() {

			boolean checkError = false;

			@Override
			public void onClick(View v) {
				sendQuery_getSavedItem();
			}
		});

		MainActivity.main.btnReset(true, new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearField();
			}
		});
	}

	/**
	 * 화면초기화
	 *
	 * @param v
	 */
	private void init(View v) {
		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		etProductName = (EditText) v.findViewById(R.id.etProductName);
		spInputStorage = (Spinner) v.findViewById(R.id.spInputStorage);
		etInputNumber = (EditText) v.findViewById(R.id.etInputNumber);
		etDanwi = (EditText) v.findViewById(R.id.etDanwi);
		etPriceForOne = (EditText) v.findViewById(R.id.etPriceForOne);
		tvDate_Out = (TextView) v.findViewById(R.id.tvDate_Out);
		tvDate_Get = (TextView) v.findViewById(R.id.tvDate_Get);
		etBigo = (EditText) v.findViewById(R.id.etBigo);
		tvPrice = (TextView) v.findViewById(R.id.tvPrice2);
		tvTax = (TextView) v.findViewById(R.id.tvTax);
		tvTotalMoney = (TextView) v.findViewById(R.id.tvTotalMoney);
		tvInputState = (TextView) v.findViewById(R.id.tvInputState);
		btnSearchItem = (Button) v.findViewById(R.id.btnSearchItem);
		btnSearchTradeStore = (Button) v.findViewById(R.id.btnSearchTradeStore);
		etTradeStore = (EditText) v.findViewById(R.id.etTradeStore);
		// This layout acts as the temporary-save button.
		LinearLayout tempSaveLl = (LinearLayout) v.findViewById(R.id.saveBtn);

		tempSaveLl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try{
					// Checks run in this order: a product barcode, then a partner code, then unit
					// price, quantity and a positive total. The total is read back from
					// tvTotalMoney with commas removed, so calOrderPrice must already have run;
					// for example "12,000" parses to 12000 and passes, while "0" shows the
					// price/quantity message.
					if (etBarCode.getText().length() < 1) {
								Toast.makeText(getActivity(),
										"입고등록(기타)할 상품을 검색해 주세요.",
										Toast.LENGTH_SHORT).show();
								MainActivity.main.showKeyboard(etBarCode);
							} else {
								// The partner is taken from getItem_Store, which a product
								// selection or the partner search sets, not from the text typed in
								// etTradeStore.
								String strTradeStoreCode = getItem_Store.getValue().get("거래처코드").toString();
								String strTradeStoreName = getItem_Store.getValue().get("거래처").toString();

								if (strTradeStoreCode.isEmpty()) {
									Toast.makeText(getActivity(),
											"거래처를 선택해 주세요.",
											Toast.LENGTH_SHORT).show();
								} else {
									if (etBarCode.getText().length() > 0
											&& etPriceForOne.getText().toString().length() > 0
											&& etInputNumber.getText().toString().length() > 0
											&& Integer.parseInt(tvTotalMoney.getText().toString().replace(",", ""))>0) {
										sendQuery_TempSave();
									} else {
										Toast.makeText(getActivity(),
												"입고단가와 입고수량을 입력해서 합계금액을 산출해주세요. ",
												Toast.LENGTH_SHORT).show();
										MainActivity.main.showKeyboard(etInputNumber);
									}
								}
							}

				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		// The adapter wraps arr_inputStorageName itself, so the 277 branch only refills that list
		// and calls notifyDataSetChanged.
		adapter_inputStorage = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, arr_inputStorageName);
		spInputStorage.setAdapter(adapter_inputStorage);

		MainActivity.main.showKeyboard(etBarCode);
		// clearField needs the views found above; it also fills both date views with today's date,
		// which openDialog later parses.
		clearField();
	}

	@Override
	public void onDestroy() {
		try {
			// When the item manager opened this screen, its header buttons and title are restored,
			// because setButton here replaced the shared header buttons.
			if (className.equals("Fragment_ItemManage_MOIS")) {
				Fragment_ItemManage_MOIS.fsm.setButton();
				MainActivity.main.setTitle("상품관리(MOIS)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * 검색결과로 리턴됨
	 *
	 * @param data
	 */
	public void receiveTradeStrore(ItemData data) {
		// The whole partner item is replaced; the text field shows only the name, and the code
		// stays in getItem_Store for the save paths.
		getItem_Store = data;
		etTradeStore.setText(data.getValue().get("거래처").toString());
	}

	/**
	 * 리스너
	 */
	private void listener() {
		// 거래처 검색
		btnSearchTradeStore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the partner search in the flOrderEgist container, passing this screen's
				// name and the current partner text as the search term.
				MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS
						.getFragment("Fragment_PutStorageEOther", etTradeStore.getText().toString()),
						R.id.flOrderEgist);
			}
		});

		// 거래처 매입일
		tvDate_Out.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// pickDate must be set before the dialog opens, because ondate reads it when the
				// user confirms a date.
				pickDate = 0;
				openDialog(); // 일자선택 다이얼로그 오픈
			}
		});

		// 입고일 선택
		tvDate_Get.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog(); // 일자선택 다이얼로그 오픈
			}
		});

		// 입고수량 입력후 가격계산
		etInputNumber.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etInputNumber.setSelectAllOnFocus(true);
				} else {
					// Leaving the quantity field recomputes the amounts; both save paths require
					// the resulting total to be above zero.
					calOrderPrice();
				}
			}
		});

		etInputNumber.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				// Done or Next moves on to the unit price only when a quantity was typed;
				// otherwise the event is left unhandled and the keyboard's default action applies.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					if (etInputNumber.getText().toString().length() > 0) {
						MainActivity.main.showKeyboard(etPriceForOne);
						handled = true;
					}
				}
				return handled;
			}
		});


		// 가격입력 포커스 벗어낫을때 처리
		etPriceForOne.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					etPriceForOne.setSelectAllOnFocus(true);
				} else {
					calOrderPrice();
				}
			}
		});

		etBigo.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;

				try {
					// Done or Next on the memo field runs the same checks as the save button, but
					// it folds the partner check into one condition, so a missing partner shows
					// the price/quantity message here.
					if (actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_NEXT) {
						if (etBarCode.getText().length() < 1) {
							Toast.makeText(getActivity(),
									"입고등록(기타)할 상품을 검색해 주세요.",
									Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etBarCode);
						} else {
							String strTradeStoreCode = getItem_Store.getValue().get("거래처코드").toString();
							String strTradeStoreName = getItem_Store.getValue().get("거래처").toString();

							if (etBarCode.getText().length() > 0
									&& etPriceForOne.getText().toString().length() > 0
									&& etInputNumber.getText().toString().length() > 0
									&& Integer.parseInt(tvTotalMoney.getText().toString().replace(",", ""))>0
									&& !strTradeStoreCode.isEmpty()) {
								sendQuery_TempSave();
							} else {
								Toast.makeText(getActivity(),
										"입고단가와 입고수량을 입력해서 합계금액을 산출해주세요. ",
										Toast.LENGTH_SHORT).show();
								// Picks the field to focus after a failed check. For example, with
								// price "1500" and quantity "0", the total is 0 and focus goes to
								// quantity; with price "0" it goes to price. An empty price text
								// makes parseDouble throw, and the catch leaves handled false.
								if (Double.parseDouble(etPriceForOne.getText().toString()) > 0) {
									MainActivity.main.showKeyboard(etInputNumber);
								} else {
									MainActivity.main.showKeyboard(etPriceForOne);
								}
							}

							// The event is marked handled whenever a product is present, whether
							// or not the save was sent.
							handled = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return handled;
			}
		});

		btnSearchItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the product search with the current barcode text; the result comes back
				// through receiveProduct.
				MainActivity.main
						.fragmentReplace(Fragment_SearchItem_MOIS
										.getFragment("Fragment_PutStorageEOther", etBarCode.getText().toString()),
								R.id.flOrderEgist);
			}
		});

		etBarCode.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				// Done or Next always consumes the event, but a server search is sent only for a
				// non-empty barcode; the 274 reply then decides between the search screen and
				// direct selection.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					if (etBarCode.getText().length() > 0) {
						sendQuery_ItemSearch(etBarCode.getText().toString());
					}
					handled = true;
				}

				return handled;
			}
		});

		// 바코드 입력시 커서위치
		etBarCode.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etBarCode.setSelectAllOnFocus(true);
				}
			}
		});

	}

	/**
	 * 포장수량 * 수량 * 단가
	 */
	private void calOrderPrice() {
		// Computes supply amount, tax and total for display. The sum is unit price × quantity ×
		// package count. With option 0 (tax included) and a taxable item, price 1000, quantity 3
		// and package count 10 give sum 30000, supply 27272.73 and tax 2727.27. With option 1 (tax
		// separate) the same input gives supply 30000, tax 3000 and total 33000. With any other
		// option value, supply and tax stay 0, so the total is 0 and saving is blocked.
		try {
			int option = DataUser.getData().getOpt4();
			double price_order = 0;
			double tax = 0;
			// A package count below 1 counts as 1, so a product stored with 0 is still priced per
			// unit. Non-numeric text makes parseInt throw, the catch absorbs it, and the labels
			// keep their old values.
			int boxcount = Integer.parseInt(getItemData.getValue()
					.get("포장수량").toString());
			if (boxcount < 1)
				boxcount = 1;

			boolean isTax = false;
			// Here taxability is read from the "부가세여부" text. sendQuery_TempSave repeats this
			// calculation but reads taxability from the field named by R.string.str65.
			if (getItemData.getValue().get("부가세여부").toString()
					.equals("과세"))
				isTax = true;

			// The price text goes through WHUtils.getOnlyNumberString before parsing, while the
			// quantity text is parsed as typed.
			double price = Double.parseDouble(WHUtils
					.getOnlyNumberString(etPriceForOne.getText()
							.toString()));
			double count = Double
					.parseDouble(etInputNumber.getText().toString());

			double sum = price * count * boxcount;

			// 포함
			if (option == 0) {
				if (isTax) {
					price_order = sum / 1.1;
					tax = sum - price_order;
				} else {
					price_order = sum;
					tax = 0;
				}

			}
			// 별도
			else if (option == 1) {

				if (isTax) {
					price_order = sum;
					tax = price_order * 0.1;
				} else {
					price_order = sum;
					tax = 0;
				}
			}

			// The total is rebuilt from its two parts, so in the tax-included case it equals the
			// original sum, apart from floating-point rounding.
			sum = price_order + tax;

			tvPrice.setText(WHUtils.getPrice(price_order));
			tvTax.setText(WHUtils.getPrice(tax));
			tvTotalMoney.setText(WHUtils.getPrice(sum));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 검색결과로 리턴됨.
	 *
	 * @param item
	 */
	public void receiveProduct(ItemData item) {
		// This is the common entry for a chosen product: it is called from the search screens,
		// from a single barcode hit in reply 274, and again from reply 277 when a product came
		// from the item manager.
		Log.e(tag, "selected Item : " + item.getValue().toString());
		try {
			getItemData = item;

			// 부가세여부 확인.
			if (getItemData.getValue().get(getString(R.string.str65))
					.toString().equals("SY003A01")) {
				blBugase = true;
			} else
				blBugase = false;
			// The partner is reset to the product's main partner, which overrides any partner
			// chosen earlier.
			getItem_Store = new ItemData();
			getItem_Store.addValue("거래처", getItemData.getValue().get("주거래처").toString());
			getItem_Store.addValue("거래처코드", getItemData.getValue().get("주거래처코드").toString());
			etTradeStore.setText(getItemData.getValue().get("주거래처").toString());

			etBarCode.setText(getItemData.getValue().get("상품바코드").toString());

			// Each requestFocus call moves focus along the fields. When focus moves from
			// etPriceForOne to etBigo, that field's focus listener runs calOrderPrice with the
			// newly filled price.
			etBarCode.requestFocus();

			etProductName.setText(getItemData.getValue().get("상품명").toString());
			etProductName.requestFocus();

			etDanwi.setText(getItemData.getValue().get("단위").toString());
			etDanwi.requestFocus();

			// The purchase price is formatted by WHUtils.getPrice and then stripped of commas, so
			// the field holds plain number text that calOrderPrice can parse.
			etPriceForOne.setText(WHUtils.getPrice(
					getItemData.getValue()
							.get("매입단가").toString())
					.replace(",", ""));
			etPriceForOne.requestFocus();

			etBigo.setText(getItemData.getValue().get("비고").toString());
			etBigo.requestFocus();

			// The duplicate check goes out only after the fields and partner are filled, because
			// it sends the partner code and barcode; reply 1146 shows the server's warning, if
			// any.
			sendQuery_checkDupItem();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Runs even when filling the fields fails, so the header buttons are always reattached for
		// this screen.
		setButton();

	}

	/**
	 * 일자 선택하는 다이얼로그
	 */
	private void openDialog() {
		// Both dates are stored as yyyy-MM-dd text, so splitting on "-" gives year, month and day.
		// The month is reduced by 1 because DatePickerDialog counts months from 0, so "03" becomes
		// 2.
		String[] date1 = tvDate_Out.getText().toString().split("-");
		String[] date2 = tvDate_Get.getText().toString().split("-");

		if (pickDate == 0) {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date1[0]),
					Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
			datePicke.show();

		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date2[0]),
					Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
			datePicke.show();

		}
	}

	/**
	 * 날짜선택 리스너
	 */
	private OnDateSetListener ondate = new OnDateSetListener() {

		String yyear = "";
		String month = "";
		String day = "";

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {

			// Pads to two digits by prefixing "0" and dropping it again when the result has three
			// characters: month 9 gives "09", and month 12 gives "012", which becomes "12". The
			// month gets +1 to undo the dialog's zero-based month.
			yyear = year + "";
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;

			if (month.length() == 3)
				month = month.substring(1, 3);

			if (day.length() == 3)
				day = day.substring(1, 3);

			if (pickDate == 0) {
				tvDate_Out.setText(yyear + "-" + month + "-" + day);
			} else if (pickDate == 1) {
				tvDate_Get.setText(yyear + "-" + month + "-" + day);
			}
		}
	};

	/**
	 * 상품중복체크(한번에 입고등록 가능한 한개 제품 제한 )
	 */
	private void sendQuery_checkDupItem(){
		try{
			// The loading indicator shown here is hidden at the end of the handler when reply 1146
			// arrives.
			ProgressSimple.showLoading(getActivity());
			// Positional parameters: group id, store code, device id, today's date, partner code,
			// an empty value and the product barcode.
			ArrayList<String> al = new ArrayList<>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());
			al.add(DateUtil.ReciveDate());
			String strTradeStoreCode = getItem_Store.getValue().get("거래처코드").toString();
			al.add(strTradeStoreCode);
			al.add("");
			al.add(getItemData.getValue().get("상품바코드").toString());
			NetSql con = new NetSql(1146, al, handler);
			con.start();
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 기타입고등록 임시저장 (Temp)
	 */
	private void sendQuery_TempSave() {
		// This method has no catch of its own; both callers invoke it inside their try blocks, so
		// a parse failure here is absorbed there and nothing is sent.
		String strTradeStoreCode = getItem_Store.getValue().get("거래처코드").toString();
		String strTradeStoreName = getItem_Store.getValue().get("거래처").toString();

		// The amounts are recomputed from the current field text rather than read from the labels,
		// using the same rules as calOrderPrice, so the saved values match the current inputs.
		int option = DataUser.getData().getOpt4();
		double price_order = 0;
		double tax = 0;
		int boxcount = Integer.parseInt(getItemData.getValue()
				.get("포장수량").toString());
		if (boxcount < 1)
			boxcount = 1;

		boolean isTax = false;
		if (getItemData.getValue().get(getString(R.string.str65)).toString()
				.equals("SY003A01"))
			isTax = true;

		double price = Double.parseDouble(WHUtils.getOnlyNumberString(etPriceForOne
				.getText().toString()));
		double count = Double.parseDouble(etInputNumber.getText().toString());

		double sum = price * count * boxcount;

		// 포함
		if (option == 0) {
			if (isTax) {
				price_order = sum / 1.1;
				tax = sum - price_order;
			} else {
				price_order = sum;
				tax = 0;
			}

		}
		// 별도
		else if (option == 1) {
			if (isTax) {
				price_order = sum;
				tax = price_order * 0.1;
			} else {
				price_order = sum;
				tax = 0;
			}
		}

		sum = price_order + tax;

		// Twenty positional parameters in a fixed order; the server query 1143 reads them by
		// position, so inserting or moving one shifts every later value.
		ArrayList<String> al = new ArrayList<>();
		al.add(DataUser.getData().getGid());	//0
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getUUID());
		al.add(DateUtil.ReciveDate());
		al.add(strTradeStoreCode);	//거래처코드
		al.add("");
		al.add("");
		al.add(etBarCode.getText().toString());	//상품바코드
		al.add(getItemData.getValue().get("상품명").toString());	//상품명
		al.add(strTradeStoreName);
		al.add("");
		// The quantity is sent as a double's text, so 3 goes out as "3.0".
		al.add(count + "");	//입고수량
		al.add(getItemData.getValue().get("단위코드").toString());//단위코드
		al.add(price+"");	//입고단가
		al.add(price_order+"");
		al.add(tax+"");
		al.add(sum+"");
		al.add(getItemData.getValue().get("부가세여부코드").toString());
		// The warehouse code is taken at the spinner's position; while the list is still empty
		// that position is -1, get throws, and the caller's catch stops the save.
		al.add(arr_inputStorageCode.get(spInputStorage.getSelectedItemPosition()).toString());//입고창고코드
		// This is the same code that clearField shows in tvInputState.
		al.add("MM001A05");	//기타입고

		NetSql sql = new NetSql(1143, al, handler);
		sql.start();
	}

	/**
	 * 저장된 기타입고등록 상품 가져오기.
	 */
	private void sendQuery_getSavedItem() {
		// No loading indicator is shown for this request; reply 1144 either opens the selection
		// dialog or reports that no saved rows exist.
		try {
			ArrayList<String> al = new ArrayList<>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());

			NetSql con = new NetSql(1144, al, handler);

			con.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 매입관리 실 데이터 전송
	 *
	 * @param select
	 *            전송할 상품 번호
	 */
	private void sendBuyItemQueryReal(final int select, boolean allFlg) {
		// With allFlg set, the batch starts only when no progress dialog is running (dialog2 is
		// null) and at least one row is selected, and select is not used. The only call in this
		// class passes allFlg true.
		if (allFlg) {
			if (dialog2 == null && selectIpgoInfo.size() > 0)
				new AsyncProgressDialog().execute(selectIpgoInfo.size());
		} else {
			// The single-row path asks for confirmation using the partner name of that row in
			// tempIpgoInfo and then sends the row's day, company code and return flag.
			AlertUtil
					.twoButtonAlert(
							getActivity(),
							getString(R.string.app_name),
							tempIpgoInfo.get(select).getValue().get("MEM_NAME")
									+ "거래처 상품을 최종매입등록 하시겠습니까?",
							getString(R.string.alert_answer1),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									try {
										ProgressSimple
												.showLoading(getActivity());
										ArrayList<String> al = new ArrayList<>();

										al.add(DataUser.getData().getGid());
										al.add(DataUser.getData()
												.getStoreCodeA());
										al.add(DataUser.getData().getUUID());
										al.add(tempIpgoInfo.get(select)
												.getValue().get("IN_DAY"));
										al.add(tempIpgoInfo.get(select)
												.getValue().get("COMCODE"));
										al.add(tempIpgoInfo.get(select)
												.getValue().get("반품여부"));

										ConnSql con = new ConnSql(191, al,
												handler);
										con.start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, getString(R.string.alert_answer2), null);
		}
	}

	/**
	 * 상품검색(선택한 거래처 상품)
	 */
	private void sendQuery_ItemSearch(String barCode) {
		// MainActivity.itemData is emptied first so the 274 branch counts only this search's hits.
		MainActivity.itemData.clear();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid()); // gid -0
		al.add(DataUser.getData().getStoreCodeA()); // store code - 1
		Object tradeStoreCode = getItem_Store.getValue().get("거래처코드");
		// With no partner chosen yet, an empty code is sent instead of failing on a missing key.
		al.add(tradeStoreCode == null ? "" : tradeStoreCode.toString()); // 거래처코드 - 2
		al.add("");
		al.add("");
		al.add("");
		al.add(etBarCode.getText().toString()); // SEARCH - 6
		al.add("");
		al.add("PO"); //입고등록(기타)

		ConnSql con = new ConnSql(274, al, handler);
		con.start();
	}

	/**
	 * 전달용 핸들러
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every reply carries a DataResult under "result". Any result other than "complete"
			// shows an error dialog, and every path, including a caught exception, ends by hiding
			// the loading indicator at the end of this method.
			try {
				Bundle b = msg.getData();
				final DataResult data = b.getParcelable("result");
				if (data.getResult().toString().equals("complete")) {

					if (msg.what == 106) {
						// Replies 106 and 260 both lead to a fresh warehouse request.
						CommonQuery.sendQuery_InputStorage(handler); // 입고창고조회

					} else if (msg.what == 260) {
						Log.e(tag, "**거래처리스트 조회 완료(가나무역)");
						CommonQuery.sendQuery_InputStorage(handler); // 입고창고조회

					} else if (msg.what == 277) {// 기타입고등록 창고조회
						// Both lists are rebuilt from the reply in the same order, which keeps
						// each name at the same index as its code.
						arr_inputStorageName.clear();
						arr_inputStorageCode.clear();

						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							arr_inputStorageName.add(MainActivity.jsonList
									.get(j).getValue().get("SL_NAME"));
							arr_inputStorageCode.add(MainActivity.jsonList
									.get(j).getValue().get("SL_CODE"));
						}

						adapter_inputStorage.notifyDataSetChanged();

						// A product handed over by the item manager is applied only now, after the
						// warehouse list is filled.
						if (getItemData != null)
							receiveProduct(getItemData);

					} else if (msg.what == 1143) { // 기타입고등록 상품등록
						// A RESULT of "1" means the temporary save succeeded and the form is
						// cleared; any other non-empty text is shown as the server's message, and
						// an empty RESULT shows nothing.
						if (MainActivity.jsonList.get(0).getValue().get("RESULT")
								.toString().length() > 0){
							if (MainActivity.jsonList.get(0).getValue().get("RESULT")
									.toString().equals("1")) {
								clearField();
								Toast.makeText(
										getActivity(),
										"입고등록(기타) 임시저장이 완료되었습니다.",
										Toast.LENGTH_SHORT)
										.show();

							} else {
								Toast.makeText(
										getActivity(),
										MainActivity.jsonList.get(0).getValue()
												.get("RESULT").toString(),
										Toast.LENGTH_LONG).show();
							}
						}

					}  else if (msg.what == 1144) { // 입고등록(기타) 저장된 상품 가져오기
						if (MainActivity.jsonList.size() > 0) {
							// The assignment shares the list object rather than copying it; a
							// later reassignment of MainActivity.jsonList, as the batch does,
							// leaves tempIpgoInfo holding these rows.
							tempIpgoInfo = MainActivity.jsonList;

							String[] titleArr = new String[tempIpgoInfo.size()];
							for (int i = 0; i < tempIpgoInfo.size(); i++) {
								// Each dialog title is the row's partner name, a line break, then
								// its RMK value.
								titleArr[i] = tempIpgoInfo.get(i).getValue().get("MEM_NAME") + "\n" +
										tempIpgoInfo.get(i).getValue().get("RMK");
							}

							showSelectDialog2(titleArr);

						} else {
							Toast.makeText(
									getActivity(),
									"입고등록(기타)의 임시저장상품이 없습니다.",
									Toast.LENGTH_SHORT)
									.show();

							ProgressSimple.hideLoading();
						}
					} else if (msg.what == 1145) { // 입고등록(기타) 상품 최종등록
						// 리스트가 쌓인상태이므로 에러 결과 팝업을 보여줘서 구분한다. ERROR, COUNT
						if (MainActivity.jsonList.size() > 0) {
							// Reply 1145 arrives once per batch row; only a row whose first
							// entry's key contains "ERROR" raises an alert, and the other rows
							// pass silently.
							if (MainActivity.jsonList.get(0).getKey().contains("ERROR")) {
								AlertUtil.oneButtonAlert(
										getActivity(),
										"ERROR",
										MainActivity.jsonList.get(0).getValue()
												.get("ERROR").toString(), "확인",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
							}
						}
					} else if (msg.what == 1147) {	//기타입고등록(임시저장) 상품 삭제
						// Reply 1147 arrives once per deleted row; an error is shown as a toast
						// instead of a blocking alert.
						if (MainActivity.jsonList.size() > 0) {
							if (MainActivity.jsonList.get(0).getKey().contains("ERROR")) {
								Toast.makeText(getActivity(),
										MainActivity.jsonList.get(0).getValue().get("ERROR").toString(),
										Toast.LENGTH_LONG).show();

							}
						}
						ProgressSimple.hideLoading();
					} else if (msg.what == 274) {
						// More than one hit opens the product search screen with the barcode;
						// exactly one hit is applied directly; zero hits change nothing.
						if (MainActivity.itemData.size() > 1) {
							MainActivity.main
									.fragmentReplace(Fragment_SearchItem_MOIS
													.getFragment("Fragment_PutStorageEOther", etBarCode.getText().toString()),
											R.id.flOrderEgist);

						} else if (MainActivity.itemData.size() >= 1) {
							receiveProduct(MainActivity.itemData.get(0));
						}
					} else if(msg.what == 1146){	//상품 중복체크(입고등록(기타)는 한번에 한개 제품만 입고등록 처리함)
						final DataJson dj = MainActivity.jsonList.get(0);
						// A CHK value other than "0" shows the server's title and message; in
						// every case focus then moves to the quantity field.
						if(!dj.getValue().get("CHK").equals("0")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(dj.getValue().get("제목"))
									.setMessage(dj.getValue().get("정상전표"))
									.setPositiveButton("확인",  new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											MainActivity.main.showKeyboard(etInputNumber);
										}
									});

							AlertDialog alert1 = builder.create();
							alert1.show();
						}
						MainActivity.main.showKeyboard(etInputNumber);

					} else {
						// A completed reply with no branch of its own shows the result text as a
						// toast.
						Toast.makeText(
								getActivity(),
								data.getResult(),
								Toast.LENGTH_LONG).show();
					}

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle(
							"ERROR")
							.setMessage(data.getResult())
							.setPositiveButton("확인",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											MainActivity.main
													.showKeyboard(etInputNumber);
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
	public void onTabSelect(int selectTab) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

	@Override
	public void viewRefresh(int pos) {

	}

	@Override
	public void BTData(String data) {
		etBarCode.setText(data);
		handler.sendEmptyMessageDelayed(999, 100);
	}

	@Override
	public void fieldClean() {

	}

	/**
	 * 화면 초기화
	 */
	private void clearField() {
		// Clearing the shared static lists drops any pending selection from the saved-row dialog.
		selectIpgoInfo.clear();
		tempIpgoInfo.clear();

		etBarCode.setText("");
		etProductName.setText("");
		etInputNumber.setText("0");
		etInputNumber.requestFocus();
		etDanwi.setText("");
		etPriceForOne.setText("0");
		etPriceForOne.requestFocus();
		tvDate_Out.setText(DateUtil.ReciveDate());
		tvDate_Get.setText(DateUtil.ReciveDate());
		etBigo.setText("");
		tvPrice.setText("0");
		tvTax.setText("0");
		// A zero total blocks both save paths until the amounts are computed again.
		tvTotalMoney.setText("0");
		tvInputState.setText("기타입고(MM001A05)");
		// Clearing the product keeps a stale product from being reapplied by the 277 branch or
		// used in price calculations.
		getItemData = null;

		MainActivity.main.showKeyboard(etBarCode);
	}
	private void showSelectDialog2(String[] titleArr){
		// The adapter draws the rows of tempIpgoInfo; the buttons below read its getChecked list
		// by index and treat "isCheck" equal to "1" as ticked.
		final AdapterAlertList_MOIS adapter = new AdapterAlertList_MOIS(getActivity(),
				R.layout.spinner_item2, tempIpgoInfo);
		CharSequence[] dilogList = titleArr;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("저장된 입고등록(기타) 상품이 있습니다.(선택)");

		final boolean[] _selections = new boolean[dilogList.length];
		for (int i = 0; i < _selections.length; i++) {
			_selections[i] = true;
		}

		builder.setPositiveButton("등록",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						selectIpgoInfo.clear();

						// Index i of the checked list is mapped to tempIpgoInfo.get(i), so both
						// lists must keep the same order and length.
						for (int i = 0; i < adapter.getChecked().size(); i++) {
							if (((DataJson) adapter.getChecked().get(i)).getValue()
									.get("isCheck").equals("1")) {
								selectIpgoInfo.add(tempIpgoInfo.get(i));
							}
						}
						// isDelete must be set before the batch starts, because
						// AsyncProgressDialog reads it for the dialog title, the stored procedure
						// and the reply code.
						isDelete = false;
						sendBuyItemQueryReal(0, true);
					}
				});

		builder.setNegativeButton("삭제",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						selectIpgoInfo.clear();

						for (int i = 0; i < adapter.getChecked().size(); i++) {
							if (((DataJson) adapter.getChecked().get(i)).getValue()
									.get("isCheck").equals("1")) {
								selectIpgoInfo.add(tempIpgoInfo.get(i));
							}
						}

						// Deleting goes through a second confirmation dialog, which then starts
						// the same batch with isDelete set.
						isDelete = true;
						deleteQuestionAlert();

					}
				});

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				final AlertDialog al = (AlertDialog) dialog;
				final ListView list = al.getListView();
				// The item-click listener on the list is installed only when the adapter's click
				// callback first runs; after that, each item click toasts the checked positions.
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						String str = "";
						SparseBooleanArray wtfit = list.getCheckedItemPositions();
						for (int i = 0; i < tempIpgoInfo.size(); i++)
							if (wtfit.get(i))
								str += i + ", ";

						Toast.makeText(getActivity(),
								"Selected item positions: " + str,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		AlertDialog alert1 = builder.create();
		alert1.show();
	}
	/**
	 * 선택한 기타입고등록(임시저장 상품) 삭제에 대한 질문 팝업
	 */
	private void deleteQuestionAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("선택된 입고등록(기타) 임시저장 상품을 삭제 하시겠습니까?")
				.setNegativeButton("취소",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("삭제", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.e(tag,"삭제할 아이템 수 : " + selectIpgoInfo.size());
						// The guard matches the one in sendBuyItemQueryReal: a batch never starts
						// while dialog2 exists or with no rows selected.
						if (dialog2 == null && selectIpgoInfo.size() > 0)
							new AsyncProgressDialog().execute(selectIpgoInfo.size());
					}
				});

		AlertDialog alert1 = builder.create();
		alert1.show();
	}

	/**
	 * SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프
	 */
	private static String sqlQuote(String value) {
		// Doubles each single quote so the value stays inside the surrounding '...' literal: a'b
		// becomes a''b. null is returned as is, and string concatenation then inserts the text
		// "null".
		return value == null ? null : value.replace("'", "''");
	}

	boolean isDelete = false;	//삭제버튼클릭인가 판단하는 변수
	boolean isComplete = false; //dialog로 표시할 메시지 결과
	/**
	 * pos_dilaog is the shared row index of the batch loop; it is reset to 0 after each batch.
	 */
	int pos_dilaog = 0; //dialog에서 참조할 selectIpgoInfo 포지션
	/**
	 * Runs the selected rows one at a time: the UI thread shows a horizontal progress dialog, the
	 * background thread calls one stored procedure per row and posts each result to the handler as
	 * 1145 or 1147, and the end clears the form.
	 */
	class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// dialog2 stays non-null while a batch runs, which is what the start guards check to
			// prevent a second batch.
			dialog2 = new ProgressDialog(getActivity());
			dialog2.setTitle(isDelete ? "선택된 저장상품 삭제" : "입고등록(기타) 저장상품 최종등록");
			dialog2.setMessage("DB 업데이트중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();

		}

		@Override
		protected String doInBackground(Integer... params) {

			DataResult result = null;
			isComplete = false;

			try {
				// Integer division sets the progress step: 3 rows give a step of 33, so the bar
				// shows 33, 66 and 99. With more than 100 rows the step is 0 and the bar stays at
				// 0. A count of 0 never arrives, because both callers require at least one row.
				int step = 100 / params[0];
				int up = step;

				String response = "";
				while (pos_dilaog < params[0]) {

					DataJson dj = selectIpgoInfo.get(pos_dilaog);
					String str = "";
					if(isDelete) {
						// Deleting identifies the row by its IN_DAY and MEM_NO. Final saving sends
						// today's date, the row's MEM_NO and the user id twice.
						str = "EXEC MOB_MM_QTI_TEMP_DELETE '"
								+ sqlQuote(DataUser.getData().getGid()) + "','"
								+ sqlQuote(DataUser.getData().getStoreCodeA()) + "','"
								+ sqlQuote(DataUser.getData().getUUID()) + "','"
								+ sqlQuote(dj.getValue().get("IN_DAY")) + "','"
								+ sqlQuote(dj.getValue().get("MEM_NO")) + "'";
					}else{
						str = "EXEC MOB_MM_QTI_SAVE '"
								+ sqlQuote(DataUser.getData().getGid()) + "','"
								+ sqlQuote(DataUser.getData().getStoreCodeA()) + "','"
								+ sqlQuote(DataUser.getData().getUUID()) + "','"
								+ sqlQuote(DateUtil.ReciveDate()) + "','"
								+ sqlQuote(dj.getValue().get("MEM_NO")) + "','"
								+ sqlQuote(DataUser.getData().getId()) + "','"
								+ sqlQuote(DataUser.getData().getId()) + "'";
					}

					// The request runs synchronously on the background thread, so rows go to the
					// server strictly one after another.
					response = CommonQuery.send(str);
					Log.e("Fragment_PutStorageEOther", str + "\nASync Response :\n" + response);
					Message msg = new Message();
					Bundle b = new Bundle();
					// An empty or unreadable response gives this row an error result, and the
					// loop goes on with the remaining rows.
					result = new DataResult();
					try {
						JSONObject json = new JSONObject(response);
						result.setResult(json.getString("resultCode"));
						// The handler reads MainActivity.jsonList when it processes the message,
						// so the list must still hold this row's reply at that time; the 100 ms
						// pause below leaves room for that before the next row replaces it.
						MainActivity.jsonList = CommonQuery.makeDataJsonArl(json,
								response);
					} catch (JSONException e) {
						e.printStackTrace();
						result.setResult("서버 응답을 처리할 수 없습니다.");
					}


					if(result.getResult().toString().equals("complete")){
						isComplete = true;

					}else{
						isComplete = false;
					}
					b.putParcelable("result", result);
					msg.setData(b);
					// The reply code tells the handler which branch reports this row: 1147 for a
					// deletion, 1145 for a final save.
					msg.what = isDelete ? 1147: 1145;
					handler.sendMessageDelayed(msg, 0);
					pos_dilaog++;
					// Progress is published after each row, so the bar advances by one step per
					// finished row.
					publishProgress(up);
					up = up + step;

					Thread.sleep(100);

				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}

			// Resetting the index lets the next batch start at its first row.
			pos_dilaog = 0;

			// If the first row throws before a result is created, a general error message is
			// returned. The fixed success messages are used only when the last row completed.
			return isComplete?
					isDelete? "선택된 입고등록(기타) 저장 상품이 삭제되었습니다." : "선택된 입고등록(기타) 저장 상품이 최종 등록 되었습니다."
					: result == null ? "DB 업데이트 중 오류가 발생했습니다." : result.getResult().toString();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			dialog2.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// dialog2 is dismissed and set to null so the start guards allow a new batch.
			dialog2.dismiss();
			dialog2 = null;
			Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT)
					.show();

			// Clearing the form also empties tempIpgoInfo and selectIpgoInfo, so the next Add
			// click fetches a fresh list from the server.
			clearField();

		}

	}
}
