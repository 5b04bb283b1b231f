/*
 * Fills each ListView row with five cells taken from keyed values of one DataJson record. The row
 * layout is inflated once and its views are cached in an ItemHolder stored as the row's tag, so
 * recycled rows skip the lookups. The single selectedIndex, set from outside, decides which row
 * shows a checked box and a light grey background. Taps and long presses on a row pass its
 * position to the static fsm of Fragment_StockRemarkList_POS.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_StockRemarkList_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterStockRemarkList extends ArrayAdapter<DataJson> {
    
	private static final String tag = "AdapterStockRemarkList";
	
	private Context mContext = null;
	private int layoutResID;
	
	private ArrayList<DataJson> mDataList = null;
	
	/**
	 * context must be an Activity, because getView casts it to get a layout inflater. resource is
	 * the row layout inflated for each new row.
	 */
	public AdapterStockRemarkList(Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);
		
		mContext = context;
		mDataList = objects;
		layoutResID = resource;
	}
	
	/**
	 * Counts the same list that getView indexes, so positions handed to getView stay within it.
	 */
	public int getCount() {
		return mDataList.size();
	}
	
	@Override
	public View getView(final int pos, View convertView, final ViewGroup parent) {

		View row = convertView;
		final ItemHolder holder;		

		// Only a fresh row is inflated and wired up. A recycled convertView already carries its
		// ItemHolder in the tag set below.
		if(row == null) {

			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();

			row = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) row.findViewById(R.id.tvTrot5);
			holder.checkbox1 = (CheckBox)row.findViewById(R.id.checkBox1);
			holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);
		
			// Zero width plus a weight makes the LinearLayout share the row width by weight. The
			// weights 0.25, 0.25, 0.15, 0.25 and 0.10 add up to 1.0, so tv1 gets a quarter of the
			// width and tv5 a tenth.
			holder.tv1.setLayoutParams(new LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv2.setLayoutParams(new LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv3.setLayoutParams(new LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv5.setLayoutParams(new LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.10f));
			row.setTag(holder);

			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.CENTER);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.CENTER);

		}else{
			holder = (ItemHolder) row.getTag();
		}

		DataJson data = mDataList.get(pos);
		holder.tv1.setText(data.getValue().get("보정일"));
		holder.tv2.setText(data.getValue().get("상품명"));
		holder.tv3.setText(WHUtils.getPrice(data.getValue().get("보정수량")));
		// Two amounts share one cell: the first, then the second on a new line in parentheses.
		holder.tv4.setText(WHUtils.getPrice(data.getValue().get("매입금액")) + "\n(" + WHUtils.getPrice(data.getValue().get("판매금액")) + ")");
		String gubun = "";
		// A value of "0" shows "보정" and "1" shows "실사". Any other value leaves the cell empty.
		if(((String)data.getValue().get("구분")).toString().equals("0")) gubun = "보정";
		else if(((String)data.getValue().get("구분")).toString().equals("1")) gubun = "실사";
		
		holder.tv5.setText(gubun);

		// parent is cast to ListView, so this adapter can only back a ListView.
		final ListView mListView = (ListView)parent;
		holder.checkbox1.setChecked(mListView.isItemChecked(pos));
		// This branch overwrites the state just read from isItemChecked. As a result, only the row
		// at selectedIndex ends up checked.
		if(selectedIndex==pos){
			holder.checkbox1.setChecked(true);
		}else{
			holder.checkbox1.setChecked(false);
		}
		holder.llcolor.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Flips the box at once. The background follows the box only on the next getView.
				holder.checkbox1.setChecked(holder.checkbox1.isChecked()?false:true);
				// A new listener is set on every bind, so a recycled row reports the position it
				// currently shows.
				Fragment_StockRemarkList_POS.fsm.selectList(pos);
            }
		});

		holder.llcolor.setOnLongClickListener(new View.OnLongClickListener(){
			// long tap
			@Override
			public boolean onLongClick(View view) {
				Fragment_StockRemarkList_POS.fsm.selectListLong(pos);
				// Returning false leaves the long press unconsumed, so the click listener can
				// still run when the finger lifts.
				return false;
			}
		});
		// Read after the box is set, so the grey background marks exactly the checked row.
		if(holder.checkbox1.isChecked()){
			holder.llcolor.setBackgroundColor(Color.LTGRAY);
		}else{
			holder.llcolor.setBackgroundColor(Color.WHITE);
		}
            
			
		return row;
	}

	private static class ItemHolder {
		
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		LinearLayout llcolor;
		CheckBox checkbox1;
	}
	
	/**
	 * Starts at 0, so the first row shows as selected until setSelectedIndex is called. Changing
	 * it does not refresh the list, so visible rows change only when they are bound again.
	 */
	int selectedIndex=0;
	public void setSelectedIndex(int ind)
	{
	    selectedIndex = ind;
	   
	}

	public int getSelectedIndex()
	{
	    return selectedIndex;
	}
}
