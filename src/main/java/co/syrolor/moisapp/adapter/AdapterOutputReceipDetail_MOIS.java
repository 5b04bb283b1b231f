/*
 * Shows each ItemData row of an outbound request as a checkable list line and lets the user edit
 * that row in place. getView fills the columns from the row's value map and, on a row's first
 * bind, stores "isCheck" = "1" so rows start selected. Tapping the row body flips that flag, which
 * getChecked and setSelectAll also read and write. Tapping the 출고량 column opens openInputDialog,
 * whose confirm path runs setQuantity on the row in selectedIndex and refreshes the list. Tapping
 * the 납기일자 column opens a date picker whose listener writes to the row in pos. The dialogs find
 * their row and view only through the shared fields selectedIndex, pos and textview, so each
 * opener sets those before its dialog shows.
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
import android.widget.EditText;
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

public class AdapterOutputReceipDetail_MOIS extends ArrayAdapter<ItemData> {
	private static final String	    tag	        = "AdapterOrderSimple_MOIS";
	private Context			        mContext	= null;
	/**
	 * TextView that the date listener writes the picked date into; openDialog sets it.
	 */
	private TextView                textview    = null;
	/**
	 * Row that setQuantity edits. openInputDialog, the click listeners and setSelectedIndex set
	 * it, and setQuantity reads it when the user confirms, not when the dialog opens.
	 */
	int selectedIndex       = 0;
	/**
	 * Row that the date listener writes into. getView overwrites it with each position it binds,
	 * so openDialog resets it right before the picker shows.
	 */
	private int pos = 0;
	private ArrayList<ItemData> mDataList	= null;
	private ArrayList<String>	checkFlg	= new ArrayList<String>();
	private int	        layoutResID;
	/**
	 * When false, getView hides the checkbox column; setEditMode changes it and rebinds every row.
	 */
	private boolean	    editMode	= true;

	public AdapterOutputReceipDetail_MOIS(Context context, int resource, ArrayList<ItemData> objects) {
		super(context, resource, objects);
		mContext = context;
		mDataList = objects;
		layoutResID = resource;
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
		View view = convertView;
		ItemHolder holder = null;
		// A recycled view already carries its ItemHolder in its tag, so view lookup, weights and
		// gravity are set only when a new view is inflated.
		if (view == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			holder = new ItemHolder();
			view = inflater.inflate(layoutResID, parent, false);
			holder.cb1      = (CheckBox) view.findViewById(R.id.checkBox1);
			holder.tv1      = (TextView) view.findViewById(R.id.tvTrot1);
			holder.tv2      = (TextView) view.findViewById(R.id.tvTrot2);
			holder.tv3      = (TextView) view.findViewById(R.id.tvTrot3);
			holder.tv4      = (TextView) view.findViewById(R.id.tvTrot4);
			holder.tv5      = (TextView) view.findViewById(R.id.tvTrot5);
			holder.llcolor  = (LinearLayout) view.findViewById(R.id.llcolor);

			holder.cb1.setVisibility(View.VISIBLE);
			// Each width is 0, so the weights split the row by ratio. They are 0.1, 0.2, 0.1,
			// 0.15, 0.25 and 0.2, which add to 1.0, so on a 1000px row the tv4 column gets 250px.
			holder.cb1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f));
			holder.tv1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f));
			holder.tv2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f));
			holder.tv3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));
			holder.tv4.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
			holder.tv5.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f));
			view.setTag(holder);

			holder.tv1.setGravity(Gravity.LEFT);
			holder.tv2.setGravity(Gravity.RIGHT);
			holder.tv3.setGravity(Gravity.RIGHT);
			holder.tv4.setGravity(Gravity.CENTER);
			holder.tv5.setGravity(Gravity.RIGHT);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// A failure below jumps to the catch: a missing key throws on toString, and a non-numeric
		// 출고량 throws in parseDouble. The later columns, the checkbox and the position tags then
		// keep what the recycled view last showed.
		final ItemData data = mDataList.get(position);
		try {
			String str_boxInfo 			 = "0";
			String str_boxAmountInfo   	 = "0";
			String str_Qty 	 = "";

				/* 박스 EA 정보 상품 출력 */
			if (data.getValue().get("의뢰박스수량").toString().equals("null")) {
				str_boxInfo = "0";
			} else {
				str_boxInfo = WHUtils.getPrice(data.getValue().get("의뢰박스수량").toString());
			}

			if (!data.getValue().get("포장수량").toString().equals("null")) {
				str_boxAmountInfo = WHUtils.getPrice(data.getValue().get("포장수량").toString());
			}

			holder.tv1.setText(data.getValue().get("상품명").toString());
			str_Qty = WHUtils.getPrice_Decimal(data.getValue().get("의뢰량").toString());
			str_Qty += "\n(" + str_boxInfo + ")";
			holder.tv2.setText(str_Qty);

			str_Qty = "";

			/* 출고량 설정 */
			Double q1 = Double.parseDouble(data.getValue().get("출고량").toString());
			Double q2 = Double.parseDouble(data.getValue().get("출고잔량").toString());
			Double q3 = Double.parseDouble(data.getValue().get("의뢰량").toString());

			str_Qty = WHUtils.getPrice_Decimal(q1+"");
			str_Qty += "\n(" + WHUtils.getPrice_Decimal(q2 + "") + ")";
			holder.tv3.setText(str_Qty);
			holder.tv3.setTextColor(Color.BLUE);

			holder.tv4.setText(data.getValue().get("납기일자").toString());
			holder.tv4.setTextColor(Color.BLUE);

			holder.tv5.setText(WHUtils.getPrice(data.getValue().get("합계금액").toString()));

			pos = position;

			ListView cl = (ListView) parent;
			holder.cb1.setChecked(cl.isItemChecked(position));
			if (this.editMode)
				holder.cb1.setVisibility(View.VISIBLE);
			else
				holder.cb1.setVisibility(View.GONE);

			// On a row's first bind, "isCheck" = "1" is stored in its map. After that the stored
			// flag alone drives the checkbox.
			holder.cb1.setChecked(true);
			if (data.getValue().containsKey("isCheck")) {
				holder.cb1.setChecked(data.getValue().get("isCheck").toString().equals("1"));
			} else {
				data.getValue().put("isCheck", "1");
				data.addKey("isCheck");
				data.addValue("isCheck", "1");
				mDataList.get(pos).getValue().put("isCheck", "1");
			}
			holder.cb1.setChecked(data.getValue().get("isCheck").toString().equals("1"));

			// The tags and llcolor's id record which row this recycled holder now shows; the click
			// listeners read them at click time.
			holder.tv3.setTag(pos);
			holder.tv4.setTag(pos);
			holder.llcolor.setId(pos);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Final copy so the anonymous listeners can reach this holder; each bind replaces the
		// listeners set on the previous one.
		final ItemHolder clickHolder = holder;
		holder.tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIndex = Integer.parseInt(clickHolder.tv3.getTag().toString()); // list view click pos
				openInputDialog(clickHolder.tv3, selectedIndex);
			}
		});

		holder.tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIndex = Integer.parseInt(clickHolder.tv4.getTag().toString());
				openDialog(clickHolder.tv4, selectedIndex);
			}
		});

		holder.llcolor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedIndex = clickHolder.llcolor.getId();
				// Flips the flag: "1" becomes "0", and any other value becomes "1". The current
				// value is read from the row captured at this bind, and the write goes to the row
				// whose index getView put in llcolor's id.
				if(data.getValue().get("isCheck").toString().equals("1") ) {
					mDataList.get(selectedIndex).getValue().put("isCheck", "0");
					clickHolder.cb1.setChecked(false);
				} else {
					mDataList.get(selectedIndex).getValue().put("isCheck", "1");
					clickHolder.cb1.setChecked(true);
				}
			}
		});

		return view;
	}

	/**
	 * Returns the list given to the constructor itself, so the caller sees the quantity, date and
	 * isCheck edits made here.
	 */
	public ArrayList<ItemData> getData() {
		return mDataList;
	}

	/**
	 * Starts the picker on today's date and stores the target view and row in the fields that
	 * ondate reads once a date is set.
	 */
	void openDialog(TextView textview, int i_selpos) {
		this.textview = textview;
		this.pos = i_selpos;
		final Calendar c = Calendar.getInstance();
		int year    = c.get(Calendar.YEAR);
		int month   = c.get(Calendar.MONTH);
		int day     = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePicke = new DatePickerDialog(mContext, ondate, year, month, day);
		datePicke.show();
	}

	/**
	 * Dialog for entering the outbound box and single-item counts of one row; confirming
	 * recalculates its shipped quantity through setQuantity.
	 */
	public void openInputDialog(TextView tv, int posValue) {
		// Stored in the shared field because setQuantity takes its row from selectedIndex, not
		// from posValue.
		selectedIndex = posValue;
		final Dialog d = new Dialog(mContext);
		d.setTitle("출고수량");

		LinearLayout dl = new LinearLayout(mContext);
		dl.setPadding(10 * ConstOr.DPI, 10 * ConstOr.DPI, 10 * ConstOr.DPI, 10 * ConstOr.DPI);
		dl.setOrientation(LinearLayout.VERTICAL);

		TextView tv_box      = new TextView(mContext);   tv_box.setText("BOX 수량"); tv_box.setWidth(30);
		TextView tv_ea       = new TextView(mContext);   tv_ea.setText("EA 수량");   tv_ea.setWidth(30);
		// Both fields start with the row's current 의뢰박스수량 and 의뢰단품수량 text, and they accept signed
		// decimal input.
		final ClearableEditText et1         = new ClearableEditText(mContext);   et1.setBackgroundResource(R.drawable.bg_tv_gray); et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED); et1.setPadding(10 * ConstOr.DPI, 5, 10 * ConstOr.DPI, 5); et1.setText(mDataList.get(posValue).getValue().get("의뢰박스수량").toString());
		final ClearableEditText et2         = new ClearableEditText(mContext);   et2.setBackgroundResource(R.drawable.bg_tv_gray); et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED); et2.setPadding(10 * ConstOr.DPI, 5, 10 * ConstOr.DPI, 5); et2.setText(mDataList.get(posValue).getValue().get("의뢰단품수량").toString());

		/* 단위가 BOX 이면 레이아웃 BOX와 EA 를 출력하고 아니면 EA만 출력한다. */
		if (mDataList.get(selectedIndex).getValue().get("단위코드").toString().equals("SY002A01")) {
			dl.addView(tv_box,      new ViewGroup.LayoutParams(300 * ConstOr.DPI, ViewGroup.LayoutParams.WRAP_CONTENT));
			dl.addView(et1,         new ViewGroup.LayoutParams(300 * ConstOr.DPI, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dl.addView(tv_ea,       new ViewGroup.LayoutParams(300 * ConstOr.DPI, ViewGroup.LayoutParams.WRAP_CONTENT));
		dl.addView(et2,         new ViewGroup.LayoutParams(300 * ConstOr.DPI, ViewGroup.LayoutParams.WRAP_CONTENT));

		Button b1               = new Button(mContext);     b1.setText(mContext.getString(R.string.str_ok));  b1.setBackgroundResource(R.color.leftMenu_blue);  b1.setTextColor(mContext.getResources().getColor(R.color.white));
		Button b2               = new Button(mContext);     b2.setText(mContext.getString(R.string.str_cancel)); b2.setBackgroundResource(R.color.leftMenu_blue);  b2.setTextColor(mContext.getResources().getColor(R.color.white));

		TextView 	left 		= new TextView(mContext); left.setWidth(30);
		TextView 	center 		= new TextView(mContext); center.setWidth(10);
		LinearLayout ll			= new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		ll.addView(left);
		ll.addView(b1);
		ll.addView(center);
		ll.addView(b2);
		ll.setPadding(10 * ConstOr.DPI, 10 * ConstOr.DPI, 10 * ConstOr.DPI, 10 * ConstOr.DPI);

		dl.addView(ll);
		d.setContentView(dl);
		d.show();

		MainActivity.main.showKeyboard(et1);

		et1.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Done or Next in the box field applies both values at once and moves focus to the
				// EA field while the dialog stays open. The row has therefore already changed even
				// if Cancel is pressed afterwards.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ) {
					setQuantity(parseQty(et1.getText().toString()), parseQty(et2.getText().toString()));
					MainActivity.main.showKeyboard(et2);
					handled = true;
				}
				return handled;
			}
		});

		et2.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ) {
					// Done or Next in the EA field closes the dialog and applies both values, the
					// same as OK.
					d.dismiss();
					setQuantity(parseQty(et1.getText().toString()), parseQty(et2.getText().toString()));
					MainActivity.main.hideKeyboard();
					handled = true;
				}
				return handled;
			}
		});


		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				d.dismiss();
				setQuantity(parseQty(et1.getText().toString()), parseQty(et2.getText().toString()));
				MainActivity.main.hideKeyboard();
			}
		});

		// Closes the dialog without calling setQuantity.
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d.dismiss();
				MainActivity.main.hideKeyboard();
			}
		});
	}

	/* 의뢰량 BOX와 단품 입력하면 출고량에 수식 적용되어 바로 변경될수 있도록 하는 함수 */
	private void setQuantity(double tv_box, double tv_ea) {
		try {
			// 포장수량 is parsed first. If it is missing or not numeric, the exception is caught
			// before any key changes, and the row stays as it was.
			double countBox = Double.parseDouble(mDataList.get(selectedIndex).getValue().get("포장수량").toString());
			/* 출고량 계산식 플러스 처리 */
			mDataList.get(selectedIndex).getValue().put("의뢰박스수량", WHUtils.getPrice_Decimal(tv_box + ""));
			mDataList.get(selectedIndex).getValue().put("의뢰단품수량", WHUtils.getPrice_Decimal(tv_ea + ""));
			// 출고량 is the box count times 포장수량 plus the EA count. For example, box 3, 포장수량 12 and
			// EA 5 give 3 * 12 + 5 = 41.
			mDataList.get(selectedIndex).getValue().put("출고량", WHUtils.getPrice_Decimal((tv_box * countBox + tv_ea) + ""));


			// Writes 출고잔량 back with its current text, so that key keeps its value.
			mDataList.get(selectedIndex).getValue().put("출고잔량",  mDataList.get(selectedIndex).getValue().get("출고잔량").toString());
			// Rebinding makes getView show the new 출고량 in tv3.
			notifyDataSetChanged();

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/* 쉼표는 빼고 읽으며, 비어 있거나 숫자가 아닌 수량은 0 으로 처리한다. */
	private static double parseQty(String s) {
		try {
			return Double.parseDouble(s.replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Views of one row, looked up once per inflated view and kept in the view's tag.
	 */
	private static class ItemHolder {
		CheckBox        cb1;
		LinearLayout    llcolor;
		TextView	    tv1;
		TextView	    tv2;
		TextView	    tv3;
		TextView	    tv4;
		TextView	    tv5;
	}

	public void setBackground() {
	}

	public void setEditMode(boolean mode) {
		this.editMode = mode;
		notifyDataSetChanged();
	}

	/**
	 * Writes the flag into every row, including rows not yet bound; rebinding then shows the new
	 * checkbox states.
	 */
	public void setSelectAll(boolean flg) {
		for (int i = 0; i < mDataList.size(); i++)
			mDataList.get(i).getValue().put("isCheck", (flg ? "1" : "0"));
		notifyDataSetChanged();
	}

	public ArrayList<ItemData> getChecked() {
		ArrayList<ItemData> arr_checked = new ArrayList<ItemData>();

		for (int i = 0; i < mDataList.size(); i++) {
			// A row that has never been bound has no "isCheck" yet and counts as checked, the same
			// default getView gives it.
			Object isCheck = mDataList.get(i).getValue().get("isCheck");
			if (isCheck == null || isCheck.toString().equals("1")) {
				arr_checked.add(mDataList.get(i));
			}
		}

		return arr_checked;
	}

	/**
	 * Pads month and day to two digits. For example, monthOfYear 2 becomes "03", and monthOfYear
	 * 10 gives "011", which the length-3 check trims to "11".
	 */
	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year + "";
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;

			if (month.length() == 3)
				month = month.substring(1, 3);

			if (day.length() == 3)
				day = day.substring(1, 3);

			textview.setText(yyear + "-" + month + "-" + day);

			// The date text is stored on the row in pos through addValue, under the key taken from
			// string resource str81.
			mDataList.get(pos).addValue(mContext.getString(R.string.str81), yyear + "-" + month + "-" + day);
		}
	};

	/**
	 * Drop-down rows reuse the list row's layout and binding.
	 */
	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		return getView(position, view, parent);
	}

	/**
	 * Sets the row that the next setQuantity call edits.
	 */
	public void setSelectedIndex(int _index) {
		selectedIndex = _index;
	}
}
