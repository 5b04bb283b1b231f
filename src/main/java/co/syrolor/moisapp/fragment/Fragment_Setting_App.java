/*
 * Runs the app settings screen, which keeps its settings in a private shared-preferences file. The
 * three toggle buttons are restored from that file when the view is built. Each toggle click hands
 * the new checked state to MainActivity.main and then writes it back under its own key. The
 * version button has an empty click handler, and the home page button opens a URI taken from a
 * string resource.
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
import android.widget.ToggleButton;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;

public class Fragment_Setting_App extends ManagerFragment {
	
	SharedPreferences prefs;
	
	// 컨트롤러 
	private Button btn1 = null;
	private ToggleButton btn2 = null;
	private ToggleButton btn3 = null;
	private ToggleButton btn4 = null;
	private Button btnHomePage = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 레이아웃 정의 
		View v = inflater.inflate(R.layout.fragment_setting_app, container, false);
		// The preferences are opened under the same name that Fragment_Setting_POS uses, so both
		// screens read and write one store.
		prefs = getActivity().getSharedPreferences("신한포스모바일" , getActivity().MODE_PRIVATE);
		
		// 컨트롤러 정의
		btn1 = (Button) v.findViewById(R.id.btnVersion);
		btn2 = (ToggleButton) v.findViewById(R.id.btnDataNetwork);
		btn3 = (ToggleButton) v.findViewById(R.id.btnScreenOn);
		btn4 = (ToggleButton) v.findViewById(R.id.btnAutoConnect);
		btnHomePage = (Button) v.findViewById(R.id.btnHomePage);
		
		// 버튼 이벤트 설정		
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// DataNetwork
				if(btn2.isPressed()) {
					btn2.setPressed(false);
				} else {
					btn2.setPressed(true);
				}
				// actionSetting
				MainActivity.main.setSetting2(btn2.isChecked());
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("setting_network", btn2.isChecked());
				editor.commit();
			}
		});

		// Follows the same pattern as btn2, with the key "setting_screen" and
		// MainActivity.main.setSetting3.
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ScreenOn
				if(btn3.isPressed()) {
					btn3.setPressed(false);
				} else {
					btn3.setPressed(true);
				}
				// actionSetting
				MainActivity.main.setSetting3(btn3.isChecked());
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("setting_screen", btn3.isChecked());
				editor.commit();
			}
		});

		// Follows the same pattern as btn2, with the key "setting_autoconnect" and
		// MainActivity.main.setSetting4.
		btn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// AutoConnect
				if(btn4.isPressed()) {
					btn4.setPressed(false);
				} else {
					btn4.setPressed(true);
				}
				// actionSetting
				MainActivity.main.setSetting4(btn4.isChecked());
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("setting_autoconnect", btn4.isChecked());
				editor.commit();
			}
		});

		btnHomePage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW lets the system choose which app handles the parsed URI; if no app
				// can handle it, startActivity throws ActivityNotFoundException.
				Uri uri = Uri.parse(getString(R.string.str111));
			    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		
		// This runs after the listeners are attached. setChecked does not call an OnClickListener,
		// so restoring the toggles writes nothing back.
		setPrefs();
		MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground1));
		
		return v;
	}
	
	/**
	 * When a key is absent, network and screen default to checked and autoconnect defaults to
	 * unchecked. The version button shows fixed text.
	 */
	private void setPrefs()
	{
		btn1.setText("Ver.2.6.6");
		btn2.setChecked(prefs.getBoolean("setting_network", true));
		btn3.setChecked(prefs.getBoolean("setting_screen", true));
		btn4.setChecked(prefs.getBoolean("setting_autoconnect", false));
	}
	
	@Override
	public void onResume() {
		// 버튼 설정
		setButton();

		super.onResume();
	}
	
	/**
	 * Each of the five toolbar calls passes false with no listener.
	 */
	@Override
	public void setButton() {
		// 버튼의 보이기, 감추기를 설정한다.
    	MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnReset(false, null);
        MainActivity.main.btnSearch(false, null);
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
