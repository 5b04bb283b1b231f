/*
 * An EditText that shows a clear icon at its right end only while it has focus and holds text;
 * lifting a touch inside the icon's area empties the field. The view registers itself as its own
 * focus listener and text watcher. Because setOnFocusChangeListener is overridden, a caller's
 * listener is only stored in f, and onFocusChange calls it after updating the icon. The icon
 * counts as shown when the right compound-drawable slot holds xD and as hidden when that slot is
 * null; the other three slots are kept as they are.
 */
package co.syrolor.moisapp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText 에 지우기(x) 아이콘을 붙인 위젯. 포커스가 있고 글자가 있을 때 오른쪽에 아이콘이 보이고,
 * 아이콘을 누르면 글자를 모두 지운다. 호출하는 쪽이 단 포커스 리스너도 그대로 불린다.
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable xD;
	private OnFocusChangeListener f;

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		xD = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// The icon is 1.2 times the text size, so 40px text gives a 48×48 icon. Bounds must be set
		// here because setCompoundDrawables uses the drawable's own bounds.
		int size = (int) (getTextSize() * 1.2f);
		xD.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		// This calls super directly, because the overridden setter below would only store the
		// listener in f and never attach it.
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener f) {
		this.f = f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 아이콘 영역을 누르면 글자를 지운다.
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
			// The tap counts only when its x lies right of width minus right padding minus icon
			// width. For example, width 600, padding 20 and icon 48 give x > 532.
			boolean tappedX = event.getX() > getWidth() - getPaddingRight() - xD.getBounds().width();
			if (tappedX) {
				// Clearing the text fires onTextChanged, which hides the icon while focused.
				// Returning true consumes the touch, so the cursor is not moved.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (f != null)
			f.onFocusChange(v, hasFocus);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text changes while the field is unfocused leave the icon as it is; focus changes decide
		// it then.
		if (isFocused())
			setClearIconVisible(s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] cd = getCompoundDrawables();
		Drawable x = visible ? xD : null;
		// The identity check skips setCompoundDrawables when the slot already matches, which
		// avoids an extra layout pass.
		if (cd[2] != x)
			setCompoundDrawables(cd[0], cd[1], x, cd[3]);
	}
}
