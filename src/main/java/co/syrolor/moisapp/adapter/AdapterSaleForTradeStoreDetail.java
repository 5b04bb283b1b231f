/*
 * Binds per-day sales records for one store to list rows: a centered date column, four
 * right-aligned amount columns, a checkbox and a clickable strip. getView reuses recycled rows
 * through an ItemHolder kept in the view tag, and fills the columns from fixed map keys. It checks
 * only the row at selectedIndex, then paints the strip grey when checked and white otherwise. A
 * click on the strip flips the checkbox and passes the position to selectList on the static fsm of
 * the MOIS or POS detail fragment, chosen by typeT. Errors while filling a row are printed, and
 * the row is still returned.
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
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleForTradeStoreDetail extends ArrayAdapter<DataJson> {
    private static final String tag = "AdapterSettingAdmin1";
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;
    /**
     * Highlighted row index; the default of 0 makes the first row start out checked.
     */
    int selectedIndex = 0;
    /**
     * Only the exact string "MOIS" sends clicks to the MOIS detail fragment; the default empty
     * string and any other value send them to the POS detail fragment.
     */
    private String typeT = "";

    public AdapterSaleForTradeStoreDetail(Context context, int layoutResource,
                                          ArrayList<DataJson> objects) {
        super(context, layoutResource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = layoutResource;
    }

    public AdapterSaleForTradeStoreDetail(Context context, int layoutResource,
                                          ArrayList<DataJson> objects, String type) {
        super(context, layoutResource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = layoutResource;
        typeT = type;
    }

    @Override
    public int getCount() {
        // The count comes from the same list handed to the superclass, so it follows whatever that
        // list holds.
        return mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        View v = convertView;

        if (v == null) {
            // mContext must be an Activity, otherwise this cast throws ClassCastException.
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView)v.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView)v.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView)v.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView)v.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView)v.findViewById(R.id.tvTrot5);

            holder.checkbox1 = (CheckBox)v.findViewById(R.id.checkBox1);

            holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            // Five columns of zero width and weight 0.2 each share the row equally, so a 500 px
            // row gives 100 px per column.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.2));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));

            v.setTag(holder);

            holder.tv1.setGravity(Gravity.CENTER);
            holder.tv2.setGravity(Gravity.RIGHT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.RIGHT);

            v.setTag(holder);
        } else {
            holder = (ItemHolder) v.getTag();
        }

        // Any exception from the lookups, casts or formatting below is printed and not rethrown. A
        // recycled row may then keep values from the record it showed before.
        try {

            final DataJson data = mDataList.get(position);

            // The 매출일자 text is shown as stored, without passing through WHUtils.getPrice.
            holder.tv1.setText(data.getValue().get("매출일자"));

            // The 총매출 value is on the first line, with the 순매출 value in parentheses below it.
            holder.tv2.setText(WHUtils.getPrice(data.getValue().get("총매출")) + "\n("
                    + WHUtils.getPrice(data.getValue().get("순매출"))
                    + ")");

            holder.tv3.setText(WHUtils.getPrice(data.getValue().get("이익금")));
            holder.tv4.setText(WHUtils.getPrice(data.getValue().get("수수료")));

            holder.tv5.setText(WHUtils.getPrice(data.getValue().get("공제후지급금")));

            final int pos = position;
            // The parent must be a ListView for this cast to succeed.
            final ListView listView = (ListView) parent;
            boolean checked = listView.isItemChecked(position);
            holder.checkbox1.setChecked(checked);

            // The final checked state depends only on selectedIndex: with selectedIndex 0, only
            // row 0 is checked, whatever the ListView reports.
            if(selectedIndex == position){
                holder.checkbox1.setChecked(true);
            }else{
                holder.checkbox1.setChecked(false);
            }

            final ItemHolder holder1 = holder;
            // The listener is replaced on every bind, so a reused row view reports its current
            // position.
            holder.llcolor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The checkbox flips before either fragment is called; the two branches differ
                    // only in which fragment's fsm receives selectList.
                    holder1.checkbox1.setChecked(holder1.checkbox1.isChecked() ? false
                            : true);

                    if ((typeT.equals("MOIS")) == true) {
                        Fragment_SaleForTradeStoreDetail_MOIS.fsm.selectList(pos);
                    } else {
                        Fragment_SaleForTradeStoreDetail_POS.fsm.selectList(pos);

                    }

                }
            });

            // set colors
            holder.llcolor.setBackgroundColor(holder.checkbox1.isChecked() ? 0xFFCCCCCC : 0xFFFFFFFF);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Holds a row's child views so each inflated row looks them up once.
     */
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
     * This only stores the index; the highlight moves when getView next runs for the affected
     * rows.
     */
    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
    }
}
