/*
 * Shows the upper list of the put-storage screen. Each DataJson row fills four equal-width text
 * columns from fixed keys in its value map. A tap on the row's llcolor area passes the row's index
 * to FragmentPutStorageE.fsm.selectListUp. Rows are recycled through an ItemHolder kept in the
 * view's tag, and the click listener is set again on every bind, so a recycled row reports the
 * position it currently shows.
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
import co.syrolor.moisapp.fragment.FragmentPutStorageE;

import java.util.ArrayList;

public class AdapterPutStorageEUp extends ArrayAdapter<DataJson> {

    private int layoutResID;
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;

    public AdapterPutStorageEUp(Context context, int textViewResourceId, ArrayList<DataJson> list) {
        super(context, textViewResourceId, list);

        mContext = context;
        mDataList = list;
        layoutResID = textViewResourceId;

    } // end of constructor


    @Override
    public int getCount() {
        // The count is read from the list given to the constructor, so the rows track that list's
        // size.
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
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

            // Zero widths with weight 0.25 on each of the four children give the row four equal
            // columns.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25));

            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        DataJson data = mDataList.get(position);

        // These lookups use fixed keys in the row's map. A missing key yields null, which goes
        // directly to setText.
        holder.tv1.setText(data.getValue().get("\uac70\ub798\ucc98"));
        holder.tv2.setText(data.getValue().get("\uc758\ub8b0\uc77c\uc790"));
        holder.tv3.setText(data.getValue().get("\uc758\ub8b0\uc0c1\ud0dc"));
        holder.tv4.setText(data.getValue().get("\uc758\ub8b0\ubc88\ud638"));

        // This final copy of the position is what the listener reports, so each bind overwrites
        // the recycled row's earlier listener with the current index.
        final int pos = position;
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentPutStorageE.fsm.selectListUp(pos);
            }
        });
        return row;

    }

    private static class ItemHolder {
        TextView tv1, tv2, tv3, tv4;
        LinearLayout llcolor;
    }

    public void setBackground() {
    }

}
