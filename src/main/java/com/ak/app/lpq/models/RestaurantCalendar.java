/*
 * Holds a typed, labelled list of time ranges and derives one overall window from them.
 * getStartTime and getEndTime each scan every range and parse its timestamps through
 * convertStringToDate.
 */
package com.ak.app.lpq.models;

import com.com.le6end4.ordering.libs.OrderConstants;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RestaurantCalendar implements Serializable {
    public String type;
    public List<CalendarRange> ranges;
    public String label;

    /**
     * Returns the earliest start that parses, or null when ranges is null or empty, or when no
     * start parses. A start that fails to parse is skipped: starts of 11:00, an unreadable value
     * and 09:30 on one day give 09:30.
     */
    public Date getStartTime() {
        Date date = null;
        if (ranges != null && ranges.size() > 0) {
            for (CalendarRange range : ranges) {
                if (date == null) {
                    date = convertStringToDate(range.start);
                } else {
                    Date startTime = convertStringToDate(range.start);
                    if (startTime != null && startTime.before(date)) {
                        date = startTime;
                    }
                }
            }
        }
        return date;
    }

    /**
     * Mirror of getStartTime that keeps the latest end that parses. Ends of 15:00 and 22:00 on one
     * day give 22:00.
     */
    public Date getEndTime() {
        Date date = null;
        if (ranges != null && ranges.size() > 0) {
            for (CalendarRange range : ranges) {
                if (date == null) {
                    date = convertStringToDate(range.end);
                } else {
                    Date endTime = convertStringToDate(range.end);
                    if (endTime != null && endTime.after(date)) {
                        date = endTime;
                    }
                }
            }
        }
        return date;
    }

    /**
     * Expects the yyyyMMdd HH:mm pattern in the device's default time zone. An input that
     * OrderConstants.isEmptyString reports empty, or a ParseException, gives null; a
     * ParseException also prints its stack trace. A fresh formatter per call means no
     * SimpleDateFormat instance is shared between threads.
     */
    private Date convertStringToDate(String timestamp) {
        Date date = null;
        if (!OrderConstants.isEmptyString(timestamp)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm");
            try {
                date = format.parse(timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
