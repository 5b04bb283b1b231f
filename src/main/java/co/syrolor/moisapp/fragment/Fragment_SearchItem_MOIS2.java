/*
 * Lets the user pick a product, either by typing search text or by narrowing three chained
 * category spinners, and hands the chosen row back to the fragment named in className.
 * onCreateView queries the first-level categories. Each result comes back through handler, which
 * fills the matching spinner lists. A first-level selection queries the second level, and a
 * second-level result or selection queries the third. Item searches fill lvList, and clickListview
 * pops this screen and passes one ItemData to the caller's static fsm instance. The static fsm and
 * className are shared by every instance, so each new instance overwrites them.
 */
package co.syrolor.moisapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

public class Fragment_SearchItem_MOIS2 extends ManagerFragment{
	private static final String tag = "Fragment_SearchItem_MOIS2";
	/**
	 * Set to the newest instance in onCreate, so code elsewhere can reach the live search screen
	 * statically.
	 */
	public static Fragment_SearchItem_MOIS2 fsm=null;
	/**
	 * Static, so a second instance overwrites the caller name for the first. It picks the query
	 * type in sendSql_Items_Select and the receiver in clickListview and onDestroy; a name
	 * matching no branch gets no callback.
	 */
	public static String className = "";
	private ProgressBar progressBar;
	
	private EditText etSearch=null;
	
	private Spinner spProduct2=null;	// 대분류
	private Spinner spProduct3=null;	// 중분류
	private Spinner spProduct4=null;	// 소분류
	
	/**
	 * spList2, spList3 and spList4 hold the GROUP_NAME text shown in the spinners. spList21,
	 * spList31 and spList41 hold the GROUP_CODE at the same index. Each pair must be filled and
	 * cleared together, because codes are looked up by the spinner's selected position.
	 */
	private ArrayList<String> spList2=new ArrayList<String>();
	private ArrayList<String> spList3=new ArrayList<String>();
	private ArrayList<String> spList4=new ArrayList<String>();
	private ArrayList<String> spList21=new ArrayList<String>();
	private ArrayList<String> spList31=new ArrayList<String>();
	private ArrayList<String> spList41=new ArrayList<String>();
	private ArrayAdapter<String> spAdapter2=null;
	private ArrayAdapter<String> spAdapter3=null;
	private ArrayAdapter<String> spAdapter4=null;
	
	private ListView lvProduct=null;
	private AdapterSearchItem_MOIS2 lvAdapter=null;
	private boolean lockList = true;
	private boolean isPOS = false;
	private int totalItemCountM = 0;
	private int pos = 10000;
	/**
	 * Holds the text passed in the arguments until the first item-search result arrives, then it
	 * is emptied, so the automatic search runs at most once.
	 */
	private String searchTxt = "";
	private String tCode="";
	private String gStr = "";
	
	private ArrayList<ItemData> lvList = new ArrayList<ItemData>();
	
	private TextView textResult = null;
	
