/*
 * Binds a list of ItemData rows to a price-tag list. Each row shows four values, looked up by
 * fixed keys in the item's value map, and the fourth value is formatted with WHUtils.getPrice
 * before display. A row view is inflated only when the list has none to recycle, and its
 * ItemHolder is kept in the view's tag so that later binds skip the findViewById lookups. The
 * adapter keeps a reference to the list it was given, so changes to that list show once the list
 * view redraws.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class AdapterPriceTagPOS extends ArrayAdapter<ItemData>
{
    private int layoutResID=0;
    private Context mContext = null;
    private ArrayList<ItemData> mDataList = null;

    public AdapterPriceTagPOS(Context context, int resId, ArrayList<ItemData> list)
    {
        super(context, resId, list);
        mContext = context;
        mDataList = list;
        this.layoutResID = resId;
    } // end of constructor


    @Override
    public int getCount()
    {
        // The count comes from the same list object that was handed to the superclass, so both
        // always agree on the size.
        return mDataList.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ItemHolder holder = null;

        if(row == null)
        {
            // The context must be an Activity. Any other Context makes this cast throw
            // ClassCastException on the first bind.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            holder = new ItemHolder();

            row = inflater.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView)row.findViewById(R.id.tvItmBarcode);
            holder.tv2 = (TextView)row.findViewById(R.id.tvItmName);
            holder.tv3 = (TextView)row.findViewById(R.id.tvPAPrice);
            holder.tv4 = (TextView)row.findViewById(R.id.tvSAPrice);

            // The holder is stored here so that a recycled row can fetch its four views through
            // getTag.
            row.setTag(holder);
        }
        else
        {
            holder = (ItemHolder)row.getTag();
        }

        // All four keys must be present in the item's map. A missing key gives null, and calling
        // toString on it throws NullPointerException during the bind.
        holder.tv1.setText(mDataList.get(position).getValue().get("\uc0c1\ud488\ubc14\ucf54\ub4dc").toString());
        holder.tv2.setText(mDataList.get(position).getValue().get("\uc0c1\ud488\uba85").toString());
        holder.tv3.setText(mDataList.get(position).getValue().get("\ub9e4\uc785\ub2e8\uac00").toString());
        holder.tv4.setText(WHUtils.getPrice(mDataList.get(position).getValue().get("\ud3ec\uc2a4\ud310\ub9e4\ub2e8\uac00").toString()));

        return row;

    }



    private static class ItemHolder
    {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
    }


    public void setBackground()
    {
    }

}
