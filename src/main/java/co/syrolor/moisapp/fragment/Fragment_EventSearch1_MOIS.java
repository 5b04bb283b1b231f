/*
 * Shows an event search screen for the user's store, with a spinner that picks an event type by
 * index into a parallel list of codes. A search clears the list, shows a loading indicator and
 * starts ConnSql request 358 with ten positional values, including the user's gid, the store code,
 * the date range (empty for search-all) and the chosen type code. When the reply is complete, the
 * handler appends MainActivity.jsonList to the static trotList behind the adapter and hides the
 * indicator. Tapping a row hands that trotList entry to Fragment_EventActivity_MOIS.fsm through
 * movePage. pickDate decides which date field a picked date is written to.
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
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleSearch_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_EventSearch1_MOIS extends ManagerFragment implements AbsListView.OnScrollListener {
	private static final String tag = "Fragment_EventSearch1_MOIS";
	/**
	 * Static and shared by every instance. The adapter is built over it, clearField empties it,
	 * and a 358 reply appends to it.
	 */
	public static ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	/**
	 * Set in onCreateView to the instance whose view was created last; it stays null until then.
	 */
	public static Fragment_EventSearch1_MOIS fsm = null;
	
	private TextView tvStoreName = null;					//창고이름
	private TextView tvDate1 = null;						//팝업 시작일
	private TextView tvDate2 = null;						//팝업 끝일
	private Spinner spinner = null;							// 행사 종류 선택 스피너 뷰
	private ArrayAdapter<String> spAdapter = null;			// 행사 종류 선택 스피너 어댑터
	private ListView lvSimple = null;						// 결과창
		
	private AdapterSaleSearch_MOIS lvAdapter = null;			//어댑터
	/**
	 * Index i of spinnerKey is the label shown and index i of spinnerValue is the code sent, so
	 * both lists must keep the same length and order.
	 */
	private ArrayList<String> spinnerKey = new ArrayList<String>();		//스피너 표시 텍스트
	private ArrayList<String> spinnerValue = new ArrayList<String>();	//스피너 select 값
	
	public String selectDateS = "";							// 선택 시작일
	public String selectDateE = "";							// 선택 끝일
	/**
	 * 0 while the start date is being picked and 1 for the end date; it is set before openDialog
	 * and read again in onDateSet.
	 */
	int pickDate = 0;
	
	private DataJson selectItem = null;
	
	/**
	 * position is not used; each call returns a fresh fragment with no arguments.
	 */
	public static Fragment newInstance(int position) {
        Fragment_EventSearch1_MOIS f = new Fragment_EventSearch1_MOIS();

        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.fragment_eventsearch1_mois, null);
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
    	lvAdapter = new AdapterSaleSearch_MOIS(getActivity(), R.layout.row_simpletext_line6, trotList);
    	
    	spinner = (Spinner)v.findViewById(R.id.spinner2);
    	spinnerKey.add("전체");
    	spinnerKey.add("기간행사");
    	spinnerKey.add("개수행사");
    	spinnerKey.add("1:N행사");
    	// Index 0 maps to an empty string, so the first spinner entry sends an empty event-type
    	// value.
    	spinnerValue.add("");
    	spinnerValue.add("EV001A02");
    	spinnerValue.add("EV001A05");
    	spinnerValue.add("EV001A06");
    	// The spinner displays spinnerKey; only its selected position is read later, in sendQuery.
    	spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerKey);
    	spinner.setAdapter(spAdapter);
    	
    	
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
    	// Both ends of the range start from the same DateUtil value. openDialog needs this text to
    	// split into three numbers on '-'.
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
		// pos must be a valid trotList index, because nothing here catches an out-of-range pos.
		// Page 1 of the event activity fragment receives the row object itself.
		Fragment_EventActivity_MOIS.fsm.movePage(1, trotList.get(pos));
	}
	
	/** MOIS 행사 조회 요청 */
	private void sendQuery(boolean isAll) {
		// Old rows are removed before the request, so a search that fails leaves no earlier
		// results on screen.
		lvAdapter.clear();
		ProgressSimple.showLoading(getActivity());
		// Each position is fixed: gid, store code, two empty values, the literal "3", start date,
		// end date, an empty value, the event-type code and a final empty value. Inserting an
		// entry moves every later value.
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());				//gid
		al.add(DataUser.getData().getStoreCodeA());
		// With isAll the two dates are sent empty instead of the shown range.
		al.add("");
		al.add("");
		al.add("3");
		al.add(isAll ? "" : tvDate1.getText().toString());				//기간 시작일
		al.add(isAll ? "" : tvDate2.getText().toString());				//기간 종료일
		al.add("");
		// For example, with the third spinner entry selected, getSelectedItemPosition returns 2
		// and "EV001A05" is sent.
		al.add(spinnerValue.get(spinner.getSelectedItemPosition()));	//이벤트타입	
		al.add("");
		
		// 358 identifies the query; the handler matches the reply to it through msg.what.
		ConnSql con = new ConnSql(358, al, handler);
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
						if(trotList.size() > 0) {
							lvAdapter.addAll(trotList);
							lvAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
						}
					} else if(msg.what == 358) {
						// Rows are appended from MainActivity.jsonList to trotList, the list the
						// adapter was built over. An empty reply adds nothing and shows no
						// message.
						if(MainActivity.jsonList.size() > 0) {
							trotList.addAll(MainActivity.jsonList);
							lvAdapter.notifyDataSetChanged();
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
		// month has 1 subtracted because DatePickerDialog counts months from zero, so 03 becomes
		// 2.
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
			// Pads month and day to two digits by adding a leading 0 and trimming back to two
			// characters when the result has three. For example, monthOfYear 8 gives "09", and
			// monthOfYear 11 gives "012", which is trimmed to "12".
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
			// that end of the range and the stored string matches the text shown.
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
