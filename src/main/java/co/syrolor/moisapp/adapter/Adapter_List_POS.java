/*
 * A general five-column ListView adapter whose caller supplies the column weights, the record keys
 * to read and one click listener for all rows. Each row's views are found once and cached in an
 * ItemHolder via the tag. On binding, the five keys are read from the DataJson record, and the
 * second column is formatted through WHUtils.getPrice. Taps on any row are passed to the shared
 * listener, which receives only the tapped view, not a position.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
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

public class Adapter_List_POS extends ArrayAdapter<DataJson> {
    private static final String tag = "Adapter_List_POS";

    private Context mContext = null;
    private int layoutResID;

    private ArrayList<DataJson> mDataList = null;

    /**
     * Keys for columns one to five in order. At least five entries are needed, or binding throws
     * inside the try and the row keeps its old text.
     */
    private ArrayList<String> keys=null;
    private View.OnClickListener selectListener=null;
    /**
     * At least five weights are needed. Indices 0 to 4 are read, outside any try, when a row is
     * first inflated.
     */
    private float rowWidths[];

    /**
     * context must be an Activity, because getView casts it to get an inflater.
     */
    public Adapter_List_POS(Context context, int resource,float[] rowwidths, ArrayList<DataJson> objects,ArrayList<String> ks
            ,View.OnClickListener listener) {
        super(context, resource, objects);

        mContext = context;
        mDataList = objects;
        layoutResID = resource;
        rowWidths = rowwidths;
        selectListener=listener;
        try {
            keys=ks;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sized from the same list getView reads, so every position has a record.
     */
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {

        View row = convertView;
        final ItemHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();

            row = inflater.inflate(layoutResID, parent, false);
            holder.llcolor=(LinearLayout) row.findViewById(R.id.llcolor);

            holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView) row.findViewById(R.id.tvTrot5);

            // Visibility and weights are set only at inflation. The widths are shared by all rows,
            // so recycled rows need no reset.
            holder.tv1.setVisibility(View.VISIBLE);
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv3.setVisibility(View.VISIBLE);
            holder.tv4.setVisibility(View.VISIBLE);
            holder.tv5.setVisibility(View.VISIBLE);

            // Zero width with the given weight makes each cell take its share of the row. For
            // weights 0.3, 0.2, 0.2, 0.2 and 0.1, tv1 gets 30 percent.
            holder.tv1.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, rowWidths[0]));
            holder.tv2.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, rowWidths[1]));
            holder.tv3.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, rowWidths[2]));
            holder.tv4.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, rowWidths[3]));
            holder.tv5.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, rowWidths[4]));

            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        // An exception from a short keys list, or from get, is printed, and the bind stops part
        // way.
        try {
            DataJson data = mDataList.get(pos);

            holder.llcolor.setOnClickListener(selectListener);

            // Only the second column is passed through WHUtils.getPrice. The others show the raw
            // value.
            holder.tv1.setText(data.getValue().get(keys.get(0)));
            holder.tv2.setText(WHUtils.getPrice(data.getValue().get(keys.get(1))));
            holder.tv3.setText(data.getValue().get(keys.get(2)));
            holder.tv4.setText(data.getValue().get(keys.get(3)));
            holder.tv5.setText(data.getValue().get(keys.get(4)));

            // This assignment replaces selectListener, so the listener in effect after a bind is
            // this one, which passes the tap on to selectListener.
            holder.llcolor.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // A null listener makes taps do nothing instead of throwing.
                    if (selectListener != null) selectListener.onClick(v);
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
        ArrayList<TextView> tvArr;
    }
}
