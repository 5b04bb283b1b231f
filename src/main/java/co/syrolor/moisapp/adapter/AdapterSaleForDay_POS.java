/*
 * Binds DataJson entries to three-column rows and, on a tap, passes the row position to
 * Fragment_SaleForDay_MOIS or Fragment_SaleForDay_POS. The first column is the value under the
 * sale_listtitle5 resource key. The second is a WHUtils.getPrice value, and the third joins two
 * prices with the second in parentheses. New rows are inflated with fixed weights and gravity and
 * keep their views in an ItemHolder on the view tag for reuse. typeT stays empty unless the
 * four-argument constructor sets it, and only "MOIS" selects the MOIS fragment.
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
import co.syrolor.moisapp.fragment.Fragment_SaleForDay_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDay_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleForDay_POS extends ArrayAdapter<DataJson> {

	// <디버깅을 위한 TAG 선언 및 초기화>////////////////////////////////////////////
	private static final String tag = "AdapterSaleForDaily_POS";
	////////////////////////////////////////////////////////////////////////////////
	
	// <멤버변수 선언 및 초기화>//////////////////////////////////////////////////////
	private int layoutResID 			= 0;
	private Context mContext 			= null;
	private ArrayList<DataJson> mDataList = null;
	/**
	 * This is empty by default, so an adapter built with the three-argument constructor sends
	 * every click to the POS fragment.
	 */
	private String typeT = "";
	////////////////////////////////////////////////////////////////////////////////
	
	/** ArrayAdapter 생성자 */
	public AdapterSaleForDay_POS (Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
	} // end AdapterSaleForDay_POS..
	
	public AdapterSaleForDay_POS (Context context, int resource, ArrayList<DataJson> objects,String type) {
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
		this.typeT = type;
	} // end AdapterSaleForDay_POS..
	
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
			holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);
			
			// The weights 40:20:40 add up to 1, so a 1000px row gives columns of about 400, 200
			// and 400px; they are applied only when the view is first inflated.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.40f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.40f));
			
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			

			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}

		// This lookup is outside the try, so an out-of-range position throws from getView instead
		// of being caught.
		DataJson d = mDataList.get(position);
		try{
			holder.tv1.setText((String)d.getValue().get(mContext.getString(R.string.sale_listtitle5)));
			holder.tv2.setText(WHUtils.getPrice(d.getValue().get(mContext.getString(R.string.sale_str35))));
			// The two amounts are looked up under resource-text keys and shown as
			// "first\n(second)"; the str27 value comes first.
			holder.tv3.setText(WHUtils.getPrice(d.getValue().get(mContext.getString(R.string.sale_str27)))+ "\n(" + 
					WHUtils.getPrice(d.getValue().get(mContext.getString(R.string.sale_str28))) + ")");
			// The text2 colour is set on every bind, so the amount column looks the same in new
			// and recycled rows.
			holder.tv3.setTextColor(mContext.getResources().getColor(R.color.text2));
			
			final int pos=position;
			// The listener reads typeT when clicked; a null type passed to the four-argument
			// constructor makes equals throw NullPointerException at that point.
			holder.llcolor.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(typeT.equals("MOIS"))
						Fragment_SaleForDay_MOIS.fsm.selectList(pos);
					else
						Fragment_SaleForDay_POS.fsm.selectList(pos);
				}
			});
		}catch(Exception e){
			// The trace is printed, and the view is returned with whatever fields were set before
			// the failure.
			e.printStackTrace();
		}
		
		return v;
	} // end getView..

	private static class ItemHolder {
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		
	} // end ItemHolder..
	
} // end AdapterSaleForDay_POS..
