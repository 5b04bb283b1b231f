/*
 * Shows order DataJson records as five columns and forwards row taps to the static fsm field of
 * Fragment_OrderReceip_MOIS. getView sizes and aligns columns only when inflating a row. On every
 * call it rebinds the text, hides the checkbox and installs a click listener for the current
 * position.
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
import co.syrolor.moisapp.fragment.Fragment_OrderReceip_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterOrderReceip extends ArrayAdapter<DataJson> {
    private static final String tag = "AdapterOrderReceip";
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    int selectedIndex = 0;

    private int layoutResID;

    private static class ItemHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        LinearLayout llcolor;
        CheckBox checkbox1;
    }

    public AdapterOrderReceip(Context context, int resource, ArrayList<DataJson> objects) {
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

        // New rows need an Activity context for its inflater; recycled rows reuse the holder from
        // their tag and keep the widths and gravity set below.
        if (v == null) {
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            h = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            h.tv1 = (TextView) v.findViewById(R.id.tvTrot1);
            h.tv2 = (TextView) v.findViewById(R.id.tvTrot2);
            h.tv3 = (TextView) v.findViewById(R.id.tvTrot3);
            h.tv4 = (TextView) v.findViewById(R.id.tvTrot4);
            h.tv5 = (TextView) v.findViewById(R.id.tvTrot5);
            h.checkbox1 = (CheckBox) v.findViewById(R.id.checkBox1);
            h.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            // Width 0 lets the weights split the row; they sum to 1.0, so the columns get 20, 20,
            // 15, 20 and 25 percent.
            h.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.2f));
            h.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.2f));
            h.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.15f));
            h.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.2f));
            h.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.25f));

            v.setTag(h);

            h.tv1.setGravity(Gravity.CENTER);
            h.tv2.setGravity(Gravity.CENTER);
            h.tv3.setGravity(Gravity.CENTER);
            h.tv4.setGravity(Gravity.CENTER);
            // The fifth column, which shows the WHUtils.getPrice result, is right-aligned; the
            // others are centered.
            h.tv5.setGravity(Gravity.RIGHT);
        } else {
            h = (ItemHolder) v.getTag();
        }
        DataJson obj = mDataList.get(position);
        // Keys here are literal strings rather than string resources, and there is no try, so a
        // missing value map or an index error propagates.
        h.tv1.setText(obj.getValue().get("발주번호"));
        h.tv2.setText(obj.getValue().get("상점"));
        h.tv3.setText(obj.getValue().get("발주일자"));
        h.tv4.setText(obj.getValue().get("거래처"));
        h.tv5.setText(WHUtils.getPrice(obj.getValue().get("합계금액")));
        // The checkbox is hidden and unchecked on every bind, so a recycled row never carries a
        // checked state over.
        h.checkbox1.setVisibility(View.GONE);
        h.checkbox1.setChecked(false);
        // Replaced on each bind; the final position is captured, so a tap selects the item the row
        // currently shows.
        h.llcolor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment_OrderReceip_MOIS.fsm.selectList(position);

            }
        });

        return v;
    }
}
