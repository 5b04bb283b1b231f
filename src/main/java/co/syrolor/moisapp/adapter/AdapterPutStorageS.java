/*
 * Binds each DataJson row to a four-column ListView line showing values read under fixed Korean
 * keys, with a clickable strip that reports back to FragmentPutStorageS. getView inflates the
 * layout and caches child views in an ItemHolder on first use, then fills the text on every bind.
 * A short tap sends the position to FragmentPutStorageS.fsm.selectList. A long press pulls four
 * more fields from the same row and passes them to FragmentPutStorageS.fsm.editPutStorager.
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
import co.syrolor.moisapp.fragment.FragmentPutStorageS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterPutStorageS extends ArrayAdapter<DataJson> {
    private static final String tag = AdapterPutStorageOther_MOIS.class.getSimpleName();

    private int layoutResID = 0;
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;

    public AdapterPutStorageS(Context context, int layoutResID, ArrayList<DataJson> lvList) {
        super(context, layoutResID, lvList);
        this.mContext = context;
        this.layoutResID = layoutResID;
        this.mDataList = lvList;
    }

    /**
     * Item ids are list positions, valid only while the list order is unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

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
            // Weights add up to 1.0, so the columns take 25%, 30%, 15% and 30% of the row width.
            holder.tv1.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv2.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
            holder.tv3.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.15f));
            holder.tv4.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
            holder.tv1.setVisibility(View.VISIBLE);
            holder.tv2.setVisibility(View.VISIBLE);
            holder.tv3.setVisibility(View.VISIBLE);
            holder.tv4.setVisibility(View.VISIBLE);
            holder.tv1.setGravity(Gravity.CENTER);
            holder.tv2.setGravity(Gravity.LEFT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);

            // Stored holder lets recycled views reuse the looked-up children.
            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The quantity column goes through WHUtils.getPrice_Decimal and the amount column through
        // WHUtils.getPrice. A missing key throws inside the try, the exception is printed, and
        // later cells keep the recycled view's text.
        try{
            holder.tv1.setText(((String)mDataList.get(position).getValue().get("입고일자")).toString());
            holder.tv2.setText(((String)mDataList.get(position).getValue().get("상품명")).toString());
            holder.tv3.setText(WHUtils.getPrice_Decimal(((String)mDataList.get(position).getValue().get("입고수량")).toString()));
            holder.tv4.setText(WHUtils.getPrice(((String)mDataList.get(position).getValue().get("합계금액")).toString()));
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Listeners are replaced on every bind, so they always carry this row's position.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentPutStorageS.fsm.selectList(position);
            }
        });

        holder.llcolor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // These reads run when the long press happens and are not wrapped in a try, so a
                // missing key throws from the handler.
                String code = ((String)mDataList.get(position).getValue().get("입고번호")).toString();
                String barcode = ((String)mDataList.get(position).getValue().get("바코드")).toString();
                String nagi = ((String)mDataList.get(position).getValue().get("납기일자")).toString();
                String ipgo = ((String)mDataList.get(position).getValue().get("입고일자")).toString();
                // Arguments go in the order barcode, code, nagi, ipgo, which differs from the
                // order the values were read.
                FragmentPutStorageS.fsm.editPutStorager(barcode, code, nagi, ipgo);
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        return convertView;

    }

    public void setBackground(){

    }


    /**
     * One holder per inflated row view, kept as that view's tag.
     */
    private static class ItemHolder{
        LinearLayout llcolor;
        TextView tv1, tv2, tv3, tv4;

    }

}
