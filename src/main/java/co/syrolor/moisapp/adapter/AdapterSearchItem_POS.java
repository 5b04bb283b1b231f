/*
 * Binds each ItemData in the list to a four-column row of an item search list, reading the column
 * texts from the entry's value map by Korean keys. getView inflates a row only when no recycled
 * view is passed, and caches the row's views in an ItemHolder stored as the view tag so later
 * binds skip findViewById. The public type field decides which key feeds the first column. A tap
 * on a row hands its position to clickListview on the static fsm field of Fragment_SearchItem_POS,
 * so that field must be set before rows are tapped.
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
import co.syrolor.moisapp.fragment.Fragment_SearchItem_POS;

import java.util.ArrayList;

public class AdapterSearchItem_POS extends ArrayAdapter<ItemData>
{
    private Context mContext = null;
    private ArrayList<ItemData> mDataList = null;
    private int layoutResID;
    /**
     * Compared on every bind: "winpos" tries the 품명 key first for column 1, and any other value,
     * including the empty default, uses 상품명.
     */
    public String type = "";

    //생성자
    public AdapterSearchItem_POS(Context context, int layoutResource, ArrayList<ItemData> lvList)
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
        // Reads the size of the list given to the constructor, so the row count follows whatever
        // the caller adds to or removes from that same list.
        return mDataList.size();
    }

    //getView() 세팅
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        final ItemHolder holder;

        // A null convertView means there is no row to recycle, so the layout is inflated and
        // column settings are applied only on this path; mContext is cast to Activity, so the
        // adapter must be built with an Activity context.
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
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));

            //Cell내의 텍스트 정렬
            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.LEFT);
            holder.tv3.setGravity(Gravity.CENTER);
            holder.tv4.setGravity(Gravity.LEFT);

            //ConvertView와 Holder 연결
            v.setTag(holder);
        }
        else { //재사용할 경우
            // A recycled row already carries the holder set on the inflate path, and keeps the
            // layout params and gravity applied then.
            holder = (ItemHolder) v.getTag();
        }

        final ItemData id = mDataList.get(position);

        try
        {
            // Any lookup that throws lands in the outer catch, so the later columns keep whatever
            // text the recycled row last showed.
            if (type.equals("winpos") == true)
            {
                // If reading the 품명 entry throws, for instance because toString is called on a
                // null value, column 1 falls back to the 상품명 entry.
                try {
                    holder.tv1.setText(id.getValue().get("품명").toString()); // 1열
                }catch (Exception e)
                {
                    holder.tv1.setText(id.getValue().get("상품명").toString()); // 1열
                }
                holder.tv2.setText(id.getValue().get("거래처").toString()); // 2열
                holder.tv3.setText(id.getValue().get("규격").toString()); // 3열
                holder.tv4.setText(id.getValue().get("바코드").toString()); // 4열
            }
            else
            {
                holder.tv1.setText(id.getValue().get("상품명").toString()); // 1열
                holder.tv2.setText(id.getValue().get("거래처").toString()); // 2열
                holder.tv3.setText(id.getValue().get("규격").toString()); // 3열
                holder.tv4.setText(id.getValue().get("바코드").toString()); // 4열

            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        //클릭 이벤트
        holder.llcolor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Fragment_SearchItem_POS.fsm.clickListview(position);
            }
        });

        return v;
    }

    public void setBackground()
    {

    }

    private static class ItemHolder
    {
        LinearLayout llcolor;
        TextView tv1, tv2, tv3, tv4;
    }
}
