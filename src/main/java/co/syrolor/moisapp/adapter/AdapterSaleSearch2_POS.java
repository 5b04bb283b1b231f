/*
 * Binds search-result records to four-column list rows whose map keys come from string resources,
 * and passes taps on a row's strip to Fragment_EventSearch2. getView reuses recycled rows through
 * an ItemHolder in the view tag and fills each column with the raw map value for its
 * resource-named key. It also attaches a click listener that calls selectList on that fragment's
 * static fsm with the row position.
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
import co.syrolor.moisapp.fragment.Fragment_EventSearch2;

import java.util.ArrayList;

public class AdapterSaleSearch2_POS extends ArrayAdapter<DataJson> {
    private static final String tag = "AdapterSaleForDaily_POS";
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;

    public AdapterSaleSearch2_POS(Context context, int layoutResource, ArrayList<DataJson> objects) {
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
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException.
            LayoutInflater vi = ((Activity)mContext).getLayoutInflater();
            holder = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView)v.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView)v.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView)v.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView)v.findViewById(R.id.tvTrot4);

            holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            // The weights 0.27, 0.27, 0.27 and 0.2 add up to 1.01, so each of the first three
            // columns takes about 26.7% of the row and the last about 19.8%.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.27));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.27));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.27));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.2));

            // Storing the holder on the view lets later calls for a recycled row skip the view
            // lookups.
            v.setTag(holder);
        }else{
            holder = (ItemHolder)v.getTag();
        }

        // This lookup sits outside the try, so a position past the end of mDataList throws out of
        // getView instead of being caught.
        final DataJson data = mDataList.get(position);

        try {

            // Keys are the text of R.string resources read through mContext.getString, so record
            // keys must match that text exactly; values are shown unformatted.
            holder.tv1.setText(data.getValue().get(mContext.getString(R.string.sale_str37)));

            holder.tv2.setText(data.getValue().get(mContext.getString(R.string.sale_str45)));
            holder.tv3.setText(data.getValue().get(mContext.getString(R.string.sale_str46)));
            holder.tv4.setText(data.getValue().get(mContext.getString(R.string.sale_str47)));

            final int pos = position;
            // A new listener is attached on every bind, so a recycled row passes its current
            // position to selectList.
            holder.llcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = data.getValue().get("JUNNO");
                    Fragment_EventSearch2.fsm.selectList(pos);

                }
            });

        }catch(Exception e){

        }
        return v;
    }

    /**
     * Holds the row's child views so each inflated row looks them up once.
     */
    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;

        LinearLayout llcolor;
    }
}
