/*
 * Queues products for barcode label printing. A barcode search (query 155) fills the form and
 * starts a duplicate check (221). Saving the form adds the item to a temporary list (222), and the
 * list is reloaded (223) into the adapter. Every query reports back through the single handler
 * field, which branches on msg.what and hides the loading indicator at its end. The toolbar Add
 * button registers the whole list and the delete button removes checked rows; both run through
 * AsyncProgressDialog, which posts 225 or 224 to the same handler, and the handler then reloads
 * the list.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterBarcodePrint_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_BarcodePrint_POS extends ManagerFragment {

	private final String tag = "Fragment_BarcodePrint_POS";
	/**
	 * Holds the instance whose view was created most recently; onCreateView sets it and onDestroy
	 * uses it to restore the toolbar buttons.
	 */
	public static Fragment_BarcodePrint_POS fsm = null;
	/**
	 * The shown code never reads this list.
	 */
	public static ArrayList<ItemData> tempPrintInfo = new ArrayList<ItemData>();
	public static ArrayList<DataJson> selectPrintInfo = new ArrayList<DataJson>();
	private EditText etBarCode = null;
	private Button btnSearchBarcode = null;
	private EditText etItemName = null;
	private EditText etGyu = null;
	private TextView tvSaleMoney = null;
	private TextView tvTradeStore = null;
	private EditText etPrintNumber = null;
	private ListView listView = null;
	private CheckBox cbSelectAll = null;
	private CheckBox cbEventPrice = null;
	private ToggleButton tgGyu = null;
	private ToggleButton tgSaleMoney = null;
	private ToggleButton tgWon = null;
	private ToggleButton tgTradeStore = null;

	private AdapterBarcodePrint_POS adapter_listView = null;
	/**
	 * Backing list the adapter is built over, so rows added here appear once notifyDataSetChanged
	 * runs.
	 */
	private ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();

	int lastListSelectNo = 0;
	/**
	 * Set in onCreate only when arguments exist, so every instance made through newInstance has it
	 * true.
	 */
	private boolean isList = false;
	
	private int position = 0;
	private boolean isItemExist = false;

	/**
	 * Switches the top-left button to the back icon before the fragment exists and stores position
	 * under "bundle1", which onCreate reads back.
	 */
	public static Fragment_BarcodePrint_POS newInstance(int position) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_BarcodePrint_POS detail = new Fragment_BarcodePrint_POS();
		Bundle b = new Bundle();
		b.putInt("bundle1", position);
		detail.setArguments(b);
		return detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getArguments() != null) {
			this.position = getArguments().getInt("bundle1");
			this.isList = true;
		}
		super.onCreate(savedInstanceState);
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

	@Override
	public void fieldClean() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_barcodeprint_pos,
				container, false);
		fsm = this;

		init(v);
		listener();
		sendQuery_tempList();
		return v;
	}

	@Override
	public void setButton() {
		// All five toolbar buttons are disabled first, so only the two re-enabled below stay
		// active on this screen.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		// Add asks for confirmation and then registers the whole temporary list.
		MainActivity.main.btnAdd(true, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendQuery_printBarcode();
			}
		});
		// Reset empties the form and the list, then reloads the list from the server.
		MainActivity.main.btnReset(true, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearField();
				sendQuery_tempList();
			}
		});
	}

	@Override
	public void onResume() {
		// Runs on each resume, so the toolbar is rebound whenever this screen returns to the
		// front.
		setButton();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Only instances created with arguments restore buttons through fsm before the menu icon
		// is put back.
		if (isList) {
			fsm.setButton();
		}

		MainActivity.main.setBtnLeft(R.drawable.icon_menu);

		super.onDestroy();
	}

	 /**
	  * Sends gid, store code, device UUID and the barcode as query 221; the handler's 221 branch
	  * warns if the server row's CHK is not "0".
	  */
	 private void sendQuery_dupCheck() {

		 ProgressSimple.showLoading(getActivity());

	 	ArrayList<String> row = new ArrayList<String>();
	 	 	row.add(DataUser.getData().getGid());
			row.add(DataUser.getData().getStoreCodeA());
			row.add(DataUser.getData().getUUID());
		 	row.add(etBarCode.getText().toString());

	 	ConnSql sql = new ConnSql(221, row, handler);
		sql.start();
	 }

	/**
	 * Uses the same four values as the duplicate check plus the print count and a "Y"/"N"
	 * event-price flag, in that order, as query 222.
	 */
	private void sendQuery_tempSave() {
		

		 ProgressSimple.showLoading(getActivity());

	 	ArrayList<String> row = new ArrayList<String>();
	 	 	row.add(DataUser.getData().getGid());
			row.add(DataUser.getData().getStoreCodeA());
			row.add(DataUser.getData().getUUID());
		 	row.add(etBarCode.getText().toString());
			row.add(etPrintNumber.getText().toString());
			row.add(cbEventPrice.isChecked()?"Y":"N");

	 	ConnSql sql = new ConnSql(222, row, handler);
		sql.start();
	 }

	 /**
	  * Query 223 with only gid, store code and UUID; the 223 branch clears the form and refills
	  * the list from MainActivity.jsonList.
	  */
	 private void sendQuery_tempList() {
		

		 ProgressSimple.showLoading(getActivity());

	 	ArrayList<String> row = new ArrayList<String>();
	 	 	row.add(DataUser.getData().getGid());
			row.add(DataUser.getData().getStoreCodeA());
			row.add(DataUser.getData().getUUID());

	 	ConnSql sql = new ConnSql(223, row, handler);
		sql.start();
	 }

	 /**
	  * Read by AsyncProgressDialog in every phase, so each confirm button sets it before execute
	  * to pick delete or final registration.
	  */
	 boolean isDelete = false;
	 private void sendQuery_delete() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 	AlertDialog alert1 = builder
									.setTitle("샘플앱")
									.setMessage("선택된 임시저장 상품을 삭제 하시겠습니까?")
									.setNegativeButton("취소", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface d, int arg1) {}
									})
									.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface d, int arg1) {
											//선택된 리스트(CheckBox) 삭제처리

											isDelete = true;
											// Runs one delete call per checked row; the delete
											// button only opens this dialog when at least one row
											// is checked, so the count is never zero here.
											new AsyncProgressDialog().execute(adapter_listView.getChecked().size());
										}
									})
									.create();
				alert1.show();

	 }

	 private void sendQuery_printBarcode() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 	AlertDialog alert1 = builder
									.setTitle("샘플앱")
									.setMessage("리스트의 모든 임시저장 상품을 최종등록 하시겠습니까?")
									.setNegativeButton("취소", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface d, int arg1) {}
									})
									.setPositiveButton("등록", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface d, int arg1) {
											isDelete = false;
											// A count of 1 makes the task run one save call, which
											// is built from the user's gid, store, UUID and the
											// event-price flag.
											new AsyncProgressDialog().execute(1);
										}
									})
									.create();
				alert1.show();
	 }




	 /**
	  * Created in onPreExecute and dismissed and nulled in onPostExecute, so only one task's
	  * dialog is tracked at a time.
	  */
	 ProgressDialog dialog2;
	 /**
	  * Row index shared with the task; it is reset to 0 after the loop, so the next run starts at
	  * the first row.
	  */
	 int pos_dilaog = 0;

	 // 쿼리 문자열 안의 작은따옴표를 이스케이프
	 private static String escapeSql(String value) {
		 // Doubles each single quote so the value stays inside its quoted SQL literal, e.g. 12'34
		 // becomes 12''34; String.valueOf turns null into the text "null".
		 return String.valueOf(value).replace("'", "''");
	 }

	 /**
	  * Sends the stored-procedure calls off the UI thread while a horizontal progress dialog is
	  * shown, then reports to the handler instead of touching the list itself.
	  */
	 private class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {

		 /**
		  * Set when any call throws; onPostExecute turns it into an error result in place of
		  * "complete".
		  */
		 private boolean failed = false;

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();

			 dialog2 = new ProgressDialog(getActivity());
			 dialog2.setTitle((isDelete?"선택된 저장상품 삭제":"임시저장상품 최종등록"));
			 dialog2.setMessage("DB 업데이트중...");
			 dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			 dialog2.setCanceledOnTouchOutside(false);
			 dialog2.show();
		 }


		 @Override
		 protected String doInBackground(Integer... value) {
			 try {
				 String fntSrc = "";
				 // Progress step per row, e.g. 4 checked rows give 100/4 = 25.
				 int up = 100/value[0];
				 while (pos_dilaog < value[0]) {

					 //체크된 항목
					 if (isDelete) {

						 // In delete mode each iteration takes the next checked row and passes its
						 // 바코드 value with gid and store code.
						 DataJson dj_real = adapter_listView.getChecked().get(pos_dilaog);
						 fntSrc="EXEC MOB_ITEMS_PRINT_DELETE '"
								 +escapeSql(DataUser.getData().getGid())+"'"
								 +",'"+escapeSql(DataUser.getData().getStoreCodeA())+"'"
								 +",'"+ escapeSql(dj_real.getValue().get("바코드"))+"'"
						 ;

						 //임시리스트 전체
					 } else {
						 DataJson dj_real = arr_listView.get(pos_dilaog);
						 fntSrc="EXEC MOB_ITEMS_PRINT_SAVE '"
								 +escapeSql(DataUser.getData().getGid())+"'"
								 +",'"+escapeSql(DataUser.getData().getStoreCodeA())+"'"
								 +",'"+escapeSql(DataUser.getData().getUUID())+"'"
								 +",'"+(cbEventPrice.isChecked()?"Y":"N")+"'"
						 ;
					 }



					 // Runs the statement synchronously on this background thread; the reply is
					 // only logged.
					 String rep = CommonQuery.send(fntSrc);
					 Log.e(tag, fntSrc + "\n" + "////////////GET RESPONSE FROM ASYNC WEB TASK////////////" + "\n" + rep);
					 pos_dilaog++;
					 publishProgress(up);
					 up = up+up;
					 // The first exception ends the loop, so later rows are not sent, and the
					 // caught branch marks the run as failed.
					 Thread.sleep(100);
				 }
			 } catch (InterruptedException e) {
				 e.printStackTrace();
				 failed = true;
			 } catch (Exception e) {
				 e.printStackTrace();
				 failed = true;
			 }
			 pos_dilaog = 0;
			 // The text only selects the reply code in onPostExecute; success or failure travels
			 // separately in the failed flag.
			 return (isDelete?"선택된 바코드출력 임시저장 상품이 삭제되었습니다.":"바코드출력 임시저장상품이 최종 등록 되었습니다.");
		 }

		 @Override
		 protected void onProgressUpdate(Integer... progress) {
			 super.onProgressUpdate(progress);
			 dialog2.setProgress(progress[0]);
		 }

		 @Override
		 protected void onPostExecute(String fntSrc) {
			 super.onPostExecute(fntSrc);

			 //Progress Dialog 닫기 ...
			 dialog2.dismiss();
			 dialog2 = null;


			 Message msg = new Message();
			 DataResult dataSend = new DataResult();
			 Bundle b = new Bundle();
			 	// Anything other than "complete" makes the handler show it in an ERROR dialog.
			 	dataSend.setResult(failed ? "DB 업데이트 중 오류가 발생했습니다." : "complete");
			 b.putParcelable("result", dataSend);
			 msg.setData(b);
			 // Only the delete message contains this word, so delete posts 224 and registration
			 // posts 225.
			 if (fntSrc.contains("선택된")) {
				 msg.what = 224;
			 } else {
				 msg.what = 225;
			 }
			 handler.sendMessageDelayed(msg, 0);
		 }
	 }









	 /**
	  * Resets every input, sets the print count back to 1, restores the default toggle states and
	  * empties the list; the 223 branch calls it before refilling, so old rows are not kept.
	  */
	 public void clearField() {
		etBarCode.setText("");
		btnSearchBarcode.setText("");
		etItemName.setText("");
		etGyu.setText("");
		tvSaleMoney.setText("");
		tvTradeStore.setText("");
		etPrintNumber.setText("1");
		
		etPrintNumber.requestFocus();

		tgGyu.setSelected(true);
		tgSaleMoney.setSelected(true);
		tgWon.setSelected(true);
		tgTradeStore.setSelected(false);
		
		arr_listView.clear();
		adapter_listView.clear();
		adapter_listView.notifyDataSetChanged();
		MainActivity.main.showKeyboard(etBarCode);
	}

	 /**
	  * Copies 바코드, 품명, 규격, 판매단가 and 거래처 from the item into the form in that order; a missing key
	  * throws at toString and is caught, leaving the remaining fields unchanged.
	  */
	 public void receiveProduct(ItemData data) {
	 	try {
	 		isItemExist = true;
	 		etBarCode.setText(data.getValue().get("바코드").toString());
	 		etBarCode.requestFocus();
	 		etItemName.setText(data.getValue().get("품명").toString());
	 		etItemName.requestFocus();
	 		etGyu.setText(data.getValue().get("규격").toString());
	 		etGyu.requestFocus();
	 		tvSaleMoney.setText(data.getValue().get("판매단가").toString());
	 		tvSaleMoney.requestFocus();
				tvTradeStore.setText(data.getValue().get("거래처").toString());
				tvTradeStore.requestFocus();
				etPrintNumber.setText("1");
				etPrintNumber.requestFocus();
				// Focus and keyboard end on the print count, the next value the user is expected
				// to enter.
				MainActivity.main.showKeyboard(etPrintNumber);
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
	 }

	private void init(View v) {
		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		btnSearchBarcode = (Button) v.findViewById(R.id.btnSearchBarcode);
		etItemName = (EditText) v.findViewById(R.id.etItemName);
		etGyu = (EditText) v.findViewById(R.id.etGyu);
		tvSaleMoney = (TextView) v.findViewById(R.id.tvSaleMoney);
		tvTradeStore = (TextView) v.findViewById(R.id.tvTradeStore);
		etPrintNumber = (EditText) v.findViewById(R.id.etPrintNumber);
		listView = (ListView) v.findViewById(R.id.listview1);
		
		cbSelectAll = (CheckBox) v.findViewById(R.id.cb_selectallitem);
		cbEventPrice = (CheckBox) v.findViewById(R.id.cbEventPrice);

		// Validates barcode, item name and print count in that order; the first empty field shows
		// a toast and gets the keyboard, and only a complete form is saved.
		LinearLayout saveBtn = (LinearLayout) v.findViewById(R.id.printBtn);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (etBarCode.getText().length() < 1) {
						Toast.makeText(getActivity(), "출력할 상품 바코드를 입력해 주세요.", Toast.LENGTH_SHORT).show();
						MainActivity.main.showKeyboard(etBarCode);
					} else if (etItemName.getText().length() < 1) {
						Toast.makeText(getActivity(), "출력할 상품명을 입력해 주세요.", Toast.LENGTH_SHORT).show();
						MainActivity.main.showKeyboard(etItemName);
					} else if (etPrintNumber.getText().length() < 1) {
						Toast.makeText(getActivity(), "출력매수를 입력해 주세요.", Toast.LENGTH_SHORT).show();
						MainActivity.main.showKeyboard(etPrintNumber);
					} else {
						sendQuery_tempSave();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		LinearLayout deleteBtn = (LinearLayout) v.findViewById(R.id.deleteBtn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Needs at least one checked row before the delete confirmation opens.
					if (adapter_listView.getChecked().size() < 1) {
						Toast.makeText(getActivity(), "삭제할 임시저장 상품을 선택해 주세요.", Toast.LENGTH_SHORT).show();
						MainActivity.main.showKeyboard(etBarCode);
					} else {
						sendQuery_delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		tgGyu = (ToggleButton) v.findViewById(R.id.tgBugasae);
		tgSaleMoney = (ToggleButton) v.findViewById(R.id.tgPoint);
		tgWon = (ToggleButton) v.findViewById(R.id.tgPop);
		tgTradeStore = (ToggleButton) v.findViewById(R.id.tgBarcodePrint);
		
		// Must be created before any query reply arrives, because the handler's 223 branch and
		// clearField use it.
		adapter_listView = new AdapterBarcodePrint_POS(getActivity(),
				R.layout.row_simpletext_line5, arr_listView);
		listView.setAdapter(adapter_listView);
		
		MainActivity.main.showKeyboard(etBarCode);
	}

	private void listener() {
		btnSearchBarcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the search screen in the flBarcodePrint container, passing this fragment's
				// tag and the current barcode.
				MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment(tag, etBarCode.getText().toString()), R.id.flBarcodePrint);
			}
		});
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// DONE or NEXT with a barcode of at least two characters starts a search and
				// consumes the action; otherwise the keyboard handles it normally.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if (etBarCode.getText().toString().length() > 1) {
						sendQuery_searchItem();
						return true;
					}
				}
				return false;
			}
		});
		etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					// The item-name field also searches by barcode, using the same two-character
					// minimum.
					if (etBarCode.getText().toString().length() > 1) {
						sendQuery_searchItem();
						return true;
					}
				}
				return false;
			}
		});
		etPrintNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs the same checks as the save button; returning false leaves the keyboard's
				// own handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					try {
						if (etBarCode.getText().length() < 1) {
							Toast.makeText(getActivity(), "출력할 상품 바코드를 입력해 주세요.", Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etBarCode);
						} else if (etItemName.getText().length() < 1) {
							Toast.makeText(getActivity(), "출력할 상품명을 입력해 주세요.", Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etItemName);
						} else if (etPrintNumber.getText().length() < 1) {
							Toast.makeText(getActivity(), "출력매수를 입력해 주세요.", Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etPrintNumber);
						} else {
							sendQuery_tempSave();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});

		cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					adapter_listView.setSelectAll(true);
				} else {
					adapter_listView.setSelectAll(false);
				}
			}
		});
	}

	/**
	 * Remembers the index and marks it in the adapter, then redraws the list.
	 */
	public void selectList(int pos) {
		try {
			lastListSelectNo = pos;
			adapter_listView.setSelectedIndex(pos);
			adapter_listView.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks every index from 0 to size-1 in turn through the adapter.
	 */
	public void selectAll() {
		try {
			for (int i=0; i<arr_listView.size(); i++) {
				adapter_listView.setSelectedIndex(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendQuery_searchItem() {

		ProgressSimple.showLoading(getActivity());

		// Query 155 with the store code and the barcode; the handler's 155 branch reads the
		// matches from MainActivity.itemData.
		ConnSql sql = new ConnSql(155, DataUser.getData()
				.getStoreCodeA(), etBarCode.getText().toString(), "", "", "",
				"", "", "", "1", "1", handler);
		sql.start();
	}

	 Handler handler = new Handler() {
	 	@Override
	 	public void handleMessage(Message msg) {
	 		// Each message is expected to carry a DataResult under "result"; the try block below
	 		// catches a null here at getResult.
	 		DataResult data = (DataResult)msg.getData().getParcelable("result");
	 		try {
	 			if (data.getResult().equals("complete")) {

	 				if (msg.what == 222) {

	 					Toast.makeText(getActivity(), "상품 임시저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();
	 					sendQuery_tempList();

	 				} else if (msg.what == 155) {
	 					// A first row with a non-empty 품명 fills the form and starts the duplicate
	 					// check; otherwise more than one row opens the search screen, and anything
	 					// else shows the not-in-DB toast.
	 					if (MainActivity.itemData.get(0).getValue().get("품명").toString().length() > 0) {
	 					  //정상 로딩
							
							receiveProduct(MainActivity.itemData.get(0));
							sendQuery_dupCheck();

						} else if (MainActivity.itemData.size() > 1) {
							// 검색결과 2개 이상일 경우
							MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment(tag,
									etBarCode.getText().toString()), R.id.flBarcodePrint);
						} else {
							Toast.makeText(getActivity(), "DB에 없는 상품입니다. 상품관리메뉴에서 신규등록 해주세요.", Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etBarCode);
						}


	 				} else if (msg.what == 223) {

	 					clearField();
						arr_listView.addAll(MainActivity.jsonList);
						adapter_listView.notifyDataSetChanged();
						if(MainActivity.jsonList.size() < 1){
							Toast.makeText(getActivity(), "임시 저장된 바코드출력 상품이 없습니다.", Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etBarCode);
						}

					} else if (msg.what == 221) {

						DataJson dj = MainActivity.jsonList.get(0);
						// Any CHK other than "0" shows the 제목 title with the 정상전표 and 반품전표 lines,
						// and focus moves to the print count only after confirmation.
						if(!dj.getValue().get("CHK").equals("0")){
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							AlertDialog alert1 = builder
							.setTitle(dj.getValue().get("제목"))
							.setMessage(dj.getValue().get("정상전표")+"\n"+dj.getValue().get("반품전표"))
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface d, int arg1) {
									MainActivity.main.showKeyboard(etPrintNumber);
								}
							}).create();
							alert1.show();

						} else {
							MainActivity.main.showKeyboard(etPrintNumber);
						}

	 				} else if (msg.what == 225) {
						 // Both task replies reload the list, so the rows shown match the server
						 // after registration or deletion.
						 Toast.makeText(getActivity(), "바코드출력 임시저장 상품이 최종등록 되었습니다.", Toast.LENGTH_SHORT).show();
						 sendQuery_tempList();
					 } else if (msg.what == 224) {
						 Toast.makeText(getActivity(), "선택된 임시저장 바코드출력 상품이 삭제 완료 되었습니다.", Toast.LENGTH_SHORT).show();
						 sendQuery_tempList();
					 }
	 			} else {
	 				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					AlertDialog alert1 = builder
					.setTitle("ERROR")
					.setMessage(data.getResult())
					.setNegativeButton("확인", new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface d, int arg1) {
							ProgressSimple.hideLoading();
						}
					}).create();
					alert1.show();
	 			}
			} catch (Exception e) {
				e.printStackTrace();
			}
	 		
			// Hides the loading indicator even when a branch threw, because the catch above does
			// not return.
			ProgressSimple.hideLoading();
	 	}
	 };

	 @Override
	 public void BTData(String barcodeNumber) {
	 	etBarCode.setText(barcodeNumber);
	 	sendQuery_searchItem();
	 }
}
