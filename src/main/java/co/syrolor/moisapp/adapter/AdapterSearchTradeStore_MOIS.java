/*
 * Binds ItemData entries to three-column rows of a trade-store search list, filling the columns
 * from the 거래처, 거래처코드 and 구분코드 keys of each entry's value map. Rows are inflated only when no
 * recycled view is given, and they reuse an ItemHolder kept in the view tag. Tapping a row passes
 * its position to clickListview on the static fsm field of Fragment_SearchTradeStore_MOIS.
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
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_SearchTradeStore_MOIS;

import java.util.ArrayList;

public class AdapterSearchTradeStore_MOIS extends ArrayAdapter<ItemData>
{
    private Context mContext = null;
    private ArrayList<ItemData> mDataList = null;
    private int layoutResID;
    private static final String tag = "AdapterSearchTradeStore_MOIS";

    //생성자
    public AdapterSearchTradeStore_MOIS(Context context, int layoutResource, ArrayList<ItemData> lvList)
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

        // Column widths and gravity are set only when a row is first inflated, and recycled rows
        // keep them; mContext is cast to Activity, so an Activity context is required.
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

            holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            //LinearLayout의 Cell 넓이 설정
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));

            //Cell내의 텍스트 정렬
            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.LEFT);
            holder.tv3.setGravity(Gravity.LEFT);

            //ConvertView와 Holder 연결
            v.setTag(holder);
        }
        else { //재사용할 경우
            holder = (ItemHolder) v.getTag();
        }

        final ItemData id = mDataList.get(position);

        try
        {

            // A null value here makes toString throw, and the catch then skips the remaining
            // columns and the listener below.
            holder.tv1.setText(id.getValue().get("거래처").toString()); // 1열
            holder.tv2.setText(id.getValue().get("거래처코드").toString()); // 2열
            holder.tv3.setText(id.getValue().get("구분코드").toString()); // 3열

            //클릭 이벤트
            holder.llcolor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Fragment_SearchTradeStore_MOIS.fsm.clickListview(position);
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
        TextView tv1, tv2, tv3;
    }
}
