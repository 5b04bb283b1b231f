/*
 * Binds DataJson records to six-column rows for an event search list, reusing recycled row views
 * through an ItemHolder stored in each view's tag. A new row is inflated, the sixth column is made
 * visible, and each column gets its own weight and gravity. Recycled rows skip all of that setup.
 * Every bind then fills the six columns from fixed keys of the record's value map. Row clicks pass
 * the position to the static fsm of Fragment_EventSearch1.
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
import co.syrolor.moisapp.fragment.Fragment_EventSearch1;

import java.util.ArrayList;

public class AdapterSaleSearch_POS extends ArrayAdapter<DataJson> {

	private static final String tag = "AdapterSaleForDaily_POS";
	private Context mContext = null;
	private int layoutResID;
	private ArrayList<DataJson> mDataList = null;

	public AdapterSaleSearch_POS(Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);
		mContext = context;
		mDataList = objects;

		layoutResID = resource;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	private static class ItemHolder {
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public TextView tv5;
		public TextView tv6;
		public LinearLayout llcolor;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ItemHolder holder;

		if (view == null) {
			// Requires mContext to be an Activity; any other Context makes this cast throw
			// ClassCastException when the first row is inflated.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();

			view = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) view.findViewById(R.id.tvTrot5);
			holder.tv6 = (TextView) view.findViewById(R.id.tvTrot6);
			// Made visible here because this adapter writes a sixth column into it.
			holder.tv6.setVisibility(View.VISIBLE);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);


			// Weights 25:14:12:20:20:8 total 99 parts, so tv1 gets about 25.3 percent of the row
			// and tv6 about 8.1 percent.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.14f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.12f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv6.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.08f));

			holder.tv1.setGravity(Gravity.CENTER);
			// Column 2 is left-aligned and column 3 right-aligned, while the other four stay
			// centred.
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.CENTER);
			holder.tv5.setGravity(Gravity.CENTER);
			holder.tv6.setGravity(Gravity.CENTER);

			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Fetched outside the try, so a position beyond the list size throws
		// IndexOutOfBoundsException out of getView instead of being printed.
		DataJson data = mDataList.get(position);

		// A failed cast is printed and ends the block early, leaving the later columns and the
		// click listener unset for this bind.
		try {
			
			holder.tv1.setText((String) data.getValue().get("전표번호"));
			holder.tv2.setText((String) data.getValue().get("행사명"));
			holder.tv3.setText((String) data.getValue().get("상품갯수"));
			holder.tv4.setText((String) data.getValue().get("시작일"));
			holder.tv5.setText((String) data.getValue().get("종료일"));
			holder.tv6.setText((String) data.getValue().get("적용여부"));


			// Captures the final position so the fragment's selectList receives the index of the
			// row that was tapped.
			holder.llcolor.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Fragment_EventSearch1.fsm.selectList(position);
				}
			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

}
