/*
 * Filter row for a single date, or a date and time. Tapping the non-focusable field opens a
 * DatePickerDialog; in MODE_DATE_TIME a TimePickerDialog follows before any text is written. One
 * Calendar keeps the last picked value, so each dialog opens on the previous choice. showTime
 * formats that Calendar into the field with a pattern chosen by mode. setInitValue clears only the
 * text and leaves the Calendar as it was.
 */
package com.oa8000.component.navigation.search;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 筛选部品-单个时间点：点击后依次选择日期（和时间），结果为
 * "yyyy-MM-dd"（模式1）或"yyyy-MM-dd HH:mm"（模式2），没选时为空字符串。
 */
public class SearchTime implements SearchBaseCom, View.OnClickListener {

    /** 只选日期 */
    public static final int MODE_DATE = 1;
    /** 选日期和时间 */
    public static final int MODE_DATE_TIME = 2;

    private final Context mContext;
    /**
     * Any value other than MODE_DATE_TIME behaves as date only, because every branch compares
     * against MODE_DATE_TIME.
     */
    private final int mode;
    private LinearLayout timeLayout;
    private EditText timeEdit;
    /**
     * Starts at the current time and then holds the last picked date and time. It seeds each
     * dialog and is the value showTime formats.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * @param mode MODE_DATE 或 MODE_DATE_TIME
     */
    public SearchTime(Context context, String title, int mode) {
        mContext = context;
        this.mode = mode;
        timeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_filter_input, null);
        ((TextView) timeLayout.findViewById(R.id.component_filter_title)).setText(title);
        timeEdit = (EditText) timeLayout.findViewById(R.id.component_filter_edit);
        // Not focusable, so the keyboard does not open; text enters the field only through
        // showTime or setInitValue.
        timeEdit.setFocusable(false);
        timeEdit.setOnClickListener(this);
    }

    public LinearLayout getSearchView() {
        return timeLayout;
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based as Calendar expects, so it passes through unchanged. The
                // hour and minute keep their earlier values until pickTime sets them.
                calendar.set(year, month, dayOfMonth);
                if (mode == MODE_DATE_TIME) {
                    // In date-time mode the field is written only once the time dialog is
                    // confirmed. If that dialog is cancelled, the field keeps its old text while
                    // the Calendar already holds the new date.
                    pickTime();
                } else {
                    showTime();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickTime() {
        new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                showTime();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void showTime() {
        String pattern = mode == MODE_DATE_TIME ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device locale; a new formatter is built on
        // each call.
        timeEdit.setText(new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime()));
    }

    @Override
    public String getResult() {
        // Not trimmed, since the text comes only from the formatter or is empty.
        return timeEdit.getText().toString();
    }

    @Override
    public void setInitValue() {
        timeEdit.setText("");
    }
}
