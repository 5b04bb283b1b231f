/*
 * Binds DataJson entries to six-column detail rows, with no click handling and no number
 * formatting. Each cell shows the strings stored under fixed Korean keys, and some cells pair two
 * values as a main line and a parenthesized second line. getView inflates the layout only for a
 * new view, sets the column weights, alignment and visibility once, and caches the TextViews in an
 * ItemHolder on the view tag. Recycled views are rebound through that holder.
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

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;

import java.util.ArrayList;

public class AdapterSaleForGubunDetail_POS extends ArrayAdapter<DataJson> {

	// <디버깅을 위한 TAG 선언 및 초기화>////////////////////////////////////////////
	private static final String tag = "AdapterSaleForShopDetail_POS";
	////////////////////////////////////////////////////////////////////////////////
	
	// <멤버변수 선언 및 초기화>//////////////////////////////////////////////////////
	private int layoutResID 			= 0;
	private Context mContext 			= null;
	private ArrayList<DataJson> mDataList = null;
	////////////////////////////////////////////////////////////////////////////////
	
	/** ArrayAdapter 생성자 */
	public AdapterSaleForGubunDetail_POS (Context context, int resource, ArrayList<DataJson> objects) {
		// The list passed to super is the same one kept in mDataList, which getCount and getView
		// read.
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
	} // end AdapterSaleForGubunDetail_POS..
	
	@Override
	public int getCount() {
		return mDataList.size();
	} // end getCount..

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ItemHolder holder;

		if (v == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater li = ((Activity) mContext).getLayoutInflater();

			holder = new ItemHolder();
			v = li.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) v.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) v.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) v.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) v.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) v.findViewById(R.id.tvTrot5);
			// tvTrot5 and tvTrot6 are made visible here, so both extra columns appear whatever
			// visibility the layout gives them.
			holder.tv5.setVisibility(View.VISIBLE);
			holder.tv6 = (TextView) v.findViewById(R.id.tvTrot6);
			holder.tv6.setVisibility(View.VISIBLE);
			holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);
			
			// The six columns share the row in the proportion 17:16:14:14:21:17, so tv5 is the
			// widest and tv3 and tv4 are the narrowest; this is set only when the view is
			// inflated.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.17f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.16f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.14f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.14f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.21f));
			holder.tv6.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.17f));
			
			// Only the first column is left-aligned; the five value columns are right-aligned.
			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.RIGHT);
			holder.tv6.setGravity(Gravity.RIGHT);
			

			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}

		
		// There is no try: an out-of-range position or a non-String map value throws out of
		// getView, and a missing key prints as "null" in the concatenated cells.
		DataJson d = mDataList.get(position);
		holder.tv1.setText((String)d.getValue().get("상품명"));
		// Quantity and return quantity share the cell, e.g. 수량 "5" and 반품수량 "1" give "5\n(1)".
		holder.tv2.setText((String)d.getValue().get("수량") + "\n(" +((String)d.getValue().get("반품수량"))+")");
		holder.tv3.setText((String)d.getValue().get("할인"));
		
		holder.tv4.setText((String)d.getValue().get("반품"));
		holder.tv5.setText((String)d.getValue().get("총매출") + "\n(" +((String)d.getValue().get("순매출"))+")");
		// A percent sign follows both values, so "12.5" and "30" give "12.5%\n(30%)".
		holder.tv6.setText((String)d.getValue().get("점유율") + "%\n(" +((String)d.getValue().get("이익률"))+"%)");
		
		return v;
	} // end getView..

	/**
	 * Caches the row's views, found once at inflation, for reuse when the view is recycled.
	 */
	private static class ItemHolder {
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
	} // end ItemHolder..
	
} // end AdapterSaleForGubunDetail_POS..
