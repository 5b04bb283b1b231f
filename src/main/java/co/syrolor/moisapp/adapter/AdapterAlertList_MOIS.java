/*
 * Binds DataJson rows to ListView rows that show "MEM_NAME", the "SQTY" quantity passed through
 * WHUtils.getPrice_Decimal, and "RMK", joined by "/". The check state is kept outside the rows, in
 * the public isCheck list, which holds "0" or "1" per position, starts as all "0", and is flipped
 * by clicking a row's layout. getView reuses inflated rows through an ItemHolder tag, and
 * setEditMode rebinds the rows to show or hide the checkboxes.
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
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterAlertList_MOIS extends ArrayAdapter<DataJson>{

    /**
     * Must be an Activity, because getView casts it to get a LayoutInflater.
     */
    private Context mContext = null;
	private int layoutResID;
    private ArrayList<DataJson> arl = null;

    private ArrayList<String> checkFlg = new ArrayList<String>();
    /**
     * Starts true, so checkboxes are visible until setEditMode(false) is called.
     */
    private boolean editMode = true;
    /**
     * The list is indexed by row position, and its size is fixed when the adapter is built, so a
     * position past its end throws IndexOutOfBoundsException in getView or in the click handler.
     */
    public ArrayList<String> isCheck = new ArrayList<String>();
    
    public AdapterAlertList_MOIS(Context context, int layoutResourceID, ArrayList<DataJson> member) {
    	super(context, layoutResourceID, member);
        mContext = context;
        layoutResID = layoutResourceID;
        this.arl = member;
        
        for (int i = 0; i < arl.size(); i++) {
        	checkFlg.add("1"); //default 1 길이와 같이
        	// Every row starts unchecked, so an untouched row shows an empty box.
        	isCheck.add("0");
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
        holder.tv1.setText((String) arl.get(pos).getValue().get("MEM_NAME")      
        		+ "/" + "수량:" + WHUtils.getPrice_Decimal(((String) arl.get(pos).getValue().get("SQTY")).toString())
        		+ "/" + (String) arl.get(pos).getValue().get("RMK")
        		);
        
        // The cast requires parent to be a ListView, also when called through getDropDownView, or
        // it throws ClassCastException.
        ListView mListView = (ListView) parent;
        // 체크 상태는 어댑터의 isCheck 목록에서 가져온다.
        holder.checkbox1.setChecked(isCheck.get(position).toString().equals("1"));

        // Visibility is applied on each bind, so a recycled row always follows the current mode.
        if (editMode) {
        	holder.checkbox1.setVisibility(View.VISIBLE);
        } else {
        	holder.checkbox1.setVisibility(View.GONE);
        }
        
        ////아이템 - 선택여부
        DataJson dj = arl.get(pos);
        // Each bind writes "1" into the row's own "isCheck", whatever the box shows; the selection
        // for this adapter is read from the isCheck list field.
        dj.addKey("isCheck");
        dj.addValue("isCheck", "1");
        
        // The listener is replaced on every bind, so a recycled view flips the entry for the
        // position it shows now.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		holder.checkbox1.setChecked(!holder.checkbox1.isChecked());
        		// Recording the toggle by position lets the next bind of pos read it back, so the
        		// tick survives scrolling.
        		isCheck.set(pos, holder.checkbox1.isChecked()?"1":"0");
        	}
        });

        return view;
    }
    
    /**
     * notifyDataSetChanged rebinds the visible rows, which applies the new visibility.
     */
    public void setEditMode(boolean flg) {
    	editMode = flg;
    	notifyDataSetChanged();
    }
    
    /**
     * Returns every row, and their "isCheck" entries do not reflect the boxes; read the isCheck
     * list for the selection.
     */
    public ArrayList<DataJson> getChecked() {
    	return this.arl;
	}
    
    /**
     * Caches a row's child views so that recycled views skip findViewById.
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
    	
        // Dropdown entries use the same layout and binding as list rows.
        View view = getView(position, convertView, parent);
        
        return view;
        
    }
    
    public void setBackground() {
    }
    
}
