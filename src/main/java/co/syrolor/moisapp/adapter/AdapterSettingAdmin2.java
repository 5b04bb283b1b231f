/*
 * Shows login accounts from DataJson maps as five-column rows with a checkbox, with one row marked
 * as selected. Columns come from the entry's 아이디, 패스워드, 사용자명 and 사용여부 keys. The fourth column
 * shows a menu-group name matched against lists held by the static fsm field of
 * Fragment_SettingAdmin2, so that field and its lists must be filled before the list is drawn.
 * selectedIndex, set through setSelectedIndex, decides which row is checked and shaded light gray,
 * and tapping a row toggles its checkbox and reports the position to fsm.selectList.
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
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.Fragment_SettingAdmin2;

import java.util.ArrayList;

/*
 * 관리자 페이지 - 계정 및 메뉴그룹 리스트뷰
 */

public class AdapterSettingAdmin2 extends ArrayAdapter<DataJson>
{
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;
    private int layoutResID;
    private static final String tag = "AdapterSettingAdmin2";
    /**
     * Starts at 0, so the first row is shown checked until setSelectedIndex is called; an index
     * matching no row leaves every row unchecked.
     */
    int selectedIndex = 0;

    //생성자
    public AdapterSettingAdmin2(Context context, int layoutResource, ArrayList<DataJson> lvList)
    {
        super(context, layoutResource, lvList);
        this.mContext = context;
        this.mDataList = lvList;
        this.layoutResID = layoutResource;
    }

    @Override
    public int getCount()
    {
        // Counts the list passed to the constructor, so the row count follows changes the caller
        // makes to that same list.
        return mDataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        final ItemHolder holder;

        if (v == null)
        {
            // mContext is cast to Activity, so the adapter must be built with an Activity context.
            LayoutInflater vi = ((Activity)mContext).getLayoutInflater();
            holder = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView) v.findViewById(R.id.tvTrot1);   // 1열
            holder.tv2 = (TextView) v.findViewById(R.id.tvTrot2);   // 2열
            holder.tv3 = (TextView) v.findViewById(R.id.tvTrot3);   // 3열
            holder.tv4 = (TextView) v.findViewById(R.id.tvTrot4);   // 4열
            holder.tv5 = (TextView) v.findViewById(R.id.tvTrot5);   // 5열

            holder.checkbox1 = (CheckBox) v.findViewById(R.id.checkBox1);

            holder.llcolor = (LinearLayout) v.findViewById(R.id.llcolor);

            // The weights total 1.0; in a 1000 px row the columns get 250, 250, 200, 200 and 100
            // px.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f));

            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.LEFT);
            holder.tv3.setGravity(Gravity.LEFT);
            holder.tv4.setGravity(Gravity.CENTER);
            holder.tv5.setGravity(Gravity.CENTER);

            v.setTag(holder);
        }
        else
        {
            holder = (ItemHolder) v.getTag();
        }

        try
        {
            final DataJson data = mDataList.get(position);

            // A missing key casts null, which setText shows as empty text, while a non-text value
            // throws and skips columns 4 and 5.
            holder.tv1.setText((CharSequence) data.getValue().get("아이디"));
            holder.tv2.setText((CharSequence) data.getValue().get("패스워드"));
            holder.tv3.setText((CharSequence) data.getValue().get("사용자명"));

            // 메뉴그룹 값과 일치하는 메뉴 이름 검색
            String auth_name = "";
            // Index j runs from 0 to arr_menuCode.size() - 1, reading arr_menuName at each index,
            // and the loop stops at the first entry equal to the row's 메뉴그룹 value. With
            // arr_menuName ["A", "B"] and 메뉴그룹 "B", j = 1 matches and column 4 shows "B"; a value
            // matching no entry leaves it empty.
            for (int j = 0; j < Fragment_SettingAdmin2.fsm.arr_menuCode.size(); j++)
            {
                String compareCode = Fragment_SettingAdmin2.fsm.arr_menuName.get(j).toString();
                // The 메뉴그룹 value is cast to String; when the loop runs and that value is null,
                // toString throws, and the catch leaves columns 4 and 5 unset.
                String compare2 = ((String) data.getValue().get("메뉴그룹")).toString();

                if (compareCode.equals(compare2))
                {
                    auth_name = Fragment_SettingAdmin2.fsm.arr_menuName.get(j).toString();
                    break;
                }
            }
            holder.tv4.setText(auth_name);
            holder.tv5.setText((CharSequence) data.getValue().get("사용여부"));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // This sits outside the try, so parent must be a ListView or getView throws; the
        // selectedIndex test below then sets the final checked state.
        holder.checkbox1.setChecked(((ListView) parent).isItemChecked(position));

        // With selectedIndex 1, row 1 is checked and later shaded LTGRAY, while every other bound
        // row is unchecked and white.
        if (selectedIndex == position) {
            holder.checkbox1.setChecked(true);
        } else {
            holder.checkbox1.setChecked(false);
        }

        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the checkbox immediately, then reports the position; the background is
                // recomputed only when the row is bound again.
                holder.checkbox1.setChecked(!holder.checkbox1.isChecked());
                Fragment_SettingAdmin2.fsm.selectList(position);
            }
        });

        // The color follows the checkbox state settled above, so a recycled row shows gray only
        // when it is bound at the selected position.
        holder.llcolor.setBackgroundColor(holder.checkbox1.isChecked() ? Color.LTGRAY : Color.WHITE);

        return v;
    }

    // 선택된 position을 selectedIndex에 저장
    public void setSelectedIndex(int ind) {
        // Only stores the index; rows reflect it after they are bound again.
        selectedIndex = ind;
    }

    private static class ItemHolder
    {
        LinearLayout llcolor;
        TextView tv1, tv2, tv3, tv4, tv5;

        CheckBox checkbox1;
    }
}
