/*
 * Shows a wheel picker for a date, date-time, time or year-month and returns the choice as text.
 * onCreate reads the initial value and type from the intent, either plainly or from a form
 * element's JSON data. parseInitDate then loads that value into the shared calendar field, and
 * initView builds the five wheels from it. The year and month wheels share one listener that
 * rebuilds the day wheel. Confirming formats the wheel positions with the pattern for the type,
 * returns them as the result and also copies them into the form element model when one came in.
 */
package com.oa8000.component.time.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.component.widget.loopview.LoopView;
import com.oa8000.component.widget.loopview.OnItemSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择页面 (滚轮).
 * 入参: "date" 初始值, "dateType" 0 日期 yyyy-MM-dd, 1 日期时间 yyyy-MM-dd HH:mm, 2 时间 HH:mm, 3 年月 yyyy-MM;
 * 或表单元素的 "webviewDataModel" (data 为 {"value":初始值, "dateType":同上}, 也可直接是初始值, 默认类型 1).
 * 出参 (RESULT_OK): "date" 为所选时间; 表单元素时 webviewDataModel.selectData 也为所选时间.
 */
public class DateAndTimeActivity extends OaBaseActivity {

    /**
     * The type constants double as indexes into FORMATS, so their values and the order of the
     * patterns must stay in step.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_DATE_TIME = 1;
    private static final int TYPE_TIME = 2;
    private static final int TYPE_MONTH = 3;
    private static final String[] FORMATS = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm", "HH:mm", "yyyy-MM"};
    /**
     * 年份范围: 当前年前后各多少年
     */
    private static final int YEAR_RANGE = 50;

    /**
     * Defaults to date-time when the intent gives no type, and is forced back to it when the type
     * is outside 0..3.
     */
    private int dateType = TYPE_DATE_TIME;
    private WebviewDataModel webviewDataModel;
    /**
     * Starts as the current moment and keeps it wherever the initial value is missing or fails to
     * parse; initView positions every wheel from this calendar.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The year shown at index 0 of the year wheel; a wheel index plus this value gives the real
     * year.
     */
    private int startYear;

