/*
 * Binds each DataJson record of per-store sales to a list row with five text columns, a checkbox
 * and a clickable strip. getView reuses recycled rows through an ItemHolder kept in the view tag,
 * and fills the columns from fixed map keys. It checks only the row whose position equals
 * selectedIndex and paints the strip to match. A click on the strip flips the checkbox and passes
 * the row position to selectList on the static fsm of either the MOIS or the POS fragment, chosen
 * by typeT.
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
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStore_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStore_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleForTradeStore extends ArrayAdapter<DataJson> {
    private static final String tag = "AdapterSettingAdmin1";
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;
    /**
     * Position of the highlighted row; it starts at 0, so the first row shows as checked until
     * setSelectedIndex is called.
     */
    int selectedIndex = 0;

    /**
     * Only the exact string "MOIS" routes clicks to the MOIS fragment; this empty default and
     * every other value route them to the POS fragment.
     */
    private String typeT = "";

    public AdapterSaleForTradeStore(Context context, int layoutResource,
                                    ArrayList<DataJson> objects) {
        super(context, layoutResource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = layoutResource;
    }

    /**
     * This constructor is the only way to set typeT, so it is needed for clicks to reach the MOIS
     * fragment.
     */
    public AdapterSaleForTradeStore(Context context, int layoutResource,
                                    ArrayList<DataJson> objects, String type) {
        super(context, layoutResource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = layoutResource;
        typeT = type;
    }

    @Override
    public int getCount() {
        // mDataList is the same list given to the superclass, so the row count follows whatever
        // that list holds.
        return mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        View v = convertView;

        if (v == null) {
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException here.
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView) v.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) v.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) v.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) v.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView) v.findViewById(R.id.tvTrot5);

            holder.checkbox1 = (CheckBox) v.findViewById(R.id.checkBox1);

            holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            // Each column has zero width and weight 0.2, so the five split the row equally: on a
            // 500 px row each gets 100 px.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.2));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));

            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.RIGHT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.RIGHT);

            // Keeping the holder on the view lets a recycled row skip the findViewById lookups on
            // later calls.
            v.setTag(holder);
        } else {
            holder = (ItemHolder) v.getTag();
        }

        final DataJson data = mDataList.get(position);

        holder.tv1.setText(data.getValue().get("거래처명"));
        // The 총매출 value goes on the first line and the 순매출 value, in parentheses, on the second;
        // both pass through WHUtils.getPrice.
        holder.tv2.setText(WHUtils.getPrice(data.getValue().get("총매출"))
                + "\n(" + WHUtils.getPrice(data.getValue().get("순매출")) + ")");
        holder.tv3.setText(WHUtils.getPrice(data.getValue().get("이익금")));
        holder.tv4.setText(WHUtils.getPrice(data.getValue().get("수수료")));

        holder.tv5.setText(WHUtils.getPrice(data.getValue().get("공제후지급금")));

        final int pos = position;
        // The parent must be a ListView, or this cast throws.
        final ListView listView = (ListView) parent;
        boolean checked = listView.isItemChecked(position);
        holder.checkbox1.setChecked(checked);

        // This overrides the state read from the ListView, so only the row at selectedIndex ends
        // up checked; with selectedIndex 2, rows 0, 1 and 3 show unchecked.
        if(selectedIndex == position){
            holder.checkbox1.setChecked(true);
        }else{
            holder.checkbox1.setChecked(false);
        }

        final ItemHolder holder1 = holder;
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((typeT.equals("MOIS")) == true) {
                    holder1.checkbox1.setChecked(holder1.checkbox1.isChecked() ? false
                            : true);
                    Fragment_SaleForTradeStore_MOIS.fsm.selectList(pos);
                } else {
                    holder1.checkbox1.setChecked(holder1.checkbox1.isChecked() ? false
                            : true);
                    Fragment_SaleForTradeStore_POS.fsm.selectList(pos);

                }

            }
        });

        // set colors
        holder.llcolor.setBackgroundColor(holder.checkbox1.isChecked() ? 0xFFCCCCCC
                : 0xFFFFFFFF);

        return v;
    }

    /**
     * Holds a row's child views so they are looked up once per inflated row.
     */
    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;

        LinearLayout llcolor;

        CheckBox checkbox1;
    }
    /**
     * This only stores the index; rows show the new highlight when getView runs for them again.
     */
    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
    }
}
