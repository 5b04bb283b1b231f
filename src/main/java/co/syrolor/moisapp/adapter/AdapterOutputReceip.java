/*
 * Shows DataJson rows as four equal text columns read from each item's value map, with the row's
 * checkbox always hidden. A tap on a row passes only its position to
 * Fragment_OutputReceip_MOIS.fsm.selectList, so the receiver must look the row up in its own data.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_OutputReceip_MOIS;

import java.util.ArrayList;

public class AdapterOutputReceip extends ArrayAdapter<DataJson> 
{
	private static final String tag = AdapterOutputReceip.class.getSimpleName();

	private Context mContext = null;

	
	public AdapterOutputReceip(Context context, int resource,
			ArrayList<DataJson> objects) 
	{
		super(context, resource, objects);
		this.mContext = context;
		// Stores the caller's list reference; getCount and getView read it directly.
		this.mDataList = objects;
		this.layoutResID = resource;
	}

	@Override
	public int getCount() {
		return this.mDataList.size();
	}

	private ArrayList<DataJson> mDataList = null;
	int selectedIndex = 0 ;//DATA 선택한 INDEX
	private int layoutResID;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if(convertView == null){
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			holder = new ItemHolder();
			convertView = inflater.inflate(this.layoutResID, parent, false);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tvTrot4);
			holder.checkbox1 =(CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.llcolor = (LinearLayout) convertView.findViewById(R.id.llcolor);
			
			// All four columns have weight 0.25 and width 0, so each takes a quarter of the row.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			convertView.setTag(holder);
			
			// Gravity is set once per inflated view, since it is the same for every row.
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.CENTER);
			holder.tv4.setGravity(Gravity.LEFT);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// No try block here: a value that is not a CharSequence throws ClassCastException out of
		// getView, while a null value shows empty text.
		final DataJson data = mDataList.get(position);
		holder.tv1.setText((CharSequence) data.getValue().get("의뢰번호"));
		holder.tv2.setText((CharSequence) data.getValue().get("거래처"));
		holder.tv3.setText((CharSequence) data.getValue().get("의뢰일자"));
		holder.tv4.setText((CharSequence) data.getValue().get("담당자"));
		final int pos = position; 
		// The layout has a checkbox, but this list hides and unchecks it on each bind so recycled
		// views never show one.
		holder.checkbox1.setVisibility(View.GONE);
		holder.checkbox1.setChecked(false);
		// A new listener is attached on every bind so a recycled row reports its current position.
		holder.llcolor.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Fragment_OutputReceip_MOIS.fsm.selectList(pos);
			}
		});
		
		return convertView;
		
	}
	
	
	private static class ItemHolder{
		CheckBox checkbox1;
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
	}
}
