/*
 * Builds a date filter panel for a search screen. Seven preset buttons pick a range type, and for
 * a custom range two text fields are filled from three scrolling year, month and day wheels.
 * Focus, not click, drives selection: each preset's focus listener stores a type code in
 * dateTypeFlg and restyles the buttons, while the start and end fields set dateFlg so showDate
 * knows which field the wheels write to. The wheels update the shared year, month and day fields,
 * which getStringDate turns into padded strings before showDate prints them. getResult turns the
 * chosen type into a "yyyy-MM-dd&&yyyy-MM-dd" style string by briefly swapping today's date into
 * those shared fields.
 */
package com.oa8000.component.navigation.search;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.widget.loopview.LoopView;
import com.oa8000.component.widget.loopview.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期
 */
public class SearchDate implements SearchBaseCom, View.OnClickListener {
    /**
     * Several listeners and setLayoutColor cast this to OaBaseActivity, so the context passed to
     * the constructor must be an OaBaseActivity or those casts throw ClassCastException.
     */
    private  Context mContext;                  //跳转上下文
    private LinearLayout dateLayout;            //布局容器

    private TextView textView;                  //标题
    private TextView startDate;                 //开始日期
    private TextView endDate;                   //结束日期
    /**
     * Two-digit month and day strings written by getStringDate from month and day. showDate and
     * getResult read them, so they go stale whenever month or day changes until getStringDate runs
     * again.
     */
    private String sMonth = "";
    private String sDay = "";
    private LinearLayout datePickerRelativeLayout; //日历容器
    private LoopView yearLoopView;                 //年
    private LoopView monthLoopView;                //月
    private LoopView dayLoopView;                  //日
    /**
     * Only the start and end focus listeners set this. Until either field gains focus, the wheels
     * write into the start field.
     */
    private boolean dateFlg = true;               //true是开始时间，false是结束时间

    /**
     * Only the preset focus listeners set this. getResult switches on it, and code 0 yields an
     * empty string.
     */
    private int dateTypeFlg = 0;                //0：全部时间；1：今日；2：本周；3：今月；4：本季度；5：今年度；6：指定日期期间；

    //======查询条件项==========
    private TextView allTimeTextView;            //全部时间
    private TextView todayTextView;                //今日
    private TextView thisWeekTextView;            //本周
    private TextView thisMonthTextView;           //本月
    private TextView thisQuarterTextView;          //本季度
    private TextView thisYearTextView;            //今年度
    private TextView appointDateTextView;          //指定期间

    private LinearLayout appointDatePart;         //指定日期

    //======日期相关数据他===========
    private Calendar calendar;
    /**
     * Year items are the strings "2000" to "2098". A wheel index maps back to a year by adding it
     * to the first entry.
     */
    private ArrayList<String> yearList = new ArrayList<String>();
    /**
     * Holds "1" to "12", so a wheel index equals the zero-based Calendar.MONTH value.
     */
    private ArrayList<String> monthList = new ArrayList<String>();
    /**
     * getDate rebuilds this whenever the year or month changes, so its length always follows
     * getDays.
     */
    private ArrayList<String> dayList = new ArrayList<String>();
    /**
     * Picker state shared by the wheel listeners, getDays and getStringDate. month is zero-based
     * as in Calendar, while day is one-based. getResult overwrites all three with today's date and
     * restores them before returning.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Sunday and Saturday of the week in which the object was built. initDate formats them once
     * and nothing recomputes them, so a long-lived instance keeps returning that same week.
     */
    private String firstDayOfWeek;
    private String lastDayOfWeek;
    /**
     * initView must run first because initData writes into textView, which initView looks up.
     */
    public SearchDate(Context context, String title){
        this.mContext = context;
        initView();
        initData(title);
    }

    private void initView(){
        calendar = Calendar.getInstance();

        //查询条件布局容器
        dateLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.component_filter_date, null);

