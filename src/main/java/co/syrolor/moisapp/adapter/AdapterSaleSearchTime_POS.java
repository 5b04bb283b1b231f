/*
 * Binds time-based sales records to five-column list rows, taking each column's value from the
 * record map under a key read from string resources. getView reuses recycled rows through an
 * ItemHolder kept in the view tag. It sets the column width weights only once, when a row is first
 * inflated. Values are shown as stored, with no number formatting.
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
import co.syrolor.moisapp.data.DataJson;

import java.util.ArrayList;

public class AdapterSaleSearchTime_POS extends ArrayAdapter<DataJson> {
    private static final String tag = "AdapterSaleForDaily_POS";
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;

    public AdapterSaleSearchTime_POS(Context context, int layoutResource, ArrayList<DataJson> objects) {
        super(context, layoutResource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = layoutResource;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        View v = convertView;

        if (v == null){
            // mContext must be an Activity, or this cast throws ClassCastException.
            LayoutInflater vi = ((Activity)mContext).getLayoutInflater();
            holder = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView)v.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView)v.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView)v.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView)v.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView)v.findViewById(R.id.tvTrot5);

            holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            // The weights total 1.0, so the first column takes 28% of the row and each of the
            // other four 18%: on a 500 px row that is 140 px and 90 px.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.28));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.18));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.18));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.18));
            holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.18));

            // Keeping the holder in the tag lets a recycled row reuse its looked-up views.
            v.setTag(holder);
        }else{
            holder = (ItemHolder)v.getTag();
        }

        // Fetched outside the try, so a position beyond the list size throws out of getView
        // instead of being caught.
        final DataJson data = mDataList.get(position);

        try {

            // Each key is the text of an R.string resource, so record keys must equal that
            // resource text, or the lookup finds nothing for the column.
            holder.tv1.setText(data.getValue().get(mContext.getString(R.string.sale_str25)));

            holder.tv2.setText(data.getValue().get(mContext.getString(R.string.sale_str45_b)));
            holder.tv3.setText(data.getValue().get(mContext.getString(R.string.sale_str46_b)));
            holder.tv4.setText(data.getValue().get(mContext.getString(R.string.sale_str43)));
            holder.tv5.setText(data.getValue().get(mContext.getString(R.string.sale_str40)));

            holder.llcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }

            });
        }catch(Exception e){

        }
        return v;
    }

    /**
     * Holds the five columns and the strip for one inflated row.
     */
    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;

        LinearLayout llcolor;
    }
}
