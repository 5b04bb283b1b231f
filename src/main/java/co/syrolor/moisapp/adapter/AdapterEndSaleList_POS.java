/*
 * Lists sales totals grouped by a title column, one row per DataJson, with a count and an amount
 * formatted by WHUtils.getPrice. Tapping a row sends the first ten characters of the title value
 * to selectList. That goes to Fragment_EndSaleList_MOIS when typeT is "MOIS" and to
 * Fragment_EndSaleList_POS otherwise; the three-argument constructor leaves typeT empty. Binding
 * sits in a try, so a row whose values fail is logged and still returned.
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
import co.syrolor.moisapp.fragment.Fragment_EndSaleList_MOIS;
import co.syrolor.moisapp.fragment.Fragment_EndSaleList_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterEndSaleList_POS extends ArrayAdapter<DataJson> {

	private final static String tag = "AdapterSaleForDaily_POS";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	private String typeT = "";
	public AdapterEndSaleList_POS (Context context, int textViewResourceId,
			ArrayList<DataJson> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mDataList = objects;
		this.layoutResID = textViewResourceId;
	}
	public AdapterEndSaleList_POS (Context context, int textViewResourceId,
			ArrayList<DataJson> objects, String type) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mDataList = objects;
		this.layoutResID = textViewResourceId;
		this.typeT = type;
	}

	public int getCount() {
		return mDataList.size();
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemHolder holder = null;

		View view = convertView;
		if (view == null) {
			Activity act = (Activity) this.mContext;
			LayoutInflater inflater = act.getLayoutInflater();

			holder = new ItemHolder();
			view = inflater.inflate(this.layoutResID, parent, false);

			holder.tv1 = (TextView)view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView)view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView)view.findViewById(R.id.tvTrot3);
			
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);
			
			// The weights total one: 0.4 for the title, 0.2 for the count and 0.4 for the amount.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.4f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.2f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.4f));
			
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			
			view.setTag(holder);

		} else {
			holder = (ItemHolder) view.getTag();
		}

		// This is read outside the try, so a position past the end of the list throws to the
		// caller.
		final DataJson data = mDataList.get(position);

		try
		{
			holder.tv1.setText((CharSequence) data.getValue().get(mContext.getString(R.string.sale_listtitle5)));
			// The count uses a fixed key, while the other two columns read their keys from string
			// resources.
			holder.tv2.setText(WHUtils.getPrice(data.getValue().get("건수")));
			holder.tv3.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.sale_str27))));
			holder.tv3.setTextColor(mContext.getResources().getColor(R.color.text2));

			// The listener holds this row's data, so a recycled view gets a new listener for its
			// new row on each bind.
			holder.llcolor.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					String d = (String) data.getValue().get(mContext.getString(R.string.sale_listtitle5));
					// The fragment receives only the first ten characters. A title shorter than
					// ten characters throws here, and the try above does not cover it, since the
					// tap runs later.
					String s = d.substring(0,10);
					
				
					
					if(typeT.equals("MOIS"))
					{
						Fragment_EndSaleList_MOIS.fsm.selectList(s);
					}
					else
					{
						Fragment_EndSaleList_POS.fsm.selectList(s);
					}
					
					
				
					
				}
				
			});
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	private static class ItemHolder {
		TextView tv1;
	    TextView tv2;
	    TextView tv3;
	    LinearLayout llcolor ; 
	}

}
