package co.syrolor.moisapp.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 로그인 화면의 매장 스피너 어댑터. AdapterAlertList2(매장명 한 줄, 드롭다운 포함)와 같은 내용이므로
 * 이름만 이어 준다.
 */
public class AdapterLoginSpinner extends AdapterAlertList2 {

	public AdapterLoginSpinner(Context context, int layoutResourceID, ArrayList<String> items) {
		super(context, layoutResourceID, items);
	}
}
