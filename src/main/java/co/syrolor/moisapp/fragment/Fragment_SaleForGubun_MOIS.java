/*
 * Shows per-category sales totals for one store over a date range and lets the user open a detail
 * screen from a row. initView fills a store spinner from DataUser, sets both date fields to
 * DateUtil.ReciveDate(), and wires up the search button and the date pickers. A search records its
 * parameters in pendingQuery and starts ConnSql request 309. The handler then copies
 * MainActivity.jsonList into the list, moves pendingQuery into listedQuery and recomputes the
 * footer totals. selectList reads listedQuery, so a detail screen gets the store and dates of the
 * rows on screen, even if the spinner or dates changed without a new search.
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
import co.syrolor.moisapp.adapter.AdapterSaleForGubun_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SaleForGubun_MOIS extends ManagerFragment {
	
	private static final String tag = "Fragment_SaleForGubun_MOIS";
	public static Fragment_SaleForGubun_MOIS fsm = null;
	/**
	 * The handler points this at the same list object as MainActivity.jsonList. After the first
	 * result, the clear in sendQuery therefore also empties MainActivity.jsonList.
	 */
	public static ArrayList<DataJson>jsonList = new ArrayList<DataJson>();
	private Spinner spStoreNmae = null;
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForGubun_POS lvAdapter = null;
	/**
	 * These are parallel lists: index i of the name list and of the code list describe the same
	 * store. sendQuery relies on this when it maps the selected spinner position to a code.
	 */
	private ArrayList<String> arr_storeName = new ArrayList<String>();
	private ArrayList<String> arr_storeCode = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	public String selectStore = "";
    public String selectDateS = "";
    public String selectDateE = "";
    public boolean isShow = false;
    private TextView tvTotal1_1 = null;
    private TextView tvTotal1_2 = null;
    private TextView tvTotal2_1 = null;
    private TextView tvTotal2_2 = null;
    private TextView tvTotal3_2 = null;
    // Store code, store name, start and end date of the request in flight, and of the rows listed.
    private String[] pendingQuery = null;
    private String[] listedQuery = null;
    
	public Fragment_SaleForGubun_MOIS() {
		super();
	}

	public static Fragment newInstance(int position) {
		Fragment_SaleForGubun_MOIS f = new Fragment_SaleForGubun_MOIS();
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_saleforgubun_pos, null);
		fsm = this;
		
		initView(v);
		
		return v;
	}
	
	@Override
	public void onResume() {
		setButton();
		super.onResume();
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

	@Override
	public void fieldClean() {
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onTabSelect(int selectTab) {
		
	}
	
	private void sendQuery(){
        
        jsonList.clear();
        selectStore = arr_storeCode.get(spStoreNmae.getSelectedItemPosition()).toString();
        pendingQuery = new String[]{selectStore, arr_storeName.get(spStoreNmae.getSelectedItemPosition()),
                tvDate1.getText().toString(), tvDate2.getText().toString()};
        
        ProgressSimple.showLoading(getActivity());
        // Request 309 takes four positional strings: user gid, store code, start date and end
        // date, with the dates sent exactly as shown in the two text views.
        ArrayList<String>al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(selectStore);
        al.add(tvDate1.getText().toString());
        al.add(tvDate2.getText().toString());
        
        ConnSql con = new ConnSql(309, al, handler);
        con.start();
    }
	
	private void initView(View v) {
	    tvDate1 = (TextView)v.findViewById(R.id.tvDate1);
	    tvDate2 = (TextView)v.findViewById(R.id.tvDate2);
		tvTotal1_1 = (TextView) v.findViewById(R.id.tvSum1_1);
        tvTotal1_2 = (TextView) v.findViewById(R.id.tvSum1_2);
        tvTotal2_1 = (TextView) v.findViewById(R.id.tvSum2_1);
        tvTotal2_2 = (TextView) v.findViewById(R.id.tvSum2_2);
        tvTotal3_2 = (TextView) v.findViewById(R.id.tvSum3_2);
	    
		spStoreNmae = null;
		spStoreNmae = (Spinner)v.findViewById(R.id.spStore);

		// Fresh lists are built each time the view is created, so store entries are not added a
		// second time when the view is recreated.
		arr_storeName = new ArrayList<String>();
		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode = new ArrayList<String>();
		arr_storeCode.addAll(DataUser.getData().getStoreCode());
		spAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, arr_storeName);
		lvSimple = (ListView)v.findViewById(R.id.saleformonthly_pos_listview);
		lvAdapter = new AdapterSaleForGubun_POS(getActivity(), R.layout.row_simpletext_line5, trotList, "MOIS");		
		LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
		
		searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuery();
            }
        });
		
		selectDateS = DateUtil.ReciveDate();
        selectDateE = DateUtil.ReciveDate();
        tvDate1.setText(selectDateS);
        tvDate2.setText(selectDateE);
		
		spStoreNmae.setAdapter(spAdapter);
		lvSimple.setAdapter(lvAdapter);

		// Preselects the store whose code equals getStoreCodeA(). When none matches, the spinner
		// stays on its first entry.
		for(int i = 0; i < arr_storeName.size(); i++){
			Log.e(tag, arr_storeName.get(i) + "-" + DataUser.getData().getStoreCode().get(i));
			if(arr_storeCode.get(i).toString().equals(DataUser.getData().getStoreCodeA().toString())){
				spStoreNmae.setSelection(i);
				break;
			}
		}
		
		// Users who are not in a group stay on their preselected store because the spinner is
		// disabled.
		if(!DataUser.getData().getIsGroup()){
			spStoreNmae.setEnabled(false);
		}else{
			spStoreNmae.setEnabled(true);
		}
		
		tvDate1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                pickDate = 0;
                openDialog();
            }
        });
        
        tvDate2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                pickDate = 1;
                openDialog();
            }
        });
	}
	
	/**
	 * Set by the two date-field clicks before openDialog runs. Both openDialog and onDateSet read
	 * it: 0 means the start date and 1 means the end date.
	 */
	int pickDate = 0;
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        
        String yyear = "";
        String month = "";
        String day = "";
        
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            
            yyear = year + "";
            // Adds a leading zero, then trims back to two digits. The picker's month is
            // zero-based, hence the +1. Month index 2 gives "03"; index 10 gives "011", which
            // becomes "11". Days work the same way, so 23 gives "023" and then "23".
            month = "0" + (monthOfYear + 1);
            day = "0" + dayOfMonth;
            
            if(month.length() == 3){
                month = month.substring(1, 3);
            }
            
            if(day.length() == 3){
                day = day.substring(1, 3);
            }
            
            if(pickDate == 0){
                selectDateS = yyear + "-" + month + "-" + day;
                tvDate1.setText(selectDateS);
            }else if(pickDate == 1){
                selectDateE = yyear + "-" + month + "-" + day;
                tvDate2.setText(selectDateE);
            }
        }
    };
    
    private void openDialog(){
        // Both fields are split even though only one is used. Each must therefore hold three
        // numeric parts separated by '-', otherwise parseInt or the index access throws.
        String date1[] = tvDate1.getText().toString().split("-");
        String date2[] = tvDate2.getText().toString().split("-");
        if(pickDate == 0){
            // The month is decremented because DatePickerDialog expects a zero-based month; for
            // example, text month "03" is passed as 2.
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
            datePicke.show();
        }else{
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
            datePicke.show();
        }
    }
    
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				if(data.getResult().equals("complete")){
					switch(msg.what){
						case 309:
							// This assigns the reference, so this static field and
							// MainActivity.jsonList name the same list afterwards.
							Fragment_SaleForGubun_MOIS.jsonList = MainActivity.jsonList;
							// Only a completed result promotes the pending parameters, so a failed
							// search leaves listedQuery describing the rows still shown.
							listedQuery = pendingQuery;
							// trotList is cleared and refilled instead of reassigned because
							// lvAdapter holds this same list object.
							trotList.clear();
							trotList.addAll(MainActivity.jsonList);
							lvAdapter.notifyDataSetChanged();
							
							setTotal();
							break;
					}
				}else if(data.getResult().equals("NTERROR")){
				    ProgressSimple.hideLoading();
                    Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}else{
				    
				    // Any other result text is shown in an alert. Its button hides the indicator,
				    // which is also hidden again after the try.
				    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		            builder.setTitle("ERROR")
		               .setMessage(data.getResult())
		               .setNegativeButton("확인", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                       ProgressSimple.hideLoading();
		                   }
		               });
		            AlertDialog alert1 = builder.create();
		            alert1.show();
				    
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This runs for every message, including after an exception inside the try.
			ProgressSimple.hideLoading();
		};
	};
	
	/*
     * 리스트뷰 질의
     */
    public void selectList(int pos){
        // Passes store code, start date, end date, an empty string, the tapped row's 분류명 and 분류코드
        // values, and the store name, in that order. listedQuery stays null until a search
        // completes.
        DataJson dj = trotList.get(pos);
        String selectStoreCode = listedQuery[0];
        MainActivity.main.fragmentAdd(
                Fragment_SaleForGubun_Detail_MOIS.getFragment(
                        selectStoreCode, 
                        listedQuery[2],
                        listedQuery[3],
                        "",
                        dj.getValue().get("분류명"),
                        dj.getValue().get("분류코드"),
                        listedQuery[1]
                ));
    }
    
    public void setTotal() {
        try {
            Double t1 = 0.0;
            Double t2 = 0.0;
            Double t3 = 0.0;
            Double t4 = 0.0;
            Double t5 = 0.0;

            // Sums the five columns over MainActivity.jsonList, which at this point holds the same
            // rows as trotList.
            for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                
                DataJson dj = MainActivity.jsonList.get(i);
                // Commas are stripped before parsing, so "1,250" adds 1250.
                t1 += Double.parseDouble(dj.getValue().get("총매출").toString().replace(",", ""));
                t2 += Double.parseDouble(dj.getValue().get("순매출").toString().replace(",", ""));
                t3 += Double.parseDouble(dj.getValue().get("점유율").toString().replace(",", ""));
                t4 += Double.parseDouble(dj.getValue().get("이익률").toString().replace(",", ""));
                t5 += Double.parseDouble(dj.getValue().get("건수").toString().replace(",", ""));
            }

            tvTotal1_1.setText(WHUtils.getPrice(t1));
            tvTotal1_2.setText(WHUtils.getPrice(t2));
            // Share and margin are shown as the plain mean of the per-row values; for example,
            // rows of 40 and 60 give 50%. With no rows, the division is 0.0/0 and yields NaN
            // rather than throwing.
            tvTotal2_1.setText(WHUtils.getPrice(t3 / MainActivity.jsonList.size()) + "%");
            tvTotal2_2.setText(WHUtils.getPrice(t4 / MainActivity.jsonList.size()) + "%");
            tvTotal3_2.setText(WHUtils.getPrice(t5));
            return;

        } catch (Exception e) {
            // A missing key or an unparsable value throws inside the loop, before any setText
            // runs, so all five totals keep their previous text.
            e.printStackTrace();
        }
    }
}
