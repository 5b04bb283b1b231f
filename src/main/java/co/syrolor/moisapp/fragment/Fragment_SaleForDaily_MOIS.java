/*
 * Shows one day's sales for a chosen store or for all stores: a row list plus a block of twelve
 * totals. Pressing search sends query 297 (store, date); when its reply arrives the handler copies
 * the static jsonList into the adapter's trotList and then sends query 296 (gid, date, store). The
 * 296 reply's first row in MainActivity.jsonList2 becomes getTotalData, which setTotal spreads
 * over the total fields. When opened with arguments from another screen, the fragment takes that
 * screen's store, date and total row. On destroy it returns the toolbar to that caller.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleForDaily_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

/**
 * Spinner slot 0 is the all-stores entry, so every spinner position p > 0 stands for store code
 * p-1 in DataUser's code list; sendTotalQuery, sendQuery and selectList all rely on this offset.
 */
public class Fragment_SaleForDaily_MOIS extends ManagerFragment{

	private static final String tag = "Fragment_SaleForDaily_MOIS";

	
	/**
	 * Set to this in onCreateView, so it holds the instance whose view was made most recently.
	 */
	public static Fragment_SaleForDaily_MOIS fsm = null;
	
	/**
	 * The handler reads query 297's rows from here once the result is "complete", and selectList
	 * reads rows from it by position, so it must still hold the rows the list shows.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();
	ConnSql conn;
	
	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForDaily_POS adapter = null;
	
	private ArrayList<String> spList = new ArrayList<String>(); //스피너 어댑터에 넣을 arraylist,declare
	/**
	 * Store codes with no leading entry, so code i lines up with spinner slot i+1 (see the
	 * argument branch of onCreateView).
	 */
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;	//스피너adapter
	
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	
	private TextView tvTotal1_1 = null;
	private TextView tvTotal1_2 = null;
	private TextView tvTotal2_1 = null;
	private TextView tvTotal2_2 = null;
	private TextView tvTotal3_1 = null;
	private TextView tvTotal3_2 = null;
	private TextView tvTotal4_1 = null;
	private TextView tvTotal4_2 = null;
	private TextView tvTotal5_1 = null;
	private TextView tvTotal5_2 = null;
	private TextView tvTotal6_1 = null;
	private TextView tvTotal6_2 = null;
	
	/**
	 * First row of a total result; setTotal reads twelve keyed values from its map, so it must be
	 * set before setTotal runs.
	 */
	private DataJson getTotalData;
	public String selectStore ="";
	public String selectDateS ="";
	public String selectDateE ="";
	/**
	 * Class name passed in by the opening screen; onDestroy uses it to pick which screen's fsm to
	 * refresh, and it stays empty when there are no arguments.
	 */
	private String getClassName = "";
	
    /**
     * 0 means the dialog edits the start date (tvDate1), 1 the end date (tvDate2); set by the date
     * field click listeners before openDialog.
     */
    int pickDate = 0;
    /**
     * Index into Fragment_SaleForDailyShop_MOIS.jsonList of the row whose totals this screen opens
     * with.
     */
    private int getDataNo = 0;
    
