/*
 * Binds DataJson records to four-column rows of a sales state list, reusing row views through an
 * ItemHolder stored in each view's tag. Column layout and alignment are set once, when a row is
 * inflated. Every bind reads three map keys from string resources and one literal key. The last
 * two columns are formatted with WHUtils.getPrice. Row clicks forward the row's position to the
 * static fsm of Fragment_SaleState_MOIS.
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
import co.syrolor.moisapp.fragment.Fragment_SaleState_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleState_MOIS extends ArrayAdapter<DataJson> {

	private static final String tag = "AdapterSaleForDaily_POS";
	/**
	 * Cast to Activity for its inflater and used for resource lookups, so an Activity context is
	 * required.
	 */
	private Context mContext = null;
	private int layoutResID;
	private ArrayList<DataJson> mDataList = null;

	public AdapterSaleState_MOIS(Context context, int resource, ArrayList<DataJson> objects) {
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
		public LinearLayout llcolor;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ItemHolder holder;

		if (view == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();

			view = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);


			// Weights 28:22:25:25 add up to 1.0, so the two amount columns each take a quarter of
			// the row.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.28f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.22f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));

			// The two amount columns are aligned left and right respectively, and the name column
			// is left at the layout's default.
			holder.tv2.setGravity(Gravity.CENTER);
			holder.tv3.setGravity(Gravity.LEFT);
			holder.tv4.setGravity(Gravity.RIGHT);
			
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Read before the try, so an out-of-range position throws from getView rather than being
		// swallowed by the empty catch.
		DataJson data = mDataList.get(position);

		try {
			
			// Keys for tv1, tv2 and tv4 are looked up through mContext.getString each time, while
			// tv3 uses the literal key "전미수금".
			holder.tv1.setText((String) data.getValue().get(mContext.getString(R.string.sale_listtitle5)));
			holder.tv2.setText((String) data.getValue().get(mContext.getString(R.string.sale_str23)));
			holder.tv3.setText(WHUtils.getPrice(data.getValue().get("전미수금")));
			holder.tv4.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.sale_str7_a))));
			// The fourth column's colour is set on every bind, not only when the row is created.
			holder.tv4.setTextColor(mContext.getResources().getColor(R.color.text2));
			
			// Set inside the try, so a failed cast or lookup above leaves this bind without a new
			// listener.
			holder.llcolor.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Fragment_SaleState_MOIS.fsm.selectList(position);
				}
			});
			

		} catch (Exception e) {
		}

		return view;
	}

}
