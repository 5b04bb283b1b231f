/*
 * Binds each DataJson row into four text columns, taking each value by a key read from a string
 * resource. A long press on a row goes to the static fsm instance of
 * Fragment_OutputStateDetail_MOIS, which receives that row's position for editing. The list given
 * to the constructor supplies both the count and the row data.
 */
package co.syrolor.moisapp.adapter;

import android.annotation.SuppressLint;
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

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_OutputStateDetail_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterOutputStateDetail_POS extends ArrayAdapter<DataJson> {
	@SuppressWarnings("unused")
	private static final String tag = "AdapterSaleForDaily_POS";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;

	public AdapterOutputStateDetail_POS(Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);
		mContext = context;
		mDataList = objects;
		layoutResID = resource;

	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder = null;
		// Final copy of position for the long-press listener. The listener is reattached on every
		// bind, so a recycled view reports the row it now shows.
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

			// Each width is 0, so weights 0.29, 0.27, 0.18 and 0.27 size the columns by ratio. tv3
			// and tv4 keep whatever gravity the layout gives them.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.29f));
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.27f));
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.18f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.27f));
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Any exception during binding is swallowed, and the rest of the row keeps whatever the
		// recycled view last held.
		try {
			DataJson item = mDataList.get(position);

			holder.tv1.setText(item.getValue().get(mContext.getString(R.string.str51)));
			holder.tv2.setText(item.getValue().get(mContext.getString(R.string.sale_str25)));
			// tv3 and tv4 pass their values through WHUtils.getPrice, while tv1 and tv2 show them
			// as stored.
			holder.tv3.setText(WHUtils.getPrice(item.getValue().get(mContext.getString(R.string.str37))));
			holder.tv4.setText(WHUtils.getPrice(item.getValue().get(mContext.getString(R.string.sale_str7_a))));
			holder.tv4.setTextColor(mContext.getResources().getColor(R.color.text2));
			
			holder.llcolor.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						 Fragment_OutputStateDetail_MOIS.fsm.editOutputState(pos);
						return true;
				    }
			});

		} catch (Exception e) {
		}

		return view;
	}

	private static class ItemHolder {
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
	}
}
