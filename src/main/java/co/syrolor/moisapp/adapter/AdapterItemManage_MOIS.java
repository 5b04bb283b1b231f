/*
 * Binds ItemData rows of an item-management list to four text columns with a hidden checkbox, and
 * reports row taps to the static Fragment_ItemManage_MOIS.fsm. getView fills the columns from the
 * row's value map, with a second pass that reads other keys when the first pass throws. The row
 * whose position equals selectedIndex is drawn ticked on a light-gray background, and every other
 * row is drawn on white. The selection is a single index set from outside through
 * setSelectedIndex, while setSelectAll and getChecked work on each row's isCheck value in the
 * shared list.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.Fragment_ItemManage_MOIS;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

/**
 * Custom list adapter.
 */
public class AdapterItemManage_MOIS extends ArrayAdapter<ItemData> {

	private static final String tag = "AdapterItemManage_MOIS";

	/**
	 * Must be an Activity, because getView casts it to get a layout inflater.
	 */
	private Context mContext = null;

	/**
	 * The one row drawn as selected. It starts at 0, so the first row is highlighted until the
	 * index is changed.
	 */
	int selectedIndex = 0;

	private static class ItemHolder {
		TextView tv1, tv2, tv3, tv4;
		CheckBox cb1;
		LinearLayout llcolor;
	}

	private int layoutResID;

	private ArrayList<ItemData> mDataList = null;
	private ArrayList<String> checkFlg = new ArrayList<String>(); // 리스트아이템의 체크여부를
																	// 관리하는 배열
	private boolean editMode = true;

	public AdapterItemManage_MOIS(Context context, int resource,
			ArrayList<ItemData> objects) {
		super(context, resource, objects);
		mContext = context;
		mDataList = objects;
		layoutResID = resource;
		for (int i = 0; i < mDataList.size(); i++)
			checkFlg.add("1");
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		final ItemHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();
			view = inflater.inflate(layoutResID, parent, false);
			holder.cb1 = (CheckBox) view.findViewById(R.id.checkBox1);
			holder.tv1 = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2 = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3 = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4 = (TextView) view.findViewById(R.id.tvTrot4);

			holder.llcolor = (LinearLayout) view.findViewById(R.id.llcolor);

			// The checkbox is never shown but still holds the selection state that picks the
			// background. With it gone, the weights 0.39, 0.23, 0.23 and 0.15 add up to 1.0.
			holder.cb1.setVisibility(View.GONE);
			holder.cb1.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.1f));
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.39f));
			holder.tv1.setPadding(0, 10, 0, 10);
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.23f));
			holder.tv2.setPadding(0, 10, 0, 10);
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.23f));
			holder.tv3.setPadding(0, 10, 0, 10);
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setPadding(0, 10, 0, 10);

			view.setTag(holder);

			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.CENTER);
		} else {
			view = convertView;
			holder = (ItemHolder) view.getTag();
		}
		final int pos = position;
		try {
			final ItemData data = mDataList.get(pos);

			// The first pass reads "거래처" and treats only "1" as "사용". Any exception moves to the
			// second pass, which reads "주거래처" (blank if that fails) and accepts "Y" or "1".
			try {
				holder.tv1.setText(data.getValue().get("거래처").toString());
				holder.tv2.setText(WHUtils.getPrice(data.getValue()
						.get("매입단가").toString()));
				holder.tv3.setText(WHUtils.getPrice(data.getValue()
						.get("판매단가").toString()));

				holder.tv4
						.setText(data.getValue().get("사용여부").toString()
								.equals("1") ? "사용" : "미사용");
			} catch (Exception e) {
				try {
					holder.tv1.setText(data.getValue().get("주거래처").toString());
				} catch (Exception ev) {
					holder.tv1.setText("");
				}
				holder.tv2.setText(WHUtils.getPrice(data.getValue()
						.get("매입단가").toString()));
				holder.tv3.setText(WHUtils.getPrice(data.getValue()
						.get("판매단가").toString()));

				holder.tv4
						.setText((data.getValue().get("사용여부").toString()
								.equals("Y") || data.getValue().get("사용여부")
								.toString().equals("1")) ? "사용" : "미사용");
			}

			if (!editMode)
				holder.cb1.setVisibility(View.GONE);

			// Gives a row isCheck "1" only when it has none, so a value set by setSelectAll is
			// kept.
			if (!data.getValue().containsKey("isCheck")) {
				data.addKey("isCheck");
				data.addValue("isCheck", "1");
			}

			ListView listView = (ListView) parent;
			holder.cb1.setChecked(listView.isItemChecked(position));

			// The isItemChecked result is overwritten here: only the row at selectedIndex shows as
			// ticked.
			if (this.selectedIndex == position)
				holder.cb1.setChecked(true);
			else
				holder.cb1.setChecked(false);

			// A tap flips the checkbox and passes the item and its position to fsm, ignoring any
			// failure. The background is only recolored on the next redraw.
			holder.llcolor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					holder.cb1.setChecked(!holder.cb1.isChecked());
					try {
						Fragment_ItemManage_MOIS.fsm.selectTradeStoreLongClick(data,
								pos);
					} catch (Exception e) {
					}

				}
			});

			holder.llcolor
					.setBackgroundColor((holder.cb1.isChecked()) ? Color.LTGRAY
							: Color.WHITE);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	public ArrayList<ItemData> getData() {
		return this.mDataList;
	}

	public void setBackground() {

	}

	/**
	 * Redraws so that getView applies the new mode.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	/**
	 * Sets isCheck on every row and redraws; the highlight still follows selectedIndex.
	 */
	public void setSelectAll(boolean flg) {
		for (int i = 0; i < this.mDataList.size(); i++) {
			this.mDataList.get(i).getValue()
					.put("isCheck", (flg) ? "1" : "0");
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A row with no isCheck counts as checked; drawn rows always have one.
	 */
	public ArrayList<ItemData> getChecked() {
		ArrayList<ItemData> arr_checked = new ArrayList<ItemData>();
		for (int i = 0; i < mDataList.size(); i++) {
			Object isCheck = mDataList.get(i).getValue().get("isCheck");
			if (isCheck == null || isCheck.toString().equals("1"))
				arr_checked.add(mDataList.get(i));
		}

		return arr_checked;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = getView(position, convertView, parent);
		return view;
	}

	/**
	 * Does not redraw, so the caller must refresh the list for the highlight to move.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}

}
