/*
 * Shows the detail of one entry from Fragment_MoneyState_MOIS's list. onCreate picks that entry by
 * the "idx" argument and reads four header strings, then onCreateView builds the view through
 * initView. initView fills the header and the seven sum fields from the entry, then starts request
 * 185. The handler reloads the list from the static jsonList when that request reports "complete",
 * and it hides the loading dialog after every message. The top action buttons stay hidden while
 * this screen shows, and onDestroy restores the menu icon and the list fragment's buttons.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterMoneyStateDetail_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_MoneyStateDetail_MOIS extends ManagerFragment{
	private static final String tag = "Fragment_MoneyStateDetail_MOIS";
	
	/**
	 * Static, so it is shared by every instance; the adapter is built over this list and the reply
	 * handler reads its rows from it.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();	// 매출일보 정보
	/**
	 * Set in onCreateView to the most recently created instance; nothing in this class clears it.
	 */
	public static Fragment_MoneyStateDetail_MOIS fsm = null;
	
	private ListView lvSimple = null;
	private AdapterMoneyStateDetail_POS adapter = null;
	
	//상단 텍스트뷰
	private TextView tvStoreName = null;
	private TextView tvSugum = null;
	private TextView tvDate = null;
	
	// 하단 매출정보 텍스트뷰
	private TextView tvSum1 = null;
	private TextView tvSum2 = null;
	private TextView tvSum3 = null;
	private TextView tvSum4 = null;
	private TextView tvSum5 = null;
	private TextView tvSum6 = null;
	private TextView tvSum7 = null;
	private TextView tvSum7_add = null;
	
	/**
	 * getData1 and getData2 fill the store name and tvSugum; getData3 and getData4 are the range
	 * ends, shown in tvDate and sent as the request's third and fourth values.
	 */
	private String getData1 = "", getData2 = "";
    private String getData3 = "", getData4 = "";
    private DataJson getJsonData = null;
    
    
	public static Fragment newInstance(int pos) {
		final Fragment_MoneyStateDetail_MOIS f = new Fragment_MoneyStateDetail_MOIS();
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// idx must lie within Fragment_MoneyState_MOIS.jsonList at this point, or get throws;
			// initView reads the entry picked here.
			getJsonData = Fragment_MoneyState_MOIS.jsonList.get(getArguments().getInt("idx"));
			getData1 = getArguments().getString("bundle1");
			getData2 = getArguments().getString("bundle2");
			getData3 = getArguments().getString("bundle3");
			getData4 = getArguments().getString("bundle4");
		}	
		
		// 메인 버튼 이미지 설정 
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		final View v = inflater.inflate(R.layout.fragment_moneystatedetail_mois, null);
		fsm = this;
		
		initView(v);
		return v;
	}
	
	@Override
	public void onDestroy() {
		try {
			// Inside the try, so a failure to reach the main activity or the list fragment cannot
			// stop super.onDestroy from running.
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			Fragment_MoneyState_MOIS.fsm.setButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	
	@Override
	public void adjustScroll(int scrollHeight) {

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
	public void onTabSelect(int selectTab) {
		
	}
	
	@Override
	public void fieldClean() {
		
	}
	
	
	private void initView(View v){
		tvStoreName = (TextView)v.findViewById(R.id.tvStoreName);
		tvSugum = (TextView)v.findViewById(R.id.tvSugum);
		tvDate = (TextView)v.findViewById(R.id.tvDate);
		
		tvSum1 = (TextView)v.findViewById(R.id.tvSum1);
		tvSum2 = (TextView)v.findViewById(R.id.tvSum2);
		tvSum3 = (TextView)v.findViewById(R.id.tvSum3);
		tvSum4 = (TextView)v.findViewById(R.id.tvSum4);
		tvSum5 = (TextView)v.findViewById(R.id.tvSum5);
		tvSum6 = (TextView)v.findViewById(R.id.tvSum6);
		tvSum7 = (TextView)v.findViewById(R.id.tvSum7);
		tvSum7_add = (TextView)v.findViewById(R.id.tvSum7_add);
		lvSimple = (ListView)v.findViewById(R.id.listview1);
		
		adapter = new AdapterMoneyStateDetail_POS(getActivity(), R.layout.view_list_adapter_simpletrot, jsonList);
		lvSimple.setAdapter(adapter);
		lvSimple.setClickable(false);
		
		// 상단 텍스트뷰 정보
		tvStoreName.setText(getData1);
		tvSugum.setText(getData2);
		// With getData3 "A" and getData4 "B" this shows "A ~ B".
		tvDate.setText(getData3 + " ~ " + getData4);
		
		// 하단 텍스트뷰 매출정보 
		tvSum1.setText(WHUtils.getPrice(getJsonData.getValue().get(getString(R.string.str124))));			// 계좌입금
		tvSum2.setText(WHUtils.getPrice(getJsonData.getValue().get(getString(R.string.str125))));			// 카드매출액
		tvSum3.setText(WHUtils.getPrice(getJsonData.getValue().get(getString(R.string.str126))));			// 예금/현금
		tvSum4.setText(WHUtils.getPrice(getJsonData.getValue().get(getString(R.string.str127))));			// 상품권
		tvSum5.setText(WHUtils.getPrice(getJsonData.getValue().get(getString(R.string.sale_str21_c))));		// 외 매출	
		tvSum6.setText(WHUtils.getPrice(getJsonData.getValue().get(getString(R.string.str116))));			// 외상매출
		tvSum7.setText(WHUtils.getPrice(getJsonData.getValue().get(getString(R.string.str113))));			// 전일미수금

		// 통신시작
		ProgressSimple.showLoading(getActivity());
		// Request 185 reads its values in this order: group id, store code, range start, range
		// end, then the entry's 업체코드 value.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add(getData3);
		al.add(getData4);
		al.add(getJsonData.getValue().get("업체코드"));
		// 185 comes back as msg.what and selects the case in the handler.
		ConnSql con = new ConnSql(185, al, handler);
		con.start();
	}
	
	@Override
	public void viewRefresh(int pos) {
		
	}
	
	@Override
    public void BTData(String data) {

    }
	
	Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            DataResult data = new DataResult();
            data = (DataResult)b.getParcelable("result");
            try {
                // A null result throws here and is caught; any result other than complete leaves
                // the list and tvSum7_add as they were.
                if (data.getResult().equals("complete")) {
                	// 조회 결과 업데이트
                	switch (msg.what) {
					case 185:
						Runnable run = new Runnable() {
							@Override
							public void run() {
								// The adapter holds the list jsonList pointed to when the view was
								// made, which may still hold an earlier reply, so it is cleared and
								// refilled from a copy of this reply.
								ArrayList<DataJson> rows = new ArrayList<DataJson>(jsonList);
								adapter.clear();
								adapter.addAll(rows);
								adapter.notifyDataSetChanged();
								// Only the first row's 전미수금액 is shown; an empty reply leaves
								// tvSum7_add unchanged.
								if (jsonList.size() > 0 ) {
									tvSum7_add.setText(WHUtils.getPrice(jsonList.get(0).getValue().get("전미수금액")));
								}
							}
						};
						// The update runs 100 ms later, so hideLoading below has already run when
						// the list changes.
						new Handler().postDelayed(run, 100);
						break;
					}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the loading dialog shown in initView closes for every message,
            // failed ones included.
            ProgressSimple.hideLoading();
        }
    };
    
}
