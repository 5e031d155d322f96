/*
 * Supplies the calendar screens' picker options as DropDownModel label/value pairs, with labels
 * read from string resources through SystemTitleUtil using the stored Context. It also converts
 * reminder durations between a minute count, a display label and a value-plus-unit pair.
 * getTimeStrByMin labels both duration lists, and getMinNum applied to the pair from getAwokeByMin
 * gives back the original minutes, because both use the same day, hour and minute units.
 */
package com.oa8000.calendar.util;

import android.content.Context;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SystemTitleUtil;
import com.oa8000.component.dropdown.DropDownModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程页面的选项数据，以及提醒时间（分钟）与显示文字、数值+单位之间的换算
 */
public class CalendarInit {

    /**
     * 提醒时间单位：分钟、小时、天（与提醒配置中的 selectedAwokeTimeslice*Type 相同）
     */
    public static final String TYPE_MIN = "min";
    public static final String TYPE_HOUR = "hour";
    public static final String TYPE_DAY = "day";

    private static final int MIN_OF_HOUR = 60;
    private static final int MIN_OF_DAY = 1440;

    /**
     * 周期时长选项（分钟），第一项为默认
     */
    private static final int[] RUN_TIMEOUT_MINS = {5, 10, 15, 30, 60, 120, 180, 240, 480, 1440};

    /**
     * 提醒时间选项（分钟），-1 为不提醒
     */
    private static final int[] REMIND_MINS = {-1, 5, 10, 15, 30, 60, 120, 1440};

    private Context mContext;

    public CalendarInit(Context context) {
        this.mContext = context;
    }

    private String getMessage(int resId) {
        return SystemTitleUtil.message(mContext, resId);
    }

    /**
     * 重复方式（新建）：一次性、按天、按周、按月
     */
    public List<DropDownModel> initRunWay() {
        List<DropDownModel> list = new ArrayList<DropDownModel>();
        // The value "0" comes first, then the cycle options, so the values 0-3 line up with the
        // calendarCircleType codes.
        list.add(new DropDownModel(getMessage(R.string.calendarOnce), "0"));
        list.addAll(initCycleRunWay());
        return list;
    }

    /**
     * 重复方式（修改周期日程）：按天、按周、按月
     */
    public List<DropDownModel> initCycleRunWay() {
        List<DropDownModel> list = new ArrayList<DropDownModel>();
        list.add(new DropDownModel(getMessage(R.string.calendarByDay), "1"));
        list.add(new DropDownModel(getMessage(R.string.calendarByWeek), "2"));
        list.add(new DropDownModel(getMessage(R.string.calendarByMonth), "3"));
        return list;
    }

    /**
     * 按月：每月第几天（1-31）
     */
    public List<DropDownModel> initRunWayByMonthList() {
        List<DropDownModel> list = new ArrayList<DropDownModel>();
        for (int i = 1; i <= 31; i++) {
            // Each label joins the number with the scheduleSunday resource text; the values run
            // from "1" to "31" whatever the month length.
            list.add(new DropDownModel(i + getMessage(R.string.scheduleSunday), String.valueOf(i)));
        }
        return list;
    }

    /**
     * 周期时长
     */
    public List<DropDownModel> initRunTimeout() {
        List<DropDownModel> list = new ArrayList<DropDownModel>();
        for (int min : RUN_TIMEOUT_MINS) {
            // The labels come from getTimeStrByMin: 5 shows as 5 minutes, 60 as 1 hour, 480 as 8
            // hours and 1440 as 1 day.
            list.add(new DropDownModel(getTimeStrByMin(min), String.valueOf(min)));
        }
        return list;
    }

    /**
     * 按周：星期一(1) 至 星期日(7)
     */
    public List<DropDownModel> initRunWayWeek() {
        List<DropDownModel> list = new ArrayList<DropDownModel>();
        list.add(new DropDownModel(getMessage(R.string.calendarMondayWeek), "1"));
        list.add(new DropDownModel(getMessage(R.string.calendarTuesdayWeek), "2"));
        list.add(new DropDownModel(getMessage(R.string.calendarWednesdayWeek), "3"));
        list.add(new DropDownModel(getMessage(R.string.calendarThursdayWeek), "4"));
        list.add(new DropDownModel(getMessage(R.string.calendarFridayWeek), "5"));
        list.add(new DropDownModel(getMessage(R.string.calendarSaturdayWeek), "6"));
        list.add(new DropDownModel(getMessage(R.string.calendarSundayWeek), "7"));
        return list;
    }

    /**
     * 提醒时间（开始前、结束前、超期后），第一项为不提醒
     */
    public List<DropDownModel> initTaskRemind() {
        List<DropDownModel> list = new ArrayList<DropDownModel>();
        for (int min : REMIND_MINS) {
            list.add(new DropDownModel(getTimeStrByMin(min), String.valueOf(min)));
        }
        return list;
    }

    /**
     * 分钟数的显示文字：-1 为不提醒，整天显示天，整小时显示小时，其余显示分钟
     */
    public String getTimeStrByMin(int min) {
        // Any negative value, not just -1, gets the no-reminder label.
        if (min < 0) {
            return getMessage(R.string.calendarNoRemind);
        }
        // Days are tested before hours, so 1440 shows as 1 day rather than 24 hours and 2880 as 2
        // days; the min > 0 guards send 0 to the minute branch.
        if (min > 0 && min % MIN_OF_DAY == 0) {
            return (min / MIN_OF_DAY) + getMessage(R.string.calendarDayUnit);
        }
        if (min > 0 && min % MIN_OF_HOUR == 0) {
            return (min / MIN_OF_HOUR) + getMessage(R.string.calendarHourUnit);
        }
        // This branch handles 0 and any count that is not a whole number of hours, e.g. 90 shows
        // as 90 minutes.
        return min + getMessage(R.string.calendarMinuteUnit);
    }

    /**
     * 分钟数转成 [数值, 单位]，如 120 → ["2", "hour"]
     */
    public List<String> getAwokeByMin(int min) {
        List<String> list = new ArrayList<String>();
        // Uses the same day-then-hour order as getTimeStrByMin, so 2880 gives ["2", "day"]; 0 and
        // negative counts fall to minutes, e.g. -1 gives ["-1", "min"].
        if (min > 0 && min % MIN_OF_DAY == 0) {
            list.add(String.valueOf(min / MIN_OF_DAY));
            list.add(TYPE_DAY);
        } else if (min > 0 && min % MIN_OF_HOUR == 0) {
            list.add(String.valueOf(min / MIN_OF_HOUR));
            list.add(TYPE_HOUR);
        } else {
            list.add(String.valueOf(min));
            list.add(TYPE_MIN);
        }
        return list;
    }

    /**
     * 数值+单位转成分钟数，如 ("2", "hour") → 120；数值不是数字时为 -1（不提醒）
     */
    public int getMinNum(String num, String type) {
        int value;
        try {
            // num must not be null, because trim would throw a NullPointerException that is not
            // caught; surrounding spaces are allowed.
            value = Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text such as "" or "2h" becomes -1, which getTimeStrByMin shows as no
            // reminder.
            return -1;
        }
        // type is matched case-sensitively, and any other value, including null or "Hour", leaves
        // the number as minutes. The products are not range-checked, so a day count above 1491308
        // overflows int.
        if (TYPE_DAY.equals(type)) {
            return value * MIN_OF_DAY;
        } else if (TYPE_HOUR.equals(type)) {
            return value * MIN_OF_HOUR;
        }
        return value;
    }
}
