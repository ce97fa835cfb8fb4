/*
 * Serializable holder of start, end and weekday as unparsed strings.
 */
package com.ak.app.lpq.models;

import java.io.Serializable;

public class CalendarRange implements Serializable {
    public String start;
    public String end;
    public String weekday;
}
