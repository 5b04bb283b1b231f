/*
 * Builds a button with the wh_btn2 background and white text, then switches the text between two
 * caller-supplied colour strings as touch events arrive. The view's normal touch handling still
 * runs afterwards.
 */
package co.syrolor.moisapp.util;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.Button;

import co.syrolor.moisapp.R;

public class WHButton extends Button {

	private int normal = -1;
	private int clicked = -1;

	private String color_on = "#ffffffff"; // 글자색 on
	private String color_off = "#ff000000"; // 글자색 off

	public WHButton(Context context, String cOn, String cOff) {
		super(context);
		// Both strings are parsed with Color.parseColor on each touch, so an invalid format throws
		// during the event, not here.
		color_on = cOn;
		color_off = cOff;

		this.setBackgroundResource(R.drawable.wh_btn2);

		setTextColor(getResources().getColor(android.R.color.white));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			/*
			 * 누름
			 */
			setTextColor(Color.parseColor(color_on));

			break;

		// Release keeps the "on" colour, so the text does not return to color_off after a
		// completed tap.
		case MotionEvent.ACTION_UP:
			/*
			 * pad up
			 */
			setTextColor(Color.parseColor(color_on));
			break;

		case MotionEvent.ACTION_CANCEL:
			/*
			 * button 취소
			 */
			setTextColor(Color.parseColor(color_off));
			break;

		case MotionEvent.ACTION_HOVER_EXIT:
			/*
			 * 호버 종료
			 */
			setTextColor(Color.parseColor(color_off));
			break;

		}
		// Passing the event on keeps pressed state and click callbacks working.
		return super.onTouchEvent(event);
	}

}
