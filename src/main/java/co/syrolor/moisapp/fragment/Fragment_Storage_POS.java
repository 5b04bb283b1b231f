/*
 * Searches stored goods by number, barcode, date range, storage, state and supplier, and lists the
 * rows it gets back. All replies come through one Handler, which also drives a chain of lookups.
 * The 277 reply (requested in init through CommonQuery) fills the storage spinner and sends query
 * 105. The 105 reply fills the state spinner and sends 106, and the 106 reply fills the supplier
 * spinner. The toolbar search sends query 132 and shows MainActivity.jsonListBig. Editor actions
 * and scanned barcodes post 999/998, which send query 167 and show MainActivity.jsonList.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterPutStorageS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_Storage_POS extends ManagerFragment {

	/**
	 * Static and assigned in onCreateView, so it points at the most recently created instance even
	 * after its view is gone.
	 */
	public static Fragment_Storage_POS fsm = null;

	private final String tag = "Fragment_Storage_POS";

	private EditText etPutNumber = null,
			etBarCode = null;
	private Spinner spPutChanggo = null,
			spPutState = null,
			spSuppliers = null;
	private TextView tvDateTitle = null,
			tvDate1 = null,
			tvDate2 = null;
	private Button btnSearchSmall = null;
	private ListView lvPutStoreageS = null;
	/**
	 * Label/code pairs: spList1/spList11 for storage, spList2/spList21 for state, spList3/spList31
	 * for suppliers. Each code list has the same positions as its spinner, so a selected code is
	 * codeList.get(selectedPosition). Index 0 is a placeholder label with an empty code.
	 */
	private ArrayList<String> spList1 = new ArrayList<String>(),
			spList11 = new ArrayList<String>(),
			spList2 = new ArrayList<String>(),
			spList21 = new ArrayList<String>(),
			spList3 = new ArrayList<String>(),
			spList31 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter1 = null, spAdapter2 = null,
			spAdapter3 = null;
	private ArrayList<DataJson> lvList = new ArrayList<DataJson>();
	private AdapterPutStorageS lvAdapter = null;
	/**
	 * 0 targets tvDate1 and 1 targets tvDate2. The click listeners set it before openDialog, and
	 * ondate reads it again when the date comes back.
	 */
	private int pickDate = 0;

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "", month = "", day = "";
		// Zero-pads by prefixing "0" and dropping the first char when the result has three chars.
		// For example, month index 2 gives "03", while month index 10 gives "011" and then "11".
		// The yyyy-MM-dd text this produces is what openDialog parses back.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year + "";
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;
			if (month.length() == 3)
				month = month.substring(1, 3);
			if (day.length() == 3)
				day = day.substring(1, 3);
			if (pickDate == 0)
				tvDate1.setText(yyear + "-" + month + "-" + day);
			else if (pickDate == 1)
				tvDate2.setText(yyear + "-" + month + "-" + day);
		}
	};

	/**
	 * Needs both date fields in yyyy-MM-dd form; otherwise split or parseInt throws. The month has
	 * 1 subtracted because DatePickerDialog months start at 0, and ondate adds it back.
	 */
	private void openDialog() {
		String date1[] = tvDate1.getText().toString().split("-"), date2[] = tvDate2
				.getText().toString().split("-");
		if (pickDate == 0) {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date1[0]),
					Integer.parseInt(date1[1]) - 1,
					Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date2[0]),
					Integer.parseInt(date2[1]) - 1,
					Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_storage_pos, container,
				false);
		fsm = this;
		// init builds the adapters and sends the storage query, setInit attaches the adapters and
		// initial dates, and listener wires the views, so this order is required.
		init(v);
		setInit();
		listener();
		return v;
	}

	@Override
	public void onResume() {
		// MainActivity.main's toolbar is shared, so each resume re-registers this fragment's
		// handlers.
		setButton();
		super.onResume();
	}

	@Override
	public void setButton() {
		// Hides all five toolbar buttons first, then re-enables only search and reset with
		// listeners bound to this fragment.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		MainActivity.main.btnSearch(true, new View.OnClickListener() {
			public void onClick(View v) {
				try {
					ProgressSimple.hideLoading();
					// Clears the shared result list and the visible rows before querying, so stale
					// rows are not shown while the 132 reply is pending.
					MainActivity.jsonListBig.clear();
					lvList.clear();
					lvAdapter.notifyDataSetChanged();
					ProgressSimple.showLoading(getActivity());
					String date1 = "", date2 = "", date3 = "", date4 = "";
					// The title toggles between two strings. With str81 the range goes to
					// date1/date2; otherwise it goes to date3/date4. The unused pair is sent as
					// empty strings.
					if (tvDateTitle.getText().toString()
							.equals(getString(R.string.str81))) {
						date1 = tvDate1.getText().toString();
						date2 = tvDate2.getText().toString();
					} else {
						date3 = tvDate1.getText().toString();
						date4 = tvDate2.getText().toString();
					}
					String changgo = "";
					if (spPutChanggo.getSelectedItemPosition() == 0) {
						// no storage selected: join all storage codes
						for (int i = 1; i < spList11.size(); i++) {
							// With codes ["", "A", "B"], this yields "A|B|", with a trailing
							// separator.
							changgo = changgo + spList11.get(i).toString() + "|";
							Log.e("check1", changgo);
						}
					} else {
						changgo = spList11.get(spPutChanggo.getSelectedItemPosition());
					}
					Log.e("check",changgo);
					// Picks the spinner codes by selected position, so all three code lists must
					// be filled; until the replies arrive, get throws and the catch only hides
					// the loading dialog.
					NetSql sql = new NetSql(132,
							etPutNumber.getText().toString(), etBarCode
									.getText().toString(), date1, date2, date3,
							date4, spList31.get(spSuppliers
									.getSelectedItemPosition()), changgo,spList21.get(spPutState.getSelectedItemPosition()), 0, handler);
					sql.start();
				} catch (Exception e) {
					ProgressSimple.hideLoading();
					
				}
			}
		});
		// Restores every filter to its initial state, including the default dates from DateUtil
		// that setInit also uses.
		MainActivity.main.btnReset(true, new View.OnClickListener() {
			public void onClick(View v) {
				try {
					etBarCode.setText("");
					etPutNumber.setText("");
					spPutChanggo.setSelection(0);
					spPutState.setSelection(0);
					spSuppliers.setSelection(0);
					tvDate1.setText(DateUtil.dateMaus());
					tvDate2.setText(DateUtil.ReciveDate());
				} catch (Exception e) {
					
				}
			}
		});
	}

	private void init(View v) {
		etPutNumber = (EditText) v.findViewById(R.id.etPutNumber);
		spPutChanggo = (Spinner) v.findViewById(R.id.spPutChanggo);
		spPutState = (Spinner) v.findViewById(R.id.spPutState);
		tvDateTitle = (TextView) v.findViewById(R.id.tvDateTitlePutS);
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1PutS);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2PutS);
		spSuppliers = (Spinner) v.findViewById(R.id.spSuppliers);
		etBarCode = (EditText) v.findViewById(R.id.etBarCodePutS);
		btnSearchSmall = (Button) v.findViewById(R.id.btnSearchPutS);
		lvPutStoreageS = (ListView) v.findViewById(R.id.lvPutStoreageS);
		spAdapter1 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, spList1);
		spAdapter2 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, spList2);
		spAdapter3 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, spList3);
		lvAdapter = new AdapterPutStorageS(getActivity(),
				R.layout.view_list_adapter_simpletrot, lvList);
		// The reply starts the spinner chain on handler. Until the replies arrive, the spinner
		// lists are empty.
		CommonQuery.sendQuery_InputStorage(handler);
	}

	private void setInit() {
		spPutChanggo.setAdapter(spAdapter1);
		spPutState.setAdapter(spAdapter2);
		spSuppliers.setAdapter(spAdapter3);
		lvPutStoreageS.setAdapter(lvAdapter);
		tvDate1.setText(DateUtil.dateMaus());
		tvDate2.setText(DateUtil.ReciveDate());
		etPutNumber.requestFocus();
		// Posting the keyboard request runs it on a later message, after onCreateView has returned
		// the view.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager mgr = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(etPutNumber, InputMethodManager.SHOW_FORCED);
			}
		}, 10);
	}

	private void listener() {
		tvDateTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only flips the label; both search paths compare this text with str81 to decide
				// which date slots to fill.
				if (tvDateTitle.getText().toString()
						.equals(getString(R.string.str81)))
					tvDateTitle.setText(getString(R.string.str52));
				else
					tvDateTitle.setText(getString(R.string.str81));
			}
		});
		tvDate1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickDate = 0;
				openDialog();
			}
		});
		tvDate2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickDate = 1;
				openDialog();
			}
		});
		btnSearchSmall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the item search in flPutSearch, passing this fragment's tag and the
				// current barcode text.
				MainActivity.main
						.fragmentReplace(
								Fragment_SearchItem_POS.getFragment(
										tag.toString(),
										etBarCode.getText().toString()),
								R.id.flPutSearch);
			}
		});
		etPutNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// The Done or Next action is consumed even when the field is empty, but a search
				// is posted only when it has text.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if (etPutNumber.getText().length() > 0)
						handler.sendEmptyMessageDelayed(999, 100);
					result = true;
				}
				return result;
			}
		});
		// Same rule as the number field: the action is consumed when the field is empty, and
		// message 998 is posted only when there is text.
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if (etBarCode.getText().length() > 0)
						handler.sendEmptyMessageDelayed(998, 100);
					result = true;
				}
				return result;
			}
		});
	}


	/**
	 * Built with no Looper argument, so it is bound to the thread that constructs the fragment.
	 * 999/998 come from this fragment itself; the other codes are query replies carrying a
	 * DataResult under "result".
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			DataResult data = b.getParcelable("result");
			// 999 / 998: editor action on the number or barcode field
			if (msg.what == 999 || msg.what == 998) {
				try {
					// Keeps only the text before the cursor, for example "12345" with the cursor
					// at 3 becomes "123". The text is left unchanged when the cursor is at 0.
					if (msg.what == 999) {
						String text = etPutNumber.getText().toString();
						int cursor = etPutNumber.getSelectionStart();
						String cut = text.substring(0, cursor);
						if(etPutNumber.getSelectionStart()>0)etPutNumber.setText(cut);
					}else if(msg.what == 998){
						String text = etBarCode.getText().toString();
						int cursor = etBarCode.getSelectionStart();
						String cut = text.substring(0, cursor);
						if(etBarCode.getSelectionStart()>0)etBarCode.setText(cut);
					}
					ProgressSimple.hideLoading();
					MainActivity.jsonListBig.clear();
					lvList.clear();
					lvAdapter.notifyDataSetChanged();
					ProgressSimple.showLoading(getActivity());
					String date1 = "", date2 = "", date3 = "", date4 = "";
					if (tvDateTitle.getText().toString()
							.equals(getString(R.string.str81))) {
						date1 = tvDate1.getText().toString();
						date2 = tvDate2.getText().toString();
					} else {
						date3 = tvDate1.getText().toString();
						date4 = tvDate2.getText().toString();
					}
					String changgo = "";
					if (spPutChanggo.getSelectedItemPosition() == 0) {
						for (int i = 1; i < spList11.size(); i++) {
							changgo = changgo + spList11.get(i).toString() + "|";
							Log.e("check1", changgo);
						}
					} else {
						changgo = spList11.get(spPutChanggo.getSelectedItemPosition());
					}
					// Query 167 takes parameters in this order: number, supplier code, date 1,
					// date 2, barcode. The dates are sent as shown, whatever the title says.
					ArrayList<String> al = new ArrayList<String>();
					al.add(etPutNumber.getText().toString());
					al.add(spList31.get(spSuppliers.getSelectedItemPosition()));
					al.add(tvDate1.getText().toString());
					al.add(tvDate2.getText().toString());
					al.add(etBarCode.getText().toString());
					ConnSql con = new ConnSql(167,al,handler);
					con.start();
				} catch (Exception e) {
					ProgressSimple.hideLoading();
					
				}
			} else {
				// Replies are handled only when their result is "complete"; any other result
				// leaves the list and spinners as they were.
				if (data.getResult().equals("complete")) {
					if (msg.what == 277) {
						try {
							spList1.clear();
							spList11.clear();
							// Position 0 gets the str27 label with an empty code, matching the "no
							// selection" check in the search paths.
							spList1.add(getActivity().getString(R.string.str27));
							spList11.add("");
							for (int j = 0; j < MainActivity.jsonList.size(); j++) {
								spList1.add(MainActivity.jsonList.get(j)
										.getValue().get("SL_NAME"));
								spList11.add((String) MainActivity.jsonList.get(j)
										.getValue().get("SL_CODE"));
							}
							spAdapter1.notifyDataSetChanged();
						} catch (Exception e) {
							
						}
						// Requests the state list next; its reply arrives as 105.
						new NetSql(105, "MM001", handler).start();
					} else if (msg.what == 105) {
						// The reply can arrive after the fragment has been detached. Returning
						// here skips the update and also ends the lookup chain.
						if (getActivity() == null) return;
						spList2.clear();
						spList21.clear();
						spList2.add(getActivity().getString(R.string.str27));
						spList21.add("");
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							spList2.add(MainActivity.jsonList.get(i).getValue()
									.get("CO_NAME"));
							spList21.add((String) MainActivity.jsonList.get(i)
									.getValue().get("CO_CODE"));
						}
						spAdapter2.notifyDataSetChanged();
						// Suppliers are requested for the store code held by DataUser; the 106
						// reply ends the chain.
						new NetSql(106, DataUser.getData().getStoreCodeA(),
								handler).start();
					} else if (msg.what == 106) {
						if (getActivity() == null) return;
						spList3.clear();
						spList31.clear();
						spList3.add(getActivity().getString(R.string.str27));
						spList31.add("");
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							spList3.add(MainActivity.jsonList.get(i).getValue()
									.get("거래처"));
							spList31.add((String) MainActivity.jsonList.get(i)
									.getValue().get("거래처코드"));
						}
						spAdapter3.notifyDataSetChanged();
					} else if (msg.what == 132) {
						// 툴바 조회 결과: NetSql 이 MainActivity.jsonListBig 에 담은 행
						lvList.clear();
						// Copies the row references, so lvList can be cleared later without
						// emptying jsonListBig.
						lvList.addAll(MainActivity.jsonListBig);
						lvAdapter.notifyDataSetChanged();
						ProgressSimple.hideLoading();
					} else if (msg.what == 167) {
						// The 167 rows are read from MainActivity.jsonList, not jsonListBig, and
						// only after a 100 ms delay.
						Runnable run = new Runnable() {
							public void run() {
								lvList.clear();
								lvList.addAll(MainActivity.jsonList);
								lvAdapter.notifyDataSetChanged();
								ProgressSimple.hideLoading();
							}
						};
						// This local Handler shadows the field and is bound to the current thread,
						// which here is the field handler's thread.
						Handler handler = new Handler();
						handler.postDelayed(run, 100);
					}
				}
			}
		};
	};

	@Override
	public void viewRefresh(int pos) {

	}

	/**
	 * Treats a scanned code like a Done on the barcode field, posting 998 after 100 ms. getBTData
	 * in the base class delivers it through its Handler.
	 */
	@Override
	public void BTData(String data) {
		etBarCode.setText(data);
		handler.sendEmptyMessageDelayed(998,100);
	}

	@Override
	public void fieldClean() {

	}

	/**
	 * Only fills the barcode field; no search is started.
	 */
	public void receiveProduct(String str) {
		try {
			etBarCode.setText(str);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {

	}

	/**
	 * Hands the current rows to FragmentDetail through jsonListBig, so pos must be an index into
	 * lvList.
	 */
	public void selectList(int pos) {
		MainActivity.jsonListBig.clear();
		MainActivity.jsonListBig.addAll(lvList);
		MainActivity.main.fragmentReplace(
				FragmentDetail.getFragment(pos, true, tag.toString()),
				R.id.flPutSearch);
	}

	@Override
	public void onTabSelect(int selectTab) {

	}
}
