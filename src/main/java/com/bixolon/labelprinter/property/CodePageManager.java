/*
 * Converts between printer byte data and Java strings using a numeric code page chosen by the
 * caller. For each value 0 through 22, getStrings and getBytes use the same single-byte charset
 * class, creating a new instance on each call, so both directions share one table. Other values
 * are handled differently in each direction. getStrings decodes them as Cp437, while getBytes
 * chooses a multi-byte encoding from the default locale, so such a value does not round-trip. Both
 * methods are static and keep no state.
 */
package com.bixolon.labelprinter.property;

import com.bixolon.labelprinter.charset.Cp437;
import com.bixolon.labelprinter.charset.Cp737;
import com.bixolon.labelprinter.charset.Cp775;
import com.bixolon.labelprinter.charset.Cp850;
import com.bixolon.labelprinter.charset.Cp852;
import com.bixolon.labelprinter.charset.Cp855;
import com.bixolon.labelprinter.charset.Cp857;
import com.bixolon.labelprinter.charset.Cp858;
import com.bixolon.labelprinter.charset.Cp860;
import com.bixolon.labelprinter.charset.Cp862;
import com.bixolon.labelprinter.charset.Cp863;
import com.bixolon.labelprinter.charset.Cp864;
import com.bixolon.labelprinter.charset.Cp865;
import com.bixolon.labelprinter.charset.Cp865AndWindows1252;
import com.bixolon.labelprinter.charset.Cp866;
import com.bixolon.labelprinter.charset.Cp928;
import com.bixolon.labelprinter.charset.Windows1250;
import com.bixolon.labelprinter.charset.Windows1251;
import com.bixolon.labelprinter.charset.Windows1252;
import com.bixolon.labelprinter.charset.Windows1253;
import com.bixolon.labelprinter.charset.Windows1254;
import com.bixolon.labelprinter.charset.Windows1255;
import com.bixolon.labelprinter.charset.Windows1257;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class CodePageManager {

    /**
     * Four fixed byte values, 124 through 127, one per double-byte font family; they are a
     * separate set from the 0 to 22 code-page numbers that the methods below switch on.
     */
    public static final byte DOUBLE_BYTE_FONT_JAPANESE = 127;
    public static final byte DOUBLE_BYTE_FONT_KOREAN = 124;
    public static final byte DOUBLE_BYTE_FONT_CHINESE_BIG5 = 125;
    public static final byte DOUBLE_BYTE_FONT_CHINESE_GB2312 = 126;

    /**
     * Decoding through a Charset replaces malformed or unmappable bytes with the replacement
     * character instead of throwing, and a null data array throws NullPointerException from the
     * String constructor.
     */
    public static String getStrings(byte[] data, int codePage) {
        // Every branch, including default, assigns a String, so the null start value is never
        // returned.
        String transdata = null;

        switch (codePage) {
        case 0:
            transdata = new String(data, new Cp437());
            break;
        case 1:
            transdata = new String(data, new Cp850());
            break;
        case 2:
            transdata = new String(data, new Cp852());
            break;
        case 13:
            transdata = new String(data, new Cp855());
            break;
        case 8:
            transdata = new String(data, new Cp857());
            break;
        case 9:
            transdata = new String(data, new Cp737());
            break;
        case 3:
            transdata = new String(data, new Cp860());
            break;
        case 14:
            transdata = new String(data, new Cp862());
            break;
        case 4:
            transdata = new String(data, new Cp863());
            break;
        case 19:
            transdata = new String(data, new Cp864());
            break;
        case 5:
            transdata = new String(data, new Cp865());
            break;
        case 7:
            transdata = new String(data, new Cp865AndWindows1252());
            break;
        case 15:
            transdata = new String(data, new Cp866());
            break;
        case 22:
            transdata = new String(data, new Cp858());
            break;
        // Code page 18 decodes with Cp928 here, and getBytes encodes 18 with Cp928 as well.
        case 18:
            transdata = new String(data, new Cp928());
            break;
        case 20:
            transdata = new String(data, new Cp775());
            break;
        case 10:
            transdata = new String(data, new Windows1250());
            break;
        case 16:
            transdata = new String(data, new Windows1251());
            break;
        case 6:
            transdata = new String(data, new Windows1252());
            break;
        case 11:
            transdata = new String(data, new Windows1253());
            break;
        case 12:
            transdata = new String(data, new Windows1254());
            break;
        case 17:
            transdata = new String(data, new Windows1255());
            break;
        case 21:
            transdata = new String(data, new Windows1257());
            break;
        // Any unlisted value, including the -1 that ServiceManager holds before a code page is set
        // and after disconnect, decodes as Cp437.
        default:
            transdata = new String(data, new Cp437());
            break;
        }
        return transdata;
    }

    /**
     * String.getBytes(Charset) writes the charset's replacement bytes for characters the table
     * cannot map rather than throwing; a null text throws NullPointerException.
     */
    public static byte[] getBytes(String text, int codePage) {
        byte[] bytes = null;

        switch (codePage) {
        case 0:
            bytes = text.getBytes(new Cp437());
            break;
        case 1:
            bytes = text.getBytes(new Cp850());
            break;
        case 2:
            bytes = text.getBytes(new Cp852());
            break;
        case 13:
            bytes = text.getBytes(new Cp855());
            break;
        case 8:
            bytes = text.getBytes(new Cp857());
            break;
        case 9:
            bytes = text.getBytes(new Cp737());
            break;
        case 3:
            bytes = text.getBytes(new Cp860());
            break;
        case 4:
            bytes = text.getBytes(new Cp863());
            break;
        case 5:
            bytes = text.getBytes(new Cp865());
            break;
        case 7:
            bytes = text.getBytes(new Cp865AndWindows1252());
            break;
        case 14:
            bytes = text.getBytes(new Cp862());
            break;
        case 15:
            bytes = text.getBytes(new Cp866());
            break;
        case 20:
            bytes = text.getBytes(new Cp775());
            break;
        case 19:
            bytes = text.getBytes(new Cp864());
            break;
        case 22:
            bytes = text.getBytes(new Cp858());
            break;
        case 18:
            // 이 코드 페이지는 Cp928 문자셋으로 변환한다.
            bytes = text.getBytes(new Cp928());
            break;
        case 10:
            bytes = text.getBytes(new Windows1250());
            break;
        case 16:
            bytes = text.getBytes(new Windows1251());
            break;
        case 6:
            bytes = text.getBytes(new Windows1252());
            break;
        case 11:
            bytes = text.getBytes(new Windows1253());
            break;
        case 12:
            bytes = text.getBytes(new Windows1254());
            break;
        case 17:
            bytes = text.getBytes(new Windows1255());
            break;
        case 21:
            bytes = text.getBytes(new Windows1257());
            break;
        // For an unlisted code page the encoding follows the default locale's language: ko gives
        // EUC_KR, ja gives SHIFT_JIS, zh gives EUC_CN or BIG5 by country, and any other language
        // uses the platform default charset.
        default:
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            try {
                if (language.equals(new Locale("ko").getLanguage())) {
                    bytes = text.getBytes("EUC_KR");
                } else if (language.equals(new Locale("ja").getLanguage())) {
                    bytes = text.getBytes("SHIFT_JIS");
                } else if (language.equals(new Locale("zh").getLanguage())) {
                    // The match is exact, so a zh locale with country TW, HK or an empty country
                    // encodes as BIG5.
                    if (country.equals("CN")) {
                        bytes = text.getBytes("EUC_CN");
                    } else {
                        bytes = text.getBytes("BIG5");
                    }
                } else {
                    bytes = text.getBytes();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                bytes = text.getBytes();
            }
        }
        return bytes;
    }

}
