/*
 * Binds a list of DataJson records to the rows of a list view, one record per row, and sends taps
 * on a row back to a monthly-sales fragment. getView inflates a row only when the list hands it no
 * recycled view. At that point it caches the child views in an ItemHolder stored as the row's tag,
 * and it fixes cell widths and alignment once. On every bind it reads values from the record's
 * map, using keys taken from string resources, and formats amounts through WHUtils.getPrice. It
 * then replaces the row's click listener, so that a tap reports the current position to the
 * fragment chosen by typeT.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_SaleForMonthly_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForMonthly_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleForMonthly_POS extends ArrayAdapter<DataJson>{
	private static final String tag="AdapterSaleForDaily_POS";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	/**
	 * Chooses which fragment receives taps. Only the exact value "MOIS" picks the MOIS fragment.
	 * The default empty string, which the three-argument constructor keeps, sends taps to the POS
	 * fragment.
	 */
	private String typeT="";
	public AdapterSaleForMonthly_POS(Context context,int layoutResourceId, ArrayList<DataJson> dataList) {
		super(context, layoutResourceId, dataList);
		mContext = context;
		this.mDataList = dataList;
		this.layoutResID = layoutResourceId;
	}
	
	public AdapterSaleForMonthly_POS(Context context,int layoutResourceId, ArrayList<DataJson> dataList, String type) {
		super(context, layoutResourceId, dataList);
		mContext = context;
		this.mDataList = dataList;
		this.layoutResID = layoutResourceId;
		typeT =type;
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
			// The cast requires the adapter's context to be an Activity; any other Context fails
			// here with ClassCastException.
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			holder = new ItemHolder();
			row = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
			holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);
			// Each cell has width 0 and a weight, so the row's width is split 40/20/40 among the
			// first three cells. tv4 has width 0 and weight 0, so it takes no horizontal space.
			holder.tv1.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.40f));
			holder.tv2.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv3.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.40f));
			holder.tv4.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.00f));
			row.setTag(holder);		
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.CENTER);
		}
		else{
			// A recycled row keeps the widths and alignment that were set when it was inflated, so
			// only the text is rebound here.
			holder = (ItemHolder) row.getTag();
		}
		
		// Any exception while reading or formatting the record is caught. The row is still
		// returned, and may still show text from its previous use.
		try {
			final DataJson item = mDataList.get(position);
			holder.tv1.setText(item.getValue().get(mContext.getString(R.string.sale_str36)));
			holder.tv2.setText(WHUtils.getPrice(item.getValue().get(mContext.getString(R.string.sale_str35))));
			// Builds a two-line cell: the first formatted amount, then the second amount in
			// parentheses on the line below.
			holder.tv3.setText(WHUtils.getPrice(item.getValue().get(mContext.getString(R.string.sale_str27))) + "\n("+WHUtils.getPrice(item.getValue().get(mContext.getString(R.string.sale_str28)))+")");
			holder.tv3.setTextColor(mContext.getResources().getColor(R.color.text2));

			// The listener is replaced on every bind because a recycled row keeps its old one.
			// Without this step, a reused row would report the position it was first built for.
			holder.llcolor.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(typeT.equals("MOIS")){
						Fragment_SaleForMonthly_MOIS.fsm.selectList(position);	
					}else{
						Fragment_SaleForMonthly_POS.fsm.selectList(position);
					}
					
				}
			});
			
		}catch (Exception e) {
		}
		
		return row;
	}
	
	
	private static class ItemHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		LinearLayout llcolor;
	}
	

}
