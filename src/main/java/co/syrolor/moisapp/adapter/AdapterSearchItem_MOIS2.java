/*
 * Binds ItemData records to four-column rows in two shapes, reusing row views through an
 * ItemHolder kept in each view's tag. getView first fills the product-name shape, colouring the
 * row by a special-price flag. If any step throws, the catch refills the same columns with
 * barcode, two prices and a usage flag. That fallback highlights rows whose barcode contains
 * sameBarcode. Clicks in the first shape go to one of two fragments' static fsm, chosen by the
 * class name given to the constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_SearchItem_MOIS2;
import co.syrolor.moisapp.fragment.Fragment_SearchSameItem;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSearchItem_MOIS2 extends ArrayAdapter<ItemData> {
	
	private Context mContext = null;
	private int layoutResID;
	private ArrayList<ItemData> mDataList;
	/**
	 * Compared with "Fragment_SearchSameItem" on each click to decide which fragment's fsm
	 * receives the position.
	 */
	private String getClassName = "";
	
	/**
	 * Substring searched for in each fallback row's "상품바코드" value; rows that contain it are shown
	 * in yellow.
	 */
	public String sameBarcode = "";
	
	public AdapterSearchItem_MOIS2(Context context, int resource, ArrayList<ItemData> lvList, String cName) {
		super(context, resource, lvList);
		mContext = context;
		mDataList = lvList;
		layoutResID = resource;
		getClassName = cName;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	private static class ItemHolder {
		public TextView tv1; 
		public TextView tv2;
		public TextView tv3;
		public TextView tv4; 
		public LinearLayout llcolor;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ItemHolder holder;
		
		if (view == null) {
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			holder = new ItemHolder();
			
			view = inflater.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);

			// Weights 3:2:2:3 add up to 1.0, so the first and last columns each take 30 percent of
			// the row.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));

			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.CENTER);
			holder.tv3.setGravity(Gravity.CENTER);
			holder.tv4.setGravity(Gravity.LEFT);
			
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Any null value read here throws on toString. That sends this bind to the catch, which
		// overwrites whatever columns were already set.
		try {
			ItemData id = mDataList.get(position);
			holder.tv1.setText(id.getValue().get("상품명").toString());
			holder.tv2.setText(id.getValue().get("단위").toString());
			holder.tv3.setText(id.getValue().get("부가세여부").toString());
			
			// When getKey() contains "바코드", tv4 shows that value and the row turns yellow only if
			// "특별단가여부" equals "Y", otherwise white. Without it, tv4 shows "상품바코드" and the
			// background is left unchanged.
			if(id.getKey().contains("바코드")){
				holder.tv4.setText(id.getValue().get("바코드").toString());
	
				if(id.getValue().get("특별단가여부").toString().equals("Y")){
					holder.llcolor.setBackgroundResource(R.color.yellow);
				} else {
					holder.llcolor.setBackgroundResource(R.color.white);
				}
				
			} else {
				
				holder.tv4.setText(id.getValue().get("상품바코드").toString());
			}
			
			// getClassName is fixed at construction, so every row of one adapter routes clicks to
			// the same fragment.
			holder.llcolor.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(getClassName.equals("Fragment_SearchSameItem")){
						Fragment_SearchSameItem.fsm.clickListview(position);
					} else{ 
						Fragment_SearchItem_MOIS2.fsm.clickListview(position);
					}
				}
			});
			
		} catch (Exception e){
			e.printStackTrace();
			
			// Fallback layout for rows without the product-name fields
			try {
				
				// Reset to white first so a row recycled from a yellow bind is cleared, then
				// turned yellow again only on a barcode match.
				holder.llcolor.setBackgroundResource(R.color.white);
				ItemData id = mDataList.get(position);
				holder.tv1.setText(id.getValue().get("상품바코드").toString());
				// The purchase and POS prices both pass through WHUtils.getPrice as strings.
				holder.tv2.setText(WHUtils.getPrice(id.getValue().get("매입단가").toString()));
				holder.tv3.setText(WHUtils.getPrice(id.getValue().get("POS단가").toString()));
				holder.tv4.setText(id.getValue().get("사용여부").toString());
				// indexOf != -1 means sameBarcode occurs anywhere in the barcode; for example,
				// "880123" matches the barcode "8801234567".
				if(id.getValue().get("상품바코드").toString().indexOf(sameBarcode) != -1){
					holder.llcolor.setBackgroundResource(R.color.yellow);
				}
				
				
				
			} catch(Exception e1){}
		}
		
		return view;
	}

	public void setBackground() {
	}

}
