/*
 * Shows notice rows from string maps, reusing inflated rows through a holder kept in the view's
 * tag. Each bind sets the number, writer and date directly. It builds the title as HTML: a colored
 * bracketed prefix chosen by ARTICLE_TYPE, followed by SUBJECT.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.syrolor.moisapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterNoticeList extends ArrayAdapter<HashMap<String, String>> {
    private Context mContext = null;
    private ArrayList<HashMap<String, String>> mDataList = null;
    private int layoutResID;
    private static class ItemHolder {
        TextView tvNum;
        TextView tvTitle;
        TextView tvWriter;
        TextView tvDate;
    }

    public AdapterNoticeList(Context context, int resource, ArrayList<HashMap<String, String>> objects) {
        super(context, resource, objects);
        mContext = context;
        mDataList = objects;
        layoutResID = resource;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemHolder h;

        // Inflation needs the context to be an Activity; recycled rows reuse the holder from their
        // tag.
        if (v == null) {
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            h = new ItemHolder();
            v = vi.inflate(layoutResID, parent, false);

            h.tvNum = (TextView) v.findViewById(R.id.tvNum_no);
            h.tvTitle = (TextView) v.findViewById(R.id.tvTitle_no);
            h.tvWriter = (TextView) v.findViewById(R.id.tvWriter_no);
            h.tvDate = (TextView) v.findViewById(R.id.tvDate_no);
            v.setTag(h);

        } else {
            h = (ItemHolder) v.getTag();
        }
            HashMap<String, String> obj = mDataList.get(position);

            // Each looked-up value is trimmed without a null check, so all five keys must be
            // present or getView throws.
            h.tvNum.setText(obj.get("ARTICLE_ID").trim());
            String strTitle = "<font color='#30BE45' >[전체 공지] </font>";
            // Only an ARTICLE_TYPE of "0" replaces the default prefix; any other value keeps it.
            // The replacement has no trailing space, so the subject follows the bracket directly.
            if (obj.get("ARTICLE_TYPE").trim().equals("0")) { strTitle = "<font color='#30BE45' >[개별 공지]</font>"; }
            strTitle += obj.get("SUBJECT").trim();
            h.tvTitle.setText(Html.fromHtml(strTitle));
            h.tvWriter.setText(obj.get("WRITE_ID").trim());
            h.tvDate.setText(obj.get("WRITE_DATE").trim());

        return v;
    }
}
