/*
 * Binds DataJson records to four-column rows of a sales state detail list, reusing row views
 * through an ItemHolder kept in each view's tag. Most map keys are resolved from string resources
 * through mContext on every bind. The two amount columns pass through WHUtils.getPrice. The fourth
 * column also gets a second line holding the "VAT포함" amount.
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
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleStateDetail_MOIS extends ArrayAdapter<DataJson> {

	private static final String tag = "AdapterSaleForDaily_POS";
	/**
	 * Used as an Activity for inflation and as a Context for string and colour lookups, so it must
	 * be an Activity.
	 */
	private Context mContext = null;
	private int layoutResID;
	private ArrayList<DataJson> mDataList = null;

	public AdapterSaleStateDetail_MOIS(Context context, int resource, ArrayList<DataJson> objects) {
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
	 * Holds the four text columns and the clickable row container, so a recycled row needs no
	 * findViewById.
	 */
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


			// Weights 29:27:18:27 total 101 parts, so tv3 gets about 17.8 percent of the row and
			// tv1 about 28.7 percent.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.29f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.27f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.18f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.27f));

			// Only tv2 is given a gravity; the other columns keep whatever the layout defines.
			holder.tv2.setGravity(Gravity.CENTER);
			
			view.setTag(holder);
			
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// The list lookup is inside this try and the catch is empty, so any exception, including
		// an out-of-range position, ends binding silently and the row keeps whatever it already
		// showed.
		try {
			
			DataJson data = mDataList.get(position);
			holder.tv1.setText((String) data.getValue().get(mContext.getString(R.string.str51)));
			holder.tv2.setText((String) data.getValue().get(mContext.getString(R.string.sale_str25)));
			// The raw map value is passed to getPrice without a String cast.
			holder.tv3.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.sale_listtitle9))));
			// Builds two lines: the amount under the sale_str21_a key, a newline, then the "VAT포함"
			// amount in parentheses, both formatted by WHUtils.getPrice.
			holder.tv4.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.sale_str21_a))) + "\n(" + WHUtils.getPrice(data.getValue().get("VAT포함")) + ")");
			
			// Reapplied on every bind because recycled rows also pass through here.
			holder.tv4.setTextColor(mContext.getResources().getColor(R.color.text2));
			
			holder.llcolor.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
				}
			});
			

		} catch (Exception e) {
		}

		return view;
	}

}
