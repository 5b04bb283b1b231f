/*
 * Inflates each ListView row from the given layout and writes the fixed text "1" and "2" into its
 * first two cells, whatever the record holds. Views are looked up once per new row and cached in
 * an Itemholder through the row tag.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterTest extends ArrayAdapter<HashMap<String, String>> {

	private Context mContext = null;
	private int layoutResID;

	private ArrayList<HashMap<String, String>> mDataList = null;

	/**
	 * context must be an Activity, since getView casts it to reach the layout inflater.
	 */
	public AdapterTest(Context context, int resource,
			ArrayList<HashMap<String, String>> objects) {
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
	}

	/**
	 * The number of rows equals the size of the list passed to the constructor.
	 */
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public View getView(final int pos, View convertView, final ViewGroup parent) {

		View row = convertView;
		final Itemholder holder;

		// A new row is inflated and its views are looked up. Otherwise the holder saved in the
		// recycled row's tag is reused.
		if (row == null) {

			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new Itemholder();

			row = inflater.inflate(layoutResID, parent, false);

			holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) row.findViewById(R.id.tvTrot5);
			holder.checkbox1 = (CheckBox) row.findViewById(R.id.checkBox1);
			holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

			// Storing the holder in the tag is what lets the else branch skip findViewById on
			// reuse.
			row.setTag(holder);

		} else {
			holder = (Itemholder) row.getTag();
		}
		
		HashMap<String,String> itemData=mDataList.get(pos);
		holder.tv1.setText("1");
		holder.tv2.setText("2");

		return row;
	}

	private static class Itemholder {

		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		LinearLayout llcolor;
		CheckBox checkbox1;
	}
}
