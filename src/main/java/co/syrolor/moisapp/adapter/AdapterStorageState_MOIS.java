/*
 * Shows each DataJson record as a ListView row: two text fields are shown as given, and two totals
 * are formatted through WHUtils.getPrice. The row layout declares six text cells, but only the
 * first four get width, because tv5 and tv6 have zero width and zero weight and are never filled.
 * Views are cached per row in an ItemHolder kept in the row's tag. A missing total blanks its cell
 * instead of stopping the row from being drawn.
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

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterStorageState_MOIS extends ArrayAdapter<DataJson> {

    private Context mContext = null;
    private int layoutResID;

    private ArrayList<DataJson> mDataList = null;

    /**
     * context must be an Activity, since getView casts it to obtain a layout inflater.
     */
    public AdapterStorageState_MOIS(Context context, int resource, ArrayList<DataJson> objects) {
        super(context, resource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = resource;
    }

    /**
     * Counts the same list getView reads from.
     */
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {

        View row = convertView;
        final ItemHolder holder;

        // A new row is inflated and configured once. Later binds of a recycled row fetch the
        // holder from its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            row = inflater.inflate(layoutResID, parent, false);
            holder.tv1 = (TextView) row.findViewById(R.id.row_tv1);
            holder.tv2 = (TextView) row.findViewById(R.id.row_tv2);
            holder.tv3 = (TextView) row.findViewById(R.id.row_tv3);
            holder.tv4 = (TextView) row.findViewById(R.id.row_tv4);
            holder.tv5 = (TextView) row.findViewById(R.id.row_tv5);
            holder.tv6 = (TextView) row.findViewById(R.id.row_tv6);
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

            // Weights 0.2, 0.2, 0.2 and 0.4 add up to 1.0, so tv4 gets twice the width of each of
            // the first three.
            holder.tv1.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv2.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv3.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.4f));

            // Zero width with zero weight gives tv5 and tv6 no share of the row, so they take no
            // space.
            holder.tv5.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.0f));
            holder.tv6.setLayoutParams(new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 0.0f));

            holder.tv1.setGravity(Gravity.CENTER);
            holder.tv2.setGravity(Gravity.CENTER);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.RIGHT);


            holder.tv6.setGravity(Gravity.CENTER);

            row.setTag(holder);

        } else {
            holder = (ItemHolder) row.getTag();
        }

        // These two values go to setText without toString, so a missing key gives an empty cell
        // rather than an exception.
        DataJson data = mDataList.get(pos);

        holder.tv1.setText(data.getValue().get("수불일자"));
        holder.tv2.setText(data.getValue().get("자료구분"));
        // toString throws NullPointerException when a total key is missing. The catch stops the
        // row from failing, and a cell whose value could not be read is left blank.
        holder.tv3.setText("");
        // Clearing first matters for recycled rows, which would otherwise keep the last row's
        // totals. If only 합계금액 is missing, tv3 keeps its new value because it was set before the
        // throw.
        holder.tv4.setText("");
        try {

            // toString is called before formatting, so a missing key throws here and jumps to the
            // catch.
            holder.tv3.setText(WHUtils.getPrice(data.getValue().get("합계수량").toString()));
            holder.tv4.setText(WHUtils.getPrice(data.getValue().get("합계금액").toString()));

        } catch (Exception e) {
            mContext.fileList();
        }

        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        return row;
    }

    private static class ItemHolder {

        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        LinearLayout llcolor;
    }
}
