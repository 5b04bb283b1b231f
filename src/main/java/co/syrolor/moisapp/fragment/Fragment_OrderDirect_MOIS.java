/*
 * Drives an order-entry form. A barcode is looked up on the server, and the chosen product fills
 * price, quantity and tax totals. The line is then stored as a temporary save, while saved lines
 * can be listed and registered or deleted in bulk. Each server request is a NetSql or ConnSql
 * thread given a numeric code, a positional argument list and the shared handler. The handler
 * dispatches each reply by that code, reads rows from MainActivity.jsonList or
 * MainActivity.itemData, and often starts the next request. A product lookup chains 274 (possibly
 * via 241 or 242) into receiveProduct, two 118 replies and a 1137 check. Bulk register and delete
 * bypass the handler: AsyncProgressDialog posts one statement per selected row through send,
 * sendHttpPost and buildParameters, and parses each reply with makeDataJsonArl.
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
import android.util.Base64;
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
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_OrderDirect_MOIS extends ManagerFragment{
	
	private final String tag = "Fragment_OrderDirect_MOIS";	
	private TextView tvBalName = null;
	private EditText etProductName = null, etBarCode = null;
	private TextView tvDelivery = null;
	private TextView tvBalDate = null;
	private EditText etBigo = null;
	private Spinner spReceiveChanggo = null;
	private AutoCompleteTextView spSalesPlaces = null;
	private EditText etBaljuSu = null, etBaljuDanga = null;
	private TextView tvBaljuMoney = null;
	private TextView tvBugase = null, tvSumMoney = null; 
	private CheckBox cbFix = null;
	
	/**
	 * Order number taken from the 119 reply and passed as the second argument of the 120 and 121
	 * requests.
	 */
	private String orderNo = "";
	/**
	 * Results of the two 118 queries for the current barcode. hostAmount holds the first reply and
	 * clientAmount the second. An empty hostAmount is how the handler tells the two replies apart,
	 * so both are reset to an empty string whenever a product arrives or the form clears.
	 */
	private String clientAmount = "", hostAmount = "";
	private Button btnSearch2oe = null;
	/**
	 * Selects which view the shared date dialog reads and writes: 0 for tvBalDate, 1 for
	 * tvDelivery.
	 */
	private int pickDate = 0;
	
	/**
	 * Parallel lists filled by the 277 reply. spList11 holds the names shown in spReceiveChanggo
	 * and spList12 the codes at the same index, read through the spinner's selected position
	 * whenever a request needs the receiving code.
	 */
	private ArrayList<String> spList11 = new ArrayList<String>();
	private ArrayList<String> spList12 = new ArrayList<String>();
	
	/**
	 * Parallel lists filled by the 106 reply, where the name at an index matches the code at that
	 * index. getTradeStoreCode maps the spSalesPlaces text back to its code through them.
	 */
	private ArrayList<String> arr_tradeStoreNameOri = new ArrayList<>();
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<>();
	
	private ArrayAdapter<String> spAdapter1 = null;
	private ArrayAdapter<String> spAdapter2 = null;
	private boolean blBugase = false;
	
	private String strBugase = "";
	/**
	 * Read from the product's R.string.str67 field in receiveProduct and sent with the temp save
	 * and the detail insert.
	 */
	private String danwiCode = "";
	/**
	 * Static reference to the most recently created instance, set in onCreateView.
	 */
	public static Fragment_OrderDirect_MOIS fsm = null;
	/**
	 * Product last accepted by receiveProduct's plain branch. It stays null until then and is read
	 * by calOrderPrice, the save paths and sendQuery_TempSave for its tax flag.
	 */
	private ItemData getItemData = null;
	
	/**
	 * tempIpgoInfo holds the saved lines from the 1139 reply, and selectIpgoInfo the subset
	 * checked in the selection dialog, which AsyncProgressDialog walks in order.
	 */
	public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<DataJson>();
	public static ArrayList<DataJson> selectIpgoInfo = new ArrayList<DataJson>();
	
	AdapterAutoCompleteEditText adapter;
	
    /**
     * Non-null only while an AsyncProgressDialog run is showing. Both launch points check it for
     * null, so a second bulk run cannot start before onPostExecute clears it.
     */
    ProgressDialog dialog2;
	
	/**
	 * Name wrappers for the autocomplete adapter, rebuilt from the 106 reply alongside
	 * arr_tradeStoreNameOri.
	 */
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_orderdirect_mois,
				container, false);
		
		// Publishes this instance through the static fsm before init sends its first request.
		fsm = this;
		MainActivity.jsonListBig.clear();
		init(v);
		listener();
		
		return v;
	}
	
	@Override
	public void onResume() {
		// Reapplies the title and toolbar buttons on every resume, not only when the view is
		// created.
		MainActivity.main.setTitle("발주등록(직거래)");
		setButton();
		super.onResume();
	}
	
	@Override
	public void setButton() {
		// Turns all five toolbar buttons off first, then re-enables only add, which fetches saved
		// lines through the 1139 request, and reset, which clears the form.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		
		MainActivity.main.btnAdd(true, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendQuery_getSavedItem();
			}
		});
		MainActivity.main.btnReset(true, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clearField();
			}
		});
	}
	
	private void init(View v) {
				
		tvBalName = (TextView) v.findViewById(R.id.tvBalName);
		tvBalDate = (TextView) v.findViewById(R.id.tvBalDate);
		etBigo = (EditText) v.findViewById(R.id.etBigo);
		etProductName = (EditText) v.findViewById(R.id.etProductName);
		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		tvDelivery = (TextView) v.findViewById(R.id.tvDelivery);
		spReceiveChanggo = (Spinner) v.findViewById(R.id.spReceiveChanggo);
		spSalesPlaces = (AutoCompleteTextView) v.findViewById(R.id.spTradeStore);
		etBaljuSu = (EditText) v.findViewById(R.id.etBaljuSu);
		etBaljuDanga = (EditText) v.findViewById(R.id.etBaljuDanga);
		tvBaljuMoney = (TextView) v.findViewById(R.id.tvBaljuMoney);
		tvBugase = (TextView) v.findViewById(R.id.tvBugase);
		tvSumMoney = (TextView) v.findViewById(R.id.tvSumMoney);
		btnSearch2oe = (Button) v.findViewById(R.id.btnSearch2oe);
		cbFix = (CheckBox) v.findViewById(R.id.cbFix1);
		
		// The adapter wraps spList11 itself, so the 277 branch only has to refill that list and
		// call notifyDataSetChanged.
		spAdapter1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,spList11);
		spReceiveChanggo.setAdapter(spAdapter1);
		
		// Both dates start as DateUtil.ReciveDate(). openDialog later splits these texts on '-'
		// into year, month and day, so they must keep that three-part form.
		tvBalDate.setText(DateUtil.ReciveDate());
        tvDelivery.setText(DateUtil.ReciveDate());
        tvBalName.setText(DataUser.getData().getUserNmae());
        
        LinearLayout tempSaveLl = (LinearLayout)v.findViewById(R.id.saveBtn);
        
        // Saves only when a product is loaded, all three inputs are non-empty and the
        // comma-stripped total parses to a positive integer. Otherwise it shows a hint and moves
        // the keyboard to etBaljuSu when the price is above zero, else to etBaljuDanga. With no
        // product received, getItemData is null and the catch absorbs the exception, as it does
        // when the price text is empty.
        tempSaveLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (getItemData.getValue().isEmpty()) {
						Toast.makeText(getActivity(), "등록할 상품이 없습니다.", Toast.LENGTH_SHORT).show();
					} else if (etBarCode.getText().length() > 0 && etBaljuDanga.getText().toString().length() > 0
							&& etBaljuSu.getText().toString().length() > 0 && Integer.parseInt(tvSumMoney.getText().toString().replace(",", "")) > 0) {
						sendQuery_TempSave();
					} else {
						Toast.makeText(getActivity(), "발주단가와 발주수량을 입력해서 합계금액을 산출해주세요. ",
								Toast.LENGTH_SHORT).show();
						if (Double.parseDouble(etBaljuDanga.getText()
								.toString()) > 0) {
							MainActivity.main.showKeyboard(etBaljuSu);
						} else {
							MainActivity.main.showKeyboard(etBaljuDanga);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
        
		// Starts the storage request with the shared handler. The spinner and trade-store lists
		// fill only when replies arrive, so they are still empty when init returns.
		CommonQuery.sendQuery_InputStorage(handler);
		
		MainActivity.main.showKeyboard(etBarCode);
	}
	
	private void listener() {
		// Each date view sets pickDate before opening the dialog so that ondate knows which view
		// to update.
		tvBalDate.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				pickDate = 0;
				openDialog();
			}
		});
		tvDelivery.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		// Leaving the price field recomputes the totals. On focus the whole text is selected so
		// typing replaces it.
		etBaljuDanga.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etBaljuDanga.setSelectAllOnFocus(true);
				} else {
					calOrderPrice();
				}
			}
		});
		
		// Done or next on the quantity moves the keyboard to etBigo and consumes the action; other
		// actions fall through.
		etBaljuSu.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ) {
			        MainActivity.main.showKeyboard(etBigo);
			        return true;
			    }
			    return false;
			}
		});
		
		etBaljuSu.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etBaljuSu.setSelectAllOnFocus(true);
				} else {
					calOrderPrice();
				}
			}
		});
		
		btnSearch2oe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the search fragment in R.id.flOrderEgist, passing the current barcode
				// text.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_OrderDirect_MOIS", etBarCode.getText().toString()), R.id.flOrderEgist);				
			}
		});
		
		// Done or next starts the 274 lookup only when a barcode is typed, but consumes the action
		// even when the field is empty.
		etBarCode.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ) {
					if(etBarCode.getText().length()>0) {				
						sendQuery_ItemSearch(etBarCode.getText().toString());
					}
			        return true;
			    }
				return false;
			}
		});
		etBarCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etBarCode.setSelectAllOnFocus(true);
				}
			}
		});
		
		// Done or next here applies the same field and total checks as the save button, but skips
		// its check of getItemData for an empty value before calling sendQuery_TempSave.
		etBigo.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				try {
					if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ){
						
						if (etBarCode.getText().length() > 0 &&
								etBaljuDanga.getText().toString().length() > 0 &&
								etBaljuSu.getText().toString().length() > 0 && Integer.parseInt(tvSumMoney.getText().toString().replace(",", "")) > 0) {
							sendQuery_TempSave();
						} else {
							Toast.makeText(getActivity(), "발주단가와 발주수량을 입력해서 합계금액을 산출해주세요. ",	Toast.LENGTH_SHORT).show();
							if (Double.parseDouble(etBaljuDanga.getText().toString()) > 0) {
								MainActivity.main.showKeyboard(etBaljuSu);
							} else {
								MainActivity.main.showKeyboard(etBaljuDanga);
							}
						}
						
						return true;
					}
				}
			    catch(Exception e)
			    {
			    	e.printStackTrace();
			    }
				
				return false;
			}
		});
		etBigo.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etBigo.setSelectAllOnFocus(true);
				}
			}
		});
		
		// While checked, the trade store is locked: the field is disabled and receiveProduct
		// leaves its text alone instead of writing the product's 주고객처 value.
		cbFix.setOnCheckedChangeListener(new OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					spSalesPlaces.setEnabled(false);
				}
				else {
					spSalesPlaces.setEnabled(true);
				}
			}
		});
		
		// With no trade-store codes loaded, the field disables itself on click. It is enabled
		// again only by toggling cbFix or by the next 106 reply.
		spSalesPlaces.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				if(arr_tradeStoreCode.size()<1)
					spSalesPlaces.setEnabled(false);					
				else {
					spSalesPlaces.setEnabled(true);
					spSalesPlaces.showDropDown();
				}
			}
		});
		
	}
	
	/**
	 * Recomputes the three total views from etBaljuDanga and etBaljuSu. With opt4 0 a taxed price
	 * already includes tax: price 1100 and count 2 give sum 2200, base 2000, tax 200 and total
	 * 2200. With opt4 1 tax is added on top: base 2200, tax 220 and total 2420. Untaxed items keep
	 * the sum as base with zero tax. Any other opt4 leaves base and tax at 0, so the total shows
	 * 0. Empty or non-numeric text throws and leaves the views unchanged.
	 */
	private void calOrderPrice() {
		try {
			boolean isTax;
			int option = DataUser.getData().getOpt4();
			double price_order = 0, tax = 0;
			
			if (getItemData.getValue().get("부가세여부").toString().equals("과세"))
				isTax = true;
			else
				isTax = false;
				
			// Only the price passes through WHUtils.getOnlyNumberString before parsing; the
			// quantity is parsed as typed.
			double price = Double.parseDouble(WHUtils
					.getOnlyNumberString(etBaljuDanga.getText().toString()));
			double count = Double.parseDouble(etBaljuSu.getText().toString());
			
			double sum = price * count;
			
			if (option == 0) {
				if (isTax) {
					price_order = sum / 1.1;
					tax = sum - price_order;
				} else {
					price_order = sum;
					tax = 0;
				}
			} else if (option == 1) {
				if (isTax) {
					price_order = sum;
					tax = price_order * 0.1;
				} else {
					price_order = sum;
					tax = 0;
				}
			}			
			
			sum = price_order + tax;
			
			tvBaljuMoney.setText(WHUtils.getPrice(price_order));
			tvBugase.setText(WHUtils.getPrice(tax));
			tvSumMoney.setText(WHUtils.getPrice(sum));
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Resets the inputs, totals, dates and both static line lists, but keeps the trade store, the
	 * spinner selection, cbFix and getItemData. Emptying hostAmount makes the next 118 reply count
	 * as the first one.
	 */
	private void clearField() {
		selectIpgoInfo.clear();
		tempIpgoInfo.clear();
		
		etBaljuDanga.setText("");
		etBaljuSu.setText("");
		etBarCode.setText("");
		etBigo.setText("");
		etProductName.setText("");
		tvBalDate.setText(DateUtil.ReciveDate());
		tvDelivery.setText(DateUtil.ReciveDate());
		tvBaljuMoney.setText("");
		tvBugase.setText("");
		tvSumMoney.setText("");
		hostAmount = "";
		clientAmount = "";
		
		MainActivity.main.showKeyboard(etBarCode);
	}
	
	/**
	 * Opens the date dialog at the date currently shown. The month is decremented because
	 * DatePickerDialog counts months from 0. Text without three '-'-separated numbers throws here.
	 */
	private void openDialog(){
		
		String[] date1 = tvBalDate.getText().toString().split("-");
		String[] date2 = tvDelivery.getText().toString().split("-");
		
		if(pickDate==0){
			
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
					Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}
		
		else 
		{
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
					Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
		}
	
	/**
	 * Writes the picked date as year-month-day into the view chosen by pickDate. Month and day get
	 * a leading '0' that is dropped when the text reaches three characters: monthOfYear 8 gives
	 * '09', monthOfYear 10 gives '011' and then '11', and day 5 gives '05'.
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "", month = "", day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			yyear = year+"";
			month = "0" + (monthOfYear+1);
			day = "0" + dayOfMonth;
			
			if(month.length()==3)
				month = month.substring(1,3);
			
			if(day.length()==3)
				day = day.substring(1,3);		
			
			if(pickDate == 0)
				tvBalDate.setText(yyear+"-"+month+"-"+day);
			else if(pickDate == 1)
				tvDelivery.setText(yyear+"-"+month+"-"+day);
			}
	};

	/**
	 * Accepts a product from the 274 reply. A bundle (묶음상품여부 equal to Y) is re-queried through 241
	 * with its own barcode, and a linked product through 242 with its 링크바코드. Both replies end in a
	 * new 274 search, so only a plain product reaches the else branch, which fills the form,
	 * stores getItemData and danwiCode, and starts the 118 chain.
	 */
	public void receiveProduct(ItemData item) {

		if (item.getValue().get("묶음상품여부").toString().equals("Y")) {
			Toast.makeText(getActivity(), "묶음상품입니다.", Toast.LENGTH_SHORT).show();
			etBarCode.setText((item.getValue().get("바코드").toString().trim()));
			sendQuery_BOMItemSearch(etBarCode.getText().toString(),
					getTradeStoreCode());

		} else if (item.getValue().get("링크바코드").toString().length() > 0) {
			Toast.makeText(getActivity(), "링크상품입니다.", Toast.LENGTH_SHORT).show();
			etBarCode.setText((item.getValue().get("링크바코드").toString().trim()));
			sendQuery_LinkItemSearch(etBarCode.getText().toString(),
					getTradeStoreCode());
		} else {
			try {
				getItemData = item;
				boolean isTax;
				int option = DataUser.getData().getOpt4();
				double price_order = 0, count = 0, tax = 0;
	
				if (getItemData.getValue().get(getString(R.string.str65)).toString().equals("SY003A01"))
					isTax = true;
				else
					isTax = false;
	
				double price = Double.parseDouble(getItemData.getValue().get("매입단가").toString());
	
				// count is still 0 here, so sum, price_order and tax are all 0. The total views
				// show zero until calOrderPrice runs after the quantity is edited.
				double sum = price * count;
	
				if (option == 0) {
					if (isTax) {
						price_order = sum / 1.1;
						tax = sum - price_order;
					} else {
						price_order = sum;
						tax = 0;
					}
				} else if (option == 1) {
					if (isTax) {
						price_order = sum;
						tax = price_order * 0.1;
					} else {
						price_order = sum;
						tax = 0;
					}
				}
	
				sum = price_order + tax;
	
				etProductName.setText(getItemData.getValue().get(getString(R.string.sale_str25)).toString());
				// The requestFocus calls end on etBarCode, so focus lands on the barcode field
				// once the form is filled.
				etProductName.requestFocus();
				if (!cbFix.isChecked()) {
					spSalesPlaces.setText(getItemData.getValue().get("주고객처").toString());
				}
				etBaljuDanga.setText("" + price);
				etBaljuDanga.requestFocus();
				etBaljuSu.setText("" + 0);
				etBaljuSu.requestFocus();
				etBarCode.setText(getItemData.getValue().get("바코드").toString());
				etBarCode.requestFocus();
				tvBaljuMoney.setText(WHUtils.getPrice(price_order));
				tvBugase.setText(WHUtils.getPrice(tax));
	
				if (tvBaljuMoney.getText().toString().length() > 0)
					tvSumMoney.setText(WHUtils.getPrice(sum));
	
				danwiCode = getItemData.getValue().get(getString(R.string.str67)).toString();
	
				// Emptying both amounts makes the next 118 reply land in hostAmount.
				// sendQuery_ItemCount(true) sends the gid as its third argument.
				hostAmount = "";
				clientAmount = "";
				sendQuery_ItemCount(true);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			setButton();
		}
	}

	/**
	 * Requests the saved lines for this gid, store and device UUID. The 1139 reply either opens
	 * the selection dialog or reports that there are none.
	 */
	private void sendQuery_getSavedItem() {

		try {

			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());
			NetSql con = new NetSql(1139, al, handler);
			con.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With allFlg true, starts the bulk AsyncProgressDialog over selectIpgoInfo, but only when no
	 * run is active and at least one row is selected; the row check also keeps the task's 100 /
	 * max division off zero. With allFlg false, asks for confirmation naming the row's MEM_NAME
	 * and sends that single row as a 191 ConnSql request.
	 */
	private void sendBuyItemQueryReal(final int select, boolean allFlg) {

		if (allFlg) {
			if (dialog2 == null && (selectIpgoInfo.size() > 0)) {
				new AsyncProgressDialog().execute(selectIpgoInfo.size());
			}

		} else {

			AlertUtil
					.twoButtonAlert(
							getActivity(),
							getString(R.string.app_name),
							((String) tempIpgoInfo.get(select).getValue()
									.get("MEM_NAME")) + "해당 상품을 최종 발주등록(직거래) 하시겠습니까?" ,
							getString(R.string.alert_answer1),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									try {
										ProgressSimple.showLoading(getActivity());
										ArrayList<String> al = new ArrayList<String>();
										al.add(DataUser.getData().getGid());
										al.add(DataUser.getData().getStoreCodeA());
										al.add(DataUser.getData().getUUID());
										al.add(tempIpgoInfo	.get(select).getValue().get("IN_DAY")); // 발주날자
										al.add(tempIpgoInfo.get(select).getValue().get("COMCODE")); // 거래처 코드
										al.add(tempIpgoInfo.get(select).getValue().get("반품여부")); // 반품여부
										
										ConnSql con = new ConnSql(191, al, handler);
										con.start();

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, getString(R.string.alert_answer2), null);
		}

	}
	
	/**
	 * Asks for a new number for the tvBalDate date with type PO. The 119 reply stores it in
	 * orderNo and chains the 120 header insert. That reply chains the 121 line insert, whose reply
	 * clears the form.
	 */
	private void sendQuery_getInputNo() {

		ProgressSimple.showLoading(getActivity());
		//프로시저 호출
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add("PO");
		al.add(tvBalDate.getText().toString());
		al.add("");

		NetSql sql = new NetSql(119, al, handler);
		sql.start();
	}
	
	/**
	 * Recomputes the totals from the raw inputs with the same opt4 rules as calOrderPrice, then
	 * sends the line as a 1138 request. The list is positional, so each add must stay in the order
	 * the request reads it. Empty price or quantity text throws before anything is sent, and the
	 * callers catch it.
	 */
	private void sendQuery_TempSave() {
		boolean isTax;
		int option = DataUser.getData().getOpt4();
		double price_order = 0, tax = 0;
		
		if (getItemData.getValue().get("부가세여부").toString().equals("과세"))
			isTax = true;
		else
			isTax = false;
		double price = Double.parseDouble(etBaljuDanga.getText().toString()); 
		double count = Double.parseDouble(etBaljuSu.getText().toString());
		
		double sum = price * count;
		
		if (option == 0) {
			if (isTax) {
				price_order = sum / 1.1;
				tax = sum - price_order;
			} else {
				price_order = sum;
				tax = 0;
			}
		} else if (option == 1) {
			if (isTax) {
				price_order = sum;
				tax = price_order * 0.1;
			} else {
				price_order = sum;
				tax = 0;
			}
		}			
		sum = price_order + tax;
		
		MainActivity.itemData.clear();
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
        al.add(DataUser.getData().getUUID());
		al.add(tvBalDate.getText().toString());
		al.add(getTradeStoreCode());
		al.add(etBarCode.getText().toString());
		al.add(etProductName.getText().toString());
		al.add(spSalesPlaces.getText().toString());
		al.add(tvDelivery.getText().toString());
		al.add("0"); // 박스수량 (NetSql 1138 은 박스, 낱개, 발주수량 세 값을 읽는다)
		// The quantity is formatted with getPrice and then passed through getOnlyNumberString. The
		// same value is sent twice, as the two counts after the box count.
		al.add(WHUtils.getOnlyNumberString(WHUtils.getPrice(Double.valueOf(count))));
		al.add(WHUtils.getOnlyNumberString(WHUtils.getPrice(Double.valueOf(count))));
		al.add(danwiCode);
		al.add(price + "");
		al.add(price_order + "");
		al.add(tax + "");
		al.add(sum + "");
		al.add(getItemData.getValue().get(getString(R.string.str65)).toString());
		// Needs spList12 filled and a selection. With no items getSelectedItemPosition returns -1,
		// and get(-1) throws.
		al.add(spList12.get(spReceiveChanggo.getSelectedItemPosition()));
		al.add(getTradeStoreCode());
		al.add(clientAmount);
		al.add(hostAmount);

		NetSql sql = new NetSql(1138, al, handler);
		sql.start();
	}
	
	/**
	 * Receives every NetSql and ConnSql reply on the main thread. Only a DataResult whose result
	 * is complete is dispatched by msg.what, and other results are dropped. A complete result
	 * under an unlisted code is shown as a toast. hideLoading runs after every message, including
	 * one whose branch throws.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				DataResult data = (DataResult) msg.getData().getParcelable("result");
						
				if(data.getResult().equals("complete"))
				{
					// 106: rebuilds the trade-store names and codes and installs a fresh
					// autocomplete adapter that suggests after one typed character. The field is
					// enabled unless cbFix is checked.
					if (msg.what == 106) {
						
						arr_tradeStoreName.clear();
						arr_tradeStoreCode.clear();
						arr_tradeStoreNameOri.clear();
						
						arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
						for(int i=0;i<MainActivity.jsonList.size();i++) {	
							arr_tradeStoreName.add(new SimpleTextDAO((String) MainActivity.jsonList.get(i).getValue().get("거래처")));
							arr_tradeStoreNameOri.add((String) MainActivity.jsonList.get(i).getValue().get("거래처"));
							arr_tradeStoreCode.add((String) MainActivity.jsonList.get(i).getValue().get("거래처코드"));
						}
						adapter = new AdapterAutoCompleteEditText(getActivity(), R.layout.fragment_putstoragelist_pos, R.id.lbl_name, arr_tradeStoreName);		                   
		                spSalesPlaces.setAdapter(adapter);
		                spSalesPlaces.setEnabled(!cbFix.isChecked());
		                spSalesPlaces.setThreshold(1);
		                adapter.notifyDataSetChanged();
					
						MainActivity.main.showKeyboard(etBarCode);
					} 
					
					else if (msg.what == 277) {
						// 277: refills the spinner lists, then chains the 106 trade-store request,
						// so the trade-store list always loads after the storage list.
						spList11.clear();
						spList12.clear();
						for(int i=0;i<MainActivity.jsonList.size();i++) {	
							spList11.add((String) MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
							spList12.add((String) MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
						}
						spAdapter1.notifyDataSetChanged();
						sendQuery_TradeStore();
	
					}
	
					else if (msg.what == 118) {
	
						// 118 arrives twice per product. The first reply, while hostAmount is
						// empty, is stored there and triggers the second count with the store
						// code. The second goes to clientAmount and starts the 1137 duplicate
						// check.
						if ("".equals(hostAmount)) {
							hostAmount = MainActivity.jsonList.get(0).getValue().get("computed");
							sendQuery_ItemCount(false);
						} else {
							clientAmount = MainActivity.jsonList.get(0).getValue().get("computed");						
							sendQuery_ItemDupCheck();
						}
	
					} else if (msg.what == 119) {
	
						String numer = MainActivity.jsonList.get(0).getValue().get("computed");
						orderNo = numer;
						sendQuery_ItemOrderMaster();
	
					} else if (msg.what == 120) {
						sendQuery_ItemOrderDetail();
	
					} else if (msg.what == 121) {
						Toast.makeText(getActivity(), getString(R.string.str69),
								Toast.LENGTH_SHORT).show();
						clearField();
					} else if (msg.what == 274) {
						// 274: several matches open the search fragment. Exactly one match passes
						// the second test and gets bundle, link or plain handling. No match does
						// nothing.
						if (MainActivity.itemData.size() > 1) {
							MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_OrderDirect_MOIS", etBarCode.getText().toString()), R.id.flOrderEgist);
							
						} else if (MainActivity.itemData.size() >= 1) {	
							if (MainActivity.itemData.get(0).getValue().get("묶음상품여부").toString().equals("Y")) {
								etBarCode.setText((MainActivity.itemData.get(0).getValue().get("바코드").toString()));
								sendQuery_BOMItemSearch(etBarCode.getText().toString(), 
										getTradeStoreCode());
							} else if (MainActivity.itemData.get(0).getValue().get("링크바코드").toString().length() > 0) {
								etBarCode.setText((MainActivity.itemData.get(0).getValue().get("링크바코드").toString()));
								sendQuery_LinkItemSearch(etBarCode.getText().toString(), 
										getTradeStoreCode());
							} else {
								receiveProduct(MainActivity.itemData.get(0));
							}
						}			
						
					} else if (msg.what == 1137) {
						DataJson dj = MainActivity.jsonList.get(0);
						// 1137: a CHK other than 0 shows an alert titled by 제목 with the 정상전표 text.
						// In every case, focus then moves to the price when it is below 1, else to
						// the quantity.
						if (!dj.getValue().get("CHK").equals("0")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
							builder.setTitle(dj.getValue().get("제목"))
								   .setMessage(dj.getValue().get("정상전표"))
									.setPositiveButton("확인",
											new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											MainActivity.main.showKeyboard(etBaljuDanga);
										} 
							        });
								    
								    AlertDialog alert1 = builder.create();
								    alert1.show();
						}					
						if (Double.parseDouble(etBaljuDanga.getText().toString()) < 1) {
							MainActivity.main.showKeyboard(etBaljuDanga);
						} else {
							MainActivity.main.showKeyboard(etBaljuSu);
						}						
					} 
					
					else if(msg.what==1138){
						
						clearField();
						
						Toast.makeText(getActivity(), "발주등록(직거래) 임시저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();
					}
					
					else if (msg.what ==  241) {
						// 241: a bundle that resolves to more than one row is refused with a
						// toast. Otherwise the first row's barcode replaces the field and a new
						// 274 search runs.
						if (MainActivity.jsonList.size() > 1) {
							Toast.makeText(getActivity(), "다중묶음상품은 지원하지 않습니다.",
									Toast.LENGTH_SHORT).show();
						} else {
							etBarCode.setText(((String) MainActivity.jsonList.get(0)
									.getValue().get("바코드")).toString());
							sendQuery_ItemSearch(etBarCode.getText().toString());
						}
	
					} else if(msg.what == 242){
						if (MainActivity.jsonList.size() > 0) {
							etBarCode.setText(((String) MainActivity.jsonList.get(0)
									.getValue().get("바코드")).toString());
							sendQuery_ItemSearch(etBarCode.getText().toString());
						}
					} else if(msg.what == 1139){
						
						if(MainActivity.jsonList.size()>0)
						{
							// tempIpgoInfo now refers to the same list object as
							// MainActivity.jsonList. Each dialog title is MEM_NAME and RMK on two
							// lines.
							tempIpgoInfo = MainActivity.jsonList;
							
							String[] titleArr = new String[tempIpgoInfo.size()];
							
							for(int i=0;i<tempIpgoInfo.size();i++)
							{
								titleArr[i] = (String)tempIpgoInfo.get(i).getValue().get("MEM_NAME")+"\n"+(String)tempIpgoInfo.get(i).getValue().get("RMK"); 
							}
	
							showSelectDialog2(titleArr);
						}
						else
						{
							Toast.makeText(getActivity(), "기존 발주등록(직거래) 임시저장상품이 없습니다.", Toast.LENGTH_SHORT).show();
							ProgressSimple.hideLoading();
						}	
					}
					else
						Toast.makeText(getActivity(),
							data.getResult(), Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
			
		};
	};

	@Override
	public void onTabSelect(int selectTab) {

	}

	/**
	 * Treats the incoming string as a barcode and runs the same 274 lookup as the barcode editor
	 * action.
	 */
	@Override
	public void BTData(String data) {

		etBarCode.setText(data);
		sendQuery_ItemSearch(etBarCode.getText().toString());

	}

	@Override
	public void fieldClean() {

	}
	
	/**
	 * Requests a count for the barcode and the selected receiving code. The third argument is the
	 * gid when k is true and the store code when it is false. The handler relies on this order,
	 * storing the first reply as hostAmount and the second as clientAmount.
	 */
	private void sendQuery_ItemCount(boolean k) {

		ProgressSimple.showLoading(getActivity());

		//프로시저 호출
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(k ? DataUser.getData().getGid() : DataUser.getData()	.getStoreCodeA());
		al.add(etBarCode.getText().toString());
		al.add(spList12.get(spReceiveChanggo.getSelectedItemPosition()));

		NetSql sql = new NetSql(118, al, handler);
		sql.start();
	}
	
	/**
	 * Clears itemData so the 274 reply starts from an empty list. The barcode is the seventh
	 * argument, and the blank positions are sent as empty strings.
	 */
	private void sendQuery_ItemSearch(String str) {
		MainActivity.itemData.clear();

		ProgressSimple.showLoading(getActivity());
		//프로시저 호출
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getStoreCodeAdmin());
		al.add("");
		al.add("");
		al.add("");
		al.add(str);
		al.add("");
		al.add("PO");

		ConnSql sql = new ConnSql(274, al, handler);
		sql.start();
	}
	
	/**
	 * Sends the barcode and the current trade-store code as a 241 request, which the handler's 241
	 * branch reads.
	 */
	private void sendQuery_BOMItemSearch(String barcode,
			String tradestorecode) {
		MainActivity.itemData.clear();

		ProgressSimple.showLoading(getActivity());
		//프로시저 호출
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(barcode);
		al.add(getTradeStoreCode());
		

		ConnSql sql = new ConnSql(241, al, handler);
		sql.start();
	}
	
	/**
	 * The 242 request takes the trade-store code before the barcode, the reverse order of the 241
	 * request.
	 */
	private void sendQuery_LinkItemSearch(String str, String tradestorecode) {
		MainActivity.itemData.clear();

		ProgressSimple.showLoading(getActivity());
		//프로시저 호출
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(getTradeStoreCode());
		al.add(str);

		ConnSql sql = new ConnSql(242, al, handler);
		sql.start();
	}
	
	/**
	 * Requests the trade-store list with the fixed filter ST004A04. The reply fills the three
	 * trade-store lists.
	 */
	private void sendQuery_TradeStore() {

		ProgressSimple.showLoading(getActivity());
		//프로시저 호출
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add("ST004A04");

		NetSql con = new NetSql(106, al, handler);
		con.start();
	}
	
	/**
	 * Returns the code at the first index whose name equals the spSalesPlaces text exactly. Text
	 * that matches no loaded name, or an empty list, yields an empty string. With duplicate names
	 * the first one wins.
	 */
	private String getTradeStoreCode() {
		String tradeStore = "";

		for (int i = 0; i < arr_tradeStoreNameOri.size(); i++) {
			if (arr_tradeStoreNameOri.get(i).toString()
					.equals(spSalesPlaces.getText().toString())) {
				tradeStore = arr_tradeStoreCode.get(i).toString();
				break;
			}
		}

		return tradeStore;
	}
	
	/**
	 * Sends the date, trade store and barcode for the 1137 check once both 118 counts are stored.
	 */
	private void sendQuery_ItemDupCheck() {

		ProgressSimple.showLoading(getActivity());

		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getUUID());
		al.add(tvBalDate.getText().toString());
		al.add(getTradeStoreCode());
		al.add(etBarCode.getText().toString());
		
		NetSql con = new NetSql(1137, al, handler);
		con.start();
	}

	/**
	 * Inserts the order header under orderNo. The first configured store code is the sixth value,
	 * and the user id fills both user positions.
	 */
	private void sendQuery_ItemOrderMaster() {

		ProgressSimple.showLoading(getActivity());
		//프로시저 호출
		ArrayList<String> al = new ArrayList<String>();

		al.add("INSERT");
		al.add(orderNo);
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(tvBalDate.getText().toString());
		al.add(((String) DataUser.getData().getStoreCode().get(0)).toString());
		al.add("0");
		al.add("0");
		al.add("0");
		al.add(DataUser.getData().getId());
		al.add("P0002A02");
		al.add("00001");
		al.add(etBigo.getText().toString());
		al.add(DataUser.getData().getId());

		NetSql con = new NetSql(120, al, handler);
		con.start();
	}

	/**
	 * Inserts the line under the same orderNo. The total views' text is sent as displayed, along
	 * with the amounts stored from the 118 replies.
	 */
	private void sendQuery_ItemOrderDetail() {
		ProgressSimple.showLoading(getActivity());
		//프로시저 호출
		ArrayList<String> al = new ArrayList<String>();
		al.add("INSERT");
		al.add(orderNo);
		al.add("");
		al.add(DataUser.getData().getGid());
		al.add(etBarCode.getText().toString());
		al.add(tvDelivery.getText().toString());
		al.add(etBaljuSu.getText().toString());
		al.add(danwiCode);
		al.add(etBaljuDanga.getText().toString());
		al.add(tvBaljuMoney.getText().toString());
		al.add(tvBugase.getText().toString());
		al.add(tvSumMoney.getText().toString());
		al.add(strBugase);
		al.add(spList12.get(spReceiveChanggo.getSelectedItemPosition()));
		al.add(getTradeStoreCode());
		al.add(clientAmount);
		al.add(hostAmount);
		al.add(etBigo.getText().toString());
		al.add(DataUser.getData().getId());

		NetSql con = new NetSql(121, al, handler);
		con.start();
	}
	
	@Override
	public void adjustScroll(int scrollHeight) {}

	@Override
	public void viewRefresh(int pos) {}

	/**
	 * Lists the saved lines through an AdapterAlertList_MOIS over tempIpgoInfo. Both buttons copy
	 * into selectIpgoInfo the rows whose adapter entry has isCheck '1', pairing adapter index i
	 * with tempIpgoInfo index i. Each button sets isDelete before the task reads it: register
	 * starts the bulk run at once, while delete asks for confirmation first.
	 */
	private void showSelectDialog2(String[] titleArr) {
		
		final AdapterAlertList_MOIS adapter;
		final CharSequence[] dilogList = titleArr;
		
		adapter = new AdapterAlertList_MOIS(getActivity(),R.layout.spinner_item2,tempIpgoInfo);
        
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("저장된 발주등록직거래 상품이 있습니다.(선택)");
        
        boolean[] _selections = new boolean [dilogList.length];
        
        for(int i=0;i<_selections.length;i++)
        {
        	_selections[i] = true;
        }
        
        builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
        	 @Override
        	 public void onClick(DialogInterface dialog, int which) {
        		 selectIpgoInfo.clear();
        		 
        		 for(int i=0;i<adapter.getChecked().size();i++)
        		 {
        			 if(adapter.getChecked().get(i).getValue().get("isCheck").equals("1"))
        				 selectIpgoInfo.add(tempIpgoInfo.get(i));
        		 }
        		 
        		isDelete = false;
        		sendBuyItemQueryReal(0, true);
        	 }
        });

        builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
        	 @Override
        	 public void onClick(DialogInterface dialog, int which) {
        		 
        		 selectIpgoInfo.clear();
        		 
        		 for(int i=0;i<adapter.getChecked().size();i++)
        		 {
        			 if(adapter.getChecked().get(i).getValue().get("isCheck").equals("1"))
        				 selectIpgoInfo.add(tempIpgoInfo.get(i));
        		 }
        		 
        		 isDelete = true;
        		 
        		 deleteQuestionAlert();
        	 }
        });
        
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				final AlertDialog dlg = (AlertDialog) dialog;
				final ListView list = dlg.getListView();
				
				
				list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						String str="";
						
						SparseBooleanArray wtfit = list.getCheckedItemPositions();
						
						for(int i=0;i<tempIpgoInfo.size();i++)
						{
							if(wtfit.get(i)==true)
							{
								str+=i+", ";
							}
						}
						
					}
					
				});
				
			}
		});
        
        AlertDialog alert1 = builder.create();
        alert1.show();

	}
	
	/**
	 * isDelete picks between the delete and save statements and the dialog title. pos_dilaog is
	 * the index of the next row in doInBackground and returns to 0 at the end of every run.
	 */
	boolean isDelete=false;
	int pos_dilaog=0;
	
	// Doubles single quotes so a value cannot break out of its SQL string literal
	private static String sqlValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Runs the bulk register or delete off the main thread. onPreExecute shows a horizontal
	 * progress dialog in dialog2, doInBackground sends one statement per selected row, and
	 * onPostExecute closes the dialog, clears dialog2 and reports the outcome.
	 */
	class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {

	    @Override

	    protected void onPreExecute() {
	    	
	    	
	        super.onPreExecute();
	        dialog2 = new ProgressDialog(getActivity());
	        dialog2.setTitle(isDelete ? "선택된 저장상품 삭제" : "발주등록(직거래) 저장상품 최종등록");

	        dialog2.setMessage("DB 업데이트중...");

	        dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

	        dialog2.setCanceledOnTouchOutside(false);

	         dialog2.show();

	    }

	    @Override

	    protected String doInBackground(Integer... params) {
	    	// Becomes false only after every row has returned complete. Any exception, including
	    	// the one thrown for a result other than complete, leaves it true and makes the task
	    	// return null.
	    	boolean failed = true;
	    	
	        try {

				int max = params[0];
				// Integer percent per row; for example, 3 rows give 33. Both callers guarantee
				// that max is above 0.
				int up = 100 / max;

				Message msg = new Message();
				Bundle b = new Bundle();
				while(pos_dilaog<max)
				{
					DataJson dj = selectIpgoInfo.get(pos_dilaog); 
					
					String str = "";
					
					if(isDelete) {					
						// Every value passes through sqlValue before it is placed between quotes.
						str = "EXEC MOB_PO_TEMP_DELETE '"+sqlValue(DataUser.getData().getGid())+"','"
									+sqlValue(DataUser.getData().getStoreCodeA())+"','"+sqlValue(DataUser.getData().getUUID())+"','"
									+sqlValue(dj.getValue().get("IN_DAY"))+"','"
									+sqlValue(dj.getValue().get("MEM_NO"))+"'";
					} else {
						str = "EXEC MOB_PO_SAVE '"+sqlValue(DataUser.getData().getGid())+"','"
									+sqlValue(DataUser.getData().getStoreCodeA())+"','"+sqlValue(DataUser.getData().getUUID())+"','"
									+sqlValue(dj.getValue().get("IN_DAY"))+"','"
									+sqlValue(dj.getValue().get("MEM_NO"))+"','PO002A03','"
									+sqlValue(DataUser.getData().getId())+"','"+sqlValue(DataUser.getData().getId())+"'";
					}

					String response = send(str);
					Log.e(tag,str+"\n"+response);
					
					JSONObject json = new JSONObject(response);
					DataResult result = new DataResult();

					if(response!=null && !response.equals(""))
					{
						result.setResult(json.getString("resultCode"));
						
						// Replaces MainActivity.jsonList with the parsed rows, so tempIpgoInfo no
						// longer refers to the shared list.
						MainActivity.jsonList = makeDataJsonArl(json, response);
					}
					// Stops at the first row whose reply is not complete; the rows before it have
					// already been sent.
					if (!"complete".equals(result.getResult())) throw new Exception("resultCode: " + result.getResult());
										
					b.putParcelable("result", result);
		        	pos_dilaog++;

					publishProgress(up);
					up = up + up;
					
					Thread.sleep(100);
				}

					msg.setData(b);
					msg.what = isDelete? 202 : 191;
					failed = false;
	        	
	        	
	        } catch (InterruptedException e) {

	            e.printStackTrace();

	        } catch (JSONException e) {

				e.printStackTrace();

			} catch (Exception e) {

				e.printStackTrace();

			} 
	        // Reset on every exit so the next run starts with the first selected row.
	        pos_dilaog = 0;
	        if (failed) return null;
	        return (isDelete? "선택된 발주등록(직거래) 저장 상품이 삭제되었습니다." : "선택된 발주등록(직거래) 저장 상품이 최종 등록 되었습니다.");

	    }

	    protected void onProgressUpdate(Integer... values) {

	        super.onProgressUpdate(values);

	        dialog2.setProgress(values[0]);

	    }

	    @Override

	    protected void onPostExecute(String result) {

	        super.onPostExecute(result);

	        dialog2.dismiss();
	        dialog2 = null;

	        // A null result means a row failed, and the form is not cleared.
	        if (result == null) {
	        	Toast.makeText(getActivity(), "DB 업데이트 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
	        	return;
	        }

	        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
	        
	        clearField();
	    }

	}

	/**
	 * Asks once more before deleting. Cancel does nothing; delete starts the bulk run under the
	 * same dialog2 and size checks as register, with isDelete already set true by the caller.
	 */
	private void deleteQuestionAlert()  {
		  
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
		builder.setTitle("선택된 발주등록직거래 임시저장 상품을 삭제 하시겠습니까?") 
			 .setNegativeButton("취소",
				  new DialogInterface.OnClickListener() {
					  @Override  
					  public void onClick(DialogInterface dialog, int which) {  
	
					  } 
			      }) 
		     .setPositiveButton("삭제",
				  new DialogInterface.OnClickListener() {
					  @Override  
					  public void onClick(DialogInterface dialog, int which) {  

						  Log.e(tag, "삭제할 아이템 수 : "+selectIpgoInfo.size());
						  if (dialog2 == null && (selectIpgoInfo.size() > 0)) {
								new AsyncProgressDialog().execute(selectIpgoInfo.size());
							}						  
						  
					  } 
			     });
		  
		    AlertDialog alert1 = builder.create();
		    alert1.show();
		}
	
	/**
	 * Base64-encodes the statement with flag 0 and posts it as the sql field, together with target
	 * MOIS and the device UUID. Any exception is printed and null is returned.
	 */
	protected String send(String str){
		String postReceiverUrl = "http://query-server.example/proc/Query.php";

		Map<String, String> nameValuePairs = new HashMap<>();
		String response = null;

		try {
			String s = Base64.encodeToString(str.getBytes(), 0);
			nameValuePairs.put("sql", s);
			nameValuePairs.put("target", "MOIS");
			nameValuePairs.put("uuid", DataUser.getData().getUUID());
			response = sendHttpPost(postReceiverUrl, nameValuePairs);

		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return response;
	}

	/**
	 * Posts the form body encoded as UTF-8 and reads the whole reply as UTF-8, adding a newline
	 * after each line, so a non-empty reply always ends with a newline. Malformed URLs and I/O
	 * errors return null.
	 */
	protected String sendHttpPost(String postReceiverUrl, Map<String, String> nameValuePairs) {

		String content = null;
		HttpURLConnection http;
		try {
			URL url = new URL(postReceiverUrl);
			http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			http.setDoOutput(true);

			String strParams = buildParameters(nameValuePairs);

			OutputStream os = http.getOutputStream();
			os.write(strParams.getBytes("UTF-8"));
			os.flush();
				
			http.connect();
			os.close();

			// getting data from Web Server
			
			InputStreamReader tmp =   new InputStreamReader(http.getInputStream(), "UTF-8");
			BufferedReader br = new BufferedReader(tmp);
						
			StringBuilder builder = new StringBuilder(); 
	          
	        for(String line = null; (line = br.readLine()) != null;) { 
	            builder.append(line).append("\n"); 
	        }

	        content = builder.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}



		return content;
	}

	/**
	 * Joins key=value pairs with '&' and no trailing separator. Values are URL-encoded as UTF-8
	 * and keys are used as they stand. Pair order follows the map's iteration order, and a null
	 * map gives an empty string.
	 */
	protected String buildParameters(Map<String, String> param) throws IOException {
        StringBuilder sb = new StringBuilder();
		String key;
		if(param != null){
			Iterator<String> iter = param.keySet().iterator();
			while(iter.hasNext()){
				key = iter.next();
				sb.append(key);
				sb.append("=");
				sb.append(URLEncoder.encode(param.get(key),"UTF-8"));
				if (iter.hasNext()){
					sb.append("&");
				}
			}

			return sb.toString();
		}
		return "";
    }


	/**
	 * Turns the resultData array into DataJson rows holding a key list, string values and
	 * positions. Each position is the index of the key in the reply text before its first '}', or
	 * -1 if it is absent there. Any parse error is printed, and the rows built so far are
	 * returned.
	 */
	private ArrayList<DataJson> makeDataJsonArl(JSONObject json, String response)
	{
		ArrayList<DataJson> arl = new ArrayList<DataJson>();

		try
		{
			ArrayList<Object> keyList = new ArrayList<>();
			JSONArray order1 = json.getJSONArray("resultData");
			String res = response.substring(0, response.indexOf("}"));

			for(int i =0;i<order1.length(); i++)
			{
				Iterator<String> keys = order1.getJSONObject(i).keys();
				ArrayList<String> keyLists = new ArrayList<>();
				Map<String, String> valueList = new HashMap<>();
				Map<String, Integer> numberList = new HashMap<>();

				// The do-while reads one key before testing, so an object with no keys throws and
				// ends the parse at that row.
				do
				{
					String key = String.valueOf(keys.next());
					keyLists.add(key);
					keyList.add(key);
				}
				while(keys.hasNext());

				JSONObject order = order1.getJSONObject(i);

				for(int j =0;j<keyList.size();j++)
				{
					String strKey = keyList.get(j).toString();
					valueList.put(strKey, order.getString(strKey));
					numberList.put(strKey, res.indexOf(strKey));
				}

				arl.add(new DataJson(keyLists, valueList, numberList));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arl;
	}
}
