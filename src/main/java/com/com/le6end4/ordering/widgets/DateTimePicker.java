package com.com.le6end4.ordering.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker above a time picker, declared in layouts. The chosen moment is kept between the
 * optional min and max dates (e.g. a restaurant's open window); reset goes back to now, or to the
 * min date when now is earlier.
 */
public class DateTimePicker extends LinearLayout {

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private Date minDate;
    private Date maxDate;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(timePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    public void setIs24HourView(boolean is24HourView) {
        timePicker.setIs24HourView(is24HourView);
    }

    /** null leaves the earlier side open. */
    public void setMinDate(Date date) {
        minDate = date;
        if (date != null)
            datePicker.setMinDate(startOfDay(date));
        reset();
    }

    /** null leaves the later side open. */
    public void setMaxDate(Date date) {
        maxDate = date;
        if (date != null)
            datePicker.setMaxDate(date.getTime());
        reset();
    }

    /** The picked date and time (seconds zero), kept within the min and max dates. */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        Date time = c.getTime();
        if (minDate != null && time.before(minDate))
            return minDate;
        if (maxDate != null && time.after(maxDate))
            return maxDate;
        return time;
    }

    public void reset() {
        Date now = new Date();
        if (minDate != null && now.before(minDate))
            now = minDate;
        if (maxDate != null && now.after(maxDate))
            now = maxDate;
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
