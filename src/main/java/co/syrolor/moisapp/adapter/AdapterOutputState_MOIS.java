/*
 * Lists rows from the static MainActivity.itemData2 in four columns. A tap on a row goes to the
 * static fsm instance of Fragment_OutputState_MOIS as a position. The list handed to the
 * constructor only reaches the superclass, because getCount and getView both read itemData2.
 * Whoever changes that static list must therefore refresh this adapter for the shown rows to
 * match.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_OutputState_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterOutputState_MOIS extends ArrayAdapter<ItemData> {
	@SuppressWarnings("unused")
	private static final String tag = "AdapterSaleForDaily_POS";
	private Context mContext = null;
	private int layoutResID;
	public AdapterOutputState_MOIS(Context context, int resource, ArrayList<ItemData> objects) {
		super(context, resource, objects);
		mContext = context;
		layoutResID = resource;
	}

	@Override
	public int getCount() {
		// Counts MainActivity.itemData2, not the constructor's list, so the two can differ in
		// size.
		return MainActivity.itemData2.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder = null;
		final int pos = position;
		if (view == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();
			view = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);
			// MATCH_PARENT height lets each column fill the row's height. The width weights 0.34,
			// 0.23, 0.16 and 0.27 add to 1.0.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.34f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.23f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.16f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.27f));
			holder.tv1.setGravity(Gravity.LEFT);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Read from the same static list that getCount measures.
		final ItemData data = MainActivity.itemData2.get(position);

		// Set before the text binding, so a tap still works when binding fails; pos is the
		// position captured at this bind.
		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Fragment_OutputState_MOIS.fsm.selectList(pos);
			}
		});

		// A missing key throws on toString; the row's text is then cleared.
		try {
			holder.tv1.setText(data.getValue().get(mContext.getString(R.string.str48)).toString());
			holder.tv2.setText(data.getValue().get(mContext.getString(R.string.str37_a)).toString());
			// Gravity for tv2 and tv3 is set on every bind rather than at inflate time.
			holder.tv2.setGravity(Gravity.CENTER);
			holder.tv3.setText(data.getValue().get(mContext.getString(R.string.str37_b)).toString());
			holder.tv3.setGravity(Gravity.CENTER);
			// Only tv4 goes through WHUtils.getPrice; the other columns show the stored text.
			holder.tv4.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.sale_str7_a))
					.toString()));
			
		} catch (Exception e) {
			holder.tv1.setText("");
			holder.tv2.setText("");
			holder.tv3.setText("");
			holder.tv4.setText("");
		}

		return view;
	}

	@SuppressWarnings("unused")
	private static class ItemHolder {
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
	}
}
