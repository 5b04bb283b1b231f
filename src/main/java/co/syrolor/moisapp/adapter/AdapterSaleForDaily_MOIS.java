/*
 * Binds DataJson entries to four-text rows and passes a row's position to
 * Fragment_SaleForDaily_MOIS.fsm.selectList when it is tapped. The map keys are not literals but
 * the text of string resources, so each lookup uses whatever sale_listtitle1 to 3, sale_str27 and
 * sale_str28 resolve to at runtime. getView inflates only for a new view and otherwise reuses the
 * ItemHolder kept in the view tag. setMoney turns a decimal money string into a comma-grouped
 * whole number.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_SaleForDaily_MOIS;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterSaleForDaily_MOIS extends ArrayAdapter<DataJson> {

	// <디버깅을 위한 TAG 선언 및 초기화>////////////////////////////////////////////
	private static final String tag = "AdapterSaleForDaily_MOIS";
	////////////////////////////////////////////////////////////////////////////////
	
	// <멤버변수 선언 및 초기화>//////////////////////////////////////////////////////
	private int layoutResID 			= 0;
	private Context mContext 			= null;
	private ArrayList<DataJson> mDataList = null;
	////////////////////////////////////////////////////////////////////////////////
	
	/** ArrayAdapter 생성자 */
	public AdapterSaleForDaily_MOIS (Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
	} // end AdapterSaleForDaily_MOIS..
	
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
			
			v.setTag(holder);
		} else {
			holder = (ItemHolder) v.getTag();
		}

		// There is no try here, so an out-of-range position or a non-String value under a key
		// throws out of getView.
		DataJson d = mDataList.get(position);
		holder.tv1.setText((String)d.getValue().get(mContext.getString(R.string.sale_listtitle1)));
		holder.tv2.setText((String)d.getValue().get(mContext.getString(R.string.sale_listtitle2)));
		holder.tv3.setText((String)d.getValue().get(mContext.getString(R.string.sale_listtitle3)));
		// Two values share the last column, the second in parentheses on its own line: "1000" and
		// "900" give "1000\n(900)", and a missing key shows as the text "null".
		holder.tv4.setText( (String)d.getValue().get(mContext.getString(R.string.sale_str27)) + 
				"\n(" + (String)d.getValue().get(mContext.getString(R.string.sale_str28)) + ")");
		
		// A new listener is set on every bind, so a recycled row reports its current position and
		// not the one it was first inflated for.
		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			final int pos=position;
			@Override
			public void onClick(View v) {
					Fragment_SaleForDaily_MOIS.fsm.selectList(pos);
			}
		});
		
		return v;
	} // end getView..

	private static class ItemHolder {
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
	} // end ItemHolder..
	

	/**
	 * Cuts data at its first '.', strips commas, parses the rest as a long and regroups it by
	 * thousands: "1,234,567.89" becomes "1,234,567", then "1234567", then "1,234,567". Input with
	 * no '.' makes indexOf return -1 and substring throw StringIndexOutOfBoundsException, and a
	 * non-numeric integer part throws NumberFormatException.
	 */
	private String setMoney(String data)
	{
		int end = data.indexOf(".");
		data = data.substring(0,end);
		String result = "";
		DecimalFormat df = new DecimalFormat("###,###.##");
		
		result = df.format(Long.parseLong(data.toString().replaceAll(",", "")));
		
		return result;
	}
} // end AdapterSaleForDaily_MOIS..
