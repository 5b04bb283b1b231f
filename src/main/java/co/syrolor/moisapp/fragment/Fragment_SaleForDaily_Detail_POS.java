/*
 * Shows one POS sales slip: a list of its line rows and, below it, the amounts per payment method.
 * onCreateView reads the store, date, slip number and POS number from the arguments, shows a
 * loading indicator and starts query 193. The handler copies each reply from the shared
 * MainActivity.jsonList, so it relies on that list holding the reply when the message is handled.
 * A complete 193 or 139 reply fills the adapter and starts query 194, whose reply sets the date
 * label and appends payment rows. On destroy, the store and date go back to
 * Fragment_SaleForDaily_POS.fsm, which then recomputes its total.
 */
package co.syrolor.moisapp.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleForDaily_Detail_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SaleForDaily_Detail_POS  extends ManagerFragment
{
	private static final String tag = "Fragment_SaleForDaily_Detail_POS";

	/**
	 * Static reference to the fragment whose view was created last, assigned in onCreateView.
	 */
	public static Fragment_SaleForDaily_Detail_POS fsm = null;

	private ListView lvSimple = null;

	/**
	 * Backing list shared with adapterTrot; each reply is copied into this same object.
	 */
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterSaleForDaily_Detail_POS adapterTrot = null;

	private TextView tvPosNo = null;
	private TextView tvDate = null;
	private LinearLayout ll = null;

	private String selectJunNo = "";
	private String selectStore = "";
	private String selectDate = "";
	private String selectPosNo = "";

	/**
	 * With the string overload's arguments, getInt gives 0 and getBoolean gives false.
	 */
	private int position = 0;
	private boolean big = true;
	/**
	 * Row count at which the last load-more ran; an unchanged count does not trigger again.
	 */
	private int totalItemCountM = 0;
	/**
	 * False while the delayed redraw from addItems is pending.
	 */
	private boolean lockList = true;

	/**
	 * Switches the top-left button to the back icon; the four strings become query parameters and
	 * the header POS number.
	 */
	public static Fragment getFragment(String selectStoreCode, String selectDate, String selectJunNo, String posNo)
	{
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);

		Fragment_SaleForDaily_Detail_POS detail = new Fragment_SaleForDaily_Detail_POS();
		Bundle b = new Bundle();
		b.putString("selectStore", selectStoreCode);
		b.putString("selectDate",selectDate);
		b.putString("selectJunNo", selectJunNo);
		b.putString("selectPosNo", posNo);
		detail.setArguments(b);
		return detail;
	}

	/**
	 * Arguments here are non-null, so onCreateView reads the four string keys as null and sends
	 * them in query 193.
	 */
	public static Fragment_SaleForDaily_Detail_POS getFragment(int position, boolean big)
	{
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);

		Fragment_SaleForDaily_Detail_POS detail = new Fragment_SaleForDaily_Detail_POS();
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putBoolean("big", big);
		detail.setArguments(b);
		return detail;
	}

	public static Fragment newInstance(int position)
	{
		Fragment_SaleForDaily_Detail_POS f = new Fragment_SaleForDaily_Detail_POS();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// An instance from newInstance has no arguments, so the default values are kept.
		setRetainInstance(true);
		if (getArguments() != null)
		{
			position = getArguments().getInt("position");
			big = getArguments().getBoolean("big");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_salefordaily_detail_pos, null);

		fsm = this;
		initView(v);
		listener();

		Bundle b = getArguments();
		if (b != null)
		{
			ProgressSimple.showLoading(getActivity());
			ArrayList<String> al = new ArrayList<String>();
			al.add(b.getString("selectStore"));
			al.add(b.getString("selectDate"));
			al.add(b.getString("selectJunNo"));

			// Parameters are store, date, slip number in that order; query 194 uses the same
			// order.
			ConnSql con = new ConnSql(193, al, handler);
			con.start();

			// Kept for the handler, which builds the follow-up request from these fields.
			selectStore = b.getString("selectStore");
			selectJunNo = b.getString("selectJunNo");
			selectDate = b.getString("selectDate");
			selectPosNo = b.getString("selectPosNo");

			tvPosNo.setText(selectPosNo);
		}
		return v;
	}

	@Override
	public void onDestroy()
	{
		try
		{
			// Restores the menu icon and passes the store and date back so the list screen's total
			// matches; any exception is printed and super.onDestroy still runs.
			MainActivity.main.setBtnLeft(R.drawable.icon_menu);
			Fragment_SaleForDaily_POS.fsm.setButton();
			Fragment_SaleForDaily_POS.fsm.selectDateS = selectDate;
			Fragment_SaleForDaily_POS.fsm.selectStore = selectStore;
			Fragment_SaleForDaily_POS.fsm.setTotal();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		// Reapplied on every return to the foreground, since the toolbar is shared.
		setButton();
		super.onResume();
	}

	@Override
	public void setButton()
	{
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	private void initView(View v)
	{
		tvPosNo = (TextView)v.findViewById(R.id.salefordaily_detail_pos_posno);
		tvDate = (TextView)v.findViewById(R.id.salefordaily_detail_pos_date);
		ll = (LinearLayout)v.findViewById(R.id.salefordaily_detail_pos_type);

		lvSimple = (ListView) v.findViewById(R.id.salefordaily_pos_detail_listview);
		adapterTrot = new AdapterSaleForDaily_Detail_POS(getActivity(), R.layout.row_simpletext_line4, trotList);
		lvSimple.setAdapter(adapterTrot);
		lvSimple.setClickable(false);
	}

	private void listener()
	{
		lvSimple.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// With 45 rows and 15 visible, count is 30 and the threshold is 20; lists of 30
				// rows or fewer never load more.
				int count = totalItemCount - visibleItemCount;
				if(firstVisibleItem>= (count/3)*2 && totalItemCount>30)
				{
					// lockList blocks re-entry until the redraw runs; totalItemCountM blocks a
					// repeat at the same row count.
					if(lockList==true && totalItemCountM != totalItemCount)
					{
						totalItemCountM = totalItemCount;
						Log.e("listview",firstVisibleItem+"  "+count+ "  "+ totalItemCount + " ");

						addItems();
					}
				}
			}});
	}

	private void addItems()
	{
		// Reset only in the runnable, which runs 100 ms later on this thread's looper.
		lockList = false;

		Runnable run1 = new Runnable()
		{
			@Override
			public void run()
			{
				// All rows of this screen's query are already in trotList; the list is only
				// redrawn.
				adapterTrot.notifyDataSetChanged();
				lockList = true;
				ProgressSimple.hideLoading();
			}
		};
		new Handler().postDelayed(run1, 100L);
	}


	@Override
	public void viewRefresh(int pos)
	{

	}

	@Override
	public void BTData(String data)
	{

	}

	@Override
	public void fieldClean()
	{

	}

	@Override
	public void adjustScroll(int scrollHeight)
	{

	}

	// The detail rows arrive first; they trigger the request for the payment-type breakdown.
	@SuppressLint("NewApi")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle b = msg.getData();
			DataResult data = new DataResult();

			// The empty DataResult is replaced by the parcelable under "result".
			data = b.getParcelable("result");

			if (data.getResult().equals("complete"))
			{
				if (msg.what == 139  || msg.what == 193)
				{
					// Replaces the rows, so a second detail reply does not duplicate them.
					trotList.clear();
					trotList.addAll(MainActivity.jsonList);
					adapterTrot.notifyDataSetChanged();

					ArrayList<String> al = new ArrayList<String>();
					al.add(selectStore);
					al.add(selectDate);
					al.add(selectJunNo);

					// Breakdown request; its reply comes back to this handler as 194 or 140.
					ConnSql con = new ConnSql(194, al, handler);
					con.start();
				}
				else if (msg.what == 140 || msg.what == 194)
				{
					if (MainActivity.jsonList.size() > 0)
					{
						DataJson dj = MainActivity.jsonList.get(0);
						// Date label taken from the first breakdown row under key 판매시간.
						tvDate.setText(dj.getValue().get("판매시간"));

						for(DataJson dj1 : MainActivity.jsonList)
						{
							// Rows are added after 100 ms, so each one checks that the fragment is
							// still attached first.
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if (getActivity() == null)
										return;

									// Label under 결재수단 at weight 0.4 in black, amount under 금액 via
									// WHUtils.getPrice at weight 0.6 in red.
									LinearLayout linear = new LinearLayout(getActivity());
									linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
									linear.setOrientation(LinearLayout.HORIZONTAL);
									linear.setPadding(20, 5, 0, 5);
									
									TextView tv = new TextView(getActivity());
									tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0.4f));
									tv.setText(dj1.getValue().get("결재수단"));
									tv.setTextScaleX(1.0f);
									tv.setTextSize(16);
									tv.setTextColor(Color.BLACK);
									tv.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
									
									TextView tv1 = new TextView(getActivity());
									tv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0.6f));
									tv1.setText(WHUtils.getPrice(dj1.getValue().get("금액")));
									tv1.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
									tv1.setPadding(30, 0, 0, 0);
									tv1.setTextScaleX(1.0f);
									tv1.setTextSize(16);
									tv1.setTextColor(Color.RED);
									tv1.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
									
									linear.addView(tv);
									linear.addView(tv1);
									ll.addView(linear);
								}
							}, 100L);
						}
					}
					// Runs before the delayed rows appear.
					ProgressSimple.hideLoading();
				}
			}
			else if (getActivity() != null)
			{
				// Without an activity the error is not shown, and only the final hideLoading runs.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// 여러가지 아규먼트를 조합해서 메시지창을 생성할수 있다.
				builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						ProgressSimple.hideLoading();
					}
				});

				AlertDialog alert1 = builder.create();
				alert1.show();
			}
			// Reached for every message, so the indicator is also hidden after the first reply
			// while query 194 runs.
			ProgressSimple.hideLoading();
		}
	};

	@Override
	public void onTabSelect(int selectTab)
	{
		
	}
}
