/*
 * Shows the rows of one request and registers the checked rows through a save procedure, then
 * saves a print record and opens the print screen. getFragment copies the chosen request row into
 * static state that onCreateView reads to fill the header and load the rows. Every database reply
 * reaches the single handler as a Message, which branches on msg.what or, for the numbering call,
 * on msg.obj. A save runs as a chain: confirm, the 356 and 357 close checks, the 250 number reply,
 * SaveAsync with one procedure call per checked row, a posted 249, the next-number reply and
 * finally the 280 print save.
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
import co.syrolor.moisapp.adapter.AdapterOutputReceipDetail_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_OutputReceipDetail_MOIS extends ManagerFragment {
	/**
	 * Also passed to the print fragment as the caller's name when the print screen opens.
	 */
	private final String tag =  "Fragment_OutputReceipDetail_MOIS";
	/**
	 * Set in onCreateView, so it points at the most recently created instance.
	 */
	public  static Fragment_OutputReceipDetail_MOIS fsm = null;
	private TextView tvOrderNumber = null , tvOrderDate = null , tvOrderStore = null;	
	private CheckBox cbSelectAll = null;
	private String reqStoreCode = "";
	private int pickDate = 0;
	private ListView listView = null;
	/**
	 * Backing list of adapter_listView, so rows added here appear only after notifyDataSetChanged.
	 */
	private ArrayList<ItemData> arr_listView =  new ArrayList<ItemData>();
	/**
	 * Snapshot of the checked rows taken in the 250 branch; SaveAsync reads it by index, so it
	 * must not change while the task runs.
	 */
	private ArrayList<ItemData> arr_listView_checked = new ArrayList<ItemData>();
	private AdapterOutputReceipDetail_MOIS adapter_listView = null;
	private ArrayList<String> arr_outStorageName = new ArrayList<String>(); 
	private ArrayList<String> arr_outStorageCode = new ArrayList<String>();
	private ArrayList<String> arr_inputStorageName = new ArrayList<String>(); 
	private ArrayList<String> arr_inputStorageCode = new ArrayList<String>();
	/**
	 * An empty orderNo or printNo means not yet assigned; the handler fills each one only while it
	 * is empty.
	 */
	private String orderNo = "" , printNo = "" , sbNo = "", clientAmount = "", hostAmount = "" , strBugase = "" , danwiCode = "";
	
	private boolean blBugase = false;
	public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<DataJson>();	
	public static ArrayList<ItemData> selectIpgoInfo = new ArrayList<ItemData>();
	public static ArrayList<DataJson> selectIpgoInfo2 = new ArrayList<DataJson>();	
	/**
	 * Row that receives the stock value from the 118 reply; isStockMaster chooses which column the
	 * next reply fills.
	 */
	int lastListSelectNo = 0;	
    boolean isStockMaster = false;
    private boolean isList = false;
    private ItemData getItemData = new ItemData();
    /**
     * getData and getItemData2 are static, so getFragment can fill them before the fragment's view
     * exists; onCreateView copies getItemData2 into getItemData.
     */
    static DataJson getData  = new DataJson();
    static ItemData getItemData2 = new ItemData();
    /**
     * Chooses between the save and delete procedures in SaveAsync and between the two toasts in
     * the 249 branch.
     */
    private String requestStr = "INSERT";
	String maxNo = "";
	/**
	 * All query threads report here, and the handler drives the save chain by starting the next
	 * query from each reply.
	 */
	Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			try{
				Bundle b = msg.getData();
				if(msg.obj!=null){
					// Replies that carry msg.obj come from MSSQLConn and hold their rows as a
					// DB_ResultSet; a false result skips this block.
					if(b.getBoolean("result")){
						ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
						DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");				
						getArrData = dr.get2DArray();
						String number = "";
						if(msg.obj.toString().equals(DB_Constants.출고등록_기타_임시저장조회)){
							
						}else if(msg.obj.toString().equals(DB_Constants.채번생성)){
							Log.d("",getArrData.get(0).getValue().get("").toString());
							// The numbering reply's first row carries the new number as its only
							// value.
							number = getArrData.get(0).getValue().get("").toString();
							// printNo is set only while it is still empty, so the print save runs
							// once per save even if another numbering reply arrives.
							if(printNo=="") {
								printNo = number;							
								sendQuery_omPrintSave();
							}
						}
					}
				}							
				// For every reply, a result other than complete shows an error dialog instead of
				// running any branch.
				DataResult data = b.getParcelable("result");
				if(data.getResult().equals("complete")){
					if(msg.what == 280) {
						// After the print save, the rows are reloaded so remaining quantities
						// reflect the new shipment, and the print screen opens for this orderNo.
						sendQuery_getOrderItems();
						MainActivity.main.fragmentAdd(Fragment_OutputReceipPrint_MOIS.getFragment(tag, orderNo), R.id.view_frame);
						Toast.makeText(getActivity(), " 저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();	
					} else if(msg.what == 252) {
						if(MainActivity.jsonList.size()>0)
						{
							// arr_listView.get(i) matches jsonList row i only because
							// sendQuery_getOrderItems emptied the list before the query.
							for (int i = 0; i < MainActivity.jsonList.size(); i++) {
								arr_listView.add(CommonQuery.itemDataFromDataJson(MainActivity.jsonList.get(i)));
								// The outgoing quantity starts at the remaining quantity, so an
								// unedited checked row ships everything still open.
								arr_listView.get(i).getValue().put("출고량",MainActivity.jsonList.get(i).getValue().get("출고잔량"));
								adapter_listView.notifyDataSetChanged();
							}
						}else{
							Toast.makeText(getActivity(), "발주등록된 상품이 없습니다." , Toast.LENGTH_SHORT).show();
							ProgressSimple.hideLoading();
						}
					}
					else if(msg.what == 249) {
						Log.d("", "SO_AUTO_PROCESS");
						// After an insert, a PT number is requested for the slip date; its reply
						// returns with msg.obj set and triggers the print save.
						if(requestStr.equals("INSERT")){
							Toast.makeText(getActivity(), "출고등록이 완료되었습니다.", Toast.LENGTH_SHORT).show();
							ArrayList<Object> spArr = new ArrayList<Object>();
							spArr.add(DB_Constants.채번생성);
							ArrayList<Object> queryArr = new ArrayList<Object>();
							queryArr.add(CommonQuery.sendQuery_GetNextNo(DataUser.getData().getGid(),"PT",tvOrderDate.getText().toString()));										
							MSSQLConn dbTask = new MSSQLConn(getActivity(), handler, "", "채번생성", spArr, queryArr);
							dbTask.start();					
						}else{
							Toast.makeText(getActivity(), "선택항목 삭제가 완료되었습니다.", Toast.LENGTH_SHORT).show();
						}
						// Runs while the numbering query is still pending; orderNo is not cleared
						// here, so the print save that follows still sends it.
						clearField();						
					} else if(msg.what == 1138) {
						Toast.makeText(getActivity(), "임시저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();						
					}  else if(msg.what == 118) {
						String str = (String) MainActivity.jsonList.get(0).getValue().get("computed");
						if(isStockMaster) {
							// Keeps only the text before the first dot, so "15.000" becomes "15";
							// the flag toggles so replies alternate between the two stock columns.
							arr_listView.get(lastListSelectNo).getValue().put("지점재고", str.substring(0, str.indexOf(".")));
							isStockMaster = false;
						}else{
							arr_listView.get(lastListSelectNo).getValue().put("본점재고", str.substring(0, str.indexOf(".")));
							isStockMaster = true;
						}
					}
					else if(msg.what == 116) {
						// Rebuilds both output storage lists with names and codes at matching
						// indexes, then asks for the input storage list.
						arr_outStorageCode.clear();
						arr_outStorageName.clear();						
						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							arr_outStorageName.add((String) MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
							arr_outStorageCode.add((String) MainActivity.jsonList.get(j).getValue().get("SL_CODE"));													
						}										
						CommonQuery.sendQuery_InputStorage(handler);						
					}
					else if(msg.what == 277) {
						// Rebuilds both input storage lists with names and codes at matching
						// indexes.
						arr_inputStorageCode.clear();
						arr_inputStorageName.clear();											
						for (int j = 0; j < MainActivity.jsonList.size(); j++) {
							arr_inputStorageName.add((String) MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
							arr_inputStorageCode.add((String) MainActivity.jsonList.get(j).getValue().get("SL_CODE"));													
						}											
					}
					else if(msg.what == 274){
						// Each fetched item starts unchecked with quantity "0" before it is
						// appended, then the output storage list is requested.
						if(MainActivity.itemData.size()>0){							
							for(int i=0; i<MainActivity.itemData.size();i++){
								MainActivity.itemData.get(i).getValue().put("isCheck", "0");	
								MainActivity.itemData.get(i).getValue().put("수량", "0");
							}							
							arr_listView.addAll(MainActivity.itemData);							
						}else{
							Toast.makeText(getActivity(), "상품이 없습니다.", Toast.LENGTH_SHORT).show();
						}
						adapter_listView.notifyDataSetChanged();						
						sendQuery_OutputStorage();										
					}
					else if(msg.what == 250) {
						if(MainActivity.jsonList.size()>0)
						{
							// The computed value of the first row becomes the candidate document
							// number.
							maxNo  = (String) MainActivity.jsonList.get(0).getValue().get("computed");													
							// orderNo is taken from the max-number query only while it is still
							// empty. It is cleared before each max-number query, so every save
							// on this screen takes a new number.
							if(orderNo == ""){							
								orderNo = maxNo;
								if(orderNo != "") {							
									// Copies the adapter's checked rows so the background save
									// sees a fixed list even if the user changes checks meanwhile.
									arr_listView_checked.clear();
									for(int i=0;i<adapter_listView.getChecked().size();i++){
										arr_listView_checked.add(adapter_listView.getChecked().get(i));
									}
									new SaveAsync().execute(arr_listView_checked.size());
								}
							}
							
						}
					} else if(msg.what == 356) {					
						if(MainActivity.jsonList.size()>0)
						{
							// First close check, for this user's own store on the slip date; only
							// when that date is not closed does the second check run.
							if(MainActivity.jsonList.get(0).getValue().get("ISCLOSED").toString().equals("Y")) {
								 Toast.makeText(getActivity() , "마감된 날짜로 출고 할 수 없습니다.", Toast.LENGTH_LONG).show();
							} else {															
								sendQuery_storeCloseCheck2();
							}
						}
					}
					else if(msg.what == 357) {					
						if(MainActivity.jsonList.size()>0)
						{
							// Second close check, for the requesting client's store; only when
							// that date is not closed too is a new number requested.
							if(MainActivity.jsonList.get(0).getValue().get("ISCLOSED").toString().equals("Y")) {
								 Toast.makeText(getActivity() , "입고처가 마감된 날짜로 출고 할 수 없습니다.", Toast.LENGTH_LONG).show();
							} else {
								sendQuery_getMaxNo();																			
							}
						}
					}
				} else {
					// The dialog shows the server's result text, and its button only hides the
					// loading indicator.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener() {
					          public void onClick(DialogInterface dialog, int id) {
					            ProgressSimple.hideLoading();
					          }
				    });
				    final AlertDialog alert1 = builder.create();				    				    
				    alert1.show();				
				}
			}catch(Exception e){e.printStackTrace();}				
			
			// Runs after every message, including ones that threw, so the loading indicator never
			// stays up.
			ProgressSimple.hideLoading();
		}
	};
	
	public Fragment_OutputReceipDetail_MOIS() {
	}

	/**
	 * Copies every key of jsonData and its value into a fresh static ItemData; with a null
	 * jsonData the row from the previous call is kept.
	 */
	public static Fragment_OutputReceipDetail_MOIS getFragment(String className, DataJson jsonData) {
    	Fragment_OutputReceipDetail_MOIS stockp = new Fragment_OutputReceipDetail_MOIS();
    	    	
    	if(jsonData != null){			
			getItemData2 = new ItemData();
			ArrayList<Object> keyList = new ArrayList<Object>();			
			Map<String,Object> map = new HashMap<String,Object>();
			int i = 0 ;
			String str = null;
			for(i=0; i < jsonData.getKey().size(); i++) {
	    		str = (String) jsonData.getKey().get(i);
	    		keyList.add(str);
	    		map.put((String) jsonData.getKey().get(i), jsonData.getValue().get(str));	 
	    	}
			getItemData2.setKey(keyList);
			getItemData2.setValue(map);
		}
    	
    	return stockp;
    }
    public void adjustScroll(int scrollHeight) {}
    public void onTabSelect(int selectTab) {}
    public void viewRefresh(int pos){}
    public void BTData(String data){}
    public void fieldClean() {}
    
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_outputreceipdetail_mois,container, false);
		fsm = this;
				
		init(v);		
		// init must run first because sendQuery_getOrderItems clears the adapter; each header key
		// must be present or toString throws.
		getItemData = getItemData2;
		tvOrderNumber.setText(getItemData.getValue().get("의뢰번호").toString());
		tvOrderDate.setText(getItemData.getValue().get("의뢰일자").toString());
		tvOrderStore.setText(getItemData.getValue().get("거래처").toString()); 
		reqStoreCode = getItemData.getValue().get("거래처코드").toString();
		sendQuery_getOrderItems();	
		return v;
	}
    
    @Override
	public void onResume() {
    	setButton();    	
		super.onResume();
	}

    @Override
    public void onDestroy() {
    	// Tells the list fragment to reload when this detail screen goes away.
    	Fragment_OutputReceip_MOIS.fsm.refresh();
    	
        super.onDestroy();
    }
    
  //발주등록 내역 조회
    private void sendQuery_getOrderItems(){
		// Both the list and the adapter are emptied so the 252 reply can fill rows by index from
		// zero.
		arr_listView.clear();
		adapter_listView.clear();
		try{
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			// Parameters: group, own store code, request number, then five empty values.
			al.add(getItemData.getValue().get("의뢰번호").toString());
			al.add("");al.add("");al.add("");al.add("");al.add("");
			ConnSql con = new ConnSql(252,al,handler);
			con.start();		
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	public void refresh(){
		// Resets the toolbar and reloads the request rows.
		setButton();
		sendQuery_getOrderItems();	
	}

    
	@Override
    public void setButton() {
    	// Every toolbar button is turned off first, so only Add, with its handler below, stays
    	// active on this screen.
    	MainActivity.main.btnAdd(false,null);
    	MainActivity.main.btnSave(false,null);
    	MainActivity.main.btnDelete(false,null);
    	MainActivity.main.btnSearch(false,null);
    	MainActivity.main.btnReset(false,null);    	    	
    	MainActivity.main.btnAdd(true,new View.OnClickListener() {					
			@Override
			public void onClick(View v) {									
				//출고등록!
				
				if(adapter_listView.getChecked().size()>0) {
					AlertUtil.twoButtonAlert(getActivity(), "출고등록", "선택된 항목 출고등록 하시겠습니까?", "취소", null, "등록", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sets insert mode before the chain starts, since SaveAsync and the
							// 249 branch read requestStr.
							requestStr = "INSERT";
							isDelete = false;
							sendQuery_storeCloseCheck();							
						}
					});								
				} else {
					Toast.makeText(getActivity(), "선택된 항목이 없습니다." , Toast.LENGTH_SHORT).show();
				}
			}
		});	

    }
    
    private void init(View v){    	    	    	    	    
    	 tvOrderNumber = (TextView) v.findViewById(R.id.tvOrderNumber);    	 
    	 tvOrderDate = (TextView) v.findViewById(R.id.tvOrderDate);
    	 tvOrderStore = (TextView) v.findViewById(R.id.tvOrderStore);
    	 listView = (ListView) v.findViewById(R.id.listview1);    	 
    	 cbSelectAll = (CheckBox) v.findViewById(R.id.cb_selectallitem);
         // The adapter holds arr_listView itself, which is why handlers change that list and then
         // notify the adapter.
         adapter_listView = new AdapterOutputReceipDetail_MOIS(getActivity(), R.layout.row_editable1, arr_listView);         
         cbSelectAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {			       	 
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				 
				if (isChecked) {
					// The adapter applies select-all or clear-all to its own check state.
					adapter_listView.setSelectAll(true);
				} else {   
					adapter_listView.setSelectAll(false);
				}			
			}
		});
         listView.setAdapter(adapter_listView);
    }
    
    private void clearField() {    
    	// Clears the shared static selection lists as well as this screen's rows.
    	MainActivity.itemData.clear();    	
    	selectIpgoInfo.clear();
    	selectIpgoInfo2.clear(); 
    	tempIpgoInfo.clear();
		arr_listView.clear();
		arr_listView_checked.clear();		
		adapter_listView.clear();
    }
   
    private void sendQuery_storeCloseCheck(){
    	ArrayList<String> al = new ArrayList<String>();
		// Parameters: empty first value, group, own store code, slip date; the reply arrives as
		// 356.
		al.add("");
		al.add(DataUser.getData().getGid());    	
		al.add(DataUser.getData().getStoreCodeA());
		al.add(tvOrderDate.getText().toString());
		ConnSql con = new ConnSql(356,al,handler);
		con.start();	
    }
    
    private void sendQuery_storeCloseCheck2(){    	
    	ArrayList<String> al = new ArrayList<String>();
		al.add("");
		al.add(DataUser.getData().getGid());    	
		// Same query as the first close check, with the requesting client's code in place of the
		// own store; the reply arrives as 357.
		al.add(reqStoreCode);
		al.add(tvOrderDate.getText().toString());
		ConnSql con = new ConnSql(357,al,handler);
		con.start();	
    }
    
    private void sendQuery_omPrintSave(){
    	try{ProgressSimple.showLoading(getActivity()); 
		}catch(Exception e){}  

		ArrayList<String> al = new ArrayList<String>();
		// Parameters: group, store, the new orderNo, the print number, two zeros, "N", a fixed
		// memo and the user id; the reply arrives as 280.
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());	
		al.add(orderNo);		
		al.add(printNo);   	
		al.add("0");
		al.add("0");
		al.add("N");
		al.add("모바일 출고");
		al.add(DataUser.getData().getId());
		ConnSql con = new ConnSql(280,al,handler);
		con.start();
    }    
    
    private void sendQuery_getMaxNo(){
    	MainActivity.jsonList.clear();
    	// maxNo, jsonList, orderNo and printNo are cleared first so that the 250 reply cannot pick
    	// up a number left over from an earlier query or save.
    	maxNo = "";
    	orderNo = "";
    	printNo = "";
    	try{
    		ArrayList<String> al = new ArrayList<String>();
    		al.add(DataUser.getData().getGid());
    		al.add("OM");
    		al.add(tvOrderDate.getText().toString());
    		// Number query for the slip date; the 250 reply takes it as orderNo and starts the
    		// save.
    		ConnSql con = new ConnSql(250,al,handler);
    		con.start();    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}    	    
    }
   
