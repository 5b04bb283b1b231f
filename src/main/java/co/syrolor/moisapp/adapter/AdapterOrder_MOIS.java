/*
 * Shows ItemData rows as six text columns, with a single highlighted row chosen by selectedIndex.
 * getView fills the columns from the row's value map, checks and grays only the row at
 * selectedIndex, and attaches a click handler. The handler toggles the checkbox and hands the row
 * and its index to Fragment_Order_MOIS2.fsm.receiveProduct, or to
 * Fragment_Order_WiNPOS_TO_MOIS.fsm if that call throws. setSelectAll and getChecked work on the
 * separate "isCheck" map entry, not on the highlight.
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
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_Order_MOIS2;
import co.syrolor.moisapp.fragment.Fragment_Order_WiNPOS_TO_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterOrder_MOIS extends ArrayAdapter<ItemData> {
    private static final String tag = "AdapterOrder_MOIS";
    private Context mContext = null;
    private int layoutResID;
    private TextView textview = null;
    int selectedIndex = 0;

    private ArrayList<ItemData> mDataList = null;
    private ArrayList<String> checkFlg = new ArrayList<String>();
    private boolean editMode = true;

    public AdapterOrder_MOIS(Context context, int layoutResourceId, ArrayList<ItemData> data) {
        super(context, layoutResourceId, data);
        mContext = context;
        mDataList = data;
        layoutResID = layoutResourceId;

        // Adds one "1" per row present at construction. Rows added later get no entry.
        for (int i = 0; i < mDataList.size(); i++) {
            checkFlg.add("1");
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;

        // Inflation and column setup happen only for new views. Recycled views reuse their holder
        // through the tag.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            convertView = inflater.inflate(layoutResID, parent, false);

            holder.checkbox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tvTrot5);
            holder.tv6 = (TextView) convertView.findViewById(R.id.tvTrot6);

            holder.llcolor = (LinearLayout) convertView.findViewById(R.id.llcolor);

            // With zero widths, the columns share the row in the ratio 30:20:10:8:8:14.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .3f));

			holder.tv1.setPadding(0, 10, 0, 10);
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .2f));
			holder.tv2.setPadding(0, 10, 0, 10);
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .1f));
			holder.tv3.setPadding(0, 10, 0, 10);
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .08f));
			holder.tv4.setPadding(0, 10, 0, 10);
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .08f));
			holder.tv5.setPadding(0, 10, 0, 10);
			holder.tv6.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .14f));
			holder.tv6.setPadding(0, 10, 0, 10);

            convertView.setTag(holder);

            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.CENTER);
            holder.tv3.setGravity(Gravity.CENTER);
            holder.tv4.setGravity(Gravity.RIGHT);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final int pos = position;
        ItemData data = mDataList.get(position);

        if (mDataList.size() > 0) {
            try {
                holder.tv1.setText(data.getValue().get("상품명").toString());
                holder.tv2.setText(data.getValue().get("규격").toString());
                holder.tv3.setText(data.getValue().get("단위").toString());
                // "발주개수" and "현재고" each have their own try, so a missing or unparsable value
                // blanks only that column. An exception in any other column stops the columns
                // after it, and the outer catch logs it.
                try {
                    holder.tv4.setText(WHUtils.getPrice(data.getValue().get("발주개수").toString()));
                }catch(Exception e) { holder.tv4.setText(""); }
				try {
					holder.tv5.setText(WHUtils.getPrice(data.getValue().get("현재고").toString()));
				}catch(Exception e) { holder.tv5.setText(""); }
                holder.tv6.setText(WHUtils.getPrice(data.getValue().get("판매단가").toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ListView mListView = (ListView) parent;
        holder.checkbox1.setChecked(mListView.isItemChecked(position) == true);

        // Only selectedIndex decides the checkbox, and this overrides the ListView check state
        // read just above.
        if (selectedIndex == position) {
            holder.checkbox1.setChecked(true);
        } else {
            holder.checkbox1.setChecked(false);
        }

        final ItemHolder holder1 = holder;
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the checkbox on the spot, but the gray or white background only follows on
                // the next bind.
                holder1.checkbox1.setChecked(!holder1.checkbox1.isChecked());
                try {
                    // If this fragment's fsm call throws, for example because fsm is null, the
                    // same row and index go to the other fragment instead.
                    Fragment_Order_MOIS2.fsm.receiveProduct(mDataList.get(pos), pos);
                } catch (Exception e) {
                    Fragment_Order_WiNPOS_TO_MOIS.fsm.receiveProduct(mDataList.get(pos), pos);
                }
            }
        });

        // The selected row is drawn light gray and every other row white, matching the checkbox
        // state set above.
        holder.llcolor.setBackgroundColor(holder.checkbox1.isChecked() ? Color.LTGRAY : Color.WHITE);
        return convertView;
    }

    public ArrayList<ItemData> getData() {
        return mDataList;
    }

    private static class ItemHolder {
        CheckBox checkbox1;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        LinearLayout llcolor;
    }

    public void setBackground() {
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Writes "isCheck" into every row. getChecked reads this flag, but getView does not.
     */
    public void setSelectAll(boolean flg) {
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).getValue().put("isCheck", flg ? "1" : "0");
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the rows whose "isCheck" is "1", in list order.
     */
    public ArrayList<ItemData> getChecked() {
        ArrayList<ItemData> arr_checked = new ArrayList<ItemData>();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getValue().get("isCheck").toString().equals("1")) {
                arr_checked.add(mDataList.get(i));
            }
        }
        return arr_checked;
    }

    /**
     * Dropdown entries reuse the list row view, including the click handler.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Doesn't refresh the list, so the new highlight appears the next time rows are rebound.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
