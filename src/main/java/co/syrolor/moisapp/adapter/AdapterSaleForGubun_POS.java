/*
 * Binds DataJson entries to five-column rows and, on a tap, passes the row position to
 * Fragment_SaleForGubun_MOIS or Fragment_SaleForGubun_POS. Cell text is the raw string stored
 * under fixed Korean keys. Two cells each join a pair of values, with the second value in
 * parentheses on its own line. New rows are inflated with fixed weights and gravity, and their
 * views are cached in an ItemHolder on the view tag for reuse. typeT stays empty unless the
 * four-argument constructor sets it.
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
import co.syrolor.moisapp.fragment.Fragment_SaleForGubun_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForGubun_POS;

import java.util.ArrayList;

public class AdapterSaleForGubun_POS extends ArrayAdapter<DataJson> {

	// <디버깅을 위한 TAG 선언 및 초기화>////////////////////////////////////////////
	private static final String tag = "AdapterSaleForShop_POS";
	////////////////////////////////////////////////////////////////////////////////
	
	// <멤버변수 선언 및 초기화>//////////////////////////////////////////////////////
	private int layoutResID 			= 0;
	private Context mContext 			= null;
	private ArrayList<DataJson> mDataList = null;
	/**
	 * The empty default sends clicks from adapters built with the three-argument constructor to
	 * the POS fragment.
	 */
	private String typeT ="";
	////////////////////////////////////////////////////////////////////////////////
	
	/** ArrayAdapter 생성자 */
	public AdapterSaleForGubun_POS (Context context, int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
	} // end AdapterSaleForGubun_POS..
	
	/** ArrayAdapter 생성자 */
	public AdapterSaleForGubun_POS (Context context, int resource, ArrayList<DataJson> objects,String type) {
		super(context, resource, objects);

		mContext = context;
		mDataList = objects;
		layoutResID = resource;
		typeT = type;
	} // end AdapterSaleForGubun_POS..
	
	@Override
	public int getCount() {
		return mDataList.size(); 
	} // end getCount..

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ItemHolder holder;

		if (v == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater li = ((Activity) mContext).getLayoutInflater();

			holder = new ItemHolder();
			v = li.inflate(layoutResID, parent, false);
			holder.tv1 = (TextView) v.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) v.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) v.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) v.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView) v.findViewById(R.id.tvTrot5);
			holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);
			
			// The weights 22:22:22:14:20 add up to 1, so a 1000px row splits into columns of about
			// 220, 220, 220, 140 and 200px.
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.22f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.22f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.22f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.14f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.20f));
			
			
			// Setting the tag before the gravity calls has the same effect, because the tag holds
			// this same holder object, which later calls read back.
			v.setTag(holder);
			holder.tv1.setGravity(Gravity.CENTER);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.RIGHT);
		} else {
			holder = (ItemHolder) v.getTag();
		}
		// There is no try here: an out-of-range position or a non-String value throws out of
		// getView, and a missing key shows as "null" in the joined cells.
		DataJson d = mDataList.get(position);
		holder.tv1.setText((String)d.getValue().get("분류명"));
		holder.tv2.setText((String)d.getValue().get("판매원가"));
		// e.g. 총매출 "5000" and 순매출 "4500" give "5000\n(4500)".
		holder.tv3.setText(((String)d.getValue().get("총매출")+"\n("+(String)d.getValue().get("순매출")+")"));
		holder.tv4.setText((String)d.getValue().get("건수"));
		// A percent sign follows each value: "12" and "30" give "12%\n(30%)".
		holder.tv5.setText(((String)d.getValue().get("점유율")+"%"+"\n("+(String)d.getValue().get("이익률")+"%)"));
		
		// pos fixes this bind's position, and the new listener replaces the one the recycled row
		// carried.
		final int pos=position;
		holder.llcolor.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// typeT is read at click time, and only the exact value "MOIS" picks the MOIS
				// fragment; a null type from the four-argument constructor throws
				// NullPointerException here.
				if(typeT.equals("MOIS"))
					Fragment_SaleForGubun_MOIS.fsm.selectList(pos);
				else
					Fragment_SaleForGubun_POS.fsm.selectList(pos);
			}
		});
		return v;
	} // end getView..

	private static class ItemHolder {
		LinearLayout llcolor;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
	} // end ItemHolder..
	
} // end AdapterSaleForGubun_POS..
