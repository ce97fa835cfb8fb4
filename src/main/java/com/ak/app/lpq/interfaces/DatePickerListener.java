package com.ak.app.lpq.interfaces;

/**
 * Used to get selected date.
 */
public interface DatePickerListener {
    /**
     * Supplies the date both as a String and as numeric parts; this interface does not fix the
     * month's numbering base.
     */
    void onDateChoose(String date, int year, int month, int day);
}
