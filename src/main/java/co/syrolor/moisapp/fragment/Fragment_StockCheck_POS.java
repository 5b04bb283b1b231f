/*
 * Runs a stock-count screen. The user scans or types a barcode, the item is looked up, and a
 * counted quantity is entered. Each entry is sent as a temporary save under a count date and slip
 * number, then shown in a list with purchase and sale totals. Every query goes out through ConnSql
 * or CommonQuery, and its reply comes back as a Message to the one handler, which branches on
 * msg.what and updates the shared lists and fields. Bundle items take a longer path: their
 * components load into arr_bomItem, a background task fetches each component's detail into
 * arr_bomItemDetail at the same index, and a second task saves one line per component. A third
 * task applies or deletes temporary entries in bulk; all three share dialog2 and the pos_dilaog
 * counter.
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
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_Stock;
import co.syrolor.moisapp.adapter.AdapterStockCheck;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen fragment driven through the static MainActivity.main, which must already be set because
 * getFragment, onCreateView and setButton all call into it.
 */
public class Fragment_StockCheck_POS extends ManagerFragment{

	private final String tag = "Fragment_StockCheck_POS"; 
	private TextView tvDate1 = null;
	private EditText etBarCode = null, etItemName = null, etRealCount = null;
	private Button btnSearchSmall = null;
	private TextView tvTotal1 = null, tvTotal2 = null, tvSave = null;
	private LinearLayout llSave;
	private String sum1Str = "", sum2Str = "";
	/**
	 * Holds the fragment whose view was created last, so other code can reach this screen
	 * statically.
	 */
	public static Fragment_StockCheck_POS fsm = null;
	/**
	 * Request type sent first in every temp-save and apply call. Both save paths and the register
	 * button force it to INSERT, and the delete button in showSelectDialog2 sets DELETE before the
	 * bulk task reads it.
	 */
	private String requestStr = "INSERT";		//요청 구분 (INSERT=등록, DELETE=삭제)

	/**
	 * Backing list of the on-screen adapter. It is static, so its rows outlive this fragment
	 * instance, which is why onCreateView clears it when no slip number is given.
	 */
	public static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	public static ArrayList<ItemData> json_searchItem = new ArrayList<ItemData>();
	private ListView listView = null;
	/**
	 * Item currently being counted. It is set by an item search, receiveProduct or selectList and
	 * cleared by clearField, and the save paths send nothing while it is null.
	 */
	private DataJson selectedListRow = null;
	private AdapterStockCheck adapter_listView = null;

	private String getClassName = null;
	/**
	 * Chooses which date field the picker writes; only 0 is handled, and it maps to tvDate1.
	 */
	private int pickDate = 0;

	/**
	 * Both stay empty for a new count; a non-empty slip number makes onCreateView load that slip
	 * instead of checking for temporary saves.
	 */
	private String getJunno = "", getDate = "";	//전표번호, 실사일
	/**
	 * Rows from the last 235 or 240 reply; positions in both selection dialogs index into this
	 * list.
	 */
	public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<DataJson>();	//임시저장된 재고실사 정보
	/**
	 * Filled from the multi-choice dialog and consumed in list order by AsyncProgressDialog.
	 */
	public static ArrayList<DataJson> selectIpgoInfo = new ArrayList<DataJson>();	//임시저장된 정보 중 선택한 항목
	/**
	 * Progress dialog of whichever background task is running. It is non-null from onPreExecute
	 * until onPostExecute, and applyQuestionAlert starts a bulk task only while it is null.
	 */
	ProgressDialog dialog2;

	public Fragment_StockCheck_POS(){
		
	}
	
	/**
	 * Stores the arguments under bundle1 to bundle3, which onCreate reads back, and switches the
	 * host's left button to a back icon. Pass empty strings for slip and date to start a new
	 * count.
	 */
	public static Fragment_StockCheck_POS getFragment(String className, String getJunno, String getDate){
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_StockCheck_POS stockp = new Fragment_StockCheck_POS();
		Bundle b = new Bundle();
		if(b != null){
			b.putString("bundle1", className);
			b.putString("bundle2", getJunno);	// key : bundle2, 값 : 넘겨줄 전표번호 값
			b.putString("bundle3", getDate);
			stockp.setArguments(b);
		}
		return stockp;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Arguments are optional; without them the slip number and date keep their empty
			// defaults.
			if(getArguments() != null){
				getClassName = getArguments().getString("bundle1");
				getJunno = getArguments().getString("bundle2");
				getDate = getArguments().getString("bundle3");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_stockcheck_pos, container, false);
		fsm = this;
		init(v);
		listener();
		MainActivity.main.setTitle("재고실사");
			
		// With a slip number, the existing lines are queried and the save label changes.
		// Otherwise, stale static rows are dropped and the server is asked whether temporary slips
		// exist, which may open showDialog_selectType.
		if(!"".equals(getJunno)){
			sendQuery_getList();		//전표 목록 조회
			tvSave.setText("저장");
			tvDate1.setText(getDate);
		}else{
			arr_listView.clear();
			adapter_listView.clear();
			sendQuery_checkExist();		//임시 저장유무 확인을 위한 정보 조회
		}
		return v;
	}
	
	@Override
	public void onResume() {
		// The host toolbar is reset on every resume, so only this screen's add button, which runs
		// the duplicate check, stays active.
		setButton();
		super.onResume();
	}
	
