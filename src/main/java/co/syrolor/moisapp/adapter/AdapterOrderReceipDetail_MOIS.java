/*
 * Shows a list of ItemData rows as checkable lines with five text cells, and lets the user edit
 * two of those cells in dialogs. getView fills each row from the row's value map and stores the
 * row position in the cells' tags and the colour layout's id. Tapping the quantity cell opens a
 * number dialog, and setQuantity writes the accepted value back as "수주량". Tapping the date cell
 * opens a date picker, and tapping the colour layout flips "isCheck". All edits go into the
 * ItemData objects passed in, which getData and getChecked hand back; selectedIndex, pos and
 * textview carry the target row from a click into the later dialog callbacks.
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
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConstOr;
import co.syrolor.moisapp.util.ClearableEditText;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The adapter keeps the caller's ArrayList as its backing list, so row edits made here are seen by
 * whoever holds that list.
 */
public class AdapterOrderReceipDetail_MOIS extends ArrayAdapter<ItemData> {
    private final static String tag = "AdapterOrderSimple_MOIS";

    /**
     * getView casts this to Activity to get a layout inflater, so the adapter must be built with
     * an Activity context.
     */
    private Context mContext = null;
    /**
     * The date listener writes into this cell; openDialog sets it before the picker is shown.
     */
    private TextView textview = null;

    /**
     * This is the row that the input dialog's limit checks and setQuantity act on, and every cell
     * click overwrites it.
     */
    int selectedIndex = 0;
    private int layoutResID;
    /**
     * This is the row the date listener writes to; openDialog sets it.
     */
    private int pos = 0;

    private ArrayList<ItemData> mDataList = null;
    private ArrayList<String> checkFlg = new ArrayList<String>();
    /**
     * This only decides whether the checkbox is shown; the click handlers are wired in both modes.
     */
    private boolean editMode = true;

    /**
     * The holder caches a row's views and is stored as the view's tag, so a recycled row view
     * skips the findViewById lookups.
     */
    private static class ItemHolder {
        CheckBox cb1;
        LinearLayout llcolor;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
    };