    /**
     * Writes the picked date as yyyy-MM-dd into the field and the string chosen by pickDate.
     */
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String yyear = "";
            String month= "";
            String day= "";
            yyear =""+year;
            // Month is zero-based, so 1 is added; both parts get a leading "0", which is dropped
            // again when the result has three characters, e.g. month 10 gives "011" then "11", day
            // 5 stays "05".
            month = "0"+(monthOfYear+1);
            day = "0"+dayOfMonth;
            if(month.length()==3){
                month = month.substring(1, 3);
            }
            if(day.length()==3){
                day = day.substring(1, 3);
            }
            if(pickDate == 0){
                selectDateS = yyear+"-"+month+"-"+day;
                tvDate1.setText(selectDateS);
            }else if(pickDate == 1){
                selectDateE = yyear+"-"+month+"-"+day;
                tvDate2.setText(selectDateE);
            }
        }
    };
	
	/**
	 * The position argument is not used; the fragment starts with no arguments and so takes the
	 * default branch of onCreateView.
	 */
	public static Fragment newInstance(int position) {
		Fragment f = new Fragment_SaleForDaily_MOIS();
		return f;
	}
	
	/**
	 * The one date given becomes both the start and the end date in onCreateView; p is kept as
	 * getDataNo.
	 */
	public static Fragment_SaleForDaily_MOIS getFragment(String selectdate, String selectStore,String cls, int p ){
		Fragment_SaleForDaily_MOIS detail = new Fragment_SaleForDaily_MOIS();
		Bundle b = new Bundle();
		b.putString("selectStore", selectStore);
		b.putString("selectDate", selectdate);
		b.putString("className", cls);
		b.putInt("selectNo", p);
		detail.setArguments(b);
    	return detail;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
	
	/**
	 * Returns the toolbar to the screen that opened this one and empties the cached total row. Any
	 * exception, such as a caller whose fsm is null, is caught so that super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
		try{
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			MainActivity.jsonList2.clear();
			if(getClassName.equals("Fragment_SaleForDay_MOIS")){
				Fragment_SaleForDay_MOIS.fsm.setButton();
			}else if(getClassName.equals("Fragment_SaleForDailyShop_MOIS")){
				Log.e(tag, "destroy "+getClassName);
				Fragment_SaleForDailyShop_MOIS.fsm.setButton();
				Fragment_SaleForDailyShop_MOIS.fsm.setTotalData();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_salefordaily_pos, null);
    	fsm = this;
    	lvSimple = (ListView) v.findViewById(R.id.salefordaily_mois_listview);
    	adapter = new AdapterSaleForDaily_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList,"MOIS");
    	
    	initView(v);
    	listener();
    	
    	Bundle b = getArguments();
        // No arguments, or rows already loaded because the view is being made again, keep the
        // current selection: the spinner goes to the user's own store name and missing dates
        // default to today's date from DateUtil.
        if(b == null || trotList.size()>= 1){
        	// The loop bound is the code count plus one because spList has the extra all-stores
        	// entry at slot 0.
        	for(int i=0;i<DataUser.getData().getStoreCode().size()+1;i++){
        		if(spList.get(i).equals(DataUser.getData().getStoreNameS())){
        			spStoreNmae.setSelection(i);
            		break;
            	}
        	}
        	if(selectDateS.length()<1){
				selectDateS = DateUtil.ReciveDate();
			}
        	tvDate1.setText(selectDateS);
        	// With no end date yet the range is a single day.
        	if(selectDateE == null || selectDateE.length()<1){
        		selectDateE = selectDateS;
        	}
        	tvDate2.setText(selectDateE);
        }else{
        	// Opened from another screen: show a back icon and a loading indicator, and adopt that
        	// screen's store, date, caller name and row index.
        	MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        	ProgressSimple.showLoading(getActivity());
        	selectStore = b.getString("selectStore");
        	selectDateS = b.getString("selectDate");
        	selectDateE = b.getString("selectDate");
        	getClassName =b.getString("className");
        	getDataNo =b.getInt("selectNo");
        	tvDate1.setText(selectDateS);
        	tvDate2.setText(selectDateE);
        	// Matches by store code, then selects i+1 to skip the all-stores slot; if no code
        	// matches, the spinner keeps its current slot.
        	for(int i=0;i<spList1.size();i++){
        		if(spList1.get(i).toString().equals(selectStore)){
            		spStoreNmae.setSelection(i+1);
            		break;
            	}
        	}
        	
        	try{
        		// Only group users take the total row from the shop screen's list; an out-of-range
        		// index or missing list is caught and printed, and getTotalData then stays unset.
        		if(DataUser.getData().getIsGroup()){
        			getTotalData = Fragment_SaleForDailyShop_MOIS.jsonList.get(getDataNo);
        			setTotal();
        		}
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        
        // A cached total row in MainActivity.jsonList2 is shown directly only when it is this
        // screen's own (its view made again); otherwise query 296 is sent.
        if(MainActivity.jsonList2.size()>0&&MainActivity.jsonList2.get(0)==getTotalData){
        	getTotalData = MainActivity.jsonList2.get(0);
        	setTotal();
        }else{
        	sendTotalQuery();
        }
        
        
        // Users who are not in a group cannot change store, so their queries always use the store
        // selected above.
        if(!DataUser.getData().getIsGroup()){
        	spStoreNmae.setEnabled(false);
        }
        
        try{
			MainActivity.main.setTitle("당일매출");
		}catch(Exception e){
			// If MainActivity.main is not ready yet, setting the title is tried once more after 50
			// ms.
			new android.os.Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
							MainActivity.main.setTitle("당일매출");
					}
			}, 50);
		}
        return v;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		setButton();
	}
	
	/**
	 * Each sum starts at 0.0 and adds one parsed value, so it equals that value. Every key except
	 * the margin rate must be present and numeric, otherwise the exception leaves the remaining
	 * fields unchanged.
	 */
	public void setTotal(){
		
		Double sum1_1 = 0.0;
		Double sum1_2 = 0.0;
		Double sum2_1 = 0.0;
		Double sum2_2 = 0.0;
		Double sum3_1 = 0.0;
		Double sum3_2 = 0.0;
		Double sum4_1 = 0.0;
		Double sum4_2 = 0.0;
		Double sum5_1 = 0.0;
		Double sum5_2 = 0.0;
		Double sum6_1 = 0.0;
		Double sum6_2 = 0.0;
		
		sum1_1 += Double.parseDouble(getTotalData.getValue().get("총매출").toString());
		sum1_2 += Double.parseDouble(getTotalData.getValue().get("현금").toString());
		sum2_1 += Double.parseDouble(getTotalData.getValue().get("할인액").toString());
		sum2_2 += Double.parseDouble(getTotalData.getValue().get("카드").toString());
		sum3_1 += Double.parseDouble(getTotalData.getValue().get("반품액").toString());
		sum3_2 += Double.parseDouble(getTotalData.getValue().get("포인트").toString());
		sum4_1 += Double.parseDouble(getTotalData.getValue().get("순매출").toString());
		sum4_2 += Double.parseDouble(getTotalData.getValue().get("기타결재").toString());
		// A missing or non-numeric margin rate leaves sum5_1 at 0.0, which is then shown instead
		// of the exception stopping the method.
		try{
			sum5_1 += Double.parseDouble(getTotalData.getValue().get("마진율").toString());
		}catch(Exception e){
			
		}
		sum5_2 += Double.parseDouble(getTotalData.getValue().get("미수금").toString());
		sum6_1 += Double.parseDouble(getTotalData.getValue().get("객수").toString());
		sum6_2 += Double.parseDouble(getTotalData.getValue().get("객단가").toString());
		
		tvTotal1_1.setText(WHUtils.getPrice(sum1_1));
		tvTotal1_2.setText(WHUtils.getPrice(sum1_2));
		tvTotal2_1.setText(WHUtils.getPrice(sum2_1));
		tvTotal2_2.setText(WHUtils.getPrice(sum2_2));
		tvTotal3_1.setText(WHUtils.getPrice(sum3_1));
		tvTotal3_2.setText(WHUtils.getPrice(sum3_2));
		tvTotal4_1.setText(WHUtils.getPrice(sum4_1));
		tvTotal4_2.setText(WHUtils.getPrice(sum4_2));
		tvTotal5_1.setText(WHUtils.getPrice(sum5_1));
		tvTotal5_2.setText(WHUtils.getPrice(sum5_2));
		tvTotal6_1.setText(WHUtils.getPrice(sum6_1));
		tvTotal6_2.setText(WHUtils.getPrice(sum6_2));
		
		// Enables the list again after selectList disabled it while opening a detail screen.
		lvSimple.setEnabled(true);
		lvSimple.setFocusableInTouchMode(false);
		
	}
	
	/**
	 * Blanks all twelve total fields; the search button, sendTotalQuery and an empty 296 reply
	 * call it.
	 */
	private void clearTv(){
		tvTotal1_1.setText("");
		tvTotal1_2.setText("");
		tvTotal2_1.setText("");
		tvTotal2_2.setText("");
		tvTotal3_1.setText("");
		tvTotal3_2.setText("");
		tvTotal4_1.setText("");
		tvTotal4_2.setText("");
		try{
			tvTotal5_1.setText("");
		}catch(Exception e){
			
		}
		tvTotal5_2.setText("");
		tvTotal6_1.setText("");
		tvTotal6_2.setText("");
		
		Log.d("","clearTv");
	}

	
	
	@Override
    public void viewRefresh(int pos) {
		
    }
    
	@Override
    public void BTData(String data) {
    }

	@Override
	public void fieldClean() {
		
		
	}

    /**
     * Hides the add, save, delete, search and reset toolbar buttons; run on each resume and by
     * onDestroy of screens this one opens.
     */
    @Override
    public void setButton(){
    	
    	MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	

    /**
     * Empties both MainActivity result lists before the request so the handler sees only rows from
     * this reply. Only selectDateS is part of the request. The parameter order gid, date, store
     * differs from sendQuery's.
     */
    protected void sendTotalQuery(){
    	clearTv();
		MainActivity.jsonList.clear();
		MainActivity.jsonList2.clear();
		clearTv();
		// Slot 0 sends an empty store string, which stands for all stores.
		if(spStoreNmae.getSelectedItemPosition()==0){
    		selectStore = "";
    	}else if(spStoreNmae.getSelectedItemPosition()!=0){
    		selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
    	}
		
	    ProgressSimple.showLoading(getActivity());
    	
    	ArrayList<String> al = new ArrayList<String>();
    	al.add(DataUser.getData().getGid());
    	al.add(selectDateS);
    	al.add(selectStore);
    	
		conn = new ConnSql(296, al, handler); //쿼리날림 gid, date, store 넣기
		conn.start();
		lvSimple.setEnabled(true);
		lvSimple.setFocusableInTouchMode(false);
		
	}

	/**
	 * Clears the static rows, the shared trotList and the adapter together, so the list is empty
	 * until the 297 reply arrives; the totals follow from that reply.
	 */
	protected void sendQuery() {
		
		ProgressSimple.showLoading(getActivity());
		
		jsonList.clear();
		trotList.clear(); //리스트 clear
		adapter.clear();

		if(spStoreNmae.getSelectedItemPosition()==0){
    		selectStore = "";
    	}else if(spStoreNmae.getSelectedItemPosition()!=0){
    		selectStore = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
    	}
		Log.e(tag, "send get list : "+selectStore);
		// Query 297 takes only store then date, with no gid.
		ArrayList<String> al = new ArrayList<String>();
    	al.add(selectStore);
    	al.add(selectDateS);
		conn = new ConnSql(297, al, handler); //쿼리날림 store, date 넣기
		conn.start();
	}
	
	/**
	 * Receives query results as a DataResult under the "result" key and dispatches on msg.what
	 * (297, 138 or 296). Any exception is printed, and the loading indicator is hidden at the end
	 * in every case.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			
			try{
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				
				if (data.getResult().equals("complete")) {
					
					// An empty 297 reply changes nothing; a first row whose key contains "ERROR"
					// is shown as a toast; otherwise the rows are appended and the total query
					// follows, so totals only load after the rows.
					if(msg.what==297){
						if(jsonList.size()>0){
							if(jsonList.get(0).getKey().contains("ERROR")){
								Toast.makeText(getActivity(),jsonList.get(0).getValue().get("ERROR").toString(), Toast.LENGTH_SHORT).show();
							}else{
								trotList.addAll(jsonList); //list에 가져온 json리스트 넣기
								adapter.notifyDataSetChanged();
								sendTotalQuery();
							}
						}
					}else if(msg.what==138){
						if(MainActivity.jsonList.size()>0){
							if(MainActivity.jsonList.get(0).getKey().contains("ERROR")){
								Toast.makeText(getActivity(),MainActivity.jsonList.get(0).getValue().get("ERROR").toString(), Toast.LENGTH_SHORT).show();
							}else{
								trotList.addAll(MainActivity.jsonList); //list에 가져온 json리스트 넣기
								adapter.notifyDataSetChanged();
							}
						}
					}else if(msg.what==296){
						if(MainActivity.jsonList2.size()>0){
							if(MainActivity.jsonList2.get(0).getKey().contains("ERROR")){
								Toast.makeText(getActivity(),MainActivity.jsonList2.get(0).getValue().get("ERROR").toString(), Toast.LENGTH_SHORT).show();
							}else{
								getTotalData = MainActivity.jsonList2.get(0);
								setTotal();
							}
						}else{
							clearTv();
						}
					}
					
				} else {
					// "NTERROR" marks a network failure and gets a toast; any other non-complete
					// result is shown as its own text in an alert dialog.
					if(data.getResult().equals("NTERROR")){
						ProgressSimple.hideLoading();
						Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show(); 
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						// 제목과 내용을 설정합니다.
						builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인",
								         new DialogInterface.OnClickListener() {
								         @Override
								         public void onClick(DialogInterface dialog,int which) { ProgressSimple.hideLoading();}});
						AlertDialog alert1 = builder.create();
						alert1.show();
						conn = null;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};
	
	/**
	 * Binds the date and total fields, wires the search button and fills the spinner from
	 * DataUser's store names.
	 */
	private void initView(View v){
		
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);

		
		tvTotal1_1 = (TextView) v.findViewById(R.id.tvSum1_1);
		tvTotal1_2 = (TextView) v.findViewById(R.id.tvSum1_2);
		tvTotal2_1 = (TextView) v.findViewById(R.id.tvSum2_1);
		tvTotal2_2 = (TextView) v.findViewById(R.id.tvSum2_2);
		tvTotal3_1 = (TextView) v.findViewById(R.id.tvSum3_1);
		tvTotal3_2 = (TextView) v.findViewById(R.id.tvSum3_2);
		tvTotal4_1 = (TextView) v.findViewById(R.id.tvSum4_1);
		tvTotal4_2 = (TextView) v.findViewById(R.id.tvSum4_2);
		tvTotal5_1 = (TextView) v.findViewById(R.id.tvSum5_1_M);
		tvTotal5_2 = (TextView) v.findViewById(R.id.tvSum5_2);
		tvTotal6_1 = (TextView) v.findViewById(R.id.tvSum6_1);
		tvTotal6_2 = (TextView) v.findViewById(R.id.tvSum6_2);
		
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearTv();
				sendQuery();
			}
		});
		
		// spList and spList1 are built again here, so both follow DataUser's current store lists
		// each time the view is made.
		spStoreNmae = null;
		spStoreNmae = (Spinner) v.findViewById(R.id.spSimple);
		spList = new ArrayList<String>();
		spList.add("전체");
		spList.addAll(DataUser.getData().getStoreName());
		
		spList1 = new ArrayList<String>();
		spList1.addAll(DataUser.getData().getStoreCode());

    	spAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,spList);
    	
    	// Replaces the list view and adapter set just before in onCreateView; both adapters wrap
    	// the same trotList, so loaded rows stay in place.
    	lvSimple = (ListView) v.findViewById(R.id.salefordaily_pos_listview);
    	adapter = new AdapterSaleForDaily_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList,"MOIS");
    	spStoreNmae.setAdapter( spAdapter );
        lvSimple.setAdapter( adapter );//리스트뷰에 어댑터 담기
	}	
	
	/**
	 * Each date field sets pickDate first, so the dialog and ondate both act on the field that was
	 * tapped.
	 */
	private void listener(){
		tvDate1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickDate =0;
    			openDialog();
				
			}
		});
		tvDate2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pickDate =1;
	    			openDialog();
					
				}
			});
	}
	
    
    /** DatePickerDialog를 Open시키는 메소드이다 **/

    private void openDialog(){
        // Both fields must already hold yyyy-MM-dd text, e.g. "2020-03-07" splits into 2020, 3 and
        // 7, and the month becomes 2 because DatePickerDialog months are zero-based; other text
        // throws a NumberFormatException.
        String date1[] = tvDate1.getText().toString().split("-");
        String date2[] = tvDate2.getText().toString().split("-");
        if(pickDate ==0){
        	DatePickerDialog datePicke= new DatePickerDialog(getActivity(),ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
            datePicke.show();
        }else {
        	 DatePickerDialog datePicke= new DatePickerDialog(getActivity(),ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
             datePicke.show();
        }
       
    }

    /**
     * Opens the detail screen for row pos of jsonList; the list stays disabled until setTotal or
     * sendTotalQuery enables it again.
     */
    public void selectList(int pos) {
    	lvSimple.setEnabled(false);
    	// Spinner slot 0 is "전체" (all stores), so slot i maps to store code i-1; with "전체"
    	// selected the row's own store code is sent.
    	String selectStoreCode = (String) jsonList.get(pos).getValue().get("상점코드");
    	if(spStoreNmae.getSelectedItemPosition()!=0)
    		selectStoreCode = DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
    	// The start date field is passed on as the detail date; the end date is not used.
    	String selectDate = tvDate1.getText().toString();
    	// The detail screen takes the store code, the date and the row's 전표번호 and POS values, and
    	// is added in the R.id.fl_main container.
    	MainActivity.main.fragmentAdd(Fragment_SaleForDaily_Detail_MOIS.getFragment(selectStoreCode, selectDate,
				(String) jsonList.get(pos).getValue().get("전표번호"),(String) jsonList.get(pos).getValue().get("POS")),
				R.id.fl_main);
	}
    
    @Override
	public void adjustScroll(int scrollHeight) {
		
	}

    @Override
    public void onTabSelect(int selectTab) {

    }
}
