/*
 * Static helpers that convert between strings, Date, Calendar, Timestamp and epoch millis using
 * SimpleDateFormat patterns. They also build display labels such as weekday names and today or
 * yesterday. Several helpers parse input with the fixed pattern "yyyy-MM-dd HH:mm:ss" through
 * parseToMillis. It returns 0 on empty or unparsable input, so those helpers render the epoch
 * instead of failing. Each call creates its own SimpleDateFormat in the default time zone, so no
 * formatter state is shared between threads.
 */
package com.drarinor.applib.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 *
 */
public class DateUtil {

    /**
     * These patterns are public and not final, so reassigning one changes its meaning for every
     * caller, including getDayString.
     */
    public static String FORMAT_DATE = "yyyy-MM-dd";

    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String FORMAT_SLASH_DATE = "yyyy/MM/dd";

    public static String FORMAT_MONTH_DAY_TIME = "MM月dd日  HH:mm";

    public static String FORMAT_MONTH_DAY = "MM月dd日";

    public static String FORMAT_SLASH_DATE_TIME = "yyyy/MM/dd HH:mm";
    
    public static long daysToMillis(int days) {
		// Casting to long before multiplying avoids int overflow. For example, 30 days gives
		// 2,592,000,000 ms, which is above the int maximum of 2,147,483,647.
		return (long)days * 24 * 60 * 60 * 1000;
	}

    public static String formatCalendar(java.util.Calendar cal, String format) {
        // A null calendar means now. A null or empty format falls back to a full year-month-day
        // time pattern.
        if (cal == null) {
            cal = java.util.Calendar.getInstance();
        }
        if (format == null || format.equals("")) {
            format = "yyyy年MM月dd日 HH:mm:ss";
        }

        SimpleDateFormat dateformat = new SimpleDateFormat(format);
        return dateformat.format(cal.getTime());
    }
    
