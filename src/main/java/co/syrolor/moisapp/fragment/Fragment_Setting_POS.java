/*
 * Runs the POS settings screen, backed by the same preferences file as the app settings. Two
 * buttons hold their state in their caption text, and each click flips the caption and commits the
 * matching boolean. The IP address field is loaded in setPrefs but saved only in onDestroy, so
 * edits are stored when the fragment is destroyed, not as they are typed.
 */
package co.syrolor.moisapp.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;

public class Fragment_Setting_POS extends ManagerFragment {
	
	SharedPreferences prefs;
	
	// 컨트롤러 
	private EditText etIpAddress = null;
	private Button btn2 = null;
	private Button btn3 = null;
	private Button btnHomePage = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 레이아웃 정의 
		View v = inflater.inflate(R.layout.fragment_setting_pos, container, false);
		prefs = getActivity().getSharedPreferences("신한포스모바일" , getActivity().MODE_PRIVATE);
		
		// 컨트롤러 정의
		etIpAddress = (EditText) v.findViewById(R.id.etIpAddress);
		btn2 = (Button) v.findViewById(R.id.btnDataNetwork);
		btn3 = (Button) v.findViewById(R.id.btnBackgroundTask);
		btnHomePage = (Button) v.findViewById(R.id.btnHomePage);

		
		// 버튼 이벤트 설정		
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// DataNetwork
				Boolean k = false;
				// Toggling depends on the caption matching "사용" exactly; any other caption
				// makes the next click save true.
				if(btn2.getText().toString().equals("사용")) {
					// Example: the caption is "사용", so it becomes "사용 안함" and
					// "setting_use_moismenu" is saved as false.
					btn2.setText("사용 안함");
					k = false;
				} else {
					btn2.setText("사용");
					k = true;
				}
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("setting_use_moismenu", k);
				editor.commit();
			}
		});

		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// BackgroundTask
				Boolean k = false;
				// Example: the caption is "허용", so it becomes "허용 안함" and "setting_autosync" is
				// saved as false; any other caption saves true.
				if(btn3.getText().toString().equals("허용")) {
					btn3.setText("허용 안함");
					k = false;
				} else {
					btn3.setText("허용");
					k = true;
				}
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("setting_autosync", k);
				editor.commit();
			}
		});

		btnHomePage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(getString(R.string.str111));
			    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});

		setPrefs();
		
		return v;
	}
	
	private void setPrefs()
	{
		// The field is filled from the saved "setting_ipaddress" value.
		etIpAddress.setText(prefs.getString("setting_ipaddress", ""));
		// Both booleans default to true, so on first launch the captions read "사용" and "허용".
		btn2.setText(prefs.getBoolean("setting_use_moismenu", true) == true ? "사용" : "사용 안함");
		btn3.setText(prefs.getBoolean("setting_autosync", true) == true ? "허용" : "허용 안함");
	}
	
	@Override
	public void onDestroy() {
		
		// This uses prefs and etIpAddress, which are only set in onCreateView, so it depends on
		// the view having been created.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("setting_ipaddress", etIpAddress.getText().toString());
		editor.commit();
		
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		// 버튼 설정
		setButton();

		super.onResume();
	}
	
	@Override
	public void setButton() {
		// 버튼의 보이기, 감추기를 설정한다.
    	MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
	}
	
	@Override
	public void viewRefresh(int pos) {
		
	}

	@Override
	public void fieldClean() {
		
	}

	@Override
	public void BTData(String data) {
		
	}

	@Override
	public void adjustScroll(int scrollHeight) {
		
	}

	@Override
	public void onTabSelect(int selectTab) {
		
	}
	
}
