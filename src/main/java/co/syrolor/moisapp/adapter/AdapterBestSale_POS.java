/*
 * Shows a ranked best-seller list, one row per DataJson, with the rank, a name and two amounts
 * formatted by WHUtils.getPrice. The value map keys are read from string resources. typeT picks
 * which fragment hears a row tap: "MOIS" goes to Fragment_BestSale_MOIS, and anything else goes to
 * Fragment_BestSale_POS. That includes the empty default left by the three-argument constructor.
 * Binding runs inside a try, so a row that fails is logged and its view still returned.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_BestSale_MOIS;
import co.syrolor.moisapp.fragment.Fragment_BestSale_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterBestSale_POS extends ArrayAdapter<DataJson> {

	private final static String tag = "AdapterSaleForDaily_POS";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	private String typeT = "";
	public AdapterBestSale_POS (Context context, int textViewResourceId,
			ArrayList<DataJson> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mDataList = objects;
		this.layoutResID = textViewResourceId;
	}
	public AdapterBestSale_POS (Context context, int textViewResourceId,
			ArrayList<DataJson> objects, String type) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mDataList = objects;
		this.layoutResID = textViewResourceId;
		this.typeT = type;
	}

	public int getCount() {
		return mDataList.size();
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemHolder holder = null;

		View view = convertView;
		if (view == null) {
			// The context must be an Activity, as it is cast to one to get the inflater.
			Activity act = (Activity) this.mContext;
			LayoutInflater inflater = act.getLayoutInflater();

			holder = new ItemHolder();
			view = inflater.inflate(this.layoutResID, parent, false);

			holder.tv1 = (TextView)view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView)view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView)view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView)view.findViewById(R.id.tvTrot4);
			
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);
			
			// The weights total one: 0.1 for the rank, 0.35 for the name, and 0.2 and 0.35 for the
			// two amounts.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.1f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.35f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.2f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.35f));
			
			view.setTag(holder);
			
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			
		} else {
			holder = (ItemHolder) view.getTag();
		}

		try
		{
			final DataJson data = mDataList.get(position);
			
			
			// The rank is one-based from the position, so the first row shows "1" and the tenth
			// shows "10".
			holder.tv1.setText(""+(position+1));
			// The cast needs the name value to already be a CharSequence such as a String; any
			// other type throws and is caught below.
			holder.tv2.setText((CharSequence) data.getValue().get(mContext.getString(R.string.sale_str25)));
			
			holder.tv3.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.sale_str35))));
			holder.tv4.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.sale_str27))));
			
			holder.tv4.setTextColor(mContext.getResources().getColor(R.color.text2));

			// The position is captured so each row's listener reports its own index.
			final int pos = position;
			holder.llcolor.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					if(typeT.equals("MOIS"))
					{
						Fragment_BestSale_MOIS.fsm.selectList(pos);
					}
					else
					{
						Fragment_BestSale_POS.fsm.selectList(pos);
					}
					
				
				}
				
			});
		}
		catch(Exception e) {
			// After a failure, a recycled view keeps whatever texts and listener it had from the
			// row it showed before.
			e.printStackTrace();
		}
		return view;
	}
	
	private static class ItemHolder {
		TextView tv1;
	    TextView tv2;
	    TextView tv3;
	    TextView tv4;
	    LinearLayout llcolor ; 
	}

}
