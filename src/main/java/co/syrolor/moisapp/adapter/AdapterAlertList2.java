/*
 * Shows each string from a plain list in the "storename" TextView of an inflated row layout, and
 * reuses rows through a ViewHolder stored as the view's tag. The adapter has no check state, and
 * getDropDownView renders dropdown entries exactly as list rows.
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

import co.syrolor.moisapp.R;

import java.util.ArrayList;

public class AdapterAlertList2 extends ArrayAdapter<String>{

    /**
     * Must be an Activity; getView casts it to get a LayoutInflater, and any other Context type
     * throws ClassCastException.
     */
    private Context mContext = null;
	private int layoutResID;
    private ArrayList<String> arl = null;

    /**
     * The superclass receives the same list that is kept in arl, so the two never disagree about
     * which strings exist.
     */
    public AdapterAlertList2(Context context, int layoutResourceID, ArrayList<String> spList_Gubun4) {
    	super(context, layoutResourceID, spList_Gubun4);
        mContext = context;
        layoutResID = layoutResourceID;
        this.arl = spList_Gubun4;
    }

    @Override
    public int getCount() {
        // Reads the size of the caller's list directly, so changes to that list show after
        // notifyDataSetChanged.
        return this.arl.size();
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        View view = rowView;
        final ViewHolder holder;
        
        if (view == null) {
            // 새로운 뷰를 만들어 준다.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ViewHolder();

            view = inflater.inflate(layoutResID, parent, false);
            
            holder.tv1 = (TextView)view.findViewById(R.id.storename); 
            holder.llcolor = (LinearLayout)view.findViewById(R.id.layout);
            
            // 뷰 객체에 홀더를 설정한다. - 만들어진 객체 아래의 첫번째 setTag를 수행할때, 의미가 있음.
            view.setTag(holder);
        } else {
            // 컨버트된 뷰가 존재하면   뷰홀더를 새롭게 만드는 것이 아닌 현재의 뷰홀더를 사용한다.
            holder = (ViewHolder) view.getTag();
        }
         
        //멤버의 정보를 추출한다.
        final int pos = position;
        
        //아이템 세팅 - 현재 아이템이 포함되야하는 곳에 지시를 한다.
        holder.tv1.setText(arl.get(pos));
         
        // Only the text is updated, so anything else on a recycled row stays as its earlier item
        // left it.
        return view;
    }
    
    /**
     * Holds a row's looked-up child views so that a recycled row does not search its layout again.
     */
    private static class ViewHolder {
    	TextView tv1;
        LinearLayout llcolor;
    }

    ///////////////////////////////////
    //Interface ArrayAdapter Override
    ///////////////////////////////////
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown entries reuse getView with the same layout resource.
        View view = getView(position, convertView, parent);
        return view;
    }
    
    public void setBackground() {
    	
    }
    
}
