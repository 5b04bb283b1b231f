/*
 * Shows a product search dialog: the typed term is sent as a background database query, matching
 * rows fill the list, and picking a row hands that ItemData to the screen named in className
 * before the dialog closes. onCreateView publishes the instance through the static fsm, builds the
 * list in init and wires the Enter key in listener. If searchTxt is already set when the view is
 * created, the query runs at once. sendSql starts an MSSQLConn task that replies through handler,
 * and handler replaces lvList only when the reply succeeds and holds rows. className must be
 * assigned before a row is picked, because clickListview reads it then.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSearchItem_MOIS2;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.test.AnimationAdapter;
import co.syrolor.moisapp.test.SwingRightInAnimationAdapter;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SearchSameItem extends DialogFragment {
	private static final String tag = "Fragment_SearchSameItem";
	
	/**
	 * Holds the instance whose view was created most recently; onCreateView overwrites it on each
	 * creation.
	 */
	public static Fragment_SearchSameItem fsm = null;
	
	private EditText etSearch = null;					//검색EditText
	private ListView lvProduct = null;					//상품 ListView
	private AdapterSearchItem_MOIS2 lvAdapter = null;	//상품 ListView Adapter
	
	public String className = "";
	public String searchTxt = "";
	
	//리스트뷰 데이터 목록
	private ArrayList<ItemData> lvList = new ArrayList<ItemData>();
	/**
	 * Starts true and is set to false whenever the list is refreshed in handler or updateListData;
	 * nothing in this class sets it back to true.
	 */
	public boolean listUpdateFlg = true; 
	
	
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
      
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fsm = this;
        
        //Dialog remove Title
        if (getDialog() != null) {
	        // requestFeature has to run before the dialog's content is set, which is why the title
	        // is removed here in onCreateView, before the layout is inflated and returned.
	        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	        getDialog().getWindow().setTitle("유사상품검색");
	        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        
    	View v = inflater.inflate(R.layout.fragment_searchsameitem, container, false);
    	
    	init(v);	//초기화
		listener(); //리스너 등록
		
    	// A preset term fills the field and searches immediately; without one the keyboard opens
    	// on the empty field.
    	if(searchTxt.length() > 0) {
    		etSearch.setText(searchTxt);
    		sendSql();
    	}
    	else
    		MainActivity.main.showKeyboard(etSearch); //키보드 오픈
    	return v;
    }
    private void init(View v) {
		//레이아웃 초기화
		etSearch = (EditText)v.findViewById(R.id.etProduct);
		
		//ListView 셋팅
		MainActivity.itemData.clear();
		// The adapter is built over lvList itself, so handler changes that list in place and calls
		// notifyDataSetChanged instead of creating a new adapter.
		lvAdapter= new AdapterSearchItem_MOIS2(getActivity(), R.layout.view_list_adapter_simpletrot, lvList, "Fragment_SearchSameItem");
		lvProduct = (ListView)v.findViewById(R.id.lvProduct);
		//Animation 부착
        AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
        // The ListView gets the animating wrapper rather than lvAdapter directly, so every row is
        // shown through SwingRightInAnimationAdapter.
        animAdapter.setAbsListView(lvProduct);
        lvProduct.setAdapter(animAdapter);
        animAdapter.notifyDataSetChanged();
    	
        //조회버튼 
        LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
        searchLl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// An empty term never reaches the database: a toast asks for input and the
				// keyboard reopens.
				if(etSearch.getText().toString().length() < 1) {
					WHUtils.showToast(getActivity(), "검색어를 입력해 주세요.", 1, 2000);
					MainActivity.main.showKeyboard(etSearch);
				}
				else {
					sendSql();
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
                // Only DONE and NEXT are consumed, with the same empty-term check as the search
                // button; other actions return false so the editor's default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                	if(etSearch.getText().toString().length() < 1) {
    					WHUtils.showToast(getActivity(), "검색어를 입력해 주세요.", 1, 2000);
    					MainActivity.main.showKeyboard(etSearch);
    				}
    				else {
    					sendSql();
    				}
                    handled = true;
                }
                return handled;
            }
        });
		
		
	}
	
	//query send
	private void sendSql(){
		try {
			ArrayList<Object> queryArr = new ArrayList<Object>();
			ArrayList<Object> spArr = new ArrayList<Object>();
			
			// The first five criteria are passed as empty strings, leaving the typed text as the
			// only search input; the DB_Constants.상품조회 key added to spArr is the value handler
			// compares msg.obj against.
			queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS("", "", "", "", "",etSearch.getText().toString()));
			spArr.add(DB_Constants.상품조회);
			
			//쓰레드 실행
			MSSQLConn dbTask = new MSSQLConn(getActivity(), handler, "유사상품검색", "유사상품 조회", spArr, queryArr);
			// The query is started asynchronously, so sendSql returns before any rows arrive; any
			// exception while building the request is only printed.
			dbTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    
	
	//handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Bundle b = msg.getData();
				// Replies with no obj or a false result flag are dropped without notice, leaving
				// the list and keyboard as they were.
				if(msg.obj != null) {
					if(b.getBoolean("result")) {
		    			ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
						DB_ResultSet dr = ((DB_ResultSet)b.getSerializable("resultData"));
						getArrData = dr.get2DArray();
							
						if(msg.obj.toString().equals(DB_Constants.상품조회_POP) || msg.obj.toString().equals(DB_Constants.상품조회)) {
							// An empty result keeps the previous rows on screen and only shows a
							// toast; a non-empty one replaces lvList's contents in place.
							if(getArrData.size() > 0) {
								lvList.clear();
								lvList.addAll(getArrData);
								listUpdateFlg = false;
								lvAdapter.notifyDataSetChanged();
							}
							else {
								WHUtils.showToast(getActivity(), "검색결과가 없습니다.", 1, 2000);
							}
						}
						
		    			// The keyboard is hidden for every successful reply, whatever its key.
		    			MainActivity.main.hideKeyboard(); //키보드 제거
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	    
    @Override
    public void onResume() {
        super.onResume();
    }
    
	/**
	 * Switches off MainActivity's add, save, delete, search and reset buttons, passing false with
	 * a null listener to each.
	 */
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	
	
	/**
	 * Redraws the list from lvList as it currently stands and marks it refreshed.
	 */
	public void updateListData() {
		lvAdapter.notifyDataSetChanged();
		listUpdateFlg = false;
	}
	
	/**
	 * Hands the picked row to the screen whose name equals className, through that screen's static
	 * fsm, and usually calls its setButton afterwards. pos indexes lvList and is not
	 * range-checked. If className matches no branch, including the default empty string, nothing
	 * is passed and the dialog simply closes.
	 */
	public void clickListview(int pos) {
		if(className.equals("Fragment_PutStorage_POS")) { //입고등록
			Fragment_PutStorage_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_PutStorage_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_ItemManage_POS")) { //상품 등록
			Fragment_ItemManage_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_ItemManage_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_ItemManage_MOIS")) { //상품 등록
			// This target receives the row through receiveSameItemProduct, and no setButton call
			// follows.
			Fragment_ItemManage_MOIS.fsm.receiveSameItemProduct(lvList.get(pos));
		}
		
		else if(className.equals("Fragment_Event1")) { //행사관리
			Fragment_Event1.fsm.receiveProduct(lvList.get(pos));
			Fragment_Event1.fsm.setButton();
		}
		
		else if(className.equals("Fragment_PutStorageList_POS")) { //입고리스트
			Fragment_PutStorageList_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_PutStorageList_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_PutStorage_POS")) { //입고등록
			Fragment_PutStorage_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_PutStorage_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_BarcodePrint_POS")) {
			Fragment_BarcodePrint_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_BarcodePrint_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_StockCheck_POS")) {
			Fragment_StockCheck_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_StockCheck_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_StockRemark_POS")) {
			Fragment_StockRemark_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_StockRemark_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_StockRemarkList_POS")) {
			Fragment_StockRemarkList_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_StockRemarkList_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_StockCheckListDetail_POS")) {
			Fragment_StockCheckListDetail_POS.fsm.receiveProduct(lvList.get(pos));
			Fragment_StockCheckListDetail_POS.fsm.setButton();
		}
		else if(className.equals("Fragment_OrderReceip_MOIS")) {
			Fragment_OrderReceip_MOIS.fsm.receiveProduct(lvList.get(pos));
			Fragment_OrderReceip_MOIS.fsm.setButton();
		}
		else if(className.equals("Fragment_OutputReceip_MOIS")) {
			Fragment_OutputReceip_MOIS.fsm.receiveProduct(lvList.get(pos));
			Fragment_OutputReceip_MOIS.fsm.setButton();
		}
		else if(className.equals("Fragment_OutputDirect_MOIS")) {
			Fragment_OutputDirect_MOIS.fsm.receiveProduct(lvList.get(pos));
			Fragment_OutputDirect_MOIS.fsm.setButton();
		}
		
		// dismiss runs on every path, after the target screen has been given the row.
		dismiss();
	}
}