        startDate = (TextView) dateLayout.findViewById(R.id.startdate_id);
        // Being focusable in touch mode means the first tap on a view gives it focus and fires its
        // focus listener instead of onClick; only later taps on the already focused view reach
        // onClick. All selection logic therefore lives in the focus listeners.
        startDate.setFocusableInTouchMode(true);
        startDate.setOnClickListener(this);
        endDate = (TextView) dateLayout.findViewById(R.id.enddate_id);
        endDate.setFocusableInTouchMode(true);
        endDate.setOnClickListener(this);

        allTimeTextView = (TextView) dateLayout.findViewById(R.id.filter_date_alltime);
        allTimeTextView.setFocusableInTouchMode(true);
        allTimeTextView.setOnClickListener(this);
        todayTextView = (TextView) dateLayout.findViewById(R.id.filter_date_today);
        todayTextView.setFocusableInTouchMode(true);
        todayTextView.setOnClickListener(this);
        thisWeekTextView = (TextView) dateLayout.findViewById(R.id.filter_date_thisweek);
        thisWeekTextView.setFocusableInTouchMode(true);
        thisWeekTextView.setOnClickListener(this);
        thisMonthTextView = (TextView) dateLayout.findViewById(R.id.filter_date_thismonth);
        thisMonthTextView.setFocusableInTouchMode(true);
        thisMonthTextView.setOnClickListener(this);
        thisQuarterTextView = (TextView) dateLayout.findViewById(R.id.filter_date_thisquarter);
        thisQuarterTextView.setFocusableInTouchMode(true);
        thisQuarterTextView.setOnClickListener(this);
        thisYearTextView = (TextView) dateLayout.findViewById(R.id.filter_date_thisyear);
        thisYearTextView.setFocusableInTouchMode(true);
        thisYearTextView.setOnClickListener(this);
        appointDateTextView = (TextView) dateLayout.findViewById(R.id.filter_date_appointdate);
        appointDateTextView.setFocusableInTouchMode(true);
        appointDateTextView.setOnClickListener(this);

        // Visible only while the custom-range preset has focus; the other six presets hide it.
        appointDatePart = (LinearLayout) dateLayout.findViewById(R.id.filter_date_appointdate_part);

        datePickerRelativeLayout = (LinearLayout) dateLayout.findViewById(R.id.filter_date_datePicker_part);

        textView = (TextView) dateLayout.findViewById(R.id.filter_date_title);

        yearLoopView = (LoopView) dateLayout.findViewById(R.id.filter_date_loopview_year);
        monthLoopView = (LoopView) dateLayout.findViewById(R.id.filter_date_loopview_month);
        dayLoopView = (LoopView) dateLayout.findViewById(R.id.filter_date_loopview_day);

