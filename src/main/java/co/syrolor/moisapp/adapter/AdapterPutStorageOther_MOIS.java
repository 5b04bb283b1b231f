/*
 * Binds each DataJson row to a six-column ListView line with a checkbox and a clickable colored
 * strip, reading the cells from the row's value map under fixed Korean keys. getView inflates the
 * row layout only when no recycled view is given, caches the child views in an ItemHolder stored
 * as the view's tag, then fills the text, sets the checked state from selectedIndex and paints the
 * strip. The one highlighted row is held in selectedIndex, which setSelectedIndex changes. Tapping
 * a strip toggles its checkbox and hands the position to
 * FragmentPutStorageEOther.fsm.sendQuery_InputItemSearch.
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
import co.syrolor.moisapp.fragment.FragmentPutStorageEOther;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterPutStorageOther_MOIS extends ArrayAdapter<DataJson> {
    private static final String tag = AdapterPutStorageOther_MOIS.class.getSimpleName();

    /**
     * Layout inflated for each new row view; it must contain tvTrot1 to tvTrot6, checkBox1 and
     * llcolor, or getView fails on the first setLayoutParams call.
     */
    private int layoutResID = 0;
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;

    /**
     * Position of the row drawn as selected; starting at 0 means the first row is highlighted
     * until setSelectedIndex is called.
     */
    int selectedIndex = 0;

    public AdapterPutStorageOther_MOIS(Context context, int layoutResID, ArrayList<DataJson> lvList) {
        super(context, layoutResID, lvList);
        this.mContext = context;
        this.layoutResID = layoutResID;
        this.mDataList = lvList;
    }

    /**
     * Item ids are list positions, so they stay meaningful only while the order of mDataList is
     * unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Size comes from the list reference kept at construction, so changes its owner makes to
        // that list show up here.
        return this.mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // Inflating goes through the context cast to Activity, so the adapter must be built
            // with an Activity context or this throws ClassCastException.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            convertView = inflater.inflate(this.layoutResID,parent, false);

            holder = new ItemHolder();
            holder.tv1 = (TextView)convertView.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView)convertView.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView)convertView.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView)convertView.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView)convertView.findViewById(R.id.tvTrot5);
            holder.tv6 = (TextView)convertView.findViewById(R.id.tvTrot6);
            holder.checkbox1 = (CheckBox)convertView.findViewById(R.id.checkBox1);
            holder.llcolor = (LinearLayout)convertView.findViewById(R.id.llcolor);
            // Width 0 with a weight lets the row split its width by weight: the six weights add up
            // to 1.0, so tv2 and tv3 each take 30% and the other four take 10%.
            holder.tv1.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
            holder.tv2.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
            holder.tv3.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
            holder.tv4.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
            holder.tv5.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
            holder.tv6.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f));
            holder.tv1.setVisibility(View.VISIBLE);
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv3.setVisibility(View.VISIBLE);
            holder.tv4.setVisibility(View.VISIBLE);
            holder.tv5.setVisibility(View.VISIBLE);
            holder.tv6.setVisibility(View.VISIBLE);
            holder.tv1.setGravity(Gravity.CENTER);
            holder.tv2.setGravity(Gravity.LEFT);
            holder.tv3.setGravity(Gravity.LEFT);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.RIGHT);
            holder.tv6.setGravity(Gravity.RIGHT);


            // The holder kept as the tag lets recycled views skip the findViewById calls on later
            // binds.
            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Each cell is read from the row map, cast to String and shown, and the three quantity
        // columns pass through WHUtils.getPrice. A missing key makes toString throw, the exception
        // is printed, and the cells after it keep the recycled view's text.
        try{
            holder.tv1.setText(((String)mDataList.get(position).getValue().get("의뢰순번")).toString());
            holder.tv2.setText(((String)mDataList.get(position).getValue().get("바코드")).toString());
            holder.tv3.setText(((String)mDataList.get(position).getValue().get("상품명")).toString());
            holder.tv4.setText(WHUtils.getPrice(((String)mDataList.get(position).getValue().get("의뢰수량")).toString()));
            holder.tv5.setText(WHUtils.getPrice(((String)mDataList.get(position).getValue().get("입고수량")).toString()));
            holder.tv6.setText(WHUtils.getPrice(((String)mDataList.get(position).getValue().get("입고잔량")).toString()));
        }
        catch(Exception e){
            e.printStackTrace();
        }

        ListView lv = (ListView)parent;
        holder.checkbox1.setChecked(lv.isItemChecked(position));

        // The final checked state depends only on selectedIndex; for example, after
        // setSelectedIndex(3) only position 3 is drawn checked.
        if(selectedIndex == position) {
            holder.checkbox1.setChecked(true);
        }
        else {
            holder.checkbox1.setChecked(false);
        }


        holder.checkbox1.setChecked(holder.checkbox1.isChecked());

        // Copied to a final local so the anonymous listener can reach this row's holder.
        final ItemHolder holder1 = holder;
        // A new listener is set on every bind, so a recycled view always reports its current
        // position, not the one it was created for.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.checkbox1.setChecked(!holder1.checkbox1.isChecked());

                FragmentPutStorageEOther.fsm.sendQuery_InputItemSearch(position);
            }
        });

        // Strip color follows the checkbox at bind time: opaque light gray when checked, white
        // otherwise.
        holder.llcolor.setBackgroundColor(holder.checkbox1.isChecked() ? 0xFFCCCCCC : 0xFFFFFFFF);

        return convertView;
    }

    public void setBackground(){

    }
    /**
     * Only stores the index; the list shows the new selection once the adapter is redrawn, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
    }

    /**
     * Static, so holders keep no reference to the adapter; there is one per inflated row view.
     */
    private static class ItemHolder{
        LinearLayout llcolor;
        CheckBox checkbox1;
        TextView tv1, tv2, tv3, tv4, tv5, tv6;

    }

}
