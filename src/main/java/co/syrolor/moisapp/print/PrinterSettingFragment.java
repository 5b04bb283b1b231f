package co.syrolor.moisapp.print;

import android.app.Fragment;

/**
 * 프린터 설정 화면 자리. MainActivity.printFragment 만 이 클래스를 붙이며 printFragment 를 부르는 곳은
 * 없으므로 화면 내용은 없다.
 */
public class PrinterSettingFragment extends Fragment {

	/**
	 * Android needs a public no-argument constructor so the system can recreate the fragment.
	 */
	public PrinterSettingFragment() {
	}
}
