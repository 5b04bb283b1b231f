/*
 * Binds DataJson rows into five columns — 상품명, 현재고, 보정수량, 실재고 and an amount pair — plus a
 * checkbox, reusing inflated rows through an ItemHolder kept in the view's tag. Only the row at
 * selectedIndex is checked and drawn grey. A tap toggles that row's checkbox and passes its
 * position to Fragment_StockRemark_POS.fsm.selectList. The highlight moves only when
 * setSelectedIndex is followed by a redraw.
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
import co.syrolor.moisapp.fragment.Fragment_StockRemark_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterStockRemark extends ArrayAdapter<DataJson> {
	
	private static final String tag = "AdapterStockCheck";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	/**
	 * Highlighted position; starts at 0, so the first row shows as selected at first.
	 */
	int selectedIndex = 0;


	public AdapterStockRemark(Context context, int resource, ArrayList<DataJson> objects) {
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
	 * Counts the list passed to the constructor on every call, so changes to that list appear
	 * after notification.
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
			
			// Zero widths let weights split free space 25:15:15:15:30, giving the amount pair the
			// widest column.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.30f));
			
			
			view.setTag(holder);

			// The name aligns left, and the four numeric columns align right.
			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.RIGHT);

		} else {
			
			// 뷰 객체 재사용
			holder = (ItemHolder) view.getTag();
			
		}

		DataJson data = mDataList.get(position);
		// 현재고, 보정수량 and 실재고 are cast to CharSequence and shown as stored, unlike the amounts, so
		// they must be strings or absent.
		holder.tv1.setText((CharSequence)data.getValue().get("상품명"));
		holder.tv2.setText((CharSequence)data.getValue().get("현재고"));
		holder.tv3.setText((CharSequence)data.getValue().get("보정수량"));
		holder.tv4.setText((CharSequence)data.getValue().get("실재고"));
		// Purchase and sale amounts are stacked as "A\n(B)", each passed through WHUtils.getPrice.
		holder.tv5.setText(WHUtils.getPrice(data.getValue().get("매입금액"))+"\n"+"("+WHUtils.getPrice(data.getValue().get("판매금액"))+")");

		final int pos = position;
		// The parent must be a ListView, or this cast fails.
		ListView ltemp = (ListView) parent;
		boolean bCheck = ltemp.isItemChecked(position);
		holder.checkbox1.setChecked(bCheck);
		
		// The final check state comes from selectedIndex: with selectedIndex 4, only row 4 ends up
		// checked.
		if(selectedIndex == position) {
			holder.checkbox1.setChecked(true);
		}
		else {
			holder.checkbox1.setChecked(false);
		}
		
		final ItemHolder clickHolder = holder;
		// Set on every bind so pos stays correct for whichever row a recycled view now shows.
		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			 
            @Override
            public void onClick(View v) {
            	clickHolder.checkbox1.setChecked(!clickHolder.checkbox1.isChecked());
            	Fragment_StockRemark_POS.fsm.selectList(pos);
            }
		});
		
		// Grey for the checked row, white otherwise. It is set each time because recycled rows
		// keep their last color.
		holder.llcolor.setBackgroundColor(holder.checkbox1.isChecked() ? Color.LTGRAY : Color.WHITE);
			
		return view;
	}
	
    /**
     * Only records the index; rows reflect it on the next getView.
     */
    public void setSelectedIndex(int ind)
    {
    	selectedIndex = ind;
    }
    
    /**
     * Returns the stored index, which taps do not change.
     */
    public int getSelectedIndex(){
    	return selectedIndex;
    }
}
