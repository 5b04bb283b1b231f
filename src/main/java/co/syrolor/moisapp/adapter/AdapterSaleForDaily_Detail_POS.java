/*
 * Binds each DataJson in a list to a four-column row showing item name, quantity, discount and
 * amount, with fixed column widths and alignment. getView inflates the row layout only for a new
 * view and caches its TextViews in an ItemHolder stored as the view tag. For a recycled view it
 * reuses that holder. Values are read from each entry's value map under fixed keys, and numbers
 * pass through WHUtils formatters. A row whose ITM_NAME is "합계" is drawn in red, and every other
 * row is set back to black.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleForDaily_Detail_POS extends ArrayAdapter<DataJson> {

	// <디버깅을 위한 TAG 선언 및 초기화>////////////////////////////////////////////
	private static final String tag = "AdapterSaleForDaily_Detail_POS";
	////////////////////////////////////////////////////////////////////////////////
	
	// <멤버변수 선언 및 초기화>//////////////////////////////////////////////////////
	private int layoutResID 			= 0;
	private Context mContext 			= null;
	private ArrayList<DataJson> mDataList = null;
	////////////////////////////////////////////////////////////////////////////////
	
	/** ArrayAdapter 생성자 */
	public AdapterSaleForDaily_Detail_POS (Context context, int resource, ArrayList<DataJson> objects) {
		// super receives the same list that mDataList keeps, so getCount and getView read whatever
		// the caller holds in that list.
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
	} // end AdapterSaleForDaily_Detail_POS..
	
	@Override
	public int getCount() {
		return mDataList.size();
	} // end getCount..

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ItemHolder holder;

		if (v == null) {
			// The context must be an Activity; any other Context fails this cast with
			// ClassCastException.
			LayoutInflater li = ((Activity) mContext).getLayoutInflater();

			holder = new ItemHolder();
			v = li.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) v.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) v.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) v.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) v.findViewById(R.id.tvTrot4);
			holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);
			
			// A width of 0 with weights makes the four columns split the row 30:15:15:40, so a
			// 1000px row gives tv1 about 300px and tv4 about 400px; this is set only at inflation,
			// and recycled rows keep it.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.30f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.40f));
			
			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			

			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}

		// Any exception during binding is caught and its trace printed, and the view is still
		// returned with whatever was set before the failure; a missing ITM_NAME makes the toString
		// call below throw.
		try{
			DataJson d = mDataList.get(position);
			holder.tv1.setText((String)d.getValue().get("ITM_NAME"));
			
			// QTY goes to getPrice uncast, while DC and AMT are cast to String before
			// getPrefixPrice.
			holder.tv2.setText(WHUtils.getPrice(d.getValue().get("QTY")));
			holder.tv3.setText(WHUtils.getPrefixPrice((String)d.getValue().get("DC")));
			holder.tv4.setText(WHUtils.getPrefixPrice((String)d.getValue().get("AMT")));
			holder.tv4.setTextColor(mContext.getResources().getColor(R.color.text2));
			
			// 합계는 색을다르게한다.
			if ( ((String)d.getValue().get("ITM_NAME")).toString().equals("합계") )
			{
				// Whenever binding reaches this point, one of the two branches replaces the text2
				// colour that tv4 was given above.
				holder.tv1.setTextColor(Color.RED);
				holder.tv2.setTextColor(Color.RED);
				holder.tv3.setTextColor(Color.RED);
				holder.tv4.setTextColor(Color.RED);
			}
			else
			{
				// A recycled view may come from a total row, so non-total rows must set black
				// explicitly or they would keep red text.
				holder.tv1.setTextColor(Color.BLACK);
				holder.tv2.setTextColor(Color.BLACK);
				holder.tv3.setTextColor(Color.BLACK);
				holder.tv4.setTextColor(Color.BLACK);
			}
			// A new listener is attached on each bind and replaces any listener the recycled view
			// carried.
			holder.llcolor.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return v;
	} // end getView..

	/**
	 * Keeps the row's views found once at inflation, so rebinding a recycled view needs no further
	 * findViewById calls.
	 */
	private static class ItemHolder {
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		
	} // end ItemHolder..
	
} // end AdapterSaleForDaily_Detail_POS..
