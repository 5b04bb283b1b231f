/*
 * Shows detail lines read-only in five text columns. The columns are weighted 0.3, 0.15, 0.1, 0.2
 * and 0.25 (summing to 1), and the first two are left-aligned while the last three are
 * right-aligned. The last four values are formatted with WHUtils.getPrice. Rows are recycled
 * through an ItemHolder kept in the view's tag. Binding runs inside a try block that prints any
 * exception instead of letting it escape getView.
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

public class AdapterPutStorageListDetail_POS extends ArrayAdapter<DataJson> {
    private static final String tag = "AdapterPutStorageSearch_POS";

    private int layoutResID;
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;    // data to appear on the list


    public AdapterPutStorageListDetail_POS(Context context, int textViewResourceId, ArrayList<DataJson> list) {
        super(context, textViewResourceId, list);

        mContext = context;
        mDataList = list;
        this.layoutResID = textViewResourceId;

    } // end of constructor


    @Override
    public int getCount() {
        // The row count is the size of the list passed to the constructor.
        return mDataList.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemHolder holder = null;

        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();

            row = inflater.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView) row.findViewById(R.id.tvTrot5);
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

            // A zero width with these weights shares the row's width in the ratio 30:15:10:20:25
            // across the five columns.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 0.3));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 0.15));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 0.1));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 0.2));
            holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 0.25));
            // Gravity is set only when the row is first inflated. Recycled rows keep it, so it
            // does not need to be set again on each bind.
            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.LEFT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.RIGHT);

            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        DataJson data = mDataList.get(position);
        // An exception from a lookup or from getPrice is caught and printed. The row is still
        // returned with the columns set before the failure, and the later columns may still hold
        // text from the row this view last showed.
        try {
            holder.tv1.setText(data.getValue().get("\uc0c1\ud488\uba85"));
            holder.tv2.setText(WHUtils.getPrice(data.getValue().get("\uaddc\uaca9")));
            holder.tv3.setText(WHUtils.getPrice(data.getValue().get("\uc218\ub7c9")));
            holder.tv4.setText(WHUtils.getPrice(data.getValue().get("\ub9e4\uc785\ub2e8\uac00")));
            holder.tv5.setText(WHUtils.getPrice(data.getValue().get("\ub9e4\uc785\ud569\uacc4")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return row;

    }

    private static class ItemHolder {
        TextView tv1, tv2, tv3, tv4, tv5;
        LinearLayout llcolor;
    }

}
