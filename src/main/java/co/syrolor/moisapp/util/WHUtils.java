/*
 * Static helpers used across the app for dates, number and price text, string checks, dialogs and
 * toasts, network checks, image download with a file cache, and screen wake control. Most methods
 * stand alone. Two groups share state. The showAlert overloads store the shown dialog in one
 * static field, which dialogCloseHandler later dismisses. WakeLock and releaseCpuLock share
 * sCpuWakeLock. getWebImage reads the FileCache file first, downloads through CopyStream into that
 * file only when it is 1024 bytes or smaller, then decodes it with decodeFile, while setUpdateDay
 * writes through putString, getEditor and getSharedPreferences in turn.
 */
package co.syrolor.moisapp.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WHUtils { 
	
	private static final String tag = "WHUtils";
	/**
	 * Single wake lock for the whole class; WakeLock creates and acquires it only while it is
	 * null, and the timer in releaseCpuLock releases it and sets it back to null so that a later
	 * WakeLock call can acquire a new one.
	 */
	static PowerManager.WakeLock sCpuWakeLock;
	/**
	 * Holds the latest dialog from any showAlert overload; each call overwrites it, so a pending
	 * delayed close dismisses whichever dialog is stored when the message arrives, not necessarily
	 * the one that scheduled it.
	 */
	private static AlertDialog dialog;
	private static JSONObject jobj;
	/**
	 * Preference key under which setUpdateDay stores its date text.
	 */
	public static final String KEY_UPDATE_DAY = "update";
	boolean isScreenLock;
	
	// 과거 / 미래 날짜 구하기
    public static Date addDays(Date date, int days) {
    	// Calendar.add rolls over month and year ends, so the 30th of a 31-day month plus 3 days
    	// gives the 2nd of the next month; a negative count moves back.
    	Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
    }
	
	public static String StringReplace(String str){
		// Every character outside Hangul syllables, ASCII letters, digits and whitespace becomes
		// one space, so "a-b!" becomes "a b "; continueSpaceRemove can then collapse the resulting
		// runs of spaces.
		String match = "[^\uAC00-\uD7A3xfe0-9a-zA-Z\\s]";
		str = str.replaceAll(match, " ");
		return str;
	} 

	public static boolean isEmailPattern(String email) {

		Pattern pattern;
		Matcher match;

		final String check_value = "\\w+[@]\\w+\\.\\w+";

		pattern = Pattern.compile(check_value);

		match = pattern.matcher(email);
		return match.find();

	}

	public static int dpToPx(Resources res, int size){
		// applyDimension multiplies by the display density and the cast truncates, so 10 dp at
		// density 1.5 gives 15 px and 3 dp gives 4 (4.5 cut down).
		int pxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, res.getDisplayMetrics());
		return pxSize;
	}


	public static String continueSpaceRemove(String str){
		// Any run of two or more whitespace characters, tabs and line breaks included, becomes one
		// space, while a single tab or line break is left as it is.
		String match2 = "\\s{2,}";
		str = str.replaceAll(match2, " ");
		return str;
	} 

	public static void setUpdateDay(Context context, String date){
		// The text is stored as given, without parsing, in the preferences file returned by
		// getSharedPreferences.
		putString(context, KEY_UPDATE_DAY, date);
	}
	
	private static void putString(Context context, String key, String str) {
	    SharedPreferences.Editor editor = getEditor(context);
	    editor.putString(key, str);
	    // commit() writes synchronously and returns only once the value is on disk, unlike
	    // apply().
	    editor.commit();
	  }
	
	private static SharedPreferences.Editor getEditor(Context context) {
	    SharedPreferences prefs = getSharedPreferences(context);
	    return prefs.edit();
	  }
	
	private static SharedPreferences getSharedPreferences(Context context) {
	    // Mode 0 is Context.MODE_PRIVATE; this is the only preferences file the class writes.
	    return context.getSharedPreferences("신한포스모바일", 0);
	  }
	
	public static boolean isNetworkStat(final Activity context) {
		// On no connection the method shows the dialog and returns false at once, before the user
		// taps; the button later finishes the given activity.
		boolean rFlag = true;
		
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null for a type the device does not report, and the null check
		// below then leaves blte_4g false.
		NetworkInfo lte_4g = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		
		boolean blte_4g = false;
		
		if(lte_4g != null) blte_4g = lte_4g.isConnected();
	
		// Mobile data counts only when the device reports a mobile network; otherwise the check
		// uses Wi-Fi and WiMAX alone.
		if (mobile != null) {
			if (mobile.isConnected() == false && wifi.isConnected() == false && blte_4g == false) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(context);
				dlg.setTitle("네트워크 오류");
				dlg.setMessage("네트워크 상태를 확인해 주십시요.");
				dlg.setIcon(android.R.drawable.ic_dialog_alert);
				dlg.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();	
						// Finishing the calling activity keeps the user from going on in that
						// screen without a network.
						context.finish();
					}
				});
				dlg.show();
				rFlag = false;
			}
		} else {
			if (wifi.isConnected() == false && blte_4g == false) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(context);
				dlg.setTitle("네트워크 오류");
				dlg.setMessage("네트워크 상태를 확인해 주십시요.");
				dlg.setIcon(android.R.drawable.ic_dialog_alert);
				dlg.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();		
						context.finish();
					}
				});
				dlg.show();
				rFlag = false;
			}
		}
		
		return rFlag;
	}
	
	public static void errorAlert(Context c, String str){
		// The button listener is empty; the dialog still closes on tap because AlertDialog buttons
		// dismiss it by default.
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle("ERROR")
		.setMessage(str)
		.setNegativeButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert1 = builder.create();
		alert1.show();
	}
	
	public static void showToast(Context c, String msg, int pos, int t) {
		// pos 0 puts the toast at the top (50 px down), 1 in the center, 2 at the bottom (150 px
		// up); any other value keeps the default gravity, and t is passed as the duration, such as
		// Toast.LENGTH_SHORT.
		Toast toast = Toast.makeText(c, msg, t);
		if (pos == 0) {
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
		} else if (pos == 1) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else if (pos == 2) {
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		}
		toast.show();
	}
	
	/*
	 * encode, decode
	 */	
	public static String getBase64encode(String content) {
		// getBytes() uses the platform default charset, and Base64.DEFAULT wraps the output with
		// line breaks, a trailing newline included.
		return Base64.encodeToString(content.getBytes(), Base64.DEFAULT); 
	}
	
	public static String getBase64decode(String content) {
		// Decoding skips the line breaks that DEFAULT adds, so output of getBase64encode
		// round-trips; invalid Base64 makes decode throw IllegalArgumentException.
		return new String( Base64.decode(content, Base64.DEFAULT));
	}
	
	@SuppressLint("NewApi")
	public static int randomColor(int alpha) {
		// Math.random() is below 1, so each channel lies in 0 to 254 and never reaches 255.
		int r = (int) ((Math.random()) * 255.0);
		int g = (int) ((Math.random()) * 255.0);
		int b = (int) ((Math.random()) * 255.0);
		return Color.argb(alpha, r, g, b);
	}

	public static String getTelNumber(Context context){
		TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String PhoneNumber = systemService.getLine1Number(); 
		if (PhoneNumber != null && PhoneNumber.length() >= 10)
		{
			// Keeps the last 10 characters and prefixes "0". For example, "+821012345678" becomes
			// "01012345678". Numbers shorter than 10 characters are returned as they are.
			PhoneNumber = PhoneNumber.substring(PhoneNumber.length()-10,PhoneNumber.length());
			PhoneNumber = "0"+PhoneNumber; 
			Log.d(tag, "get pNumber : "+PhoneNumber);
		}
		return PhoneNumber;
	}
	
	/**
	 * 문자열이 null, 빈 문자열 또는 "null" 인지 확인한다.
	 */
	public static Boolean isNull(String target) {
		// Compared without case, so "NULL" and "Null" also count as null; a string of spaces does
		// not.
		if(target != null && target.equals("") == false && target.equalsIgnoreCase("null") == false){
			return false;
		} else {
			return true;
		}		
	}
	
	/**
	 * 년도을 추출한다.
	 */
	public static String getOnlyNowYear() {
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyy", Locale.KOREA);
		Date curDate = new Date();
		String strCurDate = sdf.format(curDate);
		return strCurDate;
	}
		
	public static String getFormatedDateFromDt(Calendar dt){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The output uses the device's default time zone, not the zone set on the given Calendar.
		return sdf.format(dt.getTime());
	}
	
	public static String getFormattedDateToday(){
		Calendar cal  = Calendar.getInstance();
		cal.setTime(new Date());
		
		return getFormatedDateFromDt(cal);
	}
	
	/**
	 * The Timestamp keeps the same milliseconds, so the result is epoch milliseconds as decimal
	 * text, 13 digits for current times.
	 */
	public static String getTodayTimestamp(){
		Date date = new Date();
		Timestamp t = new Timestamp(date.getTime());
		String strCurDate = Long.toString(t.getTime());
		return strCurDate;
	}
	
	public static String convertTimestampToDate(Long basicTimestamp){
		// basicTimestamp is epoch milliseconds; unboxing a null argument throws
		// NullPointerException.
		Date date = new Date(new Timestamp(basicTimestamp).getTime());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		return sdf.format(date);
	}
	
	/**
	 * 날짜 포멧을 지정한다.
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatedDate(String date) {
		String formatedDate = null;
		
		if(!isNull(date)){
			// Expects compact yyyyMMdd text, so "12345678" becomes "1234-56-78"; everything after
			// the sixth character goes into the last part, and non-null text shorter than six
			// characters throws StringIndexOutOfBoundsException.
			String year = date.substring(0, 4);
			String month = date.substring(4, 6);
			String day = date.substring(6);
			formatedDate = year + "-" + month + "-" + day;
		}else{
			formatedDate = date;
		}	
		
		return formatedDate;
	}
	
	/**
	 * 시간 포멧을 지정한다.
	 * 
	 * @param time
	 * @return
	 */
	public static String getFormatedTime(String time) {
		String formatedTime = null;
		
		if(!isNull(time)){
			// Splits into two characters, two characters and the rest, so "123456" becomes
			// "12-34-56"; null-like input comes back unchanged.
			String year = time.substring(0, 2);
			String month = time.substring(2, 4);
			String day = time.substring(4);		
			formatedTime = year + "-" + month + "-" + day;
		}else{
			formatedTime = time;
		}
		
		return formatedTime;
	}
	
	/**
	 * value 에 target 이 포함되어 있으면 빈 문자열 반환
	 * @param value
	 * @param target
	 * @return
	 */
	public static String compareAndFixNull(String value, String target) {
		String tmpStr = value;
		// Null-like values come back as they are; an empty target is contained in every string, so
		// it turns any other value into "".
		if(isNull(tmpStr) ==false && value.contains(target)){
			tmpStr = "";
		}
		
		return tmpStr;
	}
	
	  public static String ReciveDate() {
	      // 현재 날짜 구하기
	      long now = System.currentTimeMillis();
	      // 현재 날짜형태 만들기
	      SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	      // Gives the same yyyy-MM-dd text as getFormattedDateToday, in the default locale and
	      // time zone.
	      String strCurDate = CurDateFormat.format(new Timestamp(now));
	      return strCurDate;
	   }
	  
	  public static String dateCustomDay(String ori, int d){
		   String str = "";
		   
		   // The parser is lenient and ignores text after the date, so a month of 13 rolls into
		   // the next year; d may be negative, and unparseable ori gives the empty string.
		   DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
		      try { 
		         // Date형태로 변환
		         Date date = df.parse(ori); 
		         // 변환 형태 선언
		         Calendar cal = Calendar.getInstance(); 
		         // date 형태를 변환
		         cal.setTime(date); 
		         // d일을 더한다
		         cal.add(Calendar.DATE, d); 
		         // 변환한 포멧형태를 적용한다.
		         str = df.format(cal.getTime()); 
		      } catch (ParseException e) { 
		         e.printStackTrace(); 
		      } 
		   return str;
	  }
	  
	  /**
		 * 빈 문자열이거나 null 이 아닌 경우 true 반환 
		 */
		 public static boolean isNotEmpty(CharSequence str) {
	         return !isEmpty(str);       
	     }
		 
		 public static boolean isEmpty(CharSequence str) {
	         // Only length is checked, so whitespace-only text counts as not empty.
	         if (str == null || str.length() == 0)
	             return true;
	         else
	             return false;
	     }
	     
	    
	     
	     /**
	      * 이미지 다운받기
	      * 
	      * @param ct - context mContext = context
	      * @param imgUrl - 다운 이미지 경로
	      * @param k - 사용하지 않음
	      * @return Bitmap
	      */
	     private static MemoryCache memoryCache = new MemoryCache();
	     public static Bitmap getWebImage(Context ct, String imgUrl, int k) {
	        Bitmap bitmapImg = null;
	        
	        FileCache fileCache = new FileCache(ct);
	        File f = fileCache.getFile(imgUrl);
	        
	        // A cache file of 1024 bytes or less counts as missing and is downloaded again over
	        // it; a larger file that fails to decode makes the method return null without
	        // downloading.
	        boolean isFileSaved = f.length() > 1024;
	        
	        if (isFileSaved) {
	           //decode file
	           Bitmap sdCardImage = decodeFile(f);
	           if (sdCardImage != null) {
	              Log.d(tag + ".getWebImage","saved main sdCardImage");
	              return sdCardImage;
	           }
	        } else {
	             //download
	            try {
	            	//download image, then save it
	                URL imageUrl = new URL(imgUrl);
	                HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
	                // Both limits are 30 s; HttpURLConnection follows redirects only within the
	                // same protocol, so an http to https redirect is not followed.
	                conn.setConnectTimeout(30000);
	                conn.setReadTimeout(30000);
	                conn.setInstanceFollowRedirects(true);
	                InputStream is = conn.getInputStream();
	                OutputStream os = new FileOutputStream(f);
	                // The streams are closed only on success. On an exception both stay open and
	                // the partial file is deleted in the catch, so it is not kept as the cache.
	                CopyStream(is, os);
	                os.close();
	                is.close();
	                conn.disconnect();               
	                
	                //make bitmap
	                bitmapImg = decodeFile(f);                
	                
	            } catch (Throwable ex) {
	            	ex.printStackTrace();
	                if (ex instanceof OutOfMemoryError) {
	                    Log.d("","OUT Of Memory");
	                }
	                // Any failure, OutOfMemoryError included, clears the whole shared memory cache
	                // and deletes the cache file, and the method returns null.
	                memoryCache.clear();
	                f.delete();
	            }
	        }
	        
	        return bitmapImg;     
	    }
	     
	     //decodes image file
	    private static Bitmap decodeFile(File f){
	        try {
	            // With inJustDecodeBounds false and no sample size the full bitmap is decoded at
	            // its original size; a missing file gives null without logging.
	            BitmapFactory.Options o = new BitmapFactory.Options();
	            o.inJustDecodeBounds = false;
	            
	            FileInputStream stream1 = new FileInputStream(f);
                      Bitmap bmp = BitmapFactory.decodeStream(stream1, null, o);
                      stream1.close();
                      return bmp;
                      
	        } catch (FileNotFoundException e) {
	        } catch (IOException e){
	            e.printStackTrace();
	        }
	        return null;
	    }
	    	     
	     private void createInternetDisabledAlert(final Activity activity) {
				// Non-cancelable, so the user must pick one of the two buttons: open the phone
				// settings screen or finish the activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("3G/4G or Wifi 상태를 확인하세요")
						.setCancelable(false)
						.setPositiveButton("설정하러가기",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent();
										// The explicit component must exist on the device; if it
										// does not, startActivity throws
										// ActivityNotFoundException.
										intent.setClassName("com.android.phone", "com.android.phone.Settings");
										activity.startActivity(intent);
									}
								})
						.setNegativeButton("종료",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										activity.finish();
									}
								});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		    
			private void createGpsDisabledAlert(final Activity activity) {
				// Non-cancelable; the positive button opens the system location settings and the
				// negative one finishes the activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("GPS연결상태를 확인하세요")
						.setCancelable(false)
						.setPositiveButton("GPS 설정하러가기",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// gps설정화면으로 연결
										Intent gpsOptionsIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										activity.startActivity(gpsOptionsIntent);
									}
								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										activity.finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		    
		 	public static final TextView setEmboss(TextView tv) {
		 		// Arguments are the light direction {x, y, z}, ambient 0.8, specular 15 and blur
		 		// radius 2; the paint is changed in place and the same TextView is returned for
		 		// chaining.
		 		MaskFilter filter = new EmbossMaskFilter(new float[] { 0, -1, 0.5f }, 0.8f, 15, 2);
				tv.getPaint().setMaskFilter(filter);
				return tv;
		 	}
		    
		    public static final int[] getImageIdArr(Activity activity, String commonname, String defType, int totalNum){
		    	int[] ids = new int[totalNum];
		    	int resID;
		    	
		    	for(int i = 0; i < totalNum; i++){
		    		// Indexes below 10 get a leading zero, so commonname "img" with totalNum 12
		    		// looks up img00 to img09, then img10 and img11; a missing resource gives ID
		    		// 0.
		    		resID = activity.getResources().getIdentifier(commonname + (i<10 ? ("0"+i) : i), defType, activity.getPackageName());
		    		ids[i] = resID;
		    	}
		    	
		    	return ids;
		    }
		    
		    public static final void showAlert(Context context, String title, int delay){
				dialog = new	AlertDialog.Builder(context)
				.setTitle(title)
				.setInverseBackgroundForced(true)
				.show();
				// Message 0 reaches dialogCloseHandler after delay milliseconds and dismisses
				// whatever dialog is stored then.
				dialogCloseHandler.sendEmptyMessageDelayed(0, delay);
			}

			public static final void showAlert(Context context, int icon, String title, String msg){
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(msg)
				.setInverseBackgroundForced(true)
				.setNegativeButton("확인", null);
				
				// This overload schedules no close, but it still replaces the stored dialog, so a
				// close pending from an earlier delayed call dismisses this dialog instead.
				dialog = builder.show();
			}
			public static final void showAlert(Context context, int icon, String title, int delay){
				dialog = new	AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(title)
				.setInverseBackgroundForced(true)
				.show();
				dialogCloseHandler.sendEmptyMessageDelayed(0, delay);
			}

			public static final void showAlert(Context context, int icon, String title, String msg, int delay){
				dialog = new	AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(msg)
				.setInverseBackgroundForced(true)
				.show();
				dialogCloseHandler.sendEmptyMessageDelayed(0, delay);				
			}	
			
			/**
			 * The no-argument Handler binds to the Looper of the thread that first initializes
			 * this class; dialog must be set by the time a message arrives.
			 */
			static Handler dialogCloseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					dialog.dismiss();
				}
			};
			
			public static String makePhoneNumber(String phoneNumber) {

				String regEx = "(\\d{3})(\\d{3,4})(\\d{4})";

				// The whole text must be 10 or 11 digits with no separators, so "01012345678"
				// becomes "010-1234-5678" and "0212345678" becomes "021-234-5678"; any other text
				// gives null.
				if (!Pattern.matches(regEx, phoneNumber))
					return null;

				return phoneNumber.replaceAll(regEx, "$1-$2-$3");
			}
		    
		    public static String getCurrentOnlyTime() {
		    	SimpleDateFormat sdf;
		    	sdf = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
		    	Date curDate = new Date();
		    	String strCurDate = sdf.format(curDate);
		    	return strCurDate;
		    }
		    
		    public static String getCurrentDate() {
		    	SimpleDateFormat sdf;
		    	// Gives the compact yyyyMMdd form that getFormatedDate expands.
		    	sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
				Date curDate = new Date();
				String strCurDate = sdf.format(curDate);
				return strCurDate;
		    }

		    public static String getPrefixPrice(String data) {
		    	try {
		    		// Only plain digit strings are formatted, so "1234567" becomes "1,234,567";
		    		// signs, decimals, commas and values too large for a long come back unchanged.
		    		if (isNumber(data)) {
		    			DecimalFormat df = new DecimalFormat("#,###.##");
		    			data = df.format(Long.parseLong(data));
		    		}
		    	} catch (Exception e) {
		    	}
		    	return data;
		    }
		  
		    public static String getPrice(Object price) {
		    	String displayPrice = "";
		    	try {
		    		// The pattern has no fraction digits and rounds half-even, so 1234.5 becomes
		    		// "1,234" and 1235.5 becomes "1,236"; a Double is first cut to five decimals
		    		// with String.format.
		    		DecimalFormat df = new DecimalFormat("#,##0");
		    		
		    		if(price instanceof Double) displayPrice = df.format(Double.parseDouble(String.format("%.5f", (Double)price)));
		    		else if(price instanceof Integer) displayPrice = df.format(Double.parseDouble(String.format("%d", (Integer)price)));
		    		else displayPrice = df.format(Double.parseDouble(String.valueOf(price)));
		    		
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    		// A text that is not a number comes back as it is; any other type that is not
		    		// a number makes this cast throw ClassCastException inside the catch.
		    		displayPrice = (String)price;
		    	}
		    	
		    	return displayPrice;
		    }    

			public static String getPrice_Decimal(String price) {
				try {
					// Empty text becomes "0.0" unformatted; otherwise commas are stripped and up
					// to five decimals kept, so "1,234.500" becomes "1,234.5", and unparseable
					// text comes back without its commas.
					if ("".equals(price)) {
						price = "0.0";
					} else {
						price = price.replaceAll(",", "");
						DecimalFormat df = new DecimalFormat("#,###.#####");
						price = df.format(Double.parseDouble(price));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return price;
			}
			

		    public static void CopyStream(InputStream is, OutputStream os){
		        // Copies in 1024-byte chunks until read returns -1; it neither flushes nor closes
		        // either stream, so both stay with the caller.
		        final int buffer_size=1024;
		        try{
		            byte[] bytes=new byte[buffer_size];
		            for(;;)
		              {
		                // An exception during the copy is thrown on to the caller, so a truncated
		                // stream is not taken for a whole one.
		                int count=is.read(bytes, 0, buffer_size);
		                if(count==-1)
		                    break;
		                os.write(bytes, 0, count);
		              }
		        }
		        catch(Exception ex){ throw new RuntimeException(ex); }
		   }
		    
		   public static String convertHexToString(String hex){
				 
				String[] filtering = {">A", ">T"};
				StringBuilder sb = new StringBuilder();
				//Convert Hex 0x48656C6C6F20776F726C6421 to String
				StringBuilder temp = new StringBuilder();
				// Reads two characters at a time; a pair equal to ">A" or ">T" without regard to
				// case is skipped, any other pair is parsed as hexadecimal and appended as one
				// char, an odd last character is ignored, and a non-hex pair throws
				// NumberFormatException.
				for( int i=0; i<hex.length()-1; i+=2 ){
					boolean exclusive = false;
					//grab the hex in pairs
					String output = hex.substring(i, (i + 2));
					//skip filtered pairs
					for(String tmp : filtering){
						if(tmp.equalsIgnoreCase(output)){
							exclusive = true;
							break;
						}else{
							exclusive = false;
						}
					}
					
					if(exclusive == false){
						//convert hex to decimal
						int decimal = Integer.parseInt(output, 16);
						//convert the decimal to character
						sb.append((char)decimal);
						
						// temp joins the decimal values with no separator and feeds only the
						// console print below.
						temp.append(decimal);
					}
					
				}
				System.out.println("Decimal : " + temp.toString());
				
				return sb.toString();
			}
		    
			public static String getOnlyNumber(String price) {
				try {
					// Removes percent signs and commas, then keeps at most two decimals with no
					// grouping, so "1,234.567%" becomes "1234.57"; null or empty gives "0", and
					// unparseable text comes back stripped.
					if(price == null || price.equals("")){
						price = "0";
					}else{					
						price = price.replaceAll("[%]", "");
						price = price.replaceAll("[,]", "");
						DecimalFormat df = new DecimalFormat("##.##");
						price = df.format(Double.parseDouble(price));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				return price;
			}
			
			public static double getDouble(String str) {
				double result = 0d;
				try{
					if(str == null || str.equals("")){
						result = 0d;
					}else{					
						// Same stripping as getOnlyNumber, so "12.5%" gives 12.5; null, empty or
						// unparseable text gives 0.0.
						result = Double.parseDouble(str.replaceAll("[%]", "").replaceAll("[,]", ""));
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				
				return result;
			}
		    
		    
			public static String getOnlyNumberString(String str) {
				try {
					
					StringBuffer sb = new StringBuffer();
					int length = str.length();
					for (int i = 0; i < length; i++) {
						char curChar = str.charAt(i);
						// Keeps digits and dots in order, so "$1,234.50" becomes "1234.50"; every
						// dot is kept, text with none of these becomes "0", and null comes back as
						// null.
						if(Character.isDigit(curChar) || (""+curChar).equals(".")){
							sb.append(curChar);
						}
					}
					
					if(sb.length() < 1){
						sb.append("0");
					}
					
					str = sb.toString();
				} catch(Exception e){
					e.printStackTrace();
				}
				
				return str;
			}
			
			public static void moveFile(File orgFile, File folder, String onlyFname) {
				try {

					if (folder.exists() == false) {
						folder.mkdirs();
					}

					File desc = new File(folder, onlyFname);
					// renameTo returns false rather than throwing when the move fails, and it only
					// moves within one file system.
					orgFile.renameTo(desc);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			public static Bitmap getBitmapSrcFromSd(Context ctx, String folderName, String fileName) {
		    	Bitmap bitmap = null;
		    	File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + folderName, fileName);
					if(f.exists()){
						try{
			    		BitmapFactory.Options options = new BitmapFactory.Options();
			    		// A sample size of 4 decodes a quarter of the width and height, so
			    		// 4000x3000 becomes 1000x750; a missing or undecodable file gives null.
			    		options.inSampleSize = 4;
			    		bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+folderName +"/"+fileName, options);
						}catch(Exception e){e.printStackTrace();}
					}
		    		return bitmap;
		    }
			
			/**
		     * Is number check
		     *
		     * @param str
		     * @return True or False
		     */
		    public static boolean isNumber(String str) {
		        // Only ASCII 0 to 9 pass, so "123" is true while "-1", "1.5" and "" are false.
		        boolean result = true;
		        char buffer;

		        if (str.equals("")) {
		            result = false;
		        }

		        for (int i = 0; i < str.length(); i++) {
		            buffer = str.charAt(i);
		            if ((buffer < '0' || buffer > '9')) {
		                result = false;
		                break;
		            }
		        }

		        return result;
		    }
			
		   @SuppressLint("Wakelock")
		   public static void WakeLock(Context context) {
	        // Acquires only when no lock is held, so repeated calls do not stack; the lock has no
	        // timeout, keeps the screen bright, wakes it on acquire and resets the screen timer on
	        // release.
	        if (sCpuWakeLock == null) {
	            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	            sCpuWakeLock = pm.newWakeLock(   
	              PowerManager.SCREEN_BRIGHT_WAKE_LOCK
	            | PowerManager.ACQUIRE_CAUSES_WAKEUP             
	            | PowerManager.ON_AFTER_RELEASE, "tag");   
	            sCpuWakeLock.acquire();
	        }
		   }
		   
		   @SuppressLint("NewApi")
		   public static void keyguardDisable(Context context) {
		       KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		       KeyguardManager.KeyguardLock keyLock =  km.newKeyguardLock("keyguard");
		       // The keyguard stays disabled until reenableKeyguard is called on this same
		       // KeyguardLock, which here is only a local variable.
		       keyLock.disableKeyguard();
		   }
		   
		   public static void releaseCpuLock(final Activity activity, final int delay) {
		    
		       // Reads the system screen-off timeout in milliseconds; delay is used only when that
		       // setting cannot be read.
		       int defTimeOut = android.provider.Settings.System.getInt(
		    		   activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, delay);

			   TimerTask mTTask = new TimerTask() {
				   public void run() {
					   if (sCpuWakeLock != null) {					
						  sCpuWakeLock.release();
						  sCpuWakeLock = null;
					   }
				   }
			   };
			       
			   Timer mTimer = new Timer();
		 
		       PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		       
		       // While the lock keeps the screen on, the release follows after the screen-off
		       // timeout.
		       if(pm.isScreenOn()){
		    	   // When the screen is off no task is scheduled, and the lock stays held.
		    	   mTimer.schedule(mTTask, defTimeOut);    
		       }
		   }	  
			
		   public static boolean isRunningProcess(Context context, String packageName) {
			    boolean isRunning = false;
			    boolean booleanString = false;
			    ActivityManager activityManager = (ActivityManager) context.getSystemService(
			    Context.ACTIVITY_SERVICE);
			    List<ActivityManager.RunningAppProcessInfo> procList = activityManager
			    .getRunningAppProcesses();
			    
			       // True only when a foreground process has a name exactly equal to packageName,
			       // so a name with a suffix such as ":remote" does not match; the platform may
			       // restrict this list to the caller's own processes.
			       for(ActivityManager.RunningAppProcessInfo process : procList) {
			        if(process.importance
			          == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			         booleanString = packageName.equals(process.processName.toString());
			         isRunning = (booleanString)?true:false;
			         if(isRunning) { break; }
			        }
			       }
			    return isRunning; 
			   }
}
