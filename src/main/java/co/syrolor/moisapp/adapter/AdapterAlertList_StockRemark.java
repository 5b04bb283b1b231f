/*
 * Binds DataJson rows to ListView rows showing "보정일" on the first line, and "상품명" followed
 * directly by "비고" on the second; for example, "A" and "B" become "AB", and a missing key prints
 * as "null" through string concatenation. Each row's checkbox state lives in its "isCheck" entry,
 * which gets "1" on the first bind and is flipped to "1" or "0" by a click on the row's layout.
 * setEditMode shows or hides all checkboxes by rebinding, and getChecked returns the same list so
 * each row's "isCheck" can be read.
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
import co.syrolor.moisapp.data.DataJson;

import java.util.ArrayList;

public class AdapterAlertList_StockRemark extends ArrayAdapter<DataJson>{

    /**
     * Must be an Activity, since getView casts it to obtain the inflater and throws
     * ClassCastException for any other Context.
     */
    private Context mContext = null;
	private int layoutResID;
    private ArrayList<DataJson> arl = null;

    private ArrayList<String> checkFlg = new ArrayList<String>();
    /**
     * Defaults to true, so checkboxes show until setEditMode(false) is called.
     */
    private boolean editMode = true;
    
    /**
     * arl and the superclass share one list, so getCount matches the superclass's view of the
     * rows.
     */
    public AdapterAlertList_StockRemark(Context context, int layoutResourceID, ArrayList<DataJson> member) {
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
        holder.tv1.setText((String) arl.get(pos).getValue().get("보정일")
        		+ "\n" + (String) arl.get(pos).getValue().get("상품명") + (String) arl.get(pos).getValue().get("비고"));
        
        // The cast requires a ListView parent, also for calls through getDropDownView; the tick
        // set next is overwritten by the "isCheck" value below.
        ListView mListView = (ListView) parent;
        //set checked
        holder.checkbox1.setChecked(mListView.isItemChecked(position));

        if (editMode) {
        	holder.checkbox1.setVisibility(View.VISIBLE);
        } else {
        	holder.checkbox1.setVisibility(View.GONE);
        }
        
        ////아이템 - 선택여부
        DataJson dj = arl.get(pos);
        // A bind sets "isCheck" to "1" only when the row has none yet, keeping a "0" stored by a
        // click before the redraw.
        if (dj.getValue().get("isCheck") == null) {
            dj.addKey("isCheck");
            dj.addValue("isCheck", "1");
        }
        // Any value other than "0" shows a tick; for example, "1" is checked and "0" is clear.
        holder.checkbox1.setChecked(!"0".equals(dj.getValue().get("isCheck")));
        
        // A fresh listener on each bind makes a recycled view toggle the item now at pos, not the
        // one it showed earlier.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		holder.checkbox1.setChecked(!holder.checkbox1.isChecked());
        		DataJson dj = arl.get(pos);
        		// Writing the state into the row lets a later bind of this position restore it
        		// after scrolling.
        		dj.getValue().put("isCheck", holder.checkbox1.isChecked()?"1":"0");
        	}
        });
        
        return view;
    }
    
    /**
     * notifyDataSetChanged rebinds the visible rows, applying the new checkbox visibility.
     */
    public void setEditMode(boolean flg) {
    	editMode = flg;
    	notifyDataSetChanged();
    }
    
    /**
     * Returns all rows, checked or not; a row that was never bound has no "isCheck" entry.
     */
    public ArrayList<DataJson> getChecked() {
    	return this.arl;
	}
    
    /**
     * Caches child views so that recycled rows skip findViewById.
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
        // Dropdown entries go through getView and use the same layout.
        View view = getView(position, convertView, parent);
        return view;
    }
    
    public void setBackground() {
    }
    
}
