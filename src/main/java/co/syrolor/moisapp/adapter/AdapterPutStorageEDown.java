/*
 * Edits a list of DataJson lines for a put-storage screen. Each row shows a name, a date, a
 * location spinner and a quantity, and edits are written straight back into the row's DataJson
 * under keys read from string resources. Spinner labels and codes are copied from
 * FragmentPutStorageE.fsm.spList2 and spList21 on each bind, with the first entry of each dropped,
 * so that index i means the same choice in both lists. Tapping the date opens a picker whose
 * single shared listener writes to the row that openDialog recorded. Tapping the quantity opens a
 * numeric dialog, and tapping the row calls selectListDown.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.fragment.FragmentPutStorageE;
import co.syrolor.moisapp.network.ConstOr;
import co.syrolor.moisapp.util.ClearableEditText;
import co.syrolor.moisapp.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterPutStorageEDown extends ArrayAdapter<DataJson> {

    private int layoutResID;
    private Context mContext = null;
    private ArrayList<DataJson> mDataList = null;    // data to appear on the list
    /**
     * This is the target view for the shared date listener. openDialog sets it just before the
     * picker opens, so it always points at the row whose date was tapped last.
     */
    private TextView textview = null;

    /**
     * splist holds the spinner labels and splist1 holds the matching codes. All rows share these
     * two lists, and each getView refills them, so the spinner listener looks up codes in whatever
     * the latest bind loaded.
     */
    ArrayList<String> splist = new ArrayList<String>();
    ArrayList<String> splist1 = new ArrayList<String>();

    /**
     * This is the row index that ondate writes into. It is set by openDialog, and the local final
     * pos declared in getView shadows it.
     */
    private int pos = 0;
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "", month = "", day = "";

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            yyear = year + "";
            // Each part is zero-padded by prefixing "0" and then trimming to two characters when
            // the result has three. For example, monthOfYear 3 becomes "04", and 11 becomes "012"
            // and is trimmed to "12". Day 7 gives "07", and day 25 gives "025", trimmed to "25".
            month = "0" + (monthOfYear + 1);
            day = "0" + dayOfMonth;

            if (month.length() == 3)
                month = month.substring(1, 3);

            if (day.length() == 3) {
                day = day.substring(1, 3);
            }
            textview.setText(yyear + "-" + month + "-" + day);

            // The picked date is stored under the str81 key of the row recorded by openDialog, so
            // the next bind shows it in place of the default.
            mDataList.get(pos).addValue(mContext.getString(R.string.str81), yyear + "-" + month + "-" + day);
        }
    };


    public AdapterPutStorageEDown(Context context, int textViewResourceId, ArrayList<DataJson> list) {
        super(context, textViewResourceId, list);

        mContext = context;
        mDataList = list;
        this.layoutResID = textViewResourceId;

    } // end of constructor


    @Override
    public int getCount() {
        return mDataList.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new ItemHolder();

            row = inflater.inflate(layoutResID, parent, false);

            holder.tv1 = (TextView) row.findViewById(R.id.tvTrot1);
            holder.tv2 = (TextView) row.findViewById(R.id.tvTrot2);
            holder.sp3 = (Spinner) row.findViewById(R.id.spTrot3);
            holder.tv4 = (TextView) row.findViewById(R.id.etTrot4);
            holder.llcolor = (LinearLayout) row.findViewById(R.id.llcolor);

            // A zero width with weight 0.25 on each of the four children splits the row into four
            // equal columns.
            holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25));
            holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25));
            holder.sp3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25));
            holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.25));

            row.setTag(holder);
        } else {
            holder = (ItemHolder) row.getTag();
        }

        DataJson data = mDataList.get(position);
        // Both lists are rebuilt on every bind, so each bind reflects the current contents of the
        // fragment's lists.
        splist.clear();
        splist1.clear();
        splist.addAll(FragmentPutStorageE.fsm.spList2);
        splist1.addAll(FragmentPutStorageE.fsm.spList21);

        // The first entry of each source list is dropped, keeping labels and codes aligned. This
        // throws if either source list is empty.
        splist.remove(0);
        splist1.remove(0);

        ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, splist);

        holder.tv1.setText(data.getValue().get("\uc0c1\ud488\uba85"));


        // A row with no date yet gets DateUtil.ReciveDate() stored under str81, so the default is
        // written once and then kept.
        if (mDataList.get(position).getValue().get(mContext.getString(R.string.str81)) == null) {
            mDataList.get(position).addValue(mContext.getString(R.string.str81), DateUtil.ReciveDate());
        }
        holder.tv2.setText(mDataList.get(position).getValue().get(mContext.getString(R.string.str81)));

        holder.sp3.setAdapter(spAdapter);

        // 선택된 위치 정보 얻기
        String putCode = mDataList.get(position).getValue().get(mContext.getString(R.string.str97));
        // Selects the spinner index whose code equals the row's stored str97 code, with the last
        // match winning. If no code matches, the selection is not changed here. A null putCode
        // throws on equals.
        for (int i = 0; i < splist1.size(); i++) {
            if (putCode.equals(splist1.get(i))) {
                holder.sp3.setSelection(i);
            }
        }

        // The quantity default is written only when str96 is still unset, so a value entered in
        // the dialog survives later binds.
        if (mDataList.get(position).getValue().get(mContext.getString(R.string.str96)) == null) {
            // The default quantity is the part of the remaining-stock text before the first ".",
            // so "12.000" becomes "12". A value with no "." is used whole.
            String remain = data.getValue().get("입고잔량");
            int dot = remain.indexOf(".");
            mDataList.get(position).addValue(mContext.getString(R.string.str96),
                    dot < 0 ? remain : remain.substring(0, dot));
        }
        holder.tv4.setText(mDataList.get(position).getValue().get(mContext.getString(R.string.str96)));

        // Final copies let the listeners reach this bind's index and holder. This local pos hides
        // the field pos inside the listeners.
        final int pos = position;
        final ItemHolder holder1 = holder;

        holder.tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the date picker for this row's date view and index.
                openDialog(holder1.tv2, position);
            }
        });

        holder.sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The selected index is mapped through splist1 to a code, which is stored under
                // str97 for the row captured at bind time.
                mDataList.get(pos).addValue(mContext.getString(R.string.str97), splist1.get(holder1.sp3.getSelectedItemPosition()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.tv4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the quantity dialog with this row's view and index, so the entered value
                // goes back to this row.
                openInputDialog(holder1.tv4, position);
            }
        });

        holder.llcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row area hands the row index to the fragment's selectListDown.
                FragmentPutStorageE.fsm.selectListDown(position);
            }
        });
        return row;

    }


    /**
     * Returns the same list the adapter edits in place, so callers see every date, location and
     * quantity written by the dialogs and the spinner.
     */
    public ArrayList<DataJson> getData() {
        return mDataList;
    }

    private static class ItemHolder {
        TextView tv1, tv2, tv4;
        Spinner sp3;
        LinearLayout llcolor;
    }

    /**
     * The shared fields must be set before the picker shows, because ondate reads textview and pos
     * when a date is chosen. The picker opens on the current date from Calendar.
     */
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
     * Builds a small numeric-entry dialog in code. OK writes the typed value to the given view and
     * to the row's str96 key, and Cancel closes the dialog without writing anything.
     */
    public void openInputDialog(final TextView textview, final int pos) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(mContext.getString(R.string.str32));

        LinearLayout ll1 = new LinearLayout(mContext);
        // Padding is given as 10 times ConstOr.DPI on each side.
        ll1.setPadding(ConstOr.DPI * 10, ConstOr.DPI * 10, ConstOr.DPI * 10, ConstOr.DPI * 10);
        ll1.setOrientation(LinearLayout.VERTICAL);


        final ClearableEditText et1 = new ClearableEditText(mContext);
        et1.setBackgroundResource(R.drawable.bg_tv_gray);
        et1.setInputType(InputType.TYPE_CLASS_NUMBER);
        et1.setPadding(ConstOr.DPI * 10, 5, ConstOr.DPI * 10, 5);
        // The field starts with the quantity the row currently shows.
        et1.setText(textview.getText().toString());
        ll1.addView(et1, new ViewGroup.LayoutParams(ConstOr.DPI * 300,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btn1 = new Button(mContext);
        Button btn2 = new Button(mContext);
        btn1.setText(mContext.getString(R.string.str_ok));
        btn1.setBackgroundResource(R.color.leftMenu_blue);
        btn1.setTextColor(mContext.getResources().getColor(R.color.white));
        btn2.setText(mContext.getString(R.string.str_cancel));
        btn2.setBackgroundResource(R.color.leftMenu_blue);
        btn2.setTextColor(mContext.getResources().getColor(R.color.white));

        TextView t = new TextView(mContext);
        t.setWidth(5);

        LinearLayout ll2 = new LinearLayout(mContext);
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        ll2.setGravity(Gravity.CENTER);
        ll2.addView(btn1);
        ll2.addView(t);
        ll2.addView(btn2);

        ll2.setPadding(ConstOr.DPI * 10, ConstOr.DPI * 10, ConstOr.DPI * 10, ConstOr.DPI * 10);
        ll1.addView(ll2);

        dialog.setContentView(ll1);
        dialog.show();

        // The soft keyboard is requested 10 ms after the dialog is shown and the field has focus,
        // rather than right away.
        et1.requestFocus();
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(et1,
                        InputMethodManager.SHOW_FORCED);
            }
        }, 10);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String et1str = et1.getText().toString();

                // An empty entry is stored and shown as "0", so str96 never ends up empty through
                // this dialog.
                if (et1str.equals("")) {
                    et1str = "0";
                }

                textview.setText(et1str);

                mDataList.get(pos).addValue(mContext.getString(R.string.str96), et1str);

                dialog.dismiss();

                // After the dialog closes, MainActivity.main.hideKeyboard runs 10 ms later.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.main.hideKeyboard();
                    }
                }, 10);
            }


        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, so the row's data and view keep their earlier values.
                dialog.dismiss();
            }
        });

    }

    public void setBackground() {
    }

}
