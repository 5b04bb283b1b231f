/*
 * Binds DataJson records into five-cell ListView rows that show a date, a product name and three
 * quantities, each quantity passed through WHUtils.getPrice. Row views are inflated once per
 * recycled row and cached in an ItemHolder through the view tag. An outside caller sets
 * selectedIndex, and that row alone is drawn checked with a light grey background. Tapping a row
 * hands its position to the static fsm of Fragment_StockRemarkList_MOIS, which holds any selection
 * logic. No long-press handling is registered here.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_StockRemarkList_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterStockRemarkList_MOIS extends ArrayAdapter<DataJson> {

    private static final String tag = "AdapterStockRemarkList_MOIS";

    private Context mContext = null;
    private int layoutResID;

    private ArrayList<DataJson> mDataList = null;

    /**
     * context is later cast to Activity to get an inflater, so it must be an Activity. resource
     * names the row layout.
     */
    public AdapterStockRemarkList_MOIS(Context context, int resource, ArrayList<DataJson> objects) {
        super(context, resource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = resource;
    }

    /**
     * Sized from the same list getView reads, so every position maps to a record.
     */
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {

        View row = convertView;
        final ItemHolder holder;

        // Inflation, view lookups, widths and gravity happen only for a new row. A recycled row
        // reuses its tagged holder.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            row = inflater.inflate(layoutResID, parent, false);
            holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) row.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) row.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView) row.findViewById(R.id.tvTrot5);
            holder.checkbox1 = (CheckBox) row.findViewById(R.id.checkBox1);
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

            // Weights 0.25, 0.25, 0.15, 0.2 and 0.15 add up to 1.0. With zero base width, each
            // cell gets that share of the row, for example 0.15 of a 400-pixel row is 60 pixels
            // for tv3.
            holder.tv1.setLayoutParams(new LayoutParams(
                            0,
                            LayoutParams.WRAP_CONTENT,
                            0.25f));
            holder.tv2.setLayoutParams(new LayoutParams(
                            0,
                            LayoutParams.WRAP_CONTENT,
                            0.25f));
            holder.tv3.setLayoutParams(new LayoutParams(
                            0,
                            LayoutParams.WRAP_CONTENT,
                            0.15f));
            holder.tv4.setLayoutParams(new LayoutParams(
                            0,
                            LayoutParams.WRAP_CONTENT,
                            0.2f));
            holder.tv5.setLayoutParams(new LayoutParams(
                            0,
                            LayoutParams.WRAP_CONTENT,
                            0.15f));

            row.setTag(holder);

            // The two text columns are centred, and the three quantity columns are right-aligned
            // so their digits line up.
            holder.tv1.setGravity(Gravity.CENTER);
            holder.tv2.setGravity(Gravity.CENTER);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.CENTER);

        } else {
            holder = (ItemHolder) row.getTag();
        }

        DataJson data = mDataList.get(pos);
        holder.tv1.setText(data.getValue().get("날짜"));
        holder.tv2.setText(data.getValue().get("상품명"));
        // The three quantity cells are formatted the same way, and each reads its own key.
        holder.tv3.setText(WHUtils.getPrice(data.getValue().get("현재고수량")));
        holder.tv4.setText(WHUtils.getPrice(data.getValue().get("실사재고수량")));
        holder.tv5.setText(WHUtils.getPrice(data.getValue().get("차이수량")));

        // parent is cast to ListView, so the adapter must be attached to one.
        final ListView mListView = (ListView) parent;
        holder.checkbox1.setChecked(mListView.isItemChecked(pos));
        // This overrides the value taken from isItemChecked just above. The box therefore reflects
        // only whether this row is selectedIndex.
        if (selectedIndex == pos) {
            holder.checkbox1.setChecked(true);
        } else {
            holder.checkbox1.setChecked(false);
        }
        // The background is set on every bind because recycled rows may carry the grey of a
        // previously selected row.
        if (holder.checkbox1.isChecked()) {
            holder.llcolor.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.llcolor.setBackgroundColor(Color.WHITE);
        }
        // A fresh listener per bind captures the current pos. The box and background are not
        // changed here; they change when the row is rebound after selectedIndex is updated.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_StockRemarkList_MOIS.fsm.selectList(pos);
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
        LinearLayout llcolor;
        CheckBox checkbox1;
    }

    /**
     * Defaults to 0, so row 0 is drawn selected until set. Setting it does not notify the list, so
     * the change shows on the next rebind.
     */
    int selectedIndex = 0;

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
