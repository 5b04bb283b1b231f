/*
 * Binds a list of DataJson records to list rows, each showing four text fields read from the
 * record's value map. getView inflates the row layout only when no recycled view is given, caches
 * its child views in an ItemHolder stored as the view's tag, and on later calls reuses that
 * holder. The constructor must run first because it sets the inflater getView uses.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	ArrayList<DataJson> mDataList = new ArrayList<DataJson>();

	/**
	 * Static, so it is shared by every instance and replaced by each constructor call.
	 */
	private static LayoutInflater inflater = null;

	public LazyAdapter(Activity a, ArrayList<DataJson> objects) {
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The caller's list is kept by reference, not copied.
		mDataList = objects;
	}

	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Returns the position itself, not the record, so callers needing the data must index the
	 * list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private static class ItemHolder {
		TextView tv1, tv2, tv3, tv4;
		LinearLayout llcolor;
		int position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ItemHolder holder = null;

		if (convertView == null) {

			holder = new ItemHolder();
			vi = inflater.inflate(
					R.layout.view_list_adapter_simpletrot, parent, false);

			holder.tv1 = (TextView) vi.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) vi.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) vi.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) vi.findViewById(R.id.tvTrot4);

			holder.llcolor = (LinearLayout) vi.findViewById(R.id.llcolor);

			// Zero widths with weights summing to 1.0 split the row 30:20:20:30 among the four
			// columns.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.30f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.30f));

			vi.setTag(holder);
		} else {
			holder = (ItemHolder) vi.getTag();
		}

		DataJson o;
		// The position must lie in 0 to getCount() minus one, or get throws.
		o = mDataList.get(position);

		holder.position = position;
		// Each map value is cast to CharSequence, so a non-text value throws ClassCastException.
		holder.tv1.setText((CharSequence) o.getValue().get("품명"));
		holder.tv2.setText((CharSequence) o.getValue().get("거래처"));
		// a positive tax code means taxable, otherwise tax-exempt
		holder.tv3.setText((Integer.parseInt((String) o.getValue().get("면과세구분")) > 0 ? "과세" : "비과세"));
		holder.tv4.setText((CharSequence) o.getValue().get("바코드"));

		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		return vi;
	}

}
