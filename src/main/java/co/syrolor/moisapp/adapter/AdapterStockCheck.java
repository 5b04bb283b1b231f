/*
 * Binds each DataJson row into a five-column list row with a checkbox, reusing inflated rows
 * through an ItemHolder kept in the view's tag. getView reads fixed keys from the row's value
 * lookup, puts 규격 and 구분 on two lines, and shows two value pairs as "first\n(second)". Only the
 * row whose position equals selectedIndex is checked and drawn grey. A tap toggles that row's
 * checkbox and passes the position to Fragment_StockCheck_POS.fsm.selectList; the highlight moves
 * only through setSelectedIndex and a redraw, since getView is the only place colors are set.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import co.syrolor.moisapp.fragment.Fragment_StockCheck_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterStockCheck extends ArrayAdapter<DataJson> {
	
	private static final String tag = "AdapterStockCheck";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	/**
	 * Position of the highlighted row. It starts at 0, so the first row shows as selected until
	 * setSelectedIndex changes it; a value outside 0..count-1 highlights no row.
	 */
	int selectedIndex = 0;


	public AdapterStockCheck(Context context, int resource, ArrayList<DataJson> objects) {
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
	 * Reads the list passed to the constructor on every call, so rows added to or removed from
	 * that list show once the adapter is notified.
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
			
			// Zero widths let the weights split the row's free space 20:15:15:25:25. This runs
			// only for new views, and recycled rows keep these settings.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			
			view.setTag(holder);

			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.RIGHT);

		} else {
			
			// 뷰 객체 재사용
			holder = (ItemHolder) view.getTag();
			
		}

		DataJson data = mDataList.get(position);

		// 상품명 must hold a CharSequence or be absent, or this cast fails.
		holder.tv1.setText((CharSequence)data.getValue().get("상품명"));
		String sSpec = (String)data.getValue().get("규격");
		// A non-empty 구분 goes on a second line under 규격, so "500ml" and "BOX" give "500ml\nBOX".
		// 구분 must be present, because its length is read directly.
		if(((String)data.getValue().get("구분")).toString().length() > 0)
			sSpec = sSpec + "\n" + (String)data.getValue().get("구분");
		holder.tv2.setText(sSpec);
		String sQty = WHUtils.getPrice(data.getValue().get("실사수량"));
		holder.tv3.setText(sQty);
		
		// Each cell stacks two WHUtils.getPrice results, the second in parentheses on its own
		// line: "A\n(B)".
		holder.tv4.setText(WHUtils.getPrice(data.getValue().get("매입단가"))+"\n"+"("+WHUtils.getPrice(data.getValue().get("판매단가"))+")");
		holder.tv5.setText(WHUtils.getPrice(data.getValue().get("매입금액"))+"\n"+"("+WHUtils.getPrice(data.getValue().get("판매금액"))+")");

		final int pos = position;
		// The parent must be a ListView; under any other container this cast fails.
		ListView ltemp = (ListView) parent;
		boolean bCheck = ltemp.isItemChecked(position);
		holder.checkbox1.setChecked(bCheck);
		
		// selectedIndex decides the final check state. With selectedIndex 2, only row 2 ends up
		// checked.
		if(selectedIndex == position) {
			holder.checkbox1.setChecked(true);
		}
		else {
			holder.checkbox1.setChecked(false);
		}

		final ItemHolder clickHolder = holder;
		// The listener is set again on every bind so that pos matches the row this recycled view
		// now shows. clickHolder lets the handler reach that same row's checkbox.
		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			 
            @Override
            public void onClick(View v) {
            	// The toggle changes only the checkbox. The background keeps its color until the
            	// next getView recomputes both from selectedIndex.
            	clickHolder.checkbox1.setChecked(!clickHolder.checkbox1.isChecked());
            	Fragment_StockCheck_POS.fsm.selectList(pos);
            }
		});
		
		// Both branches are needed because a recycled view still carries the previous row's color.
		if(holder.checkbox1.isChecked())
		holder.llcolor.setBackgroundColor(Color.LTGRAY);
		else
		holder.llcolor.setBackgroundColor(Color.WHITE);
			
		return view;
	}
	
    /**
     * Only stores the index; rows show the change when the list next calls getView.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    }
    
    /**
     * Taps don't change this value, so it can differ from a checkbox the user just toggled.
     */
    public int getSelectedIndex(){
    	return selectedIndex;
    }
}
