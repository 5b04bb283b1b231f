/*
 * Shows one record as label and value rows. The value comes from the string list at each position,
 * and the label from the key list of the first entry in MainActivity.jsonListDeatil at the same
 * index, so both lists must line up. Labels for sales, amounts, quantities, stock, unit price or
 * VAT have their value run through WHUtils.getPrice. A few total labels are shown in a red
 * highlight style, and the header parts of a row are shown only on selected rows.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterDetail extends ArrayAdapter<String> {

	private Context mContext = null;
	private ArrayList<String> mDataList = null;
	private int layoutResID;
	
	public AdapterDetail (Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mDataList = objects;
		this.layoutResID = textViewResourceId;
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

			holder.ll = (LinearLayout) view.findViewById(R.id.llDeatail);
			holder.tv1 = (TextView)view.findViewById(R.id.tvDetail1);
			holder.tv2 = (TextView)view.findViewById(R.id.tvDetail2);
			holder.line = (TextView)view.findViewById(R.id.linetv);
			
			view.setTag(holder);

		} else {
			holder = (ItemHolder) view.getTag();
		}

		String data = mDataList.get(position);
		// This holds only while position is within the first entry's key list; a shorter key list
		// throws here, outside any try.
		String key = (String) MainActivity.jsonListDeatil.get(0).getKey().get(position);

		if( (key.indexOf("매출") != -1 || key.indexOf("금액") != -1 || key.indexOf("수량") != -1 || key.indexOf("잔량") != -1 
				|| key.indexOf("단가") != -1 || key.equals("부가세") || key.indexOf("재고") != -1 ||key.indexOf("발주수량")!=-1
				|| key.indexOf("매입수량") != -1|| key.indexOf("출고수량")!=-1 || key.indexOf("VAT포함") !=-1)
				&&data != "null")
		{
			// A value that getPrice cannot format is kept as the raw text.
			try {
				data = WHUtils.getPrice(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		int n = key.indexOf("코");
		
		// Header rows are made visible; all others hide them, since views are recycled.
		if(key.equals("바코드")||(position==0 && key.indexOf("코드") == -1) )
		{
			holder.ll.setVisibility(android.view.View.VISIBLE);
			holder.line.setVisibility(android.view.View.VISIBLE);
		}
		else
		{
			holder.ll.setVisibility(android.view.View.GONE);
			holder.line.setVisibility(android.view.View.GONE);
		}
		
		
		try
		{
			if(data == "null")
				data = "-";
			
			holder.tv1.setText(key);
			holder.tv2.setText(data);
			
			// The color is set after the text appearance so the style's own color does not replace
			// it. Both branches set both, because a recycled view may carry the highlight from
			// another row.
			if (key.equals("순매출")||key.equals("순매출액")||key.equals("합계금액")||key.equals("발주금액")
					||key.equals("VAT포함")) {
				holder.tv2.setTextAppearance(mContext,R.style.wh_text_impact);
				holder.tv2.setTextColor(mContext.getResources().getColor(R.color.red_br));
			}
			else{
				holder.tv2.setTextAppearance(mContext,
						android.R.style.TextAppearance_Theme);
				
				holder.tv2.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			
		}catch(Exception e)
		{
			// If anything in the block throws, the value is still written, though without the
			// style or color step finished.
			holder.tv2.setText(data);
		}
		return view;
	}

	private static class ItemHolder {
	    TextView tv1;
	    TextView tv2; 
	    TextView line;
	    LinearLayout ll ; 
	}

}
