/*
 * Binds DataJson records to five-column rows of a list view, one row per time entry, and sends
 * taps back to a time-based sales fragment. A row is inflated only when no recycled view is given.
 * Its child views are then cached in an ItemHolder kept as the row's tag, and widths and alignment
 * are fixed once. Each bind formats amounts and the count through formatMoney, which turns an
 * empty value into "0" and passes anything else to OMet.moneyStr. Percentages are shown
 * unformatted. A new click listener then passes the current position to the MOIS or POS fragment,
 * according to typeT.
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
import co.syrolor.moisapp.fragment.Fragment_SaleForTime_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTime_POS;
import co.syrolor.moisapp.util.OMet;

import java.util.ArrayList;

public class AdapterSaleForTime_POS extends ArrayAdapter<DataJson>{
	private static final String tag="AdapterSaleForShop_POS";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	/**
	 * Only the exact value "MOIS" routes taps to the MOIS fragment. The empty default from the
	 * three-argument constructor routes them to the POS fragment.
	 */
	private String typeT="";
	public AdapterSaleForTime_POS(Context context,int layoutResourceId, ArrayList<DataJson> dataList) {
		super(context, layoutResourceId, dataList);
		mContext = context;
		this.mDataList = dataList;
		this.layoutResID = layoutResourceId;
	}
	
	public AdapterSaleForTime_POS(Context context,int layoutResourceId, ArrayList<DataJson> dataList, String type) {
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
			// The cast requires the context to be an Activity; any other Context throws
			// ClassCastException.
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			holder = new ItemHolder();
			row = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) row.findViewById(R.id.tvTrot5);
			holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);
			// The weights 0.15, 0.25, 0.25, 0.15 and 0.20 sum to 1.0, so each cell gets exactly
			// that fraction of the row width.
			holder.tv1.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv2.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv3.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv4.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv5.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.20f));
			row.setTag(holder);		
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.RIGHT);
		}
		else{
			// A reused row keeps the widths and gravity from inflation, so only its text and
			// listener change.
			holder = (ItemHolder) row.getTag();
		}
		
		final DataJson item = mDataList.get(position);
		
		holder.tv1.setText(item.getValue().get("시간"));
		
		// Each amount goes through formatMoney, so an empty total or net value shows as "0" rather
		// than a blank line.
		holder.tv2.setText(formatMoney(item.getValue().get("총매출")) + "\n("+formatMoney(item.getValue().get("순매출"))+")");
		// Cash is on the first line and the non-cash amount in parentheses below it, both
		// formatted the same way.
		holder.tv3.setText(formatMoney(item.getValue().get("현금")) + "\n(" + formatMoney(item.getValue().get("현금외")) + ")");
	    // The count also goes through formatMoney, so an empty count shows as "0".
	    holder.tv4.setText(formatMoney(item.getValue().get("건수")));
	    // Share and profit rate are not formatted. For example, "12.5" and "30" give "12.5%" above
	    // "(30%)".
	    holder.tv5.setText(item.getValue().get("점유율") + "%\n(" + item.getValue().get("이익률") + "%)");
	
	    // The listener is replaced on each bind so that a recycled row reports the position of the
	    // record it now shows.
	    holder.llcolor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(typeT.equals("MOIS")){
					Fragment_SaleForTime_MOIS.fsm.selectList(position);					
				}else{
					Fragment_SaleForTime_POS.fsm.selectList(position);
				}
				
			}
		});
		
		return row;
	}
	
	// an empty amount is shown as "0"
	private String formatMoney(String money){
		// money must not be null, because length() is called on it directly.
		String rtnMoney = "0";
		
		// Any string of length 1 or more, even one made only of spaces, is handed to
		// OMet.moneyStr.
		if(money.length() > 0)
			rtnMoney = OMet.moneyStr(money);
		
		return rtnMoney;
	}
	
	private static class ItemHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		LinearLayout llcolor;
	}
	

}