    public static java.util.Calendar toCalendar(java.sql.Timestamp timestamp) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(timestamp);
        return cal;
    }

    /**
     * Returns 0 for empty input or a parse failure, so 0 is both the failure value and the epoch
     * itself. Both strings are trimmed. parse reads a matching prefix, so trailing text after a
     * match is ignored.
     */
    public static long parseToMillis(String format, String time) {
        if (TextUtils.isEmpty(format) || TextUtils.isEmpty(time)){
            return 0;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format.trim());
        Date date = null;
        try {
            date = simpleDateFormat.parse(time.trim());
            return toTimestamp(date).getTime();
        } catch (ParseException e) {
            AppLogger.logThrowable("", e);
        }
        return 0;
    }

    public static java.sql.Timestamp toTimestamp(Date date) {
        return new java.sql.Timestamp(date.getTime());
    }

    /**
     * Returns null when parsing fails. A null string or pattern throws from SimpleDateFormat
     * instead of reaching the catch.
     */
    public static Date parseDate(String strDate, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = df.parse(strDate);
        } catch (ParseException e) {
            AppLogger.logThrowable("", e);
        }
        return date;
    }

    public static java.sql.Timestamp parseTimestamp(String strDate, String format) {
        Date date = parseDate(strDate, format);
        return date != null ? toTimestamp(date) : null;
    }

    public static String formatDate(Date date, String format) {
        // A null date gives "" rather than throwing.
        return date != null ? new SimpleDateFormat(format).format(date) : "";
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" input as "yyyy/MM/dd HH:mm", dropping seconds. Unparsable
     * input prints the epoch in local time, because parseToMillis returns 0 instead of throwing.
     */
    public static String formatToMinute(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String strTime = "";
        try {
            long time = parseToMillis("yyyy-MM-dd HH:mm:ss", strDate);
            strTime = format.format(new Date(time));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
            strTime = format.format(new Date());
        }
        return strTime;
    }
    
    /**
     * Same flow as formatToMinute, with the caller's output pattern. formatRelativeDateTime relies
     * on it for both its date and time parts.
     */
    public static String formatTimeString(String strDate, String format) {
        SimpleDateFormat simpleFormat = new SimpleDateFormat(format);
        String strTime = "";
        try {
            long time = parseToMillis("yyyy-MM-dd HH:mm:ss", strDate);
            strTime = simpleFormat.format(new Date(time));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
            strTime = simpleFormat.format(new Date());
        }
        return strTime;
    }

    public static String formatToDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String strTime = "";
        try {
            long time = parseToMillis("yyyy-MM-dd HH:mm:ss", strDate);
            strTime = format.format(new Date(time));
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
            strTime = format.format(new Date());
        }
        return strTime;
    }

    /**
     * Parse failures already come back as 0 from parseToMillis.
     */
    public static long parseTimeMillis(String strDate) {
        long time = 0l;
        try {
            time = parseToMillis("yyyy-MM-dd HH:mm:ss", strDate);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
            time = 0l;
        }

        return time;
    };

    public static int daysBetween(Date date, Date baseDate) {
        if (date == null || baseDate == null){
            return -1;
        }
        long time1 = date.getTime();
        long time2 = baseDate.getTime();
        // Integer division truncates toward zero. So 36 hours later gives 1, 36 hours earlier
        // gives -1, and any gap under a day gives 0. -1 is also the result for a null argument.
        long betweenDays = (time1 - time2) / (1000 * 3600 * 24);
        return (int) betweenDays;
    }

    /**
     * A null date counts from now. Adding to DAY_OF_YEAR rolls over month and year ends.
     */
    public static Date addDays(Date date, int amount) {
        java.util.Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        cal.add(Calendar.DAY_OF_YEAR, amount);
        return cal.getTime();
    }

    public static String getWeekdayShort(Date date) {
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        java.util.Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). Subtracting 1 gives an index from 0 to 6
        // into the Sunday-first array.
        int weekIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
        weekIndex = weekIndex >= 0 ? weekIndex : 0;
        return weekDays[weekIndex];
    }

    public static String getWeekdayLong(Date date) {
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        java.util.Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int weekIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
        weekIndex = weekIndex >= 0 ? weekIndex : 0;
        return weekDays[weekIndex];
    }

    // 取日期中的“日”部分
    public static String getDayString(Date date) {
        // Characters 8 and 9 of yyyy-MM-dd are the two-digit day, such as "05". A null date gives
        // "", and substring then throws.
        String day = formatDate(date, FORMAT_DATE).substring(8, 10);
        StringBuilder builder = new StringBuilder();
        builder.append(NumberUtil.padNumber(day, 0));
        return builder.toString();
    }
    
    public static int getCurrentHour(){
    	SimpleDateFormat df = new SimpleDateFormat("HH");
    	Date date = new Date();
		// "HH" is the 24-hour clock, so the result is 0 to 23.
		return Integer.parseInt(df.format(date));
    }
    
    /**
     * 获取当前天  周几
     */
    public static String getCurrentDateTime(){
    	Date date = new Date();
		// Formatting to a date and parsing it back gives midnight of today. Its weekday name is
		// then returned.
		String strTime = formatDate(addDays(date, 0), FORMAT_DATE);
		Date cDate = parseDate(strTime, FORMAT_DATE);
		strTime = getWeekdayLong(cDate);
    	return strTime;
    }
    
    /**
     * 获取当前的月/日
     */
    public static String getCurrentMonthDay(){
    	Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("MM/dd");
    	return df.format(date);
    }

    public static String formatRelativeDateTime(String strTime) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        String now = formatCalendar(cal, FORMAT_DATE);
        // Calendar is lenient by default, so day 0 rolls back to the last day of the previous
        // month, giving yesterday across month ends.
        cal.set(java.util.Calendar.DAY_OF_MONTH,
                cal.get(java.util.Calendar.DAY_OF_MONTH) - 1);
        String yesterday = formatCalendar(cal, FORMAT_DATE);
        String dateTime = formatTimeString(strTime, "yyyy-MM-dd HH:mm");
        String strDate = formatTimeString(strTime, FORMAT_DATE);
        // The "today" or "yesterday" label plus HH:mm replaces the date. Any other day keeps the
        // full "yyyy-MM-dd HH:mm" form.
        if (now.equals(strDate)) {
            dateTime = "今天 " + formatTimeString(strTime, "HH:mm");
        } else if (yesterday.equals(strDate)) {
            dateTime = "昨天 " + formatTimeString(strTime, "HH:mm");
        }
        return dateTime;
    }
    
    
    //返回是否不是今天
    public static boolean isNotToday(long time){
    	Date oldDate = new Date(time);
    	Date newDate = new Date(System.currentTimeMillis());
    	// Only month and day are compared, so the same month and day in another year counts as
    	// today.
    	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    	String todayStr = sdf.format(oldDate);
    	String newstr = sdf.format(newDate);
    	if(todayStr.equals(newstr)){
    		return false;
    	}
    	
    	return true;
    	
    }
    
    //返回是不是今天时间
    public static boolean isToday(long time){
    	Date oldDate = new Date(time);
    	Date newDate = new Date(System.currentTimeMillis());
    	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    	String todayStr = sdf.format(oldDate);
    	String newstr = sdf.format(newDate);
    	if(todayStr.equals(newstr)){
    		return true;
    	}
    	
    	return false;
    	
    }
    
    /**
     * Returns def for empty or unparsable input and for dates other than today or yesterday.
     * Yesterday is found by subtracting 24 hours from now.
     */
    public static String formatRelativeDate(String strTime, String def) {
        String dateTime = def;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (!TextUtils.isEmpty(strTime)) {
            try {
                Date settlementDate = format.parse(strTime);
                Date currentDate = new Date(System.currentTimeMillis());
                String now = format.format(currentDate);
                String yesterday = format.format(new Date(currentDate
                        .getTime() - 1000 * 60 * 60 * 24));
                String strDate = format.format(settlementDate);
                if (now.equals(strDate)) {
                    dateTime = "今天";
                } else if (yesterday.equals(strDate)) {
                    dateTime = "昨天";
                }
            } catch (ParseException e) {
                AppLogger.logThrowable("", e);
            }
        }
        
        return dateTime;
    }
}