	/**
	 * Switches the main toolbar's left button to the back icon before the fragment is shown. The
	 * four strings travel in the arguments bundle and are read back in onCreate.
	 */
	public static Fragment_SearchItem_MOIS2 getFragment(String className,String searchTxt,String tCode,String gStr)
	{
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SearchItem_MOIS2 stockp=new Fragment_SearchItem_MOIS2();
		
		Bundle b = new Bundle();
		b.putString("className", className);
		b.putString("searchTxt", searchTxt);
		b.putString("tCode", tCode);
		b.putString("gStr", gStr);
		stockp.setArguments(b);
		return stockp;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before the arguments are read, so fsm is set even if reading them throws.
		fsm = this;
		try
		{
			// With no arguments, the instance fields keep their defaults, but the static className
			// keeps whatever an earlier instance stored.
			if (getArguments() != null)
			{
				className = getArguments().getString("className");
				searchTxt = getArguments().getString("searchTxt");
				tCode = getArguments().getString("tCode");
				gStr = getArguments().getString("gStr");
			}
		}catch(Exception e){e.printStackTrace();}
	} // end of onCreate
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_search_product_mois2, container,	false);	
		
		MainActivity.itemData.clear();
		
		init(v);
		listener();
		
		// Sql query
		ArrayList<Object> spArr = new ArrayList<Object>();
		// The constant added to spArr is the tag the handler compares msg.obj against; queryArr
		// carries the SQL. The cascade of category loads starts from this single request.
		spArr.add(DB_Constants.상품조회_대분류);
		ArrayList<Object> queryArr = new ArrayList<Object>();
		queryArr.add(CommonQuery.sendQuery_itemGoup1("",""));				// 대분류 조회
		// Its result is delivered to handler rather than returned here, so the view is returned
		// before any categories exist.
		dbTask = new MSSQLConn(getActivity(), handler, "", "대분류 조회", spArr, queryArr);
		dbTask.start();
		
		return v;
	} // end of onCreateView
	
	private void init(View v)
	{
		etSearch = (EditText)v.findViewById(R.id.etProduct);
		
		spProduct2 = (Spinner)v.findViewById(R.id.spProduct2);					// 대분류
		spProduct3 = (Spinner)v.findViewById(R.id.spProduct3);					// 중분류
		spProduct4 = (Spinner)v.findViewById(R.id.spProduct4);					// 소분류
		// The adapters wrap the list objects themselves, so the lists are later mutated in place
		// and notifyDataSetChanged is called, never replaced.
		spAdapter2 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,spList2);
		spAdapter3 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,spList3);
		spAdapter4 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,spList4);	
		
		progressBar =(ProgressBar) v.findViewById(R.id.progress1);				// 프로그레스바 ProgressBar
		
		textResult =(TextView)v.findViewById(R.id.tv1);
		
		// 리스트뷰 설정
		MainActivity.itemData.clear();
		// lvAdapter is wrapped by the animation adapter that is set on the ListView. Updates still
		// go through lvAdapter.notifyDataSetChanged on the same lvList.
		lvAdapter = new AdapterSearchItem_MOIS2(getActivity(),R.layout.view_list_adapter_simpletrot,lvList,"");
		lvProduct = (ListView)v.findViewById(R.id.lvProduct);						// 상품목록 ListView	
		AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
		animAdapter.setAbsListView(lvProduct);
		lvProduct.setAdapter(animAdapter);
		animAdapter.notifyDataSetChanged();
		
		// 검색버턴
		LinearLayout searchLl=(LinearLayout)v.findViewById(R.id.searchBtn);		// 검색버턴  LinearLayout
		searchLl.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sendSql_Items_Select();
			}
		});
		
		// 스피너에 어댑터 연결
		spProduct2.setAdapter(spAdapter2);	
		spProduct3.setAdapter(spAdapter3);
		spProduct4.setAdapter(spAdapter4);
		spAdapter2.notifyDataSetChanged();
		spAdapter3.notifyDataSetChanged();
		spAdapter4.notifyDataSetChanged();
		
		// 검색박스에 전송받은 텍스트가 있으면 세팅
		if(searchTxt != "")
		{
			etSearch.setText(searchTxt);
		}
		
		// Opens the soft keyboard on the search box as soon as the view is built.
		MainActivity.main.showKeyboard(etSearch);
		
	} // end of init
	
	private void listener()									// 리스너 
	{
		
		// 대분류 스피너 선택 2
		spProduct2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		    {
		    	try{
		    		// 스피너 리스트 초기화
		    		spList3.clear();
		    		spList31.clear();
		    		
		    		// Sql query
					ArrayList<Object> spArr = new ArrayList<Object>();
					spArr.add(DB_Constants.상품조회_중분류);
					ArrayList<Object> queryArr = new ArrayList<Object>();
					queryArr.add(CommonQuery.sendQuery_itemGoup2(spList21.get(spProduct2.getSelectedItemPosition()).toString(),"",""));				// 중분류 조회
					
					dbTask = new MSSQLConn(getActivity(), handler, "", "중분류 조회", spArr, queryArr);
					dbTask.start();
		    	}catch(Exception e){e.printStackTrace();}
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }

		}); // end of onItemSelected
		
		// 중분류 스피너 선택 3
		spProduct3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		    {
		    	try{
		    		// 스피너 리스트 초기화
		    		spList4.clear();
		    		spList41.clear();
		    		
		    		// Both code lists must hold rows before their codes are read. Otherwise the
		    		// lookup would throw before any query is built.
		    		if (spList21.size() > 0 && spList31.size() > 0)
		    		{
		    			// Sql query
						ArrayList<Object> spArr = new ArrayList<Object>();
						spArr.add(DB_Constants.상품조회_소분류);
						ArrayList<Object> queryArr = new ArrayList<Object>();
						// The second-level code comes from the callback's position, and the
						// first-level code from that spinner's current selection.
						queryArr.add(CommonQuery.sendQuery_itemGoup3(spList21.get(spProduct2.getSelectedItemPosition()).toString(),spList31.get(position).toString(),"",""));				// 소분류 조회
						
						dbTask = new MSSQLConn(getActivity(), handler, "", "소분류 조회", spArr, queryArr);
						dbTask.start();
		    		}
		    	}catch(Exception e){e.printStackTrace();}
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		}); // end of onItemSelected
		
		// 키보드 검색 버턴 클릭
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the Done and Next keyboard actions run the search. Returning true consumes
				// the action so the default focus move does not happen.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) 
				{
					sendSql_Items_Select();
					return true;
				}
				return false;
			}
		}); // end of onEditorAction
		
	} // end of listener
	
	@Override
	public void onDestroy() {
		// Restores the menu icon and asks the calling fragment to rebuild its toolbar buttons. A
		// null fsm on the caller throws inside the try and is only printed, and the super call
		// still runs.
		try{
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			if(className.equals("Fragment_PutStorage_POS")) { Fragment_PutStorage_POS.fsm.setButton(); } 		
			else if(className.equals("Fragment_Event1")) { Fragment_Event1.fsm.setButton(); } 
			else if(className.equals("Fragment_ItemManage_POS")) { Fragment_ItemManage_POS.fsm.setButton(); } 		
			else if(className.equals("Fragment_ItemManage_MOIS")) { Fragment_ItemManage_MOIS.fsm.setButton(); } 		
			else if(className.equals("Fragment_ItemManage_BICPOS")) { Fragment_ItemManage_BICPOS.fsm.setButton(); } 		
			else if(className.equals("Fragment_BarcodePrint_POS")) { Fragment_BarcodePrint_POS.fsm.setButton(); } 		
			else if(className.equals("Fragment_StockCheck_POS")) { Fragment_StockCheck_POS.fsm.setButton(); } 		
			else if(className.equals("Fragment_StockRemark_POS")) { Fragment_StockRemark_POS.fsm.setButton(); }
			else if(className.equals("Fragment_OrderReceip_MOIS")) { Fragment_OrderReceip_MOIS.fsm.setButton(); }
			else if(className.equals("Fragment_OutputReceip_MOIS")) { Fragment_OutputReceip_MOIS.fsm.setButton(); }
			else if(className.equals("Fragment_OutputDirect_MOIS")) { Fragment_OutputDirect_MOIS.fsm.setButton(); }
			else if(className.equals("FragmentPutStorageEOther2")) { FragmentPutStorageEOther2.fsm.setButton(); }
			else if(className.equals("Fragment_PriceTag_POS")) { Fragment_PriceTag_POS.fsm.setButton(); }
			else if(className.equals("Fragment_StockCheck_MOIS")) { Fragment_StockCheck_MOIS.fsm.setButton(); }
		}catch(Exception e){e.printStackTrace();}
		
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		// Runs on every resume, so returning to this screen hides the shared toolbar buttons again
		// before the superclass resume.
		setButton(); 
		super.onResume();
	}
	
	@Override
	public void setButton()
	{
		// Each call passes false with no listener, hiding all five toolbar actions while this
		// screen is shown.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false,null);
		MainActivity.main.btnReset(false,null);
	}
	
	@Override
	public void fieldClean()
	{
	}
	
	@Override
	public void onTabSelect(int selectTab)
	{
	}
	
	@Override
	public void viewRefresh(int pos)
	{
	}
	
	/**
	 * Redraws the product list from lvList as it stands and marks the list as refreshed.
	 */
	public void updateListData()
	{
		lvAdapter.notifyDataSetChanged();
		this.listUpdateFlg = false;
	}
	
	/**
	 * Set to false whenever the result list is redrawn, in updateListData and in the item-search
	 * branch of handler.
	 */
	public boolean listUpdateFlg = true;
	/**
	 * pos indexes lvList, and an out-of-range value throws here, since nothing catches it.
	 * onBackPressed pops this screen first, and then the chosen ItemData goes to the caller's
	 * receiveProduct or receiveDataFromItemSearch, followed by its setButton.
	 */
	public void clickListview(int pos)						// 리스트 클릭
	{
		MainActivity.main.onBackPressed();
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		if(className.equals("Fragment_PutStorage_POS")) { Fragment_PutStorage_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_PutStorage_POS.fsm.setButton();} 
		else if(className.equals("Fragment_ItemManage_POS")) { Fragment_ItemManage_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_ItemManage_POS.fsm.setButton(); }
		else if(className.equals("Fragment_ItemManage_MOIS")) { Fragment_ItemManage_MOIS.fsm.receiveProduct(lvList.get(pos)); Fragment_ItemManage_MOIS.fsm.setButton(); }
		else if(className.equals("Fragment_ItemManage_BICPOS")) { Fragment_ItemManage_BICPOS.fsm.receiveProduct(lvList.get(pos)); Fragment_ItemManage_BICPOS.fsm.setButton(); }
		else if(className.equals("Fragment_Event1")) { Fragment_Event1.fsm.receiveProduct(lvList.get(pos)); Fragment_Event1.fsm.setButton(); }
		else if(className.equals("Fragment_PutStorageList_POS")) { Fragment_PutStorageList_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_PutStorageList_POS.fsm.setButton(); }
		else if(className.equals("Fragment_PutStorage_POS")) { Fragment_PutStorage_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_PutStorage_POS.fsm.setButton(); }
		else if(className.equals("Fragment_BarcodePrint_POS")) { Fragment_BarcodePrint_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_BarcodePrint_POS.fsm.setButton(); }
		else if(className.equals("Fragment_StockCheck_POS")) { Fragment_StockCheck_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_StockCheck_POS.fsm.setButton(); }
		else if(className.equals("Fragment_StockCheck_MOIS")) { Fragment_StockCheck_MOIS.fsm.receiveProduct(lvList.get(pos)); Fragment_StockCheck_MOIS.fsm.setButton(); }
		else if(className.equals("Fragment_StockRemark_POS")) { Fragment_StockRemark_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_StockRemark_POS.fsm.setButton(); }
		else if(className.equals("Fragment_StockRemarkList_POS")) { Fragment_StockRemarkList_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_StockRemarkList_POS.fsm.setButton(); }
		else if(className.equals("Fragment_StockCheckListDetail_POS")) { Fragment_StockCheckListDetail_POS.fsm.receiveProduct(lvList.get(pos)); Fragment_StockCheckListDetail_POS.fsm.setButton(); }
		else if(className.equals("Fragment_OrderReceip_MOIS")) { Fragment_OrderReceip_MOIS.fsm.receiveProduct(lvList.get(pos)); Fragment_OrderReceip_MOIS.fsm.setButton(); }
		else if(className.equals("Fragment_OutputReceip_MOIS")) { Fragment_OutputReceip_MOIS.fsm.receiveProduct(lvList.get(pos)); Fragment_OutputReceip_MOIS.fsm.setButton(); }
		else if(className.equals("Fragment_OutputDirect_MOIS")) { Fragment_OutputDirect_MOIS.fsm.receiveProduct(lvList.get(pos)); Fragment_OutputDirect_MOIS.fsm.setButton(); }
		else if(className.equals("FragmentPutStorageEOther2")) { FragmentPutStorageEOther2.fsm.receiveDataFromItemSearch(lvList.get(pos)); FragmentPutStorageEOther2.fsm.setButton(); }
		else if(className.equals("Fragment_PriceTag_POS")) { Fragment_PriceTag_POS.fsm.receiveDataFromItemSearch(lvList.get(pos)); Fragment_PriceTag_POS.fsm.setButton(); }
	}
	
	@Override
	public void BTData(String data) {
	}
	
	@Override
	public void adjustScroll(int scrollHeight) {
	}
	
	/**
	 * Each query replaces this reference with a new MSSQLConn, so it only ever points at the
	 * latest request.
	 */
	private MSSQLConn dbTask = null;
	/**
	 * Acts only when msg.obj is non-null and the bundle's result flag is true. The rows are read
	 * from the DB_ResultSet under resultData as ItemData, each with a value map keyed by column
	 * name. The msg.obj tag selects the branch, and a tag matching none is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
						
			try 
			{
				Bundle b = msg.getData();
				if(msg.obj != null && b.getBoolean("result"))
				{
					ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
					DB_ResultSet dr = (DB_ResultSet)b.getSerializable("resultData");
					getArrData = (ArrayList<ItemData>)dr.get2DArray();
					
					if(msg.obj.toString().equals(DB_Constants.상품조회_대분류))
					{
						
						// Rebuilds the first-level pair from GROUP_NAME and GROUP_CODE in the same
						// loop, keeping the indexes aligned.
						spList2.clear();
						spList21.clear();
						
						for(int i=0;i<getArrData.size();i++){
							spList2.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
							spList21.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
						}
						
						spAdapter2.notifyDataSetChanged();
					}
					else if(msg.obj.toString().equals(DB_Constants.상품조회_중분류))
					{						
						// Same rebuild for the second level, keeping names and codes at matching
						// indexes.
						spList3.clear();
						spList31.clear();
						
						for(int i=0;i<getArrData.size();i++){
							spList3.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
							spList31.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
						}
						
						spAdapter3.notifyDataSetChanged();
						
						// 소분류 자동으로 조회
						ArrayList<Object> spArr = new ArrayList<Object>();
						// Loads the third level for the first second-level row, index 0, which the
						// spinner shows by default. If the second level came back empty,
						// spList31.get(0) throws, the catch prints it, and the third-level lists
						// keep their previous rows.
						spArr.add(DB_Constants.상품조회_소분류);
						ArrayList<Object> queryArr = new ArrayList<Object>();
						queryArr.add(CommonQuery.sendQuery_itemGoup3(spList21.get(spProduct2.getSelectedItemPosition()).toString(),spList31.get(0).toString(),"",""));				// 소분류 조회
						
						dbTask = new MSSQLConn(getActivity(), handler, "", "소분류 조회", spArr, queryArr);
						dbTask.start();
				    		
					}
					else if(msg.obj.toString().equals(DB_Constants.상품조회_소분류))
					{
						
						// Rebuilds the third-level pair. Once this finishes, all three levels are
						// filled, which the automatic search below relies on.
						spList4.clear();
						spList41.clear();
						
						for(int i=0;i<getArrData.size();i++){
							spList4.add(getArrData.get(i).getValue().get("GROUP_NAME").toString());
							spList41.add(getArrData.get(i).getValue().get("GROUP_CODE").toString());
						}
						
						spAdapter4.notifyDataSetChanged();
						
						// 리스트 검색어 있는 상태로 출력 되어야 함.
						// 소분류 조회 완료 뒤에 쿼리 실행 해야 함.
						if (searchTxt.length() > 0 && lvList.size() < 1)
						{
							sendSql_Items_Select();
						}
					}
					else if(msg.obj.toString().equals(DB_Constants.상품조회_POP) || msg.obj.toString().equals(DB_Constants.상품조회))
					{
						// A non-empty result replaces the whole list. An empty one only shows a
						// toast and leaves the previous rows on screen.
						if(getArrData.size() > 0)
						{
							lvList.clear();
							lvList.addAll(getArrData);
							listUpdateFlg = false;
							lvAdapter.notifyDataSetChanged();
						}
						else
						{
							WHUtils.showToast(getActivity(), "검색결과가 없습니다.", 1, 2000);
						}
						
						// Emptied even when nothing was found, so no later third-level load
						// searches again on its own.
						searchTxt = "";
						MainActivity.main.hideKeyboard();
					}
				}
		 }catch(Exception e){e.printStackTrace();}
		}
	};
	
	/**
	 * Four caller names use the tag and query for the MOIS search; every other caller uses the POP
	 * search. Non-empty search text sends empty category codes. Empty text sends the three
	 * selected codes instead, and any failed lookup falls back to all-empty codes. Example: "abc"
	 * typed for Fragment_PriceTag_POS gives sendQuery_itemSearch_MOIS(tCode, "", "", "", "",
	 * "abc").
	 */
	public void sendSql_Items_Select()						// 상품검색 리프레시
	{
		// Sql query
		ArrayList<Object> spArr = new ArrayList<Object>();
		ArrayList<Object> queryArr = new ArrayList<Object>();
		
		if(className.equals("Fragment_ItemManage_MOIS") || className.equals("Fragment_ItemManage_BICPOS") || className.equals("FragmentPutStorageEOther2") || className.equals("Fragment_PriceTag_POS"))
		{
			// mois용 검색조회
			spArr.add(DB_Constants.상품조회);
			if(etSearch.getText().length() > 0)
				queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS(tCode, "", "", "", "", etSearch.getText().toString()));				// 상픔조회
			else
				try{
				// Empty category lists or no selection make a get call throw, and the catch below
				// then sends the query with no category codes.
				queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS(
						tCode, 
						spList21.get(spProduct2.getSelectedItemPosition()).toString(),
						spList31.get(spProduct3.getSelectedItemPosition()).toString(),
						spList41.get(spProduct4.getSelectedItemPosition()).toString(),
						"",
						etSearch.getText().toString()));	
				}catch(Exception e){queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS(tCode, "", "", "", "", etSearch.getText().toString()));	}
			
		}
		else
		{
			// The POP query takes the search text as its fifth argument, where the MOIS query
			// takes it as its sixth.
			spArr.add(DB_Constants.상품조회_POP);
			if(etSearch.getText().length() > 0)
				queryArr.add(CommonQuery.sendQuery_itemSearch_POP_MOIS(tCode, "", "", "", etSearch.getText().toString(), ""));				// 상픔조회
			else
				try{
				queryArr.add(CommonQuery.sendQuery_itemSearch_POP_MOIS(tCode, 
							spList21.get(spProduct2.getSelectedItemPosition()).toString(),
							spList31.get(spProduct3.getSelectedItemPosition()).toString(),
							spList41.get(spProduct4.getSelectedItemPosition()).toString(),
							etSearch.getText().toString(), ""));	
				}catch(Exception e){queryArr.add(CommonQuery.sendQuery_itemSearch_POP_MOIS(tCode, "", "", "", etSearch.getText().toString(), ""));	}
		}
		
		// The reply arrives tagged with whichever constant was put in spArr above, which is how
		// handler tells item results apart from category loads.
		dbTask = new MSSQLConn(getActivity(), handler, "상품검색", "상품검색", spArr, queryArr);
		dbTask.start();
		
	} // end of sendSql_Items_Select
	
	/**
	 * Resets the second and third levels to one placeholder row, each paired with an empty code,
	 * so names and codes stay index-aligned.
	 */
	private void clearField()
	{
		spList3.clear();
		spList31.clear();
		spList3.add("선택");
		spList31.add("");
		spList4.clear();
		spList41.clear();
		spList4.add("선택");
		spList41.add("");
		spAdapter3.notifyDataSetChanged();
		spAdapter4.notifyDataSetChanged();
	}
}
