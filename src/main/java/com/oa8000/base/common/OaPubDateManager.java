/*
 * Holds one point in time in a Calendar, set from a Date, epoch milliseconds or a text date, and
 * reads year, month and day from it. A null Date or unparsable text clears correctDate, but the
 * calendar keeps the instant of construction. So currentDate then returns null, while getYear,
 * getMonth, getDay and addHour still read that instant. The static helpers parse text against the
 * fixed patterns and round a time up to the next half hour.
 */
package com.oa8000.base.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理：持有一个日期（默认现在），提供年、月、日及换算
 */
public class OaPubDateManager {

    /** 可解析的日期格式 */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private final Calendar calendar = Calendar.getInstance();
    private boolean correctDate = true;

    /**
     * 现在
     */
    public OaPubDateManager() {
    }

    public OaPubDateManager(Date date) {
        if (date == null) {
            correctDate = false;
        } else {
            calendar.setTime(date);
        }
    }

    public OaPubDateManager(long time) {
        calendar.setTimeInMillis(time);
    }

    /**
     * @param dateStr "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"；无法解析时 isCorrectDate 为 false
     */
    public OaPubDateManager(String dateStr) {
        Date date = parse(dateStr);
        if (date == null) {
            correctDate = false;
        } else {
            calendar.setTime(date);
        }
    }

    private static Date parse(String dateStr) {
        if (OaBaseTools.isEmpty(dateStr)) {
            return null;
        }
        // Longest pattern first: DateFormat.parse(String) may stop before the end of the text, so
        // trying "yyyy-MM-dd" first would accept a string that has a time and drop the time.
        for (String pattern : PATTERNS) {
            Date date = stringToDate(dateStr.trim(), pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * 按格式解析日期，失败返回 null
     */
    public static Date stringToDate(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Non-lenient, so an out-of-range field such as month 13 fails instead of rolling over
        // into the next year.
        format.setLenient(false);
        try {
            return format.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 默认时刻：把时间向后取整到下一个整点或半点（正好在整点或半点时不变）
     */
    public static Date getDefaultTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        boolean exact = cal.get(Calendar.SECOND) == 0 && cal.get(Calendar.MILLISECOND) == 0
                && cal.get(Calendar.MINUTE) % 30 == 0;
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are already cleared; the minute then moves to the next multiple
        // of 30. For example, 10:07:40 gives 10:30:00 and 10:45 gives 11:00, while 10:30:15 is not
        // exact and becomes 11:00.
        if (!exact) {
            int minute = cal.get(Calendar.MINUTE);
            cal.add(Calendar.MINUTE, 30 - minute % 30);
        }
        return cal.getTime();
    }

    /**
     * @return 持有的日期；日期不正确时为 null
     */
    public Date currentDate() {
        return correctDate ? calendar.getTime() : null;
    }

    /**
     * @return 加上若干小时后的日期（不改变持有的日期）
     */
    public Date addHour(int hour) {
        Calendar cal = (Calendar) calendar.clone();
        cal.add(Calendar.HOUR_OF_DAY, hour);
        return cal.getTime();
    }

    public boolean isCorrectDate() {
        return correctDate;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return 月（1-12）
     */
    public int getMonth() {
        // Calendar.MONTH is zero-based.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * @return 日（1-31）
     */
    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
