/*
 * Binds DataJson entries to four-column daily sales rows and sends a tapped row's position to one
 * of two fragments, chosen by typeT. A new view is inflated with fixed weights and gravity, and
 * its views are cached in an ItemHolder on the view tag; a recycled view is rebound through that
 * holder. Values come from each entry's map under keys taken from string resources. The last
 * column joins two amounts formatted by WHUtils.getPrefixPrice. typeT starts as "POS", can be set
 * by the four-argument constructor or by setTypeT, and is read only when a row is clicked.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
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
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleForDaily_POS extends ArrayAdapter<DataJson> {

	// <디버깅을 위한 TAG 선언 및 초기화>////////////////////////////////////////////
	private static final String tag = "AdapterSaleForDaily_POS";
	////////////////////////////////////////////////////////////////////////////////
	
	// <멤버변수 선언 및 초기화>//////////////////////////////////////////////////////
	private int layoutResID 			= 0;
	private Context mContext 			= null;
	private ArrayList<DataJson> mDataList = null;
	/**
	 * Only the exact, case-sensitive value "MOIS" routes clicks to the MOIS fragment; "POS" or any
	 * other non-null value routes them to the POS fragment.
	 */
	private String typeT				="POS";
	////////////////////////////////////////////////////////////////////////////////
	
	/** ArrayAdapter 생성자 */
	public AdapterSaleForDaily_POS (Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
	} // end AdapterSaleForDaily_POS..
	
	/**
	 * The type is stored as given; if it is null, a later click throws NullPointerException when
	 * equals is called on it.
	 */
	public AdapterSaleForDaily_POS (Context context, int resource, ArrayList<DataJson> objects,String type) {
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
		
		typeT = type;
	} // end AdapterSaleForDaily_POS..
	
	/**
	 * Rows that are already bound pick up the change too, because their listeners read typeT at
	 * click time instead of copying it.
	 */
	public void setTypeT(String type)
	{
		typeT =type;
	}
	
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
			holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);
			
			// The weights 10:40:20:30 add up to 1, so a 1000px row splits into columns of about
			// 100, 400, 200 and 300px.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.10f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.40f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.30f));
			
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.CENTER);
			holder.tv3.setGravity(Gravity.CENTER);
			holder.tv4.setGravity(Gravity.RIGHT);
			

			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}

		// Any exception during binding is caught without being logged, and the view is returned
		// with the fields set before the failure.
		try{
			DataJson d = mDataList.get(position);
			holder.tv1.setText((String)d.getValue().get(mContext.getString(R.string.sale_listtitle1)));
			holder.tv2.setText((String)d.getValue().get(mContext.getString(R.string.sale_listtitle2)));
			holder.tv3.setText((String)d.getValue().get(mContext.getString(R.string.sale_listtitle3)));
			// The two amounts render as the first, a line break, then the second in parentheses,
			// e.g. "1,000\n(900)" if the formatter adds grouping.
			holder.tv4.setText(WHUtils.getPrefixPrice((String)d.getValue().get(mContext.getString(R.string.sale_str27))) + "\n(" + 
					WHUtils.getPrefixPrice((String)d.getValue().get(mContext.getString(R.string.sale_str28))) + ")");
			holder.tv4.setTextColor(mContext.getResources().getColor(R.color.text2));
			// pos fixes this bind's position for the new listener, which replaces the one the
			// recycled row carried.
			final int pos=position;
			holder.llcolor.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(typeT.equals("MOIS"))
						Fragment_SaleForDaily_MOIS.fsm.selectList(pos);
					else
						Fragment_SaleForDaily_POS.fsm.selectList(pos);
				}
			});
		}catch(Exception e){
			
		}
		return v;
	} // end getView..

	private static class ItemHolder {
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		
	} // end ItemHolder..
	
} // end AdapterSaleForDaily_POS..
