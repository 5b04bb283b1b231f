/*
 * Shows DataJson records as rows of four text columns, reusing each inflated row through a holder
 * kept in the view's tag. getView inflates and sizes a row only when no recycled view is given. It
 * then fills the columns from value entries keyed by string resources, with the last one formatted
 * by WHUtils.getPrice.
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
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterMoneyStateDetail_POS extends ArrayAdapter<DataJson> {
    private static final String tag = "AdapterMoneyStateDetail_POS";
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

    public AdapterMoneyStateDetail_POS(Context context, int resource, ArrayList<DataJson> objects) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemHolder h;

        // Only a newly inflated row gets a holder and column weights; a recycled row takes its
        // holder from the tag and keeps its widths. The context must be an Activity for this cast
        // to succeed.
        if (v == null) {
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            h = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            h.tv1 = (TextView) v.findViewById(R.id.tvTrot1);
            h.tv2 = (TextView) v.findViewById(R.id.tvTrot2);
            h.tv3 = (TextView) v.findViewById(R.id.tvTrot3);
            h.tv4 = (TextView) v.findViewById(R.id.tvTrot4);
            h.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            // Width 0 lets the weights split the row; they sum to 1.01, so the third column gets
            // 0.2 / 1.01, about 19.8 percent, and each other one about 26.7 percent.
            h.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.27f));
            h.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.27f));
            h.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.2f));
            h.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.27f));

            v.setTag(h);
        } else {
            h = (ItemHolder) v.getTag();
        }

        // A failure in lookup or formatting is only printed, leaving the row's text as it was,
        // which on a recycled row is the previous item's.
        try {

            DataJson obj = mDataList.get(position);

            h.tv1.setText(obj.getValue().get(mContext.getString(R.string.str119)));
            h.tv2.setText(obj.getValue().get(mContext.getString(R.string.str120)));
            h.tv3.setText(obj.getValue().get(mContext.getString(R.string.str121)));
            h.tv4.setText(WHUtils.getPrice(obj.getValue().get(mContext.getString(R.string.str122))));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

}
