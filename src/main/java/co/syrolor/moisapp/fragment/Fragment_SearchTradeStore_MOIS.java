/*
 * Shows a trade-store search screen: the typed term, or an empty one meaning all, is sent as a
 * database query, the results fill the list, and tapping a row goes back and hands that ItemData
 * to the screen named in className. getFragment packs className and searchTxt into the arguments,
 * onCreate copies them into fields, and onCreateView builds the list and searches at once when a
 * term was given. sendSql clears the list and calls searchTradeStore, whose MSSQLConn task replies
 * through handler. className is static, so clickListview and onDestroy on any instance see the
 * value from the most recent onCreate that had arguments.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSearchTradeStore_MOIS;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.Cons;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.test.AnimationAdapter;
import co.syrolor.moisapp.test.SwingRightInAnimationAdapter;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SearchTradeStore_MOIS extends ManagerFragment{
	private static final String tag = "Fragment_SearchTradeStore_MOIS";
	/**
	 * Set in onCreate to the instance being created, so other classes can reach the current
	 * screen.
	 */
	public static Fragment_SearchTradeStore_MOIS fsm = null;
	
	private ProgressBar progressBar;
	private EditText etSearch = null;				//검색EditText
	private ListView listView = null;				//거래처 ListView
	private AdapterSearchTradeStore_MOIS lvAdapter = null;	//거래처 ListView Adapter
	
	//intent Variable
	public static String className = "";
	/**
	 * Initial term taken from the arguments in onCreate; later typing changes etSearch, not this
	 * field.
	 */
	private String searchTxt = "";
	
	/**
	 * Rows currently shown. The adapter is built over this list, so it is changed in place and
	 * then notifyDataSetChanged is called.
	 */
	private ArrayList<ItemData> arr_listview = new ArrayList<ItemData>();			//검색된 거래처 array
	
	private TextView textResult = null;
	/**
	 * Starts true and is set to false whenever the list is refreshed in handler, sendSql or
	 * updateListData.
	 */
	public boolean listUpdateFlg = true;
	
	/**
	 * Keeps the query task most recently started by searchTradeStore; each search replaces it.
	 */
	private MSSQLConn dbTask = null;
	
    /**
     * Factory for this screen: it switches MainActivity's left button to the back icon right away,
     * then stores the caller's name and the initial term in the argument Bundle for onCreate to
     * read.
     */
    public static Fragment_SearchTradeStore_MOIS getFragment(String className, String searchTxt) {
    	MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_SearchTradeStore_MOIS stockp = new Fragment_SearchTradeStore_MOIS();
        Bundle b = new Bundle();
        b.putString("className", className);
        b.putString("searchTxt", searchTxt);
        stockp.setArguments(b);
        return stockp;
    }
    
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the product dialog, fsm is assigned in onCreate, before any view exists.
        fsm = this;
        try {
	        // Without arguments both fields keep their earlier values; because className is
	        // static, it may still hold a previous caller's name.
	        if(getArguments() != null) {
	        	className = getArguments().getString("className");
	        	searchTxt = getArguments().getString("searchTxt");	        	
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }	    	
    }

   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_searchtradestore_mois, container, false);
    	// Empties the trade-store list shared through MainActivity each time this view is built.
    	MainActivity.jsonTradeStore_mois.clear(); //거래처 목록 초기화
    	init(v);
		listener();
		if(searchTxt !="")
			etSearch.setText(searchTxt);
		// A preset term searches straight away with isAll false; an empty one opens the keyboard
		// instead.
		if(searchTxt.length() > 0) {
			sendSql(false); //거래처 조회
		}
		else {
			MainActivity.main.showKeyboard(etSearch); //키보드 오픈
		}
		
    	return v;
    }
    private void init(View v) {
		//레이아웃 초기화
		etSearch = (EditText)v.findViewById(R.id.etProduct);
		etSearch.setText(searchTxt);
		
		progressBar = (ProgressBar)v.findViewById(R.id.progress1);
		textResult = (TextView)v.findViewById(R.id.tv1);
		
		//ListView 셋팅
		lvAdapter = new AdapterSearchTradeStore_MOIS(getActivity(), R.layout.view_list_adapter_simpletrot, arr_listview);
		listView = (ListView)v.findViewById(R.id.lvProduct);
		//Animation 부착
        AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
        // The ListView gets the animating wrapper rather than lvAdapter directly, so rows are
        // shown through SwingRightInAnimationAdapter.
        animAdapter.setAbsListView(listView);
        listView.setAdapter(animAdapter);
        animAdapter.notifyDataSetChanged();
    	
        //조회버튼 
        LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
        searchLl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// An empty field is not rejected here: it searches with isAll true, and the empty
				// text is sent as the query term.
				if(etSearch.getText().length() > 0) {
					sendSql(false);
				} else {
					sendSql(true);
				}
			}
		});
	}
	
	    
	//리스너 모음
	private void listener() {
		
		//검색창 엔터 입력 처리
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	boolean handled = false;
                // Only DONE and NEXT are consumed, using the same rule as the search button; other
                // actions return false and keep their default handling.
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                	if(etSearch.getText().length() > 0) {
    					sendSql(false);
    				}
    				else {
    					sendSql(true);
    				}
                    handled = true;
                }
                return handled;
            }
        });
		
		
	}
	
		//handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				// Replies with no obj or a false result flag are dropped without notice.
				if(msg.obj != null) {
					if(b.getBoolean("result")) {
		    			ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
						DB_ResultSet dr = ((DB_ResultSet)b.getSerializable("resultData"));
						getArrData = dr.get2DArray();
							
						// Only replies keyed DB_Constants.거래처조회_POP are handled, the key
						// searchTradeStore puts in spArr. Unlike the product dialog, an empty
						// result also replaces the list, leaving it empty.
						if(msg.obj.toString().equals(DB_Constants.거래처조회_POP)) {
							arr_listview.clear();
							arr_listview.addAll(getArrData);
							listUpdateFlg = false;
							lvAdapter.notifyDataSetChanged();
							MainActivity.main.hideKeyboard(); //키보드 제거
							
							// With no rows, the toast shows and the keyboard reopens right after
							// being hidden, so the user can type a new term.
							if(getArrData.size() < 1) {
								WHUtils.showToast(getActivity(), "검색된 거래처가 없습니다.", 1, 1500);
								MainActivity.main.showKeyboard(etSearch);
							}
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	    
	
    @Override
    public void onResume() {
    	// All toolbar buttons are switched off each time this screen resumes, so buttons enabled
    	// by the previous screen don't stay active here.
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
	
	 
    /**
     * On teardown, the screen named in className gets its toolbar back through its own setButton,
     * and the left button returns to the menu icon that getFragment had replaced with back. Any
     * exception, for example from a target's fsm being null, is caught and printed, so
     * super.onDestroy still runs.
     */
    @Override
	public void onDestroy() { 
    	try {
	    	if(className.equals("Fragment_Order_MOIS"))
	    		Fragment_Order_MOIS.fsm.setButton();
	    	else if(className.equals("Fragment_OrderDirect_MOIS"))
	    		Fragment_OrderDirect_MOIS.fsm.setButton();
	    	else if(className.equals("Fragment_SaleState_MOIS"))
	    		Fragment_SaleState_MOIS.fsm.setButton();
	    	else if(className.equals("Fragment_MoneyState_MOIS"))
	    		Fragment_MoneyState_MOIS.fsm.setButton();
	    	else if(className.equals("Fragment_Storage_MOIS"))
	    		Fragment_Storage_MOIS.fsm.setButton();
	    	else if(className.equals("FragmentPutStorageEOther"))
	    		FragmentPutStorageEOther.fsm.setButton();
	    	else if(className.equals("FragmentPutStorageEOther2"))
	    		FragmentPutStorageEOther2.fsm.setButton();
	    	else if(className.equals("FragmentOrderSearch"))
	    		FragmentOrderSearch.fsm.setButton();
	    	else if(className.equals("FragmentPutStorageS"))
	    		FragmentPutStorageS.fsm.setButton();
	    	else if(className.equals("Fragment_OrderSimple_MOIS"))
	    		Fragment_OrderSimple_MOIS.fsm.setButton();
	    	else if(className.equals("Fragment_StorageState_MOIS"))
	    		Fragment_StorageState_MOIS.fsm.setButton();
	    	else if(className.equals("Fragment_ItemManage_MOIS"))
	    		Fragment_ItemManage_MOIS.fsm.setButton();
	    	else if(className.equals("Fragment_ItemManage_BICPOS"))
	    		Fragment_ItemManage_BICPOS.fsm.setButton();
	    	else if(className.equals("Fragment_OutputDirect_MOIS"))
	    		Fragment_OutputDirect_MOIS.fsm.setButton();
	    	else if(className.equals("Fragment_PutStorageEOther"))
	    		Fragment_PutStorageEOther.fsm.setButton();
	    	else if(className.equals("FragmentPutStorageEOther2"))
	    		FragmentPutStorageEOther2.fsm.setButton();
	    	
	    	MainActivity.main.setBtnLeft(R.drawable.icon_menu);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
		super.onDestroy();
	}
    
	/**
	 * isAll is true when the field was empty. The shown rows are cleared and the keyboard hidden
	 * before anything else, so old results are never shown while a new search is pending.
	 */
	private void sendSql(boolean isAll) {
		try {

			Cons.isGetAllTradeStore = false;
			arr_listview.clear();
			lvAdapter.clear(); //리스트뷰 기존 데이터 모두 삭제
			lvAdapter.notifyDataSetChanged();
			MainActivity.main.hideKeyboard(); //키보드 제거
			
			if(Cons.isGetAllTradeStore) {
				if(etSearch.getText().toString().length() >= 1) { // 검색하여 리스트에 라인제공
					ArrayList<ItemData> arr_temp = new ArrayList<ItemData>();
					for(int i = 0 ; i < MainActivity.jsonTradeStore_mois.size(); i++) {
						if(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString().contains(etSearch.getText().toString()) ||
								MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString().contains(etSearch.getText().toString())) {
							arr_temp.add(MainActivity.jsonTradeStore_mois.get(i));
						}
					}
					arr_listview.addAll(arr_temp);
				}
				else{
					arr_listview.addAll(MainActivity.jsonTradeStore_mois);
				}
				listUpdateFlg = false;
				lvAdapter.notifyDataSetChanged();
				
				if(MainActivity.jsonTradeStore_mois.size() < 1) {
					Toast.makeText(getActivity(), "검색된 거래처가 없습니다.", Toast.LENGTH_SHORT).show();
					MainActivity.main.showKeyboard(etSearch);
				}
			}
			else {
				// isAll is stored in the shared Cons.isGetAllTradeStore flag, and the list cached
				// in MainActivity is emptied before the server query starts.
				Cons.isGetAllTradeStore = isAll;
				MainActivity.jsonTradeStore_mois.clear();
				searchTradeStore(); //거래처조회 실행
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Sends the current field text, empty when searching all, through sendQuery_getTradeStore_POP.
	 * The 거래처조회_POP entry in spArr is the key handler matches in msg.obj, so the two must be
	 * changed together.
	 */
	private void searchTradeStore() {
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
		
		
		spArr.add(DB_Constants.거래처조회_POP);
		queryArr.add(CommonQuery.sendQuery_getTradeStore_POP(etSearch.getText().toString()));
		dbTask = new MSSQLConn(getActivity(), handler, "거래처조회", "거래처조회", spArr, queryArr);
		dbTask.start();
	}
	
	/**
	 * Goes back and resets the left button first, then reads the row from arr_listview; onDestroy
	 * does not touch arr_listview, so the row is still available. The row goes to the screen whose
	 * name equals className: most targets get receiveProduct, Fragment_Order_MOIS2 also gets pos,
	 * and the ItemManage, OutputDirect and PutStorageEOther2 screens get receiveTradeStrore.
	 * FragmentPutStorageEOther matches but receives nothing, and an unmatched name passes nothing.
	 */
	public void clickListview(int pos) {
		MainActivity.main.onBackPressed();
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		
		if(className.equals("FragmentOrderSearch"))
			FragmentOrderSearch.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("FragmentPutStorageE"))
			FragmentPutStorageE.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("FragmentPutStorageS"))
			FragmentPutStorageS.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("Fragment_Order_MOIS"))
			Fragment_Order_MOIS.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("Fragment_Order_MOIS2"))
			Fragment_Order_MOIS2.fsm.receiveProduct(arr_listview.get(pos), pos);
		else if(className.equals("FragmentPutStorageEOther"))
			;
		else if(className.equals("Fragment_Storage_MOIS"))
			Fragment_Storage_MOIS.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("Fragment_StorageState_MOIS"))
			Fragment_StorageState_MOIS.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("Fragment_OrderDirect_MOIS"))
			Fragment_OrderDirect_MOIS.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("Fragment_Order_POS"))
			Fragment_Order_POS.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("Fragment_OrderSearch_POS"))
			Fragment_OrderSearch_POS.fsm.receiveProduct(arr_listview.get(pos));
		else if(className.equals("Fragment_PutStorage_POS")) {
			Fragment_PutStorage_POS.fsm.receiveProduct(arr_listview.get(pos));
		}
		else if(className.equals("Fragment_ItemManage_MOIS"))
			Fragment_ItemManage_MOIS.fsm.receiveTradeStrore(arr_listview.get(pos));
		else if(className.equals("Fragment_ItemManage_BICPOS"))
			Fragment_ItemManage_BICPOS.fsm.receiveTradeStrore(arr_listview.get(pos));
		else if(className.equals("Fragment_OutputDirect_MOIS"))
			Fragment_OutputDirect_MOIS.fsm.receiveTradeStrore(arr_listview.get(pos));
		else if(className.equals("Fragment_PutStorageEOther"))
			Fragment_PutStorageEOther.fsm.receiveTradeStrore(arr_listview.get(pos));
		else if(className.equals("FragmentPutStorageEOther2"))
			FragmentPutStorageEOther2.fsm.receiveTradeStrore(arr_listview.get(pos));
	}
	
	/**
	 * Redraws the list from arr_listview as it currently stands and marks it refreshed.
	 */
	public void updateListData() {
		lvAdapter.notifyDataSetChanged();
		listUpdateFlg = false;
	}
	
	/**
	 * The ManagerFragment hooks from here down have empty bodies, so calling them has no effect on
	 * this screen.
	 */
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
}
