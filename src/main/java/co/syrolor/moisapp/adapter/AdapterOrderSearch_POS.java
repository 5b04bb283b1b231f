/*
 * Binds POS order-search records to list rows of four text cells: account, order date, product
 * name and total order amount. getView inflates a row only when no recycled view is given and
 * caches its views in an ItemHolder. Each call then fills the cells from the record at that
 * position. setMoney reformats the total amount, and a tap on a row passes its position to the
 * handler held in Fragment_OrderSearch_POS.fsm.
 */
package co.syrolor.moisapp.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_OrderSearch_POS;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * setTextAlignment in getView needs API 17 (Jelly Bean MR1), and this annotation tells lint the
 * class targets that level.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class AdapterOrderSearch_POS extends ArrayAdapter<DataJson> {

	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	
	/**
	 * context must be an Activity, because getView casts it to get the inflater.
	 */
	public AdapterOrderSearch_POS(Context context,int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);
		
		mContext = context;
		mDataList = objects;
		this.layoutResID = resource;
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View row = convertView;
		final ItemHolder holder;
		if(row == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();
			
			row = inflater.inflate(this.layoutResID, parent, false);
			
			holder.tv1 = (TextView)row.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView)row.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView)row.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView)row.findViewById(R.id.tvTrot4);
			holder.llcolor = (LinearLayout)row.findViewById(R.id.llcolor);
			
			row.setTag(holder);
			
			// Zero widths with weights that sum to 1.0 (0.20+0.25+0.25+0.3) split the row width by
			// proportion.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
            
		} else {
			holder = (ItemHolder) row.getTag();
		}
		
		final DataJson data = mDataList.get(position);
		holder.tv1.setText((String)(data.getValue().get("거래처")));	
		holder.tv2.setText((String)(data.getValue().get("발주일자")));
        holder.tv3.setText((String)data.getValue().get("상품명"));
        // The total amount passes through setMoney, so a value without a decimal point is shown as
        // stored.
        holder.tv4.setText(setMoney((String)data.getValue().get("합계금액(총발주액)")));
	
        final int pos = position;
        
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Fragment_OrderSearch_POS.fsm.clickListview(pos);
			}
		});
        
		return row;
	}

    public void setBackground(){
    }
	
	/**
	 * Cuts the value at its first ".", removes commas and regroups the whole number by thousands,
	 * for example "1234567.00" becomes "1,234,567". If there is no ".", the value is null, or it
	 * is not numeric, the exception is swallowed and the input is returned as given.
	 */
	private String setMoney(String data) {
		try {
			data = data.substring(0,data.indexOf("."));
			DecimalFormat df = new DecimalFormat("###,###.##");
			data = df.format(Long.parseLong(data.toString().replaceAll(",", "")));
		} catch (Exception ex) {
		}		
		return data;
	}
	
	private static class ItemHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		LinearLayout llcolor;
	}
}