    private LoopView yearLoopView;
    private LoopView monthLoopView;
    private LoopView dayLoopView;
    private LoopView hourLoopView;
    private LoopView minuteLoopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_date_time);
        String date = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            webviewDataModel = bundle.getParcelable("webviewDataModel");
            // For a form element, both the value and the type come from its data, and the plain
            // "date"/"dateType" extras are ignored.
            if (webviewDataModel != null) {
                date = readWebviewData(webviewDataModel.getData());
            } else {
                date = bundle.getString("date");
                dateType = bundle.getInt("dateType", TYPE_DATE_TIME);
            }
        }
        // Range check before the type is used as an index into FORMATS.
        if (dateType < TYPE_DATE || dateType > TYPE_MONTH) {
            dateType = TYPE_DATE_TIME;
        }
        parseInitDate(date);
        initView();
    }

    /**
     * 表单元素数据: {"value","dateType"} 或直接是初始值
     */
    private String readWebviewData(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A JSON object without "dateType" falls back to date-time; an out-of-range type is
            // clamped later in onCreate.
            dateType = jsonObject.optInt("dateType", TYPE_DATE_TIME);
            // A missing "value" yields null, so the picker opens at the current moment.
            return jsonObject.optString("value", null);
        } catch (JSONException e) {
            // Data that is not a JSON object, such as a bare date string, is treated as the
            // initial value itself, and the type stays date-time.
            return data;
        }
    }

    /**
     * 按类型的格式解析初始值, 解析不了时为当前时间
     */
    private void parseInitDate(String date) {
        if (date == null || date.trim().isEmpty()) {
            return;
        }
        // Safe to index here because onCreate clamps dateType to 0..3 first.
        SimpleDateFormat format = new SimpleDateFormat(FORMATS[dateType], Locale.CHINA);
        try {
            Date parsed = format.parse(date.trim());
            // A time-only value parses with no date fields, so only its hour and minute are
            // copied; the year, month and day stay at today's and the date wheels still start at
            // today.
            if (dateType == TYPE_TIME) {
                Calendar time = Calendar.getInstance();
                time.setTime(parsed);
                calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            } else {
                calendar.setTime(parsed);
            }
        } catch (ParseException e) {
            // On a parse failure the calendar is left untouched and the wheels open at the current
            // moment.
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.date_time_cancel).setOnClickListener(this);
        findViewById(R.id.date_time_sure).setOnClickListener(this);
        findViewById(R.id.date_time_outside).setOnClickListener(this);
        yearLoopView = (LoopView) findViewById(R.id.date_time_year);
        monthLoopView = (LoopView) findViewById(R.id.date_time_month);
        dayLoopView = (LoopView) findViewById(R.id.date_time_day);
        hourLoopView = (LoopView) findViewById(R.id.date_time_hour);
        minuteLoopView = (LoopView) findViewById(R.id.date_time_minute);

        int year = calendar.get(Calendar.YEAR);
        // The year wheel covers current year minus 50 to plus 50, 101 entries. If the initial year
        // is older than that window, the window's start moves down to it, so year minus startYear
        // is never negative; a year above the window is not handled here.
        startYear = Calendar.getInstance().get(Calendar.YEAR) - YEAR_RANGE;
        if (year < startYear) {
            startYear = year;
        }
        // The list runs from startYear to startYear+100, so the initial index is the year minus
        // startYear.
        initLoopView(yearLoopView, numbers(startYear, startYear + YEAR_RANGE * 2, getMessage(R.string.comp2Year)), year - startYear);
        yearLoopView.setNotLoop();
        // Calendar.MONTH is 0-based, which matches the index of "01" in a list that starts at 1.
        initLoopView(monthLoopView, numbers(1, 12, getMessage(R.string.comp2Month)), calendar.get(Calendar.MONTH));
        // The day list fits the initial month's length, and the index is the day minus 1 because
        // the list starts at 1.
        initLoopView(dayLoopView, numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), getMessage(R.string.comp2Day)),
                calendar.get(Calendar.DAY_OF_MONTH) - 1);
        // Hour and minute lists start at 0, so each index equals its value.
        initLoopView(hourLoopView, numbers(0, 23, getMessage(R.string.comp2Hour)), calendar.get(Calendar.HOUR_OF_DAY));
        initLoopView(minuteLoopView, numbers(0, 59, getMessage(R.string.comp2Minute)), calendar.get(Calendar.MINUTE));

        // 年月变化时重建天数
        OnItemSelectedListener dateListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Uses a cleared calendar set to day 1 so that getActualMaximum gives the length
                // of the chosen month; for example month index 1 of a leap year gives 29 days.
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(startYear + yearLoopView.getSelectedItem(), monthLoopView.getSelectedItem(), 1);
                dayLoopView.setItems(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), getMessage(R.string.comp2Day)));
            }
        };
        yearLoopView.setListener(dateListener);
        monthLoopView.setListener(dateListener);

        // Type 0 shows year, month and day; type 1 all five wheels; type 2 only hour and minute;
        // type 3 only year and month.
        boolean showDate = dateType != TYPE_TIME;
        boolean showTime = dateType == TYPE_DATE_TIME || dateType == TYPE_TIME;
        yearLoopView.setVisibility(showDate ? View.VISIBLE : View.GONE);
        monthLoopView.setVisibility(showDate ? View.VISIBLE : View.GONE);
        dayLoopView.setVisibility(showDate && dateType != TYPE_MONTH ? View.VISIBLE : View.GONE);
        hourLoopView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minuteLoopView.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    /**
     * Each wheel shows five visible rows and starts at the given index.
     */
    private void initLoopView(LoopView loopView, List<String> items, int position) {
        loopView.setItems(items);
        loopView.setInitPosition(position);
        loopView.setItemsVisibleCount(5);
    }

    /**
     * from..to 两位数字加单位, 如 "05月"
     */
    private List<String> numbers(int from, int to, String unit) {
        // Pads single digits with a leading zero and adds the unit: numbers(8, 10, u) gives "08u",
        // "09u", "10u". An empty list comes back when from is greater than to.
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
        }
        return list;
    }

    /**
     * 按类型格式化所选时间
     */
    private String getSelectedDate() {
        Calendar selected = Calendar.getInstance();
        // Clearing first leaves the seconds and milliseconds at zero, so they never leak into the
        // result.
        selected.clear();
        selected.set(Calendar.YEAR, startYear + yearLoopView.getSelectedItem());
        selected.set(Calendar.MONTH, monthLoopView.getSelectedItem());
        // The day index is clamped to the length of the chosen month, so a day 31 left on the
        // wheel after switching to a 30-day month becomes day 30.
        int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(dayLoopView.getSelectedItem() + 1, maxDay));
        selected.set(Calendar.HOUR_OF_DAY, hourLoopView.getSelectedItem());
        selected.set(Calendar.MINUTE, minuteLoopView.getSelectedItem());
        // Fields that the pattern does not print, such as the time for type 0, are set but dropped
        // by the format.
        return new SimpleDateFormat(FORMATS[dateType], Locale.CHINA).format(selected.getTime());
    }

    @Override
    public void onClick(View v) {
        // A click arriving too soon after the previous one is ignored, so a double tap cannot
        // finish the page twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.date_time_sure) {
            String date = getSelectedDate();
            Intent intent = new Intent();
            intent.putExtra("date", date);
            // For a form element, the chosen text is also put into the model's selectData and the
            // model is sent back under the same key it came in with.
            if (webviewDataModel != null) {
                webviewDataModel.setSelectData(date);
                intent.putExtra("webviewDataModel", webviewDataModel);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.date_time_cancel || id == R.id.date_time_outside) {
            finish();
        }
    }
}
