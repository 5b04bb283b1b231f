/*
 * Lists products to print barcodes for, one row per DataJson with a tick box, and keeps each row's
 * ticked state in the item itself under "isCheck" as "1" or "0". getView adds "isCheck" as "1" the
 * first time an item is drawn, so items start ticked. Tapping a row calls the barcode fragment's
 * selectList and then redraws the box from the item's stored value. setSelectAll and
 * setSelectedIndex change that value, and getChecked gathers the ticked items. The same list backs
 * the superclass, mDataList and arl.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_BarcodePrint_POS;

import java.util.ArrayList;

public class AdapterBarcodePrint_POS  extends ArrayAdapter<DataJson> {

	private final static String tag = "AdapterSettingAdmin1";
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
	int selectedIndex = 0;
	private ArrayList<DataJson> arl=null;
	private ArrayList<String> checkFlg=new ArrayList<String>();
	private boolean editMode = true;
	/**
	 * The context must be an Activity, since getView casts it to one to get an inflater.
	 */
	public AdapterBarcodePrint_POS (Context context, int textViewResourceId,
			ArrayList<DataJson> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mDataList = objects;
		this.layoutResID = textViewResourceId;
		this.arl = objects;
		
		for(int i = 0; i<arl.size(); i++){
			checkFlg.add("1");
		}
		
	}

	public int getCount() {
		return arl.size();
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

			holder.tv1 = (TextView)view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView)view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView)view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView)view.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView)view.findViewById(R.id.tvTrot5);
			holder.checkbox1 = (CheckBox) view.findViewById(R.id.checkBox1);
			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);
			holder.checkbox1.setVisibility(android.view.View.VISIBLE);
			
			// The weights add up to one: 0.1 for the box, 0.25 for each of the first three
			// columns, 0.15 for quantity, and zero for the fifth column. With a width of zero,
			// that last column takes no room.
			holder.checkbox1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.1f));
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.25f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.25f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.25f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.15f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,0f));
			
			view.setTag(holder);
			
			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.LEFT);
			holder.tv3.setGravity(Gravity.LEFT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.CENTER);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		final DataJson data = mDataList.get(position);

		// All four keys must be present, since toString is called directly on each looked-up
		// value.
		holder.tv1.setText(data.getValue().get("바코드").toString());
		holder.tv2.setText(data.getValue().get("상품명").toString());
		holder.tv3.setText(data.getValue().get("규격").toString());
		holder.tv4.setText(data.getValue().get("수량").toString());

		final int pos = position;
		final ListView lv = (ListView)parent;
		
		holder.checkbox1.setChecked(lv.isItemChecked(position));
		// Edit mode only changes the box's visibility, and GONE also frees its share of the row
		// width for the other columns.
		if(editMode){
			holder.checkbox1.setVisibility(android.view.View.VISIBLE);
		}else{
			holder.checkbox1.setVisibility(android.view.View.GONE);
		}
		holder.checkbox1.setChecked(true);
		
		final DataJson dj = arl.get(position);
		
		// The key is added only once, so later redraws keep whatever value a tap or setSelectAll
		// left.
		if(!dj.getValue().containsKey("isCheck")){
			dj.addKey("isCheck");
			dj.addValue("isCheck", "1");
		}
		
		// This sets the box's final state for the row, taking over from the two earlier setChecked
		// calls.
		holder.checkbox1.setChecked(dj.getValue().get("isCheck").toString().equals("1") ? true : false );
		final ItemHolder holder1 = holder;
		holder.llcolor.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The box is read again after selectList returns, so whatever that call leaves in
				// "isCheck" shows at once, without waiting for a full redraw.
				Fragment_BarcodePrint_POS.fsm.selectList(pos);
				holder1.checkbox1.setChecked(dj.getValue().get("isCheck").toString().equals("1") ? true : false );
			}
		});
		
		return view;
	}

	public void setEditMode(boolean editMode){
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Writes "1" or "0" into every item's value map and then redraws, so getChecked returns either
	 * all items or none.
	 */
	public void setSelectAll(boolean flg){
		for(int i =0 ;i<arl.size(); i++){
			arl.get(i).getValue().put("isCheck", flg ? "1" : "0" );
		}
		this.notifyDataSetChanged();
	}
	
	public ArrayList<DataJson> getChecked(){
		ArrayList<DataJson> arr_checked =new ArrayList<DataJson>();
		for(int i =0 ;i<arl.size(); i++){
			// A row gets "isCheck" once it has been drawn or setSelectAll has run; a row without it
			// counts as ticked, as it starts ticked when drawn.
			Object isCheck = arl.get(i).getValue().get("isCheck");
			if(isCheck == null || isCheck.toString().equals("1"))
				arr_checked.add(arl.get(i));
		}
		return arr_checked;
	}
	
	
	@Override
	public View getDropDownView(final int position, View convertView,
			ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	/**
	 * Flips the item's flag: "0" becomes "1", and anything else, including "1", becomes "0". The
	 * item must already hold "isCheck", from being drawn or from setSelectAll, because its value
	 * is read with toString.
	 */
	public void setSelectedIndex(int ind)
	{
		selectedIndex = ind;
		arl.get(selectedIndex).getValue().put("isCheck", arl.get(selectedIndex).getValue().get("isCheck").toString().equals("0") ? "1" : "0");
	}
	
	private static class ItemHolder {
		TextView tv1;
	    TextView tv2;
	    TextView tv3;
	    TextView tv4;
	    TextView tv5;
	    CheckBox checkbox1 ;
	    LinearLayout llcolor ; 
	}

}
