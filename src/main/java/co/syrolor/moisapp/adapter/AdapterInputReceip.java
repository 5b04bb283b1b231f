/*
 * Lists DataJson records as four equal-width text columns copied from each record's value map,
 * recycling inflated rows through a holder kept in the row tag. On every bind, each row's checkbox
 * is hidden and cleared. Tapping a row's llcolor area passes the row position to selectList on the
 * static fsm object in FragmentPutStorageEOther3.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.FragmentPutStorageEOther3;

import java.util.ArrayList;

//입고서
public class AdapterInputReceip extends ArrayAdapter<DataJson> {

    private static final String tag = "AdapterOutputReceip";

    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;

    int selectedIndex = 0;

    public AdapterInputReceip(Context context, int resource, ArrayList<DataJson> objects) {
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

        // Only a null convertView inflates a new row. The holder is attached with setTag so that a
        // recycled row can fetch its child views without findViewById.
        if (convertView == null) {

            // mContext has to be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

            holder = new ItemHolder();
            row = inflater.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
            holder.checkbox1 = (CheckBox) row.findViewById(R.id.checkBox1);
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

            // Equal 0.25 weights with zero width give each column a quarter of the row's free
            // width.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));

            row.setTag(holder);

            // Gravity is set only at inflation. Recycled rows keep the centered first and third
            // columns and the left-aligned second and fourth columns.
            holder.tv1.setGravity(Gravity.CENTER);
            holder.tv2.setGravity(Gravity.LEFT);
            holder.tv3.setGravity(Gravity.CENTER);
            holder.tv4.setGravity(Gravity.LEFT);

        } else {
            holder = (ItemHolder) row.getTag();
        }

        DataJson data = mDataList.get(position);

        // These casts run outside any try, so a value that is not a CharSequence throws out of
        // getView.
        holder.tv1.setText((CharSequence) data.getValue().get("의뢰번호"));
        holder.tv2.setText((CharSequence) data.getValue().get("거래처"));
        holder.tv3.setText((CharSequence) data.getValue().get("의뢰일자"));
        holder.tv4.setText((CharSequence) data.getValue().get("담당자"));

        final int pos = position;

        // The checkbox is hidden and unchecked on every bind, so a recycled row never carries a
        // checked state over from another record.
        holder.checkbox1.setVisibility(View.GONE);
        holder.checkbox1.setChecked(false);

        // The listener is replaced on each bind, so a tap reports this row's current position.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentPutStorageEOther3.fsm.selectList(pos);
            }
        });

        return row;
    }

    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        CheckBox checkbox1;
        LinearLayout llcolor;
    }

}
