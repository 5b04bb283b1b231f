/*
 * Runs an item search screen for another screen: it loads the major product categories on
 * creation, chains middle and minor category lookups off the spinners, sends a search using either
 * the typed text or the chosen category codes, and hands the tapped item back to the screen named
 * by className. Each ConnSql request is given the handler, which branches on msg.what (161, 162
 * and 163 for categories, 155 and 293 for items) and reads the rows from the shared
 * MainActivity.jsonList and MainActivity.itemData. Each spinner is backed by two parallel lists,
 * display names and codes, whose index 0 is a placeholder with an empty code. The static fsm and
 * className let other screens reach the live instance and let this one reach its caller.
 */
package co.syrolor.moisapp.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSearchItem_POS;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.test.AnimationAdapter;
import co.syrolor.moisapp.test.SwingRightInAnimationAdapter;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class Fragment_SearchItem_POS  extends ManagerFragment {

	private final static String tag = "Fragment_SearchItem_POS";

	/**
	 * Set in onCreate, so it points at the most recently created instance.
	 */
	public static Fragment_SearchItem_POS fsm = null; //현제 프래그멘트 돌림

	/**
	 * Static, so a newer instance overwrites it; onDestroy and clickListview use it to pick which
	 * caller screen to notify.
	 */
	public static String className = "";

	private ProgressBar progressBar;
	private EditText etSearch = null;

	private Spinner spProduct2 = null;
	private Spinner spProduct3 = null;
	private Spinner spProduct4 = null;

	/**
	 * Display names shown by the three spinners through their adapters; index 0 is always the
	 * placeholder entry.
	 */
	private ArrayList<String> spList2 = new ArrayList<String>();
	private ArrayList<String> spList3 = new ArrayList<String>();
	private ArrayList<String> spList4 = new ArrayList<String>();

	/**
	 * Category codes at the same index as the matching name list, so a spinner's selected position
	 * reads its code directly.
	 */
	private ArrayList<String> spList21 = new ArrayList<String>();
	private ArrayList<String> spList31 = new ArrayList<String>();
	private ArrayList<String> spList41 = new ArrayList<String>();

	private ArrayAdapter<String> spAdapter2 = null;
	private ArrayAdapter<String> spAdapter3 = null;
	private ArrayAdapter<String> spAdapter4 = null;

	private ListView lvProduct = null;

	private AdapterSearchItem_POS lvAdapter = null;
	private boolean lockList = true;
	private boolean isPOS = false;

	private int totalItemCountM = 0;
	private int pos = 10000;

	/**
	 * Preset text from the arguments; when it is non-empty, a search across all categories runs
	 * once the major categories arrive.
	 */
	private String searchTxt = "";

	/**
	 * Backing list of the item adapter, filled as a copy of MainActivity.itemData, so a row index
	 * is also a valid index into itemData in clickListview.
	 */
	private ArrayList<ItemData> lvList = new ArrayList<ItemData>();

	private TextView textResult = null;
	/**
	 * Cleared whenever the item list content has just been refreshed.
	 */
	public boolean listUpdateFlg=true;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				DataResult data = msg.getData().getParcelable("result");
				if(data.getResult().equals("complete")){

					// Both item requests replace the whole list with the shared results.
					if( msg.what == 155 || msg.what == 293 ){
						// sendSql has already cleared the list, so an empty result leaves it empty
						// and only shows a toast.
						if( MainActivity.itemData.size() > 0 ){
							lvList.clear();
							lvList.addAll(MainActivity.itemData);
                            listUpdateFlg=false;
                            lvAdapter.notifyDataSetChanged();

                            MainActivity.main.hideKeyboard();
						}else{
							WHUtils.showToast(Fragment_SearchItem_POS.this.getActivity(), "검색결과가 없습니다.", Toast.LENGTH_LONG, 2000);
						}
					}else if(msg.what == 161){
						// The placeholder goes in first, so jsonList entry i lands at spinner
						// index i + 1 in both the name and code lists.
						spList2.clear();
						spList21.clear();

						spList2.add("선택");
						spList21.add("");

						for(int i = 0; i < MainActivity.jsonList.size();i++){
							spList2.add((String)MainActivity.jsonList.get(i).getValue().get("대분류명"));
							spList21.add((String)MainActivity.jsonList.get(i).getValue().get("대분류코드"));
						}

						spAdapter2.notifyDataSetChanged();

						// A search text passed in through getFragment triggers a search over all
						// categories once the major category list has loaded.
						if( searchTxt.length() > 0 ){
							//검색어가 미리 셋팅되어있을때
							sendSql(true);
						}
						
						ProgressSimple.hideLoading(); //로딩 딸깍

					}else if(msg.what == 162){
						// Same rebuild as for major categories, for the middle spinner, using the
						// middle name and code keys.
						spList3.clear();
						spList31.clear();

						spList3.add("선택");
						spList31.add("");

						for(int i = 0; i < MainActivity.jsonList.size();i++){
							spList3.add((String)MainActivity.jsonList.get(i).getValue().get("중분류명"));
							spList31.add((String)MainActivity.jsonList.get(i).getValue().get("중분류코드"));
						}
						spAdapter3.notifyDataSetChanged();

					}else if(msg.what == 163){
						// Same rebuild again for the minor spinner.
						spList4.clear();
						spList41.clear();

						spList4.add("선택");
						spList41.add("");

						for(int i = 0; i < MainActivity.jsonList.size();i++){
							spList4.add((String)MainActivity.jsonList.get(i).getValue().get("소분류명"));
							spList41.add((String)MainActivity.jsonList.get(i).getValue().get("소분류코드"));
						}
						spAdapter4.notifyDataSetChanged();

					}
				}else if(data.getResult().equals("NTERROR")){
					ProgressSimple.hideLoading();//로딩 딸깍
					Toast.makeText(Fragment_SearchItem_POS.this.getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				}else{
					// Any result text other than the two known values is shown to the user as the
					// dialog message.
					AlertDialog.Builder builder = new AlertDialog.Builder(Fragment_SearchItem_POS.this.getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult())
					.setNegativeButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ProgressSimple.hideLoading();//로딩 딸깍
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			} catch (Exception e) {
				// A message without a result bundle gives a null DataResult, so the first call
				// throws and lands here.
				e.printStackTrace();
			}

			// Runs after every message, including after an exception, so the loading indicator is
			// dismissed whatever the outcome.
			ProgressSimple.hideLoading();//로딩 딸깍
		};
	};

	/**
	 * Builds the screen for a caller: it switches the top-left button to a back icon and stores
	 * the caller's name and the preset search text as arguments.
	 */
	public static Fragment_SearchItem_POS getFragment(String className, String searchText){
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SearchItem_POS stockp = new Fragment_SearchItem_POS();
		Bundle b = new Bundle();
		b.putString("className", className);
		b.putString("searchTxt", searchText);
		stockp.setArguments(b);
		return stockp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fsm = this;
		try {
			if(getArguments()!=null){
				className = getArguments().getString("className");
				searchTxt = getArguments().getString("searchTxt");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_search_product_pos, container, false);

		// Clears the shared results so rows from an earlier search are not shown on this screen.
		MainActivity.itemData.clear();

		init(v);

		listener();

			// Requests the major categories for the user's store; the handler's 161 branch fills
			// the first spinner and may start the preset search.
			ConnSql sql = new ConnSql(161, DataUser.getData().getStoreCodeA(), "", "", "", "", "", "", "", "", "", handler);
			sql.start();

		return v;
	}

	private void init(View v){

		etSearch = (EditText)v.findViewById(R.id.etProduct);

		spProduct2 = (Spinner)v.findViewById(R.id.spProduct2);
		spProduct3 = (Spinner)v.findViewById(R.id.spProduct3);
		spProduct4 = (Spinner)v.findViewById(R.id.spProduct4);

		// The adapters wrap the lists themselves, so changing a list and calling
		// notifyDataSetChanged updates its spinner.
		spAdapter2 = new ArrayAdapter<String>(this.getActivity(),android.R.layout.simple_spinner_dropdown_item,spList2);
		spAdapter3 = new ArrayAdapter<String>(this.getActivity(),android.R.layout.simple_spinner_dropdown_item,spList3);
		spAdapter4 = new ArrayAdapter<String>(this.getActivity(),android.R.layout.simple_spinner_dropdown_item,spList4);


		progressBar = (ProgressBar)v.findViewById(R.id.progress1);
		textResult = (TextView)v.findViewById(R.id.tv1);

		MainActivity.itemData.clear();

		lvAdapter = new AdapterSearchItem_POS(getActivity(), R.layout.view_list_adapter_simpletrot, lvList );
		lvAdapter.type="winpos";

		lvProduct = (ListView)v.findViewById(R.id.lvProduct);

		// The list view is given the animating wrapper, while row data still comes from lvAdapter
		// and lvList.
		AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
		animAdapter.setAbsListView(lvProduct);
		lvProduct.setAdapter(animAdapter);
		animAdapter.notifyDataSetChanged();

		LinearLayout searchLl =(LinearLayout) v.findViewById(R.id.searchBtn);
		searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("className_ ", className);
				// With text in the field, the search ignores the spinners and covers all
				// categories; with an empty field, it filters by the selected category codes.
				sendSql(etSearch.getText().length() > 0);
			}
		});

		spProduct2.setAdapter(spAdapter2);
		spProduct3.setAdapter(spAdapter3);
		spProduct4.setAdapter(spAdapter4);

		// The middle and minor spinners start with only the placeholder until a higher-level
		// category is chosen.
		spList3.add("선택");
		spList4.add("선택");

		spAdapter2.notifyDataSetChanged();

		spAdapter3.notifyDataSetChanged();
		spAdapter4.notifyDataSetChanged();

		// Shows the preset text in the field, because sendSql reads the search term from the field
		// and not from searchTxt.
		if(searchTxt != ""){
			etSearch.setText(searchTxt);
		}
		MainActivity.main.showKeyboard(etSearch);
	}

	private void listener(){

		//연결리스너
		spProduct2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {

					spList3.clear();
					spList31.clear();

					spList31.add("");
					spList3.add("선택");
					spAdapter3.notifyDataSetChanged();

					// Position 0 is the placeholder, so no request is sent for it.
					if(position != 0){

						ConnSql sql = new ConnSql(162, DataUser.getData().getStoreCodeA(),
								spList21.get(spProduct2.getSelectedItemPosition()).toString(), "", "", "", "", "", "", "", "", handler);
						sql.start();
					}

				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//연결리스너
		spProduct3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					spList4.clear();
					spList41.clear();

					spList41.add("");
					spList4.add("선택");
					spAdapter4.notifyDataSetChanged();
					if(position != 0){
						// Sends the major code from the first spinner's current position and the
						// middle code at the chosen position; the handler's 163 branch fills the
						// minor spinner.
						ConnSql sql = new ConnSql(163, DataUser.getData().getStoreCodeA(),
								spList21.get(spProduct2.getSelectedItemPosition()).toString(),
								spList31.get(position).toString(), "", "", "", "", "", "", "", handler);
						sql.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean retVal = false;
				// The Done and Next keys start a search only when text is present, but return true
				// for those actions either way, so the editor does not run its default action.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					if( etSearch.getText().length() > 0 ){
						sendSql( etSearch.getText().length() > 0 );
					}
					retVal = true;
				}
				return retVal;
			}
		});
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onDestroy() {
		try {
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			if(className.equals("Fragment_PutStorage_POS")){
				Fragment_PutStorage_POS.fsm.setButton();
			}else if(className.equals("Fragment_Event1")){
				Fragment_Event1.fsm.setButton();
			}else if(className.equals("Fragment_ItemManage_POS")){
				Fragment_ItemManage_POS.fsm.setButton();
			}else if(className.equals("Fragment_BarcodePrint_POS")){
				Fragment_BarcodePrint_POS.fsm.setButton();
			}else if(className.equals("Fragment_StockCheck_POS")){
				Fragment_StockCheck_POS.fsm.setButton();
			}else if(className.equals("Fragment_StockRemark_POS")){
				Fragment_StockRemark_POS.fsm.setButton();
			}else if(className.equals("Fragment_OrderReceip_MOIS")){
				Fragment_OrderReceip_MOIS.fsm.setButton();
			}else if(className.equals("Fragment_OutputReceip_MOIS")){
				Fragment_OutputReceip_MOIS.fsm.setButton();
			}else if(className.equals("Fragment_Order_WiNPOS_TO_MOIS")){
				Fragment_Order_WiNPOS_TO_MOIS.fsm.setButton();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}


	/**
	 * Sends request 155 with parameters in this order: store code, search text, major, middle and
	 * minor codes, then "1" and "0". For example, text "abc" with isAll true sends [store, "abc",
	 * "", "", "", "1", "0"].
	 */
	private void sendSql(boolean isAll) {

		try {

				// Clears both the shared and the displayed results first, so old rows disappear
				// while the request runs.
				MainActivity.itemData.clear();
				lvList.clear();
				lvAdapter.notifyDataSetChanged();


			MainActivity.main.hideKeyboard();

			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getStoreCodeA());//매장코드
			al.add(etSearch.getText().toString());//검색어

			if( isAll ){
				al.add("");//대분류
				al.add("");//중분류
				al.add("");//소분류
			}else{
				al.add(spList21.get(spProduct2.getSelectedItemPosition()));//대분류
				al.add(spList31.get(spProduct3.getSelectedItemPosition()));//중분류
				al.add(spList41.get(spProduct4.getSelectedItemPosition()));//소분류
			}

			al.add("1");
			al.add("0");

			ConnSql con = new ConnSql(155, al, handler);
			con.start();

			// Shown after the thread starts; the handler hides it when the reply arrives.
			ProgressSimple.showLoading(getActivity());//로딩 딸깍

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends request 293 with nine parameters: gid, store code, admin store code, three blanks, the
	 * keyword, a blank and "PO". The handler treats its reply the same way as a 155 reply.
	 */
	private void sendQuery_ItemSearch(String keyword) {

		MainActivity.itemData.clear();
		lvList.clear();
		lvAdapter.notifyDataSetChanged();

		ProgressSimple.showLoading(getActivity());//로딩 딸깍
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(DataUser.getData().getStoreCodeAdmin());
		al.add("");
		al.add("");
		al.add("");
		al.add(keyword);
		al.add("");
		al.add("PO");

		ConnSql sql = new ConnSql(293, al, handler);
		sql.start();


	}

    @Override
    public void onResume() {
        setButton();
        super.onResume();
    }

    @Override
    public void setButton(){
        MainActivity.main.btnAdd(false,null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
    }

	@Override
	public void fieldClean() {
	}

	@Override
	public void viewRefresh(int pos){
	}

	@Override
	public void onTabSelect(int selectTab) {
	}

	@Override
	public void BTData(String data) {
		etSearch.setText(data);
		sendSql(true);
	}

    /**
     * Redraws the item list from lvList as it stands and marks it as refreshed.
     */
    public void updateListData() {
        lvAdapter.notifyDataSetChanged();
        listUpdateFlg=false;
    }

	/**
	 * Adds the given items to lvList on a background thread while showing a percentage progress
	 * bar and a status text, then redraws the list and hides both views.
	 */
	private class DoComplecatedJob extends AsyncTask<ItemData, Integer, Long> {
		Date today;
		Timestamp ts;
		private boolean isTasking = false;

		/**
		 * Passing true makes onPreExecute skip clearing the list, showing the progress views and
		 * setting the start timestamp.
		 */
		public void isTask(boolean tasking){
			isTasking = tasking;
		}
		@Override
		protected void onPreExecute() {
			if( !isTasking ){
				lvAdapter.clear();
				lvList.clear();

				progressBar.setVisibility(View.VISIBLE);
				textResult.setVisibility(View.VISIBLE);
				textResult.setText("저장된 상품 데이터 불러 오는 중...");
				today = new Date();
				ts = new Timestamp(today.getTime());
			}
			super.onPreExecute();
		}
		@Override
		protected Long doInBackground(ItemData... strData) {
			long totalTimeSpent = 0;
			int numberOfParams = strData.length;
			for(int i = 0; i < numberOfParams; i++ ){
				today = new Date();
				Timestamp ts2 = new Timestamp(today.getTime());

				// Adds, for each item, the start timestamp minus the current time to the returned
				// total.
				totalTimeSpent += ts.getTime() - ts2.getTime();
				lvList.add(strData[i]);

				// The float cast avoids integer division: for item 3 of 4 the value is 0.75 * 100
				// = 75, whereas int math would give 0.
				publishProgress( (int)(( (float)(i+1) /numberOfParams ) * 100) );
			}
			isTasking = true;
			return totalTimeSpent;
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressBar.setProgress( progress[0] );
		}
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Long result) {			
			lvAdapter.notifyDataSetChanged();
		    // Writes the total into the status text, and the next two lines hide it together with
		    // the progress bar.
		    textResult.setText("Background 작업에 걸린 총 시간: " + new Long(result).toString() + "m초");
			progressBar.setVisibility(View.GONE);
			textResult.setVisibility(View.GONE);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	//상품 클릭 리스너
	public void clickListview(final int pos){
		// Closes this screen first, then passes the tapped row from MainActivity.itemData to the
		// caller's receiveProduct and has the caller restore its buttons. The last branch also
		// passes the index and does not call setButton.
		MainActivity.main.onBackPressed();
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		if(className.equals("Fragment_PutStorage_POS")){
			Fragment_PutStorage_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_PutStorage_POS.fsm.setButton();
		}else if(className.equals("Fragment_ItemManage_POS")){
			Fragment_ItemManage_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_ItemManage_POS.fsm.setButton();
		}else if(className.equals("Fragment_Event1")){
			Fragment_Event1.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_Event1.fsm.setButton();
		}else if(className.equals("Fragment_PutStorageList_POS")){
			Fragment_PutStorageList_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_PutStorageList_POS.fsm.setButton();
		}else if(className.equals("Fragment_PutStorage_POS")){
			Fragment_PutStorage_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_PutStorage_POS.fsm.setButton();
		}else if(className.equals("Fragment_BarcodePrint_POS")){
			Fragment_BarcodePrint_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_BarcodePrint_POS.fsm.setButton();
		}else if(className.equals("Fragment_StockCheck_POS")){
			Fragment_StockCheck_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_StockCheck_POS.fsm.setButton();
		}else if(className.equals("Fragment_StockRemark_POS")){
			Fragment_StockRemark_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_StockRemark_POS.fsm.setButton();
		}else if(className.equals("Fragment_StockRemarkList_POS")){
			Fragment_StockRemarkList_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_StockRemarkList_POS.fsm.setButton();
		}else if(className.equals("Fragment_StockCheckListDetail_POS")){
			Fragment_StockCheckListDetail_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_StockCheckListDetail_POS.fsm.setButton();
		}else if(className.equals("Fragment_OrderReceip_MOIS")){
			Fragment_OrderReceip_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_OrderReceip_MOIS.fsm.setButton();
		}else if(className.equals("Fragment_OutputReceip_MOIS")){
			Fragment_OutputReceip_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
			Fragment_OutputReceip_MOIS.fsm.setButton();
		}else if(className.equals("Fragment_Order_WiNPOS_TO_MOIS")){
			Fragment_Order_WiNPOS_TO_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos), pos);
			Log.d("", "onclick "+className);
		}
	}
	/**
	 * Resets the middle and minor spinners to just the placeholder with an empty code, keeping the
	 * name and code lists the same length.
	 */
	private void clearField(){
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
