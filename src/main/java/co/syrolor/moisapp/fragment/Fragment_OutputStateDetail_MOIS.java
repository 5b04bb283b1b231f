/*
 * Shows the detail lines of one record chosen on the list screen. The header text views are filled
 * from six argument strings, and the lines come from query 179, which runs on a ConnSql thread.
 * For that query, the store name argument is turned into a store code by its position in the
 * user's parallel store name and store code lists. The reply reaches the handler, which copies the
 * static jsonList into the adapter's list. initView runs the query the first time the screen is
 * shown, and onResume runs it on each later return, with isfirst telling the two apart.
 * editOutputState passes one line to an edit screen.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterOutputStateDetail_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_OutputStateDetail_MOIS extends ManagerFragment{

	private static final String tag = "Fragment_OutputStateDetail_MOIS";
	/**
	 * Only read in this class: after query 179 completes, the handler copies it into trotList.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	/**
	 * Set to the newest instance in onCreateView.
	 */
	public static Fragment_OutputStateDetail_MOIS fsm = null;
	
	private ListView lvSimple = null;
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterOutputStateDetail_POS adapter = null;
	private TextView tvOutputNo = null;
	private TextView tvStoreName = null;
	private TextView tvDate = null;
	private TextView tvTradeStore = null;
	private TextView tvOutputState = null;
	
	/**
	 * Copied from the argument bundle in onCreate. getData2 is matched against store names to find
	 * the store code, and the first letter of getData6 is sent with the query.
	 */
	private String getData1 = "";
	private String getData2 = "";
	private String getData3 = "";
	private String getData4 = "";
	private String getData5 = "";
	private String getData6 = "";
	
	//최초접근시는 수행하지 않고, 엑티비티가 생성되었다가 페이지가 전환되어 돌아왔을때만 작업수행.
	private boolean isfirst = true;
	
	public static Fragment newInstance(int position) {
		Fragment_OutputStateDetail_MOIS f = new Fragment_OutputStateDetail_MOIS();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put all six keys, as selectList does. getData6 must hold at least one
		// character, because its first letter is taken with substring.
		getData1 = getArguments().getString("bundle1"); //출고번호
		getData2 = getArguments().getString("bundle2"); //매장명
		getData3 = getArguments().getString("bundle3"); //출고일
		getData4 = getArguments().getString("bundle4"); //거래처
		getData5 = getArguments().getString("bundle5"); //출고상태
		getData6 = getArguments().getString("bundle6"); //자료구분
		// Swaps the activity's top-left button to the back icon while this screen is shown;
		// onDestroy puts the menu icon back.
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_outputstatedetail_mois, null);
		fsm = this;
		initView(v);
		return v;
	}

	@Override
	public void onDestroy() {
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		// Makes the list screen reapply its own button state, which needs
		// Fragment_OutputState_MOIS.fsm to be set.
		Fragment_OutputState_MOIS.fsm.setButton();
		super.onDestroy();
	}
	
	
	@Override
	public void onResume() {
		setButton();
		super.onResume();
		Log.e("", "onResume");
		// Skipped on the first resume, because initView has already started the same query; each
		// later resume reloads the lines.
		if(isfirst==false){
			Log.e("", "onResume if In");
			//데이터 새로고침.
			String storeCode = "";
			// Linear search over the parallel lists. With no match storeCode stays empty, and with
			// duplicate names the first index wins.
			for(int i = 0; i < DataUser.getData().getStoreName().size();i++){
				if(((String) DataUser.getData().getStoreName().get(i)).equals(getData2)){
					storeCode = (String) DataUser.getData().getStoreCode().get(i);
					break;
				}
			}
			ProgressSimple.showLoading(getActivity());
			ArrayList<String> al = new ArrayList<>();
			al.add(DataUser.getData().getGid());
			al.add(storeCode);
			al.add(getData1);
			al.add(getData6.substring(0,1));
			// The query runs on its own thread and answers through handler with what set to 179.
			ConnSql con = new ConnSql(179,al,handler);
			con.start();
		}
		isfirst = false;
	}

	@Override
	public void adjustScroll(int scrollHeight) {}

	@Override
	public void onTabSelect(int selectTab) {}

	@Override
	public void viewRefresh(int pos) {}

	@Override
	public void BTData(String data) {}

	@Override
	public void fieldClean() {}

	@Override
	public void setButton() {
		// Hides all five toolbar buttons, since this screen uses none of them.
		MainActivity.main.btnAdd(false,null);
		MainActivity.main.btnSave(false,null);
		MainActivity.main.btnDelete(false,null);
		MainActivity.main.btnSearch(false,null);
		MainActivity.main.btnReset(false,null);
	}
	
	private void initView(View v){
		tvOutputNo = (TextView) v.findViewById(R.id.tvOutputNo);
		tvStoreName = (TextView) v.findViewById(R.id.tvStoreName);
		tvDate = (TextView) v.findViewById(R.id.tvDate);
		tvTradeStore = (TextView) v.findViewById(R.id.tvTradeStore);
		tvOutputState = (TextView) v.findViewById(R.id.tvOutputState);
		lvSimple = (ListView) v.findViewById(R.id.listview1);
		// The adapter is built on trotList itself, so the handler changes that list in place and
		// calls notifyDataSetChanged.
		adapter =  new AdapterOutputStateDetail_POS(getActivity(), R.layout.view_list_adapter_simpletrot,trotList);
		lvSimple.setAdapter(adapter);
		lvSimple.setClickable(false);
		
		tvOutputNo.setText(getData1);
		tvStoreName.setText(getData2);
		tvDate.setText(getData3);
		tvTradeStore.setText(getData4);
		tvOutputState.setText(getData5);
	
		String storeCode = "";
		for(int i = 0; i < DataUser.getData().getStoreName().size();i++){
			if(((String) DataUser.getData().getStoreName().get(i)).equals(getData2)){
				storeCode = (String) DataUser.getData().getStoreCode().get(i);
				break;
			}
		}
		// Same lookup and request as in onResume; the loading dialog stays open until the handler
		// hides it.
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<>();
		al.add(DataUser.getData().getGid());
		al.add(storeCode);
		al.add(getData1);
		al.add(getData6.substring(0, 1));
		ConnSql con = new ConnSql(179,al,handler);
		con.start();
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				Bundle b = msg.getData();
				DataResult data = new DataResult();
				data = b.getParcelable("result");
				// The old lines are cleared on every reply, so a reply that is not "complete"
				// leaves the list empty.
				trotList.clear();
				adapter.notifyDataSetChanged();
				// A missing "result" parcel throws, and the catch swallows it.
				if(data.getResult().equals("complete")){
					if(msg.what == 179){
						Runnable run = new Runnable() {
							@Override
							public void run() {
								trotList.addAll(jsonList);
								adapter.notifyDataSetChanged();
								if(jsonList.size()>0){
									// The "거래처" value of the first row replaces the header text
									// that was set from getData4.
									tvTradeStore.setText((CharSequence) jsonList.get(0).getValue().get("거래처"));
								}
							}
						};
						// The copy is posted 100 ms later on a new Handler, so jsonList is read
						// only when the runnable runs.
						new Handler().postDelayed(run, 100);
					}
				}
			}catch(Exception e){e.printStackTrace();}
			// Outside the try, so the dialog closes after success, failure or an exception. On
			// success it closes before the delayed copy fills the list.
			ProgressSimple.hideLoading();
		}
	};
	
	//출고정보 수정페이지로 전이/
	public void editOutputState(int pos){
		// Reads row pos of trotList, copies its values into public fields of a new
		// Fragment_OutputDirect_MOIS and shows that fragment in flSimple1. A bad pos or a missing
		// key throws and ends in the toast.
		try{
			String outputCode = getData1; //출고코드
			String barcode = trotList.get(pos).getValue().get("바코드").toString(); //바코드
			String dateNagi = trotList.get(pos).getValue().get("출고일자").toString();
			String dateChulgo = trotList.get(pos).getValue().get("출고일자").toString(); //출과일
			String gureCher = trotList.get(pos).getValue().get("거래처").toString(); //거래쳐
			String gureCherCode = trotList.get(pos).getValue().get("거래처코드").toString(); //거래쳐코드
			String gubunCode = trotList.get(pos).getValue().get("구분코드").toString(); //구분코드
			String type = "출고현황";
			
			Fragment_OutputDirect_MOIS newFr = new Fragment_OutputDirect_MOIS();
			newFr.barcode = barcode;
			newFr.outputCode = outputCode;
			newFr.beforeType = type;
			newFr.dateNagi = dateNagi;
			newFr.dateChulgo = dateChulgo;
			newFr.gureCher = gureCher;
			newFr.gureCherCode = gureCherCode;
			newFr.gubunCode = gubunCode;
			MainActivity.main.fragmentReplace(newFr, R.id.flSimple1);
		}catch(Exception e){
			Toast.makeText(getActivity(), "아직 프로시저가 없데이트 되지 않았습니다.", 
					1500).show();
		}
	}
	
	
}