        //获取当期过去的日期
        initDate();
        // Must follow initDate, which fills the three lists and sets the year, month and day that
        // the initial wheel positions come from. initDate in turn needs startDate and endDate,
        // which are looked up above.
        initLoopView(); //初始化日历
        setOnFocusChange(); //给每个查询条件项加监听
    }

    //查询条件项加 监听
    private void setOnFocusChange(){
        //全部时间
        allTimeTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Pattern shared by all seven presets: record the type code, show or hide the
                // custom-range part, reset every button through setLayoutColor, then paint this
                // one as selected. Losing focus does nothing, because the next focused preset
                // repaints all of them.
                if(hasFocus){
                    dateTypeFlg = 0;
                    appointDatePart.setVisibility(View.GONE);
                    setLayoutColor();
                    allTimeTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    allTimeTextView.setBackgroundResource(R.drawable.corners_red_2);
                }
            }
        });
        //今日
        todayTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dateTypeFlg = 1;
                    appointDatePart.setVisibility(View.GONE);
                    setLayoutColor();
                    todayTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    todayTextView.setBackgroundResource(R.drawable.corners_red_2);
                }
            }
        });
        //本周
        thisWeekTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dateTypeFlg = 2;
                    appointDatePart.setVisibility(View.GONE);
                    setLayoutColor();
                    thisWeekTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    thisWeekTextView.setBackgroundResource(R.drawable.corners_red_2);
                }
            }
        });
        //本月
        thisMonthTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dateTypeFlg = 3;
                    appointDatePart.setVisibility(View.GONE);
                    setLayoutColor();
                    thisMonthTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    thisMonthTextView.setBackgroundResource(R.drawable.corners_red_2);
                }
            }
        });
        //本季度
        thisQuarterTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dateTypeFlg = 4;
                    appointDatePart.setVisibility(View.GONE);
                    setLayoutColor();
                    thisQuarterTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    thisQuarterTextView.setBackgroundResource(R.drawable.corners_red_2);
                }
            }
        });
        //今年度
        thisYearTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dateTypeFlg = 5;
                    appointDatePart.setVisibility(View.GONE);
                    setLayoutColor();
                    thisYearTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    thisYearTextView.setBackgroundResource(R.drawable.corners_red_2);
                }
            }
        });
        //指定时期
        appointDateTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dateTypeFlg = 6;
                    appointDatePart.setVisibility(View.VISIBLE);
                    setLayoutColor();
                    appointDateTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.white_color));
                    appointDateTextView.setBackgroundResource(R.drawable.corners_red_2);
                    // Writes the current picker date into whichever field dateFlg points to, so
                    // the field matches the wheels as soon as the custom range is chosen.
                    showDate();
                }
            }
        });
        //开始日期
        startDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus points the wheels at this field and highlights it. Losing focus
                // hides the wheels, so they show only while one of the two fields has focus or is
                // toggled open in onClick.
                if(hasFocus){
                    dateFlg = true;
                    startDate.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
                    endDate.setTextColor(mContext.getResources().getColor(R.color.text_black));
                    datePickerRelativeLayout.setVisibility(View.VISIBLE);
                }else {
                    datePickerRelativeLayout.setVisibility(View.GONE);
                }
            }
        });
        //结束日期
        endDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dateFlg = false;
                    endDate.setTextColor(OaBaseTools.getSkinColor(R.color.color_main));
                    startDate.setTextColor(mContext.getResources().getColor(R.color.text_black));
                    datePickerRelativeLayout.setVisibility(View.VISIBLE);
                }else {
                    datePickerRelativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    //重置区分颜色
    private void setLayoutColor(){
        // Puts all seven presets back to the unselected text color and background. The calling
        // listener then styles the chosen one.
        allTimeTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
        allTimeTextView.setBackgroundResource(R.drawable.corners_2);
        todayTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
        todayTextView.setBackgroundResource(R.drawable.corners_2);
        thisWeekTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
        thisWeekTextView.setBackgroundResource(R.drawable.corners_2);
        thisMonthTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
        thisMonthTextView.setBackgroundResource(R.drawable.corners_2);
        thisQuarterTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
        thisQuarterTextView.setBackgroundResource(R.drawable.corners_2);
        thisYearTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
        thisYearTextView.setBackgroundResource(R.drawable.corners_2);
        appointDateTextView.setTextColor(((OaBaseActivity) mContext).getResources().getColor(R.color.trace_search_btn));
        appointDateTextView.setBackgroundResource(R.drawable.corners_2);
    }

    private void initLoopView(){
        yearLoopView.setItems(yearList);
        // Turns the fields into wheel indices: year 2024 gives index 2024 - 2000 = 24, month is
        // used as is, and day 5 gives index 4.
        yearLoopView.setInitPosition(year - Integer.parseInt(yearList.get(0)));
        yearLoopView.setItemsVisibleCount(7);
        monthLoopView.setItems(monthList);
        monthLoopView.setInitPosition(month);
        monthLoopView.setItemsVisibleCount(7);
        dayLoopView.setItems(dayList);
        dayLoopView.setInitPosition(day - 1);
        dayLoopView.setItemsVisibleCount(7);
        // Year and month changes go through getDate because they can change the number of days. A
        // day change only needs reformatting and display.
        yearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Adds the index to the first year, so index 24 gives 2000 + 24 = 2024.
                SearchDate.this.year = Integer.parseInt(yearList.get(0)) + index;
                getDate();
            }
        });
        monthLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                SearchDate.this.month = index;
                getDate();
            }
        });
        dayLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel index is zero-based and days are one-based, so index 4 is day 5.
                SearchDate.this.day = index + 1;
                getStringDate();
                showDate();
            }
        });
    }

    private void initDate() {
        // Today's values are read before the calendar is moved to the week boundaries below, so
        // these fields keep today's date.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar.SUNDAY is 1. This moves the shared calendar within the current week, and it
        // stays moved.
        calendar.set(Calendar.DAY_OF_WEEK, 1);
        calendar.getTime();
        firstDayOfWeek = sf.format(calendar.getTime());  //一周第一天日期
        // getActualMaximum(DAY_OF_WEEK) is 7, which is Saturday, so the two strings span Sunday to
        // Saturday of the current week.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMaximum(Calendar.DAY_OF_WEEK));
        lastDayOfWeek = sf.format(calendar.getTime());  //一周最后一天日期
        getStringDate();
        // Only years 2000 through 2098 can be picked, and the initial year index in initLoopView
        // is computed as if the current year lies in that span.
        for (int i = 2000; i < 2099; i++) {
            yearList.add(i + "");
        }
        for (int i = 1; i < 13; i++) {
            monthList.add(i + "");
        }
        // The day count comes from getDays for today's month, for example 28 or 29 entries in
        // February.
        for (int i = 1; i <= getDays(); i++) {
            dayList.add(i + "");
        }
        // Both fields start out holding today's date in yyyy-MM-dd form.
        startDate.setText(year + "-" + sMonth + "-" + sDay);
        endDate.setText(year + "-" + sMonth + "-" + sDay);
    }

    private void getStringDate(){
        // Pads both values to two digits. Month index 2 with day 7 gives "03" and "07"; month
        // index 10 with day 15 gives "11" and "15".
        sMonth = "" + (month + 1);
        sDay = "" + day;
        if (10 > month + 1) {
            sMonth = "0" + (month + 1);
        }
        if (10 > day) {
            sDay = "0" + day;
        }
    }

    //获取日历中的日期
    private void getDate() {
        // Rebuilt for the newly chosen year and month. For example, switching to month index 1 in
        // a year divisible by 4 gives 29 entries.
        dayList.clear();
        for (int i = 1; i <= getDays(); i++) {
            dayList.add(i + "");
        }
        dayLoopView.setItems(dayList);
        // A Handler made with no arguments binds to the calling thread's Looper, so getDate must
        // run on a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 100 ms delay the day is read back from the wheel instead of reusing
                // the old value, so the stored day matches the wheel position once the shorter or
                // longer list is in place.
                SearchDate.this.day = dayLoopView.getSelectedItem() + 1;
                getStringDate();
                showDate();
            }
        }, 100);
    }

    //获取月份中的天数
    private int getDays() {
        int days;
        // month is zero-based: 3, 5, 8 and 10 are April, June, September and November, and 1 is
        // February.
        if (month == 3 || month == 5 || month == 8 || month == 10) {
            days = 30;
        } else {
            if (month == 1) {
                // Together the two halves reduce to year % 4 == 0, so 2012 gives 29 days and 2013
                // gives 28.
                if ((year % 100 == 0 && year % 4 == 0) || (year % 100 != 0 && year % 4 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
            } else {
                days = 31;
            }
        }
        return days;
    }

    //将选择的日期显示到录入框
    private void showDate() {
        // Only the field chosen by dateFlg is written; the other keeps its text.
        if (dateFlg) {
            startDate.setText(year + "-" + sMonth + "-" + sDay);
        }else {
            endDate.setText(year + "-" + sMonth + "-" + sDay);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that SingleClickSync judges too close to the previous one are dropped.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.startdate_id:		//开始日期

                // Runs only for taps after the field already has focus. It toggles the wheels open
                // or closed without changing dateFlg.
                if (datePickerRelativeLayout.getVisibility() == View.GONE) {
                    datePickerRelativeLayout.setVisibility(View.VISIBLE);

                } else {
                    datePickerRelativeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.enddate_id:		//结束日期

                if (datePickerRelativeLayout.getVisibility() == View.GONE) {
                    datePickerRelativeLayout.setVisibility(View.VISIBLE);

                } else {
                    datePickerRelativeLayout.setVisibility(View.GONE);
                }
                break;
            default:
        }
    }

    private void initData(String title){
        textView.setText(title);
    }

    //方法名：getSearchView
    //返回值：查询条件视图
    //功能描述：获取到查询条件视图
    public LinearLayout getSearchView() {
        return dateLayout;
    }

    @Override
    public String getResult() {
        // Stays empty for type 0, which is what the all-time preset returns.
        String timeReturn = "";
        // Uses today's year, month and day for the ranges, then restores the picker-chosen values
        // before returning.
        int pickYear = year, pickMonth = month, pickDay = day;
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DATE);
        // Refreshes sMonth and sDay from today's date, so the cases below format today's month and
        // day.
        getStringDate();
        switch (dateTypeFlg){
            case 0:
                break;
            case 1:     //今日
                //(yyyy-MM-dd&&yyyy-MM-dd)
                timeReturn = year + "-" + sMonth + "-" + sDay + "&&" + year + "-" + sMonth + "-" + sDay;
                break;
            case 2:     //本周
                //(yyyy-MM-dd&&yyyy-MM-dd)
                timeReturn = firstDayOfWeek + "&&" + lastDayOfWeek;
                break;
            case 3:     //本月
                //(yyyy-MM-dd&&yyyy-MM-dd)
                timeReturn = year + "-" + sMonth + "-" + "01" + "&&" + year + "-" + sMonth + "-" + getDays();
                break;
            case 4:     //本季度
                //(yyyy-MM-dd&&yyyy-MM-dd)
                String thisSeasonMonth= "-31";    //季度结束月
                int quarterFrom = 1;
                // The quarter's start month and end day come from the zero-based month. Months are
                // not zero-padded here, so in May of year Y the result is Y-4-01&&Y-6-30.
                if( month>= 0 && month <= 2) {
                    quarterFrom = 1;
                    thisSeasonMonth = "-31";
                } else if(month >= 3 && month <= 5 ) {
                    quarterFrom = 4;
                    thisSeasonMonth = "-30";
                } else if(month >= 6 && month <= 8) {
                    quarterFrom = 7;
                    thisSeasonMonth = "-30";
                }else if(month >= 9 && month <= 11){
                    quarterFrom = 10;
                    thisSeasonMonth = "-31";
                }
                timeReturn = year + "-" + quarterFrom + "-" + "01" + "&&" + year + "-" + (quarterFrom+2) + thisSeasonMonth;
                break;
            case 5:     //今年度
                //(yyyy-MM-dd&&yyyy-MM-dd)
                timeReturn = year + "-" + "01" + "-" + "01" + "&&" + year + "-" + "12" + "-" + "31";
                break;
            case 6:     //指定期间
                //(yyyy-MM-dd&&yyyy-MM-dd)
                if (startDate != null && !"".equals(startDate.getText().toString().trim())) {
                    timeReturn = "" + startDate.getText().toString();
                }
                if (endDate != null && !"".equals(endDate.getText().toString().trim())) {
                    timeReturn = timeReturn + "&&";
                    timeReturn = timeReturn + endDate.getText().toString();
                }
                break;
            default:
        }
        // Restores the picker values and their padded strings, so showDate keeps writing the
        // user's choice.
        year = pickYear;
        month = pickMonth;
        day = pickDay;
        getStringDate();
        return timeReturn;
    }

    @Override
    public void setInitValue() {

    }
}
