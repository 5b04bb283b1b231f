/*
 * Shows the header and line items of one request, and sends the rows the user checks to the
 * database as receipt rows. The static getFragment copies the chosen request into a shared static
 * holder that onCreateView reads, so getFragment must run before the view is created. Every reply
 * arrives on one Handler and is routed by msg.what. The Add button starts a chain in that handler:
 * close-date check (356), then number issue (250), then a background SaveAsync that sends one
 * statement per checked row, then a locally built 249 message that clears the screen and asks for
 * a next number. Most branches read query results from MainActivity.jsonList, not from the message
 * itself.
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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS;
import co.syrolor.moisapp.adapter.AdapterInputReceipDetail_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 의뢰 상세: 의뢰 품목을 조회하고 선택된 품목을 등록한다.
 */
public class FragmentPutStorageEOther3_Detail extends ManagerFragment {
	private final String tag ="FragmentPutStorageEOther3_Detail";
	private TextView tvOrderNumber = null;
	private TextView tvOrderDate = null;
	private TextView tvOrderStore = null;
	private CheckBox cbSelectAll = null;
	private int pickDate = 0;
	private ListView listView = null;
	/**
	 * The adapter is built over this same list in init, so adding rows here and calling
	 * notifyDataSetChanged updates the screen.
	 */
	private ArrayList<ItemData> arr_listView = new ArrayList<ItemData>();
	/**
	 * Snapshot of the adapter's checked rows, taken just before SaveAsync starts; doInBackground
	 * reads rows from here by index.
	 */
	private ArrayList<ItemData> arr_listView_checked = new ArrayList<ItemData>();
	private AdapterInputReceipDetail_MOIS adapter_listView = null;
	/**
	 * Names and codes are parallel lists filled together by the 116 reply, so index i of one
	 * matches index i of the other; the input-storage pair below is filled the same way by 277.
	 */
	private ArrayList<String> arr_outStorageName = new ArrayList<String>();
	private ArrayList<String> arr_outStorageCode = new ArrayList<String>();
	private ArrayList<String> arr_inputStorageName = new ArrayList<String>();
	private ArrayList<String> arr_inputStorageCode = new ArrayList<String>();
	/**
	 * Filled only while empty, by the 250 reply or the temp-save lookup reply, then sent as
	 * INPUT_R_ORDERNUM for every row and passed to the print screen; clearField does not reset it.
	 */
	private String orderNo = "";
	/**
	 * Filled once from the temp-save lookup reply, after orderNo is already set, and sent with
	 * orderNo by sendQuery_omPrintSave.
	 */
	private String printNo = "";
	private String sbNo = "";
	private String clientAmount = "";
	private String hostAmount = "";
	private boolean blBugase = false;
	private String strBugase = "";
	private String danwiCode = "";
	/**
	 * Row index whose stock column the 118 reply writes into.
	 */
	int lastListSelectNo = 0;
	/**
	 * Flips on each 118 reply, so successive replies alternate between writing "지점재고" and "본점재고".
	 */
	boolean isStockMaster = false;

	/**
	 * Static handle to the instance most recently created in onCreateView.
	 */
	public static FragmentPutStorageEOther3_Detail fsm = null;

	private boolean isList = false;


	public FragmentPutStorageEOther3_Detail(){}
	
	/**
	 * These static lists outlive the fragment; clearField empties this one together with
	 * selectIpgoInfo and selectIpgoInfo2.
	 */
	public static ArrayList<DataJson> tempIpgoInfo= new ArrayList<DataJson>();  //임시저장 정보를 담는 변수

	public static ArrayList<ItemData> selectIpgoInfo = new ArrayList<ItemData>(); //선택해서 수정해야 하는 임시저장 정보
	public static ArrayList<DataJson> selectIpgoInfo2 = new ArrayList<DataJson>(); //선택해서 수정해야 하는 임시저장 정보

	static DataJson getData = new DataJson();
	/**
	 * Holds the request given to getFragment; because it is static, every instance shares it and
	 * each non-null getFragment call replaces it.
	 */
	static ItemData getItemData2 = new ItemData();
	
