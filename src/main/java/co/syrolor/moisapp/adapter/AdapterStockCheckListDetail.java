/*
 * Binds DataJson detail rows into five columns and a checkbox, recycling inflated rows through an
 * ItemHolder kept in the view's tag. Rows show 바코드, 상품명, 실사수량, an amount pair, and a Y/N flag
 * derived from 보정여부. The checkbox is ticked only on the row at selectedIndex. This adapter never
 * changes the row background.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterStockCheckListDetail extends ArrayAdapter<DataJson> {
	
	private static final String tag = "AdapterStockCheckListDetail";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	/**
	 * Row whose checkbox is ticked, 0 at start; it is changed only through setSelectedIndex.
	 */
	int selectedIndex = 0;

	public AdapterStockCheckListDetail(Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);
		
		this.mContext = context;
		this.mDataList = objects;
		this.layoutResID = resource;
	}
	
    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        CheckBox checkbox1;
        LinearLayout llcolor;
    }
	
	/**
	 * Reads the constructor's list on every call, so the count tracks that list once the adapter
	 * is notified.
	 */
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
        final ItemHolder holder;
		
		if (view == null) {
			
			// 뷰 객체 생성
			holder = new ItemHolder();

			// 뷰 셋팅
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			// Inflates with the ListView as parent so layout params apply, without attaching;
			// mContext must be an Activity for the cast above.
			view = inflater.inflate(layoutResID, parent, false);

			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) view.findViewById(R.id.tvTrot5);
			holder.checkbox1 = (CheckBox) view.findViewById(R.id.checkBox1);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);
			
			// Zero widths let the weights share the free space 25:25:15:25:10, the same split as
			// the slip list.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.10f));
			
			view.setTag(holder);

			// Text columns align left, the quantity and amounts right, and the Y/N flag centered.
			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.CENTER);

		} else {
			
			// 뷰 객체 재사용
			holder = (ItemHolder) view.getTag();
			
		}

		DataJson data = mDataList.get(position);
		// 바코드 and 상품명 must be CharSequence values or absent for these casts.
		holder.tv1.setText((CharSequence)data.getValue().get("바코드"));
		holder.tv2.setText((CharSequence)data.getValue().get("상품명"));
		holder.tv3.setText(WHUtils.getPrice(data.getValue().get("실사수량")));
		holder.tv4.setText(WHUtils.getPrice(data.getValue().get("매입금액"))+"\n"+"("+WHUtils.getPrice(data.getValue().get("판매금액"))+")");
		// A 보정여부 of "0" shows "N", and any other string, such as "1", shows "Y". The value must be
		// present, since it is dereferenced before the comparison.
		holder.tv5.setText(((String)data.getValue().get("보정여부")).toString().equals("0") ? "N" : "Y");

		// Requires the parent to be a ListView, or this cast fails.
		ListView ltemp = (ListView) parent;
		boolean bCheck = ltemp.isItemChecked(position);
		holder.checkbox1.setChecked(bCheck);
		
		// selectedIndex alone settles the final state, e.g. selectedIndex 3 ticks only row 3.
		if(selectedIndex == position) {
			holder.checkbox1.setChecked(true);
		}
		else {
			holder.checkbox1.setChecked(false);
		}

		// Setting a click listener makes llcolor clickable, so taps on it stay with this view
		// instead of reaching the list's item-click handling.
		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
            }
		});
		
		// Returning false leaves long presses unconsumed, so the tap listener above still runs on
		// release.
		holder.llcolor.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		
		return view;
	}
	
    /**
     * Stores the index only; the tick moves when rows are redrawn.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    }
}
