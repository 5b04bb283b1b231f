/*
 * Shows DataJson records as four equal columns and forwards row taps to the static fsm field of
 * Fragment_MoneyState_MOIS. getView reuses rows through a holder kept in the view's tag and sizes
 * columns only when a row is inflated. On every call it rebinds the text and the click listener,
 * so a recycled row reports its current position.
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
import co.syrolor.moisapp.fragment.Fragment_MoneyState_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterMoneyState_MOIS extends ArrayAdapter<DataJson> {
    @SuppressWarnings("unused")
    private static final String tag = "AdapterSaleForDaily_POS";

    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;

    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        LinearLayout llcolor;
    }

    public AdapterMoneyState_MOIS(Context context, int resource, ArrayList<DataJson> objects) {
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

        View v = convertView;
        ItemHolder h;

        // A new row is inflated through the Activity's inflater, so the context must be an
        // Activity; recycled rows reuse the holder from their tag.
        if (v == null) {
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            h = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            h.tv1 = (TextView) v.findViewById(R.id.tvTrot1);
            h.tv2 = (TextView) v.findViewById(R.id.tvTrot2);
            h.tv3 = (TextView) v.findViewById(R.id.tvTrot3);
            h.tv4 = (TextView) v.findViewById(R.id.tvTrot4);
            h.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            // Equal weights of 0.25 with width 0 give each column a quarter of the row.
            h.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f));
            h.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f));
            h.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f));
            h.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f));

            v.setTag(h);
        } else {
            h = (ItemHolder) v.getTag();
        }
        // Fetched outside the try, so a bad position throws instead of being printed.
        DataJson obj = mDataList.get(position);
        try {
            // Keys come from string resources, and the last three values pass through
            // WHUtils.getPrice. Any exception here is printed and leaves the earlier text in
            // place.
            h.tv1.setText(obj.getValue().get(mContext.getString(R.string.sale_str19_b)));
            h.tv2.setText(WHUtils.getPrice(obj.getValue().get(mContext.getString(R.string.str113))));
            h.tv3.setText(WHUtils.getPrice(obj.getValue().get(mContext.getString(R.string.str126))));
            h.tv4.setText(WHUtils.getPrice(obj.getValue().get(mContext.getString(R.string.str127))));

            // Replaced on each bind; position is final, so the anonymous listener captures the
            // index this row now shows.
            h.llcolor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        Fragment_MoneyState_MOIS.fsm.selectList(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }


}
