/*
 * Binds string maps, one per item, into a five-column row with a checkbox, reusing inflated rows
 * through an ItemHolder stored in the view's tag. ITM_NAME and SPEC are shown as stored, while
 * ST_RQTY, DANGA1 and DANGA2 pass through WHUtils.getPrice; each bind also logs the item name.
 * Only the row at selectedIndex is checked and drawn grey. A tap toggles that row's checkbox and
 * passes the position to Fragment_StockCheck_MOIS.fsm.selectList; the highlight moves only after
 * setSelectedIndex and a redraw.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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
import co.syrolor.moisapp.fragment.Fragment_StockCheck_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterStockCheck_Mois extends ArrayAdapter<HashMap<String, String>> {
	
	private static final String tag = "AdapterStockCheck_Mois";
	private Context mContext = null;
	private ArrayList<HashMap<String, String>> mDataList = null;
	private int layoutResID;
	/**
	 * Highlighted position, 0 by default so the first row starts selected.
	 */
	int selectedIndex = 0;


	public AdapterStockCheck_Mois(Context context, int resource, ArrayList<HashMap<String, String>> objects) {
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
	 * Counts the constructor's list each time, so edits to that list show after the adapter is
	 * notified.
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
			view = inflater.inflate(layoutResID, parent, false);

			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) view.findViewById(R.id.tvTrot5);
			holder.checkbox1 = (CheckBox) view.findViewById(R.id.checkBox1);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);
			
			// Zero widths let weights divide free space 20:15:15:25:25. These settings are made
			// once per inflated view and survive recycling.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));

			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.RIGHT);
			
			// The holder is stored after setup; recycled views return it from getTag, so
			// findViewById runs once per view.
			view.setTag(holder);

		} else {
			
			// 뷰 객체 재사용
			holder = (ItemHolder) view.getTag();
			
		}

		HashMap<String,String> data = mDataList.get(position);

		// HashMap.get returns null for a missing key, and TextView.setText(null) shows empty text,
		// so an absent name or spec leaves that column blank.
		holder.tv1.setText(data.get("ITM_NAME"));
		String sSpec = data.get("SPEC");
		holder.tv2.setText(sSpec);
		
		String sQty = WHUtils.getPrice(data.get("ST_RQTY"));
		holder.tv3.setText(sQty);
		
		holder.tv4.setText(WHUtils.getPrice(data.get("DANGA1")));
		holder.tv5.setText(WHUtils.getPrice(data.get("DANGA2")));

		// Log.d throws when its message is null, so the name goes through String.valueOf.
		Log.d("",String.valueOf(data.get("ITM_NAME")));
		
		
		final int pos = position;
		// The parent must be a ListView for this cast.
		ListView ltemp = (ListView) parent;
		boolean bCheck = ltemp.isItemChecked(position);
		holder.checkbox1.setChecked(bCheck);
		
		// selectedIndex sets the final state; with selectedIndex 1, only the second row is
		// checked.
		if(selectedIndex == position) {
			holder.checkbox1.setChecked(true);
		}
		else {
			holder.checkbox1.setChecked(false);
		}

		final ItemHolder clickHolder = holder;
		// Re-set on each bind so pos and clickHolder refer to the row a recycled view shows now.
		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			 
            @Override
            public void onClick(View v) {
            	// Only the checkbox flips here; the grey background waits for the next getView.
            	clickHolder.checkbox1.setChecked(!clickHolder.checkbox1.isChecked());
            	Fragment_StockCheck_MOIS.fsm.selectList(pos);
            }
		});
		
		// Color is recomputed on every bind because recycled views keep whatever color their last
		// row had.
		holder.llcolor.setBackgroundColor(holder.checkbox1.isChecked() ? Color.LTGRAY : Color.WHITE);
	
		return view;
	}
	
    /**
     * Stores only; the new highlight appears when rows are drawn again.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    }
    
    /**
     * Returns the stored value, which taps do not update.
     */
    public int getSelectedIndex(){
    	return selectedIndex;
    }
}
