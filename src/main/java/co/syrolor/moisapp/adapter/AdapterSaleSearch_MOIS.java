/*
 * Binds a list of DataJson records to five-column rows for a sales-event search list, reusing
 * recycled row views through an ItemHolder kept in each view's tag. The constructor keeps the
 * caller's list and layout resource, and getCount and getView read that same list. getView builds
 * and styles a row only when no recycled view is offered. It then fills the columns from five
 * fixed keys of the record's value map and sends row clicks, with the row's position, to the
 * static fsm of Fragment_EventSearch1_MOIS.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_EventSearch1_MOIS;

import java.util.ArrayList;

public class AdapterSaleSearch_MOIS extends ArrayAdapter<DataJson> {

	private static final String tag = "AdapterSaleSearch_MOIS";
	/**
	 * getView casts this to Activity to get its inflater, so the adapter must be built with an
	 * Activity context or inflating a new row throws ClassCastException.
	 */
	private Context mContext = null;
	private int layoutResID;
	/**
	 * The same list object handed to the superclass; it is stored, not copied, so getCount and
	 * getView see whatever the caller's list currently holds.
	 */
	private ArrayList<DataJson> mDataList = null;

	public AdapterSaleSearch_MOIS(Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);
		mContext = context;
		mDataList = objects;

		layoutResID = resource;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private static class ItemHolder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public TextView tv5;
		public LinearLayout llcolor;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ItemHolder holder;

		// A null convertView means no row is available for reuse: only then are views looked up,
		// sized and centred, and the holder is attached with setTag so the else branch can read it
		// back.
		if (view == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();

			view = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) view.findViewById(R.id.tvTrot5);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);

			// Zero width plus weights splits the row 25:25:25:15:10 among the five columns; these
			// weights add up to 1.0, so tv4, for example, gets 15 percent of the row.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.10f));

			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.CENTER);
			holder.tv3.setGravity(Gravity.CENTER);
			holder.tv4.setGravity(Gravity.CENTER);
			holder.tv5.setGravity(Gravity.CENTER);

			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		DataJson data = mDataList.get(position);

		// A non-String value makes a cast throw. The exception is printed, and the rest of the
		// setText calls and the listener assignment are skipped for this bind.
		try {
			holder.tv1.setText((String) data.getValue().get("행사명"));
			holder.tv2.setText((String) data.getValue().get("행사시작일"));
			holder.tv3.setText((String) data.getValue().get("행사종료일"));
			holder.tv4.setText((String) data.getValue().get("행사분류"));
			holder.tv5.setText((String) data.getValue().get("적용구분"));


			// position is final, so the anonymous listener captures this row's index; each
			// successful bind replaces the listener, so a recycled view reports its current row.
			holder.llcolor.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Fragment_EventSearch1_MOIS.fsm.selectList(position);
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

}
