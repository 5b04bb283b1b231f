/*
 * Manages the link barcodes tied to the barcode in rBarcode: lists them and lets the user delete a
 * link or cut it. A search, started on creation when searchTxt is preset, by the search button or
 * by the keyboard's Done or Next key, sends one query through MSSQLConn; the reply comes back to
 * handler, which fills lvList and refreshes the animated list. Tapping a row opens a three-way
 * choice, then a confirmation, then a delete or cut query; a successful reply to either closes the
 * dialog.
 */
package co.syrolor.moisapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_Linkbarcode extends DialogFragment {
	private static final String tag = "Fragment_Linkbarcode"; 
	public static Fragment_Linkbarcode fsm = null;
	private EditText etSearch = null;
	private ListView lvProduct = null;
	
	private AdapterSearchItem_MOIS2 lvAdapter = null;
	
	public String className = "";
	
	/**
	 * When non-empty before the view is created, it is put in the search field and a search runs
	 * at once instead of the keyboard being shown.
	 */
	public String searchTxt = "";
	
	/**
	 * Every query in this class is built on this barcode; the typed search text is not sent, it
	 * only sets the adapter's sameBarcode.
	 */
	public String rBarcode = "";
	
	private ArrayList<ItemData> lvList = new ArrayList<ItemData>();
	private ArrayList<ItemData> LinkRs = new ArrayList<ItemData>();
	
	/**
	 * Starts true and is set false whenever the list is refreshed here; nothing in this class sets
	 * it back to true.
	 */
	public boolean listUpdateFlg = true;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	fsm = this;
    	
    	// getDialog() is null when the fragment is embedded rather than shown as a dialog, so the
    	// window styling applies only in dialog mode.
    	if (getDialog() != null) {
    		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    		getDialog().getWindow().setTitle("링크바코드 관련");
    		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    	}
    	
		View v = inflater.inflate(R.layout.fragment_linkbarcode_edit, container, false);
		
		init(v);
		
		listener();
		
		if (searchTxt.length() > 0) {
			etSearch.setText(searchTxt);
			lvAdapter.sameBarcode = etSearch.getText().toString();
			sendSql();
		} else {
			MainActivity.main.showKeyboard(etSearch);
		}
		
		return v;
    }
    
    private void init(View v) {
    	etSearch = (EditText) v.findViewById(R.id.etProduct);
    	
    	// The shared MainActivity.itemData list is emptied each time the view is built.
    	MainActivity.itemData.clear();
    	
    	lvAdapter = new AdapterSearchItem_MOIS2(getActivity(), 
    			R.layout.view_list_adapter_simpletrot, lvList, "Fragment_Linkbarcode");
    	
    	lvProduct = (ListView) v.findViewById(R.id.lvProduct);
		
    	// The ListView holds the animation wrapper, while data changes are announced on lvAdapter,
    	// which owns lvList.
    	AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
    	animAdapter.setAbsListView(lvProduct);
    	lvProduct.setAdapter(animAdapter);
		
		animAdapter.notifyDataSetChanged();
		
		LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
		
		searchLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field does nothing; any non-empty text starts a search.
				if (etSearch.getText().toString().length() >= 1) {
					lvAdapter.sameBarcode = etSearch.getText().toString();
					
					sendSql();
				}
			}
		});
		
		lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("", "lvProduct click " + position);
				
				// Each row is a map; its "상품바코드" entry is the barcode passed to the delete or cut
				// choice.
				checkLinkBarcode(lvList.get(position).getValue().get("상품바코드").toString());
			}
		});
    }
    
    private void checkLinkBarcode(final String linkBarcode) {
    	String title = "링크바코드관리";
		String content = linkBarcode + " 의 링크바코드를\n 완전히 삭제하시려면 [삭제],\n 기존 데이터를 보존하면서 링크를 끊으려면 [끊기],\n 취소하시려면 [취소]를 눌러주세요";
		// strOk holds the cancel label and strCencel the delete label; the call below pairs each
		// label with its listener.
		String strOk = "취소";
		String strCencel = "삭제";
		String strmiddle = "끊기";
		
		DialogInterface.OnClickListener delete = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteLinkBarcode(linkBarcode);
			}
		};
		
		DialogInterface.OnClickListener middle = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cutLinkBarcode(linkBarcode);
			}
		};
		
		// Cancel gets a null listener, so only delete and cut lead to a query, each after a second
		// confirmation.
		AlertUtil.threeButtonAlert(getActivity(), title, content, strCencel, delete, strOk, null, strmiddle, middle);
    }
    
    private void deleteLinkBarcode(final String linkBarcode) {
    	String title = "링크바코드 삭제";
		String content = "정말로 링크바코드를 삭제하시겠습니까?";
		String strOk = "확인";
		String strCencel = "취소";
		
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendEditLinkBarcodeSql("DELETE", linkBarcode);
			}
		};
		
		AlertUtil.twoButtonAlert(getActivity(), title, content, strOk, ok, strCencel, null);
    }
    
    private void cutLinkBarcode(final String linkBarcode) {
    	String title = "링크바코드 끊기";
		String content = "정말로 링크를 끊으시겠습니까?";
		String strOk = "확인";
		String strCencel = "취소";
		
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendCutLinkBarcodeSql(linkBarcode);
			}
		};
		
		AlertUtil.twoButtonAlert(getActivity(), title, content, strOk, ok, strCencel, null);
    }
    
    private void listener() {
    	etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         	
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for Done or Next, consuming those actions even when the field
                // is empty; other actions return false and keep their default handling.
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_DONE
                		|| actionId == EditorInfo.IME_ACTION_NEXT) {
                	if (etSearch.getText().toString().length() >= 1) {
        				lvAdapter.sameBarcode = etSearch.getText().toString();
        				
        				sendSql();
        			}
                	
                    handled = true;
                }
                
               return handled;
            }
        });
    }
    
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				
				// Replies with no tag in obj or a false "result" flag are dropped, leaving the
				// list and keyboard as they are.
				if (msg.obj == null) return;
				if (!bundle.getBoolean("result")) return;
				
				ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
				
				DB_ResultSet dr = (DB_ResultSet) bundle.getSerializable("resultData");
				getArrData = dr.get2DArray();
				
				// The tag in obj is compared with the DB_Constants values the send methods place
				// in spArr, which routes each reply to its branch.
				if (msg.obj.toString().equals(DB_Constants.링크바코드조회)) {
	    			if (getArrData.size() > 0) {
	    				lvList.clear();
	    				lvList.addAll(getArrData);
	    				
						listUpdateFlg = false;
						lvAdapter.notifyDataSetChanged();
					} else {
						WHUtils.showToast(getActivity(), "검색결과가 없습니다.", Toast.LENGTH_LONG, 2000);
					}
	    		} else if (msg.obj.toString().equals(DB_Constants.링크바코드수정)) {
	    			// A successful edit or cut closes the dialog without refreshing the list.
	    			dismiss();
	    		} else if (msg.obj.toString().equals(DB_Constants.링크바코드끊기)) {
	    			dismiss();
	    		}
				
				MainActivity.main.hideKeyboard();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
    
    private void sendSql() {
		try {
			ArrayList<Object> queryArr = new ArrayList<Object>();
			ArrayList<Object> spArr = new ArrayList<Object>();
			
			// Each request holds a single entry in each list: the query in queryArr and its tag in
			// spArr.
			queryArr.add(CommonQuery.sendQuery_linkBarcodeSearch_MOIS(rBarcode, "''"));
			spArr.add(DB_Constants.링크바코드조회);
			
			MSSQLConn dbTask = new MSSQLConn(getActivity(), handler, "링크바코드검색", "링크바코드 조회", spArr, queryArr);
	        dbTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    private void sendEditLinkBarcodeSql(String type, String lBarcode) {
		try {
			ArrayList<Object> queryArr = new ArrayList<Object>();
			ArrayList<Object> spArr = new ArrayList<Object>();
			
			// The type, such as "DELETE", is passed into the edit query with rBarcode and the
			// chosen link barcode.
			queryArr.add(CommonQuery.sendQuery_linkBarcodeEdit_MOIS(type, rBarcode, lBarcode));
			spArr.add(DB_Constants.링크바코드수정);
			
			MSSQLConn dbTask = new MSSQLConn(getActivity(), handler, "링크바코드수정", "링크바코드 수정", spArr, queryArr);
	        dbTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    private void sendCutLinkBarcodeSql(String lBarcode) {
		try {
			ArrayList<Object> queryArr = new ArrayList<Object>();
			ArrayList<Object> spArr = new ArrayList<Object>();
			
			queryArr.add(CommonQuery.sendQuery_linkBarcodeCut_MOIS(rBarcode, lBarcode));
			spArr.add(DB_Constants.링크바코드끊기);
			
			MSSQLConn dbTask = new MSSQLConn(getActivity(), handler, "링크바코드끊기", "링크바코드 끊기", spArr, queryArr);
	        dbTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    public void onResume() {
    	
    	
    	super.onResume();
    }
    
    public void setButton() {
    	MainActivity.main.btnAdd(false, null);
    	MainActivity.main.btnSave(false, null);
    	MainActivity.main.btnDelete(false, null);
    	
    	MainActivity.main.btnSearch(false, null);
    	MainActivity.main.btnReset(false, null);
	}
    
  //데이터 최신화
	public void updateListData() {
		// Lets outside code redraw the list after changing lvList, and records the refresh by
		// clearing listUpdateFlg.
		lvAdapter.notifyDataSetChanged();
		
		listUpdateFlg = false;
	}
}
