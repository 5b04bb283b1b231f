/*
 * Shows daily per-shop sales in five equal columns, reading each cell from the row's value map
 * under keys taken from string resources. Views are inflated once per recycled row and cached in
 * an ItemHolder tag. The typeT field decides, at tap time, which fragment receives the shop code
 * and position. Taps go to Fragment_SaleForDailyShop_MOIS when typeT equals MOIS, and to
 * Fragment_SaleForDailyShop_POS otherwise.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_SaleForDailyShop_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDailyShop_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleForDailyShop_POS extends ArrayAdapter<DataJson> {

    private static final String tag = "AdapterSaleForDaily_POS";

    private int layoutResID = 0;
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    /**
     * Empty by default, which routes taps to the POS fragment; it must not be null, since the
     * click handler calls equals on it.
     */
    private String typeT = "";

    // 생성자
    public  AdapterSaleForDailyShop_POS(Context context, int layoutResID, ArrayList<DataJson> lvList){
        super(context, layoutResID, lvList);
        this.mContext = context;
        this.mDataList = lvList;
        this.layoutResID = layoutResID;
    }

    // 생성자
    public  AdapterSaleForDailyShop_POS(Context context, int layoutResID, ArrayList<DataJson> lvList, String type){
        super(context, layoutResID, lvList);
        this.mContext = context;
        this.mDataList = lvList;
        this.layoutResID = layoutResID;
        this.typeT = type;
    }

    /**
     * The listener reads this field when a tap happens, so a change affects rows already on screen
     * without rebinding them.
     */
    public  void setTypeT(String type){
        this.typeT = type;
    }

    @Override
    public int getCount() {
        // Counts the list reference kept at construction.
        return mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // The context must be an Activity or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            convertView = inflater.inflate(this.layoutResID,parent, false);

            holder = new ItemHolder();
            holder.tv1 = (TextView)convertView.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView)convertView.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView)convertView.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView)convertView.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView)convertView.findViewById(R.id.tvTrot5);
            holder.llcolor = (LinearLayout)convertView.findViewById(R.id.llcolor);
            // Five weights of 0.2 give each column a fifth of the row width.
            holder.tv1.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv2.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv3.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv5.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv1.setGravity(Gravity.CENTER);
            holder.tv2.setGravity(Gravity.RIGHT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.RIGHT);
            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Keys come from getString, so the resource text must equal the map's keys in the current
        // locale, or the lookup finds nothing. Exceptions thrown here are dropped without logging.
        try{
            final co.syrolor.moisapp.data.DataJson data = (co.syrolor.moisapp.data.DataJson)mDataList.get(position);
            holder.tv1.setText((String)data.getValue().get(mContext.getString(R.string.str133)));
            holder.tv2.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.menu_str2_b))));
            holder.tv3.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.str131))));
            holder.tv4.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.str132))));
            holder.tv5.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.sale_str28))));
            holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text2));

            final int pos = position;
            // The listener is set inside the try, so a failure earlier in the binding leaves the
            // recycled view's previous listener in place.
            holder.llcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exact, case-sensitive match on MOIS; any other value, including the empty
                    // default, goes to the POS fragment. The shop code is read from the map at
                    // click time.
                    if(typeT.equals("MOIS")){
                        Fragment_SaleForDailyShop_MOIS.fsm.selectList((String)data.getValue().get("상점코드"),pos);
                    }else{
                        Fragment_SaleForDailyShop_POS.fsm.selectList((String)data.getValue().get("상점코드"),pos);
                    }
                }
            });
        }
        catch(Exception e){}

        return convertView;
    }


    /**
     * One holder per inflated row view, kept as that view's tag.
     */
    private static class ItemHolder{
        TextView tv1, tv2, tv3, tv4, tv5;
        LinearLayout llcolor;
    }

}
