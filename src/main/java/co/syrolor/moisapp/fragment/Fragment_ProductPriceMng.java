/*
 * Edits the per-customer sale prices of one product and writes them back to the database.
 * getFragment packs the customer and product into the arguments, onCreate unpacks them, and
 * onCreateView fills the header and starts sendSql_search. The search reply reaches handler, which
 * fills the static arr_prices_from_cust and the price fields. Save, from the button or the done
 * key on the last price field, runs sendSql_save, which turns every loaded row plus the field
 * values into one DELETE query followed by one INSERT per row. When the fragment is destroyed
 * after being opened from Fragment_OutputDirect_MOIS, the special price is handed back to that
 * screen.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_ProductPriceMng extends ManagerFragment {
	private final static String tag = "Fragment_ProductPriceMng";
	public static Fragment_ProductPriceMng fsm = null;

	/**
	 * Static, so it is shared by all instances; onDestroy compares it with a caller's class name
	 * to decide whether to send the special price back.
	 */
	public static String className = "";
	/**
	 * Static rows for the product, one per customer price, shared by every instance.
	 * sendSql_search clears it, handler refills it, and sendSql_save may add a new first row when
	 * the opened customer has none.
	 */
	public static ArrayList<ItemData> arr_prices_from_cust = new ArrayList<ItemData>();

	// 기본정보
	private ProgressBar progressBar;

	// 폼
	private TextView tvCustName = null, tvCustCode = null;
	private TextView tvProductName = null, tvProductCode = null;

	private EditText etPriceSpecial = null, etPriceBuy = null, etPrice1 = null, etPrice2 = null, etPrice3 = null,
			etPrice4 = null;

	/**
	 * Filled from argument keys getText1 to getText4 in onCreate; they stay empty strings when no
	 * arguments were set.
	 */
	private String getCustName = "";
	private String getCustCode = "";
	private String getProductName = "";
	private String getProductCode = "";

	private TextView textResult = null;
	/**
	 * Replaced by each search or save with the thread that runs it.
	 */
	MSSQLConn dbTask = null;

	/**
	 * Sets the top-left back icon on MainActivity as soon as the fragment is built, before it is
	 * attached; the close button and onDestroy set it back to the menu icon. Keys getText1 to
	 * getText4 carry customer name, customer code, product name and product code in that order.
	 */
	public static Fragment_ProductPriceMng getFragment(String className, String custName, String custCode,
			String productName, String productCode) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);

		Fragment_ProductPriceMng stockp = new Fragment_ProductPriceMng();
		Bundle b = new Bundle();
		b.putString("className", className);
		b.putString("getText1", custName);
		b.putString("getText2", custCode);
		b.putString("getText3", productName);
		b.putString("getText4", productCode);

		stockp.setArguments(b);
		return stockp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fsm = this;

		try {
			if (getArguments() != null) {
				className = getArguments().getString("className");
				getCustName = getArguments().getString("getText1");
				getCustCode = getArguments().getString("getText2");

				getProductName = getArguments().getString("getText3");
				getProductCode = getArguments().getString("getText4");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_productpricemng, container, false);
		init(v);

		tvCustName.setText(getCustName);
		tvCustCode.setText(getCustCode);
		tvProductName.setText(getProductName);
		tvProductCode.setText(getProductCode);

		// The search starts on every view creation, so the price fields are reloaded each time the
		// view is rebuilt.
		sendSql_search();
		return v;
	}

	/**
	 * Receives query results: msg.obj holds the DB_Constants name of the query that ran, and the
	 * data bundle holds a result flag and a DB_ResultSet under resultData. It is built with the
	 * no-argument constructor, so it runs on the looper of the thread that creates the fragment.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				Bundle b = msg.getData();

				// A null obj or a false result flag drops the reply without any message; an
				// exception below, such as a row lacking one of the keys read, is only logged.
				if ((msg.obj != null) && b.getBoolean("result")) {
					ArrayList<ItemData> arrData = new ArrayList<ItemData>();
					DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
					arrData = dr.get2DArray();

					if (msg.obj.toString().equals(DB_Constants.상품조회_단가)) {
						arr_prices_from_cust.clear();
						arr_prices_from_cust.addAll(arrData);

						if (arr_prices_from_cust.size() > 0) {
							for (ItemData item : arr_prices_from_cust) {
								// The row with the opened customer's code fills the special field.
								// Other rows fill a tier field only when their 거래처 is one of the
								// four tier names, so other customers' rows are not displayed.
								if (item.getValue().get("거래처코드").toString().equals(getCustCode)) {
									etPriceSpecial
											.setText(WHUtils.getPrice(item.getValue().get("판매단가").toString()));
								} else {
									if (item.getValue().get("거래처").toString().equals("딜러지점")) {
										etPrice1.setText(WHUtils.getPrice(item.getValue().get("판매단가").toString()));
									} else if (item.getValue().get("거래처").toString().equals("도매지점")) {
										etPrice2.setText(WHUtils.getPrice(item.getValue().get("판매단가").toString()));
									} else if (item.getValue().get("거래처").toString().equals("소매지점")) {
										etPrice3.setText(WHUtils.getPrice(item.getValue().get("판매단가").toString()));
									} else if (item.getValue().get("거래처").toString().equals("소비자지점")) {
										etPrice4.setText(WHUtils.getPrice(item.getValue().get("판매단가").toString()));
									}

								}

								// Runs for every row, so the buy field ends up showing the 매입단가 of
								// the last row in the list.
								etPriceBuy.setText(WHUtils.getPrice(item.getValue().get("매입단가").toString()));
							}
						}

						// The last requestFocus wins, so focus ends on etPriceSpecial; the earlier
						// calls only pass focus through the other fields.
						etPrice1.requestFocus();
						etPrice2.requestFocus();
						etPrice3.requestFocus();
						etPrice4.requestFocus();

						MainActivity.main.showKeyboard(etPriceSpecial);

						etPriceBuy.requestFocus();
						etPriceSpecial.requestFocus();
						etPriceSpecial.setSelectAllOnFocus(true);
					} else if (msg.obj.toString().equals(DB_Constants.상품저장_단가)) {
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Needs rows from a finished search; with none loaded it only shows a toast, so a save before
	 * the search reply arrives sends nothing.
	 */
	private void sendSql_save() {

		if (arr_prices_from_cust.size() > 0) {
			// Scans every row for the opened customer's code. If none matches, a row built from
			// the special and buy fields is put at index 0 so it is sent along with the others.
			boolean isNew = true;
			for (ItemData item : arr_prices_from_cust) {
				if (item.getValue().get("거래처코드").toString().equals(getCustCode)) {
					isNew = false;

				}
			}

			if (isNew) {

				// 추가 하고
				ItemData newItem = new ItemData();

				newItem.getValue().put("판매단가", WHUtils.getOnlyNumber(etPriceSpecial.getText().toString()));
				newItem.getValue().put("적용일", DateUtil.ReciveDate());
				newItem.getValue().put("거래처", getCustName);
				newItem.getValue().put("사유", "");
				newItem.getValue().put("등록일자", DateUtil.ReciveDate());
				newItem.getValue().put("isCheck", "0");
				newItem.getValue().put("isNew", "Y");
				newItem.getValue().put("비고", "");
				newItem.getValue().put("사용여부", "1");
				newItem.getValue().put("거래처코드", getCustCode);
				newItem.getValue().put("POS단가", "0");
				// getMarginRate returns "0.0" here when either field is not a positive number,
				// such as an empty buy field.
				newItem.getValue().put("이익율", getMarginRate(etPriceBuy.getText().toString(),
						etPriceSpecial.getText().toString()));
				newItem.getValue().put("등록자", DataUser.getData().getUserNmae());
				newItem.getValue().put("등록자코드", DataUser.getData().getId());
				newItem.getValue().put("수정자", "");
				newItem.getValue().put("매입단가", WHUtils.getOnlyNumber(etPriceBuy.getText().toString()));
				newItem.getValue().put("수정자코드", "");
				newItem.getValue().put("수정일자", DateUtil.ReciveDate());

				arr_prices_from_cust.add(0, newItem);
			}

			ArrayList<Object> queryArr1 = new ArrayList<Object>();
			ArrayList<Object> queryArr = new ArrayList<Object>();

			ArrayList<Object> spArr = new ArrayList<Object>();

			// The DELETE entry carries only group, store and product code, with blanks and zeros
			// elsewhere, and is queued ahead of every INSERT.
			queryArr.add("DELETE"); // @a0

			queryArr.add((DataUser.getData().getGid())); // @a1, 그룹코드
			queryArr.add((DataUser.getData().getStoreCodeA()));// @a2, 매장코드
			queryArr.add(""); // @a3, 거래처코드
			queryArr.add(getProductCode); // @a4, 상품코드
			queryArr.add(0); // @a5, 매입단가
			queryArr.add(0); // @a6, 판매단가
			queryArr.add(0); // @a7, POS단가
			queryArr.add(0); // @a8, 이익율
			queryArr.add(""); // @a9, 적용일
			queryArr.add(""); // @a10, 사용여부
			queryArr.add(""); // @a11, 비고
			queryArr.add(""); // @a12
			queryArr.add(""); // @a13, 등록자코드

			queryArr1.add(CommonQuery.queryStr(DB_Constants.상품저장_단가, queryArr));

			// spArr and queryArr1 grow in step, one name per query, so index i in one matches
			// index i in the other.
			spArr.add(DB_Constants.상품저장_단가);

			// Sale price per row: a tier name takes its tier field, the opened customer's code
			// takes the special field, and any other row keeps its loaded price.
			for (int i = 0; i < arr_prices_from_cust.size(); i++) {

				String salePrice = "";
				if (arr_prices_from_cust.get(i).getValue().get("거래처").toString().equals("딜러지점")) {
					salePrice = WHUtils.getOnlyNumber(etPrice1.getText().toString());
				} else if (arr_prices_from_cust.get(i).getValue().get("거래처").toString().equals("도매지점")) {
					salePrice = WHUtils.getOnlyNumber(etPrice2.getText().toString());
				} else if (arr_prices_from_cust.get(i).getValue().get("거래처").toString().equals("소매지점")) {
					salePrice = WHUtils.getOnlyNumber(etPrice3.getText().toString());
				} else if (arr_prices_from_cust.get(i).getValue().get("거래처").toString().equals("소비자지점")) {
					salePrice = WHUtils.getOnlyNumber(etPrice4.getText().toString());
				} else {
					if (arr_prices_from_cust.get(i).getValue().get("거래처코드").toString().equals(getCustCode)) {
						salePrice = WHUtils.getOnlyNumber(etPriceSpecial.getText().toString());
					} else {
						salePrice = WHUtils.getOnlyNumber(arr_prices_from_cust.get(i).getValue().get("판매단가")
								.toString());
					}
				}

				ArrayList<Object> queryArr2 = new ArrayList<Object>();
				queryArr2.add("INSERT"); // @a0

				queryArr2.add((DataUser.getData().getGid())); // @a1, 그룹코드
				queryArr2.add((DataUser.getData().getStoreCodeA()));// @a2, 매장코드
				queryArr2.add(arr_prices_from_cust.get(i).getValue().get("거래처코드")); // @a3, 거래처코드
				queryArr2.add(getProductCode); // @a4, 상품코드
				// Every row is sent with the buy price from the field, not the row's own 매입단가,
				// while POS단가, 적용일 and 등록자코드 come from the row itself.
				queryArr2.add(WHUtils.getDouble(WHUtils.getOnlyNumber(etPriceBuy.getText().toString()))); // @a5, 매입단가
				queryArr2.add(WHUtils.getDouble(salePrice)); // @a6, 판매단가
				
				queryArr2.add(WHUtils.getDouble(WHUtils.getOnlyNumber(arr_prices_from_cust.get(i).getValue().get("POS단가")
														.toString()))); // @a7, POS단가
				// Margin per row uses that row's chosen sale price; for example, buy 800 and sale
				// 1000 give (1000 - 800) / 1000 * 100 = 20.0.
				queryArr2.add(WHUtils.getDouble(WHUtils.getOnlyNumber(getMarginRate(etPriceBuy.getText().toString(), salePrice)))); // @a8, 이익율
				queryArr2.add(arr_prices_from_cust.get(i).getValue().get("적용일")); // @a9, 적용일
				// A 사용여부 of "1" becomes "Y" and any other value "N"; rows added above carry "1",
				// so they go out as "Y".
				queryArr2.add(arr_prices_from_cust.get(i).getValue().get("사용여부").toString().equals("1") ? "Y" :"N"); // @a10, 사용여부
				queryArr2.add(""); // @a11, 비고
				queryArr2.add(""); // @a12
				queryArr2.add(arr_prices_from_cust.get(i).getValue().get("등록자코드")); // @a13, 등록자코드
				queryArr1.add(CommonQuery.queryStr(DB_Constants.상품저장_단가, queryArr2));
				spArr.add(DB_Constants.상품저장_단가);
			}

			// All queries go to one MSSQLConn thread, with handler passed in for its reply.
			dbTask = new MSSQLConn(getActivity(), handler, "출고등록(기타)", "거래처별 상품단가 저장",
					spArr, queryArr1);

			dbTask.start();

		} else {
			WHUtils.showToast(getActivity(), "기본 거래처별 단가정보가 없습니다. 관리자에게 문의하세요", 1, 2000);
		}

	}

	private void sendSql_search() {
		// Clears the shared rows first, so a save started before the reply arrives finds the list
		// empty and only shows its toast.
		arr_prices_from_cust.clear();

		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> al = new ArrayList<Object>();

		// Parameters for 상품조회_단가 are group, store, product code and two blanks, in that order.
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(getProductCode);
		al.add("");
		al.add("");

		ArrayList<Object> spArr = new ArrayList<Object>();
		spArr.add(DB_Constants.상품조회_단가);

		queryArr.add(CommonQuery.queryStr(DB_Constants.상품조회_단가, al));

		dbTask = new MSSQLConn(getActivity(), handler, "", "상품단가 조회",
				spArr, queryArr);
		dbTask.start();
	}

	/**
	 * Binds the views and wires the keyboard chain special, buy, price 1 to 4. The done or next
	 * action on each field opens the keyboard on the next field and turns on select-all there, and
	 * the last price field saves instead.
	 */
	private void init(View v) {
		progressBar = (ProgressBar) v.findViewById(R.id.progress1);

		textResult = (TextView) v.findViewById(R.id.tv1);

		tvCustName = (TextView) v.findViewById(R.id.tvCustName);
		tvCustCode = (TextView) v.findViewById(R.id.tvCustCode);
		tvProductName = (TextView) v.findViewById(R.id.tvProductName);
		tvProductCode = (TextView) v.findViewById(R.id.tvProductCode);

		etPriceSpecial = (EditText) v.findViewById(R.id.etSpecialPrice);
		etPriceBuy = (EditText) v.findViewById(R.id.etPriceBuy);
		etPrice1 = (EditText) v.findViewById(R.id.etPrice1);
		etPrice2 = (EditText) v.findViewById(R.id.etPrice2);
		etPrice3 = (EditText) v.findViewById(R.id.etPrice3);
		etPrice4 = (EditText) v.findViewById(R.id.etPrice4);

		// Close pops the screen and restores the menu icon that getFragment replaced.
		LinearLayout btnClose = (LinearLayout) v.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.main.onBackPopup();
				MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			}
		});

		etPriceSpecial.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Returning false for any other action leaves it to the editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.showKeyboard(etPriceBuy);

					etPriceBuy.setSelectAllOnFocus(true);

					handled = true;
				}
				return handled;
			}
		});
		etPriceBuy.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.showKeyboard(etPrice1);

					etPrice1.setSelectAllOnFocus(true);

					handled = true;
				}
				return handled;
			}
		});
		etPrice1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.showKeyboard(etPrice2);

					etPrice2.setSelectAllOnFocus(true);

					handled = true;
				}
				return handled;
			}
		});
		etPrice2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.showKeyboard(etPrice3);

					etPrice3.setSelectAllOnFocus(true);

					handled = true;
				}
				return handled;
			}
		});
		etPrice3.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.showKeyboard(etPrice4);

					etPrice4.setSelectAllOnFocus(true);

					handled = true;
				}
				return handled;
			}
		});
		etPrice4.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// End of the chain: done or next here saves, the same as the save button.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					// 전송
					sendSql_save();

					handled = true;
				}
				return handled;
			}
		});

		LinearLayout btnSave = (LinearLayout) v.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 전송
				sendSql_save();
			}
		});
	}

	/**
	 * When opened from Fragment_OutputDirect_MOIS, sends the special price back as a double and
	 * refreshes that screen's buttons. A field that does not parse as a number throws; the
	 * exception is caught and logged before super.onDestroy runs.
	 */
	@Override
	public void onDestroy() {
		try {
			if (className.equals("Fragment_OutputDirect_MOIS")) {
				Fragment_OutputDirect_MOIS.fsm.receivePrice(Double.parseDouble(WHUtils.getOnlyNumber(etPriceSpecial
						.getText().toString())));
				Fragment_OutputDirect_MOIS.fsm.setButton();

			}
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	/**
	 * Passes false and no listener to each of MainActivity's five top buttons; onResume calls it
	 * each time this screen comes back.
	 */
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	@Override
	public void fieldClean() {

	}

	@Override
	public void BTData(String data) {

	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

	@Override
	public void onTabSelect(int selectTab) {

	}

	@Override
	public void viewRefresh(int pos) {

	}

	/**
	 * Returns the margin as a percent of the sale price, rounded to two decimals, as text; both
	 * inputs go through WHUtils.getOnlyNumber before parsing. For example, buy 700 and sale 900
	 * give 200 / 900 * 100 = 22.222..., returned as "22.22".
	 */
	protected String getMarginRate(String priceBuy, String priceSale) {
		String resultMarginRate = "0.0";
		double k1 = 0, k2 = 0;

		try {
			// A zero or negative price on either side keeps the default "0.0", which also keeps k2
			// from being zero in the division.
			if ((Double.parseDouble(WHUtils.getOnlyNumber(priceSale)) > 0)
					&& (Double.parseDouble(WHUtils.getOnlyNumber(priceBuy)) > 0)) {
				k1 = Double.parseDouble(WHUtils.getOnlyNumber(priceSale))
						- Double.parseDouble(WHUtils.getOnlyNumber(priceBuy));
				k2 = Double.parseDouble(WHUtils.getOnlyNumber(priceSale));

				k1 = (k1 / k2) * 100;
				// Scaling by 100, rounding, then dividing by 100.0 keeps two decimals: 2222.22
				// rounds to 2222, giving 22.22.
				k1 = Math.round(k1 * 100) / 100.0;

				resultMarginRate = k1 + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure on either text also yields "0.0".
			resultMarginRate = "0.0";
		}

		return resultMarginRate;
	}

}