    public AdapterOrderReceipDetail_MOIS(Context context, int resource, ArrayList<ItemData> objects) {
        super(context, resource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = resource;
        for(int i=0;i<mDataList.size();i++) {
            checkFlg.add("1");
        }
    }

    /**
     * The count is read from the backing list each time, so rows added to it show after
     * notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout and binding as normal rows.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ItemHolder holder;
        // Only a newly inflated view gets its layout weights and gravity; a recycled view keeps
        // the ones set when it was first inflated.
        if (view == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();
            view = inflater.inflate(layoutResID, parent, false);
            holder.cb1 = (CheckBox) view.findViewById(R.id.checkBox1);
            holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
            holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
            holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);
            holder.tv5 = (TextView) view.findViewById(R.id.tvTrot5);
            holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);
            holder.cb1.setVisibility(View.VISIBLE);
            // Widths are 0 with weights 0.1, 0.2, 0.1, 0.15, 0.25 and 0.2, which sum to 1.0, so
            // the six columns share the row width in those proportions; for example, the date cell
            // gets a quarter of it.
            holder.cb1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f));
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f));
            holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
            holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f));
            view.setTag(holder);
            holder.tv1.setGravity(Gravity.LEFT);
            holder.tv2.setGravity(Gravity.RIGHT);
            holder.tv3.setGravity(Gravity.RIGHT);
            holder.tv4.setGravity(Gravity.CENTER);
            holder.tv5.setGravity(Gravity.RIGHT);

        } else {
            holder = (ItemHolder) view.getTag();
        }

        final ItemData data = mDataList.get(position);
        try{
            if(editMode) {
                holder.cb1.setVisibility(View.VISIBLE);
            }else {
                holder.cb1.setVisibility(View.GONE);
            }
            // The checkbox is set to checked first and then overwritten from "isCheck", so a row
            // that is bound for the first time shows as checked.
            holder.cb1.setChecked(true);
            if(data.getValue().containsKey("isCheck")) {
                holder.cb1.setChecked(data.getValue().get("isCheck").toString().equals("1"));
            } else {
                // A row with no "isCheck" gets "1" in its map here, so it starts checked and later
                // reads of "isCheck" in the click handler find a value.
                data.getValue().put("isCheck", "1");
                data.addKey("isCheck");
                data.addValue("isCheck", "1");
                mDataList.get(position).getValue().put("isCheck","1");
            }
            holder.cb1.setChecked(data.getValue().get("isCheck").toString().equals("1"));

            // The click handlers read the row from these tags and this id rather than from the
            // position argument, and each binding refreshes them for the recycled view.
            holder.tv3.setTag(position);
            holder.tv4.setTag(position);
            holder.llcolor.setId(position);
            String dstr = "0";
            // When the stored value's text is "null", the box count shows as "0".
            if (data.getValue().get("발주박스수량").toString().equals("null") == false) {
                dstr = WHUtils.getPrice(data.getValue().get("발주박스수량").toString());
            }
            String str3 = "";
            if (data.getValue().get("포장수량").toString().equals("null") == false) {
                str3 = WHUtils.getPrice(data.getValue().get("포장수량").toString());
            }
            holder.tv1.setText(data.getValue().get("상품명").toString());
            // For 발주량 120 and a box count of 10, the cell shows getPrice of 120, a line break,
            // then getPrice of 10 in parentheses.
            holder.tv2.setText(WHUtils.getPrice(data.getValue().get("발주량").toString()) +
                    "\n("+dstr+")");
            holder.tv4.setText(data.getValue().get("납기일자").toString());
            holder.tv4.setTextColor(Color.BLUE);
            holder.tv5.setText(WHUtils.getPrice(data.getValue().get("합계금액").toString()));
            // The cell is cleared before the parses, so a recycled view does not keep another
            // row's quantity when they fail.
            holder.tv3.setText("");
            // These parses throw on text that is not a number. The catch below then skips the
            // quantity cell, which stays empty; the tags, id and check state are already set.
            Double receivedQty = Double.parseDouble(data.getValue().get("수주량").toString());
            Double remainingQty = Double.parseDouble(data.getValue().get("수주잔량").toString());
            Double orderQty = Double.parseDouble(data.getValue().get("발주량").toString());
            // The received quantity is shown over the remaining quantity in parentheses.
            holder.tv3.setText(WHUtils.getPrice(receivedQty)+"\n("+WHUtils.getPrice(remainingQty)+")");
            holder.tv3.setTextColor(Color.BLUE);
        }catch(Exception e){
            e.printStackTrace();
        }
        final ItemHolder holder1 = holder;

        holder.tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedIndex is shared across the adapter. The input dialog's checks and setQuantity
                // read it later, so opening another row changes which row they affect.
                selectedIndex = Integer.parseInt(holder1.tv3.getTag().toString());
                openInputDialog(holder1.tv3, selectedIndex);
            }
        });
        // Tapping the date cell opens a date picker for that row.
        holder.tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = Integer.parseInt(holder1.tv4.getTag().toString());
                openDialog(holder1.tv4, selectedIndex);
            }
        });
        // The handler flips "isCheck" between "1" and "0" and sets the checkbox directly, without
        // notifyDataSetChanged. The current state is read from the data captured at bind time, and
        // the write goes to mDataList at the layout's id.
        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = holder1.llcolor.getId();
                if(data.getValue().get("isCheck").toString().equals("1")) {
                    mDataList.get(selectedIndex).getValue().put("isCheck", "0");
                    holder1.cb1.setChecked(false);
                }else {
                    mDataList.get(selectedIndex).getValue().put("isCheck","1");
                    holder1.cb1.setChecked(true);
                }
            }
        });
        return view;
    }

    /**
     * This returns the backing list itself, not a copy, so changes the caller makes change what
     * the adapter shows.
     */
    public ArrayList<ItemData> getData(){
        return mDataList;
    }

    /**
     * One listener serves every row, so it learns the target row and cell only from the pos and
     * textview fields.
     */
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "";
        String month = "";
        String day = "";

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // zero-pad month and day to two digits
            yyear = ""+year;
            // monthOfYear is zero-based, so March arrives as 2 and becomes "03", while December
            // gives "012", which has length 3 and is cut to "12". Day 5 gives "05", and day 25
            // gives "025", which becomes "25".
            month = "0"+(monthOfYear+1);
            day = "0"+dayOfMonth;
            if(month.length()==3){ month = month.substring(1,3); }
            if(day.length()==3){ day = day.substring(1,3); }
            textview.setText(yyear + "-" + month + "-" + day);
            // The date goes to the row at pos; the cell text is changed directly, without
            // notifyDataSetChanged.
            mDataList.get(pos).addValue(mContext.getString(R.string.str81), yyear + "-" + month + "-" + day);

        }
    };
    /**
     * The target cell and row are saved in fields because ondate gets neither. The picker opens at
     * today's date, not at the date already in the cell.
     */
    void openDialog(TextView textview, int i){
        this.textview = textview;
        pos = i;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicke = new DatePickerDialog( mContext,ondate,year,month,day);
        datePicke.show();
    }

    /**
     * The dialog is built in code: an edit field, then a row holding the minus, OK and cancel
     * buttons with spacers between them.
     */
    public void openInputDialog(TextView textview, int pos) {
        selectedIndex = pos;
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("수주수량(박스단위)");

        LinearLayout ll1 = new LinearLayout(mContext);
        // Paddings and the field width are multiplied by ConstOr.DPI.
        ll1.setPadding(10* ConstOr.DPI,
                10*ConstOr.DPI,
                10*ConstOr.DPI,
                10*ConstOr.DPI);
        ll1.setOrientation(LinearLayout.VERTICAL);

        final ClearableEditText et1 = new ClearableEditText(mContext);
        et1.setBackgroundResource(R.drawable.bg_tv_gray);
        // Plain number input has no sign flag, so the minus button is how a negative value gets
        // entered.
        et1.setInputType(InputType.TYPE_CLASS_NUMBER);
        et1.setPadding(10*ConstOr.DPI,5,10*ConstOr.DPI,5);
        // Only the first line of the cell is taken, so for the cell text "5\n(12)" the field
        // starts with "5".
        et1.setText(textview.getText().toString().split("\n")[0]);
        ll1.addView(et1, new ViewGroup.LayoutParams(300*ConstOr.DPI, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Button minus = new Button(mContext);
        minus.setText("반품(-)");
        minus.setBackgroundResource(R.color.leftMenu_blue);
        minus.setTextColor(mContext.getResources().getColor(R.color.white));

        final Button btn1 = new Button(mContext);
        btn1.setText(mContext.getString(R.string.str_ok));
        btn1.setBackgroundResource(R.color.leftMenu_blue);
        btn1.setTextColor(mContext.getResources().getColor(R.color.white));
        final Button btn2 = new Button(mContext);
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
        ll2.setPadding(10*ConstOr.DPI,
                10*ConstOr.DPI,
                10*ConstOr.DPI,
                10*ConstOr.DPI);

        ll1.addView(ll2);
        dialog.setContentView(ll1);
        dialog.show();
        // The static MainActivity.main raises the soft keyboard for the field right after the
        // dialog is shown.
        MainActivity.main.showKeyboard(et1);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // This negates the entered integer, so "4" becomes "-4" and a second press
                    // gives "4" again. Text that is not an integer throws, and the field is left
                    // unchanged.
                    int x = Integer.parseInt(et1.getText().toString())*-1;
                    et1.setText(""+x);
                    // After setText, the cursor is moved to the end of the new text.
                    et1.setSelection(et1.getText().length());
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Done and Next actions are handled. Returning false lets other actions,
                // and values that are rejected or fail to parse, fall through to the default
                // handling.
                if(i== EditorInfo.IME_ACTION_DONE || i==EditorInfo.IME_ACTION_NEXT){
                    try{
                        // The entry is compared as a double with the 수주잔량 of the selected row, and
                        // equal values pass. For a remainder of 5, an entry of 5 is accepted,
                        // while 6 shows the toast and keeps the dialog open.
                        if(Double.parseDouble(et1.getText().toString()) <=
                                Double.parseDouble(mDataList.get(selectedIndex).getValue().get("수주잔량").toString())) {
                            dialog.dismiss();
                            // Dismissing comes before setQuantity. setQuantity writes to the dialog's own edit
                            // field and then refreshes the list so the cell shows the new data.
                            setQuantity(et1);
                            MainActivity.main.hideKeyboard();
                            return true;
                        }else{
                            Toast.makeText(AdapterOrderReceipDetail_MOIS.this.getContext(), "수주량이 수주잔량보다 많습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // The OK button runs the same limit check as the keyboard action.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Double.parseDouble(et1.getText().toString()) <=
                            Double.parseDouble(mDataList.get(selectedIndex).getValue().get("수주잔량").toString())) {
                        dialog.dismiss();
                        setQuantity(et1);
                        MainActivity.main.hideKeyboard();
                    }else{
                        Toast.makeText(AdapterOrderReceipDetail_MOIS.this.getContext(), "수주량이 수주잔량보다 많습니다.", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Cancel closes the dialog and writes nothing to the row.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MainActivity.main.hideKeyboard();
            }
        });
    }

    /**
     * setQuantity stores the entered quantity as "수주량" on the row at selectedIndex. Empty input or "0"
     * becomes "0" and unchecks the row. Other input is parsed as an int, so "007" is stored as "7"
     * and a decimal such as "2.5" fails and is caught.
     */
    private void setQuantity(final TextView tv){
        try{
            String et1Str = tv.getText().toString();
            // Entering "0" stores "0" and also unchecks the row, so it drops out of getChecked.
            if(et1Str.equals("") || et1Str.equals("0")){
                et1Str = "0";
                mDataList.get(selectedIndex).getValue().put("isCheck", "0");
            }else{
                et1Str = ""+Integer.parseInt(tv.getText().toString());
            }
            tv.setText(et1Str);
            // An entry above 수주잔량 is capped at it. For a remainder of 5, an entry of 8 stores "5",
            // and 3 stores "3".
            if(Double.parseDouble(et1Str) <=
                    Double.parseDouble(mDataList.get(selectedIndex).getValue().get("수주잔량").toString())){
                Double dtmp = Double.parseDouble(mDataList.get(selectedIndex).getValue().get("수주잔량").toString())
                        - Double.parseDouble(et1Str);
                mDataList.get(selectedIndex).getValue().put("수주량", et1Str);
            }else{
                mDataList.get(selectedIndex).getValue().put("수주량",
                        mDataList.get(selectedIndex).getValue().get("수주잔량").toString());
            }
            mDataList.get(selectedIndex).getValue().put("수주잔량",
                    mDataList.get(selectedIndex).getValue().get("수주잔량").toString());
            Log.e(tag, "selectrow - "+selectedIndex);
        }catch(Exception e){e.printStackTrace();}
        // The refresh runs even when parsing failed, so the list is redrawn from whatever the row
        // maps now hold.
        notifyDataSetChanged();

    }

    public void setBackground(){

    }

    /**
     * The refresh rebinds the visible rows so the checkbox is shown or hidden.
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * "isCheck" is overwritten on every row, including rows never bound, so getChecked afterwards
     * returns all rows or none.
     */
    public void setSelectAll(boolean flg){
        for(int i=0;i<mDataList.size();i++){
            mDataList.get(i).getValue().put("isCheck",flg?"1":"0");
        }
        notifyDataSetChanged();
    }

    /**
     * This returns the rows whose "isCheck" is exactly "1", or that have no "isCheck" yet (such
     * rows start checked), in list order. The returned list is new, but it holds the same
     * ItemData objects as the adapter.
     */
    public ArrayList<ItemData> getChecked(){
        ArrayList<ItemData> arr_checked = new ArrayList<ItemData>();
        for(int i=0;i<mDataList.size();i++){
            if(!mDataList.get(i).getValue().containsKey("isCheck")
                    || mDataList.get(i).getValue().get("isCheck").toString().equals("1"))
                arr_checked.add(mDataList.get(i));
        }
        return arr_checked;
    }
}
