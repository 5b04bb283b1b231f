/*
 * Binds order-search records to list rows, each with a checkbox and five text cells: spec, order
 * date, product name, ordered quantity with amount, and either shipped quantity with VAT-included
 * amount or a status text. Selection lives in each record's map under "isCheck" as "1" or "0". The
 * constructor, notifyDataSetChanged and getView each default a missing flag to "1", so records
 * start checked. setSelectAll and setSelectedIndex write the flag, getChecked reads it back, and
 * getView shows it in the checkbox. Row taps and long presses go by position to the handler held
 * in FragmentOrderSearch.fsm, and setEditMode shows or hides the checkboxes.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.FragmentOrderSearch;
import co.syrolor.moisapp.util.WHUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterOrderSearch extends ArrayAdapter<DataJson> {
	private static final String tag = "AdapterOrderSearch";
	
	private Context mContext = null;
	private ArrayList<DataJson> mDataList = null;
	private int layoutResID;
    /**
     * Last position passed to setSelectedIndex.
     */
    int selectedIndex=0;
    /**
     * Same list object as mDataList and the adapter's backing list, so flags written through it
     * are what getView and getChecked read.
     */
    private ArrayList<DataJson> itemList=null;
    private ArrayList<String> checkFlg=new ArrayList<String>();

	/**
	 * context must be an Activity, because getView casts it to get the inflater. Each record
	 * without a flag gets "isCheck" = "1", and its number is the key count read after addKey.
	 */
	public AdapterOrderSearch(Context context,int resource, ArrayList<DataJson> objects) {
		super(context, resource, objects);
		
		mContext = context;
		mDataList = objects;
		this.layoutResID = resource;
        itemList=objects;

        for (int i=0; i<itemList.size(); i++) {

            checkFlg.add("1");

            if(itemList.get(i).getValue().containsKey("isCheck")==false){
                itemList.get(i).addKey("isCheck");
                itemList.get(i).addValue("isCheck","1");
                itemList.get(i).addNumber("isCheck", itemList.get(i).getKey().size());
            }
        }


    }

    /**
     * Refreshes the views, then gives the default flag to records added to the shared list after
     * construction. getView repeats the check in case a row is drawn before this loop runs.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        for (int i=0; i<itemList.size(); i++) {

            if(itemList.get(i).getValue().containsKey("isCheck")==false){
                itemList.get(i).addKey("isCheck");
                itemList.get(i).addValue("isCheck", "1");
                itemList.get(i).addNumber("isCheck", itemList.get(i).getKey().size());
            }
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    /**
     * Inflates and sizes a row only when no recycled view is given, and caches its child views in
     * an ItemHolder kept as the row's tag. Every call then rebinds the texts, the checkbox and the
     * listeners for this position.
     */
    @Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View row = convertView;
		final ItemHolder holder;
		if(row == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();
			
			row = inflater.inflate(this.layoutResID, parent, false);
			
			holder.checkbox1 = (CheckBox)row.findViewById(R.id.checkBox1);
			holder.tv1 = (TextView)row.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView)row.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView)row.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView)row.findViewById(R.id.tvTrot4);
			holder.tv5 = (TextView)row.findViewById(R.id.tvTrot5);
			holder.llcolor = (LinearLayout)row.findViewById(R.id.llcolor);
			
			holder.checkbox1.setVisibility(View.VISIBLE);
			// Zero widths with weights that sum to 1.0 (0.10+0.20+0.13+0.17+0.2+0.2) split the row
			// width by proportion.
			holder.checkbox1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.10f));
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.20f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.13f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.17f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.CENTER);
			holder.tv3.setGravity(Gravity.LEFT);
			holder.tv4.setGravity(Gravity.RIGHT);
			holder.tv5.setGravity(Gravity.RIGHT);
			
			row.setTag(holder);
		} else {
			holder = (ItemHolder) row.getTag();
		}
		
		final DataJson data = mDataList.get(position);
		holder.tv1.setText((String)(data.getValue().get("규격")));
		holder.tv2.setText((String)(data.getValue().get("발주일자")));
        holder.tv3.setText((String)data.getValue().get("상품명"));

        // Ordered quantity on one line, with the ordered amount in parentheses below it, both
        // formatted by WHUtils.
        holder.tv4.setText(String.valueOf(WHUtils.getPrice_Decimal((String)data.getValue().get("발주수량")))+"\n"+
                "("+WHUtils.getPrice(data.getValue().get("발주금액"))+")");

        // A shipped quantity whose text is "null" means nothing has shipped, so the status is
        // shown instead. The fixed fallback text is used when the status is empty, is "null", or
        // throws when read, for example when its key is missing.
        if(data.getValue().get("출고수량").toString().equals("null")) {
            try {
                if (data.getValue().get("지사상태").toString().length() <= 0 || data.getValue().get("지사상태").toString().equals("null"))
                    holder.tv5.setText("출고대기");
                else
                    holder.tv5.setText(data.getValue().get("지사상태").toString());
            }
            catch (Exception e) {
                holder.tv5.setText("출고대기");
            }
        }
        else{
                holder.tv5.setText(String.valueOf(WHUtils.getPrice_Decimal((String) data.getValue().get("출고수량"))) + "\n" +
                                "(" + WHUtils.getPrice(data.getValue().get("VAT포함")) + ")"
                );
        }
	

        final int pos = position;

        // parent must be a ListView for this cast to work.
        ListView lv = (ListView) parent;
        holder.checkbox1.setChecked(lv.isItemChecked(position));

        if (editMode)
            holder.checkbox1.setVisibility(View.VISIBLE);
        else
            holder.checkbox1.setVisibility(View.GONE);

        holder.checkbox1.setChecked(true);
        final DataJson dj = itemList.get(pos);

        if(dj.getValue().containsKey("isCheck")==false){
            dj.addKey("isCheck");
            dj.addValue("isCheck","1");
            dj.addNumber("isCheck", dj.getKey().size());
        }


        // The record's flag sets the final checked state and overrides the earlier setChecked
        // calls.
        holder.checkbox1.setChecked((dj.getValue().get("isCheck").toString().equals("1")));
        // After the fragment's handler runs, the checkbox is synced again from the flag, so any
        // change the handler made shows without a full refresh.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentOrderSearch.fsm.clickListview(pos);
                holder.checkbox1.setChecked((dj.getValue().get("isCheck").toString().equals("1")));
            }
        });

        holder.llcolor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FragmentOrderSearch.fsm.longClickListView(pos);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

		return row;
	}

    public void setBackground(){
    }
	
	/**
	 * Drops the fraction, strips commas and regroups by thousands, for example "12,345.00" becomes
	 * "12345" and then "12,345". A value with no "." or a null value throws, and the input is
	 * returned unchanged.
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
		CheckBox checkbox1;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		LinearLayout llcolor;
	}

    private boolean editMode=true;

    /**
     * Refreshes the list so that getView shows or hides every checkbox.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Sets every record's flag to "1" or "0", then refreshes so the checkboxes redraw.
     */
    public void setSelectAll(boolean flg) {
        for (int i=0; i<itemList.size(); i++)
        {
            itemList.get(i).getValue().put("isCheck", flg ? "1" : "0");
        }
        notifyDataSetChanged();
    }

    /**
     * Collects, in list order, the records whose flag is "1". The result is an empty list when
     * none are checked.
     */
    public  ArrayList<DataJson> getChecked() {
        ArrayList<DataJson> arr_checked=new ArrayList<DataJson>();

        for (int i=0; i<itemList.size(); i++)  {
            if(itemList.get(i).getValue().get("isCheck").toString().equals("1"))
                arr_checked.add(itemList.get(i));
        }

        return arr_checked;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Toggles one record: "0" becomes "1", and any other value becomes "0". It does not call
     * notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        itemList.get(selectedIndex).getValue().put("isCheck", ((String)itemList.get(selectedIndex).getValue().get("isCheck")).toString().equals("0")?"1":"0");

    }
}
