/*
 * Binds DataJson rows of stock-check slips into five columns and a checkbox, reusing inflated rows
 * through an ItemHolder stored in the view's tag. Each row shows 실사일, 전표번호, 실사건수, an amount pair
 * and 보정여부. Only the row at selectedIndex is checked and grey. A tap toggles the checkbox and
 * calls Fragment_StockCheckList_POS.fsm.selectList with the position. A long press calls
 * selectListLong with it and, by returning false, lets the tap handling run as well.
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
import co.syrolor.moisapp.fragment.Fragment_StockCheckList_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterStockCheckList extends ArrayAdapter<DataJson> {
	
	private static final String tag = "AdapterStockCheckList";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	/**
	 * Highlighted row, 0 at start so the first row appears selected. It changes only through
	 * setSelectedIndex.
	 */
	int selectedIndex = 0;

	public AdapterStockCheckList(Context context, int resource, ArrayList<DataJson> objects) {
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
	 * Counts the constructor's list afresh on every call, so changes to that list show once the
	 * adapter is notified.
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
			// Needs mContext to be an Activity for the cast above. Inflating with attachToRoot
			// false leaves adding the row to the ListView.
			view = inflater.inflate(layoutResID, parent, false);

			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) view.findViewById(R.id.tvTrot5);
			holder.checkbox1 = (CheckBox) view.findViewById(R.id.checkBox1);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);
			
			// Zero widths let the weights split free space 25:25:15:25:10 across the five columns.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.10f));
			
			view.setTag(holder);

			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.CENTER);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.CENTER);

		} else {
			
			// 뷰 객체 재사용
			holder = (ItemHolder) view.getTag();
			
		}

		DataJson data = mDataList.get(position);
		// 실사일, 전표번호 and 보정여부 are cast straight to CharSequence, so they must be strings or absent.
		// The count and amounts go through WHUtils.getPrice instead.
		holder.tv1.setText((CharSequence)data.getValue().get("실사일"));
		holder.tv2.setText((CharSequence)data.getValue().get("전표번호"));
		holder.tv3.setText(WHUtils.getPrice(data.getValue().get("실사건수")));
		// Shows purchase and sale amounts stacked as "A\n(B)".
		holder.tv4.setText(WHUtils.getPrice(data.getValue().get("매입금액"))+"\n"+"("+WHUtils.getPrice(data.getValue().get("판매금액"))+")");
		holder.tv5.setText((CharSequence)data.getValue().get("보정여부"));

		final int pos = position;
		// Assumes the parent is a ListView; other containers fail this cast.
		ListView ltemp = (ListView) parent;
		boolean bCheck = ltemp.isItemChecked(position);
		holder.checkbox1.setChecked(bCheck);
		
		// The final check state follows selectedIndex: with selectedIndex 0, only the first row is
		// checked.
		if(selectedIndex == position) {
			holder.checkbox1.setChecked(true);
		}
		else {
			holder.checkbox1.setChecked(false);
		}

		final ItemHolder clickHolder = holder;
		// Set on each bind so pos follows whichever row a recycled view currently shows.
		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			 
            @Override
            public void onClick(View v) {
            	clickHolder.checkbox1.setChecked(!clickHolder.checkbox1.isChecked());
            	Fragment_StockCheckList_POS.fsm.selectList(pos);
            }
		});
		
		// Returning false leaves the long press unconsumed. On release, the platform also runs the
		// click listener above, so the checkbox toggles and selectList runs after selectListLong.
		holder.llcolor.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Fragment_StockCheckList_POS.fsm.selectListLong(pos);
				return false;
			}
		});
		
		// Grey marks the checked row and white every other. It is set on every bind because
		// recycled views keep their old color.
		holder.llcolor.setBackgroundColor(holder.checkbox1.isChecked() ? Color.LTGRAY : Color.WHITE);
		
		return view;
	}
	
    /**
     * Only stores the index; the highlight moves when rows are next drawn.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    }
}
