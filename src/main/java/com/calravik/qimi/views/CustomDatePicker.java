/*
 * Shows a dialog of five NumberPicker wheels and keeps their combined value a real date inside the
 * range given to the constructor. The wheels only have fixed bounds. Every change therefore goes
 * through getSelected, which builds a Calendar, fixes the day and clamps it to the range, and then
 * setSelected, which writes that Calendar back. Confirm formats the same clamped value for the
 * ResultHandler.
 */
package com.calravik.qimi.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.calravik.qimi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择器. A dialog of year/month/day(/hour/minute) wheels limited to [startDate, endDate]. The
 * confirm button hands back "yyyy-MM-dd HH:mm", also when hour and minute are hidden. The dates
 * given may carry seconds ("yyyy-MM-dd HH:mm:ss"); they are dropped.
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface ResultHandler {
        void handle(String time);
    }

    private ResultHandler handler;
    private Dialog datePickerDialog;
    private NumberPicker year_pv, month_pv, day_pv, hour_pv, minute_pv;
    private View time_layout;
    private Calendar startCalendar, endCalendar;
    // Parses only the leading "yyyy-MM-dd HH:mm", so trailing seconds are ignored.
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * The range is parsed before the wheels are set up because the year wheel's bounds come from
     * it.
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);

        datePickerDialog = new Dialog(context);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(R.layout.custom_date_picker);
        datePickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        year_pv = initPicker(R.id.date_picker_year, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR));
        month_pv = initPicker(R.id.date_picker_month, 1, 12);
        day_pv = initPicker(R.id.date_picker_day, 1, 31);
        hour_pv = initPicker(R.id.date_picker_hour, 0, 23);
        minute_pv = initPicker(R.id.date_picker_minute, 0, 59);
        time_layout = datePickerDialog.findViewById(R.id.date_picker_time_layout);
        datePickerDialog.findViewById(R.id.date_picker_cancel).setOnClickListener(this);
        datePickerDialog.findViewById(R.id.date_picker_confirm).setOnClickListener(this);
    }

    private NumberPicker initPicker(int id, int min, int max) {
        NumberPicker picker = (NumberPicker) datePickerDialog.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        return picker;
    }

    /**
     * If the text cannot be parsed, the calendar keeps the current time, so a bad bound or show
     * argument quietly becomes now. Seconds and milliseconds are zeroed, so comparisons with wheel
     * values, which have none, work at minute precision.
     */
    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The time on the wheels, with the day cut to the month's length and the whole kept in
     * [start, end].
     */
    private Calendar getSelected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The date is set on day 1 first so that getActualMaximum below measures the chosen month
        // rather than a day that overflowed into the next month. clear() drops the current seconds
        // and milliseconds.
        calendar.set(year_pv.getValue(), month_pv.getValue() - 1, 1, hour_pv.getValue(), minute_pv.getValue());
        // Example: with the wheels at February and day 31 in a non-leap year, min(31, 28) gives
        // the 28th.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day_pv.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (calendar.before(startCalendar)) {
            // The stored bound itself is returned, not a copy; callers only read it.
            return startCalendar;
        }
        if (calendar.after(endCalendar)) {
            return endCalendar;
        }
        return calendar;
    }

    private void setSelected(Calendar calendar) {
        year_pv.setValue(calendar.get(Calendar.YEAR));
        month_pv.setValue(calendar.get(Calendar.MONTH) + 1);
        day_pv.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour_pv.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute_pv.setValue(calendar.get(Calendar.MINUTE));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Every wheel move rewrites all five wheels, so an impossible pick snaps back at once: day
        // 31 with month April shows 30. NumberPicker.setValue does not call this listener again,
        // so there is no loop.
        setSelected(getSelected());
    }

    //打开选择器，定位到time
    public void show(String time) {
        // The starting time is clamped as a wheel change would be, so the dialog never opens
        // outside the range.
        Calendar calendar = parse(time);
        if (calendar.before(startCalendar)) {
            calendar = startCalendar;
        }
        if (calendar.after(endCalendar)) {
            calendar = endCalendar;
        }
        setSelected(calendar);
        datePickerDialog.show();
    }

    //是否显示时和分
    public void showSpecificTime(boolean show) {
        // GONE only hides the layout. The hour and minute wheels keep the values that show set.
        time_layout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //是否允许循环滚动
    public void setIsLoop(boolean isLoop) {
        year_pv.setWrapSelectorWheel(isLoop);
        month_pv.setWrapSelectorWheel(isLoop);
        day_pv.setWrapSelectorWheel(isLoop);
        hour_pv.setWrapSelectorWheel(isLoop);
        minute_pv.setWrapSelectorWheel(isLoop);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_picker_confirm) {
            // Both buttons dismiss the dialog, but only confirm reaches the handler, so cancelling
            // leaves the caller's value unchanged.
            handler.handle(sdf.format(getSelected().getTime()));
        }
        datePickerDialog.dismiss();
    }
}
