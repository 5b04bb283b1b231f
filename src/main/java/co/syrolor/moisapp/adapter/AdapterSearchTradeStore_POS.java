/*
 * Binds DataJson entries to rows of a trade-store search list, taking three column texts from each
 * entry's value map under keys read from string resources. Rows are inflated when no recycled view
 * is given, and they keep their TextViews in an ItemHolder stored as the view tag. A tap on a row
 * passes its position to selectList on the static fsm field of Fragment_SearchTradeStore_POS.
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
import co.syrolor.moisapp.fragment.Fragment_SearchTradeStore_POS;

import java.util.ArrayList;

/*
 * 거래처 검색 리스트뷰 어댑터(POS)
 */

public class AdapterSearchTradeStore_POS extends ArrayAdapter<DataJson>
{
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;
    private static final String tag = "AdapterSaleForDaily_POS";

    //생성자
    public AdapterSearchTradeStore_POS(Context context, int layoutResource, ArrayList<DataJson> lvList)
    {
        super(context, layoutResource, lvList);
        this.mContext = context;
        this.mDataList = lvList;
        this.layoutResID = layoutResource;
    }

    //getCount()
    @Override
    public int getCount()
    {
        // Counts the list passed to the constructor, so the row count follows changes the caller
        // makes to that same list.
        return mDataList.size();
    }

    //getView() 세팅
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        final ItemHolder holder;

        // The inflate path is the only place where widths are set; mContext is cast to Activity,
        // so an Activity context is required.
        if (v == null)
        {
            //LayoutInflater 설정
            LayoutInflater vi = ((Activity)mContext).getLayoutInflater();

            //Holder 생성
            holder = new ItemHolder();

            //ConvertView 설정
            v = vi.inflate(layoutResID, parent, false);

            //ItemHolder ID값 설정
            holder.tv1 = (TextView) v.findViewById(R.id.tvTrot1); // 1열
            holder.tv2 = (TextView) v.findViewById(R.id.tvTrot2); // 2열
            holder.tv3 = (TextView) v.findViewById(R.id.tvTrot3); // 3열
            holder.tv4 = (TextView) v.findViewById(R.id.tvTrot4); // 4열

            holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            //LinearLayout의 Cell 넓이 설정
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));

            //ConvertView와 Holder 연결
            v.setTag(holder);
        }
        else //재사용할 경우
        {
            holder = (ItemHolder) v.getTag();
        }


        final DataJson data = mDataList.get(position);

        try
        {
            // Keys are resolved through mContext on every bind. A missing key casts null, which
            // setText shows as empty text, while a value that is not a CharSequence throws
            // ClassCastException and skips the later columns and the listener.
            holder.tv1.setText((CharSequence) data.getValue().get(mContext.getString(R.string.str48_a))); // 1열
            holder.tv2.setText((CharSequence) data.getValue().get(mContext.getString(R.string.str48_b))); // 2열
            holder.tv3.setText((CharSequence) data.getValue().get(mContext.getString(R.string.str101))); // 3열

            //클릭 이벤트
            holder.llcolor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Fragment_SearchTradeStore_POS.fsm.selectList(position);
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return v;
    }

    private static class ItemHolder
    {
        LinearLayout llcolor;
        TextView tv1, tv2, tv3, tv4;
    }
}
