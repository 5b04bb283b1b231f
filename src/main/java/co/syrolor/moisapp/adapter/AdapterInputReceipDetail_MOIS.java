/*
 * Binds each ItemData row of a receipt-detail list to a list row with a checkbox and five text
 * columns, and lets the user edit a row's quantities in a dialog and its date in a date picker.
 * getView fills the cells from the row's value map and tags the quantity cell, the date cell and
 * the row layout with the row position. Their click handlers read that position back into
 * selectedIndex or pos. openInputDialog and setQuantity then use selectedIndex, and openDialog and
 * ondate use pos, to pick the row to write. Edits go straight into mDataList, the list the caller
 * passed in and reads back through getData and getChecked, and notifyDataSetChanged redraws the
 * list afterwards.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import co.syrolor.moisapp.network.ConstOr;
import co.syrolor.moisapp.util.ClearableEditText;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Custom list adapter.
 */
public class AdapterInputReceipDetail_MOIS extends ArrayAdapter<ItemData> {

	private static final String tag = "AdapterInputReceipDetail_MOIS";

	/**
	 * Must be an Activity, because getView casts it to get a layout inflater; it also hosts both
	 * dialogs.
	 */
	private Context mContext = null;
	/**
	 * Date cell remembered by openDialog, so that ondate knows which cell should show the picked
	 * date.
	 */
	private TextView textview = null;
	
	/**
	 * Row position that setQuantity writes to. It is set by a click on the quantity cell, a click
	 * on the row layout, openInputDialog and setSelectedIndex.
	 */
	int selectedIndex = 0;

	/**
	 * Caches the child views of an inflated row and is stored as the row's tag, so a recycled row
	 * skips the findViewById lookups.
	 */
	private static class ItemHolder {
		TextView tv1, tv2, tv3, tv4, tv5;
		CheckBox cb1;
		LinearLayout llcolor;
	}

	/**
	 * Row layout inflated for each new row; it must contain every id that getView looks up.
	 */
	private int layoutResID;

	/**
	 * Row index shared by getView, openDialog and ondate. getView sets it for each row it draws
	 * without error, so it holds the last drawn row until openDialog sets it.
	 */
	private int pos = 0;

	/**
	 * Same list the superclass was given; all edits go into its items' value maps.
	 */
	private ArrayList<ItemData> mDataList = null;
	private ArrayList<String> checkFlg = new ArrayList<String>(); // 리스트아이템의 체크여부를
																	// 관리하는 배열
	private boolean editMode = true;

	/**
	 * Adds one "1" to checkFlg for each row present at construction.
	 */
	public AdapterInputReceipDetail_MOIS(Context context, int resource,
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		final ItemHolder holder;
		// A new row is inflated once and its column shares are fixed here. Zero widths with
		// weights 0.1, 0.2, 0.1, 0.15, 0.25 and 0.2 add up to 1.0, so a horizontal LinearLayout
		// splits the row width in those shares.
		if (convertView == null) {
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

			// The checkbox starts visible; editMode decides later whether it stays shown.
			holder.cb1.setVisibility(View.VISIBLE);
			holder.cb1.setLayoutParams(new LinearLayout.LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT, 0.1f));
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT, 0.2f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT, 0.1f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(
					0,
					LayoutParams.WRAP_CONTENT, 0.2f));

