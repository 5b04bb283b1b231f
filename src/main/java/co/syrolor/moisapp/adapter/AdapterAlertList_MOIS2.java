/*
 * Binds ItemData rows to ListView rows showing "MEM_NAME", the "SQTY" value passed through
 * WHUtils.getPrice_Decimal, and "RMK", joined by "/", each row with a checkbox. The selection
 * lives in each row's "isCheck" value: a row without one gets "1" when it is bound, and clicking
 * the row's layout flips the box and writes "1" or "0" back. setEditMode shows or hides all
 * checkboxes by rebinding, and getChecked returns the same list so the rows' "isCheck" values can
 * be read. A missing "SQTY" throws NullPointerException from its toString call.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterAlertList_MOIS2 extends ArrayAdapter<ItemData>{

    /**
     * Must be an Activity, because getView casts it to get the inflater, and any other Context
     * throws ClassCastException.
     */
    private Context mContext = null;
	private int layoutResID;
    private ArrayList<ItemData> arl = null;

    private ArrayList<String> checkFlg = new ArrayList<String>();
    /**
     * Starts true, so checkboxes are visible until setEditMode(false) is called.
     */
    private boolean editMode = true;
    
    /**
     * arl and the superclass hold the same list, so the row count seen by getCount matches the
     * superclass.
     */
    public AdapterAlertList_MOIS2(Context context, int layoutResourceID, ArrayList<ItemData> member) {
    	super(context, layoutResourceID, member);
        mContext = context;
        layoutResID = layoutResourceID;
        this.arl = member;
        
        for (int i = 0; i < arl.size(); i++) {
        	checkFlg.add("1"); //default 1 길이와 같이
		}
    }

    @Override
    public int getCount() {
        return this.arl.size();
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        View view = rowView;
        final ItemHolder holder;
        
        if (view == null) {
            // 새로운 뷰를 만들어 준다.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();

            view = inflater.inflate(layoutResID, parent, false);
            
            holder.tv1 = (TextView)view.findViewById(R.id.storename);
            holder.llcolor = (LinearLayout)view.findViewById(R.id.layout);
            
            holder.checkbox1=(CheckBox)view.findViewById(R.id.checkBox1);
            
            // 뷰 객체에 홀더를 설정한다. - 만들어진 객체 아래의 첫번째 setTag를 수행할때, 의미가 있음.
            view.setTag(holder);
        } else {
            // 컨버트된 뷰가 존재하면   뷰홀더를 새롭게 만드는 것이 아닌 현재의 뷰홀더를 사용한다.
            holder = (ItemHolder) view.getTag();
        }
         
        //멤버의 정보를 추출한다.
        final int pos = position;
        
        //아이템 세팅 - 현재 아이템이 포함되야하는 곳에 지시를 한다.
        holder.tv1.setText(arl.get(pos).getValue().get("MEM_NAME")      
        		+ "/" + "수량:" + WHUtils.getPrice_Decimal(arl.get(pos).getValue().get("SQTY").toString())
        		+ "/" + arl.get(pos).getValue().get("RMK")
        		);
        
        // The cast requires a ListView parent, also for calls reached through getDropDownView; the
        // tick set next is overwritten by the "isCheck" value below.
        ListView mListView = (ListView) parent;
        //set checked
        holder.checkbox1.setChecked(mListView.isItemChecked(position));

        if (editMode) {
        	holder.checkbox1.setVisibility(View.VISIBLE);
        } else {
        	holder.checkbox1.setVisibility(View.GONE);
        }
        
        ////아이템 - 선택여부
        ItemData dj = arl.get(pos);
        // A row without "isCheck" starts as "1"; a value stored by a click is kept on redraw.
        if (dj.getValue().get("isCheck") == null) {
        	dj.addKey("isCheck");
        	dj.addValue("isCheck", "1");
        }
        // Only the exact string "1" shows a tick; "0" or any other value leaves the box clear.
        holder.checkbox1.setChecked("1".equals(dj.getValue().get("isCheck")));
        
        // Each bind replaces the listener, so a recycled view toggles the item now at pos rather
        // than the item it used to show.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		holder.checkbox1.setChecked(!holder.checkbox1.isChecked());
        		ItemData dj = arl.get(pos);
        		// Storing the toggle in the row lets a later bind of this position restore it
        		// after scrolling.
        		dj.getValue().put("isCheck", holder.checkbox1.isChecked()?"1":"0");
        	}
        });
        
        return view;
    }
    
    /**
     * notifyDataSetChanged makes the visible rows rebind and pick up the new visibility.
     */
    public void setEditMode(boolean flg) {
    	editMode = flg;
    	notifyDataSetChanged();
    }
    
    /**
     * Returns all rows, checked or not; a row that was never bound has no "isCheck" entry.
     */
    public ArrayList<ItemData> getChecked() {
    	return this.arl;
	}
    
    /**
     * Caches child views so that a recycled row skips findViewById.
     */
    private static class ItemHolder {
    	TextView tv1;
        LinearLayout llcolor;
        CheckBox checkbox1;
    }

    ///////////////////////////////////
    //Interface ArrayAdapter Override
    ///////////////////////////////////
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown entries are rendered by getView, with the same layout.
        View view = getView(position, convertView, parent);
        return view;
    }
    
    public void setBackground() {
    }
    
}
