/*
 * Backs a sticky-header list whose rows come from the array_menu string resource, with each entry
 * split on "-" into a header part and a row label. Rows whose header part starts with the same
 * character share one header. The header shows that part minus its first two characters, with an
 * icon chosen by position. Fast-scroll sections come from fixed start positions and the
 * array_title letters. A row is highlighted when its label appears in the static
 * MainActivity.AuthorityList. clear empties every array, and restore reloads them from resources.
 */
package co.syrolor.moisapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@SuppressLint("NewApi")
public class StickyHeaderAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	private final Context mContext;
	private int[] mSectionIndices;
	/**
	 * Raw "header-label" strings in resource order. Each one must contain a "-" with text after
	 * it, or getView throws on parts[1].
	 */
	private ArrayList<String> mCountries = new ArrayList<String>();
	private String[] mSectionLetters;
	private LayoutInflater mInflater;

	public StickyHeaderAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

		for (int i = 0; i < context.getResources().getStringArray(
				R.array.array_menu).length; i++) {

			String str = context.getResources().getStringArray(
					R.array.array_menu)[i];
			mCountries.add(str);

		}

		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	private int[] getSectionIndices() {

		// Fixed section lengths, not computed from array_menu, turned into start positions here;
		// changing the menu array requires updating these and array_title together.
		int[] lengths = new int[] { 9, 3, 2, 4, 15, 2 };
		// With the lengths 9,3,2,4,15,2 the starts become 0,9,12,14,18,33. The first stays 0
		// because new int arrays are zero-filled.
		int[] starts = new int[lengths.length];
		for (int i = 1; i < lengths.length; i++) {
			starts[i] = starts[i - 1] + lengths[i - 1];
		}
		return starts;

	}

	private String[] getSectionLetters() {

		String[] letters = mContext.getResources().getStringArray(
				R.array.array_title);

		return letters;
	}

	@Override
	public int getCount() {
		return mCountries.size();
	}

	@Override
	public Object getItem(int position) {
		return mCountries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.list_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			holder.iv = (ImageView) convertView.findViewById(R.id.headerIcon);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();

		}

		// 스트링 -기준 두개 짜름.
		String[] parts = mCountries.get(position).split("-");

		// 앞쪽에서 처음 두 글자를 뺀 부분을 헤더로 씀.
		CharSequence headerChar = parts[0];
		// Requires the header part to have at least two characters, otherwise subSequence throws.
		headerChar = headerChar.subSequence(2, headerChar.length());
		holder.text.setText(headerChar);

		// Positions not listed below keep this default icon.
		String imageStr = "icon_side_02";
		switch (position) {
		case 0:
			imageStr = "icon_side_02";
			break;

		case 10:
			imageStr = "icon_side_03";
			break;

		case 14:
			imageStr = "icon_side_04";
			break;

		case 17:
			imageStr = "icon_side_04";
			break;

		case 23:
			imageStr = "icon_side_05";
			break;
			
		case 38:
			imageStr = "icon_side_06";
			break;
		

		}

		try {

			// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws. The
			// catch logs it and leaves the icon unchanged.
			int imageId = mContext.getResources().getIdentifier(imageStr,
					"drawable", mContext.getPackageName());
			holder.iv.setBackground(mContext.getResources().getDrawable(
					imageId));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] parts = mCountries.get(position).split("-");
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.test_list_item_layout,
					parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.text.setText(parts[1]);
		// The background is reset on every bind because the view may be recycled from a
		// highlighted row.
		holder.text.setBackgroundColor(Color.LTGRAY);
		// Reads shared static state, so edits to AuthorityList show only after the list is
		// redrawn.
		for (int i = 0; i < MainActivity.AuthorityList.size(); i++) {

			String convertStr = parts[1];

			if (convertStr.equals(MainActivity.AuthorityList.get(i).toString())) {
				holder.text.setBackgroundColor(Color.parseColor("#efdbc4"));
				break;
			}
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		String[] parts = mCountries.get(position).split("-");
		// The header id is the first character's code, so consecutive rows whose header parts
		// start with the same letter are grouped under one header.
		return (parts[0].charAt(0));
	}

	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}

		// Out-of-range sections are clamped, so section 9 maps to the last start (33) and -1 maps
		// to 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}

		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first start greater than the position and returns the section before it. For
		// example, position 13 stops at start 14, index 3, giving section 2. Positions from 33 up
		// fall through to the last section.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				// Returns -1 when position is below the first index; with the first index at 0,
				// no valid position gives -1.
				return i - 1;
			}
		}

		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * The arrays are replaced with new empty ones, so getCount, getSections and
	 * getPositionForSection all report nothing until restore.
	 */
	public void clear() {
		mCountries = new ArrayList<String>();
		mSectionIndices = new int[0];
		mSectionLetters = new String[0];
		notifyDataSetChanged();
	}

	/**
	 * restore appends to mCountries, so clear must run first or every entry appears twice.
	 */
	public void restore() {

		for (int i = 0; i < mContext.getResources().getStringArray(
				R.array.array_menu).length; i++) {

			mCountries.add(mContext.getResources().getStringArray(
					R.array.array_menu)[i]);

		}
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		notifyDataSetChanged();

	}

	class HeaderViewHolder {
		TextView text;
		ImageView iv;

	}

	class ViewHolder {
		TextView text;
	}
}
