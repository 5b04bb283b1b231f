/*
 * Fills a four-column ListView with one DataJson row per line, reading cells by fixed Korean keys,
 * and forwards row taps to Fragment_PutStorageList_POS. Child views are looked up once per
 * inflated row and cached in an ItemHolder tag. Each bind sets the text, colors the amount column
 * and installs a fresh click listener carrying the current position.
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
import co.syrolor.moisapp.fragment.Fragment_PutStorageList_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterPutStorageSearch_POS extends ArrayAdapter<DataJson> {
    private static final String tag = AdapterPutStorageSearch_POS.class.getSimpleName();

    private int layoutResID = 0;
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;

    public AdapterPutStorageSearch_POS(Context context, int layoutResID, ArrayList<DataJson> lvList) {
        super(context, layoutResID, lvList);
        this.mContext = context;
        this.mDataList = lvList;
        this.layoutResID = layoutResID;
    }
    /**
     * Counts the list reference kept at construction.
     */
    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // The context must be an Activity or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            convertView = inflater.inflate(this.layoutResID,parent, false);

            holder = new ItemHolder();
            holder.tv1 = (TextView)convertView.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView)convertView.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView)convertView.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView)convertView.findViewById(R.id.tvTrot4);
            holder.llcolor = (LinearLayout)convertView.findViewById(R.id.llcolor);
            // Widths are 0, so the weights 0.2, 0.26, 0.2 and 0.22 decide how the row's width is
            // shared among the four columns.
            holder.tv1.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv2.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.26f));
            holder.tv3.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.22f));
            holder.tv1.setGravity(Gravity.CENTER);
            holder.tv2.setGravity(Gravity.CENTER);
            holder.tv3.setGravity(Gravity.LEFT);
            holder.tv4.setGravity(Gravity.RIGHT);

            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }

        final co.syrolor.moisapp.data.DataJson data = (co.syrolor.moisapp.data.DataJson)mDataList.get(position);
        // The first three cells are cast straight to String, while the amount is handed to
        // WHUtils.getPrice uncast. Any exception is printed, and the remaining cells keep the
        // recycled view's text.
        try{
            holder.tv1.setText((String)data.getValue().get("일자"));
            holder.tv2.setText((String)data.getValue().get("전표번호"));
            holder.tv3.setText((String)data.getValue().get("거래처"));
            holder.tv4.setText(WHUtils.getPrice(data.getValue().get("순매입액")));
            // The amount column gets the text2 color resource on every bind; it is the same for
            // every row.
            holder.tv4.setTextColor(mContext.getResources().getColor(R.color.text2));

        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Final copy so the anonymous listener can capture the position.
        final int pos = position;
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed, so the fragment must index rows in the same order
                // this adapter shows them.
                Fragment_PutStorageList_POS.fsm.selectList(pos);
            }
        });

        return convertView;

    }

    /**
     * One holder per inflated row view, kept as that view's tag.
     */
    private static class ItemHolder{
        TextView tv1, tv2, tv3, tv4;
        LinearLayout llcolor;
    }

}
