/*
 * Binds product-level sales records to four-column list rows that have no checkbox or click
 * handling. getView reuses recycled rows through an ItemHolder in the view tag. It then fills a
 * left-aligned product name and three right-aligned cells, each holding a formatted value with a
 * second formatted value in parentheses beneath it. Any exception while filling a row is printed,
 * and the row is returned as it stands.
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
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleForTradeStoreDetail2 extends ArrayAdapter<DataJson> {
    private static final String tag = "AdapterSaleForTradeStoreDetail2";
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;
    int selectedIndex = 0;

    public AdapterSaleForTradeStoreDetail2(Context context, int layoutResource,
                                           ArrayList<DataJson> objects) {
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

        if (v == null) {
            // mContext must be an Activity, or this cast throws ClassCastException.
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView)v.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView)v.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView)v.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView)v.findViewById(R.id.tvTrot4);

            // The four weights of 0.2 total 0.8, and LinearLayout divides space by their share of
            // that total, so each column still gets a quarter of the row: 100 px on a 400 px row.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.2));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));

            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.RIGHT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);

            // The holder stored here lets recycled rows skip the findViewById calls.
            v.setTag(holder);
        } else {
            holder = (ItemHolder) v.getTag();
        }

        try {

            final DataJson data = mDataList.get(position);

            // The value is cast to String and then toString is called. A missing 상품명 therefore
            // throws NullPointerException here, and a recycled row keeps all four columns from its
            // previous record.
            holder.tv1.setText(((String) data.getValue().get("상품명")).toString());

            holder.tv2.setText(WHUtils.getPrice(data.getValue().get("수량")) + "\n("
                    + WHUtils.getPrice(data.getValue().get("반품"))
                    + ")");

            // The 매출액 value is on the first line, with the 순매출 value in parentheses on the second,
            // both formatted by WHUtils.getPrice.
            holder.tv3.setText(WHUtils.getPrice(data.getValue().get("매출액")) + "\n("
                    + WHUtils.getPrice(data.getValue().get("순매출"))
                    + ")");
            // The second line shows the 점유율 value, formatted by WHUtils.getPrice, followed by a
            // percent sign inside the parentheses.
            holder.tv4.setText(WHUtils.getPrice(data.getValue().get("수수료")) + "\n("
                    + WHUtils.getPrice(data.getValue().get("점유율"))
                    + "%)");

        } catch (Exception e) {
            // The printed stack trace is the only report of a failed row; the view is returned
            // regardless.
            e.printStackTrace();
        }

        return v;
    }

    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
    }
    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
    }
}