	/**
	 * Set to getItemData2 in onCreateView; its value map supplies the header texts and the
	 * request-level columns of each save statement.
	 */
	private ItemData getItemData = new ItemData(); 
	
	
	/**
	 * Copies each key of source, in order, into a fresh ItemData along with its value looked up by
	 * that key, then returns a new fragment. With a null source, getItemData2 keeps whatever an
	 * earlier call stored, and the view shows that request.
	 */
	public static FragmentPutStorageEOther3_Detail getFragment(String className, DataJson source) {
	
		FragmentPutStorageEOther3_Detail stockp = new FragmentPutStorageEOther3_Detail();
		if (source != null) {
			
			getItemData2 = new ItemData(); // 예전에 만들어진건 버리고
			ArrayList<Object> keyList = new ArrayList<>();
			Map<String, Object> map = new HashMap<>();
			for (int i = 0; i < source.getKey().size(); i++) {
				String str = (String) source.getKey().get(i);
				
				keyList.add(str);
				map.put((String) source.getKey().get(i),source.getValue().get(str));
			}
			
			getItemData2.setKey(keyList);
			getItemData2.setValue(map);
			
			return stockp;
			
		} else {

			return stockp;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_putstorageeother3_detail, container, false);
		fsm = this;

		// init must run first: it binds the TextViews and creates adapter_listView, and both the
		// setText calls and sendQuery_getOrderItems use them.
		init(v);
		getItemData = getItemData2;
		// Each of these keys must be present; a missing key makes get return null and toString
		// throw here.
		tvOrderNumber.setText(getItemData.getValue().get("의뢰번호").toString());
		tvOrderDate.setText(getItemData.getValue().get("의뢰일자").toString());
		tvOrderStore.setText(getItemData.getValue().get("거래처").toString());

		sendQuery_getOrderItems();
		
		return v;
	}

	@Override
	public void onResume() {
		// setButton runs on every resume, so the shared MainActivity bar shows this screen's Add
		// action again after another screen has changed it.
		setButton();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Makes the list screen reload when this detail closes; this needs
		// FragmentPutStorageEOther3.fsm to be set.
		FragmentPutStorageEOther3.fsm.refresh();
		super.onDestroy();
	}

