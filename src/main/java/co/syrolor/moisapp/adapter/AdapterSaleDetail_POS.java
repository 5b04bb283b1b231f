/*
 * Shows one DataJson row per ListView line in five columns of sales figures read by fixed Korean
 * keys; two of the columns stack a second value in parentheses on a new line. Views are inflated
 * once per recycled row and cached in an ItemHolder tag. Each bind refills the text and installs a
 * click listener that passes the position to Fragment_SaleForShop_POS.fsm.selectList.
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
import co.syrolor.moisapp.fragment.Fragment_SaleForShop_POS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterSaleDetail_POS extends ArrayAdapter<DataJson> {

    private static final String tag = "AdapterSaleForShop_POS";

    private int layoutResID = 0;
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;

    // 생성자
    public  AdapterSaleDetail_POS(Context context, int layoutResID, ArrayList<DataJson> lvList){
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
        return mDataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
            holder.tv5 = (TextView)convertView.findViewById(R.id.tvTrot5);
            holder.llcolor = (LinearLayout)convertView.findViewById(R.id.llcolor);
            // Weights total 1.0: three columns of 25%, then 13% and 12%.
            holder.tv1.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv2.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv3.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv4.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.13f));
            holder.tv5.setLayoutParams (new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.12f));

            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }

        // This binding has no try, so a missing key or a failure inside WHUtils.getPrice
        // propagates out of getView.
        final co.syrolor.moisapp.data.DataJson data = (co.syrolor.moisapp.data.DataJson)mDataList.get(position);
        holder.tv1.setText((String)data.getValue().get("거래처명"));
        holder.tv2.setText(WHUtils.getPrice(data.getValue().get("판매원가")));
        // Two lines in one cell: the formatted 총매출 value, then the formatted 순매출 value in
        // parentheses on the line below.
        holder.tv3.setText(WHUtils.getPrice(data.getValue().get("총매출"))+"\n("+ WHUtils.getPrice(data.getValue().get("순매출")) + ")");
        holder.tv4.setText(WHUtils.getPrice(data.getValue().get("건수")));
        // Both values are shown unformatted; a null value is concatenated as the text null.
        holder.tv5.setText((String)data.getValue().get("이익률") + "\n(" +(String)data.getValue().get("점유율") + ")");

        // position is not final in this signature, so it is copied to pos for the anonymous
        // listener.
        final int pos = position;
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_SaleForShop_POS.fsm.selectList(pos);
            }
        });

        return convertView;
    }

    /**
     * One holder per inflated row view, kept as that view's tag.
     */
    private static class ItemHolder{
        TextView tv1, tv2, tv3, tv4, tv5;
        LinearLayout llcolor;

    }

}
