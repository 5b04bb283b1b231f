/*
 * Static helpers that format the current date or time, or shift a formatted date or time by days,
 * hours or months. Each call builds its own SimpleDateFormat, and the shifting methods return an
 * empty string if parsing fails.
 */
package co.syrolor.moisapp.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String ReciveDate() {
		   long time = System.currentTimeMillis();
		   SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		   String strCurDate = CurDateFormat.format(new Timestamp(time));
		   return strCurDate;
	}
	/**
	 * Fourteen digits with no separators, running from year down to second on a 24-hour clock.
	 */
	public static String DateAndTime() {
		   long time = System.currentTimeMillis();
		   SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

		   String strCurDate = CurDateFormat.format(new Timestamp(time));
		   return strCurDate;
	}
	/**
	 * Passes today's text back through the same pattern, so the result is three days before today,
	 * formatted as yyyy-MM-dd.
	 */
	public static String dateMaus() {
		 String str = "";
		 DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		 try {
			 Date date = df.parse(ReciveDate());
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(date);
			 cal.add(Calendar.DAY_OF_MONTH,-3);
			 str = df.format(cal.getTime());
		 } catch (ParseException e) {
			 e.printStackTrace();
		} 
		return str;
	}
	public static String dateCustomDay(String ori, int d) {
		 String str = "";
		 DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		 try {
			 Date date = df.parse(ori);
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(date);
			 cal.add(Calendar.DAY_OF_MONTH,d);
			 str = df.format(cal.getTime());
		 } catch (ParseException e) {
			 e.printStackTrace();
		} 
		return str;
	}
	public static String timeNow() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.KOREA);
		Date curDate = new Date();

		return sdf.format(curDate);

	}
	/**
	 * Only the time of day is kept, so the shift wraps around midnight, e.g. "23:30" with d = 2
	 * gives "01:30".
	 */
	public static String timeCustomHour(String ori, int d) {
		 String str = "";
		 DateFormat df = new SimpleDateFormat("HH:mm");
		 try {
			 Date date = df.parse(ori);
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(date);
			 cal.add(Calendar.HOUR_OF_DAY,d);
			 str = df.format(cal.getTime());
		 } catch (ParseException e) {
			 e.printStackTrace();
		} 
		return str;
	}
	public static String dateYearMonth(int minusMonth) {
		 String str = "";
		 DateFormat df = new SimpleDateFormat("yyyy-MM");
		 try {
			 // Parsing the yyyy-MM-dd text with a yyyy-MM pattern reads only the year and month
			 // and lands on the first of the month, so adding months never spills past a shorter
			 // month; minusMonth is added as given, so a negative value goes back.
			 Date date = df.parse(ReciveDate());
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(date);
			 cal.add(Calendar.MONTH, minusMonth);
			 str = df.format(cal.getTime());
		 } catch (ParseException e) {
			 e.printStackTrace();
		} 
		return str;
	}
}
