/*
 * Searches the store's orders by order number, date range and barcode, and shows the results in a
 * list. A search starts from the main toolbar's search button, or from the order-number field
 * through handler message 998. It then sends query 159 through ConnSql, and on a "complete" reply
 * copies MainActivity.jsonList into the adapter's list. The barcode field's editor action sends
 * query 155, whose reply only hides the loading indicator. With a caller class name in the
 * arguments, a tapped row's position is kept and passed back to Fragment_PutStorage_POS in
 * onDestroy; without one, the row opens Fragment_Order_POS.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterOrderSearch_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_OrderSearch_POS extends ManagerFragment{
	private final String tag = "Fragment_OrderSearch_POS";
	private EditText etBaljuNumber = null;
	private TextView tvStoreName = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private EditText etBarCode = null;
	private Button btnSearch1 = null;
	private ListView lvOrder = null;
	/**
	 * Backing list shared with lvAdapter; it is refilled in place from MainActivity.jsonList, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<DataJson> lvList=new ArrayList<DataJson>();
	private AdapterOrderSearch_POS lvAdapter = null;
	private int totalItemCountM = 0; // 현재 리스트 총 개수
	private boolean lockList = true; // 추가 조회 가능상태
	/**
	 * Set in onCreateView to the latest instance so other screens can call into it.
	 */
	public static Fragment_OrderSearch_POS fsm = null;
	private String ipgoNo = "";
	/**
	 * Read from the "bundle1" argument; it decides how clickListview reacts and whether onDestroy
	 * hands a position back.
	 */
	private String getClassName = "";
	
	public Fragment_OrderSearch_POS(){
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View	v = inflater.inflate(R.layout.fragment_order_search_pos, container, false);
		fsm = this;
		init(v);
		setInit();
		listener();
						
		return v;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
	        if(getArguments()!=null)
	        {
	        	getClassName = getArguments().getString("bundle1");
	        	ipgoNo = getArguments().getString("bundle2");
	        }
        }catch(Exception e)
        {
        	
        }
        Log.d("", "onclick end" + getClassName);
        
    }
    /**
     * Sets the back icon and packs className under "bundle1" and ipgoNumber under "bundle2", the
     * keys onCreate reads back.
     */
    public static Fragment_OrderSearch_POS getFragment(String className, String ipgoNumber)
    {
    	MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_OrderSearch_POS stockp = new Fragment_OrderSearch_POS();
        Bundle b = new Bundle();
         if(b!=null)
         {
        	 b.putString("bundle1", className);
             b.putString("bundle2", ipgoNumber);
        	 stockp.setArguments(b);
         }
        return stockp;
    }
	    @Override
		public void onResume() {
			// Reapplies this screen's toolbar buttons every time it returns to the front.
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
			MainActivity.main.btnSearch(true, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try
					{
						sendQuery_OrderSearch();

					}catch(Exception e)
					{
						
					}

				}
			});
			MainActivity.main.btnReset(true, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					etBaljuNumber.setText("");
					etBarCode.setText("");
					// Reset restores the same default dates that setInit puts in.
					tvDate1.setText(DateUtil.dateMaus());
					tvDate2.setText(DateUtil.ReciveDate());
				}
			});
		}
	    
		/**
		 * Position handed to the caller; it stays 10000 unless clickListview replaces it, so the
		 * caller receives 10000 when no row was tapped.
		 */
		int pos = 10000;
		@Override
		public void onDestroy() {
			super.onDestroy();
			try
			{
				String gg = (String) lvList.get(pos).getValue().get("바코드");
			}catch(Exception e)
			{
				
			}
			// Only when opened from Fragment_PutStorage_POS is the chosen position sent there and
			// that screen's toolbar restored.
			if(getClassName.equals("Fragment_PutStorage_POS"))
			{
				Fragment_PutStorage_POS.fsm.receiveBaljuNo(pos);
				Fragment_PutStorage_POS.fsm.setButton();
			}
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		}
		@Override
		public void adjustScroll(int scrollHeight) {
			
		}
		@Override
		public void onTabSelect(int selectTab) {
			
		}
		/**
		 * With no caller name the tapped row opens Fragment_Order_POS; otherwise the position is
		 * kept and going back destroys this fragment, which triggers the handoff in onDestroy.
		 */
		public void clickListview(int pos)
		{
			if(getClassName.equals("")  || getClassName == null){ // 메인에서 접근
				MainActivity.main.fragmentReplace(Fragment_Order_POS.newInstance(pos), R.id.flOrderSearch);
			}else{
				this.pos = pos;
				MainActivity.main.onBackPressed();
			}
			
			
		}
		
		private void init(View v)
		{
			etBaljuNumber = (EditText)v.findViewById(R.id.etBaljuNumber1); 
			tvStoreName = (TextView)v.findViewById(R.id.tvStoreName1);
			tvDate1 = (TextView)v.findViewById(R.id.tvDate111);
			tvDate2 = (TextView)v.findViewById(R.id.tvDate222);
			etBarCode = (EditText)v.findViewById(R.id.etBarCode123);
			btnSearch1 = (Button)v.findViewById(R.id.btnSearch123);
			lvOrder = (ListView)v.findViewById(R.id.lvOrder1);
			lvAdapter = new AdapterOrderSearch_POS(getActivity(),R.layout.view_list_adapter_simpletrot, lvList);
		}
		private void setInit()
		{
			lvOrder.setAdapter(lvAdapter);
			tvDate1.setText(DateUtil.dateMaus());
			tvDate2.setText(DateUtil.ReciveDate());
			tvStoreName.setText(DataUser.getData().getStoreNameS());
			etBaljuNumber.requestFocus();
			// The keyboard is shown 10 ms later, after the focus request has taken effect.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				public void run() {
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(etBaljuNumber,
							InputMethodManager.SHOW_FORCED);
				}
			}, 10);
		}
		
		private ItemData getItemData = null;
		/**
		 * Fills the barcode field from the item's "상품바코드" value; any failure is only printed, and
		 * the toolbar is reapplied either way.
		 */
		public void receiveProduct(ItemData itemData) {
			 try{
				 getItemData = itemData; 						
				etBarCode.setText(getItemData.getValue().get("상품바코드").toString());
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			setButton();
		}
		private void listener()
		{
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
			btnSearch1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens item search with this class name and the current barcode text.
					MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_OrderSearch_POS",etBarCode.getText().toString()), R.id.flOrderEgist);
					
				}
			});
			
			lvOrder.setOnScrollListener(new AbsListView.OnScrollListener() {

				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// count is the number of items not on screen; more rows load once the first
					// visible item passes two thirds of it. Example: 60 items with 10 visible
					// gives count 50, 50/3*2 = 32 by integer division, so loading starts at item
					// 32.
					int count = totalItemCount - visibleItemCount;

					if (firstVisibleItem >= count / 3 * 2 && totalItemCount > 30 && lockList) {
						// The same total means this size was already handled, so it is not loaded
						// twice.
						if (totalItemCountM == totalItemCount) {
							return;
						}
							totalItemCountM = totalItemCount;
							addItems();
					}
				}
			});
			
			etBaljuNumber.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			  	@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// NEXT and DONE are always consumed, even when the field is empty; other
					// actions are left to the system.
					boolean ischeck = true;
					if(actionId == EditorInfo.IME_ACTION_NEXT  || actionId == EditorInfo.IME_ACTION_DONE)
					{
						if(etBaljuNumber.getText().length() > 0)
						{
							// The search runs 100 ms later through the handler, which calls
							// sendQuery_OrderSearch for message 998.
							handler.sendEmptyMessageDelayed(998, 100);
						}
					}else{
						ischeck =  false;
					}
					return ischeck;
				}
			  });
			etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			  	@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean ischeck = true;
					if(actionId == EditorInfo.IME_ACTION_NEXT  || actionId == EditorInfo.IME_ACTION_DONE)
					{
						if(etBarCode.getText().length() > 0)
						{
							sendQuery_ItemSearch();
						}
					}else{
						ischeck =  false;
					}
					return ischeck;
				}
			  });
		}
		
		@Override
		public void viewRefresh(int pos) {
			
		}
		
		@Override
		public void fieldClean() {
			
		}
		
		private void addItems() {
			// lockList blocks further scroll loads until the delayed copy finishes.
			lockList = false;
			Runnable run1 = new Runnable() {
				public void run() {
					lvList.clear();
					lvList.addAll(MainActivity.jsonList);
					lvAdapter.notifyDataSetChanged();
					lockList = true;
					ProgressSimple.hideLoading();
				}
			};

			Handler hand1 = new Handler();
			hand1.postDelayed(run1, 100);
		}
		/**
		 * Builds a yyyy-MM-dd string and writes it into the date field chosen by pickDate.
		 */
		private DatePickerDialog.OnDateSetListener ondate= new DatePickerDialog.OnDateSetListener() {
			String yyear = "";
			String month = "";
			String day = "";
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				yyear = ""+ year;
				// Each part gets a leading zero, and a three-character result drops it again.
				// Example: monthOfYear 2 gives "03", while monthOfYear 11 gives "012", which
				// becomes "12".
				month = "0"+ (monthOfYear + 1);
				day = "0"+ dayOfMonth;
				
				if(month.length()==3)
					month = month.substring(1, 3);
				if(day.length()==3)
					day = day.substring(1, 3);
				
				if(pickDate==0)
					tvDate1.setText(yyear +"-"+ month+"-" +day);
				else if(pickDate==1)
					tvDate2.setText(yyear +"-"+ month+"-" +day);
				
			}
		};
		private int pickDate = 0;
		/**
		 * The dialog opens on the date already in the chosen field, so that text must split on "-"
		 * into three numbers. The month is lowered by one because DatePickerDialog counts months
		 * from zero.
		 */
		private void openDialog()
		{
			String[] date1 = tvDate1.getText().toString().split("-");
			String[] date2 = tvDate2.getText().toString().split("-");
			
			if(pickDate==0)
			{
				DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,Integer.parseInt(date1[0]),Integer.parseInt(date1[1])-1,Integer.parseInt(date1[2]));
				datePicke.show();
			}else{
				DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,Integer.parseInt(date2[0]),Integer.parseInt(date2[1])-1,Integer.parseInt(date2[2]));
				datePicke.show();
			}
		}
		@Override
		public void BTData(String data) {

			// Received data only fills the barcode field; no query is sent.
			etBarCode.setText(data);
		}
		public void receiveProduct(String barCode) {
			 try{
				etBarCode.setText(barCode);
			}catch(Exception e)
			{

			}
			setButton();
		}
		
		/**
		 * ConnSql receives parameters by position, so this order (store code, barcode, three
		 * blanks, "1", "1") must match query 155.
		 */
		private void sendQuery_ItemSearch() {
		    ProgressSimple.showLoading(getActivity());

		    ArrayList<String> al = new ArrayList<String>();
		    al.add(DataUser.getData().getStoreCodeA()); // 매장코드
		    al.add(etBarCode.getText().toString()); // 바코드
		    al.add("");
		    al.add("");
		    al.add("");
		    al.add("1");
		    al.add("1");
		    ConnSql con = new ConnSql(155, al , handler);

		    con.start();
		}
		private void sendQuery_OrderSearch() {
			// Old results are cleared from both MainActivity.jsonList and the adapter before the
			// new query, so stale rows never show during loading.
			ProgressSimple.hideLoading();
			MainActivity.jsonList.clear();
			lvList.clear();
			lvAdapter.notifyDataSetChanged();
			ProgressSimple.showLoading(getActivity());
			ArrayList<String> al = new ArrayList<String>();
			// Parameter order for query 159: order number, store code, start date, end date,
			// barcode.
			al.add(etBaljuNumber.getText().toString()); // 발주번호
			al.add(DataUser.getData().getStoreCodeA()); // 매장엡코드
			al.add(tvDate1.getText().toString());  // 날짜 시작일
			al.add(tvDate2.getText().toString());  // 날짜 종료일
			al.add(etBarCode.getText().toString());  // 바코드
			ConnSql con = new ConnSql(159, al , handler);
			con.start();
		}
		/**
		 * Results from ConnSql come back through this handler, keyed by query number in msg.what.
		 * Each query result is expected to carry a DataResult under "result"; message 998 starts
		 * the order search.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 998 carries no result bundle, so it returns before the "result" lookup.
				if (msg.what == 998) {
					sendQuery_OrderSearch();
					return;
				}
				DataResult data = (DataResult) msg.getData().getParcelable("result");
				if (data.getResult().equals("complete")) {
					  switch (msg.what) {
					    case 159:
							// The copy from MainActivity.jsonList waits 100 ms before the list is
							// redrawn.
							Runnable run = new Runnable() {
								@Override
								public void run() {
									lvList.clear();
									lvList.addAll(MainActivity.jsonList);
									lvAdapter.notifyDataSetChanged();
									ProgressSimple.hideLoading();
								}
							};
							Handler hand = new Handler();
							hand.postDelayed(run, 100);
						  break;
					  }
				}else if (data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG)
							.show();
				}
				// The loading indicator is hidden for every reply, including query 155 and results
				// other than "complete" or "NTERROR".
				ProgressSimple.hideLoading();
			} 
		};
}
