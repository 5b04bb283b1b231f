/*
 * Binds DataJson records to six-column rows of a list view that shows per-item detail for a time
 * slot, with no click handling. A row is inflated only when the list gives no recycled view. Its
 * child views are then cached in an ItemHolder stored as the tag, and widths and visibility are
 * set once. Each bind copies values from the record's map under fixed Korean keys into plain or
 * two-line text.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;

import java.util.ArrayList;

public class AdapterSaleForTimeDetail_POS extends ArrayAdapter<DataJson>{
	private static final String tag="AdapterSaleForShopDetail_POS";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	
	public AdapterSaleForTimeDetail_POS(Context context,int layoutResourceId, ArrayList<DataJson> dataList) {
		super(context, layoutResourceId, dataList);
		mContext = context;
		this.mDataList = dataList;
		this.layoutResID = layoutResourceId;
	}

	@Override
	public int getCount() {
		return this.mDataList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ItemHolder holder = null;
		
		if(row == null){
			// The context must be an Activity for this cast to succeed.
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			holder = new ItemHolder();
			row = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) row.findViewById(R.id.tvTrot5);
			// tv5 and tv6 are made visible in code, so these cells show whatever the layout sets.
			holder.tv5.setVisibility(View.VISIBLE);
			holder.tv6 = (TextView) row.findViewById(R.id.tvTrot6);
			holder.tv6.setVisibility(View.VISIBLE);
			holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);
			// Width 0 with weights totalling 0.99. Each cell takes its weight divided by 0.99 of
			// the row; tv5, for example, gets about 21%.
			holder.tv1.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.17f));
			holder.tv2.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.16f));
			holder.tv3.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.14f));
			holder.tv4.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.14f));
			holder.tv5.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.21f));
			holder.tv6.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.17f));
			// No gravity is set here, so the cells keep the alignment the layout defines.
			row.setTag(holder);		
		}
		else{
			holder = (ItemHolder) row.getTag();
		}
		
		final DataJson item = mDataList.get(position);

		holder.tv1.setText(item.getValue().get("상품명"));
		
		// The quantity sits above the returned quantity in parentheses, both as raw strings.
		holder.tv2.setText(item.getValue().get("수량") + "\n("+item.getValue().get("반품수량")+")");
		holder.tv3.setText(item.getValue().get("할인"));
	    holder.tv4.setText(item.getValue().get("반품"));
	    holder.tv5.setText(item.getValue().get("총매출") + "\n(" + item.getValue().get("순매출") + ")");
	    // Profit rate comes first and share second, each with a percent sign. For example, "30"
	    // and "12.5" give "30%" above "(12.5%)".
	    holder.tv6.setText(item.getValue().get("이익률") + "%\n(" + item.getValue().get("점유율") + "%)");
		
		return row;
	}
	
	
	private static class ItemHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
		LinearLayout llcolor;
	}
	

}
