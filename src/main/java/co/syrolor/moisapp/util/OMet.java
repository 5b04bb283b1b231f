/*
 * Static helpers for network state, the platform release number, money formatting, removing a
 * separator character, and dates one day ahead or one month back.
 */
package co.syrolor.moisapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class OMet {

	// 네트워크 상태 (WIFI / DATA / OFF)
	public static String isNetWork(Context c) {
		final int TYPE_WIFI = 1;
		final int TYPE_MOBILE = 0;
		String resultNet = "OFF";
		int status = -1;
		ConnectivityManager check = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = check.getActiveNetworkInfo();
		// An active network of any type other than Wi-Fi or mobile leaves status at -1, so it is
		// reported as OFF just like having no network.
		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                status = TYPE_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                status = TYPE_MOBILE;
            }
		}else {
			status = -1;
		}
		
		switch(status) {
		case TYPE_WIFI :
			resultNet = "WIFI";
			break;
		case TYPE_MOBILE :
			resultNet = "DATA";
			break;
		case -1 :
			resultNet = "OFF";		
			break;
		}
		return resultNet;
	}
	public static Boolean isNetWorkBOl(Context context) {
		boolean isNetwork = true;
		if (isNetWork(context).equals("OFF")) {
            isNetwork = !isNetwork;
        }
		return isNetwork;
	}

	public static String chNextLine(String str) {
		// | 문자를 제거
		return str.replace("|", "");
	}
	
	public static float getBuild() {
		// Keeps at most the first three characters of the release string, e.g. 4.4.2 becomes 4.4
		// and 10 stays 10, then parses them as a float.
		String version = Build.VERSION.RELEASE.substring(0, Math.min(3, Build.VERSION.RELEASE.length()));
		float ver = Float.valueOf(version);
		return ver;
	}

	// 금액에 콤마 표시하기
	public static String moneyStr(String money) {
		DecimalFormat df = new DecimalFormat("###,###");
		try {
			// Commas are stripped before parsing, so 1234567 and 1,234,567 both give 1,234,567;
			// text that is not a whole number comes back unchanged.
			String result = df.format(Long.parseLong(money.toString().replaceAll(",", "")));
			money = result;
		} catch (Exception ex) {}

		return money;
	}

	// 하루 뒤 날짜를 반환
	public static String getToday() {
		Calendar cal = new GregorianCalendar(Locale.KOREA);
		cal.setTime(new Date());
		// Adds one day to the current moment, rolling over month and year ends as needed.
		cal.add(Calendar.DATE, 1);

		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = fm.format(cal.getTime()); //Caution : RETURN FORMAT is "String"

		return strDate;
	}

	// 한달 전 날짜를 반환
	public static String getTodayManusMon() {
		Calendar cal = new GregorianCalendar(Locale.KOREA);
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, -1);
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = fm.format(cal.getTime()); //Caution : RETURN FORMAT is "String"

		return strDate;
	}
}
