/*
 * Binds ItemData rows into a list row with a checkbox and five columns, and lets the user enter an
 * order quantity for each row. Tapping a row's llcolor area calls openInputDialog, which stores
 * the row in selectedIndex. Confirming the dialog runs setQuantity, which writes "수량" and
 * "isCheck" into that row's value map, totals every checked row and passes the index and total to
 * Fragment_OrderSimple_MOIS.fsm.selectList. getView rebuilds every column from the same map, so
 * the widgets only reflect the map after a refresh. openDialog and ondate share the textview and
 * pos fields, so openDialog has to set them before the date listener writes into a row.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_OrderSimple_MOIS;
import co.syrolor.moisapp.network.ConstOr;
import co.syrolor.moisapp.util.ClearableEditText;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterOrderSimple_MOIS extends ArrayAdapter<ItemData> {
    private static final String tag = "AdapterOrderSimple_MOIS";
    private Context mContext = null;
    private int layoutResID;
    private TextView textview = null;

    /**
     * Row that setQuantity writes to. openInputDialog sets it on every open, and setSelectedIndex
     * can also change it.
     */
    int selectedIndex = 0;

    /**
     * Row that ondate writes the picked date into. Only openDialog sets it; getView uses its own
     * local pos.
     */
    private int pos = 0;
    private ArrayList<ItemData> mDataList = null;
    private ArrayList<String> checkFlg = new ArrayList<String>();
    private boolean editMode = true;
    /**
     * Builds a yyyy-MM-dd string from the picked date. Each part gets a leading "0", and that zero
     * is cut off when the result reaches three characters: day 5 gives "05", day 12 gives "012"
     * and then "12".
     */
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "";
        String month = "";
        String day = "";

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yyear = "" + year;
            // DatePicker months start at 0, so March arrives as 2 and is stored as "03".
            month = "0" + (monthOfYear + 1);
            day = "0" + dayOfMonth;

            if (month.length() == 3) {
                month = month.substring(1, 3);
            }
            if (day.length() == 3) {
                day = day.substring(1, 3);
            }

            textview.setText(yyear + "-" + month + "-" + day);
            // The same date text goes into row pos under the key read from R.string.str81.
            mDataList.get(pos).addValue(mContext.getString(R.string.str81), yyear + "-" + month + "-" + day);
        }
    };

    public AdapterOrderSimple_MOIS(Context context, int layoutResourceId, ArrayList<ItemData> data) {
        super(context, layoutResourceId, data);
        mContext = context;
        mDataList = data;
        layoutResID = layoutResourceId;

        // Adds one "1" per row that exists at construction time. Rows added to the list later get
        // no entry.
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
        final int pos = position;

        // Only a freshly inflated view is configured and given a holder. Recycled views get their
        // holder back from the tag, so the weights and gravities below are set once per view.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            convertView = inflater.inflate(layoutResID, parent, false);

            holder.cb1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tvTrot5);

            holder.llcolor = (LinearLayout) convertView.findViewById(R.id.llcolor);

            holder.cb1.setVisibility(View.VISIBLE);
            // With zero widths, the weights 0.1+0.25+0.1+0.15+0.2+0.2 add up to 1.0, so the six
            // cells split the row width in those proportions.
            holder.cb1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f));
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .15f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .2f));
            holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, .2f));
            convertView.setTag(holder);

            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.RIGHT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.RIGHT);
            holder.tv5.setGravity(Gravity.RIGHT);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        ItemData data = mDataList.get(position);

        // "포장수량" must be an integer string, because parseInt throws on anything else before any
        // text is set.
        int box = Integer.parseInt(data.getValue().get("포장수량").toString());

        holder.tv1.setText(data.getValue().get("상품명").toString());
        holder.tv2.setText(WHUtils.getPrice(data.getValue().get("포장수량").toString()));
        holder.tv3.setText(WHUtils.getPrice(data.getValue().get("매입단가").toString()));
        // The quantity and total columns are reset on every bind, so a recycled view never shows
        // the previous row's figures.
        holder.tv4.setText("0" + "\n" + "(0)");
        holder.tv4.setBackgroundColor(Color.parseColor("#55a0a0a0"));
        holder.tv5.setText("0");

        ListView mListView = (ListView) parent;

        holder.cb1.setChecked(mListView.isItemChecked(position) == true);

        if (editMode) holder.cb1.setVisibility(View.VISIBLE);
        else holder.cb1.setVisibility(View.GONE);

        // The checkbox state ends up coming only from the row's "isCheck" value. A row without
        // that key shows unchecked.
        holder.cb1.setChecked(false);
        if (data.getValue().containsKey("isCheck")) holder.cb1.setChecked(data.getValue().get("isCheck").toString().equals("1") ? true : false);

        if (data.getValue().containsKey("수량")) {
            // With 수량 3, 포장수량 12 and 매입단가 500, tv4 shows "3" over "(36)" and tv5 shows 3×12×500 =
            // 18000 formatted by WHUtils.getPrice. When 포장수량 is 0 or less, the quantity is treated
            // as units: tv4 shows "0" over "(3)" and tv5 shows 3×500.
            if (box > 0) {
                holder.tv4.setText(data.getValue().get("수량").toString() + "\n(" + Integer.parseInt(data.getValue().get("수량").toString()) * Integer.parseInt(data.getValue().get("포장수량").toString()) + ")");
                holder.tv5.setText(WHUtils.getPrice(Integer.parseInt(data.getValue().get("수량").toString()) * box * Double.parseDouble(data.getValue().get("매입단가").toString()) + ""));
            } else {
                holder.tv4.setText("0" + "\n(" + data.getValue().get("수량").toString() + ")");
                holder.tv5.setText(WHUtils.getPrice(Integer.parseInt(data.getValue().get("수량").toString()) * Double.parseDouble(data.getValue().get("매입단가").toString()) + ""));
            }
        }


        // A final copy is needed for the anonymous listener. The listener is replaced on each
        // bind, so a recycled view always targets its current position.
        final ItemHolder holder1 = holder;
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes tv4 because its first line, the box count, becomes the dialog's starting
                // value.
                openInputDialog(holder1.tv4, pos);
            }
        });

        return convertView;
    }

    public ArrayList<ItemData> getData() {
        return mDataList;
    }

    private static class ItemHolder {
        CheckBox cb1;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        LinearLayout llcolor;
    }

    void openDialog(TextView textview, int i) {
        this.textview = textview;
        pos = i;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicke = new DatePickerDialog(mContext, ondate, year, month, day);
        datePicke.show();
    }

    /**
     * Numeric entry dialog for the ordered box count of row pos. The row index goes into
     * selectedIndex, and setQuantity reads it back when the value is confirmed.
     */
    public void openInputDialog(final TextView textview, int pos) {
        selectedIndex = pos;
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("발주수량(박스단위)");

        LinearLayout ll1 = new LinearLayout(mContext);
        // Padding and the field width are multiplied by ConstOr.DPI rather than given in raw
        // pixels.
        ll1.setPadding(10 * ConstOr.DPI, 10 * ConstOr.DPI, 10 * ConstOr.DPI, 10 * ConstOr.DPI);
        ll1.setOrientation(LinearLayout.VERTICAL);
        final ClearableEditText et1 = new ClearableEditText(mContext);
        et1.setBackgroundResource(R.drawable.bg_tv_gray);
        et1.setInputType(InputType.TYPE_CLASS_NUMBER);
        et1.setPadding(10 * ConstOr.DPI, 5, 10 * ConstOr.DPI, 5);
        // Takes only the text before the newline: "3\n(36)" seeds the field with "3".
        et1.setText(textview.getText().toString().split("\n")[0]);
        ll1.addView(et1, new ViewGroup.LayoutParams(300 * ConstOr.DPI, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button minus = new Button(mContext);
        minus.setText("반품(-)");
        minus.setBackgroundResource(R.color.leftMenu_blue);
        minus.setTextColor(mContext.getResources().getColor(R.color.white));

        Button btn1 = new Button(mContext);
        btn1.setText(mContext.getString(R.string.str_ok));
        btn1.setBackgroundResource(R.color.leftMenu_blue);
        btn1.setTextColor(mContext.getResources().getColor(R.color.white));

        Button btn2 = new Button(mContext);
        btn2.setText(mContext.getString(R.string.str_cancel));
        btn2.setBackgroundResource(R.color.leftMenu_blue);
        btn2.setTextColor(mContext.getResources().getColor(R.color.white));

        TextView t1 = new TextView(mContext);
        t1.setWidth(30);

        TextView t = new TextView(mContext);
        t.setWidth(10);
        LinearLayout ll2 = new LinearLayout(mContext);
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        ll2.setGravity(Gravity.CENTER);

        ll2.addView(minus);
        ll2.addView(t1);
        ll2.addView(btn1);
        ll2.addView(t);
        ll2.addView(btn2);

        ll2.setPadding(10 * ConstOr.DPI, 10 * ConstOr.DPI, 10 * ConstOr.DPI, 10 * ConstOr.DPI);

        ll1.addView(ll2);

        dialog.setContentView(ll1);
        dialog.show();

        MainActivity.main.showKeyboard(et1);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flips the sign of the entered number: "5" becomes "-5" and "-5" becomes "5".
                    // Text that isn't an integer, including an empty field, throws, which is
                    // caught and leaves the field unchanged.
                    et1.setText((Integer.parseInt(et1.getText().toString()) * -1) + "");
                    et1.setSelection(et1.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Either DONE or NEXT from the keyboard confirms, taking the same path as the OK
                // button.
                if (actionId == EditorInfo.IME_ACTION_DONE | actionId == EditorInfo.IME_ACTION_NEXT) {
                    MainActivity.main.hideKeyboard();
                    // The dialog is dismissed before setQuantity runs, but et1 stays readable after
                    // dismissal.
                    dialog.dismiss();
                    setQuantity(et1);
                    handled = true;
                }
                return handled;
            }
        });
        btn1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.main.hideKeyboard();
                dialog.dismiss();
                setQuantity(et1);
            }
        });

        // Cancel closes the dialog without touching the row data or the total.
        btn2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.main.hideKeyboard();
                dialog.dismiss();
            }
        });
    }

    /**
     * An empty value or "0" stores "0" and unchecks the row. Any other value is normalised through
     * parseInt ("007" becomes "7") and checks the row. A non-integer throws before anything is
     * written, and the catch drops it.
     */
    private void setQuantity(TextView tv) {
        try {
            String str = tv.getText().toString();
            Log.e(tag, str);
            if (str.equals("") || str.equals("0")) {
                str = "0";
                mDataList.get(selectedIndex).getValue().put("isCheck", "0");
            } else {
                str = (Integer.parseInt(tv.getText().toString()) + "");
                mDataList.get(selectedIndex).getValue().put("isCheck", "1");
            }

            // Writes the normalised value back into the dialog field. The list cell only changes
            // when the list is rebound.
            tv.setText(str);
            mDataList.get(selectedIndex).getValue().put("수량", str);

            // Totals the checked rows with the same rule getView uses: unit price × quantity ×
            // pack size, or unit price × quantity when the pack size is 0 or less. For example,
            // two checked rows (500, 3, 12) and (200, 4, 0) give 18000 + 800 = 18800.
            double price = 0;
            for (int j = 0; j < mDataList.size(); j++) {
                if (!mDataList.get(j).getValue().get("isCheck").toString().equals("1")) continue;
                double r = Double.parseDouble(mDataList.get(j).getValue().get("매입단가").toString());
                double r3 = Double.parseDouble(mDataList.get(j).getValue().get("수량").toString());
                double r4 = Double.parseDouble(mDataList.get(j).getValue().get("포장수량").toString());
                if (r4 > 0) {
                    price += r * r3 * r4;
                } else {
                    price += r * r3;
                }
            }
            // Sends the fragment both the edited row and the new total of all checked rows.
            Fragment_OrderSimple_MOIS.fsm.selectList(selectedIndex, price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackground() {
    }

    /**
     * The checkbox column is shown or hidden in getView according to editMode.
     * notifyDataSetChanged makes every visible row rebind.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Sets "isCheck" on every row, including rows that have no "수량" yet.
     */
    public void setSelectAll(boolean flg) {
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).getValue().put("isCheck", flg ? "1" : "0");
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the rows whose "isCheck" is "1", in list order. Rows keep their identity, so changes
     * to them show in the adapter.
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
     * Dropdown entries use the same row view and click behaviour as the list.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Changes which row the next setQuantity call updates, without refreshing anything.
     */
    public void setSelectedIndex(int selectedIndex) {
        Log.e(tag, "Done");
        this.selectedIndex = selectedIndex;
    }
}
