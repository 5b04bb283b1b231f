/*
 * Runs an order-registration screen. On creation it loads output storages, then input storages,
 * then the item list, with each step started by the previous step's handler result. Checked rows
 * are temp-saved one by one in a background task. Selecting a row fetches two stock figures before
 * a separate request temp-saves that row. The Add button fetches previously saved entries and
 * shows them in a choice dialog, and a second background task then finalizes or deletes the chosen
 * ones. Every network result returns to one Handler keyed by msg.what, and state is shared through
 * this fragment's fields, the static lists here and static lists on MainActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_MOIS;
import co.syrolor.moisapp.adapter.AdapterOrderSimple_MOIS;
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

public class Fragment_OrderSimple_MOIS extends ManagerFragment{
	private final String tag = "Fragment_OrderSimple_MOIS";
	
	//View
	public static Fragment_OrderSimple_MOIS fsm           = null;
	private TextView tvPoint = null, tvTotalMoney = null, tvStoreName = null, tvDate1 = null;
	private CheckBox cbSelectAll = null;
	/**
	 * Only the value 0 is ever set in this code, and both openDialog and onDateSet act only when
	 * it is 0, so tvDate1 is the one date field the picker writes.
	 */
	private int pickDate     = 0;
	private ListView listView = null;
	private ArrayList<ItemData> arr_listView = new ArrayList<ItemData>();
	private AdapterOrderSimple_MOIS adapter_listView = null;
	/**
	 * Names and codes are filled in parallel from the same rows, so index i of a name list matches
	 * index i of its code list. Requests only ever use element 0 of each code list, so at least
	 * one storage must be loaded before any item request or temp save.
	 */
	private ArrayList<String> arr_outStorageName = new ArrayList<String>();
	private ArrayList<String> arr_outStorageCode = new ArrayList<String>();
	private ArrayList<String> arr_inputStorageName = new ArrayList<String>();
	private ArrayList<String> arr_inputStorageCode = new ArrayList<String>();
	private String orderNo = "", clientAmount = "", hostAmount = "";
	private boolean blBugase = false;
	private String strBugase = "";
	private String danwiCode = "";
	//DATA
   public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<DataJson>();
   /**
    * tempIpgoInfo holds the saved entries from the last 1139 result. selectIpgoInfo2 holds the
    * subset chosen in the dialog, taken by index from tempIpgoInfo, and selectIpgoInfo holds the
    * checked list rows for a temp save. These lists are static, so they outlive this instance, and
    * clearField empties them.
    */
   public static ArrayList<ItemData> selectIpgoInfo = new ArrayList<ItemData>();
   public static ArrayList<DataJson> selectIpgoInfo2 = new ArrayList<DataJson>();
	
   /**
    * Index of the row last passed to selectList; both stock lookups and the follow-up temp save
    * read and write this row.
    */
   int lastListSelectNo = 0;
	/**
	 * Toggles between the two stock lookups: false means the next 118 result is the first of the
	 * pair, true means it is the second.
	 */
	boolean isStockMaster = false;
	private boolean isList = false;
   /**
    * Holds only the request started by the Add button; while it is non-null, another Add press
    * shows a busy toast instead of starting a second request.
    */
   private NetSql con=null;
	private ItemData getItemData = new ItemData();
	
	public Fragment_OrderSimple_MOIS(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ordersimple_mois, container, false);
		// Publishes this instance through the static fsm field before any query runs.
		this.fsm = this;
		init(v);
		// Only the first step of the load chain starts here; the input-storage and item-search
		// steps are started from handleMessage once the previous result arrives.
		sendQuery_OutputStorage();
		Log.e(tag,"과세계산식 - "+DataUser.getData().getOpt4());
		return v;
	}
	@Override
	public void onResume() {
		MainActivity.main.setTitle("발주등록(외식)");			
		setButton();
		super.onResume();
	}
	@Override
	public void adjustScroll(int scrollHeight) {}
	@Override
	public void onTabSelect(int selectTab) {}
	@Override
	public void viewRefresh(int pos) {}
	@Override
	public void onDestroy() {
		// Stops and forgets the pending saved-entry request. Other requests are held only in local
		// variables, so they are not reached here.
		if(con!=null){
			Log.e(tag, "Destroy");
			con.stop();
			con=null;
		}
		super.onDestroy();
	}
	@Override
	public void onPause() {
		// Same as onDestroy. Because pausing already clears con, the next Add press after resuming
		// can start a fresh request.
		if(con!=null){
			Log.e(tag, "onPause");
			con.stop();
			con=null;
		}
		super.onPause();
	}
	@Override
	public void fieldClean() {}
	/**
	 * Sends query 1139 with the group, store and device ids to list previously saved entries.
	 * handleMessage clears con first for this code, so the guard below reopens even when the
	 * request fails.
	 */
	private void sendQuery_getSavedItem(){
		try{
			ArrayList<String> al =new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());
			
			if(con==null){
				con=new NetSql(1139,al,handler);
				con.start();
			}else{
				Toast.makeText(getActivity(), "다른 작업이 진행중입니다. 잠시만 기다려 주세요",Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	ProgressDialog dialog2;
	/**
	 * Starts the finalize task only when allFlg is true, no progress dialog is open and at least
	 * one entry was chosen. The non-zero size also keeps 100/params[0] in the task from dividing
	 * by zero. The select argument is not read.
	 */
	private void sendBuyItemQueryReal(int select, boolean allFlg){
		if((allFlg && dialog2==null) && selectIpgoInfo2.size()>0){
			new AsyncProgressDialog().execute(selectIpgoInfo2.size());
		}
	}
	// Doubles single quotes so a value stays inside its SQL string literal.
	private static String escapeSql(Object value){
		// String.valueOf turns null into the text "null", so a missing map value is sent as that
		// word rather than throwing.
		return String.valueOf(value).replace("'", "''");
	}
	/**
	 * Runs one stored-procedure call per chosen saved entry, either finalize or delete depending
	 * on isDelete, which must be set before execute. pos_dilaog is the shared cursor and is reset
	 * to 0 after the loop.
	 */
	class AsyncProgressDialog extends AsyncTask<Integer, Integer, String>{
		protected void onPreExecute() {
			super.onPreExecute();
			// dialog2 doubles as the busy flag: it is non-null from here until onPostExecute, and
			// both starters refuse to launch this task while it is set.
			dialog2=new ProgressDialog(getActivity());
			dialog2.setTitle(isDelete?"선택된 저장상품 삭제":"발주등록(외식) 저장상품 최종등록");
			dialog2.setMessage("DB 업데이트중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}
		protected String doInBackground(Integer... params) {
			String failed = null;
			try{
				// Integer division, so 3 entries give a step of 33 and 4 entries give 25.
				int up=100/params[0];
				DataJson dj;
				// One Message and Bundle are reused for every entry, but the message is sent only
				// once after the loop, so it carries the result of the last entry processed.
				Message msg=new Message();
				Bundle b=new Bundle();
				while(pos_dilaog<params[0]){
					dj=selectIpgoInfo2.get(pos_dilaog);
					String str="";
					if(isDelete){
						str = 
								"EXEC MOB_PO_TEMP_DELETE '" + escapeSql(DataUser.getData().getGid()) +
																	"','" + escapeSql(DataUser.getData().getStoreCodeA()) +
																	"','" + escapeSql(DataUser.getData().getUUID()) +
																	"','" + escapeSql(dj.getValue().get("IN_DAY")) +
																	"','" + escapeSql(dj.getValue().get("MEM_NO")) +"'";	
					}else{
						str = "EXEC MOB_PO_SAVE '"+escapeSql(DataUser.getData().getGid())+"','"+escapeSql(DataUser.getData().getStoreCodeA())+"','"+escapeSql(DataUser.getData().getUUID())+"','"+escapeSql(dj.getValue().get("IN_DAY"))+"','"+escapeSql(dj.getValue().get("MEM_NO"))+"','PO002A02','"+escapeSql(DataUser.getData().getId())+"','"+escapeSql(DataUser.getData().getId())+"'";
					}
					String response = CommonQuery.send(str);
					Log.e(tag, str+"\n"+response);
					DataResult result = new DataResult();
					// A non-empty reply is parsed for resultCode. When resultData is not the text
					// "null", its rows replace the shared MainActivity.jsonList.
					if(response!=null&&!response.equals("")){
						JSONObject json = new JSONObject(response);
						result.setResult(json.getString("resultCode"));
						if(!json.get("resultData").toString().equals("null")){
							MainActivity.jsonList = CommonQuery.makeDataJsonArl(json, response);
						}
					}else{
						failed = "서버 응답이 없습니다.";
						result.setResult(failed);
					}
					// Any code other than "complete", including the no-reply text, stops the loop
					// at this entry, so later entries are not sent.
					if(!"complete".equals(result.getResult())) failed = result.getResult();
					b.putParcelable("result",result);
					msg.setData(b);
					if(failed!=null) break;
					pos_dilaog++;
					publishProgress(up);
					up+=up;
					Thread.sleep(100);
				}
				// 202 marks delete and 191 marks finalize. handleMessage has no branch for either
				// code, so for these a non-complete result, shown in the error dialog, is the only
				// visible effect.
				msg.what=isDelete?202:191;
				handler.sendMessageDelayed(msg, 0);
			}catch(InterruptedException e){
				e.printStackTrace();
			}catch(JSONException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reset so the next task of either kind starts from the first entry.
			pos_dilaog=0;
			// The first failure text is returned if there was one; otherwise a success message is
			// chosen by isDelete. onPostExecute shows the text as a toast.
			return failed!=null?failed:(isDelete?"선택된 발주등록(외식) 저장 상품이 삭제되었습니다.":"선택된 발주등록(외식) 저장 상품이 최종 등록 되었습니다.");
		}
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			dialog2=null;
			Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
			// Both branches clear every list and reload the full item list, so the screen is
			// rebuilt after either a finalize or a delete.
			if(isDelete){
				clearField();
				sendQuery_ItemSearch("");
			}else{
				clearField();
				sendQuery_ItemSearch("");
			}
		}
	}
	/**
	 * Computes order amounts for one row and sends them with query 1138, along with the two stock
	 * figures stored on the row by the preceding 118 lookups. opt4 picks the tax rule: 0 treats
	 * the total as tax-inclusive and splits it, 1 adds 10% on top, and any other value leaves the
	 * amount and tax at 0.
	 */
	private void sendQuery_TempSave(ItemData dj){
		try{
			
			int option = DataUser.getData().getOpt4();
			
			// A pack count below 1 is treated as 1. A non-numeric value throws, and the catch
			// below then skips the request.
			int boxcount = Integer.parseInt(dj.getValue().get("포장수량").toString());
			if(boxcount<1) boxcount = 1;			
			double price_order = 0, tax = 0, sum = 0;
			boolean isTax = false;	
			
			String str = dj.getValue().get("부가세여부").toString();
			if(str.equals("과세"))  isTax = true;
			else isTax = false;
			
			double price = Double.parseDouble(dj.getValue().get("매입단가").toString());
			double count = Double.parseDouble(dj.getValue().get("수량").toString());
			// Worked example: pack 10, price 1100 and quantity 2 give 22000. For a taxed item,
			// option 0 gives a supply amount of about 20000 and tax of about 2000, while option 1
			// gives 22000 and 2200, so the final total is 22000 or 24200.
			sum = boxcount * price * count;
			if(option==0){
				if(isTax){ 
					price_order = sum / 1.1;
					tax = sum - price_order;
				}else{ 
					price_order = sum;
					tax = 0; } 
			}else if(option==1){
				if(isTax){
					price_order = sum;
					tax = price_order* 0.1;
				}else{
					price_order = sum;
					tax = 0; }
			}
			
			// For untaxed items this equals the original product under both options.
			sum = price_order + tax;
	
			ArrayList<String> al =new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(DataUser.getData().getUUID());
			al.add(DateUtil.ReciveDate());
			al.add(MainActivity.jsonUser.get(0).getValue().get("본점코드").toString());			
			al.add(dj.getValue().get("바코드").toString());
			al.add(dj.getValue().get("상품명").toString());
			al.add(MainActivity.jsonUser.get(0).getValue().get("본점").toString());
			al.add(tvDate1.getText().toString());
			al.add(count+"");	
			al.add("0"); // 낱개수량 (NetSql 1138 은 박스, 낱개, 발주수량 세 값을 읽는다)
			// The order quantity sent is quantity times pack count, e.g. 2 × 10 = 20.
			al.add((count*boxcount)+"");
			al.add(dj.getValue().get("단위코드").toString());
			al.add(price+"");
			al.add(price_order+""); //supplyAmount
			al.add(tax+"");
			al.add(sum+"");	// amount
			al.add(dj.getValue().get("부가세여부코드").toString());
			// Only the first input and output storage codes are sent; an empty list throws here,
			// and no request is made.
			al.add(arr_inputStorageCode.get(0).toString());
			al.add(arr_outStorageCode.get(0).toString());

			al.add(dj.getValue().get("지점재고").toString());
			al.add(dj.getValue().get("본점재고").toString());
			// This local variable shadows the con field, so the request is neither guarded by the
			// Add check nor stopped in onPause.
			NetSql con = new NetSql(1138,al,handler);
			con.start();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	@Override
	public void setButton() {
		// Every toolbar button is first called with false and no listener; afterwards only Add and
		// Reset get listeners.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		MainActivity.main.btnAdd(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery_getSavedItem();
			}
		});
		MainActivity.main.btnReset(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearField();
				sendQuery_ItemSearch("");
			}
		});
	}
	/**
	 * Records the row in lastListSelectNo and starts the two-step stock lookup, which ends in a
	 * temp save of that row. The total is shown formatted only when it is zero or more; a negative
	 * total leaves the label unchanged.
	 */
	public void selectList(int pos, double total){
		try{
			String totalText = total +"";
			lastListSelectNo = pos;
			sendQuery_ItemCount(pos, false);
			if(total<0)	{
				
			}else{
				tvTotalMoney.setText(WHUtils.getPrice(totalText));
			}
			adapter_listView.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void init(View v) {
		tvStoreName = (TextView) v.findViewById(R.id.tvStoreName);
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvPoint = (TextView) v.findViewById(R.id.tvPoint);
		tvTotalMoney = (TextView) v.findViewById(R.id.tvTotalMoney);
		listView = (ListView) v.findViewById(R.id.listview1);
		cbSelectAll  = (CheckBox) v.findViewById(R.id.cb_selectallitem);
		// The adapter is built on arr_listView, so clearing or filling that list changes what the
		// ListView shows after notifyDataSetChanged.
		adapter_listView = new AdapterOrderSimple_MOIS(getActivity(),R.layout.row_editable1,arr_listView);	
		
		LinearLayout btnSave = (LinearLayout)v.findViewById(R.id.btnSave);
		
		btnSave.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try {	
					// Nothing is saved when the adapter reports no checked rows.
					if(adapter_listView.getChecked().size()<1){
						Toast.makeText(getActivity(), "선택된 상품이 없습니다.",Toast.LENGTH_SHORT).show();
					}else{
						showTempSaveDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		
			}});

		// openDialog later splits this text on "-" into year, month and day, so the text must keep
		// that three-part numeric form.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pickDate = 0;	
				openDialog();
				

			}
		});
		cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The adapter holds the per-row check state, so select-all is simply forwarded to
				// it.
				if(isChecked){
					adapter_listView.setSelectAll(true);
				}else{
					adapter_listView.setSelectAll(false);
				}
			}
		});
		tvStoreName.setText(DataUser.getData().getStoreNameS());
		listView.setAdapter(adapter_listView);
		
	}
	private void openDialog(){
		// A text that is not three dash-separated integers throws here, uncaught. One is
		// subtracted from the month because DatePickerDialog counts months from 0.
		String[] date1 = tvDate1.getText().toString().split("-");
		DatePickerDialog datePicke;
		
		if(pickDate==0){
			datePicke = new DatePickerDialog(getActivity(),
					ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();	
		}

		
	}
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear="";
		String month="";
		String day="";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Pads by prefixing "0" and trimming back to two digits: month index 2 becomes "03",
			// and index 11 becomes "012" and then "12". Days work the same way.
			yyear=(year+"");
			month=("0"+(monthOfYear+1));
			day=("0"+(dayOfMonth));
			if(month.length()==3) month=month.substring(1, 3);
			if(day.length()==3) day=day.substring(1, 3);
			if(pickDate==0) tvDate1.setText(yyear+"-"+month+"-"+day);
		}
	};
	private void clearField(){
		// Empties the shared static lists and MainActivity.itemData as well as the visible list,
		// and blanks the total.
		MainActivity.itemData.clear();
		selectIpgoInfo.clear();
		selectIpgoInfo2.clear();
		tempIpgoInfo.clear();
		arr_listView.clear();
		adapter_listView.clear();
		tvTotalMoney.setText("");
	}
	
	
	/**
	 * Query 118 takes the group id, the store code, then either the group id or the store code
	 * depending on useGid, then the barcode of row no and the first input storage code.
	 */
	private void sendQuery_ItemCount(int no, boolean useGid){
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al =new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(useGid?DataUser.getData().getGid():DataUser.getData().getStoreCodeA());
		al.add(arr_listView.get(no).getValue().get("바코드").toString());
		al.add(arr_inputStorageCode.get(0));
		
		NetSql sql = new NetSql(118,al,handler);
		sql.start();
	}
	/**
	 * Clears the visible list and MainActivity.itemData before sending query 274. str is the
	 * seventh argument, the search text; an empty string reloads everything.
	 */
	private void sendQuery_ItemSearch(String str){
		ProgressSimple.showLoading(getActivity());
		try{
			arr_listView.clear();
			adapter_listView.clear();
			MainActivity.itemData.clear();
			ArrayList<String> al =new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(MainActivity.jsonUser.get(0).getValue().get("본점코드").toString());
			al.add("");
			al.add("");
			al.add("");
			al.add(str);
			al.add("");
			al.add("PO");
			
			ConnSql sql = new ConnSql(274,al,handler);
			sql.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Single result handler for every request, keyed by msg.what. Each message carries a
	 * DataResult under "result", and any result other than "complete" shows an error dialog
	 * instead of the success branch. Loading is hidden at the end in every case, even after an
	 * exception.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Cleared before parsing so the Add guard reopens whatever the outcome.
			if(msg.what==1139) con=null;
			try{
				DataResult data = msg.getData().getParcelable("result");
				if(data.getResult().equals("complete")){
					if(msg.what==127){ // order items saved
						MainActivity.itemData.clear();
						arr_listView.clear();
						sendQuery_ItemSearch("");
						Toast.makeText(getActivity(), "발주상품 임시저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();
					}else if(msg.what==1139){ // saved order list
						// Builds one dialog line per saved entry from MEM_NAME and RMK, in
						// tempIpgoInfo order, so dialog position i maps to entry i.
						if(MainActivity.jsonList.size()>0){
							// This assignment makes tempIpgoInfo refer to the same list object as
							// MainActivity.jsonList, so clearing one clears the other.
							tempIpgoInfo = MainActivity.jsonList;
							String[] titleArr = new String[tempIpgoInfo.size()];
							for(int i=0; i<tempIpgoInfo.size(); i++){
								titleArr[i]=tempIpgoInfo.get(i).getValue().get("MEM_NAME")+"\n"+tempIpgoInfo.get(i).getValue().get("RMK");
							}
							showSelectDialog2(titleArr);
						}else{
							Toast.makeText(getActivity(),"발주등록(외식) 임시저장상품이 없습니다.",Toast.LENGTH_SHORT).show();
							ProgressSimple.hideLoading();
						}
					}else if(msg.what==1138){ // temp save done
						Toast.makeText(getActivity(), "임시저장이 완료되었습니다.",Toast.LENGTH_SHORT).show();
						
					}else if(msg.what==118){ // item stock; the second lookup leads to the temp save
						String str2;
						// The computed value must contain a ".", and everything before it is kept,
						// so "12.000" becomes "12". Without a dot, substring throws and the catch
						// ends the chain.
						str2 = MainActivity.jsonList.get(0).getValue().get("computed");
						// On the first result (flag false), the figure goes to 본점재고 and a second
						// lookup runs with useGid true. On the second, it goes to 지점재고, the flag
						// resets and the row is temp-saved.
						if(isStockMaster){
							arr_listView.get(lastListSelectNo).getValue().put("지점재고", str2.substring(0,str2.indexOf(".")));
							Log.e(tag, "지점재고 : " + str2.substring(0,str2.indexOf(".")));
							isStockMaster = false;
							sendQuery_TempSave(arr_listView.get(lastListSelectNo));
							
						} else {
							arr_listView.get(lastListSelectNo).getValue().put("본점재고", str2.substring(0,str2.indexOf(".")));
							Log.e(tag, "본점재고 : " + str2.substring(0,str2.indexOf(".")));
							isStockMaster = true;
							sendQuery_ItemCount(lastListSelectNo, isStockMaster);
							
						}
					}else if(msg.what==116){ // output storages
						// Lists are cleared before refilling so a repeated result does not
						// duplicate storages.
						arr_outStorageCode.clear();
						arr_outStorageName.clear();
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							arr_outStorageName.add(MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
							arr_outStorageCode.add(MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
						}
                  // Input storages load only after output storages, and the item search only after
                  // input storages, since the item lookup and temp save read element 0 of both
                  // code lists.
                  CommonQuery.sendQuery_InputStorage(handler);
					}else if(msg.what==277){ // input storages
						arr_inputStorageCode.clear();
						arr_inputStorageName.clear();
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							arr_inputStorageName.add(MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
							arr_inputStorageCode.add(MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
						}
						sendQuery_ItemSearch("");
					}else if(msg.what==274){ // item search
						// Each loaded item starts unchecked with quantity "0" before it joins the
						// visible list.
						if (MainActivity.itemData.size() > 0) {
							for (int i = 0; i < MainActivity.itemData.size(); i++) {
								MainActivity.itemData.get(i).getValue().put("isCheck", "0");
								MainActivity.itemData.get(i).getValue().put("수량", "0");
							}

							arr_listView.addAll(MainActivity.itemData);
						}else{
							Toast.makeText(getActivity(),"상품이 없습니다.",Toast.LENGTH_SHORT).show();
						}
						adapter_listView.notifyDataSetChanged();
					}
				}else{	
					// The dialog message is the result string itself, such as the no-reply text or
					// a server result code.
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("ERROR")
						   .setMessage(data.getResult())
					       .setNegativeButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ProgressSimple.hideLoading();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};
	private void sendQuery_TradeStore() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add("ST004A04");
		
		NetSql con = new NetSql(106, al,handler); 
		con.start();
	}
	/**
	 * First step of the load chain: query 116 is sent with the group id and user id, and its rows
	 * give the output storages.
	 */
	private void sendQuery_OutputStorage() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getId());
		
		NetSql con = new NetSql(116,al,handler);
		con.start();
	}
	private void sendQuery_InputOrderSearch() {
		MainActivity.jsonListBig1.clear();
		MainActivity.jsonListBig.clear();
		arr_listView.clear();
		adapter_listView.notifyDataSetChanged();
		ProgressSimple.showLoading(getActivity());
	}
	@Override
	public void BTData(String data) {
		sendQuery_ItemSearch(data);
	}
	/**
	 * Shared cursor for both background tasks; each task advances it per finished row and resets
	 * it to 0 when done.
	 */
	int pos_dilaog=0;
	/**
	 * Both buttons copy the entries whose adapter row has isCheck "1" into selectIpgoInfo2 by
	 * index. One then finalizes at once, and the other asks for delete confirmation.
	 */
	private void showSelectDialog2(String[] titleArr){
		final AdapterAlertList_MOIS adapter = new AdapterAlertList_MOIS(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
		final CharSequence[] dilogList = titleArr;
		selectIpgoInfo2.clear();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("저장된 발주등록(외식) 상품이 있습니다.(선택)");
		
		final boolean[] _selections = new boolean[dilogList.length];
		for(int i=0; i<_selections.length; i++) _selections[i] = true;
		
		builder.setPositiveButton("등록",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectIpgoInfo2.clear();
						for(int i=0; i<adapter.getChecked().size(); i++){
							if(adapter.getChecked().get(i).getValue().get("isCheck").equals("1")){
								selectIpgoInfo2.add(tempIpgoInfo.get(i));
							}
						}
						// isDelete must be set before the task starts, because the task reads it
						// for the procedure, the dialog title and the message code.
						isDelete = false;
						sendBuyItemQueryReal(0, true);
					}
				});
		builder.setNegativeButton("삭제",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selectIpgoInfo2.clear();
						for(int i=0; i<adapter.getChecked().size(); i++){
							if(adapter.getChecked().get(i).getValue().get("isCheck").equals("1")){
								selectIpgoInfo2.add(tempIpgoInfo.get(i));
							}
						}
						isDelete = true;
						deleteQuestionAlert();
					}
				});
		// The item listener is installed on the first item tap; from then on it toasts the
		// positions the ListView reports as checked.
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final ListView list = ((AlertDialog) dialog).getListView();
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					//리스트뷰에서 체크된 아이템의 포지션을 구한다. 
					        @Override
					        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					            String str = "";
					            SparseBooleanArray wtfit = list.getCheckedItemPositions();
					            for (int i = 0 ; i < tempIpgoInfo.size() ; i++){
					                if (wtfit.get(i) == true) { str+=i+", "; }
					            }
					            Toast.makeText(getActivity(), "Selected item positions: "+str+"", Toast.LENGTH_SHORT).show();
					        }
					    });
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	boolean isDelete=false;
	/**
	 * Deletion runs only after confirmation. Cancelling leaves selectIpgoInfo2 filled but starts
	 * nothing, and confirming is refused while dialog2 shows that a task is running.
	 */
	private void deleteQuestionAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("선택된 발주등록 임시저장 상품을 삭제 하시겠습니까?")
		       .setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {


					}
				}).setPositiveButton("삭제", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.e(tag, "삭제할 아이템 수 : " + Fragment_OrderSimple_MOIS.selectIpgoInfo2.size());
							if (dialog2==null && Fragment_OrderSimple_MOIS.selectIpgoInfo2.size() > 0) {
								new AsyncProgressDialog().execute(Fragment_OrderSimple_MOIS.selectIpgoInfo2.size());
							}
						}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	private void showTempSaveDialog(){
		// Collects rows whose adapter entry has isCheck "1", taking the same index from
		// arr_listView. The count becomes the number of rows the task processes.
		selectIpgoInfo.clear();

		for(int i=0; i<adapter_listView.getChecked().size(); i++){
			if(adapter_listView.getChecked().get(i).getValue().get("isCheck").toString().equals("1")){
				selectIpgoInfo.add(arr_listView.get(i));
			}
		}
		AlertUtil.twoButtonAlert(getActivity(),getString(R.string.app_name),"선택된 상품을 임시저장 하시겠습니까?", getString(R.string.alert_answer1),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(selectIpgoInfo.size()>0){
					new TempSaveAsync().execute(selectIpgoInfo.size());
				}
			}
		}, getString(R.string.alert_answer2), null);
	}
	/**
	 * Sends one MOB_PO_TEMP_SAVE call per checked row in the background, stopping at the first
	 * empty reply or non-complete code. It reports the outcome by posting message 1138 to the
	 * handler.
	 */
	private class TempSaveAsync extends AsyncTask<Integer, Integer, String>{
		/**
		 * First failure text, or null when every row succeeded; onPostExecute turns null into
		 * "complete".
		 */
		private String error = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog2=new ProgressDialog(getActivity());
			dialog2.setTitle("체크된 상품 임시저장");
			dialog2.setMessage("DB 업데이트중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}
		@Override
		protected String doInBackground(Integer... params) {
			try{
				int up=100/params[0];
				
				while(pos_dilaog<params[0]){
					// Each row is read from the adapter's checked list at the shared cursor; the
					// loop count is the size passed in from selectIpgoInfo.
					ItemData dj = adapter_listView.getChecked().get(pos_dilaog);

					double price = Double.parseDouble(dj.getValue().get("매입단가").toString());
					double count = Double.parseDouble(dj.getValue().get("수량").toString());
					double tax = 0;
					String str = dj.getValue().get("부가세여부").toString();
					if(str.equals("과세")){
						// Tax is 10% of price times quantity, so 1000 × 3 gives 300; untaxed items
						// get 0.
						tax = price * count * 0.1;
					}else{
						tax = 0;
					}
					str = "EXEC MOB_PO_TEMP_SAVE '"+
                  escapeSql(DataUser.getData().getGid())+"','"+
                  escapeSql(DataUser.getData().getStoreCodeA())+"','"+
                  escapeSql(DataUser.getData().getUUID())+"','"+
                  escapeSql(DateUtil.ReciveDate())+"','"+
                  escapeSql(MainActivity.jsonUser.get(0).getValue().get("본점코드"))+"','"+
                  escapeSql(dj.getValue().get("바코드").toString())+"','"+
                  escapeSql(dj.getValue().get("상품명").toString())+"','"+
                  escapeSql(MainActivity.jsonUser.get(0).getValue().get("본점"))+"','"+
                  escapeSql(tvDate1.getText().toString())+"','"+
                  count+"','"+
                  escapeSql(dj.getValue().get("단위코드").toString())+"','"+
                  price+"','"+
                  (price+tax)+"','"+
                  tax+"','"+
                  (price*count)+"','"+
                  escapeSql(dj.getValue().get("부가세여부코드").toString())+"','"+
                  escapeSql((String)arr_inputStorageCode.get(0))+"','"+
                  escapeSql((String)arr_outStorageCode.get(0))+"','"+
                  escapeSql(dj.getValue().get("지점재고").toString())+"','"+
                  escapeSql(dj.getValue().get("본점재고").toString())+"'";

					String response = CommonQuery.send(str);
					Log.e(tag, str+"\n////////////GET RESPONSE FROM ASYNC WEB TASK////////////\n"+response);
					// An empty reply or a code other than "complete" records the error and stops
					// the loop, so later rows are not sent.
					if(response==null||response.equals("")){ error="서버 응답이 없습니다."; break; }
					String code = new JSONObject(response).getString("resultCode");
					if(!code.equals("complete")){ error=code; break; }
					pos_dilaog++;
					publishProgress(up);
					up+=up;
					Thread.sleep(100);
				}
			}catch(InterruptedException e){
				error = "임시저장 중 오류가 발생했습니다.";
				e.printStackTrace();
			}catch(Exception e){
				error = "임시저장 중 오류가 발생했습니다.";
				e.printStackTrace();
			}
			pos_dilaog=0;
			// This returned text is not used. onPostExecute reports through the handler instead,
			// whose 1138 branch shows its own toast on success and the error dialog otherwise.
			return "체크된 상품의 발주 임시저장이 완료되었습니다.";
		}
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			dialog2=null;
			// The outcome is wrapped like a network result so handleMessage treats it the same way
			// as any other request.
			Message msg=new Message();
			DataResult dr=new DataResult();
			Bundle b = new Bundle();
			dr.setResult(error==null?"complete":error);
			b.putParcelable("result", dr);
			msg.setData(b);
			msg.what=1138;
			handler.sendMessageDelayed(msg, 0);
		}
	}
}
