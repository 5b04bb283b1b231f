/*
 * Shows the detail rows of one stock-check record, identified by the strings passed through
 * getFragment's arguments. After the header fields are filled, sendQuery_getList clears the shared
 * list and sends ConnSql request 239 along with the handler. Item lookups from the barcode or name
 * fields, and from BTData, go through CommonQuery.sendQuery_ItemSearch_POS. A 155 reply fills the
 * item fields through receiveProduct, which then reruns the list query with the new barcode. Each
 * request path calls the loading indicator before sending, except BTData, and the handler always
 * hides it at the end.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterStockCheckListDetail;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_StockCheckListDetail_POS extends ManagerFragment {

	private final String tag = "Fragment_StockCheckListDetail_POS";
	/**
	 * Points at the instance that last built its view, so code outside can reach it statically.
	 */
	public static Fragment_StockCheckListDetail_POS fsm = null;
	
	// 컨트롤러
	private TextView tvDate1 = null;
	private TextView tvStore = null;
	private TextView tvJunNo = null;
	private EditText etBarCode = null;
	private EditText etItemName = null;
	private Button btnSearchSmall = null;

	private ListView listView = null;
	/**
	 * A static list that backs the adapter and is shared by every instance. sendQuery_getList
	 * clears it before each query.
	 */
	public static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
	
	// item
	private ItemData getItemData = null;
	
	// adapter
    private AdapterStockCheckListDetail adapter_listView = null;
    
    // Class name
    private String getClassName = null;
	
    private int pickDate = 0;
  
	// 수정/입력 정보
 	boolean isEditable = true;
 	
 	// 전달받은 재고조사 정보
    private String getJunno = "";
    private String getCheckDate ="";
    private String getStoreName = "";
    private String getBarCode = "";
    private String getItemName = "";
    
	public Fragment_StockCheckListDetail_POS() {
	}

	/**
	 * Sets the main activity's left button to the back drawable before building the fragment. The
	 * six strings go under "bundle1" to "bundle6" and are read back in onCreate in the same order.
	 */
	public static Fragment_StockCheckListDetail_POS getFragment(String className, String junNo, String checkDate
			, String store, String barcode, String itemname) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_StockCheckListDetail_POS stockp = new Fragment_StockCheckListDetail_POS();
		
		Bundle b = new Bundle();
		if(b != null) {
			b.putString("bundle1", className);
			b.putString("bundle2", junNo);
			b.putString("bundle3", checkDate);
			b.putString("bundle4", store);
			b.putString("bundle5", barcode);
			b.putString("bundle6", itemname);
		}
		
		stockp.setArguments(b);
		
		return stockp;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If there are no arguments, the identifiers keep their "" defaults and getClassName stays
		// null.
		try {
			if(getArguments() != null) {
				getClassName = getArguments().getString("bundle1");
				getJunno = getArguments().getString("bundle2");
				getCheckDate = getArguments().getString("bundle3");
				getStoreName = getArguments().getString("bundle4");
				getBarCode = getArguments().getString("bundle5");
				getItemName = getArguments().getString("bundle6");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_stockchecklistdetail_pos, container, false);
		fsm = this;
		
		// init must run before sendQuery_getList, because the query uses the adapter and the
		// barcode field that init sets up.
		init(v);
		listener();
		sendQuery_getList();
		
		return v;
	}
	
	@Override
	public void onResume() {
		// 버튼 설정
		setButton();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		
		
		super.onDestroy();
	}
	
	private void sendQuery_getList() {
		try {
			// Clearing the list first means the handler's addAll replaces the old rows instead of
			// appending to them.
			arr_listView.clear();
			adapter_listView.clear();
			adapter_listView.notifyDataSetChanged();

			ProgressSimple.showLoading(getActivity());
			ArrayList<String> al = new ArrayList<String>();
			// The parameters are sent in this order: group id, store code, record number, check
			// date, current barcode text. The barcode text narrows the list once an item has been
			// chosen.
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(getJunno);
			al.add(getCheckDate);
			al.add(etBarCode.getText().toString());
			
			// 재고조사 상세 목록 조회
			ConnSql con = new ConnSql(239, al, handler);
			con.start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setButton() {
		// 버튼의 보이기, 감추기를 설정한다.
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
	}

	@Override
	public void viewRefresh(int pos) {
		// nothing
	}
	
	private void clearField() {
		etBarCode.setText("");
		etItemName.setText("");
		
		getItemData = null;
	}
	
	private void init(View v) {
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvStore = (TextView) v.findViewById(R.id.tvStore);
		tvJunNo = (TextView) v.findViewById(R.id.tvJunNo);
		
		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		etItemName = (EditText) v.findViewById(R.id.etItemName);
		btnSearchSmall = (Button) v.findViewById(R.id.btnSearchItem);
		
		listView = (ListView) v.findViewById(R.id.listView);
		adapter_listView = new AdapterStockCheckListDetail(getActivity(), R.layout.row_simpletext_line5, arr_listView);
		listView.setAdapter(adapter_listView);
		
		
		tvDate1.setText(getCheckDate);
		tvStore.setText(getStoreName);
		tvJunNo.setText(getJunno);
		etBarCode.setText(getBarCode);
		etItemName.setText(getItemName);
	}
	
	private void listener() {
		btnSearchSmall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this class's name and the current barcode text to the item search screen.
				MainActivity.main.fragmentAdd(Fragment_SearchItem_POS.getFragment("Fragment_StockCheckListDetail_POS", etBarCode.getText().toString()));
			}
		});
		
		etBarCode.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Both Done and Next trigger a search. An empty field still consumes the action
				// but sends no query.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etBarCode.getText().length() > 0) {
						ProgressSimple.showLoading(getActivity());
						CommonQuery.sendQuery_ItemSearch_POS(etBarCode.getText().toString(), handler);
					}
					handled = true;
				}
				return handled;
			}
		});
		
		etItemName.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if(etItemName.getText().length() > 0) {
						ProgressSimple.showLoading(getActivity());
						CommonQuery.sendQuery_ItemSearch_POS(etItemName.getText().toString(), handler);
					}
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * A missing "바코드" or "품명" value makes toString throw; the exception is caught and printed, so
	 * the list is not re-queried.
	 */
	public void receiveProduct(ItemData item) {
		this.getItemData = item;

		try {
			// 상품정보를 표시
			etBarCode.setText(item.getValue().get("바코드").toString());
			etItemName.setText(item.getValue().get("품명").toString());
			
			sendQuery_getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void selectList(int pos) {
		adapter_listView.setSelectedIndex(pos);
		adapter_listView.notifyDataSetChanged();
	}
	
	@Override
	public void fieldClean() {
		
	}
	
	/**
	 * A no-argument Handler is bound to the looper of the thread that constructs the fragment.
	 * Replies are read from the "result" parcelable and routed by msg.what.
	 */
	Handler handler = new Handler () {
        public void handleMessage (Message msg) {
    		try {
	    		DataResult data = (DataResult) msg.getData().getParcelable("result");
	    		
	    		if(data.getResult().equals("complete")) {
	    			if (msg.what == 239) {	// 재고조사 상세 목록
		    			// Rows are copied from MainActivity.jsonList. If it is empty, the view
		    			// stays empty because the list was cleared before the query.
		    			if(MainActivity.jsonList.size() > 0) {
		    				arr_listView.addAll(MainActivity.jsonList);
		    				adapter_listView.notifyDataSetChanged();
		    			}
		    		} else if(msg.what == 155) {	// 상품 검색
		    			if(MainActivity.itemData.size() > 0) {
		    				// Only the first search hit is used.
		    				getItemData = MainActivity.itemData.get(0);
		    				// 신상품인 경우 검색되지 않은 것으로 처리
		    				if(getItemData.getValue().get("신상품여부").toString().equals("1")) {
		    					Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
		    				} else {
		    					receiveProduct(getItemData);
		    				}
		    			} else {
		    				Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
		    				// Selecting all text on focus lets the next entry replace the barcode
		    				// that was not found.
		    				MainActivity.main.showKeyboard(etBarCode);
	    					etBarCode.setSelectAllOnFocus(true);
		    			}
		    		} 
	    		} else if(data.getResult().equals("NTERROR")) {	// 네트워크 오류 발생
	    			ProgressSimple.hideLoading();
	    			Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
	    		} else {
	    			// Any result other than "complete" or "NTERROR" is shown directly as a toast.
	    			Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
    		// This sits outside the try block, so the loading indicator is hidden for every
    		// message, including ones that threw.
    		ProgressSimple.hideLoading();
        }
    };
	
	@Override
	public void BTData(String data) {
		// The barcode field is filled and searched directly, without showing the loading
		// indicator; the 155 reply is then handled the same way as a typed search.
		etBarCode.setText(data);
		CommonQuery.sendQuery_ItemSearch_POS(data, handler);
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		
	}

	@Override
	public void onTabSelect(int selectTab) {
		
	}
}
