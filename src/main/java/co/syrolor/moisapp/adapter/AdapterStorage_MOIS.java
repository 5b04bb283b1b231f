/*
 * Fills ListView rows from the static MainActivity.itemData2 list, which supplies both the row
 * count and the row contents, not the list given to the constructor. Each row shows a barcode and
 * four more values whose keys are read from string resources, two of them formatted through
 * WHUtils.getPrice. Views are cached in an ItemHolder through the row tag. Tapping a row sends its
 * position to the static fsm of Fragment_Storage_MOIS.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_Storage_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterStorage_MOIS extends ArrayAdapter<ItemData> {

    private static final String tag = "AdapterSaleForDaily_MOIS";
    private Context mContext = null;
    private int layoutResID;

    /**
     * objects is only handed to the superclass. getCount and getView read MainActivity.itemData2
     * instead.
     */
    public AdapterStorage_MOIS(Context context, int resource, ArrayList<ItemData> objects) {
        super(context, resource, objects);
        mContext = context;
        layoutResID = resource;
    }

    /**
     * The count comes from the same static list that getView indexes, so the two agree only while
     * no one changes that list between calls.
     */
    public int getCount() {
        return MainActivity.itemData2.size();
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {

        View row = convertView;
        final ItemHolder holder;

        // Only a fresh row is inflated and set up. A recycled one already holds its ItemHolder in
        // its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            row = inflater.inflate(layoutResID, parent, false);
            holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView) row.findViewById(R.id.tvTrot5);
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);
            // Weights 0.25, 0.25, 0.2, 0.10 and 0.20 add up to 1.0. Each cell, with zero base
            // width, takes that share of the row.
            holder.tv1.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv2.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv3.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.10f));
            holder.tv5.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.20f));

            // The text columns are left-aligned, the third is centred, and the two numeric columns
            // are right-aligned.
            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.LEFT);
            holder.tv3.setGravity(Gravity.CENTER);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.RIGHT);

            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        // One try covers the whole bind. If a key is missing, toString throws, the cells after it
        // and the click listener are not updated, and a recycled row keeps what it showed before.
        try {
            ItemData data = MainActivity.itemData2.get(pos);

            holder.tv1.setText(data.getValue().get("바코드").toString());
            // Map keys come from string resources, so they must match the resource text for the
            // current locale.
            holder.tv2.setText(data.getValue().get(mContext.getString(R.string.sale_str25)).toString());
            holder.tv3.setText(data.getValue().get(mContext.getString(R.string.str30)).toString());
            holder.tv4.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.str32_a)).toString()));
            holder.tv5.setText(WHUtils.getPrice(data.getValue().get(mContext.getString(R.string.str33_a)).toString()));
            // The colour is reapplied on every bind, whether the row is new or recycled.
            holder.tv5.setTextColor(mContext.getResources().getColor(R.color.text2));

            // The position is copied into a final local for the listener, which is replaced on
            // each bind so it matches the row shown.
            final int position = pos;

            holder.llcolor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Only non-negative positions are forwarded, and any exception from
                        // selectList is ignored.
                        if (position > -1) Fragment_Storage_MOIS.fsm.selectList(position);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return row;
    }

    private static class ItemHolder {

        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        LinearLayout llcolor;
    }
}
