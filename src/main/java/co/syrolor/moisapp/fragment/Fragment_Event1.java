/*
 * Screen for entering a sale-event item: the user sets an event name and date range, looks up an
 * item by barcode or name, edits the event cost and price while a margin rate is recalculated, and
 * saves the row as a temporary entry. Every ConnSql request carries a numeric code and reports
 * back to the single handler, which branches on msg.what and reads results from the shared lists
 * MainActivity.itemData and MainActivity.jsonList. Both the temporary save and the listing of
 * saved entries first pass a version check against the server. Listed entries can be registered
 * one at a time through ConnSql, or all at once by an AsyncTask that posts its own statements and
 * feeds each result to the same handler as code 171.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Event1 extends ManagerFragment implements AbsListView.OnScrollListener
{
	private static final String tag = "Fragment_Event1";
	/**
	 * Set in onCreateView to the instance whose view was created last, giving static access to it.
	 */
	public static Fragment_Event1 fsm = null;
	
	/**
	 * Entries returned by the saved-entry lookup (code 196); the row indexes in showSelectDialog
	 * and the loop in AsyncProgressDialog both refer to this list.
	 */
	public static ArrayList<DataJson> tempEventInfo = new ArrayList<DataJson>();
	
	//layout
	private TextView tvStoreName = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	
	private TextView tvSaleMargin = null;
	private TextView tvBuyMoney = null;
	private TextView etSaleMoney = null;
	
	private TextView tvDefaultMargin = null;
	
	private TextView tvPriceSell = null;
	private TextView tvPriceBuy = null;
	private TextView tvMarginRate = null;
	
	private EditText etEventName = null;
	private EditText etBarcode = null;
	private EditText etItemName = null;
	private EditText etGyu = null;
	private EditText etSaleDefault = null;
	private EditText etSaleTradeMoney = null;
	private Button btnBarcodeSearch = null;
	
	//data
	public String selectDateS = "";
	public String selectDateE ="";
	/**
	 * 0 when the start date field opened the picker, 1 for the end date; onDateSet writes to the
	 * matching field.
	 */
	int pickDate = 0;
	/**
	 * Gate for sendTempSaveQuery: set when setReceiveItem or receiveProduct loads an item, cleared
	 * after a successful temporary save.
	 */
	private boolean isItemExist = false;
	private String requestStr = "INSERT";
	private ItemData selectItem = null;
	private DataJson selectData = new DataJson();
	
	/**
	 * Arguments from getFragment; a non-empty getData1 makes init load an existing entry with code
	 * 209.
	 */
	private String getData1 = "";
	private String getData2 = "";
	private String getData3 = "";
	private String getData4 = "";
	
	//전표번호
	private String junnNo = "";
	private LinearLayout searchLl = null;

	/**
	 * Progress dialog of the bulk registration; it is non-null while a run is active, and
	 * sendRealEventQuery checks that to refuse a second run.
	 */
	ProgressDialog dialog;
	/**
	 * Packs four string arguments that onCreate reads back, and switches the main activity's left
	 * top button to the back image.
	 */
	public static Fragment getFragment(String data1, String data2, String data3, String data4)
	{	
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		
		Fragment_Event1 detail = new Fragment_Event1();
		Bundle b = new Bundle();
		b.putString("data1", data1);
		b.putString("data2", data2);
		b.putString("data3", data3);
		b.putString("data4", data4);
		detail.setArguments(b);
		return detail;
		
	}
	

	/**
	 * A fragment created without arguments keeps the empty defaults.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			if (getArguments() != null)
			{
				getData1 = getArguments().getString("data1");
				getData2 = getArguments().getString("data2");
				getData3 = getArguments().getString("data3");
				getData4 = getArguments().getString("data4");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.fragment_event1, null);
		fsm = this;
		init(v);
		return v;
	}
	
	/**
	 * Re-applies this screen's top-bar buttons each time it resumes.
	 */
	@Override
    public void onResume()
    {
    	setButton();
    	super.onResume();
    	
    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void adjustScroll(int scrollHeight)
	{
	}

	@Override
	public void viewRefresh(int pos)
	{
	}
	
	@Override
	public void onTabSelect(int selectTab)
	{
	}
	
	/**
	 * Binds views, wires listeners, sets default dates and clears the item fields; as a last step
	 * it loads an existing entry when arguments were given.
	 */
	public void init(View v)
	{
		tvStoreName = (TextView)v.findViewById(R.id.tvStore);		
		tvDate1 = (TextView)v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView)v.findViewById(R.id.tvDate2);
		
		tvPriceSell = (TextView)v.findViewById(R.id.tvPriceSell);
		tvPriceBuy = (TextView)v.findViewById(R.id.tvPriceBuy);
		
		
		etEventName = (EditText)v.findViewById(R.id.etEventName);
		etBarcode = (EditText)v.findViewById(R.id.etBarCode);
		etItemName = (EditText)v.findViewById(R.id.etItemName);
		etGyu = (EditText)v.findViewById(R.id.etGyu);
		etSaleMoney = (EditText)v.findViewById(R.id.tvSaleDefaultMoney);
		etSaleDefault = (EditText)v.findViewById(R.id.etSaleDefault);
		etSaleTradeMoney = (EditText)v.findViewById(R.id.etSaleTradeMoney);
		
		tvMarginRate = (TextView)v.findViewById(R.id.tvMarginRate);
		tvSaleMargin = (TextView)v.findViewById(R.id.tvSaleMargin);
		tvBuyMoney = (TextView)v.findViewById(R.id.tvBuyDefault);
		tvDefaultMargin = (TextView)v.findViewById(R.id.tvSaleNormalMargin);
		btnBarcodeSearch = (Button)v.findViewById(R.id.btnBarcodeSearch);
		

		
		// Both date fields share one picker listener, so each records which field was tapped
		// before opening the picker.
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
		
		btnBarcodeSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the item search screen, passing this screen's name and the current barcode
				// text.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment("Fragment_Event1", etBarcode.getText().toString()), R.id.flOrderEgist);
			}
		});
		
		etItemName.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					etItemName.setSelectAllOnFocus(true);
				}
			}
		});
		etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean result = false;
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
				{
					// Item name searches need at least three characters; returning true marks the
					// action as handled either way.
					if(etItemName.getText().toString().length() > 2)
					{
						sendQuery_ItemSearch(false);
						result= true;
					}
					result = true;
				}
				return result;
			}
		});
		
		
		etBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					etBarcode.setSelectAllOnFocus(true);
				}
			}
		});
		
		etBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean result = false;
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
				{
					// Any non-empty barcode starts a barcode search; an empty one only consumes
					// the action.
					if(etBarcode.getText().toString().length() > 0)
					{
						sendQuery_ItemSearch(true);
					}
					result = true;
				}
				return result;
			}
		});
		
		etSaleTradeMoney.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					etSaleTradeMoney.setSelectAllOnFocus(true);
				}
			}
		});
		
		etSaleDefault.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					etSaleDefault.setSelectAllOnFocus(true);
				}
			}
		});
		
		etSaleDefault.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean result = false;
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
				{
					// Done or Next on the event cost moves input to the sale price field.
					MainActivity.main.showKeyboard(etSaleTradeMoney);
					etSaleTradeMoney.setSelectAllOnFocus(true);
					result = true;
				}
				return result;
			}
		});
		
		etSaleDefault.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// The margin is recalculated only while both price fields have text; clearing
				// either shows 0% at once.
				if(s.length() > 0 && etSaleTradeMoney.getText().length() > 0)
				{
					getMarginRate();
				}
				else
				{
					tvMarginRate.setText("0%");
				}
			}
		});
		
		etSaleTradeMoney.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
				if(s.length() > 0 && etSaleDefault.getText().length() > 0)
				{
					getMarginRate();
				}
				else
				{
					tvMarginRate.setText("0%");
				}
			}
		});
		
		etEventName.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					etEventName.setSelectAllOnFocus(true);
				}
			}
		});
		
		
		etEventName.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean result = false;
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
				{
					MainActivity.main.showKeyboard(etBarcode);
					result = true;
				}
				return result;
			}
		});
		
		searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The item search handler disables searchLl for items it flags, which blocks
				// saving until another item is found. Saving sends version check code 210 first;
				// the handler then validates the required fields and calls sendTempSaveQuery.
				if(searchLl.isEnabled())
				{
					sendQuery_VersionCheck(1);
				}
			}
		});
		
		
		// Default dates come from DateUtil; openDialog later parses this text by splitting it on
		// '-'.
		selectDateS = DateUtil.dateMaus();
		tvDate1.setText(DateUtil.dateMaus());
		selectDateE = DateUtil.ReciveDate();
		tvDate2.setText(DateUtil.ReciveDate());
		
		clearField();
		// clearField targets the barcode field, so this call comes after it to leave the event
		// name targeted last.
		MainActivity.main.showKeyboard(etEventName);
		
		// Editing an existing entry: code 209 loads it, and the handler then runs the item search
		// again.
		if(getData1.length() > 0)
		{
			sendSearchEventQuery();//기존 데이터 로딩
		}
	}
	
	/**
	 * k true searches by barcode, false by item name; the final parameter repeats that choice as
	 * "1" or "0". The loading indicator shown here is hidden at the end of handleMessage.
	 */
	private void sendQuery_ItemSearch(boolean k)
	{
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getStoreCodeA());
		al.add(k ? etBarcode.getText().toString(): etItemName.getText().toString());
		al.add(("" ));
		al.add(("" ));
		al.add(("" ));
		al.add("1");
		al.add(k ? "1" : "0");
		ConnSql con = new ConnSql(155, al, handler);
		con.start();
	}
	
	/**
	 * Sends the four getFragment arguments in the order received; the handler answers as code 209.
	 */
	private void sendSearchEventQuery()
	{
		ArrayList<String> al = new ArrayList<String>();
		al.add(getData1);
		al.add(getData2);
		al.add(getData3);
		al.add(getData4);
		ConnSql con = new ConnSql(209, al, handler);
		con.start();
	}
	

	/**
	 * Single receiver for every request of this screen, dispatched on msg.what. The bundle's
	 * "result" holds a DataResult whose text is "complete" on success and "NTERROR" on a network
	 * failure; any other text is shown as a toast. Exceptions in a branch are only printed, and
	 * the loading indicator is hidden after every message.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			DataResult data = msg.getData().getParcelable("result");
			try
			{
				if(data.getResult().equals("complete"))
				{
					if(msg.what == 155)//아이템 검색
					{
						// Only the first item of MainActivity.itemData is used.
						if(MainActivity.itemData.size() > 0)
						{
							// An item with 신상품여부 "1" cannot be used; otherwise the item fills the
							// form, saving is enabled and a duplicate check (code 203) is sent.
							if(MainActivity.itemData.get(0).getValue().get("신상품여부").equals("1"))
							{
								AlertUtil.oneButtonAlert(getActivity(), "확인", "신상품입니다. 상품관리에서 등록 후 사용해 주세요", "확인", null);
								searchLl.setEnabled(false);
							}
							else
							{
								selectItem = MainActivity.itemData.get(0);
								setReceiveItem(MainActivity.itemData.get(0));
								searchLl.setEnabled(true);
								checkDupItem();
							}
							
							// These checks run after the branch above, so an item with 링크상품여부 "2"
							// or 묶음상품여부 "1" is loaded and duplicate-checked but still leaves
							// saving disabled.
							if(MainActivity.itemData.get(0).getValue().get("링크상품여부").equals("2"))
							{
								AlertUtil.oneButtonAlert(getActivity(), "확인", "링크된 상품입니다. 추후 업데이트 예정입니다.", "확인", null);
								searchLl.setEnabled(false);
							}
							
							if(MainActivity.itemData.get(0).getValue().get("묶음상품여부").equals("1"))
							{
								AlertUtil.oneButtonAlert(getActivity(), "확인", "묶음 상품입니다. 추후 업데이트 예정입니다.", "확인", null);
								searchLl.setEnabled(false);
							}
							
						}
						else
						{
							// No match leaves the form as it is and shows a string resource as a
							// toast.
							requestStr = "INSERT";
							Toast.makeText(getActivity(), getString(R.string.str69_n), Toast.LENGTH_SHORT).show();
						}
					}
					else if(msg.what == 203)//행사 중복 검색
					{
						// CHK "1" or "2" reports a conflict whose text comes from MSG; any other
						// value lets the user continue to the event cost field.
						if(MainActivity.jsonList.get(0).getValue().get("CHK").equals("1") || MainActivity.jsonList.get(0).getValue().get("CHK").equals("2"))
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("확인")
									.setMessage(MainActivity.jsonList.get(0).getValue().get("MSG"))
									.setPositiveButton("확인", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which){}
									});
							AlertDialog alert1 = builder.create();
							alert1.show();
						}
						else 
						{
							MainActivity.main.showKeyboard(etSaleDefault);
						}
					}
					else if(msg.what == 170)
					{
						// Codes 170 and 212 are handled alike: the loaded item is forgotten and
						// the item fields cleared, while the event name and dates stay for the
						// next item.
						isItemExist = false;
						Toast.makeText(getActivity(),getString( R.string.str69_j_), Toast.LENGTH_SHORT).show();
						clearField();
					}
					else if(msg.what == 212)//임시저장
					{
						isItemExist = false;
						Toast.makeText(getActivity(), getString(R.string.str69_j_), Toast.LENGTH_SHORT).show();
						clearField();
					}
					else if(msg.what == 196)//저장전 조회
					{
						try
						{
							if(MainActivity.jsonList.size() > 0)
							{
								// Keeps this list by reference for the selection dialog and the
								// bulk registration.
								tempEventInfo = MainActivity.jsonList;
								String[] titleArr = new String[tempEventInfo.size()];
								for(int i = 0; i < tempEventInfo.size(); i++)
								{
									// Each dialog row shows SALE_NAME with 비고 on a second line, so
									// a row index equals its list index.
									titleArr[i] = tempEventInfo.get(i).getValue().get("SALE_NAME")+"\n"+tempEventInfo.get(i).getValue().get("비고");
								}
								showSelectDialog(titleArr);
							}
							else
							{
								Toast.makeText(getActivity(), "기존 행사등록 임시저장상품이 없습니다.", Toast.LENGTH_SHORT).show();
							}
						}
						catch(Exception e)
						{
							Toast.makeText(getActivity(), "기존 행사등록 임시저장상품이 없습니다.", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
					else if(msg.what == 171)//실제등록
					{
						// In a bulk run one such message arrives per entry, so the toast and the
						// clearing repeat for each entry.
						Toast.makeText(getActivity(), getString(R.string.str69_j), Toast.LENGTH_SHORT).show();
						clearField();
					}
					else if(msg.what == 209)
					{
						etEventName.setText(MainActivity.jsonList.get(0).getValue().get("행사명"));
						tvDate1.setText(MainActivity.jsonList.get(0).getValue().get("행사시작일"));
						tvDate2.setText(MainActivity.jsonList.get(0).getValue().get("행사종료일"));
						etItemName.setText(MainActivity.jsonList.get(0).getValue().get("품명"));
						etBarcode.setText(MainActivity.jsonList.get(0).getValue().get("바코드"));
						// Sale cost and sale price fall back to the normal values when the sale
						// values are empty.
						etSaleDefault.setText(MainActivity.jsonList.get(0).getValue().get("세일원가").toString().length() > 0 ? MainActivity.jsonList.get(0).getValue().get("세일원가").toString():MainActivity.jsonList.get(0).getValue().get("정상원가").toString());
						etSaleDefault.requestFocus();
						
						etSaleTradeMoney.setText(MainActivity.jsonList.get(0).getValue().get("세일판가").toString().length() > 0 ? MainActivity.jsonList.get(0).getValue().get("세일판가").toString() :MainActivity.jsonList.get(0).getValue().get("정상판가").toString());
						// After these requestFocus calls, focus is left on the sale price field.
						etSaleTradeMoney.requestFocus();
						
						// Has an effect only if tvBuyMoney already holds text; setReceiveItem,
						// reached through the item search below, fills it and recalculates.
						getMarginRate();
						junnNo = MainActivity.jsonList.get(0).getValue().get("전표번호").toString();
						ProgressSimple.showLoading(getActivity());
						// The barcode search result goes through setReceiveItem, which rewrites
						// both price fields from the item record, so the values set above are
						// replaced once it completes.
						sendQuery_ItemSearch(true);
						
					}
					else if(msg.what == 211)//버전체크
					{
						// Versions are compared as digit strings with the dots removed: "2.6.6"
						// becomes 266, and a server AppVersion of "2.7.0" gives 270, which is
						// greater, so the alert is shown instead of continuing. A value with other
						// characters throws NumberFormatException, which the outer catch prints.
						int newVer = Integer.parseInt(MainActivity.jsonList.get(0).getValue().get("AppVersion").toString().replace(".", ""));
						int oldVer = Integer.parseInt("2.6.6".replace(".", ""));
						if(oldVer >= newVer)
						{
							// Up to date: fetch the saved entries (code 196) for the selection
							// dialog.
							sendEventSaveQuery();
						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("최신버전이 아닙니다.")
									.setMessage("현재버전 : 2.6.6 <-> 최신버전 : "+ MainActivity.jsonList.get(0).getValue().get("AppVersion").toString())
									.setNegativeButton("확인", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											ProgressSimple.hideLoading();
										}
									});
							AlertDialog alert1 = builder.create();
							alert1.show();
						}
						
					}
					else if(msg.what == 210)// 버전체크후 진행
					{
						int newVer = Integer.parseInt(MainActivity.jsonList.get(0).getValue().get("AppVersion").toString().replace(".", ""));
						int oldVer = Integer.parseInt("2.6.6".replace(".", ""));
						if(oldVer >= newVer)
						{
							// All four fields must be non-empty before the temporary save is sent.
							if(etEventName.getText().toString().length() > 0
									&& etSaleDefault.getText().toString().length() > 0
									&& etSaleTradeMoney.getText().toString().length() > 0
									&& etBarcode.getText().toString().length() > 0)
							{
								sendTempSaveQuery();
							}
							else
							{
								Toast.makeText(getActivity(), "필수 입력란이 비어있습니다.", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle("최신버전이 아닙니다.")
									.setMessage("현재버전 : 2.6.6 <-> 최신버전 : "+ MainActivity.jsonList.get(0).getValue().get("AppVersion").toString())
									.setNegativeButton("확인", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int which)
										{
											ProgressSimple.hideLoading();
										}
									});
							AlertDialog alert1 = builder.create();
							alert1.show();
						}
						
					}
				}
				else if(data.getResult().equals("NTERROR"))
				{
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};

	/**
	 * Sends the item with the event name and date range for a duplicate check; the handler answers
	 * as code 203.
	 */
	private void checkDupItem()
	{
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getUUID());
		al.add(etEventName.getText().toString());
		al.add(tvDate1.getText().toString());
		al.add(tvDate2.getText().toString());
		al.add(etBarcode.getText().toString());
		ConnSql con = new ConnSql(203, al, handler);
		con.start();
	}

    /**
     * Copies the event held by Fragment_EventActivity.fsm.selectData, so that instance must exist.
     * Name and dates are filled, greyed and disabled so further items join the same event until
     * the reset button re-enables them.
     */
    public void setSelectData(DataJson dj)
    {
    	if(Fragment_EventActivity.fsm.selectData != null)
    	{
	    	selectData = Fragment_EventActivity.fsm.selectData;
		    etEventName.setText(selectData.getValue().get("행사명")); etEventName.setTextColor(Color.GRAY); etEventName.requestFocus();
		    selectDateS = selectData.getValue().get("시작일"); tvDate1.setText(selectDateS);
	        selectDateE = selectData.getValue().get("종료일"); tvDate2.setText(selectDateE);
	        etEventName.setTextColor(Color.GRAY);  tvDate1.setTextColor(Color.GRAY);  tvDate2.setTextColor(Color.GRAY);
	        etEventName.setEnabled(false);  tvDate1.setEnabled(false);  tvDate2.setEnabled(false);
	        // This junnNo goes out with the next temporary save.
	        junnNo  = selectData.getValue().get("전표번호");
    	}
    	MainActivity.main.showKeyboard(etBarcode);
    }
    
	
 
	/**
	 * Margin rate is (sale price − event cost) / sale price as a percentage rounded to two
	 * decimals. Example: cost 800 and price 1000 give 0.2; times 10000 is 2000, divided by 100 is
	 * 20.0, shown as "20.0%". Unless an item is loaded (tvBuyMoney and barcode non-empty), the
	 * label is left unchanged.
	 */
	private void getMarginRate()
	{
		
		if(etSaleDefault.getText().toString().length() > 0
		&& etSaleTradeMoney.getText().toString().length() > 0
		&& tvBuyMoney.getText().toString().length() > 0
		&& etBarcode.getText().toString().length() > 0
		)
		{
			try
			{
				double k1 = WHUtils.getDouble(etSaleDefault.getText().toString());
				double k2 = WHUtils.getDouble(etSaleTradeMoney.getText().toString());
				
				// k1 is reused for the ratio, so after this line it no longer holds the cost.
				k1 = (k2 - k1) / k2;
				tvMarginRate.setText(String.valueOf((double)(Math.round(k1 * 10000)) / 100)+"%");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
    
	/**
	 * Clears the item and price fields but not the event name, dates, isItemExist or selectItem,
	 * so the event stays set for the next item; it also resets the toolbar buttons and targets the
	 * barcode field.
	 */
	private void clearField()
	{
		tvStoreName.setText(DataUser.getData().getStoreNameS());
		etBarcode.setText("");
		etItemName.setText("");
		etGyu.setText("");
		etSaleDefault.setText("");
		etSaleTradeMoney.setText("");
		tvSaleMargin.setText("");
		tvBuyMoney.setText("");
		etSaleMoney.setText("");
		tvPriceBuy.setText("");
		tvPriceSell.setText("");
		tvDefaultMargin.setText("");
		btnBarcodeSearch.setText("");
		
		tvMarginRate.setText("0%");
		
		setButton();
		MainActivity.main.showKeyboard(etBarcode);
	}
	
	/**
	 * Public entry for an item handed in from another screen.
	 */
	public void receiveProduct(ItemData k)
	{
		try
		{
			isItemExist = true;
			setReceiveItem(k);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Fills the form from an item record. A missing key or a non-numeric price throws; the
	 * exception is printed and filling stops at that point, but the keyboard call at the end still
	 * runs.
	 */
	private void setReceiveItem(ItemData data)
	{
		try
		{
			isItemExist = true;
			selectItem = data;
			etSaleTradeMoney.setText("");
			tvSaleMargin.setText("");
			etBarcode.setText(data.getValue().get("바코드").toString());etBarcode.requestFocus();
			etItemName.setText(data.getValue().get("품명").toString());etItemName.requestFocus();
			etGyu.setText(data.getValue().get("규격").toString());
			tvPriceBuy.setText(data.getValue().get("매입단가").toString());
			tvPriceSell.setText(data.getValue().get("판매단가").toString());
			
			if(data.getValue().get("행사구분").toString().equals("1"))
			{
				etSaleDefault.setText(data.getValue().get("행사매입가").toString());etSaleDefault.requestFocus();
				etSaleTradeMoney.setText(data.getValue().get("행사판매가").toString());etSaleTradeMoney.requestFocus();
			}
			else
			{
				etSaleDefault.setText(data.getValue().get("매입단가").toString());etSaleDefault.requestFocus();
				etSaleTradeMoney.setText(data.getValue().get("판매단가").toString());etSaleTradeMoney.requestFocus();
			}
			
			// The ternary assignments after the if/else set the values that remain: 행사매입가 "0" with
			// 매입단가 "900" puts 900 in the event cost field, while 행사매입가 "850" would put 850.
			etSaleDefault.setText(Double.parseDouble(data.getValue().get("행사매입가").toString()) > 0 ? data.getValue().get("행사매입가").toString():data.getValue().get("매입단가").toString());etSaleDefault.requestFocus();
			etSaleTradeMoney.setText(Double.parseDouble(data.getValue().get("행사판매가").toString()) > 0 ? data.getValue().get("행사판매가").toString():data.getValue().get("판매단가").toString());etSaleTradeMoney.requestFocus();
			
			// Setting tvBuyMoney is what lets getMarginRate run.
			tvBuyMoney.setText(data.getValue().get("매입단가").toString());
			etSaleMoney.setText(data.getValue().get("판매단가").toString());etSaleMoney.requestFocus();
			
			getMarginRate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		MainActivity.main.showKeyboard(etSaleDefault);
	}
	

	
	/**
	 * 실제 등록에 관현 function
	 * @param i
	 * @param allFlg
	 */
	private void sendRealEventQuery(int i,boolean allFlg)
	{
		// allFlg registers every entry of tempEventInfo in the background; a non-null dialog means
		// a run is already active, and the request is dropped. Otherwise only entry i is sent as
		// code 171.
		if(allFlg)
		{
			if(dialog == null) new AsyncProgressDialog().execute(tempEventInfo.size());
		}
		else
		{
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());
			al.add(tempEventInfo.get(i).getValue().get("SALE_NAME"));
			al.add(tempEventInfo.get(i).getValue().get("시작일"));
			al.add(tempEventInfo.get(i).getValue().get("종료일"));
			ConnSql con = new ConnSql(171, al, handler);
			con.start();
		}
	
	}
	
	// SQL 문자열 리터럴에 넣을 값의 작은따옴표 이스케이프
	private static String escapeSql(Object value)
	{
		// Example: it's becomes it''s; a null value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Index of the next entry the background task sends; it lives on the fragment and is put back
	 * to 0 when the task ends.
	 */
	int pos_dilaog = 0;
	/**
	 * Registers every saved entry in order, one request per entry, while updating a horizontal
	 * progress dialog; params[0] is the entry count.
	 */
	class AsyncProgressDialog extends AsyncTask<Integer, Integer, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("행사등록 저장상품 최종등록");
			dialog.setMessage("DB 업데이트중...");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer... params)
		{
			// Integer division: 3 entries give a step of 33, so the bar ends at 99; more than 100
			// entries give a step of 0. showSelectDialog is only reached with a non-empty list, so
			// the count is not zero there.
			int step = 100 / params[0];
			int up = step;
			boolean allOk = true;
			
			try
			{
				while(pos_dilaog < params[0])
				{
					DataJson dj = tempEventInfo.get(pos_dilaog);
					// Builds the statement text itself, with each value quoted and its quotes
					// doubled by escapeSql, and posts it through send instead of ConnSql.
					String str = "EXEC MOB_EVENT_TEMPAPPLY_POS '"+ escapeSql(DataUser.getData().getGid()) +"','"+escapeSql(DataUser.getData().getStoreCodeA())+"','"+escapeSql(DataUser.getData().getUUID())+"','"+escapeSql(dj.getValue().get("SALE_NAME"))+"','"+escapeSql(dj.getValue().get("시작일"))+"','"+escapeSql(dj.getValue().get("종료일"))+"'";
					String response = send(str);
				
					Message msg = new Message();
					Bundle b = new Bundle();
				
					DataResult result = new DataResult();
					// For an empty or null response no result text is set, but the message is
					// still posted so the handler sees one message per entry.
					if (response != null && !response.equals(""))
					{
						JSONObject json = new JSONObject(response);
						result.setResult(json.getString("resultCode"));
						// Replaces the shared MainActivity.jsonList from this background thread;
						// tempEventInfo keeps the list it already refers to.
						MainActivity.jsonList = makeDataJsonArl(json, response);
					}
					
					b.putParcelable("result", result);
					if(!"complete".equals(result.getResult())) allOk = false;
					msg.setData(b);
					msg.what = 171;
					handler.sendMessageDelayed(msg, 0);
					
					pos_dilaog ++;
					publishProgress(up);
					up += step;
					Thread.sleep(100);
				}	
				
			}
			catch (InterruptedException e)
			{
				allOk = false;
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				allOk = false;
				e.printStackTrace();
			}
			// A JSON or interrupt failure ends the loop early and reports partial failure; the
			// index is reset here for the next run.
			pos_dilaog = 0;
			return allOk ? "전체 저장된 행사상품의 등록이 완료되었습니다." : "일부 행사상품의 등록에 실패했습니다.";
		}
		
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			dialog.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			dialog.dismiss();
			// Clearing the dialog lets sendRealEventQuery start another run.
			dialog = null;
			Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 임시저장 상품 조회
	 */
	private void sendEventSaveQuery()
	{
		
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getUUID());
		ConnSql con = new ConnSql(196, al, handler);
		con.start();
	}
	
	/**
	 * 임시저장
	 */
	private void sendTempSaveQuery()
	{
		try
		{
			if(isItemExist)
			{
				ArrayList<String> al = new ArrayList<String>();
				al.add(DataUser.getData().getGid());
				al.add(DataUser.getData().getStoreCodeA());
				al.add(DataUser.getData().getUUID());
				al.add(etEventName.getText().toString());
				al.add(tvDate1.getText().toString());
				al.add(tvDate2.getText().toString());
				al.add(etBarcode.getText().toString());
				al.add(selectItem.getValue().get("링크상품여부").toString());
				al.add(selectItem.getValue().get("거래처코드").toString());
				al.add(etSaleDefault.getText().toString());
				al.add(selectItem.getValue().get("판매단가").toString());
				al.add(etSaleTradeMoney.getText().toString());
				if(junnNo.length() > 0)
				{
					al.add(junnNo);
				}else
				{
					al.add("");
				}
				junnNo="";
				ConnSql con = new ConnSql(212, al, handler);
				con.start();
			}
			else
			{
				Toast.makeText(getActivity(), "행사등록할 상품을 검색해 주세요.", Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void fieldClean()
	{
	}
	/**
	 * Incoming data is put in the barcode field and searched at once.
	 */
	@Override
	public void BTData(String data)
	{
		etBarcode.setText(data);
		sendQuery_ItemSearch(true);
		
	}
	
	/**
	 * Turns off all five top-bar buttons, then turns on two: reset, which unlocks and clears the
	 * event fields, and add, which checks the version (code 211) before listing the saved entries.
	 */
	@Override
	public void setButton()
	{
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		
		MainActivity.main.btnReset(true, new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				etEventName.setEnabled(true); tvDate1.setEnabled(true);  tvDate2.setEnabled(true);
				selectData = null;
				etEventName.setText("");
				etEventName.setTextColor(Color.BLACK);  tvDate1.setTextColor(Color.BLACK);  tvDate2.setTextColor(Color.BLACK);
				clearField();
				MainActivity.main.showKeyboard(etEventName);
			}});
		
		
		MainActivity.main.btnAdd(true, new View.OnClickListener(){
            @Override
            public void onClick(View v){ sendQuery_VersionCheck(2);}});
	}

	/**
	 * Splits the chosen field's text on '-' into year, month and day; the month is lowered by one
	 * because DatePickerDialog counts months from 0. Text without three numeric parts throws from
	 * parseInt or the array access.
	 */
	private void openDialog()
	{
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		
		DatePickerDialog datePicke;
		if(pickDate == 0)
		{
			datePicke = new DatePickerDialog(getActivity(),ondate, Integer.parseInt(date1[0]),Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();	
		}
		else
		{
			datePicke = new DatePickerDialog(getActivity(),ondate, Integer.parseInt(date2[0]),Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();	
		}
	}
	
	/**
	 * Writes the picked date to the field that pickDate selects. A "0" is put in front of month
	 * and day and dropped again when that makes three characters: March gives "03", November gives
	 * "011" then "11", and day 5 gives "05".
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener()
	{
			String yyear ="";
			String month = "";
			String day = "";
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				yyear = year + "";
			    month = "0" + (monthOfYear+1);
			    day = "0" + dayOfMonth;
			    
			    if(month.length() == 3)month = month.substring(1,3);
			    if(day.length() == 3)day = day.substring(1,3);
			    
			    if(pickDate == 0)
			    {
			    	selectDateS = yyear+"-"+month+"-"+day;
					tvDate1.setText(selectDateS);
			    }
			    else if(pickDate == 1)
			    {
			    	selectDateE= yyear+"-"+month+"-"+day;
					tvDate2.setText( selectDateE);	
			    }
			}
	};
	
	/**
	 * 최신버전 체크
	 * @param k
	 */
	private void sendQuery_VersionCheck(int k)
	{
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		ConnSql con = new ConnSql((k == 1 ? 210:211), al, handler);
		con.start();
	}
	
	/**
	 * Cancel does nothing, "전체등록" starts the bulk registration, and tapping a row registers only
	 * that entry, using the row index as the tempEventInfo index.
	 */
	private void showSelectDialog(String[] titleArr)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("저장된 행사등록상품이 있습니다.(선택)")
			       .setNegativeButton( "취소", new DialogInterface.OnClickListener()
			       {
			               public void onClick(DialogInterface dialog, int id)
			               {}
			        })
			       .setPositiveButton("전체등록",new DialogInterface.OnClickListener()
                   {
                       public void onClick(DialogInterface dialog, int which){
                           sendRealEventQuery(0, true);
                       }
                   }
			       		).setItems(titleArr, new DialogInterface.OnClickListener()
                   {
                       public void onClick(DialogInterface dialog, int which)
                       {
                           Toast.makeText(getActivity(), "선택 : "+titleArr[which], Toast.LENGTH_SHORT).show();
                           sendRealEventQuery(which, false);
                       }
                   }

                 );
		builder.show();
		
	}
	
	/**
	 * Posts the statement as sql, encoded with Base64 flag 0 (Base64.DEFAULT, which breaks lines
	 * every 76 characters), together with target and uuid. Returns the response body, or null on
	 * any failure.
	 */
	protected String send(String str)
	{
		String urlStr = "http://query-server.example/proc/Query.php";
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		String result = null;
		
		try
		{
			nameValuePairs.put("sql", Base64.encodeToString(str.getBytes(), 0));
			nameValuePairs.put("target", "MOIS");
			nameValuePairs.put("uuid", DataUser.getData().getUUID());
			String logStr = str + "&target=MOIS&uuid=" + DataUser.getData().getUUID();
			result = sendHttpPost(urlStr, nameValuePairs);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Writes the form-encoded body, then reads the whole response as UTF-8 line by line with "\n"
	 * appended to each line. Any IOException yields null, including the one getInputStream throws
	 * for an error status.
	 */
	protected String sendHttpPost(String urlStr, Map<String, String> params)
	{
		String responseBody = null;
		try
		{
			URL url = new URL(urlStr);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDefaultUseCaches(false);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("content-type",
					"application/x-www-form-urlencoded");
			http.setDoOutput(true);

			String paramStr = buildParameters(params);
			OutputStream out = http.getOutputStream();
			out.write(paramStr.getBytes("UTF-8"));
			out.flush();
			http.connect();
			out.close();

			InputStreamReader tmp = new InputStreamReader(http.getInputStream(),
					"UTF-8");
			BufferedReader reader = new BufferedReader(tmp);
			StringBuilder builder = new StringBuilder();
			String str;
			while ((str = reader.readLine()) != null)
			{
				builder.append(str + "\n");
			}
			responseBody = builder.toString();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return responseBody;
	}
	
	/**
	 * Joins entries as key=value separated by '&'; only values are URL-encoded, and the HashMap
	 * decides the order. Example: sql=abc and target=MOIS give "sql=abc&target=MOIS" or the
	 * reverse. A null map gives an empty string.
	 */
	protected String buildParameters(Map<String, String> params) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		if (params != null)
		{
			String key;
			Iterator<String> i = params.keySet().iterator();
			while (i.hasNext())
			{
				key = (String) i.next();
				sb.append(key);
				sb.append("=");
				sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
				if (i.hasNext())
					sb.append("&");
			}
			return sb.toString();
		} else
		{
			return "";
		}
	}
	
	/**
	 * Turns each object of the resultData array into a DataJson holding its keys, its values and,
	 * for each key, the position where the key first appears in the response text before the first
	 * '}'. Any failure is printed, and the rows built so far are returned.
	 */
	private ArrayList<DataJson> makeDataJsonArl(JSONObject json, String response)
	{
		 ArrayList<DataJson> arl = new ArrayList<DataJson>();
		
		try
		{
			ArrayList<Object> keyList = new ArrayList<Object>();
			
    		JSONArray order1 =  json.getJSONArray("resultData");
    		// A response with no '}' makes indexOf return -1, so substring throws and the list
    		// comes back empty.
    		String res = response.substring(0,response.indexOf("}"));
    		
    		for (int i = 0; i < order1.length(); i++)
    		{
    			ArrayList<String> keyLists = new ArrayList<String>();
    			
    			Map<String, String> valueList = new HashMap<String, String>();
    	  		Map<String,Integer> numberList = new HashMap<String, Integer>();
    		    JSONObject order = order1.getJSONObject(i);
    		    
    		    Iterator<String> keys = order1.getJSONObject(i).keys();
				// The do-while calls next() before hasNext(), so an empty object throws and ends
				// parsing at that row.
				do
				{ 
					String key = String.valueOf(keys.next());
					 keyLists.add(key);
					 // keyList is declared outside the loop and grows with the keys of every row
					 // read so far; keyLists holds only this row's keys and is what DataJson
					 // receives.
					 keyList.add(key);
				} while (keys.hasNext());
				 
    		      for(int j = 0; j< keyList.size();j++)
    		      {
    		    	  String strKey =  keyList.get(j).toString();
    		    	  // getString throws for a key that this row lacks, which ends parsing there.
    		    	  valueList.put(strKey, order.getString(strKey) );
    		    	  // A key not found in that prefix is stored as -1.
    		    	  numberList.put(strKey, res.indexOf(strKey) );
    		      }
    		      arl.add(new DataJson(keyLists, valueList,numberList));
    		 }
    		
    		return arl;
        }
		catch (JSONException e)
		{		
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
    	return arl;
	}
	
}
