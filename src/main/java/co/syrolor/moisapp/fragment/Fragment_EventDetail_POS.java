/*
 * Shows the details of one event chosen from the search list: header text from the chosen row, and
 * a list of lines fetched from the server. getFragment stores the row index in the arguments, and
 * onCreate reads it back. initView then looks the row up in Fragment_EventSearch1's static list,
 * fills the header and starts a ConnSql request with code 174 that replies to the handler. The
 * handler empties the list and, on a complete result for that code, copies MainActivity.jsonList
 * into it after a short delay.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterEventDetail_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_EventDetail_POS extends ManagerFragment {
	private static final String tag = "Fragment_EventDetail_POS";
	public static Fragment_EventDetail_POS fsm = null;
	private ListView lvSimple = null;
	/**
	 * Backing list shared with the adapter; only the handler changes it, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterEventDetail_POS adapter = null;
	
	/**
	 * Row from the search list that this screen shows; initView sets it and the edit click reads
	 * it.
	 */
	DataJson json = null;
	
	private TextView tvStoreName = null;
	private TextView tvEventName = null;
	private TextView tvEventDuration = null;
	private TextView tvUseState = null;
	private LinearLayout editLl = null;
	private String getClassName = null;

	private LinearLayout ll = null;
	private int position = 0;
	private int totalItemCountM = 0;
	private boolean lockList = true;

	/**
	 * Switches MainActivity's left button to a back icon when the fragment is built, then stores
	 * the position under bundle1 and the class name under bundle2 for onCreate to read back.
	 */
	public static Fragment getFragment(int position, String getClassName) {
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		
		Fragment_EventDetail_POS detail = new Fragment_EventDetail_POS();

		Bundle b = new Bundle();
		b.putInt("bundle1", position);
		b.putString("bundle2", getClassName);
		detail.setArguments(b);

		return detail;
	}

	/**
	 * Creates an instance without arguments, so onCreate leaves position at 0 and getClassName
	 * null, and the first row of the search list is shown.
	 */
	public static Fragment newInstance(int position) {

		Fragment_EventDetail_POS f = new Fragment_EventDetail_POS();

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			position = getArguments().getInt("bundle1");
			getClassName = getArguments().getString("bundle2");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_eventdetail_pos, null);

		fsm = this;

		initView(v);

		return v;
	}

	@Override
	public void onDestroy() {
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);

		// On leaving, the search page refreshes its buttons through its static fsm.
		Fragment_EventSearch1.fsm.setButton5();
		super.onDestroy();
	}

	@Override
	public void viewRefresh(int pos) {
	}

	@Override
	public void onResume() {
		// setButton runs on each resume, so MainActivity's action buttons stay hidden while this
		// screen is in front.
		setButton();
		super.onResume();
	}

	@Override
	public void BTData(String data) {
	}

	@Override
	public void fieldClean() {
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The result is read from the message bundle under the key result; the freshly made
			// DataResult is replaced by what getParcelable returns.
			Bundle b = msg.getData();
			DataResult data = new DataResult();
			data = b.getParcelable("result");

			// 이전 담음들 삭제
			trotList.clear();
			// The list is emptied before the result is checked, so a failed or unmatched response
			// leaves an empty list.
			adapter.notifyDataSetChanged();

			// Only a complete result with what equal to 174, the code ConnSql was started with,
			// fills the list; a null result throws inside the try and the exception is only
			// printed.
			try {
				if (data.getResult().equals("complete")) {
					if (msg.what == 174) {
						// The copy from MainActivity.jsonList runs 100 ms later, through a new
						// Handler on the current thread, instead of at once.
						Runnable run = new Runnable() {
							@Override
							public void run() {
								trotList.addAll(MainActivity.jsonList);
								adapter.notifyDataSetChanged();
							}
						};

						Handler h = new Handler();
						h.postDelayed(run, 100);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The loading indicator is hidden for every message, whatever the result.
			ProgressSimple.hideLoading();
		}
	};

	@Override
	public void setButton() {
		// Hides all five action buttons by passing false with no listener.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onTabSelect(int selectTab) {
	}

	private void initView(View v) {
		tvStoreName = (TextView) v.findViewById(R.id.tvStoreName);
		tvEventName = (TextView) v.findViewById(R.id.tvEventName);
		tvEventDuration  = (TextView) v.findViewById(R.id.tvEventDuration);
		tvUseState  = (TextView) v.findViewById(R.id.tvUseState);

		ll = (LinearLayout) v.findViewById(R.id.salefordaily_detail_pos_type);

		lvSimple = (ListView) v.findViewById(R.id.listview1);
		adapter = new AdapterEventDetail_POS(
				getActivity(), R.layout.row_simpletext_line4,
				trotList);
		lvSimple.setAdapter(adapter);
		lvSimple.setClickable(false);

		editLl = (LinearLayout) v.findViewById(R.id.editBtn);
		// The listener reads the json field at click time, so it sees the row assigned further
		// down even though it is attached first; it always targets page 0.
		editLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Fragment_EventActivity.fsm.movePage(0, json);
			}
		});

		try {
			// The indicator stays up until the handler gets the response.
			ProgressSimple.showLoading(getActivity());
			// position indexes Fragment_EventSearch1's static list; an out-of-range index throws
			// here, and the catch skips the header and the request.
			json = Fragment_EventSearch1.trotList.get(position);
			
			tvStoreName.setText(DataUser.getData().getStoreNameS());
			tvEventName.setText((CharSequence) json.getValue().get("행사명"));
			tvEventDuration.setText((String)json.getValue().get("시작일")+"  ~  "+(String)json.getValue().get("종료일"));
			tvUseState.setText((CharSequence) json.getValue().get("적용여부"));
			
			// When the row's state value equals the literal shown, the edit button is hidden.
			if (((String)json.getValue().get("적용여부")).toString().equals("적용완료"))
				editLl.setVisibility(View.GONE);
			
			// Request parameters in order: the user's store code, then the first date value used
			// in the duration text, then one more field of the row.
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getStoreCodeA());
			al.add((String) json.getValue().get("시작일"));
			al.add((String) json.getValue().get("전표번호"));

			// 174 is the what value the handler checks, and the handler passed here receives the
			// reply.
			ConnSql con = new ConnSql(174, al, handler);
			con.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