	private void  sendQuery_tempSave(){
		try{
			ProgressSimple.showLoading(this.getActivity());
			ArrayList<String> al = new ArrayList<String>();
			// Unit prices sent are the item price plus the bottle price, and a bottle price counts
			// as 0 when its key is absent. For example, 매입단가 "1000" with 공병매입가 "100" sends
			// "1100.0", because the two doubles are added before the string concatenation.
			double oldMaeipPrice = Double.parseDouble( (String)selectedListRow.getValue().get("매입단가"));
			double oldMaeipPrice2 = 0;
			if(selectedListRow.getKey().contains("공병매입가")){
				oldMaeipPrice2 = Double.parseDouble(((String)selectedListRow.getValue().get("공병매입가")).toString());
			}			
			double oldMaechulPrice = Double.parseDouble( (String)selectedListRow.getValue().get("판매단가"));
			double oldMaechulPrice2 = 0;
			if(selectedListRow.getKey().contains("공병매출가")){
				oldMaechulPrice2 = Double.parseDouble(((String)selectedListRow.getValue().get("공병매출가")).toString());
			}

			// The parameter order is positional and matches the MOB_JAGO_TEMPSAVE_POS call in
			// AsyncProgressDialogSaveStockCheck, where the final slot carries 전표세부번호; a
			// single-item save sends it empty.
			al.add(requestStr);		//requestType
	    	al.add(DataUser.getData().getGid());
	    	al.add(DataUser.getData().getStoreCodeA());
	    	al.add(DataUser.getData().getUUID());
	    	al.add(tvDate1.getText().toString());		//실사일
	    	al.add(etBarCode.getText().toString() );		//바코드번호
	    	al.add(etItemName.getText().toString() );		//상품명
	    	al.add( ((String)selectedListRow.getValue().get("규격")).toString());		//규격
	    	al.add( ((String)selectedListRow.getValue().get("공병코드")).toString());		//공병코드
	    	al.add( ((String)selectedListRow.getValue().get("공병매입가")).toString());		//공병매입가
	    	al.add( ((String)selectedListRow.getValue().get("공병매출가")).toString());	//공병매출가
	    	al.add(etRealCount.getText().toString() );		//실사수량
	    	al.add( oldMaeipPrice+oldMaeipPrice2 +"");			//매입단가
	    	al.add(oldMaechulPrice+oldMaechulPrice2 +"");			//판매단가
	    	al.add( ((String)selectedListRow.getValue().get("거래처코드")).toString());		//거래처코드
	    	al.add( ((String)selectedListRow.getValue().get("묶음상품여부")).toString());	//묶음상품여부
	    	al.add(getJunno);			//전표번호
	    	al.add("");
	    	
			// The reply arrives on handler as what 234, which updates the list locally instead of
			// re-querying it.
			ConnSql con = new ConnSql(234, al, handler); 
			con.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * Sends the current slip number and date; the 235 reply lists temporary entries and opens the
	 * multi-select dialog.
	 */
	private void sendQuery_dupCheck(){
		try{
			ProgressSimple.showLoading(this.getActivity());
			ArrayList<String> al = new ArrayList<String>();
	    	al.add(DataUser.getData().getGid());
	    	al.add(DataUser.getData().getStoreCodeA());
	    	al.add(DataUser.getData().getUUID());
			al.add(getJunno);			//전표번호
			al.add(tvDate1.getText().toString());		//실사일
			
			ConnSql con = new ConnSql(235,al,handler);	// 쿼리 조회
			con.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/**
	 * Only user identifiers are sent; the 240 reply lists temporary slips for
	 * showDialog_selectType.
	 */
	private void sendQuery_checkExist(){
		try{
			ProgressSimple.showLoading(this.getActivity());
			ArrayList<String> al = new ArrayList<String>();
	    	al.add(DataUser.getData().getGid());
	    	al.add(DataUser.getData().getStoreCodeA());
	    	al.add(DataUser.getData().getUUID());
			
			ConnSql con = new ConnSql(240,al,handler);	// 쿼리 조회
			con.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	private void sendQuery_getList(){
		try{
			// The list is cleared before sending because the 236 reply appends to arr_listView
			// instead of replacing it.
			arr_listView.clear();
			adapter_listView.clear();
			adapter_listView.notifyDataSetChanged();
			ProgressSimple.showLoading(this.getActivity());
			ArrayList<String> al = new ArrayList<String>();
	    	al.add(DataUser.getData().getGid());
	    	al.add(DataUser.getData().getStoreCodeA());
	    	al.add(DataUser.getData().getUUID());
	    	al.add(tvDate1.getText().toString());		//실사일
	    	al.add(getJunno);			//전표번호
	    	
			ConnSql con = new ConnSql(236,al,handler);	// 쿼리 조회
			con.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up bundle components by the barcode field's text, so callers set that field before
	 * calling this.
	 */
	private void sendQuery_getItemBom(){
		try{
			ProgressSimple.showLoading(this.getActivity());
			ArrayList<String> al = new ArrayList<String>();
	    	al.add(DataUser.getData().getStoreCodeA());
	    	al.add(etBarCode.getText().toString());		//검색어
	    	
			ConnSql con = new ConnSql(227,al,handler);	// 쿼리 조회
			con.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void setButton() {
		// Every toolbar button is switched off first, then add is re-enabled with this screen's
		// listener.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		MainActivity.main.btnAdd(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery_dupCheck();
			}
		});
	}

	@Override
	public void BTData(String data) {
		etBarCode.setText(data);
		CommonQuery.sendQuery_ItemSearch_POS(data,handler);
	}
	
	/**
	 * Resets the entry fields for the next item, with the count defaulting to "0". The bundle
	 * lists are emptied here, so the next bundle's components are fetched fresh, because
	 * receiveProduct queries components only while arr_bomItem is empty.
	 */
	private void clearField(){
		etBarCode.setText("");
		etItemName.setText("");
		etRealCount.setText("0");
		etRealCount.requestFocus();
		selectedListRow=null;
		
		arr_bomItem.clear();
		arr_bomItemDetail.clear();
		
		// Focus ends on the barcode with its text selected, so the next scan replaces it.
		etBarCode.setSelectAllOnFocus(true);
		MainActivity.main.showKeyboard(etBarCode);
	}

	private void init(View v){
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate1.setEnabled(false);

		tvTotal1 = (TextView) v.findViewById(R.id.tvSum1_1);
		tvTotal2 = (TextView) v.findViewById(R.id.tvSum1_2);

		etBarCode = (EditText)v.findViewById(R.id.etBarCode);
		etItemName = (EditText)v.findViewById(R.id.etItemName);		
		etRealCount = (EditText)v.findViewById(R.id.etRealCount);
		btnSearchSmall = (Button)v.findViewById(R.id.btnSearchItem);

		tvSave = (TextView)v.findViewById(R.id.tvSave);
		
		listView = (ListView) v.findViewById(R.id.listView);
		// The adapter wraps arr_listView itself, so changes to that list appear after
		// notifyDataSetChanged.
		adapter_listView = new AdapterStockCheck(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		listView.setAdapter(adapter_listView);

		llSave = (LinearLayout) v.findViewById(R.id.searchBtn);
		llSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving requires a searched item. Bundles skip the empty-count check and go
				// straight to the per-component task, which multiplies each component quantity by
				// the count.
				if(selectedListRow==null){
					Toast.makeText(getActivity(), "상품을 먼저 검색해 주세요.",Toast.LENGTH_SHORT).show();
					MainActivity.main.showKeyboard(etBarCode);
				}else{
					requestStr = "INSERT";
					if(arr_bomItem.size()>0){
						new AsyncProgressDialogSaveStockCheck().execute(arr_bomItem.size());
					}else{				
						if(etRealCount.getText().length()<1){
							Toast.makeText(getActivity(), "수량입력란이 비었습니다.",Toast.LENGTH_SHORT).show();
							MainActivity.main.showKeyboard(etRealCount);
						}else{
							sendQuery_tempSave();
						}
					}
				}
			}
		});
		
		DataUser.getData().getIsGroup();

		// An empty date means a new count dated today; openDialog later splits this text on '-',
		// so it must stay in year-month-day form.
		tvDate1.setText(getDate.equals("")?DateUtil.ReciveDate():getDate);
		clearField();
	}

	private void listener(){
		tvDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate = 0;
				openDialog();
			}
		});
		
		btnSearchSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//product 조회 화면으로 이동
				MainActivity.main.fragmentAdd(Fragment_SearchItem_POS.getFragment("Fragment_StockCheck_POS",etBarCode.getText().toString()), R.id.view_frame);
			}
		});
		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				// Done or Next triggers the item search when text is present, and the event is
				// consumed either way.
				if(actionId==EditorInfo.IME_ACTION_DONE || actionId==EditorInfo.IME_ACTION_NEXT){
					if(etBarCode.getText().length()>0){
						ProgressSimple.showLoading(getActivity());
						CommonQuery.sendQuery_ItemSearch_POS(etBarCode.getText().toString(),handler);
					}
					ret = true;
				}
		        return ret;
		    }
		});
		etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				if(actionId==EditorInfo.IME_ACTION_DONE || actionId==EditorInfo.IME_ACTION_NEXT){
					// Moves the keyboard on to the count field.
					MainActivity.main.showKeyboard(etRealCount);
					ret = true;
				}
		        return ret;
		    }
		});

		etRealCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				if(actionId==EditorInfo.IME_ACTION_DONE || actionId==EditorInfo.IME_ACTION_NEXT){
					// Saves straight from the keyboard, using the same bundle or single-item split
					// as the save button; with no item selected the action is only consumed.
					if(selectedListRow!=null){
						if(arr_bomItem.size()>0){
							new AsyncProgressDialogSaveStockCheck().execute(arr_bomItem.size());
						}else{				
							sendQuery_tempSave();
						}
					}
					ret = true;
				}
		        return ret;
		    }
		});		
	}

	/**
	 * Turns a searched item into a row, then either starts a component lookup or fills the fields.
	 * A bundle triggers sendQuery_getItemBom only while arr_bomItem is empty. Once the 227 reply
	 * fills that list, it calls this method again, and the second call takes the fill branch
	 * instead of querying again.
	 */
	public void receiveProduct(ItemData item){
		selectedListRow = CommonQuery.dataJsonFromItemData(item);
		try {
			if( ( (String)selectedListRow.getValue().get("묶음상품여부")).equals("1")  && arr_bomItem.size()<1 ){			//묶음상품일 경우
				Toast.makeText(getActivity(), "묶음상품입니다.",Toast.LENGTH_SHORT).show();
				etBarCode.setText(((String)selectedListRow.getValue().get("바코드")).toString());
				sendQuery_getItemBom();			//묶음상품하위의 상품 조회
			}else{		//묶음상품이 아닐 경우
				etBarCode.setText(((String)selectedListRow.getValue().get("바코드")).toString());
				etBarCode.requestFocus();
				etItemName.setText(((String)selectedListRow.getValue().get("품명")).toString());
				etItemName.requestFocus();
				// The count field is prefilled from 현재고, and focus passes through the name field
				// before ending on the count with its text selected.
				etRealCount.setText( ((String)selectedListRow.getValue().get("현재고")).toString());
				
				MainActivity.main.showKeyboard(etItemName);
				etRealCount.setSelectAllOnFocus(true);
				MainActivity.main.showKeyboard(etRealCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads a list row back into the fields for editing. List rows use 상품명 and 실사수량 where search
	 * results use 품명 and 현재고. Saving the same barcode again updates this row in refreshListView
	 * instead of adding one.
	 */
	public void selectList(int pos){
		try{
			selectedListRow = arr_listView.get(pos);
	
			etBarCode.setText( ((String)selectedListRow.getValue().get("바코드")).toString() );
			etBarCode.requestFocus();
			etItemName.setText( ((String)selectedListRow.getValue().get("상품명")).toString() );
			etItemName.requestFocus();
			etRealCount.setText( ((String)selectedListRow.getValue().get("실사수량")).toString() );
	
			// Highlights the chosen row; the other refresh paths clear the highlight with -1.
			adapter_listView.setSelectedIndex(pos);
			adapter_listView.notifyDataSetChanged();
			
			MainActivity.main.showKeyboard(etItemName);
			etRealCount.setSelectAllOnFocus(true);
			MainActivity.main.showKeyboard(etRealCount);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* 쿼리결과 후 처리 함수 */
	Handler handler = new Handler(){
		// Runs on the main thread for every query reply. Any branch that throws is caught, and the
		// loading indicator is hidden after the try in every case. Replies 237 and 907 from the
		// background tasks match no branch, so only that hide runs for them.
		@Override
		public void handleMessage(Message msg) {
			try{
				DataResult data = (DataResult) msg.getData().getParcelable("result");
				// Only "complete" results are dispatched by msg.what. NTERROR shows a network
				// toast, and any other value is shown as the message itself.
				if(data.getResult().equals("complete")){		//성공
					/* 상품 조회 부분 */
					if(msg.what==155){
						// Item search results come through MainActivity.itemData, and only the
						// first match is used.
						if(MainActivity.itemData.size()>0){
						    selectedListRow = CommonQuery.dataJsonFromItemData(MainActivity.itemData.get(0));
						    // A row with 신상품여부 "1" counts as not found, and a bundle (묶음상품여부 "1")
						    // fetches its components. A 링크상품여부 of "2" searches again by 링크바코드 on
						    // this same handler, so this branch runs again for the linked item.
						    // Anything else is filled in as a single item.
						    if( ( (String)selectedListRow.getValue().get("신상품여부")).toString().equals("1") ){			//신상품일 경우
							    Toast.makeText(getActivity(), "검색된 상품이 없습니다.",Toast.LENGTH_SHORT).show();
							    clearField();
						    }else if( ( (String)selectedListRow.getValue().get("묶음상품여부")).toString().equals("1") ){			//묶음상품일 경우
								Toast.makeText(getActivity(), "묶음상품입니다.",Toast.LENGTH_SHORT).show();
								sendQuery_getItemBom();			//묶음상품하위의 상품 조회
						    }else if( ( (String)selectedListRow.getValue().get("링크상품여부")).toString().equals("2") ){			//링크상품일 경우
								Toast.makeText(getActivity(), "링크상품입니다.",Toast.LENGTH_SHORT).show();
								// With an empty link barcode, nothing more is sent and the fields
								// stay as they were.
								if( !"".equals(((String)selectedListRow.getValue().get("링크바코드")).toString()) ){		//링크바코드가 있으면
									CommonQuery.sendQuery_ItemSearch_POS(((String)selectedListRow.getValue().get("링크바코드")).toString(),handler);
								}
						    }else{		//단품일 경우
								receiveProduct(MainActivity.itemData.get(0));
								etRealCount.setSelectAllOnFocus(true);
								MainActivity.main.showKeyboard(etRealCount);
						    }
						}else{
							Toast.makeText(getActivity(), "검색된 상품이 없습니다.",Toast.LENGTH_SHORT).show();
							etBarCode.setSelectAllOnFocus(true);
							MainActivity.main.showKeyboard(etBarCode);
						}
					}
					/* 임시저장 부분*/
					else if(msg.what==234){
						if(MainActivity.jsonList.size()>0){
							 // The reply's ERROR field decides the outcome; non-empty text is
							 // shown in an alert and the list is left unchanged.
							 String errorStr = ((String)MainActivity.jsonList.get(0).getValue().get("ERROR")).toString();
							 if(errorStr.length()>0){
									AlertUtil.oneButtonAlert(getActivity(), "신한포스모바일", errorStr, "확인", null);
							 }else{
								Toast.makeText(getActivity(), "저장이 완료되었습니다",Toast.LENGTH_SHORT).show();
								// The refresh runs before clearField because it reads
								// selectedListRow and the count field, both of which clearField
								// resets.
								refreshListView();
								clearField();
							 }
						}						
					}
					/* 조회화면 데이터 부분*/
					else if(msg.what==236 || msg.what==239){
						if(MainActivity.jsonList.size()>0){
							// Rows are appended, relying on sendQuery_getList having cleared the
							// list. Totals are recomputed even for an empty reply, which shows
							// zeros.
							arr_listView.addAll(MainActivity.jsonList);
							adapter_listView.setSelectedIndex(-1);
					    	adapter_listView.notifyDataSetChanged();
					    	
					    	// When a slip is open, its first row is selected for editing at once.
					    	if(!"".equals(getJunno)){
					    		selectedListRow = MainActivity.jsonList.get(0);
					    		selectList(0);
					    	}
						}
				    	setTotalData();
					}
					/* 임시저장 항목 조회 부분 */
					else if(msg.what==235){
						if(MainActivity.jsonList.size() >=1){
							tempIpgoInfo = MainActivity.jsonList;
							String[] titleArr = new String[tempIpgoInfo.size()];
							for(int i=0; i<tempIpgoInfo.size(); i++){
								// Each label is 실사일, a line break, then 상품명 and 비고 joined with no
								// separator.
								titleArr[i] = (String) tempIpgoInfo.get(i).getValue().get("실사일") +"\n"+ (String) tempIpgoInfo.get(i).getValue().get("상품명") + (String) tempIpgoInfo.get(i).getValue().get("비고");
							}
							showSelectDialog2(titleArr);
						} else {
							Toast.makeText(getActivity(), "임시저장된 재고실사상품이 없습니다.",Toast.LENGTH_SHORT).show();
						}
					}
					/* 임시저장 전표 존재 확인 부분 */
					else if(msg.what==240){
						tempIpgoInfo = MainActivity.jsonList;
						// With no temporary slips, no dialog appears and the screen stays a new
						// count.
						if(tempIpgoInfo.size() >0){
					    		showDialog_selectType(tempIpgoInfo);
						}
					}
					/* 묶음상품조회화면 데이터 부분*/
					else if(msg.what==227){
						arr_bomItem = MainActivity.jsonList;
						// An empty component list resets the screen. Otherwise the fields are
						// filled, and the detail task fetches each component, whose replies arrive
						// as what 909.
						if(arr_bomItem.size()<1){
							Toast.makeText(getActivity(), "묶음상품의 구성상품이 없습니다.",Toast.LENGTH_SHORT).show();
							clearField();
						}else{
						receiveProduct(CommonQuery.itemDataFromDataJson(selectedListRow));	//상품정보 조회는 완료되었으므로 이때는 선택화면에 정보를 넣기 위해 호출함
						
						AsyncProgressDialogSearchBomItem asyncProgress = new AsyncProgressDialogSearchBomItem();
						asyncProgress.execute(arr_bomItem.size());
						}
					}					
					/* 묶음상품 하위 단품정보 조회 */
					else if(msg.what==909){
						  // A null placeholder is added for a component with no match, keeping
						  // arr_bomItemDetail index-aligned with arr_bomItem for the save task.
						  arr_bomItemDetail.add( MainActivity.jsonList.size() > 0 ? MainActivity.jsonList.get(0) : null );						
					}
				} else if(data.getResult().equals("NTERROR")){		//네트워크 통신 오류
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.",Toast.LENGTH_LONG).show();
				}else{		//쿼리 결과 오류
					Toast.makeText(getActivity(), data.getResult(),Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};

	/**
	 * Pads month and day to two digits; DatePicker months start at zero, hence the +1. For
	 * example, monthOfYear 2 becomes "03", while 11 becomes "012" and is cut to "12"; day 5 gives
	 * "05".
	 */
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "", day="";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = year +"";
			
			month = "0";
			month += (monthOfYear+1);
			
			day = "0";
			day += dayOfMonth;
			
			// Only three-character strings are trimmed, which happens exactly for two-digit
			// values.
			if(month.length()==3){
				month = month.substring(1, 3);
			}
			if(day.length()==3){
				day = day.substring(1, 3);
			}
			if(pickDate == 0){
				tvDate1.setText(yyear + "-" + month + "-" + day);
			}
		}
	};

	@Override
	public void adjustScroll(int scrollHeight) {}

	@Override
	public void onTabSelect(int selectTab) {}

	private void openDialog() {
		String getDate1 = tvDate1.getText().toString();
		
		// Year-month-day text splits into three numbers; the month is lowered by one because the
		// dialog takes zero-based months.
		String[] date1 = getDate1.split("-");

		if(pickDate == 0){
			DatePickerDialog datePicke = new DatePickerDialog (this.getActivity(), ondate,
				Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1,
				Integer.parseInt(date1[2]));
			datePicke.show();
		}
	}
	
	/* 리스트 뷰정보 새로고침, 기존데이터에 상품이 있을 경우에는 갯수와 단가등의 계산을 포함한
	 * 정보를 갱신한다.
	 */	
	private void refreshListView(){
		// With no selected item, only the adapter and totals refresh. Rows match on 바코드 and the
		// first match wins, so this path keeps at most one list row per barcode.
		if(selectedListRow != null){	//상품이 선택된 경우
			int w1 = -1;
			DataJson djExist = new DataJson();
			for(int i=0;i<arr_listView.size();i++){
				if( ((String)arr_listView.get(i).getValue().get("바코드")).equals( selectedListRow.getValue().get("바코드") )){
					w1 = i;
					djExist = arr_listView.get(i);
					break;
				}
			}
			
			// An existing row is rebuilt from its own fields with the new count, and its amounts
			// use the row's stored unit prices. For example, 매입단가 "1100.0" with a count of 3 gives
			// 매입금액 "3300.0".
			if(w1>-1){
				Map<String, String> map = new HashMap<String, String>();
				double oldMaeipPrice = Double.parseDouble( (String)djExist.getValue().get("매입단가"));
				double oldMaeipPrice2 = 0;
				if(selectedListRow.getKey().contains("공병매입가")){
					oldMaeipPrice2 = Double.parseDouble(((String)selectedListRow.getValue().get("공병매입가")).toString());
				}
				double oldMaechulPrice = Double.parseDouble( (String)djExist.getValue().get("판매단가"));
				double oldMaechulPrice2 = 0;
				if(selectedListRow.getKey().contains("공병매출가")){
					oldMaechulPrice2 = Double.parseDouble(((String)selectedListRow.getValue().get("공병매출가")).toString());
				}				

				map.put("상품명", (String)djExist.getValue().get("상품명"));
				map.put("장치ID", (String)djExist.getValue().get("장치ID"));
				map.put("공병코드", (String)djExist.getValue().get("공병코드"));
				map.put("판매단가", oldMaechulPrice +"");
				map.put("매입단가", oldMaeipPrice +"");
				map.put("그룹코드", (String)djExist.getValue().get("그룹코드"));
				map.put("상점코드", (String)djExist.getValue().get("상점코드"));
				map.put("전표세부번호", (String)djExist.getValue().get("전표세부번호"));
				map.put("등록일", (String)djExist.getValue().get("등록일"));
				map.put("공병매입가", (String)djExist.getValue().get("공병매입가"));
				map.put("거래처코드", (String)djExist.getValue().get("거래처코드"));
				map.put("전표번호", (String)djExist.getValue().get("전표번호"));
				map.put("순번", (String)djExist.getValue().get("순번"));
				map.put("규격", (String)djExist.getValue().get("규격"));
				map.put("바코드", (String)djExist.getValue().get("바코드"));
				map.put("구분", (String)djExist.getValue().get("구분"));
				map.put("수정일", (String)djExist.getValue().get("수정일"));
				map.put("공병매출가", (String)djExist.getValue().get("공병매출가"));
				map.put("묶음상품여부", (String)djExist.getValue().get("묶음상품여부"));
				//추가되는 값..실사수량, 매입금액, 판매금액
				map.put("실사수량", etRealCount.getText().toString());	//입력한 실사수량으로 갱신
				map.put("매입금액", oldMaeipPrice* Double.parseDouble( etRealCount.getText().toString()) +"");
				map.put("판매금액", oldMaechulPrice* Double.parseDouble( etRealCount.getText().toString()) +"");
				djExist.setValue(map);
				arr_listView.set(w1,djExist);
			}else{
				// A new row reads all four price fields directly and then gets list-style keys.
				// Unit prices include the bottle prices, amounts are those sums times the count,
				// and the row goes to the top of the list.
				double oldMaeipPrice = Double.parseDouble( (String)selectedListRow.getValue().get("매입단가") );
				double oldMaeipPrice2 = Double.parseDouble( (String)selectedListRow.getValue().get("공병매입가") );
				double oldMaechulPrice = Double.parseDouble( (String)selectedListRow.getValue().get("판매단가"));
				double oldMaechulPrice2 = Double.parseDouble( (String)selectedListRow.getValue().get("공병매출가") );
				
				selectedListRow.addValue("구분", "");
				selectedListRow.addValue("상품명", (String)selectedListRow.getValue().get("품명"));
				selectedListRow.addValue("실사수량", etRealCount.getText().toString() );
				selectedListRow.addValue("전표세부번호", "");
				selectedListRow.addValue("매입단가", oldMaeipPrice+oldMaeipPrice2 +"");
				selectedListRow.addValue("판매단가", oldMaechulPrice+oldMaechulPrice2 +"");
				selectedListRow.addValue("매입금액", (oldMaeipPrice+oldMaeipPrice2) * Double.parseDouble( etRealCount.getText().toString()) + "");
				selectedListRow.addValue("판매금액", (oldMaechulPrice+oldMaechulPrice2) * Double.parseDouble( etRealCount.getText().toString()) + "");
				arr_listView.add(0,selectedListRow);
			}
		}
    	// Passing -1 clears any highlighted row before the list redraws.
    	adapter_listView.setSelectedIndex(-1);
    	adapter_listView.notifyDataSetChanged();   
    	setTotalData();
	}
	
	private void setTotalData(){
		// tvTotal1 shows the row count, and tvTotal2 shows summed 매입금액 above summed 판매금액 in
		// parentheses, both formatted by WHUtils.getPrice. Every row needs both amount fields as
		// numeric strings.
		if(arr_listView.size()>0){
			tvTotal1.setText(arr_listView.size()>0?arr_listView.size()+"":"0");
			double sum1=0, sum2=0;
			for(int i=0;i<arr_listView.size();i++){
				DataJson dj = arr_listView.get(i);
				sum1 = sum1 + Double.parseDouble((String)dj.getValue().get("매입금액"));
				sum2 = sum2 + Double.parseDouble((String)dj.getValue().get("판매금액"));
			}

			tvTotal1.setText(arr_listView.size()+"");
			tvTotal2.setText(WHUtils.getPrice(sum1)+"\n("+WHUtils.getPrice(sum2)+")");
		} else{
			tvTotal1.setText("0");
			tvTotal2.setText("0");
		}
	}
	
	@Override
	public void viewRefresh(int pos) {
		
	}
	@Override
	public void fieldClean() {
		
	}
	
	/* SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프한다. */
	private static String escapeSql(String value){
		// Doubles each single quote, so O'Neil becomes O''Neil and the quote stays inside the
		// literal it is placed in; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 *<pre>
	 * 1. method : showDialog_selectType(ArrayList<DataJson> arr) / 사용자 선택 다이얼로그
	 * 2. parameter : ArrayList<DataJson> arr : 다이얼로그에 출력할 임시저장 전표 목록
	 * 3. return : void
	 * 4. comment :  임시저장된 재고실사 전표 선택 다이얼로그
	 *</pre>
	 */
	int alertSelectNo = 0;
	/**
	 * Lists each temporary slip as date and slip number, then item name and note. The first entry
	 * is preselected, and alertSelectNo resets to 0 for each dialog.
	 */
	private void showDialog_selectType(ArrayList<DataJson> arr){	//사용자 선택
		String[] titleArr = new String[arr.size()];
		for(int i=0; i<arr.size(); i++){
			titleArr[i] = (String) arr.get(i).getValue().get("실사일") +" - "+ (String) arr.get(i).getValue().get("전표번호") +"\n"+  (String) arr.get(i).getValue().get("상품명") +" "+ (String) arr.get(i).getValue().get("비고");
		}
		alertSelectNo=0;	// 선택값 초기화
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setTitle("재고실사구분(선택)");
		// 첫 번째 항목을 기본 선택, 클릭시 선택 위치 저장
		ab.setSingleChoiceItems(titleArr, 0 ,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertSelectNo = which;	// 선택 위치값 저장
			}
		})
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The label reads 저장 for any choice but the first and 임시저장 for the first; OK then
				// adopts the chosen slip number and date and loads that slip's lines.
				if(alertSelectNo!=0){
					tvSave.setText("저장");
				}else{
					tvSave.setText("임시저장");
				}
				getJunno = (String) arr.get(alertSelectNo).getValue().get("전표번호");		//선택된 행의 전표번호
				getDate = (String) arr.get(alertSelectNo).getValue().get("실사일");		//선택된 행의 실사일
				tvDate1.setText(getDate);
				sendQuery_getList();		//임시저장된 정보에 대한 조회
			}
		});

		ab.show();
	}
	
	/**
	 * Shared loop index for all three background tasks. Each task starts from its current value
	 * and resets it to 0 when it finishes, so the tasks must not overlap.
	 */
	int pos_dilaog = 0;
	
	// 임시저장 항목 멀티 체크
	private void showSelectDialog2(String[] data){
		// The caller builds the labels, but the dialog rows come from AdapterAlertList_Stock over
		// tempIpgoInfo, and the checked state is read back through adapter.getChecked().
		String[] titleArr = data;
		final AdapterAlertList_Stock adapter = new AdapterAlertList_Stock(getActivity(), R.layout.spinner_item2 , tempIpgoInfo);  

		CharSequence[] dilogList = titleArr;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("저장된 재고실사 임시등록된 항목이 있습니다.(선택)");
		
		final boolean[] _selections = new boolean[dilogList.length]; 
		for (int i = 0; i < _selections.length; i++) { 
			_selections[i] = true; 
		}
		
		// Cleared once per dialog, so whichever button is pressed fills a fresh selection.
		selectIpgoInfo.clear();	// 선택 배열 초기화
		
		builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestStr = "INSERT";
				// Checked positions map to tempIpgoInfo by index, so the adapter's list order must
				// match it; any isCheck value other than "0" counts as checked.
				for(int i = 0; i<adapter.getChecked().size(); i++){
					if( !"0".equals(((DataJson) adapter.getChecked().get(i)).getValue().get("isCheck")) ){
						selectIpgoInfo.add(tempIpgoInfo.get(i));
					}
				}
				applyQuestionAlert(requestStr);
			}
		});
		
		builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {	// 삭제 눌렀을때 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestStr = "DELETE";
				for(int i = 0; i<adapter.getChecked().size(); i++){
					if( !"0".equals(((DataJson) adapter.getChecked().get(i)).getValue().get("isCheck")) ){
						selectIpgoInfo.add(tempIpgoInfo.get(i));
					}
				}
				applyQuestionAlert(requestStr);
			}
		});
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final ListView list = ((AlertDialog) dialog).getListView();
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			         @Override
			         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			             String str = "";
			             
			             SparseBooleanArray wtfit = list.getCheckedItemPositions();
			             for (int i = 0; i < tempIpgoInfo.size(); i++) {
			                 if (wtfit.get(i)) {
			                	 str += i +", ";
			                 }
			             }
			         }
			    });
			}
		});
		AlertDialog alert1 =  builder.create();
		alert1.show();
	}
	
	/**
	 * Asks for confirmation of the INSERT or DELETE request; cancel does nothing and leaves
	 * selectIpgoInfo as collected.
	 */
	private void applyQuestionAlert(String request){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle((request.equals("INSERT")?"선택된 재고실사 임시저장 항목을 최종등록 하시겠습니까?":"선택된 재고실사 임시저장 항목을 삭제 하시겠습니까?"))
	            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
	        		@Override
	        		public void onClick(DialogInterface dialog, int which) {
	        		}
	            })
	            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
	        		@Override
	        		public void onClick(DialogInterface dialog, int which) {
	        			// A bulk task starts only when no task dialog is open and at least one
	        			// entry was chosen, which also keeps the task's 100 / count division away
	        			// from zero.
	        			if(dialog2==null){
	        				if(selectIpgoInfo.size()>0){
		        				final AsyncProgressDialog asyncProgress = new AsyncProgressDialog();
		        				asyncProgress.execute(selectIpgoInfo.size());
	        				}
	        			}
	        		}
	            });
		AlertDialog alert1 =  builder.create();
		alert1.show();	
	}
	
	/**
	 * Applies or deletes each selected temporary entry with one MOB_JAGO_TEMPAPPLY_POS call per
	 * entry, moving the progress bar in equal steps.
	 */
	class AsyncProgressDialog extends AsyncTask<Integer, Integer, String>{	//임시등록된 항목 - 최종등록or삭제 다이얼로그
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog2 = new ProgressDialog(getActivity());
	        dialog2.setTitle((requestStr.equals("DELETE")?"선택된 임시저장 항목 삭제":"선택된 임시저장 항목 최종등록"));
	        dialog2.setMessage("DB 업데이트중...");
	        dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        dialog2.setCanceledOnTouchOutside(false);
	        dialog2.show();
		}
		@Override
		protected String doInBackground(Integer... params) {
			try{
			Message msg;
			// The progress step comes from integer division. For example, 3 entries give a step of
			// 33, so the bar reads 33, 66 and 99; more than 100 entries give a step of 0.
			int up = 100/params[0], data = up;
			
				while(pos_dilaog < params[0]) {
					  DataJson dj = selectIpgoInfo.get(pos_dilaog);
					  msg = new Message();
					  Bundle b = new Bundle();
					  // Each call sends the entry's own 실사일, today's date and the screen's current
					  // slip number, with every text value quote-escaped.
					  String sqlStr = "EXEC MOB_JAGO_TEMPAPPLY_POS '"+escapeSql(requestStr)+"','"+escapeSql(DataUser.getData().getGid())+"','"+escapeSql(DataUser.getData().getStoreCodeA())+"','"+escapeSql(DataUser.getData().getUUID())+"','"+ escapeSql(((String) dj.getValue().get("실사일")).toString()) +"','"+escapeSql(DateUtil.ReciveDate())+"','"+escapeSql(getJunno)+"'";
	            	  String responseStr = CommonQuery.send(sqlStr);
					  Log.e(tag, sqlStr+"\n////////////GET RESPONSE////////////\n"+responseStr);
					  // Any exception here, including a reply that does not parse as JSON, leaves
					  // the loop, so the remaining entries are not sent.
					  JSONObject json = new JSONObject(responseStr);
				      DataResult result = new DataResult();
		            if(responseStr!=null && !responseStr.equals("")){
		               result.setResult(json.getString("resultCode"));
		               MainActivity.jsonList = CommonQuery.makeDataJsonArl(json,responseStr);
		            }
			        b.putParcelable("result", result);
			        msg.setData(b);
			        msg.what = 237;
					// Each reply is posted to handler as what 237 after MainActivity.jsonList is
					// replaced with its parsed rows.
					handler.sendMessageDelayed(msg, 0);
		            pos_dilaog++;
					publishProgress(data);
					data += up;
					Thread.sleep(100);
				}
			}catch(InterruptedException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			// Success means every entry was reached; it is read before the counter resets for the
			// next task.
			boolean done = pos_dilaog >= params[0];
			pos_dilaog = 0;
			if(!done){
				return (requestStr.equals("DELETE")?"선택된 재고실사 임시저장 항목 삭제 중 오류가 발생했습니다.":"선택된 재고실사 임시저장 항목 최종 등록 중 오류가 발생했습니다.");
			}
			return (requestStr.equals("DELETE")?"선택된 재고실사 임시저장 항목 삭제되었습니다.":"선택된 재고실사 임시저장 항목이 최종 등록 되었습니다.");
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			dialog2 = null;
			Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
			clearField();	// 입력값 초기화
			// Either request returns the screen to a new count dated today, and DELETE also
			// empties the list; the list is then queried again with the cleared slip number.
			if(requestStr.equals("INSERT")){
				tvDate1.setText(DateUtil.ReciveDate());
				getDate = DateUtil.ReciveDate();
				getJunno = "";
			} else{
				tvDate1.setText(DateUtil.ReciveDate());
				getDate = DateUtil.ReciveDate();
				getJunno = "";
				arr_listView.clear();
				adapter_listView.clear();
			}
			sendQuery_getList();	//목록 다시 조회
		}
	}
	
	/**
	 * Components of the current bundle, filled by the 227 reply. The list is static and is emptied
	 * by clearField and after a successful bundle save.
	 */
	private static ArrayList<DataJson> arr_bomItem = new ArrayList<DataJson>();
	/**
	 * Detail row for each component at the same index, appended by 909 replies, which may add null
	 * entries.
	 */
	private static ArrayList<DataJson> arr_bomItemDetail = new ArrayList<DataJson>();
	/**
	 * Saves a bundle as one temporary line per component through MOB_JAGO_TEMPSAVE_POS, using the
	 * parameter order of sendQuery_tempSave.
	 */
	class AsyncProgressDialogSaveStockCheck extends AsyncTask<Integer, Integer, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Bundle saves always go out as INSERT, whatever the last dialog set.
			requestStr = "INSERT";
			dialog2 = new ProgressDialog(getActivity());
	        dialog2.setTitle("묶음상품 재고실사 임시등록");
	        dialog2.setMessage("등록중...");
	        dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        dialog2.setCanceledOnTouchOutside(false);
	        dialog2.show();
		}
		@Override
		protected String doInBackground(Integer... params) {
			try{
				Message msg;
				int up = 100/params[0], data = up;
				while(pos_dilaog < params[0]) {
					  DataJson dj = arr_bomItemDetail.get(pos_dilaog);
					  // Component quantity is multiplied by the entered count, each truncated to
					  // int. For example, 단품수량 "2.0" with a count of "5" sends "10".
					  int getBomItem = (int) Double.parseDouble(((String)arr_bomItem.get(pos_dilaog).getValue().get("단품수량")));
					  String itemNo = getBomItem*(int) Double.parseDouble( etRealCount.getText().toString() ) +"";
					  msg = new Message();
					  Bundle b = new Bundle();
					  // Unit prices come from the component's detail row plus its bottle prices,
					  // with absent keys counting as 0. A null detail placeholder throws here,
					  // which stops the loop.
					  double manItemPrice = Double.parseDouble( (String) dj.getValue().get("매입단가") );
					  double manCollectorPirce = 0;
					  if(dj.getKey().contains("공병매입가")){
						  manCollectorPirce = Double.parseDouble( ( (String)dj.getValue().get("공병매입가") ).toString() );
					  }
					  double salePrice = Double.parseDouble( (String) dj.getValue().get("판매단가"));
					  double salePrice2 = 0;
					  if(dj.getKey().contains("공병매출가")){
						  salePrice2 = Double.parseDouble( ( (String)dj.getValue().get("공병매출가") ).toString() );
					  }
					  String sqlStr = "EXEC MOB_JAGO_TEMPSAVE_POS '"+escapeSql(requestStr)+"','"+escapeSql(DataUser.getData().getGid())+"','"+escapeSql(DataUser.getData().getStoreCodeA())+"','"+escapeSql(DataUser.getData().getUUID())+"','"+escapeSql(tvDate1.getText().toString())+"','"+ escapeSql((String) dj.getValue().get("바코드")) +"','"+escapeSql((String) dj.getValue().get("품명"))+"','"+escapeSql((String) dj.getValue().get("규격"))+"','"+escapeSql((String) dj.getValue().get("공병코드"))+"','"+escapeSql((String) dj.getValue().get("공병매입가"))+"','"+escapeSql((String) dj.getValue().get("공병매출가"))+"','"+itemNo+"',"
				  				+"'"+(manItemPrice+manCollectorPirce)+"','"+(salePrice+salePrice2)+"','"+ escapeSql((String) dj.getValue().get("거래처코드")) +"','"+escapeSql((String) dj.getValue().get("묶음상품여부"))+"','"+escapeSql(getJunno)+"','"+ escapeSql((String) dj.getValue().get("전표세부번호")) +"'";
		             String responseStr = CommonQuery.send(sqlStr);
					  Log.e(tag, sqlStr+"\n////////////GET RESPONSE////////////\n"+responseStr);
					  JSONObject json = new JSONObject(responseStr);
				      DataResult result = new DataResult();
		            if(responseStr!=null && !responseStr.equals("")){
		               result.setResult(json.getString("resultCode"));
		               MainActivity.jsonList = CommonQuery.makeDataJsonArl(json,responseStr);
		            }
			        b.putParcelable("result", result);
			        msg.setData(b);
			        msg.what = 907;
					handler.sendMessageDelayed(msg, 0);
					pos_dilaog++;
					publishProgress(data);
					data += up;
					Thread.sleep(100);
				}
			
			}catch(InterruptedException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			boolean done = pos_dilaog >= params[0];
			pos_dilaog = 0;
			// null means not every component was sent; onPostExecute then keeps the component
			// lists, so the bundle stays loaded.
			return done ? "재고실사 임시등록이 완료되었습니다." : null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			dialog2 = null;
			if(result==null){
				Toast.makeText(getActivity(), "재고실사 임시등록에 실패했습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			arr_bomItem.clear();
			arr_bomItemDetail.clear();
			
			sendQuery_getList();
			clearField();		//입력값 초기화
			Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fetches each bundle component's detail with MOB_ITEMS_SELECT_POS2 and posts every reply as
	 * what 909.
	 */
	class AsyncProgressDialogSearchBomItem extends AsyncTask<Integer, Integer, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog2 = new ProgressDialog(getActivity());
	        dialog2.setTitle("묶음상품 하위 상품 조회");
	        dialog2.setMessage("조회중...");
	        dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        dialog2.setCanceledOnTouchOutside(false);
	        dialog2.show();
		}
		@Override
		protected String doInBackground(Integer... params) {
			try{
				Message msg;
				int up = 100/params[0], data = up;
				while(pos_dilaog < params[0]) {
					  DataJson dj = arr_bomItem.get(pos_dilaog);
					  msg = new Message();
					  Bundle b = new Bundle();
					  String sqlStr = "EXEC MOB_ITEMS_SELECT_POS2 '"+escapeSql(DataUser.getData().getStoreCodeA())+"','"+ escapeSql( (String)dj.getValue().get("바코드") ) +"','','','','1','1'";
		              String responseStr = CommonQuery.send(sqlStr);
					  Log.e(tag, sqlStr+"\n////////////GET RESPONSE////////////\n"+responseStr);
					  JSONObject json = new JSONObject(responseStr);
				      DataResult result = new DataResult();
		            if(responseStr!=null && !responseStr.equals("")){
		               result.setResult(json.getString("resultCode"));
		               MainActivity.jsonList = CommonQuery.makeDataJsonArl(json,responseStr);
		            }
			        b.putParcelable("result", result);
			        msg.setData(b);
			        msg.what = 909;
					// Replies are posted in component order, and the 909 branch appends them to
					// arr_bomItemDetail in that same order.
					handler.sendMessageDelayed(msg, 0);
					pos_dilaog++;
					publishProgress(data);
					data += up;
					Thread.sleep(100);
				}
			
			}catch(InterruptedException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			pos_dilaog = 0;
			// The completion text is returned whether or not every component was fetched.
			return "묶음상품 하위 상품조회가 완료되었습니다.";
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			// Clearing dialog2 lets applyQuestionAlert start a bulk task again.
			dialog2 = null;
			Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
		}
	}
}