//	전산 입고처리  조회 
    private void sendQuery_ItemSearch(String _str){
		// Clears the rows and the shared item list, then queries items with _str as the seventh
		// parameter; the reply arrives as 274.
		ProgressSimple.showLoading(getActivity());
		try{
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
			al.add(_str);
			al.add("");
			al.add("PO");
			ConnSql sql =  new ConnSql(274,al,handler);
			sql.start();	
			ProgressSimple.showLoading(getActivity());
		}catch(Exception e){e.printStackTrace();}
	}
     
    private void sendQuery_OutputStorage(){
		// Uses NetSql with group and user id; the 116 reply also starts the input storage query.
		ProgressSimple.showLoading(getActivity()); 				
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getId());
		NetSql con = new NetSql(116,al,handler);
		con.start();
    }  
    
    /**
     * Runs the save or delete procedure for each row of arr_listView_checked in turn, showing a
     * horizontal progress dialog, and hands success back to the handler as message 249.
     */
    private class SaveAsync extends AsyncTask<Integer, Integer, String>{
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog title follows requestStr so the user sees whether rows are being saved or
			// deleted.
			dialog2 = new ProgressDialog(getActivity());	
			if(requestStr.equals("INSERT")) {
				dialog2.setTitle("출고등록");
			} else {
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
				int url_size = params[0];
				// Each finished row adds step percent: with 3 rows step is 33 and the bar shows
				// 33, 66, 99.
				int step = 100/url_size;
				int up = step;				
				
				// pos_dilaog is a field; both exit paths reset it to 0 so the next run starts from
				// the first row.
				while(pos_dilaog < url_size){
					
					ItemData dj = arr_listView_checked.get(pos_dilaog);
					
					String str = "";
					
					if(requestStr.equals("INSERT")){
						int option = DataUser.getData().getOpt4();						
						
						boolean isTax = false;
						double price = 0.0, priceOrder = 0.0, totalPrice = 0.0, taxPrice = 0.0, qtyPerBox = 0;
						double orderEa = 0.0, orderBox = 0.0, orderQty = 0.0;
						// Amounts are computed only when the header row has values; otherwise
						// priceOrder, taxPrice and totalPrice stay 0.
						if(!getItemData.getValue().isEmpty()){
							
							// A row whose value under the str65 resource key equals SY003A01 is
							// treated as taxable.
							if(dj.getValue().get(getString(R.string.str65)).toString().equals("SY003A01")){
								isTax = true;
							}else{
								isTax = false;
							}
							
							price = Double.parseDouble(dj.getValue().get("의뢰단가").toString());
							orderEa = Double.parseDouble(dj.getValue().get("의뢰단품수량").toString());
							orderBox = Double.parseDouble(dj.getValue().get("의뢰박스수량").toString());						
							qtyPerBox = Double.parseDouble(dj.getValue().get("포장수량").toString());
							// Total units are boxes times pack size plus loose units: pack 12, 2
							// boxes and 3 units give 27, and at price 100 totalPrice is 2700.
							orderQty = qtyPerBox*orderBox+orderEa;						
							totalPrice = price*orderQty;
							
							// Option 0 treats the price as tax-inclusive: 11000 splits into 10000
							// and 1000. Option 1 adds tax on top: 10000 gets 1000 more.
							if(option == 0){											
								if(isTax){
									priceOrder = totalPrice / 1.1;
									taxPrice = (totalPrice) - priceOrder;
								}else{
									priceOrder = totalPrice;
									taxPrice = 0;
								}							
							}else if(option == 1){
								if(isTax){
									priceOrder = totalPrice;
									taxPrice = priceOrder * 0.1;
								}else{
									priceOrder = totalPrice;
									taxPrice = 0;
								}
							}
							// The total is rebuilt from the two parts, so for both options 11000
							// is stored; any other option keeps the parts at 0 and the total at 0.
							totalPrice = priceOrder + taxPrice;
						}						
						
						// The line number sent is pos_dilaog+1, so rows are numbered from 1 in
						// checked order; the doubles are appended in Java form, such as 10000.0.
						str = "EXEC MM_QTO_SAVE '"+
							   sqlText(requestStr) +"','"+
							   sqlText(orderNo) +"','"+
							   String.valueOf(pos_dilaog+1) +"','"+
							   sqlText(getItemData.getValue().get("의뢰번호")) +"','"+
							   sqlText(dj.getValue().get("순번")) + "','"+
							   sqlText(DataUser.getData().getGid()) +"','"+
							   sqlText(DataUser.getData().getStoreCodeA()) +"','"+
							   sqlText(dj.getValue().get("바코드")) +"','"+
							   sqlText(DateUtil.ReciveDate()) +"','"+
							   sqlText(dj.getValue().get("납기일자")) +"','"+
							   sqlText(getItemData.getValue().get("거래처코드")) +"','"+
							   sqlText(getItemData.getValue().get("담당자코드")) +"','"+
							   sqlText(dj.getValue().get("포장수량")) +"','"+
							   sqlText(dj.getValue().get("의뢰박스수량")) +"','"+
							   sqlText(dj.getValue().get("의뢰단품수량")) +"','"+
							   sqlText(dj.getValue().get("출고량")) +"','"+
							   sqlText(dj.getValue().get("단위코드")) +"','"+
							   sqlText(dj.getValue().get("의뢰단가")) +"','"+
							   priceOrder +"','"+
							   taxPrice +"','"+
							   totalPrice +"','"+
							   sqlText(dj.getValue().get("부가세여부코드")) +"','"+
							   "MM002A01" +"','"+
							   sqlText(dj.getValue().get("입고창고코드")) +"','"+
							   sqlText(dj.getValue().get("출고창고코드")) +"','"+
							   "','"+ "','"+
							   sqlText(dj.getValue().get("비고")+" 모바일 출고") +"','"+
							   sqlText(DataUser.getData().getId()) +"','"+
							   String.valueOf(0)+"','"+
							   sqlText(sbNo) + "'";																						
					}else{
						// Delete mode sends only group, store and the row's request number.
						str = "EXEC MM_QTO_DELETE '"+							  
								   sqlText(DataUser.getData().getGid()) +"','"+
								   sqlText(DataUser.getData().getStoreCodeA()) +"','"+								
								   sqlText(dj.getValue().get("의뢰번호"))+"'";
					}										
					String response2 = CommonQuery.send(str);						
					Log.e(tag, str+"\n////////////GET RESPONSE FROM ASYNC WEB TASK////////////\n"+response2);			
					// A reply other than complete ends the save through the catch below.
					if(!"complete".equals(new JSONObject(response2).getString("resultCode"))) throw new Exception("resultCode: " + response2);
					// Counter and progress advance only after a complete reply, with a half-second
					// pause between calls.
					pos_dilaog++;
					publishProgress(up);
					up += step;	
					Thread.sleep(500);	
				}					
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}catch(Exception e){e.printStackTrace(); pos_dilaog = 0; return null;}
			
			pos_dilaog = 0;
			return requestStr.equals("INSERT")?"체크된 상품의 출고등록이 완료되었습니다.":"체크된 출고등록상품의 삭제가  완료되었습니다.";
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
			// A null result shows the error toast and skips message 249, so no print number is
			// requested.
			if(result == null) {
				Toast.makeText(getActivity(), "저장 중 오류가 발생했습니다.", Toast.LENGTH_LONG).show();
				return;
			}
										
			Log.d("", "auto_process");				
			// Success is posted as a complete 249 message so the handler runs the same path as for
			// a query reply.
			Message msg =  new Message();				
			DataResult dr = new DataResult();
			Bundle b = new Bundle();
			dr.setResult("complete");				
			b.putParcelable("result", dr);
			msg.setData(b);
			msg.what = 249;
			handler.sendMessageDelayed(msg, 0);
		}
	}
    
    ProgressDialog dialog2;
	int pos_dilaog = 0;	
	boolean isDelete = false;

	private static String sqlText(Object value) {
		// Doubles each single quote so a value stays inside its quoted literal: a'b becomes a''b.
		// String.valueOf turns null into the text "null".
		return String.valueOf(value).replace("'", "''");
	}
	
	private void showSelectDialog2(String[] titleArr){											
	   
		// Lists tempIpgoInfo with a check per row; both buttons copy the checked rows into
		// selectIpgoInfo2.
		final AdapterAlertList_MOIS adapter =  new AdapterAlertList_MOIS(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
		
		final CharSequence[] dilogList = titleArr; 
	   
		selectIpgoInfo2.clear();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("저장된 발주등록(외식) 상품이 있습니다.(선택)");
	   
		final boolean[] _selections = new boolean[dilogList.length];
		for(int i = 0, n =_selections.length ; i < n; i++){
			_selections[i] = true;
		}
	   
	   // 버튼들 및 CANCEL 동작
		builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					selectIpgoInfo2.clear();			 
					// Assumes adapter.getChecked() has the same order and length as tempIpgoInfo,
					// since index i is used for both.
					for(int i=0; i<adapter.getChecked().size(); i++){
						if(adapter.getChecked().get(i).getValue().get("isCheck").equals("1")){							
							selectIpgoInfo2.add(tempIpgoInfo.get(i));							
						}
					}
					isDelete = false;
				}
		});
	   
		builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					selectIpgoInfo2.clear();
					// Delete mode is set before the rows are collected, and a confirm dialog
					// follows.
					requestStr = "DELETE";
					for(int i=0; i<adapter.getChecked().size(); i++){
						if(adapter.getChecked().get(i).getValue().get("isCheck").equals("1")){							
							selectIpgoInfo2.add(tempIpgoInfo.get(i));							
						}
					}					
					isDelete = true;
					deleteQuestionAlert();
				}
		});
	   
	   // 다중선택 리스트 뷰를 만들기
	   builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int indexSelected) {
	
					// The list only exists once the dialog is shown, so the item listener is
					// attached from the dialog's click callback.
					ListView list = ((AlertDialog) dialog).getListView();
	
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
	
							// Construct the status message
							String str = "";
	
							// Collect the currently checked positions
							SparseBooleanArray wtfit = list
									.getCheckedItemPositions();
	
							// Builds a toast listing the checked positions, such as "0, 2, ".
							for (int i = 0; i < tempIpgoInfo.size(); i++) {
								if (wtfit.get(i) == true) {
									str += i + ", ";
								}
							}
	
							// Show the selected items
							str = "Selected item positions: " + str;
							Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			});
	
	   // Build the dialog and show it
			final AlertDialog alert1 = builder.create();
			alert1.show();
	}

    private void deleteQuestionAlert(){
		// Confirm dialog for deleting the selected temporary rows; cancel only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("선택된 발주등록 임시저장 상품을 삭제 하시겠습니까?")
		       .setNegativeButton("취소", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       }).setPositiveButton("삭제", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {													
					if(dialog2 == null) {
						selectIpgoInfo2.size();
					} 															
				}			
		});  
		
		
		final AlertDialog alert1 = builder.create();				    				    
	    alert1.show();
	}
}
