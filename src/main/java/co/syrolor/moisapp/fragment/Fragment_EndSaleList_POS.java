/*
 * Shows POS end-of-sale rows for a chosen store and date range. The store spinner starts with an
 * all-stores entry, which maps to an empty store code. Tapping the search layout clears the shared
 * MainActivity.jsonList and starts ConnSql query 142 with the group id, store code and start and
 * end dates. The handler reads the reply rows from that shared list. It sums two columns into the
 * total views and copies the rows into trotList, which backs the list adapter. selectList runs
 * query 143 for a single date; its reply is copied to MainActivity.jsonListBig before the screen
 * is replaced by a detail fragment.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterEndSaleList_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class Fragment_EndSaleList_POS extends  ManagerFragment{
	private  static final String tag="Fragment_EndSaleList_POS";
    /**
     * Points at the latest instance whose view was created, so other code can reach the live
     * fragment.
     */
    public static Fragment_EndSaleList_POS fsm=null;
	private Spinner spStoreNmae=null;

	private ListView lvSimple=null;
	private ArrayList<DataJson> trotList=new ArrayList<DataJson>();
	private AdapterEndSaleList_POS lvAdapter=null;

	/**
	 * spList holds display names and spList1 holds codes, both with a leading all-stores entry, so
	 * spinner position p corresponds to getStoreCode() index p-1.
	 */
	private ArrayList<String> spList=new ArrayList<String>();
	private ArrayList<String> spList1=new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
    private TextView tvDate1=null;
    private TextView tvDate2=null;
    private TextView tvTotal1=null;
    private TextView tvTotal2=null;

    /**
     * An empty selectStore means all stores; the date fields use the same dash-separated
     * year-month-day text shown in tvDate1 and tvDate2, which openDialog splits back into numbers.
     */
    public String selectStore="";
    public String selectDateS="";
    public String selectDateE="";

    /**
     * 0 means the start date is being picked and 1 the end date; it is set before openDialog and
     * read back in ondate.
     */
    int pickDate=0;

    /**
     * The list size at the last scroll-triggered redraw, so each size triggers addItems at most
     * once.
     */
    private int totalItemCountM=0;
    /**
     * False while a redraw posted by addItems is pending, which blocks further scroll triggers.
     */
    private boolean lockList=true;
	public static Fragment newInstance(int position) {
		Fragment f = new Fragment_EndSaleList_POS();
		return f;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_endsalelist_pos, null);
        fsm=this;
        lvSimple=(ListView)v.findViewById(R.id.salefordaily_mois_listview);
        
        lvAdapter=new AdapterEndSaleList_POS(getActivity(), R.layout.row_simpletext_line3, trotList);
        
        
        initView(v);
        listener();
        
        // Clears rows left in the shared list by an earlier query.
        MainActivity.jsonList.clear();
        // Uses the spinner position that initView preselected and shifts it by one to skip the
        // all-stores entry.
        selectStore=DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
        // Only group users may switch stores; everyone else stays on the preselected store.
        if(DataUser.getData().getIsGroup()){
        	spStoreNmae.setEnabled(true);
        }else{
        	spStoreNmae.setEnabled(false);
        }
        return v;
       
    }
	@Override
    public void onResume(){
		setButton();
		super.onResume();
	}
	
	/**
	 * Reads the store from the spinner at the moment of the search rather than when the view was
	 * created. Example: position 2 gives getStoreCode().get(1), and position 0 gives an empty
	 * code.
	 */
	private void sendQuery() {

		MainActivity.jsonList.clear();
		if (spStoreNmae.getSelectedItemPosition() == 0) {
			selectStore = "";
		} else if (spStoreNmae.getSelectedItemPosition() != 0) {
			selectStore = DataUser.getData().getStoreCode()
					.get(spStoreNmae.getSelectedItemPosition() - 1).toString();
		}

		ProgressSimple.hideLoading();
		ProgressSimple.showLoading(getActivity());

		ProgressSimple.showLoading(getActivity());

		// Parameter order is group id, store, start date, end date; the handler's 142 branch
		// processes the reply.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(selectStore);
		al.add(selectDateS);
		al.add(selectDateE);
		ConnSql con = new ConnSql(142, al, handler);
		con.start();

	}
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
		
	}
	@Override
	public void viewRefresh(int pos) {
		
	}
	@Override
	public void BTData(String data) {
	}

	private void initView(View v){
		tvDate1=(TextView)v.findViewById(R.id.tvDate1);
		tvDate2=(TextView)v.findViewById(R.id.tvDate2);
		tvTotal1=(TextView)v.findViewById(R.id.tvTotal1);
		tvTotal2=(TextView)v.findViewById(R.id.tvTotal2);
		LinearLayout searchLl=(LinearLayout)v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				sendQuery();
			}

		});
		

		spStoreNmae =(Spinner)v.findViewById(R.id.spSimple);
		// Index 0 is the all-stores label, with a blank code at the same index in spList1.
		spList.add("전체");
		spList1.add("");
		spList.addAll(DataUser.getData().getStoreName());
		spList1.addAll(DataUser.getData().getStoreCode());
		spAdapter=new ArrayAdapter<String>(
				getActivity(), 
				android.R.layout.simple_spinner_dropdown_item , 
				spList
			);     

		lvSimple=(ListView)v.findViewById(R.id.listview1);
		lvAdapter=new AdapterEndSaleList_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);

		// Both dates start as DateUtil.ReciveDate(), so the first search covers a single day.
		tvDate1.setText(DateUtil.ReciveDate());
		tvDate2.setText(DateUtil.ReciveDate());
		selectDateS=DateUtil.ReciveDate();
		selectDateE=DateUtil.ReciveDate();


		spStoreNmae.setAdapter(spAdapter);

		lvSimple.setAdapter(lvAdapter);
		
		// Preselects the user's own store: a match at code index i selects spinner position i+1.
		// With no match, the spinner keeps its default position.
		for(int i=0; i<DataUser.getData().getStoreCode().size();i++){
			if(DataUser.getData().getStoreCode().get(i).equals(DataUser.getData().getStoreCodeA())){
				spStoreNmae.setSelection(i+1);
				break;
			}
		}
		
	}

	private void listener(){
		tvDate1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				pickDate=0;
				openDialog();
			}

		});
		tvDate2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				pickDate=1;
				openDialog();
			}

		});
		tvTotal2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}

		});
		//스크롤
	     lvSimple.setOnScrollListener(new OnScrollListener(){
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					
					// count is the number of rows not on screen. Example: with 60 rows and 10
					// visible, count is 50 and 50/3*2 is 32 in integer arithmetic, so the trigger
					// fires once firstVisibleItem reaches 32. Lists of 30 rows or fewer never
					// trigger it.
					int count=totalItemCount - visibleItemCount;
					if(firstVisibleItem>=count/3*2 && totalItemCount>30 && lockList){
						// Without this check every scroll event past the threshold would post
						// another redraw for the same list size.
						if(totalItemCountM!=totalItemCount){
							totalItemCountM=totalItemCount;
							addItems();
						}
					}
				}
	        	 
	     });
	}
	private void addItems(){
		// Cleared before posting and set again in the runnable 100 ms later, so only one redraw is
		// pending at a time.
		lockList=false;
		Runnable run1=new Runnable() {
			
			@Override
			public void run() {
				// All sales rows of query 142 are already in trotList; the list is only redrawn.
				lvAdapter.notifyDataSetChanged();
				lockList=true;
				ProgressSimple.hideLoading();
			}

		};

		Handler mHandler=new Handler();
		mHandler.postDelayed(run1, 100);
	}
	private void openDialog(){
		// Each date view must hold year-month-day text; the month is lowered by one because
		// DatePickerDialog counts months from zero.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		if(pickDate==0){
			DatePickerDialog  datePicke=new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		}
		else{
			DatePickerDialog  datePicke=new DatePickerDialog(getActivity(), ondate,Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
	}
	/**
	 * Writes the picked date to the start or end field according to pickDate, and shows it in the
	 * matching date view.
	 */
	private OnDateSetListener ondate=new OnDateSetListener() {

		String yyear="";
		String month="";
		String day="";

		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {

			yyear=""+year;
			// Pads to two digits by prefixing "0" and dropping it when the result has three
			// characters. Example: monthOfYear 10 gives "011", which becomes "11"; day 5 stays
			// "05".
			month="0"+(monthOfYear+1);
			day="0"+dayOfMonth;
			if(month.length()==3)
				month=month.substring(1,3);

			if(day.length()==3)
				day=day.substring(1,3);

			if(pickDate==0){
				selectDateS=yyear+"-"+month+"-"+day;
				tvDate1.setText(selectDateS);
			}else if(pickDate==1){
				selectDateE=yyear+"-"+month+"-"+day;
				tvDate2.setText(selectDateE);
			}
		}      

	};
	@SuppressWarnings("deprecation")
	private DatePickerDialog createDialogWithoutDateField(int minusMonth) {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH)-minusMonth;
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), ondate, year, month, day);
      
        try {

        	Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();

            for (Field datePickerDialogField : datePickerDialogFields) {
        
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    
                	datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
     
                        if ("mDaySpinner".equals(datePickerField.getName())) {
   
                            datePickerField.setAccessible(true);
                            Object dayPicker = new Object();
                            dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
              
            }

        
        } catch (Exception ex) {
        }
        return dpd;
    }
	/**
	 * Runs query 143 for one date with the current selectStore. The 143 branch of the handler
	 * opens the detail screen with the rows.
	 */
	public void selectList(String date){
		ProgressSimple.showLoading(this.getActivity());
		ArrayList<String> al=new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(this.selectStore);
		al.add(date);
		ConnSql con=new ConnSql(143, al, this.handler);
		con.start();
	}
	/**
	 * Reads the DataResult stored under "result". On "complete" it dispatches on msg.what; on
	 * "NTERROR" it shows a network error toast; any other result text is shown as a toast. Loading
	 * is hidden at the end in every case.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			Bundle bundle=msg.getData();
    		DataResult data=new DataResult();
    		data=bundle.getParcelable("result");
    		
    		if(data.getResult().equals("complete")){
    			if(msg.what==141){
	    			 try{
	    				// Fills the totals from the first row. If the count in that row is above
	    				// zero, it runs the same query 142 as sendQuery. An empty list or an
	    				// unparsable count is caught and only hides loading.
	    				DataJson dj=MainActivity.jsonList.get(0);
	    				tvTotal1.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str33))));
	    				tvTotal2.setText(WHUtils.getPrice(dj.getValue().get(getString(R.string.sale_str34))));
	    				if(Integer.parseInt(dj.getValue().get(getString(R.string.sale_str33)))>0){
	    					MainActivity.jsonList.clear();
	    					 

	    					if(spStoreNmae.getSelectedItemPosition()==0){
	    						selectStore="";
	    					}else if(spStoreNmae.getSelectedItemPosition()!=0){
	    						selectStore =DataUser.getData().getStoreCode().get(spStoreNmae.getSelectedItemPosition()-1).toString();
	    					}
	    					ProgressSimple.showLoading(getActivity());
	    					ArrayList<String> al=new ArrayList<String>();
	    					al.add(DataUser.getData().getGid());
	    					al.add(selectStore);
	    					al.add(selectDateS);
	    					al.add(selectDateE);
	    					ConnSql con=new ConnSql(142, al, handler);
			    			con.start();	 
	    				}
	    			 }catch(Exception e){
	    				 ProgressSimple.hideLoading();
	    				 e.printStackTrace();
	    			 }
		    	 }
    			else if(msg.what==142){
    				//내역가져오기
    				Double sum1=0.0; 
    				Double sum2=0.0;
    				// Sums the "건수" and "순매출" values of every row; an empty reply leaves both
    				// totals at zero.
    				for(int i=0; i<MainActivity.jsonList.size(); i++){
    					sum1=sum1+Double.parseDouble(MainActivity.jsonList.get(i).getValue().get("건수"));
    					sum2=sum2+Double.parseDouble(MainActivity.jsonList.get(i).getValue().get("순매출"));
    				}
    				tvTotal1.setText(WHUtils.getPrice(sum1));
    				tvTotal2.setText(WHUtils.getPrice(sum2));
    				// Refills the adapter's own list instead of replacing it, so the adapter keeps
    				// the same backing list.
    				trotList.clear();
    				trotList.addAll(MainActivity.jsonList);
    				lvAdapter.notifyDataSetChanged();
    				ProgressSimple.hideLoading();
    				
    			}else if(msg.what==143){
    				// Copies the rows to jsonListBig before the fragment swap, and passes this
    				// fragment's name to FragmentDetail.
    				MainActivity.jsonListBig.clear();
    		        MainActivity.jsonListBig.addAll(MainActivity.jsonList);
    		        MainActivity.main.fragmentReplace(FragmentDetail.getFragment(0, false, "Fragment_EndSaleList_POS"), R.id.flSimple);
    		        ProgressSimple.hideLoading();
    			}
    		}else if(data.getResult().equals("NTERROR")){
    			Toast.makeText(getActivity(), "네트워크 접속 오류입니다.",Toast.LENGTH_LONG).show();
    		}else{
    			Toast.makeText(getActivity(), data.getResult(),Toast.LENGTH_SHORT).show();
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
	public void onTabSelect(int selectTab) {
		
	}
}