			view.setTag(holder);

			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.CENTER);
			holder.tv5.setGravity(Gravity.RIGHT);
		} else {
			// A recycled row keeps the layout params and gravity set when it was inflated, so only
			// its content is rebound.
			view = convertView;
			holder = (ItemHolder) view.getTag();
		}
		final ItemData data = mDataList.get(position);

		try {
			// A stored value whose text is "null" shows as "0" rather than being formatted.
			String boxPrice = "0";
			if (!data.getValue().get("의뢰박스수량").toString()
					.equals("null")) {
				boxPrice = WHUtils.getPrice(data.getValue()
						.get("의뢰박스수량").toString());
			}
			String countBox = "0";
			if (!data.getValue().get("포장수량").toString()
					.equals("null")) {
				countBox = WHUtils.getPrice(data.getValue()
						.get("포장수량").toString());
			}

			holder.tv1.setText(data.getValue().get("상품명").toString());
			// Shows "의뢰량" with the box quantity in parentheses on a second line.
			holder.tv2.setText(WHUtils.getPrice_Decimal(data.getValue().get("의뢰량")
					.toString()) + "\n(" + boxPrice + ")");

			// Each quantity must parse as a number; a bad value throws, and the catch below leaves
			// the rest of the row unset from this pass, apart from the tags and the id.
			Double inQty = Double.parseDouble(data.getValue().get("입고량")
					.toString());
			Double stockQty = Double.parseDouble(data.getValue().get("입고잔량")
					.toString());
			Double reqyQty = Double.parseDouble(data.getValue().get("의뢰량")
					.toString());
			// Round-tripping through Double changes the text passed to getPrice_Decimal; a stored
			// "5" arrives as "5.0".
			holder.tv3.setText(WHUtils.getPrice_Decimal(""+inQty) + "\n("
					+ WHUtils.getPrice_Decimal(""+stockQty) + ")");
			holder.tv3.setTextColor(Color.BLUE);

			holder.tv4.setText(data.getValue().get("납기일자").toString());
			holder.tv4.setTextColor(Color.BLUE);

			holder.tv5.setText(WHUtils.getPrice(data.getValue().get("합계금액")
					.toString()));

			pos = position;

			// parent must be a ListView, or the cast throws into the catch. The isItemChecked
			// result is replaced further down by the row's isCheck value, which is what the
			// checkbox finally shows.
			ListView listView = (ListView) parent;
			holder.cb1.setChecked(listView.isItemChecked(position));
			if (this.editMode)
				holder.cb1.setVisibility(View.VISIBLE);
			else
				holder.cb1.setVisibility(View.GONE);

			// A row seen for the first time has no isCheck, gets "1" and so starts ticked.
			holder.cb1.setChecked(true);
			if (data.getValue().containsKey("isCheck"))
				holder.cb1.setChecked((data.getValue().get("isCheck").toString()
						.equals("1")) ? true : false);
			else {
				// mDataList.get(pos) is the same item as data here, because pos was just set to
				// position.
				data.getValue().put("isCheck", "1");
				data.addKey("isCheck");
				data.addValue("isCheck", "1");
				mDataList.get(pos).getValue().put("isCheck", "1");

			}
			if (data.getValue().get("isCheck").toString().equals("1"))
				holder.cb1.setChecked(true);
			else
				holder.cb1.setChecked(false);

			// The tags and the id are set on every bind because the holder's views move between
			// positions when rows are recycled.
			holder.tv3.setTag(pos);
			holder.tv4.setTag(pos);
			holder.llcolor.setId(pos);

		} catch (Exception e) {
			e.printStackTrace();
			holder.tv3.setTag(position);
			holder.tv4.setTag(position);
			holder.llcolor.setId(position);
		}
		// The listeners are replaced on every bind, so a recycled view never keeps a handler for
		// its old row.
		holder.tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIndex = Integer.parseInt(holder.tv3.getTag().toString());
				openInputDialog(holder.tv3, selectedIndex);
			}
		});

		holder.tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIndex = Integer.parseInt(holder.tv4.getTag().toString());
				openDialog(holder.tv4, selectedIndex);
			}
		});

		// Toggles the row's isCheck. The test reads this bind's data, and the write goes to
		// mDataList.get(selectedIndex), the same row because the id holds its position. For
		// example, "1" becomes "0" and the box unticks.
		holder.llcolor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedIndex = holder.llcolor.getId();
				if (data.getValue().get("isCheck").toString().equals("1")) {
					mDataList.get(selectedIndex).getValue()
							.put("isCheck", "0");
					holder.cb1.setChecked(false);
				} else {
					mDataList.get(selectedIndex).getValue()
							.put("isCheck", "1");
					holder.cb1.setChecked(true);
				}
			}
		});

		return view;
	}

	/**
	 * Returns the live list, so the caller sees every edit made by the handlers.
	 */
	public ArrayList<ItemData> getData() {
		return this.mDataList;
	}

	/**
	 * Stores the target cell and row in fields, then opens a picker set to today. ondate reads
	 * those fields, so only the most recent target is kept.
	 */
	void openDialog(TextView textview, int i) {
		this.textview = textview;
		pos = i;
		
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePicke = new DatePickerDialog(mContext, ondate, year, month, day);
		datePicke.show();
	}

	/**
	 * Zero-pads month and day to two digits. monthOfYear is zero-based: 2 gives "03", and
	 * dayOfMonth 15 gives "015", which is cut to "15".
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yyear = year + "";
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;

			// Only a three-character value had a padding zero it did not need; a two-character
			// value such as "07" is kept.
			if (month.length() == 3)
				month = month.substring(1, 3);
			if (day.length() == 3)
				day = day.substring(1, 3);
			textview.setText(yyear + "-" + month + "-" + day);
			// Passes the same yyyy-MM-dd string to the row's addValue, under the key read from
			// resource str81.
			mDataList.get(pos).addValue(
					mContext.getString(R.string.str81),
					yyear + "-" + month + "-" + day);
		}
	};

	/**
	 * Edits the box and unit quantities of a row. selectedIndex decides which row setQuantity writes, so
	 * it must be set before any handler runs.
	 */
	public void openInputDialog(TextView textview, int pos) {
		selectedIndex = pos;
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("출고수량");

		LinearLayout ll1 = new LinearLayout(mContext);
		// All paddings and widths in the dialog are multiplied by ConstOr.DPI.
		ll1.setPadding(10*ConstOr.DPI, 10*ConstOr.DPI, 10*ConstOr.DPI, 10*ConstOr.DPI);
		ll1.setOrientation(LinearLayout.VERTICAL);

		final TextView tv_box = new TextView(mContext);
		tv_box.setText("BOX 수량");
		tv_box.setWidth(30);
		TextView tv_ea = new TextView(mContext);
		tv_ea.setText("EA 수량");
		tv_ea.setWidth(30);

		final ClearableEditText et1 = new ClearableEditText(mContext);
		et1.setBackgroundResource(R.drawable.bg_tv_gray);
		et1.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
		et1.setPadding(10*ConstOr.DPI, 5, 10*ConstOr.DPI, 5);
		// Both fields get the stored text as it is, which can be "null" or a formatted number;
		// parseQty reads "null" and empty text as 0 and drops grouping commas.
		et1.setText(mDataList.get(pos).getValue().get("의뢰박스수량").toString());

		final ClearableEditText et2 = new ClearableEditText(mContext);
		et2.setBackgroundResource(R.drawable.bg_tv_gray);
		et2.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
		et2.setPadding(10*ConstOr.DPI, 5, 10*ConstOr.DPI, 5);
		et2.setText(mDataList.get(pos).getValue().get("의뢰단품수량").toString());
		
		// The box field is added only for unit code SY002A01. For other units et1 stays off screen
		// but still holds the stored box quantity, which setQuantity still multiplies into the total.
		if(mDataList.get(selectedIndex).getValue().get("단위코드").toString().equals("SY002A01")){
			ll1.addView(tv_box,new LayoutParams(300*ConstOr.DPI, LayoutParams.WRAP_CONTENT));
			ll1.addView(et1,new LayoutParams(300*ConstOr.DPI, LayoutParams.WRAP_CONTENT));
		}
		ll1.addView(tv_ea,new LayoutParams(300*ConstOr.DPI, LayoutParams.WRAP_CONTENT));
		ll1.addView(et2,new LayoutParams(300*ConstOr.DPI, LayoutParams.WRAP_CONTENT));

		final Button btn1 = new Button(mContext);
		btn1.setText(mContext.getString(R.string.str_ok));
		btn1.setBackgroundResource(R.color.leftMenu_blue);
		btn1.setTextColor(mContext.getResources().getColor(R.color.white));
		final Button btn2 = new Button(mContext);
		btn2.setText(mContext.getString(R.string.str_cancel));
		btn2.setBackgroundResource(R.color.leftMenu_blue);
		btn2.setTextColor(mContext.getResources().getColor(R.color.white));

		TextView btn_space1 = new TextView(mContext);
		btn_space1.setWidth(30);
		TextView btn_space2 = new TextView(mContext);
		btn_space2.setWidth(10);

		LinearLayout ll2 = new LinearLayout(mContext);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setGravity(Gravity.CENTER);

		ll2.addView(btn_space1);
		ll2.addView(btn1);
		ll2.addView(btn_space2);
		ll2.addView(btn2);
		ll2.setPadding(10*ConstOr.DPI, 10*ConstOr.DPI, 10*ConstOr.DPI, 10*ConstOr.DPI);
		ll1.addView(ll2);

		dialog.setContentView(ll1);
		dialog.show();
		
		// The keyboard opens on et1 first; et1's Done or Next moves it on to et2.
		MainActivity.main.showKeyboard(et1);

		// Saves both fields but keeps the dialog open. A number that fails to parse returns true,
		// which consumes the action and saves nothing.
		et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					String qty = et1.getText().toString();
					String qty2 = et2.getText().toString();
					try {
						setQuantity(parseQty(qty), parseQty(qty2));
					} catch (NumberFormatException e) {
						return true;
					}
					MainActivity.main.showKeyboard(et2);
					handled = true;
				}
				return handled;
			}
		});
		// Both fields are parsed before dismissing, so a bad entry leaves the dialog open and the
		// row unchanged.
		et2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					String qty = et1.getText().toString();
					String qty2 = et2.getText().toString();
					double box, ea;
					try {
						box = parseQty(qty);
						ea = parseQty(qty2);
					} catch (NumberFormatException e) {
						return true;
					}
					dialog.dismiss();
					setQuantity(box, ea);
					MainActivity.main.hideKeyboard();
					handled = true;
				}
				return handled;
			}
		});
		// Same rule as et2's Done: parse first, and only then close and save.
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String qty = et1.getText().toString();
				String qty2 = et2.getText().toString();
				double box, ea;
				try {
					box = parseQty(qty);
					ea = parseQty(qty2);
				} catch (NumberFormatException e) {
					return;
				}
				dialog.dismiss();
				setQuantity(box, ea);
				MainActivity.main.hideKeyboard();
			}
		});
		// Closes without writing. Values saved earlier through et1's Done stay saved.
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				MainActivity.main.hideKeyboard();
			}
		});

	}

	/**
	 * Total = box × "포장수량" + ea. For example, box 2, a pack size of 12 and ea 3 store 27.0 through
	 * getPrice_Decimal as "입고량". If the pack size fails to parse, nothing is written, but the list
	 * still redraws.
	 */
	private void setQuantity(double tv_box, double tv_ea) {
		try {
			double countBox = parseQty(mDataList.get(selectedIndex).getValue().get("포장수량").toString());

			mDataList.get(selectedIndex).getValue()
					.put("의뢰박스수량", WHUtils.getPrice_Decimal("" + tv_box));
			mDataList.get(selectedIndex).getValue()
					.put("의뢰단품수량", WHUtils.getPrice_Decimal("" + tv_ea));
			mDataList.get(selectedIndex)
					.getValue().put("입고량", WHUtils.getPrice_Decimal(""+(tv_box * countBox + tv_ea)));
			// Writes "입고잔량" back with its own current text, so its value is unchanged.
			mDataList.get(selectedIndex).getValue()
					.put("입고잔량",
							mDataList.get(selectedIndex).getValue().get("입고잔량")
									.toString());

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * Trims and removes commas, so "1,234.5" gives 1234.5. Empty text and "null" give 0. Any other
	 * non-number throws NumberFormatException, which the dialog handlers catch.
	 */
	private double parseQty(String s) {
		String t = s.trim().replace(",", "");
		if (t.length() == 0 || t.equals("null"))
			return 0;
		return Double.parseDouble(t);
	}

	public void setBackground() {

	}

	/**
	 * The redraw makes getView show or hide each row's checkbox.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	/**
	 * Sets isCheck to "1" or "0" on every row, then redraws so the checkboxes follow.
	 */
	public void setSelectAll(boolean flg) {
		for (int i = 0; i < this.mDataList.size(); i++) {
			this.mDataList.get(i).getValue()
					.put("isCheck", (flg) ? "1" : "0");
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Returns only the rows whose "isCheck" is "1", in list order. A row not drawn yet has no
	 * "isCheck" and counts as ticked, as it starts ticked when drawn.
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

	/**
	 * The drop-down row is built by getView, so the same ListView-parent rule applies.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = getView(position, convertView, parent);
		return view;
	}

	/**
	 * Chooses the row that the next setQuantity writes.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

}
