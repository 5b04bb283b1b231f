/*
 * Shows an event search screen for the user's store: the store name, a start and end date, two
 * search buttons and a list of results. Tapping either date opens a date picker, and pickDate
 * records which of the two fields the chosen date is written back to. A search clears the list,
 * shows a loading indicator and starts ConnSql request 173 with the store code and either the two
 * date texts or two empty strings. The handler later moves the static trotList into the adapter
 * and hides the indicator. The static fsm field lets other code reach the most recently created
 * instance.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleSearch_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_EventSearch1 extends ManagerFragment implements AbsListView.OnScrollListener {
	private static final String tag = "Fragment_EventSearch1";
	/**
	 * Static, so the result rows are shared by every instance; clearField empties it and the
	 * adapter is built over this same list.
	 */
	public static ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	/**
	 * Set in onCreateView, so callers such as receiveProduct or selectList reach the instance
	 * whose view was created last; it stays null until then.
	 */
	public static Fragment_EventSearch1 fsm = null;
	
	private TextView tvStoreName = null;					//창고이름
	private TextView tvDate1 = null;						//팝업 시작일
	private TextView tvDate2 = null;						//팝업 끝일
	private ListView lvSimple = null;						// 결과창
		
	private AdapterSaleSearch_POS lvAdapter = null;			//어댑터
	
	public String selectDateS = "";							// 선택 시작일
	public String selectDateE = "";							// 선택 끝일
	/**
	 * 0 while the start date is being picked and 1 for the end date; the tap listeners set it
	 * before openDialog, and onDateSet reads it again.
	 */
	int pickDate = 0;
	
	private DataJson selectItem = null;
	
	/**
	 * position is not used; each call returns a fresh fragment with no arguments.
	 */
	public static Fragment newInstance(int position) {
        Fragment_EventSearch1 f = new Fragment_EventSearch1();

        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.fragment_eventsearch1, null);
		fsm = this;
		
		init(v);
		return v;
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void fieldClean() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onResume() {
		// Runs before super.onResume and passes false and null to each of the main activity's five
		// toolbar buttons.
		setButton5();
		super.onResume();
	}
	
