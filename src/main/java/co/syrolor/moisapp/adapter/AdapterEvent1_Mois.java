/*
 * Binds a list of DataJson records to rows of four text columns, reusing inflated rows through a
 * holder kept in each row's tag. getView reads a product entry, a barcode entry and two price
 * entries from each record's value map, and passes the two prices through WHUtils.getPrice after
 * parsing them as doubles. Tapping a row's llcolor area forwards that row's position to the static
 * fsm object in Fragment_Event1_MOIS.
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
import co.syrolor.moisapp.fragment.Fragment_Event1_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterEvent1_Mois extends ArrayAdapter<DataJson> {

    private static final String tag = AdapterEvent1_Mois.class.getSimpleName();

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;

    public AdapterEvent1_Mois(Context context, int resource, ArrayList<DataJson> objects) {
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

        // Only a null convertView inflates a new row and looks up its views. Recycled rows reuse
        // the holder stored by setTag, so the weights below are applied only at inflation.
        if (convertView == null) {

            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

            holder = new ItemHolder();
            row = inflater.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

            // Zero width plus a weight splits the row's free width by ratio: tv2's 0.3 is twice
            // the 0.15 of tv3 and tv4.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f));

            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        DataJson data = mDataList.get(position);

        try {
            holder.tv1.setText((CharSequence) data.getValue().get("상품명"));
            holder.tv2.setText((CharSequence) data.getValue().get("바코드"));
            // The entry must be a String holding a number, so "1500" parses to 1500.0 before it is
            // formatted. Anything else throws and skips the rest of this block, including the
            // listener.
            holder.tv3.setText(WHUtils.getPrice(Double.parseDouble((String) data.getValue().get("행사매입가"))));
            holder.tv4.setText(WHUtils.getPrice(Double.parseDouble((String) data.getValue().get("행사판매가"))));

            final int pos = position;

            // The listener is replaced on every bind, so a recycled row reports its current
            // position and not the one it was first built for.
            holder.llcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment_Event1_MOIS.fsm.select(pos);
                }
            });
        } catch (Exception e) {

        }

        return row;
    }

    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        LinearLayout llcolor;
    }
}