	/** 입고대상 조회 **/
	private void sendQuery_getOrderItems() {
		// Both lists are emptied before sending because the 355 reply appends rows and reads them
		// back from index 0.
		arr_listView.clear();
		adapter_listView.clear();
		try {
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(getItemData.getValue().get("의뢰번호").toString());
			al.add("");
			al.add("");
			al.add("");
			al.add("");
			al.add("");
			al.add("");

			ConnSql con = new ConnSql(355, al, handler);
			con.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setButton() {
		// All five bar buttons are turned off first, then only Add is turned back on with this
		// screen's listener.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);

		MainActivity.main.btnAdd(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation appears only when at least one row is checked; confirming sets
				// INSERT mode and starts the chain at the close-date check.
				if (adapter_listView.getChecked().size() > 0) {
					AlertUtil.twoButtonAlert(getActivity(), "입고등록", "선택된 항목을 입고등록 하시겠습니까?", "취소", null, "등록", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestStr = "INSERT";
							isDelete = false;
							sendQuery_storeCloseCheck();
						}
					});
				} else {
					Toast.makeText(getActivity(), "선택된 항목이 없습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void init(View v) {
		tvOrderNumber = (TextView) v.findViewById(R.id.tvOrderNumber);
		tvOrderDate = (TextView) v.findViewById(R.id.tvOrderDate);
		tvOrderStore = (TextView) v.findViewById(R.id.tvOrderStore);
		listView = (ListView) v.findViewById(R.id.listview1);
		cbSelectAll = (CheckBox) v.findViewById(R.id.cb_selectallitem);

		adapter_listView = new AdapterInputReceipDetail_MOIS(getActivity(), R.layout.row_editable1, arr_listView);
		// The select-all box pushes its state to every row through setSelectAll.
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

		listView.setAdapter(adapter_listView);
	}

	Handler handler = new Handler() {
		// Any exception inside a branch is caught and printed, and the loading indicator is hidden
		// after every message.
		public void handleMessage(Message msg) {
			try {
				

				Bundle b = msg.getData();
				
				// Messages with an obj come from MSSQLConn and are handled here only when the
				// bundle's "result" boolean is true. In the temp-save lookup branch, the first
				// "computed" value becomes orderNo the first time, which starts a save. Once
				// orderNo is set, the value becomes printNo and the print link is saved.
				if (msg.obj != null) {
					if (b.getBoolean("result")) {	
						if (msg.obj.toString().equals(DB_Constants.출고등록_기타_임시저장조회)) { 
							
							String number = MainActivity.itemData.get(0).getValue().get("computed").toString();
							if (orderNo == "") {
								orderNo = number;
								if (orderNo != "") {
									arr_listView_checked.clear();
									for (int i = 0; i < adapter_listView.getChecked().size(); i++) {
										arr_listView_checked.add((ItemData) adapter_listView.getChecked().get(i));
									}
									new SaveAsync().execute(arr_listView_checked.size());
								}
								
							} else {
								if (printNo == "") 
									printNo = number;
								sendQuery_omPrintSave();
							}
						} else if (msg.obj.toString().equals(DB_Constants.채번생성)) {
						}
					}
				}
				// Every message then passes this check as well: a result other than "complete"
				// shows its text in an error dialog.
				DataResult data = (DataResult) b.getParcelable("result");
				if (data.getResult().equals("complete")) {
					// The 280 reply reloads the request rows and opens the print screen for
					// orderNo.
					if (msg.what == 280) { // 임시저장 인쇄번호 저장 완료
						sendQuery_getOrderItems();
						MainActivity.main.fragmentAdd(Fragment_OutputReceipPrint_MOIS.getFragment("FragmentPutStorageEOther3_Detail", orderNo), R.id.view_frame);
						Toast.makeText(getActivity(), "임시저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();
					}else if(msg.what == 355){ // 의뢰 품목 조회
						// Row i is built from jsonList entry i with "출고량" preset to "출고잔량", so a
						// row with 5 remaining starts at 5. The index lines up only because
						// arr_listView was emptied before the query.
						if(MainActivity.jsonList.size()>0){
							for (int i=0; i<MainActivity.jsonList.size(); i++) {
								arr_listView.add(CommonQuery.itemDataFromDataJson(MainActivity.jsonList.get(i)));
								arr_listView.get(i).getValue().put("출고량", MainActivity.jsonList.get(i).getValue().get("출고잔량"));
								adapter_listView.notifyDataSetChanged();
							}
						}else{
							Toast.makeText(getActivity(), "발주등록된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
							ProgressSimple.hideLoading();
						}

					} else if (msg.what == 249) { // 등록/삭제 작업 완료
						// 249 comes from SaveAsync. clearField empties the screen. On INSERT, a
						// "PT" number for the order date is then requested through MSSQLConn, and
						// its reply returns through the msg.obj branch above.
						clearField();
						if (requestStr.equals("INSERT")) {
							Toast.makeText(getActivity(), "출고등록이 완료되었습니다.", Toast.LENGTH_SHORT).show();

							ArrayList<Object> spArr = new ArrayList<Object>();
							spArr.add(DB_Constants.채번생성);
							ArrayList<Object> queryArr = new ArrayList<Object>();
							queryArr.add(CommonQuery.sendQuery_GetNextNo(DataUser.getData().getGid(), "PT", tvOrderDate.getText().toString()));
							new MSSQLConn(getActivity(), handler, "", "채번생성", spArr, queryArr);
						} else {
							Toast.makeText(getActivity(), "선택항목 삭제가 완료되었습니다.", Toast.LENGTH_SHORT).show();
						}

					} else if (msg.what == 1138) {
						Toast.makeText(getActivity(), "임시저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();
					}

					else if (msg.what == 118) { // 재고 조회
						// Keeps the text before the first dot of the first "computed" value, so
						// "12.000" becomes "12"; a value with no dot makes substring throw, and
						// the catch absorbs it.
						String str = (String) MainActivity.jsonList.get(0).getValue().get("computed");
						if (isStockMaster) {
							arr_listView.get(lastListSelectNo).getValue().put("지점재고", str.substring(0, str.indexOf(".")));
							isStockMaster = false;
						} else {
							arr_listView.get(lastListSelectNo).getValue().put("본점재고", str.substring(0, str.indexOf(".")));
							isStockMaster = true;
						}
					}
				

					else if (msg.what == 116) { // 출고창고 조회
						// Both lists are rebuilt, then the input-storage query is sent, so a 277
						// reply follows every 116 reply.
						arr_outStorageCode.clear();
						arr_outStorageName.clear();
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							arr_outStorageName.add((String) MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
							arr_outStorageCode.add((String) MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
						}
						CommonQuery.sendQuery_InputStorage(handler);
					} else if (msg.what == 277) { // 입고창고 조회
						arr_inputStorageCode.clear();
						arr_inputStorageName.clear();
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							arr_inputStorageName.add((String) MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
							arr_inputStorageCode.add((String) MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
						}
					} else if (msg.what == 356) { // 마감여부 확인
						// The save stops here when the first row's ISCLOSED is "Y"; any other
						// value goes on to number issue, and an empty reply stops without a
						// message.
						if (MainActivity.jsonList.size() > 0) {
							if (((String) MainActivity.jsonList.get(0).getValue().get("ISCLOSED")).toString().equals("Y")) {
								Toast.makeText(getActivity(), "마감된 날짜로 입고 할 수 없습니다.", Toast.LENGTH_LONG).show();
							} else {
								sendQuery_getMaxNo();
								
							}
						}
					} else if (msg.what == 250) { // 채번 결과
						// The save starts only while orderNo is still empty. The checked rows are
						// copied first, so the list SaveAsync walks keeps its members.
						if (MainActivity.jsonList.size() > 0) {
							if (MainActivity.jsonList.size() > 0) {
								maxNo = (String) MainActivity.jsonList.get(0).getValue().get("computed");
								if (orderNo == "") {
									orderNo = maxNo;
									if (orderNo != "") {
										arr_listView_checked.clear();
										for (int i = 0; i < adapter_listView.getChecked().size(); i++) {
											arr_listView_checked.add((ItemData) adapter_listView.getChecked().get(i));
										}
										new SaveAsync().execute(arr_listView_checked.size());
									}
								}

							}
						}
					}
				} else {
					// The dialog's button hides the loading indicator; hideLoading also runs after
					// the catch.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener() {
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
	public void adjustScroll(int scrollHeight) {

	}

	@Override
	public void fieldClean() {

	}

	@Override
	public void viewRefresh(int pos) {

	}

	@Override
	public void BTData(String data) {

	}

	/**
	 * Empties MainActivity.itemData, the three static lists and this screen's rows; orderNo and
	 * printNo keep their values.
	 */
	private void clearField() {
		MainActivity.itemData.clear();
		selectIpgoInfo.clear();
		selectIpgoInfo2.clear();
		tempIpgoInfo.clear();
		arr_listView.clear();
		arr_listView_checked.clear();
		adapter_listView.clear();
	}

	/**
	 * Links orderNo and printNo on the server under code 280; the sequence parameter is sent
	 * blank.
	 */
	private void sendQuery_omPrintSave() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();

		al.add(DataUser.getData().getGid()); //@INPUT_GID
		al.add(DataUser.getData().getStoreCodeA()); //@INPUT_BCODE
		al.add(orderNo); //@INPUT_R_ORDERNUM
		al.add(printNo); //@INPUT_P_ORDERNUM
		al.add("");                      //@INPUT_P_ARRANGESEQ
		al.add(DataUser.getData().getId());     //@INPUT_USERID

		ConnSql con = new ConnSql(280, al, handler);
		con.start();
	}

	/**
	 * Asks whether the date shown in tvOrderDate is closed for this store; the first parameter is
	 * sent blank and the reply comes back as 356.
	 */
	private void sendQuery_storeCloseCheck() {
		ArrayList<String> al = new ArrayList<String>();
		al.add("");
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(tvOrderDate.getText().toString());

		ConnSql con = new ConnSql(356, al, handler);
		con.start();
	}

	/** 발주번호 최대값 조회 **/
	String maxNo = "";

	/**
	 * jsonList and maxNo are cleared before sending, so the 250 branch sees only this reply; the
	 * request is for an "IM" number on the order date.
	 */
	private void sendQuery_getMaxNo() {
		MainActivity.jsonList.clear();
		maxNo = "";

		try {
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add("IM");
			al.add(tvOrderDate.getText().toString());

			ConnSql con = new ConnSql(250, al, handler);
			con.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses code 355, so the results go through the same branch as the request items and are
	 * appended to the list emptied here.
	 */
	private void sendQuery_ItemSearch(String str) {
		ProgressSimple.showLoading(getActivity());
		try {
			arr_listView.clear();
			adapter_listView.clear();
			MainActivity.itemData.clear();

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

			ConnSql sql = new ConnSql(355, al, handler);
			sql.start();
			ProgressSimple.showLoading(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests storage lists for the user's gid and id; the 116 reply fills the output lists and
	 * triggers the input-storage query.
	 */
	private void sendQuery_OutputStorage() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getId());

		NetSql con = new NetSql(116, al, handler);
		con.start();
	}

	@Override
	public void onTabSelect(int selectTab) {

	}

	
	
	 /**
	  * Lists tempIpgoInfo through AdapterAlertList_MOIS; titleArr only sets the length of
	  * _selections. Both buttons rebuild selectIpgoInfo2 from checked rows whose "isCheck" is "1",
	  * taking the tempIpgoInfo entry at the same index. Register leaves isDelete false. Delete
	  * sets DELETE mode and isDelete true, then asks for confirmation.
	  */
	 private void showSelectDialog2(final String[] titleArr) {
		// Alert창
		        final AdapterAlertList_MOIS adapter = new AdapterAlertList_MOIS(getActivity(), R.layout.spinner_item2, tempIpgoInfo);

				final  CharSequence[] dilogList = titleArr;
				selectIpgoInfo2.clear();
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		        builder.setTitle("저장된 발주등록(외식) 상품이 있습니다.(선택)");
		        final boolean[] _selections = new boolean[dilogList.length];
		        for(int i=0; i < _selections.length; i++){ _selections[i] = true; }
				builder.setPositiveButton("등록", new DialogInterface.OnClickListener() { //등록
					public void onClick(DialogInterface dialog, int which) {
						selectIpgoInfo2.clear();
						for(int i = 0 ; i < adapter.getChecked().size(); i++)
						{
							if(((String)((DataJson)adapter.getChecked().get(i)).getValue().get("isCheck")).equals("1"))
							{
							
								selectIpgoInfo2.add(tempIpgoInfo.get(i));
								
							}
						}
						isDelete = false;
						
					}
				});	
				builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() { //삭제
					public void onClick(DialogInterface dialog, int which) {
						
						selectIpgoInfo2.clear();
						requestStr = "DELETE";
						for(int i = 0 ; i < adapter.getChecked().size(); i++)
						{
							if(((String)((DataJson)adapter.getChecked().get(i)).getValue().get("isCheck")).equals("1"))
							{
							
								selectIpgoInfo2.add(tempIpgoInfo.get(i));
								
							}
						}
						isDelete = true;
						deleteQuestionAlert();
						
					}
				});
				
				// Tapping an entry installs a click listener on the dialog's list that toasts the
				// checked positions, for example "0, 2, ".
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				    AlertDialog alertDialog = (AlertDialog) dialog;
				    final ListView list = alertDialog.getListView();
				    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				        @Override
				        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				            String str="";
				            SparseBooleanArray wtfit = list.getCheckedItemPositions();
				            for(int i=0; i<tempIpgoInfo.size(); i++){
				                if(wtfit.get(i)) str+=(i)+", ";
				            }
				            Toast.makeText(getActivity(), "Selected item positions: "+str, Toast.LENGTH_SHORT).show();
				        }
				    });
				}});
				AlertDialog alert1 = builder.create();
				alert1.show();
	 }
	      
	 private void deleteQuestionAlert() {
			// Alert창
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("선택된 발주등록 임시저장 상품을 삭제 하시겠습니까?")
					.setNegativeButton("취소", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// dialog2 is non-null only while a SaveAsync runs, so this branch acts
							// only when no save is in progress.
							if(dialog2==null)
							{
								int size_cnt = selectIpgoInfo2.size(); // 삭제할 횟수임.
								
							}
						}
					});
			AlertDialog alert1 = builder.create();
			alert1.show();
		}
		ProgressDialog dialog2;
		/**
		 * Chooses between the MM_QTI_SAVE and MM_QTI_DELETE statements, the progress title and the
		 * toast shown on 249.
		 */
		private String requestStr = "INSERT";
		/**
		 * Index of the next checked row to send; it lives on the fragment, and doInBackground
		 * resets it to 0 when its loop ends, whether normally or through an exception.
		 */
		int pos_dilaog = 0;
		boolean isDelete = false;
	/**
	 * Runs the row statements off the main thread: onPreExecute shows a horizontal progress
	 * dialog, doInBackground sends one statement per snapshot row, and onPostExecute closes the
	 * dialog and posts 249 to the handler.
	 */
	private class SaveAsync extends AsyncTask<Integer, Integer, String> {

		private boolean failed = false;

		protected void onPreExecute() {
			super.onPreExecute();

			dialog2 = new ProgressDialog(getActivity());
			
			if(requestStr.equals("INSERT")){
				dialog2.setTitle("입고등록");
			}else{
				dialog2.setTitle("출고삭제");
			}
			
			dialog2.setMessage("DB 업데이트중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			try {
				// Step is 100 divided by the row count in integer division, so 3 rows give 33; a
				// count of 0 throws ArithmeticException, which the catch records as failed.
				int up = 100 / params[0];

				while (pos_dilaog < params[0]) {
					ItemData dj = arr_listView_checked.get(pos_dilaog);
					
					String str ="";
					if(requestStr.equals("INSERT")){
					
						double amnt_ea = 0;
						double price_out = 0;
						double totprice_out = 0;
						double tax = 0;
						boolean isTax = false;
						
						// getOpt4 sets how the line amount is split: 0 treats it as tax-included,
						// 1 adds 10% on top, and any other value leaves price, tax and total at 0.
						int casevalue = DataUser.getData().getOpt4();
						
						// With an empty request map, no amounts are computed and zeros are sent.
						if(!getItemData.getValue().isEmpty()){
													
							// A row is taxable only when the column named by the string resource
							// str65 equals "SY003A01".
							if(dj.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")){ //과세
								isTax = true;
							}else{											//면세 
								isTax = false;
							}

							double orderPrice = Double.parseDouble(dj.getValue().get("의뢰단가").toString());		
							double onum = Double.parseDouble(dj.getValue().get("의뢰단품수량").toString());
							double ocase = Double.parseDouble(dj.getValue().get("의뢰박스수량").toString());
							double outNum = Double.parseDouble(dj.getValue().get("포장수량").toString());
							// Amount is unit price times total pieces, for example price 500, pack
							// 12, 2 boxes and 3 singles gives 500 × 27 = 13500.
							amnt_ea = orderPrice * ((outNum * ocase) +  onum);

							// Example for a taxable row: in mode 0, 11000 splits into 10000 plus
							// 1000 tax; in mode 1, 10000 gets 1000 tax added. Both give a total of
							// 11000.
							if(casevalue == 0){
								if(isTax){
									price_out = amnt_ea / 1.1;
									tax = amnt_ea - price_out;
								}else{
									price_out = amnt_ea;
									tax = 0;
								}
							}else if(casevalue ==1){
								if(isTax){
									price_out = amnt_ea;
									tax = price_out * 0.1;
								}else{
									price_out = amnt_ea;
									tax = 0;
								}
							}
							totprice_out = price_out + tax;
						}
						
						// Every value goes through sqlText. The sequence is pos_dilaog+1, so rows
						// are numbered from 1 in send order, and the trailing literals are the
						// same for every row.
						str = "EXEC MM_QTI_SAVE "
								+ sqlText(requestStr) +","//INPUT_REQUEST
								+ sqlText(orderNo) +"," //INPUT_R_ORDERNUM
								+ sqlText(pos_dilaog+1) +"," // INPUT_P_ARRANGESEQ
								+ sqlText(getItemData.getValue().get("의뢰번호")) +","
								+ sqlText(dj.getValue().get("의뢰순번"))+"," //INPUT_R_ARRANGESEQ
								+ sqlText(DataUser.getData().getGid()) +"," //INPUT_GID
								+ sqlText(DataUser.getData().getStoreCodeA()) +"," //INPUT_BCODE
								+ sqlText(dj.getValue().get("바코드")) +"," //	INPUT_BARCODE
								+ sqlText(DateUtil.ReciveDate()) +"," //INPUT_ACTORDATE	
								+ sqlText(dj.getValue().get("납기일자")) +"," //	INPUT_CLOSEORDATE	
								+ sqlText(getItemData.getValue().get("거래처코드")) +"," // INPUT_CUSTCODE
								+ sqlText(getItemData.getValue().get("담당자코드")) +"," // INPUT_PMCODE	
								+ sqlText(dj.getValue().get("포장수량")) +"," //INPUT_CASENUM
								+ sqlText(dj.getValue().get("의뢰박스수량")) +"," //INPUT_OCASENUM
								+ sqlText(dj.getValue().get("의뢰단품수량")) +"," //		INPUT_ONUM
								+ sqlText(dj.getValue().get("의뢰량")) +"," //INPUT_TOTALNUM
								+ sqlText(dj.getValue().get("단위코드")) +"," //		INPUT_UNITCODE
								+ sqlText(dj.getValue().get("의뢰단가")) +"," //INPUT_ORDERPRICE
								+ sqlText(price_out) +"," //		INPUT_CUSTPRICE
								+ sqlText(tax) +"," //INPUT_VAT
								+ sqlText(totprice_out) +"," //INPUT_TOTALPRICE
								+ sqlText(dj.getValue().get("부가세여부코드")) +"," //		INPUT_TAXCODE
								+ sqlText(dj.getValue().get("입고창고코드")) +"," // 	INPUT_TINSLCODE
							
								+ "'"+ "MM001A01" +"'," // INPUT_ORDSTCODE	
								+ "'"+ "" +"'," //INPUT_STORECODE	
								+ "'"+ "" +"'," //INPUT_STORENAME 
								+ "'"+ "모바일 입고등록" + "'," //INPUT_REMARKS	
								+ sqlText(DataUser.getData().getId()) +"," //INPUT_ACTUSERID
								+ "'MM004A01', 'N'" // INPUT_SBTCODE
								+ ", '"+ "'"
								+ ",'0'"
								;
							
					}else{
						// Deletion sends gid, store code and the row's own "의뢰번호" once per checked
						// row.
						str = "EXEC MM_QTI_DELETE "
								+ sqlText(DataUser.getData().getGid()) +"," //INPUT_GID
								+ sqlText(DataUser.getData().getStoreCodeA()) +"," //INPUT_BCODE
								+ sqlText(dj.getValue().get("의뢰번호")); // @INPUT_R_ORDERNUM
								
					}
					
					// Each checked item is sent as its own statement, one at a time with a 500 ms
					// pause in between. Any exception ends the loop early, and onPostExecute then
					// posts an error result.
					String response = CommonQuery.send(str);
					Log.e(tag,str + "\n////////////GET RESPONSE FROM ASYNC WEB TASK////////////\n" + response);
					pos_dilaog = pos_dilaog + 1;
					// Publishes the current step, then doubles it for the next row.
					publishProgress(up);
					up = up + up;
					Thread.sleep(500);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
				failed = true;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			pos_dilaog = 0;
			return (requestStr.equals("INSERT") ?  "체크된 상품의 출고등록이 완료되었습니다." :  "체크된 출고등록상품의 삭제가  완료되었습니다.");
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Moves the horizontal bar to the published value.
			dialog2.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// dialog2 is dismissed and nulled before 249 is posted, so deleteQuestionAlert sees
			// that no save is running.
			dialog2.dismiss();
			dialog2 = null;
			
			// The 249 message is built locally; a failed statement gives it an error result,
			// which the handler shows.
			Message msg = new Message();
			DataResult dr = new DataResult();
			Bundle b = new Bundle();
			dr.setResult(failed ? "DB 업데이트 중 오류가 발생했습니다." : "complete");
			b.putParcelable("result", dr);
			msg.setData(b);
			msg.what = 249;
			handler.sendMessageDelayed(msg, 0);

		}

	}

	/**
	 * Reapplies the bar buttons and reloads the request rows.
	 */
	public void refresh() {
		setButton();
		sendQuery_getOrderItems();
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside, so O'Neil becomes 'O''Neil';
	 * null becomes 'null' through String.valueOf.
	 */
	private static String sqlText(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	
	
	
}