//	interface
	@Override
	public void viewRefresh(int pos) {
	}

	@Override
	public void BTData(String data) {
	}
	
	@Override
	public void onTabSelect(int selectTab) {
	}
	
	
	/** 기본 뷰 세팅 */
    private void init(View v) {
    	tvStoreName = (TextView)v.findViewById(R.id.tvStore);
    	tvDate1 = (TextView)v.findViewById(R.id.tvDate1);
    	tvDate2 = (TextView)v.findViewById(R.id.tvDate2);
    	lvSimple = (ListView)v.findViewById(R.id.listview1);
    	// The adapter is given the static trotList, so the rows it shows and the list that
    	// clearField empties are the same list.
    	lvAdapter = new AdapterSaleSearch_POS(getActivity(), R.layout.row_simpletext_line6, trotList);
    	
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
    	
    	LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
    	searchLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery(false);
			}
		});
    	
    	LinearLayout searchAllLl = (LinearLayout)v.findViewById(R.id.searchAllBtn);
    	searchAllLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery(true);
			}
		});
    	
    	// Runs last because it writes to the views and the adapter looked up above.
    	clearField();
	}
    
    private void clearField() {
    	tvStoreName.setText(DataUser.getData().getStoreNameS());
    	// Both ends of the range start from the same DateUtil value, stored and shown. openDialog
    	// later needs this text to split into three numbers on '-'.
    	selectDateS = DateUtil.ReciveDate();
    	tvDate1.setText(DateUtil.ReciveDate());
    	selectDateE = DateUtil.ReciveDate();
    	tvDate2.setText(DateUtil.ReciveDate());
    	trotList.clear();
    	lvSimple.setAdapter(lvAdapter);
	}
	
	private void setReceiveItem(DataJson data) {
	}
	
	public void receiveProduct(int k) {
		try {
			// An index outside jsonListBig throws; the exception is caught and only printed, so
			// selectItem keeps its old value.
			selectItem = MainActivity.jsonListBig.get(k);
			setReceiveItem(selectItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void selectList(int pos) {
		// Puts the detail fragment for row pos into the flOrderEgist9 container and passes this
		// class's tag along.
		MainActivity.main.fragmentReplace(Fragment_EventDetail_POS.getFragment(pos, tag), R.id.flOrderEgist9);
	}
	
	/** 행사 조회 요청 (전체 조회 시 기간 조건 없음) */
	private void sendQuery(boolean isAll) {
		// Old rows are removed before the request, so a search that fails does not leave earlier
		// results on screen.
		lvAdapter.clear();
		
		ProgressSimple.showLoading(getActivity());
		// Values are positional: store code, then start date, then end date. The search-all button
		// sends the store code followed by two empty strings, while the normal search sends the
		// two date texts as they are shown.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getStoreCodeA());
		if(isAll) {
			al.add("");
			al.add("");
		} else {
			al.add(tvDate1.getText().toString());
			al.add(tvDate2.getText().toString());
		}
		// 173 identifies the query; the handler fills the list from a complete reply only when
		// msg.what equals 173.
		ConnSql con = new ConnSql(173, al, handler);
		con.start();
	}
	
	// response handler
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DataResult data = msg.getData().getParcelable("result");
			
			try {
				// A missing result in the bundle makes this line throw; the catch prints the
				// exception and the final hideLoading still runs.
				if(data.getResult().equals("complete")) {
					if(msg.what == 173) {
						// An empty trotList produces a short toast instead of rows.
						if(trotList.size() > 0) {
							lvAdapter.addAll(trotList);
							lvAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
						}
					}
				} else if(data.getResult().equals("NTERROR")) {
					// hideLoading is called again after the try, so on this path it runs twice.
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "\ub124\ud2b8\uc6cd \uc811\uc18d \uc624\ub958\uc785\ub2c8\ub2e4.", Toast.LENGTH_LONG).show();
				} else { 
					// Any other result string is shown to the user exactly as received.
					Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show(); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try so the loading indicator is removed on every path, including
			// after an exception.
			ProgressSimple.hideLoading();
		}
	};
	
	public void setButton5() {
		MainActivity.main.btnSearch(false, null);		//조회
		MainActivity.main.btnAdd(false, null);			//신규
		MainActivity.main.btnSave(false, null);			//저장
		MainActivity.main.btnDelete(false, null);		//삭제
		MainActivity.main.btnReset(false, null);		//초기화
	}
	
	public void setButton2() {
		MainActivity.main.btnAdd(false, null);			//신규
		MainActivity.main.btnSave(false, null);			//저장
		MainActivity.main.btnDelete(false, null);		//삭제
		MainActivity.main.btnSearch(false, null);		//조회
		MainActivity.main.btnReset(false, null);		//초기화
	}
	
	private void openDialog() {
		// The chosen text must split into three numeric parts on '-', or parseInt throws. The
		// middle part has 1 subtracted because DatePickerDialog counts months from zero, so month
		// text 03 becomes 2.
		String[] date1 = tvDate1.getText().toString().split("-");
		String[] date2 = tvDate2.getText().toString().split("-");
		
		if(pickDate == 0) {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
			datePicke.show();
		} else {
			DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
			datePicke.show();
		}
    }
	
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "";
        String month = "";
        String day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Pads month and day to two digits by adding a leading 0 and dropping it when the
			// result has three characters. For example, monthOfYear 2 gives "03", while
			// monthOfYear 10 gives "011", which is trimmed to "11"; day 15 gives "015", which is
			// trimmed to "15".
			yyear = "" + year;
			month = "0" + (monthOfYear+1);
			day = "0" + dayOfMonth;
			if (month.length() == 3) {
				month = month.substring(1, 3);
			}
			if (day.length() == 3) {
				day = day.substring(1, 3);
			}
			
			// pickDate still holds the value set when the dialog was opened, so the date goes to
			// that end of the range, and the stored string matches the text shown.
			if(pickDate == 0) {
				selectDateS = yyear + "-" + month + "-" + day;
				tvDate1.setText(selectDateS);
			} else if(pickDate == 1) {
				selectDateE = yyear + "-" + month + "-" + day;
				tvDate2.setText(selectDateE);
			}
		}
	};
}
