/*
 * Shows ItemData rows as a checkbox plus four text columns filled from each item's value map, and
 * keeps each row's checked state as an "isCheck" string ("1" checked, "0" not) inside that same
 * map. getView sets "isCheck" to "1" on rows that lack it, draws the box from it and sends clicks
 * and long clicks to Fragment_OutputDirect_MOIS.fsm together with the row position. setSelectAll
 * and setSelectedIndex write "isCheck" directly, and getChecked reads it back. setEditMode shows
 * or hides the checkboxes and refreshes the list.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_OutputDirect_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterOutputDirect_MOIS extends ArrayAdapter<ItemData> {
	private static final String tag = AdapterOutputDirect_MOIS.class.getSimpleName();

	private Context mContext = null;

	/**
	 * Row whose "isCheck" setSelectedIndex flips.
	 */
	int selectedIndex = 0 ;//DATA 선택한 INDEX
	private int layoutResID;

	private ArrayList<String> checkFlg = new ArrayList<String>();

	private boolean editMode = true;


	public AdapterOutputDirect_MOIS(Context context, int resource,
			ArrayList<ItemData> objects) {
		super(context, resource, objects);
		this.mContext = context;
		// Keeps the caller's list reference, so getCount, getData and the flag methods all work on
		// the caller's own items.
		this.mDataList = objects;
		this.layoutResID = resource;
		for(int i = 0; i<mDataList.size(); i++){
			checkFlg.add("1");
		}
	}
	
	@Override
	public int getCount() {
		return this.mDataList.size();
	}

	private ArrayList<ItemData> mDataList = null;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		if(convertView == null){
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			holder = new ItemHolder();
			convertView = inflater.inflate(this.layoutResID, parent, false);
			holder.cb1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) convertView.findViewById(R.id.tvTrot4);
			holder.llcolor = (LinearLayout) convertView.findViewById(R.id.llcolor);
			
			holder.cb1.setVisibility(View.VISIBLE);
			// Widths are 0 with weights 0.1, 0.25, 0.25, 0.15 and 0.35, summing to 1.1, so the
			// checkbox gets 0.1/1.1 of the row and tv4 gets 0.35/1.1.
			holder.cb1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f));

			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv1.setPadding(0, 10, 0, 10);//상 하 패딩 설정
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv2.setPadding(0, 10, 0, 10);
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv3.setPadding(0, 10, 0, 10);
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.35f));
			holder.tv4.setPadding(0, 10, 0, 10);
			
			convertView.setTag(holder);
			
			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		final int pos = position;
		// Any exception while binding, such as a missing key giving a null for toString, is
		// printed and the row is returned with whatever a recycled view already showed.
		try {
			final ItemData data = mDataList.get(pos);

			holder.tv1.setText(data.getValue().get("상품명").toString());
			holder.tv2.setText(data.getValue().get("거래처").toString());
			holder.tv3.setText(WHUtils.getPrice(data.getValue().get("출고수량").toString()));
			holder.tv4.setText(WHUtils.getPrice(data.getValue().get("합계금액").toString()));
			
			// Visibility is set on every bind because a recycled view keeps the previous row's
			// state.
			if(editMode){
				holder.cb1.setVisibility(View.VISIBLE);
			}
			else{
				holder.cb1.setVisibility(View.GONE);
			}

			// A row is checked by default the first time it is bound, and the flag is stored in
			// the item so it outlasts the view.
			if(!data.getValue().containsKey("isCheck")){
				data.addKey("isCheck");
				data.addValue("isCheck", "1");
			}

			// Runs on every bind so a recycled checkbox does not keep another row's tick.
			holder.cb1.setChecked(data.getValue().get("isCheck").toString().equals("1"));
			
			final ItemHolder clickHolder = holder;
			holder.llcolor.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// The fragment gets the item and its position; the box is then redrawn from
					// "isCheck" in case the fragment changed that flag.
					Fragment_OutputDirect_MOIS.fsm.receiveListItem(data, pos);
					clickHolder.cb1.setChecked(data.getValue().get("isCheck").toString().equals("1"));
				}
			});

			
			holder.llcolor.setOnLongClickListener(new OnLongClickListener() 
			{
				@Override
				public boolean onLongClick(View view) {
					Fragment_OutputDirect_MOIS.fsm.receiveListItemLongClick(data, pos);
					// Returning false leaves the long click unconsumed, so the click listener may
					// also run when the press is released.
					return false;
				}
			});
			
			// Both colours are set explicitly because recycled views keep their last background.
			if(data.getValue().get("특별단가여부").toString().equals("Y"))
        	{
				holder.llcolor.setBackgroundResource(R.color.yellow);
        	}
        	else
        	{
        		holder.llcolor.setBackgroundResource(R.color.white);
        	}
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
		
		return convertView;
	}

	public ArrayList<ItemData> getData()
	{
		return mDataList;
	}

	public void setBackground()
	{
	}

	public void setEditMode(boolean flg)
	{
		editMode = flg;
		// Re-binds the visible rows so getView applies the new checkbox visibility.
		this.notifyDataSetChanged();
	}

	public void setSelectAll(boolean flg){
		for (int i = 0; i < mDataList.size(); i++) {
			// Writes every item, including rows never bound yet, so getChecked sees the same
			// state.
			mDataList.get(i).getValue().put("isCheck", flg ? "1" : "0");
		}

		this.notifyDataSetChanged();
	}

	public ArrayList<ItemData> getChecked(){
		ArrayList<ItemData> arr_checked = new ArrayList<ItemData>();;

		for (int i = 0; i < mDataList.size(); i++) {
			// A row never bound lacks "isCheck" and counts as checked, matching getView's default.
			Object isCheck = mDataList.get(i).getValue().get("isCheck");
			if(isCheck == null || isCheck.toString().equals("1")){
				arr_checked.add(mDataList.get(i));
			}
		}

		return arr_checked;
	}
	
	private static class ItemHolder{
		CheckBox cb1;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		LinearLayout llcolor;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows use the same layout and binding as list rows.
		return this.getView(position, convertView, parent);
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		// Flips "0" to "1" and any other value to "0"; for example "1" becomes "0". The row must
		// already hold "isCheck", and nothing here refreshes the list.
		this.mDataList.get(selectedIndex).getValue().put("isCheck", mDataList.get(selectedIndex).getValue().get("isCheck").toString().equals("0") ? "1" : "0");
	}
}
