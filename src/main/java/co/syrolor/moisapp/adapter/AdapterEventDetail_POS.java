/*
 * Shows DataJson records as rows of four text columns, inflating each row once and recycling it
 * through a holder in the row's tag. Each bind copies a product name and two sale values straight
 * from the record's value map, and appends a percent sign to a fourth ratio value. The first
 * column is left aligned and the other three are right aligned, with widths split by layout
 * weight.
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

import java.util.ArrayList;

public class AdapterEventDetail_POS extends ArrayAdapter<DataJson> {

    private static final String tag = "AdapterSaleForDaily_POS";

    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;

    public AdapterEventDetail_POS(Context context, int resource, ArrayList<DataJson> objects) {
        super(context, resource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = resource;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ItemHolder holder = null;

        if (convertView == null) {

            // The cast requires the adapter to be built with an Activity context.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

            holder = new ItemHolder();
            row = inflater.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

            // Weights of 0.32, 0.27, 0.27 and 0.17 give the name column the largest share of the
            // free width and the percent column the smallest.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.32f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.27f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.27f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.17f));

            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.RIGHT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);

            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        // An exception anywhere in this block, such as a value that is not a CharSequence, stops
        // the remaining columns from being set for this bind.
        try {
            DataJson data = mDataList.get(position);

            holder.tv1.setText((CharSequence) data.getValue().get("상품명"));
            holder.tv2.setText((CharSequence) data.getValue().get("세일(정상)원가"));
            holder.tv3.setText((CharSequence) data.getValue().get("세일(정상)판가"));
            // The value is concatenated as a String, so "12.5" is shown as "12.5%".
            holder.tv4.setText((String) data.getValue().get("세일(정상)이익율")+"%");

            holder.llcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } catch (Exception e) {

        }

        return row;
    }

    /**
     * Holds the looked-up child views, so recycled rows skip findViewById.
     */
    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        LinearLayout llcolor;
    }
}
