/*
 * Binds ItemData records to four-column rows of an item search list, reusing row views through an
 * ItemHolder kept in each view's tag. Each bind reads the "바코드", "상품명", "단위" and "판매단가" values,
 * formatting the last with WHUtils.getPrice. The click listener is set outside the try. Every bind
 * therefore sends taps to the static fsm of Fragment_SearchItem_MOIS, even when filling the
 * columns failed.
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
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_SearchItem_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSearchItem_MOIS extends ArrayAdapter<ItemData> {
	
	/**
	 * Must be an Activity, since getView casts it to reach the layout inflater.
	 */
	private Context mContext = null;
	private int layoutResID;
	private ArrayList<ItemData> mDataList;
	private String getClassName = "";
	
	public AdapterSearchItem_MOIS(Context context, int resource, ArrayList<ItemData> lvList, String cName) {
		super(context, resource, lvList);
		mContext = context;
		mDataList = lvList;
		layoutResID = resource;
		getClassName = cName;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder;
		
		if (view == null) {
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			holder = new ItemHolder();
			
			view = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);

			// Weights 3:2.5:1:3.5 add up to 1.0, so the price column is widest at 35 percent and
			// the unit column narrowest at 10 percent.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.35f));

			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.CENTER);
			holder.tv4.setGravity(Gravity.RIGHT);
			
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Each value goes through toString, so a null value throws NullPointerException. The
		// exception is printed, and the remaining columns keep the text they already showed.
		try {
			ItemData id = mDataList.get(position);
			holder.tv1.setText(id.getValue().get("바코드").toString());
			holder.tv2.setText(id.getValue().get("상품명").toString());
			holder.tv3.setText(id.getValue().get("단위").toString());
			holder.tv4.setText(WHUtils.getPrice(id.getValue().get("판매단가").toString()));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Outside the try, so this bind always installs a listener carrying the current position.
		holder.llcolor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Fragment_SearchItem_MOIS.fsm.clickListview(position);
			}
		});
		
		return view;
	}

	public void setBackground() {
	}

}
